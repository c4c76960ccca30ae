package com.ibm.javart.v6.cso;

/**
 * 
 *
 * This interface defines methods which return alternate call options.
 * The alternate call options are used when we want to override the
 * default system components.
 * 
 */
public interface CSOAlternateCallOptions
{

  /**
   * Each getter returns an override that replaces the matching default call option.
   */
  public abstract String getAlternateUserId();
  public abstract String getAlternatePassword();
  public abstract String getAlternateLocation();
  public abstract String getAlternateConversionTable();
  public abstract Object getDirectData();

}
