/*
 * Resolves an application name to the CSOCallOptions that say how to call it, reading them from a
 * Properties set of "cso.application." and "cso.serverLinkage." keys. Each constructor that takes
 * properties hands them to initialize, which stores them, collects the wildcard prefixes and
 * caches options for each prefix. getCallOptions checks the cache first, then findInProperties,
 * and last the options cached under the longest matching wildcard prefix; any hit is cached under
 * the name asked for. findInProperties chooses a key prefix and turns each setting into a code or
 * value through the resolve and validate helpers.
 */
package com.ibm.javart.v6.cso;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;

public class CSOLinkageTable {
	
	/**
	 * Set only by initialize; it stays null with the default constructor, so getCallOptions can
	 * then answer only from entries added through addCallOptions.
	 */
	private Properties _properties = null;
    /**
     * Keyed by application name or by wildcard prefix (such as "PAY" for "cso.application.PAY*");
     * once a name has an entry, later lookups return it without rereading the properties.
     */
    private HashMap _cache = new HashMap();
    /**
     * Prefixes taken from wildcard keys by getWildcards; null until initialize runs, and empty
     * when no key has a "*".
     */
    private String[] _wildcards = null;
    
    /**
     * Default Constructor.
     */
    public CSOLinkageTable() {
    }
    
    /**
     * Constructor.<br>
     * 
     * This constructor will load the linkage properties from a file and initialize the <code>cso</code> linkage table.
     * <p>   
     * @param filename String with the .properties file name used to load the linkage table.
     * @exception throws CSOException when the filename can not be found or not legible.
     */
    public CSOLinkageTable( String filename )
        throws CSOException {
    		
        Properties p = new Properties();
        
        // The name is made absolute on the classpath and given the suffix, so "linkage" and
        // "/linkage.properties" both become "/linkage.properties".
        String resourceName;
        if  ( filename.startsWith( "/" ) ) {
            resourceName = filename;
        }
        else {
            resourceName = '/' + filename;
        }
        if ( ! resourceName.endsWith( ".properties" ) ) {
            resourceName += ".properties";
        }
        
        InputStream is = getClass().getResourceAsStream( resourceName );
        // A missing resource and a read failure both report CSO7015E with the name as the caller
        // passed it, not the normalized one.
        if ( is == null ) {
            CSOException.throwException("CSO7015E", new Object[] { filename });
        }
        try {
            p.load( is );
            is.close();

        }
        catch ( IOException ioe ) {
            CSOException.throwException("CSO7015E", new Object[] { filename });
        }
        
        initialize( p );
    }
    
    /**
     * Constructor<br>
     * 
     * Initializes the <code>cso</code> linkage table from an already loaded <code>Properties</code> object.
     * <p>    
     * @param properties <code>Properties</code> object used to initialize the <code>cso</code> Linkage table.
     */
    public CSOLinkageTable( Properties properties ) {
        initialize( properties );
    }
    
    /**
     * Append the <code>CSOCallOptions</code> into the linkage table hashmap.
     * <p>
     * @param applname <code>String</code> Name of the application to be added.
     * @param cod <code>CSOCallOptions</code> CSO launcher pgm options.
     */
    public void addCallOptions( String applname, CSOCallOptions cod ) {
        // Entries added here win over the properties for that name, because getCallOptions checks
        // the cache first; a name equal to a collected wildcard prefix also serves, in the last
        // fallback of getCallOptions, every name that starts with it.
        _cache.put( applname, cod );
    }
    
    /**
     * Returns null when no prefix can be chosen; otherwise every setting is read under the chosen
     * prefix, a missing coded setting takes its resolver's default and a missing text setting
     * stays null.
     */
    private CSOCallOptions findInProperties( String applName ) {
    	
    		CSOCallOptions opts = null;
    		
    	    // First choice: "cso.application.<name>" holds the name of a linkage, whose settings
    	    // live under "cso.serverLinkage.<linkage>.".
    	    String prefix = _properties.getProperty( "cso.application." + applName );
    	    
    	    if ( prefix != null ) prefix = "cso.serverLinkage." + prefix;
    	        
    	    // Second choice: the application has its own settings under
    	    // "cso.serverLinkage.<name>."; finding any one of these attributes is enough to select
    	    // that prefix.
    	    if ( prefix == null ) {
    	        String[] props = { "type", "remoteComType", "luwControl",
    	            "remotePgmType", "parmForm", "conversionTable", "location",
    	            "serverID", "library", "externalName", "providerURL",
    	            "package", "ctgLocation", "ctgPort", "ctgKeyStore",
					"ctgKeyStorePassword", "refreshScreen" };
    	            
    	            for ( int i = 0; i < props.length; i++ ) {
    	                prefix = _properties.getProperty(
    	                    "cso.serverLinkage." + applName + "." + props[ i ] );
    	                if ( prefix != null ) {
    	                    prefix = "cso.serverLinkage." + applName;
    	                    break;
    	                }
    	        }
    	    }
    	    
    	    // fall back to the longest matching wildcard application entry
    	    if ( prefix == null && _wildcards != null ) {
            String bestmatch = null;
            // On equal lengths the earlier wildcard stays. Example: wildcards "P" and "PAY" with
            // name "PAYROLL" pick "PAY", so if "cso.application.PAY*" is "PAYLINK" the prefix
            // becomes "cso.serverLinkage.PAYLINK".
            for ( int i = 0; i < _wildcards.length; i++ ) {
                if ( applName.startsWith( _wildcards[i] ) ) {
                    if ( bestmatch == null ||
                         _wildcards[i].length() > bestmatch.length() ) {
                        bestmatch = _wildcards[i] ;
                    }
                    
                }
            }
            if ( bestmatch != null ) {
                prefix = _properties
                    .getProperty("cso.application." + bestmatch + "*");
                if ( prefix != null ) prefix = "cso.serverLinkage." + prefix;   
            }
    	    }
    	    
    	    if ( prefix != null ) {
    	    	long protocol = resolveProtocol(
    	    			_properties.getProperty(prefix + ".remoteComType"));
    	    	long luwType = resolveLuwType(
    	    			_properties.getProperty(prefix + ".luwControl"));
    	    	long appType = resolveAppType(
    	    			_properties.getProperty(prefix + ".remotePgmType"));
    	    	long parmForm = resolveParmForm(
    	    			_properties.getProperty(prefix + ".parmForm"));
    	    	
    	    	String conversionTable = 
    	    		_properties.getProperty(prefix + ".conversionTable");
    	    	
    	    	String location = _properties.getProperty(prefix + ".location");
    	    	
    	    	String serverId = _properties.getProperty(prefix + ".serverID");
    	    	
    	    	String linkageTableName = "";
               
    	    	String library = _properties.getProperty(prefix + ".library");
                    
    	    	String extName = _properties.getProperty(prefix + ".externalName");
                    
    	    	String nameServer = _properties.getProperty(prefix + ".providerURL");
                    
    	    	String packageName = _properties.getProperty(prefix + ".package");
                    
    	    	String ctgLocation = _properties.getProperty(prefix + ".ctgLocation");
                    
    	    	String ctgPort = _properties.getProperty(prefix + ".ctgPort");
                    
    	    	String keystore = _properties.getProperty(prefix + ".ctgKeyStore");
                    
    	    	String keystorePassword = _properties.getProperty(prefix + ".ctgKeyStorePassword");
    	    	
    	    	boolean refresh = resolveRefreshScreen(_properties.getProperty(prefix+".refreshScreen"));
                    
    	    	String type = _properties.getProperty(prefix + ".type");
                    
    	    	// Comes after reading type, because the provider URL is kept or defaulted only
    	    	// when the type is ejbCall.
    	    	nameServer = validateNameServer( nameServer, type );
                    
    	    	opts = new CSOCallOptions(protocol, luwType, appType, parmForm,
    	    			conversionTable, location, serverId,
    	    			linkageTableName, library, extName,
    	    			null, null, nameServer, packageName,
    	    			ctgLocation, ctgPort);
    	    	
    	    	opts.setKeystore( keystore );
    	    	opts.setKeystorePassword( keystorePassword );
    	    	opts.setRefreshScreen(refresh);
    	    }
    	    
    	    return opts;
    }
    
    /**
     * Retrieve the <code>CSOCallOptions</code> for the specified program name (call_id).
     * <p>
     * @param applName String with name that identifies the CSO launcher pgm name (call_id).
     */
    public CSOCallOptions getCallOptions( String applName ) {
        // Cache first, so options from initialize, addCallOptions or earlier lookups are reused.
        CSOCallOptions ret = (CSOCallOptions)_cache.get( applName );
        
        // Skipped when no properties were given; a hit from the properties is cached under the
        // exact name asked for.
        if ( ret == null && _properties != null ) {
            ret = findInProperties( applName );
            if  ( ret != null ) {
                _cache.put( applName, ret );
            }
        }

        // Last resort: reuse the options cached under the longest wildcard prefix the name starts
        // with, such as an entry put there by initialize or addCallOptions; a miss everywhere
        // returns null and nothing is cached.
        if ( ret == null && _wildcards != null ) {
            String bestMatch = null;
            for ( int i = 0; i < _wildcards.length; i++ ) {
                if ( applName.startsWith( _wildcards[i] ) ) {
                    if ( bestMatch == null ) {
                        bestMatch = _wildcards[i];   
                    }
                    else if ( _wildcards[i].length() >
                              bestMatch.length() ) {
                        bestMatch = _wildcards[i];
                    }
                }
            }
            if ( bestMatch != null ) {
                ret = (CSOCallOptions)_cache.get( bestMatch );
                if ( ret != null ) {
                    _cache.put( applName, ret );
                }
            }
        }
        return ret;
    }
    
    /**
     * Collects every "cso.application." key that contains "*", keeping the text before the "*". For
     * example, "PAY*" gives "PAY", and an exact key such as "PAY" is not collected.
     */
    private void getWildcards( Properties properties ) {
        Enumeration e = properties.propertyNames();
        ArrayList wildcards = new ArrayList();
        String elem = null;
        while (  e.hasMoreElements() ) {
            elem = (String)e.nextElement();
            // Any key with this prefix that contains "*" has it at index 16 or later, so the test
            // amounts to "contains a star".
            if ( elem.startsWith("cso.application.") && elem.indexOf("*") > 0 ) {
                wildcards.add( elem );
            }
        }

        wildcards.trimToSize();
        if ( wildcards.size() > 0 ) {
            Iterator wilds = wildcards.iterator();
            _wildcards = new String[wildcards.size()];
            int i = 0;
            while ( wilds.hasNext() ) {
                elem = (String)wilds.next();
                if ( elem.indexOf("*") > 0  ) {
                    // 16 is the length of "cso.application.", so the kept text lies between that
                    // prefix and the first "*"; "cso.application.A*B" gives "A".
                    _wildcards[i] = elem.substring( 16,
                                                    elem.indexOf("*"));
                }
                else {
                    _wildcards[i] = elem.substring( 16 );
                }
                i++;
            }
        }
        else {
            // An empty array rather than null lets initialize and the wildcard loops in
            // getCallOptions and findInProperties run over nothing.
            _wildcards = new String[0];
        }
    }
    
    /**
     * Must run before any lookup against properties: it sets _properties and _wildcards, then
     * caches each wildcard's options under its bare prefix by looking up the exact key with the
     * star, so "PAY" reads "cso.application.PAY*".
     */
    private void initialize( Properties properties ) {
        _properties = properties;  
        getWildcards( properties );
        for ( int i = 0; i < _wildcards.length; i++ ) {
            CSOCallOptions cod = findInProperties( _wildcards[i] + "*" );
            if  ( cod != null ) {
                _cache.put( _wildcards[i], cod );
            }
        }
    }
    
    /**
     * Only "true" in any case gives true; null or any other text gives false.
     */
    private boolean resolveRefreshScreen( String refresh ) {
    	if ( refresh != null && refresh.equalsIgnoreCase("true") ) {
    		return true;
    	}
    	else {
    		return false;
    	}
    }
 
    /**
     * Trimmed and upper-cased before matching, so " egl " counts as EGL; EGL, VGJAVA and VG give
     * 0, EXTERNALLYDEFINED, NATIVE and NONVG give 1, ITF gives 2, and null or unknown text gives
     * 0.
     */
    private long resolveAppType( String appType ) {
    	
    	long resolvedType = 0L;
    	  	
    	if ( appType != null ) {
        	String value = appType.trim().toUpperCase();
        	if ( value.equals("EGL") ) {
        		resolvedType = 0L;
        	}
        	else if ( value.equals("EXTERNALLYDEFINED") ) {
        		resolvedType = 1L;
        	}
        	else if ( value.equals("NATIVE") ) {
        		resolvedType = 1L;
        	}
        	else if ( value.equals("VGJAVA") ) {
        		resolvedType = 0L;
        	}
        	else if ( value.equals("VG") ) {
        		resolvedType = 0L;
        	}
        	else if ( value.equals("NONVG") ) {
        		resolvedType = 1L;
        	}
        	else if ( value.equals("ITF") ) {
        		resolvedType = 2L;
        	}
    	}
   
    	return resolvedType;   	
    }

    /**
     * Only SERVER, trimmed and in any case, gives 1; CLIENT, unknown text and null give 0.
     */
    private long resolveLuwType( String luwType ) {
    	
    	long resolvedType = 0L;
    	
    	if ( luwType != null ) {
        	String value = luwType.trim().toUpperCase();
        	if ( value.equals("CLIENT") ) {
        		resolvedType = 0L;
        	}
        	else if ( value.equals("SERVER") ) {
        		resolvedType = 1L;
        	}    	
    	}

    	return resolvedType;  	
    }

    /**
     * Only COMMPTR gives 0; COMMDATA, any other text and a missing value all give 1.
     */
    private long resolveParmForm( String parmForm ) {
    	
    	long resolvedForm = 0;
    	
    	if ( parmForm != null ) {
        	String value = parmForm.trim().toUpperCase();
        	if ( value.equals("COMMPTR") ) {
        		resolvedForm = 0L;
        	}
        	else if ( value.equals("COMMDATA") ) {
        		resolvedForm = 1L;
        	}
        	else {
        		resolvedForm = 1L;
        	}
    	}
    	else {
    		resolvedForm = 1L;
    	}

    	return resolvedForm;
    }
    
    /**
     * Trimmed, upper-cased names map to fixed codes; null or an unrecognized name leaves -1, so
     * "cicseci" gives 8 while "CICS" gives -1.
     */
    private long resolveProtocol( String protocol ) {
        
        long resolvedProtocol = -1;
        
        if ( protocol != null ) {
        	String value = protocol.trim().toUpperCase();
        	if ( value.equals( "CICSECI" ) ) {
        		resolvedProtocol = 8L;
        	}
        	else if ( value.equals( "CICSSSL" ) ) {
        		resolvedProtocol = 28L;
        	}
        	else if ( value.equals( "CA400" ) ) {
        		resolvedProtocol = 9L;
        	}
        	else if ( value.equals( "DCE" ) ) {
        		resolvedProtocol = 13L;
        	}
        	else if ( value.equals( "DCESECURE" ) ) {
        		resolvedProtocol = 14L;
        	}
        	else if ( value.equals( "IMSTCP" ) ) {
        		resolvedProtocol = 11L;
        	}
        	else if ( value.equals( "LU2" ) ) {
        		resolvedProtocol = 20L;
        	}
        	else if ( value.equals( "TCPIP" ) ) {
        		resolvedProtocol = 19L;
        	}
        	else if ( value.equals( "IPC" ) ) {
        		resolvedProtocol = 22L;
        	}
        	else if ( value.equals( "DIRECT" ) ) {
        		resolvedProtocol = 23L;
        	}
        	else if ( value.equals( "DISTINCT" ) ) {
        		resolvedProtocol = 27L;
        	}
        	else if ( value.equals( "EXCI" ) ) {
        		resolvedProtocol = 24L;
        	}
        	else if ( value.equals( "JAVA400" ) ) {
        		resolvedProtocol = 25L;
        	}
        	else if ( value.equals( "CICSJ2C" ) ) {
        		resolvedProtocol = 26L;
        	}
        	else if ( value.equals( "IMSJ2C" ) ) {
        		resolvedProtocol = 12L;
        	}
        	else if ( value.equals( "DEBUG" ) ) {
        		resolvedProtocol = 747L;
        	}
        	else if ( value.equals( "RUNTIME" ) ) {
        		resolvedProtocol = 0L;
        	}
        }
        
        return resolvedProtocol;
    }
    
    private String validateNameServer( String nameServer, String type ) {
        
        String validNameServer = null;
        
        if ( ( nameServer == null || nameServer.trim().length() == 0 ) &&
             type != null && type.equalsIgnoreCase( "ejbCall" ) ) {
            
            validNameServer = "iiop:///";
        }
        else if ( nameServer != null && 
                  ( type == null || ! type.equalsIgnoreCase( "ejbCall" ) ) ) {
            // the provider URL is dropped unless the type is ejbCall
        }
        else {
            
            validNameServer = nameServer;
        }
        return validNameServer;
    }    
    
}
