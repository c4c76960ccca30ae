package com.ibm.vgj.server;

import com.ibm.vgj.wgs.VGJDataItem;

/**
 * Records where one fetched column is stored: the data item, its subscript (0 for the base array),
 * the getter type code and the SQL indicator flag.
 */
public class VGJJdbcOutputHostVariable
{
   public final static String COPYRIGHT = "(C) Copyright Sample Vendor 2000" ;
   public final static String VERSION = "4.5";

   VGJDataItem item ;		// vg data item
   int itemSubscript ;		// 0 if base array
   int getterType ;		// data type code
   boolean isSQL ;				// true if this output is for "SQL"

    public VGJJdbcOutputHostVariable(
        VGJDataItem itm,
        int sub,
        int type,
        boolean sqlIndicator)
    {
        item = itm ;
        itemSubscript = sub ;
        getterType = type ;
        isSQL = sqlIndicator ;
    }
}
