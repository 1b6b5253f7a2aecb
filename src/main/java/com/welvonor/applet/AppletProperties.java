package com.welvonor.applet;

/**
 * Applet properties.
 */
public interface AppletProperties {
  /**
   * Gets a property with the specified name.
   * @param name the name of the property being searched
   *             for.
   * @return the value of the property being searched for.
   */
   public String getProperty(String name);

  /**
   * Gets a property with the specified name. 
   * @param name the name of the property being searched
   *             for.
   * @param def the default value.
   * @return the value of the property being searched for.
   */
   public String getProperty(String name, String def);
}
