package com.ibm.vgj.cso;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ibm.javart.CharItem;
import com.ibm.javart.IntItem;
import com.ibm.javart.JavartSerializable;
import com.ibm.javart.calls.CallersTest;
import com.ibm.javart.resources.Program;
import com.ibm.vgj.server.VGJServerRunUnit;

import java.io.File;
import java.io.FileWriter;
import java.util.Properties;

import org.junit.BeforeClass;
import org.junit.Test;

import vgjsample.VGCALL;

/**
 * The session manager started as its main does (RMI registry on 1099, no window), with
 * clients calling through CSORemotePowerServer into sessions of the manager: the generated
 * program VGCALL (settings VGCALLSM.properties), whose call to VGECHO takes its linkage from
 * the manager's default linkage table (sessionmanager.properties), and a hand-written client
 * naming a linkage table that the manager reads. Then the session check interval, a
 * hand-written client's call in this JVM, and linkage tables built from properties.
 */
public class CSOSessionManagerTest {

	@BeforeClass
	public static void startManager() {
		// The manager is started once for the whole class, without a window.
		CSOSessionManager.main(new String[] { "--nogui" });
	}

	@Test
	public void callGoesThroughASessionOfTheManager() throws Exception {
		VGJServerRunUnit sru = VGJServerRunUnit.getSRU("VGCALLSM.properties", "VGCALL");
		sru.startMainApp("vgjsample.VGCALL", null);
		VGCALL caller = (VGCALL) sru.appPeek();
		assertEquals(0, sru.getReturnCode());
		assertEquals(42, caller.VGECHOR.COUNT.longValue(0));
		assertEquals("HI WORLD", caller.VGECHOR.REPLY.toString(0).trim());
	}

	@Test
	public void handWrittenClientCallsWithALinkageTableOfTheManager() throws Exception {
		// The table vgjsample/vgecho.lkg is on the manager's class path, not the client's.
		AppletUnitOfWork uow = new AppletUnitOfWork("localhost");
		// Record layout: a 10-character name at 0, the count at byte 13 (41 going out, 42 coming
		// back), and the 10-character reply at 14.
		byte[] record = new byte[24];
		System.arraycopy("WORLD     ".getBytes(), 0, record, 0, 10);
		record[13] = 41;
		// The length is 48, twice the record's 24 bytes.
		CSOPrimitiveParm parm = new CSOPrimitiveParm(record, CSOParameter.DATA_HEX, 48);
		uow.call("VGECHOL", new CSOParameter[] { parm }, new CSOCallOptions("VGECHOL", "vgjsample/vgecho.lkg"));
		uow.commit();
		uow.close();
		byte[] reply = (byte[]) parm.getValue();
		assertEquals(42, reply[13]);
		assertEquals("HI WORLD  ", new String(reply, 14, 10));
	}

	@Test
	public void unknownProgramReachesTheClientAsTheServersError() throws Exception {
		CSORemotePowerServerProxy proxy = new CSORemotePowerServerProxy("localhost");
		CSOCallOptions options = new CSOCallOptions(CSOCallOptions.CMST_DIRECT, CSOCallOptions.CMLUW_CLIENT,
				CSOCallOptions.CMLUW_VGJAVA, CSOCallOptions.CMPF_COMMDATA, "CSOX850", null, null, null, null,
				"NOSUCH", null, "vgjsample");
		try {
			proxy.call("NOSUCH", new byte[][] { new byte[4] }, new byte[][] { new byte[4] }, options);
			fail("call to an unknown program succeeded");
		} catch (CSOException e) {
			// The manager passes the server's message on inside the text of the client's
			// exception.
			assertTrue(e.getMessage(), e.getMessage().contains("VGJ0050E"));
		}
		proxy.close();
	}

	@Test
	public void idleSessionsAreClosedAfterTheCheckInterval() throws Exception {
		Properties settings = new Properties();
		settings.setProperty("cso.sessionmanager.Gui", "FALSE");
		CSOSessionManager manager = new CSOSessionManager(settings);
		// Let the timer take the interval of the settings first: a new interval given while it
		// is still starting can be overwritten by the one it is applying.
		Thread.sleep(100);
		int id = manager.createSession().getSessionId();
		manager.setSessionCheckInterval(200);
		Thread.sleep(100);
		assertNotNull("closed before the interval", manager.getSession(id));
		// With a 200 ms interval, the loop waits up to 100 × 20 = 2000 ms for the close.
		for (int i = 0; i < 100 && manager.getSession(id) != null; i++)
			Thread.sleep(20);
		assertNull(manager.getSession(id));
	}

	@Test
	public void itfProgramIsCalledAsANativeProgram() throws Exception {
		IntItem n = new IntItem("n", -2, "I;");
		n.setValue(21);
		CharItem code = new CharItem("code", -2, 6, false, "C6;");
		code.setValue("ABC");
		CSOCallOptions options = new CSOCallOptions(CSOCallOptions.CMST_DISTINCT, CSOCallOptions.CMLUW_CLIENT,
				CSOCallOptions.CMLUW_ITF, CSOCallOptions.CMPF_COMMPTR, null, null, null, null,
				CallersTest.cLibrary().getPath(), "DOUBLER");
		new ApplicationUnitOfWork().call("Doubler", new JavartSerializable[] { n, code }, options,
				Program._dummyProgram());
		assertEquals(42, n.getValue());
		// The 6-character field comes back padded with blanks.
		assertEquals("abc   ", code.getValueAsString());
	}

	@Test(timeout = 10000)
	public void managerConvertsARecordWithAUnicodeField() throws Exception {
		// CHA(2) and UNICODE(2), as a client that leaves the conversion to the manager sends them
		int order = CSOUtil.getLocalByteOrder();
		// Descriptor: 0xF3, the record length as 4 bytes (2 + 4 = 6), then per field a type byte
		// and a 2-byte length, and END_DESC last.
		byte[] desc = new byte[12];
		desc[0] = (byte) 0xF3;
		CSOIntConverter.get4Bytes(6, order, desc, 1);
		desc[5] = CSOParameter.DATA_CHA;
		CSOIntConverter.get2Bytes(2, order, desc, 6);
		desc[8] = CSOParameter.DATA_UNICODE;
		CSOIntConverter.get2Bytes(4, order, desc, 9);
		desc[11] = CSOParameter.END_DESC;
		// The Unicode field's bytes must pass through unchanged in both directions.
		byte[] unicode = { 0x05, (byte) 0xD0, 0x05, (byte) 0xD1 };
		byte[] sent = new byte[8];
		// "AB" takes 4 bytes in Unicode but 2 in Cp037 (0xC1 0xC2), so the host record is 6 bytes
		// long.
		System.arraycopy(CSOStrConverter.toBytes("AB", "CSO UNICODE ASCII"), 0, sent, 0, 4);
		System.arraycopy(unicode, 0, sent, 4, 4);
		byte[] host = new CSOParmConverter().convertFromUnicode(sent, desc, "Cp037", order);
		assertArrayEquals(new byte[] { (byte) 0xC1, (byte) 0xC2, 0x05, (byte) 0xD0, 0x05, (byte) 0xD1 }, host);
		assertArrayEquals(sent, new CSOParmConverter().convertToUnicode(host, desc, "Cp037", order));
	}

	@Test
	public void managerConvertsAPackedParameterWhole() throws Exception {
		// pack(4): four digits and the sign take three bytes
		int order = CSOUtil.getLocalByteOrder();
		CSOPrimitiveParm parm = new CSOPrimitiveParm(Integer.valueOf(-1234), CSOParameter.DATA_PACK, 4);
		byte[] sent = parm.getBytes(order, "CSO UNICODE ASCII");
		// The digits 1234 and the negative sign D are preceded by a 0 nibble so they fill whole
		// bytes: 01 23 4D.
		assertArrayEquals(new byte[] { 0x01, 0x23, 0x4D },
				new CSOParmConverter().convertFromUnicode(sent, parm.getDescription(order), "Cp037", order));
	}

	@Test
	public void applicationEntryComesBeforeAWildcardEntry() throws Exception {
		Properties linkage = new Properties();
		// AB matches its exact entry, not the wildcard. ABC matches only the wildcard.
		linkage.setProperty("cso.application.AB", "L1");
		linkage.setProperty("cso.application.AB*", "L2");
		linkage.setProperty("cso.serverLinkage.L1.location", "host1");
		linkage.setProperty("cso.serverLinkage.L2.location", "host2");
		CSOLinkageTable table = new CSOLinkageTable(linkage);
		assertEquals("host1", table.getCallOptions("AB").getLocation());
		assertEquals("host2", table.getCallOptions("ABC").getLocation());
	}

	@Test
	public void wildcardEntryOfALinkageTableFile() throws Exception {
		File file = File.createTempFile("linkage", ".properties");
		file.deleteOnExit();
		try (FileWriter out = new FileWriter(file)) {
			out.write("cso.application.AB*=L2\ncso.serverLinkage.L2.location=host2\n");
		}
		assertEquals("host2", new CSOLinkageTable(file.getPath()).getCallOptions("ABC").getLocation());
	}

	@Test
	public void serverLinkageDefinedByItsProtocolAlone() throws Exception {
		Properties linkage = new Properties();
		// Only remotecomtype is set; no location is given.
		linkage.setProperty("cso.serverLinkage.DX.remotecomtype", "DIRECT");
		assertEquals(CSOCallOptions.CMST_DIRECT, new CSOLinkageTable(linkage).getCallOptions("DX").getProtocol());
	}
}
