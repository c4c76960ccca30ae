package com.ibm.javart.calls;

import com.ibm.javart.resources.Program;

import java.io.Serializable;

/**
 * Hands out the caller of each protocol. Each is made the first time it is asked for and kept, so
 * the state a caller keeps (connections, units of work, cached programs) lasts as long as this
 * object: one for a run unit (RunUnit.getCallers), one for a power server.
 */
public class Callers implements Serializable {
	private static final long serialVersionUID = 70L;

	private Caller ejb;
	private Caller direct;
	private Caller distinct;
	private Caller javaDistinct;
	private Caller tcpip;
	private Caller javaTcpip;
	private Caller java400;
	private Caller java400j2c;
	private Caller cicsj2c;
	private Caller cicseci;
	private Caller cicseciChannel;
	private Caller cicsssl;
	private Caller imstcp;
	private Caller imsj2c;
	private Caller debug;
	private Caller runtimeBind;
	private Caller storedprocedure;

	/** A program of a J2EE server, called through its session bean (the call options' provider URL). */
	public synchronized Caller ejb(Program program) {
		// Every getter is synchronized, so two threads asking at once still get the one shared
		// caller. Only cicsj2c reads the program argument.
		if (ejb == null)
			ejb = new EjbCaller();
		return ejb;
	}

	/** A Java program in this run unit (remoteComType DIRECT). */
	public synchronized Caller direct(Program program) {
		if (direct == null)
			direct = new DirectCaller();
		return direct;
	}

	/** A native (C) function in a shared library of this process (DIRECT or DISTINCT, externally defined). */
	public synchronized Caller distinct(Program program) {
		if (distinct == null)
			distinct = new DistinctCaller();
		return distinct;
	}

	/** A Java program in a run unit of its own in this JVM (DISTINCT). */
	public synchronized Caller javaDistinct(Program program) {
		if (javaDistinct == null)
			javaDistinct = new JavaDistinctCaller();
		return javaDistinct;
	}

	/** A native (C) program behind the TCP/IP listener (TCPIP, externally defined). */
	public synchronized Caller tcpip(Program program) {
		// Native and Java TCP/IP share a class but not an instance. The flag is false here and
		// true in javaTcpip, and each instance keeps its own state.
		if (tcpip == null)
			tcpip = new TcpipCaller(false);
		return tcpip;
	}

	/** A Java program behind the TCP/IP listener (TCPIP). */
	public synchronized Caller javaTcpip(Program program) {
		if (javaTcpip == null)
			javaTcpip = new TcpipCaller(true);
		return javaTcpip;
	}

	/** A program of an IBM i system, through the Toolbox (JAVA400). */
	public synchronized Caller java400(Program program) {
		if (java400 == null)
			java400 = new Java400Caller();
		return java400;
	}

	/** A program of an IBM i system, through a J2C connection (JAVA400J2C). */
	public synchronized Caller java400j2c(Program program) {
		if (java400j2c == null)
			java400j2c = new Java400J2cCaller();
		return java400j2c;
	}

	/** A CICS program through the CICS J2C connector (CICSJ2C). */
	public synchronized Caller cicsj2c(Program program) {
		// The delegate is tied to the run unit of the first program that asks. Every later program
		// gets that same delegate, whatever its own run unit.
		if (cicsj2c == null)
			cicsj2c = new CicsJ2cDelegate(program._runUnit());
		return cicsj2c;
	}

	/** A CICS program through the CICS Transaction Gateway (CICSECI). */
	public synchronized Caller cicseci(Program program) {
		if (cicseci == null)
			cicseci = new CicsEciCaller();
		return cicseci;
	}

	/** A CICS program through the CICS Transaction Gateway, with channels and containers (CICSECI, CHANNEL). */
	public synchronized Caller cicseciChannel(Program program) {
		if (cicseciChannel == null)
			cicseciChannel = new CicsEciChannelCaller();
		return cicseciChannel;
	}

	/** A CICS program through the CICS Transaction Gateway over SSL (CICSSSL). */
	public synchronized Caller cicsssl(Program program) {
		// This is the same class as cicseci but a separate instance, so SSL calls and plain ECI
		// calls never share state.
		if (cicsssl == null)
			cicsssl = new CicsEciCaller();
		return cicsssl;
	}

	/** An IMS transaction through IMS Connect (IMSTCP). */
	public synchronized Caller imstcp(Program program) {
		// The flag is false here and true in imsj2c, and each instance is kept in its own field.
		if (imstcp == null)
			imstcp = new ImsCaller(false);
		return imstcp;
	}

	/** An IMS transaction through the IMS connector of the J2EE server (IMSJ2C). */
	public synchronized Caller imsj2c(Program program) {
		if (imsj2c == null)
			imsj2c = new ImsCaller(true);
		return imsj2c;
	}

	/** A program run in the EGL debugger (DEBUG). */
	public synchronized Caller debug(Program program) {
		if (debug == null)
			debug = new DebugCaller();
		return debug;
	}

	/** A program reached as a linkage table says (remoteComType 0). */
	public synchronized Caller runtimeBind(Program program) {
		if (runtimeBind == null)
			runtimeBind = new RuntimeBindCaller();
		return runtimeBind;
	}

	/** A host program run through the host stored procedure (STOREDPROCEDURE). */
	public synchronized Caller storedprocedure(Program program) {
		if (storedprocedure == null)
			storedprocedure = new StoredProcedureCaller();
		return storedprocedure;
	}
}
