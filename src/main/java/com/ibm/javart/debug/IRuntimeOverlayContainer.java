package com.ibm.javart.debug;

import com.ibm.javart.Storage;
import com.ibm.javart.arrays.DynamicArray;
import com.ibm.javart.util.JavartRecordHelper;

/**
 * Container with public elements, reachable both by position and by name.
 */
public interface IRuntimeOverlayContainer extends DebugContainer
{
    /**
     * Returns the field for the public element at the given position.
     */
    public Storage publicField(int pos);
    
    /**
     * Returns the field for the public element with the given name.
     */
    public Storage publicField(String name);
    
    /**
     * Returns the number of public elements.
     */
    public int publicFieldSize();
    
    /**
     * Array variant of add that also records the array's position.
     */
    public void add(DynamicArray _DynamicArray, int position, boolean primitive, boolean fixedPrimitive, boolean dynamicTypeValidation);
 
    public void add(Storage _Storage, boolean primitive, boolean fixedPrimitive, boolean dynamicTypeValidation);

    public void add(Storage _Storage);

    /**
     * Reports whether the given redefinition has no child elements.
     */
    public boolean isChildlessRedefine(Object redefine);
    
	public JavartRecordHelper helper();
	
    public void helper(JavartRecordHelper helper);


}
