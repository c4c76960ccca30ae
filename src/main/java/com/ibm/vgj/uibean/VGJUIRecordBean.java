package com.ibm.vgj.uibean;

import com.ibm.hpt.gateway.ApplicationLinkage;
import com.ibm.hpt.gateway.GatewayException;
import com.ibm.hpt.gateway.GatewayRequestHandler;
import com.ibm.hpt.gateway.GatewayServlet;
import com.ibm.hpt.gateway.GatewaySessionData;
import com.ibm.javart.calls.ConversionAttributeSet;
import com.ibm.javart.webtrans.VGCmnUIRecordBeanInterface;
import com.ibm.vgj.wgs.VGJApp;
import com.ibm.vgj.wgs.VGJDataItem;
import com.ibm.vgj.wgs.VGJEditTable;
import com.ibm.vgj.wgs.VGJException;
import com.ibm.vgj.wgs.VGJMessageTableAsResourceBundle;
import com.ibm.vgj.wgs.VGJMessageTableNotDefinedException;
import com.ibm.vgj.wgs.VGJMissingResourceException;
import com.ibm.vgj.wgs.VGJResourceAccessException;
import com.ibm.vgj.wgs.VGJRunUnit;
import com.ibm.vgj.wgs.VGJUiRecord;
import com.ibm.vgj.wgs.VGJUiRecordItem;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

public class VGJUIRecordBean extends VGJApp implements Serializable, VGCmnUIRecordBeanInterface {
	public static final String COPYRIGHT = "(C) Copyright IBM Corp. 1999, 2004";

	public static final String NOGATEWAYURL = "http://NoGatewayURLAvailable/";

	protected VGJUiRecord recd = null;

	private Hashtable hEdits = new Hashtable();

	private Vector vEdits = new Vector();

	private String _rscBundleName = null;

	private ResourceBundle _rscBundle = null;

	private boolean _rscLoadAttempted = false;

	private VGJDataItem _submitValueItem = null;

	private String _titleKey = null;

	private String _titleText = null;

	private String _nlsTitleText = null;

	private String _helpKey = null;

	private String _helpText = null;

	private String _nlsHelpText = null;

	private static final char _ENTER = '\'';

	private char _EZEAID = _ENTER;

	private Vector _aidValues = null;

	private static char[] _aidBytes = { _ENTER, '1', '2', '3', '4', '5', '6',
			'7', '8', '9', ':', '#', '@', 'A', 'B', 'C', 'D', 'E', 'F', 'G',
			'H', 'I', '[', '.', '<', '%', '>', ',' };

	private boolean _bypassEdits = false;

	private String _gatewayURL = null;

	private String _pageID = null;

	private String _applicationName = null;

	private String _sessionID = null;

	private VGJRunUnit _ru = null;

	private GatewayRequestHandler _handler = null;

	private GatewayServlet _gateway = null; // Gateway servlet

	private GatewaySessionData _sessionData = null; // Session data

	private Throwable _exception = null;

	private boolean _newRunUnit = true;

	/*
	 * Name of the message table; it is applied lazily on the first message
	 * lookup in getUserMessage.
	 */
	private String _tblName = null;
	private boolean _bTableSet = false; 
	private boolean _bFirstBean = false;

	public VGJUIRecordBean(VGJUIRecordBean oldbean, String name, int numRecords)
			throws com.ibm.vgj.wgs.VGJException {
		// A bean made from an older bean shares that bean's run unit and is not treated as a new
		// run unit, so setLanguage leaves the locale alone.
		this((oldbean != null ? oldbean.getRunUnit() : com.ibm.vgj.wgs.VGJRunUnit
				.getRU(null)), name, numRecords);
		_newRunUnit = (oldbean == null);
	}

	public VGJUIRecordBean(VGJRunUnit ru, String name, int numRecords)
			throws com.ibm.vgj.wgs.VGJException {
		super(ru, name, numRecords);
		setRunUnit(ru);
	}

	public VGJUIRecordBean(String name) throws com.ibm.vgj.wgs.VGJException {
		this(name, 1);
	}

	public VGJUIRecordBean(String name, int numRecords)
			throws com.ibm.vgj.wgs.VGJException {
		this(VGJRunUnit.getRU(null), name, numRecords);
	}

	protected void addFormat(String name, VGJDataItemFormat fmt) {
		hEdits.put(name, fmt);
		vEdits.addElement(fmt);
	}

	private void clearAllInputErrors() {
		Enumeration eds = hEdits.elements();
		while (eds.hasMoreElements()) {
			((VGJDataItemFormat) eds.nextElement()).clearAllInputErrors();
		}
	}

	private void clearAllInputStrings() {
		Enumeration eds = hEdits.elements();
		while (eds.hasMoreElements()) {
			((VGJDataItemFormat) eds.nextElement()).clearAllInputStrings();
		}
	}

	private void clearAllModifiedFlags() {
		Enumeration eds = hEdits.elements();
		while (eds.hasMoreElements()) {
			((VGJDataItemFormat) eds.nextElement()).clearAllModifiedFlags();
		}
	}

	private void clearAllSelectedFlags() {
		Enumeration eds = hEdits.elements();
		while (eds.hasMoreElements()) {
			((VGJDataItemFormat) eds.nextElement()).clearAllSelectedFlags();
		}
	}

	public VGDataElement elementNamed(String name) {
		VGJDataItemFormat edit = (VGJDataItemFormat) hEdits.get(name);
		// The format is handed out inside a wrapper
		VGJDataItemFormatWrapper wEdit = new VGJDataItemFormatWrapper(edit);
		return new VGDataElement(wEdit);
	}

	public void EZEUIERR(com.ibm.vgj.wgs.VGJUiRecordItem uiItem, int index,
			String msgKey, Object[] inserts)
			throws com.ibm.vgj.wgs.VGJInvalidIndexException,
			com.ibm.vgj.wgs.VGJResourceAccessException {

		VGJDataItemFormat ed = formatFromItem(uiItem);
		String msg = null;

		if (msgKey != null && msgKey.trim().length() > 0) {
			// Accept keys with and without white space:
			// try the trimmed key first, then the original key
			String[] keys = new String[2];
			// The trimmed key is tried first, then the untrimmed one. The second try only differs
			// when msgKey has surrounding white space, and the exception text from the last try
			// becomes the message.
			keys[1] = msgKey;
			keys[0] = msgKey.trim();

			boolean bFound = false;

			for (int i = 0; i < keys.length && bFound == false; i++) {
				try {
					this.trace("Get message with key:\"" + keys[i] + "\"",
							isTraceable());

					msg = getUserMessage(keys[i], inserts);

					this.trace("Message found: " + msg, isTraceable());
					bFound = true;
				} catch (VGJInvalidInputException e) {
					msg = e.getMessage();
					bFound = true;
				} catch (com.ibm.vgj.wgs.VGJException e) {
					this.trace("VGJException, " + e.toString());
					if (i == keys.length - 1) {
						// On last try, use the exception's message
						msg = e.getMessage();
						bFound = true;
					}
					;
				}
				;
			}
			;
		} else {
			// No message key, use inserts
			StringBuffer msgBuffer = new StringBuffer();
			// With no key, the inserts are joined with single spaces. A null insert is written as
			// "null", and null inserts give an empty message.
			if (inserts != null) {
				for (int i = 0; i < inserts.length; i++) {
					if (i != 0)
						msgBuffer.append(" ");
					msgBuffer.append(inserts[i]);
				}
				;
			}
			;
			msg = msgBuffer.toString();
		}
		;

		// Throws NullPointerException if uiItem has no registered format.
		ed.setErrorMsg(index, msg);
	}

	public void EZEUIERR(com.ibm.vgj.wgs.VGJUiRecordItem uiItem,
			String msgKey, Object[] inserts)
			throws com.ibm.vgj.wgs.VGJInvalidIndexException,
			com.ibm.vgj.wgs.VGJResourceAccessException {
		EZEUIERR(uiItem, 0, msgKey, inserts);
	}

	/*
	 * Delegator for EZEUIERR that accepts the item as an Object.
	 */
	public void EZEUIERRDelegator(Object uiItem, int index, String msgKey,
			Object[] inserts) throws Exception {
		this.EZEUIERR((com.ibm.vgj.wgs.VGJUiRecordItem) uiItem, index, msgKey,
				inserts);
	}

	/**
	 * Set the locale on the current run unit and message table, and reset the
	 * cached locale-specific texts.
	 * 
	 * Example: EZEUILOC("en","US")
	 */
	public void EZEUILOC(String languageCode, String countryCode) {
		// EZEUILOC needs a run unit. Unlike the other users of the run unit, it reads _ru directly
		// instead of going through getRunUnit.
		_ru.setNlsEnvironment(languageCode, countryCode);

		try {
			getMessageTable().setLocale(
					_ru.getNlsEnvironment().getLocale());
		} catch (VGJMessageTableNotDefinedException e) {
			/* ignore as there is no message table to set */
		}

		/*
		 * reset the cached texts so they are reloaded on next access
		 */
		insertNullHelpText();
		insertNullTitleText();

		/* set the resource bundle to null and allow it to reload */
		_rscBundle = null;
		_rscLoadAttempted = false;
		/*
		 * reset the locale specific texts of each format
		 */
		Enumeration eds = vEdits.elements();
		while (eds.hasMoreElements()) {
			VGJDataItemFormat dataItem = (VGJDataItemFormat) eds.nextElement();

			// Each label is cleared and reloaded right away, so a lookup failure leaves an empty
			// string rather than null.
			for (int i = 0; i < dataItem.getOccurs(); i++) {
				dataItem._nlsLabelText[i] = null;
				/* reload the label now that the bundle was reset */
				try {
					dataItem.getLabel(i);
				} catch (VGJException e) {
					dataItem._nlsLabelText[i] = new String();
				} catch (com.ibm.hpt.gateway.GatewayException ge) {
					dataItem._nlsLabelText[i] = new String();
				}
			}
			/* similarly here for "getHelpText()" */
			dataItem._nlsHelpText = null;

			dataItem.getHelpText();
		}
	}

	public VGJDataItemFormat formatFromItem(Object obj) {
		// get the item name
		String itemName = ((VGJDataItem) obj).getName();
		VGJDataItemFormat ed = (VGJDataItemFormat) hEdits.get(itemName);
		return ed;
	}

	public Object getFormatFromItem(Object obj) {
		return formatFromItem(obj);
	}

	/*
	 * Create a Vector of strings for the AID keys
	 */
	public Vector getAIDValues() {
		if (_aidValues == null) {
			String[] values = { "ENTER", "PF1", "PF2", "PF3", "PF4", "PF5",
					"PF6", "PF7", "PF8", "PF9", "PF10", "PF11", "PF12", "PF13",
					"PF14", "PF15", "PF16", "PF17", "PF18", "PF19", "PF20",
					"PF21", "PF22", "PF23", "PF24", "PA1", "PA2", "PA3" };
			_aidValues = new Vector();
			for (int i = 0; i < values.length; i++) {
				_aidValues.addElement(values[i]);
			}
		}
		return _aidValues;
	}

	public String getAppID() {
		if (_applicationName == null) {
			return new String();
		}
		return _applicationName;
	}

	public byte[] getBytes(
			com.ibm.javart.calls.ConversionAttributeSet cas) {
		int byteOrder = cas.byteOrder;
		return recd.getBytes(byteOrder);
	}

	String getDateMask() {
		return getHandler().getDateMask();
	}

	public VGJEditTable getEditTable(String name) {
		return (VGJEditTable) recordTableList.get(name);
	}

	public Object getEditTableAsObject(String name) {
		return this.getEditTable(name);
	}

	public Throwable getException() {
		return _exception;
	}

	String getExDateMask() {
		return getHandler().getExDateMask();
	}

	public char getEZEAID() {
		return _EZEAID;
	}

	public boolean getFirstBean() {
		return _bFirstBean;
	}

	public VGJDataItemFormat getFormatNamed(String name) {
		VGJDataItemFormat edit = (VGJDataItemFormat) hEdits.get(name);
		return edit;
	}

	public VGCmnDataItemFormatInterface getFormatNamedDelegator(
			String name) {
		VGJDataItemFormatWrapper wEdit = new VGJDataItemFormatWrapper(
				getFormatNamed(name));
		return wEdit;
	}

	public String[] getFormattedTextArrayFor(String name)
			throws com.ibm.vgj.wgs.VGJException,
			com.ibm.hpt.gateway.GatewayException {
		VGJDataItemFormat edit = (VGJDataItemFormat) hEdits.get(name);
		if (edit != null) {
			return edit.getFormattedTextArray();
		} else {
			return new String[0];
		}
	}

	public String getFormattedTextFor(String name)
			throws com.ibm.vgj.wgs.VGJException,
			com.ibm.hpt.gateway.GatewayException {
		return getFormattedTextFor(name, 0);
	}

	public String getFormattedTextFor(String name, int index)
			throws com.ibm.vgj.wgs.VGJException,
			com.ibm.hpt.gateway.GatewayException {
		VGJDataItemFormat edit = (VGJDataItemFormat) hEdits.get(name);

		if (edit != null) {
			return edit.getFormattedText(index);
		} else {
			return new String();
		}
	}

	public Object getFormattedTextTableFor(VGJDataItemFormat edit, int index)
			throws com.ibm.vgj.wgs.VGJException,
			com.ibm.hpt.gateway.GatewayException {
		VGJUiTableModel table = getFormattedTextTableForx(edit, index);
		return table.getTableModel();
	}

	public Object getFormattedTextTableForDIF(Object edit, int index)
			throws Exception {
		return this.getFormattedTextTableFor((VGJDataItemFormat) edit, index);
	}

	public VGJUiTableModel getFormattedTextTableForx(VGJDataItemFormat edit,
			int index) throws com.ibm.vgj.wgs.VGJException,
			com.ibm.hpt.gateway.GatewayException {

		VGJUiTableModel table = VGJUiTableModel.getInstance(this);

		if (edit == null) {
			return table;
		}

		VGJDataItem item = edit.getItem();
		Vector children = null;
		try {
			children = item.getChildren();
		} catch (VGJResourceAccessException ex) {
			children = new Vector();
		}
		// A group is built from the tables of its children, one column per row of each child
		// table. Children without a format, or marked as none fields, are left out.
		if (children.size() != 0) { // add table for groups
			int i;

			for (i = 0; i < children.size(); i++) {
				VGJDataItemFormat childEdit = formatFromItem(((VGJDataItem) children
						.elementAt(i)));
				if (childEdit != null && !childEdit.isNoneField()) {
					VGJUiTableModel childTable = getFormattedTextTableForx(
							childEdit, index);
					// Get the Column names and data out of childTable
					// Then append each column to the result table
					Vector vector = childTable.getDataVector();
					for (int j = 0; j < childTable.getRowCount(); j++) {
						table.addColumn(childTable.getColumnName(j),
							(Vector)vector.elementAt(j));
					}
				}
			}
			return table;
		}
		String[] column = null;
		// An index of -1 selects every occurrence; any other index gives a single cell.
		if (index == -1) {
			column = edit.getFormattedTextArray();
		} else {
			column = new String[1];
			column[0] = edit.getFormattedText(index);
		}

		table.addColumn(item.getName(), column);

		return table;
	}

	public GatewayServlet getGateway() {
		return _gateway;
	}

	public String getGatewayURL() {
		// A missing URL is replaced by the placeholder and cached.
		if (_gatewayURL == null) {
			_gatewayURL = NOGATEWAYURL;
		}
		return _gatewayURL;
	}

	public String getGatewayURL(String appName) {
		if (appName != null && getGateway() != null) {
			try {
				ApplicationLinkage linkage = getGateway()
						.getLinkage(appName);
				String url = linkage.getURL();

				if (url != null) {
					return url;
				}
			} catch (com.ibm.hpt.gateway.GatewayException e) {
			}
		}
		return getGatewayURL();
	}

	public GatewayRequestHandler getHandler() {
		return _handler;
	}

	public int getHashCode() {
		return 0;
	}

	public String getHelpText() {
		// The text found under the key wins over the literal text; if the lookup fails, the
		// literal is tried again on the next call.
		if (_nlsHelpText == null && _helpKey != null) {
			_nlsHelpText = getResourceString(_helpKey);
		}
		if (_nlsHelpText != null) {
			return _nlsHelpText;
		}
		if (_helpText != null) {
			return _helpText;
		}
		return new String();
	}

	public String getHelpTextFor(String name) {
		return new String();
	}

	public String[] getInputArrayFieldNames() {
		return getInputFieldNames();
	}

	/*
	 * Return the input data which corresponds to those modified fields. Set the
	 * offset for each segment to correspond with the offset of the modified
	 * field with the UI Record
	 */
	public UIRecordSegment[] getInputData(
			com.ibm.javart.calls.ConversionAttributeSet cas) {

		int byteOrder = cas.byteOrder;
		String codePage = cas.encoding;

		// If we're the first input bean, then we want to return the entire
		// form data.. regardless of what items are selected or modified.
		//
		if (getFirstBean()) {
			return getInputDataAsSingle(cas);
		}

		/*
		 * Place the bytes for the form contents in one byte array, so we do
		 * not need to refetch the data
		 */

		byte[] hostData = null;
		try {
			hostData = recd.getBytes(byteOrder, codePage);

		} catch (java.io.UnsupportedEncodingException usee) {
			// The specific or
			// derived codepage is not supported.
			hostData = new byte[recd.getData().getLength()];
			recd.getData().getBytes(0, hostData);
		}
		/*
		 * Collect the segments to be returned inside a vector, which will avoid
		 * the need to set initial array length
		 */
		Vector vector = new Vector();
		Enumeration eds = vEdits.elements();
		while (eds.hasMoreElements()) {
			VGJDataItemFormat dif = (VGJDataItemFormat) eds.nextElement();
			VGJDataItem item = dif.getItem();
			for (int i = 0; i < dif.getOccurs(); i++) {
				// A segment is sent for every occurrence that is modified (unless edits are
				// bypassed), selected, or belongs to the submit value item. The submit value item
				// is sent for each of its occurrences.
				if ((!isBypassEdits() && dif.isModified(i))
						|| ((VGJUiRecordItem) item).isSelected(i)
						|| item == getSubmitValueItem()) {
					UIRecordSegment segment = new UIRecordSegment();
					/*
					 * Set the offset. Set the length. Copy the data from the
					 * host data array
					 */
					segment.setOffset(item.getLogicalOffset() + i
									* item.getOccursOffset());
					segment.setLength(item.getLengthInBytes());
					byte idata[] = new byte[item.getLengthInBytes()];
					// The copy reads past the end of hostData and throws if the computed offset
					// plus length exceeds the record length, so item offsets must lie inside the
					// record.
					System.arraycopy(hostData, segment.getOffset(), idata, 0,
							item.getLengthInBytes());
					segment.setData(idata);
					vector.addElement(segment);
				}

			}
		}
		/*
		 * Now convert the vector into a segment array
		 */
		UIRecordSegment[] regSeg = new UIRecordSegment[vector.size()];
		for (int i = 0; i < regSeg.length; i++) {
			regSeg[i] = (UIRecordSegment) vector
							.elementAt(i);
		}
		return regSeg;

	}

	/*
	 * The following method will return all data for the run. It is to be used
	 * only on the first recordbean used.
	 */
	public UIRecordSegment[] getInputDataAsSingle(
			com.ibm.javart.calls.ConversionAttributeSet cas) {

		// Recover the byte order and encoding from the cas object
		//
		int byteOrder = cas.byteOrder;
		String codePage = cas.encoding;

		// Allocate a block the size of the current uirecord form data
		//
		byte[] hostData = null;
		try {
			hostData = recd.getBytes(byteOrder, codePage);
		} catch (java.io.UnsupportedEncodingException usee) {
			// The specific or
			// derived codepage is not supported.
			hostData = new byte[recd.getData().getLength()];
			recd.getData().getBytes(0, hostData);
		}

		// Allocate a single UIRecordSegment to be returned
		//
		UIRecordSegment[] regSeg = new UIRecordSegment[1];
		regSeg[0] = new UIRecordSegment();

		// Set the offset in the UIRecordSegment to zero and the length
		// to the length of the form data.
		//
		regSeg[0].setOffset(0);
		// The one segment covers the whole record from offset 0.
		regSeg[0].setLength(hostData.length);

		// Copy the data into the segment
		//
		regSeg[0].setData(hostData);

		return regSeg;
	}

	/**
	 * Returns the string array of error field names. These are not unique
	 * names
	 */
	public String[] getInputErrorFieldNames() {
		Vector errorEds = new Vector();
		Enumeration allEdits = hEdits.elements();
		while (allEdits.hasMoreElements()) {
			VGJDataItemFormat edit = (VGJDataItemFormat) allEdits
					.nextElement();
			// Each format is listed once, even when several of its occurrences have errors.
			for (int i = 0; i < edit.getOccurs(); i++) {
				if (edit.hasInputError(i)) {
					errorEds.addElement(edit);
					break;
				}
			}
		}
		String[] strings = new String[errorEds.size()];
		for (int i = 0; i < strings.length; i++) {
			strings[i] = ((VGJDataItemFormat) errorEds.elementAt(i))
					.getItem().getName();
		}
		return strings;
	}

	/**
	 * Return the first error msg
	 */

	public String getInputErrorMsg() {
		return getInputErrorMsg(0);
	}

	public String getInputErrorMsg(int index) {
		// Throws ArrayIndexOutOfBoundsException when there are no errors or the index is past the
		// last message.
		return getInputErrorMsgs()[index];
	}

	/**
	 * Returns the string array of error messages for all occurrences with an
	 * input error
	 */
	public String[] getInputErrorMsgs() {
		Vector errorEds = new Vector();
		Enumeration allEdits = hEdits.elements();
		while (allEdits.hasMoreElements()) {
			VGJDataItemFormat edit = (VGJDataItemFormat) allEdits
					.nextElement();
			for (int i = 0; i < edit.getOccurs(); i++) {
				if (edit.hasInputError(i)) {
					errorEds.addElement(edit.getErrorMsg(i));
				}
			}
		}
		String[] strings = new String[errorEds.size()];
		for (int i = 0; i < strings.length; i++) {
			strings[i] = (String) errorEds.elementAt(i);
		}
		return strings;
	}

	public String[] getInputFieldNames() {
		Vector list = recd.getInputItemList();
		String[] names = new String[list.size()];
		for (int i = 0; i < names.length; i++) {
			VGJDataItem item = (VGJDataItem) list.elementAt(i);
			names[i] = item.getName();
		}
		return names;
	}

	/*
	 * Get the linebreak string for this device. Override to provide a different
	 * delimiter
	 */
	protected String getLineBreak() {
		return "<BR>";
	}

	public Locale getLocale() {
		return getRunUnit().getNlsEnvironment()
				.getLocale();
	}

	public String getPageID() {
		if (_pageID == null) {
			return new String();
		}
		return _pageID;
	}

	public VGJUiRecord getRecord() {
		return recd;
	}

	/*
	 * Get the resourcebundle for this object. This method assumes the name of
	 * the resource bundle has been provided, or a default name of
	 * recordnameRBundle. Thus, there is no "lookup" of the name required.
	 */
	public ResourceBundle getResourceBundle() {
		// Loading is tried only once per locale. A missing bundle is remembered as null, so later
		// lookups return null without searching again.
		if (_rscBundle == null && !_rscLoadAttempted) {
			_rscLoadAttempted = true;
			try {
				_rscBundle = ResourceBundle.getBundle(
						getResourceBundleName(), getLocale());
				trace(
						"Resource Bundle Loaded: " + _rscBundle.toString(),
						isTraceable());
			} catch (java.util.MissingResourceException mre) {
				trace("UI Record, \"" + getName()
						+ "\": Unable to find resource bundle, \""
						+ getResourceBundleName() + "\"");
				_rscBundle = null;
			}

			// Store the locale used by this resource bundle in
			// a hidden field in pagedata
			try {
				elementNamed("HPT_VGPAGELOCALE").setTextValue(0,
						getLocale().toString());
			} catch (com.ibm.hpt.gateway.GatewayException ge) {
				// Do nothing. Locale could not be stored in pagedata
				this.trace(" *** locale could not be stored in JSP page ",
						isTraceable());
			}

		}
		return _rscBundle;
	}

	/*
	 * Return the name of the resource bundle used by this object. This method
	 * will be called once to acquire the name, then the name will be cached for
	 * use through the life of the object. Applications wishing to provide an
	 * alternate name should call "setResourceBundleName" which will update the
	 * cache.
	 */
	protected String getResourceBundleName() {
		if (_rscBundleName == null) {
			// The default bundle name is the record name followed by "RBundle".
			_rscBundleName = getName() + "RBundle";
			trace("Using Default Bundle name, \"" + _rscBundleName
					+ "\"", isTraceable());
		}
		return _rscBundleName;
	}

	/*
	 * Internal method to access a string in the resource bundle. If the bundle
	 * file has not been loaded, or if the key is not found, these are reported
	 * to the caller as null values
	 */
	public String getResourceString(String key) {
		ResourceBundle bundle = getResourceBundle();
		if (bundle == null) {
			return null;
		}
		try {
			return bundle.getString(key);
		} catch (java.util.MissingResourceException mre) {
			trace("UI Record, \"" + getName()
					+ "\": Unable to find key, \"" + key
					+ "\", in resource bundle, \""
					+ getResourceBundleName() + "\"");
		}
		return null;
	}

	/**
	 * Returns the runUnit.
	 * 
	 * @return VGJRunUnit
	 */
	@Override
	public VGJRunUnit getRunUnit() {
		// The run unit is fetched lazily. If it is missing the exception is swallowed and null is
		// returned, so callers such as getLocale then fail.
		if( _ru == null ) {
			try {
				_ru = VGJRunUnit.getRU(null);
			} catch (VGJMissingResourceException e) {
			}
		}
		return _ru;
	}

	public GatewaySessionData getSessionData() {
		return _sessionData;
	}

	public String getSessionID() {
		if (_sessionID == null) {
			return new String();
		}
		return _sessionID;
	}

	public Vector getSubElements(Object edit, int index) {
		return getSubElements((VGJDataItemFormat) edit, index);
	}

	public Vector getSubElements(VGJDataItemFormat edit, int index) {
		if (edit == null)
			return new Vector();
		Vector vector = new Vector();
		VGJDataItem item = edit.getItem();
		Vector children = null;
		try {
			children = item.getChildren();
		} catch (VGJResourceAccessException ex) {
			children = new Vector();
		}
		for (int i = 0; i < children.size(); i++) {
			VGJDataItemFormat childFormat = formatFromItem(((VGJDataItem) children
					.elementAt(i)));
			if (childFormat != null && !childFormat.isNoneField()) {
				VGJDataItemFormatWrapper wChildFormat = new VGJDataItemFormatWrapper(
						childFormat);
				vector.addElement(
						new VGDataElement(
								wChildFormat, index));
			}
		}
		return vector;
	}

	/**
	 * Returns the submitValueItem.
	 * 
	 * @return VGJDataItem
	 */
	public VGJDataItem getSubmitValueItem() {
		return _submitValueItem;
	}

	public String getTemplateName() {
		return new String();
	}

	public String getTitle() {
		if (_nlsTitleText == null && _titleKey != null) {
			_nlsTitleText = getResourceString(_titleKey);
		}
		if (_nlsTitleText != null) {
			return _nlsTitleText;
		}
		if (_titleText != null) {
			return _titleText;
		}
		return new String();
	}

	public int getType() {
		return 504;

	}

	/*
	 * Return a String representation of the target type for this UI Record.
	 */
	public String getTypeInString() {
		return "VGJUIBeanRecord";
	}

	String getUserMessage(String msgKey, Object[] inserts)
			throws VGJInvalidInputException, com.ibm.vgj.wgs.VGJException {
		if (inserts == null) {
			inserts = new Object[0];
		}

		/* set the VGJMessage table if it has not been set yet */
		if (!_bTableSet && _tblName != null) {
			_bTableSet = true;
			super.setMessageTable(_tblName);
		}
		VGJMessageTableAsResourceBundle msgBundle = getMessageTable();

		try {
			return msgBundle.getMessage(msgKey, inserts);
		} catch (java.util.MissingResourceException e) {
			Object[] subs = new Object[2];
			subs[0] = msgKey;
			subs[1] = getMessageTable().getName();
			throw new com.ibm.vgj.wgs.VGJMissingResourceException(
					this, "VGJ0330E", subs);
		}
	}

	public void handleOutputException(Exception e) {
	}

	public boolean hasInputError() {
		Enumeration allEdits = hEdits.elements();
		while (allEdits.hasMoreElements()) {
			VGJDataItemFormat edit = (VGJDataItemFormat) allEdits
					.nextElement();
			for (int i = 0; i < edit.getOccurs(); i++) {
				if (edit.hasInputError(i)) {
					return true;
				}
			}
		}
		return false;
	}

	public boolean hasInputErrorFor(String itemName) {
		VGJDataItemFormat edit = (VGJDataItemFormat) hEdits.get(itemName);
		if (edit == null) {
			return false;
		}
		for (int i = 0; i < edit.getOccurs(); i++) {
			if (edit.hasInputError(i)) {
				return true;
			}
		}
		return false;
	}

	private boolean hasNewRunUnit() {
		return _newRunUnit;
	}

	/*
	 * Return the RecordArray index for the field whose data starts at offset
	 * "offset"
	 */
	public int indexFromOffset(int offset) {
		Enumeration eds = hEdits.elements();
		while (eds.hasMoreElements()) {
			VGJDataItemFormat edit = (VGJDataItemFormat) eds.nextElement();
			VGJDataItem item = edit.getItem();
			int occurs = edit.getOccurs();
			for (int index = 0; index < occurs; index++) {
				int thisoffset = item.getLogicalOffset() + index
						* item.getOccursOffset(); // offset for index occurrence
				if (thisoffset == offset) {
					return index;
				}
			}
		}
		// When no occurrence starts at the offset, 0 is returned, which looks the same as a match
		// on the first occurrence.
		return 0;
	}

	/**
	 * Hook for subclasses to fill in author time values; does nothing here.
	 */
	public void initAuthorTimeValues() {
	}

	public void insertNullHelpText() {
		_nlsHelpText = null;
	}

	public void insertNullTitleText() {
		_nlsTitleText = null;
	}

	public boolean isBypassEdits() {
		return _bypassEdits;
	}

	public boolean isInputDataChanged() {
		return false;
	}

	/**
	 * Returns true if any occurrence of any format is marked as modified.
	 */
	public boolean isRecordDataChanged() {
		boolean recordDataChanged = false;
		Enumeration eds = hEdits.elements();
		while (eds.hasMoreElements()) {
			VGJDataItemFormat dataItemFormat = (VGJDataItemFormat) eds
					.nextElement();
			for (int i = 0; i < dataItemFormat.getOccurs(); i++) {
				// The loop does not stop at the first modified occurrence; the result is the same
				// either way.
				if (dataItemFormat.isModified(i)) {
					recordDataChanged = true;
				}
			}
		}
		return recordDataChanged;
	}

	/**
	 * Tracing is on when there is no session data.
	 * 
	 * @return boolean
	 */
	private boolean isTraceable() {
		// Without session data, tracing is on, but trace still does nothing until a handler is
		// set.
		if (getSessionData() == null) {
			return true;
		};

		return getSessionData().isTraceable();
	}

	/*
	 * Return the VGJUiRecordItem for the field whose data starts at offset
	 * "offset"
	 */
	public VGJUiRecordItem itemFromOffset(int offset) {
		Enumeration eds = hEdits.elements();
		while (eds.hasMoreElements()) {
			VGJDataItemFormat edit = (VGJDataItemFormat) eds.nextElement();
			VGJUiRecordItem rItem = edit.getRecordItem();
			VGJDataItem item = edit.getItem();
			int occurs = edit.getOccurs();
			// An item with an occurrence item but zero occurs is still checked once at index 0.
			// Only low level items match, so group items that share a start offset are skipped.
			if (edit.getOccurrenceItem() != null && occurs == 0) {
				occurs = 1;
			}
			for (int index = 0; index < occurs; index++) {
				int thisoffset = item.getLogicalOffset() + index
						* item.getOccursOffset(); // offset for index occurrence
				if (thisoffset == offset && item.isLowLevel()) {
					return rItem;
				}
			}
		}
		// null means no low level item starts exactly at this offset.
		return null;
	}

	/*
	 * Return the VGJUiRecordItem for the field whose data starts at offset
	 * "offset"
	 */
	public Object itemFromOffsetDelegator(int offset) {
		return itemFromOffset(offset);
	}

	/*
	 * A checkbox with no items selected results in no data pairs being sent for
	 * this item. During data processing, we must set all boolean and selected
	 * index items which were not specified to an empty array, so that we know
	 * they were not selected
	 */
	private Hashtable padInputForBoolean(Hashtable table) {
		// Retrieve table pairs for all input fields
		//
		Hashtable keysAndValues = table;

		// Only fields that have a format are padded.
		Enumeration keys = hEdits.keys();
		while (keys.hasMoreElements()) {
			String key = (String) keys.nextElement();

			String[] values = (String[]) keysAndValues.get(key);
			if (values == null) {
				// If this item is a boolean, and there is no value in the
				// pair table for the
				// item, then add a table pair with an empty array
				VGJDataItemFormat edit = (VGJDataItemFormat) hEdits
						.get(key);
				// This assumes every key of hEdits maps to a format; a null value in the table
				// would throw here.
				if (edit.isBooleanField()
						|| edit.isSelectedIndexItem()) {
					// An empty array marks an unchecked checkbox or selection that the browser
					// left out of the request. Without it setInputFieldData would skip the item
					// and keep its old value.
					keysAndValues.put(key, new String[0]);
				}
			}
		}

		return keysAndValues;
	}

	/*
	 * return true if no errors exist
	 */
	public boolean processInput() throws GatewayException {
		boolean success = true;
		if (!isBypassEdits()) {
			// Errors are cleared before the item edits run, so only the errors from this pass are
			// reported.
			clearAllInputErrors();
			/* traverse edits checking for input errors */
			Enumeration eds = hEdits.elements();
			while (eds.hasMoreElements()) {
				try {
					((VGJDataItemFormat) eds.nextElement())
							.processInput();
				} catch (com.ibm.vgj.wgs.VGJException e) {
					this.trace(e);
					throw new com.ibm.hpt.gateway.GatewayException(e
							.getMessage());
				}
			}
			// Each edit stage runs only if the one before left no input errors, and record level
			// edits run only when some occurrence was modified. An exception from any stage is
			// traced and rethrown as a GatewayException.
			success = !hasInputError();

			if (success) {
				try {
					processUserEdits();
				} catch (com.ibm.vgj.wgs.VGJException ex) {
					this.trace(ex);
					throw new GatewayException(ex.getMessage());
				}
				success = !hasInputError();
			}
			/*
			 * perform record level edits only if all item level edits passed
			 * AND if data has indeed changed.
			 */
			if (success && this.isRecordDataChanged()) {
				try {
					processRecordEdit();
				} catch (com.ibm.vgj.wgs.VGJException ex) {
					this.trace(ex);
					throw new GatewayException(ex.getMessage());
				}
				success = !hasInputError();
			}
			return success;
		} else {
			return success;
		}
	}

	protected void processRecordEdit() throws com.ibm.vgj.wgs.VGJException {
	}

	protected void processUserEdits() throws com.ibm.vgj.wgs.VGJException {

		/*
		 * This method is to be overridden by user algorithm; EZEUIERR should be
		 * used to report errors from a subclass
		 */
	}

	/**
	 * Clear the input errors, the modified and selected flags and the cached
	 * input strings of all formats.
	 */
	public void resetIndicators() {
		clearAllInputErrors();
		clearAllModifiedFlags();
		clearAllSelectedFlags();
		clearAllInputStrings(); // clear the cached form string data
	}

	public void setAppID(String name) {
		_applicationName = name;
	}

	public void setBypassEdits(boolean value) {
		_bypassEdits = value;
	}

	public void setBytes(byte[] data,
			com.ibm.javart.calls.ConversionAttributeSet cas)
			throws VGJException {
		int byteOrder = cas.byteOrder;
		recd.setFromBytes(data, byteOrder);
		// Loading new record bytes drops any earlier selections.
		clearAllSelectedFlags();
	}

	public void setException(Throwable e) {
		_exception = e;
	}

	/*
	 * Set the character in the UIRecordbean which corresponds to the
	 * value set in the AID (Key press) field
	 */
	public void setEZEAID(String value) {
		trace("Setting EZEAID:\"" + value + "\"", isTraceable());

		if (getAIDValues().indexOf(value) != -1) {
			// The AID character is taken from _aidBytes at the same index as the key name in
			// getAIDValues, so both lists must stay the same length and order; for example "PF3"
			// is at index 3 and maps to '3'. Unknown names fall back to ENTER.
			_EZEAID = _aidBytes[getAIDValues().indexOf(value)];
		} 
		else {
			_EZEAID = _ENTER;
		}

		// The PA key test does not trim the value and throws on null, because equals is called on
		// the argument. Once bypass is set it is never cleared here, so later calls on the same
		// bean still skip edits.
		if (value.equals("PA1") || value.equals("PA2") || value.equals("PA3")) {
			// PA keys bypass the edits
			setBypassEdits(true);
		}
	}

	public void setFirstBean(boolean flag) {
		_bFirstBean = flag;
	}

	public void setGateway(GatewayServlet gateway) {
		_gateway = gateway;
	}

	public void setGatewayURL(String value) {
		_gatewayURL = value;
	}

	public void setHandler(GatewayRequestHandler handler) {
		_handler = handler;
	}

	public void setHelpText(String text) {
		_helpText = text;
	}

	/*
	 * Provides means of setting the "key" for the help text, which permits
	 * lookup through a resourcebundle. If this value is provided, and the lookup
	 * fails, then the literal helptext string will be used.
	 */
	protected void setHelpTextKey(String key) {
		_helpKey = key;
	}

	public void setInitialValues() throws com.ibm.vgj.wgs.VGJException {
		recd.setInitialValues();
	}

	public void setInputFieldData(Hashtable table)
			throws com.ibm.vgj.wgs.VGJException,
			com.ibm.hpt.gateway.GatewayException {

		// See if the VGPAGELOCALE value appears in the table. If
		// there is a non-blank value present in the new values for
		// this field, which is different than the locale in use by this
		// UIRecord, then change it with a call to EZEUILOC
		String s[] = (String[]) table.get("HPT_VGPAGELOCALE");
		// Only the first value of the hidden locale field is used, and it is trimmed. A value such
		// as "fr_CA" is split on '_' into "fr" and "CA" for EZEUILOC.
		String locale = (s == null ? null : (s[0]).trim());
		// The locale is switched before the field values are applied, so labels and formats that
		// depend on the locale are reloaded first.
		if (locale == null || locale.length() == 0 || locale.equals(getLocale().toString())) {
			// No locale has been set in the incoming data, or the
			// locale value provided is equal to the locale in use
			// by this UIRecord. Do nothing.
		} else {
			// Call EZEUILOC to change the locale on this UIRecord
			// and provide language and country codes in string
			//
			this.trace(
					"HPT_VGPAGELOCALE found " + locale, isTraceable());
			java.util.StringTokenizer st = new java.util.StringTokenizer(
					locale, "_");
			EZEUILOC((st.hasMoreTokens() ? st.nextToken() : ""),
							(st.hasMoreTokens() ? st.nextToken() : ""));
		}

		/*
		 * See comment in PadInputForBoolean
		 */
		Hashtable keysAndValues = padInputForBoolean(table);
		/*
		 * Loop while processing edits
		 */
		Enumeration keys = hEdits.keys();
		while (keys.hasMoreElements()) {
			String key = (String) keys.nextElement();
			String[] values = (String[]) keysAndValues.get(key);
			if (values != null) {
				VGJDataItemFormat ed = (VGJDataItemFormat) hEdits.get(key);
				if (ed != null) {
					ed.setInputTextArray(values);
				}
			}
		}
	}

	public void setInputTextArrayFor(String[] input, String name)
			throws com.ibm.vgj.wgs.VGJException,
			com.ibm.hpt.gateway.GatewayException {
		VGJDataItemFormat edit = (VGJDataItemFormat) hEdits.get(name);
		if (edit != null) {
			edit.setInputTextArray(input);
		}

	}

	public void setInputTextFor(String input, String name) {
		try {
			setInputTextFor(input, name, 0);
		} catch (com.ibm.vgj.wgs.VGJException e) {
		} catch (com.ibm.hpt.gateway.GatewayException e) {
		}
	}

	public void setInputTextFor(String input, String name, int index)
			throws com.ibm.vgj.wgs.VGJException,
			com.ibm.hpt.gateway.GatewayException {
		VGJDataItemFormat edit = (VGJDataItemFormat) hEdits.get(name);
		if (edit != null) {
			edit.setInputText(index, input);
		}
	}

	/*
	 * Set the locale from a string of the form:language-country
	 * 
	 * Trailing information separated by a comma will be ignored
	 */
	public void setLanguage(String encoding) {
		// The language is only applied to a run unit that this bean created; a shared run unit
		// keeps its locale.
		if (!hasNewRunUnit())
			return;

		String en;
		// Default to English when no encoding is given
		if (encoding == null) {
			en = "en";
		} else {
			en = encoding;
		}

		if (en.indexOf(',') != -1) {
			en = en.substring(0, en.indexOf(','));
		}

		String language = null;
		String country = null;

		// For example "de-AT,en" first loses ",en", then splits into language "de" and country
		// "AT". Without '-' the country is empty.
		if (en.indexOf('-') != -1) {
			country = en.substring(en.indexOf('-') + 1);
			language = en.substring(0, en.indexOf('-'));
		} else {
			country = new String();
			language = en;
		}

		this.trace("Setting language: \"" + language
				+ "\", country: \"" + country + "\"", isTraceable());

		getRunUnit().setNlsEnvironment(language, country);

		this.trace("Set language: \""
				+ getRunUnit().getNlsEnvironment().getLocale().getLanguage()
				+ "\", country: \""
				+ getRunUnit().getNlsEnvironment()
						.getLocale().getCountry() + "\"", isTraceable());
	}

	/**
	 * Remember the message table name; it is set on the first message lookup.
	 * 
	 * @param TblName
	 *            java.lang.String
	 */
	@Override
	public void setMessageTable(java.lang.String TblName) {
		// Setting a new name makes the next message lookup apply it.
		this._tblName = TblName;
		this._bTableSet = false;
	}

	public void setOutputData(UIRecordSegment[] output,
			ConversionAttributeSet cas) throws VGJException {
		// Pull the byteOrder and encoding out of the cas object
		//
		int byteOrder = cas.byteOrder;
		String codePage = cas.encoding;

		// Retrieve the output line independent of item definition
		//
		byte[] hostData = null;
		try {
			hostData = recd.getBytes(byteOrder, codePage);
		} catch (java.io.UnsupportedEncodingException usee) {
			// The specific or
			// derived codepage is not supported.
			hostData = new byte[recd.getData().getLength()];
			recd.getData().getBytes(0, hostData);
		}

		// For each member of the output messages array, store the
		// content into the abstract host line
		//
		for (int i = 0; i < output.length; i++) {
			// Each output segment overwrites its slice of the current record bytes, so areas not
			// covered by any segment keep their present values. Segments are applied in array
			// order, so a later one that overlaps wins.
			System.arraycopy(output[i].getData(), 0, hostData,
					output[i].getOffset(), output[i].getLength());
		}

		// Store the bytes back into the record.
		//
		try {
			recd.setFromBytes(hostData, byteOrder, codePage);
		} catch (VGJException vgje) {
			throw vgje;
		} catch (java.io.UnsupportedEncodingException usee) {
			// When the code page is not supported, the merged bytes are stored raw, mirroring the
			// raw read in the catch block above.
			recd.getData().setBytes(0, hostData);
		}
		// Clear the selected flags
		//
		clearAllSelectedFlags();

	}

	public void setPageID(String id) {
		_pageID = id;
	}

	/*
	 * Set the full name of the resource bundle file to use for this object.
	 * (Not qualified for locale)
	 */
	protected void setResourceBundleName(String name) {
		_rscBundleName = name;
	}

	public void setRunUnit(VGJRunUnit ru) {
		_ru = ru;
	}

	public void setSessionData(GatewaySessionData sessionData) {
		_sessionData = sessionData;
	}

	public void setSessionID(String id) {
		_sessionID = id;
	}

	public void setSubmitValue(String value) {
		this.trace("Setting Submit Value: \"" + value + "\"", isTraceable());

		if (_submitValueItem != null) {
			try {
				_submitValueItem.assign(0, value);
			} catch (Exception e) {
				this.trace("Problem Setting Submit Value:\"" + value
						+ "\"");
			}
		}
		// set the equivalent EZEAID value to indicate which function key
		// was used.
		setEZEAID(value);
	}

	public void setSubmitValueItem(VGJDataItem item) {
		_submitValueItem = item;
	}

	protected void setTitle(String title) {
		_titleText = title;
	}

	protected void setTitleKey(String key) {
		_titleKey = key;
	}

	public void trace(String s) {
		if (getHandler() != null)
			this.getHandler().trace(s);

	}

	public void trace(String s, boolean b) {
		if (b) {
			this.trace(s);
		}
	}

	public void trace(Throwable th) {
		if (getHandler() != null)
			this.getHandler().trace(th);
	}

}
