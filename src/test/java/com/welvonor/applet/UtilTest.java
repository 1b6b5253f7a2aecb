package com.welvonor.applet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.io.File;
import java.nio.file.Files;
import java.util.Hashtable;
import java.util.Vector;
import org.junit.Test;

public class UtilTest {
  /** The quantity column the applet puts first, then name, category, price and a link. */
  static Vector columns() {
    Vector columns = new Vector();
    columns.addElement(new Column("Quantity", 0, Column.TYPE_NUMBER, "", "", false, true, ""));
    String[] types = {"", "category", "price", "url"};
    for (int i = 0; i < types.length; i++) {
      Column column = new Column();
      column.setAttribute("name=Column " + i);
      column.setAttribute("type=" + types[i]);
      columns.addElement(column);
    }
    return columns;
  }

  static Vector load(String url, Hashtable index) throws Exception {
    Vector rows = new Vector();
    Util.setLocale("US");
    Util.loadData(rows, columns(), index, url, ';', 3, 2,
        new ProgressBar("", 10, new Dimension(10, 10)), Toolkit.getDefaultToolkit().getFontMetrics(new Font("Helvetica", 0, 12)));
    return rows;
  }

  @Test
  public void loadDataTrimsFillsFormatsAndIndexes() throws Exception {
    File file = File.createTempFile("data", ".txt");
    file.deleteOnExit();
    Files.write(file.toPath(), "  \"Chair\"  ; Garden;1234.5;\"http://x\"\nLamp;Lighting\nTable;Garden;cheap;x;extra\n".getBytes("UTF-8"));
    Hashtable index = new Hashtable();
    Vector rows = load(file.toURI().toString(), index);
    assertArrayEquals(new String[] {"1", "Chair", "Garden", "1,234.50", "http://x"}, ((Row) rows.elementAt(0)).columns);
    assertArrayEquals(new String[] {"1", "Lamp", "Lighting", "0.00", ""}, ((Row) rows.elementAt(1)).columns);
    assertArrayEquals(new String[] {"1", "Table", "Garden", "0.00", "x"}, ((Row) rows.elementAt(2)).columns);
    assertEquals(2, index.size());
    assertEquals("[0, 2]", index.get("Garden").toString());
    assertEquals("[1]", index.get("Lighting").toString());
  }

  @Test
  public void loadDataReportsAnUnreadableFile() throws Exception {
    try {
      load(new File("site/missing.txt").toURI().toString(), new Hashtable());
      fail();
    } catch (Exception e) {
      assertTrue(e.getMessage().startsWith("Error occured during read of data file url"));
    }
  }
}
