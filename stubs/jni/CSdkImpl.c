/* Stand-in for libCSdkImpl.so (see qct_native.h): the SDK's own natives, the secure element and its parameters. */
#include "qct_native.h"

NATIVE(jstring, Object, QCFI_1InitSE, "QCFI_InitSE", "()" S, )
NATIVE(jint, Int, QCFI_1setAppPackageName, "QCFI_setAppPackageName", "(" S ")I", P(jstring name), name)
NATIVE(jint, Int, QCFI_1getProvider, "QCFI_getProvider", "()I", )
NATIVE(jstring, Object, QCFI_1SetInitParam, "QCFI_SetInitParam", "(" S "I" S S S "I)" S,
       P(jstring phone, jint type, jstring account, jstring pin, jstring addr, jint port),
       phone, type, account, pin, addr, port)
