/*
 * Runs function and program parts on a generated GUI runtime app, then tells the affected data
 * parts which fields changed (their guipoints). The runtime app is created lazily by reflection,
 * from a class name built from the Java view's class name and package, so the view must be set
 * before the app is first needed. Function calls push their parameter vector on parmStack while
 * the adapter runs, so that runScript, called back during execution, can signal changes with the
 * parameters in flight. Programs run either through a function adapter or through a CSO call, and
 * their errors are turned into an HptProgramResult.
 */
package com.ibm.vgj.lang;

import com.ibm.vgj.cso.CSOCallOptions;
import com.ibm.vgj.cso.CSOParameter;
import com.ibm.vgj.wgs.VGJCSOException;
import com.ibm.vgj.wgs.VGJDataItem;
import com.ibm.vgj.wgs.VGJException;
import com.ibm.vgj.wgs.VGJFunctionAdapter;
import com.ibm.vgj.wgs.VGJGuiApp;
import com.ibm.vgj.wgs.VGJGuiContext;
import com.ibm.vgj.wgs.VGJItemContainer;
import com.ibm.vgj.wgs.VGJJavaException;
import com.ibm.vgj.wgs.VGJMix;
import com.ibm.vgj.wgs.VGJRecord;
import com.ibm.vgj.wgs.VGJTable;

import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

public class HptJavaGeneratedContext extends HptJavaContext implements VGJGuiContext {
	
	// Parameters of the function calls in progress
	public Stack parmStack					= new Stack();
	
	// Public constants
	public	static final	String				COPYRIGHT							= "(C) Copyright Example Software Ltd. 1999";

/**
 * Creates the container's vector on first use, and skips a guipoint already present (by equals),
 * so each one is signalled at most once per container.
 */
public void addToGuipoints(HptDataPart container, HptAbstractRecord guipoint, Hashtable guipoints)
	throws Exception {

	Vector aVector;
	if (!guipoints.containsKey(container)) {
		aVector = new Vector();
		guipoints.put(container, aVector);
	} else {
		aVector = (Vector) guipoints.get(container);
	}
	if (!aVector.contains(guipoint))
		aVector.addElement(guipoint);
}

/**
 * Linear scan comparing containers by identity; the loop stops at the first match, and null means
 * the container belongs to no registered data part.
 */
public HptDataPart dataPartWithDataContainer(VGJItemContainer aVGJItemContainer) {
	HptDataPart			temp;
	HptDataPart			retVal	= null;
	
	for (Enumeration i = dataParts().elements();
		i.hasMoreElements() && (retVal == null);)
	{
		temp = (HptDataPart) i.nextElement();
		if (temp.dataContainer == aVGJItemContainer)
			retVal = temp;
	}
	
	return retVal;
}

public synchronized Object execute(HptFunctionPart aFunctionPart)
	throws Exception {

	return execute(aFunctionPart, new Vector());
}

/**
 * The adapter is looked up by the function part's name, and the change list is cleared first so
 * only changes from this call are signalled.
 */
public synchronized Object execute(HptFunctionPart aFunctionPart, Vector aParms)
	throws Exception {
	
		VGJFunctionAdapter		adapter;
		adapter = javaRuntimeApp().getFunctionAdapter(aFunctionPart.name());
	
		//
		//	Clear any previous changes.
		//
		javaRuntimeApp().resetListOfChangedItems();
	
		//	Push the parameters passed in to control the call for subsequent
		//	signalling of guipoints...we need to in the headers RunScript call
		setParameters(aParms, adapter);
		// Pushed after setParameters and popped on both the success and failure paths, so the
		// stack stays balanced even when exec throws.
		parmStack.push(aParms);
		try {
			adapter.exec();
			parmStack.pop();
		} catch (Exception exc) {
			parmStack.pop();
			// The runtime app is reset before the exception is rethrown; no guipoints are
			// signalled for a failed call.
			javaRuntimeApp().reset();
			throw exc;
		}
		
		// Combines the items the runtime marked as changed with the guipoints implied by the
		// parameters passed in.
		Hashtable points = getGuiPoints(javaRuntimeApp().getListOfChangedItems(), aParms);
		signalGuipoints(points);
	
		// With no result object the call yields null; otherwise the value at index 0 of the result
		// data item is returned.
		if (adapter.getResultObject() == null)
			return null;
		else
			return ((VGJDataItem) adapter.getResultObject()).getValue(0);
	}

public synchronized HptProgramResult execute(HptProgramPart aProgramPart)
	throws Exception {
		return execute(aProgramPart, new Vector());
	}

/**
 * Parts with no linkage information go through invokeStaticProgram, all others through
 * invokeDynamicProgram; a null exception becomes return code 0.
 */
public synchronized HptProgramResult execute(
	HptProgramPart aProgramPart,
	Vector aParms)
	throws Exception {
	//
	//	Programs without linkage information are called statically, all others
	//	dynamically; errors are turned into a program result.
	//

	if (aProgramPart.primGetLinkageInfo() == null)
		return getProgramResult(invokeStaticProgram(aProgramPart, aParms));
	else
		return getProgramResult(
			invokeDynamicProgram(aProgramPart, aParms));
}

/**
 * Builds an array of the same length and order as parms; any value that is not a data part or
 * field is wrapped as a string literal in a VGJMix sized to its text.
 */
public CSOParameter[] getCSOParms(Vector parms) throws Exception {
		// convert the Vector into an array of CSOParameter objects
	
		CSOParameter[]	csoParms = new CSOParameter[parms.size()];
		int					count = 0;
		for (Enumeration i = parms.elements(); i.hasMoreElements(); ) {
		
			Object parm = i.nextElement();
			// The subscripted case is tested before the plain field case, so a subscripted field
			// passes the element at its subscript rather than its whole data object.
			if (parm instanceof HptDataPart)
				parm = ((HptDataPart) parm).dataContainer();
			else if (parm instanceof HptSubscriptedField)
				parm =
					((HptSubscriptedField) parm).dataObject().subscriptedParameter(
						((HptSubscriptedField) parm).getSubscript());
			else if (parm instanceof HptField)
				parm = ((HptField) parm).dataObject();
			else {
				// Get a copy
				String stringParm = parm.toString();
			
				// Wrap the literal in a mix item so it can be passed as a parameter
				VGJMix	litParm =
					new VGJMix(
						"litParm",
						javaRuntimeApp(),
						null,
						1,
						1,
						0,
						0,
						0,
						stringParm.length());
				
				// Assign the literal text
				litParm.assign(0, parm.toString());
				
				parm = litParm;
			}

			csoParms[count] = (CSOParameter)parm;
			count++;
		}
	
		return csoParms;
	}

/**
 * Looks the record up by part name and returns null when none exists or when the container found
 * is not a VGJRecord.
 */
public VGJRecord getDataContainerForRecordPart(HptRecordPart aDataPart)
	throws Exception {

	VGJItemContainer	container = javaRuntimeApp().getRecord(aDataPart.name());
	
	// Make sure the object we have is, indeed, not just a subclass of VGJItemContainer
	// that is NOT a VGJRecord!
	//
	if (container != null && !(container instanceof VGJRecord))
		container = null;

	return (VGJRecord)container;
}

/**
 * Uses the same getRecord lookup as record parts, but keeps the result only if it is a VGJTable.
 */
public VGJTable getDataContainerForTablePart(HptTablePart aDataPart)
	throws Exception {

	VGJItemContainer	container = javaRuntimeApp().getRecord(aDataPart.name());
	
	// Make sure the object we have is, indeed, not just a subclass of VGJItemContainer
	// that is NOT a VGJTable!
	//
	if (container != null && !(container instanceof VGJTable))
		container = null;

	return (VGJTable)container;
}

/**
 * Both helpers fill one table keyed by data part, with each value a Vector of guipoints.
 */
public Hashtable getGuiPoints(Enumeration points, Vector parms)
	throws Exception {

	Hashtable answer = new Hashtable();
	getLocalGuiPoints(points, answer);
	getParmGuiPoints(parms, answer);
	return answer;
}

/**
 * An empty package in the linkage information falls back to the runtime app's package, which may
 * itself be empty.
 */
public String getJavaPackage(HptCallLinkageInformation linkInfo)
	throws Exception {
		// default to the package of the runtime app
		String jp = linkInfo.getJavaPackage();
		if (jp.length() == 0)
			jp = getJavaRuntimeAppClassPackageName();
		return jp;
	}

public VGJGuiApp getJavaRuntimeApp() throws Exception {
	return (VGJGuiApp)getJavaRuntimeAppClass().newInstance();
}

public Class getJavaRuntimeAppClass() throws Exception {
	//
	//	The runtime class name is derived from the view class name.
	//
	return Class.forName(getQualifiedJavaRuntimeAppClassName());
}

/**
 * Calls the view's public HptRuntimePackage() method reflectively; a view without that method gets
 * the empty package.
 */
public String getJavaRuntimeAppClassPackageName()
	throws Exception {
	String packageName = null;
	try {
		Method m = javaView().getClass().getMethod("HptRuntimePackage");
		packageName = (String)m.invoke(javaView());
	} catch (NoSuchMethodException ivjExc) {
		packageName = "";
	}

	return packageName;
}

/**
 * Each changed item is mapped to the data part owning its container and to that part's field of
 * the same name; items with no such part or field are skipped, and duplicates are not filtered
 * here.
 */
public void getLocalGuiPoints(Enumeration points, Hashtable answer)
	throws Exception {

	VGJDataItem	item;
	HptDataPart	dataPart;
	HptField	field;
	
	// Handle the data items in the local runtime
	while (points.hasMoreElements()) {

		// Find the part containing the guipoint and get the HptField associated with the guipoint
		item = (VGJDataItem) points.nextElement();
		dataPart = dataPartWithDataContainer(item.getContainer());
		if (dataPart != null) {

			field = dataPart.getField(item.getName());
			if (field != null) {
				if (!answer.containsKey(dataPart))
					answer.put(dataPart, new Vector());
				((Vector) answer.get(dataPart)).addElement(field);
			}
		}
	}
}

/**
 * Data parts are recorded as guipoints of themselves and fields under their containing part;
 * literal parameters contribute nothing.
 */
public void getParmGuiPoints(Vector parms, Hashtable answer) throws Exception {
		// parms is a Vector of objects, each of which is one of:
		//	an HptDataPart
		//	an HptSubscriptedField object
		//	an HptField object
		//	an object representing a primitive parameter (such as a string)
	
		HptDataPart	container;
		Enumeration	points;
		Object item;
	
		for (points = parms.elements(); points.hasMoreElements();) {
			item = points.nextElement();
			if (item instanceof HptDataPart) {
				container = (HptDataPart) item;
				addToGuipoints(container, (HptAbstractRecord) item, answer);
			} else if (item instanceof HptField) {
				container = ((HptField) item).container();
				addToGuipoints(container, (HptField) item, answer);
			}
		}
	}

public Stack getParmStack() {
	return parmStack;
}

/**
 * The reason code is the text between the first three characters and the last character of the
 * message ID, e.g. "ABC0123E" gives "0123", that is 123; a null ID leaves the reason at 0.
 */
public HptProgramResult getProgramResult(VGJCSOException excp) {
	HptProgramError		error = new HptProgramError();

	if (excp == null)
		error.setReturnCode(0);
	else {
		int	reason = 0;

		String	mid = excp.getMessageID();
		if (mid != null)
			reason = Integer.parseInt(mid.substring(3, mid.length() - 1));

		error.setReturnCode((int)excp.getCompletionCode());
		error.setErrorText(excp.getMessage());
		error.setReasonCode(reason);
	}
	
	return new HptProgramResult(error);
}

/**
 * Any exception gives return code 1 and reason code 0, with the exception message as the error
 * text.
 */
public HptProgramResult getProgramResult(VGJException excp) {
	HptProgramError		error = new HptProgramError();

	if (excp == null)
		error.setReturnCode(0);
	else {
		error.setReturnCode(1);
		error.setErrorText(excp.getMessage());
		error.setReasonCode(0);
	}
	
	return new HptProgramResult(error);
}

/**
 * Example: view class com.x.MyView with runtime package "app" gives "app.VGGuiMyView"; with an
 * empty package it gives just "VGGuiMyView".
 */
public String getQualifiedJavaRuntimeAppClassName()
	throws Exception {

	String className = getUnqualifiedJavaRuntimeAppClassName();
	String pkgName = getJavaRuntimeAppClassPackageName();
	if (pkgName.length() != 0)
		className = pkgName.concat(".").concat(className);
	
	return className;
}

public String getUnqualifiedJavaRuntimeAppClassName()
	throws Exception {

	String className = javaView().getClass().getName();
	// For a class name without a dot, lastIndexOf returns -1, so the whole name is kept.
	className = "VGGui".concat(className.substring(className.lastIndexOf(".") + 1));
	return className;
}

/**
 * Call options come entirely from the part's linkage information; a failing CSO call is returned
 * rather than thrown, so execute can turn it into a program result.
 */
public synchronized VGJCSOException invokeDynamicProgram(
	HptProgramPart	aProgramPart,
	Vector					aParms)
	throws Exception {

	HptCallLinkageInformation	linkInfo = aProgramPart.primGetLinkageInfo();

	String	applName = aProgramPart.name();

	CSOCallOptions cod = new CSOCallOptions(	linkInfo.getProtocol(),
		linkInfo.getLuwType(),
		linkInfo.getAppType(),
		linkInfo.getParmform(),
		linkInfo.getConversionTable(),
		linkInfo.getLocation(),
		linkInfo.getServerId(),
		linkInfo.getLinkageTableName(),
		linkInfo.getLibrary(),
		linkInfo.getExternalName(),
		linkInfo.getProviderURL(), 
		getJavaPackage(linkInfo));

	CSOParameter[] csoParms = getCSOParms(aParms);
	
	try {
		javaRuntimeApp.callCSO(applName, csoParms, cod, false);
	} catch (VGJCSOException excp) {
		return excp;
	}

	// Only guipoints from the parameters are signalled; an empty enumeration stands for no local
	// changes.
	Hashtable points = getGuiPoints(new Vector().elements(), aParms);
	signalGuipoints(points);
	return null;
}

/**
 * The adapter is found by adapterName, and the whole CSOParameter array is passed as its single
 * parameter at position 1.
 */
public synchronized VGJException invokeStaticProgram(HptProgramPart aProgramPart, Vector aParms)
	throws Exception {

	Vector						vParms = new Vector(1);

	VGJFunctionAdapter		adapter =
		javaRuntimeApp().getFunctionAdapter(aProgramPart.adapterName());

	vParms.addElement(getCSOParms(aParms));
	setParameters(vParms, adapter);
	try {
		adapter.exec();
	} catch (VGJCSOException excp) {
		// CSO and Java runtime exceptions are returned for conversion into a program result; any
		// other exception resets the runtime app and is rethrown.
		return excp;
	} catch (VGJJavaException excp) {
		return excp;
	} catch (Exception excp) {
		javaRuntimeApp().reset();
		throw excp;
	}

	Hashtable points = getGuiPoints(new Vector().elements(), aParms);
	signalGuipoints(points);
	return null;
}

/**
 * The first call builds the app from the view's class name, so javaView must already be set.
 */
public VGJGuiApp javaRuntimeApp() throws Exception {
	// Always returns non null
	if (javaRuntimeApp == null)
		javaRuntimeApp = getJavaRuntimeApp();

	return javaRuntimeApp;
}

/**
 * Signals changes made so far using the parameters of the innermost execute call, runs the view
 * method, then clears the change list so those changes are not signalled again; peek throws
 * EmptyStackException if no call is in progress.
 */
public void runScript(String scriptName) throws Exception {

	Vector parms = (Vector)parmStack.peek();
	Hashtable points = getGuiPoints(javaRuntimeApp().getListOfChangedItems(), parms);
	signalGuipoints(points);
	super.runScript(scriptName);
	javaRuntimeApp().resetListOfChangedItems();
}

/**
 * Adapter parameter positions start at 1; a subscripted field also passes its subscript, and any
 * other value is passed unchanged.
 */
public void setParameters(Vector parms, VGJFunctionAdapter adapter)
	throws Exception {
	int					count = 1;
	for (Enumeration i = parms.elements(); i.hasMoreElements();) {
		Object identifier = i.nextElement();
		if (identifier instanceof HptDataPart) {
			Object vgjParm = ((HptDataPart) identifier).dataContainer();
			adapter.setParm(count, vgjParm);
		} else if (identifier instanceof HptField) {
			Object vgjParm = ((HptField) identifier).dataObject();

			// Now adapt for subscripted stuff
			if (identifier instanceof HptSubscriptedField)
				adapter.setParm(
					count,
					vgjParm,
					((HptSubscriptedField) identifier).getSubscript());
			else
				adapter.setParm(count, vgjParm);
		} else {
			adapter.setParm(count, identifier);
		}
		count++;
	}
}

public void setParmStack(Stack newParmStack) {
	parmStack = newParmStack;
}

/**
 * The superclass stores the view first, which javaRuntimeApp() needs to derive the runtime class
 * name before this context is installed as the app's GUI interface object.
 */
public void startUp(Object aJavaView) throws Exception {
	super.startUp(aJavaView);
	//
	//	Set the HPT interface object in the runtime app.
	//
	javaRuntimeApp().setGuiInterfaceObject(this);
}
}
