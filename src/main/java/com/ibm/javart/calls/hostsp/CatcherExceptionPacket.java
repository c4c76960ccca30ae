/*
 * Reads a catcher exception reply, an integer length followed by detail text, and exposes that
 * text trimmed.
 */
package com.ibm.javart.calls.hostsp;

import com.ibm.javart.ByteStorage;
import com.ibm.javart.IntItem;
import com.ibm.javart.IntValue;
import com.ibm.javart.JavartException;
import com.ibm.javart.StringItem;
import com.ibm.javart.StringValue;
import com.ibm.javart.resources.Program;

public class CatcherExceptionPacket {

	private IntValue errPacketDetailLen = new IntItem("errPacketDetailLen", 0, "I;");
	private StringValue errPacketDetail = new StringItem("errPacketDetail", 0, "S;");


	void loadFromBuffer(ByteStorage bs, Program program)
	throws JavartException {
		errPacketDetailLen.loadFromBuffer(bs, program);
		// The length read just before bounds how much of the buffer is taken as the detail string,
		// so the two reads must stay in this order.
		errPacketDetail.loadFromBuffer(bs, errPacketDetailLen.getValue());
	}

	String getCatcherExceptionMsg() {
		return errPacketDetail.getValue().trim();
	}

}
