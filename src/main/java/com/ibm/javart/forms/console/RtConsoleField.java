package com.ibm.javart.forms.console;

import com.ibm.icu.text.NumberFormat;
import com.ibm.javart.BlobValue;
import com.ibm.javart.CharValue;
import com.ibm.javart.ClobValue;
import com.ibm.javart.DateValue;
import com.ibm.javart.HexValue;
import com.ibm.javart.JavartException;
import com.ibm.javart.MonthIntervalValue;
import com.ibm.javart.SecondIntervalValue;
import com.ibm.javart.StringValue;
import com.ibm.javart.TimeValue;
import com.ibm.javart.TimestampValue;
import com.ibm.javart.Value;
import com.ibm.javart.forms.common.GenericEmulator;
import com.ibm.javart.forms.common.GenericField;
import com.ibm.javart.forms.common.IGenericInputHandler;
import com.ibm.javart.forms.common.KeyObject;
import com.ibm.javart.forms.common.TextAttributes;
import com.ibm.javart.forms.common.Utility;
import com.ibm.javart.forms.console.gui.SwtRtConsoleField;
import com.ibm.javart.forms.console.text.TextRtConsoleField;
import com.ibm.javart.forms.format.CharacterItemFormat;
import com.ibm.javart.forms.format.DataItemFormat;
import com.ibm.javart.forms.format.DateItemFormat;
import com.ibm.javart.forms.format.HexItemFormat;
import com.ibm.javart.forms.format.IntervalItemFormat;
import com.ibm.javart.forms.format.NumericItemFormat;
import com.ibm.javart.forms.format.TimeItemFormat;
import com.ibm.javart.forms.format.TimestampItemFormat;
import com.ibm.javart.operations.Assign;
import com.ibm.javart.resources.Program;
import com.ibm.javart.util.ItemFactory;

import egl.ui.console.ConsoleLib_Lib;
import egl.ui.console.ConsoleOptions;
import egl.ui.console.EzeConsoleField;
import egl.ui.console.EzeWindow;
import egl.ui.console.PresentationAttributes;

import java.awt.Point;
import java.io.Serializable;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.List;

public abstract class RtConsoleField extends GenericField implements IGenericInputHandler, ITabbable {

	private static final long serialVersionUID = 70L;

	// public fields
	public static final int INACTIVE = 0;
	public static final int ACTIVE = 1;
	public static final int NEXT_FIELD = 2;
	public static final int PREV_FIELD = 3;

	// protected picture string constants
	protected static final int PICTURE_ANYCHAR = 1;
	protected static final int PICTURE_ALPHA = 2;
	protected static final int PICTURE_NUMERIC = 3;

	// construct mode constants
	public static final int CONSTRUCT_TYPE_INTEGER = 1;
	public static final int CONSTRUCT_TYPE_NUMERIC = 2;
	public static final int CONSTRUCT_TYPE_CHARACTER = 3;
	public static final int CONSTRUCT_TYPE_DATETIME = 4;
	public static final int CONSTRUCT_TYPE_LOB = 5;

	/**
	 * Instantiates a new form field. The kind of field returned depends on
	 * the display type of the emulator.
	 * 
	 * @param form	Form object that the field belongs to
	 * @param field	Field object that represents the field to be displayed
	 * @return		The newly-created RtConsoleField object (SwtRtConsoleField or TextRtConsoleField)
	 * @throws JavartException	Indicates a serious problem has occurred
	 */
	public static RtConsoleField newInstance(RtConsoleForm form, EzeConsoleField field) throws JavartException {
		switch (GenericEmulator.getDisplayType()) {
		case 2:
		case 4:
			return new SwtRtConsoleField(form, field);
		default:
			return new TextRtConsoleField(form, field);
		}
	}

	/**
	 * Instantiates a new prompt field. Only text display types support
	 * prompt fields; otherwise null is returned.
	 * 
	 * @param promptValueField	The prompt field object that provides the input value
	 * @param window			The prompt window that the prompt value field uses
	 * @return		The newly-created RtConsoleField object (TextRtConsoleField) or null
	 */
	public static RtConsoleField newInstance(EzeConsoleField promptValueField, EzeWindow window) {
		switch (GenericEmulator.getDisplayType()) {
		case 2:
		case 4:
			return null;
		default:
			return new TextRtConsoleField(promptValueField, window);
		}
	}

	/**
	 * Instantiates a new RtConsoleField object that emulates the primary field
	 * as an extended field for overflow data. Only text display types support
	 * extended fields; otherwise null is returned.
	 * 
	 * @param primary	Field object that represents the display line that contains this overflow data
	 * @return			The newly-created RtConsoleField object (TextRtConsoleField) or null
	 */
	public static RtConsoleField newInstance(RtConsoleField primary) {
		switch (GenericEmulator.getDisplayType()) {
		case 2:
		case 4:
			return null;
		default:
			return new TextRtConsoleField(primary);
		}
	}

	private EzeConsoleField consolefield = null;
	protected RtConsoleForm rtform;
	private EzeWindow promptWindow;
	private boolean isPromptField = false;

	private int arrayrow = -1;
	private int arraycol = -1;
	private boolean isreadonly = false;
	private String name;
	private StringValue comment;

	private ArrayList subfields; // list of RtConsoleSubfield
	private PresentationAttributes presattr;
	private boolean istouched; // field value has been modified
	private int inputStatus; // ACTIVE, INACTIVE, PREV_FIELD or NEXT_FIELD
	private boolean extendedDisplayMode; // extended display visible
	private boolean extendedEditMode; // extended display has been modified
	protected RtConsoleField extendedField; // emulation field for extended display
	private RtConsoleField primaryField; // the primary field this emulates
	private int pictureOffset; // current cursor position relative to picture
	private int firstPictureOffset;	// editable area of picture begins at this offset
	private int lastPictureOffset;	// editable area of picture ends at this offset

	private ITabbable upfield;
	private ITabbable downfield;
	protected List bracketruns = new ArrayList(10);
	protected TextAttributes bracketattr = null;
	
	// binding-related variables
	private Value boundItem;
	private int boundItemIndex;
	private DataItemFormat dataItemFormat;

	private int fieldType;
	private int caseformat;
	private String sqlFragment;
	private String verifyValue;
	private boolean showInitialValue;
	private boolean validationError;


	/**
	 * Creates a RtConsoleField object
	 * 
	 * @param form
	 *            The owning form
	 * @param field
	 *            The detail of the field
	 * @throws com.ibm.javart.JavartException
	 *             Indicates a serious problem.
	 */
	public RtConsoleField(RtConsoleForm form, EzeConsoleField field) throws JavartException {
		super(form, Utility.getConsoleEmulator());

		EzeWindow wind = form.getWindow();
		if (wind == null) {
			Utility.shutdown("EGL1172E", null);
		}

		consolefield = field;
		rtform = form;
		istouched = false;
		verifyValue = null;
		showInitialValue = false;
		
		if (field.isExplicitOrientation()) {
			setOrientation(field.getOrientation().equals("LTR"));
		}
		
		name = field.getFieldName();
		length = field.getLength();
		fieldType = field.getType();
		comment = field.getCommentText();
		devicerow = form.getDisplayRow() + field.getFormRow() - 1;
		devicecol = form.getDisplayCol() + field.getFormCol() - 1;
		subfields = new ArrayList();
		implicitValue = new StringBuilder(field.getValue());
		inputStatus = INACTIVE;
		presattr = null;
		setProhibitOverflow(false);
		extendedDisplayMode = false;
		extendedEditMode = false;
		primaryField = null;
		extendedField = null;
		downfield = null;
		upfield = null;
		caseformat = field.getCaseFormat();
		getTextAttributes().setIsMasked(field.isMasked());
		setJustification(field.getAlign());
		boundItem = null;
		boundItemIndex = 0;
		isPromptField = false;
		setMultibyteAttributes();
		sqlFragment = null;
		validationError = false;
		
		boolean isLTR = getFormOrientation();
		if (isFieldReversed()) {
			isLTR = !isLTR;
		}
		reshape(isLTR);
		
		synchVisualValue();
	}

	/**
	 * Constructs an unbound ConsoleField for display (extended field)
	 * 
	 * @param primary
	 *            The primary field this displays
	 */
	public RtConsoleField(RtConsoleField primary) {
		super(primary.rtform, primary.getEmulator());
		
		setTextAttributes(primary.getTextAttributes().copy());
		setProhibitOverflow(false);
		primaryField = primary;
		rtform = primary.rtform;
		implicitValue = primary.implicitValue;
		upfield = primary.upfield;
		downfield = primary.downfield;

		EzeWindow wind = getWindow();
		devicerow = wind.getRow() + wind.getCommentLine() - 1;
		devicecol = wind.getCol() + 1;
		length = wind.getCols() - 2;
		addSubfield(wind.getCommentLine() - wind.getFormLine() + 1, 2, getLength());
		sqlFragment = null;
	}

	/**
	 * Creates a RtConsoleField object for use on prompt line.
	 * 
	 * @param field
	 *            The detail of the field
	 * @param window
	 *            The owning window
	 */
	public RtConsoleField(EzeConsoleField field, EzeWindow window) {
		super(Utility.getConsoleEmulator(), field.getFormRow(), field.getFormCol(), field.getLength(),
		      new TextAttributes());
		
		rtform = null;
		setProhibitOverflow(false);
		setPromptWindow(window);
		consolefield = null;
		isPromptField = true;
		implicitValue = new StringBuilder(field.getValue());
		layout = null;
		consolefield = field;
		addSubfield(field.getFormRow(), field.getFormCol(), field.getLength());
		setMultibyteAttributes();
		sqlFragment = null;
	}

	/**
	 * Method on whether the field represents an array field
	 * 
	 * @return boolean
	 *  
	 */
	public boolean isArrayField() {
		if (arrayrow >= 0) {
			return true;
		}
		return false;
	}

	/**
	 * Method to access the array row (for array fields)
	 * 
	 * @return The row of this field in the array display area
	 */
	public int getArrayRow() {
		return arrayrow;
	}

	/**
	 * Method to store array row and column information (for array fields)
	 * 
	 * @param row
	 * @param col
	 */
	public void setArrayRowCol(int row, int col) {
		arrayrow = row;
		arraycol = col;
	}

	/**
	 * Method to access the array column (for array fields)
	 * 
	 * @return The column of this field in the array display area
	 */
	public int getArrayCol() {
		return arraycol;
	}

	/**
	 * Is field program controlled? This can be an array field or a program
	 * callconsole field.
	 * 
	 * @return boolean
	 */
	public boolean isReadonly() {
		return isreadonly;
	}

	/**
	 * Set the field's program controlled status. This allows a non-array field
	 * to be treated as program controlled.
	 * 
	 * @param is
	 *            true or false.
	 */
	public void setIsReadonly(boolean is) {
		isreadonly = is;
	}

	public void enableWidgets(boolean enabled) {
	}

	public void enableWidgets(boolean enabled, boolean readonly) {
	}

	public Program getApp() {
		return Utility.getApp();
	}

	public ConsoleLib_Lib getConsoleLib() {
		return Utility.getConsoleLib();
	}

	@Override
	public String getName() {
		return name;
	}

	public EzeWindow getWindow() {
		return !isPromptField ? rtform.getWindow() : promptWindow;
	}

	public RtConsoleForm getRtForm() {
		return rtform;
	}

	private int getNumSubfields() {
		if (subfields == null) {
			return 0;
		}
		return subfields.size();
	}

	private RtConsoleSubfield getSubfield(int index) {
		if (index < 0 || subfields == null || index >= subfields.size()) {
			return null;
		}
		return (RtConsoleSubfield) subfields.get(index);
	}

	public void addSubfield(int row, int col, int len) {
		if (subfields == null) {
			subfields = new ArrayList();
		}
		RtConsoleSubfield subfld = new RtConsoleSubfield(row, col, len);
		subfields.add(subfld);
	}

	/**
	 * Get the index of the subfield containing the current cursor position
	 * 
	 * @return		Index of the current cursor position
	 */
	private int getCurrentSubfieldIndex() {
		Point pos = emulator.getVisualCursorPos();
		pos.y -= rtform.getRow() - 1;
		pos.x -= rtform.getCol() - 1;
		for (int ii = 0; ii < subfields.size(); ii++) {
			RtConsoleSubfield subfld = (RtConsoleSubfield) subfields.get(ii);
			if (pos.y == subfld.getRow() && pos.x >= subfld.getCol() && pos.x < subfld.getCol() + subfld.getSize()) {
				return ii;
			}
		}
		return -1;
	}

	/**
	 * Returns the word wrap mode for this field.
	 * <ul>
	 * <li>1 - WORD
	 * <li>2 - CHARACTER (default)
	 * <li>3 - COMPRESSED
	 * </ul>
	 *  
	 */
	@Override
	public int getWordWrap() {
		if (primaryField != null) {
			return primaryField.getWordWrap();
		}

		int wrap = 2;
		if (consolefield != null) {
			wrap = consolefield.getWordwrap();
		}

		return wrap;
	}

	/**
	 * Returns the word wrap mode for this field as a string.
	 * <ul>
	 * <li>WORD - "WORD"
	 * <li>CHARACTER - "CHARACTER"
	 * <li>COMPRESSED - "COMPRESSED"
	 * <li>anything else - ""
	 * </ul>
	 *  
	 */
	public String getWordWrapName() {
		String retstring;

		int ww = getWordWrap();
		switch (ww) {
		case 1:
			retstring = "WORD";
			break;

		case 2:
			retstring = "CHARACTER";
			break;

		case 3:
			retstring = "COMPRESSED";
			break;

		default:
			retstring = "";
		}// switch
		return retstring;
	} 

	/**
	 * Set the value of the field.
	 * 
	 * @param sval
	 *            The value to be inserted
	 */
	public void setValue(String sval, boolean rebuildRuns)
		throws JavartException {
	
		setImplicitValue(sval, rebuildRuns);
		if (consolefield != null) {
			consolefield.setValue(getImplicitValue());
		}
		getTextAttributes().setModified(false);
	}

	/**
	 * Set the value of the field with justification.
	 * 
	 * @param source The value to be inserted
	 */
	public void setValue(Value source) throws JavartException {	
		String valstr = getApp().egl__ui__console__ConsoleLib.getDataItemValue(source);
		setImplicitValue(valstr);
		if (!ConsoleEmulator.isBoundToLargeObject(this)) {
			justifyContents();
		}
		if (consolefield != null) {
			consolefield.setValue(getImplicitValue());
		}
		getTextAttributes().setModified(false);
	}

	/**
	 * Set the value of the field with justification, except for numeric fields
	 * with justify none. If justify none, the contain is not trimmed
	 * 
	 * @param sval The value to be inserted
	 * @param ignoreJustify overrides numeric justification but not explicit justification
	 */
	public void setValueJustification(String sval, boolean ignoreJustify) throws JavartException {
		// numeric values without justification are right-justified
		boolean wasJustifyNone = false;
		TextAttributes fldattr = getTextAttributes();
		if (isNumeric() && fldattr.isJustifyNone() && isLogicalValue) {
			wasJustifyNone = true;
			fldattr.setJustifyRight();
		}
		
		if (ignoreJustify || fldattr.isJustifyNone()) {
			setValue(sval, true);
		} else {
			setValue(sval.trim(), false);
			justifyContents();
		}
		
		if (wasJustifyNone) {
			fldattr.setJustifyNone();
		}
	}

	@Override
	protected void calculateLineInfo() {
		if (linelengths != null) {
			return;
		}

		EzeWindow wind = !isPromptField ? rtform.getWindow() : promptWindow;
		if (wind == null) {
			return;
		}
				
		setNumLines(subfields.size());
		int[] lengths = new int[getNumSubfields()];
		Point[] positions = new Point[getNumSubfields()];
		// convert subfield positions into visual positions
		int radjust = 0;
		int cadjust = 0;
		if (!isPromptField) {
			radjust += wind.getRow() + wind.getFormLine() - 2;
		} else {
			radjust += wind.getRow() - 1;
		}
		cadjust += wind.getCol() - 1;
		for (int ii = 0; ii < getNumSubfields(); ii++) {
			RtConsoleSubfield subfld = getSubfield(ii);
			int row = subfld.getRow() + radjust;
			int col = subfld.getCol() + cadjust;
			positions[ii] = new Point(col, row);
			lengths[ii] = subfld.getSize();
		}
		
		setLineLengths(lengths);
		setLinePositions(positions);
	}

	@Override
	public void resetLayout() {
		super.resetLayout();
		linelengths = null;
		linepositions = null;
		if (extendedField != null) {
			extendedField.resetLayout();
		}
	}

	public void materialize() throws JavartException {
		materialize(null, false);
	}
	
	public void materialize(PresentationAttributes dispattr) throws JavartException {
		materialize(dispattr, false);
	}
	
	public void materialize(boolean updateEmulator) throws JavartException {
		materialize(null, updateEmulator);
	}
	
	public List getBracketRuns() {
		return bracketruns;
	}

	/**
	 * The presentation attributes for a field should be reset whenever there
	 * has been a change to the window definition.
	 */
	public void resetAttributes() {
		presattr = null;
	}
	
	/**
	 * Get the presentation attributes for this field, computed from the 
	 * window definition, the field definition, and the current command.
	 * The highlight setting of the program is applied last.
	 * 
	 * The window's input attributes are used while an input command is
	 * active and the form is not displaying; otherwise the window's display
	 * attributes are used.
	 */
	public void materialize(PresentationAttributes dispattr, boolean updateEmulator) throws JavartException {
		boolean isinput = (rtform == null || !rtform.isDisplaying())
				          && getConsoleEmulator().isInputFieldCommand();
			
		if (presattr == null) {
			if (dispattr == null) {
				presattr = isinput ? getWindow().getInputAttributes() : getWindow().getDisplayAttributes();
				presattr = presattr.applyOverridesFrom(getConsoleField().getPresentationAttributes());
				presattr = presattr.applyOverridesFrom(getConsoleEmulator().getCommandAttributes());
				presattr = presattr.applyHighlight(getConsoleLib().getAttributeOverride());
			} else {
				presattr = new PresentationAttributes(dispattr);
			}
			
			attr.setPresentationAttributes(getEmulator(), presattr);
		}
	}

	protected abstract void addFieldBrackets() throws JavartException;

	protected synchronized void setInputActionKey(int value) {
		inputStatus = value;
		notifyAll();
	}

	/**
	 * Determine how to process a keystroke.
	 * 
	 * @param key
	 *            KeyObject
	 * @return boolean
	 */
	public boolean processKeystroke(KeyObject key) throws JavartException {
		// first check if this field supports an edit key
		if (Utility.getConsoleEmulator().isEditKeyEnabled()
		    && key.equals(ConsoleOptions.getEditKey())) {
			Utility.getConsoleEmulator().runEditor();
			return true;
		}

		if (processSpecialKey(key)) {
			return true;
		}

		if (!isCharacterValid(key)) {
			return false;
		}
		
		if (charTyped(key)) {
			return true;
		}
		
		return false;
	}

	private void invalidFeatureForPicture() throws JavartException {
		emulator.bell();
		getConsoleLib().displayMessage(getApp()._runUnit().getLocalizedText().getMessage("EGL1156E"));
	}

	/**
	 * Handle a special key.
	 * 
	 * @return true if the special key can be processed for this value
	 */
	protected boolean processSpecialKey(KeyObject key) throws JavartException {
		boolean haspicture = hasPicture();
		
		if (key.isVirtualKey && key.getKeyCode() != 74
		    && key.getKeyCode() != 77) {
			switch (key.getKeyCode()) {
			case 37: // left arrow
				if (emulator.isRTL() && emulator.getCursorPosition().isParked()
				    && (emulator.getInputMode() & 8) == 0
				    || boundItem instanceof BlobValue || boundItem instanceof ClobValue) {
					emulator.bell();
				} else {
					retreatCursor();
				}
				break;

			case 39: // right arrow
				if (!emulator.isRTL() && emulator.getCursorPosition().isParked()
				    && (emulator.getInputMode() & 8) == 0
				    || boundItem instanceof BlobValue || boundItem instanceof ClobValue) {
					return processEnter(key);
				} else {
					advanceCursor();
				}
				break;

			case 38: { // up arrow
				if (isPromptField) {
					return false;
				}
				int subfldindex = getCurrentSubfieldIndex();
				if (getNumSubfields() < 2 || subfldindex == 0
				    || boundItem instanceof BlobValue || boundItem instanceof ClobValue) {
					return false;
				}
				if (emulator.getCursorPosition().isParked()) {
					emulator.bell();
					break;
				}
				RtConsoleSubfield subfld = getSubfield(subfldindex - 1);
				Point pos = subfld.getPosition();
				pos.y += rtform.getRow() - 1;
				pos.x += rtform.getCol() - 1;
				Point curpos = emulator.getVisualCursorPos();
				if (curpos.x > pos.x) {
					if (curpos.x < pos.x + subfld.getSize()) {
						pos.x = curpos.x;
					} else {
						pos.x += (subfld.getSize() - 1);
					}
				}
				int max = !isFieldReversed() ? layout.getMaxCol(subfldindex - 1) : pos.x;
				if (pos.x > max) {
					pos.x = max;
				}
				emulator.moveVisualCursor(pos.y, pos.x);
				break;
			}

			case 40: { // down arrow
				if (isPromptField) {
					return false;
				}
				int subfldindex = getCurrentSubfieldIndex();
				if (getNumSubfields() < 2 || subfldindex == getNumSubfields() - 1
				    || boundItem instanceof BlobValue || boundItem instanceof ClobValue) {
					return false;
				}
				if (emulator.getCursorPosition().isParked()) {
					emulator.bell();
					break;
				}
				RtConsoleSubfield subfld = getSubfield(subfldindex + 1);
				Point pos = subfld.getPosition();
				pos.y += rtform.getRow() - 1;
				pos.x += rtform.getCol() - 1;
				Point curpos = emulator.getVisualCursorPos();
				if (curpos.x > pos.x) {
					if (curpos.x < pos.x + subfld.getSize()) {
						pos.x = curpos.x;
					} else {
						pos.x += (subfld.getSize() - 1);
					}
				}
				int max = !isFieldReversed() ? layout.getMaxCol(subfldindex + 1) : pos.x;
				if (pos.x > max) {
					pos.x = max;
				}
				emulator.moveVisualCursor(pos.y, pos.x);
				break;
			}

			case 127: // delete
				if (emulator.getCursorPosition().isParked()
				    && (!isPushOn() || !emulator.getInsertMode())
				    || boundItem instanceof BlobValue || boundItem instanceof ClobValue) {
					emulator.bell();
				} else if (haspicture) {
					invalidFeatureForPicture();
				} else {
					if (!isModified() && (isNumeric() && isLogicalValue || isDateTime() || isVerify())) {
						setIsTouched(true);
						setValue("", true);
						getEmulator().getCursorPosition().setImplicitPosition(this, 0);
					} else if (deleteCurrentChar()) {
						setIsTouched(true);
					}
				}
				break;

			case 155: // insert
				if (boundItem instanceof BlobValue || boundItem instanceof ClobValue) {
					emulator.bell();
				} else if (haspicture) {
					invalidFeatureForPicture();
				} else {
					emulator.toggleInsertMode();
				}
				break;

			default:
				emulator.bell();
				break;
			}
			
			return true;
		}
		
		// virtual keys 74 and 77 are handled as a newline
		if (key.isVirtualKey && (key.getKeyCode() == 74 || key.getKeyCode() == 77)) {
			key = new KeyObject(10, false);
		}

		// RCP mode supports key binding
		boolean rcpMode = GenericEmulator.isSwtDisplayType();
				
		switch (key.getCookedChar()) {
		case '\u0001': // Ctrl-A
			if (boundItem instanceof BlobValue || boundItem instanceof ClobValue) {
				emulator.bell();
			} else {
				if (rcpMode) {
					// No-op to ensure Ctrl-A binding works
				} else if (haspicture) {
					invalidFeatureForPicture();
				} else {
					emulator.toggleInsertMode();
					emulator.invalidateCursor();
				}
			}
			break;

		case '\b': // ^H
			if (!rcpMode) {
				retreatCursor();				
			}
			break;

		case '\n': // ^J-newline - newline terminates this field
			return processEnter(key);

		case '\f': // ^L-forward move cursor
			if (emulator.getCursorPosition().isParked() || boundItem instanceof BlobValue || boundItem instanceof ClobValue) {
				emulator.bell();
			} else if (!rcpMode) {
				advanceCursor();
			}
			break;

		case '\r': // ^M-carriage return
			return processEnter(key);

		case '\u000e': // ^N
			if (isPromptField) {
				return false;
			}

			if (getNumLines() >= 2 && consolefield.getWordwrap() != 2
				&& !(boundItem instanceof BlobValue) && !(boundItem instanceof ClobValue)) {
				charTyped(new KeyObject(10, false));
			} else {
				return false;
			}
			break;

		case '\u0012': // ^R
			if (rcpMode) {
				// No-op to ensure Ctrl-R binding works
			} else {
				getWindow().refresh();
			}
			break;

		case '\u0018': // ^X
			if (emulator.getCursorPosition().isParked() || boundItem instanceof BlobValue || boundItem instanceof ClobValue) {
				emulator.bell();
			} else {
				if (rcpMode) {
					// No-op to ensure Ctrl-X binding works
				} else if (haspicture) {
					invalidFeatureForPicture();
				} else {
					if (!isModified() && (isNumeric() && isLogicalValue || isDateTime() || isVerify())) {
						setIsTouched(true);
						setValue("", true);
						getEmulator().getCursorPosition().setImplicitPosition(this, 0);
					} else if (deleteCurrentChar()) {
						setIsTouched(true);
					}
				}
			}
			break;

		case '\u0004': // ^D
			if (!emulator.getCursorPosition().isParked() && boundItem instanceof BlobValue == false
			    && !(boundItem instanceof ClobValue)) {
				if (rcpMode) {
					// No-op to ensure Ctrl-D binding works
				} else if (haspicture) {
					invalidFeatureForPicture();
				} else {
					if (!isModified() && (isNumeric() && isLogicalValue || isDateTime() || isVerify())) {
						setValue("", true);
						setIsTouched(true);
						getEmulator().getCursorPosition().setImplicitPosition(this, 0);
					} else if (deleteToEOF()) {
						setIsTouched(true);
					}
				}				
			} else {
				emulator.bell();
			}
			break;

		case '\t':
			if (rcpMode) {
				// No-op to ensure the tab binding works
			} else if (isPromptField) {
				return false;
			} else if (getWordWrap() == 2
			           || boundItem instanceof BlobValue || boundItem instanceof ClobValue) {
				return false;
			} else if (!key.shift) {
				// check to see if there are additional tab stops
				if (emulator.getInsertMode()) {
					charTyped(new KeyObject(9, false));
				} else {
					// in overtype mode, jump to next tab stop
					Point pos = layout.getNextTabStop(emulator.getVisualCursorPos());
					if (pos != null) {
					    emulator.moveVisualCursor(pos.y, pos.x);
					} else {
					    return false;
					}
				}
			} else {
				if (emulator.getImplicitOffset() == 0) {
					return false;
				} else {
					emulator.bell();
				}
			}
			break;

		default:
			return false;
		}

		return true;
	}
	
	private boolean processEnter(KeyObject key) throws JavartException {
		if (isPromptField) {
			emulator.acceptCommand();
		} else {
			setInputActionKey(key.shift ? PREV_FIELD : NEXT_FIELD);
		}
		return true;
	}

	/**
	 * Returns true if the keystroke is valid, meaning it could be processed if
	 * the value were correct for the field
	 * 
	 * @param key
	 * @return
	 * @throws JavartException
	 */
	public boolean isCharacterValid(KeyObject key) throws JavartException {
		if (boundItem instanceof BlobValue || boundItem instanceof ClobValue) {
			return false;
		}

		if (key.isVirtualKey) {
			return false;
		}

		char ch = key.getCookedChar();
		if (hasPicture()) {
			switch (getCurrentPictureCharType()) {
			case PICTURE_ANYCHAR:
				// anychar positions may contain any char
				return true;

			case PICTURE_ALPHA:
				return Character.isLetter(ch);

			case PICTURE_NUMERIC:
				return Character.isDigit(ch);

			default:
				return false;
			}
		}

		return super.isCharacterValid(ch);
	}

	/**
	 * determine if item is of datetime type (date, time, timestamp or
	 * interval)
	 * 
	 * @return true if the field is set up to handle dateTime values
	 */
	public boolean isDateTime() {
		switch (getFieldType()) {
		case 17:
		case 18:
		case 19:
		case 23:
		case 24:
			return true;
		default: {
			if (getBoundItem() == null) {
				return false;
			}
			switch (getBoundItem().getValueType()) {
			case 17:
			case 18:
			case 19:
			case 23:
			case 24:
				return true;
			default:
				return false;
			}
		}
		}
	}

	/**
	 * Checks if the field is character
	 * 
	 * @return boolean
	 */
	public boolean isCharacter() {
		switch (getFieldType()) {
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 22:
			return true;
		default:
			if (getBoundItem() == null) {
				return false;
			}

			switch (getBoundItem().getValueType()) {
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 22:
				return true;
			default:
				return false;
			}
		}
	}

	/**
	 * Provides status on whether the field value is numeric or not
	 * 
	 * @return boolean
	 */
	@Override
	public boolean isNumeric() {
		switch (getFieldType()) {
		case 7:
		case 8:
		case 9:
		case 10:
		case 11:
		case 12:
		case 13:
		case 14:
		case 15:
		case 16:
			return true;
		default:
			if (getBoundItem() == null) {
				return false;
			}

			switch (getBoundItem().getValueType()) {
			case 7:
			case 8:
			case 9:
			case 10:
			case 11:
			case 12:
			case 13:
			case 14:
			case 15:
			case 16:
				return true;
			default:
				return false;
			}
		}
	}

	protected boolean charTyped(KeyObject key) throws JavartException {
		if (emulator.getCursorPosition().isParked()) {
			emulator.bell();
			return true;
		}

		char ch;
		if ((!isModified() || isValidationError())
		    && (isNumeric() && isLogicalValue || isDateTime() || isVerify())) {
			setIsTouched(true);
			setValue("", true);
			setValidationError(false);
			getEmulator().getCursorPosition().setImplicitPosition(this, 0);
		}
		
		ch = key.getCookedChar();
		if (caseformat == 2) {
			ch = Character.toUpperCase(ch);
		} else if (caseformat == 3) {
			ch = Character.toLowerCase(ch);
		}

		String chstring = new StringBuilder().append(ch).toString();

		/* insert or overlay typed character */
		boolean changed = false;
		String curcharstr = getImplicitCharacter(getImplicitOffset());
		char curchar = (curcharstr == null) ? ' ' : curcharstr.charAt(0);

		if (emulator.getInsertMode() || curchar == '\n') {
			changed = insertChar(chstring);
		} else {
			changed = replaceChar(chstring);
		}
		
		if (changed) {
			getTextAttributes().setModified(true);
			setIsTouched(true);
			
			boolean wasExtended = isExtendedDisplay();
			updateExtendedDisplayMode(true);
			if (!wasExtended && isExtendedDisplay()) {
				displayExtendedField();
			}

			if (!isFieldReversed()) {
				advanceCursor();
			} else {
				retreatCursor();
			}
		}
		
		return true;
	}

	/**
	 * Has field value been entered or changed.
	 * 
	 * @return boolean
	 */
	public boolean isTouched() {
		return istouched;
	}

	/**
	 * touched/not touched
	 * 
	 * @param istouched
	 */
	public void setIsTouched(boolean istouched) {
		if (istouched) {
			getTextAttributes().setModified(true);
		}
		this.istouched = istouched;
	}

	public void displayExtendedField() throws JavartException {
		// if the field has an extended (1 line) display
		// materialize the extended field
		if (extendedField != null && isExtendedDisplay()) {
			getWindow().clearCommentLine();
			extendedField.materialize();
			emulator.addTextRuns(extendedField.getRuns());
			emulator.addTextRuns(extendedField.getBracketRuns());
			emulator.invalidateField(extendedField);
		}
	}
	
	@Override
	public synchronized void implicitValueChanged(boolean updateruns) 
										throws JavartException {
		if (!isPromptField) {
			if (subfields == null || getRtForm() == null || getWindow() == null) {
				return; // field has not been initialized, do nothing
			}
		}
		
		super.implicitValueChanged(updateruns);
		materialize(); // field may have become an overflow field
		// clear the area occupied by the field before adding the new runs
		getWindow().clearSpace(this);
		if (getLayout() == null) {
			return; // may not be rendered yet
		}
		
		if (!GenericEmulator.isSwtDisplayType()) {
			getWindow().addTextRuns(layout.getVisualRuns());  // add new runs
		}
		
		if (rtform != null && rtform.getCurrentItem() == this && extendedField != null && isExtendedDisplay()) {
			// update extended field if it would be visible
			RtConsoleField xfield = extendedField;
			getWindow().clearSpace(xfield);
			xfield.materialize();
			
			if (!GenericEmulator.isSwtDisplayType()) {
				List runs = xfield.getLayout().getVisualRuns();
				getWindow().addTextRuns(runs); // add new runs
				getEmulator().addTextRuns(runs); 
			}
		}
	}

	/**
	 * Get the field status.
	 * 
	 * @return The field status: ACTIVE, INACTIVE, PREV_FIELD, NEXT_FIELD
	 */
	public int getInputStatus() {
		return inputStatus;
	}

	/**
	 * Set the field's status.
	 * 
	 * @param value
	 *            The new field status: ACTIVE, INACTIVE, PREV_FIELD, NEXT_FIELD
	 */
	public void setInputStatus(int value) {
		inputStatus = value;
	}
	
	public void activate() {
		setInputStatus(ACTIVE);
	}
	
	/**
	 * Advance cursor to the next position in the field
	 * 
	 * @throws JavartException Indicates a serious problem
	 */
	protected void advanceCursor() throws JavartException {
		boolean done = !hasPicture();
		do {
			emulator.getCursorPosition().right();
			if (emulator.getCursorPosition().isParked()) {
				done = true;
			} else {
				if (hasPicture()) {
					++pictureOffset;
					done = (getCurrentPictureCharType() != 0);
				}
			}
		} while (!done);
	}

	/**
	 * Move back one position in the field.
	 * 
	 * @throws JavartException Indicates a serious problem
	 */
	protected void retreatCursor() throws JavartException {
		if (isPromptField || emulator.getImplicitOffset() > firstPictureOffset || isFieldReversed()) {
			if (!hasPicture()) {
				emulator.getCursorPosition().left();
			} else if (emulator.getCursorPosition().isParked()) {
				pictureOffset = lastPictureOffset;
				emulator.getCursorPosition().setImplicitPosition(this, lastPictureOffset);
			} else {
				do {
					--pictureOffset;
					emulator.getCursorPosition().left();
				} while (getCurrentPictureCharType() == 0);
			}
		} else if (isPushOn() && !isPushParked()) {
			emulator.getCursorPosition().left();
		} else if (!emulator.isRTL()) {
			emulator.prevField();
		} else {
			emulator.getCursorPosition().left();
		}
	}

	/**
	 * Get extended edit status.
	 * 
	 * @return Has the overflow data been edited.
	 */
	public boolean isExtendedEdit() {
		return extendedEditMode;
	}

	/**
	 * Extended display mode. This is set when the field's data overflows the
	 * field.
	 * 
	 * @return Is extended display enabled.
	 */
	public boolean isExtendedDisplay() {
		return extendedDisplayMode;
	}

	/**
	 * Get the emulation field that displays the extended text for this field.
	 * 
	 * @return The emulation field that forces display of extended text for this
	 * field (if any)
	 */
	public RtConsoleField getExtendedField() {
		return extendedField;
	}

	/**
	 * Get the field this emulates (if this is an overflow field).
	 * 
	 * @return The primary field this field emulates (if any)
	 */
	public RtConsoleField getPrimaryField() {
		return primaryField;
	}
	
	/**
	 * Get the program emulator.
	 * 
	 * @return The ConsoleEmulator object
	 */
	public ConsoleEmulator getConsoleEmulator() {
		return (ConsoleEmulator) getEmulator();
	}

	/**
	 * Get the comment text for the field.
	 * 
	 * @return A string
	 */
	public String getComment() {
		return comment == null ? null : comment.getValue();
	}

	/**
	 * update the display mode. This is called when the user enters a character.
	 * If the data is then too long for the field, this will (should) cause the
	 * field to be put into overflow mode. If the data has been modified in the
	 * field, then the field is flagged as edited
	 *  
	 */
	public void updateExtendedDisplayMode(boolean editing) throws JavartException {
		// Extended field support is only on (Construct) Query panels.
		if (canHaveExtendedDisplay() && getLayout().isOverflow()) {
			setIsExtendedDisplay(true);
			if (editing && getTextAttributes().isModified()) {
				// user edited the overflow data
				setIsExtendedEdit(true);
			}
		} else if (!editing) {
			extendedDisplayMode = false;
			extendedEditMode = false;
		}
	}

	public boolean canHaveExtendedDisplay() throws JavartException {
		if (!Utility.getConsoleEmulator().isConstructQueryCommand()) {
			return false;
		}

		if (primaryField == null && getNumLines() == 1 && !hasPicture()
		    && getWindow().isCommentLineEnabled() && getLength() < getWindow().getCols() - 2) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Flag the field as having extended display text in the comment line.
	 * 
	 * @param yesno
	 *            Is extended display enabled
	 */
	public void setIsExtendedDisplay(boolean yesno) {
		if (extendedDisplayMode == yesno) {
			return;
		}

		extendedDisplayMode = yesno;
	}

	/**
	 * set the extended edit status (whether the user has modified the overflow
	 * data)
	 */
	public void setIsExtendedEdit(boolean yesno) {
		if (extendedEditMode == yesno) {
			return;
		}

		if (yesno) {
			setIsExtendedDisplay(true);
		}

		extendedEditMode = yesno;
	}

	@Override
	public int getImplicitOffset() {
		GenericField field = emulator.getCurrentField();
		return (field != this && field != extendedField) ? -1 : emulator
		    .getImplicitOffset();
	}

	public void initSubfields() {
		if (subfields != null && subfields.size() > 0) {
			return;
		}
		
		EzeConsoleField cf = consolefield;

		for (int ii = 0; ii < cf.getNumSegments(); ++ii) {
			Point pos = cf.getSegmentPosition(ii);
			int len = cf.getSegmentLength(ii);
			addSubfield(pos.y, pos.x, len);
		}

		devicerow = getForm().getRow() + getSubfield(0).getRow() - 1;
		devicecol = getForm().getCol() + getSubfield(0).getCol() - 1;
	}

	protected String getPicture() {
		return consolefield.getPattern();
	}

	protected boolean hasPicture() {
		String picture = getPicture();
		if (picture != null && picture.length() > 0) {
			return true;
		}
		return false;
	}

	private int getCurrentPictureCharType() {
		String picture = getPicture();
		if (hasPicture() && pictureOffset >= 0 && pictureOffset < picture.length()) {
			switch (picture.charAt(pictureOffset)) {
			case 'X':
				return PICTURE_ANYCHAR;
			case 'A':
				return PICTURE_ALPHA;
			case '#':
				return PICTURE_NUMERIC;
			default:
				return 0;
			}
		}
		return 0;
	}

	public void adjustInitialCursorPosition() throws JavartException {
		if (!hasPicture()) {
			firstPictureOffset = 0;
			lastPictureOffset = 0;
			return;
		}
		
		// Find the first offset of the field that corresponds
		// to an editable position for input
		firstPictureOffset = 0;
		pictureOffset = 0;
		emulator.getCursorPosition().setImplicitPosition(this, 0);
		String picture = getPicture();
		
		// Find the last position in the picture clause
		// that corresponds to an editable position for input
		lastPictureOffset = 0;
		boolean done = false;

		for (int ii = picture.length() - 1; !done && ii >= 0; --ii) {
			switch (picture.charAt(ii)) {
			case '#':
			case 'A':
			case 'X':
				done = true;
				lastPictureOffset = ii;
				break;
			
			default:
				// ignore non-editable characters
				continue;
			}
		}
				
		if (getCurrentPictureCharType() == 0) {
			advanceCursor();
			firstPictureOffset = pictureOffset;
		}
	}

	public void applyPictureFormat() throws JavartException {
		if (!hasPicture()) {
			return;
		}

		String picture = getPicture();
		StringBuilder displayvalue = new StringBuilder(getImplicitValue());

		for (int ii = 0; ii < picture.length(); ii++) {
			char ch = picture.charAt(ii);
			switch (ch) {
			case '#':
			case 'A':
			case 'X':
				// this position is enterable - so leave as is
				break;
			default:
				// make sure value is long enough
				while (displayvalue.length() < ii + 1) {
					displayvalue.append(' ');
				}
				displayvalue.setCharAt(ii, ch);
				break;
			}

		}
		if (!getImplicitValue().equals(displayvalue.toString())) {
			setImplicitValue(displayvalue);
		}
	}

	/**
	 * Set justification of field.
	 * 
	 * @param justify
	 *            2 (left), 3 (right) or 4 (center); anything else means none
	 */
	public void setJustification(int justify) {
		switch (justify) {
		case 2:
			getTextAttributes().setJustifyLeft();
			break;
		case 3:
			getTextAttributes().setJustifyRight();
			break;
		case 4:
			getTextAttributes().setJustifyCenter();
			break;
		default:
			getTextAttributes().setJustifyNone();
			break;
		}
	}

	public ITabbable getDownfield() {
		return downfield;
	}

	public void setDownfield(ITabbable field) {
		this.downfield = field;
	}

	public ITabbable getUpfield() {
		return upfield;
	}

	public void setUpfield(ITabbable field) {
		this.upfield = field;
	}

	/**
	 * For prompt fields, a listener method may be invoked on the window when
	 * the user accepts the input value.
	 */
	public void acceptCommand() {}

	/**
	 * For prompt fields, a listener method may be invoked on the window when
	 * the user aborts the input value.
	 */
	public void abortCommand() {}

	public EzeWindow getPromptWindow() {
		return promptWindow;
	}

	public void setPromptWindow(EzeWindow window) {
		promptWindow = window;
	}

	public Value getDefaultBoundItem() {
		return consolefield == null ? null : consolefield.getBoundItem();
	}

	public int getDefaultBoundItemIndex() {
		return consolefield == null ? -1 : 0;
	}

	public Value getBoundItem() {
		return boundItem;
	}

	public int getBoundItemIndex() {
		return boundItemIndex;
	}

	public void unbindDataItem() {
		boundItem = null;
	}

	public void bindDataItem(Value dataitem) throws JavartException {
		bindDataItem(dataitem, 0);
	}

	public void bindDataItem(Value dataitem, int index) throws JavartException {
		if (boundItem == dataitem && boundItemIndex == index) {
			return;
		}

		boundItem = dataitem;
		boundItemIndex = index;
		dataItemFormat = null;
		dataItemFormat = getDataItemFormat();
		setImplicitValue("");
		resetMultibyteAttributes();
		setMultibyteAttributes();
	}

	public void bindDataItem(String value) throws JavartException {
		if (value == null) {
			value = "";
		}
		setImplicitValue(value);
		resetMultibyteAttributes();
	}
	
	public boolean setFormattedValue(String value) throws JavartException {
		if (dataItemFormat == null) {
			setImplicitValue(value);
			return true;
		}

		try {
			dataItemFormat.setInputString(0, value);
			dataItemFormat.processInput();
			return true;
		} catch (Exception e) {
			if (e instanceof JavartException) {
				throw (JavartException) e;
			} else {
				return false;
			}
		}
	}

	public String getFormattedValue() throws JavartException {
		if (dataItemFormat == null) {
			return getImplicitValue();
		}

		try {
			if (boundItem.getNullStatus() == -1) {
				return "";
			}
			return dataItemFormat.formattedText(0);
		} catch (Exception e) {
			return "";
		}
	}
	
	public DataItemFormat getDataItemFormat() throws JavartException {
		if (dataItemFormat != null) {
			return dataItemFormat;
		}

		if (getBoundItem() == null) {
			return null;
		}

		if (isCharacter()) {
			dataItemFormat = new CharacterItemFormat(getApp(), getBoundItem());
		} else if (isNumeric()) {
			dataItemFormat = new NumericItemFormat(getApp(), getBoundItem());
			if (getConsoleField().isSetNumericFormat()) {
				dataItemFormat.setNumericFormat(getConsoleField().getNumericFormat());
			}
		} else if (getBoundItem() instanceof HexValue) {
			dataItemFormat = new HexItemFormat(getApp(), getBoundItem());
		} else if (getBoundItem() instanceof TimeValue) {
			dataItemFormat = new TimeItemFormat(getApp(), getBoundItem());
			if (getConsoleField().isSetTimeFormat()) {
				dataItemFormat.setTimeFormat(getConsoleField().getTimeFormat());
			}
		} else if (getBoundItem() instanceof DateValue) {
			dataItemFormat = new DateItemFormat(getApp(), getBoundItem());
			if (getConsoleField().isSetDateFormat()) {
				dataItemFormat.setDateFormat(getConsoleField().getDateFormat());
			}
		} else if (getBoundItem() instanceof TimestampValue) {
			dataItemFormat = new TimestampItemFormat(getApp(), getBoundItem());
			if (getConsoleField().isSetTimestampFormat()) {
				dataItemFormat.setTimestampFormat(getConsoleField().getTimestampFormat());
			}
		} else if (getBoundItem() instanceof MonthIntervalValue
		           || getBoundItem() instanceof SecondIntervalValue) {
			dataItemFormat = new IntervalItemFormat(getApp(), getBoundItem());
		} else {
			dataItemFormat = new DataItemFormat(getApp(), getBoundItem());
		}

		dataItemFormat.setInputRequired(getConsoleField().isInputRequired());
		dataItemFormat.setMinimumInput(getConsoleField().getMinimumInput());
		if (getConsoleField().isSetValidValues()) {
			dataItemFormat.setValidValues(getConsoleField().getValidValues());
		}

		return dataItemFormat;
	}

	public int getConstructType() {
		switch (fieldType) {
		case 7:
		case 8:
		case 9:
			return CONSTRUCT_TYPE_INTEGER;

		case 10:
		case 11:
		case 12:
		case 13:
		case 14:
		case 15:
		case 16:
			return CONSTRUCT_TYPE_NUMERIC;

		case 17:
		case 18:
		case 19:
		case 23:
		case 24:
			return CONSTRUCT_TYPE_DATETIME;

		case 20:
		case 21:
			return CONSTRUCT_TYPE_LOB;
		}
		return CONSTRUCT_TYPE_CHARACTER;
	}

	public int getFieldType() {
		return fieldType;
	}
	
	public void setFieldType(int fieldType) {
		this.fieldType = fieldType;
	}
	
	public String getPaddedValue() throws JavartException {
		return getLayout(true).getPaddedValue();
	}

	public void updateFieldValue() {}
	
	public void refreshValue() throws JavartException {
		refreshValue(true);
	}

	public void refreshValue(boolean justify) throws JavartException {
		if (Utility.getConsoleEmulator().isConstructQueryCommand()) {
			return;
		}

		String formattedvalue = "";
		if (showInitialValue && !isTouched() && consolefield != null && boundItem != null) {
			formattedvalue = consolefield.getInitialValue().getValue();
			try {
				Assign.run(getApp(), boundItem, formattedvalue);
			} catch (JavartException e) {
				// This should occur only if the initial value literal does
				// not match the item type
			}
		} else if (ConsoleEmulator.isBoundToLargeObject(this)) {
			formattedvalue = getApp().egl__ui__console__ConsoleLib.getDataItemValue(boundItem);
		} else if (boundItem != null) {
			if (!isModified() && !showInitialValue) {
				formattedvalue = getFormattedValue();
			} else {
				formattedvalue = implicitValue.toString();
			}
		} else {
			formattedvalue = implicitValue.toString();
		}

		if (ConsoleEmulator.isBoundToLargeObject(this)) {
			setValue(formattedvalue, true);
			
		} else {
			if (!getTextAttributes().isJustifyNone()) {
				formattedvalue = formattedvalue.trim();
			}
			setValueJustification(formattedvalue, !justify);
			
			// since this isn't a large object or being entered by user, apply
			// picture final-editable-position substitutions
			if (isCurrentField()) {
				applyPictureFormat();
			}
		}
	}

	public boolean isCurrentField() {
		if (!(emulator == null || emulator.getCurrentField() != this)) {
			return true;
		}
		return false;
	}

	public EzeConsoleField getConsoleField() {
		if (consolefield != null) {
			return consolefield;
		} else if (primaryField != null) {
			return primaryField.getConsoleField();
		} else {
			return null;
		}
	}

	static class ConstructToken implements Serializable {
		private static final long serialVersionUID = 70L;

		public static final int TOK_EQ = 1;
		public static final int TOK_EQEQ = 2;
		public static final int TOK_GT = 3;
		public static final int TOK_GE = 4;
		public static final int TOK_LT = 5;
		public static final int TOK_LE = 6;
		public static final int TOK_NE = 7;

		public static final int TOK_COLON = 8;
		public static final int TOK_PIPE = 9;
		public static final int TOK_DOTDOT = 10;

		public static final int TOK_WILDCARD = 11;

		public static final int TOK_STRING = 12;
		public static final int TOK_LITERAL = 13; // either number or date

		public static final int TOK_ERROR = 99;

		public int type;
		public String text;

		public ConstructToken(RtConsoleField field, int toktype, String text, int fldtype) {
			type = toktype;
			this.text = text;
			if (type == TOK_LITERAL || type == TOK_STRING) {
				if (checkLiteral(field, fldtype)) {
					if ((fldtype == CONSTRUCT_TYPE_CHARACTER 
								|| fldtype == CONSTRUCT_TYPE_DATETIME) 
								&& this.text.length() > 0) {
						if (this.text.charAt(0) != '\'') {
							this.text = quote(this.text);
						} else if (type == TOK_STRING && this.text.length() >= 2
								   && this.text.charAt(this.text.length() - 1) == '\'') {
							this.text = quote(this.text.substring(1, this.text.length() - 1));
						}
					}
				} else {
					type = TOK_ERROR;
					this.text = "";
				}
			} else if (type == TOK_WILDCARD
					   || ((type == TOK_LITERAL) && fldtype == CONSTRUCT_TYPE_DATETIME)) {
				if (this.text.charAt(0) != '\'') {
					this.text = quote(this.text);
				}
			}
			
		}

		/**
		 * Encloses the value in single quotes as an SQL string literal,
		 * doubling any single quotes it contains.
		 */
		private static String quote(String value) {
			return new StringBuilder("'").append(value.replace("'", "''")).append("'").toString();
		}

		/**
		 * Verify the literal is a correct input value for the field type
		 * 
		 * @param field
		 * @param fldtype 
		 * @return		Whether the literal is valid; a valid date/time literal is reformatted
		 */
		public boolean checkLiteral(RtConsoleField field, int fldtype) {
			Program app = field.getConsoleField().getApp();
			switch (fldtype) {
			case CONSTRUCT_TYPE_INTEGER: {
				try {
					NumberFormat.getNumberInstance().parse(text).longValue();
					ParsePosition pos = new ParsePosition(0);
					if (NumberFormat.getNumberInstance().parse(text, pos) == null || pos.getIndex() != text.length()) {
						return false;
					}
				} catch (ParseException e) {
					return false;
				}
				break;
			}

			case CONSTRUCT_TYPE_NUMERIC: {
				try {
					NumberFormat.getNumberInstance().parse(text).floatValue();
					ParsePosition pos = new ParsePosition(0);
					if (NumberFormat.getNumberInstance().parse(text, pos) == null || pos.getIndex() != text.length()) {
						return false;
					}
				} catch (ParseException e) {
					return false;
				}
				break;
			}
			
			case CONSTRUCT_TYPE_CHARACTER: {
				break;
			}

			case CONSTRUCT_TYPE_DATETIME: {
				try {
					DataItemFormat dataItemFormat = null;
					String formatString = null;
					
					if (field.getConsoleField().getType() == 19) {
						formatString = field.getConsoleField().getTimestampFormat();
						if (formatString == null || formatString.length() == 0) {
							formatString = app.egl__core__StrLib.defaultTimeStampFormat.getValue();
						}
						if (formatString.length() == 0) {
							formatString = "yyyy-MM-dd HH:mm:ss.SSSSSS";
						}
	
						dataItemFormat = new TimestampItemFormat(field.getApp(), ItemFactory.createTimestamp("ts",
						                                                                                               "yyyyMMddhhmmssffffff", false));
						dataItemFormat.setTimestampFormat(formatString);
						
						dataItemFormat.setInputString(0, text);
						dataItemFormat.processInput();
						if (dataItemFormat.hasInputError(0)) {
							return false;
						}
						text = dataItemFormat.formattedText(0);

						return true;
					} else if (field.getConsoleField().getType() == 17) {
						formatString = field.getConsoleField().getDateFormat();
						if (formatString == null || formatString.length() == 0) {
							formatString = app.egl__core__StrLib.defaultDateFormat.getValue();
						}
	
						dataItemFormat = new DateItemFormat(field.getApp(),
						                                                 ItemFactory.createDate("d", false));
						dataItemFormat.setDateFormat(formatString);
						dataItemFormat.setInputString(0, text);
						dataItemFormat.processInput();
						if (dataItemFormat.hasInputError(0)) {
							return false;
						}
						text = dataItemFormat.formattedText(0);
						
						return true;					
					} else if (field.getConsoleField().getType() == 18) {
						formatString = field.getConsoleField().getTimeFormat();
						if (formatString == null || formatString.length() == 0) {
							formatString = app.egl__core__StrLib.defaultTimeFormat.getValue();
						}

						dataItemFormat = new TimeItemFormat(field.getApp(),
						                                                 ItemFactory.createTime("t", false));
						dataItemFormat.setTimeFormat(formatString);
						dataItemFormat.setInputString(0, text);
						dataItemFormat.processInput();
						if (dataItemFormat.hasInputError(0)) {
							return false;
						}
						text = dataItemFormat.formattedText(0);
					}
				} catch (Exception e) {
					return false;
				}
				break;
			}

			case CONSTRUCT_TYPE_LOB: {
				return false; // not supported by Construct
			}
			}
			return true;
		}

		public boolean isValue() {
			if (type == TOK_LITERAL || type == TOK_STRING) {
				return true;
			}
			return false;
		}

		public static boolean isTerminator(int tokentype, int fldtype, char ch,
		                                   char lookahead) {
			String terminators = "=><!|'\"";
			if (fldtype != CONSTRUCT_TYPE_DATETIME) {
				terminators += ":";
			}
			
			switch (tokentype) {
			case TOK_EQEQ:
			case TOK_EQ:
			case TOK_GT:
			case TOK_GE:
			case TOK_LT:
			case TOK_LE:
			case TOK_NE:
			case TOK_STRING:
			case TOK_COLON:
			case TOK_PIPE:
			case TOK_DOTDOT:
				return true;
			
			case TOK_LITERAL:
				if (ch == '.' && lookahead == '.') {
					return true;
				} else if (terminators.indexOf(ch) >= 0) {
					return true;
				}
				return false;

			case TOK_WILDCARD:
				if (terminators.indexOf(ch) >= 0) {
					return true;
				}
				return false;

			case TOK_ERROR:
			default:
				return true;
			}
		}
	}

	private ConstructToken[] tokenizeConstructValue(String value, int type) {
		ArrayList tokens = new ArrayList();
		ConstructToken[] retarray = new ConstructToken[0];
		int tokentype = 0;
		StringBuilder token = new StringBuilder();
		boolean tokendone = false;

		char stringend = 0; // if parsing a character string, this is
		// the character that ends the string
		int ii = 0;
		while (ii < value.length()) {
			char ch = value.charAt(ii);
			char chnext = 0;
			if (ii < value.length() - 1) {
				chnext = value.charAt(ii + 1);
			}

			// If we're in the middle of a string, continue until
			// until the end of the string
			if (stringend != 0) {
				token.append(ch); // add anything to the string
				ii++;
				if (ch == stringend) {
					if (ch == '"') { // change the closing double quote to a single quote
						token.replace(token.length() - 1, token.length(), "'");
					}
					stringend = 0;
					if (ch != ']') { // if a literal list, then not over
						tokendone = true;
					}
				}
				// ignore space in date/time - may need better date check
			} else if (ch == ' ' && type != CONSTRUCT_TYPE_CHARACTER) {
				while (ii < value.length() && value.charAt(ii) == ' ') {
					ii++; // skip all leading spaces
				}
				// only keep 1 in middle of token
				if (token.length() == 0) {
					continue;
				}
				if (type == CONSTRUCT_TYPE_DATETIME) {
					token.append(ch);
				} else {
					tokendone = true;
				}
			} else {
				// if there is a token type and the current character
				// matches the terminator for the token type
				if (tokentype != 0 && ConstructToken.isTerminator(tokentype, type, ch, chnext)) {
					tokendone = true;
				} else {
					// new token. Set correct type
					if (token.length() == 0) {
						token.append(ch);
						ii++;
						switch (ch) {
						case '"': // change the string to literal with '' around
							// it
						case '\'':
							if (ch == '"') {
							    token.replace(token.length() - 1, token.length(), "'");
							}
							tokentype = ConstructToken.TOK_STRING;
							stringend = ch;
							break;
						
						case '?':
						case '*':
						    tokentype = ConstructToken.TOK_WILDCARD;
						    break;
						case '[':
						    tokentype = ConstructToken.TOK_WILDCARD;
						    stringend = ']';
						    break;
						
						case '|':
						    tokentype = ConstructToken.TOK_PIPE;
						    tokendone = true;
						    break;
						
						case '.':
						    if (chnext == '.') {
						        tokentype = ConstructToken.TOK_DOTDOT;
						        token.append(chnext);
						        ii++;
						        tokendone = true;
						    }
						    break;
						case ':':
						    // timestamp fields can have ':' to separate dates
						    if (type != CONSTRUCT_TYPE_DATETIME) {
						        tokentype = ConstructToken.TOK_COLON;
						        tokendone = true;
						    }
						    break;
						case '<':
						    tokentype = ConstructToken.TOK_LT;
						    if (chnext == '=') {
						        tokentype = ConstructToken.TOK_LE;
						        token.append(chnext);
						        ii++;
						    } else if (chnext == '>') {
						        tokentype = ConstructToken.TOK_NE;
						        token.append(chnext);
						        ii++;
						    }
						    tokendone = true; // only 1 or 2 char token
						    break;
						
						case '=':
						    tokentype = ConstructToken.TOK_EQ;
						    // a space following '=' is skipped
						    if (chnext == ' ') {
						        tokentype = ConstructToken.TOK_EQ;
						        ii++;
						    }
						    tokendone = true;
						    break;
						
						case '>':
						    tokentype = ConstructToken.TOK_GT;
						    if (chnext == '=') {
						        tokentype = ConstructToken.TOK_GE;
						        token.append(chnext);
						        ii++;
						    }
						    tokendone = true;
						    break;
						
						case '!':
						    if (chnext == '=') { // != works like <>
						        tokentype = ConstructToken.TOK_NE;
						        token.setLength(0); // just change token
						        token.append("<>");
						        ii++;
						        tokendone = true;
						    } else {
						        // not! valid token - signal and error
						        return retarray;
						    }
						    break;
						
						default:
						    tokentype = ConstructToken.TOK_LITERAL;
						    break;
						}
					} else {
						// if building a wildcard or value, then
						// matched chars are added to the token
						if (tokentype == ConstructToken.TOK_LITERAL
						    || tokentype == ConstructToken.TOK_WILDCARD) {
							// check if the literal token becomes a wildcard
							switch (ch) {
							case '*':
							case '?':
								tokentype = ConstructToken.TOK_WILDCARD;
								break;
							case '[':
								tokentype = ConstructToken.TOK_WILDCARD;
								stringend = ']';
								break;
							}
						}
						token.append(ch);
						ii++;
					}
				}
			}
			if (tokendone) {
				// add the finished token to the arraylist
				// and mark that the buffer is now empty and token done
				ConstructToken tok = new ConstructToken(this, tokentype, token
				    .toString(), type);
				if (tok.type == ConstructToken.TOK_ERROR) {
					return retarray;
				}
				tokens.add(tok);
				tokentype = 0;
				token.setLength(0);
				tokendone = false;
			}
		}
		if (stringend != 0) {
			// oops. No end to string - signal an error condition.
			return retarray;
		} else if (token.length() > 0) {
			// last token - just append.
			ConstructToken tok = new ConstructToken(this, tokentype, token
			    .toString(), type);
			if (tok.type == ConstructToken.TOK_ERROR) {
				return retarray;
			}
			tokens.add(tok);
		}

		retarray = new ConstructToken[tokens.size()];
		if (retarray.length > 0) {
			tokens.toArray(retarray);
		}
		return retarray;

	}

	/**
	 * Returns a valid sql fragment like [colname operator value] or "" if
	 * no fragment is needed.
	 *  
	 */
	public String getSqlFragment() {
		return sqlFragment;
	}
	
	/**
	 * Set the SQL fragment for the current Construct value
	 * 
	 * @param sval
	 */
	public void setSqlFragment(String sval) {
		sqlFragment = sval;
	}

	public boolean validate() throws JavartException {
		boolean ok = true;
		
		if (getBoundItem() == null) {
			return true;
		}
		
		boolean islargeobject = getBoundItem() instanceof BlobValue || getBoundItem() instanceof ClobValue;
		boolean isConstructQuery = Utility.getConsoleEmulator().isConstructQueryCommand();
		boolean isPrompt = Utility.getConsoleEmulator().isPromptCommand();
		
		// get the user-entered value
		String currentvalue = getImplicitValue();
		String assignval = currentvalue;
		setValidationError(false);
		
		// Use the textField's transformations when assigning the
		// entered value of a field to the program item so that the
		// assignment reflects what the user saw on the panel.
		if (!getTextAttributes().isJustifyNone()) {
			assignval = assignval.trim();
		}

		sqlFragment = null;
		if (isConstructQuery) {
			ok = determineSQLFragmentValue();
		} else if (isPrompt) {
			if (boundItem != null) {
				try {
					Assign.run( getApp(), boundItem, currentvalue );
				} catch(JavartException e) {
					ok = false;
				}
				// an empty value sets the item to null unless its null status is -2
				if (currentvalue.length() == 0) {
					if (boundItem.getNullStatus() != -2)
						boundItem.setNullStatus( -1 );
					ok = true;
				}
			}
		} else if (!islargeobject) {
			// verify the format of the data item input
			if (getDataItemFormat() == null) {
				Utility.shutdown("EGL1245E", new Object[] { getName() });
			}

			try {
				// justify the entered value
				if (getNumLines() == 1 || GenericEmulator.isSwtDisplayType()) {
					setValueJustification(currentvalue, false);
				}
				
				String newval = "";
				if (getNumLines() > 1 && getWordWrap() == 1
				    && !GenericEmulator.isSwtDisplayType()) {
					newval = getPaddedValue();
				}
				else {
					newval = assignval;
				}
				
				if (newval.trim().length() == 0 && !isFieldReversed()) {
					newval = ""; // removes pictures
				}
				if (!setFormattedValue(newval) || getDataItemFormat().hasInputError(0)) {
					ok = false;
				}
				
			} catch (JavartException e) {
				ok = false;
			}			
		}
		
		if (!ok) {
			if (!isInputRequired() && getImplicitValue().length() == 0) {
				return true;
			}
			
			Utility.getConsoleEmulator().bell();
			if (!isPrompt) {
				String msg = (dataItemFormat != null) ? dataItemFormat.getErrorMessage(0) : null;
				if (msg == null || msg.length() == 0) {
					msg = getApp()._runUnit().getLocalizedText().getMessage("EGL1213E", new Object[] { getName() });
				}
				
				getConsoleLib().displayError(getApp(), msg);
				setValidationError(true);
				getEmulator().getCursorPosition().setImplicitPosition(this, 0);
			}
			
			setValue(currentvalue, true);
			getTextAttributes().setModified(true);
			return false;
		}
		
		return true;
	}

	public boolean determineSQLFragmentValue() throws JavartException {
		String value = getImplicitValue().trim();
		int fieldtype = getConstructType();
		boolean ok = true;
		ConstructToken[] tokens;
		
		// tokenize the value to decompose it into
		// fragment tokens
		if (value.length() == 0) {
			tokens = new ConstructToken[0]; // 0 element array
		} else {
			tokens = tokenizeConstructValue(value, fieldtype);
			if (tokens.length == 0) {
				ok = false;
			}
		}

		if (tokens.length == 0) {
			sqlFragment = "";
		} else if (ok) {
			String colname = getDatabaseFieldName();
			
			// check simple equal and not equals comparisons
			switch (tokens[0].type) {
			case ConstructToken.TOK_EQ:
			case ConstructToken.TOK_GT:
			case ConstructToken.TOK_GE:
			case ConstructToken.TOK_LT:
			case ConstructToken.TOK_LE:
			case ConstructToken.TOK_NE:
				if (tokens.length == 1) {
					if (tokens[0].type == ConstructToken.TOK_EQ) {
						sqlFragment = (colname + " IS NULL");
						break;
					} else if (tokens[0].type == ConstructToken.TOK_NE) {
						sqlFragment = (colname + " IS NOT NULL");
						break;
					}
				}
				
				if (tokens.length == 2
				    && tokens[1].isValue() 
				    && fieldtype != CONSTRUCT_TYPE_LOB) {
					sqlFragment = (colname + " " + tokens[0].text + " " + tokens[1].text);
				} else {
					// Error
					ok = false;
				}
				break;
			}

			// check LOB
			if (ok && sqlFragment == null && fieldtype == CONSTRUCT_TYPE_LOB) {
				ok = false;
			}
			
			// check single value or wildcard
			if (ok && sqlFragment == null) {
				switch (tokens[0].type) {
				case ConstructToken.TOK_LITERAL:
				case ConstructToken.TOK_STRING:
					if (tokens.length == 1) {
						sqlFragment = (colname + " = " + tokens[0].text);
					}
					break;
				
				case ConstructToken.TOK_WILDCARD:
					if (tokens.length == 1) {
						sqlFragment = (colname + " MATCHES " + tokens[0].text);
					} else {
						ok = false;
					}
					break;

				default:
					ok = false;
					break;
				}
			}

			// check range or enumeration
			if (ok && sqlFragment == null) {
				switch (tokens[1].type) {
				case ConstructToken.TOK_PIPE: {
					if ((tokens.length % 2) != 1) {
						ok = false;
						break;
					}
					StringBuilder sql = new StringBuilder(String.valueOf(colname));
					sql.append(" IN (");
					sql.append(tokens[0].text);

					for (int ii = 0; ii < (tokens.length / 2); ++ii) {
						if (tokens[2 * ii + 1].type != ConstructToken.TOK_PIPE) {
							ok = false;
							break;
						}
						// check that token is literal or string
						if (!tokens[2 * ii + 2].isValue()) {
							ok = false;
							break;
						} else {
							sql.append(", ");
							sql.append(tokens[2 * ii + 2].text);
						}
					}
					if (ok) {
						sql.append(")");
						sqlFragment = sql.toString();
					}
					break;
				}

				case ConstructToken.TOK_DOTDOT:
				case ConstructToken.TOK_COLON:
					if (tokens.length == 3 && tokens[2].isValue()) {
						sqlFragment = (colname + " BETWEEN " + tokens[0].text + " AND " + tokens[2].text);
						ok = true;
					} else {
						ok = false;
					}
					break;

				default:
					ok = false;
					break;
				}
			}
		}
		
		return ok;
	}
	
	/**
	 * Marks the field's text as multibyte, unless the multibyte setting
	 * is already known.
	 */
	@Override
	public void setMultibyteAttributes() {
		TextAttributes txtattr = getTextAttributes();
		if (txtattr.isMultibyteKnown()) {
			return;
		}

		txtattr.setIsMultibyte(true);
		txtattr.setIsMultibyteKnown(true);
	}

	public String getDatabaseFieldName() {
		String dbfldname = getConsoleField().getSQLColumnName();
		if (dbfldname == null || dbfldname.length() == 0) {
			dbfldname = getName();
		}
		return dbfldname;
	}

	public boolean isInputRequired() {
		if (consolefield != null && consolefield.isInputRequired()) {
			return true;
		}
		return false;
	}

	public boolean isVerify() {
		if (consolefield != null && consolefield.isVerify()) {
			return true;
		}
		return false;
	}

	public boolean hasVerifyValue() {
		if (verifyValue != null) {
			return true;
		}
		return false;
	}

	public void saveVerifyValue() {
		verifyValue = implicitValue.toString();
	}

	public void resetVerifyValue() {
		verifyValue = null;
	}

	public boolean verify() throws JavartException {
		if (!isVerify()) {
			return true;
		}

		if (verifyValue != null && verifyValue.equals(getImplicitValue())) {
			return true;
		}

		return false;
	}
	
	public void setShowInitialValue(boolean yesno) {
		showInitialValue = yesno;
	}
	
	public void queueKeystroke(KeyObject key) {}
	
	public void cellClicked(int row, int col) {}
	
	public boolean isShowInitialValue() {
		return showInitialValue;
	}
	
	public String getVerifyValue() {
		return isVerify() ? verifyValue : "";
	}
	
	public String getInitialValue() throws JavartException {
		return consolefield == null ? "" : consolefield.getInitialValue().getValue();
	}
	
	public boolean isValidationError() {
		return validationError;
	}
	
	public void setValidationError(boolean yesno) {
		validationError = yesno;
	}
	
	public void setReadFormEventListeners() {}
	
	public void setDisplayArrayEventListeners() {}
	
	public void setReadArrayEventListeners() {}
	
	@Override
	public boolean setFieldReverse(boolean reverse) throws JavartException {
		if (!super.setFieldReverse(reverse)) {
			return false;
		}
		
		if (!isMultiLine()) {
			int realLen = getLength();
			if (dataItemFormat.getStorage(0) instanceof CharValue) {
				realLen = ((CharValue) dataItemFormat.getStorage(0)).getLength();
			}
			
			if (reverse && emulator.getCursorPosition().getImplicitOffset() >= realLen) {
				// move the cursor to end of reversed value
				emulator.getCursorPosition().setImplicitPosition(this, realLen - 1);
			} else if (!reverse && emulator.getCursorPosition().getImplicitOffset() == Math.min(realLen - 1, getLength() - 1)) {
				// cursor goes to the first position after flipping
				emulator.getCursorPosition().setImplicitPosition(this, 0);
			}
			
			return true;
		}
		
		// Step 1: Save the cursor position and content in field
		int offs = getImplicitOffset();
		Point p = implicitOffsetToVisualPosition(offs);
		String content = getLayout(false).getPaddedValue();
		
		if (reverse) {
			// Step 2: Reverse the content of the field
			setImplicitValue(content);
		}
		
		// Step 3: Correct the position of the cursor relative to where it was
		if (reverse && getCurrentLine() == 0 && offs == 0) {
			// move the cursor to end of reversed value
			emulator.getCursorPosition().setImplicitPosition(this, getLineLength(0) - 1);
		} else if (!reverse && getCurrentLine() == 0 && offs >= getLineLength(0) - 1) {
			// cursor goes to the first position after flipping
			emulator.getCursorPosition().setImplicitPosition(this, 0);
		} else {
			// Step 4: Move the cursor to the same position relative to value
			emulator.getCursorPosition().setImplicitPosition(this,
			                                                 visualPositionToImplicitOffset(p.y, p.x));
		}
		
		return true;
	}
}
