// Stand-in for com.ibm.connector2.ims.ico.IMSConnectionFactory (IMS resource adapter): makes
// connections to an IMS data store. No IMS can be reached from here: the transactions of this
// stand-in IMS answer with the message they were sent, less the transaction code.
package com.ibm.connector2.ims.ico;

import javax.naming.Reference;
import javax.resource.NotSupportedException;
import javax.resource.ResourceException;
import javax.resource.cci.Connection;
import javax.resource.cci.ConnectionFactory;
import javax.resource.cci.ConnectionSpec;
import javax.resource.cci.RecordFactory;
import javax.resource.cci.ResourceAdapterMetaData;

public class IMSConnectionFactory implements ConnectionFactory {
	private static final long serialVersionUID = 1L;

	private final String dataStoreName;
	private Reference reference;

	public IMSConnectionFactory(String dataStoreName) {
		this.dataStoreName = dataStoreName;
	}

	public Connection getConnection() throws ResourceException {
		return new IMSConnection(dataStoreName);
	}

	public Connection getConnection(ConnectionSpec spec) throws ResourceException {
		// The spec is ignored here. The IMS adapter takes the user, password and group from it.
		return getConnection();
	}

	public RecordFactory getRecordFactory() throws ResourceException {
		throw new NotSupportedException("Records are made by the application");
	}

	public ResourceAdapterMetaData getMetaData() throws ResourceException {
		throw new NotSupportedException("No metadata");
	}

	public void setReference(Reference reference) {
		this.reference = reference;
	}

	public Reference getReference() {
		return reference;
	}
}
