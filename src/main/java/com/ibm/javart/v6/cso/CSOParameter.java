package com.ibm.javart.v6.cso;

/**
 * <code>CSOParameter</code> is implemented by the Java representations of 
 * CSO parameters.
 */
public interface CSOParameter {
	
	/**
	 * Return the bytes that would represent this parameter's data in a 
	 * CSO buffer.
	 * 
	 * @param parmNum is the field number within the Java parameter group
	 * @return the bytes representing the parameter, will throw an exception
	 * if invalid data.
	 * 
	 * @throws Exception if any invalid data is found.
	 */
	public abstract byte[] getBytes(int parmNum) throws Exception;	

	/**
	 * Return the bytes that would represent this parameter's data in a 
	 * CSO buffer.
	 * 
	 * @param parmNum is the field number within the Java parameter group
	 * @param encoding the encoding to use when converting the parameter value
	 * to bytes.
	 * @return the bytes representing the parameter, will throw an exception
	 * if invalid data.
	 * 
	 * @throws Exception if any invalid data is found.
	 */
	public abstract byte[] getBytes(int parmNum, String encoding) throws Exception;	
	
	/**
	 * Returns the CSO descriptor as bytes given the number of the parameter within
	 * the group associated with this Java object.
	 * 
	 * @param parmNum is the number of the field within the Java parameter group.
	 * @return the specific descriptor for this CSO parameter.
	 * 
	 * @throws Exception if the field number is invalid.
	 */				
	public abstract byte[] getDescription(int parmNum) throws Exception;


	/**
	 * Method used to populate the data byte array for this parameter.	 
	 * 
	 * @param newBytes the byte array to use to set this classes Java data.
	 * @param parmNum the field number for this field within the group.
	 * 
	 * @throws Exception if the byte array is not valid for this class.
	 * 
	 */
	public abstract void setFromBytes(byte[] newBytes, int parmNum) throws Exception;

	
	/**
	 * Method used to populate the data byte array for this parameter.	 
	 * 
	 * @param newBytes the byte array to use to set this classes Java data.
	 * @param parmNum the field number for this field within the group.
	 * @param encoding the encoding to use when generating the underlying byte array that
	 * is used to set and get this CSOParameters data.
	 * 
	 * @throws Exception if the byte array is not valid for this class.
	 * 
	 */	
	public abstract void setFromBytes(byte[] newBytes, int parmNum, String encoding) throws Exception;
	
	/**
	 * Returns true if this object should be marked invalid upon a call.
	 * 
	 * @return true if this CSO field should be invalid on a call. 
	 */
	public abstract boolean invalidOnCall();
	
	/** Used to indicate no byte array conversion is possible. */
	static final byte DATA_NO_CONV = 0x00;

	/** Used to specify how to return values to CSO. */	
	static final byte DATA_BIN = 0x01;

	/** Used to specify how to return values to CSO. */	
	static final byte DATA_CHA = 0x02;

	/** Used to specify how to return values to CSO. */	
	static final byte DATA_DBCS = 0x03;

	/** Used to specify how to return values to CSO. */	
	static final byte DATA_HEX = 0x04;
	
	/** Used to specify how to return values to CSO. */	
	static final byte DATA_MIX = 0x05;
	
	/** Used to specify how to return values to CSO. */	
	static final byte DATA_NUM = 0x06;

	/** Used to specify how to return values to CSO. */	
	static final byte DATA_NUMC = 0x07;

	/** Used to specify how to return values to CSO. */	
	static final byte DATA_PACK = 0x08;

	/** Used to specify how to return values to CSO. */	
	static final byte DATA_PACKF = 0x09;

	/** Used to specify how to return values to CSO. */	
	static final byte DATA_PSB = 0x0a;
	
	/** Used to specify how to return values to CSO. */	
	static final byte DATA_UNICODE = 0x0b;
	
	/** Used to specify how to return values to CSO. */	
	static final byte DATA_DYNAMIC_ARRAY = 0x0c;

	/** Used to specify how to return values to CSO. */	
	static final byte DATA_SMALLFLOAT = 0x0d;

	/** Used to specify how to return values to CSO. */	
	static final byte DATA_FLOAT = 0x0e;

	/** Used to specify how to return values to CSO. */	
	static final byte DATA_DATE = 0x0f;
	
	/** Used to specify how to return values to CSO. */	
	static final byte DATA_INTEGERDATE = 0x10;
	
	/** Used to specify how to return values to CSO. */	
	static final byte DATA_TIME = 0x12;

	/** Used to specify how to return values to CSO. */	
	static final byte DATA_TIMESTAMP = 0x13;

	/** Used to specify how to return values to CSO. */	
	static final byte DATA_INTERVAL = 0x14;

	/** Used to specify how to return values to CSO. */	
	static final byte DATA_BLOB = 0x15;

	/** Used to specify how to return values to CSO. */	
	static final byte DATA_CLOB = 0x16;

	/** Used to specify how to return values to CSO. */	
	static final byte DATA_STRING = 0x17;

	/** Used to specify how to return values to CSO. */	
	static final byte DATA_FIXED_ARRAY = 0x18;
	
	/** Used to specify how to return values to CSO. */
	static final byte DATA_FLEXIBLE_RECORD = 0x19;

	// byte used to indicate the maximum length for prim vars.
	static final byte CONV_MAX_LENGTH = -0x0d;

    /** Used to indicate the end of the CSO descriptor array. */	
	static final byte END_DESC = -0x01;

	/** Used to indicate the length of the dataLen and dataType fields. */
	static final byte INT_DATA_LEN = -0x07;
	
	/** Used to indicate the start of a string value. */
	static final byte OCC_STR = -0x03;
	
	/** Used to indicate the number of indexes for an array. */
	static final byte NUM_OCC_FLD_IND = -0x05;
	
	/** Used to indicate a variable length string. */
	static final byte VAR_OCC_STR = -0x04;
	
}
