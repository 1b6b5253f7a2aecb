/*
 * Keyed cipher that can take its key as text: makeKey folds the string into key bytes, and
 * setKey(String) hands them to the subclass's byte-array setKey.
 */
package com.welvonor.crypt;

public abstract class Cipher extends CryptoUtils {
    public int keySize;

    public int keySize() {
        return keySize;
    }

    public Cipher(int keySize) {
        this.keySize = keySize;
    }

    public abstract void setKey(byte key[]);

    public void setKey(String s) {
        setKey(makeKey(s));
    }

    public byte[] makeKey(String s) {
        byte bkey[];
        // A key size of zero makes the key exactly as long as the string.
        if(keySize == 0)
            bkey = new byte[s.length()];
        else
            bkey = new byte[keySize];
        for(int i = 0; i < bkey.length; i++)
            bkey[i] = 0;

        int index = 0;
        // Each char's low byte is XORed into the next slot, wrapping around, so with key size 4
        // the string "abcde" leaves 'a'^'e' in slot 0.
        for(int i = 0; i < s.length(); i++) {
            bkey[index] ^= s.charAt(i);
            index = (index + 1) % bkey.length;
        }

        return bkey;
    }
}
