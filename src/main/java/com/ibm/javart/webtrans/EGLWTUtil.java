package com.ibm.javart.webtrans;

import com.ibm.javart.Constants;
import com.ibm.javart.Container;
import com.ibm.javart.JavartException;
import com.ibm.javart.OverlayValue;
import com.ibm.javart.Storage;
import com.ibm.javart.Value;
import com.ibm.javart.arrays.DynamicArray;
import com.ibm.javart.operations.Assign;
import com.ibm.javart.resources.Program;
import com.ibm.javart.webtrans.format.CmnEglArrayOrNonArrayItemInterface;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;

/**
 * Internal utility class only used by WebTransactions.
 */
public class EGLWTUtil {
	public static final byte NULL_TERMINATOR = (byte) 0;

	static int UNSIGNED_BYTE_MASK = 0xFF;
	
	/**
	 * Utility class, cannot instantiate.
	 */
	private EGLWTUtil() {
		// empty
	}
	
	/**
	 * Returns the items nested directly under cmnItem, which are those after its last occurrence
	 * in the same container whose offsets lay end to end across the item's storage. Leaf items and
	 * items without a container give an empty list.
	 */
	public static ArrayList getItemChildren(CmnEglArrayOrNonArrayItemInterface cmnItem) throws JavartException {
		ArrayList children = new ArrayList();
		OverlayValue firstItem = (OverlayValue) cmnItem.elementAt(0);
		if (firstItem.getContainer() == null || firstItem.isLeaf()) {
			return children;
		}
		int occurs = cmnItem.getOccurs();

		int start = firstItem.getMaxBufferOffset();
		int end;
		// The item spans all its occurrences. For example, 3 occurrences of 10 bytes starting at
		// offset 20 cover offsets 20 up to 50.
		if (occurs > 1) {
			end = start + (firstItem.sizeInBytes() * occurs);
		} else {
			end = start + firstItem.sizeInBytes();
		}
		int nextChildOffset = start;

		// find its index in the container, then walk to the end of the container
		Container container = firstItem.getContainer();
		int position = 0;
		// Compares by identity, so firstItem must be one of the container's own contents.
		while (container.content(position) != firstItem) {
			position++;
		}

		// skip past the remaining occurrences of the item
		position += (occurs - 1);
		int lastIndex = container.size();

		// collect the items that start exactly where the previous child ended,
		// until the end of the item's storage is reached
		for (int i = position + 1; (i < lastIndex) && (nextChildOffset < end); i++) {
			OverlayValue nextItem = (OverlayValue) container.content(i);
			// Items that don't start at the running offset are skipped, so only items that follow
			// each other exactly are collected.
			if (nextItem.getMaxBufferOffset() == nextChildOffset) {
				// it's a child
				children.add(nextItem);
				nextChildOffset += nextItem.sizeInBytes();
			}
		}

		return children;
	}
	

    public static String getQualifiedName(Value item) {
        String name = item.name();
        if (item instanceof OverlayValue) {
            return ((OverlayValue) item).getContainer().name() + "." + name;
        }
        return name;

    }
    
    /**
     * Length of chars ignoring trailing blank and NUL characters. For example, "AB  " with a space
     * as blank gives 2, and an empty or all-blank array gives 0.
     */
    public static int ezeStringLength(char[] chars, char blank) {
        int lastIndex = chars.length-1;
        while (lastIndex >= 0 && (chars[lastIndex] == blank || chars[lastIndex] == 0) ){
            lastIndex--;  
        }
        return lastIndex+1;
    }
    
    public static void setSelected(Program pgm, Storage item, boolean val ) {
        // For a dynamic array, every element gets the flag. Storage that is neither a dynamic
        // array nor a Value is left unchanged.
        if (item instanceof DynamicArray) {
            int size = ((DynamicArray) item).getSize(pgm);
            for (int i = 0; i < size; i++) {
                Value anItem = (Value) ((DynamicArray)item).get(i);
                anItem.setSelected( val); 
            }   
        } else if (item instanceof Value) {
            ((Value) item).setSelected(val);
        } 
    }
    
    /**
     * Returns true if the current data differs from the previous data
     * @param currentRecdData
     * @param previousRecdData
     * @param offset
     * @param length
     * @return true if any byte in the range differs
     */
    public static boolean itemIsSelected( byte[] currentRecdData, byte[] previousRecdData, int offset, int length ) {
        boolean found = false;
        
        // offset + length must lie within both arrays. A length of 0 or less gives false.
        for ( int i = 0; i < length; i++ ) {
            if (currentRecdData[offset + i] != previousRecdData[offset + i]) {
                found = true;
                break;
            }      
        }
         return found;   
    }
    
    /**
     * Does a numeric overflow check of <code>data</code> against <code>length</code>, <code>decimals</code>, and <code>type</code>.
     * Returns true if there is an overflow.
     */
    public static boolean hasNumericOverflow(BigDecimal data, int length, int decimals, int type) {
    	// Type 10 selects the binary limits. Every other type with decimals uses the numeric
    	// limits.
    	int isBinType = type == 10 ? 1 : 0;
    	if (decimals > 0) 
    	{
    		BigDecimal min;
			BigDecimal max;
			if ( isBinType == 1)  //BIN
    		{
				min= Assign.getBinDecMin(length, decimals);
    			max = Assign.getBinDecMax(length, decimals);
    		}
    		else  //NUM
    		{
        		min= Assign.getNumericDecMin(length, decimals);
    			max = Assign.getNumericDecMax(length, decimals);
    		}      		
    		if ( data.compareTo(max) > 0 || data.compareTo(min) < 0)
    			return true;
    		else
    			return false;
    	}
    	BigInteger min;
		BigInteger max;
		// Without decimals, types 7, 8 and 9 are checked against the short, int and long ranges.
		// Any other type uses digit-count bounds indexed by length.
		switch( type ) {
    	case 7:
    		min = Constants.MIN_SHORT_AS_BIG_INTEGER;
    		max = Constants.MAX_SHORT_AS_BIG_INTEGER;
    		break;
    	case 8:
    		min = Constants.MIN_INT_AS_BIG_INTEGER;
    		max = Constants.MAX_INT_AS_BIG_INTEGER;
    		break;
    	case 9:
    		min = Constants.MIN_LONG_AS_BIG_INTEGER;
    		max = Constants.MAX_LONG_AS_BIG_INTEGER;
    		break;
    	default:
    		min = Assign.MIN_DIGIT_ORIENTED_BI_VALUES[length];
    		max = Assign.MAX_DIGIT_ORIENTED_BI_VALUES[length];
    		break;
    	}
		// The fraction is truncated before comparing, so a value past a limit only by its fraction
		// is not reported.
		BigInteger value = data.toBigInteger(); 
		if ( value.compareTo(max) > 0 || value.compareTo(min) < 0)
			return true;
		else
			return false;
    }
    
}
