package com.ibm.vgj.cso.arrays;

import com.ibm.javart.ByteStorage;
import com.ibm.javart.resources.Program;
import com.ibm.javart.util.JavaWrapperUtil;
import com.ibm.vgj.cso.CSODynamicArray;
import com.ibm.vgj.cso.CSOException;

/**
 * Dynamic array of <code>Long</code> (bigint) elements.
 */
public class BigintArrayWrapper extends CSODynamicArray {
	/**
	 * Fixed serial version. Changing it stops earlier serialized instances from deserializing.
	 */
	private static final long serialVersionUID = 70l;

	public BigintArrayWrapper(int declaredMaxSize, int initialSize) {
		this(declaredMaxSize, initialSize, null);
	}

	public BigintArrayWrapper(int declaredMaxSize, int initialSize, Program initProgram) {
		super(declaredMaxSize, initialSize, initProgram);
	}
	
	/**
	 * Returns <code>Long.class</code>.
	 */
	public Class getElementClass() {
		return Long.class;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * Constructs a new wrapped <code>long</code> value with default content.
	 * Do not call manually; intended for use by the class library.
	 */
	public Object makeNewElement() {
		// A new element starts at 0.
		return new Long(0);
	}

	/**
	 * Constructs a new wrapped <code>long</code> value with specific content.
	 */
	public Object makeNewElement(long initial) {
		return new Long(initial);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * Delegates to
	 * {@link com.ibm.javart.util.JavaWrapperUtil#storeBigintInBuffer(Program, ByteStorage, Long)}.
	 */
	public void storeItem(Object item,
		ByteStorage byteStorage,
		Program program)  {
		// A non-Long item throws ClassCastException here.
		JavaWrapperUtil.storeBigintInBuffer(program, byteStorage, (Long) item);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * Delegates to
	 * {@link com.ibm.javart.util.JavaWrapperUtil#loadBigintFromBuffer(Program, ByteStorage)},
	 * wrapping the result in a new <code>Long</code>.
	 */
	public Object loadItem(ByteStorage byteStorage, int length, Program program) {
		// This must read exactly the bytes that storeItem wrote, or every later element is read at
		// the wrong position.
		return new Long(JavaWrapperUtil.loadBigintFromBuffer(program, byteStorage));
	}
	
	/**
	 * Obtain an array containing the contents of this array wrapper.
	 *
	 * @return an array of Long objects
	 */
	public Long[] toArray() {
		// Typed copy of the elements. An element that is not a Long raises ArrayStoreException.
		return (Long[]) elements.toArray(new Long[elements.size()]);
	}

	public byte[] getBytesForElement(int element, int dataDescription,
			String encoding, byte[] NUMBER_ENCODING_VARS, byte[] NUMC_ENCODING_VARS, boolean isUnicode)
			throws CSOException {
		return null;
	}

	public Object makeNewElementFromBytes(byte[] data, int dataDescription, String encoding, 
			byte[] NUMBER_ENCODING_VARS, byte[] NUMC_ENCODING_VARS, boolean isUnicode) {
		return null;
	}
}
