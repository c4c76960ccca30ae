package com.ibm.javart.debug;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.faces.application.Application;
import javax.faces.context.FacesContext;
import javax.faces.el.EvaluationException;
import javax.faces.el.PropertyNotFoundException;
import javax.faces.el.ValueBinding;

/**
 * Value binding that evaluates through the interpreter until the source is found missing, then
 * falls back to the backing application's binding for the original expression.
 */
abstract class InterpValueBindingBase extends ValueBinding implements Serializable {

	private static final long serialVersionUID = 70L;
	protected String expressionString;
    private transient ValueBinding backupBinding;	// fallback binding from the backing application, used when the EGL source isn't found
    /**
     * Once set it is never cleared, so every later get and set goes straight to the backup.
     */
    private boolean useBackup;	// set this to true once the EGL source is found to be missing
    private String origName;	// the original name (that is, no #{} around it) of the value binding
    
	public InterpValueBindingBase() {
		super();
	}
	
	protected InterpValueBindingBase(String expressionString, String origName) {
		// The stored expression is wrapped, e.g. "a.b" becomes "#{a.b}"; origName stays unwrapped
		// for creating the backup.
		this.expressionString = "#{" + expressionString + "}";
		this.useBackup = false;
		this.origName = origName;
	}

	/* (non-Javadoc)
     * @see javax.faces.el.ValueBinding#getExpressionString()
     */
    @Override
    public String getExpressionString() {
        return expressionString;
    }
	
	protected static List makeList(String[] elements) {
		ArrayList list = new ArrayList();
		list.addAll(Arrays.asList(elements));
		return list;
	}
	
	/**
	 * Walks down nested maps, consuming one key per level, and stops with at least one element
	 * left as the final key. It returns the last map reached, or null if a map is missing.
	 */
	protected static Map lastMap(Map currentMap, List elements, FacesContext context) {
		if (elements.size() < 2) {	// if we're just getting something that's a top level in a map, we're done.
			return currentMap;
		}
		if (currentMap != null) {
			Object key = elements.get(0);
			Object nextElement = currentMap.get(key);
			if (nextElement instanceof Map) {
				elements.remove(0);
				return lastMap((Map)nextElement, elements, context);
			} else {
				return currentMap;
			}
		} else {
			return null;
		}
}

	/* (non-Javadoc)
	 * @see javax.faces.el.ValueBinding#getType(javax.faces.context.FacesContext)
	 */
	@Override
	public final Class getType(FacesContext context) throws EvaluationException,
			PropertyNotFoundException {
		// The type comes from evaluating the value, so it runs a full get and is null whenever the
		// value is null.
		Object val = getValue(context);
		if (val != null) {
			return val.getClass();
		} else {
			return null;
		}
	}
	    
	/* (non-Javadoc)
	 * @see javax.faces.el.ValueBinding#getValue(javax.faces.context.FacesContext)
	 */
	@Override
	public final Object getValue(FacesContext context) throws EvaluationException,
			PropertyNotFoundException {
		if (!useBackup) {	// only try to do interpreted EGL while the source is available
			try {
				return doGetValue(context);
			} catch (EGLSourceNotFoundException e) {
				useBackup = true;
			}
		}

		// The backup is transient, so after deserialization it is created again on first use.
		if (backupBinding == null) {
			createBackupBinding();
		}
		if (backupBinding != null) {
			return backupBinding.getValue(context);
		} else {
			return null;
		}
	}
	
	public abstract Object doGetValue(FacesContext context) throws EvaluationException, PropertyNotFoundException, EGLSourceNotFoundException;
	public abstract void doSetValue(FacesContext context, Object newVal) throws EvaluationException, PropertyNotFoundException, EGLSourceNotFoundException;

	/* (non-Javadoc)
	 * @see javax.faces.el.ValueBinding#isReadOnly(javax.faces.context.FacesContext)
	 */
	@Override
	public final boolean isReadOnly(FacesContext context) throws EvaluationException,
			PropertyNotFoundException {
		return false;	// dirty, I know
	}
	
	private void createBackupBinding() {
		Application app = FacesContext.getCurrentInstance().getApplication();
		// Without an EGL application no backup exists and reads give null.
		if (app instanceof EGLApplication) {
			EGLApplication eglApp = (EGLApplication)app;
			backupBinding = eglApp.getBackingApplication().createValueBinding(origName);
		}
	}

	/* (non-Javadoc)
	 * @see javax.faces.el.ValueBinding#setValue(javax.faces.context.FacesContext, java.lang.Object)
	 */
	@Override
	public final void setValue(FacesContext context, Object newVal) throws EvaluationException,
	PropertyNotFoundException {
		if (!useBackup) {
			try {
				doSetValue(context, newVal);
				return;
			} catch (EGLSourceNotFoundException e) {
				useBackup = true;
			}
		}

		if (backupBinding == null) {
			createBackupBinding();
		}
		// With no backup available the write is silently dropped.
		if (backupBinding != null) {
			backupBinding.setValue(context, newVal);
		}
		return;
	}
}
