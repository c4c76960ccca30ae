// Stand-in for com.ibm.ctg.client.Container (CICS Transaction Gateway client): a named container
// of binary data in a channel.
package com.ibm.ctg.client;

import com.ibm.ctg.client.exceptions.ContainerException;

public class Container {

	private final String name;
	private final byte[] data;

	Container(String name, byte[] data) {
		this.name = name;
		this.data = data.clone();
	}

	public String getName() {
		return name;
	}

	public byte[] getBITData() throws ContainerException {
		return data.clone();
	}
}
