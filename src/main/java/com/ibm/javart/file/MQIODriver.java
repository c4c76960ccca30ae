package com.ibm.javart.file;

import com.ibm.javart.Constants;
import com.ibm.javart.JavartException;
import com.ibm.javart.resources.Program;
import com.ibm.javart.resources.Trace;
import com.ibm.mq.MQException;
import com.ibm.mq.MQGetMessageOptions;
import com.ibm.mq.MQMessage;
import com.ibm.mq.MQPutMessageOptions;
import com.ibm.mq.MQQueue;
import com.ibm.mq.MQQueueManager;

import java.io.IOException;
import java.util.Properties;

/**
 * A message queue used as a file: each record is one message. The physical name is
 * "queueManager:queue" (or the queue alone, for the default queue manager). Writing puts the
 * record's bytes as a message; reading takes the next message into the record, without waiting,
 * and fills the rest of a longer record with blanks. An empty queue is the end of the file.
 */
public class MQIODriver extends FileIODriver {

	/** MQOO_INPUT_AS_Q_DEF | MQOO_FAIL_IF_QUIESCING */
	private static final int OPEN_INPUT = 0x1 | 0x2000;
	/** MQOO_OUTPUT | MQOO_FAIL_IF_QUIESCING */
	private static final int OPEN_OUTPUT = 0x10 | 0x2000;
	/** MQRC_NO_MSG_AVAILABLE */
	private static final int NO_MESSAGE = 2033;
	/** MQGMO_ACCEPT_TRUNCATED_MSG */
	private static final int ACCEPT_TRUNCATED = 0x40;
	/** MQRC_TRUNCATED_MSG_ACCEPTED */
	private static final int TRUNCATED_ACCEPTED = 2079;

	private MQQueueManager queueManager;
	private MQQueue queue;

	public MQIODriver(Program program, String logicalFileName, Properties resourceAssociations) throws JavartException {
		super(logicalFileName, resourceAssociations);
	}

	private static void trace(Program program, String text) {
		Trace trace = program._runUnit().getTrace();
		if (trace.traceIsOn(Trace.FILE_TRACE)) {
			trace.put(text);
		}
	}

	// the reason code of an MQ error as an error code
	private static String errorCode(MQException e) {
		String code = "00000000" + e.reasonCode;
		// The reason code padded to 8 digits: 2033 gives "00002033"; a longer code keeps its last
		// 8 digits.
		return code.substring(code.length() - 8);
	}

	private void open(Program program, FileIoObject rec, int options) {
		String name = physicalResourceName;
		// Split at the first colon only: "QM:A:B" names queue "A:B" on manager "QM".
		int colon = name.indexOf(':');
		String managerName = colon >= 0 ? name.substring(0, colon) : "";
		String queueName = colon >= 0 ? name.substring(colon + 1) : name;
		try {
			queueManager = new MQQueueManager(managerName, 0);
			queue = queueManager.accessQueue(queueName, options, null, null, null);
			setStatus(rec, program, 0, "00000000");
		} catch (MQException e) {
			// A failed open drops any half-made connection; 13312 (0x3400) has bit 0x2000, a hard
			// error, and makes JavartFile.open return false.
			release();
			setStatus(rec, program, 13312, errorCode(e));
		}
	}

	public void openRead(Program program, FileIoObject rec) {
		trace(program, " --> openRead() ");
		open(program, rec, OPEN_INPUT);
		trace(program, " <-- openRead() ");
	}

	public void openWrite(Program program, FileIoObject rec) {
		trace(program, " --> openWrite() ");
		open(program, rec, OPEN_OUTPUT);
		trace(program, " <-- openWrite() ");
	}

	// closes the queue and the connection, whatever fails
	private void release() {
		try {
			if (queue != null) {
				queue.close();
			}
		} catch (MQException e) {
			// the connection is dropped below
		}
		try {
			if (queueManager != null) {
				queueManager.disconnect();
			}
		} catch (MQException e) {
			// nothing more to release
		}
		queue = null;
		queueManager = null;
	}

	public void close() throws IOException {
		// The handles are cleared before closing, so after a failing close the next open starts
		// afresh.
		MQQueue openQueue = queue;
		MQQueueManager openManager = queueManager;
		queue = null;
		queueManager = null;
		try {
			if (openQueue != null) {
				openQueue.close();
			}
			if (openManager != null) {
				openManager.disconnect();
			}
		} catch (MQException e) {
			throw new IOException("MQ reason code " + e.reasonCode);
		}
	}

	public void close(int option) throws IOException {
		// The close option makes no difference for a queue.
		close();
	}

	public void close(Program program, FileIoObject rec) throws IOException {
		trace(program, " --> close() ");
		try {
			close();
			setStatus(rec, program, 0, "00000000");
			trace(program, " <-- close() ");
		} catch (IOException e) {
			// 12288 is 0x3000, a hard error status.
			setStatus(rec, program, 12288, "00000001");
			throw e;
		}
	}

	/**
	 * Takes the next message into the record; returns its length, 0 when the queue is empty.
	 */
	public int readNext(Program program, FileIoObject rec, int readLength) throws IOException, JavartException {
		trace(program, " --> readNext() ");
		FileRecord fileRec = (FileRecord) rec;
		MQMessage message = new MQMessage();
		MQGetMessageOptions getOptions = new MQGetMessageOptions();
		// A longer message is still taken off the queue, cut to readLength bytes, with reason
		// 2079, which counts as success below.
		getOptions.options |= ACCEPT_TRUNCATED;
		try {
			queue.get(message, getOptions, readLength);
		} catch (MQException e) {
			if (e.reasonCode == NO_MESSAGE) {
				// 4097 lacks bit 0x2000, so an empty queue is a soft end of file, not a hard
				// error.
				setStatus(rec, program, 4097, "00000001");
				trace(program, " <-+ readNext() ");
				return 0;
			}
			if (e.reasonCode != TRUNCATED_ACCEPTED) {
				setStatus(rec, program, 12288, errorCode(e));
				throw new IOException("MQ reason code " + e.reasonCode);
			}
		}
		byte[] buffer = fileRec.buffer();
		int length = Math.min(message.getMessageLength(), readLength);
		message.readFully(buffer, 0, length);
		// The rest of the record is blanked in steps of 100: 30 bytes read into a readLength of
		// 250 blanks 100 at 30, 100 at 130 and 20 at 230.
		for (int i = length; i < readLength; i += 100) {
			System.arraycopy(Constants.HUNDRED_BLANK_BYTES, 0, buffer, i, Math.min(100, readLength - i));
		}
		setStatus(rec, program, 0, "00000000");
		trace(program, " <-- readNext() ");
		return length;
	}

	/**
	 * Puts the record's first writeLength bytes as a message.
	 */
	public int write(Program program, FileIoObject rec, int writeLength) throws IOException, JavartException {
		trace(program, " --> write() ");
		MQMessage message = new MQMessage();
		message.write(((FileRecord) rec).buffer(), 0, writeLength);
		try {
			queue.put(message, new MQPutMessageOptions());
		} catch (MQException e) {
			setStatus(rec, program, 12288, errorCode(e));
			throw new IOException("MQ reason code " + e.reasonCode);
		}
		setStatus(rec, program, 0, "00000000");
		trace(program, " <-- write() ");
		// The full writeLength is reported, as the message holds exactly that many bytes.
		return writeLength;
	}
}
