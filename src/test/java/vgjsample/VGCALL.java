package vgjsample;

import com.ibm.vgj.cso.CSOCallOptions;
import com.ibm.vgj.cso.CSOParameter;
import com.ibm.vgj.server.VGJMainApp;
import com.ibm.vgj.server.VGJServerRunUnit;
import com.ibm.vgj.wgs.VGJException;

/**
 * A main program that calls VGECHO with its record, as generated code does: the call
 * options are bound at run time from the linkage in VGCALL.properties
 * (cso.serverLinkage.VGECHO.*), which names the protocol (TCPIP to CSOTcpipListener,
 * DIRECT in this JVM) and, for TCPIP, the listener's host and port. The program prints
 * the record after the call.
 */
public class VGCALL extends VGJMainApp {

	public VGECHO.VGECHOR VGECHOR;

	public VGCALL(VGJServerRunUnit ru) {
		super(ru, "VGCALL", 1);
		VGECHOR = new VGECHO.VGECHOR(this);
	}

	public void start() throws VGJException {
		VGECHOR.NAME.assign(0, "WORLD");
		// VGECHO adds one, so the line printed is COUNT=42 REPLY=HI WORLD.
		VGECHOR.COUNT.assign(0, 41);
		// The options name only the program. Protocol, host and port come from the linkage at run
		// time.
		callCSO("VGECHO", new CSOParameter[] { VGECHOR }, new CSOCallOptions("VGECHO", ""), false);
		System.out.println("COUNT=" + VGECHOR.COUNT.longValue(0) + " REPLY=" + VGECHOR.REPLY.toString(0).trim());
	}

	public static void main(String[] args) throws Exception {
		VGJServerRunUnit.getSRU("VGCALL").startMainApp("vgjsample.VGCALL", null);
	}
}
