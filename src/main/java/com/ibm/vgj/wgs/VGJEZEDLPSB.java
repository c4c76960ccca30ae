package com.ibm.vgj.wgs;

import com.ibm.vgj.cso.CSOIntConverter;

/**
 * This class is the analog of the variable EZEDLPSB, a record holding
 * the PSB name and the PSB address.
 *
 */
public class VGJEZEDLPSB extends VGJWorkingStorageRecord
{
	public static final String COPYRIGHT = "(C) Copyright IBM Corp. 1999";
	public static final String VERSION = "4.0";

/**
 * The PSB name.
 */
	public VGJCha PSBNAME;

/**
* Hold the address of the PSB block.
*/
	private VGJHex PSBADDR;

/**
 * Construct and populate the record.
 *
 */

public VGJEZEDLPSB(VGJApp app) {
		super("VGJEZEDLPSB", app, 2, 12);
		PSBNAME =
			new VGJCha("PSBNAME", app, this, 1, 1, 8, 0, 0, 8);
		PSBADDR =
			new VGJHex("PSBADDR", app, this, 1, 1, 4, 0, 8, 8);
	}

/**
 * Build the descriptor: a group entry followed by the 12 byte
 * record length.
 *
 * @param byteOrder byte order for the length
 * @param curOffset starting offset
 * @returns int next offset after the processing
 */ 

protected int buildDescriptor(int byteOrder, int curOffset) 
{
	// group entry type
	descriptor[curOffset++] = 10;
	// This is the same 12 as the record length passed to super, so change both together. One type
	// byte and two length bytes are written: starting at offset 5, this returns 8.
	CSOIntConverter.get2Bytes(12, byteOrder, descriptor, curOffset);
	curOffset += 2;
	return curOffset;
}

/**
 * Return the length of the descriptor, which is 9.
 *
 */
protected int getDescriptorLength() {
	return 9;
}
}
