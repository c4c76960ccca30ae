/*
 * Dynamic array of java.sql.Date values, each written and read through the JavaWrapperUtil date
 * routines so that storeItem and loadItem stay a matching pair. New elements take the current
 * time, toArray returns a Date[], and the byte-level conversion methods return null.
 */
package com.ibm.javart.v6.cso.arrays;

import com.ibm.javart.ByteStorage;
import com.ibm.javart.resources.Program;
import com.ibm.javart.util.JavaWrapperUtil;
import com.ibm.javart.v6.cso.CSODynamicArray;
import com.ibm.javart.v6.cso.CSOException;

import java.sql.Date;

public class DateArrayWrapper extends CSODynamicArray {

	private static final long serialVersionUID = 70L;

	public DateArrayWrapper(int maxSize, int capacity) {
		this(maxSize, capacity, null);
	}

	public DateArrayWrapper(int maxSize, int capacity, Program prog) {
		super(maxSize, capacity, prog);
	}

	@Override
	public Class getElementClass() {
		return java.sql.Date.class;
	}

	@Override
	public Object makeNewElement() {
		// The default is the moment of creation, so elements made at different times hold
		// different dates rather than a fixed zero value.
		return new java.sql.Date(System.currentTimeMillis());
	}

	@Override
	public void storeItem(Object obj, ByteStorage storageBuffer, Program prog) {
		// The cast requires a java.sql.Date; a plain java.util.Date throws ClassCastException.
		JavaWrapperUtil.storeDateInBuffer(prog, storageBuffer, (java.sql.Date) obj);
	}

	@Override
	public Object loadItem(ByteStorage storageBuffer, int length, Program prog) {
		// The date routine decides how many bytes are read; the length argument is not consulted.
		return JavaWrapperUtil.loadDateFromBuffer(prog, storageBuffer);
	}

	public java.sql.Date[] toArray() {
		// Sized to the current element count, holding the same Date references.
		return (java.sql.Date[]) elements.toArray(new java.sql.Date[elements.size()]);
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
