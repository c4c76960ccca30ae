package com.ibm.javart.file;

import com.ibm.javart.JavartException;
import com.ibm.javart.OverlayValue;
import com.ibm.javart.Value;
import com.ibm.javart.resources.Program;

import java.io.IOException;
import java.util.Properties;

/**
 * Does the I/O of one kind of file (sequential, CSV, VSAM, MQ) for a {@link JavartFile}. The
 * physical file is named by the resource association property "systemName", by default the
 * logical file name. Each operation sets the I/O status of the record's file and SysVar.errorCode
 * through setStatus; operations a kind of file does not support fail with an IOException.
 */
public abstract class FileIODriver {

	/** The logical file name of the records. */
	protected String logicalResourceName;

	/** The name of the physical file (or queue). */
	protected String physicalResourceName;

	/** The resource association properties of the logical file. */
	protected Properties resourceAssociations;

	public FileIODriver(String resourceName, Properties resourceAssociations) {
		this.logicalResourceName = resourceName;
		this.resourceAssociations = resourceAssociations;
		String systemName = resourceAssociations.getProperty("systemName");
		// Only a missing property falls back to the logical name; a given systemName is used with
		// its surrounding blanks trimmed.
		this.physicalResourceName = systemName != null ? systemName.trim() : resourceName;
	}

	public String getPhysicalResourceName() {
		return physicalResourceName;
	}

	public void setPhysicalResourceName(String name) {
		physicalResourceName = name;
	}

	/**
	 * Called before the next open after the physical name changed; drivers that derive more from
	 * the name (VSAM) redo that here.
	 */
	public void changeFileName(Program program) throws JavartException {
	}

	/**
	 * Records the outcome of an operation: the I/O status of the record's file and the error code
	 * in SysVar.errorCode.
	 */
	public void setStatus(FileIoObject rec, Program program, int ioStatus, String errorCode) {
		// A failing file lookup only skips the I/O status; SysVar.errorCode is still set below.
		try {
			rec.file(program).setIoStatus(ioStatus);
		} catch (JavartException e) {
			// the record's file exists while one of its operations runs
		}
		program.egl__core__SysVar.errorCode.setValue(errorCode);
	}

	/**
	 * True if a record of length bytes can be written: it is not empty, fits in the record, and
	 * holds the whole key of a keyed record.
	 */
	public boolean validRecordLength(FileIoObject rec, int length) {
		// Zero and negative lengths are never valid.
		if (length <= 0) {
			return false;
		}
		if (rec instanceof FileRecord) {
			FileRecord fileRec = (FileRecord) rec;
			// Only a FileRecord has a buffer size and key to check; any other record passes with a
			// positive length.
			if (length > fileRec.maxBufferSize()) {
				return false;
			}
			Value key = fileRec.keyItem();
			// The written bytes must reach the end of the key: a 5-byte key at offset 10 needs a
			// length of at least 15.
			if (key instanceof OverlayValue
					&& length < ((OverlayValue) key).getMaxBufferOffset() + key.sizeInBytes()) {
				return false;
			}
		}
		return true;
	}

	// fails an operation this kind of file does not have
	private IOException unsupported(String operation) {
		// The message names the logical file, not the physical one.
		return new IOException(operation + " is not supported for the file " + logicalResourceName);
	}

	public abstract void openRead(Program program, FileIoObject rec) throws Exception;

	public abstract void openWrite(Program program, FileIoObject rec) throws Exception;

	/**
	 * Not abstract, as only drivers whose files open read-write need it; JavartFile.open calls it
	 * for every mode other than read and write.
	 */
	public void openReadWrite(Program program, FileIoObject rec) throws Exception {
		throw unsupported("openReadWrite");
	}

	/**
	 * Closes the file.
	 */
	public abstract void close() throws Exception;

	/**
	 * Closes the file with a close option (1 transfer to a transaction, 2 transfer to a program,
	 * 4 privileged).
	 */
	public abstract void close(int option) throws Exception;

	/**
	 * Closes the file of rec and sets its status.
	 */
	public abstract void close(Program program, FileIoObject rec) throws Exception;

	/**
	 * Reads the next record into rec; returns its length, 0 at the end of the file.
	 */
	public abstract int readNext(Program program, FileIoObject rec, int readLength) throws Exception;

	/**
	 * Writes rec (its first writeLength bytes); returns the length written.
	 */
	public abstract int write(Program program, FileIoObject rec, int writeLength) throws Exception;

	/**
	 * Reads the record with rec's key (or record number).
	 */
	public int read(Program program, FileIoObject rec, int readLength) throws Exception {
		// Keyed and relative access fail unless a driver overrides them; the MQ driver leaves them
		// so.
		throw unsupported("read");
	}

	public int readPrev(Program program, FileIoObject rec, int readLength) throws Exception {
		throw unsupported("readPrev");
	}

	/**
	 * Reads the record with rec's key (or record number) for a later replace or delete.
	 */
	public int update(Program program, FileIoObject rec, int updateLength) throws Exception {
		throw unsupported("update");
	}

	/**
	 * Replaces the record last read for update.
	 */
	public void replace(Program program, FileIoObject rec, int replaceLength) throws Exception {
		throw unsupported("replace");
	}

	/**
	 * Deletes the record last read for update.
	 */
	public void delete(Program program, FileIoObject rec, int deleteLength) throws Exception {
		throw unsupported("delete");
	}

	/**
	 * Positions the file at rec's saved key.
	 */
	public void setPosition(Program program, FileIoObject rec, boolean isFollowedByGetNext) throws Exception {
		throw unsupported("setPosition");
	}

	/**
	 * Puts the number of the record last read into rec's record number item.
	 */
	public void getRecordNumber(Program program, FileIoObject rec, int recordSize) throws Exception {
		throw unsupported("getRecordNumber");
	}
}
