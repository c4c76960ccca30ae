package com.ibm.vgj.lang;

import com.ibm.vgj.wgs.VGJBigNumber;
import com.ibm.vgj.wgs.VGJDataItem;
import com.ibm.vgj.wgs.VGJNumericItem;
import com.ibm.vgj.wgs.VGJResourceAccessException;

import java.util.Enumeration;
import java.util.Vector;

/**
 * A field whose data item occurs more than once, or a column of a table. Its
 * rows are the occurrences of the item. A row is reached as a subscripted
 * field, a run of rows as a range; the field seen as a table has one column
 * for each of its fields (the columns of a table, the fields of a structure).
 */
public class HptArrayField extends HptIndexableField {

	public HptArrayField() {
		super();
	}

	public HptArrayField(String aName, VGJDataItem myDataObject, HptDataPart myContainer, HptAbstractRecord myParent) {
		super(aName, myDataObject, myContainer, myParent);
	}

	/**
	 * The fields of an array field are array fields too: each has as many rows
	 * as this one.
	 */
	public void createFields() throws Exception {
		// fields(...) also clears allFields, so it is rebuilt with the new subfields.
		fields(new Vector());
		for (Enumeration items = dataObject().getChildren().elements(); items.hasMoreElements();) {
			VGJDataItem item = (VGJDataItem) items.nextElement();
			// Each subfield shares this field's container and has this field as parent.
			fields.addElement(new HptArrayField(item.getName(), item, container(), this));
		}
	}

	public boolean isArray() {
		return true;
	}

	/**
	 * Return the number of rows: the occurrences of the data item, or for a
	 * table's columns, those of the first column (0 when the table can't be
	 * loaded).
	 */
	public int getRowCount() {
		if (dataObject() != null) {
			try {
				// The data item's occurs count wins. The columns are consulted only when there is
				// no data item.
				return dataObject().getOccurs();
			} catch (VGJResourceAccessException e) {
				// the table the item belongs to could not be loaded: it has no rows
				return 0;
			}
		}
		// Only the first column is counted.
		if (fields != null && !fields.isEmpty())
			return ((HptArrayField) fields.elementAt(0)).getRowCount();
		return 0;
	}

	private boolean isRow(int anIndex) {
		// getRowCount is worked out again on every check, so a row that exists now may not exist
		// after the data changes.
		return anIndex >= 0 && anIndex < getRowCount();
	}

	/**
	 * Return the row as a field; null for an index that names no row.
	 */
	public HptSubscriptedField getFieldAt(int anIndex) throws Exception {
		if (!isRow(anIndex))
			return null;
		// A new field object is made on every call.
		return new HptSubscriptedField(this, anIndex);
	}

	/**
	 * Return the rows aStart to aStop as a range, which then follows the data
	 * changes of this field; null when a bound names no row.
	 */
	public HptArrayFieldRange getFieldsInRange(int aStart, int aStop) throws Exception {
		if (!isRow(aStart) || !isRow(aStop) || aStart > aStop)
			return null;
		HptArrayFieldRange range = new HptArrayFieldRange(this, aStart, aStop);
		// Each call registers one more range. The caller takes it off with
		// removeDataChangedListener.
		addDataChangedListener(range);
		return range;
	}

	/**
	 * Return the values of the rows aStart to aStop.
	 */
	public Object[] getValuesInRange(int aStart, int aStop) throws Exception {
		// No bounds check here. For example, aStart 2 and aStop 4 give 3 values. An aStop below
		// aStart - 1 throws NegativeArraySizeException.
		Object[] values = new Object[aStop - aStart + 1];
		for (int i = 0; i < values.length; i++)
			values[i] = getValueAt(aStart + i);
		return values;
	}

	/**
	 * Set the rows aStart to aStop from the values; rows past the end of the
	 * values get their default value.
	 */
	public void setValuesInRange(int aStart, int aStop, Object[] values) throws Exception {
		// Values past the end of the range are ignored.
		for (int row = aStart; row <= aStop; row++) {
			int i = row - aStart;
			if (i < values.length)
				store(row, values[i]);
			else
				clearRow(row);
		}
		// Listeners are told once for the whole range, not once per row.
		setModified();
		signalChanged();
	}

	/**
	 * Return the value in the row of the column (the field with that position);
	 * null when there is no such cell or it can't be read.
	 */
	public Object getValueAt(int row, int column) {
		try {
			HptField columnField = column(column);
			if (columnField == null)
				return null;
			return columnField.getValueAt(row);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Set the value in the row of the column; a cell that does not exist or
	 * can't take the value is left as it is.
	 */
	public void setValueAt(Object aValue, int row, int column) {
		try {
			HptField columnField = column(column);
			if (columnField != null)
				columnField.setValueAt(row, aValue);
		} catch (Exception e) {
			// the cell keeps its value
		}
	}

	private HptField column(int column) throws Exception {
		Vector columns = fields();
		// A field with no subfields is seen as a one-column table whose column 0 is itself.
		if (columns.isEmpty())
			return column == 0 ? this : null;
		if (column < 0 || column >= columns.size())
			return null;
		return (HptField) columns.elementAt(column);
	}

	/**
	 * Insert a row with default values after the row: the rows after it move
	 * down by one and the last row is lost.
	 * 
	 * @return the new row, or null for an index that names no row or the last
	 *         row
	 */
	public HptSubscriptedField addNewRowAfter(int anIndex) throws Exception {
		if (!isRow(anIndex))
			return null;
		// For the last row, anIndex + 1 equals the row count, so insertRow returns null.
		return insertRow(anIndex + 1);
	}

	/**
	 * Insert a row with default values before the row: it and the rows after
	 * it move down by one and the last row is lost.
	 * 
	 * @return the new row, or null for an index that names no row
	 */
	public HptSubscriptedField addNewRowBefore(int anIndex) throws Exception {
		if (!isRow(anIndex))
			return null;
		return insertRow(anIndex);
	}

	private HptSubscriptedField insertRow(int at) throws Exception {
		int count = getRowCount();
		// The rows are the occurrences of the item, so there is no room after the last one.
		if (at >= count)
			return null;
		// Copied from the bottom up, so each row is read before it is overwritten. With 5 rows and
		// at 1: rows 3→4, 2→3 and 1→2 are copied, then row 1 is cleared, and the old row 4 is
		// lost.
		for (int row = count - 1; row > at; row--)
			copyRow(row - 1, row);
		clearRow(at);
		setModified();
		signalChanged();
		return new HptSubscriptedField(this, at);
	}

	/**
	 * Remove the row: the rows after it move up by one and the last row gets
	 * default values.
	 */
	public void removeRowAt(int anIndex) throws Exception {
		if (!isRow(anIndex))
			return;
		int count = getRowCount();
		// Copied from the top down. With 4 rows and anIndex 1: rows 2→1 and 3→2 are copied, then
		// row 3 is cleared.
		for (int row = anIndex; row < count - 1; row++)
			copyRow(row + 1, row);
		clearRow(count - 1);
		setModified();
		signalChanged();
	}

	/**
	 * Copy one row to another, in the data item and, for a structure, in
	 * every field below it.
	 */
	private void copyRow(int from, int to) throws Exception {
		Vector below = fields();
		// A leaf copies its own value. A structure copies through its leaves only.
		if (below.isEmpty()) {
			if (dataObject() != null)
				store(to, dataObject().getValue(from));
		} else {
			for (Enumeration e = below.elements(); e.hasMoreElements();)
				((HptArrayField) e.nextElement()).copyRow(from, to);
		}
	}

	private void clearRow(int row) throws Exception {
		Vector below = fields();
		if (below.isEmpty()) {
			// Numeric items are cleared to 0; other items are assigned an empty string.
			if (dataObject() instanceof VGJNumericItem)
				dataObject().assign(row, 0L);
			else if (dataObject() != null)
				dataObject().assign(row, "");
		} else {
			for (Enumeration e = below.elements(); e.hasMoreElements();)
				((HptArrayField) e.nextElement()).clearRow(row);
		}
	}

	/**
	 * Put the value in the row of the data item, without telling listeners.
	 */
	private void store(int row, Object value) throws Exception {
		// Double and Float are tested before Number because longValue would drop the fraction;
		// 2.75 would become 2. A null value clears the row.
		if (value instanceof VGJBigNumber)
			dataObject().assign(row, (VGJBigNumber) value);
		else if (value instanceof Double || value instanceof Float)
			dataObject().assign(row, new VGJBigNumber(((Number) value).doubleValue()));
		else if (value instanceof Number)
			dataObject().assign(row, ((Number) value).longValue());
		else if (value instanceof byte[])
			dataObject().setElementFromBytes(row, (byte[]) value, 0);
		else if (value == null)
			clearRow(row);
		else
			dataObject().assign(row, value.toString());
	}
}
