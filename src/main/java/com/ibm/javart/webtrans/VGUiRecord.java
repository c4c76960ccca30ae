package com.ibm.javart.webtrans;

import com.ibm.javart.Container;
import com.ibm.javart.JavartException;
import com.ibm.javart.OverlayContainer;
import com.ibm.javart.Storage;
import com.ibm.javart.Value;

import java.util.Vector;

/**
 * This class is the abstract base class for the VisualAge generation of Web transition runtime code for User Interface records.
 */
public abstract class VGUiRecord extends OverlayContainer
{
	@SuppressWarnings("unused")
	private static final long serialVersionUID = 70L;
	
	/**
     * VGUiRecord constructors.
     */
    protected VGUiRecord(String newName, Container parent, int nullInd, int initSize, int maxSize)
    {
        // The record bean name starts out equal to the record name and can be replaced later
        // through _setRecordBeanName.
        super(newName, parent, nullInd, initSize, maxSize);

        _recordBeanName = newName;
    }     
    
    public int getHashCode()
    {
    	// This returns 0 for the base class, and a generated record overrides it with its own
    	// constant.
    	return 0;
    }
    
    /**
     * Should return a Vector of all the Storage objects for this VGUIRecord
     * for which we can accept input from the UI runtime code.
     * This is the abstract method.  Should be overridden by all sub classes
     */
    public abstract Vector<Storage> _getInputItemList();
    
    /**
     * Returns true if this VGUiRecord has an error
     */
    public boolean _hasError()
    {
       return error;
    }
    
    
    /**
     * Returns true if any of the elements of the VGUiRecord is marked as modified
     */
    public boolean _isAnyModified()
    {
    	// This assumes every child of the container is a Value, so any other content type causes a
    	// ClassCastException. An empty record returns false.
    	for (int i = 0; i < size(); i++)
    	{
    		Value item = (Value) content(i);
    		if (item.isModified() == true) return true;
    	}    	
        return false;
    }
    
    /**
     * Set converedAlready for this UIRecord
     */
    public void _setConversedAlready(boolean newConversedAlready)
    {
    	conversedAlready = newConversedAlready;
    }
    
    /**
     * Set error for this UIRecord
     */
    public void _setError(boolean newError)
    {
        error = newError;
    }
    
    /**
     * Can be overriden by generated code 
     */
    public void _setInitialValues() throws JavartException
    {  
    }
    
    public boolean _wasConversedAlready()
    {
    	return conversedAlready;
    }
    
    /**
     * Sets the modified flag for all the items in the VGUIRecord to true if b
     * is set to true, otherwise to false.
     */
   
    public void _setModifiedFlagForAllItems(boolean b)
    {
    	// The flag is applied to every child of the container, not only to the items in
    	// _getInputItemList.
    	for (int i = 0; i < size(); i++)
    	{
    		Value item = (Value) content(i);	
    		item.setModified(b);
    	}
    }
    
    private String _recordBeanName = null;
    
	public void _setRecordBeanName(String defName)
	{
		_recordBeanName = defName;
	}
	
	public String _getRecordBeanName()
	{
		return _recordBeanName;
	}

	public String _getPackageName()
	{
		return _packageName;
	}

	public void _setPackageName(String pName)
	{
		_packageName = pName;
	}

	private String _packageName;

    /**
     * error that may have occurred during processing
     */
    private boolean error;
    
    /**
     * The transaction does not set this flag itself; callers read and write it through
     * _wasConversedAlready and _setConversedAlready.
     */
    private boolean conversedAlready;
    
    /**
     * A copy of the byte storage for the VGUIRecord.
     */
    private byte[] _previousByteStorage = null;
    
    /**
     * The array is stored by reference, so later changes the caller makes to it are visible here.
     */
    public void _setPreviousByteStorage(byte[] data)
    {
    	this._previousByteStorage = data;
    }

    public byte[] _getPreviousByteStorage()
    {
    	return this._previousByteStorage;
    }
    
}
