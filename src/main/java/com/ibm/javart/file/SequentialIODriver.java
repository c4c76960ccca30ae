/*
 * Drives a flat byte file on behalf of a file record. openRead or openWrite opens a buffered
 * stream on physicalResourceName and sets fileState, readNext and write move bytes between that
 * stream and the record buffer, and close releases whichever stream the state names. Streams are
 * null until an open succeeds, so a call to open must come before any read or write. Each
 * operation reports to the record through setStatus, with 0 and "00000000" on success. The
 * "replace" and "text" resource properties choose whether write mode truncates the file and
 * whether a line separator follows each record.
 */
package com.ibm.javart.file;

import com.ibm.javart.Constants;
import com.ibm.javart.JavartException;
import com.ibm.javart.debug.IRuntimeProgram;
import com.ibm.javart.resources.Program;
import com.ibm.javart.resources.Trace;
import com.ibm.javart.util.JavartUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

public class SequentialIODriver extends FileIODriver {

	// File state
	public static final byte OPEN_READ_STATE = 1;
	public static final byte OPEN_WRITE_STATE = 2;
	/**
	 * fileState holds exactly one of these three values, and close decides which stream to release
	 * from it.
	 */
	public static final byte CLOSED_STATE = 4;
	
	// Initialized to closed state
	protected byte fileState = CLOSED_STATE;
	
	// Lazy instantiation of JDK stream objects
	protected BufferedInputStream bufferedIn;
	protected BufferedOutputStream bufferedOut;
	
	// Support the replace option file property
	protected boolean replace;
	public static final String REPLACE_OPTION = "replace";
	public static final String DEFAULT_REPLACE = "0";
	
	// Support the text option file property
	protected boolean text;
	public static final String TEXT_OPTION = "text";
	public static final String DEFAULT_TEXT = "0";
	
	// CRLF processing
	protected static final byte[] CRLF = JavartUtil.LINE_SEPARATOR.getBytes();
	/**
	 * Number of separator bytes written after each record in text mode, and skipped after each
	 * record read in text mode.
	 */
	protected static final int CRLF_LENGTH = CRLF.length;
	
	public SequentialIODriver(String resourceName, Properties resourceAssociations) {
		super(resourceName, resourceAssociations);
		// An option is on only when its trimmed value is exactly "1"; a missing property takes the
		// default "0" and stays off.
		String replaceString = resourceAssociations.getProperty(REPLACE_OPTION, DEFAULT_REPLACE);
		replace = replaceString.trim().equals("1");
		String textString = resourceAssociations.getProperty(TEXT_OPTION, DEFAULT_TEXT);
		text = textString.trim().equals("1");
	}
	
	public void close() throws IOException {
		// In CLOSED_STATE neither case matches, so closing an already closed driver does nothing.
		switch (fileState) {
		case OPEN_READ_STATE:
			bufferedIn.close();
			// Setting the stream to null lets a later open build a fresh stream for the same
			// driver.
			bufferedIn = null; // Support multiple open/close sequences by allowing lazy instantiation of
			                   // JDK stream object
			break;
			
		case OPEN_WRITE_STATE:
			bufferedOut.close();
			bufferedOut = null;
			break;
		}		
		fileState = CLOSED_STATE;
	}

	/**
	 * The option is ignored; every close variant ends up in close().
	 */
	public void close(int opt) throws IOException {
		close();
	}

	public void close(Program program, FileIoObject rec) throws IOException {
		Trace trcObj = program._runUnit().getTrace();
		if(trcObj.traceIsOn(Trace.FILE_TRACE))
		{
			trcObj.put(" --> close() ");
		}
		
		try {
			close();
			if(trcObj.traceIsOn(Trace.FILE_TRACE))
			{
				trcObj.put(" <-- close() ");
			}
			setStatus(rec, program, 0, "00000000");
		} catch (IOException e) {
			// The state is forced to closed so that the driver reports closed and the next open
			// creates a new stream.
			fileState = CLOSED_STATE; // Interpret as closed even though the close failed
			setStatus(rec, program, 12288, "00000001");
			throw e;
		}
	}

	public void openRead(Program program, FileIoObject rec) {
		Trace trcObj = program._runUnit().getTrace();
		if(trcObj.traceIsOn(Trace.FILE_TRACE))
		{
			trcObj.put(" --> openRead() ");
		}
		
		try {
			// The open throws FileNotFoundException when the file cannot be opened, and fileState
			// then keeps its previous value.
			bufferedIn = new BufferedInputStream(new FileInputStream(physicalResourceName));
			fileState = OPEN_READ_STATE;
			if(trcObj.traceIsOn(Trace.FILE_TRACE))
			{
				trcObj.put(" <-- openRead() ");
			}
			setStatus(rec, program, 0, "00000000");
		} catch (FileNotFoundException e) {
			// The code is "00000251" only when the program is an IRuntimeProgram whose
			// _getSysCodes() is false, and "00000001" otherwise; the same rule applies in
			// openWrite and at end of file.
			setStatus(
				rec,
				program, 
				13312, 
				program instanceof IRuntimeProgram && !((IRuntimeProgram) program)._getSysCodes()
					? "00000251"
					: "00000001");
		}
	}

	public void openWrite(Program program, FileIoObject rec) {
		Trace trcObj = program._runUnit().getTrace();
		if(trcObj.traceIsOn(Trace.FILE_TRACE))
		{
			trcObj.put(" --> openWrite() ");
		}
		
		try {
			// The append flag is !replace, so with replace off new records go after the existing
			// content, and with it on the file is truncated.
			bufferedOut = new BufferedOutputStream(new FileOutputStream(physicalResourceName, !replace));
			fileState = OPEN_WRITE_STATE;
			if(trcObj.traceIsOn(Trace.FILE_TRACE))
			{
				trcObj.put(" <-- openWrite() ");
			}
			setStatus(rec, program, 0, "00000000");
		} catch (FileNotFoundException e) {
			setStatus(
				rec,
				program, 
				13312,
				program instanceof IRuntimeProgram && !((IRuntimeProgram) program)._getSysCodes()
					? "00000251"
					: "00000001");
		}
	}

	public int readNext(Program program, FileIoObject rec, int readLength) throws IOException, JavartException {
		FileRecord fileRec = (FileRecord) rec;
		Trace trcObj = program._runUnit().getTrace();
		if(trcObj.traceIsOn(Trace.FILE_TRACE))
		{
			trcObj.put(" --> readNext() ");
		}
		int bytesRead = 0;
		try {
			// read can return fewer than readLength bytes, and returns -1 at end of file.
			bytesRead = bufferedIn.read(fileRec.buffer(), 0, readLength);
			if (bytesRead == -1) {
				setStatus(
					rec,
					program, 
					4097,
					program instanceof IRuntimeProgram && !((IRuntimeProgram) program)._getSysCodes()
						? "00000102"
						: "00000001");
				if(trcObj.traceIsOn(Trace.FILE_TRACE))
				{
					trcObj.put(" <-+ readNext() ");
				}
				// End of file returns 0 with a non-zero status, so callers tell it apart from a
				// zero-length record by the status.
				return 0;
			}
			
			// If a record with fewer than the max number of bytes is read, blank fill
			if (bytesRead < fileRec.maxBufferSize()) {
				// Example: maxBufferSize 250 and bytesRead 30 give 220 blanks, copied 100 at
				// offset 30, 100 at 130, then 20 at 230. The test is > 100 so the final step can
				// copy exactly 100.
				int blanksNeeded = fileRec.maxBufferSize() - bytesRead;
				int insertAt = bytesRead;
				byte[] blanks = Constants.HUNDRED_BLANK_BYTES;
				while (blanksNeeded > 100) {
					System.arraycopy(blanks, 0, fileRec.buffer(), insertAt, 100);
					insertAt += 100;
					blanksNeeded -= 100;
				}
				System.arraycopy(blanks, 0, fileRec.buffer(), insertAt, blanksNeeded);
			}
			
			if (text) {
				byte[] crlfBuffer = new byte[CRLF_LENGTH];
				// The separator bytes are consumed and thrown away without being checked.
				bufferedIn.read(crlfBuffer, 0, CRLF_LENGTH);
			}
			
			setStatus(rec, program, 0, "00000000");
			if(trcObj.traceIsOn(Trace.FILE_TRACE))
			{
				trcObj.put(" <-- readNext() ");
			}
			return bytesRead;
		} catch (IOException e) {
			setStatus(rec, program, 12288, "00000001");
			throw e;
		}
	}

	public int write(Program program, FileIoObject rec, int writeLength) throws IOException, JavartException {
		Trace trcObj = program._runUnit().getTrace();
		if(trcObj.traceIsOn(Trace.FILE_TRACE))
		{
			trcObj.put(" --> write() ");
		}
		try {
			bufferedOut.write(((FileRecord) rec).buffer(), 0, writeLength);
			if (text) {
				// In text mode the separator follows the data but is not counted in the returned
				// length.
				bufferedOut.write(CRLF, 0, CRLF_LENGTH);
			}
			setStatus(rec, program, 0, "00000000");
			if(trcObj.traceIsOn(Trace.FILE_TRACE))
			{
				trcObj.put(" <-- write() ");
			}
			return writeLength;
		} catch (IOException e) {
			setStatus(rec, program, 12288, "00000001");
			throw e;
		}
	}

}
