/*
 * Tests keyed access to an indexed file held as VSAM data sets on a server at localhost:2006. Each
 * test passes a lambda to run, which wraps it in an anonymous PartProgram, runs it in a fresh run
 * unit and returns the log. The helpers follow each I/O with the soft error check, then log either
 * the record as id=name:qty or the status name. The expected lists therefore trace the file
 * position through adds, forward and backward reads, updates, deletes and set-position calls. Each
 * test uses a data set name of its own.
 */
package com.ibm.javart.file;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.ibm.javart.CharValue;
import com.ibm.javart.IntValue;
import com.ibm.javart.JavartException;
import com.ibm.javart.OverlayCharItem;
import com.ibm.javart.OverlayIntItem;
import com.ibm.javart.resources.Program;
import com.ibm.javart.resources.RunUnit;
import com.ibm.javart.resources.StartupInfo;

import egl.io.file.FileIOException_Ex;

public class VsamIndexedFileTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** An indexed record as generated: key id char(4), name char(8), qty int. */
	public static class PartRecord extends FileRecord {
		private static final long serialVersionUID = 70L;
		public CharValue id;
		public CharValue name;
		public IntValue qty;

		public PartRecord(String ezeName, Program ezeProgram) throws JavartException {
			// The record is 16 bytes: id at 0 for 4 bytes, name at 4 for 8 bytes, and qty from 12.
			super(ezeName, null, 16, 16, "parts", 0, 0, FileRecord.TYPE_INDEXED);
			this.ezeProgram = ezeProgram;
			id = new OverlayCharItem("id", this, -2, 4, true, true, false, 0, 0, "C4;");
			add(id);
			name = new OverlayCharItem("name", this, -2, 8, true, true, false, 4, 4, "C8;");
			add(name);
			qty = new OverlayIntItem("qty", this, -2, true, false, 12, 12, "I;");
			add(qty);
			// id is the key, so gets and positioning go by it, not by the order in which records
			// were added.
			keyItem(id);
		}

		public JavartFile createFile(Program program, Properties properties) throws JavartException {
			return createIndexedFile(program, properties);
		}
	}

	/** Generated-style statements: each I/O is followed by the soft error check. */
	public static abstract class PartProgram extends Program {
		private static final long serialVersionUID = 70L;
		public PartRecord part;
		public List<String> log = new ArrayList<String>();

		public PartProgram(RunUnit ru) throws JavartException {
			super("test.PartProgram", "PartProgram", ru, false, true);
			part = new PartRecord("part", this);
		}

		void add(String id, String name, int qty) throws JavartException {
			part.id.setValue(id);
			part.name.setValue(name);
			part.qty.setValue(qty);
			part.add(this);
			if (part.hasError())
				part.handleSoftIoError(this, false, "ADD");
		}

		void get(String id) throws JavartException {
			part.id.setValue(id);
			part.get(this);
			if (part.hasError())
				part.handleSoftIoError(this, false, "GET");
			log();
		}

		void getNext() throws JavartException {
			part.getNext(this);
			if (part.hasError())
				part.handleSoftIoError(this, false, "GET NEXT");
			log();
		}

		void getPrevious() throws JavartException {
			part.getPrevious(this);
			if (part.hasError())
				part.handleSoftIoError(this, false, "GET PREVIOUS");
			log();
		}

		void log() throws JavartException {
			// A status of zero means a record was read; any other status is logged by name in its
			// place.
			if (part.ioStatus() != 0)
				log.add(FileRecord.errorName(part.ioStatus()));
			else
				log.add(part.id.getValueAsString() + "=" + part.name.getValueAsString().trim() + ":"
						+ part.qty.getValue());
		}
	}

	private RunUnit runUnit(String dataSet) throws Exception {
		Properties props = new Properties();
		props.setProperty("vgj.ra.parts.fileType", "vsam");
		// Properties.store escapes these backslashes on write, so the loaded system name is
		// ZOS:\\localhost:2006\ followed by the data set.
		props.setProperty("vgj.ra.parts.systemName", "ZOS:\\\\localhost:2006\\" + dataSet);
		File file = tmp.newFile("vsam.properties");
		FileOutputStream out = new FileOutputStream(file);
		props.store(out, null);
		out.close();
		return new RunUnit(new StartupInfo("test.PartProgram", file.getPath(), false));
	}

	private List<String> run(String dataSet, PartProgramBody body) throws Exception {
		RunUnit ru = runUnit(dataSet);
		// The body becomes the program's _start, so it runs inside startWrapped and its I/O
		// belongs to this run unit.
		PartProgram program = new PartProgram(ru) {
			private static final long serialVersionUID = 70L;

			public void _start() throws Exception {
				body.run(this);
			}
		};
		try {
			ru.startWrapped(program);
		} finally {
			ru.endRunUnit(program);
		}
		return program.log;
	}

	interface PartProgramBody {
		void run(PartProgram p) throws Exception;
	}

	@Test
	public void keyedAddGetNextReplaceDelete() throws Exception {
		List<String> log = run("PARTS.KSDS", p -> {
			p.add("P300", "bolt", 30);
			p.add("P100", "nut", 10);
			p.add("P200", "screw", 20);
			// Records went in as P300, P100, P200, yet reads follow the key: P200, then P300, then
			// end of file, after which a backward read gives P200.
			p.get("P200");
			p.getNext();
			p.getNext();
			p.getPrevious();
			p.part.id.setValue("P100");
			p.part.getForUpdate(p);
			p.part.qty.setValue(11);
			// Replace writes qty 11 back to the record just read for update, as the next get of
			// P100 shows.
			p.part.replace(p);
			p.get("P100");
			p.part.id.setValue("P200");
			p.part.getForUpdate(p);
			p.part.delete(p);
			// P200 was deleted, so this get logs noRecordFound.
			p.get("P200");
			p.part.id.setValue("P000");
			// Positioning at P000, which comes before every key, makes the next reads give P100,
			// then P300, then end of file.
			p.part.setPosition(p, true);
			p.getNext();
			p.getNext();
			p.getNext();
		});
		assertEquals("[P200=screw:20, P300=bolt:30, endOfFile, P200=screw:20, P100=nut:11, noRecordFound,"
				+ " P100=nut:11, P300=bolt:30, endOfFile]", log.toString());
	}

	@Test
	public void backwardReadPastTheStartEndsTheFile() throws Exception {
		List<String> log = run("PARTS.BACK", p -> {
			p.add("P100", "nut", 10);
			p.add("P300", "bolt", 30);
			p.part.id.setValue("P250");
			// From P250, reading backward gives P100, the record before it; each further backward
			// read logs endOfFile.
			p.part.setPosition(p, false);
			p.getPrevious();
			p.getPrevious();
			p.getPrevious();
		});
		assertEquals("[P100=nut:10, endOfFile, endOfFile]", log.toString());
	}

	@Test
	public void duplicateKeyThrows() throws Exception {
		List<String> log = run("PARTS.DUP", p -> {
			p.add("P100", "nut", 10);
			try {
				// The second add of key P100 throws; the catch logs the duplicate status, and the
				// following get shows the first record unchanged.
				p.add("P100", "other", 1);
				p.log.add("no error");
			} catch (FileIOException_Ex ex) {
				p.log.add(FileRecord.errorName(p.part.ioStatus()));
			}
			p.get("P100");
		});
		assertEquals("[duplicate, P100=nut:10]", log.toString());
	}
}
