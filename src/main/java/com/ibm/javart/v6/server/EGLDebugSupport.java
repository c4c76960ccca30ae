package com.ibm.javart.v6.server;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * Support for running programs under the EGL debugger.
 */
public class EGLDebugSupport {
    
    /**
     * True only when both system properties are set and every reflective lookup below succeeded.
     * When false, the worker fields may be null, so debug and canDebug must not be called.
     */
    public static final boolean DEBUG_MODE;
    
    private static Constructor workerCons;
    private static Constructor simpleCons;
    private static Method setCalledInfoMethod;
    private static Method listenMethod;
    private static Method getParmsMethod;
    private static Method findFileMethod;
    private static Method terminateMethod;
    
    public static String codepage = null;
    public static boolean debuggingInEbcdic = false;
    public static boolean debugReportHandlers;
    
    private static ArrayList filesFound = new ArrayList();
    private static ArrayList filesNotFound = new ArrayList();
    
    // Assign our static constants at class load time
    static {
        
        boolean ok = false;
        
        // debug mode is based on two system properties
        if (Boolean.getBoolean("com.ibm.pagehandler.debug") && System.getProperties().getProperty("was.debug.mode") != null) {
            
            // Errors are caught as well as exceptions, so a missing or unlinkable worker class
            // disables debugging instead of failing this class's initialization.
            try {
                
                // Find the worker and worker methods so that they can be invoked later
                // Use reflection so that the EGL debugger plugin does not have to be present at runtime to run
                // with debugging disabled
                Class workerClass = Class.forName("com.ibm.etools.egl.debug.interpretive.worker.DebugWorker");
                // This signature must match the arguments debug passes to newInstance.
                workerCons = workerClass.getConstructor(new Class[]{String[].class, String.class, String.class, String[].class} );
                simpleCons = workerClass.getConstructor(new Class[]{String.class} );
                setCalledInfoMethod = workerClass.getDeclaredMethod("setInitialInfo", new Class[]{byte[][].class} );
                listenMethod = workerClass.getDeclaredMethod("listenForCommands", new Class[]{} );
                getParmsMethod = workerClass.getDeclaredMethod("getUpdatedParameters", new Class[]{} );
                findFileMethod = workerClass.getDeclaredMethod("canFindFile", new Class[]{String.class, String.class} );
                terminateMethod = workerClass.getDeclaredMethod("terminate", new Class[]{} );
                
                // Reached only after every lookup has succeeded. A failure at any step leaves
                // DEBUG_MODE false even if some fields were already assigned.
                ok = true;
            }
            catch(Error e) {
                // ignore
            }
            catch(Exception e) {
                // ignore
            }
            
        }
        
        // Determine what codepage to display the debugging information in.  Look
        // at the default codepage if the override is not set.
        if (codepage == null) {
            // The override property takes precedence over file.encoding. Whichever is used is
            // trimmed.
            codepage = System.getProperty("hpt.override.char.encoding");

            if (codepage == null) {
                codepage = System.getProperty("file.encoding");
            }

            if (codepage != null)
                codepage = codepage.trim();
            
        }
    
        DEBUG_MODE = ok;
            
    }
    
    /**
     * Start up the EGL debugger.
     * @param programName the name of the running program
     * @param costineId passed to the debug worker
     * @param pathName passed to the debug worker
     * @param calledInfo the arguments that are being passed to the program
     * @return the updated parameters returned by the debugger
     */
    public static byte[][] debug(String programName, String costineId, String pathName, byte[][] calledInfo) throws InvocationTargetException, Exception, ExceptionInInitializerError {
        
        // call DebugWorker!
        String[] callingInfo =  new String[]{
                                "com.ibm.javart.v6.server.EGLDebugSupport", 
                                "debug",
                                "[[B",
                                "java.lang.String", 
                                "java.lang.String", 
                                "java.lang.String", 
                                "[[B" };
        
        // Invoke the debugger
        Object worker = workerCons.newInstance(new Object[]{callingInfo, costineId, pathName, new String[0]} );
        
        // Pass the initial calling information (which variables are being passed in, etc) to the debugger
        setCalledInfoMethod.invoke(worker, new Object[]{calledInfo}  );
        // Have the debugger listen for commands
        listenMethod.invoke(worker, new Object[]{}  );
        // Return the updated parameters from the debugger
        return (byte[][])getParmsMethod.invoke(worker, new Object[]{}  );
            
    }
    
    private static String key(String fileName, String costineID) {
       // The same file name and id always produce the same key for both cache lists.
       return fileName + "???" + costineID;
    }
    
    public static boolean canDebug(final String fileName, final String costineID) {
        
        String key = key(fileName, costineID);
        
        // Each file and id pair is looked up through a worker only once. Later calls use these
        // lists, and a cached miss still prints the message each time.
        if (filesFound.contains(key)) {
            return true;
        }
        else if (filesNotFound.contains(key)) {
            System.out.println("The EGL debugger could not locate the source file " + fileName + ".  Generated code will be run instead.");
            return false;
        }
        
        boolean found = false;
        
        // Any exception here leaves found false, so the pair is cached as not found and never
        // retried.
        try {
            Object worker = simpleCons.newInstance( new Object[]{fileName} );
            Boolean foundResult = (Boolean)findFileMethod.invoke(worker, new Object[]{fileName, costineID}  );
            found = foundResult.booleanValue();
            // Terminate runs only when canFindFile returned normally.
            terminateMethod.invoke(worker, new Object[]{}  );
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        
        if (found) {
            filesFound.add(key);
            return true;
        }
        else {
            System.out.println("The EGL debugger could not locate the source file " + fileName + ".  Generated code will be run instead.");
            filesNotFound.add(key);
            return false;
        }
    }

}
