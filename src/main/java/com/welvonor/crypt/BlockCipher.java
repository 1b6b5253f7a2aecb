/*
 * Adds a fixed block size to the key size kept by Cipher; subclasses supply the offset-based
 * encrypt and decrypt, and the array-only overloads call them with both offsets zero.
 */
package com.welvonor.crypt;

public abstract class BlockCipher extends Cipher {

    /**
     * Public, so it can be changed after construction; blockSize() returns whatever it currently
     * holds.
     */
    public int blockSize;

    public void decrypt(byte[] src, byte[] dst)
    {
        decrypt(src, 0, dst, 0);
    }

    public BlockCipher(int keySize, int blockSize)
    {
        super(keySize);
        this.blockSize = blockSize;
    }

    public abstract void encrypt(byte[] src, int srcOff, byte[] dst, int dstOff);

    public int blockSize()
    {
        return blockSize;
    }

    public void encrypt(byte[] src, byte[] dst)
    {
        encrypt(src, 0, dst, 0);
    }

    public abstract void decrypt(byte[] src, int srcOff,
                                 byte[] dst, int dstOff);
}
