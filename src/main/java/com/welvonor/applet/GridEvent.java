package com.welvonor.applet;

import java.util.EventObject;

/**
 * Grid event is echanged between the Grid and the ETableModel.
 */
public class GridEvent extends EventObject {

  /** GLOBAL DATA */

  /**
   * Value changed event.
   */
  public static final int CHANGED = 0;
  /**
   * Click event, i.e. on a cell.
   */
  public static final int CLICK = 1;
  /**
   * Double click event, i.e. on a cell.
   */
  public static final int DBLCLICK = 2;
  /**
   * Search started.
   */
  public static final int SEARCH_START = 3;
  /**
   * Search step executed.
   */
  public static final int SEARCH_STEP = 4;
  /**
   * Search finished.
   */
  public static final int SEARCH_DONE = 5;
  /**
   * Row selected.
   */
  public static final int ROW_SELECT = 6;
  /**
   * Row deselected.
   */
  public static final int ROW_DESELECT = 7;
  /**
   * Value changed.
   */
  public static final int VALUE_CHANGED = 8;
  /**
   * Header clicked.
   */
  public static final int HEADER_CLICK = 9;

  private int iCol;
  private int iRow;
  private int id;

  /**
   * Return ID.
   */
  public int getId() { return id; }

  /**
   * Returns column ID form grid event.
   */
  public int getCol() { return iCol; }

  /**
   * Grid event constructor.
   * @param src the Grid event source.
   * @param col the column associated with this event.
   * @param row the row associated with this event.
   * @param nID the event ID.
   */
  public GridEvent(Object src, int col, int row, int nID) {
    // col and row are stored as given and are not checked against any grid.
    super(src);
    id = nID;
    iCol = col;
    iRow = row;
  }
  /**
   * Returns row ID form grid event.
   */
  public int getRow() { return iRow; }
}
