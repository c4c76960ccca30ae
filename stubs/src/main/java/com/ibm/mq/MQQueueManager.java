// Stand-in for com.ibm.mq.MQQueueManager (IBM MQ classes for Java): a connection to a queue
// manager. No queue manager can be reached from here: this one keeps, for each queue manager
// name, its queues and their messages in memory for the life of the JVM; a queue exists once it
// has been opened. Puts and gets under syncpoint take effect at commit and are undone by backout.
package com.ibm.mq;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MQQueueManager {

	/** The queues of each queue manager, by queue manager name. */
	private static final Map<String, Map<String, MQQueue.Store>> managers = new HashMap<String, Map<String, MQQueue.Store>>();

	/** The name of the queue manager. */
	public String name;

	private boolean connected;

	/** Messages put under syncpoint and not yet committed: queue and message, in pairs. */
	private final List<Object[]> pendingPuts = new ArrayList<Object[]>();

	/** Messages got under syncpoint and not yet committed: queue and message, in pairs. */
	private final List<Object[]> pendingGets = new ArrayList<Object[]>();

	public MQQueueManager(String queueManagerName, int options) throws MQException {
		name = queueManagerName == null ? "" : queueManagerName.trim();
		synchronized (managers) {
			// Any name is accepted and becomes a queue manager here, unlike IBM MQ, which throws
			// when it cannot connect to the named one.
			if (!managers.containsKey(name)) {
				managers.put(name, new HashMap<String, MQQueue.Store>());
			}
		}
		connected = true;
	}

	private void checkConnected() throws MQException {
		if (!connected) {
			throw new MQException(2, 2018, this); // MQRC_HCONN_ERROR
		}
	}

	/**
	 * Opens the queue (made empty the first time it is opened).
	 */
	public MQQueue accessQueue(String queueName, int openOptions, String queueManagerName,
			String dynamicQueueName, String alternateUserId) throws MQException {
		checkConnected();
		String qname = queueName == null ? "" : queueName.trim();
		if (qname.length() == 0) {
			throw new MQException(2, 2085, this); // MQRC_UNKNOWN_OBJECT_NAME
		}
		String qmgr = queueManagerName == null || queueManagerName.trim().length() == 0 ? name : queueManagerName.trim();
		MQQueue.Store store;
		synchronized (managers) {
			Map<String, MQQueue.Store> queues = managers.get(qmgr);
			if (queues == null) {
				throw new MQException(2, 2087, this); // MQRC_UNKNOWN_REMOTE_Q_MGR
			}
			store = queues.get(qname);
			// An unknown queue is made here, where IBM MQ throws MQRC_UNKNOWN_OBJECT_NAME.
			if (store == null) {
				store = new MQQueue.Store();
				queues.put(qname, store);
			}
		}
		return new MQQueue(this, qname, qmgr, store, openOptions);
	}

	/** Starts a unit of work. */
	public void begin() throws MQException {
		checkConnected();
	}

	/** Makes the puts of the unit of work visible and the gets final. */
	public synchronized void commit() throws MQException {
		checkConnected();
		for (Object[] put : pendingPuts) {
			((MQQueue.Store) put[0]).add((MQMessage) put[1]);
		}
		pendingPuts.clear();
		pendingGets.clear();
	}

	/** Drops the puts of the unit of work and gives the messages it got back to their queues. */
	public synchronized void backout() throws MQException {
		checkConnected();
		pendingPuts.clear();
		for (int i = pendingGets.size() - 1; i >= 0; i--) {
			Object[] get = pendingGets.get(i);
			MQMessage message = (MQMessage) get[1];
			message.backoutCount++;
			((MQQueue.Store) get[0]).addFirst(message);
		}
		pendingGets.clear();
	}

	/** Ends the connection; a unit of work still open is committed. */
	public synchronized void disconnect() throws MQException {
		if (connected) {
			commit();
			connected = false;
		}
	}

	synchronized void putUnderSyncpoint(MQQueue.Store store, MQMessage message) {
		pendingPuts.add(new Object[] { store, message });
	}

	synchronized void gotUnderSyncpoint(MQQueue.Store store, MQMessage message) {
		pendingGets.add(new Object[] { store, message });
	}

	boolean isConnected() {
		return connected;
	}
}
