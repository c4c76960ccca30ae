// Stand-in for com.ibm.etools.edt.core.ir.api.DataTable (the EGL tools' intermediate
// representation): the data table part; a structure stored in one counts as one array level.
package com.ibm.etools.edt.core.ir.api;

public interface DataTable extends Part {
}
