/*
 * A dynamic array of String elements that are moved to and from a ByteStorage buffer as Unicode
 * text of one fixed length. The constructors pass the size limits to CSODynamicArray and keep
 * elementLength, which both storeItem and loadItem hand to JavaWrapperUtil. The two
 * byte-conversion methods for other machine types return null.
 */
package com.ibm.vgj.cso.arrays;

import com.ibm.javart.ByteStorage;
import com.ibm.javart.resources.Program;
import com.ibm.javart.util.JavaWrapperUtil;
import com.ibm.vgj.cso.CSODynamicArray;
import com.ibm.vgj.cso.CSOException;

public class UnicodeArrayWrapper extends CSODynamicArray {
	/**
	 * Serial Version ID
	 */
	private static final long serialVersionUID = 70L;

	/**
	 * Used unchanged by both storeItem and loadItem, so the same length governs writing and
	 * reading an element.
	 */
	private int elementLength;

	public UnicodeArrayWrapper(int maxSize, int elementCount, int elementLength) {
		// Delegates with a null Program.
		this(maxSize, elementCount, elementLength, null);
	}

	public UnicodeArrayWrapper(int maxSize, int elementCount,
			int elementLength, Program prog) {
		super(maxSize, elementCount, prog);
		this.elementLength = elementLength;
	}

	public Class getElementClass() {
		return String.class;
	}

	public Object makeNewElement() {
		return new String();
	}

	public void storeItem(Object item, ByteStorage buffer, Program prog) {
		JavaWrapperUtil.storeUnicodeInBuffer(prog, buffer, (String) item,
				elementLength);
	}

	public Object loadItem(ByteStorage buffer, int offset, Program prog) {
		return JavaWrapperUtil.loadUnicodeFromBuffer(prog, buffer,
				elementLength);

	}

	public String[] toArray() {
		// Passing a String[] of the list's own size makes toArray fill and return that typed
		// array, so the cast matches.
		return (String[]) elements.toArray(new String[elements.size()]);
	}

	/**
	 * For unimplemented array types
	 */
	public byte[] getBytesForElement(int index, int destMachineType,
			String destLangCodepage, byte[] destPrecomputedNumericTable,
			byte[] destPrecomputedNumcTable,
			boolean destinationLanguageIsUnicode) throws CSOException {
		return null;
	}

	/**
	 * For unimplemented array types
	 */
	public Object makeNewElementFromBytes(byte[] elementBytes,
			int sourceMachineType, String sourceLangCodepage,
			byte[] sourcePrecomputedNumericTable,
			byte[] sourcePrecomputedNumcTable,
			boolean sourceLanguageIsUnicode) {
		return null;
	}
}
