package com.ibm.javart.webtrans.format;

import com.ibm.javart.JavartException;
import com.ibm.javart.Storage;
import com.ibm.javart.Value;
import com.ibm.javart.util.ItemFactory;
import com.ibm.javart.util.JavartUtil;

import java.util.Locale;

public class EGLMixItemFormat extends EGLDataItemFormat 
{
	private static final long serialVersionUID = 70L;
	
	boolean _doSOSIEdits;
	
public EGLMixItemFormat( Storage dataItem ) {
    super( dataItem );
}

public EGLMixItemFormat( Storage editItem, Locale loc ) {
    super( editItem, loc );
}






public boolean getSOSIEditing() {
	return _doSOSIEdits;
}

/**
 * Do SOSI editing on input string.
 */
boolean mixEdits( String input, int index ) throws EGLInvalidInputException { 

	if( getSOSIEditing()) {
	    int itemLengthInChars = getLength();
		int inputLengthInChars = input.length();
		// Equal character and byte counts in the default charset mean the input has no multibyte
		// characters, so no shift-code room is needed.
		int inputLengthInBytes = input.getBytes().length;
		if (inputLengthInChars == inputLengthInBytes) {
		    return true;
		}
		int countOfSbcsToDbcsTransition = JavartUtil.getNumOfSbcsAndDbcsTransitions(input);
		// Each SBCS/DBCS transition is charged two extra characters. With length 10, 7 characters
		// and one transition, 7 + 2 = 9 fits; two transitions give 11 and fail.
		if ( itemLengthInChars < inputLengthInChars + 2*countOfSbcsToDbcsTransition) {
		    String msg = JavartUtil.errorMessage(getItem().getProgram(),"EGL0721E",null);
			throw new EGLInvalidInputException("EGL0721E",msg);
		}	
	}
	return true;

}

/**
 * This method performs edits on the data in order to determine if that input is
 * valid or not.  This method is separated out from parseInput so that subclasses
 * do not have to perform the work of putting the value back into the record item.
 * It is assumed that null checking and other generally applicable edits have been
 * performed before this method is called.
 * 
 * @param index the index of the item in the record to perform edits on
 * @return the data from the view with any padding removed.
 */
String performEdits( int index ) throws EGLInvalidInputException, JavartException {
    String input = getInputString( index );
    minInputCheck(index );
    
    // if the input is empty, then we don't want to add
    // more to the record -- we'll just return it if it's valid
    String result = "";
    if (!(input == null || input.trim().length() == 0)) {
        result = foldInput( index );
		// SOSI length editing and the valid-values check below both run on the folded input.
		mixEdits( result, index );
	}
		    
    Value val1 = ItemFactory.createMbchar("value",getLength(),true,false);
    Value val2 = ItemFactory.createMbchar("value2",getLength(),true,false);
    
    checkInputForValidValues(result, val1, val2);
    
    return result;
}

public void setSOSIEditing(boolean value) {
	_doSOSIEdits = value;
}

/**
 * @return the type of format that this implementation implements
 */
public int getFormatType() {
	// Format type 5 identifies this mixed format.
	return 5;
}



}
