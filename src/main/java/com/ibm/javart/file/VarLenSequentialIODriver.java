/*
 * Reads and writes records that each carry a 4-byte big-endian length prefix ahead of their data,
 * with a line separator after the data in text mode. readNext reads the prefix, then that many
 * bytes into the record buffer. For a short record it finds the leaf field where the data ends and
 * blank-fills the rest of that field when the field holds characters. write checks the length,
 * writes the prefix and then the data, and returns the byte count including the prefix.
 */
package com.ibm.javart.file;

import com.ibm.javart.CharValue;
import com.ibm.javart.Constants;
import com.ibm.javart.JavartException;
import com.ibm.javart.OverlayArray;
import com.ibm.javart.OverlayStorage;
import com.ibm.javart.resources.Program;
import com.ibm.javart.resources.Trace;
import com.ibm.javart.util.JavartUtil;

import java.io.IOException;
import java.util.Properties;

public class VarLenSequentialIODriver extends SequentialIODriver {

	public VarLenSequentialIODriver(String resourceName, Properties resourceAssociations) {
		super(resourceName, resourceAssociations);
	}

	// Set the String field that goes over the end of a short record to blank
	public int readNext(Program program, FileIoObject rec, int readLength) throws IOException, JavartException {
		Trace trcObj = program._runUnit().getTrace();
		if(trcObj.traceIsOn(Trace.FILE_TRACE))
		{
			trcObj.put(" --> readNext() ");
		}
		int bytesRead = 0;
		byte[] lenBuffer = new byte[4];
		try {
			// A return of -1 here means end of file before any prefix byte was read.
			bytesRead = bufferedIn.read(lenBuffer, 0, 4);
			if (bytesRead == -1) {
				setStatus(rec, program, 4097, "00000001");
				if(trcObj.traceIsOn(Trace.FILE_TRACE))
				{
					trcObj.put(" <-+ readNext() ");
				}
				return 0;
			}
			int dataLen = readInt(lenBuffer);
			FileRecord fileRec = (FileRecord)rec;
			byte[] ioBuffer = fileRec.buffer();
			// dataLen must fit in the record buffer, and the read may return fewer bytes than
			// dataLen.
			bytesRead = bufferedIn.read(ioBuffer, 0, dataLen);
			if (bytesRead == -1) {
				setStatus(rec, program, 4097, "00000001");
				if(trcObj.traceIsOn(Trace.FILE_TRACE))
				{
					trcObj.put(" <-+ readNext() ");
				}
				return 0;
			}
			
			if (text) {
				byte[] crlfBuffer = new byte[CRLF_LENGTH];
				bufferedIn.read(crlfBuffer, 0, CRLF_LENGTH);
			}
			
			// If a record with fewer than the max number of bytes is read, 
			// blank fill the last field
			if (bytesRead < fileRec.maxBufferSize()) {
				OverlayStorage cutField = null;
				int itemCount = fileRec.size();
				// cutField ends as the last leaf field starting before bytesRead. Example: leaves
				// at offsets 0, 10 and 20 with bytesRead 15 pick the field at 10, and the loop
				// breaks at 20.
				for (int i = 0; i < itemCount; i++) {
					OverlayStorage item = (OverlayStorage) fileRec.content(i);
					if (item.isLeaf()) {
						int offset = item.getMaxBufferOffset();
						// Stop at the first field starting at or after the end of the data read
						if (bytesRead <= offset) {
							// The data ends exactly at a field boundary, so no field is cut
							if (bytesRead == offset) {
								cutField = null;
							}
							break;
						}
						// This field starts within the data read
						cutField = item;
					}
				}
				
				// Only fields of value type 2 are blank-filled; a cut field of any other type
				// keeps whatever its bytes hold.
				if (cutField != null && cutField.getValueType() == 2) {
					CharValue charField = null;
					int fieldOffset = cutField.getMaxBufferOffset();
					if (cutField instanceof OverlayArray) {
						OverlayArray array = (OverlayArray)cutField;
						// Find the array element in which the data ends
						int eltSize = array.sizeInBytes() / array.size();
						int offset = cutField.getMaxBufferOffset();
						// Example: an array at offset 20 with 3 elements in 30 bytes has eltSize
						// 10. bytesRead 35 gives index 1 at eltOffset 30, so that element is
						// filled from its byte 5. bytesRead 40 gives eltOffset 40, which is a
						// boundary, so nothing is filled.
						int index = (bytesRead - offset) / eltSize;
						int eltOffset = index * eltSize + offset;
						if (bytesRead > eltOffset) {
							charField = (CharValue)array.get(index);
							fieldOffset = eltOffset;
						}
					}
					else {
						charField = (CharValue)cutField;
					}
					if (charField != null) {
						// Blank fill using length of actual string read
						byte[] value = charField.getValue();
						// Example: a 10-byte field at offset 10 with bytesRead 15 has bytes 5
						// through 9 set to blanks, and setValue stores the changed bytes back into
						// the field.
						for (int i = bytesRead - fieldOffset; i < value.length; i++) {
							value[i] = Constants.BLANK_BYTE;
						}
						charField.setValue(value);
					}
				}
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
		// A zero length writes no prefix and sets no status.
		if (writeLength == 0) {
			return 0;
		}
		FileRecord fileRec = (FileRecord)rec;
		// This check comes before any byte is written, so an oversized record leaves the file
		// untouched.
		if (fileRec.maxBufferSize() < writeLength) {
			JavartUtil.throwFileIOException(
				"EGL0755E",
				JavartUtil.errorMessage(program, "EGL0755E"),
				logicalResourceName,
				program);				
		}
		try {
			// Validate the record before writing
			if (validRecordLength(rec, writeLength)) {
				writeInt(writeLength);
				bufferedOut.write(fileRec.buffer(), 0, writeLength);
			  // The returned count includes the 4-byte prefix but not the separator; a 30-byte
			  // record returns 34.
			  writeLength += 4;
				if (text) {
					bufferedOut.write(CRLF, 0, CRLF_LENGTH);
				}
				setStatus(rec, program, 0, "00000000");
				if(trcObj.traceIsOn(Trace.FILE_TRACE))
				{
					trcObj.put(" <-- write() ");
				}
			} else {
				JavartUtil.throwFileIOException(
					"EGL0754E",
					JavartUtil.errorMessage(program, "EGL0754E"),
					logicalResourceName,
					program);
			}
			return writeLength;
		} catch (IOException e) {
			setStatus(rec, program, 12288, "00000001");
			throw e;
		}
	}
	
	public int readInt(byte[] buffer) {
		// Big-endian decoding: bytes 00 00 01 02 give 258. The first byte is not masked, so a high
		// bit set there yields a negative length.
		return (buffer[0] << 24) | ((buffer[1] & 0xFF) << 16) | ((buffer[2] & 0xFF) << 8) | (buffer[3] & 0xFF);
	}
	
	public void writeInt (int value) throws IOException {
		// Writes the high byte first, the order readInt expects.
		bufferedOut.write((byte)(value >>> 24 & 0xFF));
		bufferedOut.write((byte)(value >>> 16 & 0xFF));
		bufferedOut.write((byte)(value >>> 8 & 0xFF));
		bufferedOut.write((byte)(value & 0xFF));
	}


}
