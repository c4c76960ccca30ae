package com.ibm.vgj.lang;

import com.ibm.vgj.wgs.VGJBigNumber;

import java.util.Vector;

/**
 * 
 * A function part registers itself with its HptJavaContext, which executes it.
 * The return value of each execution is kept and announced to listeners.
 */
public class HptFunctionPart extends HptLogicPart {
	
	static public final String COPYRIGHT =
			"(C) Copyright Sample Vendor 1999";
	
	/**
	 * Any return value from this function.
	 */
	public java.lang.Object returnValue = null;
public HptFunctionPart(String aString, HptJavaContext aContext) {
	super();
	name = aString;
	context = aContext;
	// Registration happens in the constructor, so the context must already exist and every
	// instance is added to it.
	context.addFunction(this);
}
/**
 * Execute this function part and return an object that is the only return
 * value.  A context cannot be returned.
 * @return java.lang.Object
 * @exception java.lang.Exception 
 */
@Override
public synchronized java.lang.Object execute() 
		throws Exception {
	// The context runs the function; hasExecuted decides what is kept and returned.
	return hasExecuted(context.execute(this));
}
/**
 * Execute this function part with a parameter list and return an object 
 * that is the only return value.  A context cannot be returned.
 * @param parms A vector of parameters to the function.
 * @return java.lang.Object
 * @exception java.lang.Exception 
 */
@Override
public synchronized Object execute(Vector parms) throws Exception{
	return hasExecuted(context.execute(this,parms));
}
/**
 * Get a numeric return value as a VGJBigNumber.
 * @return VGJBigNumber
 * @exception Exception
 */
public VGJBigNumber getBigNumReturnValue() throws Exception {
	if ( returnValue == null ) {
		return null;
	} else if ( returnValue instanceof VGJBigNumber ) {
		return((VGJBigNumber)returnValue);
	} else if ( returnValue instanceof Long ) {
		return(new VGJBigNumber(((Long)returnValue).longValue()));
	} else if(returnValue instanceof String)
		return(new VGJBigNumber((String)returnValue));
	else if(returnValue instanceof byte[])
		return(new VGJBigNumber(new String((byte[])returnValue)));
	else
		return(new VGJBigNumber(returnValue.toString()));
}
/**
 * Get a numeric return value as a byte array.
 * @return byte[]
 */
public byte[] getByteNumReturnValue() {
	if ( returnValue == null ) {
		return null;
	} else if ( returnValue instanceof byte[] ) {
		return((byte[])returnValue);
	} else if ( returnValue instanceof VGJBigNumber) {
		// String.valueOf gives the big number's toString text, and getBytes encodes it with the
		// platform default charset.
		return String.valueOf((VGJBigNumber)returnValue).getBytes();
	} else if ( returnValue instanceof Long ) {
		return String.valueOf(((Long)returnValue).longValue()).getBytes();
	} else if ( returnValue instanceof String )
		return ((String)returnValue).getBytes();
	else
		return returnValue.toString().getBytes();
}
/**
 * Get a numeric return value as a int.
 * @return int
 */
public int getIntReturnValue() throws Exception {
	return (int) getLongReturnValue();
}
/**
 * Get a numeric return value as a long.
 * @return long
 * @exception Exception
 */
public long getLongReturnValue() throws Exception {
	if ( returnValue == null ) {
		// No return value yet reads as zero here, while the String, byte and big number getters
		// return null.
		return 0;
	} else if ( returnValue instanceof Long ) {
		return((Long)returnValue);
	} else if ( returnValue instanceof VGJBigNumber) {
		return(((VGJBigNumber)returnValue).longValue());	
	} else if(returnValue instanceof byte[])
		return(Long.parseLong(new String((byte[])returnValue)));
	else
		return(Long.parseLong(returnValue.toString()));
}
/**
 * Any return value or return object.
 */
public java.lang.Object getReturnValue() {
	return returnValue;
}
/**
 * Get a numeric return value as a short.
 * @return short
 */
public short getShortReturnValue() throws Exception {
	// Narrowing goes through int to short, so a long outside the short range keeps only its low 16
	// bits.
	return (short) ((int)getLongReturnValue());
}
/**
 * Get a character return value as a String.
 * @return String
 */
public String getStringReturnValue() {
	if ( returnValue == null ) {
		return null;
	} else if ( returnValue instanceof String ) {
		return((String)returnValue);
	}	else if (returnValue instanceof Long) {
		return(String.valueOf(((Long)returnValue).longValue()));
	} else if ( returnValue instanceof VGJBigNumber) {
		return String.valueOf((VGJBigNumber)returnValue);	
	} else if(returnValue instanceof byte[])
		return(new String((byte[])returnValue));
	else
		return(returnValue.toString());
}
/**
 * A single return value was received from an execution.  A context result
 * is ignored; anything else is stored and announced to listeners.
 * @return java.lang.Object
 * @param newReturnValue java.lang.Object
 */
private synchronized Object hasExecuted(Object newReturnValue) 
		throws Exception {
	// A context result is not stored or announced, so returnValue keeps the value from the
	// previous run and the caller gets null.
	if (newReturnValue instanceof HptJavaContext)
		return null;
	else {
		// The old value is read before the store so the property change event carries both values.
		java.lang.Object oldReturnValue = getReturnValue();
		setReturnValue(newReturnValue);
		firePropertyChange("returnValue", oldReturnValue, newReturnValue);
		// Listeners see the logic executed event only after returnValue holds the new result and
		// the property change has fired.
		fireLogicExecutedEvent(new HptLogicExecutedEvent(this));
		return newReturnValue;
	}
}
/**
 * Any return value or return object.
 */
public void setReturnValue(java.lang.Object newReturnValue) {
	returnValue = newReturnValue;
}
}
