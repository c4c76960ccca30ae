// Stand-in for com.ibm.mq.MQPutMessageOptions (IBM MQ classes for Java): the options of a put
// (0x2 syncpoint) and what the put reports back.
package com.ibm.mq;

public class MQPutMessageOptions {

	public int options = 0;
	public MQQueue contextReference;
	public int recordFields = 0;
	public int knownDestCount = 0;
	public int unknownDestCount = 0;
	public int invalidDestCount = 0;
	public String resolvedQueueName = "";
	public String resolvedQueueManagerName = "";

	public MQPutMessageOptions() {
	}
}
