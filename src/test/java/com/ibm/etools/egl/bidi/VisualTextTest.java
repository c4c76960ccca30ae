/*
 * Checks the bidi text widgets in a real SWT shell: text set on a VisualText is stored reversed
 * where it runs right to left yet read back in logical order, multi-line offsets and selections
 * hold, and a right-to-left cell editor shows its value mirrored after control marks.
 */
package com.ibm.etools.egl.bidi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;

/**
 * The bidi text widgets on SWT: they keep their text in visual order, shown as stored under a
 * direction override, and give the program the logical text (the reordering is the bidi
 * engine's, here java.text.Bidi).
 */
public class VisualTextTest {
	/**
	 * SHALOM_VISUAL holds the same four characters as SHALOM in reverse order, the form expected
	 * in the widget's buffer.
	 */
	private static final String SHALOM = "\u05e9\u05dc\u05d5\u05dd";
	private static final String SHALOM_VISUAL = "\u05dd\u05d5\u05dc\u05e9";

	private Display display;
	private Shell shell;

	/** Shows the text the widget holds, past its leading direction marker. */
	static class Probe extends VisualText {
		Probe(Composite parent, int style) {
			super(parent, style);
		}

		/**
		 * Exposes the stored buffer so tests can compare it with what getText returns.
		 */
		String buffer() {
			return getTextBuffer();
		}
	}

	@Before
	public void setUp() {
		// Skips, rather than fails, each test where no X display exists; tearDown still runs then,
		// hence its null checks.
		Assume.assumeTrue("SWT needs an X display (DISPLAY)", System.getenv("DISPLAY") != null);
		// Reuses the thread's display when one exists, as SWT lets a thread have only one.
		display = Display.getCurrent() != null ? Display.getCurrent() : new Display();
		shell = new Shell(display);
	}

	@After
	public void tearDown() {
		if (shell != null)
			shell.dispose();
		if (display != null)
			display.dispose();
	}

	@Test
	public void visualTextHoldsVisualOrderAndGivesBackTheLogicalText() {
		Probe text = new Probe(shell, SWT.SINGLE | SWT.LEFT_TO_RIGHT);
		assertTrue(text.isInVisualMode());
		text.setText("name: " + SHALOM + " (x)");
		// Only the right-to-left run is reversed; the Latin text and the parentheses stay in
		// place.
		assertEquals("name: " + SHALOM_VISUAL + " (x)", text.buffer());
		assertEquals("name: " + SHALOM + " (x)", text.getText());
	}

	@Test
	public void multiLineVisualTextCountsTwoCharactersForEachLineMarker() {
		Probe text = new Probe(shell, SWT.MULTI | SWT.LEFT_TO_RIGHT);
		text.setText("abcd\nefgh");
		assertEquals("ef", text.getText(5, 7));
		text.setSelection(5, 7);
		assertEquals(new Point(5, 7), text.getSelection());
		assertEquals("ef", text.getSelectionText());
		text.setSelection(0, 3);
		assertEquals(3, text.getSelectionCount());
	}

	@Test
	public void multiLineTextKeepsItsBlankLinesWhenTurnedRightToLeft() {
		Probe text = new Probe(shell, SWT.MULTI | SWT.LEFT_TO_RIGHT);
		text.setText("ab\n\ncd\n");
		text.setVisualOrientation(SWT.RIGHT_TO_LEFT);
		// Each line is reversed on its own, and the blank line and the trailing break survive.
		assertEquals("ba\n\ndc\n", text.buffer());
	}

	@Test
	public void cellEditorShowsRightToLeftValuesMirroredUnderAnOverride() {
		VisualTextCellEditor editor = new VisualTextCellEditor(shell, SWT.RIGHT_TO_LEFT);
		editor.activate();
		editor.setValue("a (b)");
		Text control = (Text) editor.getControl();
		// a right-to-left mark and the override, then the characters as they show
		assertEquals("\u200F\u202Ea )b(", control.getText());
		assertEquals("a (b)", editor.getValue());
	}

	@Test
	public void cellEditorOnTopKeepsItsRightToLeftStyle() {
		// Same check as above with one more style bit set, which must not drop the right-to-left
		// style.
		VisualTextCellEditor editor = new VisualTextCellEditor(shell, SWT.RIGHT_TO_LEFT | 0x80000000);
		editor.activate();
		editor.setValue("a (b)");
		assertEquals("\u200F\u202Ea )b(", ((Text) editor.getControl()).getText());
	}
}
