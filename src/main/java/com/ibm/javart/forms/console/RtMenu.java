package com.ibm.javart.forms.console;

import com.ibm.javart.JavartException;
import com.ibm.javart.StringValue;
import com.ibm.javart.arrays.StringArray;
import com.ibm.javart.forms.common.KeyObject;
import com.ibm.javart.forms.common.Utility;
import com.ibm.javart.forms.console.text.TextRtMenu;

import egl.ui.console.EzeMenu;
import egl.ui.console.EzeMenuItem;
import egl.ui.console.MenuAccelerator;
import egl.ui.console.OpenuiOptions;
import egl.ui.console.PresentationAttributes;

import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * A running menu: its items, their accelerator keys, the item that is chosen, and the
 * handlers of the items (OpenuiOptions menu item handlers, by item name). The subclasses lay
 * the menu out and draw it.
 */
public abstract class RtMenu extends OpenuiCommand implements IConsoleInputHandler {
	private static final long serialVersionUID = 70L;

	protected EzeMenu menu;
	/**
	 * Holds RtMenuItem objects in menu order. activeItemIndex and the index searches refer to
	 * positions in this list.
	 */
	protected ArrayList items = new ArrayList();

	/** The item the next execution runs. */
	protected int activeItemIndex = 0;

	/** Set when the shown items changed and the menu must be laid out again. */
	protected boolean needsLayout = true;

	/** How many of the items that match the typed prefix are shown. */
	protected int numMatchingItemsVisible = 0;

	/**
	 * Keys are stored lower-cased. The insertion order of the map is the order in which
	 * setupAccelerators met the keys.
	 */
	private final LinkedHashMap accelerators = new LinkedHashMap();
	/**
	 * Holds the typed letters, always lower-cased, so that matching against lower-cased labels
	 * ignores case.
	 */
	private final StringBuilder cmdPrefix = new StringBuilder();

	/**
	 * All display types draw menus as text in their windows.
	 */
	public static RtMenu newInstance(ConsoleEmulator emulator, EzeMenu menu, OpenuiOptions opts) throws JavartException {
		return new TextRtMenu(emulator, menu, opts);
	}

	/** A menu of the runtime's own, whose items are added with addItem. */
	protected RtMenu(ConsoleEmulator emulator, OpenuiOptions opts) {
		super(emulator, opts);
		this.menu = new EzeMenu("menu", null);
	}

	public RtMenu(ConsoleEmulator emulator, EzeMenu menu, OpenuiOptions opts) throws JavartException {
		super(emulator, opts);
		this.menu = menu;
		for (Iterator iter = menu.getItems().iterator(); iter.hasNext();) {
			items.add(new RtMenuItem((EzeMenuItem) iter.next()));
		}
	}

	public int getTypeID() {
		return CommandDescriptor.TYPE_MENU;
	}

	public EzeMenu getMenu() {
		return menu;
	}

	/** Adds an item at the end of the menu. */
	public void addItem(RtMenuItem item) {
		items.add(item);
		needsLayout = true;
	}

	public String getLabel() {
		try {
			StringValue lbl = menu.getLabelText();
			// A missing label or a failure to read it both give "", never null.
			return lbl == null || lbl.getValue() == null ? "" : lbl.getValue();
		} catch (JavartException e) {
			return "";
		}
	}

	/** The window's display attributes with those of the statement over them. */
	public PresentationAttributes getAttributes() {
		PresentationAttributes attr = window == null ? new PresentationAttributes() : window.getDisplayAttributes();
		// The statement's attributes are applied over the window's, so where both set a property
		// the statement wins.
		return opts == null ? attr : attr.applyOverridesFrom(opts.attrs);
	}

	public List getItems() {
		return items;
	}

	public int getNumItems() {
		return items.size();
	}

	public RtMenuItem getItemAt(int index) {
		// An index out of range yields null. With an empty menu, getActiveItem is therefore null.
		return index >= 0 && index < items.size() ? (RtMenuItem) items.get(index) : null;
	}

	public RtMenuItem getActiveItem() {
		return getItemAt(activeItemIndex);
	}

	/** The item of the given name, ignoring case, or null. */
	public RtMenuItem findItem(String name) {
		if (name == null)
			return null;
		for (Iterator iter = items.iterator(); iter.hasNext();) {
			RtMenuItem item = (RtMenuItem) iter.next();
			if (name.equalsIgnoreCase(item.getMenuItemName()))
				return item;
		}
		return null;
	}

	public int findFirstVisibleItemIndex() {
		for (int ii = 0; ii < items.size(); ii++) {
			if (getItemAt(ii).isShowing())
				return ii;
		}
		return -1;
	}

	public int findLastVisibleItemIndex() {
		for (int ii = items.size() - 1; ii >= 0; ii--) {
			if (getItemAt(ii).isShowing())
				return ii;
		}
		return -1;
	}

	/**
	 * The next shown item after index, going round to the first; index itself when no other
	 * item is shown.
	 */
	public int findNextVisible(int index) {
		// Java's % keeps the sign of the dividend, so a negative start index can give a negative
		// ii, which is skipped. With no items the loop does not run and index comes back.
		int n = items.size();
		for (int step = 1; step <= n; step++) {
			int ii = (index + step) % n;
			if (ii >= 0 && getItemAt(ii).isShowing())
				return ii;
		}
		return index;
	}

	/** The shown item before index, going round to the last; index itself when there is none. */
	public int findPrevVisible(int index) {
		int n = items.size();
		for (int step = 1; step <= n; step++) {
			// Adding n before the second % keeps the result in 0..n-1. For example, with index 0,
			// step 1 and n 4: (-1 % 4 + 4) % 4 = 3.
			int ii = ((index - step) % n + n) % n;
			if (getItemAt(ii).isShowing())
				return ii;
		}
		return index;
	}

	protected abstract boolean noItemsVisible();

	protected abstract void setFirstAndLastVisibleItemIndex();

	protected abstract void nextItem() throws JavartException;

	public abstract void prevItem() throws JavartException;

	protected abstract void nextPage() throws JavartException;

	protected abstract void prevPage() throws JavartException;

	protected abstract void selectItem(int index) throws JavartException;

	public abstract void selectItem(String itemname) throws JavartException;

	protected abstract void selectValidItem() throws JavartException;

	protected abstract void layoutMenu() throws JavartException;

	public abstract void display() throws JavartException;

	/** The help of the chosen item, or null. */
	public abstract StringValue getHelpText();

	public void selectItem(RtMenuItem item) throws JavartException {
		// An item that is not in this menu passes -1 to selectItem(int).
		selectItem(items.indexOf(item));
	}

	protected void moveToFirstItem() throws JavartException {
		int first = findFirstVisibleItemIndex();
		if (first >= 0)
			selectItem(first);
	}

	/** The items changed: the menu is laid out and drawn again. */
	protected void rebuildDisplay() throws JavartException {
		needsLayout = true;
	}

	/**
	 * Starts the menu: it goes on the command stack of its window and its before-openUI
	 * handler runs. Returns false when the menu does not go on.
	 */
	public boolean execute() throws JavartException {
		if (window == null) {
			// a menu that is the program's first console statement makes the screen window
			getConsoleLib().setFormMode(false);
			window = getConsoleLib().currentWindow();
		}
		// When the emulator does not start the command, no handler runs.
		if (!emulator.startCommand(window, this, opts))
			return false;
		// 0 is passed when the statement has no options.
		runHandler(opts == null ? 0 : opts.beforeOpenuiHandler, false);
		// An exit from the before-openUI handler stops the menu before any key is read.
		if (getResultid() == RESULT_EXIT) {
			stopRunning();
			return false;
		}
		return true;
	}

	/** Runs the handler of the item and carries out the result it leaves. */
	public void executeItem(RtMenuItem item) throws JavartException {
		if (item == null)
			return;
		// The chosen index is set before the handler runs. An item that is not in the list makes
		// it -1.
		activeItemIndex = items.indexOf(item);
		// Letters typed before the item ran do not carry over into the next choice.
		clearCmdPrefix();
		int evid = opts == null ? 0 : opts.getMenuItemHandler(item.getMenuItemName());
		runHandler(evid, false);
		switch (getResultid()) {
		case RESULT_EXIT:
			stopRunning();
			if (window != null)
				window.clearMenuArea(true);
			return;
		case RESULT_GOTO:
			Object[] ropts = getResultopts();
			// The choice moves only when the first result option is a StringValue; otherwise it
			// stays where the handler left it.
			if (ropts.length > 0 && ropts[0] instanceof StringValue)
				selectItem(((StringValue) ropts[0]).getValue());
			break;
		default:
			break;
		}
		// After an exit the menu area has already been cleared, so nothing is redrawn.
		if (!isTerminated())
			rebuildDisplay();
	}

	protected void executeActiveItem() throws JavartException {
		executeItem(getActiveItem());
	}

	// ------------------------------------------------------------------
	// Accelerators
	// ------------------------------------------------------------------

	/**
	 * Maps the keys to the items: each item's own accelerator keys, or, for items without
	 * any, the first letter of the label. Two items with the same key of their own are a
	 * conflict; items that share a first letter are told apart by typing more of the label.
	 */
	protected void setupAccelerators() throws JavartException {
		// The map and each item's list are both cleared, so a second setup does not add the keys
		// twice.
		accelerators.clear();
		for (Iterator iter = items.iterator(); iter.hasNext();) {
			RtMenuItem item = (RtMenuItem) iter.next();
			item.getAccelerators().clear();
			StringArray keys = item.getMenuItem().getAccelerators();
			boolean explicit = false;
			if (keys != null) {
				Object[] names = keys.toObjectArray();
				for (int ii = 0; ii < names.length; ii++) {
					String keyname = names[ii] == null ? null : names[ii].toString();
					if (keyname == null || keyname.length() == 0)
						continue;
					MenuAccelerator accel = new MenuAccelerator(keyname);
					// Explicit keys are lower-cased like the label letters below, so both kinds of
					// key meet under one map key.
					accel.key = KeyObject.getLowerCase(accel.key);
					addAccelerator(accel, item, true);
					explicit = true;
				}
			}
			item.setExplicitAccelerators(explicit);
			if (!explicit) {
				String label = item.getLabelText().trim();
				// An item with no keys of its own must have a label, or the run shuts down with
				// EGL1189E.
				if (label.length() == 0)
					Utility.shutdown("EGL1189E", null);
				MenuAccelerator accel = new MenuAccelerator(String.valueOf(Character.toLowerCase(label.charAt(0))));
				accel.setIsExplicit(false);
				addAccelerator(accel, item, false);
			}
		}
	}

	private void addAccelerator(MenuAccelerator accel, RtMenuItem item, boolean explicit) throws JavartException {
		// The first item to use a key creates the shared accelerator. Two explicit keys collide
		// with EGL1193E. An explicit key joining a label-letter key makes that key explicit. A
		// label letter simply joins. For example, unkeyed "Add" and "Alter" share 'a'.
		MenuAccelerator existing = (MenuAccelerator) accelerators.get(accel.getKey());
		if (existing == null) {
			existing = accel;
			accelerators.put(accel.getKey(), accel);
		} else if (explicit && existing.isExplicit()) {
			Utility.shutdown("EGL1193E", new Object[] { accel.getKey().toString() });
		} else if (explicit) {
			existing.setIsExplicit(true);
		}
		existing.addItem(item);
		item.addAccelerator(existing);
	}

	public Collection getAccelerators() {
		return accelerators.values();
	}

	/**
	 * The accelerator of the key with only its enabled items, or null when the key chooses no
	 * enabled item.
	 */
	protected MenuAccelerator getAccelerator(KeyObject key) {
		MenuAccelerator accel = (MenuAccelerator) accelerators.get(key);
		if (accel == null)
			return null;
		MenuAccelerator enabled = new MenuAccelerator(accel);
		for (Iterator iter = accel.getItems().iterator(); iter.hasNext();) {
			RtMenuItem item = (RtMenuItem) iter.next();
			if (item.isEnabled())
				enabled.addItem(item);
		}
		return enabled.getItems().isEmpty() ? null : enabled;
	}

	// ------------------------------------------------------------------
	// Typing the start of a label
	// ------------------------------------------------------------------

	protected String getCmdPrefix() {
		return cmdPrefix.toString();
	}

	protected void addToCmdPrefix(char ch) {
		cmdPrefix.append(Character.toLowerCase(ch));
	}

	protected void clearCmdPrefix() {
		cmdPrefix.setLength(0);
		numMatchingItemsVisible = 0;
	}

	private boolean matchesPrefix(RtMenuItem item) {
		// Only enabled items match. The label is trimmed and lower-cased, so "  Save" matches the
		// prefix "sa".
		return item.isEnabled() && item.getLabelText().trim().toLowerCase().startsWith(cmdPrefix.toString());
	}

	/**
	 * Counts the items of the list that match the typed prefix and puts them first in the
	 * list, in their order.
	 */
	protected void displayMatchingItems(List matchitems) throws JavartException {
		ArrayList matching = new ArrayList();
		ArrayList others = new ArrayList();
		for (Iterator iter = matchitems.iterator(); iter.hasNext();) {
			RtMenuItem item = (RtMenuItem) iter.next();
			if (matchesPrefix(item))
				matching.add(item);
			else
				others.add(item);
		}
		// Disabled items never match, but invisible ones can, so only the showing matches are
		// counted.
		numMatchingItemsVisible = 0;
		for (Iterator iter = matching.iterator(); iter.hasNext();) {
			if (((RtMenuItem) iter.next()).isShowing())
				numMatchingItemsVisible++;
		}
		// The caller's list is reordered in place; the menu's own items list is left alone.
		matchitems.clear();
		matchitems.addAll(matching);
		matchitems.addAll(others);
		if (!matching.isEmpty()) {
			RtMenuItem first = (RtMenuItem) matching.get(0);
			// An invisible first match is not selected.
			if (first.isShowing())
				selectItem(first);
		}
	}

	/**
	 * A key typed while a label prefix is pending: one more letter narrows the choice, and
	 * the item is run once only one matches; backspace takes the last letter back.
	 */
	protected boolean processKeystrokeForMultipleCharOption(KeyObject key) throws JavartException {
		if (key.isVirtualKey) {
			clearCmdPrefix();
			return processSpecialKey(key);
		}
		char ch = key.getCookedChar();
		if (ch == KeyObject.BACKSPACE) {
			// Math.max keeps a backspace on an empty prefix at length 0.
			cmdPrefix.setLength(Math.max(0, cmdPrefix.length() - 1));
			return true;
		}
		if (ch == 27) {
			clearCmdPrefix();
			return true;
		}
		if (ch == '\n' || ch == '\r') {
			clearCmdPrefix();
			executeActiveItem();
			return true;
		}
		// The letter is added before matching. When nothing matches it is taken off again, so the
		// prefix stays at the last string that matched.
		addToCmdPrefix(ch);
		ArrayList matches = new ArrayList();
		for (Iterator iter = items.iterator(); iter.hasNext();) {
			RtMenuItem item = (RtMenuItem) iter.next();
			// Items with keys of their own are never chosen by typing their label.
			if (item.isPrefixMatchEnabled() && matchesPrefix(item))
				matches.add(item);
		}
		if (matches.isEmpty()) {
			cmdPrefix.setLength(cmdPrefix.length() - 1);
			emulator.bell();
			return false;
		}
		// A single match runs at once. For example, with "Save" and "Send", typing "sa" runs Save.
		// An invisible item cannot be selected, so only its index is set.
		if (matches.size() == 1) {
			RtMenuItem item = (RtMenuItem) matches.get(0);
			clearCmdPrefix();
			if (!item.isInvisible())
				selectItem(item);
			else
				activeItemIndex = items.indexOf(item);
			executeActiveItem();
			return true;
		}
		displayMatchingItems(matches);
		return true;
	}

	/** Keys that move the choice or run the chosen item. */
	protected boolean processSpecialKey(KeyObject key) throws JavartException {
		if (key.isVirtualKey) {
			switch (key.getKeyCode()) {
			case KeyEvent.VK_RIGHT:
			case KeyEvent.VK_DOWN:
				nextItem();
				return true;
			case KeyEvent.VK_LEFT:
			case KeyEvent.VK_UP:
				prevItem();
				return true;
			case KeyEvent.VK_PAGE_DOWN:
				nextPage();
				return true;
			case KeyEvent.VK_PAGE_UP:
				prevPage();
				return true;
			case KeyEvent.VK_HOME:
				moveToFirstItem();
				return true;
			case KeyEvent.VK_END: {
				int last = findLastVisibleItemIndex();
				if (last >= 0)
					selectItem(last);
				return true;
			}
			default:
				return false;
			}
		}
		char ch = key.getCookedChar();
		switch (ch) {
		case ' ':
		case '\t':
			if (key.shift)
				prevItem();
			else
				nextItem();
			return true;
		case KeyObject.BACKSPACE:
			prevItem();
			return true;
		case '\n':
		case '\r':
			executeActiveItem();
			return true;
		default:
			return false;
		}
	}

	// ------------------------------------------------------------------
	// Showing and hiding items
	// ------------------------------------------------------------------

	private void itemsChanged() throws JavartException {
		needsLayout = true;
		// The menu is redrawn only while it runs and the emulator knows it; otherwise needsLayout
		// waits for the next layout.
		if (!isTerminated() && emulator.getDescriptor(this) != null)
			rebuildDisplay();
	}

	public void enableItems() throws JavartException {
		for (Iterator iter = items.iterator(); iter.hasNext();)
			((RtMenuItem) iter.next()).setEnabled(true);
		itemsChanged();
	}

	public void disableItems() throws JavartException {
		for (Iterator iter = items.iterator(); iter.hasNext();)
			((RtMenuItem) iter.next()).setEnabled(false);
		itemsChanged();
	}

	public void enableItems(ArrayList names) throws JavartException {
		setItemsEnabled(names, true);
	}

	public void disableItems(ArrayList names) throws JavartException {
		setItemsEnabled(names, false);
	}

	private void setItemsEnabled(List names, boolean yesno) throws JavartException {
		if (names == null)
			return;
		for (Iterator iter = names.iterator(); iter.hasNext();) {
			Object name = iter.next();
			// A StringValue name is unwrapped to its string; any other object is turned into a
			// string.
			if (name instanceof StringValue)
				name = ((StringValue) name).getValue();
			setItemEnabled(String.valueOf(name), yesno);
		}
		itemsChanged();
	}

	private void setItemEnabled(String name, boolean yesno) throws JavartException {
		RtMenuItem item = findItem(name);
		// An unknown name shuts down with EGL1192E. Disabling an item without a label shuts down
		// with EGL1163E.
		if (item == null)
			Utility.shutdown("EGL1192E", new Object[] { name });
		if (!yesno && item.isInvisible())
			Utility.shutdown("EGL1163E", null);
		item.setEnabled(yesno);
	}

	public void enableItem(String name, boolean yesno) throws JavartException {
		setItemEnabled(name, yesno);
		itemsChanged();
	}

	// ------------------------------------------------------------------
	// The other input of the menu
	// ------------------------------------------------------------------

	public OpenuiOptions getOpenuiOptions() {
		return opts;
	}

	/** Ends the menu. */
	public void acceptCommand() throws JavartException {
		// The emulator is told first; only then does the menu stop running.
		emulator.acceptCommand(this);
		stopRunning();
	}

	public void abortCommand() throws JavartException {
		emulator.abortCommand(this);
		stopRunning();
	}

	public boolean charTyped(KeyObject key) throws JavartException {
		return false;
	}

	public boolean handleInputEvent(InputObject event) throws JavartException {
		return false;
	}

	public void enableWidgets(boolean setFocus) {
	}

	public void enableWidgets(boolean setFocus, boolean force) {
	}
}
