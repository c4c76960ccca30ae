// Stand-in for com.ibm.etools.egl.conmsg.EGLMsgLocal400, the message back end for the files of an IBM i system reached through the IBM Toolbox for Java.
// It talks to the in-memory VSAM file server of this stand-in (see EGLMsgBase, VsamFileServer).
package com.ibm.etools.egl.conmsg;

public class EGLMsgLocal400 extends EGLMsgBase {

	public EGLMsgLocal400() {
	}

	/**
	 * The open request of this back end.
	 */
	public String getOpenWay() {
		return "open400";
	}
}
