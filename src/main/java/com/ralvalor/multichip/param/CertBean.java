/*
 * Packs everything needed to write a certificate into a container into one value, then flattens it
 * into an Android Bundle under fixed string keys. Instances come only from four static factories.
 * Each factory fixes a distinct combination of algorithm, single or double certificate, and data
 * type, and copies the caller's arguments in. getBundle always writes the integer fields and the
 * pin, but writes each byte array only when it is non-null. The class has no setters, so an
 * instance's fields keep the values its factory gave them.
 */
package com.ralvalor.multichip.param;

import android.os.Bundle;

/**
 * 证书参数封装，通过 getBundle() 转为 Bundle 传递。
 * <p>
 * *************单证书接口**********
 * createSingleRSACert(int role,
 * String pin,
 * int containerNo,
 * byte[] signCert)
 * createSingleSM2Cert(int role,
 * String pin,
 * int containerNo,
 * byte[] signCert)
 * <p>
 * *************双证书接口**********
 * createDoubleSM2Cert(int role,
 * String pin,
 * int containerNo,
 * byte[] signCert,
 * byte[] exchangeCert,
 * byte[] exchangePubKey,
 * byte[] exchangePriKey)
 * <p>
 * *************双证书skf预制数据接口**********
 * createDoubleSM2CertSkf(int role,
 * String pin,
 * int containerNo,
 * byte[] signCert,
 * byte[] exchangeCert,
 * byte[] envelopedKey)
 * <p>
 * 为空的字节数组参数填null，不会写入Bundle
 */
public class CertBean {

    /**
     * Copied into the final version field, so every bundle carries 1 under "version".
     */
    public static final int VERSION_CUR = 1;

    /**
     * Written under "certAlg". Only the single-certificate RSA factory uses ALG_RSA; the other
     * three factories use ALG_SM2.
     */
    public static final int ALG_RSA = 1;
    public static final int ALG_SM2 = 2;

    /**
     * Written under "certType". The two single factories use TYPE_SINGLE and the two double
     * factories use TYPE_DOUBLE.
     */
    public static final int TYPE_SINGLE = 1;
    public static final int TYPE_DOUBLE = 2;

    public static final String KEY_VERSION_INT = "version";
    public static final String KEY_CERTALG_INT = "certAlg";
    public static final String KEY_CERTTYPE_INT = "certType";
    public static final String KEY_ROLE_INT = "role";
    public static final String KEY_PIN_STRING = "pin";
    public static final String KEY_CONTAINERNO_INT = "containerNo";
    public static final String KEY_SIGNCERT_BYTEARRAY = "signCert";
    public static final String KEY_EXCHANGECERT_BYTEARRAY = "exchangeCert";
    public static final String KEY_EXCHANGEPUBKEY_BYTEARRAY = "exchangePubKey";
    public static final String KEY_EXCHANGEPRIKEY_BYTEARRAY = "exchangePriKey";
    public static final String KEY_DATATYPE_INT = "dataType";
    /**
     * Written under "dataType". Only createDoubleSM2CertSkf sets DATA_TYPE_SKF; the other three
     * factories set DATA_TYPE_NORMAL.
     */
    public static final int DATA_TYPE_SKF = 1;
    public static final int DATA_TYPE_NORMAL = 2;

    public static final String KEY_ENVELOPEDKEY_BYTEARRAY = "envelopedKey";

    public static final String KEY_RET_INT = "ret";
    public static final String KEY_INFO_STRING = "info";

    /**
     * Negative result codes numbered consecutively from -2001 to -2013.
     */
    public static final int PARAM_LACK = -2001;
    public static final int NOT_SUPPORT_VERSION = -2002;
    public static final int PARAM_ERROR = -2003;
    public static final int PIN_ERROR = -2004;
    public static final int CREATE_CONTAINER_ERROR = -2005;
    public static final int NOT_SUPPORT_ALG = -2006;
    public static final int UPDATE_CONTAINER_ERROR = -2007;
    public static final int WRITE_EXCHANGE_PUBKEY_ERROR = -2008;
    public static final int WRITE_EXCHANGE_PRIKEY_ERROR = -2009;
    public static final int WRITE_EXCHANGE_CERT_ERROR = -2010;
    public static final int WRITE_SIGN_CERT_ERROR = -2011;
    public static final int ANALYSIS_DATA_ERROR = -2012;
    public static final int EXCEPTION = -2013;


    /**
     * Final and fixed at VERSION_CUR, so no instance can carry another version.
     */
    private final int version = VERSION_CUR;

    private int certAlg;
    // 是单证书还是双证书
    private int certType;
    private int role;
    private String pin;
    private int containerNo;
    /**
     * The factories store the caller's array itself, not a copy, and the getter returns that same
     * array. Later changes to the array by the caller therefore show up in any later getBundle
     * output. The same holds for the four arrays below.
     */
    private byte[] signCert;
    private byte[] exchangeCert;
    private byte[] exchangePubKey;
    private byte[] exchangePriKey;
    private byte[] envelopedKey;
    private int dataType;


    public int getVersion() {
        return version;
    }

    public int getCertAlg() {
        return certAlg;
    }

    public int getCertType() {
        return certType;
    }

    public int getRole() {
        return role;
    }

    public String getPin() {
        return pin;
    }

    public int getContainerNo() {
        return containerNo;
    }

    public byte[] getSignCert() {
        return signCert;
    }

    public byte[] getExchangeCert() {
        return exchangeCert;
    }

    public byte[] getExchangePubKey() {
        return exchangePubKey;
    }

    public byte[] getExchangePriKey() {
        return exchangePriKey;
    }

    public int getDataType() {
        return dataType;
    }

    /**
     * Null unless the instance came from createDoubleSM2CertSkf.
     */
    public byte[] getEnvelopedKey() {

        return envelopedKey;
    }

    /**
     * Private, so the factories are the only way in. This keeps certAlg, certType and dataType
     * limited to the four fixed combinations.
     */
    private CertBean() {
    }

    /**
     * SM2, single, normal data. The exchange certificate, both exchange keys and envelopedKey stay
     * null, so signCert is the only array getBundle can write.
     */
    public static CertBean createSingleSM2Cert(int role,
                                               String pin,
                                               int containerNo,
                                               byte[] signCert) {
        CertBean certBean = new CertBean();
        certBean.role = role;
        certBean.pin = pin;
        certBean.containerNo = containerNo;
        certBean.signCert = signCert;
        certBean.certAlg = ALG_SM2;
        certBean.certType = TYPE_SINGLE;
        certBean.dataType = DATA_TYPE_NORMAL;
        return certBean;
    }

    /**
     * Same shape as the SM2 single factory, except that certAlg is ALG_RSA.
     */
    public static CertBean createSingleRSACert(int role,
                                               String pin,
                                               int containerNo,
                                               byte[] signCert) {
        CertBean certBean = new CertBean();
        certBean.role = role;
        certBean.pin = pin;
        certBean.containerNo = containerNo;
        certBean.signCert = signCert;
        certBean.certAlg = ALG_RSA;
        certBean.certType = TYPE_SINGLE;
        certBean.dataType = DATA_TYPE_NORMAL;
        return certBean;
    }

    /**
     * SM2, double, normal data. The exchange key pair is carried as separate public and private
     * key arrays, and envelopedKey stays null.
     */
    public static CertBean createDoubleSM2Cert(int role,
                                               String pin,
                                               int containerNo,
                                               byte[] signCert,
                                               byte[] exchangeCert,
                                               byte[] exchangePubKey,
                                               byte[] exchangePriKey) {
        CertBean certBean = new CertBean();
        certBean.role = role;
        certBean.pin = pin;
        certBean.containerNo = containerNo;
        certBean.signCert = signCert;
        certBean.exchangeCert = exchangeCert;
        certBean.exchangePubKey = exchangePubKey;
        certBean.exchangePriKey = exchangePriKey;
        certBean.certAlg = ALG_SM2;
        certBean.certType = TYPE_DOUBLE;
        certBean.dataType = DATA_TYPE_NORMAL;
        return certBean;
    }

    /**
     * SM2, double, SKF data. The exchange key arrives as envelopedKey, and exchangePubKey and
     * exchangePriKey stay null. This is how a receiver can tell it apart from createDoubleSM2Cert,
     * through dataType.
     */
    public static CertBean createDoubleSM2CertSkf(int role,
                                                  String pin,
                                                  int containerNo,
                                                  byte[] signCert,
                                                  byte[] exchangeCert,
                                                  byte[] envelopedKey) {
        CertBean certBean = new CertBean();
        certBean.role = role;
        certBean.pin = pin;
        certBean.containerNo = containerNo;
        certBean.signCert = signCert;
        certBean.exchangeCert = exchangeCert;
        certBean.envelopedKey = envelopedKey;
        certBean.certAlg = ALG_SM2;
        certBean.certType = TYPE_DOUBLE;
        certBean.dataType = DATA_TYPE_SKF;
        return certBean;
    }

    /**
     * Builds a new Bundle on every call. For example, createSingleRSACert(1, "1234", 0, cert)
     * yields eight keys: version 1, certAlg 1, certType 1, role 1, pin "1234", containerNo 0,
     * dataType 2, and signCert.
     */
    public Bundle getBundle() {
        Bundle bundle = new Bundle();

        bundle.putInt(KEY_VERSION_INT, version);

        bundle.putInt(KEY_CERTALG_INT, certAlg);
        bundle.putInt(KEY_CERTTYPE_INT, certType);

        bundle.putInt(KEY_ROLE_INT, role);
        // The pin is written even when it is null, so this key is always present.
        bundle.putString(KEY_PIN_STRING, pin);
        bundle.putInt(KEY_CONTAINERNO_INT, containerNo);
        bundle.putInt(KEY_DATATYPE_INT, dataType);


        // A null array leaves its key out entirely rather than storing a null, so the presence of
        // the key shows whether that array was supplied.
        if (signCert != null) {
            bundle.putByteArray(KEY_SIGNCERT_BYTEARRAY, signCert);
        }
        if (exchangeCert != null) {
            bundle.putByteArray(KEY_EXCHANGECERT_BYTEARRAY, exchangeCert);
        }
        if (envelopedKey != null) {
            bundle.putByteArray(KEY_ENVELOPEDKEY_BYTEARRAY, envelopedKey);
        }

        if (exchangePubKey != null) {
            bundle.putByteArray(KEY_EXCHANGEPUBKEY_BYTEARRAY, exchangePubKey);
        }
        if (exchangePriKey != null) {
            bundle.putByteArray(KEY_EXCHANGEPRIKEY_BYTEARRAY, exchangePriKey);
        }

        return bundle;
    }


}
