/*
 * Draws a one-pixel dark gray outline around the panel and sets insets so child components are
 * laid out inside that outline, with no inset at the bottom.
 */
package com.welvonor.applet;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Panel;

/**
 * Panel with a dark gray border.
 */
public class BorderPanel extends Panel{
  //======== getInsets() ========
  public Insets getInsets() {
    return new Insets(1,1,0,1);
  }
  //======== BorderPanel() ========
  public BorderPanel(LayoutManager lm) {
    super(lm);
  }
  //======== BorderPanel() ========
  public BorderPanel() {
  }
  //======== paint() ========
  public void paint (Graphics g){
    Dimension d = getSize();
    g.setColor(Color.darkGray);
    // Width is reduced by one so the right edge stays inside the panel, while the full height is
    // used, matching the zero bottom inset.
    g.drawRect(0,0,d.width-1,d.height);
  }
}
