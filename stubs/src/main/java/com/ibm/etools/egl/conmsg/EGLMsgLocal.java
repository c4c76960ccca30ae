// Stand-in for com.ibm.etools.egl.conmsg.EGLMsgLocal, the message back end for the VSAM files of a CICS region reached through the CICS Transaction Gateway.
// It talks to the in-memory VSAM file server of this stand-in (see EGLMsgBase, VsamFileServer).
package com.ibm.etools.egl.conmsg;

public class EGLMsgLocal extends EGLMsgBase {

	public EGLMsgLocal() {
	}

	/**
	 * The open request of this back end.
	 */
	public String getOpenWay() {
		return "opencics";
	}
}
