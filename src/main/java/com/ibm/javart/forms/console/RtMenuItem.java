package com.ibm.javart.forms.console;

import com.ibm.javart.JavartException;
import com.ibm.javart.StringValue;
import com.ibm.javart.forms.common.GenericTextLayout;

import egl.ui.console.EzeMenuItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A menu item of a running menu: its texts, whether it is shown, and the accelerator keys
 * that choose it.
 */
public class RtMenuItem implements Serializable {
	private static final long serialVersionUID = 70L;

	private final EzeMenuItem menuitem;
	private final String label;
	private final String comment;
	private boolean enabled = true;
	private final ArrayList accelerators = new ArrayList();
	private boolean explicitAccelerators = false;

	public RtMenuItem(EzeMenuItem item) throws JavartException {
		this.menuitem = item;
		StringValue lbl = item.getLabelText();
		// Label and comment are read once, here. A null label becomes "", so the trim and length
		// calls on it never meet null; the comment may stay null.
		this.label = lbl == null || lbl.getValue() == null ? "" : lbl.getValue();
		StringValue cmt = item.getCommentText();
		this.comment = cmt == null ? null : cmt.getValue();
	}

	public EzeMenuItem getMenuItem() {
		return menuitem;
	}

	/** The item's name, or its label when it has no name. */
	public String getMenuItemName() {
		String name = menuitem.getItemName();
		// An empty name counts as no name, so the label is used instead.
		return name == null || name.length() == 0 ? label : name;
	}

	public String getLabelText() {
		return label;
	}

	public String getCommentText() {
		return comment;
	}

	public StringValue getHelpText() {
		try {
			return menuitem.getHelpText();
		} catch (JavartException e) {
			return null;
		}
	}

	/** The cells the item takes on the menu line: its label with a blank on each side. */
	public int getDisplayLength() {
		try {
			// For example, "Save" with display width 4 takes 6 cells. If the width cannot be
			// computed, the character count is used instead.
			return GenericTextLayout.getDisplayWidth(label) + 2;
		} catch (JavartException e) {
			return label.length() + 2;
		}
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean yesno) {
		enabled = yesno;
	}

	/** An item without a label is not shown; only its accelerators choose it. */
	public boolean isInvisible() {
		return label.trim().length() == 0;
	}

	public boolean isShowing() {
		// A disabled item and an item without a label both count as not showing.
		return enabled && !isInvisible();
	}

	/**
	 * Items without accelerators of their own are chosen by typing the start of their label.
	 */
	public boolean isPrefixMatchEnabled() {
		return !explicitAccelerators;
	}

	void setExplicitAccelerators(boolean yesno) {
		explicitAccelerators = yesno;
	}

	/** The accelerators (MenuAccelerator) that choose this item. */
	public List getAccelerators() {
		return accelerators;
	}

	void addAccelerator(egl.ui.console.MenuAccelerator accel) {
		// An accelerator is added only once, however often it is added.
		if (!accelerators.contains(accel))
			accelerators.add(accel);
	}
}
