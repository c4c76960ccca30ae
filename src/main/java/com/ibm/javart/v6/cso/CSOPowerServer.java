package com.ibm.javart.v6.cso;

import com.ibm.javart.JavartException;
import com.ibm.javart.JavartSerializable;
import com.ibm.javart.resources.ExitRunUnit;
import com.ibm.javart.resources.Program;

/**
 * The CSOPowerServer interface, which contains the public methods that PowerServer drivers (e.g., CSOAS400Driver) must
 * have.
 * 
 */
public interface CSOPowerServer extends CSOPowerServerDriver {

	public abstract void close() throws CSOException;

	public abstract void commit() throws CSOException;

	public abstract void rollBack() throws CSOException;

	/**
	 * This form takes runtime values and a Program and may end the run unit. The form below
	 * reports failures only as CSOException.
	 */
	public abstract void call(String name, JavartSerializable[] parms, CSOCallOptions callOptions, Program prog)
			throws JavartException, ExitRunUnit;

	public void call(String name, CSOParameter[] parms, CSOCallOptions callOptions) throws CSOException;
}
