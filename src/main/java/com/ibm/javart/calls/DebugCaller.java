package com.ibm.javart.calls;

import com.ibm.javart.ByteStorage;
import com.ibm.javart.DebugSupport;
import com.ibm.javart.JavartException;
import com.ibm.javart.JavartSerializable;
import com.ibm.javart.debug.IRuntimeProgram;
import com.ibm.javart.resources.Program;
import com.ibm.javart.resources.Trace;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.net.Socket;

/*******************************************************************************
 * Program caller for programs that are being debugged.
 * When the host name is blank, the call is handed to DebugSupport in the
 * current process. Otherwise, the host is the machine running the debugger,
 * and the port is the listener port for the debugger.
 ******************************************************************************/
public class DebugCaller implements Caller {
	
	private static final long serialVersionUID = 70L;
	
    private static final int DEFAULT_PORT = 8346;
	
	/* (non-Javadoc)
	 * @see com.ibm.javart.calls.Caller#call(java.lang.String, com.ibm.javart.JavartSerializable[], com.ibm.javart.calls.CallOptions, com.ibm.javart.resources.Program)
	 */
	public void call(String name, JavartSerializable[] args, CallOptions options, Program caller)
	throws JavartException {

		// Apply defaults and overrides for particular options.
		options = CallerUtil.finalizeOptions(options, caller);
		
		// Get the alias and server name
		
		String alias = options.getAlias();
		String serverName;
		if (alias != null && alias.length() > 0) {
			serverName = alias;
		} else {
			serverName = name;
		}
		
		String packageName = options.getPackageName();
		String projectName = options.getLibrary();
		
		// The resource is located relative to the project as EGLSource/<package
		// path>/<server>.egl; for example package a.b and server P give EGLSource/a/b/P.egl.
		String programFileName = "EGLSource/";
		if (packageName != null && packageName.length() > 0) {
			programFileName += packageName.replace('.','/') + '/';
		}
		programFileName += serverName + ".egl";
		
		String hostname = options.getLocation();
		String portString = options.getServerID();

        // Initialised to the same value as DEFAULT_PORT, and kept when the server ID is null or
        // not a number.
        int port = 8346;

		Trace tracer = caller._runUnit().getTrace();

		boolean tracing = tracer.traceIsOn(Trace.GENERAL_TRACE);
		if (tracing) {
			tracer.put("    CALL debug(" + name + " [" + serverName + "] @" + hostname + ':' + portString + " project " + projectName + ')');
		}
		if (tracer.traceIsOn(Trace.CALL_OPTIONS_TRACE)) {
			tracer.put(options);
		}

		// Marshall the arguments into byte arrays
		ConversionAttributeSet attrs = new ConversionAttributeSet();
   		attrs.setConversion((byte) 1, null, true, false, true, true, true);
  		ByteStorage[] data = new ByteStorage[args.length];
		byte[][] argData = new byte[args.length][];
			
		if (args.length > 0) {
		
			try {
				CallerUtil.argsToBytes(args, data, attrs, argData);
			} catch (JavartException jx) {			
				CallerUtil.paramPassingError(name,jx,caller);
			} //catch			
			
		} //if --- there are arguments to pass
		
		
		if (tracer.traceIsOn(Trace.CALL_PARM_TRACE)) {
			tracer.put("Data before the call.");
			for (int i = 0; i < argData.length; i++) {
				tracer.put("Argument Data");
				tracer.putBytes(argData[i]);
			} //for
		} //if

	
		if (hostname != null && hostname.length() > 0) {
            // Call the program being debugged.


			// Get the port number
			try {
                // A null or non-numeric server ID throws NumberFormatException, which is swallowed
                // so the initial port stands.
                port = Integer.parseInt(portString);
            } catch (NumberFormatException nfe) {
                // Port not specified, so use the default value
			} //try

			// Set up the socket to communicate with the debugger
			Socket socket = null;
            DataOutputStream out = null;
            try {
                socket = new Socket(hostname, port);
                out = new DataOutputStream(socket.getOutputStream());
            } catch (IOException iox) {
                // Whether execution continues past a failed connect depends on callError; if it
                // returns, out is still null and the writes below fail.
                CallerUtil.callError(name, "EGL0162E", new Object[] {hostname, Integer.valueOf(port),
                           iox.getMessage()}, caller);
			} //try

			// The project name is sent with writeUTF, so a blank one is reported before anything
			// is written to the socket.
			if (projectName == null || projectName.length() == 0) {
                CallerUtil.callError(name, "EGL0165E", new Object[] { }, caller);
            } //if

			try {
                // The request is two UTF strings, an argument count, then each argument as a
                // length-prefixed byte block; the reply must be read in the same order.
                out.writeUTF(projectName);
                out.writeUTF(programFileName);
                out.writeInt(argData.length);
                for (int i = 0; i < argData.length; i++) {
                    out.writeInt(argData[i].length);
                    out.write(argData[i]);
                } //for
                out.flush();

                DataInputStream in = new DataInputStream(socket.getInputStream());

                // The leading status byte of the reply is read and discarded before the argument
                // blocks.
                in.readByte(); 
                for (int i = 0; i < argData.length; i++) {
                    int size = in.readInt();
                    // Each returned argument replaces the one that was sent, so its length may
                    // differ from what was marshalled.
                    argData[i] = readBytes(in, size);
                } //for
                // The argument count is echoed back after the reply has been read in full, before
                // the stream is closed.
                out.writeInt(argData.length);
                out.flush();
                out.close();
            } catch (IOException iox) {
                CallerUtil.callError(name, "EGL0163E", new Object[] {hostname, Integer.valueOf(port),
                           iox.getMessage()}, caller);
            } //try
		} else {			

            // In-process debugging only proceeds when the caller is an IRuntimeProgram; otherwise
            // EGL0164E is raised.
            if (!(caller instanceof IRuntimeProgram)) { 
                CallerUtil.callError(name, "EGL0164E", new Object[] { }, caller);
            } //if
            try {
				//Create an array to call the debug method in the DebugSupport class.
				byte[][] parameters = argData;
				
				//Access the debug method defined in the DebugSupport class.
				byte[][] newParameters = DebugSupport.debug(serverName, programFileName, projectName, parameters);
				
				//Copy the returned byte arrays into the parameters array.
				for (int i = 0; i < parameters.length; i++) {
					// parameters is argData, so each returned argument replaces the one that was
					// sent.
					byte[] source = newParameters[i];
					byte[] dest = new byte[source.length];
					System.arraycopy(source, 0, dest, 0, source.length);
					parameters[i] = dest;
				} // for each parameter
			} catch (InvocationTargetException itx) {
				CallerUtil.callError(name, itx.getTargetException(), caller);
			} catch (Exception ex) {
				CallerUtil.callError(name, ex, caller);
			} catch (java.lang.ExceptionInInitializerError eiie) {
				CallerUtil.callError(name, eiie.getException(), caller);
			} //try

		} //if 

		
		if (tracer.traceIsOn(Trace.CALL_PARM_TRACE)) {
			tracer.put("Data after the call.");
			for (int i = 0; i < argData.length; i++) {
				tracer.put("Argument Data");
				tracer.putBytes(argData[i]);
			} //for			
		} //if
		
		// Unmarshall the output arguments
		if (args.length > 0) {

			try {
 				// By this point argData holds the bytes returned from the debugger, which are
 				// unmarshalled back into the caller's arguments.
 				CallerUtil.bytesToArgs(argData, args, data, caller);
			} catch (JavartException jx) {
				CallerUtil.paramPassingError(name, jx, caller); 
			} //catch
			
		} //if
		
    // set errorCode
    caller.egl__core__SysVar.errorCode.setValue("00000000");
		if (tracing) {
			tracer.put("    CALL(" + name + ") returned OK");
		}
	}

	/**
	 * Reads size bytes from the stream, growing the buffer only as data arrives.
	 */
	private static byte[] readBytes(DataInputStream in, int size) throws IOException {
		// A negative length from the stream is rejected instead of being treated as empty.
		if (size < 0) {
			throw new IOException("Invalid argument size " + size);
		}
		int chunkSize = Math.min(size, 8192);
		ByteArrayOutputStream buf = new ByteArrayOutputStream(chunkSize);
		byte[] chunk = new byte[chunkSize];
		int remaining = size;
		while (remaining > 0) {
			int n = in.read(chunk, 0, Math.min(remaining, chunk.length));
			if (n < 0) {
				// The stream ended before size bytes were received.
				throw new EOFException();
			}
			buf.write(chunk, 0, n);
			remaining -= n;
		}
		return buf.toByteArray();
	}

}
