package com.ibm.etools.egl.bidi;

import com.ibm.etools.egl.bidi.engine.BidiFlag;
import com.ibm.etools.egl.bidi.engine.BidiFlagSet;
import com.ibm.etools.egl.bidi.engine.BidiShape;
import com.ibm.etools.egl.bidi.engine.BidiText;
import com.ibm.etools.egl.bidi.engine.BidiTransform;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.regex.Pattern;

import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.internal.BidiUtil;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Text;

/**
 * Text control that keeps its content in visual order, with a leading
 * direction marker on each line.
 */
public class VisualText extends Text
{
	protected static final String LRO = "\u202D\u200E";
	protected static final String RLO = "\u202E\u200F";
	public static final String LRM = "\u200E";
	public static final String RLM = "\u200F";
	/**
	 * MARKER_LENGTH is 2. In visual mode each line of the raw buffer begins with one marker, so
	 * raw offsets run ahead of user offsets by 2 per line up to that point.
	 */
	protected static final int MARKER_LENGTH = LRO.length();

	private ModifyListener modifyListener;
	private KeyAdapter keyListener;
	private MouseAdapter mouseListener;
	private FocusAdapter focusListener;

	private int textLength;

	private boolean pushOn;

	private boolean autoPushOn = false;
	private boolean isFieldReversed;
	private boolean hindiOn = false;

	private int pushStart = -1;
	private int pushEnd = -1;
	private int pushCaret = -1;

	private int PUSH_ON = 1;
	private int PUSH_OFF = -1;
	private int PUSH_CONT = 0;

	private boolean wasModified = false;

	private boolean preventFieldReverse = false;

	private static boolean isGTK = SWT.getPlatform().equalsIgnoreCase("gtk");

	private boolean hindiGTK = false;

	private int codePage = 420;
	private boolean isOverWriteMode = false;
	private static int time = 0;
	private int internalStyle;
	private boolean shapeNeeded = false;
	private boolean isSL = true;

	private static final int GWL_EXSTYLE = -20;
	private static final int WS_EX_RTLREADING = 0x00002000;
	private static final int WS_EX_RIGHT = 0x00001000;

	private static final int GTK_TEXT_DIR_LTR = 1;
	private static final int GTK_TEXT_DIR_RTL = 2;

	private static final String LINE_BREAK = System.getProperty("line.separator");
	private static final int LINE_BREAK_LENGTH = LINE_BREAK.length();
	private static final String LF = "\n";
	private static final char CR = '\r';

	/**
	* Hot keys: key code, state mask and menu text
	*/

	private static int KEY_CODE_PUSH = SWT.KEYPAD_4;
	private static int KEY_CODE_FIELDREVERSE = SWT.NUM_LOCK;
	private static int KEY_CODE_ENDPUSH = SWT.KEYPAD_6;
	private static int KEY_CODE_AUTOPUSH = SWT.KEYPAD_DIVIDE;
	private static int KEY_CODE_HINDI = SWT.KEYPAD_MULTIPLY;

	private static int STATE_MASK_HINDI = SWT.ALT;
	private static int STATE_MASK_AUTOPUSH = SWT.ALT;
	private static int STATE_MASK_ENDPUSH = SWT.ALT;
	private static int STATE_MASK_FIELDREVERSE = SWT.ALT;
	private static int STATE_MASK_PUSH = SWT.ALT;

	private static String MENU_TEXT_AUTOPUSH = "'Alt+Numpad /'";
	private static String MENU_TEXT_PUSH_ON = "'Alt+Numpad 4'";
	private static String MENU_TEXT_PUSH_OFF = "'Alt+Numpad 6'";
	private static String MENU_TEXT_HINDI = "'Alt+Numpad *'";
	private static String MENU_TEXT_FIELDREVERSE = "'Alt+Numpad Numlock'";
	private static boolean isBiDiLayer = false;

	public static BidiFlagSet flagsVis = new BidiFlagSet(
		BidiFlag.TYPE_VISUAL,
		BidiFlag.ORIENTATION_LTR,
		BidiFlag.SWAP_NO,
		BidiFlag.TEXT_SHAPED,
		BidiFlag.NUMERALS_NOMINAL);

	public static BidiFlagSet flagsLog = new BidiFlagSet(
		BidiFlag.TYPE_IMPLICIT,
		BidiFlag.ORIENTATION_LTR,
		BidiFlag.SWAP_YES,
		BidiFlag.TEXT_NOMINAL,
		BidiFlag.NUMERALS_NOMINAL);

	public static BidiFlagSet flagsShapedLog = new BidiFlagSet(
		BidiFlag.TYPE_IMPLICIT,
		BidiFlag.ORIENTATION_LTR,
		BidiFlag.SWAP_YES,
		BidiFlag.TEXT_SHAPED,
		BidiFlag.NUMERALS_NOMINAL);

	private static Class osClass = null;
/**
 * Creates a VisualText object.
 */
public VisualText(Composite parent, int style)
{
	super(parent, style | getAlign(style));

	// Without a direction bit internalStyle stays 0. Every override then falls through to plain
	// Text behaviour and no listeners are attached.
	if ((style & (SWT.RIGHT_TO_LEFT | SWT.LEFT_TO_RIGHT)) == 0) //  if it's not BiDi, do nothing, but superCreate an object
	{
		internalStyle = 0;
		return;
	}

	if (!isGTK)
	{
		KEY_CODE_PUSH = SWT.NUM_LOCK;
		KEY_CODE_ENDPUSH = SWT.KEYPAD_DIVIDE;
		STATE_MASK_ENDPUSH = SWT.SHIFT;
		STATE_MASK_PUSH = SWT.SHIFT;
		MENU_TEXT_PUSH_ON = "'Shift+Numpad Numlock'";
		MENU_TEXT_PUSH_OFF = "'Shift+Numpad /'";
	}
	boolean isRTL = (style & SWT.RIGHT_TO_LEFT) != 0;

	// internalStyle must be set before initializeControl. The context menu it builds reads
	// getStyle() and isInVisualMode(), which only reflect visual mode once setStyle has stored
	// internalStyle.
	setStyle(isRTL ? SWT.RIGHT_TO_LEFT | SWT.RIGHT : SWT.LEFT_TO_RIGHT | SWT.LEFT);

	initializeControl();

	// super.setText is used so the marker skips this class's setText and the smart-logical
	// conversion. From here on the raw buffer always starts with a marker, even when the field is
	// empty.
	super.setText(isRTL ? RLO : LRO);

}
/**
 * This is static because it runs inside the super(...) argument, before the instance exists.
 */
private static int getAlign(int style)
{
	if ((style & SWT.RIGHT_TO_LEFT) != 0)
		return SWT.RIGHT;
	else
		if ((style & SWT.LEFT_TO_RIGHT) != 0)
			return SWT.LEFT;
		else
			return 0; // if style is not BiDi, just return 0
}
/**
 * Allows subclassing of Text.
 */
protected void checkSubclass ()
{
}
public void setVisualOrientation(int orientation)
{

	String marker;
	String textData;
	int oldOrientation = (internalStyle & (SWT.RIGHT_TO_LEFT | SWT.LEFT_TO_RIGHT));
	if (orientation == 0 || oldOrientation == orientation)
	{
		if (orientation == 0 && (getStyle() & (SWT.RIGHT_TO_LEFT | SWT.LEFT_TO_RIGHT)) != 0)
		{
			setOrientation(SWT.LEFT_TO_RIGHT);
			return;
		}
		setStyle(orientation);
		return;
	}

	if ((orientation & SWT.RIGHT_TO_LEFT) != 0)
	{
		marker = RLO;
		orientation |= SWT.RIGHT;
	}

	else
	{
		marker = LRO;
		orientation |= SWT.LEFT;
		if (oldOrientation == 0) //if ORIENTATION is enabled
			super.setOrientation(SWT.LEFT_TO_RIGHT);
	}
	textData = super.getText();
	if (oldOrientation != 0)
	{
		// Strip the old leading marker and the per-line markers of the old direction before the
		// new direction's markers are added.
		textData = textData.substring(MARKER_LENGTH);
		if ((getStyle() & SWT.MULTI) != 0)
		{
			String mark = (oldOrientation & SWT.RIGHT_TO_LEFT) != 0 ? RLO : LRO;
			textData = textData.replaceAll(mark, "");
		}
	}
	if (textData.length() > 0)
	{
		if (oldOrientation == 0)
		{
			BidiFlagSet flagsIn = new BidiFlagSet(BidiFlag.TYPE_IMPLICIT, BidiFlag.ORIENTATION_LTR, BidiFlag.SWAP_YES);
			BidiFlagSet flagsOut = new BidiFlagSet(BidiFlag.TYPE_VISUAL, BidiFlag.ORIENTATION_LTR, BidiFlag.SWAP_NO);
			BidiText textIn = new BidiText(flagsIn, textData);
			BidiText textOut = textIn.transform(flagsOut);
			textData = textOut.toString();
		}
		// Text is inverted when entering RTL from logical mode or when the direction changes.
		// Lines keep their order, but each is reversed and its brackets mirrored.
		if (((oldOrientation == 0) && ((orientation & SWT.RIGHT_TO_LEFT) != 0)) || (oldOrientation != 0 && oldOrientation != orientation))
		{
			textData = invertText(textData);
		}
		if ((super.getStyle() & SWT.MULTI) != 0)
			textData = textData.replaceAll(LF, LF + marker);
	}
	setStyle(orientation);
	super.setText(marker + textData);

	// Listeners are attached only when leaving logical mode, because makeFieldLogical removes
	// them. This keeps exactly one set registered.
	if (oldOrientation == 0)
		initializeControl();
}

/**
 * Converts the visual buffer back to logical text and detaches the listeners.
 */

private void makeFieldLogical()
{
	String textData = getTextBuffer();
	if (textData.length() > MARKER_LENGTH)
	{
		if ((getStyle() & SWT.RIGHT_TO_LEFT) != 0)
			textData = invertText(textData);
		BidiFlagSet flagsIn = new BidiFlagSet(BidiFlag.TYPE_VISUAL, BidiFlag.ORIENTATION_LTR, BidiFlag.SWAP_NO);
		BidiFlagSet flagsOut = new BidiFlagSet(BidiFlag.TYPE_IMPLICIT, BidiFlag.ORIENTATION_LTR, BidiFlag.SWAP_YES);
		BidiText textIn = new BidiText(flagsIn, textData);
		BidiText textOut = textIn.transform(flagsOut);
		textData = textOut.toString();
	}

	internalStyle = 0;
	super.setText(textData);
	removeModifyListener(modifyListener);
	removeMouseListener(mouseListener);
	removeKeyListener(keyListener);
	removeFocusListener(focusListener);
}
/**
 * Visual mode is left first, converting the buffer to logical order, so the native orientation
 * applies to logical text.
 */
public void setOrientation(int orientation)
{
	if (internalStyle != 0)
	{
		makeFieldLogical();
	}

	super.setOrientation(orientation);

}
/**
 * Sets the native reading direction and alignment through reflection.
 */
protected void setStyle(int style)
{
	try
	{
		Class[] params;
		Object[] arg;
		Method m;
		int exStyle;
		if (isGTK)
		{
			if (osClass == null)
				osClass = Class.forName("org.eclipse.swt.internal.gtk.GTK");
			params = new Class[] { long.class, int.class };
			exStyle = (style & SWT.RIGHT_TO_LEFT) != 0 ? GTK_TEXT_DIR_RTL : GTK_TEXT_DIR_LTR;
			arg = new Object[] { Long.valueOf(super.handle), new Integer(exStyle) };
			m = osClass.getMethod("gtk_widget_set_direction", params);
		} else // win32
			{
			if (osClass == null)
				osClass = Class.forName("org.eclipse.swt.internal.win32.OS");
			params = new Class[] { long.class, int.class };
			m = osClass.getMethod("GetWindowLong", params);
			arg = new Object[] { Long.valueOf(super.handle), new Integer(GWL_EXSTYLE)};
			exStyle = ((Integer) m.invoke(null, arg)).intValue();

			if ((style & SWT.RIGHT_TO_LEFT) != 0)
			{
				exStyle |= WS_EX_RTLREADING;
				// A raw count of 2 means the buffer holds only the marker. An empty field
				// therefore follows the new direction's alignment even without an explicit RIGHT
				// or LEFT bit.
				if (super.getCharCount() == 2 || (style & SWT.RIGHT) != 0)
					exStyle |= WS_EX_RIGHT;
			} else
				{
				exStyle &= ~WS_EX_RTLREADING;
				if (super.getCharCount() == 2 || (style & SWT.LEFT) != 0)
					exStyle &= ~WS_EX_RIGHT;
			}
			params = new Class[] { long.class, int.class, int.class };
			arg = new Object[] { Long.valueOf(super.handle), new Integer(GWL_EXSTYLE), new Integer(exStyle)};
			m = osClass.getMethod("SetWindowLong", params);
		}
		m.invoke(null, arg);
		// The alignment bit is taken from the resulting extended style. On GTK exStyle is 1 or 2,
		// so this test is false and SWT.LEFT is added.
		style |= (exStyle & WS_EX_RIGHT) != 0 ? SWT.RIGHT : SWT.LEFT;
	}
	catch (Exception e)
		{
		return; // some exception attempting to set style through introspection
	}

	// Direction bits come from the new style. Other bits such as MULTI and READ_ONLY are carried
	// over from the widget's creation style.
	internalStyle = style | (super.getStyle() & ~(SWT.RIGHT_TO_LEFT | SWT.LEFT_TO_RIGHT));
}
public int getOrientation()
{
	if ((internalStyle & (SWT.RIGHT_TO_LEFT | SWT.LEFT_TO_RIGHT)) == 0)
		return super.getOrientation();
	else
		return internalStyle & (SWT.RIGHT_TO_LEFT | SWT.LEFT_TO_RIGHT);

}
/**
 * setText method comment.
 */
public void setText(String str)
{
	// Smart-logical conversion runs before markers are inserted, so the markers never pass through
	// the bidi transform.
	if (isSL)
		str = handleSmartLogicalFormat(str, true);

	String marker = "";
	if ((internalStyle & (SWT.RIGHT_TO_LEFT | SWT.LEFT_TO_RIGHT)) != 0)
	{
		marker = (getStyle() & SWT.RIGHT_TO_LEFT) != 0 ? RLO : LRO;
		if ((getStyle() & SWT.MULTI) != 0)
			str = str.replaceAll(LF, LF + marker);
	}

	super.setText(marker + str);

}
/**
* add method comment.
*/
public void append(String str)
{
	if ((internalStyle & (SWT.RIGHT_TO_LEFT | SWT.LEFT_TO_RIGHT)) != 0)
	{ // if the Text style is MIRRORED
		String marker = (getStyle() & SWT.RIGHT_TO_LEFT) != 0 ? RLO : LRO;
		if ((getStyle() & SWT.MULTI) != 0)
			str = str.replaceAll(LF, LF + marker);
		// A marker is added only to an empty buffer; a non-empty one already starts with it.
		if (super.getCharCount() == 0)
		// if the Text is empty
		super.append(marker + str); // add to the empty beginning
		else
		super.append(str);
	} else
	super.append(str);
}
/**
* Insert a substring at the current caret position, 
* leaving the caret after the inserted text.
*/
public void insert(String str)
{
	if ((internalStyle & (SWT.RIGHT_TO_LEFT | SWT.LEFT_TO_RIGHT)) != 0)
	{ // if the Text style is MIRRORED
		String marker = (getStyle() & SWT.RIGHT_TO_LEFT) != 0 ? RLO : LRO;
		if ((getStyle() & SWT.MULTI) != 0)
			str = str.replaceAll(LF, LF + marker);
		if (super.getCharCount() == 0)
		// if the Text is empty
		super.insert(marker + str); // add to the empty beginning
		else
		super.insert(str);
	} else
	super.insert(str);
}
/**
 * returns the PL form of the given string.
 */
public  String getText()
{

	// Order matters here. Markers are stripped first, RTL text is inverted in PL mode, field
	// reverse is undone by a second inversion, and smart-logical conversion runs last.
	String res = getTextBuffer();
	if (!isSL)
	{
		if ((getStyle() & SWT.RIGHT_TO_LEFT) != 0)
			res = invertText(res);
	}
	if (isFieldReversed)
	{
		res = invertText(res);
	}
	if (isSL)
	{	
		res = handleSmartLogicalFormat(res, false);
	}
	return res;
}
/**
 * returns the internal PL buffer form of the string.
 */
protected String getTextBuffer()
{
	if ((internalStyle & (SWT.RIGHT_TO_LEFT | SWT.LEFT_TO_RIGHT)) == 0)
		return super.getText();

	// Skips the leading marker. In multi-line mode the per-line markers of the current direction
	// are removed too.
	String text = super.getText().substring(MARKER_LENGTH);
	if ((getStyle() & SWT.MULTI) != 0)
	{
		// if the Text style is MIRRORED
		String marker = (getStyle() & SWT.RIGHT_TO_LEFT) != 0 ? RLO : LRO;
		return text.replaceAll(marker, "");
	} else
		return text;
}
/**
 * handle the non-local offset.
 */
private String getTextInternal(int start, int end)
{
	// Offsets are raw buffer offsets clamped to the buffer. An empty or inverted range yields "".
	checkWidget();
	start = Math.max(0, start);
	end = Math.min(end, super.getCharCount());
	if (start < end && end > 0)
		return super.getText().substring(start, end);
	else
		return "";
}
/**
 * accounts for the MARKER_LENGTH
 */
public String getText(int start, int end)
{
	if ((internalStyle & (SWT.RIGHT_TO_LEFT | SWT.LEFT_TO_RIGHT)) == 0)
		return super.getText(start, end);

	if ((getStyle() & SWT.MULTI) != 0)
	{
		// User offsets are mapped to raw ones. This adds the leading marker plus one marker per
		// line break before the offset.
		start += MARKER_LENGTH + MARKER_LENGTH * markersBetweenPositions(MARKER_LENGTH, start);
		end += MARKER_LENGTH + MARKER_LENGTH * markersBetweenPositions(MARKER_LENGTH, end);
	} else
	{
		start += MARKER_LENGTH;
		end += MARKER_LENGTH;
	}
	String res = getTextInternal(start, end);
	boolean isRTL = (getStyle() & SWT.RIGHT_TO_LEFT) != 0;
	res = res.replaceAll(isRTL ? RLO : LRO, "");
	if (isRTL)
		res = invertText(res);
	return res;
}
public int getCharCount()
{
	if ((internalStyle & (SWT.RIGHT_TO_LEFT | SWT.LEFT_TO_RIGHT)) == 0)
		return super.getCharCount();
	else
		return super.getCharCount() - super.getLineCount() * MARKER_LENGTH;
}
public void setTextLimit(int limit)
{
	if ((internalStyle & (SWT.RIGHT_TO_LEFT | SWT.LEFT_TO_RIGHT)) == 0)
		super.setTextLimit(limit);
	else
		super.setTextLimit(limit + MARKER_LENGTH);
}
public int getTextLimit()
{
	int textLimit = super.getTextLimit();
	return (internalStyle & (SWT.RIGHT_TO_LEFT | SWT.LEFT_TO_RIGHT)) == 0 || textLimit < 0 ? textLimit : textLimit - MARKER_LENGTH;
}
/**
 * Counts line breaks in the marker-free text between two user offsets. The result is the number of
 * extra markers that precede posEnd in the raw buffer.
 */
private int markersBetweenPositions(int posStart, int posEnd)
{
	int res = 0;
	int pos = posEnd - posStart;
	String marker = (getStyle() & SWT.RIGHT_TO_LEFT) != 0 ? RLO : LRO;
	// posEnd has to shift to local text buffer, so that it can be compared to pos
	if (posEnd >= super.getCharCount())
		posEnd--;
	if (pos > 0)
	{
		String text = super.getText().replaceAll(marker, "").substring(posStart, posEnd);
		int i = text.indexOf(LINE_BREAK, 0);
		while (i > 0 && i < pos)
		{
			i = text.indexOf(LINE_BREAK, i + 1);
			res++;
		}
	}
	return res;
}
/**
 *  Counts the line markers between two positions of the raw buffer;
 *  called from getSelection and getSelectionCount.
 */
private int markersBetweenPositionsInner(int posStart, int posEnd)
{
	String marker = (getStyle() & SWT.RIGHT_TO_LEFT) != 0 ? RLO : LRO;
	String text = getTextInternal(posStart, posEnd);
	int i = text.indexOf(marker, 0);
	int res = 0;
	int pos = posEnd - posStart;
	while (i >= 0 && i < pos)
	{
		i = text.indexOf(marker, i + MARKER_LENGTH);
		res++;
	}
	return res;
}

/**
 * Returns the caret position without the line markers.
 */
public int getCaretPosition()
{
	if ((internalStyle & (SWT.RIGHT_TO_LEFT | SWT.LEFT_TO_RIGHT)) == 0)
		return super.getCaretPosition();
	else
		return super.getCaretPosition() - (super.getCaretLineNumber() + 1) * MARKER_LENGTH;
}
/**
 * Return the selection start and end positions. accounts for the MARKER_LENGTH
 * @return Point
 */
public Point getSelection()
{
	Point selection = super.getSelection();
	if ((internalStyle & (SWT.RIGHT_TO_LEFT | SWT.LEFT_TO_RIGHT)) != 0)
	{
		if ((getStyle() & SWT.MULTI) != 0)
		{
			// In multi-line mode the markers before each end are counted in the raw buffer. A
			// single line only has the leading marker to remove.
			selection.x -= MARKER_LENGTH * markersBetweenPositionsInner(0, selection.x);
			selection.y -= MARKER_LENGTH * markersBetweenPositionsInner(0, selection.y);
		} else
			{
			selection.x -= MARKER_LENGTH;
			selection.y -= MARKER_LENGTH;
		}
	}
	return selection;
}
public void setSelection(int start)
{
	if ((internalStyle & (SWT.RIGHT_TO_LEFT | SWT.LEFT_TO_RIGHT)) == 0)
		super.setSelection(start);
	else
		if ((getStyle() & SWT.MULTI) != 0)
		super.setSelection(start + MARKER_LENGTH + MARKER_LENGTH * markersBetweenPositions(MARKER_LENGTH, start));
	else
		super.setSelection(start + MARKER_LENGTH);
}
public void setSelection(int start, int end)
{
	if ((internalStyle & (SWT.RIGHT_TO_LEFT | SWT.LEFT_TO_RIGHT)) == 0)
		super.setSelection(start, end);
	else
		if ((getStyle() & SWT.MULTI) != 0)
		super.setSelection(start + MARKER_LENGTH + MARKER_LENGTH * markersBetweenPositions(MARKER_LENGTH, start), end + MARKER_LENGTH + MARKER_LENGTH * markersBetweenPositions(MARKER_LENGTH, end));
	else
		super.setSelection(start + MARKER_LENGTH, end + MARKER_LENGTH);
}
public void setSelection(Point selection)
{
	setSelection(selection.x, selection.y);
}
public int getSelectionCount()
{
	if ((internalStyle & (SWT.RIGHT_TO_LEFT | SWT.LEFT_TO_RIGHT)) == 0)
		return super.getSelectionCount();

	checkWidget();
	Point selection = super.getSelection();
	return selection.y - selection.x - MARKER_LENGTH * markersBetweenPositionsInner(selection.x, selection.y);
}
public String getSelectionText()
{
	if ((internalStyle & (SWT.RIGHT_TO_LEFT | SWT.LEFT_TO_RIGHT)) == 0)
		return super.getSelectionText();
	else
		if ((getStyle() & SWT.MULTI) != 0)
		{
		boolean isRTL = (getStyle() & SWT.RIGHT_TO_LEFT) != 0;

		return super.getSelectionText().replaceAll(isRTL ? RLO : LRO, "");
	} else
		return super.getSelectionText();
}

/**
 * changes the codepage to the supplied value.
 */
public void setCodePage(int codepage)
{
	codePage = codepage;
}

/**
 * returns the code page.
 */
protected int getCodePage()
{
	return codePage;
}

public int getStyle()
{
	if ((internalStyle & (SWT.RIGHT_TO_LEFT | SWT.LEFT_TO_RIGHT)) == 0)
		return super.getStyle();
	else
		return internalStyle;
}

/**
 * creates a context menu.
*/
protected Menu createContextMenu()
{
	// The item order is part of the contract with mouseDownOccured, which looks items up by index.
	// Separators count as items.
	Menu menu = new Menu(this);
	MenuItem copy = new MenuItem(menu, SWT.CASCADE);
	copy.setText("&Copy");
	copy.setAccelerator(SWT.CTRL | 'C');
	copy.addListener(SWT.Selection, new Listener()
	{
		public void handleEvent(Event e)
		{
			performCopy();
			e.doit = false;
		}
	});

	MenuItem cut = new MenuItem(menu, SWT.CASCADE);
	cut.setText("Cu&t");
	cut.setAccelerator(SWT.CTRL | 't');
	cut.addListener(SWT.Selection, new Listener()
	{
		public void handleEvent(Event e)
		{
			performCut();
			e.doit = false;
		}
	});

	MenuItem paste = new MenuItem(menu, SWT.CASCADE);
	paste.setText("&Paste");
	paste.setAccelerator(SWT.CTRL | 'P');
	paste.addListener(SWT.Selection, new Listener()
	{
		public void handleEvent(Event e)
		{
			performPaste();
			e.doit = false;
		}
	});
	new MenuItem(menu, SWT.SEPARATOR);

	MenuItem selectall = new MenuItem(menu, SWT.CASCADE);
	selectall.setText("Select &All");
	selectall.setAccelerator(SWT.CTRL | 'A');
	selectall.addListener(SWT.Selection, new Listener()
	{
		public void handleEvent(Event e)
		{
			performSelectAll();
			e.doit = false;
		}
	});
	new MenuItem(menu, SWT.SEPARATOR);

	final MenuItem visualFormat = new MenuItem(menu, SWT.CHECK);
	visualFormat.setText(VisualTextMessages.VisualText_VisualFormat);
	visualFormat.setEnabled(true);
	visualFormat.setSelection(isInVisualMode());

	// Read-only fields stop after the visual format item (seven items in all). mouseDownOccured
	// uses the same READ_ONLY test before it reads index 8 and above.
	if ((getStyle() & SWT.READ_ONLY) == 0)
	{
		new MenuItem(menu, SWT.SEPARATOR);

		// ALT+Numpad Numlock
		final MenuItem fieldreverse = new MenuItem(menu, SWT.CHECK);
		fieldreverse.setText(VisualTextMessages.VisualText_FieldReverse + " - " + MENU_TEXT_FIELDREVERSE);
		fieldreverse.addListener(org.eclipse.swt.SWT.Selection, new Listener()
		{
			public void handleEvent(Event e)
			{
				setFieldReverse(!isFieldReversed, null);
			}
		});
		// ALT+Numpad /

		final MenuItem autopush = new MenuItem(menu, SWT.CHECK);
		autopush.setText(VisualTextMessages.VisualText_AutoPush + " - " + MENU_TEXT_AUTOPUSH);
		autopush.addListener(org.eclipse.swt.SWT.Selection, new Listener()
		{
			public void handleEvent(Event e)
			{
				setAutopush(!autoPushOn);
			}
		});
		// ALT+Numpad 4
		final MenuItem pushon = new MenuItem(menu, SWT.CHECK);
		pushon.setText(VisualTextMessages.VisualText_PushOn + " - " + MENU_TEXT_PUSH_ON);
		pushon.addListener(org.eclipse.swt.SWT.Selection, new Listener()
		{
			public void handleEvent(Event e)
			{
				setPush(true);
			}
		});
		// ALT+Numpad 6
		final MenuItem pushoff = new MenuItem(menu, SWT.CHECK);
		pushoff.setText(VisualTextMessages.VisualText_PushOff + " - " + MENU_TEXT_PUSH_OFF);
		pushoff.addListener(org.eclipse.swt.SWT.Selection, new Listener()
		{
			public void handleEvent(Event e)
			{
				endPush();
			}
		});
		// Hindi, ALT+Numpad *
		final MenuItem hindi = new MenuItem(menu, SWT.CHECK);
		hindi.setText(VisualTextMessages.VisualText_ToggleHindi + " - " + MENU_TEXT_HINDI);
		hindi.addListener(org.eclipse.swt.SWT.Selection, new Listener()
		{
			public void handleEvent(Event e)
			{
				if (codePage == 420)
					setHindi(!hindiOn);
			}
		});

		visualFormat.addListener(org.eclipse.swt.SWT.Selection, new Listener()
		{
			public void handleEvent(Event e)
			{
				if (isInVisualMode())
				{
					setVisualOrientation(0);
					visualFormat.setSelection(false);
					fieldreverse.setEnabled(false);
					autopush.setEnabled(false);
					pushon.setEnabled(false);
					pushoff.setEnabled(false);
					hindi.setEnabled(false);
				} 
				else
				{
					setVisualOrientation(getOrientation());
					visualFormat.setSelection(true);
					fieldreverse.setEnabled(true);
					autopush.setEnabled(true);
					pushon.setEnabled(true);
					pushoff.setEnabled(false);
					hindi.setEnabled(true);
				}
			}
		});

	}
	return menu;
}
/**
 * initializes the control.
*/
protected void initializeControl()
{

	keyListener = new KeyAdapter()
	{
		public void keyPressed(KeyEvent e)
		{
			keyPressedOccured(e);
		}
		public void keyReleased(KeyEvent e)
		{
			keyReleaseOccured(e);
		}

	}
	;
	addKeyListener(keyListener);

	mouseListener = new MouseAdapter()
	{
		public void mouseDown(MouseEvent e)
		{
			mouseDownOccured(e);
		}
		public void mouseUp(MouseEvent e)
		{
			mouseUpOccured(e);
		}
	}
	;
	addMouseListener(mouseListener);

	focusListener = new FocusAdapter()
	{
		public void focusLost(FocusEvent e)
		{
			focusLostOccured(e);
		}
		public void focusGained(FocusEvent e)
		{
			focusGainedOccured(e);
		}
	}
	;
	addFocusListener(focusListener);

	addModifyListener(getModifyListener());

	setMenu(createContextMenu());
}
/**
 * focus lost event.
*/
protected void focusLostOccured(FocusEvent e)
{
	// On GTK the right-click menu takes focus away. mouseDownOccured sets preventFieldReverse so
	// opening the menu does not undo reverse or push, and focus gain clears the flag.
	if (isGTK && preventFieldReverse)
		return;
	VisualText text = (VisualText) e.getSource();
	// Leaving the field restores the unreversed field and ends any push.
	if (isFieldReversed)
		text.setFieldReverse(!isFieldReversed, null);
	if (pushOn)
		text.setPush(false);

}
/**
 * focus Gained event.
*/
protected void focusGainedOccured(FocusEvent e)
{
	int pos_x = super.getSelection().x;
	// The caret is never allowed to rest inside the leading marker.
	if (pos_x < MARKER_LENGTH)
	{
		int pos_y = (super.getSelectionCount() == 0) ? MARKER_LENGTH : super.getSelection().y;
		super.setSelection(MARKER_LENGTH, pos_y);
	}
	if (isGTK)
		preventFieldReverse = false;
}
/**
 * mouse up event.
*/
protected void mouseUpOccured(MouseEvent e)
{
	Point p = super.getSelection();
	// Bidi behavior around markers
	if (super.getCharCount() >= MARKER_LENGTH && p.x < MARKER_LENGTH)
		super.setSelection(MARKER_LENGTH, Math.max(MARKER_LENGTH, p.y));
	else
		// special case with the line_break
		if ((getStyle() & SWT.MULTI) != 0 && getTextInternal(p.x - 1, p.x).startsWith(LF))
	{
		if (p.x != p.y)
			super.setSelection(p.x + MARKER_LENGTH, p.y);
		else
			super.setSelection(p.x + MARKER_LENGTH);
	}
	if (pushOn)
	{
		// Clicking outside the push region ends the push; a click inside moves the push caret
		// there.
		if (p.x < pushStart || p.y > pushEnd)
			setPush(false);
		else
			if (p.x != pushCaret || p.y != pushCaret)
			pushCaret = super.getCaretPosition();
	}
}
/**
 * mouse Down event.
*/
protected void mouseDownOccured(MouseEvent e)
{
	if (e.button == 3)
	{
		if (isGTK)
			preventFieldReverse = true;
		Menu menu = super.getMenu();
		// These indices assume the item order built in createContextMenu: 0 copy, 1 cut, 2 paste,
		// 4 select all, 6 visual format, then 8 field reverse, 9 autopush, 10 push on, 11 push off
		// and 12 Hindi. Adding or moving an item there means updating every index here.
		MenuItem mi = menu.getItem(0);
		mi.setEnabled(super.getSelectionCount() > 0);
		mi = menu.getItem(1);
		mi.setEnabled(super.getSelectionCount() > 0);
		mi = menu.getItem(2);
		mi = menu.getItem(6);

		if (isInVisualMode())
			mi.setSelection(true);
		else
			mi.setSelection(false);

		// if the field isnt read-only enable the engines
		if ((getStyle() & SWT.READ_ONLY) == 0)
		{
			mi = menu.getItem(8);
			mi.setSelection(isFieldReversed);
			if ((getStyle() & SWT.MULTI) != 0) // if MULTI (line breaks) are enabled
				mi.setEnabled(false);

			mi = menu.getItem(9);
			mi.setSelection(autoPushOn);
			mi = menu.getItem(10);
			mi.setSelection(pushOn);
			mi = menu.getItem(11);
			mi.setSelection(!pushOn);
			mi = menu.getItem(12);
			mi.setSelection(hindiOn);
			if (codePage != 420)
				mi.setEnabled(false);
		}
	}
}
/**
 * edit event.
*/
protected void editOccured(ModifyEvent e)
{
	int charCount = super.getCharCount();
	int newTextLength = charCount;
	if (pushOn)
	{
		// The push region grows by however many raw characters the edit added.
		pushEnd += newTextLength - textLength;
		// keep the caret at the push position
		if (!isOverWriteMode)
			super.setSelection(pushCaret);
	}
	// After a substituted digit on GTK, the caret is moved one place past the insertion point.
	if (hindiGTK && newTextLength > textLength)
	{
		Point p = super.getSelection();
		if (p.x < MARKER_LENGTH)
			p.x = MARKER_LENGTH;

		super.setSelection(p.x + 1, p.x + 1);
		hindiGTK = false;
	}
	textLength = newTextLength;

	// wasModified stops re-entry. The super.setText below fires this listener again, and the flag
	// makes that nested call skip shaping. It is cleared on the way out of every call.
	if (wasModified == false)
	{
		String value = super.getText();
		if (charCount > MARKER_LENGTH && findArabicChars(value))
		{
			Point p = super.getSelection();
			if (p.x <= 0)
				p.x = MARKER_LENGTH;
			if (p.y <= 0)
				p.y = MARKER_LENGTH;

			wasModified = true;
			// This is the raw offset of the character just typed. It is the push caret when
			// pushing, otherwise the character before the caret.
			int index = pushOn ? pushCaret : p.x - 1;

			BidiShape bidiShape = new BidiShape();
			String newText = bidiShape.ara_type(index, super.getText(), (getStyle() & SWT.RIGHT_TO_LEFT) != 0);
			super.setText(newText);
			super.setSelection(p);
		}
	}
	wasModified = false;
}
/**
 * Returns the modify listener, creating it on first use.
*/
private ModifyListener getModifyListener()
{
	// Created once and reused, so makeFieldLogical removes the same instance that
	// initializeControl registered.
	if (modifyListener == null)
	{
		modifyListener = new ModifyListener()
		{
			/**
			 * edit event.
			*/
			public void modifyText(ModifyEvent e)
			{
				editOccured(e);
			}

		}
		;
	}
	return modifyListener;

}
/**
 * key Pressed event.
*/
protected void keyPressedOccured(KeyEvent keyEvent)
{
	int pos = super.getCaretPosition();
	boolean isRTL = (getStyle() & SWT.RIGHT_TO_LEFT) != 0;

	Point p = super.getSelection();
	// p is clamped so edits never start inside the leading marker.
	if (p.x < MARKER_LENGTH)
		p.x = MARKER_LENGTH;
	if (keyEvent.character == CR)
	{
		// In multi-line mode Enter is handled here and the default is cancelled. The inserted line
		// break is always followed by a marker. Single-line Enter keeps its default action.
		if ((getStyle() & SWT.MULTI) != 0)
		{

			int textLimit = super.getTextLimit();
			if (textLimit < 0 || (textLimit > 0 && textLimit > super.getText().length()))
			{ // if there is TextLimit
				String newText = super.getText();
				String insertLine = LINE_BREAK + (isRTL ? RLO : LRO);
				super.setText(newText.substring(0, p.x) + insertLine + newText.substring(p.y));
				super.setSelection(p.x + insertLine.length());
				// The limit grows by the inserted length so markers and line breaks do not count
				// against the caller's limit. With a two-character line separator that is 4.
				if (textLimit >= 0)
				{
					super.setTextLimit(textLimit + insertLine.length());
				}
			}
			keyEvent.doit = false;
		}
		return;
	}

	// Only an exact Ctrl state reaches this branch, and every such key is consumed, including ones
	// not listed.
	if (keyEvent.stateMask == SWT.CTRL)
	{
		if (keyEvent.keyCode == 'c')
		{ //COPY
			performCopy();
		} else
			if (keyEvent.keyCode == 'v')
		{ //PASTE
			performPaste();
		} else
			if (keyEvent.keyCode == 'x')
		{ // CUT
			performCut();
		} else
			if (keyEvent.keyCode == 'a')
		{
			performSelectAll();
		}
		keyEvent.doit = false;
		return;
	}

	if (keyEvent.keyCode == SWT.INSERT)
	{ // switching OVERWRITE
		isOverWriteMode = !isOverWriteMode;
		if (!isOverWriteMode)
			pushCaret = pos; //store last position
		keyEvent.doit = false;
		return;
	}

	if (pos > MARKER_LENGTH && (getStyle() & SWT.MULTI) != 0)
	{ //  correct movement when there is a LINE_BREAK after pos and selection gesture

		boolean isArrowLeft = (keyEvent.keyCode == SWT.ARROW_LEFT && !isRTL) || (keyEvent.keyCode == SWT.ARROW_RIGHT && isRTL);
		boolean isArrowRight = (keyEvent.keyCode == SWT.ARROW_RIGHT && !isRTL) || (keyEvent.keyCode == SWT.ARROW_LEFT && isRTL);
		if (isArrowLeft || keyEvent.character == SWT.BS)
		{

			// A '\n' just before this line's marker means the caret is at the start of the line.
			// Backspace or leftward movement jumps over the marker and the line break together.
			if (getTextInternal(pos - MARKER_LENGTH - 1, pos - MARKER_LENGTH).charAt(0) == '\n')
			{ // shift the caret
				if (keyEvent.character == SWT.BS)
				{ // kill the LINE_BREAK from the text
					// Removes the line break and the marker after it, then shrinks the limit by
					// the same amount.
					String txt = getTextInternal(0, pos - LINE_BREAK_LENGTH - MARKER_LENGTH) + getTextInternal(pos, super.getCharCount());
					super.setText(txt);
					int textLimit = super.getTextLimit();
					if (textLimit > 0)
						super.setTextLimit(textLimit - LINE_BREAK_LENGTH - MARKER_LENGTH);
				}
				super.setSelection(pos - LINE_BREAK_LENGTH - MARKER_LENGTH);
				keyEvent.doit = false;
			}
		} else
		{
			if (isArrowRight || keyEvent.character == SWT.DEL)
			{ // shift the caret
				// At the end of a line, Delete or rightward movement treats the line break and the
				// next marker as one unit.
				if (pos < super.getCharCount() && getTextInternal(pos, super.getCharCount() - 1).startsWith(LINE_BREAK))
				{
					if (keyEvent.character == SWT.DEL)
					{
						// kill the following LINE_BREAK from the text 
						String txt = getTextInternal(0, pos) + getTextInternal(pos + LINE_BREAK_LENGTH + MARKER_LENGTH, super.getCharCount());
						int textLimit = super.getTextLimit();
						if (textLimit > 0)
						{
							super.setTextLimit(textLimit - LINE_BREAK_LENGTH - MARKER_LENGTH);
						}
						super.setText(txt);
						super.setSelection(pos, pos);
						// caret stays where it was
					} else
					super.setSelection(pos + LINE_BREAK_LENGTH + MARKER_LENGTH);
					keyEvent.doit = false;
				}
			}

		}
	} else
	{ //not multiline 
		// In single-line mode, Backspace and the leftward arrow are swallowed at the marker
		// boundary. The arrow's meaning flips in RTL.
		if ((keyEvent.character == SWT.BS && !pushOn && super.getSelectionCount() == 0) || (keyEvent.keyCode == SWT.ARROW_LEFT && !isRTL) || (keyEvent.keyCode == SWT.ARROW_RIGHT && isRTL))
			if (pos <= MARKER_LENGTH)
			
			{
			keyEvent.doit = false;
			return;
		}
	}

	// correct movement according to PUSH
	if (pushOn)
	{
		if (keyEvent.character == SWT.BS)
		{
			int countSelected = super.getSelectionCount();
			if (countSelected == 0)
			{
				// In push mode Backspace removes the character after the caret. The caret moves
				// one right and the default action then deletes backwards, but only inside the
				// region.
				if (pos < super.getCharCount())
				{
					if (pos < pushEnd)
						super.setSelection(pos +1, pos +1);
					else
						keyEvent.doit = false;
				} else
					{
					keyEvent.doit = false;
				}

			} else
				pushCaret = pos;
		} else
			if (keyEvent.character == SWT.DEL)
		{
			int countSelected = super.getSelectionCount();

			if (countSelected == 0)
			{
				// In push mode Delete removes the character before the caret, moving it one left
				// first. This is allowed only while the caret is past pushStart.
				if (pos > MARKER_LENGTH)
				{
					if (pos > pushStart)
					{
						super.setSelection(pos -1, pos -1);
						pushCaret = pos -1;
					} else
						keyEvent.doit = false;
				} else
					{
					keyEvent.doit = false;
				}

			} else
				pushCaret = pos;
		} else
			if (keyEvent.keyCode == SWT.HOME)
		{
			// Home ends the push only when the region does not start at the field's beginning; End
			// always ends it.
			if (pushStart > MARKER_LENGTH)
				setPush(false);
		} else
			if (keyEvent.keyCode == SWT.END)
		{
			setPush(false);
		}
		boolean moveLeft = (keyEvent.keyCode == SWT.ARROW_LEFT);
		boolean moveRight = (keyEvent.keyCode == SWT.ARROW_RIGHT);
		// Arrowing out of either edge of the region ends the push. Otherwise the push caret
		// follows, except when Shift is extending a selection.
		if ((moveLeft && !isRTL) || (moveRight && isRTL))
		{
			if (pos == pushStart)
				setPush(false);
			else
				if ((keyEvent.stateMask & SWT.SHIFT) == 0)
				pushCaret--;
		} else
			if ((moveLeft && isRTL) || (moveRight && !isRTL))
		{
			if (pos == pushEnd)
				setPush(false);
			else
				if ((keyEvent.stateMask & SWT.SHIFT) == 0)
				pushCaret++;
		}
	}

	if (keyEvent.keyCode == KEY_CODE_PUSH && (keyEvent.stateMask & STATE_MASK_PUSH) != 0) 
	{
		// ALT+Numpad 4
		if (!autoPushOn)
			setPush(true);
		keyEvent.doit = false;
		return;
	}

	if (keyEvent.keyCode == KEY_CODE_FIELDREVERSE && (keyEvent.stateMask & STATE_MASK_FIELDREVERSE) != 0) 
	{
		// ALT+Numpad Numlock
		setFieldReverse(!isFieldReversed, null);
		keyEvent.doit = false;
		return;
	}

	if ((keyEvent.keyCode == KEY_CODE_ENDPUSH) && (keyEvent.stateMask & STATE_MASK_ENDPUSH) != 0) 
	{
		//ALT+Numpad 6
		endPush();
		keyEvent.doit = false;
		return;
	}

	if (keyEvent.keyCode == KEY_CODE_AUTOPUSH && (keyEvent.stateMask & STATE_MASK_AUTOPUSH) != 0) 
	{
		//ALT+Numpad /
		if (keyEvent.time != time)
		{
			setAutopush(!autoPushOn);
			time = keyEvent.time;
		}
		keyEvent.doit = false;
		return;
	}

	if (keyEvent.keyCode == KEY_CODE_HINDI && (keyEvent.stateMask & STATE_MASK_HINDI) != 0) 
	{
		//ALT+ Numpad *
		if (codePage == 420)
			setHindi(!hindiOn);
		keyEvent.doit = false;
		// keep the caret after the marker
		if (pushOn == false && pos < MARKER_LENGTH)
		{
			super.setSelection(MARKER_LENGTH);
		}
		return;
	}

	// printable character without Ctrl or Alt
	if (keyEvent.character >= ' ' && keyEvent.character != SWT.DEL && (isGTK || keyEvent.keyCode != 0)
		&& (keyEvent.stateMask & (SWT.CTRL | SWT.ALT)) == 0)
	{
		processCharacterType(keyEvent, p, isRTL);
	}

	if (super.getSelectionCount() > 0)
	{
		// if there is something selected
		Point p1 = super.getSelection();
		if (p1.x < MARKER_LENGTH)
		{ //handling began before MARKER_LENGTH
			if (p1.y == p.x)
			{
				super.setSelection(MARKER_LENGTH);
			} else
				super.setSelection(MARKER_LENGTH, p1.y);
		}
	}

}
/**
 * process the character key.
*/
private void processCharacterType(KeyEvent keyEvent, Point p, boolean isRTL)
{

	int countSelected = super.getSelectionCount();
	
	char replaceChar = keyEvent.character;
	boolean keyboardLanguageBiDi;
	if (!isGTK)
		keyboardLanguageBiDi = BidiUtil.getKeyboardLanguage() == BidiUtil.KEYBOARD_BIDI;
	else // on GTK don't use keyEvent.keyCode - is alwais = 0
		{
		// the keyboard language is guessed from the last directional character typed
		keyboardLanguageBiDi = isBiDiLayer;
		byte dir = Character.getDirectionality(replaceChar);
		if (dir == Character.DIRECTIONALITY_RIGHT_TO_LEFT
			|| dir == Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC)
			isBiDiLayer = true;
		else
			if (dir == Character.DIRECTIONALITY_LEFT_TO_RIGHT)
			isBiDiLayer = false;
		// else it was symmetrical, thus dont change the prev state
	}

	if (autoPushOn)
	{
		int ret = inRegion(keyEvent.character, isRTL, keyboardLanguageBiDi);
		if (ret == PUSH_ON) //ALT+Numpad 4
			setPush(true);
		else
			if (ret == PUSH_OFF) //ALT+Numpad 6
			endPush();
	}
	if (pushOn && countSelected > 1)
		pushCaret = p.x;

	// When keyboard and field directions differ, bracket characters are mirrored.
	if ((isRTL && !keyboardLanguageBiDi) || (!isRTL && keyboardLanguageBiDi))
	{
		char ch = internalSwap(keyEvent.character);
		if (keyEvent.character != ch)
			replaceChar = ch;
	}

	if (codePage == 420) // Arabic code page
	{
		// Digits are swapped only while input runs right to left: an RTL field without push, or an
		// LTR field with push.
		if (isRTL ^ pushOn)
		{
			char ch = hindiArabicSwap(keyEvent.character, hindiOn, keyboardLanguageBiDi);
			if (keyEvent.character != ch)
			{
				replaceChar = ch;
				if (isGTK)
					hindiGTK = true;
			}
		}
	}

	if (isOverWriteMode)
	{
		String newText = super.getText();
		textLength = newText.length();

		// In overwrite mode the replacement is applied by hand, so the default insertion is
		// cancelled.
		keyEvent.doit = false; // kill the key, so that the default actions wont occur
		wasModified = true; // turn off the Arabic shaping check in editOccured
		if (pushOn)
		{
			String marker = isRTL ? RLO : LRO;
			// The two characters before the caret are compared with the marker to tell whether the
			// caret sits at the field start.
			if (!marker.equals(newText.substring(p.x -2, p.x)))
			// if the input point isnt at the beginning (. after the marker
			{
				// Push overwrite replaces the character before the caret, since pushed text grows
				// toward the region start. pushStart moves back by the characters consumed.
				super.setText(newText.substring(0, p.x != p.y ? p.x : p.x -1) + replaceChar + newText.substring(p.y));
				if (!wasModified)
					super.setSelection(p.x != p.y ? p.x : p.x -1);
				if (p.y - p.x > 1)
				{
					if (p.x == pushStart)
						pushStart -= p.y - p.x -1;
				} else
					{
					if (p.x == pushStart)
						pushStart--;
				}
			} else
				{
				String txt = newText.substring(0, p.x) + replaceChar + newText.substring(p.y);

				if (super.getTextLimit() >= txt.length())
				{

					super.setText(txt);
					if (!wasModified)
						super.setSelection(p.x);
				}
			}
		} else
			{
			int textLimit = super.getTextLimit();
			if (textLimit < 0 || p.x < textLimit)
			{

				if (p.x != p.y)
					p.y--;
				String tail = "";
				// Overwriting never replaces a line break. Before a CR the character is inserted
				// instead, and only while the text is under its limit.
				if (textLength > p.y && newText.charAt(p.y) == CR)
				{
					tail = newText.substring(p.y);
					if (textLimit >= 0 && textLength >= textLimit)
					{	// cant fit the char
						return;
					} else
						tail = replaceChar + tail;
				} else // not bound with LINE_BREAK
				{
					tail = ((textLength) > p.y) ? newText.substring(p.y + 1) : "";
					tail = replaceChar + tail;
				}
				super.setText(newText.substring(0, p.x) + tail);
				if (!wasModified)
					super.setSelection(p.x + 1);
			}
		}
		wasModified = false;
	} else
	{ // insert mode
		// In insert mode only substituted characters are inserted by hand; all others keep the
		// default action.
		if (replaceChar != keyEvent.character)
		{ //if char substituted
			super.insert("" + replaceChar);
			keyEvent.doit = false; // prevent default action when char was replaced (arabic insertion) 
		}
	}
}
/**
 * keys release event.
*/
protected void keyReleaseOccured(KeyEvent keyEvent)
{
	Point p = super.getSelection();
	// The default key action may leave the caret inside the marker, so it is clamped again after
	// release.
	if (p.x < MARKER_LENGTH && super.getCharCount() > MARKER_LENGTH)
	{
		if (p.x == p.y) // if the char at pos was deleted
			super.setSelection(MARKER_LENGTH);
		else
			super.setSelection(MARKER_LENGTH, p.y);
	}
	if (pushOn)
	{
		if ((super.getStyle() & SWT.MULTI) != 0)
		{
			// moving to another line outside the pushed region ends the push
			if ((keyEvent.keyCode == SWT.ARROW_UP || keyEvent.keyCode == SWT.ARROW_DOWN) && (p.x < pushStart || p.y > pushEnd))
				setPush(false);
		}
		if (super.getSelectionCount() == 0 && !isOverWriteMode)
			super.setSelection(pushCaret);
	}
}
/**
 * Pastes the system clipboard in a platform specific manner.
*/
protected void performPaste()
{
	String marker = (getStyle() & SWT.RIGHT_TO_LEFT) != 0 ? RLO : LRO;
	Clipboard clipboard = new Clipboard(super.getDisplay());
	TextTransfer textTransfer = TextTransfer.getInstance();
	String textData = (String) clipboard.getContents(textTransfer);
	String str = textData;

	if (textData != null)
	{
		if (isInVisualMode())
		{
			BidiFlagSet flagsIn = new BidiFlagSet(BidiFlag.TYPE_IMPLICIT, BidiFlag.ORIENTATION_LTR, BidiFlag.SWAP_YES, BidiFlag.TEXT_NOMINAL);
			BidiFlagSet flagsOut = new BidiFlagSet(BidiFlag.TYPE_VISUAL, BidiFlag.ORIENTATION_LTR, BidiFlag.SWAP_NO, BidiFlag.TEXT_SHAPED);
			// Clipboard text is logical. RTL fields invert it before converting to visual order,
			// and embedded bidi markers are dropped.
			if ((getStyle() & SWT.RIGHT_TO_LEFT) != 0)
				textData = invertText(textData);
			BidiText textIn = new BidiText(flagsIn, textData);
			BidiTransform bdx = new BidiTransform();
			bdx.flags = flagsOut;
			bdx.removeMarkers = true;
			BidiText textOut = textIn.transform(bdx);
			str = textOut.toString();
			if ((super.getStyle() & SWT.MULTI) != 0)
				str = str.replaceAll(LF, LF + marker);
		}

		String oldText = super.getText();
		textLength = oldText.length();

		// Overwrite applies only when the field holds more than the marker; an empty visual field
		// always inserts.
		if (isOverWriteMode && (!isInVisualMode() || textLength > 2))
		{
			// only if the line has text >marker
			Point p = super.getSelection();
			String tail; // the text following the replacement if exist
			int clipboardTextLength = str.length();
			if (clipboardTextLength > p.y - p.x)
			{ // truncate the rest, keep left
				// Example: a 3-character paste at raw 4 with no selection keeps the old text from
				// raw 7 onward.
				tail = (p.x + clipboardTextLength < textLength) ? oldText.substring(p.x + clipboardTextLength) : ""; // chop the rest
			} else
				{
				tail = oldText.substring(p.y);
			}
			tail = str + tail;
			int textLimit = super.getTextLimit();
			if (textLimit >= 0 && textLimit < (p.x + tail.length()))
			{ // truncate the paste string (shift left) to adjust to TEXT_LIMIT
				// The kept text is cut to limit minus start. A start past the limit keeps nothing.
				int delta = textLimit - p.x;
				if (delta < 0)
					delta = 0;
				tail = tail.substring(0, delta);
			}
			super.setText(oldText.substring(0, p.x) + tail);
			super.setSelection(p.x + str.length());
			if (isInVisualMode() && pushOn && (p.x + clipboardTextLength > pushEnd))
				setPush(false);
		} else
			{
			super.insert(str);
		}
	}
	// The clipboard is disposed on every path, including when it held no text.
	clipboard.dispose();
}
/**
 * Copies the selected text
 * in a platform specific manner.
*/
protected void performCopy()
{
	// Per-line markers are stripped, RTL is inverted, and visual order is converted back to
	// logical order before copying.
	String textData = super.getSelectionText();
	if (isInVisualMode())
	{
		if ((getStyle() & SWT.MULTI) != 0)
		{
			String mark = (getStyle() & SWT.RIGHT_TO_LEFT) != 0 ? RLO : LRO;
			textData = textData.replaceAll(mark, "");
		}
		if ((getStyle() & SWT.RIGHT_TO_LEFT) != 0)
			textData = invertText(textData);

		BidiFlagSet flagsIn = new BidiFlagSet(BidiFlag.TYPE_VISUAL, BidiFlag.ORIENTATION_LTR, BidiFlag.SWAP_NO);
		BidiFlagSet flagsOut = new BidiFlagSet(BidiFlag.TYPE_IMPLICIT, BidiFlag.ORIENTATION_LTR, BidiFlag.SWAP_YES);
		BidiText textIn = new BidiText(flagsIn, textData);
		BidiText textOut = textIn.transform(flagsOut);
		textData = textOut.toString();
	}

	Clipboard clipboard = new Clipboard(super.getDisplay());
	TextTransfer textTransfer = TextTransfer.getInstance();
	Transfer[] transfers = new Transfer[] { textTransfer };
	Object[] data = new Object[] { textData };
	clipboard.setContents(data, transfers);
	clipboard.dispose();
}
/**
 * Cuts the selected text in a platform specific manner.
*/
protected void performCut()
{
	String textData = super.getSelectionText();
	if (isInVisualMode())
	{
		if ((getStyle() & SWT.MULTI) != 0)
		{
			String mark = (getStyle() & SWT.RIGHT_TO_LEFT) != 0 ? RLO : LRO;
			textData = textData.replaceAll(mark, "");
		}
		if ((getStyle() & SWT.RIGHT_TO_LEFT) != 0)
			textData = invertText(textData);
		BidiFlagSet flagsIn = new BidiFlagSet(BidiFlag.TYPE_VISUAL, BidiFlag.ORIENTATION_LTR, BidiFlag.SWAP_NO);
		BidiFlagSet flagsOut = new BidiFlagSet(BidiFlag.TYPE_IMPLICIT, BidiFlag.ORIENTATION_LTR, BidiFlag.SWAP_YES);
		BidiText textIn = new BidiText(flagsIn, textData);
		BidiText textOut = textIn.transform(flagsOut);
		textData = textOut.toString();
	}

	// The clipboard text is computed before super.cut removes the selection. The setContents below
	// then replaces what cut placed on the clipboard.
	super.cut();
	Clipboard clipboard = new Clipboard(super.getDisplay());
	TextTransfer textTransfer = TextTransfer.getInstance();
	Transfer[] transfers = new Transfer[] { textTransfer };
	Object[] data = new Object[] { textData };
	clipboard.setContents(data, transfers);
	clipboard.dispose();
}
/**
 * Selects all of the text.
*/
protected void performSelectAll()
{
	super.selectAll();
}
/**
 * Turn On or Off the "push" region.
 * Get the start - position as pushCaret as Caret
 */
public boolean setPush(boolean flag)
{
	if (pushOn != flag)
	{
		if (flag)
		{
			// pushing "ON"
			int caretPosition = super.getCaretPosition();
			// The region starts empty at the raw caret offset. All three values are raw offsets,
			// and -1 means push is off.
			pushStart = pushEnd = pushCaret = caretPosition; // set the markers for the pushed region
		} else
		{
			pushStart = pushEnd = pushCaret = -1;
		}
		pushOn = flag;
		return true;
	}
	return false;
}
/**
 * getPush method comment.
 */
public boolean getPush()
{
	return pushOn;
}
/**
 * autoPush sets the auto-pushing mechanishm for implicit PUSH ON and PUSH OFF.
 */
protected boolean setAutopush(boolean flag)
{
	if (autoPushOn != flag)
	{
		// Turning autopush off also ends a push that autopush started.
		if (autoPushOn && pushOn)
			setPush(!pushOn); // turn off the pop which might be turned on
		autoPushOn = flag;
		return true;
	}
	return false;
}
/**
 * getAutoPush method comment.
 */
public boolean getAutoPush()
{
	return autoPushOn;
}
/**
 * setHindi method comment.
 */
public boolean setHindi(boolean flag)
{
	if (hindiOn != flag)
	{
		hindiOn = flag;
		return true;
	}
	return false;
}
/**
 * getHindi method comment.
 */
public boolean getHindi()
{
	return hindiOn;
}
/**
 * lets the selection to "end of the field".
 */
protected void endPush()
{
	if (!pushOn)
		return;
	// pushEnd is read first because setPush(false) resets it to -1.
	int endPoint = pushEnd;
	setPush(false);
	super.setSelection(endPoint, endPoint);
}
/**
 * Turns field reverse on or off by flipping the orientation and inverting the text.
 */
public boolean setFieldReverse(boolean flag, Text control)
{
	if (isFieldReversed != flag)
	{
		// swap the visual style only if the field is Single-line
		if ((getStyle() & SWT.MULTI) == 0)
		{
			int pos = super.getCaretPosition();

			// A non-null control flips the display without recording the reversed state.
			if (control == null)
				isFieldReversed = flag;

			int newOrientation;
			if ((getStyle() & SWT.RIGHT_TO_LEFT) != 0)
				newOrientation = SWT.LEFT_TO_RIGHT;
			else
				newOrientation = SWT.RIGHT_TO_LEFT;

			setStyle(newOrientation);

			String invText = (textLength > MARKER_LENGTH) ? invertText(super.getText().substring(MARKER_LENGTH)) : "";

			if (newOrientation == SWT.RIGHT_TO_LEFT)
				super.setText(RLO + invText);
			else
				super.setText(LRO + invText);

			setPush(false);

			// set the caret
			if (control == null || control == this)
			{
				int charCount = super.getCharCount();
				// The caret is mirrored within the raw buffer. Example: a raw count of 7 with the
				// caret at 3 gives 7 - 3 + 2 = 6, never less than 2.
				pos = Math.max(MARKER_LENGTH, charCount - pos + MARKER_LENGTH);
				super.setSelection(pos);
			}
			return true;
		}
	}
	return false;
}
/**
 * getFieldReverse method comment.
 */
public boolean getFieldReverse()
{
	return isFieldReversed;
}
/**
 * Reverses each line and swaps paired symbols.
 */
private String invertText(String txt)
{
	// Lines are split on line.separator, empty lines kept. Each line is reversed with its brackets
	// mirrored, and lines keep their order.
	String[] lines = txt.split(Pattern.quote(LINE_BREAK), -1);
	StringBuffer ret = new StringBuffer("");
	int lineNumber = 0;
	while (lineNumber < lines.length)
	{
		String str = lines[lineNumber];
		StringBuffer buf = new StringBuffer(""); // prev line
		for (int i = str.length() -1; i >= 0; i--)
			buf.append(internalSwap(str.charAt(i)));

		if (lineNumber > 0)
			buf.insert(0, LINE_BREAK);
		ret.append(buf);
		lineNumber++;
	}
	return ret.toString();
}
/**
 * swap to proper international symbol
 */
private char internalSwap(char c)
{
	// Pairs swap in both directions; any other character is returned unchanged.
	char[][] symSwapArray = new char[][] { { '[', ']' }, { '{', '}' }, { '<', '>' }, { '(', ')' }
	};
	for (int i = 0; i < symSwapArray.length; i++)
	{
		if (c == symSwapArray[i][0])
			return symSwapArray[i][1];
		else
			if (c == symSwapArray[i][1])
			return symSwapArray[i][0];
	}
	return c;
}
/**
 * Swaps between Arabic and Hindi digits.
 */
private char hindiArabicSwap(char c, boolean onHindi, boolean keyboardLanguageBiDi)
{
	if (onHindi == true && keyboardLanguageBiDi == true)
		onHindi = true;
	
	// With Hindi on, ASCII digits map to the digits in this table. With it off, they map back.
	char[] hindi = { '\u0660', '\u0661', '\u0662', '\u0663', '\u0664', '\u0665', '\u0666', '\u0667', '\u0668', '\u0669' };
	char[] arabic = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9' };

	for (int i = 0; i < 10; i++)
	{

		if (onHindi && c == arabic[i])
			return hindi[i];
		else
			if (!onHindi && c == hindi[i])
			return arabic[i];
	}
	return c;
}
/**
 * swap to proper international symbol
 */
private String doSymSwap(String str)
{
	StringBuffer buf = new StringBuffer("");

	for (int i = 0; i < str.length(); i++)
		buf.append(internalSwap(str.charAt(i)));

	return buf.toString();
}
/**
 * In region of interest
 * Returns 1 if the pop is turned on, returns -1 if the pop is turned off and returns 0 else
  */
protected int inRegion(char c, boolean isRTL, boolean keyboardLanguageBiDi)
{
	char[][] rangesIn = { { '\u05d0', '\u05ea' }, // Hebrew letters Aleph - Tav
	{ '\u0621', '\u0652' } }; // Arabic
	char[][] rangesOut = { { 'A', 'Z' }, // English (Latin) letters
	{ 'a', 'z' }, { '0', '9' } };

	for (int i = 0; i < rangesIn.length; i++)
	{ // a Hebrew or Arabic character turns push on in an LTR field and off in an RTL field
		if (c >= rangesIn[i][0] && c <= rangesIn[i][1])
		{
			if (isRTL)
				return PUSH_OFF;
			else
				return PUSH_ON;
		}
	}
	for (int i = 0; i < rangesOut.length; i++)
	{ // a Latin letter or digit turns push on in an RTL field and off in an LTR field
		if (c >= rangesOut[i][0] && c <= rangesOut[i][1])
		{
			if (isRTL)
				return PUSH_ON;
			else
				return PUSH_OFF;
		}
	}
	// treat as neutrals, i.e. blanks
	if (c == ' ')
	{ // Blank character 
		// A blank turns push on when keyboard and field directions differ.
		if (keyboardLanguageBiDi ^ isRTL)
			return PUSH_ON;
		else
			return PUSH_OFF;
	}
	// Any other character leaves the push state as it is.
	return PUSH_CONT;
}
/**
 *  Function to modify the hot keys for on push
 *  For this change the keyCode - the virtual key code
 *  the stateMask - the state mask of the keys should be pressed
 *  hotKeyMenuText - the description of the action in the menu ('Alt+Numpad 4') 
 */
public void redefineHotKeyPushOn(int keyCode, int stateMask, String hotKeyMenuText)
{
	KEY_CODE_PUSH = keyCode;
	STATE_MASK_PUSH = stateMask;
	MENU_TEXT_PUSH_ON = hotKeyMenuText;
}
/**
 *  Function to modify the hot keys for off push
 *  For this change the keyCode - the virtial key code
 *  the stateMask - the state mask of the keys should be pressed
 *  hotKeyMenuText - the description of the action in the menu ('Alt+Numpad 6') 
 */
public void redefineHotKeyPushOff(int keyCode, int stateMask, String hotKeyMenuText)
{
	KEY_CODE_ENDPUSH = keyCode;
	STATE_MASK_ENDPUSH = stateMask;
	MENU_TEXT_PUSH_OFF = hotKeyMenuText;
}
/**
 *  Function to modify the hot keys for autopush
 *  For this change the keyCode - the virtial key code
 *  the stateMask - the state mask of the keys should be pressed
 *  hotKeyMenuText - the description of the action in the menu ('Alt+Numpad /') 
 */
public void redefineHotKeyAutopush(int keyCode, int stateMask, String hotKeyMenuText)
{
	KEY_CODE_AUTOPUSH = keyCode;
	STATE_MASK_AUTOPUSH = stateMask;
	MENU_TEXT_AUTOPUSH = hotKeyMenuText;
}
/**
 *  Function to modify the hot keys for Field Reverse
 *  For this change the keyCode - the virtial key code
 *  the stateMask - the state mask of the keys should be pressed
 *  hotKeyMenuText - the description of the action in the menu ('Alt+Numpad Numlock') 
 */
public void redefineHotKeyFieldReverse(int keyCode, int stateMask, String hotKeyMenuText)
{
	KEY_CODE_FIELDREVERSE = keyCode;
	STATE_MASK_FIELDREVERSE = stateMask;
	MENU_TEXT_FIELDREVERSE = hotKeyMenuText;
}
/**
 *  Function to modify the hot keys for Hindi
 *  For this change the keyCode - the virtial key code
 *  the stateMask - the state mask of the keys should be pressed
 *  hotKeyMenuText - the description of the action in the menu ('Alt+Numpad *') 
 */
public void redefineHotKeyHindi(int keyCode, int stateMask, String hotKeyMenuText)
{
	KEY_CODE_HINDI = keyCode;
	STATE_MASK_HINDI = stateMask;
	MENU_TEXT_HINDI = hotKeyMenuText;
}
public boolean getOverWriteMode()
{
	return isOverWriteMode;
}
public void setOverWriteMode(boolean overWriteMode)
{
	isOverWriteMode = overWriteMode;
	if (!isOverWriteMode && getEnabled() == true)
		pushCaret = super.getCaretPosition();
}
private boolean findArabicChars(String str)
{

	char[][] range = { { '\u0621', '\u0652' }, // Arabic letters
	{ '\uFE70', '\uFEFF' } }; // Arabic Presentations Forms B and special chars

	for (int i = 0; i < str.length(); i++)
	{
		if ((str.charAt(i) >= range[0][0] && str.charAt(i) <= range[0][1]) || (str.charAt(i) >= range[1][0] && str.charAt(i) <= range[1][1]))
			return true;
	}
	return false;
}
private boolean isFERange(String str)
{

	char[] range = { '\uFE70', '\uFEFF' }; // Arabic Presentations Forms B and special chars

	for (int i = 0; i < str.length(); i++)
	{
		if (str.charAt(i) >= range[0] && str.charAt(i) <= range[1])
			return true;
	}
	return false;
}
public void setShapeNeeded(boolean shapeNeeded)
{
	this.shapeNeeded = shapeNeeded;
}

public boolean isShapeNeeded()
{
	return shapeNeeded;
}
private String handleSmartLogicalFormat(String string, boolean isInputString)
{
	BidiTransform bdx = new BidiTransform();
	if (isInVisualMode())
	{
		BidiFlagSet in, out;
		if (isInputString)
		{
			in = flagsLog;
			out = flagsVis;
			// Text that already holds presentation forms is not reshaped on output.
			if (isFERange(string))
			{
				out = new BidiFlagSet(BidiFlag.TYPE_VISUAL, BidiFlag.ORIENTATION_LTR, BidiFlag.SWAP_NO, BidiFlag.TEXT_NOMINAL, BidiFlag.NUMERALS_NOMINAL);
			}
			bdx.removeMarkers = true;
		} else
		{
			in = flagsVis;
			out = flagsShapedLog;
			bdx.insertMarkers = true;
			// Output conversion inserts markers so digit runs stay apart from a following
			// right-to-left letter.
			string = insertMarkersForWinCompart(string);
		}

		BidiText textIn = new BidiText(in, string);
		bdx.flags = out;

		BidiText textOut = textIn.transform(bdx);

		return textOut.toString();
	} else
	{
		// In logical mode input text makes a round trip through visual order just to gain the LRM
		// markers.
		if (isInputString)
		{
			BidiFlagSet in = flagsLog;
			BidiFlagSet out = flagsVis;

			BidiText textIn = new BidiText(in, string);
			bdx.flags = out;
			bdx.removeMarkers = true;
			BidiText textOut = textIn.transform(bdx);

			string = insertMarkersForWinCompart(textOut.toString());
			bdx.removeMarkers = false;

			textIn = new BidiText(out, string);
			bdx.flags = in;
			textOut = textIn.transform(bdx);

			return textOut.toString();
		} else
			return string;
	}
}

public static String insertMarkersForWinCompart(String str)
{
	ArrayList list = new ArrayList();
	int index = 0;
	boolean isDigit = false;
	for (int i = 0; i < str.length(); i++)
	{

		byte dir = Character.getDirectionality(str.charAt(i));
		if (dir == Character.DIRECTIONALITY_EUROPEAN_NUMBER)
			isDigit = true;
		else if (isDigit)
		{
			// An LRM goes before a right-to-left letter that directly follows European digits.
			if (dir == Character.DIRECTIONALITY_RIGHT_TO_LEFT || dir == Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC)
			{
				list.add(index, new Integer(i));
				index++;
			}
			isDigit = false;
		}
	}

	if (index > 0)
	{
		StringBuffer buf = new StringBuffer(str);
		// Inserting from the last position backwards keeps the earlier recorded indices valid.
		for (int i = index - 1; i >= 0; i--)
			buf.insert(((Integer) list.get(i)).intValue(), LRM);
		str = buf.toString();
		return str;
	} else
		return str;

}

public boolean isInVisualMode()
{
	// Visual mode means internalStyle carries a direction bit; makeFieldLogical clears it.
	if ((internalStyle & (SWT.RIGHT_TO_LEFT | SWT.LEFT_TO_RIGHT)) != 0)
		return true;
	else
		return false;
}

/**
 *  SL&PL Switch. Will be True if SL , false otherwise. 
 * 
 */

public void setSLMode(boolean b)
{
	isSL = b;
}
public boolean isInSLMode()
{
	return isSL;
}

}
