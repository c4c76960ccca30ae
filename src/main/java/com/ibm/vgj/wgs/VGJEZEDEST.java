package com.ibm.vgj.wgs;

/**
 * VGJEZEDEST provides representation of the program file name (EZEDEST).
 *  Unlike all other VG managers, the constructor of this class takes
 * a VGJFileRecord as a parameter.  The physical file name is kept by
 * that container, and the container name is used to build the result
 * of getQualifiedName.
 *
 */
public class VGJEZEDEST extends VGJCha
{
	public static final String COPYRIGHT = "(C) Copyright IBM Corp. 2000";
	public static final String VERSION = "4.5";

/** Parent container */
private VGJFileRecord container;

/**
 * Constructor, record parent.
 *
 * @param app the usual
 * @param parent VGJFileRecord that contains the program file name
 */
	public VGJEZEDEST(
		VGJApp app,
		VGJFileRecord parent) {
		// The container passed to super is null. The parent record is kept in container instead,
		// and getContainer returns it.
		super("EZEDEST", app, null, 77, 1, 0, 0, 0, 0);
		container = parent;
	}

/**
 * Do not allocate an underlying byte array.  The physical file name
 * is held by the container FileRecord.
 *
 */
protected void allocCache() {
	// Nothing is allocated because every read and write of the name goes through the container, so
	// this item always reflects the container's current name.
	return;
}

/**
 * Perform a move when the source item is a VGJCha.
 */

public void assign( int index,
					VGJCha source,
					int sourceIndex)
	throws VGJInvalidIndexException, VGJResourceAccessException {
	// Only the source index is checked. The target index is ignored in every assign because the
	// name is a single value.
	source.checkIndex(sourceIndex);
	setPhysicalFileName(source.toString(sourceIndex));
}

/**
 * Move a hex value into the file name.
 *
 */
public void assign( int index, 
					VGJHex source,
					int sourceIndex)
	throws VGJInvalidIndexException, VGJResourceAccessException {
	source.checkIndex(sourceIndex);
	setPhysicalFileName(source.toString(sourceIndex));
}

/**
 * Perform a move when the source item is a Mix.
 *
 */
public void assign(
	int index,
	VGJMix source,
	int sourceIndex)
	throws VGJInvalidIndexException, VGJResourceAccessException {
	source.checkIndex(sourceIndex);
	setPhysicalFileName(source.toString(sourceIndex));
}

/**
 * Perform a move when the source item is a VGJNumInt.
 *
 */
public void assign(
	int index, 
	VGJNumInt source,
	int sourceIndex)
	throws VGJInvalidIndexException, VGJResourceAccessException {
	source.checkIndex(sourceIndex);
	// A VGJNumInt source is moved as its character form, not as its numeric value.
	setPhysicalFileName(new String(source.toCharArray(sourceIndex)));
}

/**
 * Assign to the file name.  Ignore the index.
 */
public void assign(int index, String value)
	throws VGJResourceAccessException {
	setPhysicalFileName(value);
}

/**
 * compareTo value.
 * compareTo just differs from assignment
 * by performing a comparison rather than a move.
 *
 */
public int compareTo(
				int index,
				VGJCha source,
				int sourceIndex)
			 throws VGJInvalidIndexException, VGJResourceAccessException  {
	source.checkIndex(sourceIndex);
	byte[] thisData = 
		getPhysicalFileName().getBytes();
	byte[] thatData = source.getData(sourceIndex);
	// The comparison is on raw bytes, and the name side is encoded with the platform default
	// charset by getBytes().
	return VGJUtil.compareByteArrays(thisData, thatData, BLANK_CHAR_BYTE);
}

/**
 * compareTo just differs from assignment
 * by performing a comparison rather than a move.
 *
 * @param index is ignored
 * @param value the String instance we compare against
 */
public int compareTo(
				int index,
				String value)
			 throws VGJResourceAccessException {
	byte[] data = getPhysicalFileName().getBytes();
 	byte[] stringData = value.getBytes();
	return VGJUtil.compareByteArrays(data, stringData, BLANK_CHAR_BYTE);
}

/**
 * Returns the characters of the physical file name.
 *
 * @param index is ignored
 */
char[] getCharacters(int index)
	throws VGJResourceAccessException {
	return getPhysicalFileName().toCharArray();
}

/**
 * returns the container ... VGJFileRecord
 *
 */
public VGJItemContainer getContainer() {
	return container;
}

/**
 * Get the physical file name from the container.
 *
 */
public String getPhysicalFileName() throws VGJResourceAccessException {
	return container.getPhysicalFileName();
}

/**
 * Container name followed by ".EZEDEST".
 *
 */
public String getQualifiedName() {
	// For a container named "F1" this returns "F1.EZEDEST".
	return container.getName() + ".EZEDEST";
}

/**
 * Is the EZEDEST blank?
 *
 * @param index ignored
 */
public boolean isBlank(int index)
		throws VGJResourceAccessException {
	char[] chars = getPhysicalFileName().toCharArray();
	for (int i = 0; i < chars.length; i++) {
		// An empty name also counts as blank, because the loop never runs.
		if (chars[i] != ' ')
			return false;
	}
	return true;
}

/**
 * Moving spaces in sets the physical file name to a blank.
 *
 */
public void setEmpty() throws VGJResourceAccessException {
	// A single blank is stored, which isBlank reports as blank.
	setPhysicalFileName(" ");
}

/**
 * Set the physical file name.  Pushes the name to the parent
 * FileRecord.
 *
 * @param name String with the physical file name
 */
public void setPhysicalFileName(String name)
	throws VGJResourceAccessException {
	// The name is stored only in the container, and itemChanged is always given index 0, whatever
	// index the caller used.
	container.setPhysicalFileName(name);
	itemChanged(0);
}

/**
 * Get the bytes of the physical file name.
 *
 * @return	New byte array containing the physical file name.
 *
 */
public byte[] toByteArray(int index)
		throws VGJResourceAccessException {
	// Each call returns a fresh array from getBytes(), so callers may change it.
	return getPhysicalFileName().getBytes();
}

/**
 * Get the characters of the physical file name.
 *
 */
public char[] toCharArray(int index)
		throws VGJResourceAccessException {
	return getPhysicalFileName().toCharArray();
}

/**
 * Returns the physical file name.
 *
 */
public String toString(int index)
	throws VGJResourceAccessException {
	return getPhysicalFileName();
}
}
