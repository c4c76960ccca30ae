/*
 * Writes only the shared packet header, set up by the superclass from the constant 0, and returns
 * a copy of the stored bytes.
 */
package com.ibm.javart.calls.hostsp;

import com.ibm.javart.ByteStorage;
import com.ibm.javart.JavartException;
import com.ibm.javart.resources.Program;

/**
 * Represents a hostsp "unknown" request type.
 */
public class UnknownPacket extends HostPacket {

	public UnknownPacket() {
		super((byte) 0);

	}

	public byte[] storeInBuffer(ByteStorage bs, Program program) throws JavartException {
		header.storeInBuffer(bs, program);
		return bs.getBytesCopy();
	}
	

}
