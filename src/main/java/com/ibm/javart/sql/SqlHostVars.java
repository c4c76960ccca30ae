/*
 * Moves values between EGL-style host variables and JDBC. Getters read a column or an output
 * parameter from a ResultSet or CallableStatement into a typed Value item, and setters bind an
 * item's value, or SQL NULL, into a PreparedStatement. ResultSet getters act only when the 1-based
 * index is within param_count. CallableStatement getters act only when ProcParms.updateVariable
 * approves the index, and they pass SQLException and IndexOutOfBoundsException to
 * Sql.procGetterProblem. A database NULL makes a nullable item an empty or zero value with null
 * status -1; for a non-nullable item, program._v6SqlNullableBehavior() decides between
 * substituting that default and calling nullabilityError, while the Exact and ExactNullable
 * variants write the item directly without that policy.
 */
package com.ibm.javart.sql;

import com.ibm.javart.BigNumericValue;
import com.ibm.javart.BigintValue;
import com.ibm.javart.BinDecValue;
import com.ibm.javart.BooleanValue;
import com.ibm.javart.CharValue;
import com.ibm.javart.Constants;
import com.ibm.javart.DateValue;
import com.ibm.javart.DbcharValue;
import com.ibm.javart.FloatValue;
import com.ibm.javart.HexValue;
import com.ibm.javart.IntValue;
import com.ibm.javart.JavartException;
import com.ibm.javart.LobData;
import com.ibm.javart.MbcharValue;
import com.ibm.javart.MonthIntervalValue;
import com.ibm.javart.NumericDecValue;
import com.ibm.javart.NumericValue;
import com.ibm.javart.SecondIntervalValue;
import com.ibm.javart.SmallNumericValue;
import com.ibm.javart.SmallfloatValue;
import com.ibm.javart.SmallintValue;
import com.ibm.javart.StringValue;
import com.ibm.javart.TimeValue;
import com.ibm.javart.TimestampValue;
import com.ibm.javart.UnicodeValue;
import com.ibm.javart.Value;
import com.ibm.javart.operations.Assign;
import com.ibm.javart.operations.ConvertToBigDecimal;
import com.ibm.javart.operations.ConvertToDouble;
import com.ibm.javart.operations.SetEmpty;
import com.ibm.javart.ref.BlobRef;
import com.ibm.javart.ref.ClobRef;
import com.ibm.javart.ref.Null;
import com.ibm.javart.resources.Program;
import com.ibm.javart.util.JavartUtil;

import egl.io.sql.SQLException_Ex;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;

/** Common utilities for transferring data between host program variables and parameters in SQL executed 
    with our JDBC SQL implementation found in this package.
*/
public class SqlHostVars
{        
    /**
     * This constructor prevents the creation of an instance of this class; all methods
     * are accessed statically.
     */
    private SqlHostVars() {}

    /**Reports nullability error by setting up and throwing the appropriate SQLException_Ex.
     * @param message the error message.
     * @param program The currently running program
     * @throws SQLException_Ex
     * @throws JavartException
     */
    public static void nullabilityError( String message, Program program )  throws SQLException_Ex, JavartException
    {
		// -305: The retrieved value is null.
		// 22002 Null has been returned from SQL and an indicator variable is not available.
    	program.egl__core__SysVar.sqlData.sqlca__sqlcode.setValue( -305 );
    	// The same SQLCODE goes into the SQLLib copy of sqlData as well as the SysVar copy, so
    	// code that inspects either record after the failure sees -305.
    	program.egl__io__sql__SQLLib.sqlData.sqlca__sqlcode.setValue( -305 );
    	// The SQLSTATE is likewise written to both records, keeping the code and state pairs
    	// consistent across SysVar and SQLLib.
    	program.egl__core__SysVar.sqlData.sqlca__sqlstate.setValue( "22002" );
    	program.egl__io__sql__SQLLib.sqlData.sqlca__sqlstate.setValue( "22002" );    	
    	
    	// All four fields are written before this call, so they already hold -305 and 22002
    	// whatever Sql.throwException does next; the message id, state and code passed here are
    	// the same ones just stored.
    	Sql.throwException( message, "EGL0515E", program, "22002", -305 );
    }
    
        
    /**
     * Copies a BIGINT output or in-out parameter of a procedure call into item. Because getLong
     * returns 0 for SQL NULL, wasNull is asked only when the value read is 0. A nullable item then
     * becomes 0 with null status -1. A non-nullable item is touched only when pparms.getMode(idx)
     * is not 0, and then it either raises EGL0515E through nullabilityError or is set to 0, as
     * program._v6SqlNullableBehavior() decides.
     */
    public static void getBigint( BigintValue item, CallableStatement stmt, int idx, boolean isNullable, ProcParms pparms, Program program )
            throws JavartException, SQLException
    {
        // When updateVariable refuses this index the item keeps exactly the value the caller had,
        // and no JDBC read is made.
        if( pparms.updateVariable( idx ) )
        {
            try
            {
                // wasNull reports on the most recent getter call, so it must come right after this
                // getLong and before any other read on stmt.
                long val = stmt.getLong( idx );
                // Testing val first means a non-zero value never calls wasNull; a genuine stored 0
                // falls through to wasNull, which returns false, and is then assigned normally.
                if ( val == 0L && stmt.wasNull() ) 
                {
                    if ( isNullable ) 
                    {
                        // The item is given a defined 0 before being flagged, so readers that
                        // ignore the null status still see a zero rather than a stale value.
                        item.setValue( 0L );
                        item.setNullStatus( -1 );
                    } 
                    else if ( pparms.getMode( idx ) != 0 )
                    {
                    	// Reached only for a non-nullable item whose mode is not 0; with mode 0 a
                    	// NULL leaves the item unchanged and raises nothing.
                    	if ( !program._v6SqlNullableBehavior() )
                    	{
	                        // The item's own name is the message insert, so the EGL0515E text
	                        // identifies which host variable could not take the NULL.
	                        String message = JavartUtil.errorMessage( program, "EGL0515E", new Object[] { item.name() } );
	                        nullabilityError( message, program );
	                    }	                    
                    	else 
                    	{
                    		// With the alternative setting the non-nullable item silently receives
                    		// 0 and no SQLCODE is set.
                    		item.setValue( 0L );  // corresponds to 5.0 behavior
                    	}
                    }
                } 
                else 
                    Assign.run( program, item, val );
            }
            catch ( java.sql.SQLException sqlx )
            {    
                // A failure while reading this parameter goes to Sql.procGetterProblem together
                // with pparms and idx rather than escaping this method from the try block.
                Sql.procGetterProblem( sqlx, pparms, idx );
            }
            catch ( java.lang.IndexOutOfBoundsException ioobx ) 
            {
                // An IndexOutOfBoundsException from the read is handed on exactly like a
                // SQLException, so both kinds of failure reach the same handler.
                Sql.procGetterProblem( ioobx, pparms, idx );
            }
        }       
    }
    
        
    /**
     * Result-set form of the BIGINT getter. There is no ProcParms and no mode check, so every NULL
     * into a non-nullable item goes straight to the _v6SqlNullableBehavior choice. A column index
     * beyond param_count is ignored; for example with param_count 3, idx 4 reads nothing and the
     * item keeps its value.
     */
    public static void getBigint( BigintValue item, ResultSet result, int idx, boolean isNullable, int param_count, Program program )
            throws JavartException, SQLException
    {
        // idx is the 1-based JDBC column number, so idx equal to param_count is the last column
        // still read.
        if( param_count >= idx )
        {
            long val = result.getLong( idx );
            // getLong yields 0 for NULL, so the zero test plus wasNull is the only way to tell a
            // NULL column from a stored 0.
            if (val == 0L && result.wasNull())
            {
                if( isNullable )
                {
                    item.setValue( 0L );
                    item.setNullStatus( -1 );
                }
                else
                {
                	// A non-nullable item reaching here raises the nullability error unless the
                	// program selects the alternative behaviour, in which case the item becomes 0.
                	if ( !program._v6SqlNullableBehavior() )
                	{
	                    String message = JavartUtil.errorMessage( program, "EGL0515E", new Object[] { item.name() } );
	                    nullabilityError( message, program );
	                }
                	else
                	{
                		item.setValue( 0L );  // corresponds to 5.0 behavior
                	}
                }
            }
            else
                Assign.run( program, item, val );
        }
    }
    
    
    /**
     * Writes getLong straight into item with no null handling at all: a NULL column arrives as 0
     * and the item's null status is left as it was.
     */
    public static void getBigintExact( BigintValue item, ResultSet result, int idx, int param_count, Program program )
            throws JavartException, SQLException
    {
        if( param_count >= idx )
            item.setValue( result.getLong( idx ) );
    }
    
    /**
     * Stores the fetched long first and only then decides the null status. Since a NULL reads as 0
     * the item ends up holding 0 in both cases; only the status differs, -1 for NULL and 0
     * otherwise.
     */
    public static void getBigintExactNullable( BigintValue item, ResultSet result, int idx, int param_count, Program program )
            throws JavartException, SQLException
    {
        if( param_count >= idx )
        {
            long val = result.getLong( idx );
            item.setValue( val );
            
            // wasNull is still valid here because no other read on result has happened since
            // getLong.
            if ( val == 0L && result.wasNull() )
                item.setNullStatus( -1 );
            else
                item.setNullStatus( 0 );
        }
    }
    
        
    /**
     * DECIMAL procedure-parameter getter. getBigDecimal returns null for SQL NULL, so no wasNull
     * call is needed. A nullable item gets Constants.BIG_DECIMAL_ZERO with status -1; a
     * non-nullable one, only when its mode is not 0, either raises EGL0515E or receives that zero.
     */
    public static void getBinDec( BinDecValue item, CallableStatement stmt, int idx, boolean isNullable, ProcParms pparms, Program program )
            throws JavartException, SQLException
    {
        if( pparms.updateVariable( idx ) )
        {
            try
            {
                // The value is read as a BigDecimal, so scale and precision pass to Assign.run
                // without going through a binary floating type.
                BigDecimal val = stmt.getBigDecimal( idx );
                if( val != null )
                    Assign.run( program, item, val );
                else if( isNullable )
                {
                    // The shared zero constant is stored before the status so the item has a
                    // defined numeric value while flagged null.
                    item.setValue( Constants.BIG_DECIMAL_ZERO );
                    item.setNullStatus( -1 );
                }
                else if ( pparms.getMode( idx ) != 0 )
                {
                	if ( !program._v6SqlNullableBehavior() )
                	{
	                    String message = JavartUtil.errorMessage( program, "EGL0515E", new Object[] { item.name() } );
	                    nullabilityError( message, program );
	                }	                    
                	else 
                	{
                		item.setValue( Constants.BIG_DECIMAL_ZERO ); // corresponds to 5.0 behavior
                	}
                }
            }
            catch ( java.sql.SQLException sqlx )
            {    
                Sql.procGetterProblem( sqlx, pparms, idx );
            }
            catch ( java.lang.IndexOutOfBoundsException ioobx ) 
            {
                Sql.procGetterProblem( ioobx, pparms, idx );
            }
        }       
    }
    
        
    /**
     * Result-set form of the BinDec getter; a null BigDecimal is the NULL signal, and non-nullable
     * items follow the _v6SqlNullableBehavior choice with no mode gate.
     */
    public static void getBinDec( BinDecValue item, ResultSet result, int idx, boolean isNullable, int param_count, Program program )
            throws JavartException, SQLException
    {
        if( param_count >= idx )
        {
            // A non-null BigDecimal goes through Assign.run, letting the Assign rules fit it into
            // the item's declared type.
            BigDecimal val = result.getBigDecimal( idx );
            if( val != null )
                Assign.run( program, item, val );
            else
            {
                if( isNullable )
                {
                    item.setValue( Constants.BIG_DECIMAL_ZERO );
                    item.setNullStatus( -1 );
                }
                else
                {
                	if ( !program._v6SqlNullableBehavior() )
                	{
	                    String message = JavartUtil.errorMessage( program, "EGL0515E", new Object[] { item.name() } );
	                    nullabilityError( message, program );
	                }
                	else
                	{
                		// Under the alternative behaviour the non-nullable item gets the same zero
                		// a nullable one would, but its null status is not changed.
                		item.setValue( Constants.BIG_DECIMAL_ZERO );  // corresponds to 5.0 behavior
                	}
                }
            }
        }
    }
    
    /**
     * Passes whatever getBigDecimal returns, including null for a NULL column, straight to
     * item.setValue without a null check or status update.
     */
    public static void getBinDecExact( BinDecValue item, ResultSet result, int idx, int param_count, Program program )
            throws JavartException, SQLException
    {
        if( param_count >= idx )
            item.setValue( result.getBigDecimal( idx ) );
    }
    
    /**
     * Null-aware direct getter: a value is stored with status 0, and NULL stores
     * Constants.BIG_DECIMAL_ZERO with status -1.
     */
    public static void getBinDecExactNullable( BinDecValue item, ResultSet result, int idx, int param_count, Program program )
            throws JavartException, SQLException
    {
        if( param_count >= idx )
        {
            BigDecimal val = result.getBigDecimal( idx );
            if( val != null )
            {
                // Unlike the non-exact getter this uses setValue directly instead of Assign.run.
                item.setValue( val );
                item.setNullStatus( 0 );
            }
            else
            {
                item.setValue( Constants.BIG_DECIMAL_ZERO );
                item.setNullStatus( -1 );
            }
        }
    }
    
        
    /**
     * BLOB procedure-parameter getter. A non-null Blob is assigned into the item's LOB value,
     * creating that value first if the reference is empty. A NULL result makes the reference null
     * through item.update(Null.NULL), but only when the parameter's mode is not 0; there is no
     * isNullable flag for LOB references.
     */
    public static void getBlob( BlobRef item, CallableStatement stmt, int idx, ProcParms pparms, Program program )
            throws JavartException, SQLException
    {
        if( pparms.updateVariable( idx ) )
        {
            try
            {
                Blob val = stmt.getBlob( idx );
                if( val != null )
                {
                    // item.value() is read again after createNewValue, so Assign.run always
                    // receives the newly created value rather than the earlier null.
                    if( item.value() == null )
                        item.createNewValue( program );
                    // The Blob goes into the LobData-holding value, not into the reference itself.
                    Assign.run( program, item.value(), val );
                }
                else if ( pparms.getMode( idx ) != 0 )
                    item.update( Null.NULL );
            }
            catch ( java.sql.SQLException sqlx )
            {    
                // LOB read failures take the same route as scalar ones.
                Sql.procGetterProblem( sqlx, pparms, idx );
            }
            catch ( java.lang.IndexOutOfBoundsException ioobx ) 
            {
                Sql.procGetterProblem( ioobx, pparms, idx );
            }
        }
    }
    
        
    /**
     * Result-set BLOB getter; every NULL column turns the reference into Null.NULL, with no
     * nullability error for LOBs.
     */
    public static void getBlob( BlobRef item, ResultSet result, int idx, int param_count, Program program )
            throws JavartException, SQLException
    {
        if( param_count >= idx )
        {
            Blob val = result.getBlob( idx );
            if( val != null )
            {
                // Creating the value only when it is missing reuses an existing LOB value on later
                // rows.
                if( item.value() == null )
                    item.createNewValue( program );
                Assign.run( program, item.value(), val );
            }
            else
                item.update(Null.NULL);
        }
    }
    
        
    /**
     * Same flow as the Blob procedure getter but fetches the parameter as a byte array with
     * getBytes, which returns null for SQL NULL.
     */
    public static void getBlobBytes( BlobRef item, CallableStatement stmt, int idx, ProcParms pparms, Program program )
            throws JavartException, SQLException
    {
        if( pparms.updateVariable( idx ) )
        {
            try
            {
                // The whole value is materialised as one byte array before Assign.run copies it
                // into the LOB value.
                byte[] val = stmt.getBytes( idx );
                if( val != null )
                {
                    if( item.value() == null )
                    {
                        item.createNewValue( program );
                    }
                    // An existing LOB value is overwritten by the assignment rather than replaced
                    // by a new one.
                    Assign.run( program, item.value(), val );
                }
                else if ( pparms.getMode( idx ) != 0 )
                {
                    item.update( Null.NULL );
                }
            }
            catch ( java.sql.SQLException sqlx )
            {    
                Sql.procGetterProblem( sqlx, pparms, idx );
            }
            catch ( java.lang.IndexOutOfBoundsException ioobx ) 
            {
                Sql.procGetterProblem( ioobx, pparms, idx );
            }
        }
    }
    
        
    /**
     * Result-set form of the byte-array BLOB getter; a null array always sets the reference to
     * Null.NULL.
     */
    public static void getBlobBytes( BlobRef item, ResultSet result, int idx, int param_count, Program program ) 
            throws JavartException, SQLException
    {
        if( param_count >= idx )
        {
            // getBytes returns null, not an empty array, for a NULL column, so an empty non-null
            // array still counts as a value.
            byte[] val = result.getBytes( idx );
            if( val != null )
            {
                if( item.value() == null )
                {
                    item.createNewValue( program );
                }
                Assign.run( program, item.value(), val );
            }
            else
                item.update( Null.NULL );
        }
    }
    
        
    /**
     * BOOLEAN procedure-parameter getter. getBoolean returns false for SQL NULL, so !val plays the
     * part of the zero test before wasNull. A nullable item becomes false with status -1; a
     * non-nullable one with a mode other than 0 either raises EGL0515E or is set to false.
     */
    public static void getBoolean( BooleanValue item, CallableStatement stmt, int idx, boolean isNullable, ProcParms pparms, Program program )
            throws JavartException, SQLException
    {
        if( pparms.updateVariable( idx ) )
        {
            try
            {
                boolean val = stmt.getBoolean( idx );
                // A true value short-circuits and is assigned at once; only a false value needs
                // wasNull to separate NULL from a stored false.
                if( !val && stmt.wasNull() )
                {
                    if( isNullable )
                    {
                        // false is stored before the null flag so the item carries a defined
                        // boolean.
                        item.setValue( false );
                        item.setNullStatus( -1 );
                    }
                    else if ( pparms.getMode( idx ) != 0 )
                    {
                    	if ( !program._v6SqlNullableBehavior() )
                    	{
	                        String message = JavartUtil.errorMessage( program, "EGL0515E", new Object[] { item.name() } );
	                        nullabilityError( message, program );
	                    }  
                    	else 
                    	{
                    		item.setValue( false );  // corresponds to 5.0 behavior
                    	}
                    }
                }
                else
                    Assign.run( program, item, val );
            }
            catch ( java.sql.SQLException sqlx )
            {    
                Sql.procGetterProblem( sqlx, pparms, idx);
            }
            catch ( java.lang.IndexOutOfBoundsException ioobx ) 
            {
                Sql.procGetterProblem( ioobx, pparms, idx );
            }
        }
    }
    
        
    /**
     * Result-set form of the boolean getter; NULL into a non-nullable item follows the
     * _v6SqlNullableBehavior choice without any mode check.
     */
    public static void getBoolean( BooleanValue item, ResultSet result, int idx, boolean isNullable, int param_count, Program program )
            throws JavartException, SQLException 
    {
        if( param_count >= idx ) 
        {
            boolean val = result.getBoolean( idx );
            // wasNull is asked immediately after getBoolean on the same column, as JDBC requires
            // for a correct answer.
            if( !val && result.wasNull() ) 
            {
                if( isNullable ) 
                {
                    item.setValue( false );
                    item.setNullStatus( -1 );
                }
                else 
                {
                	if ( !program._v6SqlNullableBehavior() )
                	{
	                    String message = JavartUtil.errorMessage( program, "EGL0515E", new Object[] { item.name() } );
	                    nullabilityError( message, program );
	                }
                	else
                	{
                	    item.setValue( false );  // corresponds to 5.0 behavior
                	}
                }

            } 
            else 
                Assign.run( program, item, val );
        }
    }
    
    /**
     * Stores getBoolean directly; a NULL column arrives as false and the null status is not
     * touched.
     */
    public static void getBooleanExact( BooleanValue item, ResultSet result, int idx, int param_count, Program program )
            throws JavartException, SQLException
    {
        if( param_count >= idx )
            item.setValue( result.getBoolean( idx ) );
    }
    
    /**
     * Stores the boolean first, then sets status -1 only when the false it read came from a NULL,
     * and 0 otherwise, clearing any earlier -1.
     */
    public static void getBooleanExactNullable( BooleanValue item, ResultSet result, int idx, int param_count, Program program )
            throws JavartException, SQLException
    {
        if( param_count >= idx )
        {
            boolean val = result.getBoolean( idx );
            item.setValue( val );
            
            if ( !val && result.wasNull() )
                item.setNullStatus( -1 );
            else
                item.setNullStatus( 0 );
        }
    }

        
    /**
     * CHAR procedure-parameter getter that also reports truncation. A non-null string is assigned;
     * for a nullable item longer input sets the null status to the source length and returns true.
     * NULL gives an empty item with status -1 when nullable, and otherwise, if the mode is not 0,
     * an error or an empty item.
     */
    public static boolean getChar( CharValue item, CallableStatement stmt, int idx, boolean isNullable, ProcParms pparms, Program program )
    throws JavartException, SQLException
    {
        // Starts false, so every path except a long nullable value returns false, including
        // skipped parameters and NULLs.
        boolean truncation = false;
        
        // When updateVariable refuses the index the method returns false without reading anything.
        if( pparms.updateVariable( idx ) )
        {
            try
            {
                String val = stmt.getString( idx );
                if( val != null )
                {
                    Assign.run( program, item, val );
                    // Length is compared in Java characters against the item's declared length.
                    // For example a 14-character value into a 10-character item sets null status
                    // 14 and returns true; a 10-character value leaves both alone. A non-nullable
                    // item never reports truncation.
                    if ( isNullable && val.length() > item.getLength() ) 
                    {
                        // The indicator carries the original length, which a caller can compare
                        // with the item's length to see how much was lost.
                        item.setNullStatus( val.length() );
                        truncation = true;
                    }
                }
                else if( isNullable )
                {
                    // SetEmpty gives the item its type's empty value before it is flagged null.
                    SetEmpty.run( program, item );
                    item.setNullStatus( -1 );
                }
                else if ( pparms.getMode( idx ) != 0 )
                {
                	if ( !program._v6SqlNullableBehavior() )
                	{
	                    String message = JavartUtil.errorMessage( program, "EGL0515E", new Object[] { item.name() } );
	                    nullabilityError( message, program );
	                }
                	else 
                	{
                		SetEmpty.run( program, item ); // corresponds to 5.0 behavior
                	}
                }
            }
            catch ( java.sql.SQLException sqlx )
            {    
                // When the handler returns instead of throwing, truncation is still false and that
                // is what the method returns.
                Sql.procGetterProblem( sqlx, pparms, idx);
            }
            catch ( java.lang.IndexOutOfBoundsException ioobx ) 
            {
                Sql.procGetterProblem( ioobx, pparms, idx);
            }
        }
        return truncation;
    }
    
        
    /**
     * Result-set CHAR getter with the same truncation rule as the procedure version, but NULL into
     * a non-nullable item always reaches the _v6SqlNullableBehavior choice.
     */
    public static boolean getChar( CharValue item, ResultSet result, int idx, boolean isNullable, int param_count, Program program )
            throws JavartException, SQLException
    {
        boolean truncation = false;
        if( param_count >= idx )
        {
            // getString returns null for a NULL column, so the null test alone detects it.
            String val = result.getString( idx );
            if( val != null )
            {
                Assign.run( program, item, val );
                // Truncation is only recorded for nullable items, since only they carry an
                // indicator to hold the source length.
                if ( isNullable && val.length() > item.getLength() ) 
                {
                    item.setNullStatus( val.length() );
                    truncation = true;
                }
            }
            else
            {
                if( isNullable )
                {
                    SetEmpty.run( program, item );
                    item.setNullStatus( -1 );
                }
                else
                {
                	if ( !program._v6SqlNullableBehavior() )
                	{
	                    String message = JavartUtil.errorMessage( program, "EGL0515E", new Object[] { item.name() } );
	                    nullabilityError( message, program );
	                }
                	else 
                	{
                		SetEmpty.run( program, item );  // corresponds to 5.0 behavior
                	}
                }
            }
        }
        // Callers learn about truncation only through this return value; the item itself just
        // holds what Assign.run stored.
        return truncation;
    }
    
        
    // primitive getter: boolean return value
    public static boolean getCharExact( CharValue item, ResultSet result, int idx, int param_count, Program program )
            throws JavartException, SQLException
    {
        // Stores the string with setValue and performs no length comparison, which is why the
        // method can only return false.
        if( param_count >= idx )
            item.setValue( result.getString( idx ) );
        
        // The boolean return keeps the signature parallel to getChar even though nothing here can
        // report truncation.
        return false;
    }
    
    // nullable, system behavior, primitive getter: boolean return value
    // set to blanks if the column is null and mark the item null
    public static boolean getCharExactNullable ( CharValue item, ResultSet result,int idx,int param_count,Program program )  
            throws JavartException, SQLException 
    {
        // Skipping an out-of-range column still returns false.
        if( param_count >= idx ) 
        {
            String val = result.getString( idx );
            if( val != null )
            {
                // setValue is used directly, so no Assign conversion rules apply.
                item.setValue( val );
                item.setNullStatus( 0 );
            }
            else
            {
                // Uses the shared Constants.HUNDRED_BLANK_BYTES filler rather than SetEmpty to
                // fill the item on NULL.
                item.setValue( Constants.HUNDRED_BLANK_BYTES );
                item.setNullStatus( -1 );
            }
        }
        return false;
    }
    
    /**
     * CHAR getter that reads the procedure parameter as raw bytes with getBytes and assigns them
     * unchanged; there is no length comparison, so unlike getChar it returns nothing. NULL
     * handling follows the same nullable, mode and _v6SqlNullableBehavior order.
     */
    public static void getCharBytes( CharValue item, CallableStatement stmt, int idx, boolean isNullable, ProcParms pparms, Program program )
            throws JavartException, SQLException
    {
        if( pparms.updateVariable( idx ) )
        {
            try
            {
                byte[] val = stmt.getBytes( idx );
                if( val != null )
                {
                    // Bytes are assigned as-is, so no character set conversion takes place in this
                    // method.
                    Assign.run( program, item, val );
                }
                else if( isNullable )
                {
                    // A nullable item is emptied and flagged; the bytes read are not inspected
                    // further.
                    SetEmpty.run( program, item );
                    item.setNullStatus( -1 );
                }
                else if ( pparms.getMode( idx ) != 0 )
                {
                	if ( !program._v6SqlNullableBehavior() )
                	{
	                    String message = JavartUtil.errorMessage( program, "EGL0515E", new Object[] { item.name() } );
	                    nullabilityError( message, program );
	                }	                    
                	else 
                	{
                		SetEmpty.run( program, item ); // corresponds to 5.0 behavior
                	}
                }

            }
            catch ( java.sql.SQLException sqlx )
            {    
                Sql.procGetterProblem( sqlx, pparms, idx );
            }
            catch ( java.lang.IndexOutOfBoundsException ioobx ) 
            {
                Sql.procGetterProblem( ioobx, pparms, idx );
            }
        }
    }
    
        
    /**
     * Result-set form of the byte-oriented CHAR getter; a null byte array is the NULL signal.
     */
    public static void getCharBytes( CharValue item, ResultSet result, int idx, boolean isNullable, int param_count, Program program ) 
            throws JavartException, SQLException
    {
        if( param_count >= idx )
        {
            byte[] val = result.getBytes( idx );
            if( val != null )
            {
                // Assign.run decides how a byte array longer or shorter than the item is fitted;
                // no truncation flag is kept.
                Assign.run( program, item, val );
            }
            else
            {
                if( isNullable )
                {
                    SetEmpty.run( program, item );
                    item.setNullStatus( -1 );
                }
                else
                {
                	if ( !program._v6SqlNullableBehavior() )
                	{
	                    String message = JavartUtil.errorMessage( program, "EGL0515E", new Object[] { item.name() } );
	                    nullabilityError( message, program );
	                }
                	else 
                	{
                		SetEmpty.run( program, item ); // corresponds to 5.0 behavior
                	}
                }
            }
        }
    }
    
    /**
     * Passes getBytes directly to setValue, including null for a NULL column, without touching the
     * null status.
     */
    public static void getCharBytesExact( CharValue item, ResultSet result, int idx, int param_count, Program program )
            throws JavartException, SQLException
    {
        if( param_count >= idx )
            item.setValue( result.getBytes( idx ) );
    }
    
    public static void getCharBytesExactNullable( CharValue item, ResultSet result, int idx, int param_count, Program program )
            throws JavartException, SQLException
    {
    	// default value of getBytes : null
        if( param_count >= idx )
        {
            // A non-null array is stored with status 0, clearing any earlier null mark.
            byte[] val = result.getBytes( idx );
            if( val != null )
            {
                item.setValue( val );
                item.setNullStatus( 0 );
            }
            else
            {
                // The same blank filler constant as the string-based CHAR getter is used, so both
                // exact nullable CHAR paths leave the item alike on NULL.
                item.setValue( Constants.HUNDRED_BLANK_BYTES );
                item.setNullStatus( -1 );
            }
        }
    }
    
        
    /**
     * CLOB procedure-parameter getter. A non-null Clob is assigned into the reference's LOB value,
     * creating it when absent. A NULL result sets the reference to Null.NULL only when the mode is
     * not 0.
     */
    public static void getClob( ClobRef item, CallableStatement stmt, int idx, ProcParms pparms, Program program )
            throws JavartException, SQLException
    {
        if( pparms.updateVariable( idx ) )
        {
            try
            {
                // getClob returns a locator object, null for SQL NULL.
                Clob val = stmt.getClob( idx );
                if( val != null )
                {
                    if( item.value() == null )
                    {
                        item.createNewValue( program );
                    }
                    // The value is fetched again after the optional createNewValue so the
                    // assignment target is never null.
                    Assign.run( program, item.value(), val );
                }
                else if ( pparms.getMode( idx ) != 0 )
                {
                    // Mode 0 with a NULL result keeps the reference as it was.
                    item.update( Null.NULL );
                }
            }
            catch ( java.sql.SQLException sqlx )
            {    
                Sql.procGetterProblem( sqlx, pparms, idx );
            }
            catch ( java.lang.IndexOutOfBoundsException ioobx ) 
            {
                Sql.procGetterProblem( ioobx, pparms, idx);
            }
        }
    }
    
        
    /**
     * Result-set CLOB getter; a NULL column always makes the reference Null.NULL.
     */
    public static void getClob( ClobRef item, ResultSet result, int idx, int param_count, Program program )
            throws JavartException, SQLException
    {
        if( param_count >= idx )
        {
            Clob val = result.getClob( idx );
            if (val != null)
            {
                if ( item.value() == null )
                    item.createNewValue( program );
                // The Clob is assigned into the existing or freshly created value held by the
                // reference.
                Assign.run( program, item.value(), val );
            }
            else
                item.update(Null.NULL);
        }
    }
    
        
    /**
     * Result-set CLOB getter that reads the column as a java.io.Reader instead of a Clob locator.
     * A null Reader marks NULL and sets the reference to Null.NULL; otherwise the Reader itself is
     * handed to Assign.run.
     */
    public static void getClobCharacterStream( ClobRef item, ResultSet result, int idx, int param_count, Program program )
            throws JavartException, SQLException
    {
        if( param_count >= idx )
        {
            // JDBC allows a column stream to be read only until another column is fetched, so the
            // Reader is passed to Assign.run straight away.
            java.io.Reader val = result.getCharacterStream( idx );
            if( val != null )
            {
                if( item.value() == null )
                {
                    item.createNewValue( program );
                }
                Assign.run( program, item.value(), val );
            }
            else
                item.update(Null.NULL);
        }
    }
        
        
    /**
     * DATE procedure-parameter getter. getDate returns null for SQL NULL. A value is assigned;
     * NULL empties a nullable item and flags it -1, while a non-nullable item with a mode other
     * than 0 either raises EGL0515E or is emptied.
     */
    public static void getDate( DateValue item, CallableStatement stmt, int idx, boolean isNullable, ProcParms pparms, Program program )
            throws JavartException, SQLException 
    {
        if( pparms.updateVariable( idx ) )
        {
            try
            {
                // The java.sql.Date comes from the driver's default calendar, since no Calendar
                // argument is given.
                Date val = stmt.getDate( idx );
                if( val != null )
                {
                    Assign.run( program, item, val );
                }
                else if( isNullable )
                {
                    // SetEmpty supplies the date type's empty value before the flag is set.
                    SetEmpty.run( program, item );
                    item.setNullStatus( -1 );
                }
                else if ( pparms.getMode( idx ) != 0 )
                {
                	if ( !program._v6SqlNullableBehavior() )
                	{
	                    String message = JavartUtil.errorMessage( program, "EGL0515E", new Object[] { item.name() } );
	                    nullabilityError( message, program );
	                }
                	else 
                	{
                		SetEmpty.run( program, item ); // corresponds to 5.0 behavior
                	}
                }

            }
            catch ( java.sql.SQLException sqlx )
            {    
                // Date read failures are handed to the same procedure-getter handler as every
                // other type.
                Sql.procGetterProblem( sqlx, pparms, idx);
            }
            catch ( java.lang.IndexOutOfBoundsException ioobx ) 
            {
                Sql.procGetterProblem( ioobx, pparms, idx);
            }

        }
    }
    
        
    /**
     * Result-set DATE getter with the usual nullable, then _v6SqlNullableBehavior, order for a
     * NULL column.
     */
    public static void getDate( DateValue item, ResultSet result, int idx, boolean isNullable, int param_count, Program program )
            throws JavartException, SQLException
    {
        if( param_count >= idx )
        {
            Date val = result.getDate( idx );
            if( val != null )
            {
                // Assign.run converts the java.sql.Date into the item's own representation.
                Assign.run( program, item, val );
            }
            else
            {
                if( isNullable )
                {
                    SetEmpty.run( program, item );
                    item.setNullStatus( -1 );
                }
                else
                {
                	if ( !program._v6SqlNullableBehavior() )
                	{
	                    String message = JavartUtil.errorMessage( program, "EGL0515E", new Object[] { item.name() } );
	                    nullabilityError( message, program );
	                }
                	else 
                	{
                		SetEmpty.run( program, item ); // corresponds to 5.0 behavior
                	}
                }
            }
        }
    }
    
    /**
     * Hands getDate straight to Assign.run, passing null for a NULL column, and leaves the null
     * status alone.
     */
    public static void getDateExact( DateValue item, ResultSet result, int idx, int param_count, Program program )
            throws JavartException, SQLException
    {
        if( param_count >= idx )
            Assign.run( program, item, result.getDate( idx ) );
    }
    
    /**
     * Null-aware direct DATE getter: a value is assigned through Assign.run, NULL empties the item
     * with status -1.
     */
    public static void getDateExactNullable( DateValue item, ResultSet result, int idx, int param_count, Program program )
            throws JavartException, SQLException
    {
        if( param_count >= idx )
        {
            Date val = result.getDate( idx );
            if( val != null )
            {
                // This non-null branch does not set the null status to 0, unlike most
                // ExactNullable getters here.
                Assign.run( program, item, val );
            }
            else
            {
                SetEmpty.run( program, item );
                item.setNullStatus( -1 );
            }
        }
    }

        
    /**
     * DBCHAR procedure-parameter getter with truncation reporting. A string is assigned; for a
     * nullable item longer than its declared length the null status becomes the source length and
     * true is returned. NULL handling follows the same nullable, mode and behaviour-flag order as
     * the CHAR getter.
     */
    public static boolean getDbchar( DbcharValue item, CallableStatement stmt, int idx, boolean isNullable, ProcParms pparms, Program program )
    throws JavartException, SQLException
    {
        boolean truncation = false;
        if( pparms.updateVariable( idx ) )
        {
            try
            {
                String val = stmt.getString( idx );
                if( val != null )
                {
                    Assign.run( program, item, val );
                    // For example a 30-character value into a 20-character nullable item sets
                    // status 30 and returns true.
                    if ( isNullable && val.length() > item.getLength() ) 
                    {
                        item.setNullStatus( val.length() );
                        truncation = true;
                    }
                }
                else if( isNullable )
                {
                    // SetEmpty fills the item with its type's empty value before the NULL flag.
                    SetEmpty.run( program, item );
                    item.setNullStatus( -1 );
                }
                else if ( pparms.getMode( idx ) != 0 )
                {
                	if ( !program._v6SqlNullableBehavior() )
                	{
	                    String message = JavartUtil.errorMessage( program, "EGL0515E", new Object[] { item.name() } );
	                    nullabilityError( message, program );
	                }
                	else 
                	{
                		SetEmpty.run( program, item ); // corresponds to 5.0 behavior
                	}
                }
            }
            catch ( java.sql.SQLException sqlx )
            {    
                Sql.procGetterProblem( sqlx, pparms, idx);
            }
            catch ( java.lang.IndexOutOfBoundsException ioobx ) 
            {
                Sql.procGetterProblem( ioobx, pparms, idx );
            }
        }
        return truncation;
    }
        
        
    /**
     * Result-set DBCHAR getter; identical to the CHAR version except for the item type.
     */
    public static boolean getDbchar( DbcharValue item, ResultSet result, int idx, boolean isNullable, int param_count, Program program )
            throws JavartException, SQLException
    {
        boolean truncation = false;
        if( param_count >= idx )
        {
            String val = result.getString( idx );
            if( val != null )
            {
                Assign.run( program, item, val );
                // The comparison is on String.length(), the count of Java chars, against
                // item.getLength().
                if ( isNullable && val.length() > item.getLength() ) 
                {
                    item.setNullStatus( val.length() );
                    truncation = true;
                }
            }
            else
            {
                if( isNullable )
                {
                    SetEmpty.run( program, item );
                    item.setNullStatus( -1 );
                }
                else
                {
                	if ( !program._v6SqlNullableBehavior() )
                	{
	                    String message = JavartUtil.errorMessage( program, "EGL0515E", new Object[] { item.name() } );
	                    nullabilityError( message, program );
	                }
                	else 
                	{
                		SetEmpty.run( program, item ); // corresponds to 5.0 behavior
                	}
                }
            }
        }      
        return truncation;
    }
        
    // primitive getter: boolean return value
    public static boolean getDbcharExact( DbcharValue item, ResultSet result, int idx, int param_count, Program program )
            throws JavartException, SQLException
    {
           // Writes getString directly; no length test is made, so false is returned regardless of
           // how long the value was.
           if( param_count >= idx )
               item.setValue( result.getString( idx ) );
        return false;
    }
    
    // nullable, system behavior, primitive getter: boolean return value
    public static boolean getDbcharExactNullable( DbcharValue item, ResultSet result, int idx, int param_count, Program program )
            throws JavartException, SQLException
    {
        // Both branches set the null status, so the item's indicator always reflects this column
        // after the call.
        if( param_count >= idx )
        {
            String val = result.getString( idx );
            if( val != null )
            {
                // The fetched string is stored with setValue, bypassing Assign.run.
                item.setValue( val );
                item.setNullStatus( 0 );
            }
            else
            {
                item.setValue( Constants.FIFTY_DBCS_BLANK_BYTES ); // sets blanks
                item.setNullStatus( -1 );
            }
        }
        return false;
    }
    
        
    /**
     * DOUBLE procedure-parameter getter. getDouble returns 0.0 for SQL NULL, so wasNull is asked
     * only when the value is 0.0. A nullable item becomes 0.0 with status -1; a non-nullable one
     * with a mode other than 0 either raises EGL0515E or is set to 0.0.
     */
    public static void getFloat( FloatValue item, CallableStatement stmt, int idx, boolean isNullable, ProcParms pparms, Program program )
            throws JavartException, SQLException 
    {
        if( pparms.updateVariable( idx ) )
        {
            try
            {
                double val = stmt.getDouble( idx );
                // -0.0 also compares equal to 0.0, so it too leads to a wasNull call, which
                // returns false for a real value.
                if ( ( val == 0.0 ) && stmt.wasNull() )
                {
                    if ( isNullable ) 
                    {
                        // Zero is stored before the flag so the item holds a defined double.
                        item.setValue( 0.0 );
                        item.setNullStatus( -1 );
                    } 
                    else if ( pparms.getMode( idx ) != 0 ) 
                    {
                    	if ( !program._v6SqlNullableBehavior() )
                    	{
	                        String message = JavartUtil.errorMessage( program, "EGL0515E", new Object[] { item.name() } );
	                        nullabilityError( message, program );
	                    }	                    
                    	else 
	                	{
	                		item.setValue( 0.0 );  // corresponds to 5.0 behavior
	                	}
                    }
                } 
                else
                    Assign.run( program, item, val );
            }
            catch ( java.sql.SQLException sqlx )
            {    
                Sql.procGetterProblem( sqlx, pparms, idx );
            }
            catch ( java.lang.IndexOutOfBoundsException ioobx ) 
            {
                Sql.procGetterProblem( ioobx, pparms, idx );
            }
        }       
    }
    
        
    /**
     * Result-set DOUBLE getter; the integer literal 0 in the test is widened to 0.0, so it behaves
     * as in the procedure version.
     */
    public static void getFloat( FloatValue item, ResultSet result, int idx, boolean isNullable, int param_count, Program program )
            throws JavartException, SQLException
    {
        if( param_count >= idx )
        {
            double val = result.getDouble( idx );
            // wasNull follows getDouble with no intervening read on result.
            if( val == 0 && result.wasNull() )
            {
                if( isNullable )
                {
                    item.setValue( 0.0 );
                    item.setNullStatus( -1 );
                }
                else
                {
                	if ( !program._v6SqlNullableBehavior() )
                	{
	                    String message = JavartUtil.errorMessage( program, "EGL0515E", new Object[] { item.name() } );
	                    nullabilityError( message, program );
	                }
                	else 
                	{
                		item.setValue( 0.0d );  // corresponds to 5.0 behavior
                	}
                }
            }
            else
                Assign.run( program, item, val );
        }
    }
    
    
    /**
     * Stores getDouble directly; NULL arrives as 0.0 and the null status is untouched.
     */
    public static void getFloatExact( FloatValue item, ResultSet result, int idx, int param_count, Program program )
            throws JavartException, SQLException
    {
        if( param_count >= idx )
            item.setValue( result.getDouble( idx ) );
    }
    
    /**
     * Stores the double first, then flags -1 only when the 0.0 came from a NULL and 0 in every
     * other case.
     */
    public static void getFloatExactNullable( FloatValue item, ResultSet result, int idx, int param_count, Program program )
            throws JavartException, SQLException
    {
        if( param_count >= idx )
        {
            double val = result.getDouble( idx );
            item.setValue( val );
            
            if ( val == 0.0D && result.wasNull() )
                item.setNullStatus( -1 );
            else
                item.setNullStatus( 0 );
        }
    }
    
        
    /**
     * HEX procedure-parameter getter that reads raw bytes with getBytes. Bytes are assigned; NULL
     * empties a nullable item with status -1, and for a non-nullable item with a mode other than 0
     * raises EGL0515E or empties it.
     */
    public static void getHex( HexValue item, CallableStatement stmt, int idx, boolean isNullable, ProcParms pparms, Program program )
            throws JavartException, SQLException 
    {
        if( pparms.updateVariable( idx ) )
        {
            try
            {
                // A null array, not an empty one, is the NULL signal.
                byte[] val = stmt.getBytes( idx );
                if( val != null )
                {
                    Assign.run( program, item, val );
                }
                else if( isNullable )
                {
                    // SetEmpty gives the hex item its empty value before it is flagged.
                    SetEmpty.run( program, item );
                    item.setNullStatus( -1 );
                }
                else if ( pparms.getMode( idx ) != 0 )
                {
                	if ( !program._v6SqlNullableBehavior() )
                	{
	                    String message = JavartUtil.errorMessage( program, "EGL0515E", new Object[] { item.name() } );
	                    nullabilityError( message, program );
	                }	                    
                	else 
                	{
                		SetEmpty.run( program, item ); // corresponds to 5.0 behavior
                	}
                }
            }
            catch ( java.sql.SQLException sqlx )
            {    
                Sql.procGetterProblem( sqlx, pparms, idx);
            }
            catch ( java.lang.IndexOutOfBoundsException ioobx ) 
            {
                Sql.procGetterProblem( ioobx, pparms, idx );
            }
        }
    }
    
        
    /**
     * Result-set HEX byte getter with the same NULL order as the other result-set getters.
     */
    public static void getHex( HexValue item, ResultSet result, int idx, boolean isNullable, int param_count, Program program )
            throws JavartException, SQLException
    {
        if( param_count >= idx )
        {
            byte[] val = result.getBytes( idx );
            if( val != null ) 
            {
                // Assign.run fits the byte array into the item's declared hex length.
                Assign.run( program, item, val );
            } 
            else 
            {
                if( isNullable ) 
                {
                    SetEmpty.run( program, item );
                    item.setNullStatus( -1 );
                } 
                else 
                {
                	if ( !program._v6SqlNullableBehavior() )
                	{
	                    String message = JavartUtil.errorMessage( program, "EGL0515E", new Object[] { item.name() } );
	                    nullabilityError( message, program );
	                }
                	else 
                	{
                		SetEmpty.run( program, item ); // corresponds to 5.0 behavior
                	}
                }
            }
        }
    }
    
    /**
     * Stores getBytes directly, null included, with no change to the null status.
     */
    public static void getHexExact( HexValue item, ResultSet result, int idx, int param_count, Program program )
        throws JavartException, SQLException
    {
        if( param_count >= idx )
            item.setValue( result.getBytes( idx ) );
    }
    
    /**
     * Null-aware direct HEX getter; NULL stores Constants.HUNDRED_ZERO_BYTES with status -1, a
     * value stores its bytes with status 0.
     */
    public static void getHexExactNullable( HexValue item, ResultSet result, int idx, int param_count, Program program )
        throws JavartException, SQLException
    {
        if( param_count >= idx )
        {
            byte[] val = result.getBytes( idx );
            if( val != null )
            {
                item.setValue( val );
                item.setNullStatus( 0 );
            }
            else
            {
                // Uses the shared zero-byte filler constant rather than SetEmpty.
                item.setValue( Constants.HUNDRED_ZERO_BYTES );
                item.setNullStatus( -1 );
            }
        }
    }
    
        
    /**
     * HEX getter for a numeric procedure parameter read as BigDecimal. The number is turned into a
     * double before Assign.run, so the item receives it with double precision; for example 12.5 is
     * assigned as 12.5d. NULL handling follows the nullable, mode and behaviour-flag order.
     */
    public static void getHexBigDecimal( HexValue item, CallableStatement stmt, int idx, boolean isNullable, ProcParms pparms, Program program )
            throws JavartException, SQLException
    {
        if( pparms.updateVariable( idx ) )
        {
            try
            {
                // getBigDecimal returns null for SQL NULL, which is tested before doubleValue is
                // called.
                BigDecimal val = stmt.getBigDecimal( idx );
                if( val != null )
                    Assign.run( program, item, val.doubleValue() );
                else if( isNullable )
                {
                    // The empty hex value is set before the NULL flag.
                    SetEmpty.run( program, item );
                    item.setNullStatus( -1 );
                }
                else if ( pparms.getMode( idx ) != 0 )
                {
                	if ( !program._v6SqlNullableBehavior() )
                	{
	                    String message = JavartUtil.errorMessage( program, "EGL0515E", new Object[] { item.name() } );
	                    nullabilityError( message, program );
	                }
                	else 
                	{
                		SetEmpty.run( program, item ); // corresponds to 5.0 behavior
                	}
                }

            }
            catch ( java.sql.SQLException sqlx )
            {    
                Sql.procGetterProblem( sqlx, pparms, idx);
            }
            catch ( java.lang.IndexOutOfBoundsException ioobx ) 
            {
                Sql.procGetterProblem( ioobx, pparms, idx );
            }
        }
    }
    
        
    /**
     * Result-set form of the BigDecimal-to-double HEX getter.
     */
    public static void getHexBigDecimal( HexValue item, ResultSet result, int idx, boolean isNullable, int param_count, Program program )
            throws JavartException, SQLException 
    {
        if( param_count >= idx )
        {
            BigDecimal val = result.getBigDecimal( idx );
            if( val != null )
            {
                // doubleValue rounds to the nearest double, and Assign.run then stores that double
                // into the hex item.
                Assign.run( program, item, val.doubleValue() );
            }
            else
            {
                if( isNullable )
                {
                    SetEmpty.run( program, item );
                    item.setNullStatus( -1 );
                }
                else
                {
                	if ( !program._v6SqlNullableBehavior() )
                	{
	                    String message = JavartUtil.errorMessage( program, "EGL0515E", new Object[] { item.name() } );
	                    nullabilityError( message, program );
	                }
                	else 
                	{
                		SetEmpty.run( program, item );  // corresponds to 5.0 behavior
                	}
                }
            }
        }
    }
    
    
    /**
     * Reads the BigDecimal and converts it to a double in one expression with no null check, then
     * assigns it.
     */
    public static void getHexBigDecimalExact( HexValue item, ResultSet result, int idx, int param_count, Program program )
            throws JavartException, SQLException
    {
        if( param_count >= idx )
            Assign.run( program, item, result.getBigDecimal( idx ).doubleValue() );
    }
    
    // set Hex to 0 if ResultSet is null and mark the item null
    public static void getHexBigDecimalExactNullable( HexValue item, ResultSet result, int idx, int param_count, Program program )
            throws JavartException, SQLException
    {
        // When the column is out of range nothing is read and the item is unchanged.
        if( param_count >= idx )
        {
            BigDecimal val = result.getBigDecimal( idx );
            // A value goes through Assign.run as a double; this branch leaves the null status as
            // it was.
            if( val != null )
                Assign.run( program, item, val.doubleValue() );
            else
            {
                item.setValue( Constants.HUNDRED_ZERO_BYTES );
                item.setNullStatus( -1 );
            }
        }
    }
    
        
    /**
     * HEX getter for a DOUBLE procedure parameter. 0.0 triggers a wasNull check; NULL empties a
     * nullable item with status -1, or for a non-nullable item with a mode other than 0 raises
     * EGL0515E or empties it. Any other double is assigned to the hex item through Assign.run.
     */
    public static void getHexDouble( HexValue item, CallableStatement stmt, int idx, boolean isNullable, ProcParms pparms, Program program )
            throws JavartException, SQLException
    {
        if( pparms.updateVariable( idx ) )
        {
            try
            {
                double val = stmt.getDouble( idx );
                // Only a zero reading needs wasNull, since JDBC reports NULL as 0.0.
                if ( ( val == 0.0d ) && stmt.wasNull() )
                {
                    if ( isNullable )
                    {
                        // Unlike the numeric getters, a NULL here uses SetEmpty rather than
                        // storing 0.
                        SetEmpty.run( program, item );
                        item.setNullStatus( -1 );
                    }
                    else if ( pparms.getMode( idx ) != 0 )
                    {
                    	if ( !program._v6SqlNullableBehavior() )
                    	{
	                        String message = JavartUtil.errorMessage( program, "EGL0515E", new Object[] { item.name() } );
	                        nullabilityError( message, program );
	                    }
                    	else 
                    	{
                    		SetEmpty.run( program, item ); // corresponds to 5.0 behavior
                    	}
                    }
                } 
                else
                    Assign.run( program, item, val );
            }
            catch ( java.sql.SQLException sqlx )
            {    
                Sql.procGetterProblem( sqlx, pparms, idx );
            }
            catch ( java.lang.IndexOutOfBoundsException ioobx ) 
            {
                Sql.procGetterProblem( ioobx, pparms, idx );
            }
        }
    }
    
        
    /**
     * Result-set form of the double HEX getter; the 0L literal is widened to a double for the
     * comparison.
     */
    public static void getHexDouble( HexValue item, ResultSet result, int idx, boolean isNullable, int param_count, Program program ) 
            throws JavartException, SQLException
    {
        if( param_count >= idx )
        {
            double val = result.getDouble( idx );
            if( val == 0L && result.wasNull() )
            {
                if( isNullable )
                {
                    SetEmpty.run( program, item );
                    item.setNullStatus( -1 );
                }
                else
                {
                	if ( !program._v6SqlNullableBehavior() )
                	{
	                    String message = JavartUtil.errorMessage( program, "EGL0515E", new Object[] { item.name() } );
	                    nullabilityError( message, program );
	                }
                	else 
                	{
                		SetEmpty.run( program, item ); // corresponds to 5.0 behavior
                	}
                }
            }
            else
                Assign.run( program, item, val );
        }
    }
    
    /**
     * Assigns getDouble directly; a NULL column arrives as 0.0 and the status is not changed.
     */
    public static void getHexDoubleExact( HexValue item, ResultSet result, int idx, int param_count, Program program )
            throws JavartException, SQLException 
    {
        if( param_count >= idx )
            Assign.run( program, item, result.getDouble( idx ) );
    }
    
    // set Hex to 0 if ResultSet is null and mark the item null
    public static void getHexDoubleExactNullable(HexValue item, ResultSet result, int idx, int param_count, Program program)
            throws JavartException, SQLException
    {
        // On NULL the zero-byte constant is stored with status -1; a value goes through Assign.run
        // and the status is not changed.
        if ( param_count >= idx )
        {
            double val = result.getDouble( idx );
            if ( val == 0L && result.wasNull() )
            {
                item.setValue( Constants.HUNDRED_ZERO_BYTES );
                item.setNullStatus( -1 );
            }
            else
                Assign.run( program, item, val );
         }
    }
    
        
    /**
     * HEX getter for an INTEGER procedure parameter. A value is turned into its lower-case
     * hexadecimal text with Integer.toHexString and that string is assigned; for example 255
     * becomes "ff" and 4096 becomes "1000". 0 triggers a wasNull check, and NULL follows the
     * nullable, mode and behaviour-flag order.
     */
    public static void getHexInt( HexValue item, CallableStatement stmt, int idx, boolean isNullable, ProcParms pparms, Program program  )
            throws JavartException, SQLException
    {
        if( pparms.updateVariable( idx ) )
        {
            try
            {
                // getInt returns 0 for SQL NULL, hence the zero test before wasNull.
                int val = stmt.getInt( idx );
                if ( ( val == 0L ) && stmt.wasNull() )
                {
                    if ( isNullable )
                    {
                        // A NULL empties the hex item rather than storing a zero string.
                        SetEmpty.run( program, item );
                        item.setNullStatus( -1 );
                    }
                    else if ( pparms.getMode( idx ) != 0 )
                    {
                    	if ( !program._v6SqlNullableBehavior() )
                    	{
	                        String message = JavartUtil.errorMessage( program, "EGL0515E", new Object[] { item.name() } );
	                        nullabilityError( message, program );
	                    }	                    
                    	else 
                    	{
                    		SetEmpty.run( program, item ); // corresponds to 5.0 behavior
                    	}
                    }
                }
                else
                    Assign.run( program, item, Integer.toHexString( val ) );
            }
            catch (java.sql.SQLException sqlx)
            {    
                Sql.procGetterProblem( sqlx, pparms, idx);
            }
            catch (java.lang.IndexOutOfBoundsException ioobx) 
            {
                Sql.procGetterProblem( ioobx, pparms, idx);
            }
        }
    }
    
        
    /**
     * Result-set form of the integer HEX getter, using the same toHexString conversion.
     */
    public static void getHexInt( HexValue item, ResultSet result, int idx, boolean isNullable, int param_count, Program program ) 
            throws JavartException, SQLException
    {
        if( param_count >= idx )
        {
            int val = result.getInt( idx );
            // Comparing the int with 0L widens it to long; the result is the same as comparing
            // with 0.
            if ( val == 0L && result.wasNull() )
            {
                if ( isNullable )
                {
                    SetEmpty.run( program, item );
                    item.setNullStatus( -1 );
                }
                else
                {
                	if ( !program._v6SqlNullableBehavior() )
                	{
	                    String message = JavartUtil.errorMessage( program, "EGL0515E", new Object[] { item.name() } );
	                    nullabilityError( message, program );
	                }
                	else 
                	{
                		SetEmpty.run( program, item );  // corresponds to 5.0 behavior
                	}
                }
            }
            else
                Assign.run( program, item, Integer.toHexString( val ) );
        }
    }
    
    /**
     * Converts getInt to hex text and stores it with the program-aware setValue overload; a NULL
     * column arrives as 0, giving "0", and the status is unchanged.
     */
    public static void getHexIntExact( HexValue item, ResultSet result, int idx, int param_count, Program program )
            throws JavartException, SQLException
    {
        if( param_count >= idx )
             item.setValue( Integer.toHexString(result.getInt( idx )), program );
    }
    
    // set Hex to 0 if ResultSet is null and mark the item null
    public static void getHexIntExactNullable( HexValue item, ResultSet result, int idx, int param_count, Program program )
            throws JavartException, SQLException
    {
        // Both branches set the null status, so the indicator always matches this column.
        if( param_count >= idx )
        {
            int val = result.getInt( idx );
            if ( val == 0L && result.wasNull() )
            {
                item.setValue( Constants.HUNDRED_ZERO_BYTES );
                item.setNullStatus( -1 );
            }
            else
            {
                // The hex string goes through the setValue overload that takes the program, not
                // through Assign.run.
                item.setValue( Integer.toHexString(val), program );
                item.setNullStatus( 0 );
            }
        }
    }
    
        
    /**
     * HEX getter for a BIGINT procedure parameter, converting the long with Long.toHexString; for
     * example 4095 becomes "fff". Zero triggers wasNull, and NULL follows the nullable, mode and
     * behaviour-flag order with SetEmpty as the default.
     */
    public static void getHexLong( HexValue item, CallableStatement stmt, int idx, boolean isNullable, ProcParms pparms, Program program  )
            throws JavartException, SQLException
    {
        if( pparms.updateVariable( idx ) )
        {
            try
            {
                // getLong returns 0 for SQL NULL, so wasNull is needed only on a zero reading.
                long val = stmt.getLong( idx );
                if( ( val == 0L ) && stmt.wasNull() )
                {
                    if( isNullable )
                    {
                        SetEmpty.run( program, item );
                        item.setNullStatus( -1 );
                    }
                    else if ( pparms.getMode( idx ) != 0 )
                    {
                    	if ( !program._v6SqlNullableBehavior() )
                    	{
	                        String message = JavartUtil.errorMessage( program, "EGL0515E", new Object[] { item.name() } );
	                        nullabilityError( message, program );
	                    }	                            
                    	else 
                    	{
                    		SetEmpty.run( program, item );  // corresponds to 5.0 behavior
                    	}
                    }
                }
                else
                    Assign.run( program, item, Long.toHexString( val ) );
            }
            catch ( java.sql.SQLException sqlx )
            {    
                Sql.procGetterProblem( sqlx, pparms, idx );
            }
            catch ( java.lang.IndexOutOfBoundsException ioobx ) 
            {
                Sql.procGetterProblem( ioobx, pparms, idx );
            }
        }
    }
    
        
    /**
     * Result-set form of the long HEX getter.
     */
    public static void getHexLong( HexValue item, ResultSet result, int idx, boolean isNullable, int param_count, Program program ) 
            throws JavartException, SQLException
    {
        if( param_count >= idx )
        {
            long val = result.getLong( idx );
            // wasNull is called right after getLong on the same column.
            if( val == 0L && result.wasNull() )
            {
                if( isNullable )
                {
                    SetEmpty.run( program, item );
                    item.setNullStatus( -1 );
                }
                else
                {
                	if ( !program._v6SqlNullableBehavior() )
                	{
	                    String message = JavartUtil.errorMessage( program, "EGL0515E", new Object[] { item.name() } );
	                    nullabilityError( message, program );
	                }
                	else 
                	{
                		SetEmpty.run( program, item ); // corresponds to 5.0 behavior
                	}
                }
            }
            else
                Assign.run( program, item, Long.toHexString( val ) );
        }
    }
    
    /**
     * Converts getLong to hex text and stores it with the program-aware setValue; status
     * unchanged.
     */
    public static void getHexLongExact( HexValue item, ResultSet result, int idx, int param_count, Program program )
            throws JavartException, SQLException
    {
        if( param_count >= idx )
            item.setValue( Long.toHexString( result.getLong( idx ) ), program );
    }
    
    // set Hex to 0 if ResultSet is null and mark the item null
    public static void getHexLongExactNullable( HexValue item, ResultSet result, int idx, int param_count, Program program )
            throws JavartException, SQLException
    {
        // NULL gives the zero-byte constant with status -1; a value gives its hex text with status
        // 0.
        if( param_count >= idx )
        {
            long val = result.getLong( idx );
            if ( val == 0L && result.wasNull() )
            {
                item.setValue( Constants.HUNDRED_ZERO_BYTES );
                item.setNullStatus( -1 );
            }
            else
            {
                item.setValue( Long.toHexString(val), program );
                item.setNullStatus( 0 );
            }
        }
    }
    
        
    /**
     * HEX getter for a SMALLINT procedure parameter. The short is widened to int and passed to
     * Integer.toHexString, so 4096 becomes "1000"; zero triggers wasNull, and NULL follows the
     * usual nullable, mode and behaviour-flag order.
     */
    public static void getHexShort( HexValue item, CallableStatement stmt, int idx, boolean isNullable, ProcParms pparms, Program program  )
            throws JavartException, SQLException
    {
        if( pparms.updateVariable( idx ) )
        {
            try
            {
                // getShort returns 0 for SQL NULL.
                short val = stmt.getShort( idx );
                if( ( val == 0L ) && stmt.wasNull() )
                {
                    if( isNullable )
                    {
                        SetEmpty.run( program, item );
                        item.setNullStatus( -1 );
                    }
                    else if ( pparms.getMode(idx) != 0 )
                    {
                    	if ( !program._v6SqlNullableBehavior() )
                    	{
	                        String message = JavartUtil.errorMessage( program, "EGL0515E", new Object[] { item.name() } );
	                        nullabilityError( message, program );
	                    }	                        
                    	else 
                    	{
                    		SetEmpty.run( program, item ); // corresponds to 5.0 behavior
                    	}
                    }
                }
                else
                    Assign.run( program, item, Integer.toHexString( val ) );
            }
            catch ( java.sql.SQLException sqlx )
            {    
                Sql.procGetterProblem( sqlx, pparms, idx );
            }
            catch ( java.lang.IndexOutOfBoundsException ioobx ) 
            {
                Sql.procGetterProblem( ioobx, pparms, idx );
            }
        }
    }
    
        
    /**
     * Result-set form of the short HEX getter.
     */
    public static void getHexShort( HexValue item, ResultSet result, int idx, boolean isNullable, int param_count, Program program ) 
            throws JavartException, SQLException
    {
        if( param_count >= idx )
        {
            short val = result.getShort( idx );
            // The short is compared with 0L after widening, equivalent to testing for zero.
            if( (  val == 0L ) && result.wasNull() )
            {
                if( isNullable )
                {
                    SetEmpty.run( program, item );
                    item.setNullStatus( -1 );
                }
                else
                {
                	if ( !program._v6SqlNullableBehavior() )
                	{
	                    String message = JavartUtil.errorMessage( program, "EGL0515E", new Object[] { item.name() } );
	                    nullabilityError( message, program );
	                }
                	else 
                	{
                		SetEmpty.run( program, item ); //corresponds to 5.0 behavior
                	}
                }
            }
            else
                Assign.run( program, item, Integer.toHexString( val ) );
        }
    }
    
    /**
     * getShort is widened to int for Integer.toHexString, and the text is stored directly.
     */
    public static void getHexShortExact( HexValue item, ResultSet result, int idx, int param_count, Program program )
            throws JavartException, SQLException
    {
        if( param_count >= idx )
            item.setValue( Integer.toHexString(result.getShort( idx )), program );
    }
    
    // set Hex to 0 if ResultSet is null and mark the item null
    public static void getHexShortExactNullable( HexValue item, ResultSet result, int idx, int param_count, Program program )
            throws JavartException, SQLException
    {
        // Status is set in both branches, so an earlier -1 is cleared when a value arrives.
        if( param_count >= idx )
        {
            short val =  result.getShort( idx );
            if ( val == 0L && result.wasNull() )
            {
                item.setValue( Constants.HUNDRED_ZERO_BYTES );
                item.setNullStatus( -1 );
            }
            else
            {
                item.setValue( Integer.toHexString(val), program );
                item.setNullStatus( 0 );
            }
        }
    }
        
        
    /**
     * HEX getter for a character procedure parameter. The string is turned into bytes with
     * String.getBytes(), which uses the JVM's default charset, and those bytes are assigned. NULL
     * follows the nullable, mode and behaviour-flag order with SetEmpty as the default.
     */
    public static void getHexString( HexValue item, CallableStatement stmt, int idx, boolean isNullable, ProcParms pparms, Program program )
            throws JavartException, SQLException
    {
        if( pparms.updateVariable( idx ) )
        {
            try
            {
                // getString returns null for SQL NULL, so the null test alone detects it.
                String val = stmt.getString( idx );
                if( val != null )
                {
                    // The byte count depends on the default charset; for example "AB" gives two
                    // bytes under any single-byte or UTF-8 default.
                    Assign.run( program, item, val.getBytes() );
                }
                else if( isNullable )
                {
                    SetEmpty.run( program, item );
                    item.setNullStatus( -1 );
                }
                else if ( pparms.getMode( idx ) != 0 )
                {
                	if ( !program._v6SqlNullableBehavior() )
                	{
	                    String message = JavartUtil.errorMessage( program, "EGL0515E", new Object[] { item.name() } );
	                    nullabilityError( message, program );
	                }	                    
                	else 
                	{
                		SetEmpty.run( program, item ); // corresponds to 5.0 behavior
                	}
                }
            }
            catch ( java.sql.SQLException sqlx )
            {    
                Sql.procGetterProblem( sqlx, pparms, idx );
            }
            catch ( java.lang.IndexOutOfBoundsException ioobx ) 
            {
                Sql.procGetterProblem( ioobx, pparms, idx );
            }
        }
    }
    
        
    /**
     * Result-set form of the string-to-bytes HEX getter.
     */
    public static void getHexString( HexValue item, ResultSet result, int idx, boolean isNullable, int param_count, Program program ) 
            throws JavartException, SQLException
    {
        if( param_count >= idx )
        {
            String val = result.getString( idx );
            if( val != null )
            {
                // Conversion uses the default charset, the same as in the procedure form.
                Assign.run( program, item, val.getBytes() );
            }
            else
            {
                if( isNullable )
                {
                    SetEmpty.run( program, item );
                    item.setNullStatus( -1 );
                }
                else
                {
                	if ( !program._v6SqlNullableBehavior() )
                	{
	                    String message = JavartUtil.errorMessage( program, "EGL0515E", new Object[] { item.name() } );
	                    nullabilityError( message, program );
                	}
                	else 
                	{
                		SetEmpty.run( program, item ); // corresponds to 5.0 behavior
                	}
	            }
            }
        }
    }
    
    /**
     * Converts the string to bytes and stores them directly, with no null check before getBytes
     * and no status change.
     */
    public static void getHexStringExact( HexValue item, ResultSet result, int idx, int param_count, Program program )
            throws JavartException, SQLException
    {
        if( param_count >= idx )
            item.setValue( result.getString( idx ).getBytes() );
    }
    
    // set Hex to 0 if ResultSet is null and mark the item null
    public static void getHexStringExactNullable( HexValue item, ResultSet result, int idx, int param_count, Program program )
            throws JavartException, SQLException
    {
        // NULL stores the zero-byte constant with status -1; a value stores its default-charset
        // bytes with status 0.
        if( param_count >= idx )
        {
           String val =  result.getString( idx );
           if ( val != null )
           {
               item.setValue( val.getBytes() );
               item.setNullStatus( 0 );
           }
           else
           {
               item.setValue( Constants.HUNDRED_ZERO_BYTES );
               item.setNullStatus( -1 );
           }
       }
    }
    
        
    /**
     * INTEGER procedure-parameter getter. getInt returns 0 for NULL, so wasNull is checked only on
     * zero; a nullable item becomes 0 with status -1, and a non-nullable one with a mode other
     * than 0 raises EGL0515E or becomes 0.
     */
    public static void getInt( IntValue item, CallableStatement stmt, int idx, boolean isNullable, ProcParms pparms, Program program  )
            throws JavartException, SQLException
    {
        if( pparms.updateVariable( idx ) )
        {
            try
            {
                int val = stmt.getInt( idx );
                if( ( val == 0L ) && stmt.wasNull() )
                {
                    if( isNullable )
                    {
                        // 0 is stored before the null status so the item holds a defined value.
                        item.setValue( 0 );
                        item.setNullStatus( -1 );
                    }
                    else if ( pparms.getMode( idx ) != 0 )
                    {
                    	if ( !program._v6SqlNullableBehavior() )
                    	{
	                        String message = JavartUtil.errorMessage( program, "EGL0515E", new Object[] { item.name() } );
	                        nullabilityError( message, program );
	                    }	                        
                    	else 
                    	{
                    		item.setValue( 0 ); // corresponds to 5.0 behavior
                    	}
                    }
                }
                else
                    Assign.run( program, item, val );
            }
            catch ( java.sql.SQLException sqlx )
            {    
                Sql.procGetterProblem( sqlx, pparms, idx );
            }
            catch ( java.lang.IndexOutOfBoundsException ioobx ) 
            {
                Sql.procGetterProblem( ioobx, pparms, idx );
            }
        }
    }
    
        
    /**
     * Result-set INTEGER getter; no mode check, so a NULL into a non-nullable item always reaches
     * the behaviour-flag choice.
     */
    public static void getInt(IntValue item, ResultSet result, int idx, boolean isNullable, int param_count, Program program ) 
            throws JavartException, SQLException
    {
        if( param_count >= idx )
        {
            int val = result.getInt( idx );
            // The int is compared with 0L after widening, which tests for zero.
            if (val == 0L && result.wasNull() )
            {
                if( isNullable )
                {
                    item.setValue( 0 );
                    item.setNullStatus( -1 );
                }
                else
                {
                	if ( !program._v6SqlNullableBehavior() )
                	{
	                    String message = JavartUtil.errorMessage( program, "EGL0515E", new Object[] { item.name() } );
	                    nullabilityError( message, program );
	                }
                	else 
                	{
                		item.setValue( 0 );  // corresponds to 5.0 behaviour
                	}
                }
            }
            else
                Assign.run( program, item, val );
        }
    }
    
    
    /**
     * Stores getInt directly; NULL arrives as 0 and the status is untouched.
     */
    public static void getIntExact( IntValue item, ResultSet result, int idx, int param_count, Program program )
            throws JavartException, SQLException
    {
        if( param_count >= idx )
            item.setValue( result.getInt( idx ) );
    }
    
    /**
     * Stores the int first, then uses wasNull to choose status -1 or 0.
     */
    public static void getIntExactNullable( IntValue item, ResultSet result, int idx, int param_count, Program program )
            throws JavartException, SQLException
    {
        if( param_count >= idx )
        {
            int val = result.getInt( idx );
            item.setValue( val );
            
            if ( val == 0L && result.wasNull() )
                item.setNullStatus( -1 );
            else
                item.setNullStatus( 0 );
        }
    }
    
     
    /**
     * Interval getter for a generic Value: the procedure parameter is read as text and assigned,
     * so Assign.run parses it into whatever interval type the item is. NULL empties a nullable
     * item with status -1, or for a non-nullable item with a mode other than 0 raises EGL0515E or
     * empties it.
     */
    public static void getLooseInterval( Value item, CallableStatement stmt, int idx, boolean isNullable, ProcParms pparms, Program program )
            throws JavartException, SQLException
    {
        if( pparms.updateVariable( idx ) )
        {
            try
            {
                // Reading as a string avoids any driver-specific interval type.
                String val = stmt.getString( idx );
                if( val != null )
                {
                    Assign.run( program, item, val );
                }
                else if( isNullable )
                {
                    SetEmpty.run( program, item );
                    item.setNullStatus( -1 );
                }
                else if ( pparms.getMode( idx ) != 0 )
                {
                	if ( !program._v6SqlNullableBehavior() )
                	{
	                    String message = JavartUtil.errorMessage( program, "EGL0515E", new Object[] { item.name() } );
	                    nullabilityError( message, program );
	                }
                	else 
                	{
                		SetEmpty.run( program, item ); // corresponds to 5.0 behavior
                	}
                }
            }
            catch ( java.sql.SQLException sqlx )
            {    
                Sql.procGetterProblem( sqlx, pparms, idx );
            }
            catch ( java.lang.IndexOutOfBoundsException ioobx ) 
            {
                Sql.procGetterProblem( ioobx, pparms, idx );
            }
        }
    }
    
        
    /**
     * Result-set form of the text-based interval getter.
     */
    public static void getLooseInterval( Value item, ResultSet result, int idx, boolean isNullable, int param_count, Program program ) 
            throws JavartException, SQLException
    {
        if( param_count >= idx )
        {
            String val = result.getString( idx );
            if( val != null )
            {
                // The text is handed to Assign.run, so the item's own type decides how it is
                // parsed.
                Assign.run( program, item, val );
            }
            else
            {
                if( isNullable )
                {
                    SetEmpty.run( program, item );
                    item.setNullStatus( -1 );
                }
                else
                {
                	if ( !program._v6SqlNullableBehavior() )
                	{
	                    String message = JavartUtil.errorMessage( program, "EGL0515E", new Object[] { item.name() } );
	                    nullabilityError( message, program );
                	}
                	else
                	{
                		SetEmpty.run( program, item ); // corresponds to 5.0 behavior
                	}
                }
            }
        }
    }
    
        
    /**
     * Numeric getter for a generic Value: the procedure parameter is read as a BigDecimal and
     * assigned, letting Assign.run convert it to the item's actual type. NULL empties a nullable
     * item with status -1, otherwise follows the mode and behaviour-flag checks.
     */
    public static void getLooseNumber( Value item, CallableStatement stmt, int idx, boolean isNullable, ProcParms pparms, Program program )
            throws JavartException, SQLException
    {
        if( pparms.updateVariable( idx ) )
        {
            try
            {
                BigDecimal val = stmt.getBigDecimal( idx );
                if( val != null ) 
                    Assign.run( program, item, val );
                else if( isNullable )
                {
                    // SetEmpty is used because the concrete type, and so its zero, is not known
                    // here.
                    SetEmpty.run( program, item );
                    item.setNullStatus( -1 );
                }
                else if ( pparms.getMode( idx ) != 0 )
                {
                	if ( !program._v6SqlNullableBehavior() )
                	{
	                    String message = JavartUtil.errorMessage( program, "EGL0515E", new Object[] { item.name() } );
	                    nullabilityError( message, program );
	                }
                	else
                	{
                		SetEmpty.run( program, item ); // corresponds to 5.0 behavior
                	}
                }
            }
            catch ( java.sql.SQLException sqlx )
            {    
                Sql.procGetterProblem( sqlx, pparms, idx );
            }
            catch ( java.lang.IndexOutOfBoundsException ioobx ) 
            {
                Sql.procGetterProblem( ioobx, pparms, idx );
            }
        }
    }
    
        
    /**
     * Result-set form of the generic numeric getter.
     */
    public static void getLooseNumber( Value item, ResultSet result, int idx, boolean isNullable, int param_count, Program program ) 
            throws JavartException, SQLException
    {
        if( param_count >= idx )
        {
            BigDecimal val = result.getBigDecimal( idx );
            if( val != null )
            {
                // The full BigDecimal goes to Assign.run without first narrowing it to a
                // primitive.
                Assign.run( program, item, val );
            }
            else
            {
                if( isNullable )
                {
                    SetEmpty.run( program, item );
                    item.setNullStatus( -1 );
                }
                else
                {
                	if ( !program._v6SqlNullableBehavior() )
                	{
	                    String message = JavartUtil.errorMessage( program, "EGL0515E", new Object[] { item.name() } );
	                    nullabilityError( message, program );
	                }
                	else
                	{
                		SetEmpty.run( program, item ); // corresponds to 5.0 behavior
                	}
                }
            }
        }
    }
	

    /**
     * MBCHAR procedure-parameter getter with truncation reporting. A nullable item given a string
     * longer than getLength() gets the source length as its null status and the method returns
     * true; every other path returns false. NULL follows the nullable, mode and behaviour-flag
     * order with SetEmpty as the default.
     */
    public static boolean getMbchar( MbcharValue item, CallableStatement stmt, int idx, boolean isNullable, ProcParms pparms, Program program )
      throws JavartException, SQLException
    {
        boolean truncation = false;
        if( pparms.updateVariable( idx ) )
        {
            try
            {
                String val = stmt.getString( idx );
                if( val != null ) 
                {
                    Assign.run( program, item, val );
                    // For example an 8-character value into a 5-character nullable item sets
                    // status 8 and returns true.
                    if ( isNullable && val.length() > item.getLength() )
                    {
                        item.setNullStatus( val.length() );
                        truncation = true;
                    }
                }
                else if( isNullable )
                {
                    // The empty value is set before the NULL flag.
                    SetEmpty.run( program, item );
                    item.setNullStatus( -1 );
                }
                else if ( pparms.getMode( idx ) != 0 )
                {
                	if ( !program._v6SqlNullableBehavior() )
                	{
	                    String message = JavartUtil.errorMessage( program, "EGL0515E", new Object[] { item.name() } );
	                    nullabilityError( message, program );
	                }
                	else
                	{
                		SetEmpty.run( program, item ); // corresponds to 5.0 behavior
                	}
                }
            }
            catch ( java.sql.SQLException sqlx )
            {    
                Sql.procGetterProblem( sqlx, pparms, idx );
            }
            catch ( java.lang.IndexOutOfBoundsException ioobx ) 
            {
                Sql.procGetterProblem( ioobx, pparms, idx );
            }
        }
        return truncation;
    }
    
        
    /**
     * Result-set MBCHAR getter with the same truncation rule.
     */
    public static boolean getMbchar( MbcharValue item, ResultSet result, int idx, boolean isNullable, int param_count, Program program ) 
        throws JavartException, SQLException
    {
        boolean truncation = false;
        if( param_count >= idx )
        {
            String val = result.getString( idx );
            if( val != null )
            {
                // Assign.run stores the string first; the length test after it looks only at the
                // source string's length.
                Assign.run( program, item, val );
                if ( isNullable && val.length() > item.getLength() )
                {
                    item.setNullStatus( val.length() );
                    truncation = true;
                }
            }
            else
            {
                if( isNullable )
                {
                    SetEmpty.run( program, item );
                    item.setNullStatus( -1 );
                }
                else
                {
                	if ( !program._v6SqlNullableBehavior() )
                	{
	                    String message = JavartUtil.errorMessage( program, "EGL0515E", new Object[] { item.name() } );
	                    nullabilityError( message, program );
                	}
                	else
                	{
                		SetEmpty.run( program, item ); // corresponds to 5.0 behavior
                	}
                }
            }
        }
        return truncation;
    }

    // primitive getter: boolean return value
    public static boolean getMbcharExact( MbcharValue item, ResultSet result, int idx, int param_count, Program program )
            throws JavartException, SQLException
    {
        // Stores the string through the program-aware setValue and reports no truncation.
        if( param_count >= idx )
            item.setValue( result.getString( idx ), program );
        return false;
    }
    
    // nullable, system behavior, primitive getter: boolean return value
    // set to blanks if the column is null and mark the item null
    public static boolean getMbcharExactNullable( MbcharValue item, ResultSet result, int idx, int param_count, Program program )
            throws JavartException, SQLException
    {
        // Both outcomes set the null status, so the indicator always matches this column.
        if( param_count >= idx )
        {
            String val = result.getString( idx );
            if ( val != null )
            {
                item.setValue( val, program );
                item.setNullStatus( 0 );
            }
            else
            {
                // On NULL the shared Constants.FIFTY_DBCS_BLANK_BYTES filler is stored through the
                // program-aware setValue.
                item.setValue( Constants.FIFTY_DBCS_BLANK_BYTES, program );
                item.setNullStatus( -1 );
            }
        }
        return false;
    }
    
        
    /**
     * Month-interval procedure-parameter getter. The value is read as text and assigned; NULL sets
     * 0L with status -1 for a nullable item, and for a non-nullable one with a mode other than 0
     * raises EGL0515E or sets 0L.
     */
    public static void getMonthInterval( MonthIntervalValue item, CallableStatement stmt, int idx, boolean isNullable, ProcParms pparms, Program program )
            throws JavartException, SQLException
    {
        if( pparms.updateVariable( idx ) )
        {
            try
            {
                // Text is the interchange form; Assign.run parses it into the month interval.
                String val = stmt.getString( idx );
                if( val != null )
                    Assign.run( program, item, val );
                else if( isNullable )
                {
                    // 0L is stored as the numeric form of an empty month interval before the flag.
                    item.setValue( 0L );
                    item.setNullStatus( -1 );
                }
                else if ( pparms.getMode( idx ) != 0 )
                {
                	if ( !program._v6SqlNullableBehavior() )
                	{
	                    String message = JavartUtil.errorMessage( program, "EGL0515E", new Object[] { item.name() } );
	                    nullabilityError( message, program );
                	}	                   
                	else
                	{
                		item.setValue( 0L ); // corresponds to 5.0 behavior
                	}
                }
            }
            catch ( java.sql.SQLException sqlx )
            {    
                Sql.procGetterProblem( sqlx, pparms, idx );
            }
            catch ( java.lang.IndexOutOfBoundsException ioobx ) 
            {
                Sql.procGetterProblem( ioobx, pparms, idx );
            }
        }
    }
    
        
    /**
     * Result-set form of the month-interval getter.
     */
    public static void getMonthInterval( MonthIntervalValue item, ResultSet result, int idx, boolean isNullable, int param_count, Program program )
            throws JavartException, SQLException
    {
        if( param_count >= idx )
        {
            String val = result.getString( idx );
            // A non-null string goes through Assign.run for parsing.
            if( val != null )
                Assign.run( program, item, val );
            else
            {
                if( isNullable )
                {
                    item.setValue( 0L );
                    item.setNullStatus( -1 );
                }
                else
                {
                	if ( !program._v6SqlNullableBehavior() )
                	{
	                    String message = JavartUtil.errorMessage( program, "EGL0515E", new Object[] { item.name() } );
	                    nullabilityError( message, program );
                	}
                	else
                	{
                		item.setValue( 0L ); // corresponds to 5.0 behavior
                	}
                }
            }
        }        
    }
    
    /**
     * Parses the text with item.convert and stores the result, with no null check or status
     * change.
     */
    public static void getMonthIntervalExact( MonthIntervalValue item, ResultSet result, int idx, int param_count, Program program )
            throws JavartException, SQLException
    {
        if( param_count >= idx )
            item.setValue( item.convert( result.getString( idx ), program ) );
    }
    
    /**
     * NULL stores 0L with status -1; a value is parsed with convert and stored with status 0.
     */
    public static void getMonthIntervalExactNullable( MonthIntervalValue item, ResultSet result, int idx, int param_count, Program program )
            throws JavartException, SQLException
    {
        if( param_count >= idx )
        {
            String val = result.getString( idx );
            if ( val != null )
            {
                item.setValue( item.convert( val, program ) );
                item.setNullStatus( 0 );
            }
            else
            {
                item.setValue( 0L );
                item.setNullStatus( -1 );
            }
        }
    }
        
    
    /**
     * Procedure-parameter getter for a BigNumericValue read as BigDecimal. A value is assigned;
     * NULL stores BigInteger.ZERO with status -1 for a nullable item, and for a non-nullable one
     * with a mode other than 0 raises EGL0515E or stores zero.
     */
    public static void getNumeric( BigNumericValue item, CallableStatement stmt, int idx, boolean isNullable, ProcParms pparms, Program program )
            throws JavartException, SQLException 
    {
        if( pparms.updateVariable( idx ) )
        {
            
            try
            {
                // A null BigDecimal marks SQL NULL, so no wasNull call is needed.
                BigDecimal val = stmt.getBigDecimal( idx );
                if( val != null )
                    Assign.run( program, item, val );
                else if( isNullable )
                {
                    // The item stores integers, hence BigInteger.ZERO rather than a decimal zero.
                    item.setValue( BigInteger.ZERO );
                    item.setNullStatus( -1 );
                }
                else if ( pparms.getMode( idx ) != 0 )
                {
                	if ( !program._v6SqlNullableBehavior() )
                	{
	                    String message = JavartUtil.errorMessage( program, "EGL0515E", new Object[] { item.name() } );
	                    nullabilityError( message, program );
                	}	                    
                	else
                	{
                		item.setValue( BigInteger.ZERO ); //corresponds to 5.0 behavior
                	}
                }

            }
            catch ( java.sql.SQLException sqlx )
            {    
                Sql.procGetterProblem( sqlx, pparms, idx );
            }
            catch ( java.lang.IndexOutOfBoundsException ioobx ) 
            {
                Sql.procGetterProblem( ioobx, pparms, idx );
            }
        }        
    }
    
        
    /**
     * Result-set form of the BigNumericValue getter.
     */
    public static void getNumeric( BigNumericValue item, ResultSet result, int idx, boolean isNullable, int param_count, Program program )
            throws JavartException, SQLException
    {
        if( param_count >= idx )
        {
            BigDecimal val = result.getBigDecimal( idx );
            // Assign.run takes the BigDecimal as read and applies the item type's assignment
            // rules.
            if( val != null )
                Assign.run( program, item, val );
            else
            {
                if( isNullable )
                {
                	item.setValue( BigInteger.ZERO );
                    item.setNullStatus( -1 );
                }
                else
                {
                	if ( !program._v6SqlNullableBehavior() )
                	{
	                    String message = JavartUtil.errorMessage( program, "EGL0515E", new Object[] { item.name() } );
	                    nullabilityError( message, program );
                	}                    
                	else
                	{
                		item.setValue( BigInteger.ZERO ); // corresponds to 5.0 behavior
                	}
                }
            }
        }
    }
    
    /**
     * Converts the BigDecimal with toBigInteger, which drops any fraction: 12.9 becomes 12 and
     * -12.9 becomes -12. No null check precedes the call.
     */
    public static void getNumericExact( BigNumericValue item, ResultSet result, int idx, int param_count, Program program )
            throws JavartException, SQLException
    {
        if( param_count >= idx )
            item.setValue( result.getBigDecimal( idx ).toBigInteger() );
    }
    
    /**
     * NULL stores BigInteger.ZERO with status -1; a value is truncated to BigInteger and stored
     * with status 0.
     */
    public static void getNumericExactNullable( BigNumericValue item, ResultSet result, int idx, int param_count, Program program )
            throws JavartException, SQLException
    {
        if( param_count >= idx )
        {
            BigDecimal val = result.getBigDecimal( idx );
            if( val != null )
            {
                item.setValue( val.toBigInteger() );
                item.setNullStatus( 0 );
            }
            else
            {
                item.setValue( BigInteger.ZERO );
                item.setNullStatus( -1 );
            }
        }
    }
    
        
    /**
     * Procedure-parameter getter for a NumericValue read as a long. 0 triggers wasNull; NULL makes
     * a nullable item 0L with status -1, and for a non-nullable item with a mode other than 0
     * raises EGL0515E or stores 0L.
     */
    public static void getNumeric( NumericValue item, CallableStatement stmt, int idx, boolean isNullable, ProcParms pparms, Program program )
            throws JavartException, SQLException
    {
        if( pparms.updateVariable( idx ) )
        {
            try
            {
                // getLong returns 0 for SQL NULL.
                long val = stmt.getLong( idx );
                if ( ( val == 0L ) && stmt.wasNull() )
                {
                    if ( isNullable )
                    {
                        item.setValue( 0L );
                        item.setNullStatus( -1 );
                    }
                    else if ( pparms.getMode( idx ) != 0 )
                    {
                    	if ( !program._v6SqlNullableBehavior() )
                    	{
	                        String message = JavartUtil.errorMessage( program, "EGL0515E", new Object[] { item.name() } );
	                        nullabilityError( message, program );
                    	}	                        
                    	else
                    	{
                    		item.setValue( 0L ); // corresponds to 5.0 behavior
                    	}
                    }
                }
                else
                    Assign.run( program, item, val );
            }
            catch ( java.sql.SQLException sqlx )
            {    
                Sql.procGetterProblem( sqlx, pparms, idx );
               
            }
            catch ( java.lang.IndexOutOfBoundsException ioobx ) 
            {
                Sql.procGetterProblem( ioobx, pparms, idx );
            }
        }        
    }
    
        
    /**
     * Result-set form of the long-based NumericValue getter.
     */
    public static void getNumeric( NumericValue item, ResultSet result, int idx, boolean isNullable, int param_count, Program program ) 
            throws JavartException, SQLException
    {
        if( param_count >= idx )
        {
            long val = result.getLong( idx );
            // wasNull is called right after getLong, before any other read.
            if( val == 0L && result.wasNull() )
            {
                if( isNullable )
                {
                	item.setValue( 0L );
                    item.setNullStatus( -1 );
                }
                else
                {
                	if ( !program._v6SqlNullableBehavior() )
                	{
	                    String message = JavartUtil.errorMessage( program, "EGL0515E", new Object[] { item.name() } );
	                    nullabilityError( message, program );
                	}
                	else
                	{
                		item.setValue( 0L ); // corresponds to 5.0 behaviour
                	}
                }
            }
            else
                Assign.run( program, item, val );
        }
    }
        
        
    /**
     * Stores getLong directly; NULL arrives as 0 and the status is untouched.
     */
    public static void getNumericExact( NumericValue item, ResultSet result, int idx, int param_count, Program program )
            throws JavartException, SQLException
    {
        if( param_count >= idx )
            item.setValue( result.getLong( idx ) );
    }
        
    /**
     * Stores the long first, then sets status -1 for NULL or 0 for a value.
     */
    public static void getNumericExactNullable( NumericValue item, ResultSet result, int idx, int param_count, Program program )
            throws JavartException, SQLException
    {
        if( param_count >= idx )
        {
            long val = result.getLong( idx );
            item.setValue( val );
            
            if ( val == 0L && result.wasNull() )
                item.setNullStatus( -1 );
            else
                item.setNullStatus( 0 );
            
        }
    }
    
        
    /**
     * Procedure-parameter getter for a SmallNumericValue read as an int. Zero triggers wasNull;
     * NULL makes a nullable item 0 with status -1, and for a non-nullable item with a mode other
     * than 0 raises EGL0515E or stores 0.
     */
    public static void getNumeric( SmallNumericValue item, CallableStatement stmt, int idx, boolean isNullable, ProcParms pparms, Program program )
            throws JavartException, SQLException
    {
        if( pparms.updateVariable( idx ) )
        {
            try
            {
                // getInt returns 0 for SQL NULL.
                int val = stmt.getInt( idx );
                if( ( val == 0L ) && stmt.wasNull() )
                {
                    if( isNullable )
                    {
                        item.setValue( 0 );
                        item.setNullStatus( -1 );
                    }
                    else if ( pparms.getMode( idx ) != 0 )
                    {
                    	if ( !program._v6SqlNullableBehavior() )
                    	{ 
	                        String message = JavartUtil.errorMessage( program, "EGL0515E", new Object[] { item.name() } );
	                        nullabilityError( message, program );
                    	}	                        
                    	else
                    	{
                    		item.setValue( 0 ); // corresponds to 5.0 behaviour
                    	}
                    }
                }
                else
                    Assign.run( program, item, val );
            }
            catch ( java.sql.SQLException sqlx )
            {    
                Sql.procGetterProblem( sqlx, pparms, idx );
            }
            catch ( java.lang.IndexOutOfBoundsException ioobx ) 
            {
                Sql.procGetterProblem( ioobx, pparms, idx );
            }
        }        
    }
    
        
    /**
     * Result-set form of the int-based SmallNumericValue getter.
     */
    public static void getNumeric( SmallNumericValue item, ResultSet result, int idx, boolean isNullable, int param_count, Program program )
            throws JavartException, SQLException
    {
        if( param_count >= idx )
        {
            int val = result.getInt( idx );
            // The int is widened for comparison with 0L, equivalent to a zero test.
            if( val == 0L && result.wasNull() )
            {
                if( isNullable )
                {
                	item.setValue( 0 );
                    item.setNullStatus( -1 );
                }
                else
                {
                	if ( !program._v6SqlNullableBehavior() )
                	{
                		String message = JavartUtil.errorMessage( program, "EGL0515E", new Object[] { item.name() } );
                		nullabilityError( message, program );
                	}
                	else
                	{
                		item.setValue( 0 ); // corresponds to 5.0 behaviour
                	}
                }
            }
            else
                Assign.run( program, item, val );
        }
    }
        
        
    /**
     * Stores getInt directly; NULL arrives as 0 and the status is untouched.
     */
    public static void getNumericExact( SmallNumericValue item, ResultSet result, int idx, int param_count, Program program )
            throws JavartException, SQLException
    {
        if( param_count >= idx )
            item.setValue( result.getInt( idx ) );
    }
        
    /**
     * Stores the int first, then sets status -1 or 0 from wasNull.
     */
    public static void getNumericExactNullable( SmallNumericValue item, ResultSet result, int idx, int param_count, Program program )
            throws JavartException, SQLException
    {
        if( param_count >= idx )
        {
            int val = result.getInt( idx );
            item.setValue( val );
            
            if ( val == 0L && result.wasNull() )
                item.setNullStatus( -1 );
            else
                item.setNullStatus( 0 );
        }
    }
    
        
    /**
     * NumericValue getter that reads the procedure parameter as BigDecimal rather than long, so
     * Assign.run receives the exact decimal. NULL makes a nullable item 0L with status -1, and a
     * non-nullable one with a mode other than 0 either raises EGL0515E or stores 0L.
     */
    public static void getNumericBigDecimal( NumericValue item, CallableStatement stmt, int idx, boolean isNullable, ProcParms pparms, Program program )
            throws JavartException, SQLException
    {
        if( pparms.updateVariable( idx ) )
        {
            try
            {
                // getBigDecimal returns null for SQL NULL.
                java.math.BigDecimal val = stmt.getBigDecimal( idx );
                if( val != null )
                    Assign.run( program, item, val );
                else if( isNullable )
                {
                    item.setValue( 0L );
                    item.setNullStatus( -1 );
                }
                else if ( pparms.getMode( idx ) != 0 )
                {
                	if ( !program._v6SqlNullableBehavior() )
                	{
	                    String message = JavartUtil.errorMessage( program, "EGL0515E", new Object[] { item.name() } );
	                    nullabilityError( message, program);
                	}	                        
                	else
                	{
                		item.setValue( 0L ); //corresponds 5.0 behaviour
                	}
                }
            }
            catch ( java.sql.SQLException sqlx )
            {    
                Sql.procGetterProblem( sqlx, pparms, idx );
            }
            catch ( java.lang.IndexOutOfBoundsException ioobx ) 
            {
                Sql.procGetterProblem( ioobx, pparms, idx );
            }
        }
    }
    
        
    /**
     * Result-set form of the BigDecimal-based NumericValue getter.
     */
    public static void getNumericBigDecimal( NumericValue item, ResultSet result, int idx, boolean isNullable, int param_count, Program program )
            throws JavartException, SQLException
    {
        if( param_count >= idx )
        {
            java.math.BigDecimal val = result.getBigDecimal( idx );
            // Assign.run applies the item type's rules to the full decimal.
            if( val != null )
                Assign.run( program, item, val );
            else
            {
                if( isNullable )
                {
                	item.setValue( 0L );
                    item.setNullStatus( -1 );
                }
                else
                {
                	if ( !program._v6SqlNullableBehavior() )
                	{
	                    String message = JavartUtil.errorMessage( program, "EGL0515E", new Object[] { item.name() } );
	                    nullabilityError( message, program );
                	}
                	else
                	{
                		item.setValue( 0L ); // corresponds to 5.0 behaviour
                	}
                }
            }
        }
    }
    
    /**
     * Narrows the BigDecimal with longValue, which discards the fraction: 7.99 becomes 7. No null
     * check precedes the call.
     */
    public static void getNumericBigDecimalExact( NumericValue item, ResultSet result, int idx, int param_count, Program program )
            throws JavartException, SQLException
    {
        if( param_count >= idx )
        {
            java.math.BigDecimal val = result.getBigDecimal( idx );
            item.setValue( val.longValue() );
        }
    }
        
    /**
     * NULL stores 0L with status -1; a value is narrowed with longValue and stored with status 0.
     */
    public static void getNumericBigDecimalExactNullable( NumericValue item, ResultSet result, int idx, int param_count, Program program )
            throws JavartException, SQLException
    {
        if( param_count >= idx )
        {
            java.math.BigDecimal val = result.getBigDecimal( idx );
            if ( val != null )
            {
                item.setValue( val.longValue() );
                item.setNullStatus( 0 );
            }
            else
            {
                item.setValue( 0L );
                item.setNullStatus( -1 );
            }
        }
    }
        
    
    /**
     * SmallNumericValue getter reading the procedure parameter as BigDecimal. A value is assigned;
     * NULL gives 0 with status -1 when nullable, and otherwise, with a mode other than 0, an error
     * or 0.
     */
    public static void getNumericBigDecimal( SmallNumericValue item, CallableStatement stmt, int idx, boolean isNullable, ProcParms pparms, Program program )
            throws JavartException, SQLException
    {
        if( pparms.updateVariable( idx ) )
        {
            try
            {
                // A null BigDecimal is the NULL signal.
                BigDecimal val = stmt.getBigDecimal( idx );
                if( val != null )
                    Assign.run( program, item, val );
                else if( isNullable )
                {
                    item.setValue( 0 );
                    item.setNullStatus( -1 );
                }
                else if ( pparms.getMode( idx ) != 0 )
                {
                	if ( !program._v6SqlNullableBehavior() )
                	{
	                    String message = JavartUtil.errorMessage( program, "EGL0515E", new Object[] { item.name() } );
	                    nullabilityError(message, program);
                	}
                	else
                	{
                		item.setValue( 0 ); // corresponds to 5.0 behaviour
                	}
                }
            }
            catch ( java.sql.SQLException sqlx )
            {    
                Sql.procGetterProblem( sqlx, pparms, idx );
            }
            catch ( java.lang.IndexOutOfBoundsException ioobx ) 
            {
                Sql.procGetterProblem( ioobx, pparms, idx );
            }
        }        
    }
    
        
    /**
     * Result-set form of the BigDecimal-based SmallNumericValue getter.
     */
    public static void getNumericBigDecimal( SmallNumericValue item, ResultSet result, int idx, boolean isNullable, int param_count, Program program )
            throws JavartException, SQLException
    {
        if( param_count >= idx )
        {
            java.math.BigDecimal val = result.getBigDecimal( idx );
            // The decimal is assigned whole, leaving narrowing to Assign.run.
            if( val != null )
                Assign.run( program, item, val );
            else
            {
                if( isNullable )
                {
                	item.setValue( 0 );
                    item.setNullStatus( -1 );
                }
                else
                {
                	if ( !program._v6SqlNullableBehavior() )
                	{
	                    String message = JavartUtil.errorMessage( program, "EGL0515E", new Object[] { item.name() } );
	                    nullabilityError(message, program);
                	}
                	else
                	{
                		item.setValue( 0 ); // corresponds to 5.0 behaviour
                	}
                }
            }
        }
    }
    
    /**
     * Narrows with intValue, dropping the fraction: 42.7 becomes 42. No null check precedes the
     * call.
     */
    public static void getNumericBigDecimalExact( SmallNumericValue item, ResultSet result, int idx, int param_count, Program program )
            throws JavartException, SQLException
    {
        if( param_count >= idx )
        {
            java.math.BigDecimal val = result.getBigDecimal( idx );
            item.setValue( val.intValue() );
        }
    }
        
    /**
     * NULL stores 0 with status -1; a value is narrowed with intValue and stored with status 0.
     */
    public static void getNumericBigDecimalExactNullable( SmallNumericValue item, ResultSet result, int idx, int param_count, Program program )
            throws JavartException, SQLException
    {
        if( param_count >= idx )
        {
            java.math.BigDecimal val = result.getBigDecimal( idx );
            if ( val != null )
            {
                item.setValue( val.intValue() );
                item.setNullStatus( 0 );
            }
            else
            {
                item.setValue( 0 );
                item.setNullStatus( -1 );
            }
        }
    }
    
        
    /**
     * NumericDecValue procedure-parameter getter read as BigDecimal. A value is assigned; NULL
     * stores Constants.BIG_DECIMAL_ZERO with status -1 when nullable, and a non-nullable item with
     * a mode other than 0 raises EGL0515E or receives that zero.
     */
    public static void getNumericDec( NumericDecValue item, CallableStatement stmt, int idx, boolean isNullable, ProcParms pparms, Program program )
            throws JavartException, SQLException
    {
        if( pparms.updateVariable( idx ) )
        {
            
            try
            {
                // getBigDecimal returns null for SQL NULL.
                BigDecimal val = stmt.getBigDecimal( idx );
                if( val != null )
                    Assign.run( program, item, val );
                else if( isNullable )
                {
                    item.setValue( Constants.BIG_DECIMAL_ZERO );
                    item.setNullStatus( -1 );
                }
                else if ( pparms.getMode( idx ) != 0 )
                {
                	if ( !program._v6SqlNullableBehavior() )
                	{
	                    String message = JavartUtil.errorMessage( program, "EGL0515E", new Object[] { item.name() } );
	                    nullabilityError(message, program);
                	}
                	else
                	{
                		item.setValue( Constants.BIG_DECIMAL_ZERO ); // corresponds to 5.0 behaviour
                	}                	
                }

            }
            catch ( java.sql.SQLException sqlx )
            {    
                Sql.procGetterProblem( sqlx, pparms, idx );
            }
            catch ( java.lang.IndexOutOfBoundsException ioobx ) 
            {
                Sql.procGetterProblem( ioobx, pparms, idx );
            }
        }        
    }
    
        
    /**
     * Result-set form of the NumericDecValue getter.
     */
    public static void getNumericDec( NumericDecValue item, ResultSet result, int idx, boolean isNullable, int param_count, Program program )
            throws JavartException, SQLException
    {
        if( param_count >= idx )
        {
            BigDecimal val = result.getBigDecimal( idx );
            // Assign.run fits the decimal into the item's precision and scale.
            if( val != null )
                Assign.run( program, item, val );
            else
            {
                if( isNullable )
                {
                	item.setValue( Constants.BIG_DECIMAL_ZERO );
                    item.setNullStatus( -1 );
                }
                else
                {
                	if ( !program._v6SqlNullableBehavior() )
                	{
	                    String message = JavartUtil.errorMessage( program, "EGL0515E", new Object[] { item.name() } );
	                    nullabilityError(message, program);
                	}
                	else
                	{
                		item.setValue( Constants.BIG_DECIMAL_ZERO ); // corresponds to 5.0 behaviour
                	}
                }
            }
        }
    }
        
        
    /**
     * Stores getBigDecimal directly, null included, with no status change.
     */
    public static void getNumericDecExact( NumericDecValue item, ResultSet result, int idx, int param_count, Program program )
            throws JavartException, SQLException
    {
        if( param_count >= idx )
            item.setValue( result.getBigDecimal( idx ) );
    }
        
    /**
     * NULL stores BigDecimal.ZERO with status -1; a value is stored unchanged with status 0.
     */
    public static void getNumericDecExactNullable( NumericDecValue item, ResultSet result, int idx, int param_count, Program program )
            throws JavartException, SQLException
    {
        if( param_count >= idx )
        {
            BigDecimal val = result.getBigDecimal( idx );
            
            if ( val != null )
            {
                item.setValue( val );
                item.setNullStatus( 0 );
            }
            else
            {
                item.setValue( BigDecimal.ZERO );
                item.setNullStatus( -1 );
            }
        }
    }
    
        
    /**
     * SmallNumericValue getter for a procedure parameter read as a short. Zero triggers wasNull;
     * NULL makes a nullable item 0 with status -1, and for a non-nullable item with a mode other
     * than 0 raises EGL0515E or stores 0.
     */
    public static void getNumericShort( SmallNumericValue item, CallableStatement stmt, int idx, boolean isNullable, ProcParms pparms, Program program )
            throws JavartException, SQLException
    {
        if( pparms.updateVariable( idx ) )
        {
            try
            {
                // getShort returns 0 for SQL NULL.
                short val = stmt.getShort( idx );
                if( ( val == 0 ) && stmt.wasNull() )
                {
                    if( isNullable )
                    {
                        item.setValue( 0 );
                        item.setNullStatus( -1 );
                    }
                    else if ( pparms.getMode( idx ) != 0 )
                    {
                    	if ( !program._v6SqlNullableBehavior() )
                    	{
	                        String message = JavartUtil.errorMessage( program, "EGL0515E", new Object[] { item.name() } );
	                        nullabilityError( message, program );
                    	}	                            
                    	else
                    	{
                    		item.setValue( 0 ); // corresponds to 5.0 behaviour
                    	}
                    }
                }
                else
                    Assign.run( program, item, val );
            }
            catch ( java.sql.SQLException sqlx )
            {    
                Sql.procGetterProblem( sqlx, pparms, idx );
            }
            catch ( java.lang.IndexOutOfBoundsException ioobx ) 
            {
                Sql.procGetterProblem( ioobx, pparms, idx );
            }
        }        
    }
    
        
    /**
     * Result-set form of the short-based SmallNumericValue getter.
     */
    public static void getNumericShort( SmallNumericValue item, ResultSet result, int idx, boolean isNullable, int param_count, Program program )
            throws JavartException, SQLException
    {
        if( param_count >= idx )
        {
            short val = result.getShort( idx );
            // wasNull immediately follows getShort on the same column.
            if( val == 0 && result.wasNull() )
            {
                if( isNullable )
                {
                	item.setValue( 0 );
                    item.setNullStatus( -1 );
                }
                else
                {
                	if ( !program._v6SqlNullableBehavior() )
                	{
	                    String message = JavartUtil.errorMessage( program, "EGL0515E", new Object[] { item.name() } );
	                    nullabilityError(message, program);
                	}
                	else
                	{
                		item.setValue( 0 ); // corresponds to 5.0 behaviour
                	}
                }
            }
            else
                Assign.run( program, item, val );
        }
    }
        
        
    /**
     * Stores getShort directly; NULL arrives as 0 and the status is untouched.
     */
    public static void getNumericShortExact( SmallNumericValue item, ResultSet result, int idx, int param_count, Program program )
            throws JavartException, SQLException
    {
        if( param_count >= idx )
            item.setValue( result.getShort( idx ) );
    }
        
    /**
     * Stores the short first, then sets status -1 or 0 from wasNull.
     */
    public static void getNumericShortExactNullable( SmallNumericValue item, ResultSet result, int idx, int param_count, Program program )
            throws JavartException, SQLException
    {
        if( param_count >= idx )
        {
            short val = result.getShort( idx );
            
            item.setValue( val );
            if ( val == 0L && result.wasNull() )
                item.setNullStatus( -1 );
            else
                item.setNullStatus( 0 );
        }
    }
    
        
    /**
     * Second-interval procedure-parameter getter. The value is read as text and assigned; NULL
     * stores the pair 0L, 0L with status -1 when nullable, and for a non-nullable item with a mode
     * other than 0 raises EGL0515E or stores that pair.
     */
    public static void getSecondInterval( SecondIntervalValue item, CallableStatement stmt, int idx, boolean isNullable, ProcParms pparms, Program program )
            throws JavartException, SQLException
    {
        if( pparms.updateVariable( idx ) )
        {
            try
            {
                // Text is passed to Assign.run, which parses it into the item's two-part value.
                String val = stmt.getString( idx );
                if( val != null )
                    Assign.run( program, item, val );
                else if( isNullable )
                {
                    // The two-argument setValue sets both stored parts to zero before the null
                    // flag.
                    item.setValue( 0L, 0L );
                    item.setNullStatus( -1 );
                }
                else if ( pparms.getMode( idx ) != 0 )
                {
                	if ( !program._v6SqlNullableBehavior() )
                	{
	                    String message = JavartUtil.errorMessage( program, "EGL0515E", new Object[] { item.name() } );
	                    nullabilityError( message, program );
                	}	                        
                	else
                	{
                		item.setValue( 0L, 0L ); // corresponds to 5.0 behaviour
                	}
                }
            }
            catch ( java.sql.SQLException sqlx )
            {    
                Sql.procGetterProblem( sqlx, pparms, idx );
            }
            catch ( java.lang.IndexOutOfBoundsException ioobx ) 
            {
                Sql.procGetterProblem( ioobx, pparms, idx );
            }
            
        }
    }
    
        
    /**
     * Result-set form of the second-interval getter.
     */
    public static void getSecondInterval( SecondIntervalValue item, ResultSet result, int idx, boolean isNullable, int param_count, Program program ) 
            throws JavartException, SQLException
    {
        if( param_count >= idx )
        {
            String val = result.getString( idx );
            // A non-null string is parsed by Assign.run.
            if( val != null )
                Assign.run( program, item, val );
            else
            {
                if( isNullable )
                {
                    item.setValue( 0L, 0L );
                    item.setNullStatus( -1 );
                }
                else
                {
                	if ( !program._v6SqlNullableBehavior() )
                	{
	                    String message = JavartUtil.errorMessage( program, "EGL0515E", new Object[] { item.name() } );
	                    nullabilityError( message, program );
                	}
                	else
                	{
                		item.setValue( 0L, 0L ); //corresponds to 5.0 behaviour
                	}
                }
            }
        }
    }
   
    /**
     * Parses the text with item.convert into a two-element long array and stores element 0 and
     * element 1 as the item's two parts; no null check or status change.
     */
    public static void getSecondIntervalExact( SecondIntervalValue item, ResultSet result, int idx, int param_count, Program program )
            throws JavartException, SQLException 
    {
        if( param_count >= idx )
        {
            String val = result.getString( idx );
            // The array from convert is indexed at 0 and 1 only, so it must hold at least two
            // elements.
            long[] data = item.convert( val, program );
            item.setValue( data[ 0 ], data[ 1 ] );
        }
    }
    
    /**
     * NULL stores 0L, 0L with status -1; a value is parsed with convert and stored with status 0.
     */
    public static void getSecondIntervalExactNullable( SecondIntervalValue item, ResultSet result, int idx, int param_count, Program program )
            throws JavartException, SQLException 
    {
        if( param_count >= idx )
        {
            String val = result.getString( idx );
            
            if ( val != null )
            {
                long[] data = item.convert( val, program );
                item.setValue( data[ 0 ], data[ 1 ] );
                item.setNullStatus( 0 );
            }
            else
            {
                item.setValue( 0L, 0L );
                item.setNullStatus( -1 );
            }
        }
    }
    
        
    /**
     * REAL procedure-parameter getter. getFloat returns 0.0f for NULL, so wasNull is checked only
     * on zero; a nullable item becomes 0.0f with status -1, and a non-nullable one with a mode
     * other than 0 raises EGL0515E or becomes 0.0f.
     */
    public static void getSmallfloat( SmallfloatValue item, CallableStatement stmt, int idx, boolean isNullable, ProcParms pparms, Program program )
            throws JavartException, SQLException
    {
        if( pparms.updateVariable( idx ) ) 
        {
            try 
            {
                    float val = stmt.getFloat( idx );
                    // -0.0f also equals 0.0f, so it leads to wasNull, which returns false for a
                    // real value.
                    if ( ( val == 0.0f ) && stmt.wasNull() )
                    {
                        if ( isNullable )
                        {
                            item.setValue( 0.0f );
                            item.setNullStatus( -1 );
                        }
                        else if ( pparms.getMode( idx) != 0 ) 
                        {
                        	if ( !program._v6SqlNullableBehavior() )
                        	{
	                            String message = JavartUtil.errorMessage( program, "EGL0515E", new Object[] { item.name() } );
	                            nullabilityError( message, program );
	                        }
                        	else
                        	{
                        		item.setValue( 0.0f ); // corresponds to 5.0 behavior
                        	}
                        }
                    }
                    else 
                        Assign.run( program, item, val );
                }
            catch ( java.sql.SQLException sqlx) 
            {    
                Sql.procGetterProblem( sqlx, pparms, idx);
            }
            catch ( java.lang.IndexOutOfBoundsException ioobx ) 
            {
                Sql.procGetterProblem( ioobx, pparms, idx );
            }
        }       
    }
    
        
    /**
     * Result-set form of the float getter.
     */
    public static void getSmallfloat( SmallfloatValue item, ResultSet result, int idx, boolean isNullable, int param_count, Program program )
            throws JavartException, SQLException
    {
        if( param_count >= idx )
        {
            float val = result.getFloat( idx );
            // wasNull directly follows getFloat on the same column.
            if( val == 0.0f && result.wasNull() )
            {
                if( isNullable )
                {
                    item.setValue( 0.0f );
                    item.setNullStatus( -1 );
                }
                else
                {
                	if ( !program._v6SqlNullableBehavior() )
                	{
	                    String message = JavartUtil.errorMessage( program, "EGL0515E", new Object[] { item.name() } );
	                    nullabilityError( message, program );
                	}
                	else
                	{
                		item.setValue( 0.0f ); //corresponds to 5.0 behaviour
                	}
                }
            }
            else
                Assign.run( program, item, val );
        }
    }
    
    /**
     * Stores getFloat directly; NULL arrives as 0.0f and the status is untouched.
     */
    public static void getSmallfloatExact( SmallfloatValue item, ResultSet result, int idx, int param_count, Program program )
            throws JavartException, SQLException
    {
        if( param_count >= idx )
            item.setValue( result.getFloat( idx ) );
    }
        
    /**
     * Stores the float first, then sets status -1 or 0 from wasNull.
     */
    public static void getSmallfloatExactNullable( SmallfloatValue item, ResultSet result, int idx, int param_count, Program program )
            throws JavartException, SQLException
    {
        if( param_count >= idx )
        {
            float val = result.getFloat( idx );
            
            item.setValue( val );
            if ( val == 0.0F && result.wasNull() )
                item.setNullStatus( -1 );
            else
                item.setNullStatus( 0 );
        }
    }
    
        
    /**
     * SMALLINT procedure-parameter getter. getShort returns 0 for NULL, so wasNull is asked only
     * on zero; a nullable item becomes 0 with status -1, and a non-nullable one with a mode other
     * than 0 raises EGL0515E or becomes 0.
     */
    public static void getSmallint( SmallintValue item, CallableStatement stmt, int idx, boolean isNullable, ProcParms pparms, Program program )
            throws JavartException, SQLException
    {
        if( pparms.updateVariable( idx ) )
        {
            try
            {
                short val = stmt.getShort( idx );
                if( ( val == 0L ) && stmt.wasNull() )
                {
                    if( isNullable )
                    {
                        // The cast makes the literal a short, matching the item's element type.
                        item.setValue( (short)0 );
                        item.setNullStatus( -1 );
                    }
                    else if ( pparms.getMode( idx ) != 0 )
                    {
                    	if ( !program._v6SqlNullableBehavior() )
                    	{
	                        String message = JavartUtil.errorMessage( program, "EGL0515E", new Object[] { item.name() } );
	                        nullabilityError( message, program );
                    	}	                            
                    	else
                    	{
                    		item.setValue( (short)0 ); //corresponds to 5.0 behaviour
                    	}
                    }
                }
                else
                    Assign.run( program, item, val );
            }
            catch ( java.sql.SQLException sqlx )
            {    
                Sql.procGetterProblem( sqlx, pparms, idx );
            }
            catch ( java.lang.IndexOutOfBoundsException ioobx ) 
            {
                Sql.procGetterProblem( ioobx, pparms, idx );
            }
            
        }       
    }
    
        
    /**
     * Result-set form of the SMALLINT getter.
     */
    public static void getSmallint( SmallintValue item, ResultSet result, int idx, boolean isNullable, int param_count, Program program )
            throws JavartException, SQLException
    {
        if( param_count >= idx )
        {
            short val = result.getShort( idx );
            // wasNull directly follows getShort.
            if( val == 0L && result.wasNull() )
            {
                if( isNullable )
                {
                    item.setValue( (short) 0 );
                    item.setNullStatus( -1 );
                }
                else
                {
                	if ( !program._v6SqlNullableBehavior() )
                	{
	                    String message = JavartUtil.errorMessage( program, "EGL0515E", new Object[] { item.name() } );
	                    nullabilityError( message, program );
                	}
                	else
                	{
                		item.setValue( (short)0 ); // corresponds to 5.0 behavior
                	}
                }
            }
            else
                Assign.run( program, item, val );
        }
    }
    
    /**
     * Stores getShort directly; NULL arrives as 0 and the status is untouched.
     */
    public static void getSmallintExact( SmallintValue item, ResultSet result, int idx, int param_count, Program program )
            throws JavartException, SQLException
    {
        if( param_count >= idx )
            item.setValue( result.getShort( idx ) );
    }
        
    /**
     * Stores the short first, then sets status -1 or 0 from wasNull.
     */
    public static void getSmallintExactNullable( SmallintValue item, ResultSet result, int idx, int param_count, Program program )
            throws JavartException, SQLException
    {
        if( param_count >= idx )
        {
            short val = result.getShort( idx );
            
            item.setValue( val );
            if ( val == 0L && result.wasNull() )
                item.setNullStatus( -1 );
            else
                item.setNullStatus( 0 );
        }
    }
    
        
    /**
     * STRING procedure-parameter getter. A value is passed through program.egl__core__StrLib.clip
     * before assignment. NULL stores "" with status -1 when nullable, and a non-nullable item with
     * a mode other than 0 raises EGL0515E or receives "".
     */
    public static void getString( StringValue item, CallableStatement stmt, int idx, boolean isNullable, ProcParms pparms, Program program )
            throws JavartException, SQLException
    {
        if( pparms.updateVariable( idx ) )
        {
            try
            {
                String val = stmt.getString( idx );
                // clip runs on the raw driver string before Assign.run stores it.
                if( val != null )
                    Assign.run( program, item, program.egl__core__StrLib.clip( program, val ) );
                else if( isNullable )
                {
                    // The empty string is stored before the null flag so the item is never left
                    // holding an older value.
                    item.setValue( "" );
                    item.setNullStatus( -1 );
                }
                else if ( pparms.getMode( idx ) != 0 )
                {
                	if ( !program._v6SqlNullableBehavior() )
                	{
	                    String message = JavartUtil.errorMessage( program, "EGL0515E", new Object[] { item.name() } );
	                    nullabilityError( message, program );
                	}	                        
                	else
                	{
                		// Under the alternative behaviour a non-nullable item receives "" and its
                		// status is not changed.
                		item.setValue( "" );
                	}
                }
            }
            catch (java.sql.SQLException sqlx)
            {    
                Sql.procGetterProblem( sqlx, pparms, idx );
            }
            catch (java.lang.IndexOutOfBoundsException ioobx) 
            {
                Sql.procGetterProblem( ioobx, pparms, idx );
            }
        }       
    }
    
    /**
     * Result-set STRING getter with the same clip step and NULL handling, minus the mode check.
     */
    static public void getString( StringValue item, ResultSet result, int idx, boolean isNullable, int param_count, Program program )
            throws JavartException, SQLException
    {
        if( param_count >= idx )
        {
            String val = result.getString( idx );
            // The clipped text, not the raw column text, reaches Assign.run.
            if( val != null )
                Assign.run( program, item, program.egl__core__StrLib.clip( program, val ) );
            else
            {
                if( isNullable )
                {
                    item.setValue( "" );
                    item.setNullStatus( -1 );
                }
                else
                {
                	if ( !program._v6SqlNullableBehavior() )
                	{
                		String message = JavartUtil.errorMessage( program, "EGL0515E", new Object[] { item.name() } );
                		nullabilityError( message, program );
                	}
                	else
                	{
                		item.setValue( "" ); // corresponds to 5.0 behaviour
                	}
                 }
            }
        }         
    }
    
    /**
     * Clips getString and stores it directly with no null test before clip and no status change.
     */
    static public void getStringExact( StringValue item, ResultSet result, int idx, int param_count , Program program)
            throws JavartException, SQLException
    {
        if( param_count >= idx )
            item.setValue( program.egl__core__StrLib.clip( program, result.getString( idx )) );
    }
        
    /**
     * NULL stores "" with status -1; a value is clipped and stored with status 0.
     */
    static public void getStringExactNullable( StringValue item, ResultSet result, int idx, int param_count, Program program )
            throws JavartException, SQLException
    {
        if( param_count >= idx )
        {
            String val = result.getString( idx );
            if ( val != null )
            {
                item.setValue( program.egl__core__StrLib.clip( program, val ) );
                item.setNullStatus( 0 );
            }
            else
            {
                item.setValue( "" );
                item.setNullStatus( -1 );
            }
        }
    }
    
        
    /**
     * TIME procedure-parameter getter. A java.sql.Time is assigned; NULL stores 0L with status -1
     * when nullable, and for a non-nullable item with a mode other than 0 raises EGL0515E or
     * stores 0L.
     */
    public static void getTime( TimeValue item, CallableStatement stmt, int idx, boolean isNullable, ProcParms pparms, Program program )
            throws JavartException, SQLException
    {
        if( pparms.updateVariable( idx ) )
        {
            try
            {
                // getTime returns null for SQL NULL.
                Time val = stmt.getTime( idx );
                if( val != null )
                    Assign.run( program, item, val );
                else if( isNullable )
                {
                	item.setValue( 0L );
                    item.setNullStatus( -1 );
                }
                else if ( pparms.getMode( idx ) != 0 )
                {
                	if ( !program._v6SqlNullableBehavior() )
                	{
	                    String message = JavartUtil.errorMessage( program, "EGL0515E", new Object[] { item.name() } );
	                    nullabilityError( message, program );
                	}	                                        
                	else
                	{
                		item.setValue( 0L );  // corresponds to 5.0 behaviour
                	}
                }
            }
            catch ( java.sql.SQLException sqlx )
            {    
                Sql.procGetterProblem( sqlx, pparms, idx );
            }
            catch ( java.lang.IndexOutOfBoundsException ioobx ) 
            {
                Sql.procGetterProblem( ioobx, pparms, idx );
            }
        }
    }
    
        
    /**
     * Result-set form of the TIME getter.
     */
    public static void getTime( TimeValue item, ResultSet result, int idx, boolean isNullable, int param_count, Program program ) 
            throws JavartException, SQLException
    {
        if( param_count >= idx )
        {
            Time val = result.getTime( idx );
            // A non-null Time is converted by Assign.run.
            if ( val != null )
                Assign.run( program, item, val );
            else
            {
                if ( isNullable )
                {
                	item.setValue( 0L );
                    item.setNullStatus( -1 );
                }
                else
                {
                	if ( !program._v6SqlNullableBehavior() )
                	{
	                    String message = JavartUtil.errorMessage( program, "EGL0515E", new Object[] { item.name() } );
	                    nullabilityError( message, program );
                	}
                	else
                	{
                		item.setValue( 0L ); // corresponds to 5.0 behaviour
                	}
                }
            }
        }
    }
    
    
    /**
     * Hands getTime straight to Assign.run, null included, with no status change.
     */
    public static void getTimeExact( TimeValue item, ResultSet result, int idx, int param_count, Program program )
            throws JavartException, SQLException
    {
        if( param_count >= idx )
            Assign.run( program, item, result.getTime( idx ) );
    }
    
    /**
     * NULL stores 0L with status -1; a value is assigned through Assign.run with status 0.
     */
    public static void getTimeExactNullable( TimeValue item, ResultSet result, int idx, int param_count, Program program )
            throws JavartException, SQLException
    {
        if( param_count >= idx )
        {
            Time val = result.getTime( idx );
            if ( val != null )
            {
                Assign.run( program, item, val );
                item.setNullStatus( 0 );
            }
            else
            {
                item.setValue( 0L );
                item.setNullStatus( -1 );
            }
        }
    }
    
        
    /**
     * TIMESTAMP procedure-parameter getter. A Timestamp is assigned; NULL empties a nullable item
     * with status -1, and a non-nullable item with a mode other than 0 raises EGL0515E or is
     * emptied.
     */
    public static void getTimestamp( TimestampValue item, CallableStatement stmt, int idx, boolean isNullable, ProcParms pparms, Program program )
            throws JavartException, SQLException
    {
        if( pparms.updateVariable( idx ) )
        {
            try
            {
                // getTimestamp returns null for SQL NULL.
                Timestamp val = stmt.getTimestamp( idx );
                if( val != null )
                    Assign.run( program, item, val );
                else if( isNullable )
                {
                    SetEmpty.run( program, item );
                    item.setNullStatus( -1 );
                }
                else if ( pparms.getMode( idx ) != 0 )
                {
                	if ( !program._v6SqlNullableBehavior() )
                	{
	                    String message = JavartUtil.errorMessage( program, "EGL0515E", new Object[] { item.name() } );
	                    nullabilityError( message, program );
                	}	                        
                	else
                	{
                		SetEmpty.run( program, item ); // corresponds to 5.0 behaviour
                	}
                }
            }
            catch ( java.sql.SQLException sqlx )
            {    
                Sql.procGetterProblem( sqlx, pparms, idx );
            }
            catch ( java.lang.IndexOutOfBoundsException ioobx ) 
            {
                Sql.procGetterProblem( ioobx, pparms, idx );
            }
        }
    }
    
        
    /**
     * Result-set form of the TIMESTAMP getter.
     */
    public static void getTimestamp( TimestampValue item, ResultSet result, int idx, boolean isNullable, int param_count, Program program ) 
            throws JavartException, SQLException
    {
        if( param_count >= idx )
        {
            Timestamp val = result.getTimestamp( idx );
            // A non-null Timestamp goes through Assign.run.
            if( val != null )
                Assign.run( program, item, val );
            else
            {
                if( isNullable )
                {
                	SetEmpty.run( program, item );
                    item.setNullStatus( -1 );
                }
                else
                {
                	if ( !program._v6SqlNullableBehavior() )
                	{
	                    String message = JavartUtil.errorMessage( program, "EGL0515E", new Object[] { item.name() } );
	                    nullabilityError( message, program );
                	}	                        
                	else
                	{
                		SetEmpty.run( program, item ); // corresponds to 5.0 behaviour
                	}
                }
            }
        }
    }
    
    /**
     * Passes getTimestamp straight to Assign.run, null included, without touching the status.
     */
    public static void getTimestampExact( TimestampValue item, ResultSet result, int idx, int param_count, Program program )
            throws JavartException, SQLException
    {
        if( param_count >= idx )
            Assign.run( program, item, result.getTimestamp( idx ) );
    }
    
    /**
     * NULL empties the item with status -1; a value is assigned with status 0.
     */
    public static void getTimestampExactNullable( TimestampValue item, ResultSet result, int idx, int param_count, Program program )
            throws JavartException, SQLException
    {
        if( param_count >= idx )
        {
            Timestamp val = result.getTimestamp( idx );
            if( val != null )
            {
                Assign.run( program, item, val );
                item.setNullStatus( 0 );
            }
            else
            {
                SetEmpty.run( program, item );
                item.setNullStatus( -1 );
            }
        }
    }
    
        
    /**
     * UNICODE procedure-parameter getter with truncation reporting. A nullable item given a string
     * longer than getLength() gets the source length as its null status and the method returns
     * true. NULL follows the nullable, mode and behaviour-flag order with SetEmpty as the default.
     */
    public static boolean getUnicode( UnicodeValue item, CallableStatement stmt, int idx, boolean isNullable, ProcParms pparms, Program program )
      throws JavartException, SQLException
    {
        boolean truncation = false;
        if( pparms.updateVariable( idx ) )
        {
            try
            {
                String val = stmt.getString( idx );
                if( val != null )
                {
                    Assign.run( program, item, val );
                    // For example a 12-character value into an 8-character nullable item sets
                    // status 12 and returns true.
                    if ( isNullable && val.length() > item.getLength() ) 
                    {
                        item.setNullStatus( val.length() );
                        truncation = true;
                    }
                }
                else if( isNullable )
                {
                    // The empty value is set before the NULL flag.
                    SetEmpty.run( program, item );
                    item.setNullStatus( -1 );
                }
                else if ( pparms.getMode( idx ) != 0 )
                {
                	if ( !program._v6SqlNullableBehavior() )
                	{
                		String message = JavartUtil.errorMessage( program, "EGL0515E", new Object[] { item.name() } );
                		nullabilityError( message, program );
                	}
                	else
                	{
                	    SetEmpty.run( program, item ); // corresponds to 5.0 behavior
                	 }
                }
            }
            catch ( java.sql.SQLException sqlx )
            {    
                Sql.procGetterProblem( sqlx, pparms, idx );
            }
            catch ( java.lang.IndexOutOfBoundsException ioobx ) 
            {
                Sql.procGetterProblem( ioobx, pparms, idx );
            }
        }
        return truncation;
    }
    
        
    /**
     * Result-set UNICODE getter with the same truncation rule.
     */
    public static boolean getUnicode( UnicodeValue item, ResultSet result, int idx, boolean isNullable, int param_count, Program program ) 
            throws JavartException, SQLException
    {     
        boolean truncation = false;
        if( param_count >= idx )
        {
            String val = result.getString( idx );
            if( val != null )
            {
                Assign.run( program, item, val );
                // The test uses the source string's length, measured in Java chars.
                if ( isNullable && val.length() > item.getLength() ) 
                {
                    item.setNullStatus( val.length() );
                    truncation = true;
                }
            }
            else
            {
                if( isNullable )
                {
                    SetEmpty.run( program, item );
                    item.setNullStatus( -1 );
                }
                else
                {
                	if ( !program._v6SqlNullableBehavior() )
                	{
	                    String message = JavartUtil.errorMessage( program, "EGL0515E", new Object[] { item.name() } );
	                    nullabilityError( message, program );
                	}
                	else
                	{
                		SetEmpty.run( program, item ); // corresponds to 5.0 behaviour
                	}
                }
            }
        }
        return truncation;
    }
    
    /**
     * Stores getString directly, null included, and does not change the status.
     */
    public static void getUnicodeExact( UnicodeValue item, ResultSet result, int idx, int param_count, Program program )
            throws JavartException, SQLException
    {
        if( param_count >= idx )
            item.setValue( result.getString( idx ) );
    }
       
    // set to blanks if the column is null and mark the item null
    public static void getUnicodeExactNullable( UnicodeValue item, ResultSet result, int idx, int param_count, Program program )
            throws JavartException, SQLException
    {
        // Both branches set the null status, so it always reflects this column.
        if( param_count >= idx )
        {
            String val = result.getString( idx );
            if ( val != null )
            {
                item.setValue( val );
                item.setNullStatus( 0 );
            }
            else
            {
                // A literal run of spaces is stored on NULL rather than SetEmpty or a shared
                // constant.
                item.setValue( "                                                  " );
                item.setNullStatus( -1 );
            }
        }
    }
    
        
    /**
     * Binds a BIGINT. Only a nullable item whose null status is exactly -1 is sent as SQL NULL;
     * any other status, including a positive truncation length, binds the stored long.
     */
    public static void setBigint( BigintValue item, PreparedStatement stmt, int idx, boolean isNullable )
            throws JavartException, SQLException
    {
        // A non-nullable item is always bound by value even if its status is -1.
        if ( isNullable && item.getNullStatus() == -1 )
            stmt.setNull( idx, java.sql.Types.BIGINT );
        else
            stmt.setLong( idx, item.getValue() );
    }
    
        
    /**
     * Binds a BinDec item as DECIMAL, or as a typed NULL when a nullable item is flagged -1.
     */
    public static void setBinDec( BinDecValue item, PreparedStatement stmt, int idx, boolean isNullable )
            throws JavartException, SQLException
    {
        if( isNullable && item.getNullStatus() == -1 )
            stmt.setNull( idx, java.sql.Types.DECIMAL );
        else
            stmt.setBigDecimal( idx, item.getValue() );
    }
    
        
    /**
     * Binds a BLOB by copying the whole LOB into a byte array with setBytes; an empty reference
     * binds a NULL typed BLOB.
     */
    public static void setBlob( BlobRef item, PreparedStatement stmt, int idx  )
            throws JavartException, java.io.IOException, SQLException
    {
        // Emptiness is judged by the reference having no value, not by a null status.
        if( item.value() == null )
            stmt.setNull( idx, java.sql.Types.BLOB );
        else
            stmt.setBytes( idx, item.value().getValue().getBytes() );
    }
    
        
    /**
     * BLOB setter that streams instead of copying: it opens an InputStream at offset 0 and passes
     * the resource's length. An empty reference binds a NULL typed BLOB.
     */
    public static void setBlobDB2( BlobRef item, PreparedStatement stmt, int idx, Program program )
    		throws JavartException, java.io.IOException, SQLException
    {
        if( item.value() == null )
            stmt.setNull( idx, java.sql.Types.BLOB );
        else
        {
            // checkedValue(program) is used here, while the other LOB setters call value()
            // directly.
            LobData blob_data = item.checkedValue( program ).getValue();
            java.io.InputStream b_ins = blob_data.getInputStream( 0L );
            long b_length = blob_data.getResource().getLength();
            // setBinaryStream takes an int length, so the long length is narrowed; a resource of
            // 1000 bytes passes 1000.
            stmt.setBinaryStream( idx, b_ins, (int)b_length );            
        }
    }
    
        
    /**
     * BLOB setter that binds with setBytes in both cases, passing null for an empty reference
     * instead of calling setNull.
     */
    public static void setBlobSqlServer( BlobRef item, PreparedStatement stmt, int idx  )
            throws JavartException, java.io.IOException, SQLException
    {
        if( item.value() == null )
            stmt.setBytes( idx, null );
        else
            stmt.setBytes( idx, item.value().getValue().getBytes() );
    }
    
    /**
     * Binds a BOOLEAN, or a typed NULL when a nullable item is flagged -1.
     */
    public static void setBoolean( BooleanValue item, PreparedStatement stmt, int idx, boolean isNullable )
            throws JavartException, SQLException
    {
        if( isNullable && item.getNullStatus() == -1 )
            stmt.setNull( idx, java.sql.Types.BOOLEAN );
        else
            stmt.setBoolean( idx, item.getValue() );
            
    }
    
        
    /**
     * Binds a CHAR as its string form; the caller supplies sqlType, which is used only for the
     * NULL binding.
     */
    public static void setChar( CharValue item, PreparedStatement stmt, int idx, boolean isNullable, int sqlType )
            throws JavartException, SQLException
    {
        if( isNullable && item.getNullStatus() == -1 )
            stmt.setNull( idx, sqlType );
        else
            stmt.setString( idx, item.getValueAsString() );
    }
    
        
    /**
     * Binds a CHAR item's raw bytes with setBytes, and uses BINARY as the NULL type.
     */
    public static void setCharBytes( CharValue item, PreparedStatement stmt, int idx, boolean isNullable )
            throws JavartException, SQLException
    {
        if( isNullable && item.getNullStatus() == -1 )
            stmt.setNull( idx, java.sql.Types.BINARY );
        else
            stmt.setBytes( idx, item.getValue() );
    }
    
        
    /**
     * Like setChar but first passes the string through StrLib.clip, so the bound text is the
     * clipped form; the caller-chosen sqlType again applies only to NULL.
     */
    public static void setCharClipped( CharValue item, PreparedStatement stmt, int idx, boolean isNullable, int sqlType, Program program )
            throws JavartException, SQLException
    {
        if( isNullable && item.getNullStatus() == -1 )
            stmt.setNull( idx, sqlType );
        else 
        {
            // Clipping happens on every non-null bind, so the driver never sees the unclipped
            // text.
            String clipped_value = program.egl__core__StrLib.clip( program, item.getValueAsString() );
            stmt.setString( idx, clipped_value );            
        }
    }
    
        
    /**
     * Binds a CLOB as a character stream opened at offset 0 with the resource's length; an empty
     * reference binds a NULL typed CLOB.
     */
    public static void setClob( ClobRef item, PreparedStatement stmt, int idx )
            throws JavartException, java.io.IOException, SQLException
    {
        if( item.value() == null )
            stmt.setNull( idx, java.sql.Types.CLOB );
        else
        {
            LobData clob_data = item.value().getValue();
            java.io.Reader c_ins = clob_data.getReader( 0L );
            long c_length = clob_data.getResource().getLength();
            // setCharacterStream takes an int length, so the long length is narrowed before the
            // call.
            stmt.setCharacterStream( idx, c_ins, (int)c_length ); 
        }
    }
    
        
    /**
     * CLOB setter that streams a value like setClob but binds an empty reference with
     * setString(idx, null) instead of setNull.
     */
    public static void setClobSqlServer( ClobRef item, PreparedStatement stmt, int idx )
            throws JavartException, java.io.IOException, SQLException
    {
        if( item.value() == null )
            stmt.setString( idx, null );
        else
        {
            LobData clob_data = item.value().getValue();
            java.io.Reader c_ins = clob_data.getReader( 0L );
            long c_length = clob_data.getResource().getLength();
            stmt.setCharacterStream( idx, c_ins, (int)c_length );        
        }
    }

        
    /**
     * Binds a DATE built from the epoch milliseconds of the item's value, or a typed NULL when a
     * nullable item is flagged -1.
     */
    public static void setDate( DateValue item, PreparedStatement stmt, int idx, boolean isNullable, Program program )
            throws JavartException, SQLException
    {
        if( isNullable && item.getNullStatus() == -1 )
            stmt.setNull( idx, java.sql.Types.DATE );
        else
            stmt.setDate( idx, new Date( item.getValue( program ).getTimeInMillis() ) );
    }
    
        
    /**
     * Binds a DBCHAR as its string form; sqlType is used only for the NULL binding.
     */
    public static void setDbchar( DbcharValue item, PreparedStatement stmt, int idx, boolean isNullable, int sqlType )
            throws JavartException, SQLException
    {
        if( isNullable && item.getNullStatus() == -1 )
            stmt.setNull( idx, sqlType );
        else
            stmt.setString( idx, item.getValueAsString() );
    }
    
        
    /**
     * DBCHAR setter that binds the StrLib.clip result rather than the raw string.
     */
    public static void setDbcharClipped( DbcharValue item, PreparedStatement stmt, int idx, boolean isNullable, int sqlType, Program program )
            throws JavartException, SQLException
    {
        if( isNullable && item.getNullStatus() == -1 )
            stmt.setNull( idx, sqlType );
        else 
        {
            String clipped_value = program.egl__core__StrLib.clip( program, item.getValueAsString() );
            stmt.setString( idx, clipped_value );
        }
    }

        
    /**
     * Binds a float item as DOUBLE, or a typed NULL when a nullable item is flagged -1.
     */
    public static void setFloat( FloatValue item, PreparedStatement stmt, int idx, boolean isNullable )
            throws JavartException, SQLException
    {
        if( isNullable && item.getNullStatus() == -1 )
            stmt.setNull( idx, java.sql.Types.DOUBLE );
        else
            stmt.setDouble( idx, item.getValue() );
    }
    
        
    /**
     * Binds a HEX item's bytes unchanged; the caller's sqlType is used only when binding NULL.
     */
    public static void setHex( HexValue item, PreparedStatement stmt, int idx, boolean isNullable, int sqlType )
            throws JavartException, SQLException
    {
        if( isNullable && item.getNullStatus() == -1 )
            stmt.setNull( idx, sqlType );
        else
            stmt.setBytes( idx, item.getValue() );
    }
    
        
    /**
     * Binds a HEX item as DECIMAL, converting it with ConvertToBigDecimal.
     */
    public static void setHexBigDecimal( HexValue item, PreparedStatement stmt, int idx, boolean isNullable, Program program )
    		throws JavartException, SQLException
    {
        if( isNullable && item.getNullStatus() == -1 )
            stmt.setNull( idx, java.sql.Types.DECIMAL );
        else
            stmt.setBigDecimal( idx, ConvertToBigDecimal.run( program, item ) );
    }
    
        
    /**
     * Binds a HEX item as DOUBLE, converting it with ConvertToDouble.
     */
    public static void setHexDouble( HexValue item, PreparedStatement stmt, int idx, boolean isNullable, Program program )
    		throws JavartException, SQLException
    {
        if( isNullable && item.getNullStatus() == -1 )
            stmt.setNull( idx, java.sql.Types.DOUBLE );
        else
            stmt.setDouble( idx, ConvertToDouble.run( program, item ) );
    }
    
        
    /**
     * Binds a HEX item as BIGINT using Sql.hexToLong on its bytes.
     */
    public static void setHexLong( HexValue item, PreparedStatement stmt, int idx, boolean isNullable, Program program )
            throws JavartException, SQLException
    {
        if( isNullable && item.getNullStatus() == -1 )
            stmt.setNull( idx, java.sql.Types.BIGINT );
        else
            stmt.setLong( idx, Sql.hexToLong( item.getValue() ) );
    }
    
        
    /**
     * Binds a HEX item as INTEGER using Sql.hexToInt on its bytes.
     */
    public static void setHexInt( HexValue item, PreparedStatement stmt, int idx, boolean isNullable, Program program )
            throws JavartException, SQLException
    {
        if( isNullable && item.getNullStatus() == -1 )
            stmt.setNull( idx, java.sql.Types.INTEGER );
        else
            stmt.setInt( idx, Sql.hexToInt( item.getValue() ) );
    }
    
        
    /**
     * Binds a HEX item as SMALLINT using Sql.hexToShort on its bytes.
     */
    public static void setHexShort( HexValue item, PreparedStatement stmt, int idx, boolean isNullable, Program program )
            throws JavartException, SQLException
    {
        if( isNullable && item.getNullStatus() == -1 )
            stmt.setNull( idx, java.sql.Types.SMALLINT );
        else
            stmt.setShort( idx, Sql.hexToShort( item.getValue() ) );
    }
    
        
    /**
     * Binds a HEX item as a string built from its bytes with the default charset; the caller's
     * sqlType is used only for NULL.
     */
    public static void setHexString( HexValue item, PreparedStatement stmt, int idx, boolean isNullable, int sqlType )
            throws JavartException, SQLException
    {
        if( isNullable && item.getNullStatus() == -1 )
            stmt.setNull( idx, sqlType );
        else
            stmt.setString( idx, new String( item.getValue() ) );
    }
    
        
    /**
     * Binds an INTEGER, or a typed NULL when a nullable item is flagged -1.
     */
    public static void setInt( IntValue item, PreparedStatement stmt, int idx, boolean isNullable )
            throws JavartException, SQLException
    {
        if( isNullable && item.getNullStatus() == -1 )
            stmt.setNull( idx, java.sql.Types.INTEGER );
        else
            stmt.setInt( idx, item.getValue() );
    }
    
        
    /**
     * Binds any interval item as VARCHAR text produced by toConcatString, the counterpart of the
     * text-based interval getter.
     */
    public static void setLooseInterval( Value item, PreparedStatement stmt, int idx, boolean isNullable, Program program )
            throws JavartException, SQLException
    {
        if( isNullable && item.getNullStatus() == -1 )
            stmt.setNull( idx, java.sql.Types.VARCHAR );
        else
            stmt.setString( idx, item.toConcatString( program ) );
    }
    
        
    /**
     * Binds any numeric item as DECIMAL after ConvertToBigDecimal, the counterpart of the generic
     * numeric getter.
     */
    public static void setLooseNumber( Value item, PreparedStatement stmt, int idx, boolean isNullable, Program program )
            throws JavartException, SQLException
    {
        if( isNullable && item.getNullStatus() == -1 )
            stmt.setNull( idx, java.sql.Types.DECIMAL );
        else
            stmt.setBigDecimal( idx, ConvertToBigDecimal.run( program, item ) );
    }
    
        
    /**
     * Binds an MBCHAR as its string form; sqlType is used only for NULL.
     */
    public static void setMbchar( MbcharValue item, PreparedStatement stmt, int idx, boolean isNullable, int sqlType )
            throws JavartException, SQLException
    {
        if( isNullable && item.getNullStatus() == -1 )
            stmt.setNull( idx, sqlType );
        else
            stmt.setString( idx, item.getValueAsString() );
    }
    
        
    /**
     * MBCHAR setter that binds the StrLib.clip result rather than the raw string.
     */
    public static void setMbcharClipped( MbcharValue item, PreparedStatement stmt, int idx, boolean isNullable, int sqlType, Program program )
            throws JavartException, SQLException
    {
        if( isNullable && item.getNullStatus() == -1 )
            stmt.setNull( idx, sqlType );
        else 
        {
            String clipped_value = program.egl__core__StrLib.clip( program, item.getValueAsString() );
            stmt.setString( idx, clipped_value );
        }
    }
    
        
    /**
     * Binds a month interval as VARCHAR text from toConcatString.
     */
    public static void setMonthInterval( MonthIntervalValue item, PreparedStatement stmt, int idx, boolean isNullable, Program program )
            throws JavartException, SQLException
    {
        if( isNullable && item.getNullStatus() == -1 )
            stmt.setNull( idx, java.sql.Types.VARCHAR );
        else
            stmt.setString( idx, item.toConcatString( program ) );
    }
    
        
    /**
     * Binds a BigNumericValue as DECIMAL; the BigInteger becomes a BigDecimal with scale 0, so 42
     * binds as 42.
     */
    public static void setNumeric( BigNumericValue item, PreparedStatement stmt, int idx, boolean isNullable, Program program )
            throws JavartException, SQLException
    {
        if( isNullable && item.getNullStatus() == -1 )
            stmt.setNull( idx, java.sql.Types.DECIMAL );
        else
        {
            java.math.BigInteger val = item.getValue( program );
            java.math.BigDecimal bcd = new java.math.BigDecimal( val );
            stmt.setBigDecimal( idx, bcd );
        }
    }
    
        
    /**
     * Binds a NumericValue as BIGINT through setLong, or a typed NULL when flagged.
     */
    public static void setNumeric( NumericValue item, PreparedStatement stmt, int idx, boolean isNullable, Program program )
            throws JavartException, SQLException
    {
        if( isNullable && item.getNullStatus() == -1 )
            stmt.setNull( idx, java.sql.Types.BIGINT );
        else
            stmt.setLong( idx, item.getValue( program ) );
    }
    
        
    /**
     * Binds a NumericValue as DECIMAL; BigDecimal.valueOf(long) gives scale 0, so 1234 binds as
     * 1234.
     */
    public static void setNumericBigDecimal( NumericValue item, PreparedStatement stmt, int idx, boolean isNullable, Program program )
            throws JavartException, SQLException
    {
        if( isNullable && item.getNullStatus() == -1 )
            stmt.setNull( idx, java.sql.Types.DECIMAL );
        else
            stmt.setBigDecimal( idx, java.math.BigDecimal.valueOf( item.getValue( program ) ) );
    }
    
        
    /**
     * Binds a SmallNumericValue with setInt; the caller's sqlType is used only for NULL.
     */
    public static void setNumeric( SmallNumericValue item, PreparedStatement stmt, int idx, boolean isNullable, int sqlType, Program program )
            throws JavartException, SQLException
    {
        if( isNullable && item.getNullStatus() == -1 )
            stmt.setNull( idx, sqlType );
        else
            stmt.setInt( idx, item.getValue( program ) );
    }
    
        
    /**
     * Binds a SmallNumericValue as DECIMAL with scale 0 via BigDecimal.valueOf.
     */
    public static void setNumericBigDecimal( SmallNumericValue item, PreparedStatement stmt, int idx, boolean isNullable, Program program )
            throws JavartException, SQLException
    {
        if( isNullable && item.getNullStatus() == -1 )
            stmt.setNull( idx, java.sql.Types.DECIMAL );
        else
            stmt.setBigDecimal( idx, java.math.BigDecimal.valueOf( item.getValue( program ) ) );
    }
    
        
    /**
     * Binds a NumericDecValue's BigDecimal as DECIMAL, or a typed NULL when flagged.
     */
    public static void setNumericDec( NumericDecValue item, PreparedStatement stmt, int idx, boolean isNullable, Program program )
            throws JavartException, SQLException
    {
        if( isNullable && item.getNullStatus() == -1 )
            stmt.setNull( idx, java.sql.Types.DECIMAL );
        else
            stmt.setBigDecimal( idx, item.getValue( program ) );
    }
    
        
    /**
     * Binds a second interval as VARCHAR text from toConcatString.
     */
    public static void setSecondInterval( SecondIntervalValue item, PreparedStatement stmt, int idx, boolean isNullable, Program program )
            throws JavartException, SQLException
    {
        if( isNullable && item.getNullStatus() == -1 )
            stmt.setNull( idx, java.sql.Types.VARCHAR );
        else
            stmt.setString( idx, item.toConcatString( program ) );
    }
 
        
    /**
     * Binds a REAL with setFloat; a flagged nullable item binds a NULL typed FLOAT.
     */
    public static void setSmallfloat( SmallfloatValue item, PreparedStatement stmt, int idx, boolean isNullable )
            throws JavartException, SQLException
    {
        if( isNullable && item.getNullStatus() == -1 )
            stmt.setNull( idx, java.sql.Types.FLOAT );
        else
            stmt.setFloat( idx, item.getValue() );
    }
    
        
    /**
     * Binds a SMALLINT with setShort, or a typed NULL when flagged.
     */
    public static void setSmallint( SmallintValue item, PreparedStatement stmt, int idx, boolean isNullable )
            throws JavartException, SQLException
    {
        if( isNullable && item.getNullStatus() == -1 )
            stmt.setNull( idx, java.sql.Types.SMALLINT );
        else
            stmt.setShort( idx, item.getValue() );
    }
    
        
    /**
     * Binds a STRING unchanged, or a VARCHAR NULL when a nullable item is flagged -1.
     */
    public static void setString( StringValue item, PreparedStatement stmt, int idx, boolean isNullable )
            throws JavartException, SQLException
    {
        if( isNullable && item.getNullStatus() == -1 )
            stmt.setNull( idx, java.sql.Types.VARCHAR );
        else
            stmt.setString( idx, item.getValue() );
    }
    
        
    /**
     * STRING setter that limits the bound text to maxLen characters; shorter or equal input is
     * bound unchanged.
     */
    public static void setStringMaxLen( StringValue item, PreparedStatement stmt, int idx, boolean isNullable, int maxLen )
            throws JavartException, SQLException
    {
    	if( isNullable && item.getNullStatus() == -1 )
    		stmt.setNull( idx, java.sql.Types.VARCHAR );
    	else
    	{
    		String input = item.getValue();
    		// For example with maxLen 5, "abcdefgh" is bound as "abcde", while "abc" stays "abc".
    		if (input.length() > maxLen)
    		{
    			input = input.substring(0, maxLen);
    		}
    		stmt.setString( idx, input );
    	}
    }
        
        
    /**
     * Binds a TIME built by java.sql.Time's constructor from the item's value read as
     * milliseconds, or a typed NULL when flagged.
     */
    public static void setTime( TimeValue item, PreparedStatement stmt, int idx, boolean isNullable, Program program )
            throws JavartException, SQLException
    {
        if( isNullable && item.getNullStatus() == -1 )
            stmt.setNull( idx, java.sql.Types.TIME );
        else
            stmt.setTime( idx, new Time( item.getValue( program ) ) );
    }
    
        
    /**
     * Binds a TIMESTAMP produced by toSqlTimestamp, or a typed NULL when flagged.
     */
    public static void setTimestamp( TimestampValue item, PreparedStatement stmt, int idx, boolean isNullable, Program program )
            throws JavartException, SQLException
    {
        if( isNullable && item.getNullStatus() == -1 )
            stmt.setNull( idx, java.sql.Types.TIMESTAMP );
        else 
            stmt.setTimestamp( idx, item.toSqlTimestamp( program ) );
    }
    
        
    /**
     * Binds a UNICODE string unchanged; the caller's sqlType is used only for NULL.
     */
    public static void setUnicode( UnicodeValue item, PreparedStatement stmt, int idx, boolean isNullable, int sqlType )
            throws JavartException, SQLException
    {
        if( isNullable && item.getNullStatus() == -1 )
            stmt.setNull( idx, sqlType );
        else
            stmt.setString( idx, item.getValue() );
    }
    
        
    /**
     * UNICODE setter that binds the StrLib.clip result, so the clipped text reaches the driver.
     */
    public static void setUnicodeClipped( UnicodeValue item, PreparedStatement stmt, int idx, boolean isNullable, int sqlType, Program program )
            throws JavartException, SQLException
    {
        if( isNullable && item.getNullStatus() == -1 )
            stmt.setNull( idx, sqlType );
        else 
        {
            String clipped_value =  program.egl__core__StrLib.clip( program, item.getValue() );
            stmt.setString( idx, clipped_value );            
        }
    }
}
