/*
 * Tests IdeaCipher on a known block with a fixed key, and on its hex-text form, including texts
 * that decrypt must refuse.
 */
package com.welvonor.crypt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.IOException;
import org.junit.Test;

public class IdeaCipherTest {
  @Test
  public void publishedBlockVectorBothWays() {
    IdeaCipher cipher = new IdeaCipher("");
    // The byte key replaces the one set from the empty string; its eight words are 1 to 8, and the
    // block's four words are 0 to 3.
    cipher.setKey(new byte[] {0, 1, 0, 2, 0, 3, 0, 4, 0, 5, 0, 6, 0, 7, 0, 8});
    byte clear[] = {0, 0, 0, 1, 0, 2, 0, 3};
    byte encrypted[] = new byte[8];
    cipher.encrypt(clear, encrypted);
    assertArrayEquals(new byte[] {0x11, (byte) 0xfb, (byte) 0xed, 0x2b, 0x01, (byte) 0x98, 0x6d, (byte) 0xe5}, encrypted);
    byte decrypted[] = new byte[8];
    cipher.decrypt(encrypted, decrypted);
    assertArrayEquals(clear, decrypted);
  }

  @Test
  public void stringRoundTrip() throws IOException {
    IdeaCipher cipher = new IdeaCipher("trial321");
    String encrypted = cipher.encrypt("4111 1111 1111 1111");
    // The 19 bytes of text get 5 pad bytes, making 3 blocks of 8 bytes, which is 48 hex digits.
    assertEquals(48, encrypted.length());
    assertEquals("4111 1111 1111 1111", cipher.decrypt(encrypted));
  }

  @Test
  public void decryptRefusesTextThatIsNotHexOrNotItsKeys() throws IOException {
    String encrypted = new IdeaCipher("other key").encrypt("4111111111111111");
    // The refused texts are one with non-hex digits, one two digits short of whole blocks, and one
    // made under a different key that fails the padding check.
    String[] refused = {"zz" + encrypted.substring(2), encrypted.substring(2), encrypted};
    for (int i = 0; i < refused.length; i++) {
      try {
        new IdeaCipher("trial321").decrypt(refused[i]);
        fail(refused[i]);
      } catch (IOException expected) {
      }
    }
  }
}
