package com.ibm.vgj.lang;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.beans.VetoableChangeSupport;
import java.io.Serializable;

/**
 * The HptCallLinkageInformation is a container used to store the 
 * linkage information needed to call a program.
 */
public class HptCallLinkageInformation implements Serializable
{
//----------------------------------------
// DEFINES, CONSTANTS, STATICS
//----------------------------------------

/**
 * This is copyright information.
 */
public static final String COPYRIGHT =  "(C) Copyright IBM Corp. 1999";

//----------------------------------------
// MEMBER VARIABLES 
//----------------------------------------

transient protected PropertyChangeSupport propertyChange; 
/**
 * String properties start empty. Several getters also turn a null set later back into "".
 */
private String fieldConversionTable = new String();
private String fieldExternalName = new String();
private boolean fieldIs32Bit = false;
private int fieldAppType = 0;
private boolean fieldIsRemote = false;
private String fieldLibrary = new String();
private String fieldLinkageTableName = new String();
private String fieldLocation = new String();
private int fieldLuwType = 0;
private int fieldParmform = 0;
private String fieldProgramName = new String();
private String fieldServerId = new String();
/**
 * The change-support helpers are transient. After deserialization they are null and are rebuilt on
 * first use, so listeners are not carried across serialization.
 */
transient protected VetoableChangeSupport vetoPropertyChange; 
private int fieldProtocol = 0;
private String fieldProviderURL = new String();
private String fieldJavaPackage = new String();
//----------------------------------------
public HptCallLinkageInformation() 
//----------------------------------------
{
  super();
}
//----------------------------------------
public HptCallLinkageInformation( int appType, String conversionTable, String externalName,
    boolean is32Bit, boolean isRemote, String library, String linkageTableName, String location, int luwType,
    int parmform, String programName, int protocol, String serverId ) 
//----------------------------------------
{
  // This form leaves providerURL and javaPackage at their empty defaults.
  super();
  fieldAppType = appType;
  fieldConversionTable = conversionTable;
  fieldExternalName = externalName;
  fieldIs32Bit = is32Bit;
  fieldIsRemote = isRemote;
  fieldLibrary = library;
  fieldLinkageTableName = linkageTableName;
  fieldLocation = location;
  fieldLuwType = luwType;
  fieldParmform = parmform;
  fieldProgramName = programName;
  fieldProtocol = protocol;
  fieldServerId = serverId;
}
//----------------------------------------
public HptCallLinkageInformation( int appType, String conversionTable, String externalName,
    boolean is32Bit, boolean isRemote, String library, String linkageTableName, String location, int luwType,
    int parmform, String programName, int protocol, String providerURL, String serverId ) 
//----------------------------------------
{
  // The same as the other full constructor, but this one also sets providerURL.
  super();
  fieldAppType = appType;
  fieldConversionTable = conversionTable;
  fieldExternalName = externalName;
  fieldIs32Bit = is32Bit;
  fieldIsRemote = isRemote;
  fieldLibrary = library;
  fieldLinkageTableName = linkageTableName;
  fieldLocation = location;
  fieldLuwType = luwType;
  fieldParmform = parmform;
  fieldProgramName = programName;
  fieldProtocol = protocol;
  fieldProviderURL = providerURL;
  fieldServerId = serverId;
}
/**
 * Add a PropertyChangeListener to the listener list.
 */
//----------------------------------------
public synchronized void addPropertyChangeListener(PropertyChangeListener listener) 
//----------------------------------------
{
  // The helper is created lazily by getPropertyChange.
  getPropertyChange().addPropertyChangeListener(listener );
}
/**
 * Add a VetoableChangeListener to the listener list.
 */
//----------------------------------------
public synchronized void addVetoableChangeListener(VetoableChangeListener listener) 
//----------------------------------------
{
  getVetoPropertyChange().addVetoableChangeListener(listener );
}
/**
 * Fires a property change event to the registered listeners.
 */
//----------------------------------------
public void firePropertyChange(String propertyName,Object oldValue,Object newValue) 
//----------------------------------------
{
  getPropertyChange().firePropertyChange( propertyName, oldValue, newValue);
}
/**
 * Fires a vetoable change event to the registered listeners.
 */
//----------------------------------------
public void fireVetoableChange(String propertyName,Object oldValue,Object newValue) throws PropertyVetoException 
//----------------------------------------
{
  // None of the setters here call this, so vetoable listeners are never consulted by property
  // changes made through this class.
  getVetoPropertyChange().fireVetoableChange( propertyName, oldValue, newValue);
}
/**
 * Gets the appType property (int) value.
 */
//----------------------------------------
public int getAppType() 
//----------------------------------------
{
  return this.fieldAppType;
}
/**
 * Gets the conversionTable property (String) value.
 */
//----------------------------------------
public String getConversionTable() 
//----------------------------------------
{
  // The null is replaced by "" and stored, so callers never see null from this getter.
  if( fieldConversionTable == null )
    fieldConversionTable = "" ;
  return this.fieldConversionTable;
}
/**
 * Gets the externalName property (String) value.
 */
//----------------------------------------
public String getExternalName() 
//----------------------------------------
{
  if( fieldExternalName == null )
    fieldExternalName = "" ;
  return this.fieldExternalName;
}
/**
 * Gets the is32Bit property (boolean) value.
 */
//----------------------------------------
public boolean getIs32Bit() 
//----------------------------------------
{
  return this.fieldIs32Bit;
}
/**
 * Gets the isRemote property (boolean) value.
 */
//----------------------------------------
public boolean getIsRemote() 
//----------------------------------------
{
  return this.fieldIsRemote;
}
/**
 * Gets the javaPackage property (String) value.
 */
//----------------------------------------
public String getJavaPackage() 
//----------------------------------------
{
  // Unlike the other String getters, this returns null when null was set.
  return fieldJavaPackage;
}
/**
 * Gets the library property (String) value.
 */
//----------------------------------------
public String getLibrary() 
//----------------------------------------
{
  if( fieldLibrary == null )
    fieldLibrary = "" ;
  return this.fieldLibrary;
}
/**
 * Gets the linkageTableName property (String) value.
 */
//----------------------------------------
public String getLinkageTableName() 
//----------------------------------------
{
  if( fieldLinkageTableName == null )
    fieldLinkageTableName = "" ;
  return this.fieldLinkageTableName;
}
/**
 * Gets the location property (String) value.
 */
//----------------------------------------
public String getLocation() 
//----------------------------------------
{
  if( fieldLocation == null )
    fieldLocation = "" ;
  return this.fieldLocation;
}
/**
 * Gets the luwType property (int) value.
 */
//----------------------------------------
public int getLuwType() 
//----------------------------------------
{
  return this.fieldLuwType;
}
/**
 * Gets the parmform property (int) value.
 */
//----------------------------------------
public int getParmform() 
//----------------------------------------
{
  return this.fieldParmform;
}
/**
 * Gets the programName property (String) value.
 */
//----------------------------------------
public String getProgramName() 
//----------------------------------------
{
  if( fieldProgramName == null )
    fieldProgramName = "" ;
  return this.fieldProgramName;
}
/**
 * Get the PropertyChangeSupport helper object to do property change events.
 */
//----------------------------------------
protected PropertyChangeSupport getPropertyChange() 
//----------------------------------------
{
  // Creates the helper on demand, which also covers the null left after deserialization.
  if (propertyChange == null) 
  {
    propertyChange = new PropertyChangeSupport(this);
  }
  return propertyChange;
}
/**
 * Gets the protocol property (int) value.
 */
//----------------------------------------
public int getProtocol() 
//----------------------------------------
{
  return this.fieldProtocol;
}
/**
 * Gets the providerURL property (String) value.
 */
//----------------------------------------
public String getProviderURL() 
//----------------------------------------
{
  // Unlike the other String getters, this returns null when null was set.
  return fieldProviderURL;
}
/**
 * Gets the serverId property (String) value.
 */
//----------------------------------------
public String getServerId() 
//----------------------------------------
{
  if( fieldServerId == null )
    fieldServerId = "" ;
  return this.fieldServerId;
}
/**
 * Get the VetoableChangeSupport helper object to do vetoable change events.
 */
//----------------------------------------
protected VetoableChangeSupport getVetoPropertyChange() 
//----------------------------------------
{
  if (vetoPropertyChange == null) 
  {
    vetoPropertyChange = new VetoableChangeSupport(this);
  }
  return vetoPropertyChange;
}
/**
 * Remove a PropertyChangeListener from the listener list.
 */
//----------------------------------------
public synchronized void removePropertyChangeListener(PropertyChangeListener listener) 
//----------------------------------------
{
  getPropertyChange().removePropertyChangeListener(listener );
}
/**
 * Remove a VetoableChangeListener from the listener list.
 */
//----------------------------------------
public synchronized void removeVetoableChangeListener(VetoableChangeListener listener) 
//----------------------------------------
{
  getVetoPropertyChange().removeVetoableChangeListener(listener );
}
/**
 * Sets the appType property (int) value.
 * @see #getAppType
 */
//----------------------------------------
public void setAppType(int appType) 
//----------------------------------------
{
  int oldValue = this.fieldAppType;
  this.fieldAppType = appType;
  // PropertyChangeSupport skips firing when the old and new values are equal and non-null, so
  // re-setting the same value notifies no one.
  firePropertyChange("appType", new Integer(oldValue),
                                new Integer(appType));
}
/**
 * Sets the conversionTable property (String) value.
 * @see #getConversionTable
 */
//----------------------------------------
public void setConversionTable(String conversionTable) 
//----------------------------------------
{
  String oldValue = this.fieldConversionTable;
  // A null is stored as given. getConversionTable later reports it as "", but the event carries
  // null.
  this.fieldConversionTable = conversionTable;
  firePropertyChange("conversionTable", oldValue, conversionTable);
}
/**
 * Sets the externalName property (String) value.
 * @see #getExternalName
 */
//----------------------------------------
public void setExternalName(String externalName) 
//----------------------------------------
{
  String oldValue = this.fieldExternalName;
  this.fieldExternalName = externalName;
  firePropertyChange("externalName", oldValue, externalName);
}
/**
 * Sets the is32Bit property (boolean) value.
 * @see #getIs32Bit
 */
//----------------------------------------
public void setIs32Bit(boolean is32Bit) 
//----------------------------------------
{
  boolean oldValue = this.fieldIs32Bit;
  this.fieldIs32Bit = is32Bit;
  firePropertyChange("is32Bit", new Boolean(oldValue),
                                new Boolean(is32Bit));
}
/**
 * Sets the isRemote property (boolean) value.
 * @see #getIsRemote
 */
//----------------------------------------
public void setIsRemote(boolean isRemote) 
//----------------------------------------
{
  boolean oldValue = this.fieldIsRemote;
  this.fieldIsRemote = isRemote;
  firePropertyChange("isRemote", new Boolean(oldValue),
                                 new Boolean(isRemote));
}
//----------------------------------------
public void setJavaPackage( String javaPackage ) 
//----------------------------------------
{
  String oldValue = fieldJavaPackage;
  this.fieldJavaPackage = javaPackage;
  firePropertyChange("javaPackage", oldValue, javaPackage);
}
/**
 * Sets the library property (String) value.
 * @see #getLibrary
 */
//----------------------------------------
public void setLibrary(String library) 
//----------------------------------------
{
  String oldValue = this.fieldLibrary;
  this.fieldLibrary = library;
  firePropertyChange("library", oldValue, library);
}
/**
 * Sets the linkageTableName property (String) value.
 * @see #getLinkageTableName
 */
//----------------------------------------
public void setLinkageTableName(String linkageTableName) 
//----------------------------------------
{
  String oldValue = this.fieldLinkageTableName;
  this.fieldLinkageTableName = linkageTableName;
  firePropertyChange("linkageTableName", oldValue, linkageTableName);
}
/**
 * Sets the location property (String) value.
 * @see #getLocation
 */
//----------------------------------------
public void setLocation(String location) 
//----------------------------------------
{
  String oldValue = this.fieldLocation;
  this.fieldLocation = location;
  firePropertyChange("location", oldValue, location);
}
/**
 * Sets the luwType property (int) value.
 * @see #getLuwType
 */
//----------------------------------------
public void setLuwType(int luwType) 
//----------------------------------------
{
  int oldValue = this.fieldLuwType;
  this.fieldLuwType = luwType;
  firePropertyChange("luwType", new Integer(oldValue),
                                new Integer(luwType));
}
/**
 * Sets the parmform property (int) value.
 * @see #getParmform
 */
//----------------------------------------
public void setParmform(int parmform) 
//----------------------------------------
{
  int oldValue = this.fieldParmform;
  this.fieldParmform = parmform;
  firePropertyChange("parmform", new Integer(oldValue),
                                 new Integer(parmform));
}
/**
 * Sets the programName property (String) value.
 * @see #getProgramName
 */
//----------------------------------------
public void setProgramName(String programName) 
//----------------------------------------
{
  String oldValue = this.fieldProgramName;
  this.fieldProgramName = programName;
  firePropertyChange("programName", oldValue, programName);
}
/**
 * Sets the protocol property (int) value.
 * @see #getProtocol
 */
//----------------------------------------
public void setProtocol(int protocol) 
//----------------------------------------
{
  int oldValue = this.fieldProtocol;
  this.fieldProtocol = protocol;
  firePropertyChange("protocol", new Integer(oldValue),
                                 new Integer(protocol));
}
/**
 * Sets the providerURL property (String) value.
 * @see #getProviderURL
 */
//----------------------------------------
public void setProviderURL(String providerURL) 
//----------------------------------------
{
  String oldValue = this.fieldProviderURL;
  this.fieldProviderURL = providerURL;
  firePropertyChange("providerURL", oldValue, providerURL);
}
/**
 * Sets the serverId property (String) value.
 * @see #getServerId
 */
//----------------------------------------
public void setServerId(String serverId) 
//----------------------------------------
{
  String oldValue = this.fieldServerId;
  this.fieldServerId = serverId;
  firePropertyChange("serverId", oldValue, serverId);
}
}
