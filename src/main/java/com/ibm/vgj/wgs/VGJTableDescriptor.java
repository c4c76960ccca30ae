package com.ibm.vgj.wgs;

/**
 * The contents of a table file as the table loader read them: the file name,
 * the table style (version), the row count, the generation options and the
 * row data. A shared table's descriptor is kept by the loader and counts the
 * table instances that use it.
 */
public class VGJTableDescriptor {

	private final String tableFileName;
	private final byte tableVersion;
	private final int tableRowCount;
	private final byte tableAttribs;
	private final byte[] tableData;
	/**
	 * Starts at 0. It is changed only by register() and unregister(), which have no lock of their
	 * own; the loader calls them while holding its lock.
	 */
	private int useCount;

	public VGJTableDescriptor(String tableFileName, byte tableVersion, int tableRowCount, byte tableAttribs,
			byte[] tableData) {
		this.tableFileName = tableFileName;
		this.tableVersion = tableVersion;
		this.tableRowCount = tableRowCount;
		this.tableAttribs = tableAttribs;
		// The array is stored as given, and getTableData() returns that same array.
		this.tableData = tableData;
	}

	public String getTableFileName() {
		return tableFileName;
	}

	/** Return the table style: VGJTable.TABLE_STYLE_V1 or TABLE_STYLE_V2. */
	public byte getTableVersion() {
		return tableVersion;
	}

	public int getTableRowCount() {
		return tableRowCount;
	}

	/** Return the generation options of the table file (shared, resident, ...). */
	public byte getTableAttribs() {
		return tableAttribs;
	}

	public byte[] getTableData() {
		return tableData;
	}

	/** One more table instance uses the descriptor. */
	public void register() {
		useCount++;
	}

	/** One table instance less uses the descriptor. */
	public void unregister() {
		useCount--;
	}

	/** Return the number of table instances that use the descriptor. */
	public int getUseCount() {
		return useCount;
	}
}
