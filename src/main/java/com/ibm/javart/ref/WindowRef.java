package com.ibm.javart.ref;

import com.ibm.javart.ByteStorage;
import com.ibm.javart.JavartException;
import com.ibm.javart.resources.Program;

import egl.ui.console.EzeWindow;

/**
 * Window reference for the java console UI
 */
public class WindowRef extends Reference {
	private static final long serialVersionUID = 70L;

	private String name;
	private EzeWindow value;

	public WindowRef(String name) {
		this.name = name;
	}

	public WindowRef(String name, EzeWindow value) {
		this.name = name;
		this.value = value;
	}

	/**
	 * Returns null when no window has been assigned.
	 */
	@Override
	public Object valueObject() {
		return value();
	}

	@Override
	public void createNewValue(Program program) throws JavartException {
		// Windows register under their names, so the new window takes a generated unique name.
		this.value = new EzeWindow("", null);
	}

	/**
	 * Windows take no part in buffer storage: nothing is written, nothing is read, and the
	 * size is zero bytes.
	 */
	public void storeInBuffer(ByteStorage buffer) {}

	/**
	 * This leaves value unchanged, so a window assigned before the load is still held after it.
	 */
	public void loadFromBuffer(ByteStorage buffer, Program program) {}

	public int sizeInBytes() {
		return 0;
	}

	public String name() {
		return name;
	}

	public String signature() {
		// The signature is the same for every instance, so no field is needed to keep it.
		return "Tegl/ui/console/Window;";
	}

	public EzeWindow value() {
		return value;
	}

	/**
	 * The null return is reached only if nullReferenceError returns without throwing.
	 */
	public EzeWindow checkedValue(Program program) throws JavartException {
		if (value != null) {
			return value;
		} else {
			nullReferenceError(program);
			return null;
		}
	}

	/**
	 * A null argument has the same effect as update(Null).
	 */
	public WindowRef update(EzeWindow newvalue) {
		this.value = newvalue;
		return this;
	}

	public WindowRef update(Null nil) {
		this.value = null;
		return this;
	}

	/**
	 * A window registers itself with the console library under its name, so the copy refers
	 * to the same window rather than to a clone of it.
	 */
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

}
