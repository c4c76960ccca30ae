/*
 * Checks that a program started as a J2EE component takes its database from a DataSource in
 * java:comp/env. The @Before method points JNDI at Tomcat's naming and builds a java context. Its
 * comp/env holds the vgj.jdbc.default.database entry and a Derby in-memory DataSource under
 * jdbc/orders, and the context is bound to the current thread. The @After method unbinds in
 * reverse order and restores both system properties. The test logs which database manager and
 * connection name the runtime chose, plus a row written and read back.
 */
package com.ibm.javart.sql;

import static org.junit.Assert.assertEquals;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.naming.Context;

import org.apache.derby.jdbc.EmbeddedDataSource;
import org.apache.naming.ContextBindings;
import org.apache.naming.NamingContext;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.ibm.javart.JavartException;
import com.ibm.javart.resources.Program;
import com.ibm.javart.resources.RunUnit;
import com.ibm.javart.resources.StartupInfo;

/**
 * A program of a J2EE component: its settings are the environment entries of java:comp/env and its
 * database is a DataSource bound there, as a container gives them (Tomcat's naming, bound to the
 * thread as Tomcat binds it to a request).
 */
public class SqlJ2eeTest {

	private String oldFactory;
	private String oldPrefixes;

	@Before
	public void component() throws Exception {
		// System.setProperty returns the previous value, or null if there was none, and it is kept
		// so leave() can put it back.
		oldFactory = System.setProperty(Context.INITIAL_CONTEXT_FACTORY, "org.apache.naming.java.javaURLContextFactory");
		oldPrefixes = System.setProperty(Context.URL_PKG_PREFIXES, "org.apache.naming");
		EmbeddedDataSource orders = new EmbeddedDataSource();
		orders.setDatabaseName("memory:j2eeorders");
		orders.setCreateDatabase("create");
		NamingContext java = new NamingContext(new Hashtable<String, Object>(), "egl5component");
		Context env = java.createSubcontext("comp").createSubcontext("env");
		// The default database entry holds the JNDI name of the DataSource bound just below, not a
		// JDBC URL.
		env.bind("vgj.jdbc.default.database", "java:comp/env/jdbc/orders");
		env.createSubcontext("jdbc").bind("orders", orders);
		// The context is bound under its name first, because the thread binding refers to that
		// name.
		ContextBindings.bindContext("egl5component", java, null);
		ContextBindings.bindThread("egl5component", null);
	}

	@After
	public void leave() {
		ContextBindings.unbindThread("egl5component", null);
		ContextBindings.unbindContext("egl5component", null);
		restore(Context.INITIAL_CONTEXT_FACTORY, oldFactory);
		restore(Context.URL_PKG_PREFIXES, oldPrefixes);
	}

	/**
	 * A property that was unset before the test is cleared rather than set, since
	 * System.setProperty rejects a null value.
	 */
	private static void restore(String key, String value) {
		if (value == null)
			System.clearProperty(key);
		else
			System.setProperty(key, value);
	}

	public static class J2eeProgram extends Program {
		private static final long serialVersionUID = 70L;
		public List<String> log = new ArrayList<String>();

		public J2eeProgram(RunUnit ru) throws JavartException {
			super("test.J2eeProgram", "J2eeProgram", ru, false, true);
			_dbms(Sql.DBMS_DERBY);
		}

		public void _start() throws Exception {
			DbConnection con = Sql.begin(this, "EXECUTE");
			// Logs the database manager's class and the connection's name; the test expects
			// DatabaseManagerJ2EE and the JNDI name.
			log.add(_runUnit().getDatabaseManager(this).getClass().getSimpleName() + " " + con.getName());
			Statement st = null;
			try {
				st = con.getConnection().createStatement();
				st.executeUpdate("CREATE TABLE LINES (TEXT VARCHAR(10))");
				int count = st.executeUpdate("INSERT INTO LINES VALUES ('one')");
				// Sql.end receives the insert's count before the SELECT runs on the same
				// Statement.
				Sql.end(this, "EXECUTE", null, count, st, false, false, false, false);
				ResultSet rs = st.executeQuery("SELECT TEXT FROM LINES");
				while (rs.next())
					log.add(rs.getString(1));
				rs.close();
				st.close();
			} catch (SQLException e) {
				Sql.fail(this, "EXECUTE", e, null, st, true, 0, false);
			}
		}
	}

	@Test
	public void connectionFromTheComponentsDataSource() throws Exception {
		// No properties file is given, so the settings come from the environment entries bound in
		// component().
		RunUnit ru = new RunUnit(new StartupInfo("test.J2eeProgram", null, true));
		J2eeProgram program = new J2eeProgram(ru);
		try {
			ru.startWrapped(program);
		} finally {
			ru.endRunUnit(program);
		}
		assertEquals("[DatabaseManagerJ2EE java:comp/env/jdbc/orders, one]", program.log.toString());
	}
}
