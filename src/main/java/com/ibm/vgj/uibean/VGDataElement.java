package com.ibm.vgj.uibean;

import com.ibm.hpt.gateway.GatewayException;

import java.text.DateFormat;
import java.util.Enumeration;
import java.util.Vector;

/**
 * A element or array of the same from a record data.
 * <p>
 * A VGDataElement is a single element within a VGDataList that can be
 * used to access the value and properties of a single matching element
 * of the original data.
 * </p>
 * @see VGDataList
 */
public class VGDataElement
{
    public static final String COPYRIGHT = "(C) Copyright IBM Corp. 1999, 2004"; //$NON-NLS-1$

/**
 * Set only by the constructor. It may be null, but only setTextValue tolerates that; every other
 * method dereferences it.
 */
private VGCmnDataItemFormatInterface _format = null;

/**
 * Occurrence used by the no-argument accessors; the one-argument constructor sets it to 0.
 */
private int _index = 0;
/**
 * Constructor for an data element from a data list.
 *
 * @param format the element's data<br>
 */
    public VGDataElement( VGCmnDataItemFormatInterface format )
    {
        // A single-occurrence view starts at subscript 0.
        this(format,0);
}
/**
 * Constructor for an data element from a data list. The element constructed
 *  is one of the data element at the 'index' subscript.
 *
 * @param format the element's data<br>
 * @param index the element occurrence(array subscript)<br>
 */
    public VGDataElement( VGCmnDataItemFormatInterface format, int index )
    {
        super();

        _format = format;
        _index = index;
}

/**
 * Checks if the index in acceptible range. 
 * If the index is greater than element occurrence of low length
 * then exception thrown  
 * @exception GatewayException
 */
private void checkIndex(int index) throws GatewayException
{
    // Every failure from iCheckIndex is traced and reaches the caller as a GatewayException. One
    // that already is a GatewayException is rethrown as is, so it is not wrapped twice.
    try
    {
        _format.iCheckIndex( index);
    }
    catch (Exception ve)
    {
        trace( ve );
        if ( ve instanceof GatewayException )
        {
            throw (GatewayException)ve;
        }
        else
        {
            throw new GatewayException( ve );
        }
    }
}

/**
 * Return the edit table values.
 *
 * @return the table values
 * If the edit has values they are returned as a Enumeration of String
 * If the type of edit is currency then they are returned as Enumeration of Double 
 * If the type of edit if numeric then they are returned as Enumeration of Float
 */    
public Enumeration getEditTableValues()
{
     return _format.iGetEditTableValues();
}

/**
 * Return the reset refil error message
 * @return the error message as a String
 * @exception GatewayException the error occursd
 */    
public String getErrorMessage() throws GatewayException
{
    return getErrorMessage(_index);
}

/**
 * Return the reset refil error message
 * @return the error message as a String
 * @exception GatewayException the error occursd
 */    
public String getErrorMessage(int index) throws GatewayException
{
    // The index is checked first, so an out-of-range subscript fails as GatewayException before
    // iGetErrorMsg sees it.
    checkIndex( index );
    return _format.iGetErrorMsg(index);
}


/**
 * Returns the URL to use when this input item has been modified.
 * The URL spawns a program in non-secure mode (local). 
 * This method is valid only for inputs with SPAWN SFM records that
 * have FOCUS_SYNC_POINT and the form in a page with a formid
 * @return the URL
 * @exception GatewayException the error occursd
 */    
public String getGatewayURL() throws GatewayException
{
    return getGatewayURL(_index);
}

/**
 * Returns the URL to use when this input item has been modified.
 * The URL spawns a program in non-secure mode (local). 
 * This method is valid only for inputs with SPAWN SFM records that
 * have FOCUS_SYNC_POINT and the form in a page with a formid
 * @param the index indicating which field to get the URL from 
 * @return the URL
 * @exception GatewayException the error occursd
 */    
public String getGatewayURL(int index) throws GatewayException
{
    checkIndex( index );
    // Same pattern as checkIndex: the exception is traced, a GatewayException passes through
    // unchanged, and any other exception is wrapped.
    try
    {
        return _format.iGetGatewayURL( index );
    }
    catch (Exception ve)
    {
        trace( ve );
        if ( ve instanceof GatewayException )
        {
            throw (GatewayException)ve;
        }
        else
        {
            throw new GatewayException( ve );
        }
    }
}


/**
 * Return the help text
 * This is only for numeric, date and time
 * 
 * @return the help text as a String
 */    
public String getHelpText()
{
     return _format.iGetHelpText();
}


/**
 * Get the index for an array element i.e. the subscript
 * @return the subscript
 */
public int getIndex()
{
    return _index;
}

/**
 * Return the label 
 * @return the label
 * @exception GatewayException the error occursd
 */
public String getLabel() throws GatewayException
{
    return getLabel(_index);
}


/**
 * Returns the label.
 * 
 * This method is valid for the following cases:
 * <UL>
 * <LI> There is a single-occurance edit.
 * <LI> There are multiple occurances and the requested value is one of those
 *      occurances. The index should be from 0 to the number of occurances
 *      minus 1.  This case is important since data from a call to PROCESS INPUT MAP
 *      with a map that has an array or dynamic array is a flat data item. That is, 
 *      an edit for a dynamic array appears as a single data item rather than 
 *      an array of data items. In order to access the individual array elements
 *      an index must be supplied when calling this method.
 * </UL>
 * 
 * @param index the index indicating which field to get the label from
 * @return the label 
 * @exception GatewayException indicates an error 
 */
public String getLabel( int index ) throws GatewayException
{
    checkIndex( index );
    try
    {
        return _format.iGetLabel(index);
    }
    catch (Exception ve)
    {
        trace( ve );
        if ( ve instanceof GatewayException )
        {
            throw (GatewayException)ve;
        }
        else
        {
            throw new GatewayException( ve );
        }
    }
}

/**
 * Returns the URL to use when this input item has been modified.
 * The URL spawns a program in a secure mode. This method is valid 
 * only for inputs with SPAWN SFM records that
 * have FOCUS_SYNC_POINT and the form in a page with a formid
 * @return the URL
 * @exception GatewayException the error occursd
 */    
public String getSecureGatewayURL() throws GatewayException
{
    return getSecureGatewayURL(_index);
}

/**
 * Returns the URL to use when this input item has been modified.
 * The URL spawns a program in a secure mode. 
 * This method is valid only for inputs with SPAWN SFM records that
 * have FOCUS_SYNC_POINT and the form in a page with a formid
 * @param the index indicating which field to get the URL from 
 * @return the URL
 * @exception GatewayException the error occursd
 */    
public String getSecureGatewayURL(int index) throws GatewayException
{
    checkIndex( index );
    try
    {
        return _format.iGetSecureGatewayURL( index );
    }
    catch (Exception ve)
    {
        trace( ve );
        if ( ve instanceof GatewayException )
        {
            throw (GatewayException)ve;
        }
        else
        {
            throw new GatewayException( ve );
        }
    }
}

/**
 * Return the working proposeed edit values not the committed data value.
 * This method is only valid for single occurrences of numeric and character edits.
 *
 * @return the data value as a String
 * @exception GatewayException the error occursd
 */    
public String getTextValue() throws GatewayException
{
    return getTextValue( _index );
}

/**
 * Returns the text value using the occurrance of the data element that matches the index provided
 *
 * @param the index the occurrence of the item (array subscript)
 * @return the text value as a String
 * @exception GatewayException the error occursd
 */    
public String getTextValue( int index ) throws GatewayException
{
    checkIndex( index );
    try
    {
        // Leading and trailing whitespace is removed, so padded values come back without padding.
        // A null result throws NullPointerException here, which is caught and wrapped like other
        // failures.
        return _format.iGetFormattedText( index ).trim();
    }
    catch (Exception ve)
    {
        trace( ve );
        if ( ve instanceof GatewayException )
        {
            throw (GatewayException)ve;
        }
        else
        {
            throw new GatewayException( ve );
        }
    }
}

/**
 * Return the selected edit values as table
 *
 * @return the data value as a Object
 * @exception GatewayException the error occursd
 */    
public Object getTextValuesTable() throws GatewayException
{
    return getTextValuesTable( _index );
}

/**
 * Returns the selected edit value using the occurrance of the data element that matches the index provided
 * 
 * @param index the index indicating which field to get the text value from 
 * @return the data value as a Object Table
 * If the type of edit is character then they are returned as Enumeration of String
 * If the type of edit is currency then they are returned as Enumeration of Double 
 * If the type of edit if numeric then they are returned as Enumeration of Float 
 * @exception GatewayException the error occursd
 */    
public Object getTextValuesTable( int index ) throws GatewayException
{
    checkIndex( index );
    try
    {
        return _format.iGetFormattedTextTable( index);
    }
    catch (Exception ve)
    {
        trace( ve );
        if ( ve instanceof GatewayException )
        {
            throw (GatewayException)ve;
        }
        else
        {
            throw new GatewayException( ve );
        }
    }
}

/**
 * Returns true if this input item has been modified and has an input error
 * you can get the corresponding error messsage from the getErrorMessage  
 * method
 * @return the boolean true or false
 * @exception GatewayException the error occursd
 */    
public boolean hasInputError() throws GatewayException
{
    return hasInputError(_index);
}


/**
 * Returns if an input item been modified and has an input error
 * Get the corresponding error message from  the getErrorMessage(index) call.
 * @param index the index indicating which field to get the error message from 
 * @return the boolean true or false
 * @exception GatewayException the error occursd
 */    
public boolean hasInputError( int index ) throws GatewayException
{
    checkIndex( index );
    // Not wrapped in try: iHasInputError declares no checked exception, so only checkIndex can
    // raise GatewayException. isSelected, getErrorMessage, setErrorMsg and subElements follow the
    // same pattern.
    return _format.iHasInputError( index );
}

/**
 * Retruns has label
 * @return boolean true indocates the label should be present
 * @exception GatewayException the error occursd
 */    
public boolean hasLabel() throws GatewayException
{
    return hasLabel( _index );
}


/**
 * Retruns has label
 * @param index the index indicating which field the label is returned from
 * @return the has label
 * @exception GatewayException the error occursd
 */    
public boolean hasLabel(int index) throws GatewayException
{
    checkIndex( index );
    try
    {
        return _format.iHasLabel( index);
    }
    catch (Exception ve)
    {
        trace( ve );
        if ( ve instanceof GatewayException )
        {
            throw (GatewayException)ve;
        }
        else
        {
            throw new GatewayException( ve );
        }
    }
}

/**
 * Returns true if the data of the element has been modified during
 *  this reset refil session.
 *
 * @return the data as a bolean value
 */
public boolean isAnyModified()
{
    // Takes no index: the answer covers the whole item, not just _index.
    return _format.iIsAnyModified();
}

/**
 * Returns is displayable
 * @return the displayable
 * @exception GatewayException the error occursd
 */    
public boolean isDisplayable() throws GatewayException
{
    return isDisplayable(_index);
}

/**
 * Returns an indicator of whether the field is displayable. 
 * @param index the index indicating which field to get the indicator from. 
 * @return the displayable
 * @exception GatewayException the error occursed
 */    
public boolean isDisplayable(int index) throws GatewayException
{
    checkIndex( index );
    try
    {
        return _format.iIsDisplayable( index);
    }
    catch (Exception ve)
    {
        trace( ve );
        if ( ve instanceof GatewayException )
        {
            throw (GatewayException)ve;
        }
        else
        {
            throw new GatewayException( ve );
        }
    }
}
/**
 * Answers the question:  is the data item empty (null).
 * @return true indicates empty.
 */
public boolean isEmpty()
{
    // Also item-wide, independent of _index.
    return _format.iIsEmpty();
}

/**
 * Retruns fetch repeated element selected
 * @return the selected
 * @exception GatewayException the error occursed
 */    
public boolean isSelected() throws GatewayException
{
    return isSelected(_index);
}
/**
 * Retruns fetch repeated element selected
 * @param index the index indocating which fetch repeated element get the
 * selected.
 * @return the selected
 * @exception GatewayException the error occursd
 */    
public boolean isSelected( int index ) throws GatewayException
{
    checkIndex( index );
    return _format.iIsSelected( index);
}


/**
 * Answers question: Does this data item not empty (not null).
 * @return true indicates not empty. 
 */
public boolean notEmpty()
{
    return ! isEmpty();
}

/**
 * Returns a table of field occurences.
 * Each occurrence is returned as a VGDataElement with its index.
 * @return the field occurances
 */    
public Enumeration occurrences()
{
    Vector v = new Vector();
    // iGetOccurs is re-read on each pass. Zero occurrences yields an empty enumeration.
    for ( int i = 0; i < _format.iGetOccurs(); i++)
    {
        // Every new element shares this _format, so errors or values set through one are visible
        // through the others. Each keeps its own position as _index for the no-argument accessors.
        v.addElement( new VGDataElement( _format, i) );
    }
    return v.elements();
}

/**
 * Sets a DateFormat ojbect to use when formatting dates and times 
 * for textual output.
 * @param format the DateFormat object to use to format dates and times.
 */
public void setDateTimeFormat(DateFormat format)
{
    // Applies to the shared format, so every element from occurrences() formats with it too.
    _format.iSetDateTimeFormat( format);
}

/**
 * Sets the error message for the indecated item 
 * @param index the indicating which field the error message is setted for
 * @param errorMsg the error message
 * @exception GatewayException the error occursd
 */    
public void setErrorMsg( int index, String errorMsg ) throws GatewayException
{
    checkIndex( index );
    _format.iSetErrorMsg( index, errorMsg);
}

/**
 * Sets the error message for the element
 * @param errorMsg the error message
 * @exception GatewayException the error occursd
 */    
public void setErrorMsg( String errorMsg ) throws GatewayException
{
    setErrorMsg( _index, errorMsg );
}


/**
 * Alters the data item's value.
 * Does nothing when there is no underlying data item format.
 *
 * @param index the index indicating which field the text value is assigned to 
 * @param value the text value to assign to the data item.
 * @exception GatewayException the error occursed
 */
public void setTextValue( int index, String value ) throws GatewayException
{
    // The only method that checks for a null _format; it returns silently instead of failing.
    if ( _format == null )
    {
        return;
    }
    // checkIndex is inside the try, so its GatewayException is caught below and reaches the caller
    // wrapped in a second GatewayException. Failures here are not traced, unlike the other
    // methods.
    try {
        checkIndex( index );
        _format.iAssignItem( index, value);
    } catch ( Exception ve  ) {
        throw new GatewayException ( ve );
    }
}


/**
 * Returns a table of fields in a record
 * @return the subelements 
 * @exception GatewayException the error occursd
 */    
public Enumeration subElements() throws GatewayException
{
    return subElements(_index);
}
/**
 * Return a table of fields in a  record.
 * @param index the index indicating which field the table is returned from
 * @return the subelements
 * @exception GatewayException the error occursd
 */    
public Enumeration subElements( int index ) throws GatewayException
{
    checkIndex( index );
    // The returned Vector is enumerated directly; a null result would throw NullPointerException,
    // which is not wrapped.
    return _format.iGetSubElements( index).elements();
}


/**
 * Traces a message.
 */
public void trace(String text)
{
    _format.iTrace( text );
}
/**
 * Traces an exception.
 */
public void trace(Throwable e)
{
    _format.iTrace( e );
}
}
