package com.ibm.vgj.wgs;

/**
 * The context a GUI application runs in: it runs the scripts of the
 * application's views and gives the session for calls to remote programs.
 */
public interface VGJGuiContext {

	/**
	 * Run the script with the name (EZESCRPT).
	 */
	public void runScript(String scriptName) throws Exception;

	/**
	 * Return the session through which the application calls remote programs.
	 */
	public VGJPowerServerSession getVAGenCommSession() throws Exception;
}
