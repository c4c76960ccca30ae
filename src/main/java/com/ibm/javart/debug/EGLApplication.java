package com.ibm.javart.debug;

import javax.faces.application.Application;

/**
 * Implemented by EGL60Application, EGLApplication61 and EGLApplication70.
 * 
 *
 */
public interface EGLApplication {
	/**
	 * Returns the application that receives every delegated call.
	 */
	Application getBackingApplication();

}
