/*
 * Adapts the generic file-driver operations to a record-file server object chosen from the
 * physical resource name. At construction, setupVsamServer parses that name with the inner
 * interpreter: its four-character prefix selects a server class and trims the name down to the
 * file part. Each open, read, write, replace, delete and close then calls the shared vsamSrv,
 * stores the result in its severityCode and records lastFileOp. It then either sets a zero status
 * or runs handleError, which maps the server's errorCodePoint to an I/O status and reply message.
 * Operations throw a FileIOException when the file's I/O status carries the 0x2000 bit; for VSE:
 * names (hostOS 1), record bytes are converted through the host codepage.
 */
package com.ibm.javart.file;

import com.ibm.javart.ByteStorage;
import com.ibm.javart.DebugUtilities;
import com.ibm.javart.JavartException;
import com.ibm.javart.debug.IRuntimeProgram;
import com.ibm.javart.resources.Program;
import com.ibm.javart.resources.Trace;
import com.ibm.javart.util.JavartUtil;

import egl.io.file.FileIOException;
import egl.io.file.FileIOException_Ex;

import java.util.Properties;

/**
 * IO Driver implementation for accessing VSAM records
 */
public abstract class VsamIODriver extends FileIODriver implements
		VsamServerConstants {

	// Vsam Servers specific to the host it is running on
	VsamServer vsamSrv;
	// The name of the file
	protected String fileName;

	protected String recordBuffer;

	// Contains the host codepage
	protected static final String VSE_HOST_CP;
	static {
		// The codepage comes from DebugUtilities.VSE_HOST_CP when it is set and not blank after
		// trimming; both null and blank fall back to the default, so VSE_HOST_CP is never null or
		// empty.
		String cp = "Cp1047"; // default host codepage
		if (DebugUtilities.VSE_HOST_CP != null) {
			cp = DebugUtilities.VSE_HOST_CP.trim();
			if (cp.length() == 0)
				cp = "Cp1047"; // default host codepage
		}
		VSE_HOST_CP = cp;
	}

	// Set the OS specific code,
	// only used by the VSE DDM implementation
	protected short hostOS = 0; // 0 = unknown, 1: VSE

	// This variable contains the error code if the call
	// is through VSE DDM
	private short nonVsamLastErrorCode; // for VSE Server

	/**
	 * Replaced on each setupVsamServer call; getVsamDSN exposes the parsed host, port and cicsName
	 * to other classes.
	 */
	private VsamFileNameInterpreter vsamDSN; // Interprets the physical name

	/**
	 * Constructor for initialization of file information
	 */
	public VsamIODriver(Program program, String logicalResourceName,
			Properties dataAssociationProperties) throws JavartException {
		// The server is chosen here because every operation below dereferences vsamSrv without a
		// null check.
		super(logicalResourceName, dataAssociationProperties);

		setupVsamServer(program);
	}

	/**
	 * Initialize the appropriate VSAM server record
	 */
	public void setupVsamServer(Program program) throws JavartException {
		// Initialize the String from the higher binding
		fileName = getPhysicalResourceName();

		// Read the information for the DSN
		Trace trcObj = program._runUnit().getTrace();
		// For CTG:, ZOS: and IOS: names without a leading double backslash, the interpreter's
		// fileName stays null, and the branches below copy that null into this.fileName.
		this.vsamDSN = new VsamFileNameInterpreter(fileName, trcObj);
		// Set if on z/OS or midrange with, Remote VSAM server
		if (vsamDSN.isUsingCTG()) {
			// CTG: and ZOS: names both get a VsamZOSServer; only the trace text differs here,
			// while the interpreter additionally keeps a cicsName for CTG:.
			this.fileName = vsamDSN.getFileName();
			this.vsamSrv = new VsamZOSServer(this, trcObj
					.traceIsOn(Trace.FILE_TRACE));
			if (trcObj.traceIsOn(Trace.FILE_TRACE))
				trcObj.put(" Using CTG... ");
		} else if (vsamDSN.isOnZOS()) {
			this.fileName = vsamDSN.getFileName();
			this.vsamSrv = new VsamZOSServer(this, trcObj
					.traceIsOn(Trace.FILE_TRACE));
			if (trcObj.traceIsOn(Trace.FILE_TRACE))
				trcObj.put(" Using VSAM Server... ");
		} else if (vsamDSN.isOnIOS()) {
			this.fileName = vsamDSN.getFileName();
			this.vsamSrv = new VsamIOSServer(this, trcObj
					.traceIsOn(Trace.FILE_TRACE));
			if (trcObj.traceIsOn(Trace.FILE_TRACE))
				trcObj.put(" Using IBM Toolbox for Java... ");
		} else {
			// Check for plain
			// DDM access, no server here
			vsamSrv = new VsamDDMServer();
			// Names with no recognised prefix, or of four characters or fewer, also land in this
			// branch and keep the full physical name with hostOS 0. A VSE: name sets hostOS 1
			// instead, which disables createFile and turns on codepage conversion in readNext,
			// replace and write.
			if (vsamDSN.isOnVSE()) {
				hostOS = 1; // indicate that this is VSE
				this.fileName = vsamDSN.getFileName();
				if (trcObj.traceIsOn(Trace.FILE_TRACE)) {
					trcObj.put(" Using VSE DDM... ");
					trcObj.put(" VSE Remote VSAM Codepage: " + VSE_HOST_CP);
				}
			} else {
				// Set hostOS
				hostOS = 0;
				if (trcObj.traceIsOn(Trace.FILE_TRACE)) {
					trcObj.put(" Using DFM... ");
				}
			}
		}

		// Check if any error occurred loading the correct server, or any other
		// objects
		if ((this.vsamSrv.getLoadErrorMsg()) != null) {
			// Get the string
			String message = JavartUtil.errorMessage(program, "EGL0005E",
					new Object[] { "vsam7", vsamSrv.getLoadErrorMsg() });
			// A non-null load error from the chosen server ends setup with runtime error EGL0005E
			// carrying that text, so the failure surfaces at setup rather than at the first I/O
			// call.
			JavartUtil.throwRuntimeException("EGL0005E", message, program);
		}

	}

	/*
	 * changeFileName, sets the file name once it has been resolved.
	 */
	public void changeFileName(Program program) throws JavartException {
		// setupVsamServer reads getPhysicalResourceName afresh, so calling this after the physical
		// name changes rebuilds the interpreter, file name and server from the new value.
		if (vsamDSN != null)
			vsamDSN = null;
		if (vsamSrv != null)
			vsamSrv = null;
		setupVsamServer(program);
	}

	/**
	 * close, without a privilege option
	 */
	public void close() throws Exception {
		// The severity goes into the shared vsamSrv.severityCode, which close(Program,
		// FileIoObject) inspects afterwards instead of a return value.
		vsamSrv.severityCode = vsamSrv.vsamClose();
	}

	/**
	 * close, with privilege option
	 */
	@Override
	public void close(int closePrivilegeLogicalString) throws Exception {
		// Only the value 4 is handed to the server's privileged close; any other value falls back
		// to the plain close.
		if (closePrivilegeLogicalString == 4)
			vsamSrv.severityCode = vsamSrv
					.vsamClose(closePrivilegeLogicalString);
		else
			close();
	}

	/**
	 * close the VSAM file of the record and set its status
	 */
	@Override
	public void close(Program program, FileIoObject rec) throws Exception {
		Trace trcObj = program._runUnit().getTrace();
		if (trcObj.traceIsOn(Trace.FILE_TRACE)) {
			trcObj.put(" --> close() ");
		}

		this.close();
		// lastFileOp records the last operation on the file object; this class sets 0 for close, 2
		// for delete, 4 for any open, 5 for readNext, 7 for replace and 12 for write.
		rec.file(program).lastFileOp = 0;

		if (vsamSrv.severityCode == 0) {
			setStatus(rec, program, 0x0000,
					"00000000");
			if (trcObj.traceIsOn(Trace.FILE_TRACE)) {
				trcObj.put(" <-- close() ");
			}
		} else {
			String replyMsg = this.handleError(program, rec, "close");
			// Of the statuses handleError passes to setStatus, 12800, 14336, 12544, 13312 and
			// 12288 carry the 0x2000 bit, while 4098, 4099, 4104, 4120 and 4128 do not. So code
			// point 4613, for example, leaves a status without an exception. Some code points
			// throw inside handleError itself, before this test is reached.
			if ((rec.file(program).getIoStatus() & 0x2000) != 0) {
				this.throwFileIOException(rec.name(),
								"Error closing record " + rec.name()
										+ ".  The status code is " + replyMsg,
								"close", program);
			}
		}
	}

	/**
	 * Create a VSAM file; not supported for VSE
	 */
	public long createFile(Program program, FileIoObject rec, short fIOType,
			boolean varLength, short keyLength, long keyOffset) throws Exception {
		Trace trcObj = program._runUnit().getTrace();
		if (trcObj.traceIsOn(Trace.FILE_TRACE)) {
			trcObj.put(" --> createFile() ");
		}
		// VSE: files cannot be created here: severity 8 is stored and returned with no status set
		// and no exception, so callers see the failure only through the returned value.
		if (hostOS == 1) {
			if (trcObj.traceIsOn(Trace.FILE_TRACE)) {
				trcObj.put(" createFile is not supported for VSE ");
				trcObj.put(" <-- createFile() ");
			}
			vsamSrv.severityCode = 8; // report failure for VSE
		} else {
			// Passes the record's maxBufferSize together with the caller's type, variable-length
			// flag and key settings.
			vsamSrv.severityCode = vsamSrv.vsamCreateRecFile(rec.file(program)
							.getPhysicalName(), fIOType,
							((FileRecord) rec).maxBufferSize(), varLength,
							keyLength, keyOffset);

			if (vsamSrv.severityCode == 0) {
				setStatus(rec, program, 0x0000,
						"00000000");
				if (trcObj.traceIsOn(Trace.FILE_TRACE)) {
					trcObj.put(" <-- createFile() ");
				}
			} else {
				String replyMsg = this.handleError(program, rec, "createFile");
				if ((rec.file(program).getIoStatus() & 0x2000) != 0) {
					this.throwFileIOException(rec.name(),
									"Error occurred creating the VSAM file for record "
											+ rec.name()
											+ ".  The status code is "
											+ replyMsg, "createFile", program);
				}
			}
		}

		// Returns the severity code widened to long, 0 on success.
		return vsamSrv.severityCode;
	}

	/**
	 * delete, from the VSAM file
	 */
	@Override
	public void delete(Program program, FileIoObject rec, int replaceLength)
			throws Exception {
		Trace trcObj = program._runUnit().getTrace();
		if (trcObj.traceIsOn(Trace.FILE_TRACE)) {
			trcObj.put(" --> delete() ");
		}

		// The server call takes no record data or key, so which record it deletes depends only on
		// server state left by earlier calls.
		vsamSrv.severityCode = vsamSrv.vsamDeleteRec();
		rec.file(program).lastFileOp = 2;

		if (vsamSrv.severityCode == 0) {
			setStatus(rec, program, 0x0000,
					"00000000");
			if (trcObj.traceIsOn(Trace.FILE_TRACE)) {
				trcObj.put(" <-- delete() ");
			}
		} else {
			String replyMsg = this.handleError(program, rec, "delete");
			if ((rec.file(program).getIoStatus() & 0x2000) != 0) {
				this.throwFileIOException(rec.name(),
								"Error deleting record " + rec.name()
										+ ".  The status code is " + replyMsg,
								"delete", program);
			}
		}
	}

	/**
	 * Handle the acquired error messages from the return code from VSAM file
	 * access
	 */
	public String handleError(Program program, FileIoObject rec, String op)
			throws Exception {
		// This form always fetches the reply from the server; the VSE emulation path is reached
		// only by passing false to the four-argument form.
		return handleError(program, rec, op, true);
	}

	/**
	 * Must run right after a failed server call, since it reads the errorCodePoint and
	 * severityCode that call left on vsamSrv. It resets getReplyMsgSevCode to 0 first, so only the
	 * reply fetched here can raise it. It sets the record status for most code points, may rewrite
	 * errorCodePoint and the reply, and throws for the layout, key and connection code points.
	 */
	public String handleError(Program program, FileIoObject rec, String op,
			boolean vsamServer) throws Exception {
		String replyMsg = "";
		vsamSrv.getReplyMsgSevCode = 0;
		if (vsamServer == false) {
			replyMsg = vsamGetReplyMessageVSEAPI();
		} else {
			replyMsg = vsamSrv.vsamGetReplyMessage();
		}

		switch (vsamSrv.errorCodePoint) {

		case 0:
			setStatus(rec, program, 0x0000,
					"00000000");
			break;

		case 6:
		case 7:
			setStatus(rec, program, 12800, replyMsg);
			break;

		case 84:
			setStatus(rec, program, 4128, replyMsg);
			break;

		case 85:
		case 4621:
		case 4638:
			setStatus(rec, program, 14336, replyMsg);
			break;

		case 4645:
			// With sysCodes off, code point 4645 is rewritten to 517 and the reply to its
			// eight-digit hex form (517 = 0x205 gives 00000205), then it falls into the 4613
			// group. The rewrites for 4619, 4622 and 4710 follow the same rule: 258 = 0x102 and
			// 593 = 0x251.
			if (program instanceof IRuntimeProgram) {
				// Without sysCodes, report the mainframe-style code
				if (!((IRuntimeProgram) program)._getSysCodes()) {
					vsamSrv.errorCodePoint = 517;
					replyMsg = "00000205";
				}
			}
			// falls through
		case 4613:
		case 4697:
			// Positioning and sequential-read operations get 4099 and every other operation gets
			// 4098, so a 4613 on readNext sets 4099 while on delete it sets 4098.
			if (op == "setPosition" || op == "getNext" || op == "getPrevious"
					|| op == "readNext" || op == "readPrev") {
				setStatus(rec, program, 4099, replyMsg);
				break;
			} else {
				setStatus(rec, program, 4098, replyMsg);
				break;
			}

		case 4617:
		case 4618:
			// Status 4104 gains bit 0x10, becoming 4120, when the reply reported a severity above
			// 4, or when the reply left its severity at 0 and the failed call's severity is above
			// 4. For example, reply 0 with call 8 gives 4120, while reply 4 with call 8 stays
			// 4104.
			int ioStatus = 4104;
			if (this.vsamSrv.getReplyMsgSevCode > 4
					|| (this.vsamSrv.getReplyMsgSevCode == 0 && this.vsamSrv.severityCode > 4)) {
				ioStatus = ioStatus | 0x10;
			}
			setStatus(rec, program, ioStatus, replyMsg);
			break;

		case 4619:
			if (program instanceof IRuntimeProgram) {
				// Without sysCodes, report the mainframe-style code
				if (!((IRuntimeProgram) program)._getSysCodes()) {
					vsamSrv.errorCodePoint = 258;
					replyMsg = "00000102";
				}
			}
			setStatus(rec, program, 4099, replyMsg);
			break;

		case 4620:
			setStatus(rec, program, 12544, replyMsg);
			break;

		case 4622:
			if (program instanceof IRuntimeProgram) {
				// Without sysCodes, report the mainframe-style code
				if (!((IRuntimeProgram) program)._getSysCodes()) {
					vsamSrv.errorCodePoint = 593;
					replyMsg = "00000251";
				}
			}
			setStatus(rec, program, 13312, replyMsg);
			break;

		// For 4629, 4657, 4669 and 4653 the status is set before throwFileIOException, which
		// always throws, so the break is never reached and the calling operation's own 0x2000 test
		// never runs.
		case 4629:
			setStatus(rec, program, 12800, replyMsg);
			throwFileIOException(rec.name(),
							"Record length for " + rec.name()
									+ " does not match that defined for the file",
							op, program);
			break;

		case 4657:
			setStatus(rec, program, 12800, replyMsg);
			throwFileIOException(rec.name(),
							"File type defined for " + rec.name()
									+ " does not match the access type defined for the file",
							op, program);
			break;

		case 4669:
			setStatus(rec, program, 12800, replyMsg);
			throwFileIOException(
							rec.name(),
							"Key for "
									+ rec.name()
									+ " does not match that defined for the file",
							op, program);
			break;

		case 4653:
			setStatus(rec, program, 12800, replyMsg);

			throwFileIOException(rec.name(),
							"Key length for "
									+ rec.name()
									+ " does not match that defined for the file",
							op, program);
			break;

		case 4710:
			if (program instanceof IRuntimeProgram) {
				// Without sysCodes, report the mainframe-style code
				if (!((IRuntimeProgram) program)._getSysCodes()) {
					vsamSrv.errorCodePoint = 258;
					replyMsg = "00000102";
				}
			}
			// Only openRead gets a status for this code
			if (op == "openRead") {
				setStatus(rec, program, 4099, replyMsg);
			}
			break;

		case 5130:
			// 5130 and 5123 both set 12288 and throw with a hint about the credentials or the
			// connector server.
			setStatus(rec, program, 12288, replyMsg);
			this.throwFileIOException(rec.name(),
							"Authentication failed. "
									+ "Check if the Userid and the Password are correct",
							op, program);
			break;

		case 5123:
			setStatus(rec, program, 12288, replyMsg);
			this.throwFileIOException(rec.name(),
					"Connection failed. Check if VSAM Connector Server is running",
					op, program);
			break;

		// The default return code
		default:
			// Unlisted code points fall back to 12288, which carries the 0x2000 bit but not 0x400,
			// so every calling operation, the opens included, then throws.
			setStatus(rec, program, 12288, replyMsg);
			break;
		}
		return replyMsg;
	}

	/** Emulates the reply message for VSE DDM access. */
	protected String vsamGetReplyMessageVSEAPI() {
		vsamSrv.getReplyMsgSevCode = 0;
		// The VSE path has no server reply, so the code point is the value last stored with
		// setNonVsamLastErrorCode; the reply is 00000000 for zero and 00000008 for any other
		// value.
		vsamSrv.errorCodePoint = getNonVsamLastErrorCode();
		return (vsamSrv.errorCodePoint == 0) ? "00000000"
				: "00000008";
	}

	/** Set the default logical record details. */
	public void setFileInfo(Program program, int eglFileType,
			int eglLogicalRecSize) {
		Trace trcObj = program._runUnit().getTrace();
		if (trcObj.traceIsOn(Trace.FILE_TRACE)) {
			trcObj.put(" --> setFileInfoR() ");
		}
		// Forwards to the server without checking the values; no severity or status is set.
		vsamSrv.vsamSetFileInfo(eglFileType, eglLogicalRecSize);
		if (trcObj.traceIsOn(Trace.FILE_TRACE)) {
			trcObj.put(" <-- setFileInfoR() ");
		}
	}

	/** Set the logical record details including the key. */
	public void setFileInfo(Program program, int eglFileType,
			int eglLogicalRecSize, int eglKeyLength, int eglKeyOffset) {
		Trace trcObj = program._runUnit().getTrace();
		if (trcObj.traceIsOn(Trace.FILE_TRACE)) {
			trcObj.put(" --> setFileInfo() ");
		}
		vsamSrv.vsamSetFileInfo(eglFileType, eglLogicalRecSize, eglKeyLength,
				eglKeyOffset);
		if (trcObj.traceIsOn(Trace.FILE_TRACE)) {
			trcObj.put(" <-- setFileInfo() ");
		}
	}

	/**
	 * openRead, for opening the VSAM record file for reading
	 */
	@Override
	public void openRead(Program program, FileIoObject rec) throws Exception {
		Trace trcObj = program._runUnit().getTrace();
		if (trcObj.traceIsOn(Trace.FILE_TRACE)) {
			trcObj.put(" --> openRead() ");
		}

		// The read open passes mode 1, while openWrite passes 2 and openReadWrite 3; all three
		// hand over the parsed fileName and hostOS.
		boolean trc = trcObj.traceIsOn(Trace.FILE_TRACE);
		short accessMethod = setAccessMethod(program, rec);
		vsamSrv.severityCode = vsamSrv.vsamOpen(program, fileName,
				(short) 1, accessMethod,
				trc, hostOS);
		rec.file(program).lastFileOp = 4;

		// A severity of up to 4 still counts as a successful open, unlike the other operations,
		// which need exactly 0.
		if (vsamSrv.severityCode <= 4L) {
			setStatus(rec, program, 0x0000,
					"00000000");
			if (trcObj.traceIsOn(Trace.FILE_TRACE)) {
				trcObj.put(" <-- openRead() ");
			}
		} else {
			String replyMsg = this.handleError(program, rec, "openRead");
			// The extra 0x400 test means a status carrying that bit, which among handleError's
			// values is only 13312 from code point 4622, is left for the caller to inspect instead
			// of throwing.
			if ((rec.file(program).getIoStatus() & 0x2000) != 0
					&& (rec.file(program).getIoStatus() & 0x400) == 0) {
				this.throwFileIOException(rec.name(), "Error opening file "
								+ rec.physicalFileName()
								+ ".  The status code is " + replyMsg,
						"openRead", program);
			}
		}
	}

	/**
	 * openReadWrite, for opening the VSAM record file for reading and writing
	 */
	@Override
	public void openReadWrite(Program program, FileIoObject rec)
			throws Exception {
		Trace trcObj = program._runUnit().getTrace();
		if (trcObj.traceIsOn(Trace.FILE_TRACE)) {
			trcObj.put(" --> openReadWrite() ");
		}

		boolean trc = trcObj.traceIsOn(Trace.FILE_TRACE);
		short accessMethod = setAccessMethod(program, rec);
		// Same flow as openRead with open mode 3.
		vsamSrv.severityCode = vsamSrv.vsamOpen(program, fileName,
				(short) 3,
				accessMethod, trc, hostOS);
		rec.file(program).lastFileOp = 4;

		if (vsamSrv.severityCode <= 4L) {
			setStatus(rec, program, 0x0000,
					"00000000");
			if (trcObj.traceIsOn(Trace.FILE_TRACE)) {
				trcObj.put(" <-- openReadWrite() ");
			}
		} else {
			String replyMsg = this.handleError(program, rec, "openReadWrite");
			if ((rec.file(program).getIoStatus() & 0x2000) != 0
					&& (rec.file(program).getIoStatus() & 0x400) == 0) {
				this.throwFileIOException(rec.name(), "Error opening file "
								+ rec.physicalFileName()
								+ ".  The status code is " + replyMsg,
						"openReadWrite", program);
			}
		}
	}

	/**
	 * openWrite, for opening the VSAM record file for writing
	 */
	@Override
	public void openWrite(Program program, FileIoObject rec) throws Exception {
		Trace trcObj = program._runUnit().getTrace();
		if (trcObj.traceIsOn(Trace.FILE_TRACE)) {
			trcObj.put(" --> openWrite() ");
		}

		boolean trc = trcObj.traceIsOn(Trace.FILE_TRACE);
		short accessMethod = setAccessMethod(program, rec);
		// Same flow as openRead with open mode 2.
		vsamSrv.severityCode = vsamSrv.vsamOpen(program, fileName,
				(short) 2, accessMethod,
				trc, hostOS);
		rec.file(program).lastFileOp = 4;

		if (vsamSrv.severityCode <= 4L) {
			setStatus(rec, program, 0x0000,
					"00000000");
			if (trcObj.traceIsOn(Trace.FILE_TRACE)) {
				trcObj.put(" <-- openWrite() ");
			}
		} else {
			String replyMsg = this.handleError(program, rec, "openWrite");
			if ((rec.file(program).getIoStatus() & 0x2000) != 0
					&& (rec.file(program).getIoStatus() & 0x400) == 0) {
				this.throwFileIOException(rec.name(), "Error opening file "
								+ rec.physicalFileName()
								+ ".  The status code is " + replyMsg,
						"openWrite", program);
			}
		}
	}

	/**
	 * readNext record, loads the next record from the VSAM file and returns
	 * its length
	 */
	@Override
	public int readNext(Program program, FileIoObject rec, int readLength)
			throws Exception {
		Trace trcObj = program._runUnit().getTrace();
		if (trcObj.traceIsOn(Trace.FILE_TRACE)) {
			trcObj.put(" --> readNext() ");
		}

		// severityCode is not assigned here, so success is judged by whatever severity
		// vsamSetNextRec itself left on the server.
		byte[] ioBuffer = vsamSrv.vsamSetNextRec(readLength);
		rec.file(program).lastFileOp = 5;

		if (vsamSrv.severityCode == 0) {
			if (hostOS == 1) {
				// VSE data is decoded with VSE_HOST_CP and re-encoded with the platform default
				// charset before loading; the returned length is the decoded character count, not
				// the raw byte count.
				String tempBuf = new String(ioBuffer, VSE_HOST_CP);
				writeToRecord(program, rec, tempBuf.getBytes(), "readNext");
				setStatus(rec, program, 0x0000,
						"00000000");
				if (trcObj.traceIsOn(Trace.FILE_TRACE)) {
					trcObj.put(" <-- readNext() ");
				}
				return tempBuf.length();
			} else {
				writeToRecord(program, rec, ioBuffer, "readNext");
				setStatus(rec, program, 0x0000,
						"00000000");
				if (trcObj.traceIsOn(Trace.FILE_TRACE)) {
					trcObj.put(" <-- readNext() ");
				}
				return ioBuffer.length;
			}
		} else {
			String replyMsg = this.handleError(program, rec, "readNext");
			if ((rec.file(program).getIoStatus() & 0x2000) != 0) {
				this.throwFileIOException(rec.name(), "Error reading record "
								+ rec.name() + ".  The status code is "
								+ replyMsg, "readNext", program);
			}
		}
		// Reached only when the error status lacked the 0x2000 bit; 0 tells the caller nothing was
		// read.
		return 0;
	}

	/**
	 * replace record.
	 */
	@Override
	public void replace(Program program, FileIoObject rec, int replaceLength)
			throws Exception {
		Trace trcObj = program._runUnit().getTrace();
		if (trcObj.traceIsOn(Trace.FILE_TRACE)) {
			trcObj.put(" --> replace() ");
		}

		// The whole record buffer is sent with replaceLength; for VSE it is decoded with the
		// platform default charset and encoded to VSE_HOST_CP, the reverse of readNext.
		byte[] data = ((FileRecord) rec).buffer();
		vsamSrv.severityCode = vsamSrv
				.vsamModifyRec(
						replaceLength,
						hostOS == 1 ? new String(data)
								.getBytes(VSE_HOST_CP) : data);
		rec.file(program).lastFileOp = 7;

		if (vsamSrv.severityCode == 0) {
			setStatus(rec, program, 0x0000,
					"00000000");
			if (trcObj.traceIsOn(Trace.FILE_TRACE)) {
				trcObj.put(" <-- replace() ");
			}
		} else {
			String replyMsg = this.handleError(program, rec, "replace");
			if ((rec.file(program).getIoStatus() & 0x2000) != 0) {
				this.throwFileIOException(rec.name(), "Error replacing record "
								+ rec.name() + ".  The status code is "
								+ replyMsg, "replace", program);
			}
		}
	}

	/**
	 * write record to the VSAM file
	 */
	@Override
	public int write(Program program, FileIoObject rec, int writeLength)
			throws Exception {
		Trace trcObj = program._runUnit().getTrace();
		if (trcObj.traceIsOn(Trace.FILE_TRACE)) {
			trcObj.put(" --> write() ");
		}
		FileRecord fileRec = (FileRecord) rec;
		// The requested length may not exceed the record's buffer: maxBufferSize 100 with
		// writeLength 120 throws EGL0755E before anything reaches the server.
		if (fileRec.maxBufferSize() < writeLength) {
			JavartUtil
					.throwFileIOException("EGL0755E",
							JavartUtil.errorMessage(program, "EGL0755E"),
							logicalResourceName, program);
		}
		byte[] data = new byte[writeLength];
		// Variable-length records copy only the first writeLength bytes, after validRecordLength
		// accepts that length; fixed-length records send the full buffer, replacing the array
		// allocated above.
		if (fileRec.variableLength()) {
			if (validRecordLength(rec, writeLength))
				System.arraycopy(fileRec.buffer(), 0, data, 0, writeLength);
			else
				JavartUtil.throwFileIOException(
						"EGL0754E",
						JavartUtil.errorMessage(program, "EGL0754E"),
						logicalResourceName, program);
		} else
			data = fileRec.buffer();

		// As in replace, VSE data is converted to the host codepage before the server call.
		vsamSrv.severityCode = vsamSrv.vsamInsertRecEOF(writeLength,
				(hostOS == 1) ? new String(data).getBytes(VSE_HOST_CP)
						: data);
		rec.file(program).lastFileOp = 12;

		if (vsamSrv.severityCode == 0) {
			setStatus(rec, program, 0x0000,
					"00000000");
			if (trcObj.traceIsOn(Trace.FILE_TRACE)) {
				trcObj.put(" <-- write() ");
			}
			return writeLength;
		} else {
			String replyMsg = this.handleError(program, rec, "write");
			if ((rec.file(program).getIoStatus() & 0x2000) != 0) {
				this.throwFileIOException(rec.name(), "Error writing record "
						+ rec.name() + ".  The status code is " + replyMsg,
						"write", program);
			}
		}
		if (trcObj.traceIsOn(Trace.FILE_TRACE)) {
			trcObj.put(" <-- write() ");
		}
		// When the error status lacks the 0x2000 bit, the method still returns writeLength, the
		// same value as on success.
		return writeLength;
	}

	// Get the type of access
	protected short setAccessMethod(Program program, FileIoObject rec)
			throws Exception {
		// Indexed files map to 5126, relative files to 5127 and every other file type to 5171; all
		// three open methods pass the result to vsamOpen.
		if (rec.file(program) instanceof IndexedFile) {
			return 5126;
		} else if (rec.file(program) instanceof RelativeFile) {
			return 5127;
		}
		return 5171;
	}

	protected void throwFileIOException(String recName, String detail,
			String op, Program prog) throws FileIOException_Ex, JavartException {
		// The exception carries message EGL0756E, built from op, the record name and detail, plus
		// the driver's parsed fileName rather than the record's physical name.
		FileIOException fx = new FileIOException(
				"FileIOException", null,
				prog);
		String message = JavartUtil.errorMessage(prog, "EGL0756E",
						new Object[] { op, recName, detail });
		fx.message.setValue(message);
		fx.messageID.setValue("EGL0756E");
		fx.filename.setValue(fileName);
		throw fx.exception();
	}

	protected void writeToRecord(Program program, FileIoObject rec,
			byte[] recordData, String operation) throws FileIOException_Ex,
			JavartException {
		// Any failure while loading the bytes into the record, whatever its type, is replaced by a
		// FileIOException naming the operation; the original exception is not kept.
		try {
			((FileRecord) rec).loadFromBuffer(new ByteStorage(recordData),
					program);
		} catch (Exception vsamAccessException) {
			throwFileIOException(
							rec.name(),
							"Data from the VSAM file is inconsistent with the record definition",
							operation, program);
		}
	}

	// The error code which would be returned for VSE via DDM
	protected short getNonVsamLastErrorCode() {
		// Read by vsamGetReplyMessageVSEAPI as the code point for the VSE path.
		return nonVsamLastErrorCode;
	}

	protected void setNonVsamLastErrorCode(short nonVsamErrCode) {
		nonVsamLastErrorCode = nonVsamErrCode;
	}

	// Does the actual interpretation
	protected class VsamFileNameInterpreter {
		// Type of connection, CTG:, ZOS:, VSE:, IOS:
		private String conType = "";

		// The host name
		private String hostName = "";

		public String getHostName() {
			return hostName;
		}

		// Host Port number
		private int portNo = 2006; // default port

		public int getPortNo() {
			return portNo;
		}

		// The CICS name, used for CTG file access in tcp/ip style
		// notation.
		private String cicsName = "";

		public String getCicsName() {
			return cicsName;
		}

		// The file name
		private String fileName;

		public String getFileName() {
			return fileName;
		}

		/** The constructor gets the physical resource name * */
		public VsamFileNameInterpreter(String aSystemName, Trace traceObj) {

			// conType starts empty, so every prefix test returns false unless a four-character
			// prefix is found; a null name, or one of four characters or fewer, keeps all four
			// false.
			conType = "";

			if (traceObj.traceIsOn(Trace.FILE_TRACE)) {
				traceObj.put(" SystemNme=" + aSystemName);
			}

			try {
				if (aSystemName != null && aSystemName.length() > 4) {
					// Take the first part of the string and
					// separate the file name from the connection type
					conType = aSystemName.substring(0, 4);
					// Example: CTG:\\host:2006\CICSA\MY.FILE gives conType CTG:, then, after the
					// two backslashes, hostName host, port 2006, cicsName CICSA and fileName
					// MY.FILE. The same name with ZOS: keeps CICSA\MY.FILE as fileName.
					String tempStr = aSystemName.substring(4);
					// Work out what type of access method is
					// required
					if (isUsingCTG() || isOnZOS() || isOnIOS()) {
						// Check if the \\ delimiter is present
						if (tempStr.startsWith("\\\\")) {
							tempStr = tempStr.substring(2); // remove "\\" from
							// the front of the
							// string

							// Now search through the rest of the string for
							// colon
							int tempInd;
							// Without a colon, a name like \\host\FILE takes the host up to the
							// backslash and keeps port 2006. With neither a colon nor a backslash,
							// tempInd stays -1, so the step below removes nothing and the whole
							// remainder becomes the file name.
							if ((tempInd = tempStr.indexOf(':')) > 0) {

								// Get the host name
								hostName = tempStr.substring(0, tempInd);

								// Get the port number
								tempStr = tempStr.substring(tempInd);
								if ((tempInd = tempStr.indexOf('\\')) > 0) {
									// The port is parsed between the colon and the next backslash;
									// a non-numeric port throws NumberFormatException, caught
									// below, which leaves fileName null.
									portNo = new Integer(tempStr.substring(1,
											tempInd)).intValue();
								} else {
									portNo = new Integer(tempStr.substring(1))
											.intValue();
								}
							} else if ((tempInd = tempStr.indexOf('\\')) > 0) {

								// Get the host name
								hostName = tempStr.substring(0, tempInd);

							}

							tempStr = tempStr.substring(++tempInd); // remove
							// the host part up to and including the "\"
							// Now search for the CICS name
							if (isUsingCTG()) {
								if ((tempInd = tempStr.indexOf('\\')) > 0) {
									cicsName = tempStr
											.substring(0, tempInd);
									tempStr = tempStr.substring(tempInd + 1); // remove
									// all up to, and including the next "\"
								}
							}
							fileName = tempStr;
						}
					} else if (isOnVSE()) {
						// VSE: names take the rest of the string as the file name, with no host or
						// port parsing.
						fileName = tempStr;
					}
				} else {
					conType = "";
				}
			} catch (Exception e) {
				// Parse errors are only traced: the fields keep whatever was set before the
				// failure, and setupVsamServer still picks a server from conType.
				if (traceObj.traceIsOn(Trace.FILE_TRACE)) {
					traceObj.put(" Exception=" + e.toString());
				}
			}

			if (traceObj.traceIsOn(Trace.FILE_TRACE)) {
				traceObj.put(" Con  Type=" + conType);
				traceObj.put(" Host Name=" + getHostName());
				traceObj.put(" Port No  =" + getPortNo());
				traceObj.put(" cics Name=" + getCicsName());
				traceObj.put(" File Name=" + getFileName());
			}
		}

		/**
		 * Prefix tests ignore case, so ctg: and CTG: select the same server.
		 */
		public boolean isUsingCTG() {
			return conType.equalsIgnoreCase("CTG:");

		}

		public boolean isOnZOS() {
			return conType.equalsIgnoreCase("ZOS:");
		}

		public boolean isOnVSE() {
			return conType.equalsIgnoreCase("VSE:");
		}

		public boolean isOnIOS() {
			return conType.equalsIgnoreCase("IOS:");
		}

	}

	/**
	 * Returns the interpreter from the last setup; this driver itself reads only the prefix tests
	 * and the file name from it.
	 */
	public VsamIODriver.VsamFileNameInterpreter getVsamDSN() {
		return vsamDSN;
	}

	/**
	 * Returns the static codepage shared by every driver instance, the same value used for the VSE
	 * conversions.
	 */
	public String getHostCP() {
		return VSE_HOST_CP;
	}
}
