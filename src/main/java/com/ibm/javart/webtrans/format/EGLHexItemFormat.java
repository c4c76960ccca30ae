package com.ibm.javart.webtrans.format;

import com.ibm.javart.JavartException;
import com.ibm.javart.Storage;
import com.ibm.javart.Value;
import com.ibm.javart.util.ItemFactory;
import com.ibm.javart.util.JavartUtil;
import com.ibm.javart.webtrans.VGUIRecordBean;

import java.math.BigInteger;
import java.util.Locale;

public class EGLHexItemFormat extends EGLDataItemFormat 
{
	private static final long serialVersionUID = 70L;

public EGLHexItemFormat( Storage item ) {
    super( item );
}

public EGLHexItemFormat( Storage item, Locale loc ) {
    super( item, loc );
}



/**
 * This method examines the settings on the converter in order to format
 * the raw data in the record at the given index.  This is used after
 * data has been changed, and the raw data needs to be updated. 
 * 
 * @param index the index of the item that is being formatted
 */
protected String formatData( int index ) throws JavartException {
	return _item.toString( index ).trim();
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
String performEdits( int index ) throws EGLInvalidInputException, JavartException
{
	// first get the input from the view
    String input = getInputString( index );
    
    // Try to create a biginteger. If this fails an exception will be thrown.
    
	if ( !( input == null || input.trim().length() == 0 ) ) try {
		BigInteger tmpBigInt = new BigInteger(input.trim(), 16);
	} catch (NumberFormatException e) {
	    String msgkey = getDataTypeMessageKey();
	    if (msgkey == null) {
	        msgkey = "EGL0712E";
			String msg = JavartUtil.errorMessage(getItem().getProgram(),msgkey,null);
			throw new EGLInvalidInputException(msgkey, msg);
	       }
	       else{
	       	VGUIRecordBean vb = getBean();
	       	throw new EGLInvalidInputException(msgkey, vb.getUserMessage(msgkey, null));
	       }
	}

    
    minInputCheck( index);
	
    // if the input is empty, then we don't want to add
    // more to the record -- we'll just return it if it's valid
    String result = "";    
	// Blank input skips folding, the modulus check and justification, and yields an empty result.
	if ( !( input == null || input.trim().length() == 0 ) ) {
	    result = foldInput( index );
	    modulusCheck( input,  index  );	
	    result = justifyString( result );
	}   
	
    Value val1 = ItemFactory.createHex("value1",getLength(),false);
    Value val2 = ItemFactory.createHex("value2",getLength(),false);
    
    // The valid-values check uses the raw input, not the folded and justified result.
    checkInputForValidValues(input, val1, val2);
    
    return result;
}

/**
 * @return the default character that is used for filling in strings
 */
char getDefaultFillCharacter() {
	// Hex values are padded with '0' rather than blanks.
	return '0';
}

/**
 * @return the type of format that this implementation implements
 */
public int getFormatType() {
	// Format type 3 identifies this hex format.
	return 3;
}



}
