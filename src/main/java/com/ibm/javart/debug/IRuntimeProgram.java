/*
 * Operations a running program offers the runtime and debugger: registering SQL statements and
 * result sets, each returning an int, producing temp names, reading the try list and runtime
 * properties, injecting parameters, message table, input form and input record, tracking tables to
 * keep or delete, and getting or setting the debug session.
 */
package com.ibm.javart.debug;

import com.ibm.javart.Container;
import com.ibm.javart.DataTable;
import com.ibm.javart.JavartSerializable;
import com.ibm.javart.resources.JavartPropertiesFile;

import egl.ui.text.TextForm;

import java.util.List;

public interface IRuntimeProgram
{
    public int addPreparedStatement(String sqlString);
    
    public int addResultSet(String preparedStatementName);
		
    public List ezeInTry ();
    
	public String nextTempName();
	
    public JavartPropertiesFile _getRuntimePropertiesFile();
    
    public void _setParameters(JavartSerializable[] paramArr);
    
    public void _setMessageTable(DataTable messageTable);
    
    public void _setResolvedInputForm(TextForm textForm);
    
    public void _setInputRecord(Container inRecord);

    public void addTableToKeep (DataTable aTable);
    
    public void addTableToDelete (DataTable aTable);
    
    public String _getBidiEncoding();
    
    public DebugSession _getDebugSession();

    public void _setDebugSession (DebugSession session);

    public boolean _getSysCodes();
 
    
}
