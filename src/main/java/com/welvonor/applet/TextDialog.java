/*
 * Shows text in a monospaced, horizontally scrolling area inside a centred window with a Close
 * button. The constructor counts newlines to size the area, then lays out and shows the frame.
 * After that it wires the button and window-close listeners, and either one disposes the frame.
 */
package com.welvonor.applet;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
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

public final class TextDialog extends Frame implements ActionListener
{
	TextArea txtArea;
    Button	 btnClose;
	private Font fFont = null;           
	private FontMetrics fMetrics = null;        
	String sText;

	public TextDialog(String title,String sText)
	{
		super(title);	
		this.sText = sText;
		setLayout(new BorderLayout());
		setBackground(Color.lightGray);
		
		fFont          = new Font("Monospaced", Font.PLAIN, 12);
		fMetrics       = getToolkit().getFontMetrics(fFont);

        int iLines = 0;           
        for (int i = 0; i < sText.length() ; i++)
        	if (sText.charAt(i) == '\n')
            	iLines++;

		Panel p = new Panel(new FlowLayout(FlowLayout.RIGHT));

		// Rows are the newline count minus one: the text "a\nb\nc\n" has 3 newlines and gets 2
		// rows at 80 columns.
		txtArea  = new TextArea(sText,iLines - 1,80,TextArea.SCROLLBARS_HORIZONTAL_ONLY);
		
		txtArea.setBackground(Color.lightGray);
		txtArea.setFont(fFont);
		btnClose = new Button("Close");
		
		p.add(btnClose);

		add(txtArea,BorderLayout.CENTER);
		add(p,BorderLayout.SOUTH);
		pack();
		validate();
		// Centres using the packed size: a screen width of 1024 and a frame width of 400 give x
		// 312.
		this.setLocation((getToolkit().getScreenSize().width - getSize().width)/2,(getToolkit().getScreenSize().height - getSize().height)/2);	
		setVisible(true);
		RecordWindowListener listener = new RecordWindowListener(this);
		btnClose.addActionListener(this);
		addWindowListener(listener);
	}
 
    public void actionPerformed(ActionEvent e)
    {
		if(e.getSource() == btnClose)
        {
            // Only the Close button is registered, and the source check ignores any other sender.
            this.dispose();
        }
   }
	private static final class RecordWindowListener extends WindowAdapter {
	
		final TextDialog owner;
		
		RecordWindowListener(TextDialog owner){
			this.owner = owner;
		}
		
		public void windowClosing(WindowEvent event){
			owner.dispose();
		}
	}
}
