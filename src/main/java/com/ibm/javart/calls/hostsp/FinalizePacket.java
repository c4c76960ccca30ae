package com.ibm.javart.calls.hostsp;

import com.ibm.javart.ByteStorage;
import com.ibm.javart.JavartException;
import com.ibm.javart.resources.Program;

/**
 * Ends the work of a proxy on the host: the unit of work is committed (or rolled back) and the
 * PSB is released.
 */
public class FinalizePacket extends HostPacket {

	private boolean commit;

	public FinalizePacket(boolean commit) {
		super(Constants.PROXY_PKT_FINALIZE);
		this.commit = commit;
	}

	public byte[] storeInBuffer(ByteStorage bs, Program program) throws JavartException {
		header.storeInBuffer(bs, program);
		// The body is one byte: 1 commits the unit of work on the host and 0 rolls it back.
		bs.storeByte(commit ? 1 : 0);
		// Must come after the body is written, because setLen takes the body length from the
		// current position.
		header.setLen(bs, program);
		return bs.getBytesCopy();
	}
}
