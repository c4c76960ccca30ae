/*
 * Keeps a resizable backing array of month-interval elements: size counts the live entries and the
 * array length is the capacity, which expand grows whenever initializeElements, appendAll or
 * resize needs more room. Every new element is built by makeNewElement from the shared years,
 * months and maximum value, so values passed to appendAll or setFromArray are assigned into fresh
 * elements rather than stored as given. isFixedLength decides whether setFromArray may resize and
 * what serializeSizes reports. writeObject and readObject restore the transient element attributes
 * after Java serialization.
 */
package com.ibm.javart.arrays;

import com.ibm.javart.ByteStorage;
import com.ibm.javart.JavartException;
import com.ibm.javart.MonthIntervalItem;
import com.ibm.javart.MonthIntervalValue;
import com.ibm.javart.OverlayValue;
import com.ibm.javart.operations.Assign;
import com.ibm.javart.operations.SetEmpty;
import com.ibm.javart.ref.Null;
import com.ibm.javart.resources.Program;
import com.ibm.javart.util.JavartUtil;

import java.lang.reflect.Array;

/**
 * Dynamic array of MonthIntervalValue elements (intervals in years and months). All elements share
 * the digit counts and the maximum value. Slots can be null, in sparse arrays or after removal, and
 * get, getElement and setFromArray create the element on first use.
 */
public class MonthIntervalArray extends DynamicArraySerializable {
	private static final long serialVersionUID = 70L;
	protected MonthIntervalValue [] elements;


	/**
	 * Transient, like the next two fields, so readObject restores all three either from the first
	 * element or from the stream.
	 */
	private transient int elementYears;
	private transient int elementMonths;
	private transient long elementMaxValue;
    
    public MonthIntervalArray(String       name, 
    				 	   Program      program,
    					   int          ss,
    					   int          cs,
    					   int          ms, 
    					   int          ns, 
    					   int          years,
    					   int          months,
    					   long         maxValue,
    					   String       sig) throws JavartException
    {
    	this (name, program, ss, cs, ms, ns, years, months, maxValue, sig, false);
    }
    
    
	public MonthIntervalArray(String       name, 
	 					   Program      program,
						   int          ss,
						   int          cs,
						   int          ms, 
						   int          ns, 
						   int          years,
						   int          months,
						   long         maxValue,
						   String       sig,
						   boolean      sparse) throws JavartException	{
		super(name, ss, cs, ms, ns, sig, sparse);
		
		// The backing array gets cs slots; initializeElements below creates ss elements and raises
		// the capacity when ss exceeds cs.
		this.elements      = new MonthIntervalValue[cs];
		this.elementYears    = years;
		this.elementMonths   = months;
		this.elementMaxValue = maxValue;
		
		initializeElements(0, ss, cs, program);
	}

	public int getElementYears() {
		return elementYears;
	}

	public int getElementMonths() {
		return elementMonths;
	}

	public long getElementMaxValue() {
		return elementMaxValue;
	}
	
	protected Object[] tGetElements() {
		return this.elements;
	}

	public MonthIntervalValue makeNewElement(Program program) {
		// The element signature is the array's signature with its first character dropped.
		return new MonthIntervalItem(this.name(), this.getNullStatus(), this.elementYears, this.elementMonths, this.elementMaxValue, this.signature().substring(1));
	}
	
	public Object makeNewElementObject(Program program) throws JavartException {
		return this.makeNewElement(program);
	}

	protected void initializeElements(int start, int subSize, int capacity, Program program) throws JavartException {
		// Capacity is raised to cover the requested range; for example start 3, subSize 4 and
		// capacity 5 become capacity 7.
		if (capacity < start + subSize) {
			capacity = start + subSize;
		}
		this.expand(program, capacity);
		// A sparse array leaves these slots null, and get or getElement creates each element on
		// first access.
		if (start < this.elements.length && !this.sparse) {
			while (subSize-- > 0) {
				this.elements[start++] = this.makeNewElement(program);
			}
		}
	}

	
	
	public void appendArray(Program prog, DynamicArray o) throws JavartException {
		// Only another MonthIntervalArray can be appended; any other type is passed to
		// invalidArguments.
		if (! (o instanceof MonthIntervalArray)) {
		  invalidArguments(prog);	
		}
		this.appendAll(prog, (MonthIntervalArray)o);
	}

	public void appendAll(Program prog, MonthIntervalArray a) throws JavartException {		
		if (a == null) {
			invalidArguments(prog);	
		}
		int required = this.size + a.size;
		// Capacity is reserved once for all incoming elements, so the appends below need not grow
		// the backing array one step at a time.
		this.expand(prog, required);
		for (int ii = 0, n = a.size; ii < n; ii++) {
			// getElement is one-based, hence ii + 1, and it creates the source element when that
			// slot is null.
			MonthIntervalValue val = a.getElement(prog, ii + 1);
			MonthIntervalValue newval = makeNewElement(prog);		
			// Each value is copied into a new element, so the two arrays do not share element
			// objects.
			Assign.run(prog, newval, val);
			appendElement(prog, newval);			
		}
	}

	public MonthIntervalArray appendElement(Program prog, MonthIntervalValue e ) throws JavartException {
		super.appendObject(prog, e);
		return this;
	}

	/**
	 * No capacity or maxSize check is made, so the caller must already have expanded the backing
	 * array.
	 */
	public void fixedAppend(MonthIntervalValue element) {
		this.elements[this.size++] = element;
	}
	
	public MonthIntervalArray insertElement(Program prog, MonthIntervalValue e, int i) throws JavartException {
		super.insertElement(prog, e, i);
		return this;
	}
	
	public MonthIntervalArray removeAll(Program prog) {
	// Nulling the slots releases the elements while the backing array keeps its capacity.
	for(int i = 0; i < this.size; i++) {
	  this.elements[i] = null;
	}
	this.size = 0;
	return this;
	}
	
	public void resize(Program prog,  int newSize) throws JavartException {
		checkValidSize(prog, newSize);
		// Shrinking nulls the slots past newSize; growing creates the new elements unless the
		// array is sparse, whose new slots stay null.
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
		// size changes last because initializeElements above starts filling at the old size.
		this.size = newSize;		
	}	
	
	protected void expand(Program prog, int required) throws JavartException {
		if (this.elements.length >= required) {
			return;
		}
		checkValidSize(prog, required);
		// Capacity grows by half plus one, so 10 slots become 16 and an empty array gets 1; a
		// larger request wins, so 10 slots with a request of 20 become 20, and otherwise maxSize
		// caps the result.
		int newCapacity = (this.elements.length * 3) / 2 + 1;
		if (newCapacity < required) {
			newCapacity = required;
		} else {
			if (newCapacity > this.maxSize) {
				newCapacity = this.maxSize;
			}
		}
		MonthIntervalValue[] newElements = new MonthIntervalValue[newCapacity];
		if (this.elements.length > 0) {
			// Only the first size entries are copied; every slot beyond them is null in the new
			// array.
			System.arraycopy(this.elements, 0, newElements, 0, Math.min(this.size, this.elements.length));
		}
		this.elements = newElements;
	}

	public Object[] toArray() {
		Object [] array = new Object[this.size];
		if (this.sparse) {
			for (int i = 0; i < this.size; i++) {
				// Sparse slots may be null, so get creates each element before it is returned.
				array[i] = this.get(i);
			}
		}
		else {
		  // References are copied, so the result holds the live element objects.
		  System.arraycopy(this.elements, 0, array, 0, this.size);
		}
		return array;
	}

	public Object[] toArray(Object[] array) {
		if (array.length < this.size) {
		  // An argument that is too small is replaced by a new array of the same component type,
		  // sized exactly to size.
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
		  // As with Collection.toArray, the slot just after the last value is set to null when the
		  // argument is longer.
		  array[this.size] = null;
		}
		return array;
	}
	
	protected boolean isFixedLength() {
		if (this.size ==  0) {
			return false;
		}
		// An array counts as fixed length only when it is filled to maxSize and its first element
		// is an OverlayValue; setFromArray then keeps its size.
		if (this.size == this.maxSize && this.elements[0] instanceof OverlayValue) {
			return true;
		}
		else {
			return false;
		}
	}
	
	public void setFromArray(Program prog, Object vals) throws JavartException {
		if (vals != null && vals != Null.NULL) {
			//check the length and in the event that we 
			//have a fixed length array it should be consistent
			int length = Array.getLength(vals);
			if (length != this.size) {
				if (isFixedLength()) {
					// A fixed-length array accepts a shorter input but not a longer one; with size
					// 5 and an input of 3 values, elements 3 and 4 are set empty below.
					if (length > this.size) {
					  throw new ArrayIndexOutOfBoundsException(this.size);
					}
				}
				else {
					resize(prog, length);
				}
			}			
			
			for (int i = 0; i < this.size; i++) {
				MonthIntervalValue element = this.elements[i];				
				if (element == null) {
					element = this.elements[i] = this.makeNewElement(prog);
				}
				// Indexes past the input length only occur for a fixed-length array given a
				// shorter input, because any other array was resized to the input length.
				if (i >= length) {
					SetEmpty.run(prog, element);					
				} else {					
					Object val = Array.get(vals, i);
					if (val == null) {
						// A null input entry throws when the element's null status is -2 and
						// otherwise assigns Null.NULL.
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
			// A null or Null.NULL input empties a fixed-length array in place, clears any other
			// array, and throws when the array's null status is -2.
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
		MonthIntervalArray arr = (MonthIntervalArray) super.clone();
		// The clone's backing array is sized exactly to size, dropping spare capacity; each
		// non-null element is cloned and null slots stay null.
		arr.elements = new MonthIntervalValue[this.size];
		for (int i = 0; i < this.size; i++) {
			if (this.elements[i]!=null) {
				arr.elements[i] = (MonthIntervalValue) this.elements[i].clone();
			}
		}
		return arr;
	}
	
	/**
	 * The element attributes are written only when no first element exists to recover them from.
	 * readObject tests the same condition, so both must change together.
	 */
	private void writeObject(java.io.ObjectOutputStream out) throws java.io.IOException {
		out.defaultWriteObject();
		if (this.elements.length == 0 || this.elements[0] == null) {
			out.writeInt(this.elementYears);
			out.writeInt(this.elementMonths);
			out.writeLong(this.elementMaxValue);
		}
	}
	
	private void readObject (java.io.ObjectInputStream in) throws java.io.IOException, java.lang.ClassNotFoundException {
		in.defaultReadObject();
		if (this.elements.length == 0 || this.elements[0] == null) {
			this.elementYears = in.readInt();
			this.elementMonths = in.readInt();
			this.elementMaxValue = in.readLong();
		}
		else {
			// With a first element present, the attributes come from it and nothing extra was
			// written to the stream.
			this.elementYears = this.elements[0].getYearDigits();
			this.elementMonths = this.elements[0].getMonthDigits();
			this.elementMaxValue = this.elements[0].getMaxValue();
		}
		// The signature is rebuilt once the element attributes are back in place.
		this.signature = JavartUtil.signatureFromArray(this);
	}
	
	protected MonthIntervalValue nullElementInLoad (Program program, int i, ByteStorage buffer, boolean nullMethod) {
		// The slot gets a fresh element, which is also returned so the caller can load into it.
		this.elements[i] = this.makeNewElement(program);
		return this.elements[i];
	}
	
    /**
     * A missing element is stored as a new one, which holds a zero interval.
     */
    protected void nullElementInStore(int i, ByteStorage buffer, boolean nullMethod) {
		this.makeNewElement(null).storeInBuffer(buffer);
		// Unless the null status is -2, it follows the element as a short, plus a zero short when
		// nullMethod is false.
		if (this.getNullStatus() != -2) {
			buffer.storeShort((short) this.getNullStatus());
			if (!nullMethod) {
				buffer.storeShort((short) 0);
			}
		}
	}

	public Object get(int index) {
		// The index is zero-based and only its upper bound is checked here; a negative index fails
		// at the Java array access.
		if (index >= this.size) {
			throw new ArrayIndexOutOfBoundsException();
		}

		MonthIntervalValue element = this.elements[index];
		if (element == null) {
			element = this.elements[index] = this.makeNewElement(null);
		}	
		return element;
	}


	public MonthIntervalValue getElement(Program prog, int idx) throws JavartException {
		// idx is one-based: checkIndexRangeForAccess validates it, and slot idx - 1 is read.
		checkIndexRangeForAccess(prog, idx);
		MonthIntervalValue element = this.elements[idx - 1];
		if (element == null) {
			element = this.elements[idx - 1] = this.makeNewElement(prog);
		}	
		return element;
	}


	/**
	 * Sets every allocated element to empty. Null slots stay null.
	 */
	public void setElementsEmpty(Program program) throws JavartException{
		for (int i = 0; i < this.size; i++) {
			if (this.elements[i] != null) {
				SetEmpty.run(program, this.elements[i]);
			}
		}
	}
	
	@Override
	public boolean serializeSizes() {
		// Sizes are serialized for every array except a fixed-length one.
		return !this.isFixedLength();
	}
}
