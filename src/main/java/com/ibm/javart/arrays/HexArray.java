package com.ibm.javart.arrays;

import com.ibm.javart.ByteStorage;
import com.ibm.javart.Constants;
import com.ibm.javart.HexItem;
import com.ibm.javart.HexValue;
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

/**
 * Typed array implementation holding HEX items.
 */
public class HexArray extends DynamicArraySerializable
{
	/**
	 * Backing storage, which may be longer than size. Slots at or past size are null, and in a
	 * sparse array slots below size may also be null until they are first read.
	 */
	protected HexValue elements[];
	/**
	 * This field is transient. readObject restores it from the first element, or from the extra
	 * int that writeObject writes when no first element exists.
	 */
	private transient int elementLength;
	private static final long serialVersionUID = 70;

	/**
	 * Constructs a typed array of HEX items.
	 * @param name The name for printing
	 * @param prog The controlling program
	 * @param nullStatus The initial nullability status
	 * @param maxSize The maximum size
	 * @param size The size to construct; the array of elements will be filled with this many new items
	 * @param capacity The initial allocated capacity (which is independent of size)
	 * @param elemLen length of individual elements
	 * @param signature The type signature
	 * @throws JavartException
	 */
	public HexArray(String name, Program prog, int size, int capacity, int maxSize, int nullStatus, int elemLen, String signature) throws JavartException {
		this(name, prog,	size, capacity, maxSize, nullStatus,	elemLen, signature, false);
	}
	public HexArray(String name, Program prog, int size, int capacity, int maxSize, int nullStatus, int elemLen, String signature, boolean sparse) throws JavartException {
		super(name, size, capacity, maxSize, nullStatus, signature, sparse);
		elements = new HexValue[capacity];
		elementLength = elemLen;
		initializeElements(0, size, capacity, prog);
	}

	/** Returns the backing element storage. */
	protected Object[] tGetElements()
	{
		return elements;
	}

	public HexValue makeNewElement(Program p) {
		// Every new item receives the array's element length, and its signature is the array
		// signature without its first character.
		return new HexItem(this.name(), getNullStatus(), elementLength, signature().substring(1));
	}
	
	public Object makeNewElementObject(Program p) throws JavartException {
		return makeNewElement(p);
	}

	protected void initializeElements(int initialPos, int count, int capacity, Program prog) throws JavartException
	{
		// initializeElements forces filling entries when sparse is false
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
		if ( !( other instanceof HexArray ) ) {
			invalidArguments(prog);
		}
		appendAll( prog, (HexArray) other );
	}

	/**
	 * Appends copies of the elements from a given array.
	 * @param prog Controlling program
	 * @param other Array to append
	 * @throws JavartException
	 */
	public void appendAll(Program prog, HexArray other) throws JavartException {
		if ( other == null ) {
			invalidArguments(prog);
		}

		// precheck the size so we don't bother expanding when it fails
		int required = size + other.size;
		// Expanding once up front means checkValidSize fails before anything is appended, and it
		// avoids growing again inside the loop.
		expand( prog, required );

		int ii;
		int count = other.size;
		for (ii=0; ii<count; ++ii) {
			HexValue val = other.getElement( prog, ii + 1);
			// Each source value is copied into a fresh element so the two arrays never share
			// element objects.
			HexValue newval = makeNewElement(prog);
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
	public HexArray appendElement(Program prog, HexValue newElement) throws JavartException {
		super.appendObject(prog, newElement);
		return this;
	}

	public void fixedAppend(HexValue e) {
		// Nothing is checked here, so the caller must ensure size is less than elements.length.
		this.elements[size++] = e;
	}

	/**
	 * Insert an object into the array at the given index
	 * @param index Position for the new object
	 */
	public HexArray insertElement(Program prog, HexValue newElement, int index) throws JavartException {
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
	public HexValue getElement(Program prog, int index) throws JavartException
	{
		checkIndexRangeForAccess(prog, index);
		HexValue element = elements[index - 1];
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
		HexValue element =  elements[index];
		if (element == null) {
			element = elements[index] = makeNewElement(null);
		}
		return element;
	}

	/** Returns the individual array element length */
	public int getElementLength() {
		return elementLength;
	}
	
	/**
	 * Resets the array to empty.
	 * @return The cleared array
	 */
	public HexArray removeAll(Program prog) {
		for (int i=0; i<size; ++i) {
			elements[i] = null;
		}
		this.size = 0;
		return this;
	}

	/**
	 * Resizes the array.  Depending on sparseness, this may allocate default objects; a client
	 * shouldn't need to know this.
	 * @param newsize The desired size (which cannot be bigger than the maximum size)
	 * @throws JavartException 
	 */
	public void resize(Program prog, int newsize) throws JavartException {
		checkValidSize(prog, newsize);
		if (newsize < size) {
			// Slots past the new size are nulled, which keeps the rule that no slot at or past
			// size holds an element.
			for (int ii = newsize; ii < size; ++ii) {
				elements[ii] = null;
			}
			size = newsize;
		} else if (newsize > size) {
			expand(prog,newsize);
			if (!sparse) {
				// Only a non-sparse array gets its new slots filled now.
				initializeElements(size, newsize-size, newsize, prog);
			}
			size = newsize;
		}
	}

	/**
	 * Sets all elements to default
	 * 
	 * @param prog the currently executing program
	 * @throws JavartException
	 */
	public void setElementsEmpty(Program prog) throws JavartException {
		for (int i = 0; i < size; i++) {
			// Null slots are skipped, because a missing element is created fresh on its next
			// access.
			if(elements[i] != null)
				SetEmpty.run(prog, elements[i]);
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

		checkValidSize(prog,required);

		// expand by 1.5x
		int newCapacity = (elements.length*3)/2 + 1;
		if (newCapacity < required) {
			newCapacity = required;
		} else if (newCapacity > maxSize) {
			newCapacity = maxSize;
		}
		HexValue[] newElements = new HexValue[newCapacity];

		if (elements.length > 0) {
			System.arraycopy(elements, 0, newElements, 0, Math.min(size, elements.length));
		}
		elements = newElements;
	}

	/**
	 * Produces a copy of the elements of this array as an object array.
	 * @return Array holding the elements
	 */
	public Object[] toArray() {
		Object[] array = new Object[this.size];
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

	public byte[][] toPrimitiveArray() {
		// Byte arrays have no separate primitive form, so both methods return the same result.
		return toObjectArray();
	}

	public byte[][] toObjectArray() {
		byte[][] vals = new byte[this.size][];
		for (int i=0; i<this.size;++i) {
			HexValue element = elements[i];
			if ( element == null ) {
				// A missing element is null only when the array's null status is -1, and is a
				// zero-filled array of elementLength / 2 bytes otherwise.
				vals[i] = getNullStatus() == -1 ? null : new byte[elementLength / 2];
			} else if (element.getNullStatus() == -1) {
				vals[i] = null;
			} else {
				vals[i] =  elements[i].getValue();
			}
		}
		return vals;
	}

	protected boolean isFixedLength() {
		return ((this.size != 0) && (this.size == this.maxSize) && (elements[0] instanceof OverlayValue));
	}
	
	public void setFromArray(Program prog, Object vals) throws JavartException {
		// the null array sets this array to empty!
		if ( ( vals == null ) || ( vals == Null.NULL ) ) {
			// A null source is rejected when elements are not nullable (-2).
			if ( getNullStatus() == -2 ) {
				throw new NullPointerException();
			}
			// A fixed-length array keeps its size and has its contents emptied, while any other
			// array shrinks to zero.
			if ( this.isFixedLength() ) {
				setElementsEmpty( prog );
			} else {
				removeAll( prog );
			}
			return;
		}
		int length = Array.getLength( vals );
		if ( length != this.size ) {
			// A fixed-length array cannot grow, but a shorter source is accepted and the trailing
			// elements are set empty below.
			if ( this.isFixedLength() ) {
				if ( length > this.size ) {
					throw new ArrayIndexOutOfBoundsException( this.size );
				}
			} else {
				resize( prog, length );
			}
		}
		for ( int i=0; i<this.size; ++i) {
			HexValue element = elements[i];
			if ( element == null ) {
				element = elements[i] = makeNewElement( prog );
			}
			if ( i >= length ) {
				SetEmpty.run( prog, element );
			} else {
				Object val = Array.get( vals, i );
				if ( val == null ) {
					// A null entry cannot be assigned to a non-nullable element.
					if ( element.getNullStatus() == -2 ) {
						throw new NullPointerException();
					}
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
		HexArray arr = (HexArray) super.clone();
		// The clone's capacity equals size. Null slots stay null, and every other element is
		// cloned so nothing is shared.
		arr.elements = new HexValue[size];
		for (int i=0;i<size;i++) {
			if (elements[i] != null) {
				arr.elements[i] = (HexValue) elements[i].clone();
			}
		}
		return arr;
	}

    private void writeObject(ObjectOutputStream out) 
    throws IOException {
        out.defaultWriteObject();
        // the element length is transient; write it when no first element can supply it
        if (elements.length == 0 || elements[0] ==null) {
        	out.writeInt(elementLength);
        }
    	
    }
    
    private void readObject(ObjectInputStream in) 
    throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        if (elements.length == 0 || elements[0] == null) {
        	int elementLen = in.readInt();
        	elementLength=elementLen;
        }else{
        	// When a first element exists, its length supplies the element length.
        	elementLength=elements[0].getLength();
        }
		// The signature is rebuilt from the restored array.
		this.signature = JavartUtil.signatureFromArray(this);

	}
	
	protected HexValue nullElementInLoad(Program prog, int index, ByteStorage serialInBuffer, boolean fixedLengthSerialization)
	{
		// A missing slot is filled with a fresh element, which is also stored in the array.
		return elements[index] = makeNewElement(prog);
	}


	protected void nullElementInStore(int index, ByteStorage serialOutBuffer, boolean fixedLengthSerialization)
	{
		int elemLen = elementLength;
		int bytesInHexes = elemLen / 2; // just one element, two hex digits a byte
		byte[] zeroBytes;

		// make sure we have at least as much as needed in the serial buffer
		serialOutBuffer.ensureCapacity(serialOutBuffer.getPosition() +
				bytesInHexes + 4);
		// put the raw item data into the buffer in chunks of at most 100 zero bytes
		zeroBytes = Constants.HUNDRED_ZERO_BYTES;
		int count = bytesInHexes;
		// Zero bytes are written in chunks of at most 100. For example, an element length of 250
		// is written as 100, 100 and then 50 bytes.
		while (count >= 100)
		{
			serialOutBuffer.storeBytes(zeroBytes, 0, 100);
			count -= 100;
		}
		if (count > 0) {
			serialOutBuffer.storeBytes(zeroBytes, 0, count);
		}

		// The null status and filler are written only for nullable elements, and the filler only
		// in variable serialization.
		if (getNullStatus() != -2) {
			serialOutBuffer.storeShort((short) getNullStatus());

			// In fixed serialization, we have no item sizes but just item data.
			// In variable serialization we have the item sizes in front, and
			// the various item data pieces (one per item).
			// Item sizes have a 2-byte component (the actual size), 
			// named serial size plus a 2-byte filler.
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
