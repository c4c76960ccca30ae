package com.ibm.javart.forms.console.text;

import com.ibm.javart.JavartException;
import com.ibm.javart.StringValue;
import com.ibm.javart.forms.common.GenericEmulator;
import com.ibm.javart.forms.common.GenericTextLayout;
import com.ibm.javart.forms.common.KeyObject;
import com.ibm.javart.forms.common.Utility;
import com.ibm.javart.forms.console.ConsoleEmulator;
import com.ibm.javart.forms.console.RtMenu;
import com.ibm.javart.forms.console.RtMenuItem;

import egl.ui.console.ConsoleOptions;
import egl.ui.console.EzeMenu;
import egl.ui.console.MenuAccelerator;
import egl.ui.console.OpenuiOptions;
import egl.ui.console.PresentationAttributes;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Menu drawn on one text line, split into pages that fit beside the label, with " ... " marking
 * pages to the left or right.
 */
public class TextRtMenu extends RtMenu {
	
	private static final long serialVersionUID = 70L;
	
	private boolean isMenuRunning;
	/**
	 * Item index where each page starts, plus one final entry of getNumItems(); e.g. 5 items in
	 * pages starting at 0 and 3 give {0, 3, 5}. Null until layoutMenu finds a visible item.
	 */
	private int[] pageStartIndex;
	private int currentPage;
	private int selectedItemIndex;
	/**
	 * Both stay -1 while no item is showing; noItemsVisible() depends on that.
	 */
	private int firstVisibleItem;
	private int lastVisibleItem;
	
	protected TextRtMenu(ConsoleEmulator emulator, OpenuiOptions opts) {
		super(emulator, opts);
		init();
	}
	
	public TextRtMenu(ConsoleEmulator emulator, EzeMenu menu, final OpenuiOptions opts) throws JavartException {
		super(emulator, menu, opts);
		init();
	}
	
	private void init() {
		selectedItemIndex = 0;
		currentPage = 0;
		isMenuRunning = false;
		pageStartIndex = null;
		firstVisibleItem = -1;
		lastVisibleItem = -1;
	}
	
	@Override
	protected boolean noItemsVisible() {
		if (firstVisibleItem < 0) {
			return true;
		} else {
			return false;
		}
	}

	protected int getFirstVisibleItemIndex() {
		return firstVisibleItem;
	}
	
	protected int getlastVisibleItemIndex() {
		return lastVisibleItem;
	}
	
	@Override
	protected void setFirstAndLastVisibleItemIndex() {
		firstVisibleItem = findFirstVisibleItemIndex();
		lastVisibleItem = findLastVisibleItemIndex();
	}
	
	private int getFirstItemOnPage(int pagenum) throws JavartException {
		if (pageStartIndex == null) {
			layoutMenu();
		}
		// Lays the menu out on first use, so callers need not do it.
		return pageStartIndex[pagenum];
	}
	
	private int getFirstItemOnPage() throws JavartException {
		return getFirstItemOnPage(currentPage);
	}
	
	private int getLastItemOnPage(int pagenum) {
		// rely on the fact that each item is shown on only one page, 
		// and the array entries never get reordered
		return pageStartIndex[pagenum + 1] - 1;
	}
	
	private int getLastItemOnPage() {
		return getLastItemOnPage(currentPage);
	}
	
	private int getNumPages() throws JavartException {
		if (pageStartIndex == null) {
			// shouldn't happen; report it
			Utility.shutdown("EGL1202E", null);
		}
		// The final entry closes the last page and is not a page of its own, so {0, 3, 5} gives 2
		// pages.
		return pageStartIndex.length - 1;
	}
	
	private void scrollToCurrentItem(boolean rebuild) throws JavartException {
		
		// find the right page
		for (int ii = 0; ii < getNumPages(); ++ii) {
			if (getFirstItemOnPage(ii) <= selectedItemIndex && getLastItemOnPage(ii) >= selectedItemIndex) {
				// so this is the right page
				if (currentPage != ii) {
					currentPage = ii;  
					if (rebuild) {
						rebuildDisplay();
					}
				}
				return;
			}
		}
		
		// shouldn't get here? but it doesn't hurt to indicate it
		Utility.shutdown("EGL1211E", null);
	}

	@Override
	protected void nextItem() throws JavartException {
		layoutMenu();
		selectItem(findNextVisible(selectedItemIndex));
	}

	@Override
	public void prevItem() throws JavartException {
		layoutMenu();
		selectItem(findPrevVisible(selectedItemIndex));
	}
	
	@Override
	protected void nextPage() throws JavartException {
		layoutMenu();
		// Wraps from the last page to the first.
		currentPage = (currentPage + 1) % getNumPages();
	    selectItem(getFirstItemOnPage());
	}
	
	@Override
	protected void prevPage() throws JavartException {
		layoutMenu();
		currentPage--;
		if (currentPage < 0) {
			// Wraps from the first page to the last.
			currentPage = getNumPages() - 1;
		}
	    selectItem(getFirstItemOnPage());
	}

	/**
	 * Makes the given item the selected/highlighted one.
	 * Can be "selected" even if InvisibleOption, but not if not showing
	 * @param index
	 * @throws JavartException
	 */
	@Override
	protected void selectItem(final int index) throws JavartException {
		boolean redrawNeeded = false;
		// An index out of range is ignored without an error.
		if (index < 0 || index >= getNumItems()) {
			return;
		}
		RtMenuItem item = getItemAt(index);
		if (item.isShowing()) {
			selectedItemIndex = getItems().indexOf(item);
			if (pageStartIndex == null) {
				layoutMenu();
			}
			scrollToCurrentItem(true);
			redrawNeeded = true;
		}
		// Set even for an item that is not showing, so it can still be run; the highlight and page
		// stay where they were.
		activeItemIndex = index;
		if (redrawNeeded) {
			display();
		}
	}
	
	@Override
	public void selectItem(String itemname) throws JavartException {
		RtMenuItem item = findItem(itemname);
		if (item == null) {
			Utility.shutdown("EGL1192E", new Object[] { itemname });
		}
		selectItem(item);
	}
	
	public RtMenuItem getSelectedItem() {
		return getItemAt(selectedItemIndex);
	}

	@Override
	public StringValue getHelpText() {
		RtMenuItem item = getSelectedItem();
		return item == null ? null : item.getHelpText();
	}

	@Override
	protected void rebuildDisplay() throws JavartException {
		super.rebuildDisplay();
		display();
	}

	@Override
	public void display() throws JavartException {
		
		// Disallow redrawing while layout code is running
		if(GenericEmulator.getDisplayType() == 3){
			Utility.getConsoleEmulator().setIsRedrawing(false);
		}
		
		// lay out the menu so we know how many pages there are, 
		// and on which page the selected item is, then scroll to it and display
		layoutMenu();
		window.clearMenuArea(true);
		displayLabel();
		displayItems();
		
		// Re-allow redrawing
		Utility.getConsoleEmulator().setIsRedrawing(true);
		
		// Update the help text field, if applicable
		displayDescription();
	}

	/**
	 * Return the number of columns the label should take up on the screen
	 * @return
	 */
	private int getLabelDisplayLength() throws JavartException {
		// Plus 3 columns for the ':' and two spaces that displayLabel writes.
		return GenericTextLayout.getDisplayWidth(getMenu().getLabelText().getValue()) + 3;  // the colon plus two spaces
	}
	
	/**
	 * Write the menu label on the screen
	 * @throws JavartException
	 */
	private void displayLabel() throws JavartException {
		String labelstr = getLabel() + ":" + "  ";
		window.displayStringAt(window.getMenuLine(), 1, labelstr.length(), labelstr, getAttributes(), true);
	}

	/**
	 * Write the ellipsis indicator, showing there are items to the right or left
	 * @param col
	 * @throws JavartException
	 */
	private void displayEllipsis(int col) throws JavartException {
		window.displayStringAt(window.getMenuLine(), col, " ... ".length(), " ... ", getAttributes(), true);
	}
	
	/**
	 * Write the menu options (all items visible on the current page, that is)
	 * @throws JavartException
	 */
	private void displayItems() throws JavartException {
		if (noItemsVisible()) {
			return;
		}
		// Columns start at 1, so items begin one column after the label.
		int col = getLabelDisplayLength() + 1;
		if (currentPage > 0) {
			// show page left indicator
			displayEllipsis(col);
			col += " ... ".length();
		}
		for (int ii = getFirstItemOnPage(); ii <= getLastItemOnPage(); ++ii) {
			RtMenuItem item = getItemAt(ii);
			if (item.isShowing()) {
				boolean highlight = (ii == selectedItemIndex);
				// Each item moves the column by its full display length, the same width
				// findEndFromStart budgets.
				displayItem(item, col, highlight);
				col += item.getDisplayLength();
			}
		}
		if (currentPage < getNumPages() - 1) {
			// show page right indicator
			displayEllipsis(col);
			col += " ... ".length();
		}				
	}

	/**
	 * Write the given menu item starting at the given column, using reverse video for the highlighted one
	 * @param item
	 * @param col
	 * @param hilite
	 * @throws JavartException
	 */
	private void displayItem(RtMenuItem item, int col, boolean hilite) throws JavartException {
		PresentationAttributes pattr = new PresentationAttributes(getAttributes());
		boolean reverse = pattr.isReverse();
		if (hilite) {
			// Reverse video cannot mark the selection when the menu already uses it, so the
			// highlight value is changed instead. A result of exactly 1 becomes 2.
			if (reverse) {
				// already reverse video: clear bit 8 of the highlight instead
				int hlattr = pattr.getHighlight() & ~8;
				if (hlattr == 1) {
					hlattr = 2;
				}
				pattr.setHighlight(hlattr);
			} else {
				pattr.setReverse(hilite);
			}
		}
		String dispstr = " " + item.getLabelText() + " ";
		window.displayStringAt(window.getMenuLine(), col, item.getDisplayLength(), dispstr,
				pattr, true);
	}
	
	/**
	 * Sets the contents of the help text field to match the selected item, if there is one
	 * and if there's a help field at all
	 * @throws JavartException
	 */
	private void displayDescription() throws JavartException {
		if (noItemsVisible()) {
			return;
		}
		RtMenuItem item = getSelectedItem();
		if (item != null && item.getCommentText() != null) { 
			window.displayStringAt(window.getMenuLine() + 1, 1, item.getCommentText(), getAttributes());
		}
	}
	
	/**
	 * Make sure the currently selected item on the menu is a showing one, selecting another if necessary
	 * This is not needed in the builtin case, but for user menus we need to do this to handle the case
	 * where the currently selected item got hidden by one of the ShowItem[]/HideItem[]/InvisibleOption functions
	 * @throws JavartException
	 */
	@Override
	protected void selectValidItem() throws JavartException {

		// Does nothing until execute() starts the menu.
		if (!isMenuRunning) {
			return;
		}
		
		if (selectedItemIndex < 0) {
			selectedItemIndex = 0;
		}
		RtMenuItem item = getSelectedItem();
		// Picks the next item if it is showing, then the previous one, then any later showing
		// item, and otherwise the earlier one.
		if (!item.isShowing()) {
			// prefer an adjacent visible item, the following one first
			int nextindex = findNextVisible(selectedItemIndex);
			int previndex = findPrevVisible(selectedItemIndex);
			final int newindex;
			if (nextindex == selectedItemIndex + 1) {
				newindex = nextindex;
			} else if (previndex == selectedItemIndex - 1) {
				newindex = previndex;
			} else if (nextindex > selectedItemIndex) { 
				newindex = nextindex;
			} else {
				newindex = previndex;
			}
			selectItem(newindex);
		} else {
			// if not changing the selection, still need to init activeItemIndex
			activeItemIndex = selectedItemIndex;
		}
	}
	
	/**
	 * Run the menu
	 * @throws JavartException
	 */
	@Override
	public boolean execute() throws JavartException {
		if (!super.execute()) {
			return false;
		}

		// highlight the first item
		selectedItemIndex = selectedItemIndex == 0 ? 0 : selectedItemIndex;
		isMenuRunning = true;
		// Needs isMenuRunning set first, or it returns at once.
		selectValidItem();
		display();
		
		// A menu with nothing showing cannot run. It is stopped before the shutdown.
		if (noItemsVisible()) {
			stopRunning();
			Utility.shutdown("EGL1204E", null);
			return false;
		}
		// make sure that we start out in a valid item
		selectValidItem();
		clearCmdPrefix();
		setupAccelerators();
		Utility.getConsoleEmulator().openUIEventLoop();
		return true;
	}
	
	/**
	 * Execute the given item
	 */
	@Override
	public void executeItem(RtMenuItem item) throws JavartException {
		super.executeItem(item);
		selectValidItem();
		clearCmdPrefix();
	}
	
	@Override
	public boolean processKeystroke(KeyObject key) throws JavartException {

		// Check for interrupt signal; beep and put the menu back to the first item
		if (getConsoleLib().checkForSignal(key)!=0) {
			clearCmdPrefix();
			Utility.getConsoleEmulator().bell();
			moveToFirstItem();
			return true;
		}	

		// Check for a hotkey handler
		int evid = opts.getHotkeyHandler(key);
		if (evid != 0) {
			boolean usedefaultresponse = false;
			runHandler(evid, usedefaultresponse);
			if (!usedefaultresponse) {
				// Result 1 ends the menu and returns false. Result 3 selects the item named by the
				// first result option, if that is a StringValue.
				switch (getResultid()) {
					case 1:
						// abort the command
						stopRunning();
						display();
						return false;
					case 3:
						// select the named item
						Object o = getResultopts()[0];
						if (o instanceof StringValue) {
							selectItem(((StringValue) o).getValue());
						}
						break;
					default:
						break;
				}
			}
			return true;
		}
		if (getConsoleLib().checkForHelp(key)) {
			return true;
		}
		
		// Check for the accept key
		if (key.equals(ConsoleOptions.getAcceptKey())) {
			// The accept key does not choose an item on a menu; it only rings the bell.
			Utility.getConsoleEmulator().bell();
			return false;
		}

		// otherwise general keystroke processing
        if (getCmdPrefix().length() > 0) {
        	return processKeystrokeForMultipleCharOption(key);
        }

		// Keys are lowercased before lookup, so accelerators match either case.
		KeyObject acckey = KeyObject.getLowerCase(key);
		MenuAccelerator accel = getAccelerator(acckey);
        if (accel != null) {
        	RtMenuItem item = accel.getItem();
        	if (item == null) {
        		// this is where we handle multi-char items in the case of a collision of accelerator keys
                addToCmdPrefix(acckey.getChar());
				displayMatchingItems(accel.getItems());
                // More than one item still matches, so wait for more characters.
                if (numMatchingItemsVisible > 1) {
                    return true;
                }
    			item = (RtMenuItem) accel.getItems().get(0);
        	}
			// A hidden item is run without moving the highlight onto it.
			if (!item.isInvisible()) {
				// single match on a new key
				selectItem(item);
			} else {
				activeItemIndex = getItems().indexOf(item);
			}
			executeActiveItem();
			return true;
        }
        
		if (processSpecialKey(key)) {
			return true;
		}
        
		// otherwise bell
        Utility.getConsoleEmulator().bell();
        return false;
	}
	
	/**
	 * Compute page layout for the menu options, needed to prepare for display
	 */
	@Override
	synchronized protected void layoutMenu() throws JavartException {
		// Lays out only once, or again after needsLayout is set.
		if (!needsLayout  &&  pageStartIndex != null) {
			return;
		}
		// picks up changes from ShowItem()/HideItem()/InvisibleOption
		setFirstAndLastVisibleItemIndex();
        // With nothing showing, pageStartIndex keeps its old value, which may be null. getNumPages
        // shuts down if it is null.
        if (noItemsVisible()) {
			return;
        }
        ArrayList pagestarts = new ArrayList();
        // Each page gets the window width minus the label's columns.
        int available = window.getCols() - getLabelDisplayLength();
        int pagestart = getFirstVisibleItemIndex();
        while (true) {
        	// add pagestart to the current page
        	pagestarts.add(pagestart);
        	// find pageend for the current page
            int pageend = findEndFromStart(pagestart, available);
            int nextstart = findNextVisible(pageend);
            // Stops once the next showing item is no later than this page's start. The closing
            // getNumItems() entry lets the last page end at the last item.
            if (nextstart <= pagestart) {
            	pagestarts.add(getNumItems());
            	break;
            }
            pagestart = nextstart;
      }
      int[] newstarts = new int[pagestarts.size()];
      int ii = 0;
      for (Iterator iter = pagestarts.iterator(); iter.hasNext(); ) {
    	  newstarts[ii++] = (Integer) iter.next();
      }
      pageStartIndex = newstarts;
      // Cleared before selectValidItem, because selectItem calls back into layoutMenu and must
      // return there at once.
      needsLayout = false;
      selectValidItem();
	}

	/**
	 * Find the last item that can fit on the line starting at the given startindex,
     * thinking of width as the # of columns available to the right of the menu label 
     * (including ellipsis spaces)
	 * @param startindex
	 * @param width
	 * @return
	 * @throws JavartException
	 */
	private int findEndFromStart(int startindex, int width) throws JavartException {
        int theEndIndex = startindex;
        if (startindex != getFirstVisibleItemIndex()) {
            // need ellipsis to precede
            width -= " ... ".length();
        }
        for (int endindex = startindex; ; ) {
        	RtMenuItem menuItem = getItemAt(endindex);
            int need = menuItem.getDisplayLength();
            // The " ... " after an item is only checked for room and is not subtracted. For
            // example, width 40 with items 10 wide: three items fit, leaving 10, and the fourth
            // needs 15.
            if (endindex < getlastVisibleItemIndex()) {
            	// need ellipsis to follow
                need += " ... ".length();
            }
            if (width < need) { 
            	// so this item is the first that didn't fit
                if (startindex == endindex) {
                    // One item too wide for an empty page can never be shown.
                    Utility.shutdown("EGL1191E", new Object[] { menuItem.getMenuItem().getItemName() });
                }
                return theEndIndex;
            }
            // theItem can fit - but might not be the end one
            theEndIndex = endindex;
            width -= menuItem.getDisplayLength(); 
            if (endindex == getlastVisibleItemIndex()) {
            	// the last item just fit on this page
                return theEndIndex;
            }
            endindex = findNextVisible(endindex);
        }
    }
	
	@Override
	public void acceptCommand() throws JavartException {
		super.acceptCommand();
		window.clearMenuArea(true);
	}
	
	@Override
	public void abortCommand() throws JavartException {
		Utility.getConsoleEmulator().abortCommand(this);
		window.clearMenuArea(true);
	}
	
	@Override
	public void queueKeystroke(KeyObject key) { }
	
	@Override
	public void cellClicked(int row, int col) { }
	
}
