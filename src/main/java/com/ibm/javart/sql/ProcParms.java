/*
 * Binds program values as parameters of a JDBC CallableStatement and registers its output
 * parameters, acting on each parameter by its JDBC mode. The constructor reads every parameter's
 * mode once into parmModes. Each bind method looks up the mode for its 1-based position, sets the
 * input value for IN and INOUT, and tries the set under a guard for unknown mode. It then calls
 * registerOutParameter, which registers OUT and INOUT parameters and tries to register unknown
 * ones. Under unknown mode, a setter failure is ignored only for SQL state HY105, while a failed
 * registration is always ignored.
 */
package com.ibm.javart.sql;

import com.ibm.javart.BinDecValue;
import com.ibm.javart.BlobValue;
import com.ibm.javart.BooleanValue;
import com.ibm.javart.CharValue;
import com.ibm.javart.ClobValue;
import com.ibm.javart.DateValue;
import com.ibm.javart.HexValue;
import com.ibm.javart.JavartException;
import com.ibm.javart.LobData;
import com.ibm.javart.NumericDecValue;
import com.ibm.javart.TimeValue;
import com.ibm.javart.TimestampValue;
import com.ibm.javart.Value;
import com.ibm.javart.operations.ConvertToBigDecimal;
import com.ibm.javart.operations.ConvertToDouble;
import com.ibm.javart.operations.ConvertToFloat;
import com.ibm.javart.operations.ConvertToInt;
import com.ibm.javart.operations.ConvertToLong;
import com.ibm.javart.operations.ConvertToString;
import com.ibm.javart.ref.BlobRef;
import com.ibm.javart.ref.ClobRef;
import com.ibm.javart.resources.Program;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.sql.CallableStatement;
import java.sql.Date;
import java.sql.ParameterMetaData;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Types;

/**
 * Holds the statement and its parameter modes for one call; every public method takes a 1-based
 * position, the same numbering JDBC uses.
 */
public class ProcParms
{
	/**
	 * Every bind method sets, nulls or registers parameters on this statement, and none of them
	 * executes it.
	 */
	private CallableStatement stmt;
	/**
	 * Index i holds the mode of position i+1 as a ParameterMetaData constant; new int entries
	 * start at 0, which equals parameterModeUnknown.
	 */
	private int[] parmModes;
	
	/**
	 * nParms sizes the mode table, so a position above nParms makes any method throw
	 * ArrayIndexOutOfBoundsException.
	 */
	public ProcParms( Program program, CallableStatement stmt, int nParms )
	{
		this.stmt = stmt;
		parmModes = new int[nParms];

		try
		{
			// If the metadata call or any mode lookup throws, the modes read before the failure
			// keep their values and the rest stay unknown.
			ParameterMetaData meta = stmt.getParameterMetaData();
			for (int i = 0; i < nParms; i += 1)
				parmModes[i] = meta.getParameterMode( i + 1 );
		}
		catch (SQLException sqlX)
		{
			// metadata unavailable; the modes stay unknown
		}
		
		// When _dbms() returns 4, no parameter is left in unknown mode, so the bind methods set it
		// as plain input and register nothing for it.
		if (program._dbms() == 4)
		{
			// treat parameters of unknown mode as input parameters
			for (int i = 0; i < nParms; i += 1)
				if (parmModes[i] == ParameterMetaData.parameterModeUnknown)
					parmModes[i] = ParameterMetaData.parameterModeIn;
		}
	}
	
	/**
	 * Returns true for OUT, INOUT and unknown modes, so a position whose mode could not be read
	 * still counts as one the call may write back.
	 */
	public boolean updateVariable( int position )
	{
		return (parmModes[position-1] != ParameterMetaData.parameterModeIn);
	}
	
	public int getMode( int position )
	{
		return parmModes[position - 1];
	}
	
	/**
	 * Unlike the other bind methods, this one registers through the overload that also passes a
	 * scale taken from the value.
	 */
	public void bindBigDecimal( Program program, int position, Value value )
		throws JavartException, SQLException
	{
		int mode = parmModes[position-1];
		if (mode == ParameterMetaData.parameterModeIn
			|| mode == ParameterMetaData.parameterModeInOut)
		{
			// A null status of -1 sends SQL NULL typed as DECIMAL instead of converting the value.
			if (value.getNullStatus() == -1)
				stmt.setNull( position, Types.DECIMAL );
			else
				stmt.setBigDecimal( position, ConvertToBigDecimal.run( program, value ) );
		}
		else if (mode == ParameterMetaData.parameterModeUnknown)
		{
			// With unknown mode the set may be rejected, for example on a pure output parameter,
			// so its SQLException goes to parameterSetError.
			try
			{
				if (value.getNullStatus() == -1)
					stmt.setNull( position, Types.DECIMAL );
				else
					stmt.setBigDecimal( position, ConvertToBigDecimal.run( program, value ) );
			}
			catch (SQLException sqlX)
			{
				parameterSetError( sqlX );
			}
		}
		
		// An OUT parameter gets no value set and reaches only this registration.
		registerOutParameter( mode, position, Types.DECIMAL, value );
	}
	
	public void bindBoolean( Program program, int position, BooleanValue value )
		throws JavartException, SQLException
	{
		int mode = parmModes[position-1];
		if (mode == ParameterMetaData.parameterModeIn
			|| mode == ParameterMetaData.parameterModeInOut)
		{
			if (value.getNullStatus() == -1)
				stmt.setNull( position, Types.BOOLEAN );
			else
				stmt.setBoolean( position, value.getValue() );
		}
		else if (mode == ParameterMetaData.parameterModeUnknown)
		{
			try
			{
				if (value.getNullStatus() == -1)
					stmt.setNull( position, Types.BOOLEAN );
				else
					stmt.setBoolean( position, value.getValue() );
			}
			catch (SQLException sqlX)
			{
				parameterSetError( sqlX );
			}
		}
		
		registerOutParameter( mode, position, Types.BOOLEAN );
	}
	
	/**
	 * Here SQL NULL is signalled by the reference holding no BlobValue rather than by a null
	 * status.
	 */
	public void bindBytes( Program program, int position, BlobRef blob )
		throws JavartException, SQLException, IOException
	{
		int mode = parmModes[position-1];
		BlobValue value = blob.value();
		if (mode == ParameterMetaData.parameterModeIn
			|| mode == ParameterMetaData.parameterModeInOut)
		{
			if (value == null)
			{
				// When _dbms() returns 4, NULL is sent through setBytes with a null array instead
				// of setNull with BLOB.
				if (program._dbms() != 4)
					stmt.setNull( position, Types.BLOB );
				else
					stmt.setBytes( position, null );
			}
			else if (program._dbms() == 1)
			{
				// When _dbms() returns 1, the blob is streamed from offset 0 with the resource's
				// length, while other settings pass the whole byte array through setBytes.
				LobData lobData = value.getValue();
				InputStream inputStream = lobData.getInputStream( 0L );
				long inputStreamLength = lobData.getResource().getLength();
				stmt.setBinaryStream(position, inputStream, (int) inputStreamLength);	//potential to lose precision here cast to int
			}
			else
				stmt.setBytes( position, value.getValue().getBytes() );
		}
		else if (mode == ParameterMetaData.parameterModeUnknown)
		{
			try
			{
				// Same choice of NULL, stream or bytes as the IN/INOUT branch, but an HY105
				// rejection is ignored.
				if (value == null)
				{
					if (program._dbms() != 4)
						stmt.setNull( position, Types.BLOB );
					else
						stmt.setBytes( position, null );
				}
				else if (program._dbms() == 1)
				{
					LobData lobData = value.getValue();
					InputStream inputStream = lobData.getInputStream( 0L );
					long inputStreamLength = lobData.getResource().getLength();
					stmt.setBinaryStream(position, inputStream, (int) inputStreamLength); //cast to int
				}
				else
					stmt.setBytes( position, value.getValue().getBytes() );
			}
			catch (SQLException sqlX)
			{
				parameterSetError( sqlX );
			}
		}
		
		registerOutParameter( mode, position, Types.BLOB );
	}
	
	/**
	 * Sends the character value's bytes as-is, and uses BINARY for both the NULL type and the
	 * registration.
	 */
	public void bindBytes( Program program, int position, CharValue value )
		throws JavartException, SQLException
	{
		int mode = parmModes[position-1];
		if (mode == ParameterMetaData.parameterModeIn
			|| mode == ParameterMetaData.parameterModeInOut)
		{
			if (value.getNullStatus() == -1)
				stmt.setNull( position, Types.BINARY );
			else
				stmt.setBytes( position, value.getValue() );
		}
		else if (mode == ParameterMetaData.parameterModeUnknown)
		{
			try
			{
				if (value.getNullStatus() == -1)
					stmt.setNull( position, Types.BINARY );
				else
					stmt.setBytes( position, value.getValue() );
			}
			catch (SQLException sqlX)
			{
				parameterSetError( sqlX );
			}
		}
		
		registerOutParameter( mode, position, Types.BINARY );
	}
	
	/**
	 * The caller's datatype is used both as the NULL type and as the registered output type.
	 */
	public void bindBytes( Program program, int position, HexValue value, int datatype )
		throws JavartException, SQLException
	{
		int mode = parmModes[position-1];
		if (mode == ParameterMetaData.parameterModeIn
			|| mode == ParameterMetaData.parameterModeInOut)
		{
			if (value.getNullStatus() == -1)
				stmt.setNull( position, datatype );
			else
				stmt.setBytes( position, value.getValue() );
		}
		else if (mode == ParameterMetaData.parameterModeUnknown)
		{
			try
			{
				if (value.getNullStatus() == -1)
					stmt.setNull( position, datatype );
				else
					stmt.setBytes( position, value.getValue() );
			}
			catch (SQLException sqlX)
			{
				parameterSetError( sqlX );
			}
		}
		
		registerOutParameter( mode, position, datatype );
	}
	
	/**
	 * LobLib is loaded before the mode checks, so even an OUT-only call loads and caches it on the
	 * program for later calls.
	 */
	public void bindCharacterStream( Program program, int position, ClobRef clobRef )
		throws JavartException, SQLException, IOException,  Exception
	{
		int mode = parmModes[position-1];
		ClobValue value = clobRef.value();
		// The lob library is loaded on first use, as ServiceConversions loads it.
		if (program.egl__io__sql__LobLib == null)
			program.egl__io__sql__LobLib = (egl.io.sql.LobLib_Lib) program._runUnit().loadLibrary("egl.io.sql.LobLib_Lib");
		if (mode == ParameterMetaData.parameterModeIn
			|| mode == ParameterMetaData.parameterModeInOut)
		{
			if (value == null)
			{
				if (program._dbms() != 4)
					stmt.setNull( position, Types.CLOB );
				else
					stmt.setString( position, null );
			}
			else
			{
				Reader reader = value.getValue().getReader( 0L );
				// The length passed to setCharacterStream comes from LobLib's getClobLen for the
				// same reference, and the reader starts at offset 0.
				long readerLength = program.egl__io__sql__LobLib.getClobLen(program, clobRef).getValue();
				stmt.setCharacterStream( position, reader, (int) readerLength );  //potential loss of data
			}
		}
		else if (mode == ParameterMetaData.parameterModeUnknown)
		{
			try
			{
				if (value == null)
				{
					// When _dbms() returns 4, NULL is sent through setString with null instead of
					// setNull with CLOB.
					if (program._dbms() != 4)
						stmt.setNull( position, Types.CLOB );
					else
						stmt.setString( position, null );
				}
				else
				{
					Reader reader = value.getValue().getReader( 0L );
					long readerLength = program.egl__io__sql__LobLib.getClobLen(program, clobRef).getValue(); 					
					stmt.setCharacterStream( position, reader, (int) readerLength );   //potential loss of data
				}
			}
			catch (SQLException sqlX)
			{
				parameterSetError( sqlX );
			}
		}
		
		registerOutParameter( mode, position, Types.CLOB );
	}
	
	/**
	 * The value's millisecond instant from getValue(program) becomes a java.sql.Date.
	 */
	public void bindDate( Program program, int position, DateValue value )
		throws JavartException, SQLException
	{
		int mode = parmModes[position-1];
		if (mode == ParameterMetaData.parameterModeIn
			|| mode == ParameterMetaData.parameterModeInOut)
		{
			if (value.getNullStatus() == -1)
				stmt.setNull( position, Types.DATE );
			else
				stmt.setDate( position, new Date( value.getValue( program ).getTimeInMillis() ) );
		}
		else if (mode == ParameterMetaData.parameterModeUnknown)
		{
			try
			{
				if (value.getNullStatus() == -1)
					stmt.setNull( position, Types.DATE );
				else
					stmt.setDate( position, new Date( value.getValue( program ).getTimeInMillis() ) );
			}
			catch (SQLException sqlX)
			{
				parameterSetError( sqlX );
			}
		}
		
		registerOutParameter( mode, position, Types.DATE );
	}
	
	/**
	 * The caller chooses sqlType, which is used for NULL and for registration, while the value
	 * itself is always sent through setDouble.
	 */
	public void bindDouble( Program program, int position, Value value, int sqlType )
		throws JavartException, SQLException
	{
		int mode = parmModes[position-1];
		if (mode == ParameterMetaData.parameterModeIn
			|| mode == ParameterMetaData.parameterModeInOut)
		{
			if (value.getNullStatus() == -1)
				stmt.setNull( position, sqlType );
			else
				stmt.setDouble( position, ConvertToDouble.run( program, value ) );
		}
		else if (mode == ParameterMetaData.parameterModeUnknown)
		{
			try
			{
				if (value.getNullStatus() == -1)
					stmt.setNull( position, sqlType );
				else
					stmt.setDouble( position, ConvertToDouble.run( program, value ) );
			}
			catch (SQLException sqlX)
			{
				parameterSetError( sqlX );
			}
		}
		
		registerOutParameter( mode, position, sqlType );
	}
	
	/**
	 * ConvertToFloat produces the float that setFloat sends, and NULL and registration both use
	 * FLOAT.
	 */
	public void bindFloat( Program program, int position, Value value )
		throws JavartException, SQLException
	{
		int mode = parmModes[position-1];
		if (mode == ParameterMetaData.parameterModeIn
			|| mode == ParameterMetaData.parameterModeInOut)
		{
			if (value.getNullStatus() == -1)
				stmt.setNull( position, Types.FLOAT );
			else
				stmt.setFloat( position, ConvertToFloat.run( program, value ) );
		}
		else if (mode == ParameterMetaData.parameterModeUnknown)
		{
			try
			{
				if (value.getNullStatus() == -1)
					stmt.setNull( position, Types.FLOAT );
				else
					stmt.setFloat( position, ConvertToFloat.run( program, value ) );
			}
			catch (SQLException sqlX)
			{
				parameterSetError( sqlX );
			}
		}
		
		registerOutParameter( mode, position, Types.FLOAT );
	}
	
	public void bindInt( Program program, int position, Value value )
		throws JavartException, SQLException
	{
		int mode = parmModes[position-1];
		if (mode == ParameterMetaData.parameterModeIn
			|| mode == ParameterMetaData.parameterModeInOut)
		{
			// A value of type 6 is decoded from its raw bytes by Sql.hexToInt instead of going
			// through ConvertToInt.
			if (value.getNullStatus() == -1)
				stmt.setNull( position, Types.INTEGER );
			else if (value.getValueType() == 6) // hex value
				stmt.setInt( position, Sql.hexToInt( ((HexValue)value).getValue() ) );
			else
				stmt.setInt( position, ConvertToInt.run( program, value ) );
		}
		else if (mode == ParameterMetaData.parameterModeUnknown)
		{
			try
			{
				if (value.getNullStatus() == -1)
					stmt.setNull( position, Types.INTEGER );
				else if (value.getValueType() == 6)
					stmt.setInt( position, Sql.hexToInt( ((HexValue)value).getValue() ) );
				else
					stmt.setInt( position, ConvertToInt.run( program, value ) );
			}
			catch (SQLException sqlX)
			{
				parameterSetError( sqlX );
			}
		}
		
		registerOutParameter( mode, position, Types.INTEGER );
	}
	
	public void bindLong( Program program, int position, Value value )
		throws JavartException, SQLException
	{
		int mode = parmModes[position-1];
		if (mode == ParameterMetaData.parameterModeIn
			|| mode == ParameterMetaData.parameterModeInOut)
		{
			// Same handling as bindInt, with type 6 decoded by Sql.hexToLong and BIGINT used for
			// NULL and registration.
			if (value.getNullStatus() == -1)
				stmt.setNull( position, Types.BIGINT );
			else if (value.getValueType() == 6)
				stmt.setLong( position, Sql.hexToLong( ((HexValue)value).getValue() ) );
			else
				stmt.setLong( position, ConvertToLong.run( program, value ) );
		}
		else if (mode == ParameterMetaData.parameterModeUnknown)
		{
			try
			{
				if (value.getNullStatus() == -1)
					stmt.setNull( position, Types.BIGINT );
				else if (value.getValueType() == 6)
					stmt.setLong( position, Sql.hexToLong( ((HexValue)value).getValue() ) );
				else
					stmt.setLong( position, ConvertToLong.run( program, value ) );
			}
			catch (SQLException sqlX)
			{
				parameterSetError( sqlX );
			}
		}
		
		registerOutParameter( mode, position, Types.BIGINT );
	}
	
	/**
	 * The converted int is narrowed with a (short) cast that keeps the low 16 bits, so 70000 is
	 * sent as 4464.
	 */
	public void bindShort( Program program, int position, Value value )
		throws JavartException, SQLException
	{
		int mode = parmModes[position-1];
		if (mode == ParameterMetaData.parameterModeIn
			|| mode == ParameterMetaData.parameterModeInOut)
		{
			if (value.getNullStatus() == -1)
				stmt.setNull( position, Types.SMALLINT );
			else if (value.getValueType() == 6)
				stmt.setShort( position, Sql.hexToShort( ((HexValue)value).getValue() ) );
			else
				stmt.setShort( position, (short)ConvertToInt.run( program, value ) );
		}
		else if (mode == ParameterMetaData.parameterModeUnknown)
		{
			try
			{
				if (value.getNullStatus() == -1)
					stmt.setNull( position, Types.SMALLINT );
				else if (value.getValueType() == 6)
					stmt.setShort( position, Sql.hexToShort( ((HexValue)value).getValue() ) );
				else
					stmt.setShort( position, (short)ConvertToInt.run( program, value ) );
			}
			catch (SQLException sqlX)
			{
				parameterSetError( sqlX );
			}
		}
		
		registerOutParameter( mode, position, Types.SMALLINT );
	}
	
	/**
	 * dataType is used for NULL and registration, while numChars controls how applyModifier trims
	 * the text before setString.
	 */
	public void bindString( Program program, int position, Value value, int dataType, int numChars )
		throws JavartException, SQLException
	{
		int mode = parmModes[position-1];
		if (mode == ParameterMetaData.parameterModeIn
			|| mode == ParameterMetaData.parameterModeInOut)
		{
			if (value.getNullStatus() == -1)
				stmt.setNull( position, dataType );
			else
				stmt.setString( position, applyModifier( program, value, numChars ) );
		}
		else if (mode == ParameterMetaData.parameterModeUnknown)
		{
			try
			{
				if (value.getNullStatus() == -1)
					stmt.setNull( position, dataType );
				else
					stmt.setString( position, applyModifier( program, value, numChars ) );
			}
			catch (SQLException sqlX)
			{
				parameterSetError( sqlX );
			}
		}
		
		registerOutParameter( mode, position, dataType );
	}
	
	/**
	 * Builds the text that bindString sends, either from a type 6 value's raw bytes in the
	 * platform's default charset or from ConvertToString.
	 */
	private String applyModifier( Program program, Value value, int numChars )
		throws JavartException
	{
		String s;
		if (value.getValueType() == 6)
			s = new String( ((HexValue)value).getValue() );
		else
			s = ConvertToString.run( program, value );
		
		// A positive numChars is a maximum length: with "ABCDEF" and 4 the result is "ABCD", and
		// shorter strings pass through unchanged.
		if (numChars > 0)
		{
			if (s.length() > numChars)
				s = s.substring( 0, numChars );
		      
		}
		// -1 means trailing blanks are clipped
		else if (numChars == -1)
			s = program.egl__core__StrLib.clip( program, s );
		
		return s;
	}
	
	/**
	 * The TimeValue's getValue(program) result is wrapped in a java.sql.Time, and TIME is used for
	 * NULL and registration.
	 */
	public void bindTime( Program program, int position, TimeValue value )
		throws JavartException, SQLException
	{
		int mode = parmModes[position-1];
		if (mode == ParameterMetaData.parameterModeIn
			|| mode == ParameterMetaData.parameterModeInOut)
		{
			if (value.getNullStatus() == -1)
				stmt.setNull( position, Types.TIME );
			else
				stmt.setTime( position, new Time( value.getValue( program ) ) );
		}
		else if (mode == ParameterMetaData.parameterModeUnknown)
		{
			try
			{
				if (value.getNullStatus() == -1)
					stmt.setNull( position, Types.TIME );
				else
					stmt.setTime( position, new Time( value.getValue( program ) ) );
			}
			catch (SQLException sqlX)
			{
				parameterSetError( sqlX );
			}
		}
		
		registerOutParameter( mode, position, Types.TIME );
	}
	
	/**
	 * The conversion to java.sql.Timestamp is done by the value's own toSqlTimestamp.
	 */
	public void bindTimestamp( Program program, int position, TimestampValue value )
		throws JavartException, SQLException
	{
		int mode = parmModes[position-1];
		if (mode == ParameterMetaData.parameterModeIn
			|| mode == ParameterMetaData.parameterModeInOut)
		{
			if (value.getNullStatus() == -1)
				stmt.setNull( position, Types.TIMESTAMP );
			else
				stmt.setTimestamp( position, value.toSqlTimestamp(program) );
		}
		else if (mode == ParameterMetaData.parameterModeUnknown)
		{
			try
			{
				if (value.getNullStatus() == -1)
					stmt.setNull( position, Types.TIMESTAMP );
				else
					stmt.setTimestamp( position, value.toSqlTimestamp(program) );
			}
			catch (SQLException sqlX)
			{
				parameterSetError( sqlX );
			}
		}
		
		registerOutParameter( mode, position, Types.TIMESTAMP );
	}
	
	/**
	 * Called only from the guarded set under unknown mode, so an HY105 state leaves the parameter
	 * unset and the bind continues to registration.
	 */
	private void parameterSetError( SQLException sqlX )
		throws SQLException
	{
		if ("HY105".equals( sqlX.getSQLState() ))
		{
			// SQL state HY105 is ignored
		}
		else
			throw sqlX;
	}
	
	/**
	 * IN mode, and any mode other than OUT, INOUT or unknown, registers nothing.
	 */
	private void registerOutParameter( int mode, int position, int dataType )
		throws SQLException
	{
		// Failures here propagate, because the metadata reported that this position returns a
		// value.
		if (mode == ParameterMetaData.parameterModeOut
			|| mode == ParameterMetaData.parameterModeInOut)
		{
			stmt.registerOutParameter( position, dataType );
		}
		else if (mode == ParameterMetaData.parameterModeUnknown)
		{
			try
			{
				stmt.registerOutParameter( position, dataType );
			}
			catch (SQLException sqlX)
			{
				// mode is unknown, so a failed registration is ignored
			}
		}
	}
	
	/**
	 * Same rules as the other overload, except that a scale from the value is also passed, and IN
	 * mode returns before the value type is examined.
	 */
	private void registerOutParameter( int mode, int position, int dataType, Value value )
		throws SQLException
	{
		if (mode == ParameterMetaData.parameterModeIn)
			return;
		
		int scale = 0;
		// Only value types 16 and 10 carry a scale; every other type registers with scale 0.
		switch (value.getValueType())
		{
			case 16:
				// For example, a NumericDecValue with 2 decimals registers DECIMAL with scale 2.
				scale = ((NumericDecValue)value).getDecimals();
				break;
			case 10:
				scale = ((BinDecValue)value).getDecimals();
				break;
		}
		
		// Since IN has already returned, the else branch handles unknown mode, the only other mode
		// the constructor can store from metadata.
		if (mode == ParameterMetaData.parameterModeOut
			|| mode == ParameterMetaData.parameterModeInOut)
		{
			stmt.registerOutParameter( position, dataType, scale );
		}
		else
		{
			try
			{
				// As in the other overload, a failure under unknown mode leaves the parameter
				// unregistered without an error.
				stmt.registerOutParameter( position, dataType, scale );
			}
			catch (SQLException sqlX)
			{
				// mode is unknown, so a failed registration is ignored
			}
		}
	}
}
