package com.ibm.vgj.cso.arrays;

import com.ibm.javart.ByteStorage;
import com.ibm.javart.JavartException;
import com.ibm.javart.resources.Program;
import com.ibm.vgj.cso.CSODynamicArray;

/**
 * Dynamic array wrapper class for interval year to month values.
 * The java type is String.
 * <p>
 */
public class MonthIntervalArrayWrapper extends CSODynamicArray {

	private static final long serialVersionUID = 70L;
	/**
	 * The context pattern is fixed per array, so all elements share it for both storing and
	 * loading.
	 */
	private String pattern;

	/**
	 * Constructor requiring all the array metadata
	 * @param maxSize maximum elements in the array
	 * @param initialSize initial elements in the array when instantiated
	 * @param pattern the context pattern used to map to the internal
	 *        storage format
	 */
	public MonthIntervalArrayWrapper(int maxSize, int initialSize, String pattern) {
		this(maxSize, initialSize, pattern, null);
	}
	
	/**
	 * Constructor requiring all the array metadata and a Program object
	 * @param maxSize maximum elements in the array
	 * @param initialSize initial elements in the array when instantiated
	 * @param pattern the context pattern used to map to the internal
	 *        storage format
	 * @param prog the running Program instance
	 */
	public MonthIntervalArrayWrapper(int maxSize, int initialSize, String pattern, Program prog) {
		super(maxSize, initialSize, prog);
		this.pattern = pattern;
	}
	
	/** {@inheritDoc} */
	public Class getElementClass() {
		return String.class;
	}
	
	/** {@inheritDoc} */
	public Object makeNewElement() {
		// New elements start as the empty string, not as a formatted interval.
		return new String();
	}

	/** {@inheritDoc} */
	public void storeItem(Object item, ByteStorage dstBuffer, Program prog)
		throws JavartException{
		// Items must be Strings. Conversion against the pattern may throw JavartException, which
		// propagates to the caller.
		com.ibm.javart.util.JavaWrapperUtil.storeMonthIntervalInBuffer(prog, dstBuffer, (String) item, pattern);
	}

	/** {@inheritDoc} */
	public Object loadItem(ByteStorage buffer, int itemStart, Program prog)
		throws JavartException{
		// This reads with the same pattern storeItem writes with, so both directions agree on the
		// format.
		return com.ibm.javart.util.JavaWrapperUtil.loadMonthIntervalFromBuffer(prog, buffer, pattern);
	}

	/** {@inheritDoc} */
	public byte[] getBytesForElement(int elementNum, int hostProtocol, String remoteEncoding, byte[] nEncodingVars, byte[] numcEncodingVars, boolean javaRemoteEncodingIsUnicode) throws com.ibm.vgj.cso.CSOException {
		return null;
	}

	/** {@inheritDoc} */
	public Object makeNewElementFromBytes(byte[] itemBytes, int hostProtocol, String remoteEncoding, byte[] nEncodingVars, byte[] numcEncodingVars, boolean javaRemoteEncodingIsUnicode) {
		return null;
	}

	/**
	 * Return a copy of the elements as a standard Java array.
	 * @return the array as a <code>String[]</code>
	 */
	public String[] toArray() {
		return (String[]) elements.toArray(new String[elements.size()]);
	}
}
