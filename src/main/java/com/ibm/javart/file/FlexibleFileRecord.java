package com.ibm.javart.file;

import com.ibm.javart.Container;
import com.ibm.javart.Dictionary;
import com.ibm.javart.FatalException;
import com.ibm.javart.JavartException;
import com.ibm.javart.ref.AnyRef;
import com.ibm.javart.resources.Program;
import com.ibm.javart.util.JavartUtil;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Properties;

/**
 * Base class for flexible records (records of fields, not of a byte buffer) used with file I/O:
 * records of CSV files, one line a record. The record makes its file on first use from the
 * resource association of its logical file name, and registers it with the run unit, which closes
 * it at the end.
 */
public abstract class FlexibleFileRecord extends Container implements FileIoObject {
	private static final long serialVersionUID = 70L;

	/** The logical file name */
	private String logicalFileName;

	/** The type of record (FileRecord.TYPE_CSV) */
	protected int type;

	/** The resource association, which shows and sets the physical file name */
	public transient ResourceAssociation resourceAssociation;

	/**
	 * Transient, so a deserialized record makes and registers its file again on first use.
	 */
	private transient JavartFile file;

	public FlexibleFileRecord(String name, Container container, int nullStatus, String logicalFileName, int type) {
		super(name, container, nullStatus);
		this.logicalFileName = logicalFileName;
		this.type = type;
		this.resourceAssociation = new ResourceAssociation(this);
	}

	public int type() {
		return type;
	}

	public String logicalFileName() {
		return logicalFileName;
	}

	/**
	 * Looks up the file, making it on first use.
	 */
	public JavartFile file(Program program) throws JavartException {
		// The file is made and registered once per record; later calls reuse it.
		if (file == null) {
			Properties associations = program._runUnit().getProperties().getResourceAssociations(logicalFileName);
			file = createFile(program, associations);
			program._runUnit().registerResource(file);
		}
		return file;
	}

	/**
	 * Makes the file of the record: a serial file with the CSV driver.
	 */
	public JavartFile createFile(Program program, Properties resourceAssociations) throws JavartException {
		String fileType = FileIODriverFactory.getFiletypeFromAssociations(program, logicalFileName, resourceAssociations);
		// The file type comes from the resource associations, but the driver is always the CSV
		// one.
		return new SerialFile(FileIODriverFactory.createCsvFileDriver(program, logicalFileName, fileType, resourceAssociations));
	}

	public String physicalFileName() throws JavartException {
		return file(ezeProgram).getPhysicalName();
	}

	/**
	 * Naming another physical file closes the open one; the next statement opens the new name.
	 */
	void physicalFileName(String name) throws JavartException {
		file(ezeProgram).setPhysicalName(name);
	}

	public int ioStatus() throws JavartException {
		return file(ezeProgram).getIoStatus();
	}

	public void ioStatus(int status) throws JavartException {
		file(ezeProgram).setIoStatus(status);
	}

	public boolean hasError() throws JavartException {
		// Any nonzero status counts, the end of file included.
		return ioStatus() != 0;
	}

	public int currentResultSetId() {
		return 0;
	}

	/**
	 * Flexible records have no result sets: the id is always 0 and a new one is dropped.
	 */
	public void currentResultSetId(int id) {
	}

	/**
	 * Throws the FileIOException when the program handles hard I/O errors, otherwise a
	 * FatalException.
	 */
	private void handleHardIoError(Program program, Exception exception, String stmtName) throws JavartException {
		String description;
		// Without an exception the message names the status; a JavartException keeps its own
		// message; any other is wrapped in EGL0756E.
		if (exception == null) {
			description = JavartUtil.errorMessage(program, "EGL0756E",
					new Object[] { stmtName, name(), FileRecord.errorName(file(program).getIoStatus()) });
		} else if (exception instanceof JavartException) {
			description = exception.getMessage();
		} else {
			description = JavartUtil.errorMessage(program, "EGL0756E", new Object[] { stmtName, name(), exception.getMessage() });
		}
		if (program._handleHardIoErrors()) {
			JavartUtil.throwFileIOException("EGL0756E", description, logicalFileName, program);
		} else {
			throw new FatalException("EGL0756E", description);
		}
	}

	/**
	 * Throws the FileIOException unless the error is end of file or no record found and
	 * throwNrfEofExceptions is false; under V6 exception behaviour such an error is recorded in
	 * the current exception dictionary.
	 */
	public void handleSoftIoError(Program program, boolean throwNrfEofExceptions, String stmtName) throws JavartException {
		int status = file(program).getIoStatus();
		String description = JavartUtil.errorMessage(program, "EGL0756E",
				new Object[] { stmtName, name(), FileRecord.errorName(status) });
		// Bits 1 and 2 of the status are the end of file and no record found conditions; every
		// other soft error throws, and with throwNrfEofExceptions so do these two.
		if (throwNrfEofExceptions || ((status & 2) == 0 && (status & 1) == 0)) {
			JavartUtil.throwFileIOException("EGL0756E", description, logicalFileName, program);
		}
		if (program._v60ExceptionBehavior()) {
			program.egl__core__SysLib.checkCurrentExceptionDictionary();
			Dictionary dictionary = program.egl__core__SysLib.currentException.value();
			// Clearing first drops the entries of an earlier exception, so the dictionary
			// describes only this error.
			dictionary.clear();
			dictionary.insert("code", new AnyRef("code", "com.ibm.egl.FileIOException"));
			dictionary.insert("description", new AnyRef("description", description));
			dictionary.insert("filename", new AnyRef("filename", logicalFileName));
			dictionary.insert("errorCode", new AnyRef("errorCode", program.egl__core__SysVar.errorCode));
		}
	}

	/**
	 * The add statement: writes the record as a line.
	 */
	public void add(Program program) throws JavartException {
		JavartFile theFile = file(program);
		try {
			// Flexible records have no byte buffer, so 0 is passed as the write length.
			theFile.add(program, this, 0);
		} catch (Exception exception) {
			handleHardIoError(program, exception, "ADD");
		}
		// A driver may report a hard error in the status without throwing; bit 0x2000 marks it
		// (12288 is 0x3000, while 4097 is 0x1001 and not hard).
		if ((theFile.getIoStatus() & 0x2000) != 0) {
			handleHardIoError(program, null, "ADD");
		}
	}

	/**
	 * The get next statement: reads the next line into the fields.
	 */
	public void getNext(Program program) throws JavartException {
		JavartFile theFile = file(program);
		try {
			theFile.getNext(program, this, 0);
		} catch (Exception exception) {
			handleHardIoError(program, exception, "GET NEXT");
		}
		if ((theFile.getIoStatus() & 0x2000) != 0) {
			handleHardIoError(program, null, "GET NEXT");
		}
	}

	/**
	 * The close statement.
	 */
	public void close(Program program) throws JavartException {
		JavartFile theFile = file(program);
		try {
			theFile.close(program, this);
		} catch (Exception exception) {
			handleHardIoError(program, exception, "CLOSE");
		}
		if ((theFile.getIoStatus() & 0x2000) != 0) {
			handleHardIoError(program, null, "CLOSE");
		}
	}

	/**
	 * The copy has its own resource association and looks its file up again.
	 */
	public Object clone() throws CloneNotSupportedException {
		FlexibleFileRecord theClone = (FlexibleFileRecord) super.clone();
		// Without this the copy would share the original's file; it makes and registers its own on
		// first use.
		theClone.file = null;
		theClone.resourceAssociation = new ResourceAssociation(theClone);
		return theClone;
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		// The transient association is rebuilt; the file stays null until first use.
		resourceAssociation = new ResourceAssociation(this);
	}
}
