package com.ibm.javart.calls.hostsp;

import com.ibm.javart.ByteStorage;
import com.ibm.javart.JavartException;
import com.ibm.javart.calls.ConversionAttributeSet;
import com.ibm.javart.resources.Program;

/**
 * A packet exchanged with the host proxy (see Utils): the header (the packet type, the id of the
 * proxy on the host, and the length of the body that follows it) and a body of its own kind.
 */
public abstract class HostPacket {

	/** The size of the header: type (1), proxy id (4), body length (4). */
	public static final int HEADER_SIZE = 9;

	/** Where the body length sits in the header. */
	private static final int LENGTH_OFFSET = 5;

	/**
	 * Every packet has exactly one header, made with the packet's type when the packet is
	 * constructed.
	 */
	protected Header header;

	protected class Header {
		byte type;
		int proxyId;

		Header(byte type) {
			this.type = type;
		}

		/**
		 * Writes the header with a body length of 0; setLen puts the real one in once the body is
		 * written.
		 */
		void storeInBuffer(ByteStorage bs, Program program) throws JavartException {
			bs.storeByte(type);
			bs.storeInt(proxyId);
			bs.storeInt(0);
		}

		/**
		 * Puts the length of the body written after the header into the header.
		 */
		void setLen(ByteStorage bs, Program program) throws JavartException {
			// The header must start at position 0 of the storage. LENGTH_OFFSET and HEADER_SIZE
			// are counted from there.
			int end = bs.getPosition();
			bs.setPosition(LENGTH_OFFSET);
			// The body length is whatever lies past the header. The finalize packet ends at 10, so
			// it gets 10 - 9 = 1.
			bs.storeInt(end - HEADER_SIZE);
			// Goes back to the end so that anything written next, such as the data after the
			// packet, follows the body.
			bs.setPosition(end);
		}
	}

	protected HostPacket(byte type) {
		header = new Header(type);
	}

	public byte getType() {
		return header.type;
	}

	/**
	 * Utils.executeCommand sets this from the proxy before each send, so the header carries the id
	 * from the host's last reply.
	 */
	void setProxyId(int proxyId) {
		header.proxyId = proxyId;
	}

	/**
	 * Writes the packet (header and body) and returns its bytes.
	 */
	public abstract byte[] storeInBuffer(ByteStorage bs, Program program) throws JavartException;

	/**
	 * Reads the body of the host's reply to the packet; a packet whose reply has no body reads
	 * nothing.
	 */
	public void loadFromBuffer(ByteStorage bs, ConversionAttributeSet attrs, Program program) throws JavartException {
	}

	/**
	 * Prepares the packet to read a reply (clears what an earlier reply left).
	 */
	public void reset4Reply(Program program) {
	}

	/**
	 * The id of the proxy's job on the host, for messages.
	 */
	protected String getJobID(Proxy proxy) {
		// Until the host reports a job id, messages get an empty one.
		return proxy.getJobID() == null ? "" : proxy.getJobID();
	}
}
