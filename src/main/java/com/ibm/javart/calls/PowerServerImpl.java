/*
 * Runs calls for programs and then coordinates the commit, rollback and shutdown work that follows
 * them. With no call options, call starts the program in its own run unit, copying the first
 * argument into and out of the program's input record. Otherwise getCaller picks a Caller from the
 * options and call delegates to it. Every run unit seen by call is kept in runUnitList, and each
 * caller that getCaller selects is kept in callerMap with its run unit. commit, rollBack and close
 * can then reach both, callers first and run units second.
 */
package com.ibm.javart.calls;

import com.ibm.javart.ByteStorage;
import com.ibm.javart.Container;
import com.ibm.javart.JavartException;
import com.ibm.javart.JavartSerializable;
import com.ibm.javart.resources.ExitRunUnit;
import com.ibm.javart.resources.Program;
import com.ibm.javart.resources.RecoverableResource;
import com.ibm.javart.resources.RunUnit;
import com.ibm.javart.resources.Transfer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * an object that manages a set of Java calls and their post-processing
 */
public class PowerServerImpl implements PowerServer {
    
    private static final long serialVersionUID = 70L;
    private Callers callers = new Callers();
    /**
     * Maps each Caller returned by getCaller to the run unit of the program that asked for it.
     * Because it is keyed by caller, a caller seen again keeps only its latest run unit. Only keys
     * that are RecoverableResource are acted on.
     */
    private Map callerMap = new HashMap();
    /**
     * Distinct run units that call has served, in first-seen order; close empties it.
     */
    private List runUnitList = new ArrayList();

    /* (non-Javadoc)
     * @see com.ibm.javart.calls.PowerServer#call(java.lang.String, com.ibm.javart.JavartSerializable[], com.ibm.javart.calls.CallOptions, com.ibm.javart.resources.Program)
     */
    public void call(
        String applName,
        JavartSerializable[] callparms,
        CallOptions callOptions,
        Program program)
        throws JavartException, ExitRunUnit 
    {
        // The contains check keeps each run unit listed once, however many calls it makes.
        if(!runUnitList.contains(program._runUnit())){
            runUnitList.add(program._runUnit());
        }
        
        if (callOptions == null)
        {
            // Only callparms[0] is copied, and only when there is at least one argument and the
            // program has an input record.
            boolean hasInputRecord = callparms != null && callparms.length > 0 && program._inputRecord() != null;     
            if ( hasInputRecord )
            {
                Container inputRecord = program._inputRecord();
                // The buffer is sized to the record. Its position is reset to zero so
                // loadFromBuffer reads from the first byte rather than after the data just
                // written.
                ByteStorage bs = new ByteStorage( inputRecord.sizeInBytes() );
                callparms[0].storeInBuffer( bs );
                bs.setPosition(0);
                inputRecord.loadFromBuffer( bs, program );
            } 
            program._runUnit().startWrapped( program );
            // After the run, the record is copied back the same way, so callparms[0] carries any
            // changes the program made.
            if ( hasInputRecord )
            {
                Container inputRecord = program._inputRecord();
                ByteStorage bs = new ByteStorage( inputRecord.sizeInBytes() );
                inputRecord.storeInBuffer( bs );
                bs.setPosition(0);
                callparms[0].loadFromBuffer( bs, program );
            } 
        }
        else
        {
            try{
                // getCaller registers the caller in callerMap before the call runs, so it takes
                // part in later commit, rollBack and close even if this call fails.
                getCaller(callOptions, applName, program).call(applName, callparms, callOptions, program);
            }catch(Transfer tr){
                // a transfer simply ends the call
            }
        }
    }
  
    /* (non-Javadoc)
     * @see com.ibm.javart.calls.PowerServer#close()
     */
    public void close() throws JavartException{
        
        Iterator iter = callerMap.entrySet().iterator();
               
        while( iter.hasNext() ){
            Map.Entry nxt = (Map.Entry)iter.next();
            if(nxt.getKey() instanceof RecoverableResource){
                ((RecoverableResource)nxt.getKey()).exit((RunUnit)nxt.getValue());
            }
        }
        
        iter = runUnitList.iterator();
        
        while( iter.hasNext() ){
            RunUnit ru = (RunUnit)iter.next();
            try{
                // If endRunUnit throws, the overload that takes the exception is called with the
                // same active program; only a failure there leaves the loop early.
                ru.endRunUnit(ru.activeProgram());
            }catch(Exception e){
                ru.endRunUnit(ru.activeProgram(), e);
            }
        }
        
        runUnitList.clear();
    }

    /* (non-Javadoc)
     * @see com.ibm.javart.calls.PowerServer#commit()
     */
    public void commit() throws JavartException{
        commit(true);
    }

    /* (non-Javadoc)
     * @see com.ibm.javart.calls.PowerServer#commit(boolean)
     */
    public void commit(boolean commitRunUnits) throws JavartException{
        
        // Callers are committed first, each for its recorded run unit; passing false skips the run
        // units and commits the callers alone.
        Iterator iter = callerMap.entrySet().iterator();
        
        while( iter.hasNext() ){
            Map.Entry nxt = (Map.Entry)iter.next();
            if(nxt.getKey() instanceof RecoverableResource){
                ((RecoverableResource)nxt.getKey()).commit((RunUnit)nxt.getValue());
            }
        }
        if (commitRunUnits)
        {
        	iter = runUnitList.iterator();

        	while( iter.hasNext() ){
        		RunUnit ru = (RunUnit)iter.next();
        		ru.commit();
        		
        	}
        }
        
    }

    /* (non-Javadoc)
     * @see com.ibm.javart.calls.PowerServer#rollBack()
     */
    public void rollBack() throws JavartException{
        rollBack(true);
    }
    
    /* (non-Javadoc)
     * @see com.ibm.javart.calls.PowerServer#rollBack(boolean)
     */
    public void rollBack(boolean rollbackRunUnits) throws JavartException{
        Iterator iter = callerMap.entrySet().iterator();
        
        while( iter.hasNext() ){
            Map.Entry nxt = (Map.Entry)iter.next();
            if(nxt.getKey() instanceof RecoverableResource){
                ((RecoverableResource)nxt.getKey()).rollback((RunUnit)nxt.getValue());
            }
        }
        if (rollbackRunUnits)
        {
        	iter = runUnitList.iterator();
        	
        	while( iter.hasNext() ){
        		RunUnit ru = (RunUnit)iter.next();
        		ru.rollback();
        	}
        }
    }
    
    /**
     * A provider URL with any non-blank text picks the ejb caller whatever the communication type
     * is. For example, "  " trims to length 0 and falls through to the switch.
     */
    private Caller getCaller(CallOptions callOptions, String applName, Program prog) throws JavartException{

        Caller c = null;

        if (callOptions.getProviderURL() != null && callOptions.getProviderURL().trim().length() > 0)
        {
            c = callers.ejb(prog);
        }
        else
        {
            // choose the caller by remote communication type
            switch ( callOptions.getRemoteComType() ) {

    	        // For this type and for 19 and 27, a remote program type of 1 picks a different
    	        // caller; the other cases ignore the program type.
    	        case 23 :
    	        {
    	            if ( callOptions.getRemotePgmType() == 1 ) {
    	                c = callers.distinct(prog);
    	            }
    	            else {
    	                c = callers.direct(prog);
    	            }
    	            break;
    	        }
    	        
    	        case 19 :
    	        {
    	            if ( callOptions.getRemotePgmType() == 1 ) {
    	                c = callers.tcpip(prog);
    	            } else {
    	                c = callers.javaTcpip(prog);
    	            }
    	            break;
    	        }
    	        
    	        case 25 :
    	        {
    	            c = callers.java400(prog);
    	            break;
    	        }
    	        
    	        case 30 :
    	        {
    	            c = callers.java400j2c(prog);
    	            break;
    	        }
    	        
                case 26 :
                {
                    c = callers.cicsj2c(prog);
                    break;
                }
    	        
    	        case 12 :
    	        {
    	            c = callers.imsj2c(prog);
    	            break;
    	        }
    	        
                case 11 :
                {
                    c = callers.imstcp(prog);
                    break;
                }

    	        case 28 :
    	        {
    	            c = callers.cicsssl(prog);
    	            break;
    	        }
    	        
                case 8 :
                {
                    c = callers.cicseci(prog);
                    break;
                }

    	        case 27 :
    	        {
    	            if ( callOptions.getRemotePgmType() == 1 ) {
    	                c = callers.distinct(prog);
    	            }
    	            else {
    	                c = callers.javaDistinct(prog);
    	            }
    		        break;
    	        }

    	        case 747:
    	        {
    	            //debugger caller
    	            c = callers.debug(prog);
    	            break;
    	        }

                case 0:
                {
                    //Bind caller
                    c = callers.runtimeBind(prog);
                    break;
                }

    	        // An unlisted type reports EGL0084E and returns null without touching callerMap.
    	        default :
    	        {
    	            CallerUtil.callError( applName, "EGL0084E" , null, prog);
    	            return null;
    	        }
    	    }
        }
        callerMap.put( c, prog._runUnit() );
        return c;
    }
}
