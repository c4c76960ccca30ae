/*
 * Runs SQL through the runtime against a PostgreSQL server named by environment variables,
 * checking commit, rollback and a refused login. server() skips each test when EGL_PG_URL is empty
 * or unset, then recreates EGL5_ACCOUNTS over plain JDBC. run writes a properties file that maps
 * the default database to that URL with the given password. It starts a ServerProgram, whose
 * _start runs the test's lambda, and ends the run unit. owners() afterwards reads the table over a
 * separate JDBC connection, so it sees only what the run unit committed.
 */
package com.ibm.javart.sql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assume.assumeTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.ibm.javart.JavartException;
import com.ibm.javart.resources.Program;
import com.ibm.javart.resources.RunUnit;
import com.ibm.javart.resources.StartupInfo;

import egl.core.RuntimeException_Ex;

/**
 * SQL on a database server: the PostgreSQL that EGL_PG_URL (with EGL_PG_USER and EGL_PG_PASSWORD)
 * names, e.g. jdbc:postgresql://localhost:5432/egltest. Skipped when EGL_PG_URL is not set.
 */
public class SqlPostgresTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private String url;
	private String user;
	private String password;

	@Before
	public void server() throws Exception {
		url = System.getenv("EGL_PG_URL");
		// assumeTrue marks the test as skipped, not failed, when no server is named.
		assumeTrue("EGL_PG_URL names no PostgreSQL server", url != null && url.length() > 0);
		user = System.getenv("EGL_PG_USER");
		password = System.getenv("EGL_PG_PASSWORD");
		try (Connection con = DriverManager.getConnection(url, user, password); Statement st = con.createStatement()) {
			// Dropping the table first leaves it empty for each test, even if an earlier run left
			// rows.
			st.executeUpdate("DROP TABLE IF EXISTS EGL5_ACCOUNTS");
			st.executeUpdate("CREATE TABLE EGL5_ACCOUNTS (ID INT PRIMARY KEY, OWNER VARCHAR(20))");
		}
	}

	/** A program whose statements are the test's. */
	public static class ServerProgram extends Program {
		private static final long serialVersionUID = 70L;
		public List<String> log = new ArrayList<String>();
		Body body;

		public ServerProgram(RunUnit ru, Body body) throws JavartException {
			super("test.ServerProgram", "ServerProgram", ru, false, true);
			this.body = body;
		}

		public void _start() throws Exception {
			body.run(this);
		}

		void execute(String sql) throws Exception {
			SqlCursorTest.execute(this, sql);
		}
	}

	interface Body {
		void run(ServerProgram p) throws Exception;
	}

	/**
	 * password is a parameter so a test can pass a wrong one while every other setting stays the
	 * same.
	 */
	private ServerProgram run(String password, Body body) throws Exception {
		Properties props = new Properties();
		props.setProperty("vgj.jdbc.drivers", "org.postgresql.Driver");
		// The default database is the name accounts, which vgj.jdbc.database.accounts resolves to
		// the server URL.
		props.setProperty("vgj.jdbc.default.database", "accounts");
		props.setProperty("vgj.jdbc.database.accounts", url);
		props.setProperty("vgj.jdbc.default.database.user.id", user);
		props.setProperty("vgj.jdbc.default.database.user.password", password);
		File file = tmp.newFile();
		FileOutputStream out = new FileOutputStream(file);
		props.store(out, null);
		out.close();
		RunUnit ru = new RunUnit(new StartupInfo("test.ServerProgram", file.getPath(), false));
		ServerProgram program = new ServerProgram(ru, body);
		try {
			ru.startWrapped(program);
		} finally {
			ru.endRunUnit(program);
		}
		return program;
	}

	private List<String> owners() throws SQLException {
		List<String> owners = new ArrayList<String>();
		try (Connection con = DriverManager.getConnection(url, user, password);
				Statement st = con.createStatement();
				ResultSet rs = st.executeQuery("SELECT OWNER FROM EGL5_ACCOUNTS ORDER BY ID")) {
			while (rs.next())
				owners.add(rs.getString(1));
		}
		return owners;
	}

	@Test
	public void unitsOfWorkCommitAndRollBack() throws Exception {
		run(password, p -> {
			p.execute("INSERT INTO EGL5_ACCOUNTS VALUES (1, 'kept')");
			// Row 1 is committed and row 2 is rolled back. Row 3 gets no explicit commit, yet the
			// expected owners list includes it, so ending the run unit is expected to commit it.
			p.egl__core__SysLib.commit(p);
			p.execute("INSERT INTO EGL5_ACCOUNTS VALUES (2, 'undone')");
			p.egl__core__SysLib.rollback(p);
			p.execute("INSERT INTO EGL5_ACCOUNTS VALUES (3, 'at the end')");
		});
		assertEquals("[kept, at the end]", owners().toString());
	}

	@Test
	public void wrongPasswordIsRefused() throws Exception {
		ServerProgram program = run(password + "x", p -> {
			try {
				p.execute("INSERT INTO EGL5_ACCOUNTS VALUES (1, 'never')");
			} catch (RuntimeException_Ex ex) {
				// 28P01 is PostgreSQL's SQLSTATE for an invalid password; the runtime is expected
				// to raise EGL0505E and leave that state in the sqlca.
				p.log.add(ex.getMessageID() + " " + p.egl__io__sql__SQLLib.sqlData.sqlca__sqlstate.getValueAsString());
			}
		});
		assertEquals("[EGL0505E 28P01]", program.log.toString());
		// No row is written when the connection is refused.
		assertEquals("[]", owners().toString());
	}
}
