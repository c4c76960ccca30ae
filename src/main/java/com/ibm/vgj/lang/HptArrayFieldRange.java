/*
 * Presents the elements start through stop of a nested array field as a separate array whose
 * indexes begin at zero. The single-element accessors and the row operations add start to the
 * caller's index and hand the call to the wrapped field. The whole-array getters and setters
 * instead read and write the shared data object directly at start+i, and each setter then marks
 * the wrapped field modified and signals a change. When the wrapped field reports a data change,
 * hptPartDataChanged passes it on to this range's own listeners.
 */
package com.ibm.vgj.lang;

import com.ibm.vgj.wgs.VGJBigNumber;
import com.ibm.vgj.wgs.VGJChaItem;
import com.ibm.vgj.wgs.VGJDataItem;
import com.ibm.vgj.wgs.VGJNumericItem;

/**
 * A HptArrayFieldRange is a range nested within a HptArrayField.
 * It defines the field bounds for a continuous range of values within
 * the nested field.  It enables accessing the data in this range starting
 * at zero.
 */
public class HptArrayFieldRange extends HptArrayField implements HptPartDataChangedListener
{
//----------------------------------------
// DEFINES, CONSTANTS, STATICS
//----------------------------------------

/**
 * This is copyright information.
 */
public static final String COPYRIGHT =  "(C) Copyright IBM Corp. 1999";

//----------------------------------------
// MEMBER VARIABLES 
//----------------------------------------

public int start;
/**
 * Inclusive upper bound, so the range spans stop-start+1 elements. For example, start 3 and stop 7
 * give five elements, 3 to 7.
 */
public int stop;
/**
 * The wrapped array field that every index-shifted call goes to.
 */
public HptArrayField field;
//----------------------------------------
public HptArrayFieldRange( HptArrayField arrayField,
                           int           aStart,
                           int           aStop )
//----------------------------------------
{
  field = arrayField;
  start = aStart;
  stop  = aStop;
  // These inherited members are copied from the wrapped field once, here, so inherited code and
  // dataObject() work on the same storage as that field. They are not refreshed if setField later
  // points the range at another field.
  name = field.name;
  allFields = field.allFields;
  fields = field.fields;
  modified = field.modified;
  container = field.container;
  dataObject = field.dataObject;
  parent = field.parent;
}
//----------------------------------------
public HptArrayFieldRange( String            aName,
                        VGJDataItem      myDataObject,
                        HptDataPart      myContainer,
                        HptAbstractRecord myParent )
//----------------------------------------
{
  // This form leaves field null and start and stop at 0, so a field must be supplied through
  // setField before any delegating method is called.
  super( aName, myDataObject, myContainer, myParent );
}
//----------------------------------------
public HptSubscriptedField addNewRowAfter( int anIndex ) throws Exception
//----------------------------------------
{
  // The index is checked against the range width, not against the wrapped field's current row
  // count. With start 3, index 2 is accepted and becomes row 5 of the wrapped field.
  if( !isIndexValid(anIndex) ) return null;
  return field.addNewRowAfter( anIndex+start );
}
//----------------------------------------
public HptSubscriptedField addNewRowBefore( int anIndex ) throws Exception
//----------------------------------------
{
  if( !isIndexValid( anIndex ) ) return null;
  return field.addNewRowBefore( anIndex+start );
}
//----------------------------------------
public HptSubscriptedField addNewRowLast() throws Exception
//----------------------------------------
{
  // On an empty range getRowCount() is 0, so -1 is passed on; isIndexValid rejects it and null is
  // returned without adding a row.
  return addNewRowAfter(getRowCount()-1);
}
//----------------------------------------
public VGJBigNumber[] getBigNumArrayData() throws Exception
//----------------------------------------
{
  VGJBigNumber[] result = null;
  // Only numeric items are read; any other item type yields null rather than an empty array.
  if( dataObject() instanceof VGJNumericItem )
  {
    // The length comes from start and stop rather than getRowCount(), so every slot from start to
    // stop of the data object is read even if the wrapped field currently has fewer rows.
    result = new VGJBigNumber[stop-start+1];
    for( int i=0; i<result.length; i++ )
      result[i] = ((VGJNumericItem)dataObject()).toVGJBigNumber(i+start);
    return result;
  }
  return result;
}
//----------------------------------------
public VGJBigNumber getBigNumData( ) throws Exception
//----------------------------------------
{
  // The no-index form reads the range's first element, which is element start of the wrapped
  // field.
  return field.getBigNumData( start );
}
//----------------------------------------
public VGJBigNumber getBigNumData( int anIndex ) throws Exception
//----------------------------------------
{
  // Unlike getFieldAt, this does not check the index against the range, so any value is shifted by
  // start and passed to the wrapped field as is.
  return field.getBigNumData( anIndex+start );
}
//----------------------------------------
public byte[][] getByteArrayData() throws Exception
//----------------------------------------
{
  byte[][] result = null;
  // Only character items are read; any other item type yields null.
  if( dataObject() instanceof VGJChaItem )
  {
    result = new byte[stop-start+1][];
    for( int i=0; i<result.length; i++ )
      result[i] = ((VGJChaItem)dataObject()).toByteArray( i+start );
    return result;
  }
  return result;
}
//----------------------------------------
public byte[] getByteData() throws Exception
//----------------------------------------
{
  return field.getByteData( start );
}
//----------------------------------------
public byte[] getByteData( int anIndex ) throws Exception
//----------------------------------------
{
  return field.getByteData( anIndex+start );
}
//----------------------------------------
public HptArrayField getField()
//----------------------------------------
{
  return field;
}
//----------------------------------------
public HptSubscriptedField getFieldAt( int anIndex ) throws Exception
//----------------------------------------
{
  if( !isIndexValid( anIndex ) ) return null;
  return field.getFieldAt( start + anIndex );
}
//----------------------------------------
public HptArrayFieldRange getFieldsInRange( int aStart, int aStop ) throws Exception
//----------------------------------------
{
  // Both ends must lie inside this range. The request goes to the wrapped field, so the new
  // range's bounds are offsets in that field: with start 3, (1, 2) becomes 4 to 5.
  if( !( isIndexValid( aStart ) && isIndexValid( aStop ) ) ) return null;
  return field.getFieldsInRange( start+aStart, start+aStop );
}
//----------------------------------------
public int[] getIntArrayData() throws Exception
//----------------------------------------
{
  int[] result = null;
  if( dataObject() instanceof VGJNumericItem )
  {
    result = new int[stop-start+1];
    for( int i=0; i<result.length; i++ )
      result[i] = (int) ((VGJNumericItem)dataObject()).longValue( i+start );
    return result;
  }
  return result;
}
//----------------------------------------
public int getIntData() throws Exception
//----------------------------------------
{
  return field.getIntData( start );
}
//----------------------------------------
public int getIntData( int anIndex ) throws Exception
//----------------------------------------
{
  return field.getIntData( anIndex+start );
}
//----------------------------------------
public long[] getLongArrayData() throws Exception
//----------------------------------------
{
  long[] result = null;
  if( dataObject() instanceof VGJNumericItem )
  {
    result = new long[stop-start+1];
    for( int i=0; i<result.length; i++ )
      result[i] = ((VGJNumericItem)dataObject()).longValue( i+start );
    return result;
  }
  return result;
}
//----------------------------------------
public long getLongData() throws Exception
//----------------------------------------
{
  return field.getLongData(start);
}
//----------------------------------------
public long getLongData( int anIndex ) throws Exception
//----------------------------------------
{
  return field.getLongData(anIndex+start);
}
//----------------------------------------
// Number of rows of the nested field that fall within this range.
public int getRowCount()
//----------------------------------------
{ 
  // Counts how much of the range is actually populated. For start 3 and stop 7: 10 rows gives 5,
  // because the range is full; 6 rows gives 3, covering rows 3 to 5; 3 rows or fewer gives 0.
  int rows = field.getRowCount();
  if( rows > stop+1 ) return stop-start+1;
  if( rows > start  ) return rows-start;
  return 0;
}
//----------------------------------------
public short[] getShortArrayData() throws Exception
//----------------------------------------
{
  short[] result = null;
  if( dataObject() instanceof VGJNumericItem )
  {
    result = new short[stop-start+1];
    for( int i=0; i<result.length; i++ )
      result[i] = (short) (int) ((VGJNumericItem)dataObject()).longValue( i+start );
    return result;
  }
  return result;
}
//----------------------------------------
public short getShortData() throws Exception
//----------------------------------------
{
  return field.getShortData( start );
}
//----------------------------------------
public short getShortData( int anIndex ) throws Exception
//----------------------------------------
{
  return field.getShortData( anIndex+start );
}
//----------------------------------------
public int getStart()
//----------------------------------------
{
  return start;
}
//----------------------------------------
public int getStop()
//----------------------------------------
{
  return stop;
}
//----------------------------------------
public String[] getStringArrayData() throws Exception
//----------------------------------------
{
  String[] result = null;
  if( dataObject() instanceof VGJChaItem )
  {
    result = new String[stop-start+1];
    for( int i=0; i<result.length; i++ )
      result[i] = ((VGJChaItem)dataObject()).toString( i+start );
    return result;
  }
  return result;
}
//----------------------------------------
public String getStringData() throws Exception
//----------------------------------------
{
  return field.getStringData( start );
}
//----------------------------------------
public String getStringData( int anIndex ) throws Exception
//----------------------------------------
{
  return field.getStringData( anIndex+start );
}
//----------------------------------------
public Object getValue() throws Exception
//----------------------------------------
{
  // Reads the range's first element without any index check.
  return field.getValueAt( start );
}
//----------------------------------------
public Object getValueAt( int anIndex ) throws Exception
//----------------------------------------
{
  if( !isIndexValid(anIndex) ) return null;
  return field.getValueAt( anIndex+start );
}
//----------------------------------------
public Object getValueAt( int row, int column )
//----------------------------------------
{
  if( !isIndexValid(row) ) return null;
  // Only the row is shifted by start; the column is passed through unchanged.
  return field.getValueAt( row+start, column );
}
//----------------------------------------
public Object[] getValuesInRange( int aStart, int aStop ) throws Exception
//----------------------------------------
{
  // An out-of-range end returns null here, whereas setValuesInRange throws.
  if( !( isIndexValid( aStart ) && isIndexValid( aStop ) ) ) return null;
  return field.getValuesInRange( start+aStart, start+aStop );
}
//----------------------------------------
public void hptPartDataChanged( HptPartDataChangedEvent e ) throws Exception
//----------------------------------------
{
  // The change is passed on only when this range has listeners of its own, which avoids building
  // an event that nobody receives.
  if( dataListeners.size() != 0 )
    dataChanged();
}
//----------------------------------------
public boolean isIndexValid( int anIndex )
//----------------------------------------
{
  // Valid indexes run from 0 to stop-start inclusive, so start 3 and stop 7 accept 0 to 4.
  if( ( anIndex < 0 ) || ( anIndex > stop-start ) ) return false;
  return true;
}
//----------------------------------------
public void removeRowAt( int anIndex ) throws Exception
//----------------------------------------
{
  // An out-of-range index is ignored silently rather than raising an error.
  if( !isIndexValid( anIndex ) ) return;
  field.removeRowAt(anIndex+start);
}
//----------------------------------------
public void setBigNumArrayData( VGJBigNumber[] aBigNumArray ) throws Exception
//----------------------------------------
{
  // Copies at most the range width. With a five-element range and a two-element array, elements
  // start and start+1 take the array's values and start+2 to start+4 are reset to a fresh
  // VGJBigNumber. Extra array entries beyond the width are ignored.
  int length = Math.min( aBigNumArray.length, stop-start+1 );
  for( int i = 0; i<length; i++ )
    dataObject().assign( start+i, aBigNumArray[i] );
  for( int i = length; i<stop-start+1; i++ )
  {
    dataObject().assign( start+i, new VGJBigNumber() );
  }
  // The values were written straight into the data object, bypassing the wrapped field's setters,
  // so the field is marked modified and notified here.
  field.setModified();
  field.signalChanged();
}
//----------------------------------------
public void setBigNumData( int anIndex, VGJBigNumber aBigNum ) throws Exception
//----------------------------------------
{
  field.setBigNumData( anIndex+start, aBigNum );
}
//----------------------------------------
public void setBigNumData( VGJBigNumber aBigNum ) throws Exception
//----------------------------------------
{
  field.setBigNumData( start, aBigNum );
}
//----------------------------------------
public void setByteArrayData( byte[][] bytes ) throws Exception
//----------------------------------------
{
  int length = Math.min( bytes.length, stop-start+1 );
  // For a non-character item nothing is written and no change is signalled.
  if( dataObject() instanceof VGJChaItem )
  {
    // Each element is filled from offset 0 of its own byte array.
    for( int i = 0; i<length; i++ )
      ((VGJChaItem)dataObject()).setElementFromBytes( i+start, bytes[i], 0 );
    for( int i = length; i<stop-start+1; i++ )
      dataObject().assign( start+i, new String() );
    field.setModified();
    field.signalChanged();
  }
}
//----------------------------------------
public void setByteData( byte[] bytes ) throws Exception
//----------------------------------------
{
  field.setByteData( start, bytes );
}
//----------------------------------------
public void setByteData( int anIndex, byte[] bytes ) throws Exception
//----------------------------------------
{
  field.setByteData( anIndex+start, bytes );
}
//----------------------------------------
public void setField( HptArrayField newField )
//----------------------------------------
{
  // Only the reference is replaced; the name, data object and other members copied in the
  // constructor keep their old values.
  field = newField;
}
//----------------------------------------
public void setIntArrayData( int[] anIntArray ) throws Exception
//----------------------------------------
{
  // Values are stored as ints, and elements beyond the input's length are set to zero.
  int length = Math.min( anIntArray.length, stop-start+1 );
  for( int i = 0; i<length; i++ )
    dataObject().assign( start+i, anIntArray[i] );
  for( int i = length; i<stop-start+1; i++ )
    dataObject().assign( start+i, (long)0 );
  field.setModified();
  field.signalChanged();
}
//----------------------------------------
public void setIntData( int anInt ) throws Exception
//----------------------------------------
{
  field.setIntData( start, anInt );
}
//----------------------------------------
public void setIntData( int anIndex, int anInt ) throws Exception
//----------------------------------------
{
  field.setIntData( anIndex+start, anInt );
}
//----------------------------------------
public void setLongArrayData( long[] aLongArray ) throws Exception
//----------------------------------------
{
  // Same truncate-and-zero-fill rule as setIntArrayData, but the values are stored as longs.
  int length = Math.min( aLongArray.length, stop-start+1 );
  for( int i = 0; i<length; i++ )
    dataObject().assign( start+i, aLongArray[i] );
  for( int i = length; i<stop-start+1; i++ )
    dataObject().assign( start+i, (long)0 );
  field.setModified();
  field.signalChanged();
}
//----------------------------------------
public void setLongData( int anIndex, long aLong ) throws Exception
//----------------------------------------
{
  field.setLongData( anIndex+start, aLong );
}
//----------------------------------------
public void setLongData( long aLong ) throws Exception
//----------------------------------------
{
  field.setLongData( start, aLong );
}
//----------------------------------------
public void setShortArrayData( short[] aShortArray ) throws Exception
//----------------------------------------
{
  // Each short is assigned through the same path, and elements past the input's end are zeroed.
  int length = Math.min( aShortArray.length, stop-start+1 );
  for( int i = 0; i<length; i++ )
    dataObject().assign( start+i, aShortArray[i] );
  for( int i = length; i<stop-start+1; i++ )
    dataObject().assign( start+i, (long)0 );
  field.setModified();
  field.signalChanged();
}
//----------------------------------------
public void setShortData( int anIndex, short aShort ) throws Exception
//----------------------------------------
{
  field.setShortData( anIndex+start, aShort );
}
//----------------------------------------
public void setShortData( short aShort ) throws Exception
//----------------------------------------
{
  field.setShortData( start, aShort );
}
//----------------------------------------
public void setStart( int newStart )
//----------------------------------------
{
  // No check is made against stop or the wrapped field's size, and every index translation uses
  // the new value immediately.
  start = newStart;
}
//----------------------------------------
public void setStop( int newStop )
//----------------------------------------
{
  // Changing stop also changes the width that isIndexValid and the array methods use.
  stop = newStop;
}
//----------------------------------------
public void setStringArrayData( String[] aStringArray ) throws Exception
//----------------------------------------
{
  // Strings are assigned in order, and any remaining elements up to stop are set to an empty
  // string.
  int length = Math.min( aStringArray.length, stop-start+1 );
  for( int i = 0; i<length; i++ )
    dataObject().assign( start+i, aStringArray[i] );
  for( int i = length; i<stop-start+1; i++ )
    dataObject().assign( start+i, new String() );
  field.setModified();
  field.signalChanged();
}
//----------------------------------------
public void setStringData( int anIndex, String aString ) throws Exception
//----------------------------------------
{
  field.setStringData( anIndex+start, aString );
}
//----------------------------------------
public void setStringData( String aString ) throws Exception
//----------------------------------------
{
  field.setStringData( start, aString );
}
//----------------------------------------
public void setValue( Object aValue ) throws Exception
//----------------------------------------
{
  // Writes the range's first element without any index check.
  field.setValueAt(start,aValue);
}
//----------------------------------------
public void setValueAt( int anIndex, Object aValue ) throws Exception
//----------------------------------------
{
  // An out-of-range index is ignored silently.
  if( !isIndexValid( anIndex ) ) return;
  field.setValueAt( anIndex+start,aValue );
}
//----------------------------------------
public void setValueAt( Object aValue, int row, int column )
//----------------------------------------
{
  if( !isIndexValid(row) ) return;
  // This overload takes the value first and the row second, unlike setValueAt(int, Object); only
  // the row is shifted by start.
  field.setValueAt( aValue, start+row, column );
}
//----------------------------------------
public void setValuesInRange( int aStart, int aStop, Object[] values ) throws Exception
//----------------------------------------
{
  // An invalid end raises an exception here instead of returning quietly as the single-element
  // setters do.
  if( !( isIndexValid( aStart ) && isIndexValid( aStop ) ) )
    throw new ArrayIndexOutOfBoundsException();
  // The values array is passed on unchanged; only the two bounds are shifted by start.
  field.setValuesInRange( start+aStart, start+aStop, values );
}
//----------------------------------------
public void setValueToDefault() throws Exception
//----------------------------------------
{
  // Only the wrapped field's index start is passed, so just the range's first element is affected.
  field.setValueToDefault( start );
}
}
