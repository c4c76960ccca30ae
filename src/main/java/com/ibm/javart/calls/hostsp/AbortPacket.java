/*
 * Builds an abort request that is just the inherited header typed PROXY_PKT_ABORT, returning a
 * copy of the written buffer.
 */
package com.ibm.javart.calls.hostsp;

import com.ibm.javart.ByteStorage;
import com.ibm.javart.JavartException;
import com.ibm.javart.resources.Program;

public class AbortPacket extends HostPacket {

	public AbortPacket() {
		super(Constants.PROXY_PKT_ABORT);
	}
	
	public byte[] storeInBuffer(ByteStorage bs, Program program)
	throws JavartException {
		header.storeInBuffer(bs, program);
		return bs.getBytesCopy();
	}
}
