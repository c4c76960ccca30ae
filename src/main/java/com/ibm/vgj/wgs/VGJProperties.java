package com.ibm.vgj.wgs;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Properties;

/**
 * Provides methods to access the contents of objects of 
 * type java.util.Properties.
 */

public class VGJProperties
	{
		/**
		 * Access rights string. Identifies the owner.
		 */
		public static final String COPYRIGHT = "(C) Copyright IBM Corp. 1999, 2000";
		/**
		 * Access rights string. Identifies the version.
		 */
		public static final String VERSION = "4.5 fp 1";
		private static final boolean DEFAULT_TYP = true;
		private static final boolean PROGRAM_TYP = false;
		
		// properties file holding defaults
		public static final String VGJ_PROPERTIES_FILE_SPEC = "/vgj.properties";

		// property keys
		public static final String EZERNLS_OPT =              /* /qatest copyOK */ 
		  "vgj.nls.code";
		public static final String DECIMAL_OPT =              /* /qatest copyOK */ 
		  "vgj.nls.number.decimal";
		public static final String SEPARATOR_OPT =              /* /qatest copyOK */ 
		  "vgj.nls.number.separator";
		public static final String CURRENCY_OPT =              /* /qatest copyOK */ 
		  "vgj.nls.currency";
		public static final String EZERGRGL_OPT =              /* /qatest copyOK */ 
		  "vgj.datemask.gregorian.long.";
		public static final String EZERGRGS_OPT =              /* /qatest copyOK */ 
		  "vgj.datemask.gregorian.short.";
		public static final String EZERJULL_OPT =              /* /qatest copyOK */ 
		  "vgj.datemask.julian.long.";
		public static final String EZERJULS_OPT =              /* /qatest copyOK */ 
		  "vgj.datemask.julian.short.";
		public static final String TRACE_TYPE =              /* /qatest copyOK */ 
		  "vgj.trace.type";
		public static final String TRACE_DEVICE_SPEC =              /* /qatest copyOK */ 
		  "vgj.trace.device.spec";
		public static final String TRACE_DEVICE_OPT =              /* /qatest copyOK */ 
		  "vgj.trace.device.option";
		
		public static final String POWER_SERVER_LOC =              /* /qatest copyOK */ 
		  "vgj.powerserver.location";
		
		public static final String JAVA_COMMAND =              /* /qatest copyOK */ 
		  "vgj.java.command";
		
		//   default property settings
		private static Properties defaultPropertySettings = null;
		//   property values for program overrides
		private Properties pgmPropertySettings = null;
		// the location of the program property settings
		// used to build pgmPropertySettings
		private String pgmPropFile = "null";                  /* /qatest copyOK */ 
		private static String dftPropFile = "null";                  /* /qatest copyOK */ 
		
		
		public static final String JDBC_DRIVERS =              /* /qatest copyOK */ 
		  "vgj.jdbc.drivers"; 
		public static final String JDBC_DEFAULT_DATABASE =              /* /qatest copyOK */ 
		  "vgj.jdbc.default.database";        
		public static final String JDBC_DEFAULT_USER_ID =              /* /qatest copyOK */ 
		  "vgj.jdbc.default.database.user.id";  
		public static final String JDBC_DEFAULT_USER_PSW =              /* /qatest copyOK */ 
		  "vgj.jdbc.default.database.user.password";
		public static final String JDBC_DATABASE_NAME_MAPPER_PREFIX =              /* /qatest copyOK */ 
		  "vgj.jdbc.database.";

		public static final String RESOURCE_ASSOCIATION_PREFIX =              /* /qatest copyOK */ 
		  "vgj.ra.";
			
    /**
     * Construct an instance, setting up default property settings
     **/
		public VGJProperties() 
		{
			// The defaults are loaded once and shared by every instance; a later instance reuses
			// them rather than rereading the file. The null check is not synchronized, so two
			// threads constructing at once may each load the file.
			if (defaultPropertySettings == null) 
				defaultPropertySettings = getSettings(VGJ_PROPERTIES_FILE_SPEC,DEFAULT_TYP);
			// Without a program file, program lookups go straight to the shared defaults, so a
			// change made through getPropertiesObject() is seen by every instance built this way.
			pgmPropertySettings = defaultPropertySettings;
		}
		
    /**
     * Construct an instance, setting up default property settings
     * and loading in program-specific property settings from named file
     * @param propFile A String containing the name of  
     * the program-specific properties file.
     **/
		public VGJProperties(String propFile) 
		{
			// Defaults must exist before the program file is read, because getSettings chains the
			// program settings onto them as their fallback.
			if (defaultPropertySettings == null) 
				defaultPropertySettings = getSettings(VGJ_PROPERTIES_FILE_SPEC,DEFAULT_TYP);
			// The program settings are a new Properties whose defaults are the shared object, so a
			// key missing from the program file falls back to vgj.properties or the built-in trace
			// type.
			pgmPropertySettings = getSettings(propFile,PROGRAM_TYP);

		}
		
   
    /**
     * Return the value for the named property.
     * @param key String identifying the property. 
     * @return the object associated with the named property
     * (String),or null.
     */

		public String get(String key)
		{
			return pgmPropertySettings.getProperty(key);	
		}

	  
    /**
     * Return the value for the named property or a default value if
     * the property is not currently in the properties object.
     * @param propName String identifying the property. 
     * @param defVal String containing the default to return if the
     * property identified is not known.
     * @return the object associated with the named property (String).
     */

		public String get(String propName,String defVal)
		{
			return pgmPropertySettings.getProperty(propName,defVal);	
		}

    /**
     * Returns a string identifying the files providing the properties
     * in the properties object.
     * 
     * @return String identifying the property file names
     */

		public String getInfo()
		{
			// Each name shows the text "null" when its file was not found, since the fields start
			// as that literal string.
			return ("Program Properties: (" + pgmPropFile + ")" +
			      " VAG Properties: (" + dftPropFile + ")");
		}
	
    /**
     * Return the value for the long gregorian date mask property.
     * @param nlsCode String identifying the nls whose mask
     * should be consulted. 
     * @return the long Gregorian date mask for the nls code passed.
     */

		public String getLongGregorianDateMask(String nlsCode)
			{
		    // The NLS code is appended directly to a key ending in a dot; for example, code "ENU"
		    // reads "vgj.datemask.gregorian.long.ENU". A null code gives the key suffix "null".
		    return get(EZERGRGL_OPT + nlsCode);
			}


    /**
     * Return the value for the long julian date mask property.
     * @param nlsCode String identifying the nls whose mask
     * should be consulted. 
     * @return the long Julian date mask for the nls code passed.
     */

		
		public String getLongJulianDateMask(String nlsCode)
			{
		    return get(EZERJULL_OPT  + nlsCode);
			}
	
	
    /**
     * Returns a properties object backed by the current properties or null
     * if there are no properties known. Changes to the returned object
     * do not have any effect on the actual properties object state.
     * @return Properties object containing the current properties
     * or null if there are no properties currently known. 
     * This copy has the program properties as the defaults.
     */

		public Properties getProgramProperties() {
			// pgmPropertySettings is null when getSettings hit an IOException before creating its
			// Properties.
			if (pgmPropertySettings == null) {
				return null;
			}
			else {
				// The copy starts empty and uses the live settings as its defaults, so puts on it
				// stay local, but later changes to the live settings still show through for keys
				// it has not set.
				return new Properties(pgmPropertySettings);
			}
			
		}
		
    /**
     * Returns the name of the program properties file used to
     * create the properties object.
     * @return String containing the name of the properties file
     * or the string "null" if no program properties file was loaded.
     */

		public String getProgramPropertiesFile() {
				return pgmPropFile;
		}
		
    /**
     * Returns the actual properties object currently set up or null
     * if there are none known. The returned object is the active
     * properties object. Changes to it actually change the
     * properties object state.
     * 
     * @return Properties object the current properties
     * or null if there are no properties currently known.
     */

		public Properties getPropertiesObject() {
			// This returns the live object, not a copy. Without a program file it is the static
			// default set shared by all instances.
			return pgmPropertySettings;
		}
		
		/**
	   * Return a Properties object containing the set of properties 
	   * that map from the set of logical resource names to actual resource
	   * names for the specified  resource association name.
	   * 
	   * A properties file can define multiple "resource associations", where an association 
	   * is a group of resources that should be used together.  For example, a text resource
	   * bundle, an audio resource, and a JDBC connection id could be grouped into an association
	   * named "german".  When a call to this method is made, a Properties object containing
	   * the matching resources is returned.
	   * 
	   * @return the resources of the association, keyed by the part of the
	   * property name following the association prefix and its separator
	   * @param resourceName resource association identifier
	   * 
	   *  <br><br>
	   * If there is no property named with the current resourceAssociation, the method returns an
	   * empty Properties object.
	   * 
	   */

	  public Properties getResourceAssociations(String resourceName) 
	  {
	    String keyPrefix =              /* /qatest copyOK */ 
	    RESOURCE_ASSOCIATION_PREFIX + resourceName;
	    // The extra character skips one separator after the prefix. For association "german", the
	    // prefix is "vgj.ra.german" (13 characters), so "vgj.ra.german.text" maps to "text". The
	    // separator must be a dot, so "vgj.ra.germanX.y" does not match.
	    int assocIdx = keyPrefix.length()+1;
	    Properties resourceAssociations = new Properties();
	    // propertyNames() also walks the chained defaults, so associations defined only in
	    // vgj.properties are included.
	    for (Enumeration e = pgmPropertySettings.propertyNames() ; e.hasMoreElements() ;) {
	       String s = (String)e.nextElement();
	       // Only keys continuing past the prefix with a dot separator belong to this association.
	       if (s.startsWith(keyPrefix + ".")) {
	    	   String assocKey = s.substring(assocIdx);
	    	   resourceAssociations.put(assocKey, pgmPropertySettings.getProperty(s));
	       }
	     }
	    return resourceAssociations;
	   }

		private Properties getSettings (String aPropFile, 
		                                   boolean isDefaultType)
		{
			Properties settings = null;
			try 
			{
			  // The name is resolved relative to this class; the leading "/" in the default spec
			  // makes it resolve from the classpath root.
			  URL url = this.getClass().getResource(aPropFile);
				if (url == null) // no properties
					{
					  	// No properties file. Non-existence of
					  	// default properties file is okay; built-in
					  	// defaults are used instead.
					if (isDefaultType) {
					 	// When no default file is found, the built-in settings supply only the
					 	// trace type.
					 	settings = new Properties();
					 	initDefaultSettings(settings);
					}
						else { // Copy default properties
					  	// A missing program file is not an error. The program view becomes an
					  	// empty layer over the defaults, and pgmPropFile keeps "null".
					  	settings = new Properties (defaultPropertySettings);
							}
					}
				else // properties file	
					{
						// The stream is never closed, on success or failure.
						InputStream iStream = url.openStream();
						if (isDefaultType) 
						  {
							  settings = new Properties();
							  settings.load(iStream);
								// The file name is recorded only after load succeeds. On a read
								// error, the partly loaded settings are returned and the name
								// stays "null".
								dftPropFile = url.toString();
						  }
						else 
						  {
							  // The defaults must already be set here. If they are still null, the
							  // program properties simply have no fallback.
							  settings = new Properties(defaultPropertySettings);
							  settings.load(iStream);
								pgmPropFile = url.toString();
							}
					}
  }
			catch (IOException ioe)
			  {
 			    // Read errors are ignored; whatever was set up so far is returned.
			}
			// The result is null only if openStream threw before any Properties was created.
			// Callers such as get() would then throw NullPointerException.
			return settings;
		}
		
    /**
     * Return the value for the short gregorian date mask property.
     * @param nlsCode String identifying the nls whose mask
     * should be consulted. 
     * @return the short Gregorian date mask for the nls code passed.
     */

				
		public String getShortGregorianDateMask(String nlsCode)
		{
			return get(EZERGRGS_OPT  + nlsCode);
		}


    /**
     * Return the value for the short julian date mask property.
     * @param nlsCode String identifying the nls whose mask
     * should be consulted. 
     * @return the short Julian date mask for the nls code passed.
     */

		public String getShortJulianDateMask(String nlsCode)
		{
			   return get(EZERJULS_OPT  + nlsCode);
		}
		
		private void initDefaultSettings(Properties settings) 
		{
		  // The trace type "0" is the only built-in default used when vgj.properties is absent.
		  settings.put(TRACE_TYPE,"0");                 /* /qatest copyOK */ 
		}

}
