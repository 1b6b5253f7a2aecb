/*
 * Shows a read-only text message in a centred window with a Close button. Pressing the button or
 * closing the window hides and disposes the frame.
 */
package com.welvonor.applet;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public final class MessageDialog extends Frame implements ActionListener
{
	TextArea txtArea;
    Button	 btnClose;

	public MessageDialog(String title,String sText)
	{
		super(title);	
		
		setLayout(new BorderLayout());

		Panel p = new Panel(new FlowLayout(FlowLayout.RIGHT));

		// The text area takes its default size from the text, and editing is turned off below.
		txtArea = new TextArea(sText);
		txtArea.setEditable(false);
		btnClose = new Button("Close");
		
		MessageWindowListener listener = new MessageWindowListener(this);
        btnClose.addActionListener(this);
		btnClose.setActionCommand("CLOSE");		
	
		p.add(btnClose);

		add(txtArea,BorderLayout.CENTER);
		add(p,BorderLayout.SOUTH);
		pack();
		validate();
		// Centred using the packed size, so pack must run before this line.
		this.setLocation((getToolkit().getScreenSize().width - getSize().width)/2,(getToolkit().getScreenSize().height - getSize().height)/2);	
		setVisible(true);
		addWindowListener(listener);
		setVisible(true);
		// Focus goes to Close once the frame is visible.
		btnClose.requestFocus();
	}
 
    public void actionPerformed(ActionEvent e)
    {
		// Any action event closes the dialog; only the Close button has this listener registered.
		setVisible(false);
        this.dispose();
    }

	private static final class MessageWindowListener extends WindowAdapter
	{
		final MessageDialog owner;
		
		MessageWindowListener(MessageDialog owner)
		{
			this.owner = owner;
		}
		
		public void windowClosing(WindowEvent event)
		{
			owner.setVisible(false);
			owner.dispose();
		}
	}
}
