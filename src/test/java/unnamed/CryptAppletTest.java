/*
 * Drives CryptApplet from its page: text put in the encrypted field and a press of the decrypt
 * button show either the clear card number or a status message. Components 2, 4 and 5 of the
 * applet are the encrypted field, the clear field and the status label.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import browser.AppletViewer;
import com.welvonor.crypt.IdeaCipher;

import java.awt.Label;
import java.awt.TextField;
import org.junit.After;
import org.junit.Test;

public class CryptAppletTest {
  @After
  public void close() {
    Pages.closeAll();
  }

  @Test
  public void decryptShowsTheCardNumberOrSaysWhyNot() throws Exception {
    CryptApplet applet = (CryptApplet) AppletViewer.open("site/crypt.html");
    TextField cipherText = (TextField) applet.getComponent(2);
    TextField clearText = (TextField) applet.getComponent(4);
    Label status = (Label) applet.getComponent(5);

    // The blanks around the hex text do not stop it from decrypting.
    cipherText.setText(" " + new IdeaCipher("<LICENSE_KEY>").encrypt("4111111111111111") + " ");
    Pages.press(applet, "Decrypt Credit Card");
    assertEquals("4111111111111111", clearText.getText());

    cipherText.setText("123456789");
    Pages.press(applet, "Decrypt Credit Card");
    assertEquals("Encrypted credit card number must be at least 10 characters", status.getText());

    // Sixteen characters pass the length check, so the cipher's own message about hex digits is
    // the one shown.
    cipherText.setText("not hex digits!!");
    Pages.press(applet, "Decrypt Credit Card");
    assertEquals("Encrypted text is not whole blocks of hex digits", status.getText());
  }
}
