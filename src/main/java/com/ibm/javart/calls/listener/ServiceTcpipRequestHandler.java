/*
 * Serves one request to call an EGL service over the socket. handleRequest reads a length-prefixed
 * header holding the service name, function name, parameter count and in-parameter lengths, then
 * reads the in-parameter bytes and binds them to the service's parameters. It invokes the function
 * and writes ACK followed by each out-parameter as a 4-byte length plus its bytes, then reads one
 * byte from the client and echoes it back before closing. Failures go to one of two
 * handleException overloads, which write an error marker, a count of UTF strings and the strings
 * themselves, echo the client's byte and call fail.
 */
package com.ibm.javart.calls.listener;

import com.ibm.javart.ByteStorage;
import com.ibm.javart.JavartException;
import com.ibm.javart.calls.CallerUtil;
import com.ibm.javart.calls.ConversionAttributeSet;
import com.ibm.javart.calls.MethodParameter;
import com.ibm.javart.calls.ServiceTcpipCaller;
import com.ibm.javart.operations.Assign;
import com.ibm.javart.resources.Program;
import com.ibm.javart.resources.Trace;
import com.ibm.javart.services.ServiceBinder;
import com.ibm.javart.services.ServiceCore;
import com.ibm.javart.util.ByteStorageUtil;

import egl.core.ServiceInvocationException;
import egl.core.ServiceInvocationException_Ex;
import egl.core.ServiceLib_Lib;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.Socket;

public class ServiceTcpipRequestHandler extends RequestHandler {
    
    /**
     * Leading byte of a JavartException response; as a signed byte it is 0xFF, so it differs from
     * ACK and CALL_FAILED.
     */
    public static final byte CALL_FAILED_WITH_JAVARTEXCEPTION = -1;
    
	public ServiceTcpipRequestHandler(Socket socket, DataInputStream dis, Trace trace, ListenerProperties properties) throws IOException {
		
		super(socket, dis, trace, properties);
	}

	/**
	 * Resolves the service implementation by name through ServiceBinder, passing null as the
	 * second argument.
	 */
	private ServiceCore _service(String serviceName) throws Exception {
		
        return ServiceBinder.instantiateServiceCoreImpl(serviceName, null);
	}

	/**
	 * Reads exactly length bytes in chunks of at most 8192, so the buffer grows only as data
	 * actually arrives; for example, 20000 bytes take at least three reads (8192, 8192, 3616). A
	 * length of 0 returns an empty array, a negative length throws IOException, and a stream that
	 * ends early throws EOFException.
	 */
	private byte[] readBytes(int length) throws IOException {
		if (length < 0) {
			throw new IOException("Invalid length: " + length);
		}
		byte[] chunk = new byte[Math.min(length, 8192)];
		ByteArrayOutputStream buf = new ByteArrayOutputStream(chunk.length);
		int remaining = length;
		while (remaining > 0) {
			int n = in.read(chunk, 0, Math.min(remaining, chunk.length));
			if (n < 0) {
				throw new EOFException();
			}
			buf.write(chunk, 0, n);
			remaining -= n;
		}
		return buf.toByteArray();
	}
	
	@Override
	protected void handleRequest() {
		String serviceName = "";
		String functionName = "";
		try {	        
	        // The Java client has just sent the request
            // Now read the data.  The stream contains: 
	        //		a header length,
			// 		the remaining header data (service name, function name,
			// 		parameter count and the in-parameter lengths),
			// 		all in-parameters
			
            ByteStorage header = new ByteStorage(0);
            // The parameter buffers in setBytesOfParameters use the same conversion settings, so
            // the header and the parameters are decoded alike.
            header.setConversion((byte) 1, null , true, false, true, true);
            
            // The first four bytes give the header length, decoded through the ByteStorage so the
            // byte order follows the conversion set above.
            byte[] data = new byte[4];
            in.readFully(data);
            header.reset(data);
            int headerLength = header.loadInt();
            
            // From here every load call reads the next field of the header bytes in sequence, so
            // the order of the loads must match the layout the client sends.
            data = readBytes(headerLength);
            header.reset(data);
                        
            // Each name is an int length followed by that many bytes.
            serviceName = header.loadString(header.loadInt(), 1);
            functionName = header.loadString(header.loadInt(), 1);

            if (tracingOn) {
                trace.put(idString + "Service is " + serviceName);
                trace.put(idString + "Function name is " + functionName);
            }

            // The count is a short read after the two names.
            int totalParmCount = header.loadShort(); // may include a return value parameter if present            

            // find the remote method's parameter types
            ServiceCore service = _service(serviceName);
            MethodParameter[] methodParameters = service.parameters(functionName);

            // A count mismatch raises EGL0072E, which the JavartException handler below sends back
            // to the client.
            if (methodParameters.length != totalParmCount) {
                if (tracingOn) {
                    trace.put(idString + "Parameter length error. Stream has " + totalParmCount + "parameters and local function has " + methodParameters.length + "parameters.");
                }
                throw new JavartException(
                    "EGL0072E",
                    ListenerException.makeMessage(
                        "EGL0072E",
                        new Object[] { Integer.toString(totalParmCount),Integer.toString(methodParameters.length) }));
            }

            // Only in and in-out parameters have data in the stream, and their lengths follow the
            // count in the same order.
            MethodParameter[] inParameters = ServiceTcpipCaller.getInInOutParams(methodParameters);
            int[] parmLengths = new int[inParameters.length];

	        // Read in the list of in-parm lengths from the header;
	        // negative lengths are taken as their absolute value
	        
            if (inParameters.length > 0) {
	            for (int i = 0; i < inParameters.length; i++) {
	                parmLengths[i] = header.loadInt();
	                // Integer.MIN_VALUE stays negative after negation, so readBytes rejects it
	                // with an IOException.
	                if (parmLengths[i] < 0) {
	                    parmLengths[i] = -parmLengths[i];
	                }
	            }
	        }
	        	        
	        if (tracingOn)
	            trace.put(idString + "Read lengths of " + inParameters.length + " parms");
	        
	        // Here we read in the input data
            byte[][] parameters = new byte[inParameters.length][];
            
	        if (inParameters.length > 0) {
	            for (int i = 0; i < inParameters.length; i++) {
	                // The parameter data is read from the socket stream, not the header, back to
	                // back in the same order as the lengths.
	                parameters[i] = readBytes(parmLengths[i]);
	            }
	        }
	        
	        if (tracingOn)
	            trace.put(idString + "Read parameter data");
	            
	        data = null;
	        parmLengths = null;
	        
	        // invoke and return the results of the call
            setBytesOfParameters((Program)service, inParameters, parameters);
            
            // The full parameter array is passed, so out and in-out parameters are filled in place
            // before being serialized.
            Object retValue = service.ezeInvoke("", functionName, methodParameters);
            
            // a trailing parameter of kind 0 receives the return value
      	    if (methodParameters.length > 0 && methodParameters[methodParameters.length - 1].parameterKind() == 0) {
      	        Assign.run((Program)service, methodParameters[methodParameters.length - 1].parameter(), retValue );
      	    }
      	      
	        // Out, in-out and return parameters are written after ACK, each as a 4-byte length
	        // from CallerUtil.bytesFromInt followed by its bytes.
	        MethodParameter[] outParameters = ServiceTcpipCaller.getInOutOutReturnParams(methodParameters);
	          
            parameters = getBytesFromParameters((Program)service, outParameters);

	        out.writeByte(RequestHandler.ACK);         
            if (parameters.length > 0) {
                for (int i = 0; i < parameters.length; i++) {
                    out.write(CallerUtil.bytesFromInt(parameters[i].length));
                    out.write(parameters[i]);
                }
            }
            
            out.flush();
            
            if (tracingOn)
                trace.put(idString + "Sent output");
    
            // let the java client manage the completion of transmission
            // and tell it the request has been completed.
			out.writeByte(in.readByte());
           	out.flush();
           	
           	if (tracingOn)
               	trace.put(idString + "Shook hands, finished");

            // RequestHandlerFactory.run calls closeSocket again after handleRequest returns;
            // closeSocket ignores IOException.
            closeSocket();
    
		} catch (JavartException jx) {
			// JavartException failures, including the count mismatch, get the detailed response.
			// Any other exception, including stream IOExceptions, gets CALL_FAILED.
			handleException(jx, functionName);
        } catch (Exception ex) {
        	handleException(ex, functionName);
		}
	}
	
    /**
     * Converts only the first min(parameters, input) entries; for example, 3 parameters with 2
     * byte arrays gives 2 buffers. If either array is empty, nothing is done.
     */
    protected static void setBytesOfParameters(Program service, MethodParameter[] parameters, byte[][] input) throws Exception {
            
        int paramsToSet = Math.min(parameters.length, input.length);
        if (paramsToSet > 0) {
            ByteStorage[] buffers = new ByteStorage[paramsToSet];
            for (int i = 0; i < buffers.length; i++) {
                buffers[i] = new ByteStorage(0);
                buffers[i].setConversion((byte) 1, null , true, false, true, true);
            }
            ByteStorageUtil.bytesToArgs(input, parameters, buffers, service);
        }
    }

    /**
     * Returns one slot per parameter, filled by argsToBytes. With no parameters the array is
     * empty, so only ACK is sent.
     */
    private static byte[][] getBytesFromParameters(Program service, MethodParameter[] params) throws Exception {            

        int numParams = params.length;
        byte[][] data = new byte[numParams][];
        
        if (numParams > 0) {
            ByteStorage[] buffers = new ByteStorage[numParams];
            ConversionAttributeSet attrs = new ConversionAttributeSet();
            attrs.isAscii = true;
            attrs.isUnicode = true;
            ByteStorageUtil.argsToBytes(service, params, buffers, attrs, data);
        }
        return data;
    }
	
   /**
     * Catches JavartException; Idea is to send back user-details.
     * @param jrte
     * @param functionName
     */
    protected void handleException(JavartException jrte, String functionName) {
        try {
            // Details are sent only for a ServiceInvocationException_Ex that has a record. The int
            // written next is the number of UTF strings that follow: 2 (message ID and text), or 5
            // with the three details.
            boolean hasDetails =
                (jrte instanceof ServiceInvocationException_Ex
                    && ((ServiceInvocationException_Ex) jrte).getRecord() != null);

            out.writeByte(CALL_FAILED_WITH_JAVARTEXCEPTION);
            out.writeInt(hasDetails ? 5 : 2);
            out.writeUTF(jrte.getMessageID());
            out.writeUTF(ServiceLib_Lib.getMessage(jrte));

            if (hasDetails) {
                ServiceInvocationException ref = (ServiceInvocationException) ((ServiceInvocationException_Ex) jrte)
                        .getRecord();
                out.writeUTF(ref.detail1.getValue());
                out.writeUTF(ref.detail2.getValue());
                out.writeUTF(ref.detail3.getValue());
            }

            // Flushing before the blocking read lets the client receive the error before it sends
            // the byte that is echoed back.
            out.flush();
            out.writeByte(in.readByte());
            out.flush();
        } catch (IOException e) {
        }

        // fail logs the message and closes the socket whether or not the writes above succeeded.
        Object[] inserts = { jrte, ServiceLib_Lib.getMessage(jrte) };
        fail("EGL0008E", inserts);
    }

	/**
	 * @see com.ibm.javart.calls.listener.RequestHandler#handleException(Exception)
	 */
    protected void handleException(Exception e, String functionName) {
        try {
            // Generic failures use CALL_FAILED with an empty message ID, keeping the same
            // two-string layout the client reads.
            out.writeByte(CALL_FAILED);            
            out.writeInt(2);
            out.writeUTF("");
            out.writeUTF(ServiceLib_Lib.getMessage(e));
            out.flush();
            out.writeByte(in.readByte());
            out.flush();
        } catch (IOException ex) {}

        Object[] inserts = { e, ServiceLib_Lib.getMessage(e) };
        fail("EGL0008E", inserts);
    }
}
