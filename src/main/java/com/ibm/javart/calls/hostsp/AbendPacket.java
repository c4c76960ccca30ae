/*
 * Decodes an abend reply made of two fixed 80-character fields, routine then message, read from a
 * byte buffer in that order; size reports their combined byte length and both getters return the
 * text with padding trimmed.
 */
package com.ibm.javart.calls.hostsp;

import com.ibm.javart.ByteStorage;
import com.ibm.javart.CharItem;
import com.ibm.javart.CharValue;
import com.ibm.javart.JavartException;
import com.ibm.javart.resources.Program;

public class AbendPacket {

	private CharValue routine;
	
	private CharValue abendMsg;
	

	public AbendPacket() {
		routine = new CharItem("routine", 0, 80, true, "C80;");
		abendMsg = new CharItem("abendMsg", 0, 80, true, "C80;");		
	}

	int size() {
		return routine.sizeInBytes() + abendMsg.sizeInBytes();
	}

	void loadFromBuffer(ByteStorage bs, Program program)
	throws JavartException {
		routine.loadFromBuffer(bs, program);
		abendMsg.loadFromBuffer(bs, program);
	}
	
	String getAbendMsg() {
		return abendMsg.getValueAsString().trim();
	}

	String getRoutine() {
		return routine.getValueAsString().trim();
	}

}
