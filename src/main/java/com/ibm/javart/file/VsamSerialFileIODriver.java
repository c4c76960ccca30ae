package com.ibm.javart.file;

import com.ibm.javart.JavartException;
import com.ibm.javart.resources.Program;
import com.ibm.javart.resources.Trace;

import java.util.Properties;

/**
 * Serial (sequential) driver; it provides only create, file info and open for read or write.
 */
public class VsamSerialFileIODriver extends VsamIODriver {

	public VsamSerialFileIODriver(Program program, String resourceName, Properties resourceAssociations) throws JavartException {
		super(program, resourceName, resourceAssociations);
	}

	/*
	 * Creates a new serial file
	 */
	public long createFile(Program program, FileIoObject rec) throws Exception {


		Trace trcObj = program._runUnit().getTrace();

		if (trcObj.traceIsOn(Trace.FILE_TRACE)) {
			trcObj.put(" --> createFile() ");
		}

		// Serial files carry the variable-length flag from the record definition and have no key,
		// so key offset and key length are zero.
		super.createFile(program, rec, SERIAL_FILE, ((FileRecord)rec).variableLength(),
			(short) 0 /*noKeyOffset*/, 0L /*noKeyLength*/);

		if (trcObj.traceIsOn(Trace.FILE_TRACE)) {
			trcObj.put(" <-- createFile() ");
		}

		// Returns the severity left on the server by super.createFile, which the open methods
		// compare against SC_NO_ERROR.
		return vsamSrv.severityCode;
	}

	public void setFileInfo(Program program, FileIoObject rec) throws Exception {

		Trace trcObj = program._runUnit().getTrace();

		FileRecord fileRec = (FileRecord) rec;

		if (trcObj.traceIsOn(Trace.FILE_TRACE)) {
			trcObj.put(" --> setFileInfo() ");
		}

		super.setFileInfo(program, SERIAL_FILE, fileRec.maxBufferSize());

		if (trcObj.traceIsOn(Trace.FILE_TRACE)) {
			trcObj.put(" <-- setFileInfo() ");
		}
	}

	/**
	 * Use to open a file to read
	 * @param program the program that is running
	 * @param rec A FileIoObject reference
	 * @see VsamSerialFileIODriver#createFile(Program, FileIoObject)
	 * @see VsamSerialFileIODriver#openWrite(Program, FileIoObject)
	 */
	@Override
	public void openRead(Program program, FileIoObject rec) throws Exception {

		Trace trcObj = program._runUnit().getTrace();

		if (trcObj.traceIsOn(Trace.FILE_TRACE)) {
			trcObj.put(" --> openRead() ");
		}

		//set the file info
		setFileInfo(program, rec);

		//open the recs
		super.openRead(program, rec);

		// A status with bit 0x400 after the open leads to creating the file and opening it again.
		if ((rec.file(program).getIoStatus() & 0x400) != 0) {

			if (this.createFile(program, rec) == SC_NO_ERROR) {
				//open the recs
				super.openRead(program, rec);
			} else {
				// On VSE a failed create is treated as an existing empty file. Status 4097
				// simulates a successful open with zero records.
				if (hostOS == VSE) {
					if (trcObj.traceIsOn(Trace.FILE_TRACE)) {
						trcObj.put(" Assumed file exists but empty ");
					}
					//simulate an open on a file with 0 records
					setStatus(rec, program, 4097, "00000000");
				}
			}
		}

		if (trcObj.traceIsOn(Trace.FILE_TRACE)) {
			trcObj.put(" <-- openRead() ");
		}
	}

	/**
	 * Use to open a file to write
	 * @param program the program that is running
	 * @param rec A FileIoObject reference
	 * @see VsamSerialFileIODriver#createFile(Program, FileIoObject)
	 * @see VsamSerialFileIODriver#openRead(Program, FileIoObject)
	 */
	@Override
	public void openWrite(Program program, FileIoObject rec) throws Exception {

		Trace trcObj = program._runUnit().getTrace();

		if (trcObj.traceIsOn(Trace.FILE_TRACE)) {
			trcObj.put(" --> openWrite() ");
		}
		//set the file info
		setFileInfo(program, rec);

		//open the recs
		super.openWrite(program, rec);

		if ((rec.file(program).getIoStatus() & 0x400) != 0) {

			if (this.createFile(program, rec) == SC_NO_ERROR) {
				//open the recs
				super.openWrite(program, rec);
			}
		}

		if (trcObj.traceIsOn(Trace.FILE_TRACE)) {
			trcObj.put(" <-- openWrite() ");
		}
	}

}
