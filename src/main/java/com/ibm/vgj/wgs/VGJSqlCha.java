package com.ibm.vgj.wgs;

/**
 * SQL character item: one null indicator per occurrence plus an actual length that starts at the
 * declared length.
 */
public class VGJSqlCha
    extends VGJCha
    implements VGJSqlItem
{
	public static final String COPYRIGHT = "(C) Copyright IBM Corp. 1999, 2000";
	public static final String VERSION = "4.5";
	private short[] nullIndicator;
	private int actualLength;
	
	public VGJSqlCha(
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
        super(iName, iApp, iParent, iLevel, iOccurs,
              iOccursOffset,
              iPhysicalOffset,
              iLogicalOffset,
		      iLength);

        // Actual length begins equal to the declared length and changes only through
        // setActualLength.
        setActualLength(iLength);
        nullIndicator = new short[iOccurs];

        // Redundant with Java's zero fill, but states the rule that every occurrence starts not
        // null.
        for (int i = 0; i < iOccurs; i++)
        {
	    nullIndicator[i] = 0;
	}
    }

    public void assign (
        int                index,
        VGJSqlCha          source,
        int                sourceIndex)
        throws VGJInvalidIndexException,
               VGJResourceAccessException 
    {
        // Value first, indicator second, because the value change clears the null state and the
        // copied indicator must win.
        super.assign (index, source, sourceIndex);
	setNullIndicator (index, source.getNullIndicator (sourceIndex));
    }

    /**
     * Returns the actual length.
     * @return int
     */
    public int getActualLength()
    {
        return actualLength;
    }

    public short getNullIndicator(int idx)
    {
        return nullIndicator[idx];
    }

    /**
     * Returns whether the element was set to null.
     * @param idx        index
     * @returns boolean
     */
    public boolean isNull(int idx)
	throws VGJInvalidIndexException
    {
	// Resource access failures are ignored; only an invalid index propagates.
	try { checkIndex(idx); } catch (VGJResourceAccessException e) {}

	if (nullIndicator[idx] == -1)
	    return true;
	else
	    return false;
    }

    /**
     * Returns whether the element was set to be truncated.
     * @param idx        index
     * @returns boolean
     */
    public boolean isTrunc(int idx)
	throws VGJInvalidIndexException
    {
	try { checkIndex(idx); } catch (VGJResourceAccessException e) {}

	// A positive indicator marks truncation, -1 marks null and 0 marks neither, so isNull and
	// isTrunc never both return true.
	if (nullIndicator[idx] > 0)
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
	// Any value change, including truncation recovery, resets the indicator to 0.
	nullIndicator[changedFrom] = 0;
    }

    /**
     * Sets the actual length.
     * @param len The actual length to set
     */
    public void setActualLength(int len)
    {
        actualLength = len;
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
		    // Emptied only when entering the null state, so repeated calls do not touch the value.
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
	// Stores the raw indicator unchecked; -1 reads back as null and a positive value as truncated.
	nullIndicator[idx] = nullInd;
    }
}
