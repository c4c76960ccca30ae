/*
 * Holds a growable array of big-numeric elements, each created with this array's element length,
 * element type, null status and signature minus its first character. The backing array can have
 * more capacity than size; expand grows it by half plus one, held to maxSize, and in a sparse
 * array slots stay null until get or getElement creates them. Assignment from host arrays goes
 * through Assign and SetEmpty, and a fixed-length array (full and backed by overlay elements)
 * never changes size. Byte storage writes placeholder bytes for absent elements, and custom
 * serialization restores the transient element length and type.
 */
package com.ibm.javart.arrays;

import com.ibm.javart.BigNumericItem;
import com.ibm.javart.BigNumericValue;
import com.ibm.javart.ByteStorage;
import com.ibm.javart.Constants;
import com.ibm.javart.JavartException;
import com.ibm.javart.OverlayValue;
import com.ibm.javart.operations.Assign;
import com.ibm.javart.operations.SetEmpty;
import com.ibm.javart.ref.Null;
import com.ibm.javart.resources.Program;
import com.ibm.javart.util.JavartUtil;

import java.lang.reflect.Array;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Arrays;

public class BigNumericArray extends DynamicArraySerializable {
	private static final long serialVersionUID = 70L;
	/**
	 * Slots from size up to capacity are null, and in a sparse array any slot below size can also
	 * be null until it is first read.
	 */
	protected BigNumericValue [] elements;


	/**
	 * Transient, so readObject restores it either from the stream or from the first element.
	 */
	private transient int elementLength;
	private transient byte  elementType;
    
    public BigNumericArray(String       name, 
    				 	   Program      program,
    					   int          ss,
    					   int          cs,
    					   int          ms, 
    					   int          ns, 
    					   int          el,
    					   byte         et,
    					   String       sig) throws JavartException
    {
    	this (name, program, ss, cs, ms, ns, el, et, sig, false);
    }
    
    
	/**
	 * The backing array starts with capacity cs; initializeElements then grows it if ss exceeds cs
	 * and fills the first ss slots unless the array is sparse.
	 */
	public BigNumericArray(String       name, 
	 					   Program      program,
						   int          ss,
						   int          cs,
						   int          ms, 
						   int          ns, 
						   int          el,
						   byte         et,
						   String       sig,
						   boolean      sparse) throws JavartException	{
		super(name, ss, cs, ms, ns, sig, sparse);
		
		this.elements      = new BigNumericValue[cs];
		this.elementLength = el;
		this.elementType   = et;
		
		initializeElements(0, ss, cs, program);
	}

	public int getElementLength() {
		return elementLength;
	}

	public byte getElementType() {
		return elementType;
	}
	
	protected Object[] tGetElements() {
		return this.elements;
	}

	public BigNumericValue makeNewElement(Program program) {
		// Each new element takes the array's current null status, so elements created later follow
		// any change made to it.
		return new BigNumericItem(this.name(), this.getNullStatus(), this.elementLength, this.elementType, this.signature().substring(1));
	}
	
	public Object makeNewElementObject(Program program) throws JavartException {
		return this.makeNewElement(program);
	}

	/**
	 * Capacity is raised to cover start + subSize: start 3, subSize 2 and capacity 4 give capacity
	 * 5. Sparse arrays only reserve space here.
	 */
	protected void initializeElements(int start, int subSize, int capacity, Program program) throws JavartException {
		if (capacity < start + subSize) {
			capacity = start + subSize;
		}
		this.expand(program, capacity);
		if (start < this.elements.length && !this.sparse) {
			while (subSize-- > 0) {
				this.elements[start++] = this.makeNewElement(program);
			}
		}
	}

	
	
	/**
	 * The other array's elements are copied by value through appendAll, so both arrays must hold
	 * big-numeric elements.
	 */
	public void appendArray(Program prog, DynamicArray o) throws JavartException {
		if (! (o instanceof BigNumericArray)) {
		  invalidArguments(prog);	
		}
		this.appendAll(prog, (BigNumericArray)o);
	}

	public void appendAll(Program prog, BigNumericArray a) throws JavartException {		
		if (a == null) {
			invalidArguments(prog);	
		}
		// Expanding once up front means the appends below need no repeated growth.
		int required = this.size + a.size;
		this.expand(prog, required);
		for (int ii = 0, n = a.size; ii < n; ii++) {
			// Reading through getElement creates missing elements in a sparse source, and Assign
			// copies the value into a fresh element so the two arrays never share an element
			// object.
			BigNumericValue val = a.getElement(prog, ii + 1);
			BigNumericValue newval = makeNewElement(prog);		
			Assign.run(prog, newval, val);
			appendElement(prog, newval);			
		}
	}

	public BigNumericArray appendElement(Program prog, BigNumericValue e ) throws JavartException {
		super.appendObject(prog, e);
		return this;
	}

	/**
	 * There is no capacity or maxSize check, so the caller must already have room for one more
	 * slot.
	 */
	public void fixedAppend(BigNumericValue element) {
		this.elements[this.size++] = element;
	}
	
	public BigNumericArray insertElement(Program prog, BigNumericValue e, int i) throws JavartException {
		super.insertElement(prog, e, i);
		return this;
	}
	
	/**
	 * Capacity is kept, and only the used slots are cleared.
	 */
	public BigNumericArray removeAll(Program prog) {
	for(int i = 0; i < this.size; i++) {
	  this.elements[i] = null;
	}
	this.size = 0;
	return this;
	}
	
	public void resize(Program prog,  int newSize) throws JavartException {
		checkValidSize(prog, newSize);
		if (newSize < this.size) {
			// discard the trailing elements
    	    for (int ii = newSize; ii < this.size; ii++) {
    		  // Clearing trailing slots keeps no stale elements past the new size, where a later
    		  // grow would expect nulls.
    		  this.elements[ii] = null;
    	    }
		} else if (newSize > this.size) {
			// empty out the higher elements and allocate more space
			this.expand(prog, newSize);
			if (!this.sparse) {
				// Only the new range from the old size up to newSize is filled; existing elements
				// keep their values.
				this.initializeElements(this.size, newSize - this.size, newSize, prog);   	    	
			}
		}	
		this.size = newSize;		
	}	
	
	protected void expand(Program prog, int required) throws JavartException {
		if (this.elements.length >= required) {
			return;
		}
		checkValidSize(prog, required);
		// Growth is by half plus one, but never less than required: length 4 gives 7, and a
		// requirement of 10 gives 10. A grown value above maxSize is cut down to maxSize.
		int newCapacity = (this.elements.length * 3) / 2 + 1;
		if (newCapacity < required) {
			newCapacity = required;
		} else {
			if (newCapacity > this.maxSize) {
				newCapacity = this.maxSize;
			}
		}
		BigNumericValue[] newElements = new BigNumericValue[newCapacity];
		if (this.elements.length > 0) {
			System.arraycopy(this.elements, 0, newElements, 0, Math.min(this.size, this.elements.length));
		}
		this.elements = newElements;
	}

	public Object[] toArray() {
		Object [] array = new Object[this.size];
		// A sparse array goes through get so null slots are created before they are returned.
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
		// When the given array is longer than size, the slot just after the last element is set to
		// null, as with Collection.toArray.
		if (array.length > this.size) {
		  array[this.size] = null;
		}
		return array;
	}
	
	public BigDecimal[] toPrimitiveArray(Program prog) throws JavartException {
		return toObjectArray(prog);
		
	}

	protected boolean isFixedLength() {
		if (this.size ==  0) {
			return false;
		}
		// Only a full array whose first element is an OverlayValue counts as fixed-length.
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
				// A fixed-length array keeps its size: a shorter input empties the remaining
				// elements below, and a longer one throws.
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
				BigNumericValue element = this.elements[i];				
				if (element == null) {
					element = this.elements[i] = this.makeNewElement(prog);
				}
				if (i >= length) {
					SetEmpty.run(prog, element);					
				} else {					
					Object val = Array.get(vals, i);
					if (val == null) {
						// A null status of -2 gives an element that cannot hold null, so a null
						// input value is rejected.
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
			// A null or Null.NULL input empties a fixed-length array, clears any other array, or
			// throws when the array's null status is -2.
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
		BigNumericArray arr = (BigNumericArray) super.clone();
		// The clone's backing array holds exactly size slots with deep-cloned elements, so its
		// next append must expand it.
		arr.elements = new BigNumericValue[this.size];
		for (int i = 0; i < this.size; i++) {
			if (this.elements[i]!=null) {
				arr.elements[i] = (BigNumericValue) this.elements[i].clone();
			}
		}
		return arr;
	}
	
	private void writeObject(java.io.ObjectOutputStream out) throws java.io.IOException {
		out.defaultWriteObject();
		// The length and type are written only when there is no first element to rebuild them
		// from; readObject tests the same condition, so the two must stay in step.
		if (this.elements.length == 0 || this.elements[0] == null) {
			out.writeInt(this.elementLength);
			out.writeByte(this.elementType);
		}
	}
	
	private void readObject (java.io.ObjectInputStream in) throws java.io.IOException, java.lang.ClassNotFoundException {
		in.defaultReadObject();
		if (this.elements.length == 0 || this.elements[0] == null) {
			this.elementLength = in.readInt();
			this.elementType = in.readByte();
		}
		else {
			this.elementLength = this.elements[0].getLength();
			this.elementType = this.elements[0].getEglType();
		}
		// The signature is rebuilt from the restored array rather than read from the stream.
		this.signature = JavartUtil.signatureFromArray(this);
	}
	
	protected BigNumericValue nullElementInLoad (Program program, int i, ByteStorage buffer, boolean nullMethod) {
		this.elements[i] = this.makeNewElement(program);
		return this.elements[i];
	}
	
    protected void nullElementInStore(int i, ByteStorage buffer, boolean nullMethod) {
    	switch(this.elementType) { 
    		case 6 :  case 7 : {
				int pos = buffer.getPosition();
				// The extra 4 bytes leave room for the two shorts that may follow.
				buffer.ensureCapacity(pos + this.elementLength + 4);
				byte[] fill = new byte[this.elementLength];
				Arrays.fill(fill, buffer.isAscii() ? (byte)' ' : (byte)'@');
				buffer.storeBytes(fill, 0, this.elementLength);
				break;
    		} 
			case 8 : case 99 :
			{
				buffer.ensureCapacity(buffer.getPosition() + this.elementLength / 2 + 4);
				// Writes elementLength / 2 bytes from HUNDRED_ZERO_BYTES and then one trailing
				// byte whose value depends on the element type.
				buffer.storeBytes(Constants.HUNDRED_ZERO_BYTES, 0, this.elementLength / 2);
				buffer.storeByte((byte)0x0c);
				break;
			}
			case 9 : {
				buffer.ensureCapacity(buffer.getPosition() + this.elementLength / 2 + 4);
				buffer.storeBytes(Constants.HUNDRED_ZERO_BYTES, 0, this.elementLength / 2);
				buffer.storeByte((byte)0x0f);
				break;
			}
    	}
		// When the array allows null, the null status follows as a short, plus another zero short
		// unless nullMethod is set.
		if (this.getNullStatus() != -2) {
			buffer.storeShort((short) this.getNullStatus());
			if (!nullMethod) {
				buffer.storeShort((short) 0);
			}
		}
	}

	/**
	 * Indexes here start at 0 with only an upper check, and a missing element is created with no
	 * Program.
	 */
	public Object get(int index) {
		if (index >= this.size) {
			throw new ArrayIndexOutOfBoundsException();
		}

		BigNumericValue element = this.elements[index];
		if (element == null) {
			element = this.elements[index] = this.makeNewElement(null);
		}	
		return element;
	}


	/**
	 * Indexes here start at 1 and are range-checked before a missing element is created.
	 */
	public BigNumericValue getElement(Program prog, int idx) throws JavartException {
		checkIndexRangeForAccess(prog, idx);
		BigNumericValue element = this.elements[idx - 1];
		if (element == null) {
			element = this.elements[idx - 1] = this.makeNewElement(prog);
		}	
		return element;
	}


	public void setElementsEmpty(Program program) throws JavartException{
		if (this.size == 0) {
			return;
		}
		// Null slots are left as they are; with a null status other than -2, the element's null
		// status is also reset to 0.
		if (this.getNullStatus() == -2) {
			for (int i = 0; i < this.size; i++) {
				if (this.elements[i] != null) {
					this.elements[i].setValue(BigInteger.ZERO);
				}
			}		
		}
		else {
			for (int i = 0; i < this.size; i++) {
				BigNumericValue target = this.elements[i];
				if (target != null) {
					target.setValue(BigInteger.ZERO);
					target.setNullStatus(0);
				}
			}
		}
	}
	
	public BigDecimal [] toObjectArray(Program prog) throws JavartException {
		
		BigDecimal [] vals = new BigDecimal[this.size];		
		for (int i = 0; i < this.size; i++) {
			BigNumericValue element = this.elements[i];
			if (element == null) {
				// A slot never created maps to null only when the array's null status is -1, and
				// to zero otherwise.
				vals[i] = this.getNullStatus() == -1 ? null : BigDecimal.ZERO;
			} else {
				if (element.getNullStatus() == -1) {
					vals[i] = null; // Zero could be an actual value
				} else {
					vals[i] = new BigDecimal(this.elements[i].getValue(prog));
				}
			}
		}
		return vals;
	}

	@Override
	public boolean serializeSizes() {
		return !this.isFixedLength();
	}
}
