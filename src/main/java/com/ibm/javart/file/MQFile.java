package com.ibm.javart.file;

/**
 * A message queue seen as a file: add puts a message, get next takes one off the queue.
 */
public class MQFile extends JavartFile {

	/**
	 * Adding after a get next reopens the queue for output, and the reverse.
	 */
	public MQFile(FileIODriver fileDriver) {
		super(fileDriver);
	}
}
