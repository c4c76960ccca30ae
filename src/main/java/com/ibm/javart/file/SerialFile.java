package com.ibm.javart.file;

import com.ibm.javart.JavartException;
import com.ibm.javart.resources.RunUnit;
import com.ibm.javart.util.JavartUtil;

/**
 * A file that is closed and removed from the run unit on transfer.
 */
public class SerialFile extends JavartFile {

	/**
	 * Constructor for this class, setting the parent link
	 * 
	 * @param fileDriver the parent link
	 */
	public SerialFile(FileIODriver fileDriver) {
		super(fileDriver);
	}

	/**
	 * Closes the file and removes the resource from the run unit.
	 * 
	 * @exception JavartException if the close operation fails
	 * @param ru the current run unit
	 * @param toTransaction indicates whether the transfer is to a transaction
	 */
	public void transferCleanup(RunUnit ru, boolean toTransaction) throws JavartException {
		// Close option 1 is used for a transfer to a transaction, 2 otherwise. Any exception from
		// close is reported as EGL0099E with its text.
		try {
			if(toTransaction) {
				this.close(1);
			}
			else {
				this.close(2);
			}
		} catch (Exception ex) {
			JavartUtil.throwRuntimeException("EGL0099E",
											JavartUtil.errorMessage(ru, "EGL0099E",
															new Object[] {ex.toString()}),
											ru.activeProgram());
		}
		// Removed both as a resource and by logical name, so the run unit no longer finds this
		// file.
		ru.unregisterResource(this);
		ru.unregisterFile(this.fileDriver.logicalResourceName);
	}
}
