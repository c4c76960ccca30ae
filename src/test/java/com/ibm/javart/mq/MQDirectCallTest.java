/*
 * Runs one message through the MQ direct-call entry points in the order generated code uses them:
 * connect, open for output, put, close, reopen for input, get, then disconnect. Handles,
 * completion codes and reason codes come back through IntValue arguments that every call
 * overwrites, so each check reads them right after the call it concerns. The reason code is also
 * mirrored into the program's SysVar.errorCode as eight digits.
 */
package com.ibm.javart.mq;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.ibm.javart.CharItem;
import com.ibm.javart.CharValue;
import com.ibm.javart.IntItem;
import com.ibm.javart.IntValue;
import com.ibm.javart.JavartException;
import com.ibm.javart.OverlayCharItem;
import com.ibm.javart.OverlayContainer;
import com.ibm.javart.OverlayIntItem;
import com.ibm.javart.resources.Program;
import com.ibm.javart.resources.RunUnit;
import com.ibm.javart.resources.StartupInfo;

/**
 * MQ direct calls (ELAQ*) as generated code makes them, on the queue manager of the com.ibm.mq
 * stand-in.
 */
public class MQDirectCallTest {

	/** The object descriptor record MQOD as generated (the fields MQUtil reads). */
	static class Mqod extends OverlayContainer {
		private static final long serialVersionUID = 70L;

		/**
		 * Lays out the descriptor as a fixed 168-byte overlay with each item at a set byte offset:
		 * strucid at 0, objectname at 12, and alternateuserid at 156 ending at 168. initialize
		 * must run before the queue name is set; content(3) is the fourth item added, objectname.
		 */
		Mqod(Program program, String queueName) throws JavartException {
			super("mqod", program, 168, 168);
			add(new OverlayCharItem("strucid", this, -2, 4, false, true, false, 0, 0, "C4;"));
			add(new OverlayIntItem("version", this, -2, true, false, 4, 4, "I;"));
			add(new OverlayIntItem("objecttype", this, -2, true, false, 8, 8, "I;"));
			add(new OverlayCharItem("objectname", this, -2, 48, false, true, false, 12, 12, "C48;"));
			add(new OverlayCharItem("objectqmgrname", this, -2, 48, false, true, false, 60, 60, "C48;"));
			add(new OverlayCharItem("dynamicqname", this, -2, 48, false, true, false, 108, 108, "C48;"));
			add(new OverlayCharItem("alternateuserid", this, -2, 12, false, true, false, 156, 156, "C12;"));
			initialize(program);
			((CharValue) content(3)).setValue(queueName);
		}
	}

	/**
	 * Returns a fresh integer item on each call, so the handles, codes and options never share
	 * storage.
	 */
	private static IntValue intItem() {
		return new IntItem("i", -2, "I;");
	}

	@Test
	public void messagePutAndGot() throws Exception {
		Program p = new Program("MqProgram", "MqProgram", new RunUnit(new StartupInfo("MqProgram", "", false)), false,
			true);
		CharValue qmgr = new CharItem("qmgr", -2, 48, false, "C48;");
		qmgr.setValue("QM.TEST");
		IntValue hcon = intItem(), hobj = intItem(), cc = intItem(), rc = intItem(), options = intItem();

		MQDirectCall.ELAQCONN(p, qmgr, hcon, cc, rc);
		assertEquals(0, rc.getValue());
		options.setValue(16); // output
		// ELAQOPEN writes the object handle into hobj, which later calls pass back.
		MQDirectCall.ELAQOPEN(p, hcon, new Mqod(p, "ORDERS"), options, hobj, cc, rc);
		assertEquals(0, rc.getValue());
		CharValue buffer = new CharItem("buffer", -2, 20, false, "C20;");
		buffer.setValue("ORDER 1");
		IntValue length = intItem();
		length.setValue(7);
		// The length is 7, so only the first seven characters of the 20-character buffer become
		// the message.
		MQDirectCall.ELAQPUT(p, hcon, hobj, null, null, length, buffer, cc, rc);
		assertEquals(0, rc.getValue());
		options.setValue(0);
		// Close uses options 0, and its codes are not checked.
		MQDirectCall.ELAQCLOS(p, hcon, hobj, options, cc, rc);

		options.setValue(2); // input shared
		MQDirectCall.ELAQOPEN(p, hcon, new Mqod(p, "ORDERS"), options, hobj, cc, rc);
		// The buffer is blanked and the length set to its full 20 so leftover text cannot pass for
		// the message; dataLength then reports the message's real size, 7.
		buffer.setValue("");
		length.setValue(20);
		IntValue dataLength = intItem();
		MQDirectCall.ELAQGET(p, hcon, hobj, null, null, length, buffer, dataLength, cc, rc);
		assertEquals(0, rc.getValue());
		assertEquals(7, dataLength.getValue());
		// Only the first seven characters are compared, since the rest of the buffer is padding.
		assertEquals("ORDER 1", new String(buffer.getValue(), 0, 7));
		assertEquals("00000000", p.egl__core__SysVar.errorCode.getValueAsString());

		// the queue is empty now
		MQDirectCall.ELAQGET(p, hcon, hobj, null, null, length, buffer, dataLength, cc, rc);
		assertEquals(2, cc.getValue());
		assertEquals(2033, rc.getValue());
		// The reason code also reaches errorCode, zero-padded to eight digits.
		assertEquals("00002033", p.egl__core__SysVar.errorCode.getValueAsString());

		MQDirectCall.ELAQDISC(p, hcon, cc, rc);
		assertEquals(0, rc.getValue());
		// a closed connection's handles are no longer good
		MQDirectCall.ELAQGET(p, hcon, hobj, null, null, length, buffer, dataLength, cc, rc);
		// hcon and hobj still hold their old numbers after disconnect; the call reports a reason
		// code rather than throwing.
		assertEquals(2018, rc.getValue());
	}
}
