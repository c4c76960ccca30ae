// Stand-in for com.ibm.mq.MQMessage (IBM MQ classes for Java): a message: its descriptor fields
// and its data.
package com.ibm.mq;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.GregorianCalendar;

public class MQMessage {

	public int report = 0;
	public int messageType = 8;
	public int expiry = -1;
	public int feedback = 0;
	public int encoding = 273;
	public int characterSet = 0;
	public String format = "        ";
	public int priority = -1;
	public int persistence = 2;
	public byte[] messageId = new byte[24];
	public byte[] correlationId = new byte[24];
	public int backoutCount = 0;
	public String replyToQueueName = "";
	public String replyToQueueManagerName = "";
	public String userId = "";
	public byte[] accountingToken = new byte[32];
	public String applicationIdData = "";
	public int putApplicationType = 0;
	public String putApplicationName = "";
	public GregorianCalendar putDateTime = new GregorianCalendar();
	public String applicationOriginData = "";
	public byte[] groupId = new byte[24];
	public int messageSequenceNumber = 1;
	public int offset = 0;
	public int messageFlags = 0;
	public int originalLength = -1;

	private ByteArrayOutputStream data = new ByteArrayOutputStream();
	private byte[] readData = new byte[0];
	private int readPosition;

	public MQMessage() {
	}

	/**
	 * Appends at the end of the data and leaves the read position alone, unlike IBM MQ, where
	 * reads and writes share one cursor and a write goes at that cursor and moves it.
	 */
	public void write(byte[] bytes, int off, int len) throws IOException {
		data.write(bytes, off, len);
		readData = data.toByteArray();
	}

	/**
	 * Reads len bytes of the data from the current read position.
	 */
	public void readFully(byte[] bytes, int off, int len) throws IOException {
		if (readPosition + len > readData.length) {
			throw new EOFException();
		}
		System.arraycopy(readData, readPosition, bytes, off, len);
		readPosition += len;
	}

	public int getMessageLength() {
		return readData.length;
	}

	public void clearMessage() throws IOException {
		data.reset();
		readData = new byte[0];
		readPosition = 0;
	}

	/** The whole data, for the queue. */
	byte[] getData() {
		return readData;
	}

	/** Puts the data of a message taken from the queue, positioned at its start. */
	void setData(byte[] bytes) {
		data.reset();
		data.write(bytes, 0, bytes.length);
		readData = bytes;
		readPosition = 0;
	}

	/** Copies the descriptor of another message. */
	void copyDescriptor(MQMessage from) {
		report = from.report;
		messageType = from.messageType;
		expiry = from.expiry;
		feedback = from.feedback;
		encoding = from.encoding;
		characterSet = from.characterSet;
		format = from.format;
		priority = from.priority;
		persistence = from.persistence;
		messageId = from.messageId.clone();
		correlationId = from.correlationId.clone();
		backoutCount = from.backoutCount;
		replyToQueueName = from.replyToQueueName;
		replyToQueueManagerName = from.replyToQueueManagerName;
		userId = from.userId;
		accountingToken = from.accountingToken.clone();
		applicationIdData = from.applicationIdData;
		putApplicationType = from.putApplicationType;
		putApplicationName = from.putApplicationName;
		putDateTime = (GregorianCalendar) from.putDateTime.clone();
		applicationOriginData = from.applicationOriginData;
		groupId = from.groupId.clone();
		messageSequenceNumber = from.messageSequenceNumber;
		offset = from.offset;
		messageFlags = from.messageFlags;
		originalLength = from.originalLength;
	}
}
