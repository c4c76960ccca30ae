/*
 * Stand-in for com.ibm.etools.egl.bidi.engine.BidiOrder of the bidi engine that is not
 * available here. Callers only create it; reordering is done by BidiText and BidiTools.
 */
package com.ibm.etools.egl.bidi.engine;

public class BidiOrder {
	public BidiOrder() {
	}
}
