/*
 * Holds elements that are themselves CSODynamicArray instances and writes each one as a one-byte
 * presence flag followed by the nested array's own buffer form. storeItem and loadItem mirror each
 * other: store writes 0 for null, or 1 and then delegates to the nested array. Load reads that
 * byte and, only when it is nonzero, builds a blank element with makeNewElement (supplied by
 * subclasses) and fills it. The byte-level conversion methods return null.
 */
package com.ibm.javart.v6.cso.arrays;

import com.ibm.javart.ByteStorage;
import com.ibm.javart.JavartException;
import com.ibm.javart.resources.Program;
import com.ibm.javart.v6.cso.CSODynamicArray;
import com.ibm.javart.v6.cso.CSOException;

public abstract class ArrayArrayWrapper extends CSODynamicArray {

	public ArrayArrayWrapper(int maxSize, int capacity) {
		this(maxSize, capacity, null);
	}

	public ArrayArrayWrapper(int maxSize, int capacity, Program prog) {
		super(maxSize, capacity, prog);
	}

	@Override
	public Class getElementClass() {
		return CSODynamicArray.class;
	}

	@Override
	public void storeItem(Object obj, ByteStorage storageBuffer, Program prog) throws JavartException {
		// A leading flag byte marks whether the nested array is present
		storageBuffer.storeByte(obj == null ? (byte) 0 : (byte) 1);
		if (obj != null) {
			((CSODynamicArray) obj).storeInBuffer(storageBuffer);
		}

	}

	@Override
	public Object loadItem(ByteStorage storageBuffer, int length, Program prog) throws JavartException {
		// The flag must be read before any nested data so the buffer position matches what
		// storeItem wrote; a 0 yields a null element and consumes nothing further.
		if (storageBuffer.loadByte() == (byte) 0){
			return null;
		}else{
			CSODynamicArray newItem = (CSODynamicArray) makeNewElement();
			// The nested load is given null rather than prog.
			newItem.loadFromBuffer(storageBuffer, null);
			return newItem;
		}
	}

	public CSODynamicArray[] toArray() {
		// The array is sized to the current element count and holds the same element references.
		return (CSODynamicArray[]) elements.toArray(new CSODynamicArray[elements.size()]);
	}

	@Override
	public byte[] getBytesForElement(int index, int outputLength, String csoEncoding, byte[] encodingForAlphanumericVars, byte[] encodingForNumericcVars, boolean csoIsUnicode) throws CSOException {
		// Not supported for arrays.
		return null;
	}
	
	
	@Override
	public Object makeNewElementFromBytes(byte[] vals, int encoding, String jencoding, byte[] encodingNumeric, byte[] encodingNumericc, boolean isunicode) {
		// Not supported for arrays.
		return null;
	}

}
