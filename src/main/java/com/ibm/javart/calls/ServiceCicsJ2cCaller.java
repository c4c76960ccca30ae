/*
 * Calls an operation of a CICS-hosted service through a J2C connection. The operation name is
 * added as an extra parameter and the arguments are converted to bytes. The inherited steps then
 * run in order: connect, build the record, set up the interaction, execute and read outputs. Each
 * step is given the shared transInfo.
 */
package com.ibm.javart.calls;

import com.ibm.connector2.cics.ECIInteractionSpec;
import com.ibm.javart.ByteStorage;
import com.ibm.javart.JavartException;
import com.ibm.javart.resources.Program;
import com.ibm.javart.resources.Trace;
import com.ibm.javart.services.CicsJ2cProxy;
import com.ibm.javart.util.ByteStorageUtil;

/**
 * CICS J2C caller for new service calls
 */
public class ServiceCicsJ2cCaller extends CicsJ2cCaller {
    
    private static final long serialVersionUID = 70L;
    
    /**
     * Transaction state shared by every step of a call; being transient, it is left out when this
     * caller is serialized.
     */
    private transient CicsJ2cTransactionInfo transInfo = new CicsJ2cTransactionInfo(true);

    /**
     * create a new object with default settings
     */
	public ServiceCicsJ2cCaller(){
	    super();
	}

    public void call(
            String operationName,
            String functionName,
            CicsJ2cProxy target,
            MethodParameter[] params,
            CallOptions opts) 
        throws JavartException 
    {
        
        String applName = target.getServiceName();
        // Names the call in traces and errors; service Acct with operation get gives Acct.get.
        String traceName = new StringBuilder(String.valueOf(applName)).append(".").append(operationName).toString();
        Program caller = target.getProgram();
        opts = CallerUtil.finalizeOptions(opts, caller);
            
        String serverName = this.getServerName(applName, opts);
        
        Trace tracer = caller._runUnit().getTrace();
        
        if (tracer.traceIsOn(Trace.GENERAL_TRACE))
        {
            tracer.put(new StringBuilder(64)
                .append("    CALL cicsJ2c(")
                .append(traceName)
                .append(" @")
                .append(opts.getLocation())
                .append(')')
                .toString());   
        }
        if (tracer.traceIsOn(Trace.CALL_OPTIONS_TRACE))tracer.put(opts);

        // Params are adjusted before the byte arrays are sized. argsData and argsBytes therefore
        // hold one slot for each parameter actually sent, including the added operation name.
        params = CallerUtil.removeOutStorageParams(params);
        params = CallerUtil.addOperationNameParameter(caller, operationName, params);

        getConnection( opts, applName, caller, serverName, tracer, transInfo );

        ConversionAttributeSet convAttrSet = CicsCallerUtil.getConvAttrSet(caller, opts);

        ByteStorage[] argsData = new ByteStorage[params.length];
        byte[][] argsBytes = new byte[params.length][];
        
        try 
        {
            ByteStorageUtil.argsToBytesCso7(caller,params,argsData,convAttrSet,argsBytes);
        }
        catch (JavartException jx) 
        {
            // When transInfo.isServerUow() is true, the connection opened above is closed,
            // ignoring errors, before the conversion error is reported.
            if ( transInfo.isServerUow() )
            {
                // Attempt to disconnect, ignore any errors.
                closeConnection( false, serverName, caller, transInfo );
            }
            CallerUtil.paramPassingError( traceName, jx, caller);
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
        
        CicsJ2CRecord ioRecord = getCicsJ2CRecord(params, opts, caller, serverName, argsBytes, convAttrSet, transInfo);
        
        ECIInteractionSpec iSpec = setupInteraction( opts, caller, serverName, ioRecord, transInfo );
        
        execute( caller, serverName, ioRecord, iSpec, transInfo);

        // Copies results from the returned record back into params, together with argsBytes from
        // the sending step.
        processOutputParameters(params, opts, caller, serverName, argsBytes, ioRecord, transInfo );
	    
    }//call
    
}//ServiceCicsJ2cCaller
