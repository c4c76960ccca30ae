package com.ibm.javart.webtrans.format;

import com.ibm.javart.BigNumericValue;
import com.ibm.javart.BigintValue;
import com.ibm.javart.BinDecValue;
import com.ibm.javart.CharValue;
import com.ibm.javart.DbcharValue;
import com.ibm.javart.FloatValue;
import com.ibm.javart.IntValue;
import com.ibm.javart.JavartException;
import com.ibm.javart.NumericDecValue;
import com.ibm.javart.NumericValue;
import com.ibm.javart.OverlayValue;
import com.ibm.javart.SmallNumericValue;
import com.ibm.javart.SmallfloatValue;
import com.ibm.javart.SmallintValue;
import com.ibm.javart.Value;
import com.ibm.javart.arrays.DynamicArray;
import com.ibm.javart.operations.Assign;
import com.ibm.javart.resources.Program;
import com.ibm.javart.util.JavartUtil;

/**
 * Item access for the elements of a DynamicArray.
 * 
 * This class does not have a target program, so it relies
 * on the first item in the DynamicArray to retrieve a program.
 */
public class EGLArrayItem implements CmnEglArrayOrNonArrayItemInterface
{
    
    private static final long serialVersionUID = 70L;
    
    
    /**
     * items in the dynamic array that do not have a target pgm
     */
    private DynamicArray _items;
    
 	/** 
 	 * Constructs EGLArrayItem for a DynamicArray
 	 */
 	public EGLArrayItem(DynamicArray items)
 	{
 		_items = items;
    }
 	
	/**
	 * Returns the program for this EGLItem object.
	 */
	public Program getProgram()
	{
		// Get the program from the container of the first item
		Value item = (Value)_items.get(0);
		Program pgm = ((OverlayValue)item).getContainer().program();

		return pgm;		
	}
 	
  	/**
 	 * Verifies that 0 <= index <= the number of occurrences
 	 */
 	public void checkIndex(int idx) throws JavartException
 	{
 		int sz = _items.getSize(getProgram());
 		// Verify idx range.
 		if (idx <  0 || sz < idx )
 		{
 	        String msg = JavartUtil.errorMessage(getProgram(), "EGL0144E", null);
 	        throw new JavartException("EGL0144E", msg);
 		}
 	}
 		
	/**
	 * Returns the contents of the 
	 * specified data item as a String, with any formatting characters removed from the value.
	 */
 	public String toString(int idx)throws JavartException
 	{
		Value item = (Value)_items.get(idx);
		return item.toConcatString(getProgram());
 	}
 	
 	/**
 	 * Returns the name of the data associated with this EGLItem object
 	 */
 	public String name()
 	{
		Value item = (Value)_items.get(0);
		return item.name();
 	}  	
 	
 	/**
 	 * Returns the number of occurrences associated with this array.
 	 */
 	public int getOccurs()
 	{
		return _items.getSize(getProgram());
 	}
 	
 	/**
 	 * Returns the integer value of the item at idx, or 0 for non-numeric items
 	 */
 	public int intValue(int idx)
 	{	
		Value item = (Value)_items.get(idx);
 		// Only a JavartException from reading the value is caught and turned into 0. A bad cast or
 		// a bad index still throws.
 		try
 		{
	 		switch (item.getValueType())		
			{		
				case 7 :
				{	
					return ((SmallintValue)item).getValue();	
				}
				case 8 :
				{	
					return ((IntValue)item).getValue();	
				}		
				case 9 :
				{	
					// The cast to int keeps only the low 32 bits of a long value and drops the
					// fraction of a float value. For example, 3.9 becomes 3.
					return (int) ((BigintValue) item).getValue();	
				}				
				case 11 :
				{	
					return (int) ((FloatValue) item).getValue();	
				}		
				case 12 :
				{	
					return (int) ((SmallfloatValue) item).getValue();	
				}		
				case 13 :
				{	
					return  ((SmallNumericValue)item).getValue(getProgram());	
				}		
				case 14 :
				{
					return (int) ((NumericValue) item).getValue(getProgram());
				}
				case 15 :
				{
					// Here intValue also keeps only the low 32 bits and drops any fractional part.
					return ((BigNumericValue)item).getValue(getProgram()).intValue();
				}
				case 16 :
				{
					return ((NumericDecValue)item).getValue(getProgram()).intValue();		
				}
				default :  				
				{
					//should not get here but if does return 0
					return 0;	
				}
			}
 		}
		catch (JavartException e)
		{
			return 0;
		}
 	}
 	
 	
 	/**
 	 * Assigns the given String value to the data item.
 	 */
 	public void setInputValue(int idx, String aValue)throws JavartException
 	{
		Value item = (Value)_items.get(idx);
		Assign.run(getProgram(), item, aValue);

 	}
  	
 	/**
 	 * Sets the modified flag to the specified value 
 	 */
 	public void setModified(int idx, boolean val)
 	{
		Value item = (Value)_items.get(idx);
		item.setModified(val);
 	}
 	
 	/**
 	 * Sets the selected to the specified value 
 	 */
 	public void setSelected(int idx, boolean val)
 	{
		Value item = (Value)_items.get(idx);
		item.setSelected(val);
 	}
 	
 	/**
 	 * Returns true if DbcsItem type. ie DbcharValue.
 	 */
 	public boolean isDbcsItem()
 	{
		Value item = (Value)_items.get(0);
 		return item instanceof DbcharValue; 
 	}
 	
 	/**
 	 * Returns true if CharItem type, ie CharValue.
 	 */
 	public boolean isCharItem()
 	{
		Value item = (Value)_items.get(0);
 		return item instanceof CharValue; 
 	}
 	
    
     /**
 	 * Returns the actual Value item that corresponds
 	 * to index.
     */
 	public Value elementAt(int idx)
 	{
		return (Value)_items.get(idx);
 	}
 	
 	/**
 	 * Returns the number of decimals in a BinDec array item
 	 * or a NumericDec array item. 
 	 * Returns 0 for other types.
 	 */
 	public int getDecimals()
 	{
 		int decimals = 0;
 		// The decimal count comes from the first element, so all elements are assumed to share one
 		// type.
 		Value item = (Value)_items.get(0);
 		if ( item instanceof BinDecValue ) 
 		{ 		
 			BinDecValue aBinItem = (BinDecValue)item;
 			decimals = aBinItem.getDecimals(); 		
 		}
 		
 		else 
 		if ( item instanceof NumericDecValue )
 		{
 			NumericDecValue aNumItem = (NumericDecValue)item;
 			decimals = aNumItem.getDecimals();
 		}
 		return decimals;
 	}

 	/**
 	 * Return true if the data at index is selected true.
 	 */
 	public boolean isSelected(int idx)
 	{
		Value item = (Value)_items.get(idx);
 		return item.isSelected(); 
 	}
 	
}
