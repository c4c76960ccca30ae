/*
 * Packs call arguments into a CICS channel and unpacks them after the call. createChannel stores
 * each parameter's bytes in a container named by prefix plus its 1-based index, and adds a header
 * container only when some argument is a special type or, for service calls, a nullable parameter.
 * outputParameters first looks for an error container, then reads the parameter containers back
 * into the byte arrays and converts them into the arguments. The header and parameter container
 * names are shared by both directions, so both must use the same naming.
 */
package com.ibm.javart.calls;

import com.ibm.ctg.client.Channel;
import com.ibm.ctg.client.exceptions.ChannelException;
import com.ibm.ctg.client.exceptions.ContainerException;
import com.ibm.ctg.client.exceptions.ContainerNotFoundException;
import com.ibm.javart.ByteStorage;
import com.ibm.javart.JavartException;
import com.ibm.javart.JavartSerializable;
import com.ibm.javart.SmallNumericItem;
import com.ibm.javart.resources.Program;
import com.ibm.javart.resources.Trace;
import com.ibm.javart.util.ByteStorageUtil;

/**
 * Helper class for creating channel containers from parameter bytes and
 * converting container data back to parameter bytes.
 */

public class CicsCallerChannelUtil extends CicsCallerUtil {

	/**
	 * The header container carries each parameter's length starting at offset 56, which
	 * outputParameters reads on return.
	 */
	private static final String HEADER_CONTAINER_NAME = "EGL-HEADER";
	private static final String PARM_CONTAINER_PREFIX = "EGL-PARM-";
	private static final String ERROR_CONTAINER_NAME = "EGL-ERROR";
	private static final String EGL_CHANNEL_NAME = "EZECHNL";

	/**
	 * Read the output data from the channel containers and store it back
	 * into the arguments.
	 *
	 * @param caller The Program that made the call.
	 * @param traceName The name used with call errors.
	 * @param channel The Channel from which to extract the data.
	 * @param valueKeeperArray The arguments that receive the extracted data.
	 * @param bytePerParameterArray The byte data of each parameter.
	 * @param descriptorByteOrder The descriptor byte order.
	 * @param callOptions The call options.
	 * 
	 * @throws JavartException
	 */
	public static void outputParameters(
		Program caller,
		String traceName,
		Channel channel,
		Object[] valueKeeperArray,
		byte[][] bytePerParameterArray,
		byte descriptorByteOrder,
		CallOptions callOptions)
		throws JavartException {
			
		boolean isEGL = false;
		checkErrorBlockChannel(caller, traceName, channel, callOptions);
			
		ConversionAttributeSet conversionSet =
			CallerUtil.getConversionAttrs(caller, callOptions.getConversionTable());
			
		int parmsSize = bytePerParameterArray.length;
		
		ByteStorage headerbs = new ByteStorage(0);
		ByteStorage parmsbs = null;
		conversionSet.apply(headerbs);
			
		byte[] data = null;
		
		// Only the channel named EZECHNL has a header, because createChannel uses that name
		// exactly when it builds one.
		if (channel.getName().equalsIgnoreCase(EGL_CHANNEL_NAME)) { 
			isEGL = true;
			try {
				data = channel.getContainer(HEADER_CONTAINER_NAME).getBITData();
			} catch (ContainerNotFoundException e) {
				CallerUtil.callError(traceName, e, caller);
			} catch (ContainerException e) {
				CallerUtil.callError(traceName, e, caller);
			}
			
			parmsbs = new ByteStorage(data);
			
			conversionSet.apply(parmsbs);
			//The parameter lengths start at offset 56 of the header
			conversionSet.apply(headerbs);
			// Pointing headerbs at the header bytes at offset 56 makes each loadInt in the loop
			// below return the next parameter's length, in container order.
			headerbs.reset(data);
			headerbs.setPosition(56);
		}
		
		// Containers are numbered from 1, so container i fills array slot i - 1.
		for (int i = 1; i <= parmsSize; i++) {
			try {
				data = channel.getContainer(PARM_CONTAINER_PREFIX + i).getBITData();
			} catch (ContainerNotFoundException e) {
				CallerUtil.callError(traceName, e, caller);
			} catch (ContainerException e) {
				CallerUtil.callError(traceName, e, caller);
			}
			
			parmsbs = new ByteStorage(data);
			int length = 0;
			if (isEGL) {
				length = headerbs.loadInt();
				// A negative header length is taken as its absolute value; for example, -12 gives
				// a 12-byte array.
				if (length < 0) {
					length *= -1;
				}
				bytePerParameterArray[i - 1] = new byte[length];
			
				parmsbs.loadBytes(bytePerParameterArray[i - 1]);
			}else {
				// Without a header, the returned parameter is read at the same length that was
				// sent.
				length = bytePerParameterArray[i-1].length;
				bytePerParameterArray[i - 1] = new byte[length];
				parmsbs.loadBytes(bytePerParameterArray[i - 1]);
			}
		}
		
		Trace trace = caller._runUnit().getTrace();
			if (trace.traceIsOn(Trace.CALL_PARM_TRACE)) {
			trace.put("Data after the call.");
			for (int i = 0; i < bytePerParameterArray.length; i++){
				trace.put("Argument Data");
				trace.putBytes(bytePerParameterArray[i]);
			}
		}
		// Each argument gets its own storage with the conversion attributes applied, and the float
		// flag is cleared before bytesToArgsCso7 decodes the bytes.
		ByteStorage[] storageArray = new ByteStorage[valueKeeperArray.length];
		conversionSet.isIeeeFloat = false;
		for ( int i  = 0; i < valueKeeperArray.length; i++ ) {
			ByteStorage storage = new ByteStorage(0);
			conversionSet.apply( storage );
			storageArray[i] = storage;
		}
		//Now convert back to original values.
		ByteStorageUtil.bytesToArgsCso7(
			bytePerParameterArray,
			(JavartSerializable[])valueKeeperArray,
			storageArray,
			caller,
			conversionSet );
	}
	
	/**
	 * A missing or unreadable error container means the server reported no error, so the method
	 * simply returns.
	 */
	private static void checkErrorBlockChannel(Program caller,
			String traceName, Channel channel, CallOptions callOptions) throws JavartException {
		byte[] errordata = null;
		try {
			errordata = channel.getContainer(ERROR_CONTAINER_NAME).getBITData();
		} catch (ContainerNotFoundException e) {
			return;
		} catch (ContainerException e) {
			return;
		}
		
		ByteStorage bs = new ByteStorage(errordata);
		
		setByteStorageConversion(caller, bs, callOptions);
		
		// The code, date and time items are read in this order from the error container, each
		// advancing the buffer.
		SmallNumericItem errorCode = new SmallNumericItem("code", -2, 5, (byte)9, "p5;");
		SmallNumericItem date = new SmallNumericItem("date", -2, 7, (byte)9, "p7;");
		SmallNumericItem time = new SmallNumericItem("time", -2, 7, (byte)9, "p7;");
		errorCode.loadFromBuffer(bs, caller);
		date.loadFromBuffer(bs, caller);
		time.loadFromBuffer(bs, caller);
		//Pad date and time to six digits and insert separators
		StringBuilder dateString = new StringBuilder(date.toConcatString(caller));
		StringBuilder timeString = new StringBuilder(time.toConcatString(caller));
		
		// Padding then inserting at index 2 and then 5 turns a time of 93005 into "093005",
		// "09:3005" and finally "09:30:05".
		while (dateString.length() < 6) {
			dateString.insert(0, '0');
		}
		
		while (timeString.length() < 6) {
			timeString.insert(0, '0');
		}
		
		dateString.insert(2, '/');
		dateString.insert(5, '/');
		timeString.insert(2, ':');
		timeString.insert(5, ':');
		
		Object[] opts = {traceName, dateString, timeString};
		CallerUtil.callError(traceName, "EGL0080E", opts, caller);
	}

	public static Channel createChannel(
		Program caller,
		String traceName,
		JavartSerializable[] valueKeeperArray
		, byte[][] bytePerParameterArray
		, CallOptions callOpts
		, ConversionAttributeSet conversionSet )
		throws JavartException, ChannelException {
		int size = valueKeeperArray.length;
		int parmslength = 0;
		// The runtime array type marks a service call, and for those a nullable parameter also
		// forces the header format.
		boolean isService = (valueKeeperArray instanceof MethodParameter[]);
		Channel channel = null;
		boolean isBigMessage = false;
		for (int i = 0; i < size; i++) {
			if (isService)
			{
				isBigMessage |= ByteStorageUtil.isSpecialType(((MethodParameter)valueKeeperArray[i]).parameter()) ||
				ByteStorageUtil.isNullable((MethodParameter)valueKeeperArray[i]);
			}
			else
				isBigMessage |= ByteStorageUtil.isSpecialType(valueKeeperArray[i]);
			parmslength += bytePerParameterArray[i].length;
		}
		String channelName;
		
		// A plain call uses the program name as the channel name, so outputParameters will not
		// look for a header.
		if (isBigMessage)
			channelName = EGL_CHANNEL_NAME;
		else
		{
			channelName = traceName;
		}
		String programName = traceName;
		
		channel = new Channel(channelName);

		if (isBigMessage) {
			ByteStorage bs = new ByteStorage(0);
			conversionSet.apply(bs);
			buildHeader(caller, programName,
				traceName, (short) 0, bytePerParameterArray,
				bs, valueKeeperArray,
				4, callOpts);
			try {
				// The header container receives a copy of the built storage's bytes.
				channel.createContainer(HEADER_CONTAINER_NAME, bs.getBytesCopy());
			} catch (ContainerException e) {
				CallerUtil.callError(traceName, e, caller);
			}
		}
		// Parameter containers are created after the header, one per argument, in argument order.
		for (int i = 1; i <= size; i++) {
			try {
				channel.createContainer(PARM_CONTAINER_PREFIX + i, bytePerParameterArray[i- 1]);
			} catch (ContainerException e) {
				CallerUtil.callError(traceName, e, caller);
			}
		}
		return channel;
	}
}
