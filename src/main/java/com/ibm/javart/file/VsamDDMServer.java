/*
 * Backs the VsamServer operations with native methods from a library loaded once when the class is
 * initialised. Each protected wrapper forwards to the native method of the same name and adds the
 * stored fileHandle as the first argument. A library that fails to load only sets loadErrorMsg, so
 * the class still loads, and a native call made afterwards throws UnsatisfiedLinkError.
 */
package com.ibm.javart.file;

import com.ibm.javart.resources.Program;

/**
 * Connects to VSAM using native methods
 */

public class VsamDDMServer extends VsamServer {

	static {		
		try {
			// System.loadLibrary maps the name to the platform's library file name and searches
			// java.library.path.
			System.loadLibrary("vsam7");
		} catch (UnsatisfiedLinkError e) {
			loadErrorMsg = "vsam7.dll and all required DFM DLLs must be in a directory in the system PATH";
		} catch (java.lang.SecurityException e) {
			// A security manager that forbids loading native code makes its message the recorded
			// load error.
			loadErrorMsg = e.getMessage();
		}
	}
	
	// this is a handle to JNI memory.
	protected long fileHandle = 0;

	
	/**
	 * The Program argument is dropped, and the native result is returned without this method
	 * assigning fileHandle.
	 */
	protected long vsamOpen(Program program, String fileName, short accessType, short accessMethod, boolean traceFlag, short hostOS){
		return vsamOpen(fileName, accessType,accessMethod,traceFlag, hostOS);
	}
	/**
	 * Both vsamSetFileInfo overloads do nothing in this class.
	 */
	protected void vsamSetFileInfo (int eglFileOrg, int eglLogicalRecSize){
		
	}
	protected void vsamSetFileInfo (int eglFileOrg, int eglLogicalRecSize, int eglKeyLength, int eglKeyOffset){
		
	}
	
	/**
	 * reasonId is ignored; this behaves the same as vsamClose().
	 */
	protected long vsamClose(int reasonId){
		return vsamClose(fileHandle);
	}
	protected long vsamClose(){
		return vsamClose(fileHandle);
	}
	protected long vsamDeleteRec(){
		return vsamDeleteRec(fileHandle);
	}
	/**
	 * The returned bytes come straight from the native call, and readDuplicateRecord is passed on
	 * unchanged.
	 */
	protected byte[] vsamGetRec(long logicalRecSize, boolean readDuplicateRecord){
		return vsamGetRec(fileHandle, logicalRecSize, readDuplicateRecord);
	}
	protected void vsamGetRecNumber(long logicalRecSize){
		vsamGetRecNumber(fileHandle, logicalRecSize);
	}
	protected long vsamInsertRecEOF(long logicalRecSize, byte[] data){
		return vsamInsertRecEOF(fileHandle, logicalRecSize, data);
	}
	protected long vsamInsertRecKey(long logicalRecSize, byte[] data){
		return vsamInsertRecKey(fileHandle, logicalRecSize, data);
	}
	protected long vsamInsertRecNum(long logicalRecSize, byte[] data, long recNumber){
		return vsamInsertRecNum(fileHandle, logicalRecSize, data, recNumber);
	}
	protected long vsamModifyRec(long logicalRecSize, byte[] updateStr){
		return vsamModifyRec(fileHandle, logicalRecSize, updateStr);
	}
	/**
	 * Every argument is passed through in order after fileHandle, including relOperator and
	 * accessFlags, which are not interpreted here.
	 */
	protected byte[] vsamSetKey(long logicalRecSize, 
			                            int keyLength,
			                            byte[] key,
			                            short relOperator,
			                            short accessFlags,
			                            boolean readDuplicateRecord){
		return vsamSetKey(fileHandle,logicalRecSize,keyLength,key,relOperator,accessFlags,readDuplicateRecord);
	}
	protected byte[] vsamSetKeyLast(long logicalRecSize, boolean readDuplicateRecord){
		return vsamSetKeyLast(fileHandle, logicalRecSize, readDuplicateRecord);
	}
	protected byte[] vsamSetKeyNext(long logicalRecSize, boolean readDuplicateRecord){
		return vsamSetKeyNext(fileHandle, logicalRecSize, readDuplicateRecord);
	}
	protected byte[] vsamSetKeyPrevious (long logicalRecSize, boolean readDuplicateRecord){
		return vsamSetKeyPrevious(fileHandle, logicalRecSize, readDuplicateRecord);
	}
	protected byte[] vsamSetNextRec(long logicalRecSize) {
		return vsamSetNextRec(fileHandle, logicalRecSize);
	}
	protected byte[] vsamSetRecNum(long logicalRecSize, long recNumber, boolean updateFlag) {
		return vsamSetRecNum(fileHandle, logicalRecSize, recNumber, updateFlag);
	}
	
	// NATIVE METHODS
	protected native long vsamClose(long fileHandle);
	/**
	 * Takes a file name instead of a handle and has no forwarding wrapper in this class.
	 */
	protected native long vsamCreateRecFile(String fileName, short hostOS, long maxRecordsPerFileRegion, boolean isReadOnly, short errorTypes, long callbackHook);	
	protected native long vsamDeleteRec(long fileHandle);
	protected native byte[] vsamGetRec(long fileHandle,
			                           long logicalRecSize,
                                       boolean readDuplicateRecord);
	protected native byte[] vsamSetKey(long fileHandle, 
			                           long logicalRecSize, 
			                           int keyLength,
			                           byte[] key,
			                           short relOperator,
			                           short accessFlags,
			                           boolean readDuplicateRecord);
	protected native byte[] vsamSetKeyLast(long fileHandle, long logicalRecSize, boolean  readDuplicateRecord);
	protected native byte[] vsamSetKeyNext(long fileHandle, long logicalRecSize, boolean  readDuplicateRecord);
	protected native byte[] vsamSetKeyPrevious(long fileHandle, long logicalRecSize, boolean  readDuplicateRecord);
	protected native byte [] vsamSetNextRec(long fileHandle, long logicalRecSize);
	protected native byte[] vsamSetRecNum(long fileHandle, long logicalRecSize, long recNumber, boolean updateFlag);
	protected native void vsamGetRecNumber(long fileHandle, long logicalRecSize);
	protected native long vsamInsertRecEOF(long fileHandle, long logicalRecSize, byte[] data);
	protected native long vsamInsertRecKey(long fileHandle, long logicalRecSize, byte[] data);
	protected native long vsamInsertRecNum(long fileHandle, long logicalRecSize, byte[] data, long recNumber);
	/**
	 * Takes no handle, unlike the record operations.
	 */
	protected native String vsamGetReplyMessage();
	protected native long vsamModifyRec(long fileHandle, long logicalRecSize, byte[] updateStr);
	/**
	 * The long this returns is what the vsamOpen wrapper passes back to its caller.
	 */
	protected native long vsamOpen(String fileName,
					               short accessType, 
					               short accessMethod,
					               boolean traceFlag,
					               short hostOS);	
}
