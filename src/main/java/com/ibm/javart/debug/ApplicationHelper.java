package com.ibm.javart.debug;

import com.ibm.javart.DebugUtilities;
import com.ibm.javart.debug.resolution.InterpValueBinding71;

import javax.faces.application.Application;
import javax.faces.el.MethodBinding;
import javax.faces.el.ReferenceSyntaxException;
import javax.faces.el.ValueBinding;

/**
* Helper class that creates interpreter-backed method and value bindings for JSF applications.
 * 
 */
public abstract class ApplicationHelper 
{    	    	    
 	
	/**
 	 * Creates a MethodBinding that calls a program function named by an expression
     * of the form #{Program.function}.
     * 
     * For example, #{ServerProgram.ActionMethodForJSF}
     *          and #{ServerProgram.ActionMethodNoBindingUsedForJSF}
 	 */
    public static MethodBinding createMethodBinding(String expression, Class[] params) {                            
    	
    	// The expression must look like "#{Program.function}", and the first '.' splits the
    	// program from the function. For "#{ServerProgram.ActionMethodForJSF}", i is 15,
    	// programName is "ServerProgram" (characters 2 to 14) and fName is "ActionMethodForJSF"
    	// without the closing brace.
    	int i = expression.indexOf('.');
    	String fName = expression.substring(i + 1, expression.length() - 1);
    	String programName = expression.substring(2, i);
    	return new InterpretedMethodBinding(fName, programName, expression, params);
	}
    
    
    /**
     * Creates a ValueBinding used to resolve references to the user's EGL Faces program.
     * This method is used when the old resolution is enabled; returns null if the
     * expression isn't a qualified #{...} reference.
     */
    private static ValueBinding createOldValueBinding(String expression) {
    	if (expression.startsWith("#{") && expression.endsWith("}") && expression.indexOf('.') > 0) {
    		// This strips "#{" and "}", so "#{a.b}" becomes "a.b". The "selectitems." prefix is
    		// tested first, so such a name never reaches the mapper checks below.
    		String programName = expression.substring(2, expression.length() - 1);
    		
    		if (programName.startsWith("selectitems.")) {
    			return new InterpSelectValueBinding(programName, expression);
    		}
    		else if (programName.indexOf("_zeroBaseMapper['") > 0) {
    			return new InterpZeroBaseMapperBinding(programName, expression);
    		}
			else if (programName.indexOf("_typeaheadMapper['") > 0) {
				return new InterpTypeaheadMapperBinding(programName, expression);
			}		
			else {
    			return new InterpValueBinding(programName, expression);
    		}        
    	}    	
    	// Null tells createValueBinding to hand the expression to the backing application instead.
    	return null;
    }
    
    /**
     * Creates a ValueBinding used to resolve references to the user's EGL Faces program.
     */
    public static ValueBinding createValueBinding(Application backingApp, String expression) throws ReferenceSyntaxException {
    	// Under the old resolution, only qualified #{...} forms get interpreter bindings and
    	// everything else falls back to the backing application. Under the new resolution, every
    	// expression goes to InterpValueBinding71.
    	if (DebugUtilities.useOldResolution()) {
	    	ValueBinding bing = createOldValueBinding(expression);
	    	if (bing != null) return bing;    	
	    	return backingApp.createValueBinding(expression);
    	}
    	else {
    		return new InterpValueBinding71(expression, backingApp);
    	}
    	
    } 
 
}
