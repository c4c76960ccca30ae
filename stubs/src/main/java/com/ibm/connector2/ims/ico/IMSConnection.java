// Stand-in for com.ibm.connector2.ims.ico.IMSConnection (IMS resource adapter): a connection to
// an IMS data store.
package com.ibm.connector2.ims.ico;

import javax.resource.NotSupportedException;
import javax.resource.ResourceException;
import javax.resource.cci.Connection;
import javax.resource.cci.ConnectionMetaData;
import javax.resource.cci.Interaction;
import javax.resource.cci.LocalTransaction;
import javax.resource.cci.ResultSetInfo;

public class IMSConnection implements Connection {

	private final String dataStoreName;
	private boolean closed;

	IMSConnection(String dataStoreName) {
		this.dataStoreName = dataStoreName;
	}

	void checkOpen() throws ResourceException {
		if (closed) {
			throw new ResourceException("The connection to " + dataStoreName + " is closed");
		}
	}

	public Interaction createInteraction() throws ResourceException {
		checkOpen();
		return new IMSInteraction(this);
	}

	public LocalTransaction getLocalTransaction() throws ResourceException {
		throw new NotSupportedException("IMS transactions commit on their own");
	}

	public ConnectionMetaData getMetaData() throws ResourceException {
		throw new NotSupportedException("No metadata");
	}

	public ResultSetInfo getResultSetInfo() throws ResourceException {
		throw new NotSupportedException("No result sets");
	}

	public void close() throws ResourceException {
		closed = true;
	}
}
