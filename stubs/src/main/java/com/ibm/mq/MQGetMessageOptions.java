// Stand-in for com.ibm.mq.MQGetMessageOptions (IBM MQ classes for Java): the options of a get.
// Options used: 0x1 wait, 0x2 syncpoint, 0x10 browse first, 0x20 browse next, 0x40 accept a
// truncated message; match options 0x1 message id, 0x2 correlation id.
package com.ibm.mq;

public class MQGetMessageOptions {

	public int options = 0;
	public int waitInterval = 0;
	public int matchOptions = 3;
	public String resolvedQueueName = "";
	/** ' ' not in a group, 'G' in a group, 'L' the last in a group. */
	public char groupStatus = ' ';
	/** ' ' not a segment, 'S' a segment, 'L' the last segment. */
	public char segmentStatus = ' ';
	/** ' ' segmentation not allowed, 'A' allowed. */
	public char segmentation = ' ';

	public MQGetMessageOptions() {
	}
}
