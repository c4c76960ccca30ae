package com.ibm.javart.mq;

import com.ibm.javart.CharValue;
import com.ibm.javart.Container;

/**
 * The object descriptor (MQOD) of a queue to open, taken from the program's MQOD record: object
 * name (field 3), object queue manager name (4), dynamic queue name (5), alternate user id (6).
 * Without a record the names are empty and the dynamic queue name is the default one.
 */
public class MQObjectDescriptor {

	public String objectName = "";
	public String objectQueueManagerName = "";
	public String dynamicQueueName = "AMQ.*";
	public String alternateUserId = "";

	public MQObjectDescriptor(Container mqODRecord) {
		if (mqODRecord != null) {
			objectName = text(mqODRecord, 3);
			objectQueueManagerName = text(mqODRecord, 4);
			// With a record, this replaces the default AMQ.* even when the field is blank, leaving
			// an empty name.
			dynamicQueueName = text(mqODRecord, 5);
			alternateUserId = text(mqODRecord, 6);
		}
	}

	private static String text(Container record, int index) {
		// Each field must hold a CharValue or the cast throws; trim strips the padding around the
		// name.
		return ((CharValue) record.content(index)).getValueAsString().trim();
	}
}
