package com.ibm.vgj.wgs;

/**
   * <br> this subclass of VGJCha is defined to provide an UI interface for
   * a character item.
   *
   * <br> it provides the methods for setting and getting the error message 
   * such as setInputError() and getErrorMessage().
*/


public class VGJUiCha extends VGJCha implements VGJUiRecordItem
{

/********************************************************************************
* Begin VGJUiCha control attributes 
********************************************************************************/    

    public static final String COPYRIGHT =
	"(C) Copyright IBM Corp. 1999, 2000";

    public static final String VERSION =
	"4.5";
    
/********************************************************************************
* End VGJUiCha control attributes
********************************************************************************/    

/********************************************************************************
* Begin VGJUiCha data attributes 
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
* End VGJUiCha data attributes 
********************************************************************************/    

/********************************************************************************
* Begin VGJUiCha methods
********************************************************************************/    

    /**
       * creates new VGJUiCha.
       *
       * @param iName item name
       * @param iApp application container
       * @param iParent parent container
       * @param iLevel level number
       * @param iOccurs number of occurs
       * @param iOccursOffset byte offset for occurs items
       * @param iPhysicalOffset physical byte offset
       * @param iLogicalOffset logical byte offset
       * @param iLength character display length
    */

    public VGJUiCha(String iName, VGJApp iApp, VGJItemContainer iParent,
		       int iLevel, int iOccurs, int iOccursOffset,
		       int iPhysicalOffset, int iLogicalOffset,
		       int iLength)
    {
	// The superclass is built first; the per-occurrence arrays do not exist until setAttrClear
	// runs below.
	super(iName, iApp, iParent, iLevel, iOccurs, iOccursOffset,
	      iPhysicalOffset, iLogicalOffset, iLength);

	// Must be set before setAttrClear, which sizes every array from it. With zero occurrences the
	// arrays are empty, so the forms without an index, which use occurrence 0, throw
	// ArrayIndexOutOfBoundsException.
	_occurs = iOccurs; 

	this.setAttrClear();
    }

    // clear error

    public void clearInputError()
    {
	this.clearInputError(0);
    }

    /**
     * Valid indexes run from 0 to the constructor's occurs count minus one.
     */
    public void clearInputError(int index)
    {
	_errorMessage[index] = null;
    }


    // get error message

    public String getErrorMessage()
    {
	return this.getErrorMessage(0);
    }

    public String getErrorMessage(int index)
    {
	return _errorMessage[index];
    }


    // test if an input error is set

    public boolean hasInputError()
    {
	return this.hasInputError(0);
    }

    /**
     * Any non-null entry counts as an error, whatever its text.
     */
    public boolean hasInputError(int index)
    {
	if (_errorMessage[index] != null) return true;
  
	return false;
    }


    // modified flag
    
    public boolean isAnyModified() 
    {
	// If getOccurs fails, the count stays 0, no flag is read and the result is false.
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
	return (this.isModified(0));
    }

    public boolean isModified(int index)
    {
	return _isModified[index];
    }
 
   // selection flag
    
    public boolean isSelected()
    {
	return (this.isSelected(0));
    }

    public boolean isSelected(int index)
    {
	return _isSelected[index];
    }

    /**
     * The superclass handling runs first; then the changed occurrence is marked selected. The
     * modified flag is left as it is, since only setModified writes it.
     */
    protected void itemChanged(int changedIndex)
    {
	super.itemChanged(changedIndex);   

	// set the SelectionFlag for this item        
	this.setSelected(changedIndex,true);
    }

    
    /**
     * Drops every error message and flag by allocating fresh arrays of the stored occurs size.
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
	// Any non-null entry marks the occurrence, so hasInputError then reports true.
	_errorMessage[index] = new String();
    }
    
    
    public void setInputError(String msgID, Object[] subs)
    {
	this.setInputError(0,msgID,subs);
    }
    
    
    // set input value

    public void setInputValue(int index, String value)
	throws VGJInvalidIndexException, VGJResourceAccessException, 
               VGJUserOverflowException, VGJItemAssignmentException
    { 
        // Index, overflow and assignment failures come from the superclass assign as the declared
        // exceptions.
        super.assign(index,value);
    }
    

    // modified flag
    
    public void setModified(int index, boolean b)
    { 
	_isModified[index] = b;
    }
    
    public void setModified(boolean b)
    {
	this.setModified(0,b);
    }
    
    // selection flag
    
    public void setSelected(int index, boolean b)
    { 
	_isSelected[index] = b;
    }

    public void setSelected(boolean b) 
    { 
	this.setSelected(0,b);
    }
    
    /**
     * A failure from getOccurs propagates here, whereas isAnyModified swallows it.
     */
    public void setSelectedAll(boolean b) 
	throws VGJResourceAccessException
    {
	int occurs = this.getOccurs();
	for (int index = 0; index < occurs; index++) {
	    this.setSelected(index,b);
	}
    }
}
