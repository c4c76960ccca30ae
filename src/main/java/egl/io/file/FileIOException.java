package egl.io.file;

import com.ibm.javart.Container;
import com.ibm.javart.EglException;
import com.ibm.javart.JavartException;
import com.ibm.javart.StringItem;
import com.ibm.javart.StringValue;
import com.ibm.javart.resources.Program;

/**
 * EGL FileIOException record: an error of a file I/O statement, with the name of the file
 * (filename) in addition to the message id and text.
 */
public class FileIOException extends egl.core.AnyException {

	/**
	 * Shared by all exception records of these libraries, so each class keeps the same serial form
	 * number.
	 */
	private static final long serialVersionUID = 70L;

	public StringValue filename;

	/**
	 * Transient, so it is not serialized. exception() builds it again on first use.
	 */
	private transient FileIOException_Ex cachedException;

	/**
	 * The no-argument form uses the record's own name, no parent, and the program from
	 * Program._dummyProgram().
	 */
	public FileIOException() throws JavartException {
		this("FileIOException", null, Program._dummyProgram());
	}

	/**
	 * The record carries messageID and message from AnyException. This constructor adds only
	 * filename.
	 */
	public FileIOException(String name, Container parent, Program program) throws JavartException {
		super(name, parent, program);
		signature("Tegl/io/file/FileIOException;");
		// filename is registered with add() so that it is part of the record's contents.
		filename = new StringItem("filename", -2, "S;");
		add(filename);
	}

	/**
	 * One wrapping exception is built per record and then reused.
	 */
	public EglException exception() {
		// The wrapper is created lazily because the field is transient. After deserialization it
		// is null, and the first call builds it again.
		if (cachedException == null) {
			cachedException = new FileIOException_Ex(this);
		}
		return cachedException;
	}

	public Object clone() throws CloneNotSupportedException {
		FileIOException theClone = (FileIOException) super.clone();
		// The clone's filename is replaced by a clone of the original's and added to the clone, so
		// each record owns its own item.
		theClone.filename = (StringValue) filename.clone();
		theClone.add(theClone.filename);
		// The cached wrapper points at the original record, so the clone builds its own.
		theClone.cachedException = null;
		return theClone;
	}
}
