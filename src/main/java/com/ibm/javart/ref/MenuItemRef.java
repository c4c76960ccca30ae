package com.ibm.javart.ref;

import com.ibm.javart.ByteStorage;
import com.ibm.javart.JavartException;
import com.ibm.javart.resources.Program;

import egl.ui.console.EzeMenuItem;

/**
 * Menu item reference for the java console UI
 */
public class MenuItemRef extends Reference {
	/**
	 * Changing this number stops streams written with 70 from deserializing into this class.
	 */
	private static final long serialVersionUID = 70L;

	private String name;
	private EzeMenuItem value;

	public MenuItemRef(String name) {
		// No menu item is held until createNewValue or update assigns one.
		this.name = name;
	}

	public MenuItemRef(String name, EzeMenuItem value) {
		this.name = name;
		this.value = value;
	}

	/**
	 * Returns null when no menu item has been assigned.
	 */
	@Override
	public Object valueObject() {
		return value();
	}

	@Override
	public void createNewValue(Program program) throws JavartException {
		// Always replaces the current menu item with a fresh one, whatever was held before.
		this.value = new EzeMenuItem("menuItem", null);
	}

	/**
	 * Menu items take no part in buffer storage: nothing is written, nothing is read, and the
	 * size is zero bytes.
	 */
	public void storeInBuffer(ByteStorage buffer) {}

	public void loadFromBuffer(ByteStorage buffer, Program program) {}

	public int sizeInBytes() {
		// Zero matches storeInBuffer and loadFromBuffer doing nothing, so the three must change
		// together.
		return 0;
	}

	public String name() {
		return name;
	}

	public String signature() {
		// This string is fixed and is returned whether or not a menu item is held.
		return "Tegl/ui/console/MenuItem;";
	}

	public EzeMenuItem value() {
		return value;
	}

	/**
	 * The null return is reached only if nullReferenceError returns without throwing.
	 */
	public EzeMenuItem checkedValue(Program program) throws JavartException {
		if (value != null) {
			return value;
		} else {
			nullReferenceError(program);
			return null;
		}
	}

	public MenuItemRef update(EzeMenuItem newvalue) {
		// A null argument has the same effect as update(Null).
		this.value = newvalue;
		return this;
	}

	public MenuItemRef update(Null nil) {
		this.value = null;
		return this;
	}

	/**
	 * The menu item is cloned as well, so edits through the copy do not reach the original.
	 */
	public Object clone() throws CloneNotSupportedException {
		MenuItemRef ref = (MenuItemRef)super.clone();
		if (value != null) {
			ref.value = (EzeMenuItem)value.clone();
		}
		return ref;
	}

}
