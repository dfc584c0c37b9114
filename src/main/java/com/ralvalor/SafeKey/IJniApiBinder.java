/*
 * Carries a set of int-returning calls across a Binder boundary. Callers hold an IJniApiBinder,
 * and Stub.asInterface gives them either the local Stub implementation or a Proxy wrapping a
 * remote IBinder. Each Proxy method writes the interface token and its arguments into a Parcel,
 * calls transact with a fixed code, then reads the exception header, the int result and any
 * outputs, in that exact order. Stub.onTransact reads the same fields in the same order, calls the
 * matching abstract method on its subclass, and writes the reply in the order the Proxy expects.
 * Output arrays cross only as lengths and are allocated on the receiving side, so the caller's
 * array sizes decide the buffer sizes.
 */
package com.ralvalor.SafeKey;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Every method returns an int produced by the implementation and, when reached through a Proxy,
 * may throw RemoteException. Whether an array or Parcelable parameter is an input, an output or
 * both is fixed by how Proxy and Stub marshal it, noted at each method.
 */
public interface IJniApiBinder extends IInterface {
    /**
     * Server-side base class: a subclass supplies the 45 abstract methods, and onTransact routes
     * each incoming code to one of them after rebuilding its arguments from the Parcel.
     */
    public static abstract class Stub extends Binder implements IJniApiBinder {
        /**
         * Written as the interface token at the start of every request and checked by
         * enforceInterface on arrival. It is also the key attachInterface registers, so both ends
         * must use the same string or every call is rejected.
         */
        private static final String DESCRIPTOR = "com.ralvalor.SafeKey.IJniApiBinder";
        /**
         * Codes passed to transact and matched in onTransact. Each must be unique and identical on
         * both sides, because a caller using a different number would reach another method and
         * read a misaligned Parcel. The values run from 1 to 45 with no gaps and are listed here
         * sorted by name, not by number.
         */
        public static final int TRANSACTION_AESKEY = 27;
        public static final int TRANSACTION_ActivateCard = 11;
        public static final int TRANSACTION_ActivateCardByURL = 45;
        public static final int TRANSACTION_ChangePIN = 13;
        public static final int TRANSACTION_CloseDev = 6;
        public static final int TRANSACTION_CreateFile = 20;
        public static final int TRANSACTION_DeleteFile = 19;
        public static final int TRANSACTION_EnumDev = 2;
        public static final int TRANSACTION_GenRSAKeyPair = 31;
        public static final int TRANSACTION_GenRandom = 26;
        public static final int TRANSACTION_GenSM2KeyPair = 36;
        public static final int TRANSACTION_GetActivateState = 12;
        public static final int TRANSACTION_GetDevInfo = 10;
        public static final int TRANSACTION_GetPinTryCount = 14;
        public static final int TRANSACTION_GetSM2Id = 34;
        public static final int TRANSACTION_GetSM2Param = 35;
        public static final int TRANSACTION_GetTFMountPath = 44;
        public static final int TRANSACTION_GetVersion = 1;
        public static final int TRANSACTION_LockDev = 7;
        public static final int TRANSACTION_OpenDev = 3;
        public static final int TRANSACTION_OpenDevByName = 4;
        public static final int TRANSACTION_OpenDevByNameEx = 5;
        public static final int TRANSACTION_RSAPriKeyCalc = 33;
        public static final int TRANSACTION_RSAPubKeyCalc = 32;
        public static final int TRANSACTION_ReadCert = 24;
        public static final int TRANSACTION_ReadFile = 21;
        public static final int TRANSACTION_ReadSm2PubKey = 23;
        public static final int TRANSACTION_ReloadPIN = 17;
        public static final int TRANSACTION_SM1 = 28;
        public static final int TRANSACTION_SM1KEY = 29;
        public static final int TRANSACTION_SM2Decrypt = 39;
        public static final int TRANSACTION_SM2DecryptGM = 40;
        public static final int TRANSACTION_SM2Encrypt = 37;
        public static final int TRANSACTION_SM2EncryptGM = 38;
        public static final int TRANSACTION_SM2Sign = 41;
        public static final int TRANSACTION_SM2SignVerify = 42;
        public static final int TRANSACTION_SM3 = 43;
        public static final int TRANSACTION_SM4KEY = 30;
        public static final int TRANSACTION_SelectFile = 18;
        public static final int TRANSACTION_Transmit = 9;
        public static final int TRANSACTION_UnlockDev = 8;
        public static final int TRANSACTION_UnlockPIN = 16;
        public static final int TRANSACTION_VerifyPIN = 15;
        public static final int TRANSACTION_WriteCert = 25;
        public static final int TRANSACTION_WriteFile = 22;

        /**
         * Client-side view of a remote Stub. It keeps no state except the IBinder, and each call
         * obtains and recycles its own pair of Parcels, so one instance serves any number of
         * calls.
         */
        public static class Proxy implements IJniApiBinder {
            /**
             * Target of every transact, and the object asBinder returns.
             */
            private IBinder mRemote;

            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            /**
             * Hands back the wrapped remote binder, not this wrapper, so passing a Proxy onward
             * sends the original remote object.
             */
            public IBinder asBinder() {
                return this.mRemote;
            }

            /**
             * Answered locally from the constant, without a call to the remote side.
             */
            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }

            /**
             * Both parameters are pure outputs: only their lengths travel, and the reply contents
             * are copied back into the same arrays. Example: with version of 32 bytes and
             * versionLen of one int, the request carries the token, 32 and 1. The Stub allocates
             * byte[32] and int[1], the implementation fills them, and this method copies them back
             * in place.
             */
            public int GetVersion(byte[] version, int[] versionLen) throws RemoteException {
                int _result;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // -1 is the null marker that the Stub's negative-length test turns into a null
                    // argument. A non-null array sends its length, so the callee gets a
                    // zero-filled buffer of the same size.
                    if (version == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(version.length);
                    }
                    if (versionLen == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(versionLen.length);
                    }
                    // Flags 0 make this a blocking two-way call, so _reply is complete when
                    // transact returns.
                    this.mRemote.transact(Stub.TRANSACTION_GetVersion, _data, _reply, 0);
                    // Must come before any other read. It consumes the header that
                    // writeNoException or writeException put at the front of the reply and
                    // rethrows any exception reported there, before the result is read.
                    _reply.readException();
                    // The result is the first value after the header, because the Stub writes it
                    // before any output array.
                    _result = _reply.readInt();
                    // Copies into the caller's own array, which needs the reply length to equal
                    // version.length. That holds because the Stub allocated its buffer from the
                    // length sent above, and a Java array cannot change size.
                    _reply.readByteArray(version);
                    _reply.readIntArray(versionLen);
                    return _result;
                } finally {
                    // Both Parcels return to the pool on every path, including a thrown
                    // RemoteException or a failed read, and must not be used afterwards.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * nIfaceType goes across by value, and pdwDevBuf is an output only: the caller sizes
             * it, and the reply refills it in place. The int result comes back first.
             */
            public int EnumDev(int nIfaceType, int[] pdwDevBuf) throws RemoteException {
                int _result;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(nIfaceType);
                    if (pdwDevBuf == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(pdwDevBuf.length);
                    }
                    this.mRemote.transact(Stub.TRANSACTION_EnumDev, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    _reply.readIntArray(pdwDevBuf);
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Same shape as EnumDev, but the output buffer is long[] and is read back with
             * readLongArray.
             */
            public int OpenDev(int nIfaceType, long[] hDevBuf) throws RemoteException {
                int _result;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(nIfaceType);
                    if (hDevBuf == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(hDevBuf.length);
                    }
                    // The literal 3 equals TRANSACTION_OpenDev, and the two must stay equal,
                    // because the Stub's case is labelled with the constant.
                    this.mRemote.transact(3, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    _reply.readLongArray(hDevBuf);
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * devName is an input only: writeByteArray sends its contents, or a null marker, and
             * the Stub rebuilds it with createByteArray. hDev is an output only, sent as a length
             * and refilled with readLongArray.
             */
            public int OpenDevByName(byte[] devName, long[] hDev) throws RemoteException {
                int _result;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeByteArray(devName);
                    if (hDev == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(hDev.length);
                    }
                    // The literal 4 equals TRANSACTION_OpenDevByName and must stay in step with
                    // it.
                    this.mRemote.transact(4, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    _reply.readLongArray(hDev);
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Marshals exactly like OpenDevByName. The two differ only in transaction code, 5
             * instead of 4, which is all the Stub uses to pick the implementation method.
             */
            public int OpenDevByNameEx(byte[] devName, long[] phDev) throws RemoteException {
                int _result;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeByteArray(devName);
                    if (phDev == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(phDev.length);
                    }
                    // The literal 5 equals TRANSACTION_OpenDevByNameEx.
                    this.mRemote.transact(5, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    _reply.readLongArray(phDev);
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * The handle travels as a long, and only the int result comes back.
             */
            public int CloseDev(long hDev) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeLong(hDev);
                    // The literal 6 equals TRANSACTION_CloseDev.
                    this.mRemote.transact(6, _data, _reply, 0);
                    _reply.readException();
                    int _result = _reply.readInt();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Same single-handle request and int-only reply as CloseDev, told apart only by code
             * 7.
             */
            public int LockDev(long hDev) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeLong(hDev);
                    this.mRemote.transact(Stub.TRANSACTION_LockDev, _data, _reply, 0);
                    _reply.readException();
                    int _result = _reply.readInt();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Same single-handle shape as LockDev, on code 8.
             */
            public int UnlockDev(long hDev) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeLong(hDev);
                    this.mRemote.transact(Stub.TRANSACTION_UnlockDev, _data, _reply, 0);
                    _reply.readException();
                    int _result = _reply.readInt();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * inBuf is sent by content and inBufLen as a separate int, so nothing on the wire ties
             * the two together. outBuf and outBufLen are outputs sized by the caller and copied
             * back in that order after the result.
             */
            public int Transmit(long hDev, byte[] inBuf, int inBufLen, byte[] outBuf, int[] outBufLen) throws RemoteException {
                int _result;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeLong(hDev);
                    // A null inBuf is sent as a -1 length by writeByteArray, and createByteArray
                    // on the Stub side gives null for it.
                    _data.writeByteArray(inBuf);
                    _data.writeInt(inBufLen);
                    if (outBuf == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(outBuf.length);
                    }
                    if (outBufLen == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(outBufLen.length);
                    }
                    this.mRemote.transact(Stub.TRANSACTION_Transmit, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    _reply.readByteArray(outBuf);
                    _reply.readIntArray(outBufLen);
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Nothing about pDevInfo is sent. The Stub builds a fresh XDJA_DEVINFO, passes it to
             * the implementation and returns it after the result and a presence flag. pDevInfo
             * must be non-null whenever that flag is non-zero, since readFromParcel is called on
             * it.
             */
            public int GetDevInfo(long hDev, XDJA_DEVINFO pDevInfo) throws RemoteException {
                int _result;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeLong(hDev);
                    this.mRemote.transact(Stub.TRANSACTION_GetDevInfo, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    // The Stub writes 1 here on every normal reply, so readFromParcel overwrites
                    // pDevInfo each time; the test only skips the read when a peer sends 0.
                    if (_reply.readInt() != 0) {
                        pDevInfo.readFromParcel(_reply);
                    }
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * All three arguments are inputs: admPin goes by content and admPinLen as a separate
             * int, and only the int result returns.
             */
            public int ActivateCard(long hDev, byte[] admPin, int admPinLen) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeLong(hDev);
                    _data.writeByteArray(admPin);
                    _data.writeInt(admPinLen);
                    this.mRemote.transact(Stub.TRANSACTION_ActivateCard, _data, _reply, 0);
                    _reply.readException();
                    int _result = _reply.readInt();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
            
            /**
             * url is written with writeString, so a null url reaches the implementation as null
             * through readString. Only the int result comes back.
             */
            public int ActivateCardByURL(long hDev, String url) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeLong(hDev);
                    _data.writeString(url);
                    this.mRemote.transact(Stub.TRANSACTION_ActivateCardByURL, _data, _reply, 0);
                    _reply.readException();
                    int _result = _reply.readInt();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
            
            /**
             * Only the handle goes across, and whatever the implementation returns comes back as
             * the int result.
             */
            public int GetActivateState(long hDev) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeLong(hDev);
                    this.mRemote.transact(Stub.TRANSACTION_GetActivateState, _data, _reply, 0);
                    _reply.readException();
                    int _result = _reply.readInt();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Six inputs written in parameter order. The Stub reads them inline in one call
             * expression, which relies on Java evaluating arguments left to right, so reordering
             * either side would shift every later field. Nothing but the result returns.
             */
            public int ChangePIN(long hDev, int PINType, byte[] oldPin, int oldPinLen, byte[] newPin, int newPinLen) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeLong(hDev);
                    _data.writeInt(PINType);
                    _data.writeByteArray(oldPin);
                    _data.writeInt(oldPinLen);
                    _data.writeByteArray(newPin);
                    _data.writeInt(newPinLen);
                    this.mRemote.transact(Stub.TRANSACTION_ChangePIN, _data, _reply, 0);
                    _reply.readException();
                    int _result = _reply.readInt();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * The handle and PINType are the only inputs. The value the caller wants is the int
             * result itself, read right after the exception header.
             */
            public int GetPinTryCount(long hDev, int PINType) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeLong(hDev);
                    _data.writeInt(PINType);
                    this.mRemote.transact(Stub.TRANSACTION_GetPinTryCount, _data, _reply, 0);
                    _reply.readException();
                    int _result = _reply.readInt();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Four inputs written in parameter order, with pin by content and pinLen as a separate
             * int; nothing but the result returns.
             */
            public int VerifyPIN(long hDev, int PINType, byte[] pin, int pinLen) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeLong(hDev);
                    _data.writeInt(PINType);
                    _data.writeByteArray(pin);
                    _data.writeInt(pinLen);
                    this.mRemote.transact(Stub.TRANSACTION_VerifyPIN, _data, _reply, 0);
                    _reply.readException();
                    int _result = _reply.readInt();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Writes the same six fields in the same order as ChangePIN and ReloadPIN; only the
             * transaction code tells the Stub which method to run.
             */
            public int UnlockPIN(long hDev, int PINType, byte[] admPin, int admPinLen, byte[] newPin, int newPinLen) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeLong(hDev);
                    _data.writeInt(PINType);
                    _data.writeByteArray(admPin);
                    _data.writeInt(admPinLen);
                    _data.writeByteArray(newPin);
                    _data.writeInt(newPinLen);
                    this.mRemote.transact(Stub.TRANSACTION_UnlockPIN, _data, _reply, 0);
                    _reply.readException();
                    int _result = _reply.readInt();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Same wire layout as UnlockPIN, on its own code.
             */
            public int ReloadPIN(long hDev, int PINType, byte[] admPin, int admPinLen, byte[] newPin, int newPinLen) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeLong(hDev);
                    _data.writeInt(PINType);
                    _data.writeByteArray(admPin);
                    _data.writeInt(admPinLen);
                    _data.writeByteArray(newPin);
                    _data.writeInt(newPinLen);
                    this.mRemote.transact(Stub.TRANSACTION_ReloadPIN, _data, _reply, 0);
                    _reply.readException();
                    int _result = _reply.readInt();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * The handle and the fileName contents are the only inputs, and the int result is the
             * only output.
             */
            public int SelectFile(long hDev, byte[] fileName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeLong(hDev);
                    _data.writeByteArray(fileName);
                    this.mRemote.transact(Stub.TRANSACTION_SelectFile, _data, _reply, 0);
                    _reply.readException();
                    int _result = _reply.readInt();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Same handle-plus-name shape as SelectFile, on its own code.
             */
            public int DeleteFile(long hDev, byte[] fileName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeLong(hDev);
                    _data.writeByteArray(fileName);
                    this.mRemote.transact(Stub.TRANSACTION_DeleteFile, _data, _reply, 0);
                    _reply.readException();
                    int _result = _reply.readInt();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * pFile is an input Parcelable, sent as a flag of 1 followed by its fields, or a lone
             * 0 for null. The Stub calls XDJA_FILE.CREATOR only on a non-zero flag. Nothing of
             * pFile comes back, so changes the implementation makes to its copy are not seen here.
             */
            public int CreateFile(long hDev, XDJA_FILE pFile) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeLong(hDev);
                    if (pFile != null) {
                        _data.writeInt(1);
                        // Flags 0 here, because the object is an argument being sent, not a return
                        // value.
                        pFile.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    this.mRemote.transact(Stub.TRANSACTION_CreateFile, _data, _reply, 0);
                    _reply.readException();
                    int _result = _reply.readInt();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * fileName, offset and readLen are inputs. buffer is an output only: its prior
             * contents are not sent, and its length, not readLen, sets the size of the array the
             * implementation fills. Example: a 256-byte buffer with readLen 16 sends 256, and all
             * 256 bytes of the Stub's array are copied back over buffer.
             */
            public int ReadFile(long hDev, byte[] fileName, int offset, int readLen, byte[] buffer) throws RemoteException {
                int _result;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeLong(hDev);
                    _data.writeByteArray(fileName);
                    _data.writeInt(offset);
                    _data.writeInt(readLen);
                    if (buffer == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(buffer.length);
                    }
                    this.mRemote.transact(Stub.TRANSACTION_ReadFile, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    _reply.readByteArray(buffer);
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Here buffer is an input only and goes by content, with writeLen as a separate int.
             * Nothing but the result comes back.
             */
            public int WriteFile(long hDev, byte[] fileName, int offset, int writeLen, byte[] buffer) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeLong(hDev);
                    _data.writeByteArray(fileName);
                    _data.writeInt(offset);
                    _data.writeInt(writeLen);
                    _data.writeByteArray(buffer);
                    this.mRemote.transact(Stub.TRANSACTION_WriteFile, _data, _reply, 0);
                    _reply.readException();
                    int _result = _reply.readInt();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * pin is sent by content. pPubKey is an output only: the Stub builds a fresh one, and
             * it is read back into the caller's object behind a presence flag, as in GetDevInfo.
             */
            public int ReadSm2PubKey(long hDev, byte[] pin, XDJA_SM2_PUBKEY pPubKey) throws RemoteException {
                int _result;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeLong(hDev);
                    _data.writeByteArray(pin);
                    this.mRemote.transact(Stub.TRANSACTION_ReadSm2PubKey, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    if (_reply.readInt() != 0) {
                        pPubKey.readFromParcel(_reply);
                    }
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * pin goes in by content. certData and certLen are outputs sized by the caller and
             * filled in that order, and the reply cannot change the length the caller chose for
             * certData.
             */
            public int ReadCert(long hDev, byte[] pin, byte[] certData, int[] certLen) throws RemoteException {
                int _result;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeLong(hDev);
                    _data.writeByteArray(pin);
                    if (certData == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(certData.length);
                    }
                    if (certLen == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(certLen.length);
                    }
                    this.mRemote.transact(Stub.TRANSACTION_ReadCert, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    _reply.readByteArray(certData);
                    _reply.readIntArray(certLen);
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * All four arguments are inputs: pin and certData go by content and certLen as a
             * separate int. Only the result returns.
             */
            public int WriteCert(long hDev, byte[] pin, byte[] certData, int certLen) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeLong(hDev);
                    _data.writeByteArray(pin);
                    _data.writeByteArray(certData);
                    _data.writeInt(certLen);
                    this.mRemote.transact(Stub.TRANSACTION_WriteCert, _data, _reply, 0);
                    _reply.readException();
                    int _result = _reply.readInt();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * randomLen is sent as a value, and random is an output sized by its own length;
             * nothing on the wire ties the two together. When random is non-null, exactly
             * random.length bytes are copied back into it.
             */
            public int GenRandom(long hDev, int randomLen, byte[] random) throws RemoteException {
                int _result;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeLong(hDev);
                    _data.writeInt(randomLen);
                    if (random == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(random.length);
                    }
                    this.mRemote.transact(Stub.TRANSACTION_GenRandom, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    _reply.readByteArray(random);
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * keyIndex and pin go by content with their own length ints, and algorithm is a plain
             * int. data crosses only as a length and is refilled from the reply. vi is sent by
             * content and also refilled, making it the one argument carried both ways. The reply
             * order is result, data, vi.
             */
            public int AESKEY(long hDev, byte[] keyIndex, int keyLen, byte[] pin, int pinLen, int algorithm, byte[] data, byte[] vi) throws RemoteException {
                int _result;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeLong(hDev);
                    _data.writeByteArray(keyIndex);
                    _data.writeInt(keyLen);
                    _data.writeByteArray(pin);
                    _data.writeInt(pinLen);
                    _data.writeInt(algorithm);
                    if (data == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(data.length);
                    }
                    // vi is written after the data length, matching the Stub's read of its last
                    // argument after the sized buffer.
                    _data.writeByteArray(vi);
                    this.mRemote.transact(Stub.TRANSACTION_AESKEY, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    _reply.readByteArray(data);
                    // Reading back into vi needs the Stub's copy to keep the length it arrived
                    // with. It does, because createByteArray sized it from what was sent here.
                    _reply.readByteArray(vi);
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Same in-and-out pattern as AESKEY with one extra single byte, flag, written between
             * the data length and vi. The Stub's readByte must stay in exactly that slot.
             */
            public int SM1(long hDev, byte[] keyindex, int keylen, int algorithm, byte[] data, byte flag, byte[] vi) throws RemoteException {
                int _result;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeLong(hDev);
                    _data.writeByteArray(keyindex);
                    _data.writeInt(keylen);
                    _data.writeInt(algorithm);
                    if (data == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(data.length);
                    }
                    _data.writeByte(flag);
                    _data.writeByteArray(vi);
                    this.mRemote.transact(Stub.TRANSACTION_SM1, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    _reply.readByteArray(data);
                    _reply.readByteArray(vi);
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * keyIndex1 and keyIndex2 go by content, one after the other, before keyLen and
             * algorithm. data and vi then follow the same length-only and both-ways pattern as
             * AESKEY.
             */
            public int SM1KEY(long hDev, byte[] keyIndex1, byte[] keyIndex2, int keyLen, int algorithm, byte[] data, byte[] vi) throws RemoteException {
                int _result;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeLong(hDev);
                    _data.writeByteArray(keyIndex1);
                    _data.writeByteArray(keyIndex2);
                    _data.writeInt(keyLen);
                    _data.writeInt(algorithm);
                    if (data == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(data.length);
                    }
                    _data.writeByteArray(vi);
                    this.mRemote.transact(Stub.TRANSACTION_SM1KEY, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    _reply.readByteArray(data);
                    _reply.readByteArray(vi);
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Wire layout identical to SM1KEY; only the transaction code differs.
             */
            public int SM4KEY(long hDev, byte[] keyIndex1, byte[] keyIndex2, int keyLen, int algorithm, byte[] data, byte[] vi) throws RemoteException {
                int _result;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeLong(hDev);
                    _data.writeByteArray(keyIndex1);
                    _data.writeByteArray(keyIndex2);
                    _data.writeInt(keyLen);
                    _data.writeInt(algorithm);
                    if (data == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(data.length);
                    }
                    _data.writeByteArray(vi);
                    this.mRemote.transact(Stub.TRANSACTION_SM4KEY, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    _reply.readByteArray(data);
                    _reply.readByteArray(vi);
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * nBits, pin and fileName are inputs. pPubKey and pPriKey are outputs, each preceded
             * in the reply by its own presence flag and read public first, then private. The Stub
             * writes a flag of 1 for each, so both caller objects must be non-null.
             */
            public int GenRSAKeyPair(long hDev, int nBits, byte[] pin, byte[] fileName, XDJA_RSA_PUBKEY pPubKey, XDJA_RSA_PRIKEY pPriKey) throws RemoteException {
                int _result;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeLong(hDev);
                    _data.writeInt(nBits);
                    _data.writeByteArray(pin);
                    _data.writeByteArray(fileName);
                    this.mRemote.transact(Stub.TRANSACTION_GenRSAKeyPair, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    if (_reply.readInt() != 0) {
                        pPubKey.readFromParcel(_reply);
                    }
                    // The second flag is read only after the first object is consumed, so
                    // pPubKey's readFromParcel must read exactly the fields the Stub's
                    // writeToParcel wrote, or this flag lands at the wrong place.
                    if (_reply.readInt() != 0) {
                        pPriKey.readFromParcel(_reply);
                    }
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * pInRsaPubkey is an input Parcelable behind a 1 or 0 flag, and inData goes by content
             * with len as a separate int. outData and outlenBuf are outputs sized by the caller
             * and returned in that order after the result.
             */
            public int RSAPubKeyCalc(long hDev, byte[] pin, XDJA_RSA_PUBKEY pInRsaPubkey, byte[] inData, int len, byte[] outData, int[] outlenBuf) throws RemoteException {
                int _result;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeLong(hDev);
                    _data.writeByteArray(pin);
                    if (pInRsaPubkey != null) {
                        _data.writeInt(1);
                        pInRsaPubkey.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeByteArray(inData);
                    _data.writeInt(len);
                    if (outData == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(outData.length);
                    }
                    if (outlenBuf == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(outlenBuf.length);
                    }
                    this.mRemote.transact(Stub.TRANSACTION_RSAPubKeyCalc, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    _reply.readByteArray(outData);
                    _reply.readIntArray(outlenBuf);
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * fileName, pin and flag are inputs. inData crosses only as a length: the Stub
             * allocates a zero-filled array of that size, and after the call its contents are
             * copied back over inData, followed by outDataLen.
             */
            public int RSAPriKeyCalc(long hDev, byte[] fileName, byte[] pin, int flag, byte[] inData, int[] outDataLen) throws RemoteException {
                int _result;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeLong(hDev);
                    _data.writeByteArray(fileName);
                    _data.writeByteArray(pin);
                    _data.writeInt(flag);
                    if (inData == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(inData.length);
                    }
                    if (outDataLen == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(outDataLen.length);
                    }
                    this.mRemote.transact(Stub.TRANSACTION_RSAPriKeyCalc, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    _reply.readByteArray(inData);
                    _reply.readIntArray(outDataLen);
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Apart from the handle, both arguments are outputs. pin and pinLen cross only as
             * lengths and are refilled from the reply, so whatever the caller put in pin
             * beforehand does not reach the implementation.
             */
            public int GetSM2Id(long hDev, byte[] pin, int[] pinLen) throws RemoteException {
                int _result;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeLong(hDev);
                    if (pin == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(pin.length);
                    }
                    if (pinLen == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(pinLen.length);
                    }
                    this.mRemote.transact(Stub.TRANSACTION_GetSM2Id, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    _reply.readByteArray(pin);
                    _reply.readIntArray(pinLen);
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * pParam is an output only, returned behind a presence flag and read into the caller's
             * object as in GetDevInfo.
             */
            public int GetSM2Param(long hDev, XDJA_SM2_PARAM pParam) throws RemoteException {
                int _result;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeLong(hDev);
                    this.mRemote.transact(Stub.TRANSACTION_GetSM2Param, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    if (_reply.readInt() != 0) {
                        pParam.readFromParcel(_reply);
                    }
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Same shape as GenRSAKeyPair without nBits: pin and fileName go in, and a public then
             * a private key object come back, each behind its own flag.
             */
            public int GenSM2KeyPair(long hDev, byte[] pin, byte[] fileName, XDJA_SM2_PUBKEY pPubKey, XDJA_SM2_PRIKEY pPriKey) throws RemoteException {
                int _result;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeLong(hDev);
                    _data.writeByteArray(pin);
                    _data.writeByteArray(fileName);
                    this.mRemote.transact(Stub.TRANSACTION_GenSM2KeyPair, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    if (_reply.readInt() != 0) {
                        pPubKey.readFromParcel(_reply);
                    }
                    if (_reply.readInt() != 0) {
                        pPriKey.readFromParcel(_reply);
                    }
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * pin goes by content. The public-key argument is an input Parcelable behind a 1 or 0
             * flag, and inData and DataLen follow. outData and outlenBuf are outputs sized by the
             * caller and returned in that order.
             */
            public int SM2Encrypt(long hDev, byte[] pin, XDJA_SM2_PUBKEY pInRsaPubkey, byte[] inData, int DataLen, byte[] outData, int[] outlenBuf) throws RemoteException {
                int _result;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeLong(hDev);
                    _data.writeByteArray(pin);
                    if (pInRsaPubkey != null) {
                        _data.writeInt(1);
                        pInRsaPubkey.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeByteArray(inData);
                    _data.writeInt(DataLen);
                    if (outData == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(outData.length);
                    }
                    if (outlenBuf == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(outlenBuf.length);
                    }
                    this.mRemote.transact(Stub.TRANSACTION_SM2Encrypt, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    _reply.readByteArray(outData);
                    _reply.readIntArray(outlenBuf);
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Wire layout identical to SM2Encrypt; only the transaction code differs.
             */
            public int SM2EncryptGM(long hDev, byte[] pin, XDJA_SM2_PUBKEY pInRsaPubkey, byte[] inData, int DataLen, byte[] outData, int[] outlenBuf) throws RemoteException {
                int _result;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeLong(hDev);
                    _data.writeByteArray(pin);
                    if (pInRsaPubkey != null) {
                        _data.writeInt(1);
                        pInRsaPubkey.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeByteArray(inData);
                    _data.writeInt(DataLen);
                    if (outData == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(outData.length);
                    }
                    if (outlenBuf == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(outlenBuf.length);
                    }
                    this.mRemote.transact(Stub.TRANSACTION_SM2EncryptGM, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    _reply.readByteArray(outData);
                    _reply.readIntArray(outlenBuf);
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Same layout as RSAPriKeyCalc: fileName, pin and flag go in, and inData and
             * outDataLen cross as lengths only and are refilled from the reply.
             */
            public int SM2Decrypt(long hDev, byte[] fileName, byte[] pin, int flag, byte[] inData, int[] outDataLen) throws RemoteException {
                int _result;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeLong(hDev);
                    _data.writeByteArray(fileName);
                    _data.writeByteArray(pin);
                    _data.writeInt(flag);
                    if (inData == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(inData.length);
                    }
                    if (outDataLen == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(outDataLen.length);
                    }
                    this.mRemote.transact(Stub.TRANSACTION_SM2Decrypt, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    _reply.readByteArray(inData);
                    _reply.readIntArray(outDataLen);
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Wire layout identical to SM2Decrypt; only the transaction code differs.
             */
            public int SM2DecryptGM(long hDev, byte[] fileName, byte[] pin, int flag, byte[] inData, int[] outDataLen) throws RemoteException {
                int _result;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeLong(hDev);
                    _data.writeByteArray(fileName);
                    _data.writeByteArray(pin);
                    _data.writeInt(flag);
                    if (inData == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(inData.length);
                    }
                    if (outDataLen == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(outDataLen.length);
                    }
                    this.mRemote.transact(Stub.TRANSACTION_SM2DecryptGM, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    _reply.readByteArray(inData);
                    _reply.readIntArray(outDataLen);
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * pin, fileName and userId go by content, and len and userIdLen as separate ints.
             * inData and outDataLen are outputs: inData is sent only as a length, and both are
             * copied back in that order after the result.
             */
            public int SM2Sign(long hDev, byte[] pin, byte[] fileName, int len, byte[] userId, int userIdLen, byte[] inData, int[] outDataLen) throws RemoteException {
                int _result;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeLong(hDev);
                    _data.writeByteArray(pin);
                    _data.writeByteArray(fileName);
                    _data.writeInt(len);
                    _data.writeByteArray(userId);
                    _data.writeInt(userIdLen);
                    if (inData == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(inData.length);
                    }
                    if (outDataLen == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(outDataLen.length);
                    }
                    this.mRemote.transact(Stub.TRANSACTION_SM2Sign, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    _reply.readByteArray(inData);
                    _reply.readIntArray(outDataLen);
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * All seven arguments are inputs, with pPubkey behind a presence flag. Only the int
             * result comes back, so signdata is never refilled.
             */
            public int SM2SignVerify(long hDev, byte[] pin, int len, XDJA_SM2_PUBKEY pPubkey, byte[] inData, int inDataLen, byte[] signdata) throws RemoteException {
                int _result;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeLong(hDev);
                    _data.writeByteArray(pin);
                    _data.writeInt(len);
                    if (pPubkey != null) {
                        _data.writeInt(1);
                        pPubkey.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeByteArray(inData);
                    _data.writeInt(inDataLen);
                    _data.writeByteArray(signdata);
                    this.mRemote.transact(Stub.TRANSACTION_SM2SignVerify, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * userId and userIdLen are inputs. hashdata is an output sized by the caller, so its
             * length fixes how many bytes come back.
             */
            public int SM3(long hDev, byte[] userId, int userIdLen, byte[] hashdata) throws RemoteException {
                int _result;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeLong(hDev);
                    _data.writeByteArray(userId);
                    _data.writeInt(userIdLen);
                    if (hashdata == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(hashdata.length);
                    }
                    this.mRemote.transact(Stub.TRANSACTION_SM3, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    _reply.readByteArray(hashdata);
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Same layout as GetSM2Id: both arrays cross as lengths only and are refilled from the
             * reply after the result.
             */
            public int GetTFMountPath(long hDev, byte[] pin, int[] pinLen) throws RemoteException {
                int _result;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeLong(hDev);
                    if (pin == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(pin.length);
                    }
                    if (pinLen == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(pinLen.length);
                    }
                    this.mRemote.transact(Stub.TRANSACTION_GetTFMountPath, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    _reply.readByteArray(pin);
                    _reply.readIntArray(pinLen);
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * attachInterface registers this object under DESCRIPTOR. That is what lets
         * queryLocalInterface in asInterface find it when caller and Stub share a process.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, and the object itself when the binder is local and
         * implements this interface. Otherwise it returns a new Proxy on each call. A local caller
         * therefore reaches the implementation directly, passing its own arrays and objects with
         * no Parcel in between.
         */
        public static IJniApiBinder asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // The instanceof test keeps an unrelated local object registered under the same
            // descriptor from being cast; such a binder is reached through a Proxy instead.
            if (iin == null || !(iin instanceof IJniApiBinder)) {
                return new Proxy(obj);
            }
            return (IJniApiBinder) iin;
        }

        /**
         * The Stub is itself the Binder, so it returns this.
         */
        public IBinder asBinder() {
            return this;
        }

        /**
         * Each case checks the token, rebuilds the arguments in the exact order the matching Proxy
         * method wrote them, and calls the abstract method. It then writes the no-exception
         * header, the int result and any outputs in the order the Proxy reads them. If an
         * implementation method throws, control leaves before writeNoException, so nothing is
         * written to the reply by this method.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Code 1 is written as a literal where most cases name their constant; it equals
                // TRANSACTION_GetVersion.
                case 1: {
                    // Reads the token the Proxy wrote first and throws SecurityException if it
                    // differs from DESCRIPTOR, so no argument is read for a call meant for another
                    // interface.
                    data.enforceInterface(DESCRIPTOR);
                    byte[] _arg0;
                    int _arg0Length = data.readInt();
                    // A negative length, which is the Proxy's -1 for null, gives a null argument.
                    // A length of 0 gives an empty array, not null.
                    if (_arg0Length < 0) {
                        _arg0 = null;
                    } else {
                        _arg0 = new byte[_arg0Length];
                    }
                    int[] _arg1;
                    int _arg1Length = data.readInt();
                    if (_arg1Length < 0) {
                        _arg1 = null;
                    } else {
                        _arg1 = new int[_arg1Length];
                    }
                    int _result = GetVersion(_arg0, _arg1);
                    // Must come before the result, because the Proxy's readException consumes this
                    // header first.
                    reply.writeNoException();
                    reply.writeInt(_result);
                    // Arrays are written back in parameter order, version then versionLen,
                    // matching the Proxy's two reads.
                    reply.writeByteArray(_arg0);
                    reply.writeIntArray(_arg1);
                    return true;
                }
                // nIfaceType is read by value, then pdwDevBuf is rebuilt from its length and
                // returned after the result.
                case TRANSACTION_EnumDev /*2*/: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    int[] _arg1;
                    int _arg1Length = data.readInt();
                    if (_arg1Length < 0) {
                        _arg1 = null;
                    } else {
                        _arg1 = new int[_arg1Length];
                    }
                    int _result = EnumDev(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    reply.writeIntArray(_arg1);
                    return true;
                }
                // Mirrors EnumDev with a long[] output returned by writeLongArray.
                case TRANSACTION_OpenDev /*3*/: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    long[] _arg1;
                    int _arg1Length = data.readInt();
                    if (_arg1Length < 0) {
                        _arg1 = null;
                    } else {
                        _arg1 = new long[_arg1Length];
                    }
                    int _result = OpenDev(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    reply.writeLongArray(_arg1);
                    return true;
                }
                // devName arrives by content through createByteArray; hDev is allocated from its
                // length and returned.
                case TRANSACTION_OpenDevByName /*4*/: {
                    data.enforceInterface(DESCRIPTOR);
                    byte[] _arg0 = data.createByteArray();
                    long[] _arg1;
                    int _arg1Length = data.readInt();
                    if (_arg1Length < 0) {
                        _arg1 = null;
                    } else {
                        _arg1 = new long[_arg1Length];
                    }
                    int _result = OpenDevByName(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    reply.writeLongArray(_arg1);
                    return true;
                }
                // Same reads and writes as the OpenDevByName case, dispatched to OpenDevByNameEx.
                case TRANSACTION_OpenDevByNameEx /*5*/: {
                    data.enforceInterface(DESCRIPTOR);
                    byte[] _arg0 = data.createByteArray();
                    long[] _arg1;
                    int _arg1Length = data.readInt();
                    if (_arg1Length < 0) {
                        _arg1 = null;
                    } else {
                        _arg1 = new long[_arg1Length];
                    }
                    int _result = OpenDevByNameEx(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    reply.writeLongArray(_arg1);
                    return true;
                }
                case TRANSACTION_CloseDev /*6*/: {
                    data.enforceInterface(DESCRIPTOR);
                    // The handle is the only argument and is read inline.
                    int _result = CloseDev(data.readLong());
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_LockDev /*7*/: {
                    data.enforceInterface(DESCRIPTOR);
                    // Same single-handle case as CloseDev, dispatched to LockDev.
                    int _result = LockDev(data.readLong());
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_UnlockDev /*8*/: {
                    data.enforceInterface(DESCRIPTOR);
                    // Same single-handle case, dispatched to UnlockDev.
                    int _result = UnlockDev(data.readLong());
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                // The handle, the inBuf contents and inBufLen are read first. Then two lengths
                // size the outBuf and outBufLen arrays that go back after the result.
                case TRANSACTION_Transmit /*9*/: {
                    data.enforceInterface(DESCRIPTOR);
                    long _arg0 = data.readLong();
                    byte[] _arg1 = data.createByteArray();
                    int _arg2 = data.readInt();
                    byte[] _arg3;
                    int _arg3Length = data.readInt();
                    if (_arg3Length < 0) {
                        _arg3 = null;
                    } else {
                        _arg3 = new byte[_arg3Length];
                    }
                    int[] _arg4;
                    int _arg4Length = data.readInt();
                    if (_arg4Length < 0) {
                        _arg4 = null;
                    } else {
                        _arg4 = new int[_arg4Length];
                    }
                    int _result = Transmit(_arg0, _arg1, _arg2, _arg3, _arg4);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    reply.writeByteArray(_arg3);
                    reply.writeIntArray(_arg4);
                    return true;
                }
                case TRANSACTION_GetDevInfo /*10*/: {
                    data.enforceInterface(DESCRIPTOR);
                    long _arg0 = data.readLong();
                    // A fresh XDJA_DEVINFO is created because the Proxy sends nothing for this
                    // argument; the implementation fills it.
                    XDJA_DEVINFO _arg1 = new XDJA_DEVINFO();
                    int _result = GetDevInfo(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    // Flag 1 tells the Proxy an object follows. The flags value 1 passed to
                    // writeToParcel marks it as a return value.
                    reply.writeInt(1);
                    _arg1.writeToParcel(reply, 1);
                    return true;
                }
                case TRANSACTION_ActivateCard /*11*/: {
                    data.enforceInterface(DESCRIPTOR);
                    // The three reads happen inline in argument order, left to right, as Java
                    // requires: long, byte array, int.
                    int _result = ActivateCard(data.readLong(), data.createByteArray(), data.readInt());
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                // This case for code 45 sits beside code 11; a switch does not depend on the order
                // of its cases.
                case TRANSACTION_ActivateCardByURL /*45*/: {
                    data.enforceInterface(DESCRIPTOR);
                    long _arg0 = data.readLong();
                    String _arg1 = data.readString();
                    int _result = ActivateCardByURL(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                // Only the handle is read, and only the result is written.
                case TRANSACTION_GetActivateState /*12*/: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = GetActivateState(data.readLong());
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_ChangePIN /*13*/: {
                    data.enforceInterface(DESCRIPTOR);
                    // Six inline reads in argument order: long, int, byte array, int, byte array,
                    // int. This matches the Proxy's write order.
                    int _result = ChangePIN(data.readLong(), data.readInt(), data.createByteArray(), data.readInt(), data.createByteArray(), data.readInt());
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_GetPinTryCount /*14*/: {
                    data.enforceInterface(DESCRIPTOR);
                    // Reads the handle, then PINType, inline.
                    int _result = GetPinTryCount(data.readLong(), data.readInt());
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_VerifyPIN /*15*/: {
                    data.enforceInterface(DESCRIPTOR);
                    // Reads long, int, byte array, int inline, in the order VerifyPIN's Proxy
                    // wrote them.
                    int _result = VerifyPIN(data.readLong(), data.readInt(), data.createByteArray(), data.readInt());
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_UnlockPIN /*16*/: {
                    data.enforceInterface(DESCRIPTOR);
                    // Same six inline reads as ChangePIN, dispatched to UnlockPIN.
                    int _result = UnlockPIN(data.readLong(), data.readInt(), data.createByteArray(), data.readInt(), data.createByteArray(), data.readInt());
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_ReloadPIN /*17*/: {
                    data.enforceInterface(DESCRIPTOR);
                    // Same six inline reads as ChangePIN, dispatched to ReloadPIN.
                    int _result = ReloadPIN(data.readLong(), data.readInt(), data.createByteArray(), data.readInt(), data.createByteArray(), data.readInt());
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_SelectFile /*18*/: {
                    data.enforceInterface(DESCRIPTOR);
                    // Reads the handle, then the name bytes.
                    int _result = SelectFile(data.readLong(), data.createByteArray());
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_DeleteFile /*19*/: {
                    data.enforceInterface(DESCRIPTOR);
                    // Same reads as SelectFile, dispatched to DeleteFile.
                    int _result = DeleteFile(data.readLong(), data.createByteArray());
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_CreateFile /*20*/: {
                    data.enforceInterface(DESCRIPTOR);
                    long _arg0 = data.readLong();
                    XDJA_FILE _arg1;
                    // A zero flag means the Proxy sent null, and no fields follow, so CREATOR is
                    // not called.
                    if (data.readInt() != 0) {
                        _arg1 = XDJA_FILE.CREATOR.createFromParcel(data);
                    } else {
                        _arg1 = null;
                    }
                    int _result = CreateFile(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                // Four inputs are read, then a length that sizes the buffer the implementation
                // fills and that is returned after the result.
                case TRANSACTION_ReadFile /*21*/: {
                    data.enforceInterface(DESCRIPTOR);
                    long _arg0 = data.readLong();
                    byte[] _arg1 = data.createByteArray();
                    int _arg2 = data.readInt();
                    int _arg3 = data.readInt();
                    byte[] _arg4;
                    int _arg4Length = data.readInt();
                    if (_arg4Length < 0) {
                        _arg4 = null;
                    } else {
                        _arg4 = new byte[_arg4Length];
                    }
                    int _result = ReadFile(_arg0, _arg1, _arg2, _arg3, _arg4);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    reply.writeByteArray(_arg4);
                    return true;
                }
                case TRANSACTION_WriteFile /*22*/: {
                    data.enforceInterface(DESCRIPTOR);
                    // Five inline reads in argument order: long, byte array, int, int, byte array.
                    int _result = WriteFile(data.readLong(), data.createByteArray(), data.readInt(), data.readInt(), data.createByteArray());
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_ReadSm2PubKey /*23*/: {
                    data.enforceInterface(DESCRIPTOR);
                    long _arg0 = data.readLong();
                    byte[] _arg1 = data.createByteArray();
                    // The public key object is created fresh and returned behind flag 1, since the
                    // Proxy sends nothing for it.
                    XDJA_SM2_PUBKEY _arg2 = new XDJA_SM2_PUBKEY();
                    int _result = ReadSm2PubKey(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    reply.writeInt(1);
                    _arg2.writeToParcel(reply, 1);
                    return true;
                }
                // pin arrives by content; certData and certLen are allocated from their lengths
                // and both are returned.
                case TRANSACTION_ReadCert /*24*/: {
                    data.enforceInterface(DESCRIPTOR);
                    long _arg0 = data.readLong();
                    byte[] _arg1 = data.createByteArray();
                    byte[] _arg2;
                    int _arg2Length = data.readInt();
                    if (_arg2Length < 0) {
                        _arg2 = null;
                    } else {
                        _arg2 = new byte[_arg2Length];
                    }
                    int[] _arg3;
                    int _arg3Length = data.readInt();
                    if (_arg3Length < 0) {
                        _arg3 = null;
                    } else {
                        _arg3 = new int[_arg3Length];
                    }
                    int _result = ReadCert(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    reply.writeByteArray(_arg2);
                    reply.writeIntArray(_arg3);
                    return true;
                }
                case TRANSACTION_WriteCert /*25*/: {
                    data.enforceInterface(DESCRIPTOR);
                    // Four inline reads: long, two byte arrays, then int.
                    int _result = WriteCert(data.readLong(), data.createByteArray(), data.createByteArray(), data.readInt());
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                // randomLen is read as a value before the separate length that sizes the random
                // array.
                case TRANSACTION_GenRandom /*26*/: {
                    data.enforceInterface(DESCRIPTOR);
                    long _arg0 = data.readLong();
                    int _arg1 = data.readInt();
                    byte[] _arg2;
                    int _arg2Length = data.readInt();
                    if (_arg2Length < 0) {
                        _arg2 = null;
                    } else {
                        _arg2 = new byte[_arg2Length];
                    }
                    int _result = GenRandom(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    reply.writeByteArray(_arg2);
                    return true;
                }
                // The sized buffer, the sixth argument, is allocated empty, while vi, the last
                // argument, arrives with contents. Both are written back in that order.
                case TRANSACTION_AESKEY /*27*/: {
                    data.enforceInterface(DESCRIPTOR);
                    long _arg0 = data.readLong();
                    byte[] _arg1 = data.createByteArray();
                    int _arg2 = data.readInt();
                    byte[] _arg3 = data.createByteArray();
                    int _arg4 = data.readInt();
                    int _arg5 = data.readInt();
                    byte[] _arg6;
                    int _arg6Length = data.readInt();
                    if (_arg6Length < 0) {
                        _arg6 = null;
                    } else {
                        _arg6 = new byte[_arg6Length];
                    }
                    byte[] _arg7 = data.createByteArray();
                    int _result = AESKEY(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5, _arg6, _arg7);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    reply.writeByteArray(_arg6);
                    reply.writeByteArray(_arg7);
                    return true;
                }
                case TRANSACTION_SM1 /*28*/: {
                    data.enforceInterface(DESCRIPTOR);
                    long _arg0 = data.readLong();
                    byte[] _arg1 = data.createByteArray();
                    int _arg2 = data.readInt();
                    int _arg3 = data.readInt();
                    byte[] _arg4;
                    int _arg4Length = data.readInt();
                    if (_arg4Length < 0) {
                        _arg4 = null;
                    } else {
                        _arg4 = new byte[_arg4Length];
                    }
                    // The single flag byte sits between the buffer length and vi, exactly where
                    // the Proxy's writeByte put it.
                    byte _arg5 = data.readByte();
                    byte[] _arg6 = data.createByteArray();
                    int _result = SM1(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5, _arg6);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    reply.writeByteArray(_arg4);
                    reply.writeByteArray(_arg6);
                    return true;
                }
                // Two key-index arrays arrive by content before keyLen and algorithm. The data
                // buffer is then sized from a length, and vi comes with contents.
                case TRANSACTION_SM1KEY /*29*/: {
                    data.enforceInterface(DESCRIPTOR);
                    long _arg0 = data.readLong();
                    byte[] _arg1 = data.createByteArray();
                    byte[] _arg2 = data.createByteArray();
                    int _arg3 = data.readInt();
                    int _arg4 = data.readInt();
                    byte[] _arg5;
                    int _arg5Length = data.readInt();
                    if (_arg5Length < 0) {
                        _arg5 = null;
                    } else {
                        _arg5 = new byte[_arg5Length];
                    }
                    byte[] _arg6 = data.createByteArray();
                    int _result = SM1KEY(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5, _arg6);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    reply.writeByteArray(_arg5);
                    reply.writeByteArray(_arg6);
                    return true;
                }
                // Same reads and writes as the SM1KEY case, dispatched to SM4KEY.
                case TRANSACTION_SM4KEY /*30*/: {
                    data.enforceInterface(DESCRIPTOR);
                    long _arg0 = data.readLong();
                    byte[] _arg1 = data.createByteArray();
                    byte[] _arg2 = data.createByteArray();
                    int _arg3 = data.readInt();
                    int _arg4 = data.readInt();
                    byte[] _arg5;
                    int _arg5Length = data.readInt();
                    if (_arg5Length < 0) {
                        _arg5 = null;
                    } else {
                        _arg5 = new byte[_arg5Length];
                    }
                    byte[] _arg6 = data.createByteArray();
                    int _result = SM4KEY(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5, _arg6);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    reply.writeByteArray(_arg5);
                    reply.writeByteArray(_arg6);
                    return true;
                }
                case TRANSACTION_GenRSAKeyPair /*31*/: {
                    data.enforceInterface(DESCRIPTOR);
                    long _arg0 = data.readLong();
                    int _arg1 = data.readInt();
                    byte[] _arg2 = data.createByteArray();
                    byte[] _arg3 = data.createByteArray();
                    // Both key objects are created fresh, and each is returned behind its own flag
                    // of 1, public first, matching the Proxy's two flag reads.
                    XDJA_RSA_PUBKEY _arg4 = new XDJA_RSA_PUBKEY();
                    XDJA_RSA_PRIKEY _arg5 = new XDJA_RSA_PRIKEY();
                    int _result = GenRSAKeyPair(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    reply.writeInt(1);
                    _arg4.writeToParcel(reply, 1);
                    reply.writeInt(1);
                    _arg5.writeToParcel(reply, 1);
                    return true;
                }
                case TRANSACTION_RSAPubKeyCalc /*32*/: {
                    data.enforceInterface(DESCRIPTOR);
                    long _arg0 = data.readLong();
                    byte[] _arg1 = data.createByteArray();
                    XDJA_RSA_PUBKEY _arg2;
                    // The key object is rebuilt through CREATOR only when the Proxy's flag is
                    // non-zero.
                    if (data.readInt() != 0) {
                        _arg2 = XDJA_RSA_PUBKEY.CREATOR.createFromParcel(data);
                    } else {
                        _arg2 = null;
                    }
                    byte[] _arg3 = data.createByteArray();
                    int _arg4 = data.readInt();
                    byte[] _arg5;
                    int _arg5Length = data.readInt();
                    if (_arg5Length < 0) {
                        _arg5 = null;
                    } else {
                        _arg5 = new byte[_arg5Length];
                    }
                    int[] _arg6;
                    int _arg6Length = data.readInt();
                    if (_arg6Length < 0) {
                        _arg6 = null;
                    } else {
                        _arg6 = new int[_arg6Length];
                    }
                    int _result = RSAPubKeyCalc(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5, _arg6);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    reply.writeByteArray(_arg5);
                    reply.writeIntArray(_arg6);
                    return true;
                }
                // inData is allocated from its length only, so the implementation sees a
                // zero-filled array; it is returned, followed by outDataLen.
                case TRANSACTION_RSAPriKeyCalc /*33*/: {
                    data.enforceInterface(DESCRIPTOR);
                    long _arg0 = data.readLong();
                    byte[] _arg1 = data.createByteArray();
                    byte[] _arg2 = data.createByteArray();
                    int _arg3 = data.readInt();
                    byte[] _arg4;
                    int _arg4Length = data.readInt();
                    if (_arg4Length < 0) {
                        _arg4 = null;
                    } else {
                        _arg4 = new byte[_arg4Length];
                    }
                    int[] _arg5;
                    int _arg5Length = data.readInt();
                    if (_arg5Length < 0) {
                        _arg5 = null;
                    } else {
                        _arg5 = new int[_arg5Length];
                    }
                    int _result = RSAPriKeyCalc(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    reply.writeByteArray(_arg4);
                    reply.writeIntArray(_arg5);
                    return true;
                }
                // Both arguments after the handle are allocated from lengths and returned in
                // order.
                case TRANSACTION_GetSM2Id /*34*/: {
                    data.enforceInterface(DESCRIPTOR);
                    long _arg0 = data.readLong();
                    byte[] _arg1;
                    int _arg1Length = data.readInt();
                    if (_arg1Length < 0) {
                        _arg1 = null;
                    } else {
                        _arg1 = new byte[_arg1Length];
                    }
                    int[] _arg2;
                    int _arg2Length = data.readInt();
                    if (_arg2Length < 0) {
                        _arg2 = null;
                    } else {
                        _arg2 = new int[_arg2Length];
                    }
                    int _result = GetSM2Id(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    reply.writeByteArray(_arg1);
                    reply.writeIntArray(_arg2);
                    return true;
                }
                case TRANSACTION_GetSM2Param /*35*/: {
                    data.enforceInterface(DESCRIPTOR);
                    long _arg0 = data.readLong();
                    // The parameter object is created fresh and returned behind flag 1.
                    XDJA_SM2_PARAM _arg1 = new XDJA_SM2_PARAM();
                    int _result = GetSM2Param(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    reply.writeInt(1);
                    _arg1.writeToParcel(reply, 1);
                    return true;
                }
                case TRANSACTION_GenSM2KeyPair /*36*/: {
                    data.enforceInterface(DESCRIPTOR);
                    long _arg0 = data.readLong();
                    byte[] _arg1 = data.createByteArray();
                    byte[] _arg2 = data.createByteArray();
                    // Public then private key objects are created fresh and returned, each behind
                    // flag 1.
                    XDJA_SM2_PUBKEY _arg3 = new XDJA_SM2_PUBKEY();
                    XDJA_SM2_PRIKEY _arg4 = new XDJA_SM2_PRIKEY();
                    int _result = GenSM2KeyPair(_arg0, _arg1, _arg2, _arg3, _arg4);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    reply.writeInt(1);
                    _arg3.writeToParcel(reply, 1);
                    reply.writeInt(1);
                    _arg4.writeToParcel(reply, 1);
                    return true;
                }
                case TRANSACTION_SM2Encrypt /*37*/: {
                    data.enforceInterface(DESCRIPTOR);
                    long _arg0 = data.readLong();
                    byte[] _arg1 = data.createByteArray();
                    XDJA_SM2_PUBKEY _arg2;
                    // The public key is rebuilt only when its flag is non-zero; otherwise the
                    // implementation gets null.
                    if (data.readInt() != 0) {
                        _arg2 = XDJA_SM2_PUBKEY.CREATOR.createFromParcel(data);
                    } else {
                        _arg2 = null;
                    }
                    byte[] _arg3 = data.createByteArray();
                    int _arg4 = data.readInt();
                    byte[] _arg5;
                    int _arg5Length = data.readInt();
                    if (_arg5Length < 0) {
                        _arg5 = null;
                    } else {
                        _arg5 = new byte[_arg5Length];
                    }
                    int[] _arg6;
                    int _arg6Length = data.readInt();
                    if (_arg6Length < 0) {
                        _arg6 = null;
                    } else {
                        _arg6 = new int[_arg6Length];
                    }
                    int _result = SM2Encrypt(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5, _arg6);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    reply.writeByteArray(_arg5);
                    reply.writeIntArray(_arg6);
                    return true;
                }
                // Same reads and writes as the SM2Encrypt case, dispatched to SM2EncryptGM.
                case TRANSACTION_SM2EncryptGM /*38*/: {
                    data.enforceInterface(DESCRIPTOR);
                    long _arg0 = data.readLong();
                    byte[] _arg1 = data.createByteArray();
                    XDJA_SM2_PUBKEY _arg2;
                    if (data.readInt() != 0) {
                        _arg2 = XDJA_SM2_PUBKEY.CREATOR.createFromParcel(data);
                    } else {
                        _arg2 = null;
                    }
                    byte[] _arg3 = data.createByteArray();
                    int _arg4 = data.readInt();
                    byte[] _arg5;
                    int _arg5Length = data.readInt();
                    if (_arg5Length < 0) {
                        _arg5 = null;
                    } else {
                        _arg5 = new byte[_arg5Length];
                    }
                    int[] _arg6;
                    int _arg6Length = data.readInt();
                    if (_arg6Length < 0) {
                        _arg6 = null;
                    } else {
                        _arg6 = new int[_arg6Length];
                    }
                    int _result = SM2EncryptGM(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5, _arg6);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    reply.writeByteArray(_arg5);
                    reply.writeIntArray(_arg6);
                    return true;
                }
                // Same layout as the RSAPriKeyCalc case: two byte arrays and a flag in, then two
                // length-sized outputs.
                case TRANSACTION_SM2Decrypt /*39*/: {
                    data.enforceInterface(DESCRIPTOR);
                    long _arg0 = data.readLong();
                    byte[] _arg1 = data.createByteArray();
                    byte[] _arg2 = data.createByteArray();
                    int _arg3 = data.readInt();
                    byte[] _arg4;
                    int _arg4Length = data.readInt();
                    if (_arg4Length < 0) {
                        _arg4 = null;
                    } else {
                        _arg4 = new byte[_arg4Length];
                    }
                    int[] _arg5;
                    int _arg5Length = data.readInt();
                    if (_arg5Length < 0) {
                        _arg5 = null;
                    } else {
                        _arg5 = new int[_arg5Length];
                    }
                    int _result = SM2Decrypt(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    reply.writeByteArray(_arg4);
                    reply.writeIntArray(_arg5);
                    return true;
                }
                // Same reads and writes as the SM2Decrypt case, dispatched to SM2DecryptGM.
                case TRANSACTION_SM2DecryptGM /*40*/: {
                    data.enforceInterface(DESCRIPTOR);
                    long _arg0 = data.readLong();
                    byte[] _arg1 = data.createByteArray();
                    byte[] _arg2 = data.createByteArray();
                    int _arg3 = data.readInt();
                    byte[] _arg4;
                    int _arg4Length = data.readInt();
                    if (_arg4Length < 0) {
                        _arg4 = null;
                    } else {
                        _arg4 = new byte[_arg4Length];
                    }
                    int[] _arg5;
                    int _arg5Length = data.readInt();
                    if (_arg5Length < 0) {
                        _arg5 = null;
                    } else {
                        _arg5 = new int[_arg5Length];
                    }
                    int _result = SM2DecryptGM(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    reply.writeByteArray(_arg4);
                    reply.writeIntArray(_arg5);
                    return true;
                }
                // Three content arrays and two ints are read in order, then inData and outDataLen
                // are sized from lengths and returned.
                case TRANSACTION_SM2Sign /*41*/: {
                    data.enforceInterface(DESCRIPTOR);
                    long _arg0 = data.readLong();
                    byte[] _arg1 = data.createByteArray();
                    byte[] _arg2 = data.createByteArray();
                    int _arg3 = data.readInt();
                    byte[] _arg4 = data.createByteArray();
                    int _arg5 = data.readInt();
                    byte[] _arg6;
                    int _arg6Length = data.readInt();
                    if (_arg6Length < 0) {
                        _arg6 = null;
                    } else {
                        _arg6 = new byte[_arg6Length];
                    }
                    int[] _arg7;
                    int _arg7Length = data.readInt();
                    if (_arg7Length < 0) {
                        _arg7 = null;
                    } else {
                        _arg7 = new int[_arg7Length];
                    }
                    int _result = SM2Sign(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5, _arg6, _arg7);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    reply.writeByteArray(_arg6);
                    reply.writeIntArray(_arg7);
                    return true;
                }
                // Every argument is an input, and only the result is written back.
                case TRANSACTION_SM2SignVerify /*42*/: {
                    data.enforceInterface(DESCRIPTOR);
                    long _arg0 = data.readLong();
                    byte[] _arg1 = data.createByteArray();
                    int _arg2 = data.readInt();
                    XDJA_SM2_PUBKEY _arg3;
                    if (data.readInt() != 0) {
                        _arg3 = XDJA_SM2_PUBKEY.CREATOR.createFromParcel(data);
                    } else {
                        _arg3 = null;
                    }
                    byte[] _arg4 = data.createByteArray();
                    int _arg5 = data.readInt();
                    byte[] _arg6 = data.createByteArray();
                    int _result = SM2SignVerify(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5, _arg6);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                // hashdata is allocated from its length and returned after the result.
                case TRANSACTION_SM3 /*43*/: {
                    data.enforceInterface(DESCRIPTOR);
                    long _arg0 = data.readLong();
                    byte[] _arg1 = data.createByteArray();
                    int _arg2 = data.readInt();
                    byte[] _arg3;
                    int _arg3Length = data.readInt();
                    if (_arg3Length < 0) {
                        _arg3 = null;
                    } else {
                        _arg3 = new byte[_arg3Length];
                    }
                    int _result = SM3(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    reply.writeByteArray(_arg3);
                    return true;
                }
                // Same shape as the GetSM2Id case.
                case TRANSACTION_GetTFMountPath /*44*/: {
                    data.enforceInterface(DESCRIPTOR);
                    long _arg0 = data.readLong();
                    byte[] _arg1;
                    int _arg1Length = data.readInt();
                    if (_arg1Length < 0) {
                        _arg1 = null;
                    } else {
                        _arg1 = new byte[_arg1Length];
                    }
                    int[] _arg2;
                    int _arg2Length = data.readInt();
                    if (_arg2Length < 0) {
                        _arg2 = null;
                    } else {
                        _arg2 = new int[_arg2Length];
                    }
                    int _result = GetTFMountPath(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    reply.writeByteArray(_arg1);
                    reply.writeIntArray(_arg2);
                    return true;
                }
                // Handled before any token check: it writes only DESCRIPTOR, with no exception
                // header, and calls no implementation method.
                case 1598968902:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    // Any code not listed here goes to Binder's own handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }

    /**
     * In: handle, admPin contents and admPinLen. Out: the int result only.
     */
    int ActivateCard(long hDev, byte[] admPin, int admPinLen) throws RemoteException;

    /**
     * In: handle and url string. Out: the int result only.
     */
    int ActivateCardByURL(long hDev, String url)throws RemoteException;

    /**
     * data is filled on return and vi is both sent and refilled; the other arguments are inputs.
     */
    int AESKEY(long hDev, byte[] keyIndex, int keyLen, byte[] pin, int pinLen, int algorithm, byte[] data, byte[] vi) throws RemoteException;

    /**
     * All six arguments are inputs; only the int result returns.
     */
    int ChangePIN(long hDev, int PINType, byte[] oldPin, int oldPinLen, byte[] newPin, int newPinLen) throws RemoteException;

    /**
     * In: the handle. Out: the int result.
     */
    int CloseDev(long hDev) throws RemoteException;

    /**
     * pFile is an input; changes made to it by the implementation do not reach a remote caller.
     */
    int CreateFile(long hDev, XDJA_FILE pFile) throws RemoteException;

    /**
     * In: handle and fileName contents. Out: the int result.
     */
    int DeleteFile(long hDev, byte[] fileName) throws RemoteException;

    /**
     * pdwDevBuf is filled on return, and its length is set by the caller.
     */
    int EnumDev(int nIfaceType, int[] pdwDevBuf) throws RemoteException;

    /**
     * pPubKey and pPriKey are filled on return and must be non-null for a remote call.
     */
    int GenRSAKeyPair(long hDev, int nBits, byte[] pin, byte[] fileName, XDJA_RSA_PUBKEY pPubKey, XDJA_RSA_PRIKEY pPriKey) throws RemoteException;

    /**
     * random is filled on return; its length, not randomLen, sets the size.
     */
    int GenRandom(long hDev, int randomLen, byte[] random) throws RemoteException;

    /**
     * pPubKey and pPriKey are filled on return and must be non-null for a remote call.
     */
    int GenSM2KeyPair(long hDev, byte[] pin, byte[] fileName, XDJA_SM2_PUBKEY pPubKey, XDJA_SM2_PRIKEY pPriKey) throws RemoteException;

    /**
     * In: the handle. Out: the int result.
     */
    int GetActivateState(long hDev) throws RemoteException;

    /**
     * pDevInfo is filled on return and must be non-null for a remote call.
     */
    int GetDevInfo(long hDev, XDJA_DEVINFO pDevInfo) throws RemoteException;

    /**
     * In: handle and PINType. Out: the int result.
     */
    int GetPinTryCount(long hDev, int PINType) throws RemoteException;

    /**
     * Both pin and pinLen are filled on return; their contents are not sent.
     */
    int GetSM2Id(long hDev, byte[] pin, int[] pinLen) throws RemoteException;

    /**
     * pParam is filled on return and must be non-null for a remote call.
     */
    int GetSM2Param(long hDev, XDJA_SM2_PARAM pParam) throws RemoteException;

    /**
     * Both pin and pinLen are filled on return; their contents are not sent.
     */
    int GetTFMountPath(long hDev, byte[] pin, int[] pinLen) throws RemoteException;

    /**
     * Both arrays are filled on return, with sizes set by the caller.
     */
    int GetVersion(byte[] version, int[] versionLen) throws RemoteException;

    /**
     * In: the handle. Out: the int result.
     */
    int LockDev(long hDev) throws RemoteException;

    /**
     * hDevBuf is filled on return, with its size set by the caller.
     */
    int OpenDev(int nIfaceType, long[] hDevBuf) throws RemoteException;

    /**
     * devName is an input; hDev is filled on return.
     */
    int OpenDevByName(byte[] devName, long[] hDev) throws RemoteException;

    /**
     * devName is an input; phDev is filled on return.
     */
    int OpenDevByNameEx(byte[] devName, long[] phDev) throws RemoteException;

    /**
     * inData and outDataLen are filled on return, and inData's contents are not sent.
     */
    int RSAPriKeyCalc(long hDev, byte[] fileName, byte[] pin, int flag, byte[] inData, int[] outDataLen) throws RemoteException;

    /**
     * outData and outlenBuf are filled on return; the rest are inputs.
     */
    int RSAPubKeyCalc(long hDev, byte[] pin, XDJA_RSA_PUBKEY pInRsaPubkey, byte[] inData, int len, byte[] outData, int[] outlenBuf) throws RemoteException;

    /**
     * certData and certLen are filled on return; pin is an input.
     */
    int ReadCert(long hDev, byte[] pin, byte[] certData, int[] certLen) throws RemoteException;

    /**
     * buffer is filled on return; its length sets how many bytes come back.
     */
    int ReadFile(long hDev, byte[] fileName, int offset, int readLen, byte[] buffer) throws RemoteException;

    /**
     * pPubKey is filled on return and must be non-null for a remote call.
     */
    int ReadSm2PubKey(long hDev, byte[] pin, XDJA_SM2_PUBKEY pPubKey) throws RemoteException;

    /**
     * All six arguments are inputs; only the int result returns.
     */
    int ReloadPIN(long hDev, int PINType, byte[] admPin, int admPinLen, byte[] newPin, int newPinLen) throws RemoteException;

    /**
     * data is filled on return and vi is both sent and refilled; flag is a single input byte.
     */
    int SM1(long hDev, byte[] keyindex, int keylen, int algorithm, byte[] data, byte flag, byte[] vi) throws RemoteException;

    /**
     * data is filled on return and vi is both sent and refilled.
     */
    int SM1KEY(long hDev, byte[] keyIndex1, byte[] keyIndex2, int keyLen, int algorithm, byte[] data, byte[] vi) throws RemoteException;

    /**
     * inData and outDataLen are filled on return, and inData's contents are not sent.
     */
    int SM2Decrypt(long hDev, byte[] fileName, byte[] pin, int flag, byte[] inData, int[] outDataLen) throws RemoteException;

    /**
     * Same in-and-out contract as SM2Decrypt.
     */
    int SM2DecryptGM(long hDev, byte[] fileName, byte[] pin, int flag, byte[] inData, int[] outDataLen) throws RemoteException;

    /**
     * outData and outlenBuf are filled on return; the rest are inputs.
     */
    int SM2Encrypt(long hDev, byte[] pin, XDJA_SM2_PUBKEY pInRsaPubkey, byte[] inData, int DataLen, byte[] outData, int[] outlenBuf) throws RemoteException;

    /**
     * Same in-and-out contract as SM2Encrypt.
     */
    int SM2EncryptGM(long hDev, byte[] pin, XDJA_SM2_PUBKEY pInRsaPubkey, byte[] inData, int DataLen, byte[] outData, int[] outlenBuf) throws RemoteException;

    /**
     * inData and outDataLen are filled on return, and inData's contents are not sent.
     */
    int SM2Sign(long hDev, byte[] pin, byte[] fileName, int len, byte[] userId, int userIdLen, byte[] inData, int[] outDataLen) throws RemoteException;

    /**
     * Every argument is an input; only the int result returns.
     */
    int SM2SignVerify(long hDev, byte[] pin, int len, XDJA_SM2_PUBKEY pPubkey, byte[] inData, int inDataLen, byte[] signdata) throws RemoteException;

    /**
     * hashdata is filled on return; its length sets how many bytes come back.
     */
    int SM3(long hDev, byte[] userId, int userIdLen, byte[] hashdata) throws RemoteException;

    /**
     * Same in-and-out contract as SM1KEY.
     */
    int SM4KEY(long hDev, byte[] keyIndex1, byte[] keyIndex2, int keyLen, int algorithm, byte[] data, byte[] vi) throws RemoteException;

    /**
     * In: handle and fileName contents. Out: the int result.
     */
    int SelectFile(long hDev, byte[] fileName) throws RemoteException;

    /**
     * outBuf and outBufLen are filled on return; inBuf and inBufLen are inputs.
     */
    int Transmit(long hDev, byte[] inBuf, int inBufLen, byte[] outBuf, int[] outBufLen) throws RemoteException;

    /**
     * In: the handle. Out: the int result.
     */
    int UnlockDev(long hDev) throws RemoteException;

    /**
     * All six arguments are inputs; only the int result returns.
     */
    int UnlockPIN(long hDev, int PINType, byte[] admPin, int admPinLen, byte[] newPin, int newPinLen) throws RemoteException;

    /**
     * All four arguments are inputs; only the int result returns.
     */
    int VerifyPIN(long hDev, int PINType, byte[] pin, int pinLen) throws RemoteException;

    /**
     * All four arguments are inputs; only the int result returns.
     */
    int WriteCert(long hDev, byte[] pin, byte[] certData, int certLen) throws RemoteException;

    /**
     * All five arguments are inputs, buffer included; only the int result returns.
     */
    int WriteFile(long hDev, byte[] fileName, int offset, int writeLen, byte[] buffer) throws RemoteException;
}
