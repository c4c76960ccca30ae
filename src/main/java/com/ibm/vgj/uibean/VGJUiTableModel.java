package com.ibm.vgj.uibean;

import com.ibm.vgj.wgs.VGJException;

import java.util.Vector;

/**
 * Identifies the class providing UI table data methods
 * independent of the JFC version.
 * <p>
 * The following methods of the
 * <i>javax.swing.table.TableModel</i> and
 * <i>javax.swing.table.DefaultTableModel</i> classes 
 * made use of by the beans are provided:
 * <ul>
 * <li><code>addColumn(java.lang.String, java.lang.String[])</code></li>
 * <li><code>addColumn(java.lang.String, java.util.Vector)</code></li> 
 * <li><code>getColumnName(int)</code></li>
 * <li><code>getDataVector()</code></li>
 * <li><code>getRowCount()</code></li>
 * </ul>
 * <p>
 * A new instance can be retrieved using the
 * <code>getInstance()</code> static method.
 * <p>
 * This is an abstract class.
 *
 */
public abstract class VGJUiTableModel
{
  /**
   * Obtains a new instance of a UI version-independent
   * TableModel. 
   * 
   * @param bean Identifies the bean used for tracing.
   * @return A new instance of the UI table model.
   * @throws VGJException  If the model could not be
   *         loaded or instantiated.
   */
  static VGJUiTableModel getInstance(VGJUIRecordBean bean)
    throws VGJException
  {
    // Swing 1.1 is tried before Swing 1.0.3; trace output goes through the bean instead of the
    // console.
    String[] className =
    {
	    // Tried in this order; the first one that loads is used.
	    "com.ibm.vgj.uibean.VGJUiTableModel11",
	    "com.ibm.vgj.uibean.VGJUiTableModel103"
    };

    VGJUiTableModel table = null;
    for (int i = 0; table == null && i < className.length; i++)
    {
	    Class tableClass = null;
	    try
	    {
        bean.trace("(" + i + ")Trying to get class \"" + className[i] + "\"");
	      tableClass = Class.forName(className[i]);
	    }
	    catch(ClassNotFoundException e)
	    {
	      bean.trace("(" + i + ")" + e.toString());
	    }
	
	    if (tableClass != null)
	    {
	      try
	      {
	        bean.trace("(" + i + ")Instantiating the object \"" + className[i] + "\"");
	        // Any failure, including a missing Swing package found only when the model is first
	        // used, moves on to the next class.
	        table = (VGJUiTableModel)tableClass.newInstance();
	        bean.trace("(" + i + ")" + table.toString());
	        // Calling getTableModel here forces the Swing table class to load, so a broken
	        // candidate fails inside the try.
	        bean.trace("(" + i + ")" + table.getTableModel().toString());
	      }
        catch (Throwable ex)
        {
	        bean.trace("(" + i + ")" + ex.toString());
	      }
	    } 
    } 

    // Only reached when every candidate failed to load or instantiate.
    if (table == null)
    {
      throw new VGJUiException("Unable to load a TableModel class from Swing 1.0.3 or Swing 1.1");
    }

    return table;
  }


  /**
   * Obtains a new instance of a UI version-independent
   * TableModel.
   *
   * @return A new instance of the UI table model.
   * @throws VGJException  If the model could not be
   *         loaded or instantiated.
   */
  public static VGJUiTableModel getInstance() throws VGJException
  {
    // Same search as the bean version, but trace output goes to standard output.
    String[] className =
    {
	    // Tried in this order; the first one that loads is used.
	    "com.ibm.vgj.uibean.VGJUiTableModel11",
	    "com.ibm.vgj.uibean.VGJUiTableModel103"
    };

    VGJUiTableModel table = null;
    for (int i = 0; table == null && i < className.length; i++)
    {
	    Class tableClass = null;
	    try
	    {
	      System.out.println("(" + i + ")Trying to get class \"" + className[i] + "\"");
	      tableClass = Class.forName(className[i]);
	    }
	    catch(ClassNotFoundException e)
	    {
	      System.out.println("(" + i + ")" + e.toString());
	    }
	
	    if (tableClass != null)
	    {
	      try
	      {
	        System.out.println("(" + i + ")Instantiating the object \"" + className[i] + "\"");
	        table = (VGJUiTableModel)tableClass.newInstance();
	        System.out.println("(" + i + ")" + table.toString());
	        System.out.println("(" + i + ")" + table.getTableModel().toString());
	      }
        catch (Throwable ex)
        {
	        System.out.println("(" + i + ")" + ex.toString());
	      }
	    } 
    } 

    if (table == null)
    {
      throw new VGJUiException("Unable to load a TableModel class from Swing 1.0.3 or Swing 1.1");
    }

    return table;
  }


	/**
   * Adds a new column and associated data, with the given entry.
   *
	 * @param columnName Identifies the name of the column.
 	 * @param columnData Identifies the data items for the column.
   */
	abstract void addColumn(String columnName, String[] columnData);
	

	/**
   * Adds a new column and associated data, with each item converted to a String.
   *
	 * @param columnName Identifies the name of the column.
 	 * @param columnData Identifies the data items for the column.
   */
	abstract void addColumn(String columnName, Vector columnData);
	

	// Obtains the name of the column.
  // Note: column numbers start at 0.
  //
	// @return Returns the name associated with the column.
	// @param column Identifies the column (starts with 0).
	abstract String getColumnName(int column);
	

	/**
   * Obtains the data Vector used by the TableModel.
   *
	 * @return data vector with the data items.
   */
	abstract Vector getDataVector();
	

	/**
   * Obtains the number of rows used by the TableModel.
   *
	 * @return row count.
   */	
	abstract int getRowCount();


	// Obtains the UI TableModel.
	//
	// @return Returns the underlying TableModel.
	abstract Object getTableModel();
}
