/*
 * Builds the SelectItem array for a selection component from two parallel paths in one expression,
 * one leading to the labels and one to the values. The constructor splits the dotted name into the
 * two paths, which share every part but the last. doGetValue resolves both paths from the same
 * managed bean and turns each array into labels or values. It then pairs the two arrays up to the
 * shorter length. Writes are ignored.
 */
package com.ibm.javart.debug;

import com.ibm.javart.Container;

import java.util.List;
import java.util.Map;

import javax.faces.context.FacesContext;
import javax.faces.el.EvaluationException;
import javax.faces.el.PropertyNotFoundException;
import javax.faces.model.SelectItem;

public class InterpSelectValueBinding extends InterpValueBindingBase {

	private static final long serialVersionUID = 70L;
	private final String[] displayName;
	private final String[] valueName;
	
	public InterpSelectValueBinding(String name, String origExpr) {
		super(name, origExpr);
		// The first and the last parts are skipped, and the middle parts form the shared prefix.
		// The third-to-last part ends the label path and the second-to-last part ends the value
		// path. For "x.page.items.label.code.y" the label path is {page, items, label} and the
		// value path is {page, items, code}. At least four parts are needed, or the array size
		// goes negative.
		String[] elements = name.split("\\.");
		displayName = new String[elements.length - 3];
		valueName = new String[elements.length - 3];
		for (int i = 1; i < elements.length - 3; i++) {
			displayName[i - 1] = elements[i];
			valueName[i - 1] = elements[i];
		}
		displayName[displayName.length - 1] = elements[elements.length - 3];
		valueName[valueName.length - 1] = elements[elements.length - 2];
	}

	/* (non-Javadoc)
	 * @see com.ibm.javart.debug.InterpValueBindingBase#doGetValue(javax.faces.context.FacesContext)
	 */
	@Override
	public Object doGetValue(FacesContext context) throws EvaluationException, PropertyNotFoundException, EGLSourceNotFoundException {
		Map initialMap = InterpManagedBean.lookup(displayName[0], context);
		List displayNameList = makeList(displayName);
		List valueNameList = makeList(valueName);
		// The bean name is dropped from both lists so that the remaining parts are keys relative
		// to the bean's map.
		displayNameList.remove(0);
		valueNameList.remove(0);
		// lastMap removes keys while the next value is still a Map; each list is left starting
		// with the array's key, possibly followed by a field name.
		Map displayValMap = lastMap(initialMap, displayNameList, context);
		Map valueValMap = lastMap(initialMap, valueNameList, context);
		if (displayValMap == null || valueValMap == null) {
			return new SelectItem[0];
		}
		// The value under that key is cast to Object[]; a non-array value here throws
		// ClassCastException.
		Object[] displayArray = (Object[]) displayValMap.get(displayNameList.remove(0));
		Object[] valueArray = (Object[]) valueValMap.get(valueNameList.remove(0));
		
		String[] displayVals = null;
		Object[] valueVals = null;
		
		// For an array of Containers with a field name left over, each label is that field of each
		// element as a string; each element must be a DebugContainer.
		if (displayArray instanceof Container[] && displayNameList.size() > 0) {
			displayVals = new String[displayArray.length];
			String key = (String) displayNameList.remove(0);
			for (int i = 0; i < displayArray.length; i++) {
				displayVals[i] = ((DebugContainer) displayArray[i]).get(key).toString();
			}
		} else if (displayArray instanceof String[]) {
			displayVals =  (String[])displayArray;
		} else if (displayArray != null) {
			displayVals = new String[displayArray.length];
			for (int i = 0; i < displayVals.length; i++) {
				displayVals[i] = displayArray[i].toString();
			}
		}
		
		if (valueArray instanceof Container[] && valueNameList.size() > 0) {
			valueVals = new Object[valueArray.length];
			String key = (String) valueNameList.remove(0);
			for (int i = 0; i < valueArray.length; i++) {
				valueVals[i] = ((DebugContainer) valueArray[i]).get(key);
			}
		} else if (valueArray != null) {
			valueVals = valueArray;
		}
		
		if (displayVals == null || valueVals == null) {
			return new SelectItem[0];
		}
		
		// Pairs by index up to the shorter array, so 3 labels and 5 values give 3 items.
		int numItems = displayVals.length < valueVals.length ? displayVals.length : valueVals.length;
		SelectItem[] selectItems = new SelectItem[numItems];
		for (int i = 0; i < numItems; i++) {
			selectItems[i] = new SelectItem(valueVals[i], displayVals[i]);
		}
		
		return selectItems;
	}

	/* (non-Javadoc)
	 * @see com.ibm.javart.debug.InterpValueBindingBase#doSetValue(javax.faces.context.FacesContext, java.lang.Object)
	 */
	@Override
	public void doSetValue(FacesContext context, Object newVal) throws EvaluationException, PropertyNotFoundException {
		return;
	}

}
