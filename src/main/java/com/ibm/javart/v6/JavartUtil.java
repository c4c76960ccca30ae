package com.ibm.javart.v6;

/**
 * Contains general runtime utilities.
 * 
 */
public final class JavartUtil {
                
    /**
     * This value is used when retrieving resources via (e.g.) getResource.
     * By default, this is the classLoader of the containing class.
     */
    public static ClassLoader classLoader = JavartUtil.class.getClassLoader();

	/**
	 * Static-only holder; never instantiated.
	 */
	private JavartUtil() {}
}
