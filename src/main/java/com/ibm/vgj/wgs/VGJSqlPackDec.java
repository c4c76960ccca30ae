package com.ibm.vgj.wgs;

/**
 *
 *
 * Type:  VGJSqlPackDec class
 *
 * Description:
 * ------------------------
 *
 *  This class contains the methods necessary to manipulate an 
 *  array decimal field in Java.
 */
public class VGJSqlPackDec
    extends VGJPackDec
    implements VGJSqlItem
{
	/**
	 * SQL packed decimal item with one null indicator per occurrence.
	 */
	public static final String COPYRIGHT = "(C) Copyright IBM Corp. 1999, 2000";
	public static final String VERSION = "4.5";
	private short[] nullIndicator;

    public VGJSqlPackDec(
        String iName,
        VGJApp iApp,
        VGJItemContainer iParent,
        int iLevel,
        int iOccurs,
        int iOccursOffset,
        int iPhysicalOffset,
        int iLogicalOffset,
	int iLength,
	int iDecimals)
    {
        super(iName, iApp, iParent, iLevel, iOccurs,
              iOccursOffset,
              iPhysicalOffset,
              iLogicalOffset,
	      iLength,
	      iDecimals);

        // Every occurrence starts with indicator 0, meaning not null.
        nullIndicator = new short[iOccurs];
    }

    public void assign (
        int                index,
        VGJSqlPackDec      source,
        int                sourceIndex)
        throws VGJDataFormatException,
               VGJInvalidIndexException,
               VGJResourceAccessException,
               VGJUserOverflowException
    {
        // The value copy may throw a format or overflow exception before the indicator is copied,
        // leaving the target's indicator unchanged.
        super.assign (index, source, sourceIndex);
        setNullIndicator (index, source.getNullIndicator (sourceIndex));
    }

    public short getNullIndicator(int occurence)
    {
        return (nullIndicator[occurence]);
    }

    /**
     * Returns whether the element was set to null.
     * @param idx        index
     * @returns boolean
     */
    public boolean isNull(int idx)
	throws VGJInvalidIndexException
    {
	// Swallows resource access failures; an invalid index still throws.
	try { checkIndex(idx); } catch (VGJResourceAccessException e) {}

	// Only -1 is null.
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
	// After any value change the element is not null.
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
		    // Cleared to empty only on the change into null.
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
	// Unchecked raw store; an out-of-range index throws ArrayIndexOutOfBoundsException.
	nullIndicator[idx] = nullInd;
    }
}
