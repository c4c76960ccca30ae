package com.ibm.vgj.cso.arrays;

import com.ibm.javart.ByteStorage;
import com.ibm.javart.resources.Program;
import com.ibm.javart.util.JavaWrapperUtil;
import com.ibm.vgj.cso.CSODynamicArray;
import com.ibm.vgj.cso.CSOException;

/**
 * Dynamic array of <code>Boolean</code> elements.
 */
public class BooleanArrayWrapper extends CSODynamicArray {
	/**
	 * Fixed serial version. Changing it stops earlier serialized instances from deserializing.
	 */
	private static final long serialVersionUID = 70l;

	public BooleanArrayWrapper(int declaredMaxSize, int initialSize) {
		this(declaredMaxSize, initialSize, null);
	}

	public BooleanArrayWrapper(int declaredMaxSize, int initialSize, Program initProgram) {
		super(declaredMaxSize, initialSize, initProgram);
	}
	
	/**
	 * Returns <code>Boolean.class</code>.
	 */
	public Class getElementClass() {
		return Boolean.class;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * Constructs a new wrapped <code>boolean</code> value with default content. 
	 * Do not call manually; intended for use by the class library.
	 */
	public Object makeNewElement() {
		// A new element starts as false.
		return new Boolean(false);
	}

	/**
	 * Constructs a new wrapped <code>boolean</code> value with specific content.
	 */
	public Object makeNewElement(boolean initial) {
		return new Boolean(initial);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * Delegates to
	 * {@link com.ibm.javart.util.JavaWrapperUtil#storeBooleanInBuffer(Program, ByteStorage, Boolean)}.
	 */
	public void storeItem(Object item,
		ByteStorage byteStorage,
		Program program)  {
		// A non-Boolean item throws ClassCastException here.
		JavaWrapperUtil.storeBooleanInBuffer(program, byteStorage, (Boolean) item);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * Delegates to
	 * {@link com.ibm.javart.util.JavaWrapperUtil#loadBooleanFromBuffer(Program, ByteStorage)},
	 * wrapping the result in a new <code>Boolean</code>.
	 */
	public Object loadItem(ByteStorage byteStorage, int length, Program program) {
		// This must read exactly the bytes that storeItem wrote, or every later element is read at
		// the wrong position.
		return new Boolean(JavaWrapperUtil.loadBooleanFromBuffer(program, byteStorage));
	}
	
	/**
	 * Obtains an array containing the contents of this array wrapper.
	 *
	 * @return an array of Boolean objects
	 */
	public Boolean[] toArray() {
		// Typed copy of the elements. An element that is not a Boolean raises ArrayStoreException.
		return (Boolean[]) elements.toArray(new Boolean[elements.size()]);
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
