package com.ibm.vgj.lang;

import com.ibm.vgj.wgs.VGJDataItem;
import com.ibm.vgj.wgs.VGJItemContainer;

import java.beans.PropertyChangeSupport;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * This abstract class is the parent of two data classes:
 * HptRecordPart and HptTablePart
 */
public abstract class HptDataPart extends HptAbstractRecord {

	public static final String COPYRIGHT = "(C) Copyright IBM Corp. 1999";
	
	public PropertyChangeSupport propertyChange = new PropertyChangeSupport(this);
	public VGJItemContainer dataContainer;
	/**
	 * This method allows a part listener to register at the field level to receive data changed events
	 * 
	 * @param l
	 * @param fieldName
	 * @throws Exception
	 */
	public void addDataChangedListener(HptPartDataChangedListener l, String fieldName) throws Exception {
		getField(fieldName).addDataChangedListener(l);
	}

	public HptDataPart container() {
		return this;
	}

	public abstract byte[] getByteData() throws Exception;

	public abstract com.ibm.vgj.wgs.VGJItemContainer getDataContainerForDataPart() throws Exception;

	/**
	 * Queries the data item container for its high level items
	 * and constructs an HptField object for each, collected in the fields.
	 */
	public void createFields() throws Exception {
		// The field list is replaced before the container is checked, so a part with no container
		// ends up with an empty list rather than stale fields.
		fields(new Vector());
		VGJItemContainer vgjItemContainer = dataContainer();
		if (vgjItemContainer == null) {
			return;

		}
		else
		{
			Enumeration items = vgjItemContainer.getHighLevelItemList().elements();

			while (items.hasMoreElements()) {
				Object eltObj = items.nextElement();
				VGJDataItem dataItem = (VGJDataItem) eltObj;
				HptField hptField;
				// An occurs count above 1 makes an array field; 0 or 1 both give a simple field.
				if (dataItem.getOccurs() > 1) {

					hptField =  new HptArrayField(dataItem.getName(), dataItem, this, this);
				} else {
					hptField = new HptField(dataItem.getName(), dataItem, this, this);
				}
				fields.addElement(hptField);
			}
		}
	}
	/**
	 * Queries the data item container for its high level items
	 * and builds the fields for them, reusing the matching old fields where possible.
	 *  
	 */
	public void createFieldsFrom(Hashtable hashtable) throws Exception {
		fields(new Vector());
		VGJItemContainer itemContainer = dataContainer();
		if  (itemContainer == null) {
			return;
		}
		
		Enumeration allItems = itemContainer.getHighLevelItemList().elements();
		while (allItems.hasMoreElements()) {
			HptField hptField;
			VGJDataItem newItem = (VGJDataItem) allItems.nextElement();
			// Old fields are matched by item name only, so a renamed item always gets a fresh
			// field and loses its listeners.
			HptField oldField = (HptField) hashtable.get(newItem.getName());
			
			if (newItem.getOccurs() > 1) {
				// An old simple field cannot be reused for an item that now occurs more than once,
				// so a new array field is built and only its listener lists are carried over.
				if (oldField == null || !oldField.isArray()) {
					hptField = new HptArrayField(newItem.getName(), newItem, this, this);
					if (oldField != null) {
						HptField newField = hptField;
						newField.partListeners = oldField.partListeners;
						newField.dataListeners = oldField.dataListeners;
					}
				} else {
					oldField.setup(newItem.getName(), newItem, this, this);
					hptField = oldField;
				}
			} else {
				//simple field
				if (oldField == null) {
					hptField = new HptField(newItem.getName(), newItem, this, this);
				} else {
					oldField.setup(newItem.getName(), newItem, this, this);
					hptField = oldField;				}
			}
			fields.addElement(hptField);
			// Recursing with the same table lets subfields also be matched by name and reused at
			// every level.
			hptField.createFieldsFrom(hashtable);
		}
	}

	/**
	 * Returns the item container, fetching it on first use.
	 * 
	 */
	public VGJItemContainer dataContainer() throws Exception {
		// A null result from getDataContainerForDataPart is not cached, so the fetch is tried
		// again on the next call.
		if (dataContainer == null) {
			dataContainer(getDataContainerForDataPart());
		}
		return dataContainer;
	}
	/**
	 * Set the value of dataContainer field.
	 * @param newValue	  com.ibm.vgj.wgs.VGJItemContainer
	 */
	public void dataContainer(VGJItemContainer newValue)  {
		this.dataContainer = newValue;
	}
	/**
	 * Returns the data name for the given item name.
	 * @param itemName java.lang.String
	 * @return java.lang.String
	 */
	public String dataName(String itemName) {
		// String.valueOf turns a null name into "null", so a null item name gives "null data", for
		// example.
		return String.valueOf(itemName) + " data";
	}
	/**
	 * Creates a set of guipoints that represents the corresponding data part signal set based on the
	 * set of guipoints passed in.
	 * @param guipoints java.util.Vector
	 * @return java.util.Vector
	 */
	public Vector dataSignalSet(Vector guipoints) {
		Enumeration parts = guipoints.elements();
		Vector dataSignalSet = new Vector(guipoints.size());
		while (parts.hasMoreElements()) {
			HptAbstractRecord next = (HptAbstractRecord) parts.nextElement();
			// Level-77 entries are skipped, so they never add ancestors to the data signal set.
			if (next.isLevel77()) continue;
			HptAbstractRecord curElt = next;
			HptAbstractRecord parElt = curElt.parent();
			while (parElt != null) {
				// The container value assigned here is overwritten by the next line, so an
				// ancestor already in the set is only skipped and the walk goes on upward.
				if (dataSignalSet.contains(parElt)) {
					curElt = curElt.container();
				} else {
					// Each ancestor is added at most once, even when several guipoints share it.
					dataSignalSet.addElement(parElt);
				}
				curElt = parElt;
				parElt = curElt.parent();
			}
		}
		return dataSignalSet;
	}

	public void fireDataChanged(Vector dataSignalSet) throws Exception {
		// send dataChanged messages to each guipoint in the data signal set
		Enumeration parts = dataSignalSet.elements();
		HptAbstractRecord nextElt;
		while (parts.hasMoreElements()) {
			nextElt = (HptAbstractRecord) parts.nextElement();
			nextElt.fireDataChanged();
		}
	}
	/**
	 * Fires part, data and field change signals for each record in the signal set.
	 * @param signalSet java.util.Vector
	 */
	public  void firePartChanged(java.util.Vector signalSet) throws Exception {
		Enumeration parts = signalSet.elements();
		while (parts.hasMoreElements()) {
			HptAbstractRecord next = (HptAbstractRecord) parts.nextElement();
			next.firePartChanged();
			next.fireDataChanged();
			next.signalFieldsChanged();
		}
	}
	/**
	 * Tells you if the part is a record; false for this class.
	 * @return boolean
	 */
	public boolean isHptRecordPart() {
		return false;
	}

	/**
	 * Returns true for HptTablePart; false for other data classes
	 */
	public boolean isHptTablePart() {
		return false;
	}
	
	/**  
	 * Implemented by concrete subclasses to set the part's data from a byte array.
	 * @param aByteArray byte[]
	 */

	public abstract void setValue(byte[] aByteArray) throws Exception;

	/**
	 * Creates a set of guipoints that represents the signal set based on the
	 * set of guipoints passed in.
	 * @param guipoints java.util.Vector
	 * @return java.util.Vector
	 */
	public Vector partSignalSet(Vector guipoints) {
		Enumeration elements = guipoints.elements();
		Vector signalSet = new Vector(guipoints.size());
		while (elements.hasMoreElements()) {
			HptAbstractRecord next = (HptAbstractRecord) elements.nextElement();

			if (next.isLevel77()) {
				signalSet.addElement(next);
			} else {

				HptAbstractRecord newElt = guiPointForField(guipoints, signalSet, next);
				if (newElt != null) {
					//actual value can differ from input value
					signalSet.addElement(newElt);
				}
			}
		}
		return signalSet;
	}

	/**
	 * Returns the guipoint to signal for the given field: null if an ancestor is already
	 * covered, otherwise the outermost array ancestor or the field itself.
	 * @param guipoints
	 * @param signalSet
	 * @param next
	 * @return HptAbstractRecord
	 */
	public HptAbstractRecord guiPointForField(Vector guipoints, Vector signalSet, HptAbstractRecord next) {
		HptAbstractRecord curElt = next;
		boolean containerFlag = false;
		HptAbstractRecord arrayElt = null;
		HptAbstractRecord parElt = curElt.parent();
		while (true) {
			if (parElt == null) {
				if (containerFlag) {
					return null;
				}
				if (arrayElt == null) {
					return next;
				} else {
					return arrayElt;
				}
			}
			// Non-short-circuit OR: both vectors are always searched, with the same result as ||.
			if (guipoints.contains(parElt) | signalSet.contains(parElt)) {
				containerFlag = true;
				// After an ancestor is found covered, the walk continues from this part's own
				// parent, and the field is dropped once that walk reaches null.
				parElt = container();
			} else if (parElt.isArray()) {
				// Each array ancestor found overwrites the last, so the outermost array ancestor
				// is the one returned.
				arrayElt = parElt;
			}
			curElt = parElt;
			parElt = curElt.parent();
		}
	}

	/**
	 * Method returns true if at least one HptAbstractRecord instance in the parameter collection
	 * is at level 77.
	 */
	public boolean includesLevel77(Enumeration guipoints) {
		boolean found = false;
		// Non-short-circuit AND: hasMoreElements is still checked after a match, but no further
		// element is read because the loop stops.
		while (guipoints.hasMoreElements() & !found) {
			HptAbstractRecord next = (HptAbstractRecord) guipoints.nextElement();
			if (next.isLevel77()) {
				found = true;
			}
		}
		return found;
	}

	/**
	 * This method removes a part listener registered at the field level for data changed events
	 * 
	 * @param l
	 * @param fieldName
	 * @throws Exception
	 */
	public void removeDataChangedListener(HptPartDataChangedListener l, String fieldName) throws Exception {
		getField(fieldName).removeDataChangedListener(l);
	}
	/**
	 * @param aByteArray byte[]
	 */
	public void setByteData(byte[] aByteArray) throws Exception {

		// The value is stored before the part is marked modified and listeners are signalled, so
		// listeners see the new data.
		setValue(aByteArray);
		setModified();
		signalChanged();
	}
	/** 
	 * Sets the part's data from the bytes of the given string.
	 * 
	 * @param aString
	 * @throws Exception
	 */
	public void setStringData(String aString) throws Exception {
		// getBytes uses the platform default charset, so the byte layout can differ between
		// platforms; getStringData decodes with the same default.
		setByteData(aString.getBytes());
		}

	/** 
	 * Sets the value of the part from the bytes of the given string.
	 * @param aString  		java.lang.String
	 * 
	 */
	public  void setValue(String aString) throws Exception {
		setValue(aString.getBytes());
	}

	/**
	 * Resets the field, or each of its subfields, to its default value.
	 */
	public void setValueToDefault(HptField field, int itemDataType) throws Exception {

		// Only leaf fields are reset, and a group field is reset by recursing into each subfield
		// with the same data type.
		if (field.fields().size() != 0) {
			Enumeration elements = (field.fields()).elements();
			while (elements.hasMoreElements()) {
				HptField rawField = (HptField) elements.nextElement();
				setValueToDefault(rawField, itemDataType);
			}
		} else {
			// for single field
			field.assignValueToDefault(itemDataType);
		}
	}

	/**
	 * @param guipoints java.util.Vector
	 */
	public void signalGuipoints(java.util.Vector guipoints) throws Exception {
		// When this part itself is a guipoint, signalChanged covers the whole part, and per-field
		// signalling is still needed only if a level-77 guipoint is present.
		if (guipoints.contains(this)) {
			this.signalChanged();	
			if (!includesLevel77(guipoints.elements())) return;
		}
		// The part signal set must be built first, because the data signal set is made from its
		// ancestors.
		Vector partSignalSet = partSignalSet(guipoints);
		firePartChanged(partSignalSet);
		Vector dataSignalSet = dataSignalSet(partSignalSet);		
		fireDataChanged(dataSignalSet);
	}

	/**
	 * 
	 * Compares the value of the given field, or of all its subfields, to the default value.
	 * 
	 */
	public boolean valueIsDefault(HptField field) throws Exception {

		// A leaf field is checked directly; a group is default only if every subfield is, and a
		// group with no subfields counts as a leaf.
		if (field.fields().size() == 0) {
			// single field
			boolean defaultValueFlag = field.checkForDefaultValue();
			return defaultValueFlag;
		}
		Enumeration elements = field.fields().elements();
		while (elements.hasMoreElements()) {
			HptField nextField = (HptField) elements.nextElement();
			if (!valueIsDefault(nextField)) {
				// if one subfield is not default, the field is not default
				return false;
			}
		}
		return true;
	}

	public String getStringData() throws Exception {
		return new String(getByteData());
	}

	public String getValue() throws Exception {
		return getStringData();
	}
}
