/*
 * Reads the first line of a conversion table resource from the class path and cuts it at fixed
 * character columns into name, date, code page, CCSID and flag fields. The constructor settles the
 * file name, opens the resource, reads one line and passes it to interrogate, which fills the
 * fields. The getters return those values and traceContents prints them. A null or blank name
 * reads nothing, so every field keeps its default.
 */
package com.ibm.vgj.cso;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Inspects a Conversion table (.ctb file) to determines the ccsids
 * associated with local and remote code pages.
 */
public class CSOCtbReader {

	private String _name;
	private String _date;
	private String _maint_lvl;
	private String _remote_cp;
	private String _local_cp;
	private String _remote_cp_dbcs;
	private String _local_cp_dbcs;
	private String _local_dbcs_rep;
	private String _remote_dbcs_rep;
	private char _local_ascii_flag;
	private char _remote_ascii_flag;
	private char _dbcs_flag;
	private String _remote_ccsid;
	private String _local_ccsid;
    
	/**
	 * Text from column 70 to the end of the line, or an empty string when the line is 70
	 * characters or shorter.
	 */
	private String _theRest;
    
	/**
	 * Holds the constructor argument before any extension is added.
	 */
	private String _convTableName;
    
	/**
	* Constructor takes a file name and determines the ccsid's for a 
	* client and remote pc.
	*
	*/
	public CSOCtbReader(String ctbName) throws CSOException
	{

        
		if(ctbName == null || ctbName.trim().length() == 0)
			return;

		//  need to add the .ctb extension if customer didn't specify it
		setConvTableName(ctbName);
		String fileName = ctbName;
		// The check ignores case: "conv" is first tried as "conv.ctb", and a name that already
		// contains ".ctb" in any case is used unchanged.
		if ( fileName.toLowerCase().indexOf(".ctb") == -1 )
		{
			fileName += ".ctb";
		}

		boolean success = false;
		// Runs at most twice. A failed first try switches to the uppercase extension, and a
		// failure on a name containing ".CTB" throws.
		while (success==false)
		{
			try
			{
	
				// For a missing resource, getCtbInputStream returns null and building the reader
				// fails with a runtime exception, so control reaches the general catch, not the
				// IOException one.
				BufferedReader reader = new BufferedReader(new InputStreamReader(getCtbInputStream(fileName)));
	
				// Set before reading, so once the stream is open the loop ends; an IOException
				// from readLine or close still throws CSO7020E.
				success = true;

				// Only the first line is used; a line that is missing or too short makes
				// interrogate fail, and that failure is handled like a missing resource.
				String ctbString = reader.readLine();
				reader.close();
				interrogate( ctbString );
					
			}
			catch(IOException ioex)
			{
				//message substitution array
				Object msgInserts[] = new Object[1];
				System.err.println("CSOCtbReader: Error reading conversion table, " + fileName + ". " + ioex);
			
				msgInserts[0] = ctbName;
				throw new CSOException("CSO7020E", msgInserts);
	
			}
			catch(Exception ex)
			{
	
				// Any non-IO failure retries once: "conv" becomes "conv.CTB", and a failure on
				// that name throws CSO7020E with the name as given.
				if ( fileName.indexOf( ".CTB" ) != -1 )
				{
					//message substitution array
					Object msgInserts[] = new Object[1];
					System.err.println("CSOCtbReader: Conversion table, " + ctbName + ", not found. " + ex);
				
					msgInserts[0] = ctbName;
					throw new CSOException("CSO7020E", msgInserts);
				}
				else
				{
					fileName = ctbName + ".CTB";
				}
			}
	
		}
	}

	public String getConvTableName()
	{
		return _convTableName;
	}
	
	/**
	 * Looks the name up as a class path resource, falling back to the system class loader when
	 * this class reports no loader; returns null when nothing is found.
	 */
	private InputStream getCtbInputStream(String ctbFileName) {
		
		InputStream ctbFileStream = null;
		ClassLoader cl = getClass().getClassLoader();
		if(cl != null) {
			ctbFileStream = cl.getResourceAsStream(ctbFileName);
		} else {
			ctbFileStream = ClassLoader.getSystemResourceAsStream(ctbFileName);
		}
		return ctbFileStream;
	}
	/**
	* The date on which the .ctb file was created.
	* the format is MMDDYYYY
	*/
	
	public String getDate()
	{
		return _date;	
	}

	public char getDbcsFlag()
	{
		return _dbcs_flag;
	}
	
	public char getLocalAsciiFlag()
	{
		return _local_ascii_flag;
	}

	public String getLocalCcsid()
	{
		return _local_ccsid;
	}
	
	public String getLocalCodePage()
	{
		return _local_cp;
	}

	public String getLocalDBCSCodePage()
	{
		return _local_cp_dbcs;
	}

	public String getLocalDBCSRep()
	{
		return _local_dbcs_rep;
	}
	
	public String getMaintLevel()
	{
		return _maint_lvl;
	}
	
	public String getName()
	{
		return _name;
	}

	public char getRemoteAsciiFlag()
	{
		return _remote_ascii_flag;
	}

	public String getRemoteCcsid()
	{
		return _remote_ccsid;
	}
	
	public String getRemoteCodePage()
	{
		return _remote_cp;
	}

	public String getRemoteDBCSCodePage()
	{
		return _remote_cp_dbcs;
	}

	public String getRemoteDBCSRep()
	{
		return _remote_dbcs_rep;
	}

	public String getTheRest()
	{
		return _theRest;
	}
	/**
	 * Fields come from fixed zero-based columns and keep their padding, so CCSIDs are 5 characters
	 * at 51-55 (remote) and 56-60 (local); columns 26-27 and 61-69 are skipped. A line under 61
	 * characters throws partway through, and a null line throws at once.
	 */
	private void interrogate(String ctb_text)
	{
		//EZEDLTBL 8 00 0437 0850 0437 0850 44 44 0 0 1   00437NJIS ["HELLO"]  
		//123456789012345678901234567890123456789012345678901234567890123456789
		//1234567890123456789012345678901234567890123456789012345678901234567891234567890

		// description:  first 6 bytes at pos 8-13 of recieved buffer
		//               are non-blank.
		//
		_name = ctb_text.substring( 8, 16 );

		//date:  in MMDDYYYY format
		_date = ctb_text.substring( 16,  24);
		_maint_lvl = ctb_text.substring( 24, 26 ); 
		// blanks after this                                
		_remote_cp = ctb_text.substring( 28, 32 ); 
		_local_cp = ctb_text.substring( 32, 36 ); 
		_remote_cp_dbcs = ctb_text.substring( 36, 40 ); 
		_local_cp_dbcs = ctb_text.substring( 40, 44 ); 
		_local_dbcs_rep = ctb_text.substring( 44, 46 ); 
		_remote_dbcs_rep = ctb_text.substring( 46, 48 );  
			
		_local_ascii_flag  = ctb_text.charAt(48);  
		_remote_ascii_flag = ctb_text.charAt(49);   
		_dbcs_flag = ctb_text.charAt(50);      
		_remote_ccsid = ctb_text.substring( 51, 56 );  
		_local_ccsid = ctb_text.substring( 56, 61 );
	
		if(ctb_text.length() > 70)
			_theRest = ctb_text.substring(70);
		else
			_theRest = new String();
	}

	public void setConvTableName(String convTableName)
	{
		_convTableName = convTableName;
	}

	/**
	 * Prints to standard output with each value in quotes, so leading and trailing blanks stay
	 * visible.
	 */
	public void traceContents()
	{
		//trace stuff:
		System.out.println("New Converter with contable=" + getConvTableName() );
		System.out.println("*******************************************************" );
		System.out.println("CTB Date.................: \"" + getDate() + "\"");
		System.out.println("CTB Dbcs Flag............: \"" + getDbcsFlag() + "\"");
		System.out.println("CTB Local Ascii Flag.....: \"" + getLocalAsciiFlag() + "\"");
		System.out.println("CTB Local ccsid..........: \"" + getLocalCcsid() + "\"");
		System.out.println("CTB Local CodePage.......: \"" + getLocalCodePage() + "\"");
		System.out.println("CTB Local DBCS CodePage..: \"" + getLocalDBCSCodePage() + "\"");
		System.out.println("CTB Local DBCS Rep.......: \"" + getLocalDBCSRep() + "\"");
		System.out.println("CTB Maint Level..........: \"" + getMaintLevel() + "\"");
		System.out.println("CTB Name.................: \"" + getName() + "\"");
		System.out.println("CTB Remote Ascii Flag....: \"" + getRemoteAsciiFlag() + "\"");
		System.out.println("CTB Remote ccsid.........: \"" + getRemoteCcsid() + "\"");
		System.out.println("CTB Remote Code Page.....: \"" + getRemoteCodePage() + "\"");
		System.out.println("CTB Remote DBCS Code Page: \"" + getRemoteDBCSCodePage() + "\"");
		System.out.println("CTB Remote DBCS Rep......: \"" + getRemoteDBCSRep() + "\"");
		System.out.println("CTB The Rest.............: \"" + getTheRest() + "\"");
		System.out.println("*******************************************************" );
	}
	
}
