/*
 * Models a console text window that keeps its name, one-based screen position and size, display
 * attributes, reserved line numbers and bidirectional-text settings in runtime value items. It
 * also keeps a list of text runs recording everything written into it. Display and drawing calls
 * turn window-relative coordinates into screen coordinates, merge the resulting runs into that
 * list and, for string display, pass them to the console emulator obtained from ConsoleLib.
 * getTextRuns combines the list with border runs that are built lazily and rebuilt after the
 * border setting changes. Form handling keeps a current form plus one hidden form that setForm can
 * bring back without disposing it, and construction ends by registering the window with
 * ConsoleLib.
 */
package egl.ui.console;

import com.ibm.etools.egl.bidi.engine.BidiFlag;
import com.ibm.etools.egl.bidi.engine.BidiFlagSet;
import com.ibm.javart.BooleanItem;
import com.ibm.javart.BooleanValue;
import com.ibm.javart.Container;
import com.ibm.javart.FatalException;
import com.ibm.javart.IntItem;
import com.ibm.javart.IntValue;
import com.ibm.javart.JavartException;
import com.ibm.javart.StringItem;
import com.ibm.javart.StringValue;
import com.ibm.javart.arrays.IntArray;
import com.ibm.javart.calls.bidi.BidiConversion;
import com.ibm.javart.calls.bidi.BidiConversionTable;
import com.ibm.javart.forms.common.GenericCursorPos;
import com.ibm.javart.forms.common.GenericEmulator;
import com.ibm.javart.forms.common.GenericField;
import com.ibm.javart.forms.common.GenericTextLayout;
import com.ibm.javart.forms.common.TextAttributes;
import com.ibm.javart.forms.common.TextRun;
import com.ibm.javart.forms.common.Utility;
import com.ibm.javart.forms.console.ConsoleEmulator;
import com.ibm.javart.forms.console.NativeConsoleWindow;
import com.ibm.javart.forms.console.RtConsoleField;
import com.ibm.javart.forms.console.RtConsoleForm;
import com.ibm.javart.operations.Assign;
import com.ibm.javart.operations.Subscript;
import com.ibm.javart.ref.IntArrayRef;
import com.ibm.javart.resources.Program;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class EzeWindow extends Container {
	private static final long serialVersionUID = 70L;
	
	/**
	 * Class-wide counters: each constructed window takes the next ID, and each window created
	 * without a name takes the next unnamed number for its generated name.
	 */
	private static int nextUnnamedWindowNumber = 1;
	private static int nextWindowID = 1;
	
	public StringValue name;
	
	/**
	 * Two-element arrays read through Subscript: element 1 holds the row count or screen row and
	 * element 2 the column count or screen column. Position is the top-left interior cell, so a
	 * border is drawn one cell outside it.
	 */
	public IntArrayRef size;
	public IntArrayRef position;
	public IntValue color;
	public IntArrayRef highlight;
	public IntValue intensity;
	
	public BooleanValue hasBorder;
	public BooleanValue hasCommentLine;
	/**
	 * These line numbers are window-relative and may be zero or negative; the getters pass them
	 * through adjustLine, which counts non-positive values back from the bottom row, and then
	 * clamp them or fall back to defaults.
	 */
	public IntValue commentLine;
	public IntValue formLine;
	public IntValue messageLine;
	public IntValue promptLine;
	public IntValue menuLine;
	public BooleanValue bidiInput;
	/**
	 * Makes setBidiInput effective only once; initializeBidiInput writes the value without setting
	 * this flag.
	 */
	boolean isBidiInputSetByUser;//Added to check if set with values while initialization
    public StringValue orientation;
    boolean isOrientationSetByUser;//Added to check if set with values while initialization
	public BooleanValue numericSwapping;
	public BooleanValue symmetricSwapping;
	
    private int windowID = 0;
    
    /**
     * Default attributes for input in this window; only replaced through setInputAttributes.
     */
    private PresentationAttributes inputattr = null;
	private RtConsoleForm currentForm = null;
	/**
	 * A form set aside by resetCurrentForm; setForm can reactivate it without disposing it, and
	 * every setForm call ends by dropping this reference.
	 */
	private RtConsoleForm hiddenForm = null;
	
	/**
	 * Text runs in screen coordinates for everything displayed or drawn in the window, merged so
	 * overlapping writes combine; addTextRun and addTextRuns lock on this list while merging.
	 */
	private ArrayList backgroundtext = null; //the window's displayed text items
	
	/**
	 * Border runs; null means they must be rebuilt, which getTextRuns does through materialize.
	 */
	private ArrayList bordersegs = null;
	
	/**
	 * Cursor field and offset captured by activate(false) and restored by activate(true).
	 */
	private GenericField saveCursorField = null; //used for restoring cursor when activating windows
	private int saveCursorOffset = 0;
	
	/**
	 * Optional native counterpart; when set, clear and clearLines also clear it.
	 */
	private NativeConsoleWindow nativewindow = null;
	
    private BidiConversionTable convTable;   
	
    public EzeWindow(StringValue name, Container parent) throws JavartException
    {
        this(name.getValue(), parent);
    }
    
    public EzeWindow(String name, Container parent) throws JavartException
    {
        // The ID is assigned under the class lock so concurrent constructions cannot take the same
        // number.
        super(name, parent);
        synchronized(EzeWindow.class)
        {
            windowID = nextWindowID++;
        }
        try
        {
            this.name = new StringItem("name", -2, "S;");
            
            // A null or empty name gets a generated one: the first unnamed window gets the suffix
            // 1 and the counter moves to 2.
            if (name == null || name.length() == 0)
            {
                name = "Eze$Window" + nextUnnamedWindowNumber;
                nextUnnamedWindowNumber++;
            }
            Assign.run(getApp(), this.name, name);
            
            
            // Position and size start as two-element integer arrays wrapped in references; the
            // getters and setters below address their elements 1 and 2.
            position = new IntArrayRef("position", new IntArray("position", getApp(), 2, 2, Integer.MAX_VALUE, -2, "1I;"), "1I;");
            size = new IntArrayRef("size", new IntArray("size", getApp(), 2, 2, Integer.MAX_VALUE, -2, "1I;"), "1I;");
            
            color = new IntItem("color", -2, "I;");
            // This initial color is replaced by setColor("DEFAULTCOLOR") and again by
            // setDisplayAttributes after this block.
            color.setValue(9);
            highlight = new IntArrayRef("highlight", new IntArray("highlight", getApp(), 2, 2, Integer.MAX_VALUE, -2, "1I;"), "1I;");
            intensity = new IntItem("intensity", -2, "I;");
            intensity.setValue(0);
            hasBorder = new BooleanItem("hasBorder", -2, "0;");
            hasBorder.setValue(false);
            hasCommentLine = new BooleanItem("hasCommentLine", -2, "0;");
            hasCommentLine.setValue(true);
            
            // The reserved line numbers are copied from ConsoleLib's current settings, so later
            // changes there do not reach an existing window.
            ConsoleLib_Lib opts = getApp().egl__ui__console__ConsoleLib;
            commentLine = new IntItem("commentLine", -2, "I;");
            commentLine.setValue(opts.commentLine.getValue());
            formLine = new IntItem("formLine", -2, "I;");
            formLine.setValue(opts.formLine.getValue());
            messageLine = new IntItem("messageLine", -2, "I;");
            messageLine.setValue(opts.messageLine.getValue());
            promptLine = new IntItem("promptLine", -2, "I;");
            promptLine.setValue(opts.promptLine.getValue());
            
            menuLine = new IntItem("menuLineLine", -2, "I;");
            // The local variable shadows the field; a ConsoleLib menu line of zero is stored as 1,
            // and the field is set through this.menuLine.
            int menuLine = opts.menuLine.getValue();
            if (menuLine == 0)
            {
                menuLine = 1;
            }
            this.menuLine.setValue(menuLine);    
            
            numericSwapping = new BooleanItem("numericSwapping", -2, "0;");
            symmetricSwapping = new BooleanItem("symmetricSwapping", -2, "0;");
        }
        catch (JavartException e1)
        {
            // Any runtime failure while building the value items ends the run with a shutdown
            // message.
            e1.printStackTrace();
            Utility.shutdown("EGL1187E", null);
        }
        
        // The named setters map each name to a value and shut down on an unknown name.
        setColor("DEFAULTCOLOR");
        setIntensity("NORMALINTENSITY");
        setHighlight("NOHIGHLIGHT");
        
        backgroundtext = new ArrayList();
        // Overwrites color, highlight and intensity with the defaults of a new
        // PresentationAttributes.
        setDisplayAttributes(new PresentationAttributes());
        
        inputattr = new PresentationAttributes(); //defaults for all input in window
        
        saveCursorField = null;
        saveCursorOffset = 0;
        
        // bidiInput and orientation are set through the initialize methods, which leave the
        // set-once flags clear so the conversion table below can still set them once.
        bidiInput = new BooleanItem("bItem", 0,"0;");
        initializeBidiInput(false);
		
		orientation = new StringItem("sItem", 0, "S;");
		initializeOrientation("LTR");
		setSymmetricSwapping(false);
		setNumericSwapping(false);
		
        // The form conversion table named in the current program's SysVar, when found, decides
        // bidi input (false only for the implicit type), orientation (RTL only for the RTL flag)
        // and both swapping settings; these are the first setBidiInput and setOrientation calls,
        // so they lock those two values.
        String cnvtabName = null;
        // Take the BIDI settings from the conversion table set in EGL.SysVar.formConversionTable
        try {
        	Program prog = getApp()._runUnit().peekProgram();
	        // EGL System Variable
	        if(prog.egl__core__SysVar != null){
	        	cnvtabName = prog.egl__core__SysVar.formConversionTable.getValueAsString().trim();
	        	if(cnvtabName!=null && cnvtabName.trim().length() > 0){
	        		convTable = BidiConversion.getTable(cnvtabName);
	        	}

	        	if(convTable != null){
	        		BidiFlagSet clientSet = convTable.getClientBidiFlagSet();
	        		// BiDi input
	        		if(clientSet.getType() == BidiFlag.TYPE_IMPLICIT){setBidiInput(false);}
	        		else {setBidiInput(true);}

	        		// BiDi orientation
	        		if(clientSet.getOrientation() == BidiFlag.ORIENTATION_RTL ){setOrientation("RTL");}
	        		else{setOrientation("LTR");}

	        		// Symmetric swapping
	        		setSymmetricSwapping(convTable.isSymmetricSwappingConfigured());

	        		// Numeric swapping
	        		setNumericSwapping(convTable.isNumericSwappingConfigured());
	        	}
	        }
        }
        catch(Exception e){
        	// An exception after a non-empty table name was read becomes fatal; before that, for
        	// example when no name was read, the exception is ignored and the defaults above stay.
        	if(cnvtabName!=null && cnvtabName.length()>0){
        		throw new FatalException("","");
        	}
        }
        

        // Registration happens last, after all settings are in place.
        getApp().egl__ui__console__ConsoleLib.registerWindow(this);
    }
   
    public Program getApp()
    {
        return Utility.getApp();
    }
    
    
    public String getWindowName()
    {
        return name.getValue();
    }

    public void setWindowName(String name)
    {
        this.name.setValue(name);
    }

    public EzeWindow getWindow()
    {
        return this;
    }
    
    
    public int getWindowID()
    {
        return windowID;
    }
    
    /**
     * Reads element 1 of size; on a runtime error it prints the trace and returns -1, which makes
     * the callers' range checks against the row count fail.
     */
    public int getRows()
    {
        try
        {
            return Subscript.run(getApp(), size.checkedValue(getApp()), 1).getValue();
        }
        catch (JavartException e)
        {
            e.printStackTrace();
            return -1;
        }
    }
    
    public int getCols()
    {
        try
        {
            return Subscript.run(getApp(), size.checkedValue(getApp()), 2).getValue();
        }
        catch (JavartException e)
        {
            e.printStackTrace();
            return -1;
        }
    }
    
    public int getRow()
    {
        try
        {
            return Subscript.run(getApp(), position.checkedValue(getApp()), 1).getValue();
        }
        catch (JavartException e)
        {
            e.printStackTrace();
            return -1;
        }
    }
    
    public int getCol()
    {
        try
        {
            return Subscript.run(getApp(), position.checkedValue(getApp()), 2).getValue();
        }
        catch (JavartException e)
        {
            e.printStackTrace();
            return -1;
        }
    }
    
    /**
     * The setters write the array element in place; on a runtime error they only print the trace
     * and the value stays unchanged.
     */
    public void setRows(int rows)
    {
        try
        {
            Assign.run(getApp(), Subscript.run(getApp(), size.checkedValue(getApp()), 1), rows);
        }
        catch (JavartException e)
        {
            e.printStackTrace();
        }
    }


    public void setCols(int cols)
    {
        try
        {
            Assign.run(getApp(), Subscript.run(getApp(), size.checkedValue(getApp()), 2), cols);
        }
        catch (JavartException e)
        {
            e.printStackTrace();
        }
    }
    
    public void setRow(int row)
    {
        try
        {
            Assign.run(getApp(), Subscript.run(getApp(), position.checkedValue(getApp()), 1), row);
        }
        catch (JavartException e)
        {
            e.printStackTrace();
        }
    }

    
    public void setCol(int col)
    {
        try
        {
            Assign.run(getApp(), Subscript.run(getApp(), position.checkedValue(getApp()), 2), col);
        }
        catch (JavartException e)
        {
            e.printStackTrace();
        }
    }
    
    
    public RtConsoleForm getCurrentForm()
    {
        return currentForm;
    }

    
    /**
     * Only hides the form; currentForm still references it.
     */
    public void hideCurrentForm()
    {
        if (currentForm != null)
        {
            currentForm.setVisible(false);
        }
    }
    
    
    /**
     * Moves the current form to hiddenForm so a following setForm with the same form reuses it
     * instead of disposing and re-attaching it.
     */
    public void resetCurrentForm()
    {
        hideCurrentForm();
        hiddenForm = currentForm;
        currentForm = null;
    }
    
    
    public List getBackgroundText()
    {
        return backgroundtext;
    }
    
    
    public boolean getBidiInput(){
    	return bidiInput.getValue();
    }
    
    /**
     * Only the first call changes the value; later calls are ignored.
     */
    public void setBidiInput(boolean bidiInput){
    	if(!isBidiInputSetByUser){//To enable setting value from constructor only and not from source
	    	this.bidiInput.setValue(bidiInput);
	    	isBidiInputSetByUser = true;
    	}
    }
    
    public boolean getNumericSwapping(){
    	return numericSwapping.getValue();
    }
    
    public void setNumericSwapping(boolean numericSwapping){
    	this.numericSwapping.setValue(numericSwapping);
    }
    
    public boolean getSymmetricSwapping(){
    	return symmetricSwapping.getValue();
    }
    
    public void setSymmetricSwapping(boolean symmetricSwapping){
    	this.symmetricSwapping.setValue(symmetricSwapping);
    }
    
    private void initializeBidiInput(boolean bidiInput){
    	this.bidiInput.setValue(bidiInput);
    }

    /**
     * Empties the recorded text, clears the form area (which also hides the current form), clears
     * any native window, then invalidates the interior without the border.
     */
    public void clear() throws JavartException
    {
    	backgroundtext.clear();
        
    	clearFormArea();
        if (nativewindow != null)
        {
            nativewindow.clear();
        }
        invalidate(false);
    }
    
    
    /**
     * Only the active window triggers ConsoleLib's refresh; for other windows the call does
     * nothing.
     */
    public void refresh() throws JavartException
    {
        if (getApp().egl__ui__console__ConsoleLib.getActiveWindow() == this) //don't do extra work if not the active window
        {
            getApp().egl__ui__console__ConsoleLib.refreshActiveWindow();
        }
    }
    
    
    public void invalidate(boolean includeborder) throws JavartException
    {
        getApp().egl__ui__console__ConsoleLib.invalidateWindow(this, includeborder);
    }
    
    
    public void displayFields(Object[] fieldNames) throws JavartException
    {
        RtConsoleForm form = getCurrentForm();
        if (form != null)
        {
            form.displayFields(fieldNames);
        }
    }
    
    
    public void clearFields(Object[] fieldNames) throws JavartException
    {
        RtConsoleForm form = getCurrentForm();
        if (form != null)
        {
            form.clearFields(fieldNames);
        }
    }
    
    
    /**
     * Rectangle x is the column and y the row; with a border it grows one cell each way, so a 3x20
     * window at row 5, column 10 gives (10,5,20,3), or (9,4,22,5) with the border.
     */
    public Rectangle getCellBounds(boolean includeborder)
    {
        Rectangle ret = new Rectangle(getCol(), getRow(), getCols(), getRows());
        if (includeborder && hasBorder())
        {
            ret.x--;
            ret.y--;
            ret.width += 2;
            ret.height += 2;
        }
        return ret;
    }
    
    
    /**
     * A hidden form passed back is made current and visible again. A different form first disposes
     * the hidden form, clears the form area, disposes the old current form and then attaches the
     * new one. Passing the current form again changes nothing but the hidden reference.
     */
    public void setForm(RtConsoleForm form) throws JavartException
    {
        if (form != null && form == hiddenForm)
        {
            currentForm = hiddenForm;
            currentForm.setVisible(true);
        }
        else if (currentForm != form)
        {
            if (hiddenForm != null)
            {
                hiddenForm.dispose();
                hiddenForm = null;
            }
            
            clearFormArea();
            
            if (currentForm != null)
            {
                currentForm.dispose();
            }
            currentForm = form;
            if (form != null)
            {
                form.setWindow(this);
                form.setVisible(true);
            }
        }
        
        hiddenForm = null;
    }
    
    
    /**
     * Displays the current form with the window's attributes overridden by ConsoleLib's command
     * attributes; without a form nothing happens.
     */
    public void displayForm() throws JavartException
    {
        RtConsoleForm form = getCurrentForm();
        if (form != null)
        {
            PresentationAttributes attr = getDisplayAttributes();
            attr = attr.applyOverridesFrom(getApp().egl__ui__console__ConsoleLib.getCommandAttributes());
            form.display(attr, true);
        }
    }
    
    
    /**
     * Clears the message line first so shorter text leaves no remains, then writes across the full
     * window width.
     */
    public void displayMessage(String msg) throws JavartException
    {
        clearMessageLine();
        displayStringAt(getMessageLine(), msg);
    }
    
    
    public int getFormDisplayRow()
    {
        return getRow() + getFormLine() - 1;
    }
    
    public int getFormDisplayCol()
    {
        return getCol();
    }
    
    public void clearCommentLine() throws JavartException
    {
        // With the comment line disabled nothing is cleared.
        if (isCommentLineEnabled() == false) return;
        
        clearLines(getCommentLine(), 1, true);
    }
    
    
    public void clearMessageLine() throws JavartException
    {
        clearLines(getMessageLine(), 1, true);
    }
    
    
    public void clearLines(int firstrow, int numrows, boolean repaint) throws JavartException
    {
        // firstrow arrives window-relative and becomes a screen row: window row 5 and firstrow 2
        // give screen row 6. The cleared rectangle spans the full window width.
        firstrow += getRow() - 1;
        TextRun.clearLines(backgroundtext, firstrow, numrows);
        Rectangle r = new Rectangle(getCol(), firstrow, getCols(), numrows);
        if (nativewindow != null)
        {
            nativewindow.clearLines(r);
        }
        getApp().egl__ui__console__ConsoleLib.getEmulator().clearArea(r, repaint);
    }
    
    
    public void clearFormArea() throws JavartException
    {
        clearLines(getFormLine(), getRows() - getFormLine() + 1, true);
        hideCurrentForm();
    }
    
    
    public void clearMenuArea() throws JavartException
    {
        // The menu area is two lines; this overload clears without asking the emulator to repaint.
        clearLines(getMenuLine(), 2, false);
    }
    
    
    public void clearMenuArea(boolean repaint) throws JavartException
    {
        clearLines(getMenuLine(), 2, repaint);
    }
    
    
    public void invalidateMenuArea()
    {
        // Marks the two menu lines for repaint without clearing them or the recorded text.
        getApp().egl__ui__console__ConsoleLib.getEmulator().invalidateArea(new Rectangle(getCol(), getMenuLine() + getRow() - 1, getCols(), 2));
    }
    
    
    public void clearPromptArea() throws JavartException
    {
        clearLines(getPromptLine(), 1, true);
    }
    
    
    public boolean isScreenWindow()
    {
        return getApp().egl__ui__console__ConsoleLib.isScreenWindow(this);
    }
    
    
    public boolean isErrorWindow()
    {
        return getApp().egl__ui__console__ConsoleLib.isErrorWindow(this);
    }
    
    
    /*
     * Windows have a coordinate system starting at (row, col) == (1, 1)
     * Strings which extend beyond the right-most window edge are clipped
     * Special characters:
     *    \n    following text continues on the next line
     *    \r    following text overwrites the start of the current line
     *    \t    pads with spaces up to the next 8-character tab stop
     */
    /**
     * displayStringAt()
     * 
     * Displays str starting at the one-based window coordinates (row, col)
     * str is displayed with the specified PresentationAttributes attr.
     * Attributes include foreground and background colors, highlighting and intensity.
     * 
     *
     * @param row
     *            The one-based window row to start at.
     * @param col
     *            The one-based window column to start at.
     * @param str
     *            The String to display.
     * @param attr
     *            The PresentationAttributes to display str with.
     *            
     * @throws JavartException
     */
    public void displayStringAt(int row, int col, String str, PresentationAttributes attr) throws JavartException
    {
        // Length 0 makes the main overload measure the string itself.
        displayStringAt(row, col, 0, str, attr);
    }
    
    
    public void displayStringAt(int row, String str) throws JavartException
    {
        // Writes from column 1 with a length equal to the window width.
        displayStringAt(row, 1, getCols(), str);
    }
    
    
    public void displayStringAt(int row, int col, String str) throws JavartException
    {
        displayStringAt(row, col, 0, str);
    }
    
    
    public void displayStringAt(int row, int col, int length, String str) throws JavartException
    {
        // An attribute override set in ConsoleLib takes precedence; otherwise window attributes
        // with command attributes applied are used.
        PresentationAttributes attr = getApp().egl__ui__console__ConsoleLib.getAttributeOverride();
        if (attr == null)
        {
            attr = getDisplayAttributes();
            attr = attr.applyOverridesFrom(getApp().egl__ui__console__ConsoleLib.getCommandAttributes());
        }
        displayStringAt(row, col, length, str, attr);
    }
    
    
    public void displayStringAt(int row, int col, int length, String str, PresentationAttributes attr) throws JavartException
    {
        displayStringAt(row, col, length, str, attr, true);
    }
    
    public void displayStringAt(int row, int col, int length, String str, PresentationAttributes attr, boolean updateEmulator) throws JavartException
    {
        // Coordinates are one-based and must lie inside the window, otherwise the run shuts down
        // with an error message.
        if (row < 1 || row > getRows() || col < 1 || col > getCols())
        {
            Utility.shutdown("EGL1154E", null);
        }
        int devrow = getRow() + row - 1; //row to be used by emulator
        int devcol = getCol() + col - 1; //column to be used by emulator
        // Columns left from col to the right edge: 40 columns starting at column 35 leave 6.
        int maxlength = getCols() - col + 1;
        ArrayList newDisplayStrings = null;
        
        // A null or empty string clears the rest of the line from col, both on the emulator and in
        // the recorded text.
        if (str == null || str.length() == 0)
        {
            getApp().egl__ui__console__ConsoleLib.getEmulator().clearArea(new Rectangle(devcol, devrow, maxlength, 1), true);
            TextRun.clearLineSegment(new Point(devcol, devrow), maxlength, backgroundtext);
        }
        else
        {
            newDisplayStrings = breakupStringByControlCharacters(str);
        }
        
        for (int index = 0; newDisplayStrings != null && index < newDisplayStrings.size(); index++)
        {           
            // A caller-supplied positive length is used only for the first segment; every later
            // segment, and a first one given no length, is measured, truncated to the columns left
            // and, if it measures zero, ends the method.
            if (length <= 0 || index > 0)
            {
                length = getApp().egl__ui__console__ConsoleLib.getStringDisplayLength((String) newDisplayStrings.get(index), true);
                if (index > 0)
                    maxlength = getCols() - col + 1;
                if (length > maxlength)
                {
                    //truncate length to what's needed to max out the window
                    length = maxlength;
                }
                if (length == 0)
                {
                    //no length left
                    return;
                }
            }
            // The layout takes the length and start point as single-element arrays.
            int[] llen = {length};
            Point[] lcoord = {new Point(devcol, devrow)};
            
            //create string and add it to window and emulator
            ConsoleEmulator emu = getApp().egl__ui__console__ConsoleLib.getEmulator();
            TextAttributes tattr = new TextAttributes(emu, attr);
            
            //mark this as a multi-byte so other code won't need to infer this
            tattr.setIsMultibyte(true);
            tattr.setIsMultibyteKnown(true);            
            
            GenericTextLayout layout = new GenericTextLayout(getApp(), (String)newDisplayStrings.get(index), llen,
                                                             lcoord, tattr, 2, emu);
            // The visual runs are always recorded in the window; the emulator receives and
            // repaints them only when updateEmulator is true.
            List runs = layout.getVisualRuns();
            addTextRuns(runs);
            
            //display the string
            if (updateEmulator)
            {
                emu.addTextRuns(runs);
                emu.invalidateTextRuns(runs);
            }
            
            // Each following segment moves down a row; on the last row it continues to the right
            // of this one instead, and the next iteration's maxlength shrinks to match.
            if (row < getRows())
            {
                devrow++;
                row++;
            }
            else
            {
                devcol += length;
                col += length;
            }
        }
    }
    
  // Creates a string of spaces that brings the text to the next tab stop.
  private String adjustForTabStops( String s ) throws JavartException
  {
  	// Pads to the next multiple of 8 display columns and never returns an empty string: text of
  	// length 5 gets 3 spaces, length 8 gets a full 8, and empty text gets 8.
  	int tabLength = 0, defaultTabStop = 8;
  	StringBuilder returnValue = new StringBuilder(); //String containing spaces for tab stop
  	
  	if(s.length() == 0)
  		tabLength = defaultTabStop; // The String could be empty, but there might be a tab
  	else
  		tabLength = defaultTabStop - getApp().egl__ui__console__ConsoleLib.getStringDisplayLength( s ) % defaultTabStop;
  	
    for( int x = tabLength; x > 0; x-- )
        returnValue.append(" ");
            
  	return returnValue.toString();
  }
  
  
  /**
  * Checks the String passed in to see if it contains any of the 'special' characters.
  * 
  * @return an ArrayList of <tt>String</tt>s containing 1 or more <tt>String</tt>s, divided up by the 
  * special characters
  */
  private ArrayList breakupStringByControlCharacters(String s) throws JavartException
  {
    // Delimiters are returned as tokens too. A string yielding a single token, including a lone
    // control character, is returned unchanged. For single-width text "ab\tc\nxy" gives "ab" plus
    // 6 spaces plus "c", then "xy".
    StringTokenizer st = new StringTokenizer(s, "\t\n\r", true);
    ArrayList al = new ArrayList();
    
    if( st.countTokens() == 1 )
    {
      al.add(s);
      return al;
    }
    else
    {
      // This is a flag indicating whether to append characters to string, or to start over at 0
      boolean appendStringFlag = true;
      
      // currentString collects the segment being built; a newline pushes it, even when empty, and
      // starts a new one.
      String tok = "";
      StringBuilder currentString = new StringBuilder();
      
      while( st.hasMoreTokens() == true )
      {
        tok = st.nextToken();

         if( tok.equals("\t" ))
         {
              // Adds a string of spaces.
          currentString.append( adjustForTabStops(currentString.toString()));
         }
         else if( tok.equals("\n" ))
         {
              // Adds this String, starts over
          al.add( currentString.toString() );
          currentString.setLength(0);
         }
         else if( tok.equals("\r" ))
         {
              // Changes flag for appending text
          appendStringFlag = false;
         }
         else // means token has text
         {
              // If carriage return has not been found, treat this as a continuation
            if( appendStringFlag == true )
            {
              currentString.append( tok );
            }
              // Otherwise, append will be from the beginning
            else
            {
            	// After a carriage return the next text overwrites from the start for its own
            	// length and keeps any longer tail: "hello" then "\rHI" gives "HIllo".
            	currentString.replace(0, tok.length(), tok);
              appendStringFlag = true;
            }
         }
      }
      
      // Trailing text is kept only when non-empty, so a string ending in a newline adds no empty
      // last segment.
      if (currentString.length() > 0)
      {
        al.add(currentString.toString());
      }            
      return al;
    }
  }
    
    
    /**
     * Records a single run and also hands it to the emulator, unlike addTextRuns, which only
     * records.
     */
    public void addTextRun(TextRun run) throws JavartException
    {
        synchronized (backgroundtext)
        {
            TextRun.mergeTextRun(run, backgroundtext);
        }
        getApp().egl__ui__console__ConsoleLib.getEmulator().addTextRun(run);
    }
    
    
    public void addTextRuns(List runs) throws JavartException
    {
        synchronized (backgroundtext)
        {
            TextRun.mergeTextRuns(runs, backgroundtext);
        }
    }
    
    
    /**
     * Rebuilds the border runs when they were dropped, then merges the recorded text into a copy
     * so the stored border list is not changed by the merge.
     */
    public synchronized List getTextRuns() throws JavartException
    {
        if (bordersegs == null)
        {
            materialize();
        }
        ArrayList textruns = new ArrayList(bordersegs); //all the border segments
        TextRun.mergeTextRuns(backgroundtext, textruns);
        return textruns;
    }


    //builds the text run segments covering the window's border lines
    //characters used are '+', '|' and '-'
    private void makeBorderSegments() throws JavartException
    {
        //setup for newly drawn text
        bordersegs = new ArrayList();
        
        // The list is created empty before this check, so a window without a border, or on display
        // type 2 or 4, has a non-null empty list and is not rebuilt on every getTextRuns call.
        if (!hasBorder()) return;
  
        if (GenericEmulator.getDisplayType() != 2
        	&& GenericEmulator.getDisplayType() != 4)
        {
        	// Draws the border of a window
            ConsoleEmulator emu = getApp().egl__ui__console__ConsoleLib.getEmulator();
            TextAttributes t = new TextAttributes(emu, getDisplayAttributes());
            
            int row = 0, col = 0;
            
            //do the corners
            row = getRow() - 1;
            col = getCol() - 1;
            t.setBorder(48); //top, left
            
            bordersegs.add(new TextRun(row, col, 1, "+", "+", t.copy()));
            
            row = getRow() + getRows();
            col = getCol() - 1;
            t.setBorder(160); //bottom, left
            bordersegs.add(new TextRun(row, col, 1, "+", "+", t.copy()));
            
            row = getRow() - 1;
            col = getCol() + getCols();
            t.setBorder(80); //top, right
            bordersegs.add(new TextRun(row, col, 1, "+", "+", t.copy()));
            
            row = getRow() + getRows();
            col = getCol() + getCols();
            t.setBorder(192); //bottom, right
            bordersegs.add(new TextRun(row, col, 1, "+", "+", t.copy()));
            
            //do the horizontal edges
            //create a string of correct length and use it for all TextRuns
            int cols = getCols();
            StringBuilder sb = new StringBuilder(cols);
            for (int colnum = 0; colnum < cols; colnum++)
            {
                sb.append('-');
            }
            String colString = sb.toString();
            
            row = getRow() - 1;
            col = getCol();
            t.setBorder(16); //top
            bordersegs.add(new TextRun(row, col, getCols(), colString, colString, t.copy()));
            
            row = getRow() + getRows();
            t.setBorder(128); //bottom
            bordersegs.add(new TextRun(row, col, getCols(), colString, colString, t.copy()));

            //do the vertical edges
            for (row = getRow(); row < getRow() + getRows(); row++)
            {
                col = getCol() - 1;
                t.setBorder(32); //left
                bordersegs.add(new TextRun(row, col, 1, "|", "|", t.copy()));
                
                col = getCol() + getCols();
                t.setBorder(64); //right
                bordersegs.add(new TextRun(row, col, 1, "|", "|", t.copy()));
            }
        }
    }
    
    
    /**
     * Only rebuilds the border runs; the recorded text is untouched.
     */
    public void materialize() throws JavartException
    {
        makeBorderSegments();
    }
    
    
    public void drawBox(int row, int col, int height, int width, String colorName) throws JavartException
    {
        // The box must lie wholly inside the window interior with positive size, otherwise the run
        // shuts down with an error message.
        if (row < 1 || col < 1 || row > getRows() || col > getCols() || width < 1 || height < 1 || row + height - 1 > getRows() || col + width - 1 > getCols())
        {
            Utility.shutdown("EGL1153E", null);
            return;
        }
        
        int devrow;
        int devcol;
        int ii;
        
        //internally, convert position values to base 0
        row -= 1;
        col -= 1;
        
        // getDisplayAttributes returns a new object, so changing it here leaves the window's own
        // attributes alone. Without a color name the command attributes are applied and then
        // cleared, so they affect only this box.
        PresentationAttributes pattrs = getDisplayAttributes();
        if (colorName != null)
        {
            pattrs.setAttribute(colorName);
        }
        else
        {
            pattrs = pattrs.applyOverridesFrom(getApp().egl__ui__console__ConsoleLib.getCommandAttributes());
            getApp().egl__ui__console__ConsoleLib.clearCommandAttributes();
        }
        
        ConsoleEmulator emu = getApp().egl__ui__console__ConsoleLib.getEmulator();
        TextAttributes tattrs = new TextAttributes(emu, pattrs);
        
        ArrayList newruns = new ArrayList();
        
        // Corner cells are drawn only when both dimensions exceed 1.
        if (width > 1 && height > 1)
        {
            //draw the corners
            devrow = getRow() + row;
            devcol = getCol() + col;
            if (height == 1)
            {
                tattrs.setBorder(16); //top
            }
            else
            {
                tattrs.setBorder(48); //left, top
            }
            newruns.add(new TextRun(devrow, devcol, 1, "+", "+", tattrs.copy()));

            
            devrow = getRow() + row + height - 1;
            devcol = getCol() + col;
            if (height == 1)
            {
                tattrs.setBorder(128); //bottom
            }
            else
            {
                tattrs.setBorder(160); //bottom, left
            }
            newruns.add(new TextRun(devrow, devcol, 1, "+", "+", tattrs.copy()));
            
            
            devrow = getRow() + row;
            devcol = getCol() + col + width - 1;
            if (height == 1)
            {
                tattrs.setBorder(16); //top
            }
            else
            {
                tattrs.setBorder(80); //right, top
            }
            newruns.add(new TextRun(devrow, devcol, 1, "+", "+", tattrs.copy()));
            
            
            devrow = getRow() + row + height - 1;
            devcol = getCol() + col + width - 1;
            if (height == 1)
            {
                tattrs.setBorder(128); //bottom
            }
            else
            {
                tattrs.setBorder(192); //bottom, right
            }
            newruns.add(new TextRun(devrow, devcol, 1, "+", "+", tattrs.copy()));
            
        }
        
        // Edges skip the corner cells: a width of 5 draws 3 dashes at the box's second to fourth
        // columns, and a height of 1 draws only the top row.
        if (width > 1)
        {
            //top and bottom edges
            devrow = getRow() + row;
            devcol = getCol() + col + 1;
            for (ii = 0; ii < width - 2; ii++)
            {
                tattrs.setBorder(16); //top
                newruns.add(new TextRun(devrow, devcol, 1, "-", "-", tattrs.copy()));
                
                if (height > 1)
                {
                    tattrs.setBorder(128); //bottom
                    newruns.add(new TextRun(devrow + height - 1, devcol, 1, "-", "-", tattrs.copy()));
                }
                
                devcol++;
            }
        }
        
        if (height > 1)
        {
            //left and right edges
            devcol = getCol() + col;
            devrow = getRow() + row + 1;
            for (ii = 0; ii < height - 2; ii++)
            {
                tattrs.setBorder(32); //left
                newruns.add(new TextRun(devrow, devcol, 1, "|", "|", tattrs.copy()));
                
                if (width > 1)
                {
                    tattrs.setBorder(64); //right
                    newruns.add(new TextRun(devrow, devcol + width - 1, 1, "|", "|", tattrs.copy()));
                }
                
                devrow++;
            }
        }
        
        // The box is only recorded in the window's text; refresh repaints it when this window is
        // active.
        TextRun.mergeTextRuns(newruns, backgroundtext);
        refresh();
    }
    
    
    public void clearSpace(RtConsoleField field) throws JavartException
    {
        // Clears the recorded text under each line of the field, using the field's line positions
        // as given.
        for (int ii = 0; ii < field.getNumLines(); ii++)
        {
            Point linestart = field.getLinePosition(ii);
            int linelen = field.getLineLength(ii);
            TextRun.clearLineSegment(linestart, linelen, backgroundtext);
        }
    }
    
    public boolean isCommentLineEnabled()
    {
        return hasCommentLine.getValue();
    }
    
    public void setHasCommentLine(boolean is)
    {
        hasCommentLine.setValue(is);
    }
    
    public int getCommentLine()
    {
        // With no usable row count the adjusted value is returned unchecked; otherwise an
        // out-of-range line falls back to the last row: 20 rows with -1 or 25 both give 20.
        int ret = adjustLine(commentLine.getValue());
        
        if (getRows() <= 0)
        {
            return ret;
        }
        
        if (ret > getRows() || ret < 1) //not allowed to erase outside border
        {
            ret = getRows();
        }
        
        return ret;
    }
    
    
    public int getFormLine()
    {
        int ret = adjustLine(formLine.getValue());
        // When the row count is unknown any positive line is accepted; an out-of-range form line
        // falls back to 3.
        if ((getRows() <= 0 || ret <= getRows()) && ret >= 1) //formLine okay
        {
            return ret;
        }
        
        ret = 3;
        return ret;
    }
    
    
    public int getMenuLine()
    {
        int ret = adjustLine(menuLine.getValue());
        if (ret >= getRows())
        { //the menu area takes two lines
            ret = getRows() - 1;
        }
        else if (ret < 1)
        {
            ret = 1;
        }
        return ret;
    }
    
    
    public int getMessageLine()
    {
        int ret = adjustLine(messageLine.getValue());
        // An out-of-range message line falls back to 2; the prompt line below falls back to 1.
        if (ret <= getRows() && ret >= 1)
        {
            return ret;
        }
        
        ret = 2;
        return ret;
    }
    
    
    public int getPromptLine()
    {
        int ret = adjustLine(promptLine.getValue());
        if (ret <= getRows() && ret >= 1)
        {
            return ret;
        }
        
        ret = 1;
        return ret;
    }
    
    
    public void setCommentLine(int linenum)
    {
        commentLine.setValue(linenum);
    }
    
    
    public void setFormLine(int linenum)
    {
        formLine.setValue(linenum);
    }
    
    
    public void setMenuLine(int linenum)
    {
        menuLine.setValue(linenum);
    }
    
    
    public void setMessageLine(int linenum)
    {
        messageLine.setValue(linenum);
    }
    
    
    public void setPromptLine(int linenum)
    {
        promptLine.setValue(linenum);
    }
    
    
    public boolean hasBorder()
    {
        return hasBorder.getValue();
    }
    
    
    public void setHasBorder(boolean yesno) throws JavartException
    {
        // Setting the current value again is a no-op.
        if (hasBorder() == yesno)
        {
            return;
        }
        
        hasBorder.setValue(yesno);
        
        // Dropping the border runs makes getTextRuns rebuild them, and invalidating with the
        // border repaints the cells around the interior.
        bordersegs = null; //force alterations to next call to getTextRuns()
        
        invalidate(true);
    }
    
    
    public int getColor()
    {
        return color.getValue();
    }
    
    
    public int getHighlight()
    {
        // Highlight lives in an array item, read and written through Utility helpers.
        return Utility.getHighlightProperty(highlight.value());
    }
    
    
    public int getIntensity()
    {
        return intensity.getValue();
    }
    
    
    public void setColor(int color)
    {
        this.color.setValue(color);
    }
    
    
    public void setHighlight(int hilite)
    {
        Utility.setHighlightProperty(highlight.value(), hilite);
    }
    
    
    public void setIntensity(int intens)
    {
        intensity.setValue(intens);
    }
    
    
    public void setColor(String name) throws JavartException
    {
        // A negative mapped value means the name is not recognized, which shuts the run down with
        // that name in the message; the same holds for highlight and intensity.
        int windowcolor = TextAttributes.mapColorNameToValue(name);
        if (windowcolor < 0)
        {
            Utility.shutdown("EGL1212E", new Object[] {name});
        }
        setColor(windowcolor);
    }
    
    
    public void setHighlight(String name) throws JavartException
    {
        int hilite = TextAttributes.mapHighlightNameToValue(name);
        if (hilite < 0)
        {
            Utility.shutdown("EGL1212E", new Object[] {name});
        }
        setHighlight(hilite);
    }
    
    
    public void setIntensity(String name) throws JavartException
    {
        int intens = TextAttributes.mapIntensityNameToValue(name);
        if (intens < 0)
        {
            Utility.shutdown("EGL1212E", new Object[] {name});
        }
        setIntensity(intens);
    }
    
    
    //convert negative line numbers to positive line numbers (e.g., -2 means 2nd from last line)
    private int adjustLine(int line)
    {
        // Non-positive lines count back from the bottom: with 20 rows, -2 gives 19 and 0 gives 21,
        // which the line getters then clamp or replace.
        if (line > 0)
        {
            return line;
        }
        return getRows() + line + 1;
    }
    
    
    public void setDisplayAttributes(String attrs)
    {
        setDisplayAttributes(new PresentationAttributes(attrs));
    }
    
    /**
     * Read-modify-write: a single attribute changes on a fresh copy, which is then written back
     * into the three fields.
     */
    public void setDisplayAttribute(String attr) 
    {
        PresentationAttributes dattr = getDisplayAttributes();
        dattr.setAttribute(attr);
        setDisplayAttributes(dattr);
    }
    
    
    public PresentationAttributes getDisplayAttributes()
    {
        // Builds a new object on each call from the color, highlight and intensity items.
        return new PresentationAttributes(getColor(), getHighlight(), getIntensity());
    }
    
    
    public void setDisplayAttributes(PresentationAttributes attr)
    {
        setColor(attr.getColor());
        setHighlight(attr.getHighlight());
        setIntensity(attr.getIntensity());
    }
    
    
    public PresentationAttributes getInputAttributes()
    {
        return inputattr;
    }
    
    
    public void setInputAttributes(PresentationAttributes inputattr)
    {
        this.inputattr = inputattr;
    }
    
    
    public Object getContent()
    {
        return this; //window UI is entirely dependent on having access to this object
    }
    
    
    public void activate(boolean yesno) throws JavartException
    {
        // Only a real change of active state is handled.
        boolean isactive = (getApp().egl__ui__console__ConsoleLib.getActiveWindow() == this);

        if (yesno == isactive)
        {
            return;
        }

        // With the cursor off, any saved cursor position is forgotten.
        if (!getApp().egl__ui__console__ConsoleLib.getEmulator().isCursorOn())
        {
            saveCursorField = null;
            return;
        }
        GenericCursorPos curspos = getApp().egl__ui__console__ConsoleLib.getEmulator().getCursorPosition();
        
        if (yesno)
        {
            if (saveCursorField != null)
            {
                // Reactivation puts the cursor back where it was when this window was deactivated.
                curspos.setImplicitPosition(saveCursorField, saveCursorOffset);
            }
        }
        else
        {
            saveCursorField = curspos.getField(); //needed for exiting a window then reentering later
            saveCursorOffset = curspos.getImplicitOffset();
        }
    }
    
    
    /**
     * Resizing also clears the window's text and form area.
     */
    public void setSize(int rows, int cols) throws JavartException
    {
        setRows(rows);
        setCols(cols);
        clear();
    }
    
    
    /**
     * Borders count, so windows whose borders touch or overlap are reported as overlapping.
     */
    public boolean overlaps(EzeWindow other)
    {
        Rectangle r1 = getBounds();
        Rectangle r2 = other.getBounds();
        return r1.intersects(r2);
    }
    
    public Rectangle getBounds()
    {
        return getBounds(true);
    }
    

    public Rectangle getBounds(boolean includeborders)
    {
        // Same rectangle as getCellBounds: x is the column and y the row.
        Rectangle rect = new Rectangle(new Point(getCol(), getRow()), new Dimension(getCols(), getRows()));
        if (includeborders && hasBorder())
        {
            //grow by one cell on each side for the border
            rect.x--;
            rect.y--;
            rect.width += 2;
            rect.height += 2;
        }
        return rect;
    }
    
    
    /**
     * Each value item and both run lists are replaced with clones, so setting values on the clone
     * leaves the original untouched. The lists are shallow copies, and fields not reassigned here
     * stay as super.clone() left them.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {         
         EzeWindow theClone = (EzeWindow) super.clone();
         
         theClone.name = (StringValue) name.clone();
         theClone.size = (IntArrayRef) size.clone();
         theClone.position = (IntArrayRef) position.clone();
         theClone.color = (IntValue) color.clone();
         theClone.highlight = (IntArrayRef) highlight.clone();
         theClone.intensity = (IntValue) intensity.clone();
         theClone.hasBorder = (BooleanValue) hasBorder.clone();
         theClone.hasCommentLine = (BooleanValue) hasCommentLine.clone();
         theClone.formLine = (IntValue) formLine.clone();
         theClone.messageLine = (IntValue) messageLine.clone();
         theClone.promptLine = (IntValue) promptLine.clone();
         theClone.menuLine = (IntValue) menuLine.clone();
         theClone.inputattr = (PresentationAttributes) inputattr.clone();
         theClone.backgroundtext = (ArrayList) backgroundtext.clone();
         theClone.bordersegs = bordersegs == null ? null : (ArrayList) bordersegs.clone(); 
         theClone.bidiInput = (BooleanValue) bidiInput.clone();
         theClone.orientation = (StringValue) orientation.clone();
         theClone.numericSwapping = (BooleanValue) numericSwapping.clone();
         theClone.symmetricSwapping = (BooleanValue) symmetricSwapping.clone();
                                
         return theClone;
         
     }
    
    
    public void setNativeWindow(NativeConsoleWindow nativewind)
    {
        nativewindow = nativewind;
    }
    
    
    public NativeConsoleWindow getNativeWindow()
    {
        return nativewindow;
    }

    public Point mapFormCoordinatesToWindow(Point pos)
    {
        // Return a new position relative to this window.
        Point ret = new Point(pos);
        ret.y += getFormLine() - 1;
        return ret;
    }
    
    
    @Override
    public String signature()
    {
        // The runtime type signature reported for values of this type.
        return "Tegl/ui/console/Window;";
    }
    
    public String getOrientation(){
    	return orientation.getValue();
    }
    
    public void setOrientation(String orientation){
    	// Only the first call changes the value; later calls are ignored.
    	if(!isOrientationSetByUser) {//To enable setting value from constructor only and not from source
	    	this.orientation.setValue(orientation);
	    	isOrientationSetByUser = true;
    	}
    }
    
    private void initializeOrientation(String orientation){
    	this.orientation.setValue(orientation);
    }
    
    public void changeOrientation(){
    	// Toggles regardless of the set-once flag: a value equal to RTL, ignoring case, becomes
    	// LTR, and any other value becomes RTL.
    	if (orientation.getValue().equalsIgnoreCase("RTL")){
    		orientation.setValue("LTR");
    	}
    	else {
    		orientation.setValue("RTL");
    	}
    }
    
    public BidiConversionTable getBidiConversionTable() {
        // Null when no conversion table was named or found at construction.
        return convTable;
    }
}
