package com.ibm.vgj.cso.arrays;

import com.ibm.javart.ByteStorage;
import com.ibm.javart.resources.Program;
import com.ibm.vgj.cso.CSODynamicArray;

import java.sql.Time;

/**
 * Array wrapper class for time parameter type
 * <p>
 */
public class TimeArrayWrapper extends CSODynamicArray {

	private static final long serialVersionUID = 70L;
		
	/**
	 * Constructor requiring all the array metadata
	 * @param maxSize maximum elements in the array
	 * @param initialSize initial elements in the array when instantiated
	 */
	public TimeArrayWrapper(int maxSize, int initialSize) {
		this(maxSize, initialSize, null);
	}

	/**
	 * Constructor requiring all the array metadata and a Program object
	 * @param maxSize maximum elements in the array
	 * @param initialSize initial elements in the array when instantiated
	 * @param prog the running Program instance
	 */
	public TimeArrayWrapper(int maxSize, int initialSize, Program prog) {
		super(maxSize, initialSize, prog);
	}
	
	/** {@inheritDoc} */
	public Class getElementClass() {
		return Time.class;
	}

	/** {@inheritDoc} */
	public Object makeNewElement() {
		// A new element holds the current time rather than a zero value, so two new elements
		// usually differ.
		return new Time(System.currentTimeMillis());
	}

	/** {@inheritDoc} */
	public void storeItem(Object item, ByteStorage dstBuffer, Program prog) {
		// Items must be java.sql.Time. A plain Date or a Timestamp throws ClassCastException here.
		com.ibm.javart.util.JavaWrapperUtil.storeTimeInBuffer(prog, dstBuffer, (Time) item);
	}

	/** {@inheritDoc} */
	public Object loadItem(ByteStorage buffer, int itemStart, Program prog) {
		// No pattern is used in either direction, unlike the timestamp wrapper.
		return com.ibm.javart.util.JavaWrapperUtil.loadTimeFromBuffer(prog, buffer);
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
	 * @return the array as a <code>Time[]</code>
	 */
	public Time[] toArray() {
		return (Time[]) elements.toArray(new Time[elements.size()]);
	}

}
