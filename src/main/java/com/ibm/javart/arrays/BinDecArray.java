/*
 * Holds a growable, 1-based indexable array of binary-decimal elements on top of
 * DynamicArraySerializable, using its shared size, maxSize, sparse flag and null status. Elements
 * are made by makeNewElement from the array's length, decimals and trimmed signature, and a slot
 * may stay null until getElement, get or setFromArray fills it. Capacity here grows through
 * expand, which checks the size limit first. The conversion methods turn the elements into Object
 * or BigDecimal arrays, and custom serialization restores the element length, decimals and
 * signature after reading.
 */
package com.ibm.javart.arrays;

import com.ibm.javart.BinDecItem;
import com.ibm.javart.BinDecValue;
import com.ibm.javart.ByteStorage;
import com.ibm.javart.Constants;
import com.ibm.javart.JavartException;
import com.ibm.javart.OverlayValue;
import com.ibm.javart.operations.Assign;
import com.ibm.javart.operations.SetEmpty;
import com.ibm.javart.ref.Null;
import com.ibm.javart.resources.Program;
import com.ibm.javart.util.JavartUtil;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Array;
import java.math.BigDecimal;

public class BinDecArray extends DynamicArraySerializable
{
    private static final long serialVersionUID = 70L;

    /**
     * Backing store. Slots at or beyond size are null, and in a sparse array slots below size may
     * be null too.
     */
    protected BinDecValue[] elements;
    /**
     * Transient, so readObject rebuilds it either from the first element or from the extra ints
     * that writeObject appends.
     */
    private transient int elementLength;
    private transient int elementDecimals;

    public BinDecArray(String name, Program program,
                    int initialSize, int initialCapacity,
                    int maxSize, int nullStatus,
                    int length, int decimals, String signature) throws JavartException
    {
        this(name, program, initialSize, initialCapacity, maxSize, nullStatus, length, decimals, signature, false);
    }

    public BinDecArray(String name, Program program,
                    int initialSize, int initialCapacity,
                    int maxSize, int nullStatus, 
                    int length, int decimals, String signature, boolean sparse) throws JavartException
    {
    	super(name, initialSize, initialCapacity, maxSize, nullStatus, signature, sparse);
        elements = new BinDecValue[initialCapacity];
        elementLength = length;
        elementDecimals = decimals;
        // Fills slots 0 to initialSize-1 unless the array is sparse. If initialCapacity is smaller
        // than initialSize, initializeElements enlarges the backing array to fit.
        initializeElements(0, initialSize, initialCapacity, program);
    }
    
    @Override
    protected Object[] tGetElements() {
    	return elements;
    }

    public BinDecValue makeNewElement(Program program)
    {
        // substring(1) drops the first character of the array signature before passing it to the
        // element, and the element takes the array's null status.
        return new BinDecItem(name(), getNullStatus(), elementLength, elementDecimals, signature().substring(1));
    }
    
    @Override
    public Object makeNewElementObject(Program program) throws JavartException {
    	return makeNewElement(program);
    }
    
    /**
     * Create/initialize the array elements
     */
    @Override
    protected void initializeElements(int index, int count, int capacity, Program program) throws JavartException
    {   
        // Capacity must cover the last slot to be filled. For example, index 3 with count 4 needs
        // at least 7 slots, even if a smaller capacity was passed.
        if(capacity < index + count)
        {
            capacity = index + count;
        }

        expand(program, capacity);

        // Sparse arrays leave the new slots null, and getElement or get creates them on first
        // access.
        if(index < elements.length && !sparse) {
            while(count-- > 0)
            {
                elements[index++] = makeNewElement(program);
            }
        }
    }
    
    @Override
    public void appendArray(Program prog, DynamicArray other) throws JavartException {
    	if (!(other instanceof BinDecArray)) {
        	invalidArguments(prog);
        }
    	appendAll(prog, (BinDecArray)other);
    }

    /** Appends copies of all elements of another array */
    public void appendAll(Program prog, BinDecArray other) throws JavartException
    {
        if (other == null)
        {
            invalidArguments(prog);
        }

        // Reserves room for both arrays up front, so the loop does not regrow one slot at a time.
        // For example, size 3 plus 4 others needs 7 slots.
        int count = other.size;
        int required = size + count;
        expand(prog, required);

        for (int ii = 0; ii < count; ++ii)
        {
            // getElement is 1-based, hence ii + 1. It also creates any missing slot in a sparse
            // source.
            BinDecValue val = other.getElement(prog, ii + 1);

            // Each appended element is a new item that receives the source value through Assign,
            // so the two arrays never share element objects.
            BinDecValue newval = makeNewElement(prog);
            Assign.run(prog, newval, val);

            appendElement(prog, newval);
        }
    }

    public BinDecArray appendElement(Program prog, BinDecValue newElement) throws JavartException
    {
    	super.appendObject(prog, newElement);
        return this;
    }

    /**
     * Append without range checks.
     * To check the range of the array and or allocate elements, use appendElement.     */
    public void fixedAppend(BinDecValue element)
    {
        // The caller must keep size below elements.length, because neither capacity nor maxSize is
        // checked here.
        elements[size++] = element;
    }

    public BinDecArray insertElement(Program prog, BinDecValue newElement, int index) throws JavartException
    {
        super.insertElement(prog, newElement, index);
        return this;
    }

    public BinDecValue getElement(Program prog, int index) throws JavartException
    {
        checkIndexRangeForAccess(prog, index);
        
        // The index is 1-based, and the range check runs before the lookup at index-1.
        BinDecValue element = elements[index-1];
        // A null slot is created on first read and stored back, so later reads return the same
        // object.
        if(element == null)
        {
            elements[index-1]  = element = makeNewElement(prog);
        }
        return element;
    }
    
    public Object get(int index) {
    	// Zero-based, unlike getElement, and only the upper bound is checked. Any element made
    	// here is built with a null Program.
    	if (index >= size) {
    		throw new ArrayIndexOutOfBoundsException();
    	}
    	
    	BinDecValue element = elements[index];
        if(element == null)
        {
            elements[index]  = element = makeNewElement(null);
        }
        return element;
    }

    public int getElementLengthInBytes()
    {
        // Maps elementLength to a storage width in bytes. For example, 4 gives 2, 9 gives 4, and
        // 10 or more gives 8.
        if(elementLength < 5)
        {
            return 2;
        }
        else if(elementLength < 10)
        {
            return 4;
        }
        return 8;
    }

    public BinDecArray removeAll(Program prog)
    {
        // Clears references up to size only, and the capacity is kept.
        for(int i = 0; i < size; i++)
        {
            elements[i] = null;
        }

        size = 0;
        return this;
    }

    @Override
    public void resize(Program prog, int newSize) throws JavartException
    {
        checkValidSize(prog, newSize);

        if(newSize < size)
        {
            // Dropped elements are nulled, so growing the array again builds fresh ones instead of
            // reviving the old values.
            for(int ii = newSize; ii < size; ++ii)
            {
                elements[ii] = null;
            }
        }
        else if(newSize > size)
        {
            expand(prog, newSize);
            // In a sparse array the new slots stay null until accessed.
            if (!sparse) {
            	initializeElements(size, newSize-size, newSize, prog);
            }
        }
        // Runs on every path, including when newSize equals size.
        size = newSize;
    }
    
    @Override
    public void setElementsEmpty(Program program) throws JavartException {
        if(size == 0) {
            return;
        }
		
		// With null status -2, only the value is zeroed. Otherwise each existing element also gets
		// null status 0, so an element at -1 no longer reads as null in toObjectArray. Null slots
		// are skipped.
		if(getNullStatus() == -2) {
			for(int i = 0; i < size; i++) {
				if(elements[i] != null)
					elements[i].setValue(Constants.BIG_DECIMAL_ZERO);
			}
		}
		else {
			for(int i = 0; i < size; i++) {
				BinDecValue target = elements[i];
				if(target != null) {
					target.setValue(Constants.BIG_DECIMAL_ZERO);
					// Reset element null status
					target.setNullStatus(0);
				}
			}
		}
    }

    /**
     * Expand an array, if necessary.
     */
    @Override
    protected void expand(Program prog, int required) throws JavartException
    {
        if(elements.length >= required)
        {
            return;
        }
        checkValidSize(prog, required);
        
        int newCapacity;
        // Grows by half plus one, so 10 slots become 16. If that is still short of required,
        // required is used. Otherwise the result is capped at maxSize, so capacity 10 with maxSize
        // 14 gives 14.
        newCapacity = elements.length * 3/2 + 1;

        if(newCapacity < required)
        {
            newCapacity = required;
        }
        else if (newCapacity > maxSize)
        {
            newCapacity = maxSize;
        }

        BinDecValue[] newElements = new BinDecValue[newCapacity];

        if (elements.length > 0)
        {
            // Only the first size slots are carried over into the new array.
            System.arraycopy(elements, 0, newElements, 0, Math.min(size, elements.length));
        }

        elements = newElements;
    }

    
    public Object[] toArray() {
    	Object[] array = new Object[size];
    	
    	// Sparse arrays go through get so that null slots are filled. Dense arrays copy the
    	// element references directly, so the result shares elements with this array.
    	if (sparse) {
    		for (int i = 0; i < size; i++) {
    			array[i] = get(i);
    		}
    		
    		return array;
    	}
    	
    	System.arraycopy(elements, 0, array, 0, size);

    	return array;
    }
    
    public Object[] toArray(Object[] array) {
    	if (array.length < size) {
    		// A too-small argument is replaced by a new array of the same component type. A larger
    		// one gets a null right after the last element.
    		array = (Object[])Array.newInstance(array.getClass().getComponentType(), size);
    	}

    	if (sparse) {
    		for (int i = 0; i < size; i++) {
    			array[i] = get(i);
    		}
    	} else {
    		System.arraycopy(elements, 0, array, 0, size);
    	}
    	
    	if (array.length > size) {
			array[size] = null;
		}
    	
		return array;
    }
    
    public BigDecimal[] toPrimitiveArray() {
    	// Delegates to toObjectArray because BigDecimal has no primitive form.
    	return toObjectArray();
    }
    
    public BigDecimal[] toObjectArray() {
    	BigDecimal[] vals = new BigDecimal[size];
    	
    	for (int i = 0; i < size; i++) {
    		BinDecValue element = elements[i];
    		if (element == null) {
            	// An unfilled slot reads as null when the array's null status is -1, and as zero
            	// otherwise.
            	vals[i] = (getNullStatus() == -1) ? null : BigDecimal.ZERO;
            } else if (element.getNullStatus() == -1) {
            	vals[i] = null;
            } else {
            	vals[i] = element.getValue();
            }
    	}
    	
    	return vals;
    }
    
    protected boolean isFixedLength() {
    	// Counts as fixed length only when the array is filled to maxSize and its first element is
    	// an OverlayValue. An empty array never counts.
    	if ((size == 0) || (size != maxSize) || (!(elements[0] instanceof OverlayValue))) {
    		return false;
    	}
    	
    	return true;
    }
    
    public void setFromArray(Program prog, Object vals) throws JavartException {
    	// Null input throws when null status is -2. Otherwise a fixed-length array is emptied in
    	// place, and any other array is cleared to size zero.
    	if ((vals == null) || (vals == Null.NULL)) {
    		if (getNullStatus() == -2) {
            	throw new NullPointerException();
            } else {
            	if (isFixedLength()) {
                	SetEmpty.run(prog, this);
            	} else {
            		removeAll(prog);
            	}
            	return;
            }
        }
    	
    	int length = Array.getLength(vals);
    	
    	// Do some checks on valid array lengths
    	if (length != size) {
    		// A fixed-length array keeps its size, so longer input throws. Shorter input leaves
    		// the tail to be emptied below; for example, size 5 with 3 values empties elements 3
    		// and 4.
    		if (isFixedLength()) {    			
    			if (length > size) {
    				throw new ArrayIndexOutOfBoundsException(size);
    			} 
    		} else {
    			resize(prog, length);
    		}
    	}
    	
    	for (int i = 0; i < size; i++) {
    		BinDecValue element = elements[i];
    		
    		if (element == null) {
                element = elements[i] = makeNewElement(prog);
            }
    		
    		// Reset element if array index out of bounds
			if (i >= length) {
				SetEmpty.run(prog, element);
			} else {
				Object val = Array.get(vals, i);
				// A null entry is assigned Null.NULL unless the element's own null status is -2,
				// in which case it throws.
				if (val == null) {
					if (element.getNullStatus() == -2) {
		            	throw new NullPointerException();
		            } else {
		            	Assign.run(prog, element, Null.NULL);
		            }
				} else {
					Assign.run(prog, element, val);
				}
			}
    	}    	
    }
    
    @Override
    public Object clone() throws CloneNotSupportedException {
        BinDecArray arr = (BinDecArray)super.clone();
        
        // The clone gets exactly size slots, so spare capacity is not copied. Each existing
        // element is cloned, and null slots stay null.
        arr.elements = new BinDecValue[size];
        
        for (int i = 0; i < size; i++) {
            if (elements[i] != null) {
                arr.elements[i] = (BinDecValue)elements[i].clone();
            }
        }
        
        return arr;
    }
    
    public int getElementLength() {
    	return elementLength;
    }
    
    public int getElementDecimals() {
    	return elementDecimals;
    }
    
    private void writeObject(ObjectOutputStream out) throws IOException {
		out.defaultWriteObject();
		
		// The length and decimals are written only when there is no first element to recover them
		// from. readObject must test the same condition to read them back.
		if (elements.length == 0 || elements[0] == null) {
			// Need to store length and decimals for empty array
			out.writeInt(elementLength);
			out.writeInt(elementDecimals);
		}
	}
	
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		
		if (elements.length == 0 || elements[0] == null) {
			// Empty array, grab elementLength and elementDecimals
			elementLength = in.readInt();
			elementDecimals = in.readInt();
		} else {
			// A present first element carries the length and decimals, so nothing extra was
			// written for them.
			elementLength = elements[0].getLength();
			elementDecimals = elements[0].getDecimals();
		}
		
		// The transient signature is recomputed from the restored array.
		signature = JavartUtil.signatureFromArray(this);
	}
	
	@Override
	protected BinDecValue nullElementInLoad(Program program, int index, ByteStorage buffer, boolean nullMethod) {
		// Creates and stores a fresh element for a null slot met while loading.
		return elements[index] = makeNewElement(program);
	}
	
	@Override
	protected void nullElementInStore(int index, ByteStorage buffer, boolean nullMethod) {
		// Writes a zeroed element of the byte width, then, unless null status is -2, the null
		// status as a short. When nullMethod is false it adds one more zero short, and the extra 4
		// reserved bytes cover both shorts.
		int length = getElementLengthInBytes();
		
		buffer.ensureCapacity(buffer.getPosition() + length + 4);
		
		buffer.storeBytes(Constants.HUNDRED_ZERO_BYTES, 0, length);
		
		if (getNullStatus() != -2) {
			buffer.storeShort((short)getNullStatus());
			
			if (!nullMethod) {
				buffer.storeShort((short)0);
			}
		}
	}
	
	@Override
	public boolean serializeSizes() {
		// Sizes are serialized only for arrays that are not fixed length.
		return !(isFixedLength());
	}
}
