/*
 * A program that can run its main logic interpretively and expose its underlying Program.
 */
package com.ibm.javart.debug;

import com.ibm.javart.JavartException;
import com.ibm.javart.resources.Program;

import java.io.IOException;

public interface IUIProgram
{
    public void interpretMain() throws JavartException, IOException;

	public Program getProgram();

}
