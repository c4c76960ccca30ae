// Stand-in for com.ibm.etools.edt.core.ir.api.StructuredField (the EGL tools' intermediate
// representation): a field of a fixed structure -- the part that declares it, the field it is
// nested in, and whether it occurs more than once.
package com.ibm.etools.edt.core.ir.api;

public interface StructuredField {

	/** The part (record, data table...) the field is declared in. */
	Part getDeclarer();

	/** The field this one is nested in; null at the top level. */
	StructuredField getParentField();

	/** True when the field has an occurs count (is an array). */
	boolean hasOccurs();
}
