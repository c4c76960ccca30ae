/*
 * Wraps a Swing DefaultTableModel held in _table and forwards column, row and data calls to it.
 * Callers build the table column by column and can reach the inner model through getTableModel.
 */
package com.ibm.javart.webtrans;

import com.ibm.javart.JavartException;

import java.io.Serializable;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

/**
 * This class is the web table model
 */
public class VGUiTableModel implements Serializable {
    
    private static final long serialVersionUID = 70L;
	
	/**
	 * table data model 
	 */
	DefaultTableModel _table = new DefaultTableModel();
	
	public VGUiTableModel()
	{
		super();
	}
	
	/**
	 * addColumn
	 */
	public void addColumn(String columnName, String[] columnData)
	{
		// A new column longer than the current row count adds rows to match, and a shorter one
		// leaves its remaining cells null.
		_table.addColumn(columnName, columnData);
	}
	
	/**
	 * addColumn
	 */
	public void addColumn(String columnName, Vector columnData)
	{
		_table.addColumn(columnName, columnData);
	}	
	
	/**
	 *  getColumnName
	 */
	public String getColumnName(int column)
	{
		return _table.getColumnName(column);
	}

   /**
	 *  getDataVector
	 */
	public Vector getDataVector()
	{
		return _table.getDataVector();
	}
	
    /**
   	 *   getInstance()
   	 */
	public static VGUiTableModel getInstance()
		throws JavartException
	{
		VGUiTableModel vgUiTableModel =	new VGUiTableModel();
		return vgUiTableModel;
	}
	
	/**
   	 *   getInstance for a record bean
   	 */
	public static VGUiTableModel getInstance(VGUIRecordBean bean)
		throws JavartException
	{
		// The bean is not read, so this returns the same fresh empty model as the no-argument
		// factory.
		VGUiTableModel vgUiTableModel =	new VGUiTableModel();
		return vgUiTableModel;
	}
	
	 /**
	   	 *   getRowCount
	   	 */
		public int getRowCount(){
			return _table.getRowCount();
		}
		
		/**
	   	 *   getTableModel
	   	 */
	public Object getTableModel(){
			// Returns the live inner model, so changes made through it show in this wrapper's
			// getters.
			return _table;
		}

}
