package com.welvonor.applet;

/**
 * Classes which implement this interface provide a method
 * for comparing objects.
 */
public interface Compare {
  /**
   * Compare two objects.
   * @param left object to compare with right one
   * @param right object to compare with
   * @return Returns true if left is less than right.
   */
  boolean lessThan(Object left,  Object right);
  /**
   * Compare two objects.
   * @param left object to compare with right one
   * @param right object to compare with
   * @return Returns true if left is less than or equal to right.
   */
  boolean lessThanOrEqual(Object left, Object right);
}
