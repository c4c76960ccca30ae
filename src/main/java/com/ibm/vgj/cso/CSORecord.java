package com.ibm.vgj.cso;

import com.ibm.javart.ByteStorage;
import com.ibm.javart.JavartException;
import com.ibm.javart.resources.Program;
import com.ibm.javart.wrappers.ContainerWrapper;

//This is a basic, bare-bones pattern, rather than a fully worked out class for
//  a specific case.

public abstract class CSORecord extends ContainerWrapper implements CSOParameter {

	public static final String COPYRIGHT = "(C) Copyright Example Corp. 1999";

	public CSORecord() {
		super();
	}

	public CSORecord(Program vgLink) {
		super(vgLink);
	}

	@Override
	public void loadFromBuffer(ByteStorage buffer, Program vgLink)
		throws JavartException {
	}

	@Override
	public void storeInBuffer(ByteStorage buffer) throws JavartException {
	}

	//  Methods to support the VisualGen type interface

	//  Return TCP/IP-format bytes for the CSO stream
	public byte[] getBytes(int byteOrder) throws Exception {
		// Null here means no bytes were produced, and callers have to handle that.
		return null;
	}

	//  Return TCP/IP-format bytes for the CSO stream
	public byte[] getBytes(int byteOrder, String encoding) throws Exception {
		return null;
	}

	//  Return an array of bytes describing the field
	public byte[] getDescription(int byteOrder) throws Exception {
		return null;
	}

	//  Read TCP/IP-supplied bytes from the CSO stream
	//  The byteOrder parameter specifies the byte order expected in the input
	public void setFromBytes(byte[] arr, int byteOrder) throws Exception {
	}

	//  Read TCP/IP-supplied bytes from the CSO stream
	//  The byteOrder parameter specifies the byte order expected in the input
	public void setFromBytes(byte[] arr, int byteOrder, String encoding)
		throws Exception {
	}

	//  Indicate whether this field should not be used on a call from the client
	//  to the server
	public boolean invalidOnCall() {
		// A false result means records are allowed on client calls unless a subclass overrides
		// this.
		return false;
	}
}
