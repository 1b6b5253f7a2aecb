package com.welvonor.applet;

import java.util.EventListener;

/**
 * A <code>GridListener</code> listens for
 * <code>GridEvent</code>s.
 */
public interface GridListener extends EventListener {
  /**
   * Called for each grid event; listeners check getId to decide how to react.
   */
  public void gridChanged(GridEvent e);
}
