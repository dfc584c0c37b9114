/*
 * Wraps Bouncy Castle's Chinese national algorithms: SM2 signing and verifying on the sm2p256v1
 * curve, SM3 digests, and SM4 encryption in CBC and ECB modes. SM2 signing and verifying both bind
 * the same fixed user ID, so a signature verifies only under that ID. The SM4 helpers use padded
 * buffered ciphers and copy the result down to its real length. The String variants turn key and
 * IV strings into raw bytes and move ciphertext as Base64. devAuth_sm4EcbEnc encrypts one raw
 * block given in hex, with no padding.
 */
package com.telverel.qct_sdk;

import android.util.Base64;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.x9.ECNamedCurveTable;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.crypto.AsymmetricCipherKeyPair;
import org.bouncycastle.crypto.BlockCipher;
import org.bouncycastle.crypto.CryptoException;
import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.digests.SM3Digest;
import org.bouncycastle.crypto.engines.SM4Engine;
import org.bouncycastle.crypto.generators.ECKeyPairGenerator;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.AsymmetricKeyParameter;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECKeyGenerationParameters;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithID;
import org.bouncycastle.crypto.params.ParametersWithIV;
import org.bouncycastle.crypto.params.ParametersWithRandom;
import org.bouncycastle.crypto.signers.SM2Signer;
import org.bouncycastle.util.Strings;
import org.bouncycastle.util.encoders.Hex;

public class SMUtil{
    /**
     * Log tag passed to SDKLog.
     */
    private static final String TAG = SMUtil.class.getSimpleName();
    /**
     * These bytes go into SM2Signer as the signer's identifier, both when signing and when
     * verifying. Changing the value makes signatures made earlier fail to verify. getBytes uses
     * the platform default charset.
     */
    private static String ID = "DemoVendor";

    /**
     * 生成签名用的密钥对
     * @return
     */
    public static AsymmetricCipherKeyPair SM2_generateKeyPair(){
        X9ECParameters x9ECParameters = ECNamedCurveTable.getByName("sm2p256v1");

        //椭圆曲线域参数
        ECDomainParameters ecParams =new ECDomainParameters(x9ECParameters.getCurve(),x9ECParameters.getG(),x9ECParameters.getN(),x9ECParameters.getH(),x9ECParameters.getSeed());

        //生成密钥对
        ECKeyPairGenerator ecKeyPairGenerator = new ECKeyPairGenerator();
        // A new SecureRandom is used on each call, so each call returns a new key pair.
        ECKeyGenerationParameters ecKeyGenerationParameters = new ECKeyGenerationParameters(ecParams, new SecureRandom());
        ecKeyPairGenerator.init(ecKeyGenerationParameters);
        AsymmetricCipherKeyPair asymmetricCipherKeyPair = ecKeyPairGenerator.generateKeyPair();
        return asymmetricCipherKeyPair;
    }

    /**
     * 签名
     * @param parameter  私钥
     * @param msg   消息
     * @param hexK  未使用，随机数由 SecureRandom 生成
     * @return
     * @throws CryptoException
     */
    public static byte[] SM2_signature(AsymmetricKeyParameter parameter, String msg, String hexK) throws CryptoException {
        // Signing and verifying convert the message with the same call, so the text passed to
        // SM2_verify must match this message character for character.
        byte[] msgBytes = Strings.toByteArray(msg);
        SM2Signer signer = new SM2Signer(new SM3Digest());
        // hexK is ignored. The random per-signature value comes from SecureRandom, so two
        // signatures of the same message differ, yet both verify.
        signer.init(true,new ParametersWithID(new ParametersWithRandom(parameter,new SecureRandom()),ID.getBytes()));
        signer.update(msgBytes,0,msgBytes.length);
        // The signature is an ASN.1 sequence of the two integers r and s, which is the layout
        // decodeSignature2rs reads.
        byte[] signByte = signer.generateSignature();
        return signByte;
    }

    /**
     * 签名验证
     */
    private static void SM2_signatureTest(){
        // Self-check: signs a fixed message with a fresh key pair, logs r and s in hex, then
        // verifies with the matching public key.
        AsymmetricCipherKeyPair keyPair = SM2_generateKeyPair();
        try {
            byte[] sign = SM2_signature(keyPair.getPrivate(),"hi chappy","3174C6FFC3C279D2422F3FC0A9F3E574674A4490FE45A5325CAF7D3EC4C8F96C");
            BigInteger[] rs = decodeSignature2rs(sign);
            SDKLog.i(TAG,"r="+rs[0].toString(16));
            SDKLog.i(TAG,"s="+rs[1].toString(16));
            boolean verifySign = SM2_verify(keyPair.getPublic(),"hi chappy",sign);
            SDKLog.i(TAG,"验签结果："+verifySign);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 验签
     * @param param  公钥
     * @param signData   原数据
     * @param signed  签名
     * @return
     */
    public static boolean SM2_verify(AsymmetricKeyParameter param, String signData, byte[] signed) {
        byte[] msgInBytes = Strings.toByteArray(signData); //原始消息
        SM2Signer signer = new SM2Signer(new SM3Digest());
        // false puts the signer in verify mode, which needs only the public key and the same ID.
        signer.init(false,new ParametersWithID(param, ID.getBytes()));
        signer.update(msgInBytes,0,msgInBytes.length);
        return signer.verifySignature(signed);
    }

    /**
     * SM3算法，数据摘要
     * @param msg
     * @return
     */
    public static byte[] SM3(byte[] msg){
        SM3Digest sm3Digest = new SM3Digest();
        // The output buffer is sized from the digest itself, 32 bytes for SM3.
        byte[] data = new byte[sm3Digest.getDigestSize()];
        sm3Digest.update(msg,0,msg.length);
        sm3Digest.doFinal(data,0);
        return data;
    }

    /**
     * 对称加密算法。   SM4 分组密码算法，其分组长度为 128bit，密钥长度为 128bit。加密算法与密钥扩展算法都采用 32 轮非线性迭代结构。
     * 解密变换的密钥是加密变换密钥的逆序。数据加解密处理可以用硬件或软件方式实现。
     * @param key   密钥
     * @param IV
     * @param data
     * @return
     */
    public static byte[] SM4_decryptCBC(byte[] key, byte[] IV, byte[] data) throws InvalidCipherTextException {
        BlockCipher blockCipher = new SM4Engine();
        // PaddedBufferedBlockCipher defaults to PKCS7 padding, which matches the padding added by
        // the encrypt methods.
        PaddedBufferedBlockCipher paddedBufferedBlockCipher = new PaddedBufferedBlockCipher(new CBCBlockCipher(blockCipher));
        paddedBufferedBlockCipher.init(false,new ParametersWithIV(new KeyParameter(key),IV));

        // getOutputSize gives an upper bound. For 32 bytes of ciphertext whose last block carries
        // 4 padding bytes, c holds 32 bytes but len ends at 28, so only 28 are copied out.
        byte[] c = new byte[paddedBufferedBlockCipher.getOutputSize(data.length)];
        int len = paddedBufferedBlockCipher.processBytes(data,0,data.length,c,0);
        // Bad padding, or input that is not a multiple of 16 bytes, throws
        // InvalidCipherTextException to the caller. The ECB and encrypt methods catch errors and
        // return null instead.
        len += paddedBufferedBlockCipher.doFinal(c,len);

        //去掉多余的空字节
        byte[] p = new byte[len];
        System.arraycopy(c,0,p,0,len);
        return p;
    }


    public static String SM4_decryptCBCString(String key, String IV, String data) throws InvalidCipherTextException {
        // Only data is Base64-decoded; the key and IV are the strings' raw bytes. A 16-character
        // ASCII key gives the 16 bytes SM4 needs.
        byte[] encrypted = android.util.Base64.decode(data.getBytes(StandardCharsets.UTF_8),android.util.Base64.DEFAULT);
        byte[] msg = SM4_decryptCBC(key.getBytes(),IV.getBytes(),encrypted);
        String str = new String(msg,StandardCharsets.UTF_8);
        return str;
    }

    /**
     * SM4
     * @param key   密钥
     * @param data
     * @return
     */
    public static byte[] SM4_decryptECB(byte[] key, byte[] data){
        try {
            PaddedBufferedBlockCipher cipher = new PaddedBufferedBlockCipher(new SM4Engine());
            // ECB mode has no IV, so equal 16-byte plaintext blocks give equal ciphertext blocks.
            cipher.init(false, new KeyParameter(key));

            byte[] c = new byte[cipher.getOutputSize(data.length)];
            int len = cipher.processBytes(data, 0, data.length, c, 0);
            len += cipher.doFinal(c, len);

            //去掉多余的空字节
            byte[] p = new byte[len];
            System.arraycopy(c, 0, p, 0, len);
            return p;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any failure, such as a wrong key length or bad padding, is logged and ends here with
        // null.
        return null;
    }


    /**
     * SM4
     * @param key   密钥
     * @param IV    IV
     * @param data
     * @return
     */
    public static byte[] SM4_encryptCBC(byte[] key, byte[] IV, byte[] data){
        try {
            //CBC模式，带填充
            PaddedBufferedBlockCipher cipher = new PaddedBufferedBlockCipher(new CBCBlockCipher(new SM4Engine()));
            cipher.init(true, new ParametersWithIV(new KeyParameter(key),IV));


            // Padding always adds at least one byte, so 20 bytes of data encrypt to 32 bytes and
            // 16 bytes also become 32.
            byte[] c = new byte[cipher.getOutputSize(data.length)];
            int len = cipher.processBytes(data, 0, data.length, c, 0);
            len += cipher.doFinal(c, len);

            //去掉多余的空字节
            byte[] p = new byte[len];
            System.arraycopy(c, 0, p, 0, len);
            return p;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String SM4_encryptCBCString(String key, String IV, String data){
        byte[] msg = SM4_encryptCBC(key.getBytes(),IV.getBytes(),data.getBytes());
        // Base64.DEFAULT inserts line breaks into the output, and Base64.DEFAULT decoding in
        // SM4_decryptCBCString accepts them.
        String str = new String(android.util.Base64.encode(msg,android.util.Base64.DEFAULT),StandardCharsets.UTF_8);
        return str;
    }

    public static byte[] SM4_encryptECB(byte[] key, byte[] data) {
        try {
            PaddedBufferedBlockCipher cipher = new PaddedBufferedBlockCipher(new SM4Engine());
            cipher.init(true, new KeyParameter(key));

            byte[] c = new byte[cipher.getOutputSize(data.length)];
            int len = cipher.processBytes(data, 0, data.length, c, 0);
            len += cipher.doFinal(c, len);

            //去掉多余的空字节
            byte[] p = new byte[len];
            System.arraycopy(c, 0, p, 0, len);
            return p;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Element 0 of the sequence is r and element 1 is s.
     */
    private static BigInteger[] decodeSignature2rs(byte[] signature){
        ASN1Sequence a =  ASN1Sequence.getInstance(signature); //容器对象
        BigInteger[] rs = new BigInteger[2];
        rs[0] = ASN1Integer.getInstance(a.getObjectAt(0)).getValue(); //获取第一个值
        rs[1] = ASN1Integer.getInstance(a.getObjectAt(1)).getValue();  //获取第二个值
        return rs;
    }

    /**
     * 设备鉴权 sm4加密
     * @param key   密钥
     * @param msgHex  报文,输入
     * @return
     */
    public static String devAuth_sm4EcbEnc(String key,String msgHex){
        // Both inputs are hex, so a 32-hex-digit key decodes to the 16 bytes SM4 requires.
        byte[] keyBytes = Hex.decode(key);
        byte[] msg = Hex.decode(msgHex);
        SM4Engine sm4Engine = new SM4Engine();

        KeyParameter keyParameter = new KeyParameter(keyBytes);
        byte[] out = new byte[16];
        sm4Engine.init(true,keyParameter);
        // One raw block is encrypted with no mode or padding. msg must hold at least 16 bytes, any
        // bytes past 16 are ignored, and the result is 32 hex characters.
        sm4Engine.processBlock(msg,0,out,0);
        return Hex.toHexString(out);
    }
}
