package com.ibm.javart.forms.tui;

import com.ibm.javart.JavartException;
import com.ibm.javart.resources.Program;
import com.ibm.javart.resources.RecoverableResource;
import com.ibm.javart.resources.RunUnit;
import com.ibm.javart.util.JavartUtil;

import egl.ui.text.PrintForm;

import java.awt.Dimension;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * The print job the print forms of a run unit go to. The forms are placed on pages (fixed forms
 * at their rows, floating forms below the previous one); a page that a form does not fit on is
 * written out and a new page begins. Pages are written as text lines, each page ended by a
 * form feed, to the file the printer association names (ConverseVar.printerAssociation), or to
 * the standard output when it names none.
 */
public class Tui3270PrintJob implements RecoverableResource, Serializable {
	private static final long serialVersionUID = 70L;

	/**
	 * There is one open job per JVM. close clears it only when it is still this job.
	 */
	private static Tui3270PrintJob current = null;

	private final Program program;
	private final String destination;
	private transient PrintWriter out;
	private Tui3270PrintEmulator page = null;
	private int nextFreeRow = 1;
	private boolean pageHasText = false;

	private Tui3270PrintJob(Program program) throws JavartException {
		this.program = program;
		// When there is no ConverseVar, or no association, the pages go to standard output.
		String assoc = program.egl__ui__text__ConverseVar == null ? ""
				: program.egl__ui__text__ConverseVar.printerAssociation.getValueAsString();
		this.destination = assoc == null ? "" : assoc.trim();
		try {
			if (destination.length() == 0)
				out = new PrintWriter(new OutputStreamWriter(System.out), true);
			else
				out = new PrintWriter(new OutputStreamWriter(new FileOutputStream(destination), "UTF-8"));
		} catch (IOException e) {
			JavartUtil.throwRuntimeException("EGL1450E",
					JavartUtil.errorMessage(program, "EGL1450E", new Object[] { destination }), program);
		}
	}

	/** The open print job, made for the program when there is none. */
	public static Tui3270PrintJob getCurrentPrintJob(Program program) throws JavartException {
		// The job is registered with the run unit only when it is made, so exit closes it once the
		// run unit ends.
		if (current == null) {
			current = new Tui3270PrintJob(program);
			program._runUnit().setTuiPrintingActive(true);
			program._runUnit().registerResource(current);
		}
		return current;
	}

	/** The open print job, or null. */
	public static Tui3270PrintJob getCurrentPrintJob() {
		return current;
	}

	/** The page size of the form: its first device size, 255 by 132 for the usual print forms. */
	private static Dimension pageSize(PrintForm form) {
		ArrayList sizes = form.getDeviceSizes();
		if (sizes == null || sizes.isEmpty())
			return new Dimension(132, 255);
		return (Dimension) sizes.get(0);
	}

	/** Places the form on the page, beginning a new page when it does not fit. */
	public void printForm(PrintForm form) throws JavartException {
		Dimension size = pageSize(form);
		if (page == null) {
			page = new Tui3270PrintEmulator(program, size.height, size.width);
			nextFreeRow = 1;
		}
		// A form that reports no rows still takes one row.
		int rows = Math.max(1, form.getNumRows());
		int row = form.isFloating() || form.getRow() < 1 ? nextFreeRow : form.getRow();
		// A new page begins when a fixed form starts above a row already used, or when the form
		// runs past the last row. For example, with 255 rows, next free row 250 and a form of 10
		// rows, 250 + 9 = 259 > 255. A form taller than a page is still placed on the new page.
		if (row < nextFreeRow || row + rows - 1 > page.getRows()) {
			eject();
			page = new Tui3270PrintEmulator(program, size.height, size.width);
			row = form.isFloating() || form.getRow() < 1 ? 1 : form.getRow();
		}
		int col = form.getCol() < 1 ? 1 : form.getCol();
		page.showForm(form, row, col);
		// The next floating form begins just below this form's last row.
		nextFreeRow = row + rows;
		pageHasText = true;
	}

	/** Writes the page out, ended by a form feed, and begins a new one. */
	public void eject() {
		// A page with nothing shown on it is not written, so repeated ejects add no blank pages.
		if (page != null && pageHasText) {
			String[] lines = page.getPageLines();
			for (int ii = 0; ii < lines.length; ii++)
				out.println(lines[ii]);
			out.print('\f');
			out.flush();
		}
		if (page != null)
			page = new Tui3270PrintEmulator(program, page.getRows(), page.getCols());
		nextFreeRow = 1;
		pageHasText = false;
	}

	/** Ends the job: its last page is written and its file closed. */
	public void close() {
		eject();
		// Standard output is only flushed and never closed.
		if (destination.length() > 0)
			out.close();
		else
			out.flush();
		if (current == this)
			current = null;
		program._runUnit().setTuiPrintingActive(false);
		program._runUnit().unregisterResource(this);
	}

	/**
	 * Printing takes no part in commit or rollback: pages already written stay written.
	 */
	public void commit(RunUnit ru) {
	}

	public void rollback(RunUnit ru) {
	}

	public void transferCleanup(RunUnit ru, boolean toTransaction) {
	}

	/** The run unit ends: the job's last page is written. */
	public void exit(RunUnit ru) {
		close();
	}

	/** Ends the page of the open print job, if any. */
	public static void ejectPage() {
		if (current != null)
			current.eject();
	}

	/** Ends the open print job, if any. */
	public static void closeAll() {
		if (current != null)
			current.close();
	}
}
