package com.ibm.vgj.wgs;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * This class is the I/O driver for accessing physical sequential
 * file resources through Java file streams.
 *
 * The "replace" resource association selects whether writing replaces
 * or appends to the file; the "text" association appends a line
 * separator to each written record.
 */
public class VGJSequentialIODriver extends VGJFileIODriver {
  public static final String COPYRIGHT =
                               "(C) Copyright Example Vendor 2000";
  public static final String VERSION =
                               "4.5";
  /**
   * These states are distinct bits, but a file is only ever in one of them at a time.
   */
  public static final byte OPEN_READ_STATE = 0x01;
  public static final byte OPEN_WRITE_STATE = 0x02;
  public static final byte CLOSED_STATE = 0x04;
  private byte fileState = CLOSED_STATE;
  private FileInputStream fileIn;
  private FileOutputStream fileOut;
  private boolean replace;
  public static final String REPLACE_OPTION = "replace";
  public static final String DEFAULT_REPLACE = "0";
  private boolean text;
  public static final String TEXT_OPTION = "text";
  public static final String DEFAULT_TEXT = "0";
  /**
   * The platform line separator is read once, so text records use "\r\n" on Windows and "\n"
   * elsewhere.
   */
  private static final byte[] CRLF = System.getProperty("line.separator").getBytes();
  private static final int CRLF_LENGTH = CRLF.length;

public VGJSequentialIODriver(String resourceName, Properties resourceAssociations) {
	super(resourceName, resourceAssociations);
    String replaceString = resourceAssociations.getProperty(REPLACE_OPTION, DEFAULT_REPLACE);
    // Only the value "1", after trimming, enables the option; any other value leaves it off.
    replace = replaceString.trim().equals("1");
	String textString = resourceAssociations.getProperty(TEXT_OPTION, DEFAULT_TEXT);
    text = textString.trim().equals("1");
}
/**
 * Closes the open input or output stream and marks the file closed.
 */
public void close() throws IOException {
	
	// Closing a file that is already closed does nothing.
	switch (fileState) {
	case OPEN_READ_STATE:
		fileIn.close();
		fileIn = null;
		break;
	case OPEN_WRITE_STATE:
		fileOut.close();
		fileOut = null;
		break;
	default: // do nothing
	}
	
	fileState = CLOSED_STATE;
}
@Override
public void close(int opt) throws IOException {
    close();
}
/**
 * File close access method.
 */
@Override
public void close(VGJFileRecord rec) throws IOException {

  VGJTrace trcObj = rec.getApp().getRunUnit().getTrace();

  if (trcObj.traceIsOn(VGJTrace.FILE_TRACE))
    trcObj.put("    --> close() ");

  try {
  
    close();

    if (trcObj.traceIsOn(VGJTrace.FILE_TRACE))
      trcObj.put("    <-- close() ");
    setStatus(rec, 0, "00000000");
	
  } catch (IOException e) {
  	
  	// The file counts as closed even when the close fails, so a later close is not retried on a
  	// broken stream.
  	fileState = CLOSED_STATE;
  	setStatus(rec, 12288, "00000000");
  	throw e;

  }
  return;
}
/**
 * Opens the file for reading.
 */
@Override
public void openRead(VGJFileRecord rec) throws IOException {	
  
  VGJTrace trcObj = rec.getApp().getRunUnit().getTrace();

  if (trcObj.traceIsOn(VGJTrace.FILE_TRACE))
    trcObj.put("    --> openRead() ");

  try {
      fileIn = new FileInputStream(physicalResourceName);
      fileState = OPEN_READ_STATE;
  
      if (trcObj.traceIsOn(VGJTrace.FILE_TRACE))
        trcObj.put("    <-- openRead() ");
    setStatus(rec, 0, "00000000");
  } catch (FileNotFoundException e) {
  	// A missing file sets a status code without throwing, so the caller must check the status.
  	// Other I/O errors set 12288 and are rethrown.
  	setStatus(rec, 13312, "00000000");
  }  catch (IOException e) {
    setStatus(rec, 12288, "00000000");
  	throw e;
  }

}
/**
 * Opens the file for writing.
 */
@Override
public void openWrite(VGJFileRecord rec) throws IOException {	
  
  VGJTrace trcObj = rec.getApp().getRunUnit().getTrace();

  if (trcObj.traceIsOn(VGJTrace.FILE_TRACE))
    trcObj.put("    --> openWrite() ");

  try {
      // When "replace" is off, the stream opens in append mode.
      fileOut = new FileOutputStream(physicalResourceName, !replace);
      fileState = OPEN_WRITE_STATE;
  
      if (trcObj.traceIsOn(VGJTrace.FILE_TRACE))
        trcObj.put("    <-- openWrite() ");
    setStatus(rec, 0, "00000000");
  } catch (FileNotFoundException e) {
    setStatus(rec, 13312, "00000000");
  } catch (IOException e) {
    setStatus(rec, 12288, "00000000");
    throw e;
  }

}
/**
 * Reads the next record into the logical buffer of the given record.
 * Returns 0 at end of file.
 */
@Override
public int readNext(VGJFileRecord rec, int readLength) throws IOException, VGJDataFormatException {	
  
  VGJTrace trcObj = rec.getApp().getRunUnit().getTrace();
  if (trcObj.traceIsOn(VGJTrace.FILE_TRACE))
    trcObj.put("    --> readNext() ");

  int bytesRead = 0;
  // The buffer leaves room for the line separator that follows a text record.
  byte[] ioBuffer = new byte[rec.getLogicalSize() + (text ? CRLF_LENGTH : 0)];
  
  try {
  	bytesRead = fileIn.read(ioBuffer, 0, readLength);
  	// End of file sets status 4097 and returns 0, which callers must tell apart from a record.
  	if (bytesRead == -1) {
    	setStatus(rec, 4097, "00000000");
	  	if (trcObj.traceIsOn(VGJTrace.FILE_TRACE))
    		trcObj.put("    <-+ readNext() ");
    	return 0;
    }
    if (text)
      fileIn.read(ioBuffer, rec.getLogicalSize(), CRLF_LENGTH);
    rec.setFromBytes(ioBuffer, 3);
    setStatus(rec, 0, "00000000");
  } catch (IOException e) {
    setStatus(rec, 12288, "00000000");
  	throw e;
  }
  
  if (trcObj.traceIsOn(VGJTrace.FILE_TRACE))
    trcObj.put("    <-- readNext() ");

  return bytesRead;
}
/**
 * Writes the logical buffer of the given record to the file.
 */
@Override
public int write(VGJFileRecord rec, int writeLength) throws IOException {	
  
  VGJTrace trcObj = rec.getApp().getRunUnit().getTrace();
  if (trcObj.traceIsOn(VGJTrace.FILE_TRACE))
    trcObj.put("    --> write() ");

  try {
  	fileOut.write(rec.getBytes(3), 0, writeLength);
    if (text) {
      fileOut.write(CRLF, 0, CRLF_LENGTH);
      // The returned count includes the separator; for example, an 80-byte record with "\r\n"
      // returns 82.
      writeLength += CRLF_LENGTH;
    }
    setStatus(rec, 0, "00000000");
  } catch (IOException e) {
    setStatus(rec, 12288, "00000000");
    throw e;
  }

  if (trcObj.traceIsOn(VGJTrace.FILE_TRACE))
    trcObj.put("    <-- write() ");

  return writeLength;
}
}
