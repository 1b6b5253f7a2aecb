/*
 * Draws a horizontal bar whose red fill and centred label show Count as a percentage of Max.
 * Owners call updateProgress for each step, reset to start over and finished to show 100 percent.
 * Each of these repaints through the offscreen buffer that paint keeps. Max must be nonzero
 * because both the step and the drawing divide by it.
 */
package com.welvonor.applet;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;

/**
* ProgressBar which shows progress in percent.
* When stepped past its maximum the count starts again from zero.
*
*/

public final class ProgressBar extends Canvas
{
    private int 		Count = 0;
    private int 		Max = 100;
    private static final int	FrameBottom = 24;
    private Dimension 	dsize;

    private int 		currPrecentComplete = 0;    
	private String 		sTitle = "";                // Text shown in the progress bar
    
    private Font 		fFont;           
	private FontMetrics fMetrics;        
	private Graphics 	gImage;          
	private Image 		iImage;
	private boolean		bFinished = false;
     
    public void updateProgress() 
    {
	    Count++;
	    
	    if (Count > Max) {
		    Count = 0;
            currPrecentComplete = 0;
	    }
	    // Repaints only when the whole percent rises: with Max 200, Count 1 gives 0 and no
	    // repaint, while Count 2 gives 1. After wrapping to zero the percentage is 0, so no
	    // repaint occurs.
	    int precentDone = Count * 100 / Max;
	    if (precentDone > currPrecentComplete) {
		    currPrecentComplete = precentDone;
		    repaint();
		}
	}
  	
  	public void reset() {
    	Count = 0;
    	repaint();
  	}
  	
  	public void finished() {
  		bFinished = true;
  		// Setting Count to Max makes paint draw a full bar labelled 100 %.
  		Count = Max;
  		repaint();
  	}

    public ProgressBar(String title,int max, Dimension dsize) {
		this.dsize = dsize;
		Count = 0;
		currPrecentComplete = 0;
		Max	= max;        
        this.fFont      = new Font("Dialog", Font.PLAIN, 12);
		this.sTitle = title;
        setSize(this.dsize);
    }
    
    public void paint(Graphics g) {
	    int cur_width, cur_height;
	    cur_width = (getSize()).width;
	    cur_height = (getSize()).height;
	    if (g == null) {
	   		return;
	   	}
	    if ((cur_width > 0) && (cur_height > 0)) {
	        // draw into an offscreen image first to avoid flicker
	        if (iImage == null) {
	        	// The buffer is created on the first paint at the current size and reused
	        	// afterwards.
	        	iImage = createImage(cur_width, cur_height);
	            gImage = iImage.getGraphics();
	            if (fMetrics == null) {
	                fMetrics = gImage.getFontMetrics();
	            }
	        }
	        gImage.setFont(fFont);
	        Dimension size = getSize();
	        
	        double  completed = (double) Count * 100 / Max;      
		    // Fill width scales with Count: width 200, Count 50 and Max 100 give 100 pixels.
		    int           val = size.width * Count / Max;
		    
		    gImage.setColor(Color.lightGray);
	    	gImage.fillRect(0, 0, cur_width, cur_height);
	        gImage.setColor(Color.red);
		    gImage.fillRect(0, 0, val,size.height);
		    String text = sTitle + " " + (int) completed + " %";
		    gImage.setColor(Color.black);
		    int textLength = fMetrics.stringWidth(text);
		    // Centres the label; for a 20-pixel-high bar the baseline is at y 15.
		    gImage.drawString(text,(size.width - textLength) / 2,(size.height / 2) + 5);
		    gImage.drawRect(0, 0, cur_width - 1, cur_height - 1);
	        g.drawImage(iImage, 0, 0, this);
	    }
	}
	
	/**
	 * Overriding update skips AWT's default background clear, so a repaint goes straight to paint
	 * without flicker.
	 */
	public void update(Graphics g) {  
    	paint(g);    
    	g.setColor(Color.black);  
  	}

    public Dimension getPreferredSize() {
        return dsize;
    }
    
    public Image getImage() {
		return iImage;
	}    
}
