/*
 * Adds per-occurrence screen state to a hex record item: an error message, a modified flag and a
 * selected flag for each of the _occurs slots, held in three parallel arrays. The constructor
 * passes all arguments to VGJHex, records the occurs count, then builds the arrays through
 * setAttrClear so every slot starts with no error, unmodified and unselected. Index-taking methods
 * read or write one slot, and each no-argument form acts on slot 0. A change reported through
 * itemChanged marks that slot selected.
 */
package com.ibm.vgj.wgs;

public class VGJUiHex
    extends VGJHex
    implements VGJUiRecordItem
{

/********************************************************************************
* Begin VGJUiHex control attributes 
********************************************************************************/    

    public static final String COPYRIGHT =
	"(C) Copyright IBM Corp. 1999, 2000";

    public static final String VERSION =
	"4.5";
    
/********************************************************************************
* End VGJUiHex control attributes
********************************************************************************/    

/********************************************************************************
* Begin VGJUiHex data attributes 
********************************************************************************/    

    // number of occurs for Item
    private int _occurs = 0;
  
    // error message coresponding to item
    private String[] _errorMessage = null;
    
    // modified flag coresponding to item
    private boolean[] _isModified = null;
  
    // selection flag coresponding to item
    private boolean[] _isSelected = null;
    
/********************************************************************************
* End VGJUiHex data attributes 
********************************************************************************/  
  

/********************************************************************************
* Begin VGJUiHex methods
********************************************************************************/    

    public VGJUiHex(String iName, VGJApp iApp, VGJItemContainer iParent, 
		    int iLevel, int iOccurs, int iOccursOffset,
		    int iPhysicalOffset, int iLogicalOffset,
		    int iLength)
    {
	super(iName, iApp, iParent, iLevel, iOccurs, iOccursOffset,
	      iPhysicalOffset, iLogicalOffset, iLength);

	// _occurs has to be set before setAttrClear, which sizes the arrays from it; with an occurs
	// count of 0 the arrays are empty and even the slot-0 forms throw
	// ArrayIndexOutOfBoundsException.
	_occurs = iOccurs; 
	setAttrClear();
    }

    
    // clear error
    
    public void clearInputError()
    {
	clearInputError(0);
    }

    /**
     * Valid indexes run from 0 to _occurs - 1; any other index throws
     * ArrayIndexOutOfBoundsException, as in the other index-taking methods here.
     */
    public void clearInputError(int index)
    {
	_errorMessage[index] = null;
    }


    // get error message

    public String getErrorMessage()
    {
	return getErrorMessage(0);
    }

    public String getErrorMessage(int index)
    {
	return _errorMessage[index];
    }


    // test if an input error is set

    public boolean hasInputError()
    {
	return hasInputError(0);
    }

    public boolean hasInputError(int index)
    {
	// Only null means no error, so anything stored by setInputError counts until clearInputError
	// or setAttrClear removes it.
	if (_errorMessage[index] != null) return true;
  
	return false;
    }


    // modified flag
    
    public boolean isAnyModified() 
    {
	// If getOccurs throws, the exception is dropped and occurs stays 0, so the answer is false.
	// Example: flags false, true, false return true when i reaches 1, without looking at slot 2.
	int occurs = 0;
	try {
	    occurs =  this.getOccurs();
	}
	catch (VGJResourceAccessException ex) {
	}
	for (int i = 0; i < occurs; i++) {
	    if (_isModified[i]) {
		return true;
	    }
	}
	return false;
    }
    
    public boolean isModified()
    {
	return isModified(0);
    }

    public boolean isModified(int index)
    {
	return _isModified[index];
    }
 
   // selection flag
    
    public boolean isSelected()
    {
	return isSelected(0);
    }

    public boolean isSelected(int index)
    {
	return _isSelected[index];
    }

    protected void itemChanged(int changedIndex)
    {
	// The parent handles the change first; then the changed slot is marked selected, while its
	// modified flag is left alone.
	super.itemChanged(changedIndex);

	// set the SelectionFlag for this item        
	this.setSelected(changedIndex,true);
    }

    /**
     * Replaces all three arrays, so any error, modified or selected state on any slot is
     * discarded.
     */
    public void setAttrClear() 
    {
	_errorMessage = new String[_occurs];
	_isModified = new boolean[_occurs];
	_isSelected = new boolean[_occurs];
	
	for (int i = 0; i < _occurs; i++) {
	    _errorMessage[i] = null;
	    _isModified[i] = false;
	    _isSelected[i] = false;
	}
    }
    

    //  set Error message
    
    public void setInputError(int index, String msgID, Object [] subs)
    {
	_errorMessage[index] = new String();
    }
    
    public void setInputError(String msgID, Object[] subs)
    {
	setInputError(0,msgID,subs);
    }

    // set input value

    public void setInputValue(int index, String value)
	   throws VGJInvalidIndexException, VGJResourceAccessException, 
               VGJUserOverflowException, VGJItemAssignmentException
    {
        super.assign(index,value);
    }
    

    // modified flag
    
    public void setModified(int index,boolean b)
    { 
	_isModified[index] = b;
    }
    
    public void setModified(boolean b)
    {
	setModified(0,b);
    }
    
    // selection flag
    
    public void setSelected(int index, boolean b)
    { 
	_isSelected[index] = b;
    }

    public void setSelected(boolean b) 
    { 
	setSelected(0,b);
    }
    
    public void setSelectedAll(boolean b) 
	throws VGJResourceAccessException
    {
	int occurs = this.getOccurs();
	for (int index = 0; index < occurs; index++) {
	    setSelected(index,b);
	}
    }
}
