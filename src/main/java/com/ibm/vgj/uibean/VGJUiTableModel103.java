package com.ibm.vgj.uibean;

import java.util.Vector;

import javax.swing.table.DefaultTableModel;

/**
 * Identifies the class definition for a Swing 1.0.3
 * DefaultTableModel.
 *
 */
public class VGJUiTableModel103 extends VGJUiTableModel
{
  /**
   * Identifies the wrapped Swing table model.
   *
   */
  DefaultTableModel _table = null;


  // Creates the wrapped table model.
  //
  protected VGJUiTableModel103()
  {
    // The Swing model is created on construction, so instantiating this class fails when Swing
    // 1.0.3 classes are absent.
    _table = new DefaultTableModel();
  }


  /**
   * Adds a new column and associated data, with each item converted to a String.
   * <p>
   * @param columnName Identifies the name of the column.
   * @param columnData Identifies the data items for the column.
   */
  void addColumn(String columnName, String[] columnData)
  {
    // Delegates to DefaultTableModel, which replaces an existing column's data when the name is
    // already present.
    _table.addColumn(columnName, columnData);
  }


  /**
   * Adds a new column and associated data, with each item converted to a String.
   * <p>
   * @param columnName Identifies the name of the column.
   * @param columnData Identifies the data items for the column.
   */
  void addColumn(String columnName, Vector columnData)
  {
   _table.addColumn(columnName, columnData);
  }


  // Obtains the name of the column.
  // <br> Note: column numbers start at 0.
  //
  // @return Returns the name associated with the column.
  // @param column Identifies the column (starts with 0).
  String getColumnName(int column)
  {
    return _table.getColumnName(column);
  }


  /**
   * Obtains the data Vector used by the TableModel.
   * <p>
   * @return data vector with the data items.
   */
  Vector getDataVector()
  {
    return _table.getDataVector();
  }


  /**
   * Obtains the number of rows used by the TableModel.
   * <p>
   * @return row count.
   */
  int getRowCount()
  {
    return _table.getRowCount();
  }


  /**
   * Obtains the wrapped table model.
   * <p>
   * @return The DefaultTableModel.
   */
  Object getTableModel()
  {
    return _table;
  }
}
