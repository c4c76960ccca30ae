package com.ibm.javart.forms.common;

import egl.ui.console.PresentationAttributes;

import java.io.Serializable;

/**
 * The display attributes of one run of cells: color, highlight and intensity as they are
 * painted, the 3270 field attributes (protected, skip, numeric, modified), justification,
 * box and border edges, and what is known about the width of the characters.
 */
public class TextAttributes implements Serializable, Cloneable {
	/**
	 * Changing this value makes attributes serialized earlier unreadable.
	 */
	private static final long serialVersionUID = 70L;

	/**
	 * justify always holds exactly one of these four values.
	 */
	private static final int JUSTIFY_NONE = 0;
	private static final int JUSTIFY_LEFT = 1;
	private static final int JUSTIFY_RIGHT = 2;
	private static final int JUSTIFY_CENTER = 3;

	/**
	 * Foreground color, numbered as the PresentationAttributes colors: 0 default, 1 black,
	 * 2 blue, 3 green, 4 magenta, 5 red, 6 cyan, 7 yellow, 8 white, 9 default.
	 */
	private int fgcolor = 0;
	private boolean blink = false;
	private boolean reverse = false;
	private boolean underline = false;
	private boolean bright = false;
	private boolean dim = false;
	private boolean invisible = false;
	private boolean masked = false;

	/**
	 * These field attributes change only through their setters, and setPresentationAttributes
	 * leaves them as they are.
	 */
	private boolean protect = false;
	private boolean skip = false;
	private boolean numeric = false;
	private boolean modified = false;

	private int justify = JUSTIFY_NONE;

	private int border = 0;
	private boolean boxLeft = false;
	private boolean boxRight = false;

	private boolean multibyte = false;
	private boolean doublebyte = false;
	private boolean multibyteKnown = false;

	public TextAttributes() {
	}

	/**
	 * Attributes that paint as the given presentation attributes on the given emulator.
	 */
	public TextAttributes(GenericEmulator emulator, PresentationAttributes pattr) {
		setPresentationAttributes(emulator, pattr);
	}

	public TextAttributes copy() {
		try {
			// Every field is a primitive, so the shallow clone is an independent copy.
			return (TextAttributes) clone();
		} catch (CloneNotSupportedException e) {
			// not reached: the class is Cloneable
			return new TextAttributes();
		}
	}

	/**
	 * Takes the color, highlight and intensity of pattr; the other attributes stay. The emulator
	 * decides what an unspecified color paints as: on the console it is the default color.
	 */
	public void setPresentationAttributes(GenericEmulator emulator, PresentationAttributes pattr) {
		// A null pattr changes nothing.
		if (pattr == null)
			return;
		int color = pattr.getColor();
		// An unspecified color stays unspecified unless the emulator is the console interface.
		// With a null emulator it also stays unspecified.
		if (color == PresentationAttributes.COLOR_UNSPECIFIED && emulator != null
				&& emulator.isConsoleUserInterface())
			color = PresentationAttributes.COLOR_DEFAULT;
		fgcolor = color;

		int hilite = pattr.getHighlight();
		// If the NONE or UNSPECIFIED bit is present, blink, reverse and underline all go off,
		// whatever other bits are set.
		boolean special = (hilite & (PresentationAttributes.HIGHLIGHT_NONE
				| PresentationAttributes.HIGHLIGHT_UNSPECIFIED)) != 0;
		blink = !special && (hilite & PresentationAttributes.HIGHLIGHT_BLINK) != 0;
		reverse = !special && (hilite & PresentationAttributes.HIGHLIGHT_REVERSE) != 0;
		underline = !special && (hilite & PresentationAttributes.HIGHLIGHT_UNDERLINE) != 0;

		int intens = pattr.getIntensity();
		// The intensity is a single value, so at most one of bright, dim and invisible is on. Any
		// other intensity turns all three off.
		bright = intens == PresentationAttributes.INTENSITY_BOLD;
		dim = intens == PresentationAttributes.INTENSITY_DIM;
		invisible = intens == PresentationAttributes.INTENSITY_INVISIBLE;
	}

	public int getFGColor() {
		return fgcolor;
	}

	public boolean isBlink() {
		return blink;
	}

	public boolean isReverse() {
		return reverse;
	}

	public void setReverse(boolean yesno) {
		reverse = yesno;
	}

	public boolean isUnderline() {
		return underline;
	}

	public boolean isBright() {
		return bright;
	}

	public boolean isDim() {
		return dim;
	}

	public boolean isInvisible() {
		return invisible;
	}

	public boolean isMasked() {
		return masked;
	}

	/**
	 * masked is not touched by setPresentationAttributes.
	 */
	public void setIsMasked(boolean yesno) {
		masked = yesno;
	}

	public boolean isProtect() {
		return protect;
	}

	public void setProtect(boolean yesno) {
		protect = yesno;
	}

	public boolean isSkip() {
		return skip;
	}

	public void setSkip(boolean yesno) {
		skip = yesno;
	}

	public boolean isNumeric() {
		return numeric;
	}

	public void setNumeric(boolean yesno) {
		numeric = yesno;
	}

	public boolean isModified() {
		return modified;
	}

	public void setModified(boolean yesno) {
		modified = yesno;
	}

	public boolean isJustifyNone() {
		return justify == JUSTIFY_NONE;
	}

	public boolean isJustifyLeft() {
		return justify == JUSTIFY_LEFT;
	}

	public boolean isJustifyRight() {
		return justify == JUSTIFY_RIGHT;
	}

	public boolean isJustifyCenter() {
		return justify == JUSTIFY_CENTER;
	}

	public void setJustifyNone() {
		justify = JUSTIFY_NONE;
	}

	public void setJustifyLeft() {
		justify = JUSTIFY_LEFT;
	}

	public void setJustifyRight() {
		justify = JUSTIFY_RIGHT;
	}

	public void setJustifyCenter() {
		justify = JUSTIFY_CENTER;
	}

	/**
	 * The border edges drawn in the cell, combined by addition: 16 top, 32 left, 64 right,
	 * 128 bottom.
	 */
	public void setBorder(int border) {
		this.border = border;
	}

	public boolean isAnyBorder() {
		// For example, 16 + 128 = 144 draws the top and bottom edges.
		return border != 0;
	}

	public void setBoxLeft(boolean yesno) {
		boxLeft = yesno;
	}

	public void setBoxRight(boolean yesno) {
		boxRight = yesno;
	}

	public boolean isAnyBox() {
		return boxLeft || boxRight;
	}

	public boolean isMultibyte() {
		return multibyte;
	}

	public void setIsMultibyte(boolean yesno) {
		multibyte = yesno;
	}

	public boolean isDoublebyte() {
		return doublebyte;
	}

	public void setIsDoublebyte(boolean yesno) {
		doublebyte = yesno;
	}

	/**
	 * Single byte text is text known to hold neither double byte nor mixed characters.
	 */
	public boolean isSinglebyte() {
		// Until multibyteKnown is set this stays false, even when both width flags are off.
		return multibyteKnown && !multibyte && !doublebyte;
	}

	public boolean isMultibyteKnown() {
		return multibyteKnown;
	}

	public void setIsMultibyteKnown(boolean yesno) {
		multibyteKnown = yesno;
	}

	/**
	 * The color code of a color name (BLACK, BLUE, GREEN, MAGENTA, RED, CYAN, YELLOW, WHITE,
	 * DEFAULTCOLOR), ignoring case, or -1.
	 */
	public static int mapColorNameToValue(String name) {
		if (name == null)
			return -1;
		return PresentationAttributes.mapColorNameToValue(name.trim());
	}

	/**
	 * The highlight code of a highlight name (NOHIGHLIGHT, BLINK, REVERSE, UNDERLINE,
	 * DEFAULTHIGHLIGHT), ignoring case, or -1.
	 */
	public static int mapHighlightNameToValue(String name) {
		if (name == null)
			return -1;
		int value = PresentationAttributes.mapHighlightNameToValue(name.trim());
		// A zero or negative result is reported as -1, so callers test for a single not-found
		// value.
		return value > 0 ? value : -1;
	}

	/**
	 * The intensity code of an intensity name (NORMALINTENSITY, BOLD, DIM, INVISIBLE,
	 * DEFAULTINTENSITY), ignoring case, or -1.
	 */
	public static int mapIntensityNameToValue(String name) {
		if (name == null)
			return -1;
		return PresentationAttributes.mapIntensityNameToValue(name.trim());
	}

	public String toString() {
		return new PresentationAttributes(this).toString();
	}
}
