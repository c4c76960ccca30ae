package com.ibm.javart.arrays;

import com.ibm.javart.ByteStorage;
import com.ibm.javart.Constants;
import com.ibm.javart.JavartException;
import com.ibm.javart.OverlayValue;
import com.ibm.javart.SmallfloatItem;
import com.ibm.javart.SmallfloatValue;
import com.ibm.javart.operations.Assign;
import com.ibm.javart.operations.SetEmpty;
import com.ibm.javart.ref.Null;
import com.ibm.javart.resources.Program;
import com.ibm.javart.util.JavartUtil;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.lang.reflect.Array;

/**
 * Typed array implementation holding SMALLFLOAT items.
 */
public class SmallfloatArray extends DynamicArraySerializable
{
	/**
	 * Backing storage, which may be longer than size. Slots at or past size are null, and in a
	 * sparse array slots below size may also be null until they are first read.
	 */
	protected SmallfloatValue[] elements;
	
	/**
	 * Java serialization compares this value on read, so changing it makes previously stored
	 * arrays unreadable.
	 */
	private final static long serialVersionUID = 70;

	/**
	 * Constructs a typed array of SMALLFLOAT items.
	 * @param name The name for printing
	 * @param prog The controlling program
	 * @param size The size to construct; the array of elements will be filled with this many new items
	 * @param maxSize The maximum size
	 * @param capacity The initial allocated capacity (which is independent of size)
	 * @param nullStatus The initial nullability status
	 * @param signature The type signature
	 * @throws JavartException
	 */
	public SmallfloatArray(String name, Program prog, int size, int capacity, int maxSize, int nullStatus, String signature) throws JavartException {
		// Arrays built through this form are never sparse, so all size elements are created at
		// once.
		this(name, prog, size, capacity, maxSize, nullStatus, signature, false);
	}
	/**
	 * With sparse true, the slots below size stay null and are created on first read.
	 */
	public SmallfloatArray(String name, Program prog, int size, int capacity, int maxSize, int nullStatus, String signature, boolean sparse) throws JavartException {
		super(name, size, capacity, maxSize, nullStatus, signature, sparse);
		// The array must exist before initializeElements runs, because expand reads
		// elements.length.
		elements = new SmallfloatValue[capacity];
		initializeElements(0, size, capacity, prog);
	}

	/** Returns the backing element storage. */
	protected Object[] tGetElements()
	{
		return elements;
	}

	/**
	 * The prog argument is never read here, which lets get pass null. Every call returns a new
	 * item carrying the array's current null status.
	 */
	public SmallfloatValue makeNewElement(Program prog) {
		// The element signature is the array signature without its first character.
		return new SmallfloatItem(name(), getNullStatus(), signature().substring(1));
	}

	public Object makeNewElementObject(Program prog) throws JavartException {
		return makeNewElement(prog);
	}
	
	/**
	 * Fills count slots with new elements, starting at the zero-based initialPos. For example,
	 * initialPos 3, count 4 and capacity 5 raise capacity to 7 before expanding.
	 */
	protected void initializeElements(int initialPos, int count, int capacity, Program prog) throws JavartException
	{
		// entries are only filled when sparse is false
		if (capacity < initialPos + count) {
			// Capacity is raised so that the range being filled always fits.
			capacity = initialPos + count;
		}
		expand(prog, capacity);
		// A sparse array only reserves space here, and its slots are created later on access.
		if (initialPos >= elements.length || sparse) {
			return;
		}
		while (count-- > 0) {
			elements[initialPos++] = makeNewElement(prog);
		}
	}

	/**
	 * Appends elements from another (dynamic) array.  This form supports moveAll against ANY address
	 * dynamic arrays.
	 * @param prog Controlling program
	 * @param other Array to append
	 * @throws JavartException
	 */
	public void appendArray( Program prog, DynamicArray other ) throws JavartException {
		// Only another SmallfloatArray is accepted, since appendAll copies through SmallfloatValue
		// elements.
		if ( !( other instanceof SmallfloatArray ) ) {
			invalidArguments(prog);
		}
		appendAll( prog, (SmallfloatArray) other );
	}
	
	/**
	 * Appends copies of the elements from a given array.
	 * @param prog Controlling program
	 * @param other Array to append
	 * @throws JavartException
	 */
	public void appendAll(Program prog, SmallfloatArray other) throws JavartException {
		if ( other == null ) {
			invalidArguments(prog);
		}

		// precheck the size so we don't bother expanding when it fails
		int required = size + other.size;
		// Expanding once up front means checkValidSize fails before anything is appended, and it
		// avoids growing again inside the loop.
		expand( prog, required );
		
		int ii;
		// The source size is read once before the loop, so appending an array to itself copies
		// only its original elements instead of following its own growth.
		int otherSize = other.size;

		for (ii=0; ii<otherSize; ++ii) {
			// warning: other.getElement does NOT bring back a safe copy,
			// but direct access to the element in that other array!
			SmallfloatValue val = other.getElement( prog, ii + 1);
			// Each source value is copied into a fresh element so the two arrays never share
			// element objects.
			SmallfloatValue newval = makeNewElement(prog);
			Assign.run(prog, newval, val);
			appendElement( prog, newval );
		}
	}
	
	/**
	 * Appends element to array.
	 * @param prog Controlling program
	 * @param newElement The element to append
	 * @return The mutated array (makes sense in a chain)
	 * @throws JavartException
	 */
	public SmallfloatArray appendElement(Program prog, SmallfloatValue newElement) throws JavartException {
		super.appendObject(prog, newElement);
		return this;
	}

	public void fixedAppend(SmallfloatValue element) {
		// Nothing is checked here, so the caller must ensure size is less than elements.length.
		this.elements[size++] = element;
	}
	
	/**
	 * Insert an object into the array at the given index
	 * @param index Position for the new object
	 */
	public SmallfloatArray insertElement(Program prog, SmallfloatValue newElement, int index) throws JavartException {
		super.insertElement(prog, newElement, index);
		return this;
	}
	
	/**
	 * Returns an element at a given index.
	 * Indexes one-based, and indexing outside the valid range means that an exception is thrown.
	 * @param index Index of the element to return
	 * @return The requested element
	 * @throws JavartException for invalid indexes
	 */
	public SmallfloatValue getElement(Program prog, int index) throws JavartException
	{
		// Index 1 maps to elements[0], so the range check must come before the subtraction is
		// used.
		checkIndexRangeForAccess(prog, index);
		SmallfloatValue element = elements[index - 1];
		if (element == null) {
			// The created element is stored, so later reads of the same index return the same
			// object.
			element = elements[index - 1] = makeNewElement(prog);
		}
		return element;
	}
	
	/**
	 * Returns an element at a given zero-based index.
	 * A missing element is created and stored before it is returned.
	 * @param index Index of the element to return
	 * @return The element
	 */
	public Object get(int index) {
		// Only the upper bound is checked, and a negative index fails in the Java array access.
		if (index >= size) {
			throw new ArrayIndexOutOfBoundsException();
		}
		SmallfloatValue element = elements[index];
		if (element == null) {
			// No program is available here, and makeNewElement does not use it.
			element = elements[index] = makeNewElement(null);
		}
		return element;
	}
	
	/**
	 * Resets the array to empty.
	 * @return The cleared array
	 */
	public SmallfloatArray removeAll(Program prog) {
		for (int i=0; i<this.size; ++i) {
			// Slots are cleared so the dropped elements can be collected, while the capacity is
			// kept.
			elements[i] = null;
		}
		this.size = 0;
		return this;
	}
	
	/**
	 * Resizes the array.  Depending on sparseness, this may allocate default objects.
	 * @param newsize The desired size (which cannot be bigger than the maximum size)
	 */
	public void resize(Program prog, int newsize) throws JavartException {
		// The new size is validated before any slot or the size changes.
		checkValidSize(prog, newsize);
		if (newsize < size) {
			// Slots past the new size are nulled, which keeps the rule that no slot at or past
			// size holds an element.
			for (int ii = newsize; ii < size; ++ii) {
				elements[ii] = null;
			}
		} else if (newsize > size)  {
			// Capacity must cover newsize before the new slots are filled or size is raised.
			expand(prog,newsize);
			if (!sparse) {
				// Only a non-sparse array gets its new slots filled now.
				initializeElements(size, newsize-size, newsize, prog);
			}
		}
		// size changes only after shrinking has nulled, or growing has filled, the affected slots.
		// In a sparse array the new slots stay null until read.
		size = newsize;
	}

	/** Sets all elements to empty type */
	public void setElementsEmpty(Program prog) throws JavartException {
		if ( size==0 ) return;
		// -2: elements are not nullable, so only the value is reset
		if ( getNullStatus() == -2 ) {
			for ( int i=0; i<size; ++i) {
				if (elements[i]!=null)
					elements[i].setValue( 0.0f );
			}
		} else {
			for ( int i=0; i<size; ++i) {
				// Null slots are skipped, because a missing element is created fresh on its next
				// access.
				if ( elements[i] != null ) {
					SmallfloatValue target = elements[i];
					target.setValue( 0.0f );
					target.setNullStatus( 0 );
				}
			}
		}
	}
	
	/**
	 * Increases the element array size if necessary.  This will expand to the required
	 * size if allowed by maxSize.
	 */
	protected void expand(Program prog, int required) throws JavartException {
		// no need to expand?
		if (elements.length >= required) {
			return;
		}

		// The requested size is checked against the limits before any new storage is allocated.
		checkValidSize(prog,required);
		
		// expand by 1.5x
		int newCapacity = (elements.length*3)/2 + 1;
		// For example, 10 slots give 16 and an empty backing array gives 1. When required is
		// larger, such as 20 for 10 slots, required is used instead.
		if (newCapacity < required) {
			newCapacity = required;
		} else if (newCapacity > maxSize) {
			newCapacity = maxSize;
		}
		SmallfloatValue[] newElements = new SmallfloatValue[newCapacity];
		
		if (elements.length > 0) {
			// Only the first size slots are copied, since later slots are always null.
			System.arraycopy(elements, 0, newElements, 0, Math.min(size, elements.length));
		}
		elements = newElements;
	}

	/**
	 * Produces a copy of the elements of this array as an object array.
	 * @return Array holding the elements
	 */
	public Object[] toArray() {
		// Both paths return the element objects held by this array, not copies.
		Object[] array = new Object[size];
		if (sparse) {
			for (int i=0; i<size; ++i) {
				// The sparse path uses get so that missing elements are created rather than
				// returned as null.
				array[i] = get(i);
			}
		} else {
			System.arraycopy(this.elements, 0, array, 0, this.size);
		}
		return array;
	}
	
	/**
	 * Produces a copy of the elements of this array.
	 * @param array Array of a compatible type into which results will be stored
	 * @return The given array, or a new one of the same component type if it is too small,
	 * filled with the elements
	 */
	public Object[] toArray(Object[] array) {
		// assemble an array typed to the given array
		if (array.length < size){
			// Reflection keeps the caller's component type, so the result can still be cast to the
			// caller's array type.
			array = (Object[]) java.lang.reflect.Array.newInstance(array.getClass().getComponentType(),
					this.size);
		}

		if (sparse) {
			for (int i=0; i<size;++i) {
				array[i] = get(i);
			}
		} else { 
			System.arraycopy(this.elements, 0, array, 0, this.size);
		}
		if (array.length > size) {
			// When the given array is larger, the slot after the last element is set to null,
			// following the Collection.toArray contract.
			array[size] = null;
		}
		return array;
	}

	/**
	 * No null status is consulted, so a null element and a stored 0.0 both give 0.0. toObjectArray
	 * keeps them apart.
	 */
	public float[] toPrimitiveArray() {
		float[] vals = new float[this.size];
		for (int i=0; i<this.size;++i) {
			// A missing element yields 0.0.
			if (elements[i] != null) {
				vals[i] = elements[i].getValue();
			}
		}
		return vals;
	}

	/**
	 * Converts to boxed values, where a null entry stands for a null element.
	 */
	public Float[] toObjectArray() {
		Float[] vals = new Float[size];
		for (int i=0; i<size;++i) {
			SmallfloatValue element = elements[ i ];
			if ( element == null ) {
				// A missing element is null only when the array's null status is -1, and is 0.0
				// otherwise.
				vals[i] = getNullStatus() == -1 ? null : Float.valueOf(0f);
			} else if (element.getNullStatus() == -1) {
				vals[i] = null;
			} else {
				vals[i] = Float.valueOf(elements[i].getValue());
			}
		}
		return vals;
	}

	// is this a "fixed length" array?(focus is on serialization)
	protected boolean isFixedLength() {
		// An array counts as fixed length only when it is non-empty, filled to maxSize, and its
		// first element is an OverlayValue.
		return ((this.size != 0) && (this.size == this.maxSize) && (elements[0] instanceof OverlayValue));
	}

	/**
	 * vals may be any Java array, read through reflection, or null or Null.NULL to empty this
	 * array. Each entry is assigned into an element of this array and is never stored directly.
	 */
	public void setFromArray(Program prog, Object vals) throws JavartException {
		// the null array sets this array to empty!
		if (vals == null || vals == Null.NULL ) {
			// A null source is rejected when elements are not nullable (-2).
			if ( getNullStatus() == -2 ) {
				throw new NullPointerException();
			}
			// A fixed-length array keeps its size and has its contents emptied, while any other
			// array shrinks to zero.
			if ( this.isFixedLength() ) {
				SetEmpty.run( prog, this);
			} else {
				removeAll(prog);
			}
			return; 
		}
		int length = Array.getLength(vals);
		if (length != this.size ) {
			// A fixed-length array cannot grow, but a shorter source is accepted and the trailing
			// elements are set empty below.
			if (this.isFixedLength()) {
				if (length>this.size) {
					throw new ArrayIndexOutOfBoundsException(this.size);
				}
			} else {
				// A non-fixed array takes the source length, which may shrink or grow it.
				resize( prog, length );
			}
		}
		for ( int i=0; i<this.size; ++i) {
			SmallfloatValue element = elements[i];
			if ( element == null ) {
				// Missing slots in a sparse array are created here so every position receives the
				// assignment.
				element = elements[i] = makeNewElement( prog );
			}
			if ( i>=length ) {
				// Positions past the source length exist only in a fixed-length array, and they
				// are reset to empty.
				SetEmpty.run( prog, element );
			} else {
				Object val = Array.get( vals, i);
				if ( val == null ) {
					// A null entry cannot be assigned to a non-nullable element.
					if ( element.getNullStatus() == -2 ) {
						throw new NullPointerException();
					}
					// A nullable element is set to null through Null.NULL rather than left
					// unchanged.
					Assign.run( prog, element, Null.NULL );
				} else {
					Assign.run( prog, element, val);
				}
			}
		}
	}

	/**
	 * Produces a full clone (deep copy).
	 * @return Copy of this array, including a similar array instance
	 */
	public Object clone() throws CloneNotSupportedException {
		SmallfloatArray arr = (SmallfloatArray) super.clone();
		// The clone's capacity equals size. Null slots stay null, and every other element is
		// cloned so nothing is shared.
		arr.elements = new SmallfloatValue[size];
		for (int i=0;i<size;i++) {
			if (elements[i] != null) {
				arr.elements[i] = (SmallfloatValue) elements[i].clone();
			}
		}
		return arr;
	}
    
	private void readObject(ObjectInputStream in) 
	throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		// The signature is rebuilt from the restored array after the default fields have been
		// read.
		this.signature = JavartUtil.signatureFromArray(this);
	}
    
	/**
	 * Only index and prog are used, and the buffer is not read here.
	 */
	protected SmallfloatValue nullElementInLoad(Program prog, int index, ByteStorage serialInBuffer, boolean fixedLengthSerialization)
	{
		// A missing slot is filled with a fresh element, which is also stored in the array.
		return elements[index] = makeNewElement(prog);
	}

	protected void nullElementInStore(int index, ByteStorage serialOutBuffer, boolean fixedLengthSerialization)
	{
		// The layout is 4 zero bytes for the float, then a 2-byte null status when nullable, then
		// a 2-byte filler in variable serialization. Space for 4 + 4 = 8 bytes is reserved to
		// cover both shorts.
		final int bytesPerFloat = 4;

		serialOutBuffer.ensureCapacity(serialOutBuffer.getPosition() + bytesPerFloat + 4);
		serialOutBuffer.storeBytes(Constants.HUNDRED_ZERO_BYTES, 0, bytesPerFloat);

		// A non-nullable array (-2) writes only the 4 zero bytes.
		if (getNullStatus() != -2) {
			serialOutBuffer.storeShort((short) getNullStatus());
			if ( !fixedLengthSerialization )
			{
				serialOutBuffer.storeShort((short) 0);
			}
		}
	}

	public boolean serializeSizes() {
		// Item sizes are written only when the array is not fixed length.
		return !isFixedLength();
	}
	
}
