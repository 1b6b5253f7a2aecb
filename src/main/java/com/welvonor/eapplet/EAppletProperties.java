/*
 * Supplies shop configuration by layering applet parameters over a properties file read from a
 * URL. Each lookup checks the applet parameter first and falls back to the stored entries. The
 * list getters turn numbered keys such as COLUMN_0 into objects, feeding each semicolon-separated
 * part of the value to that object's setAttribute.
 */
package com.welvonor.eapplet;

import com.welvonor.applet.AppletProperties;
import com.welvonor.applet.Column;
import com.welvonor.applet.FormElement;

import java.applet.Applet;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

public class EAppletProperties extends Properties
    implements AppletProperties {

  private Applet applet = null;
  public EAppletProperties(Applet applet) {
    super();
    this.applet = applet;
  }

  /**
   * Keys are stored uppercased, so getProperty's fallback only matches uppercase names, as every
   * getter here passes. A non-String key throws ClassCastException.
   */
  public Object put(Object key, Object value) {
    return super.put(( (String) key).toUpperCase(), value);
  }

  public String getProperty(String key) {
    // A parameter that is missing or only whitespace does not hide the stored value.
    String val = applet.getParameter(key);
    if (val != null && val.trim().length() > 0) {
      return val;
    }
    return super.getProperty(key);
  }

  public String getProperty(String key, String defaultValue) {
    String s = getProperty(key);
    // An empty result gives the default and a non-empty one is trimmed, so a stored value of only
    // spaces comes back as an empty string, not the default.
    if (s == null || s.length() == 0) {
      return defaultValue;
    }
    else {
      return s.trim();
    }
  }

  public char getDelimiter() {
    String columnDelimiter = getProperty("DATA_FILE_DELIMITER", "COMMA").trim();
    // Comma is both the default and the fallback for any unrecognised name. Matching ignores case,
    // so "tab" gives a tab character.
    char nDelimiter = ',';
    if (columnDelimiter.equalsIgnoreCase("SEMICOLON")) {
      nDelimiter = ';';
    }
    else if (columnDelimiter.equalsIgnoreCase("COMMA")) {
      nDelimiter = ',';
    }
    else if (columnDelimiter.equalsIgnoreCase("QMARK")) {
      nDelimiter = '\'';
    }
    else if (columnDelimiter.equalsIgnoreCase("DQMARK")) {
      nDelimiter = '"';
    }
    else if (columnDelimiter.equalsIgnoreCase("TAB")) {
      nDelimiter = '\t';
    }
    return nDelimiter;
  }

  public Vector getFormElements() {
    Vector elements = new Vector();
    int index = 0;
    // Checks every index from 0 to 99 instead of stopping at the first gap, so FORM_ELEMENT_0 and
    // FORM_ELEMENT_5 are both read. StringTokenizer skips empty tokens between adjacent
    // semicolons.
    do {
      String str = getProperty("FORM_ELEMENT_" + index);
      if (str != null && str.length() > 0) {
        FormElement element = new FormElement();
        StringTokenizer t = new StringTokenizer(str, ";");
        while (t.hasMoreTokens()) {
          element.setAttribute(t.nextToken());
        }
        elements.addElement(element);
      }
    }
    while (++index < 100);
    return elements;
  }

  public Vector getPaymentMethods() {
    Vector methods = new Vector();
    int index = 0;
    do {
      String pstr = getProperty("PAYMENT_" + index);
      if (pstr != null && pstr.length() > 0) {
        PaymentMethod method = new PaymentMethod();
        StringTokenizer t = new StringTokenizer(pstr, ";");
        while (t.hasMoreTokens()) {
          method.setAttribute(t.nextToken());
        }
        methods.addElement(method);
      }
    }
    while (++index < 20);
    return methods;
  }

  public Vector getShippingMethods() {
    Vector methods = new Vector();
    int index = 0;
    do {
      String sstr = getProperty("SHIPPING_" + index);
      if (sstr != null && sstr.length() > 0) {
        ShippingMethod method = new ShippingMethod();
        StringTokenizer t = new StringTokenizer(sstr, ";");
        while (t.hasMoreTokens()) {
          method.setAttribute(t.nextToken());
        }
        methods.addElement(method);
      }
    }
    while (++index < 20);
    return methods;

  }

  public Vector getColumns() {
    Vector columns = new Vector();
    int index = 0;
    do {
      String str = getProperty("COLUMN_" + index);
      if (str != null && str.length() > 0) {
        Column column = new Column();
        StringTokenizer t = new StringTokenizer(str, ";");
        while (t.hasMoreTokens()) {
          column.setAttribute(t.nextToken());
        }
        columns.addElement(column);
      }
    }
    while (++index < 100);
    return columns;
  }

  public void load(String url) throws Exception {
    URL u = null;
    InputStream is = null;
    try {
      u = new URL(url);
      is = u.openStream();
      // Fills this table through Properties.load. The finally block closes the stream whether or
      // not reading succeeds.
      this.load(is);
    }
    catch (MalformedURLException e1) {
      e1.printStackTrace();
      // Both failure kinds are rethrown as a plain Exception carrying the cause's message, so
      // callers cannot tell them apart by type. A failure during close is only printed.
      throw new Exception("Invalid properties file url\n" + e1.getMessage());
    }
    catch (IOException e2) {
      throw new Exception("Error occured during read of properties \n" +
                          e2.getMessage());
    }
    finally {
      if (is != null) {
        try {
          is.close();
        }
        catch (IOException e3) {
          System.out.println(e3.getMessage());
        }
      }
    }
  }

}
