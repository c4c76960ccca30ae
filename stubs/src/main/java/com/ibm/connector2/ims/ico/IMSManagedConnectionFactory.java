// Stand-in for com.ibm.connector2.ims.ico.IMSManagedConnectionFactory (IMS resource adapter): the
// settings of the IMS Connect host (host name, port, data store) connection factories are made
// with.
package com.ibm.connector2.ims.ico;

import javax.resource.ResourceException;

public class IMSManagedConnectionFactory {

	private String hostName;
	private Integer portNumber;
	private String dataStoreName;

	public IMSManagedConnectionFactory() {
	}

	public void setHostName(String hostName) {
		this.hostName = hostName;
	}

	public void setPortNumber(Integer portNumber) {
		this.portNumber = portNumber;
	}

	public void setDataStoreName(String dataStoreName) {
		this.dataStoreName = dataStoreName;
	}

	/**
	 * A connection factory for the data store; the host, port and data store must be set.
	 */
	public Object createConnectionFactory() throws ResourceException {
		// Host and port are only checked here, never used to connect.
		if (hostName == null || hostName.length() == 0 || portNumber == null || portNumber.intValue() <= 0
				|| dataStoreName == null || dataStoreName.length() == 0) {
			throw new ResourceException("Host name, port number and data store name are needed");
		}
		return new IMSConnectionFactory(dataStoreName);
	}
}
