package com.ibm.javart.forms.common;

import com.ibm.javart.IntValue;
import com.ibm.javart.JavartException;

import egl.ui.console.ConsoleOptions;

import java.awt.event.KeyEvent;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * A key as typed. rawvalue holds the unshifted, un-controlled character or the virtual key code.
 * cookedValue holds the character actually produced. Equality and hashing both go through
 * get4glKeycode.
 */
public class KeyObject implements Serializable {
	private static final long serialVersionUID = 70L;
	public static final char BACKSPACE = (char)8;
	public static final char TAB = (char)9;
	public static final char NEWLINE = (char)10;
	public static final char CLEAR = (char) 12;

	//-----------
	// Constants
	//-----------
	private static final int KEY_4GL_CODE = 0xFFFF0000;
	/**
	 * 4GL key codes keep the character or key code in the low 16 bits and these flags above it.
	 * Any bit in the high 16 bits marks a code as 4GL-encoded.
	 */
	private static final int KEY_VIRTUAL = 0x00010000;
	private static final int KEY_SHIFT = 0x00020000;
	private static final int KEY_CONTROL = 0x00040000;
	private static final int KEY_ALT = 0x00080000;


	//----------------------------------------------------
	// Definitions for the function keys that are not
	// defined in EGL.
	// This field must follow the constants above.
	//----------------------------------------------------
	public static final KeyObject FUNC_KEY_NOT_IMPL = new KeyObject(0, true);	

	//--------------------------------------
	// These methods are used to create a
	// key object from the key typed object
	// or the key pressed object.
	//--------------------------------------
	public static KeyObject keyObjectFromKeyTyped(KeyEvent e) {
		char ch = e.getKeyChar();
		// DEL (127) yields no key, so callers must handle null.
		if (ch == '\177') {
			return null;
		}

		boolean shift = e.isShiftDown();
		boolean control = e.isControlDown();
		boolean alt = e.isAltDown();
		// Right-hand and numeric-pad keys both count as right.
		boolean right = (e.getKeyLocation() == KeyEvent.KEY_LOCATION_RIGHT) ||
				        (e.getKeyLocation() == KeyEvent.KEY_LOCATION_NUMPAD );
		
		/* If it's a ctrl-letter, control must be true */
		if ((ch > 0 && ch < 32)) {
			control = true;
		}

		/* Shift is only kept for uppercase letters, tab, or / */
		if (Character.isUpperCase(ch) ||
			ch == TAB ||
			ch == '/') {
		}
		else {
			shift = false;
		}

		KeyObject ko = new KeyObject(ch, false, shift, control, alt);
		ko.setRight( right);
		return ko;
	}
	
	public static KeyObject keyObjectFromKeyPressed(KeyEvent e) {
		return new KeyObject(
			e.getKeyCode(),
			true,
			e.isShiftDown(),
			e.isControlDown(),
			e.isAltDown()
		);
	}

	//-------------------------------
	// Variables for the KeyObject
	//-------------------------------
	public boolean isVirtualKey;
	public boolean shift;
	public boolean control;
	public boolean alt;
	public boolean right;

	private int rawvalue;           // 'a'=97='A'   (control-A yields control=true, rawvalue=97)
	private int cookedValue;        //  keypress(A) yields shift=true,control=false, rawvalue=a, cookedValue=A

	public KeyObject() {
		alt = false;
		control = false;
		isVirtualKey = false;
		shift = false;
		cookedValue = 0;
		rawvalue = 0;
	}

	public KeyObject(KeyObject other) {
		alt = other.alt;
		control = other.control;
		isVirtualKey = other.isVirtualKey;
		shift = other.shift;
		cookedValue = other.cookedValue;
		rawvalue = other.rawvalue;
	}	

	//---------------------------------------------
	// Constructor that will be called to create
	// Function key objects.
	// 
	// If you call this on a non-function key where it's a lower case key and shift is
	//     pressed or control -- it won't work.
	//---------------------------------------------
	public KeyObject(int code, boolean virtual) {
		// Virtual codes are kept unchanged. Otherwise the code is decoded: 0x00040061 gives
		// rawvalue 'a' with control set.
		this.isVirtualKey = virtual;
		if (isVirtualKey) {
			rawvalue=code;
			cookedValue = code;
		}

		// Check for a 4GL-encoded keycode.
		else if (is4glKeycode(code)) {
			rawvalue=cookedValue = code & 0x0000FFFF;
			isVirtualKey = (code & KEY_VIRTUAL) != 0;
			alt      = (code & KEY_ALT) != 0;
			control  = (code & KEY_CONTROL) != 0;
			shift    = (code & KEY_SHIFT) != 0;
		}
		else {
			/* At this point, we have a plain character that has no modifiers except shift and possible control leftover*/
			cookedValue = code;
			// Control characters map back to their letter: 1 gives 'a', 3 gives 'c', and 28 gives
			// '\\' (28 + 64).
			if(code > 0 && code < 32) {
				control = true;
				if (code < 27) {
					rawvalue = (char)(code + 'a' - 1);
				}
				else {
					rawvalue = (char)(code + 'A' - 1);
				}
			}
			else if (Character.isUpperCase((char)code)) {
				shift = true;
				rawvalue = Character.toLowerCase((char) code);
			}
			else {
				rawvalue = (char)code;
			}
		}
	}

	public KeyObject(int code, boolean virtual, boolean shift, boolean control, boolean alted) {
		this(code, virtual);
		// Explicit modifiers override those derived by the two-argument constructor.
		this.shift   = shift;
		this.control = control;
		this.alt     = alted;

		/* A few things should be canonicalized here */
		if(!isVirtualKey) {

			/* If shift is on explicitly, the raw character is lowercase so we can simply switch it */
			if(shift && Character.isUpperCase((char)rawvalue)) {
				rawvalue = Character.toLowerCase((char) cookedValue);
			}

			/* If it's control, we'll set rawvalue to the ctrl- value */
			if(control && cookedValue > 0 && cookedValue < 32) {
				if (cookedValue < 27) {
					rawvalue = cookedValue + 'a' - 1;
				}
				else {
					rawvalue = cookedValue + 'A' - 1;
				}
			}
		}
	}

	public KeyObject(int code, boolean virtual, boolean shift, boolean control) {
		this(code, virtual, shift, control, false);
	}

	//-------------------------------------------
	// This constructor can be used to create a 
	// character based key.
	//-------------------------------------------
	public KeyObject(char ch) {
		this(ch, false);
	}

	//------------------
	// Methods
	//------------------
	public KeyObject copy() {
		return new KeyObject(this);
	}

	public boolean equals(Object obj) {
		if (!(obj instanceof KeyObject)) {
			return false;
		}

		KeyObject other = (KeyObject)obj;
		
		// Keys that differ only in right, or in a cookedValue not reflected in the keycode,
		// compare equal.
		return this.get4glKeycode() == other.get4glKeycode();
	}

	public static boolean is4glKeycode(int code) {
		// Negative codes also count as 4GL-encoded.
		return (code & KEY_4GL_CODE) != 0;
	}

	public int get4glKeycode() {
		/* Lower case character keys just return their value regardless of
		 * 4GL key semantics */
		if(!isVirtualKey && rawvalue >= 'a' && rawvalue <= 'z' && (control || shift)) {
			// Tab arrives here as control with rawvalue 'i'. With shift also down it becomes
			// KEY_SHIFT | 9.
			if (cookedValue == TAB && (control && shift)) {
				return (KEY_SHIFT | cookedValue); /* 4GL treats shift-control-tab as shift-tab */
			}
			else {
				// For example, control-a built from code 1 returns 1, and 'A' returns 65.
				return cookedValue;
			}
		}

		int code = rawvalue;

		/* Flip on virtual key flag if needed */
		if(isVirtualKey) {
			code |= KEY_VIRTUAL;
		}
		
		/* Flip on control for 4gl. Only set it if it is NOT ascii <= 31.  For example,
		 * if the control key is down and rawvalue is 'a', set ctrl.  If rawvalue is
		 * BACKSPACE (8), don't set ctrl */
		if ( control && (code <= 0 || code >= 32)) {
			code |= KEY_CONTROL;
		}

		/* Flip on shift for 4gl. Only set it if it is NOT ascii < 32.  For example,
		 * if the shift key is down and rawvalue is 'a', set shift.  If rawvalue is
		 * (TAB), set shift */
		if (shift && (code <= 0 || code >= 32 || code == 9)) {
			code |= KEY_SHIFT;
		}

		return code;
	}

	public int hashCode() {
		// Kept equal to get4glKeycode so hashing agrees with equals.
		int hc = this.get4glKeycode();
		return hc;
	}

	/**
	 * Shuts down if this is a virtual key.
	 */
	public char getChar() throws JavartException {
		if (isVirtualKey) {
			Utility.shutdown("EGL1181E", null);
		}
		return (char)rawvalue;
	}
	
	public char getCookedChar() throws JavartException {
		if (isVirtualKey) {
			Utility.shutdown("EGL1181E", null);
		}
		return (char)cookedValue;
	}

	public int getKeyCode() {
		return rawvalue;
	}

	// ------------------------------------------------
	// Stuff for parsing keyboard definitions for
	// running - keyboards.
	// ------------------------------------------------
	private static HashMap physicalKeys = new HashMap();
	/**
	 * Keyed by KeyObject equality, so synonyms overwrite each other. Enter maps back to "return"
	 * and 27 maps back to "escape".
	 */
	private static HashMap physicalKeysReverse = new HashMap();

	static {
		// The order matters for the reverse map, because the later of two synonyms wins.
		addPhysicalKey("space", new KeyObject(' '));
		addPhysicalKey("backslash", new KeyObject('\\'));
		addPhysicalKey("down", new KeyObject(KeyEvent.VK_DOWN, true));
		addPhysicalKey("up", new KeyObject(KeyEvent.VK_UP, true));
		addPhysicalKey("left", new KeyObject(KeyEvent.VK_LEFT, true));
		addPhysicalKey("right", new KeyObject(KeyEvent.VK_RIGHT, true));
		addPhysicalKey("enter", new KeyObject(NEWLINE));
		addPhysicalKey("return", new KeyObject(NEWLINE));
		addPhysicalKey("tab", new KeyObject(TAB));
		addPhysicalKey("esc", new KeyObject((char)27));
		addPhysicalKey("escape", new KeyObject((char)27));
		addPhysicalKey("insert", new KeyObject(KeyEvent.VK_INSERT, true));
		addPhysicalKey("delete", new KeyObject(KeyEvent.VK_DELETE, true));
		addPhysicalKey("home", new KeyObject(KeyEvent.VK_HOME, true));
		addPhysicalKey("end", new KeyObject(KeyEvent.VK_END, true));
		addPhysicalKey("pgup", new KeyObject(KeyEvent.VK_PAGE_UP, true));
		addPhysicalKey("pgdn", new KeyObject(KeyEvent.VK_PAGE_DOWN, true));
		addPhysicalKey("pause", new KeyObject(KeyEvent.VK_PAUSE, true));
		addPhysicalKey("control_l", new KeyObject((char)12));
		addPhysicalKey("backspace", new KeyObject(BACKSPACE));
		addPhysicalKey("newline", new KeyObject((char)13));
	}

	private static void addPhysicalKey(String name, KeyObject key) {
		physicalKeys.put(name, key);
		physicalKeysReverse.put(key, name);
	}

	public static KeyObject mapNameToKey(String keyname) throws JavartException {
		return mapNameToKey(keyname, false);
	}

	public static String mapKeyToName(long keycode) {
		// The long is cast to int, and a 4GL-encoded value is decoded into its modifiers.
		return new KeyObject((int)keycode, false).toString();
	}

	public static String mapKeyToName(IntValue keycode) {
		// A negative null status means the value is null, which gives an empty name.
		if(keycode.getNullStatus() >= 0) {
			return new KeyObject(keycode.getValue(), false).toString();
		}
		else {
			return "";
		}
	}

	public static KeyObject mapNameToKey(String keyname, boolean checkLogical) throws JavartException {
		String origkeyname = keyname;
		
		if (keyname == null) {
			Utility.shutdown("EGL1155E", new Object[]{"(null)"});
	    	return null;
		}
		
		// A single character is not trimmed, so " " still names the space key.
		if (keyname.length() > 1) {
			keyname = keyname.trim();
		}

		// Logical keys are returned as they are, without modifier parsing.
		KeyObject thekey = checkLogical ? ConsoleOptions.getLogicalKey(keyname) : null;
		if(thekey != null) {
			return thekey;
		}

		/* Recognize KEY_ and PKEY_ for backwards compatibility with old 4GL terminals */
		if (keyname.length() > 4 && keyname.substring(0, 4).equalsIgnoreCase("key_")) {
			keyname = keyname.substring(4);
		}
		else if (keyname.length() > 5 && keyname.substring(0, 5).equalsIgnoreCase("pkey_")) {
			keyname = keyname.substring(5);
		}

		/* Parse the name as '_'-separated modifiers and a single key,
		 * e.g. CONTROL_A, SHIFT_F3, or PGUP
		 */
		boolean shift = false;
		boolean control = false;
		boolean alt = false;
		
		final char delim = '_';
		while (keyname.length() > 0) {
			String token = keyname;
			int dindex = keyname.indexOf(delim);
			/* A multi-character name may not start or end with the delimiter */
			if (keyname.length() > 1 && (dindex == 0 || dindex >= keyname.length()-1)) {
				Utility.shutdown("EGL1155E", new Object[]{origkeyname});
			}
			if (dindex > 0) {
				token = keyname.substring(0, dindex).toLowerCase();
				keyname = keyname.substring(dindex + 1);
			}
			else {
				// A single-character token keeps its case, so "A" is a shifted 'A', while longer
				// tokens are lowercased.
				if (keyname.length() > 1) {
					token = keyname.toLowerCase();
				}
				keyname = "";
			}
			/* Single-character keys are supported */
			if (token.length() == 1) {
				// A name may hold only one key, so a second key token is an error.
				if (thekey != null) {
					Utility.shutdown("EGL1155E", new Object[]{origkeyname});
				}
				char ch = token.charAt(0);
				// A control character yields null rather than a shutdown.
				if(Character.isISOControl(ch)) {
					return null;
				}
				thekey = new KeyObject(ch);
			}
			/* If we see shift, control, or alt, set the corresponding flag */
			else if (token.equalsIgnoreCase("shift")) {
				shift = true;
			}
			else if (token.equalsIgnoreCase("control") || token.equalsIgnoreCase("ctrl")) {
				control = true;
			}
			else if (token.equalsIgnoreCase("alt")) {
				alt = true;
			}
			/* This token better be a symbolic name for a physical key */
			else {
				if (thekey != null) {
					Utility.shutdown("EGL1155E", new Object[]{origkeyname});
				}
				thekey = (KeyObject)physicalKeys.get(token);
				if (thekey != null) {
					// Copy, because table entries are shared and the flags are changed below.
					thekey = thekey.copy();
				}
				/* Check for function keys (F<n>); F25 to F64 are not implemented */
				if (thekey == null) {
					if (token.charAt(0) != 'f') {
						Utility.shutdown("EGL1155E", new Object[]{origkeyname});
					}
					// A non-numeric suffix such as "fx" throws NumberFormatException instead of
					// shutting down.
					int fkeynum = Integer.parseInt(token.substring(1));
					if(fkeynum < 1 || fkeynum > 64) {
						Utility.shutdown("EGL1155E", new Object[]{origkeyname});
					}
					if(fkeynum > 24) {
						thekey = FUNC_KEY_NOT_IMPL.copy();
					}
					else {
						// F1 to F12 and F13 to F24 have consecutive codes each, as Java gives them
						thekey = new KeyObject(functionKeyCode(fkeynum), true);
					}
				}
			}
		}
		if(thekey == null) {
			Utility.shutdown("EGL1155E", new Object[]{origkeyname});
			return null;
		}

		/* In special cases, control and shift interact */
		if (control && !thekey.isVirtualKey) {
			if (thekey.shift && thekey.cookedValue >= 'A' && thekey.cookedValue <= 'Z') {
				/* CONTROL_SHIFT_<LETTER> == CONTROL_<letter> */
				thekey.rawvalue = thekey.cookedValue = thekey.cookedValue - 'A' + 'a';
				thekey.shift = false;
				shift = false;
			}
			// For example, control_b turns 'b' (98) into 2. Everything from 'a' up to 127 is
			// converted.
			if (thekey.cookedValue >= 'a' && (thekey.cookedValue - 'a') < 31) {
				/* Convert things like control_a to actual control char */
				thekey.cookedValue -= ('a' - 1);
			}
		}

		/* Set the flags and return */
		if (shift) {
			thekey.shift = true;
		}
		if (control) {
			thekey.control = true;
		}
		if (alt) {
			thekey.alt = true;
		}
		return thekey;
	}

	public static KeyObject getLowerCase(KeyObject key) {
		// Keys that are not shifted letters are returned as the same instance.
		if (key.shift && !key.isVirtualKey && Character.isLetter((char)key.rawvalue)) {
			return new KeyObject(Character.toLowerCase((char)key.rawvalue));
		}
		return key;
	}
	
	private String getRawCharacterName() {
		Iterator iter = physicalKeys.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry)iter.next();
			KeyObject key = (KeyObject)entry.getValue();
			if (key.isVirtualKey == this.isVirtualKey && key.rawvalue == this.rawvalue) {
				return (String)entry.getKey();
			}
		}
		if (isFunctionKey()) {
			return "F" + getFunctionKeyNumber();
		}
		// Control characters are named by their letter, so 1 gives "a". The CONTROL_ prefix is
		// added here only when the control flag has not already supplied it.
		if (rawvalue > 0 && rawvalue < 32) {
			char rawname = (char)(rawvalue + 'a' - 1);
			return control ? (rawname+"") : "CONTROL_" + rawname;
		}
		return (char)rawvalue+"";
	}
	
	public String toString() {
		// Only a key with exactly the same 4GL code, modifiers included, takes the table name.
		String keyname = (String)physicalKeysReverse.get(this);
		if (keyname != null) {
			return keyname.toUpperCase();
		}
		if (!isVirtualKey && cookedValue == TAB && shift) {
			return "SHIFT_TAB";
		}
		StringBuilder ret = new StringBuilder();
		if (control) {
			ret.append("CONTROL_");
		}
		if (alt) {
			ret.append("ALT_");
		}
		
		/* shift-Fn and control-Fn are synonymous for function keys "in the hole" */
		if (isLowFunctionKey() && (shift || control)) {
			// A copy is named instead: shift-F3 is named as F15 with no modifiers, and
			// control-F3 as plain F3.
			KeyObject moved = copy();
			if(shift) {
				moved.rawvalue = functionKeyCode(getFunctionKeyNumber() + 12);
			}
			moved.control = false;
			moved.shift = false;
			ret.append(moved.getRawCharacterName());
			return ret.toString().toUpperCase();
		}
		
		boolean isalpha = !isVirtualKey && Character.isLetter((char)rawvalue);
		if (shift && !isalpha) {
			ret.append("SHIFT_");
		}
		if (!isVirtualKey) {
			if (ret.length() > 0) {
				// The character is renamed through a fresh key, so control with rawvalue 'a' gives
				// "CONTROL_A".
				ret.append(new KeyObject(rawvalue, false).toString());
			}
			else {
				if (cookedValue == ' ') {
					ret.append("SPACE");
				}
				else {
					// A single character keeps its case because only longer names are uppercased.
					ret.append((char)((isalpha && !control) ? cookedValue : rawvalue));
				}
			}
		}
		else {
			ret.append(getRawCharacterName());
		}
		keyname = ret.toString();
		if (keyname.length() > 1) {
			keyname = keyname.toUpperCase();
		}
		return keyname;
	}

	public boolean isFunctionKey() {
		if(!isVirtualKey) {
			return false;
		}

		if (getKeyCode() >= KeyEvent.VK_F1 && getKeyCode() <= KeyEvent.VK_F12
			|| getKeyCode() >= KeyEvent.VK_F13 && getKeyCode() <= KeyEvent.VK_F24) {
			return true;
		}
		else {
			return false;
		}
	}

	public boolean isLowFunctionKey() {
		if (!isVirtualKey) {
			return false;
		}
		if (getKeyCode() >= KeyEvent.VK_F1 && getKeyCode() <= KeyEvent.VK_F12) {
			return true;
		}
		else {
			return false;
		}
	}

	/* Returns 0 for keys that are not function keys */
	public int getFunctionKeyNumber() {
		if(!isFunctionKey()) {
			return 0;
		}
		return getKeyCode() <= KeyEvent.VK_F12 ? getKeyCode() - KeyEvent.VK_F1 + 1 : getKeyCode() - KeyEvent.VK_F13 + 13;
	}

	/** The code of the function key Fn, 1 to 24. */
	private static int functionKeyCode(int n) {
		return n <= 12 ? KeyEvent.VK_F1 + (n - 1) : KeyEvent.VK_F13 + (n - 13);
	}

	/**
	 * Returns true if shift or control (or both) are depressed
	 * 
	 * @return True if shift or control is on
	 */
	public boolean hasModifiers() {
		if (shift || control) {
			return true;
		}
		return false;
	}
	
	public void applyShiftKey() {
		if(shift || 
		   control ||
		   !isLowFunctionKey()) {
			return;
		}
		
		// An unmodified F1 to F12 moves up by twelve, so F3 becomes F15.
		rawvalue = functionKeyCode(getFunctionKeyNumber() + 12);
	}
	
	public void adjustModifiedFunctionKey() {
		if(!shift || 
		   control ||
		   !isLowFunctionKey()) {
			return;
		}
		
		shift = false;
		// Only a shifted, uncontrolled F1 to F12 is moved, so shift-F2 becomes F14 with shift
		// cleared.
		rawvalue = functionKeyCode(getFunctionKeyNumber() + 12);
	}

	public boolean isRight() {
		return right;
	}

	public void setRight(boolean right) {
		this.right = right;
	}
}
