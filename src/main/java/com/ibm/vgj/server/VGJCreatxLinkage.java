package com.ibm.vgj.server;

/**
Linkage class.
*/
 
public class VGJCreatxLinkage {
    
    /**
     * The IBM copyright notice.
     */
    public static final String COPYRIGHT =
      "(C) Copyright IBM Corp. 2000";	
  
    /**
     * The version information.
     */    
    public static final String VERSION =
      "4.5";	
  
    /** 
     * Link in LOCAL mode
     */ 
    public static final int LOCAL = 100;
    
    /** 
     * Link in REMOTE mode
     */ 
    public static final int REMOTE = 101;
    
    /** 
     * Link in CICS mode
     */ 
    public static final int CICS = 110;   
    
    /** 
     * Link in EZELOC mode
     */ 
    public static final int EZELOC = 111;   
    
    /**
     * One of LOCAL, REMOTE, CICS or EZELOC; the constructor does not check the value.
     */
    private int linktype;
    private String packageName;
    private String contable;
    private int location;

    /**
     Constructor for CreateX linkage class.

     @param   linktype type of link for creatX
     @param   packageName name of the package
     @param   contable conversion table
     @param   location linkage location
    */
    public VGJCreatxLinkage(int linktype, String packageName, 
    String contable, int location) {
        // All four values are stored as given and never changed, so an instance is fixed once
        // built.
        this.linktype = linktype;
        this.packageName = packageName;
        this.contable = contable;
        this.location = location;
    }
    /**
      @return conversion table.
     */
    public String getContable() {
        return contable;
    }

    /**
      @return linktype.
     */
    public int getLinktype() {
        return linktype;
    }

    /**
      @return location.
     */
    public int getLocation() {
        return location;
    }

    /**
      @return packageName.
     */
    public String getPackageName() {
        return packageName;
    }

}
