package com.ibm.vgj.wgs;

/**
 * Table used to validate a value against the contents of its first
 * validation column.  This class provides a wrapper to the abstract
 * methods that the individual implementation classes provide.
 *  You cannot implement an EditTable with this class directly;
 * subclasses supply the first validation column and the
 * validateValue methods.
 *
 * 
 */
public abstract class VGJEditTable extends VGJTable
{
	public static final String COPYRIGHT = "(C) Copyright IBM Corp. 1999";
	public static final String VERSION = "4.0";

/*
 * First column in the table definition, set up by setup().
 */
protected VGJDataItem firstValidationCol = null;

/**
 * Basic constructor
 *
 * @param newName the EditTable name ... used for lookups
 * @param pgm the VGJApp parent
 * @param newNumItems number of items in the list
 * @param newRowLen length of a row in bytes
 * @param doKeepAfterUse flag indicates whether to
 * keep the table building elements in memory after build
 * @param newType the table type
 */
protected VGJEditTable(String newName, VGJApp pgm, int newNumItems,
	int newRowLen, boolean doKeepAfterUse, byte newType) {
	super(newName, pgm, newNumItems, newRowLen, doKeepAfterUse, newType);
}

/**
 * Search the table column for a long value.
 * 
 * @param column       	column belonging to the EditTable
 * @param targetVal		long value to verify
 * @return boolean		value indicating whether the column contains the value
 * @exception VGJItemCompareException raised when the column type does
 * not support the comparison
 */
protected final boolean findInColumn(
	VGJDataItem column, 
	long targetVal)
	throws VGJDataFormatException, VGJItemCompareException,
		VGJResourceAccessException {
	// Loading is lazy. setup also fills firstValidationCol, which the type tests below depend on.
	if (!isLoaded()) {
		setup();
	}
	boolean found = false;
	if (column instanceof VGJCha) {
		try {
			VGJCha chaItem = (VGJCha)column;
			// Invalid index and resource errors are swallowed here and leave found false, so a
			// caller cannot tell them apart from a value that is not in the table.
			found = chaItem.contains(0, targetVal, 0);
		} catch (VGJInvalidIndexException inExc) {}
		  catch (VGJResourceAccessException resExc) {}
	} else if (firstValidationCol instanceof VGJNumericItem) {
		try {
			VGJNumericItem numItem = (VGJNumericItem)column;
			found = numItem.contains(0, targetVal);
		} catch (VGJInvalidIndexException inExc) {}
		  catch (VGJResourceAccessException resExc) {}
	} else {
			Object[] subs = {
				super.getName(), column.getName(), "?"
			};
			// This is raised for any column type not handled above, and the third substitution is
			// always "?".
			throw new VGJItemCompareException(this, "VGJ0320E", subs);
	}			
	return found;
}

/**
 * Search the table for a VGJBigNumber value.
 * 
 *
 * @param column column object to search
 * @param targetVal VGJBigNumber value to try to find
 * @return boolean value indicating whether table contains the targetVal
 * @exception VGJItemCompareException raised when the first validation
 * column is not numeric
 *
 */
protected final boolean findInColumn(
	VGJDataItem column, 
	VGJBigNumber targetVal)
	throws VGJDataFormatException, VGJItemCompareException,
		VGJResourceAccessException {
	if (!isLoaded()) {
		setup();
	}
	boolean found = false;
	// Only a numeric first validation column accepts a VGJBigNumber; any other type raises
	// VGJ0320E.
	if (firstValidationCol instanceof VGJNumericItem) {
		try {
			VGJNumericItem numItem = (VGJNumericItem)column;
			found = numItem.contains(0, targetVal);
		} catch (VGJInvalidIndexException inExc) {}
		  catch (VGJResourceAccessException resExc) {}
		return found;
	} else  {
		Object[] subs = {
			super.getName(), column.getName(), "?"
		};
		throw new VGJItemCompareException(this, "VGJ0320E", subs);
	}
}

/**
 * Search the table for a value within
 * a string.
 * 
 *
 * @param column column being tested
 * @param targetVal Java String representation of the value to try to
 * find in the table
 * @return boolean value of a contains
 *
 * @exception VGJItemCompareException raised if the first validation
 * column is neither a character nor a VGJNumInt column
 */
protected final boolean findInColumn(
	VGJDataItem column, 
	String targetVal)
	throws VGJDataFormatException, VGJItemCompareException,
		VGJResourceAccessException {
	if (!isLoaded()) {
		setup();
	}
	boolean found = false;
	// Character and VGJNumInt first columns accept a String; other types raise VGJ0320E.
	if (firstValidationCol instanceof VGJChaItem) {
		try { 
			VGJChaItem chaItem = (VGJChaItem)column;
			found = chaItem.contains(0, targetVal);
	   	} catch (VGJInvalidIndexException inExc) {}
		  catch (VGJResourceAccessException resExc) {}
	} else if (firstValidationCol instanceof VGJNumInt) {
	   try { 
		VGJNumInt numItem = (VGJNumInt)column;
		found = numItem.contains(0, targetVal);
		} catch (VGJInvalidIndexException inExc) {}
		  catch (VGJResourceAccessException resExc) {}
	} else {
			Object[] subs = {
				super.getName(), column.getName(), "?"
			};
			throw new VGJItemCompareException(this, "VGJ0320E", subs);
	}			
	return found;
}

/**
 * Obtain the first column of validation.  (Impl)
 *
 */
public abstract VGJDataItem getFirstValidationColumn();

/**
 * (Impl) Doesn't have much to do beyond getting the first validation column.
 */
public void setup()
	throws VGJResourceAccessException {
	// The base setup runs first, so getFirstValidationColumn is only asked after the table itself
	// has been set up.
	super.setup();
	firstValidationCol = getFirstValidationColumn();
}

/**
 * (Impl) toString method.  Simply prints the first column name then
 * issues a call to the superclass.
 *
 */
public String toString() {
	StringBuffer strb =
		new StringBuffer("[VGJEditTable] firstValidationCol=");
	// This requires setup to have run. Before that, firstValidationCol is null and this line
	// throws NullPointerException.
	strb.append(firstValidationCol.getName());
	strb.append("\n");
	strb.append(super.toString());
	return strb.toString();		
}

/**
 * Check to see if a value is contained in the set.
 * 
 *
 * @return boolean
 * @param value long value
 */
public abstract boolean validateValue(long value)
	throws VGJDataFormatException, VGJItemCompareException,
		VGJResourceAccessException;

/**
 * Check to see if a value is contained in the set.
 * 
 *
 * @return boolean
 * @param value VGJBigNumber value
 */
public abstract boolean validateValue(VGJBigNumber value)
	throws VGJDataFormatException, VGJItemCompareException,
		VGJResourceAccessException;

/**
 * Check to see if a value is contained in the set.
 * 
 *
 * @return boolean
 * @param value String value
 */
public abstract boolean validateValue(String value)
	throws VGJDataFormatException, VGJItemCompareException,
		VGJResourceAccessException;
}
