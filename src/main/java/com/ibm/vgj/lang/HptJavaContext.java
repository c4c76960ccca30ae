package com.ibm.vgj.lang;

import com.ibm.vgj.wgs.VGJGuiApp;
import com.ibm.vgj.wgs.VGJPowerServerSession;
import com.ibm.vgj.wgs.VGJRecord;
import com.ibm.vgj.wgs.VGJTable;

import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Base context for a Java view: keeps the view, the registered data parts and the comm sessions;
 * the execute methods here return null and subclasses supply real behaviour.
 */
public abstract class HptJavaContext {
	
	// Public constants
	public static final	String				COPYRIGHT							= "(C) Copyright Example Software Ltd. 1999";

	// Data parts registered with this context, keyed by name
	public	Hashtable				dataParts							= new Hashtable();

	// Javaview information
	public	Object					javaView;
	
	// GUI runtime app
	public	VGJGuiApp				javaRuntimeApp;

	// VAGenCommSession handling code
	private VGJPowerServerSession		vaGenCommSession 					= null;
	/**
	 * Static, so the table is shared by every context in the process; entries are never removed
	 * here.
	 */
	public static  Hashtable 			vaGenCommSessionTable 				= new Hashtable();

public void addDataPart(HptDataPart aDataPart) {
	// A part with the same name replaces the earlier entry.
	dataParts().put(aDataPart.name(), aDataPart);
}

public void addFunction(HptFunctionPart aFunction) {}

public void addProgram(HptProgramPart aProgram) {}

public void addVAGenCommSessionHash(VGJPowerServerSession anObject)  
{
	// Record the session's hash code in the shared session table.
	vaGenCommSessionTable.put(anObject, new Integer(anObject.hashCode()));
}

/**
 * Tries the native context by reflection and falls back to the generated context if that class is
 * absent, fails to build, declines, or its native library cannot be linked.
 */
public static HptJavaContext createContext() {

	HptJavaContext	context;
	try {
		context =
			(HptJavaContext)Class.forName("com.ibm.vgj.edit.HptJavaNativeContext")
				.newInstance();

		if (!context.shouldUseNativeContext())
			context = new HptJavaGeneratedContext();
	} catch (Exception ivjExc) {
		context = new HptJavaGeneratedContext();
	} catch (UnsatisfiedLinkError ivjExc) {
		context = new HptJavaGeneratedContext();
	}
	
	
	return context;		
}

public Hashtable dataParts() {
	return dataParts;
}

public synchronized Object execute(HptFunctionPart aFunctionPart)
	throws Exception {
		return null;
	}

public synchronized Object execute(
	HptFunctionPart aFunctionPart,
	Vector aParms)
	throws Exception {
		return null;
	}

public synchronized HptProgramResult execute(HptProgramPart aProgramPart)
	throws Exception {
		return (HptProgramResult)null;
	}

public synchronized HptProgramResult execute(
	HptProgramPart aProgramPart,
	Vector aParms)
	throws Exception {
		return (HptProgramResult)null;
	}

public VGJRecord getDataContainerForRecordPart(HptRecordPart aDataPart)
	throws Exception {
		// The HptJavaGeneratedContext class implements this method to return a VAGEN
		// data container associated with the part.

		return (VGJRecord)null;
	}

public VGJTable getDataContainerForTablePart(HptTablePart aDataPart)
	throws Exception {
		// The HptJavaGeneratedContext class implements this method to return a VAGEN
		// data container associated with the part.

		return (VGJTable)null;
}

/**
 * Every call registers the returned session in the shared table, even if it was registered before.
 */
public VGJPowerServerSession getNewVAGenCommSession()
	throws Exception
{
	// Creates a new comm session regardless of whether one exists or is unique to the program
	VGJPowerServerSession serverSession = this.javaRuntimeApp().getPowerServerSession();
	this.addVAGenCommSessionHash(serverSession);
	return serverSession;
}

public Method getScriptMethod(String scriptName) throws Exception {
		//	Get and return the method object on the javaview object.
			
	return  javaView().getClass().getMethod(scriptName);
	}

/**
 * Lazily creates one session per context and reuses it on later calls.
 */
public VGJPowerServerSession getVAGenCommSession()
	throws Exception
{
	// First check to see if one has alread been created.
	// If not, make one and assign it so that it may be tracked
	//   and accessible for subsequent requests.
	
	if (this.vaGenCommSession == null) {
           VGJPowerServerSession serverSession = 
                                  this.javaRuntimeApp().getPowerServerSession();
           this.setVAGenCommSession(serverSession);
           this.addVAGenCommSessionHash(serverSession);
       } 
	return this.vaGenCommSession;
}

/**
 * Throws NullPointerException if the session was never registered, because the table lookup
 * returns null.
 */
public int getVAGenCommSessionHash(VGJPowerServerSession anObject)  
{
	return ((Integer)vaGenCommSessionTable.get(anObject)).intValue();
}

public void handleException(Throwable aThrowable) {
	}

public VGJGuiApp javaRuntimeApp() throws Exception {
	//
	//	Subclasses supply the runtime app; the base context has none.
	//
	return null;
}

public Object javaView() {
	return javaView;
}

public void javaView(Object anObject) {
	javaView = anObject;
}

/**
 * The script must be a public method with no parameters on the view's class, or getMethod throws
 * NoSuchMethodException.
 */
public void runScript(String scriptName) throws Exception {
		//	Execute the Java method represented by the scriptName parameter on the
		//	Java view within the application context.
	Method m = getScriptMethod(scriptName);
	m.invoke(javaView());
}

public void setVAGenCommSession(VGJPowerServerSession anObject)     
{
	this.vaGenCommSession = anObject; 
}

public boolean shouldUseNativeContext() {
	// The base context never asks for the native context to be used.
	return false;
}

public boolean shouldUseThisContext() {
	return true;
}

/**
 * Order of signalling follows the table's key enumeration, which is not defined.
 */
public void signalGuipoints(Hashtable points) throws Exception {
		// points parameter is a hashtable of HptDataPart objects as keys, with a Vector
		// of guipoints to signal as the value for each

	Enumeration parts = points.keys();
	while (parts.hasMoreElements()) {
		HptDataPart part = (HptDataPart) parts.nextElement();
		part.signalGuipoints((Vector) points.get(part));
	}
}

public void startUp(Object aJavaView) throws Exception {
	//
	//	Remember the Java view this context serves.
	//
	javaView(aJavaView);
}

public void terminate() throws Exception {
		//	Nothing to tear down in the base context.
}
}
