/*
 * Computes an SM3 digest of every byte passed to update since the last reset or doFinal, as a
 * 32-byte result. Each update appends its bytes to buf, pads the whole buffer with fillData, and
 * then runs every 64-byte block from InitIV. For each block, computExtMsg expands it into 68 words
 * W and then 64 words W1, and hashData folds them into the eight-word chaining value RV. doFinal
 * copies RV out as big-endian bytes. Until update or reset has run, RV is null and doFinal yields
 * null or 0.
 */
package com.ralvalor.blesafekey;

import java.math.BigInteger;

public class SM3Digest {
    /**
     * Eight-word chaining value after hashing all of buf; null until the first update or reset.
     */
    private Word[] RV = null;

    /**
     * Holds all input since the last reset or doFinal, because each update rehashes the whole
     * buffer from the start.
     */
    private byte[] buf = new byte[0];

    /**
     * Starting chaining value; RV points at this shared array rather than a copy, and hashData
     * only reads it and returns a fresh array.
     */
    public static Word[] InitIV = new Word[]{new Word(0x7380166f),
            new Word(0x4914b2b9),
            new Word(0x172442d7),
            new Word(0xda8a0600),
            new Word(0xa96f30bc),
            new Word(0x163138aa),
            new Word(0xe38dee4d),
            new Word(0xb0fb0e4e)};

    public SM3Digest() {

    }

    /**
     * Majority: each result bit is 1 where at least two of x, y and z have a 1 bit; FF uses it for
     * rounds 16 to 63.
     */
    public Word F1(Word x, Word y, Word z) {
        return (x.and(y)).or(x.and(z)).or(y.and(z));
    }

    /**
     * Picks the round's boolean function: XOR for rounds 0 to 15, majority for 16 to 63, and a
     * zero word for any other j.
     */
    public Word FF(int j, Word x, Word y, Word z) {
        if (j >= 0 && j <= 15) {
            return FG(x, y, z);
        } else if (j >= 16 && j <= 63) {
            return F1(x, y, z);
        } else
            return new Word(0L);
    }

    /**
     * 基本逻辑函数
     */
    public Word FG(Word x, Word y, Word z) {
        return x.xor(y).xor(z);
    }

    /**
     * Choice: takes y's bit where x has a 1 bit and z's bit where x has a 0 bit; GG uses it for
     * rounds 16 to 63.
     */
    public Word G1(Word x, Word y, Word z) {
        return x.and(y).or(x.not().and(z));
    }

    public Word GG(int j, Word x, Word y, Word z) {
        if (j >= 0 && j <= 15) {
            return FG(x, y, z);
        } else if (j >= 16 && j <= 63) {
            return G1(x, y, z);
        } else {
            return new Word(0L);
        }
    }

    /**
     * 置换函数
     */
    public Word P0(Word x) {
        return x.xor(x.cycleLeftShift(9)).xor(x.cycleLeftShift(17));
    }

    /**
     * P1 mixes words during message expansion, while P0 mixes each round's new E value.
     */
    public Word P1(Word x) {
        return x.xor(x.cycleLeftShift(15)).xor(x.cycleLeftShift(23));
    }

    /**
     * Round constant, one value for rounds 0 to 15 and another for 16 to 63; hashData rotates it
     * left by the round number.
     */
    public Word T(int j) {
        if (j >= 0 && j <= 15) {
            return new Word(0x79cc4519L);
        } else if (j >= 16 && j <= 63) {
            return new Word(0x7a879d8aL);
        } else {
            return new Word(0L);
        }
    }

    /**
     * Builds W1[i] = W[i] xor W[i+4] for 64 words, so W needs at least 68 words, as the other
     * overload produces.
     */
    public Word[] computExtMsg(Word[] W) {
        Word[] W1 = new Word[64];
        for (int i = 0; i < W1.length; i++) {
            W1[i] = W[i].xor(W[i + 4]);
        }
        return W1;
    }

    /**
     * Expands the 64-byte block at startIndex into 68 words; BB must hold at least startIndex + 64
     * bytes.
     */
    public Word[] computExtMsg(byte[] BB, int startIndex) {
        byte[] M1 = new byte[64];
        System.arraycopy(BB, startIndex, M1, 0, M1.length);

        Word[] W = new Word[68];
        Word[] startArray = Word.split(M1);
        int i;
        for (i = 0; i < startArray.length; i++) {
            W[i] = startArray[i];
        }
        // Each new word mixes five earlier ones through P1 and rotations, so the words must be
        // filled in ascending order.
        for (i = 16; i < 68; i++) {
            W[i] = P1(W[i - 16].xor(W[i - 9]).xor(W[i - 3]
                    .cycleLeftShift(15))).xor(W[i - 13].cycleLeftShift(7)).xor(W[i - 6]);
        }
        return W;
    }

    /**
     * Returns RV as 32 big-endian bytes and clears buf but leaves RV as it is; returns null before
     * any update or reset.
     */
    public byte[] doFinal() {
        if (RV != null) {
            byte[] ret = new byte[RV.length * 4];
            for (int i = 0; i < RV.length; i++) {
                System.arraycopy(RV[i].getBytes(), 0, ret, i
                        * 4, 4);
            }
            buf = new byte[0];
            return ret;
        } else {
            return null;
        }

    }

    /**
     * Pads to a multiple of 64 bytes: 0x80, then zeros, then the message bit length as 8
     * big-endian bytes; null or empty input throws.
     */
    public byte[] fillData(byte[] BB) {
        if (BB == null || BB.length == 0) {
            throw new RuntimeException("update size must bigger than zero");
        }

        // k counts the zero bits that leave the padded length 64 bits short of a 512-bit boundary;
        // e.g. 3 bytes give bLen 24, k 423, and QQ length 3 + 53 + 8 = 64.
        int bLen = BB.length * 8 % 512;
        int k = 0;
        if (bLen >= 0 && bLen <= 447) {
            k = 447 - bLen;
        } else if (bLen > 447) {
            // When fewer than 65 bits remain in the last block, padding adds another block: 56
            // bytes give bLen 448, k 511, and a length of 56 + 64 + 8 = 128.
            k = 447 + (512 - bLen);
        }
        byte[] QQ = new byte[BB.length + (k + 1) / 8 + 8];
        for (int i = 0; i < BB.length; i++) {
            QQ[i] = BB[i];
        }
        // 0x80 holds the appended 1 bit plus seven of the k zero bits, which is why (k + 1) / 8
        // bytes are added.
        QQ[BB.length] = (byte) 0x80;
        for (int i = (BB.length) + 1; i < QQ.length - 8; i++) {
            QQ[i] = 0;
        }
        byte[] lenOfMessage = new byte[8];
        byte[] msgLenByte = BigInteger.valueOf(BB.length * 8)
                .toByteArray();
        for (int i = 0; i < 8; i++)
            lenOfMessage[i] = 0;
        // toByteArray has no fixed width, so its bytes are right-aligned into the 8-byte field
        // after leading zeros.
        System.arraycopy(msgLenByte, 0, lenOfMessage, 8
                - msgLenByte.length, msgLenByte.length);
        for (int i = QQ.length - 8; i < QQ.length; i++) {
            QQ[i] = lenOfMessage[i - (QQ.length - 8)];
        }
        return QQ;

    }

    /**
     * One compression step: 64 rounds over copies of LL, then each result word is XORed with the
     * matching LL word, leaving LL unchanged.
     */
    public Word[] hashData(Word[] LL, Word[] W, Word[] W1) {
        Word SS1 = new Word(0L);
        Word SS2 = new Word(0L);
        Word TT1 = new Word(0L);
        Word TT2 = new Word(0L);
        Word A = LL[0].clone();
        Word B = LL[1].clone();
        Word C = LL[2].clone();
        Word D = LL[3].clone();
        Word E = LL[4].clone();
        Word F = LL[5].clone();
        Word G = LL[6].clone();
        Word H = LL[7].clone();

        for (int i = 0; i <= 63; i++) {
            // cycleLeftShift lowers counts above 32 by 32, so round 40 rotates T by 8.
            SS1 = ((((A.cycleLeftShift(12)).plus(E)).plus(T(i).cycleLeftShift(i))).cycleLeftShift(7));
            SS2 = SS1.xor(A.cycleLeftShift(12));
            TT1 = (FF(i, A, B, C).plus(D)).plus(SS2).plus(W1[i]);
            TT2 = ((GG(i, E, F, G).plus(H)).plus(SS1)).plus(W[i]);
            // The registers are assigned from D back to A and from H back to E, so each one reads
            // its neighbour's value from before this round.
            D = C;
            C = B.cycleLeftShift(9);
            B = A;
            A = TT1;
            H = G;
            G = F.cycleLeftShift(19);
            F = E;
            E = P0(TT2);
        }

        return new Word[]{A.xor(LL[0]), B.xor(LL[1]), C.xor(LL[2]),

                D.xor(LL[3]), E.xor(LL[4]), F.xor(LL[5]), G.xor(LL[6]),

                H.xor(LL[7])};

    }

    /**
     * Reset the digest back to the original state.
     */
    public  void reset() {
        // Points RV back at InitIV and empties buf.
        RV = InitIV;
        buf = new byte[0];
    }

    /**
     * Rehashes all buffered input from InitIV, so RV always covers everything so far and each call
     * costs time in proportion to the total length.
     */
    public void update(byte[] bb) {
        byte[] all = new byte[buf.length + bb.length];
        System.arraycopy(buf, 0, all, 0, buf.length);
        System.arraycopy(bb, 0, all, buf.length, bb.length);
        buf = all;
        byte[] QQ = fillData(buf);
        RV = InitIV;
        for (int i = 0; i < QQ.length / 64; i++) {
            Word[] W = computExtMsg(QQ, i * 64);
            Word[] W1 = computExtMsg(W);
            RV = hashData(RV, W, W1);
        }
    }

    /**
     * Writes 32 bytes at outOff and then resets; RV.length is read after reset sets RV to InitIV,
     * so the return value is 32.
     */
    public int doFinal(byte[] out, int outOff) {
        if (RV != null) {
            for (int i = 0; i < RV.length; i++) {
                System.arraycopy(RV[i].getBytes(), 0, out, i * 4 + outOff, 4);
            }
            reset();
            return (RV.length * 4);
        } else {
            reset();
            return 0;
        }

    }

    public void update(byte bb) {

        byte[] inBuf = new byte[1];

        inBuf[0] = bb;
        update(inBuf);

    }

    /**
     * With len 0 and nothing buffered, the inner update passes an empty buffer to fillData, which
     * throws.
     */
    public void update(byte[] in, int inOff, int len) {

        byte[] tmpbuf = new byte[len];

        System.arraycopy(in, inOff, tmpbuf, 0, len);
        update(tmpbuf);

    }

    public String getAlgorithmName() {
        return "SM3";
    }

    public int getDigestSize() {
        return 32;
    }
}
