/*
 * Tracks screen state for each occurrence of a decimal numeric item built on VGJNumcDec: an error
 * message, a modified flag and a selected flag per slot. The constructor hands its arguments,
 * decimals included, to the parent, keeps the occurs count and then calls setAttrClear, which
 * allocates the three arrays at that size. Methods taking an index act on one slot, and the
 * no-argument forms act on slot 0; itemChanged marks a changed slot selected. Text input is
 * converted by VGJUtil.toVGJBigNumber before it reaches the inherited assign.
 */
package com.ibm.vgj.wgs;

public class VGJUiNumcDec
    extends VGJNumcDec
    implements VGJUiRecordItem
{

/********************************************************************************
* Begin VGJUiNumcDec control attributes 
********************************************************************************/    

    public static final String COPYRIGHT =
	"(C) Copyright IBM Corp. 1999, 2000";

    public static final String VERSION =
	"4.5";
    
/********************************************************************************
* End VGJUiNumcDec control attributes 
********************************************************************************/    

/********************************************************************************
* Begin VGJUiNumcDec data attributes 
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
* End VGJUiNumcDec data attributes 
********************************************************************************/  

/********************************************************************************
* Begin VGJUiNumcDec methods
********************************************************************************/    


    public VGJUiNumcDec(String iName, VGJApp iApp,VGJItemContainer iParent,
			int iLevel, int iOccurs, int iOccursOffset,
			int iPhysicalOffset, int iLogicalOffset,
			int iLength, int iDecimals)
    {
	super(iName, iApp, iParent, iLevel, iOccurs, iOccursOffset,
	      iPhysicalOffset, iLogicalOffset, iLength, iDecimals);
	
	// Must come before setAttrClear, which reads _occurs to size the arrays.
	_occurs = iOccurs; 

	setAttrClear();
    }

    public void clearInputError()
    {
	clearInputError(0);
    }

    public void clearInputError(int index)
    {
	_errorMessage[index] = null;
    }

    public String getErrorMessage()
    {
	return getErrorMessage(0);
    }

    public String getErrorMessage(int index)
    {
	return _errorMessage[index];
    }


    public boolean hasInputError()
    {
	return hasInputError(0);
    }

    /**
     * True for any stored message; null, the state after setAttrClear or clearInputError, means no
     * error.
     */
    public boolean hasInputError(int index)
    {
	if (_errorMessage[index] != null) return true;
  
	return false;
    }

    public boolean isAnyModified() 
    {
	int occurs = 0;
	try {
	    // Any VGJResourceAccessException is caught and ignored, so occurs stays 0 and the loop
	    // never runs.
	    occurs =  getOccurs();
	}
	catch (VGJResourceAccessException ex) {
	}
	// Example: with occurrences flagged false, false, true the loop reaches i = 2 and returns
	// true; with all false it falls through to false.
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

    public boolean isSelected()
    {
	return isSelected(0);
    }

    /**
     * The slot number must be in 0 to _occurs - 1, otherwise ArrayIndexOutOfBoundsException is
     * thrown.
     */
    public boolean isSelected(int number)
    {
	return _isSelected[number];
    }

    protected void itemChanged(int changedIndex)
    {
	// The parent sees the change before the slot is marked selected; the modified flag stays as it
	// was.
	super.itemChanged(changedIndex);

	// set the SelectionFlag for this item        
	this.setSelected(changedIndex,true);
    }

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

    public void setInputError(int index, String msgID, Object [] subs)
    {
	_errorMessage[index] = new String();
    }


    public void setInputError(String msgID, Object[] subs)
    {
	setInputError(0,msgID,subs);
    }

    
    public void setInputValue(int index, String value)
	   throws VGJInvalidIndexException, VGJResourceAccessException, 
               VGJUserOverflowException, VGJItemAssignmentException
    {
        // The text goes through VGJUtil.toVGJBigNumber, and the resulting number is what assign
        // stores at index.
        super.assign(index,VGJUtil.toVGJBigNumber(value));
    }

    public void setModified(int index, boolean b)
    { 
	_isModified[index] = b;
    }
    
    public void setModified(boolean b) 
    {
	this.setModified(0,b);
    }
    
    public void setSelected(int index, boolean b)
    { 
	_isSelected[index] = b;
    }
    
    public void setSelected(boolean b) 
    { 
	this.setSelected(0,b);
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
