package com.welvonor.applet;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;

/**
 * An image as button.
 */
public final class ImageButton extends Canvas {
  /** The button's parent */
  Container parent;
  /** The button's Image */
  Image image;
  /** The button's dimension */
  Dimension dSize;
  /** The button's width */
  int w         = 0, h         = 0;
  /** The button's dx */
  int dx        = 0, dy        = 0;
  /** The button's image width */
  int imageWidth= 0, imageHeight= 0;
  /** Is the button's true size known */
  boolean trueSizeKnown;
  /** A media tracker to observe image loading */
  MediaTracker tracker;

  /**
   * ImageButton constructor.
   * @param i the image.
   * @param p the buttons parent
   * @param w the button's widht.
   * @param h the button's height.
   */
  public ImageButton(Image i, Container p, int w, int h) {
    if (i == null) {
      System.err.println("Canvas got invalid image object!");
      // A null image leaves dSize null, so the size getters return null and paint draws only the
      // border lines.
      return;
    }

    // ASSUMPTION: image already loaded, no need to use tracker
    image = i;
    parent = p;

    this.w = w; this.h = h;

    initDimension();
  }

  /**
   * Paint this image button.
   */
  public void paint(Graphics g) {
    if (image != null) {
      // make nice button
      g.setColor(Color.lightGray);
      g.fillRect(0, 0, dSize.width, dSize.height);
      g.drawImage(image, dx, dy, this);
    }
    g.setColor(Color.white);
    // These lines use the final w and h, which initDimension may have enlarged.
    g.drawLine(0,0,w,0);
    g.drawLine(0,0,0,h);
    g.setColor(Color.darkGray);
    g.drawLine(w-1,0,w-1,h);
    g.drawLine(0,h-1,w-1,h-1);
    g.setColor(Color.black);
  }

  /**
   * Define the button's dimension.
   */
  private void initDimension() {
    // The image is assumed to be loaded already. An unloaded image reports -1 for its width and
    // height here.
    imageWidth = image.getWidth(this);
    imageHeight= image.getHeight(this);
    // The button is at least 2 pixels wider and taller than the image. For example, a 30x20 image
    // asked for in 10x10 gives a 32x22 button with the image offset by 1, 1.
    if (w < imageWidth + 2) w = imageWidth + 2;
    if (h < imageHeight + 2) h = imageHeight + 2;
    dx = (w - imageWidth) / 2;
    dy = (h - imageHeight) / 2;
    dSize = new Dimension(w, h);
  }

  /**
   * @return button's preferred size.
   */
  public Dimension getPreferredSize() {
    return dSize;
  }

  /**
   * @return button's minimum size.
   */
  public Dimension getMinimumSize() {
    return dSize;
  }
}
