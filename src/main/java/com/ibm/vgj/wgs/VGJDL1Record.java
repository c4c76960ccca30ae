package com.ibm.vgj.wgs;

/**
 * The Java class <code>VGJDL1Record</code> is used to represent
 * a structure for DL1 records: the VG runtime creates an instance of VGJDL1Record 
 * for each segment type of the IMS database involved in a VAGen application, and use the 
 * methods provided by VGJDL1Record to build the VGJItems in the record. 
 */
public class VGJDL1Record extends VGJDatabaseRecord {

	public static final String COPYRIGHT = "(C) Copyright IBM Corp. 1999, 2000";
	public static final String VERSION = "4.5";

	/**
	 * Set only by the three-argument setup; stays null if the one-argument setup is used.
	 */
	private VGJChaItem keyItem; // for this segment type

	/**
	 * Like keyItem, this is null unless setup was given a length item.
	 */
	private VGJNumericItem lengthItem; // redundant length field

	/**
	 * Constructs an object of this class. 
	 * @param inName     record name
	 * @param inPgm      program that the record is associated with
	 * @param numItems the number of items in the DL1Record
	 * @param logLen 		2nd half of the data length
	 */
	protected VGJDL1Record(
		String inName,
		VGJApp inPgm,
		int numItems,
		int logLen) {
		super(inName, inPgm, numItems, logLen);

	}

	/**
	 * This method is only reserved for now.   
	 */
	public void add() {
		// no action for now
	}

	/**
	 * This method is only reserved for now.   
	 */
	public void scan() {
		// no action for now
	}

	/**
	 * This method allocates the array of items.
	 * @param physLen = 1st half of the data length(in bytes)
	 * total length is physLen + logLen. 
	 */
	@Override
	public void setup(int physLen) {
		super.setup(physLen);

	}

	/**
	 * This method allocates the array of items and sets the key item and the
	 * redundant length item of the segment.
	 * @param physLen = 1st half of the data length(in bytes)
	 * total length is physLen + logLen. 
	 * @param key - primary key item
	 * @param len - redundant length field
	 */
	public void setup(
		int physLen,
		VGJChaItem key,
		VGJNumericItem len) {
		// The items are allocated before the key and length references are stored.
		super.setup(physLen);
		keyItem = key;
		lengthItem = len;

	}
}
