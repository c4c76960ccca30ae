package com.ibm.vgj.cso.arrays;

import com.ibm.javart.ByteStorage;
import com.ibm.javart.resources.Program;
import com.ibm.javart.util.JavaWrapperUtil;
import com.ibm.vgj.cso.CSODynamicArray;
import com.ibm.vgj.cso.CSOException;

/**
 * Dynamic array of <code>Double</code> (float) elements.
 */
public class FloatArrayWrapper extends CSODynamicArray {
	/**
	 * Fixed serial version. Changing it stops earlier serialized instances from deserializing.
	 */
	private static final long serialVersionUID = 70l;

	public FloatArrayWrapper(int declaredMaxSize, int initialSize) {
		this(declaredMaxSize, initialSize, null);
	}

	public FloatArrayWrapper(int declaredMaxSize, int initialSize, Program initProgram) {
		super(declaredMaxSize, initialSize, initProgram);
	}
	
	/**
	 * Returns <code>Double.class</code>.
	 */
	public Class getElementClass() {
		return Double.class;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * Constructs a new wrapped <code>double</code> value with default content. 
	 * Do not call manually; intended for use by the class library.
	 */
	public Object makeNewElement() {
		// A new element starts at 0.0.
		return new Double(0);
	}
	
	/**
	 * Constructs a new wrapped <code>double</code> value with specific content.
	 */
	public Object makeNewElement(long initial) {
		// The long is widened to double. Magnitudes above 2^53 can lose precision.
		return new Double(initial);
	}
	
	/**
	 * {@inheritDoc}
	 * 
	 * Delegates to
	 * {@link com.ibm.javart.util.JavaWrapperUtil#storeFloatInBuffer(Program, ByteStorage, Double)}.
	 */
	public void storeItem(Object item,
		ByteStorage byteStorage,
		Program program)  {
		// Only Double items are accepted. A Float item throws ClassCastException.
		JavaWrapperUtil.storeFloatInBuffer(program, byteStorage, (Double) item);
	}
	
	/**
	 * {@inheritDoc}
	 * 
	 * Delegates to
	 * {@link com.ibm.javart.util.JavaWrapperUtil#loadFloatFromBuffer(Program, ByteStorage)}.
	 */
	public Object loadItem(ByteStorage byteStorage, int length, Program program) {
		// This must read exactly the bytes that storeItem wrote, or every later element is read at
		// the wrong position.
		return new Double(JavaWrapperUtil.loadFloatFromBuffer(program, byteStorage));
	}
	
	/**
	 * Obtain an array containing the contents of this array wrapper.
	 *
	 * @return an array of Double objects
	 */
	public Double[] toArray() {
		// Typed copy of the elements. An element that is not a Double raises ArrayStoreException.
		return (Double[]) elements.toArray(new Double[elements.size()]);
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
