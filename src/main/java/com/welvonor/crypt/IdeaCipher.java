package com.welvonor.crypt;

import java.io.IOException;

/**
 * The IDEA block cipher: a 16-byte key, 8-byte blocks, 8 rounds and an output transformation over
 * 16-bit words. The String methods carry text as hex digits of whole PKCS#5-padded blocks.
 */
public class IdeaCipher extends BlockCipher {
    /**
     * Subkeys 0 to 47 are six per round for 8 rounds, and 48 to 51 are the output transformation.
     * Each is a 16-bit value held in an int.
     */
    private int encryptKeys[] = new int[52];
    private int decryptKeys[] = new int[52];

    public IdeaCipher(String key) {
        super(16, 8);
        setKey(key);
    }

    /**
     * Subkey k is the 16 bits at offset 16 * (k % 8) of the key rotated left by 25 * (k / 8) bits.
     * The decryption subkeys are the inverses of the encryption subkeys in reverse round order.
     */
    public void setKey(byte key[]) {
        int words[] = new int[8];
        squashBytesToShorts(key, 0, words, 0, 8);
        for (int k = 0; k < 52; k++) {
            // Worked example: k = 9 gives bit = (16 + 25) % 128 = 41, so word 2 and shift 9. The
            // subkey is the low 7 bits of word 2 followed by the top 9 bits of word 3.
            int bit = (16 * (k % 8) + 25 * (k / 8)) % 128;
            int word = bit / 16;
            int shift = bit % 16;
            // With shift 0, the >>> 16 of a 16-bit word yields 0, so only words[word] remains. The
            // & 0xffff drops the bits shifted past 16.
            encryptKeys[k] = ((words[word] << shift) | (words[(word + 1) % 8] >>> (16 - shift))) & 0xffff;
        }
        for (int round = 0; round <= 8; round++) {
            // Decryption round r uses encryption round 8 - r. Round 0 takes the output keys at 48
            // and the MA keys 46 and 47 of the last encryption round.
            int e = 6 * (8 - round);
            int d = 6 * round;
            // The two additive keys swap places in the inner rounds, where the middle words were
            // swapped.
            int swap = (round == 0 || round == 8) ? 0 : 1;
            decryptKeys[d] = inverse(encryptKeys[e]);
            // Additive inverse mod 65536. The mask keeps a zero subkey at 0 instead of 65536.
            decryptKeys[d + 1 + swap] = (0x10000 - encryptKeys[e + 1]) & 0xffff;
            decryptKeys[d + 2 - swap] = (0x10000 - encryptKeys[e + 2]) & 0xffff;
            decryptKeys[d + 3] = inverse(encryptKeys[e + 3]);
            // Round 8 fills only 48 to 51, the output transformation, which has no MA keys after
            // it.
            if (round < 8) {
                decryptKeys[d + 4] = encryptKeys[e - 2];
                decryptKeys[d + 5] = encryptKeys[e - 1];
            }
        }
    }

    public void encrypt(byte src[], int srcOff, byte dst[], int dstOff) {
        cryptBlock(encryptKeys, src, srcOff, dst, dstOff);
    }

    public void decrypt(byte src[], int srcOff, byte dst[], int dstOff) {
        cryptBlock(decryptKeys, src, srcOff, dst, dstOff);
    }

    /**
     * Encrypts the text's UTF-8 bytes, padded with 1 to 8 bytes that each hold the pad count, and
     * returns the blocks as lower-case hex digits.
     */
    public String encrypt(String clear) throws IOException {
        byte text[] = clear.getBytes("UTF-8");
        // pad is always 1 to 8. Text of 16 bytes gets a full extra block of 8s, and 19 bytes get
        // pad 5, which makes 24 bytes or 48 hex digits.
        int pad = blockSize - text.length % blockSize;
        byte block[] = new byte[text.length + pad];
        System.arraycopy(text, 0, block, 0, text.length);
        for (int i = text.length; i < block.length; i++)
            block[i] = (byte) pad;
        StringBuffer hex = new StringBuffer();
        for (int off = 0; off < block.length; off += blockSize) {
            encrypt(block, off, block, off);
            for (int i = off; i < off + blockSize; i++)
                hex.append(Character.forDigit((block[i] >> 4) & 0xf, 16)).append(Character.forDigit(block[i] & 0xf, 16));
        }
        return hex.toString();
    }

    /**
     * Gives back exactly the text that encrypt(String) was handed.
     */
    public String decrypt(String cipherText) throws IOException {
        // Only whole 8-byte blocks are accepted, which is 16 hex digits each. Empty text is
        // refused too.
        if (cipherText.length() == 0 || cipherText.length() % (2 * blockSize) != 0)
            throw new IOException("Encrypted text is not whole blocks of hex digits");
        byte block[] = new byte[cipherText.length() / 2];
        for (int i = 0; i < block.length; i++) {
            int high = Character.digit(cipherText.charAt(2 * i), 16);
            int low = Character.digit(cipherText.charAt(2 * i + 1), 16);
            // Character.digit gives -1 for anything that is not a hex digit.
            if (high < 0 || low < 0)
                throw new IOException("Encrypted text is not whole blocks of hex digits");
            block[i] = (byte) (high << 4 | low);
        }
        for (int off = 0; off < block.length; off += blockSize)
            decrypt(block, off, block, off);
        // A byte at 128 or above reads as negative and fails the range check. The range check must
        // come first so that block.length - pad stays inside the array.
        int pad = block[block.length - 1];
        boolean padOk = pad >= 1 && pad <= blockSize;
        for (int i = block.length - pad; padOk && i < block.length; i++)
            padOk = block[i] == pad;
        // Padding is the only check the decrypted bytes get, so a wrong key is reported here when
        // it garbles the padding.
        if (!padOk)
            throw new IOException("Encrypted text does not decrypt with this key");
        return new String(block, 0, block.length - pad, "UTF-8");
    }

    /**
     * One block through 8 rounds and the output transformation, with the given subkeys.
     */
    private static void cryptBlock(int keys[], byte src[], int srcOff, byte dst[], int dstOff) {
        int x[] = new int[4];
        squashBytesToShorts(src, srcOff, x, 0, 4);
        int k = 0;
        for (int round = 0; round < 8; round++) {
            x[0] = multiply(x[0], keys[k++]);
            x[1] = (x[1] + keys[k++]) & 0xffff;
            x[2] = (x[2] + keys[k++]) & 0xffff;
            x[3] = multiply(x[3], keys[k++]);
            // MA step: t2 = (x0 ^ x2) * K5, then t1 = (t2 + (x1 ^ x3)) * K6, then t2 = t1 + t2.
            int t2 = multiply(x[0] ^ x[2], keys[k++]);
            int t1 = multiply((t2 + (x[1] ^ x[3])) & 0xffff, keys[k++]);
            t2 = (t1 + t2) & 0xffff;
            x[0] ^= t1;
            x[3] ^= t2;
            // This must come before x[1] is overwritten. The two middle words end up swapped, each
            // XORed with its own MA output.
            t2 ^= x[1];
            x[1] = x[2] ^ t1;
            x[2] = t2;
        }
        int y[] = new int[4];
        y[0] = multiply(x[0], keys[k++]);
        // The output transformation takes x[2] before x[1], which undoes the last round's swap.
        y[1] = (x[2] + keys[k++]) & 0xffff;
        y[2] = (x[1] + keys[k++]) & 0xffff;
        y[3] = multiply(x[3], keys[k]);
        spreadShortsToBytes(y, 0, dst, dstOff, 4);
    }

    /**
     * Multiplication modulo 65537, where 0 stands for 65536.
     */
    private static int multiply(int a, int b) {
        // 0 stands for 65536, so no operand is 0 mod 65537. The product can reach 2^32, so it
        // needs a long.
        long product = (long) (a == 0 ? 0x10000 : a) * (b == 0 ? 0x10000 : b);
        // A result of 65536 masks to 0. For example, multiply(0, 0) = 65536² mod 65537 = 1.
        return (int) (product % 0x10001) & 0xffff;
    }

    /**
     * The inverse modulo 65537: x to the power 65535, since x to the power 65536 is 1.
     */
    private static int inverse(int x) {
        // inverse(0) is 0, because 65536 is -1 mod 65537 and is its own inverse.
        int result = 1;
        // Square-and-multiply over the 16 set bits of 0xffff.
        for (int e = 0xffff; e > 0; e >>= 1) {
            if ((e & 1) != 0)
                result = multiply(result, x);
            x = multiply(x, x);
        }
        return result;
    }
}
