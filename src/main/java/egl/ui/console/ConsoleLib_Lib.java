package egl.ui.console;

import com.ibm.icu.util.StringTokenizer;
import com.ibm.javart.ArrayDictionary;
import com.ibm.javart.BlobValue;
import com.ibm.javart.BooleanItem;
import com.ibm.javart.BooleanValue;
import com.ibm.javart.ClobValue;
import com.ibm.javart.Container;
import com.ibm.javart.Dictionary;
import com.ibm.javart.IntItem;
import com.ibm.javart.IntValue;
import com.ibm.javart.JavartException;
import com.ibm.javart.Storage;
import com.ibm.javart.StringItem;
import com.ibm.javart.StringValue;
import com.ibm.javart.Value;
import com.ibm.javart.arrays.DynamicArray;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.arrays.StringArray;
import com.ibm.javart.forms.common.GenericEmulator;
import com.ibm.javart.forms.common.GenericTextLayout;
import com.ibm.javart.forms.common.KeyObject;
import com.ibm.javart.forms.common.TextAttributes;
import com.ibm.javart.forms.common.TextRun;
import com.ibm.javart.forms.common.Utility;
import com.ibm.javart.forms.console.ConsoleCursesEmulator;
import com.ibm.javart.forms.console.ConsoleEmulator;
import com.ibm.javart.forms.console.ConsoleSwingEmulator;
import com.ibm.javart.forms.console.OpenuiCommand;
import com.ibm.javart.forms.console.RtConsoleField;
import com.ibm.javart.forms.console.RtConsoleForm;
import com.ibm.javart.forms.console.RtConsoleWidget;
import com.ibm.javart.forms.console.RtHelp;
import com.ibm.javart.forms.console.RtKeyInput;
import com.ibm.javart.forms.console.RtMenu;
import com.ibm.javart.forms.console.RtPrompt;
import com.ibm.javart.forms.console.RtScreenArray;
import com.ibm.javart.forms.console.gui.ConsoleJfaceEmulator;
import com.ibm.javart.forms.console.gui.ConsoleRcpEmulator;
import com.ibm.javart.operations.Assign;
import com.ibm.javart.operations.Subscript;
import com.ibm.javart.ref.AnyRef;
import com.ibm.javart.ref.ArrayDictionaryRef;
import com.ibm.javart.ref.ConsoleFieldRef;
import com.ibm.javart.ref.ConsoleWidgetRef;
import com.ibm.javart.ref.DictionaryRef;
import com.ibm.javart.ref.MenuItemRef;
import com.ibm.javart.ref.MenuRef;
import com.ibm.javart.ref.PromptRef;
import com.ibm.javart.ref.Reference;
import com.ibm.javart.ref.ReferenceArrayRef;
import com.ibm.javart.ref.StringArrayRef;
import com.ibm.javart.ref.WindowRef;
import com.ibm.javart.resources.Program;
import com.ibm.javart.resources.RunUnit;
import com.ibm.javart.util.Aliaser;
import com.ibm.javart.util.JavartUtil;

import java.awt.Point;
import java.awt.Rectangle;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.FileDialog;

/**
 * Interface for console lib functions
 */
public class ConsoleLib_Lib extends Program {

	private static final long serialVersionUID = 70L;

	private static final String BLOBVALUE_STRING = "<blob>";
	private static final String SCREEN_WINDOW_NAME= "screen";

	private static final int REFRESH_DISPLAY = -1;
	private static final int REFRESH_TOP_WINDOW = 0;

	private static ConsoleLib_Lib theConsoleLib = null;
	public Object rcpViewComposite;

	// reference to the program that is running.
	private Program theapp;

	// Methods to retrieve the console emulator for the console lib
	private ConsoleEmulator emulator;

	// Used to keep track of elements currently in windows.
	private java.util.ArrayList windowstack;

	private boolean creatingScreen;

	// Keep track of the windows defined in the program- they may not be opened
	private ArrayList registeredWindows;

	// Keep track of the console forms defined in the program- they may not be opened
	private HashMap registeredForms;

	// Keep track of what is the top currently visible window
	private int lastTopWindowID;

	// Used to keep track of the current help being shown
	private RtHelp helpCommand;

	// Indicates that an error is being shown
	private boolean errorShown;

	private PresentationAttributes attributeoverride = null;

    // Provide access to the screen window & runtime form, so our Widgets in RCP can get the
	// listeners applied
	public WindowRef screen;
	public WindowRef errorWindow;
	public WindowRef activeWindow;
	public ConsoleForm activeForm;

	// Java constructor which initializes all variables, and
	// puts them into their beginning states.
	public ConsoleLib_Lib(RunUnit ru) throws JavartException {
		super("CUILib", "CUILib", ru, false,true);

		// Only the first instance becomes the shared library. A later construction returns here
		// with its windows, forms and emulator fields never set up, so callers must reach the
		// library through getConsoleLib().
		if (theConsoleLib != null) {
			return;
		}

		this.egl__core__SysLib = null;
		this.egl__core__StrLib = null;
		this.egl__io__sql__SQLLib = null;

		theConsoleLib = this;
		// theapp is the library itself, not the calling program, so error messages raised with
		// this.theapp are issued against the library.
		theapp = this;  //original assumption that you'd make this call in the program's initialize method
		Program maker = ru.peekProgram();
		if(maker == null) {  //RCP Case, where we don't know when the program might be initializing relative to this
			maker = new Program(ru.getStartupInfo().getRuName(), 
								ru.getStartupInfo().getRuName(),
								ru, false, true);
		}
		maker.egl__ui__console__ConsoleLib = this;
		Utility.setApp(maker);

		egl__ui__console__ConsoleLib = this;

		emulator = null;
		errorShown = false;

		lastTopWindowID = -1;

		//Set up our window stack
		windowstack = new ArrayList();

		//Set up our registered forms holder
		registeredForms = new HashMap();

		//Keep track of the windows we can 'open' and close
		registeredWindows = new ArrayList();

		// These three flags are reset here as well as in _constructSystemVariables, so a new
		// library instance always starts with interrupt and quit deferral off.
		deferInterrupt.setValue(false);
		deferQuit.setValue(false);
		sqlInterrupt.setValue(false);

		errorWindow = null;
		// The screen reference starts empty. createScreenWindow fills it lazily, once the emulator
		// can report its size.
		screen = new WindowRef(SCREEN_WINDOW_NAME, null);
		activeWindow = new WindowRef("activeWindow", null);

		// Command attributes start empty. Every display or open command merges them in and then
		// clears them, so they apply to one command only.
		currentDisplayAttrs = new PresentationAttributes();

		creatingScreen = false;
	}

	@Override
    protected void _constructSystemVariables(int flags) throws JavartException {
		// These are the user-visible console options with their start values. The line options
		// default to menu 1, prompt 1, message 2 and form 3, and 0 for comment and error.
		deferInterrupt = new BooleanItem("deferInterrupt", -2, "0;");
		deferInterrupt.setValue(false);
		deferQuit = new BooleanItem("deferQuit", -2, "0;");
		deferQuit.setValue(false);
		interruptRequested = new BooleanItem("interruptRequested", -2, "0;");
		interruptRequested.setValue(false);
		quitRequested = new BooleanItem("quitRequested", -2, "0;");
		quitRequested.setValue(false);
		sqlInterrupt = new BooleanItem("sqlInterrupt", -2, "0;");
		sqlInterrupt.setValue(false);
		commentLine = new IntItem("commentLine", -2, "I;");
		commentLine.setValue(0);
		errorLine = new IntItem("errorLine", -2, "I;");
		errorLine.setValue(0);
		formLine = new IntItem("formLine", -2, "I;");
		formLine.setValue(3);
		messageLine = new IntItem("messageLine", -2, "I;");
		messageLine.setValue(2);
		menuLine = new IntItem("menuLine", -2, "I;");
		menuLine.setValue(1);
		promptLine = new IntItem("promptLine", -2, "I;");
		promptLine.setValue(1);
		messageResource = new StringItem("messageResource", -2, "S;");
		messageResource.setValue("");
		cursorWrap = new BooleanItem("cursorWrap", -2, "0;");
		cursorWrap.setValue(false);
		errorWindowVisible = new BooleanItem("errorWindowVisible", -2, "0;");
		errorWindowVisible.setValue(false);
		definedFieldOrder = new BooleanItem("definedFieldOrder", -2, "0;");
		definedFieldOrder.setValue(false);

		// Key options hold key names, not key codes. The names are mapped to keys wherever the
		// options are read.
		key_005faccept = new StringItem("keyAccept", -2, "S;");
		key_005faccept.setValue("ESCAPE");
		key_005finsertLine = new StringItem("keyInsertLine", -2, "S;");
		key_005finsertLine.setValue("F1");
		key_005fdeleteLine = new StringItem("keyDeleteLine", -2, "S;");
		key_005fdeleteLine.setValue("F2");
		key_005fpageDown = new StringItem("keyPageDown", -2, "S;");
		key_005fpageDown.setValue("F3");
		key_005fpageUp = new StringItem("keyPageUp", -2, "S;");
		key_005fpageUp.setValue("F4");
		key_005fhelp = new StringItem("keyHelp", -2, "S;");
		key_005fhelp.setValue("CONTROL_W");
		key_005finterrupt = new StringItem("keyInterrupt", -2, "S;");
		key_005finterrupt.setValue("CONTROL_C");
		key_005fquit = new StringItem("keyQuit", -2, "S;");
		key_005fquit.setValue("CONTROL_\\");
		key_005fedit = new StringItem("keyEdit", -2, "S;");
		key_005fedit.setValue("!");

		defaultDisplayAttributes = new PresentationAttributes(this);
		defaultInputAttributes = new PresentationAttributes(this);
		currentRowAttrs = new PresentationAttributes(this); 

		// -1 means the program has not set a row count. getArrayCount only uses numRows when it is
		// above zero.
		numRows = -1;
		maximumRows = -1;
	}

	@Override
	protected void _initUnsavedFields() throws Exception {
	//no unsaved fields
	}

	/**************** Emulator management ***************
	 * Manages the underlying Emulator implementation
	 */
	private void createEmulator() {
		// display types: 1 = Swing, 2 = JFace, 3 = curses, 4 = RCP
		switch(GenericEmulator.getDisplayType()) {
			case 2:
				emulator=ConsoleJfaceEmulator.initConsoleJfaceEmulator(this);
				break;
			case 3:
				emulator=new ConsoleCursesEmulator(this);
				break;
			case 4:
				emulator=ConsoleRcpEmulator.initConsoleRcpEmulator(this);
				break;
			case 1:
				emulator=new ConsoleSwingEmulator(this);
				break;
		}
	}

	/**
	 * Returns the correct Emulator required by the console library
	 * @return an Emulator implementation
	 */
	public ConsoleEmulator getEmulator() {
		//Create the emulator if it doesn't already exist
		if(emulator==null) {
			// The emulator is built lazily on first use, so the display type must be settled
			// before any console call is made.
			createEmulator();
		}
		return emulator;
	}

	/**
	 * Creates the screen window
	 * @throws JavartException 
	 */
	public void createScreenWindow() throws JavartException {
		// creatingScreen guards against re-entry. openWindow reaches getActiveWindow and
		// setFormMode, which could call back here before the screen reference is filled.
		if(!creatingScreen && screen.value() == null) {
			creatingScreen = true;
			screen.update(new EzeWindow(SCREEN_WINDOW_NAME, null));
			// The screen window always covers the whole emulator area, anchored at row 1, column
			// 1.
			screen.value().setRows(getEmulator().getRows());
			screen.value().setCols(getEmulator().getCols());
			screen.value().setRow(1);
			screen.value().setCol(1);
			// While creatingScreen is true, openWindow skips deactivating a previous window,
			// because the window stack is still empty.
			openWindow(getApp(), screen.value());
			creatingScreen = false;
		}
	}

	/**
	 * Returns the screen window
	 * @return the screen window
	 */
	public EzeWindow getScreenWindow() {
		return screen.value();
	}

	/************** Functions available to support runtime operations ****************
	 * Window functions- the most important aspect. Windows handle the following events:
	 * forms, redrawing, keyboard events.
	 */
 
	/**
	 * Returns true if are in form mode
	 * @return true if are in form mode
	 */
	public boolean isFormMode() {
		return getEmulator().isFormMode();
	}

	/**
	 * Returns true if are in line mode
	 * @return true if are in line mode
	 */
	public boolean isLineMode() {
		return getEmulator().isLineMode();
	}

	/**
	 * Returns rcpmode
	 * @return true if are in rcp mode
	 */
	public boolean isRCPMode() {
		// Only display type 4 counts as RCP. Line-mode input and output on the standard streams
		// are refused in that mode.
		if (GenericEmulator.getDisplayType() == 4){
			return true;
		}else{
			return false;
		}
	}

	/**
	 * Return the app we're running in
	 * @return
	 */
	public Program getApp() {
		return theapp;
	}

	/**
	 * Return the RunUnit we're running in
	 * @return
	 */
	public RunUnit getRunUnit(){
		return theapp == null ? null : theapp._runUnit();
	}
	/**
	 * Returns the window for the specified index
	 * @param windownum
	 * @return the window for the specified index
	 */
	public EzeWindow getWindow(int windownum) {
		// Index 0 is the bottom of the stack and size()-1 is the top. Out-of-range indexes give
		// null rather than an exception.
		if( windownum >= 0 && windownum < windowstack.size() ) {
			return (EzeWindow)windowstack.get(windownum);
		}
		return null;
	}

	/**
	 * Returns the last window.
	 * @return active window
	 * @throws JavartException 
	 */
	public EzeWindow getActiveWindow() throws JavartException {
		// Asking for the active window from line mode switches the emulator back to form mode as a
		// side effect.
		if(isLineMode()) {
			// automatically switch to form mode if necessary
			setFormMode( false );
		}

		if (windowstack==null || windowstack.size() < 1) {
			return null;
		}
		EzeWindow actwind=null;

		actwind=(EzeWindow)windowstack.get(windowstack.size()-1);
		// The error window may sit on top of the stack but never counts as active, so the window
		// beneath it is used. This relies on the error window never being the only entry.
		if(actwind.isErrorWindow()) {
			actwind=(EzeWindow)windowstack.get(windowstack.size()-2);
		}

		// keep track for our SWT display of the active window
		activeWindow.update(actwind);

		if(actwind.getCurrentForm() == null) {
			activeForm = null;
		}
		else {
			activeForm = actwind.getCurrentForm().getConsoleForm();
		}

		return actwind;
	}

	/**
	 * Returns the active window id
	 * @return the active window id
	 * @throws JavartException 
	 */
	public int getActiveWindowID() throws JavartException {
		// Outside form mode there is no window numbering, so 0 is returned. 0 is also what
		// REFRESH_TOP_WINDOW uses to force a redraw.
		if(! isFormMode() ) {
			return 0;
		}

		EzeWindow aw = getActiveWindow();

		return (aw!=null) ? aw.getWindowID() : 0;
	}

	/**
	 * Sets up an eze window. Uses windows methods to initialize data.
	 * @throws JavartException 
	 */
	public EzeWindow newWindow (String name, int rows,int cols,
			int row, int col, boolean border, int commentline,int formline,int messageline,
			int menuline,int promptline,String color,String highlight,String intensity) throws JavartException {

		setFormMode(false);

		// window name is optional, but must be originally unique if specified
		if (name == null || findWindow( name ) != null ) {
			if ( name == null ) {
				JavartUtil.throwRuntimeException("EGL1205E", JavartUtil.errorMessage(this.theapp, "EGL1205E"), this.theapp);
			} 
			else {
				Object subs[] = { name };
				JavartUtil.throwRuntimeException("EGL1215E", JavartUtil.errorMessage(this.theapp, "EGL1215E", subs), this.theapp);
			}
		}

		// The window must fit within the emulator, border excluded. For example, on 24 rows, row
		// 20 with 10 rows ends at 29, which is past 24, so EGL1158E is raised.
		if (rows < 1 || rows > getEmulator().getRows() || cols < 1 || cols > getEmulator().getCols()|| (row+rows-1) > getEmulator().getRows() || (col+cols-1) > getEmulator().getCols()) {
			Object subs[] = new Object[4];
			subs[0]= row;
			subs[1]= col;
			subs[2]= rows;
			subs[3]= cols;
			JavartUtil.throwRuntimeException("EGL1158E", JavartUtil.errorMessage(this.theapp, "EGL1158E", subs), this.theapp);
		}

		EzeWindow newwind =new EzeWindow(name, null);
		newwind.setRows(rows);
		newwind.setCols(cols);
		newwind.setRow(row);
		newwind.setCol(col);
		newwind.setCommentLine(commentline);
		newwind.setFormLine(formline);
		newwind.setMessageLine(messageline);
		newwind.setMenuLine(menuline);
		newwind.setPromptLine(promptline);
		// The three attribute names are joined with spaces into one attribute string, for example
		// "RED REVERSE BOLD".
		newwind.setDisplayAttributes(color+" "+highlight+" "+intensity);
		newwind.setHasBorder(border);

		// A comment line of zero or less defaults to the last row of the window.
		if(newwind.getCommentLine() <= 0) {
			newwind.setCommentLine(rows);
		}

		return newwind;
	}

	/**
	 * Returns true if interruptRequested are true
	 * @return true if interrupt has been fired
	 */
	public boolean isInterruptRequested() {
		return interruptRequested.getValue();
	}

	/**
	 * Lets the interrupt request be read and cleared
	 */
	public void clearInterruptRequested() {
		interruptRequested.setValue(false);
	}

	/**
	 * Sets the interruptRequested value
	 */
	public void setInterruptRequested(){
		interruptRequested.setValue(true);
	}

	/**
	 * Returns true if quitRequested are true
	 * @return true 
	 */
	public boolean isQuitRequested() {
		return quitRequested.getValue();
	}

	/**
	 * Lets the quit request be read and cleared
	 */
	public void clearQuitRequested() {
		quitRequested.setValue(false);
	}

	/**
	 * Sets quitRequested
	 */
	public void setQuitRequested(){
		quitRequested.setValue(true);
	}

	/**
	 * Returns true if deferInterrupt are true
	 * @return true if deferinterrupt has been set
	 */
	public boolean isDeferInterrupt() {
		return deferInterrupt.getValue();
	}

	/**
	 * Returns true if deferQuit are true
	 * @return true if defer quit is set
	 */
	public boolean isDeferQuit() {
		return deferQuit.getValue();
	}

	/**
	 * Sets deferInterrupt
	 */
	public void setDeferInterrupt() {
		deferInterrupt.setValue(true);
	}

	/**
	 * Sets deferQuit
	 */
	public void setDeferQuit() {
		deferQuit.setValue(true);
	}

	/**
	 * Returns cursorwrap
	 * @return true if cursor wrap set
	 */
	public boolean isWrapInput(){
		return cursorWrap.getValue();
	}

	/**
	 * Sets cursor wrap
	 * @param yesno
	 */
	public void setWrapInput(boolean yesno){
		cursorWrap.setValue(yesno);
	}

	/**
	 * Opens a window by name
	 * @param name  
	 * @throws JavartException 
	 */
	public void openWindowByName(Program app, String name) throws JavartException {
		EzeWindow wind = getWindowByName(name);
		if (wind==null){
			JavartUtil.throwRuntimeException("EGL1157E", JavartUtil.errorMessage(app, "EGL1157E", new Object[]{ name }), app);
		}
		openWindow(app, wind);
	}
	
	public void openWindowByName(Program app,StringValue name) throws JavartException {
		openWindowByName(app,name.getValue());
	}

	/**
	 * Opens a window
	 * @param vw  
	 * @throws JavartException 
	 */
	public void openWindow(Program app, WindowRef vw) throws JavartException {
		openWindow(app, vw.checkedValue(app));
	}

	/**
	 * Opens a window
	 * @param vw  
	 * @throws JavartException 
	 */
	public void openWindow(Program app, EzeWindow vw) throws JavartException {
		openWindow2(app, vw);
	}
	
	public void openWindow2(Program app, EzeWindow window) throws JavartException {
	
		// A window with both dimensions at zero has not been sized yet, so opening it does
		// nothing.
		if (window.getRows()==0 && window.getCols()==0){
			return;
		}
		
		int row=window.getRow();
		int col=window.getCol();
		// calc dimensions of window taking into account border:
		// from corner of border to other corner of border
		int lastrow = row + window.getRows() - 1;
		int lastcol = col + window.getCols() - 1;

		// A border takes one extra cell on every side. The example above then spans rows 1 to 7,
		// and the bounds test below uses these outer edges.
		if (window.hasBorder()){
			row--;
			col--;
			lastrow++;
			lastcol++;
		}

		//Ensure enough rows/cols exist to accomodate this window is possible
		ConsoleEmulator.requestSpace(lastrow,lastcol);

		int maxrow = getEmulator().getRows();
		int maxcol = getEmulator().getCols();
		int minrowcol = 1;

		// The error reports the window's own row, column and size, not the border-adjusted values
		// that failed the test.
		if (row<minrowcol || col<minrowcol || lastrow > maxrow || lastcol > maxcol){
			//They're trying to open a window that's partially offscreen
			Object subs[]=new Object[4];
			subs[0]=window.getRow();
			subs[1]=window.getCol();
			subs[2]=window.getRows();
			subs[3]=window.getCols();

			JavartUtil.throwRuntimeException("EGL1158E",JavartUtil.errorMessage(app,"EGL1158E", subs), app);
		}

		getEmulator().resumeWindows();

		// Override order: the window's own attributes first, then the console defaults, then the
		// attributes of this command, the last winning.
		PresentationAttributes attr = window.getDisplayAttributes();
		attr = attr.applyOverridesFrom(getDisplayAttributes());
		attr = attr.applyOverridesFrom(getCommandAttributes());
		window.setDisplayAttributes(attr);

		if(!creatingScreen) {
			//Turn off the current window before adding the new one
			EzeWindow oldwin=getActiveWindow();
			oldwin.activate(false);
		}

		getEmulator().createNativeWindow(window);

		//Add the window to the stack and activate it
		windowstack.remove(window);
		windowstack.add(window);

		setFormMode(false);

		getActiveWindow().activate(true);

		//Now tell the emulator to invalidate the new window it should display
		window.invalidate(true);

		// Command attributes apply to a single statement, so they are cleared once the window has
		// taken them.
		clearCommandAttributes();
	}

	/**
	 * Opens a window, and associates the given form with it
	 * @param form  
	 * @throws JavartException 
	 */
	public void openWindowWithForm(Program app,WindowRef window,ConsoleForm form) throws JavartException {
		openWindowWithForm(app, window.checkedValue(app), form);
	}

	/**
	 * Opens a window, and associates the given form with it
	 * @param form  
	 * @throws JavartException 
	 */
	public void openWindowWithForm(Program app,EzeWindow window,ConsoleForm form) throws JavartException {
		if(window==null) {
			JavartUtil.throwRuntimeException("EGL0106E", JavartUtil.errorMessage(app, "EGL0106E", null), app);
			return; //superfluous
		}
		else {
			// Before any emulator exists, an unsized window takes its size from the form. For
			// example, form line 3 with a 10-row form gives 13 rows and the form's width.
			if (emulator==null && (window.getRows()<=0 || window.getCols()<=0 ))
			{
				int rows=window.getFormLine()+form.getRows();
				int cols=form.getCols();
				window.setRows(rows);
				window.setCols(cols);
			}
			else //window has rows and cols set
			{
				//If they specified an invalid row or column, we fail. But if they specified a window size
				//that was too big for the emulator, then we phrase it as an automatic scroll thing happening
				boolean initializedRowAndCol=false;
				// A window counts as sized if either dimension is set, even when the other is
				// still zero.
				if (window.getRows()>0 || window.getCols() >0)
				{
					initializedRowAndCol=true;
				}

				int botborder=0;
				if (initializedRowAndCol)
				{
					// Rows kept below the comment line. For example, 20 rows with the comment line
					// on 18 keep 3 rows.
					botborder=window.getRows()-window.getCommentLine()+1;
				}

				int lastrow = getEmulator().getRows();
				int lastcol = getEmulator().getCols();
				if (window.hasBorder())
				{
					// With a border, one row and one column of the emulator area go to the frame,
					// so the usable last row and column shrink by one.
					lastrow--;
					lastcol--;
				}

				int rows=0;
				// If the window's rows/cols were initialized, then, we should try to fit the form based on that
				// otherwise, we should determine the size of the window based on the
				// form/comment lines
				if (initializedRowAndCol)
				{
					// For example, form line 3, a 10-row form and 3 bottom rows give 3+10+3-1 = 15
					// rows.
					rows=window.getFormLine()+form.getRows() + botborder -1;
				}
				else
				{
					rows=window.getFormLine()+form.getRows();
				}

				// Ensure there is room for the comment line
				if (window.getCommentLine()>rows)
				{
					rows=window.getCommentLine();
				}

				// Make sure that the form fits on the drawing area we have
				if (window.getRow()+rows-1>lastrow)
				{
					rows=lastrow-window.getRow()+1;
				}

				int cols=form.getCols();
				if (window.getCol()+cols-1>lastcol)
				{
					cols=lastcol-window.getCol()+1;
				}

				getEmulator().resumeWindows();
				window.setSize(rows,cols);
			}
		}

		openWindow(app, window);
		// The form is displayed only after openWindow has made this window the active one.
		displayForm(form);
	}

	/**
	 * Opens a window by name and loads it with the specified form name.
	 * @param strwin, name of the window to use
	 * @param strfrm, name of the form to use
	 * @throws JavartException 
	 */
	public void openWindowWithFormByName(Program app, String strwin,String strfrm) throws JavartException {
		openWindowForm(app,strwin,strfrm);
		// Command attributes are cleared here as well, because openWindowForm itself does not
		// clear them.
		clearCommandAttributes();
	}
	
	public void openWindowWithFormByName(Program app, StringValue strwin, StringValue strfrm) throws JavartException {
		openWindowWithFormByName(app,strwin.getValue(), strfrm.getValue());
	}

	/**
	 * Opens a window by name and loads it with the specified form name.
	 * @param strwin, name of the window to use
	 * @param strfrm, name of the form to use
	 * @throws JavartException 
	 */
	public void openWindowForm(Program app, String strwin,String strfrm) throws JavartException {
		// Get the window
		EzeWindow window = getWindowByName(strwin);
		if (window == null) {
			Object[] subs ={ strwin };
			JavartUtil.throwRuntimeException("EGL1157E", JavartUtil.errorMessage(app, "EGL1157E", subs), app);
		}

		// Load the form
		ConsoleForm form = getFormByName(strfrm);
		if(form == null) {
			Object[] subs = { strfrm };
			JavartUtil.throwRuntimeException("EGL1174E", JavartUtil.errorMessage(app, "EGL1174E", subs), app);
		}

		// Construct! 
		openWindowWithForm(app, window, form);
	}

	/*
	 * Update an attribute for all windows, and make the window system save that new value as the default for new windows
	 */
	public void updateAllWindowAttribute(Program app, String attrname) throws JavartException
	{
		int attribute=ConsoleOptions.mapNameToAttribute(attrname);
		updateWindowAttribute(app, attribute);
	}

	/*
	 * Update an attribute for all windows, and make the window system save that new value as the default for new windows
	 */
	public void updateWindowAttributes(Program app, Object[] attributes) throws JavartException
	{
		for(int loop=0; loop < attributes.length; loop++)
		{
			// Each element must be an IntValue holding an attribute code, or a ClassCastException
			// results.
			updateWindowAttribute(app, ((IntValue) attributes[loop]).getValue());
		}
	}
	
	/*
	 * Update an attribute for all windows, and make the window system save that new value as the default for new windows
	 */
	public void updateWindowAttribute(Program app, int attribute) throws JavartException
	{
		PresentationAttributes attrs=null;
		boolean dispattr=false;
		switch(attribute)
		{
		// Code 7 is display attributes and 8 is input attributes; both are merged into every open
		// window. Codes 1, 3, 4, 5 and 6 copy one line option into the active window only. Other
		// codes find attrs null.
		case 7: // display attributes
			dispattr=true;
			attrs=getDisplayAttributes();
			break;
		case 8: // input attributes
			dispattr=false;
			attrs=getInputAttributes();
			break;
		case 1:
			getActiveWindow().setCommentLine(commentLine.getValue());
			return;
		case 5:
			getActiveWindow().setMessageLine(messageLine.getValue());
			return;
		case 4:
			getActiveWindow().setMenuLine(menuLine.getValue());
			return;
		case 3:
			getActiveWindow().setFormLine(formLine.getValue());
			return;
		case 6:
			getActiveWindow().setPromptLine(promptLine.getValue());
			return;
		}

		Iterator iter = windowstack.iterator();
		while(iter.hasNext())
		{
			EzeWindow wind = (EzeWindow) iter.next();
			PresentationAttributes wattr=null;
			if(dispattr)
			{
				wattr=wind.getDisplayAttributes();
				wattr = wattr.applyOverridesFrom(attrs);
				wind.setDisplayAttributes(wattr);
			}
			else
			{
				wattr=wind.getInputAttributes();
				wattr = wattr.applyOverridesFrom(attrs);
				wind.setInputAttributes(wattr);
			}
		}
	}


	/**
	 * Forces the error window to be hidden.
	 * @param app the application requesting the close error window.
	 * @throws JavartException
	 */
	public void hideErrorWindow(Program app) throws JavartException {
		closeErrorWindow(app);
	}

	/**
	 * Forces the error window to be closed.
	 * @param app the application requesting the close error window.
	 * @throws JavartException
	 */
	public void closeErrorWindow(Program app) throws JavartException {
		setErrorShown(false);
		if( errorWindow == null ) {
			return;
		}

		// The error window is looked up by the fixed name " ERROR ", with its padding spaces, as
		// isErrorWindow expects.
		destroyWindow(" ERROR ");
	}

	/**
	 * Returns a window handle to the window with a given name.
	 * If no window by that name, null is returned; if there is more than one window 
	 * registered by that name, a runtime error is raised
	 * @param name the name of the window to retreieve or search for
	 * @return the window handle or null if nonexistent
	 * @throws JavartException
	 */
	public EzeWindow getWindowByName(String name) throws JavartException
	{
		EzeWindow window=null;
		if (name == null) {
			return window;
		}
		Iterator iter=registeredWindows.iterator();
		while(iter.hasNext())
		{
			EzeWindow win = (EzeWindow) iter.next();
			// The whole list is scanned so that duplicates are caught. A second match raises
			// EGL1215E instead of returning the first.
			if (win.getWindowName().equalsIgnoreCase(name))
			{
				if (window != null) {
					Object subs[]={name};
					JavartUtil.throwRuntimeException("EGL1215E", JavartUtil.errorMessage(this.theapp, "EGL1215E", subs), this.theapp);
				}
				window=win;
			}
		}
		return window;
	}

	/**
	 * Registers a window.  Will fail if there is another window already registered with
	 * the same name.
	 * @param window
	 * @throws JavartException
	 */
	public void registerWindow(EzeWindow window) throws JavartException
	{
		if(window==null) {
			JavartUtil.throwRuntimeException("EGL0106E", JavartUtil.errorMessage(this.theapp, "EGL0106E", null), this.theapp);
			return; //superfluous
		}

		// Lower-casing only affects the error text, because the lookup already ignores case.
		String name = window.getWindowName().toLowerCase();
		EzeWindow tmpwin=getWindowByName(name);
		// cant do if window named multiple times and that includes this one
		if (tmpwin != null) {
			Object subs[]={name};
			JavartUtil.throwRuntimeException("EGL1215E", JavartUtil.errorMessage(this.theapp, "EGL1215E", subs), this.theapp);
		}
		registeredWindows.add(window);
	}

	/**
	 * Forces the window to be closed, and then removes window from list of registered windows.
	 * @param window  The window to be destroyed
	 * @throws JavartException
	 */
	public void destroyWindow(EzeWindow window) throws JavartException {
		if(window==null) {
			JavartUtil.throwRuntimeException("EGL0106E", JavartUtil.errorMessage(this.theapp, "EGL0106E", null), this.theapp);
		}
		closeWindow(window);
		// The window leaves the registry after it is closed. From then on name lookups no longer
		// find it, and it cannot be reopened by name.
		registeredWindows.remove(window);
	}

	/**
	 * Finds the window by the given string and then calls
	 * DestroyWindow (EzeWin)
	 * @param windowName The name of the window
	 * @throws JavartException
	 */
	public void destroyWindow(String windowName) throws JavartException {
		EzeWindow window = findWindow(windowName);
		destroyWindow(window);
	}

	public void closeWindow(String windowName) throws JavartException {
		// This overload only closes windows that are open. The window stays registered.
		closeWindow(findWindowInDisplay(windowName));
	}
	
	/**Finds the window by the given string and then destroys it
	 * @param app Program
	 * @param windowName The name of the window
	 * @throws JavartException
	 */
	public void closeWindowByName(Program app, String windowName) throws JavartException {
		destroyWindow(windowName);
	}
	
	public void closeWindowByName(Program app, StringValue windowName) throws JavartException {
		destroyWindow(windowName.getValue());
	}

	/** Forces the window to be closed
	 * @param app
	 * @param window WindowReference
	 * @throws JavartException
	 */
	public void closeWindow(Program app, WindowRef window) throws JavartException {
		destroyWindow(window.value());
	}

	/**
	 * 
	 * @param app
	 * @param window EzeWindow
	 * @throws JavartException 
	 */
	public void closeWindow(Program app, EzeWindow window) throws JavartException {
		destroyWindow(window);
	}

	/**
	 * Closes a window and remove it from stack.  Throw away the handle
	 * @param window  The window to close
	 * @throws JavartException 
	 */
	public void closeWindow(EzeWindow window) throws JavartException {
		//If window is already closed, or it is the screen, then don't do anything
		//should this maybe raise an error?  These cases shouldn't happen
		if(window==null || window == getScreenWindow()) {
			return;
		}

		//before we mess around with the windowstack, clean up our last screen array
		//if it was part of the form that we're going to destroy the window for
		cleanLastScreenArray();

		//Take window out of the active window list 
		windowstack.remove(window);

		//deactivate the window immediately.   This ensures that when the emulator
		//is restoring whatever detritus it covered up, the space isn't 'protected'
		window.activate(false);

		//Clear the current form for the window
		window.setForm(null);

		//if the error window is closed, we need to clean up variables
		if(isErrorWindow(window)) {
			errorWindow = null;
		}

		//now ask the emulator to close the window.  The emulator should
		//do something to bring the next greatest window into view 
		//(i.e. invalidate the underpatch area)
		getEmulator().closeNativeWindow(window); 

		//Determine the new active window
		lastTopWindowID = getActiveWindowID(); //every time a window is destroyed, we get this value
		// Redrawing is held off while refreshWindowMode rebuilds the text, so the rebuild is
		// painted once, through the full invalidate that follows.
		getEmulator().setIsRedrawing(false);
		refreshWindowMode();
		getEmulator().setIsRedrawing(true);
		getEmulator().invalidateArea(null);
		
		//Default behaviour for the emulator is to put the previous top window
		//in the active state
		getActiveWindow().activate(true);
	}

	/*
	 * There is one hidden scrollable list associated with the form.  It is used
	 * by the popup window to migrate the scroll state from one window to another.  If we are
	 * currently holding on to that scrollable list when we are going to close the form
	 * in a new window, release it
	 */
	private void cleanLastScreenArray()
	{
		// This uses the emulator field directly, so it assumes the emulator already exists, which
		// is true once any window is open.
		RtScreenArray scrArr = emulator.getCurrentOrLastScreenArray();
		if(scrArr==null)
		{
			return;
		}

		// The last screen array is dropped only when it belongs to the form being closed, so
		// scroll state for other forms survives.
		if( scrArr.getForm().getConsoleForm().equals(activeForm) )
		{
			emulator.setLastScreenArray(null);
		}
	}

	public void closeWindow() throws JavartException {
		closeWindow(getActiveWindow());
	}
	
	/**
	 * Closes the active window
	 * @param app  
	 * @throws JavartException 
	 */
	public void closeActiveWindow(Program app) throws JavartException {
		destroyWindow(getActiveWindow());
	}

	/**
	 * Returns the EzeWindow with the given name from the list of open windows, if it exists
	 * @param windowName
	 * @return ezewindow, or null
	 */
	private EzeWindow findWindowInDisplay(String windowName) {
		Iterator iter = windowstack.iterator();
		while(iter.hasNext()) {
			EzeWindow vw = (EzeWindow)iter.next();
			if(vw.getWindowName().equalsIgnoreCase(windowName))
			{
				return vw;
			}
		}
		return null;
	}

	/**
	 * Returns the EzeWindow with the given name from the list of registered windows, if it exists
	 * @param windowName
	 * @return ezewindow, or null
	 */
	private EzeWindow findWindow(String windowName) {
		Iterator iter = registeredWindows.iterator();
		while(iter.hasNext()) {
			EzeWindow vw = (EzeWindow)iter.next();
			if(vw.getWindowName().equalsIgnoreCase(windowName))
			{
				return vw;
			}
		}
		return null;
	}

	/**
	 * Returns the index of a window in the window list
	 * @param windowName the name of the window to look up in window list
	 * @return -1 if window name not found; window index if found
	 */
	private int findWindowIndex(String windowName) {
		for (int ii=0; ii < windowstack.size(); ii++) {
			EzeWindow vw = getWindow(ii);
			if(vw.getWindowName().equalsIgnoreCase(windowName)){
				return ii;
			}
		}
		return -1;
	}

	public boolean isScreenWindow(EzeWindow window) {
		// Unlike the name lookups, these tests are case-sensitive.
		return window.getWindowName().equals(SCREEN_WINDOW_NAME);
	}

	public boolean isErrorWindow(EzeWindow window) {
		return window.getWindowName().equals(" ERROR ");
	}

	/**
	 * Changes a window with the certain index to the top of the stack
	 * @param windowNumber the window number to make active
	 * @throws JavartException 
	 */
 	private void activateWindow(Program app, int windowNumber) throws JavartException {
		if (windowNumber<0 || windowNumber>=windowstack.size()) {
			return;
		}

		//If the window is already most visible, then don't waste time
		if(windowNumber==windowstack.size()-1) {
			return;
		}

		// The old active window is taken before the stack changes. Afterwards getActiveWindow
		// would return the newly raised window.
		EzeWindow oldwin = getActiveWindow();

		EzeWindow newwin = (EzeWindow)windowstack.remove(windowNumber);
		
		//if there is some window in the stack that the new top window covers
		//up, we'll have to repaint it entirely...
		boolean invalidate = false;
		// Only windows that were above the raised window can have covered it. They now sit from
		// windowNumber upward, once it is removed.
		for(int ii=windowNumber; !invalidate && ii < windowstack.size(); ii++) {
			EzeWindow wind = (EzeWindow)windowstack.get(ii);
			if(newwin.overlaps(wind)) {
				invalidate = true;
			}
		}
		
		windowstack.add(newwin);
		
		//No objects in the window will need to get repainted, so it's safe to
		//assume the the emulator is in the right mode already.
		if(!invalidate) {
			lastTopWindowID = newwin.getWindowID();
		}
		setFormMode(false);
		
		// reactivate the windows
		// Deactivate the previously active window first
		oldwin.activate(false);
		//Activate the newly active window
		getActiveWindow().activate(true);
		getEmulator().activateNativeWindow(getActiveWindow());

		//now, let's just redraw the highest window, repainting the complete window.
		if (invalidate) {
			// With an overlap, the whole raised window and its border are repainted over the
			// windows that covered it.
			invalidateWindow(currentWindow(),true);
		}
	}

	/**
	 * Activates a window by name, and brings it to the top of the stack
	 * @param app Program
	 * @param name the name of the window to activate
	 * @throws JavartException 
	 */
	public void activateWindowByName(Program app, String name) throws JavartException {
		int index = findWindowIndex(name);
		activateWindow(app, index);
	}
	
	public void activateWindowByName(Program app,StringValue name) throws JavartException {
		int index = findWindowIndex(name.getValue());
		activateWindow(app,index);
	}

	/**
	 * Activate window (makes it active and brings it to the top)
	 * @param vw Window reference
	 * @throws JavartException 
	 */
	public void activateWindow(Program app, WindowRef vw) throws JavartException {
		activateWindow(app, vw.checkedValue(app));
	}

	/**
	 * Activate window (makes it active and brings it to the top)
	 * @param vw Window reference
	 * @throws JavartException 
	 */
	public void activateWindow(Program app, EzeWindow vw) throws JavartException {
		if(vw==null) {
			return;
		}
		int index=windowstack.indexOf(vw);
		activateWindow(app, index);
	}

	/**
	 * Returns whether a application or system help has currently been issued
	 * @return whether help is showing
	 */
	public boolean isHelpShowing() {
		// helpCommand is non-null only while help is executing, so this is true only during an
		// RtHelp run.
		if( helpCommand != null ) {
			return true;
		}
		return false;
	}

	public void setHelpFile(String name) {
		 messageResource.setValue(name);
	}

	/**
	 * Shows the help text stored under the given key, or the default message
	 * from the string agent table (for key EGL1201E) if there is none.
	 * 
	 * @param app The program.
	 * @param helpTextKey The key in the resource bundle whose value is shown
	 * @throws JavartException
	 */
	public void showHelp(Program app, String helpTextKey) throws JavartException {
		// The app argument is not used. These overloads always pass a key, never literal text.
		showHelp((String)null, helpTextKey);
	}

	public void showHelp(Program app, StringValue helpTextKey) throws JavartException {
		showHelp((String)null,helpTextKey.getValue());
	}

	/**
	 * Issues one of several messages according to the following precedence:
	 * <ol>
	 * <li>If <code>helpTextKey</code> is non-empty and <code>helpText</code> is null or empty, the resource bundle value
	 * specified by <code>helpTextKey</code> (which is a key in the string agent table) is shown.</li>
	 * <li>Otherwise, if <code>helpText != null</code>, the literal value of <code>helpText</code> is shown.</li>
	 * <li>If no text results, the default message from the string agent table (for key EGL1201E) is shown.</li>
	 * </ol>
	 * 
	 * Help is displayed until such time as a message box is dismissed; 
	 * the precise criteria will vary by the nature of help that is displayed.
	 * 
	 * @param helpText - the literal help text
	 * @param helpTextKey - the resource key containing helpText if helpText is null
	 * @throws JavartException
	 */
	public void showHelp(String helpText, String helpTextKey) throws JavartException {
		String localHelpText = null;

		// A help request made while help is already shown only rings the bell, so help screens
		// never nest.
		if( isHelpShowing() ) {
			getEmulator().bell();
			return;
		}

		// Both null selects the default message. A non-empty key wins over empty text, and
		// otherwise the literal text is shown.
		if( helpText == null && helpTextKey == null ) {
			// use default help text
			localHelpText = theapp._runUnit().getLocalizedText().getMessage( "EGL1201E" );
		}
		else if( helpTextKey != null && helpTextKey.length() > 0 && ( helpText == null || helpText.length() == 0 ) ) {
			localHelpText = Utility.lookupString ( helpTextKey );
		}
		else if( helpText != null ) {
			localHelpText = helpText;
		}

		//If the text we found is empty, replace it with the default message
		if( localHelpText == null || localHelpText.length() == 0 ) {
			localHelpText = getApp()._runUnit().getLocalizedText().getMessage( "EGL1201E" );
		}

		// helpCommand stays set for the whole execute call, which blocks until the help is
		// dismissed. It is then cleared so help can be shown again.
		helpCommand =RtHelp.newInstance( getEmulator(), localHelpText );
		helpCommand.execute();
		helpCommand = null;
	}

	/**
	 * Acknowledges the current input (whatever it may be) and continues operations
	 * @throws JavartException 
	 */
	public void continueCommand() throws JavartException {
		getEmulator().continueCommand();
	}

	/**
	 * Abandons the current form processing.
	 * @throws JavartException 
	 */
	public void exitCommand() throws JavartException {
		getEmulator().exitCommand();
	}

	public StringValue promptLineMode(Program app,String message) throws JavartException 
	{
		StringValue target = new StringItem("promptLineMode", -2, "S;");
		Assign.run(theapp, target, promptLine(app,message));
		return target;
	}

	public StringValue promptLineMode(Program app, StringValue message) throws JavartException {
		return promptLineMode(app, message.getValue());
	}

	/**
	 * Takes input line from stdin (prompt)
	 * @param message
	 * @return input the user types at the prompt
	 * @throws JavartException 
	 */
	public String promptLine(Program app,String message) throws JavartException
	{
		// Line-mode prompting reads the standard input, which RCP does not provide, so the program
		// is shut down with EGL1281E.
		if(isRCPMode()) {
			Utility.shutdown("EGL1281E", null);
		}
		System.out.print(message);
		BufferedReader stdin = new BufferedReader(new InputStreamReader(System.in));
		String inputValue = "";
		try {
			// At end of input readLine returns null, which is returned unchanged. A read error
			// shuts the program down.
			inputValue = stdin.readLine();
		} catch (IOException any) {
			Utility.shutdown("An exception occurred in the prompt.", null);
		}
		return inputValue;
	}

	/**
	 * Returns true of false, whether current field matches fieldname.
	 *  
	 * @param name - the name
	 * @return boolean indicating whether or not the current field was the specified one.
	 * @throws JavartException 
	 */
	public BooleanValue isCurrentFieldByName(Program app,String name) throws JavartException 
	{
		BooleanValue target = new BooleanItem("isCurrentFieldByName", -2, "0;");
		Assign.run(theapp, target, isCurrentField(name));
		return target;
	}

	public BooleanValue isCurrentFieldByName(Program app, StringValue name) throws JavartException {
		return isCurrentFieldByName(app,name.getValue());
	}

	/*
	 * Returns true if the named field is the current field on the active form or current screen array (CUI)
	 */
	public boolean isCurrentField(String name ) throws JavartException {
		// A running screen array takes precedence over the form when deciding which field is
		// current.
		RtScreenArray array = getActiveScreenArray();
		if(array!=null) {
			return array.isCurrentField(name);
		}
		else {
			RtConsoleForm form = getActiveRtForm();
			if(form!=null) {
				return form.isItemCurrent(name);
			}
		}
		return false;
	}

	/*
	 * Returns true if there is a current field and it matches that fieldname
	 */
	public BooleanValue isCurrentField(Program app, EzeConsoleField field ) throws JavartException {
		BooleanValue target = new BooleanItem("isCurrentField", -2, "0;");
		Assign.run(theapp, target, isCurrentField(field.getFieldName()));
		return target;
	}

	/*
	 * Returns true if there is a current field and it matches that fieldname
	 */
	public boolean isCurrentField(Program program, ConsoleFieldRef field) throws JavartException
	{
		if ( field == null ) {
			// A null reference shuts the program down. The return only ends this method.
			Utility.shutdown( "EGL0106E", null );
			return false;
		}
		String fieldName = field.value().getFieldName();
		return isCurrentField(fieldName);
	}

	/**
	 * Puts the cursor on the next field
	 * @param app
	 * @throws JavartException 
	 */
	public void nextField(Program app) throws JavartException {
		getEmulator().nextField();
	}

	/**
	 * Puts cursor on prev field
	 * @param app
	 * @throws JavartException 
	 */
	public void prevField(Program app) throws JavartException {
		getEmulator().prevField();
	}

	/**
	 * Puts cursor on prev field
	 * @param app
	 * @throws JavartException 
	 */
	public void previousField(Program app) throws JavartException {
		getEmulator().prevField();
	}

	/**
	 * Puts cursor on the following field
	 * @param app
	 * @param name String - the name of the field
	 * @throws JavartException 
	 */
	public void nextField(Program app, String name) throws JavartException {
		getEmulator().nextField(name);
	}

	/**
	 * Returns if the field on the active form has been modified
	 * @param app
	 * @param name String name of field to check
	 * @return true if the field has been modified
	 * @throws JavartException 
	 */
	public BooleanValue isFieldModifiedByName(Program app, String name) throws JavartException 
	{
		BooleanValue target = new BooleanItem("isFieldModifiedByName", -2, "0;");
		Assign.run(theapp, target, isFieldModified(app,name));
		return target;
	}

	public BooleanValue isFieldModifiedByName(Program app, StringValue name) throws JavartException {
		return isFieldModifiedByName(app,name.getValue());
	}

	/**
	 * Returns whether a field is modified with the given string name. If the field is not defined in the form, then the function retuns false. 
	 * @param app the Program that made the call
	 * @param name name of Field to check
	 * @return true if the field is modified, false otherwise
	 * @throws JavartException 
	 */
	public boolean isFieldModified(Program app,String name) throws JavartException {
		//short circuit
		if(!getEmulator().isCurrentCommandRunning()) {
			return false;
		}

		RtConsoleForm form = getActiveRtForm();
		// The form is checked first and the screen array only when there is no form. This is the
		// reverse of the order used by isCurrentField.
		if (form != null){
			return form.isItemModified(name);
		}
		//else, is it a current array?
		RtScreenArray arry = getActiveScreenArray();
		if (arry != null){
			return arry.isFieldModified(name);
		}
		return false;
	}

	/**
	 * Returns whether a field is modified with the given EzeConsoleField. Not defined if the field is not on the current form.
	 * @param app the Program that made the call
	 * @param field the field to check
	 * @return true if the field is modified, false otherwise
	 * @throws JavartException 
	 */
	public BooleanValue isFieldModified(Program app,EzeConsoleField field) throws JavartException 
	{
		BooleanValue target = new BooleanItem("isFieldModified", -2, "0;");
	 	Assign.run(theapp, target, getEmulator().isFieldModified(field) );
	 	return target;
	}

	/**
	 * Returns whether or not any one of the specified fields was modified. Not defined if at least one of the fields 
	 * is not on the form, or if fields is a null or zero length array.
	 * @param app the Program that made the call
	 * @param fields list of fields to check
	 * @return true if at least one field is modified, false otherwise
	 * @throws JavartException 
	 */
	public boolean isFieldModified(Program app,List fields) throws JavartException {
		return getEmulator().isFieldModified(fields);

	}

	/**
	 * Sets all specified fields with a zero length string. If fieldnames is null, 
	 * then ALL fields on the current form are cleared. 
	 * @param fieldNames
	 * @throws JavartException 
	 */
	public void clearFields(Object[] fieldNames) throws JavartException
	{
		// Outside form mode there is nothing to clear, and the call is ignored.
		if(!isFormMode()) {
			return;
		}

		getActiveWindow().clearFields(fieldNames);
		refreshDisplay();
	}

	/**
	 * Clears the active window
	 * @param app Program
	 * @throws JavartException 
	 */
	public void clearActiveWindow(Program app) throws JavartException {
		clearWindow(app);
	}

	/**
	 * Clears the currently active window of all emulator display.
	 * @param app Program
	 * @throws JavartException, if recieves an exception from emulator
	 */
	public void clearWindow(Program app)throws JavartException {
		clearWindow(app, getActiveWindow());
	}

	public void clearWindowByName(Program app, String name)throws JavartException {
		clearWindow(app,findWindowInDisplay(name));
	}
	
	public void clearWindowByName(Program app, StringValue name)throws JavartException {
		clearWindow(app,findWindowInDisplay(name.getValue()));
	}
	/**
	 * Clears the window given by the reference of all emulator display.
	 * @param app Program
	 * @param windowRef WindowRef
	 * @throws JavartException, if recieves an exception from emulator
	 */
	public void clearWindow(Program app, WindowRef windowRef) throws JavartException {
		clearWindow(app, windowRef.checkedValue(app));
	}

	/**
	 * Clears the window given by the reference of all emulator display.
	 * @param app Program
	 * @param window Ezewindow
	 * @throws JavartException, if recieves an exception from emulator
	 */
	public void clearWindow(Program app, EzeWindow window)throws JavartException {
		if(window==null) {
		return;
		}

		window.clear();
		if (isLineMode()) {
			return;
		}

		//Even though we may have cleared text from the window, if it wasn't the
		//active window, then we really don't care.
		if (activeWindow.value() != window) {
			// Clearing a window that is not on top needs a full rebuild, because windows above it
			// may overlap it.
			refreshWindowMode();
			repaintAll();
		}
		else {
			// The active window only needs its own rebuild, through REFRESH_TOP_WINDOW.
			refreshActiveWindow();
		}
	}

	/**
	 * Prepares and displays an eze form 
	 * @param form Eze form to display
	 * @throws JavartException, if recieves an exception from emulator
	 */
	
	public void openForm(ConsoleForm form) throws JavartException {
		displayForm(form);
	}

	/*
	 * Returns the active form at the current top window
	 */
	public ConsoleForm getActiveForm() throws JavartException {
		setFormMode(false);
		RtConsoleForm rtform=getActiveRtForm();
		return rtform!=null ? rtform.getConsoleForm() : null;
	}

	public RtConsoleForm getActiveRtForm() throws JavartException {
		setFormMode(false);
		if (getActiveWindow()==null) {
			return null;
		}
		return getActiveWindow().getCurrentForm();
	}

	public RtScreenArray getActiveScreenArray() throws JavartException{
		// setFormMode runs first so that the current form and screen array reflect the top window.
		setFormMode(false);   //need that currentForm to be up-to-date
		return (isFormMode()) ? getEmulator().getCurrentScreenArray() : null;
	}

	/**
	 * Refreshes the whole screen. 
	 * Does not refresh the rowAttrs! 
	 * @throws JavartException, if recieves an exception from emulator
	 */
	synchronized public void refreshDisplay() throws JavartException {
		if(isLineMode()) {
			return;
		}

		refreshWindowMode();
		repaintAll();
	}

	/**
	 * Refreshes a single window.
	 * @throws JavartException, if recieves an exception from emulator
	 */
	public void refreshActiveWindow() throws JavartException {
		if(isLineMode()) {
			return;
		}

		//Mark that the 'active' window requires a rebuild 
		lastTopWindowID = REFRESH_TOP_WINDOW;
		setFormMode(false);
	}

	/**
	 * Repaints all the graphics onto the screen.  Assumes everything
	 * has been recalculated already.
	 */
	public void repaintAll(){
		if(emulator != null) {
			emulator.repaintAll();
		}
	}

	/**
	 * Mark the area covered by the window (including the border) to be
	 * repainted 
	 * @param window Window to invalidate
	 * @throws JavartException
	 */
	public void invalidateWindow(EzeWindow window, boolean includeborder) throws JavartException {
		if(window==null) {
			JavartUtil.throwRuntimeException("EGL0106E", JavartUtil.errorMessage(this.theapp, "EGL0106E", null), this.theapp);
			return;
		}
		emulator.invalidateArea( window.getCellBounds(includeborder) );
	}

	/*
	 * Clears backgrounds of the emulator's drawing area, to prepare it for putting
	 * a window's on-screen content into it.
	 */
	private void clearSpaceForWindow(EzeWindow window) throws JavartException {
		// The area is cleared including the border cells, so text from windows underneath does not
		// show through.
		Rectangle windowbounds = window.getCellBounds(true);
		emulator.clearArea(windowbounds, false);
	}

	/**
	 * Clears the screen of everything except the borders, then re-adds the text of all windows
	 * @throws JavartException 
	 */
	private void refreshWindowMode() throws JavartException {
		//Tell the emulator to clear everything but the border
		emulator.clear(false);

		// Windows are re-added from the bottom of the stack to the top, so higher windows
		// overwrite lower ones.
		for(int ii=0; ii < windowstack.size(); ii++) {
			EzeWindow vw = getWindow(ii);
			clearSpaceForWindow(vw);
			emulator.addTextRuns(vw.getTextRuns());
		}

		// The error window is added last, so it stays visible over every other window.
		if(errorWindow!=null) {
			emulator.addTextRuns(errorWindow.value().getTextRuns());
		}
	}

	/**
	 * Sets the console into a form mode state so that any new
	 * requests will be relative to the current form mode behaviour.
	 * @param rebuildAll indicates full rebuild, because a new window was opened and
	 * there is probably error text to be displayed 
	 * @throws JavartException 
	 */
	public void setFormMode(boolean rebuildAll) throws JavartException {

		// REFRESH_DISPLAY (-1), which is also the starting value, forces a full rebuild of every
		// window.
		if (lastTopWindowID == REFRESH_DISPLAY) {
			rebuildAll=true;
		}

		if(!getEmulator().isFormMode()) {
			getEmulator().setFormMode();
		}

		//If we've gone into a new top window, we need to rebuild
		if(!rebuildAll && lastTopWindowID != getActiveWindowID()) {
			EzeWindow curwind=getActiveWindow();
			clearSpaceForWindow(curwind);
			emulator.addTextRuns(curwind.getTextRuns());

			if(errorWindow!=null) {
				emulator.addTextRuns(errorWindow.value().getTextRuns());
			}
		}

		// The new top id is recorded, so later calls skip the rebuild until the stack changes.
		lastTopWindowID = getActiveWindowID(); 
		if (rebuildAll) {
			refreshWindowMode();
			repaintAll();
		}
	}

	/*********** Data display functions ****************
	 */

	/**
	 * Displays the value at a particular line 
	 * @param app 
	 * @param value String Value to display
	 * @param line int line number
	 * @throws JavartException 
	 */
	public void displayAtLine(Program app, String value, int line) throws JavartException {
		setFormMode(false);
		getActiveWindow().displayStringAt(line,value);
		clearCommandAttributes();
	}

	public void displayAtLine(Program app, StringValue value, IntValue line) throws JavartException {
		displayAtLine(app, value.getValue(),line.getValue());
	}

	/**
	 * Displays the value at a particular position 
	 * @param app 
	 * @param value String Value to display
	 * @param row int line number
	 * @param col int column number
	 * @throws JavartException 
	 */
	public void displayAtPosition(Program app, String value, int row, int col) throws JavartException {
		setFormMode(false);
		getActiveWindow().displayStringAt(row, col, value);
		clearCommandAttributes();
	}

	public void displayAtPosition(Program app, StringValue value, IntValue row, IntValue col) throws JavartException {
		displayAtPosition(app, value.getValue(),row.getValue(),col.getValue());
	}

	/**
	 * Displays the value at a specific position, unless row or col is null
	 * @param app 
	 * @param row int line number
	 * @param col int column number
	 * @param value String Value to display
	 * @throws JavartException 
	 */
	public void displayStringAt(Program app, IntValue row, IntValue col, String value) throws JavartException {
		// A null status of -1 marks a null row or column, and then nothing is displayed.
		if (row.getNullStatus() != -1 && col.getNullStatus() != -1) {
			setFormMode(false);
			getActiveWindow().displayStringAt(row.getValue(), col.getValue(), value);
		}
	}

	/**
	 * Utility to convert an object into a string suitable only for display
	 * @param item  object to convert
	 * @return string representation of the object
	 * @throws JavartException 
	 */
	public String getDataItemValue(Value item) throws JavartException {
		String ret = "";
		// BLOB content is never shown; the placeholder "<blob>" stands in for it.
		if ( item instanceof BlobValue ) {
			ret = BLOBVALUE_STRING;
		}
		else if ( item instanceof ClobValue ) {
			try {
				Reader reader = ((ClobValue)item).getValue().getReader( 0 );
				StringBuilder buf = new StringBuilder();
				int ch;
				while ( (ch = reader.read()) != -1 ) {
					buf.append( (char) ch );
				}
				ret = buf.toString();
			}
			catch ( Exception e ) {
			}
			// embedded nulls are not displayable, so warn and truncate at the first one
			int nullIndex = ret.indexOf( (char) 0 );
			if ( nullIndex >= 0 ) {
				displayError( theapp, theapp._runUnit().getLocalizedText().getMessage("EGL1243W") );
				ret = ret.substring( 0, nullIndex );
			}
		}
		else {
			ret = item.toConcatString(Utility.getApp());
		}
		return ret;
	}

	/**
	 * Displays one or more fields that have already been set
	 * @param app  
	 * @param fields List
	 * @throws JavartException 
	 */
	public void displayFields(Program app, Object[] fields) throws JavartException {
		displayFields(fields);
		clearCommandAttributes();
	}

	public void displayFieldsByName(Program app, Object[] fields) throws JavartException {
		displayFields(fields);
		clearCommandAttributes();
	}

	public void displayFields(Object[] fieldNames) throws JavartException {
		if(!isFormMode()) {
			return;
		}

		getActiveWindow().displayFields(fieldNames);
	}

	/**
	 * Sets field(s) to a particular item, then displays the field on the active form 
	 * @param app 
	 * @param sourceList List of fields
	 * @param fieldList List of field names
	 * @throws JavartException 
	 */
	public void displayField(Program app, List sourceList, List fieldList) throws JavartException {
		EzeConsoleField field;
		RtConsoleField rtfield;
		String fieldname;	

		Iterator sourceIterator = sourceList.iterator();
		// An empty field list counts as no list at all, and then the first value shuts the program
		// down with EGL1187E.
		Iterator fieldIterator = 
			(fieldList==null || fieldList.size()==0) ? null : fieldList.iterator();

		while(sourceIterator.hasNext()) 
		{
			Value source = (Value) sourceIterator.next();
			field = null;

			fieldname = null;

			if (fieldIterator!=null){
				// There must be at least as many fields as values, or EGL1214E shuts the program
				// down. Surplus fields are ignored.
				if (!fieldIterator.hasNext()){
					Utility.shutdown("EGL1214E", null);
				}
				Object fldobj=fieldIterator.next();
				if (fldobj instanceof EzeConsoleField){
					field=(EzeConsoleField) fldobj;
				}else{
					fieldname=(String) fldobj;
					field=getActiveForm().getField(fieldname);
				}
			}else{
				Utility.shutdown("EGL1187E", new Object[] { theapp._runUnit()
				.getLocalizedText().getMessage("EGL1265E") });
			}
			rtfield=getActiveRtForm().getField(field);
			rtfield.setValue(source);
			// Laying the field out again puts the new value on screen.
			rtfield.getLayout(true);
		}

	}

	/**
	 * Displays a eze form 
	 * @param name name of the form to display
	 * @throws JavartException, if recieves an exception from emulator
	 */
	public void displayFormByName(Program app, String name) throws JavartException {
		displayForm(name);
		clearCommandAttributes();
	}

	public void displayFormByName(Program app, StringValue name ) throws JavartException {
		displayFormByName(app, name.getValue() );
	}

	/**
	 * Displays a eze form specified by name
	 * @param name Eze form to display
	 * @throws JavartException, if recieves an exception from emulator
	 */
	public void displayForm(String name) throws JavartException {
		ConsoleForm form = getFormByName(name);
		if(form == null) {
			Utility.shutdown("EGL1174E", new Object[] {name});
		}
		displayForm(form);
	}

	/**
	 * Displays a eze form 
	 * @param app
	 * @param form Eze form to display
	 * @throws JavartException, if recieves an exception from emulator
	 */
	public void displayForm(Program app, ConsoleForm form) throws JavartException {
		if (form==null){
			JavartUtil.throwRuntimeException("EGL0106E", JavartUtil.errorMessage(app, "EGL0106E", null), app);
		}
		displayForm(form);
		clearCommandAttributes();
	}

	/**
	 * Displays a eze form 
	 * @param form Eze form to display
	 * @throws JavartException, if recieves an exception from emulator
	 */
	public void displayForm(ConsoleForm form) throws JavartException {
		setFormMode(false);

		EzeWindow window= getActiveWindow();
		// The form inherits the window's bidi input and orientation before the runtime form is
		// built, so its layout uses them.
		form.setBidiInput(window.getBidiInput());
		form.setOrientation(window.getOrientation());

		RtConsoleForm rtform=RtConsoleForm.newInstance(form);
		window.setForm(rtform);
		window.displayForm();
		// activeForm is updated here directly, because getActiveWindow only refreshes it from the
		// window.
		activeForm = form;
	}

	/**
	 * Cancels a current insert operation.  
	 * @throws JavartException 
	 */
	public void cancelInsert() throws JavartException {
		getEmulator().cancelInsert();
	}

	/**
	 * Blanks all fields and arrays on the current form
	 * @param app
	 * @throws JavartException 
	 */
	public void clearActiveForm(Program app) throws JavartException {
		RtConsoleForm form = getActiveRtForm();
		if (form == null) {
			JavartUtil.throwRuntimeException("EGL1194E", JavartUtil.errorMessage(app, "EGL1194E", null), app);
		}
		else {
			form.clearFields(null);
		}
	}

	/**
	 * Blanks the specified form items, which can include klones, field names, 
	 * containers or special identifiers such as ITERATION
	 * @param app the current program
	 * @param fields
	 * @throws JavartException 
	 */
	public void clearFields(Program app, Object[] fields) throws JavartException {
		getActiveRtForm().clearFields(fields);
	}

	/**
	 * Blanks the specified form items, which can include klones, field names, 
	 * containers or special identifiers such as ITERATION
	 * @param app the current program
	 * @param fields
	 * @throws JavartException 
	 */
	public void clearFieldsByName(Program app, Object[] fields) throws JavartException {
		getActiveRtForm().clearFields(fields);
	}

	/**
	 * Does nothing.
	 * @param app
	 * @param form
	 */
	public void clearForm(Program app, ConsoleForm form) {
		//nothing

	}

	/**
	 * Cancels a current delete operation.  
	 * @throws JavartException 
	 */
	public void cancelDelete() throws JavartException {
		getEmulator().cancelDelete();
	}

	/**
	 * Displays the error message
	 * @param app  
	 * @param message String to display
	 * @throws JavartException 
	 */
	public void displayError(Program app, StringValue message) throws JavartException {
		displayError(app, message.getValue());
	}

	/**
	 * Displays the error as a string
	 * @param app  
	 * @param errormsg String to display
	 * @throws JavartException 
	 */
	public void displayError(Program app, String errormsg) throws JavartException 
	{
		// This uses the emulator field directly, so an emulator must already exist.
		emulator.displayError(errormsg);
	}

	/**
	 * Displays the message in the active window
	 * @param app  
	 * @param message Info to display
	 * @throws JavartException 
	 */
	public void displayMessage(Program app, StringValue message) throws JavartException {
		displayMessage(message.getValue());
		clearCommandAttributes();
	}

	/**
	 * Displays the message in the active window
	 * @param app  
	 * @param messagekey Info to display
	 * @throws JavartException 
	 */
	public void displayMessage(Program app, String messagekey) throws JavartException {
		displayMessage(messagekey);
		clearCommandAttributes();
	}

	public void displayMessage(String messagekey) throws JavartException {
		setFormMode(false);
		getActiveWindow().displayMessage( messagekey );
	}

	/**
	 * Displays the string in Line mode
	 * @param app  
	 * @param value to display
	 * @throws JavartException 
	 */
	public void displayLine(Program app, String value) throws JavartException {
		if(isRCPMode()) {
			Utility.shutdown("EGL1281E", null);
		}
		// Switching to line mode happens before printing, so the emulator gives up the screen
		// before text goes to standard output.
		getEmulator().setLineMode();
		System.out.println(value);
	}

	/**
	 * Displays the string in Line mode
	 * @param app  
	 * @param value to display
	 * @throws JavartException 
	 */
	public void displayLineMode(Program app, String value) throws JavartException {
		displayLine(app,value);
	}

	public void displayLineMode(Program app, StringValue value) throws JavartException {
		displayLine(app,value.getValue());
	}

	/**
	 * prints a string passed to it
	 * @param app  
	 * @param line String to print
	 * @param newline should add newline character at end
	 * @throws JavartException 
	 */
	public void displayString(Program app, String line, boolean newline) throws JavartException {
		getEmulator().setLineMode();
		System.out.print(line);
		if(newline) {
			System.out.println();
		}
	}

	/**
	 * Gets the key pressed
	 * @param app  
	 * @return keytyped, the current key typed
	 * @throws JavartException 
	 */
	public int getKeyTyped(Program app) throws JavartException {
		RtKeyInput keyInput = new RtKeyInput();
		keyInput.setWindow(currentWindow());
		return keyInput.execute();
	}

	public IntValue getKey(Program app) throws JavartException 
	{
	 	IntValue target = new IntItem("getKey", -2, "I;");
	 	Assign.run(theapp, target, getKeyTyped(app));
	 	return target;
	}

	/**
	 * Gets the keycode
	 * @param app  
	 * @param keyName String, the name of the key
	 * @return the keycode for the given keyname
	 */
	public IntValue getKeyCode(Program app,String keyName) throws JavartException 
	{
	 	IntValue target = new IntItem("getKeyCode", -2, "I;");
	 	// true means turn on aliasing
	 	Assign.run(theapp, target, KeyObject.mapNameToKey(keyName, true).get4glKeycode() );
	 	return target;
	}

	public IntValue getKeyCode(Program app,StringValue keyName) throws JavartException
	{
		return getKeyCode(app,keyName.getValue());
	}

	/**
	 * Gets the statusline key name
	 * @param app  
	 * @param keyCode int, the keycode
	 * @return the key name for this keycode
	 */
	public StringValue getKeyName(Program app,int keyCode) throws JavartException
	{
		StringValue target = new StringItem("getKeyName", -2, "S;");
		target.setValue( KeyObject.mapKeyToName(keyCode) );	
		return target;
	}

	public StringValue getKeyName(Program app,IntValue keyCode) throws JavartException 
	{
	 	return getKeyName(app,keyCode.getValue());
	}

	/**
	 * Gets the the last key pressed
	 * @param app  
	 * @return keytyped, the current key typed
	 * @throws JavartException 
	 */
	public IntValue lastKeyTyped(Program app) throws JavartException 
	{
	 	IntValue target = new IntItem("lastKeyTyped", -2, "I;");
	 	Assign.run(theapp, target, getEmulator().getLastKeyTyped());
	 	return target;
	}

	/**
	 * Draws a box at a position, default color
	 * @param app  
	 * @param row int
	 * @param col int
	 * @param height int
	 * @param width int
	 * @throws JavartException 
	 */
	public void drawBox(Program app, int row, int col, int height, int width) throws JavartException {
		getEmulator().drawBox(row, col, height, width, null);

		clearCommandAttributes();
	}


	public void drawBox(Program app,IntValue row,IntValue col,IntValue height,IntValue width) throws JavartException {
		getEmulator().drawBox(row.getValue(),col.getValue(),height.getValue(),width.getValue(), null);

		clearCommandAttributes();
	}

	public void drawBox(Program app,IntValue row,IntValue col,IntValue height,IntValue width,String colorName) throws JavartException {
		getEmulator().drawBox(row.getValue(),col.getValue(),height.getValue(),width.getValue(), colorName);

		clearCommandAttributes();
	}

	/**
	 * Draws a box at a position, with color
	 * @param app  
	 * @param row int
	 * @param col int
	 * @param height int
	 * @param width int
	 * @param colorValue BoxColor
	 * @throws JavartException 
	 */
	public void drawBoxWithColor(Program app, int row, int col, int height, int width, IntValue colorValue) throws JavartException {
		getEmulator().drawBox(row, col, height, width, mapColorValueToName(colorValue.getValue()));
		clearCommandAttributes();
	}
	
	public void drawBoxWithColor(Program app, IntValue row, IntValue col, IntValue height, IntValue width, IntValue colorValue) throws JavartException {
		getEmulator().drawBox(row.getValue(), col.getValue(), height.getValue(), width.getValue(), mapColorValueToName(colorValue.getValue()));
		clearCommandAttributes();
	}

	public EzeWindow currentWindow() throws JavartException
	{
		return getActiveWindow();
	}
	
	public EzeWindow screenWindow(){
		return getScreenWindow();
	}
	
	/**
	 * Checks whether the keystroke is the interrupt or quit key. Returns -1 for interrupt, -2 for quit, and 0 for neither.
	 * @param keystroke the key to check
	 * @return -1, -2 or 0
	 * @throws JavartException 
	 */
		public int checkForSignal(KeyObject keystroke) throws JavartException
	{
		// The interrupt or quit key shuts the program down unless the matching defer flag is set.
		// Otherwise the request flag is set and -1 or -2 is returned.
		if (keystroke.equals(ConsoleOptions.getInterruptKey()))
		{
			if (!isDeferInterrupt()){
				Utility.shutdown("EGL1188E", null);
			}
			interruptRequested.setValue(true);
			return -1;
		}
		else if (keystroke.equals(ConsoleOptions.getQuitKey()))
		{
			if (!isDeferQuit()){
				Utility.shutdown("EGL1208E", null);
			}
			quitRequested.setValue(true);
			return -2;
		}
		return 0;
	}

			/**
	 * Asks the emulator if the passed in key is the defined help key (or hot key
	 * as defined in the spec) and fires it if so.
	 * @param key the key to check. 
	 * @return boolean indicating if the key was the help key.
	 * @throws JavartException 
	 */
			public boolean checkForHelpOrHotkey( KeyObject key ) throws JavartException {
				if( getEmulator().fireHelpkey( key ) ) {
					return true;
				}
				return false;
			}
			
		/**
		 * Asks the emulator if the passed in key is the defined help key 
		 * displays help if it it.
		 * @param key the key to check. 
		 * @return boolean indicating if the key was the help key.
		 * @throws JavartException 
		 */
		public boolean checkForHelp( KeyObject key ) throws JavartException {
			if( getEmulator().fireHelpkey( key ) ) {
				return true;
			}
			return false;
		}
	
	/**
	 * Returns the number of rows on the screen array
	 * @param String the name of the screen array.
	 * @return int the size of the screen array.
	 * @throws JavartException 
	 */
	public int getScreenArraySize( String name ) throws JavartException {
		// A missing form raises EGL1194E and an unknown screen array raises EGL1203E.
		RtConsoleForm form = currentForm();
		if (form == null ){
			JavartUtil.throwRuntimeException("EGL1194E", JavartUtil.errorMessage(this.theapp, "EGL1194E", null), this.theapp);
			return 0; //unreachable; just fixing the compiler
		}
		RtScreenArray array = form.getScreenArray( name );
		if( array == null ) {
			JavartUtil.throwRuntimeException("EGL1203E", JavartUtil.errorMessage(this.theapp, "EGL1203E", null), this.theapp);
			return 0; //unreachable; just fixing the compiler
		}
		return array.getNumScreenRows();
	}

	/*
	 * Variables used to manage arrays and scroll operations: rows and offsets.
	 */

		//The max
	private int maximumRows;
		//currentarrayrows can also be set by the user
	private int numRows;

	/****************** Functions related to Record Lists and Array Manipulation **************************
	/**
	 * Gets the current number of rows the active screen array has on the cursor
	 */
	public int getCurrentArrayCount()
	{
		return numRows;
	}

	/**
	 * Sets the currentarraycount to the given number
	 * @param app
	 * @param numrecords
	 */
	public void setCurrentArrayCount(Program app,int numrecords)
	{
		numRows = numrecords;
	}

	public void setCurrentArrayCount(Program app, IntValue numrecords)
	{
		numRows = numrecords.getValue();
	}

	/**
	 * Sets the currentarraycount to the given number
	 * @param numrecords
	 */
	public void setCurrentArrayCount(long numrecords)
	{
		// Counts above the int range are truncated by the cast.
		numRows = (int)numrecords;
	}

	/**
	 * Gets the max number of rows the active screen array has on the cursor
	 */
	public int getMaxArrayCount()
	{
		return maximumRows;
	}

	/**
	 * Sets the max number of rows the active screen array can have
	 */
	public void setMaxArrayCount(Program app, IntValue numrecords)
	{
		maximumRows = numrecords.getValue();
	}

	public void setMaxArrayCount(int numrecords)
	{
		maximumRows = numrecords;
	}

	/**
	 * Gets the current number of data records in the active screenarray
	 * @param app RunUnitProgram 
	 * @return an IntValue representing the number of rows of data the active array has.
	 * Calculated from the underlying program array associated with the screen array
	 */
	public IntValue currentArrayCount( Program app ) {
		IntValue target = new IntItem("currentArrayCount", -2, "I;");
		// A positive count set by the program overrides the screen array's own record count.
		if(numRows>0)
		{
			target.setValue(numRows);
		}
		else
		{
			// The last screen array is used when none is current, so the count stays valid after
			// an array statement ends.
			RtScreenArray array = getEmulator().getCurrentOrLastScreenArray();
			if(array!=null)
			{
				target.setValue( array.getRecordCount() );
			}
			else  //shouldn't happen we CURRENTARRAYLINE or CURRENTARRAYOFFSET() is not valid outside of multi-record mode
			{
				target.setValue(getEmulator().getArrayCount());
			}
		}
		return target;
	}

 	/**
	 * Gets the current number of data records in the active screenarray
	 * @return the number of rows of data the active array has.
	 * Calculated from the underlying program array associated with the screen array
	 */
	public int getArrayCount() {
		if(numRows>0)
		{
			//we are creating a new record list, lets return it.
			return numRows;
		}

		RtScreenArray array = getEmulator().getCurrentOrLastScreenArray();
		if(array!=null)
		{
			return array.getRecordCount();
		}
		return getEmulator().getArrayCount();
	}

	/**
	 * Returns the max number of rows
	 */
	public int getMaximumRows() {
		return maximumRows;
	}

	public void setMaximumRows( int maximumRows ) {
		this.maximumRows = maximumRows;
	}

	/**
	 * Returns the number of rows.
	 */
	public int getNumRows() {
		return numRows;
	}

	/**
	 * Set the the number of rows.
	 * @param numRows
	 */
	public void setNumRows( int numRows ) {
		this.numRows = numRows;
	}

	/**
	 * gets the current array data line
	 * @throws JavartException 
	 */
	public int getArrayDataLine() throws JavartException {
		return getEmulator().getArrayDataLine();
	}

	/**
	 * gets the current arraredataline
	 * @param app  
	 * @return IntValue with the arrayDataLine
	 * @throws JavartException 
	 */
	public IntValue currentArrayDataLine(Program app) throws JavartException {
		IntValue target = new IntItem("currentArrayDataLine", -2, "I;");
		target.setValue ( getEmulator().getArrayDataLine() );
		return target;
	}

	/**
	 * Returns the current screen line
	 * @throws JavartException 
	 */
	public int getArrayScreenLine() throws JavartException {
		return getEmulator().getArrayScreenLine();
	}

	/**
	 * Returns an IntValue of arrayScrenLine
	 * @param app  
	 * @return IntValue
	 * @throws JavartException 
	 */
	public IntValue currentArrayScreenLine(Program app) throws JavartException {
		IntValue target = new IntItem("currentArrayScreenLine", -2, "I;");
		Assign.run(app, target, getEmulator().getArrayScreenLine());
		return target;
	}

 	public void setArrayLine(Program app, int num) throws JavartException
	{
 		getEmulator().setCurrentArrayLine(num);
	}

	public void setArrayLine(Program app, IntValue num) throws JavartException
	{
		getEmulator().setCurrentArrayLine(num.getValue());
	}

 	public void setArrayLine(IntValue num) throws JavartException
	{
 		getEmulator().setCurrentArrayLine(num.getValue());
	}

 	public void setCurrentArrayLine(int num) throws JavartException
	{
 		getEmulator().setCurrentArrayLine(num);
	}

	/**
	 * scroll active screen array up the requested number of lines
	 * @param app program object
	 * @param lines the number of lines to scroll
	 * @throws JavartException 
	 */
	public void scrollUpLines( Program app, int lines) throws JavartException {
		scrollArrayUp(lines);
	}

	public void scrollUpLines( Program app, IntValue lines) throws JavartException {
		scrollArrayUp(lines.getValue());
	}

	public void scrollArrayUp( int lines ) throws JavartException
	{
		getEmulator().scrollArrayUp(lines);
	}

	/**
	 * Scroll up one page for the currently active screen
	 * array, or for the last screen array if it was last used after its form was
	 * closed.
	 * @param app IBM::Program app
	 * @throws JavartException 
	 */
	public void scrollUpPage( Program app ) throws JavartException {
		getEmulator().scrollArrayUpPage();
	}

	public void scrollArrayUpPage( ) throws JavartException {
		getEmulator().scrollArrayUpPage();
	}

	/**
	 * scroll active screen array down the requested number of lines
	 * @param app program object
	 * @param lines the number of lines to scroll
	 * @throws JavartException 
	 */
	public void scrollDownLines( Program app, int lines) throws JavartException {
		scrollArrayDown(lines);
	}

	public void scrollDownLines( Program app, IntValue lines) throws JavartException {
		scrollArrayDown(lines.getValue());
	}

	public void scrollArrayDown( int lines ) throws JavartException
	{
		getEmulator().scrollArrayDown(lines);
	}

	public void scrollArrayDownPage( ) throws JavartException {
		getEmulator().scrollArrayDownPage();
 	}

	/**
	 * Scroll down one page for the currently active screen
	 * array, or for the last screen array if it was last used after its form was
	 * closed.
	 * @param app IBM::Program app
	 * @throws JavartException 
	 */
	public void scrollDownPage( Program app ) throws JavartException {
		getEmulator().scrollArrayDownPage();
	}

	/**
	 * Construct an SQL query out of the text values set in the fields that participate in construct statements
	 * @param fieldList List of RtFormFields that are involved in a construct statement
	 * @return String representation of the query built out of the fields specified
	 */
	public String constructQueryFromActiveForm( List fieldList )
	{
		StringBuilder query=new StringBuilder();
		for (Iterator iter=fieldList.iterator(); iter.hasNext(); )
		{
			RtConsoleField rtFormField=(RtConsoleField)iter.next();
			String expression=rtFormField.getSqlFragment();
			if (expression!=null && expression.length()>0 )
			{
				if (query.length()>0 )
				{
					query.append(" AND ");
				}
				query.append(expression);
			}
		}
		if (query.length()==0)
		{
			// With no criteria the result " 1=1" matches every row, so the query text is never
			// empty.
			query.append(" 1=1");
		}
		return query.toString();
	}

	/******************* Utility methods ***************
	 */

	/**
	 * Locates a form that is already registered with the system or returns null if name does not result in a valid form
	 * @param name
	 * @return ConsoleForm or null
	 */
	public ConsoleForm getFormByName(String name) {
		// Forms are keyed by lower-case name, so lookups ignore case. A null name throws.
		String lowername= name.toLowerCase();
		return (ConsoleForm)registeredForms.get(lowername);
	}

	/**
	 * Registers the given form, using the formname that is embedded in the form.
	 * Closes and replaces any form by that same name that previously existed.
	 * @param form form to register
	 * @throws JavartException 
	 */
	public void registerForm(ConsoleForm form) throws JavartException {
		registerForm(form,form.getFormName());
	}

	/**
	 * Registers the given form with the given name.  This name should be used
	 * to look up the form later.  Closes and replaces any form by that same name
	 * that previously existed.
	 * @param form
	 * @param name the name to identify 
	 * @throws JavartException 
	 */
	public void registerForm(ConsoleForm form, String name) throws JavartException {

		name		 = name.toLowerCase();

		// If a form is already registered by that name, we have to get rid of it.
		if(getFormByName(name) != null) {
			// Re-registering a name closes the earlier form first. This fails with EGL1177E if
			// that form is in use.
			closeForm(name);
		}

		//Finally register our form by that same name
		registeredForms.put( name, form );
	}

	/**
	 * Closes the form with the given name, removing the old reference
	 * @param name name of the form to close
	 * @throws JavartException 
	 */
	public void closeForm(String name) throws JavartException {
		ConsoleForm form = getFormByName(name);
		if(form==null) {
			Object[] subs = { name };
			JavartUtil.throwRuntimeException("EGL1179E", JavartUtil.errorMessage(this.theapp, "EGL1179E", subs), this.theapp);
		}
		// A form that a running command is using cannot be closed.
		if(getEmulator().isFormBusy(form)) {
			Object[] subs = { name };
			JavartUtil.throwRuntimeException("EGL1177E", JavartUtil.errorMessage(this.theapp, "EGL1177E", subs), this.theapp);
		}

		//Remove any lingering references to the form - mainly for GC purposes
		removeFormReferences(form);

		// activeForm is refreshed after the window links are reset, so it no longer points at the
		// closed form.
		activeForm=getActiveForm();

		// forms are registered under their lower case name
		registeredForms.remove(name.toLowerCase());
	}

	/**
	 * Removes references on our windows to the closing form
	 * @param form form to close
	 */
	private void removeFormReferences(ConsoleForm form) {
		Iterator iter = registeredWindows.iterator();
		while(iter.hasNext())
		{
			EzeWindow wind = (EzeWindow) iter.next();
			RtConsoleForm rtform=wind.getCurrentForm();
			if(rtform!=null && rtform.getConsoleForm()==form) {
				// The form is unlinked from every registered window, open or not.
				wind.resetCurrentForm();
			}
		}
	}

	/*************************************** Menu Support *******************
	 */

	/**
	 * Retrieves the current menu, which can be null
	 * @return retrieves the current menu, which can be null
	 */
	public RtMenu getActiveRtMenu()  {
		return getEmulator().getCurrentMenu();
	}

	public void enableMenuItems( ArrayList itemnames) throws JavartException {
		RtMenu menu = getActiveRtMenu();
		// With no menu running, enabling or disabling items is silently ignored.
		if( menu == null ) {
			return;
		}
		menu.enableItems(itemnames);
	}

	public void disableMenuItems( ArrayList itemnames) throws JavartException {
		RtMenu menu = getActiveRtMenu();
		if( menu == null ) {
			return;
		}
		menu.disableItems(itemnames);
	}

	public void showAllMenuItems(Program app) throws JavartException {
	   enableMenuItem(null);
	}
	
	public void showMenuItem( MenuItemRef item ) throws JavartException {
		if (item == null) {
			JavartUtil.throwRuntimeException("EGL0106E", JavartUtil.errorMessage(this.theapp, "EGL0106E", null), this.theapp);
		} 
		else {
			enableMenuItem(item.value().getItemName());
		}
	}

	public void showMenuItemByName( Program app, String menuItemName ) throws JavartException {
		enableMenuItem(menuItemName);
	}
	
	public void showMenuItemByName( Program app, StringValue menuItemName ) throws JavartException {
		enableMenuItem(menuItemName.getValue());
	}

	public void showMenuItemByName( ) throws JavartException {
		enableMenuItem(null);
	}
	
	public void enableMenuItem( String name ) throws JavartException {
		RtMenu menu = getActiveRtMenu();
		if( menu == null ) {
			return;
		}

		// A null or empty name applies to every item in the menu.
		if( name == null || name.length() == 0 ) {
			menu.enableItems();
		}
		else {
			menu.enableItem(name, true);
		}
	}

	public void hideAllMenuItems(Program app) throws JavartException {
		disableMenuItem(null);
	}
	
	public void hideMenuItem( MenuItemRef item ) throws JavartException {
		if (item == null) {
			JavartUtil.throwRuntimeException("EGL0106E", JavartUtil.errorMessage(this.theapp, "EGL0106E", null), this.theapp);
		} 
		else {
			disableMenuItem(item.value().getItemName());
		}
	}

	public void hideMenuItemByName( Program app, String menuItemName ) throws JavartException {
		disableMenuItem(menuItemName);
	}
	
	public void hideMenuItemByName( Program app, StringValue menuItemName ) throws JavartException {
		disableMenuItem(menuItemName.getValue());
	}

	public void hideMenuItemByName( ) throws JavartException {
		disableMenuItem(null);
	}
	
	public void disableMenuItem( String name ) throws JavartException {
		RtMenu menu = getActiveRtMenu();
		if( menu == null ) {
			return;
		}

		if( name == null || name.length() == 0 ) {
			menu.disableItems();
		}
		else {
			menu.enableItem(name, false);
		}
	}

	/**
	 * @param item MenuItem
	 * @throws JavartException
	 */
	public void gotoMenuItem( MenuItemRef item ) throws JavartException {
		if (item == null) {
			JavartUtil.throwRuntimeException("EGL0106E", JavartUtil.errorMessage(this.theapp, "EGL0106E", null), this.theapp);
		} 
		else {
			selectMenuItem(item.value().getItemName());
		}
	}

	public void gotoMenuItemByName( StringValue menuItemName ) throws JavartException {
		selectMenuItem(menuItemName.getValue());
	}

	public void selectMenuItem( String name ) throws JavartException {
		RtMenu menu = getActiveRtMenu();
		if( menu == null ) {
			return;
		}

		menu.selectItem( name );
	}
	/**
	 * @param app Program object of running program
	 * @throws JavartException 
	 */
	public OpenuiCommand openui( Program app, EzeMenu menu, OpenuiOptions opts ) throws JavartException {
		if( menu == null ) {
			Utility.shutdown( "EGL0106E", null );
		}
		// The command attributes are copied into the options before they are cleared, so the menu
		// keeps them for its whole run.
		opts.attrs = new PresentationAttributes(currentDisplayAttrs);
		clearCommandAttributes();
		OpenuiCommand rtmenu =RtMenu.newInstance( getEmulator(), menu, opts );
		rtmenu.startRunning();
		return rtmenu;
	}
	
	public OpenuiCommand openui(Program app, MenuRef menu, OpenuiOptions opts) throws JavartException {
		return openui(app, menu.value(), opts);
	}
	
	/**
	 * Collects the given form items into a temporary dictionary and opens it.
	 * @param app Program
	 * @param formfields ArrayList
	 * @param opts OpenuiOptions
	 * @param bindings ArrayList
	 * @return OpenuiCommand
	 * @throws JavartException
	 */
	  
	public OpenuiCommand openui(Program app, ArrayList formfields, OpenuiOptions opts, ArrayList bindings) throws JavartException
	{
		Object obj;
		DictionaryRef dsr;
		Dictionary screenRecord;

		ReferenceArray array2;

		// The items are gathered into a throwaway dictionary keyed by field or widget name, and
		// then handled like a screen record by the dictionary overload.
		dsr=new DictionaryRef("tempDictionary", new Dictionary("tempDictionary",false,1));
		for(int index=0; index<formfields.size(); index++)
		{
			obj=formfields.get(index);
			if (obj instanceof ConsoleFieldRef)
			{
				dsr.value().lookup(
						((ConsoleFieldRef)obj).value().getFieldName(), getApp()).update(obj);
			}
			else if (obj instanceof EzeConsoleField)
			{
				dsr.value().lookup(
						((EzeConsoleField)obj).getFieldName(), getApp()).update(obj);
			}
			else if (obj instanceof ArrayDictionaryRef)
			{
				dsr.value().lookup(((ArrayDictionaryRef)obj).value().name(), getApp()).update(obj);
			}
			else if (obj instanceof ArrayDictionary)
			{
				dsr.value().lookup(((ArrayDictionary)obj).name(),getApp()).update(obj);
			}
			else if(obj instanceof DictionaryRef)
			{
				// For a dictionary reference, the dictionary itself is stored, not the reference.
				dsr.value().lookup(((DictionaryRef)obj).value().name(), getApp()).update(((DictionaryRef)obj).value());
			}
			else if(obj instanceof Dictionary)
			{
				dsr.value().lookup(((Dictionary)obj).name(),getApp()).update(obj);
			}
			else if(obj instanceof ConsoleWidgetRef){
				EzeConsoleWidget widget = (EzeConsoleWidget) ((ConsoleWidgetRef)obj).valueObject();
				dsr.value().lookup(widget.getName(), getApp()).update(obj);
			}
			else if(obj instanceof EzeConsoleWidget){
				dsr.value().lookup(((EzeConsoleWidget)obj).getName(),getApp()).update(obj);
			}
			else if (obj instanceof ConsoleForm)
			{
				// A whole form contributes every field and widget in its default screen record.
				// Other entries in that record are skipped.
				screenRecord = ((ConsoleForm)obj).getDefaultScreenRecord().value();
				array2 = screenRecord.getValues(theapp).checkedValue(app);

				for(int i=0; i< array2.size(); i++)
				{
					Object formobj = ((AnyRef)array2.get(i)).value();
					String formobjname = null;
					if(formobj instanceof EzeConsoleField)
					{
						formobjname = ((EzeConsoleField)formobj).getFieldName();
					}
					else if(formobj instanceof EzeConsoleWidget)
					{
						formobjname = ((EzeConsoleWidget)formobj).getName();
					}
					if(formobjname != null) dsr.value().lookup(formobjname, getApp()).update(formobj);
					
				}
			}
			else if( opts.isConstruct() && ( obj instanceof ReferenceArray || obj instanceof ReferenceArrayRef ) )	
			{
				if( obj instanceof ReferenceArrayRef )
				{
					obj = ((ReferenceArrayRef)obj).value();
				}
				obj = Subscript.run( getApp(), (ReferenceArray)obj, 1);
				dsr.value().lookup(((ConsoleFieldRef)obj).value().getFieldName(), getApp()).update(obj);
			}
			else
			{
				Utility.shutdown("EGL1227E",null);
			}
		}
		return openui( app, dsr, opts, bindings );
	}
	
	public OpenuiCommand openui(Program app, EzePrompt prompt, OpenuiOptions opts, List bindings) throws JavartException
	{
		if (prompt==null)
		{
			Utility.shutdown("EGL0106E", null);
			return null;
		}

		 // A prompt binds to exactly one variable. Any other count shuts the program down with
		 // EGL1228E.
		 if (bindings !=null && bindings.size()==1)
		 {
			prompt.setResponseVariable((Value)bindings.get(0));  // will throw a cast exception if not a Value
			return openui(app, prompt, opts);
		 }
		 else
		 {
			 Utility.shutdown("EGL1228E", null);
			 return null;
		 }
	}

	
	public OpenuiCommand openui(Program app, PromptRef prompt, OpenuiOptions opts, List bindings) throws JavartException
	{
		return openui(app, prompt.value(), opts, bindings);
	}
	
	/**
	 * @param app  
	 * @param prompt EzePrompt
	 * @param opts OpenuiOptions
	 * @throws JavartException 
	 * 
	 */
	public OpenuiCommand openui(Program app,EzePrompt prompt, OpenuiOptions opts) throws JavartException
	{
		if (prompt==null){
		 Utility.shutdown("EGL0106E", null);
		}
		// A full redraw is forced before the prompt starts.
		setFormMode(true);
		OpenuiCommand rtprompt =RtPrompt.newInstance( getEmulator(), prompt, opts );
		rtprompt.setWindow(currentWindow());
		
		opts.attrs = new PresentationAttributes(currentDisplayAttrs);
		clearCommandAttributes();
		rtprompt.startRunning();
		return rtprompt;
	}

	public OpenuiCommand openui(Program app, PromptRef prompt, OpenuiOptions opts) throws JavartException {
		return openui(app, prompt.value(), opts);
	}
	
	private boolean containsWidgets(ReferenceArray formitems)
	{
		for (int ii=0; ii<formitems.size(); ii++)
		{
			Object obj = formitems.get(ii);
			// References are unwrapped to any depth before the widget test.
			while (obj instanceof Reference ) {
				obj=((Reference)obj).valueObject();
			}
			if (obj instanceof EzeConsoleWidget) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * @param app A reference to the calling program
	 * @param screenrec A dictionary of the items used to identify fields in the current form
	 * @param opts OpenUI Options block
	 * @param bindings An ArrayList of variables to be used in the OpenUI statements.
	 * bindings must be the same size as formitems arraylist. Any single elements should follow the corresponding field name in the order by which they were specified in the statement.
	 * @return An OpenUICommand handle for use by the calling program
	 * @throws JavartException 
	 */
	public OpenuiCommand openui(Program app, DictionaryRef screenrec, OpenuiOptions opts, List bindings) throws JavartException {
		//Get the currently active form from the window
		
			ReferenceArray formitems;
			
			RtConsoleForm form = getActiveRtForm();
			if (form ==null) {
				Utility.shutdown("EGL1194E", null);
				return null; //superfluous
			}

			if (bindings==null) 
			{
				bindings=new ArrayList();
			}

			formitems = screenrec.value().getValues(theapp).checkedValue(app);
		// A screen record holding just one dictionary is unwrapped, so its values become the form
		// items.
		if( formitems.size()==1 && 
				formitems.get(0) instanceof AnyRef &&
				((AnyRef)formitems.get(0)).value() instanceof Dictionary ) {

		//run with the dictionary's values
		//if the incoming dictionary is an array dictionary, the validation in getValues
		//will complain
		Dictionary fieldnamesdict=(Dictionary)((AnyRef)formitems.get(0)).value();
		formitems=fieldnamesdict.getValues(theapp).checkedValue(app);
		}
		else
		{
			if( formitems.size()==1 && 
					formitems.get(0) instanceof AnyRef &&
					((AnyRef)formitems.get(0)).value() instanceof DictionaryRef ) {

		//run with the dictionary's values
		//if the incoming dictionary is an array dictionary, the validation in getValues
		//will complain
		Dictionary fieldnamesdict=((DictionaryRef)((AnyRef)formitems.get(0)).value()).value();
		formitems=fieldnamesdict.getValues(theapp).checkedValue(app);
			}
		}
		DynamicArray boundarray=null;

		/*
		 * This section will determine if they set in a message array as the program data
		 *
		 */
		if (bindings.size()==1 && 
			bindings.get(0) instanceof DynamicArray &&
			!containsWidgets(formitems)
			) 
		{
			boundarray=(DynamicArray)bindings.get(0);
		}
		
		
		if (boundarray!=null) {
			Object obj = formitems.get(0);
			boolean ok = true;
			// With a program array, several items or a single field go through the screen-array
			// path with the same record. An array dictionary or dictionary reference is handled by
			// its own overload.
			if (formitems.size()>1) {
				return openui( app, screenrec, opts, boundarray );
			}
			else if ( formitems.size()==1 ) {
				if ( obj instanceof AnyRef && ((AnyRef)obj).value() instanceof ArrayDictionary ) {
					ArrayDictionary ad = (ArrayDictionary) ( (AnyRef)obj ).value();
					return openui( app, ad, opts, boundarray );
				}
				else if ( obj instanceof AnyRef && ((AnyRef)obj).value() instanceof ArrayDictionaryRef ) {
					ArrayDictionary ad = ( (ArrayDictionaryRef)((AnyRef)obj).value() ).value();
					return openui( app, ad, opts, boundarray );
				}
				else if ( obj instanceof DictionaryRef ) {
					return openui( app, (DictionaryRef)obj, opts, boundarray );
				}
				else if( obj instanceof EzeConsoleField ) {
				    return openui( app, screenrec, opts, boundarray );
				}
				else {
					ok = false;
				}
			}
			else {
				ok = false;
			}
			if ( !ok ) {
				// EGL1176E is raised for a single item of any other kind, or for an empty item
				// list.
				Utility.shutdown( "EGL1176E", null );
			}
			return null;
		}

		ArrayList tempList=new ArrayList();
		for(Iterator iter=bindings.iterator(); iter.hasNext();  ) {
			// Records are flattened into their members, depth first, so there is one binding per
			// leaf field.
			flattenRecord(iter.next(), tempList);
		}
		bindings=tempList;
		
		/*
		 * This section will expand a fieldname if it is one of our dictionaries into the
		 * names of the fields
		 */
		ArrayList fieldnames2=new ArrayList();
		for(int ii=0; ii < formitems.size(); ii++ ) {
			flattenFieldNames(formitems.get(ii), fieldnames2);
		}

		// allow objects that are not type values - for reporting use, but set the 
		//   opts.bindingByName variable = false
		for (Iterator iter=bindings.iterator(); iter.hasNext(); ) {
			Object binding =iter.next();
			if (!(binding instanceof Value) ) {
				// A single binding that is not a Value turns off binding by name for the whole
				// statement.
				opts.setIsBindingByName(false);
			}
		}

		// display only exception
		if (opts.isDisplayOnly()) {
			// A display-only statement never copies initial values into the variables.
			opts.setIsSetInitial(false);
		}

		// construct exception
		if (opts.isConstruct()) {
			opts.setIsBindingByName(false);
		}

		List fields;
		List variables;
		if (opts.isBindingByName() ) {
			 //user specified byname, so leave room for everything
			 fields=new ArrayList(bindings.size()); 
			 variables=new ArrayList(bindings.size());
			for (int ii=0; ii<bindings.size(); ii++ ) {
			  fields.add(null);
			  variables.add(null);
			}
		}
		else {
			 fields=new ArrayList();
			 variables=new ArrayList();
		}  

		if (opts.isConstruct()) {
			// set up special array lists. point variables array at actual bindings
			// we can assume bindings contains all vars so just leave it alone
			// forget byname if this was specified
			variables = bindings;
			opts.setIsBindingByName(false);
		}

		int varnum = 0 ;
		int fldnum = 0;
		for (fldnum = 0; fldnum < fieldnames2.size(); fldnum ++) {
		  Object obj = fieldnames2.get( fldnum );
		  RtConsoleField field = null;
		  RtConsoleWidget widget = null;
		  Object variable = null;
		  String fieldname = null;

		  if (obj instanceof ConsoleFieldRef)
		  {
			  fieldname = ((ConsoleFieldRef)obj).value().getFieldName();
			  field=form.getField(((ConsoleFieldRef)obj).value());
		  } 
		  else if (obj instanceof EzeConsoleField) {
			  fieldname = ((EzeConsoleField)obj).getFieldName();
			  field=form.getField((EzeConsoleField)obj);
		  }
		  else if( obj instanceof AnyRef ) {
			  Object refobj = ((AnyRef)obj).value();
			  if( refobj instanceof ConsoleFieldRef ) {
			  	fieldname = ((ConsoleFieldRef)refobj).value().getFieldName();
			  	field=form.getField(((ConsoleFieldRef)refobj).value());
			  }
			  else if(refobj instanceof EzeConsoleField ) {
			  	fieldname = ((EzeConsoleField)refobj).getFieldName();
			  	field=form.getField((EzeConsoleField)refobj);
			  }
			  else if (refobj instanceof EzeConsoleWidget) {
			  	fieldname = ((EzeConsoleWidget)refobj).getName();
			  	widget=form.getWidget((EzeConsoleWidget)refobj);
			  	// A widget without a binding is added as a field with no variable and takes no
			  	// binding slot.
			  	if (!((EzeConsoleWidget)refobj).hasBinding()) {
			  		fields.add(widget);
			  		continue;
			  	}
			  }
			  else if (refobj instanceof ConsoleWidgetRef) {
				  EzeConsoleWidget ezewidget = (EzeConsoleWidget)((ConsoleWidgetRef)refobj).valueObject();
				  fieldname = ezewidget.getName();
				  widget = form.getWidget(ezewidget);
				  if (!ezewidget.hasBinding()) {
					fields.add(widget);
				  	continue;
				  }
			  }
			  else
			  {
				  Utility.shutdown("EGL1227E",null);
			  }
		  }
		  else
		  {
			  Utility.shutdown("EGL1227E",null);
		  }
	
		  // Every item must resolve to a field or widget on the active form, or EGL1171E is
		  // raised.
		  if (field==null && widget == null)
		  {
			  Utility.shutdown("EGL1171E", new Object[]{ fieldname });
			  return null;
		  }

		  // for case of opts.bindingByName=true, ensure ArrayList is set
		  if (opts.isBindingByName() ) {
			  variable=Utility.findBindingByName(bindings, fieldname);
			  if ( variable==null ) {
				  // In by-name mode, a field without a matching variable is skipped.
				  continue; // if argument not found, its just a value that doesn't have a bind arg
			  }
		  } else if (!opts.isConstruct()) { // all other cases except construct
		// 	  default action is to grab the vars off the array
		// 	  but if fewer vars than fieldnames then it must be an error
			if (bindings.size()>0) {
				// In positional mode variables are consumed in order. More fields than bindings
				// raises EGL1176E.
				if ( varnum < bindings.size() ) {
					variable = bindings.get(varnum);
					varnum++;
			  	}
				else {
					Utility.shutdown("EGL1176E", null);
				}
			}
		//	if no bindings then use the bound item off the field
		//  if value not bound show error
			else if (field!=null) {
				// With no bindings at all, each field falls back to its bound item, and EGL1229E
				// is raised if it has none.
				variable=field.getConsoleField().getBoundItem();
				if ( variable ==null) {
					Utility.shutdown("EGL1229E", new Object[]{ field.getName() } );
				}
			}
		  }

		  if (opts.isBindingByName()) {
			  // set element directly only if isBindingByName=true
			  // since index already set in general logic
			  if (variable != null) {
				  // The slot is the position of the variable in the bindings, not of the field in
				  // the form items.
				  int bindidx = bindings.indexOf(variable);
				  fields.set(bindidx, field!=null ? field : widget);
				  variables.set(bindidx, variable);
			  }
		  }
		  else {
			  fields.add(field!=null ? field : widget);
			  if ( variable != null ) {
			  	variables.add(variable);
			  }
		  }
		}

		// finally for case of opts.bindingByName = true and no binding passed,
		// ensure that empty elements are pulled out or else prompt will get confused
		if ( opts.isBindingByName() ) {
			// Unfilled by-name slots are removed from the end backwards, so earlier indexes stay
			// valid and the two lists stay aligned.
			for (int ii=fields.size()-1; ii>=0; ii-- ) {
				if ( fields.get(ii)==null ) {
					fields.remove(ii);
					if ( variables.size() > ii ) variables.remove(ii);
				}
			}
		}

		if (fields.size()!=0 && !opts.isConstruct()) {
			int fld = fields.size();
			int var = variables.size();
		}

		setFormMode(false);
		// The command attributes are copied into the options before being cleared, so they last
		// for the whole read.
		opts.attrs = new PresentationAttributes(currentDisplayAttrs);
		clearCommandAttributes();
		OpenuiCommand cmd = form.read( variables, fields, opts );
		cmd.startRunning();
		return cmd;
		
	}

	private void flattenRecord(Object item, List items) {
		 // Containers are expanded recursively, so nested records yield their leaf members in
		 // order.
		 if(item instanceof Container) {
				  Container record = (Container)item;
				  for( Iterator iter=record.contents(); iter.hasNext(); ) {
					  flattenRecord(iter.next(), items);
				  }
				  return;
			  }
		 	  items.add(item);
	}
	
	private void flattenFieldNames(Object item, List items) throws JavartException {
		if (item instanceof DictionaryRef) 
		  {
			DictionaryRef dict = (DictionaryRef)item;
			DynamicArray values = dict.value().getValues(theapp).checkedValue(theapp);
			for (int ii=0; ii<values.size(); ii++ ) {
				items.add(values.get(ii));
			}
			return;
		  } 
		if (item instanceof DynamicArray || (item instanceof AnyRef && ((AnyRef) item).value() instanceof DynamicArray) )
		{
			DynamicArray da = null;
				if (item instanceof DynamicArray) da = (DynamicArray) item;
				else da = (DynamicArray) ((AnyRef)item).value(); 
			// Only the first element of an array item is kept. The names come from one row of the
			// array.
			if (da.get(0) != null) 
			{
				if(da.get(0) instanceof EzeConsoleField) items.add(da.get(0));
				else if (da.get(0) instanceof ConsoleFieldRef) items.add(((ConsoleFieldRef)da.get(0)).value());
			}
			
		}
	    else
	    {
		  	items.add(item);	    
	    }
		
	}
	
	public OpenuiCommand displayArray(String name,
							   DynamicArray recordArray,
							   List screenArrayFields,
							   OpenuiOptions opts ) throws JavartException {

		setFormMode(false);
		if( getActiveRtForm() == null ) {
			JavartUtil.throwRuntimeException("EGL1194E", JavartUtil.errorMessage(this.theapp, "EGL1194E", null), this.theapp);
		}else{
		//Create a new screenarray and display it
			RtScreenArray sarray=RtScreenArray.newInstance( getActiveRtForm(), name, screenArrayFields, recordArray, opts );
			OpenuiCommand cmd=sarray.display(opts);
			return cmd;
		} 
		return null;  //need this to make the compiler happy
	}

		public OpenuiCommand readArray(String name,
							   DynamicArray recordArray,
							   List screenArrayFields,
							   OpenuiOptions opts ) throws JavartException {

		setFormMode(false);
		RtConsoleForm rtform=getActiveRtForm();
		if(rtform == null) {
			JavartUtil.throwRuntimeException("EGL1194E", JavartUtil.errorMessage(this.theapp, "EGL1194E", null), this.theapp);
		}else{
		//Create a new screenarray and read or display it
			RtScreenArray sarray=RtScreenArray.newInstance( rtform, name, screenArrayFields, recordArray, opts );
			OpenuiCommand cmd=null;
			if( sarray.hasEditableFields() ) {
				cmd=sarray.read(opts);
			}
			else { 
				cmd=sarray.display(opts);
			}
			return cmd;
		}
		return null; //making compiler happy
	}

	public OpenuiCommand openui(Program app, ArrayDictionary screenarray, OpenuiOptions opts, DynamicArray progarray ) throws JavartException {
		setFormMode(false);
		RtConsoleForm rtform=getActiveRtForm();
		if(rtform == null) {
			Utility.shutdown("EGL1194E", null );
		}
		// The field names come from the first element of the array dictionary. The loop then
		// runs over those names.
		DictionaryRef df = screenarray.getElement(app,1);
		String[] fieldnames = df.value().getKeyArray();
		DictionaryRef sadict = new DictionaryRef( screenarray.name(), new Dictionary("", false, 1 ) ) ; 
		for( int ii = 0; ii < fieldnames.length; ii++ ) {
			sadict.value().lookup( fieldnames[ii], app ).update( screenarray.lookup( fieldnames[ii] ) );
		}
		return openui( app, sadict, opts, progarray );
	}
	
	/**
	 * openui for a screen array given as a dictionary of form arrays or form fields,
	 * bound to the given program array
	 * 
	 * @param app
	 * @param screenarray
	 * @param opts
	 * @param progarray
	 * @return
	 * @throws JavartException
	 */
	  
	public OpenuiCommand openui(Program app, DictionaryRef screenarray, OpenuiOptions opts, DynamicArray progarray) throws JavartException
	{
			int numscreenrows;

			boolean formmode, arraymode;
			List columnFields;

			setFormMode(false);
			RtConsoleForm rtform = getActiveRtForm();
			if (rtform == null) Utility.shutdown("EGL1194E", null);
			else {
				ConsoleForm form = rtform.getConsoleForm();
				Storage storage;
				DynamicArray arraynames = screenarray.value().getValues(theapp).checkedValue(theapp);// arrayvalueNames
				
				columnFields = new ArrayList();				
				numscreenrows = 0;

				formmode = false;
				arraymode = false;
				 /* spin through the column/array names and get the arrays
				  * for those we will have an extract array
				  * in this added some code to allow specifying form field or 
				  * form array as part of the arguments (in addition to the
				  * program array
				  */
				 for (int ii = 0; ii < arraynames.size(); ii++)
				 {
				 	Object obj = arraynames.get(ii);
				 	DynamicArray array;
				 	
				 	array = null;
				 	if (obj instanceof AnyRef)
				 	{
				 		AnyRef anyRef = (AnyRef) obj;
				 		ReferenceArray refArray;
						// An AnyRef either holds the form array directly or through one more
						// AnyRef. The form's storage of the same name is then used when it exists.
						if (anyRef.checkedValue(theapp) instanceof ReferenceArray)
						{
				 			refArray = (ReferenceArray) anyRef.value();
				 		}
						else
						{
							AnyRef innerRef = (AnyRef) ((AnyRef) obj).checkedValue(theapp);
					 		refArray = (ReferenceArray)innerRef.value();
				 		}
						
				 		storage = form.get(refArray.name());
				 		if (storage!=null) obj = storage;
				 	}
				 	
				 	if (obj instanceof DynamicArray)
				 	{	
				 		array = (DynamicArray) obj;
				 		arraymode = true;
				 	}
				 	else 	if (obj instanceof Reference)
				 	{
				 		while (obj instanceof Reference) obj = ((Reference) obj).valueObject();
				 		
				 		if (obj instanceof DynamicArray == false)
				 		Utility.shutdown("EGL1218E",new Object[] { screenarray.name() });
					 	array = (DynamicArray) obj;
					 	arraymode = true;
				 	} 
				 	else if( obj instanceof EzeConsoleField )
				 	{
				 		formmode = true;
				 		columnFields.add(obj);
				 	}
					else Utility.shutdown("EGL1226E",null);

					if (array != null)
					{
						int fielddim = array.size();
						// Every screen array column must have the same number of rows as the
						// first, or EGL1152E is raised.
						if (numscreenrows == 0)
						{
							numscreenrows = fielddim;
						} 
						else if (fielddim != numscreenrows)
						{
							Utility.shutdown("EGL1152E", new Object[] { array.name() });
						}
						columnFields.add(array);	
					}
				 }
				
				// The columns must be all arrays or all fields. A mix, or none at all, raises
				// EGL1218E.
				if (formmode == arraymode)
				 {
				 	Utility.shutdown("EGL1218E", new Object[] { screenarray.name() });
				 } 

					opts.attrs = new PresentationAttributes(currentDisplayAttrs);
					clearCommandAttributes();
					OpenuiCommand cmd = null;
					// Display-only shows the array. Otherwise readArray reads it, falling back to
					// display when no field is editable.
					if(opts.isDisplayOnly()) cmd = displayArray(screenarray.name(), progarray, columnFields, opts);
					else cmd = readArray(screenarray.name(), progarray, columnFields, opts);

					cmd.startRunning();

					return cmd;
			}
			return null; //making compiler happy
	}
	
	
	

	/*********Command Related Functions and Variables***************** */
	//Variables used to hold the current presentation attributes
	public PresentationAttributes currentDisplayAttrs;
	public PresentationAttributes currentRowAttrs;

	//Default implementations for the window
	public PresentationAttributes defaultDisplayAttributes;
	public PresentationAttributes defaultInputAttributes;

	/**
	 * Methods to get and set the current command presentation attributes
	 */
	public PresentationAttributes getCommandAttributes() {
		return currentDisplayAttrs;
	}

	/**
	 * Sets the current display attributes
	 */
	public void setCommandAttributes(PresentationAttributes attr) {
		currentDisplayAttrs = attr;
	}

	/**
	 * Sets the commandattributes to the given string
	 * @param attrs
	 */
	public void setCommandAttributes(String attrs) {
		currentDisplayAttrs = new PresentationAttributes(attrs);
	}

	/**
	 * Clear the commandattributes
	 */
	public void clearCommandAttributes() {
		// The attribute object is emptied in place, so anyone still holding it sees it cleared
		// too.
		currentDisplayAttrs.clear();
	}

	/**
	 * sets a rowattribute if exists in a displayarray statement
	 * @param attr
	 */
	public void setCurrentRowAttributes(PresentationAttributes attr) {
		currentRowAttrs = attr;
	}

	/**
	 * sets the currentrowattributes to the given string
	 * @param attrs
	 */
	public void setCurrentRowAttributes(String attrs) {
		currentRowAttrs = new PresentationAttributes(attrs);
	}

	/**
	 * this will return the display attributes for the whole console
	 */
	public PresentationAttributes getDisplayAttributes() {
		return defaultDisplayAttributes;
	}

	/**
	 * Sets the display attributes for the whole console
	 */
	public void setDisplayAttributes(PresentationAttributes attr) throws JavartException {
		defaultDisplayAttributes=attr;
		// 7 is the display-attribute code of updateWindowAttribute, which merges the new defaults
		// into every open window.
		updateWindowAttribute(getApp(), 7);
	}
	
	/**
	 * Sets the display attributes for the whole console
	 */
	public void setDisplayAttributes(String attrs) throws JavartException {
		setDisplayAttributes(new PresentationAttributes(attrs));
	}

	/**
	 * this will return the input attributes for the whole console
	 */
	public PresentationAttributes getInputAttributes() {
		return defaultInputAttributes;
	}

	/**
	 * Sets the input attributes for the whole console
	 */
	public void setInputAttributes(PresentationAttributes attr) throws JavartException {
		defaultInputAttributes=attr;
		// 8 is the input-attribute code of updateWindowAttribute.
		updateWindowAttribute(getApp(), 8);
	}

	/**
	 * Sets the input attributes for the whole console
	 */
	public void setInputAttributes(String attrs) throws JavartException {
		setInputAttributes(new PresentationAttributes(attrs));
	}

	/**
	 * get command attribute override
	 */
	public PresentationAttributes getAttributeOverride () {
		return attributeoverride;
	}
	
	/**
	 * set command attribute override
	 */
	public void setAttributeOverride ( PresentationAttributes attr ) {
		attributeoverride = attr;
	}

	/**
	 * Configuration/Option Variables
	 */

	public BooleanValue interruptRequested;
	public BooleanValue quitRequested;
	public BooleanValue deferInterrupt;
	public BooleanValue deferQuit;
	public BooleanValue sqlInterrupt;
	public BooleanValue cursorWrap;
	public BooleanValue errorWindowVisible;

	public IntValue commentLine;
	public IntValue formLine;
	public IntValue messageLine;
	public IntValue promptLine;
	public IntValue menuLine;
	public IntValue errorLine;
	public StringValue messageResource;

	public BooleanValue definedFieldOrder;

	public StringValue key_005faccept;
	public StringValue key_005finsertLine;
	public StringValue key_005fdeleteLine;
	public StringValue key_005fpageDown;
	public StringValue key_005fpageUp;
	public StringValue key_005fhelp;
	public StringValue key_005finterrupt;
	public StringValue key_005fquit;
	public StringValue key_005fedit;

	//common way to ask for the active form
	public RtConsoleForm currentForm() throws JavartException
	{
		return getActiveRtForm();
	}
	
	public void setErrorShown( boolean yesno ) {
		errorShown = yesno;
		// The internal flag and the user-visible errorWindowVisible option always change together.
		errorWindowVisible.setValue( yesno );
	}
	
	public boolean isErrorShown() {
		return errorShown;
	}

	/*
	 * Write the current presentation attributes and reset for the next set.
	 */
	public PresentationAttributes getCurrentRowAttributes() {
		// Row attributes are used once. The caller gets a copy, and the stored value is reset for
		// the next row.
		PresentationAttributes ret = null;
		if(currentRowAttrs==null)
		{
			ret = new PresentationAttributes();
		}
		else
		{
			ret = new PresentationAttributes(currentRowAttrs);
		}
		currentRowAttrs=new PresentationAttributes();
		return ret;
	}

	public String lookupString(String key) throws JavartException {
		return Utility.lookupString(key);
	}
	
	/**
	 * Returns the display length of the passed in string, ignoring any trailing spaces
	 * @param str The string for which to calculate display length.
	 * @return the consolidated length of the string, once formatted and laid out
	 */
	public int getStringDisplayLength(String str) throws JavartException{
		return getStringDisplayLength(str, true);
	}

	/**
	 * Returns the display length of the passed in string
	 * @param str The string for which to calculate display length.
	 * @param ignoreTrailingSpaces boolean indicating whether trailing spaces should be ignored when calculating length
	 * @return the consolidated length of the string, once formatted and laid out
	 */
	public int getStringDisplayLength(String str, boolean ignoreTrailingSpaces) throws JavartException{
		if ( str == null || str.length() < 1 ) {
			// Empty or null text still takes one cell.
			return 1;
		}
		int length = getEmulator().getCols();
		int llen[] = new int[1];
		llen[0] = length;
		Point lcoord[] = new Point[1];
		// The layout is done against one line as wide as the emulator, starting at row 1, column
		// 1. Multibyte text is assumed, so wide characters count their full cell width.
		lcoord[0] = new Point( 1, 1 ); // default coord is first row/col
		TextAttributes tattr = new TextAttributes();
		tattr.setIsMultibyte( true );
		tattr.setIsMultibyteKnown( true );
		GenericTextLayout layout = new GenericTextLayout( getApp(), str, llen, lcoord, tattr, 2 );
		List runs = layout.getVisualRuns();
		TextRun run = (TextRun) runs.get( 0 );
		Point end;
		int row = run.row;
		int index = runs.size()-1;
		// walk back from the last run to the last run on the first row (skipping blank runs if requested)
		do {
			run = (TextRun) runs.get( index );
		} while ( --index >= 0 && ( run.row != row || ( ignoreTrailingSpaces && run.getVisualText().trim().length() == 0 ) ) );
		end = new Point( run.col+run.numcells-1, row );
		length = llen[0] = end.x;
		// A result under 1 is raised to 1, matching the empty-string case.
		if ( length < 1 ) {
			length = 1;
		}
		return length;
	}

	public static ConsoleLib_Lib getConsoleLib() throws JavartException {
		if (theConsoleLib == null) {
			// Using the library before it has been constructed shuts the program down with
			// EGL1160E.
			Utility.shutdown("EGL1160E", null);
		}
		return theConsoleLib;
	}

	public void shutdown(String msg) throws JavartException {
		Utility.shutdown(msg, null);
	}

	public void shutdown(String msgkey, Object subs[]) throws JavartException {
		Utility.shutdown(msgkey, subs);
	}

	
	/**
	 * Convert the integer colour representation to a string for display purposes
	 * @param color
	 * @return
	 */
	public String mapColorValueToName ( int color ) {
		// Codes 1 to 8 map to the eight box colours. Any other code gives null, which drawBox
		// treats as the default colour.
		switch ( color ) {
		case 1:
			return "BLACK";
		case 2:
			return "BLUE";
		case 3:
			return "GREEN";
		case 4:
			return "MAGENTA";
		case 5:
			return "RED";
		case 6:
			return "CYAN";
		case 7:
			return "YELLOW";
		case 8:
			return "WHITE";
		default:
			return null;
		}
	}
	
	public EzeWindow[] getWindows() {
		EzeWindow[] windows = new EzeWindow[windowstack.size()];
		windowstack.toArray( windows );
		return windows;
	}
	
	/*
	 * Looks dynamically for the console form class that corresponds to the name passed in.
	 * Then creates the ConsoleForm for that class and its ConsoleForm_Ref.
	 * Assumes the class name is the same as the form.  Form names in Eze are unqualified simple forms, so mangling
	 * should not be a big problem.
	 */
	public void registerConsoleForm( Program app, StringValue consoleForm, StringValue consoleFormName ) throws JavartException
	{
		registerConsoleForm(app, consoleForm.getValue(), consoleFormName.getValue());
	}
	
	public void registerConsoleForm( Program app, String consoleForm, String consoleFormName ) throws JavartException
	{
		//This is the name of the form we're going to try and resolve
		if(consoleForm.length()==0)
		{
			Object[] args = {"''"};
			JavartUtil.throwRuntimeException("EGL1174E", JavartUtil.errorMessage(app, "EGL1174E", args), app);
		}

		
		StringBuilder mangledName = new StringBuilder();
		// For example, a program in package p asking for "f" builds "p.f" after aliasing, while
		// "/a/b.frm" gives "a.b".
		String[] translatedPkgName = transformUnixPathToEGLJavaPkg(app, consoleForm);
		for ( int i = 0; i < translatedPkgName.length; i++ ) {
			if ( i > 0 ) {
				mangledName.append( "." );
			}
			mangledName.append( translatedPkgName[i] );
		}
		
		try 
		{	
			/* Try the plain name, then the name with "Form" appended, then drop the
			 * leading package segment and repeat.
			 */
			Class consoleFormClass = null;
			String classToSearchFor = mangledName.toString();

			boolean toggle = false;
			// Search order: the name, the name plus "Form", then the same two with the leading
			// segment dropped. For example, "a.b.c" tries a.b.c, a.b.cForm, b.c, b.cForm, c,
			// cForm, then fails with EGL1174E.
			while ( consoleFormClass == null ) {
				try {
					consoleFormClass = Class.forName( classToSearchFor + ( toggle ? "Form" : "" ) );
					// A class that is found but is not a ConsoleForm counts as not found, and the
					// search goes on.
					if ( ! ( ConsoleForm.class.isAssignableFrom( consoleFormClass ) ) ) {
						consoleFormClass = null;
					}
				}
				catch ( Throwable e ) {
				}
				if ( consoleFormClass == null ) {
					if ( toggle == false ) {
						toggle = true;
					}
					else {
						toggle = false;
						// try unqualified version
						if ( classToSearchFor.indexOf( '.' ) > 0 ) {
							classToSearchFor = classToSearchFor.substring( classToSearchFor.indexOf( "." ) + 1 );
						}
						else {
							Object[] args = {consoleForm};
							JavartUtil.throwRuntimeException("EGL1174E", JavartUtil.errorMessage(app, "EGL1174E", args), app);
						}
					}
				}
			}
			
			//We know we've been handed the name of an implementation of ConsoleForm
			Class[] classes = {String.class, Container.class, Program.class, String.class};
			// The form class must declare a constructor taking name, container, program and
			// string. It is called with no container and an empty last argument.
			Constructor ctor = consoleFormClass.getDeclaredConstructor(classes);

			Object[] args = {consoleFormName, null, app, ""};
			Object newConsoleForm = ctor.newInstance(args);  //this will call the constructor of the console form, and instantiate a record for the frm

				
			//Now we create the ConsoleForm_Ref using this newly minted ConsoleForm
			Class consoleFormRefClass = Class.forName( classToSearchFor + ( toggle ? "Form" : "" ) + "_Ref" ) ;
			Class[] classes2 = {String.class, newConsoleForm.getClass()};
			Constructor refCtor = consoleFormRefClass.getDeclaredConstructor(classes2);
			Object[] args2 = {consoleFormName, newConsoleForm};
					
			@SuppressWarnings("unused")
			Object newFormRef = refCtor.newInstance( args2 ); //This newFormRef will be automatically registered to the execution context as part of creation (so we can dereference it by name at runtime)
		}
		catch ( ClassNotFoundException cannotFindConsoleForm ) 
		{
			Object[] args = {consoleForm};
			JavartUtil.throwRuntimeException("EGL1174E", JavartUtil.errorMessage(app, "EGL1174E", args), app);
		}
		catch ( NoClassDefFoundError noClassDefined )
		{
			Object[] args = {consoleForm};
			JavartUtil.throwRuntimeException("EGL1174E", JavartUtil.errorMessage(app, "EGL1174E", args), app);
		}
		catch ( Exception someOtherException ) 
		{
			
			// A runtime error thrown inside the form constructor is passed on unchanged, and not
			// wrapped in EGL1168E.
			if (someOtherException.getCause() instanceof JavartException) {
				throw (JavartException)someOtherException.getCause();
			}
			String message;
			Object[] args;
			if(someOtherException.getCause()!=null && someOtherException.getCause().getLocalizedMessage()!=null) {
				message=someOtherException.getCause().getLocalizedMessage();
			}
			else {
				message=someOtherException.toString();
			}

			args = new Object[1];
			args[0]=message;
			
			Utility.shutdown("EGL1168E", args);
		}
	}
	
	/**
	 * Converts a form path (dotted or slash separated) into package name parts
	 * @param app
	 * @param pathToConvert
	 * @return
	 */
	private String[] transformUnixPathToEGLJavaPkg( Program app, String pathToConvert ) { 
		if(pathToConvert==null || pathToConvert.length()==0)
		{
			return null;
		}
		
		Stack directoryStack = new Stack();
		String delim;
		// A path without slashes is dotted and always relative to the calling program's package.
		if( pathToConvert.indexOf( "/" ) < 0 ) {
			delim = ".";
			String workingPkg = findCurrentPackageForClass( app );
			//we are in the cwd if the pathToConvertis an unqualified name and the currentpackage is null
			StringTokenizer st = new StringTokenizer(workingPkg, ".");
			while (st.hasMoreTokens())
			{
			    directoryStack.push( st.nextToken() );
			}
		}
		else {
			delim = "/";
			if(!pathToConvert.startsWith("/")) //relative path: start from the program's package
			{
				String workingPkg = findCurrentPackageForClass( app );
				//we are in the cwd if the pathToConvertis an unqualified name and the currentpackage is null
				StringTokenizer st = new StringTokenizer(workingPkg, ".");
				while (st.hasMoreTokens())
				{
				    directoryStack.push( st.nextToken() );
				}
			}
			else
			{
				// A leading slash makes the path absolute, so the program's package is not used
				// and only the slash is dropped.
				pathToConvert = absoluteToRelative(app, pathToConvert, delim);
			}
		}

		StringTokenizer st = new StringTokenizer(pathToConvert, delim);
		
		while(st.hasMoreTokens())
		{
			String part = st.nextToken();
			
			// ".." removes one package segment and stops quietly at the root.
			if (part.equals(".."))
			{
				if (!directoryStack.isEmpty())
					directoryStack.pop();
			} else {
				String nameToAdd = part;
				//Package parts get the package alias, the last part gets the name alias;
				//a trailing .frm is stripped from the form name.
				if (st.hasMoreTokens() ) {
					nameToAdd=Aliaser.packageNameAlias( part );
				} else {
					nameToAdd = Aliaser.getAlias( part );
				}
				if ( !st.hasMoreTokens() && ( nameToAdd.indexOf(".frm") >= 0 ) ) {
					nameToAdd = nameToAdd.substring(0,nameToAdd.indexOf(".frm"));
				}
				directoryStack.add(nameToAdd);
			}
		}
		
		String[] returnValue = new String[directoryStack.size()];
		// Popping fills the array from the end, so it comes out in root-to-leaf order.
		for (int i = directoryStack.size(); i > 0; i--)
		{
			returnValue[i-1] = (String) directoryStack.pop();
		}
		return returnValue;
	}

	/**
	 * Turns an absolute path into a relative one by dropping the leading delimiter.  
	 * @param app - the program working with the console forms
	 * @param workingPath - the path for the file
	 * @param delim - the delimeter used in the path
	 * @return the new path in a deployment based format
	 */
	private String absoluteToRelative( Program app, String workingPath, String delim  ) {
		return workingPath.substring( 1 );	
	}

	private String findCurrentPackageForClass( Program app ) {
		Package pkg = app.getClass().getPackage();
		if( pkg == null ) {
			// A class in the default package gives an empty prefix.
			return "";
		}
		else {
			return pkg.getName();
		}
	}

	public void shutdownSwing() {
		if (emulator != null && emulator instanceof ConsoleSwingEmulator) {
			((ConsoleSwingEmulator)emulator).disposeJFrame();
		}
	}
	
	public StringValue openFileDialog (Program ezeProgram, StringValue existingFile, StringArrayRef filterExtensionsRef) throws JavartException{
		return openFileDialog(ezeProgram, existingFile.getValue(), filterExtensionsRef);
	}
	public StringValue openFileDialog (Program ezeProgram, String existingFile, StringArrayRef filterExtensionsRef) throws JavartException{
		final File currentFile = new File(existingFile);
		final StringBuilder defaultDir = new StringBuilder(""); //$NON-NLS-1$
		final StringBuilder defaultFile = new StringBuilder(""); //$NON-NLS-1$
		final StringArray filterExtensions = filterExtensionsRef.value();
 
		if (currentFile.exists()) {
			if (currentFile.isDirectory()) {
				defaultDir.append(currentFile.getAbsolutePath());
			} else {
				defaultFile.append(currentFile.getName());
				defaultDir.append(currentFile.getParent());
			}
		}

		StringValue result = new StringItem("openFileDialog", -2, "S;"); //$NON-NLS-1$ //$NON-NLS-2$
		final StringBuilder res = new StringBuilder("");	 //$NON-NLS-1$
 
		((Composite)rcpViewComposite).getDisplay().syncExec(new Runnable(){
			public void run(){
				try{
					FileDialog dialog = new FileDialog(((Composite)rcpViewComposite).getShell(), SWT.OPEN);
					dialog.setFileName(defaultFile.toString());
					dialog.setFilterPath(defaultDir.toString());
					if (filterExtensions != null) {
						String[] extensions = filterExtensions.toPrimitiveArray();
						if (extensions.length > 0) {
							dialog.setFilterExtensions(extensions);
						}
					}
					// When the dialog is cancelled, open() returns null, which append writes as
					// the text "null". That is detected below.
					res.append(dialog.open());
				} catch (IllegalArgumentException e) {
					// ignore
				}
			}
		});
		// On cancel the result falls back to the starting path as an absolute path, or to empty
		// when none was given.
		if (res.toString() == null || res.toString().trim().equals("null")) { //$NON-NLS-1$
			res.delete(0, res.length());
			if (!currentFile.getPath().equals("")) { //$NON-NLS-1$
				res.append(currentFile.getAbsolutePath());
			}
		}
		
		Assign.run(theapp, result, res.toString());
		return result;
	}

	public StringValue openDirectoryDialog (Program ezeProgram, StringValue existingDir) throws JavartException{
		return openDirectoryDialog(ezeProgram, existingDir.getValue());
	}
	public StringValue openDirectoryDialog (Program ezeProgram, String existingDir) throws JavartException{
		final File currentFile = new File(existingDir);
		final StringBuilder defaultDir = new StringBuilder(""); //$NON-NLS-1$

		if (currentFile.exists()) {
			if (currentFile.isDirectory()) {
				defaultDir.append(currentFile.getAbsolutePath());
			} else {
				defaultDir.append(currentFile.getParent());
			}
		}

		StringValue result = new StringItem("openFileDialog", -2, "S;"); //$NON-NLS-1$ //$NON-NLS-2$
		final StringBuilder res = new StringBuilder(""); //$NON-NLS-1$

		((Composite)rcpViewComposite).getDisplay().syncExec(new Runnable(){
			public void run(){
				try{
					DirectoryDialog dialog = new DirectoryDialog(((Composite)rcpViewComposite).getShell(), SWT.OPEN);
					dialog.setFilterPath(defaultDir.toString());
					res.append(dialog.open());
				} catch (IllegalArgumentException e) {
					// ignore
				}
			}
		});
		// As in openFileDialog, a cancelled dialog leaves "null", which is replaced by the
		// starting directory, or by empty when none was given.
		if (res.toString().trim().equals("null")) { //$NON-NLS-1$
			res.setLength(0);
			if (!currentFile.getPath().equals("")) { //$NON-NLS-1$
				res.append(currentFile.getAbsolutePath());
			}
		}

		Assign.run(theapp, result, res.toString());
		return result;
	}

}
