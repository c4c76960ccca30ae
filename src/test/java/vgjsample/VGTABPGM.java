package vgjsample;

import com.ibm.vgj.server.VGJCalledApp;
import com.ibm.vgj.server.VGJServerRunUnit;
import com.ibm.vgj.wgs.VGJApp;
import com.ibm.vgj.wgs.VGJCha;
import com.ibm.vgj.wgs.VGJDataItem;
import com.ibm.vgj.wgs.VGJException;
import com.ibm.vgj.wgs.VGJMatchValidTable;
import com.ibm.vgj.wgs.VGJWorkingStorageRecord;

/**
 * A program with a match-valid table, VGCODES (CODE CHA(3), NAME CHA(12)), which the run
 * unit's table loader reads from VGDataVGCODES.tab on the class path (a version 2 table, as
 * VGJTableConverter writes it). The program checks the code in its record against the
 * table and, when it is valid, looks up the name beside it.
 */
public class VGTABPGM extends VGJCalledApp {

	public static class VGCODES extends VGJMatchValidTable {
		public VGJCha CODE;
		public VGJCha NAME;

		VGCODES(VGJApp app) {
			// Rows of 15 bytes: CODE three characters at 0, NAME twelve at 3.
			super("VGCODES", app, 2, 15, false);
			CODE = new VGJCha("CODE", app, this, VGJDataItem.SHARED_SINGLE, 1, 15, 0, 0, 3);
			NAME = new VGJCha("NAME", app, this, VGJDataItem.SHARED_SINGLE, 1, 15, 3, 3, 12);
		}

		/**
		 * validateValue checks a value against this column.
		 */
		public VGJDataItem getFirstValidationColumn() {
			return CODE;
		}
	}

	/** CODE CHA(3), NAME CHA(12), FOUND CHA(1). */
	public static class VGTABREC extends VGJWorkingStorageRecord {
		public VGJCha CODE;
		public VGJCha NAME;
		public VGJCha FOUND;

		VGTABREC(VGJApp app) {
			// 16 bytes: CODE at 0 to 2, NAME at 3 to 14, FOUND at 15.
			super("VGTABREC", app, 3, 16);
			CODE = new VGJCha("CODE", app, this, VGJDataItem.SHARED_SINGLE, 1, 0, 0, 0, 3);
			NAME = new VGJCha("NAME", app, this, VGJDataItem.SHARED_SINGLE, 1, 0, 3, 3, 12);
			FOUND = new VGJCha("FOUND", app, this, VGJDataItem.SHARED_SINGLE, 1, 0, 15, 15, 1);
			setup(16);
		}
	}

	public VGCODES VGCODES;
	public VGTABREC VGTABREC;

	public VGTABPGM(VGJServerRunUnit ru) {
		super(ru, "VGTABPGM", 2);
		VGCODES = new VGCODES(this);
		VGTABREC = new VGTABREC(this);
	}

	public void start() throws VGJException {
		// Not trimmed, so the comparison below is on all three characters of both codes.
		String code = VGTABREC.CODE.toString(0);
		if (VGCODES.validateValue(code)) {
			// Every row is scanned with no break, so the last matching row sets NAME.
			for (int row = 0; row < VGCODES.getRowCount(); row++)
				if (VGCODES.CODE.toString(row).equals(code))
					VGTABREC.NAME.assign(0, VGCODES.NAME.toString(row));
			VGTABREC.FOUND.assign(0, "Y");
		} else {
			// NAME keeps whatever it held before.
			VGTABREC.FOUND.assign(0, "N");
		}
	}
}
