package com.ibm.javart.sql;

import com.ibm.db2.jcc.am.CharacterEncodings;
import com.ibm.javart.BigNumericValue;
import com.ibm.javart.CharValue;
import com.ibm.javart.Constants;
import com.ibm.javart.DbcharValue;
import com.ibm.javart.DebugSupport;
import com.ibm.javart.JavartException;
import com.ibm.javart.MbcharValue;
import com.ibm.javart.NumericDecValue;
import com.ibm.javart.NumericValue;
import com.ibm.javart.SmallNumericValue;
import com.ibm.javart.resources.Program;
import com.ibm.javart.util.JavartUtil;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Reads host vars directly from the raw bytes of a database row.
 * Character columns are only taken from the bytes when the column's CCSID
 * matches the EGL program's codepage; otherwise the values are read through
 * SqlHostVars.
 * EGL stores received character array data as a byte array.  For conversion 
 * purposes, instead of converting the received string to Unicode, simply for 
 * conversion back, this class stores the received bytes directly as a byte 
 * array, avoiding unnecessary conversion steps.
 * 
 */
public class SqlHostVarsAccessColumnsAsBytes {
  /**
   * Holds only static helpers, so no instances are made.
   */
  private SqlHostVarsAccessColumnsAsBytes() {
  }
  
  /**
   * Returns the record's character data, right truncated down to the data
   * item's maximum length.
   * 
   * @param item -
   *            the data item to receive the data.
   * @return boolean - a return of <code>true</code> indicates that
   *         truncation would have occurred.
   * @throws JavartException
   */
  public static boolean getCharExact(CharValue item, ResultSet results, int columnIndex,
		int numReplaceArgs, Object[] replaceArgs, int[] replaceArgsDesciptors, Program context)
	  	throws JavartException, SQLException {
  	// columnIndex is 1-based. A column beyond the number of replace args is left untouched, and
  	// the method still returns false.
  	if (numReplaceArgs >= columnIndex) {
  		// A CCSID that differs from the program codepage would need conversion, so the value is
  		// read through the ResultSet by SqlHostVars instead of from the row bytes.
  		if (!eglCodepageIsCCSID(replaceArgsDesciptors, columnIndex, context)) {
  			return SqlHostVars.getCharExact(item, results, columnIndex, numReplaceArgs, context);
  		}
  		
  		// replaceArgs[0] holds the whole row as bytes and replaceArgs[1] the start offset of each
  		// column in it; any other layout fails on these casts.
  		byte data[] = (byte[]) replaceArgs[0];
    	int dataIndexes[] = (int[]) replaceArgs[1];
    	// Rejects the row when its first byte is not 1, before any column offset is used.
    	validateColumn(columnIndex, data, context);
		// Descriptor slots for column c are the CCSID at 4*(c-1)+2, the length at +3 and the data
		// type at +4; for column 2 these are 6, 7 and 8.
		int dataType = replaceArgsDesciptors[4 * (columnIndex - 1) + 4];
		// Each column starts with a two-byte null indicator (see isNullColumn), so the data begins
		// two bytes later.
		int dataIndex = dataIndexes[columnIndex -1] + 2;
		int dataLength;
		// Type 0 is fixed length, type 2 carries a big-endian length prefix, and any other type is
		// measured up to a zero byte.
		if(dataType == 0) {
	        // fixed length taken from the descriptor
	        dataLength = replaceArgsDesciptors[4 * (columnIndex - 1) + 3];
		} else if (dataType == 2) {
  	      // two-byte length prefix
  	      dataLength = (((int) data[dataIndex] & 0xFF) << 8) | ((int) data[dataIndex + 1] & 0x00FF);
  	      // Data follows the two prefix bytes; for example, prefix bytes 0x01 0x02 give a length
  	      // of 258.
  	      dataIndex += 2;
		} else {
	  	  // The terminating zero byte is not counted in the length.
	  	  dataLength = 0;
	  	  while(data[dataIndex + dataLength] != 0 && dataIndex + dataLength < data.length) {
	  		  dataLength++;
	  	  }
		}
		// The bytes are stored without conversion, which is correct only because the CCSID matched
		// the program codepage above.
		item.setValue(data, dataIndex, dataLength);
  	}
 	// This method never reports truncation.
 	return false;
  }
  
  /**
   * Returns the record's character data, right truncated down to the data
   * item's maximum length.
   * 
   * @param item -
   *            the data item to receive the data.
   * @return boolean - a return of <code>true</code> indicates that
   *         truncation would have occurred.
   * @throws JavartException
   */
  public static boolean getCharExactNullable(CharValue item, ResultSet results, int columnIndex,
		int numReplaceArgs, Object[] replaceArgs, int[] replaceArgsDesciptors, Program context)
	  	throws JavartException, SQLException {
  	if (numReplaceArgs >= columnIndex) {
  		// Any nonzero byte in the two-byte indicator marks the column as SQL null.
  		if (!isNullColumn(columnIndex, replaceArgs)) {
  			getCharExact(item, results, columnIndex, numReplaceArgs, replaceArgs, replaceArgsDesciptors, context);
  			// Null status 0 marks a value as present and -1 marks it as null.
  			item.setNullStatus(0);
  		} else {
  			// A null column is stored as blanks, so no value from an earlier row remains in the
  			// item.
  			item.setValue(Constants.HUNDRED_BLANK_BYTES);
  			item.setNullStatus(-1);
  		}
  	}
 	return false;
  }
  
  /**
   * Returns the record's DBCHAR data, right truncated down to the data
   * item's maximum length.
   * 
   * @param item -
   *            the data item to receive the data.
   * @return boolean - a return of <code>true</code> indicates that
   *         truncation would have occurred.
   * @throws JavartException
   */
  public static boolean getDbcharExact(DbcharValue item, ResultSet results, int columnIndex,
		int numReplaceArgs, Object[] replaceArgs, int[] replaceArgsDesciptors, Program context)
	  	throws JavartException, SQLException {
  	if (numReplaceArgs >= columnIndex) {
  		if (!eglCodepageIsCCSID(replaceArgsDesciptors, columnIndex, context)) {
  			return SqlHostVars.getDbcharExact(item, results, columnIndex, numReplaceArgs, context);
  		}
  		
  		byte data[] = (byte[]) replaceArgs[0];
    	int dataIndexes[] = (int[]) replaceArgs[1];
    	validateColumn(columnIndex, data, context);
		int dataType = replaceArgsDesciptors[4 * (columnIndex - 1) + 4];
		int dataIndex = dataIndexes[columnIndex -1] + 2;
		int dataLength;
		// DBCHAR lengths count two-byte characters and are doubled to give bytes; a descriptor
		// length of 10 reads 20 bytes.
		if(dataType == 0) {
	      // fixed length in characters, two bytes each
	      dataLength = replaceArgsDesciptors[4 * (columnIndex - 1) + 3] * 2;
		} else if (dataType == 2)	  {
	      // two-byte length prefix counting characters
	      dataLength = ((((int) data[dataIndex] & 0xFF) << 8) | ((int) data[dataIndex + 1] & 0x00FF)) * 2;
  	      // The prefix counts characters, so bytes 0x00 0x05 read 10 bytes after the prefix.
  	      dataIndex += 2;
		} else {
	  	  // The end is a pair of zero bytes, checked two bytes at a time, so a zero in one half of
	  	  // a character does not end the value.
	  	  dataLength = 0;
	  	  while((data[dataIndex + dataLength] != 0 || data[dataIndex + dataLength + 1] != 0)
	  	  		&& dataIndex + dataLength < data.length) {
	  		  dataLength += 2;
	  	  }
		}
		item.setValue(data, dataIndex, dataLength); 
  	}
 	return false;
  }
  
  /**
   * Returns the record's DBCHAR data, right truncated down to the data
   * item's maximum length.
   * 
   * @param item -
   *            the data item to receive the data.
   * @return boolean - a return of <code>true</code> indicates that
   *         truncation would have occurred.
   * @throws JavartException
   */
  public static boolean getDbcharExactNullable(DbcharValue item, ResultSet results, int columnIndex,
		int numReplaceArgs, Object[] replaceArgs, int[] replaceArgsDesciptors, Program context)
	  	throws JavartException, SQLException {
  	if (numReplaceArgs >= columnIndex) {
  		if (!isNullColumn(columnIndex, replaceArgs)) {
  			getDbcharExact(item, results, columnIndex, numReplaceArgs, replaceArgs, replaceArgsDesciptors, context);
  			item.setNullStatus(0);
  		} else {
  			// A null column is filled with double-byte blanks rather than single-byte ones.
  			item.setValue(Constants.FIFTY_DBCS_BLANK_BYTES);
  			item.setNullStatus(-1);
  		}
  	}
 	return false;
  }
  
  /**
   * Returns the record's MBCHAR data, right truncated down to the data
   * item's maximum length.
   * 
   * @param item -
   *            the data item to receive the data.
   * @return boolean - a return of <code>true</code> indicates that
   *         truncation would have occurred.
   * @throws JavartException
   */
  public static boolean getMbcharExact(MbcharValue item, ResultSet results, int columnIndex,
		int numReplaceArgs, Object[] replaceArgs, int[] replaceArgsDesciptors, Program context)
	  	throws JavartException, SQLException {
  	if (numReplaceArgs >= columnIndex) {
  		if (!eglCodepageIsCCSID(replaceArgsDesciptors, columnIndex, context)) {
  			return SqlHostVars.getMbcharExact(item, results, columnIndex, numReplaceArgs, context);
  		}
  		
  		byte data[] = (byte[]) replaceArgs[0];
    	int dataIndexes[] = (int[]) replaceArgs[1];
    	validateColumn(columnIndex, data, context);
		int dataType = replaceArgsDesciptors[4 * (columnIndex - 1) + 4];
		int dataIndex = dataIndexes[columnIndex -1] + 2;
		int dataLength;
		// MBCHAR has the same layout as CHAR: lengths count bytes, not characters.
		if(dataType == 0) {
    	  	// fixed length taken from the descriptor
    	  	dataLength = replaceArgsDesciptors[4 * (columnIndex - 1) + 3];
		} else if (dataType == 2)  {
	      // two-byte length prefix
	      dataLength = (((int) data[dataIndex] & 0xFF) << 8) | ((int) data[dataIndex + 1] & 0x00FF);
  	      dataIndex += 2;
		} else {
	  	  dataLength = 0;
	  	  while(data[dataIndex + dataLength] != 0 && dataIndex + dataLength < data.length) {
	  		  dataLength++;
	  	  }
		}
		item.setValue(data, dataIndex, dataLength, context);
  	}
 	return false;
  }
  
  /**
   * Returns the record's MBCHAR data, right truncated down to the data
   * item's maximum length.
   * 
   * @param item -
   *            the data item to receive the data.
   * @return boolean - a return of <code>true</code> indicates that
   *         truncation would have occurred.
   * @throws JavartException
   */
  public static boolean getMbcharExactNullable(MbcharValue item, ResultSet results, int columnIndex,
		int numReplaceArgs, Object[] replaceArgs, int[] replaceArgsDesciptors, Program context)
	  	throws JavartException, SQLException {
  	if (numReplaceArgs >= columnIndex) {
  		if (!isNullColumn(columnIndex, replaceArgs)) {
  			getMbcharExact(item, results, columnIndex, numReplaceArgs, replaceArgs, replaceArgsDesciptors, context);
  			item.setNullStatus(0);
  		} else {
  			item.setValue(Constants.HUNDRED_BLANK_BYTES, context);
  			item.setNullStatus(-1);
  		}
  	}
 	return false;
  }
  
  /**
   * Sets the given data item from the row bytes of the given column.
   * 
   * @param item -
   *            the data item to receive the data.
   */
  public static void getBigNumericExact(BigNumericValue item, ResultSet results, int columnIndex,
		int numReplaceArgs, Object[] replaceArgs, int[] replaceArgsDesciptors, Program context)
	  	throws JavartException, SQLException {
  	// Numeric columns get no CCSID check; the bytes are decoded directly.
  	if (numReplaceArgs >= columnIndex) {
  		byte data[] = (byte[]) replaceArgs[0];
    	int dataIndexes[] = (int[]) replaceArgs[1];
    	validateColumn(columnIndex, data, context);
    	// The item's setter decodes its value starting just past the two-byte null indicator.
    	item.setValue(data, dataIndexes[columnIndex -1] + 2, context);
  	}
  }
  
  /**
   *  Retrieves a bigInt column from the row bytes, setting the item's
   *  null status.
   *  @param item the data item where the database value will be stored.
   */
  public static void getBigNumericExactNullable(BigNumericValue item, ResultSet results, int columnIndex,
		int numReplaceArgs, Object[] replaceArgs, int[] replaceArgsDesciptors, Program context)
	  	throws JavartException, SQLException {
  	if (numReplaceArgs >= columnIndex) {
  		if (!isNullColumn(columnIndex, replaceArgs)) {
  			getBigNumericExact(item, results, columnIndex, numReplaceArgs, replaceArgs, replaceArgsDesciptors, context);
  			item.setNullStatus(0);
  		} else {
  			// A null numeric column is stored as zero with null status -1, so the value alone does
  			// not show that it is null.
  			item.setValue(BigInteger.ZERO);
  			item.setNullStatus(-1);
  			//indicate null
  		}
  	}
  }
  
  /**
   * Sets the given data item from the row bytes of the given column.
   * 
   * @param item -
   *            the data item to receive the data.
   */
  public static void getNumericDecExact(NumericDecValue item, ResultSet results, int columnIndex,
		int numReplaceArgs, Object[] replaceArgs, int[] replaceArgsDesciptors, Program context)
	  	throws JavartException, SQLException {
  	if (numReplaceArgs >= columnIndex) {
  		byte data[] = (byte[]) replaceArgs[0];
    	int dataIndexes[] = (int[]) replaceArgs[1];
    	validateColumn(columnIndex, data, context);
    	item.setValue(data, dataIndexes[columnIndex -1] + 2, context);
  	}
  }
  
  /**
   *  Retrieves a decimal column from the row bytes, setting the item's
   *  null status.
   *  @param item the data item where the database value will be stored.
   */
  public static void getNumericDecExactNullable(NumericDecValue item, ResultSet results, int columnIndex,
		int numReplaceArgs, Object[] replaceArgs, int[] replaceArgsDesciptors, Program context)
	  	throws JavartException, SQLException {
  	if (numReplaceArgs >= columnIndex) {
  		if (!isNullColumn(columnIndex, replaceArgs)) {
  			getNumericDecExact(item, results, columnIndex, numReplaceArgs, replaceArgs, replaceArgsDesciptors, context);
  			item.setNullStatus(0);
  		} else {
  			item.setValue(BigDecimal.ZERO);
  			item.setNullStatus(-1);
  			//indicate null
  		}
  	}
  }
  
  /**
   * Sets the given data item from the row bytes of the given column.
   * 
   * @param item -
   *            the data item to receive the data.
   */
  public static void getNumericExact(NumericValue item, ResultSet results, int columnIndex,
		int numReplaceArgs, Object[] replaceArgs, int[] replaceArgsDesciptors, Program context)
	  	throws JavartException, SQLException {
    	if (numReplaceArgs >= columnIndex) {
    		byte data[] = (byte[]) replaceArgs[0];
        	int dataIndexes[] = (int[]) replaceArgs[1];
        	validateColumn(columnIndex, data, context);
        	item.setValue(data, dataIndexes[columnIndex -1] + 2, context);
      	}
    }
  
  /**
   *  Retrieves a long column from the row bytes, setting the item's
   *  null status.
   *  @param item the data item where the database value will be stored.
   */
  public static void getNumericExactNullable(NumericValue item, ResultSet results, int columnIndex,
		int numReplaceArgs, Object[] replaceArgs, int[] replaceArgsDesciptors, Program context)
	  	throws JavartException, SQLException {
  	if (numReplaceArgs >= columnIndex) {
  		if (!isNullColumn(columnIndex, replaceArgs)) {
  			getNumericExact(item, results, columnIndex, numReplaceArgs, replaceArgs, replaceArgsDesciptors, context);
  			item.setNullStatus(0);
  		} else {
  			item.setValue(0L);
  			item.setNullStatus(-1);
  			//indicate null
  		}
  	}
  }
  
  /**
   * Sets the given data item from the row bytes of the given column.
   * 
   * @param item -
   *            the data item to receive the data.
   */
  public static void getSmallNumericExact(SmallNumericValue item, ResultSet results, int columnIndex,
		int numReplaceArgs, Object[] replaceArgs, int[] replaceArgsDesciptors, Program context)
	  	throws JavartException, SQLException {
  	if (numReplaceArgs >= columnIndex) {
  		byte data[] = (byte[]) replaceArgs[0];
    	int dataIndexes[] = (int[]) replaceArgs[1];
    	validateColumn(columnIndex, data, context);
    	item.setValue(data, dataIndexes[columnIndex -1] + 2, context);
  	}
  }
  
  /**
   *  Retrieves a smallInt column from the row bytes, setting the item's
   *  null status.
   *  @param item the data item where the database value will be stored.
   */
  public static void getSmallNumericExactNullable(SmallNumericValue item, ResultSet results, int columnIndex,
		int numReplaceArgs, Object[] replaceArgs, int[] replaceArgsDesciptors, Program context)
	  	throws JavartException, SQLException {
  	if (numReplaceArgs >= columnIndex) {
  		if (!isNullColumn(columnIndex, replaceArgs)) {
  			getSmallNumericExact(item, results, columnIndex, numReplaceArgs, replaceArgs, replaceArgsDesciptors, context);
  			item.setNullStatus(0);
  		} else {
  			item.setValue(0);
  			item.setNullStatus(-1);
  			//indicate null
  		}
  	}
  }
  
  /**
   * columnIndex is 1-based; the offset points at the null indicator, not at the data.
   */
  private static boolean isNullColumn(int columnIndex, Object[] replaceArgs) {
      byte data[] = (byte[]) replaceArgs[0];
      int dataIndexes[] = (int[]) replaceArgs[1];
      int dataIndex = dataIndexes[columnIndex -1];
      // the two bytes before the column data hold its null indicator
      if (data[dataIndex] == 0 && data[dataIndex+1] == 0) {
    	  return false;
      } else {
    	  return true;
      }
  }
  
  /**
   * The CCSID is the third slot of the column's descriptor group; see the layout noted in
   * getCharExact.
   */
  private static int getCCSID(int[] replaceArgsDesciptors, int columnIndex) {
	return replaceArgsDesciptors[4 * (columnIndex - 1) + 2];
  }

  /**
   * Returns false when the program codepage has no CCSID known to the driver, so such columns
   * always go through SqlHostVars.
   */
  private static boolean eglCodepageIsCCSID(int[] replaceArgsDesciptors, int columnIndex, Program context) throws JavartException {
  	int rowCcsid = getCCSID(replaceArgsDesciptors, columnIndex);
  	try {
		// The program codepage is a global in DebugSupport and is mapped to a CCSID through the
		// DB2 driver's encoding table.
		int eglCcsid = CharacterEncodings.getCCSIDFromCharsetName(DebugSupport.codepage);
		if (rowCcsid == eglCcsid) {
			return true;
		} else {
			return false;
		}
	} catch (UnsupportedEncodingException uee) {
		return false;
	}
  }
              
  /**
   * Only byte 0 of the row buffer is checked, and every column read from that row depends on it.
   */
  private static void validateColumn(int colNum, byte[] data, Program context) throws JavartException {
    if (data[0] != 1) {
      JavartUtil.throwRuntimeException("EGL0516E",
        JavartUtil.errorMessage(context, "EGL0516E"), context);
    }
  }
  
  private int[] getDBRowDescriptor() throws SQLException {return null;}
  
  private Object[] getDBRowDataAsBytes() throws SQLException {return null;}
}
