package com.ibm.vgj.lang;

import com.ibm.vgj.wgs.VGJBigNumber;
import com.ibm.vgj.wgs.VGJChaItem;
import com.ibm.vgj.wgs.VGJDataItem;
import com.ibm.vgj.wgs.VGJDbcs;
import com.ibm.vgj.wgs.VGJHex;
import com.ibm.vgj.wgs.VGJNumericItem;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * 
 * A program can directly reference a non-array field or the elements of an
 * array field.  The user can get and set properties as well as respond to 
 * events.  Especially useful are the accessor methods which use the underlying 
 * wgs data items. This class is subclassed. 
 * 
 * @see com.ibm.vgj.lang.HptArrayField
 */
public class HptField extends HptAbstractRecord {

	static public final String COPYRIGHT =
		"(C) Copyright Sample Vendor 1999";

	/**
	 * The container of this field.
	 */
	public HptDataPart container;
	/** 
	 * The parent of this field.
	 */
	public HptAbstractRecord parent;
	/**
	 * The underlying wgs data item.
	 */
	public VGJDataItem dataObject;
public HptField() {
	super();
}
/**
 * @param aName java.lang.String
 * @param myDataObject com.ibm.vgj.wgs.VGJDataItem
 * @param myContainer com.ibm.vgj.lang.HptDataPart
 * @param myParent com.ibm.vgj.lang.HptAbstractRecord
 */
public HptField(
	String aName,
	VGJDataItem myDataObject,
	HptDataPart myContainer,
	HptAbstractRecord myParent) {
	super();
	name = aName;
	container = myContainer;
	
	parent = myParent;

	dataObject = myDataObject;
}
/**
 * Assign the default value to this field (an integer index version of 
 * setValueToDefault).
 * <p>
 * The HptField.assignValueToDefault method sets a numeric field to zero and 
 * any other field to an empty string, then marks the field modified and 
 * signals the change.
 * @param anIndex int
*/
public void assignValueToDefault(int anIndex)
	throws Exception {
	// numeric items default to zero, all others to an empty string
	if (dataObject() instanceof VGJNumericItem) {	
		dataObject().assign(anIndex, 0L);
	} else {
		dataObject().assign(anIndex,"");
	}
	setModified();											
	signalChanged();
}
/**
 * Is this field's value equal to the default value?  Most programs never
 * make this call directly.
 * @return boolean
 */
public boolean checkForDefaultValue() 
	throws Exception {
	Object value;
	try {
		value = this.getValue();
	} catch (Exception e) {
		return false;
	}
	if (value instanceof String) {
		if (dataObject() instanceof VGJHex)
			value = trimTrailingZeros((String)value);
		else if (dataObject() instanceof VGJDbcs)
			value = trimTrailingDbcsJunk((String)value);
		if(((String)value).length() == 0)
			return true;
		else
			return false;
	} else if (
		(value instanceof Short)
			|| (value instanceof Integer)
			|| (value instanceof Long)) {
		if (((Number) value).longValue() == (long) 0)
			return true;
		else
			return false;
	} else if (value instanceof VGJBigNumber) {
		return ((VGJBigNumber)value).equals(new VGJBigNumber(0L));
	} 
	return false;									
}
/**
 * Accessor method.  The container of this field.
 * @return com.ibm.vgj.lang.HptDataPart
 */
@Override
public HptDataPart container() {
	return container;
}
/**
 * Accessor method.  The container of this field.
 * @return void
 * @param aPart com.ibm.vgj.lang.HptDataPart
 */
public void container(HptDataPart aPart) {
	container = aPart;
}
/**
 * The context of this field which is the context of its container.
 * @return com.ibm.vgj.lang.HptJavaContext
 */
@Override
public HptJavaContext context() {
 return container().context();
}
/**
 * Create the fields of this part. 
 * @exception java.lang.Exception 
 */
@Override
public void createFields() throws Exception{
	fields(new Vector());
	Enumeration items = dataObject().getChildren().elements();
	while (items.hasMoreElements()) {
		VGJDataItem item = (VGJDataItem)items.nextElement();
		HptField field;
		if (item.getOccurs() <= 1
			&& !this.container().isHptTablePart()) {
				field =
					new HptField(item.getName(), item, this.container(), this);
		} else {
			field =
				new HptArrayField(
				item.getName(),
					item,
					this.container(),
					this);
		}
		fields.addElement(field);
	}
}
/**
 * This is a hybrid of createFields and createAllFields.
 * Fields are rebuilt from the data item's children, reusing the old fields
 * of the same name where possible.
 * @exception java.lang.Exception 
 */
public void createFieldsFrom(Hashtable oldFields) throws Exception{
	fields(new Vector());
	Enumeration items = dataObject().getChildren().elements();
	while (items.hasMoreElements()) {
		VGJDataItem item = (VGJDataItem)items.nextElement();
		HptField field;
		HptField oldField = (HptField)oldFields.get(item.getName());

		if (item.getOccurs() <= 1
			&& !this.container().isHptTablePart()) {
				if ( oldField == null ) {
					field =
						new HptField(item.getName(), item, this.container(), this);
				} else {
					oldField.setup(item.getName(),item,this.container(),this);
					field = oldField;
				}
		} else {
			if (oldField != null &&
				oldField.isArray()) {
				oldField.setup(item.getName(),item,this.container(),this);
				field = oldField;
			} else {
				field = new HptArrayField(item.getName(),item,this.container(),this);
				if (oldField != null) {
					field.partListeners = oldField.partListeners;
					field.dataListeners = oldField.dataListeners;
				}
			}
		}

		fields.addElement(field);
		field.createFieldsFrom(oldFields);
	}
}
/**
 * The name of the data connected to this field.
 * @return java.lang.String
 */
public String dataName() {
	return name + " data";
}
/**
 * Accessor method. The underlying wgs data item.
 * @return com.ibm.vgj.wgs.VGJDataItem
 */
public VGJDataItem dataObject() {
	return dataObject;
}
/**
 * Accessor method. The underlying wgs data item.
 * @return void
 * @param anItem com.ibm.vgj.wgs.VGJDataItem
 */
public void dataObject(VGJDataItem anItem) {
	dataObject = anItem;
}
/**
 * Returns an array of bignumbers which correspond to the contents of a 
 * numeric field of type VGJNumericItem. null is returned for others.  
 * See getBigNumData().
 * @return VGJBigNumber[]
 * @exception java.lang.Exception 
 */
public VGJBigNumber[] getBigNumArrayData()
	throws Exception {
	VGJBigNumber result[] = null;

	if (dataObject() instanceof VGJNumericItem) {
		result = new VGJBigNumber[((VGJNumericItem) dataObject).getOccurs()];
		for (int i = 0; i < result.length; i++) {
			result[i] = ((VGJNumericItem) dataObject()).toVGJBigNumber(i);
		}
		return result;
	} else
		return result;
}
/**
 * Returns a bignumber which corresponds to the contents of a 
 * numeric field of type VGJNumericItem.  See getBigNumData(int index)
 * for the array version.
 * @return VGJBigNumber
 * @exception java.lang.Exception 
 */
public VGJBigNumber getBigNumData()
	throws Exception {
	return getBigNumData(0);
}
/**
 * Returns a bignumber which corresponds to the contents of a
numeric field of type VGJNumericItem start at a particular
index for array fields.
 * @return VGJBigNumber
 * @exception java.lang.Exception 
 */
public VGJBigNumber getBigNumData(int anIndex)
	throws Exception {
	VGJBigNumber result = null;
	if (dataObject() instanceof VGJNumericItem) {
		result = ((VGJNumericItem) dataObject()).toVGJBigNumber(anIndex);
	}
	return result;
}
/**
 * Get the values of a character field as one byte array per element.
 * null is returned for others.
 * @return byte[][]
 * @exception java.lang.Exception 
 */
public byte[][] getByteArrayData() throws Exception {
	byte result[][] = null;

	if (dataObject() instanceof VGJChaItem) {
		result = new byte[((VGJChaItem) dataObject).getOccurs()][];
		for (int i = 0; i < result.length; i++) {
			result[i] = ((VGJChaItem) dataObject()).toByteArray(i);
		}
		return result;
	} else
		return result;
}
/**
 * Get the value of a character field as bytes.
 * @return byte[]
 * @exception java.lang.Exception 
 */
public byte[] getByteData() throws Exception {
	return getByteData(0);
}
/**
 * Get the value of a character field as bytes.
 * This version gets a particular array instance.
 * @return byte[]
 * @exception java.lang.Exception 
 */
public byte[] getByteData(int anIndex) throws Exception {
	byte result[] = null;
	if (dataObject() instanceof VGJChaItem) {
		result = ((VGJChaItem) dataObject()).toByteArray(anIndex);
	}
	return result;
}
/**
 * Get the contents of this field as bytes straight from the underlying
 * data item.
 * <p>
 * This method is distinctly different from the getByteData() and getByteData(int) 
 * methods, which only apply to character fields. 
 */
public byte[] getBytes() throws Exception {
	return(dataObject.getBytes(0));
}
/**
 * Returns an integer array which correspond to the contents of a
numeric field of type VGJNumericItem.  null is returned for 
others.  See getIntData().
 * @return int[]
 * @exception java.lang.Exception 
 */
public int[] getIntArrayData()
	throws Exception {
	int result[] = null;

	if (dataObject() instanceof VGJNumericItem) {
		result = new int[((VGJNumericItem) dataObject).getOccurs()];
		for (int i = 0; i < result.length; i++) {
			result[i] = (int) ((VGJNumericItem) dataObject()).longValue(i);
		}
		return result;
	} else
		return result;
}
/**
 * Returns an integer which corresponds to the contents of a 
 * numeric field of type VGJNumericItem. See getIntData(int index) 
 * for the array version.
 * @return int
 * @exception java.lang.Exception 
 */
public int getIntData()
	throws Exception {
	return getIntData(0);
}
/**
 * Returns an integer which corresponds to the contents of a
numeric field of type VGJNumericItem start at a particular
index for array fields.
 * @return int
 * @exception java.lang.Exception 
 */
public int getIntData(int anIndex)
	throws Exception {
	int result = 0;
	if (dataObject() instanceof VGJNumericItem) {
		result =
			(int) ((VGJNumericItem) dataObject()).longValue(anIndex);
	}
	return result;
}
/**
 * Returns a long array which correspond to the contents of a 
 * numeric field of type VGJNumericItem.  null is returned 
 * for others.  See getLongData().
 * @return long[]
 * @exception java.lang.Exception 
 */
public long[] getLongArrayData()
	throws Exception {
	long result[] = null;

	if (dataObject() instanceof VGJNumericItem) {
		result = new long[((VGJNumericItem) dataObject).getOccurs()];
		for (int i = 0; i < result.length; i++) {
			result[i] = ((VGJNumericItem) dataObject()).longValue(i);
		}
		return result;
	} else
		return result;
}
/**
 * Returns an long which corresponds to the contents of a
numeric field of type VGJNumericItem.  See getLongData(int index)
for the array version.
 * @return long
 * @exception java.lang.Exception 
 */
public long getLongData()
	throws Exception {
	return getLongData(0);
}
/**
 * Returns a long which corresponds to the contents of a
numeric field of type VGJNumericItem start at a particular
index for array fields.
 * @return long
 * @exception java.lang.Exception 
 */
public long getLongData(int anIndex)
	throws Exception {
	long result = 0L;
	if (dataObject() instanceof VGJNumericItem) {
		result =
			((VGJNumericItem) dataObject()).longValue(anIndex);
	}
	return result;
}
/**
 * Returns a short array which correspond to the contents of a 
 * numeric field of type VGJNumericItem.  null is returned 
 * for others.  See getShortData().
 * @return short[]
 * @exception java.lang.Exception 
 */
public short[] getShortArrayData()
	throws Exception {
	short result[] = null;

	if (dataObject() instanceof VGJNumericItem) {
		result = new short[((VGJNumericItem) dataObject).getOccurs()];
		for (int i = 0; i < result.length; i++) {
			result[i] = (short)((VGJNumericItem) dataObject()).longValue(i);
		}
		return result;
	} else
		return result;
}
/**
 * Returns a short which corresponds to the contents of a 
 * numeric field of type VGJNumericItem.  See getShortData(int index)
 * for the array version.
 * @return short
 * @exception java.lang.Exception 
 */
public short getShortData()
	throws Exception {
	return getShortData(0);
}
/**
 * Returns a short which corresponds to the contents of a 
 * numeric field of type VGJNumericItem start at a particular
 * index for array fields.
 * @return short
 * @exception java.lang.Exception 
 */
public short getShortData(int anIndex)
	throws Exception {
	short result = 0;
	if (dataObject() instanceof VGJNumericItem) {
		result =
			(short)((VGJNumericItem) dataObject()).longValue(anIndex);
	}
	return result;
}
/**
 * Get the values of a character field as a String array.
 * @return java.lang.String[]
 * @exception java.lang.Exception 
 */
public String[] getStringArrayData() throws Exception {
	String result[] = null;

	if (dataObject() instanceof VGJChaItem) {
		result = new String[((VGJChaItem) dataObject).getOccurs()];
		for (int i = 0; i < result.length; i++) {
			result[i] = ((VGJChaItem) dataObject()).toString(i);
		}
		return result;
	} else
		return result;
}
/**
 * Get the values of a character field as a String. See getStringArrayData()
 * for the array version.
 * @return java.lang.String
 * @exception java.lang.Exception 
 */
public String getStringData() throws Exception {
	return getStringData(0);
}
/**
 * Get the values of a character field as a String starting at a particular 
 * index for array fields.
 * @return java.lang.String
 * @exception java.lang.Exception 
 */
public String getStringData(int anIndex) throws Exception {
	String result = "";
	if (dataObject() instanceof VGJChaItem) {
		result = ((VGJChaItem) dataObject()).toString(anIndex);
		result = trimTrailingBlanks(result);
	}
	return result;
}
/**
 * Returns a Java object instance that represents the data value
 * of this field, as given by the underlying data item.  String values
 * have their trailing blanks removed.
 * @return java.lang.Object
 */
public Object getValue()
	throws Exception {
	return getValueAt(0);
}
/**
 * Returns a Java object instance that represents the data value of this field
 * at a particular index, as given by the underlying data item.  String values
 * have their trailing blanks removed.
 * @return java.lang.Object
 */
public Object getValueAt(int anIndex) throws Exception {
	Object result = null;
	result = dataObject().getValue(anIndex);
	if (result instanceof String) {
		result = trimTrailingBlanks((String)result);
	}
	return result;
}
/**
 * Return a boolean value indicating whether this field is a level 77.  
 * @return boolean
 */
@Override
public boolean isLevel77() { 
	return dataObject.isLevel77(); 
}
@Override
public boolean isModified() {
	if (isLevel77())
		return modified;
	else
		return container.isModified();
}
/** 
 * The parent of this field.
 * @return com.ibm.vgj.lang.HptAbstractRecord
 */
@Override
public HptAbstractRecord parent() {
	return parent;
}
/** 
 * The parent of this field.
 * @return void
 * @param aPart com.ibm.vgj.lang.HptAbstractRecord
 */
public void parent(HptAbstractRecord aPart) {
	parent = aPart;
}
/**
 * Set the contents of a numeric field of type VGJNumericItem as an array.  
 * They are set from the provided arrayData.
 * @param aBigNumArray VGJBigNumber[]
 * @exception java.lang.Exception 
 */
public void setBigNumArrayData(VGJBigNumber[] aBigNumArray) throws Exception {
	int length = Math.min(aBigNumArray.length,dataObject.getOccurs());
	for ( int i=0 ; i < length ; i++ ) {
		dataObject().assign(i,aBigNumArray[i]);
	}
	for ( int i=length; i < dataObject.getOccurs() ; i++ ) {
		dataObject().assign(i,new VGJBigNumber());
	}
	setModified();											
	signalChanged();
}
/**
 * Set the contents of a numeric field of type VGJNumericItem at a particular
 * index value as a VGJBigNumber.
 * @param aBigNum VGJBigNumber
 * @exception java.lang.Exception 
 */
public void setBigNumData(
	int anIndex,
	VGJBigNumber aBigNum)
	throws Exception {
	dataObject().assign(anIndex,aBigNum);
	setModified();											
	signalChanged();
}
/**
 * Set the contents of a numeric field of type VGJNumericItem at a particular
 * index value as a VGJBigNumber from a String.
 * @param aBigNumString java.lang.String
 * @exception java.lang.Exception 
 */
public void setBigNumData(int anIndex,String aBigNumString) throws Exception{
	setBigNumData(anIndex,convertToBigNum(aBigNumString));
}
/**
 * Set the contents of a numeric field of type VGJNumericItem as a VGJBigNumber.
 * See setBigNumData(int anIndex,VGJBigNumber aBigNum) for the indexed version.
 * @param aBigNum VGJBigNumber
 * @exception java.lang.Exception 
 */
public void setBigNumData(VGJBigNumber aBigNum) throws Exception{
	setBigNumData(0,aBigNum);
}
/**
 * Set the contents of a numeric field of type VGJNumericItem as a VGJBigNumber from a String.
 * See setBigNumData(int anIndex,String aBigNumString) for the indexed version.
 * @param aBigNumString java.lang.String
 * @exception java.lang.Exception 
 */
public void setBigNumData(String aBigNumString) throws Exception{
	setBigNumData(0,aBigNumString);
}
/**
 * Set the contents of a character field as an array.  They are set from the provided bytes
 * which are moved into the respective elements. WARNING: the underlying field must be
 * precisely sized and formatted (DBCS and MBCS field sizes will be different from the apparent
 * size.
 * @param bytes byte[][]
 * @exception java.lang.Exception 
 */
public void setByteArrayData(byte[][] bytes) throws Exception {
	int length = Math.min(bytes.length,dataObject.getOccurs());
	if (dataObject() instanceof VGJChaItem) {
		for (int i = 0; i < length; i++) {
			((VGJChaItem)dataObject()).setElementFromBytes(i,bytes[i],0);
		}
		for (int i = length; i < dataObject.getOccurs() ; i++) {
			dataObject().assign(i,new String());
		}			
		setModified();											
		signalChanged();
	}
}
/**
 * Set the contents of a character field from the provided bytes. 
 * WARNING:  the underlying field must be
 * precisely sized and formatted (DBCS and MBCS field sizes will be different from the apparent
 * size.
 * @param bytes byte[]
 * @exception java.lang.Exception 
 */
public void setByteData(byte[] bytes) throws Exception {
	setByteData(0,bytes);
}
/**
 * Set the contents of a character field at a particular index.  They are set from
 * the provided bytes. WARNING:  the 
 * underlying field must be precisely sized and formatted (DBCS and MBCS field sizes 
 * will be different from the apparent size.
 * @param bytes byte[]
 * @exception java.lang.Exception 
 */
public void setByteData(int anIndex,byte[] bytes) throws Exception {
	if (dataObject() instanceof VGJChaItem) {
		((VGJChaItem)dataObject()).setElementFromBytes(anIndex,bytes,0);
		setModified();											
		signalChanged();
	}
}
/**
 * Set the contents of this field as bytes straight into the underlying
 * data item, not through setValue. 
 */
public void setBytes(byte[] bytes) throws Exception {
	dataObject.setFromBytes(bytes,0);
}
/**
 * Set the contents of a numeric field of type VGJNumericItem as an array.  They are 
 * set from the provided intArray.
 * @exception java.lang.Exception 
 */
public void setIntArrayData(int[] anIntArray) throws Exception {
	int length = Math.min(anIntArray.length,dataObject.getOccurs());
	for ( int i=0 ; i < length ; i++ ) {
		dataObject().assign(i,anIntArray[i]);
	}
	for ( int i=length; i < dataObject.getOccurs() ; i++ ) {
		dataObject().assign(i,0L);
	}
	setModified();											
	signalChanged();
}
/**
 * Set the contents of a numeric field of type VGJNumericItem to an integer.  See
 * setIntData(int anIndex,int anInt) for the indexed version.
 * @param anInt int
 * @exception java.lang.Exception 
 */
public void setIntData(int anInt)
	throws Exception {
	setIntData(0,anInt);
}
/**
 * Set the contents of a numeric field a particular indexed value of type 
 * VGJNumericItem to an integer.
 * @param anInt int
 * @exception java.lang.Exception 
 */
public void setIntData(
	int anIndex,
	int anInt)
	throws Exception {
	dataObject().assign(anIndex,anInt);
	setModified();											
	signalChanged();
}
/**
 * Set the contents of a numeric field of type VGJNumericItem at a particular
 * index value as an int fron a string.
 * @param anIntString java.lang.String
 * @exception java.lang.Exception 
 */
public void setIntData(int anIndex,String anIntString) throws Exception {
	setIntData(anIndex,convertToInt(anIntString));
}
/**
 * Set the contents of a numeric field of type VGJNumericItem from a String. See 
 * setIntData(int anIndex,String anIntString) for the indexed version.
 * @param anIntString java.lang.String
 * @exception java.lang.Exception 
 */
public void setIntData(String anIntString) throws Exception{
	setIntData(0,anIntString);
}
/**
 * Set the contents of a numeric field of type VGJNumericItem as an array.  They are
 * set from the provided long array.
 * @param aLongArray long[]
 * @exception java.lang.Exception 
 */
public void setLongArrayData(long[] aLongArray) throws Exception {
	int length = Math.min(aLongArray.length,dataObject.getOccurs());
	for ( int i=0 ; i < length ; i++ ) {
		dataObject().assign(i,aLongArray[i]);
	}
	for ( int i=length; i < dataObject.getOccurs() ; i++ ) {
		dataObject().assign(i,0L);
	}
	setModified();											
	signalChanged();
}
/**
 * Set the contents of a numeric field of type VGJNumericItem at an index
 * to a long.
 * @param aLong long
 * @exception java.lang.Exception 
 */
public void setLongData(
	int anIndex,
	long aLong)
	throws Exception {
	dataObject().assign(anIndex,aLong);
	setModified();											
	signalChanged();
}
/**
 * Set the contents of a numeric field of type VGJNumericItem at a particular 
 * index value as a long fron a String.
 * @param aLongString java.lang.String
 * @exception java.lang.Exception 
 */
public void setLongData(int anIndex,String aLongString) throws Exception {
	setLongData(anIndex,convertToLong(aLongString));
}
/**
 * Set the contents of a numeric field of type VGJNumericItem to a long.  See
 * setLongData(int anIndex, long aLong) for the indexed version.
 * @param aLong long
 * @exception java.lang.Exception 
 */
public void setLongData(long aLong)
	throws Exception {
	setLongData(0,aLong);
}
/**
 * Set the contents of a numeric field of type VGJNumericItem to a long from 
 * a String. See setLongData(int anIndex, String aLongString) for the indexed 
 * version.
 * @param aLongString java.lang.String
 * @exception java.lang.Exception 
 */
public void setLongData(String aLongString) throws Exception{
	setLongData(0,aLongString);
}
/**
 * Set the modified state of this field if it is a level 77, otherwise
 * of its container.
 */
@Override
public void setModified() {
	if (isLevel77())
		modified = true;
	else
		container.setModified();
}
/**
 * Set the not modified state of this field if it is a level 77, otherwise
 * of its container.
 */
@Override
public void setNotModified() {
	if (isLevel77())
		modified = false;
	else
		container.setNotModified();
}
/**
 * Set the contents of a numeric field of type VGJNumericItem as an array.
 * @param aShortArray short[]
 * @exception java.lang.Exception 
 */
public void setShortArrayData(short[] aShortArray)
	throws Exception {
	int length = Math.min(aShortArray.length,dataObject.getOccurs());
	for ( int i=0 ; i < length ; i++ ) {
		dataObject().assign(i,aShortArray[i]);
	}
	for ( int i=length; i < dataObject.getOccurs() ; i++ ) {
		dataObject().assign(i,0L);
	}
	setModified();											
	signalChanged();
}
/**
 * Set the contents of a numeric field of type VGJNumericItem a particular 
 * index value to a short from a String.  
 * @param aShortString java.lang.String
 * @exception java.lang.Exception 
 */
public void setShortData(int anIndex,String aShortString) throws Exception{
	setShortData(anIndex,convertToShort(aShortString));
}
/**
 * Set the contents of a numeric field of type VGJNumericItem a particular 
 * index value to a short.  
 * @param aShort short
 * @exception java.lang.Exception 
 */
public void setShortData(int anIndex,short aShort)
	throws Exception {
	dataObject().assign(anIndex,aShort);
	setModified();											
	signalChanged();
}
/**
 * Set the contents of a numeric field of type VGJNumericItem to a short from a String.  
 * See setShortData(int anIndex, String aShortString) for the indexed
 * version.
 * @param aShortString java.lang.String
 * @exception java.lang.Exception 
 */
public void setShortData(String aShortString) throws Exception{
	setShortData(0,aShortString);
}
/**
 * Set the contents of a numeric field of type VGJNumericItem to a short.  
 * See setShortData(int anIndex, short aShort) for the indexed
 * version.
 * @param aShort short
 * @exception java.lang.Exception 
 */
public void setShortData(short aShort)
	throws Exception {
	setShortData(0,aShort);
}
/**
 * Set the contents of a character field as an array.
 * @param aStringArray java.lang.String[]
 * @exception java.lang.Exception 
 */
public void setStringArrayData(String[] aStringArray) throws Exception {
	int length = Math.min(aStringArray.length,dataObject.getOccurs());
	for ( int i=0 ; i < length ; i++ ) {
		dataObject().assign(i,aStringArray[i]);
	}
	for ( int i=length; i < dataObject.getOccurs() ; i++ ) {
		dataObject().assign(i,new String());
	}
	setModified();											
	signalChanged();
}
/**
 * Set the contents of a character field at a particular index value.
 * See setStringData(String aString) for the version without an index.
 * @param aString java.lang.String
 * @exception java.lang.Exception 
 */
public void setStringData(
	int anIndex,
	String aString)
	throws Exception {
	dataObject().assign(anIndex,aString);
	setModified();											
	signalChanged();
}
/**
 * Set the contents of a character field to a string.  See setStringData(int anIndex, 
 * String aString)
 * for the indexed array version.
 * @param aString java.lang.String
 * @exception java.lang.Exception 
 */
public void setStringData(String aString) throws Exception{
	setStringData(0,aString);
}
/**
 * Rebind this field to a new name, data item, container and parent, and
 * clear its child fields and modified state.
 */
public void setup(String aName, VGJDataItem myDataObject,HptDataPart myContainer,
HptAbstractRecord myParent) {
	name = aName;
	container = myContainer;
	parent = myParent;
	dataObject = myDataObject;
	fields = null;
	allFields = null;
	modified = false;
}
/**
 * Set the data located by the internal data object field to the value.
 * <p>
 * Example:
 * <pre>
 *   <i>program</i>.myField.setValue(21);
 * </pre>
 * @param aValue java.lang.Object
 */
public void setValue(Object aValue) throws Exception {
	setValueAt(0,aValue);
}
/**
 * Set the data located by the internal data object field to the value.
 * <p>
 * Example:
 * <pre>
 *   <i>program</i>.myField.setValueAt(1,21);
 * </pre>
 * @param aValue java.lang.Object
 */
public void setValueAt(int anIndex,Object aValue) throws Exception {
	
	if (aValue instanceof VGJBigNumber) {
		setBigNumData(anIndex,(VGJBigNumber)aValue);
	} else if (aValue instanceof Double || aValue instanceof Float ) {
		setBigNumData(anIndex,new VGJBigNumber(((Number)aValue).doubleValue()));
	} else if (aValue instanceof Number) {
		setLongData(anIndex,((Number)aValue).longValue());
	} else if (aValue instanceof byte[]) {
		setByteData(anIndex,(byte[])aValue);
	} else {
		if (dataObject() instanceof VGJNumericItem) {
			setBigNumData(anIndex,convertToBigNum(aValue.toString().trim()));
		} else {
			setStringData(anIndex,aValue.toString());
		}
	}
}
/**
 * Set this field's value to its default value.
 * @exception java.lang.Exception 
 */
public void setValueToDefault() throws Exception{
	setValueToDefault(0);
}
/**
 * Set this field's value at an index to its default value.  The container 
 * of this field does the work.
 * @param anIndex int
 * @exception java.lang.Exception 
 */
public void setValueToDefault(int anIndex) throws Exception{
	container().setValueToDefault(this,anIndex);
}
public String trimTrailingBlanks(String aString) {
	int end = aString.length();
	int size = end;
	char[] val = aString.toCharArray();
	while ((end > 0) && (val[end-1] == ' ')) {
		end--;
	}
	return ((end < size ) ? aString.substring(0, end) : aString);
}
public String trimTrailingDbcsBlanks(String aString) {
	int end = aString.length();
	int size = end;
	char[] val = aString.toCharArray();
	while ((end > 0) && (val[end-1] == '\u3000')) {
		end--;
	}
	return ((end < size ) ? aString.substring(0, end) : aString);
}
public String trimTrailingDbcsJunk(String aString) {
	return trimTrailingDbcsBlanks(trimTrailingNulls(aString));
}
public String trimTrailingNulls(String aString) {
	int end = aString.length();
	int size = end;
	char[] val = aString.toCharArray();
	while ((end > 0) && (val[end-1] == '\u0000')) {
		end--;
	}
	return ((end < size ) ? aString.substring(0, end) : aString);
}
public String trimTrailingZeros(String aString) {
	int end = aString.length();
	int size = end;
	char[] val = aString.toCharArray();
	while ((end > 0) && (val[end-1] == '0')) {
		end--;
	}
	return ((end < size ) ? aString.substring(0, end) : aString);
}
/**
 * Is this field's value the default value, as decided by its container?
 * @return boolean
 * @exception java.lang.Exception 
 */
public boolean valueIsDefault() 
	throws Exception {
	return container().valueIsDefault(this);
}
}
