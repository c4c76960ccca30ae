package com.ibm.vgj.wgs;

/**
 * This class provides a repository for the EZE functions, each
 * function being implemented as defined by VG.  The functions are
 * static and the class is not instantiated.
 *
 */
public final class VGJEze
{
	public static final String COPYRIGHT = "(C) Copyright IBM Corp. 1999, 2000";
	public static final String VERSION = "4.5";

/*
 * Not instantiatable.
 */
private VGJEze() {
}

/**
 * EZEBYTES for a data item: stores the length of the source item in
 * bytes into the target.
 */

public static void EZEBYTES(
	VGJApp app,
	VGJDataItem source,
	VGJBin4Int target,
	int targetIndex)
	throws VGJInvalidIndexException, VGJResourceAccessException {
  // Looks at the declared size of the source data item without taking
  // the contents of the item into consideration.
	target.checkIndex(targetIndex);
	try {
		target.assign(targetIndex, source.getLengthInBytes());
	} catch (VGJUserOverflowException overf) {
		// this should be impossible against long number
	}
	// EZERT8 is reset to eight zeros only when EZEREPLY is set; otherwise it keeps its previous
	// value.
	if (app.EZEREPLYIsTrue()) {
		app.EZERT8.assign(0, "00000000");
	} 
}

/**
 * EZEBYTES for a record: stores the length of the source record in
 * bytes into the target.
 */

public static void EZEBYTES(
	VGJApp app,
	VGJRecord source,
	VGJBin4Int target,
	int targetIndex)
	throws VGJInvalidIndexException, VGJResourceAccessException {
	target.checkIndex(targetIndex);
	try {
		target.assign(targetIndex, source.getLengthInBytes());
	} catch (VGJUserOverflowException overf) {
		// this should be impossible against long number
	}
	if (app.EZEREPLYIsTrue()) {
		app.EZERT8.assign(0, "00000000");
	} 
}

/**
 * Verify a modulo 10 check digit.
 * The source contains the digits followed by the check digit; the
 * length item gives the total number of characters including the
 * check digit.
 *
 * @return 0 if the check digit is correct, 1 otherwise
 * @exception VGJEZEException if the digits are not numeric
 */
public static int EZEC10(
	VGJApp app,
	VGJCha source,
	int sourceIndex,
	VGJNumericItem length,
	int lengthIndex)
	throws VGJEZEException, VGJInvalidIndexException, VGJResourceAccessException {
	source.checkIndex(sourceIndex);
	length.checkIndex(lengthIndex);
	
	int digitCount = 0;
	try {
		// The length includes the check digit. A length of 5 means four digits in chars[0..3] and
		// the check digit in chars[4]. The cast to int truncates the long.
		digitCount = ((int)length.longValue(lengthIndex)) - 1;
	} catch (VGJDataFormatException fmt) {
		// digitCount stays 0, so 1 is returned below
	}

	// EZERT8 is reset before the checks below, so it is zeroed even when 1 is returned or an
	// exception is thrown.
	if (app.EZEREPLYIsTrue()) {
		app.EZERT8.assign(0, "00000000");
	}

	// Lengths of 0 or 1, negative lengths and unreadable lengths all return 1 without looking at
	// the source.
	if (digitCount < 1) {
		return 1;
	}

	// The source must hold at least length characters, or the indexing below throws
	// ArrayIndexOutOfBoundsException.
	char [] chars = source.toCharArray(sourceIndex);
	// Only the digits are checked. The existing check digit may be any character; it simply will
	// not match.
	if (! prefixIsNumeric(chars, digitCount)) {
		Object[] info = {"EZEC10", new String(chars)};
		throw new VGJEZEException(app, "VGJ0215E", info);
	}

	char checkDigit = mod10CheckDigit(chars, digitCount);
	if (checkDigit ==
			 chars[digitCount]) {
		return 0;
	}
	else {
		return 1;
	}
}

/**
 * EZEC11
 * Verify a modulo 11 check digit, as EZEC10 does for modulo 10.
 */
public static int EZEC11(
	VGJApp app,
	VGJCha source,
	int sourceIndex,
	VGJNumericItem length,
	int lengthIndex)
	throws VGJEZEException, VGJInvalidIndexException, VGJResourceAccessException  {
	source.checkIndex(sourceIndex);
	length.checkIndex(lengthIndex);
	
	int digitCount = 0;
	try {
		digitCount = ((int)length.longValue(lengthIndex)) - 1;
	} catch (VGJDataFormatException fmt) {
		// digitCount stays 0, so 1 is returned below
	}

	if (app.EZEREPLYIsTrue()) {
		app.EZERT8.assign(0, "00000000");
	}

	if (digitCount < 1) {
		return 1;
	}

	char [] chars = source.toCharArray(sourceIndex);
	if (! prefixIsNumeric(chars, digitCount)) {
		Object[] info = {"EZEC11", new String(chars)};
		throw new VGJEZEException(app, "VGJ0215E", info);
	}

	char checkDigit = mod11CheckDigit(chars, digitCount);
	if (checkDigit ==
			 chars[digitCount]) {
		return 0;
	}
	else {
		return 1;
	}
}

/**
 * EZEG10
 * Process is almost the same as EZEC10, except that the computed
 * check digit is stored back into the original source
 * 
 */
public static int EZEG10(
	VGJApp app,
	VGJCha source,
	int sourceIndex,
	VGJNumericItem length,
	int lengthIndex)
	throws VGJEZEException, VGJInvalidIndexException, VGJResourceAccessException {
	source.checkIndex(sourceIndex);
	length.checkIndex(lengthIndex);
	int digitCount = 0;
	try {
		digitCount = ((int)length.longValue(lengthIndex)) - 1;
	} catch (VGJDataFormatException fmt) {
		// digitCount stays 0, so 1 is returned below
	}

	if (app.EZEREPLYIsTrue()) {
		app.EZERT8.assign(0, "00000000");
	}

	if (digitCount < 1) {
		return 1;
	}

	char[] chars = source.toCharArray(sourceIndex);

	if (! prefixIsNumeric(chars, digitCount)) {
		Object[] info = {"EZEG10", new String(chars)};
		throw new VGJEZEException(app, "VGJ0215E", info);
	}

	char checkDigit = mod10CheckDigit(chars, digitCount);
	// This overwrites the character after the digits, and the whole character array, including any
	// characters past it, is written back.
	chars[digitCount] = checkDigit;
	source.setData(sourceIndex, source.charsToBytes(chars));
	return 0;
}

/**
 * EZEG11
 * Same as EZEG10 with a modulo 11 check digit.
 */
public static int EZEG11(
	VGJApp app,
	VGJCha source,
	int sourceIndex,
	VGJNumericItem length,
	int lengthIndex)
	throws VGJEZEException, VGJInvalidIndexException, VGJResourceAccessException {
	source.checkIndex(sourceIndex);
	length.checkIndex(lengthIndex);
	
	int digitCount = 0;
	try {
		digitCount = ((int)length.longValue(lengthIndex)) - 1;
	} catch (VGJDataFormatException fmt) {
		// digitCount stays 0, so 1 is returned below
	}

	if (app.EZEREPLYIsTrue()) {
		app.EZERT8.assign(0, "00000000");
	}

	if (digitCount < 1) {
		return 1;
	}

	char [] chars = source.toCharArray(sourceIndex);
	if (! prefixIsNumeric(chars, digitCount)) {
		Object[] info = {"EZEG11", new String(chars)};
		throw new VGJEZEException(app, "VGJ0215E", info);
	}

	char checkDigit = mod11CheckDigit(chars, digitCount);
	chars[digitCount] = checkDigit;
	source.setData(sourceIndex, source.charsToBytes(chars));
	return 0;
}

/**
 * Return the current time of day.
 */

public static String EZETIM()
{
	return VGJUtil.getCurrentTime();
}

/**
 * Accepts a wait time in hundredths of a second and sleeps the
 * current thread for that long.  A negative wait time is ignored.
 */

public static void EZEWAIT(long waitTime) {
	try {
		// Hundredths of a second become milliseconds, so 150 waits 1500 ms. A negative value makes
		// sleep throw IllegalArgumentException, which is ignored. An interrupt ends the wait early
		// and leaves the interrupt status cleared.
		Thread.sleep(waitTime * 10);
	} catch (IllegalArgumentException excneg) {
	} catch (InterruptedException intex) {
	}
}


/**
 * mod10CheckDigit
 * Compute the modulo 10 check digit of the first digits characters.
 *
 */
public static char mod10CheckDigit(char[] source, int digits) {
	int tindex = digits - 1;      // target index
	int sum = 0;         //  first sum
	int tempres = 0;     //  multiplied result
	int count = digits;  // initial count
	char res;
	// The digits are taken from the right: the rightmost is doubled, the next is added unchanged,
	// and so on. A doubled value of 10 or more loses 9, so 7 gives 14 and then 5. For "12", 2*2 =
	// 4 plus 1 = 5, so the check digit is '5'.
	while (count > 0) {
		tempres = (source[tindex] - (byte)'0') * 2;	
    	tindex--;
    	count--;
    	if (tempres >= 10)
      		tempres -= 9;
    	sum += tempres;

    	if (count > 0) {
	    	sum += (source[tindex] - (byte) '0');
	    	tindex--;
	    	count--;
		}
  	}

  	// A sum that is a multiple of 10 gives diff 10, which becomes '0'.
  	int diff = 10 - (sum % 10);

  	if (diff == 10)
    	res = '0';
  	else
    	res = (char)(diff + (byte)'0');

	return res;
}

/**
 * mod11CheckDigit
 * Compute the modulo 11 check digit of the first digits characters.
 */
public static char mod11CheckDigit(char[] source, int digits) {
	int tindex = digits - 1;      // target index
	int sum = 0;         //  first sum
	int tempres = 0;     //  multiplied result
	int count = digits;  // initial count
	char res;
	byte multiplier = 2;
	// Weights 2 to 7 repeat from the rightmost digit. For "12", 2*2 + 1*3 = 7, and 11 - 7 = 4
	// gives '4'.
	while (count > 0) {
		if (multiplier > 7)
			multiplier = 2;
		tempres = (source[tindex] - (byte)'0') * multiplier;	
    	tindex--;
    	count--;
    	sum += tempres;
    	multiplier++;
  	}

	//if the remainder is 0 or 1, return '0'
  	int diff = sum % 11;

  	// Other remainders give 11 - diff in the range 2 to 9, which is always a single digit.
  	if (diff == 0 || diff == 1)
    	res = '0';
  	else
    	res = (char)(11 - diff + (byte)'0');

	return res;
}

/**
 * prefixIsNumeric
 * Determine whether the first size characters are 0-9
 *
 */
public static boolean prefixIsNumeric(char[] source, int size) {
	boolean isNum = true;
	int index = 0;
	// A size of 0 returns true. Only the ASCII characters '0' to '9' count as digits.
	while (isNum && index < size) {
		if (source[index] < '0' ||
			source[index] > '9')
			isNum = false;
		index++;
	}
	return isNum;
}
} // from class
