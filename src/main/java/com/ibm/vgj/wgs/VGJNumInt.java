package com.ibm.vgj.wgs;

/**
 * Handles the Java runtime support for a NUMI data item.
 *
 */
public class VGJNumInt extends VGJNumIntItem
{
	public static final String COPYRIGHT =
			"(C) Copyright IBM Corp. 1999, 2000";
	
	public static final String VERSION = "4.5";
			
/**
 * Creates a new VGJNumInt instance with basic properties.
 * All other attributes must be set prior to use.
 * @param iName name of NUMI data item
 * @param iApp the running application
 * @param iParent the parent form, array, or record
 * @param iLevel 0 for a form-level item, 1 or greater for a record-level item
 * @param iOccurs number of elements
 * @param iOccursOffset offset index for arrays (0 is default)
 * @param iPhysicalOffset byte offset of this data item in the enclosing data structure
 * @param iLogicalOffset logical offset (not offset of current element) (should be 0 for File Only items)
 * @param iLength length of data item in digits
 */
public VGJNumInt(
	String iName,
	VGJApp iApp,
	VGJItemContainer iParent,
	int iLevel,
	int iOccurs,
	int iOccursOffset,
	int iPhysicalOffset,
	int iLogicalOffset,
	int iLength)
{
	super(iName, iApp, iParent, iLevel, iOccurs, iOccursOffset, iPhysicalOffset, iLogicalOffset, iLength);
	if (IS_ASCII)
		positiveSign = (byte) 0x30; // '0'
	else
		positiveSign = (byte) 0xf0;
}

/**
 * Sets the value of one element.
 * @param index index of the element to set
 * @param source item holding the value to assign
 * @param sourceIndex index of the source element
 * @exception VGJInvalidIndexException
 *            the supplied index is beyond the associated occurs
 * @exception VGJItemAssignmentException
 *            if call is invalid for this data item
 * @exception VGJResourceAccessException
 *            attempt to access data has failed (e.g. file descriptor may not be open)
 */
public void assign(
	int index, VGJCha source, int sourceIndex)
	throws
		VGJInvalidIndexException, VGJItemAssignmentException,
		VGJResourceAccessException
{
	checkIndex(index);
	source.checkIndex(sourceIndex);
	try
	{
		// The source is read with this item's length, so values that fit cannot overflow.
		assign(index, source.longValue(sourceIndex, getLength()));
	}
	catch (VGJConversionException vce)
	{
		throw new VGJItemAssignmentException(
			this,
			"VGJ0113E",
			new Object[] {getQualifiedName(), source.getQualifiedName(), source.toString(sourceIndex)});
	}
	catch (VGJUserOverflowException oe)
	{
		// should not get here -- all NUMI values can be contained in NUMI
	}
}

/**
 * Sets the value of one element.
 * @param index index of the element to set
 * @param value value to assign
 * @exception VGJInvalidIndexException
 *            the supplied index is beyond the associated occurs
 * @exception VGJItemAssignmentException
 *            if call is invalid for this data item
 * @exception VGJResourceAccessException
 *            attempt to access data has failed (e.g. file descriptor may not be open)
 */
public void assign(
	int index, String value)
	throws
		VGJInvalidIndexException, VGJItemAssignmentException,
		VGJResourceAccessException
{
	checkIndex(index);
	char decimalSymbol = getApp().getRunUnit().getLocalizedText().getDecimalSymbol();
	try
	{
		assign(index, VGJCha.longValue(value, getLength(), decimalSymbol));
	}
	catch (NumberFormatException nfe)
	{
		throw new VGJItemAssignmentException(
			this,
			"VGJ0112E",
			new Object[] {getQualifiedName(), value});
	}
	catch (VGJUserOverflowException oe)
	{
		// should not get here -- all NUMI values (which in this case are longs)
		// can be contained in the original assign()
	}
}

/**
 * Sets the value of one element; the extra argument is ignored.
 */
public void assign(
	int index, String value, int keepLengthFlag)
	throws
		VGJInvalidIndexException, VGJItemAssignmentException,
		VGJResourceAccessException
{
	assign(index, value);
}

/**
 * Compares this element's value to another value.
 * @param compType see {@link #compareTo(int, String, int)} for details
 *
 * @exception VGJInvalidIndexException
 *            the supplied index is beyond the associated occurs
 * @exception VGJResourceAccessException
 *            attempt to access data has failed (e.g. file descriptor may not be opened)
 */
public int compareTo(
	int index, VGJCha value, int valueIndex, int compType)
	throws
		VGJInvalidIndexException, VGJResourceAccessException
{
	checkIndex(index);
	value.checkIndex(valueIndex);
	if (! value.isValidNumeric(valueIndex))
	{
		// A non-numeric value cannot be compared, so the comparison type alone decides: types 1, 3
		// and 5 give greater, type 2 equal, all others less.
		switch (compType)
		{
			case 1:
			case 3:
			case 5:
				return 1;
			case 2:
				return 0;
			default:
				return -1;
		}
	}
	else
	{
		// Comparison is byte by byte on the stored digits, not by numeric value.
		return VGJUtil.compareByteArrays(toByteArray(index), value.getData(valueIndex));
	}
}

/**
 * Compares this element's value to another value.
 * @param compType comparison type; decides the result when the value is not numeric
 * @exception VGJInvalidIndexException
 *            the supplied index is beyond the associated occurs
 * @exception VGJResourceAccessException
 *            attempt to access data has failed (e.g. file descriptor may not be opened)
 */
public int compareTo(
	int index, String value, int compType)
	throws
		VGJInvalidIndexException, VGJResourceAccessException
{
	checkIndex(index);
	char decimalSymbol = getApp().getRunUnit().getLocalizedText().getDecimalSymbol();
	if (! VGJCha.isValidNumeric(value, decimalSymbol))
	{
		switch (compType)
		{
			case 1:
			case 3:
			case 5:
				return 1;
			case 2:
				return 0;
			default:
				return -1;
		}
	}
	else
	{
		return VGJUtil.compareByteArrays(toByteArray(index), value.getBytes());
	}
}

/**
 * Compares this element's value to another value.
 * @param keepLengthFlag ignored
 * @param compType see {@link #compareTo(int, String, int)} for details
 * @exception VGJInvalidIndexException
 *            the supplied index is beyond the associated occurs
 * @exception VGJResourceAccessException
 *            attempt to access data has failed (e.g. file descriptor may not be opened)
 */
public int compareTo(
	int index, String value, int keepLengthFlag, int compType)
	throws
		VGJInvalidIndexException, VGJResourceAccessException
{
	return compareTo(index, value, compType);
}

/**
 * Returns whether the current formatted (i.e. input) value of one element contains another.
 * @param source name of the element whose value is searched for
 * @exception VGJInvalidIndexException
 *            the supplied index is beyond the associated occurs
 * @exception VGJResourceAccessException
 *            attempt to access data has failed (e.g. file descriptor may not be opened)
 */
public boolean contains(
	int startIndex, VGJCha source, int sourceIndex)
	throws
		VGJInvalidIndexException, VGJResourceAccessException
{
	try
	{
		VGJApp app = getApp();
		int limit = getOccurs();
		// The search starts at startIndex and records the one-based position of the first match,
		// or 0 when none is found.
		for (int i=startIndex; i<limit; i++)
		{
			if (compareTo(i, source, sourceIndex, 1) == 0)
			{
				app.EZETST.assign(0, i+1);
				return true;
			}
		}
		app.EZETST.assign(0, 0L);
		return false;
	}
	catch (VGJUserOverflowException uoe)
	{
		// should not get here
	}
	return false;
}

/**
 * Returns whether the current formatted (i.e. input) value of one element contains another.
 * @param value value to search for
 * @exception VGJInvalidIndexException
 *            the supplied index is beyond the associated occurs
 * @exception VGJResourceAccessException
 *            attempt to access data has failed (e.g. file descriptor may not be opened)
 */
public boolean contains(
	int startIndex, String value)
	throws
		VGJInvalidIndexException, VGJResourceAccessException
{
	VGJApp app = getApp();
	try
	{
		int limit = getOccurs();
		for (int i=startIndex; i<limit; i++)
		{
			if (compareTo(i, value, 1) == 0)
			{
				app.EZETST.assign(0, i+1);
				return true;
			}
		}
		app.EZETST.assign(0, 0L);
		return false;
	}
	catch (VGJUserOverflowException uoe)
	{
		// should not get here
	}
	return false;
}

/**
 * Returns whether the current formatted (i.e. input) value of one element contains another.
 * @param value value to search for
 * @param dummy arbitrary value
 * @exception VGJInvalidIndexException
 *            the supplied index is beyond the associated occurs
 * @exception VGJResourceAccessException
 *            attempt to access data has failed (e.g. file descriptor may not be opened)
 */
public boolean contains(
	int startIndex, String value, int dummy)
	throws
		VGJInvalidIndexException, VGJResourceAccessException
{
	return contains(startIndex, value);
}

public byte getCSOType()
{
	return 6;
}

public int getType()
{
	// This type number differs from the NUM item's 31.
	return 30;
}

char[] toCharArray(int index)
	throws VGJInvalidIndexException, VGJResourceAccessException
{
	byte[] rawBytes = toByteArray(index);
	char[] chars = DIGIT_CONVERTER.convertBytes(rawBytes);
	int lastIndex = rawBytes.length-1;
	// A negative last byte does not map to a digit, so its character is taken from the raw byte
	// instead.
	if ((byte) (rawBytes[lastIndex] & 0xf0) == NEGATIVE_SIGN)
		chars[lastIndex] = new String(rawBytes, lastIndex,1).charAt(0);
	return chars;
}

/**
 * {@inheritDoc}
 */
public boolean validForAssignment(String value)
{
	char decimalSymbol = getApp().getRunUnit().getLocalizedText().getDecimalSymbol();
	return VGJCha.isValidNumeric(value, decimalSymbol);
}

} // End VGJNumInt
