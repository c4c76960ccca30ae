/*
 * Builds a DL/I program whose constructor creates the DLIVar library and a DB PCB record. One test
 * fills that record from EBCDIC host bytes and stores the PSB data into a 12-byte EBCDIC buffer.
 * The other raises a DLIException through Utils.throwDLIException and passes it to caughtInV60Mode
 * twice: first it records the exception as SysLib.currentException, then, with both hard-error
 * switches set to 0, it ends in a FatalException.
 */
package egl.io.dli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import org.junit.Test;

import com.ibm.javart.ByteStorage;
import com.ibm.javart.Dictionary;
import com.ibm.javart.FatalException;
import com.ibm.javart.JavartException;
import com.ibm.javart.calls.hostsp.Utils;
import com.ibm.javart.resources.Program;
import com.ibm.javart.resources.RunUnit;
import com.ibm.javart.resources.StartupInfo;

public class DliRecordsTest {

	/** A DL/I program as generated: its DB PCB record and the DL/I system variables. */
	public static class DliProgram extends Program {
		private static final long serialVersionUID = 70L;
		public DB_005fPCBRecord custPCB;

		public DliProgram(RunUnit ru) throws JavartException {
			super("test.DliProgram", "DliProgram", ru, false, true);
			egl__io__dli__DLIVar = new DLIVar_Lib();
			egl__io__dli__DLIVar.initSavedSysVars();
			egl__io__dli__DLIVar.initUnsavedSysVars();
			custPCB = new DB_005fPCBRecord("custPCB", null, this, -2, "Tdli/DB_PCBRecord;");
		}
	}

	private static DliProgram program() throws Exception {
		return new DliProgram(new RunUnit(new StartupInfo("test.DliProgram", "", false)));
	}

	/** A DB PCB as an IMS host (EBCDIC, high byte first) hands it back after a call. */
	private static byte[] hostPcb() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		// Each character field is encoded in code page 037, and writeInt puts the high byte first,
		// as the host does.
		out.write("CUSTDB  ".getBytes("Cp037"));
		// The level travels as the characters 02 and is read back as the number 2.
		out.write("02".getBytes("Cp037"));
		out.write("GE".getBytes("Cp037"));
		out.write("A   ".getBytes("Cp037"));
		out.writeInt(0);
		out.write("ORDER   ".getBytes("Cp037"));
		out.writeInt(6);
		out.writeInt(3);
		// Six key characters, matching the key length of 6 written above.
		out.write("C00042".getBytes("Cp037"));
		// The fields so far take 42 bytes, and the zero bytes bring the whole PCB to 3861.
		out.write(new byte[3861 - 42]);
		return bytes.toByteArray();
	}

	@Test
	public void pcbFromTheHostAndPsbData() throws Exception {
		DliProgram p = program();
		ByteStorage host = new ByteStorage(hostPcb());
		// With this conversion setting, character fields are decoded from Cp037 when the record
		// loads.
		host.setConversion((byte) 1, "Cp037", false, false, false, false);
		p.custPCB.loadFromBuffer(host, p);
		assertEquals("CUSTDB  ", p.custPCB.dbName.getValueAsString());
		assertEquals(2, p.custPCB.segmentLevel.getValue(p));
		assertEquals("GE", p.custPCB.statusCode.getValueAsString());
		assertEquals("ORDER   ", p.custPCB.segmentName.getValueAsString());
		assertEquals(6, p.custPCB.keyAreaLen.getValue());
		assertEquals(3, p.custPCB.numSensitiveSegs.getValue());

		PSBDataRecord psbData = p.egl__io__dli__DLILib.psbData;
		psbData.psbName.setValue("CUSTPSB");
		psbData.psbRef.setValue(5);
		ByteStorage out = new ByteStorage(12);
		out.setConversion((byte) 1, "Cp037", false, false, false, false);
		psbData.storeInBuffer(out);
		byte[] expected = new byte[12];
		System.arraycopy("CUSTPSB ".getBytes("Cp037"), 0, expected, 0, 8);
		// CUSTPSB is padded with a blank to eight EBCDIC bytes, and psbRef 5 fills the last byte
		// of the following four-byte field, high byte first.
		expected[11] = 5;
		assertEquals(java.util.Arrays.toString(expected), java.util.Arrays.toString(out.getBytesCopy()));
	}

	@Test
	public void dliExceptionOfAFailedCall() throws Exception {
		DliProgram p = program();
		try {
			Utils.throwDLIException(p, "EGL2107E", new String[] { "GU", "104", "108", "GE", "JOB1" }, "GE", "CUSTPCB");
			fail();
		} catch (DLIException_Ex ex) {
			DLIException record = (DLIException) ex.getRecord();
			assertEquals("GE", record.statusCode.getValueAsString());
			// The PCB name comes back padded with a blank to eight characters.
			assertEquals("CUSTPCB ", record.pcbName.getValueAsString());
			// With the switches as the program starts, this call returns and records the
			// exception; after handleHardIOErrors and handleHardDLIErrors are cleared below, the
			// same call throws a FatalException carrying the message ID given to
			// throwDLIException.
			ex.caughtInV60Mode(p);
			Dictionary current = p.egl__core__SysLib.currentException.value();
			assertEquals("com.ibm.dli.DLIException", String.valueOf(current.lookup("code", p).valueObject()));
			p.egl__vg__VGVar.handleHardIOErrors.setValue(0);
			p.egl__io__dli__DLIVar.handleHardDLIErrors.setValue((short) 0);
			try {
				ex.caughtInV60Mode(p);
				fail();
			} catch (FatalException fx) {
				assertEquals("EGL2107E", fx.getMessageID());
			}
		}
	}
}
