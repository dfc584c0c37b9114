/* Stand-in for libqcf.so (see qct_native.h): key store, platform auth, group keys, password keys and SM4. */
#include "qct_native.h"

#define BYTES "[B"
#define SDK "Lcom/telverel/qct_sdk/"

NATIVE(jint, Int, QCF_1PreActivate, "QCF_PreActivate", "()I", )
NATIVE(jstring, Object, QCF_1Finish, "QCF_Finish", "()" S, )
NATIVE(jboolean, Boolean, QCF_1Custom, "QCF_Custom", "(" S S ")Z", P(jstring key, jstring value), key, value)
NATIVE(jint, Int, QCF_1SetKeyFilePath, "QCF_SetKeyFilePath", "(" S ")I", P(jstring path), path)
NATIVE(jstring, Object, QCF_1GetSPMInfo, "QCF_GetSPMInfo", "()" S, )
NATIVE(jstring, Object, QCF_1GetSPMKeyInfo, "QCF_GetSPMKeyInfo", "()" S, )
NATIVE(jstring, Object, QCF_1Auth, "QCF_Auth", "()" S, )
NATIVE(jstring, Object, QCF_1FillKey, "QCF_FillKey", "(" S "II" S SDK "FillkeyItem;I)" S,
       P(jstring ip, jint port, jint provider, jstring token, jobject item, jint flag), ip, port, provider, token, item, flag)
NATIVE(jstring, Object, QCF_1CreateGroup, "QCF_CreateGroup", "(" S "II" S ")" S,
       P(jstring token, jint keyLen, jint role, jstring members), token, keyLen, role, members)
NATIVE(jstring, Object, QCF_1ApplyKeyWithGroupID, "QCF_ApplyKeyWithGroupID", "(" S S ")" S,
       P(jstring token, jstring group), token, group)
NATIVE(jstring, Object, QCF_1UpdateGroupMembers, "QCF_UpdateGroupMembers", "(" S S "I" S ")" S,
       P(jstring token, jstring group, jint op, jstring members), token, group, op, members)
NATIVE(jstring, Object, QCF_1InquireGroupMembers, "QCF_InquireGroupMembers", "(" S S ")" S,
       P(jstring token, jstring group), token, group)
NATIVE(jstring, Object, QCF_1InquireApplyRecordsWithGroupID, "QCF_InquireApplyRecordsWithGroupID", "(" S S "I)" S,
       P(jstring token, jstring group, jint index), token, group, index)
NATIVE(jstring, Object, QCF_1Password2Key, "QCF_Password2Key", "(" S S "I)" S,
       P(jstring pass, jstring salt, jint rounds), pass, salt, rounds)
NATIVE(jbyteArray, Object, QCF_1EncryptUpdate, "QCF_EncryptUpdate", "(" BYTES S "I" BYTES BYTES ")" BYTES,
       P(jbyteArray key, jstring handle, jint flag, jbyteArray param, jbyteArray data), key, handle, flag, param, data)
NATIVE(jbyteArray, Object, QCF_1DecryptUpdate, "QCF_DecryptUpdate", "(" BYTES S "I" BYTES BYTES ")" BYTES,
       P(jbyteArray key, jstring handle, jint flag, jbyteArray param, jbyteArray data), key, handle, flag, param, data)
NATIVE(jbyteArray, Object, QCF_1GenRandom, "QCF_GenRandom", "(IZ)" BYTES, P(jint length, jboolean hex), length, hex)
NATIVE(jint, Int, QCF_1Unbind, "QCF_Unbind", "(" S SDK "APP_INFO;)I", P(jstring token, jobject app), token, app)
NATIVE(jint, Int, QCF_1UserInquireBindAccounts, "QCF_UserInquireBindAccounts", "(" SDK "CSPS_INFO;" S SDK "APP_INFOS;)I",
       P(jobject server, jstring token, jobject apps), server, token, apps)
