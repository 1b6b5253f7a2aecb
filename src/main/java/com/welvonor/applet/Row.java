package com.welvonor.applet;

//--------------------------------------------------------------------------------------------------------------------------------------------
/**
* One row in data grid. Column values are strings
*
*/
//--------------------------------------------------------------------------------------------------------------------------------------------
public class Row {
    /**
     * Cell values, one per column, read by TableModel implementations.
     */
    public String[] columns;
    public boolean bChecked = false;
    /**
     * Quantity starts at 1 for a new row.
     */
    public int quantity = 1;
    public Row() { bChecked = false; }	// mark that row is not checked
}
