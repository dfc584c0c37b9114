/*
 * Holds static helpers for the SDK: hex and byte conversions, JSON field lookups, MD5 digests,
 * random hex strings, stream reading, and checks for NFC and OpenMobile API support. The helpers
 * are independent of each other except that isCJsonRetOK builds on getJsonValueInt. Failures are
 * reported through SDKLog or printStackTrace and returned as fallback values (-1, -999999, null,
 * or an empty or fixed string) rather than thrown.
 */
package com.telverel.qct_sdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.nfc.NfcManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import org.bouncycastle.util.encoders.Hex;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 工具类
 * 
 */
public class SDKUtil {
    private static String TAG = "SDKUtil";
    /**
     * 对一个字节进行十六进制的描述
     */
    public static String byte2HexString(byte b) {
        String[] hexDigIt = {"0","1","2","3","4","5","6","7","8","9","a","b","c","d","e","f"};
        // The mask drops the sign bits that shifting brings in: for (byte)0xAB, b>>4 is -6, and -6
        // & 0x0f is 10, which gives "ab".
        return hexDigIt[(b>>4) &0x0f] + hexDigIt[b&0x0f];
    }
    
    /**
     * 将一个字符数组强制转换成字符串，遇到0x00停止转换
     */
    public static String byte2String(byte[] arr) {
        int len=0;
        try{
            len=arr.length;
            for(int i=0;i<arr.length;i++){
                // E.g. {0x41, 0x42, 0x00, 0x43} stops at index 2 and decodes only "AB"; the bytes
                // after the zero are ignored.
                if(arr[i]==0x00){
                    len=i;
                    break;
                }
            }
            return new String(arr,0,len,"UTF-8");
        }catch(Exception e){
            // A null array or a decoding failure gives an empty string rather than an exception.
            return "" ;
        }
    }
    
	 /**
	 * 合并多个数组
	 */
	public static byte[] byteMergerAll(byte[]... data) {
		int len = 0;
		// First pass sums the lengths so the result can be allocated once; the second pass copies
		// the arrays in argument order.
		for (int i = 0; i < data.length; i++) {
			len += data[i].length;
		}
		byte[] desc = new byte[len];
		int lastpos = 0;
		for (byte[] b : data) {
			System.arraycopy(b, 0, desc, lastpos, b.length);
			lastpos += b.length;
		}
		return desc;
	}
    
    public static long bytes2long(byte[] bArr) {
        int len=bArr.length;
        // Rejects lengths of 3, 5, 7 and anything above 8; length 6 gets past this check and is
        // rejected by the default branch below.
        if(len>1&&(len%2!=0||len>8)){
            SDKLog.e("bytes2long", "\u4e0d\u652f\u6301\u7684\u64cd\u4f5c1:"+len);
            return -1;
        }
        switch(len){
        case 0:return 0;
        case 1:{ 
                int v0;
                v0 = bArr[0] & 0xFF;
                return v0; 
               }
        case 2:{
                int v0,v1;
                v0 = (bArr[0] & 0xFF )<<8;
                v1 = (bArr[1] & 0xFF);
                // Big-endian: {0x01, 0x02} gives 256 + 2 = 258.
                return v0+v1; 
               }
        case 4:{
                long v0,v1,v2,v3;
                // Casting to long before the shift keeps 0xFF << 24 positive instead of
                // overflowing into a negative int.
                v0 = ((long)bArr[0] & 0xFF )<<24;
                v1 = ((long)bArr[1] & 0xFF )<<16;
                v2 = ((long)bArr[2] & 0xFF )<<8;
                v3 = ((long)bArr[3] & 0xFF );
                return v0+v1+v2+v3; 
               }
        case 8:{
            long v0,v1,v2,v3,v4,v5,v6,v7;
            v0 = ((long)bArr[0] & 0xFF )<<56;
            v1 = ((long)bArr[1] & 0xFF )<<48;
            v2 = ((long)bArr[2] & 0xFF )<<40;
            v3 = ((long)bArr[3] & 0xFF )<<32;
            v4 = ((long)bArr[4] & 0xFF )<<24;
            v5 = ((long)bArr[5] & 0xFF )<<16;
            v6 = ((long)bArr[6] & 0xFF )<<8;
            v7 = ((long)bArr[7] & 0xFF );
            return v0+v1+v2+v3+v4+v5+v6+v7; 
          }
        default:{
                SDKLog.e("bytes2long", "\u4e0d\u652f\u6301\u7684\u64cd\u4f5c2\uff1a"+len);
                return -1;
                }
        }
    }

    /**
     * 生成指定长度的随机HEX字符串
     * 
     * @param iLength
     *            生成多长的长度
     * @return 大写的随机HEX字符串
     */
    public static String genRandomHex(int iLength) {
        try{
            StringBuffer sBuffer = new StringBuffer();
            SecureRandom random = new SecureRandom();
            for (int i = 0; i < iLength; i++) {
                // Each character is one random value from 0 to 15, so iLength counts hex
                // characters, not bytes; zero or a negative value gives "".
                sBuffer.append(Integer.toHexString(random.nextInt(16)));
            }
            return sBuffer.toString().toUpperCase();
        }catch(Exception e){
            e.printStackTrace();
            // Fixed fallback returned if generation throws.
            return "55555555";
        }
    }

    public static synchronized int getJsonValueInt(String jsonStr,String item_name){
        // -999999 is returned when the text is not valid JSON or has no such key.
        int msg=-999999;
        try{
            JSONObject jsonobj = new JSONObject(jsonStr);
            msg = jsonobj.getInt(item_name);
        }catch(JSONException e){ 
            SDKLog.w(TAG,"\u5728\u8981\u89e3\u6790\u7684"+jsonStr+"\u4e2d\u627e\u4e0d\u5230"+item_name+"\u5bf9\u5e94\u7684\u503c:"+e.getMessage()); 
        }
        return msg;
    }

    public static synchronized String getJsonValueString(String jsonStr,String item_name){
        String msg=null;
        try{
            JSONObject jsonobj = new JSONObject(jsonStr);
            msg = jsonobj.getString(item_name);
        }catch(JSONException e){ 
            SDKLog.w(TAG,"\u5728\u8981\u89e3\u6790\u7684"+jsonStr+"\u4e2d\u627e\u4e0d\u5230"+item_name+"\u5bf9\u5e94\u7684\u503c:"+e.getMessage()); 
        }
        return msg;
    }

    /**
     * 用Thread.currentThread().getStackTrace()[3]获取当前方法名
     */
    public static String getMethodName(){
        // Index 3 is a fixed depth on the current stack, so the method named depends on the call
        // chain; adding another wrapper between caller and this method shifts the result.
        return Thread.currentThread().getStackTrace()[3].getMethodName();
    }

    /**
     * 获取程序包名
     * @param context 应用程序上下文
     * @return 返回程序包名，如果无法获取包名，返回null
     */
    public static synchronized String getPackageName(Context context) {
        String packageName = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            packageName = packageManager.getPackageInfo(context.getPackageName(), 0).packageName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packageName;
    }

    /**
     * 按位异或，hex字符串
     */
    public static String hexStringXor(String hex1, String hex2) {
        byte[] b1 = Hex.decode(hex1);
        byte[] b2 = Hex.decode(hex2);
        // The result length follows hex1: extra bytes in hex2 are ignored, and a shorter hex2
        // throws ArrayIndexOutOfBoundsException. E.g. "0f" and "ff" give "f0".
        byte[] b3 = new byte[b1.length];
        for (int i = 0; i < b1.length; i++) {
            b3[i] = (byte) (b1[i] ^ b2[i]);
        }
        return Hex.toHexString(b3);
    }

    //判断JSON数据是不是正确的
    public static synchronized boolean isCJsonRetOK(String jsonStr){
        // A missing or unparsable result field reads as -999999, so it counts as not OK.
        return (SDKUtil.getJsonValueInt(jsonStr, "result") == 0);
    }

    /**
     * 检查NFC状态
     *
     * @param context 主程序Context
     * @return 是否启用
     */
    public static boolean isNFCEnabled(Context context){
        NfcManager mNFCManager = (NfcManager) context.getSystemService(Context.NFC_SERVICE);
        NfcAdapter mAdapter = mNFCManager.getDefaultAdapter();
        // True only when an adapter exists and is enabled; a device without NFC gives false.
        return !(mAdapter==null || !mAdapter.isEnabled());
    }

    /**
     * 是否支持调用OpenMobileAPI
     *
     * @return true- 支持；false-不支持；
     */
    public static boolean isSupportOpenMobileAPI() {
        boolean isSupport = true;

        try {
            // The platform class is tried first and the older class name second; the result is
            // false only when neither can be loaded.
            Class.forName("android.se.omapi.SEService");
        } catch (ClassNotFoundException e) {
            SDKLog.e(TAG, "\u52a0\u8f7dOpenMobile\u5931\u8d25\uff0c\u627e\u4e0d\u5230\u7c7b\uff1aandroid.se.omapi.SEService\uff0c\u5c1d\u8bd5\u5bfb\u627e\u65e7\u7248\u672c\u7684org.simalliance.openmobileapi.SEService\uff0c" + e.getMessage());
            try {
                Class.forName("org.simalliance.openmobileapi.SEService");
            } catch (ClassNotFoundException e1) {
                SDKLog.e(TAG, "\u52a0\u8f7dOpenMobile\u5931\u8d25\uff1a\u627e\u4e0d\u5230\u7c7b:org.simalliance.openmobileapi.SEService\uff0c" + e1.getMessage());
                isSupport = false;
            }
        }

        return isSupport;
    }

    /**
     * 读取输入流，并以字符串形式输出
     *
     * @param inputStream 输入流
     * @return 字符串形式的输入流数据，读取失败时返回null
     */
    public static String readInputStream(InputStream inputStream) {
        String reStr = "";

        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            byte[] buf = new byte[1024];
            int count = 0;
            // Copies the stream in 1024-byte chunks until read returns -1.
            while ((count = inputStream.read(buf)) != -1) {
                baos.write(buf, 0, count);//读数据处理
            }

            // Decodes with the platform default charset.
            reStr = baos.toString();

            inputStream.close();
            baos.close();

        } catch (Exception e) {
            e.printStackTrace();

            // Any read error returns null, unlike the empty string reStr starts with.
            reStr = null;
        }
        return reStr;
    }

    /**
     * 将一个字符串进行MD5加密
     */
    public static String MD5(String sb) {
        // Uses getBytes() with the platform default charset, so text outside ASCII can hash
        // differently on devices with other defaults.
        return MD5(sb.getBytes());
    }

    /**
     * 将一个字节流进行MD5加密成字符串
     */
    public static String MD5(byte[] arr) {
        MessageDigest alg;
        try {
            alg = MessageDigest.getInstance("MD5");
            alg.update(arr);
            byte[] digesta = alg.digest();
            StringBuilder sb = new StringBuilder();
            for (byte b : digesta) {
                int v = b;
                // Adding 256 maps a signed byte into 0..255, e.g. -1 becomes 255 ("ff").
                if (v < 0)
                    v += 256;
                // Pads values below 16 with a leading zero, so each byte yields two characters and
                // the digest is 32 lowercase hex characters.
                if (v < 16)
                    sb.append("0");
                sb.append(Integer.toHexString(v));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
    }
}
