/*
 * Wraps a named message table resource bundle for one locale. The bundle is loaded lazily on the
 * first getMessage, and again after the locale changes or the object is deserialized. A lookup
 * tries the key as given and, for keyed bundles, retries with the key padded to the bundle's key
 * length. Inserts are then substituted with MessageFormat.
 */
package com.ibm.javart.webtrans;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class VGMessageTableAsResourceBundle implements Serializable {
	
	private static final long serialVersionUID = 70;
	/**
	 * Transient, so it is null after deserialization and getMessage reloads it.
	 */
	private transient ResourceBundle resourceBundle; 
	private String messageTableName;
	private Locale locale;
	/**
	 * keyLength stays 0 unless the bundle is a VGKeyedBundle; a negative getKeyAttrs value gives
	 * keyLength as its magnitude and sets numericKey.
	 */
	private int keyLength;
	private boolean numericKey;
	
	// Assumes messageTable resource bundle defaults will be correct
	public VGMessageTableAsResourceBundle(String msgTblName, Locale lc) {
		messageTableName = msgTblName;
		resourceBundle = null;
		locale = (lc == null ? Locale.getDefault() : lc);
	}

	public String getInfo() {
		String rbClassName = (resourceBundle == null ? "null" : resourceBundle.getClass().toString()); 
		String info = " VGJMessageTable: " + messageTableName + "   Resource Bundle: " + rbClassName; 
		return info;
	}

	public String getMessage(String key, Object[] inserts) throws MissingResourceException {

		String msgText = null;
		
		// First time through, connect up with the ResourceBundle java object 
		
		if ( resourceBundle == null ) {
			resourceBundle = ResourceBundle.getBundle( messageTableName, locale );
			if (resourceBundle instanceof VGKeyedBundle) {
			    keyLength = ((VGKeyedBundle)resourceBundle).getKeyAttrs();
			    if (keyLength < 0) {
			        keyLength = -keyLength;
			        numericKey = true;
			    }
			}
		}
		
		// get message text; if the key is not found, retry with the key padded to the bundle's key length
		
		if ( resourceBundle != null ) {
			try {
				msgText = resourceBundle.getString( key );
			} catch ( MissingResourceException mrx ) {
				// Keys already at or beyond keyLength are not padded, so with keyLength 0 a
				// missing key always throws.
				if (msgText != null || key.length() >= keyLength) {
					throw mrx;
				} else {
				    StringBuilder buf = new StringBuilder(keyLength);
				    // Text keys are right-padded with blanks and numeric keys left-padded with
				    // zeros: with keyLength 6, "AB" becomes "AB    " and "42" becomes "000042".
				    if (!numericKey) {
					    buf.append(key);
					    int blanksNeeded = keyLength - key.length();
					    while (blanksNeeded >= 50) {
					       buf.append("                                                  ");
					       blanksNeeded -= 50;
					    }
					    if (blanksNeeded > 0) {
					       buf.append("                                                  ".substring(0,blanksNeeded));
					    }
				    } else {
				        buf.append("00000000000000000000000000000000000000000000000000".substring(0,(keyLength-key.length())));
				        buf.append(key);
				    }
					msgText = resourceBundle.getString( buf.toString() );
				}
			}

			// substitute inserts into message text

			if ( msgText != null && inserts != null && inserts.length > 0 ) {
				MessageFormat fmt = new MessageFormat( msgText, locale ); // formatter used to substitute vars
				msgText = fmt.format( inserts );
			}
		}
		
		return msgText;
	}
	
	public String getName() {
		return messageTableName;
	}

    /**
     * @param newLocale The locale to set.
     */
    public void setLocale(Locale newLocale) {
        // Dropping the bundle makes the next getMessage load it for the new locale.
        if (!locale.equals(newLocale)) {
            locale = newLocale;
            resourceBundle = null;
        }
    }

}
