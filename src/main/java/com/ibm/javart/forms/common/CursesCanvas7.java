package com.ibm.javart.forms.common;

import com.ibm.javart.FatalException;
import com.ibm.javart.JavartException;
import com.ibm.javart.resources.Program;
import com.ibm.javart.util.JavartUtil;

import java.util.HashMap;

/**
 * CursesCanvas defines an interface to the ncurses (Linux/System-p native curses library).
 * 
 */
public class CursesCanvas7 {

	// Mask used to indicate that a shift key was pressed at the same
	// time one of the characters was pressed.
        public static final int SHIFTFLAG = 0x1000000;

	// Create a single instance of CursesCanvas that can be retrieved by getInstance
	private static CursesCanvas7 thecanvas = null;

	// Attributes of the created screen
	private int rows;
	/**
	 * rows and cols stay 0 until initializeCurses sets them after construction.
	 */
	private int cols;

	// Erase gets only a rectangular area
	public void erase(int left, int top, int right, int bottom, int attrib, int colorpair) {
		// Both corners are inclusive. If right < left or bottom < top, nothing is written. The row
		// is passed first to mvadd_wch.
		for (int cury = top; cury <= bottom; cury++)
			for (int curx = left; curx <= right; curx++)
				mvadd_wch(cury, curx, ' ', attrib, colorpair);
	}
	
	public void erase(java.awt.Point UpperLeft, java.awt.Dimension size) {
		// The size is converted to an inclusive far corner. For example, point (2,3) with size
		// 10x4 covers columns 2..11 and rows 3..6. Attribute and color pair default to 0.
		erase(UpperLeft.x,UpperLeft.y,UpperLeft.x+size.width-1,UpperLeft.y+size.height-1, 0, 0);
	}	

	public void erase(java.awt.Point UpperLeft, java.awt.Dimension size, int attrib) {
		erase(UpperLeft.x,UpperLeft.y,UpperLeft.x+size.width-1,UpperLeft.y+size.height-1, attrib, 0);
	}
	
	public void erase(java.awt.Point UpperLeft, java.awt.Dimension size, int attrib, int colorpair) {
		erase(UpperLeft.x,UpperLeft.y,UpperLeft.x+size.width-1,UpperLeft.y+size.height-1, attrib, colorpair);
	}
	
	// Map from curses key codes to the key codes used by GenericEmulator.
	public final HashMap specialkeys = new HashMap();
	

	/**
	 * The instance field initializers, including COLOR_PAIRS, COLORS and every KEY_* and A_*
	 * field, run their native calls before this body starts.
	 */
	private CursesCanvas7() throws JavartException {

		// getInstance and initializeCurses reach the canvas only through this static field.
		thecanvas = this;

		// Does this terminal support colors? If so, define the color pairs.
		if (has_colors()) {
			start_color();
			// The natives return color numbers as int, and init_color and init_pair take them as
			// short.
			short black = (short) COLOR_BLACK();
			short blue = (short) COLOR_BLUE();
			short green = (short) COLOR_GREEN();
			short red = (short) COLOR_RED();
			short cyan = (short) COLOR_CYAN();
			short yellow = (short) COLOR_YELLOW();
			short white = (short) COLOR_WHITE();
			short magenta = (short) COLOR_MAGENTA();
			
			// If we can, change the color of the intensive colors to
			// something more pleasing.
			if (can_change_color()) {
				// Turquoise instead of intensive magenta, pink instead of cyan
				init_color(magenta, (short) 0x0040, (short) 0x00E0, (short) 0x00D0);
				init_color(cyan, (short) 0x00FF, (short) 0xC0, (short) 0xCB);
			}
			
			// The defined pairs are numbered 1 to 8, all on a black background. The erase
			// overloads pass 0 when no pair is given.
			init_pair((short) 1, black, black);
			init_pair((short) 2, blue, black);
			init_pair((short) 3, green, black);
			init_pair((short) 4, magenta, black);
			init_pair((short) 5, red, black);
			init_pair((short) 6, cyan, black);
			init_pair((short) 7, yellow, black);
			init_pair((short) 8, white, black);
		}

		// This must run after the field initializers. Otherwise the KEY_* fields used as map keys
		// would still be 0.
		initSpecialKeys();
	}

	/**
	 * getInstance returns the single canvas instance.
	 */  
	public static CursesCanvas7 getInstance(Program program) throws JavartException {
            // A minimum of 0 by 0 accepts any existing canvas.
            return getInstance(program, 0, 0);            		
        }

		/**
		 * getInstance returns the single canvas instance if it is at least as large as
		 * the requested size.
		 *
		 * @param program Program
		 * @param minHeight int Minimum height of the canvas
		 * @param minWidth int Minimum width of the canvas
		 **/
		public static CursesCanvas7 getInstance(Program program, int minHeight, int minWidth)
			throws JavartException {
			
           // Describe the exception, just in case
           if (thecanvas == null) 
		      throw new FatalException("EGL1263E", JavartUtil.errorMessage(program, "EGL1263E"));               		

           // An instance serves only if the buffer is at least as large as the intended canvas
           if ((thecanvas.rows < minHeight) || (thecanvas.cols < minWidth))
		      throw new FatalException("EGL1264E", JavartUtil.errorMessage(program, "EGL1264E"));

           return thecanvas;
        }

	/**
	 * Initialize the Form interface, setting the native side with the screen's height and width.
	 */
	private static native void init(int height, int width) throws JavartException;

	/**
	 * Native call clears the whole screen and marks it for redraw
	 */
	public native void clear();

	/**
	 * Native call erases the whole screen and marks it for redraw.
	 * Call refresh() after erase to show the erased screen
	 */
	public native void erase();

	/**
	 * Returns true if the terminal can modify its colors
	 */
	public native boolean can_change_color();

	/**
	 * Returns true if the terminal can display colors
	 */
	public native boolean has_colors();

	/**
	 * Start colors if the terminal can display them
	 */
	public native int start_color();

	/**
	 * Initializes a color pair
	 */
	public native int init_pair(short pair, short foreground, short background) throws JavartException;

	/**
	 * Defines a terminal color
	 */
	public native int init_color(short color, short red, short green, short blue) throws JavartException;
      
	/**
	 * Returns the number of color pairs the terminal supports
	 */
	public native int COLOR_PAIRS();

	/**
	 * Returns the number of colors the terminal natively understands.  The first eight
	 * colors match COLOR_BLACK() through COLOR_WHITE(), but other values are possible.
	 */
	public native int COLORS();

	/**
	 * Moves the screen window
	 */
	public native int mvwin(int row, int col);

	/**
	 * refresh repaints the screen
	 */
	public native int refresh();

	/**
	 * Method initscr sets up the window for ncurses.
	 */
	public native void initscr();

	/**
	 * endwin frees up resources used by ncurses.
	 */
	public native void endwin();

	/**
	 * Rings the terminal bell in response to error conditions
	 */
	public native void beep();
     	
    	/**
    	 * Returns the current x position of the cursor.
    	 */
    	public native int getx();
    
       /**
         * Returns the current y position of the cursor.
         */
        public native int gety();
    
	/**
	 * Number of color pairs the terminal supports
	 */
	public final int COLOR_PAIRS = COLOR_PAIRS();
	
	/**
	 * Number of colors the terminal supports
	 */
	public final int COLORS = COLORS();
	
	/**
	 * Returns the number of columns available on this screen
	 */
	public native int getmaxx();

	/**
	 * Returns the number of rows available on this screen
	 */
	public native int getmaxy();

	/**
	 * Returns the screen size in columns and rows
	 */
	public java.awt.Dimension getScreenSize() {

		// Width is the column count and height is the row count.
		return new java.awt.Dimension(getmaxx(),getmaxy());
    	}

	/**
	 * Returns the current cursor position.
	 */
	public java.awt.Point getCursor() {
		int x;
		int y;
		x = getx();
		y = gety();

		// x is the column and y is the row.
		return new java.awt.Point(x, y);
	}

	/**
	 * Sets the cursor on the current screen in row position row and column position col
	 */
	public void setCursor(int row, int col) {
		// The row is passed first, as move expects.
		move(row, col);
	}

	/**
	 * Sets the cursor given an awt point
	 */
	public void setCursor(java.awt.Point point) {
		setCursor(point.y, point.x);
	}

	/**
	 * Move the cursor to row position row and column position col
	 */
	public native void move(int row, int col);
    
        /**
         * Method addch will add a single character to the screen.
         */
        public native int addch(int col, int row, int ch) ;
    
        /**
         * Public method getch returns a single character.
         */
        public native int getch() ;
    
        /**
         * Method add_wch will add a single wide character to the screen.
         */
        public native int add_wch(int col, int row, int wch) ;

        /**
         * Method mvadd_wch will add a wide character to the specific location.
         */
        public native int mvadd_wch(int row, int col, char wch, int attr, int colorpair);

        /**
         * Public method get_wch returns a single wide character.
         */
        public native int get_wch() ;
    	
    	
	/**
	 * Initializes the mapping of the ints returned by get_wch to the key codes
	 * used by GenericEmulator.
	 */
	private void initSpecialKeys() {

		// The GenericEmulator key codes follow the awt virtual key codes.

		/*
		 * Function keys -- Simply map them
		 */
		specialkeys.put(KEY_F1,112);
		// F1 to F12 map to 112 to 123, the java.awt.event.KeyEvent codes VK_F1 to VK_F12. The int
		// keys are boxed to Integer, so lookups must use the Integer of the get_wch result.
		specialkeys.put(KEY_F2,113);	
		specialkeys.put(KEY_F3,114);	
		specialkeys.put(KEY_F4,115);	
		specialkeys.put(KEY_F5,116);	
		specialkeys.put(KEY_F6,117);	
		specialkeys.put(KEY_F7,118);	
		specialkeys.put(KEY_F8,119);	
		specialkeys.put(KEY_F9,120);	
		specialkeys.put(KEY_F10,121);	
		specialkeys.put(KEY_F11,122);	
		specialkeys.put(KEY_F12,123);	
	
		// F13 to F24 map to 0xF000 to 0xF00B, the KeyEvent codes VK_F13 to VK_F24.
		specialkeys.put(KEY_F13,0xF000);	
		specialkeys.put(KEY_F14,0xF001);	
		specialkeys.put(KEY_F15,0xF002);	
		specialkeys.put(KEY_F16,0xF003);	
		specialkeys.put(KEY_F17,0xF004);	
		specialkeys.put(KEY_F18,0xF005);	
		specialkeys.put(KEY_F19,0xF006);	
		specialkeys.put(KEY_F20,0xF007);	
		specialkeys.put(KEY_F21,0xF008);	
		specialkeys.put(KEY_F22,0xF009);	
		specialkeys.put(KEY_F23,0xF00A);	
		specialkeys.put(KEY_F24,0xF00B);	

		// Cursor movement keys
		specialkeys.put(KEY_UP,38);	
		// These are the KeyEvent codes for the arrows: left 37, up 38, right 39, down 40.
		specialkeys.put(KEY_DOWN,40);	
		specialkeys.put(KEY_LEFT,37);	
		specialkeys.put(KEY_RIGHT,39);	
	
		specialkeys.put(KEY_DC,127);	// Delete
		specialkeys.put(KEY_IC,155);	// Insert
		specialkeys.put(KEY_HOME,36);	// Home
		specialkeys.put(KEY_END,35);	// End
		
		// Shifted tab is SHIFTFLAG combined with the tab code 9: 0x1000000 | 9.
		specialkeys.put(KEY_BTAB,0x1000009);	// Shifted tab
		specialkeys.put(KEY_NPAGE,34);	// Page down
		specialkeys.put(KEY_PPAGE,33);	// Page up
	}

	/**
	 * Returns the curses key code of function key fnum.
	 */
	public native int KEY_F(int fnum);
	
	public native int KEY_NPAGE();
	public native int KEY_PPAGE();
	public native int KEY_BTAB();
	public native int KEY_HOME();
	public native int KEY_END();

	public native int KEY_DOWN();
	public native int KEY_UP();
	public native int KEY_LEFT();
	public native int KEY_RIGHT();
        public native int KEY_DC();          
        public native int KEY_BACKSPACE();
        public native int KEY_ENTER();
        public native int KEY_IC();     
                         
	// Define sensible names for the returned values from curses

	public native int ERR();			// Returned from get_wch when no character received

	public native int A_BLINK();		// Blinking character
	public native int A_BOLD();			// Bold character
	public native int A_NORMAL();		// Normal character
	public native int A_REVERSE();		// Reverse foreground and background colors for this character
	public native int A_UNDERLINE();	// Underlined character

	/*
	 * Colors for curses are limited unless can_change_color returns TRUE.
	 * Colors returned from these coordinate with the list returned by
	 * COLORS();
	 */
	public native int COLOR_BLACK();
	public native int COLOR_RED();
	public native int COLOR_GREEN();
	public native int COLOR_YELLOW();	
	public native int COLOR_BLUE();	
	public native int COLOR_MAGENTA();	// Replaced with turquoise, if possible
	public native int COLOR_CYAN();	// Replaced with pink, if possible
	public native int COLOR_WHITE();

        /**
         * The following int values are returned by get_wch.
         */
        public final int KEY_F1 = KEY_F(1);
        public final int KEY_F2 = KEY_F(2);
        public final int KEY_F3 = KEY_F(3);
        public final int KEY_F4 = KEY_F(4);
        public final int KEY_F5 = KEY_F(5);
        public final int KEY_F6 = KEY_F(6);
        public final int KEY_F7 = KEY_F(7);
        public final int KEY_F8 = KEY_F(8);
        public final int KEY_F9 = KEY_F(9);
        public final int KEY_F10 = KEY_F(10);
        public final int KEY_F11 = KEY_F(11);
        public final int KEY_F12 = KEY_F(12);
	public final int KEY_F13 = KEY_F(13);
	public final int KEY_F14 = KEY_F(14);
	public final int KEY_F15 = KEY_F(15);
	public final int KEY_F16 = KEY_F(16);
	public final int KEY_F17 = KEY_F(17);
	public final int KEY_F18 = KEY_F(18);
	public final int KEY_F19 = KEY_F(19);
	public final int KEY_F20 = KEY_F(20);
	public final int KEY_F21 = KEY_F(21);
	public final int KEY_F22 = KEY_F(22);
	public final int KEY_F23 = KEY_F(23);
	public final int KEY_F24 = KEY_F(24);

	public final int KEY_NPAGE = KEY_NPAGE();
	public final int KEY_PPAGE = KEY_PPAGE();
	public final int KEY_BTAB = KEY_BTAB();
	public final int KEY_HOME = KEY_HOME();
	public final int KEY_END = KEY_END();

	public final int KEY_DOWN = KEY_DOWN();
	public final int KEY_UP = KEY_UP();
	public final int KEY_LEFT = KEY_LEFT();
	public final int KEY_RIGHT = KEY_RIGHT();

	public final int KEY_DC = KEY_DC();
	public final int KEY_BACKSPACE = KEY_BACKSPACE();
	public final int KEY_ENTER = KEY_ENTER();
	public final int KEY_IC = KEY_IC();

	/**
	 * CursesThread compares each get_wch result against this value to tell whether a key arrived.
	 */
	public final int ERR = ERR();

	public final int A_BLINK = A_BLINK();
	public final int A_BOLD = A_BOLD();
	public final int A_NORMAL = A_NORMAL();
	public final int A_REVERSE = A_REVERSE();
	public final int A_UNDERLINE = A_UNDERLINE();

	/**
	 * An instance is created only for display type 3. Otherwise thecanvas stays null and
	 * getInstance throws EGL1263E.
	 */
	public static void initializeCurses() throws JavartException {

		// Display type 3 is the curses display
		if (GenericEmulator.getDisplayType() == 3)
		{
			// init runs before construction, because the constructor's field initializers already
			// call native methods.
			init(0, 0);
			new CursesCanvas7();
			
			// Define the bounds of the screen based on the canvas of the native side.
			thecanvas.rows = thecanvas.getmaxy();
			thecanvas.cols = thecanvas.getmaxx();
		}
	}
}
