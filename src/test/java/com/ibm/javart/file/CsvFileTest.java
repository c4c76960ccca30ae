/*
 * Runs a generated-style program against a CSV file. The program adds three stock records, closes
 * the file, then reads them back with get next until an error status, logging each record and
 * finally the error name. The test binds the logical file "stock" to a temporary path through a
 * properties file that the run unit loads. It checks both the log and the exact bytes written,
 * including quoting and an empty null field.
 */
package com.ibm.javart.file;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.ibm.javart.CharItem;
import com.ibm.javart.CharValue;
import com.ibm.javart.IntItem;
import com.ibm.javart.IntValue;
import com.ibm.javart.JavartException;
import com.ibm.javart.StringItem;
import com.ibm.javart.StringValue;
import com.ibm.javart.operations.Assign;
import com.ibm.javart.ref.Null;
import com.ibm.javart.resources.Program;
import com.ibm.javart.resources.RunUnit;
import com.ibm.javart.resources.StartupInfo;

public class CsvFileTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** A CSV record as generated: code char(4), description string, count int (nullable). */
	public static class StockRecord extends FlexibleFileRecord {
		private static final long serialVersionUID = 70L;
		public CharValue code;
		public StringValue description;
		public IntValue count;

		public StockRecord(String ezeName, Program ezeProgram) {
			// The logical file name "stock" is the key that the vgj.ra.stock properties in the
			// test refer to.
			super(ezeName, null, -2, "stock", FileRecord.TYPE_CSV);
			this.ezeProgram = ezeProgram;
			code = new CharItem("code", -2, 4, true, "C4;");
			add(code);
			description = new StringItem("description", -2, "S;");
			add(description);
			// The "?I;" count is the nullable field; _start reads a null status of -1 as null.
			count = new IntItem("count", 0, "?I;");
			add(count);
		}
	}

	public static class StockProgram extends Program {
		private static final long serialVersionUID = 70L;
		public StockRecord stock;
		public List<String> log = new ArrayList<String>();

		public StockProgram(RunUnit ru) throws JavartException {
			super("test.StockProgram", "StockProgram", ru, false, true);
			stock = new StockRecord("stock", this);
		}

		public void _start() throws Exception {
			add("A1", "plain", 3);
			add("B2", "with, comma and \"quotes\"", 12);
			add("C3", "", null);
			// Closing after the adds lets the following get next start reading the file from its
			// first record.
			stock.close(this);
			while (true) {
				stock.getNext(this);
				if (stock.hasError()) {
					// Lets the soft error check see the end-of-file status before the loop stops,
					// so the status name is the last entry logged.
					stock.handleSoftIoError(this, false, "GET NEXT");
					log.add(FileRecord.errorName(stock.ioStatus()));
					break;
				}
				log.add(stock.code.getValueAsString() + "|" + stock.description.getValue() + "|"
						+ (stock.count.getNullStatus() == -1 ? "null" : stock.count.getValue()));
			}
		}

		void add(String code, String description, Integer count) throws JavartException {
			stock.code.setValue(code);
			stock.description.setValue(description);
			// A null count is assigned as Null.NULL, so the item's null status is set instead of a
			// number being stored; C3's count is therefore written as an empty field.
			Assign.run(this, stock.count, count == null ? Null.NULL : count);
			stock.add(this);
		}
	}

	@Test
	public void writesAndReadsBack() throws Exception {
		File data = new File(tmp.getRoot(), "stock.csv");
		Properties props = new Properties();
		props.setProperty("vgj.ra.stock.fileType", "seqws");
		props.setProperty("vgj.ra.stock.systemName", data.getPath());
		File file = tmp.newFile("csv.properties");
		FileOutputStream out = new FileOutputStream(file);
		props.store(out, null);
		out.close();
		RunUnit ru = new RunUnit(new StartupInfo("test.StockProgram", file.getPath(), false));
		StockProgram program = new StockProgram(ru);
		try {
			ru.startWrapped(program);
		} finally {
			ru.endRunUnit(program);
		}
		// code is char(4), so A1 reads back padded as "A1  ".
		assertEquals("[A1  |plain|3, B2  |with, comma and \"quotes\"|12, C3  ||null, endOfFile]", program.log.toString());
		// A field holding a comma is quoted, with its inner quotes doubled; line separators are
		// normalised so the check holds on any platform.
		assertEquals("A1,plain,3\nB2,\"with, comma and \"\"quotes\"\"\",12\nC3,,\n",
				new String(Files.readAllBytes(data.toPath())).replace(System.lineSeparator(), "\n"));
	}
}
