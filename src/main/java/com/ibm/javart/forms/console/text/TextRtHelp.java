package com.ibm.javart.forms.console.text;

import com.ibm.javart.JavartException;
import com.ibm.javart.forms.common.Utility;
import com.ibm.javart.forms.console.ConsoleEmulator;
import com.ibm.javart.forms.console.RtHelp;
import com.ibm.javart.forms.console.RtMenuItem;
import com.ibm.javart.resources.LocalizedText;

import egl.ui.console.ConsoleLib_Lib;
import egl.ui.console.EzeMenu;
import egl.ui.console.EzeMenuItem;
import egl.ui.console.EzeWindow;
import egl.ui.console.OpenuiOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Help on a character display: a bordered window over the screen that shows the help text a
 * page at a time, with a menu to scroll to the next page or to resume.
 */
public class TextRtHelp extends RtHelp {
	private static final long serialVersionUID = 70L;

	/** The first window line of the text; the menu takes lines 1 and 2. */
	private static final int TEXT_LINE = 3;

	private List lines;
	private int firstLine = 0;
	private String endMessage = null;

	public TextRtHelp(ConsoleEmulator emulator, String helpText) {
		super(emulator, helpText);
	}

	/** The help text cut into lines no wider than the window. */
	private static List wrap(String text, int width) {
		ArrayList ret = new ArrayList();
		// The limit of -1 keeps trailing empty strings, so blank lines stay, even at the end. Null
		// text gives one empty line. Both "\n" and "\r\n" end a line.
		String[] paras = (text == null ? "" : text).split("\r?\n", -1);
		for (int ii = 0; ii < paras.length; ii++) {
			String para = paras[ii];
			while (para.length() > width) {
				// Breaks at the last blank at or before index width. For width 10, "hello big
				// world" gives "hello big" and then "world".
				int cut = para.lastIndexOf(' ', width);
				// With no blank, or a blank only at index 0, the cut is forced to width; a cut at
				// 0 would leave para unchanged and never end the loop.
				if (cut <= 0)
					cut = width;
				ret.add(para.substring(0, cut));
				// One blank at the break is dropped so the next line does not start with it.
				para = para.substring(cut).replaceFirst("^ ", "");
			}
			ret.add(para);
		}
		return ret;
	}

	public void execute() throws JavartException {
		ConsoleLib_Lib lib = getConsoleLib();
		LocalizedText msgs = getApp()._runUnit().getLocalizedText();
		int rows = emulator.getRows() - 2;
		// The window is two cells smaller each way than the screen and is placed at row 2, column
		// 2, so a one-cell frame is left around it.
		int cols = emulator.getCols() - 2;
		// There must be at least one text line below the menu lines (four rows) and 20 columns.
		if (rows < TEXT_LINE + 1 || cols < 20)
			Utility.shutdown("EGL1216E", null);

		final EzeWindow win = lib.newWindow(HELP_WINDOW_NAME, rows, cols, 2, 2, true, rows, TEXT_LINE, 2, 1, 1,
				"DEFAULTCOLOR", "NOHIGHLIGHT", "NORMALINTENSITY");
		win.setHasCommentLine(false);
		lib.openWindow(getApp(), win);
		lines = wrap(helpText, cols);
		endMessage = msgs.getMessage("EGL1255I");
		// The text uses window lines TEXT_LINE to rows. A 24-row screen gives rows 22 and a page
		// of 20 lines.
		final int pageSize = rows - TEXT_LINE + 1;
		showPage(win, pageSize);

		EzeMenu menu = new EzeMenu("helpMenu", null);
		menu.setLabelText(msgs.getMessage("EGL1251I"));
		EzeMenuItem scroll = new EzeMenuItem(SCROLL_NAME, null);
		scroll.setItemName(SCROLL_NAME);
		scroll.setLabelText(msgs.getMessage("EGL1254I"));
		scroll.setCommentText(msgs.getMessage("EGL1256I"));
		menu.addItem(scroll);
		EzeMenuItem resume = new EzeMenuItem(RESUME_NAME, null);
		resume.setItemName(RESUME_NAME);
		resume.setLabelText(msgs.getMessage("EGL1252I"));
		resume.setCommentText(msgs.getMessage("EGL1253I"));
		menu.addItem(resume);

		TextRtMenu helpmenu = new TextRtMenu(emulator, menu, new OpenuiOptions()) {
			private static final long serialVersionUID = 70L;

			public void executeItem(RtMenuItem item) throws JavartException {
				// Resume, and RETURN on the last page (as its end message says), go back
				if (item.getMenuItemName().equalsIgnoreCase(RESUME_NAME) || firstLine + pageSize >= lines.size()) {
					stopRunning();
					return;
				}
				// The page only advances when more lines follow, because the last page leaves
				// through the branch above.
				firstLine = firstLine + pageSize;
				showPage(win, pageSize);
				display();
			}
		};
		helpmenu.setWindow(win);
		try {
			helpmenu.startRunning();
		} finally {
			// The window is destroyed even when the menu throws.
			destroyWindow();
		}
	}

	/**
	 * Shows the page that starts at firstLine; on the last page the end message follows the
	 * text when there is room for it.
	 */
	private void showPage(EzeWindow win, int pageSize) throws JavartException {
		// The text lines are cleared first, so a short last page shows none of the page before it.
		win.clearLines(TEXT_LINE, pageSize, true);
		int shown = 0;
		for (int ii = 0; ii < pageSize && firstLine + ii < lines.size(); ii++) {
			String line = (String) lines.get(firstLine + ii);
			// Empty lines are not drawn, since they are already cleared, but they still count as
			// shown.
			if (line.length() > 0)
				win.displayStringAt(TEXT_LINE + ii, 1, line);
			shown++;
		}
		// The end message appears only on the last page and only if a line is left; a last page
		// that fills every line shows none.
		if (endMessage != null && firstLine + pageSize >= lines.size() && shown < pageSize)
			win.displayStringAt(TEXT_LINE + shown, 1, endMessage);
	}
}
