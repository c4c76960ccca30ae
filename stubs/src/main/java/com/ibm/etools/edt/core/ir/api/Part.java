// Stand-in for com.ibm.etools.edt.core.ir.api.Part (the EGL tools' intermediate representation): a
// part of an EGL program (record, data table...), as far as the run time looks at one.
package com.ibm.etools.edt.core.ir.api;

public interface Part {
}
