package com.ibm.javart.file;

import com.ibm.javart.JavartException;
import com.ibm.javart.resources.Program;
import com.ibm.javart.resources.RecoverableResource;
import com.ibm.javart.resources.RunUnit;

/**
 * The file of a logical file name, shared by the records of that name in a run unit. It runs the
 * I/O statements through its driver, opening the file in the mode a statement needs (and closing
 * it first when it is open in another mode), and keeps the I/O status of the last statement.
 */
public abstract class JavartFile implements RecoverableResource {

	protected static final int CLOSED = 0;
	protected static final int OPEN_READ = 1;
	protected static final int OPEN_WRITE = 2;
	protected static final int OPEN_READ_WRITE = 3;

	protected FileIODriver fileDriver;

	/**
	 * The last operation on the file, as the drivers record it (0 close, 3 read, 4 open, 5 next,
	 * 6 previous, 7 replace, 10 set position, 11 read for update, 12 write...).
	 */
	public int lastFileOp;

	/**
	 * True when the last set position found a duplicate key.
	 */
	public boolean duplicateOnSetPosition;

	private int ioStatus;
	/**
	 * One of CLOSED, OPEN_READ, OPEN_WRITE and OPEN_READ_WRITE; only a successful open sets a
	 * mode.
	 */
	private int openState = CLOSED;
	private boolean nameChanged;

	public JavartFile(FileIODriver fileDriver) {
		this.fileDriver = fileDriver;
	}

	public int getIoStatus() {
		return ioStatus;
	}

	public void setIoStatus(int status) {
		ioStatus = status;
	}

	public String getPhysicalName() {
		return fileDriver.getPhysicalResourceName();
	}

	/**
	 * Names another physical file; an open file is closed, and the next statement opens the new
	 * one.
	 */
	public void setPhysicalName(String name) throws JavartException {
		if (openState != CLOSED) {
			try {
				// A failing close is ignored and the file counts as closed, so the new name can
				// still be set.
				fileDriver.close();
			} catch (Exception e) {
				// the old file is left in any case
			}
			openState = CLOSED;
		}
		fileDriver.setPhysicalResourceName(name);
		nameChanged = true;
	}

	/**
	 * The mode the reading statements open the file in.
	 */
	protected int readMode() {
		return OPEN_READ;
	}

	/**
	 * The mode the writing statements open the file in.
	 */
	protected int writeMode() {
		return OPEN_WRITE;
	}

	/**
	 * Opens the file in the given mode unless it is open so already. Returns false when the open
	 * failed (the status tells why).
	 */
	protected boolean open(Program program, FileIoObject rec, int mode) throws Exception {
		// A plain file opens reads and writes in different modes, so alternating add and get next
		// closes and reopens it each time.
		if (openState == mode) {
			return true;
		}
		if (openState != CLOSED) {
			fileDriver.close(program, rec);
			openState = CLOSED;
		}
		// Done only while closed, so a driver can redo what it derives from the new name before
		// opening.
		if (nameChanged) {
			fileDriver.changeFileName(program);
			nameChanged = false;
		}
		switch (mode) {
			case OPEN_READ:
				fileDriver.openRead(program, rec);
				break;
			case OPEN_WRITE:
				fileDriver.openWrite(program, rec);
				break;
			// Covers OPEN_READ_WRITE and any other mode value.
			default:
				fileDriver.openReadWrite(program, rec);
				break;
		}
		// The driver must set the status on every open, 0 on success; a nonzero status left by an
		// earlier statement would otherwise fail this open.
		if (ioStatus != 0) {
			return false;
		}
		openState = mode;
		return true;
	}

	/**
	 * The add statement: writes the record.
	 */
	public void add(Program program, FileIoObject rec, int writeLength) throws Exception {
		if (open(program, rec, writeMode())) {
			fileDriver.write(program, rec, writeLength);
		}
	}

	/**
	 * The get statement: reads the record with the record's key or number; returns its length.
	 */
	public int get(Program program, FileIoObject rec, int readLength) throws Exception {
		if (open(program, rec, readMode())) {
			return fileDriver.read(program, rec, readLength);
		}
		// A failed open returns 0, as the end of file does; only the status tells them apart.
		return 0;
	}

	/**
	 * The get statement with forUpdate.
	 */
	public int getForUpdate(Program program, FileIoObject rec, int readLength) throws Exception {
		// Read for update opens in write mode, as replace and delete do, so the file is not
		// reopened between them.
		if (open(program, rec, writeMode())) {
			return fileDriver.update(program, rec, readLength);
		}
		return 0;
	}

	/**
	 * The get next statement; returns the length of the record read, 0 at the end of the file.
	 */
	public int getNext(Program program, FileIoObject rec, int readLength) throws Exception {
		if (open(program, rec, readMode())) {
			return fileDriver.readNext(program, rec, readLength);
		}
		return 0;
	}

	/**
	 * The get previous statement.
	 */
	public int getPrevious(Program program, FileIoObject rec, int readLength) throws Exception {
		if (open(program, rec, readMode())) {
			return fileDriver.readPrev(program, rec, readLength);
		}
		return 0;
	}

	/**
	 * The replace statement.
	 */
	public void replace(Program program, FileIoObject rec, int replaceLength) throws Exception {
		if (open(program, rec, writeMode())) {
			fileDriver.replace(program, rec, replaceLength);
		}
	}

	/**
	 * The delete statement.
	 */
	public void delete(Program program, FileIoObject rec, int deleteLength) throws Exception {
		if (open(program, rec, writeMode())) {
			fileDriver.delete(program, rec, deleteLength);
		}
	}

	/**
	 * The set position statement.
	 */
	public void setPosition(Program program, FileIoObject rec, boolean isFollowedByGetNext) throws Exception {
		if (open(program, rec, readMode())) {
			fileDriver.setPosition(program, rec, isFollowedByGetNext);
		}
	}

	/**
	 * The close statement. Closing a file that is not open succeeds.
	 */
	public void close(Program program, FileIoObject rec) throws Exception {
		if (openState == CLOSED) {
			// Closing a closed file reports success and never reaches the driver.
			fileDriver.setStatus(rec, program, 0, "00000000");
			return;
		}
		// Marked closed first, so a close that throws still leaves the file closed.
		openState = CLOSED;
		fileDriver.close(program, rec);
	}

	/**
	 * Closes the file, if it is open, with a close option (1 transfer to a transaction, 2 transfer
	 * to a program, 4 privileged).
	 */
	public void close(int option) throws Exception {
		if (openState != CLOSED) {
			openState = CLOSED;
			fileDriver.close(option);
		}
	}

	/**
	 * What a file writes is done when it is written: there is nothing to commit.
	 */
	public void commit(RunUnit ru) throws JavartException {
	}

	/**
	 * Nor anything to roll back.
	 */
	public void rollback(RunUnit ru) throws JavartException {
	}

	/**
	 * The run unit ends: the file is closed.
	 */
	public void exit(RunUnit ru) throws JavartException {
		try {
			// Option 2 is the transfer-to-program close; exceptions other than JavartException are
			// wrapped in EGL0099E.
			close(2);
		} catch (JavartException e) {
			throw e;
		} catch (Exception e) {
			throw new JavartException("EGL0099E", e.toString());
		}
	}

	/**
	 * Files stay open across a transfer; serial files are closed (see SerialFile).
	 */
	public void transferCleanup(RunUnit ru, boolean toTransaction) throws JavartException {
	}
}
