/*
 * Runs a call by looking up the target program's call options in a named linkage table, then
 * handing the call to one of the run unit's callers chosen from those options. Each table is
 * loaded from a properties file on first use and cached by table name. The incoming options supply
 * only the table name, the user id, the password and, where the table entry leaves it blank, the
 * package name. Every other setting passed on comes from the table entry.
 */
package com.ibm.javart.calls;

import com.ibm.javart.JavartException;
import com.ibm.javart.JavartSerializable;
import com.ibm.javart.resources.ExitRunUnit;
import com.ibm.javart.resources.Program;
import com.ibm.javart.resources.Transfer;

import java.util.HashMap;

/**
 * Invokes programs per egl linkage table settings
 */
public class RuntimeBindCaller implements Caller {

    private static final long serialVersionUID = 70L;
    /**
     * Cache of loaded LinkageTable objects keyed by linkage table name, kept for the life of this
     * caller.
     */
    private HashMap linkageTables;
    
    /**
     * create a new object with default settings
     */
    public RuntimeBindCaller(){linkageTables = new HashMap();}
    
    
    /**
     * Each call resolves applName against the table. A program with no entry is reported as
     * EGL0086E with the program and table names.
     */
    public void call(String applName, JavartSerializable[] callparms, CallOptions callOptions, Program caller) throws JavartException, ExitRunUnit, Transfer 
    {
        String linkageTable = callOptions.getLinkageTable();
        LinkageTable table = (LinkageTable)linkageTables.get(linkageTable);
        
        //check linkage tables
        //if it doesn't exist, create it
        //else, just get the call options from the linkage table and replace the call options coming in with the
        //options from the table. Since the callOptions is an argument, a variable replacement is necessary 
        if (table == null)
        {
            // A run unit property can name the file. For example, table ABC with no
            // cso.linkageOptions.ABC property falls back to ABC.properties.
            String linkageFileName = caller._runUnit().getProperties().get("cso.linkageOptions." + linkageTable);
            if(linkageFileName == null)
                linkageFileName = linkageTable + ".properties";
                
            table = new LinkageTable(linkageFileName);
            if (table.hasLoadError())
            {
                CallerUtil.callError( applName, "EGL0085E" , new Object[] { callOptions.getLinkageTable() }, caller);
            }
            linkageTables.put(linkageTable, table);
        }//if
        CallOptions lo = table.getCallOptions(applName);
        if (lo == null)
        {
            CallerUtil.callError( applName, "EGL0086E", new Object[]{ applName, callOptions.getLinkageTable() }, caller);
        }
        // The package comes from the table entry unless it is null or blank, in which case the
        // incoming package is used. User id and password are always taken from the incoming
        // options.
        if(lo.getPackageName() == null || lo.getPackageName().trim().length() == 0)lo.setPackage(callOptions.getPackageName());
        lo.setUserId(callOptions.getUserId());
        lo.setPassword(callOptions.getPassword());
        // Callers come from the calling program's run unit rather than from a field.
        Callers callers = caller._runUnit().getCallers();
        // dispatch on the remote communication type from the linkage table
        switch( lo.getRemoteComType() ) {

            case 23 :
            {
                if ( lo.getRemotePgmType() == 1 ) {
                    callers.distinct(caller).call(applName, callparms, lo, caller);
                }
                else {
                    callers.direct(caller).call(applName, callparms, lo, caller);
                }
                break;
            }
            
            case 19 :
            {
                if ( lo.getRemotePgmType() == 1 ) {
                    callers.tcpip(caller).call(applName, callparms, lo, caller);
                } else {
                    callers.javaTcpip(caller).call(applName, callparms, lo, caller);
                }
                break;
            }
            
            case 25 :
            {
                callers.java400(caller).call(applName, callparms, lo, caller);
                break;
            }
            
            case 30 :
            {
                callers.java400j2c(caller).call(applName, callparms, lo, caller);
                break;
            }
            
            case 26 :
            {
                callers.cicsj2c(caller).call(applName, callparms, lo, caller);
                break;
            }
            
            case 12 :
            {
                callers.imsj2c(caller).call(applName, callparms, lo, caller);
                break;
            }
            
            case 11 :
            {
                callers.imstcp(caller).call(applName, callparms, lo, caller);
                break;
            }

            case 28 :
            {
                callers.cicsssl(caller).call(applName, callparms, lo, caller);
                break;
            }
            
            case 8 :
            {
                // Unlike the dispatch in PowerServerImpl, type 8 also checks the parameter form:
                // form 4 goes to the channel variant of the ECI caller.
                if (lo.getParmForm() == 4)
                  callers.cicseciChannel(caller).call(applName, callparms, lo, caller);
                else
                  callers.cicseci(caller).call(applName, callparms, lo, caller);
                break;
            }

            case 27 :
            {
        	    if ( lo.getRemotePgmType() == 1 ) {
        	        callers.distinct(caller).call(applName, callparms, lo, caller);
        	    }
        	    else {
        	        callers.javaDistinct(caller).call(applName, callparms, lo, caller);
        	    }
        	    break;
            }

            // Type 31 appears only in this dispatch, not in PowerServerImpl.getCaller.
            case 31 :
            {
                callers.storedprocedure(caller).call(applName, callparms, lo, caller);
                break;
            }
            case 747:
            {
                //debugger caller
                callers.debug(caller).call(applName,callparms,lo,caller);
                break;
            }
            
            default :
            {
                CallerUtil.callError( applName, "EGL0084E", null, caller);
            }
        }
    }//call
}//class
