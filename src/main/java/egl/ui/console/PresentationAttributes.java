package egl.ui.console;

import com.ibm.javart.Container;
import com.ibm.javart.IntItem;
import com.ibm.javart.IntValue;
import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.IntArray;
import com.ibm.javart.forms.common.TextAttributes;
import com.ibm.javart.forms.common.Utility;
import com.ibm.javart.ref.IntArrayRef;
import com.ibm.javart.resources.Program;

import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

/**
 * This class stores and manipulates presentation information associated with
 * text on the screen.
 * 
 * <pre>
 * PresentationAttributes may be layered one on top of another. Each
 * PresentationAttributes structure is like a transparency that can be layered
 * on top of another. An unspecified value means "use whatever is contributed
 * by the lower levels". So, if one sets the color but not the highlight, and
 * that is in turn overridden by another one that sets the highlight but not
 * the color, then the color remains intact.
 * </pre>
 */
public class PresentationAttributes extends Container
 {

	private static final long serialVersionUID = 70L;

	//This may be null. If so, find the application in the Utility singleton                                   
	public Program app;
	
	/**
	 * COLOR_DEFAULT (9) counts as a specified color, so unlike COLOR_UNSPECIFIED it overrides
	 * lower layers.
	 */
	public static final int COLOR_UNSPECIFIED = 0; // i.e., let lower levels of
													// display attributes take
													// over
	public static final int COLOR_DEFAULT = 9;
	public static final int COLOR_BLACK = 1;
	public static final int COLOR_BLUE = 2;
	public static final int COLOR_GREEN = 3;
	public static final int COLOR_MAGENTA = 4;
	public static final int COLOR_RED = 5;
	public static final int COLOR_CYAN = 6;
	public static final int COLOR_YELLOW = 7;
	public static final int COLOR_WHITE = 8;

	/**
	 * Highlight is a bit mask, so "unspecified" is a bit rather than 0. Zero is never a highlight
	 * value: mapHighlightNameToValue returns it for an unknown name, and setAttribute only accepts
	 * positive results.
	 */
	public static final int HIGHLIGHT_UNSPECIFIED = 0x01;// don't set it
												// explicitly
	public static final int HIGHLIGHT_NONE = 0x02; 		// turn off everything
	public static final int HIGHLIGHT_BLINK = 0x04;
	public static final int HIGHLIGHT_REVERSE = 0x08;
	public static final int HIGHLIGHT_UNDERLINE = 0x10;

	public static final int INTENSITY_UNSPECIFIED = 0;
	public static final int INTENSITY_NORMAL = 1;
	public static final int INTENSITY_BOLD = 2;
	public static final int INTENSITY_DIM = 3;
	public static final int INTENSITY_INVISIBLE = 4;

	public IntValue color; // one of the COLOR_* values
	public IntValue intensity; // one of the INTENSITY_* values
	/**
	 * Highlight is read and written only through Utility's highlight property helpers, never
	 * directly.
	 */
	public IntArrayRef highlight; // a logical OR combination of one or more of 
				// the HIGHLIGHT_* values.

	public PresentationAttributes() {
		super("presentationAttributes", null);
		initProperties();
	}

	public PresentationAttributes(Program app) {
		super("presentationAttributes", null);
		// Assigned before initProperties() so that getApp() returns this program when the
		// highlight array is built, not the one held by Utility.
		this.app = app;
		initProperties();
	}

	public PresentationAttributes(String props) {
		this();
		setAttributes(props);
	}

	/**
	 * Sets attributes from a list of attribute names.
	 */
	public PresentationAttributes(List list) {
		// A null list leaves every attribute unspecified. Each element must be a String, or the
		// cast throws.
		this();
		if (list == null) {
			return;
		}

		Iterator iter = list.iterator();
		while (iter.hasNext()) {
			String attr = (String) iter.next();
			setAttribute(attr);
		}

	}

	public PresentationAttributes(PresentationAttributes rec) {
		this();
		// Copies the three int values, so later setters on either object do not affect the other.
		setColor(rec.getColor());
		setHighlight(rec.getHighlight());
		setIntensity(rec.getIntensity());
	}

	public PresentationAttributes(int color, int highlight, int intensity) {
		this();
		setColor(color);
		setHighlight(highlight);
		setIntensity(intensity);
	}

	/**
	 * Used to convert TextAttributes objects to PresentationAttributes objects.
	 */
	public PresentationAttributes(TextAttributes attr) {
		this();

		int fgcolor;
		// Each case maps to the COLOR_* constant with the same number. Anything else, including 0,
		// becomes COLOR_DEFAULT rather than unspecified, so a converted object always overrides
		// color.
		switch (attr.getFGColor()) {
		case 1:
			fgcolor = COLOR_BLACK;
			break;
		case 2:
			fgcolor = COLOR_BLUE;
			break;
		case 6:
			fgcolor = COLOR_CYAN;
			break;
		case 3:
			fgcolor = COLOR_GREEN;
			break;
		case 4:
			fgcolor = COLOR_MAGENTA;
			break;
		case 5:
			fgcolor = COLOR_RED;
			break;
		case 8:
			fgcolor = COLOR_WHITE;
			break;
		case 7:
			fgcolor = COLOR_YELLOW;
			break;
		default:
			fgcolor = COLOR_DEFAULT;
		}
		setColor(fgcolor);

		int hilight = 0;
		if (attr.isBlink()) {
			hilight |= HIGHLIGHT_BLINK;
		}
		if (attr.isReverse()) {
			hilight |= HIGHLIGHT_REVERSE;
		}

		if (attr.isUnderline()) {
			hilight |= HIGHLIGHT_UNDERLINE;
		}
		// With no bits set this becomes NONE, never UNSPECIFIED, so the conversion always turns
		// lower-layer highlights off.
		if (hilight == 0) {
			hilight = HIGHLIGHT_NONE;
		}
		setHighlight(hilight);

		// TextAttributes has it either on by having the bits set, or else it
		// just wasn't set. There is no notion of turning bits off
		if (attr.isBright()) {
			setIntensity(INTENSITY_BOLD);
		}
		if (attr.isDim()) {
			setIntensity(INTENSITY_DIM);
		}
		if (attr.isInvisible()) {
			setIntensity(INTENSITY_INVISIBLE);
		}
		// Later checks win (invisible over dim over bold). Intensity is still UNSPECIFIED from
		// clear() only when none of the three flags is set.
		if (getIntensity() == INTENSITY_UNSPECIFIED) {
			setIntensity(INTENSITY_NORMAL);
		}

	}

	/**
	 * Constructors without a Program call initProperties() while app is still null, so they take
	 * Utility's program.
	 */
	public Program getApp() {
		if (app != null) {
			return app;
		}
		return Utility.getApp();
	}

	private void initProperties() {
		try {
			IntArray temp = new IntArray("highLight", getApp(), 3, 3, Integer.MAX_VALUE, -2, "1I;");
			this.highlight = new IntArrayRef("highLight", temp,
					"1I;");
		} catch (JavartException e) {
			// Should not happen
			e.printStackTrace();
		}
		this.color = new IntItem("color", -2, "I;");
		color.setValue(0);
		
		this.intensity = new IntItem("intensity", -2, "I;");
		intensity.setValue(0);
		
		// Runs after all three holders exist, because each setter writes into them.
		clear();
	}

	public void clear() {
		setColor(COLOR_UNSPECIFIED);
		setHighlight(HIGHLIGHT_UNSPECIFIED);
		setIntensity(INTENSITY_UNSPECIFIED);
	}

	/**
	 * @return one of the COLOR_* values
	 */
	public int getColor() {
		return color.getValue();
	}

	/**
	 * @param color
	 *            One of the COLOR_* values
	 */
	public void setColor(int color) {
		this.color.setValue(color);
	}

	/**
	 * Returns a logical OR combination of HIGHLIGHT_* values.
	 */
	public int getHighlight() {
		return Utility.getHighlightProperty(highlight.value());
	}

	/**
	 * @param highlight
	 *            A logical OR combination of one or more of
	 *            the HIGHLIGHT_* values. Only one of NONE and UNSPECIFIED may be
	 *            set. NONE implies no other values are set.
	 */
	public void setHighlight(int highlight) {
		Utility.setHighlightProperty(this.highlight.value(), highlight);
	}

	/**
	 * @return one of the INTENSITY_* values
	 */
	public int getIntensity() {
		return intensity.getValue();
	}
	/**
	 * @param intensity
	 *            One of the INTENSITY_* values
	 */
	public void setIntensity(int intensity) {
		this.intensity.setValue(intensity);
	}

	/**
	 * @return 'this' if over is null, otherwise a new PA with the
	 *         overrides from 'over' applied to this.
	 */
	public PresentationAttributes applyHighlight(PresentationAttributes over) {
		// Returns this object itself, not a copy, when over is null, so callers must not modify
		// the result expecting this to stay unchanged.
		if (over == null) {
			return this;
		}

		PresentationAttributes newattr = this.applyOverridesFrom(over);
		return newattr;
	}

	public boolean equals(Object obj) {
		try {
			// A null or non-PresentationAttributes argument throws inside the try, and the method
			// returns false.
			PresentationAttributes rec = (PresentationAttributes) obj;
			if (getColor() == rec.getColor()
					&& (getHighlight() == rec.getHighlight())
					&& (getIntensity() == rec.getIntensity())) {
				return true;
			}
			return false;
		} catch (Exception e) {
			return false;
		}

	}

	public int hashCode() {
		// toString() is built only from the three values equals() compares, so equal objects hash
		// alike. Changing toString's text changes hash codes.
		return toString().hashCode();
	}

	/**
	 * 
	 * @param over
	 *            attributes to apply over this set
	 * @return this if over is null, otherwise a new object in which over has
	 *         overridden this.
	 */
	public PresentationAttributes applyOverridesFrom(PresentationAttributes over) {
		if (over == null) {
			return this;
		}

		// The values that over specifies win, and this object is left unchanged.
		return over.applyOverridesTo(this);
	}

	/**
	 * 
	 * @param baseattr
	 *            attributes to apply this object over.
	 * @return a new object with the specified values of this overriding
	 *         those in 'baseattr'.
	 */
	public PresentationAttributes applyOverridesTo(PresentationAttributes baseattr) {
		// Work on a copy so baseattr is left unchanged.
		PresentationAttributes ret = new PresentationAttributes(baseattr);
		// The whole highlight mask replaces the base mask and is not OR'ed with it. For example,
		// BLUE DIM BLINK over RED BOLD REVERSE UNDERLINE gives BLUE DIM BLINK.
		if (getColor() != PresentationAttributes.COLOR_UNSPECIFIED) {
			ret.setColor(getColor());
		}
		if (getHighlight() != PresentationAttributes.HIGHLIGHT_UNSPECIFIED) {
			ret.setHighlight(getHighlight());
		}
		if (getIntensity() != PresentationAttributes.INTENSITY_UNSPECIFIED) {
			ret.setIntensity(getIntensity());
		}

		return ret;
	}

	/**
	 * Called to set one attribute by name. Highlights are combined with
	 * the highlights already set.
	 */
	public void setAttribute(String attrname) {
		// check for color first
		int attrval = mapColorNameToValue(attrname);
		// COLOR_UNSPECIFIED maps to 0, which passes >= 0, so it resets color. Likewise
		// DEFAULTINTENSITY resets intensity below.
		if (attrval >= 0) {
			setColor(attrval);
			return;
		}

		attrval = mapIntensityNameToValue(attrname);
		if (attrval >= 0) {
			setIntensity(attrval);
			return;
		}

		attrval = mapHighlightNameToValue(attrname);
		// Example: BLINK then UNDERLINE gives 0x04|0x10 = 0x14. NOHIGHLIGHT then resets to 0x02,
		// and a following BLINK replaces it with 0x04. Names that match nothing are ignored
		// silently.
		if (attrval > 0) {
			// The special values replace the highlight rather than being
			// OR'ed with it.
			if (attrval == HIGHLIGHT_NONE || attrval == HIGHLIGHT_UNSPECIFIED ||  getHighlight() == HIGHLIGHT_NONE || getHighlight() == HIGHLIGHT_UNSPECIFIED) {
				setHighlight(attrval);
			} else {
				setHighlight(getHighlight() | attrval);
			}
			return;
		}
	}

	/*
	 * See setAttribute(). Handles a space delimited list of attributes to set.
	 * The spaces may be one or more.
	 */
	public void setAttributes(String attrnames) {
		// Break up the args and call setAttribute for each individual name.
		StringTokenizer toker = new StringTokenizer(attrnames);

		// Tokens are split on whitespace. An empty or blank string sets nothing.
		while (toker.hasMoreTokens()) {
			String tok = toker.nextToken();
			setAttribute(tok);
		}
	}

	/**
	 * Name may be one of the color names, ignoring case.
	 * 
	 * @return one of the color constants or -1
	 */
	public static int mapColorNameToValue(String name) {
		// The name must not be null; equalsIgnoreCase is called on it.
		if (name.equalsIgnoreCase("BLACK")) {
			return COLOR_BLACK;
		}
		if (name.equalsIgnoreCase("BLUE")) {
			return COLOR_BLUE;
		}
		if (name.equalsIgnoreCase("CYAN")) {
			return COLOR_CYAN;
		}
		if (name.equalsIgnoreCase("GREEN")) {
			return COLOR_GREEN;
		}
		if (name.equalsIgnoreCase("MAGENTA")) {
			return COLOR_MAGENTA;
		}
		if (name.equalsIgnoreCase("RED")) {
			return COLOR_RED;
		}
		if (name.equalsIgnoreCase("WHITE")) {
			return COLOR_WHITE;
		}
		if (name.equalsIgnoreCase("YELLOW")) {
			return COLOR_YELLOW;
		}
		if (name.equalsIgnoreCase("DEFAULTCOLOR")) {
			return COLOR_DEFAULT;
		}
		if (name.equalsIgnoreCase("COLOR_UNSPECIFIED")) {
			return COLOR_UNSPECIFIED;
		}
		return -1;
	}

	/**
	 * Name may be one of the highlight names, ignoring case.
	 * 
	 * @return one of the highlight constants or 0
	 */
	public static int mapHighlightNameToValue(String name) {
		if (name.equalsIgnoreCase("NOHIGHLIGHT")) {
			return HIGHLIGHT_NONE;
		}
		if (name.equalsIgnoreCase("BLINK")) {
			return HIGHLIGHT_BLINK;
		}
		if (name.equalsIgnoreCase("REVERSE")) {
			return HIGHLIGHT_REVERSE;
		}
		if (name.equalsIgnoreCase("UNDERLINE")) {
			return HIGHLIGHT_UNDERLINE;
		}
		if (name.equalsIgnoreCase("DEFAULTHIGHLIGHT")) {
			return HIGHLIGHT_UNSPECIFIED;
		}
		return 0; // zip(0) instead of an error value -1
	}

	/**
	 * Name may be one of the intensity names, ignoring case.
	 * 
	 * @return one of the intensity constants or -1
	 */
	public static int mapIntensityNameToValue(String name) {
		if (name.equalsIgnoreCase("NORMALINTENSITY")) {
			return INTENSITY_NORMAL;
		}
		if (name.equalsIgnoreCase("BOLD")) {
			return INTENSITY_BOLD;
		}
		if (name.equalsIgnoreCase("DIM")) {
			return INTENSITY_DIM;
		}
		if (name.equalsIgnoreCase("INVISIBLE")) {
			return INTENSITY_INVISIBLE;
		}
		if (name.equalsIgnoreCase("DEFAULTINTENSITY")) {
			return INTENSITY_UNSPECIFIED;
		}
		return -1;
	}

	/**
	 * May output combinations of attributes that aren't semantically possible
	 * for EGL.
	 */
	public String toString() {
		StringBuilder ret = new StringBuilder();
		// The output names are ones setAttributes accepts, except the ILLEGAL_* markers, so valid
		// objects round-trip through the String constructor.
		switch (getColor()) {
		case COLOR_UNSPECIFIED:
			ret.append("COLOR_UNSPECIFIED ");
			break;
		case COLOR_BLACK:
			ret.append("BLACK ");
			break;
		case COLOR_BLUE:
			ret.append("BLUE ");
			break;
		case COLOR_GREEN:
			ret.append("GREEN ");
			break;
		case COLOR_MAGENTA:
			ret.append("MAGENTA ");
			break;
		case COLOR_RED:
			ret.append("RED ");
			break;
		case COLOR_CYAN:
			ret.append("CYAN ");
			break;
		case COLOR_YELLOW:
			ret.append("YELLOW ");
			break;
		case COLOR_WHITE:
			ret.append("WHITE ");
			break;
		case COLOR_DEFAULT:
			ret.append("DEFAULTCOLOR ");
			break;
		default:
			ret.append("ILLEGAL_COLOR ");
			break;
		}

		switch (getIntensity()) {
		case INTENSITY_UNSPECIFIED:
			ret.append("DEFAULTINTENSITY ");
			break;
		case INTENSITY_NORMAL:
			ret.append("NORMALINTENSITY ");
			break;
		case INTENSITY_BOLD:
			ret.append("BOLD ");
			break;
		case INTENSITY_DIM:
			ret.append("DIM ");
			break;
		case INTENSITY_INVISIBLE:
			ret.append("INVISIBLE ");
			break;
		default:
			ret.append("ILLEGAL_INTENSITY ");
			break;
		}

		// NONE is tested before UNSPECIFIED. The individual flags are listed only when neither
		// special bit is set, and a mask of 0 prints no highlight at all.
		if ((getHighlight() & HIGHLIGHT_NONE) != 0) {
			ret.append("NOHIGHLIGHT ");
		} else if ((getHighlight() & HIGHLIGHT_UNSPECIFIED) != 0) {
			ret.append("DEFAULTHIGHLIGHT ");
		} else {
			if ((getHighlight() & HIGHLIGHT_BLINK) != 0) {
				ret.append("BLINK ");
			}
			if ((getHighlight() & HIGHLIGHT_REVERSE) != 0) {
				ret.append("REVERSE ");
			}
			if ((getHighlight() & HIGHLIGHT_UNDERLINE) != 0) {
				ret.append("UNDERLINE ");
			}
		}
		return ret.toString();
	}

	public boolean isReverse() {
		if ((getHighlight() & HIGHLIGHT_REVERSE) != 0) {
			return true;
		}
		return false;
	}

	/**
	 * Turns the attribute on or off but maintains the existing, previous attribute settings.
	 */
	public void setReverse(boolean yesno) {

		// No change? Don't update.
		if (yesno == isReverse()) {
			return;
		}

		int value = getHighlight();
		if (yesno) {
			// Example: NONE (0x02) turned on becomes 0x08 alone, while BLINK (0x04) becomes 0x0C.
			if ((value & (HIGHLIGHT_NONE | HIGHLIGHT_UNSPECIFIED)) != 0) {
				// Overwrite the special values
				value = 0;
			}
			setHighlight(value | HIGHLIGHT_REVERSE);
		} else {
			// Turning off reverse could lead to no highlight values at all.
			if (value == HIGHLIGHT_REVERSE) {
				// Yields NONE rather than 0, which no name maps to. REVERSE|BLINK (0x0C) turned
				// off gives 0x04.
				setHighlight(HIGHLIGHT_NONE);
			} else {
				setHighlight(value & ~HIGHLIGHT_REVERSE); // mask out this value.
			}
		}
	}

	/**
	 * Is this an unspecified ("default") setting? i.e., that means it won't override
	 * another PA.
	 */
	public boolean isDefault() {
		// When true, applyOverridesTo returns an unchanged copy of its argument.
		if (getColor() == COLOR_UNSPECIFIED && (getHighlight() == HIGHLIGHT_UNSPECIFIED) && (getIntensity() == INTENSITY_UNSPECIFIED)) {
			return true;
		}
		return false;
	}

	/**
	 * True only if the intensity is explicitly set to INVISIBLE.
	 */
	public boolean isInvisible() {
		if (getIntensity() == PresentationAttributes.INTENSITY_INVISIBLE) {
			return true;
		}

		return false;

	}

	/**
	 * Each applyOverridesFrom line is the mirror of the applyOverridesTo line above it, so each
	 * pair should print the same result.
	 */
	public static void testPresentationAttributes() {

		PresentationAttributes unspecattr = new PresentationAttributes();
		System.out.println("unspecified attr: " + unspecattr);

		PresentationAttributes normattr = new PresentationAttributes(
				"DEFAULTCOLOR NORMALINTENSITY NOHIGHLIGHT");
		System.out.println("normal: " + normattr);

		PresentationAttributes rbru = new PresentationAttributes(
				"RED BOLD REVERSE UNDERLINE");
		System.out.println("red/bold/rev/underline: " + rbru);

		PresentationAttributes bdb = new PresentationAttributes(
				"BLUE DIM BLINK");
		System.out.println("blue/dim/blink: " + bdb);

		PresentationAttributes combattr;

		combattr = bdb.applyOverridesTo(rbru);
		System.out.println("b/d/b --> r/b/r/u: " + combattr);

		combattr = unspecattr.applyOverridesTo(rbru);
		System.out.println("unspecified --> r/b/r/u: " + combattr);

		combattr = normattr.applyOverridesTo(rbru);
		System.out.println("normal --> r/b/r/u: " + combattr);

		combattr = rbru.applyOverridesFrom(bdb);
		System.out.println("r/b/r/u <-- b/d/b: " + combattr);

		combattr = rbru.applyOverridesFrom(unspecattr);
		System.out.println("r/b/r/u <-- unspecified: " + combattr);

		combattr = rbru.applyOverridesFrom(normattr);
		System.out.println("r/b/r/u <-- normal: " + combattr);
	}

    public Object clone() throws CloneNotSupportedException {
        // Each holder is replaced with its own clone so that setters on the clone write to
        // separate storage.
        PresentationAttributes theClone = (PresentationAttributes) super.clone();
        theClone.color = (IntValue) color.clone();
        theClone.intensity = (IntValue) intensity.clone();
        theClone.highlight = (IntArrayRef) highlight.clone();
        return theClone;
    }
}
