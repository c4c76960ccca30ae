package com.ibm.javart.webtrans.format;

import com.ibm.javart.JavartException;
import com.ibm.javart.Value;
import com.ibm.javart.resources.Program;

import java.io.Serializable;

/**
 * Indicates array or non-array item interface.
 */
public interface CmnEglArrayOrNonArrayItemInterface extends Serializable
{
	/**
	 * Returns the program for this EGLItem object.
	 */
	public Program getProgram();
	
 	
 	/**
 	 * Verifies that 0 <= index <= the number of occurrences
 	 */
 	public void checkIndex(int index) throws JavartException;
 		
 	/**
 	 * Returns the contents of the 
 	 * specified data item as a String, 
 	 * with the formatting characters and padding
 	 * removed from the value.
 	 */
 	public String toString(int index)throws JavartException;
 
 	
 	/**
 	 * Returns the name of the data associated with this EGLItem object
 	 */
 	public String name();
 	
 	/**
 	 * Returns the number of occurrences associated with this array.
 	 */
 	public int getOccurs();
 	
 	/**
 	 * Returns the integer value of the data item
 	 */
 	public int intValue(int index);
 	
 	/**
 	 * Assigns the given value to the data item.
 	 */
 	public void setInputValue(int index, String aValue)throws JavartException;
 	
 	
 	/**
 	 * Sets the modified flag to the specified value 
 	 */
 	public void setModified(int index, boolean modifiedFlagValue);
 	
 	/**
 	 * Sets the selected flag to the specified value 
 	 */
 	public void setSelected(int index, boolean selectedFlagValue);
 	
 	
 	/**
 	 * Returns true is this item
 	 * is a DBCS item, ie a DbcharValue.
 	 * Returns false for other types.
 	 */
 	public boolean isDbcsItem();

 	
 	/**
 	 * Returns true is this item
 	 * is a (single-byte) CharValue.
 	 * Returns false for other types.
 	 */
 	public boolean isCharItem();
 	
 	
 	/**
 	 * Returns the Value object that corresponds to the
 	 * element with the input index.
 	 */
 	public Value elementAt(int index);
 	
 	/**
 	 * Returns the number decimals in this array item. 
 	 * Returns 0 for non-decimal array items
 	 */
 	public int getDecimals();

 	/**
 	 * Returns true if the data at index is selected true.
 	 */
 	public boolean isSelected(int index);
}
