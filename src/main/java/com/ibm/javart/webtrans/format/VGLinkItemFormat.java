/*
 * Builds gateway URLs for link items that start another program. getGatewayURL begins with the
 * bean's gateway address for the program name, then appends query parameters for the program, its
 * package, the first UI record and its package. For UI type 16 it also appends each stored link
 * parameter, taking item parameters from the element at the given index. getSecureGatewayURL
 * reuses that URL with the scheme forced to https, and the setters only store the names and
 * parameters the builders read.
 */
package com.ibm.javart.webtrans.format;

import com.ibm.hpt.gateway.GatewayException;
import com.ibm.javart.JavartException;
import com.ibm.javart.Storage;
import com.ibm.javart.Value;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;

public class VGLinkItemFormat extends EGLDataItemFormat 

{


	private static final long serialVersionUID = 70L;

	private String _programName; 
	private String _firstUIRecord;
	private String _firstUIRecordPackage;
	private String _programPackage;
	/**
	 * Values are String, BigDecimal or Storage items, keyed by parameter name; the Hashtable's
	 * enumeration order sets the parameter order in the URL.
	 */
	private Hashtable _linkParms			= new Hashtable();

	public VGLinkItemFormat(Storage dataItem)
	{
		super(dataItem);
	}
	
	public VGLinkItemFormat(Storage editItem, Locale loc)
	{
		super(editItem, loc);
	}	
	

	public String getGatewayURL() throws JavartException , GatewayException
	{
		return getGatewayURL(0);
	}
	
	/**
	 * With program PGM1 and record REC, the result is the gateway address followed by
	 * ?hptAppId=PGM1&hptExec=Y&hptRecord=REC; with no program name only the gateway address is
	 * returned.
	 */
	public String getGatewayURL(int index) throws JavartException, GatewayException
	{
		StringBuilder link= new StringBuilder(getBean().getGatewayURL(_programName));
		if(_programName != null)
		{
			link.append("?");
			link.append(getProgramParm());
			link.append(getProgramPackageParm());
			link.append("&hptExec=Y");
			link.append(getRecordParm());
			link.append(getRecordPackageParm());
			if(getUIType() == 16)
			{
				link.append(getLinkParms(index));
			}
		}
		return link.toString();
	}
	
	/**
	 * Strings are used as they are and BigDecimals via toString; any other value is treated as an
	 * item whose format the bean supplies.
	 */
	private String getLinkParms(int index) throws JavartException, GatewayException
	{				
		StringBuilder sb = new StringBuilder();
		
		Enumeration parmNames = _linkParms.keys();		
		while (parmNames.hasMoreElements())
		{
			String parmName = (String)parmNames.nextElement();
			Object obj = _linkParms.get(parmName);
			String value = null;
			// create a string to return
			if (obj instanceof String)
			{
				value = (String)obj;
			}
			else if (obj instanceof BigDecimal)
			{
				value = ((BigDecimal)obj).toString();
			}
			else 
			{
				EGLDataItemFormat format = (EGLDataItemFormat)getBean().getFormatFromItem(obj);
				try 
				{
					// A repeated item uses the element at index when it exists, and a single item
					// uses its only value; an index past the end of a repeated item gives an empty
					// value.
					if (format.getOccurs() > 1 && index < format.getOccurs())
					{
						value = format.trim(format.getFormattedText(index));
					}
					else if (format.getOccurs() == 1) 
					{
						value  = format.trim(format.getFormattedText());
					}
					else
					{
						trace("getLinkParms - Index, " + index + ", is out of range for item, " + ((Value)obj).name() + " - returning empty value");
						value = "";
					}
				} 
				catch (JavartException ex) 
				{
					throw new GatewayException(ex);
				}
				
			}
			// Name and value are both URL-encoded, and each pair starts with an ampersand because
			// the fixed hptExec parameter always comes before these.
			sb.append("&" + URLEncoder.encode(parmName) + "=" + URLEncoder.encode(value));
			
		}
		return sb.toString();
	}
	private String getProgramParm()
	{
		if(_programName == null || _programName.length() == 0)
		{
			return "";
		}
		return "hptAppId=" + URLEncoder.encode(_programName);
	}
	private String getProgramPackageParm()
	{
		if(_programPackage == null || _programPackage.length() == 0)
		{
			return "";
		}
		return "&hptProgramPackage=" + URLEncoder.encode(_programPackage);
	}
	private String getRecordParm()
	{
		if(_firstUIRecord == null || _firstUIRecord.length() == 0)
		{
			return "";
		}
		return "&hptRecord=" + URLEncoder.encode(_firstUIRecord);
	}
	/**
	 * The record package is only emitted together with a record name.
	 */
	private String getRecordPackageParm()
	{
		if(_firstUIRecord == null || _firstUIRecord.length() == 0)
		{
			return "";
		}
		if(_firstUIRecordPackage == null || _firstUIRecordPackage.length() == 0)
		{
			return "";
		}
		return "&hptUIRecordPackage=" + URLEncoder.encode(_firstUIRecordPackage);
	}
	
	public String getSecureGatewayURL() throws JavartException , GatewayException
	{
		return getSecureGatewayURL(0);
	}
	
	public String getSecureGatewayURL(int index) throws JavartException, GatewayException
	{
		String link = getGatewayURL(index);
		if(link.startsWith("http"))
		{
			if(!link.startsWith("https:"))
			{
				link = "https" + link.substring(4);
			}
		}
		return link;
	}
	
	public void setFirstUIRecord(String name)
	{
		_firstUIRecord = name;
	}
	
	public void setFirstUIRecordPackage(String name)
	{
		_firstUIRecordPackage = name;
	}
	
	/**
	 * Setting the same name again replaces the earlier value; Hashtable rejects a null name or
	 * value with NullPointerException.
	 */
	public void setLinkParameter(String parm, BigDecimal num)
	{
		_linkParms.put(parm, num);
		
	}
	public void setLinkParameter(String parm, Storage item)
	{
		_linkParms.put(parm, item);

	}
	public void setLinkParameter(String parm, String data)
	{
		_linkParms.put(parm, data);

	}
	public void  setProgramName(String name)
	{
		_programName = name;
	}
	
	public void setProgramPackage(String name)
	{
		_programPackage = name;
	}
	
	public void setNewWindow(boolean b)
	{
	}
}
