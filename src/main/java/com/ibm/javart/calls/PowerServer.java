/*
 * Declares a serializable server that runs named programs with arguments and call options, and
 * that the caller commits, rolls back and closes; the boolean forms take an end flag whose meaning
 * rests with the implementation.
 */
package com.ibm.javart.calls;

import com.ibm.javart.JavartException;
import com.ibm.javart.JavartSerializable;
import com.ibm.javart.resources.ExitRunUnit;
import com.ibm.javart.resources.Program;

import java.io.Serializable;

public interface PowerServer extends Serializable {
    void call(String name, JavartSerializable[] args, CallOptions opts, 
             Program caller) throws JavartException, ExitRunUnit;
    
    void commit() throws JavartException;
    void commit(boolean end)  throws JavartException;
    void rollBack()  throws JavartException;
    void rollBack(boolean end)  throws JavartException;
    void close()  throws JavartException;    
}
