/*
 * A program object for GUI programs, built on VGJApp. It keeps three pieces of state: a set of
 * data items that have reported a change, a table of function adapters keyed by name, and a GUI
 * context object. The GUI context runs scripts for EZESCRPT and supplies the session returned by
 * getPowerServerSessionProxy. Construction builds both tables and then pushes the new app onto its
 * run unit, which makes it the active program. Calling reset clears the changed-item set after the
 * inherited reset has run.
 */
package com.ibm.vgj.wgs;

import java.util.Enumeration;
import java.util.Hashtable;

public class VGJGuiApp extends VGJApp
{
	/**
	 * Each item is stored as both key and value, so the table acts as a set of changed items with
	 * no duplicates.
	 */
	private Hashtable listOfChangedItems; 
    private VGJGuiContext iGuiInterfaceObj = null;
    private Hashtable listOfFunctionAdapters;

    /**
     * Both tables are created before ru.appPush makes this app the active program of the run unit.
     */
    protected VGJGuiApp(VGJRunUnit ru, String pgmName, int recordsUsedInProgram) throws VGJException
	{
		super(ru, pgmName, recordsUsedInProgram);

		listOfChangedItems  = new Hashtable();

		// finally make this the current active App for this VGJRunUnit
		listOfFunctionAdapters  = new Hashtable();
    	ru.appPush(this);
	}

    /**
     * Finds the run unit by program name and then runs the main constructor.
     */
    protected VGJGuiApp(String pgmName, int recordsUsedInProgram) throws VGJException
	{
		// look up the run unit for this program
		this(VGJRunUnit.getRU(pgmName), pgmName, recordsUsedInProgram);
	}

	/**
	 * The containsKey check keeps the entry that is already there, so reporting the same item
	 * again leaves the set unchanged.
	 */
	public void addChangedItemToList(VGJDataItem elem)
	{           
       	if ( ! listOfChangedItems.containsKey(elem))
     		listOfChangedItems.put(elem, elem);
	}

	/**
	 * Registering a second adapter under the same name replaces the first one.
	 */
	public void addFunctionAdapter(String name, VGJFunctionAdapter adpt)
	{           
		listOfFunctionAdapters.put(name, adpt);
	}

	/**
	 * Tracing at entry and exit happens only when general tracing is on, and the exit line is
	 * written only when the script succeeds. With no GUI context set, the method throws VGJ0003E
	 * with the single substitution "L0001". Any exception from runScript is wrapped as VGJ0403E,
	 * carrying the trimmed script and the exception text.
	 */
	public void EZESCRPT(String aScript) throws VGJScriptErrorException, VGJInternalErrorException
	{

		aScript = aScript.trim();

		VGJTrace trc = getRunUnit().getTrace();
		Object sObs[];

		if (trc.traceIsOn(VGJTrace.GENERAL_TRACE))
		{
			trc.put(" --> EZESCRPT( " + aScript + " )");
		}

        VGJGuiContext guiObject = getGuiInterfaceObject();
        if (guiObject == null)
        {
        	if (trc.traceIsOn())
        		trc.put(" Can't run " + aScript + ", GUI interface object is null." );
        			
			sObs = new Object[1];
			sObs[0] = "L0001";				
					
			throw new VGJInternalErrorException(getApp(), "VGJ0003E", sObs);

		}
    					
		try  // allow for EZESCRPT to fail
		{
			guiObject.runScript(aScript);              
		}
		catch (Exception e)        
		{
			sObs = new Object[2];
			sObs[0] = aScript;
			sObs[1] = e.toString(); 				
			
			throw new VGJScriptErrorException(getApp(), "VGJ0403E", sObs);
		}

		if (trc.traceIsOn(VGJTrace.GENERAL_TRACE))
		{
			trc.put(" <-- EZESCRPT( " + aScript + " )" );
		}


	}

	public VGJFunctionAdapter getFunctionAdapter(String funcName)
	{           
		return null;
	}

	public VGJGuiContext getGuiInterfaceObject()
	{
		return iGuiInterfaceObj;
	}

	/**
	 * Enumerates the changed items in whatever order the Hashtable gives.
	 */
	public Enumeration getListOfChangedItems()
	{           
		return listOfChangedItems.elements();
	}

	/**
	 * Returns null, after writing a trace line, when no GUI context has been set or when
	 * getVAGenCommSession throws.
	 */
	@Override
	public VGJPowerServerSession getPowerServerSessionProxy()
	{           
	    VGJPowerServerSession ps;
    		
		if (iGuiInterfaceObj != null)
		{
			try
			{
				ps = iGuiInterfaceObj.getVAGenCommSession();
				return ps;
			} 
			catch (Exception e)
			{
				VGJTrace trc = getRunUnit().getTrace();
		    	trc.put("  *** getVAGenCommSession()  fails with Exception !!! *** ");
				return null;
			}
		}
		else
		{
			VGJTrace trc = getRunUnit().getTrace();
	    	trc.put("  *** getVAGenCommSession()  fails with Exception !!! *** ");
			return null;
		}
	}

	/**
	 * Returns null when the key is absent from the inherited recordTableList.
	 */
	public VGJItemContainer getRecord(String key)
	{           
		return (VGJItemContainer)recordTableList.get(key);
	}

	@Override
	public int getType()
	{
		return 501;
	}

	@Override
	public String getTypeInString()
	{
		return "VGJGuiApp";
	}

	/**
	 * Looks up an adapter registered through addFunctionAdapter, giving null for an unknown name.
	 */
	public VGJFunctionAdapter locateFunctionAdapter(String funcName)
	{
		return (VGJFunctionAdapter)listOfFunctionAdapters.get(funcName);
	}

	@Override
	public void notifyChangeForItem(VGJDataItem item)
	{
		addChangedItemToList(item);
	}

	@Override
	public void reset()
	{
		super.reset();
		resetListOfChangedItems();
	}



	public void resetListOfChangedItems()
	{           
		listOfChangedItems.clear();
	}

	/**
	 * EZESCRPT and getPowerServerSessionProxy both depend on this context being set first.
	 */
	public void setGuiInterfaceObject(VGJGuiContext guiInterfaceObj)
	{           
		iGuiInterfaceObj = guiInterfaceObj; 
	}


	public static final String COPYRIGHT = "(C) Copyright Sample Vendor 1999, 2000";
    public static final String VERSION = "4.5";

}
