/*
 * Abstract base for named console form references that take no space in a byte buffer. Both buffer
 * methods do nothing and the size is zero, so the two agree.
 */
package com.ibm.javart.ref;

import com.ibm.javart.ByteStorage;
import com.ibm.javart.resources.Program;

/**
 * Form reference for the java console UI
 */
public abstract class ConsoleFormRef extends Reference {
	private static final long serialVersionUID = 70L;

	protected String name;

    public ConsoleFormRef(String name) {
        this.name = name;
    }

	public void loadFromBuffer(ByteStorage buffer, Program program) {}

	public void storeInBuffer(ByteStorage buffer) {}

	public int sizeInBytes() {
		return 0;
	}
	
	public String name() {
		return name;
	}

	public String signature() {
		return "Tegl/ui/console/ConsoleForm;";
	}

}
