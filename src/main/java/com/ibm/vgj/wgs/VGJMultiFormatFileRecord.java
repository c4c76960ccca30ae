/*
 * Base for file records whose length can vary, driven by a record length item, an OCCURS DEPENDING
 * ON count item, or both. setup must run first, because it decides whether the record is variable
 * length and stores the items and the sizes used for length arithmetic. On write, getWriteLength
 * derives the length and, when there is a count item, stores it into the length item. On read,
 * setReadLength stores the length that was read. The CSO descriptor gains one 6-byte entry for
 * each of these items before the superclass entries are written.
 */
package com.ibm.vgj.wgs;

import com.ibm.vgj.cso.CSOIntConverter;

public abstract class VGJMultiFormatFileRecord extends VGJFileRecord {
	public static final String COPYRIGHT = "(C) Copyright IBM Corp. 1999, 2000";
	public static final String VERSION = "4.5";

	private boolean isVariableLength = false;

	private VGJNumericItem recordLengthItem = null;

	/**
	 * The element of recordLengthItem that holds the length; setup resets it to 0, while
	 * setRecordLengthItem can choose any element.
	 */
	private int rliIndex;

	private VGJNumericItem numberOfOccursItem = null;

	// fixedPartLength and maxArrayElementLength are necessary to determine the
	// data length of a VGJArray field that has the OCCURS DEPENDING ON syntax
	private int fixedPartLength;

	/**
	 * Together with the count, these sizes give the record length; they are stored only when a
	 * count item is supplied.
	 */
	private int maxArrayElementLength;

	protected VGJMultiFormatFileRecord(String aName, VGJApp anApp, int numItems,
			int logicalSize, String fileName)
	{
		super(aName, anApp, numItems, logicalSize, fileName);

	}

	// ===================================
	// CSO methods
	// ===================================

	protected int buildDescriptor(int byteOrder, int curOffset) {
		// Each entry has a marker byte, a 2-byte logical offset, a 1-byte CSO type and a 2-byte
		// length, which is 6 bytes and matches what getDescriptorLength adds.
		VGJNumericItem actualRLI = getActualRLI();
		if (actualRLI != null) {
			descriptor[curOffset++] = -7;

			CSOIntConverter.get2Bytes(actualRLI.getLogicalOffset(), byteOrder,
					descriptor, curOffset);
			curOffset += 2;

			descriptor[curOffset++] = actualRLI.getCSOType();

			CSOIntConverter.get2Bytes(actualRLI.getLengthInBytes(), byteOrder,
					descriptor, curOffset);
			curOffset += 2;
		}

		if (numberOfOccursItem != null) {
			descriptor[curOffset++] = -5;
			CSOIntConverter.get2Bytes(numberOfOccursItem.getLogicalOffset(),
					byteOrder, descriptor, curOffset);
			curOffset += 2;

			descriptor[curOffset++] = numberOfOccursItem.getCSOType();
			CSOIntConverter.get2Bytes(numberOfOccursItem.getLengthInBytes(),
					byteOrder, descriptor, curOffset);
			curOffset += 2;
		}

		// Own entries come first, and the superclass continues at the advanced offset.
		return super.buildDescriptor(byteOrder, curOffset);
	}

	private VGJNumericItem getActualRLI() {
		VGJNumericItem actualRLI = recordLengthItem;
		if (recordLengthItem != null) {
			// A length item held by another container is left out of the descriptor, though
			// getWriteLength and setReadLength still use it.
			if (recordLengthItem.getContainer() != this)
				actualRLI = null;
		}
		return actualRLI;
	}

	protected byte getCmOccIndicator() {
		return (numberOfOccursItem != null ? (byte) -4
				: super.getCmOccIndicator());
	}

	protected int getDescriptorLength() {
		int totalBytes = super.getDescriptorLength();
		// These additions must stay in step with the entries buildDescriptor writes, or the
		// descriptor array size will not match.
		totalBytes += (getActualRLI() != null ? 6 : 0);
		totalBytes += (numberOfOccursItem != null ? 6 : 0);

		return totalBytes;
	}

	public VGJNumericItem getNumberOfOccursItem() {
		return numberOfOccursItem;
	}

	public VGJNumericItem getRecordLengthItem() {
		return recordLengthItem;
	}

	protected int getWriteLength() throws VGJUserOverflowException {
		int writeLength = 0;
		// Fixed-length records always write their full logical size.
		if (!isVariableLength) {
			writeLength = super.getLogicalSize();
			return writeLength;
		}

		try {
			if (numberOfOccursItem != null) {
				// For example, a count of 3 with elements of 40 bytes and a fixed part of 20 bytes
				// gives 3*40+20 = 140, which is also stored into the length item.
				writeLength = numberOfOccursItem.intValue(0)
						* maxArrayElementLength + fixedPartLength;
				// record this value in the length item, if the item exists
				if (recordLengthItem != null)
					recordLengthItem.assign(rliIndex, writeLength);
			} else {
				// Without a count item, the length item's current value is the write length.
				if (recordLengthItem != null)
					writeLength = recordLengthItem.intValue(rliIndex);

			}
		} catch (VGJInvalidIndexException e3) {
		} // shouldn't happen
		catch (VGJResourceAccessException e4) {
		} // shouldn't happen
		catch (VGJDataFormatException e2) {
		} // shouldn't happen

		return writeLength;
	}

	public boolean isVariableLength() {
		return isVariableLength;
	}

	protected void setReadLength(int theReadLength) {
		try {
			// Fixed-length records, and records without a length item, ignore the read length.
			if (!isVariableLength || recordLengthItem == null)
				return;

			recordLengthItem.assign(rliIndex, theReadLength);

		} catch (VGJInvalidIndexException e) {
		} // shouldn't happen
		catch (VGJResourceAccessException e1) {
		} // shouldn't happen
		catch (VGJUserOverflowException e2) {
		} // shouldn't happen

	}

	public void setRecordLengthItem(VGJNumericItem aRecordLengthItem,
			int aRecordLengthItemIndex) {
		recordLengthItem = aRecordLengthItem;
		rliIndex = aRecordLengthItemIndex;
	}

	/**
	 * @param anArrayMaxElementLength
	 *            Size of biggest array element
	 */
	protected void setup(int actualLength, VGJNumericItem aRecordLengthItem,
			VGJNumericItem aNumberOfOccursItem, int aFixedPartLength,
			int anArrayMaxElementLength) {
		super.setup(actualLength);
		// The record is variable length when either item is supplied.
		isVariableLength = aRecordLengthItem != null
				|| aNumberOfOccursItem != null;

		if (isVariableLength) {
			// recordLengthItem assignments, if it is not null:
			recordLengthItem = aRecordLengthItem; // may be null
			rliIndex = 0; // set rliIndex to the initial element of the item

			numberOfOccursItem = aNumberOfOccursItem; // may be null

			// for support of OCCURS DEPENDING ON
			if (numberOfOccursItem != null) {
				fixedPartLength = aFixedPartLength;
				maxArrayElementLength = anArrayMaxElementLength;
			}
		}
	}

}
