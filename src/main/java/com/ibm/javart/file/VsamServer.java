/*
 * Declares the VSAM operations the file drivers call. Positioning and read methods return record
 * bytes, while inserts, modifies, creates, opens, closes and deletes return a long severity code.
 * Results also land in fields: drivers compare severityCode with SC_NO_ERROR after a call, and
 * vsamGetRecNumber leaves its answer in recNumber, so these fields must be read before the next
 * call overwrites them.
 */
package com.ibm.javart.file;

import com.ibm.javart.resources.Program;

public abstract class VsamServer implements VsamServerConstants {

	/**
	 * Static, so one message is shared by every server instance.
	 */
	protected static String loadErrorMsg = null;

	public String getLoadErrorMsg() {
		return loadErrorMsg;
	}

	/**
	 * Severity of the result of the last VSAM operation.
	 */
	protected long severityCode;
	protected short getReplyMsgSevCode;
	protected short errorCodePoint;
	/**
	 * Set by vsamGetRecNumber; the relative driver compares it with the requested number to catch
	 * positioning on another record.
	 */
	protected long recNumber;

	protected abstract byte[] vsamSetKey(long logicalRecSize, int keyLength, byte[] vsamKey, short relOperator,
			short recAccessFlag, boolean updateFlag);

	protected abstract byte[] vsamSetKeyLast(long logicalRecSize, boolean updateFlag);

	protected abstract byte[] vsamSetKeyNext(long logicalRecSize, boolean updateFlag);

	protected abstract byte[] vsamSetKeyPrevious(long logicalRecSize, boolean updateFlag);

	protected abstract byte[] vsamGetRec(long logicalRecSize, boolean readDuplicateRecord);

	/**
	 * Returns null unless overridden; the relative driver calls it only for VsamZOSServer and uses
	 * vsamSetNextRec otherwise.
	 */
	protected byte[] vsamSetNextRecRRDS(long logicalRecSize) {
		return null;
	}

	protected abstract byte[] vsamSetNextRec(long logicalRecSize);

	protected abstract long vsamInsertRecEOF(long logicalRecSize, byte[] record);

	protected abstract long vsamInsertRecKey(long logicalRecSize, byte[] record);

	protected abstract long vsamInsertRecNum(long logicalRecSize, byte[] record, long recNumber);

	protected abstract byte[] vsamSetRecNum(long logicalRecSize, long recNumber, boolean updateFlag);

	protected abstract long vsamModifyRec(long logicalRecSize, byte[] record);

	protected abstract void vsamSetFileInfo(int fileOrg, int logicalRecSize);

	protected abstract void vsamSetFileInfo(int fileOrg, int logicalRecSize, int keyOffset, int keyLength);

	protected abstract void vsamGetRecNumber(long logicalRecSize);

	protected abstract long vsamCreateRecFile(String fileName, short fileOrg, long logicalRecSize, boolean variableLength, short keyOffset, long keyLength);

	protected abstract long vsamOpen(Program program, String fileName, short fileOrg, short openState, boolean fileShare, short recordAccessFlag);

	protected abstract String vsamGetReplyMessage();

	protected abstract long vsamClose();

	protected abstract long vsamClose(int closeOption);

	protected abstract long vsamDeleteRec();

}
