/*
 * Event carrying the canvas as its source and an id of START, STEP or DONE, which listeners switch
 * on to reset, advance or finish a progress display.
 */
package com.welvonor.applet;

import java.util.EventObject;

/**
* Represents an image canvas event
*
*/
//--------------------------------------------------------------------------------------------------------------------------------------------
public class ImageCanvasEvent extends EventObject {

    private int id;
    public int getId(){return id;}
    public ImageCanvasEvent(Object source, int newId) {
	    super(source);
	    id = newId;
    }
    public static final int START = 0;
    public static final int STEP = 1;
    public static final int DONE = 2;
}
