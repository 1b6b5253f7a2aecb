/*
 * Shows the rows of an ETableModel as a scrollable AWT grid: a header row of column titles, a
 * numbered row-header column, an optional check column and a text field laid over the current cell
 * for editing. setBounds sizes the drawing area and drops the offscreen image; the next paint
 * makes a new image and updateGrid draws every row, column and line into it before repaint copies
 * it to the screen. The scroll state lives in iX, iY and iFirstRow, and the selection in
 * iCurrentRow and iCurrentColumn. Key, mouse, scrollbar and text events change these fields and
 * then redraw. Changes are reported as GridEvents to each registered GridListener, and the model
 * registers as one of them in setTableModel.
 */
package com.welvonor.applet;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.awt.Scrollbar;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.util.Hashtable;
import java.util.Vector;

public final class Grid extends Panel implements ActionListener, KeyListener, TextListener, TableModelListener {
  /**
   * Padding added to a text width when sizing the row-number column and when widening the current
   * cell to fit its text.
   */
  public static final int COLUMN_SPACE_WIDTH = 6;
  /**
   * Text baselines sit this many pixels plus one above the bottom of their row.
   */
  public static final int ROW_SPACE_HEIGHT = 4;
  /**
   * The tooltip box is centred across the visible width and its top edge is one box height below
   * the top of the grid.
   */
  public static final int TOOLTIP_WIDTH = 280;
  public static final int TOOLTIP_HEIGHT = 40;

  private Font fFont = null;
  private Font fToolTipFont = null;
  private FontMetrics fMetrics = null;
  private FontMetrics fToolTipMetrics = null;
  private Graphics gImage = null;
  private Image iImage = null;
  private Image imageCheck = null;
  private Image imageUnCheck = null;
  private Image imageCheckHead = null;
  /**
   * Total pixel width of all columns; adjustX and a column drag recompute it.
   */
  int iGridWidth = 0;
  /**
   * Width of the drawing area without the vertical scrollbar; the offscreen image is created at
   * this width.
   */
  int iGridVisibleWidth = 0;
  int iGridHeight = 0;
  /**
   * Width of the row-number column; calcWidth only ever widens it.
   */
  int iRowHeadWidth = 0;
  /**
   * 22 pixels when the check column is shown, 0 when it is not.
   */
  int iRowCheckedWidth = 0;
  int iRowHeight = 0;
  private int iRowVisibleCount = 0;
  private int iGridInitialWidth = 0;
  /**
   * First data row drawn under the header; updateGrid recomputes it as iY / iRowHeight, so it and
   * iY must move together.
   */
  int iFirstRow = 0;
  /**
   * Pixels of column area scrolled off to the left, kept as a sum of whole column widths so a
   * column never starts half hidden.
   */
  int iX = 0;
  /**
   * Vertical scroll offset in pixels, a whole number of rows.
   */
  int iY = 0;

  /**
   * GridListeners in registration order; fireEvent calls them in this order.
   */
  private Vector listeners = new Vector();

  Scrollbar sbHoriz;
  Scrollbar sbVert;
  /**
   * Left pixel edge of the column being resized; the new width is the pointer x minus this.
   */
  int iXDrag;
  int iColDrag;
  /**
   * Hover state for the check column, so the add/remove tooltip is set once per row rather than on
   * every mouse move.
   */
  boolean bOverBasketColumn = false;
  int iOverBasketRow = -1;
  int iCurrentRow = 0;
  int iCurrentColumn = 0;
  private Color colorCurrentRow = null;
  private Color colorCurrentCell = null;
  private Color colorBackGround = null;
  private Color colorFont = null;
  private Color colorToolTipBg = null;
  /**
   * Time of the last press, used to tell a double click on the same cell.
   */
  long longLastClick = 0;
  /**
   * Editor moved over the current cell when its column is editable; otherwise it is parked off
   * screen.
   */
  private TextField txtEdit = null;
  /**
   * Text shown at the next paint; paint then clears it, so a tooltip stays only until the next
   * repaint.
   */
  private String toolTip = "";
  private boolean bCheckColumn = true;
  private boolean bShowToolTip = true;

  AppletProperties properties = null;
  ETableModel tableModel = null;

  /**
   * The images table must hold "Check", "UnCheck" and "CheckHeader". Row height is the font height
   * plus 4. Both scrollbars and the text field must exist before calcWidth runs, because it sets
   * their values and moves the selection. No image exists yet, so updateGrid does nothing until
   * the first paint.
   */
  public Grid(ETableModel model, AppletProperties ap, boolean checked, Hashtable images) {
    setTableModel(model);
    properties = ap;
    imageCheck = (Image) images.get("Check");
    imageUnCheck = (Image) images.get("UnCheck");
    imageCheckHead = (Image) images.get("CheckHeader");
    fFont = new Font("Helvetica", Font.PLAIN, 12);
    fMetrics = getToolkit().getFontMetrics(fFont);
    fToolTipFont = new Font("Helvetica", Font.BOLD, 12);
    fToolTipMetrics = getToolkit().getFontMetrics(fToolTipFont);
    iRowHeight = fMetrics.getHeight() + 4;
    if (!checked) {
      iRowCheckedWidth = 0;
      bCheckColumn = false;
    } else {
      iRowCheckedWidth = 22;
    }
    iRowVisibleCount = 20;
    iGridInitialWidth = 400;
    colorCurrentRow = new Color(192, 255, 255);
    colorCurrentCell = new Color(0, 192, 192);
    colorToolTipBg = new Color(255, 255, 128);
    colorFont = Color.black;
    colorBackGround = Color.white;
    iCurrentRow = 0;
    iCurrentColumn = 0;
    setLayout(null);
    sbHoriz = new Scrollbar(Scrollbar.HORIZONTAL);
    add(sbHoriz);
    sbVert = new Scrollbar(Scrollbar.VERTICAL);
    add(sbVert);
    sbHoriz.setValues(0, 1, 0, model.getColumnCount());
    // The vertical scrollbar counts rows and the horizontal one counts columns; the pixel offsets
    // are derived from them in adjustmentValueChanged.
    sbVert.setValues(0, iGridHeight / iRowHeight, 0, model.getRowCount() + 1);
    GridMouseListener mouseListener = new GridMouseListener(this);
    GridKeyListener keyListener = new GridKeyListener(this);
    addMouseListener(mouseListener);
    addMouseMotionListener(mouseListener);
    sbHoriz.addAdjustmentListener(mouseListener);
    sbVert.addAdjustmentListener(mouseListener);
    addKeyListener(keyListener);
    longLastClick = System.currentTimeMillis();
    txtEdit = new TextField();
    add(txtEdit);
    txtEdit.setVisible(true);
    txtEdit.addActionListener(this);
    txtEdit.addTextListener(this);
    txtEdit.addKeyListener(this);
    // Ends with setCurrentRow(0), so an empty model leaves the current row at -1.
    calcWidth();
  }

  public void keyTyped(KeyEvent evt) {
  }

  /**
   * Keys typed inside the edit field. Up and down leave the field and move a row; left and right
   * leave it only when the caret is already at the edge of the text.
   */
  public void keyPressed(KeyEvent evt) {
    switch (evt.getKeyCode()) {
      case KeyEvent.VK_UP:
        requestFocus();
        setCurrentRow(iCurrentRow - 1);
        break;
      case KeyEvent.VK_DOWN:
        requestFocus();
        setCurrentRow(iCurrentRow + 1);
        break;
      case KeyEvent.VK_LEFT:
        if (txtEdit.getCaretPosition() == 0) {
          requestFocus();
          setCurrentCol(iCurrentColumn - 1);
          adjustX();
          updateGrid();
        }
        break;
      case KeyEvent.VK_RIGHT:
        // With the cell value "abc" the caret must be at 3 before right arrow moves to the next
        // column.
        if (tableModel.getValueAt(iCurrentRow, iCurrentColumn).length() <= txtEdit.getCaretPosition()) {
          requestFocus();
          setCurrentCol(iCurrentColumn + 1);
          adjustX();
          updateGrid();
        }
        break;
    }
  }

  /**
   * Enter in the edit field moves to the next row, and the field follows it on the redraw.
   */
  public void actionPerformed(ActionEvent evt) {
    requestFocus();
    setCurrentRow(iCurrentRow + 1);
  }

  public void keyReleased(KeyEvent evt) {
  }

  /**
   * Scrolls just far enough that the right edge of the current column is visible. For example,
   * with widths 100, 120 and 80, current column 1 and a visible width of 150, the right edge x0 is
   * 220; dropping column 0 gives iX = 100 and 220 - 100 = 120 fits, so the scrollbar is set to 1.
   * Also recomputes iGridWidth as 300.
   */
  void adjustX() {
    if (iRowHeight == 0) {
      return;
    }
    int x0 = 0;
    int x = 0;
    iX = 0;
    for (int c = 0; c < tableModel.getColumnCount(); c++) {
      x += tableModel.getColumn(c).iWidth;
      if (c <= iCurrentColumn) {
        x0 = x;
      }
    }
    iGridWidth = x;
    x = 0;
    // Hides whole columns from the left, one at a time, and counts them for the scrollbar value.
    while (x0 - iX > iGridVisibleWidth) {
      Column column = tableModel.getColumn(x);
      iX += column.iWidth;
      x++;
    }
    sbHoriz.setValue(x);
  }

  /**
   * Sizes the row-number column for the widest row number (for 250 rows, the width of "250" plus
   * 6), resets both scrollbars, and moves to the first row.
   */
  public void calcWidth() {
    int x = 0;
    for (int c = 0; c < tableModel.getColumnCount(); c++) {
      x += tableModel.getColumn(c).iWidth;
    }
    iRowHeadWidth = Math.max(iRowHeadWidth, fMetrics.stringWidth(String.valueOf(tableModel.getRowCount())) + COLUMN_SPACE_WIDTH);
    // Until setBounds runs, the visible width is widened to at least the sum of the column widths,
    // so the offscreen image is as wide as all the columns. After it, it stays the real width.
    if (getSize().width == 0)
      iGridVisibleWidth = Math.max(iGridVisibleWidth, x);
    adjustY();
    adjustX();
    // One scrollbar unit per column; the visible amount is one column.
    sbHoriz.setValues(0, 1, 0, tableModel.getColumnCount());
    sbVert.setValues(0, iGridHeight / iRowHeight, 0, tableModel.getRowCount() + 1);
    setCurrentRow(0);
  }

  /**
   * Moves iFirstRow one row at a time, with iY in step, until the current row is on screen. With a
   * grid height of 200 and rows of 20 there are 10 slots, and the header takes one. Rows iFirstRow
   * to iFirstRow + 8 are drawn, so a current row above iFirstRow + 8 scrolls down.
   */
  private void adjustY() {
    while (iCurrentRow < iFirstRow && iFirstRow > 0) {
      iFirstRow--;
      iY -= iRowHeight;
    }

    // Stops at the last row so a large current row cannot scroll past the end of the model.
    while (iCurrentRow > (iFirstRow - 2 + iGridHeight / iRowHeight) && iFirstRow < tableModel.getRowCount() - 1) {
      iFirstRow++;
      iY += iRowHeight;
    }
  }

  /**
   * Skips the default background clear, since the image covers the whole area anyway.
   */
  public void update(Graphics g) {
    paint(g);
  }

  /**
   * The offscreen image is made lazily at the current size and filled by updateGrid. Then it is
   * copied, and any pending tooltip is drawn over it.
   */
  public void paint(Graphics graphics) {
    if (graphics == null) {
      return;
    }
    if ((iGridVisibleWidth > 0) & (iGridHeight > 0)) {
      if (iImage == null) {
        if (gImage != null)
          gImage.dispose();
        iImage = createImage(iGridVisibleWidth, iGridHeight);
        gImage = iImage.getGraphics();
        updateGrid();
      }
      graphics.drawImage(iImage, 0, 0, this);
      if (toolTip.length() > 0) {
        // x / 2 centres the box: a visible width of 480 gives x = 200 and a box from 100 to 380.
        int x = Math.max(0, iGridVisibleWidth - TOOLTIP_WIDTH);
        graphics.setFont(fToolTipFont);
        graphics.setColor(colorToolTipBg);
        graphics.fillRect(x / 2, TOOLTIP_HEIGHT, TOOLTIP_WIDTH, TOOLTIP_HEIGHT);
        graphics.setColor(Color.black);
        graphics.drawString(toolTip, (iGridVisibleWidth - fToolTipMetrics.stringWidth(toolTip)) / 2, TOOLTIP_HEIGHT + (TOOLTIP_HEIGHT + fToolTipMetrics.getHeight()) / 2);
        graphics.drawRect(x / 2, TOOLTIP_HEIGHT, TOOLTIP_WIDTH, TOOLTIP_HEIGHT);
        // Clears the tooltip, so it is shown for one paint only.
        toolTip = "";
      }
    }
  }

  /**
   * Registers in both directions: the grid hears model changes in tableChanged, and the model
   * hears grid events through fireEvent.
   */
  public void setTableModel(ETableModel t) {
    tableModel = t;
    tableModel.addTableModelListener(this);
    addGridListener(tableModel);
  }

  public ETableModel getTableModel() {
    return tableModel;
  }

  /**
   * Redraws everything into the offscreen image, in layers: header cells, check header, data
   * column by column, the current cell, then the row-number and check columns over the left edge.
   * The later layers hide any column scrolled under them.
   */
  public void updateGrid() {
    if (gImage == null) {
      return;
    }
    boolean bUpdateTextField = false;
    String sUpdateTextField = "";
    gImage.setFont(fFont);
    // Parks the editor off screen; it is placed again only if the current cell is editable and
    // drawn.
    txtEdit.setBounds(-1000, -1000, 0, 0);
    gImage.setColor(colorBackGround);
    gImage.fillRect(0, 0, iGridVisibleWidth, iGridHeight);

    gImage.setColor(Color.gray);
    gImage.drawLine(2, iRowHeight - 1, iGridVisibleWidth, iRowHeight - 1);
    // Column area starts after the row-number and check columns, shifted left by the horizontal
    // scroll.
    int x1 = -iX + iRowHeadWidth + iRowCheckedWidth;
    int iWidth;

    for (int c = 0; c < tableModel.getColumnCount(); c++) {
      Column column = tableModel.getColumn(c);
      iWidth = column.iWidth;
      gImage.setColor(Color.lightGray);
      gImage.fillRect(x1, 2, iWidth - 2, iRowHeight);
      gImage.setColor(Color.black);
      gImage.drawString(column.sHeader, x1 + 2, iRowHeight - 3);
      gImage.setColor(Color.white);
      gImage.drawLine(x1, 0, x1, iRowHeight - 1);
      gImage.setColor(Color.gray);
      gImage.drawLine(x1 + iWidth - 2, 0, x1 + iWidth - 2, iRowHeight - 1);
      gImage.drawLine(x1, iRowHeight - 1, x1 + iWidth - 2, iRowHeight - 1);
      x1 += iWidth;
    }

    gImage.setColor(Color.lightGray);
    gImage.fillRect(x1, 2, iGridVisibleWidth, iRowHeight - 1);
    if (bCheckColumn) {
      gImage.setColor(Color.lightGray);
      gImage.fillRect(iRowHeadWidth, 0, iRowCheckedWidth, iRowHeight);
      gImage.drawImage(imageCheckHead, iRowHeadWidth, 0, this);
      gImage.setColor(Color.white);
      gImage.drawLine(iRowHeadWidth + 1, 1, iRowHeadWidth + 1, iRowHeight - 1);
      gImage.drawLine(iRowHeadWidth + 1, 1, iRowHeadWidth + iRowCheckedWidth + 1, 1);
      gImage.setColor(Color.gray);
      gImage.drawLine(iRowHeadWidth + 1, iRowHeight - 1, iRowHeadWidth + iRowCheckedWidth - 1, iRowHeight - 1);
      gImage.drawLine(iRowHeadWidth + iRowCheckedWidth - 2, 1, iRowHeadWidth + iRowCheckedWidth - 2, iRowHeight - 2);
    }

    gImage.setFont(fFont);
    // Derives the first visible row from the scroll offset; adjustY and the scrollbar handler keep
    // iY a multiple of the row height.
    int iRow = iY / iRowHeight;
    int y = (iRowHeight + 1);
    int iCurrentCellX = 0;
    int iCurrentCellY = 0;
    int iCurrentCellWidth = 0;
    iFirstRow = iRow;
    int x = -iX + iRowHeadWidth + iRowCheckedWidth;

    for (int h = 0; h < tableModel.getColumnCount(); h++) {
      Column column = tableModel.getColumn(h);
      iWidth = column.iWidth;
      gImage.setColor(colorBackGround);
      // Clears the whole column below the header before its rows are drawn.
      gImage.fillRect(x, iRowHeight + 1, iWidth - 1, iGridHeight);
      gImage.setColor(colorFont);
      int iRow2 = iFirstRow;
      y = iRowHeight + 1;

      while (y < iGridHeight) {
        if (iRow2 < tableModel.getRowCount()) {
          if (iCurrentRow == iRow2) {
            iCurrentCellY = y;

            if (iCurrentColumn == h) {
              iCurrentCellX = x;
              iCurrentCellWidth = iWidth;
            } else {
              gImage.setColor(colorCurrentRow);
              gImage.fillRect(x, y, iWidth - 1, iRowHeight);
              gImage.setColor(colorFont);
            }
          }
          // Columns with an alias show the alias text in blue for any non-empty value, in place of
          // the value.
          if (column.hasAlias && tableModel.getValueAt(iRow2, h).length() > 0) {
            gImage.setColor(Color.blue);
            gImage.drawString(column.sAlias, x + 2, y + iRowHeight - ROW_SPACE_HEIGHT - 1);
            gImage.setColor(colorFont);
          } else {
            gImage.drawString(tableModel.getValueAt(iRow2, h), x + 2, y + iRowHeight - ROW_SPACE_HEIGHT - 1);
          }
          // The editor is placed only when nothing is scrolled horizontally and the column allows
          // editing.
          if ((iX == 0) & (iCurrentColumn == h) & (iCurrentRow == iRow2) & column.bEdit) {
            txtEdit.setBounds(x, y, column.iWidth, iRowHeight);
            sUpdateTextField = tableModel.getValueAt(iRow2, h);
            bUpdateTextField = true;
          }
        }
        iRow2++;
        y += iRowHeight;
      }
      gImage.setColor(Color.darkGray);
      gImage.drawLine(x + iWidth - 1, 1, x + iWidth - 1, iGridHeight);
      x += iWidth;
    }

    String s = "";

    // Draws the current cell only if its row was drawn and its column starts right of the
    // row-number and check columns.
    if (iCurrentCellY > 0 && iCurrentCellX >= iRowHeadWidth + iRowCheckedWidth) {
      s = tableModel.getValueAt(iCurrentRow, iCurrentColumn);
      // The highlight is widened to fit the full text and may cover part of the next column.
      iCurrentCellWidth = Math.max(iCurrentCellWidth, fMetrics.stringWidth(s) + COLUMN_SPACE_WIDTH);
      gImage.setColor(colorCurrentCell);
      gImage.fillRect(iCurrentCellX, iCurrentCellY, iCurrentCellWidth - 1, iRowHeight);
      gImage.setColor(colorFont);
      gImage.drawString(s, iCurrentCellX + 2, iCurrentCellY + iRowHeight - ROW_SPACE_HEIGHT - 1);
    }

    gImage.setColor(Color.lightGray);
    // Row-number column is painted after the data, so cells scrolled left under it are hidden.
    gImage.fillRect(0, 2, iRowHeadWidth - 1, iGridHeight);
    gImage.setColor(Color.white);
    gImage.drawLine(1, 2, 1, iGridHeight);
    gImage.setColor(Color.gray);
    gImage.drawLine(iRowHeadWidth - 2, 2, iRowHeadWidth - 2, iGridHeight);
    gImage.setColor(colorBackGround);
    gImage.fillRect(iRowHeadWidth, iRowHeight + 1, iRowCheckedWidth, iGridHeight);
    int iRow2 = iFirstRow;
    int y2 = iRowHeight + 1;
    String sRowNo;

    while (y2 < iGridHeight) {
      if (iRow2 < tableModel.getRowCount()) {
        gImage.setColor(colorFont);
        sRowNo = String.valueOf(iRow2 + 1);
        gImage.drawString(sRowNo, 2, y2 + iRowHeight - ROW_SPACE_HEIGHT - 1);
        if (bCheckColumn) {
          if (tableModel.isChecked(iRow2)) {
            gImage.drawImage(imageCheck, iRowHeadWidth + 5, y2 + 4, this);
          } else {
            gImage.drawImage(imageUnCheck, iRowHeadWidth + 5, y2 + 4, this);
          }
        }
      }
      gImage.setColor(Color.darkGray);
      gImage.drawLine(0, y2 + iRowHeight - 1, iRowHeadWidth, y2 + iRowHeight - 1);
      gImage.setColor(Color.white);
      gImage.drawLine(1, y2, iRowHeadWidth - 2, y2);
      gImage.setColor(Color.gray);
      gImage.drawLine(1, y2 + iRowHeight - 2, iRowHeadWidth - 2, y2 + iRowHeight - 2);
      gImage.setColor(Color.lightGray);
      gImage.drawLine(iRowHeadWidth, y2 + iRowHeight - 1, iGridVisibleWidth, y2 + iRowHeight - 1);
      iRow2++;
      y2 += iRowHeight;
    }
    gImage.setColor(Color.darkGray);
    gImage.drawLine(iRowHeadWidth - 1, 0, iRowHeadWidth - 1, iGridHeight);
    gImage.drawLine(iRowHeadWidth + iRowCheckedWidth - 1, 0, iRowHeadWidth + iRowCheckedWidth - 1, iGridHeight);
    gImage.drawLine(0, iRowHeight, iGridVisibleWidth, iRowHeight);
    //draw field border
    gImage.setColor(Color.darkGray);
    gImage.drawLine(0, 0, iGridVisibleWidth, 0);
    gImage.setColor(Color.lightGray);
    gImage.fillRect(iGridVisibleWidth, iGridHeight, sbVert.getPreferredSize().width, sbHoriz.getPreferredSize().height);
    gImage.setColor(Color.darkGray);
    gImage.drawRect(0, 0, iGridVisibleWidth + sbVert.getPreferredSize().width, iGridHeight + sbHoriz.getPreferredSize().height);
    // Only schedules a screen update; paint copies the image.
    repaint();

    // The editor gets its text and focus only after drawing has finished.
    if (bUpdateTextField) {
      txtEdit.setText(sUpdateTextField);
      txtEdit.requestFocus();
    }
  }

  public Row getRow() {
    return tableModel.getRow(iCurrentRow);
  }

  public Column getColumn() {
    return tableModel.getColumn(iCurrentColumn);
  }

  public String getCell() {
    return tableModel.getValueAt(iCurrentRow, iCurrentColumn);
  }

  /**
   * Clamps the row into 0..rowCount-1. With an empty model this gives -1. A CHANGED event fires
   * only when the row actually changed.
   */
  void setCurrentRow(int row) {
    // Scrolls the new row into view and sets the vertical scrollbar to the first visible row
    // before redrawing.
    int iOldRow = iCurrentRow;
    if (row < 0) {
      iCurrentRow = 0;
    } else if (row >= tableModel.getRowCount()) {
      iCurrentRow = tableModel.getRowCount() - 1;
    } else {
      iCurrentRow = row;
    }
    adjustY();
    sbVert.setValue(iY / iRowHeight);
    updateGrid();
    if (iOldRow != iCurrentRow) {
      fireEvent(new GridEvent(this, iCurrentColumn, iCurrentRow, GridEvent.CHANGED));
    }
  }

  /**
   * Clamps only; it neither redraws nor fires an event, so callers follow it with adjustX and
   * updateGrid. The negative codes from getCol become column 0.
   */
  void setCurrentCol(int column) {
    if (column < 0) {
      column = 0;
    } else if (column >= tableModel.getColumnCount()) {
      column = tableModel.getColumnCount() - 1;
    }
    iCurrentColumn = column;
  }

  /**
   * Keeps space for the scrollbars along the bottom and right edge, and drops the image so paint
   * makes one at the new size. The selection goes back to the first row.
   */
  public void setBounds(int x, int y, int w, int h) {
    super.setBounds(x, y, w, h);
    iGridHeight = h - sbHoriz.getPreferredSize().height;
    iGridVisibleWidth = w - sbVert.getPreferredSize().width;
    sbHoriz.setBounds(0, iGridHeight, iGridVisibleWidth, sbHoriz.getPreferredSize().height);
    sbVert.setBounds(iGridVisibleWidth, 0, sbVert.getPreferredSize().width, iGridHeight);
    adjustX();
    iImage = null;
    setCurrentRow(0);
  }

  /**
   * Handles clicks, header resizing, hover cursors and tooltips, and scrollbar moves for the grid.
   */
  private static final class GridMouseListener extends MouseAdapter implements AdjustmentListener {
    final Grid grid;
    boolean bDrag;

    /**
     * Maps an x pixel to a column index: -2 for the row-number column, -1 for the check column.
     * With row head 30, check 22, no scroll and widths 100 and 120, x = 160 gives 108, then 8
     * after column 0, so column 1. A pointer past the last column gives 0.
     */
    private int getCol(int x) {
      if (x >= 0 && x <= grid.iRowHeadWidth) {
        return -2;
      } else if (x > grid.iRowHeadWidth && x < grid.iRowHeadWidth + grid.iRowCheckedWidth) {
        return -1;
      } else {
        int x1 = x + (grid.iX - grid.iRowHeadWidth - grid.iRowCheckedWidth);

        for (int c = 0; c < grid.tableModel.getColumnCount(); c++) {
          int iWidth = grid.tableModel.getColumn(c).iWidth;

          if ((x1 >= 0) & (x1 <= iWidth)) {
            return c;
          } else {
            x1 = x1 - iWidth;
          }
        }
        return 0;
      }
    }

    public void adjustmentValueChanged(AdjustmentEvent adjustmentevent) {
      switch (adjustmentevent.getAdjustmentType()) {
        // Each adjustment type recomputes iX from whole column widths and iY from whole rows.
        case AdjustmentEvent.UNIT_INCREMENT:
        case AdjustmentEvent.UNIT_DECREMENT:
        case AdjustmentEvent.BLOCK_DECREMENT:
        case AdjustmentEvent.BLOCK_INCREMENT:
        case AdjustmentEvent.TRACK:
          grid.iX = 0;

          // Turns the scrollbar values, in columns and rows, back into pixel offsets; the current
          // row is not moved, so it can scroll out of view.
          for (int c = 0; c < grid.sbHoriz.getValue() && c < grid.tableModel.getColumnCount(); c++) {
            grid.iX += grid.tableModel.getColumn(c).iWidth;
          }

          grid.iY = grid.iRowHeight * grid.sbVert.getValue();
          grid.updateGrid();
          break;

        default:
          break;
      }
    }

    /**
     * Leaving the grid cancels any pending column resize.
     */
    public void mouseExited(MouseEvent e) {
      grid.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
      bDrag = false;
    }

    public void mousePressed(MouseEvent e) {
      int x = e.getX();
      int y = e.getY();

      // Ignores presses on the scrollbars or before a size has been set.
      if (grid.iRowHeight == 0 || (x > grid.iGridVisibleWidth) || (y > grid.iGridHeight)) {
        return;
      }

      int col = getCol(x);

      if (y > grid.iRowHeight) {
        // Converts y to a model row by subtracting the header row and adding the scroll offset.
        // The row can be past the last one, and setCurrentRow clamps it; a check click there
        // checks nothing.
        int row = y / grid.iRowHeight - 1 + grid.iFirstRow;

        if (col == -1 && row < grid.tableModel.getRowCount()) {
          // Clicking the check column flips the row's check mark, firing ROW_DESELECT when
          // unchecking and ROW_SELECT when checking. A positive maximum blocks further checks and
          // shows a tooltip instead.
          if (grid.tableModel.isChecked(row)) {
            grid.tableModel.setChecked(row, false);
            grid.fireEvent(new GridEvent(grid, col, row, GridEvent.ROW_DESELECT));
          } else {
            if (grid.tableModel.getMaxCheckedRowCount() > 0 && grid.tableModel.getCheckedRowCount() >= grid.tableModel.getMaxCheckedRowCount()) {
              grid.setToolTip(grid.properties.getProperty("ALIAS_MAX_ITEMS_EXCEEDED", "Max items exceeded"));
            } else {
              grid.tableModel.setChecked(row, true);
              grid.fireEvent(new GridEvent(grid, col, row, GridEvent.ROW_SELECT));
            }
          }
        }
        // A click on the row-number or check column sets the current column to 0 through the clamp
        // in setCurrentCol.
        int iOldRow = grid.iCurrentRow;
        int oldc = grid.iCurrentColumn;
        grid.setCurrentCol(col);
        grid.setCurrentRow(row);

        // A second click on an unchanged cell within 1000 ms fires DBLCLICK. Every click below the
        // header fires CLICK afterwards. A new row has had its CHANGED from setCurrentRow.
        if (row != iOldRow || col != oldc) {
          // When only the column changed, or the clamped row is the old one, setCurrentRow fired
          // nothing, so CHANGED is sent here.
          if (grid.iCurrentRow == iOldRow)
            grid.fireEvent(new GridEvent(grid, col, row, GridEvent.CHANGED));
        } else if (System.currentTimeMillis() - grid.longLastClick < 1000) {
          // second click on the same cell within a second
          grid.fireEvent(new GridEvent(grid, col, row, GridEvent.DBLCLICK));
        }
        grid.fireEvent(new GridEvent(grid, col, row, GridEvent.CLICK));
      } else if (!bDrag && col > -1) {
        // A header click that is not a resize fires HEADER_CLICK with row 0.
        grid.fireEvent(new GridEvent(grid, col, 0, GridEvent.HEADER_CLICK));
      }

      // Stamped on every press past the bounds check, header presses included.
      grid.longLastClick = System.currentTimeMillis();
    }

    /**
     * Acts only after mouseMoved has found a column border; the width follows the pointer and
     * cannot go below 0.
     */
    public void mouseDragged(MouseEvent e) {
      int x = e.getX();

      if (!bDrag || x >= grid.iGridVisibleWidth) {
        return;
      }

      int iWidth = x - grid.iXDrag;
      if (iWidth < 0) {
        iWidth = 0;
      }
      grid.tableModel.getColumn(grid.iColDrag).iWidth = iWidth;

      grid.iGridWidth = 0;
      for (int c = 0; c < grid.tableModel.getColumnCount(); c++) {
        grid.iGridWidth += grid.tableModel.getColumn(c).iWidth;
      }
      grid.updateGrid();
    }

    GridMouseListener(Grid grid1) {
      super();
      grid = grid1;
      bDrag = false;
    }

    /**
     * In the header, looks for a column border near the pointer to offer resizing. In the body,
     * sets cursors and the basket tooltips.
     */
    public void mouseMoved(MouseEvent e) {
      int x = e.getX();
      int y = e.getY();
      int col = getCol(x);
      int row = grid.iFirstRow + y / grid.iRowHeight - 1;
      boolean setCursor = false;
      bDrag = false;

      if (y <= grid.iRowHeight) {
        int x1 = x;
        // Makes x relative to the right edge of the last column. With row head 30, check 22, no
        // scroll and widths 100 and 120, x = 150 becomes -122, and adding 120 gives -2. That is
        // within 7 of the right edge of column 0.
        x += (grid.iX - grid.iGridWidth - grid.iRowHeadWidth - grid.iRowCheckedWidth);
        int c = grid.tableModel.getColumnCount() - 1;

        // look for a column border within 7 pixels of the pointer
        for (; c >= 0 && (x <= -7 || (x >= 7)); c--) {
          int iWidth = grid.tableModel.getColumn(c).iWidth;
          x += iWidth;
        }

        if (c >= 0) {
          grid.setCursor(new Cursor(Cursor.E_RESIZE_CURSOR));
          bDrag = true;
          // Stores the left edge of column c as seen by the pointer; in the example above, 150 -
          // 100 = 50.
          grid.iXDrag = x1 - grid.tableModel.getColumn(c).iWidth;
          grid.iColDrag = c;
          setCursor = true;
        }
      } else {
        // URL and image columns show a hand cursor over their cells.
        if (col > -1 && (grid.tableModel.getColumn(col).iType == Column.TYPE_IMAGE || grid.tableModel.getColumn(col).iType == Column.TYPE_URL)) {
          grid.setCursor(new Cursor(Cursor.HAND_CURSOR));
          setCursor = true;
        }
      }

      // Sets the tooltip only when the pointer enters a new row of the check column. The text
      // depends on whether that row is checked.
      if (col == -1 && y > grid.iRowHeight && grid.iOverBasketRow != row && row < grid.tableModel.getRowCount()) {
        grid.bOverBasketColumn = true;
        grid.iOverBasketRow = row;
        if (grid.tableModel.isChecked(row)) {
          grid.setToolTip(grid.properties.getProperty("TOOLTIP_REMOVE_ITEM_FROM_BASKET", "Remove item from basket"));
        } else {
          grid.setToolTip(grid.properties.getProperty("TOOLTIP_ADD_ITEM_TO_BASKET", "Add item to basket"));
        }
      } else {
        // Clears the hover state once the pointer leaves the check column, goes into the header or
        // goes below the last row.
        if (grid.bOverBasketColumn && (col != -1 || y <= grid.iRowHeight || row >= grid.tableModel.getRowCount())) {
          grid.iOverBasketRow = -1;
          grid.bOverBasketColumn = false;
          grid.setToolTip("");
        }
      }

      if (!setCursor) {
        grid.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
      }
    }
  }

  /**
   * Keys pressed while the grid itself has focus. Left and right always move a column here, unlike
   * in the edit field.
   */
  public static class GridKeyListener extends KeyAdapter {
    final Grid grid;

    public GridKeyListener(Grid grid1) {
      super();
      grid = grid1;
    }

    public void keyPressed(KeyEvent keyevent) {
      int keyCode = keyevent.getKeyCode();
      int r = grid.iCurrentRow;
      int c = grid.iCurrentColumn;
      // Does nothing when there is no current row, as with an empty model.
      if (r < 0 || r >= grid.tableModel.getRowCount()) {
        return;
      }
      switch (keyCode) {
        case KeyEvent.VK_TAB: // Shift+Tab goes back
          if ((keyevent.getModifiers() & KeyEvent.SHIFT_MASK) != 0) {
            c--;
          } else {
            c++;
          }
          grid.setCurrentCol(c);
          grid.adjustX();
          grid.updateGrid();
          return;

        case KeyEvent.VK_ENTER:
        case KeyEvent.VK_DOWN:
          grid.setCurrentRow(r + 1);
          return;

        case KeyEvent.VK_ESCAPE: // reset the row so the change event fires again
          grid.iCurrentRow = -1;
          grid.setCurrentRow(r);
          return;

        case KeyEvent.VK_PAGE_UP:
          // Moves by one less than the row slots: with a grid height of 200 and rows of 20, by 9
          // rows.
          grid.setCurrentRow(r - (grid.iGridHeight / grid.iRowHeight - 1));
          return;

        case KeyEvent.VK_PAGE_DOWN:
          grid.setCurrentRow(r + (grid.iGridHeight / grid.iRowHeight - 1));
          return;

        case KeyEvent.VK_END:
          grid.setCurrentRow(grid.tableModel.getRowCount() - 1);
          return;

        case KeyEvent.VK_HOME:
          grid.setCurrentRow(0);
          return;

        case KeyEvent.VK_LEFT:
          c--;
          grid.setCurrentCol(c);
          grid.adjustX();
          grid.updateGrid();
          return;

        case KeyEvent.VK_UP:
          grid.setCurrentRow(r - 1);
          return;

        case KeyEvent.VK_RIGHT:
          c++;
          grid.setCurrentCol(c);
          grid.adjustX();
          grid.updateGrid();
          return;

        default:
          return;
      }
    }
  }

  public void addGridListener(GridListener gridlistener) {
    listeners.addElement(gridlistener);
  }

  public void removeGridListener(GridListener gridlistener) {
    listeners.removeElement(gridlistener);
  }

  /**
   * Calls each listener in turn on the caller's thread; the model, registered first, hears each
   * event before later listeners.
   */
  public void fireEvent(GridEvent evt) {
    for (int c = 0; c < listeners.size(); c++) {
      ((GridListener) listeners.elementAt(c)).gridChanged(evt);
    }
  }

  /**
   * An insert recomputes widths and scrollbars; every change type returns to the first row. The
   * second setCurrentRow(0) fires no CHANGED when calcWidth has already moved there.
   */
  public void tableChanged(TableModelEvent evt) {
    if (evt.getType() == TableModelEvent.INSERT) {
      calcWidth();
    }

    setCurrentRow(0);
  }

  public void moveNext() {
    setCurrentRow(iCurrentRow + 1);
  }

  public void movePrevious() {
    setCurrentRow(iCurrentRow - 1);
  }

  public void moveLast() {
    setCurrentRow(tableModel.getRowCount() - 1);
  }

  public void moveFirst() {
    setCurrentRow(0);
  }

  public void textValueChanged(TextEvent evt) {
    // The trimmed text is compared with the model value, so whitespace-only edits are not written.
    // A real change updates the model and fires VALUE_CHANGED.
    if (!txtEdit.getText().trim().equals(tableModel.getValueAt(iCurrentRow, iCurrentColumn).toString())) {
      // Writes on each keystroke that changes the trimmed text, into the current row and column.
      tableModel.setValueAt(txtEdit.getText().trim(), iCurrentRow, iCurrentColumn);
      fireEvent(new GridEvent(this, iCurrentColumn, iCurrentRow, GridEvent.VALUE_CHANGED));
    }
  }

  /**
   * Has no effect while tooltips are disabled; otherwise it shows at the next paint.
   */
  public void setToolTip(String s) {
    if (bShowToolTip) {
      toolTip = s;
      repaint();
    }
  }

  /**
   * Disabling does not clear a tooltip already waiting to be painted.
   */
  public void enableToolTip(boolean flag) {
    bShowToolTip = flag;
  }
}
