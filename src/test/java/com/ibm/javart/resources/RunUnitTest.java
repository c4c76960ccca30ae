/*
 * Exercises RunUnit through small Program subclasses. Worker registers a Recorder resource,
 * commits, and then ends normally or throws whatever its end field holds. Transferrer transfers to
 * the program named by its first command-line argument. Recorder logs each callback, so the order
 * of commit, rollback, exit and cleanup calls can be compared as a list. Other tests run the
 * example Main in-process with standard output captured, and in a child JVM to see its exit
 * status.
 */
package com.ibm.javart.resources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ibm.javart.FatalException;
import com.ibm.javart.JavartException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * The run unit starting main programs, following transfers, and ending with
 * its resources.
 */
public class RunUnitTest {

	/** A resource that notes what the run unit tells it. */
	static class Recorder implements RecoverableResource {
		/**
		 * Callbacks append their names in call order; the list's toString gives the compared form,
		 * e.g. [commit, commit, exit].
		 */
		final List<String> calls = new ArrayList<String>();

		public void commit(RunUnit ru) {
			calls.add("commit");
		}

		public void rollback(RunUnit ru) {
			calls.add("rollback");
		}

		public void exit(RunUnit ru) {
			calls.add("exit");
		}

		public void transferCleanup(RunUnit ru, boolean toTransaction) {
			calls.add("transferCleanup");
		}
	}

	/** A program that registers the resource, commits, then ends as told. */
	public static class Worker extends Program {
		private static final long serialVersionUID = 70L;
		/**
		 * Each Worker has its own recorder, so a test can inspect it after the run unit has ended.
		 */
		Recorder resource = new Recorder();
		/**
		 * Null means a normal end; otherwise _start throws it after the commit, so a commit is
		 * always recorded first.
		 */
		Exception end;

		public Worker(RunUnit ru) throws JavartException {
			super("Worker", "Worker", ru, false, true);
		}

		public void _start() throws Exception {
			// When end is thrown, _funcPop is skipped; a later test checks that functionStackTop
			// is -1 after the run unit ends.
			_funcPush("main");
			_runUnit().registerResource(resource);
			_commit();
			if (end != null)
				throw end;
			_funcPop();
		}
	}

	/** Transfers to the program named by the first argument. */
	public static class Transferrer extends Program {
		private static final long serialVersionUID = 70L;

		public Transferrer(RunUnit ru) throws JavartException {
			super("Transferrer", "Transferrer", ru, false, true);
		}

		public void _start() throws Exception {
			// The argument index counts from 1: it names the first of the args given to setArgs.
			_transferToProgram(egl__core__SysLib.getCmdLineArg(this, 1), null);
		}
	}

	/**
	 * Builds a fresh run unit whose command-line arguments are the given args.
	 */
	private static RunUnit runUnit(String... args) throws JavartException {
		StartupInfo info = new StartupInfo("test", "", false);
		info.setArgs(args);
		return new RunUnit(info);
	}

	@Test
	public void exampleProgramTransfersToInvoiceWithItsRecord() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		// Output is captured with autoflush, and System.out is restored even if main throws.
		System.setOut(new PrintStream(buffer, true));
		try {
			example.Main.main(new String[] { "ada lovelace", "3" });
		} finally {
			System.setOut(out);
		}
		// %n makes the expected text use the platform line separator.
		assertEquals(String.format("Main: 3 x   2.50 for ADA LOVELACE%n"
				+ "Invoice: ADA LOVELACE, 3 item(s), total       7.50%n"), buffer.toString());
	}

	@Test
	public void mainProgramEndedByAnErrorEndsTheProcessWithStatus1() throws Exception {
		// Prefers Surefire's class path property and falls back to java.class.path.
		String classPath = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		// "many" is not a number, so Main fails converting it. Error output is merged into
		// standard output so both message lines can be searched in one string.
		Process process = new ProcessBuilder(java, "-cp", classPath, "example.Main", "bob", "many")
				.redirectErrorStream(true).start();
		InputStream in = process.getInputStream();
		// All output is read before waiting for the child.
		String output = new String(in.readAllBytes());
		assertTrue(process.waitFor(60, TimeUnit.SECONDS));
		assertEquals(output, 1, process.exitValue());
		assertTrue(output, output.contains("EGL0102E The many value of string type cannot be converted"));
		assertTrue(output, output.contains("EGL0003I The error occurred in Main processing the main function at line 2."));
	}

	@Test
	public void resourcesCommitWithTheProgramAndExitOrRollBackWithTheRunUnit() throws Exception {
		RunUnit ru = runUnit();
		Worker worker = new Worker(ru);
		ru.startWrapped(worker);
		ru.endRunUnit(worker);
		// the program's commit, then the end of the run unit commits and exits
		assertEquals("[commit, commit, exit]", worker.resource.calls.toString());

		ru = runUnit();
		worker = new Worker(ru);
		worker.end = new JavartException("EGL0001E", "failed");
		try {
			ru.startWrapped(worker);
			fail();
		} catch (JavartException jx) {
			assertEquals("EGL0001E", jx.getMessageID());
			PrintStream err = System.err;
			// endRunUnit with the exception writes to standard error, so System.err is silenced
			// for the call and restored afterwards.
			System.setErr(new PrintStream(new ByteArrayOutputStream()));
			try {
				ru.endRunUnit(worker, jx);
			} finally {
				System.setErr(err);
			}
		}
		// After the failure the run unit's end rolls back instead of committing, then exits.
		assertEquals("[commit, rollback, exit]", worker.resource.calls.toString());
		assertEquals(-1, ru.functionStackTop);
	}

	@Test
	public void eglExitReturnsAndOtherExceptionsBecomeFatal() throws Exception {
		RunUnit ru = runUnit();
		Worker worker = new Worker(ru);
		// An EglExit thrown by the program lets startWrapped return normally.
		worker.end = new EglExit();
		ru.startWrapped(worker);

		worker = new Worker(ru);
		// An exception that is not an EGL one comes out as a FatalException whose message includes
		// the original's.
		worker.end = new IllegalStateException("broken");
		try {
			ru.startWrapped(worker);
			fail();
		} catch (FatalException fx) {
			assertTrue(fx.getMessage(), fx.getMessage().contains("broken"));
		}

		worker = new Worker(ru);
		// ExitRunUnit is not wrapped; startWrapped throws it on to the caller.
		worker.end = ExitRunUnit.getSingleton();
		try {
			ru.startWrapped(worker);
			fail();
		} catch (ExitRunUnit eru) {
			// the run unit ends normally
		}
	}

	@Test
	public void transferLoadsTheNamedProgramWithTheSharedLibraries() throws Exception {
		RunUnit ru = runUnit("RunUnitTest$Worker");
		Transferrer first = new Transferrer(ru);
		ru.startWrapped(first);
		// After the transfer, the active program is the Worker loaded by name. Only its own commit
		// is recorded, because the run unit has not ended.
		Worker worker = (Worker) ru.activeProgram();
		assertEquals("[commit]", worker.resource.calls.toString());
		// The transferred-to program gets the same library instances as the first one, and its
		// SysLib is the run unit's own.
		assertSame(first.egl__core__MathLib, worker.egl__core__MathLib);
		assertSame(first.egl__java__JavaLib, worker.egl__java__JavaLib);
		assertSame(ru.loadLibrary("egl.core.DateTimeLib_Lib"), worker.egl__core__DateTimeLib);
		assertSame(ru.syslib, worker.egl__core__SysLib);

		ru = runUnit("NoSuchProgram");
		try {
			ru.startWrapped(new Transferrer(ru));
			fail();
		} catch (JavartException jx) {
			assertEquals("EGL0006E", jx.getMessageID());
			// The short name is qualified with the package of the transferring program before
			// loading, as the message shows.
			assertTrue(jx.getMessage(), jx.getMessage().contains("com.ibm.javart.resources.NoSuchProgram"));
		}
	}

	@Test
	public void programLoadedInANewRunUnitGetsTheSettingsOfItsClass() throws Exception {
		Program program = RunUnit.loadProgramByNameInNewRU("example.Main");
		RunUnit ru = program._runUnit();
		assertEquals("example.Main", ru.getStartupInfo().getRuName());
		// The new run unit is named after the class and reads that class's properties, here a unit
		// price of 2.50.
		assertEquals("2.50", ru.getProperties().get("example.unitPrice"));
		// Loading by name on another run unit binds the program to that run unit instead.
		assertNotSame(ru, runUnit().loadProgramByName("example.Main")._runUnit());
	}
}
