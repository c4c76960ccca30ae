/*
 * Checks the runtime's debugging hooks in two settings: in this JVM, started without debug
 * properties, and in a child JVM started with the debug switch and a port. For the second, a
 * thread on a loopback server socket answers the child's requests in the order the protocol
 * expects. It hands out the location of a jar built at run time that holds the worker class and a
 * resource. The child's printed lines and the request codes the thread recorded are then compared.
 */
package com.ibm.javart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import javax.faces.application.Application;
import javax.faces.application.ApplicationFactory;
import javax.faces.application.ApplicationWrapper;
import javax.tools.JavaCompiler;
import javax.tools.ToolProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.ibm.javart.debug.BasicEventStream;
import com.ibm.javart.debug.EGLApplicationFactory;
import com.ibm.javart.services.RuntimeBindings;

/**
 * The runtime's side of the debugger: with debugging off (no engine), programs run as generated
 * and DebugSupport says so; with debugging on, the runtime asks the debug engine where the
 * debugger's classes are (BasicEventStream over a socket on this machine) and runs the debugger's
 * worker from there. The engine here is a small stand-in that speaks that protocol.
 */
public class DebugSupportTest {

	/**
	 * Gives each test a fresh directory, removed afterwards, for the worker source, its class file
	 * and the jar.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void debuggingIsOffWithoutAnEngine() throws Exception {
		// This JVM is started without the debug properties the other test passes to its child, so
		// the flag is expected false here.
		assertFalse(DebugSupport.DEBUG_MODE);
		// With debugging off no separate loader is set up: classes come from the loader that
		// loaded DebugSupport itself.
		assertSame(DebugSupport.class.getClassLoader(), DebugSupport.classLoader);
		assertFalse(new RuntimeBindings("x").isDebugMode());
		// no interpreted web transaction: the generated one runs
		assertNull(DebugSupport.createWebTransaction("pkg", "Program", null));
		try {
			// An empty parameter array is enough, because the call is expected to fail with
			// EGL0164E rather than reach a worker.
			DebugSupport.debug("server", "pgm.egl", "project", new byte[0][]);
			fail("no exception");
		} catch (JavartException e) {
			assertEquals("EGL0164E", e.getMessageID());
		}
		// the JSF application is not wrapped for the debugger
		Application application = new ApplicationWrapper() {
			public Application getWrapped() {
				return null;
			}
		};
		// A one-element array lets the anonymous factory below store the application while the
		// local reference stays final.
		final Application[] installed = new Application[1];
		ApplicationFactory jsf = new ApplicationFactory() {
			public Application getApplication() {
				return installed[0];
			}

			public void setApplication(Application app) {
				installed[0] = app;
			}
		};
		jsf.setApplication(application);
		// The factory wrapper hands back the very object installed, not a debugging wrapper around
		// it.
		assertSame(application, new EGLApplicationFactory(jsf).getApplication());
	}

	/** What runs in the server started for debugging: it prints what the debugger gave it. */
	public static class Server {
		public static void main(String[] args) throws Exception {
			// Each println becomes one line the test reads back in order: the mode, the worker's
			// result, then the resource.
			System.out.println("debug mode " + DebugSupport.DEBUG_MODE);
			byte[][] result = DebugSupport.debug("server", "pkg/Program.egl", "project",
				new byte[][] { "abc".getBytes("UTF-8") });
			System.out.println("debugged " + new String(result[0], "UTF-8"));
			// The resource exists only in the jar whose path the engine sends, so reading it shows
			// DebugSupport.classLoader searches the engine's locations.
			InputStream in = DebugSupport.classLoader.getResource("engine/settings.txt").openStream();
			System.out.println("resource " + new BufferedReader(new InputStreamReader(in, "UTF-8")).readLine());
			in.close();
		}
	}

	/** The debugger's worker (compiled here into a jar only the engine knows): runs "programs" by reversing their bytes. */
	private File workerJar() throws Exception {
		File src = folder.newFolder("src");
		File pkg = new File(src, "com/ibm/etools/egl/debug/interpretive/worker");
		pkg.mkdirs();
		File java = new File(pkg, "DebugWorker.java");
		// The worker reverses the first parameter's bytes and appends file and project, so abc
		// from Server yields "cba in pkg/Program.egl of project".
		Files.write(java.toPath(), ("package com.ibm.etools.egl.debug.interpretive.worker;\n"
			+ "public class DebugWorker {\n"
			+ "  public static byte[][] debug(String server, String file, String project, byte[][] parms) {\n"
			+ "    byte[] p = parms[0];\n"
			+ "    byte[] r = new byte[p.length];\n"
			+ "    for (int i = 0; i < p.length; i++) r[i] = p[p.length - 1 - i];\n"
			+ "    return new byte[][] { (new String(r) + \" in \" + file + \" of \" + project).getBytes() };\n"
			+ "  }\n"
			+ "}\n").getBytes("UTF-8"));
		// Needs a JDK, since the system compiler is null on a runtime without one; run returns 0
		// on success, with the class written under src by -d.
		JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
		assertEquals(0, javac.run(null, null, null, "-d", src.getPath(), java.getPath()));
		File jar = new File(folder.getRoot(), "debugger.jar");
		JarOutputStream out = new JarOutputStream(new FileOutputStream(jar));
		String name = "com/ibm/etools/egl/debug/interpretive/worker/DebugWorker.class";
		// The entry name has to match the class's package path for a class loader to find it in
		// the jar.
		out.putNextEntry(new JarEntry(name));
		out.write(Files.readAllBytes(new File(src, name).toPath()));
		out.putNextEntry(new JarEntry("engine/settings.txt"));
		out.write("stand-in engine\n".getBytes("UTF-8"));
		out.close();
		return jar;
	}

	@Test
	public void serverStartedForDebuggingAsksTheEngineForTheDebugger() throws Exception {
		File jar = workerJar();
		// Backlog of one on the loopback address, since only the single child process connects.
		final ServerSocket engine = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		final List<Integer> events = new ArrayList<Integer>();
		Thread engineThread = new Thread(() -> {
			try (Socket s = engine.accept()) {
				DataInputStream in = new DataInputStream(s.getInputStream());
				DataOutputStream out = new DataOutputStream(s.getOutputStream());
				// First request from the child, expected to be GET_JAR_LOCATIONS.
				events.add(in.readInt());
				// the locations: the debugger's jar, and a folder that isn't there
				out.writeInt(2);
				out.writeUTF(jar.getAbsolutePath());
				out.writeUTF(new File(folder.getRoot(), "none").getAbsolutePath());
				out.flush();
				// Two further ints arrive once the child has finished; they are expected to be
				// TERMINATED and then 0.
				events.add(in.readInt());
				events.add(in.readInt());
				out.writeByte(0);
				out.flush();
			} catch (Exception e) {
				// A failure on the socket is recorded as -1, so the events assertion reports it
				// instead of the thread ending unnoticed.
				events.add(-1);
			}
		});
		engineThread.start();

		// The child runs Server with this test's classpath, the debug switch and the engine's
		// port; stderr is merged so stack traces show up in lines.
		Process server = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
			System.getProperty("java.class.path"), "-Dcom.ibm.pagehandler.debug=true",
			"-Degl.debug.port=" + engine.getLocalPort(), Server.class.getName()).redirectErrorStream(true).start();
		List<String> lines = new ArrayList<String>();
		BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream(), "UTF-8"));
		// Output is drained to end of stream before waiting, so the child never blocks on a full
		// pipe.
		for (String line = out.readLine(); line != null; line = out.readLine()) {
			lines.add(line);
		}
		server.waitFor(30, TimeUnit.SECONDS);
		// Joined before events is read, so the thread's last additions are in place.
		engineThread.join(5000);
		engine.close();

		// The collected lines serve as the failure message, showing the child's output if it
		// exited non-zero.
		assertEquals(lines.toString(), 0, server.exitValue());
		assertEquals("[" + BasicEventStream.GET_JAR_LOCATIONS + ", " + BasicEventStream.TERMINATED + ", 0]",
			events.toString());
		assertEquals("debug mode true", lines.get(0));
		assertEquals("debugged cba in pkg/Program.egl of project", lines.get(1));
		assertEquals("resource stand-in engine", lines.get(2));
	}
}
