/*
 * Holds the behaviour shared by numeric data items whose digits live in a byte image, leaving the
 * decoding and storing of one element to subclasses through the abstract assign, compareTo,
 * toVGJBigNumber, longValue and intValue methods. Overloads that take another numeric item read
 * the source element once, as a long when it has no decimals and as a VGJBigNumber otherwise, then
 * reuse the subclass primitive. Byte transfer walks the occurrences with a fixed stride and copies
 * each element's bytes unchanged through convert. Rounding, truncation, overflow reporting through
 * EZEOVER and EZEOVERS, and nibble helpers for zoned and packed signs and digits are provided for
 * subclasses.
 */
package com.ibm.vgj.wgs;

import com.ibm.vgj.util.VGJDigitConverter;

public abstract class VGJNumericItem extends VGJDataItem implements
		VGJMathParameter {

	public static final String COPYRIGHT = "(C) Copyright IBM Corp. 1999, 2004";
	public static final String VERSION = "4.5 fp 4";

	/**
	 * Count of digits after the implied decimal point, fixed at construction. It picks the long or
	 * VGJBigNumber path when this item is a source, and round indexes ROUND_VALUES with it, so it
	 * must lie from 0 to 18.
	 */
	private int decimals;

	/**
	 * Zone values held in the high nibble of a zoned number's last byte, in ASCII and EBCDIC form;
	 * getOppositeNumSign and switchNumSigns translate between the two sets.
	 */
	protected static final int NUM_NUMC_ASCII_POSITIVE_SIGN = 0x30;
	protected static final int NUM_NUMC_ASCII_NEGATIVE_SIGN = 0x70;
	protected static final int NUM_EBCDIC_POSITIVE_SIGN = 0xf0;
	protected static final int NUMC_EBCDIC_POSITIVE_SIGN = 0xc0;
	protected static final int NUM_NUMC_EBCDIC_NEGATIVE_SIGN = 0xd0;

	/**
	 * Sign values held in the low nibble of a packed number's last byte: C or F for positive, D or
	 * B for negative.
	 */
	protected static final int PACK_POSITIVE_SIGN = 0xc;
	protected static final int PACF_POSITIVE_SIGN = 0xf;
	protected static final int PACK_PACF_NEGATIVE_SIGN = 0xd;
	protected static final int PACK_PACF_ALTERNATE_NEGATIVE_SIGN = 0xb;

	/**
	 * Zoned bytes keep the sign zone high and the digit low, while the packed sign sits in the low
	 * nibble of its byte.
	 */
	protected static final int NUM_SIGN_MASK = 0xf0;
	protected static final int NUM_LAST_DIGIT_MASK = 0x0f;

	protected static final int PACK_SIGN_MASK = 0x0f;
	protected static final int PACK_FIRST_DIGIT_MASK = 0xf0;
	protected static final int PACK_LAST_DIGIT_MASK = 0xf;

	/**
	 * Shared zero that round uses to test the sign, and the last ROUND_VALUES entry.
	 */
	public static final VGJBigNumber BIG_NUMBER_ZERO = new VGJBigNumber(0L);

	protected static final VGJDigitConverter DIGIT_CONVERTER = VGJDigitConverter
			.getConverter();

	/**
	 * Entry i is 10 to the power i for i from 0 to 18; 10^18 is the largest power of ten a long
	 * can hold.
	 */
	protected static final long[] POWERS_OF_10 = { 1L, 10L, 100L, 1000L,
			10000L, 100000L, 1000000L, 10000000L, 100000000L, 1000000000L,
			10000000000L, 100000000000L, 1000000000000L, 10000000000000L,
			100000000000000L, 1000000000000000L, 10000000000000000L,
			100000000000000000L, 1000000000000000000L };

	/**
	 * Index i is the largest 18-digit value with i integer digits (the items pass length minus
	 * decimals), so BIG_NUMBER_LIMITS[2] is 99.9999999999999999.
	 */
	protected static final VGJBigNumber[] BIG_NUMBER_LIMITS = {
			new VGJBigNumber(999999999999999999L, 18),
			new VGJBigNumber(999999999999999999L, 17),
			new VGJBigNumber(999999999999999999L, 16),
			new VGJBigNumber(999999999999999999L, 15),
			new VGJBigNumber(999999999999999999L, 14),
			new VGJBigNumber(999999999999999999L, 13),
			new VGJBigNumber(999999999999999999L, 12),
			new VGJBigNumber(999999999999999999L, 11),
			new VGJBigNumber(999999999999999999L, 10),
			new VGJBigNumber(999999999999999999L, 9),
			new VGJBigNumber(999999999999999999L, 8),
			new VGJBigNumber(999999999999999999L, 7),
			new VGJBigNumber(999999999999999999L, 6),
			new VGJBigNumber(999999999999999999L, 5),
			new VGJBigNumber(999999999999999999L, 4),
			new VGJBigNumber(999999999999999999L, 3),
			new VGJBigNumber(999999999999999999L, 2),
			new VGJBigNumber(999999999999999999L, 1),
			new VGJBigNumber(999999999999999999L, 0) };

	/**
	 * Entry d is half a unit in the last place of an item with d decimals: the second constructor
	 * argument counts decimals, so entry 0 is 0.5 and entry 2 is 0.005. Entry 18 is zero, so an
	 * item with 18 decimals gets no rounding adjustment.
	 */
	protected static final VGJBigNumber[] ROUND_VALUES = { new VGJBigNumber(5L,
			1), new VGJBigNumber(5L, 2), new VGJBigNumber(5L, 3),
			new VGJBigNumber(5L, 4), new VGJBigNumber(5L, 5),
			new VGJBigNumber(5L, 6), new VGJBigNumber(5L, 7),
			new VGJBigNumber(5L, 8), new VGJBigNumber(5L, 9),
			new VGJBigNumber(5L, 10), new VGJBigNumber(5L, 11),
			new VGJBigNumber(5L, 12), new VGJBigNumber(5L, 13),
			new VGJBigNumber(5L, 14), new VGJBigNumber(5L, 15),
			new VGJBigNumber(5L, 16), new VGJBigNumber(5L, 17),
			new VGJBigNumber(5L, 18), BIG_NUMBER_ZERO };

	protected VGJNumericItem(String iName, VGJApp iApp,
			VGJItemContainer iParent, int iLevel, int iOccurs,
			int iOccursOffset, int iPhysicalOffset, int iLogicalOffset,
			int iLength, int iDecimals) {

		super(iName, iApp, iParent, iLevel, iOccurs, iOccursOffset,
				iPhysicalOffset, iLogicalOffset, iLength);

		decimals = iDecimals;
	}

	@Override
	public abstract void assign(int index, long source)
			throws VGJInvalidIndexException, VGJResourceAccessException,
			VGJUserOverflowException;

	/**
	 * The offset plays no part here; the value goes straight to the index-only overload the
	 * subclass implements.
	 */
	public void assign(int index, long source, int offset)
			throws VGJInvalidIndexException, VGJResourceAccessException,
			VGJUserOverflowException {

		assign(index, source);
	}

	@Override
	public abstract void assign(int index, VGJBigNumber source)
			throws VGJInvalidIndexException, VGJResourceAccessException,
			VGJUserOverflowException;

	public void assign(int index, VGJBigNumber source, int offset)
			throws VGJInvalidIndexException, VGJResourceAccessException,
			VGJUserOverflowException {

		assign(index, source);
	}

	/**
	 * Reads the source element at offset and stores it into this item's element index. A source
	 * with no decimals travels as a long, which avoids building a VGJBigNumber; any other source
	 * is converted in full.
	 */
	public void assign(int index, VGJNumericItem source, int offset)
			throws VGJDataFormatException, VGJInvalidIndexException,
			VGJResourceAccessException, VGJUserOverflowException {

		if (source.decimals == 0) {
			assign(index, source.longValue(offset));
		} else {
			assign(index, source.toVGJBigNumber(offset));
		}
	}

	public void assignMathResult(int index, double source)
			throws VGJInvalidIndexException, VGJResourceAccessException,
			VGJUserOverflowException {

		try {
			// A double that the VGJBigNumber constructor rejects is reported at once as a user
			// overflow carrying the double's text, without the EZEOVER check that
			// handleUserOverflow makes.
			assignMathResult(index, new VGJBigNumber(source));
		} catch (VGJBigNumberException e) {
			throw new VGJUserOverflowException(this, getName(),
					String.valueOf(source));
		}
	}

	public abstract void assignMathResult(int index, VGJBigNumber source)
			throws VGJInvalidIndexException, VGJResourceAccessException,
			VGJUserOverflowException;

	public abstract void assignRounded(int index, VGJBigNumber source)
			throws VGJInvalidIndexException, VGJResourceAccessException,
			VGJUserOverflowException;

	public void assignRounded(int index, VGJBigNumber source, int offset)
			throws VGJInvalidIndexException, VGJResourceAccessException,
			VGJUserOverflowException {

		assignRounded(index, source);
	}

	/**
	 * A source without decimals has no fraction to round, so it takes the plain long assignment.
	 */
	public void assignRounded(int index, VGJNumericItem source, int offset)
			throws VGJDataFormatException, VGJInvalidIndexException,
			VGJResourceAccessException, VGJUserOverflowException {

		if (source.decimals == 0) {
			assign(index, source.longValue(offset));
		} else {
			assignRounded(index, source.toVGJBigNumber(offset));
		}
	}

	/**
	 * Widens the long to a VGJBigNumber so the subclass needs only one comparison routine.
	 */
	public int compareTo(int index, long item)
			throws VGJDataFormatException, VGJInvalidIndexException,
			VGJResourceAccessException {

		return compareTo(index, new VGJBigNumber(item));
	}

	public int compareTo(int index, long item, int strict, int invert)
			throws VGJDataFormatException, VGJInvalidIndexException,
			VGJResourceAccessException {

		return compareTo(index, item);
	}

	public abstract int compareTo(int index, VGJBigNumber item)
			throws VGJDataFormatException, VGJInvalidIndexException,
			VGJResourceAccessException;

	public int compareTo(int index, VGJBigNumber item, int strict, int invert)
			throws VGJDataFormatException, VGJInvalidIndexException,
			VGJResourceAccessException {

		return compareTo(index, item);
	}

	/**
	 * specifiedOffset selects the element of item to compare; as in assign, a source without
	 * decimals is read as a long.
	 */
	public int compareTo(int index, VGJNumericItem item, int specifiedOffset,
			int controlOffset) throws VGJDataFormatException,
			VGJInvalidIndexException, VGJResourceAccessException {

		if (item.decimals == 0) {
			return compareTo(index, item.longValue(specifiedOffset));
		} else {
			return compareTo(index, item.toVGJBigNumber(specifiedOffset));
		}
	}

	/**
	 * Searches elements index through getOccurs() minus 1 for the first one equal to item and
	 * records the outcome in EZETST: the 1-based position on a hit, 0 on a miss. With 5
	 * occurrences, index 1 and a match at element 3, EZETST becomes 4. An index at or beyond the
	 * occurrence count skips the loop and gives 0 and false.
	 */
	public boolean contains(int index, long item)
			throws VGJDataFormatException, VGJInvalidIndexException,
			VGJResourceAccessException {

		// If writing EZETST raises a user overflow, it is absorbed and the method returns false,
		// even after a match.
		try {
			VGJApp app = getApp();

			int occurs = getOccurs();
			int i;

			for (i = index; i < occurs; i++) {
				if (compareTo(i, item) == 0) {
					app.EZETST.assign(0, i + 1);
					return true;
				}
			}

			app.EZETST.assign(0, 0L);
		} catch (VGJUserOverflowException e) {
		}

		return false;
	}

	public boolean contains(int index, long item, int invert)
			throws VGJDataFormatException, VGJInvalidIndexException,
			VGJResourceAccessException {

		return contains(index, item);
	}

	/**
	 * Same search as the long overload, with the comparisons done on VGJBigNumber values.
	 */
	public boolean contains(int index, VGJBigNumber item)
			throws VGJDataFormatException, VGJInvalidIndexException,
			VGJResourceAccessException {

		try {
			VGJApp app = getApp();

			int occurs = getOccurs();
			int i;

			for (i = index; i < occurs; i++) {
				if (compareTo(i, item) == 0) {
					app.EZETST.assign(0, i + 1);
					return true;
				}
			}

			app.EZETST.assign(0, 0L);
		} catch (VGJUserOverflowException e) {
		}

		return false;
	}

	public boolean contains(int index, VGJBigNumber item, int invert)
			throws VGJDataFormatException, VGJInvalidIndexException,
			VGJResourceAccessException {

		return contains(index, item);
	}

	public boolean contains(int index, VGJNumericItem item,
			int specifiedOffset) throws VGJDataFormatException,
			VGJInvalidIndexException, VGJResourceAccessException {

		if (item.decimals == 0) {
			return contains(index, item.longValue(specifiedOffset));
		} else {
			return contains(index, item.toVGJBigNumber(specifiedOffset));
		}
	}

	/**
	 * Copies one element, getLengthInBytes() bytes, from source to target as they are. When both
	 * ranges lie in the same array less than a length apart, for example length 4 at offsets 10
	 * and 12, the element is first copied to a scratch buffer and read from there.
	 */
	@Override
	protected void convert(byte[] source, int startingOffset, byte[] target,
			int byteTargetOffset, int byteOrder) {
		int length = getLengthInBytes();

		if (source == target
				&& Math.abs(startingOffset - byteTargetOffset) < length) {

			byte[] saveArea = new byte[length];

			System.arraycopy(source, startingOffset, saveArea, 0, length);

			source = saveArea;
			startingOffset = 0;
		}

		System.arraycopy(source, startingOffset, target, byteTargetOffset,
				length);
	}

	/**
	 * Numeric bytes go through the same raw copy as convert, in both directions.
	 */
	@Override
	protected void convertFromLocal(byte[] source, int offset, byte[] array,
			int start, int byteOrder, String encoding) {

		convert(source, offset, array, start, byteOrder);
	}

	@Override
	protected void convertToLocal(byte[] array, int offset, byte[] source,
			int start, int byteOrder, String encoding) {

		convert(array, offset, source, start, byteOrder);
	}

	public double doubleValue(int offset) throws VGJDataFormatException,
			VGJInvalidIndexException, VGJResourceAccessException {

		return toVGJBigNumber(offset).doubleValue();
	}

	/**
	 * Writes each occurrence's byte image into array; occurrence t starts at offset plus t times
	 * byteOffsetBetweenElements, so offset 8 with stride 5 puts occurrence 2 at 18.
	 */
	@Override
	void getBytes(byte[] array, int offset, int byteOrder,
			int byteOffsetBetweenElements) throws VGJResourceAccessException {

		int occurs = getOccurs();

		byte[] byteArray = null;

		int byteLocation = offset;

		for (int time = 0; time < occurs; time++) {
			try {
				byteArray = toByteArray(time);
			} catch (VGJInvalidIndexException e) {
			}

			convert(byteArray, 0, array, byteLocation, byteOrder);

			byteLocation += byteOffsetBetweenElements;
		}
	}

	/**
	 * Same layout as the other overload, with each element passed through convertFromLocal.
	 */
	@Override
	void getBytes(byte[] array, int offset, int byteOrder, String encoding,
			int byteOffsetBetweenElements) throws VGJResourceAccessException {

		int occurs = getOccurs();
		byte[] byteArray = null;

		int byteLocation = offset;

		for (int time = 0; time < occurs; time++) {
			try {
				byteArray = toByteArray(time);
			} catch (VGJInvalidIndexException e) {
			}

			convertFromLocal(byteArray, 0, array, byteLocation, byteOrder,
					encoding);

			byteLocation += byteOffsetBetweenElements;
		}
	}

	/**
	 * Packs the occurrences end to end: the stride equals the element length, so 3 occurrences of
	 * 4 bytes fill a 12-byte array.
	 */
	public byte[] getBytes(int byteOrder) throws VGJResourceAccessException {
		int byteOffsetBetweenElements = getLengthInBytes();
		byte[] array = new byte[byteOffsetBetweenElements * getOccurs()];

		getBytes(array, 0, byteOrder, byteOffsetBetweenElements);

		return array;
	}

	public byte[] getBytes(int byteOrder, String encoding)
			throws VGJResourceAccessException {
		int byteOffsetBetweenElements = getLengthInBytes();
		byte[] array = new byte[byteOffsetBetweenElements * getOccurs()];

		getBytes(array, 0, byteOrder, encoding, byteOffsetBetweenElements);

		return array;
	}

	public int getDecimals() {
		return decimals;
	}

	// Maps a zone sign nibble between the EBCDIC and ASCII sign conventions.
	byte getOppositeNumSign(int currentSign) {
		// Only the high nibble of currentSign is examined, and an unrecognised zone yields 0.
		switch (currentSign & NUM_SIGN_MASK) {
		case NUM_EBCDIC_POSITIVE_SIGN:
		case NUMC_EBCDIC_POSITIVE_SIGN:
			return (byte) NUM_NUMC_ASCII_POSITIVE_SIGN;

		case NUM_NUMC_EBCDIC_NEGATIVE_SIGN:
			return (byte) NUM_NUMC_ASCII_NEGATIVE_SIGN;

		case NUM_NUMC_ASCII_POSITIVE_SIGN:
			// ASCII positive has two EBCDIC counterparts: CSO type 6 selects F0, any other type
			// C0.
			if (getCSOType() == 6) {
				return (byte) NUM_EBCDIC_POSITIVE_SIGN;
			} else {
				return (byte) NUMC_EBCDIC_POSITIVE_SIGN;
			}

		case NUM_NUMC_ASCII_NEGATIVE_SIGN:
			return (byte) NUM_NUMC_EBCDIC_NEGATIVE_SIGN;

		default:
			return 0;
		}

	}

	public int getPrecision() {
		return getLength();
	}

	/**
	 * The index is passed to toVGJBigNumber as its offset, so callers get the element as a
	 * VGJBigNumber.
	 */
	@Override
	public Object getValue(int index) throws VGJDataFormatException,
			VGJInvalidIndexException, VGJResourceAccessException {
		return toVGJBigNumber(index);
	}

	/**
	 * Writes a trace line first when tracing is on. If EZEOVER holds 1 the overflow is thrown to
	 * the caller; otherwise EZEOVERS is set to 1 and the method returns so the caller can carry
	 * on. A data format, index or resource error while reading EZEOVER or writing EZEOVERS is
	 * caught and ends the method without an exception.
	 */
	protected void handleUserOverflow(String source)
			throws VGJUserOverflowException {

		VGJApp app = getApp();

		VGJTrace trace = app.getRunUnit().getTrace();

		if (trace.traceIsOn()) {
			trace.put("UserOverflow occurred for "
					+ getContainer().getName() + "." + getName() + ": "
					+ source);
		}

		try {
			int overflowBehavior = app.EZEOVER.intValue(0);
			if (overflowBehavior == 1) {
				throw new VGJUserOverflowException(this, getName(), source);
			}
			app.EZEOVERS.assign(0, 1L);
		} catch (VGJDataFormatException e) {
		} catch (VGJInvalidIndexException e) {
		} catch (VGJResourceAccessException e) {
		}
	}

	/**
	 * Positions a digit for a packed byte: shifted into the high nibble when firstDigit is set,
	 * left in the low nibble otherwise, so 7 gives 0x70 or 7. i must be 0 to 9 to fit one nibble.
	 */
	int intToPackDigit(int i, boolean firstDigit) {
		int newDigit = i;

		if (firstDigit) {
			newDigit = newDigit << 4;
		}

		return newDigit;
	}

	public abstract int intValue(int offset) throws VGJDataFormatException,
			VGJInvalidIndexException, VGJResourceAccessException;

	@Override
	public abstract long longValue(int offset) throws VGJDataFormatException,
			VGJInvalidIndexException, VGJResourceAccessException;

	/**
	 * Extracts one digit nibble from a packed byte. The byte is sign-extended when widened, hence
	 * the mask after the shift: 0x93 widens to 0xFFFFFF93, shifts to 0x0FFFFFF9 and masks to 9,
	 * while the low digit is 0x93 & 0xF, which is 3.
	 */
	int packDigitToInt(byte packedByte, boolean first) {
		int newInt;

		if (first) {
			newInt = packedByte;

			newInt = newInt >>> 4;

			newInt = newInt & 0x00f;

		} else {
			newInt = packedByte & 0x00f;
		}

		return newInt;
	}

	/**
	 * Cuts source down to this item's decimals by scaling it up by that many places, keeping the
	 * whole-number part through longValue and rebuilding it with the same decimal count. A null
	 * result from unsafeMoveDecimalRight is returned as null.
	 */
	protected VGJBigNumber removeExtraDecimals(VGJBigNumber source) {
		VGJBigNumber target = null;
		target = source.unsafeMoveDecimalRight(decimals);
		if (target != null) {
			target = new VGJBigNumber(target.longValue(), decimals);
		}

		return target;
	}

	/**
	 * Rounds half away from zero: half a unit is added with the source's sign, then the value is
	 * scaled and rebuilt as in removeExtraDecimals. With 2 decimals, -1.235 plus -0.005 is -1.240,
	 * scaled to -124 and rebuilt as -1.24.
	 */
	protected VGJBigNumber round(VGJBigNumber source) {
		VGJBigNumber roundValue = ROUND_VALUES[decimals];

		if (source.compareTo(BIG_NUMBER_ZERO) < 0) {
			roundValue = roundValue.negate();
		}

		// If the addition throws, the unrounded value goes on to the scaling step.
		try {
			source = source.add(roundValue);
		} catch (VGJBigNumberException e) {
		}

		source = source.unsafeMoveDecimalRight(decimals);

		source = new VGJBigNumber(source.longValue(), decimals);

		return source;
	}

	/**
	 * Loads all occurrences from array starting at byte 0, with the elements packed end to end.
	 */
	public void setFromBytes(byte[] array, int byteOrder)
			throws VGJDataFormatException, VGJResourceAccessException {
		setFromBytes(array, 0, byteOrder, getLengthInBytes());
	}

	/**
	 * Copies each occurrence's bytes into one reused scratch buffer and hands it to
	 * setElementFromBytes; occurrence i is read from byteStartingOffset plus i times the stride.
	 * An invalid index ends the loop, leaving later occurrences as they were.
	 */
	@Override
	void setFromBytes(byte[] array, int byteStartingOffset, int byteOrder,
			int byteOffsetBetweenElements) throws VGJDataFormatException,
			VGJResourceAccessException {
		int occurs = getOccurs();

		try {
			int byteCount = byteStartingOffset;
			byte[] tempArray = new byte[getLengthInBytes()];

			for (int i = 0; i < occurs; i++) {
				convert(array, byteCount, tempArray, 0, byteOrder);

				setElementFromBytes(i, tempArray, 0);

				byteCount += byteOffsetBetweenElements;
			}
		} catch (VGJInvalidIndexException e) {
		}
	}

	/**
	 * Same loop as the other overload, with each element passed through convertToLocal.
	 */
	@Override
	void setFromBytes(byte[] array, int byteStartingOffset, int byteOrder,
			String encoding, int byteOffsetBetweenElements)
			throws VGJDataFormatException, VGJResourceAccessException {
		int occurs = getOccurs();

		try {
			int byteCount = byteStartingOffset;

			byte[] tempArray = new byte[getLengthInBytes()];
			for (int i = 0; i < occurs; i++) {
				convertToLocal(array, byteCount, tempArray, 0, byteOrder,
						encoding);

				setElementFromBytes(i, tempArray, 0);

				byteCount += byteOffsetBetweenElements;
			}
		} catch (VGJInvalidIndexException e) {
		}
	}

	public void setFromBytes(byte[] array, int byteOrder, String encoding)
			throws VGJDataFormatException, VGJResourceAccessException {
		setFromBytes(array, 0, byteOrder, encoding, getLengthInBytes());
	}

	protected int signum(long num) {

		if (num > 0) {
			return 1;
		}

		if (num < 0) {
			return -1;
		}

		return 0;
	}

	public int subscript() throws VGJDataFormatException,
			VGJInvalidIndexException, VGJResourceAccessException {
		return subscript(0);
	}

	/**
	 * In this class the call never returns normally: it throws VGJInvalidIndexException with
	 * message VGJ0114E, carrying the qualified name and the element's value as text.
	 */
	public int subscript(int index) throws VGJDataFormatException,
			VGJInvalidIndexException, VGJResourceAccessException {
		Object[] data = { getQualifiedName(), toVGJBigNumber(index).toString() } ;
		throw new VGJInvalidIndexException(this, "VGJ0114E",data) ;
	}

	/**
	 * Flips the zone of the last byte of each of time elements between the two conventions,
	 * keeping the digit nibble; the first sign byte is the last byte of the element at
	 * byteStartingOffset, and later ones follow at the stride. A zone equal to positiveSign
	 * becomes its opposite positive and any other zone the opposite negative, so with signs 0xF0
	 * and 0xD0 the byte 0xF5 becomes 0x35 and 0xD5 becomes 0x75.
	 */
	void switchNumSigns(byte[] byteArray, int byteStartingOffset, int time,
			int byteOffsetBetweenElements, byte positiveSign, byte negativeSign) {
		byte oppositePositiveSign = getOppositeNumSign(positiveSign);

		byte oppositeNegativeSign = getOppositeNumSign(negativeSign);

		int oppositeSignLocation = byteStartingOffset + getLengthInBytes() - 1;

		// Masked to 0 to 255 because 0xF0 as a byte is -16 and would never equal the masked zone.
		int positiveSignAsInt = positiveSign & 0xff;

		for (int i = 0; i < time; i++) {
			if ((byteArray[oppositeSignLocation] & NUM_SIGN_MASK) == positiveSignAsInt) {
				byteArray[oppositeSignLocation] = (byte) ((byteArray[oppositeSignLocation] & NUM_LAST_DIGIT_MASK) | oppositePositiveSign);
			} else {
				byteArray[oppositeSignLocation] = (byte) ((byteArray[oppositeSignLocation] & NUM_LAST_DIGIT_MASK) | oppositeNegativeSign);
			}

			oppositeSignLocation += byteOffsetBetweenElements;
		}
	}

	@Override
	public abstract VGJBigNumber toVGJBigNumber(int offset)
			throws VGJDataFormatException, VGJInvalidIndexException,
			VGJResourceAccessException;
}
