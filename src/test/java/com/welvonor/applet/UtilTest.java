/*
 * Checks that Util loads a delimited data file into rows and a category index, and that it reads a
 * whole image from the jar holding an applet's class. ETableModelTest also uses columns and load
 * to build its model. load fixes the US locale, so prices come out with comma grouping and two
 * decimals.
 */
package com.welvonor.applet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.applet.Applet;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.awt.image.PixelGrabber;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import javax.imageio.ImageIO;
import org.junit.Test;

public class UtilTest {
  /** The quantity column the applet puts first, then name, category, price and a link. */
  static Vector columns() {
    Vector columns = new Vector();
    // The quantity column comes first, so column 0 of every loaded row holds the quantity, which
    // is "1" after loading.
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
    // The first line has padded and quoted fields, the second lacks a price and a link, and the
    // third has a price that is not a number plus one field too many.
    Files.write(file.toPath(), "  \"Chair\"  ; Garden;1234.5;\"http://x\"\nLamp;Lighting\nTable;Garden;cheap;x;extra\n".getBytes("UTF-8"));
    Hashtable index = new Hashtable();
    Vector rows = load(file.toURI().toString(), index);
    // Fields come back trimmed and unquoted, and 1234.5 becomes 1,234.50. A missing or non-numeric
    // price becomes 0.00, a missing link becomes the empty string, and the extra field is dropped.
    assertArrayEquals(new String[] {"1", "Chair", "Garden", "1,234.50", "http://x"}, ((Row) rows.elementAt(0)).columns);
    assertArrayEquals(new String[] {"1", "Lamp", "Lighting", "0.00", ""}, ((Row) rows.elementAt(1)).columns);
    assertArrayEquals(new String[] {"1", "Table", "Garden", "0.00", "x"}, ((Row) rows.elementAt(2)).columns);
    assertEquals(2, index.size());
    // The index maps each category to the positions of its rows, in file order.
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

  /** An applet whose class, and so its resources, the test loads from a jar of its own. */
  public static class JarApplet extends Applet {
  }

  @Test
  public void getImageFromJarReadsALargeImageWhole() throws Exception {
    // Seeded random pixels in an indexed image give the GIF many colours, and getRGB later reads
    // them back as the palette colours the GIF keeps.
    BufferedImage picture = new BufferedImage(300, 300, BufferedImage.TYPE_BYTE_INDEXED);
    Random random = new Random(1);
    for (int y = 0; y < 300; y++)
      for (int x = 0; x < 300; x++)
        picture.setRGB(x, y, random.nextInt());
    File jar = File.createTempFile("images", ".jar");
    jar.deleteOnExit();
    JarOutputStream out = new JarOutputStream(new FileOutputStream(jar));
    out.putNextEntry(new JarEntry("com/welvonor/applet/Big.gif"));
    ImageIO.write(picture, "gif", out);
    out.putNextEntry(new JarEntry("com/welvonor/applet/UtilTest$JarApplet.class"));
    out.write(Files.readAllBytes(new File(JarApplet.class.getResource("UtilTest$JarApplet.class").toURI()).toPath()));
    out.close();
    // With no parent loader, the applet class can only come from the temporary jar, so the image
    // is looked up beside it there.
    ClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, null);
    Applet applet = (Applet) loader.loadClass(JarApplet.class.getName()).newInstance();
    Image image = Util.getImageFromJAR(applet, "Big.gif");
    int[] pixels = new int[300 * 300];
    // All 300 by 300 pixels must match, which shows the image is read to its end and not cut
    // short.
    assertTrue(new PixelGrabber(image, 0, 0, 300, 300, pixels, 0, 300).grabPixels(10000));
    assertArrayEquals(picture.getRGB(0, 0, 300, 300, null, 0, 300), pixels);
  }
}
