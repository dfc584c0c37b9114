/*
 * Stand-in for the key SDK vendor's native libraries (libCSdkImpl.so, libqcf.so), which can't be had: the build
 * compiles CSdkImpl.c and qcf.c with gcc for this machine. Each native method of com.telverel.qct_sdk.SDKImplC
 * hands its call to the static Java method of the same name in qct.KeyPlatform (stubs/qct), which plays the key
 * platform on this machine.
 */
#include <jni.h>

#define S "Ljava/lang/String;"

/* NATIVE(return type, Call<Kind>Method, JNI-mangled name, Java name, signature, P(parameters...), arguments...) */
#define P(...) , __VA_ARGS__
#define NATIVE(ret, Kind, mangled, name, sig, params, ...) \
    JNIEXPORT ret JNICALL Java_com_telverel_qct_1sdk_SDKImplC_##mangled(JNIEnv *env, jclass cls params) { \
        jclass kp = (*env)->FindClass(env, "qct/KeyPlatform"); \
        return (*env)->CallStatic##Kind##Method(env, kp, (*env)->GetStaticMethodID(env, kp, name, sig), ##__VA_ARGS__); \
    }
