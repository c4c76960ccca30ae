// Stand-in for com.ibm.mq.MQQueue (IBM MQ classes for Java): an open queue of the in-memory
// queue manager of this stand-in (see MQQueueManager): puts and gets messages in first-in
// first-out order, matching message and correlation ids, waiting for a message if asked to.
package com.ibm.mq;

import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.LinkedList;

public class MQQueue {

	/** Attributes inquire and set know. */
	static final int MQIA_CURRENT_Q_DEPTH = 3;
	static final int MQIA_INHIBIT_GET = 9;
	static final int MQIA_INHIBIT_PUT = 10;
	static final int MQIA_MAX_Q_DEPTH = 15;
	static final int MQCA_Q_NAME = 2016;
	static final int MQ_Q_NAME_LENGTH = 48;

	private static int nextMessageNumber = 1;

	/** The messages of a queue and its settings, shared by every handle that opened it. */
	static class Store {
		final LinkedList<MQMessage> messages = new LinkedList<MQMessage>();
		boolean inhibitGet;
		boolean inhibitPut;
		int maxDepth = 5000;

		synchronized void add(MQMessage message) {
			messages.addLast(message);
			notifyAll();
		}

		synchronized void addFirst(MQMessage message) {
			messages.addFirst(message);
			notifyAll();
		}
	}

	/** The name of the queue. */
	public String name;

	/** How the queue is closed. */
	public int closeOptions = 0;

	private final MQQueueManager queueManager;
	private final String queueManagerName;
	private final Store store;
	private boolean open = true;
	/** The message a browse last returned. */
	private MQMessage browseCursor;

	/**
	 * openOptions is ignored, so any handle may put, get, browse, inquire and set, unlike IBM MQ,
	 * which refuses a get or put the queue was not opened for (reason 2037 or 2039).
	 */
	MQQueue(MQQueueManager queueManager, String name, String queueManagerName, Store store, int openOptions) {
		this.queueManager = queueManager;
		this.name = name;
		this.queueManagerName = queueManagerName;
		this.store = store;
	}

	private void checkOpen() throws MQException {
		if (!open || !queueManager.isConnected()) {
			throw new MQException(2, 2019, this); // MQRC_HOBJ_ERROR
		}
	}

	public synchronized void put(MQMessage message, MQPutMessageOptions pmo) throws MQException {
		checkOpen();
		if (store.inhibitPut) {
			throw new MQException(2, 2051, this); // MQRC_PUT_INHIBITED
		}
		synchronized (store) {
			if (store.messages.size() >= store.maxDepth) {
				throw new MQException(2, 2053, this); // MQRC_Q_FULL
			}
		}
		if (isZero(message.messageId)) {
			message.messageId = newMessageId();
		}
		message.putDateTime = new GregorianCalendar();
		message.userId = System.getProperty("user.name", "");
		message.putApplicationName = "java";
		message.putApplicationType = 28; // MQAT_JAVA
		MQMessage kept = new MQMessage();
		kept.copyDescriptor(message);
		kept.setData(message.getData().clone());
		pmo.resolvedQueueName = name;
		pmo.resolvedQueueManagerName = queueManagerName;
		pmo.knownDestCount = 1;
		pmo.unknownDestCount = 0;
		pmo.invalidDestCount = 0;
		// Only the syncpoint bit of the put options is read; IBM MQ also acts on others, such as
		// one asking for a new message id.
		if ((pmo.options & 0x2) != 0) {
			queueManager.putUnderSyncpoint(store, kept);
		} else {
			store.add(kept);
		}
	}

	public synchronized void get(MQMessage message, MQGetMessageOptions gmo, int maxMsgSize) throws MQException {
		checkOpen();
		if (store.inhibitGet) {
			throw new MQException(2, 2016, this); // MQRC_GET_INHIBITED
		}
		boolean browse = (gmo.options & 0x30) != 0;
		boolean wait = (gmo.options & 0x1) != 0;
		long deadline = System.currentTimeMillis() + (gmo.waitInterval < 0 ? Long.MAX_VALUE / 2 : gmo.waitInterval);
		MQMessage found;
		synchronized (store) {
			while (true) {
				found = find(message, gmo, browse);
				long now = System.currentTimeMillis();
				if (found != null || !wait || now >= deadline) {
					break;
				}
				try {
					store.wait(Math.min(deadline - now, 1000));
				} catch (InterruptedException e) {
					throw new MQException(2, 2102, this); // MQRC_RESOURCE_PROBLEM
				}
			}
			if (found == null) {
				throw new MQException(2, 2033, this); // MQRC_NO_MSG_AVAILABLE
			}
			boolean truncated = found.getData().length > maxMsgSize;
			if (truncated && (gmo.options & 0x40) == 0) {
				throw new MQException(2, 2080, this); // MQRC_TRUNCATED_MSG_FAILED
			}
			if (browse) {
				browseCursor = found;
			} else {
				store.messages.remove(found);
				if ((gmo.options & 0x2) != 0) {
					queueManager.gotUnderSyncpoint(store, found);
				}
			}
			message.copyDescriptor(found);
			// The whole data is copied even past maxMsgSize, unlike IBM MQ, which returns only the
			// first maxMsgSize bytes of a truncated message.
			message.setData(found.getData().clone());
			gmo.resolvedQueueName = name;
			gmo.groupStatus = ' ';
			gmo.segmentStatus = ' ';
			gmo.segmentation = ' ';
			if (truncated) {
				throw new MQException(1, 2079, this); // MQRC_TRUNCATED_MSG_ACCEPTED
			}
		}
	}

	private MQMessage find(MQMessage selector, MQGetMessageOptions gmo, boolean browse) {
		boolean afterCursor = (gmo.options & 0x20) != 0 && browseCursor != null && store.messages.contains(browseCursor);
		boolean passedCursor = !afterCursor;
		for (Iterator<MQMessage> it = store.messages.iterator(); it.hasNext();) {
			MQMessage m = it.next();
			if (!passedCursor) {
				passedCursor = m == browseCursor;
				continue;
			}
			if ((gmo.matchOptions & 0x1) != 0 && !isZero(selector.messageId)
					&& !java.util.Arrays.equals(selector.messageId, m.messageId)) {
				continue;
			}
			if ((gmo.matchOptions & 0x2) != 0 && !isZero(selector.correlationId)
					&& !java.util.Arrays.equals(selector.correlationId, m.correlationId)) {
				continue;
			}
			return m;
		}
		return null;
	}

	public synchronized void inquire(int[] selectors, int[] intAttrs, byte[] charAttrs) throws MQException {
		checkOpen();
		int intIndex = 0;
		int charIndex = 0;
		for (int i = 0; i < selectors.length; i++) {
			// Only these five selectors are known, and any other gives reason 2067, whereas IBM MQ
			// answers many more queue attributes.
			switch (selectors[i]) {
				case MQIA_CURRENT_Q_DEPTH:
					synchronized (store) {
						intAttrs[intIndex++] = store.messages.size();
					}
					break;
				case MQIA_INHIBIT_GET:
					intAttrs[intIndex++] = store.inhibitGet ? 1 : 0;
					break;
				case MQIA_INHIBIT_PUT:
					intAttrs[intIndex++] = store.inhibitPut ? 1 : 0;
					break;
				case MQIA_MAX_Q_DEPTH:
					intAttrs[intIndex++] = store.maxDepth;
					break;
				case MQCA_Q_NAME:
					byte[] qname = pad(name, MQ_Q_NAME_LENGTH);
					System.arraycopy(qname, 0, charAttrs, charIndex, Math.min(qname.length, charAttrs.length - charIndex));
					charIndex += MQ_Q_NAME_LENGTH;
					break;
				default:
					throw new MQException(2, 2067, this); // MQRC_SELECTOR_ERROR
			}
		}
	}

	public synchronized void set(int[] selectors, int[] intAttrs, byte[] charAttrs) throws MQException {
		checkOpen();
		int intIndex = 0;
		for (int i = 0; i < selectors.length; i++) {
			switch (selectors[i]) {
				case MQIA_INHIBIT_GET:
					store.inhibitGet = intAttrs[intIndex++] == 1;
					break;
				case MQIA_INHIBIT_PUT:
					store.inhibitPut = intAttrs[intIndex++] == 1;
					break;
				default:
					throw new MQException(2, 2067, this); // MQRC_SELECTOR_ERROR
			}
		}
	}

	/**
	 * closeOptions is never read, unlike IBM MQ, where they can delete a dynamic queue on close.
	 */
	public synchronized void close() throws MQException {
		if (!open) {
			throw new MQException(2, 2019, this); // MQRC_HOBJ_ERROR
		}
		open = false;
	}

	private static boolean isZero(byte[] bytes) {
		if (bytes == null) {
			return true;
		}
		for (int i = 0; i < bytes.length; i++) {
			if (bytes[i] != 0) {
				return false;
			}
		}
		return true;
	}

	private static synchronized byte[] newMessageId() {
		byte[] id = new byte[24];
		byte[] prefix = "AMQ STANDIN ".getBytes();
		System.arraycopy(prefix, 0, id, 0, prefix.length);
		long stamp = System.currentTimeMillis();
		int number = nextMessageNumber++;
		for (int i = 0; i < 8; i++) {
			id[12 + i] = (byte) (stamp >>> (56 - 8 * i));
		}
		for (int i = 0; i < 4; i++) {
			id[20 + i] = (byte) (number >>> (24 - 8 * i));
		}
		return id;
	}

	private static byte[] pad(String text, int length) {
		byte[] bytes = new byte[length];
		java.util.Arrays.fill(bytes, (byte) ' ');
		byte[] t = text.getBytes();
		System.arraycopy(t, 0, bytes, 0, Math.min(t.length, length));
		return bytes;
	}
}
