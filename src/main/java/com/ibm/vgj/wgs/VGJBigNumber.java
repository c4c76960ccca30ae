package com.ibm.vgj.wgs;

import java.math.BigDecimal;
import java.math.BigInteger;

/**
 * VGJBigNumber provides an 18-digit precision decimal number. Although we could
 * easily support more digits, the maximum number of decimals supported on
 * windows is an 8 byte signed number such as a dec 18. Since, in order to more
 * easily support the codeless scenario, we support long for the base type, so
 * we must limit the size of the decimal portion of the number to no more than
 * 18 digits.
 * 
 * <p>
 * Note that the way that mathematical operations are performed on the number
 * does NOT change the scale of the number. In other words, 1.0 + 1.0 results in
 * 2.0 (with the decimal portion maintained)
 * 
 */

public class VGJBigNumber {

	/**
	 * The value is _low / 10^_shift; for example _low 12345 with _shift 2 is 123.45.
	 */
	private long _low; // 64 bits of the number
	private int _shift; // # of decimal digits to the right of the decimal
						// point

	public static final long MAX_VALUE = 999999999999999999L;

	public static final long MIN_VALUE = -999999999999999999L;

	public static final int MAX_DIGITS = 18;

	/**
	 * Index i holds 10^i for i from 0 to 18, so any _shift from 0 to 18 can index it directly.
	 */
	private static final long PowersOfTen[] = { 1L, 10L, 100L, 1000L, 10000L,
			100000L, 1000000L, 10000000L, 100000000L, 1000000000L,
			10000000000L, 100000000000L, 1000000000000L, 10000000000000L,
			100000000000000L, 1000000000000000L, 10000000000000000L,
			100000000000000000L, 1000000000000000000L };

	public static final String COPYRIGHT =

	"(C) Copyright Example Corp. 1999, 2004";

	public static final String VERSION =

	"4.5";

	/**
	 * Constructor (uninitialized)
	 */
	public VGJBigNumber() {
		_low = 0;
		_shift = 0;
	}

	/**
	 * Constructor
	 * 
	 * @param num
	 *            input number
	 * @throws VGJBigNumberException
	 *             if the
	 *             input doesn't work
	 */
	public VGJBigNumber(double num) throws VGJBigNumberException {
		this(String.valueOf(num));
	}

	/**
	 * Constructor
	 * 
	 * @param num
	 *            input number
	 */
	public VGJBigNumber(long num) {
		_low = num;
		_shift = 0;
	}

	/**
	 * @param num
	 *            integral portion of number
	 * @param shift
	 *            number of decimal positions
	 * @throws NumberFormatException
	 *             if the
	 *             shift is not valid
	 */
	public VGJBigNumber(long num, int shift) throws NumberFormatException {
		// Shifts above 18 would index past the end of PowersOfTen in the arithmetic methods.
		if (shift < 0 || shift > 18)
			throw new NumberFormatException("Illegal shift! " + shift);

		_low = num;
		_shift = shift;
	}

	/**
	 * Constructor
	 * 
	 * @param num
	 *            input number
	 */
	public VGJBigNumber(VGJBigNumber num) {

		_low = num._low;
		_shift = num._shift;
	}

	/**
	 * Constructor
	 * 
	 * @param num
	 *            input number
	 * @throws VGJBigNumberException
	 *             if the input value will not work
	 * @throws NumberFormatException
	 *             if the input value will not convert to a number
	 */
	public VGJBigNumber(String num) throws VGJBigNumberException,
			NumberFormatException {
		// Goes through the private toBigDecimal(String) so exponent forms such as "1.5E3" are
		// accepted.
		this(toBigDecimal(num));

	}

	/**
	 * Constructor
	 * 
	 * @param num
	 *            input number
	 * @throws VGJBigNumberException
	 *             if the input number is too big or too small
	 */
	public VGJBigNumber(BigDecimal num) throws VGJBigNumberException {

		// Extra decimals are cut, not rounded, so that 0.1234567890123456789 keeps only 18
		// decimals.
		if (num.scale() < 0)
			num = num.setScale(0);

		if (num.scale() > MAX_DIGITS)
			num = num.divide(new BigDecimal(1.0), MAX_DIGITS,
					BigDecimal.ROUND_DOWN);

		// When the unscaled value has more than 18 digits, decimals are dropped to make room for
		// the integer digits. For example 12345678901234.123456 keeps 18 - 14 = 4 decimals and
		// becomes 12345678901234.1234.
		if (num.unscaledValue().compareTo(BigInteger.valueOf(MAX_VALUE)) > 0
				|| num.unscaledValue().compareTo(BigInteger.valueOf(MIN_VALUE)) < 0) {
			// Too many digits to the left of the decimal. Let's lower the
			// precision
			String numString = num.abs().toString();
			int scale = 0;
			int intDigits = numString.indexOf(".");
			// With no '.' or 18 or more integer digits, scale stays 0 and only the integer part is
			// kept, which the checks below may still reject.
			if (intDigits < VGJBigNumber.MAX_DIGITS && intDigits > 0) {
				scale = VGJBigNumber.MAX_DIGITS - intDigits;
			}
			num = num.divide(new BigDecimal(1.0), scale,
					BigDecimal.ROUND_DOWN);
		}

		// These checks still run after the reductions above, so a whole part of more than 18
		// digits ends in an exception instead of wrapping.
		if (num.scale() > MAX_DIGITS)
			throw new VGJBigNumberException("Maximum shift exceeded "
					+ num.scale());

		if (num.unscaledValue().compareTo(BigInteger.valueOf(MAX_VALUE)) > 0)
			throw new VGJBigNumberException(
					"Unscaled value exceeds maximum value "
							+ num.unscaledValue());

		if (num.unscaledValue().compareTo(BigInteger.valueOf(MIN_VALUE)) < 0)
			throw new VGJBigNumberException(
					"Unscaled value exceeds minimum value "
							+ num.unscaledValue());

		// The checks above make the unscaled value fit in a long, so longValue() loses nothing.
		_low = num.unscaledValue().longValue();
		_shift = num.scale();

	}

	/**
	 * Get the absolute value of this number
	 * 
	 * @return the absolute value of this number
	 */
	public VGJBigNumber abs() {
		// Math.abs keeps the sign of Long.MIN_VALUE, but the constructors limit _low to plus or
		// minus MAX_VALUE.
		return new VGJBigNumber(Math.abs(_low), _shift);
	}

	/**
	 * Add another number
	 * 
	 * @param num
	 *            the number to be added
	 * @return the addition result
	 * @throws VGJBigNumberException
	 *             if the result will not fit
	 */
	public VGJBigNumber add(VGJBigNumber num) throws VGJBigNumberException {

		BigDecimal bd1 = toBigDecimal();
		BigDecimal bd2 = num.toBigDecimal();

		// The sum keeps the larger scale of the two operands; for example 1.0 + 1.00 gives 2.00.
		return new VGJBigNumber(bd1.add(bd2));
	}

	/**
	 * Get the smallest integer that is >= to this number
	 * 
	 * @return the smallest integer that is >= to this number
	 */
	public VGJBigNumber ceiling() {

		if (_shift == 0) {
			return new VGJBigNumber(longValue());
		}

		long wholePart;
		long fractPart;

		// Java division truncates toward zero, so for negatives the truncated whole part is
		// already the ceiling. For example -2.5 gives -2.
		wholePart = _low / PowersOfTen[_shift];
		fractPart = _low % PowersOfTen[_shift];

		if (_low < 0)
			return new VGJBigNumber(wholePart);

		if (fractPart == 0)
			return new VGJBigNumber(wholePart);
		else
			return new VGJBigNumber((wholePart + 1));

	}

	/**
	 * Compare with another VGJBigNumber
	 * 
	 * @param index1
	 *            the array index of this (always 0 for scalars)
	 * @param item2
	 *            the other VGJBigNumber.
	 * @param index2
	 *            the array index of item2 (always 0 for scalars)
	 * @param typeOfCompare
	 *            the type of comparison
	 * @return a negative number if this is less, zero if equal, and a positive
	 *         number if this is greater
	 * @throws VGJInvalidIndexException
	 *             if either index is invalid
	 * @throws VGJDataFormatException
	 *             if the data on one of the files is not formatted right
	 * @throws VGJResourceAccessException
	 *             if there was a resource problem
	 */
	public int compareTo(int index1, VGJBigNumber item2, int index2,
			int typeOfCompare) throws VGJInvalidIndexException,
			VGJDataFormatException, VGJResourceAccessException {
		return compareTo(item2);

	}

	/**
	 * Compare to a numeric item
	 * 
	 * @param item2
	 *            the numeric item
	 * @param index2
	 *            the array index of item2
	 * @param typeOfCompare
	 *            type of comparison
	 * @return a negative number if this is less, zero if equal, and a positive
	 *         number if this is greater
	 * @throws VGJInvalidIndexException
	 *             if either index is invalid
	 * @throws VGJDataFormatException
	 *             if either data item is not formatted right
	 * @throws VGJResourceAccessException
	 *             if there was a resource problem
	 */
	public int compareTo(int index1, VGJNumericItem item2, int index2,
			int typeOfCompare) throws VGJInvalidIndexException,
			VGJDataFormatException, VGJResourceAccessException {
		return compareTo(item2.toVGJBigNumber(index2));

	}

	/**
	 * Compare with another number
	 * 
	 * @param num
	 *            the other number
	 * @return 0 if they are equal, -1 if this is smaller, else 1
	 */
	public int compareTo(VGJBigNumber num) {

		BigDecimal bd = toBigDecimal();

		return bd.compareTo(num.toBigDecimal());

	}

	/**
	 * Divide by another number. Note that the result is ALWAYS of full
	 * precision (18 decimals)
	 * 
	 * @param num
	 *            the divisor
	 * @return the division result
	 * @throws VGJBigNumberException
	 *             if the input value will not fit
	 */
	public VGJBigNumber divide(VGJBigNumber num) throws VGJBigNumberException {

		// This check is on the unscaled value; 0.00 has _low 0 and is rejected as well.
		if (num._low == 0L)
			throw new VGJBigNumberException("Divide by zero");

		BigDecimal bd = toBigDecimal();

		// Always 18 decimals, cut rather than rounded; the constructor then drops decimals if the
		// whole part needs the room.
		return new VGJBigNumber(bd
				.divide(num.toBigDecimal(), 18, BigDecimal.ROUND_DOWN));

	}

	/**
	 * Get this number as a double
	 * 
	 * @return this number as a double
	 */
	public double doubleValue() {
		// Goes through double, so values of more than about 15 or 16 digits lose precision.
		return (_low / (double) PowersOfTen[_shift]);
	}

	/**
	 * Check if this number and another number are the same value
	 * 
	 * @param num
	 *            the other number
	 * @return true if the numbers are the same value
	 */
	public boolean equals(VGJBigNumber num) {

		BigDecimal bd = toBigDecimal();

		// Compares by value only, so 2.0 and 2.00 are equal here, as with compareTo.
		return bd.compareTo(num.toBigDecimal()) == 0;
	}

	/**
	 * Get this number as a float
	 * 
	 * @return this number as a float
	 */
	public float floatValue() {
		return (_low / (float) PowersOfTen[_shift]);
	}

	/**
	 * Get the largest integral number smaller the the input number (never
	 * larger than)
	 * 
	 * @return the largest integral number smaller the the input number
	 */
	public VGJBigNumber floor() {

		if (_shift == 0) {
			// Returns this object itself instead of a copy.
			return this;
		}

		long wholePart;
		long fractPart;

		wholePart = _low / PowersOfTen[_shift];
		fractPart = _low % PowersOfTen[_shift];

		// Truncation moves negatives toward zero, so one is subtracted when a fraction remains.
		// For example -2.5 gives -3.
		if (_low < 0) {
			if (fractPart == 0)
				return new VGJBigNumber(wholePart, 0);
			else
				return new VGJBigNumber((wholePart - 1), 0);
		} else
			return new VGJBigNumber(wholePart, 0);
	}

	/**
	 * Get the fractional part of the number as a double
	 * 
	 * @return the fractional part of the number as a double
	 */
	public double fractPart() {

		// For negatives % keeps the sign, so the fraction of -2.5 is -0.5.
		if (_shift > 0)
			return ((_low % PowersOfTen[_shift]) / (double) PowersOfTen[_shift]);
		else
			return 0.0d;

	}

	/**
	 * @return number of digits to the right of the decimal point
	 */
	int getShift() {
		return _shift;
	}

	/**
	 * @return the unscaled value
	 */
	long getShiftedValue() {
		return _low;
	}

	/**
	 * @return the integer portion of this number
	 */
	public long longValue() {

		return _low / PowersOfTen[_shift];
	}

	/**
	 * Get remainder from division. The remainder is the input value minus the
	 * number of times the number can go into the input number, times the number
	 * itself.
	 * 
	 * @param num
	 *            the number that might divide this
	 * @return the remainder
	 * @throws VGJBigNumberException
	 *             if the number will not fit in this format
	 */
	public VGJBigNumber modulus(VGJBigNumber num) throws VGJBigNumberException {

		if (num._low == 0L)
			throw new VGJBigNumberException("Divide by zero!!");

		// The quotient is truncated toward zero, so the remainder takes the sign of this number.
		// For example -7 mod 2 gives -1.
		VGJBigNumber quotient = divide(num);

		quotient._low = quotient._low / PowersOfTen[quotient._shift];
		quotient._shift = 0;

		return this.subtract(quotient.multiply(num));

	}

	/**
	 * Move the decimal point left
	 * 
	 * @param howFar
	 *            how far to move the decimal point
	 * @return the result
	 * @throws VGJBigNumberException
	 *             if the number will not fit this format
	 */
	public VGJBigNumber moveDecimalLeft(int howFar)
			throws VGJBigNumberException {

		// The result can hold at most 18 decimals.
		if (howFar + _shift > 18) {
			throw new VGJBigNumberException("Too many decimal digits");
		}

		else
			return new VGJBigNumber(_low, _shift + howFar);

	}

	/**
	 * Move the decimal point right
	 * 
	 * @param howFar
	 *            how far to go to the right
	 * @return result of the operation
	 * @throws VGJBigNumberException
	 *             if it will not fit this format
	 */
	public VGJBigNumber moveDecimalRight(int howFar)
			throws VGJBigNumberException {

		if (howFar > 18) {
			throw new VGJBigNumberException();
		}

		// If the move goes past the existing decimals, the unscaled value is multiplied up and the
		// scale becomes 0. For example 1.5 moved right by 3 gives 15 * 100 = 1500.
		if (_shift < howFar) {
			int shift = howFar - _shift;
			// Guards against going beyond 18 digits, for positive and negative _low.
			if (_low >= PowersOfTen[18 - shift]
					|| _low <= -PowersOfTen[18 - shift]) {
				throw new VGJBigNumberException();
			}
			return new VGJBigNumber(_low * PowersOfTen[shift], 0);
		} else
			return new VGJBigNumber(_low, _shift - howFar);

	}

	/**
	 * Multiply two numbers
	 * 
	 * @param num
	 *            the other number
	 * @return the result
	 * @throws VGJBigNumberException
	 *             if the result will not fit
	 */
	public VGJBigNumber multiply(VGJBigNumber num) throws VGJBigNumberException {

		BigDecimal d1 = toBigDecimal();
		BigDecimal d2 = num.toBigDecimal();
		BigDecimal result = d1.multiply(d2);
		// The scale of the product is the sum of the scales, and the constructor cuts it back to
		// 18 decimals.
		return new VGJBigNumber(result);
	}

	/**
	 * Get negative of this number
	 * 
	 * @return this number * -1
	 */
	public VGJBigNumber negate() {
		return new VGJBigNumber(-_low, _shift);
	}

	/**
	 * Subtract another number from this number
	 * 
	 * @param num
	 *            the number to subtract from this
	 * @return this minus the input number
	 * @throws VGJBigNumberException
	 *             if the result will not doesn't fit
	 */
	public VGJBigNumber subtract(VGJBigNumber num) throws VGJBigNumberException {

		BigDecimal bd = toBigDecimal();

		return new VGJBigNumber(bd.subtract(num.toBigDecimal()));

	}

	/**
	 * @return this number expressed as a BigDecimal
	 */
	public BigDecimal toBigDecimal() {

		return BigDecimal.valueOf(_low, _shift);

	}

	private static BigDecimal toBigDecimal(String s) {

		BigDecimal bd = null;

		// The exponent is applied with movePointRight, so the value is kept as decimal digits. For
		// example "1.5E-3" becomes 0.0015.
		if (s.indexOf('E') >= 0) {
			bd = new BigDecimal(s.substring(0, s.indexOf('E')));
			bd = bd.movePointRight(new Integer(s.substring(s.indexOf('E') + 1)
					.toString()).intValue());

		} else {
			bd = new BigDecimal(s);
		}

		return bd;
	}

	/**
	 * @return the String representation
	 */
	public String toString() {

		return toBigDecimal().toString();
	}

	/**
	 * Truncate the least significant digits so that the number, combined with
	 * the given high-order part, fits in 18 digits.
	 */
	private void truncate(long high) throws VGJBigNumberException {

		long h = Math.abs(high);

		if (_shift <= 18
				&& (h >= PowersOfTen[_shift] || h == Long.MIN_VALUE))
			throw new VGJBigNumberException();

		int log = 0;

		if (h >= PowersOfTen[18] || h == Long.MIN_VALUE) {
			log = 19;
		} else if (h > 0) {
			for (int i = 1; i <= _shift; i++) {
				if (h < PowersOfTen[i]) {
					log = i;
					break;
				}
			}
		} else
			log = 0;

		if (h > 0 && _shift <= 18) {
			if (high < 0)
				_low = -(Math.abs(_low) / PowersOfTen[log]);
			else
				_low = _low / PowersOfTen[log];

			_low = _low + high * PowersOfTen[18 - log];
			high = 0;
			if (_shift > log) {
				_shift = _shift - log;
			} else {
				_shift = 0;
			}

		} else if (log > 0) {

			int shift = _shift - 18;
			if (log > 18) {
				if (shift <= 0) {
					throw new VGJBigNumberException();
				} else {
					_low = high / 10;
					_shift = shift - 1;
					high = 0;
				}
			} else if (shift > log) {
				high = high * PowersOfTen[18 - shift];
				high = high + _low / PowersOfTen[shift];
				_low = high;
				high = 0;
				_shift = 18;
			} else {
				high = high * PowersOfTen[18 - log];
				high = high + _low / PowersOfTen[log];
				_low = high;
				high = 0;
				_shift = shift + (18 - log);
			}

		} else if (h == 0) {
			if (_shift > 18) {
				_low = _low / PowersOfTen[_shift - 18];
				_shift = 18;
			}
		}

		if (_low == 0)
			_shift = 0;

		if (Math.abs(_low) > MAX_VALUE || _low == Long.MIN_VALUE) {
			throw new VGJBigNumberException();
		}

	}
	
	
	/**
	 * Returns null on overflow, so callers must either know the move fits or check for null.
	 */
	VGJBigNumber unsafeMoveDecimalLeft(int howFar){
		try
		{
			return moveDecimalLeft(howFar);
		}
		catch(VGJBigNumberException e){
			return null;
		}
	}
	
	VGJBigNumber unsafeMoveDecimalRight(int howFar){
		try
		{
			return moveDecimalRight(howFar);
		}
		catch(VGJBigNumberException e){
			return null;
		}
	}
	
	/**
	 * Returns null only for VGJBigNumberException. A NumberFormatException, for example from NaN
	 * or Infinity, is still thrown.
	 */
	static VGJBigNumber unsafeValueOf(double num){
		try
		{
			return new VGJBigNumber(num);
		}
		catch(VGJBigNumberException e){
			return null;
		}
	}
	
	/**
	 * Returns null when the string cannot be parsed or does not fit.
	 */
	static VGJBigNumber unsafeValueOf(String num){
		try
		{
			return new VGJBigNumber(num);
		}
		catch(VGJBigNumberException e){
			return null;
		} catch (NumberFormatException e) {
			return null;
		}
	}

}
