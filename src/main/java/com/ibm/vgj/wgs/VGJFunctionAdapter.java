package com.ibm.vgj.wgs;

import com.ibm.vgj.cso.CSOParameter;

/** 
 * This class is the abstract superclass for customized classes 
 * that adapt a called function.
 */

public abstract class VGJFunctionAdapter {

	/**
	 * Copyright Statement
	 */
	public static final String COPYRIGHT = "(C) Copyright IBM Corp. 1999";

	/**
	 * VisualGen Release Level String
	 */
	public static final String VERSION = "4.0";
	
	// indexes of attributes within a signature
	// descriptor
	/**
	 * Type code of the parameter.
	 */
	protected static final int TYPE=0;
	/**
	 * Length of parameter.
	 */
	protected static final int LENGTH=1;
	/**
	 * Number of decimal places, if applicable.
	 */
	protected static final int DECIMALS=2;

	//the formal name
	private String functionName;
    
	// the parameter descriptor; entry 0 describes the return type
	private int[][] signatureDescriptor;
	
	// the length of the parameter list
	private int parmCount;

	// actual arguments that are passed
	private Object[] parmList=null;
		
	// subscript for an item within an array parameter,
	// set to 0 for elementary parms
	private int[] parmSubscript=null;
	
	// object that is returned by the function
	private Object resultObject = null;
	
	// the application
	private VGJApp thisApp; 
	
	
	/** 
	 * Constructor for a function adapter.
	 *
	 * @param formalName The formal name (name that app uses to reference)
	 * @param app The application
	 * @param sigDescriptor The signature descriptor
	 */	
	public VGJFunctionAdapter(String formalName, VGJApp app, int[][] sigDescriptor) {
		functionName = formalName;
		// Row 0 of the descriptor describes the return type, and each later row describes one
		// parameter. Three rows give parmCount 2, while zero or one row gives 0.
		parmCount = sigDescriptor.length > 1 ?  (sigDescriptor.length - 1) : 0;
		// With no parameters both arrays stay null. validateParameterIndex then rejects every
		// index, so they are never read.
		if (parmCount > 0) {
			parmList = new Object[parmCount];
			parmSubscript = new int[parmCount];
		}
        signatureDescriptor = sigDescriptor;
		thisApp = app;
	}
	
	
	/**
	 * The method createLiteralParameterItem creates a
	 * VGJDataItem to be used as a literal input for a linkage
	 * parameter.
	 *
	 * @param parmID the index of the parameter
	 * @return VGJDataItem
	 */
	protected VGJDataItem createLiteralParameterItem(int parmID) 
    				throws VGJInvalidParameterDescriptorException { 
	    VGJDataItem parmObj;
	    
	    // The descriptor is indexed by parmID directly, because row 0 is the return type, while
	    // parmList uses parmID-1. Each row needs at least three entries.
	    int type 	 = signatureDescriptor[parmID][TYPE]; 
		int length   = signatureDescriptor[parmID][LENGTH];
		int decimals = signatureDescriptor[parmID][DECIMALS];
		
        // single-byte CHA
		if (type == 1) {
			parmObj = new VGJCha("parmItem", thisApp, null, 1, 1, 0, 0, 0, length);
		}
		// double-byte CHA
		else if (type == 2) {
			parmObj = new VGJDbcs("parmItem", thisApp, null, 1, 1, 0, 0, 0, length);
        }
		// CHA with double-byte characters
        else if (type == 3) {
			parmObj = new VGJMix("parmItem", thisApp, null, 1, 1, 0, 0, 0, length);
			
		}
	    // Unicode
		else if (type == 4) {
			parmObj = new VGJUnicode("parmItem", thisApp, null, 1, 1, 0, 0, 0, length);
		} 
        // HEX
		else if (type == 5) { 
			parmObj = new VGJHex("parmItem", thisApp, null, 1, 1, 0,0,0, length);
		}
		// 2-byte binary integer
		else if (type == 10) {
			// Binary types take no length argument, only decimals where they have any.
			parmObj = new VGJBin2Int("parmItem", thisApp, null, 1, 1, 0, 0, 0);
		}
		// 4-byte binary integer
		else if (type == 12) {
			parmObj = new VGJBin4Int("parmItem", thisApp, null, 1, 1, 0, 0, 0);
		}
		// 8-byte binary integer
		else if (type == 14) {
			parmObj = new VGJBin8Int("parmItem", thisApp, null, 1, 1, 0, 0, 0);
		}
		// 2-byte binary decimal
		else if (type == 11) {
			parmObj = new VGJBin2Dec("parmItem", thisApp, null, 1, 1, 0, 0, 0, decimals);
		}
		// 4-byte binary decimal
		else if (type == 13) {
			parmObj = new VGJBin4Dec("parmItem", thisApp, null, 1, 1, 0, 0, 0, decimals);
		}
		// 8-byte binary decimal
		else if (type == 15) {
			parmObj = new VGJBin8Dec("parmItem", thisApp, null, 1, 1, 0, 0, 0, decimals);	
		}
		// numeric integer
		else if (type == 30) {
			parmObj = new VGJNumInt("parmItem", thisApp, null, 1, 1, 0, 0, 0, length);
		}
		// numeric decimal
		else if (type == 31) {
			parmObj = new VGJNumDec("parmItem", thisApp, null, 1, 1, 0, 0, 0, length, decimals);
		}
		// NUMC integer
    		else if (type == 32) {
			parmObj = new VGJNumcInt("parmItem", thisApp, null, 1, 1, 0, 0, 0, length);
		}
		// NUMC decimal
		else if (type == 33) {
			parmObj = new VGJNumcDec("parmItem", thisApp, null, 1, 1, 0, 0, 0, length,decimals);
		}
		// packed integer
    		else if (type == 40) {
			parmObj = new VGJPackInt("parmItem", thisApp, null, 1, 1, 0, 0, 0, length);
		}
		// packed decimal
		else if (type == 41) {
			parmObj = new VGJPackDec("parmItem", thisApp, null, 1, 1, 0, 0, 0, length, decimals);
		}
		// PACF integer
    		else if (type == 42) {
			parmObj = new VGJPacfInt("parmItem", thisApp, null, 1, 1, 0, 0, 0, length);
		}
		// PACF decimal
		else if (type == 43) {
			parmObj = new VGJPacfDec("parmItem", thisApp, null, 1, 1, 0, 0, 0, length, decimals);
		}
		// 8-byte binary, integer or decimal depending on the decimals
		else if (type == 44) {
			// The decimals decide between integer and decimal. The setParm overloads rewrite
			// DECIMALS before calling here.
			if (decimals == 0) {		
				parmObj = new VGJBin8Int("parmItem", thisApp, null, 1, 1, 0, 0, 0);
			}
			else {
				parmObj = new VGJBin8Dec("parmItem", thisApp, null, 1, 1, 0, 0, 0, decimals);
			}
		}		
		// character literal
		else if (type == 45) {
			parmObj = new VGJCha("parmItem", thisApp, null, 1, 1, 0, 0, 0, length);
		}
	    // Unicode literal
		else if (type == 48) {
			parmObj = new VGJUnicode("parmItem", thisApp, null, 1, 1, 0, 0, 0, length);
		}
		// DBCS literal
		else if (type == 46) {
			parmObj = new VGJDbcs("parmItem", thisApp, null, 1, 1, 0, 0, 0, length);
        }
		// MIX literal
        else if (type == 47) {
			parmObj = new VGJMix("parmItem", thisApp, null, 1, 1, 0, 0, 0, length);	
		}
		// HEX literal
	    else if (type == 49) { 
			parmObj = new VGJHex("parmItem", thisApp, null, 1, 1, 0,0,0, length);
	    }
		else { // unknown type
			// Any code not listed above throws VGJ0401E, naming the function and the parameter
			// index.
			Object [] errArgs = {getName(), String.valueOf(parmID)};
			throw new VGJInvalidParameterDescriptorException(thisApp, "VGJ0401E",errArgs);
		}
	    
		return parmObj;	
    }
	
	
	/**
	 * The method exec executes the function.
	 * @exception VGJException a VGJexception happened when performing the system interface call
	 */
	public abstract void exec() throws VGJException; 
	
	
	/** 
	 * Returns the formal name of this function without
	 * the prefix 'Pgm', if present.
	 *
	 * @return String with the base name.
	 */
	public String getBaseName() {
		
		// For example, "PgmCalc" gives "Calc", and "Calc" is returned unchanged.
		if (functionName.startsWith("Pgm"))
			return functionName.substring(3);
		else
			return functionName;

	}	
	
	
	/** 
	 * This method returns information about this
	 * Function Adapter.
	 *
	 * @return String with information about this Function Adapter
	 */
	public String getInfo() {
	
		// The return type row is included. A function A.F with one row {1,10,0} gives "Function
		// Adapter: A.F( <1, 10, 0> )".
		String info="Function Adapter: " + thisApp.getName() + "." + getName();
		info += "(";
		for (int i=0; i<signatureDescriptor.length; i++) { 
			info += " <";		
			info += signatureDescriptor[i][0] + ", ";
			info += signatureDescriptor[i][1] + ", ";
			info += signatureDescriptor[i][2];
			info += "> ";
		}
		info+=")"; 		
		return info;
	}
	
	
	
	/** 
	 * Returns the formal name of this function
	 * 
	 * @return String with the formal name for this function
	 */
	public String getName() {
		return functionName;
	}
	
	
	
	/** 
	 * The method getParm returns the parameter at the index given.
	 *
	 * @param parmID item subscript for the parm
	 * @return Object - the parameter at the given index
	 */
	public Object getParm(int parmID)	throws VGJException { 
        validateParameterIndex(parmID);
		// parmID is 1-based; parmID 1 is stored at parmList[0].
		return(parmList[parmID-1]);
	}
	
	
	
	/** 
	 * The method getParmOccur returns the occurrence subscript
	 * of the parameter at the index given.
	 * Defaults to 0 for parameters set without a subscript.
	 *
	 * @param parmID the parm ID
	 * @return subscript
	 */
	public int getParmOccur(int parmID) throws VGJException { 
        validateParameterIndex(parmID);
		// A parameter stored without a subscript reads as 0, the int array default.
		return (parmSubscript[parmID-1]);
	}
	
	
	
	/** 
	 * The method getResultAsLong returns the result object
	 * of this Java function as a long value.
	 *
	 * @return long
	 */
	 public long getResultAsLong() throws VGJException {
		// The result must be a VGJDataItem, or the cast throws ClassCastException; a null result
		// throws NullPointerException. Occurrence 0 is read.
		return ((VGJDataItem) resultObject).longValue(0);
	 }

	
	
	/** 
	 * The method getResultAsString returns the result object
	 * of this Java function as a String.
	 *
	 * @return String - the result
	 */
	public String getResultAsString() throws VGJException {
		return ((VGJDataItem) resultObject).toString(0);
	}
	
	
	
	/** 
	 * The method getResultAsVGJBigNumber returns the result object of this 
	 * Java Function as a VGJBigNumber object.
	 *
	 * @return VGJBigNumber The VGJBigNumber
	 */
	public VGJBigNumber getResultAsVGJBigNumber() throws VGJException {
		return ((VGJDataItem) resultObject).toVGJBigNumber(0);
	}
	
	
	
	/** 
	 * The method getResultObject returns the Object that
	 * has been returned by a java function.
	 * Subclasses should call setResultObject
	 *
	 * @return Object result object
	 */
	public Object getResultObject() {
		return resultObject;
	}
	
	
	
	/**
	 * The method hasReturnType returns whether this function
	 * has a return type; so setResultObject should be called
	 * by a subclass.
	 * 
	 * @return true if this function has a return type
	 */
	public boolean hasReturnType() {
		// 1000 marks a function without a return type
		if (signatureDescriptor[0][0] != 1000)
			return true;	
			
		else
			return false;	
	}
	
	
	
	/**
	 * The method setParm sets the literal value used for this
	 * linkage item to the long value specified.
	 *
	 * @param parmID the index of the parameter
	 * @param val input value
	 */
	public void setParm(int parmID, long val) throws VGJException { 
        validateParameterIndex(parmID);
		
		// For type 44 the item is rebuilt as an integer only when there is none yet or the current
		// one is decimal. An existing integer item is reused.
		if (signatureDescriptor[parmID][TYPE] == 44) {
			if (parmList[parmID-1] == null || parmList[parmID-1] instanceof VGJBin8Dec) {
				// This changes the shared descriptor row, so later literal items for this
				// parameter are also built with 0 decimals.
				signatureDescriptor[parmID][DECIMALS] = 0;	
				parmList[parmID-1] = createLiteralParameterItem(parmID);
		    }
		}
		else 
			if (parmList[parmID-1]  == null)
				parmList[parmID-1] = createLiteralParameterItem(parmID);
			
		VGJDataItem item = ((VGJDataItem)parmList[parmID-1]);
		// A value the item cannot hold throws VGJ0402E and leaves the item's previous value in
		// place.
		if (item.validForAssignment(val))
			item.assign(0,val);
		else {
			Object [] errArgs = {Integer.toString(parmID), getBaseName()};
			throw new VGJInvalidParameterTypeException(thisApp, "VGJ0402E",errArgs); 
		}
	}
	
	
	
	/**
	 * The method setParm sets the literal value used for this
	 * linkage item to the bigNumber specified.
	 *
	 * @param parmID the index of the parameter
	 * @param bigNum the VGJBigNumber
     * @throws VGJException a VGJException occurred while trying to set the parameter
	 */
	public void setParm(int parmID, VGJBigNumber bigNum) throws VGJException { 
        
		validateParameterIndex(parmID);
			
		if (signatureDescriptor[parmID][TYPE] == 44) {
				// The decimals come from the number's shift, and the item is always rebuilt. Shift
				// 2 gives a VGJBin8Dec with 2 decimals; shift 0 gives a VGJBin8Int.
				signatureDescriptor[parmID][DECIMALS] = (bigNum.getShift());	
				parmList[parmID-1] = createLiteralParameterItem(parmID);				
		  }
		else 
			if (parmList[parmID-1]  == null)
				parmList[parmID-1] = createLiteralParameterItem(parmID);
			
		VGJDataItem item = ((VGJDataItem)parmList[parmID-1]);
		if (item.validForAssignment(bigNum))
			item.assign(0,bigNum);
		else {
			Object [] errArgs = {Integer.toString(parmID), getBaseName()};
			throw new VGJInvalidParameterTypeException(thisApp, "VGJ0402E",errArgs); 
		}
	}
	
	
	
	/**
	 * The method setParm places the object passed into
	 * the parameter list for this function at the 
	 * index given.
	 *
	 * @param parmID the index of the parameter
	 * @param obj Object to be added
	 * @throws VGJException a VGJException occurred while trying to set the parameter
	 */
	public void setParm(int parmID, Object obj) throws VGJException {
		// Records and CSOParameter arrays are stored as given, with their subscript left
		// unchanged. Data items go through setParm with occurrence 0.
		if (obj instanceof VGJRecord) {
			validateParameterIndex(parmID);
			parmList[parmID-1] = obj;
		}
		else if (obj instanceof VGJDataItem) {
			setParm(parmID, obj, 0);
		} 
		else if (obj instanceof CSOParameter[]) {
			validateParameterIndex(parmID);
			parmList[parmID-1] = obj;
		}
		else {
			// Any other object, including null, is rejected with VGJ0402E.
			Object [] errArgs = {Integer.toString(parmID), getBaseName()};
			throw new VGJInvalidParameterTypeException(thisApp, "VGJ0402E",errArgs); 
		}
    }
	
	
	
	/**
	 * The method setParm places the object passed into
	 * the parameter list for this function at the 
	 * index given along with its occurrence subscript.
	 *
	 * @param parmID the index of the parameter
	 * @param itm Object to be added
	 * @param microfocusOccur the occurrence subscript of the item
	 * @throws VGJException a VGJException occurred while trying to set the parameter
	 */
	public void setParm(int parmID, Object itm, int microfocusOccur) throws VGJException { 
	    
		validateParameterIndex(parmID);
	    
		// No check is made against the descriptor type; the object is stored as given.
		parmList[parmID-1] = itm;
		parmSubscript[parmID-1] = microfocusOccur;
	}


	/**
	 * The method setParm sets the literal value used for this
	 * linkage item to the String specified.
     * @param parmID the index of the parameter
     * @param val input value
     * @throws VGJException a VGJException occurred while trying to set the parameter
	 */
	public void setParm(int parmID, String val) throws VGJException { 
        validateParameterIndex(parmID);

        // character literal types take their length from the value
        if (signatureDescriptor[parmID][TYPE] >= 45 && signatureDescriptor[parmID][TYPE] <= 48) {
                signatureDescriptor[parmID][LENGTH] = (val.length());
                parmList[parmID-1] = createLiteralParameterItem(parmID);
        } else
			if (parmList[parmID-1]  == null)
				parmList[parmID-1] = createLiteralParameterItem(parmID);
			
		VGJDataItem item = ((VGJDataItem)parmList[parmID-1]);
        if (item.validForAssignment(val))
            item.assign(0,val);
		else {
			Object [] errArgs = {Integer.toString(parmID), getBaseName()};
			throw new VGJInvalidParameterTypeException(thisApp, "VGJ0402E",errArgs); 
		}
	}
	
	
	/**
	 * The method setResultObject sets the given object
	 * as the result of this function.
	 *
	 * @param obj Object
	 */
	protected void setResultObject(Object obj) {
		resultObject = obj;
	}
	
	
	
	/**
	 * This method throws an exception when an access is attempted
	 * into a parameter list using an invalid index
	 *
     * @throws VGJException an VGJException to be thrown
     * @param parmID the index of the parameter that caused the problem
	 */
	protected void validateParameterIndex(int parmID) throws VGJException {
		// The valid range is 1 to parmCount. With parmCount 2, indexes 1 and 2 pass, while 0 and 3
		// throw VGJ0400E.
		if (
				parmCount == 0
				|| parmID <= 0 
				|| parmID > parmCount
			) {
    		    Object [] errArgs = {String.valueOf(parmID), getBaseName()};
                throw new VGJInvalidParameterIndexException(thisApp, "VGJ0400E", errArgs); 	
		}
	}
}
