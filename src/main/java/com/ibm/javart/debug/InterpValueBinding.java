/*
 * Resolves a dotted JSF value expression into interpreted EGL data, for both reading and writing.
 * The first part is resolved with the JSF variable resolver. The result is used as a Map, unpacked
 * from a FixedArrayBean, or replaced by an InterpManagedBean found through lookup. lastMap walks
 * the nested Maps along the remaining parts. The final Map is then accessed with either the next
 * part or, for an OverlayContainer, a composite key from buildOverlayKey.
 */
package com.ibm.javart.debug;

import com.ibm.javart.OverlayContainer;

import java.util.List;
import java.util.Map;

import javax.faces.context.FacesContext;
import javax.faces.el.EvaluationException;
import javax.faces.el.PropertyNotFoundException;

public class InterpValueBinding extends InterpValueBindingBase {

	private static final long serialVersionUID = 70L;
	private final String[] valueElements;
	
	public InterpValueBinding(String name, String origExpr) {
		super(name, origExpr);

		// Splits on periods, e.g. "page.rec.name" gives {"page", "rec", "name"}; the first part
		// always names the root object.
		String[] elements = name.split("\\.");
		valueElements = elements;
	}
	
	/**
	 * Consumes every remaining element. Strings are joined with periods and upper-cased, and any
	 * later name starting with "ezeFiller" becomes "*". Integer indexes are collected into a
	 * comma-terminated prefix that goes before "|". For example, [2, "rec", "ezeFiller1"] gives
	 * "2,|REC.*". A leading filler name is kept as written, because the first string appends
	 * thisString.
	 */
	private static String buildOverlayKey(List elements) {
		StringBuilder keyBuffer = new StringBuilder();
		String arrayPrefix = "";
		while (!elements.isEmpty()) {
			Object thisElement = elements.remove(0);
			if (thisElement instanceof String) {
				String thisString = (String)thisElement;
				if (thisString.startsWith("ezeFiller")) {
					thisElement = "*";
				}
				if (keyBuffer.length() == 0) {
					keyBuffer.append(thisString);
				} else {
					keyBuffer.append(".").append(thisElement);
				}
			} else {
				// Any element that is not a String must be an Integer or the cast throws.
				arrayPrefix += ((Integer)thisElement).intValue() + ",";
			}
		}
		
		String keyPart = keyBuffer.toString().toUpperCase();
		if (arrayPrefix.length() > 0) {
			return arrayPrefix + "|" + keyPart;
		} else {
			return keyPart;
		}
	}

	/* (non-Javadoc)
	 * @see com.ibm.javart.debug.InterpValueBindingBase#doGetValue(javax.faces.context.FacesContext)
	 */
	@Override
	public Object doGetValue(FacesContext context) throws EvaluationException, PropertyNotFoundException, EGLSourceNotFoundException {
		List elements = makeList(valueElements);
		String initialMapKey = (String) elements.remove(0);
		Object obj = context.getApplication().getVariableResolver().resolveVariable(context, initialMapKey);
		Map initialMap;
		if (obj instanceof Map) {
			initialMap = (Map)obj;
		} else if (obj instanceof FixedArrayBean) {
			FixedArrayBean arrayBean = (FixedArrayBean)obj;
			initialMap = (Map)arrayBean.container;
			elements.add(0, arrayBean.arrayName);
			elements.add(0, Integer.valueOf(arrayBean.index));
		} else {
			// This lookup may create and store a new managed bean as a side effect of a read.
			initialMap = InterpManagedBean.lookup(initialMapKey, context);
		}
		Map map = lastMap(initialMap, elements, context);
		if (map != null) {
			Object key;
			// An overlay key absorbs all the remaining parts; otherwise only the next part is used
			// and any later parts are ignored.
			if (map instanceof OverlayContainer) {
				key = buildOverlayKey(elements);
			} else {
				key = elements.remove(0);
			}
			return map.get(key);
		}
		return null;
	}

	/* (non-Javadoc)
	 * @see com.ibm.javart.debug.InterpValueBindingBase#doSetValue(javax.faces.context.FacesContext, java.lang.Object)
	 */
	@Override
	public void doSetValue(FacesContext context, Object newVal) throws EvaluationException, PropertyNotFoundException, EGLSourceNotFoundException {
		// Walks the same path as doGetValue, resolving the root variable again, and ends with a
		// put on the final Map; nothing happens when that Map is null.
		List elements = makeList(valueElements);
		String initialMapKey = (String) elements.remove(0);
		Object obj = context.getApplication().getVariableResolver().resolveVariable(context, initialMapKey);
		Map initialMap;
		if (obj instanceof Map) {
			initialMap = (Map)context.getApplication().getVariableResolver().resolveVariable(context, initialMapKey);
		} else if (obj instanceof FixedArrayBean) {
			FixedArrayBean arrayBean = (FixedArrayBean)obj;
			initialMap = (Map)arrayBean.container;
			elements.add(0, arrayBean.arrayName);
			elements.add(0, Integer.valueOf(arrayBean.index));
		} else {
			initialMap = InterpManagedBean.lookup(initialMapKey, context);
		}
		Map map = lastMap(initialMap, elements, context);
		if (map != null) {
			Object key;
			if (map instanceof OverlayContainer) {
				key = buildOverlayKey(elements);
			} else {
				key = elements.remove(0);
			}
			map.put(key, newVal);
		}
		return;
	}
}
