/*
 * Wraps a single shared XDJAKeyCmd and forwards every key operation to it: PINs, files,
 * certificates, RSA and SM2 keys, hashing, SM1/SM4 ciphers and raw transmit. Most methods take one
 * static ReentrantLock around the forwarded call, so commands from different threads reach the
 * command object one at a time. Connection setup, state queries, connected-device lookup and
 * SetCallBack skip the lock. Results are the command object's int codes passed back unchanged,
 * apart from ConnectService's own -9 for an unrecognised device name. Each call also writes a
 * debug line with a method name read from the current thread's stack trace.
 */
package com.ralvalor.blesafekey;

import android.content.Context;
import android.util.Log;

import com.ralvalor.SafeKey.XDJA_DEVINFO;
import com.ralvalor.SafeKey.XDJA_FILE;
import com.ralvalor.SafeKey.XDJA_RSA_PRIKEY;
import com.ralvalor.SafeKey.XDJA_RSA_PUBKEY;
import com.ralvalor.SafeKey.XDJA_SM2_PARAM;
import com.ralvalor.SafeKey.XDJA_SM2_PRIKEY;
import com.ralvalor.SafeKey.XDJA_SM2_PUBKEY;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class XDJABleAPI {
	/**
	 * ConnectService accepts only this name or XDJABLE_NAME_OLD, and the match is exact and
	 * case-sensitive.
	 */
	public static final String XDJABLE_NAME = "iBKey";
	public static final String XDJABLE_NAME_OLD = "SimpleBLEPeripheral";
	public static final int CT_XDJABLE = 0x0700;

	public static final int FILE_BINARY = 0x01;
	public static final int FILE_PUBLIC = 0x02;
	public static final int FILE_PRIVATE = 0x03;
	/**
	 * Neither PIN length bound is checked in this class; VerifyPIN, ChangePIN and ReloadPIN pass
	 * their length arguments through untouched.
	 */
	public static final int PIN_MIN_LEN = 0x03;
	public static final int PIN_MAX_LEN = 0x10;
	public static final int ECB_MODE = 0x00;
	public static final int ECB_DECRYPT = 0x00;
	/**
	 * The low bit selects encrypt versus decrypt and bit 0x10 selects CBC over ECB. For example,
	 * CBC_ENCRYPT 0x11 is CBC_MODE 0x10 with the encrypt bit 1 set.
	 */
	public static final int ECB_ENCRYPT = 0x01;

	public static final int CBC_MODE = 0x10;
	public static final int CBC_DECRYPT = 0x10;
	public static final int CBC_ENCRYPT = 0x11;

	public static final int SIGN_HASH = 0x00;
	public static final int SIGN_NOHASH = 0x01;

	/**
	 * Created eagerly when the class loads. Because the command object and lock below are static,
	 * an extra instance made through the implicit public constructor would still share them.
	 */
	private static final XDJABleAPI instance = new XDJABleAPI();
	/**
	 * Holds the only command object, shared by every method here. All device state lives behind
	 * it.
	 */
	private static final  XDJAKeyCmd mXdjaKeyCmd = new XDJAKeyCmd();
	/**
	 * Serialises the locked methods across threads. It is reentrant, so a thread that already
	 * holds it may take it again without blocking itself.
	 */
	private static Lock lock = new ReentrantLock();

	public static XDJABleAPI getInstance() {
		return instance;
	}

	/**
	 * oldPinLen and newPinLen are passed separately from the arrays and forwarded as given. Any
	 * check that they fit the arrays is left to the command object.
	 */
	public int ChangePIN(int pinIdentifier, byte[] oldPin, int oldPinLen,
			byte[] newPin, int newPinLen) {
		int ret;
		// The lock is taken before the try, so the finally only ever unlocks a lock this thread
		// actually holds.
		lock.lock();
		Log.d(BleErrID.LOG_TAG, 
				  "call " +  Thread.currentThread().getStackTrace()[2].getMethodName());
		try {
			ret = mXdjaKeyCmd.ChangePIN(pinIdentifier, oldPin, oldPinLen, newPin,
					newPinLen);
		} finally {
			// Unlocking in finally frees the lock even if the command throws; otherwise every
			// later locked call would block forever.
			lock.unlock();
		}
		return ret;
	}
	
	public int ChangeToSpimode() {
		int ret;
		lock.lock();
		Log.d(BleErrID.LOG_TAG, 
				  "call " +  Thread.currentThread().getStackTrace()[2].getMethodName());
		try {
			ret = mXdjaKeyCmd.ChangeToSpimode();
		} finally {
			lock.unlock();
		}
		return ret;
	}
	
	public int ChangeToUsbmode() {
		int ret;
		lock.lock();
		Log.d(BleErrID.LOG_TAG, 
				  "call " +  Thread.currentThread().getStackTrace()[2].getMethodName());
		try {
			ret = mXdjaKeyCmd.ChangeToUsbmode();
		} finally {
			lock.unlock();
		}
		return ret;
	}
	
	/**
	 * The name check comes first, so an unrecognised device returns -9 without touching the
	 * command object. A null strName would throw here instead.
	 */
	public int ConnectService(Context context, XDJABleInfo dev, BleCallback callback) {
		Log.d(BleErrID.LOG_TAG, 
				  "call " +  Thread.currentThread().getStackTrace()[2].getMethodName());
		if(! dev.strName.equals(XDJABLE_NAME_OLD)
			&& !dev.strName.equals(XDJABLE_NAME) ){
	        return -9;
		}
	    int nRet = mXdjaKeyCmd.ConnectService(context, dev.strAddr, dev.strName);
		// The callback is registered after the connect attempt whatever nRet holds, so a failed
		// connect still replaces the previous callback.
		mXdjaKeyCmd.SetCallBack(callback);
		return nRet;
	}

	/**
	 * Unlike the XDJABleInfo overload, this one registers no callback; call SetCallBack separately
	 * if events are needed. Neither overload takes the lock, so a connect can overlap a command
	 * running on another thread.
	 */
	public int ConnectService(Context context, String strAddr, String strName) {
		Log.d(BleErrID.LOG_TAG, 
				  "call " +  Thread.currentThread().getStackTrace()[2].getMethodName());
		if(! strName.equals(XDJABLE_NAME_OLD)
			&& !strName.equals(XDJABLE_NAME) ){
	        return -9;
		}
	    int nRet = mXdjaKeyCmd.ConnectService(context, strAddr, strName);
		return nRet;
	}

	public int CreateFile(XDJA_FILE file) {
		int ret;
		lock.lock();
		Log.d(BleErrID.LOG_TAG, 
				  "call " +  Thread.currentThread().getStackTrace()[2].getMethodName());
		try {
			ret = mXdjaKeyCmd.CreateFile(file);
		} finally {
			lock.unlock();
		}
		return ret;
	}

	/**
	 * Taking the lock makes a disconnect wait until any command already in progress on another
	 * thread has returned.
	 */
	public void DisConnectService() {
		lock.lock();
		Log.d(BleErrID.LOG_TAG, 
				  "call " +  Thread.currentThread().getStackTrace()[2].getMethodName());
		try {
			mXdjaKeyCmd.DisConnectService();
		} finally {
			lock.unlock();
		}
	}

	/**
	 * pubkey and prikey are handed to the command object as they are; the returned int is the only
	 * status reported here.
	 */
	public int GenRSAKeyPair(int keyBits, byte[] exp, byte[] rand,
			XDJA_RSA_PUBKEY pubkey, XDJA_RSA_PRIKEY prikey) {
		int nRet;
		lock.lock();
		Log.d(BleErrID.LOG_TAG, 
				  "call " +  Thread.currentThread().getStackTrace()[2].getMethodName());
		try{
		nRet = mXdjaKeyCmd.GenRSAKeyPair(keyBits, exp, rand, pubkey, prikey);
		} finally {
			lock.unlock();
		}		
		return nRet;
	}

	public int GenRandom(int length, byte[] random) {
		int nRet;
		lock.lock();
		Log.d(BleErrID.LOG_TAG, 
				  "call " +  Thread.currentThread().getStackTrace()[2].getMethodName());
		try {
			nRet = mXdjaKeyCmd.GenRandom(length, random);
		} finally {
			lock.unlock();
		}
		return nRet;
	}

	public int GenSM2KeyPair(byte[] seed, byte[] id, XDJA_SM2_PUBKEY pubkey,
			XDJA_SM2_PRIKEY prikey) {
		int nRet;
		lock.lock();
		Log.d(BleErrID.LOG_TAG, 
				  "call " +  Thread.currentThread().getStackTrace()[2].getMethodName());
		try {
			nRet = mXdjaKeyCmd.GenSM2KeyPair(seed, id, pubkey, prikey);
		} finally {
			lock.unlock();
		}
		return nRet;
	}

	public int GetActivateState() {
		int nRet;
		lock.lock();
		Log.d(BleErrID.LOG_TAG, 
				  "call " +  Thread.currentThread().getStackTrace()[2].getMethodName());
		try {
			nRet = mXdjaKeyCmd.GetActivateState();
		} finally {
			lock.unlock();
		}
		return nRet;
	}

	public int GetBattery() {
		int nRet;
		lock.lock();
		Log.d(BleErrID.LOG_TAG, 
				  "call " +  Thread.currentThread().getStackTrace()[2].getMethodName());
		try {
			nRet = mXdjaKeyCmd.GetBattery();
		} finally {
			lock.unlock();
		}
		return nRet;
	}

	public int GetBleInfo(XDJABleVer info) {
		int nRet;
		lock.lock();
		Log.d(BleErrID.LOG_TAG, 
				  "call " +  Thread.currentThread().getStackTrace()[2].getMethodName());
		try {
			nRet = mXdjaKeyCmd.GetBleInfo(info);
		} finally {
			lock.unlock();
		}
		return nRet;
	}


	/**
	 * Lock-free, so the state can be polled while another thread is blocked inside a long command.
	 */
	public int GetBleState() {
		Log.d(BleErrID.LOG_TAG, 
				  "call " +  Thread.currentThread().getStackTrace()[2].getMethodName());
		return mXdjaKeyCmd.GetBleServiceState();
	}
	
	/**
	 * Also lock-free; the returned object comes straight from the command object.
	 */
	public XDJABleInfo GetConnectedDev() {
		Log.d(BleErrID.LOG_TAG, 
				  "call " +  Thread.currentThread().getStackTrace()[2].getMethodName());
		return mXdjaKeyCmd.GetConnectedDev();
	}
	
	
	public int GetDevInfo(XDJA_DEVINFO devinfo) {
		int nRet;
		lock.lock();
		Log.d(BleErrID.LOG_TAG, 
				  "call " +  Thread.currentThread().getStackTrace()[2].getMethodName());
		try {
			nRet = mXdjaKeyCmd.GetDevInfo(devinfo);
		} finally {
			lock.unlock();
		}
		return nRet;
	}

	/**
	 * A fixed string; no device access, no lock and no log line.
	 */
	public String GetLibVerison() {
		return "1.0.0.2";
	}

	public int GetPinTryCount(int pinIdentifier) {
		int ret;
		lock.lock();
		Log.d(BleErrID.LOG_TAG, 
				  "call " +  Thread.currentThread().getStackTrace()[2].getMethodName());
		try {
			ret = mXdjaKeyCmd.GetPinTryCount(pinIdentifier);
		} finally {
			lock.unlock();
		}
		return ret;
	}


	/**
	 * length is an array so that the command object can write a value back into the caller's slot.
	 */
	public int GetSM2Id(byte[] id, int[] length) {
		int ret;
		lock.lock();
		Log.d(BleErrID.LOG_TAG, 
				  "call " +  Thread.currentThread().getStackTrace()[2].getMethodName());
		try {
			ret = mXdjaKeyCmd.GetSM2Id(id, length);
		} finally {
			lock.unlock();
		}
		return ret;
	}

	public int GetSM2Param(XDJA_SM2_PARAM sm2_param) {
		int ret;
		lock.lock();
		Log.d(BleErrID.LOG_TAG, 
				  "call " +  Thread.currentThread().getStackTrace()[2].getMethodName());
		try {
			ret = mXdjaKeyCmd.GetSM2Param(sm2_param);
		} finally {
			lock.unlock();
		}
		return ret;
	}

	/**
	 * textLen is forwarded separately from text; calDataLen is an array so the command object can
	 * report the output length through it.
	 */
	public int RSAPriKeyCalc(byte[] text, byte[] rsa_keyid, int textLen,
			byte[] calData, int[] calDataLen) {
		int ret;
		lock.lock();
		Log.d(BleErrID.LOG_TAG, 
				  "call " +  Thread.currentThread().getStackTrace()[2].getMethodName());

		try{
		ret = mXdjaKeyCmd.RSAPriKeyCalc(text, rsa_keyid, textLen, calData,
				calDataLen);
		} finally {
			lock.unlock();
		}
		return ret;
	}

	/**
	 * Takes both a public key object and a key id and forwards both; which one the command uses is
	 * decided by the command object.
	 */
	public int RSAPubKeyCalc(byte[] text, XDJA_RSA_PUBKEY pubKey,
			byte[] rsa_keyid, int textLen, byte[] calData, int[] calDataLen) {
		int ret;
		lock.lock();
		Log.d(BleErrID.LOG_TAG, 
				  "call " +  Thread.currentThread().getStackTrace()[2].getMethodName());
		try {
			ret = mXdjaKeyCmd.RSAPubKeyCalc(text, pubKey, rsa_keyid, textLen,
					calData, calDataLen);
		} finally {
			lock.unlock();
		}
		return ret;
	}

	/**
	 * certInfoLen, like the other int[] arguments, lets the callee write a length back to the
	 * caller.
	 */
	public int ReadCert(byte[] certId, byte[] certInfo, int[] certInfoLen) {
		int ret;
		lock.lock();
		Log.d(BleErrID.LOG_TAG, 
				  "call " +  Thread.currentThread().getStackTrace()[2].getMethodName());
		try {
			ret = mXdjaKeyCmd.ReadCert(certId, certInfo, certInfoLen);
		} finally {
			lock.unlock();
		}
		return ret;
	}

	/**
	 * offset and len are forwarded unchecked; file_Content must be supplied by the caller.
	 */
	public int ReadFile(byte[] fileName, int offset, int len, byte[] file_Content) {
		int nRet;
		lock.lock();
		Log.d(BleErrID.LOG_TAG, 
				  "call " +  Thread.currentThread().getStackTrace()[2].getMethodName());
		try {
			nRet = mXdjaKeyCmd.ReadFile(fileName, offset, len, file_Content);
		} finally {
			lock.unlock();
		}
		return nRet;
	}

	public int ReadRsaPubKey(byte[] rsa_keyid, XDJA_RSA_PUBKEY pubkey) {
		int ret;
		lock.lock();
		Log.d(BleErrID.LOG_TAG, 
				  "call " +  Thread.currentThread().getStackTrace()[2].getMethodName());
		try {
			ret = mXdjaKeyCmd.ReadRsaPubKey(rsa_keyid, pubkey);
		} finally {
			lock.unlock();
		}
		return ret;
	}


	public int ReadSm2PubKey(byte[] sm2_keyid, XDJA_SM2_PUBKEY pubkey) {
		int ret;
		lock.lock();
		Log.d(BleErrID.LOG_TAG, 
				  "call " +  Thread.currentThread().getStackTrace()[2].getMethodName());
		try {
			ret = mXdjaKeyCmd.ReadSm2PubKey(sm2_keyid, pubkey);
		} finally {
			lock.unlock();
		}
		return ret;
	}

	/**
	 * Same argument shape as ChangePIN, and it is forwarded under the same lock.
	 */
	public int ReloadPIN(int pinIdentifier, byte[] oldPin, int oldPinLen,
			byte[] newPin, int newPinLen) {
		int ret;
		lock.lock();
		Log.d(BleErrID.LOG_TAG, 
				  "call " +  Thread.currentThread().getStackTrace()[2].getMethodName());
		try {
			ret = mXdjaKeyCmd.ReloadPIN(pinIdentifier, oldPin, oldPinLen, newPin,
					newPinLen);
		} finally {
			lock.unlock();
		}
		return ret;
	}

	public int SHA1Ex(byte[] in_text, int text_len, byte[] hash) {
		int ret;
		lock.lock();
		Log.d(BleErrID.LOG_TAG, 
				  "call " +  Thread.currentThread().getStackTrace()[2].getMethodName());
		try {
			ret = mXdjaKeyCmd.SHA1Ex(in_text, text_len, hash);
		} finally {
			lock.unlock();
		}
		return ret;
	}

	/**
	 * sm1_mode is a byte while the mode constants are ints. Every ECB_/CBC_ value is at most 0x11,
	 * so it fits after a cast.
	 */
	public int SM1(byte[] in, int in_len, int sm1_type,
			byte[] key, byte sm1_mode, byte[] out) {
		int ret;
		lock.lock();
		Log.d(BleErrID.LOG_TAG, 
				  "call " +  Thread.currentThread().getStackTrace()[2].getMethodName());
		try {
			ret = mXdjaKeyCmd.SM1(in, in_len, sm1_type, key, sm1_mode, out);
		} finally {
			lock.unlock();
		}
		return ret;
	}

	public int SM1KEY(byte[] in, byte[] sm1_key, int in_len, int type,
			byte[] key_content, byte[] out) {
		int ret;
		lock.lock();
		Log.d(BleErrID.LOG_TAG, 
				  "call " +  Thread.currentThread().getStackTrace()[2].getMethodName());
		try {
			ret = mXdjaKeyCmd.SM1KEY(in, sm1_key, in_len, type, key_content, out);
		} finally {
			lock.unlock();
		}
		return ret;
	}


	public int SM2Decrypt(byte[] sm2_keyid, byte[] in, int inLen, byte[] data,
			int[] dataLen) {
		int ret;
		lock.lock();
		Log.d(BleErrID.LOG_TAG, 
				  "call " +  Thread.currentThread().getStackTrace()[2].getMethodName());
		try {
			ret = mXdjaKeyCmd.SM2Decrypt(sm2_keyid, in, inLen, data, dataLen);
		} finally {
			lock.unlock();
		}
		return ret;
	}

	public int SM2Encrypt(byte[] buffer, XDJA_SM2_PUBKEY sm2pubkey, byte[] data,
			int len, byte[] output, int[] dataLen) {
		int ret;
		lock.lock();
		Log.d(BleErrID.LOG_TAG, 
				  "call " +  Thread.currentThread().getStackTrace()[2].getMethodName());
		try {
			ret = mXdjaKeyCmd.SM2Encrypt(buffer, sm2pubkey, data, len, output, dataLen);
		} finally {
			lock.unlock();
		}
		return ret;
	}
	
	/**
	 * The lock covers only this one call. Between this and the SM2KeyGenInit and SM2KeyGenVerify
	 * calls, another thread's command can run in between.
	 */
	public int SM2KeyGenCompute(byte[] buffer, byte[] len, byte[] ume,
			int cmd, byte[] user_id, int[] u_len, byte pin_id, byte sm2_id) {
		int nRet;
		lock.lock();
		Log.d(BleErrID.LOG_TAG, 
				  "call " +  Thread.currentThread().getStackTrace()[2].getMethodName());
		try {
			nRet = mXdjaKeyCmd.SM2KeyGenCompute(buffer, len, ume, cmd, user_id,
					u_len, pin_id, sm2_id);
		} finally {
			lock.unlock();
		}
		return nRet;
	}

	public int SM2KeyGenInit(byte[] sm2pubkey, byte[] user_id,
			int[] u_len) {

		int nRet;
		lock.lock();
		Log.d(BleErrID.LOG_TAG, 
				  "call " +  Thread.currentThread().getStackTrace()[2].getMethodName());
		try {
			nRet = mXdjaKeyCmd.SM2KeyGenInit(sm2pubkey, user_id, u_len);
		} finally {
			lock.unlock();
		}
		return nRet;

	}

	/**
	 * Scb_len is forwarded as the length of S without any check against the array.
	 */
	public int SM2KeyGenVerify(byte[] S, int Scb_len) {
		int nRet;
		lock.lock();
		Log.d(BleErrID.LOG_TAG, 
				  "call " +  Thread.currentThread().getStackTrace()[2].getMethodName());
		try {
			nRet = mXdjaKeyCmd.SM2KeyGenVerify(S, Scb_len);
		} finally {
			lock.unlock();
		}
		return nRet;
	}

	/**
	 * sign_len and sign_data_len are separate: the first is passed in, and the second is an array
	 * the command object can write back through.
	 */
	public int SM2Sign(byte[] sm2_keyid, byte[] sign_flag, int msg_len,
			byte[] msg, int sign_len, byte[] sign_data, int[] sign_data_len) {

		int ret;
		lock.lock();
		Log.d(BleErrID.LOG_TAG, 
				  "call " +  Thread.currentThread().getStackTrace()[2].getMethodName());
		try {
			ret = mXdjaKeyCmd.SM2Sign(sm2_keyid, sign_flag, msg_len, msg, sign_len,
					sign_data, sign_data_len);
		} finally {
			lock.unlock();
		}
		return ret;

	}


	/**
	 * signVerify is an int forwarded unchanged next to the byte-array sign_flag.
	 */
	public int SM2SignVerify(byte[] sign_flag, int signVerify, XDJA_SM2_PUBKEY sm2_pubkey,
			byte[] data, int dataLen, byte[] sign_data) {
		int ret;
		lock.lock();
		Log.d(BleErrID.LOG_TAG, 
				  "call " +  Thread.currentThread().getStackTrace()[2].getMethodName());
		try {
			ret = mXdjaKeyCmd.SM2SignVerify(sign_flag, signVerify, sm2_pubkey, data,
					dataLen, sign_data);
		} finally {
			lock.unlock();
		}
		return ret;
	}

	public int SM3(byte[] in_text, int text_len, byte[] hash) {
		int ret;
		lock.lock();
		Log.d(BleErrID.LOG_TAG, 
				  "call " +  Thread.currentThread().getStackTrace()[2].getMethodName());
		try {
			ret = mXdjaKeyCmd.SM3(in_text, text_len, hash);
		} finally {
			lock.unlock();
		}
		return ret;
	}

	/**
	 * Same signature as SM3 and SHA1Ex; each hash variant forwards to its own method on the
	 * command object.
	 */
	public int SM3Ex(byte[] in_text, int text_len, byte[] hash) {
		int ret;
		lock.lock();
		Log.d(BleErrID.LOG_TAG, 
				  "call " +  Thread.currentThread().getStackTrace()[2].getMethodName());
		try {
			ret = mXdjaKeyCmd.SM3Ex(in_text, text_len, hash);
		} finally {
			lock.unlock();
		}
		return ret;
	}

	/**
	 * sm4_type arrives as a byte array, unlike SM1's int type and byte mode.
	 */
	public int SM4KEYEx(byte[] in, byte[] sm4_key, int key2_len, int in_len,
			byte[] sm4_type, byte[] out) {
		int ret;
		lock.lock();
		Log.d(BleErrID.LOG_TAG, 
				  "call " +  Thread.currentThread().getStackTrace()[2].getMethodName());
		try {
			ret = mXdjaKeyCmd.SM4KEYEx(in, sm4_key, key2_len, in_len, sm4_type, out);
		} finally {
			lock.unlock();
		}
		return ret;
	}

	/**
	 * The lock is released when this returns, so a following ReadFile or WriteFile is not atomic
	 * with the selection if other threads also issue commands.
	 */
	public int SelectFile(byte[] file_name) {
		int ret;
		lock.lock();
		Log.d(BleErrID.LOG_TAG, 
				  "call " +  Thread.currentThread().getStackTrace()[2].getMethodName());
		try{
		ret = mXdjaKeyCmd.SelectFile(file_name);
		} finally {
			lock.unlock();
		}
		return ret;
	}

	/**
	 * Lock-free, so the callback can be swapped while a command is running on another thread.
	 */
	public void SetCallBack(BleCallback callback) {
		Log.d(BleErrID.LOG_TAG, 
				  "call " +  Thread.currentThread().getStackTrace()[2].getMethodName());
		mXdjaKeyCmd.SetCallBack(callback);
	}

	/**
	 * length is forwarded alongside ID; this class does not compare the two.
	 */
	public int SetSM2Id(byte[] ID, int length) {
		int ret;
		lock.lock();
		Log.d(BleErrID.LOG_TAG, 
				  "call " +  Thread.currentThread().getStackTrace()[2].getMethodName());
		try {
			ret = mXdjaKeyCmd.SetSM2Id(ID, length);
		} finally {
			lock.unlock();
		}
		return ret;
	}
	
	public int SetSM2Param(XDJA_SM2_PARAM sm2_param) {
		int ret;
		lock.lock();
		Log.d(BleErrID.LOG_TAG, 
				  "call " +  Thread.currentThread().getStackTrace()[2].getMethodName());
		try {
			ret = mXdjaKeyCmd.SetSM2Param(sm2_param);
		} finally {
			lock.unlock();
		}
		return ret;
	}
	
	/**
	 * Sends a caller-built request as it is. It shares the same lock as the typed commands, so a
	 * raw exchange cannot interleave with them.
	 */
	public int Transmit(byte[] request, int request_len, byte[] response,
			int[] response_len) {
		int ret ;
		lock.lock();
		Log.d(BleErrID.LOG_TAG, 
				  "call " +  Thread.currentThread().getStackTrace()[2].getMethodName());
		try {
			ret = mXdjaKeyCmd.Transmit(request, request_len, response,response_len);
		} finally {
			lock.unlock();
		}
		
		return ret;
	}
	
	/**
	 * pinLen is forwarded without checking it against PIN_MIN_LEN and PIN_MAX_LEN.
	 */
	public int VerifyPIN(int pinIdentifier, byte[] pin, int pinLen) {
		int ret;
		lock.lock();
		Log.d(BleErrID.LOG_TAG, 
				  "call " +  Thread.currentThread().getStackTrace()[2].getMethodName());
		try {
			ret = mXdjaKeyCmd.VerifyPIN(pinIdentifier, pin, pinLen);
		} finally {
			lock.unlock();
		}
		
		return ret;
	}

	/**
	 * Mirrors ReadFile's arguments; the write happens on the command object under the shared lock.
	 */
	public int WriteFile(byte[] file_name, int offset, int len, byte[] file_Content) {
		int ret;
		lock.lock();
		Log.d(BleErrID.LOG_TAG, 
				  "call " +  Thread.currentThread().getStackTrace()[2].getMethodName());
		try {
			ret = mXdjaKeyCmd.WriteFile(file_name, offset, len, file_Content);
		} finally {
			lock.unlock();
		}
		
		return ret;
	}
	
}
