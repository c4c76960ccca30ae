package com.ibm.vgj.cso.arrays;

import com.ibm.javart.ByteStorage;
import com.ibm.javart.resources.Program;
import com.ibm.javart.util.JavaWrapperUtil;
import com.ibm.vgj.cso.CSODynamicArray;
import com.ibm.vgj.cso.CSOException;

import java.sql.Date;

/**
 * Dynamic array of <code>java.sql.Date</code> elements.
 */
public class DateArrayWrapper extends CSODynamicArray {
	/**
	 * Fixed serial version. Changing it stops earlier serialized instances from deserializing.
	 */
	private static final long serialVersionUID = 70l;

	public DateArrayWrapper(int declaredMaxSize, int initialSize) {
		this(declaredMaxSize, initialSize, null);
	}

	public DateArrayWrapper(int declaredMaxSize, int initialSize, Program initProgram) {
		super(declaredMaxSize, initialSize, initProgram);
	}
	
	/**
	 * Returns <code>Date.class</code>.
	 */
	public Class getElementClass() {
		return Date.class;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * Constructs a new wrapped Date representing the current time.
	 * Do not call manually; intended for use by the class library.
	 */
	public Object makeNewElement() {
		// The default is the current time, so two new elements can hold different values.
		return new Date(System.currentTimeMillis());
	}

	/**
	 * {@inheritDoc}
	 * 
	 * Delegates to
	 * {@link com.ibm.javart.util.JavaWrapperUtil#storeDateInBuffer(Program, ByteStorage, Date)}.
	 */
	public void storeItem(Object item,
		ByteStorage byteStorage,
		Program program)  {
		// Only java.sql.Date items are accepted. Any other type throws ClassCastException.
		JavaWrapperUtil.storeDateInBuffer(program, byteStorage, (Date) item);
	}
	
	/**
	 * {@inheritDoc}
	 * 
	 * Delegates to
	 * {@link com.ibm.javart.util.JavaWrapperUtil#loadDateFromBuffer(Program, ByteStorage)}.
	 */
	public Object loadItem(ByteStorage byteStorage, int length, Program program) {
		return JavaWrapperUtil.loadDateFromBuffer(program, byteStorage);
	}
	
	/**
	 * Obtain an array containing the contents of this array wrapper.
	 *
	 * @return an array of Date objects
	 */
	public Date[] toArray() {
		// Typed copy of the elements. An element that is not a java.sql.Date raises
		// ArrayStoreException.
		return (Date[]) elements.toArray(new Date[elements.size()]);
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
