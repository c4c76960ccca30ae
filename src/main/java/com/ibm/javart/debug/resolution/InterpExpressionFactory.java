/*
 * Wraps a backing ExpressionFactory. Method expressions are parsed into an
 * InterpretedMethodExpression. Value expressions built from a context become an
 * InterpValueExpression that also uses the backing factory. Coercion and instance-based value
 * expressions pass straight through to the backing factory.
 */
package com.ibm.javart.debug.resolution;

import com.ibm.javart.debug.InterpretedMethodExpression;

import javax.el.ELContext;
import javax.el.ExpressionFactory;
import javax.el.MethodExpression;
import javax.el.ValueExpression;

/**
 * Expression factory that creates interpretive method and value expressions,
 * delegating the remaining work to a backing factory.
 */
public class InterpExpressionFactory extends ExpressionFactory {
	private ExpressionFactory backingFactory;
	
	public InterpExpressionFactory( ExpressionFactory backingFactory ) {
		this.backingFactory = backingFactory;
	}
	
	@Override
	public Object coerceToType(Object arg0, Class arg1) {
		return backingFactory.coerceToType( arg0, arg1 );
	}

	@Override
	public MethodExpression createMethodExpression(ELContext context, 
		String expression, Class returnClass, Class[] paramClasses) {
		// Assumes two opening characters and one closing character. For #{bean.action} the first
		// '.' is at 6, giving full name bean and aliased name action; without a '.' the substring
		// call throws.
		int indexOfSeparator = expression.indexOf('.');
		String aliasedName = expression.substring( indexOfSeparator + 1, expression.length() - 1 );
		String fullName = expression.substring( 2, indexOfSeparator );
		
		return new InterpretedMethodExpression( aliasedName, fullName, expression, returnClass, paramClasses );
	}

	@Override
	public ValueExpression createValueExpression(Object instance, Class expectedType) {
		return backingFactory.createValueExpression( instance, expectedType );
	}

	@Override
	public ValueExpression createValueExpression(ELContext context, String expression, Class expectedType) {
		return new InterpValueExpression( context, expression, expectedType, backingFactory );
	}
}
