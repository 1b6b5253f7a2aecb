/*
 * Opens a centred window that shows an image from a URL above a text area, a progress bar and a
 * Close button. The constructor builds and shows the frame, registers itself as the canvas's
 * listener, then starts the load, so canvas events reach imageCanvasChanged and drive the progress
 * bar. Each SOMEBITS notification advances the bar by one of 100 steps, so it counts notifications
 * rather than bytes and wraps if more arrive. DONE fills the bar. Closing by the button or by the
 * window disposes the frame.
 */
package com.welvonor.applet;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public final class ImageDialog extends Frame
	implements ActionListener,ImageCanvasListener
{
	
	TextArea txtArea;
    Button	 btnClose;
	ImageCanvas imageCanvas = null;	
	private Font fFont = null;           
	private FontMetrics fm = null;       
	private ProgressBar progressBar = null;

	public ImageDialog(String title,String imageUrl,String sText)
	{
		super(title);	

		setLayout(new BorderLayout());
		setBackground(Color.lightGray);
		
		fFont    = new Font("Monospaced",Font.PLAIN,12);
		fm       = getToolkit().getFontMetrics(fFont);
		
		Panel controlPanel = new Panel(new BorderLayout());
		Panel canvasPanel = new Panel(new FlowLayout(FlowLayout.CENTER));
		canvasPanel.setBackground(Color.black);
		controlPanel.setBackground(Color.lightGray);

		Panel p = new Panel(new FlowLayout(FlowLayout.RIGHT));
		
		
		imageCanvas = new ImageCanvas(this,150,150);
		imageCanvas.addImageCanvasListener(this);
		
		
		progressBar= new ProgressBar("Loading image",100,new Dimension(200,20));
		

        // The text area gets one row per line; a last line with no newline counts too.
        int iLines = sText.endsWith("\n") ? 0 : 1;
        for (int i = 0; i < sText.length() ; i++)
        	if (sText.charAt(i) == '\n')
            	iLines++;

		txtArea = new TextArea(sText,iLines,100,TextArea.SCROLLBARS_HORIZONTAL_ONLY);
		txtArea.setFont(fFont);
		txtArea.setBackground(Color.lightGray);
		btnClose = new Button("Close");
		
		ImageWindowListener listener = new ImageWindowListener(this);
        btnClose.addActionListener(this);

		p.add(progressBar);
		p.add(btnClose);
	
		controlPanel.add(txtArea,BorderLayout.CENTER);
		controlPanel.add(p,BorderLayout.SOUTH);
		canvasPanel.add(imageCanvas,BorderLayout.CENTER);
		add(canvasPanel,BorderLayout.CENTER);
		add(controlPanel,BorderLayout.SOUTH);
		pack();
		validate();
		// Centres the frame on screen: a 1024-pixel-wide screen and a 400-pixel-wide frame give x
		// = 312.
		this.setLocation((getToolkit().getScreenSize().width - getSize().width)/2,(getToolkit().getScreenSize().height - getSize().height)/2);	
		setVisible(true);
		addWindowListener(listener);
		// Started last, after the listener registration above, so even the immediate DONE for an
		// already cached image reaches the progress bar.
		setImage(imageUrl);
	}
 
    public void actionPerformed(ActionEvent e)
    {
        if(e.getSource() == btnClose)
        {
            this.dispose();
        }
    }
	
    public void setImage(String imageUrl) {
		imageCanvas.setImage(imageUrl);
   		// Returns keyboard focus to this frame after each new load request.
   		this.requestFocus();
  	}
	
	private static final class ImageWindowListener extends WindowAdapter
	{
		final ImageDialog owner;
		
		ImageWindowListener(ImageDialog owner)
		{
			this.owner = owner;
		}
		
		public void windowClosing(WindowEvent event)
		{
			owner.dispose();
		}
	}
	
	public void imageCanvasChanged(ImageCanvasEvent event) {
		// Ids other than START, STEP and DONE are ignored.
		switch (event.getId()) {
			case ImageCanvasEvent.START: 
				progressBar.reset();
				break;
			case ImageCanvasEvent.STEP: 
				progressBar.updateProgress();
				break;
			case ImageCanvasEvent.DONE: 
				progressBar.finished();
				break;
		}
	}
}
