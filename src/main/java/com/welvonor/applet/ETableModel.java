/*
 * Holds row records and column definitions and exposes a filtered, sorted view of them through two
 * index arrays: rowIndexes maps view rows to positions in rows, and columnIndexes maps view
 * columns to positions of visible columns. Search, category, checked-row and show-all operations
 * rewrite the first rowCount entries of rowIndexes and notify the single listener. Sorting
 * reorders those entries with a merge sort, and header clicks received as a grid listener trigger
 * it. setColumns must run before any call that reads columnIndexes, and setRows sizes rowIndexes.
 */
package com.welvonor.applet;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * A class that manages a table of Row or Column elements.
 */
public class ETableModel implements TableModel, GridListener  {
  /**
   * Each Row's columns array is indexed by position in columns, not by view column.
   */
  private Vector rows = null;
  private Vector columns = null;

  /**
   * Only one listener is kept: adding another replaces it, and removeTableModelListener does
   * nothing.
   */
  private TableModelListener tableModelListener;

  /**
   * Positions in columns, not view indexes, found by resetColumns; -1 until a column of that type
   * is seen.
   */
  private int priceColumn    = -1;
  private int categoryColumn = -1;
  /**
   * Maps a category value to a Vector of Integer positions in rows, read by showCategories.
   */
  private Hashtable htIndex;

  /**
   * Only the first rowCount entries of rowIndexes and the first columnCount entries of
   * columnIndexes are meaningful.
   */
  int[] rowIndexes;
  int[] columnIndexes;
  int rowCount, columnCount;
  int maxCheckedRowCount = 0;
  int checkedRowCount    = 0;

  /**
   * idx is a view column, so a hidden column cannot be reached through this method.
   */
  public Column getColumn(int idx) {
    return (Column)columns.elementAt(columnIndexes[idx]);
  }

  public void addTableModelListener(TableModelListener l) {
    tableModelListener = l;
  }

  /**
   * row is a view row; an out-of-range row gives false instead of an exception.
   */
  public boolean isChecked(int row) {
    if (row >= 0 && row < rowCount)
      return ((Row)rows.elementAt(rowIndexes[row])).bChecked;
    else
      return false;
  }

  /**
   * Each header click sorts by the clicked view column and then flips that column's direction.
   */
  public void gridChanged (GridEvent ge) {
    if (ge.getId() == GridEvent.HEADER_CLICK)
      sort(ge.getCol());
  }

  public String getColumnName (int col) {
    if (columns != null && col < columnCount)
      return ((Column)columns.elementAt(columnIndexes[col])).sHeader;
    else
      return "";
  }

  public void setMaxCheckedRowCount(int iC) {
    maxCheckedRowCount = iC;
  }
  public int getMaxCheckedRowCount() {
    return maxCheckedRowCount;
  }

  /**
   * row1 and row2 are already positions in rows, while col is a view column. The result is -1, 0
   * or 1 times the column's sortOrder, so an order of -1 reverses it; in ascending order nulls
   * come first.
   */
  private int compare(int col, int row1, int row2) {
    String left = ((Row)rows.elementAt(row1)).columns[columnIndexes[col]];
    String right = ((Row)rows.elementAt(row2)).columns[columnIndexes[col]];
    Class cls = getColumnClass(col);
    int order = getColumn(col).sortOrder;

    if (left == null && right == null)  return 0;
    else if (left == null)   return ((-1) * order);
    else if (right == null)  return ((1) * order);

    // Double columns compare numerically, so "9" precedes "10"; string columns use compareTo,
    // where "10" precedes "9".
    if (cls == Double.class) {
      double dLeft, dRight;
      dLeft = Util.stringToDouble(left);
      dRight = Util.stringToDouble(right);

      if (dLeft < dRight)  return (-1) * order;
      else if (dLeft > dRight)  return (1) * order;
      else return 0;
    }
    else {
      int result = left.compareTo(right);
      if (result < 0)
        return (-1) * order;
      else if (result > 0)
        return (1) * order;
      else
        return 0;
    }
  }

  private void resetRowIndexes() {
    for (int i=0; i < rows.size(); i++) {
      rowIndexes[i] = i;
    }
    // rowCount is the number of rows, not the array length, which is larger once setRows has
    // reused a longer array.
    rowCount = rows.size();
  }

  /**
   * Returns the index of the column labeled category.
   * @return the index of the category column.
   */
  public int getCategoryColumn() {
    return categoryColumn;
  }

  public void removeTableModelListener (TableModelListener l) {
  }

  /**
   * Packs positions of visible columns into the front of columnIndexes and records category and
   * price positions among all columns, hidden ones included. Example: A hidden, B and C visible
   * gives {1, 2} and columnCount 2.
   */
  private void resetColumns() {
    int idx = 0;
    for (int i=0; i < columns.size(); i++) {
      Column col = (Column)columns.elementAt(i);
      if (col.bVisible) columnIndexes[idx++] = i;
      switch (col.iType) {
        case Column.TYPE_CATEGORY :
          categoryColumn = i;
          break;
        case Column.TYPE_PRICE :
          priceColumn = i;
          break;
      }
    }
    columnCount = idx;
  }

  /**
   * Maps every column to itself regardless of visibility; resetColumns then overwrites this with
   * the visible subset.
   */
  private void resetColumnIndexes() {
    columnCount = columns.size();
    for (int i=0; i < columnCount; i++)
      columnIndexes[i] = i;
  }

  /**
   * cols needs at least one element, because column 0 is treated as the quantity column and hidden
   * here. columnIndexes is sized for all columns, enough for any visible subset.
   */
  public void setColumns(Vector cols) {
    columns = cols;
    columnIndexes = new int[cols.size()];
    columnCount = columnIndexes.length;
    resetColumnIndexes();
    // Hiding column 0 before visible indexes are computed keeps it out of the view.
    showQuantity(false); // hide quantity by default
    resetColumns();
  }

  /**
   * Keeps at most 10 space-separated tokens; a row matches when every token appears, ignoring
   * case, inside some column of that row, hidden columns included. "red shoe" matches a row
   * holding "Red" and "Shoes". An empty string yields no tokens, so every row matches.
   */
  public void search (String s) {
    StringTokenizer st = new StringTokenizer(s, " ");
    String[] tok = new String[10];

    Row currentRow;
    boolean tokFound = true;
    boolean columnValueFound = false;

    int itok = 0;
    int irow = 0;

    while (st.hasMoreElements() && itok < 10) // up to 10 tokens
      tok[itok++] = st.nextToken();

    for (int irows=0; irows < rows.size(); irows++) {
      currentRow = (Row)rows.elementAt(irows);
      tokFound = true;

      for (int itoks=0; itoks < itok; itoks++) {
        columnValueFound = false;
        for (int icols=0; icols < columns.size(); icols++) {
          if (currentRow.columns[icols].toUpperCase().
              indexOf(tok[itoks].toUpperCase()) > -1) {
            columnValueFound = true;
            break;
              }
        }
        if (columnValueFound == false) { // no need to search more
          tokFound = false;
          // Jumping itoks to itok ends the token loop as soon as one token is missing.
          itoks = itok;
        }
      }
      // Matches are written in stored order, so any earlier sort is lost.
      if (tokFound == true)
        rowIndexes[irow++] = irows;
    }
    rowCount = irow;
    tableChanged(new TableModelEvent(TableModelEvent.UPDATE));
  }

  public int getRowCount() {
    return rowCount;
  }

  public void setChecked(int row, boolean bIsChecked) {
    Row r = getRow(row);
    if (bIsChecked)
      checkedRowCount++;
    else if (checkedRowCount > 0)
      checkedRowCount--;
    r.bChecked = bIsChecked;
  }

  private void tableChanged(TableModelEvent tme) {
    if (tableModelListener != null)
      tableModelListener.tableChanged(tme);
  }

  public int getColumnCount() {
    return columnCount;
  }

  /**
   * ETableModel constructor.
   */
  public ETableModel() {
    rows = new Vector();
    columns = new Vector();
    htIndex = new Hashtable();
  }

  public int getCheckedRowCount() {
    return checkedRowCount;
  }

  /**
   * Make visible all checked rows, all others make invisible. 
   */
  public void showCheckedRows() {
    Row r;
    int ii = 0;
    for (int irows=0; irows < rows.size(); irows++) {
      r = (Row)rows.elementAt(irows);
      if (r.bChecked)
        rowIndexes[ii++] = irows;
    }
    rowCount = ii;
    tableChanged(new TableModelEvent(TableModelEvent.UPDATE));
  }

  /**
   * Returns all checked rows.
   * @return  vector of row(s) records.
   */
  public Vector getCheckedRows() {
    // Scans all rows, not only the current view, so checked rows hidden by a filter are returned
    // too.
    Vector cRows = new Vector();
    Row r;
    for (int i=0; i < rows.size(); i++) {
      r = (Row)rows.elementAt(i);
      if (r.bChecked)
        cRows.addElement(r);
    }
    return cRows;
  }

  public boolean isCellEditable(int row, int col) {
    return false;
  }

  /**
   * Top-down merge sort that swaps the roles of from and to at each level, over the half-open
   * range [low, high); on return, to holds the sorted positions. from must start with the same
   * contents as to.
   */
  public void shuttlesort(int col, int from[], int to[], int low, int high) {
    if (high - low < 2) return;
    int middle = (low + high) / 2;
    shuttlesort(col, to, from, low, middle);
    shuttlesort(col, to, from, middle, high);

    int p = low;
    int q = middle;

    // When both sorted halves are already in order, they are copied instead of merged; this
    // shortcut applies only to ranges of four or more.
    if  (high - low >= 4 && compare(col, from[middle-1], from[middle]) <= 0) {
      for (int i = low; i < high; i++)
        to[i] = from[i];
      return;
    }

    for (int i = low; i < high; i++) {
      // Ties take the left element, so rows with equal values keep their previous relative order.
      if (q >= high || (p < middle && compare(col, from[p], from[q]) <= 0))
        to[i] = from[p++];
      else
        to[i] = from[q++];
    }
  }

  /**
   * Sorts only the first rowCount view rows using the column's current sortOrder, then negates it:
   * order 1 sorts ascending and leaves -1, so the next click sorts descending.
   */
  public void sort(int col) {
    // The clone gives the recursion a second buffer with identical contents; the result lands in
    // rowIndexes.
    shuttlesort(col, this.rowIndexes.clone(), this.rowIndexes, 0, rowCount);
    Column c = getColumn(col);
    c.sortOrder = (-1) * c.sortOrder;
    tableChanged(new TableModelEvent(TableModelEvent.UPDATE));
  }

  /**
   * Set the Hashtable of Vectors with index fields.
   */
  public void setCategories(Hashtable htCategories) {
    htIndex = htCategories;
  }

  /**
   * @return the Hashtable of Vectors with index fields.
   */
  public Hashtable getCategories() {
    return htIndex;
  }

  /**
   * Make row records which contain the category visible.
   */
  public void showCategories(String sValue) {
    // An unknown value leaves the view unchanged and fires no event.
    if (htIndex.containsKey(sValue)) {
      Vector v = (Vector)htIndex.get(sValue);
      for (int i=0; i < v.size(); i++)
        this.rowIndexes[i] = ((Integer)v.elementAt(i)).intValue();
      rowCount = v.size();
      tableChanged(new TableModelEvent(TableModelEvent.UPDATE));
    }
  }

  /**
   * Make the quantity column visible or not visible.
   * @param b if true make visible otherwise not visible.
   */
  public void showQuantity(boolean b) {
    // Recomputing visible indexes afterward is what makes the view gain or lose column 0.
    if (b) {
      Column column = (Column)columns.elementAt(0);
      column.bVisible = true;
    }
    else {
      Column column = (Column)columns.elementAt(0);
      column.bVisible = false;
    }
    resetColumns();
    tableChanged(new TableModelEvent(TableModelEvent.UPDATE));
  }

  /**
   * row and col are view indexes; values past the last view row or column give an empty string.
   */
  public String getValueAt (int row, int col) {
    if (row < getRowCount() && col < getColumnCount())
      return ((Row)rows.elementAt(rowIndexes[row])).columns[columnIndexes[col]];
    else
      return "";
  }

  /**
   * For TYPE_NUMBER columns, a value that does not parse as an integer is stored as "1", so both
   * "abc" and "2.5" become "1".
   */
  public void setValueAt (Object value, int row, int col) {
    Row r = (Row)rows.elementAt(rowIndexes[row]);
    if (getColumn(col).iType == Column.TYPE_NUMBER) {
      try {
        Integer.parseInt(value.toString());
      } catch (NumberFormatException ne ) {
        value = "1";
      }
    }
    r.columns[columnIndexes[col]] = value.toString();
  }

  public Class getColumnClass (int col) {
    return ((Column)columns.elementAt(columnIndexes[col])).cls;
  }

  /**
   * Show all row records.
   */
  public void showAll() {
    resetRowIndexes();
    tableChanged(new TableModelEvent(TableModelEvent.UPDATE));
  }

  /**
   * @return the Row record from the table model at the specified row.
   * @param i the row number in the table model.
   */
  public Row getRow(int i) { return ((Row)rows.elementAt(rowIndexes[i])); }

  /**
   * Set the row records and show all of them.
   */
  public void setRows(Vector rws) {
    // rowIndexes is replaced only when it is too short, so a longer array from earlier rows is
    // reused.
    rows = rws;

    if (rowIndexes == null || rowIndexes.length < rows.size())
      rowIndexes = new int[rows.size()];

    resetRowIndexes();
    tableChanged(new TableModelEvent(TableModelEvent.INSERT));
  }

  /**
   * A position in columns, not a view index.
   */
  public int getPriceColumn() { return priceColumn; }
}
