/*
 * Runs the shop applet from site/index.html through AppletViewer and acts on it as a user would,
 * through Pages and GridClicks. The tests cover loading, the about window, the licence key,
 * moving, sorting, searching and filtering rows, the record, link and picture windows, the check
 * column, the order form's totals and the mailed order. Each test opens the page afresh and waits
 * for layout. close stops the applet on the event thread and disposes every window, so no window
 * carries over into the next test.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import browser.AppletViewer;
import com.welvonor.applet.ETableModelTest;
import com.welvonor.applet.FormElement;
import com.welvonor.applet.Grid;
import com.welvonor.applet.GridClicks;
import com.welvonor.applet.GridEvent;
import com.welvonor.applet.ImageDialog;
import com.welvonor.applet.TextDialog;
import com.welvonor.crypt.IdeaCipher;
import com.welvonor.eapplet.AboutDialog;
import com.welvonor.eapplet.OrderFrame;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.TextEvent;
import java.io.File;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The shop's jobs, on the example site, as a user does them. */
public class EAppletTest {
  /**
   * File.toURI of an existing folder ends in a slash, so names such as images/blank.gif can be
   * appended directly.
   */
  static final String CODEBASE = new File("site").getAbsoluteFile().toURI().toString();
  EApplet applet;
  Grid grid;

  @Before
  public void open() throws Exception {
    applet = (EApplet) AppletViewer.open("site/index.html");
    grid = applet.grid;
    // Each layout puts the grid back on its first row, so the tests act only after it has settled.
    Pages.settle();
  }

  @After
  public void close() throws Exception {
    EventQueue.invokeAndWait(applet::stop);
    Pages.closeAll();
  }

  /** The product names of the rows shown, in order. */
  String products() {
    return ETableModelTest.names(applet.tableModel);
  }

  @Test
  public void startLoadsTheCatalogueBehindTheUnlicensedAboutWindow() throws Exception {
    // The rows appear in the data file's order.
    assertEquals("Garden chair,Garden table,Hammock,Desk lamp,Floor lamp,Ceiling light,Bookshelf,Armchair", products());
    // Row 5, Ceiling light, shows its price in shown column 2 with grouping.
    assertEquals("1,299.00", applet.tableModel.getValueAt(5, 2));
    // The choice holds All Items plus three categories.
    assertEquals(4, applet.choiceCategories.getItemCount());
    assertEquals("All Items", applet.choiceCategories.getItem(0));
    assertEquals("Furniture", applet.choiceCategories.getItem(1));
    assertEquals("Lighting", applet.choiceCategories.getItem(3));
    // With no licence key on the page, the applet runs unlicensed and opens the about window.
    assertFalse(applet.bLicensed);
    assertTrue(applet.aboutText.startsWith("UNLICENSED VERSION\n"));
    assertTrue(applet.dlgAbout.isVisible());
  }

  /** Opens the example shop, copied to a new folder, with the page giving the applet this param. */
  EApplet openWith(String name, String value) throws Exception {
    // The page and data are copied into a new folder, so the extra param never changes the example
    // site.
    Path dir = Files.createTempDirectory("shop");
    for (String file : new String[] {"config.properties", "data.txt"})
      Files.copy(new File("site", file).toPath(), dir.resolve(file));
    String page = new String(Files.readAllBytes(new File("site/index.html").toPath()), "UTF-8")
        .replace("</applet>", "<param name=\"" + name + "\" value=\"" + value + "\"></applet>");
    Files.write(dir.resolve("index.html"), page.getBytes("UTF-8"));
    EApplet opened = (EApplet) AppletViewer.open(dir.resolve("index.html").toString());
    Pages.settle();
    return opened;
  }

  @Test
  public void licenceKeyThatDoesNotCheckOutKeepsTheTrial() throws Exception {
    // Sixteen letters that do not check out as a key leave the applet unlicensed.
    EApplet keyed = openWith("LICENSE_KEY", "abcdefghijklmnop");
    assertFalse(keyed.bLicensed);
    assertTrue(keyed.aboutText.startsWith("UNLICENSED VERSION\n"));
    assertTrue(keyed.dlgAbout.isVisible());
  }

  @Test
  public void navigationButtonsMoveTheCurrentRow() throws Exception {
    Pages.click(applet.ibtnLast);
    // Index 1 of a row's columns is the product name, since index 0 holds the quantity.
    assertEquals("Armchair", grid.getRow().columns[1]);
    Pages.click(applet.ibtnPrevious);
    assertEquals("Bookshelf", grid.getRow().columns[1]);
    Pages.click(applet.ibtnFirst);
    assertEquals("Garden chair", grid.getRow().columns[1]);
    Pages.click(applet.ibtnNext);
    assertEquals("Garden table", grid.getRow().columns[1]);
  }

  @Test
  public void headerClickSortsPricesNumericallyAndTheSecondReverses() throws Exception {
    grid.fireEvent(new GridEvent(grid, 2, 0, GridEvent.HEADER_CLICK));
    // Rows sort ascending by value, so Ceiling light at 1,299.00 comes last. As text, 1,299.00
    // would sort before Garden table's 129.00, because a comma precedes a digit.
    assertEquals("Desk lamp,Garden chair,Hammock,Floor lamp,Garden table,Bookshelf,Armchair,Ceiling light", products());
    grid.fireEvent(new GridEvent(grid, 2, 0, GridEvent.HEADER_CLICK));
    assertEquals("Ceiling light,Armchair,Bookshelf,Garden table,Floor lamp,Hammock,Garden chair,Desk lamp", products());
  }

  @Test
  public void searchKeepsRowsHoldingEveryKeyword() throws Exception {
    applet.searchField.setText("lamp desk");
    // Pressing Enter in the field runs the search, as the search button does further down.
    Pages.dispatch(applet.searchField, new ActionEvent(applet.searchField, ActionEvent.ACTION_PERFORMED, ""));
    assertEquals("Desk lamp", products());
    // A blank search shows all eight rows again.
    applet.searchField.setText("  ");
    Pages.dispatch(applet.searchField, new ActionEvent(applet.searchField, ActionEvent.ACTION_PERFORMED, ""));
    assertEquals(8, applet.tableModel.getRowCount());
    applet.searchField.setText("lamp");
    Pages.click(applet.ibtnSearch);
    assertEquals("Desk lamp,Floor lamp", products());
    Pages.click(applet.ibtnReset);
    assertEquals(8, applet.tableModel.getRowCount());
    assertEquals("", applet.searchField.getText());
  }

  @Test
  public void categoryChoiceShowsItsRowsAndAllItemsShowsAll() throws Exception {
    Pages.choose(applet, "Lighting");
    assertEquals("Desk lamp,Floor lamp,Ceiling light", products());
    Pages.choose(applet, "All Items");
    assertEquals(8, applet.tableModel.getRowCount());
  }

  @Test
  public void doubleClickOpensTheRecordWindow() throws Exception {
    GridClicks.cell(grid, 1, 0);
    // Two presses on the same cell make the double click.
    GridClicks.cell(grid, 1, 0);
    TextDialog record = (TextDialog) Pages.window(TextDialog.class);
    // Each column name is padded to twelve characters, and the empty link and picture values still
    // get their lines.
    assertEquals("Quantity    1\nProduct     Garden table\nCategory    Garden\nPrice       129.00\nLink        \nPicture     \n",
        ((TextArea) record.getComponent(0)).getText());
    Grid basket = (Grid) orderChairAndDeskLamp().getComponent(0);
    // Moving the shop grid to its last row shows that the basket's record comes from the basket
    // row clicked, where row 1 is the desk lamp.
    Pages.click(applet.ibtnLast);
    GridClicks.cell(basket, 1, 1);
    GridClicks.cell(basket, 1, 1);
    record = (TextDialog) Pages.window(TextDialog.class);
    String text = ((TextArea) record.getComponent(0)).getText();
    assertTrue(text, text.contains("\nProduct     Desk lamp\n"));
  }

  @Test
  public void linkClickHandsTheResolvedUrlAndTargetToTheBrowser() throws Exception {
    // The hammock's relative link is resolved against the codebase, and the chair's absolute link
    // is passed as is, both with target _blank.
    assertEquals("showDocument " + CODEBASE + "hammock.html _blank\n", Pages.printed(() -> GridClicks.cell(grid, 2, 3)));
    assertEquals("showDocument http://shop.example/chair.html _blank\n", Pages.printed(() -> GridClicks.cell(grid, 0, 3)));
  }

  @Test
  public void pictureClickOpensTheImageWindowOnTheCodebaseImagesFolder() throws Exception {
    GridClicks.cell(grid, 3, 4);
    Image image = GridClicks.image(applet.imageDlg);
    // Toolkit returns the same image for the same URL, so this shows the window loaded blank.gif
    // from the codebase's images folder.
    assertSame(Toolkit.getDefaultToolkit().getImage(new URL(CODEBASE + "images/blank.gif")), image);
    MediaTracker tracker = new MediaTracker(applet.imageDlg);
    tracker.addImage(image, 0);
    // The width is known only once the image has loaded, so the tracker waits up to ten seconds
    // for it.
    tracker.waitForAll(10000);
    assertEquals(160, image.getWidth(null));
    // A text whose last line has no newline still gets a row for it.
    ImageDialog oneLine = new ImageDialog("Picture", CODEBASE + "images/blank.gif", "Desk lamp");
    assertEquals(1, ((TextArea) ((Container) oneLine.getComponent(1)).getComponent(0)).getRows());
  }

  @Test
  public void checkColumnFillsTheBasketUpToOrderMaxItems() throws Exception {
    // Below the last row of a category there is no row to check, and over the column's header no
    // basket tooltip.
    Pages.choose(applet, "Lighting");
    GridClicks.check(grid, 3);
    assertEquals(0, applet.tableModel.getCheckedRows().size());
    assertTrue(GridClicks.hoverCheck(grid, 0));
    assertFalse(GridClicks.hoverCheck(grid, -1));
    Pages.choose(applet, "All Items");
    GridClicks.check(grid, 0);
    GridClicks.check(grid, 1);
    GridClicks.check(grid, 2);
    // With rows 0 to 2 checked, the fourth check is refused, so the example configuration allows
    // three items.
    GridClicks.check(grid, 3);
    assertTrue(applet.tableModel.isChecked(2));
    assertFalse(applet.tableModel.isChecked(3));
    // Unchecking row 1 frees a place, so row 3 can then be checked.
    GridClicks.check(grid, 1);
    assertFalse(applet.tableModel.isChecked(1));
    GridClicks.check(grid, 3);
    assertTrue(applet.tableModel.isChecked(3));
  }

  OrderFrame orderChairAndDeskLamp() throws Exception {
    // Row 0 is the Garden chair and row 3 is the Desk lamp.
    GridClicks.check(grid, 0);
    GridClicks.check(grid, 3);
    Pages.click(applet.ibtnOrder);
    // The order frame is laid out before the test looks for it and acts on it.
    Pages.settle();
    return (OrderFrame) Pages.window(OrderFrame.class);
  }

  @Test
  public void orderFormTotalsTheBasketAndFollowsChanges() throws Exception {
    OrderFrame order = orderChairAndDeskLamp();
    Grid basket = (Grid) order.getComponent(0);
    assertEquals(2, basket.getTableModel().getRowCount());
    // The subtotal is Garden chair 49.90 plus Desk lamp 24.99. Tax at 10 percent is 7.489, rounded
    // to 7.49, so the total is 74.89 + 7.49 + 5.00 = 87.38.
    assertEquals("74.89 USD", Pages.valueAfter(order, "Subtotal:"));
    assertEquals("7.49 USD", Pages.valueAfter(order, "Tax:"));
    assertEquals("5.00 USD", Pages.valueAfter(order, "Shipping fee:"));
    assertEquals("0.00 USD", Pages.valueAfter(order, "Payment fee:"));
    assertEquals("87.38 USD", Pages.valueAfter(order, "Total:"));
    // The quantity is typed, and its change handled, on the event thread, where AWT delivers a
    // user's input.
    EventQueue.invokeAndWait(() -> {
      TextField quantity = (TextField) basket.getComponent(2);
      quantity.setText("2");
      basket.textValueChanged(new TextEvent(quantity, TextEvent.TEXT_VALUE_CHANGED));
    });
    // The chair now counts twice: 74.89 + 49.90 = 124.79, with tax of 12.48, so the total is
    // 124.79 + 12.48 + 5.00 = 142.27.
    assertEquals("124.79 USD", Pages.valueAfter(order, "Subtotal:"));
    assertEquals("142.27 USD", Pages.valueAfter(order, "Total:"));
    Pages.choose(order, "Express");
    assertEquals("15.00 USD", Pages.valueAfter(order, "Shipping fee:"));
    Pages.choose(order, "Cash on delivery");
    assertEquals("6.57 USD", Pages.valueAfter(order, "Payment fee:"));
    // With Express shipping at 15.00, the total is 124.79 + 12.48 + 15.00 + 6.57 = 158.84.
    assertEquals("158.84 USD", Pages.valueAfter(order, "Total:"));

    Pages.press(order, "Close");
    // Opens a fresh applet from a copied page whose param says tax is included.
    applet = openWith("ORDER_TAX_INCLUDED", "YES");
    grid = applet.grid;
    order = orderChairAndDeskLamp();
    assertEquals("10.0 % tax included", Pages.valueAfter(order, "Tax:"));
    // With tax included, nothing is added for it: 74.89 + 5.00 = 79.89.
    assertEquals("79.89 USD", Pages.valueAfter(order, "Total:"));
  }

  TextField field(int index) {
    return (TextField) ((FormElement) applet.formElements.elementAt(index)).component;
  }

  @Test
  public void sendOrderAsksForShortFieldsThenMailsTheOrderWithTheCardEncrypted() throws Exception {
    OrderFrame order = orderChairAndDeskLamp();
    // Once painted, the basket puts the focus in its quantity field.
    Pages.focused(((Grid) order.getComponent(0)).getComponent(2));
    field(0).setText("Jo");
    // A name this short is refused: nothing is printed, so no mail is sent, and a dialog names the
    // field.
    assertEquals("", Pages.printed(() -> Pages.press(order, "Send Order")));
    Dialog progress = (Dialog) Pages.window(Dialog.class);
    assertNotNull(Pages.find(progress, "Please enter a valid value in  Name"));
    Pages.settle();
    Pages.press(progress, "Ok");
    assertFalse(progress.isDisplayable());
    // Closing the dialog puts the focus back in the field to be corrected.
    assertTrue(Pages.focused(field(0)));

    field(0).setText("Jane Doe");
    // Form elements 5 and 6 are also filled before the order is sent again.
    field(5).setText("4111111111111111");
    field(6).setText("12/29");
    String printed = Pages.printed(() -> Pages.press(order, "Send Order"));
    String prefix = "showDocument mailto:orders@shop.example?subject=Example shop order&body=";
    assertTrue(printed, printed.startsWith(prefix));
    // The mailto body is URL-encoded, so it is decoded before its lines are checked.
    String body = URLDecoder.decode(printed.substring(prefix.length()).trim(), "UTF-8");
    assertTrue(body, body.contains("1 units of:\tGarden chair;  Garden;  49.90;"));
    assertTrue(body, body.contains("\nTotal:\t87.38 USD\n"));
    assertTrue(body, body.contains("\nName:\tJane Doe\n"));
    assertTrue(body, body.contains("\nPayment:\tCredit card\nShipping:\tStandard\n"));
    // With (?s) the dots also match newlines, and the group keeps the rest of the line after Card
    // number and a tab.
    String card = body.replaceFirst("(?s).*\nCard number:\t([^\n]*)\n.*", "$1");
    // The mailed card number is the hex text IdeaCipher makes under the key trial321, so it
    // decrypts back to the digits typed.
    assertEquals("4111111111111111", new IdeaCipher("trial321").decrypt(card));
  }

  @Test
  public void closeButtonAndAppletStopCloseTheOrderForm() throws Exception {
    OrderFrame order = orderChairAndDeskLamp();
    Pages.press(order, "Close");
    assertFalse(order.isDisplayable());
    order = orderChairAndDeskLamp();
    // Stopping the applet also disposes an open order form.
    EventQueue.invokeAndWait(applet::stop);
    assertFalse(order.isDisplayable());
  }

  @Test
  public void homeButtonOpensTheAboutWindowAndItsOrderingInfoLink() throws Exception {
    // The about window that has been open since start is disposed, so the home button must show it
    // again.
    applet.dlgAbout.dispose();
    Pages.click(applet.ibtnHome);
    AboutDialog about = applet.dlgAbout;
    assertTrue(about.isVisible());
    // Ordering Info hands its link and a window name to the browser.
    assertEquals("showDocument http://www.applet-vendor.example/catalog/ e-Business Applet\n",
        Pages.printed(() -> Pages.press(about, "Ordering Info..")));
  }
}
