/*
 * JSF method binding that runs a function of an interpreted EGL handler when a page action fires.
 * invoke finds the handler bean by its program name, through InterpManagedBean when
 * DebugUtilities.useOldResolution is set and otherwise through InterpManagedBean71. It then calls
 * interpretFunction with the aliased function name. Once an EGLSourceNotFoundException occurs,
 * useBackup stays set, and later calls go to a method binding that the backing application builds
 * from the original expression and the parameter types.
 */
package com.ibm.javart.debug;

import com.ibm.javart.DebugUtilities;

import java.io.Serializable;
import java.util.Map;

import javax.faces.application.Application;
import javax.faces.context.FacesContext;
import javax.faces.el.EvaluationException;
import javax.faces.el.MethodBinding;
import javax.faces.el.MethodNotFoundException;

public class InterpretedMethodBinding extends MethodBinding implements Serializable {

	private static final long serialVersionUID = 70L;
	private String aliasedMethodName;				// the aliased function name for interpretFunction
	private String unqualifiedProgramName;			// for interpretFunction
	/**
	 * Not transient, so after serialization the binding keeps using the backup path, while
	 * backupBinding itself is rebuilt on demand.
	 */
	private boolean useBackup;
	private String origExpr;
	private Class[] parmTypes;
	private transient MethodBinding backupBinding;
	
	public InterpretedMethodBinding() { }

	public InterpretedMethodBinding(String aliasedMethodName,
			String unqualifiedProgramName, String origExpr, Class[] parmTypes) {
		super();
		this.aliasedMethodName = aliasedMethodName;
		this.unqualifiedProgramName = unqualifiedProgramName;
		this.origExpr = origExpr;
		this.parmTypes = parmTypes;
	}

	/* (non-Javadoc)
	 * @see javax.faces.el.MethodBinding#getExpressionString()
	 */
	@Override
	public String getExpressionString() {
		return origExpr;
	}
	
	/* (non-Javadoc)
	 * @see javax.faces.el.MethodBinding#getType(javax.faces.context.FacesContext)
	 */
	public Class getType(FacesContext context) throws MethodNotFoundException {
		// Always null, whatever the function would return.
		return null;		// dirty
	}
	
	private Object oldInvoke(FacesContext context, Object[] arguments)
			throws EGLSourceNotFoundException {
		
		Map map = InterpManagedBean.lookup(
				unqualifiedProgramName, context);
		
		// When the lookup yields something other than an InterpManagedBean, null is returned and
		// the backup binding is not tried.
		return ( (map instanceof InterpManagedBean)
		? ((InterpManagedBean) map).interpretFunction(
				aliasedMethodName, arguments) : null );
		
	}
	
	/* (non-Javadoc)
	 * @see javax.faces.el.MethodBinding#invoke(javax.faces.context.FacesContext, java.lang.Object[])
	 */
	@Override
	public Object invoke(FacesContext context, Object[] arguments)
			throws EvaluationException, MethodNotFoundException {
		if (!useBackup) {
			try {
				if (DebugUtilities.useOldResolution()) {
					return oldInvoke(context, arguments);
				}
				Object obj = InterpManagedBean71.lookup(unqualifiedProgramName, context);
				// A non-matching object also returns null without switching to the backup.
				if (!(obj instanceof InterpManagedBean71)) {
					return null;
				}
				return ((InterpManagedBean71) obj).interpretFunction(aliasedMethodName, arguments);
				
			} catch (EGLSourceNotFoundException e) {
				useBackup = true;
			}
		}
		if (backupBinding == null) {
			// The backup is built only under an EGLApplication; otherwise every call returns null
			// and creation is retried on the next invoke.
			Application app = FacesContext.getCurrentInstance().getApplication();
			if (app instanceof EGLApplication) {
				EGLApplication eglApp = (EGLApplication)app;
				backupBinding = eglApp.getBackingApplication().createMethodBinding(origExpr, parmTypes);
			}
		}
		if (backupBinding != null) {
			return backupBinding.invoke(context, arguments);
		} else {
			return null;
		}
	}

}
