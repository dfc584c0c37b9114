/*
 * Drives a Bluetooth-connected secure key by building ISO-style APDU command bytes (class,
 * instruction, P1, P2, length, data) and sending them through one static BleInterfaceApi that
 * every instance shares. The trailing two-byte status word of each reply is mapped to an int
 * result, where 0 means success. ConnectService must run first; until then every call that needs
 * the connection fails with -1 or does nothing. Composite operations chain simpler ones: file
 * reads and writes select the file first, and PIN commands fetch a card RSA modulus and card
 * random before sending an encrypted block. SM2 signing gathers the ID, curve parameters and
 * public key to hash Za locally, and long inputs are split into chunks under the frame limit.
 */
package com.ralvalor.blesafekey;

import android.content.Context;

import com.ralvalor.SafeKey.XDJA_DEVINFO;
import com.ralvalor.SafeKey.XDJA_FILE;
import com.ralvalor.SafeKey.XDJA_RSA_PRIKEY;
import com.ralvalor.SafeKey.XDJA_RSA_PUBKEY;
import com.ralvalor.SafeKey.XDJA_SM2_PARAM;
import com.ralvalor.SafeKey.XDJA_SM2_PRIKEY;
import com.ralvalor.SafeKey.XDJA_SM2_PUBKEY;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.RSAPublicKeySpec;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class XDJAKeyCmd {
	/**
	 * Frame ceiling for the chunked hash commands; SM3Ex and SHA1Ex subtract the 5-byte header,
	 * giving 171 data bytes per command.
	 */
	private final static int MAX_BLOCK = 176;
	/**
	 * Static, so every instance talks to the same connection; created lazily with the first
	 * Context passed to ConnectService and reused afterward even if a later call passes another
	 * Context.
	 */
	private static BleInterfaceApi mBleInterfaceApi = null;
	//SM2推荐曲线参数
	private static final byte[] p0 = {-1, -1, -1, -2, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, 0,
			0, 0, 0, -1, -1, -1, -1, -1, -1, -1, -1};
	private static final byte[] a0 = {-1, -1, -1, -2, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, 0,
			0, 0, 0, -1, -1, -1, -1, -1, -1, -1, -4};
	private static final byte[] b0 = {40, -23, -6, -98, -99, -97, 94, 52, 77, 90, -98, 75, -49, 101, 9, -89, -13, -105,
			-119, -11, 21, -85, -113, -110, -35, -68, -67, 65, 77, -108, 14, -109};
	private static final byte[] x0 = {50, -60, -82, 44, 31, 25, -127, 25, 95, -103, 4, 70, 106, 57, -55, -108, -113,
			-29, 11, -65, -14, 102, 11, -31, 113, 90, 69, -119, 51, 76, 116, -57};
	private static final byte[] y0 = {-68, 55, 54, -94, -12, -10, 119, -100, 89, -67, -50, -29, 107, 105, 33, 83, -48,
			-87, -121, 124, -58, 42, 71, 64, 2, -33, 50, -27, 33, 57, -16, -96};
	private static final byte[] n0 = {-1, -1, -1, -2, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, 114, 3, -33, 107,
			33, -58, 5, 43, 83, -69, -12, 9, 57, -43, 65, 35};

	/**
	 * Takes sw1 and sw2 from positions iLen-2 and iLen-1 of byRes. Returns -3 when iLen is under 2
	 * or beyond the buffer, and -4 for any pair not listed. Java bytes are signed, so 0x90 is
	 * written as -112 and 0xC0 as -64.
	 */
	private static int CheckResCode(byte[] byRes, int iLen)
	{
		byte sw1,sw2;
		
		if(iLen > byRes.length)
			return -3;
		if(iLen < 2)
			return -3;
		sw1 = byRes[iLen-2];
		sw2 = byRes[iLen-1];
		// Because this test runs first, every reply with sw1 0x6E returns -62 whatever sw2 holds.
		if(sw1 == 110)
			return -62;
		if (sw1 == -112 && sw2 == 0)
			return 0;
		// `sw2 & ~0xF` keeps the high nibble plus the sign bits, so it equals -64 exactly for
		// 0xC0..0xCF. For example, 63 C3 returns the count 3, while 63 C0 returns -10.
		// GetPinTryCount gets its positive result this way.
		if (sw1 == 99 && (sw2 & ~0xF) == -64)
		{
			if (sw2 == -64)
				return -10;
			else
				return (int)(sw2 & 0xF);
		}
		
		if (sw1 == 105 && sw2 == -120)
			return -10;
		if (sw1 == 101 && sw2 == -127)
			return -11;
		if (sw1 == 110 && sw2 == 4)
			return -11;
		if (sw1 == 103 && sw2 == 0)
			return -12;
		if (sw1 == 105 && sw2 == 0)
			return -13;
		if (sw1 == 105 && sw2 == -127)
			return -14;
		if (sw1 == 105 && sw2 == -126)
			return -15;
		if (sw1 == 105 && sw2 == -125)
			return -16;
		if (sw1 == 105 && sw2 == -123)
			return -40;
		if (sw1 == 106 && sw2 == -128)
			return -18;
		if (sw1 == 106 && sw2 == -127)
			return -19;
		if (sw1 == 106 && sw2 == -126)
			return -20;
		if (sw1 == 106 && sw2 == -124)
			return -21;
		if (sw1 == 106 && sw2 == -123)
			return -22;
		if (sw1 == 106 && sw2 == -122)
			return -23;
		if (sw1 == 106 && sw2 == -121)
			return -24;
		if (sw1 == 106 && sw2 == -120)
			return -25;
		if (sw1 == 106 && sw2 == -119)
			return -26;
		// Any sw1 of 0x6C maps to -27, whatever sw2 holds.
		if (sw1 == 108)
			return -27;
		if (sw1 == 109 && sw2 == 0)
			return -28;
		if (sw1 == 110 && sw2 == 3)
			return -99;
		if (sw1 == 111 && sw2 == 0)
			return -29;
		if (sw1 == -109 && sw2 == 2)
			return -30;
		if (sw1 == -108 && sw2 == 2)
			return -31;
		if (sw1 == -108 && sw2 == 3)
			return -32;
		if (sw1 == -108 && sw2 == 4)
			return -33;
		if (sw1 == 107 && sw2 == 0)
			return -60;
		if (sw1 == 107 && sw2 == 1)
			return -61;
		return -4;
	}
	
	/**
	 * The API object is built only on the first call; each call then asks it to connect to the
	 * given address and name and returns its code.
	 */
	public int ConnectService(Context context,String strDevAddr,String strDevName)
	{
		if(mBleInterfaceApi == null)
			mBleInterfaceApi = new BleInterfaceApi(context);
		return mBleInterfaceApi.ConnectBleService(strDevAddr,strDevName);
	}
	/**
	 * Returns -1 when no connection was ever set up; otherwise it passes on the API's current
	 * state value.
	 */
	public int GetBleServiceState()
	{
		if(mBleInterfaceApi == null)
			return -1;
		return mBleInterfaceApi.getCurrentState();
	}

	public void DisConnectService()
	{
		if(mBleInterfaceApi == null)
			return;
		mBleInterfaceApi.DisConnectService();
	}
	public XDJABleInfo GetConnectedDev()
	{
		if(mBleInterfaceApi == null)
			return null;
		return mBleInterfaceApi.GetConnectedDev();
	}
	public void SetCallBack(BleCallback mCallback)
	{
		if(mBleInterfaceApi == null)
			return;
		mBleInterfaceApi.SetCallBack(mCallback);
	}
	/*
	 * 直接透传APDU命令，不检查状态字
	 * */
	public int Transmit(byte[] cmd,int cmdlen,byte[] res,int[] reslen)
	{
		// Anything shorter than a 5-byte header is refused with -9 before the connection is
		// checked. The reply comes back with its status bytes still counted in reslen.
		if(cmdlen < 5)
			return -9;
		if(mBleInterfaceApi == null)
			return -1;
		return mBleInterfaceApi.execSafeCommand(cmd,cmdlen,res,reslen,0);
	}
	/**
	 * Same as the five-argument form with readflag 0.
	 */
	private int ExecApdu(byte[] cmd,int cmdlen,byte[] res,int[] reslen){
		return ExecApdu(cmd,cmdlen,res,reslen,0);
	}
	/**
	 * On a transport error, returns that error straight away. Otherwise it maps the status word
	 * and then lowers reslen[0] by 2, even when the status is an error, so callers read reslen[0]
	 * as the data length. For example, 16 data bytes plus 90 00 arrive as 18 and leave as 16.
	 */
	private int ExecApdu(byte[] cmd,int cmdlen,byte[] res,int[] reslen,int readflag){
		int iRet;
		if(mBleInterfaceApi == null)
			return -1;
		iRet=mBleInterfaceApi.execSafeCommand(cmd,cmdlen,res,reslen, readflag);
		
		if(iRet!=0)
			return iRet;
		
		iRet=CheckResCode(res,reslen[0]);
		
		//出错时等待1秒后重发一次
		if(iRet==-2)
		{
			// An interrupt during the pause is only printed, and the resend still happens. A
			// transport failure on the resend returns at once, skipping the length adjustment.
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			iRet=mBleInterfaceApi.execSafeCommand(cmd,cmdlen,res,reslen, readflag);
			if(iRet!=0)
				return iRet;
			iRet=CheckResCode(res,reslen[0]);
		}
		//去掉末尾两字节状态字
		reslen[0] -= 2;
		return iRet;
	}
	/**
	 * Returns 1 when the ACL byte is acceptable: its low nibble is at most 5, or the byte is
	 * exactly 0x0F. For example, 0x13 gives 1 and 0x1A gives 0.
	 */
	private static int CheckAcl(byte in)
	{
		byte bytPin1 = (byte) (in & 0x0F);
		
		if (in == 0xF0 || in == 0x0F || bytPin1 <= 5)
		{
			return 1;
		}
		return 0;
	}
	/*
	 * 获取IC卡的版本信息，包括COS版本和蓝牙芯片的版本信息
	 * XDJABleVer mBleVer
	 * 	存放版本信息的结构体XDJABleVer类型，出参
	 * return：
	 * 	错误码
	 * */
	public int GetBleInfo(XDJABleVer mBleVer)
	{
		// Runs three reads in order: serial number, COS version, then Bluetooth version. The first
		// two must come back with exactly the requested length before the next is sent. A
		// successful third read of another length leaves blever untouched and still returns 0.
		int iRet,iReslen[]=new int[2];
		byte[] byCMD=new byte[512];
		byte[] byHex,byRes = new byte[512];
		
		//获取IC卡序列号
		byCMD[0]=0;
		byCMD[1]=(byte) 0x83;
		byCMD[2]=0;
		byCMD[3]=0;	
		byCMD[4]=16;
		iRet=ExecApdu(byCMD,5,byRes,iReslen);
		if((iRet==0)&&(16==iReslen[0]))
		{
			// The 16 raw serial bytes become 32 hex characters, and their bytes fill cardid.
			byHex=BleUtils.encodeHexStr(byRes, iReslen[0],false).getBytes();
			System.arraycopy(byHex, 0, mBleVer.cardid, 0, 32);
		}
		else
			return iRet;
		//获取cos版本
		byCMD[0]=0;
		byCMD[1]=(byte) 0xb2;
		byCMD[2]=1;
		byCMD[3]=0;	
		byCMD[4]=(byte) 0x80;
		iRet=ExecApdu(byCMD,5,byRes,iReslen);
		if((iRet==0)&&(0x80==iReslen[0]))
		{
			System.arraycopy(byRes, 0, mBleVer.cosver, 0, 128);
		}
		else
			return iRet;
		//获取蓝牙版本
		byCMD[0]=(byte) 0xbe;
		// Vendor class 0xBE, instruction 3, expecting 42 bytes that are copied as they arrive.
		byCMD[1]=3;
		byCMD[2]=0;
		byCMD[3]=0;
		byCMD[4]=(byte) 42;
		iRet=ExecApdu(byCMD,5,byRes,iReslen);
		if((iRet==0)&&(42==iReslen[0]))
		{
			byHex=byRes;
			System.arraycopy(byHex, 0, mBleVer.blever, 0, 42);
		}		
		
		return iRet;
	}
	/*
	 * 获取SafeKey的基本信息
	 * XDJA_DEVINFO mDevInfo
	 * 	存放基本信息的具体的结构体，此为出参
	 * return：
	 * 	错误码
	 * */
	public int GetDevInfo(XDJA_DEVINFO mDevInfo)
	{
		// Reads the serial the same way GetBleInfo does, then asks for only 0x40 bytes of COS
		// version. cardtype and reserve are set only when that second read returns exactly 64
		// bytes.
		int iRet,iReslen[]=new int[2];
		byte[] byCMD=new byte[512];
		byte[] byHex,byRes = new byte[512];
		
		//获取IC卡序列号
		byCMD[0]=0;
		byCMD[1]=(byte) 0x83;
		byCMD[2]=0;
		byCMD[3]=0;	
		byCMD[4]=16;
		iRet=ExecApdu(byCMD,5,byRes,iReslen);
		if((iRet==0)&&(16==iReslen[0]))
		{
			byHex=BleUtils.encodeHexStr(byRes, iReslen[0],false).getBytes();
			System.arraycopy(byHex, 0, mDevInfo.cardid, 0, 32);
		}
		else
			return iRet;
		//获取COS版本
		byCMD[0]=0;
		byCMD[1]=(byte) 0xb2;
		byCMD[2]=1;
		byCMD[3]=0;	
		byCMD[4]=(byte) 0x40;
		
		iRet=ExecApdu(byCMD,5,byRes,iReslen);
		if((iRet==0)&&(0x40==iReslen[0]))
		{
			System.arraycopy(byRes, 0, mDevInfo.cosver, 0, 64);
			mDevInfo.cardtype=(short)0x700;
			mDevInfo.reserve=0;
		}
		return iRet;
	}
	/*
	 * 改变SafePIN
	 * int pinid
	 * 	将要改变密码的ID号
	 * byte[] old_pin
	 *	旧的PIN密码
	 * int old_pinlen
	 * 	旧的PIN密码长度
	 * byte[] new_pin
	 *	新的PIN密码
	 * int new_pinlen
	 * 	新的PIN密码长度
	 * return：
	 * 	错误码
	 * */
	public int ChangePIN(int pinid,byte[] old_pin,int old_pinlen,byte[] new_pin,int new_pinlen)
	{
		// The sequence is: validate the arguments, read the card RSA modulus, fetch a 16-byte card
		// random, build a 128-byte block holding both PINs, and encrypt it with the modulus and
		// exponent 65537. The ciphertext is sent as instruction 0x28 with the PIN id in P2.
		int iRet,iReslen[]=new int[2];
		byte[] byCMD=new byte[512];
		byte[] byTmp;
		byte[] byRes = new byte[512];
		byte[] byCipher;
		
		PublicKey public_key = null;
		// PIN ids outside 1..22 give -6, and PIN lengths outside 3..16 give -9.
		if((pinid<1)||(pinid>22))
			return -6;
		
		if((old_pinlen<3)||(old_pinlen>16)||(new_pinlen<3)||(new_pinlen>16))
			return -9;

		//读取卡内RSA公钥模数
		byCMD[0]=0;
		byCMD[1]=(byte) 0xB2;
		byCMD[2]=0;
		byCMD[3]=0;	
		// Asks for 0x87 = 135 bytes. The modulus is the 128 bytes after the first two reply bytes,
		// so the key is 1024 bits.
		byCMD[4]=(byte) 0x87;
		iRet=ExecApdu(byCMD,5,byRes,iReslen);
		if(iRet!=0)
			return iRet;
		
		byTmp = new byte[128];
		System.arraycopy(byRes, 2, byTmp, 0, 128);
		
		//获取16字节随机数
		byCMD[0]=0;
		byCMD[1]=(byte) 0x84;
		byCMD[2]=0;
		byCMD[3]=0;	
		byCMD[4]=(byte) 0x10;
		// The card random is left in byRes and copied into the block further down, so no other
		// command may reuse byRes before that copy.
		iRet=ExecApdu(byCMD,5,byRes,iReslen);
		if(iRet!=0)
			return iRet;

		//组装待加密的PIN数据块
		byte[] byEncPin = new byte[128];

		// The block is laid out as 00 02, then 0xFF up to byte 62, 00 at byte 63, the card random
		// in 64..79, the host random in 80..95, the old PIN in 96..111 and the new PIN in
		// 112..127.
		Arrays.fill(byEncPin, (byte)0xFF);
		byEncPin[0]=0;
		byEncPin[1]=2;
		byEncPin[63]=0;
		
		//获取随机pad
		SecureRandom random = new SecureRandom();
		byte[] pad = new byte[16];
		random.nextBytes(pad);
		
		//拷贝卡片随机数
		System.arraycopy(byRes, 0, byEncPin, 64, 16);
		//拷贝pad串
		System.arraycopy(pad, 0, byEncPin, 80, 16);
		
		for (int i = 96;i<112;i++)
		{
			byEncPin[i] = 0x06;
		}		
		// A PIN shorter than 16 bytes leaves 0x06 in the rest of its field; for example, a 6-byte
		// old PIN fills 96..101, and 102..111 stay 0x06.
		System.arraycopy(old_pin, 0, byEncPin, 96,old_pinlen);

		for (int i = 112; i < 128; i++)
		{
			byEncPin[i] = 0x06;
		}
		System.arraycopy(new_pin, 0, byEncPin, 112, new_pinlen);
		//用卡内公钥加密
		try {
			// The hex string makes the modulus a positive BigInteger even when its top bit is set.
			// The exponent 0x010001 is 65537.
			BigInteger m = new BigInteger(BleUtils.ByteToHexString(byTmp,128),16);				
			BigInteger e = new BigInteger("010001",16);
			RSAPublicKeySpec keySpec = new RSAPublicKeySpec(m, e);
				
			KeyFactory keyFactory;
			keyFactory = KeyFactory.getInstance("RSA");
			public_key = keyFactory.generatePublic(keySpec);
				
			Cipher cipher = Cipher.getInstance("RSA");
			cipher.init(Cipher.ENCRYPT_MODE, public_key);
			byCipher=cipher.doFinal(byEncPin);
				
		}catch (Exception e) {
			e.printStackTrace();
			// Any key-building or encryption exception returns -1, the same code used when no
			// connection exists.
			return -1;
		}
			
		// Proprietary class 0x80, with Lc 128 carrying the ciphertext; the whole command is 5 +
		// 128 = 133 bytes.
		byCMD[0]=(byte)0x80;
		byCMD[1]=0x28;	
		byCMD[2]=0;	
		byCMD[3]=(byte)pinid;	
		byCMD[4]=(byte)128;
		System.arraycopy(byCipher, 0, byCMD, 5, 128);
		return ExecApdu(byCMD,133,byRes,iReslen);
	}
	/*
	 * 解锁SafeKey的PIN
	 * int pinid
	 * 	将要改变密码的ID号
	 * byte[] pin
	 *	解锁用的PIN密码
	 * int pinlen
	 * 	PIN密码长度
	 * byte[] new_pin
	 *	解锁后新的密码
	 * int new_pinlen
	 *	新密码长度
	 * return：
	 * 	错误码
	 * */
	public int ReloadPIN(int pinid,byte[] pin,int pinlen,byte[] new_pin,int new_pinlen)
	{
		// Derives a 3DES key from the current PIN and encrypts the new PIN with it in ECB mode. It
		// then MACs the header plus the ciphertext in CBC mode under a card-random IV and sends
		// instruction 0x5E with class 0x84.
		int iRet,iReslen[]=new int[2];
		byte[] byCMD=new byte[64];
		byte[] byData=new byte[64];
		byte[] byTemp=new byte[64];
		byte[] byKey=new byte[24];
		byte[] byIV=new byte[8];
		byte[] byRes=new byte[512];
		
		//Param and Data Check
		if((pinlen>16)||(pinlen<3)||(new_pinlen>16)||(new_pinlen<3)||(pinid<1)||(pinid>22))
			return -9;
		
		//组合KEY（PIN+PIN（最多8个字节）+6填充到24字节）
		Arrays.fill(byKey, (byte)6);
		// The 24-byte key is the PIN at 0, 0x06 fill, and the PIN's first eight bytes at 16. For a
		// 6-byte PIN, bytes 0..5 and 16..21 hold the PIN and the rest are 0x06.
		System.arraycopy(pin, 0, byKey, 0, pinlen);
		System.arraycopy(pin, 0, byKey, 16, Math.min(pinlen, 8));				
		
		//新PIN用6填充到16字节
		Arrays.fill(byData, 0, 16, (byte)6);
		// The new PIN is padded with 0x06 to 16 bytes and followed by 0x80, then zeros up to byte
		// 31; all 32 bytes are encrypted.
		System.arraycopy(new_pin, 0, byData, 0, new_pinlen);
		byData[16] = (byte)0x80;
		
		//3-DES ECB加密
		try {
			SecretKeySpec key = new SecretKeySpec(byKey,"DESede");
			Cipher desECB = Cipher.getInstance("DESede/ECB/Nopadding");				
			desECB.init(Cipher.ENCRYPT_MODE, key);
			// The 32 ciphertext bytes land directly at command offset 5, right after the header.
			desECB.doFinal(byData,0,32,byCMD,5);				
		} catch (Exception e1) {
			e1.printStackTrace();
			return -9;
		}
		
		//获取4字节初始化向量
		iRet = GenRandom(4, byIV);
		// GenRandom fills only the first 4 bytes of the 8-byte IV; the other 4 stay zero.
		if(iRet != 0)
			return iRet;
		
		//组装命令头并计算4字节MAC
		byCMD[0]=(byte)0x84;
		byCMD[1]=(byte)0x5e;
		byCMD[2]=(byte)0x00;
		byCMD[3]=(byte)pinid;
		// Lc 0x24 = 36 bytes: 32 bytes of ciphertext plus a 4-byte MAC.
		byCMD[4]=(byte)0x024;
		// The MAC input is the 37 bytes of header and ciphertext, then 0x80, then the zeros still
		// left in byData, for 48 bytes, or six DES blocks.
		System.arraycopy(byCMD, 0, byData, 0, 37);
		byData[37] = (byte)0x80;
		try {
			SecretKeySpec key = new SecretKeySpec(byKey,"DESede");
			Cipher desECB = Cipher.getInstance("DESede/CBC/Nopadding");				
			desECB.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(byIV));
			desECB.doFinal(byData,0,48,byTemp,0);
		} catch (Exception e1) {
			e1.printStackTrace();
			return -9;
		}
		
		// Bytes 32..35 of the CBC output become the MAC at command offset 37, making a 41-byte
		// command.
		System.arraycopy(byTemp, 32, byCMD, 37, 4);
		return ExecApdu(byCMD,41,byRes,iReslen);
	}
	/*
	 * 改变SafeKey的模式为SPI
	 * return：
	 * 	错误码
	 * */
	public int ChangeToSpimode()
	{
		// Only the mapped status is returned; the reply bytes are dropped.
		int iReslen[]=new int[2];
		byte[] byCMD=new byte[512];
		byte[] byRes=new byte[512];
		
		//修改状态为SPI
		byCMD[0]=(byte)0xbe;
		byCMD[1]=0x02;
		byCMD[2]=0;
		byCMD[3]=0;
		byCMD[4]=4;
		
		return ExecApdu(byCMD,5,byRes,iReslen);
	}
	/*
	 * 改变SafeKey的模式为USB
	 * return：
	 * 	错误码
	 * */
	public int ChangeToUsbmode()
	{
		int iReslen[]=new int[2];
		byte[] byCMD=new byte[512];
		byte[] byRes=new byte[512];
		
		//修改状态为USB
		byCMD[0]=(byte)0xbe;
		byCMD[1]=0x01;
		byCMD[2]=0;
		byCMD[3]=0;
		byCMD[4]=4;
		
		return ExecApdu(byCMD,5,byRes,iReslen);
	}
	/*
	 * 获取SafeKey的电池电量
	 * return：
	 * 	正数为电池电量，负数为错误码
	 * */
	public int GetBattery()
	{
		// The buffers are only 10 bytes, enough for this short reply.
		int iRet,iReslen[]=new int[2];
		byte[] byCMD=new byte[10];
		byte[] byRes=new byte[10];
		
		//获取电量
		byCMD[0]=(byte)0xbe;
		byCMD[1]=0x04;
		byCMD[2]=0;
		byCMD[3]=0;
		byCMD[4]=4;
		
		iRet=ExecApdu(byCMD,5,byRes,iReslen);
		if(iRet!=0)
			return iRet;
		// The level is the second reply byte, read as a signed byte; failures have already
		// returned as negative codes.
		return byRes[1];
	}
	/*
	 * 获取SafeKey的激活状态
	 * return：
	 * 	错误码
	 * */
	public int GetActivateState()
	{
		// The same 0xB2 instruction as the version reads, with P1 = 4 and Le 0. The state is
		// conveyed only by the mapped status code.
		int iReslen[]=new int[2];
		
		byte[] byCMD=new byte[512];
		byte[] byRes=new byte[512];
		
		byCMD[0]=0;
		byCMD[1]=(byte)0xB2;
		byCMD[2]=4;
		byCMD[3]=0;
		byCMD[4]=0;
		return ExecApdu(byCMD,5,byRes,iReslen);
	}
	/*
	 * 生成指定长度的随机数
	 * int len
	 * 	将要生成随机数的长度
	 * byte[] randata
	 * 	返回的随机数据，此为出参
	 * return：
	 * 	错误码
	 * */
	public int GenRandom(int len,byte[] randata){
		// Fills randata in requests of at most 158 bytes, so randata must hold len bytes. For
		// example, len 200 sends requests of 158 and then 42. A len of zero or less gives -9.
		int iRet=0,iReslen[]=new int[2];
		byte[] byCMD=new byte[512];
		byte[] byRes=new byte[512];
		if(len<=0)
			return -9;
		byCMD[0]=0;
		byCMD[1]=(byte) 0x84;
		byCMD[2]=0;
		byCMD[3]=0;
		int iPos = 0;
		while(len>0)
		{
			final int iLimilen = 158;
			// Each chunk copies the requested count from byRes, not the count the card reports.
			int iLen = (len >iLimilen)?iLimilen:len;
			byCMD[4]=(byte) iLen;	
			iRet=ExecApdu(byCMD,5,byRes,iReslen);
			if(iRet!=0)
				return iRet;
			
			System.arraycopy(byRes, 0, randata, iPos, iLen);
			
			len-=iLen;
			iPos+=iLen;
		}
		
		return iRet;
	}
	/*
	 * 获取SM2设备的参数
	 * XDJA_SM2_PARAM ParamInfo
	 * 	存放设备的SM2基本位的参数，此为出参
	 * reutrn
	 * 	错误码
	 * */
	public int GetSM2Param(XDJA_SM2_PARAM ParamInfo)
	{
		// Le 0 leaves the reply length to the card.
		int iRet,iReslen[]=new int[2];
		byte[] byCMD=new byte[512];
		byte[] byRes=new byte[512];
		
		byCMD[0]=0;
		byCMD[1]=(byte)0x9e;
		byCMD[2]=0;
		byCMD[3]=0;
		byCMD[4]=0;
		iRet = ExecApdu(byCMD,5,byRes,iReslen);
		if(iRet!=0)
			return iRet;
		
		// The six 32-byte values each follow two bytes, so their offsets step by 34: 2, 36, 70,
		// 104, 138 and 172 give p, a, b, n, x and y from a 204-byte reply.
		System.arraycopy(byRes, 2, ParamInfo.p, 0, 32);
		System.arraycopy(byRes, 36, ParamInfo.a, 0, 32);
		System.arraycopy(byRes, 70, ParamInfo.b, 0, 32);
		System.arraycopy(byRes, 104, ParamInfo.n, 0, 32);
		System.arraycopy(byRes, 138, ParamInfo.x, 0, 32);
		System.arraycopy(byRes, 172, ParamInfo.y, 0, 32);
		return iRet;
	}
	/*
	 * 设置本SM2密码的identify
	 * byte[] pID
	 * 	待设置的SM2密钥的ID，并非一定要ASCII字符
	 * int idlen
	 * 	Id数组的长度
	 * return：
	 * 	错误码
	 * */
	public int SetSM2Id(byte[] pID, int idlen)
	{		
		// The data is the two bytes 0x49 0x44, a length byte, then the ID, so Lc is idlen + 3. For
		// example, a 16-byte ID gives Lc 19 and a 24-byte command. Lc is a single byte, so idlen +
		// 3 must fit in one.
		int iReslen[]=new int[2];
		byte[] byCMD=new byte[512];
		byte[] byRes=new byte[512];
		
		byCMD[0]=(byte)0x00;
		byCMD[1]=(byte)0xda;
		byCMD[2]=(byte)0x00;
		byCMD[3]=(byte)0x00;
		byCMD[4]=(byte)(idlen + 3);
		byCMD[5]=(byte)0x49;
		byCMD[6]=(byte)0x44;	
		byCMD[7]=(byte)idlen;
		System.arraycopy(pID, 0, byCMD, 8, idlen);
		
		return ExecApdu(byCMD,8+idlen,byRes,iReslen);
	}
	/*
	 * 获取本SM2密码的identify
	 * byte[] Id
	 * 	指定的SM2密钥的ID缓冲区，并非一定要ASCII字
	 * return：
	 * 	错误码
	 * */
	public int GetSM2Id(byte[] Id, int[] len)
	{
		// len[0] is set only when the reply carries data; with an empty reply it keeps its old
		// value.
		int iRet,iReslen[]=new int[2];
		byte[] byCMD=new byte[512];
		byte[] byRes=new byte[512];
		
		byCMD[0]=(byte)0x00;
		byCMD[1]=(byte)0x8e;
		byCMD[2]=(byte)0x00;
		byCMD[3]=(byte)0x00;
		byCMD[4]=(byte)0x00;
		iRet = ExecApdu(byCMD,5,byRes,iReslen);
		if(iRet!=0)
			return iRet;
		// Id may be null to learn only the length; otherwise it must hold len[0] bytes.
		if (iReslen[0] > 0 )
		{
			len[0] = iReslen[0];			
			if (Id != null)
			{
				System.arraycopy(byRes, 0, Id, 0, len[0]);
			}
		}
		return iRet;
	}
	/*
	 * 设置SM2的基本参数
	 * XDJA_SM2_PARAM ParamInfo
	 * 	存放设备的SM2基本位的参数，此为传入参数
	 * reutrn
	 * 	始终返回0
	 * */
	public int SetSM2Param(XDJA_SM2_PARAM ParamInfo)
	{
		// Writes the curve parameters as six tag-length-value items, each a tag, 0x20 and 32
		// bytes. The tags are 0x70, 0x61, 0x62, 0x6E, 0x78 and 0x79 for p, a, b, n, x and y.
		int iRet,iReslen[]=new int[2];
		byte[] byCMD=new byte[512];
		byte[] byRes=new byte[512];
		
		byCMD[0]=(byte)0x00;
		byCMD[1]=(byte)0xd8;
		byCMD[2]=(byte)0x01;
		byCMD[3]=(byte)0x00;
		// 6 × 34 = 204 = 0xCC data bytes, so the command is 209 bytes.
		byCMD[4]=(byte)0xcc;
		byCMD[5]=(byte)0x70;
		byCMD[6]=(byte)0x20;	
		System.arraycopy(ParamInfo.p, 0, byCMD, 7, 32);
		byCMD[39]=(byte)0x61;
		byCMD[40]=(byte)0x20;	
		System.arraycopy(ParamInfo.a, 0, byCMD, 41, 32);
		byCMD[73]=(byte)0x62;
		byCMD[74]=(byte)0x20;	
		System.arraycopy(ParamInfo.b, 0, byCMD, 75, 32);
		byCMD[107]=(byte)0x6e;
		byCMD[108]=(byte)0x20;	
		System.arraycopy(ParamInfo.n, 0, byCMD, 109, 32);
		byCMD[141]=(byte)0x78;
		byCMD[142]=(byte)0x20;	
		System.arraycopy(ParamInfo.x, 0, byCMD, 143, 32);
		byCMD[175]=(byte)0x79;
		byCMD[176]=(byte)0x20;	
		System.arraycopy(ParamInfo.y, 0, byCMD, 177, 32);
		
		iRet = ExecApdu(byCMD,209,byRes,iReslen);
		return 0;
	}
	
	/*
	 * 读取文件信息
	 * byte[] byID
	 * 	读取文件的id，俩字节
	 * int offset
	 * 	读取文件的偏移量
	 * int len
	 * 	读取的数据长度
	 * byte[] pOutdata
	 * 	以文件的数据区域的相对位置写出，此为出参
	 * return
	 * 	错误码
	 * */
	public int ReadFile(byte[] byID,int offset,int len,byte[] pOutdata)
	{
		// Selects the file, then reads in chunks of at most 174 bytes, moving the offset by the
		// requested chunk size each time.
		int iRet,iReslen[]=new int[2],iPos;
		byte[] byCMD=new byte[512];
		byte[] byRes=new byte[512];

		iRet = SelectFile(byID);
		if (iRet!=0)
			return iRet;
		//分段读文件
		iPos = 0;
		int iReadLen=0;
		while(len>0)
		{
			final int iLimedLen = 174;
			//计算此次读取长度
			iReadLen = len>iLimedLen?iLimedLen:len;
			
			byCMD[0]=(byte)0x00;
			byCMD[1]=(byte)0xb0;
			// The offset is split big-endian into P1 and P2. For example, offset 300 gives P1 1
			// and P2 44; after a 174-byte chunk, the next starts at 474 with P1 1 and P2 218.
			byCMD[2]=(byte)(offset/256);
			byCMD[3]=(byte)(offset%256);
			byCMD[4]=(byte)iReadLen;
			
			iRet=ExecApdu(byCMD,5,byRes,iReslen);
			if (iRet!=0)
				return iRet;
			// Copies as many bytes as the card returned but advances by the requested size, so
			// pOutdata must hold at least len bytes.
			System.arraycopy(byRes, 0, pOutdata, iPos, iReslen[0]);
			
			len-=iReadLen;
			iPos+=iReadLen;
			offset+=iReadLen;
		}
		return iRet;
	}
	/*
	 * 向文件中写入数据
	 * byte[] byID
	 * 	文件的ID号码
	 * int offset
	 * 	偏移量
	 * int len
	 * 	要写入的数据长度
	 * byte[] indata
	 * 	要写入的数据，传入参数
	 * return:
	 * 	错误码
	 * */
	public int WriteFile(byte[] byID,int offset,int len,byte[] indata)
	{
		// Selects the file, then writes in chunks of at most 171 bytes taken from indata at a
		// running position. For example, 400 bytes go as 171, 171 and 58, at offsets offset,
		// offset+171 and offset+342.
		int iRet,iReslen[]=new int[2],iLen,iPos;
		byte[] byCMD=new byte[512];
		byte[] byRes=new byte[512];
				
		iRet = SelectFile(byID);
		if (iRet!=0)
			return iRet;
		//分段写文件
		iLen = offset;//本次文件偏移量
		iPos = 0;//本次已经发送的数据长度
		int iSendLen=0;
		while(len>0)
		{
			final int iLimedLen = 171;
			//计算此次写入长度
			iSendLen = len>iLimedLen?iLimedLen:len;
			
			byCMD[0]=(byte)0x00;
			byCMD[1]=(byte)0xd6;
			byCMD[2]=(byte)(iLen/256);
			byCMD[3]=(byte)(iLen%256);
			byCMD[4]=(byte)iSendLen;
			System.arraycopy(indata,iPos,byCMD, 5, iSendLen);
			iRet=ExecApdu(byCMD,5+iSendLen,byRes,iReslen);
			if (iRet!=0)
				return iRet;
			
			len-=iSendLen;
			iPos+=iSendLen;
			iLen+=iSendLen;
		}
		return iRet;
	}
	/*
	 * 选择文件，对指定文件进行操作时，操作前必须预先选择
	 * byte[] byID
	 * 	要读取的文件ID,两个字节长
	 * return:
	 * 	错误码
	 * */
	public int SelectFile(byte[] byID)
	{
		// The two-byte file ID is the command data, giving a 7-byte command; byID must have at
		// least two bytes.
		int iRet,iReslen[]=new int[2];
		byte[] byCMD=new byte[512];
		byte[] byRes=new byte[512];
		
		byCMD[0]=(byte)0x00;
		byCMD[1]=(byte)0xa4;
		byCMD[2]=(byte)0x00;
		byCMD[3]=(byte)0x00;
		byCMD[4]=2;
		byCMD[5]=byID[0];
		byCMD[6]=byID[1];
		
		iRet=ExecApdu(byCMD,byCMD[4]+5,byRes,iReslen);
		return iRet;
	}		
	
	/*
	 * 创建文件
	 * XDJA_FILE mCreateDef
	 * 	要创建的文件定义结构体,上层传入参数
	 * return：
	 * 	错误码
	 * */
	public int CreateFile(XDJA_FILE mCreateDef)
	{
		// Builds a 12-byte create command: 80 E0, the file ID in P1 and P2, Lc 7, then a type
		// byte, the size as two big-endian bytes, and the access bytes. Types 1, 2 and 3 use the
		// type bytes 0x28, 0x3E and 0x3D; any other type gives -9. For example, room 1000 is sent
		// as 0x03 0xE8.
		int iRet,iReslen[]=new int[2];
		byte[] byCMD=new byte[512];
		byte[] byRes=new byte[512];
		
		// The ID 3F00 is refused here. In the next test, && binds tighter than ||, so type 4 is
		// refused, and so is the ID 0001 whatever the type.
		if((mCreateDef.id[0]==0x3f)&&(mCreateDef.id[1]==0x00))
			return -9;
		//目录文件除了根目录其他的不允许创建
		if((mCreateDef.type==4)||(mCreateDef.id[0]==0x00)&&(mCreateDef.id[1]==0x01))
			return -9;
		byCMD[0]=(byte)0x80;
		byCMD[1]=(byte)0xe0;
		byCMD[2]=mCreateDef.id[0];
		byCMD[3]=mCreateDef.id[1];
		byCMD[4]=(byte)7;
		//dataef文件
		if(1 == mCreateDef.type)
		{
			// A data file needs both its read and write ACL bytes to pass CheckAcl.
			if((0==CheckAcl(mCreateDef.read_Acl))||(0==CheckAcl(mCreateDef.write_Acl)))
				return -9;
			byCMD[5]=0x28;
			// Bytes 10 and 11 are fixed at 0xFF for this type.
			byCMD[6]=(byte) (mCreateDef.room/256);
			byCMD[7]=(byte) (mCreateDef.room%256);
			byCMD[8]=mCreateDef.read_Acl;
			byCMD[9]=mCreateDef.write_Acl;
			byCMD[10]=(byte)0xff;
			byCMD[11]=(byte)0xff;
		}
		//keyef文件
		else if(2 == mCreateDef.type)
		{
			// A key file checks three ACL bytes and sends them in the order use, write, read.
			if(	(0==CheckAcl(mCreateDef.use_Acl))||
				(0==CheckAcl(mCreateDef.write_Acl))||
				(0==CheckAcl(mCreateDef.read_Acl)))
				return -9;
			byCMD[5]=0x3E;
			byCMD[6]=(byte) (mCreateDef.room/256);
			byCMD[7]=(byte) (mCreateDef.room%256);
			byCMD[8]=mCreateDef.use_Acl;
			byCMD[9]=mCreateDef.write_Acl;
			byCMD[10]=mCreateDef.read_Acl;
			byCMD[11]=(byte)0xff;
		}
		//pwdef文件
		else if(3 == mCreateDef.type)
		{
			// A password file checks the use and write bytes; byte 10 is fixed at 0x0F.
			if((0==CheckAcl(mCreateDef.use_Acl))||(0==CheckAcl(mCreateDef.write_Acl)))
				return -9;
			byCMD[5]=0x3D;
			byCMD[6]=(byte) (mCreateDef.room/256);
			byCMD[7]=(byte) (mCreateDef.room%256);
			byCMD[8]=mCreateDef.use_Acl;
			byCMD[9]=mCreateDef.write_Acl;
			byCMD[10]=(byte)0x0f;
			byCMD[11]=(byte)0xff;
		}
		else
				return -9;
		iRet=ExecApdu(byCMD,12,byRes,iReslen);
		return iRet;
	}
	
	/*
	 * 获取SafeKey的PIN的尝试次数
	 * int nPinID
	 * 	需要获取尝试次数的PIN,上层传入参数
	 * return：
	 * 	正数为剩余的尝试次数，负数为COS错误码
	 * */
	public int GetPinTryCount(int nPinID)
	{
		// A reply of 63 Cx comes back from CheckResCode as the count x, for example 63 C5 as 5;
		// other statuses give 0 or a negative code.
		int iRet,iReslen[]=new int[2];
		byte[] byCMD=new byte[512];
		byte[] byRes=new byte[512];
		
		if((nPinID<1)||(nPinID>22))
			return -6;
		
		byCMD[0]=(byte)0x00;
		byCMD[1]=(byte)0x20;
		byCMD[2]=(byte)0x00;
		byCMD[3]=(byte)nPinID;
		byCMD[4]=(byte)0x00;
		iRet=ExecApdu(byCMD,5,byRes,iReslen);		
		return iRet;
	}
	/*
	 * 验证PIN密码
	 * int pinid
	 * 	要验证的PIN的ID号
	 * byte[] pin
	 *	PIN密码
	 * int pinlen
	 * 	PIN密码长度
	 * return：
	 * 	错误码
	 * */
	public int VerifyPIN(int pinid,byte[] pin,int pinlen)
	{
		// Runs the same modulus-and-random exchange as ChangePIN, but encrypts a single PIN and
		// sends it with instruction 0x22 and class 0x00.
		int iRet,iReslen[]=new int[2];
		byte[] byCMD=new byte[512];
		byte[] byRes=new byte[512];
		byte[] byCipher;
		
		PublicKey public_key=null;
		if((pinid<1)||(pinid>22))
			return -6;

		//读取卡内RSA公钥模数
		byCMD[0]=0;
		byCMD[1]=(byte) 0xB2;
		byCMD[2]=0;
		byCMD[3]=0;	
		byCMD[4]=(byte) 0x87;
		iRet=ExecApdu(byCMD,5,byRes,iReslen);
		if(iRet!=0)
			return iRet;
		
		byte[] byTmp = new byte[128];
		System.arraycopy(byRes, 2, byTmp, 0, 128);
		
		//获取16字节随机数
		byCMD[0]=0;
		byCMD[1]=(byte) 0x84;
		byCMD[2]=0;
		byCMD[3]=0;	
		byCMD[4]=(byte) 0x10;
		iRet=ExecApdu(byCMD,5,byRes,iReslen);
		if(iRet!=0)
			return iRet;

		//组装待加密的PIN数据块
		byte[] byEncPin = new byte[128];

		// The layout here is 00 02, then 0xFF up to byte 78, 00 at byte 79, the card random in
		// 80..95, the host random in 96..111 and the PIN, padded with 0x06, in 112..127.
		Arrays.fill(byEncPin, (byte)0xFF);
		byEncPin[0]=0;
		byEncPin[1]=2;
		byEncPin[79]=0;
		
		//获取随机pad
		SecureRandom random = new SecureRandom();
		byte[] pad = new byte[16];
		random.nextBytes(pad);
		
		//拷贝卡片随机数
		System.arraycopy(byRes, 0, byEncPin, 80, 16);
		//拷贝pad串
		System.arraycopy(pad, 0, byEncPin, 96, 16);
		
		for (int i = 112;i<128;i++){
			byEncPin[i] = 0x06;
		}		
		System.arraycopy(pin, 0, byEncPin, 112,pinlen);

		//用卡内公钥加密
		try {
			BigInteger m = new BigInteger(BleUtils.ByteToHexString(byTmp,128),16);				
			BigInteger e = new BigInteger("010001",16);
			RSAPublicKeySpec keySpec = new RSAPublicKeySpec(m, e);
				
			KeyFactory keyFactory;
			keyFactory = KeyFactory.getInstance("RSA");
			public_key = keyFactory.generatePublic(keySpec);
				
			Cipher cipher = Cipher.getInstance("RSA");
			cipher.init(Cipher.ENCRYPT_MODE, public_key);				
			byCipher=cipher.doFinal(byEncPin);				
		}catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
			
		byCMD[0]=(byte)0x00;
		byCMD[1]=0x22;	
		byCMD[2]=0;	
		byCMD[3]=(byte)pinid;	
		byCMD[4]=(byte)128;
		System.arraycopy(byCipher, 0, byCMD, 5, 128);
		return ExecApdu(byCMD,133,byRes,iReslen);
	}
	/**
	 * The second bytes of id_n and id_d go into P1 and P2, and bit length 1024 or 2048 is sent as
	 * 0 or 1. A zero modulus id means the modulus comes back in the reply and must be stored in
	 * pKey. Both ids zero gives -98.
	 */
	public int GenRSAKeyPair(int bits,byte[] id_n,byte[] id_d,XDJA_RSA_PUBKEY pKey,XDJA_RSA_PRIKEY sKey)
	{
		int iRet,iReslen[]=new int[2];
		byte[] byCMD=new byte[512];
		byte[] byRes=new byte[512];

		if ((bits != 1024) && (bits !=2048)) {
			return -9;
		}
		//都生成时不能一次生成，只能生成私钥，再生成公钥
		if((id_n[1] == 0)&&(id_d[1] == 0)){
			return -98;
		}
		//单独生成公钥时必须
		if((id_n[1] == 0)&&(pKey == null))
			return -9;

		// Other bit sizes have already been refused with -9 by this point.
		byCMD[0]=(byte)0x80;
		byCMD[1]=(byte)0xce;
		byCMD[2]=id_n[1];
		byCMD[3]=id_d[1];
		if(bits == 1024)
			byCMD[4]=(byte) 0x0;
		else
			byCMD[4]=1;
		// readflag 1 is passed through to the transport for this command only.
		iRet=ExecApdu(byCMD,5,byRes,iReslen,1);	
		if(iRet!=0)
			return iRet;
//公钥模数
		if(id_n[1] == 0)
		{
			// The reply must start with 0x6E and carry 0x65 at byte 130, right after the 128
			// modulus bytes; any other layout gives -34. pKey is then filled as 1024 bits with
			// exponent 0x10001.
			if (byRes[0] == 0x6E && byRes[130] == 0x65)
			{
				pKey.bits = 1024;
				System.arraycopy(byRes, 2, pKey.m, 0, 128);					
				pKey.e = 0x10001;
			}
			else
				return -34;
		}
		return iRet;
	}

	/**
	 * Sends instruction 0xBE with the second bytes of id_p and id_d in P1 and P2. A zero id makes
	 * that key part come back in the reply, so the matching output object must not be null.
	 */
	public int GenSM2KeyPair(byte[] id_p,byte[] id_d,XDJA_SM2_PUBKEY pKey,XDJA_SM2_PRIKEY sKey)
	{
		int iRet,iReslen[]=new int[2];
		byte[] byCMD=new byte[512];
		byte[] byRes=new byte[512];

		byCMD[0]=(byte)0x80;
		byCMD[1]=(byte)0xbe;
		byCMD[2]=id_p[1];
		byCMD[3]=id_d[1];
		byCMD[4]=(byte) 0x0;
		
		iRet=ExecApdu(byCMD,5,byRes,iReslen);	
		if(iRet!=0)
			return iRet;
		
		// x and y sit at offsets 2 and 36, and d at 70, using the same 34-byte stride as the curve
		// parameters.
		if(id_p[1] == 0)
		{
			System.arraycopy(byRes, 2, pKey.x, 0, 32);					
			System.arraycopy(byRes, 36, pKey.y, 0, 32);	
		}
		
		if(id_d[1] == 0)
		{
			System.arraycopy(byRes, 70, sKey.d, 0, 32);					
		}
		
		return iRet;
	}

	/**
	 * Accepts only 128- or 256-byte input.
	 */
	public int RSAPubKeyCalc(byte[] id_n,XDJA_RSA_PUBKEY pubkey,byte[] byInData,int inDataLen,byte[] byOutData,int[] ioutDataLen)
	{
		PublicKey public_key=null;
		byte[] byRes=new byte[512];
		int iRet;
		if ((inDataLen != 128) && (inDataLen != 256))
			return -9;
		// With a zero file id, encryption happens on the phone with pubkey.m (128 bytes) and
		// exponent 65537; any exception gives -36.
		if(id_n[1] == 0)
		{
			if(pubkey == null)
				return -9;
			try {
				BigInteger m = new BigInteger(BleUtils.ByteToHexString(pubkey.m, 128),16);				
				BigInteger e = new BigInteger("010001",16);
				RSAPublicKeySpec keySpec = new RSAPublicKeySpec(m, e);
					
				KeyFactory keyFactory;
				keyFactory = KeyFactory.getInstance("RSA");
				public_key = keyFactory.generatePublic(keySpec);
					
				Cipher cipher = Cipher.getInstance("RSA");
				cipher.init(Cipher.ENCRYPT_MODE, public_key);				
				byRes=cipher.doFinal(byInData,0,inDataLen);
				ioutDataLen[0] = byRes.length;
				System.arraycopy(byRes, 0, byOutData, 0, byRes.length);
			}catch (Exception e) {
				e.printStackTrace();
				return -36;
			}
		}
		else
		{
			byte[] byCMD=new byte[512];
			
			// Otherwise the card encrypts with the key file named by both id bytes, using
			// instruction 0xC6, and ioutDataLen[0] receives the data length.
			byCMD[0]=(byte)0x80;
			byCMD[1]=(byte)0xc6;
			byCMD[2]=id_n[0];
			byCMD[3]=id_n[1];
			byCMD[4]=(byte)inDataLen;
			System.arraycopy(byInData,0,byCMD,5,inDataLen);
			iRet=ExecApdu(byCMD,5+inDataLen,byRes,ioutDataLen);
			if(iRet == 0)
				System.arraycopy(byRes, 0, byOutData, 0, ioutDataLen[0]);
			return iRet;
		}
		return 0;
	}
	
	/**
	 * Card-only private-key operation with instruction 0xC8 on the file named by both id bytes.
	 * Input must be 128 or 256 bytes, and output is copied only on success.
	 */
	public int RSAPriKeyCalc(byte[] id_de,byte[] byInData,int inDataLen,byte[] byOutData,int[] ioutDataLen)
	{
		byte[] byRes=new byte[512];
		byte[] byCMD=new byte[512];
		int iRet;
		
		if ((inDataLen != 128) && (inDataLen != 256))
			return -9;
		
		byCMD[0]=(byte)0x80;
		byCMD[1]=(byte)0xc8;
		byCMD[2]=id_de[0];
		byCMD[3]=id_de[1];
		byCMD[4]=(byte)inDataLen;
		System.arraycopy(byInData,0,byCMD,5,inDataLen);
		iRet=ExecApdu(byCMD,5+inDataLen,byRes,ioutDataLen);
		if(iRet == 0)
			System.arraycopy(byRes, 0, byOutData, 0, ioutDataLen[0]);
		return iRet;
	}
	
	/**
	 * Sends the ciphertext to instruction 0xB8 with the key id's second byte in P2. The plaintext
	 * length arrives in ioutDataLen[0] and is copied only on success.
	 */
	public int SM2Decrypt(byte[] id_de,byte[] byInData,int inDataLen,byte[] byOutData,int[] ioutDataLen)
	{
		byte[] byRes=new byte[512];
		byte[] byCMD=new byte[512];
		int iRet;
		byCMD[0]=(byte)0x80;
		byCMD[1]=(byte)0xb8;
		byCMD[2]=0;
		byCMD[3]=id_de[1];
		byCMD[4]=(byte)inDataLen;
		System.arraycopy(byInData,0,byCMD,5,inDataLen);
		iRet=ExecApdu(byCMD,5+inDataLen,byRes,ioutDataLen);
		if(iRet == 0)
			System.arraycopy(byRes, 0, byOutData, 0, ioutDataLen[0]);
		return iRet;
	}
	
	/**
	 * Encrypts 1 to 58 bytes with instruction 0xB6. A zero key id means pKey is first loaded into
	 * the card, and that load must succeed before the data is sent.
	 */
	public int SM2Encrypt(byte[] id_pd,XDJA_SM2_PUBKEY pKey,byte[] byInData,int inDataLen,byte[] byOutData,int[] ioutDataLen)
	{
		byte[] byRes=new byte[512];
		byte[] byCMD=new byte[512];
		int[] iReslen=new int[2];
		int iRet;
		
		// The first id byte must be zero.
		if(id_pd[0] != 0x00)
			return -9;
		
		if((id_pd[1] == 0)&&(pKey==null))
			return -9;
				
		//最长支持58个字节长度的数据
		if ((inDataLen <=0 )||(inDataLen > 58))
			return -9;
		// The load command carries x and y as items tagged 0x78 and 0x79 with 32-byte lengths, for
		// 68 data bytes and a 73-byte command.
		if(id_pd[1] == 0)
		{
			byCMD[0]=(byte)0x80;
			byCMD[1]=(byte)0xCC;
			byCMD[2]=0x00;
			byCMD[3]=0x01;
			byCMD[4]=(byte)68;
			//TLV
			byCMD[5]=(byte) 0x78;
			byCMD[6]=(byte) 32;
			System.arraycopy(pKey.x, 0, byCMD, 7, 32);
			byCMD[39]=(byte) 0x79;
			byCMD[40]=(byte) 32;
			System.arraycopy(pKey.y, 0, byCMD, 41, 32);
			iRet=ExecApdu(byCMD,5+byCMD[4],byRes,iReslen);
			if(iRet!=0)
				return iRet;
		}

		// P2 is the key id's second byte, 0 when the key was just loaded.
		byCMD[0]=(byte)0x80;
		byCMD[1]=(byte)0xb6;
		byCMD[2]=0;
		byCMD[3]=id_pd[1];
		byCMD[4]=(byte)inDataLen;
		System.arraycopy(byInData,0,byCMD,5,inDataLen);
		iRet=ExecApdu(byCMD,5+inDataLen,byRes,ioutDataLen);
		if(iRet == 0)
			System.arraycopy(byRes, 0, byOutData, 0, ioutDataLen[0]);
		return iRet;
		
	}

	/**
	 * Returns 0 without any device traffic and leaves its outputs untouched.
	 */
	public int SM2KeyGenInit(byte[] id,byte[] rand_n,int[] rand_n_len)
	{
		return 0;
	}
	/**
	 * Returns 0 without any device traffic and leaves keys and keys_len untouched.
	 */
	public int SM2KeyGenCompute(byte[] rand_r_he,byte[] input,byte[] seed_t,int seed_t_bit_len,byte[] keys,int[] keys_len,byte key_pd,byte algor)
	{
		return 0;
	}
	/**
	 * First reads a 4-byte header at offset 0, then the certificate body from offset 4.
	 */
	public int ReadCert(byte[] id,byte[] outbuf,int[] ioLen)
	{
		byte[] cert=new byte[512];
		int iRet;
		iRet = ReadFile(id,0,4,cert);
		if(iRet != 0)
			return iRet;
		// The length is big-endian in header bytes 2 and 3; for example, 0x03 0x20 gives 800.
		// Values outside 100..1536 give -49.
		ioLen[0] = ((cert[2]&0xff)<<8) + (cert[3]&0xff);
		if((ioLen[0] < 100) || (ioLen[0] > 1536))
			return -49;
		// A null outbuf returns just the length in ioLen[0].
		if(outbuf != null){
			iRet = ReadFile(id,4,ioLen[0],outbuf);
		}
		return iRet;
	}
	/**
	 * Returns 0 and leaves pubKey untouched; the same holds for ReadRsaPubKey and SM2KeyGenVerify.
	 */
	public int ReadSm2PubKey(byte[] id, XDJA_SM2_PUBKEY pubKey)
	{
		return 0;
	}
	public int ReadRsaPubKey(byte[] id, XDJA_RSA_PUBKEY pubKey)
	{
		return 0;
	}
	public int SM2KeyGenVerify(byte[] input,int token_len)
	{
		return 0;
	}
	
	/**
	 * Card-side SM1 with stored key key_id in P2, instruction 0x88. Input must be a multiple of
	 * 16. A zero high nibble in flag allows 144-byte chunks with P1 0; otherwise the iv is
	 * required, chunks are 128 bytes, and P1 is 2.
	 */
	public int SM1(byte[] input,int len,int flag,byte[] output,byte key_id,byte[] iv)
	{
		byte[] byRes = new byte[512];
		byte[] byCMD = new byte[512];
		int iReslen[] = new int[2],iMaxLen=0,iCmdHedLen = 5,ilim_len;

		if (len % 16 != 0)
			return -9;
		if((flag & 0xF0 ) == 0)
		{
			iMaxLen = 144;
			iCmdHedLen = 5;
			byCMD[2] = 0x00;
		}
		else
		{
			iMaxLen = 128;
			iCmdHedLen = 5;
			byCMD[2] = 0x02;
			if(iv == null)
				return -9;
		}
		
		byCMD[0] = 0x00;
		byCMD[1] = (byte)0x88;
		byCMD[3] = key_id;
		
		int datapos=0,iCurLen=0;
		int iErrCode = 0;
		
		while(len>0)
		{
		
			// Every flag except 0 and 1 puts the 16-byte iv before the data, so Lc is the chunk
			// length + 16.
			if(flag !=0 && flag !=1)
			{
				ilim_len = len > iMaxLen?iMaxLen:len;
				byCMD[4] = (byte) (ilim_len+16);
				System.arraycopy(iv, 0, byCMD, 5, 16);
				System.arraycopy(input, datapos, byCMD, 21, ilim_len);
				iCurLen = ilim_len;
				ilim_len += 16;			
				
			}
			else
			{
				ilim_len = len > iMaxLen?iMaxLen:len;
				iCurLen = ilim_len;
				byCMD[4] = (byte) ilim_len;
				System.arraycopy(input, datapos, byCMD, 5, ilim_len);
			}
			// The chunk length is preset into iReslen before each call.
			iReslen[0] = iCurLen;
			iErrCode = ExecApdu(byCMD,iCmdHedLen + ilim_len,byRes,iReslen);
			if(iErrCode!=0)
				return iErrCode ;
			
			if(iReslen[0]>output.length)
				return -3;
			
			System.arraycopy(byRes, 0, output, datapos, iReslen[0]);
			
			// Flag 0x10 takes the next iv from the last 16 input bytes of the chunk, and 0x11 from
			// the last 16 output bytes. This chains the chunks, so 288 bytes go as 128, 128 and 32
			// with the iv carried between them.
			if(flag == 0x10)
			{
				System.arraycopy(input, datapos + iCurLen - 16, iv, 0, 16);
			}
			if(flag == 0x11)
				System.arraycopy(output, datapos + iCurLen - 16, iv, 0, 16);
			len-=iCurLen;
			datapos += iCurLen;
		}
		return iErrCode;
	}

	/**
	 * Same chunking as SM1, but the caller's 16-byte key travels in every command after the
	 * header, followed by the iv when chaining. P2 is 0.
	 */
	public int SM1KEY(byte[] key,byte[] input,int len,int flag,byte[] output,byte[] iv)
	{
		byte[] byRes = new byte[512];
		byte[] byCMD = new byte[512];
		int iReslen[] = new int[2],iMaxLen=0,iCmdHedLen = 5,ilim_len;

		if (len % 16 != 0)
			return -9;
		if((flag & 0xF0 ) == 0)
		{
			iMaxLen = 144;
			iCmdHedLen = 5 + 16;
		}
		else
		{
			iMaxLen = 128;
			iCmdHedLen = 5 + 16;
			if(iv == null)
				return -9;
		}
		byCMD[0] = 0x00;
		byCMD[1] = (byte)0x87;
		byCMD[3] = 0;		//support single
		// P1 comes from flag: 0x00 gives 2, 0x01 gives 0, 0x10 gives 3, and any other value gives
		// 1.
		if(flag == 0x00)
			byCMD[2] = 0x02;
		else if(flag == 0x01)
			byCMD[2] = 0x00;
		else if(flag == 0x10)
			byCMD[2] = 0x03;
		else 
			byCMD[2] = 0x01;
		
		int datapos=0,iCurLen=0;
		int iErrCode = 0;
		
		while(len>0)
		{
			// For example, flag 0x11 with a 128-byte chunk gives Lc 160 and a 165-byte command:
			// header 5, key 16, iv 16, data 128.
			if(flag !=0 && flag !=1)
			{
				ilim_len = len > iMaxLen?iMaxLen:len;
				byCMD[4] = (byte) (ilim_len+16+16);
				System.arraycopy(key, 0, byCMD, 5, 16);
				System.arraycopy(iv, 0, byCMD, 21, 16);
				System.arraycopy(input, datapos, byCMD, 37, ilim_len);
				iCurLen = ilim_len;
				ilim_len += 16;			
				
			}
			else
			{
				ilim_len = len > iMaxLen?iMaxLen:len;
				iCurLen = ilim_len;
				byCMD[4] = (byte) (ilim_len+16);
				System.arraycopy(key, 0, byCMD, 5, 16);
				System.arraycopy(input, datapos, byCMD, 21, ilim_len);
			}
			iReslen[0] = iCurLen;
			iErrCode = ExecApdu(byCMD,iCmdHedLen + ilim_len,byRes,iReslen);
			if(iErrCode!=0)
				return iErrCode ;
			
			if(iReslen[0]>output.length)
				return -3;
			
			System.arraycopy(byRes, 0, output, datapos, iReslen[0]);
			
			if(flag == 0x10)
			{
				System.arraycopy(input, datapos + iCurLen - 16, iv, 0, 16);
			}
			if(flag == 0x11)
				System.arraycopy(output, datapos + iCurLen - 16, iv, 0, 16);
			len-=iCurLen;
			datapos += iCurLen;
		}
		return iErrCode;
	}
	
	/**
	 * Computes SM3 locally without the device; output receives 32 bytes.
	 */
	public int SM3(byte[] input,int len,byte[] output)
	{
		SM3Digest sm3 = new SM3Digest();
		sm3.update(input, 0, len);
		System.arraycopy(sm3.doFinal(), 0, output, 0, 32);
		return 0;
	}

	/**
	 * Card-side SM3 with instruction 0xBB. Input of up to 171 bytes goes in one command; longer
	 * input is sent as a first chunk with P1 1, middle chunks with P1 2, and a last chunk with P1
	 * 0xFF.
	 */
	public int SM3Ex(byte[] input,int len,byte[] output)
	{
		int iErrCode = 0;
		int iCmdHedLen = 5;
		int iTotalLen = len;
		int iMaxLen = MAX_BLOCK - iCmdHedLen;//去除命令头长度以为的长度
		byte[] byCMD=new byte[512];
		byte[] byRes=new byte[512];
		int[] iReslen=new int[2];
		
		byCMD[0] = (byte)0x80;
		byCMD[1] = (byte)0xBB;
		
		// In the single-command case P2 and Lc both carry len. The reply, status bytes included,
		// goes straight into output, so output needs two bytes beyond the digest.
		if(len <= iMaxLen)
		{
			byCMD[2] = 0;
			byCMD[3] = byCMD[4] = (byte) len;
			System.arraycopy(input, 0, byCMD, 5, len);
			iErrCode = ExecApdu(byCMD,iCmdHedLen + len,output,iReslen);			
		}
		else
		{
			int iLen = iTotalLen / iMaxLen;
			int iLast = iTotalLen % iMaxLen;

			// An exact multiple moves a full chunk into the last command; for example, 342 bytes
			// give a first chunk of 171, no middle chunks, and a last chunk of 171. For 400 bytes,
			// the chunks are 171, 171 and 58.
			if(iLast == 0)
			{
				iLen--;
				iLast = iMaxLen;				
			}
			byCMD[2] = 0x01;
			byCMD[3] = 0;
			byCMD[4] = (byte) iMaxLen;
			System.arraycopy(input, 0, byCMD, 5, iMaxLen);
			iErrCode = ExecApdu(byCMD,iCmdHedLen + iMaxLen,byRes,iReslen);
			if(iErrCode == 0)
			{
				int i;
				for(i=1;i<iLen;i++)
				{
					byCMD[2] = 0x02;
					byCMD[3] = 0;
					byCMD[4] = (byte) iMaxLen;
					System.arraycopy(input, i*iMaxLen, byCMD, 5, iMaxLen);
					iErrCode = ExecApdu(byCMD,iCmdHedLen + iMaxLen,byRes,iReslen);
					if(iErrCode != 0)
						return iErrCode;
				}
				if(iErrCode == 0)
				{
					byCMD[2] = (byte) 0xFF;
					byCMD[3] = 0;
					byCMD[4] = (byte) iLast;
					// After the loop, i equals iLen, so the last chunk starts at iLen × 171.
					System.arraycopy(input, i*iMaxLen, byCMD, 5, iLast);
					iErrCode = ExecApdu(byCMD,iCmdHedLen + iLast,output,iReslen);
				}
			}
		}
		return iErrCode;
	}

	/**
	 * Uses the same chunked protocol as SM3Ex with instruction 0xCC; the final reply, status bytes
	 * included, lands in output.
	 */
	public int SHA1Ex(byte[] input,int len,byte[] output)
	{
		int iErrCode = 0;
		int iCmdHedLen = 5;
		int iTotalLen = len;
		int iMaxLen = MAX_BLOCK - iCmdHedLen;//去除命令头长度以为的长度
		byte[] byCMD=new byte[512];
		byte[] byRes=new byte[512];
		int[] iReslen=new int[2];
		
		byCMD[0] = (byte)0x80;
		byCMD[1] = (byte)0xCC;
		
		if(len <= iMaxLen)
		{
			byCMD[2] = 0;
			byCMD[3] = byCMD[4] = (byte) len;
			System.arraycopy(input, 0, byCMD, 5, len);
			iErrCode = ExecApdu(byCMD,iCmdHedLen + len,output,iReslen);			
		}
		else
		{
			int iLen = iTotalLen / iMaxLen;
			int iLast = iTotalLen % iMaxLen;

			if(iLast == 0)
			{
				iLen--;
				iLast = iMaxLen;				
			}
			byCMD[2] = 0x01;
			byCMD[3] = 0;
			byCMD[4] = (byte) iMaxLen;
			System.arraycopy(input, 0, byCMD, 5, iMaxLen);
			iErrCode = ExecApdu(byCMD,iCmdHedLen + iMaxLen,byRes,iReslen);
			if(iErrCode == 0)
			{
				int i;
				for(i=1;i<iLen;i++)
				{
					byCMD[2] = 0x02;
					byCMD[3] = 0;
					byCMD[4] = (byte) iMaxLen;
					System.arraycopy(input, i*iMaxLen, byCMD, 5, iMaxLen);
					iErrCode = ExecApdu(byCMD,iCmdHedLen + iMaxLen,byRes,iReslen);
					if(iErrCode != 0)
						return iErrCode;
				}
				if(iErrCode == 0)
				{
					byCMD[2] = (byte) 0xFF;
					byCMD[3] = 0;
					byCMD[4] = (byte) iLast;
					System.arraycopy(input, i*iMaxLen, byCMD, 5, iLast);
					iErrCode = ExecApdu(byCMD,iCmdHedLen + iLast,output,iReslen);
				}
			}
		}
		return iErrCode;
	}
	
	/**
	 * Same flow and flag-to-P1 mapping as SM1KEY, with 16-byte key, iv and chunk layouts alike.
	 */
	public int SM4KEYEx(byte[] key,byte[] input,int len,int flag,byte[] output,byte[] iv)
	{
		byte[] byRes = new byte[512];
		byte[] byCMD = new byte[512];
		int iReslen[] = new int[2],iMaxLen=0,iCmdHedLen = 5,ilim_len;

		if (len % 16 != 0)
			return -9;
		if((flag & 0xF0 ) == 0)
		{
			iMaxLen = 144;
			iCmdHedLen = 5 + 16;
		}
		else
		{
			iMaxLen = 128;
			iCmdHedLen = 5 + 16;
			if(iv == null)
				return -9;
		}
		byCMD[0] = 0x00;
		byCMD[1] = (byte)0x87;
		// P2 is 3 here, where SM1KEY sends 0.
		byCMD[3] = 0x03;		//support single
		if(flag == 0x00)
			byCMD[2] = 0x02;
		else if(flag == 0x01)
			byCMD[2] = 0x00;
		else if(flag == 0x10)
			byCMD[2] = 0x03;
		else 
			byCMD[2] = 0x01;
		
		int datapos=0,iCurLen=0;
		int iErrCode = 0;
		
		while(len>0)
		{
			if(flag !=0 && flag !=1)
			{
				ilim_len = len > iMaxLen?iMaxLen:len;
				byCMD[4] = (byte) (ilim_len+16+16);
				System.arraycopy(key, 0, byCMD, 5, 16);
				System.arraycopy(iv, 0, byCMD, 21, 16);
				System.arraycopy(input, datapos, byCMD, 37, ilim_len);
				iCurLen = ilim_len;
				ilim_len += 16;			
				
			}
			else
			{
				ilim_len = len > iMaxLen?iMaxLen:len;
				iCurLen = ilim_len;
				byCMD[4] = (byte) (ilim_len+16);
				System.arraycopy(key, 0, byCMD, 5, 16);
				System.arraycopy(input, datapos, byCMD, 21, ilim_len);
			}
			iReslen[0] = iCurLen;
			iErrCode = ExecApdu(byCMD,iCmdHedLen + ilim_len,byRes,iReslen);
			if(iErrCode!=0)
				return iErrCode ;
			
			System.arraycopy(byRes, 0, output, datapos, iReslen[0]);
			
			if(flag == 0x10)
			{
				System.arraycopy(input, datapos + iCurLen - 16, iv, 0, 16);
			}
			if(flag == 0x11)
				System.arraycopy(output, datapos + iCurLen - 16, iv, 0, 16);
			len-=iCurLen;
			datapos += iCurLen;
		}
		return iErrCode;
	}

	/**
	 * Signs a 32-byte digest with instruction 0xE2, with byID_SM2UserID[1] in P2. When iSM2DoHash
	 * is 1, the digest is built first as SM3(Za || data). The signature length goes to
	 * piSignDataLen[0].
	 */
	public int SM2Sign(byte[] byID_Sign_PriKey,byte[] byID_SM2UserID,int iSM2DoHash,
			byte[] byData,int iDataLen,byte[] pbSignatrueRS,int[] piSignDataLen)
	{
		byte[] byCMD=new byte[512];
		byte[] byRes=new byte[512];
		byte[] byDataHash = new byte[32];
		int[] iTempOutDataLen = new int[2];
		byte[] ID;
		int[] IDLen = new int[2];
		final int SM3_LEN = 32;
		
		ID=new byte[128];
		
		XDJA_SM2_PARAM ParamInfo = new XDJA_SM2_PARAM();
		
		XDJA_SM2_PUBKEY pKey = new XDJA_SM2_PUBKEY();
		if(byID_SM2UserID[1] == 0)
			return -9;
		
		if((iSM2DoHash != 1 ) && (iSM2DoHash !=0))
			return -9;
		
		// Without hashing, the data itself must be the 32-byte digest.
		if((iSM2DoHash == 0) && (iDataLen != SM3_LEN))
			return -9;
		
		if(iSM2DoHash == 1)	
		{
			if(byID_Sign_PriKey[1] == 0)
				return -9;
			int iRet = GetSM2Id(ID,IDLen);
			if(iRet!=0)
				return iRet;
			iRet = GetSM2Param(ParamInfo);
			if(iRet!=0)
				return iRet;

			// Takes x and y from offsets 2 and 36 of 68 bytes read from the byID_Sign_PriKey file,
			// which requires that id to be nonzero.
			iRet = ReadFile(byID_Sign_PriKey,0,68,byRes);
			if(iRet!=0)
				return iRet;
			System.arraycopy(byRes, 2, pKey.x, 0, 32);
			System.arraycopy(byRes, 36, pKey.y, 0, 32);
			
			DoSm3CalZa(ID,IDLen[0],ParamInfo,pKey,byData,iDataLen,byDataHash);
		}
		else
		{
			System.arraycopy(byData, 0, byDataHash, 0, SM3_LEN);
		}
		
		// The digest goes as an item tagged 0x65 with length 32, so Lc is 34.
		byCMD[0] = (byte)0x80;
		byCMD[1] = (byte) 0xe2;
		byCMD[2] = 0x00;
		byCMD[3] = byID_SM2UserID[1];
		byCMD[4] = 34;

		byCMD[5] = 0x65;
		byCMD[6] = 32;
		System.arraycopy(byDataHash, 0, byCMD, 7, 32);
		int iRet = ExecApdu(byCMD,5+34,byRes,iTempOutDataLen);
		if(iRet == 0)
		{
			System.arraycopy(byRes, 0, pbSignatrueRS, 0, iTempOutDataLen[0]);
			piSignDataLen[0] = iTempOutDataLen[0];
		}
		return iRet;
	}

	
	/**
	 * Verifies r and s against a digest built as in SM2Sign. The public key comes from the file
	 * byID_Sign_PubKey, or from pPublickey when that id is zero, in which case the key is loaded
	 * into the card first.
	 */
	public int SM2SignVerify(byte[] byID_Sign_PubKey,int bSM2DoHash,
			XDJA_SM2_PUBKEY pPublickey,byte[] byData,int iDataLen,byte[] byR_S)
	{
		final int SM3_LEN = 32;
		byte[] byDataHash = new byte[SM3_LEN];
		final int SM2_MAX_ID_LEN = 128;
		byte byID[] = new byte[SM2_MAX_ID_LEN];
		int []idlen = new int[2];
		byte[] byRes = new byte[512];
		byte[] byCMD = new byte[512];
		int iReslen[] = new int[2];
		XDJA_SM2_PARAM ParamInfo=new XDJA_SM2_PARAM();
		XDJA_SM2_PUBKEY pKey=new XDJA_SM2_PUBKEY();
		
		if((byID_Sign_PubKey[1] ==0) &&(pPublickey == null))
			return -9;
		
		if((bSM2DoHash != 1 ) && (bSM2DoHash !=0))
			return -9;
		
		
		if((bSM2DoHash == 0) && (iDataLen != SM3_LEN))
			return -9;
		
		if(bSM2DoHash == 1)	
		{
			if((byID_Sign_PubKey[1] == 0) && (pPublickey == null))
				return -9;
			int iRet = GetSM2Id(byID,idlen);
			if(iRet!=0)
				return iRet;
			iRet = GetSM2Param(ParamInfo);
			if(iRet!=0)
				return iRet;
			
			// For Za, a nonzero id reads the coordinates from the file; otherwise it uses the
			// caller's key.
			if(byID_Sign_PubKey[1]!=0)
			{
				iRet = ReadFile(byID_Sign_PubKey,0,68,byRes);
				if(iRet!=0)
					return iRet;
				System.arraycopy(byRes, 2, pKey.x, 0, 32);
				System.arraycopy(byRes, 36, pKey.y, 0, 32);
			}
			else
			{
				pKey = pPublickey;
			}
			DoSm3CalZa(byID,idlen[0],ParamInfo,pKey,byData,iDataLen,byDataHash);
		}
		else
		{
			System.arraycopy(byData, 0, byDataHash, 0, SM3_LEN);
		}
		int iRet;
		// Loads x and y as items tagged 0x78 and 0x79 with P2 1; the verify command below then
		// names key id 0.
		if(byID_Sign_PubKey[1] == 0)
		{
			byCMD[0] = (byte)0x80;
			byCMD[1] = (byte) 0xcc;
			byCMD[2] = 0x00;
			byCMD[3] = 0x01;
			byCMD[4] = 68;

			byCMD[5] = 0x78;
			byCMD[6] = 32;
			System.arraycopy(pPublickey.x, 0, byCMD, 7, 32);
			byCMD[39] = 0x79;
			byCMD[40] = 32;
			System.arraycopy(pPublickey.y, 0, byCMD, 41, 32);	
			iRet = ExecApdu(byCMD,5+68,byRes,iReslen);
			
			if(iRet!=0)
				return iRet;
		}
		
		// Lc 102 holds three 34-byte items: tag 0x65 for the digest, 0x72 for r (byR_S 0..31) and
		// 0x73 for s (byR_S 32..63).
		byCMD[0] = (byte)0x80;
		byCMD[1] = (byte) 0xe4;
		byCMD[2] = 0x00;
		byCMD[3] = byID_Sign_PubKey[1];
		byCMD[4] = 102;

		byCMD[5] = 0x65;
		byCMD[6] = 32;
		System.arraycopy(byDataHash, 0, byCMD, 7, 32);
		
		byCMD[39] = 0x72;
		byCMD[40] = 32;
		System.arraycopy(byR_S, 0, byCMD, 41, 32);
		
		byCMD[73] = 0x73;
		byCMD[74] = 32;
		System.arraycopy(byR_S, 32, byCMD, 75, 32);
		
		iRet = ExecApdu(byCMD,5+102,byRes,iReslen);
		return iRet;
	}
	
	//计算Za并对Za||数据做SM3摘要
	private void DoSm3CalZa(byte[] ID,int iIDLen,
			XDJA_SM2_PARAM ParamInfo,XDJA_SM2_PUBKEY pKey,byte[] byData,int iDataLen,byte[] byZaSm3)
	{
		// Hashes ENTL || ID || a || b || x || y of the curve || the public x || y to get Za, then
		// hashes Za || data into byZaSm3. The first input is 194 + iIDLen bytes, which fits the
		// 256 + iDataLen buffer only while iIDLen ≤ 62 + iDataLen.
		int iLen = iIDLen * 8;
		SM3Digest dig = new SM3Digest();
		byte[] b = new byte[2];
		byte[] byBuff = new byte[256+iDataLen];

		// ENTL is the ID length in bits as two big-endian bytes; for example, a 16-byte ID gives
		// 128, sent as 0x00 0x80.
		b[0] = (byte) (iLen >> 8);
		b[1] = (byte) (iLen);

		System.arraycopy(b, 0, byBuff, 0, 2);
		System.arraycopy(ID, 0, byBuff, 2, iIDLen);
		iLen = iIDLen+2;
		System.arraycopy(ParamInfo.a, 0, byBuff, iLen, 32);
		iLen += 32;
		System.arraycopy(ParamInfo.b, 0, byBuff, iLen, 32);
		iLen += 32;
		System.arraycopy(ParamInfo.x, 0, byBuff, iLen, 32);
		iLen += 32;
		System.arraycopy(ParamInfo.y, 0, byBuff, iLen, 32);
		iLen += 32;
		System.arraycopy(pKey.x, 0, byBuff, iLen, 32);
		iLen += 32;
		System.arraycopy(pKey.y, 0, byBuff, iLen, 32);
		iLen += 32;
		dig.update(byBuff, 0, iLen);
		
		byte[] byZa = dig.doFinal();
		
		// The buffer is reused: Za overwrites bytes 0..31 and the data follows from byte 32.
		SM3Digest digInit = new SM3Digest();
		System.arraycopy(byZa, 0, byBuff, 0, 32);
		System.arraycopy(byData, 0, byBuff, 32, iDataLen);
		
		digInit.update(byBuff, 0, iDataLen+32);
		
		System.arraycopy(digInit.doFinal(), 0, byZaSm3, 0, 32);
	}
}
