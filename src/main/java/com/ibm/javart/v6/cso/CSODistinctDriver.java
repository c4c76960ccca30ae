package com.ibm.javart.v6.cso;

/**
 * Driver for the distinct connection with the PowerServer, backed by a native library.
 */
public class CSODistinctDriver implements CSOPowerServerDriver {
	// Native library loaded when the class is initialized
	private static final String LIBRARY_NAME = "csodstct6";
	// ASCII String "64BITINTERFACE"
	private static final byte[] RETURN_64BIT_INTERFACE_STR =
		{ (byte)0x36, (byte)0x34, (byte)0x42, (byte)0x49,
		  (byte)0x54, (byte)0x49, (byte)0x4E, (byte)0x54,
		  (byte)0x45, (byte)0x52, (byte)0x46, (byte)0x41,
		  (byte)0x43, (byte)0x45 };
	/**
	 * 14 is the length of RETURN_64BIT_INTERFACE_STR.
	 */
	private static final int RETURN_64BIT_INTERFACE = 14;
	private static final int RETURN_CONVERSION_TABLE = 8;
	
	/**
	 * Holds the load failure so that class initialization never throws. checkForNativeCode reports
	 * it later.
	 */
	private static Throwable loadProblem;	

	static {
		try {
			loadProblem = null;
			System.loadLibrary(LIBRARY_NAME);
		} catch(UnsatisfiedLinkError ule) {
			loadProblem = ule;
		} catch(SecurityException sx) {
			loadProblem = sx;
		}
	}

	public static final int CSODSTCT_ERROR_LIBRARY_NOT_FOUND = 101;
	public static final int CSODSTCT_ERROR_FUNCTION_NOT_FOUND = 102;
	public static final int CSODSTCT_ERROR_NONZERO_RETURN_CODE = 103;
	
	public CSOCallOptions validateCallOptions(CSOCallOptions callOptions) throws CSOException {
		// This is called to make sure that the callOptions object is configured
		// correctly for this driver.  Just check the conversion table.  If it
		// is not specified, then ask the shared library to replace it.
		if(callOptions.getConversionTable() == null || callOptions.getConversionTable().length() == 0) {
			checkForNativeCode();
			// Eight-byte buffer filled by the native call. The platform default charset decodes
			// it, and trim drops padding spaces and control characters.
			byte[] tableName = new byte[8];
			defaultConversionTable(tableName);
			callOptions.setConversionTable(new String(tableName).trim());
		}
		return callOptions;
	}
	
	/**
	 * Throws CSO7970E with the library name and the failure text if loading failed. Otherwise it
	 * does nothing.
	 */
	public static void checkForNativeCode() throws CSOException {
		if (loadProblem != null) {
			CSOException.throwException("CSO7970E", new String[]{LIBRARY_NAME,loadProblem.toString()});
		}
	}

	public static native int loadLibrary(long[] i, byte[] libraryName, byte[] functionName, byte[] rc, int[] longRc);
	public static native int loadLibrary(int[] i, byte[] libraryName, byte[] functionName, byte[] rc, int[] longRc);
	
	public static native int callLibrary(long i, byte[][] cSpec, int[] longRc);
	public static native int callLibrary(int i, byte[][] cSpec, int[] longRc);

	public void call(String app, byte[][] cSpec, byte[][] data, CSOCallOptions options) throws CSOException {
	}

	public void commit() throws CSOException {
	}
	  
	public void rollBack() throws CSOException {
	}

	public int descriptorByteOrder() {
		return CSOIntConverter.JAVA_ORDER;
	}

	public void close() throws CSOException {
		// No-op
	}

	private native void defaultConversionTable(byte[] tableName);
}
