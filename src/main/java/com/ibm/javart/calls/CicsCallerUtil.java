/*
 * Packs EGL call arguments into a CICS communication area and unpacks the reply back into the
 * arguments. The buildCommArea overloads write an optional 56-byte header and a 4-byte length for
 * each argument, then the argument bytes, then padding up to a size limit. outputParameters
 * reverses this. It first checks the reply for an error block, then reads each argument back using
 * either the header lengths or the original argument sizes. getDescription builds a separate
 * 9-byte descriptor for each argument, and getConvAttrSet sets up the conversion attributes that
 * both directions use.
 */
package com.ibm.javart.calls;

import com.ibm.javart.ByteStorage;
import com.ibm.javart.Constants;
import com.ibm.javart.JavartException;
import com.ibm.javart.JavartSerializable;
import com.ibm.javart.SmallNumericItem;
import com.ibm.javart.StringItem;
import com.ibm.javart.StringValue;
import com.ibm.javart.Value;
import com.ibm.javart.arrays.DynamicArray;
import com.ibm.javart.resources.Program;
import com.ibm.javart.resources.Trace;
import com.ibm.javart.util.ByteStorageUtil;
import com.ibm.javart.util.JavartUtil;

public class CicsCallerUtil {	
	public static int DYNAMIC_TYPE_ARRAY = 1;
	
	public static final byte CONV_MAX_LENGTH = -13;
	public static final byte END_DESC = -1;	
	
	/**
	 * argDesc and argData must have at least args.length slots. The argument bytes come from
	 * CallerUtil, and each descriptor is built afterwards from the same argument.
	 */
	public static void argsToBytes(
		JavartSerializable[] args,
		ByteStorage[] data,
		ConversionAttributeSet attrs,
		byte[][] argData, // JIT: Result parm
		byte[][] argDesc) 
	throws JavartException
	{	
		CallerUtil.argsToBytes(args, data, attrs,argData);
		for ( int ii = 0; ii < args.length; ii++ ) {
			argDesc[ii] = getDescription(args[ii], attrs.byteOrder);
		}
	}
	
	/**
	 * The descriptor is a marker byte, the size as an int, the type byte, the size again as a
	 * short, and an end byte: 1+4+1+2+1 = 9 bytes. That is why the storage is created with 9.
	 */
	public static byte[] getDescription(JavartSerializable obj, byte byteOrder) {
		ByteStorage descBS = new ByteStorage(9);
		descBS.setConversion(byteOrder, null, true, false, false, true);
		
		int totalByteLength = obj.sizeInBytes();
		descBS.storeByte(CONV_MAX_LENGTH);
		descBS.storeInt(totalByteLength);
		
		byte eglType = getEglType(obj);
		descBS.storeByte(eglType);
		descBS.storeShort(totalByteLength);
		
		descBS.storeByte(END_DESC);

		return descBS.getBytes();
	}

	/**
	 * A Value reports its own type code, a DynamicArray gets the fixed code 12, and any other
	 * argument gets 0.
	 */
	private static byte getEglType(JavartSerializable obj) {
		if (obj instanceof Value) {
			return ((Value)obj).getEglType();
		} else if (obj instanceof DynamicArray) {
			return 12;
		}
		return 0;
	}

	/**
	 * This is the program-call form. It passes no transaction name, PSB parameter number 0 and
	 * descriptor byte order 1, and its size limit depends on the unit-of-work control.
	 */
	static byte[] buildCommArea(
		Program caller,
		String appName,
		Object[] args,
		byte[][] argsBytes,
		CallOptions options,
		ConversionAttributeSet attrs)
		throws JavartException {
		return buildCommArea(
			caller,
			appName,
			"",
			(short) 0,
			args,
			argsBytes,
			options.getParmForm(),
			options,
			attrs,
			(byte) 1,
			maxCommAreaSize(options));
	}
	
	/**
	 * luwControl 1 allows 32659 bytes; every other value allows 32500.
	 */
	static int maxCommAreaSize(CallOptions options) {
		return (options.getLuwControl() == 1)
			? MAX_SERVER_UOW_COMM_AREA_SIZE
			: MAX_CLIENT_UOW_COMM_AREA_SIZE;
	}
	
	/**
	 * The same as buildCommArea, except that the limit is the fixed 524288 bytes used for stored
	 * procedures.
	 */
	static byte[] buildCommAreaStoredProcedure(
			Program caller,
			String appName,
			Object[] args,
			byte[][] argsBytes,
			CallOptions options,
			ConversionAttributeSet attrs)
			throws JavartException {
			return buildCommArea(
				caller,
				appName,
				"",
				(short) 0,
				args,
				argsBytes,
				options.getParmForm(),
				options,
				attrs,
				(byte) 1,
				STORED_PROCEDURE_MAX_COMM_AREA_SIZE);
	}
	
	static byte[] buildCommArea(
			Program caller,
			String appName,
			String transactionName,
			short psbParmNum,
			Object[] args,
			byte[][] argsBytes,
			int parmForm,
			CallOptions options,
			ConversionAttributeSet attrs,
			byte descriptorByteOrder,
			int maxSize)
			throws JavartException {
			int argCount = args.length;
			int dataLength = 0;
			boolean containsSpecialType = false;
			// An array whose runtime type is MethodParameter[] marks a service call. Its arguments
			// are unwrapped through parameter(), and they also count as special when nullable.
			boolean isService = args instanceof MethodParameter[];
			for (int ii = 0; ii < argCount; ii++) {
				if ( isService ) {
					containsSpecialType |= ByteStorageUtil.isSpecialType(((MethodParameter) args[ii]).parameter()) 
					|| ByteStorageUtil.isNullable((MethodParameter) args[ii]);
				} else {
					containsSpecialType |= ByteStorageUtil.isSpecialType((JavartSerializable) args[ii]);
				}
				dataLength += argsBytes[ii].length;
			}
	
			// Parameter form 2 has no header, so it has no per-argument length slots in which to
			// flag special types. Any special argument is reported as error EGL0148E.
			if (parmForm == 2 && containsSpecialType) {
				CallerUtil.paramPassingError(
			        appName, 
					new JavartException(
						"EGL0148E",
						JavartUtil.errorMessage(caller, "EGL0148E", new Object[] {appName})), 
					caller);
			}
	
			ByteStorage data = new ByteStorage(dataLength);
			attrs.apply(data);
	
			// Only forms other than 2 get the header. It occupies bytes 0 to 55, followed by one
			// int length per argument, and the argument bytes come after that.
			if (parmForm != 2) {
			    if ( isService ) {
				    buildHeader(caller, appName, transactionName, psbParmNum, argsBytes, data, (MethodParameter[]) args, parmForm);
			    } else {
			        buildHeader(caller, appName, transactionName, psbParmNum, argsBytes, data, (JavartSerializable[]) args, parmForm, options);
			    }			
			}
	
			for (int ii = 0; ii < argCount; ii++) {				
					data.storeBytes(argsBytes[ii]);
			}			
			
			// Non-service form-2 calls, and calls with remote communication type 31, get 12 extra
			// bytes unless the remote program type is 1. Every other call is padded out to
			// maxSize. For example, a 200-byte client unit-of-work area moves to position 32500.
			if ((!isService && parmForm == 2) || 
			    options.getRemoteComType() == 31) {
			    if (options.getRemotePgmType() != 1) {
			        // Reserve 12 bytes of overhead in the call.
			        data.setPosition(data.getPosition() + 12);
			    }
			} else {
				if (data.getPosition() < maxSize) {
					data.setPosition(maxSize);
				}
			}
			
			// This check applies after padding. If the header and data already passed the limit,
			// the error EGL0147E reports the actual size and the limit, for example 40000 against
			// 32500.
			if (data.position > maxSize) {
			    CallerUtil.paramPassingError(
                        appName, 
                        new JavartException(
                                "EGL0147E",
                                JavartUtil.errorMessage(caller, "EGL0147E", new String[] {
                                        String.valueOf(data.position), String.valueOf(maxSize) })),
                        caller);
			}
			
			return data.getBytesCopy();
	}

	
	/** The length of the i-th argument is stored at byte
	*        (HEADER_LENGTH + (i * 4))
	*/
	static final short HEADER_LENGTH = 56;
	
	/**
	 * This is the offset of the 12 zero bytes that follow the parameter form in the header.
	 * hasErrorMsg treats any nonzero byte among the first 4 of them as an error flag.
	 */
	private static final short HEADER_RESULT_POSITION = 21;
	
	/**
	 * argsbytes is filled in with the returned bytes. In the header form each entry is replaced by
	 * a new array sized from the returned length table. In form 2 the existing arrays are refilled
	 * in place, so their lengths must already match.
	 */
	public static void outputParameters(
		Program caller,
		String calleeName,
		byte[] data,
		Object[] args,
		byte[][] argsbytes, // JIT: Result parm
		byte descriptorByteOrder,
		CallOptions options)
		throws JavartException {
		boolean isService = args instanceof MethodParameter[];
		boolean commData = (options.getParmForm() == 2);
		// The error block is only examined when the remote program type is 0. Form 2 carries it in
		// the last 12 bytes of the area, and the other forms carry it in the header.
		if (options.getRemotePgmType() == 0) {
		    if(commData){
		        checkErrorBlockCommData(caller, calleeName, data, options);
		    }
		    else{
		        checkErrorBlockCommPtr(caller, calleeName, data, 0, options, isService);		        
		    }
        }
		ConversionAttributeSet attrs = CallerUtil.getConversionAttrs(caller, options.getConversionTable());
		int parmCount = argsbytes.length;

		ByteStorage dataBS = new ByteStorage(data);
		attrs.apply(dataBS);
		
		ByteStorage lengthsBS  = new ByteStorage(0);
		attrs.apply(lengthsBS);
		// lengthsBS reads over the same bytes as dataBS, but it walks the length table from offset
		// 56. Meanwhile dataBS walks the argument bytes.
		lengthsBS.reset(data);
		lengthsBS.setPosition(CicsCallerUtil.HEADER_LENGTH);		
		
		if (!commData) {
			// The data starts right after the length table. With 3 parameters that is 56 + 3*4 =
			// 68.
			dataBS.setPosition(CicsCallerUtil.HEADER_LENGTH + (parmCount * 4));
		}
		
		for (int ii = 0; ii < parmCount; ii++) {
			if (commData) {
				dataBS.loadBytes(argsbytes[ii]);
			} else {
				int parameterLength = lengthsBS.loadInt();
				// Special-type lengths were stored negated by buildHeader, so the absolute value
				// is the real byte count. For example, -20 reads 20 bytes.
				if ( parameterLength < 0 ) {
					parameterLength *= -1;
				}
				argsbytes[ii] = new byte[parameterLength];
				dataBS.loadBytes(argsbytes[ii]);
			}
		}
		
		Trace tracer = caller._runUnit().getTrace();
		if (tracer.traceIsOn(Trace.CALL_PARM_TRACE)) {
		    tracer.put("Data after the call.");
		    for (int i=0; i < argsbytes.length; i++) {
		        tracer.put("Argument Data");
		        tracer.putBytes(argsbytes[i]);
		    }
		}
		
		ByteStorage[] buffers =	new ByteStorage[args.length];
		
		// This is set after the reply bytes have been split. It changes only how the arguments are
		// converted back, and it matches getConvAttrSet.
		attrs.isIeeeFloat = false;
		attrs.eglJavaFormat = false;

		if ( isService ) {
		    // Service arguments get storage prepared by ByteStorageUtil. Program arguments get
		    // empty storage that only carries the conversion attributes.
		    ByteStorageUtil.initByteStorage(caller, (MethodParameter[]) args, buffers, attrs);

			ByteStorageUtil.bytesToArgsCso7(argsbytes, (MethodParameter[]) args, buffers, caller, attrs);
		} else {
		    for (int i=0; i< args.length; i++) {
		        ByteStorage storage = new ByteStorage(0);
		        attrs.apply(storage);
		        buffers[i] = storage;
		    }
		        		    
		    ByteStorageUtil.bytesToArgsCso7(argsbytes, (JavartSerializable[]) args, buffers, caller, attrs);
		}
		
		
	 }
	
	/**
	 * data must be at least as long as params. Each slot is replaced with storage obtained for the
	 * matching parameter.
	 */
	public static void initByteStorage(Program program, JavartSerializable[] params, ByteStorage[] data, ConversionAttributeSet attrs) {

		for ( int i = 0; i < params.length; i++ ) {
			data[i] = ByteStorageUtil.getByteStorage(params[i], attrs);
		}
	}
	 
	/**
	 * The caller's conversion table supplies byte order and encoding, and the EGL Java format is
	 * turned off. This is the setup both error-block readers apply before decoding numbers or
	 * text.
	 */
	protected static void setByteStorageConversion(
			Program caller,
			ByteStorage bs,
			CallOptions options)
			throws JavartException {
			ConversionAttributeSet cas = CallerUtil.getConversionAttrs(caller, options.getConversionTable());
			bs.setConversion(cas.byteOrder, cas.encoding, cas.isAscii, cas.isBidi, cas.isUnicode, false);
			bs.setEglJavaFormat(false);
		}
	 
	 private static void checkErrorBlockCommData(
		        Program caller,
		        String calleeName,
		        byte[] buffer,
		        CallOptions options)
		        throws JavartException {

	        // The error block is the final 12 bytes. It counts as absent only when all 12 bytes
	        // are zero, and the loop stops at the first nonzero byte.
	        int offset = buffer.length - 12;

	        int ii = offset;
	        while (ii < buffer.length && buffer[ii] == 0) {
	            ii++;
	        }
	        if (ii == offset + 12) {
	            // no error block was present
	            return;
	        }

	        ByteStorage storage = new ByteStorage(buffer);
	        setByteStorageConversion(caller, storage, options);

	        SmallNumericItem errorCode = new SmallNumericItem("code", -2, 5, (byte) 9, "p5;");
	        SmallNumericItem dateItem = new SmallNumericItem("date", -2, 7, (byte) 9, "p7;");
	        SmallNumericItem timeItem = new SmallNumericItem("time", -2, 7, (byte) 9, "p7;");
	        // The first byte of the block is skipped. The three numeric fields are read in order
	        // with 5, 7 and 7 digits, and each read advances the shared position.
	        storage.setPosition(offset + 1);
	        errorCode.loadFromBuffer(storage, caller);
	        dateItem.loadFromBuffer(storage, caller);
	        timeItem.loadFromBuffer(storage, caller);
	        StringBuilder dateBuf = new StringBuilder(dateItem.toConcatString(caller));
	        StringBuilder timeBuf = new StringBuilder(timeItem.toConcatString(caller));
	        // pad on the left with 0s
	        while (dateBuf.length() < 6) {
	            dateBuf.insert(0, '0');
	        }
	        while (timeBuf.length() < 6) {
	            timeBuf.insert(0, '0');
	        }
	        dateBuf.insert(2, '/');
	        // Position 5 accounts for the slash already inserted at 2, so the separators land
	        // after the second and fourth digits.
	        dateBuf.insert(5, '/');
	        timeBuf.insert(2, ':');
	        timeBuf.insert(5, ':');
	        Object[] opts = { calleeName, dateBuf, timeBuf };
	        CallerUtil.callError(calleeName, "EGL0080E", opts, caller);

	    }
	/**
	 * csoHeaderStart is the offset of the header inside the buffer, and outputParameters passes 0.
	 * Service calls raise EGL1635E with the alias and location. Program calls raise EGL0166E with
	 * the alias and location, or with the stored procedure name when the communication type is 31.
	 */
	static void checkErrorBlockCommPtr(
            Program caller,
            String calleeName,
            byte[] buffer,
            int csoHeaderStart,
            CallOptions options,
            boolean isService)
            throws JavartException {
        StringValue errorCode = new StringItem("errorCode", -2, "S;");
        StringValue message = new StringItem("message", -2, "S;");
        if (hasErrorMsg(caller, calleeName, buffer, csoHeaderStart, options, errorCode, message)) {
            // services and program calls report the error differently
            if(isService){
                JavartUtil.throwEglServiceInvocationException(caller, "EGL1635E",
                        new Object[] {options.getAlias(), options.getLocation()}, errorCode.getValue(),"",
                        message.getValue());
            }
            else{
            Object [] opts;
            if(options.getRemoteComType() == 31){
                opts = new Object[] { calleeName, options.getStoredProcedure(), errorCode.getValue(),
                        message.getValue()};
            }else{
               opts =
                    new Object[] { options.getAlias(), options.getLocation(), errorCode.getValue(),
                            message.getValue() };
            }
            CallerUtil.callError(calleeName, "EGL0166E", opts, caller);
            }
        }
    }
 
 /**
  * errorCode and message are filled in only when this returns true; otherwise they are left
  * untouched.
  */
 static boolean hasErrorMsg(
        Program caller,
        String calleeName,
        byte[] buffer,
        int csoHeaderStart,
        CallOptions options,
        StringValue errorCode,
        StringValue message)
        throws JavartException {
        ByteStorage storage = new ByteStorage(buffer);
        setByteStorageConversion(caller, storage, options);


        storage.reset(buffer);
        storage.setPosition(csoHeaderStart + HEADER_RESULT_POSITION);
        boolean hasErrorMsg = false;
        int ii = 0;
        // The loop stops at the first nonzero byte, so it reads at most 4 bytes.
        while (ii < 4 && !hasErrorMsg) {
            hasErrorMsg = (storage.loadByte() != 0);
            ii++;
        }
        if (hasErrorMsg) {
            // VG Code indicates that an error condition has occured - retrieve it.
            storage.setPosition(csoHeaderStart + CicsCallerUtil.HEADER_LENGTH);
            storage.setPosition(storage.getPosition() + 8);
            storage.setPosition(storage.getPosition() + 3);
            // read the error code
            errorCode.loadFromBuffer(storage, storage.loadInt());
            storage.setPosition(storage.getPosition() + 3);
            // read the message
            message.loadFromBuffer(storage, storage.loadInt());
        }
        return hasErrorMsg;
     }
 
 /**
  * This is the program-call header. Calls are marked as EGL programs only when the communication
  * type is 8, 26 or 28 and the remote program type is not 1; otherwise they are marked external.
  * The length table after the header negates the length of each special-type argument.
  */
 static void buildHeader(
		Program caller,
		String programName,
		String transactionName, 
		short psbParmNum,
		byte[][] argsbytes,
		ByteStorage header,
		JavartSerializable[] args,
		int parmForm, 
		CallOptions options)
		throws JavartException {
		int[] lengths = new int[args.length];
		
		boolean isCICS = options.getRemoteComType() == 8 ||
		    options.getRemoteComType() == 26 || 
		    options.getRemoteComType() == 28;
		
		short program = !isCICS ? PROGRAM_EXTERNAL :
		    options.getRemotePgmType() == 1 
		    ? PROGRAM_EXTERNAL : PROGRAM_EGL;
		
		buildHeader(
			caller,
			programName,
			transactionName,
			psbParmNum,
			argsbytes,
			header,
			args,
			lengths,
			parmForm,
			program);
		
		// This runs after the shared builder has filled lengths and left the position at byte 56.
		// The ints land at 56 + 4*i, where outputParameters expects them.
		for(int ii = 0; ii < args.length; ii++) {

			int parameterLength = ByteStorageUtil.isSpecialType(args[ii])
				? -lengths[ii] : lengths[ii];

			header.storeInt(parameterLength);
		}

	}
 

	private static final short SERVICE = 1;
	public static final short PROGRAM = 2;
    public static final short PROGRAM_EXTERNAL = 2;
    public static final short PROGRAM_EGL = 3;
    static final int STORED_PROCEDURE_MAX_COMM_AREA_SIZE = 524288;
    static final int MAX_CLIENT_UOW_COMM_AREA_SIZE = 32500;
    static final int MAX_SERVER_UOW_COMM_AREA_SIZE = 32659;

	/**
	 * This is the service-call header. Arguments that are special or nullable get a negated length
	 * in the table.
	 */
	public static void buildHeader(
		Program caller,
		String serviceName,
		String transactionName,
		short psbParmNum, 
		byte[][] argsbytes,
		ByteStorage header,
		MethodParameter[] args,
		int parmForm)
		throws JavartException {
		
		int[] lengths = new int[args.length];
				
		buildHeader(
			caller,
			serviceName,
			transactionName,
			psbParmNum,
			argsbytes,
			header,
			getJavartSerializable(args),
			lengths,
			parmForm,
			SERVICE);
				
		for(int ii = 0; ii < args.length; ii++) {

			int parameterLength = (ByteStorageUtil.isSpecialType(args[ii].parameter())||ByteStorageUtil.isNullable(args[ii])) 
				? -lengths[ii] : lengths[ii];

			header.storeInt(parameterLength);
		}

	}
	
	/**
	 * A null array yields an empty array, so a service with no parameters still gets a header with
	 * count 0.
	 */
	private static JavartSerializable[] getJavartSerializable(MethodParameter[] params ) {				
		int numParams = params == null ? 0 : params.length;
		JavartSerializable[]  javartParams = new JavartSerializable[numParams];
		for( int i=0; i<numParams; i++ ) {
			javartParams[i] = params[i].parameter();			
		}		
		return javartParams;
	}
	
	/**
	 * The header always starts at position 0 and ends at position 56. lengths must have at least
	 * argsbytes.length slots and receives each argument's byte count.
	 */
	private static void buildHeader(
		Program caller,
		String programName,
		String transactionName, 
		short psbParmNum,
		byte[][] argsbytes,
		ByteStorage header,
		JavartSerializable[] args,
		int[] lengths, // contains result
		int parmForm, 
		short programService)
		throws JavartException {
		
		header.setPosition(0);

		header.storeByte(' ');

		// A blank or missing transaction name becomes 8 zero bytes rather than 8 spaces.
		if (transactionName == null || transactionName.trim().length() == 0) {
			header.storeBytes(Constants.HUNDRED_ZERO_BYTES, 0, 8);
		} else {
			CallerUtil.storeStringNoBidi(header, fixedLength(transactionName.trim(), 8));
		}
		
		CallerUtil.storeStringNoBidi(header, fixedLength(programName, 8));		
		header.storeShort(psbParmNum);
		header.storeShort(parmForm);
		header.storeBytes(Constants.HUNDRED_ZERO_BYTES, 0, 12);
		header.storeShort(PROGRAM);
		header.storeShort(programService);

		int parmCount = argsbytes.length;
		int dataLength = 0;

		for (int ii = 0; ii < parmCount; ii++) {
			lengths[ii] = argsbytes[ii].length;
			dataLength += lengths[ii];
		}

		header.storeBytes(Constants.HUNDRED_ZERO_BYTES, 0, 13);
		// The total is the sum of all argument byte counts. For example, arguments of 10, 4 and 30
		// bytes give 44 with a count of 3.
		header.storeInt(dataLength);
		header.storeShort(parmCount);
	}

	/**
	 * The result is exactly length characters. For example, "PGM1" gains four spaces, and
	 * "LONGPROGRAM" is cut to "LONGPROG".
	 */
	private static String fixedLength(String value, int length) {
		if (value.length() < length) {
			StringBuilder tmpname = new StringBuilder(value);
			for (int ii = tmpname.length(); ii < length; ii++) {
				tmpname.append(' ');
			}
			return tmpname.toString();
		} else if (value.length() > length) {
			return value.substring(0, length);
		}
		
		return value;
	}
	

	/**
	 * options is modified in place when its conversion table is blank, so later reads of the table
	 * see the default.
	 */
	public static ConversionAttributeSet getConvAttrSet(
		Program caller,
		CallOptions options)
		throws JavartException {
		String convTable = options.getConversionTable();
		if ( convTable == null || convTable.trim().length() == 0) {
			options.setConversionTable(CallerUtil.defaultConversionTable());
		}

		ConversionAttributeSet attrs =
			CallerUtil.getConversionAttrs(caller, options.getConversionTable());		

		// vg requires the CONV attribute to be ordinary, non-ieeeFloat BIN
		// unlike other javart data storage, which is 'system', i.e. IEEE enabled
		// as appropriate.
		attrs.isIeeeFloat = false;

		// vg requires the CONV attribute to be ordinary, non-EglJavaFormat
		attrs.eglJavaFormat = false;

		return attrs;
	}

	/**
	 * A non-empty external name takes priority, and either name is upper-cased.
	 */
	static String getProgramName(String applicationName, String externalName) {
		if (externalName != null && externalName.length() > 0) {
			return externalName.toUpperCase();
		}
		return applicationName.toUpperCase();
	}


	/**
	 * Every parameter form except 2 targets the fixed name ELACSV7. Form 2 targets the called
	 * program directly.
	 */
	static String getApplicationName(String applicationName, String externalName, long parmForm) {
		if (parmForm != 2L) {
			return EZECSV7;
		} else {
			return getProgramName(applicationName,externalName);
		}
	}

	private static final String EZECSV7 = "ELACSV7";
}
