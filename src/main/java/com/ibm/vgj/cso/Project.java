package com.ibm.vgj.cso;

/**
 * Holds the CSO runtime version header.
 */
public class Project {

    /**
     * Version text for the runtime. It is not final, so it can be reassigned.
     */
    public static String version = "IBM EGL/VisualAge Generator Runtime V8.0";
}
