/*
 * Runs ETableModel against the example shop's data file. Before each test, a fresh model gets the
 * columns from UtilTest, the rows loaded from site/data.txt and their category index. Each test
 * then reads back the first shown column through names to check searching, category filtering,
 * cell edits and replacing the rows.
 */
package com.welvonor.applet;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.Hashtable;
import java.util.Vector;
import org.junit.Before;
import org.junit.Test;

public class ETableModelTest {
  ETableModel model = new ETableModel();

  @Before
  public void loadTheExampleShop() throws Exception {
    Hashtable index = new Hashtable();
    model.setColumns(UtilTest.columns());
    model.setRows(UtilTest.load(new File("site/data.txt").toURI().toString(), index));
    model.setCategories(index);
  }

  /** The first shown column's values, in the order shown. */
  public static String names(ETableModel model) {
    StringBuffer b = new StringBuffer();
    // Values are joined with commas and no spaces, so a model with no rows gives the empty string.
    for (int row = 0; row < model.getRowCount(); row++)
      b.append(row > 0 ? "," : "").append(model.getValueAt(row, 0));
    return b.toString();
  }

  @Test
  public void searchKeepsRowsThatHoldEveryToken() {
    // Tokens match regardless of case, and a row must hold every token, so no row matches both
    // garden and lamp.
    model.search("GARDEN chair");
    assertEquals("Garden chair", names(model));
    model.search("garden lamp");
    assertEquals("", names(model));
    model.search("lamp");
    assertEquals("Desk lamp,Floor lamp", names(model));
  }

  @Test
  public void showCategoriesShowsTheIndexedRowsAndIgnoresAnUnknownOne() {
    model.showCategories("Furniture");
    assertEquals("Bookshelf,Armchair", names(model));
    // An unknown category leaves the rows of the category shown last.
    model.showCategories("Toys");
    assertEquals("Bookshelf,Armchair", names(model));
  }

  @Test
  public void setValueAtOnANumberColumnTakesOnlyWholeNumbers() {
    model.showQuantity(true);
    model.setValueAt("3", 0, 0);
    assertEquals("3", model.getValueAt(0, 0));
    // A value that is not a whole number puts 1 in the quantity column, not the 3 set before,
    // while the text column at index 1 takes it as is.
    model.setValueAt("two", 0, 0);
    assertEquals("1", model.getValueAt(0, 0));
    model.setValueAt("two", 0, 1);
    assertEquals("two", model.getValueAt(0, 1));
  }

  @Test
  public void setRowsWithFewerRowsShowsOnlyThose() {
    Vector rows = new Vector();
    rows.addElement(model.getRow(7));
    rows.addElement(model.getRow(0));
    model.setRows(rows);
    assertEquals("Armchair,Garden chair", names(model));
  }
}
