/*
 * Stores INT values in a growable IntValue array and plugs into the serializable array's store and
 * load loop through tGetElements, nullElementInLoad and nullElementInStore. expand grows capacity
 * before initializeElements or an append fills slots, and size only counts the slots in use.
 * Sparse arrays leave slots null, and each accessor creates the missing element itself.
 * isFixedLength decides both whether sizes are serialized and how setFromArray treats input of the
 * wrong length.
 */
package com.ibm.javart.arrays;

import com.ibm.javart.ByteStorage;
import com.ibm.javart.Constants;
import com.ibm.javart.IntItem;
import com.ibm.javart.IntValue;
import com.ibm.javart.JavartException;
import com.ibm.javart.OverlayValue;
import com.ibm.javart.operations.Assign;
import com.ibm.javart.operations.SetEmpty;
import com.ibm.javart.ref.Null;
import com.ibm.javart.resources.Program;
import com.ibm.javart.util.JavartUtil;

import java.lang.reflect.Array;

/**
 * Dynamic array of IntValue elements (INT). Null slots are filled in on first access through
 * get, getElement and setFromArray.
 */
public class IntArray extends DynamicArraySerializable {
	private static final long serialVersionUID = 70L;
	/**
	 * Slots from size on are unused; slots below size may be null in a sparse array.
	 */
	protected IntValue [] elements;

    
    public IntArray(String        name, 
    				   Program       program,
    					   int           ss,
    					   int           cs,
    					   int           ms, 
    					   int           ns, 
    					   String        sig) throws JavartException
    {
    	// Not sparse, so every initial slot gets an element.
    	this (name, program, ss, cs, ms, ns, sig, false);
    }
    
    
	public IntArray(String        name, 
	   		   Program       program,
	   		   int           ss,
	   		   int           cs,
	   		   int           ms, 
	   		   int           ns, 
	   		   String        sig, 
	   		   boolean       sparse ) 
	throws JavartException	{
		super(name, ss, cs, ms, ns, sig, sparse);
		// When ss exceeds cs, initializeElements raises the capacity, e.g. ss=5, cs=3 ends with 5
		// slots.
		this.elements = new IntValue[cs];
		initializeElements(0, ss, cs, program);
	}

	protected Object[] tGetElements() {
		return this.elements;
	}

	public IntValue makeNewElement(Program program) {
		// Each new element takes the array's null status and the signature after its first
		// character; program is not used, so callers may pass null.
		return new IntItem(this.name(), this.getNullStatus(), this.signature().substring(1));
	}

	public Object makeNewElementObject(Program program) throws JavartException {
		return this.makeNewElement(program);
	}

	protected void initializeElements(int start, int subSize, int capacity, Program program) throws JavartException {
		if (capacity < start + subSize) {
			capacity = start + subSize;
		}
		this.expand(program, capacity);
		// Sparse arrays skip creation and keep null slots until first access.
		if (start < this.elements.length && !this.sparse) {
			while (subSize-- > 0) {
				this.elements[start++] = this.makeNewElement(program);
			}
		}
	}

	
	
	public void appendArray(Program prog, DynamicArray o) throws JavartException {
		if (! (o instanceof IntArray)) {
		  invalidArguments(prog);	
		}
		this.appendAll(prog, (IntArray)o);
	}

	public void appendAll(Program prog, IntArray a) throws JavartException {		
		if (a == null) {
			invalidArguments(prog);	
		}
		int count = a.size;
		int required = this.size + count;
		// Reserves room for all count elements first, so the appends that follow do not grow the
		// array one step at a time.
		this.expand(prog, required);
		for (int ii = 0; ii < count; ii++) {
			IntValue val = a.getElement(prog, ii + 1);
			// Values are copied through Assign into fresh elements, so the two arrays never share
			// IntValue objects.
			IntValue newval = makeNewElement(prog);		
			Assign.run(prog, newval, val);
			appendElement(prog, newval);			
		}
	}

	public IntArray appendElement(Program prog, IntValue e ) throws JavartException {
		super.appendObject(prog, e);
		return this;
	}

	/**
	 * No range or capacity check: the caller must keep size below elements.length.
	 */
	public void fixedAppend(IntValue element) {
		this.elements[this.size++] = element;
	}
	
	public IntArray insertElement(Program prog, IntValue e, int i) throws JavartException {
		super.insertElement(prog, e, i);
		return this;
	}

	public IntValue getElement(Program prog, int idx) throws JavartException {
		checkIndexRangeForAccess(prog, idx);
		// idx is 1-based and already range-checked.
		IntValue element = this.elements[idx - 1];
		if (element == null) {
			element = this.elements[idx - 1] = this.makeNewElement(prog);
		}	
		return element;
	}

	
	public Object get(int index) {
		if (index >= this.size) {
			throw new ArrayIndexOutOfBoundsException();
		}

		IntValue element = this.elements[index];
		if (element == null) {
			// Passing null is fine because makeNewElement ignores the program.
			element = this.elements[index] = this.makeNewElement(null);
		}	
		return element;

	}

	public IntArray removeAll(Program prog) {
		for(int i = 0; i < this.size; i++) {
		  this.elements[i] = null;
		}
		this.size = 0;
		return this;
	}
	
	/**
	 * Shrinking nulls the dropped slots; growing creates elements for the new slots unless sparse.
	 * size is set only at the end, so initializeElements fills from the old size.
	 */
	public void resize(Program prog,  int newSize) throws JavartException {
		checkValidSize(prog, newSize);
		if (newSize < this.size) {
			// discard the trailing elements
    	    for (int ii = newSize; ii < this.size; ii++) {
    		  this.elements[ii] = null;
    	    }
		} else if (newSize > this.size) {
			// empty out the higher elements and allocate more space
			this.expand(prog, newSize);
			if (!this.sparse) {
				this.initializeElements(this.size, newSize - this.size, newSize, prog);   	    	
			}
		}	
		this.size = newSize;		
	}
	
	public void setElementsEmpty(Program program) throws JavartException{
		if (this.size == 0) {
			return;
		}
		// Values go to 0; nullable arrays also reset each element's null status to 0. Null slots
		// are skipped.
		if (this.getNullStatus() == -2) {
			for (int i = 0; i < this.size; i++) {
				if (this.elements[i] != null) {
					this.elements[i].setValue(0);
				}
			}		
		}
		else {
			for (int i = 0; i < this.size; i++) {
				IntValue target = this.elements[i];
				if (target != null) {
					target.setValue(0);
					target.setNullStatus(0);
				}
			}
		}
	}
	
	

	
	protected void expand(Program prog, int required) throws JavartException {
		if (this.elements.length >= required) {
			return;
		}
		checkValidSize(prog, required);
		// Grows by about half: length 10 gives 16, raised to required when larger (e.g. 20),
		// otherwise capped at maxSize (e.g. 12). The cap applies only when 16 already covers
		// required, and checkValidSize has refused a required value above the maximum.
		int newCapacity = (this.elements.length * 3) / 2 + 1;
		if (newCapacity < required) {
			newCapacity = required;
		} else {
			if (newCapacity > this.maxSize) {
				newCapacity = this.maxSize;
			}
		}
		IntValue[] newElements = new IntValue[newCapacity];
		if (this.elements.length > 0) {
			// Only the used slots are copied.
			System.arraycopy(this.elements, 0, newElements, 0, Math.min(this.size, this.elements.length));
		}
		this.elements = newElements;
	}

	public Object[] toArray() {
		Object [] array = new Object[this.size];
		if (this.sparse) {
			for (int i = 0; i < this.size; i++) {
				array[i] = this.get(i);
			}
		}
		else {
		  System.arraycopy(this.elements, 0, array, 0, this.size);
		}
		return array;
	}

	public Object[] toArray(Object[] array) {
		if (array.length < this.size) {
		  array = (Object[]) Array.newInstance(array.getClass().getComponentType(), this.size);
		}
		if (this.sparse) {
			for (int i = 0; i < this.size; i++) {
				array[i] = this.get(i);
			}
		}
		else {
		  System.arraycopy(this.elements, 0, array, 0, this.size);
		}
		if (array.length > this.size) {
		  array[this.size] = null;
		}
		return array;
	}
	
	public int [] toPrimitiveArray() {
		int [] vals = new int[this.size];
		for (int i = 0; i < this.size; i++) {
			// A null slot gives 0.
			if (this.elements[i] != null) {
				vals[i] = this.elements[i].getValue();
			}
		}
		return vals;
	}
	
	public Integer [] toObjectArray() {
		Integer [] vals = new Integer[this.size];		
		for (int i = 0; i < this.size; i++) {
			IntValue element = this.elements[i];
			if (element == null) {
				// A missing element is null only when the array's null status is -1; otherwise it
				// reads as 0.
				vals[i] = this.getNullStatus() == -1 ? null : Integer.valueOf(0);
			} else {
				if (element.getNullStatus() == -1) {
					vals[i] = null; // Zero could be an actual value
				} else {
					vals[i] = this.elements[i].getValue();
				}
			}
		}
		return vals;
	}
	
	protected boolean isFixedLength() {
		if (this.size ==  0) {
			return false;
		}
		// Fixed only when full to maxSize and the elements are overlay values; such an array keeps
		// its length.
		if (this.size == this.maxSize && this.elements[0] instanceof OverlayValue) {
			return true;
		}
		else {
			return false;
		}
	}
	
	public void setFromArray(Program prog, Object vals) throws JavartException {
		// Non-fixed arrays resize to the input length. Fixed arrays refuse longer input and set
		// the surplus elements empty when the input is shorter.
		if (vals != null && vals != Null.NULL) {
			//check the length and in the event that we 
			//have a fixed length array it should be consistent
			int length = Array.getLength(vals);
			if (length != this.size) {
				if (isFixedLength()) {
					if (length > this.size) {
					  throw new ArrayIndexOutOfBoundsException(this.size);
					}
				}
				else {
					resize(prog, length);
				}
			}			
			
			for (int i = 0; i < this.size; i++) {
				IntValue element = this.elements[i];				
				if (element == null) {
					element = this.elements[i] = this.makeNewElement(prog);
				}
				if (i >= length) {
					SetEmpty.run(prog, element);					
				} else {					
					Object val = Array.get(vals, i);
					if (val == null) {
						// A Java null entry becomes NULL, unless the element is not nullable.
						if (element.getNullStatus() == -2) {						
							throw new NullPointerException();
						}
						else {
							Assign.run(prog, element, Null.NULL);
						}
					}
					else {
						Assign.run(prog, element, val);
					}
				}
			}
		} else {
			// Null input empties a fixed nullable array and clears any other nullable one; a
			// non-nullable array throws.
			if (this.getNullStatus() != -2) {
				if (isFixedLength()) {
					SetEmpty.run(prog, this);					
				} else {
					removeAll(prog); 
				}
			}
			else {
				throw new NullPointerException();
			}
		}
	}
	
	public Object clone() throws CloneNotSupportedException {
		IntArray arr = (IntArray) super.clone();
		// The copy's capacity is cut to size, and each element is cloned so the copies share no
		// values.
		arr.elements = new IntValue[this.size];
		for (int i = 0; i < this.size; i++) {
			if (this.elements[i]!=null) {
				arr.elements[i] = (IntValue) this.elements[i].clone();
			}
		}
		return arr;
	}
	
	private void readObject (java.io.ObjectInputStream in) throws java.io.IOException, java.lang.ClassNotFoundException {
		in.defaultReadObject();
		// The signature is rebuilt from the restored contents.
		this.signature = JavartUtil.signatureFromArray(this);
	}
	
	protected IntValue nullElementInLoad(Program program, int i, ByteStorage buffer, boolean nullMethod) {
		// The new element is put in the slot before loading, so the loaded value stays in the
		// array.
		this.elements[i] = this.makeNewElement(program);
		return this.elements[i];
	}
	
	protected void nullElementInStore(int i, ByteStorage buffer, boolean nullMethod) {		
		// A missing element takes 4 zero bytes. The 4 further reserved bytes cover the null status
		// short and the optional zero short after it.
		buffer.ensureCapacity(buffer.getPosition() + 8);
		// Four bytes stand for the missing element's value, the width sizeInBytes counts for an
		// INT.
		buffer.storeBytes(Constants.HUNDRED_ZERO_BYTES, 0, 4);
		// The array's own null status is written, matching what loadNullIndicator reads back for
		// the new element made on load.
		if (this.getNullStatus() != -2) {
			buffer.storeShort((short) this.getNullStatus());
			if (!nullMethod) {
				buffer.storeShort((short) 0);
			}
		}
	}

	public boolean serializeSizes() {
		// Sizes are left out only for full overlay arrays.
		return !this.isFixedLength();
	}
	

}
