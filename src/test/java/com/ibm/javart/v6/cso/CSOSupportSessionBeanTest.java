package com.ibm.javart.v6.cso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.util.Hashtable;

import javax.ejb.SessionContext;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.naming.spi.InitialContextFactory;

import org.apache.naming.NamingContext;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.ibm.javart.IntItem;
import com.ibm.javart.IntValue;
import com.ibm.javart.JavartException;
import com.ibm.javart.JavartSerializable;
import com.ibm.javart.arrays.IntArray;
import com.ibm.javart.resources.Program;
import com.ibm.javart.resources.RunUnit;

import example.Order;
import example.V6OrderClient;

/**
 * The session bean CSOSupportSessionBean, called as its EJB container calls it: the client's
 * CSOPowerServerEJB finds the bean's home in the name server of the call options, the container
 * makes a bean instance for it (session context, ejbCreate) and passes the remote calls on with
 * their arguments and results copied; the bean runs the program through the runtime's power server
 * in a run unit of its own.
 */
public class CSOSupportSessionBeanTest {

	private static final String NAME_SERVER = "iiop://localhost:2809";

	/** The called program: counts, prices the order and doubles each of nums. */
	public static class BeanServer extends Program {
		private static final long serialVersionUID = 70L;
		public IntValue count;
		public Order order;
		public IntArray nums;

		public BeanServer(RunUnit ru) throws JavartException {
			super("BeanServer", "BeanServer", ru, false, true);
			count = new IntItem("count", -2, "I;");
			order = new Order("order", null, this);
			nums = new IntArray("nums", this, 0, 4, 10, -2, "1I;");
		}

		public JavartSerializable[] _parameters() {
			return new JavartSerializable[] { count, order, nums };
		}

		public void _start() throws Exception {
			count.setValue(count.getValue() + 1);
			order.customer.setValue(order.customer.getValueAsString().toUpperCase());
			order.total.setValue(new BigDecimal("2.50").multiply(BigDecimal.valueOf(order.quantity.getValue())));
			for (int i = 1; i <= nums.size(); i++) {
				IntValue n = nums.getElement(this, i);
				n.setValue(n.getValue() * 2);
			}
		}
	}

	/** The naming of the container's components: java:comp/env, the bean's (empty) environment. */
	public static class ComponentNaming implements InitialContextFactory {
		private static NamingContext root;

		public synchronized Context getInitialContext(Hashtable<?, ?> environment) throws NamingException {
			if (root == null) {
				root = new NamingContext(new Hashtable<String, Object>(), "container");
				root.createSubcontext("java:comp").createSubcontext("env");
			}
			return root;
		}
	}

	private static Object copy(Object value) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		out.writeObject(value);
		out.close();
		return new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
	}

	/** The session context the container gives a bean: only its transaction's rollback mark. */
	private boolean rollbackOnly;

	/** The bean instance the container made last. */
	private CSOSupportSessionBean bean;

	/** The home the container binds for BeanServer's bean. */
	public class Home implements BeanServerEJBHome {
		public CSOSupportSession create() throws Exception {
			bean = new CSOSupportSessionBean();
			bean.setSessionContext((SessionContext) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { SessionContext.class }, new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) {
						if (method.getName().equals("setRollbackOnly")) {
							rollbackOnly = true;
							return null;
						}
						if (method.getName().equals("getRollbackOnly")) {
							return Boolean.valueOf(rollbackOnly);
						}
						throw new IllegalStateException(method.getName());
					}
				}));
			bean.ejbCreate();
			final CSOSupportSessionBean target = bean;
			return (CSOSupportSession) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { CSOSupportSession.class }, new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
						Method beanMethod = target.getClass().getMethod(method.getName(), method.getParameterTypes());
						try {
							return copy(beanMethod.invoke(target, args == null ? null : (Object[]) copy(args)));
						} catch (InvocationTargetException itx) {
							throw itx.getTargetException();
						}
					}
				});
		}
	}

	private String naming;

	@Before
	public void deploy() throws Exception {
		naming = System.getProperty(Context.INITIAL_CONTEXT_FACTORY);
		System.setProperty(Context.INITIAL_CONTEXT_FACTORY, ComponentNaming.class.getName());
		nameServer().rebind("BeanServerEJB", new Home());
	}

	@After
	public void undeploy() throws Exception {
		nameServer().unbind("BeanServerEJB");
		if (naming == null) {
			System.clearProperty(Context.INITIAL_CONTEXT_FACTORY);
		} else {
			System.setProperty(Context.INITIAL_CONTEXT_FACTORY, naming);
		}
	}

	private static Context nameServer() throws NamingException {
		Hashtable<String, String> env = new Hashtable<String, String>();
		env.put(Context.INITIAL_CONTEXT_FACTORY, "com.ibm.websphere.naming.WsnInitialContextFactory");
		env.put(Context.PROVIDER_URL, NAME_SERVER);
		return new InitialContext(env);
	}

	private static CSOCallOptions options(String program) {
		CSOCallOptions options = new CSOCallOptions(program, "v6linkage");
		options.setNameServer(NAME_SERVER);
		return options;
	}

	@Test
	public void callThroughTheNameServerRunsTheProgramInTheBean() throws Exception {
		CSOPrimitiveParm count = new CSOPrimitiveParm(Integer.valueOf(41), (byte) 1, 9);
		V6OrderClient.OrderRecord order = new V6OrderClient.OrderRecord("ada lovelace", 3);
		V6ClientCallTest.IntList nums = new V6ClientCallTest.IntList(10);
		nums.add(Integer.valueOf(2));
		nums.add(Integer.valueOf(5));

		new ApplicationUnitOfWork().call("BeanServer", new CSOParameter[] { count, order, nums }, options("BeanServer"));

		assertEquals(42, ((Number) count.getValue()).intValue());
		assertEquals("ADA LOVELACE", ((String) order.customer.getValue()).trim());
		assertEquals(7.5, ((Number) order.total.getValue()).doubleValue(), 0);
		assertEquals("[4, 10]", nums.elements().toString());
		assertFalse(rollbackOnly);

		// the container ends the bean: its power server ends the run unit of its calls
		bean.ejbRemove();
	}

	@Test
	public void rollBackMarksTheContainersTransaction() throws Exception {
		CSOSupportSession session = new Home().create();
		CSOCallOptions options = session.readFromLinkTbl("BeanServer", "v6linkage");
		CSOPrimitiveParm count = new CSOPrimitiveParm(Integer.valueOf(1), (byte) 1, 9);
		V6OrderClient.OrderRecord order = new V6OrderClient.OrderRecord("x", 1);
		V6ClientCallTest.IntList nums = new V6ClientCallTest.IntList(10);
		int byteOrder = session.getByteOrder();
		CSOParameter[] parms = { count, order, nums };
		JavartSerializable[] args = new JavartSerializable[parms.length];
		for (int i = 0; i < parms.length; i++) {
			args[i] = new JavartSerializableAdapter(parms[i].getBytes(byteOrder, "CSO UNICODE ASCII"),
				parms[i].getDescription(byteOrder));
		}
		session.call("BeanServer", args, options);
		assertFalse(rollbackOnly);
		session.rollBack();
		assertTrue(rollbackOnly);
		session.close();
	}

	private static String callError(String program, CSOCallOptions options) {
		try {
			new ApplicationUnitOfWork().call(program,
				new CSOParameter[] { new CSOPrimitiveParm(Integer.valueOf(1), (byte) 1, 9) }, options);
		} catch (CSOException e) {
			return e.getMessageID();
		}
		fail("the call of " + program + " did not fail");
		return null;
	}

	@Test
	public void programsTheServerDoesNotHaveFail() throws Exception {
		// the bean is there, the linkage table it reads is not
		CSOCallOptions options = new CSOCallOptions("BeanServer", "nosuchtable");
		options.setNameServer(NAME_SERVER);
		assertEquals("CSO7015E", callError("BeanServer", options));
		// no bean for the program in the name server
		assertEquals("CSO7955E", callError("NoBean", options("NoBean")));
	}
}
