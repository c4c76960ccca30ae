package com.ibm.vgj.wgs;

/**
 * This class represents a BIN 2 integer SQL item with a null
 * indicator for each occurrence.
 *
 *
 * @see com.ibm.vgj.wgs.VGJBin2Int Superclass
 */
public class VGJSqlBin2Int
    extends VGJBin2Int
    implements VGJSqlItem
{
    /*-----------------------------------------------------------------------------*\
     *                                                                             *
     *  ============================ Public Constants =============================  *
     *                                                                             *
    \*-----------------------------------------------------------------------------*/

    public static final String COPYRIGHT =
                                 "(C) Copyright Example Vendor 1999, 2000";
    public static final String VERSION =
                                 "4.5";



    /*-----------------------------------------------------------------------------*\
     *                                                                             *
     *  ========================= Private Instance Fields =========================  *
     *                                                                             *
    \*-----------------------------------------------------------------------------*/

    private short[] nullIndicator;


    /*-----------------------------------------------------------------------------*\
     *                                                                             *
     *  ======================== Public  Instance Methods =========================  *
     *                                                                             *
    \*-----------------------------------------------------------------------------*/


    /**
     * Constructs the item with one null indicator per occurrence.
     *
     * @param  iName String  - item name
     * @param  iApp VGJApp  - the App which contains the item
     * @param  iParent VGJItemContainer  - the object which contains the item
     * @param  iLevel int  - the lexical level of the item (within its container)
     * @param  iOccurs int  - the number of occurrences (1 or more)
     * @param  iOccursOffset int  - the byte offset of the beginning of the item within one array element
     * @param  iPhysicalOffset int  - the byte offset of the start of item within the object which contains the item
     * @param  iLogicalOffset int  - the byte offset of the start of item within the object which contains the item
     */
    public VGJSqlBin2Int (
            String iName,
            VGJApp iApp,
            VGJItemContainer iParent,
            int iLevel,
            int iOccurs,
            int iOccursOffset,
            int iPhysicalOffset,
            int iLogicalOffset
        )
    {

      super(
          iName,
          iApp,
          iParent,
          iLevel,
          iOccurs,
          iOccursOffset,
          iPhysicalOffset,
          iLogicalOffset
         );

      // There is one indicator per occurrence; each starts at 0, which means not null.
      nullIndicator = new short[iOccurs];
    }


    /**
     * Assigns the value and the null indicator of an occurrence
     * of another item to the given occurrence of this item.
     */

    public void assign(int index, VGJSqlBin2Int source, int sourceIndex)
    throws
           VGJDataFormatException,
           VGJInvalidIndexException,
           VGJResourceAccessException,
           VGJUserOverflowException

    {

       super.assign(index, source, sourceIndex);
       // The indicator is copied after the value, because assigning the value calls itemChanged,
       // which clears it.
       this.setNullIndicator(index, source.getNullIndicator(sourceIndex));

    };

  public short getNullIndicator(int idx) {
    return nullIndicator[idx];
  }
/**
 * Tells whether the given occurrence is null.
 *
 * @return  boolean
 *
 * @param idx int
 *
 * @exception com.ibm.vgj.wgs.VGJInvalidIndexException
 */
@Override
public boolean isNull(int idx) throws VGJInvalidIndexException {
  try {
    // A VGJResourceAccessException from checkIndex is swallowed, so an index out of range can
    // still fail with ArrayIndexOutOfBoundsException below.
    checkIndex(idx);
  } catch (VGJResourceAccessException e) {}
  // Only -1 counts as null; other indicator values, such as a truncation length, count as not
  // null.
  if (nullIndicator[idx]==(short)-1)
    return true;
  else
    return false;
}
/**
 * This method is called whenever the item has been changed;
 * a changed item is no longer null.
 */
@Override
protected void itemChanged(int changedIndex) {
  super.itemChanged(changedIndex);
  // Only the indicator of the changedIndex occurrence is cleared.
  nullIndicator[changedIndex] = 0;
}
/**
 * 
 * @param idx int
 * @param isNull boolean
 */
@Override
public void setNull(int idx, boolean isNull) throws VGJInvalidIndexException {  
  try {
    checkIndex(idx);
    if (isNull) {
      // The value is emptied only on the change to null, so an occurrence that is already null is
      // left untouched.
      if (nullIndicator[idx] != (short)(-1)) {
        this.setEmpty();
        nullIndicator[idx] = (short)(-1);
      }
    } else {
      nullIndicator[idx] = 0;
    }
   } catch (VGJResourceAccessException e) {}
}
/**
 * Set the null indicator variable for an SQL null bind.
 *
 * @param idx int
 * @param nullInd short
 */
@Override
public void setNullIndicator(int idx, short nullInd) {
  // There is no index check, so an index out of range throws ArrayIndexOutOfBoundsException.
  nullIndicator[idx] = nullInd;
}
}
