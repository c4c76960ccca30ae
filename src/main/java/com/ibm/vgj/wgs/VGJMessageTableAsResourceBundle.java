package com.ibm.vgj.wgs;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * This support file class is used when an existing message table needs to be
 * accessed to obtain the message text instead of (maybe in addition to) the property file,
 * resourcebundle mechanism.
 */
public class VGJMessageTableAsResourceBundle {

	public static final String COPYRIGHT =
          "(C) Copyright IBM Corp. 1999";

        /**
         * Version#.Release#
         */
        public static final String VERSION = "4.0";

	/*
	 * Fields
	 */
	private ResourceBundle resourceBundle; // the resource bundle object
	/**
	 * Used as the base name for ResourceBundle.getBundle.
	 */
	private String messageTableName;	// the name of the message table
	private Locale locale;				// the current locale
	
	/**
	 * Constructs a<code>VGJMessageTableAsResourceBundle</code> object
	 * @param msgTblName name to obtain resourceBundle
	 * @param lc locale to use; null means the default locale
	 */
	public VGJMessageTableAsResourceBundle(String msgTblName, Locale lc)
	{
		messageTableName = msgTblName;
		resourceBundle = null;	// will be obtained later
		// A null locale is replaced here, so locale is non-null after construction.
		locale = ((lc==null) ? Locale.getDefault():lc);
	}

	/**
	 * Return Message Table information.
	 *
	 * @return String text info about the messagetable
	 */
	public String getInfo()
	{
		String rbClassName = ((resourceBundle==null) ? "null" : resourceBundle.getClass().toString() );
		String info = " VGJMessageTable: "
			+ messageTableName
			+ "   Resource Bundle: "
			+ rbClassName;
		return info;
	}

       /**
        * Loads resource bundle if not loaded, then searches the bundle
        * for message matching 'key'.
        * If no matching message id is found, undetermined results will
        * present themselves by way of the exception thrown by the resource bundle.
        *
        * @param key is the message number (id)
        * @param inserts values substituted into the message text, may be null
        * @return Message text corresponding to <code>'key'</code>
        * @exception MissingResourceException thrown if 'key' is
		* not found or another problem loading the resource bundle
        */
	public String getMessage(String key, Object [] inserts)
		throws MissingResourceException
	{
		String msgText=null;	// return this

		if (resourceBundle==null)
		{	
			// The bundle is loaded on first use and cached. ResourceBundle.getBundle throws
			// MissingResourceException when no bundle exists for this name.
			resourceBundle = ResourceBundle.getBundle(messageTableName,locale);
		}

		if (resourceBundle != null)
		{
			msgText = resourceBundle.getString(key);
			// With no inserts the raw text is returned unformatted, so apostrophes and
			// placeholders are left exactly as stored.
			if (inserts != null && inserts.length > 0)
			{
				msgText = VGJUtil.formatMessage(msgText, inserts, locale);
			}	
		}
		return msgText;
	}

	/**
	 * Returns the name of the resourceBundle (same as messageTable).
	 * @return String
	 */
	public String getName() { return messageTableName; }

	/**
	 * Sets the locale.
	 * All messages issued after this call will use the resources appropriate
	 * to this locale.  Also sets resource bundle to null so it can be reloaded.
	 * @param newLocale a Locale object.  This is typically Locale.getDefault().
	 */
	public void setLocale(Locale newLocale)
	{
		// If the locale is unchanged the cached bundle is kept. Otherwise clearing it forces
		// getMessage to load the bundle for the new locale.
		if (!locale.equals(newLocale))
		{
			locale = newLocale;
			resourceBundle = null;
		}
	}

} // class VGJMessageTableAsResourceBundle
