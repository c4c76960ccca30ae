package com.ibm.javart.calls;

import com.ibm.javart.ByteStorage;
import com.ibm.javart.JavartException;
import com.ibm.javart.resources.Trace;
import com.ibm.javart.services.CicsProxy;
import com.ibm.javart.util.ByteStorageUtil;
import com.ibm.javart.util.JavartUtil;

import egl.core.ServiceInvocationException_Ex;
import egl.core.ServiceLib_Lib;

/**
 * CICS ECI caller for new Proxy services
 */
public class ServiceCicsCaller extends CicsCaller {

    private static final long serialVersionUID = 70L;
    
    /**
     * create a new object with default settings
     */
    public ServiceCicsCaller(){super();}


    /**
     * Handle the CICS call via ECI. Used for new Proxy services
     * 
     * @param operationName name of the operation to call
     * @param functionName name of the function; not used here
     * @param target the service proxy
     * @param params call arguments
     * @param opts call options
     * @throws JavartException 
     */
    public void call(
            String operationName,
            String functionName,
            CicsProxy target,
            MethodParameter[] params,
            CallOptions opts ) 
        throws JavartException 
    {

        // traceName and caller are instance fields, not locals. They are set here, before anything
        // reads them. For service Acct and operation get, traceName is "Acct.get".
        traceName = new StringBuilder(String.valueOf(target.getServiceName())).append(".").append(operationName).toString();
        caller = target.getProgram();
        // Out-storage parameters are removed before the operation name is added, so the added
        // parameter is never dropped.
        params = CallerUtil.removeOutStorageParams(params);
        params = CallerUtil.addOperationNameParameter(caller, operationName, params);
        opts = CallerUtil.finalizeOptions(opts, caller);


        try{
            validateCallOptions(caller, traceName, opts);
        
            ConversionAttributeSet convattrset = CicsCallerUtil.getConvAttrSet(caller, opts);
            // The service name is passed as the program name; the alias and parm form may
            // still decide the application name.
            String applicationName = CicsCallerUtil.getApplicationName( target.getServiceName(), opts.getAlias(), opts.getParmForm() );

            Trace tracer = caller._runUnit().getTrace();
            
            if ( tracer.traceIsOn(Trace.GENERAL_TRACE))
            {
                // The password is always masked in the trace, never printed.
                tracer.put(new StringBuilder(64)
                    .append("    Service call cics(").append(traceName)
                     .append(" @").append(opts.getLocation())
                     .append(')').append(JavartUtil.LINE_SEPARATOR)
                     .append("        Remote User ID: ").append(opts.getUserId())
                     .append(JavartUtil.LINE_SEPARATOR)
                     .append("        Remote Password: ********").toString());
            }//if
            
            if (tracer.traceIsOn(Trace.CALL_OPTIONS_TRACE))tracer.put(opts);
            
            // These arrays are sized after the parameter list was adjusted, so they include the
            // operation-name parameter.
            ByteStorage[] argsData = new ByteStorage[params.length];
            byte[][] argsBytes = new byte[params.length][];
            
            // Trap possible exception during parameter conversion.
            try{
                ByteStorageUtil.argsToBytesCso7( caller, params, argsData, convattrset, argsBytes );
            }catch (JavartException jx) {
                // A conversion failure is reported as a parameter passing error naming the service
                // and operation.
                CallerUtil.paramPassingError(traceName, jx, caller);
            }
            
            if ( tracer.traceIsOn(Trace.CALL_PARM_TRACE) )
            {
                tracer.put( "Data before the call." );
                for ( int ii = 0; ii < argsData.length; ++ii)
                {
                    tracer.put( "Argument Data" );
                    tracer.putBytes( argsBytes[ii] );
                }
            }
            
            byte[] commArea = CicsCallerUtil.buildCommArea( caller, target.getServiceName(), params, argsBytes, opts, convattrset );
            // The returned commarea holds the reply and replaces the request before outputs are
            // read from it.
            commArea = this.handleServerUOW(
                            caller._runUnit(), applicationName, commArea, opts);
            CicsCallerUtil.outputParameters( caller, traceName, commArea, params, argsBytes, (byte) 1, opts );

        }catch(ServiceInvocationException_Ex sie){
            throw sie;
        }catch(JavartException jrte){
            JavartUtil.throwEglServiceInvocationException(
                caller,
                "EGL1628E",
                new Object[] {operationName, target.getServiceName(), jrte.getMessageID(), ServiceLib_Lib.getMessage(jrte)},
                jrte.getMessageID(),
                "",
                ServiceLib_Lib.getMessage(jrte));
        }//try
    }//call
}//ServiceCicsCaller
