/*
 * Runs named programs through the version 7 power server inside an EJB run unit and program
 * context that are built on first use, converting each parameter's bytes to the target encoding
 * before the call and back afterwards. Both call variants create the power server on first use and
 * reuse it until close, which ejbPassivate and ejbRemove invoke. Close drops the server, run unit
 * and program so the next call builds fresh ones. The bean registers itself with the run unit as a
 * recoverable resource, so run-unit commit and rollback reach the power server, and rollback also
 * marks the container transaction rollback-only.
 */
package com.ibm.javart.v6.cso;

import com.ibm.javart.JavartException;
import com.ibm.javart.JavartSerializable;
import com.ibm.javart.calls.CallOptions;
import com.ibm.javart.resources.ExitRunUnit;
import com.ibm.javart.resources.RunUnit;
import com.ibm.javart.util.JavartUtil;

import java.io.OutputStreamWriter;
import java.sql.SQLException;

import javax.ejb.EJBException;
import javax.ejb.SessionContext;

/**
* Session bean support methods.
* The methods {@link #call(String,JavartSerializable[],CSOCallOptions)} and {@link #call(String,CSOParameter[],CSOCallOptions)} in this class call into the EGL Runtime.
**/
public class CSOSupportSessionBean implements javax.ejb.SessionBean, com.ibm.javart.resources.RecoverableResource
{
	protected javax.ejb.SessionContext mySessionCtx;
	
	private com.ibm.javart.v6.cso.CSOLocalPowerServerProxy _powerServer;
	private com.ibm.javart.calls.PowerServer _v7powerServer;
	private com.ibm.javart.resources.EJBRunUnit _runUnit;
	private com.ibm.javart.resources.Program _program;
	
	public CSOSupportSessionBean()
	{
	}
	
	/* wrapper method for call with JavartSerializable types for parameters 
	 * @throws CSOException 
	 */
	public JavartSerializable[] call( String name, JavartSerializable[] args, CSOCallOptions options) throws CSOException
	{		
		// The code page comes from the conversion table named in the options, but the byte order
		// is the local one, not one read from the table as in the other call variant.
		String encoding = CSOUtil.getCodePage(options.getConversionTable());
		int _localByteOrder = getByteOrder();

		// the converted parameters
		byte[][] localParameters = new byte[args.length][];
		
		// unicode > DBCS
		CSOParmConverter cvt = new CSOParmConverter();			
				
		// Each argument must be a JavartSerializableAdapter, else the cast throws
		// ClassCastException; its data is replaced in place with the converted bytes, so the same
		// array is what the power server receives.
		for(int i = 0; i < args.length; i++)
		{
				localParameters[i] = cvt.convertFromUnicode(((JavartSerializableAdapter)args[i]).getData(),
															((JavartSerializableAdapter)args[i]).getDesc(),
															encoding, _localByteOrder);
			
			((JavartSerializableAdapter)args[i]).setData(localParameters[i]);
		}
		// The name server from the first call's options stays on the run unit, and later calls
		// keep it until close discards the run unit.
		if (_runUnit().getNameServer() == null) {
						_runUnit().setNameServer(options.getNameServer());
		}
		// This code ignores the user specified name server.  Use the
		// per runUnit name server if it is set.
		CallOptions tempCallOptions = options.toCallOptions();
		// tempCallOptions, not options, is what the call below receives.
		tempCallOptions.setNameServer(null);
	
		try
		{
			if(_v7powerServer == null)
				_v7powerServer = new com.ibm.javart.calls.PowerServerImpl();
			
				// ExitRunUnit is swallowed, so a STOP or EXIT still returns the arguments
				// converted back below, while any other JavartException skips that conversion.
				_v7powerServer.call(name , args , tempCallOptions , _program());
		}
		catch (ExitRunUnit e)
		{
			// STOP or EXIT statement executed
		}
		catch( JavartException e ) 
		{
			throw new CSOException( e );
		}
		finally
		{
			try
			{
				// Runs after every call attempt and closes the run unit's database connections; an
				// SQLException is ignored, but a JavartException here replaces any exception
				// already propagating.
				_runUnit().getDatabaseManager(this._program()).disconnectAll();
			}
			catch( SQLException se )
			{
				// do nothing.
			}
			catch( JavartException je)
			{
				throw new CSOException(je);
			}
		}
	
		// Reverses the earlier conversion with the same code page and byte order, again in place,
		// so the returned array is the caller's own args.
		for(int i = 0; i < args.length; i++)
		{
			
				// DBCS + byte order > Unicode
				byte[] b = cvt.convertToUnicode(((JavartSerializableAdapter)args[i]).getData(),
												((JavartSerializableAdapter)args[i]).getDesc(),
												encoding, _localByteOrder);
				((JavartSerializableAdapter)args[i]).setData(b);
			
		}
		
		return args;			
		
	}
	
	/**
	 * Here each CSOParameter does its own conversion, and results are written back into the
	 * parameter objects rather than returned.
	 */
	protected void call( String pgmName, com.ibm.javart.v6.cso.CSOParameter[] parameters, com.ibm.javart.v6.cso.CSOCallOptions callOptions)
		throws CSOException
	{
		// convert the parameters to the correct application format
		String encoding = null;
		byte[][] cmparms = new byte[parameters.length][];
		byte[][] cmdescs = new byte[parameters.length][];
		
		com.ibm.javart.v6.cso.CSOCallOptions finalCallOptions = null;
		// The new CSOCallOptions built from the caller's options is the one used for everything
		// below.
		finalCallOptions = new com.ibm.javart.v6.cso.CSOCallOptions(callOptions);
		
	
			encoding = CSOUtil.getCodePage(finalCallOptions.getConversionTable());
			// A null code page, or a byte order of -1 below, is reported as CSO7957E with the
			// table name.
			if (encoding==null)
			CSOException.throwException("CSO7957E", new Object [] {finalCallOptions.getConversionTable()});
		
			int csoByteOrder = CSOUtil.getByteOrder(finalCallOptions.getConversionTable());
			if (csoByteOrder==-1)
			CSOException.throwException("CSO7957E", new Object [] {finalCallOptions.getConversionTable()});
			
		
		int _localByteOrder = CSOUtil.getLocalByteOrder();

		try
		{
			if (encoding != null)
			{
				for(int i = 0; i < parameters.length; i++)
				{
					// Data is encoded with the table's byte order, while descriptions use the
					// local byte order.
					cmparms[i] = parameters[i].getBytes(csoByteOrder, encoding);
					cmdescs[i] = parameters[i].getDescription(_localByteOrder);
				}
			}
			else
			{
				for(int i = 0; i < parameters.length; i++)
				{
					cmparms[i] = parameters[i].getBytes(csoByteOrder);
					cmdescs[i] = parameters[i].getDescription(_localByteOrder);
				}
			}
		}
		catch(Exception e)
		{
			// Runtime exceptions pass through unchanged, and checked ones go through
			// CSOException.throwException.
			if (e instanceof RuntimeException) throw (RuntimeException)e;
			CSOException.throwException(e);
		}
		
		// Wraps each data and description pair so the power server can take them as
		// JavartSerializable arguments and update their data.
		JavartSerializableAdapter[] v7params = new JavartSerializableAdapter[parameters.length];
		for (int i = 0; i < v7params.length; i++) 
			v7params[i] = new JavartSerializableAdapter( cmparms[i] , cmdescs[i] );
		
		// Make the call!
		try				
		{			
			if(_v7powerServer == null)
				_v7powerServer = new com.ibm.javart.calls.PowerServerImpl();
	
			// Unlike the other variant, the caller's name server stays in the options and no
			// database disconnect follows.
			_v7powerServer.call(pgmName , (com.ibm.javart.JavartSerializable[])v7params , finalCallOptions.toCallOptions() , _program());
		}
		catch (Exception ex )
		{
			if (ex instanceof RuntimeException) throw (RuntimeException)ex;
			CSOException.throwException(ex);
		}
		
		// The returned data replaces the outgoing bytes before it is decoded back into each
		// parameter.
		for (int i = 0; i < v7params.length; i++) 
			cmparms[i] = v7params[i].getData();
		
		// convert the parameters back to the local encoding
		try
		{
			if (encoding != null)
			{
				for(int i = 0; i < parameters.length; i++)
				{
					parameters[i].setFromBytes(cmparms[i], csoByteOrder, encoding);
				}
			}
			else
			{
				for(int i = 0; i < parameters.length; i++)
				{
					parameters[i].setFromBytes(cmparms[i], csoByteOrder);
				}
			}
		}
		catch (Exception e)
		{
			if (e instanceof RuntimeException) throw (RuntimeException)e;
			CSOException.throwException(e);
		}
		
	}
	
	/**
	 * If closing the power server throws, _v7powerServer, _runUnit and _program all stay set;
	 * after success the next call rebuilds them lazily.
	 */
	public void close() throws CSOException
	{
		if(_v7powerServer != null)
		{
			try
			{
				_v7powerServer.close();
			}
			catch( JavartException je )
			{
				throw new CSOException( je );
			}
			_v7powerServer = null;
		}
		
		if(_runUnit != null)
		{
			_runUnit = null;
			_program = null;
		}
		
	}
	

	/**
	 * Reached through the run unit, where the bean is registered as a resource; it passes false,
	 * unlike the public commit, which uses the no-argument form.
	 */
	public void commit(RunUnit ru) throws JavartException
	{
		if(_v7powerServer != null)
			_v7powerServer.commit(false);
	}
	
	/**
	 * Does nothing until a call has created the power server.
	 */
	public void commit() throws CSOException
	{
		try
		{
			if(_v7powerServer != null)
				_v7powerServer.commit();
		} catch(JavartException e)
		{
			throw new CSOException(e);
		}
	}
	
	public void ejbActivate()
	{
	}

	public void ejbCreate()
	{
	}

	/**
	 * Passivation releases the power server and run unit rather than keeping them across
	 * activation; a failure reaches the container as EJBException.
	 */
	public void ejbPassivate() 
	{
		try{
			close();
		}
		catch(CSOException ce)
		{
			throw new EJBException(ce);
		}
	}

	public void ejbRemove() throws EJBException
	{
		try{
			close();
		}
		catch(CSOException ce)
		{
			throw new EJBException(ce);
		}
	
	}
	
	public int getByteOrder() 
	throws CSOException
	{
		return CSOUtil.getLocalByteOrder();
	}
	
	public String getLocalEncoding() 
	{
		// Returns the encoding name that a default writer on System.out uses, that is, the
		// platform default.
		OutputStreamWriter osw = new OutputStreamWriter(System.out);
		return osw.getEncoding();
	}
	
	protected CSOCallOptions getRuntimeCallOptions( String pgmName, 
	CSOCallOptions genTimeCallOptions ) throws CSOException
	{
		CSOCallOptions runTimeCallOptions = null;
		
		// Load the call options
		if ( this._powerServer == null )
			this._powerServer = new com.ibm.javart.v6.cso.CSOLocalPowerServerProxy();
		// Resolution starts from the generation-time options for pgmName.
		runTimeCallOptions = this._powerServer.resolveCallOptions(
		pgmName, genTimeCallOptions, null );
		
		return runTimeCallOptions;
	}
	
	/**
	 * returns true if the encoding provided is an ASCII encoding
	 * @param encoding - java encoding name
	 */	
	public boolean isASCIIEncoding(String encoding)
	{
		return CSOStrConverter.isASCIIEncoding(encoding);
	}
	

	/**
	 * returns true if the encoding provided is a known encoding
	 * @param encoding - java encoding name
	 */	
	
	public boolean isEncodingKnown(String encoding)
	{
		return CSOStrConverter.isEncodingKnown(encoding);
	}

	public CSOCallOptions readFromLinkTbl(String applName, String linkageTableName) throws CSOException
	{	
		CSOCallOptions callOptions = null;
		if ( this._powerServer == null )
			this._powerServer = new com.ibm.javart.v6.cso.CSOLocalPowerServerProxy();
			
		
		// Starting options are built from the application and linkage table names and then
		// resolved.
		callOptions = getRuntimeCallOptions(applName , new CSOCallOptions(applName, linkageTableName));
		// A missing, empty or "*" table becomes the system default, so "*" never reaches the
		// caller.
		if (callOptions.getConversionTable() == null || callOptions.getConversionTable().length() == 0 || callOptions.getConversionTable().equals("*"))
				callOptions.setConversionTable(CSOCallOptions.getDefaultConversionTableForSystem());
		
		
		return callOptions;
		
	}
	
	public void rollback(RunUnit ru) throws JavartException
	{
		if(_v7powerServer != null)
			_v7powerServer.rollBack(false);
		
		// Marks the container transaction rollback-only only if it is not already; a failure
		// becomes an EGL0099E runtime exception carrying the original message.
		if (mySessionCtx != null && !mySessionCtx.getRollbackOnly())
		{
			try {
				mySessionCtx.setRollbackOnly();
			} catch (Exception e) {
				JavartUtil.throwRuntimeException("EGL0099E", JavartUtil.errorMessage(this._program(), "EGL0099E", new Object[] { e.toString() } ), this._program());
			}
 		}
	}
	
	public void rollBack() throws CSOException
	{
		try
		{
			// Uses the no-argument power server rollback, and a JavartException is wrapped in
			// CSOException.
			if(_v7powerServer != null)
				_v7powerServer.rollBack();
								
			if (mySessionCtx != null && !mySessionCtx.getRollbackOnly())
			{
			    try {
                   mySessionCtx.setRollbackOnly();
				} catch (Exception e) {
		            JavartUtil.throwRuntimeException("EGL0099E", JavartUtil.errorMessage(this._program(), "EGL0099E", new Object[] { e.toString() } ), this._program());
				}
		
			}
			
		}catch(JavartException e)
		{
			throw new CSOException(e);
		}
	}
	
	public void setSessionContext(SessionContext ctx)
	{
	this.mySessionCtx = ctx;
	}
	
    /**
     * Builds the program once, with empty names, and pushes it onto the run unit; later calls
     * reuse it until close, and a failure becomes an unchecked RuntimeException.
     */
    protected com.ibm.javart.resources.Program _program()
    {
    	if(this._program == null)
        {
			try 
			{
				_program = new com.ibm.javart.resources.Program("", "", this._runUnit(), false, true);
				_runUnit().pushProgram(_program);
			}
			catch (JavartException e) 
			{
				throw new RuntimeException(e);
			}
		}
        
        return this._program;
    }
    
    
	/**
	 * The run unit takes the session context present when it is created, so setSessionContext must
	 * run first; registering this bean lets the run unit call commit(RunUnit) and
	 * rollback(RunUnit).
	 */
	protected com.ibm.javart.resources.EJBRunUnit _runUnit()
    {
        if (this._runUnit == null)
        {
			try 
			{
				this._runUnit = new com.ibm.javart.resources.EJBRunUnit("", null);
				_runUnit.setSessionContext(mySessionCtx);
				_runUnit.registerResource(this);
			}
			catch (JavartException e)
			{
				throw new RuntimeException(e);
			}
		}

		return this._runUnit;
   	}
    
	/**
	 * The bean holds nothing to release when the run unit exits.
	 */
	public void exit(RunUnit ru) throws JavartException
	{
	}
	
	public void transferCleanup(RunUnit ru, boolean toTransaction) throws JavartException
	{
		//nothing to do
	}
}
