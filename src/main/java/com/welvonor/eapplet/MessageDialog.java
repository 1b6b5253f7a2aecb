/*
 * Non-modal progress dialog owned by the order frame, showing one line of text above one button
 * and centred on screen when built. The button does not close the dialog itself; it calls the
 * owner's closeSendDialog. setText lets the owner reuse the same dialog for later steps.
 */
package com.welvonor.eapplet;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Label;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;

class MessageDialog extends java.awt.Dialog implements java.awt.event.ActionListener {
    Label label = null;
    public Button bOK;
    OrderFrame parent = null;

    public MessageDialog(OrderFrame parent, String sText, String sBtnLabel ) {
        super( parent, "Order progress", false );
        this.parent = parent;

        label = new Label( sText, Label.CENTER );
        label.setSize(200, 25);
        setLayout(new BorderLayout());
        add( "Center", label );
        bOK = new Button( sBtnLabel );
        add( "South", bOK );
        bOK.addActionListener(this);

        Toolkit tk = this.getToolkit();
        // Packed first, so the dialog's centre lands at mid-screen.
        pack();
        int xOffset = ( ( tk.getScreenSize() ).width - getSize().width ) / 2;
        int yOffset = ( ( tk.getScreenSize() ).height - getSize().height ) / 2;
        setLocation( xOffset, yOffset );
        setTitle("Order Progress");
        setVisible(true);
        bOK.requestFocus();
    }

    public void actionPerformed( ActionEvent e ) {
        parent.closeSendDialog();
    }

    /**
     * Re-packs to fit the new text and button label but does not re-centre, so the dialog resizes
     * from its current top-left corner.
     */
    public void setText(String sText, String sBtnLabel){
        label.setText(sText);
        bOK.setLabel(sBtnLabel);
        pack();
    }
}
