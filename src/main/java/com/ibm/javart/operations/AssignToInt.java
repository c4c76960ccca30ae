/*
 * Converts any runtime operand (Java primitives and boxes, BigDecimal, BigInteger, strings,
 * references and the runtime's typed Value wrappers) to a Java int for assignment to an int data
 * item. The Object and Value overloads dispatch on the operand's class or type code to a typed
 * overload. Text and hex operands are first converted to a number and then fed back through run.
 * The wide numeric paths funnel into the long, double, BigInteger and BigDecimal overloads, which
 * range-check and send out-of-range values to handleOverflow, while unknown operands go to
 * unsupportedAssignment.
 */
package com.ibm.javart.operations;

import com.ibm.javart.BigNumericValue;
import com.ibm.javart.BigintValue;
import com.ibm.javart.BinDecValue;
import com.ibm.javart.CharValue;
import com.ibm.javart.Constants;
import com.ibm.javart.DateValue;
import com.ibm.javart.FloatValue;
import com.ibm.javart.HexValue;
import com.ibm.javart.IntValue;
import com.ibm.javart.JavartException;
import com.ibm.javart.MbcharValue;
import com.ibm.javart.NumericDecValue;
import com.ibm.javart.NumericValue;
import com.ibm.javart.SmallNumericValue;
import com.ibm.javart.SmallfloatValue;
import com.ibm.javart.SmallintValue;
import com.ibm.javart.StringValue;
import com.ibm.javart.UnicodeValue;
import com.ibm.javart.Value;
import com.ibm.javart.ref.Null;
import com.ibm.javart.ref.Reference;
import com.ibm.javart.resources.Program;
import com.ibm.javart.util.DateTimeUtil;
import com.ibm.javart.util.JavartUtil;

import java.math.BigDecimal;
import java.math.BigInteger;

/**
 * Converts various Java types to integers.
 * ex: assigning to dataItem of type int.
 */
public class AssignToInt {
    /*
     * Private constructor to enforce static nature of AssignTo classes.
     */
    private AssignToInt() {
    }
    
    /**
     * invoked for unsupported assignments to dataItem of type int
     * @throws JavartException
     */
    private static void unsupportedAssignment(Program program, Object source) throws JavartException {
        // Builds a printable form of the operand for the error: the literal "null" for a Java
        // null, otherwise its string conversion. If that conversion itself throws, the name
        // JavartUtil reports for the object is used instead, so the conversion failure does not
        // replace the unsupported-assignment error.
        String operand;
        if (source == null) {
            operand = "null";
        }
        else {
            try {
                operand = ConvertToString.run(program, source);
            }
            catch (JavartException jx) {
                operand = JavartUtil.getName(source);
            }
        }
        JavartUtil.throwUnsupportedOperandsException(
            "=",
            "int",
            operand,
            program);
    }
    
    /**
     * Records the overflow by setting SysVar.overflowIndicator to 1, but only when the program has
     * a SysVar object. It then either raises error EGL0049E, naming the source value and target
     * type "int", or returns a wrapped value.
     */
    private static int handleOverflow(Program prog, BigDecimal source) throws JavartException {         
        if (prog.egl__core__SysVar != null)
            prog.egl__core__SysVar.overflowIndicator.setValue(1);
        
        // The error path needs numeric overflow checking on and, under v60 exception behavior,
        // also VGVar.handleOverflow equal to 1. Otherwise BigDecimal.intValue discards any
        // fraction and keeps the low 32 bits, so 4294967297 (2^32 + 1) becomes 1.
        if (prog._checkNumericOverflow() &&
                     (!prog._v60ExceptionBehavior() || prog.egl__vg__VGVar.handleOverflow.getValue(prog) == 1)) {
            String message = JavartUtil.errorMessage(prog,
                "EGL0049E",
                new Object[] { source, "int" });
            JavartUtil.throwRuntimeException("EGL0049E", message, prog);
            return 0;
        }
        else
            return source.intValue();
    }


    public static int run(Program prog, int value) throws JavartException {
        return value;
    }

    /**
     * Values inside the int range are cast unchanged; 3000000000L exceeds Integer.MAX_VALUE
     * (2147483647) and goes to handleOverflow as a BigDecimal.
     */
    public static int run(Program prog, long value) throws JavartException {
        if (value <= Integer.MAX_VALUE && value >= Integer.MIN_VALUE)
            return (int) value;
        else
            return handleOverflow(prog, ConvertToBigDecimal.run(prog,value));
    }

    /**
     * Rounds half away from zero when assigning a double with
     * a non-zero fractional portion to an int.
     */
    public static int run(Program prog, double value) throws JavartException {
      // Shifting by 0.5 toward the sign before the truncating cast gives half-away-from-zero
      // rounding: 2.5 becomes 3.0 and casts to 3, -2.5 becomes -3.0 and casts to -3, and 2.4
      // becomes 2.9 and casts to 2.
      double rounded = value >= 0.0 ? value + 0.5 : value - 0.5;
      
      // Every shifted value that the cast truncates into range passes; handleOverflow receives the
      // source value. NaN fails both comparisons and goes to handleOverflow.
      if (rounded < 2147483648.0 &&
                     rounded > -2147483649.0)
            return (int) rounded;
        else
            return handleOverflow(prog, ConvertToBigDecimal.run(prog, value));
    }

    public static int run(Program prog, BigDecimal value) throws JavartException {

        // A zero scale means the unscaled BigInteger already equals the value, so the BigInteger
        // overload range-checks it with no rounding. A negative scale such as 1E+3 (scale -3)
        // takes the other branch and becomes 1000.
        if (value.scale() == 0) {
            return run(prog, value.unscaledValue());
        }
        else {
            BigInteger bi;
            
            // ezeTruncateDecimals selects truncation toward zero (2.7 gives 2, -2.7 gives -2);
            // otherwise halves round away from zero (2.5 gives 3, -2.5 gives -3).
            if ( prog.ezeTruncateDecimals )
                bi = value.toBigInteger();
            else
                bi = value.setScale(0, BigDecimal.ROUND_HALF_UP).toBigInteger();
            
            // The range test runs on the rounded integer, but on overflow handleOverflow gets the
            // unrounded value passed through ConvertToBigDecimal.
            if (bi.compareTo(Constants.MAX_INT_AS_BIG_INTEGER) <= 0 &&
                bi.compareTo(Constants.MIN_INT_AS_BIG_INTEGER) >= 0) {
                return bi.intValue();
            }
            else
                return handleOverflow(prog, ConvertToBigDecimal.run(prog, value));
        }
    }

    public static int run(Program prog, BigInteger value) throws JavartException {
        if (value.compareTo(Constants.MAX_INT_AS_BIG_INTEGER) <= 0 &&
            value.compareTo(Constants.MIN_INT_AS_BIG_INTEGER) >= 0) {
            return value.intValue();
        }
        else
          return handleOverflow(prog, ConvertToBigDecimal.run(prog,value));
    }

    /**
     * Reads the 64-bit value once and applies the same int range test as the long overload.
     */
    public static int run(Program prog, BigintValue value) throws JavartException {
        long longvalue = value.getValue();
        if (longvalue <= Integer.MAX_VALUE && longvalue >= Integer.MIN_VALUE)
            return (int) longvalue;
        else
            return handleOverflow(prog, ConvertToBigDecimal.run(prog,longvalue));
    }

    public static int run(Program prog, BigNumericValue value) throws JavartException {
        return run(prog, value.getValue(prog));
    }

    public static int run(Program prog, BinDecValue value) throws JavartException {
        return run(prog, value.getValue());
    }

    public static int run(Program prog, FloatValue value) throws JavartException {
        return run(prog, value.getValue());
    }

    public static int run(Program prog, IntValue value) throws JavartException {
        return value.getValue();
    }

    public static int run(Program prog, NumericValue value) throws JavartException {
        return run(prog, value.getValue(prog));
    }

    public static int run(Program prog, NumericDecValue value) throws JavartException {
        return run(prog, value.getValue(prog));
    }

    public static int run(Program prog, SmallfloatValue value) throws JavartException {
        return run(prog, value.getValue());
    }

    public static int run(Program prog, SmallintValue value) throws JavartException {
        return value.getValue();
    }

    public static int run(Program prog, SmallNumericValue value) throws JavartException {
        return value.getValue(prog);
    }

    /**
     * The date's Julian day count minus 2415020 goes through the long overload, so a result
     * outside the int range reaches handleOverflow.
     */
    public static int run(Program prog, DateValue value) throws JavartException {
        return run(prog, DateTimeUtil.julianDayCount(value.getValue(prog)) - 2415020L);
    }
    
    public static int run(Program prog, CharValue value) throws JavartException {
        // A null status of -1 marks a null value, which assigns 0 without parsing. Other text is
        // parsed by ConvertToNumeric, and the result goes back through the run overload matching
        // its type.
        if ( value.getNullStatus() == -1 )
            return 0;
        
        return run(prog, ConvertToNumeric.run(prog, value.getValueAsString()));
    }
    
    public static int run(Program prog, MbcharValue value) throws JavartException {
        if ( value.getNullStatus() == -1 )
            return 0;

        return run(prog, ConvertToNumeric.run(prog, value.getValueAsString()));
    }
    
    public static int run(Program prog, StringValue value) throws JavartException {
        // Same null-as-zero rule as the character overloads, but the text comes from getValue.
        if ( value.getNullStatus() == -1 )
            return 0;
        
        return run(prog, ConvertToNumeric.run(prog, value.getValue()));
    }
    
    public static int run(Program prog, UnicodeValue value) throws JavartException {
        if ( value.getNullStatus() == -1 )
            return 0;
        
        return run(prog, ConvertToNumeric.run(prog, value.getValue()));
    }
    
    public static int run(Program prog, HexValue value) throws JavartException
        {
            // Hex data is converted by ConvertToDouble and then passes through the run overload
            // for that result.
            return run(prog, ConvertToDouble.run(prog, value));
        }

    public static int run(Program prog, String value) throws JavartException {
        // A plain String has no null-status check; parsing is left to ConvertToNumeric.
        return run(prog, ConvertToNumeric.run(prog, value));
    }

    public static int run(Program prog, Value value) throws JavartException {
        // Dispatches on the runtime type code, with each case casting to the class its overload
        // expects. Int, smallint and small numeric values are read directly, codes 1 and 22 both
        // take the StringValue path, and any other code raises the unsupported-assignment error.
        switch (value.getValueType()) {
            case 9:
                return run(prog, (BigintValue) value);
            case 15:
                return run(prog, (BigNumericValue) value);
            case 10:
                return run(prog, (BinDecValue) value);
            case 8:
                return ((IntValue) value).getValue();
            case 14:
                return run(prog, (NumericValue) value);
            case 16:
                return run(prog, (NumericDecValue) value);
            case 7:
                return ((SmallintValue) value).getValue();
            case 13:
                return ((SmallNumericValue) value).getValue(prog);
            case 2:
                return run(prog, (CharValue) value);
            case 3:
                return run(prog, (MbcharValue) value);
            case 5:
                return run(prog, (UnicodeValue) value);
            case 6:
                return run(prog, (HexValue) value);
            case 1:
                return run(prog, (StringValue) value);
            case 11:
                return run(prog, (FloatValue) value);
            case 12:
                return run(prog, (SmallfloatValue) value);
            case 22:
                return run(prog, (StringValue) value);
            default:
                unsupportedAssignment(prog, value);
                return 0;
        }
    }
    
    public static int run(Program prog, Object value) throws JavartException {
        // A Java null or the runtime Null object assigns 0 instead of failing.
        if (value == null || value instanceof Null )
            return 0;
        
        if (value instanceof Value)
            return run(prog, (Value) value);
        if (value instanceof BigInteger)
            return run(prog, (BigInteger) value);
        if (value instanceof BigDecimal)
            return run(prog, (BigDecimal) value);
        if (value instanceof String)
            return run(prog, (String) value);
        // A Reference is unwrapped through valueObject and dispatched again, so nested references
        // unwrap one level per call.
        if (value instanceof Reference) 
            return run(prog, ((Reference)value).valueObject());
        // Long and Double keep their range and rounding checks, and Float widens into the double
        // overload. Integer, Short and Byte always fit and are returned directly.
        if (value instanceof Long)
            return run(prog, ((Long)value).longValue()); 
        if (value instanceof Integer)
            return ((Integer)value).intValue();
        if (value instanceof Double)
            return run(prog, ((Double)value).doubleValue());
        if (value instanceof Float)
            return run(prog, ((Float)value).floatValue());
        if (value instanceof Short)
            return ((Short) value).intValue();
        if (value instanceof Byte)
            return ((Byte)value).intValue(); 
        // true assigns 1 and false assigns 0.
        if ( value instanceof Boolean )
            return ((Boolean)value).booleanValue() ? 1 : 0 ;

        // Any other class, such as Character, raises the unsupported-assignment error.
        unsupportedAssignment(prog, value);
        return 0;
    }
}
