package com.ibm.vgj.cso.listener;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.ibm.vgj.server.VGJServerRunUnit;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import org.junit.After;
import org.junit.Test;

import vgjsample.VGCALL;

/**
 * CSOTcpipListener serving calls from a generated program (VGCALL, through the TCP/IP
 * Java driver) to the server program VGECHO, in a thread of the listener and in a child
 * JVM through VGJInvoker; then the error paths of its request handler.
 */
public class CSOTcpipListenerTest {

	private final List<CSOTcpipListener> listeners = new ArrayList<CSOTcpipListener>();

	@After
	public void stopListeners() throws IOException {
		// Closing each listener's socket frees its port after the test.
		for (CSOTcpipListener listener : listeners)
			listener.serverSocket.close();
	}

	/** Starts a listener on a free port, as main does, with the given extra settings. */
	private int startListener(String javaCommand) throws Exception {
		int port;
		// The port is bound and released first, so it is known before the settings file is
		// written.
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		Properties props = new Properties();
		props.setProperty("tcpiplistener.port", String.valueOf(port));
		File trace = File.createTempFile("tcpiplistener", ".out");
		trace.deleteOnExit();
		props.setProperty("tcpiplistener.trace.flag", "1");
		props.setProperty("tcpiplistener.trace.file", trace.getPath());
		if (javaCommand != null)
			props.setProperty("tcpiplistener.java.command", javaCommand);
		File file = File.createTempFile("tcpiplistener", ".properties");
		file.deleteOnExit();
		try (FileOutputStream out = new FileOutputStream(file)) {
			props.store(out, null);
		}
		final CSOTcpipListener listener = new CSOTcpipListener(file.getPath());
		listeners.add(listener);
		Thread thread = new Thread(listener::startServer, "CSOTcpipListener " + port);
		// A daemon thread, so a listener left running does not keep the JVM alive.
		thread.setDaemon(true);
		thread.start();
		// Waits up to 100 × 20 = 2000 ms for the socket to open, then returns the port either way.
		for (int i = 0; i < 100 && listener.serverSocket == null; i++)
			Thread.sleep(20);
		return port;
	}

	/** Runs VGCALL with VGECHO's linkage pointed at the port; returns its run unit. */
	private VGJServerRunUnit runCaller(int port, String pkg) throws Exception {
		VGJServerRunUnit sru = VGJServerRunUnit.getSRU("VGCALL");
		Properties props = sru.getProperties().getPropertiesObject();
		// serverid carries the listener's port.
		props.setProperty("cso.serverLinkage.VGECHO.serverid", String.valueOf(port));
		props.setProperty("cso.serverLinkage.VGECHO.package", pkg);
		sru.startMainApp("vgjsample.VGCALL", null);
		return sru;
	}

	private static void assertChanged(VGJServerRunUnit sru) throws Exception {
		VGCALL caller = (VGCALL) sru.appPeek();
		assertEquals(0, sru.getReturnCode());
		assertEquals(42, caller.VGECHOR.COUNT.longValue(0));
		assertEquals("HI WORLD", caller.VGECHOR.REPLY.toString(0).trim());
	}

	@Test
	public void callRunsTheServerProgramInAThread() throws Exception {
		assertChanged(runCaller(startListener(null), "vgjsample"));
	}

	@Test
	public void callRunsTheServerProgramInAChildJvmWithACleanReply() throws Exception {
		// VGECHO prints on standard output, VGJInvoker's reply channel.
		String classPath = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		assertChanged(runCaller(startListener(java + " -cp " + classPath), "vgjsample"));
	}

	/** The child JVM logs each class it loads on standard error, far more than a pipe holds. */
	@Test(timeout = 60000)
	public void callRunsTheServerProgramInAChildJvmThatWritesMuchOnStandardError() throws Exception {
		String classPath = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		assertChanged(runCaller(startListener(java + " -Xlog:class+load=info:stderr -cp " + classPath), "vgjsample"));
	}

	@Test
	public void unknownProgramFailsTheCallAndTheListenerGoesOn() throws Exception {
		int port = startListener(null);
		VGJServerRunUnit sru = runCaller(port, "nosuchpackage");
		VGCALL caller = (VGCALL) sru.appPeek();
		// The failed call returns 1 and leaves COUNT at 41. The second call, on the same port,
		// shows the listener is still serving.
		assertEquals(1, sru.getReturnCode());
		assertEquals(41, caller.VGECHOR.COUNT.longValue(0));
		assertChanged(runCaller(port, "vgjsample"));
	}

	@Test
	public void badRequestHeaderClosesTheConnection() throws Exception {
		try (Socket socket = new Socket("127.0.0.1", startListener(null))) {
			socket.setSoTimeout(5000);
			// The handler rejects this header, and the connection is closed with no reply, so read
			// returns -1.
			socket.getOutputStream().write(new byte[] { 7, 0, 0, 0, 0, 0, 0, 0, 0 });
			assertEquals(-1, socket.getInputStream().read());
		}
	}

	@Test
	public void cClientGetsItsParametersBackInTheLocalForm() throws Exception {
		// Request 3: name in the local encoding, 30 length slots, data in the local byte order
		// (high byte first here) and code page.
		byte[] name = "vgjsample.VGECHO".getBytes();
		byte[] parm = new byte[24];
		System.arraycopy("WORLD     ".getBytes(), 0, parm, 0, 10);
		parm[13] = 41;
		System.arraycopy("          ".getBytes(), 0, parm, 14, 10);
		try (Socket socket = new Socket("127.0.0.1", startListener(null))) {
			socket.setSoTimeout(10000);
			DataOutputStream out = new DataOutputStream(socket.getOutputStream());
			// Request: type, name length, parameter count 1, the first length, the name, then 30
			// length slots (24 followed by 29 zero slots), then the data.
			out.writeByte(3);
			out.writeShort(name.length);
			out.writeShort(1);
			out.writeInt(parm.length);
			out.write(name);
			out.writeInt(parm.length);
			out.write(new byte[29 * 4]);
			out.write(parm);
			out.flush();
			DataInputStream in = new DataInputStream(socket.getInputStream());
			// Reply: a leading byte, the 24 bytes of the parameter, and a trailing byte.
			assertEquals(1, in.readByte());
			byte[] reply = new byte[24];
			in.readFully(reply);
			assertEquals(9, in.readByte());
			assertEquals("WORLD     ", new String(reply, 0, 10));
			// The count 42, high byte first.
			assertArrayEquals(new byte[] { 0, 0, 0, 42 }, Arrays.copyOfRange(reply, 10, 14));
			assertEquals("HI WORLD  ", new String(reply, 14, 10));
		}
	}
}
