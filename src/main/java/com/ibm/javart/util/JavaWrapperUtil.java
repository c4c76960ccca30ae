/*
 * Each store method builds a throwaway runtime item of the matching type, sets the Java value on
 * it and lets the item write its bytes at the buffer's position; each load method builds the same
 * item, reads it from the buffer and returns its value as a Java object. The store and load of one
 * type build their items the same way, so the byte layout matches only when the caller passes the
 * same length, decimals, type code or mask to both. The int, smallint, bigint, float and
 * smallfloat methods skip the item and use the buffer's own methods. A null boxed value fails when
 * it is unboxed, before anything is written.
 */
package com.ibm.javart.util;

import com.ibm.javart.BigNumericItem;
import com.ibm.javart.BinDecItem;
import com.ibm.javart.BooleanItem;
import com.ibm.javart.ByteStorage;
import com.ibm.javart.CharItem;
import com.ibm.javart.DateItem;
import com.ibm.javart.DbcharItem;
import com.ibm.javart.HexItem;
import com.ibm.javart.JavartException;
import com.ibm.javart.MbcharItem;
import com.ibm.javart.NumericDecItem;
import com.ibm.javart.NumericItem;
import com.ibm.javart.SmallNumericItem;
import com.ibm.javart.StringItem;
import com.ibm.javart.TimeItem;
import com.ibm.javart.TimestampData;
import com.ibm.javart.TimestampItem;
import com.ibm.javart.UnicodeItem;
import com.ibm.javart.Value;
import com.ibm.javart.operations.Assign;
import com.ibm.javart.operations.ConvertToString;
import com.ibm.javart.resources.Program;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;

/**
 * Stores Java values in buffers and loads them back, in the format of the
 * runtime's items of the matching type (the encoding and byte order of the
 * buffer apply). The array wrappers of the client/server calls keep their
 * elements as Java objects and pass them through these methods.
 * <p>
 * Lengths are in bytes, as the wrappers give them. A string is stored as its
 * characters only: the array writes its length before it.
 */
public class JavaWrapperUtil {

	/**
	 * Only static methods, so no instances are made.
	 */
	private JavaWrapperUtil() {
	}

	/* int, smallint, bigint, float, smallfloat, boolean */

	public static void storeIntInBuffer(Program program, ByteStorage buffer, Integer value) {
		buffer.storeInt(value.intValue());
	}

	public static int loadIntFromBuffer(Program program, ByteStorage buffer) {
		return buffer.loadInt();
	}

	public static void storeSmallintInBuffer(Program program, ByteStorage buffer, Short value) {
		buffer.storeShort(value.shortValue());
	}

	public static short loadSmallintFromBuffer(Program program, ByteStorage buffer) {
		return buffer.loadShort();
	}

	public static void storeBigintInBuffer(Program program, ByteStorage buffer, Long value) {
		buffer.storeLong(value.longValue());
	}

	public static long loadBigintFromBuffer(Program program, ByteStorage buffer) {
		return buffer.loadLong();
	}

	public static void storeFloatInBuffer(Program program, ByteStorage buffer, Double value) {
		buffer.storeDouble(value.doubleValue());
	}

	public static double loadFloatFromBuffer(Program program, ByteStorage buffer) {
		return buffer.loadDouble();
	}

	public static void storeSmallfloatInBuffer(Program program, ByteStorage buffer, Float value) {
		buffer.storeFloat(value.floatValue());
	}

	public static float loadSmallfloatFromBuffer(Program program, ByteStorage buffer) {
		return buffer.loadFloat();
	}

	public static void storeBooleanInBuffer(Program program, ByteStorage buffer, Boolean value) {
		// The -2 status is the not-nullable status, the same one JavartUtil's signatures give when
		// no '?' is present; "0;" is the boolean kind.
		BooleanItem item = new BooleanItem("", -2, "0;");
		item.setValue(value.booleanValue());
		item.storeInBuffer(buffer);
	}

	public static boolean loadBooleanFromBuffer(Program program, ByteStorage buffer) {
		BooleanItem item = new BooleanItem("", -2, "0;");
		item.loadFromBuffer(buffer, program);
		return item.getValue();
	}

	/* bin with decimals: 2, 4 or 8 bytes */

	private static BinDecItem binDec(int lengthInBytes, int decimals) {
		// The byte length picks the digit count: 2 gives 4 digits, 4 gives 9, and any other length
		// gives 18. For example, 4 bytes with 2 decimals builds the signature "b9:2;".
		int digits = lengthInBytes == 2 ? 4 : lengthInBytes == 4 ? 9 : 18;
		return new BinDecItem("", -2, digits, decimals, "b" + digits + ':' + decimals + ';');
	}

	public static void storeBinDecInBuffer(Program program, ByteStorage buffer, Float value, int lengthInBytes,
			int decimals) throws JavartException {
		// The float is widened to double first, so it keeps the float's binary error: 0.1f arrives
		// as 0.10000000149011612.
		storeBinDecInBuffer(program, buffer, Double.valueOf(value.doubleValue()), lengthInBytes, decimals);
	}

	public static void storeBinDecInBuffer(Program program, ByteStorage buffer, Double value, int lengthInBytes,
			int decimals) throws JavartException {
		BinDecItem item = binDec(lengthInBytes, decimals);
		// BigDecimal.valueOf goes through the double's shortest decimal text, so 2.5 becomes 2.5
		// and not a long binary expansion.
		item.setValue(BigDecimal.valueOf(value.doubleValue()));
		item.storeInBuffer(buffer);
	}

	public static double loadBinDecFromBuffer(Program program, ByteStorage buffer, int lengthInBytes, int decimals) {
		BinDecItem item = binDec(lengthInBytes, decimals);
		item.loadFromBuffer(buffer, program);
		// The item's decimal value is returned as a double, so a value such as 0.1 comes back as
		// the nearest double and not as an exact decimal.
		return item.getValue().doubleValue();
	}

	/* num, numc, decimal, pacf, money */

	public static void storeNumericDecInBuffer(Program program, ByteStorage buffer, Object value, int length,
			int decimals, byte type) throws JavartException {
		// The signature comes from JavartUtil.numericSignature, which maps the type code to a kind
		// letter: 1 gives b, 6 gives N, 7 gives n, 9 gives p, and any other code gives d. Type 6
		// with length 7 and 2 decimals gives "N7:2;".
		NumericDecItem item = new NumericDecItem("", -2, length, decimals, type, JavartUtil.numericSignature(-2, type, length, decimals));
		// A BigDecimal is used as it is. Any other object goes through its text, so Integer 42
		// becomes 42 and Double 1.5 becomes 1.5. Text that is no number throws
		// NumberFormatException.
		item.setValue(value instanceof BigDecimal ? (BigDecimal) value : new BigDecimal(value.toString()));
		item.storeInBuffer(buffer);
	}

	public static BigDecimal loadNumericDecFromBuffer(Program program, ByteStorage buffer, int length, int decimals,
			byte type) throws JavartException {
		NumericDecItem item = new NumericDecItem("", -2, length, decimals, type, JavartUtil.numericSignature(-2, type, length, decimals));
		item.loadFromBuffer(buffer, program);
		return item.getValue(program);
	}

	public static void storeBigNumericInBuffer(Program program, ByteStorage buffer, BigInteger value, int length,
			byte type) throws JavartException {
		// Big numerics carry no decimals, so the signature is built with 0, for example "d25:0;"
		// for type 8 and length 25.
		BigNumericItem item = new BigNumericItem("", -2, length, type, JavartUtil.numericSignature(-2, type, length, 0));
		item.setValue(value);
		item.storeInBuffer(buffer);
	}

	public static BigInteger loadBigNumericFromBuffer(Program program, ByteStorage buffer, int length, byte type)
			throws JavartException {
		BigNumericItem item = new BigNumericItem("", -2, length, type, JavartUtil.numericSignature(-2, type, length, 0));
		item.loadFromBuffer(buffer, program);
		return item.getValue(program);
	}

	public static void storeNumericInBuffer(Program program, ByteStorage buffer, Long value, int length, byte type)
			throws JavartException {
		NumericItem item = new NumericItem("", -2, length, type, JavartUtil.numericSignature(-2, type, length, 0));
		item.setValue(value.longValue());
		item.storeInBuffer(buffer);
	}

	public static long loadNumericFromBuffer(Program program, ByteStorage buffer, int length, byte type)
			throws JavartException {
		NumericItem item = new NumericItem("", -2, length, type, JavartUtil.numericSignature(-2, type, length, 0));
		item.loadFromBuffer(buffer, program);
		return item.getValue(program);
	}

	public static void storeSmallNumericInBuffer(Program program, ByteStorage buffer, Object value, int length,
			byte type) throws JavartException {
		SmallNumericItem item = new SmallNumericItem("", -2, length, type, JavartUtil.numericSignature(-2, type, length, 0));
		// The value must be a Number, or the cast throws ClassCastException. intValue drops any
		// fraction, so 3.9 stores as 3.
		item.setValue(((Number) value).intValue());
		item.storeInBuffer(buffer);
	}

	public static int loadSmallNumericFromBuffer(Program program, ByteStorage buffer, int length, byte type)
			throws JavartException {
		SmallNumericItem item = new SmallNumericItem("", -2, length, type, JavartUtil.numericSignature(-2, type, length, 0));
		item.loadFromBuffer(buffer, program);
		return item.getValue(program);
	}

	/* char, dbchar, mbchar, unicode, string, hex */

	public static void storeCharInBuffer(Program program, ByteStorage buffer, String value, int length) {
		// For char the byte length is also the character count, so 10 gives "C10;".
		CharItem item = new CharItem("", -2, length, false, "C" + length + ';');
		item.setValue(value);
		item.storeInBuffer(buffer);
	}

	public static String loadCharFromBuffer(Program program, ByteStorage buffer, int length) {
		CharItem item = new CharItem("", -2, length, false, "C" + length + ';');
		item.loadFromBuffer(buffer, program);
		return item.getValueAsString();
	}

	public static void storeDbcharInBuffer(Program program, ByteStorage buffer, String value, int lengthInBytes) {
		// Dbchar takes two bytes per character, so 20 bytes give "D10;". The integer division
		// drops an odd last byte, so 21 bytes also give 10 characters.
		DbcharItem item = new DbcharItem("", -2, lengthInBytes / 2, false, "D" + lengthInBytes / 2 + ';');
		item.setValue(value);
		item.storeInBuffer(buffer);
	}

	public static String loadDbcharFromBuffer(Program program, ByteStorage buffer, int lengthInBytes) {
		DbcharItem item = new DbcharItem("", -2, lengthInBytes / 2, false, "D" + lengthInBytes / 2 + ';');
		item.loadFromBuffer(buffer, program);
		return item.getValueAsString();
	}

	public static void storeMbcharInBuffer(Program program, ByteStorage buffer, String value, int length) {
		// Unlike the other text items, the mbchar item's setValue is given the program.
		MbcharItem item = new MbcharItem("", -2, length, false, "M" + length + ';');
		item.setValue(value, program);
		item.storeInBuffer(buffer);
	}

	public static String loadMbcharFromBuffer(Program program, ByteStorage buffer, int length) {
		MbcharItem item = new MbcharItem("", -2, length, false, "M" + length + ';');
		item.loadFromBuffer(buffer, program);
		return item.getValueAsString();
	}

	public static void storeUnicodeInBuffer(Program program, ByteStorage buffer, String value, int lengthInBytes) {
		// Unicode also takes two bytes per character: 8 bytes build "U4;".
		UnicodeItem item = new UnicodeItem("", -2, lengthInBytes / 2, false, "U" + lengthInBytes / 2 + ';');
		item.setValue(value);
		item.storeInBuffer(buffer);
	}

	public static String loadUnicodeFromBuffer(Program program, ByteStorage buffer, int lengthInBytes) {
		UnicodeItem item = new UnicodeItem("", -2, lengthInBytes / 2, false, "U" + lengthInBytes / 2 + ';');
		item.loadFromBuffer(buffer, program);
		return item.getValue();
	}

	/**
	 * Store a string as its characters; a limited string (maxLength above 0) is
	 * cut to maxLength characters.
	 */
	public static void storeStringInBuffer(Program program, ByteStorage buffer, String value, int maxLength) {
		// A limit above 0 cuts by characters: with maxLength 5, "abcdefg" is stored as "abcde". A
		// limit of 0 or less stores the whole string.
		if (maxLength > 0 && value.length() > maxLength)
			value = value.substring(0, maxLength);
		StringItem item = new StringItem("", -2, "S;");
		item.setValue(value);
		item.storeInBuffer(buffer);
	}

	/**
	 * Load a string of byteLength bytes (the length the array wrote before the
	 * element) from the position of the buffer.
	 */
	public static String loadStringFromBuffer(Program program, ByteStorage buffer, int byteLength, int maxLength) {
		StringItem item = new StringItem("", -2, "S;");
		// The byte count the caller read before the element tells the item how many bytes to take,
		// because the "S;" signature itself carries no length.
		item.loadFromBuffer(buffer, byteLength);
		return item.getValue();
	}

	public static void storeHexInBuffer(Program program, ByteStorage buffer, byte[] value, int lengthInBytes) {
		// A hex item's length counts hex digits, two per byte, so 4 bytes build "X8;".
		HexItem item = new HexItem("", -2, lengthInBytes * 2, "X" + lengthInBytes * 2 + ';');
		item.setValue(value);
		item.storeInBuffer(buffer);
	}

	public static byte[] loadHexFromBuffer(Program program, ByteStorage buffer, int lengthInBytes) {
		HexItem item = new HexItem("", -2, lengthInBytes * 2, "X" + lengthInBytes * 2 + ';');
		item.loadFromBuffer(buffer, program);
		return item.getValue();
	}

	/* date, time, timestamp */

	public static void storeDateInBuffer(Program program, ByteStorage buffer, Date value) {
		// The millisecond instant is read into the runtime's base calendar, so the calendar date
		// is taken in that calendar's zone and not in the JVM default.
		Calendar cal = DateTimeUtil.getBaseCalendar();
		cal.setTimeInMillis(value.getTime());
		DateItem item = new DateItem("", -2, "K;");
		item.setValue(cal);
		item.storeInBuffer(buffer);
	}

	/**
	 * Load a date; bytes that are no valid date give null.
	 */
	public static Date loadDateFromBuffer(Program program, ByteStorage buffer) {
		DateItem item = new DateItem("", -2, "K;");
		item.loadFromBuffer(buffer, program);
		try {
			// getValue throws JavartException when the bytes hold no valid date, and that case
			// returns null instead of propagating.
			return new Date(item.getValue(program).getTimeInMillis());
		} catch (JavartException jx) {
			return null;
		}
	}

	public static void storeTimeInBuffer(Program program, ByteStorage buffer, Time value) {
		TimeItem item = new TimeItem("", -2, "L;");
		// The item is set from the Time's millisecond instant.
		item.setValue(value.getTime());
		item.storeInBuffer(buffer);
	}

	/**
	 * Load a time; bytes that are no valid time give null.
	 */
	public static Time loadTimeFromBuffer(Program program, ByteStorage buffer) {
		TimeItem item = new TimeItem("", -2, "L;");
		item.loadFromBuffer(buffer, program);
		try {
			// The item's value is taken as milliseconds for the Time, and invalid bytes return
			// null as with dates.
			return new Time(item.getValue(program));
		} catch (JavartException jx) {
			return null;
		}
	}

	/**
	 * Store a timestamp with the fields of the mask (such as
	 * "yyyyMMddHHmmssffffff").
	 */
	public static void storeTimestampInBuffer(Program program, ByteStorage buffer, Timestamp value, String mask) {
		Calendar cal = DateTimeUtil.getBaseCalendar();
		cal.setTimeInMillis(value.getTime());
		// The mask decides which fields the item holds, and therefore how many bytes it writes, so
		// the load must use the same mask.
		TimestampItem item = ItemFactory.createTimestamp("", mask, false);
		item.setValue(cal);
		item.storeInBuffer(buffer);
	}

	public static Timestamp loadTimestampFromBuffer(Program program, ByteStorage buffer, String mask)
			throws JavartException {
		TimestampItem item = ItemFactory.createTimestamp("", mask, false);
		item.loadFromBuffer(buffer, program);
		TimestampData data = item.getValue(program);
		// The calendar's millisecond instant gives the date and time down to the millisecond.
		Timestamp result = new Timestamp(data.calendar.getTimeInMillis());
		// setNanos replaces the whole fraction of the second, so the microseconds set the
		// sub-second part. For example, 123456 microseconds become 123456000 nanoseconds, which
		// supersedes the milliseconds from the calendar.
		result.setNanos(data.microseconds * 1000);
		return result;
	}

	/* intervals, given as text in the format of their mask */

	private static Value interval(String kind, String mask, Program program) throws JavartException {
		// The signature is assembled from the kind and the mask, for example "Q'yyyyMM';".
		// JavartUtil.createItemFromSignature turns it into a month interval item for Q or a second
		// interval item for q, because the signature has no array dimensions.
		return (Value) JavartUtil.createItemFromSignature(kind + "'" + mask + "';", program);
	}

	public static void storeMonthIntervalInBuffer(Program program, ByteStorage buffer, String value, String mask)
			throws JavartException {
		Value item = interval("Q", mask, program);
		// The text is assigned through the runtime's assignment, so it is read as an interval
		// value of the item's type.
		Assign.run(program, (Object) item, (Object) value);
		item.storeInBuffer(buffer);
	}

	public static String loadMonthIntervalFromBuffer(Program program, ByteStorage buffer, String mask)
			throws JavartException {
		Value item = interval("Q", mask, program);
		item.loadFromBuffer(buffer, program);
		// The loaded interval is turned back into text by the runtime's string conversion, so the
		// store methods can take the same text again.
		return ConvertToString.run(program, (Object) item);
	}

	public static void storeSecondIntervalInBuffer(Program program, ByteStorage buffer, String value, String mask)
			throws JavartException {
		Value item = interval("q", mask, program);
		// The same mask must be used as on the load, or the byte layout differs.
		Assign.run(program, (Object) item, (Object) value);
		item.storeInBuffer(buffer);
	}

	public static String loadSecondIntervalFromBuffer(Program program, ByteStorage buffer, String mask)
			throws JavartException {
		Value item = interval("q", mask, program);
		item.loadFromBuffer(buffer, program);
		return ConvertToString.run(program, (Object) item);
	}
}
