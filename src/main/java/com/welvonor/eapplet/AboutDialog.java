/*
 * Shows a read-only about window with caller-supplied text, a Close button and an ordering-info
 * button, centred on screen. The constructor builds, sizes, centres and shows the frame itself, so
 * creating the object is enough to display it. The frame handles its own buttons: Close hides and
 * disposes it, and the info button calls back into the owning applet. The window listener gives
 * the title-bar close button the same hide-and-dispose effect.
 */
package com.welvonor.eapplet;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import unnamed.EApplet;

//dialog containing the about information
public final class AboutDialog extends Frame implements ActionListener{
    TextArea txtArea;
    Button btnClose;
    Button btnInfo;
    /**
     * Used only by the info button, which calls back into it.
     */
    private EApplet applet = null;

    public AboutDialog( final EApplet applet, final String s) {
           super("About e-Business Applet");
           setLayout(new BorderLayout());
           this.applet = applet;
           // build contents

           setBackground( Color.lightGray );
           Container p1 = new Panel( new FlowLayout( FlowLayout.RIGHT ) );

           // 8 rows by 60 columns with scrollbars turned off, so text beyond that area cannot be
           // scrolled into view.
           txtArea = new TextArea( s, 8, 60, TextArea.SCROLLBARS_NONE );
           txtArea.setEditable( false );
           btnClose = new Button("Close");
           btnInfo = new Button("Ordering Info..");

           //adding action listeners
           btnClose.addActionListener(this);
           btnInfo.addActionListener(this);

           //adding Components
           p1.add(btnInfo);
           p1.add(btnClose);
           add(txtArea,BorderLayout.CENTER);
           add(p1,BorderLayout.SOUTH);

           // sizing
           pack();
           validate();
           // Centring uses the packed size, so it must come after pack; for example, a
           // 1024-pixel-wide screen and a 500-pixel frame give x = (1024 - 500) / 2 = 262.
           int xSize = ( (this.getToolkit()).getScreenSize() ).width;
           int ySize = ( (this.getToolkit()).getScreenSize() ).height;
           int loc_x = (xSize - ( this.getSize() ).width ) / 2;
           int loc_y = (ySize - ( this.getSize() ).height ) / 2;
           setLocation(loc_x, loc_y);


           setVisible(true);
           addWindowListener(new AboutWindowListener(this));
           setVisible(true);
           btnClose.requestFocus();
    }

    //inner class for the window listener which closes this window properly on exit.
    private static final class AboutWindowListener extends WindowAdapter
    {
        final AboutDialog owner;

        AboutWindowListener(AboutDialog owner)
        {
            this.owner = owner;
        }

        public void windowClosing(WindowEvent e)
        {
            owner.setVisible(false);
            owner.dispose();
        }
    }


public void actionPerformed(ActionEvent e){
    Object obj = e.getSource();
    if(obj == btnClose){
        setVisible(false);
        dispose();
    }

    if(obj == btnInfo){
             // Passes a fixed catalogue address and the product title to the applet's showURL. The
             // dialog stays open.
             applet.showURL("http://www.applet-vendor.example/catalog/", "e-Business Applet");
    }
}

} //AboutDialog
