/*
 * Checks how EAppletProperties merges an applet's page params with a properties file, and how it
 * reads delimiter names and numbered column, payment, shipping and form element entries. page
 * parses its text in properties-file form and serves the result through an anonymous Applet's
 * getParameter.
 */
package com.welvonor.eapplet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.welvonor.applet.Column;
import com.welvonor.applet.FormElement;
import com.welvonor.applet.Util;

import java.applet.Applet;
import java.io.File;
import java.io.StringReader;
import java.util.Properties;
import org.junit.Test;

public class EAppletPropertiesTest {
  /** Properties for a page whose params are these. */
  static EAppletProperties page(String params) throws Exception {
    final Properties p = new Properties();
    p.load(new StringReader(params));
    return new EAppletProperties(new Applet() {
      public String getParameter(String name) {
        return p.getProperty(name);
      }
    });
  }

  @Test
  public void pageParamComesBeforeTheFileUnlessBlank() throws Exception {
    // EUR comes from the page, while the blank ORDER_EMAIL param falls through to the value in
    // site/config.properties.
    EAppletProperties properties = page("ORDER_CURRENCY=EUR\nORDER_EMAIL=  \n");
    properties.load(new File("site/config.properties").toURI().toString());
    assertEquals("EUR", properties.getProperty("ORDER_CURRENCY"));
    assertEquals("orders@shop.example", properties.getProperty("ORDER_EMAIL"));
    assertEquals("fallback", properties.getProperty("NO_SUCH_KEY", "fallback"));
    try {
      properties.load(new File("site/missing.properties").toURI().toString());
      fail();
    } catch (Exception e) {
      // A file that cannot be read is reported by an exception rather than skipped.
      assertTrue(e.getMessage().startsWith("Error occured during read of properties"));
    }
  }

  @Test
  public void delimiterNames() throws Exception {
    String[] names = {"SEMICOLON", "comma", "QMARK", "DQMARK", "TAB", "PIPE"};
    char[] delimiters = {';', ',', '\'', '"', '\t', ','};
    for (int i = 0; i < names.length; i++)
      assertEquals(names[i], delimiters[i], page("DATA_FILE_DELIMITER=" + names[i]).getDelimiter());
  }

  @Test
  public void numberingMayHaveGapsUpToItsLimit() throws Exception {
    // The US locale is set before the payment fee of 2.50 is read.
    Util.setLocale("US");
    EAppletProperties properties = page("");
    // Key case does not matter and gaps in the numbering are skipped. COLUMN_100 and PAYMENT_20
    // lie past their limits, while SHIPPING_19 and FORM_ELEMENT_98 are still read.
    properties.load(new StringReader("column_0=name=First\nCOLUMN_7=name=Second;type=price\nCOLUMN_100=name=Past\n"
        + "PAYMENT_3=name=Cash;fee=2.50\nPAYMENT_20=name=Past\n"
        + "SHIPPING_1=name=Post\nSHIPPING_19=name=Courier;fee=9\n"
        + "FORM_ELEMENT_98=type=select;label=Country;value=A|B\n"));
    assertEquals(2, properties.getColumns().size());
    assertEquals(Column.TYPE_PRICE, ((Column) properties.getColumns().elementAt(1)).iType);
    assertEquals(1, properties.getPaymentMethods().size());
    assertEquals(2.5, ((PaymentMethod) properties.getPaymentMethods().elementAt(0)).fee, 0);
    assertEquals(2, properties.getShippingMethods().size());
    assertEquals("Courier", ((ShippingMethod) properties.getShippingMethods().elementAt(1)).name);
    // A select whose value is A|B gives its first option, A.
    assertEquals("A", ((FormElement) properties.getFormElements().elementAt(0)).getValue());
  }
}
