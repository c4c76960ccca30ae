package com.ibm.vgj.cso.arrays;

import com.ibm.javart.ByteStorage;
import com.ibm.javart.JavartException;
import com.ibm.javart.resources.Program;
import com.ibm.vgj.cso.CSODynamicArray;

import java.sql.Timestamp;

/**
 * Array wrapper class for timestamp parameter type
 * <p>
 */
public class TimestampArrayWrapper extends CSODynamicArray {

	private static final long serialVersionUID = 70L;
	/**
	 * The pattern is kept as given and used both to store and to load, so one pattern governs all
	 * elements.
	 */
	private String pattern;

	/**
	 * Constructor requiring all the array metadata
	 * @param maxSize maximum elements in the array
	 * @param initialSize initial elements in the array when instantiated
	 * @param pattern the pattern used to convert the byte format to the java format
	 */
	public TimestampArrayWrapper(int maxSize, int initialSize, String pattern) {
		this(maxSize, initialSize, pattern, null);
	}

	/**
	 * Constructor requiring all the array metadata and a Program object
	 * @param maxSize maximum elements in the array
	 * @param initialSize initial elements in the array when instantiated
	 * @param pattern the pattern used to convert the byte format to the java format
	 * @param prog the running Program instance
	 */
	public TimestampArrayWrapper(int maxSize, int initialSize, String pattern, Program prog) {
		super(maxSize, initialSize, prog);
		this.pattern = pattern;
	}
	
	/** {@inheritDoc} */
	public Class getElementClass() {
		return Timestamp.class;
	}

	/** {@inheritDoc} */
	public Object makeNewElement() {
		// A new element holds the current time rather than a zero value, so two new elements
		// usually differ.
		return new Timestamp(System.currentTimeMillis());
	}

	/** {@inheritDoc} */
	public void storeItem(Object item, ByteStorage dstBuffer, Program prog) {
		// Items must be java.sql.Timestamp; any other type throws ClassCastException at this cast.
		com.ibm.javart.util.JavaWrapperUtil.storeTimestampInBuffer(prog, dstBuffer, (Timestamp) item, pattern);
	}

	/** {@inheritDoc} */
	public Object loadItem(ByteStorage buffer, int itemStart, Program prog) throws JavartException{
		// Conversion under the pattern may throw JavartException, which propagates to the caller.
		return com.ibm.javart.util.JavaWrapperUtil.loadTimestampFromBuffer(prog, buffer, pattern);
	}

	/** {@inheritDoc} */
	public byte[] getBytesForElement(int elementNum, int hostProtocol, String remoteEncoding, byte[] nEncodingVars, byte[] numcEncodingVars,boolean javaRemoteEncodingIsUnicode) throws com.ibm.vgj.cso.CSOException {
		return null;
	}

	/** {@inheritDoc} */
	public Object makeNewElementFromBytes(byte[] itemBytes, int hostProtocol, String remoteEncoding, byte[] nEncodingVars, byte[] numcEncodingVars,boolean javaRemoteEncodingIsUnicode) {
		return null;
	}

	/**
	 * Return a copy of the elements as a standard Java array.
	 * @return the array as a <code>Timestamp[]</code>
	 */
	public Timestamp[] toArray() {
		return (Timestamp[]) elements.toArray(new Timestamp[elements.size()]);
	}

}
