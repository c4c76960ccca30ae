/*
 * Builds a VsamZOSServer variant: stores the driver, loads the message class by name, and
 * initialises. Any failure is recorded in loadErrorMsg instead of being thrown.
 */
package com.ibm.javart.file;

public class VsamIOSServer extends VsamZOSServer {

	protected VsamIOSServer (VsamIODriver vsamIODriver, boolean traceOn) {		
		this.vsamIODriver = vsamIODriver;
		
		try { 
			Class msgClass = Class.forName("com.ibm.etools.egl.conmsg.EGLMsgLocal400"); // loaded by reflection
			eglMsg = (IEGLMsg)msgClass.newInstance();
			initialize(traceOn);
		} catch (Exception e) {
			loadErrorMsg = new String("IBM Toolbox for Java not found:" + e.toString());
		}		
	}
}
