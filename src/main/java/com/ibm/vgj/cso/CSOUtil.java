package com.ibm.vgj.cso;

import com.ibm.vgj.wgs.VGJSystem;

import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.text.MessageFormat;
import java.util.Locale;

///
// Class CSOUtil contains utiltiy static methods to perform misc. tasks for other classes in the CSO package.
///
public final class CSOUtil {
	
	// Mask for getting a byte value from a signed byte (will give 0-255 value as an int)
	public static final int UNSIGNED_BYTE_MASK = 0xFF;
	
	// Value to null terminate a string
	public static final byte NULL_TERMINATE = 0;

	// Unicode blank characters
	public static final String DBCS_BLANK = "\u3000";
	/**
	 * This is the single-byte space, paired with the full-width DBCS_BLANK above.
	 */
	public static final String UNICODE_BLANK = " ";

	/**
	 * The array is indexed by a nibble value from 0 to 15 in toHexString.
	 */
	public static final char HEX_CHARS[] = {'0','1','2','3','4','5','6','7','8','9','A','B','C','D','E','F'};

	// Platform on which this JVM is running
	static final byte CSO_PLATFORM_UNDEFINED = 0;
	/**
	 * These byte values are what getPlatform returns. OS400 is reported by this class itself, and
	 * the others come from the native call.
	 */
	static final byte CSO_PLATFORM_WINDOWS = 1;
	static final byte CSO_PLATFORM_OS2 = 2;
	static final byte CSO_PLATFORM_AIX = 3;
	static final byte CSO_PLATFORM_MVS = 4;
	static final byte CSO_PLATFORM_OS400 = 5;
	
	// String to indicate that data conversion is not to be performed
	static final String JAVA_UNICODE_CONTABLE = "CSOJAVA";
	
	// String to indicate that data conversion is not to be performed between two JVMs
	// on the same machine (thus, the local data format)
	static final String JAVA_LOCAL_CONTABLE = "CSOJAVALOCAL";
	
	// VGJ Copyright banner
	public static final String COPYRIGHT = "(C) Copyright IBM Corp. 1999";
	
	///
	// Constructor for class CSOUtil
	///
	private CSOUtil() {}
	
	///
	// Return a String representing a null-terminated C string
	//
	// Input: cCharArray - a byte array containing a C-language null-terminated string
	// Returns:  a Java String which is equivalent to the passed in null-terminated string
	///
	public static final String cStringToJavaString(byte[] cCharArray) {
		// The scan covers the whole array starting at offset 0.
		return cStringToJavaString(cCharArray, 0, cCharArray.length);
	}

	///
	// Return a String representing a null-terminated C string
	//
	// Input: cCharArray - a byte array containing a C-language null-terminated string
	//        offset - the offset to start looking from
	//        maxLength - the maximum length of the C string
	//
	// Returns:  a Java String which is equivalent to the passed in null-terminated string
	///
	public static final String cStringToJavaString(byte[] cCharArray, int offset, int maxLength) {
		int idx;
		// The loop stops at the first zero byte, at maxLength bytes, or at the end of the array,
		// whichever comes first. For example, bytes 41 42 00 43 with offset 0 and maxLength 4 give
		// idx 2.
		int nextNullByte = offset;
		
		// Find the null (0) byte by testing bytes in the passed in cCharArray
		for (idx = 0; idx < maxLength && nextNullByte < cCharArray.length && cCharArray[nextNullByte] != 0; idx++, nextNullByte++) {
		} // end for
		
		// The bytes are decoded with the platform default charset, and the terminating zero is not
		// included.
		return new String(cCharArray, offset, idx);
	}

	///
	// Return a String representing a null-terminated C string
	//
	// Input: cCharArray - a byte array containing a C-language null-terminated string
	//        offset - the offset to start looking from
	//        maxLength - the maximum length of the C string
	//		  encoding - the encoding of the string to return
	//
	// Returns:  a Java String which is equivalent to the passed in null-terminated string
	///
	public static final String cStringToJavaString(byte[] cCharArray, int offset, int maxLength, String encoding) throws UnsupportedEncodingException {
		int idx;
		int nextNullByte = offset;
		
		// Find the null (0) byte by testing bytes in the passed in cCharArray
		for (idx = 0; idx < maxLength && nextNullByte < cCharArray.length && cCharArray[nextNullByte] != 0; idx++, nextNullByte++) {
		} // end for
		
		// This is the same scan as above, but decoding uses the named encoding, which throws if
		// the encoding is unsupported.
		return new String(cCharArray, offset, idx, encoding);
	}

	///
	// Format a message using variable substitution
	//
	// Input: msgTxt - the message
	//        subs - array of substitution values
	//		  locID - the locale for the formatted message
	//
	// Returns: formatted string
	///
	public static String formatMessage(String msgTxt, Object[] subs, Locale locID) {
		// The message uses MessageFormat patterns, so {0} takes subs[0]. A literal quote or brace
		// in msgTxt must be escaped.
		MessageFormat fmt = new MessageFormat(msgTxt);
		fmt.setLocale(locID);
		return fmt.format(subs);
	}

	///
	// Get the byte order for a code page
	//
	// Input: convTable - value passed to conversion methods which specifies target code page
	//
	// Returns:  a CSOPowerServer byte order constant
	///
	public static final int getByteOrder(String convTable) {
		
		// Make sure an empty conversion tabble string wasn't passed in
		if (convTable == null || convTable.equals("")) {
			// -1 means no byte order could be determined. It is also the fallback at the end of
			// the method.
			return -1;
		}
		// Bidi conversion tables carry their own byte order
		if (convTable.substring(0, 4).toLowerCase().equals("csob")) {
			// Table names starting with "csob" in any case are delegated whole to
			// CSOBidiConverter.
			return CSOBidiConverter.getByteOrder(convTable);
		}
		switch (convTable.charAt(3)) {
			case 'I':
			case 'i':
				return 0;
			case 'X':
			case 'x':
				return 1;
			case 'E':
			case 'e':
				return 2;
			case 'J':
			case 'j':
				return 3;
		} // end switch
		
		// Any other fourth character gives -1, the same result as an empty name.
		return -1;
	}
	
	///
	// Get the Java code page name for a conversion table
	//
	// Input: convTable - value passed to conversion methods which specifies target code page in CSO-land
	//
	// Returns: Java-code page name
	///
	public static final String getCodePage(String convTable) {
		String ret;
		
		// Make sure an empty conversion table string wasn't passed in
		if (convTable == null || convTable.equals(""))
			return null;
		
		// Check if converting to the local machine (thus, no conversion will
		// be performed)
		if (convTable.equalsIgnoreCase(CSOUtil.JAVA_LOCAL_CONTABLE))
			return "NO CONVERT";
			
		// The checks run in order. The fixed names are tested before any prefix parsing, so they
		// never reach substring(4).
		if (convTable.equalsIgnoreCase(CSOUtil.JAVA_UNICODE_CONTABLE))
			return "CSO BIG UNICODE ";
		
		// This prefix is matched case-sensitively, unlike the other checks, and the name is
		// returned unchanged.
		if (convTable.startsWith("---J-BIDI-UNICODE-")) {
			// Character-set ID is appended to the table name to be used by CSO
			return convTable;
		}

		// Check for a bidi conversion table
		if (convTable.toLowerCase().startsWith("csob")) {
			return CSOBidiConverter.getCodePage(convTable);
		}
		
		// The first four characters are dropped. For example, a name whose fifth character onward
		// is "037" yields "Cp037".
		ret = convTable.substring(4);
		
		// Check for GBK
		if (!ret.equals("GBK"))
			ret = "Cp" + ret;
		
		return ret;
	}

	///
	// Get the byte order on the local machine
	//
	// Returns: byte order descriptor from CSOPowerServer
	///
	public static final int getLocalByteOrder() throws CSOException{

		// The property is read first because OS/400 must be detected without the native call.
		String os = System.getProperty("os.name");
		String vgjos = VGJSystem.getOS(false);
		System.out.println("vgjos is: " + vgjos);
		System.out.println("os is: " + os);
		// iSeries uses EBCDIC byte order
		if (os.equals("OS/400")) {
			// 2 is the same value getByteOrder returns for an 'E' table.
			return 2;
		} else {
			if (vgjos.equals("WINNT") || vgjos.equals("WINGUI")) {
            	System.out.println("UNIX_ORDER for NT");
				// 1 is the same value getByteOrder returns for an 'X' table.
				return 1;
			} else {
				if (vgjos.equals("LINUX")) {
					System.out.println("UNIX_ORDER for LINUX");
					return 1;
				} else {
					// Any other OS asks the native library, so it must be loaded for this path.
					return CSOPowerServerJNI.byteOrder();
				}
			}
		}
	}

	///
	// Get the encoding on the local machine
	//
	// Returns: Java encoding scheme
	///
	public static final String getLocalEncoding() {
		// The writer wraps System.out only to report the default encoding. It is never written to.
		OutputStreamWriter out = new OutputStreamWriter(System.out);
		return out.getEncoding();
	}

	///
	// Get the platform on which this JVM is running
	//
	// Returns: platform constant
	///
	public static final byte getPlatform() {
		// On the iSeries, use "os.name" Java property to detect OS400 instead of
		// the native CSOPowerServerJNI.getPlatform() method
		String os = System.getProperty("os.name");

		// os.name is compared case-sensitively with "OS/400".
		if (os.equals("OS/400")) {
			return CSO_PLATFORM_OS400;
		} else {
			return CSOPowerServerJNI.getPlatform();
		}
	}

	///
	// Return a substring of a passed in string
	//
	// Input: s - string to be used
	//        pad - character used to pad string
	//	      length - length of returned string
	//
	// Output: string padded or truncated to be of the desired size
	///
	public static final String getStringOfLength (String s, char pad, int length) {

		// Optimize for the case where the string is already the correct length
		if (s.length() >= length)
			return s.substring(0,length);

		// Create string of the desired length
		StringBuffer sb = new StringBuffer(length);
		sb.setLength(length);

		// Copy in the passed in string
		sb.replace(0, s.length(), s);

		// Pad the string
		for (int i = s.length(); i < length; i++) {
			sb.setCharAt(i, pad);
		} // end for

		return sb.toString(); 
	}

	///
	// Return a hex representation of the first length bytes.
	//
	// Input: bytes - byte array to convert
	//        offset - offset into byte array
	//	      length - length of bytes to hex'ify
	//
	// Output: string representation of the bytes in hex, in blocks of 4 bytes
	// See other toHexString() for more info
	///
	public static final String toHexString(byte[] bytes, int offset, int length) {
		return toHexString(bytes, offset, length, 4);
	}

	///
	// Return a hex representation of the first length bytes.
	// You may select the number of bytes you want converted before a blank space.
	//
	// Input: bytes - byte array to convert
	//        offset - offset into byte array
	//	      length - length of bytes to hex'ify
	//        blockSize - the number of bytes in each sub-block in the return String (0 for no blanks)
	//
	// Output: string representation of the bytes in hex
	///
	public static final String toHexString(byte[] bytes, int offset, int length, int blockSize) {
		int idx;
		char HI_HEX;
		char LOW_HEX;
		int nIdx = 0;
	
		// HEX_CHARS is a character array containing the hex digits
		int numSpaces = 0;
		if (blockSize != 0 && length != 0) {
			// The space count is the number of blocks minus one. For example, length 10 with
			// blockSize 4 gives 10/4 - 1 = 1, plus 1 for the remainder, so 2 spaces and 2*10 + 2 =
			// 22 chars.
			numSpaces = (length / blockSize) -1;
			if (length % blockSize > 0) {
				++numSpaces;
			}				
		}
		char[] ret = new char[2*length+numSpaces];
		for (idx = 0; idx < length; idx++) {

			// Get the 2 nibbles (4 bit numbers)
			HI_HEX = (char)((bytes[idx+offset] & 0xFF) >> 4);
			// Masking with 0xFF first turns a negative byte into 0 to 255, so both nibbles fall in
			// 0 to 15.
			LOW_HEX = (char)((bytes[idx+offset] & 0xFF) & 0x0F);
 
			if (blockSize != 0) {
				// A space goes before the start of every block except the first, which matches
				// numSpaces exactly.
				if (idx % blockSize == 0 && idx != 0) {
					ret[nIdx++] = ' ';
				}
			}		
			// The high nibble comes first, so byte 0x3C becomes "3C".
			ret[nIdx++] = HEX_CHARS[HI_HEX];
			ret[nIdx++] = HEX_CHARS[LOW_HEX];
	
		} // end for

 		return new String(ret);
	}

} // end class CSOUtil
