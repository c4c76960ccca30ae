/*
 * Runs a program in the generated style against a relative file, one addressed by record number
 * and configured as VSAM through a properties file, and checks the program's log. SlotProgram adds
 * three records out of number order, reads them all in sequence with getNext, then reads one
 * record by number and one empty slot. The shared IntValue slotNo is the key for every add and
 * get, and getNext writes back the number of each record it reads. The test writes the properties,
 * starts the run unit on the program and compares the log with the expected sequence.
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
import com.ibm.javart.IntItem;
import com.ibm.javart.IntValue;
import com.ibm.javart.JavartException;
import com.ibm.javart.OverlayCharItem;
import com.ibm.javart.resources.Program;
import com.ibm.javart.resources.RunUnit;
import com.ibm.javart.resources.StartupInfo;

public class VsamRelativeFileTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** A relative record as generated: slot char(6), found by the record number item slotNo. */
	public static class SlotRecord extends FileRecord {
		private static final long serialVersionUID = 70L;
		public CharValue slot;

		public SlotRecord(String ezeName, Program ezeProgram, IntValue slotNo) throws JavartException {
			// The file name "slots" is what the test's properties keys vgj.ra.slots.* refer to,
			// and the record is typed as relative.
			super(ezeName, null, 6, 6, "slots", 0, 0, FileRecord.TYPE_RELATIVE);
			this.ezeProgram = ezeProgram;
			slot = new OverlayCharItem("slot", this, -2, 6, true, true, false, 0, 0, "C6;");
			add(slot);
			// Binds slotNo as the record number, so add and get address the slot it holds, and
			// getNext stores the number of the record it read into it.
			recordNumItem(slotNo);
		}

		public JavartFile createFile(Program program, Properties properties) throws JavartException {
			return createRelativeFile(program, properties);
		}
	}

	public static class SlotProgram extends Program {
		private static final long serialVersionUID = 70L;
		public IntValue slotNo = new IntItem("slotNo", -2, "I;");
		public SlotRecord rec;
		public List<String> log = new ArrayList<String>();

		public SlotProgram(RunUnit ru) throws JavartException {
			super("test.SlotProgram", "SlotProgram", ru, false, true);
			rec = new SlotRecord("rec", this, slotNo);
		}

		public void _start() throws Exception {
			put(70000, "70000");
			put(5, "five");
			put(40000, "40000");
			// Reset before the sequential pass; the expected log starts at 5, the lowest number
			// added, not at 70000, the first record added.
			slotNo.setValue(0);
			while (true) {
				rec.getNext(this);
				// The pass stops at the first error status; after the last record this is
				// endOfFile, which is logged as the pass's final entry.
				if (rec.hasError()) {
					log.add(FileRecord.errorName(rec.ioStatus()));
					break;
				}
				log.add(slotNo.getValue() + ":" + rec.slot.getValueAsString().trim());
			}
			slotNo.setValue(70000);
			rec.get(this);
			log.add(rec.slot.getValueAsString().trim());
			// Slot 2 was never added, so this direct get fails with noRecordFound instead of
			// reading a record.
			slotNo.setValue(2);
			rec.get(this);
			log.add(FileRecord.errorName(rec.ioStatus()));
		}

		void put(int number, String text) throws JavartException {
			slotNo.setValue(number);
			rec.slot.setValue(text);
			rec.add(this);
		}
	}

	@Test
	public void numberedAddGetAndGetNext() throws Exception {
		Properties props = new Properties();
		props.setProperty("vgj.ra.slots.fileType", "vsam");
		props.setProperty("vgj.ra.slots.systemName", "ZOS:\\\\localhost\\SLOTS.RRDS");
		File file = tmp.newFile("rrds.properties");
		FileOutputStream out = new FileOutputStream(file);
		props.store(out, null);
		out.close();
		// The run unit reads the file settings from the properties file written above.
		RunUnit ru = new RunUnit(new StartupInfo("test.SlotProgram", file.getPath(), false));
		SlotProgram program = new SlotProgram(ru);
		try {
			ru.startWrapped(program);
		} finally {
			// endRunUnit runs in finally, so the run unit is ended even when _start throws.
			ru.endRunUnit(program);
		}
		assertEquals("[5:five, 40000:40000, 70000:70000, endOfFile, 70000, noRecordFound]", program.log.toString());
	}
}
