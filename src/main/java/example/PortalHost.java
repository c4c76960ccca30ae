package example;

import com.ibm.javart.operations.Assign;
import com.ibm.portal.portlet.service.PortletServiceHome;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import javax.faces.application.FacesMessage;
import javax.faces.context.ExternalContext;
import javax.faces.context.ExternalContextWrapper;
import javax.faces.context.FacesContext;
import javax.faces.context.FacesContextWrapper;
import javax.naming.Context;
import javax.naming.spi.InitialContextFactory;
import javax.portlet.PortletMode;
import javax.portlet.PortletPreferences;
import javax.portlet.PortletRequest;
import javax.portlet.PortletSession;
import javax.portlet.WindowState;

/**
 * Plays the portal for {@link PortletPage}, the handler of a JSF portlet's page: no portal runs
 * here. The naming context holds the home of the credential vault under the name a portal binds
 * it; the faces context of one request of the portlet has the portlet's request (the signed-on
 * user, the portlet mode and window state, the preferences) and session. The arguments are the
 * page's fields (name, theme, user id, password) and the request's mode and window state.
 *
 * <pre>
 * java -cp "target/classes:target/lib/*" example.PortalHost "ada lovelace" dark ADA01 s3cret edit maximized
 * </pre>
 */
public class PortalHost {

	/** The naming context: it holds the vault's home under the portal's name. */
	public static class Naming implements InitialContextFactory {
		static final PortletServiceHome HOME = new PortletServiceHome();

		public Context getInitialContext(Hashtable<?, ?> environment) {
			return proxy(Context.class, (proxy, method, args) -> {
				// Only a lookup of the vault's name returns the home. close does nothing, and
				// every other call throws NameNotFoundException.
				if (method.getName().equals("lookup") && String.valueOf(args[0]).equals(
						"portletservice/com.ibm.portal.portlet.service.credentialvault.CredentialVaultService"))
					return HOME;
				if (method.getName().equals("close"))
					return null;
				// Methods with no arguments pass null for args, hence the guard.
				throw new javax.naming.NameNotFoundException(String.valueOf(args == null ? null : args[0]));
			});
		}
	}

	/** The faces context of one portlet request. */
	public static class Request extends FacesContextWrapper {
		public final Map<String, Object> portletScope = new HashMap<String, Object>();
		public final Map<String, Object> applicationScope = new HashMap<String, Object>();
		/** The preferences of this request, and those the portal keeps (store). */
		public final Map<String, String> preferences = new HashMap<String, String>();
		public final Map<String, String> storedPreferences = new HashMap<String, String>();
		final PortletSession session = proxy(PortletSession.class, (proxy, method, args) -> {
			// When there is more than one argument, a last argument of 1
			// (PortletSession.APPLICATION_SCOPE) selects the application map. One-argument calls
			// always use the portlet map.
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
		final PortletPreferences portletPreferences = proxy(PortletPreferences.class, (proxy, method, args) -> {
			switch (method.getName()) {
			case "setValue":
				return preferences.put((String) args[0], (String) args[1]);
			case "getValue":
				// The second argument is the default returned for a preference that was never set.
				return preferences.getOrDefault(args[0], (String) args[1]);
			// store copies the current preferences into storedPreferences. Values set but not
			// stored stay only in preferences.
			case "store":
				storedPreferences.putAll(preferences);
				return null;
			default:
				throw new UnsupportedOperationException(method.getName());
			}
		});
		final PortletRequest request;
		/**
		 * Only these three methods are overridden. Any others fall through to the null wrapped
		 * context.
		 */
		final ExternalContext external = new ExternalContextWrapper(null) {
			public Object getRequest() {
				return request;
			}

			public Object getSession(boolean create) {
				return session;
			}

			// This is the same map the session proxy uses for portlet scope, so both views stay in
			// step.
			public Map<String, Object> getSessionMap() {
				return portletScope;
			}
		};

		public Request(String user, PortletMode mode, WindowState state) {
			super(null);
			// The request is built here because it captures the user, the mode and the state.
			request = proxy(PortletRequest.class, (proxy, method, args) -> {
				switch (method.getName()) {
				case "getRemoteUser":
					return user;
				case "getPortletSession":
					return session;
				case "getPreferences":
					return portletPreferences;
				case "getPortletMode":
					return mode;
				case "getWindowState":
					return state;
				default:
					throw new UnsupportedOperationException(method.getName());
				}
			});
			// The constructor registers this as the current faces context. release clears it
			// again.
			setCurrentInstance(this);
		}

		public ExternalContext getExternalContext() {
			return external;
		}

		/** The portal shows the page's messages; here they go to standard error. */
		public void addMessage(String clientId, FacesMessage message) {
			System.err.println(message.getSummary());
		}

		public void release() {
			setCurrentInstance(null);
		}
	}

	@SuppressWarnings("unchecked")
	static <T> T proxy(Class<T> type, InvocationHandler handler) {
		// Each proxy implements just the one interface, loaded through PortalHost's class loader.
		return (T) Proxy.newProxyInstance(PortalHost.class.getClassLoader(), new Class<?>[] { type }, handler);
	}

	public static void main(String[] args) throws Exception {
		// The factory must be set before anything creates an InitialContext.
		System.setProperty(Context.INITIAL_CONTEXT_FACTORY, Naming.class.getName());
		// The user comes from user.name. The mode defaults to "view" and the window state to
		// "normal".
		Request request = new Request(System.getProperty("user.name"),
				new PortletMode(args.length > 4 ? args[4] : "view"), new WindowState(args.length > 5 ? args[5] : "normal"));
		try {
			PortletPage page = new PortletPage();
			// args[0] to args[3] are required. With fewer than four arguments, this throws
			// ArrayIndexOutOfBoundsException.
			Assign.run(page, page.NAME, args[0]);
			Assign.run(page, page.THEME, args[1]);
			Assign.run(page, page.USERID, args[2]);
			Assign.run(page, page.PASSWORD, args[3]);
			page.keep();
		} finally {
			// The finally block clears the current faces context even when keep or an assignment
			// fails.
			request.release();
		}
	}
}
