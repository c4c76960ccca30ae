package com.ibm.javart.file;

import com.ibm.javart.resources.Program;

/**
 * A file of records found by record number. It is opened for reading and writing; get next also
 * sets the record number item to the number of the record read.
 */
public class RelativeFile extends JavartFile {

	public RelativeFile(FileIODriver fileDriver) {
		super(fileDriver);
	}

	protected int readMode() {
		return OPEN_READ_WRITE;
	}

	protected int writeMode() {
		return OPEN_READ_WRITE;
	}

	public int getNext(Program program, FileIoObject rec, int readLength) throws Exception {
		int length = super.getNext(program, rec, readLength);
		// The record number is fetched only after a read that left status 0, and only when the
		// record has a record number item.
		if (getIoStatus() == 0 && ((FileRecord) rec).recordNumItem() != null) {
			fileDriver.getRecordNumber(program, rec, readLength);
		}
		return length;
	}
}
