package com.ibm.javart.forms.tui;

import static org.junit.Assert.assertEquals;

import com.ibm.javart.JavartException;
import com.ibm.javart.operations.Assign;
import com.ibm.javart.resources.Program;
import com.ibm.javart.resources.RunUnit;
import com.ibm.javart.resources.StartupInfo;

import egl.ui.text.ConverseLib_Lib;
import egl.ui.text.TuiFormGroup;

import example.TextFormDemo;

import java.io.File;
import java.io.FileWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Print forms written to the file of the printer association: forms placed one below the
 * other on a page, a page ejected by ConverseLib.pageEject, the last page written at close.
 */
public class Tui3270PrintJobTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Prints two receipts on one page, then one on the next. */
	public static class Receipts extends Program {
		private static final long serialVersionUID = 70L;

		public TextFormDemo.Receipt receipt;

		public Receipts(RunUnit ru) throws JavartException {
			super("Receipts", "Receipts", ru, false, true);
			receipt = new TextFormDemo.Receipt(this);
		}

		/**
		 * Two receipts go on page 1, then the page is ejected, then one receipt goes on page 2.
		 */
		public void _start() throws Exception {
			print("ada", 3, "7.50");
			print("grace", 12, "30.00");
			ConverseLib_Lib.pageEject(this);
			print("alan", 1, "2.50");
			// Without close the last page is never written, and the expected text ends in the form
			// feed that close writes.
			receipt.close();
		}

		void print(String customer, int quantity, String total) throws Exception {
			Assign.run(this, receipt.customer, customer);
			Assign.run(this, receipt.quantity, quantity);
			Assign.run(this, receipt.total, new java.math.BigDecimal(total));
			receipt.print();
		}
	}

	/** One receipt, printed with the forms of the given form group. */
	public static class BidiReceipt extends Receipts {
		private static final long serialVersionUID = 70L;

		public BidiReceipt(RunUnit ru, Class<?> group) throws JavartException {
			super(ru);
			// The group is set before anything is printed, so every receipt uses that group's bidi
			// settings.
			receipt.setFormGroupClassName(group.getName());
		}

		public void _start() throws Exception {
			// Hebrew letters are followed by Latin text, so any reordering would show in the
			// printed line.
			print("\u05d0\u05d1\u05d2 ab", 1, "2.50");
			receipt.close();
		}
	}

	/** A form group whose forms take visual bidi input. */
	public static class VisualForms extends TuiFormGroup {
		private static final long serialVersionUID = 70L;

		public VisualForms() {
			super("VisualForms");
			setBidiInput(true, false);
		}
	}

	/**
	 * Runs Receipts, or BidiReceipt with the given form group, with a printer association to a
	 * file, and gives what was printed.
	 */
	private String print(Class<?> group) throws Exception {
		// Each group gets its own file name, so a run never reads output left by another run.
		File out = new File(tmp.getRoot(), (group == null ? "printer" : group.getSimpleName()) + ".txt");
		File props = tmp.newFile();
		try (FileWriter w = new FileWriter(props)) {
			// Backslashes are escape characters in a properties file, so a Windows path is written
			// with forward slashes.
			w.write("vgj.ra.printer.systemName=" + out.getAbsolutePath().replace("\\", "/") + "\n");
		}
		RunUnit ru = new RunUnit(new StartupInfo("Receipts", props.getAbsolutePath(), false));
		Receipts program = group == null ? new Receipts(ru) : new BidiReceipt(ru, group);
		try {
			ru.startWrapped(program);
		} finally {
			// The run unit is ended even when the program throws.
			ru.endRunUnit(program);
		}
		return new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8);
	}

	@Test
	public void printFormsToFile() throws Exception {
		String text = print(null);
		String nl = System.lineSeparator();
		// Forms on one page are separated by a blank line, and every page ends with a form feed.
		assertEquals("RECEIPT" + nl
				+ "ada                      3 x         7.50" + nl + nl
				+ "RECEIPT" + nl
				+ "grace                   12 x        30.00" + nl
				+ "\f"
				+ "RECEIPT" + nl
				+ "alan                     1 x         2.50" + nl
				+ "\f", text);
	}

	@Test
	public void formsFollowTheBidiSettingsOfTheirFormGroup() throws Exception {
		// visual bidi input prints in the order it has; logical text is reordered for display
		String nl = System.lineSeparator();
		// The Hebrew stays ahead of "ab", exactly as it was assigned.
		assertEquals("RECEIPT" + nl + "\u05d0\u05d1\u05d2 ab                   1 x         2.50" + nl + "\f",
				print(VisualForms.class));
	}
}
