/*
 * Gives a view of one element of an array field at a fixed subscript, sharing the array field's
 * name, data item, container and parent. The single-value getters and setters forward to the array
 * field together with the subscript. The array-shaped getters and setters instead read or write
 * the data item directly at the subscript through a one-element array, then mark the array field
 * modified and signal the change. createFields mirrors the array field's child fields as views at
 * the same subscript, so nested elements resolve to the same index.
 */
package com.ibm.vgj.lang;

public class HptSubscriptedField extends HptIndexableField {         
    public final static String COPYRIGHT = "(C) Copyright IBM Corp. 1999";
    public int subscript;
    public HptArrayField field;

public HptSubscriptedField() 
{
	super();
}

public HptSubscriptedField(HptArrayField aField, int anIndex) 
{
	this();
	subscript = anIndex;
	field = aField;

	// Shares the array field's references; modified is copied only once here, while isModified
	// reads the array field's current flag.
	name = aField.name;
	modified = aField.modified;
	container = aField.container;
	dataObject = aField.dataObject;
	parent = aField.parent;
}

public HptSubscriptedField( 
	String aName, 
	com.ibm.vgj.wgs.VGJDataItem myDataObject, 
	HptDataPart myContainer, 
	HptAbstractRecord myParent) 
{
	// This constructor leaves field null and subscript 0, so methods that forward to field need
	// setField before use.
	super(aName, myDataObject, myContainer, myParent);
}

public void createFields() 
    throws java.lang.Exception
{
    HptArrayField aField;
    // Replaces any previous child list before rebuilding it.
    fields( new java.util.Vector() );
    HptArrayField arrayField = getField();
    java.util.Enumeration e = arrayField.fields().elements();

    while( e.hasMoreElements() ) 
    {
        // Every child of the array field must be an HptArrayField, or the cast throws
        // ClassCastException.
        aField = (HptArrayField)e.nextElement();
        // Each child view gets this view's subscript, e.g. element 3 of a group yields element 3
        // of each of its children.
        fields.addElement( new HptSubscriptedField( aField, getSubscript() ) );
    }
}  
 /**
 * @return com.ibm.vgj.wgs.VGJBigNumber []
 */

public com.ibm.vgj.wgs.VGJBigNumber[] getBigNumArrayData() throws java.lang.Exception {
   com.ibm.vgj.wgs.VGJBigNumber []  result = null;
	 // Null unless the data item is numeric; otherwise a one-element array with the value at the
	 // subscript.
	 if (dataObject() instanceof com.ibm.vgj.wgs.VGJNumericItem) 
   	{
		result = new com.ibm.vgj.wgs.VGJBigNumber[1];
		result[0] = ((com.ibm.vgj.wgs.VGJNumericItem)dataObject()).toVGJBigNumber(getSubscript());
   }
   return result;
}
 /**
 * @return com.ibm.vgj.wgs.VGJBigNumber
 */

public com.ibm.vgj.wgs.VGJBigNumber getBigNumData() throws java.lang.Exception
{
    return field.getBigNumData( getSubscript() );
}
 /**
 * @return byte [] []
 */

public byte[][] getByteArrayData() throws java.lang.Exception {
   byte[][] result = null;
	 // Null unless the data item is a character item.
	 if (dataObject() instanceof com.ibm.vgj.wgs.VGJChaItem) 
   	{
		result = new byte[1][];
		result[0] = ((com.ibm.vgj.wgs.VGJChaItem)dataObject()).toByteArray(getSubscript());
   }
   return result;
}
 /**
 * @return byte []
 */

public byte[] getByteData() throws java.lang.Exception 
{
    return field.getByteData( getSubscript() );
}

public HptArrayField getField() {
	return field;
}
 /**
 * @return int []
 */

public int[] getIntArrayData() throws java.lang.Exception {
   int[] result = null;
	 if (dataObject() instanceof com.ibm.vgj.wgs.VGJNumericItem) 
   	{
		result = new int[1];
		// The cast keeps only the low 32 bits of the long, so values outside int range wrap.
		result[0] = (int)((com.ibm.vgj.wgs.VGJNumericItem)dataObject()).longValue(getSubscript());
   }
   return result;
}
 /**
 * @return int
 */

public int getIntData() throws java.lang.Exception
{
    return field.getIntData( getSubscript() );
}
 /**
 * @return long []
 */

public long[] getLongArrayData() throws java.lang.Exception {
   long[] result = null;
	 if (dataObject() instanceof com.ibm.vgj.wgs.VGJNumericItem) 
   	{
		result = new long[1];
		result[0] = ((com.ibm.vgj.wgs.VGJNumericItem)dataObject()).longValue(getSubscript());
   }
    return result;
}
 /**
 * @return long
 */

public long getLongData() throws java.lang.Exception
{
    return field.getLongData( getSubscript() );
}
 /**
 * @return short []
 */

public short[] getShortArrayData() throws java.lang.Exception {
   short[] result = null;
   if (dataObject() instanceof com.ibm.vgj.wgs.VGJNumericItem) 
   	{
		result = new short[1];
		// The cast through int keeps the low 16 bits, so 70000 becomes 4464.
		result[0] = (short)(int)((com.ibm.vgj.wgs.VGJNumericItem)dataObject()).longValue(getSubscript());
   }
   return result;
}
 /**
 * @return short
 */

public short getShortData() throws java.lang.Exception
{
    return field.getShortData( getSubscript() );
}
 /**
 * @return java.lang.String []
 */

public String[] getStringArrayData() throws java.lang.Exception {
   String[] result = null;
	 if (dataObject() instanceof com.ibm.vgj.wgs.VGJChaItem) 
   	{
		result = new String[1];
		result[0] = ((com.ibm.vgj.wgs.VGJChaItem)dataObject()).toString(getSubscript());
   }
   return result;
}
 /**
 * @return java.lang.String
 */

public String getStringData() throws java.lang.Exception 
{
    return field.getStringData( getSubscript() );
}
/**
 * @return int
 */
public int getSubscript() {
	return subscript;
}

public Object getValue() throws java.lang.Exception 
{
    return getValueAt( getSubscript() );
}
public boolean isModified() {
	// The flag belongs to the whole array field, so one element cannot be marked on its own.
	return field.isModified();
}
  /**
 * @param aBigNumArray com.ibm.vgj.wgs.VGJBigNumber []
 *
 */

public void setBigNumArrayData(com.ibm.vgj.wgs.VGJBigNumber [] aBigNumArray)  throws java.lang.Exception {
	   
	// Only the first array element is used; an empty array writes a new VGJBigNumber instead, and
	// a null array throws NullPointerException.
	if (aBigNumArray.length > 0) {
		dataObject().assign(getSubscript(), aBigNumArray[0]);
	} else {
		dataObject().assign(getSubscript(), new com.ibm.vgj.wgs.VGJBigNumber());
	}
	// Marking and signalling go to the array field, since this view holds no change state of its
	// own.
	field.setModified();
	field.signalChanged();
}
 /**
 * @param aBigNum com.ibm.vgj.wgs.VGJBigNumber
 *
 */

public void setBigNumData(com.ibm.vgj.wgs.VGJBigNumber aBigNum) throws java.lang.Exception 
{
    field.setBigNumData(getSubscript(), aBigNum);
}
 /**
 * @param bytes byte [][]
 *
 */

public void setByteArrayData(byte [] [] bytes)  throws java.lang.Exception {
	   
	   // For a data item that is not a character item, nothing is written and neither the modified
	   // flag nor the change signal is set.
	   if ((dataObject() instanceof com.ibm.vgj.wgs.VGJChaItem) ) {
	   if (bytes.length > 0) {
		((com.ibm.vgj.wgs.VGJChaItem)dataObject()).setElementFromBytes(getSubscript(), bytes[0], 0);
	   } else {
		// An empty array clears the element to an empty string.
		dataObject().assign(getSubscript(), new String());
	   }

	   field.setModified();
	   field.signalChanged();
	   }
}
 /**
 * @param bytes byte []
 *
 */

public void setByteData(byte [] bytes) throws java.lang.Exception 
{
    field.setByteData(getSubscript(), bytes);
}
/**
 * @param newField com.ibm.vgj.lang.HptArrayField
 */
public void setField(HptArrayField newField) {
	field = newField;
}
  /**
 * @param anIntArray int []
 *
 */

public void setIntArrayData(int [] anIntArray)  throws java.lang.Exception {
	   
	if (anIntArray.length > 0) {
		dataObject().assign(getSubscript(), anIntArray[0]);
	} else {
		// An empty array stores zero; otherwise only the first int is used.
		dataObject().assign(getSubscript(), (long)0);
	}

	field.setModified();
	field.signalChanged();
}
 /**
 * @param anInt int
 *
 */

public void setIntData(int anInt) throws java.lang.Exception 
{
    field.setIntData(getSubscript(), anInt);
}
  /**
 * @param aLongArray long []
 *
 */

public void setLongArrayData(long [] aLongArray)  throws java.lang.Exception {
	   
	if (aLongArray.length > 0) {
		dataObject().assign(getSubscript(), aLongArray[0]);
	} else {
		// An empty array stores zero; any elements after the first are ignored.
		dataObject().assign(getSubscript(), (long)0);
	}

	field.setModified();
	field.signalChanged();
}
 /**
 * @param aLong long
 *
 */

public void setLongData(long aLong) throws java.lang.Exception 
{
    field.setLongData(getSubscript(), aLong);
}
public void setModified() {
	field.setModified();
}
  /**
 * @param aShortArray short []
 *
 */

public void setShortArrayData(short [] aShortArray)  throws java.lang.Exception {
	   
	if (aShortArray.length > 0) {
		dataObject().assign(getSubscript(), aShortArray[0]);
	} else {
		// An empty array stores zero; the first short is widened on assignment.
		dataObject().assign(getSubscript(), (long)0);
	}

	field.setModified();
	field.signalChanged();
}
 /**
 * @param aShort short
 *
 */

public void setShortData(short aShort) throws java.lang.Exception 
{
    field.setShortData(getSubscript(), aShort);
}
  /**
 * @param aStringArray java.lang.String []
 *
 */

public void setStringArrayData(String [] aStringArray)  throws java.lang.Exception {
	   
	if (aStringArray.length > 0) {
		dataObject().assign(getSubscript(), aStringArray[0]);
	} else {
		// An empty array stores an empty string; otherwise only the first string is used.
		dataObject().assign(getSubscript(), new String());
	}

	field.setModified();
	field.signalChanged();
}
 /**
 * @param aString java.lang.String
 *
 */

public void setStringData(String aString) throws java.lang.Exception 
{
    field.setStringData(getSubscript(), aString);
}
/**
 * @param newSubscript int
 */
public void setSubscript(int newSubscript) {
	subscript = newSubscript;
}
/**
 * @param aValue java.lang.Object
 *
 */

public void setValue(Object aValue) throws java.lang.Exception 
{
    field.setValueAt( getSubscript(), aValue );
}

public void setValueToDefault() throws java.lang.Exception 
{
	// Resets only this element of the array field.
	field.setValueToDefault(getSubscript());
}
}
