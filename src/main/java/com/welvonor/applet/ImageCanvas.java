/*
 * Displays one image loaded from a URL on an AWT canvas and reports loading progress to registered
 * listeners. setImage starts the load through the default Toolkit, and AWT then calls imageUpdate
 * as data arrives. imageUpdate turns the flags into STEP and DONE events and schedules repaints.
 * paint centres the image and, when the image is larger than the canvas, grows the canvas and
 * repacks the owning frame. The listener list is created in the constructor, so a listener must be
 * added before setImage to see that load's events.
 */
package com.welvonor.applet;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.ImageObserver;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

/**
*
* A canvas that displays a image.
*
*/

//--------------------------------------------------------------------------------------------------------------------------------------------

public final class ImageCanvas extends Canvas {
   	Image image = null;
  	/**
  	 * Size returned by both getPreferredSize and getMinimumSize. paint replaces it when the image
  	 * outgrows the canvas, so the following pack uses the new size.
  	 */
  	Dimension 	dSize;
  	int w = 0;
  	int h = 0;
  	int ih = 0;
  	int iw = 0;
  	int dx = 0;
  	int dy = 0;
  	Vector listeners = null; 
  	boolean errored = false;
  	boolean trueSizeKnown = false;
	private Frame parent;

  	public void fireEvent(ImageCanvasEvent event) {
    	// Iterates over a copy, so a listener that adds or removes listeners during its callback
    	// does not disturb this loop.
    	Vector v = (Vector)listeners.clone();
    	for(int i=0; i < v.size(); i++) {
      		((ImageCanvasListener)v.elementAt(i)).imageCanvasChanged(event);
    	}
  	}

 
	public ImageCanvas(Frame parent, int w, int h) {
		this.parent = parent;
    	this.w = w;
    	this.h = h;
		dSize = new Dimension(w,h);
		listeners = new Vector();
		
	}
	
	public void paint(Graphics g) {
		if(image != null) {
	  		w = getSize().width;
	  		h = getSize().height;
	  		ih = image.getHeight(this);
	  		iw = image.getWidth(this);
	  		// grow the canvas and repack the frame when the image is larger
	  		if((iw > w)||(ih > h)) {
	  			w = iw;h =ih;
				dSize = new Dimension(w,h);
				setSize(w,h);
		    	parent.pack();
	  		}
	  		// Centres the image: a 150x150 canvas with a 100x60 image gives dx 25 and dy 45. After
	  		// the canvas grows to fit, both offsets are 0.
	  		dx = (w-iw)/2;
	  		dy = (h-ih)/2;
	  		g.drawImage(image, dx, dy, this);
    	} else {
      		g.setColor(Color.white);
      		g.drawString("Unable to load image", 50, 50);
    	}
  	}
  
  	public void removeImageCanvasListener(ImageCanvasListener listener) {
    	listeners.removeElement(listener);
  	}
  
  	public boolean imageUpdate(Image image, int flags, int x, int y, int w, int h) {
    	if((flags & ImageObserver.SOMEBITS) != 0) {
      		fireEvent(new ImageCanvasEvent(this, ImageCanvasEvent.STEP));
    	}
    	if((flags & (ImageObserver.WIDTH | ImageObserver.HEIGHT)) != 0) {
      		trueSizeKnown = true;
      		ih = this.image.getHeight(this);
      		iw = this.image.getWidth(this);
    	}  
    	if((flags & (ImageObserver.ERROR|ImageObserver.ALLBITS|ImageObserver.FRAMEBITS)) != 0) {
      		fireEvent(new ImageCanvasEvent(this, ImageCanvasEvent.DONE));
      		repaint();
    	} else {
      		// Loading is still in progress, so a repaint is requested within 100 ms rather than at
      		// once for every notification.
      		repaint(100);
    	}
    	// True asks AWT to keep delivering updates for this image.
    	return true;    
  	}
  
  	public void addImageCanvasListener(ImageCanvasListener listener) {
    	listeners.addElement(listener);
  	}

  	public Dimension getPreferredSize() {
    	return dSize;
  	}
		
  	public Dimension getMinimumSize() {
    	return dSize;
  	}	
  
  	/**
  	 * Clears the known size before loading. A malformed URL leaves the previous image in place and
  	 * fires DONE, so the progress bar stops. If the image is already fully cached, DONE fires at
  	 * once, because imageUpdate may never be called for it.
  	 */
  	public void setImage(String imageUrl) {
    	try {
      		trueSizeKnown = false;
      		ih = 0;
      		iw = 0;
      		image = Toolkit.getDefaultToolkit().getImage(new URL(imageUrl));
      		if((this.checkImage(image, this) & ImageObserver.ALLBITS) != 0) {
        		fireEvent(new ImageCanvasEvent(this, ImageCanvasEvent.DONE));
      		}
    	} catch (MalformedURLException e) {
      		fireEvent(new ImageCanvasEvent(this, ImageCanvasEvent.DONE));
    	}
  	}
}
