package vgjsample;

import com.ibm.vgj.server.VGJMainApp;
import com.ibm.vgj.server.VGJServerRunUnit;
import com.ibm.vgj.wgs.VGJApp;
import com.ibm.vgj.wgs.VGJCha;
import com.ibm.vgj.wgs.VGJDataItem;
import com.ibm.vgj.wgs.VGJException;
import com.ibm.vgj.wgs.VGJNumInt;
import com.ibm.vgj.wgs.VGJSerialFileRecord;
import com.ibm.vgj.wgs.VGJWorkingStorageRecord;

/**
 * A program with a serial file record, VGITEM (ID NUM(3), NAME CHA(10)), on the logical
 * file VGFILE; its resource association in VGFILPGM.properties (vgj.ra.VGFILE.*) makes it
 * a sequential file and names the file. The program writes three records, closes the
 * file, then reads it back to its end; what it read is left in VGFILWS.
 */
public class VGFILPGM extends VGJMainApp {

	public static class VGITEM extends VGJSerialFileRecord {
		public VGJNumInt ID;
		public VGJCha NAME;

		VGITEM(VGJApp app) {
			// 13 bytes: ID three digits at 0, NAME ten characters at 3.
			super("VGITEM", app, 2, 13, "VGFILE");
			ID = new VGJNumInt("ID", app, this, VGJDataItem.SHARED_SINGLE, 1, 0, 0, 0, 3);
			NAME = new VGJCha("NAME", app, this, VGJDataItem.SHARED_SINGLE, 1, 0, 3, 3, 10);
			setup(13, null, null, 0, 0);
		}
	}

	/** LIST CHA(60): the records read; COUNT NUM(3): how many. */
	public static class VGFILWS extends VGJWorkingStorageRecord {
		public VGJCha LIST;
		public VGJNumInt COUNT;

		VGFILWS(VGJApp app) {
			// 63 bytes: LIST at 0 to 59, COUNT three digits at 60.
			super("VGFILWS", app, 2, 63);
			LIST = new VGJCha("LIST", app, this, VGJDataItem.SHARED_SINGLE, 1, 0, 0, 0, 60);
			COUNT = new VGJNumInt("COUNT", app, this, VGJDataItem.SHARED_SINGLE, 1, 0, 60, 60, 3);
			setup(63);
		}
	}

	public VGITEM VGITEM;
	public VGFILWS VGFILWS;

	public VGFILPGM(VGJServerRunUnit ru) {
		super(ru, "VGFILPGM", 2);
		VGITEM = new VGITEM(this);
		VGFILWS = new VGFILWS(this);
	}

	public void start() throws VGJException {
		String[] names = { "PEN", "INK", "PAPER" };
		for (int i = 0; i < names.length; i++) {
			VGITEM.ID.assign(0, 101 + i);
			VGITEM.NAME.assign(0, names[i]);
			VGITEM.add();
		}
		// The file is closed after writing, so the reads that follow begin at its start.
		VGITEM.close();

		String list = "";
		// A first read before the loop. Each pass tests end of file before using the record, then
		// reads the next one.
		VGITEM.scan();
		while (!VGITEM.errIsEOF()) {
			// The three records give "101 PEN;102 INK;103 PAPER;", which is 26 of LIST's 60
			// characters.
			list += VGITEM.ID.longValue(0) + " " + VGITEM.NAME.toString(0).trim() + ";";
			VGFILWS.COUNT.assign(0, VGFILWS.COUNT.longValue(0) + 1);
			VGITEM.scan();
		}
		VGITEM.close();
		VGFILWS.LIST.assign(0, list);
	}
}
