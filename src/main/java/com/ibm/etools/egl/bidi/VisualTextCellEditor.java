package com.ibm.etools.egl.bidi;

import com.ibm.etools.egl.bidi.engine.BidiFlag;
import com.ibm.etools.egl.bidi.engine.BidiFlagSet;
import com.ibm.etools.egl.bidi.engine.BidiText;
import com.ibm.etools.egl.bidi.engine.extension.BidiShapeExtension;
import com.ibm.etools.egl.bidi.tools.BidiTools;

import java.lang.reflect.Method;
import java.text.MessageFormat;

import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.ListenerList;
import org.eclipse.core.runtime.Platform;
import org.eclipse.draw2d.FigureUtilities;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.util.SafeRunnable;
import org.eclipse.jface.viewers.CellEditor;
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
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.graphics.FontMetrics;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.internal.BidiUtil;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

/**
 * A cell editor that manages a text entry field, for input of EGL visual
 * literals.
 * 
 * 	-- Editor functions --
 * 
 * Push - sets the editor into a mode where characters are inserted at a fixed
 * 		caret inside the push range; leaving the range turns push off.
 * Auto Push - When auto push is on pushes are automatically turned on and off
 *			based on the direction of the character that is entered.
 * Field Reverse -	Reverses the order of characters in the field and switches
 * 		  the orientation. Paired symbols such as () [] {} <> are swapped.
 *        A hidden format character is kept before the first real character
 *			of the field.
 * Hindi/Arabic On/Off - when on, an entered Arabic digit is converted to a
 * 		 Hindi digit; when off, a Hindi digit is converted to an Arabic one.
 * COPY/PASTE - the visual text is converted to implicit text on copy and
 * 			back to visual text on paste.
 * 
 * The state of push/field-reverse/hindi/auto-push is reported as an OIA string
 * through the property change listeners.
 */
public class VisualTextCellEditor extends CellEditor {
	
	protected boolean [] seenTailsPositions ;
	
	
	/**
	 * The text control.
	 */
	protected Text text;

    private ModifyListener modifyListener;

	private ListenerList stateChangeListeners;
	private boolean isSelection = false;
	private boolean isDeleteable = false;
	private boolean isSelectable = false;
	private static final int defaultStyle = SWT.SINGLE;

	private Listener listener;
	int textLength;
	boolean isFirstChar;	// first character in the session (to handle append at end only.)
	boolean pushOn;	// true if push is activated
	boolean autoPushOn;	// true if auto-push is activated
	boolean autoPushTmp; // default continuation state of auto-push - cursor movements/modifies don't change this
	boolean isFieldReversed;	// indicates if the field is reversed.
	
	boolean hindiOn;  	// true if Hindi digits are entered instead of Arabic ones.
	boolean hindiTmp; 	// default - state does not change during cursor movements/modifies.

	/* 
	 * push related variables:
	 * 
	 * pushEnd points to the end of the push field (+1) and are one beyond the last character.
	 */
	int pushStart = -1;
	int pushEnd = -1;
	int pushCaret = -1;

	int initialOrientation = 0; // orientation of the fied (set in activate)for copy/paste function.
	
	// PUSH parameter definitions:
	int PUSH_ON = 1;		// update push
	int PUSH_OFF = -1;		// update pop
	int PUSH_CONT = 0;		// no change
	
	// --------- other variables ---------------
	private String textOIA = "";

	boolean symSwap;
	boolean numSwap;
	boolean onTop;
	boolean shapingNeeded;
	boolean wasModified = false; 
	// ----- GTK flags ---------------
	// these flag are set to indicate when a modify event is generated due to an
	// internal operation.
	boolean isGTK = SWT.getPlatform().equalsIgnoreCase("gtk") ;
	boolean hindiGTK = false;
	boolean isLimitChanged = false;
	// initially set to the text of a supplied control; the editor performs a doSetValue
	// with it at construction time.
	String initValue;
	boolean isExternal; //the text control was supplied by the caller
	
	Class gtkOs;
	int gtkVersion;
	//GTK RTL service variables
	String prefix;
	int prefixLength;
	
	/**
	 * Creates a new cell editor with a text control unparented and borderless.
	 * The cell editor's style is <code>SWT.SINGLE</code>.
	 */
	public VisualTextCellEditor() {
		checkOS();
		setStyle(defaultStyle);
	}

	/**
	 * Creates a new cell editor with a text area under the given parent.
	 * 
	 * @param parent the parent control
	 */
	public VisualTextCellEditor(Composite parent) {
		this(parent, defaultStyle);
	}

	/**
	 * Creates a new cell editor with a text area under the given parent and with 
	 * the given style.
	 * 
	 * @param parent the parent control
	 * @param style the style bits
	 */
	public VisualTextCellEditor(Composite parent, int style) {
		super(parent, style|defaultStyle);
		// "on top" style bit
		if ((style & 0x80000000) != 0)
			setStyle((style & SWT.RIGHT_TO_LEFT) | 0x80000000);
    }

	
	public VisualTextCellEditor(Text text, int style) {
		this.text = text;
		// The supplied control is reused. createControl stores its current text in initValue and
		// clears it, and doSetValue then restores it with the prefix.
		createControl(text.getParent());
		setStyle(style|SWT.SINGLE|text.getStyle()|0x80000000);
		if (initValue != null) {
			doSetValue(initValue);
		}
		activate();
	}
	
	/**
	 * Set the style bits for this cell editor.
	 * 
	 * @param style The style bits.
	 */
	public void setStyle(int style) {
		boolean oldOrient = (getStyle() & SWT.RIGHT_TO_LEFT) != 0;
		boolean newOrient = (style & SWT.RIGHT_TO_LEFT) != 0;

		// Orient is an XOR so remove both and set the correct one
		int oldStyle = (getStyle() & ~(SWT.LEFT_TO_RIGHT | SWT.RIGHT_TO_LEFT));
		int newStyle = oldStyle | ((newOrient) ? SWT.RIGHT_TO_LEFT : SWT.LEFT_TO_RIGHT);
		
		if ((style & 0x20000000) != 0) 
			symSwap = true;
		
		if ((style & 0x40000000) != 0)
			numSwap = true;
		
		if ((style & 0x80000000) != 0)
			onTop = true;
		
		if ((style & 0x10000000) != 0)
			shapingNeeded = true;
		
		// clear the newstyle from the edit bits.
		newStyle &= 0x0fffffff;
		super.setStyle(newStyle);	// necessary for cell editor but harmless for free-standing
		
		if (oldOrient != newOrient) {
			// This runs only when the direction flips, so repeated calls with the same orientation
			// do not touch the widget.
			text.setOrientation(newOrient ? SWT.RIGHT_TO_LEFT : SWT.LEFT_TO_RIGHT);
			fixOrientation(newOrient);
		}
	}
	
	private void fixOrientation(boolean isRTL) {
		if (!SWT.getPlatform().equalsIgnoreCase("gtk")) return;
		Class[] params = new Class[] { long.class, int.class };
		try {
			int orient = (isRTL) ? 2 : 1;
			// The direction value is 1 for LTR and 2 for RTL. Failures are swallowed, so an
			// unreachable native method leaves the orientation unchanged.
			Object[] arg = new Object[] { Long.valueOf(text.handle), new Integer(orient) };
			Method m = gtkOs.getMethod("gtk_widget_set_direction", params);
			m.invoke(null, arg);
		} catch (Exception e){}
	}
	
	private void checkOS() {
		// One format character by default; on GTK 2.4 and later a directional mark is added before
		// the override character, so the prefix is two chars long.
		prefixLength = 1;
		prefix = "";
		try {
			if (SWT.getPlatform().equalsIgnoreCase("gtk")) {
				gtkOs = Class.forName("org.eclipse.swt.internal.gtk.GTK");
				Method m1 = gtkOs.getMethod("gtk_get_major_version", null);
				int maj = ((Integer)m1.invoke(null, null)).intValue();
				Method m2 = gtkOs.getMethod("gtk_get_minor_version", null);
				int minor = ((Integer)m2.invoke(null, null)).intValue();
				// The version is encoded as major*100 + minor, so GTK 2.4 gives 204.
				gtkVersion = maj*100 + minor;
				if (gtkVersion >= 204) {
					prefixLength = 2;
				}
			}
		} catch (Exception e){}
	}
	
	private boolean findArabicChars(String input) {
		// When BidiTools.checkCodePage is set, the text is always treated as containing Arabic.
		if (BidiTools.checkCodePage) return true;
		// Arabic letters and Arabic presentation forms B.
		char range[][] = { {(char) 0x621, (char) 0x652}, {(char) 0xfe70, (char) 0xfeff}};
		for (int i = 0; i < input.length(); i++) {
			if ( ((input.charAt(i) >= range[0][0]) && (input.charAt(i) <= range[0][1])) ||
					 ((input.charAt(i) >= range[1][0]) && (input.charAt(i) <= range[1][1])) ) 
				return true;
		}
		return false;
	}
	
	/**
	 * The <code>VisualTextCellEditor</code> implementation of 
	 * this <code>CellEditor</code> framework method accepts a property changed
	 * listener, enabling the getting of OIA state information.
	 * 
	 * @param listener a property change listener
	 */	
	public void addPropertyChangeListener(IPropertyChangeListener listener) {		
		stateChangeListeners.add(listener);
	}
	
	/**
	 * The <code>VisualTextCellEditor</code> implementation of 
	 * this <code>CellEditor</code> framework method removes property changed 
	 * listener.
	 *
	 * @param listener a property change listener
	 */
	public void removePropertyChangeListener(IPropertyChangeListener listener) {
		stateChangeListeners.remove(listener);
	}
	
	/**
	 * Checks to see if the "deleteable" state (can delete) has changed and if so
	 * fire an enablement changed event.
	 */
	private void checkDeleteable() {
		boolean oldIsDeleteable = isDeleteable;
		isDeleteable = isDeleteEnabled();
		if (oldIsDeleteable != isDeleteable) {
			fireEnablementChanged(DELETE);
		}
	}
	
	/**
	 * Checks to see if the "selectable" state (can select) has changed and if so
	 * fire an enablement changed event.
	 */
	private void checkSelectable() {
		boolean oldIsSelectable = isSelectable;
		isSelectable = isSelectAllEnabled();
		if (oldIsSelectable != isSelectable) {
			fireEnablementChanged(SELECT_ALL);
		}
	}

	/**
	 * Checks to see if the selection state (selection non-empty) has changed and if so
	 * fire an enablement changed event.
	 */
	private void checkSelection() {
		boolean oldIsSelection = isSelection;
		isSelection = (text.getSelectionCount() > 0);
		if (oldIsSelection != isSelection) {
			fireEnablementChanged(COPY);
			fireEnablementChanged(CUT);
		}
	}
	
	/* (non-Javadoc)
	 * Method declared on CellEditor.
	 */
	protected Control createControl(Composite parent) {
		checkOS();
		if (text == null)
			text = new Text(parent, getStyle());
		else 	{
			isExternal = true;
			if (stateChangeListeners == null)
				stateChangeListeners = new ListenerList();
		}
		
		fixOrientation((getStyle() & SWT.RIGHT_TO_LEFT) != 0);
		
		text.addSelectionListener(new SelectionAdapter() {
			public void widgetDefaultSelected(SelectionEvent e) {
				handleDefaultSelection(e);
			}
		});
		text.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				keyReleaseOccured(e);
				// As a result of processing the above call, clients may have
				// disposed this cell editor inside the above call.
				if (getControl() == null || getControl().isDisposed()) {return;}
				
				checkSelection();
				checkDeleteable();
				checkSelectable();
			}

			public void keyReleased(KeyEvent e) {
				keyReleaseOccured2(e);
			}
		});
		text.addTraverseListener(new TraverseListener() {
			public void keyTraversed(TraverseEvent e) {
				// keep the editor open on escape/return and pad a reversed
				// field with blanks up to the control width on return.
				if ((e.detail == SWT.TRAVERSE_ESCAPE || e.detail == SWT.TRAVERSE_RETURN) && !onTop) {
					e.doit = false;
					GC gc;
					
					if (e.detail == SWT.TRAVERSE_RETURN && isFieldReversed) {
						gc = new GC(text);
						int textWidth = gc.textExtent(text.getText()).x;
						int offsetForEdit = gc.textExtent(" ").x;
						gc.dispose();
						int controlWidth = text.getSize().x - offsetForEdit;
						
						int addWidth = 0;
						int i = 0;
						if (textWidth < controlWidth) {
							StringBuffer buf = new StringBuffer(text.getText());
							while (textWidth + addWidth < controlWidth) {
								buf.append(" ");
								addWidth += offsetForEdit;
							}
							text.setText(buf.toString());
						}
					}
				}
			}
		});
		text.addMouseListener(new MouseAdapter() {
			public void mouseUp(MouseEvent e) {
				checkSelection();
				checkDeleteable();
				checkSelectable();
				Point p = text.getSelection();
				// prevent selection of system inserted format char
				if ((text.getCharCount() > 1) & (p.x < prefixLength))
					text.setSelection(prefixLength, Math.max(prefixLength, p.y));
				
				// if push is activated test to see if we are in the range, if not turn
				// it off.
				if (pushOn) { // need to make sure that range is contained within the push Range.
					// The selection may stay anywhere inside [pushStart, pushEnd]. Clicking
					// outside that range ends push.
					if (p.x >= pushStart && p.y <= pushEnd) {	// selecting, just fix up the current pointer.
						if (p.x != pushCaret || p.y != pushCaret)
							pushCaret = text.getCaretPosition();
					} else 
						setPush(false);
				}
			}
		});
		text.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) {
				if (BidiTools.findArabicChars(text.getText())) {
					// The tail characters taken out on focus gain are put back before the value is
					// applied.
					text.setText(BidiTools.restoreSeenTails(text.getText(), seenTailsPositions));
				}
				VisualTextCellEditor.this.focusLost();
			}
			public void focusGained(FocusEvent e) {
				if (!onTop)
					seenTailsPositions = new boolean [text.getTextLimit()];
				else
					seenTailsPositions = new boolean [30 * 1024];
				if (BidiTools.findArabicChars(text.getText())) {
					Point textsel = text.getSelection();
					BidiTools.getSeenTailsPositions(text.getText(), seenTailsPositions);
					// The selection is saved and restored because setText resets it.
					text.setText(BidiTools.removeSeenTails(text.getText()));
					text.setSelection(textsel);
				}
				
				int pos = text.getSelection().x;
				// The caret may never sit inside the prefix.
				if (pos < prefixLength)
					text.setSelection(prefixLength);
			}
		});

		if (!isExternal) {
			text.setFont(parent.getFont());
			text.setBackground(parent.getBackground());
			initValue = null;
		} else {
			initValue = text.getText();
		}
		text.setText("");
		text.addModifyListener(getModifyListener());
		return text;
	}
	
	/*
	 * (non-Javadoc) Method declared on CellEditor.
	 */
	protected Object doGetValue() {
		String txt = text.getText();
		// A field holding only the prefix, or less, yields the empty string.
		if (txt.length() <= prefixLength) return "";
		String res;
		if (!isFieldReversed)
			res = txt.substring(prefixLength);
		else 
			res = invertText(txt.substring(prefixLength));
		// The swaps depend on the orientation captured at activate, not the current one, so a
		// field-reversed field still returns values in the original orientation.
		boolean isRTL = (initialOrientation & SWT.RIGHT_TO_LEFT) != 0;
		if (isRTL & !symSwap) res = doSymSwap(res);
		if (isRTL & numSwap) res = doNumSwap(res);
		return res;
	}
	
	/*
	 * (non-Javadoc) Method declared on CellEditor.
	 */
	protected void doSetFocus() {
		if (text != null) {
			int charCount = text.getCharCount();
			if (charCount > prefixLength)
				text.setSelection(prefixLength, charCount);
			text.setFocus();
			checkSelection();
			checkDeleteable();
			checkSelectable();
		}
	}
	
	/*
	 * (non-Javadoc) Method declared on CellEditor.
	 */
	protected void doSetValue(Object value) {
		Assert.isTrue(text != null && (value instanceof String));
		// The listener is detached so the setText below does not re-enter modifyText and
		// editOccured.
		text.removeModifyListener(getModifyListener());
		boolean isRTL = (getStyle() & SWT.RIGHT_TO_LEFT) != 0;
		if (isGTK && gtkVersion >= 204)
			prefix = ((getStyle() & SWT.RIGHT_TO_LEFT) != 0) ? "\u200F" : "\u200E";
		else prefix = "";
		// always an override format character.
		prefix += ((getStyle() & SWT.RIGHT_TO_LEFT) != 0) ? "\u202E" : "\u202D";
		String editText = (isRTL & !symSwap) ? doSymSwap((String)value) : (String)value;
		if (isRTL & numSwap) editText = doNumSwap(editText);
        // The prefix always leads the field: an optional GTK mark plus an override character, so
        // the control shows the characters in stored (visual) order. Every offset in this class
        // counts from past this prefix.
        text.setText(prefix + editText);
    	textLength = text.getCharCount();
		text.addModifyListener(getModifyListener());
	}
	
	/**
	 * Processes a modify event that occurred in this text cell editor.
	 * This framework method performs validation and sets the error message
	 * accordingly. It also keeps the push range and the Arabic shaping up to date.
	 * 
	 * @param e the SWT modify event
	 */
	protected void editOccured(ModifyEvent e) {
		String value = text.getText();
		int charCount = text.getCharCount();
		int newTextLength = text.getCharCount();
		int oldTextLength = textLength;
        
		if (pushOn) {
			// maintain the push range properly - add the count to the end.
			if (newTextLength >= textLength) {
				pushEnd += newTextLength - textLength;
				text.setSelection(pushCaret);
			}
			if (charCount < pushEnd)
				pushEnd = charCount;
			if (charCount < pushCaret)
				pushCaret = charCount;
			// If the text shrank before the push start, push cannot continue.
			if (charCount < pushStart)
				setPush(false);
		}
		if (pushOn) {
	    	text.setSelection(pushCaret, pushCaret);
		}
		// GTK: move the caret past a digit inserted by the Hindi/Arabic swap
		else if (hindiGTK && (newTextLength > textLength)) {
			Point p = text.getSelection();
			// The target is clamped to prefixLength, so the caret never lands inside the prefix.
			if (p.x < prefixLength - 1) p.x = prefixLength - 1;
			text.setSelection(p.x + 1, p.x + 1);
			hindiGTK = false;
		}
		textLength = newTextLength;
		
		// reshape Arabic text when the length of the field has changed
		if (shapingNeeded && charCount > 1 && findArabicChars(value) && oldTextLength != textLength) {
			if (!wasModified) {
				wasModified = true;
				Point p = text.getSelection();
				int index = pushOn ? pushCaret : p.x - 1;
				BidiShapeExtension bidiShape = new BidiShapeExtension();
				// The index is the push caret or the character just before the caret.
				String newText = bidiShape.ara_type(index, text.getText(), (getStyle() & SWT.RIGHT_TO_LEFT) != 0, seenTailsPositions);
				text.setText(newText);
				text.setSelection(p);
				wasModified = false;
			} else 
				wasModified = false;
		}

		// Validation sees the value without its prefix. A field holding only the prefix is
		// validated as is.
		Object typedValue = (value.length() > prefixLength) ? value.substring(prefixLength) : value; 
		boolean oldValidState = isValueValid();
		boolean newValidState = isCorrect(typedValue);
		if (typedValue == null && newValidState) {
			Assert.isTrue(false, "Validator isn't limiting the cell editor's type range");// $NON-NLS-1$
		}
		if (!newValidState) {
			// try to insert the current value into the error message.
			setErrorMessage(MessageFormat.format(getErrorMessage(),new Object[] { value }));
		}
		valueChanged(oldValidState, newValidState);
	}
	/* (non-Javadoc)
	 * Method declared on CellEditor.
	 */
	public LayoutData getLayoutData() {
		return new LayoutData();
	}
	/**
	 * Returns this text cell editor's modify listener.
	 * @return the modify listener
	 */
	private ModifyListener getModifyListener() {
		if (modifyListener == null) {
			modifyListener = new ModifyListener() {
				public void modifyText(ModifyEvent e) {
					String value = text.getText();
					// A text that does not start with one of the prefix characters was set from
					// outside, for example by setText on a supplied control. It is rewrapped
					// through doSetValue, which puts the prefix back; edits that keep the prefix
					// go to editOccured.
					if (text.getCharCount() <= 0 || value.startsWith("\u202D") || value.startsWith("\u202E") ||
							value.startsWith("\u200E") || value.startsWith("\u200F"))
						editOccured(e);
					else 
						doSetValue(text.getText());
				}
			};
		}
		return modifyListener;
	}

	
	/**
	 * Handles a default selection event from the text control by applying the editor
	 * value and deactivating this cell editor.
	 * 
	 * @param event the selection event
	 */
	protected void handleDefaultSelection(SelectionEvent event) {
		if (isExternal) return;
		fireApplyEditorValue();
		deactivate();
	}

	
	
	/**
	 * Handles a key event from the text control by
	 * performing the visual editing functions.
	 * @param keyEvent the SWT key event sent.
	 */
	protected void keyReleaseOccured(KeyEvent keyEvent) {
		// we trap for the enter event here.
		int pos = text.getCaretPosition();
		int countSelected, countChars;
		Rectangle r;
		Point p;
		FontMetrics fm;
		int offsetForEdit;
		int ret;
		
		// The limit is raised once by one to make room for the prefix character.
		if (!isLimitChanged) {
			text.setTextLimit(text.getTextLimit() + 1);
			isLimitChanged = true;
		}
		 		
		// need to make sure its not a multiline.
		if (keyEvent.character == '\r') { // Return key
			// Enter is handled in handleDefaultSelection.
			// Call super handler for multi-line texts.
			if (text != null && !text.isDisposed() && (text.getStyle() & SWT.MULTI) != 0 && (keyEvent.stateMask & SWT.CTRL) != 0) {
				super.keyReleaseOccured(keyEvent);
			}
			return;
		}
		// Only plain Ctrl is handled here, and clipboard keys go through the visual/implicit
		// conversion. Every plain-Ctrl key is consumed, including ones not listed.
		if (keyEvent.stateMask == SWT.CTRL) {
			if (keyEvent.keyCode == 99) {  // c
				performCopy();
			} else if (keyEvent.keyCode == 118) {  // v
				performPaste();
			} else if (keyEvent.keyCode == 120) {  // x
				performCut();
			} else if (keyEvent.keyCode == 97) {  // a
				performSelectAll();
			}
			keyEvent.doit = false;
			return;
		}
		boolean isRTL = (getStyle() & SWT.RIGHT_TO_LEFT) != 0;
		// Backspace (outside push) and the arrow that moves toward the start stop at prefixLength.
		// A selection is still cleared by backspace.
		if (((keyEvent.character == SWT.BS) && !pushOn
				|| (keyEvent.keyCode == SWT.ARROW_LEFT) && !isRTL
				|| (keyEvent.keyCode == SWT.ARROW_RIGHT) && isRTL)
			&& (pos == prefixLength)) {
			if (keyEvent.character == SWT.BS && text.getSelectionCount() > 0)
				text.insert("");
			keyEvent.doit = false;
		} else if (keyEvent.character == SWT.BS && pushOn) {
			if (text.getSelectionCount() == 0) {
					if (pos < text.getCharCount()) {	// delete
						text.setSelection(pos+1, pos+1);
						if (pos < pushEnd)
							pushEnd--;
					} else {
						keyEvent.doit = false;
					}
			}
			
		} else if (keyEvent.character == SWT.DEL && pushOn) {
			if (text.getSelectionCount() == 0) {
				if (pos > prefixLength) {					// delete
					if (pos > pushStart) {
						pushEnd--;
					} else if (pos == pushStart) {
						keyEvent.doit = false;
					}
					if (!pushOn || pos != pushStart) {
						text.setSelection(pos-1, pos-1);
						if (pushOn )
							pushCaret--; // always move back.
					}
				} else {
					keyEvent.doit = false;
				}
			} 

		} else if (keyEvent.keyCode == SWT.HOME) {
			if (pushStart > prefixLength) {
				setPush(false);
			}
			text.setSelection(prefixLength);
			keyEvent.doit = false;
		}
		// turn off push on these keys
		else if (keyEvent.keyCode == SWT.END && pushOn) {
			setPush(false);		// reset push
		}
		// End characters/push
		else if ((keyEvent.keyCode == SWT.ARROW_LEFT) && pushOn) {
			// An arrow that leaves the push range ends push. Inside the range, the push caret
			// follows the arrow, with the directions mirrored for RTL.
			if ((!isRTL && pos == pushStart) || (isRTL && pos == pushEnd)) {
				setPush(false);
			} else if (isRTL)
				pushCaret++;
			else
				pushCaret--;
		} else if ((keyEvent.keyCode == SWT.ARROW_RIGHT) && pushOn) {
			if ((!isRTL && pos == pushEnd) || (isRTL && pos == pushStart)) {
				setPush(false);
			} else if (isRTL)
				pushCaret--;
			else
				pushCaret++;
		}
		
		// this is the key interface stuff
		else if (keyEvent.keyCode == 0x1000053) { // System FIELD Reverse
			// On GTK, Ctrl stands in for Shift as the push modifier, and only Alt is excluded.
			if ((keyEvent.stateMask & (SWT.SHIFT | (isGTK ? SWT.CTRL : 0))) != 0 &&
					(keyEvent.stateMask & (SWT.ALT | (isGTK ? 0 : SWT.CTRL))) == 0) { // Push
				if (!autoPushOn)
					setPush(true);
				keyEvent.doit = false;
				return;
			}
			if ((keyEvent.stateMask & SWT.ALT) != 0 &&
					(keyEvent.stateMask & (SWT.CTRL | SWT.SHIFT)) == 0)	{ // field Reverse
				setFieldReverse(!isFieldReversed);
				keyEvent.doit = false;
				return;
			} 
		} else if (keyEvent.keyCode == 0x100002f) {  // System DELETE
			if ((keyEvent.stateMask & (SWT.SHIFT | (isGTK ? SWT.CTRL : 0))) != 0 &&
					(keyEvent.stateMask & (SWT.ALT | (isGTK ? 0 : SWT.CTRL))) == 0) { // end push
				endPush();
				keyEvent.doit = false;
				return;
			} 
			if ((keyEvent.stateMask & SWT.ALT) != 0 &&
					(keyEvent.stateMask & (SWT.CTRL | SWT.SHIFT)) == 0) { // Auto Push
				// Key toggles pass byKey as false on GTK, so there they go straight to the public
				// setter.
				setAutoPush(!autoPushOn, !isGTK);
				keyEvent.doit = false;
				return;
			} 
		} else if (keyEvent.keyCode == 0x100002a) {  // System Hindi
			if ((keyEvent.stateMask & SWT.ALT) != 0 &&
					(keyEvent.stateMask & (SWT.CTRL | SWT.SHIFT)) == 0)	{ // Hindi Arabic
				setHindi(!hindiOn, !isGTK);
				keyEvent.doit = false;
				if (!pushOn && pos < prefixLength)
					text.setSelection(prefixLength, prefixLength);
				return;
			}
		}
		if ((keyEvent.character >= SWT.SPACE) && (keyEvent.character != SWT.DEL) &&
			 !((keyEvent.stateMask & SWT.ALT) != 0) &&	// make sure it is not an accelerator sequence.
				 !((keyEvent.stateMask & SWT.CTRL) != 0)) {
			boolean newPush = false;
			countSelected = text.getSelectionCount();
			countChars = text.getCharCount();
			p = text.getSelection();
			
			// The bounds are widened by one average character width on append, so an in-cell
			// editor grows as the user types.
			if (!onTop && (pos == countChars) && (countChars < text.getTextLimit())) {
				r = text.getBounds();
				fm = FigureUtilities.getFontMetrics(text.getFont());
				offsetForEdit = fm.getAverageCharWidth(); 
				r.width += offsetForEdit;
				text.setBounds(r);
			}
				
			// in auto-push mode turn push on or off by the direction of the typed character.
			if (autoPushOn) {
				ret = inRegion(keyEvent.character, isRTL);
				if (ret == PUSH_ON) {
					if (!pushOn) newPush = true;
					setPush(true);
				}
				else if (ret == PUSH_OFF) {
					endPush();
				}
			}
			
			// A typed char replacing a selection of n chars shrinks the range by n - 1.
			if (pushOn && !newPush && countSelected > 1) {	// just update the end to indicate the shrinkage
				pushEnd -= countSelected - 1;
				pushCaret = p.x;
			}

			// Outside GTK, when the keyboard language is opposite to the field direction, paired
			// symbols are inserted mirrored.
			if (!SWT.getPlatform().equalsIgnoreCase("gtk") &&
					((isRTL && (BidiUtil.getKeyboardLanguage() == BidiUtil.KEYBOARD_NON_BIDI)) || 
					 (!isRTL && (BidiUtil.getKeyboardLanguage() == BidiUtil.KEYBOARD_BIDI))) && 
					(keyEvent.character != internalSwap(keyEvent.character))) {
				text.insert("" + internalSwap(keyEvent.character));
				keyEvent.doit = false;
			} else if (keyEvent.character != hindiArabicSwap(keyEvent.character, hindiOn)) {
				if (isGTK)
					hindiGTK = true;
				// On GTK, hindiGTK tells editOccured to move the caret past the inserted digit.
				text.insert("" + hindiArabicSwap(keyEvent.character, hindiOn));
				keyEvent.doit = false;
			}
		}
		// if there is any selection now make sure they can't select the start format character
		if (text.getSelectionCount() > 0) {
			p = text.getSelection();
			if (p.x < prefixLength) {
				if (p.y < prefixLength)
					text.setSelection(prefixLength, prefixLength);
				else
					text.setSelection(prefixLength, p.y);
			}
		}

		super.keyReleaseOccured(keyEvent);
		return;
	}

	/*
	 * Method to set the caret to the correct position.
	 */
	protected void keyReleaseOccured2(KeyEvent keyEvent) {
		Point p = text.getSelection();

		if ((keyEvent.character >= SWT.SPACE) && !((keyEvent.stateMask & SWT.ALT) != 0) &&	// make sure it is not an accelerator sequence.
				 !((keyEvent.stateMask & SWT.CTRL) != 0))
			{}

		// make sure the caret is not placed before the start format character
		if (p.x < prefixLength && text.getCharCount() > prefixLength) {
			if (p.x == p.y)
				text.setSelection(prefixLength, prefixLength);
			else
				text.setSelection(prefixLength, p.y);
		}
		// keep the caret on the push position
		if (pushOn && text.getSelectionCount() == 0)
	    	text.setSelection(pushCaret);
	}

	/*
	 * Copies the selection to the clipboard, converted from visual to implicit text.
	 */
	public void performCopy() {
		if (text.getSelectionCount() == 0) return;
		
		String textData = text.getSelectionText();
		
		// RTL text is reversed so the engine always sees LTR visual input.
		if ((getStyle() & SWT.RIGHT_TO_LEFT) != 0)
			textData = invertText(textData);
		
		BidiFlagSet flagsIn = new BidiFlagSet(
				BidiFlag.TYPE_VISUAL, BidiFlag.ORIENTATION_LTR, BidiFlag.SWAP_NO);
		BidiFlagSet flagsOut = new BidiFlagSet(
				BidiFlag.TYPE_IMPLICIT, BidiFlag.ORIENTATION_LTR, BidiFlag.SWAP_YES);
		BidiText textIn = new BidiText(flagsIn, textData);
		BidiText textOut = textIn.transform(flagsOut);
		textData = textOut.toString();
		Clipboard clipboard = new Clipboard(text.getDisplay());
		TextTransfer textTransfer = TextTransfer.getInstance();
		Transfer[] transfers = new Transfer[]{textTransfer};
		Object[] data = new Object[]{textData};
		clipboard.setContents(data, transfers);
		clipboard.dispose();
	}
	
	public void performCut() {
		if (text.getSelectionCount() == 0) return;
		
		performCopy();
		text.insert("");
		checkSelection();
		checkDeleteable();
		checkSelectable();
	}
	
	public void performPaste() {
		Clipboard clipboard = new Clipboard(text.getDisplay());
		TextTransfer textTransfer = TextTransfer.getInstance();
		String textData = (String)clipboard.getContents(textTransfer);
		Point p = text.getSelection();
		// Pasting into an empty field also adds the prefix.
		String addTxt = (text.getCharCount() > 0) ? "" : prefix;
		if (textData != null) {
			BidiFlagSet flagsIn = new BidiFlagSet(
					BidiFlag.TYPE_IMPLICIT, BidiFlag.ORIENTATION_LTR, BidiFlag.SWAP_YES);
			BidiFlagSet flagsOut = new BidiFlagSet(
					BidiFlag.TYPE_VISUAL, BidiFlag.ORIENTATION_LTR, BidiFlag.SWAP_NO);
			if ((getStyle() & SWT.RIGHT_TO_LEFT) != 0)
				textData = invertText(textData);
			BidiText textIn = new BidiText(flagsIn, textData);
			BidiText textOut = textIn.transform(flagsOut);
			text.insert(addTxt + textOut.toString());
			// The selection is clamped to the text length after the insert.
			if (p.x >= text.getCharCount()) {
				p.x = text.getCharCount();
			}
			p.y = p.x;
			text.setSelection(p);
		}
		clipboard.dispose();
	}

	public void performDelete() {
		if (text.getSelectionCount() > 0) {
			text.insert("");
		} else {
			int pos = text.getCaretPosition();
			if (pos < text.getCharCount()) {
				text.setSelection(pos, pos+1);
				text.insert("");
			}
		}		
		checkSelection();
		checkDeleteable();
		checkSelectable();
	}
	
	public void performSelectAll() {
		int charCount = text.getCharCount();
		if (charCount > prefixLength)
			text.setSelection(prefixLength, charCount);
		checkSelection();
		checkDeleteable();
	}
	
	public void setPush(boolean push) {
		@SuppressWarnings("unused") String s = new String(push ? "On" : "Off");
		if (pushOn == push) return;
		
		if (push) {
			int caretPosition = text.getCaretPosition();

			// A new push range starts empty at the caret.
			pushCaret = caretPosition;
			pushEnd = caretPosition;
			pushStart = caretPosition; 
		} else {
			pushCaret = -1;
			pushEnd = -1;
			pushStart = -1;
		}
		pushOn = push;
		
		notifyStateChangeListeners();
	}
	
	public boolean getPush() {
		return pushOn;
	}
	
	private void setAutoPush(boolean autoPush, boolean byKey) {
		@SuppressWarnings("unused") String s = new String(autoPush ? "is On" : "is Off");
		if (!byKey) {
			setAutoPush(autoPush);
			return;
		}
		if (autoPush != autoPushOn) {		// nothing to do if state not changing
			// If the pending state still matches the active one, a key press only changes the
			// pending state. The next press applies it to the active state.
			if (autoPushTmp == autoPushOn)
				autoPushTmp = autoPush;
			else
				autoPushOn = autoPush;
				
			if (!autoPushOn && pushOn) {
				endPush();
			}
			notifyStateChangeListeners();
		}				
	}
	
	public void setAutoPush(boolean autoPush) {
		@SuppressWarnings("unused") String s = new String(autoPush ? "is On" : "is Off");
		if (autoPush != autoPushOn) {		// nothing to do if state not changing
			autoPushOn = autoPush;
			autoPushTmp = autoPush;
			if (!autoPushOn && pushOn) 
				endPush();
			notifyStateChangeListeners();
		}				
	}
	
	public boolean getAutoPush() {
		return autoPushOn;
	}
	
	private void setHindi(boolean hindi, boolean byKey) {
		@SuppressWarnings("unused") String s = new String(hindi ? "Hindi" : "Arabic");
		if (!byKey) {
			setHindi(hindi);
			return;
		}
		if (hindi != hindiOn) {		// nothing to do if state not changing
			// The same two-step pending/active toggle as setAutoPush.
			if (hindiTmp == hindiOn)
				hindiTmp = hindi;
			else
				hindiOn = hindi;
				
			notifyStateChangeListeners();
		}				
	}
	
	public void setHindi(boolean hindi) {
		@SuppressWarnings("unused") String s = new String(hindi ? "Hindi" : "Arabic");
		if (hindi != hindiOn) {		// nothing to do if state not changing
			hindiOn = hindi;
			hindiTmp = hindi;
			notifyStateChangeListeners();
		}				
	}
	
	public boolean getHindi() {
		return hindiOn;
	}
	
	public void endPush() {
		if (!pushOn) return;
		// The end is read before setPush(false) resets it to -1.
		int endPoint = pushEnd;
		setPush(false);
		
		text.setSelection(endPoint, endPoint);	// move it outside the push
	}
	
	
	public void setFieldReverse(boolean fieldReverse) {
		if (isFieldReversed == fieldReverse) return;
		int newOrientation;
		int pos = text.getCaretPosition();
	
		isFieldReversed = fieldReverse;
		if (!isFieldReversed)
			newOrientation = initialOrientation;
		else {
			// Field reverse always flips the orientation from the one captured at activate.
			if (initialOrientation == SWT.LEFT_TO_RIGHT) 
				newOrientation = SWT.RIGHT_TO_LEFT;
			else
				newOrientation = SWT.LEFT_TO_RIGHT;
		}
		
		setStyle(newOrientation);

		String invText = (textLength > prefixLength) ? invertText(text.getText().substring(prefixLength)) : ""; 
		// wasModified makes editOccured skip reshaping for the setText below.
		wasModified = true;
		String newPrefix = "";
		if (newOrientation == SWT.RIGHT_TO_LEFT) {
			if (isGTK && gtkVersion >= 204) newPrefix = "\u200F"; 
			newPrefix += "\u202E"; // always an override format character.
			text.setText(newPrefix + invText);
		}
		else {
			if (isGTK && gtkVersion >= 204) newPrefix = "\u200E";
			newPrefix += "\u202D";
	        text.setText(newPrefix + invText);
		}

		setPush(false);		// reset push

		// set the cursor, inverting it's position based on previous settings.
		int charCount = text.getCharCount();
		// Mirror the caret across the new text: with 10 chars and the caret at 3, it lands at 10 -
		// 3 + 1 = 8. The result is clamped so the caret never lands inside the prefix.
		pos = Math.max(prefixLength, charCount - pos + 1);
		text.setSelection(pos, pos);
		notifyStateChangeListeners();
		return;
	}
	public boolean getFieldReverse() {
		return isFieldReversed;
	}
	private String invertText(String txt) {
		StringBuffer buf = new StringBuffer("");
		for (int i = txt.length() - 1; i >= 0; i--) {
			buf.append(internalSwap(txt.charAt(i)));
		}
		return buf.toString();
	}
	
	private char internalSwap(char c) {
		// Pairs of closing and opening brackets, matched in both directions.
		final char [][] symSwapArray = {{0x5D,0x5B},{0x7D,0x7B},{0x3E,0x3C},{0x29,0x28}} ; // "][" "}{" "><" ")("
		
		for (int i = 0; i < symSwapArray.length; i++) {
			if (c == symSwapArray[i][0])
				return symSwapArray[i][1];
			else if (c == symSwapArray[i][1])
				return symSwapArray[i][0];
		}
		return c;
	}
	private char hindiArabicSwap(char c, boolean onHindi) {
		// Index i maps ASCII digit i to the Arabic-Indic digit i.
		final char hindi[] = {0x660, 0x661, 0x662, 0x663, 0x664, 0x665, 0x666, 0x667, 0x668, 0x669};
		final char arabic[] = {0x30, 0x31, 0x32, 0x33, 0x34, 0x35, 0x36, 0x37, 0x38, 0x39};
		for (int i = 0; i < 10; i++) {
			if (onHindi && c == arabic[i])
				return hindi[i];
			else if (!onHindi && c == hindi[i])
				return arabic[i];
		}
		return c;
	}
	
	private String doSymSwap(String input) {
		StringBuffer buf = new StringBuffer("");
		for(int i = 0; i < input.length(); i++) {
			buf.append(internalSwap(input.charAt(i)));
		}
		return buf.toString();
	}
	
	private String doNumSwap(String input) {
		return BidiTools.doNumSwap(input);
	}
	
	public void deactivate() {
		boolean firstDeactivate = false;
		
		if (stateChangeListeners == null) {
 			// Listeners are cleared below, so any later fire needs an existing list.
 			stateChangeListeners = new ListenerList();
 		}
		
		// the orientation is set again in activate.
		initialOrientation = 0;

		String oldTextOIA = textOIA;
		// fire the final state event, then clean up the listener list
		if (oldTextOIA == null || oldTextOIA.equals("Done"))
			firstDeactivate = true;
		else 
			firstDeactivate = false;
		if (!firstDeactivate) {
			PropertyChangeEvent e = new PropertyChangeEvent(this, "DONE", oldTextOIA, textOIA);
			firePropertyChanged(e);
		} else {
			PropertyChangeEvent e = new PropertyChangeEvent(this, "DONE", oldTextOIA, "Not active");
			firePropertyChanged(e);
		}			
		
		// Listeners must register again after every deactivation.
		stateChangeListeners.clear();
		
		if (text != null && !text.isDisposed() && !onTop)
			text.setVisible(false);

		return;
	}
	
	public void activate() {
		super.activate();
		// This orientation is what doGetValue and field reverse compare against.
		initialOrientation = ((getStyle() & SWT.RIGHT_TO_LEFT) != 0) ? 
				SWT.RIGHT_TO_LEFT : SWT.LEFT_TO_RIGHT;
		
		if (onTop)
			text.setVisible(true);
		notifyStateChangeListeners();
		return;
	}
	
	protected void firePropertyChanged(PropertyChangeEvent event) {
	    Object[] array = stateChangeListeners.getListeners();
	    final PropertyChangeEvent e = event;
	    for (int i = 0; i < array.length; i++) {
	        final IPropertyChangeListener l = (IPropertyChangeListener) array[i];
            // Each listener runs guarded, so one failing listener does not stop the others.
            Platform.run(new SafeRunnable() {
                public void run() {
                    l.propertyChange(e);
                }
            });
	    }
	}
	
	private void notifyStateChangeListeners() {
		String oldTextOIA = textOIA;
		StringBuffer buf = new StringBuffer("");
		boolean hasState = false;
		
		if (pushOn) { buf.append("Push "); hasState = true; }
		if (isFieldReversed) { buf.append("FldRvs "); hasState = true; };
		if (hindiOn) { buf.append("Hindi"); hasState = true; };
		if (!hasState) { buf.append("None");}
		// OIA format: active states, or "None", then "#" and "A" or a blank for auto-push, for
		// example "Push Hindi#A".
		buf.append("#");
		if (autoPushOn) { buf.append("A"); } else { buf.append(" "); }
		textOIA = buf.toString();
		PropertyChangeEvent e = new PropertyChangeEvent(this, "OIA", oldTextOIA, textOIA);
		firePropertyChanged(e);
	}

	/* Checks the direction of the given character and returns whether push
	 * should be turned on (PUSH_ON), off (PUSH_OFF) or left as is (PUSH_CONT).
	 */
	public int inRegion(char c, boolean isRTL) {
		
		// Hebrew and Arabic ranges
		final char [][] rangesIn = {{0x5D0,0x5EA}, {0x621, 0x652}};
		// This range also covers the six ASCII symbols between 'Z' and 'a'.
		final char [][] rangesOut = {{'A', 'z'}};
		int i;
		
		// A character is tested against the Hebrew and Arabic letter ranges first, then against
		// the Latin range.
		for (i = 0; (i < rangesIn.length); i++) {
			if (c >= rangesIn[i][0] && c <= rangesIn[i][1]) {
				if (!isRTL)
					return PUSH_ON;
				else
					return PUSH_OFF;
			}
		}
		for (i = 0; (i < rangesOut.length); i++) {
			if (c >= rangesOut[i][0] && c <= rangesOut[i][1]) {
				if (!isRTL)
					return PUSH_OFF;
				else
					return PUSH_ON;
				}
		}
		return PUSH_CONT;
	}
	protected void focusLost() {
		// A supplied control applies its value itself, so focus loss does nothing here.
		if (isExternal)
			return;
		if (isActivated()) {
				fireApplyEditorValue();
				deactivate();
		}
	}

}
