package com.ibm.vgj.lang;

import com.ibm.vgj.wgs.VGJBigNumber;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Base of the data parts (records and tables) and of their fields. Each has
 * fields of its own, built on first use from the data items it covers, a
 * modified state, and two kinds of listeners: part listeners, told when the
 * part changed as a whole, and data listeners, told when its data changed.
 */
public abstract class HptAbstractRecord extends HptPart {

	/** The fields directly below this one; null until built. */
	public Vector fields;

	/** Every field below this one, at any depth; null until built. */
	public Vector allFields;

	/**
	 * Set by setModified and cleared only by setNotModified.
	 */
	public boolean modified;

	/** The HptPartChangedListeners. */
	public Vector partListeners = new Vector();

	/** The HptPartDataChangedListeners. */
	public Vector dataListeners = new Vector();

	/**
	 * Build the fields directly below this one.
	 */
	public abstract void createFields() throws Exception;

	/**
	 * Return the data part this one belongs to (itself for a data part).
	 */
	public abstract HptDataPart container();

	/**
	 * Return the fields directly below this one, building them on first use.
	 */
	public Vector fields() throws Exception {
		// createFields is expected to set fields. If it leaves fields null, null is returned and
		// the next call tries again.
		if (fields == null)
			createFields();
		return fields;
	}

	/**
	 * Set the fields directly below this one; the list of all fields is then
	 * built again on next use.
	 */
	public void fields(Vector newFields) {
		fields = newFields;
		// allFields is cleared so that the next allFields() call walks the new fields.
		allFields = null;
	}

	/**
	 * Return every field below this one, at any depth, parents before their
	 * fields.
	 */
	public Vector allFields() throws Exception {
		if (allFields == null) {
			Vector all = new Vector();
			// The list is assigned only once it is complete. If a createFields call throws,
			// allFields stays null and the next call starts over.
			addAllFields(this, all);
			allFields = all;
		}
		return allFields;
	}

	/**
	 * Depth first, parent before its fields. For example, A holding A1, followed by B, gives A,
	 * A1, B.
	 */
	private static void addAllFields(HptAbstractRecord part, Vector all) throws Exception {
		for (Enumeration e = part.fields().elements(); e.hasMoreElements();) {
			HptAbstractRecord field = (HptAbstractRecord) e.nextElement();
			all.addElement(field);
			addAllFields(field, all);
		}
	}

	/**
	 * Return the field with the name, at any depth below this one, or null.
	 */
	public HptField getField(String fieldName) throws Exception {
		for (Enumeration e = allFields().elements(); e.hasMoreElements();) {
			// Every field below must be an HptField for this cast. With duplicate names, the first
			// in allFields order wins. A null fieldName never matches.
			HptField field = (HptField) e.nextElement();
			if (field.name() != null && field.name().equals(fieldName))
				return field;
		}
		return null;
	}

	/**
	 * Return the field or part this one is a field of; null for a data part.
	 */
	public HptAbstractRecord parent() {
		return null;
	}

	/** Return true for a field that stands alone at level 77. */
	public boolean isLevel77() {
		return false;
	}

	/** Return true for a field whose data item occurs more than once. */
	public boolean isArray() {
		return false;
	}

	public boolean isModified() {
		return modified;
	}

	public void setModified() {
		modified = true;
	}

	public void setNotModified() {
		modified = false;
	}

	public void addPartChangedListener(HptPartChangedListener l) {
		partListeners.addElement(l);
	}

	public void removePartChangedListener(HptPartChangedListener l) {
		partListeners.removeElement(l);
	}

	public void addDataChangedListener(HptPartDataChangedListener l) {
		dataListeners.addElement(l);
	}

	public void removeDataChangedListener(HptPartDataChangedListener l) {
		dataListeners.removeElement(l);
	}

	/**
	 * Tell the part listeners that this part changed. A copy of the list is
	 * used, so a listener may add or remove listeners.
	 */
	public void firePartChanged() throws Exception {
		Vector listeners = (Vector) partListeners.clone();
		if (listeners.isEmpty())
			return;
		// No event is made when there are no listeners.
		HptPartChangedEvent event = new HptPartChangedEvent(this);
		for (int i = 0; i < listeners.size(); i++)
			((HptPartChangedListener) listeners.elementAt(i)).hptPartChanged(event);
	}

	/**
	 * Tell the data listeners that the data of this part changed.
	 */
	public void fireDataChanged() throws Exception {
		// A copy, as in firePartChanged, so a listener may add or remove data listeners.
		Vector listeners = (Vector) dataListeners.clone();
		if (listeners.isEmpty())
			return;
		HptPartDataChangedEvent event = new HptPartDataChangedEvent(this);
		for (int i = 0; i < listeners.size(); i++)
			((HptPartDataChangedListener) listeners.elementAt(i)).hptPartDataChanged(event);
	}

	/**
	 * The data of this part changed: tell its data listeners.
	 */
	public void dataChanged() throws Exception {
		fireDataChanged();
	}

	/**
	 * Tell the listeners of every field below this one that the field changed.
	 * Fields not built yet have no listeners.
	 */
	public void signalFieldsChanged() throws Exception {
		if (fields == null)
			return;
		for (Enumeration e = fields.elements(); e.hasMoreElements();) {
			HptAbstractRecord field = (HptAbstractRecord) e.nextElement();
			field.firePartChanged();
			field.fireDataChanged();
			field.signalFieldsChanged();
		}
	}

	/**
	 * This part was given a new value: tell its listeners and those of its
	 * fields, and tell the parts above it that their data changed.
	 */
	public void signalChanged() throws Exception {
		// Order: this part, then its fields at every depth, then its ancestors upward.
		firePartChanged();
		fireDataChanged();
		signalFieldsChanged();
		// Ancestors get only a data-changed event, never a part-changed one.
		for (HptAbstractRecord above = parent(); above != null; above = above.parent())
			above.fireDataChanged();
	}

	/*
	 * Text given for a numeric field, as the setters that take a String read it (blanks around
	 * the number are ignored).
	 */

	public VGJBigNumber convertToBigNum(String text) throws Exception {
		// A null text throws NullPointerException. Text that is not a number throws
		// NumberFormatException; " 42 " gives 42.
		return new VGJBigNumber(text.trim());
	}

	public int convertToInt(String text) throws Exception {
		return Integer.parseInt(text.trim());
	}

	public long convertToLong(String text) throws Exception {
		return Long.parseLong(text.trim());
	}

	public short convertToShort(String text) throws Exception {
		// A value outside the short range, for example "70000", throws NumberFormatException.
		return Short.parseShort(text.trim());
	}
}
