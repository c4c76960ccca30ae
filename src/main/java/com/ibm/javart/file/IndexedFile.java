package com.ibm.javart.file;

import com.ibm.javart.resources.Program;
import com.ibm.javart.util.JavartUtil;

/**
 * A file of records found by key. It is opened for reading and writing.
 */
public class IndexedFile extends JavartFile {

	public IndexedFile(FileIODriver fileDriver) {
		super(fileDriver);
	}

	/**
	 * Reads and writes share one mode, so switching between them never closes and reopens the
	 * file.
	 */
	protected int readMode() {
		return OPEN_READ_WRITE;
	}

	protected int writeMode() {
		return OPEN_READ_WRITE;
	}

	/**
	 * Keeps the record's key, where the next get next or get previous starts, and positions the
	 * file there.
	 */
	public void setPosition(Program program, FileIoObject rec, boolean isFollowedByGetNext) throws Exception {
		FileRecord fileRec = (FileRecord) rec;
		// The key is saved before positioning, so it is kept even when the open or the positioning
		// fails.
		fileRec.savedKeyItem(JavartUtil.getByteStorage(fileRec.keyItem()).getBytesCopy());
		fileRec.precededBySetPosition(true);
		super.setPosition(program, rec, isFollowedByGetNext);
	}

	public int getNext(Program program, FileIoObject rec, int readLength) throws Exception {
		// Cleared after every get next that returns, also at the end of file or after a failed
		// open.
		int length = super.getNext(program, rec, readLength);
		((FileRecord) rec).precededBySetPosition(false);
		return length;
	}

	public int getPrevious(Program program, FileIoObject rec, int readLength) throws Exception {
		int length = super.getPrevious(program, rec, readLength);
		((FileRecord) rec).precededBySetPosition(false);
		return length;
	}
}
