/*
 * Writes only the shared packet header into the storage and returns a copy of the resulting bytes,
 * with no body after it.
 */
package com.ibm.javart.calls.hostsp;

import com.ibm.javart.ByteStorage;
import com.ibm.javart.JavartException;
import com.ibm.javart.resources.Program;

/**
 * Represents a hostsp idle command.
 */
public class IdlePacket extends HostPacket {
	
	public IdlePacket(){
		super((byte)6);
	}	

	public byte[] storeInBuffer(ByteStorage bs, Program program) throws JavartException {
		header.storeInBuffer(bs, program);
		return bs.getBytesCopy();
	}
}
