/*
 * Abstract base for named console widget references that take up no bytes in a buffer. It gives
 * subclasses a shared getValue that treats their value as a widget.
 */
package com.ibm.javart.ref;

import com.ibm.javart.ByteStorage;
import com.ibm.javart.resources.Program;

import egl.ui.console.EzeConsoleWidget;

/**
 * Widget reference for the java console UI
 */
public abstract class ConsoleWidgetRef extends Reference {
	private static final long serialVersionUID = 70L;

    protected String name;

    public ConsoleWidgetRef(String name) {
        this.name = name;
    }

	public void storeInBuffer(ByteStorage buffer) {}

	public void loadFromBuffer(ByteStorage buffer, Program program) {}

	public int sizeInBytes() {
		return 0;
	}
	
	public String name() {
		return name;
	}
	
	/**
	 * Casts whatever the subclass's valueObject returns; a null value passes through the cast as
	 * null.
	 */
	public EzeConsoleWidget getValue() {
	    return (EzeConsoleWidget)valueObject();
	}

}
