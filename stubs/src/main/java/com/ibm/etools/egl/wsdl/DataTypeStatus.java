// Stand-in for com.ibm.etools.egl.wsdl.DataTypeStatus (the EGL tools' WSDL model): what the
// mapping of a WSDL data type to EGL found; the run time only makes one for a data declaration.
package com.ibm.etools.egl.wsdl;

import java.io.Serializable;

public class DataTypeStatus implements Serializable {
	private static final long serialVersionUID = 70L;

	public DataTypeStatus() {
	}
}
