package com.ibm.javart.debug;

import javax.el.ELContext;
import javax.el.MethodExpression;
import javax.el.MethodInfo;
import javax.faces.application.Application;
import javax.faces.context.FacesContext;

/**
 * A method expression which interprets the EGL logic of an EGL managed bean
 */
public class InterpretedMethodExpression extends MethodExpression {
	private static final long serialVersionUID = 70L;

	/**
	 * Method name
	 */
	private String aliasedMethodName;

	/**
	 * Name of EGL program
	 */
	private String unqualifiedProgramName;
	
	/**
	 * true once the EGL source could not be found
	 */
	private boolean useBackup;
	
	/**
	 * The original expression
	 */
	private String origExpr;
	
	/**
	 * The return type
	 */
	private Class returnType;
	
	/**
	 * Parameter types
	 */
	private Class[] parmTypes;
	
	/**
	 * A method expression created from the backing application for the original
	 * expression, used when the function can't be interpreted.
	 */
	private MethodExpression backupExpression;

	public InterpretedMethodExpression(String aliasedMethodName, String unqualifiedProgramName, String origExpr, Class returnType, Class[] parmTypes) {
		this.aliasedMethodName = aliasedMethodName;
		this.unqualifiedProgramName = unqualifiedProgramName;
		this.origExpr = origExpr;
		this.returnType = returnType;
		this.parmTypes = parmTypes;
	}

	@Override
	public MethodInfo getMethodInfo(ELContext context) {
		return new MethodInfo(aliasedMethodName, returnType, parmTypes);
	}

	@Override
	public Object invoke(ELContext context, Object[] params) {
		// Once the EGL source has been found missing, interpretation is never tried again for this
		// expression, and every later call goes straight to the backup expression.
		if (useBackup == false) {
			try {
				Object obj = InterpManagedBean71.lookup(unqualifiedProgramName, FacesContext.getCurrentInstance());
				// If the lookup returns something other than an interpreted bean, the result is
				// null and the backup expression is not tried.
				if(obj instanceof InterpManagedBean71)
				{
					return ((InterpManagedBean71)obj).interpretFunction(aliasedMethodName, params);
				}
				else
				{
					return null;
				}
			} catch(EGLSourceNotFoundException ex)
			{
				// No return here: control falls through to the backup expression built from the
				// original expression text.
				useBackup = true;
			}
		}
		
		// The backup is built on first need and cached. If the application is not an
		// EGLApplication it stays null and invoke returns null.
		if (backupExpression == null) {
			Application app = FacesContext.getCurrentInstance().getApplication();
			if(app instanceof EGLApplication)
			{
				backupExpression = ((EGLApplication)app).getBackingApplication().getExpressionFactory().createMethodExpression(context, origExpr, returnType, parmTypes);
			}
		}
		
		if (backupExpression != null) {
			return backupExpression.invoke(context, params);
		}
		
		return null;
	}

	@Override
	public boolean equals(Object obj) {
		// Equality rests only on the hash of the original expression string, so it agrees with
		// hashCode.
		if(obj instanceof InterpretedMethodExpression && hashCode() == obj.hashCode())
		{
			return true;
		}
		return false;
	}

	@Override
	public String getExpressionString() {
		return origExpr;
	}

	@Override
	public int hashCode() {
		return origExpr.hashCode();
	}

	@Override
	public boolean isLiteralText() {
		return false;
	}
}
