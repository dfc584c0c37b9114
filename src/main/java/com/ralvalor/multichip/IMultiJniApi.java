/*
 * Per-card binder interface exposing the card's operations as typed methods, alongside the
 * Bundle-based callMethod. Every method except callMethod returns an int, and every one except
 * GetVersion and callMethod takes the device handle hDev first. Besides that int, results can
 * reach the caller only through the arrays and XDJA_ structure objects it passes in, since Java
 * lets a callee fill an argument but not replace it. The Stub attaches itself under DESCRIPTOR,
 * and asInterface finds it only within the same process.
 */
package com.ralvalor.multichip;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.ralvalor.SafeKey.XDJA_DEVINFO;
import com.ralvalor.SafeKey.XDJA_DIR;
import com.ralvalor.SafeKey.XDJA_FILE;
import com.ralvalor.SafeKey.XDJA_KEY_ATTR;
import com.ralvalor.SafeKey.XDJA_RSA_PRIKEY;
import com.ralvalor.SafeKey.XDJA_RSA_PUBKEY;
import com.ralvalor.SafeKey.XDJA_SM2_PARAM;
import com.ralvalor.SafeKey.XDJA_SM2_PRIKEY;
import com.ralvalor.SafeKey.XDJA_SM2_PUBKEY;

/**
 * 多芯片服务中一张卡的 JniApi 接口（binder 由卡服务提供）
 */
public interface IMultiJniApi extends IInterface {
    String DESCRIPTOR = "com.ralvalor.multichip.IMultiJniApi";

    abstract class Stub extends Binder implements IMultiJniApi {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /** 本进程内的 binder 取其接口（跨进程的 Proxy 未写：服务由本进程的替身提供） */
        public static IMultiJniApi asInterface(IBinder obj) {
            // Returns the object itself only for an in-process binder attached under this
            // DESCRIPTOR; any other obj gives null.
            return obj == null ? null : (IMultiJniApi) obj.queryLocalInterface(DESCRIPTOR);
        }
    }

    /**
     * Generic Bundle route next to the typed methods; which keys it reads is up to the
     * implementing binder.
     */
    Bundle callMethod(Bundle param) throws RemoteException;

    /**
     * AESKEY, DES3KEY, DESKEY, SM1KEY, SM4KEY, SM4KEYEx, SM6KEY and SSF33 share one shape: a key
     * array, data with its length, an int Mode, an output array and an IV array. Only AESKEY and
     * DES3KEY also pass a key length.
     */
    int AESKEY(long hDev, byte[] Aeskey, int keylen, byte[] Data, int DataLen, int Mode, byte[] Out, byte[] ivData) throws RemoteException;

    /**
     * Activation has two forms: a key array with its length, or a URL string. GetActivateState
     * takes only the handle.
     */
    int ActivateCard(long hDev, byte[] ActivateKey, int keyLen) throws RemoteException;

    int ActivateCardByURL(long hDev, String URL) throws RemoteException;

    int CardReset(long hDev) throws RemoteException;

    /**
     * The PIN lengths travel beside the arrays instead of being taken from them, so each length
     * must match the bytes meant to count.
     */
    int ChangePIN(long hDev, int pintype, byte[] old_pin, int old_pin_len, byte[] new_pin, int new_pn_len) throws RemoteException;

    /**
     * Directory, file and key creation each take one caller-built structure describing the new
     * object.
     */
    int CreateDir(long hDev, XDJA_DIR dir_info) throws RemoteException;

    int CreateFile(long hDev, XDJA_FILE file_info) throws RemoteException;

    int CreateKey(long hDev, XDJA_KEY_ATTR key_info) throws RemoteException;

    int DES3KEY(long hDev, byte[] Des3Key, int keyLen, byte[] Data, int DataLen, int Mode, byte[] Out, byte[] ivData) throws RemoteException;

    int DESKEY(long hDev, byte[] DesKey, byte[] Data, int DataLen, int Mode, byte[] Out, byte[] ivData) throws RemoteException;

    /**
     * Files are named by a byte-array FileId. Arithmetic.convertToFid builds a two-byte one from a
     * container number and a file type.
     */
    int DeleteFile(long hDev, byte[] FileId) throws RemoteException;

    /**
     * Both key objects must be created by the caller before the call, because the implementation
     * can only fill them.
     */
    int GenRSAKeyPair(long hDev, int KeyBits, byte[] Plain, byte[] Pad, XDJA_RSA_PUBKEY PubKey, XDJA_RSA_PRIKEY PriKey) throws RemoteException;

    /**
     * Apart from the int result, the random bytes can only come back through Buf.
     */
    int GenRandom(long hDev, int Len, byte[] Buf) throws RemoteException;

    /**
     * The key pair again comes back in caller-made objects. cSessionKey is a byte array here but
     * an int array in SM2KeyGenCompute.
     */
    int GenSM2KeyPair(long hDev, byte[] cPriAuthKey, byte[] cSessionKey, XDJA_SM2_PUBKEY PubKey, XDJA_SM2_PRIKEY PriKey) throws RemoteException;

    int GetActivateState(long hDev) throws RemoteException;

    /**
     * Fills a caller-made XDJA_DEVINFO, whose card id and COS version arrays are 33 and 65 bytes
     * long.
     */
    int GetDevInfo(long hDev, XDJA_DEVINFO stDevInfo) throws RemoteException;

    /**
     * Size is an int array so that the callee can write a number back, which a plain int argument
     * cannot carry.
     */
    int GetDirSize(long hDev, int[] Size) throws RemoteException;

    int GetFileInfo(long hDev, byte[] FileId, XDJA_FILE file) throws RemoteException;

    int GetPinTryCount(long hDev, int PinId) throws RemoteException;

    /**
     * Pairs with SetSM2Id, which takes the same ID array but a plain int length instead of an int
     * array.
     */
    int GetSM2Id(long hDev, byte[] ID, int[] Len) throws RemoteException;

    /**
     * Get and set share one XDJA_SM2_PARAM type, so a structure that was read can be passed
     * straight back.
     */
    int GetSM2Param(long hDev, XDJA_SM2_PARAM pstSm2Param) throws RemoteException;

    /**
     * The only typed method without hDev, so it needs no device handle.
     */
    int GetVersion(byte[] Version, int[] Len) throws RemoteException;

    /**
     * KeyFlag is a byte here but an int in RSAPriKeyCalc, RSAPubKeyCalc, RSASignVerify, SM2Sign
     * and SM2SignVerify.
     */
    int ImportKey(long hDev, int KeyType, byte[] KeySource, byte KeyFlag) throws RemoteException;

    int ImportTmpKey(long hDev, byte[] cKey) throws RemoteException;

    int KeyDisperse(long hDev, int iAddrHigh, byte[] pAddr, int iAddrLow) throws RemoteException;

    /**
     * LockDev and UnlockDev take nothing but the handle.
     */
    int LockDev(long hDev) throws RemoteException;

    /**
     * PackEnvelope hands back an output length through pOutLen, while UnpackEnvelope only takes a
     * MaxOutLen int and has no length slot.
     */
    int PackEnvelope(long hDev, byte[] Data, XDJA_RSA_PUBKEY PubKey, int Len, byte[] Out, int[] pOutLen) throws RemoteException;

    int RSAPriKeyCalc(long hDev, byte[] Data, byte[] KeySource, int KeyFlag, byte[] Out, int[] DerLen) throws RemoteException;

    /**
     * Unlike RSAPriKeyCalc, this variant passes the input length, block type, key, block address
     * and bit length as separate arguments, and returns the output length through puiOutLen.
     */
    int RSAPriKeyCalcEx(long hDev, byte[] pbIN, int uiInBytes, int bBlockType, byte[] pbKey, byte[] pbBlockAddr, int uiBitLen, byte[] pbOut, int[] puiOutLen) throws RemoteException;

    int RSAPubKeyCalc(long hDev, byte[] Data, XDJA_RSA_PUBKEY PubKey, byte[] KeySource, int KeyFlag, byte[] Out, int[] DerLen) throws RemoteException;

    /**
     * RSASign writes its length into the SignLen array; RSASignVerify takes SignLen as a plain int
     * input.
     */
    int RSASign(long hDev, int KeyBits, byte[] KeySource, int HashType, byte[] Data, int DataLen, byte[] Out, int[] SignLen) throws RemoteException;

    int RSASignVerify(long hDev, int KeyId, byte[] Hash, XDJA_RSA_PUBKEY PubKey, int KeyFlag, byte[] Sign, int SignLen, byte[] Out) throws RemoteException;

    /**
     * The certificate bytes and length fit Arithmetic.getX509Certificate(cert, len), which reads
     * at most len bytes.
     */
    int ReadCert(long hDev, byte[] FileId, byte[] Cert, int[] Len) throws RemoteException;

    /**
     * ReadFile and WriteFile address part of a file by Offset and a length, with Out and In as the
     * buffers.
     */
    int ReadFile(long hDev, byte[] FileId, int Offset, int ReadLen, byte[] Out) throws RemoteException;

    int ReadRsaPubKey(long hDev, byte[] FileId, XDJA_RSA_PUBKEY PubKey) throws RemoteException;

    int ReadSm2PubKey(long hDev, byte[] FileId, XDJA_SM2_PUBKEY PubKey) throws RemoteException;

    /**
     * ReloadPIN, UnlockPIN, GetPinTryCount and VerifyPIN pick the PIN by an int PinId, while
     * ChangePIN names it pintype.
     */
    int ReloadPIN(long hDev, int PinId, byte[] Old, int OldLen, byte[] New, int NewLen) throws RemoteException;

    int SHA1(long hDev, byte[] Data, int DataLen, byte[] HashOut) throws RemoteException;

    /**
     * Unlike SM1KEY, this takes no key array, only a byte Flag next to the int Mod.
     */
    int SM1(long hDev, byte[] Data, int Len, int Mod, byte[] Out, byte Flag, byte[] Iv) throws RemoteException;

    int SM1KEY(long hDev, byte[] SM1Key, byte[] Data, int DataLen, int Mode, byte[] Out, byte[] Iv) throws RemoteException;

    /**
     * Each GM variant has exactly the signature of its plain twin, so a caller can switch between
     * them by name alone.
     */
    int SM2Decrypt(long hDev, byte[] KeySource, byte[] Data, int Len, byte[] Out, int[] OutLen) throws RemoteException;

    int SM2DecryptGM(long hDev, byte[] KeySource, byte[] Data, int Len, byte[] Out, int[] OutLen) throws RemoteException;

    int SM2Encrypt(long hDev, byte[] KeySource, XDJA_SM2_PUBKEY PubKey, byte[] Data, int Len, byte[] Out, int[] OutLen) throws RemoteException;

    int SM2EncryptGM(long hDev, byte[] KeySource, XDJA_SM2_PUBKEY PubKey, byte[] Data, int Len, byte[] Out, int[] OutLen) throws RemoteException;

    /**
     * The two trailing byte flags and the int-array cSessionKey set this apart from GenSM2KeyPair.
     */
    int SM2KeyGenCompute(long hDev, byte[] cPriKeyAgreement, byte[] cTmpPubKeyA, byte[] out_xA_yA, int iPubLen, byte[] cPriKeyAuth, int[] cSessionKey, byte Bpv, byte bMs) throws RemoteException;

    /**
     * SM2KeyGenInit can return data and its length through Data and Len; SM2KeyGenVerify takes a
     * data array and a plain length.
     */
    int SM2KeyGenInit(long hDev, byte[] KeySource, byte[] Data, int[] Len) throws RemoteException;

    int SM2KeyGenVerify(long hDev, byte[] Data, int Len) throws RemoteException;

    int SM2Sign(long hDev, byte[] UserId, byte[] KeySource, int KeyFlag, byte[] InData, int Len, byte[] Sign, int[] SignLen) throws RemoteException;

    int SM2SignVerify(long hDev, byte[] KeySource, int KeyFlag, XDJA_SM2_PUBKEY PubKey, byte[] UserId, int Len, byte[] Sign) throws RemoteException;

    int SM3(long hDev, byte[] InValue, int InlLen, byte[] Out) throws RemoteException;

    int SM4KEY(long hDev, byte[] SM4key, byte[] Data, int Len, int Mode, byte[] Out, byte[] IV) throws RemoteException;

    int SM4KEYEx(long hDev, byte[] SM4key, byte[] Data, int Len, int Mode, byte[] Out, byte[] IV) throws RemoteException;

    int SM6KEY(long hDev, byte[] SM6key, byte[] Data, int Len, int Mode, byte[] Out, byte[] IV) throws RemoteException;

    int SSF33(long hDev, byte[] SSF33key, byte[] Data, int Len, int Mode, byte[] Out, byte[] IV) throws RemoteException;

    int SelectFile(long hDev, byte[] FileId) throws RemoteException;

    int SetSM2Id(long hDev, byte[] ID, int Len) throws RemoteException;

    int SetSM2Param(long hDev, XDJA_SM2_PARAM pstSm2Param) throws RemoteException;

    /**
     * TmpSM1 has no separate output array, so any result can only come back through Data or
     * ivData.
     */
    int TmpSM1(long hDev, byte[] SM1key, int keylen, int Mode, byte[] Data, byte[] ivData) throws RemoteException;

    /**
     * Raw command pass-through. HexUtil.hexToBytes can build ApduIn from a hex string, and
     * ApduOutLen is an array so that the reply length can come back.
     */
    int Transmit(long hDev, byte[] ApduIn, int ApduInLen, byte[] ApduOut, int[] ApduOutLen) throws RemoteException;

    int UnlockDev(long hDev) throws RemoteException;

    int UnlockPIN(long hDev, int PinId, byte[] Code, int CodeMaxLen, byte[] NewPin, int NewPinLen) throws RemoteException;

    int UnpackEnvelope(long hDev, byte[] Data, int Len, byte[] Out, int MaxOutLen) throws RemoteException;

    int VerifyPIN(long hDev, int PinId, byte[] Pin, int PinLen) throws RemoteException;

    int WriteCert(long hDev, byte[] FileId, byte[] Cert, int CertLen) throws RemoteException;

    int WriteFile(long hDev, byte[] FileId, int Offset, int WriteLen, byte[] In) throws RemoteException;

    /**
     * The key writers mirror ReadRsaPubKey and ReadSm2PubKey with a FileId and one key structure;
     * the private-key writers have no matching reader.
     */
    int WriteRsaPriKey(long hDev, byte[] FileId, XDJA_RSA_PRIKEY PriKey) throws RemoteException;

    int WriteRsaPubKey(long hDev, byte[] FileId, XDJA_RSA_PUBKEY PubKey) throws RemoteException;

    int WriteSm2PriKey(long hDev, byte[] FileId, XDJA_SM2_PRIKEY PriKey) throws RemoteException;

    int WriteSm2PubKey(long hDev, byte[] FileId, XDJA_SM2_PUBKEY PubKey) throws RemoteException;

}
