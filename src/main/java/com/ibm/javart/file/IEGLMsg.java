package com.ibm.javart.file;

/**
 * The message link to a remote VSAM file server (through CICS, a z/OS or an IBM i server). A
 * request is a list of &lt;item=value&gt; entries, optionally followed by record bytes; the reply
 * has the same form. The implementations are loaded by name (see VsamZOSServer and
 * VsamIOSServer).
 */
public interface IEGLMsg {

	void setTraceOn(boolean traceOn);

	boolean isTraceOn();

	/**
	 * Connects to the server; the outcome is read with getCurInternalMsg.
	 */
	void connect(String userid, String password, String hostName, int port, String cicsName, String hostCodePage);

	/**
	 * Connects again with another user id and password, after the server refused a logon.
	 */
	void retryConnect(String userid, String password);

	void disconnect();

	/**
	 * The name of the open request this link uses ("open", "opencics" or "open400").
	 */
	String getOpenWay();

	/**
	 * One &lt;item=value&gt; entry.
	 */
	String itemValue(String item, String value);

	/**
	 * The same entry with a number as its value.
	 */
	String itemValue(String item, long value);

	/**
	 * Sends the entries alone, with no record bytes.
	 */
	void sendGeneralMessage(String message);

	/**
	 * Sends the entries followed by the bytes of a record.
	 */
	void sendGeneralMessage(String message, byte[] record);

	/**
	 * Reads the reply to the last request; getCurMsg then returns it.
	 */
	void receiveGeneralMessage();

	/**
	 * Meaningful only after receiveGeneralMessage.
	 */
	byte[] getCurMsg();

	/**
	 * The outcome of the last connect, in the reply form (returncode and, on failure,
	 * returncodepoint and errormessage).
	 */
	String getCurInternalMsg();
}
