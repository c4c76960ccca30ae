/*
 * Each test starts with JNDI pointed at the example host's naming factory and a request for user
 * ada in VIEW mode and NORMAL window state. The test then checks what the library writes into, or
 * reads from, the host's maps, vault and preferences. Scope codes and strings are passed as EGL
 * items built by two helpers. tearDown releases the request and puts the JNDI factory property
 * back as setUp found it, so later tests see their own environment.
 */
package egl.java;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.javart.BooleanItem;
import com.ibm.javart.IntItem;
import com.ibm.javart.IntValue;
import com.ibm.javart.StringItem;
import com.ibm.javart.StringValue;
import com.ibm.javart.operations.Assign;
import com.ibm.javart.resources.Program;
import com.ibm.javart.resources.RunUnit;
import com.ibm.javart.resources.StartupInfo;

import javax.naming.Context;
import javax.portlet.PortletMode;
import javax.portlet.WindowState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import example.PortalHost;

/**
 * PortalLib as a portlet's page handler calls it during a request: session
 * attributes that keep their EGL type, and the credential vault the portal
 * binds in JNDI. The portal is the example's (example.PortalHost): a faces
 * context whose request and session are a portlet's, and a naming context with
 * the vault's home.
 */
public class PortalLibTest {

	/**
	 * The JNDI factory property as it was before setUp, or null if it was unset; tearDown restores
	 * it.
	 */
	private String factory;

	private PortalHost.Request request;

	private Program program;

	private PortalLib_Lib portalLib;

	@Before
	public void setUp() throws Exception {
		factory = System.getProperty(Context.INITIAL_CONTEXT_FACTORY);
		// New naming contexts now come from the example host's Naming class, where the vault's
		// home is bound.
		System.setProperty(Context.INITIAL_CONTEXT_FACTORY, PortalHost.Naming.class.getName());
		request = new PortalHost.Request("ada", PortletMode.VIEW, WindowState.NORMAL);
		RunUnit ru = new RunUnit(new StartupInfo("portlet", "", false));
		program = ru.loadProgramByName("example.Invoice");
		portalLib = program.egl__java__PortalLib;
	}

	@After
	public void tearDown() {
		request.release();
		// A property that was absent must be cleared, since System.setProperty rejects a null
		// value.
		if (factory == null)
			System.clearProperty(Context.INITIAL_CONTEXT_FACTORY);
		else
			System.setProperty(Context.INITIAL_CONTEXT_FACTORY, factory);
	}

	private static IntValue scope(int value) {
		IntItem scope = new IntItem("scope", -2, "I;");
		scope.setValue(value);
		return scope;
	}

	private static StringValue string(String value) {
		StringItem item = new StringItem("s", -2, "S;");
		item.setValue(value);
		return item;
	}

	@Test
	public void sessionAttributesKeepTheirEglType() throws Exception {
		IntItem count = new IntItem("count", -2, "I;");
		count.setValue(42);
		portalLib.setPortletSessionAttr(program, "count", count, scope(2));
		// Stored in the portlet scope, the attribute is a plain Java Integer, so Java code sharing
		// the session can read it.
		assertEquals(Integer.valueOf(42), request.portletScope.get("count"));

		// Reading it back gives an IntValue again, not the Integer held in the map.
		Object back = portalLib.getPortletSessionAttr(program, "count", scope(2)).valueObject();
		assertTrue(String.valueOf(back), back instanceof IntValue);
		assertEquals(42, ((IntValue) back).getValue());

		// The application scope is another map; a plain Java value comes back as it was.
		portalLib.setPortletSessionAttr(program, "shared", 7L, scope(1));
		assertEquals(7L, request.applicationScope.get("shared"));
		assertEquals(7L, portalLib.getPortletSessionAttr(program, "shared", scope(1)).valueObject());

		// J2EELib reads such a map the same way.
		assertEquals(42, ((IntValue) J2EELib_Lib.getFromMap(program, request.portletScope, "count").valueObject()).getValue());

		portalLib.clearPortletSessionAttr(program, "count", scope(2));
		assertFalse(request.portletScope.containsKey("count"));
		// Clearing removes both the plain value and the second entry kept under the key J2EELib
		// derives from the name.
		assertFalse(request.portletScope.containsKey(J2EELib_Lib.secretKeyFor("count")));
	}

	@Test
	public void aPlainJavaValueReplacesATypedOneUnderItsKey() throws Exception {
		IntItem count = new IntItem("count", -2, "I;");
		count.setValue(42);
		portalLib.setPortletSessionAttr(program, "count", count, scope(2));
		portalLib.setPortletSessionAttr(program, "count", 7L, scope(2));
		// The typed entry left by the first call must not win: the plain long is what comes back.
		assertEquals(7L, portalLib.getPortletSessionAttr(program, "count", scope(2)).valueObject());
	}

	@Test
	public void credentialsAreKeptInTheVaultSlotPerUser() throws Exception {
		BooleanItem yes = new BooleanItem("b", -2, "0;");
		yes.setValue(true);
		// the slot's id is assigned to a variable, as generated code does
		StringItem slot = new StringItem("slot", -2, "S;");
		// Scope 0 and the two flags are the example's slot settings; the slot id returned is
		// copied into slot.
		Assign.run(program, slot, portalLib.createVaultSlot(program, string("mainframe"), scope(0), yes, yes));

		StringItem user = new StringItem("user", -2, "S;");
		StringItem password = new StringItem("password", -2, "S;");
		StringValue userOut = string("");
		StringValue passwordOut = string("");
		// Before any credential is set, the call is expected to return false and leave user null,
		// with status -1.
		assertFalse(portalLib.getCredential(program, slot, user, userOut, password, passwordOut).getValue());
		assertEquals(-1, user.getNullStatus());

		portalLib.setCredential(program, slot, string("ADA01"), string("s3cret"));
		assertTrue(portalLib.getCredential(program, slot, user, userOut, password, passwordOut).getValue());
		assertEquals("ADA01", userOut.getValue());
		// The user name is checked in userOut and the password in password, the items the test
		// expects to be filled.
		assertEquals("s3cret", password.getValue());

		portalLib.deleteVaultSlot(program, slot);
		try {
			// The second delete of the same slot is expected to fail with EGL0775E; reaching the
			// throw below means it did not.
			portalLib.deleteVaultSlot(program, slot);
		} catch (egl.core.RuntimeException_Ex ex) {
			assertEquals("EGL0775E", ex.getMessageID());
			return;
		}
		throw new AssertionError("a deleted slot is gone");
	}

	@Test
	public void preferencesAreSavedWithThePortal() throws Exception {
		portalLib.setPreferenceValue(program, "theme", string("dark"));
		// After savePreferences the value is expected in the host's stored preferences, where the
		// test can see it.
		portalLib.savePreferences(program);
		assertEquals("dark", request.storedPreferences.get("theme"));
		assertEquals("dark", portalLib.getPreferenceValue(program, "theme", string("light")).getValue());
		// a preference never set gives the default, not null
		StringValue unset = portalLib.getPreferenceValue(program, "font", string("serif"));
		assertEquals("serif", unset.getValue());
		assertEquals(0, unset.getNullStatus());
	}

	@Test
	public void portletModeAndWindowStateAreTheRequests() throws Exception {
		// VIEW and NORMAL are expected as 3 and 3; EDIT and MAXIMIZED below are expected as 1 and
		// 2.
		assertEquals(3, portalLib.getPortletMode(program).getValue());
		assertEquals(3, portalLib.getWindowState(program).getValue());
		// The program is not reloaded, so the library must read the request that is current at
		// each call; the old one is released first.
		request.release();
		request = new PortalHost.Request("ada", PortletMode.EDIT, WindowState.MAXIMIZED);
		assertEquals(1, portalLib.getPortletMode(program).getValue());
		assertEquals(2, portalLib.getWindowState(program).getValue());
	}
}
