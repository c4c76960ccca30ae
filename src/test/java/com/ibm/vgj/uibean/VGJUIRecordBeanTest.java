/*
 * Drives a UI record bean as the gateway does. FormBean links a FormRecord (CODE with three
 * occurrences, BORN a date) to per-field formats, and to a request handler whose session data
 * carries the date mask. submit() hands over the field values in a Hashtable, then runs
 * processInput. The tests read back the error messages and each occurrence's formatted text.
 */
package com.ibm.vgj.uibean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Hashtable;
import java.util.Vector;

import org.junit.Test;

import com.ibm.hpt.gateway.GatewayRequestHandler;
import com.ibm.hpt.gateway.GatewaySessionData;
import com.ibm.vgj.wgs.VGJApp;
import com.ibm.vgj.wgs.VGJException;
import com.ibm.vgj.wgs.VGJUiCha;
import com.ibm.vgj.wgs.VGJUiNumInt;
import com.ibm.vgj.wgs.VGJUiRecord;

/**
 * A UI record's bean as the gateway drives it: the form's fields set into it, its edits run, and
 * each field's text read back for the page.
 */
public class VGJUIRecordBeanTest {

	/** CODE: CHA(4), 3 occurrences; BORN: NUM(7), a date. */
	public static class FormRecord extends VGJUiRecord {
		public VGJUiCha CODE;
		public VGJUiNumInt BORN;

		public FormRecord(VGJApp app) throws VGJException {
			super("FORMUIR", app, 2, 19, true);
			CODE = new VGJUiCha("CODE", app, this, 1, 3, 4, 0, 0, 4);
			BORN = new VGJUiNumInt("BORN", app, this, 1, 1, 7, 0, 12, 7);
			super.setUp(0);
		}

		/**
		 * Lists the record's input items, CODE and then BORN.
		 */
		public Vector getInputItemList() {
			Vector list = new Vector();
			list.addElement(CODE);
			list.addElement(BORN);
			return list;
		}
	}

	/** The bean of FormRecord, with the date mask of the gateway's settings (hptDateMask). */
	public static class FormBean extends VGJUIRecordBean {
		FormRecord form;

		public FormBean(String dateMask) throws VGJException {
			super((VGJUIRecordBean) null, "FORMUIR", 1);
			GatewaySessionData session = new GatewaySessionData();
			session.setDateMask(dateMask);
			session.setExDateMask(dateMask);
			GatewayRequestHandler handler = new GatewayRequestHandler();
			handler.setSessionData(session);
			setHandler(handler);
			// recd and form refer to the same record instance, so the tests can read values
			// through form.
			recd = form = new FormRecord(this);
			VGJChaItemFormat code = new VGJChaItemFormat(form.CODE);
			code.setBean(this);
			// Three input slots, one per occurrence of CODE; with a minimum input of 3, a
			// two-character value fails.
			code.initializeInputs(3);
			code.setMinInput(3);
			code.setUIType(VGJDataItemFormat.UITYPE_INPUT);
			addFormat("CODE", code);
			VGJDateItemFormat born = new VGJDateItemFormat(form.BORN);
			born.setBean(this);
			born.initializeInputs(1);
			born.setDateEdit(true);
			born.setUIType(VGJDataItemFormat.UITYPE_INPUT);
			addFormat("BORN", born);
		}

		/** The form's fields as the gateway hands them over, then the bean's edits. */
		void submit(String field, String... values) throws Exception {
			Hashtable table = new Hashtable();
			table.put(field, values);
			// The table maps a field name to an array holding one string per occurrence.
			setInputFieldData(table);
			processInput();
		}
	}

	@Test
	public void inputInErrorIsShownAgainForEachOccurrence() throws Exception {
		FormBean bean = new FormBean("YYYY-MM-DD");
		bean.submit("CODE", "abcd", "ab", "xyz1");
		// Only "ab" is too short, so there is exactly one error; the message names it CODE[2],
		// while getFormattedTextFor reaches the same occurrence as index 1.
		assertEquals(1, bean.getInputErrorMsgs().length);
		assertTrue(bean.getInputErrorMsg(), bean.getInputErrorMsg().contains("CODE[2]"));
		assertEquals("ab", bean.getFormattedTextFor("CODE", 1).trim());
		// xyz1 passed its edits and comes back as entered, four characters with no padding.
		assertEquals("xyz1", bean.getFormattedTextFor("CODE", 2));
	}

	@Test
	public void hexEditRefusesInputThatIsNotHex() throws Exception {
		FormBean bean = new FormBean("YYYY-MM-DD");
		((VGJChaItemFormat) bean.getFormatNamed("CODE")).setHexEdit(true);
		bean.submit("CODE", "12ab", "x9z1", "00ff");
		assertEquals(1, bean.getInputErrorMsgs().length);
		assertTrue(bean.getInputErrorMsg(), bean.getInputErrorMsg().contains("CODE[2]"));
	}

	@Test
	public void longJulianDateMaskKeepsTheCentury() throws Exception {
		// With mask YYYY-DDD, 1930-067 is stored as 1930067 (year 1930, day 067) and formatted
		// back to the same text.
		FormBean bean = new FormBean("YYYY-DDD");
		bean.submit("BORN", "1930-067");
		assertEquals(1930067, bean.form.BORN.intValue(0));
		assertEquals("1930-067", bean.getFormattedTextFor("BORN"));
	}
}
