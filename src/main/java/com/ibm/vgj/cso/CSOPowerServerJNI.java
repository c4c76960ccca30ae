package com.ibm.vgj.cso;

import java.io.UnsupportedEncodingException;
import java.util.Hashtable;

/**
 * This is the CSOPowerServerDriver 
 * that makes client/server calls through the IBM PowerServer product
 * using Java native code.
 *<p>
 * CSO Cannon Package - CSOPowerServerJNI Class
 */
public final class CSOPowerServerJNI extends CSOJni implements CSOPowerServerDriver
{
	
	//Hashtable of call options keyed on program name
	private static Hashtable     _programs                 = new Hashtable(10);

	public static final String COPYRIGHT =
	    "(C) Copyright IBM Corp. 1999";

	//	constructor
	public CSOPowerServerJNI() throws CSOException
	{
		super();
		//call factory superclass constructor
	}

	/**
	 * Passes caller-built parameter and description arrays straight to CMCALL; only the
	 * descriptions and call options are rewritten here, and cmcomp receives the error details when
	 * the return code is nonzero.
	 */
	public void call(
		String applName,
		byte[][] parameters,
		byte[][] descriptions,
		CSOCallOptions callOptions)
		throws CSOException
	{
		CSOCallOptions cod = callOptions;

		// Replaced by the bytes from getBytes before the native call, so this 433-byte buffer is
		// never read.
		byte[] cmcod = new byte[433];
		byte[] cmcomp = new byte[732];
		// Holds the name plus a terminating zero, so names must be at most 8 characters; a longer
		// name overflows the array and throws before any native call.
		byte[] cmApplName = new byte[9];
		byte[][] cmdesc = new byte[descriptions.length][];

		//Convert to cmcall format the application name
		System.arraycopy(applName.getBytes(), 0, cmApplName, 0, applName.length());
		cmApplName[applName.length()] = 0;

		//Make the descriptions compatible with cmcall by
		//rewriting the length as a two byte field
		for (int i = 0; i < descriptions.length; i++)
		{
			// Each 9-byte cmcall descriptor keeps the first 5 source bytes, stores 0x04 at offset
			// 5, the length as 2 bytes at offsets 6-7, and -1 at offset 8.
			byte[] tempDesc = new byte[9];
			System.arraycopy(descriptions[i], 0, tempDesc, 0, 5);
			//Get the host integer length from the description
			int totalLength = CSOIntConverter.intFrom4Bytes(tempDesc, 1, _localByteOrder);
			tempDesc[5] = (byte) 0x04;
			// Only the low 16 bits of the length fit here; for example, a 4-byte length of 300 is
			// written as the two bytes of 300 in local byte order.
			CSOIntConverter.get2Bytes(totalLength, _localByteOrder, tempDesc, 6);
			tempDesc[8] = -1;
			cmdesc[i] = tempDesc;
		}

		//Set the conversion table to the CSO header conversion table
		//for the byte order of the given conversion table.
		cod.setConversionTable(
			CSOCallOptions.getCSOHeaderConversionTable(
				_localByteOrder,
				CSOUtil.getByteOrder(cod.getConversionTable())));
		// Must come after setConversionTable so the serialized options carry the header table
		// rather than the caller's table.
		cmcod = cod.getBytes(_localByteOrder);
		long ret =
			CMCALL(_hconn, cmApplName, parameters.length, parameters, cmdesc, cmcod, cmcomp);
		if (ret != 0)
			throw CSOException.createCSOExceptionFromCmcomp(ret, cmcomp, _localByteOrder);
	}

	public void call(String applName, CSOParameter[] parameters, CSOCallOptions callOptions)
		throws CSOException
	{
		call(applName, parameters, callOptions, null);
	}

	/**
	 * Looks up call options once per program name and caches them, then works on a copy so
	 * substitutions for EZECONVT and EZELOC and the header table never change the cached entry.
	 */
	public void call(
		String applName,
		CSOParameter[] parameters,
		CSOCallOptions callOptions,
		CSOAlternateCallOptions alternateCallOptions)
		throws CSOException
	{
		String encoding = null;
		byte[][] cmparms = new byte[parameters.length][];
		byte[][] cmdescs = new byte[parameters.length][];

		byte[] cmcomp = new byte[732];
		byte[] cmApplName = new byte[9];

		//Convert to cmcall format the application name
		System.arraycopy(applName.getBytes(), 0, cmApplName, 0, applName.length());
		cmApplName[applName.length()] = 0;

		//Get the CallOptions from the local store before looking them up
		CSOCallOptions cod = (CSOCallOptions) _programs.get(applName);
		if (cod == null)
		{
			//Make a byte array from callOptions
			byte[] cmcod = callOptions.getBytes(_localByteOrder);

			// Protocol 0 means the options come from the linkage table, so placeholder names are
			// written into the conversion-table field (offsets 24-32) and the location field
			// (offsets 33-39), each ending in a zero byte.
			if (callOptions.getProtocol() == 0)
			{
				//Tag the conversion table and location, then read the
				//call options from the linkage table.
				System.arraycopy("EZECONVT".getBytes(), 0, cmcod, 24, 8);
				cmcod[32] = 0;
				System.arraycopy("EZELOC".getBytes(), 0, cmcod, 33, 6);
				cmcod[39] = 0;

				long ret = CMReadFromLinkTbl(_hconn, cmApplName, cmcod, cmcomp);
				if (ret != 0)
					throw CSOException.createCSOExceptionFromCmcomp(ret, cmcomp, _localByteOrder);
			}

			//Convert to CallOptions object
			cod = new CSOCallOptions(cmcod, _localByteOrder);
			// Empty or "*" tables are replaced before caching, so the cached entry never holds
			// those values.
			if (cod.getConversionTable() == null
				|| cod.getConversionTable().length() == 0
				|| cod.getConversionTable().equals("*"))
			{
				cod.setConversionTableToDefaultForSystem();
			}

			synchronized (_programs)
			{
				_programs.put(applName, cod);
			}
		}

		// Copied so the changes below apply to this call only.
		CSOCallOptions finalCallOptions = new CSOCallOptions(cod);

		//If the EZECONVT was set then overwrite.
		if (finalCallOptions.getConversionTable() != null)
		{
			if (finalCallOptions.getConversionTable().equals("EZECONVT"))
			{
				//In the alternate call options case, overwrite the COD with the
				//contents of the conversion table.
				if (alternateCallOptions != null)
				{
					finalCallOptions.setConversionTable(
						alternateCallOptions.getAlternateConversionTable());
				}
				else
				{
					finalCallOptions.setConversionTable(
						CSOCallOptions.getDefaultConversionTableForSystem());
				}
			}

		}
		else
		{
			finalCallOptions.setConversionTable(CSOCallOptions.getDefaultConversionTableForSystem());
		}

		//If the EZELOC was set then overwrite.
		if (finalCallOptions.getLocation() != null)
			if (finalCallOptions.getLocation().equals("EZELOC"))
			{
				//In the alternate call options case, overwrite the COD with the
				//contents of the location.
				if (alternateCallOptions != null)
				{
					finalCallOptions.setLocation(alternateCallOptions.getAlternateLocation());
				}
				else
				{
					//No alternate location, so clear it.
					finalCallOptions.setLocation(null);
				}
			}

		//Carry the userid and password of the caller's call options over.
		if (callOptions.getUserId() != null)
			finalCallOptions.setUserId(callOptions.getUserId());
		// Values set on the copy are overwritten by the caller's user id and password whenever the
		// caller's call options have them.
		if (callOptions.getPassword() != null)
			finalCallOptions.setPassword(callOptions.getPassword());

		//Fail if there is still no conversion table
		if (finalCallOptions.getConversionTable() == null)
			throw new CSOException(
				"CSO7957E",
				new Object[] { 
					""
				});

		//Figure out what encoding and what byte order are involved
		encoding = finalCallOptions.getEncoding();
		int csoByteOrder = finalCallOptions.getByteOrder();
		// A byte order of -1 means the conversion table could not be resolved to a byte order.
		if (csoByteOrder == -1)
			throw new CSOException(
				"CSO7957E",
				new Object[] { finalCallOptions.getConversionTable()});
		if (encoding != null)
		{
			// Checks the encoding once up front, so an unsupported one fails with CSO7966E before
			// any parameter is converted.
			try
			{
				" ".getBytes(encoding);
			}
			catch (UnsupportedEncodingException uee)
			{
				throw new CSOException(
					"CSO7966E",
					new Object[] { encoding, finalCallOptions.getConversionTable()});
			}

		}

		//Convert the parameters into cmcall format
		try
		{
			if (encoding != null)
			{
				for (int i = 0; i < parameters.length; i++)
				{
					// Parameter data uses the byte order of the conversion table, while
					// descriptors always use the local byte order.
					cmparms[i] = parameters[i].getBytes(csoByteOrder, encoding);
					//Get the description from the parameter
					byte[] tempDesc = parameters[i].getDescription(_localByteOrder);
					cmdescs[i] = new byte[9];
					System.arraycopy(tempDesc, 0, cmdescs[i], 0, 5);
					//Get the host integer length from the description
					int totalLength = CSOIntConverter.intFrom4Bytes(tempDesc, 1, _localByteOrder);
					cmdescs[i][5] = (byte) 0x04;
					CSOIntConverter.get2Bytes(totalLength, _localByteOrder, cmdescs[i], 6);
					cmdescs[i][8] = -1;

				}

			}
			else
			{
				for (int i = 0; i < parameters.length; i++)
				{
					cmparms[i] = parameters[i].getBytes(csoByteOrder);
					//Get the description from the parameter
					byte[] tempDesc = parameters[i].getDescription(_localByteOrder);
					cmdescs[i] = new byte[9];
					System.arraycopy(tempDesc, 0, cmdescs[i], 0, 5);
					//Get the host integer length from the description
					int totalLength = CSOIntConverter.intFrom4Bytes(tempDesc, 1, _localByteOrder);
					cmdescs[i][5] = (byte) 0x04;
					CSOIntConverter.get2Bytes(totalLength, _localByteOrder, cmdescs[i], 6);
					cmdescs[i][8] = -1;

				}
			}

		}
		catch (Exception e)
		{
			// Checked exceptions are wrapped in CSOException; runtime exceptions propagate
			// unchanged.
			if (!RuntimeException.class.isInstance(e))
			{
				throw new CSOException(e);
			}
			else
				throw (RuntimeException) e;
		}

		//Set the conversion table to the CSO header conversion table
		//for the host byte order.
		finalCallOptions.setConversionTable(
			CSOCallOptions.getCSOHeaderConversionTable(_localByteOrder, csoByteOrder));
		// Serialized after the header table is set, so the native side receives the header table
		// and not the data table.
		byte[] cmcod = finalCallOptions.getBytes(_localByteOrder);
		long ret =
			CMCALL(_hconn, cmApplName, parameters.length, cmparms, cmdescs, cmcod, cmcomp);

		if (ret != 0)
			throw CSOException.createCSOExceptionFromCmcomp(ret, cmcomp, _localByteOrder);

		//Now spread parameters back
		try
		{
			if (encoding != null)
			{
				for (int i = 0; i < parameters.length; i++)
				{
					// Parameters are updated from the buffers only when CMCALL returns 0; on
					// failure they keep their earlier values.
					parameters[i].setFromBytes(cmparms[i], csoByteOrder, encoding);
				}

			}
			else
			{
				for (int i = 0; i < parameters.length; i++)
				{
					parameters[i].setFromBytes(cmparms[i], csoByteOrder);
				}
			}

		}
		catch (Exception e)
		{
			if (!RuntimeException.class.isInstance(e))
			{
				throw new CSOException(e);
			}
			else
				throw (RuntimeException) e;
		}

	}

	native public static final int CMCALL(
		int hconn,
		byte[] applName,
		int parmCount,
		byte[][] parameters,
		byte[][] descriptions,
		byte[] callOptions,
		byte[] errorComplex);

	/**
	 * Synchronized on the class, so linkage-table reads are serialized across threads while CMCALL
	 * calls are not.
	 */
	native public static synchronized final int CMReadFromLinkTbl(
		int hconn,
		byte[] applName,
		byte[] callOptions,
		byte[] errorComplex);

	public int descriptorByteOrder()
	{
		return _localByteOrder;
	}

	public CSOCallOptions getFromLinkageTable(String applname, CSOCallOptions cod)
		throws CSOException
	{
		byte[] cmcomp = new byte[732];
		byte[] cmApplName = new byte[9];
		//Make a byte array from callOptions and add the tags for locating the 
		//applname in the linkage table
		byte[] cmcod = cod.getBytes(_localByteOrder);
		System.arraycopy("EZECONVT".getBytes(), 0, cmcod, 24, 8);
		cmcod[32] = 0;
		System.arraycopy("EZELOC".getBytes(), 0, cmcod, 33, 6);
		cmcod[39] = 0;

		//	Pad the appl name with nulls and take the first 9 bytes
		applname += "\0\0\0\0\0\0\0\0\0";
		System.arraycopy(applname.getBytes(), 0, cmApplName, 0, 9);
		int ret = CMReadFromLinkTbl(_hconn, cmApplName, cmcod, cmcomp);
		if (ret != 0)
		{
			throw CSOException.createCSOExceptionFromCmcomp(ret, cmcomp, _localByteOrder);
		}
		return new CSOCallOptions(cmcod, _localByteOrder);
	}

	/**
	 * Changes the given object in place and returns it; unlike the cached path, "*" is not
	 * replaced here.
	 */
	public CSOCallOptions validateCallOptions(CSOCallOptions callOptions)
	{
		//Use the system default conversion table if none is set
		if (callOptions.getConversionTable() == null
			|| callOptions.getConversionTable().length() == 0)
			callOptions.setConversionTable(CSOCallOptions.getDefaultConversionTableForSystem());
		return callOptions;
	}
}
