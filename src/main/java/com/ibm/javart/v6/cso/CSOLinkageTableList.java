/*
 * Keeps CSOLinkageTable objects by name in a HashMap; addTable either stores a given table or
 * builds one from Properties, replacing any earlier table under that name, and getTable returns
 * null for an unknown name.
 */
package com.ibm.javart.v6.cso;

import java.util.HashMap;
import java.util.Properties;

public class CSOLinkageTableList {
	HashMap  _table = new HashMap();
	
	static final String DEFAULT_LINKAGE_TABLE 		= "com.ibm.javart.v6.cso.CSOPowerServer.DEFAULT_LINKAGE_TABLE";
	static final String DEFAULT_LINKAGE_TABLE_FILE 	= "com.ibm.javart.v6.cso.CSOPowerServer.DEFAULT_LINKAGE_TABLE_FILE";
	
	public CSOLinkageTableList() {
	}
	
	public void addTable( String name, CSOLinkageTable linkageTable ) {
		_table.put( name, linkageTable );
	}
	
	public void addTable( String name, Properties properties ) {
		_table.put( name, new CSOLinkageTable( properties ) );
	}
	
	public CSOLinkageTable getTable( String name ) throws CSOException {
		return (CSOLinkageTable)_table.get(name);
	}
}
