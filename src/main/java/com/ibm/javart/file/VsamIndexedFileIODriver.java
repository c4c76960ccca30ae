/*
 * Maps keyed record operations on an indexed VSAM file onto the inherited `vsamSrv` service:
 * opens, keyed reads, sequential reads in both directions, positioning, update and insert. Each
 * open first hands the file geometry to the superclass. If the open leaves status bit 0x400 set,
 * the open creates the file and opens it again. Each I/O call stores an operation code in
 * `lastFileOp`. `readNext`/`readPrev` use that code, plus the `duplicateOnSetPosition` flag left
 * by `setPosition`, to choose the service call and the status to report. When `hostOS` is 1, key
 * and record bytes are converted to and from `VSE_HOST_CP`.
 */
package com.ibm.javart.file;

import com.ibm.javart.ByteStorage;
import com.ibm.javart.JavartException;
import com.ibm.javart.OverlayValue;
import com.ibm.javart.Value;
import com.ibm.javart.resources.Program;
import com.ibm.javart.resources.Trace;
import com.ibm.javart.util.JavartUtil;

import java.util.Properties;

/**
 * Adds key-aware behaviour to the generic VSAM driver; every method casts the passed
 * `FileIoObject` to `FileRecord` to reach its key item and buffer size.
 */
public class VsamIndexedFileIODriver extends VsamIODriver {

	// Access flags passed to the VSAM service
	protected static final short NULL_ACCESS_FLAG = 0;
	
	/**
	 * Sent by `setPosition` so the keyed positioning call only positions the cursor and returns no
	 * record bytes.
	 */
	protected static final short NO_RECORD_DATA_RETURNED = 1;
	/**
	 * Sent by `update` on its keyed lookup, unlike the plain read, which sends `NULL_ACCESS_FLAG`.
	 */
	protected static final short UPDATE_INTENT = 2;

	
	// Relational operators for keyed access
	protected static final short KEYEQ = 5191;
	/**
	 * Used by `setPosition` when the caller says a get-next follows; otherwise `KEYAB` is sent.
	 */
	protected static final short KEYAE = 5189; // >=
	protected static final short KEYAB = 5195;
	
	public VsamIndexedFileIODriver(Program program, String resourceName,
			Properties resourceAssociations) throws JavartException {
		super(program,resourceName,resourceAssociations);
	}
		
	/**
	 * Creates the indexed file from the record's layout and returns the service severity, where 0
	 * means success. The open methods use that value to decide whether to reopen.
	 */
	public long createFile(Program program, FileIoObject rec) throws Exception {
		Trace trcObj = program._runUnit().getTrace();
		if( trcObj.traceIsOn( 256 )){ 
			trcObj.put( " --> createFile() ");
		}
		
		FileRecord fileRec = (FileRecord)rec;
		
		// The key's byte offset inside the record buffer, taken from the overlay layout.
		int keyOffset = ((OverlayValue)fileRec.keyItem()).getMaxBufferOffset();
		
		// The result is also stored in `vsamSrv.severityCode`, so later checks of that field see
		// the create outcome.
		vsamSrv.severityCode = super.createFile( program, fileRec, (short)0, fileRec.variableLength(), (short)fileRec.keyItem().sizeInBytes(), keyOffset );
		
		if( trcObj.traceIsOn( 256 )){ 
			trcObj.put( " <-- createFile() ");
		}		
		
		return vsamSrv.severityCode;		
		
	}
	
	/**
	 * Passes the record's maximum buffer size, key length and key offset to the superclass. This
	 * must happen before any open so the service knows the file geometry.
	 */
	public void setFileInfo( Program program, FileIoObject rec ) throws Exception {
		Trace trcObj = program._runUnit().getTrace();
		FileRecord fileRec = (FileRecord)rec;

		if( trcObj.traceIsOn( 256 ) ) trcObj.put( " --> setFileInfo() ");

		super.setFileInfo( program, 0, fileRec.maxBufferSize(), fileRec.keyItem().sizeInBytes(), ((OverlayValue)fileRec.keyItem()).getMaxBufferOffset() );
		
		if( trcObj.traceIsOn( 256 )){ 
			trcObj.put( " <-- setFileInfo() ");
		}
			
	}
	
	@Override
	public void openRead( Program program, FileIoObject rec ) throws Exception {
		
		Trace trcObj = program._runUnit().getTrace();
		if( trcObj.traceIsOn( 256 )){ 
			trcObj.put( " --> openRead() ");
		}
		
		setFileInfo( program, rec );
		super.openRead( program, rec );
		
		// If the file is not found, try to create it and open it again
		if( ( rec.file(program).getIoStatus() & 0x400 ) != 0 ) {
			// A zero severity from the create triggers a second open with the same arguments. Any
			// other value leaves the status from the failed first open in place, except on host OS
			// 1.
			long createStatus = createFile( program, rec );
			if( createStatus == 0 ){
				super.openRead( program, rec );
			}
			else 
				if( hostOS == 1 ){
					// On VSE a failed create is taken to mean the file exists but is empty
					if( trcObj.traceIsOn( 256 ) )
						trcObj.put( " Assumed file exists but empty " );
					// Overwrites the failed-open status with 4097 and code "00000000" instead of
					// reporting the open failure.
					setStatus( rec, program, 4097, "00000000" );
				}
		}
		

		if( trcObj.traceIsOn( 256 )){ 
			trcObj.put( " <-- openRead() ");
		}
	}
	
	@Override
	public void openReadWrite( Program program, FileIoObject rec ) throws Exception {
	
		Trace trcObj = program._runUnit().getTrace();
		if( trcObj.traceIsOn( 256 )){ 
			trcObj.put( " --> openReadWrite() ");
		}
	
		// setting file and record related values
		setFileInfo( program, rec );	
		super.openReadWrite( program, rec );
		
		// Same create-and-reopen fallback as `openRead`, but a failed create gets no special
		// handling on any host.
		if( ( rec.file(program).getIoStatus() & 0x400 ) != 0 ) {
			if( createFile( program, rec ) == 0 ) {
				super.openReadWrite( program, rec );
			}
		}
		
		if( trcObj.traceIsOn( 256 )){ 
			trcObj.put( " <-- openReadWrite() ");
		}
	}
	
	@Override
	public void openWrite( Program program, FileIoObject rec ) throws Exception {
		
		Trace trcObj = program._runUnit().getTrace();
		if( trcObj.traceIsOn( 256 )){ 
			trcObj.put( " --> openWrite() ");
		}
		
		setFileInfo( program, rec );	
		super.openWrite( program, rec );
		
		if( ( rec.file(program).getIoStatus() & 0x400 ) != 0 ) {
			if( createFile( program, rec ) == 0 ){
				super.openWrite( program, rec );
			}
		}

		if( trcObj.traceIsOn( 256 )){ 
			trcObj.put( " <-- openWrite() ");
		}

	}
	
	@Override
	public int read( Program program, FileIoObject rec, int readLength ) throws Exception {
		
		Trace trcObj = program._runUnit().getTrace();
		if( trcObj.traceIsOn( 256 )){ 
			trcObj.put( " --> read() ");
		}
		
		FileRecord fileRec = (FileRecord)rec;
		Value keyItem = fileRec.keyItem();
		
		ByteStorage bs = JavartUtil.getByteStorage(keyItem);

		// On host OS 1 the key bytes are decoded with the platform default charset and re-encoded
		// in `VSE_HOST_CP` before the lookup.
		byte[] keyData = ( hostOS == 1 ) ? (new String(bs.getBytes())).getBytes( VSE_HOST_CP ) : bs.getBytes();		
				
		// Exact-key lookup (`KEYEQ`) that returns the matching record's bytes. The outcome is left
		// in `vsamSrv.severityCode`, not returned.
		byte[] ioBuffer = vsamSrv.vsamSetKey( fileRec.maxBufferSize(),
				keyItem.sizeInBytes(),
                keyData,
                KEYEQ,
                NULL_ACCESS_FLAG,
                false);
		

		// Recorded before the result is checked, so a failed read still counts as the last
		// operation for `readNext`/`readPrev`.
		rec.file(program).lastFileOp = 3;
				
		if( vsamSrv.severityCode == 0 ) {
			if( hostOS == 1 ) {
				// Host-encoded record bytes are decoded from `VSE_HOST_CP` and re-encoded in the
				// default charset before being copied into the record.
				String tempBuf = new String( ioBuffer, VSE_HOST_CP );
				writeToRecord( program, rec,  tempBuf.getBytes(), "read" );
			}
			else writeToRecord( program, rec,  ioBuffer, "read" );
			setStatus( rec, program, 0, "00000000" );
			if( trcObj.traceIsOn( 256 ))
				trcObj.put( " <-- read() ");
			
			return ioBuffer.length;
		}
		else {
			
			String errorCode = handleError( program, rec, "read" );
			// Only the combination of status bit 8 and severity 4 leads to a second lookup. Every
			// other error falls through to the 0x2000 throw check.
			if( (  ( rec.file(program).getIoStatus() & 8 ) != 0 )
					&& vsamSrv.severityCode == 4 ) {
				// Same lookup repeated with the final argument `true`; the record bytes it returns
				// replace the first buffer.
				ioBuffer = vsamSrv.vsamSetKey( fileRec.maxBufferSize(),
						keyItem.sizeInBytes(),
		                keyData,
		                KEYEQ,
		                NULL_ACCESS_FLAG,
		                true);
								
				if( vsamSrv.severityCode != 0 ) errorCode = handleError( program, rec, "read" );
				// Severity 4 counts as success here, so the record is filled even though
				// `handleError` has already set a non-zero status.
				if( vsamSrv.severityCode == 0 || vsamSrv.severityCode == 4 ) {
					if( hostOS == 1 ) {
						String tempBuf = new String( ioBuffer, VSE_HOST_CP );
						writeToRecord( program, rec,  tempBuf.getBytes(), "read" );
					}
					else writeToRecord( program, rec, ioBuffer, "read" );
					if( trcObj.traceIsOn( 256 ))
						trcObj.put( " <-- read() ");
					
					return ioBuffer.length;
				}
			}
			// Errors throw only when status bit 0x2000 is set. Otherwise the method returns 0 and
			// the caller must inspect the status.
			if( (  ( rec.file(program).getIoStatus() & 0x2000 ) != 0 ) ) {
				throwFileIOException( rec.name(), "Error reading record " + rec.name() + ".  The status code is " + errorCode, "read", program );
			}
		}
		return 0;
	}
	
	@Override
	public int readNext( Program program, FileIoObject rec, int readLength ) throws Exception {
		Trace trcObj = program._runUnit().getTrace();
		if( trcObj.traceIsOn( 256 )){ 
			trcObj.put( " --> readNext() ");
		}
		
		// Kept because `lastFileOp` is overwritten below, yet the duplicate check needs to know
		// whether `setPosition` ran just before.
		int savedLastFileOp = rec.file(program).lastFileOp;
		byte[] ioBuffer;
		// After `setPosition` (code 10) the cursor is placed but no record was fetched, so the
		// current record is taken with `vsamGetRec`. In every other case the service advances to
		// the next key.
		if( rec.file(program).lastFileOp == 10 ) ioBuffer = vsamSrv.vsamGetRec(readLength, false);
		else ioBuffer = vsamSrv.vsamSetKeyNext( readLength, false );
		
		rec.file(program).lastFileOp = 5;
		
		if( vsamSrv.severityCode == 0 ) {
			if( hostOS == 1 ) {
				String tempBuf = new String( ioBuffer, VSE_HOST_CP );
				writeToRecord( program, rec,  tempBuf.getBytes(), "readNext" );
			}
			else writeToRecord( program, rec, ioBuffer, "readNext"); 
			// A duplicate noted by the preceding `setPosition` is reported once, as status 4104
			// with code "00001209". Clearing the flag stops the next read from reporting it again.
			if( savedLastFileOp == 10 && rec.file(program).duplicateOnSetPosition ) {
				int ioStatus = 4104;
				setStatus( rec, program, ioStatus, "00001209" );
				rec.file(program).duplicateOnSetPosition = false;
			}
			else{
				setStatus( rec, program, 0, "00000000" );
			}
			if( trcObj.traceIsOn( 256 ))
				trcObj.put( " <-- readNext() ");
			return ioBuffer.length;
		}
		else {
			String errorCode = handleError( program, rec, "readNext" );
			if( ( (rec.file(program).getIoStatus() & 8) != 0 ) && vsamSrv.severityCode == 4 ) {

				// The record at the current position is fetched again with the final argument
				// `true`. Success is reported with the same 4104/"00001209" status used for
				// duplicates.
				ioBuffer = vsamSrv.vsamGetRec(readLength, true);

				if( vsamSrv.severityCode == 0 ) {
					int ioStatus = 4104;
					setStatus( rec, program, ioStatus, "00001209" );
					if( hostOS == 1 ) {
						String tempBuf = new String( ioBuffer, VSE_HOST_CP );
						writeToRecord( program, rec,  tempBuf.getBytes(), "readNext" );
					}
					else writeToRecord( program, rec, ioBuffer, "readNext" );
					if( trcObj.traceIsOn( 256 ))
						trcObj.put( " <-- readNext() ");
					
					return ioBuffer.length;

				}

				// The retry failed, so its error replaces the first one in the exception message.
				errorCode = handleError( program, rec, "readNext" );
			}
			if( ( rec.file(program).getIoStatus() & 0x2000 ) != 0 ) {
				throwFileIOException( rec.name(), "Error reading record " + rec.name() + ".  The status code is " + errorCode, "readNext", program );
			}
		}
		return 0;
	}
	
	@Override
	public int readPrev( Program program, FileIoObject rec, int readLength ) throws Exception {
		
		Trace trcObj = program._runUnit().getTrace();
		if( trcObj.traceIsOn( 256 )){ 
			trcObj.put( " --> readPrev() ");
		}
		
		int savedLastFileOp = rec.file(program).lastFileOp;
		byte[] ioBuffer;
		// Code 13 starts a backward scan from the last key. Code 10 reads the record `setPosition`
		// pointed at. Any other code steps back one key.
		if( rec.file(program).lastFileOp == 13 ) ioBuffer = vsamSrv.vsamSetKeyLast(readLength, false);
		else if( rec.file(program).lastFileOp == 10 ) ioBuffer = vsamSrv.vsamGetRec(readLength, false);
		else ioBuffer = vsamSrv.vsamSetKeyPrevious( readLength, false );
		
		rec.file(program).lastFileOp = 6;
				
		if( vsamSrv.severityCode == 0 ) {
			if( hostOS == 1 ) {
				String tempBuf = new String( ioBuffer, VSE_HOST_CP );
				writeToRecord( program, rec,  tempBuf.getBytes(), "readPrev" );
			}
			else writeToRecord( program, rec, ioBuffer, "readPrev");			
			// Same one-time duplicate report as in `readNext`.
			if( savedLastFileOp == 10 && rec.file(program).duplicateOnSetPosition ) {
				int ioStatus = 4104;
				setStatus( rec, program, ioStatus, "00001209" );
				rec.file(program).duplicateOnSetPosition = false;
			}
			else {
				setStatus( rec, program, 0, "00000000" );	
			}
			if( trcObj.traceIsOn( 256 ))
				trcObj.put( " <-- readPrev() ");
			
			return ioBuffer.length;
		}
		else {
			String errorCode = handleError( program, rec, "readPrev" );
			if( ( ( rec.file(program).getIoStatus() & 8) != 0 ) && vsamSrv.severityCode == 4 ) {

				ioBuffer = vsamSrv.vsamGetRec(readLength, true);

				if( vsamSrv.severityCode == 0 ) {
					int ioStatus = 4104;
					setStatus( rec, program, ioStatus, "00001209" );
					if( hostOS == 1 ) {
						String tempBuf = new String( ioBuffer, VSE_HOST_CP );
						writeToRecord( program, rec,  tempBuf.getBytes(), "readPrev" );
					}
					else writeToRecord( program, rec, ioBuffer, "readPrev" );
					if( trcObj.traceIsOn( 256 ))
						trcObj.put( " <-- readPrev() ");
					
					return ioBuffer.length;

				}
				else errorCode = handleError( program, rec, "readPrev" );
			}
			if( ( rec.file(program).getIoStatus() & 0x2000 ) != 0 ) {
				throwFileIOException( rec.name(), "Error reading record " + rec.name() + ".  The status code is " + errorCode, "readPrev", program );
			}
		}
		return 0;
	}
	
	@Override
	public void setPosition( Program program, FileIoObject rec, boolean isFollowedByGetNext ) throws Exception {

		Trace trcObj = program._runUnit().getTrace();
		if( trcObj.traceIsOn( 256 )){ 
			trcObj.put( " --> setPosition() ");
		}
		
		FileRecord fileRec = (FileRecord)rec;
		
		// Positions on `savedKeyItem` rather than the live key item. The key length sent is that
		// array's length after any host re-encoding.
		byte[] keyData = ( hostOS == 1 ? (new String(fileRec.savedKeyItem)).getBytes( VSE_HOST_CP ) : fileRec.savedKeyItem );		
		// For example, `isFollowedByGetNext` true sends `KEYAE`, so the cursor lands on the first
		// key >= the saved key.
		short relOperator = isFollowedByGetNext ? KEYAE : KEYAB;
		vsamSrv.vsamSetKey( fileRec.maxBufferSize(),
						keyData.length,
		                keyData,
		                relOperator,
		                NO_RECORD_DATA_RETURNED,
		                false);
		
		// Code 10 tells the next `readNext`/`readPrev` that the cursor is placed but no record has
		// been read.
		rec.file(program).lastFileOp = 10;
				
		if( vsamSrv.severityCode == 0 ) {
			setStatus( rec, program, 0, "00000000" );
			if( trcObj.traceIsOn( 256 ))
				trcObj.put( " <-- setPosition() ");
			
		}
		else {
			String errorCode = handleError( program, rec, "setPosition" );
			// Status bit 8 after positioning is not treated as fatal. The flag defers its report
			// to the next sequential read.
			if( ( rec.file(program).getIoStatus() & 8 ) != 0 ) {
					rec.file(program).duplicateOnSetPosition = true;
			}
			if( ( rec.file(program).getIoStatus() & 0x2000 ) != 0 ) {
				throwFileIOException( rec.name(), "Error occurred during set position of record " + rec.name() + ".  The status code is " + errorCode, "setPosition", program );
			}
		}
	}
	
	@Override
	public int update( Program program, FileIoObject rec, int updateLength ) throws Exception {
		
		Trace trcObj = program._runUnit().getTrace();
		if( trcObj.traceIsOn( 256 )){ 
			trcObj.put( " --> update() ");
		}
		
		Value keyItem = ((FileRecord)rec).keyItem();
		ByteStorage bs = JavartUtil.getByteStorage(keyItem);
		byte[] keyData = ( hostOS == 1 ) ? (new String(bs.getBytes())).getBytes( VSE_HOST_CP ) : bs.getBytes();		
		
		// Unlike `read`, the buffer size sent is the caller's `updateLength`, and the lookup
		// carries `UPDATE_INTENT`.
		byte[] ioBuffer = vsamSrv.vsamSetKey( updateLength,
				keyItem.sizeInBytes(),
                keyData,
                KEYEQ,
                UPDATE_INTENT,
                false);
		

		// Code 11 is set whatever the outcome; as with `read`, the bit-8/severity-4 path below
		// retries with `true` and accepts severity 4.
		rec.file(program).lastFileOp = 11;
				
		if( vsamSrv.severityCode == 0 ) {
			if( hostOS == 1 ) {
				String tempBuf = new String( ioBuffer, VSE_HOST_CP );
				writeToRecord( program, rec,  tempBuf.getBytes(), "update" );
			}
			else writeToRecord( program, rec,  ioBuffer, "update" );
			setStatus( rec, program, 0, "00000000" );
			if( trcObj.traceIsOn( 256 ))
				trcObj.put( " <-- update() ");
			return ioBuffer.length;
		}
		else {
			String errorCode = handleError( program, rec, "update" );
			if( (  ( rec.file(program).getIoStatus() & 8 ) != 0 )
					&& vsamSrv.severityCode == 4 ) {
				ioBuffer = vsamSrv.vsamSetKey( updateLength,
						keyItem.sizeInBytes(),
		                keyData,
		                KEYEQ,
		                UPDATE_INTENT,
		                true);
				
				
				if( vsamSrv.severityCode != 0 ) errorCode = handleError( program, rec, "update" );
				if( vsamSrv.severityCode == 0 || vsamSrv.severityCode == 4 ) {
					if( hostOS == 1 ) {
						String tempBuf = new String( ioBuffer, VSE_HOST_CP );
						writeToRecord( program, rec,  tempBuf.getBytes(), "update" );
					}
					else writeToRecord( program, rec, ioBuffer, "update");
					if( trcObj.traceIsOn( 256 ))
						trcObj.put( " <-- update() ");
					
					return ioBuffer.length;
				}
			}
			if( (  ( rec.file(program).getIoStatus() & 0x2000 ) != 0 ) ) {
				throwFileIOException( rec.name(), "Error updating record " + rec.name() + ".  The status code is " + errorCode, "update", program );
			}
		}
		return 0;
	}
	
	@Override
	public int write( Program program, FileIoObject rec, int writeLength ) throws Exception {
		
		Trace trcObj = program._runUnit().getTrace();
		if( trcObj.traceIsOn( 256 )){ 
			trcObj.put( " --> write() ");
		}
				
		FileRecord fileRec = (FileRecord)rec;
		
		// Lengths beyond the record's buffer are rejected with EGL0755E before any bytes are
		// copied. For example, `writeLength` 120 against a `maxBufferSize` of 100 throws.
		if( fileRec.maxBufferSize() < writeLength ) JavartUtil.throwFileIOException("EGL0755E", JavartUtil.errorMessage(program, "EGL0755E"), logicalResourceName, program); 
		
		byte[] data = new byte[writeLength];
		
		if( fileRec.variableLength() ) {
			// For variable-length records the length must also pass `validRecordLength`; if it
			// does, only the first `writeLength` bytes are copied. For example, 80 of a 100-byte
			// buffer.
			if( validRecordLength( rec, writeLength ) ) {
				ByteStorage bs = JavartUtil.getByteStorage( program, fileRec );
				System.arraycopy( bs.getBytes(), 0, data, 0, writeLength );
			}
			else JavartUtil.throwFileIOException("EGL0754E", JavartUtil.errorMessage(program, "EGL0754E"), logicalResourceName, program);
		}
		else {
			ByteStorage bs = JavartUtil.getByteStorage( program, fileRec );
			// Fixed-length records send the whole record storage; the service is still told
			// `writeLength`.
			data = bs.getBytes();
		}
		
		// The insert's severity is stored in `vsamSrv.severityCode` because the checks below read
		// that field.
		vsamSrv.severityCode = vsamSrv.vsamInsertRecKey( writeLength, hostOS == 1 ? (new String(data)).getBytes(VSE_HOST_CP) : data );
		
		rec.file(program).lastFileOp = 12;
		
		if( vsamSrv.severityCode == 0 ) {
			setStatus( rec, program, 0, "00000000" );
			if( trcObj.traceIsOn( 256 ))
				trcObj.put( " <-- write() ");
			
			return writeLength;		
		}
		else {
			String errorCode = handleError( program, rec, "write" );
			if( ( rec.file(program).getIoStatus() & 0x2000 ) != 0 ) {
				throwFileIOException( rec.name(), "Error writing record " + rec.name() + ".  The status code is " + errorCode, "write", program );
				return 0;
			}
			else { 
				if( trcObj.traceIsOn( 256 ))
					trcObj.put( " <-- write() ");
				// When no exception is raised, status bit 0x10 makes the write report 0 bytes.
				// Otherwise the full `writeLength` is reported despite the error.
				if( ( rec.file(program).getIoStatus() & 0x10 ) != 0 ) return 0;
				else return writeLength;
			}
		}		

	}
}
