package com.ibm.vgj.server;

import com.ibm.vgj.wgs.VGJBigNumber;
import com.ibm.vgj.wgs.VGJBigNumberException;
import com.ibm.vgj.wgs.VGJDataItem;
import com.ibm.vgj.wgs.VGJException;
import com.ibm.vgj.wgs.VGJNumericItem;
import com.ibm.vgj.wgs.VGJUserOverflowException;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
* This is a generic JDBC statement class. It contains common member variables
* and methods for the JDBC driver application (for JDBC client implementations)
* within VGJServer.
* <p>         
*/
public abstract class VGJJdbcStatementObject
{
    public static final String COPYRIGHT = "(C) Copyright IBM Corp. 2000";
    public static final String VERSION = "4.5";

    // member variables
    String sqlStmt;                   // a SQL (query) statement string
    String stmtID;                    // a statement ID
    int stmtMode;                     // prepared statement indicator
    Connection dbConn;                // a database connection
    int noOutParm;                    // a number of output host variables
    VGJJdbcOutputHostVariable[] oParameterList;  // an output parameter list
    int noInParm;                     // a number of input host variables
    int noOfAffectedRows;             // a number of affected rows by an SQL operation
    // a result set from a select statement or a return cursor
    // from a stored procedure
    ResultSet resultSet = null;
    String stmtType;                  // a SQL statement type
    boolean truncOccursAtLastIO = false;// a string truncation indicator

    /**
    * The VGJJdbcStatementObject constructor.  
    * @param statementId is an SQL statement ID
    * @param select is an SQL statement string
    * @param mode is an SQL statement mode
    * @param connection is a connection to a database
    * @param inParms is the number of input parameters
    * @param outParms is the number of output parameters
    * @param type is a type of SQL statement
    */
    protected VGJJdbcStatementObject(String statementId, String select,
                                    int mode, Connection connection, 
                                    int inParms, int outParms, String type)
    {
        sqlStmt = select;
        stmtID = statementId;
        stmtMode = mode;
        dbConn = connection;
        noInParm = inParms;
        noOutParm = outParms;
        // One slot per output column; bindCol fills them, and fetch reads slots 0 to noOutParm-1,
        // so every output column must be bound before the first fetch or
        // copyResultToHostVariableItems dereferences a null slot.
        oParameterList = new VGJJdbcOutputHostVariable[outParms];
        stmtType = type;
    }

    /**
    * Binds a VSC data item with the corresponding column at the result set.
    * This method wraps all necessary information about the VSC data item
    * into a VGJJdbcOutputHostVariable object and adds it to a list of the output
    * host variables.
    * @param colNo column number (1-based) in the result set
    * @param item is a VSC data item to be bound with column
    * @param subscript is an element in a data item to be receive the value from
    *		a database
    * @param getterType is a getter type of a input data item
    * @param isSQL determins if the VSC data item is a SQL variable
    */
    public void bindCol(int colNo, VGJDataItem item, int subscript, 
                        int getterType, boolean isSQL)
    {
        // Columns arrive 1-based but the list is 0-based: colNo 1 lands in slot 0, and colNo 0 or
        // a colNo above outParms throws ArrayIndexOutOfBoundsException. Binding the same column
        // again replaces the earlier binding.
        int index = colNo - 1;
        oParameterList[index] = new VGJJdbcOutputHostVariable(item, 
                                                                    subscript, 
                                                                    getterType,
                                                                    isSQL);
    }

    /**
    * Closes a PreparedStatement or CallableStatement object and frees 
    * JDBC resources.
    * @exception SQLException if there is an SQL error
    */
    public abstract void  close()
    throws SQLException;

    /**
    * Closes a ResultSet object and frees JDBC resource.
    * @exception SQLException if there is an SQL error
    */
    public void closeResultSet()
    throws SQLException
    {
        if (resultSet != null)
        {
            // Clearing the field after close makes a second call a no-op and makes resultSetExists
            // report false.
            resultSet.close();
            resultSet = null;
        }
    }

    /**
    * Gets the value of one column in the current row of the result set and
    * assigns it into the bound host variable data item (indexed or
    * non-indexed, with the subscript value provided at bind time).
    * Supported getter types are String, short, int, byte array and BigDecimal.
    * @param parmIndex is a parameter index in the output parameter list
    * @exception SQLException if there is an SQL error
    * @exception VGJException if there is a VAJ error
    */
    public void copyResultToHostVariableItems(int parmIndex)
    throws SQLException, VGJException
    {
        // parmIndex stays 0-based for the output list, while index is shifted below for the
        // 1-based JDBC column; slot 0 is read from column 1.
        int index = parmIndex;
        int type = oParameterList[parmIndex].getterType;
        int subscript = oParameterList[parmIndex].itemSubscript;
        boolean isSQL = oParameterList[parmIndex].isSQL;
        VGJDataItem hvItem = oParameterList[parmIndex].item;
        String valueInString = null;

        index++;            // resultSet uses 1-based indexing

        try
        {
            switch (type)
            {
                // Get Strings map to SQL CHAR and VARCHAR, 
                // and Java String
                case 1 :
                {
                    String value = resultSet.getString(index);

                    // wasNull must be checked after the getter, because getShort, getInt and
                    // getBigDecimal return 0 or a default for SQL NULL and the value alone cannot
                    // tell NULL from a real zero.
                    if (resultSet.wasNull())
                    {
                        // SQL items carry a null indicator and are marked null; other items have
                        // no indicator and receive a blank or zero instead.
                        if (isSQL)
                        {
                            hvItem.setNull(subscript, true);
                        }
                        else
                        {
                            hvItem.assign(subscript, " ");
                        }
                    }
                    else
                    {
                        // For an SQL character data item with null-indicator
                        // (i.e. isSQL == true), check for truncation
                        // by comparing the lengths. If it occurs, set the
                        // truncation indicator to true.
                        hvItem.assign(subscript, value);
                        int strLength = value.length();
 
                        // Only SQL items record truncation; a non-SQL item given a longer string
                        // gets no indicator or flag.
                        if (isSQL && (strLength > hvItem.getLength()))
                        {
                            hvItem.setNullIndicator(subscript, (short)strLength);
                            truncOccursAtLastIO = true;
                        }
                    }
                    break;
                }

                // Get Short maps to SQL SMALLINT
                case 2 :
                {
                    short value = resultSet.getShort(index);

                    if (resultSet.wasNull())
                    {
                        if (isSQL)
                        {
                            hvItem.setNull(subscript, true);
                        }
                        else
                        {
                            hvItem.assign(subscript, 0L);
                        }
                    }
                    else
                    {
                        hvItem.assign(subscript, value);
                    }
                    break;
                }

                // Get Int maps to SQL INTEGER
                case 3 :
                {
                    int value = resultSet.getInt(index);

                    if (resultSet.wasNull())
                    {
                        if (isSQL)
                        {
                            hvItem.setNull(subscript, true);
                        }
                        else
                        {
                            hvItem.assign(subscript, 0L);
                        }
                    }
                    else
                    {
                        hvItem.assign(subscript, value);
                    }
                    break;
                }

                // Get bytes maps to SQL GRAPHIC
                case 5 :
                {
                    byte[] value = resultSet.getBytes(index);

                    if (resultSet.wasNull())
                    {
                        if (isSQL)
                        {
                            hvItem.setNull(subscript, true);
                        }
                        else
                        {
                            // A NULL byte column on a non-SQL item is assigned the number 0, as
                            // the numeric cases are, not a blank.
                            hvItem.assign(subscript, 0L);
                        }
                    }
                    else
                    {
                        hvItem.setElementFromBytes(subscript, value, 0);
                    }
                    break;
                }

                // Get BigDecimal maps to SQL DECIMAL
                case 6 :
                {
                    // The item's decimal count sets the scale requested from the driver, so the
                    // value comes back already rounded or padded to the item's decimals. The cast
                    // fails with ClassCastException if type 6 is bound to a non-numeric item.
                    int scale = ((VGJNumericItem) (Object) hvItem).getDecimals();
                    BigDecimal value = resultSet.getBigDecimal(index, 
                                                                scale);
                    if (resultSet.wasNull())
                    {
                        if (isSQL)
                        {
                            hvItem.setNull(subscript, true);
                        }
                        else
                        {
                            hvItem.assign(subscript, 0L);
                        }
                    }
                    else
                    {
                        // The text is kept so an overflow on the next line can report the value
                        // that did not fit.
                        valueInString = value.toString();
                        hvItem.assign(subscript, new VGJBigNumber(value));
                    }
                    break;
                }

                // Unsupported getter types, including 4, leave the item unchanged and still clear
                // the truncation flag.
                default : // so far ignore other types
                {
                    break;
                }
            }
        }

        // catch VAJ errors and simply rethrow the exception as is
        catch (VGJException exception)
        {
            // VGJException is caught first only to let it pass through unchanged. Otherwise a
            // subtype such as VGJBigNumberException, if it is one, could be rewrapped by the
            // handler below.
            throw exception;
        }

        // catch BigNumber overflow error and throw a VGJUserOverflowException
        catch (VGJBigNumberException bExc)
        {
            // valueInString is set only in the DECIMAL case, so any other source of this exception
            // reports a null value.
            throw new VGJUserOverflowException(hvItem, hvItem.getName(),
                                                valueInString);
        }
    }

    /**
    * Positions to the next row in the result set and transfers the retrieved
    * data to the corresponding indexed or non-indexed VA Generation Saver 
    * data items.
    * @return true = if it successfully positions to the next row
    *         false = if there are no more rows in the result set
    * @exception SQLException if there is an SQL error
    * @exception VGJException if there is a VAJ error
    */
    public boolean fetch()
    throws SQLException, VGJException
    {
        // if there is no result set or no more rows, close it and return
        if ((resultSet == null) || (!resultSet.next()))
        {
            // Both a missing and an exhausted result set end the same way: the cursor is closed
            // and false is returned, so a later fetch returns false again without error.
            closeResultSet();
            return false;
        }

        // get new data from resultSet and put it into the corresponding
        // indexed or non-indexed VA Generation Saver data items.
        truncOccursAtLastIO = false;   // once a row: a truncation in any column is kept
        for (int col = 0; col < noOutParm; col++)
        {
            // Columns are copied in order; an exception part way through leaves earlier items
            // already updated for this row.
            copyResultToHostVariableItems(col);
        }
        return true;
    }

    /**
    * @return a cursor name defined for the result set
    */
    public String getCursorName()
    throws SQLException
    {
        // Throws NullPointerException if no result set is open; check resultSetExists first.
        return resultSet.getCursorName();
    }

    /**
    * Executes a prepared statement and returns a ResultSet object generated 
    * by the execution of the statement.  
    * @exception SQLException if there is an SQL error
    */
    public abstract void  runQuery()
    throws SQLException;

    /**
    * For UPDATE, INSERT, DELETE, a COMMIT, or a ROLLBACK statement, executes
    * a prepared statement and records the number of rows affected.
    * @exception SQLException if there is an SQL error
    */
    public abstract void  runUpdate()
    throws SQLException;

    /**
    * @return a number of rows affected by the most recent update
    */
    public int getNoOfAffectedRows()
    {
        return noOfAffectedRows;
    }

    /**
    * @return an SQL statement string
    */
    public String getSqlStatement()
    {
        return sqlStmt;
    }

    /**
    * @return a statement ID
    */
    public String getStatementID()
    {
        return stmtID;
    }

    /**
    * @return a statement type    
    */
    public String getStatementType()
    {
        return stmtType;
    }

    /**
    * @return a truncation string indicator
    */
    public boolean getTruncIndicator()
    {
        return truncOccursAtLastIO;
    }

    /**
    * Stores a string host variable value in Java String format into a
    * prepared statement.
    * @param parmIndex is a parameter index in the input parameter list
    * @param value is a String to be transmitted for a host variable 
    * @exception SQLException if there is an SQL error
    */
    public void setString(int parmIndex, String value)
    throws SQLException
    {
    }

    /**
    * Stores a short host variable value into a prepared statement.
    * @param parmIndex is a parameter index in the input parameter list
    * @param value is a short integer to be transmitted for a host variable 
    * @exception SQLException if there is an SQL error
    */
    public void setShort(int parmIndex, short value)
    throws SQLException
    {
    }

    /**
    * Stores an integer host variable value into a prepared statement.
    * @param parmIndex is a parameter index in the input parameter list
    * @param value is an integer to be transmitted for a host variable 
    * @exception SQLException if there is an SQL error
    */
    public void setInt(int parmIndex, int value)
    throws SQLException
    {
    }

    /**
    * Stores a long host variable value into a prepared statement.
    * @param parmIndex is a parameter index in the input parameter list
    * @param value is a long to be transmitted for a host variable 
    * @exception SQLException if there is an SQL error
    */
    public void setLong(int parmIndex, long value)
    throws SQLException
    {
    }

    /**
    * Stores a byte array host variable value in Java byte array format into a
    * prepared statement.
    * @param parmIndex is a parameter index in the input parameter list
    * @param value is a byte array to be transmitted for a host variable 
    * @exception SQLException if there is an SQL error
    */
    public void setBytes(int parmIndex, byte[] value)
    throws SQLException
    {
    }

    /**
    * Stores a BigDecimal host variable value into a prepared statement.
    * @param parmIndex is a parameter index in the input parameter list
    * @param value is a BigDecimal to be transmitted for a host variable 
    * @exception SQLException if there is an SQL error
    */
    public void setBigDecimal(int parmIndex, BigDecimal value)
    throws SQLException
    {
    }

    /**
    * Stores a NULL value for a corresponding host variable into a prepared
    * statement.  
    * @param parmIndex is a parameter index in the input parameter list
    * @param sqlType is a column type
    * @exception SQLException if there is an SQL error
    */
    public void setNull(int parmIndex, int sqlType)
    throws SQLException
    {
    }
    
    /**
    * Assigns a string for the prepared statement.  
    * @param statement is a SQL statement string 
    */
    public void setSqlStatement(String statement)
    {
        sqlStmt = statement;
    }

    /**
    * Assigns a string truncation flag for the prepared statement.  
    * @param flag is a string truncation flag
    */
    public void setTruncIndicator(boolean flag)
    {
        truncOccursAtLastIO = flag;
    }

    /**
    * @return true if a result set is open on this statement object. 
    *	Otherwise, return false.  
    */
    public boolean resultSetExists()
    {
        if(resultSet != null)
          return true;
        else
          return false;
    }
}
