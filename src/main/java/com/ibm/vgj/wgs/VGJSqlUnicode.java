package com.ibm.vgj.wgs;

public class VGJSqlUnicode
    extends VGJUnicode
    implements VGJSqlItem
{
	public static final String COPYRIGHT = "(C) Copyright IBM Corp. 1999, 2000";
	public static final String VERSION = "4.5";
	private short[] nullIndicator;
	private int actualLength;

    public VGJSqlUnicode(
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

        setActualLength(iLength);
        nullIndicator = new short[iOccurs];
    }

    public void assign (
        int                index,
        VGJSqlUnicode      source,
        int                sourceIndex)
        throws VGJInvalidIndexException,
               VGJResourceAccessException 
    {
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
