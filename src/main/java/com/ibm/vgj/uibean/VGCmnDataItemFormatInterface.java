/*
 * Declares the per-occurrence operations a data element needs from a formatted data item;
 * VGDataElement calls only these, running iCheckIndex before every indexed call, while
 * VGJDataItemFormatWrapper fulfils each one by delegating to a VGJDataItemFormat.
 */
package com.ibm.vgj.uibean;

import java.text.DateFormat;
import java.util.Enumeration;
import java.util.Vector;

public interface VGCmnDataItemFormatInterface {

	boolean iIsSelected(int index);
	/**
	 * VGDataElement.occurrences creates one element for each index from 0 to this count minus one.
	 */
	int iGetOccurs();
	boolean iHasInputError(int index);

	/**
	 * Rejects an index by throwing; VGDataElement rethrows a GatewayException as is and wraps any
	 * other exception in one.
	 */
	void iCheckIndex(int index) throws Exception;

	void iAssignItem(int i, String newValue) throws Exception;

	void iTrace(Throwable t);

	void iTrace(String s);

	Vector iGetSubElements(int index);

	Enumeration iGetEditTableValues();

	boolean iIsEmpty();

	boolean iIsAnyModified();

	void iSetErrorMsg(int index, String errorMsg);

	String iGetErrorMsg(int index);

	String iGetGatewayURL(int index) throws Exception;

	String iGetSecureGatewayURL(int index) throws Exception;

	boolean iHasLabel(int index) throws Exception;

	String iGetLabel(int index) throws Exception;

	boolean iIsDisplayable(int index) throws Exception;

	String iGetHelpText();

	void iSetDateTimeFormat(DateFormat df);

	String iGetFormattedText(int index) throws Exception;

	Object iGetFormattedTextTable(int index) throws Exception;


	boolean iIsSubmitField();
	
	boolean iIsSubmitBypassField();

}
