/*
 * Adds a per-occurrence SQL null indicator to a hex item, a short per element where -1 means null
 * and 0 means present. Value changes reported through itemChanged clear the indicator for that
 * occurrence, setNull empties an element before flagging it, and assign carries the source's
 * indicator along with its value.
 */
package com.ibm.vgj.wgs;

public class VGJSqlHex
    extends VGJHex
    implements VGJSqlItem
{
	public static final String COPYRIGHT = "(C) Copyright IBM Corp. 1999, 2000";
	public static final String VERSION = "4.5";
	private short[] nullIndicator;

    public VGJSqlHex(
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

        // One indicator per occurrence, zero-filled by Java, so every element begins not null.
        nullIndicator = new short[iOccurs];
    }

    public void assign (
        int                index,
        VGJSqlHex          source,
        int                sourceIndex)
        throws VGJInvalidIndexException,
               VGJResourceAccessException 
    {
        super.assign (index, source, sourceIndex);
        setNullIndicator (index, source.getNullIndicator (sourceIndex));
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
	// changedFrom is used as the occurrence index, so a change to element 2 clears only
	// nullIndicator[2].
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
		    // Written after setEmpty so that any zeroing by itemChanged while emptying is
		    // overwritten; an element already at -1 skips both steps.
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
