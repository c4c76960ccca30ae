// Stand-in for com.ibm.etools.egl.conmsg.EGLMsgRemote, the message back end for a VSAM server on z/OS reached over TCP/IP.
// It talks to the in-memory VSAM file server of this stand-in (see EGLMsgBase, VsamFileServer).
package com.ibm.etools.egl.conmsg;

public class EGLMsgRemote extends EGLMsgBase {

	public EGLMsgRemote() {
	}

	/**
	 * The open request of this back end.
	 */
	public String getOpenWay() {
		return "open";
	}
}
