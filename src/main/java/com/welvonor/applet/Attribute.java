package com.welvonor.applet;

/**
 * Name and value pair.
 */
public class Attribute {
  /**
   * Attribute name
   */
  public String name = "";
  /**
   * Attribute value
   */
  public String value = "";
}
