/*
 * Binds a quoted key of a managed bean's typeahead mapper, reusing InterpMapperBinding's parsing
 * and its read and write paths.
 */
package com.ibm.javart.debug;

import java.util.Map;

public class InterpTypeaheadMapperBinding extends InterpMapperBinding {

	private static final long serialVersionUID = 70L;
	public InterpTypeaheadMapperBinding(String expressionString, String origExpr) {
		super(expressionString, origExpr);
	}

	@Override
	protected Map getMap(InterpManagedBean bean) {
		return bean._getTypeaheadMapper();
	}
}
