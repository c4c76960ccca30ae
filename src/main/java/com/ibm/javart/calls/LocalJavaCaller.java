/*
 * Calls a program loaded in the same VM. call derives the class name, gets the callee from
 * createProgram, checks the argument count, moves arguments in through a Passer, runs the callee
 * on the run unit's program stack, and copies results back. Subclasses supply the trace protocol
 * name, program creation and the termination hooks, and each way the run ends is routed to one of
 * those hooks along with the function stack depth taken before the run. The Passers share the
 * argument and parameter arrays and one byte buffer; passIn comes first, then passOut or cleanup.
 */
package com.ibm.javart.calls;

import com.ibm.javart.ByteStorage;
import com.ibm.javart.JavartException;
import com.ibm.javart.JavartSerializable;
import com.ibm.javart.resources.EglExit;
import com.ibm.javart.resources.ExitRunUnit;
import com.ibm.javart.resources.Program;
import com.ibm.javart.resources.RunUnit;
import com.ibm.javart.resources.Trace;
import com.ibm.javart.resources.Transfer;

public abstract class LocalJavaCaller implements Caller {
    private static final long serialVersionUID = 70L;
    public void call(String name, JavartSerializable[] args, CallOptions options, 
                     Program caller) throws JavartException, ExitRunUnit, Transfer {
        call(name, args, options.getAlias(), options.getPackageName(), caller);
    }

    /**
     * A non-empty alias replaces the program name, and a non-empty package is prefixed. For
     * example, name PGM1 with alias Q1 and package a.b gives a.b.Q1, and with neither it gives
     * PGM1.
     */
    public void call(String name, JavartSerializable[] args, String alias, 
                     String packageName, Program caller) throws JavartException, ExitRunUnit, Transfer {
        String className;
        if (alias != null && alias.length() > 0) {
            className = alias;
        }
        else {
            className = name;
        }

        if (packageName != null && packageName.length() > 0) {
            className = packageName + '.' + className;
        }
        
        Trace tracer = caller._runUnit().getTrace();
        boolean tracing = tracer.traceIsOn(Trace.GENERAL_TRACE);
        if (tracing) {
            tracer.put("    CALL " + protocol() + '(' + name + ':' 
                          + className + ')');
        }
        
        if (tracer.traceIsOn(Trace.CALL_OPTIONS_TRACE)) {
            tracer.put("Call Options");
            tracer.put("   Alias: "+alias);
            tracer.put("   PackageName: "+packageName);            
        }
        
        Program callee = null;
        
        try {
            callee = createProgram(caller, name, className);
        }
        catch (JavartException jx) {
            CallerUtil.callError(name, jx, caller);
        }
        
        RunUnit ru = callee._runUnit();
        JavartSerializable[] params = callee._parameters();
        // A null argument or parameter array counts as zero, so a callee without parameters called
        // with no arguments passes the check and no Passer is built.
        int numParams = (params != null) ? params.length : 0;
        int numArgs = (args != null) ? args.length : 0;
        
        if (numArgs != numParams) {
            CallerUtil.callError(
                name, 
                "EGL0076E",
                new Object[] {name, String.valueOf(numParams), String.valueOf(numArgs)},
                caller);
        }
        
        Passer passer = null;
        // Reference passing is offered only when the callee allows local parameter passing;
        // otherwise every value is copied.
        if (numParams != 0) {
            passer = callee._canPassParamsLocal() 
                ? (Passer) new FastPasser(args, params, caller, 
                                          callee, tracer) 
                : (Passer) new BasicPasser(args, params, caller, 
                                           callee, tracer);
            
            try {
                passer.passIn();
            }
            catch (JavartException jx) {
                CallerUtil.paramPassingError(name, jx, caller);
            }
        }
        
        // Taken before the run so the termination hooks can unwind functions the callee left on
        // its stack.
        int depth = callee._funcStackDepth();
        
        try {
            ru.pushProgram(callee);
            callee._start();
            ru.popProgram();
            normalTermination(ru, callee, className, depth);
        }
        catch (ExitRunUnit eru) {
            normalTermination(ru, callee, className, depth);
            if (ru == caller._runUnit()) {
                if (passer != null) {
                    passer.cleanup();
                }
                throw eru;
            }
        }
        catch (EglExit exit) {
            normalTermination(ru, callee, className, depth);
        }
        catch (Transfer trans){
            if (passer != null) {
                passer.cleanup();
            }
            transferTermination(name, ru, callee, caller, trans, className, depth);
        }
        catch (Exception ex) {
            // The pop in the try block was skipped, so the program stack is popped here before
            // cleanup and the error hook.
            ru.popProgram();
            if (passer != null) {
                passer.cleanup();
            }
            errorTermination(name, ru, callee, caller, ex, className, depth);
        }
        
        if (numParams != 0) {
            try {
                passer.passOut();
            }
            catch (JavartException jx) {
                CallerUtil.paramPassingError(name, jx, caller);
            }
        }
        
        // Reaching this point means the call completed, so the caller's error code is set to all
        // zeros.
        caller.egl__core__SysVar.errorCode.setValue("00000000");
        
        if (tracing) {
            tracer.put("    CALL(" + name + ") returned OK");
        }
    }
    
    protected abstract String protocol();
    protected abstract Program createProgram(Program caller, String name, 
                                             String className) throws JavartException;
    protected abstract void normalTermination(RunUnit ru, Program callee, String className,
                int originalFuncStackDepth);
    protected abstract void errorTermination(String name, RunUnit ru, Program callee,
            Program caller, Exception ex, String className,
            int originalFuncStackDepth) throws JavartException;
    /**
     * By default a transfer is handled like any other failure; LocalCaller overrides this to
     * release or keep the callee and rethrow the transfer.
     */
    protected void transferTermination(String name, RunUnit ru, Program callee,
                Program caller, Transfer trans, String className,
                int originalFuncStackDepth) throws JavartException, Transfer {
        errorTermination(name, ru, callee, caller, trans, className, originalFuncStackDepth);
    }
    
    /**
     * Copies each argument into the matching callee parameter before the call, and back
     * afterwards, through CallerUtil.passData, reusing one buffer throughout. call builds it only
     * when the callee declares parameters, and it indexes both arrays by the argument count.
     */
    static class BasicPasser implements Passer {
        ByteStorage data = new ByteStorage(64);
        JavartSerializable[] args;
        JavartSerializable[] params;
        Program caller;
        Program callee;
        Trace tracer;
        boolean traceParams;
        
        BasicPasser(JavartSerializable[] args, JavartSerializable[] params, 
                    Program caller, Program callee, Trace tracer) {
            this.args = args;
            this.params = params;
            this.caller = caller;
            this.callee = callee;
            this.tracer = tracer;
            this.traceParams = tracer.traceIsOn(Trace.CALL_PARM_TRACE);
        }
        
        public void passIn() throws JavartException {
            if (traceParams) {
                tracer.put("Data before the call.");
            }
            
            for (int i = 0; i < args.length; i++) {
                CallerUtil.passData(
                    args[i],
                    params[i],
                    data,
                    caller,
                    traceParams,
                    tracer);
            }
        }
        
        public void passOut() throws JavartException {
            // The callee's parameters are read again after the run instead of using the array
            // captured at construction, so the values the callee holds now are the ones copied
            // back.
            JavartSerializable[] newParams = callee._parameters();
            
            if (traceParams) {
                tracer.put("Data after the call.");
            }
            for (int i = 0; i < args.length; i++) {
                CallerUtil.passData(
                    newParams[i],
                    args[i],
                    data,
                    caller,
                    traceParams,
                    tracer);
            }
        }
        
        public void cleanup() throws JavartException {}
    }
    
    /**
     * Gives the caller's argument object itself to the callee wherever the caller reports it can
     * be passed by reference, and remembers it in passedDirectly; other arguments are copied as in
     * BasicPasser.
     */
    static class FastPasser extends BasicPasser {
        Object[] passedDirectly;
        
        FastPasser(JavartSerializable[] args, JavartSerializable[] params, 
                   Program caller, Program callee, Trace tracer) {
            super(args, params, caller, callee, tracer);
            passedDirectly = new Object[args.length];
        }
        
        public void passIn() throws JavartException {
            if (traceParams) {
                tracer.put("Data before the call.");
            }
            for (int i = 0; i < args.length; i++) {
                JavartSerializable arg = args[i];
                JavartSerializable param = params[i];
                if (caller._isReferencePassable(arg, param)) {
                    if (traceParams) {
                        trace(arg);
                    }
                    passedDirectly[i] = arg;
                    // Arguments whose referencePassable returns 2 also go through CallerUtil.lcup
                    // with the callee first, and through the reverse call when they are handed
                    // back.
                    if (arg.referencePassable() == 2) {
                        CallerUtil.lcup(callee, arg, caller);
                    }
                    
                    callee._passParamLocal(i, passedDirectly[i]);
                }
                else {
                    CallerUtil.passData(arg, param, data, 
                                        caller, traceParams, tracer);
                }
            }
        }
        
        public void passOut() throws JavartException {
            JavartSerializable[] newParams = callee._parameters();
            JavartSerializable arg;
            if (traceParams) {
                tracer.put("Data after the call.");
            }
            
            for (int i = 0; i < args.length; i++) {
                arg = args[i];
                // The reference is handed back only when the callee still holds the same object:
                // lcup runs reversed, and the callee gets back its own parameter object from
                // construction. If the callee replaced it, the callee's current value is copied
                // into the argument instead.
                if (passedDirectly[i] != null && arg == newParams[i]) {
                    if (traceParams) {
                        trace(arg);
                    }
                    
                    if (arg.referencePassable() == 2) {
                        CallerUtil.lcup(caller, arg, callee);
                    }
                    callee._passParamLocal(i, params[i]);
                }
                else {
                    CallerUtil.passData(
                        newParams[i],
                        arg,
                        data,
                        caller,
                        traceParams,
                        tracer);
                }
            }
        }
        
        /**
         * Undoes passIn for directly passed arguments without copying anything back. It is used
         * when the call ends by transfer, error or an exit of the caller's run unit, so the callee
         * no longer holds the caller's objects.
         */
        public void cleanup() throws JavartException {
            JavartSerializable arg = null;
            for (int i = 0; i < args.length; i++) {
                if (passedDirectly[i] != null) {
                    arg = args[i];
                    if (arg.referencePassable() == 2) {
                        CallerUtil.lcup(caller, arg, callee);
                    }
                    callee._passParamLocal(i, params[i]);
                }
            }
        }
        
        private void trace(JavartSerializable value) throws JavartException{
            // Serializes the value from the start of the shared buffer and dumps only the bytes
            // written; the next copy or trace overwrites the buffer.
            data.setPosition(0);
            value.storeInBuffer(data);
            tracer.put("Argument Data");
            tracer.putBytes(data.getBytes(), data.getPosition());
        }
    }
    
    /**
     * call runs passIn before the callee starts, then passOut after a completed run, or cleanup
     * when the run ends by exit, transfer or error.
     */
    interface Passer {
        void passIn() throws JavartException;
        void passOut() throws JavartException;
        void cleanup() throws JavartException;
    }
}
