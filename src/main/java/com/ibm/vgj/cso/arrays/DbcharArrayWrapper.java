package com.ibm.vgj.cso.arrays;

import com.ibm.javart.ByteStorage;
import com.ibm.javart.resources.Program;
import com.ibm.javart.util.JavaWrapperUtil;
import com.ibm.vgj.cso.CSODynamicArray;
import com.ibm.vgj.cso.CSOException;

/**
 * Dynamic array of double-byte character <code>String</code> elements.
 * The internal length of each element is set to 2x the users requested length. 
 */
public class DbcharArrayWrapper extends CSODynamicArray {
	/**
	 * Fixed serial version. Changing it stops earlier serialized instances from deserializing.
	 */
	private static final long serialVersionUID = 70l;
	
	private int elementLength;

	public DbcharArrayWrapper(int declaredMaxSize, int initialSize, int stringLength){
		this(declaredMaxSize, initialSize, stringLength, null);
	}
			
	public DbcharArrayWrapper(int declaredMaxSize, int initialSize, int stringLength, Program initProgram){
		super(declaredMaxSize, initialSize, initProgram);
		// Two bytes per character. For example, a stringLength of 10 gives 20 bytes.
		elementLength = stringLength << 1;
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
	 * {@link com.ibm.javart.util.JavaWrapperUtil#storeDbcharInBuffer(Program, ByteStorage, String, int)}
	 * with twice the user-specified length.
	 */
	public void storeItem(Object item,
		ByteStorage byteStorage,
		Program program)  {
		// elementLength is already doubled, so it must not be doubled again here.
		JavaWrapperUtil.storeDbcharInBuffer(program, byteStorage, (String) item, elementLength);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * Delegates to
	 * {@link com.ibm.javart.util.JavaWrapperUtil#loadDbcharFromBuffer(Program, ByteStorage, int)}
	 * with twice the user-specified length.
	 */
	public Object loadItem(ByteStorage byteStorage, int remoteLength, Program program) {
		// remoteLength is ignored. The doubled elementLength is always used.
		return JavaWrapperUtil.loadDbcharFromBuffer(program, byteStorage, elementLength);
	}
	
	/**
	 * Obtain an array containing the contents of this array wrapper.
	 *
	 * @return an array of String objects.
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
