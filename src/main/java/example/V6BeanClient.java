package example;

import com.ibm.javart.v6.cso.CSOCallOptions;
import com.ibm.javart.v6.cso.CSOSupportSession;
import com.ibm.javart.v6.cso.CSOSupportSessionBean;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Hashtable;
import java.util.Properties;

import javax.ejb.SessionContext;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.naming.spi.InitialContextFactory;

import org.apache.naming.NamingContext;

/**
 * Calls {@link Pricing} through a name server, as {@link V6OrderClient} does through the TCP/IP
 * listener: the call options name the name server, where the home of Pricing's session bean
 * (PricingEJB) is bound; the bean (CSOSupportSessionBean) reads Pricing's linkage from its
 * server's linkage table example/beanlinkage.properties and runs it in its own run unit. No EJB
 * container can be had here: {@link Home} plays its part in this JVM, where the name server's
 * stand-in keeps its name spaces, and the bean's environment entries are the settings of
 * example/Main.properties.
 *
 * <pre>
 * java -cp "target/classes:target/lib/*" example.V6BeanClient "ada lovelace" 3
 * </pre>
 */
public class V6BeanClient {

	public static final String NAME_SERVER = "iiop://localhost:2809";

	/** The naming of the container's components: java:comp/env, the beans' environment entries. */
	public static class ComponentNaming implements InitialContextFactory {
		/**
		 * root is static, so every InitialContext made with this factory in the JVM shares one
		 * tree. The synchronized method creates it only once.
		 */
		private static NamingContext root;

		public synchronized Context getInitialContext(Hashtable<?, ?> environment) throws NamingException {
			if (root == null) {
				root = new NamingContext(new Hashtable<String, Object>(), "container");
				// java:comp/env must exist before deploy looks it up and binds the entries.
				root.createSubcontext("java:comp").createSubcontext("env");
			}
			return root;
		}
	}

	/**
	 * The home of a program's session bean as the container deploys it (a subclass implements the
	 * program's home interface): each create makes a bean instance with its session context and
	 * ejbCreate, and the remote calls reach it with their arguments and results copied.
	 */
	public static class Home {
		/** The bean instance made last, and the rollback mark of its transaction. */
		public CSOSupportSessionBean bean;
		/**
		 * Set through the bean's session context; getRollbackOnly reads it back.
		 */
		public boolean rollbackOnly;

		public CSOSupportSession create() throws Exception {
			bean = new CSOSupportSessionBean();
			bean.setSessionContext((SessionContext) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { SessionContext.class }, (proxy, method, args) -> {
					if (method.getName().equals("setRollbackOnly")) {
						rollbackOnly = true;
						return null;
					}
					if (method.getName().equals("getRollbackOnly")) {
						return Boolean.valueOf(rollbackOnly);
					}
					// Any other SessionContext method throws IllegalStateException, with the
					// method's name as the message.
					throw new IllegalStateException(method.getName());
				}));
			// ejbCreate runs after the session context is set.
			bean.ejbCreate();
			// Each proxy keeps the bean it was made with, even after a later create replaces bean.
			final CSOSupportSessionBean target = bean;
			return (CSOSupportSession) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { CSOSupportSession.class }, (proxy, method, args) -> {
					// The bean class needs a public method with the interface method's name and
					// parameter types.
					Method beanMethod = target.getClass().getMethod(method.getName(), method.getParameterTypes());
					try {
						// Arguments and result are copied by serialization, so neither side shares
						// objects with the other. args is null for a method with no parameters.
						return copy(beanMethod.invoke(target, args == null ? null : (Object[]) copy(args)));
					} catch (InvocationTargetException itx) {
						// The bean's own exception reaches the caller, not the reflection wrapper.
						throw itx.getTargetException();
					}
				});
		}

		/**
		 * Binds the home under the bean's name in the name server and the bean's environment entries
		 * in java:comp/env.
		 */
		public void deploy(String nameServer, String name, Properties environment) throws NamingException {
			// This sets the factory for every later InitialContext made without an environment in
			// this JVM.
			System.setProperty(Context.INITIAL_CONTEXT_FACTORY, ComponentNaming.class.getName());
			Context env = (Context) new InitialContext().lookup("java:comp/env");
			for (String entry : environment.stringPropertyNames()) {
				env.rebind(entry, environment.getProperty(entry));
			}
			// The home object itself is bound under the bean's name.
			nameServer(nameServer).rebind(name, this);
		}
	}

	public static class PricingHome extends Home implements PricingEJBHome {
	}

	/**
	 * The value and everything it refers to must be Serializable, or writeObject throws.
	 */
	private static Object copy(Object value) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		out.writeObject(value);
		out.close();
		return new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
	}

	public static Context nameServer(String url) throws NamingException {
		Hashtable<String, String> env = new Hashtable<String, String>();
		// The name server is reached through the WebSphere context factory at the given URL.
		env.put(Context.INITIAL_CONTEXT_FACTORY, "com.ibm.websphere.naming.WsnInitialContextFactory");
		env.put(Context.PROVIDER_URL, url);
		return new InitialContext(env);
	}

	public static void main(String[] args) throws Exception {
		Properties settings = new Properties();
		settings.load(Pricing.class.getResourceAsStream("/example/Main.properties"));
		// The home must be bound before the call looks up PricingEJB.
		new PricingHome().deploy(NAME_SERVER, "PricingEJB", settings);
		// The bean's linkage table is example/beanlinkage.
		CSOCallOptions options = new CSOCallOptions("Pricing", "example/beanlinkage", "example");
		options.setNameServer(NAME_SERVER);
		V6OrderClient.price("V6BeanClient", args, options);
	}
}
