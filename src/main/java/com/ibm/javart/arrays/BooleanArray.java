/*
 * Stores a growable, 1-based array of boolean elements on top of DynamicArraySerializable, relying
 * on its shared size, maxSize, sparse flag and null status. A slot can stay null until getElement,
 * get or setFromArray creates an element through makeNewElement. Capacity here grows through
 * expand, by half plus one and bounded by the required count and maxSize. The conversion methods
 * produce Object, boolean or Boolean arrays, readObject recomputes the signature after
 * deserialization, and the load and store hooks handle null slots in a byte buffer.
 */
package com.ibm.javart.arrays;

import com.ibm.javart.BooleanItem;
import com.ibm.javart.BooleanValue;
import com.ibm.javart.ByteStorage;
import com.ibm.javart.JavartException;
import com.ibm.javart.OverlayValue;
import com.ibm.javart.operations.Assign;
import com.ibm.javart.operations.SetEmpty;
import com.ibm.javart.ref.Null;
import com.ibm.javart.resources.Program;
import com.ibm.javart.util.JavartUtil;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.lang.reflect.Array;

public class BooleanArray extends DynamicArraySerializable
{
    private static final long serialVersionUID = 70L;
    
    /**
     * Backing store. Entries past size are null, and a sparse array may also hold null entries
     * below size.
     */
    protected BooleanValue[] elements;

    public BooleanArray(String name, Program program,
                        int initialSize, int initialCapacity,
                        int maxSize, int nullStatus, String signature) throws JavartException
    {
    	this(name, program, initialSize, initialCapacity, maxSize, nullStatus, signature, false);
    }
    
    public BooleanArray(String name, Program program,
                        int initialSize, int initialCapacity,
                        int maxSize, int nullStatus, String signature, boolean sparse) throws JavartException
    {
    	super(name, initialSize, initialCapacity, maxSize, nullStatus, signature, sparse);
        elements = new BooleanValue[initialCapacity];
        // Creates the first initialSize elements unless sparse. initializeElements widens the
        // backing array when initialCapacity is below initialSize.
        initializeElements(0, initialSize, initialCapacity, program);
    }
    
    @Override
    protected Object[] tGetElements() {
    	return elements;
    }

    public BooleanValue makeNewElement(Program program)
    {
        // Each element takes the array's null status and the array signature without its first
        // character.
        return new BooleanItem(name(), getNullStatus(), signature().substring(1));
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
        // Raises capacity to the end of the filled range. For example, index 2 with count 5 needs
        // 7 slots.
        if(capacity < index + count)
        {
            capacity = index + count;
        }

        expand(program, capacity);

        // Sparse arrays keep the new slots null, and they are created when first read.
        if(index < elements.length && !sparse) {
            while(count-- > 0)
            {
                elements[index++] = makeNewElement(program);
            }
        }
    }
    
    @Override
    public void appendArray(Program prog, DynamicArray other) throws JavartException {
    	if (!(other instanceof BooleanArray)) {
        	invalidArguments(prog);
        }
    	appendAll(prog, (BooleanArray)other);
    }

    /** Appends copies of all elements of another array */
    public void appendAll(Program prog, BooleanArray other) throws JavartException
    {
        if (other == null)
        {
            invalidArguments(prog);
        }

        // Room for both arrays is reserved once before the loop. For example, 2 existing plus 3
        // appended needs 5 slots.
        int required = size + other.size;
        expand(prog, required);

        for (int ii = 0, count = other.size; ii < count; ++ii)
        {
            // 1-based access, so ii + 1. A sparse source gets its missing slots created here.
            BooleanValue val = other.getElement(prog, ii + 1);

            // A new item takes the source value through Assign, so the arrays never share element
            // objects.
            BooleanValue newval = makeNewElement(prog);
            Assign.run(prog, newval, val);

            appendElement(prog, newval);
        }
    }

    public BooleanArray appendElement(Program prog, BooleanValue newElement) throws JavartException
    {
    	super.appendObject(prog, newElement);
        return this;
    }

    /**
     * Append without range checks.
     * To check the range of the array and or allocate elements, use appendElement.     */
    public void fixedAppend(BooleanValue element)
    {
        // No capacity or maxSize check is made, so the caller must keep size below
        // elements.length.
        elements[size++] = element;
    }

    public BooleanArray insertElement(Program prog, BooleanValue newElement, int index) throws JavartException
    {
        super.insertElement(prog, newElement, index);
        return this;
    }

    public BooleanValue getElement(Program prog, int index) throws JavartException
    {
        checkIndexRangeForAccess(prog, index);

        // 1-based index, checked before reading slot index-1.
        BooleanValue element = elements[index-1];
        // Creates a missing element on first read and keeps it, so repeated reads return the same
        // object.
        if(element == null)
        {
            elements[index-1]  = element = makeNewElement(prog);
        }
        return element;
    }
    
    public Object get(int index) {
    	// Zero-based with only an upper-bound check. A lazily made element is built with a null
    	// Program.
    	if (index >= size) {
    		throw new ArrayIndexOutOfBoundsException();
    	}
    	
    	BooleanValue element = elements[index];
        if(element == null)
        {
            elements[index]  = element = makeNewElement(null);
        }
        return element;
    }

    public BooleanArray removeAll(Program prog)
    {
        // Releases the first size references and keeps the capacity.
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
            // Removed slots are nulled, so later growth creates fresh elements rather than
            // exposing the old values.
            for(int ii = newSize; ii < size; ++ii)
            {
                elements[ii] = null;
            }
            // size is updated only when it changes.
            size = newSize;
        }
        else if(newSize > size)
        {
            expand(prog, newSize);
            // A sparse array leaves the added slots null.
            if (!sparse) {
            	initializeElements(size, newSize-size, newSize, prog);
            }
        	size = newSize;
        }
    }
    
    @Override
    public void setElementsEmpty(Program program) throws JavartException {
        if(size == 0) {
            return;
        }
		
		// Null status -2 only sets existing elements to false. Otherwise each element's null
		// status is also reset to 0, so one at -1 stops reading as null. Null slots are left as
		// they are.
		if(getNullStatus() == -2) {
			for(int i = 0; i < size; i++) {
				if(elements[i] != null)
					elements[i].setValue(false);
			}
		}
		else {
			for(int i = 0; i < size; i++) {
				BooleanValue target = elements[i];
				if(target != null) {
					target.setValue(false);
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
        // Grows by half plus one, so 8 slots become 13. It is raised to required if that is
        // larger, otherwise capped at maxSize.
        newCapacity = elements.length * 3/2 + 1;

        if(newCapacity < required)
        {
            newCapacity = required;
        }
        else if (newCapacity > maxSize)
        {
            newCapacity = maxSize;
        }

        BooleanValue[] newElements = new BooleanValue[newCapacity];

        if (elements.length > 0)
        {
            // Only the first size references are copied to the new array.
            System.arraycopy(elements, 0, newElements, 0, Math.min(size, elements.length));
        }

        elements = newElements;
    }

    
    public Object[] toArray() {
    	Object[] array = new Object[size];
    	
    	// The sparse path fills null slots through get. The dense path copies the element
    	// references, so the result shares elements with this array.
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
    		// A too-small argument is replaced by a new array of its component type. A longer one
    		// gets a null just past the last element.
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
    
    public boolean[] toPrimitiveArray() {
    	boolean[] vals = new boolean[size];
    	
    	for (int i = 0; i < size; i++) {
    		// Null slots are left at the array default false, whatever the null status.
    		if (elements[i] != null) {
    			vals[i] = elements[i].getValue();
    		}
    	}
    	
    	return vals;
    }
    
    public Boolean[] toObjectArray() {
    	Boolean[] vals = new Boolean[size];
    	
    	for (int i = 0; i < size; i++) {
    		BooleanValue element = elements[i];
    		if (element == null) {
            	// An unfilled slot is null if the array's null status is -1, and FALSE otherwise.
            	vals[i] = (getNullStatus() == -1) ? null : Boolean.FALSE;
            } else if (element.getNullStatus() == -1) {
            	vals[i] = null;
            } else {
            	vals[i] = element.getValue();
            }
    	}
    	
    	return vals;
    }
    
    protected boolean isFixedLength() {
    	// Fixed length requires a non-empty array filled to maxSize whose first element is an
    	// OverlayValue.
    	if ((size == 0) || (size != maxSize) || (!(elements[0] instanceof OverlayValue))) {
    		return false;
    	}
    	
    	return true;
    }

    public void setFromArray(Program prog, Object vals) throws JavartException {
    	// Null input throws under null status -2. Otherwise a fixed-length array has its elements
    	// reset through setElementsEmpty, and any other array is cleared to size zero.
    	if ((vals == null) || (vals == Null.NULL)) {
    		if (getNullStatus() == -2) {
            	throw new NullPointerException();
            } else {
            	if (isFixedLength()) {
                	setElementsEmpty(prog);
            	} else {
            		removeAll(prog);
            	}
            	return;
            }
        }
    	
    	int length = Array.getLength(vals);
    	
    	// Do some checks on valid array lengths
    	if (length != size) {
    		// A fixed-length array cannot change size, so more values than size throws. Fewer
    		// values leave the rest reset below; for example, size 4 with 1 value resets elements
    		// 1 to 3.
    		if (isFixedLength()) {    			
    			if (length > size) {
    				throw new ArrayIndexOutOfBoundsException(size);
    			} 
    		} else {
    			resize(prog, length);
    		}
    	}
    	
    	for (int i = 0; i < size; i++) {
    		BooleanValue element = elements[i];
    		
    		if (element == null) {
                element = elements[i] = makeNewElement(prog);
            }
    		
    		// Reset element if array index out of bounds
			if (i >= length) {
				SetEmpty.run(prog, element);
			} else {
				Object val = Array.get(vals, i);
				// A null entry assigns Null.NULL, or throws if the element's null status is -2.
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
        BooleanArray arr = (BooleanArray)super.clone();
        
        // The copy has exactly size slots, with existing elements cloned and null slots kept null.
        arr.elements = new BooleanValue[size];
        
        for (int i = 0; i < size; i++) {
            if (elements[i] != null) {
                arr.elements[i] = (BooleanValue)elements[i].clone();
            }
        }
        
        return arr;
    }
		
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		
		// Only the transient-free fields are read by default, and the signature is rebuilt from
		// the restored array.
		signature = JavartUtil.signatureFromArray(this);
	}
	
	@Override
	protected BooleanValue nullElementInLoad(Program program, int index, ByteStorage buffer, boolean nullMethod) {
		// A null slot met while loading gets a new element, which is stored in place.
		return elements[index] = makeNewElement(program);
	}
	
	@Override
	protected void nullElementInStore(int index, ByteStorage buffer, boolean nullMethod) {
		// Reserves one value byte plus up to two shorts. It writes a zero byte, then, unless null
		// status is -2, the null status and, when nullMethod is false, a zero short.
		buffer.ensureCapacity(buffer.getPosition() + 5);
		
		buffer.storeByte((byte)0);
		
		if (getNullStatus() != -2) {
			buffer.storeShort((short)getNullStatus());
			
			if (!nullMethod) {
				buffer.storeShort((short)0);
			}
		}
	}
	
	@Override
	public boolean serializeSizes() {
		// Only arrays that are not fixed length have their sizes serialized.
		return !(isFixedLength());
	}
}
