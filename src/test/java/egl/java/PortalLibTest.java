package egl.java;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.javart.BooleanItem;
import com.ibm.javart.IntItem;
import com.ibm.javart.IntValue;
import com.ibm.javart.StringItem;
import com.ibm.javart.StringValue;
import com.ibm.javart.resources.Program;
import com.ibm.javart.resources.RunUnit;
import com.ibm.javart.resources.StartupInfo;
import com.ibm.portal.portlet.service.PortletServiceHome;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import javax.faces.context.ExternalContext;
import javax.faces.context.ExternalContextWrapper;
import javax.faces.context.FacesContext;
import javax.faces.context.FacesContextWrapper;
import javax.naming.Context;
import javax.naming.spi.InitialContextFactory;
import javax.portlet.PortletRequest;
import javax.portlet.PortletSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * PortalLib as a portlet's page handler calls it during a request: session
 * attributes that keep their EGL type, and the credential vault the portal
 * binds in JNDI. The host here is a minimal one: a faces context whose request
 * and session are a portlet's, and a naming context with the vault's home.
 */
public class PortalLibTest {

	/** The naming context: it holds the vault's home under the portal's name. */
	public static class Naming implements InitialContextFactory {
		static final PortletServiceHome HOME = new PortletServiceHome();

		public Context getInitialContext(Hashtable<?, ?> environment) {
			return (Context) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { Context.class },
					(proxy, method, args) -> {
						if (method.getName().equals("lookup") && String.valueOf(args[0]).equals(
								"portletservice/com.ibm.portal.portlet.service.credentialvault.CredentialVaultService"))
							return HOME;
						if (method.getName().equals("close"))
							return null;
						throw new javax.naming.NameNotFoundException(String.valueOf(args == null ? null : args[0]));
					});
		}
	}

	/** The faces context of one portlet request. */
	static class Request extends FacesContextWrapper {
		final Map<String, Object> portletScope = new HashMap<String, Object>();
		final Map<String, Object> applicationScope = new HashMap<String, Object>();
		final PortletSession session = (PortletSession) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { PortletSession.class }, (proxy, method, args) -> {
					Map<String, Object> scope = args != null && args.length > 1 && args[args.length - 1].equals(1)
							? applicationScope : portletScope;
					switch (method.getName()) {
					case "setAttribute":
						return scope.put((String) args[0], args[1]);
					case "getAttribute":
						return scope.get(args[0]);
					case "removeAttribute":
						return scope.remove(args[0]);
					default:
						throw new UnsupportedOperationException(method.getName());
					}
				});
		final PortletRequest request = (PortletRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { PortletRequest.class }, (proxy, method, args) -> {
					if (method.getName().equals("getRemoteUser"))
						return "ada";
					if (method.getName().equals("getPortletSession"))
						return session;
					throw new UnsupportedOperationException(method.getName());
				});
		final ExternalContext external = new ExternalContextWrapper(null) {
			public Object getRequest() {
				return request;
			}

			public Object getSession(boolean create) {
				return session;
			}

			public Map<String, Object> getSessionMap() {
				return portletScope;
			}
		};

		Request() {
			super(null);
			setCurrentInstance(this);
		}

		public ExternalContext getExternalContext() {
			return external;
		}

		public void release() {
			setCurrentInstance(null);
		}
	}

	private String factory;

	private Request request;

	private Program program;

	private PortalLib_Lib portalLib;

	@Before
	public void setUp() throws Exception {
		factory = System.getProperty(Context.INITIAL_CONTEXT_FACTORY);
		System.setProperty(Context.INITIAL_CONTEXT_FACTORY, Naming.class.getName());
		request = new Request();
		RunUnit ru = new RunUnit(new StartupInfo("portlet", "", false));
		program = ru.loadProgramByName("example.Invoice");
		portalLib = program.egl__java__PortalLib;
	}

	@After
	public void tearDown() {
		request.release();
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
		assertEquals(Integer.valueOf(42), request.portletScope.get("count"));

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
		assertFalse(request.portletScope.containsKey(J2EELib_Lib.secretKeyFor("count")));
	}

	@Test
	public void credentialsAreKeptInTheVaultSlotPerUser() throws Exception {
		BooleanItem yes = new BooleanItem("b", -2, "0;");
		yes.setValue(true);
		String slot = portalLib.createVaultSlot(program, string("mainframe"), scope(0), yes, yes).getValue();

		StringItem user = new StringItem("user", -2, "S;");
		StringItem password = new StringItem("password", -2, "S;");
		StringValue userOut = string("");
		StringValue passwordOut = string("");
		assertFalse(portalLib.getCredential(program, string(slot), user, userOut, password, passwordOut).getValue());
		assertEquals(-1, user.getNullStatus());

		portalLib.setCredential(program, string(slot), string("ADA01"), string("s3cret"));
		assertTrue(portalLib.getCredential(program, string(slot), user, userOut, password, passwordOut).getValue());
		assertEquals("ADA01", userOut.getValue());
		assertEquals("s3cret", password.getValue());

		portalLib.deleteVaultSlot(program, string(slot));
		try {
			portalLib.deleteVaultSlot(program, string(slot));
		} catch (egl.core.RuntimeException_Ex ex) {
			assertEquals("EGL0775E", ex.getMessageID());
			return;
		}
		throw new AssertionError("a deleted slot is gone");
	}
}
