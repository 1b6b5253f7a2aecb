/*
 * Converts between bytes and 16-bit values held in ints, big-endian, using two bytes per value
 * with the high byte first.
 */
package com.welvonor.crypt;

public class CryptoUtils {
    public CryptoUtils() {
    }

    public static void squashBytesToShorts(byte input[], int iStart, int output[], int oStart, int count) {
        for(int i = 0; i < count; i++)
            output[oStart + i] = (input[iStart + i * 2] & 0xff) << 8 | input[iStart + i * 2 + 1] & 0xff;

    }

    public static void spreadShortsToBytes(int input[], int iStart, byte output[], int oStart, int count) {
        for(int i = 0; i < count; i++) {
            output[oStart + i * 2] = (byte)(input[iStart + i] >>> 8);
            output[oStart + i * 2 + 1] = (byte)input[iStart + i];
        }
    }
}
