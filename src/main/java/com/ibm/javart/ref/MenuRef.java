package com.ibm.javart.ref;

import com.ibm.javart.ByteStorage;
import com.ibm.javart.JavartException;
import com.ibm.javart.resources.Program;

import egl.ui.console.EzeMenu;

/**
 * Menu reference for the java console UI
 */
public class MenuRef extends Reference {
	/**
	 * Same value as the other reference classes; changing it stops earlier serialized streams from
	 * deserializing.
	 */
	private static final long serialVersionUID = 70L;

	private String name;
	/**
	 * Null until createNewValue or update assigns a menu, and null again after update(Null).
	 */
	private EzeMenu value;

	public MenuRef(String name) {
		this.name = name;
	}

	public MenuRef(String name, EzeMenu value) {
		this.name = name;
		this.value = value;
	}

	/**
	 * Returns null when no menu has been assigned.
	 */
	@Override
	public Object valueObject() {
		return value();
	}

	@Override
	public void createNewValue(Program program) throws JavartException {
		// Always replaces the current menu with a fresh one, whatever was held before.
		this.value = new EzeMenu("menu", null);
	}

	/**
	 * Menus take no part in buffer storage: nothing is written, nothing is read, and the
	 * size is zero bytes.
	 */
	public void storeInBuffer(ByteStorage buffer) {}

	public void loadFromBuffer(ByteStorage buffer, Program program) {}

	public int sizeInBytes() {
		return 0;
	}

	public String name() {
		return name;
	}

	public String signature() {
		// Fixed for every menu, so unlike the array references no signature field has to survive
		// serialization.
		return "Tegl/ui/console/Menu;";
	}

	/**
	 * Unchecked; callers that must not see null use checkedValue.
	 */
	public EzeMenu value() {
		return value;
	}

	/**
	 * The null return is reached only if nullReferenceError returns without throwing.
	 */
	public EzeMenu checkedValue(Program program) throws JavartException {
		if (value != null) {
			return value;
		} else {
			nullReferenceError(program);
			return null;
		}
	}

	public MenuRef update(EzeMenu newvalue) {
		// Passing null clears the reference just as update(Null) does.
		this.value = newvalue;
		return this;
	}

	public MenuRef update(Null nil) {
		this.value = null;
		return this;
	}

	/**
	 * The menu is cloned as well, so edits through the copy do not reach the original.
	 */
	public Object clone() throws CloneNotSupportedException {
		// super.clone copies name and value; the value is then replaced by its own clone.
		MenuRef ref = (MenuRef)super.clone();
		if (value != null) {
			ref.value = (EzeMenu)value.clone();
		}
		return ref;
	}

}
