package com.ibm.javart.webtrans.format;

import com.ibm.javart.JavartException;
import com.ibm.javart.Storage;
import com.ibm.javart.Value;
import com.ibm.javart.util.ItemFactory;

import java.util.Locale;

public class EGLDbcsItemFormat extends EGLDataItemFormat 
{
	private static final long serialVersionUID = 70L;

public EGLDbcsItemFormat( Storage dataItem ) {
    super( dataItem );
}

public EGLDbcsItemFormat( Storage editItem, Locale loc ) {
    super( editItem, loc );
}

/**
 * Format type 4 identifies this DBCS format.
 */
public int getFormatType() {
    return 4;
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
    String result = super.performEdits( index );
    
    // Two DBCHAR work values of the item length receive the valid-values bounds for comparison
    // with the input.
    Value val1 = ItemFactory.createDbchar("value1",getLength(),true,false);
    Value val2 = ItemFactory.createDbchar("value2",getLength(),true,false);
    
    checkInputForValidValues(result, val1, val2);
    
    
    return result;
}



}
