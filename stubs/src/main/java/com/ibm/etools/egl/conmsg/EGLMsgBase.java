// Part of the stand-ins for the message back ends of com.ibm.etools.egl.conmsg (EGLMsgRemote,
// EGLMsgLocal, EGLMsgLocal400): the message link they share. A connection goes to the in-memory
// VSAM file server of the host (see VsamFileServer); each request is answered at once and its
// reply read with receiveGeneralMessage.
package com.ibm.etools.egl.conmsg;

import com.ibm.javart.file.IEGLMsg;

import java.util.HashMap;
import java.util.Map;

abstract class EGLMsgBase implements IEGLMsg {

	/** Code point of a failed connection. */
	private static final int CONNECTION_FAILED = 5123;

	private boolean traceOn;
	private VsamFileServer server;
	private String internalMsg = "";
	private byte[] reply;
	private byte[] curMsg = new byte[0];

	public void setTraceOn(boolean traceOn) {
		this.traceOn = traceOn;
	}

	public boolean isTraceOn() {
		return traceOn;
	}

	/**
	 * This stub ignores every argument but the host name and always reports success, whereas a
	 * real connection to a remote host can fail.
	 */
	public void connect(String userid, String password, String hostName, int port, String cicsName,
			String hostCodePage) {
		server = new VsamFileServer(hostName);
		internalMsg = "<returncode=0><returncodepoint=0>";
	}

	public void retryConnect(String userid, String password) {
		internalMsg = server != null ? "<returncode=0><returncodepoint=0>"
				: "<returncode=8><returncodepoint=" + CONNECTION_FAILED + "><errormessage=Not connected>";
	}

	public void disconnect() {
		server = null;
	}

	public String itemValue(String item, String value) {
		return "<" + item + "=" + value + ">";
	}

	public String itemValue(String item, long value) {
		return "<" + item + "=" + value + ">";
	}

	public void sendGeneralMessage(String message) {
		sendGeneralMessage(message, null);
	}

	public void sendGeneralMessage(String message, byte[] record) {
		if (server == null) {
			reply = ("<returncode=8><returncodepoint=" + CONNECTION_FAILED + "><errormessage=Not connected>").getBytes();
			return;
		}
		reply = server.answer(parse(message), record == null ? new byte[0] : record);
	}

	/**
	 * The items of a request, by name.
	 */
	private static Map<String, String> parse(String message) {
		Map<String, String> items = new HashMap<String, String>();
		int i = 0;
		while (i < message.length() && message.charAt(i) == '<') {
			int equals = message.indexOf('=', i);
			int end = message.indexOf('>', equals + 1);
			if (equals < 0 || end < 0) {
				break;
			}
			items.put(message.substring(i + 1, equals), message.substring(equals + 1, end));
			i = end + 1;
		}
		return items;
	}

	public void receiveGeneralMessage() {
		curMsg = reply != null ? reply : ("<returncode=8><returncodepoint=" + CONNECTION_FAILED
				+ "><errormessage=No reply>").getBytes();
		reply = null;
	}

	public byte[] getCurMsg() {
		return curMsg;
	}

	public String getCurInternalMsg() {
		return internalMsg;
	}
}
