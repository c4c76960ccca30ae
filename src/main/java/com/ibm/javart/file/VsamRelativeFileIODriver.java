package com.ibm.javart.file;

import com.ibm.javart.ByteStorage;
import com.ibm.javart.JavartException;
import com.ibm.javart.operations.Assign;
import com.ibm.javart.operations.ConvertToLong;
import com.ibm.javart.resources.Program;
import com.ibm.javart.resources.Trace;
import com.ibm.javart.util.JavartUtil;

import java.util.Properties;

/**
 * Relative-record (RRDS) driver: records are addressed by the number held in the record's
 * recordNumItem rather than by a key.
 */
public class VsamRelativeFileIODriver extends VsamIODriver {

	public VsamRelativeFileIODriver(Program program, String resourceName, Properties resourceAssociations) throws JavartException {
		super(program, resourceName, resourceAssociations);
	}

	/**
	 * Creates a new relative file.
	 * @param program a reference to the program
	 * @param rec a reference to the FileIoObject representing the File
	 * @see VsamRelativeFileIODriver#openRead(Program, FileIoObject)
	 * @see VsamRelativeFileIODriver#openReadWrite(Program, FileIoObject)
	 * @see VsamRelativeFileIODriver#openWrite(Program, FileIoObject)
	 */
	public long createFile(Program program, FileIoObject rec) throws Exception {

		Trace trcObj = program._runUnit().getTrace();

		if (trcObj.traceIsOn(Trace.FILE_TRACE)) {
			trcObj.put(" --> createFile() ");
		}

		// A relative file is created fixed-length with no key, so key offset and key length are
		// passed as zero. The severity is stored back on the server so that callers can test
		// vsamSrv.severityCode after the call.
		super.vsamSrv.severityCode = super.createFile(program, rec, RELATIVE_FILE, false /*variableLength*/, (short)0 /*noKeyOffset*/, 0L /*noKeyLength*/);

		if (trcObj.traceIsOn(Trace.FILE_TRACE)) {
			trcObj.put(" <-- createFile() ");
		}

		return super.vsamSrv.severityCode;
	}

	/**
	 * Get the record number of the last read record location pointed to by file pointer
	 * @param program the program that is running.
	 * @param rec A FileIoObject reference.
	 * @param recordSize the record length passed to the VSAM server
	 */
	@Override
	public void getRecordNumber(Program program, FileIoObject rec, int recordSize) throws Exception {

		Trace trcObj = program._runUnit().getTrace();

		if (trcObj.traceIsOn(Trace.FILE_TRACE)) {
			trcObj.put(" --> getRecordNumber() ");
		}

		// The server leaves the number in vsamSrv.recNumber, which is copied into recordNumItem
		// only when the call reports no error.
		vsamSrv.vsamGetRecNumber(recordSize);

		if (vsamSrv.severityCode == SC_NO_ERROR) {
			FileRecord fileRec = (FileRecord) rec;
			Assign.run(program, fileRec.recordNumItem, vsamSrv.recNumber);

			setStatus(rec, program, 0, "00000000");

			if (trcObj.traceIsOn(Trace.FILE_TRACE)) {
				trcObj.put(" <-- getRecordNumber() ");
			}
		} else {
			String errorDetail = handleError(program, rec, IOP_GET_RECORD_NUMBER);
			// Bit 0x2000 of the I/O status decides whether a failure becomes an exception; when it
			// is clear, the error is left in the status for the program to test.
			if ((rec.file(program).getIoStatus() & 0x2000) != 0) {
				throwFileIOException(rec.name(),
					"Error getting relative record number for " + rec.name()
						+ ".  The status code is " + errorDetail,
					IOP_GET_RECORD_NUMBER,
					program);
			}

			return;
		}

	}

	public void setFileInfo(Program program, FileIoObject rec) throws Exception {

		Trace trcObj = program._runUnit().getTrace();

		FileRecord fileRec = (FileRecord) rec;

		if (trcObj.traceIsOn(Trace.FILE_TRACE)) {
			trcObj.put(" --> setFileInfo() ");
		}

		// Must run before every open so that the server knows the organization and buffer size of
		// the file it is about to open.
		super.setFileInfo(program, RELATIVE_FILE, fileRec.maxBufferSize());

		if (trcObj.traceIsOn(Trace.FILE_TRACE)) {
			trcObj.put(" <-- setFileInfo() ");
		}
	}

	/**
	 * Use to open a file to read
	 * @param program the program that is running
	 * @param rec A FileIoObject reference
	 * @see com.ibm.javart.file.VsamRelativeFileIODriver#createFile(Program, FileIoObject)
	 * @see com.ibm.javart.file.VsamRelativeFileIODriver#openReadWrite(Program, FileIoObject)
	 * @see com.ibm.javart.file.VsamRelativeFileIODriver#openWrite(Program, FileIoObject)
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

		// Bit 0x400 after the open leads to creating the file and opening it a second time. This
		// lets an open succeed on a file that does not exist yet.
		if ((rec.file(program).getIoStatus() & 0x400) != 0) {

			this.createFile(program, rec);
			if (vsamSrv.severityCode == SC_NO_ERROR) {
				//open the recs
				super.openRead(program, rec);
			} else {
				// On VSE a failed create is taken to mean that the file exists but holds no
				// records. Status 4097 makes the open look like an open of an empty file instead
				// of an error.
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
	 * Use to open a file to readWrite
	 * @param program the program that is running
	 * @param rec a FileIoObject reference
	 * @see com.ibm.javart.file.VsamRelativeFileIODriver#createFile(Program, FileIoObject)
	 * @see com.ibm.javart.file.VsamRelativeFileIODriver#openRead(Program, FileIoObject)
	 * @see com.ibm.javart.file.VsamRelativeFileIODriver#openWrite(Program, FileIoObject)
	 */
	@Override
	public void openReadWrite(Program program, FileIoObject rec) throws Exception {

		Trace trcObj = program._runUnit().getTrace();

		if (trcObj.traceIsOn(Trace.FILE_TRACE)) {
			trcObj.put(" --> openReadWrite() ");
		}
		//set the file info
		setFileInfo(program, rec);

		//open the recs
		super.openReadWrite(program, rec);

		if ((rec.file(program).getIoStatus() & 0x400) != 0) {

			this.createFile(program, rec);
			// Unlike openRead, a failed create here leaves the status from the first open as it
			// was, with no VSE empty-file fallback.
			if (vsamSrv.severityCode == SC_NO_ERROR) {
				//open the recs
				super.openReadWrite(program, rec);
			}
		}

		if (trcObj.traceIsOn(Trace.FILE_TRACE)) {
			trcObj.put(" <-- openReadWrite() ");
		}
	}

	/**
	 * Use to open a file to write
	 * @param program the program that is running
	 * @param rec A FileIoObject reference
	 * @see com.ibm.javart.file.VsamRelativeFileIODriver#createFile(Program, FileIoObject)
	 * @see com.ibm.javart.file.VsamRelativeFileIODriver#openRead(Program, FileIoObject)
	 * @see com.ibm.javart.file.VsamRelativeFileIODriver#openReadWrite(Program, FileIoObject)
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

			this.createFile(program, rec);
			if (vsamSrv.severityCode == SC_NO_ERROR) {
				//open the recs
				super.openWrite(program, rec);
			}
		}

		if (trcObj.traceIsOn(Trace.FILE_TRACE)) {
			trcObj.put(" <-- openWrite() ");
		}
	}

	/**
	 * Use to read a file
	 * @param program the program that is running
	 * @param rec A FileIoObject reference
	 * @param recordSize the logical record size of the VSAM file.
	 */
	@Override
	public int read(Program program, FileIoObject rec, int recordSize) throws Exception {

		Trace trcObj = program._runUnit().getTrace();

		// Becomes false when the driver itself detects a wrong position. handleError is then told
		// not to fetch a reply message from VSAM, because VSAM reported no error.
		boolean getReplyFromVsam = true;

		if (trcObj.traceIsOn(Trace.FILE_TRACE)) {
			trcObj.put(" --> read() ");
		}

		FileRecord fileRec = (FileRecord) rec;
		long recNumber = ConvertToLong.run(program, fileRec.recordNumItem());

		// Positions on the record number taken from recordNumItem and returns its data. The final
		// false means no update intent, unlike update().
		byte[] vse = vsamSrv.vsamSetRecNum(fileRec.maxBufferSize(), recNumber, false);

		// On VSE the driver checks that the record it landed on is the one requested. For example,
		// requesting 7 and getting back 9 is reported as record-not-found (RECNFNRM).
		if (hostOS == VSE) {
			if ((vsamSrv.severityCode == SC_NO_ERROR)) {
				vsamSrv.vsamGetRecNumber(recordSize);
				if (trcObj.traceIsOn(Trace.FILE_TRACE)) {
					trcObj.put("    requested recNumber= " + recNumber);
					trcObj.put("    returned recNumber= " + vsamSrv.recNumber);
				}
				// the record positioned on is not the one requested
				if (recNumber != vsamSrv.recNumber) {
					vsamSrv.severityCode = SC_ERROR;
					setNonVsamLastErrorCode(RECNFNRM);
					getReplyFromVsam = false;
				}
			}
		}

		// lastFileOp records which operation ran last: 3 read, 5 readNext, 11 update, 12 write.
		rec.file(program).lastFileOp = 3;

		if (vsamSrv.severityCode == SC_NO_ERROR) {
			if ( hostOS == VSE ) {
				// VSE data arrives in the VSE host code page and is converted to a String.
				// getBytes() then re-encodes it in the platform default charset before it is
				// copied into the record.
				String tempBuf = new String(vse, VSE_HOST_CP);
				writeToRecord(program, rec, tempBuf.getBytes(), IOP_READ );
			} else {
				writeToRecord(program, rec, vse, IOP_READ );
			}
			setStatus(rec, program, 0, "00000000");
			if (trcObj.traceIsOn(Trace.FILE_TRACE)) {
				trcObj.put(" <-- read() ");
			}
			// A successful read returns the number of bytes the server returned, not the requested
			// record size.
			return vse.length;
		} else {
			String errorDetail = handleError(program, rec,  IOP_READ, getReplyFromVsam );
			if ((rec.file(program).getIoStatus() & 0x2000) != 0) {
				throwFileIOException(rec.name(),
					"Error reading record " + rec.name() + ".  The status code is " + errorDetail,
					IOP_READ,
					program);
			}
		}

		return 0;

	}

	/**
	 * Use to the next record to be read from the file.
	 * @param program the program that is running
	 * @param rec A FileIoObject reference
	 */
	@Override
	public int readNext(Program program, FileIoObject rec, int logicalRecSize) throws Exception {

		Trace trcObj = program._runUnit().getTrace();

		if (trcObj.traceIsOn(Trace.FILE_TRACE)) {
			trcObj.put(" --> readNext() ");
		}

		byte[] vse;

		// Only the z/OS server has a dedicated relative-file next-record call. VsamServer's
		// default vsamSetNextRecRRDS returns null, so other servers use the generic call.
		if ( vsamSrv instanceof VsamZOSServer ) {
			vse = vsamSrv.vsamSetNextRecRRDS(logicalRecSize);
		} else {
			vse = vsamSrv.vsamSetNextRec(logicalRecSize);
		}

		rec.file(program).lastFileOp = 5;

		if (vsamSrv.severityCode == SC_NO_ERROR) {

			if ( hostOS == VSE ) {
				String tempBuf = new String(vse, VSE_HOST_CP);
				writeToRecord(program, rec, tempBuf.getBytes(), IOP_READ_NEXT );
			} else {
				writeToRecord(program, rec, vse, IOP_READ_NEXT );
			}
			setStatus(rec, program, 0, "00000000");

			if (trcObj.traceIsOn(Trace.FILE_TRACE)) {
				trcObj.put(" <-- readNext() ");
			}
			return vse.length;
		}
		String errorDetail = handleError(program, rec, IOP_READ_NEXT);

		if ((rec.file(program).getIoStatus() & 0x2000) != 0) {
			throwFileIOException(rec.name(),
				"Error reading record " + rec.name() + ".  The status code is " + errorDetail,
				IOP_READ_NEXT,
				program);
		}

		return 0;

	}

	/**
	 * Use to update a file
	 * @param program the program that is running
	 * @param rec A FileIoObject reference
	 * @param updateLength not used
	 */
	@Override
	public int update(Program program, FileIoObject rec, int updateLength) throws Exception {

		Trace trcObj = program._runUnit().getTrace();

		if (trcObj.traceIsOn(Trace.FILE_TRACE)) {
			trcObj.put(" --> update() ");
		}

		FileRecord fileRec = (FileRecord) rec;
		long recNumber = ConvertToLong.run(program, fileRec.recordNumItem());

		// Same positioning as read, but true requests update intent, so the record can later be
		// replaced. updateLength is not consulted.
		byte[] vse = vsamSrv.vsamSetRecNum(fileRec.maxBufferSize(), recNumber, true);

		rec.file(program).lastFileOp = 11;

		if (vsamSrv.severityCode == SC_NO_ERROR) {

			if ( hostOS == VSE ) {
				String tempBuf = new String(vse, VSE_HOST_CP);
				writeToRecord(program, rec, tempBuf.getBytes(), IOP_UPDATE);
			} else {
				writeToRecord(program, rec, vse, IOP_UPDATE);
			}

			setStatus(rec, program, 0, "00000000");

			if (trcObj.traceIsOn(Trace.FILE_TRACE)) {
				trcObj.put(" <-- update() ");
			}
			return vse.length;
		} else {
			String errorDetail = handleError(program, rec,  IOP_UPDATE);
			if ((rec.file(program).getIoStatus() & 0x2000) != 0) {
				throwFileIOException(rec.name(),
					"Error updating record " + rec.name() + ".  The status code is " + errorDetail,
					IOP_UPDATE,
					program);
			}
		}

		return 0;
	}

	/**
	 * Use to write a file
	 * @param program the program that is running
	 * @param rec A FileIoObject reference
	 * @param writeLength the length of the record to write
	 */
	@Override
	public int write(Program program, FileIoObject rec, int writeLength) throws Exception {

		Trace trcObj = program._runUnit().getTrace();

		if (trcObj.traceIsOn(Trace.FILE_TRACE)) {
			trcObj.put(" --> write() ");
		}

		FileRecord fileRec = (FileRecord) rec;
		ByteStorage byteStorage = JavartUtil.getByteStorage(program, fileRec);

		long recNumber = ConvertToLong.run(program, fileRec.recordNumItem());
		// On VSE the record bytes are decoded with the default charset and re-encoded in the VSE
		// host code page before they are sent. This is the reverse of the conversion done on read.
		byte[] recordBytes = (hostOS == VSE) ? new String(byteStorage.getBytes()).getBytes(VSE_HOST_CP) : byteStorage.getBytes();

		// Inserts the record at the number held in recordNumItem. A successful write returns
		// writeLength as given by the caller.
		vsamSrv.severityCode = vsamSrv.vsamInsertRecNum(writeLength, recordBytes, recNumber );

		rec.file(program).lastFileOp = 12;

		if (vsamSrv.severityCode == SC_NO_ERROR) {
			setStatus(rec, program, 0, "00000000");

			if (trcObj.traceIsOn(Trace.FILE_TRACE)) {
				trcObj.put(" <-- write() ");
			}
			return writeLength;
		} else {
			String errorDetail = handleError(program, rec, IOP_WRITE);
			if ((rec.file(program).getIoStatus() & 0x2000) != 0) {
				throwFileIOException(rec.name(),
					"Error writing record " + rec.name() + ".  The status code is " + errorDetail,
					IOP_WRITE,
					program);
			}
		}
		return 0;
	}

}
