/*
 * JSF ValueBinding that keeps two bindings from the Application: a primary on the expression
 * rewritten by DebugUtilities.modifyValueBinding, and a backup on the original text. Calls go to
 * the primary until getValue gets the EGLSourceNotFound singleton; from then on every call uses
 * the backup. Serialization writes only the original expression and the flag, and readObject
 * rebuilds both bindings.
 */
package com.ibm.javart.debug.resolution;

import com.ibm.javart.DebugUtilities;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

import javax.faces.application.Application;
import javax.faces.context.FacesContext;
import javax.faces.el.EvaluationException;
import javax.faces.el.PropertyNotFoundException;
import javax.faces.el.ValueBinding;

/**
 * Value binding that evaluates the modified expression and falls back
 * to the original expression when the EGL source is not found.
 */
public class InterpValueBinding71 extends ValueBinding implements Serializable {

	private static final long serialVersionUID = 70L;
	
	/**
	 * Not serialized; rebuilt from the expression string when the object is read back.
	 */
	private transient ValueBinding primaryBinding;
	private transient ValueBinding backupBinding;
	private final String originalExpression;
	/**
	 * One-way switch, set only in getValue and never cleared; it is serialized, so a restored
	 * binding keeps using the backup.
	 */
	private boolean useBackupBinding = false;
	
	public InterpValueBinding71( String expressionString, Application backingApp ) {
		originalExpression = expressionString;
		backupBinding = backingApp.createValueBinding( expressionString );
		primaryBinding = backingApp.createValueBinding( DebugUtilities.modifyValueBinding( expressionString ) );
	}

	/**
	 * Needs a current FacesContext on the deserializing thread; defaultReadObject must run first
	 * so that originalExpression is available.
	 */
	private void readObject( ObjectInputStream in ) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		Application backingApp = FacesContext.getCurrentInstance().getApplication();
		backupBinding = backingApp.createValueBinding( originalExpression );
		primaryBinding = backingApp.createValueBinding( DebugUtilities.modifyValueBinding( originalExpression ) );
	}
	
	public String getExpressionString() {
		// Before any fallback this reports the rewritten expression, not the original.
		if( useBackupBinding ) {
			return backupBinding.getExpressionString();
		} else {
			return primaryBinding.getExpressionString(); 
		}
	}

	public Class getType( FacesContext context ) throws EvaluationException, PropertyNotFoundException {
		if( useBackupBinding ) {
			return backupBinding.getType( context );
		} else {
			return primaryBinding.getType( context );
		} 
	}
	
	public Object getValue( FacesContext context ) throws EvaluationException, PropertyNotFoundException {
		if( useBackupBinding ) {
			return backupBinding.getValue( context );
		} else {
			Object val = primaryBinding.getValue( context );
			
			// Identity check against the shared sentinel; the recursive call cannot loop because
			// the flag is now true and takes the backup branch.
			if( val == EGLSourceNotFound.getSingleton() ) {
				useBackupBinding = true;
				return getValue( context );
			} else {
				return val;
			}
		}
	}

	public boolean isReadOnly(FacesContext context) throws EvaluationException, PropertyNotFoundException {
		if( useBackupBinding ) {
			return backupBinding.isReadOnly( context );
		} else {
			return primaryBinding.isReadOnly( context );
		}
	}

	/**
	 * Writes never trigger the switch; until a read has fallen back, they go to the rewritten
	 * expression.
	 */
	public void setValue(FacesContext context, Object newValue) throws EvaluationException, PropertyNotFoundException {
		if( useBackupBinding ) {
			backupBinding.setValue( context, newValue );
		} else {
			primaryBinding.setValue( context, newValue );
		}
	}
}
