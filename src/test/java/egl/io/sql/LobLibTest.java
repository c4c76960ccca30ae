/*
 * Runs a lambda as the body of LobProgram inside a real run unit whose settings name Derby's
 * embedded driver and an in-memory database, so LobLib and the SQL host-variable helpers work
 * against Derby. Each body appends results to the program's log, which the tests compare after the
 * run unit has ended. The tests cover file-backed CLOBs and BLOBs, LOBs written and read through
 * JDBC including NULL columns, and the message IDs of failures.
 */
package egl.io.sql;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.ibm.javart.JavartException;
import com.ibm.javart.ref.BlobRef;
import com.ibm.javart.ref.ClobRef;
import com.ibm.javart.resources.Program;
import com.ibm.javart.resources.RunUnit;
import com.ibm.javart.resources.StartupInfo;
import com.ibm.javart.sql.DbConnection;
import com.ibm.javart.sql.Sql;
import com.ibm.javart.sql.SqlHostVars;

import egl.core.RuntimeException_Ex;

public class LobLibTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** A program with a BLOB and a CLOB variable that calls LobLib as generated code does. */
	public static class LobProgram extends Program {
		private static final long serialVersionUID = 70L;
		public BlobRef photo = new BlobRef("photo");
		public ClobRef notes = new ClobRef("notes");
		public List<String> log = new ArrayList<String>();
		Body body;

		public LobProgram(RunUnit ru, Body body) throws JavartException {
			super("test.LobProgram", "LobProgram", ru, false, true);
			_dbms(Sql.DBMS_DERBY);
			egl__io__sql__LobLib = (LobLib_Lib) ru.loadLibrary("egl.io.sql.LobLib_Lib");
			this.body = body;
		}

		public void _start() throws Exception {
			// _start only hands control to the body, so each test's statements run as the
			// program's own logic.
			body.run(this, egl__io__sql__LobLib);
		}
	}

	interface Body {
		void run(LobProgram p, LobLib_Lib lobLib) throws Exception;
	}

	private LobProgram run(Body body) throws Exception {
		Properties props = new Properties();
		props.setProperty("vgj.jdbc.drivers", "org.apache.derby.jdbc.EmbeddedDriver");
		// create=true makes Derby build the in-memory database lobs on first connect.
		props.setProperty("vgj.jdbc.default.database", "jdbc:derby:memory:lobs;create=true");
		File file = tmp.newFile();
		FileOutputStream out = new FileOutputStream(file);
		props.store(out, null);
		// The stream is closed before the run unit reads the settings file.
		out.close();
		RunUnit ru = new RunUnit(new StartupInfo("test.LobProgram", file.getPath(), false));
		LobProgram program = new LobProgram(ru, body);
		try {
			ru.startWrapped(program);
		} finally {
			// The run unit is ended even when the body throws, and the log is returned only after
			// that.
			ru.endRunUnit(program);
		}
		return program;
	}

	@Test
	public void attachLoadUpdateAndReadBack() throws Exception {
		File text = tmp.newFile("notes.txt");
		// 23 characters: first line, second line and two newlines.
		Files.write(text.toPath(), "first line\nsecond line\n".getBytes());
		File image = tmp.newFile("photo.bin");
		byte[] bytes = { 0, 1, 2, (byte) 0xFE, (byte) 0xFF, 42 };
		Files.write(image.toPath(), bytes);
		File copy = new File(tmp.getRoot(), "copy.bin");
		LobProgram program = run((p, lobLib) -> {
			p.notes.createNewValue(p);
			lobLib.attachClobToFile(p, p.notes, text.getPath());
			// The log gets length 23 and the four characters from position 7 of first line, which
			// are line.
			p.log.add(lobLib.getClobLen(p, p.notes).getValue() + " " + lobLib.getSubStrFromClob(p, p.notes, 7, 4).getValue());
			// FIRST overwrites first, and truncating to 10 leaves FIRST line; since the CLOB is
			// attached to the file, the file itself changes.
			lobLib.setClobFromStringAtPosition(p, p.notes, 1, "FIRST");
			lobLib.truncateClob(p, p.notes, 10);
			lobLib.loadBlobFromFile(p, p.photo, image.getPath());
			p.log.add(String.valueOf(lobLib.getBlobLen(p, p.photo).getValue()));
			// The six bytes are written to copy.bin before the BLOB moves to a temporary file.
			lobLib.updateBlobToFile(p, p.photo, copy.getPath());
			lobLib.attachBlobToTempFile(p, p.photo);
			// Truncating to 2 keeps bytes 00 and 01, which toConcatString shows as 0001.
			lobLib.truncateBlob(p, p.photo, 2);
			p.log.add(p.photo.value().toConcatString(p));
			lobLib.freeBlob(p, p.photo);
			// After freeBlob the length reads as 0.
			p.log.add(String.valueOf(lobLib.getBlobLen(p, p.photo).getValue()));
		});
		assertEquals("[23 line, 6, 0001, 0]", program.log.toString());
		assertEquals("FIRST line", new String(Files.readAllBytes(text.toPath())));
		assertArrayEquals(bytes, Files.readAllBytes(copy.toPath()));
	}

	@Test
	public void lobsAsHostVariables() throws Exception {
		LobProgram program = run((p, lobLib) -> {
			// Row 1 gets this text and the bytes 07 08 09; row 2 is inserted with both columns
			// NULL.
			lobLib.setClobFromString(p, p.notes, "a long text");
			p.photo.createNewValue(p);
			p.photo.value().getValue().setBytes(new byte[] { 7, 8, 9 });
			DbConnection con = Sql.begin(p, "EXECUTE");
			Statement st = con.getConnection().createStatement();
			st.executeUpdate("CREATE TABLE DOCS (ID INT, PHOTO BLOB, NOTES CLOB)");
			st.close();
			PreparedStatement ps = con.getConnection().prepareStatement("INSERT INTO DOCS VALUES (1, ?, ?)");
			SqlHostVars.setBlob(p.photo, ps, 1);
			SqlHostVars.setClob(p.notes, ps, 2);
			ps.executeUpdate();
			ps.close();
			ps = con.getConnection().prepareStatement("INSERT INTO DOCS VALUES (2, NULL, NULL)");
			ps.executeUpdate();
			ps.close();
			BlobRef photo = new BlobRef("photo2");
			ClobRef notes = new ClobRef("notes2");
			ps = con.getConnection().prepareStatement("SELECT PHOTO, NOTES FROM DOCS ORDER BY ID");
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				SqlHostVars.getBlob(photo, rs, 1, 2, p);
				SqlHostVars.getClob(notes, rs, 2, 2, p);
				// A NULL column leaves value() null, so both nulls in the log come from row 2.
				p.log.add(photo.value() == null ? "null" : photo.value().toConcatString(p));
				p.log.add(notes.value() == null ? "null" : lobLib.getStrFromClob(p, notes).getValue());
			}
			rs.close();
			ps.close();
		});
		assertEquals("[070809, a long text, null, null]", program.log.toString());
	}

	@Test
	public void errors() throws Exception {
		LobProgram program = run((p, lobLib) -> {
			try {
				// A missing file fails as LobProcessingException_Ex with EGL0121E.
				lobLib.loadBlobFromFile(p, p.photo, new File(tmp.getRoot(), "missing.bin").getPath());
			} catch (egl.core.LobProcessingException_Ex ex) {
				p.log.add(ex.getMessageID());
			}
			lobLib.setClobFromString(p, p.notes, "abc");
			try {
				// abc has three characters, so truncating to 4 goes past its length.
				lobLib.truncateClob(p, p.notes, 4);
			} catch (egl.core.LobProcessingException_Ex ex) {
				p.log.add(ex.getMessageID());
			}
			try {
				// Five characters from position 2 would reach position 6 of a three-character
				// CLOB.
				lobLib.getSubStrFromClob(p, p.notes, 2, 5);
			} catch (RuntimeException_Ex ex) {
				p.log.add(ex.getMessageID());
			}
		});
		assertEquals("[EGL0121E, EGL0119E, EGL0119E]", program.log.toString());
	}
}
