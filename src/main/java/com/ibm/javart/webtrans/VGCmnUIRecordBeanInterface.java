/*
 * Declares the serializable contract for a UI record bean that a gateway servlet drives. The bean
 * is wired to session data, a request handler, a gateway and its URL. It converts its record to
 * and from bytes or UIRecordSegment arrays under a ConversionAttributeSet, takes posted field
 * values, processes them and reports input errors. Other methods give access to formats, edit
 * tables, message resources, the locale and tracing for that processing.
 */
package com.ibm.javart.webtrans;

import com.ibm.hpt.gateway.GatewayException;
import com.ibm.hpt.gateway.GatewayRequestHandler;
import com.ibm.hpt.gateway.GatewayServlet;
import com.ibm.hpt.gateway.GatewaySessionData;
import com.ibm.javart.calls.ConversionAttributeSet;
import com.ibm.vgj.uibean.UIRecordSegment;
import com.ibm.vgj.uibean.VGCmnDataItemFormatInterface;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

public interface VGCmnUIRecordBeanInterface extends Serializable{
	
	public abstract void setSessionData(GatewaySessionData data);

	public abstract GatewaySessionData getSessionData();

	public abstract GatewayRequestHandler getHandler();

	public abstract void setGateway(GatewayServlet g);

	public abstract void setException(Throwable x);

	public abstract void setGatewayURL(String u);

	public abstract String getName();

	public abstract String getTemplateName();

	public abstract void setLanguage(String l);

	/**
	 * setBytes and getBytes form a pair that load and produce the record's byte image under the
	 * same conversion attributes; only setBytes may fail, and with any exception.
	 */
	public abstract void setBytes(
			byte[] b, 
			ConversionAttributeSet conversionAttributeSet) throws Exception;

	public abstract byte[] getBytes(
			ConversionAttributeSet conversionAttributeSet);

	public abstract boolean hasInputError();

	public abstract void setPageID(String pageID);

	public abstract void setAppID(String appID);

	public abstract void setSessionID(String sessionID);

	public abstract void setInitialValues() throws Exception;

	public abstract void setFirstBean(boolean firstBean);

	/**
	 * Posted field values arrive as a Hashtable, and this call may fail with any exception.
	 */
	public abstract void setInputFieldData(Hashtable inputFieldData)
			throws Exception;

	public abstract boolean processInput() throws GatewayException;

	public abstract char getEZEAID();

	public abstract boolean isBypassEdits();

	public abstract int getHashCode();

	public abstract void resetIndicators();

	/**
	 * indexFromOffset and itemFromOffsetDelegator both resolve a byte offset, one to an index and
	 * the other to an item object.
	 */
	public abstract int indexFromOffset(int offset);

	public abstract Object itemFromOffsetDelegator(int offset);

	public abstract void EZEUIERRDelegator(
			Object inputField, int mmeCCode, String shortSev,
			Object[] subStrings) throws Exception;

	/**
	 * getInputData and getInputDataAsSingle produce UIRecordSegment arrays and setOutputData
	 * consumes them, each under a ConversionAttributeSet.
	 */
	public abstract UIRecordSegment[] getInputData(
			ConversionAttributeSet conversionAttributeSet);

	public abstract void setOutputData(
			UIRecordSegment[] uiRecordDatabuffer,
			ConversionAttributeSet conversionAttributeSet) throws Exception;

	public abstract UIRecordSegment[] getInputDataAsSingle(
			ConversionAttributeSet conversionAttributeSet);

	public abstract VGCmnDataItemFormatInterface getFormatNamedDelegator(
			String formatName);

	public abstract String getResourceString(String number);

	public abstract String getGatewayURL();

	public abstract String getGatewayURL(String data);

	public abstract Object getFormattedTextTableForDIF(
			Object format,int eZEAID)
			throws Exception;

	public abstract Vector getSubElements(Object index, int numberOfMessages);

	public abstract void trace(String message);

	public abstract void trace(Throwable t);

	public abstract void setSubmitValue(String value);

	public abstract void setBypassEdits(boolean b);

	public abstract Object getFormatFromItem(Object item);

	public abstract void setHandler(GatewayRequestHandler h);

	public abstract Locale getLocale();

	public abstract Object getEditTableAsObject(String name);

}
