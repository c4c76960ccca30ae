// Stand-in for com.ibm.ctg.client.Channel (CICS Transaction Gateway client): the channel of
// containers an ECI request passes to a CICS program instead of a COMMAREA.
package com.ibm.ctg.client;

import com.ibm.ctg.client.exceptions.ChannelException;
import com.ibm.ctg.client.exceptions.ContainerException;
import com.ibm.ctg.client.exceptions.ContainerNotFoundException;

import java.util.LinkedHashMap;
import java.util.Map;

public class Channel {

	/** CICS names channels and containers with at most 16 characters. */
	private static final int MAX_NAME_LENGTH = 16;

	private final String name;
	private final Map<String, Container> containers = new LinkedHashMap<String, Container>();

	public Channel(String name) throws ChannelException {
		if (name == null || name.trim().length() == 0 || name.length() > MAX_NAME_LENGTH) {
			throw new ChannelException("Channel name not valid: " + name);
		}
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public Container createContainer(String containerName, byte[] data) throws ContainerException {
		if (containerName == null || containerName.trim().length() == 0 || containerName.length() > MAX_NAME_LENGTH) {
			throw new ContainerException("Container name not valid: " + containerName);
		}
		Container container = new Container(containerName, data == null ? new byte[0] : data);
		synchronized (containers) {
			containers.put(containerName, container);
		}
		return container;
	}

	public Container getContainer(String containerName) throws ContainerNotFoundException {
		Container container;
		synchronized (containers) {
			container = containers.get(containerName);
		}
		if (container == null) {
			throw new ContainerNotFoundException("No container " + containerName + " in channel " + name);
		}
		return container;
	}
}
