/*
 * Declares what the JSF side needs from an interpreted bean: reading and writing fields by id,
 * binding edits, listing exposed fields and edits, building typeahead maps, and running a named
 * function that yields a Forward.
 */
package com.ibm.javart.debug;

import com.ibm.javart.JavartException;
import com.ibm.javart.resources.FacesHandlerBean;
import com.ibm.javart.resources.Forward;

import java.io.IOException;
import java.util.HashSet;
import java.util.Map;

import javax.faces.el.PropertyNotFoundException;

public interface BeanImpl {  
	Object getForJSF(String id) throws PropertyNotFoundException;
	FacesHandlerBean getJSFHandler();
	Forward interpretFunction(final String functionName, final Object[] args) throws JavartException, IOException;
	void setFromJSF(final String id, final Object val);
	void bindEdit(final String id, final Object val);
	HashSet getExposedFields();
	HashSet getExposedEdits();
	Map createTypeaheadMap(final Object container);
}
