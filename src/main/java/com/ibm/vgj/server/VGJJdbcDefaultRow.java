/*
 * Provides a record subclass whose only constructor hands the superclass a fixed name, the given
 * program and two zero arguments.
 */
package com.ibm.vgj.server;

import com.ibm.vgj.wgs.VGJApp;

/** 
 * Default row record
 */
public class VGJJdbcDefaultRow extends VGJJdbcRecord
{
   public static final String  COPYRIGHT = "(C) Copyright Sample Vendor 2000" ;
   public final static String VERSION = "4.5";

   /**
    * Object constructor
    */
   public VGJJdbcDefaultRow(VGJApp pgm)
   {
      super("VGJJdbcDefaultRow", pgm, 0, 0) ;
   }
}
