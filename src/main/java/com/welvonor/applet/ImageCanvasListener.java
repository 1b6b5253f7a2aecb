/*
 * Callback that ImageCanvas invokes on each registered listener for every loading event it fires.
 */
package com.welvonor.applet;

import java.util.EventListener;

/**
* image canvas listener interface
*
*/
//--------------------------------------------------------------------------------------------------------------------------------------------
public interface ImageCanvasListener extends EventListener {
    public void imageCanvasChanged(ImageCanvasEvent e);
}
