// Stand-in for com.ibm.as400.resource.RJob (IBM Toolbox for Java): a job of the system, shown
// as number/user/name.
package com.ibm.as400.resource;

import com.ibm.as400.access.AS400;

public class RJob {

	private final String name;

	public RJob(AS400 system, String name) {
		this.name = name;
	}

	public String toString() {
		return name;
	}
}
