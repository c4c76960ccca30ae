package com.ibm.vgj.wgs;

import com.ibm.vgj.cso.CSOException;
import com.ibm.vgj.cso.CSOJni;
import com.ibm.vgj.cso.Project;

import java.text.DateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.Stack;

/**
 * A run unit owns the program stack, the file registry, the trace, messages, NLS settings and the
 * sessions shared by the programs it runs. Most of these objects are created lazily on first use
 * and are dropped when the properties or locale change.
 */
public class VGJRunUnit {

    public static final String COPYRIGHT =
        "(C) Copyright Example Vendor 1999, 2000";
    public static final String VERSION =
        "4.5 FP 3 ft 27.0";

    // private variables
    private       String                        ruName = null;
    private       VGJProperties                 ruProperties = null;
    private       VGJNlsEnvironment             ruNlsEnvironment = null;
    private       VGJMessage                    ruMessages = null;
    private       VGJTrace                      ruTrace = null;
    private       Stack                         appStack;
    private       VGJTableLoader                tableLoader = null;
    private       VGJLocalizedText              ruText = null;
    private       Hashtable                     fileRegistry = null;
    private       VGJFileIODriverFactory        driverFactory = null;
    private       VGJRecoverableResourceManager recoverableResourceManager = null;
    private       VGJPowerServerSession         csoPowerServerSession = null;
    private       VGJMQSeriesSession            csoMQSeriesSession = null;

/**
 * Creates a run unit whose properties are read from "/" + ruName + ".properties".
 */
protected VGJRunUnit (String ruName) {
  // Builds the resource path from the run unit name, so the name "PAY" reads "/PAY.properties".
  this("/" + ruName + ".properties", ruName);
}
/**
 * Creates a run unit whose properties are read from the given file.
 */
protected VGJRunUnit (String propFile, String ruName) {
	super();
	// The properties must be set before initRunUnit, because getTrace and the trace output there
	// read them.
	ruProperties = new VGJProperties(propFile);
	initRunUnit(ruName);
}
/**
 * This method gets the item on the top of the VGJ program stack.
 * It does not remove the object from the stack when it is returned
 * to the caller.  The implementation of this operation allows for
 * an empty stack to exist, so the entire Exception hierarchy is not
 * obliged to handle that error.
 *
 * @return VGJApp  - VGJApp object at top of stack, or Java null if the stack is empty.
 */
public VGJApp appPeek() {

  // An empty stack yields null rather than an EmptyStackException, so callers must test for null.
  if (appStack.empty()) {
    return null;
  } else {
    return (VGJApp) appStack.peek();
  }
}
/**
 * This method gets the item on the top of the VGJ program stack.
 * It removes the object from the stack when it is returned
 * to the caller.  The implementation of this operation allows for
 * an empty stack to exist, so the entire Exception hierarchy is not
 * obliged to handle that error.
 *
 * @return VGJApp  - VGJApp object at top of stack, or Java null if the stack is empty.
 */
public VGJApp appPop() {

  if (appStack.empty()) {
    return null;
  } else {
    return (VGJApp) appStack.pop();
  }
}
/**
 * There is no null check, so a null pushed here comes back from appPeek looking the same as an
 * empty stack.
 */
public void appPush(VGJApp app) {
  appStack.push(app);
}
/**
 * Writes the amount of free memory to the trace, after the given prefix.
 */
public void echoFreeMemory(String prefixText) {
  if (prefixText == null) {
    // Only a null prefix is replaced; an empty prefix is kept as given.
    prefixText = " Free Memory ===>  ";
  }
  getTrace().put(prefixText + " " + Runtime.getRuntime().freeMemory());
}
/**
 * Method to return a basic VGJRunUnit.
 *<hr>
 * @param   ruName  - the run unit name
 * @return VgjRunUnit  - VgjRunUnit object
 */
public static VGJRunUnit getBasicRU (String ruName) {
  VGJRunUnit ru;

  ru = new VGJRunUnit(ruName);
  VGJTrace trc = ru.getTrace();
  if (trc.traceIsOn()) {
    trc.put(" getBasicRU() called for:" + ru.getName());
  }

  return ru;
}
/**
 * 
 * @return VGJMQSeriesSession
 */
public VGJMQSeriesSession getCsoMQSeriesSession() throws CSOException {
	// The session is created once and registered under "MESSAGE_QUEUE" so the resource manager can
	// take part in its commit and cleanup. transferCleanup with option 1 clears the field, so the
	// next call creates and registers a new one.
	if (csoMQSeriesSession == null) {
        csoMQSeriesSession = new VGJMQSeriesSession(new CSOJni());
		getRecoverableResourceManager().register("MESSAGE_QUEUE", csoMQSeriesSession);
    }
	return csoMQSeriesSession;
}
/**
 * 
 * @return VGJPowerServerSession
 */
public VGJPowerServerSession getCsoPowerServerSession() {
    if (csoPowerServerSession == null) {
        // A missing location property is passed on as null.
        String loc = getProperties().get("vgj.powerserver.location");
        if (getTrace().traceIsOn()) {
            // The trace field can be used directly here because getTrace above has already created
            // it.
            ruTrace.put("   new PowerServerSession" + " (" + loc + ")");
        }
        csoPowerServerSession =
        		new VGJPowerServerSession(loc, ruTrace, getProperties().getProgramProperties());
        getRecoverableResourceManager().register("CSO_POWER_SERVER", csoPowerServerSession);
    }
    return csoPowerServerSession;
}
/**
 * Return the default destination for trace output.  This gets called when there
 * is nothing in the properties file.  This may get elaborated upon in a subclass.
 */
public String getDefaultTraceDevice() {
    // Used only when "vgj.trace.device.option" is absent. The result is the text "0".
    return Integer.toString(0);
}
/**
 * Return the file against which record I/O operations are to be performed.
 */
public VGJFile getFile(VGJFileRecord fileObject) throws VGJResourceAccessException {
    VGJApp app = fileObject.getApp();
    VGJTrace trc = getTrace();
    String logicalFileName = fileObject.getLogicalFileName();
    // Level 256 guards the file I/O trace lines here and in the sequential driver.
    if (trc.traceIsOn(VGJTrace.FILE_TRACE))
        trc.put("   " + app.getFunctionIndent() + "Looking up file object for record " + fileObject.getName() + " using logical file name \"" + logicalFileName + "\"...");
    // The registry is keyed by logical file name, so every record that names the same logical file
    // shares one VGJFile and its open state.
    VGJFile file = (VGJFile) fileRegistry.get(logicalFileName);
    if (file == null) {
        Properties resourceAssociations = getProperties().getResourceAssociations(logicalFileName);
        if (trc.traceIsOn(VGJTrace.FILE_TRACE)) {
            trc.put("   " + app.getFunctionIndent() + "File object for record " + fileObject.getName() +
                " could not be found.");
            trc.put("   " + app.getFunctionIndent() + "Creating new file object for record " + fileObject.getName() +
                " using logical file name \"" + logicalFileName + "\"...");
        }
        try {
            file = fileObject.createFile(driverFactory, resourceAssociations);
        } catch (VGJException ioExc) {
            Object[] subs = {logicalFileName, ioExc.getMessage()};
            // Driver creation failures are rethrown as VGJ0750E, with the logical name and the
            // original message as inserts. Nothing is registered in that case.
            throw new VGJResourceAccessException(appPeek(), "VGJ0750E", subs);
        }
        fileRegistry.put(logicalFileName, file);
    }
    if (trc.traceIsOn(VGJTrace.FILE_TRACE))
        trc.put("   " + app.getFunctionIndent() + "Mapping logical file " + logicalFileName +
            " to physical file \"" + file.getPhysicalName() +
            "\" for record " + fileObject.getName() + ".");
    return file;
}
public String  getInfo() {
  return null;
}
public VGJLocalizedText getLocalizedText() {
  if (ruText == null) {
    ruText = new VGJLocalizedText(getNlsEnvironment(), getProperties());
  }
  return ruText;
}
/**
 * This method is called to get the run unit name
 * for this run unit.
 */
public String getName() {

  return ruName;
}
/**
 * 
 * @return VGJNlsEnvironment
 */
public VGJNlsEnvironment getNlsEnvironment() {
  // The NLS code comes from "vgj.nls.code", unless setNlsEnvironment already supplied a locale.
  if (ruNlsEnvironment == null) {
    ruNlsEnvironment = new VGJNlsEnvironment(getProperties().get("vgj.nls.code"));
  }
  return ruNlsEnvironment;
}
public VGJProperties getProperties() {
  return ruProperties;
}
/**
 * Returns the recoverable resource manager, creating it on first use.
 */
public VGJRecoverableResourceManager getRecoverableResourceManager() {
    if (recoverableResourceManager == null)
        recoverableResourceManager = new VGJRecoverableResourceManager();
    return recoverableResourceManager;
}
/**
 * Returns the localized runtime message for the given message id and inserts.
 */
public String getRTMessage(String msgID, Object[] msgInserts) throws MissingResourceException {

  if (ruMessages == null) {
	// Messages are bound to the locale that is current when they are first used. That is why
	// setNlsEnvironment and setProperties reset this field.
	ruMessages = new VGJMessage(getNlsEnvironment().getLocale());
	}

  return ruMessages.getLocalizedMessage(msgID, msgInserts);
}
/**
 * Method to return a VGJRunUnit.  If the system property
 * vgj.properties.file is set, that file supplies the properties.
 *<hr>
 * @param   ruName  - the run unit name
 * @return VgjRunUnit  - VgjRunUnit object
 */
public static VGJRunUnit getRU (String ruName) throws VGJMissingResourceException {
  String propFileName = null;
  try {
    // A SecurityException is treated the same as an unset property, so the default file named
    // after the run unit is used.
    propFileName = System.getProperty("vgj.properties.file");
  } catch (SecurityException se) {}
  if (propFileName != null)
    return getRU(propFileName, ruName);
  else {
    VGJRunUnit ru = new VGJRunUnit(ruName);
    VGJTrace trc = ru.getTrace();
    if (trc.traceIsOn())
      trc.put(" getRU() called for:" + ru.getName());
    return ru;
  }
}
/**
 * Method to return a VGJRunUnit that uses the given properties file.
 *<hr>
 * @param   propFile  - name of the properties file
 * @param   ruName  - the run unit name
 * @return VgjRunUnit  - VgjRunUnit object
 */
public static VGJRunUnit getRU (String propFile, String ruName) throws VGJMissingResourceException {
  // The name is made absolute; the comparison below relies on the exact same "/"-prefixed form.
  String propFileName = "/" + propFile;
  VGJRunUnit ru = new VGJRunUnit(propFileName, ruName);
  // The loaded file name differs when the requested file could not be read. In that case VGJ0058E
  // is thrown instead of running with other properties.
  if (!propFileName.equals(ru.getProperties().getProgramPropertiesFile())) {
    Object [] inserts = {propFile};
    throw new VGJMissingResourceException(ru, "VGJ0058E", inserts);
  }
  VGJTrace trc = ru.getTrace();
  if (trc.traceIsOn())
    trc.put(" getRU( " + propFile + " ) called for: " + ru.getName());
  return ru;
}
public VGJTableLoader getTableLoader() {
  if (tableLoader == null) {
    tableLoader = new VGJTableLoader();
  }
  return tableLoader;
}
/**
 * Returns the trace object, creating it from the trace properties on first use.
 */
public VGJTrace getTrace() {
  if (ruTrace == null) {
    String traceType = getProperties().get("vgj.trace.type");
    String traceDevice = getProperties().get("vgj.trace.device.option");
    String traceSpec = getProperties().get("vgj.trace.device.spec");
    if (traceDevice == null)
      traceDevice = getDefaultTraceDevice();
    ruTrace = new VGJTrace(traceType, traceDevice, traceSpec);

  }
  return ruTrace;
}
/**
 * This method is called automatically to initialize this object.
 */
public void initRunUnit (String name) {

  // A null name is replaced by a placeholder so that trace lines and getName never show null.
  ruName = (name == null) ? "--unnamed RU--" : name;

  // The stack must exist before any program is pushed, and it is rebuilt on every call to
  // initRunUnit.
  appStack = new Stack();

  if (getTrace().traceIsOn()) {
    ruTrace.put(" *** " + DateFormat.getDateInstance().format(new Date()) + " ***");
    ruTrace.put(" ");
    ruTrace.put(" RU Name: (" + ruName + ")");
    ruTrace.put(" " + getProperties().getInfo());
    // Level 512 also dumps every program property.
    if (ruTrace.traceIsOn(VGJTrace.PROPERTIES_TRACE)) {
      Properties props = getProperties().getProgramProperties();
      if (props != null) {
        Enumeration e = props.propertyNames();
        while (e.hasMoreElements()) {
          String key = (String) e.nextElement();
          String val = props.getProperty(key);
          ruTrace.put("  > " + key + "=" + val);
        }
      }
    }
    ruTrace.put(" " + getNlsEnvironment().getInfo());
    ruTrace.put(" Version: (" + Project.version + ")");
    ruTrace.put(" " + getTrace().getInfo());
    ruTrace.put(" ");
  }

  // Create file registry table
  fileRegistry = new Hashtable(10);
  driverFactory = new VGJFileIODriverFactory();
}
/**
 * Unregisters all registered files from the recoverable resource manager
 * and clears the file registry.
 */
public void removeFiles() {
    // Every registered file is dropped from the resource manager by its logical name, the same key
    // createFile registered it under. This assumes the resource manager already exists.
    Enumeration e = fileRegistry.keys();
    while (e.hasMoreElements()) {
        String fileName = (String) e.nextElement();
        recoverableResourceManager.unregister(fileName);
    }
    fileRegistry.clear();
}
public void setNlsEnvironment(String languageCode, String countryCode) {
  Locale lc = new Locale(languageCode, countryCode);
  ruNlsEnvironment = new VGJNlsEnvironment(lc);
  // The cached messages and text were built for the old locale; clearing them makes the next use
  // rebuild them with the new one.
  ruMessages = null;
  ruText = null;
}
/**
 * protected method; used only to switch between
 * different RU sets of properties.
 */
protected void setProperties(VGJProperties newProps) {

  // The switch line goes to the old trace before that trace is closed.
  if (getTrace().traceIsOn()) {
    ruTrace.put(" Switch to: " + newProps.getInfo());
  }

  ruProperties = newProps;

  if (ruTrace != null) {
    ruTrace.close();
  }

  // Clearing these caches makes the next getters rebuild them from the new properties, including a
  // new trace device.
  ruTrace = null;
  ruMessages = null;
  ruText = null;
  ruNlsEnvironment = null;
  
  // This getTrace call creates the new trace, so the property dump goes to the destination named
  // by the new properties.
  if (getTrace().traceIsOn(VGJTrace.PROPERTIES_TRACE)) {
    Properties props = getProperties().getProgramProperties();
    if (props != null) {
      Enumeration e = props.propertyNames();
      while (e.hasMoreElements()) {
        String key = (String) e.nextElement();
        String val = props.getProperty(key);
        ruTrace.put("  > " + key + "=" + val);
      }
    }
  }
}
/**
 * Method to clean up the run unit scope objects.  With option 1,
 * the files and sessions of the run unit are released as well.
 */
public void transferCleanup(int opt) throws VGJException {

  // Option 1 also releases files and sessions, so later getters create new ones.
  getRecoverableResourceManager().transferCleanup(opt);
  if (opt == 1) {
    removeFiles();
	csoPowerServerSession = null;
    csoMQSeriesSession = null;
  }
}
}
