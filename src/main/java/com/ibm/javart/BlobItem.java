/*
 * A concrete BLOB variable; its data, buffer form and text form all come from BlobValue.
 */
package com.ibm.javart;

/**
 * A BLOB variable.
 */
public class BlobItem extends BlobValue {
	private static final long serialVersionUID = 70L;

	public BlobItem(String name, int nullStatus, String signature) {
		super(name, nullStatus, signature);
	}
}
