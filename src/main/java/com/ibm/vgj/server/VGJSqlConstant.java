package com.ibm.vgj.server;

import java.sql.Types;

public interface VGJSqlConstant {
	String COPYRIGHT = "(C) Copyright Example Ltd 2000";
	String VERSION = "4.5";

	/**
	 * The following flags are distinct single bits and can be combined with bitwise OR.
	 */
	public final static int EXECUTION_TIME_BUILD=1; //specifies if or when the execution time build of SQL statements is applied.
	public final static int HOST_VARIABLE_TABLE_NAME = 0x00000010;
	public final static int DEFAULT_OPTIMIZATION = 0x00000100;
	public final static int SINGLE_ROW_SELECTION = 0x00001000;
	public final static int CURSOR_WITH_HOLD     = 0x00010000;
	
	/**
	 * SQLSTATE values are five-character codes compared as strings.
	 */
	public final static String NO_DATA_FOUND = "02000";		// this SQLSTATE specifies that no_data_found
	public final static String VALUE_TRUNC_WARN = "01004";	// this SQLSTATE specifies that a column was too long to fit into the receiving data area
	public final static String CONSTR_INDEX_UNIQUE = "23505"; // Unique index constraint

	/**
	 * Isolation levels are stored as short codes.
	 */
	public final static short REPEATABLE_READ = 0;
	public final static short CURSOR_STABILITY= 1;
	
	/* SQL Operations */
	public final static String ADD_OPR = "ADD";
	public final static String INQ_OPR = "INQ";
	public final static String SQLEXEC_OPR = "SQLEXEC";
	public final static String SETINQ_OPR  = "SETINQ";
	public final static String SETUPD_OPR  = "SETUPD";
	public final static String UPDATE_OPR  = "UPDATE";
	public final static String REPLACE_OPR = "REPLACE";
	public final static String DELETE_OPR = "DELETE";
	public final static String SCAN_OPR = "SCAN";
	public final static String CLOSE_OPR = "CLOSE";
	/**
	 * Operation names are short codes for connection and disconnect requests.
	 */
	public final static String SET_CONNECTION = "SET";
	public final static String DISCONNECT_ALL = "DALL";
	public final static String DISCONNECT_CURRENT = "DCURRENT";
	public final static String DISCONNECT = "DISC";

	/* Used to set the type of Unit of Work */
	public final static String REMOTE_UOW = "R";
	public final static String D1E = "D1E";

	/* Used to indicate the JDBC method to invoke on the prepared statement or result set */
	public final static int GETSTRING      = 1;
	public final static int GETSHORT       = 2;
	public final static int GETINT         = 3;
	public final static int GETLONG        = 4;
	public final static int GETBYTES       = 5;
	public final static int GETBIGDECIMAL  = 6;
	
	/* JDBC SQL types of host variables */
	public final static int TYPE_CHAR			= Types.CHAR;
	public final static int TYPE_VARCHAR		= Types.VARCHAR;
	public final static int TYPE_LONGVARCHA		= Types.LONGVARCHAR;
	public final static int TYPE_SMALLINT		= Types.SMALLINT;
	public final static int TYPE_INTEGER		= Types.INTEGER;
	public final static int TYPE_BIGINT			= Types.BIGINT;
	public final static int TYPE_DECIMAL		= Types.DECIMAL;
	public final static int TYPE_DATE			= Types.DATE;
	public final static int TYPE_TIME			= Types.TIME;
	public final static int TYPE_TIMESTAMP		= Types.TIMESTAMP;
	
}
