/*
 * Drives a blocking request-reply exchange over one pair of byte streams: each send method writes
 * an int event code and any payload, flushes, then reads the reply. Both streams are shared by all
 * calls, so one reply must be read in full before the next request goes out.
 */
package com.ibm.javart.debug;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.OutputStream;

public class BasicEventStream
{
	//Constants for EGL event types.
	public static final int INITIALIZED = 0;
	public static final int SUSPEND = 2;			// a breakpoint
	public static final int TERMINATED = 4;		// a termination
	public static final int ERROR = 5;			// an internal error
	public static final int GET_BUILD_DESCRIPTOR = 6;
	public static final int GET_PART = 7;
	public static final int WARNING = 10;
	public static final int ADD_CHANGE_LISTENERS = 11;
	public static final int GET_J2EE_PART_INFO = 12;
	public static final int GET_CALLED_PROGRAM_PANEL = 13; // information about call targets
	public static final int GET_SERVICE_REFERENCE_PANEL = 14;
	public static final int SET_JAVA_EXIT_POINT = 15;
	public static final int JAVA_ENTRY_POINT = 16;
	public static final int DATABASE_LOGON_REQUEST = 17;
	public static final int GET_JAR_LOCATIONS = 18;
	public static final int GET_IMS_PSB_NAME = 19;
	public static final int GET_INTERFACE_MAPPING = 20;
	public static final int GET_WORKBENCH_OPTIONS = 21;
	public static final int CONVERSE_ENDED = 22;
	public static final int CREATE_CONTEXTUAL_IR = 23;
	public static final int CONDITIONAL_BREAKPOINT_ERROR = 24;
	public static final int SAVE_DATABASE_LOGON_REQUEST = 25;
	public static final int REMOTE_LOGON_REQUEST = 26;
	public static final int SAVE_REMOTE_LOGON_REQUEST = 27;
	public static final int GET_SAVED_DATABASE_LOGON_REQUEST = 28;
	public static final int GET_SAVED_REMOTE_LOGON_REQUEST = 29;
	public static final int GET_EGLDD_LOCATION = 30;
	
	protected DataInputStream in;

	protected DataOutputStream out;

	public BasicEventStream (OutputStream out, InputStream in)
	{	
		this.in = new DataInputStream(in);
		this.out = new DataOutputStream(out);
	}
	

		
	/**
	 * Reads a count n and then n strings written by writeUTF; a count of 0 yields an empty array.
	 */
	public String[] sendGetJarLocations() throws IOException
	{
		out.writeInt(GET_JAR_LOCATIONS);
		out.flush();
		int n = in.readInt();
		
		String[] ret = new String[n];
		for (int i = 0; i < n; i++) {
			ret[i] = in.readUTF();
		}
		return ret;
	}
 
	/**
	 * A null array goes out as a count of 0, and each result is sent as its length followed by its
	 * bytes. The final read blocks until the peer sends one acknowledgement byte.
	 */
	public void sendTerminated (byte[][] results) throws IOException
	{
		out.writeInt(TERMINATED);
		int n = results == null ? 0 : results.length;
		out.writeInt(n);
		for (int i = 0; i < n; i++)
		{
			out.writeInt(results[i].length);
			out.write(results[i]);
		}

		out.flush();

		in.readByte(); // wait for ACK
	}
	
	
	public CalledProgramPanel sendGetCalledProgramPanel() throws IOException, ClassNotFoundException
	{
		out.writeInt(GET_CALLED_PROGRAM_PANEL);
		out.flush();

		// Built anew for each call, so its constructor reads a fresh serialization header, and the
		// peer must write one for each reply.
		ObjectInputStream objIn = new ObjectInputStream(in) {
			@Override
			protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
				Class<?> cls = super.resolveClass(desc);
				// Runs for every class descriptor in the stream; a single rejection fails the
				// whole read with InvalidClassException.
				if (!isPanelClass(cls)) {
					throw new InvalidClassException(desc.getName(), "unexpected class in called program panel");
				}
				return cls;
			}

			@Override
			protected Class<?> resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException {
				throw new InvalidClassException("proxy", "unexpected class in called program panel");
			}
		};
		CalledProgramPanel ret = (CalledProgramPanel) objIn.readObject();
		return ret;
	}

	/**
	 * Strips array dimensions first, so String[][] is judged as String and passes under
	 * java.lang., and int[] becomes int, which always passes; any other class passes only by
	 * package-name prefix.
	 */
	private static boolean isPanelClass(Class<?> cls) {
		while (cls.isArray()) {
			cls = cls.getComponentType();
		}
		if (cls.isPrimitive()) {
			return true;
		}
		String name = cls.getName();
		return name.startsWith("com.ibm.javart.debug.")
			|| name.startsWith("java.lang.")
			|| name.startsWith("java.util.");
	}
	
	
}
