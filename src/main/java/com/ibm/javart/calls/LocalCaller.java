/*
 * Runs programs in the current VM by loading them through the caller's run unit, and keeps a cache
 * of programs that ask to be retained after they return. The inherited call drives the flow:
 * createProgram hands out a cached instance or loads a new one, and the termination hooks unwind
 * the callee's function stack and pass it to programReturned, which updates the cache. A cached
 * instance is marked in use while it runs. The cache is written out and read back with the object.
 */
package com.ibm.javart.calls;

import com.ibm.javart.FatalException;
import com.ibm.javart.JavartException;
import com.ibm.javart.resources.Program;
import com.ibm.javart.resources.RunUnit;
import com.ibm.javart.resources.Transfer;
import com.ibm.javart.util.JavartUtil;

import egl.core.InvocationException;

import java.io.EOFException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;

/**
 * Calls programs written in the same language as the caller, running in the
 * same VM.
 */
public class LocalCaller extends LocalJavaCaller {
    private static final long serialVersionUID = 70L;
    /**
     * Pairs a retained program with a flag that is true from when createProgram hands it out until
     * programReturned releases it; a new entry starts with the flag false, so it is free for the
     * next call.
     */
    private static class CacheEntry implements Serializable {
        private static final long serialVersionUID = 70L;
        Program program;
        boolean inUse;
        
        CacheEntry(Program program) {
            this.program = program;
        }
    }
    
    /**
     * Keyed by the class name built in call. It stays null until the first program asks to be
     * retained, and unloadCachedPrograms sets it back to null. It is transient, but writeObject
     * and readObject carry it explicitly.
     */
    private transient HashMap<String, CacheEntry> programCache;
    
    protected String protocol() {
        return "local";
    }
    
    protected Program createProgram(Program caller, String name,
            String className) throws JavartException {
        
        if (programCache != null) {
            CacheEntry entry = programCache.get(className);
            
            if (entry != null) {
                // The cached instance is still running, for example when a program calls itself,
                // so it is not handed out a second time.
                if (entry.inUse) {
                    CallerUtil.callError(
                        name,
                        "EGL0074E",
                        new Object[] {name},
                        caller);
                }
                else {
                    // Mark it taken and pass 0 to _retainOnLocalExit, as for a newly loaded
                    // program, then reinitialize its data; a failure in that step is reported as a
                    // call error.
                    entry.inUse = true;
                    entry.program._retainOnLocalExit(0);
                    try {
                        entry.program._initIoRecords();
                        entry.program._initNonIoData();
                    }
                    catch (Exception ex) {
                        CallerUtil.callError(name, ex, caller);
                    }
                    
                    return entry.program;
                }
            }
        }
        
        Program newProg = caller._runUnit().loadProgramByName(className);
        newProg._retainOnLocalExit(0);
        return newProg;
    }
    
    private void programReturned(Program callee, String className) {
        boolean retain = false;
        
        try {
            // The callee is asked, with argument 3, whether it stays loaded; a JavartException
            // from that query counts as not retained.
            retain = callee._retainOnLocalExit(3);
        }
        catch (JavartException jx) {}
            
        // A retained program either releases its existing entry or gets a new one, and the map is
        // created on first use. A program that is not retained has its entry dropped, so the next
        // call loads a fresh instance.
        if (retain) {
            if (programCache != null) {
                CacheEntry entry = programCache.get(className);
                if (entry != null) {
                    entry.inUse = false;
                }
                else {
                    programCache.put(className, new CacheEntry(callee));
                }
            }
            else {
                programCache = new HashMap<String, CacheEntry>();
                programCache.put(className, new CacheEntry(callee));
            }
        }
        else if (programCache != null) {
            programCache.remove(className);
        }
    }
    
    protected void normalTermination(RunUnit ru, Program callee, String className,
                int originalFuncStackDepth){
        if (callee._funcStackDepth() > originalFuncStackDepth) {
            callee._funcReset(originalFuncStackDepth);
        }
        programReturned(callee, className);
    }
    
    protected void errorTermination(String name, RunUnit ru, Program callee,
            Program caller, Exception ex, String className,
            int originalFuncStackDepth) throws JavartException {
        
        JavartException exception;
        
        // Non-fatal runtime exceptions pass through unchanged. Anything else, including
        // FatalException, becomes an InvocationException with message EGL0150E, which is also set
        // as the caller's error code.
        if (ex instanceof JavartException && !(ex instanceof FatalException)) {
            exception = (JavartException) ex;
        }
        else {
            caller.egl__core__SysVar.errorCode.setValue("EGL0150E");
            InvocationException ix =
                new InvocationException("InvocationException", null, caller);
            ix.message.setValue(JavartUtil.errorMessage(
                callee, "EGL0150E", new Object[] {name, ex}));
            ix.name.setValue(name);
            ix.messageID.setValue("EGL0150E");
            exception = ix.exception();
        }

        if (callee._funcStackDepth() > originalFuncStackDepth) {
            callee._funcReset(originalFuncStackDepth);
        }
        
        programReturned(callee, className);
        throw exception;
    }
    
    protected void transferTermination(String name, RunUnit ru, Program callee,
                Program caller, Transfer trans, String className,
                int originalFuncStackDepth) throws JavartException, Transfer {
        if (callee._funcStackDepth() > originalFuncStackDepth) {
            callee._funcReset(originalFuncStackDepth);
        }
        
         // A transfer that is not to a transaction releases the callee like a return. A transfer
         // to a transaction leaves the cache unchanged and cleans up the callee's SQL resources
         // only when a cache exists that lacks this class.
         if (!trans.toTransaction) {
             programReturned(callee, className);
         }
         else {
             // don't keep callee on transfer if it isn't cached
             if (programCache != null && !programCache.containsKey(className)) {
                 callee._sqlCleanup();
             }
         }
         throw trans;
    }
    
    public void unloadCachedPrograms() {
    	
    	if (programCache != null) {
    		//clean up the sql connections
            for (CacheEntry entry : programCache.values()){
            	entry.program._sqlCleanup();
            }
			programCache = null;
    	}
    }        
        
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        // The cache follows the default fields, and readObject reads it back in that order; a
        // stream that ends first (EOFException) leaves the cache null.
        out.writeObject(programCache);
    }
    
    private void readObject(ObjectInputStream in) throws IOException,
            ClassNotFoundException {
        
        in.defaultReadObject();
        
        try {
            programCache = (HashMap) in.readObject();
        }
        catch (EOFException eof) {
            programCache = null;
        }
    }
}
