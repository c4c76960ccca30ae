/*
 * Adapts an EGLDataItemFormat to the VGCmnDataItemFormatInterface expected by UI bean code. Each
 * i-prefixed method forwards to the wrapped format with the same arguments. Only iAssignItem and
 * iGetEditTableValues add their own work. The wrapped format is set once in the constructor and is
 * used by every method.
 */
package com.ibm.javart.webtrans.format;

import com.ibm.javart.operations.Assign;
import com.ibm.vgj.uibean.VGCmnDataItemFormatInterface;

import java.io.Serializable;
import java.text.DateFormat;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

public class VGDataItemFormatWrapper implements VGCmnDataItemFormatInterface, Serializable 
{
	private static final long serialVersionUID = 70L;

	/**
	 * The wrapped format; it must be non-null before any interface method is called.
	 */
	EGLDataItemFormat _itemFormat;

	public VGDataItemFormatWrapper(EGLDataItemFormat obj) 
	{
		_itemFormat = obj;
	}

	/**
	 * The string is converted by Assign into the element at index, using the item's own program
	 * for conversion rules and errors.
	 */
	public void iAssignItem(int index, String value) throws Exception 
	{
		Assign.run(_itemFormat.getItem().getProgram(), _itemFormat.getItem().elementAt(index), value);
	}

	public void iCheckIndex(int index) throws Exception 
	{
		_itemFormat.getItem().checkIndex(index);
	}

	/**
	 * The edit-table iterator is copied into a Vector so callers get an Enumeration; each entry is
	 * cast to String, so any other type throws ClassCastException.
	 */
	public Enumeration iGetEditTableValues() 
	{
		Iterator itr = _itemFormat.getEditTableValues();
		Vector v = new Vector();
		while (itr.hasNext()) 
		{
			String data = (String) itr.next();
			v.add(data);
		}
		return v.elements();
	}

	public String iGetErrorMsg(int index) 
	{
		return _itemFormat.getErrorMsg(index);
	}

	public String iGetFormattedText(int index) throws Exception 
	{
		return _itemFormat.getFormattedText(index);
	}

	public Object iGetFormattedTextTable(int index) throws Exception
	 {
		return _itemFormat.getFormattedTextTable(index);
	}

	public String iGetGatewayURL(int index) throws Exception 
	{
		return _itemFormat.getGatewayURL(index);
	}

	public String iGetHelpText() 
	{
		return _itemFormat.getHelpText();
	}

	public String iGetLabel(int index) throws Exception 
	{
		return _itemFormat.getLabel(index);
	}

	public int iGetOccurs() 
	{
		return _itemFormat.getOccurs();
	}

	public String iGetSecureGatewayURL(int index) throws Exception 
	{
		return _itemFormat.getSecureGatewayURL(index);
	}

	/**
	 * The sub-elements for the given index are returned as the Vector that the interface expects.
	 */
	public Vector iGetSubElements(int index) 
	{
		return _itemFormat.getSubElementsInVector(index);
	}

	public boolean iHasInputError(int index) 
	{
		return _itemFormat.hasInputError(index);
	}

	public boolean iHasLabel(int index) throws Exception 
	{
		return _itemFormat.hasLabel(index);
	}

	public boolean iIsAnyModified() 
	{
		return _itemFormat.isAnyModified();
	}

	public boolean iIsDisplayable(int index) throws Exception 
	{
		return _itemFormat.isDisplayable(index);
	}

	public boolean iIsEmpty() 
	{
		return _itemFormat.isEmpty();
	}

	public boolean iIsSelected(int index) 
	{
		return _itemFormat.isSelected(index);
	}

	public void iSetDateTimeFormat(DateFormat format) 
	{
		_itemFormat.setDateTimeFormat(format);
	}

	public void iSetErrorMsg(int index, String msg) 
	{
		_itemFormat.setErrorMsg(index, msg);
	}

	public void iTrace(String s) 
	{
		_itemFormat.trace(s);
	}

	public void iTrace(Throwable th) 
	{
		_itemFormat.trace(th);
	}

	public boolean iIsSubmitField()
	{
		return _itemFormat.isSubmitField();
	}
	public boolean iIsSubmitBypassField()
	{
		return _itemFormat.isSubmitBypassField();
	}
}
