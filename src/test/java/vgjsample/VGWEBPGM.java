package vgjsample;

import com.ibm.vgj.server.VGJServerRunUnit;
import com.ibm.vgj.server.VGJWebApp;
import com.ibm.vgj.wgs.VGJApp;
import com.ibm.vgj.wgs.VGJDataItem;
import com.ibm.vgj.wgs.VGJException;
import com.ibm.vgj.wgs.VGJUiCha;
import com.ibm.vgj.wgs.VGJUiRecord;

import java.util.Vector;

/**
 * A web transaction of this runtime: it fills its UI record VGWEBUIR (GREETING CHA(20)) and
 * ends by transferring to it, so the UI driver sends the record to the web gateway as the
 * page to show.
 */
public class VGWEBPGM extends VGJWebApp {

	public static class VGWEBUIR extends VGJUiRecord {
		public VGJUiCha GREETING;

		VGWEBUIR(VGJApp app) {
			super("VGWEBUIR", app, 1, 20, false);
			GREETING = new VGJUiCha("GREETING", app, this, VGJDataItem.SHARED_SINGLE, 1, 0, 0, 0, 20);
			setUp(20);
		}

		public Vector getInputItemList() {
			return new Vector();
		}
	}

	public VGWEBUIR VGWEBUIR;

	public VGWEBPGM(VGJServerRunUnit ru) {
		super(ru, "VGWEBPGM", 1);
		VGWEBUIR = new VGWEBUIR(this);
	}

	public void start() throws VGJException {
		// The text has 14 characters, within the 20 of GREETING.
		VGWEBUIR.GREETING.assign(0, "HELLO FROM VGJ");
		xfer("", null, VGWEBUIR, true);
	}
}
