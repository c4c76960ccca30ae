/*
 * Checks serial files through fixed 19-byte customer records and variable-length note records, and
 * checks the same program through a VSAM server. Each test writes its own properties file mapping
 * the logical file name to a data set, then either runs SerialProgram in a run unit or drives the
 * record directly. SerialProgram adds three records, closes, and reads with get next until a
 * nonzero status. A complete run therefore logs the three records followed by the end-of-file
 * name.
 */
package com.ibm.javart.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.ibm.javart.CharValue;
import com.ibm.javart.IntItem;
import com.ibm.javart.IntValue;
import com.ibm.javart.JavartException;
import com.ibm.javart.OverlayCharItem;
import com.ibm.javart.OverlayIntItem;
import com.ibm.javart.resources.Program;
import com.ibm.javart.resources.RunUnit;
import com.ibm.javart.resources.StartupInfo;

import egl.io.file.FileIOException;
import egl.io.file.FileIOException_Ex;

public class SerialFileTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** A serial record as generated: id char(5), name char(10), amount int. */
	public static class CustRecord extends FileRecord {
		private static final long serialVersionUID = 70L;
		public CharValue id;
		public CharValue name;
		public IntValue amount;

		public CustRecord(String ezeName, Program ezeProgram) throws JavartException {
			// The record is 19 bytes: id at 0 for 5 bytes, name at 5 for 10 bytes, and amount in
			// the last 4 bytes from offset 15.
			super(ezeName, null, 19, 19, "custfile", 0, 0, FileRecord.TYPE_SERIAL);
			this.ezeProgram = ezeProgram;
			id = new OverlayCharItem("id", this, -2, 5, true, true, false, 0, 0, "C5;");
			add(id);
			name = new OverlayCharItem("name", this, -2, 10, true, true, false, 5, 5, "C10;");
			add(name);
			amount = new OverlayIntItem("amount", this, -2, true, false, 15, 15, "I;");
			add(amount);
		}

		public JavartFile createFile(Program program, Properties properties) throws JavartException {
			return createSerialFile(program, properties);
		}
	}

	/** Writes three records, closes the file, reads them back until end of file. */
	public static class SerialProgram extends Program {
		private static final long serialVersionUID = 70L;
		public CustRecord cust;
		public List<String> read = new ArrayList<String>();

		public SerialProgram(RunUnit ru) throws JavartException {
			super("test.SerialProgram", "SerialProgram", ru, false, true);
			cust = new CustRecord("cust", this);
		}

		public void _start() throws Exception {
			String[] names = { "Ann", "Bob", "Cyd" };
			for (int i = 0; i < names.length; i++) {
				// Ids come out as C0, C1 and C2, with amounts 100, 200 and 300.
				cust.id.setValue("C" + i);
				cust.name.setValue(names[i]);
				cust.amount.setValue(100 * (i + 1));
				cust.add(this);
			}
			cust.close(this);
			while (true) {
				cust.getNext(this);
				// Any nonzero status ends the loop, and its name is logged after the last record
				// read.
				if (cust.ioStatus() != 0)
					break;
				read.add(cust.id.getValueAsString().trim() + "," + cust.name.getValueAsString().trim() + ","
						+ cust.amount.getValue());
			}
			read.add(FileRecord.errorName(cust.ioStatus()));
		}
	}

	/**
	 * Called once per test, since the temporary folder's newFile refuses a name that already
	 * exists.
	 */
	private RunUnit runUnit(String props) throws Exception {
		File file = tmp.newFile("serial.properties");
		FileWriter out = new FileWriter(file);
		out.write(props);
		out.close();
		return new RunUnit(new StartupInfo("test.SerialProgram", file.getPath(), false));
	}

	@Test
	public void readingAMissingFileThrowsFileIOException() throws Exception {
		File data = new File(tmp.getRoot(), "none.dat");
		RunUnit ru = runUnit("vgj.ra.custfile.fileType=seqws\nvgj.ra.custfile.systemName=" + data.getPath() + "\n");
		SerialProgram program = new SerialProgram(ru);
		try {
			// Reading a file that does not exist throws; the record keeps the fileNotFound status,
			// and the exception's record names the logical file.
			program.cust.getNext(program);
			fail();
		} catch (FileIOException_Ex ex) {
			assertEquals("EGL0756E", ex.getMessageID());
			assertEquals("fileNotFound", FileRecord.errorName(program.cust.ioStatus()));
			assertEquals("custfile", ((FileIOException) ex.getRecord()).filename.getValue());
		} finally {
			ru.endRunUnit(program);
		}
	}

	@Test
	public void writesAndReadsBack() throws Exception {
		File data = new File(tmp.getRoot(), "cust.dat");
		RunUnit ru = runUnit("vgj.ra.custfile.fileType=seqws\nvgj.ra.custfile.systemName=" + data.getPath() + "\n");
		SerialProgram program = new SerialProgram(ru);
		ru.startWrapped(program);
		ru.endRunUnit(program);
		assertEquals("[C0,Ann,100, C1,Bob,200, C2,Cyd,300, endOfFile]", program.read.toString());
		// Three records of 19 bytes each: 3 × 19 = 57.
		assertEquals(57, data.length());
	}

	@Test
	public void writesAndReadsBackThroughTheVsamServer() throws Exception {
		// Backslashes are doubled once for Java and once more because the text is loaded as a
		// properties file, which leaves ZOS:\\localhost\CUST.ESDS as the system name.
		RunUnit ru = runUnit("vgj.ra.custfile.fileType=vsam\nvgj.ra.custfile.systemName=ZOS:\\\\\\\\localhost\\\\CUST.ESDS\n");
		SerialProgram program = new SerialProgram(ru);
		ru.startWrapped(program);
		ru.endRunUnit(program);
		assertEquals("[C0,Ann,100, C1,Bob,200, C2,Cyd,300, endOfFile]", program.read.toString());
	}

	/** A variable-length serial record: the length item says how many bytes a record has. */
	public static class NoteRecord extends FileRecord {
		private static final long serialVersionUID = 70L;
		public CharValue text;

		public NoteRecord(String ezeName, Program ezeProgram, IntValue length) throws JavartException {
			super(ezeName, null, 20, 20, "notefile", 0, 0, FileRecord.TYPE_SERIAL);
			this.ezeProgram = ezeProgram;
			text = new OverlayCharItem("text", this, -2, 20, true, true, false, 0, 0, "C20;");
			add(text);
			// The length item gives each record's size on write and receives it on read, so text
			// past that length is not stored.
			lengthItem(length);
		}

		public JavartFile createFile(Program program, Properties properties) throws JavartException {
			return createSerialFile(program, properties);
		}
	}

	@Test
	public void variableLengthRecords() throws Exception {
		File data = new File(tmp.getRoot(), "notes.dat");
		RunUnit ru = runUnit("vgj.ra.notefile.fileType=seqws\nvgj.ra.notefile.systemName=" + data.getPath() + "\n");
		Program program = new Program("test.Notes", "Notes", ru, false, true);
		IntValue length = new IntItem("length", -2, "I;");
		NoteRecord note = new NoteRecord("note", program, length);
		try {
			for (String text : new String[] { "short", "a longer note" }) {
				// The asterisks beyond the set length are not written, so they do not come back on
				// read.
				note.text.setValue(text + "**********");
				length.setValue(text.length());
				note.add(program);
			}
			note.close(program);
			List<String> read = new ArrayList<String>();
			// Reads until any nonzero status; the end-of-file status itself is not logged here.
			for (note.getNext(program); note.ioStatus() == 0; note.getNext(program))
				read.add(length.getValue() + "[" + note.text.getValueAsString() + "]");
			// Read text is padded with blanks to 20 characters after the stored bytes.
			assertEquals("[5[short               ], 13[a longer note       ]]", read.toString());
			// Each record takes 4 bytes besides its data: 4 + 5 + 4 + 13 = 26.
			assertEquals(4 + 5 + 4 + 13, data.length());
		} finally {
			ru.endRunUnit(program);
		}
	}
}
