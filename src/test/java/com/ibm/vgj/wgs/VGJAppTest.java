/*
 * Loads VGTABPGM through its run unit to check that callExecutable runs a script with large output
 * to its end, that EZELDEXP of zero gives zero, and that VGJBigNumber keeps values but refuses
 * more than eighteen digits.
 */
package com.ibm.vgj.wgs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ibm.vgj.cso.CSOParameter;
import com.ibm.vgj.server.VGJServerRunUnit;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/**
 * Functions of a program (VGTABPGM of the test programs): EZEEXE running an executable, and
 * EZELDEXP; then the rules of the numbers that the arithmetic rests on.
 */
public class VGJAppTest {

	private static VGJApp program() throws Exception {
		return VGJServerRunUnit.getSRU("VGTABPGM").loadAppByName("vgjsample.VGTABPGM");
	}

	@Test(timeout = 30000)
	public void executableWithMuchOutputRunsToItsEnd() throws Exception {
		File script = File.createTempFile("bigout", ".sh");
		script.deleteOnExit();
		// 300000 bytes go to standard output before the script creates its .done marker, so the
		// marker shows the run got past them.
		Files.write(script.toPath(), "#!/bin/sh\nhead -c 300000 /dev/zero\ntouch \"$0.done\"\n".getBytes());
		script.setExecutable(true);
		File done = new File(script.getPath() + ".done");
		done.deleteOnExit();
		VGJApp app = program();
		// A non-zero start proves callExecutable wrote the return code.
		app.EZERT8.assign(0, "99999999");
		app.callExecutable("BIGOUT", new CSOParameter[0], script.getPath(), true);
		assertEquals("00000000", app.EZERT8.toString(0));
		assertTrue(done.exists());
	}

	@Test
	public void zeroScaledByAPowerOfTwoIsZero() throws Exception {
		VGJApp app = program();
		VGJNumDec source = new VGJNumDec("SOURCE", app, null, 1, 1, 0, 0, 0, 5, 2);
		VGJBin4Int power = new VGJBin4Int("POWER", app, null, 1, 1, 0, 0, 0);
		VGJNumDec result = new VGJNumDec("RESULT", app, null, 1, 1, 0, 0, 0, 5, 2);
		// RESULT starts at 7, so a zero afterwards was written by EZELDEXP; SOURCE is never
		// assigned.
		result.assign(0, 7);
		power.assign(0, -1);
		VGJMath.EZELDEXP(app, source, 0, power, 0, result, 0);
		assertEquals(0, result.doubleValue(0), 0);
	}

	@Test
	public void numbersKeepTheirValueWithinEighteenDigits() throws Exception {
		assertEquals(2000, new VGJBigNumber("2e3").longValue());
		// 2.0 at scale 1 equals 2.00 at scale 2.
		assertTrue(new VGJBigNumber(20, 1).equals(new VGJBigNumber(200, 2)));
		try {
			// This value already has eighteen digits, so moving the point two places right needs
			// more and must throw.
			new VGJBigNumber(-500000000000000000L, 1).moveDecimalRight(2);
			fail("a 19-digit value was made");
		} catch (VGJBigNumberException expected) {
		}
	}
}
