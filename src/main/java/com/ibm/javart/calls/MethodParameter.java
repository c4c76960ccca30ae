package com.ibm.javart.calls;

import com.ibm.javart.JavartSerializable;

import java.io.Serializable;

/**
 * A Javart structure for representing an argument or a return value that is to
 * be sent from the caller to the callee or from the callee to the caller. The
 * elements of each class are serializable
 * 
 */
public class MethodParameter implements Serializable {
    private static final long serialVersionUID = 70L;
    /**
     * The kind tells which way a value travels: IN is sent only, OUT and RETURN come back only,
     * INOUT goes both ways.
     */
    public final static int RETURN    = 0;
	public final static int IN        = 1;
	public final static int OUT       = 2;
	public final static int INOUT     = 3;
    private JavartSerializable parameter;
    private int kind;
    
    public MethodParameter(JavartSerializable parameter, int kind) {
        this.parameter = parameter;
        this.kind = kind;
    }
    
	/**
	 * Allows the Caller of a method with arguments (a Callee).
	 * To know if an argument is considered an IN, OUT, INOUT or RETURN.
	 */
    public int parameterKind(){
    	return kind;
    }
    
    /**
	 * Allows the Caller of a method with arguments (a Callee).
	 * To know if an argument needs to be sent, since only args matching
	 * the criteria need to be sent again.
	 * Only args considered IN or INOUT have to be sent from the caller.
	 */
    public boolean serializeInCaller(){
    	// Values of kind OUT and RETURN are not sent to the callee.
    	if (parameterKind() == IN || parameterKind() == INOUT)
    		return true;
    	else
    		return false;
    }
    
    /**
	 * Allows the Caller of a method with arguments (a Callee).
	 * To know if an argument needs to be returned, since only args matching
	 * the criteria need to be returned.
	 * Only args considered RETURN, OUT, or INOUT have to be received 
	 * in the caller.
	 */
    public boolean deserializeInCaller(){
    	// Values of kind IN are not read back after the call.
    	if (parameterKind() == OUT || 
    		parameterKind() == INOUT || 
    		parameterKind() == RETURN)
    		return true;
    	else
    		return false;
    }
    
    public JavartSerializable parameter() {
        return parameter;
    }

}
