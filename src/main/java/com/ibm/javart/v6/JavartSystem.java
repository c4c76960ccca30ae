/*
 * Detects the host operating system once, when the class is loaded, from the "os.name" system
 * property and stores two codes for it: one returned by getOS and a related one returned by
 * getVgOS. It also works out once whether the codepage named by EGLDebugSupport.codepage is ASCII
 * based. The static accessors only read these cached values, and the private constructor stops
 * anyone from creating an instance.
 */
package com.ibm.javart.v6;

import com.ibm.javart.v6.server.EGLDebugSupport;

import java.io.UnsupportedEncodingException;

/**
 * Represents information about a Javart VM, including the platform on which it is running and 
 * whether its codepage is ASCII based.
 */
public final class JavartSystem {
    

    // OS names
    public static final String AIX = "AIX";
    public static final String DEBUG = "DEBUG";
    public static final String HP = "HP";
    public static final String HPUX = "HPUX";
    public static final String OS2 = "OS2";
    public static final String OS2GUI = "OS2GUI";
    public static final String OS390 = "OS390";
    public static final String OS400 = "OS400";
    public static final String ISERIESJ = "ISERIESJ";
    public static final String LINUX = "LINUX";
    public static final String SCO = "SCO";
    public static final String SOLARIS = "SOLARIS";
    public static final String USS = "USS";
    public static final String WINGUI = "WINGUI";
    public static final String WIN = "WIN";
    public static final String WINNT = "WINNT";
    /**
     * Eight blanks. Both codes get this value when the OS name matches none of the checks below.
     */
    public static final String UNKNOWN = "        ";

    private static String OS;
    private static String VG_OS;

    
    private static boolean isAsciiBased;

    static {
        
        // The empty default and the lower-casing make the substring checks case-insensitive and
        // let a missing property fall through to UNKNOWN. The first match wins, so "windows" is
        // tested before any other name.
        String osName = System.getProperty("os.name", "").toLowerCase();
        if (osName.indexOf("windows") != -1) {
            OS = WIN;
            VG_OS = WINNT;
        } else if (osName.indexOf("solaris") != -1 || osName.indexOf("sunos") != -1) {
            VG_OS = SOLARIS;
            OS = SOLARIS;
        } else if (osName.indexOf("os/390") != -1) {
            OS = USS;
            VG_OS = OS390;
        } else if (osName.indexOf("os/400") != -1) {
            OS = ISERIESJ;
            VG_OS = OS400;
        } else if (osName.indexOf("hp-ux") != -1) {
            OS = HPUX;
            VG_OS = HP;
        } else if (osName.indexOf("os/2") != -1) {
            VG_OS = OS2;
            OS = OS2;            
        } else if (osName.indexOf("aix") != -1) {
            VG_OS = AIX;
            OS = AIX;
        } else if (osName.indexOf("sco") != -1) {
            VG_OS = SCO;
            OS = SCO;
        } else if (osName.indexOf("linux") != -1) {
            VG_OS = LINUX;
            OS = LINUX;
        } else {
            VG_OS = UNKNOWN;
            OS = UNKNOWN;
        } 
        
        
        
    	try {
    		// Decodes the single byte value of ASCII '0' in the configured codepage. Only an
    		// ASCII-based codepage gives back the string "0".
    		isAsciiBased = new String(new byte[] {(byte)'0'}, EGLDebugSupport.codepage).equals("0");
    	}
    	catch (UnsupportedEncodingException e) {
    		// If the codepage name is not supported, the same test runs against the platform
    		// default charset.
    		isAsciiBased = new String(new byte[] {(byte)'0'}).equals("0");
    	}    	
    }
    
    
    private JavartSystem() {}
    
    public static String getOS() {
        return OS;
    }
    
    /**
     * Only WINNT and OS2 have GUI variants; every other code comes back unchanged. The identity
     * comparison works because VG_OS only ever holds references to these constants.
     */
    public static String getVgOS(boolean isGui) {
        if (isGui) {
            if (VG_OS == WINNT) {
                return WINGUI;
            } else if (VG_OS == OS2) {
                return OS2GUI;
            }
            
        }
        return VG_OS;
    }
    
    public static boolean isASCII() {
        return isAsciiBased;
    }

}
