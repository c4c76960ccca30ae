package com.ibm.vgj.cso;

/**
 * Alternate call options: overrides, given by the calling application (VGJApp), of the user ID,
 * password, location and conversion table the linkage table names.
 *
 * <p>Unlike com.ibm.javart.v6.cso.CSOAlternateCallOptions there is no getDirectData(): no driver
 * of this package reads it, and VGJApp (which implements this interface) has none.
 */
public interface CSOAlternateCallOptions {

	/** Each getter returns an override that replaces the matching default call option (or null). */
	public abstract String getAlternateUserId();

	public abstract String getAlternatePassword();

	public abstract String getAlternateLocation();

	public abstract String getAlternateConversionTable();
}
