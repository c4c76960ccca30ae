/*
 * Wraps the web-service proxy for debugging. Before a call, it turns each debug-side record
 * argument (OverlayContainer or RuntimeContainer) into a new instance of the matching generated
 * record class by copying its bytes, then hands those to the inherited invocation. Afterwards it
 * copies results back into the caller's original debug objects. The record class name is derived
 * from the argument's type signature through signatureToQualifiedPart and instantiateRecord.
 * Arguments of any other type pass through unchanged in both directions, and failures go through
 * the inherited handleException.
 */
package com.ibm.javart.services;

import com.ibm.javart.ByteStorage;
import com.ibm.javart.Container;
import com.ibm.javart.JavartException;
import com.ibm.javart.JavartSerializable;
import com.ibm.javart.OverlayContainer;
import com.ibm.javart.calls.MethodParameter;
import com.ibm.javart.debug.RuntimeContainer;
import com.ibm.javart.resources.Program;
import com.ibm.javart.util.ServiceUtilities;

import egl.core.ServiceLib_Lib;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class WASDebugWebProxy extends WASWebProxy {

	private static final long serialVersionUID = 70L;

    public WASDebugWebProxy(Program program, WebBinding binding) {
        super(program, binding);
    }

    @Override
	public Object ezeInvoke(String operationName, String functionName,
			Object[] parameters) throws Exception {
		// The proxy is created here, outside the try block, so a creation failure propagates
		// directly instead of passing through handleException.
		if (reference == null) {
			instantiateWASProxy();
		}

		Object rv = null;
		try {
			// Parameters must be MethodParameter objects; a failed cast throws ClassCastException
			// inside the try, so it is translated by handleException.
			Object[] genParameters = createGenParameters((MethodParameter[]) parameters);
			rv = super.ezeInvoke(operationName, functionName, genParameters);
			// This runs only when the invocation returns normally, so after a failure the debug
			// arguments keep their pre-call contents.
			updateDebugParameters((MethodParameter[]) parameters, (MethodParameter[]) genParameters);
		} catch (Exception e) {
			// If handleException returns without throwing, rv is still null when it is returned.
			handleException(e, operationName, functionName);
		}
		return rv;
	}
   
    /**
     * Builds a parallel array of the same length and parameter kinds: record arguments get new
     * generated records, and every other entry reuses the same MethodParameter object.
     */
    private Object[] createGenParameters(MethodParameter[] debugParameters) throws JavartException {
    	MethodParameter[] genParameters = new MethodParameter[debugParameters.length];
     
    	for(int i=0; i<debugParameters.length; i++){
    		JavartSerializable parm = debugParameters[i].parameter();
    		if(parm instanceof OverlayContainer){
    			String qualifiedPart =
    				signatureToQualifiedPart(((OverlayContainer) parm).signature());
    			OverlayContainer record = (OverlayContainer)instantiateRecord(qualifiedPart);	
    			// With status -2 nothing is copied, so the new record keeps whatever null status
    			// its constructor gave it.
    			if( ((OverlayContainer) parm).nullStatus() != -2){ 			// not unknown
    				record.nullStatus(((OverlayContainer) parm).nullStatus()); 
    			}
    			// Data is copied through the byte form, not field by field: the debug value is
    			// written into a buffer created with size 0, rewound, and read into the generated
    			// record.
    			if( record.nullStatus() != -1){ 				  			 // not null
    				ByteStorage byteStorage = new ByteStorage(0);
					parm.storeInBufferNullable(byteStorage);
					// Rewinding is required so the load reads from the start of what was just
					// written.
					byteStorage.setPosition(0);
					record.loadFromBufferNullable(byteStorage, program);
    			}
    			
    			genParameters[i] = new MethodParameter(record, debugParameters[i].parameterKind());
    		}else if(parm instanceof RuntimeContainer){
    			String qualifiedPart =
    				signatureToQualifiedPart(((RuntimeContainer) parm).signature());
    			Container record = (Container)instantiateRecord(qualifiedPart);	
    			if( ((RuntimeContainer) parm).nullStatus() != -2){ // not unknown
    				record.nullStatus(((RuntimeContainer) parm).nullStatus());
    			}
    			if( record.nullStatus() != -1){ 
    				ByteStorage byteStorage = new ByteStorage(0);
					parm.storeInBufferNullable(byteStorage);
					byteStorage.setPosition(0);
					record.loadFromBufferNullable(byteStorage, program);
    			}
    			
    			genParameters[i] = new MethodParameter(record, debugParameters[i].parameterKind());
    		}else{
    			// Non-record arguments are shared with the caller, so changes the call makes to
    			// them are visible without a copy-back.
    			genParameters[i] = debugParameters[i];
    		}
    	}
    	
    	return genParameters;
    }
    
    /**
     * Turns a signature into a dotted name: it drops a leading T, replaces every slash with a dot,
     * then strips a trailing ';' and after that a trailing '?'. For example, "Tpkg/sub/Rec?;"
     * becomes "pkg.sub.Rec". If nothing is left after removing the T, charAt throws
     * StringIndexOutOfBoundsException.
     */
    private String signatureToQualifiedPart(String signature){
        String qualifiedPart=signature;
        
        if (qualifiedPart.startsWith("T")) {
            qualifiedPart = signature.substring(1);
        }
        // The regex \\/ matches a literal slash.
        qualifiedPart = qualifiedPart.replaceAll("\\/", "."); // / to .
        if (qualifiedPart.charAt(qualifiedPart.length()-1) == ';') {
            qualifiedPart = qualifiedPart.substring(0, qualifiedPart.length()-1);
        }
        if (qualifiedPart.charAt(qualifiedPart.length()-1) == '?') {
            qualifiedPart = qualifiedPart.substring(0, qualifiedPart.length()-1);
        }  
        
        return qualifiedPart;
    }
    
    /**
     * Walks from the last index to the first. For record arguments it takes the null status from
     * the generated record and then copies the generated bytes into the caller's own debug object
     * in place.
     */
    private void updateDebugParameters(MethodParameter[] debugParameters, MethodParameter[] genParameters) throws JavartException {
    	/*
    	 * Copy back updated genParameters to debug parameters array
    	 */
    	for(int i=debugParameters.length-1; i>=0; i--){
    		JavartSerializable parm = debugParameters[i].parameter();
    		if(parm instanceof OverlayContainer){
    			OverlayContainer container = (OverlayContainer) parm;
    			JavartSerializable genParm = genParameters[i].parameter();
    			if(genParm 	instanceof OverlayContainer 
    					&& container.nullStatus() != -2){ // not unknown
    				// Any generated status other than -1 becomes 0 on the debug side.
    				if( ((OverlayContainer) genParm).nullStatus() == -1){
    					container.nullStatus(-1);
    				}else{
    					container.nullStatus(0);
    				}
    			}
    			
    			if( container.nullStatus() != -1){ // not null
					// The buffer is sized from the generated value's byte size before the value is
					// written into it.
					ByteStorage byteStorage = new ByteStorage(genParm.sizeInBytes());
					genParm.storeInBufferNullable(byteStorage);
					byteStorage.setPosition(0);
					parm.loadFromBufferNullable(byteStorage, program);
				}
    		}else if(parm instanceof RuntimeContainer){
    			RuntimeContainer container = (RuntimeContainer) parm;
    			JavartSerializable genParm = genParameters[i].parameter();
    			if(genParm 	instanceof Container 
    					&& container.nullStatus() != -2){ // not unknown
    				if( ((Container) genParm).nullStatus() == -1){
    					container.nullStatus(-1);
    				}else{
    					container.nullStatus(0);
    				}
    			}
    			if( container.nullStatus() != -1){ // not null
					ByteStorage byteStorage = new ByteStorage(genParm.sizeInBytes());
					genParm.storeInBufferNullable(byteStorage);
					byteStorage.setPosition(0);
					parm.loadFromBufferNullable(byteStorage, program);
				}
    			
    		}else{
    			// Non-record entries are written back into the caller's array slot, replacing the
    			// MethodParameter that was there.
    			debugParameters[i] = genParameters[i]; // copy back
    		} 
    	}
    }
    
    /**
     * Loads the record class whose name ServiceUtilities derives from containerName and creates it
     * through its public no-argument constructor. Each of the five caught reflection exceptions is
     * reported through throwEglInvocationException as EGL1603E, with the class name and the
     * cause's message.
     */
    protected Object instantiateRecord(String containerName) throws JavartException 
    {
		Object recInstance = null;
        String className = ServiceUtilities.getGenRecordClassName(containerName);
        try 
        {
			Class recordDefinition = Class.forName(className);
            Constructor constructor = recordDefinition.getConstructor(null);
            if (constructor != null)
            {
	    		 recInstance = constructor.newInstance(null);
            }
        }
        catch (IllegalAccessException e)
        {
        	ServiceUtilities.throwEglInvocationException(program,
                                                         "EGL1603E",
                                                         new Object[]{className, ServiceLib_Lib.getMessage(e)});	
        } 
        catch (InvocationTargetException e)
        {
        	ServiceUtilities.throwEglInvocationException(program,
                                                         "EGL1603E",
                                                         new Object[]{className, ServiceLib_Lib.getMessage(e)});	
        } 
        catch (ClassNotFoundException e) 
        {
        	ServiceUtilities.throwEglInvocationException(program,
                                                         "EGL1603E",
                                                         new Object[]{className, ServiceLib_Lib.getMessage(e)});	
        } 
        catch (NoSuchMethodException e)
        {
        	ServiceUtilities.throwEglInvocationException(program,
                                                         "EGL1603E",
                                                         new Object[]{className, ServiceLib_Lib.getMessage(e)});	
        } 
        catch (InstantiationException e) 
        {
        	ServiceUtilities.throwEglInvocationException(program,
                                                         "EGL1603E",
                                                         new Object[]{className, ServiceLib_Lib.getMessage(e)});	
        }
        // recInstance is still null here if a failure is reported without a throw.
        return recInstance;
    }

}
