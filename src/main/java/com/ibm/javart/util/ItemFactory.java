package com.ibm.javart.util;

import com.ibm.javart.BooleanItem;
import com.ibm.javart.CharItem;
import com.ibm.javart.DateItem;
import com.ibm.javart.DbcharItem;
import com.ibm.javart.HexItem;
import com.ibm.javart.IntItem;
import com.ibm.javart.MbcharItem;
import com.ibm.javart.StringItem;
import com.ibm.javart.TimeItem;
import com.ibm.javart.TimestampItem;
import com.ibm.javart.UnicodeItem;

/**
 * Makes the temporary items that system functions return and that formatters work with.
 * <p>
 * A nullable item starts out null (null status -1) and gets a '?' in front of its signature, so a
 * function that returns it without assigning a value returns null. An item that is not nullable has
 * the null status -2.
 */
public class ItemFactory {

	// Static factory only
	private ItemFactory() {
	}

	private static int nullStatus(boolean nullable) {
		// -1 is null, so a nullable item starts out null; -2 marks an item that cannot be null.
		return nullable ? -1 : -2;
	}

	private static String signature(boolean nullable, String typeSignature) {
		// A nullable int gets "?I;".
		return nullable ? "?" + typeSignature : typeSignature;
	}

	public static StringItem createString(String name, boolean nullable) {
		return new StringItem(name, nullStatus(nullable), signature(nullable, "S;"));
	}

	public static IntItem createInt(String name, boolean nullable) {
		return new IntItem(name, nullStatus(nullable), signature(nullable, "I;"));
	}

	public static BooleanItem createBoolean(String name, boolean nullable) {
		return new BooleanItem(name, nullStatus(nullable), signature(nullable, "0;"));
	}

	public static DateItem createDate(String name, boolean nullable) {
		return new DateItem(name, nullStatus(nullable), signature(nullable, "K;"));
	}

	public static TimeItem createTime(String name, boolean nullable) {
		return new TimeItem(name, nullStatus(nullable), signature(nullable, "L;"));
	}

	/**
	 * @param length the length in characters
	 * @param sqlFixedLen whether the item maps to a fixed-length SQL column
	 */
	public static CharItem createChar(String name, int length, boolean sqlFixedLen, boolean nullable) {
		// The length goes in the signature: 10 gives "C10;".
		return new CharItem(name, nullStatus(nullable), length, sqlFixedLen,
			signature(nullable, "C" + length + ";"));
	}

	public static DbcharItem createDbchar(String name, int length, boolean sqlFixedLen, boolean nullable) {
		return new DbcharItem(name, nullStatus(nullable), length, sqlFixedLen,
			signature(nullable, "D" + length + ";"));
	}

	public static MbcharItem createMbchar(String name, int length, boolean sqlFixedLen, boolean nullable) {
		return new MbcharItem(name, nullStatus(nullable), length, sqlFixedLen,
			signature(nullable, "M" + length + ";"));
	}

	public static UnicodeItem createUnicode(String name, int length, boolean sqlFixedLen, boolean nullable) {
		return new UnicodeItem(name, nullStatus(nullable), length, sqlFixedLen,
			signature(nullable, "U" + length + ";"));
	}

	/**
	 * @param length the length in hex digits
	 */
	public static HexItem createHex(String name, int length, boolean nullable) {
		// Eight hex digits give "X8;".
		return new HexItem(name, nullStatus(nullable), length, signature(nullable, "X" + length + ";"));
	}

	/**
	 * A timestamp with the fields of an EGL mask such as "yyyyMMddHHmmss".
	 */
	public static TimestampItem createTimestamp(String name, String mask, boolean nullable) {
		TimestampIntervalMask fields = new TimestampIntervalMask(mask);
		// The codes, length and pattern all come from the mask, and the mask itself goes into the
		// signature as given.
		return createTimestamp(name, fields.getStartCode(), fields.getEndCode(), fields.getMaskLength(),
			fields.getFormattingPattern(fields.getStartCode(), fields.getEndCode()), nullable, mask);
	}

	/**
	 * A timestamp from its first and last field codes (0 year ... 6 and up fractions), its length
	 * and its formatting pattern.
	 */
	public static TimestampItem createTimestamp(String name, int startCode, int endCode, int length,
		String pattern, boolean nullable) {
		return createTimestamp(name, startCode, endCode, length, pattern, nullable,
			maskFor(startCode, endCode));
	}

	private static TimestampItem createTimestamp(String name, int startCode, int endCode, int length,
		String pattern, boolean nullable, String mask) {
		return new TimestampItem(name, nullStatus(nullable), startCode, endCode, length, pattern,
			signature(nullable, "J'" + mask + "';"));
	}

	/**
	 * The EGL mask of the fields from startCode to endCode, for the signature: "yyyyMMddHHmmss"
	 * for 0 to 5.
	 */
	static String maskFor(int startCode, int endCode) {
		final String[] fields = { "yyyy", "MM", "dd", "HH", "mm", "ss" };
		StringBuilder mask = new StringBuilder();
		// startCode must be 0 or more; each code from 6 up adds one 'f', so 0 to 8 gives
		// "yyyyMMddHHmmssfff" and 3 to 5 gives "HHmmss".
		for (int code = startCode; code <= endCode; code++) {
			mask.append(code < 6 ? fields[code] : "f");
		}
		return mask.toString();
	}
}
