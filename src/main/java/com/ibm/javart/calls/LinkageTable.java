package com.ibm.javart.calls;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;

// Reads linkage options from a properties table
public class LinkageTable implements Serializable {
    /**
     * The cache is transient and rebuilt by initialize, which also runs again after
     * deserialization.
     */
    private static final long serialVersionUID = 70L;
    private Properties properties;
    private transient HashMap cache = new HashMap();
    private String[] wildcards;
    private boolean loadError;

    public LinkageTable(Properties props) {
        initialize(props);
    }

    // finds linkage information in the properties resource with the given
    // name; a leading '/' and the ".properties" suffix are added if missing
    public LinkageTable(String filename) {
        Properties props = new Properties();
        // A leading '/' makes getResourceAsStream resolve the name from the classpath root rather
        // than relative to this class's package.
        if (!filename.startsWith("/")) {
            filename = '/' + filename;
        }
        
        if (!filename.endsWith(".properties")) {
            filename = filename + ".properties";
        }
        
        // Stays true unless the resource is found, loaded and parsed; a missing resource leaves
        // properties and wildcards unset.
        loadError = true;

        InputStream is = getClass().getResourceAsStream(filename);
        if (is != null) {
            try {
                props.load(is);
                is.close();
                initialize(props);
                loadError = false;
            }
            catch (IOException ioe) {
                try {
                    is.close();
                }
                catch (IOException ioe2) {}
            }
        }
    }
    
	/**
	 * Indicates whether the table resource could not be loaded.
	 */
	public boolean hasLoadError(){return loadError;}

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        cache = new HashMap();
        if (properties != null) {
            initialize(properties);
        }
    }

    private void initialize(Properties properties) {
        this.properties = properties;
        // Wildcards must be filled before the loop below, which indexes them and whose lookups
        // read them.
        findWildcards();
        
        // Preload the cache with those entries that match the wildcard
        // characters.
        for (int i = 0; i < wildcards.length; i++) {
            // appending the '*' wildcard to the name looks up the
            // wildcard entry itself
            CallOptions options = findInProperties(wildcards[i]+'*');
            if (options != null) {
                // Cached under the prefix followed by '*' so getCallOptions can fetch a wildcard's
                // options by its best-matching prefix.
                cache.put(wildcards[i] + '*', options);
            }
        }
    }

    // Create a list of the names of the application entries in the
    // properties.  For a wildcard entry (one with a '*' in the name) only
    // the part before the '*' is kept.
    private void findWildcards() {
        ArrayList wildcardList = new ArrayList();
        Enumeration names = properties.propertyNames();
        while (names.hasMoreElements()) {
            String elem = (String) names.nextElement();
            // Every application entry is kept, not only those with '*', so exact names also act as
            // prefixes in the longest-match search.
            if (elem.startsWith("cso.application.")) {
                wildcardList.add(elem); 
            }
        }
        wildcardList.trimToSize();
        
        if (wildcardList.size() > 0) {
            Iterator wilds = wildcardList.iterator();
            wildcards = new String[wildcardList.size()];
            int i = 0;
            while (wilds.hasNext()) {
                String elem = (String) wilds.next();
                int index = elem.indexOf('*');
                if (index >= 0) {
                    // 16 is the length of "cso.application."; e.g. "cso.application.PAY*" yields
                    // "PAY".
                    wildcards[i] =  elem.substring(16, index);
                }
                else {
                    wildcards[i] =  elem.substring(16);
                }
                i++;
            }
        }
        else {
            wildcards = new String[0];
        }
        return;
    }
    
    // finds linkage options associated with the given program name
    public CallOptions getCallOptions(String program) {
        // Preloaded wildcard options are keyed with their '*', so only the program's own entry
        // is found here.
        CallOptions ret = (CallOptions) cache.get(program);
        if (ret == null) {
            ret = findInProperties(program);
            // Definitely cache the goods if found
            if (ret != null) {
                // Only found results are cached; a miss is looked up in the properties again on
                // every call.
                cache.put(program, ret); 
            }
        }            
        
        // This is a look for the best match among the list of wildcard 
        // names.
        if (ret == null) {
            String bestMatch = null;
            
            // The longest matching prefix wins; on equal length the earlier entry in enumeration
            // order is kept.
            for (int i = 0; i < wildcards.length; i++) {
                if (program.startsWith(wildcards[i])) {
                    if (bestMatch == null)
                        bestMatch = wildcards[i];
                    else if (wildcards[i].length() > bestMatch.length())
                        bestMatch = wildcards[i];
                }
            }
            if (bestMatch != null) {
                // Only prefixes whose wildcard entry resolved in initialize are cached, so other
                // matches fall through and null is returned.
                ret = (CallOptions) cache.get(bestMatch + '*');
                if (ret != null) {
                    cache.put(program, ret);
                    return ret;
                }
            }
        }
        return ret;
    }

    private CallOptions findInProperties(String program) {
        CallOptions opts = null;
        
        String props[] = {
		"type",
	        "remoteComType",
	        "luwControl",
	        "remotePgmType",
	        "parmForm",
	        "conversionTable",
	        "location",
	        "serverID",
	        "library",
	        "externalName",
	        "providerURL",
	        "package",
	        "ctgLocation",
	        "ctgPort",
	        "ctgKeyStore",
	        "ctgKeyStorePassword"
        };

        // The application entry's value names the serverLinkage section, e.g.
        // "cso.application.PAY=A" reads keys "cso.serverLinkage.A.*".
        String prefix = properties.getProperty("cso.application." + program);
        String bestmatch = null;

        if (prefix != null) {
            prefix = "cso.serverLinkage." + prefix;
        } else {
		// Without an application entry, looks for properties of the
		// form "cso.serverLinkage.<programname>.<property>".
		// This allows the programs to be found in a single serverLinkage
		// section.
		for (int i = 0; i < props.length; i++) {
		        // Any one of the listed properties is enough to treat
		        // "cso.serverLinkage.<program>" as the section.
		        prefix = properties.getProperty("cso.serverLinkage." + program +'.'+ props[i]);
		        if (prefix != null) {
			    // sets the prefix just in case it found one
			    prefix = "cso.serverLinkage." + program;
			    break;
			}
		}    
	}
        
        // Look for the best match among the list of wildcard names
        if (prefix == null){
            if (wildcards != null) {
                for (int i = 0; i < wildcards.length; i++) {
                    if (program.startsWith(wildcards[i])) {
                        if (bestmatch == null)
                            bestmatch = wildcards[i];
                        else if (wildcards[i].length() > bestmatch.length())
                            bestmatch = wildcards[i];
                    }
                }
                if (bestmatch != null) {
                    // The chosen prefix's wildcard key must exist; a prefix from a non-wildcard
                    // entry yields no options here.
                    prefix = properties.getProperty("cso.application."+bestmatch+'*');
                    if (prefix != null) {
                        prefix = "cso.serverLinkage." + prefix;
                    }
                }
            }
        }

        if (prefix != null) {
            // Unset or unknown values become -1.
            int remoteComType = 
                    resolveRemoteComType(properties.getProperty(prefix+".remoteComType"));
                
                
            int luwControl = 
                resolveLuwControl(properties.getProperty(prefix+".luwControl"));
            
            int remotePgmType = 
                resolveRemotePgmType(properties.getProperty(prefix+".remotePgmType"));
                
            // Unset or unknown values default to 2, the COMMDATA form.
            int parmForm =         
                resolveParmForm(properties.getProperty(prefix+".parmForm"));
                
            String conversionTable = 
                properties.getProperty(prefix+".conversionTable");
                
            String location = 
                properties.getProperty(prefix+".location");

            String serverID = 
                properties.getProperty(prefix+".serverID");
            
	    String linkageTable = "";
            
            String library = 
                properties.getProperty(prefix+".library");
            
            String alias = 
                properties.getProperty(prefix+".externalName");     	     
                
            String providerURL = 
                properties.getProperty(prefix+".providerURL");

            // overrides the default JNDI prefix of the wrappers
            String wrapperJndiPrefix = 
                properties.getProperty(prefix+".wrapperJndiPrefix");
                
            String packageName =
                properties.getProperty(prefix+".package"); 

            String ctgLocation   = properties.getProperty(prefix+".ctgLocation");
            String ctgPort       = properties.getProperty(prefix+".ctgPort");
            String ctgKeyStore   = properties.getProperty(prefix+".ctgKeyStore");
            String ctgKeyStorePassword= properties.getProperty(prefix+".ctgKeyStorePassword");
            
            String type = properties.getProperty(prefix+".type");
            // Whatever providerURL was read is replaced by the result for the entry's type.
            providerURL = validateProviderURL(providerURL, type);
            // The second argument is always 0 and the linkage table name always empty for entries
            // built here.
            opts = new CallOptions(alias,
                    0,
                    parmForm, 
                    packageName, 
                    conversionTable, 
                    ctgKeyStore,
                    ctgKeyStorePassword,
                    ctgLocation,
                    ctgPort,
                    library, 
                    location, 
                    luwControl, 
                    remotePgmType,
                    serverID,
                    providerURL,
                    wrapperJndiPrefix, 
                    linkageTable,
                    remoteComType);
        }
        return opts;
    }
    
    private int resolveRemotePgmType(String remotePgmType) {
        if (remotePgmType != null) {
            // Matching ignores case and surrounding blanks; unknown values fall back to 0, the
            // same as EGL.
            remotePgmType = remotePgmType.trim().toUpperCase();
            if (remotePgmType.equals("EGL"))
                return 0;
            else if (remotePgmType.equals("EXTERNALLYDEFINED"))
                return 1;
            else if (remotePgmType.equals("STATEFUL"))
                return 2;
            else if (remotePgmType.equals("STATELESS"))
                return 3;
        }
        return 0;
    }
    
    private int resolveLuwControl(String luwControl) {
        if (luwControl != null) {
            // Unknown or missing values give 0, the same as CLIENT.
            luwControl = luwControl.trim().toUpperCase();
            if (luwControl.equals("SERVER"))
                return 1;
            else if (luwControl.equals("CLIENT"))
                return 0;
        }
        return 0;
    }
    
    private int resolveParmForm(String parmForm) {
        if (parmForm != null) {
            parmForm = parmForm.trim().toUpperCase();
            if (parmForm.equals("OSLINK"))
                return 0;
            else if (parmForm.equals("COMMPTR"))
                return 1;
            else if (parmForm.equals("COMMDATA"))
                return 2;
            else if (parmForm.equals("CICSOSLINK"))
                return 3;
            else if (parmForm.equals("CHANNEL"))
                return 4;
                
        }
        return 2;
    }
    
    private int resolveRemoteComType(String comType) {
        if (comType != null) {
            comType = comType.trim().toUpperCase();

	    if (comType.equals("CICSECI"))
                return 8;
            else if (comType.equals("IMSTCP"))
                return 11;
            else if (comType.equals("IMSJ2C"))
                return 12;
            else if (comType.equals("TCPIP"))
                return 19;
            else if (comType.equals("DIRECT"))
                return 23;
            else if (comType.equals("JAVA400"))
                return 25;
            else if (comType.equals("CICSJ2C"))
                return 26;
            else if (comType.equals("DISTINCT"))
                return 27;
            else if (comType.equals("CICSSSL"))
                return 28;
            else if (comType.equals("DEBUG"))
                return 747;
            else if (comType.equals("JAVA400J2C"))
                return 30;
            else if (comType.equals("STOREDPROCEDURE"))
                return 31;
        } 
        // return invalid if we can't match the string to one of these
        // constants
        return -1;
    }
    
    // Defaults the provider URL of an ejbCall when none is given.  A
    // provider URL is only kept for an ejbCall.
    private String validateProviderURL(String providerURL, String type) {
        if ((providerURL == null || providerURL.trim().length() == 0)
             && type != null && type.equalsIgnoreCase("ejbCall")) {
            
            providerURL = "iiop:///";
        } else if (providerURL != null && type != null 
                  && type.equalsIgnoreCase("ejbCall")) {
            return providerURL;
        } else if (providerURL != null
                  && (type == null || !type.equalsIgnoreCase("ejbCall"))) {
            return null;
        }
        return providerURL;
    }
}
