/*
 * Keeps a SQL null indicator for each occurrence of a 4-byte binary integer item, where -1 means
 * null and 0 means a value is present. Any value change that reaches itemChanged resets the
 * indicator to 0, and setNull empties the element before marking it -1. assign copies the value
 * and then the indicator, so a null survives a copy.
 */
package com.ibm.vgj.wgs;

public class VGJSqlBin4Int
    extends VGJBin4Int
    implements VGJSqlItem
{
	public static final String COPYRIGHT = "(C) Copyright IBM Corp. 1999, 2000";
	public static final String VERSION = "4.5";
	private short[] nullIndicator;

    public VGJSqlBin4Int(
        String iName,
        VGJApp iApp,
        VGJItemContainer iParent,
        int iLevel,
        int iOccurs,
        int iOccursOffset,
        int iPhysicalOffset,
        int iLogicalOffset)
    {
        super(iName, iApp, iParent, iLevel, iOccurs,
              iOccursOffset,
              iPhysicalOffset,
              iLogicalOffset);

        // Java zero-fills the new array, so each of the iOccurs elements starts out not null.
        nullIndicator = new short[iOccurs];
    }

    public void assign (
        int                index,
        VGJSqlBin4Int      source,
        int                sourceIndex)
        throws VGJDataFormatException,
               VGJInvalidIndexException,
               VGJResourceAccessException,
               VGJUserOverflowException
    {
        super.assign (index, source, sourceIndex);
        // Copied after super.assign, so a reset by itemChanged during the value copy cannot wipe
        // it; a source at -1 leaves the target at -1.
        setNullIndicator (index, source.getNullIndicator (sourceIndex));
    }

    public short getNullIndicator(int idx)
    {
        return (nullIndicator[idx]);
    }

    /**
     * Returns whether the element was set to null.
     * @param idx        index
     * @returns boolean
     */
    public boolean isNull(int idx)
	throws VGJInvalidIndexException
    {
	// Only an invalid index escapes here; a resource access failure is ignored and the indicator
	// is read anyway.
	try { checkIndex(idx); } catch (VGJResourceAccessException e) {}

	if (nullIndicator[idx] == -1)
	    return true;
	else
	    return false;
    }

    /**
     * Any change to the value clears the null state.
     */
    protected void itemChanged(int changedFrom)
    {
	super.itemChanged(changedFrom);
	nullIndicator[changedFrom] = 0;
    }

    /**
     * Sets the element to null or non-null
     * @param idx index
     * @param isNull whether element is null
     */
    public void setNull(int idx, boolean isNull)
	throws VGJInvalidIndexException
    {
	try
	{
	    checkIndex(idx);

	    if (isNull)
	    {
		if (nullIndicator[idx] != -1)
		{
		    setEmpty();
		    nullIndicator[idx] = -1;
		}
	    }
	    else
	    {
		nullIndicator[idx] = 0;
	    }
	} catch (VGJResourceAccessException e) {}
    }

    /**
     * @see VGJSqlItem#setNullIndicator(int, short);
     */
    public void setNullIndicator(int idx, short nullInd)
    {
	nullIndicator[idx] = nullInd;
    }
}
