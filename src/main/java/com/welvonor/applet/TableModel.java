/*
 * Contract for the data behind a grid: row and column counts and names, string cell values with
 * per-cell editability, Row and Column access, and a per-row checked flag. It also takes GridEvent
 * input through gridChanged and lets TableModelListener objects register for change notices.
 */
package com.welvonor.applet;

/**
* Table model interface
*
*/
//--------------------------------------------------------------------------------------------------------------------------------------------
public interface TableModel
{
	public int     getRowCount();
	public int     getColumnCount();
	public String  getColumnName(int columnIndex);
	public void    gridChanged(GridEvent evt);
	public void    addTableModelListener(TableModelListener l);
	public void    removeTableModelListener(TableModelListener l);
	public boolean isCellEditable(int rowIndex, int columnIndex);
	public String  getValueAt(int rowIndex, int columnIndex);
	public void    setValueAt(Object aValue, int rowIndex, int columnIndex);
	public Row getRow(int row);
	public Column getColumn(int column);
	public boolean isChecked(int row); // is row checked
	public void setChecked(int row, boolean check); // set row checked
}
