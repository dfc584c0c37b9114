/*
 * Wraps a remote IMultiJniApi service so callers can drive a card's crypto, PIN, file and key
 * operations through plain int-returning methods. Most public methods follow one path. Optional
 * local argument checks return -10000, then getBinder returns -97 when no service can be reached,
 * then a single forwarded call's result comes back unchanged, with any thrown exception turned
 * into -10001. After the death recipient clears binder, getBinder rebuilds the connection through
 * JarMultiJniApiManager using cardId, which the main-thread handler keeps current from card-change
 * messages. getCardId and getSn build higher-level results on top of GetDevInfo and ReadCert.
 */
package com.ralvalor.multichip.jniapi;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.util.Pair;

import com.ralvalor.SafeKey.XDJA_DEVINFO;
import com.ralvalor.SafeKey.XDJA_DIR;
import com.ralvalor.SafeKey.XDJA_FILE;
import com.ralvalor.SafeKey.XDJA_KEY_ATTR;
import com.ralvalor.SafeKey.XDJA_RSA_PRIKEY;
import com.ralvalor.SafeKey.XDJA_RSA_PUBKEY;
import com.ralvalor.SafeKey.XDJA_SM2_PARAM;
import com.ralvalor.SafeKey.XDJA_SM2_PRIKEY;
import com.ralvalor.SafeKey.XDJA_SM2_PUBKEY;
import com.ralvalor.multichip.IMultiJniApi;

import java.security.cert.X509Certificate;

public class JarJniApiProxy {
	/**
	 * Public so getBinder can take the binder of a proxy made by JarMultiJniApiManager. The death
	 * recipient sets it to null, which makes the next getBinder call reconnect.
	 */
	public IMultiJniApi binder = null;
	private Context context = null;
	/**
	 * Selects the card getBinder asks the manager for when reconnecting. It is set by the first
	 * constructor and overwritten by card-change messages.
	 */
	private String cardId = null;
	/**
	 * Set only by the constructors and returned as is by getCardType.
	 */
	public int cardType = 0;
	/**
	 * Nothing in this class assigns handle, so every forwarded call except GetVersion passes 0 as
	 * its first argument.
	 */
	private long handle = 0;

	// 用于卡状态监听
	public Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Runs on the main looper. On what == 1 it expects obj to be an XDJA_DEVINFO and takes
			// its whole cardid array, decoded with the platform default charset, as the new card
			// id, so a later reconnect targets the card reported last. Other message codes are
			// ignored.
			if (msg.what == 1) {
				cardId = new String(((XDJA_DEVINFO)msg.obj).cardid);
			}
		}
	};

	/**
	 * 添加binder的死亡监听，通过SetCardChangeListener在卡服务注册handler监听卡状态改变
	 */
	private void binderDeathLink() {
		try {
			// Once the remote process dies, binderDied nulls binder so the next call goes through
			// getBinder and reconnects instead of using a dead proxy.
			binder.asBinder().linkToDeath(new IBinder.DeathRecipient() {
				@Override
				public void binderDied() {
					binder = null;
				}
			}, 1);
			
			// The Messenger wraps handler so the card service can post card-change messages
			// straight into handleMessage. Its binder travels in the Bundle under "Binder", next
			// to the method name "SetCardChangeListener".
			Messenger handlerMessenger = new Messenger(handler);	
			Bundle param = new Bundle();		
			param.putString("method", "SetCardChangeListener");		
			param.putBinder("Binder", handlerMessenger.getBinder());		
			binder.callMethod(param);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shared fallback for the int wrappers: a thrown exception is printed and reported as -10001
	 * rather than propagated.
	 */
	private int handleException(Exception e) {
		e.printStackTrace();
		return -10001;
	}

	/**
	 * Prefers the application context so the proxy holds the process-wide context rather than the
	 * caller's, falling back to the given context when getApplicationContext returns null. It
	 * registers the death link and card-change listener at once, so the given binder must already
	 * be usable.
	 */
	public JarJniApiProxy(Context context, IMultiJniApi binder, String cardId, int cardType) {
		this.context = context.getApplicationContext();
		if (this.context == null) this.context = context;
		this.binder = binder;
		this.cardId = cardId;
		this.cardType = cardType;
		
		binderDeathLink();
	}

	/**
	 * Keeps the given context as is, leaves cardId null and registers neither the death link nor
	 * the card-change listener. Those happen only if getBinder later makes a new binder.
	 */
	public JarJniApiProxy(Context context, IMultiJniApi binder, int cardType) {
		this.context = context;
		this.binder = binder;
		this.cardType = cardType;
	}
	
	/**
	 * A null ivData is sent as an empty array so the remote side always gets an array, letting
	 * modes without an IV pass null.
	 */
	public int AESKEY(byte[] Aeskey, int keylen, byte[] Data, int DataLen, int Mode, byte[] Out, byte[] ivData) {

		try {
			if (getBinder() == null) {
				return -97;
			}
			
			if (ivData == null) ivData = new byte[0];
			return binder.AESKEY(handle, Aeskey, keylen, Data, DataLen, Mode, Out, ivData);
		} catch (Exception e) {
			e.printStackTrace();
			return handleException(e);
		}
	}

	public int ActivateCard(byte[] ActivateKey, int keyLen){
		try {
			if (getBinder() == null) {
				return -97;
			}
			return binder.ActivateCard(handle, ActivateKey, keyLen);
		} catch (Exception e) {
			e.printStackTrace();
			return handleException(e);
		}
	}

	public int ActivateCardByURL(String URL){
		try {
			if (getBinder() == null) {
				return -97;
			}
			return binder.ActivateCardByURL(handle, URL);
		} catch (Exception e) {
			e.printStackTrace();
			return handleException(e);
		}
	}
	
	public int CardReset(){
		try {
			if (getBinder() == null) {
				return -97;
			}
			return binder.CardReset(handle);
		} catch (Exception e) {
			e.printStackTrace();
			return handleException(e);
		}
	}
	
	public int ChangePIN(int pintype, byte[] old_pin, int old_pin_len, byte[] new_pin, int new_pn_len){
		// Rejects null PINs, or a length larger than its array, before any service call, so bad
		// input never triggers a reconnect. For example, a 4-byte old_pin with old_pin_len 6 gives
		// 4 < 6 and returns -10000.
		if (null == old_pin || old_pin.length < old_pin_len || null == new_pin || new_pin.length < new_pn_len) {
			return -10000;
		}
		
		try {
			if (getBinder() == null) {
				return -97;
			}
			return binder.ChangePIN(handle, pintype, old_pin, old_pin_len, new_pin, new_pn_len);
		} catch (Exception e) {
			e.printStackTrace();
			return handleException(e);
		}
	}

	public int CreateDir(XDJA_DIR dir_info){
		try {
			if (getBinder() == null) {
				return -97;
			}
			return binder.CreateDir(handle, dir_info);
		} catch (Exception e) {
			e.printStackTrace();
			return handleException(e);
		}
	}

	public int CreateFile(XDJA_FILE file_info){
		try {
			if (getBinder() == null) {
				return -97;
			}
			return binder.CreateFile(handle, file_info);
		} catch (Exception e) {
			e.printStackTrace();
			return handleException(e);
		}
	}

	public int CreateKey(XDJA_KEY_ATTR key_info){
		try {
			if (getBinder() == null) {
				return -97;
			}
			return binder.CreateKey(handle, key_info);
		} catch (Exception e) {
			e.printStackTrace();
			return handleException(e);
		}
	}

	public int DES3KEY(byte[] Des3Key, int keyLen, byte[] Data, int DataLen, int Mode, byte[] Out, byte[] ivData) {
		try {
			if (getBinder() == null) {
				return -97;
			}
			
			if (ivData == null) ivData = new byte[0];
			return binder.DES3KEY(handle, Des3Key, keyLen, Data, DataLen, Mode, Out, ivData);
		} catch (Exception e) {
			e.printStackTrace();
			return handleException(e);
		}
	}
	
	public int DESKEY(byte[] DesKey, byte[] Data, int DataLen, int Mode, byte[] Out, byte[] ivData) {
		try {
			if (getBinder() == null) {
				return -97;
			}
			
			if (ivData == null) ivData = new byte[0];
			return binder.DESKEY(handle, DesKey, Data, DataLen, Mode, Out, ivData);
		} catch (Exception e) {
			e.printStackTrace();
			return handleException(e);
		}
	}

	public int DeleteFile(byte[] FileId){
		try {
			if (getBinder() == null) {
				return -97;
			}
			return binder.DeleteFile(handle, FileId);
		} catch (Exception e) {
			e.printStackTrace();
			return handleException(e);
		}
	}

	public int GenRSAKeyPair(int KeyBits, byte[] Plain, byte[] Pad, XDJA_RSA_PUBKEY PubKey, XDJA_RSA_PRIKEY PriKey){
		try {
			if (getBinder() == null) {
				return -97;
			}
			return binder.GenRSAKeyPair(handle, KeyBits, Plain, Pad, PubKey, PriKey);
		} catch (Exception e) {
			e.printStackTrace();
			return handleException(e);
		}
	}
	
	public int GenRandom(int Len, byte[] Buf){
		// Only Buf is checked; Len is forwarded as given and not compared with Buf's length.
		if (null == Buf) {
			return -10000;
		}
		
		try {
			if (getBinder() == null) {
				return -97;
			}
			return binder.GenRandom(handle, Len, Buf);
		} catch (Exception e) {
			e.printStackTrace();
			return handleException(e);
		}
	}

	public int GenSM2KeyPair(byte[] cPriAuthKey, byte[] cSessionKey, XDJA_SM2_PUBKEY PubKey, XDJA_SM2_PRIKEY PriKey){
		// The first two bytes of cPriAuthKey decide whether a missing PubKey is allowed. If either
		// is non-zero, a fresh empty XDJA_SM2_PUBKEY is passed; if both are zero, a null PubKey
		// returns -10000. So {0,1,...} with a null PubKey proceeds and {0,0,...} does not. These
		// reads sit outside the try, so a null or one-byte array throws to the caller.
		if ((0 != cPriAuthKey[0] || 0 != cPriAuthKey[1]) && PubKey == null) {
			PubKey = new XDJA_SM2_PUBKEY();
		} else if (PubKey == null) {
			return -10000;
		}
		
		// Applies the same two-byte rule to PriKey via cSessionKey, substituting an empty
		// XDJA_SM2_PRIKEY only when one of those bytes is non-zero.
		if ((0 != cSessionKey[0] || 0 != cSessionKey[1]) && PriKey == null) {
			PriKey = new XDJA_SM2_PRIKEY();
		} else if (PriKey == null) {
			return -10000;
		}
		
		try {
			if (getBinder() == null) {
				return -97;
			}
			return binder.GenSM2KeyPair(handle, cPriAuthKey, cSessionKey, PubKey, PriKey);
		} catch (Exception e) {
			e.printStackTrace();
			return handleException(e);
		}
	}

	public int GetActivateState(){
		try {
			if (getBinder() == null) {
				return -97;
			}
			return binder.GetActivateState(handle);
		} catch (Exception e) {
			e.printStackTrace();
			return handleException(e);
		}
	}

	public int GetDevInfo(XDJA_DEVINFO stDevInfo){
		// getCardId also goes through here, so a null struct is rejected locally with -10000
		// before any reconnect.
		if (null == stDevInfo) {
			return -10000;
		}
		
		try {
			if (getBinder() == null) {
				return -97;
			}
			return binder.GetDevInfo(handle, stDevInfo);
		} catch (Exception e) {
			e.printStackTrace();
			return handleException(e);
		}
	}

	public int GetDirSize(int[] Size){
		try {
			if (getBinder() == null) {
				return -97;
			}
			return binder.GetDirSize(handle, Size);
		} catch (Exception e) {
			e.printStackTrace();
			return handleException(e);
		}
	}
	

	public int GetFileInfo(byte[] FileId, XDJA_FILE file){
		try {
			if (getBinder() == null) {
				return -97;
			}
			return binder.GetFileInfo(handle, FileId, file);
		} catch (Exception e) {
			e.printStackTrace();
			return handleException(e);
		}
	}

	public int GetPinTryCount(int PinId){
		try {
			if (getBinder() == null) {
				return -97;
			}
			return binder.GetPinTryCount(handle, PinId);
		} catch (Exception e) {
			e.printStackTrace();
			return handleException(e);
		}
	}

	public int GetSM2Id(byte[] ID, int[] Len){
		try {
			if (getBinder() == null) {
				return -97;
			}
			return binder.GetSM2Id(handle, ID, Len);
		} catch (Exception e) {
			e.printStackTrace();
			return handleException(e);
		}
	}

	public int GetSM2Param(XDJA_SM2_PARAM pstSm2Param){
		try {
			if (getBinder() == null) {
				return -97;
			}
			return binder.GetSM2Param(handle, pstSm2Param);
		} catch (Exception e) {
			e.printStackTrace();
			return handleException(e);
		}
	}

	public int GetVersion(byte[] Version, int[] Len){
		try {
			if (getBinder() == null) {
				return -97;
			}
			// The only forwarded call made without the handle.
			return binder.GetVersion(Version, Len);
		} catch (Exception e) {
			e.printStackTrace();
			return handleException(e);
		}
	}

	public int ImportKey(int KeyType, byte[] KeySource, byte KeyFlag){
		try {
			if (getBinder() == null) {
				return -97;
			}
			return binder.ImportKey(handle, KeyType, KeySource, KeyFlag);
		} catch (Exception e) {
			e.printStackTrace();
			return handleException(e);
		}
	}

	public int ImportTmpKey(byte[] cKey){
		try {
			if (getBinder() == null) {
				return -97;
			}
			return binder.ImportTmpKey(handle, cKey);
		} catch (Exception e) {
			e.printStackTrace();
			return handleException(e);
		}
	}

	public int KeyDisperse(int iAddrHigh, byte[] pAddr, int iAddrLow){
		try {
			if (getBinder() == null) {
				return -97;
			}
			return binder.KeyDisperse(handle, iAddrHigh, pAddr, iAddrLow);
		} catch (Exception e) {
			e.printStackTrace();
			return handleException(e);
		}
	}

	public int LockDev(){
		try {
			if (getBinder() == null) {
				return -97;
			}
			return binder.LockDev(handle);
		} catch (Exception e) {
			e.printStackTrace();
			return handleException(e);
		}
	}

	public int PackEnvelope(byte[] Data, XDJA_RSA_PUBKEY PubKey, int Len, byte[] Out, int[] pOutLen){
		try {
			if (getBinder() == null) {
				return -97;
			}
			return binder.PackEnvelope(handle, Data, PubKey, Len, Out, pOutLen);
		} catch (Exception e) {
			e.printStackTrace();
			return handleException(e);
		}
	}

	public int RSAPriKeyCalc(byte[] Data, byte[] KeySource, int KeyFlag, byte[] Out, int[] DerLen){
		// KeyFlag is compared with KeySource's length, so KeySource must hold at least KeyFlag
		// bytes. Any null array among Data, KeySource, Out and DerLen returns -10000.
		if (null == Data || null == KeySource || KeySource.length < KeyFlag || null == Out || null == DerLen) {
			return -10000;
		}
		
		try {
			if (getBinder() == null) {
				return -97;
			}
			return binder.RSAPriKeyCalc(handle, Data, KeySource, KeyFlag, Out, DerLen);
		} catch (Exception e) {
			e.printStackTrace();
			return handleException(e);
		}
	}

	public int RSAPriKeyCalcEx(byte[] pbIN, int uiInBytes, int bBlockType, byte[] pbKey, byte[] pbBlockAddr, int uiBitLen, byte[] pbOut, int[] puiOutLen){
		try {
			if (getBinder() == null) {
				return -97;
			}
			return binder.RSAPriKeyCalcEx(handle, pbIN, uiInBytes, bBlockType, pbKey, pbBlockAddr, uiBitLen, pbOut, puiOutLen);
		} catch (Exception e) {
			e.printStackTrace();
			return handleException(e);
		}
	}

	public int RSAPubKeyCalc(byte[] Data, XDJA_RSA_PUBKEY PubKey, byte[] KeySource, int KeyFlag, byte[] Out, int[] DerLen){
		if (null == Data || null == KeySource || KeySource.length < KeyFlag || null == Out || null == DerLen) {
			return -10000;
		}
		
		// This test reads Data rather than KeySource. When Data starts with two zero bytes a
		// PubKey must be supplied; otherwise a null PubKey is replaced by an empty
		// XDJA_RSA_PUBKEY. Data needs at least two bytes for this check.
		if ((0 == Data[0] && 0 == Data[1]) && PubKey == null) {
			return -10000;
		} else if (PubKey == null) {
			PubKey = new XDJA_RSA_PUBKEY();
		}
		
		try {
			if (getBinder() == null) {
				return -97;
			}
			return binder.RSAPubKeyCalc(handle, Data, PubKey, KeySource, KeyFlag, Out, DerLen);
		} catch (Exception e) {
			e.printStackTrace();
			return handleException(e);
		}
	}

	public int RSASign(int KeyBits, byte[] KeySource, int HashType, byte[] Data, int DataLen, byte[] Out, int[] SignLen){
		try {
			if (getBinder() == null) {
				return -97;
			}
			return binder.RSASign(handle, KeyBits, KeySource, HashType, Data, DataLen, Out, SignLen);
		} catch (Exception e) {
			e.printStackTrace();
			return handleException(e);
		}
	}

	public int RSASignVerify(int KeyId, byte[] Hash, XDJA_RSA_PUBKEY PubKey, int KeyFlag, byte[] Sign, int SignLen, byte[] Out){
		try {
			if (getBinder() == null) {
				return -97;
			}
			return binder.RSASignVerify(handle, KeyId, Hash, PubKey, KeyFlag, Sign, SignLen, Out);
		} catch (Exception e) {
			e.printStackTrace();
			return handleException(e);
		}
	}

	public int ReadCert(byte[] FileId, byte[] Cert, int[] Len){
		// Cert must have room for at least 2048 bytes, which getSn allocates exactly. Len is not
		// checked here; getSn reads the certificate length from Len[0].
		if (null == FileId || null == Cert || Cert.length < 2048) {
			return -10000;
		}

		try {
			if (getBinder() == null) {
				return -97;
			}
			return binder.ReadCert(handle, FileId, Cert, Len);
		} catch (Exception e) {
			e.printStackTrace();
			return handleException(e);
		}
	}

	public int ReadFile(byte[] FileId, int Offset, int ReadLen, byte[] Out){
		try {
			if (getBinder() == null) {
				return -97;
			}
			return binder.ReadFile(handle, FileId, Offset, ReadLen, Out);
		} catch (Exception e) {
			e.printStackTrace();
			return handleException(e);
		}
	}

	public int ReadRsaPubKey(byte[] FileId, XDJA_RSA_PUBKEY PubKey){
		try {
			if (getBinder() == null) {
				return -97;
			}
			return binder.ReadRsaPubKey(handle, FileId, PubKey);
		} catch (Exception e) {
			e.printStackTrace();
			return handleException(e);
		}
	}

	public int ReadSm2PubKey(byte[] FileId, XDJA_SM2_PUBKEY PubKey){
		try {
			if (getBinder() == null) {
				return -97;
			}
			return binder.ReadSm2PubKey(handle, FileId, PubKey);
		} catch (Exception e) {
			e.printStackTrace();
			return handleException(e);
		}
	}

	public int ReloadPIN(int PinId, byte[] Old, int OldLen, byte[] New, int NewLen){
		try {
			if (getBinder() == null) {
				return -97;
			}
			return binder.ReloadPIN(handle, PinId, Old, OldLen, New, NewLen);
		} catch (Exception e) {
			e.printStackTrace();
			return handleException(e);
		}
	}

	public int SHA1(byte[] Data, int DataLen, byte[] HashOut){
		try {
			if (getBinder() == null) {
				return -97;
			}
			return binder.SHA1(handle, Data, DataLen, HashOut);
		} catch (Exception e) {
			e.printStackTrace();
			return handleException(e);
		}	
	}
	
	public int SM1(byte[] Data, int Len, int Mod, byte[] Out, byte Flag, byte[] Iv){
		// Data and Out must each hold Len bytes. Modes 16 and 17 also need an Iv of exactly 16
		// bytes, so Mod 17 with an 8-byte Iv returns -10000. Other modes may pass null, which is
		// then sent as an empty array.
		if (null == Data || Data.length < Len || null == Out || Out.length < Len || ((Mod == 16 || Mod == 17 || Mod == 16) && (null == Iv || Iv.length != 16))) {
			return -10000;
		}
		
		if (Iv == null) Iv = new byte[0];
		
		try {
			if (getBinder() == null) {
				return -97;
			}
			return binder.SM1(handle, Data, Len, Mod, Out, Flag, Iv);
		} catch (Exception e) {
			e.printStackTrace();
			return handleException(e);
		}	
	}
	
	public int SM1KEY(byte[] SM1Key, byte[] Data, int DataLen, int Mode, byte[] Out, byte[] Iv){
		// Applies the SM1 rules to DataLen and Mode: buffers must hold DataLen bytes, and modes 16
		// and 17 need a 16-byte Iv.
		if (null == Data || Data.length < DataLen || null == Out || Out.length < DataLen || ((Mode == 16 || Mode == 17 || Mode == 16) && (null == Iv || Iv.length != 16))) {
			return -10000;
		}
		
		if (Iv == null) Iv = new byte[0];
		
		try {
			if (getBinder() == null) {
				return -97;
			}
			return binder.SM1KEY(handle, SM1Key, Data, DataLen, Mode, Out, Iv);
		} catch (Exception e) {
			e.printStackTrace();
			return handleException(e);
		}
	}

	public int SM2Decrypt(byte[] KeySource, byte[] Data, int Len, byte[] Out, int[] OutLen){
		try {
			if (getBinder() == null) {
				return -97;
			}
			return binder.SM2Decrypt(handle, KeySource, Data, Len, Out, OutLen);
		} catch (Exception e) {
			e.printStackTrace();
			return handleException(e);
		}	
	}

	public int SM2DecryptGM(byte[] KeySource, byte[] Data, int Len, byte[] Out, int[] OutLen){
		try {
			if (getBinder() == null) {
				return -97;
			}
			return binder.SM2DecryptGM(handle, KeySource, Data, Len, Out, OutLen);
		} catch (Exception e) {
			e.printStackTrace();
			return handleException(e);
		}	
	}

	public int SM2Encrypt(byte[] KeySource, XDJA_SM2_PUBKEY PubKey, byte[] Data, int Len, byte[] Out, int[] OutLen){
		// Len is capped at 155 and Out must hold Len + 97 bytes, so Len 32 needs an Out of at
		// least 129 bytes. A null OutLen is also rejected here.
		if (null == KeySource || null == Data || Data.length < Len || Len > 155 ||
				null == Out || Out.length < Len + 97 || null == OutLen) {
			return -10000;
		}
		
		// Two leading zero bytes in KeySource require a caller-supplied PubKey; otherwise a
		// missing one is replaced by an empty XDJA_SM2_PUBKEY.
		if ((0 == KeySource[0] && 0 == KeySource[1]) && PubKey == null) {
			return -10000;
		} else if (PubKey == null) {
			PubKey = new XDJA_SM2_PUBKEY();
		}
		
		try {
			if (getBinder() == null) {
				return -97;
			}
			return binder.SM2Encrypt(handle, KeySource, PubKey, Data, Len, Out, OutLen);
		} catch (Exception e) {
			e.printStackTrace();
			return handleException(e);
		}	
	}

	/**
	 * Unlike SM2Encrypt, it forwards without any local length or null checks.
	 */
	public int SM2EncryptGM(byte[] KeySource, XDJA_SM2_PUBKEY PubKey, byte[] Data, int Len, byte[] Out, int[] OutLen){
		try {
			if (getBinder() == null) {
				return -97;
			}
			return binder.SM2EncryptGM(handle, KeySource, PubKey, Data, Len, Out, OutLen);
		} catch (Exception e) {
			e.printStackTrace();
			return handleException(e);
		}	
	}

	public int SM2KeyGenCompute(byte[] cPriKeyAgreement, byte[] cTmpPubKeyA, byte[] out_xA_yA, int iPubLen,
                                byte[] cPriKeyAuth, int[] cSessionKey, byte Bpv, byte bMs) {
		try {
			if (getBinder() == null) {
				return -97;
			}
			return binder.SM2KeyGenCompute(handle, cPriKeyAgreement, cTmpPubKeyA, out_xA_yA, iPubLen, cPriKeyAuth, cSessionKey, Bpv, bMs);
		} catch (Exception e) {
			e.printStackTrace();
			return handleException(e);
		}	
	}
	
	public int SM2KeyGenInit(byte[] KeySource, byte[] Data, int[] Len){
		try {
			if (getBinder() == null) {
				return -97;
			}
			return binder.SM2KeyGenInit(handle, KeySource, Data, Len);
		} catch (Exception e) {
			e.printStackTrace();
			return handleException(e);
		}	
	}

	public int SM2KeyGenVerify(byte[] Data, int Len){
		try {
			if (getBinder() == null) {
				return -97;
			}
			return binder.SM2KeyGenVerify(handle, Data, Len);
		} catch (Exception e) {
			e.printStackTrace();
			return handleException(e);
		}	
	}

	public int SM2Sign(byte[] UserId, byte[] KeySource, int KeyFlag, byte[] InData, int Len, byte[] Sign, int[] SignLen){
		// KeyFlag 1 makes UserId mandatory; for other flags a null UserId is sent as an empty
		// array. This runs before the null checks below.
		if (KeyFlag == 1 && UserId == null) {
			return -10000;
		} else if (UserId == null) {
			UserId = new byte[0];
		}
		
		// Sign must have room for 64 bytes, and InData must hold Len bytes.
		if (null == KeySource || null == InData || InData.length < Len || null == Sign || Sign.length < 64 || null == SignLen) {
			return -10000;
		}
		
		try {
			if (getBinder() == null) {
				return -97;
			}
			return binder.SM2Sign(handle, UserId, KeySource, KeyFlag, InData, Len, Sign, SignLen);
		} catch (Exception e) {
			e.printStackTrace();
			return handleException(e);
		}	
	}

	public int SM2SignVerify(byte[] KeySource, int KeyFlag, XDJA_SM2_PUBKEY PubKey, byte[] UserId, int Len, byte[] Sign){
		// Here Len bounds UserId, not Sign; Sign only has to be non-null.
		if (null == KeySource || null == UserId || UserId.length < Len || null == Sign) {
			return -10000;
		}
		
		// Same two-byte KeySource rule as SM2Encrypt: leading zeros demand a PubKey, otherwise a
		// missing one becomes an empty XDJA_SM2_PUBKEY.
		if ((0 == KeySource[0] && 0 == KeySource[1]) && PubKey == null) {
			return -10000;
		} else if (PubKey == null) {
			PubKey = new XDJA_SM2_PUBKEY();
		}
		
		try {
			if (getBinder() == null) {
				return -97;
			}
			return binder.SM2SignVerify(handle, KeySource, KeyFlag, PubKey, UserId, Len, Sign);
		} catch (Exception e) {
			e.printStackTrace();
			return handleException(e);
		}	
	}

	public int SM3(byte[] InValue, int InlLen, byte[] Out){
		// Out must have room for the 32-byte digest, and InValue must hold InlLen bytes.
		if (null == InValue || InValue.length < InlLen || null == Out || Out.length < 32) {
			return -10000;
		}
		
		try {
			if (getBinder() == null) {
				return -97;
			}
			return binder.SM3(handle, InValue, InlLen, Out);
		} catch (Exception e) {
			e.printStackTrace();
			return handleException(e);
		}	
	}

	public int SM4KEY(byte[] SM4key, byte[] Data, int Len, int Mode, byte[] Out, byte[] IV){
		// Only the IV is adjusted. No lengths are checked locally, here or in the three cipher
		// methods that follow.
		if (IV == null) IV = new byte[0];

		try {
			if (getBinder() == null) {
				return -97;
			}
			return binder.SM4KEY(handle, SM4key, Data, Len, Mode, Out, IV);
		} catch (Exception e) {
			e.printStackTrace();
			return handleException(e);
		}
	}

	public int SM4KEYEx(byte[] SM4key, byte[] Data, int Len, int Mode, byte[] Out, byte[] IV){
		if (IV == null) IV = new byte[0];

		try {
			if (getBinder() == null) {
				return -97;
			}
			return binder.SM4KEYEx(handle, SM4key, Data, Len, Mode, Out, IV);
		} catch (Exception e) {
			e.printStackTrace();
			return handleException(e);
		}
	}

	public int SM6KEY(byte[] SM6key, byte[] Data, int Len, int Mode, byte[] Out, byte[] IV){
		if (IV == null) IV = new byte[0];

		try {
			if (getBinder() == null) {
				return -97;
			}
			return binder.SM6KEY(handle, SM6key, Data, Len, Mode, Out, IV);
		} catch (Exception e) {
			e.printStackTrace();
			return handleException(e);
		}
	}

	public int SSF33(byte[] SSF33key, byte[] Data, int Len, int Mode, byte[] Out, byte[] IV){
		if (IV == null) IV = new byte[0];

		try {
			if (getBinder() == null) {
				return -97;
			}
			return binder.SSF33(handle, SSF33key, Data, Len, Mode, Out, IV);
		} catch (Exception e) {
			e.printStackTrace();
			return handleException(e);
		}
	}

	public int SelectFile(byte[] FileId){
		if (null == FileId) {
			return -10000;
		}
		
		try {
			if (getBinder() == null) {
				return -97;
			}
			return binder.SelectFile(handle, FileId);
		} catch (Exception e) {
			e.printStackTrace();
			return handleException(e);
		}	
	}

	public int SetSM2Id(byte[] ID, int Len){
		try {
			if (getBinder() == null) {
				return -97;
			}
			return binder.SetSM2Id(handle, ID, Len);
		} catch (Exception e) {
			e.printStackTrace();
			return handleException(e);
		}	
	}

	public int SetSM2Param(XDJA_SM2_PARAM pstSm2Param){
		try {
			if (getBinder() == null) {
				return -97;
			}
			return binder.SetSM2Param(handle, pstSm2Param);
		} catch (Exception e) {
			e.printStackTrace();
			return handleException(e);
		}	
	}
	
	public int TmpSM1(byte[] SM1key, int keylen, int Mode, byte[] Data, byte[] ivData) {
		try {
			if (getBinder() == null) {
				return -97;
			}
			
			// The IV substitution happens after the binder check, so with no service the result is
			// -97 whatever ivData holds.
			if (ivData == null) ivData = new byte[0];
			return binder.TmpSM1(handle, SM1key, keylen, Mode, Data, ivData);
		} catch (Exception e) {
			e.printStackTrace();
			return handleException(e);
		}
	}

	public int Transmit(byte[] ApduIn, int ApduInLen, byte[] ApduOut, int[] ApduOutLen){
		try {
			if (getBinder() == null) {
				return -97;
			}
			return binder.Transmit(handle, ApduIn, ApduInLen, ApduOut, ApduOutLen);
		} catch (Exception e) {
			e.printStackTrace();
			return handleException(e);
		}	
	}

	public int UnlockDev(){
		try {
			if (getBinder() == null) {
				return -97;
			}
			return binder.UnlockDev(handle);
		} catch (Exception e) {
			e.printStackTrace();
			return handleException(e);
		}	
	}

	public int UnlockPIN(int PinId, byte[] Code, int CodeMaxLen, byte[] NewPin, int NewPinLen){
		try {
			if (getBinder() == null) {
				return -97;
			}
			return binder.UnlockPIN(handle, PinId, Code, CodeMaxLen, NewPin, NewPinLen);
		} catch (Exception e) {
			e.printStackTrace();
			return handleException(e);
		}	
	}

	public int UnpackEnvelope(byte[] Data, int Len, byte[] Out, int MaxOutLen){
		try {
			if (getBinder() == null) {
				return -97;
			}
			return binder.UnpackEnvelope(handle, Data, Len, Out, MaxOutLen);
		} catch (Exception e) {
			e.printStackTrace();
			return handleException(e);
		}	
	}

	public int VerifyPIN(int PinId, byte[] Pin, int PinLen){
		// PinLen must not exceed Pin's length, so a 6-byte Pin with PinLen 8 returns -10000.
		if (null == Pin || Pin.length < PinLen) {
			return -10000;
		}
		
		try {
			if (getBinder() == null) {
				return -97;
			}
			return binder.VerifyPIN(handle, PinId, Pin, PinLen);
		} catch (Exception e) {
			e.printStackTrace();
			return handleException(e);
		}	
	}

	public int WriteCert(byte[] FileId, byte[] Cert, int CertLen){
		try {
			if (getBinder() == null) {
				return -97;
			}
			return binder.WriteCert(handle, FileId, Cert, CertLen);
		} catch (Exception e) {
			e.printStackTrace();
			return handleException(e);
		}	
	}

	public int WriteFile(byte[] FileId, int Offset, int WriteLen, byte[] In){
		try {
			if (getBinder() == null) {
				return -97;
			}
			return binder.WriteFile(handle, FileId, Offset, WriteLen, In);
		} catch (Exception e) {
			e.printStackTrace();
			return handleException(e);
		}	
	}

	public int WriteRsaPriKey(byte[] FileId, XDJA_RSA_PRIKEY PriKey){
		try {
			if (getBinder() == null) {
				return -97;
			}
			return binder.WriteRsaPriKey(handle, FileId, PriKey);
		} catch (Exception e) {
			e.printStackTrace();
			return handleException(e);
		}	
	}

	public int WriteRsaPubKey(byte[] FileId, XDJA_RSA_PUBKEY PubKey){
		try {
			if (getBinder() == null) {
				return -97;
			}
			return binder.WriteRsaPubKey(handle, FileId, PubKey);
		} catch (Exception e) {
			e.printStackTrace();
			return handleException(e);
		}	
	}

	public int WriteSm2PriKey(byte[] FileId, XDJA_SM2_PRIKEY PriKey){
		try {
			if (getBinder() == null) {
				return -97;
			}
			return binder.WriteSm2PriKey(handle, FileId, PriKey);
		} catch (Exception e) {
			e.printStackTrace();
			return handleException(e);
		}	
	}

	public int WriteSm2PubKey(byte[] FileId, XDJA_SM2_PUBKEY PubKey){
		try {
			if (getBinder() == null) {
				return -97;
			}
			return binder.WriteSm2PubKey(handle, FileId, PubKey);
		} catch (Exception e) {
			e.printStackTrace();
			return handleException(e);
		}	
	}

	/**
	 * Gives generic calls the same error codes as the int wrappers, inside a Bundle under "ret":
	 * -97 with no service and -10001 on an exception. On success the service's Bundle is returned
	 * as is.
	 */
	public Bundle callMethod(Bundle extParam){
		try {
			if (getBinder() == null) {
				Bundle res = new Bundle();
				res.putInt("ret", -97);
				return res;
			}
			return binder.callMethod(extParam);
		} catch (Exception e) {
			e.printStackTrace();
			Bundle res = new Bundle();
			res.putInt("ret", -10001);
			return res;
		}	
	}
	
	/**
	 * Reconnects lazily. When binder is null it asks JarMultiJniApiManager for a proxy for cardId,
	 * and only when the pair's first value is 0 does it adopt that proxy's binder and re-register
	 * the death link and card-change listener. Otherwise it returns null, which callers turn into
	 * -97.
	 */
	public IMultiJniApi getBinder() {
		if (binder == null) {
			Pair<Integer, JarJniApiProxy> res = JarMultiJniApiManager.getInstance().make(context, cardId);
			if (res != null && res.first == 0) {
				binder = res.second.binder;
				
				binderDeathLink();
			}
		}
		return binder;
	}
	
	public Pair<Integer, String> getCardId() {
		// Goes through GetDevInfo, so it reconnects as needed and shares its error codes. On
		// success only the first 32 bytes of cardid are decoded with the default charset, unlike
		// the handler, which decodes the whole array. cardid must hold at least 32 bytes.
		XDJA_DEVINFO devinfo = new XDJA_DEVINFO();
		int ret = GetDevInfo(devinfo);
		if (ret == 0) {
			String cardid = new String(devinfo.cardid, 0, 32);
			return Pair.create(ret, cardid);
		} else {
			return Pair.create(ret, "");
		}
	}
	
	public int getCardType() {
		return cardType;
	}
	
	public Pair<Integer, String> getSn(int certid, int alg) {
		int fidType = 0;
		// alg picks the file-id type passed to Arithmetic.convertToFid: 1 maps to 2 and 2 maps to
		// 5. Any other value returns -10000 without touching the card.
		if (alg == 1) {
			fidType = 2;
		} else if (alg == 2) {
			fidType = 5;
		} else {
			return Pair.create(-10000, "");
		}
		
		byte[] fid = Arithmetic.convertToFid(certid, fidType);
		// The 2048-byte buffer meets ReadCert's minimum, and certlen[0] receives the certificate
		// length that getX509Certificate parses.
		byte[] cert = new byte[2048];
		int[] certlen = new int[2];
		int ret = ReadCert(fid, cert, certlen);
		if (ret != 0) {
			return Pair.create(ret, "");
		}
		
		X509Certificate certObj = Arithmetic.getX509Certificate(cert, certlen[0]);
		// A certificate that Arithmetic.getX509Certificate cannot build yields -10004, with the
		// ReadCert result discarded.
		if (certObj == null) {
			return Pair.create(-10004, "");
		} else {
            byte[] secialNumber = certObj.getSerialNumber().toByteArray(); // 序列号，大端字节序
            // The certificate buffer is reused as scratch for the serial bytes, and certlen[0] now
            // holds the serial's length, so the loop below reads only those bytes.
            System.arraycopy(secialNumber, 0, cert, 0, secialNumber.length);
            certlen[0] = secialNumber.length;
            
            String strSN = "";
            // Each byte becomes two lowercase hex digits, negative bytes included.
            // BigInteger.toByteArray is two's complement, so serial 0x1A2B gives "1a2b" while 0x80
            // gives "0080" because of the added sign byte.
            for (int i = 0; i<certlen[0]; i++) {
            	strSN += String.format("%02x", cert[i]);
            }
            return Pair.create(ret, strSN);
        }
	}
}
