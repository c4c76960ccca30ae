/*
 * Base for bindings that read or write one quoted key of a mapper Map held by an
 * InterpManagedBean. The constructor parses the bean name and key from the expression, and
 * subclasses choose the mapper through getMap. Reads and writes look the bean up on every call. A
 * malformed expression leaves both parts null, and each access then throws
 * EGLSourceNotFoundException, which the base class treats as a signal to use its backup binding.
 */
package com.ibm.javart.debug;

import java.util.Map;

import javax.faces.context.FacesContext;

abstract class InterpMapperBinding extends InterpValueBindingBase {

	private static final long serialVersionUID = 70L;
    private final String beanName;
    private final String key;

    public InterpMapperBinding(String expressionString, String origExpr) {
		super(expressionString, origExpr);
		int period = expressionString.indexOf('.');
		int startQuote = expressionString.indexOf('\'');
		int endQuote = expressionString.indexOf('\'', startQuote + 1);
		// Expects a name, then a period, then a single-quoted key after the period, e.g.
		// "page._typeaheadMapper['city']" gives bean "page" and key "city"; anything else leaves
		// both fields null.
		if (period > 0 && startQuote > period && endQuote > startQuote && endQuote < expressionString.length()) {
			beanName = expressionString.substring(0, period);
			key = expressionString.substring(startQuote + 1, endQuote);
		} else {
			beanName = null;
			key = null;
		}
	}
    
    protected abstract Map getMap(InterpManagedBean bean);
	
    /* (non-Javadoc)
	 * @see com.ibm.javart.debug.InterpValueBindingBase#doGetValue(javax.faces.context.FacesContext)
	 */
	@Override
	public Object doGetValue(FacesContext context) throws EGLSourceNotFoundException {
		if (beanName == null || key == null) {
			throw new EGLSourceNotFoundException();
		}
		Map map = InterpManagedBean.lookup(beanName, context);
		// When the lookup yields something other than an InterpManagedBean, a read returns null
		// and a write is silently dropped.
		if (map instanceof InterpManagedBean) {
			return getMap((InterpManagedBean) map).get(key);
		}
		return null;
	}

	/* (non-Javadoc)
	 * @see com.ibm.javart.debug.InterpValueBindingBase#doSetValue(javax.faces.context.FacesContext, java.lang.Object)
	 */
	@Override
	public void doSetValue(FacesContext context, Object newVal) throws EGLSourceNotFoundException  {
		if (beanName == null || key == null) {
			throw new EGLSourceNotFoundException();
		}
		Map map = InterpManagedBean.lookup(beanName, context);
		if (map instanceof InterpManagedBean) {
			getMap((InterpManagedBean) map).put(key, newVal);
		}
	}

}
