/*
 * Turns a host failure reply into a runtime exception. When a reply's type is ERROR,
 * Utils.executeCommand makes one of these, has loadFromBuffer read the body and then calls
 * throwError. loadFromBuffer reads a kind byte and fills only the field that kind needs.
 * throwError switches on the same kind, so it must run after loadFromBuffer.
 */
package com.ibm.javart.calls.hostsp;

import com.ibm.javart.ByteStorage;
import com.ibm.javart.IntItem;
import com.ibm.javart.IntValue;
import com.ibm.javart.JavartException;
import com.ibm.javart.StringItem;
import com.ibm.javart.StringValue;
import com.ibm.javart.calls.ConversionAttributeSet;
import com.ibm.javart.resources.Program;
import com.ibm.javart.util.JavartUtil;

/**
 * The host's report of a failure, in place of the reply a packet expected. Its kind (PKT_...)
 * says what follows: a TCP/IP error (section, operation, return code, errno as ints), a catcher
 * exception (CatcherExceptionPacket), an abend (AbendPacket), or the text of an initialization or
 * other error.
 */
public class ErrorPacket extends HostPacket {

	/**
	 * Set by the first body byte; it decides which one of the fields below gets filled, and the
	 * others stay null.
	 */
	private byte kind;
	private IntValue[] tcpipInfo;
	private CatcherExceptionPacket catcher;
	private AbendPacket abend;
	private IntValue textLength = new IntItem("textLength", 0, "I;");
	private StringValue text = new StringItem("text", 0, "S;");

	public ErrorPacket() {
		super(Constants.PROXY_PKT_ERROR);
	}

	/**
	 * Only the header is written, and its body length stays 0 because setLen is never called.
	 */
	public byte[] storeInBuffer(ByteStorage bs, Program program) throws JavartException {
		header.storeInBuffer(bs, program);
		return bs.getBytesCopy();
	}

	public void loadFromBuffer(ByteStorage bs, ConversionAttributeSet attrs, Program program) throws JavartException {
		kind = bs.loadByte();
		switch (kind) {
			case Constants.PKT_TCPIP_ERR:
			case Constants.PKT_TCPIP_EXC:
				tcpipInfo = new IntValue[4];
				for (int i = 0; i < tcpipInfo.length; i++) {
					tcpipInfo[i] = new IntItem("tcpip" + i, 0, "I;");
					tcpipInfo[i].loadFromBuffer(bs, program);
				}
				break;
			case Constants.PKT_CATCHER_EXC:
				catcher = new CatcherExceptionPacket();
				catcher.loadFromBuffer(bs, program);
				break;
			case Constants.PKT_ABEND_EXC:
				abend = new AbendPacket();
				abend.loadFromBuffer(bs, program);
				break;
			// Any kind not listed is read as an int length followed by that many bytes of text,
			// e.g. 12 and then 12 characters.
			default:
				textLength.loadFromBuffer(bs, program);
				text.loadFromBuffer(bs, textLength.getValue());
				break;
		}
	}

	/**
	 * Throws the runtime exception the error stands for.
	 */
	void throwError(Proxy proxy, Program program) throws JavartException {
		String msgId;
		Object[] inserts;
		// Mirrors the switch in loadFromBuffer, so each case reads only the field that branch
		// filled.
		switch (kind) {
			case Constants.PKT_TCPIP_ERR:
				msgId = "EGL2101E";
				inserts = tcpipInserts();
				break;
			case Constants.PKT_TCPIP_EXC:
				msgId = "EGL2109E";
				inserts = tcpipInserts();
				break;
			case Constants.PKT_CATCHER_EXC:
				msgId = "EGL2111E";
				inserts = new Object[] { catcher.getCatcherExceptionMsg() };
				break;
			case Constants.PKT_ABEND_EXC:
				msgId = "EGL2110E";
				inserts = new Object[] { abend.getRoutine(), abend.getAbendMsg() };
				break;
			default:
				msgId = "EGL2114E";
				// The host job id follows after one space; it is empty when the proxy has none.
				inserts = new Object[] { text.getValue().trim() + ' ' + getJobID(proxy) };
				break;
		}
		JavartUtil.throwRuntimeException(msgId, JavartUtil.errorMessage(program, msgId, inserts), program);
	}

	/**
	 * Each of the four loaded ints becomes its decimal string as a message insert.
	 */
	private Object[] tcpipInserts() {
		Object[] inserts = new Object[4];
		for (int i = 0; i < 4; i++) {
			inserts[i] = String.valueOf(tcpipInfo[i].getValue());
		}
		return inserts;
	}
}
