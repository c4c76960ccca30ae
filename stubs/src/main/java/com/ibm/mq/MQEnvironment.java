// Stand-in for com.ibm.mq.MQEnvironment (IBM MQ classes for Java): the settings of connections
// to queue managers.
package com.ibm.mq;

import java.util.Hashtable;

public class MQEnvironment {

	/** Connection settings ("transport", "hostname", ...). */
	public static Hashtable<Object, Object> properties = new Hashtable<Object, Object>();

	private MQEnvironment() {
	}
}
