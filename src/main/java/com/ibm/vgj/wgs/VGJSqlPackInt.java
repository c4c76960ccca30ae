/*
 * Tracks a SQL null indicator per occurrence of a packed integer item, a short where -1 means null
 * and 0 means present. itemChanged clears it whenever a value changes, setNull empties an element
 * before marking it null, and assign copies the source indicator after the value. getNullIndicator
 * and setNullIndicator read and write the raw code without an index check.
 */
package com.ibm.vgj.wgs;

public class VGJSqlPackInt
    extends VGJPackInt
    implements VGJSqlItem
{
	public static final String COPYRIGHT = "(C) Copyright IBM Corp. 1999, 2000";
	public static final String VERSION = "4.5";
	private short[] nullIndicator;

    public VGJSqlPackInt(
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

        // Zero-filled by Java, so all iOccurs elements start not null.
        nullIndicator = new short[iOccurs];
    }

    public void assign (
        int                index,
        VGJSqlPackInt      source,
        int                sourceIndex)
        throws VGJDataFormatException,
               VGJInvalidIndexException,
               VGJResourceAccessException,
               VGJUserOverflowException
    {
        super.assign (index, source, sourceIndex);
        // Done after super.assign so that a reset by itemChanged during the value copy cannot
        // replace the copied indicator.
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
		// Clearing null only resets the flag; the stored packed value is left as it was.
		nullIndicator[idx] = 0;
	    }
	} catch (VGJResourceAccessException e) {}
    }

    /**
     * @see VGJSqlItem#setNullIndicator(int, short);
     */
    public void setNullIndicator(int idx, short nullInd)
    {
	// Any short is stored as given, so a positive code can be kept here even though isNull reports
	// true only for -1.
	nullIndicator[idx] = nullInd;
    }
}
