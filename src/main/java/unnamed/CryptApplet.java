/*
 * An AWT applet that decrypts a ciphertext typed by the user and shows the clear text in the same
 * form. init first loads a properties file from the applet's code base into the shared properties
 * field, then builds the form. Each click on the decrypt button reads the key from those
 * properties, builds a new IdeaCipher and writes either the result or an I/O error message into
 * the form.
 */
package unnamed;

import com.welvonor.crypt.IdeaCipher;
import com.welvonor.eapplet.EAppletProperties;

import java.applet.Applet;
import java.awt.Button;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

public class CryptApplet extends Applet implements ActionListener {

    private TextField tfCreditCardCipherText;
    private TextField tfCreditCardClearText;
    private Button bDecrypt;
    private IdeaCipher cipher;
    public EAppletProperties properties = null;
    private Label lStatus;

    /**
     * The 5-pixel margin on every side keeps the components inside the border rectangle that paint
     * draws.
     */
    public Insets getInsets() {
        return new Insets(5, 5, 5, 5);
    }

    public void paint(Graphics g) {
        Dimension d = getSize();
        // drawRect covers width + 1 by height + 1 pixels, so subtracting 1 keeps the border on
        // screen; a 400 by 300 applet gets a rectangle from 0,0 to 399,299.
        g.drawRect(0, 0, d.width - 1, d.height - 1);
    }

    void initForm() {
        GridBagLayout gbl = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();

        setLayout(gbl);
        gbc.insets = new Insets(2, 2, 2, 2);
        Panel pnlButton = new Panel();
        Label label;
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        label = new Label("e-Business Applet cryptographic functions", Label.CENTER);
        label.setFont(new Font("Helvetica", Font.BOLD, 18));
        gbl.setConstraints(label, gbc);
        add(label);

        // RELATIVE makes the label the next-to-last cell of its row, so the field added with
        // REMAINDER ends that row and sits beside the label.
        gbc.gridwidth = GridBagConstraints.RELATIVE;
        label = new Label("Encrypted credit card number:");
        gbl.setConstraints(label, gbc);
        add(label);
        tfCreditCardCipherText = new TextField(60);
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbl.setConstraints(tfCreditCardCipherText, gbc);
        add(tfCreditCardCipherText);

        gbc.gridwidth = GridBagConstraints.RELATIVE;
        label = new Label("Decrypted credit card number:");
        gbl.setConstraints(label, gbc);
        add(label);
        tfCreditCardClearText = new TextField(60);
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbl.setConstraints(tfCreditCardClearText, gbc);
        add(tfCreditCardClearText);

        // The spaces give the status label a nonzero preferred width before any message is set,
        // and it keeps REMAINDER, so it fills a row of its own.
        lStatus = new Label("                  ", Label.CENTER);
        gbl.setConstraints(lStatus, gbc);
        add(lStatus);

        gbc.gridwidth = GridBagConstraints.REMAINDER;
        bDecrypt = new Button("Decrypt Credit Card");
        pnlButton.add(bDecrypt);
        gbl.setConstraints(pnlButton, gbc);
        add(pnlButton);

        // register action listeners
        bDecrypt.addActionListener(this);
    }

    public void actionPerformed(ActionEvent e) {

// Decrypt the credit card number
        if (e.getSource() == bDecrypt) {
            // Length is checked after trimming, so input with spaces around five digits counts as
            // 5 and is rejected before any cipher is built.
            if (tfCreditCardCipherText.getText().trim().length() < 10) {
                lStatus.setText("Encrypted credit card number must be at least 10 characters");
                tfCreditCardCipherText.requestFocus();
            } else {
                try {
                    // The cipher is rebuilt on every click, and the given default is used when the
                    // LICENSE_KEY property is absent.
                    cipher = new IdeaCipher(properties.getProperty("LICENSE_KEY", "<LICENSE_KEY>"));
                    tfCreditCardClearText.setText(cipher.decrypt(tfCreditCardCipherText.getText().trim()));
                    lStatus.setText("");
                } catch (IOException ioe) {
               // An IOException from the constructor or from decrypt only sets the status text, so
               // the clear-text field keeps its previous value.
               lStatus.setText(ioe.getMessage());
            }
        }

        }
    }

    /**
     *
     *                                             Loads the parameters
     *
     */

    private final void loadParameters() throws Exception {
        String configFileName = this.getParameter("configFileName");
       // default property file name
        if (configFileName == null) {
            configFileName = "config.properties";
        }
        // Plain string concatenation, so the file name is taken relative to the code base; a code
        // base ending in app/ gives app/config.properties.
        String configFileURL = this.getCodeBase() + configFileName;

        properties = new EAppletProperties(this);
        properties.load(configFileURL);
                }

    public void init() {
        try {
                       loadParameters();

        } catch (Exception ex) {
            // A loading failure is only printed, and the form is still built afterwards.
            ex.printStackTrace();
        }
        initForm();

    }
}
