package vgjsample;

import com.ibm.vgj.cso.CSOParameter;
import com.ibm.vgj.server.VGJCalledApp;
import com.ibm.vgj.server.VGJServerRunUnit;
import com.ibm.vgj.wgs.VGJApp;
import com.ibm.vgj.wgs.VGJBin4Int;
import com.ibm.vgj.wgs.VGJCha;
import com.ibm.vgj.wgs.VGJDataItem;
import com.ibm.vgj.wgs.VGJException;
import com.ibm.vgj.wgs.VGJWorkingStorageRecord;

/**
 * A called server program in the form the generator gives one: its parameter record
 * VGECHOR holds a name, a counter and a reply. The program adds one to the counter and
 * answers "HI " and the name. It also prints a line on standard output, which must not
 * reach the caller when the program runs in a child JVM under VGJInvoker.
 */
public class VGECHO extends VGJCalledApp {

	/** The parameter record: NAME CHA(10), COUNT BIN(9), REPLY CHA(10); 24 bytes. */
	public static class VGECHOR extends VGJWorkingStorageRecord {
		public VGJCha NAME;
		public VGJBin4Int COUNT;
		public VGJCha REPLY;

		public VGECHOR(VGJApp app) {
			// 24 bytes: NAME at 0 to 9, COUNT four bytes at 10 to 13, REPLY at 14 to 23.
			super("VGECHOR", app, 3, 24);
			NAME = new VGJCha("NAME", app, this, VGJDataItem.SHARED_SINGLE, 1, 0, 0, 0, 10);
			COUNT = new VGJBin4Int("COUNT", app, this, VGJDataItem.SHARED_SINGLE, 1, 0, 10, 10);
			REPLY = new VGJCha("REPLY", app, this, VGJDataItem.SHARED_SINGLE, 1, 0, 14, 14, 10);
			setup(24);
		}
	}

	public VGECHOR VGECHOR;

	public VGECHO(VGJServerRunUnit ru) {
		this(ru, "VGECHO");
	}

	/**
	 * Lets a subclass run the same record and logic under another name, as VGECHOL does.
	 */
	protected VGECHO(VGJServerRunUnit ru, String name) {
		super(ru, name, 1);
		VGECHOR = new VGECHOR(this);
	}

	public CSOParameter[] getCalledParameters() {
		return new CSOParameter[] { VGECHOR };
	}

	public void start() throws VGJException {
		// Changes the record in place; the record is the call's parameter.
		VGECHOR.COUNT.assign(0, VGECHOR.COUNT.longValue(0) + 1);
		// REPLY holds ten characters; "HI WORLD" takes eight.
		VGECHOR.REPLY.assign(0, "HI " + VGECHOR.NAME.toString(0).trim());
		System.out.println("VGECHO called for " + VGECHOR.NAME.toString(0).trim());
	}
}
