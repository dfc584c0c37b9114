/*
 * Holds a 32-bit unsigned value as four big-endian bytes and as a long from 0 to 2^32 - 1, for the
 * bitwise, rotate and add steps of the digest. The operations read values through getLong. Most of
 * them build their result with the long constructor, which keeps only the low 32 bits, so sums
 * wrap modulo 2^32.
 */
package com.ralvalor.blesafekey;

import java.math.BigInteger;

public class Word {
    /**
     * getBytes returns this array itself, not a copy.
     */
    public byte[] bytesValue = new byte[4];
    /**
     * Cached unsigned value; every constructor sets it.
     */
    public Long longValue = null;

    /**
     * Keeps the low 32 bits only: 0x100000005L gives bytes 00 00 00 05 and longValue 5.
     */
    public Word(long l) {
        for (int i = 0; i < 4; i++) {
            bytesValue[i] = (byte) (l >>> 24 - i * 8);//l >>> 24 - i * 8 右移24-i*8位，
        }
        longValue = l & 0x00000000ffffffffL;
    }

    public Word(byte[] data) {
        this(data, 0);
    }

    private Word(byte[] data, int offset) {
        bytesValue[0] = data[offset];
        bytesValue[1] = data[offset + 1];
        bytesValue[2] = data[offset + 2];
        bytesValue[3] = data[offset + 3];
        longValue = getLong();

    }

    /**
     * Groups bytes in fours; bytes left over beyond a multiple of 4 are dropped.
     */
    public static Word[] split(byte[] data) {
        Word[] ret = new Word[data.length / 4];
        for (int i = 0; i < ret.length; i++) {
            ret[i] = new Word(data, i * 4);
        }
        return ret;

    }

    public Word and(Word other) {
        long result = (getLong()) & (other.getLong());
        result = result & 0x00000000FFFFFFFFL;
        return new Word(result);
    }

    /**
     * A count of 32 returns this same object, and a count above 32 is lowered by 32 once; e.g.
     * 0x80000001 rotated by 1 gives 0x00000003.
     */
    public Word cycleLeftShift(int n) {
        if (n == 32) {
            return this;
        } else {
            if (n > 32) {
                n = n - 32;
            }

            long l1 = (getLong() << n) & 0xFFFFFFFFL;
            // The value is never negative, so >> fills with zeros; with n equal to 0 the shift by
            // 32 gives 0.
            long l2 = (getLong()) >> (32 - n);
            long resultL = (l1 | l2) & 0xFFFFFFFFL;

            return new Word(resultL);
        }

    }

    @Override
    public Word clone() {
        return new Word(getLong());
    }

    public byte[] getBytes() {
        return bytesValue;
    }

    public long getLong() {
        // When longValue is null, the value is rebuilt from the bytes, each masked with 0xff to
        // stop sign extension.
        if (longValue == null) {

            return ((((long) (bytesValue[0] & 0xff)) << 24)
                    | (((long) (bytesValue[1] & 0xff)) << 16)
                    | (((long) (bytesValue[2] & 0xff)) << 8)
                    | (((long) (bytesValue[3] & 0xff)))
            ) & 0x00000000FFFFFFFFL;
        } else {
            return longValue;
        }

    }

    public Word not() {
        return new Word((~getLong()) & 0x00000000FFFFFFFFL);
    }

    public Word or(Word word) {
        long result = 0;

        result = ((getLong()) | (word.getLong()));

        return new Word(result & 0x00000000FFFFFFFFL);
    }

    /**
     * The sum can reach 33 bits, and the constructor truncates it, so 0xFFFFFFFF plus 1 gives 0.
     */
    public Word plus(Word other) {
        long res = ((getLong()) + (other.getLong()));

        return new Word(res);
    }

    @Override
    public String toString() {
        // Hex without leading zeros: 0x0000000f prints as "f".
        return BigInteger.valueOf(getLong()).toString(16);
    }

    //亦或
    public Word xor(Word other) {
        long result = ((getLong()) ^ (other.getLong()));

        return new Word(result);
    }

}
