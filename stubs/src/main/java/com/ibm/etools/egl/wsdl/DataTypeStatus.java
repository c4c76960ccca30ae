// Stand-in for com.ibm.etools.egl.wsdl.DataTypeStatus (the EGL tools' WSDL model): what the
// mapping of a WSDL data type to EGL found -- whether the type is supported, and why not.
package com.ibm.etools.egl.wsdl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DataTypeStatus implements Serializable {
	private static final long serialVersionUID = 70L;

	private boolean supported = true;
	private final List messages = new ArrayList();

	public DataTypeStatus() {
	}

	public boolean isSupported() {
		return supported;
	}

	/** Marks the type unsupported, for the reason given. */
	public void unsupported(String reason) {
		supported = false;
		if (reason != null) {
			messages.add(reason);
		}
	}

	public List getMessages() {
		return messages;
	}
}
