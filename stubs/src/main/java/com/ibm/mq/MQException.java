// Stand-in for com.ibm.mq.MQException (IBM MQ classes for Java): a failed MQ call, with its
// completion code (1 warning, 2 failed) and reason code.
package com.ibm.mq;

import java.io.OutputStreamWriter;

public class MQException extends Exception {
	private static final long serialVersionUID = 1L;

	/** Where exceptions are logged when made; null logs nothing. */
	public static OutputStreamWriter log;

	public int completionCode;
	public int reasonCode;
	public Object exceptionSource;

	public MQException(int completionCode, int reasonCode, Object source) {
		super("MQJE001: Completion Code '" + completionCode + "', Reason '" + reasonCode + "'.");
		this.completionCode = completionCode;
		this.reasonCode = reasonCode;
		this.exceptionSource = source;
		// The log starts null here, so nothing is logged; in MQ it defaults to System.err.
		if (log != null) {
			try {
				log.write(getMessage() + System.getProperty("line.separator"));
				log.flush();
			} catch (java.io.IOException ignored) {
			}
		}
	}
}
