package com.welvonor.applet;

import java.awt.Image;
import java.awt.event.MouseEvent;
import unnamed.Pages;

/**
 * Presses the mouse on a grid's cells and check column, where a user would click, or moves it over
 * the check column.
 */
public class GridClicks {
  public static void cell(Grid grid, int row, int col) throws Exception {
    // Passes the row header and check column, allows for horizontal scrolling by iX, and lands 3
    // pixels inside the cell's left edge.
    int x = grid.iRowHeadWidth + grid.iRowCheckedWidth - grid.iX + 3;
    for (int c = 0; c < col; c++)
      x += grid.getTableModel().getColumn(c).iWidth;
    mouse(grid, MouseEvent.MOUSE_PRESSED, x, row);
  }

  public static void check(Grid grid, int row) throws Exception {
    mouse(grid, MouseEvent.MOUSE_PRESSED, grid.iRowHeadWidth + grid.iRowCheckedWidth / 2, row);
  }

  /** Moves the mouse over the check column at the row, or at -1 over its header: is the basket's tooltip up? */
  public static boolean hoverCheck(Grid grid, int row) throws Exception {
    mouse(grid, MouseEvent.MOUSE_MOVED, grid.iRowHeadWidth + grid.iRowCheckedWidth / 2, row);
    return grid.bOverBasketColumn;
  }

  private static void mouse(Grid grid, int id, int x, int row) throws Exception {
    // The +1 skips the header line, and the half row height aims at the row's middle. Row 2, first
    // row 0 and height 20 give y = 70. Row -1 lands on the header.
    int y = (row - grid.iFirstRow + 1) * grid.iRowHeight + grid.iRowHeight / 2;
    // The click count is always 1, so a double click is two presses in a row.
    MouseEvent e = new MouseEvent(grid, id, System.currentTimeMillis(), 0, x, y, 1, false, MouseEvent.BUTTON1);
    Pages.dispatch(grid, e);
  }

  public static Image image(ImageDialog dialog) {
    return dialog.imageCanvas.image;
  }
}
