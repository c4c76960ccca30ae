/*
 * Carries out MQ statements for a run unit by turning record containers and integer handles into
 * calls on one MQQueueManager and its MQQueue objects. A caller first connects, which yields
 * connection handle 1, then opens queues to get object handles; these handles index a list whose
 * slot 0 stays empty. Each get, put, inquire, set and close checks both handles before it touches
 * MQ. Get and put copy the non-default fields of descriptor and option records into MQ structures,
 * make the call, and then write MQ's output fields back into the same records. As a resource
 * registered with the run unit, it commits, backs out or disconnects everything when the run unit
 * does.
 */
package com.ibm.javart.mq;

import com.ibm.javart.CharValue;
import com.ibm.javart.Container;
import com.ibm.javart.HexValue;
import com.ibm.javart.IntValue;
import com.ibm.javart.JavartException;
import com.ibm.javart.operations.Assign;
import com.ibm.javart.resources.Program;
import com.ibm.javart.resources.RecoverableResource;
import com.ibm.javart.resources.RunUnit;
import com.ibm.javart.util.JavartUtil;
import com.ibm.mq.MQEnvironment;
import com.ibm.mq.MQException;
import com.ibm.mq.MQGetMessageOptions;
import com.ibm.mq.MQMessage;
import com.ibm.mq.MQPutMessageOptions;
import com.ibm.mq.MQQueue;
import com.ibm.mq.MQQueueManager;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Utility code for WebSphere MQ queues.
 */
public class MQUtil implements RecoverableResource {

    /**
     * Either -1 (not connected) or 1 (connected); no other value is ever stored, so handle 1 is
     * the only connection handle that validateQueueManager accepts.
     */
    private int       currentConnectionHandle = -1;
    /**
     * Handle of the queue most recently opened through openQueueAndUpdateHandle, or -1.
     * setPMOFields reads it as the put context reference, and closeQueue and disconnectAll reset
     * it.
     */
    private int       currentObjectHandle     = -1;
    /**
     * Runs parallel to queueList, holding each open queue's name at its object handle so openQueue
     * can return an existing handle instead of reopening. A closed slot holds null.
     */
    private ArrayList queueNamesList          = new ArrayList();
    /**
     * Set only by connectQueueManager and cleared by disconnectAll; used only while
     * currentConnectionHandle is 1.
     */
    private MQQueueManager queueManager;
    /**
     * Indexed by object handle; slot 0 is a permanent null placeholder, so valid handles start at
     * 1. Closed queues leave a null slot rather than being removed, which keeps the handles of
     * later queues stable.
     */
    private ArrayList queueList               = new ArrayList(); 

    /**
     * Registration lets the run unit call commit, rollback and exit on this object at its own
     * transaction boundaries and at shutdown.
     */
    public MQUtil(RunUnit ru) {
        ru.registerResource(this);
        // Both MQEnvironment.properties and MQException.log are static, so these two settings
        // apply to all MQ use in the JVM, not just to this instance.
        MQEnvironment.properties.put("transport", "MQSeries");
        MQException.log = null;
        // Reserves index 0 in both lists, so that the first queue opened gets handle 1 and
        // validateQueue can reject 0.
        queueList.add(0,null);
        queueNamesList.add(0,null);
    }

    /*
     * MQBEGIN statement
     */
    public void doBegin(int connectionHandle) throws MQException {
        // getQueueManager throws reason 2018 before calling begin when the handle is not 1 or no
        // connection exists.
        getQueueManager(connectionHandle).begin();
    }

    /*
     * MQBACK statement
     */
    public void doBackout(int connectionHandle) throws MQException {
        getQueueManager(connectionHandle).backout();
    }

    /*
     * MQCOMMIT statement
     */
    public void doCommit(int connectionHandle) throws MQException {
        getQueueManager(connectionHandle).commit();
    }

    /*
     * MQGET statement
     * Returns the length of the message retrieved
     */
    public int doGet(int connectionHandle, int objectHandle,
        Container mqMDRecord, Container mqGMORecord,
        int defaultGetOptions, byte[] data, int maxLength,
        IntValue dataLength, Program program)
        throws MQException, IOException, JavartException {

        // Both handles are checked before any MQ structure is built, so an invalid handle fails
        // without changing data or dataLength.
        validateQueueManager(connectionHandle);
        validateQueue(objectHandle);

        MQGetMessageOptions mqGMO = createGetMessageOptions(mqGMORecord, defaultGetOptions);
        MQMessage mqMessage = createMQMessageForGet(mqMDRecord);

        // Starts at the caller's buffer limit and shrinks to the real message size on success. For
        // example, with maxLength 100 and a 40-byte message, 40 bytes are read and 40 is returned.
        int messageLength = maxLength;
        try {
            // MQQueue.get throws an exception if the message is larger than maxLength.
            getQueue(objectHandle).get(mqMessage, mqGMO, maxLength);
            // Output fields of the options and descriptor records are refreshed only after a
            // successful get; on the exception path the records are left as they were.
            setRecordMQGMO(mqGMORecord, mqGMO);
            setRecordMQMDForGet(mqMDRecord, mqMessage);
            messageLength = Math.min(messageLength, mqMessage.getMessageLength());
            // data must hold at least messageLength bytes, otherwise readFully cannot fill the
            // requested range.
            mqMessage.readFully(data, 0, messageLength);
            // dataLength is optional; when it is null, only the return value reports the length.
            if (dataLength != null) {
                Assign.run(program, dataLength, messageLength);
            }
            return messageLength; // success!
        }
        catch (MQException mqe) {
            // When the message size exceeds the size of the buffer:
            //  MQGMO_ACCEPT_TRUNCATED_MSG option not used --> no data returned   in data/dataLength
            //  MQGMO_ACCEPT_TRUNCATED_MSG option IS used  --> truncated data set in data/dataLength
            // (reason 2079, option 0x40)
            if (mqe.reasonCode == 2079 && (mqGMO.options & 0x40) != 0) {
                // In the accepted-truncation case, exactly maxLength bytes (the whole buffer) are
                // copied before the exception is rethrown, so the caller gets partial data
                // together with the error.
                mqMessage.readFully(data, 0, maxLength);
                if (dataLength != null) {
                    Assign.run(program, dataLength, maxLength);
                }
            }
            else {
                // If an error occurred, the message data is not returned, so report a length of zero
                if (dataLength != null) {
                    Assign.run(program, dataLength, 0);
                }
            }
            // The message buffer is emptied before rethrowing, and the original MQException, with
            // its reason code, reaches the caller.
            mqMessage.clearMessage();
            throw mqe;
        }
    }

    /**
     * MQINQ statement: passes the selector and attribute arrays straight to MQQueue.inquire, which
     * fills the integer and character attribute arrays in place.
     */
    public void doInquiry(int connectionHandle, int objectHandle,
        int[] selectorsArray, int[] integerAttributesArray,
        byte[] characterAttributesArray)
        throws MQException {
        validateQueueManager(connectionHandle);
        validateQueue(objectHandle);
        getQueue(objectHandle).inquire(selectorsArray, integerAttributesArray,
            characterAttributesArray);
    }

    /**
     * MQPUT statement: builds options and message from the records (or from defaults when a record
     * is null), puts the message, then copies MQ-assigned output fields back into both records.
     */
    public void doPut(int connectionHandle, int objectHandle,
        Container mqMDRecord, Container mqPMORecord,
        int defaultPutOptions, byte[] messageBytes, int length)
        throws MQException, IOException, JavartException {
        validateQueueManager(connectionHandle);
        validateQueue(objectHandle);

        MQPutMessageOptions mqPMO  = createPutMessageOptions(mqPMORecord, defaultPutOptions);
        MQMessage mqMessage = createMQMessageForPut(mqMDRecord, messageBytes, length);

        // The records are written back only after the put succeeds; if put throws, neither record
        // is touched.
        getQueue(objectHandle).put(mqMessage, mqPMO);
        setRecordMQPMO(mqPMORecord, mqPMO);
        setRecordMQMDForPut(mqMDRecord, mqMessage);
    }

    /**
     * Opens without a queue manager or queue name override, so no reuse lookup by name happens and
     * each call opens a new handle.
     */
    public int openQueue(int connectionHandle, Container mqODRecord, int openOptions)
        throws MQException {
        return openQueue(connectionHandle, mqODRecord, openOptions, null, null);
    }

    /**
     * The two name arguments, when non-null, override the names taken from the object descriptor
     * record.
     */
    public int openQueue(int connectionHandle, Container mqODRecord,
                         int openOptions, String queueManagerName, String queueName)
        throws MQException {
        // Reuse check: a non-null queueName that matches a name already stored for an open queue
        // returns that handle unchanged, without validating the connection or reopening with the
        // new options.
        int objectHandle = getObjectHandle(queueName);
        if (objectHandle == -1) {
        	validateQueueManager(connectionHandle);
            // The new handle is the current list size, so it is appended after every existing
            // slot; slots nulled by closeQueue are never filled again until disconnectAll empties
            // the lists.
            objectHandle = queueNamesList.size();
            MQObjectDescriptor mqOD = new MQObjectDescriptor(mqODRecord);
            if (queueManagerName != null) {
                mqOD.objectQueueManagerName = queueManagerName;
            }
            if (queueName != null) {
                mqOD.objectName = queueName;
            }
            MQQueueManager queueManager = getQueueManager(connectionHandle);
            MQQueue mqQueue = queueManager.accessQueue(mqOD.objectName, openOptions, mqOD.objectQueueManagerName,
                                                       mqOD.dynamicQueueName, mqOD.alternateUserId);
            // Both lists get the same index, so the name lookup and the queue lookup stay aligned;
            // the stored name is the one the opened queue reports, not the queueName argument.
            queueList.add(objectHandle, mqQueue);
            queueNamesList.add(objectHandle, mqQueue.name);
            setRecordMQOD(mqODRecord, mqOD, mqQueue.name);
        }
        return objectHandle;
    }


    /**
     * Opens on the current connection and makes the result the current object handle, which later
     * put option records use as their context reference.
     */
    public int openQueueAndUpdateHandle(Container mqODRecord,
        int openOptions, String queueManagerName, String queueName)
        throws MQException {
    	currentObjectHandle = openQueue(currentConnectionHandle, mqODRecord, openOptions,
    				queueManagerName, queueName);
    	return currentObjectHandle;
    }
    
    /**
     * MQSET statement: sets the attributes named by the selectors from the integer and character
     * arrays on the queue for the given handle.
     */
    public void doSet(int connectionHandle, int objectHandle,
        int[] selectorsArray, int[] integerAttributesArray,
        byte[] characterAttributesArray)
        throws MQException {
        validateQueueManager(connectionHandle);
        validateQueue(objectHandle);
        getQueue(objectHandle).set(selectorsArray, integerAttributesArray,
            characterAttributesArray);
    }
    
    /**
     * closeOptions is set on the queue object before close so MQ applies them. The slot is then
     * nulled in both lists, so a later use of this handle fails validateQueue with reason 2019.
     */
    public void closeQueue(int connectionHandle, int objectHandle, int closeOptions)
        throws MQException {
        validateQueueManager(connectionHandle);
        validateQueue(objectHandle);
        MQQueue queue = (MQQueue)queueList.get(objectHandle);
        queue.closeOptions = closeOptions;
        queue.close();
        queueList.set(objectHandle, null);
        queueNamesList.set(objectHandle, null);
        if (objectHandle == currentObjectHandle) { 
        	// The current object was closed, reset to initial state
        	currentObjectHandle = -1;
        }
    }

    /**
     * Only one connection is kept: if already connected, the existing handle is returned and
     * queueManagerName and connectionOptions are ignored.
     */
    public int connectQueueManager(String queueManagerName, int connectionOptions)
        throws MQException {
        if (currentConnectionHandle != -1) {
            return currentConnectionHandle;
        }
        queueManager = new MQQueueManager(queueManagerName, connectionOptions);
        // The handle is fixed at 1 on success; if the MQQueueManager constructor throws, the state
        // stays disconnected.
        currentConnectionHandle = 1;
        return currentConnectionHandle;
    }

    // All open resources are closed when a connection is disconnected
    public void disconnectQueueManager(int connectionHandle) throws MQException {
    	// The handle must be valid, otherwise reason 2018 is thrown and nothing is closed.
    	validateQueueManager(connectionHandle);
    	disconnectAll();
    }

    /**
     * Package-private access point that validates first, so callers never receive the manager
     * while disconnected.
     */
    MQQueueManager getQueueManager(int connectionHandle) throws MQException {
        validateQueueManager(connectionHandle);
        return queueManager;
    }

    /**
     * Returns null when no current object handle is set; it does not validate, so it may also
     * return null for a current handle whose slot is empty.
     */
    private MQQueue getQueue() {
        if (currentObjectHandle == -1) {
            return null;
        }
        return (MQQueue)queueList.get(currentObjectHandle);
    }

    private MQQueue getQueue(int objectHandle) throws MQException {
        validateQueue(objectHandle);
        return (MQQueue)queueList.get(objectHandle);
    }

    /**
     * Throws completion code 2 with reason 2018 unless both the argument and the stored handle
     * equal 1; a stale handle 1 after a disconnect is rejected because the stored handle is then
     * -1.
     */
    private void validateQueueManager(int connectionHandle) throws MQException {
        if (connectionHandle == 1 && currentConnectionHandle == 1) {
            return;
        }
        // completion code failed, reason connection handle error
        throw new MQException(2, 2018, null);
    }

    /**
     * Accepts only handles from 1 to size minus 1 whose slot still holds a queue. Handle 0,
     * negative handles, out-of-range handles and closed handles all raise reason 2019.
     */
    private void validateQueue(int objectHandle) throws MQException {
    	if (objectHandle > 0 && objectHandle < queueList.size() && queueList.get(objectHandle) != null) {
    		return;
    	}
        // completion code failed, reason object handle error
        throw new MQException(2, 2019, null);
    }

    /**
     * Runs from disconnectQueueManager and from exit, closing every still-open queue and then
     * dropping the connection.
     */
    private void disconnectAll() throws MQException {

    	// Repeatedly removing index 1 shrinks both lists back to just the slot 0 placeholder, so
    	// handle numbering restarts at 1 after reconnecting. If a queue close throws, the loop
    	// stops and the remaining queues and the connection are left in place.
    	while (queueList.size() > 1) {
    		MQQueue queue = (MQQueue)queueList.get(1);	
    		if (queue != null) {
    			queue.close();
    		}
    		queueList.remove(1);
    		queueNamesList.remove(1);
    	}
    	currentObjectHandle = -1;
    	// The guard makes the method safe to call when never connected, such as from exit after an
    	// earlier disconnect.
    	if (currentConnectionHandle != -1) {
    		queueManager.disconnect();
    		currentConnectionHandle = -1;
    	}
    	queueManager = null;	
    }

	/**
	 * When a record is supplied, defaultGetOptions is ignored entirely: the options field falls
	 * back to the MQGetMessageOptions constructor default, not to the caller's default, when the
	 * record holds 0.
	 */
	private MQGetMessageOptions createGetMessageOptions(Container mqGMORecord, int defaultGetOptions) {
		// Create the MQMessageGetOptions structure
		// - if a record was supplied, extract data from mqGMORecord to construct the structure
		// - else create the structure with the default get options
        MQGetMessageOptions mqGMO = new MQGetMessageOptions();
        if (mqGMORecord != null) {
        	mqGMO = setGMOFields(mqGMORecord, mqGMO);
        }
        else {
        	mqGMO.options = defaultGetOptions;
        }
		return mqGMO;
	}

	private MQMessage createMQMessageForGet(Container mqMDRecord) {
		// create the MQMessage for the Get
		MQMessage mqMessage = new MQMessage();
		// With a null descriptor record the message keeps the MQMessage defaults.
		mqMessage = setMQMessageFieldsForGet(mqMDRecord, mqMessage);
		return mqMessage;
	}

	/**
	 * As for get options, a supplied record replaces defaultPutOptions completely; a zero options
	 * field keeps the MQPutMessageOptions default.
	 */
	private MQPutMessageOptions createPutMessageOptions(Container mqPMORecord, int defaultPutOptions) {
		// Create the MQMessagePutOptions structure
		// - if a record was supplied, extract data from mqPMORecord to construct the structure
		// - else create the structure with the default put options
		MQPutMessageOptions mqPMO = new MQPutMessageOptions();
        if (mqPMORecord != null) {
        	mqPMO = setPMOFields(mqPMORecord, mqPMO);
        }
        else {
        	mqPMO.options = defaultPutOptions;
        }
		return mqPMO;
	}

	/**
	 * Copies descriptor fields first, then writes the payload. length is clamped to the array
	 * size: for example, length 200 with a 120-byte array writes 120 bytes.
	 */
	private MQMessage createMQMessageForPut(Container mqMDRecord, byte[] messageBytes, int length) throws IOException {
		// create the MQMessage for the Put
		MQMessage mqMessage = new MQMessage();
		mqMessage = setMQMessageFieldsForPut(mqMDRecord, mqMessage);
        if (length > messageBytes.length) {
        	length = messageBytes.length;
        }
		mqMessage.write(messageBytes, 0, length);
		return mqMessage;
	}

	/**
	 * Reads record fields 2 and 11 as integers; the context reference comes from the current
	 * object handle and may be null.
	 */
	private MQPutMessageOptions setPMOFields(Container mqPMORecord, MQPutMessageOptions mqPMO) {
        mqPMO.options = getInt(mqPMORecord, 2, mqPMO.options);
        mqPMO.contextReference = getQueue();
        mqPMO.recordFields = getInt(mqPMORecord, 11, mqPMO.options);
		return mqPMO;
	}

	/**
	 * Only fields 2, 3 and 7 of the record are read; every other get option keeps its constructor
	 * default.
	 */
	private MQGetMessageOptions setGMOFields(Container mqGMORecord, MQGetMessageOptions mqGMO) {
		mqGMO.options = getInt(mqGMORecord, 2, mqGMO.options);
		mqGMO.waitInterval = getInt(mqGMORecord, 3, mqGMO.waitInterval);
		mqGMO.matchOptions = getInt(mqGMORecord, 7, mqGMO.matchOptions);
		return mqGMO;
	}

	/**
	 * Only the input-relevant descriptor fields are copied for a get: encoding, character set,
	 * message id and correlation id, which the get uses to select and convert the message.
	 */
	private MQMessage setMQMessageFieldsForGet(Container mqMDRecord, MQMessage mqMessage) {
		if (mqMDRecord == null) {
			return mqMessage;
		}
		mqMessage.encoding = getInt(mqMDRecord, 6, mqMessage.encoding);
		mqMessage.characterSet = getInt(mqMDRecord, 7, mqMessage.characterSet);
		mqMessage.messageId = getByteArray(mqMDRecord, 11, mqMessage.messageId);
		mqMessage.correlationId = getByteArray(mqMDRecord, 12, mqMessage.correlationId);		
		return mqMessage;
	}

	/**
	 * Each field is copied only when it holds a non-default value (non-zero int, not all-zero
	 * bytes, not all-blank text); otherwise the MQMessage default is kept.
	 */
	private MQMessage setMQMessageFieldsForPut(Container mqMDRecord, MQMessage mqMessage) {
		if (mqMDRecord == null) {
			return mqMessage;
		}
		mqMessage.report = getInt(mqMDRecord, 2, mqMessage.report);
		mqMessage.messageType = getInt(mqMDRecord, 3, mqMessage.messageType);
		mqMessage.expiry = getInt(mqMDRecord, 4, mqMessage.expiry);
		mqMessage.feedback = getInt(mqMDRecord, 5, mqMessage.feedback);
		mqMessage.encoding = getInt(mqMDRecord, 6, mqMessage.encoding);
		mqMessage.characterSet = getInt(mqMDRecord, 7, mqMessage.characterSet);
		mqMessage.format = getString(mqMDRecord, 8, mqMessage.format);
		mqMessage.priority = getInt(mqMDRecord, 9, mqMessage.priority);
		mqMessage.persistence = getInt(mqMDRecord, 10, mqMessage.persistence);
		mqMessage.messageId = getByteArray(mqMDRecord, 11, mqMessage.messageId);
		mqMessage.correlationId = getByteArray(mqMDRecord, 12, mqMessage.correlationId);
		//message delta ignored
		mqMessage.replyToQueueName = getString(mqMDRecord, 14, mqMessage.replyToQueueName);
		mqMessage.replyToQueueManagerName = getString(mqMDRecord, 15, mqMessage.replyToQueueManagerName);
		mqMessage.userId = getString(mqMDRecord, 16, mqMessage.userId);
		mqMessage.accountingToken = getByteArray(mqMDRecord, 17, mqMessage.accountingToken);
		mqMessage.applicationIdData = getString(mqMDRecord, 18, mqMessage.applicationIdData);
		mqMessage.putApplicationType = getInt(mqMDRecord, 19, mqMessage.putApplicationType);
		mqMessage.putApplicationName = getString(mqMDRecord, 20, mqMessage.putApplicationName);
    	// The date and time fall back to empty strings, which getGregorianCalendar is too short to
    	// parse, so the put time defaults to the current time.
    	String dateStr = getString(mqMDRecord, 21, "");
    	String timeStr = getString(mqMDRecord, 22, "");
		mqMessage.putDateTime = getGregorianCalendar(dateStr, timeStr);
		mqMessage.applicationOriginData = getString(mqMDRecord, 23, mqMessage.applicationOriginData);
		mqMessage.messageFlags = getInt(mqMDRecord, 27, mqMessage.messageFlags);
		mqMessage.originalLength = getInt(mqMDRecord, 28, mqMessage.originalLength);
		//message class ignored
		//buffer is not used
		return mqMessage;
	}
	
    /**
     * Writes back the resolved queue name and the three single-character status fields; each char
     * is boxed so it can be assigned as a one-character string.
     */
    private void setRecordMQGMO(Container mqGMORecord, MQGetMessageOptions mqGMO) {
        if (mqGMORecord == null) {
            return;
        }
        Program program = mqGMORecord.program();
        Assign.run(program, (CharValue)mqGMORecord.content(6), mqGMO.resolvedQueueName);
        Character temp = mqGMO.groupStatus;
        Assign.run(program, (CharValue)mqGMORecord.content(8), temp.toString());
        temp = mqGMO.segmentStatus;
        Assign.run(program, (CharValue)mqGMORecord.content(9), temp.toString());
        temp = mqGMO.segmentation;
        Assign.run(program, (CharValue)mqGMORecord.content(10), temp.toString());
    }

    /**
     * Copies the destination counts and resolved names that MQ fills in during a put into record
     * fields 5 to 9.
     */
    private void setRecordMQPMO(Container mqPMORecord, MQPutMessageOptions mqPMO) throws JavartException {
        if (mqPMORecord == null) {
            return;
        }
        Program program = mqPMORecord.program();
        Assign.run(program, (IntValue)mqPMORecord.content(5), mqPMO.knownDestCount);
        Assign.run(program, (IntValue)mqPMORecord.content(6), mqPMO.unknownDestCount);
        Assign.run(program, (IntValue)mqPMORecord.content(7), mqPMO.invalidDestCount);
        Assign.run(program, (CharValue)mqPMORecord.content(8), mqPMO.resolvedQueueName);
        Assign.run(program, (CharValue)mqPMORecord.content(9), mqPMO.resolvedQueueManagerName);
    }

    /**
     * Writes back the dynamic queue name, the actual object name the queue reports, and the queue
     * manager name, so a model queue open reports the name really created.
     */
    private void setRecordMQOD(Container mqODRecord, MQObjectDescriptor mqOD, String objectName) {
        if (mqODRecord == null) {
            return;
        }
        Program program = mqODRecord.program();
        Assign.run(program, (CharValue)mqODRecord.content(5), mqOD.dynamicQueueName);
        Assign.run(program, (CharValue)mqODRecord.content(3), objectName);
        Assign.run(program, (CharValue)mqODRecord.content(4), mqOD.objectQueueManagerName);
    }

    /**
     * Copies every descriptor field the get returned, including the read-only backout count, group
     * id, sequence number and offset, into record fields 2 to 28.
     */
    private void setRecordMQMDForGet(Container mqMDRecord, MQMessage mqMessage) throws JavartException {
        if (mqMDRecord == null) {
            return;
        }
        Program program = mqMDRecord.program();
        Assign.run(program, (IntValue)mqMDRecord.content(2), mqMessage.report);
        Assign.run(program, (IntValue)mqMDRecord.content(3), mqMessage.messageType);
        Assign.run(program, (IntValue)mqMDRecord.content(4), mqMessage.expiry);
        Assign.run(program, (IntValue)mqMDRecord.content(5), mqMessage.feedback);
        Assign.run(program, (IntValue)mqMDRecord.content(6), mqMessage.encoding);
        Assign.run(program, (IntValue)mqMDRecord.content(7), mqMessage.characterSet);
        Assign.run(program, (CharValue)mqMDRecord.content(8), mqMessage.format);
        Assign.run(program, (IntValue)mqMDRecord.content(9), mqMessage.priority);
        Assign.run(program, (IntValue)mqMDRecord.content(10), mqMessage.persistence);
        Assign.run(program, (HexValue)mqMDRecord.content(11), mqMessage.messageId);
        Assign.run(program, (HexValue)mqMDRecord.content(12), mqMessage.correlationId);
        Assign.run(program, (IntValue)mqMDRecord.content(13), mqMessage.backoutCount);
        Assign.run(program, (CharValue)mqMDRecord.content(14), mqMessage.replyToQueueName);
        Assign.run(program, (CharValue)mqMDRecord.content(15), mqMessage.replyToQueueManagerName);
        Assign.run(program, (CharValue)mqMDRecord.content(16), mqMessage.userId);
        Assign.run(program, (HexValue)mqMDRecord.content(17), mqMessage.accountingToken);
        Assign.run(program, (CharValue)mqMDRecord.content(18), mqMessage.applicationIdData);
        Assign.run(program, (IntValue)mqMDRecord.content(19), mqMessage.putApplicationType);
        Assign.run(program, (CharValue)mqMDRecord.content(20), mqMessage.putApplicationName);
        // The put date and time are split across two character fields, fields 21 and 22, by
        // setMQMDDateTime.
        setMQMDDateTime(program, (CharValue)mqMDRecord.content(21), (CharValue)mqMDRecord.content(22), mqMessage.putDateTime);
        Assign.run(program, (CharValue)mqMDRecord.content(23), mqMessage.applicationOriginData);
        Assign.run(program, (HexValue)mqMDRecord.content(24), mqMessage.groupId);
        Assign.run(program, (IntValue)mqMDRecord.content(25), mqMessage.messageSequenceNumber);
        Assign.run(program, (IntValue)mqMDRecord.content(26), mqMessage.offset);
        Assign.run(program, (IntValue)mqMDRecord.content(27), mqMessage.messageFlags);
        Assign.run(program, (IntValue)mqMDRecord.content(28), mqMessage.originalLength);
        //message delta ignored
        //buffer ignored
        //message class ignored
    }

    /**
     * After a put, only fields that MQ may set or that describe the put context are written back;
     * report, expiry, priority and the other input fields are left untouched.
     */
    private void setRecordMQMDForPut(Container mqMDRecord, MQMessage mqMessage) throws JavartException {
        if (mqMDRecord == null) {
            return;
        }
        Program program = mqMDRecord.program();
        Assign.run(program, (HexValue)mqMDRecord.content(11), mqMessage.messageId);
        Assign.run(program, (HexValue)mqMDRecord.content(12), mqMessage.correlationId);
        Assign.run(program, (CharValue)mqMDRecord.content(16), mqMessage.userId);
        Assign.run(program, (HexValue)mqMDRecord.content(17), mqMessage.accountingToken);
        Assign.run(program, (CharValue)mqMDRecord.content(18), mqMessage.applicationIdData);
        Assign.run(program, (IntValue)mqMDRecord.content(19), mqMessage.putApplicationType);
        Assign.run(program, (CharValue)mqMDRecord.content(20), mqMessage.putApplicationName);
        setMQMDDateTime(program, (CharValue)mqMDRecord.content(21), (CharValue)mqMDRecord.content(22), mqMessage.putDateTime);
        Assign.run(program, (CharValue)mqMDRecord.content(23), mqMessage.applicationOriginData);
        Assign.run(program, (HexValue)mqMDRecord.content(24), mqMessage.groupId);
        Assign.run(program, (IntValue)mqMDRecord.content(25), mqMessage.messageSequenceNumber);
        Assign.run(program, (IntValue)mqMDRecord.content(26), mqMessage.offset);
        //message delta ignored
        //buffer ignored
    }

    /**
     * Formats the calendar with the default time zone into a yyyyMMdd date string and a time
     * string, then assigns each to its character field.
     */
    private void setMQMDDateTime(Program program, CharValue putDateItem, CharValue putTimeItem, GregorianCalendar calendar){

    	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
    	SimpleDateFormat timeFormat = new SimpleDateFormat("HHmmssSS");
    	String date = dateFormat.format(calendar.getTime());
    	String time = timeFormat.format(calendar.getTime());
        Assign.run(program, putDateItem, date);
        Assign.run(program, putTimeItem, time);
    	
    }

    /**
     * Zero counts as unset: a record field holding 0 always yields defaultValue, so a caller
     * cannot force a field to 0 when the default is non-zero. For example, a field holding 5
     * returns 5 and a field holding 0 returns the default.
     */
    private int getInt(Container rec, int index, int defaultValue) {
        IntValue item = (IntValue)rec.content(index);
        if (item.getValue() != 0) {
            return item.getValue();
        }
        return defaultValue;
    }

    /**
     * A byte array is used only if at least one byte is non-zero; otherwise the default array is
     * returned.
     */
    private byte[] getByteArray(Container rec, int index, byte[] defaultValue) {
        HexValue item = (HexValue)rec.content(index);
        byte[] value = item.getValue();
        if (notAllZeros(value)) {
            return value;
        }
        return defaultValue;
    }

    private boolean notAllZeros(byte[] b) {
        for (int i = 0; i < b.length; i++) {
            if (b[i] != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Text is used only if it contains a character other than a space; a blank-padded field
     * returns defaultValue.
     */
    private String getString(Container rec, int index, String defaultValue) {
        CharValue item = (CharValue)rec.content(index);
        String value = item.getValueAsString();
        if (notAllBlanks(value)) {
            return value;
        }
        return defaultValue;
    }

    private boolean notAllBlanks(String s) {
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) != ' ') {
                return true;
            }
        }
        return false;
    }

    /**
     * The record's first field, when non-zero, replaces the computed default entirely rather than
     * being combined with it.
     */
    public int getOpenOptionsForGet(Container mqOORecord, boolean isOpenExclusive) {
        int openOptions;
        // input exclusive/shared combined with fail-if-quiescing
        if( isOpenExclusive ) {
            openOptions = 8196;
        }
        else {
            openOptions = 8194;
        }
    	return getOpenCloseOptions(mqOORecord, openOptions); 
    }
    
    /**
     * The default put options apply unless the record's first field holds a non-zero value.
     */
    public int getOpenOptionsForPut(Container mqOORecord) {
        // output combined with fail-if-quiescing
        int openOptions = 8208;
    	return getOpenCloseOptions(mqOORecord, openOptions);    	
    }

    /**
     * Returns an open or close options value
     * If a record is provided, use its associated int value
     * otherwise use the default
     */
    public int getOpenCloseOptions(Container mqOORecord, int openCloseOptions) {
    	// Reads field 0 of the options record; a 0 there keeps openCloseOptions.
    	if (mqOORecord != null) {
    		openCloseOptions = getInt(mqOORecord, 0, openCloseOptions);
    	}
    	return openCloseOptions;
    }
	
	/**
	 * Starts from the current date and time and overwrites only the parts that parse. For example,
	 * time "13450725" sets 13:45:07 and 25 * 10 = 250 milliseconds; strings shorter than 8
	 * characters leave that half unchanged.
	 */
	private GregorianCalendar getGregorianCalendar(String dateStr, String timeStr) {
	  	GregorianCalendar calendar = new GregorianCalendar();
	  	// Fields are set in year, month, day order; if a later substring fails to parse, the
	  	// fields already set stay changed and the rest keep the current values.
	  	if( dateStr != null && dateStr.length() > 7 ) {
	  		String yearStr = dateStr.substring(0,4);
	  		String monthStr = dateStr.substring(4,6);
	  		String dayStr = dateStr.substring(6,8);
	  		try {
	  			calendar.set(Calendar.YEAR, Integer.parseInt(yearStr));
	  			// Calendar months are zero-based
	  			calendar.set(Calendar.MONTH, Integer.parseInt(monthStr) - 1);
	  			calendar.set(Calendar.DATE, Integer.parseInt(dayStr));
	  		} catch (NumberFormatException nfe) {}
	  	}
	  	if( timeStr != null && timeStr.length() > 7 ) {
	  		String hourStr = timeStr.substring(0,2);
	  		String minuteStr = timeStr.substring(2,4);
	  		String secondStr = timeStr.substring(4,6);
	  		String hundredthStr = timeStr.substring(6,8);
	  		try {
	  			calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hourStr));
	  			calendar.set(Calendar.MINUTE, Integer.parseInt(minuteStr));
	  			calendar.set(Calendar.SECOND, Integer.parseInt(secondStr));
	  			// The last two digits are hundredths of a second, scaled by 10 to milliseconds.
	  			calendar.set(Calendar.MILLISECOND, Integer.parseInt(hundredthStr) * 10);
	  		} catch (NumberFormatException nfe) {}
	  	}
	  	return calendar;
	}

    public int getCurrentConnectionHandle() {
    	return currentConnectionHandle;
    }
 
    /**
     * Returns -1 for a null name or an unknown name; otherwise the index of the first slot whose
     * stored name matches exactly.
     */
    private int getObjectHandle(String queueName) {
        if (queueName == null) {
            return -1;
        }
 		return queueNamesList.indexOf(queueName);
 	}

    /**
     * Called by the run unit at commit time; does nothing when not connected, and wraps an MQ
     * failure as runtime error EGL0099E carrying the exception text.
     */
    public void commit (RunUnit ru) throws JavartException{
        if( currentConnectionHandle != -1 ) {
            try {
                queueManager.commit();
            }
            catch( MQException mqx ) {
                JavartUtil.throwRuntimeException(
                  "EGL0099E", JavartUtil.errorMessage(ru,"EGL0099E", new Object[] { mqx.toString() }),
                  ru.activeProgram());
            }
        }
    }

    /**
     * Called when the run unit ends: closes every open queue and disconnects, reporting an MQ
     * failure as EGL0099E.
     */
    public void exit (RunUnit ru) throws JavartException {
		try {
			disconnectAll();
		}
		catch( MQException mqx ) {
			JavartUtil.throwRuntimeException("EGL0099E",
				JavartUtil.errorMessage(ru, "EGL0099E", new Object[] { mqx.toString() }),
				ru.activeProgram());
		}
    }

    /**
     * Backs out the current unit of work when connected, mirroring commit's error handling.
     */
    public void rollback (RunUnit ru) throws JavartException {
        if( currentConnectionHandle != -1 ) {
            try {
                queueManager.backout();
            }
            catch( MQException mqx ) {
                JavartUtil.throwRuntimeException(
                  "EGL0099E", JavartUtil.errorMessage(ru,"EGL0099E", new Object[] { mqx.toString() }),
                  ru.activeProgram());
            }
        }
    }

    /**
     * Queue and connection state stays as it is across a transfer.
     */
    public void transferCleanup (RunUnit ru, boolean toTransaction) {
    	//no work needed
    }
}
