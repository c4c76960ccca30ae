/*
 * Decodes a fixed sequence of fields from bytes sent by the host proxy client into items held in
 * the overlay container. It then sizes and reads a trailing key area whose length comes from the
 * keyAreaLen field just read. loadFromBuffer rebuilds the container contents on every call, so
 * storeInBuffer writes back whatever loadFromBuffer last assembled, including the key area. Before
 * any load the key area is absent and is not written.
 */
package com.ibm.javart.calls.hostsp;

import com.ibm.javart.ByteStorage;
import com.ibm.javart.CharItem;
import com.ibm.javart.CharValue;
import com.ibm.javart.IntItem;
import com.ibm.javart.IntValue;
import com.ibm.javart.JavartException;
import com.ibm.javart.OverlayContainer;
import com.ibm.javart.SmallNumericItem;
import com.ibm.javart.SmallNumericValue;
import com.ibm.javart.Value;
import com.ibm.javart.resources.Program;
import com.ibm.javart.util.JavartUtil;

/**
 * Represents a hostsp PCB record in byte format that has been received from a host proxy client. 
 * The length of the key area is determined by the bytes received as the key area length field.
 */
public class PcbRecord extends OverlayContainer {

	private static final long serialVersionUID = 70L;
	private CharValue dbName = new CharItem("dbName", 0, 8, true, new StringBuilder("C").append(8).append(";").toString());
	private SmallNumericValue segmentLevel = new SmallNumericItem("segmentLevel", -2, 2, (byte)6, new StringBuilder("N").append(2).append(":").append(0).append(";").toString());
	private CharValue statusCode = new CharItem("statusCode", 0, 2, true, new StringBuilder("C").append(2).append(";").toString());
	private CharValue procOptions = new CharItem("procOptions", 0, 4, true, new StringBuilder("C").append(4).append(";").toString());
	
	// "temp" holder for eglPcbIndex; replaced through setEglPcbIndex.
	private IntValue eglPcbIndex = new IntItem("*", 0, "I;");

	private CharValue segmentName = new CharItem("segmentName", 0, 8, true, new StringBuilder("C").append(8).append(";").toString());
	private IntValue keyAreaLen = new IntItem("keyAreaLen", 0, "I;");
	private IntValue numSensitiveSegs = new IntItem("numSensitiveSegs", 0, "I;");
	/**
	 * Created only in loadFromBuffer, once its length is known, and null until the first load.
	 */
	private CharValue keyArea;
	    
	PcbRecord(Program program) throws JavartException {
		super("pcbRecord", (Program)null, 0, 0);
		initialize(program);
	}
	
	/**
	 * Clearing first lets a repeated call start from an empty container instead of appending
	 * duplicates or keeping a stale key area; the add order matches the read order in
	 * loadFromBuffer and so fixes the write order of storeInBuffer.
	 */
	protected void initializeInternal() throws JavartException {
		contents.clear();
		add(dbName);
		add(segmentLevel);
		add(statusCode);
		add(procOptions);
		add(eglPcbIndex);
		add(segmentName);
		add(keyAreaLen);
		add(numSensitiveSegs);
		// don't add keyArea since it's dependent on value of keyAreaLen
	}

	public String getStatusCode()
	{
	    return this.statusCode.getValueAsString();
	}
	
	/**
	 * sets the eglPcbIndex value.
	 */
	public void setEglPcbIndex(IntValue eglPcbIndex)
	{
	    this.eglPcbIndex = eglPcbIndex;
	}
	

	/**
	 * Each field consumes its own bytes from bs in a fixed order, so reordering these calls would
	 * shift every later field.
	 */
	public void loadFromBuffer(ByteStorage bs, Program program) throws JavartException {
		
		initializeInternal();
		
		this.dbName.loadFromBuffer(bs, program);
		this.segmentLevel.loadFromBuffer(bs, program);
		this.statusCode.loadFromBuffer(bs, program);
		this.procOptions.loadFromBuffer(bs, program);
		this.eglPcbIndex.loadFromBuffer(bs, program);
		this.segmentName.loadFromBuffer(bs, program);
		this.keyAreaLen.loadFromBuffer(bs, program);
		this.numSensitiveSegs.loadFromBuffer(bs, program);
		
		int len = keyAreaLen.getValue();
		int available = bs.getBytesCopy().length;
		// Rejects a negative length or one larger than the whole storage as measured by
		// getBytesCopy; for example, len 20 against a 16-byte buffer raises EGL2118E with 20 and
		// 16 as message inserts.
		if (len < 0 || len > available) {
			JavartUtil.throwRuntimeException("EGL2118E", JavartUtil.errorMessage(program, "EGL2118E", new String[] {String.valueOf(len), String.valueOf(available)}), program);
		}
		// The descriptor follows the length, so len 12 gives "C12;" and a 12-character item;
		// adding it after the fixed fields makes storeInBuffer write it last.
		keyArea = new CharItem("keyArea", 0, len, true, new StringBuilder("C").append(len).append(";").toString());
		add(keyArea);
		keyArea.loadFromBuffer(bs, program);		
		
	}
			
	
	public void storeInBuffer(ByteStorage bs) throws JavartException
	{    
		// Writes each item in container order, which after a load is the fixed fields followed by
		// the key area.
		for (int i = 0; i < this.contents.size(); i++)
		{
		
		((Value) this.content(i)).storeInBuffer(bs);
		}

	}

}
