package com.ibm.javart.debug;

import com.ibm.javart.JavartException;
import com.ibm.javart.resources.Program;

import java.io.IOException;

/**
 * Represents a web transaction that gets interpreted in the debugger
 */
public interface WebTransaction {
	/**
	 * Both runtime and I/O failures propagate to the caller.
	 */
	void interpretMain() throws JavartException, IOException;
	
	Program getProgram();
	
	String getQualifiedName();
}
