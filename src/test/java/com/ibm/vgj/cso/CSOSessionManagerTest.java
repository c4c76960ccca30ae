package com.ibm.vgj.cso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ibm.vgj.server.VGJServerRunUnit;

import org.junit.BeforeClass;
import org.junit.Test;

import vgjsample.VGCALL;

/**
 * The session manager started as its main does (RMI registry on 1099, no window), with
 * clients calling through CSORemotePowerServer: VGCALL with the settings of
 * VGCALLSM.properties, whose call to VGECHO takes its linkage from the manager's default
 * linkage table (sessionmanager.properties) and runs VGECHO in a session of the manager.
 */
public class CSOSessionManagerTest {

	@BeforeClass
	public static void startManager() {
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
	public void unknownProgramReachesTheClientAsTheServersError() throws Exception {
		CSORemotePowerServerProxy proxy = new CSORemotePowerServerProxy("localhost");
		CSOCallOptions options = new CSOCallOptions(CSOCallOptions.CMST_DIRECT, CSOCallOptions.CMLUW_CLIENT,
				CSOCallOptions.CMLUW_VGJAVA, CSOCallOptions.CMPF_COMMDATA, "CSOX850", null, null, null, null,
				"NOSUCH", null, "vgjsample");
		try {
			proxy.call("NOSUCH", new byte[][] { new byte[4] }, new byte[][] { new byte[4] }, options);
			fail("call to an unknown program succeeded");
		} catch (CSOException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("VGJ0050E"));
		}
		proxy.close();
	}
}
