package com.ibm.javart.calls;

import com.ibm.javart.JavartException;
import com.ibm.javart.JavartSerializable;
import com.ibm.javart.resources.ExitRunUnit;
import com.ibm.javart.resources.Program;
import com.ibm.javart.resources.Transfer;

import java.io.Serializable;

/**
 * Calls a program by one protocol (Callers hands out one for each): passes the arguments,
 * runs or reaches the program, and passes the changed arguments back.
 */
public interface Caller extends Serializable {

	/**
	 * @param name the name of the called program as the caller knows it
	 * @param args the arguments, changed in place by the call
	 * @param options how the program is reached
	 * @param caller the calling program
	 */
	public void call(String name, JavartSerializable[] args, CallOptions options, Program caller)
		throws JavartException, ExitRunUnit, Transfer;
}
