package egl.ui.gateway;

import com.ibm.javart.BooleanItem;
import com.ibm.javart.BooleanValue;
import com.ibm.javart.Container;
import com.ibm.javart.IntItem;
import com.ibm.javart.IntValue;
import com.ibm.javart.JavartException;
import com.ibm.javart.StringItem;
import com.ibm.javart.StringValue;
import com.ibm.javart.operations.Assign;
import com.ibm.javart.resources.Program;

/**
 * EGL UIGatewayRecord record: what a client of the UI gateway service sends to run a UI program
 * and gets back from it. uiProgramName names the program (package.name), data holds the data the
 * program and the client exchange (null for none), dataEncoding how data is encoded (see
 * EncodingKind, 0 for the default) and terminated whether the program has ended.
 */
public class UIGatewayRecord extends Container {
	private static final long serialVersionUID = 70L;

	public StringValue uiProgramName;
	public StringValue data;
	public IntValue dataEncoding;
	public BooleanValue terminated;

	public UIGatewayRecord(String ezeName, Container ezeContainer, Program ezeProgram, int nullStatus, String signature)
			throws JavartException {
		super(ezeName, ezeContainer, nullStatus);
		signature(signature);
		this.ezeProgram = ezeProgram;
		uiProgramName = new StringItem("uiProgramName", -2, "S;");
		add(uiProgramName);
		// Only data is nullable (null status -1, "?S;"), so it can hold null for no data; the
		// other fields are -2.
		data = new StringItem("data", -1, "?S;");
		add(data);
		dataEncoding = new IntItem("dataEncoding", -2, "I;");
		add(dataEncoding);
		terminated = new BooleanItem("terminated", -2, "0;");
		add(terminated);
	}

	public Object clone() throws CloneNotSupportedException {
		// Each field is replaced by its own copy and added to the clone, so changing the clone
		// does not change this record's fields.
		UIGatewayRecord ezeClone = (UIGatewayRecord) super.clone();
		ezeClone.uiProgramName = (StringValue) uiProgramName.clone();
		ezeClone.add(ezeClone.uiProgramName);
		ezeClone.data = (StringValue) data.clone();
		ezeClone.add(ezeClone.data);
		ezeClone.dataEncoding = (IntValue) dataEncoding.clone();
		ezeClone.add(ezeClone.dataEncoding);
		ezeClone.terminated = (BooleanValue) terminated.clone();
		ezeClone.add(ezeClone.terminated);
		return ezeClone;
	}

	/**
	 * The program name, or null when the field is null.
	 */
	public String getUIProgramName() {
		// A null status of -1 marks the field as null.
		return uiProgramName.getNullStatus() == -1 ? null : uiProgramName.getValue();
	}

	public int getdataEncoding() {
		return dataEncoding.getValue();
	}

	public void setdataEncoding(int ezeValue) throws JavartException {
		// The value goes through Assign with the record's program rather than being set directly.
		Assign.run(ezeProgram, dataEncoding, ezeValue);
	}
}
