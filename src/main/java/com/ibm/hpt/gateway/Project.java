package com.ibm.hpt.gateway;

/**
 * Holds the product version string.
 */
public class Project {
	/**
	 * Product version string shown by the gateway.
	 */
	public static String version = "IBM EGL/VisualAge Generator Gateway V8.0";

	public Project() {
		super();
	}
}
