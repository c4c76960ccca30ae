package com.ibm.vgj.cso;

import java.util.Hashtable;
import java.util.Properties;

/** 
 * This class maintains a list of linkage tables.  A linkage table provides the
 * information necessary for a VisualGen application program to make
 * a subroutine call.  A linkage table list is a set of linkage tables with a 
 * unique name associated with each table.
 *
 * @see <a href="CSOCallOptions.html">CSOCallOptions</a>
 * @see <a href="CSOLinkageTable.html">CSOLinkageTable</a>
 */
public class CSOLinkageTableList
{
  /**
   * Maps table name to CSOLinkageTable; a later addTable with the same name replaces the earlier
   * table.
   */
  Hashtable  _table = new Hashtable();


  static final String DEFAULT_LINKAGE_TABLE = "com.ibm.vgj.cso.CSOPowerServer.DEFAULT_LINKAGE_TABLE";
  static final String DEFAULT_LINKAGE_TABLE_FILE = "com.ibm.vgj.cso.CSOPowerServer.DEFAULT_LINKAGE_TABLE_FILE";

  /**
   * Add a linkage table to the linkage table list.
   * 
   * @param  name  linkage table name
   * @param  table  linkage table
   */
  public void addTable(String name, CSOLinkageTable table)
  {
    _table.put(name, table);
  }

  /**
   * @exclude
   */
  public void addTable(String name, java.util.Properties properties)
  {
    _table.put(name, new CSOLinkageTable(properties));
  }



  /**
   * Get a linkage table from the linkage table list.
   * 
   * @exclude
   * @param  name  linkage table name
   */
  public CSOLinkageTable getTable(String name)
    throws CSOException
  {
    // Returns null for an unknown name rather than throwing.
    return (CSOLinkageTable)_table.get(name);
  }
}
