package com.ibm.vgj.cso.arrays;

import com.ibm.javart.ByteStorage;
import com.ibm.javart.resources.Program;
import com.ibm.javart.util.JavaWrapperUtil;
import com.ibm.vgj.cso.CSODynamicArray;
import com.ibm.vgj.cso.CSOException;

/**
 * Dynamic array of fixed-length character <code>String</code> elements.
 */
public class CharArrayWrapper extends CSODynamicArray {
	private static final long serialVersionUID = 70l;
	
	/**
	 * A fixed length is used for both storing and loading, whatever the actual string length.
	 */
	private int elementLength;

	public CharArrayWrapper(int declaredMaxSize, int initialSize, int stringLength){
		this(declaredMaxSize, initialSize, stringLength, null);
	}
		
	public CharArrayWrapper(int declaredMaxSize, int initialSize, int stringLength, Program initProgram){
		super(declaredMaxSize, initialSize, initProgram);
		elementLength = stringLength;		
	}
	
	/**
	 * Returns <code>String.class</code>.
	 */
	public Class getElementClass() {
		return String.class;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * Constructs a new wrapped <code>String</code> value with default content. 
	 * Do not call manually; intended for use by the class library.
	 */
	public Object makeNewElement() {
		// A new element is an empty string.
		return new String();
	}
	
	/**
	 * {@inheritDoc}
	 * 
	 * Delegates to
	 * {@link com.ibm.javart.util.JavaWrapperUtil#storeCharInBuffer(Program, ByteStorage, String, int)}.
	 */
	public void storeItem(Object item,
		ByteStorage byteStorage,
		Program program)  {
		// Every element is written with elementLength, whatever the length of the string.
		JavaWrapperUtil.storeCharInBuffer(program, byteStorage, (String) item, elementLength);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * Delegates to
	 * {@link com.ibm.javart.util.JavaWrapperUtil#loadCharFromBuffer(Program, ByteStorage, int)}.
	 */
	public Object loadItem(ByteStorage byteStorage, int remoteLength, Program program) {
		// remoteLength is ignored. The declared elementLength is always used.
		return JavaWrapperUtil.loadCharFromBuffer(program, byteStorage,  elementLength);
	}
	
	/**
	 * Obtains an array containing the contents of this dynamic array implementation.
	 *
	 * @return an array of the String objects
	 */
	public String[] toArray() {
		// Typed copy of the elements. An element that is not a String raises ArrayStoreException.
		return (String[]) elements.toArray(new String[elements.size()]);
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
