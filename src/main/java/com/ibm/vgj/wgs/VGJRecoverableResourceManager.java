package com.ibm.vgj.wgs;

/**
 * A VGJRecoverableResourceManager manages a set of recoverable resources,
 * identified by key.
 *
 */
public class VGJRecoverableResourceManager
{
	public final static String COPYRIGHT = "(C) Copyright Northwind Software 2000";
	public final static String VERSION = "4.5";

	/**
	 * Keyed by resource name; a Hashtable gives no iteration order, so resources are processed in
	 * no set order.
	 */
	private java.util.Hashtable recoverableResourceList;

	/**
	 * Creates a new VGJRecoverableResourceManager object.
	 */
	public VGJRecoverableResourceManager()
	{
		recoverableResourceList = new java.util.Hashtable(5);
	}

	/**
	 * Clear recoverable resource list. 
	 */
	public void clear()
	{
		recoverableResourceList.clear();
	}

	/**
	 * Commit all changes on all recoverableResources.  
	 *
	 */
	public void commit() throws VGJException
	{  
		try
		{
			java.util.Enumeration e = recoverableResourceList.elements();
			while(e.hasMoreElements()) 
			{
				VGJRecoverableResource rsc = (VGJRecoverableResource ) e.nextElement();
				rsc.commit();
			} 
		} catch(Exception e)
		{
			throw new VGJRecoverableResourceAccessException(e); 
		}
	}

	/**
	 * Returns true if recoverable resource manager contains a 
	 * recoverable resource identified by name.
	 * @param key a string identifying the resource. 
	 */
	public boolean contains(String key)
	{
		return recoverableResourceList.containsKey(key) ;
	}

	/**
	 * Issue exit cleanup on all recoverable resources.
	 */
	public void exitCleanup() throws VGJException
	{
		try
		{
			java.util.Enumeration e = recoverableResourceList.elements();
			while(e.hasMoreElements()) 
			{
				VGJRecoverableResource rsc = (VGJRecoverableResource ) e.nextElement();
				rsc.exitCleanup();
			} 
		} catch(Exception e)
		{
			throw new VGJRecoverableResourceAccessException(e); 
		}
	}

	/**
	 * Get a recoverable resource given a String that identifies the recoverable
	 * resource.
	 * @param key a string identifying the recoverable resource.
	 */
	public Object getRecoverableResource(String key)
	{
		return recoverableResourceList.get(key); 
	}

	/**
	 * Register a recoverable resource with a recoverable resource manager.
	 * A recoverable resource with the same key will be overwritten.
	 * @param key a string identifying the recoverable resource.
	 * @param rs a recoverable resource.
	 */
	public void register(String key, VGJRecoverableResource rs)
	{
		// Hashtable rejects null keys and values, so a null key or resource throws
		// NullPointerException.
		recoverableResourceList.put(key, rs);
	}

	/** 
	 * Roll back all changes on all recoverable resources.
	 */
	public void rollBack() throws VGJException
	{
		try
		{
			java.util.Enumeration e = recoverableResourceList.elements();
			while(e.hasMoreElements()) 
			{
				VGJRecoverableResource rsc = (VGJRecoverableResource ) e.nextElement();
				rsc.rollBack();
			} 
		} catch(Exception e)
		{
			throw new VGJRecoverableResourceAccessException(e); 
		}
	}

	/**
	 * Issue transfer cleanup on all recoverable resources.
	 * @param opt a constant which denotes the option to be performed.
	 */
	public void transferCleanup(int opt) throws VGJException
	{
		try
		{
			java.util.Enumeration e = recoverableResourceList.elements();
			while(e.hasMoreElements()) 
			{
				VGJRecoverableResource rsc = (VGJRecoverableResource ) e.nextElement();
				rsc.transferCleanup(opt);
			} 
		} catch(Exception e)
		{
			throw new VGJRecoverableResourceAccessException(e); 
		}
	}

	/**
	 * Unregister a recoverable resource from a recoverable resource manager.  
	 */
	public void unregister(String key)
	{
		recoverableResourceList.remove(key);
	}


}
