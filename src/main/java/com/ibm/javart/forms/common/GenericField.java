/*
 * Abstract base for one editable text field on a character-cell form. It keeps the value in
 * implicit (logical) order, derives a visual copy from it, and lazily builds a GenericTextLayout
 * from the line geometry that subclasses supply through calculateLineInfo. Every edit
 * (setImplicitValue, insertChar, replaceChar, deleteChar, deleteToEOF) changes implicitValue and
 * then goes through implicitValueChanged. That call reshapes Arabic text, drops the layout,
 * resyncs the visual copy and repaints the emulator's text runs. Bidirectional editing adds field
 * reversal and a push mode, whose start, end and current offsets are kept alongside the emulator's
 * cursor and input-mode bits. Cursor-based calls act only while the emulator's current field is
 * this one.
 */
package com.ibm.javart.forms.common;

import com.ibm.etools.egl.bidi.engine.BidiShape;
import com.ibm.etools.egl.bidi.tools.BidiTools;
import com.ibm.icu.text.BreakIterator;
import com.ibm.javart.JavartException;
import com.ibm.javart.forms.tui.Tui3270Form;
import com.ibm.javart.util.JavartUtil;

import java.awt.Point;
import java.io.Serializable;
import java.util.ArrayList;

public abstract class GenericField implements Serializable
{
	private static final long serialVersionUID = 70L;

	protected GenericEmulator emulator = null;
	protected GenericForm genericform = null;
	protected GenericTextLayout layout = null;
	/**
	 * Value in implicit order; all edits operate on it, and visualValue is rebuilt from it by
	 * synchVisualValue.
	 */
	protected StringBuilder implicitValue = null;
	/**
	 * Replaced wholesale by setVisualValue on every sync rather than edited in place.
	 */
	protected StringBuilder visualValue = null;
	/**
	 * When true, pushOn and setFieldReverse refuse to act, and replaceChar overwrites in place
	 * instead of going through the visual-mode insertChar helper.
	 */
	protected boolean isLogicalValue = true;
	protected boolean orientation = true;
	/**
	 * True means left-to-right; reshape, doShaping and implicitIsL2R take their default direction
	 * from it, inverted while the field is reversed.
	 */
	protected boolean formOrientation = true;
	protected int devicerow = 0;
	protected int devicecol = 0;
	/**
	 * Constructors and setTextAttributes point attr and origattr at the same object.
	 */
	protected TextAttributes attr = null;
	protected TextAttributes origattr = null;
	/**
	 * Field capacity in cells; insertChar refuses a character once cells spanned plus one would
	 * exceed it while prohibitOverflow is set.
	 */
	protected int length = 0;
	protected int fieldIndex = 0;

	/* 
	 * Number of lines, line lengths and line positions of the field, filled in by calculateLineInfo().
	*/
	protected int numlines = -1;
	/**
	 * Parallel to linepositions, indexed 0..numlines-1; numlines stays -1 until line info is
	 * supplied.
	 */
	protected int linelengths[] = null;
	protected Point linepositions[] = null;

	private boolean prohibitOverflow = true;
	/**
	 * Equal to Integer.MIN_VALUE; the three push offsets hold it whenever push mode is off.
	 */
	public static final int UNKNOWN_VALUE = -2147483648;
	
	// For push mode
	private boolean isPushOn, isFieldReversed, isPushParked, isPushParkingBlocked;
	/**
	 * Implicit offsets of the push segment; in a reversed field pushEnd may be -1, which
	 * setPushEnd and movePositionInPush accept as a position past the last line.
	 */
	private int pushStart = UNKNOWN_VALUE;
	private int pushEnd = UNKNOWN_VALUE;
	private int pushCurrent = UNKNOWN_VALUE;
	
	/**
	 * A form with bidi input makes the field visual (isLogicalValue false); without a form the
	 * field is logical and left-to-right.
	 */
	public GenericField(GenericForm form, GenericEmulator emulator)
	{
		setEmulator(emulator);
		this.genericform = form;
		this.length = 0;
		this.devicecol = 0;
		this.devicerow = 0;
		// A default attribute object is shared by attr and origattr until a constructor or
		// setTextAttributes replaces it.
		this.attr = this.origattr = new TextAttributes();
		this.implicitValue = new StringBuilder();
		this.visualValue = new StringBuilder();
		layout = null;
		if ( form != null )
		{
			setLogicalValue(!form.isBidiInput());
			this.orientation = form.getOrientation();
			this.formOrientation = this.orientation;
		}
		else
		{
			setLogicalValue(true);
			this.formOrientation = true;
			this.orientation = true;
		}
	}

	/**
	 * Chains to the base constructor first, so the form's bidi and orientation settings apply
	 * before position, length and attributes are set.
	 */
	public GenericField(Tui3270Form form, GenericEmulator emulator, int devrow, int devcol, int length, TextAttributes attr)
	{
		this(form, emulator);
		devicerow = devrow;
		devicecol = devcol;
		this.length = length;
		this.origattr = attr;
		this.attr = attr;
		prohibitOverflow = true;
	}

	/**
	 * Form-less variant: the field is logical and left-to-right, as the base constructor sets with
	 * a null form.
	 */
	public GenericField(GenericEmulator emulator, int devrow, int devcol, int length, TextAttributes attr)
	{
		this(null, emulator);
		devicerow = devrow;
		devicecol = devcol;
		this.length = length;
		this.origattr = attr;
		this.attr = attr;
		prohibitOverflow = true;
	}

	public GenericEmulator getEmulator()
	{
		return emulator;
	}

	public GenericForm getForm()
	{
		return this.genericform;
	}

	/**
	 * Forwards to the String overload with run rebuilding enabled.
	 */
	public synchronized void setImplicitValue(StringBuilder value) throws JavartException
	{
		setImplicitValue(value.toString(), true);
	}

	public synchronized void setImplicitValue(StringBuilder value, boolean buildruns) throws JavartException
	{
		setImplicitValue(value.toString(), buildruns);
	}

	public synchronized void setImplicitValue(String value) throws JavartException
	{
		setImplicitValue(value, true);
	}

	/**
	 * Bidi markers are stripped first, so a value that differs only in markers counts as unchanged
	 * and returns early without reshaping or repainting. Otherwise the buffer is refilled,
	 * reshaped in the form direction (flipped when reversed; an LTR form with a reversed field
	 * reshapes as right-to-left), synced, passed to the widget hook, and finally run through
	 * implicitValueChanged, which rebuilds runs only when buildruns is true.
	 */
	public synchronized void setImplicitValue(String value, boolean buildruns) throws JavartException
	{
		value = BidiTools.removeMarkers(value);
		if ( implicitValue.toString().equals(value) )
			return;

		// Don't use replace. Treat as if a new string is being assigned.
		implicitValue.setLength(0);
		implicitValue.append(value);

		/* 
		 * Reshape if there are arabic characters.
		*/
		boolean isLTR = getFormOrientation();
		if ( isFieldReversed ) isLTR = !isLTR;
		reshape(isLTR);

		synchVisualValue();
		setWidgetValue(value);
		implicitValueChanged(buildruns);
	}

	/**
	 * Returns -1 when the field has no lines and therefore no layout.
	 */
	public int adjustToFirstCharColumn(int row, int col) throws JavartException
	{
		if ( getLayout() == null )
			return -1;

		return layout.adjustToFirstCharColumn(row, col);
	}

	/**
	 * Steps past the whole character at the offset, which the layout may report as more than one
	 * char; with no character there the step is one.
	 */
	public int getNextImplicitOffset(int implicitoffset) throws JavartException
	{
		String impchar = getImplicitCharacter(implicitoffset);
		int chlen = impchar == null ? 1 : impchar.length();
		return implicitoffset + chlen;
	}

	/**
	 * Uses an ICU character BreakIterator so a multi-char character is skipped as a unit. At or
	 * past the end of the text it simply subtracts one; at offset 0 preceding returns the
	 * iterator's DONE value, -1.
	 */
	public int getPreviousImplicitOffset(int implicitoffset) throws JavartException
	{
		BreakIterator bi = BreakIterator.getCharacterInstance();
		bi.setText(getImplicitValue());
		if ( implicitoffset >= bi.last() )
			implicitoffset--;
		else
			implicitoffset = bi.preceding(implicitoffset);

		return implicitoffset;
	}

	public int getDeviceRow()
	{
		return devicerow;
	}

	public int getDeviceCol()
	{
		return devicecol;
	}

	/**
	 * Lazily creates default attributes so the single-byte, double-byte and multibyte queries
	 * never see a null attr.
	 */
	public TextAttributes getTextAttributes()
	{
		if ( attr == null )
			this.attr = this.origattr = new TextAttributes();
		return this.attr;
	}

	public void setEmulator(GenericEmulator emulator)
	{
		this.emulator = emulator;
	}

	/**
	 * Row-major comparison: true when the field starts on a later row, or on the same row at a
	 * larger column; a field starting exactly at (row, col) is not after it.
	 */
	public boolean isAfter(int row, int col)
	{
		if (this.getDeviceRow() > row || (this.getDeviceRow() == row && this.getDeviceCol() > col))
			return true;

		return false;
	}

	public boolean isDoublebyte()
	{
		return getTextAttributes().isDoublebyte();
	}

	public boolean isMultibyte()
	{
		return getTextAttributes().isMultibyte();
	}

	public boolean isSinglebyte()
	{
		return getTextAttributes().isSinglebyte();
	}

	public GenericTextLayout getLayout() throws JavartException
	{
		return getLayout(false);
	}

	/**
	 * Builds the layout on first use; with nodisplay false the build also clears the field area,
	 * paints the runs and invalidates the field. The result stays null when calculateLineInfo
	 * reports no lines, so callers test for null.
	 */
	public GenericTextLayout getLayout(boolean nodisplay) throws JavartException
	{
		if (layout == null)
			buildLayout(nodisplay);
		return layout;
	}

	public synchronized ArrayList getRuns() throws JavartException
	{
		return getRuns(true);
	}

	/**
	 * updateEmulator true may paint during a first build; buildLayout sets layout before calling
	 * getRuns, so that nested call finds the layout and does not build again.
	 */
	public synchronized ArrayList getRuns(boolean updateEmulator) throws JavartException
	{
		if (getLayout(!updateEmulator) == null)
			return null;
		return layout.getVisualRuns(true);
	}

	public TextRun getRunAtCell(int visualRow, int visualCol) throws JavartException
	{
		if (getLayout() == null)
			return null;
		return layout.getRunAtCell(visualRow, visualCol);
	}

	/**
	 * False whenever the cursor is not in this field, since getImplicitOffset then returns -1.
	 */
	public synchronized boolean implicitIsWide() throws JavartException
	{
		int impoff = getImplicitOffset();
		if (impoff < 0 || getLayout() == null)
			return false;

		return layout.implicitIsWide(impoff);
	}

	public synchronized boolean implicitIsL2R() throws JavartException
	{
		return implicitIsL2R(this.getImplicitOffset());
	}
	
	public synchronized boolean prevImplicitIsL2R() throws JavartException
	{
		return implicitIsL2R(this.getPreviousImplicitOffset(this.getImplicitOffset()));
	}
	
	public synchronized boolean nextImplicitIsL2R() throws JavartException
	{
		return implicitIsL2R(this.getNextImplicitOffset(this.getImplicitOffset()));
	}
	
	/**
	 * Strong right-to-left letters, including Arabic, give false; strong left-to-right letters,
	 * European digits and common number separators give true. Neutrals such as spaces fall back to
	 * the default: form orientation for logical fields, left-to-right for visual ones. The bound
	 * is the field length in cells, not the value length.
	 */
	public synchronized boolean implicitIsL2R(int implicitOffset) throws JavartException
	{
		boolean isLTR = isLogicalValue() ? this.getFormOrientation() : true;
        String str;
        byte dir;
		
		if (implicitOffset < 0 || getLayout() == null || (str = getImplicitCharacter(implicitOffset)) == null)
			return isLTR; // no character here, use the default direction
		if (implicitOffset >= 0 && implicitOffset < getLength()) {
			dir = Character.getDirectionality(str.charAt(0));
			if (dir == Character.DIRECTIONALITY_RIGHT_TO_LEFT || dir == Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC)
				return false;
			else if (dir == Character.DIRECTIONALITY_LEFT_TO_RIGHT || dir == Character.DIRECTIONALITY_EUROPEAN_NUMBER || dir == Character.DIRECTIONALITY_COMMON_NUMBER_SEPARATOR)
				return true;
		}
		return isLTR;
	}

	public synchronized Point currentImplicitOffsetToVisualPosition() throws JavartException
	{
		return implicitOffsetToVisualPosition(getImplicitOffset());
	}

	/**
	 * Null when the offset is negative (cursor elsewhere) or the field has no layout.
	 */
	public synchronized Point implicitOffsetToVisualPosition(int impoff) throws JavartException
	{
		Point ret = null;
		if (impoff < 0 || getLayout() == null)
			return ret;

		ret = layout.implicitOffsetToVisualPosition(impoff);
		return ret;
	}

	public int visualPositionToImplicitOffset(int row, int col) throws JavartException
	{
		if (getLayout() == null)
			return -1;

		return layout.visualPositionToImplicitOffset(row, col);
	}

	/**
	 * Constant mode handed to GenericTextLayout; its meaning is defined there.
	 */
	public int getWordWrap()
	{
		return 2;
	}

	/**
	 * Builds without painting; used after edits, where the caller repaints the runs itself.
	 */
	private void buildLayout() throws JavartException
    {
        buildLayout(true);
    }
	
	/**
	 * Line info is computed before the layout, and zero lines leaves layout null. The layout is
	 * built from the visual value, not the implicit one. Painting clears the old area before
	 * adding runs so stale cells are removed.
	 */
	private void buildLayout(boolean nodisplay) throws JavartException
	{
        calculateLineInfo();
		if (getNumLines() < 1)
			return;
		layout = new GenericTextLayout(emulator.getApp(), getVisualValue(), getLineLengths(), getLinePositions(), attr, getWordWrap(), emulator);
		if (!nodisplay)
		{
			emulator.clearSpace(this);
			emulator.addTextRuns(getRuns());
			emulator.invalidateField(this);
		}
	}

	public int getLength()
	{
		return length;
	}

	/**
	 * Returns -1 unless the emulator's current field is this one, so cursor-driven edits and
	 * queries on other fields do nothing.
	 */
	public int getImplicitOffset()
	{
		return (emulator == null || emulator.getCurrentField() != this) ? -1 : emulator.getImplicitOffset();
	}

	/**
	 * Runs the updateImplicitValue hook first so subclasses can refresh the buffer before it is
	 * read.
	 */
	public synchronized String getImplicitValue() throws JavartException
	{
		updateImplicitValue();
		return implicitValue.toString();
	}

	public synchronized String getVisualValue() throws JavartException
	{
		updateImplicitValue();
		synchVisualValue();
		return visualValue.toString();
	}

	/**
	 * In push mode the deletion and the push offsets move one step back toward pushStart (+1 in
	 * reversed fields, -1 otherwise) via movePositionInPush, and nothing happens while parked. In
	 * insert mode the character before the cursor is removed, and reaching pushStart parks the
	 * segment. In replace mode the position is clamped at pushStart. For example, pushStart 3 and
	 * cursor 3 in a normal field: pos becomes 2, is clamped back to 3, and the segment parks.
	 */
	public synchronized boolean deleteChar(int implicitoffset) throws JavartException
	{
		int pos = implicitoffset;
		if (isPushOn) {
			int delta = this.isFieldReversed ? 1 : -1;

			if (isPushParked)
				return false;
			pushEnd = movePositionInPush(pushEnd, delta);
			pushCurrent = movePositionInPush(pushCurrent, delta);
			pos = movePositionInPush(pos, delta);
			
			if (emulator.getInsertMode()) {
				implicitoffset = pos;
				
				if (pos == pushStart)
					isPushParked = true;
			}
			else {
				if ((!isFieldReversed && pos < pushStart) || (isFieldReversed && comparePositions(pos, pushStart) > 0))
				{
					pos = pushStart;
					implicitoffset = pushStart;	// can't further be overwritten
					pushCurrent = implicitoffset;
					isPushParked = true;
				}
			}	
		}
		
		if ( implicitoffset < 0 )
			return false;

		// An offset beyond the value yields no character, so nothing is deleted.
		String valchar = getImplicitCharacter(implicitoffset);
		if (valchar == null)
			return false;
		
		// A reversed field keeps its length: the deleted cell is closed up from the left and a
		// filler enters at the front. Single-line example: "abcde" deleting offset 2 gives " " +
		// "ab" + "de" = " abde".
		if (this.isFieldReversed) {
			// Lines are processed from the last line back to the cursor line. Each line drops its
			// last character and takes, at its front, the last character of the line after it (a
			// space for the last line). The cursor line drops the character at pos instead. Lines
			// before the cursor line are untouched and every line keeps its length.
			if (isMultiLine()) {
				String[] lines = new String[getNumLines()];
				
				String start = "", end = "";
				char pref = ' ';
               	
 				int cLine = getCurrentLine();	
                						
				for (int i = 0; i < lines.length; i++)
					lines[i] = implicitValue.substring(getLineOffset(i), getLineOffset(i) + getLineLength(i));

				for (int i = lines.length - 1; i >= 0; i--) {
					start = pref + lines[i].substring(0, i == cLine ? pos - getLineOffset(i) : lines[i].length() - 1);
					end = i == cLine ? lines[i].substring(pos - getLineOffset(i) + 1, lines[i].length()) : "";
	
					pref = lines[i].charAt(lines[i].length() - 1);
					lines[i] = start + end;
					
					if (i == cLine)
						break;
				}

				// Writes each rebuilt line back over its own span; lengths are unchanged, so
				// offsets stay aligned.
				int sPos = 0;
				for (int i = 0; i < getNumLines(); i++) {
					implicitValue.replace(sPos, sPos + getLineLength(i), lines[i]);
					sPos += getLineLength(i);
				}                           
			}
			else {
				String start = " " + implicitValue.substring(0, implicitoffset);
				String end = implicitoffset < getLength() - 1 ? implicitValue.substring(implicitoffset + 1, getLength()) : "";
				implicitValue.replace(0, getLength(), start + end);
			}
		}
		else
			implicitValue.delete(implicitoffset, implicitoffset + valchar.length());
		
		// In push mode the cursor follows pos while inserting or while the segment is not parked;
		// otherwise the emulator keeps its cursor.
		if ( isPushOn && (emulator.getInsertMode()
		|| !isPushParked) ) {
			emulator.getCursorPosition().setImplicitPosition(this, pos);
		}  
		implicitValueChanged();
		emulator.updateVisualCursor();
		return true;
	}

	public boolean deleteCurrentChar() throws JavartException
	{
		return deleteChar(emulator.getImplicitOffset());
	}

	/**
	 * In push mode the value becomes the text before pushStart followed by the text after
	 * pushCurrent up to pushEnd. pushEnd shrinks by the removed count; for example, start 2,
	 * current 4 and end 7 remove three chars, leaving end 4. The cursor then returns to pushStart
	 * and the segment parks; a parked segment returns false.
	 */
	public boolean deleteToEOF(int implicitoffset) throws JavartException
	{
		if (isPushOn) {
			if( isPushParked )
				return false;
			
			String rm = implicitValue.substring(0, pushStart) + implicitValue.substring(pushCurrent + 1, pushEnd);			
			implicitValue.replace(0, implicitValue.length(), rm);
			this.pushEnd -= pushCurrent - pushStart + 1;
			this.pushCurrent = pushStart;
			implicitValueChanged();
			
			emulator.getCursorPosition().setImplicitPosition(this, pushStart);
			isPushParked = true;
			return true;
		}
		// Offsets outside the current value delete nothing.
		if (implicitoffset < 0 || implicitoffset >= implicitValue.length())
			return false;

		// Reversed fields blank cells instead of shortening the value, so text stays anchored.
		// Single-line example: "abcde" at offset 2 becomes "   de". Multi-line: the cursor line is
		// blanked from its start through the offset, and every later line entirely.
		if (isFieldReversed()) {
			if (!isMultiLine()) {
				for (int i = 0; i <= implicitoffset; i++)
					implicitValue.replace(i, i + 1, " ");
			}
			else {
				for (int i = 0; i < getNumLines(); i++) {
					if (i >= getCurrentLine()) {
						int end = i == getCurrentLine() ? implicitoffset : getLineOffset(i) + getLineLength(i) - 1;
						for (int j = getLineOffset(i); j <= end; j++)
							implicitValue.replace(j, j + 1, " ");
					}
				}
			}
		}
		else
			implicitValue.setLength(implicitoffset);

		implicitValueChanged();
		return true;
	}

	public boolean deleteToEOF() throws JavartException
	{
		return deleteToEOF(emulator.getImplicitOffset());
	}

	/**
	 * The next getLayout call rebuilds from the current line info and visual value.
	 */
	public void resetLayout()
	{
		layout = null;
	}

	/**
	 * Also returns numlines to its initial -1 along with dropping the layout.
	 */
	public void resetLineInfo()
	{
		resetLayout();
		numlines = -1;
	}

	public synchronized void implicitValueChanged() throws JavartException
	{
		implicitValueChanged(true);
	}

	/**
	 * Order matters: shaping rewrites the buffer, the old layout is discarded, and the visual copy
	 * is resynced before a new layout is built from it. The old runs are cleared before the new
	 * ones are added. With no emulator or updateruns false, layout stays null and is rebuilt
	 * lazily on the next query.
	 */
	public synchronized void implicitValueChanged(boolean updateruns) throws JavartException
	{
		doShaping();
		resetLayout();

		synchVisualValue();
		if (emulator != null && updateruns) {
			buildLayout();
			getEmulator().clearSpace(this);	// Need to clear old runs
			getEmulator().addTextRuns(getRuns());
		}
	}
	
	protected void reshape(boolean isLTR)
	{
		this.reshape(isLTR, false);
	}

	/**
	 * Does nothing unless the value has Arabic characters. Logical fields are always shaped
	 * right-to-left. Unless the screen is being reversed, glyphs are first returned to isolated
	 * forms so ara_type shapes from base letters. Any JavartException from repainting is
	 * swallowed, so reshaping never fails the caller.
	 */
	protected void reshape(boolean isLTR, boolean isScreenReversed)
	{
		if(!BidiTools.hasArabicChar(implicitValue.toString()))
			return;

		if(isLogicalValue)
			isLTR = false;

		String result = implicitValue.toString();
		if ( ! isScreenReversed )
			result = BidiShape.convertToIsolatedChars(result);
		implicitValue.replace(0, implicitValue.toString().length(), result);

		result = new BidiShape().ara_type(0,implicitValue.toString(), !isLTR);
		implicitValue.replace(0, implicitValue.toString().length(), result);
		
		resetLayout();

		synchVisualValue();		

		try
		{
			if (emulator != null) {
				buildLayout();
				getEmulator().clearSpace(this);	// Need to clear old runs
				getEmulator().addTextRuns(getRuns());
			}
		}
		catch ( JavartException e ) {};
	}
	
	/**
	 * Applies the emulator's symmetric swapping (mirrored characters) and numeric swapping to the
	 * whole value, then rebuilds and repaints runs as reshape does.
	 */
	protected void doSwapping() {
		if (emulator == null || !(emulator.isSymmetricSwapping() || emulator.isNumericSwapping())) return;
		
		String result = implicitValue.toString();
		
		if (emulator.isSymmetricSwapping()) result = BidiTools.doSymSwap(result);
		if (emulator.isNumericSwapping()) result = BidiTools.doNumSwap(result);
		
		implicitValue.replace(0, implicitValue.toString().length(), result);
		
		resetLayout();

		synchVisualValue();		

		try
		{
			if (emulator != null) {
				buildLayout();
				getEmulator().clearSpace(this);	// Need to clear old runs
				getEmulator().addTextRuns(getRuns());
			}
		}
		catch ( JavartException e ) {};
	}
	
	/**
	 * Returns true whenever Arabic text is present, false otherwise. Visual fields shape in the
	 * opposite sense of formOrientation; logical fields always shape right-to-left. With the
	 * cursor inside the value only the text from the character before the cursor onward is
	 * isolated again; for example, cursor 4 reisolates from offset 3. With the cursor at the end
	 * or elsewhere the whole value is isolated. An exception keeps whatever result had been
	 * reached.
	 */
	public  boolean doShaping()
	{
		if(!BidiTools.hasArabicChar(implicitValue.toString()))
			return false;

		boolean isFormRTL = isLogicalValue	? true : !formOrientation;

		int index = getImplicitOffset();
		if(index == implicitValue.toString().length() || index < 0)
			index = 0;

		String result = implicitValue.toString();
		try
		{
			if ( index > 0 )
			{
				String newTyped = BidiShape.convertToIsolatedChars(result.substring(index - 1), false);
				result = result.substring(0, index - 1) + newTyped;
			}
			else
				result = BidiShape.convertToIsolatedChars(result, false);

			result = new BidiShape().ara_type(0,result, isFormRTL, false, true);
		}
		catch ( Exception e )
		{}

		implicitValue.replace(0, implicitValue.toString().length(), result);
		return true;
	}

	/**
	 * Delegates to the layout, building it (and painting) on first use.
	 */
	public Point getLastCell() throws JavartException
	{
		return getLayout().getLastCell();
	}
	
	/**
	 * The answer is cached in the attributes through isMultibyteKnown. The first call builds the
	 * layout without painting and copies its multibyte and double-byte findings;
	 * resetMultibyteAttributes clears the cache so the next call recomputes.
	 */
	public void setMultibyteAttributes() throws JavartException
	{
		TextAttributes txtattr = getTextAttributes();
		if ( txtattr.isMultibyteKnown() )
			return;

		getLayout(true); // Set up TextRuns but don't display
		layout.setMultibyteAttributes();
		txtattr.setIsMultibyte(layout.isMultibyte());
		txtattr.setIsDoublebyte(layout.isDoublebyte());

		txtattr.setIsMultibyteKnown(true);
	}

	public void resetMultibyteAttributes() throws JavartException
	{
		TextAttributes txtattr = getTextAttributes();

		txtattr.setIsMultibyteKnown(false);
		txtattr.setIsDoublebyte(false);
		txtattr.setIsMultibyte(false);
	}

	public synchronized boolean insertChar(String ch) throws JavartException
	{
		return insertChar(ch, getImplicitOffset());
	}

	/**
	 * Either of the two bidi language codes from the keyboard check marks a bidi keyboard, and the
	 * first code also numeric-swaps the typed text. Logical fields mirror symmetric characters
	 * according to screen direction; visual fields mirror only for bidi keyboards. Returns false
	 * when the character cannot be placed.
	 */
	public synchronized boolean insertChar(String ch, int implicitoffset) throws JavartException
	{		
		char bidiLang = emulator.checkKeyboard();
		if (bidiLang == '\u0639') ch = BidiTools.doNumSwap(ch); 
		boolean isBidiLang = (bidiLang == '\u0639' || bidiLang == 'H');
		
		if (this.isLogicalValue)
			ch = BidiTools.doSymSwap(ch, this.emulator.isRTL());
		else if (isBidiLang)
			ch = BidiTools.doSymSwap(ch, true);
		
		// A field runs right-to-left when exactly one of screen RTL and field reversal holds.
		boolean isRtLField = ((emulator.isRTL() && !isFieldReversed) || (!emulator.isRTL() && isFieldReversed));
				
		// With auto-push, typing against the field direction starts a push segment, and typing
		// with it ends one. For example, a left-to-right screen, an unreversed field and a bidi
		// keyboard start push. Ending push moves the cursor, so the offset is read again.
		if ( emulator.isAutoPush() )
		{		
			if (isPushOn && ((!isBidiLang && !isRtLField) || (isBidiLang && isRtLField))) {
				pushEnd();
				implicitoffset = getImplicitOffset();
			}
			else if (!isPushOn && ((isBidiLang && !isRtLField) || (!isBidiLang && isRtLField))) {
				pushOn();
			}
		}

		// getCellsSpanned is -1 without a layout, so an empty field always passes this overflow
		// test.
		int cellsspanned = getCellsSpanned();
		if (cellsspanned + 1 > getLength() && prohibitOverflow)
			return false;
		
		if (isPushOn) {
			// Measures how far the push end sits from the field start in typing order; reversed
			// fields convert via realPosition. For example, length 10 and pushEnd 3 on one line
			// give 10 - 7 = 3.
			int pEnd = !isFieldReversed() ? pushEnd : getLength() - realPosition(pushEnd);
			
			if (pEnd + ch.length() > getLength() || pEnd < 0)
				return false;
		}
		
		// Pads with spaces (ideographic spaces in double-byte fields) so the insertion offset
		// exists in the buffer.
		while (implicitValue.length() < implicitoffset)
			implicitValue.append(this.isDoublebyte() ? '\u3000' : ' ');

		String start = "";
		String end = "";
		String sub = "";
		
		// Reversed fields shift text left into a free leading cell. The insert proceeds only in
		// push-replace mode or when the first cell of the last line is blank; otherwise the field
		// is full and false is returned. sPos skips that leading cell on the first line.
		if (this.isFieldReversed()) {
			
			int sPos = getCurrentLine() == 0 ? 1 : 0;
			
			if ((isPushOn && !emulator.getInsertMode()) || Character.isWhitespace(implicitValue.charAt(getLineOffset(getNumLines() - 1)))) {
				// Insert case: the cursor line drops its first character, places ch at the cursor,
				// and each later line drops its first character and appends the one dropped before
				// it. In push-replace mode the character at pushEnd is removed instead, so only
				// lines up to the push end's line shift.
				if (isMultiLine()) {
					String[] lines = new String[getNumLines()];
					boolean isOver = isPushOn && !emulator.getInsertMode();
	                char pref = ' ';
	                
	           		int cLine = getCurrentLine();
	                
					for (int i = 0; i < lines.length; i++)
						lines[i] = implicitValue.substring(getLineOffset(i), getLineOffset(i) + getLineLength(i));

					for (int i = 0; i < lines.length; i++) {
						if (i >= cLine) {
							if (i == cLine) {
								int offs = implicitoffset - getLineOffset(i);
								
								end = implicitoffset < getLineOffset(i) + getLineLength(i) - 1 ? lines[i].substring(offs + ch.length(), getLineLength(i)) : "";
								if (!isOver) {
									pref = lines[i].charAt(0);
									lines[i] = lines[i].substring(1, offs + 1) + ch + end;
								}
								else {
									// When pushEnd lies on the cursor line, the character at
									// pushEnd is removed and the text between it and the cursor
									// slides over to make room for ch.
									if (pushEnd - getLineOffset(i)>= 0 && getLine(pushEnd) == cLine) {
										if (pushEnd - getLineOffset(i) > 0)
											start = lines[i].substring(0, pushEnd - getLineOffset(i));
										sub = lines[i].substring(pushEnd - getLineOffset(i) + 1, offs + 1);
										lines[i] = start + sub + ch + end;
									}
									else {
										pref = lines[i].charAt(0);
										lines[i] = lines[i].substring(1, offs + 1) + ch + (offs < getLineLength(i) - 1 ? lines[i].substring(offs + 1, getLineLength(i)) : "");
									}	
								}
							}
							else if (!isOver) {
								end = pref + "";
								pref = lines[i].charAt(0);
								lines[i] = lines[i].substring(1, getLineLength(i)) + end;
							}
							else {
								if (getLine(pushEnd) > cLine) {
									if (i < getLine(pushEnd)) {
										start = pref + "";
										pref = lines[i].charAt(0);
										lines[i] = lines[i].substring(1, getLineLength(i)) + start;
									}
									else if (i == getLine(pushEnd)) {
										start = lines[i].substring(0, pushEnd - getLineOffset(i));
										sub = lines[i].substring(pushEnd - getLineOffset(i) + 1, getLineLength(i));
										end = pref + "";
										lines[i] = start + sub + end;
									}
								}
							}	
						}
					}
					
					// Lines keep their lengths, so each can be written back over its own span.
					int cPos = 0;
					for (int i = 0; i < getNumLines(); i++) {
						implicitValue.replace(cPos, cPos + getLineLength(i), lines[i]);
						cPos += getLineLength(i);
					}	
				}
				else {
					// Single-line example without push replace: "  abc", offset 2, ch "x" gives "
					// a" + "x" + "bc" = " axbc". The old text up to the offset moves left one cell
					// and ch lands at the offset. In push-replace mode the character at pushEnd is
					// dropped instead of the leading cell.
					if (implicitoffset > 0) {
						if (isPushOn && !emulator.getInsertMode()) {
							if (pushEnd <= implicitoffset && pushEnd > 0)
								start = implicitValue.substring(0, pushEnd);
							if (pushEnd <= implicitoffset && pushEnd >= 0)
								sub = implicitValue.substring(pushEnd + 1, implicitoffset + 1);
						}
						else
							start = implicitValue.substring(sPos, implicitoffset + sPos);
					}
					
					if (implicitoffset < getLength() - 1)
						end = implicitValue.substring(implicitoffset + 1, getLength());
				
					implicitValue.replace(0, implicitValue.length(), start + sub + ch + end);
				} 
			}
			else
				return false;
		}
		else if (implicitoffset < implicitValue.length()) {
			// Push replace in a normal field moves the text from the offset up to pushEnd right by
			// ch's length, then overwrites at the offset, so text after the push end is not pushed
			// further.
			if (isPushOn && !emulator.getInsertMode()) {
				if (pushEnd > implicitoffset)
					implicitValue.replace(implicitoffset + ch.length(), pushEnd + ch.length(), implicitValue.substring(implicitoffset, pushEnd));
				implicitValue.replace(implicitoffset, implicitoffset + ch.length(), ch);
			}
			else
				implicitValue.insert(implicitoffset, ch);
		}
		else
			implicitValue.append(ch);	
			
		// The push end follows the typed text: forward in normal fields, backward in reversed
		// ones. In a reversed field, leaving the line or going negative jumps to the last cell of
		// the next line, or to -1 from the last line. setPushEnd still rejects out-of-range
		// results.
		if (isPushOn) {	
			int newPushEnd = getPushEnd() + (!isFieldReversed() ? ch.length() : -ch.length());
			int oldEndLine = getLine(getPushEnd());
			int newEndLine = newPushEnd >= 0 ? getLine(newPushEnd) : oldEndLine;
			
			if (isFieldReversed && (newPushEnd < 0 || oldEndLine != newEndLine)) {
				if (oldEndLine == getNumLines() - 1)
					newPushEnd = -1;
				else
					newPushEnd = getLineOffset(oldEndLine + 1) + getLineLength(oldEndLine + 1) - 1;
			}
		
			setPushEnd(newPushEnd);
		}
					
		implicitValueChanged();
		return true;
	}

	public synchronized int getCellsSpanned() throws JavartException
	{
		if (getLayout() == null)
			return -1;

		return layout.getCellsSpanned();
	}

	public synchronized boolean replaceChar(String ch) throws JavartException
	{
		return replaceChar(ch, getImplicitOffset());
	}

	/**
	 * Widening a narrow character in a multibyte field can overflow, so that case is checked
	 * against the cell count. An offset past the value is padded with blanks first. Keyboard
	 * swapping and auto-push follow the same rules as insertChar. Logical fields overwrite the old
	 * character's full length in place.
	 */
	public synchronized boolean replaceChar(String ch, int implicitoffset) throws JavartException
	{		
		boolean ischwide = getLayout().isWideChar(ch);
		int cellsspanned = getCellsSpanned();

		String oldch = getImplicitCharacter(implicitoffset);
		int oldchlen = oldch != null ? oldch.length() : 1;
		if (isMultibyte() && ischwide && oldch != null && !layout.isWideChar(oldch) && 
				cellsspanned + 1 > getLength() && prohibitOverflow)
			return false;

		if (oldch == null)
		{
			oldch = this.isDoublebyte() ? "\u3000" : " ";
			while (implicitValue.length() < implicitoffset)
				implicitValue.append(oldch);
		}
		
		char bidiLang = emulator.checkKeyboard();
		if (bidiLang == '\u0639') ch = BidiTools.doNumSwap(ch); 
		boolean isBidiLang = (bidiLang == '\u0639' || bidiLang == 'H');
			
		if (this.isLogicalValue)
			ch = BidiTools.doSymSwap(ch, this.emulator.isRTL());
		else if (isBidiLang)
			ch = BidiTools.doSymSwap(ch, true);
		
		boolean isRtLField = ((emulator.isRTL() && !isFieldReversed) || (!emulator.isRTL() && isFieldReversed));
						
		if ( emulator.isAutoPush() )
		{		
			if (isPushOn && ((!isBidiLang && !isRtLField) || (isBidiLang && isRtLField))) {
				pushEnd();
				implicitoffset = getImplicitOffset();
			}
			else if (!isPushOn && ((isBidiLang && !isRtLField) || (!isBidiLang && isRtLField))) {
				pushOn();
			}
		}
		
		// Visual fields go through the helper, which returns the next cursor position. In replace
		// mode with an unparked segment, parking requests through setPushParked(true) are ignored
		// while the cursor is moved, and the block is lifted afterwards.
		if (!isLogicalValue) {
			int pos = insertChar(implicitValue,implicitoffset, ch.charAt(0),emulator.getInputMode());

			if(!emulator.getInsertMode() && !isPushParked())
				setPushParkingBlocked(true);

			emulator.getCursorPosition().setImplicitPosition(this,pos);
			setPushParkingBlocked(false);
		}
		else
			implicitValue.replace(implicitoffset, implicitoffset + oldchlen, ch);
		implicitValueChanged();
	
		return true;
	}

	public boolean containsCell(int row, int col) throws JavartException
	{
		return getLayout().containsCell(row, col);
	}

	public synchronized Point getCellForLastImplicitCharacter() throws JavartException
	{
		if (getLayout() == null)
			return null;
		return layout.getCellForLastImplicitCharacter();
	}

	/*
	 * Can be overridden to update value prior to returning implicit value
	*/
	protected void updateImplicitValue() throws JavartException
	{
	}

	/**
	 * The layout decides character boundaries, so the result may span more than one char; null for
	 * a negative offset or when no layout exists.
	 */
	public synchronized String getImplicitCharacter(int implicitoffset) throws JavartException
	{
		String ch = null;
		updateImplicitValue();
		if ( implicitoffset < 0 || getLayout() == null )
			return null;

		ch = layout.getImplicitCharacter(implicitoffset);
		return ch;
	}

	/**
	 * Protected and skip fields accept nothing, and numeric fields accept only digits, '.' and
	 * '-'. Other fields accept wide characters only if double-byte or multibyte, reject narrow
	 * characters in a double-byte field, and reject ISO control characters.
	 */
	public boolean isCharacterValid(char ch)
	{
		boolean iswide = layout.isWideChar(new StringBuilder().append(ch).toString());
		if (attr.isProtect() || attr.isSkip())
			return false;
		else if (attr.isNumeric())
		{
			if (!Character.isDigit(ch) && ch != '.' && ch != '-')
				return false;
		}
		else
		{
			if (iswide)
			{
				if (!isDoublebyte() && !isMultibyte())
					return false;
			}
			else if (isDoublebyte())
				return false;
			if (Character.isISOControl(ch))
				return false;
		}
		return true;
	}

	public synchronized boolean isLastVisualCellEmpty() throws JavartException
	{
		if (getLayout() == null)
			return true;
		return layout.isLastVisualCellEmpty();
	}

	public boolean isModified()
	{
		return attr.isModified();
	}

	public void setIsModified(boolean yesno)
	{
		attr.setModified(yesno);
	}

	/**
	 * Leading ASCII and ideographic spaces are removed first, and an all-blank value becomes
	 * empty. Unless left-justified, padding is the length minus cells spanned; negative padding
	 * drops the first character and retries. For example, length 10 and 6 cells spanned give 2
	 * leading spaces when centred and 4 when right-justified. The loop ends when no cells are
	 * spanned.
	 */
	public void justifyContents() throws JavartException
	{
		TextAttributes txtattr = getTextAttributes();
		String impval = getImplicitValue();
		int ii = 0;
		while (ii < impval.length() && (impval.charAt(ii) == ' ' || impval.charAt(ii) == '\u3000'))
			ii++;

		if (ii >= impval.length())
			impval = "";
		else if (ii > 0)
			impval = impval.substring(ii);

		if ( impval.length() != getImplicitValue().length() )
			setImplicitValue(impval);

		if ( txtattr.isJustifyLeft() )
			return;

		int padding = 0, fieldlength = 0;
		while ( (fieldlength = getCellsSpanned()) > 0 )
		{
			padding = this.getLength() - fieldlength;
			if ( padding == 0 )
			{
					// Already exactly filled: only the runs are rebuilt.
					implicitValueChanged(true);
				return;
			}

			String fieldval = getImplicitValue();
			if ( padding < 0 )
			{
				fieldval = fieldval.substring(1);
				setImplicitValue(fieldval);
				continue;
			}

			if ( txtattr.isJustifyCenter() )
				fieldval = JavartUtil.spaces(padding / 2) + fieldval;
			else if ( txtattr.isJustifyRight() )
				fieldval = JavartUtil.spaces(padding) + fieldval;

			setImplicitValue(fieldval);
			return;
		}
	}

	public void setLength(int length)
	{
		this.length = length;
	}

	public void setTextAttributes(TextAttributes attr)
	{
		this.attr = attr;
		origattr = attr;
	}

	/**
	 * Leaves both builders untouched when the offset is negative or no layout can be built;
	 * otherwise the layout splits without painting.
	 */
	protected void splitValue(int visualoff, StringBuilder first, StringBuilder rest) throws JavartException
	{
		if ( visualoff < 0 || getLayout(true) == null )
			return;

		layout.splitValue(visualoff, first, rest);
	}

	/**
	 * Returns 0 when the field has no layout.
	 */
	public int getLastImplicitOffset() throws JavartException
	{
		if (getLayout() == null)
			return 0;

		return layout.getLastImplicitOffset();
	}

	public int getFieldIndex()
	{
		return fieldIndex;
	}
	
	/**
	 * Line info is recomputed on each query; indexes outside 0..numlines-1 give null.
	 */
	public Point getLinePosition(int ii) throws JavartException
	{
		calculateLineInfo();
		if ( ii >= 0 && ii < numlines )
			return linepositions[ii];
		return null;
	}

	public int getLineLength(int ii) throws JavartException
	{
		calculateLineInfo();
		if ( ii >= 0 && ii < numlines )
			return linelengths[ii];
		return 0;
	}

	/**
	 * Subclasses fill numlines, linelengths and linepositions (for example through the setters
	 * below). Every line query calls it first, so it runs repeatedly.
	 */
	protected abstract void calculateLineInfo() throws JavartException;

	public int getNumLines() throws JavartException
	{
		calculateLineInfo();
		return numlines;
	}

	protected int[] getLineLengths() throws JavartException
	{
		calculateLineInfo();
		return linelengths;
	}

	protected Point[] getLinePositions() throws JavartException
	{
		calculateLineInfo();
		return linepositions;
	}

	public void setNumLines(int numlines)
	{
		this.numlines = numlines;
	}

	public void setLineLengths(int[] lengths)
	{
		this.linelengths = lengths;
	}

	public void setLinePositions(Point[] positions)
	{
		this.linepositions = positions;
	}

	public void invalidate() throws JavartException
	{
		emulator.invalidateField(this);
	}
	
	public void setProhibitOverflow(boolean yesno)
	{
		this.prohibitOverflow = yesno;
	}

	public abstract String getName();

	protected void setWidgetValue(String value)
	{
	}

	public boolean isLogicalValue()
	{
		return isLogicalValue;
	}

	public void setLogicalValue(boolean isLogicalValue)
	{
		this.isLogicalValue = isLogicalValue;
	}

	/**
	 * Any override returning false makes synchVisualValue lay the value out reversed.
	 */
	public boolean getOrientation()
	{
		return true;			// the visual value always keeps the implicit order
	}

	/**
	 * Only visual fields whose orientation actually changes count as an update. In that case, with
	 * checkSwappingFlags, reshaping skips the isolated-form pass and the swapping flags are
	 * applied afterwards.
	 */
	public void setFormOrientation(boolean orientation, boolean checkSwappingFlags)
	{
		boolean update = !isLogicalValue && this.formOrientation != orientation;
		this.formOrientation = orientation;
		
		boolean isLTR = this.formOrientation;
		if ( isFieldReversed ) isLTR = !isLTR;
		
		reshape(isLTR, update & checkSwappingFlags);
		if (update && checkSwappingFlags) doSwapping();
	}
	
	public void setFormOrientation(boolean orientation)
	{
		setFormOrientation(orientation, false);
	}
	
	public boolean getFormOrientation()
	{
		return this.formOrientation;
	}
	
	public void setOrientation(boolean orientation)
	{
		this.orientation = orientation;
	}

	public void synchVisualValue()
	{
		// Runs only when getOrientation is overridden to return false. The value is written right
		// to left into a blank field-length buffer; for example, length 5 and "ab" give "   ba".
		if (getOrientation() == false)
		{
			
			String oldch = this.isDoublebyte() ? "\u3000" : " ";
			StringBuilder tempVis = new StringBuilder(0);

			for(int j = 0; j < length; j++)
			{
				tempVis.append(oldch);
			}

			int end = tempVis.length();
			for(int i = 0; i< implicitValue.length(); i++)
			{
				tempVis.replace(end - i - 1, end - i, String.valueOf(implicitValue.charAt(i)));
			}

			setVisualValue(tempVis);
		}
		else
		{
			setVisualValue(implicitValue);
		}
	}

	/**
	 * Copies the content, so later edits of implicitValue do not change the visual value.
	 */
	public void setVisualValue(StringBuilder visualValue)
	{
		this.visualValue = new StringBuilder(visualValue.toString());
	}

	public void setVisualValue(String visualValue)
	{
		this.visualValue = new StringBuilder(visualValue);
	}
	
	/**
	 * Writes the typed character at the cursor position and returns the next cursor position.
	 */
	int insertChar(StringBuilder currentString,int cursorPosition,char newCharacter,int mode) throws JavartException
	{
		// set next position
		int pos = cursorPosition;
		// A parked segment inserts with shifting through insertChar(String, int) and leaves the
		// cursor position unchanged.
		if( isPushParked ) {
			insertChar(String.valueOf(newCharacter),cursorPosition);
		}
		else { 
			// Otherwise the cell at the cursor is overwritten. In push-replace mode the cursor
			// then steps toward pushStart: left in normal fields, forward in reversed ones, where
			// it moves up to the previous line's start at a line end. Arriving at pushStart parks
			// the segment instead.
			implicitValue.replace(cursorPosition,cursorPosition + 1,String.valueOf(newCharacter));
			if ( isPushOn && !emulator.getInsertMode() ) {
				if( !isFieldReversed ) {
					if( pos > pushStart )
						pos--;
					else
						isPushParked = true;
				}
				else
					if( comparePositions(pos,pushStart) < 0) {
						int nPos = pos+1;
						if ( getLine(pos) != getLine(nPos) && getLine(pos) != 0 )
							pos = getLineOffset(getLine(pos)-1);
						else
							pos = nPos;
					}
					else
						isPushParked = true;
			}
		}
		
		return pos;
	}
	
	/**
	 * Refused for logical fields, protected or skip fields, or when push is already on. A cursor
	 * past the last cell (normal) or outside the field (reversed) rings the bell instead. All
	 * three offsets start at the cursor, parked, and input-mode bit 2 is set.
	 */
	public void pushOn() throws JavartException {
		if( isLogicalValue || isPushOn )
			return;
		
		if( attr.isProtect() || attr.isSkip() )
			return;
		
		if( (!isFieldReversed && getImplicitOffset() > getLength()-1) || (isFieldReversed && getImplicitOffset() < 0 ) ) {
			emulator.bell();
			return;
		}
		
		this.isPushOn = true;

		this.pushCurrent = this.pushEnd = this.pushStart = getImplicitOffset();
		this.isPushParked = true;
		emulator.setInputMode(emulator.getInputMode() | 2);		
		emulator.showVisualModeOperatorIndicators();
	}
	
	/**
	 * Resets the offsets to UNKNOWN_VALUE and clears input-mode bit 2.
	 */
	public void pushOff() {
		if( !isPushOn )
			return;
		
		isPushOn = isPushParked = false;
		this.pushCurrent = this.pushEnd = this.pushStart = UNKNOWN_VALUE;
		
		
		emulator.setInputMode(emulator.getInputMode() & ~2);
		emulator.showVisualModeOperatorIndicators();
	}
	
	public void pushEnd() throws JavartException {
		if(!isPushOn)
			return;
//		Put the cursor at the push end when it lies inside the field;
//		otherwise park it, or leave the field at its start or end.
		if( getPushEnd() != getLength() && getPushEnd() >= 0)
			emulator.getCursorPosition().setImplicitPosition(this,getPushEnd());
		else if ( isCursorParked() ) {
			// A push end at or outside the field edge with parking enabled keeps the cursor
			// parked.
			emulator.getCursorPosition().park();
		}
		else {
			// Without parking the cursor leaves the field: backward when the reversed push end
			// fell below zero, forward otherwise.
			if ( pushEnd < 0 )
				emulator.retreatAtStartOfField(this);
			else
				emulator.advanceAtEndOfField(this,true);
		}
		pushOff();
		emulator.setInputMode(emulator.getInputMode() & ~2);
		emulator.showVisualModeOperatorIndicators();
	}
	
	public boolean isPushOn() {
		return isPushOn;
	}
	
	public boolean isPushParked() {
		return isPushParked;
	}
	
	/**
	 * Ignored while push is off; setting parked is also ignored while parking is blocked.
	 */
	public void setPushParked(boolean b) {
		if(!isPushOn)
			return;

		if(b && isPushParkingBlocked)
			return;
		
		isPushParked = b;
	}
	/** 
	 * Tells whether the cursor is parked on push end when at the last position in the field. By default, this is true.
	 */
	public boolean isCursorParked() { 
		// Subclasses may override to return false, making pushEnd leave the field instead of
		// parking.
		return true;
	}
	
	public int getPushStart() {
		return pushStart;
	}
	
	public int getPushEnd() {
		return pushEnd;
	}
	
	/**
	 * Invalid values are ignored silently. Normal fields accept pushStart through the value
	 * length. Reversed fields accept -1, any offset on a later line, or an offset at or before
	 * pushStart on its line.
	 */
	public void setPushEnd(int end){
		if( !isPushOn )
			return;
		
		if (!this.isFieldReversed) {
			if (end < pushStart || end > implicitValue.toString().length())
				return;
			
			pushEnd = end;
		}
		else {
			if (end < -1)
				return;
			if (end == -1)
				pushEnd = end;
			else {
				try {
					int startLine = getLine(pushStart);
					int endLine = getLine(end);
					if (startLine < endLine || (startLine == endLine && end <= pushStart))
						pushEnd = end;
				}
				catch (JavartException e) {}
			}
		}
	}
	
	public int getPosInPush() {
		return pushCurrent;
	}
	
	public void setPosInPush(int pos){
		if( !isPushOn )
			return ;
		
		// Reversed fields with a multi-line segment also accept every offset on lines strictly
		// between the start and end lines, and the matching ends of the boundary lines.
		if( (!isFieldReversed && pos >= pushStart  && pos <= pushEnd) || (isFieldReversed && pos >= pushEnd && pos <= pushStart) )
			pushCurrent = pos;
			
		if( !isFieldReversed ) {
			if( pos >= pushStart  && pos <= pushEnd )
				pushCurrent = pos;
		}
		else {
			try {
				int startLine = getLine(pushStart);
				int endLine = getLine(pushEnd);
				int curLine = getLine(pos);
				
				if (startLine == endLine) {
					if (curLine == startLine && pos >= pushEnd && pos <= pushStart)
						pushCurrent = pos;
				}
				else if (curLine > startLine && curLine < endLine)
					pushCurrent = pos;
				else if ((curLine == startLine && pos <= pushStart) || (curLine == endLine && pos >= pushEnd))
					pushCurrent = pos;
			}
			catch (JavartException e) {}
		}	
	}
	
	/**
	 * Returns true only when the reversal actually toggles; logical, protected and skip fields
	 * refuse. A reversed single-line field is padded with spaces to its full length so its text
	 * stays anchored, and the cursor moves from either end to the last cell. Input-mode bit 8
	 * mirrors the reversal. While bit 0x10 is set, bit 0x20 is set only for numeric fields whose
	 * effective direction is left-to-right.
	 */
	public boolean setFieldReverse( boolean reverse ) throws JavartException {
		if( isLogicalValue )
			return false;
		
		if( attr.isProtect() || attr.isSkip() )
			return false;
		
		if( isFieldReversed == reverse ) // false reverse when true->true or false->false.
			return false;
		
		if( isPushOn )
			pushOff();
				
		this.isFieldReversed = reverse;
		
		if (isFieldReversed ) {					
			if (implicitValue.length() < getLength() && !isMultiLine()) {
				int len = implicitValue.length();
				for (int i=0; i<getLength()-len; i++)
					implicitValue.append(' ');
			}
			
			// adjust cursor
			if ( getImplicitOffset() == getLength() )
				emulator.getCursorPosition().setImplicitPosition(this,getLength()-1);
			if ( getImplicitOffset() == 0 && !isMultiLine() )
				emulator.getCursorPosition().setImplicitPosition(this,(getLength()-1));
		}
		else if ( (getImplicitOffset() >= getLength() -1 && !isMultiLine()) || getImplicitOffset() < 0 )	// adjust cursor
			emulator.getCursorPosition().setImplicitPosition(this,0);
		
		synchVisualValue();
		implicitValueChanged(true);
		if (!isFieldReversed) emulator.setInputMode(emulator.getInputMode() & ~8);
		else emulator.setInputMode(emulator.getInputMode() | 8);
		
		if ( (emulator.getInputMode() & 0x10) != 0) {
			if (isNumeric()) {
				if ((emulator.isRTL() && isFieldReversed) || (!emulator.isRTL() && !isFieldReversed))
					emulator.setInputMode(emulator.getInputMode() | 0x20);
				else emulator.setInputMode(emulator.getInputMode() & ~0x20);
			}
			else {
				emulator.setInputMode(emulator.getInputMode() & ~0x20);
			}
		}
		emulator.showVisualModeOperatorIndicators();
		return true;
	}
	
	public boolean isFieldReversed() {
		return isFieldReversed;
	}
	
	public boolean isNumeric() {
		return attr.isNumeric();
	}
	
	public void setPushParkingBlocked(boolean b) {
		this.isPushParkingBlocked = b;
	}
	
	public boolean isPushParkingBlocked() {
		return this.isPushParkingBlocked;
	}
	
	/**
	 * A JavartException while computing lines counts as single-line.
	 */
	public boolean isMultiLine() {
		try {
			if (getNumLines() > 1)
				return true;
		}
		catch (JavartException e) {
			return false;
		}	
		return false;
	}
	
	/**
	 * Maps the cursor to a visual cell and picks the line whose row matches with the column inside
	 * [x, x + length). With no match it falls back to the last line, and it returns 0 for
	 * single-line fields or on a JavartException.
	 */
	public int getCurrentLine() {
		int line = 0;
		
		if (!isMultiLine()) return line;
		
		int pos = getImplicitOffset();
		
		try {
			Point p = implicitOffsetToVisualPosition(pos);					
			Point pp[] = getLinePositions();
			int[] lineLengths = getLineLengths();
			
			for (int i = 0; i < pp.length; i++) {
				if (p.y == pp[i].y && p.x >= pp[i].x && p.x < pp[i].x + lineLengths[i])
					return i;
			}
			line = getNumLines() - 1;
		}
		catch (JavartException e) {
			return 0;
		}	
		
		return line;
	}
	
	public boolean isLastLine() throws JavartException {
		if (getCurrentLine() == getNumLines() - 1) return true;
		return false;
	}
	
	public int getLineOffset(int line) {
		int len = 0;
		
		if (!isMultiLine()) return len;
		try {
			for (int i = 0; i < getNumLines(); i++) {
				if (i == line)
					return len;
				len += getLineLength(i);
			}
		}
		catch (JavartException e) {}
		
		return len;
	}	
	
	public int getLine(int pos) throws JavartException {
		if (!isMultiLine()) return 0;
		
		int len = 0;
		for (int i = 0; i < getNumLines(); i++) {
			len += getLineLength(i);
			if (pos - len < 0)
				return i;
		}	
		
		return getNumLines() - 1;
	}

	public int movePositionInPush(int pos, int delta) throws JavartException {
		if (this.isFieldReversed && isMultiLine()) {
			if (pos == -1)
				return getLineOffset(getNumLines() - 1) + delta - 1;
		
			int oldLine = getLine(pos);
			int newLine = getLine(pos + delta);
		
			if (oldLine == newLine)
				return pos + delta;
				
			if (newLine > oldLine) {
				int offs = delta - (getLineOffset(oldLine) + getLineLength(oldLine) - pos) - 1;
				if (oldLine > 0)
					return getLineOffset(oldLine - 1) + offs;
				else
					return getLineOffset(oldLine) + getLineLength(oldLine);
			}
			else {
				int offs = -delta - (pos - getLineOffset(oldLine)) - 1;
				if (oldLine < getNumLines() -1)
					return getLineOffset(oldLine + 1)+ getLineLength(oldLine + 1) - offs;
				else
					return -1;
			}	
		}
		else
			return pos + delta;
	}
	
	/**
	 * In reversed fields, positions on different lines order by line in reverse, so a lower line
	 * number compares greater. Positions on the same line, and all positions in normal fields,
	 * order by offset.
	 */
	public int comparePositions(int firstPos, int secondPos) throws JavartException {
		if (firstPos == secondPos)
			return 0;
			
		int firstLine = getLine(firstPos);
		int secondLine = getLine(secondPos);
		
		if (isFieldReversed && firstLine != secondLine) {
			if (firstLine < secondLine)
				return 1;
			else 
				return -1;
		}
		else {
			if (firstPos < secondPos)
				return -1;
			else
				return 1;
		}
	}
	
	/**
	 * Reversed fields measure from the far edge: earlier line lengths plus the current line's
	 * length minus pos. For example, one line of 10 and pos 3 give 7. Normal fields return pos
	 * unchanged, and a JavartException does the same.
	 */
	public int realPosition(int pos) {
		int result = pos;
		
		if (this.isFieldReversed) {
			int cPos = 0;
			try {
				for (int i = 0; i < getNumLines(); i++) {
					if (i == getLine(pos)) {
						cPos += getLineLength(i) - pos;
						break;
					}
					cPos += getLineLength(i);
				}
				result = cPos;
			}
			catch (JavartException e) {}
		}	
		return result;
	}
}
