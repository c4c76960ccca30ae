/*
 * Wraps a mixed-character record item with user-interface state for each occurrence: an error
 * message, a modified flag and a selected flag, kept in parallel arrays indexed by occurrence.
 * After VGJMix is built, the occurs count is stored and setAttrClear allocates the arrays, so all
 * per-slot methods depend on that order. The no-argument accessors all delegate to slot 0, and
 * setInputValue passes text straight to the inherited assign.
 */
package com.ibm.vgj.wgs;

public class VGJUiMix extends VGJMix implements VGJUiRecordItem
{

/********************************************************************************
* Begin VGJUiMix control attributes 
********************************************************************************/    

    public static final String COPYRIGHT =
	"(C) Copyright IBM Corp. 1999, 2000";

    public static final String VERSION =
	"4.5";
    
/********************************************************************************
* End VGJUiMix control attributes
********************************************************************************/    

/********************************************************************************
* Begin VGJUiMix data attributes 
********************************************************************************/    
    
    private int _occurs = 0;
    
    /**
     * Modified flag per occurrence, changed only by setModified and setAttrClear and read by
     * isModified and isAnyModified.
     */
    private boolean[] _isModified = null;
  
    /**
     * Selected flag per occurrence; itemChanged sets it to true for the changed slot, and
     * setSelectedAll writes every slot up to getOccurs.
     */
    private boolean[] _isSelected = null;
    
   /**
    * Error message per occurrence; a null entry means the slot has no input error.
    */
   private String[] _errorMessage = null;
	
/********************************************************************************
* End VGJUiMix data attributes 
********************************************************************************/  

    
/********************************************************************************
* Begin VGJUiMix methods
********************************************************************************/    


    public VGJUiMix(String iName, VGJApp iApp, VGJItemContainer iParent,
		    int iLevel, int iOccurs, int iOccursOffset,
		    int iPhysicalOffset, int iLogicalOffset, int iLength)
    {
	super(iName, iApp, iParent, iLevel, iOccurs, iOccursOffset,
	      iPhysicalOffset, iLogicalOffset, iLength);

	_occurs = iOccurs; 
	setAttrClear();
    }

    public void clearInputError()
    {
	clearInputError(0);
    }

    /**
     * Index must lie in 0 to _occurs - 1, or ArrayIndexOutOfBoundsException is thrown.
     */
    public void clearInputError(int index)
    {
	_errorMessage[index] = null;
    }

    public String getErrorMessage()
    {
	return getErrorMessage(0);
    }

    public String getErrorMessage(int i)
    {
	return _errorMessage[i];
    }

    public boolean hasInputError()
    {
	return hasInputError(0);
    }

    public boolean hasInputError(int i)
    {
	if (_errorMessage[i] != null) return true;
  
	return false;
    }
    
    public boolean isAnyModified() 
    {
	
	// A VGJResourceAccessException from getOccurs is ignored, leaving occurs at 0 and the result
	// false. Otherwise the first true flag ends the scan, e.g. with two occurrences flagged true,
	// false the method returns at i = 0.
	int occurs = 0;
	try {
	    occurs =  getOccurs();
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

    public boolean isModified(int i)
    {
	return  _isModified[i];
    }
    
    public boolean isSelected()
    {
	return isSelected(0);
    }

    public boolean isSelected(int i)
    {
	return _isSelected[i];
    }

    protected void itemChanged(int changedIndex)
    {
	// Marking the slot selected comes after the parent's change handling; the modified flag is not
	// touched.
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
	// The string goes to the inherited assign unconverted; an index or assignment problem surfaces
	// as one of the declared exceptions.
	super.assign(index,value);
    }
    
    public void setModified(int i,boolean b)
    { 
	_isModified[i] = b;
    }
    
    public void setModified(boolean b)
    {
	setModified(0,b);
    }
    
    public void setSelected(int i,boolean b)
    { 
	_isSelected[i] = b;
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
