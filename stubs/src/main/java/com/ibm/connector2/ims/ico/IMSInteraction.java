// Stand-in for com.ibm.connector2.ims.ico.IMSInteraction (IMS resource adapter): runs an IMS
// transaction. The input is an IMS message (LL, ZZ, an eight byte transaction code, the data);
// the transaction of this stand-in answers with LL, ZZ and the same data.
package com.ibm.connector2.ims.ico;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.resource.NotSupportedException;
import javax.resource.ResourceException;
import javax.resource.cci.Connection;
import javax.resource.cci.Interaction;
import javax.resource.cci.InteractionSpec;
import javax.resource.cci.Record;
import javax.resource.cci.ResourceWarning;
import javax.resource.cci.Streamable;

public class IMSInteraction implements Interaction {

	private static final int TRANCODE_LENGTH = 8;

	private final IMSConnection connection;
	private boolean closed;

	IMSInteraction(IMSConnection connection) {
		this.connection = connection;
	}

	/**
	 * This stub never reads the interaction verb or execution timeout from the spec; the IBM
	 * adapter applies them to the call it makes to IMS.
	 */
	public boolean execute(InteractionSpec spec, Record input, Record output) throws ResourceException {
		if (closed) {
			throw new ResourceException("The interaction is closed");
		}
		connection.checkOpen();
		if (!(spec instanceof IMSInteractionSpec)) {
			throw new ResourceException("An IMSInteractionSpec is needed");
		}
		if (!(input instanceof Streamable) || !(output instanceof Streamable)) {
			throw new ResourceException("Streamable records are needed");
		}
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			((Streamable) input).write(bytes);
			byte[] message = bytes.toByteArray();
			int ll = ((message[0] & 0xFF) << 8) | (message[1] & 0xFF);
			if (message.length < 4 + TRANCODE_LENGTH || ll != message.length) {
				throw new ResourceException("Not an IMS message: LL " + ll + ", length " + message.length);
			}
			int dataLength = message.length - 4 - TRANCODE_LENGTH;
			byte[] reply = new byte[4 + dataLength];
			reply[0] = (byte) (reply.length >> 8);
			reply[1] = (byte) reply.length;
			System.arraycopy(message, 4 + TRANCODE_LENGTH, reply, 4, dataLength);
			((Streamable) output).read(new ByteArrayInputStream(reply));
		} catch (IOException iox) {
			throw new ResourceException(iox.toString());
		}
		return true;
	}

	public Record execute(InteractionSpec spec, Record input) throws ResourceException {
		throw new NotSupportedException("Use execute with an output record");
	}

	public Connection getConnection() {
		return connection;
	}

	public ResourceWarning getWarnings() throws ResourceException {
		return null;
	}

	public void clearWarnings() throws ResourceException {
	}

	public void close() throws ResourceException {
		closed = true;
	}
}
