package egl.report.birt;

import com.ibm.javart.BigintItem;
import com.ibm.javart.BlobItem;
import com.ibm.javart.BlobValue;
import com.ibm.javart.BooleanItem;
import com.ibm.javart.BooleanValue;
import com.ibm.javart.ClobValue;
import com.ibm.javart.DateItem;
import com.ibm.javart.DateValue;
import com.ibm.javart.FloatItem;
import com.ibm.javart.IntItem;
import com.ibm.javart.JavartException;
import com.ibm.javart.NumericDecItem;
import com.ibm.javart.SmallfloatItem;
import com.ibm.javart.SmallintItem;
import com.ibm.javart.StringItem;
import com.ibm.javart.TimeItem;
import com.ibm.javart.TimeValue;
import com.ibm.javart.TimestampItem;
import com.ibm.javart.TimestampValue;
import com.ibm.javart.Value;
import com.ibm.javart.operations.Assign;
import com.ibm.javart.operations.ConvertToBigDecimal;
import com.ibm.javart.resources.Program;

import java.io.IOException;
import java.math.BigDecimal;

/**
 * Converts values between BIRT and EGL. BIRT hands report and data set values over as plain Java
 * objects (String, Integer, Double, BigDecimal, Boolean, java.util.Date and its java.sql kinds,
 * byte[] for blobs); EGL code sees them as items of the matching EGL type.
 */
public class TypeConverter {
  private TypeConverter() {
  }

  /**
   * Returns an EGL item holding the BIRT value, or null for a null value. A value of any other
   * Java type raises EGL1738E with the name of its class.
   */
  public static Object javaToEglType(Program program, Object value) throws JavartException {
    // Null in gives null out, so the caller's AnyRef holds null rather than an empty item.
    if (value == null) {
      return null;
    }
    // The timestamp and time tests come before the date test, since both are java.util.Dates too.
    if (value instanceof String) {
      StringItem item = new StringItem("string", 0, "S;");
      Assign.run(program, item, (String)value);
      return item;
    } else if (value instanceof Integer) {
      IntItem item = new IntItem("int", 0, "I;");
      Assign.run(program, item, ((Integer)value).intValue());
      return item;
    } else if (value instanceof Short) {
      SmallintItem item = new SmallintItem("smallint", 0, "i;");
      Assign.run(program, item, ((Short)value).shortValue());
      return item;
    } else if (value instanceof Long) {
      BigintItem item = new BigintItem("bigint", 0, "B;");
      Assign.run(program, item, ((Long)value).longValue());
      return item;
    } else if (value instanceof Double) {
      FloatItem item = new FloatItem("float", 0, "F;");
      Assign.run(program, item, ((Double)value).doubleValue());
      return item;
    } else if (value instanceof Float) {
      SmallfloatItem item = new SmallfloatItem("smallfloat", 0, "f;");
      Assign.run(program, item, ((Float)value).floatValue());
      return item;
    } else if (value instanceof BigDecimal) {
      // A decimal of 31 digits keeps the scale of the value, e.g. 12.345 becomes decimal(31,3).
      BigDecimal number = (BigDecimal)value;
      // The scale is clamped to 0..31. A negative scale, as in 1.2E+3 (scale -2, value 1200),
      // becomes 0; a scale above 31 is cut to 31.
      int scale = Math.max(0, Math.min(number.scale(), 31));
      NumericDecItem item = new NumericDecItem("decimal", 0, 31, scale, (byte)8, "d31:" + scale + ";");
      Assign.run(program, (Object)item, number);
      return item;
    } else if (value instanceof Boolean) {
      BooleanItem item = new BooleanItem("boolean", 0, "0;");
      Assign.run(program, item, ((Boolean)value).booleanValue());
      return item;
    } else if (value instanceof java.sql.Timestamp) {
      // The timestamp is assigned from its text form. The item's pattern keeps six digits of
      // fraction.
      TimestampItem item = new TimestampItem("timestamp", 0, 0, 11, 20, "yyyy-MM-dd HH:mm:ss.SSSSSS",
          "J'yyyyMMddHHmmssffffff';");
      Assign.run(program, (Object)item, value.toString());
      return item;
    } else if (value instanceof java.sql.Time) {
      TimeItem item = new TimeItem("time", 0, "L;");
      Assign.run(program, (Object)item, value);
      return item;
    } else if (value instanceof java.util.Date) {
      DateItem item = new DateItem("date", 0, "K;");
      Assign.run(program, (Object)item, value);
      return item;
    } else if (value instanceof byte[]) {
      BlobItem item = new BlobItem("blob", 0, "W;");
      try {
        // The bytes are set on the blob's value. An IOException is reported as EGL0099E with the
        // exception's text.
        item.getValue().setBytes((byte[])value);
      } catch (IOException e) {
        EzeBirtReport.throwJavartException(program, "EGL0099E", new String[]{e.toString()});
      }
      return item;
    }

    // Any other class, for example java.lang.Character, raises EGL1738E with its full class name.
    EzeBirtReport.throwJavartException(program, "EGL1738E", new String[]{value.getClass().getName()});
    return null;
  }

  /**
   * Returns the Java object BIRT takes for the EGL value, or null when the value is null. Text
   * types give String, integer types their boxed Java type, numbers with decimals BigDecimal,
   * date/time/timestamp the java.sql kinds, hex and blob byte[], clob String; intervals give their
   * EGL text.
   */
  public static Object eglToJavaType(Program program, Value value) throws JavartException {
    if (value.getNullStatus() == -1) {
      return null;
    }
    switch (value.getValueType()) {
      case 7:
        // The value goes through BigDecimal and is then narrowed. The short cast wraps values out
        // of short range, so 70000 gives 4464.
        return Short.valueOf((short)ConvertToBigDecimal.run(program, value).intValue());
      case 8:
        // BigDecimal.intValue drops any fraction, so 12.9 gives 12.
        return Integer.valueOf(ConvertToBigDecimal.run(program, value).intValue());
      case 9:
        return Long.valueOf(ConvertToBigDecimal.run(program, value).longValue());
      case 11:
        // doubleValue can lose digits beyond what a double holds.
        return Double.valueOf(ConvertToBigDecimal.run(program, value).doubleValue());
      case 12:
        return Float.valueOf(ConvertToBigDecimal.run(program, value).floatValue());
      case 10:
      case 13:
      case 14:
      case 15:
      case 16:
        // These types come back as the BigDecimal itself, with its scale kept.
        return ConvertToBigDecimal.run(program, value);
      case 6:
        return ((com.ibm.javart.HexValue)value).getValue();
      case 17:
        // The date is built from the Calendar's milliseconds, so any time-of-day in that Calendar
        // carries over.
        return new java.sql.Date(((DateValue)value).getValue(program).getTimeInMillis());
      case 18:
        return new java.sql.Time(((TimeValue)value).getValue(program));
      case 19:
        return ((TimestampValue)value).toSqlTimestamp(program);
      case 20:
        try {
          // The blob's bytes are returned; an IOException is reported as EGL0099E with its text.
          return ((BlobValue)value).getValue().getBytes();
        } catch (IOException e) {
          EzeBirtReport.throwJavartException(program, "EGL0099E", new String[]{e.toString()});
          return null;
        }
      case 21:
        return ((ClobValue)value).getValue().getString();
      case 25:
        return Boolean.valueOf(((BooleanValue)value).getValue());
      default:
        // string, char, mbchar, dbchar, unicode and the intervals
        return value.toConcatString(program);
    }
  }
}
