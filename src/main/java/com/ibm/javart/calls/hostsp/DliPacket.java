package com.ibm.javart.calls.hostsp;

import com.ibm.javart.ByteStorage;
import com.ibm.javart.CharItem;
import com.ibm.javart.CharValue;
import com.ibm.javart.JavartException;
import com.ibm.javart.operations.Assign;
import com.ibm.javart.resources.Program;

/**
 * A DL/I call for the proxy to issue on the host: the IMS id, the DL/I function (4 characters),
 * the PCB or PSB it works on (8 characters); the reply gives the status code.
 */
public class DliPacket extends HostPacket {

	/**
	 * These fields have fixed widths: 8, 4, 8 and 2 characters.
	 */
	private CharValue imsId = new CharItem("imsId", 0, 8, true, "C8;");
	private CharValue function = new CharItem("function", 0, 4, true, "C4;");
	private CharValue resource = new CharItem("resource", 0, 8, true, "C8;");
	private CharValue statusCode = new CharItem("statusCode", 0, 2, true, "C2;");

	public DliPacket(String imsId) {
		super(Constants.PROXY_PKT_DLI);
		// A null id becomes an empty one, and any id is upper-cased.
		this.imsId.setValue(imsId == null ? "" : imsId.toUpperCase());
	}

	/**
	 * Makes the packet the scheduling of the PSB (APSB).
	 */
	public void configurePsb(String psbName, Program program) throws JavartException {
		Assign.run(program, function, Constants.DLI_APSB);
		// The PSB name is trimmed and upper-cased before it goes into the 8-character field.
		Assign.run(program, resource, psbName.trim().toUpperCase());
	}

	public byte[] storeInBuffer(ByteStorage bs, Program program) throws JavartException {
		header.storeInBuffer(bs, program);
		imsId.storeInBuffer(bs);
		function.storeInBuffer(bs);
		resource.storeInBuffer(bs);
		// The length is set after every field is stored, so it covers all of them.
		header.setLen(bs, program);
		return bs.getBytesCopy();
	}

	public void loadFromBuffer(ByteStorage bs, com.ibm.javart.calls.ConversionAttributeSet attrs, Program program)
		throws JavartException {
		// The reply holds only the status code; the other fields keep their values.
		statusCode.loadFromBuffer(bs, program);
	}
}
