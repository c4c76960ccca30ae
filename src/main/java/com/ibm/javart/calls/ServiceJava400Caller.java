package com.ibm.javart.calls;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.AS400Message;
import com.ibm.as400.access.AS400SecurityException;
import com.ibm.as400.access.ConnectionDroppedException;
import com.ibm.as400.access.ErrorCompletingRequestException;
import com.ibm.as400.access.ObjectDoesNotExistException;
import com.ibm.as400.access.ProgramParameter;
import com.ibm.as400.access.ServiceProgramCall;
import com.ibm.javart.ByteStorage;
import com.ibm.javart.IntValue;
import com.ibm.javart.JavartException;
import com.ibm.javart.JavartSerializable;
import com.ibm.javart.OverlayContainer;
import com.ibm.javart.Value;
import com.ibm.javart.operations.Assign;
import com.ibm.javart.resources.Program;
import com.ibm.javart.resources.Trace;
import com.ibm.javart.services.Binding;
import com.ibm.javart.services.Java400ServiceProxy;
import com.ibm.javart.util.ByteStorageUtil;
import com.ibm.javart.util.JavartUtil;

import egl.core.ServiceInvocationException_Ex;
import egl.core.ServiceLib_Lib;

import java.beans.PropertyVetoException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

/**
 * Services variant of Java400Caller. Native-binding targets are called as AS/400 service program
 * procedures. All other targets are called as a program, with a header as the first parameter.
 * Failures are reported as service invocation exceptions rather than plain call errors.
 */
public class ServiceJava400Caller extends Java400Caller {
	private static final long serialVersionUID = 70L;
	private static final short MAX_AS400_PGMNAME = 8;
//====================================================
    /**
	 * Constructor.
	 */
//====================================================
    public ServiceJava400Caller() {
        super();
    }

//====================================================
    /**
	 * Invoke a service on a remote server.
	 * 
	 * @param operationName
	 *            the name of the operation in the service.
	 * @param functionName
	 *            the function name of the operation.
	 * @param conn
	 *            the connection information used to access the service.
	 * @param callArgs
	 *            the list of parameter values passed to the service.
	 * @param callOptions
	 *            the options to control the invocation of this called program.
	 * @param caller
	 *            the invoking program.
	 */
//====================================================
    public void call(String operationName, String functionName, Java400ServiceProxy conn, MethodParameter[] callArgs,
        CallOptions callOptions, Program caller) throws JavartException {
    	
        // Check if the target is a normal service or an AS/400 service program.
        if ( ( conn.getBinding() != null )
            && ( conn.getBinding().getBindingType() == Binding.NATIVEBINDING ) ) {
            //  call as an AS/400 service program
            callServiceProgram(operationName, functionName, conn, callArgs, callOptions, caller);
        }

        // Otherwise, call as a normal service
        else {
            callService(operationName, functionName, conn, callArgs, callOptions, caller);
        }
    }

//====================================================
    /**
	 * Invoke a service on a remote server.
	 * 
	 * @param operationName
	 *            the name of the operation in the service.
	 * @param functionName
	 *            the function name of the operation.
	 * @param conn
	 *            the connection information used to access the service.
	 * @param originalCallArgs
	 *            the list of parameter values passed to the service.
	 * @param callOptions
	 *            the options to control the invocation of this called program.
	 * @param caller
	 *            the invoking program.
	 */
//====================================================
    private void callService(String operationName, String functionName, Java400ServiceProxy conn,
        MethodParameter[] originalCallArgs, CallOptions callOptions, Program caller) throws JavartException {
    	MethodParameter[] callArgs = originalCallArgs;
        String operName = conn.getServiceName() + "." + operationName;
        String serviceName = conn.getServiceName();
        try {
            callOptions = CallerUtil.finalizeOptions(callOptions, caller);

            // Drop any parameter corresponding to an egl escape OUT storage parameter.
            callArgs = CallerUtil.removeOutStorageParams(callArgs);

            // Add the operation name as the last parameter
            callArgs = CallerUtil.addOperationNameParameter(caller, operationName, callArgs);

            // Initialize the structure that contains all the invocation parameters.
            ProgramParameter[] parmlist = new com.ibm.as400.access.ProgramParameter[2];

            // Get the system entry for the system where the service resides.
            SystemEntry entry = initSystemEntry(caller, serviceName, callOptions);
            // The entry is added to systemEntries only after connect returns, so an entry whose
            // connection failed is never recorded.
            IJava400Connection as400Connection = connect(caller, operName, entry);
            systemEntries.add(entry);

            Trace trace = caller._runUnit().getTrace();

            // Trace level 1: call tracing
            if (trace.traceIsOn(Trace.GENERAL_TRACE)) {
                StringBuilder message = new StringBuilder("    Service invocation ");
                message.append("java400(");
                message.append(operName);
                message.append(" @");
                message.append(callOptions.getLocation());
                message.append(')');
                message.append(JavartUtil.LINE_SEPARATOR);
                message.append("        Remote User ID: ");
                message.append(callOptions.getUserId());
                message.append(JavartUtil.LINE_SEPARATOR);
                // The password is never written to the trace, only a fixed mask.
                message.append("        Remote Password: ********");
                trace.put(message.toString());
            }

            // Trace level 32: call options
            if (trace.traceIsOn(Trace.CALL_OPTIONS_TRACE)) {
                trace.put(callOptions);
            }

            //  Array of arg storage buffers.
            ByteStorage[] storageArray = new ByteStorage[callArgs.length];
            // Sized after the operation name was appended, so the last buffer holds the operation
            // name as well as the caller's arguments.
            byte[][] inStorageArray = new byte[callArgs.length][];

            //  Get the input data
            if (callArgs.length > 0) {
                try {
                    ByteStorageUtil.argsToBytesCso7(caller, callArgs, storageArray,
                    	entry.getConversionAttributeSet(caller, as400Connection), inStorageArray);
                } catch (JavartException jx) {
                    CallerUtil.paramPassingError(serviceName, jx, caller);
                }
            }

            // If tracing for the interlanguage call (level 16), put the data before the call.
            if (trace.traceIsOn(Trace.CALL_PARM_TRACE)) {
                trace.put("Data before the call.");
                for (int i = 0; i < inStorageArray.length; i++) {
                    trace.put("Argument Data");
                    trace.putBytes(inStorageArray[i]);
                }
            }

            //  Create the parameter list for the call.
            int[] ebcdicStartPositions = packBytes(caller, serviceName, inStorageArray, callArgs, parmlist, callOptions,
            		entry.getConversionAttributeSet(caller, as400Connection), true);

            //  Update the parameter list with the proper header information.
            byte[] header = buildHeader(serviceName, entry, ebcdicStartPositions, MAX_AS400_PGMNAME, true,
            		entry.getConversionAttributeSet(caller, as400Connection));

            //  Insert the header as the 1st parm.
            parmlist[0] = new ProgramParameter(header, header.length);

            // Commit runs only after execute returns normally. Any JavartException from execute or
            // commit triggers a rollback before the error is rethrown.
            try {
                //  Make the call
                execute(entry, as400Connection, parmlist, true, caller);

                //  Commit any pending resource changes.
                commit(caller._runUnit());
            } catch (JavartException jrte) {
                //  If anything failed, roll back all pending changes.
                try {
                    // A failing rollback is ignored so the exception that caused it is the one
                    // reported.
                    rollback(caller._runUnit());
                } catch (JavartException jrte2) {
                }

                //  Throw the original exceptions.
                throw jrte;
            }

            //  Get the output data
            unpackReturnBytes(parmlist, inStorageArray, entry.getConversionAttributeSet(caller, as400Connection), true);

            //  If tracing for the interlanguage call, put the data after the call.
            if (trace.traceIsOn(Trace.CALL_PARM_TRACE)) {
                trace.put("Data after the call.");
                for (int i = 0; i < inStorageArray.length; i++) {
                    trace.put("Argument Data");
                    trace.putBytes(inStorageArray[i]);
                }
            }

            //  Unpack the returned ByteStorage data into the caller arguments.
            if (callArgs.length > 0) {
                try {
                    ByteStorageUtil.bytesToArgsCso7(inStorageArray, callArgs, storageArray, caller,
                    	entry.getConversionAttributeSet(caller, as400Connection));
                } catch (JavartException jx) {
                    CallerUtil.paramPassingError(serviceName, jx, caller);
                }
            }

            // A zero error code is set only after the call, commit and unpacking have all
            // succeeded.
            caller.egl__core__SysVar.errorCode.setValue("00000000");

            if (trace.traceIsOn(Trace.GENERAL_TRACE)) {
                StringBuilder message = new StringBuilder("    Service invocation(");
                message.append(operName);
                message.append(") returned OK");
                trace.put(message.toString());
            }

        } catch (ServiceInvocationException_Ex sie_ex) {
            // Caught ahead of JavartException so an already-built service exception passes through
            // unchanged instead of being rewrapped as EGL1631E.
            throw sie_ex;
        } catch (JavartException jrte) {
            // Every other failure, including parameter conversion and connection errors, becomes
            // EGL1631E. It carries the operation, service, original message id and original text.
            JavartUtil.throwEglServiceInvocationException(caller, "EGL1631E", new Object[] { operationName, serviceName,
                jrte.getMessageID(), ServiceLib_Lib.getMessage(jrte) }, jrte.getMessageID(), "", ServiceLib_Lib
                .getMessage(jrte));
        }
    }

//====================================================
    /**
	 * Invoke an AS/400 service program as a service.
	 * 
	 * @param operationName
	 *            the name of the operation in the service.
	 * @param functionName
	 *            the function name of the operation.
	 * @param conn
	 *            the connection information used to access the service.
	 * @param callArgs
	 *            the list of parameter values passed to the service.
	 * @param callOptions
	 *            the options to control the invocation of this called program.
	 * @param caller
	 *            the invoking program.
	 */
//====================================================
    private void callServiceProgram(String operationName, String functionName, Java400ServiceProxy conn,
        MethodParameter[] callArgs, CallOptions callOptions, Program caller) throws JavartException {

        String operName = null;
        String serviceName = conn.getServiceName();

        try {

        	//  Check that the return value is an integer, 
        	//  and that subsequent args are not value types.
        	
        	boolean isVoid = true;
        	
        	// Every argument is validated before options are finalized or a connection is opened,
        	// so an unsupported signature fails without contacting the system.
        	for ( int ii = 0; ii < callArgs.length; ii++ ) {
        		
        		//  Check if this is the return value argument (parameter kind 0)

        		if ( callArgs[ii].parameterKind() == 0 ) {
        			// The return value argument (kind 0) must be an IntValue because the service
        			// program result is read as an integer. Anything else fails with EGL0168E.
        			if ( !(callArgs[ii].parameter() instanceof IntValue) ) {
        				throw new JavartException( "EGL0168E", JavartUtil.errorMessage( caller, "EGL0168E",
            					new Object[] { JavartUtil.getEglType( callArgs[ii].parameter() ) } ) );
        			} else {
        				isVoid = false;
        				// The return value argument is exempt from the by-value check below.
        				continue;
        			}
        		}

        		//  Check if this is an in-place by value parm type (which we cannot handle).

        		JavartSerializable parm = callArgs[ii].parameter();
        		boolean isVariableByValueParameter = false;
        		
        		// Values of type 1, 20, 21 or 22 are rejected. So is any parameter that is neither
        		// a Value nor an OverlayContainer. All of these fail with EGL0167E.
        		if ( parm instanceof Value ) {
        			switch ( ((Value)parm).getValueType() ) {
	        			case 1 :
	        			case 20 :
	        			case 21 :
	        			case 22 :
	        				isVariableByValueParameter = true;
	        				break;
        			}
        		} else if ( !(parm instanceof OverlayContainer) ) {
    				isVariableByValueParameter = true;
        		}

        		if ( isVariableByValueParameter ) {
    				throw new JavartException( "EGL0167E", JavartUtil.errorMessage( caller, "EGL0167E",
        					new Object[] { JavartUtil.getEglType( parm ) } ) );
    			}
        	}
        	
        	operName = conn.getServiceName() + "." + operationName;

            //  Finalize the call options
            callOptions = CallerUtil.finalizeOptions(callOptions, caller);

            //  Get the system connection entry.
            SystemEntry entry = initSystemEntry(caller, serviceName, callOptions);

            Trace trace = caller._runUnit().getTrace();

            if (trace.traceIsOn(Trace.GENERAL_TRACE)) {
                StringBuilder message = new StringBuilder("    Service program invocation ");
                message.append("java400(");
                message.append(operName);
                message.append(" @");
                message.append(callOptions.getLocation());
                message.append(')');
                message.append(JavartUtil.LINE_SEPARATOR);
                message.append("        Remote User ID: ");
                message.append(callOptions.getUserId());
                message.append(JavartUtil.LINE_SEPARATOR);
                message.append("        Remote Password: ********");
                trace.put(message.toString());
            }

            if (trace.traceIsOn(Trace.CALL_OPTIONS_TRACE)) {
                trace.put(callOptions);
            }

            //  Create the array of JavartSerializable values for
            //  passing data to ByteStorageUtil conversion routines.

            int parmCount = isVoid ? callArgs.length : callArgs.length-1;
            IJava400Connection as400Connection = connect(caller, serviceName, entry);
            // When a return value exists, it is taken to be the last argument and left out of the
            // data buffers. For example, three arguments with a return value give parmCount 2.
            JavartSerializable[] egl_args = new JavartSerializable[parmCount];

            for ( int ii = 0; ii < parmCount; ii++ ) {
            	egl_args[ii] = callArgs[ii].parameter();
            }

            //  Array of arg storage buffers.
            ByteStorage[] storageArray = new ByteStorage[parmCount];
            byte[][] inStorageArray = new byte[parmCount][];

            //  Get the input data
            if (parmCount > 0) {
                try {
                    CallerUtil.argsToBytes(egl_args, storageArray,
                    	entry.getConversionAttributeSet(caller, as400Connection), inStorageArray);
                } catch (JavartException jx) {
                    CallerUtil.paramPassingError(operName, jx, caller);
                }
            }

            // If tracing for the interlanguage call, put the data before the call.
            if (trace.traceIsOn(Trace.CALL_PARM_TRACE)) {
                trace.put("Data before the call.");
                for (int i = 0; i < inStorageArray.length; i++) {
                    trace.put("Argument Data");
                    trace.putBytes(inStorageArray[i]);
                }
            }

            //  Initialize the structure that contains all the invocation parameters.
            //  Allocate a ProgramParameter object for each parameter
            //  and set the input data for each parameter.  

            ProgramParameter[] parmlist = new ProgramParameter[parmCount];    
            for ( int ii = 0; ii < parmCount; ii++ ) {
            	// Each parameter's length is the length of its converted input bytes.
            	parmlist[ii] = new ProgramParameter(inStorageArray[ii], inStorageArray[ii].length);
            }

            executeServiceProgram(operationName, entry, as400Connection, parmlist, callArgs, caller);

            //  Get the output data
            for ( int ii = 0; ii < inStorageArray.length; ii++ ) {
            	// Output data replaces the input buffers so bytesToArgs reads what the procedure
            	// returned.
            	inStorageArray[ii] = parmlist[ii].getOutputData();
            }

            //  If tracing for the interlanguage call, put the data after the call.

            if (trace.traceIsOn(Trace.CALL_PARM_TRACE)) {
                trace.put("Data after the call.");
                for (int ii = 0; ii < inStorageArray.length; ii++) {
                    trace.put("Argument Data");
                    trace.putBytes(inStorageArray[ii]);
                }
            }

            //  Unpack the returned ByteStorage data into the caller arguments.
            if (parmCount > 0) {
                try {
                    CallerUtil.bytesToArgs(inStorageArray, egl_args, storageArray, caller);
                } catch (JavartException jx) {
                    CallerUtil.paramPassingError(operName, jx, caller);
                }
            }

            // Zero error code is set only after the output has been copied back into the
            // arguments.
            caller.egl__core__SysVar.errorCode.setValue("00000000");

            if (trace.traceIsOn(Trace.GENERAL_TRACE)) {
                StringBuilder message = new StringBuilder("    Service program invocation(");
                message.append(operName);
                message.append(") returned OK");
                trace.put(message.toString());
            }

        } catch (ServiceInvocationException_Ex sie_ex) {
            throw sie_ex;
        } catch (JavartException jrte) {
            // Unlike callService, failures here are raised as native service invocation
            // exceptions, still with message EGL1631E.
            JavartUtil.throwNativeServiceInvocationException(caller, "EGL1631E", new Object[] { operationName, serviceName,
                jrte.getMessageID(), ServiceLib_Lib.getMessage(jrte) }, jrte.getMessageID(), "", ServiceLib_Lib
                .getMessage(jrte));
        }
    }

//===================================================
    /**
	 * Execute the AS/400 service program.
	 * 
	 * @param procedureName
	 *            the procedure name.
	 * @param entry
	 *            the system entry holding the control options for making the AS/400 call.
	 * @param as400Connection
	 *            the connection to the AS/400 system.
	 * @param parmlist
	 *            the list of ProgramParameter objects to be passed as parameters.
	 * @param callArgs
	 *            the parameter block of this call indicating the parameter kind of each parameter.
	 * @param caller
	 *            the calling program's run unit
	 * @throws JavartException
	 *             if the call fails.
	 */
//===================================================
    private void executeServiceProgram(String procedureName,
    	SystemEntry entry, 
    	IJava400Connection as400Connection,
        ProgramParameter[] parmlist,
        MethodParameter[] callArgs, Program caller) throws JavartException {

        AS400 sysImage = as400Connection.getAS400Connection(caller);

        ServiceProgramCall srvPgm = new ServiceProgramCall(sysImage);

        // Options come from the entry built from the finalized call options, not from the caller's
        // original options.
        CallOptions callOptions = entry.options;
        
        // The call is void unless the last argument is the return value (parameter kind 0).
        boolean isVoid = callArgs.length == 0 || callArgs[callArgs.length-1].parameterKind() != 0;

        // isVoid is decided only from the last argument, matching how callServiceProgram excluded
        // it from parmlist.
        try {
        	
        	// IN parameters (kind 1) are passed by value, all others by reference.
        	
        	for ( int ii = 0; ii < parmlist.length; ii++ ) {
        		// parmlist never holds the return value, so index ii lines up with callArgs. IN
        		// parameters (kind 1) go by value and every other kind goes by reference.
        		switch (callArgs[ii].parameterKind()) {
	        		case 1 : {
	        			parmlist[ii].setParameterType(ProgramParameter.PASS_BY_VALUE);
	        			break;
	        		}
	        		default : {
	        			parmlist[ii].setParameterType(ProgramParameter.PASS_BY_REFERENCE);
	        			break;
	        		}
        		}
        	}

        	// The program name is qualified with a .SRVPGM object type.
        	String qualifiedProgramName = getQualifiedProgramName(callOptions, ".SRVPGM");
            srvPgm.setProgram(qualifiedProgramName, parmlist);
            
            //  Procedure name of the specified service program to call.
            srvPgm.setProcedureName(procedureName);
            
            //  Specify if a return value should be expected. 0=no return value, 1=has a return value
            srvPgm.setReturnValueFormat(isVoid ? 0 : 1);

            // When run reports failure, every AS/400 message is joined into one string, each
            // followed by four spaces, for the application error message.
            if (!srvPgm.run()) {
                String aS400MsgString = "";

                if ((srvPgm != null) && (srvPgm.getMessageList() != null)) {
                    AS400Message[] msglist = srvPgm.getMessageList();
                    for (int ii = 0; ii < msglist.length; ii++) {
                        aS400MsgString += (msglist[ii].toString() + "    ");
                    }
                }

                throw new JavartException(super.getAS400_APPLICATION_ERROR(), JavartUtil.errorMessage(caller, super
                    .getAS400_APPLICATION_ERROR(), new Object[] { sysImage.getSystemName(), callOptions.getAlias(),
                    aS400MsgString }));
            }
            
            if ( !isVoid ) {
            	// The procedure's integer result is the status. A nonzero value is raised through
            	// EGL0079E together with the errno.
            	int returnValue = srvPgm.getIntegerReturnValue();
            	
            	if ( returnValue != 0 ) {
            		JavartUtil.throwNativeServiceInvocationException( caller, "EGL0079E", new Object[] { String.valueOf( returnValue ) }, 
            			String.valueOf( returnValue ), String.valueOf( srvPgm.getErrno() ), "" );
            	}

	        	// The return value is copied into the last caller argument.
	        	Assign.run( caller, callArgs[callArgs.length-1].parameter(), returnValue );
            }

        } catch (PropertyVetoException e) {
            throw new JavartException(super.getAS400_EXCEPTION_CAUGHT(), JavartUtil.errorMessage(caller, super
                 .getAS400_EXCEPTION_CAUGHT(), new Object[] {
                 e.getClass().toString(),  e.getMessage(), callOptions.getAlias(), sysImage.getSystemName() }));

        } catch (UnsupportedEncodingException e) {
            throw new JavartException("EGL0145E", JavartUtil.errorMessage(caller, "EGL0145E", new Object[] {
                callOptions.getConversionTable() }));

        } catch (AS400SecurityException e) {
        	createException(e, callOptions, caller);
        	
        } catch (ObjectDoesNotExistException e) {
        	
        	throw new JavartException(super.getAS400_EXCEPTION_CAUGHT(), JavartUtil.errorMessage(caller, super
    				.getAS400_EXCEPTION_CAUGHT(), new Object[] { e.getClass().toString(), e.getMessage(),
    				callOptions.getAlias(), sysImage.getSystemName() }));

        } catch (ErrorCompletingRequestException e) {
        	
        	throw new JavartException(super.getAS400_EXCEPTION_CAUGHT(), JavartUtil.errorMessage(caller, super
    				.getAS400_EXCEPTION_CAUGHT(), new Object[] { e.getClass().toString(), e.getMessage(),
    				callOptions.getAlias(), sysImage.getSystemName() }));

        } catch (ConnectionDroppedException e) {
        	
        	throw new JavartException("EGL0093E", JavartUtil.errorMessage(caller, "EGL0093E", new Object[] {
        		sysImage.getSystemName(), e.getMessage() }));

        } catch (IOException e) {
            
        	throw new JavartException("EGL0093E", JavartUtil.errorMessage(caller, "EGL0093E", new Object[] {
        		sysImage.getSystemName(), e.getMessage() }));

        } catch (JavartException e) {
        	// Rethrown as is so the catch-all below does not wrap the application error raised
        	// above.
        	throw e;
        	
        } catch (Exception e) {

            // Any other exception is reported with its class, message, alias and system name.
            throw new JavartException(super.getAS400_EXCEPTION_CAUGHT(), JavartUtil.errorMessage(caller, super
                .getAS400_EXCEPTION_CAUGHT(), new Object[] {
                e.getClass().toString(),  e.getMessage(), callOptions.getAlias(), sysImage.getSystemName() }));

        } finally {
            //  Make sure to return any pooled connection to the available pool.
            as400Connection.returnConnection2Pool(caller);
        }
    }  // end method executeServiceProgram

// ================================================================================
    // Overriding methods
    // ================================================================================

    //====================================================
    /**
	 * Get services-specific message id handling for a service program exception.
	 */
//====================================================
    @Override
    protected String getAS400_EXCEPTION_CAUGHT() {
    	// Services-specific id reported instead of the base class id when this method is called
    	// through normal dispatch.
    	return "EGL1634E";
    }
    
    //====================================================
    /**
	 * Get services-specific message id handling an application error.
	 */
//====================================================
    @Override
    protected String getAS400_APPLICATION_ERROR() {
    	// Services-specific id reported instead of the base class id when this method is called
    	// through normal dispatch.
    	return "EGL1633E";
    }

    //====================================================
    /**
	 * Throw the services-specific exception for a remote error.
	 */
//====================================================
    @Override
    protected void throwRemoteErrorException(Program caller, String alias, String currentSysid, StringBuilder dateBuf, StringBuilder timeBuf, String errorCode, String errorMsg) throws JavartException {
    	// Remote errors become a service invocation exception (EGL1632E) with alias, date, time
    	// and system id, plus the remote error code and text.
    	JavartUtil.throwEglServiceInvocationException( caller, "EGL1632E", new Object[] { alias, dateBuf, timeBuf, currentSysid }, errorCode, "", errorMsg );
    }
}
