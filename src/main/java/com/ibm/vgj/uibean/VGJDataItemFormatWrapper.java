package com.ibm.vgj.uibean;

import java.text.DateFormat;
import java.util.Enumeration;
import java.util.Vector;

/**
*   Provides a wrapper for a VGJDataItemFormat. Each
* i<Method Name> method delegates to the corresponding
* method on the wrapped data item format.
*/


public class VGJDataItemFormatWrapper implements VGCmnDataItemFormatInterface {
	 /**
	  * No null check, so a null format fails on the first delegated call rather than at
	  * construction.
	  */
	 private VGJDataItemFormat _itemFormat; 

	 
/**
* Public constructor
*/
 public  VGJDataItemFormatWrapper(VGJDataItemFormat itemFormat) 
 {
	 _itemFormat = itemFormat;
  }

/**
* Assign value to the dataitem
*/
 public void iAssignItem( int i, String newValue ) throws Exception
 {
 	// Assignment goes through getItem() rather than the format itself; i is the occurrence
 	// subscript already validated by the caller.
 	_itemFormat.getItem().assign(i, newValue);
 }

/**
* Check the index value
*/
 public void iCheckIndex(int index) throws Exception{
	 // Exceptions propagate unchanged; VGDataElement converts them to GatewayException.
	 _itemFormat.checkIndex(index);
 }
 
/**
* Get the values from the Edit table
*/ 
	public Enumeration iGetEditTableValues()
	{
			return _itemFormat.getEditTableValues();
	}
 
/**
* Retrieve the error message for a particular index
*/
 public String iGetErrorMsg(int index){
	// Declares no checked exception, so VGDataElement calls it without a try block.
	return _itemFormat.getErrorMsg(index);
 }

/**
* Retrieve the fomatted value for a particular index
*/
	public String iGetFormattedText( int index ) throws Exception
	{
		return _itemFormat.getFormattedText( index);
	}

/**
* Retrieve the Formatted Text Table
*/
	public Object iGetFormattedTextTable( int index ) throws Exception
	{
		return _itemFormat.getFormattedTextTable( index);
	}

/**
* Retrieve the GateWay URL 
*/
 public String iGetGatewayURL(int index) throws Exception{
	return _itemFormat.getGatewayURL(index);
 }


/**
* Retrieve the HelpText 
*/
 public String iGetHelpText(){
	return _itemFormat.getHelpText();
 }

/**
* Retrieve the Label
*/
 public String iGetLabel(int index) throws Exception
 {
 	 return _itemFormat.getLabel(index);
  }


/**
* get Occurance of the data item format
*/
	public int iGetOccurs()
	{
		// Read on each iteration of VGDataElement.occurrences(), so the count must stay stable
		// while enumerating.
		return _itemFormat.getOccurs();
	}

/**
* Retrieve the SecureGateWay URL 
*/
	public String iGetSecureGatewayURL(int index) throws Exception
	{
			return _itemFormat.getSecureGatewayURL( index);
	}
 





/**
* Retrieve the Subelements 
*/
 public Vector iGetSubElements(int index){
	return _itemFormat.getSubElements(index);
 }


/**
* This method checks input error
*/
	public boolean iHasInputError( int index)
	{
		return _itemFormat.hasInputError( index);
	}
	
/**
* This method checks Label
*/
 public boolean iHasLabel(int index) throws Exception{
	return _itemFormat.hasLabel(index);
 }

/**
* This method checks Any Data is Modified
*/
  public boolean iIsAnyModified(){
		return _itemFormat.isAnyModified();
  }


/**
* This method checks whether the data item is displayable
*/
 public boolean iIsDisplayable(int index) throws Exception
 {
	 	return _itemFormat.isDisplayable(index);
 }

/**
* This method checks the data item empty
*/
	public boolean iIsEmpty()
	{
		return _itemFormat.isEmpty();
	}

/**
* This method checks the data item  Selected
*/
	public boolean iIsSelected( int index )
	{
			return _itemFormat.isSelected( index);
	}

			
	
/**
* This method sets Date Time Format
*/
	public void iSetDateTimeFormat(DateFormat df)
	{
				_itemFormat.setDateTimeFormat(df);
	}

/**
* This method sets the Error Message
*/
 public void iSetErrorMsg(int index, java.lang.String errorMsg){
	_itemFormat.setErrorMsg(index, errorMsg);
 }


/**
* Trace
*/
 public void iTrace(String text){
	_itemFormat.trace(text);
 }


/**
* Trace
*/
 public void iTrace(java.lang.Throwable e){
	_itemFormat.trace(e);
 }
 
   /**
    * Not used by VGDataElement; kept to satisfy the interface.
    */
   public  boolean iIsSubmitField(){
  	return _itemFormat.isSubmitField();
  }
  
     public  boolean iIsSubmitBypassField(){
  	return _itemFormat.isSubmitBypassField();
  }



	
 }
