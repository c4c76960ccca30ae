/*
 * Signals that request processing should end, optionally carrying the handler involved; getHandler
 * returns it, or null when none was given.
 */
package com.ibm.hpt.gateway;

/**
 * Extends Throwable directly, so catch clauses for Exception do not catch it.
 */
public class RequestTermination extends Throwable {
public static final String COPYRIGHT =
	"(C) Copyright IBM Corp. 1999, 2000";
public static final String VERSION = "4.5";
	GatewayRequestHandler _handler = null;
	public RequestTermination() {
		super();
	}
	public RequestTermination(GatewayRequestHandler handler) {
		super();
		_handler = handler;
	}
	/**
	 * @param s java.lang.String
	 */
	public RequestTermination(String s) {
		super(s);
	}
	public GatewayRequestHandler getHandler() { return _handler; }
}
