/*
 * javax.el counterpart of InterpValueBinding71: it builds a backup expression from the original
 * text and a primary from the text rewritten by DebugUtilities.modifyValueBinding, both from the
 * backing factory. Every method delegates to the primary until getValue returns the
 * EGLSourceNotFound singleton, and to the backup from then on. Equality and hash code follow the
 * current expression string.
 */
package com.ibm.javart.debug.resolution;

import com.ibm.javart.DebugUtilities;

import javax.el.ELContext;
import javax.el.ExpressionFactory;
import javax.el.ValueExpression;

/**
 * Value expression that evaluates the modified expression and falls back
 * to the original expression when the EGL source is not found.
 */
public class InterpValueExpression extends ValueExpression {
	private static final long serialVersionUID = 70L;
	
	private final ValueExpression primaryExpression, backupExpression;
	/**
	 * Starts false and is set only by getValue; nothing resets it.
	 */
	private boolean useBackupExpression;
	
	public InterpValueExpression( ELContext context, String expression, Class expectedType, 
		ExpressionFactory backingFactory ) {
		useBackupExpression = false;
		backupExpression = backingFactory.createValueExpression( context, expression, expectedType );
		primaryExpression = backingFactory.createValueExpression( context, 
				DebugUtilities.modifyValueBinding( expression ), expectedType );
	}

	@Override
	public Class getExpectedType() {
		if( useBackupExpression ) {
			return backupExpression.getExpectedType();
		} else {
			return primaryExpression.getExpectedType();
		}
	}

	@Override
	public Class getType(ELContext arg0) {
		if( useBackupExpression ) {
			return backupExpression.getType( arg0 );
		} else {
			return primaryExpression.getType( arg0 );
		}
	}

	@Override
	public Object getValue(ELContext arg0) {
		if( useBackupExpression ) {
			return backupExpression.getValue( arg0 );
		} else {
			Object val = primaryExpression.getValue( arg0 );
			
			// The retry reads the backup, since the flag is now set, so the recursion stops after
			// one level.
			if( val == EGLSourceNotFound.getSingleton() ) {
				useBackupExpression = true;
				return getValue( arg0 );
			} else {
				return val;
			}
		}
	}

	@Override
	public boolean isReadOnly(ELContext arg0) {
		if( useBackupExpression ) {
			return backupExpression.isReadOnly( arg0 );
		} else {
			return primaryExpression.isReadOnly( arg0 );
		}
	}

	@Override
	public void setValue(ELContext arg0, Object arg1) {
		if( useBackupExpression ) {
			backupExpression.setValue( arg0, arg1 );
		} else {
			primaryExpression.setValue( arg0, arg1 );
		}
	}

	@Override
	public String getExpressionString() {
		if( useBackupExpression ) {
			return backupExpression.getExpressionString();
		} else {
			return primaryExpression.getExpressionString();
		}
	}

	 public boolean equals(Object obj) {
	       // Two instances are equal when their current expression strings have the same hash
	       // code; after a fallback the string, and so the hash, changes.
	       if (obj instanceof InterpValueExpression  && this.hashCode() == obj.hashCode()) {
	          return true;
	       }
	       return false;
	    }

	 public int hashCode() {
	       return this.getExpressionString().hashCode();
	    }

	 /**
	  * Like the other accessors, this answers for whichever expression is active.
	  */
	 public boolean isLiteralText() {
		 if( useBackupExpression ) {
			 return backupExpression.isLiteralText();
		 } else {
			 return primaryExpression.isLiteralText();
		 }
	 }
}
