/*
 * Stand-in for libnativelib.so, the VPN vendor's native library behind com.sd.quantum.nativelib.NativeLib, which
 * can't be had: built from this source by the build (pom.xml, into target/native), with only the natives that the
 * app's VPN paths reach. It keeps the callbacks registered with it and reports the SDK's status through the status
 * callback (0: stopped); it has no VPN server, so it carries no traffic.
 */
#include <jni.h>

static jobject statusCallback, tunCallback;

static void setRef(JNIEnv *env, jobject *ref, jobject obj) {
    if (*ref != NULL) {
        (*env)->DeleteGlobalRef(env, *ref);
    }
    *ref = obj != NULL ? (*env)->NewGlobalRef(env, obj) : NULL;
}

/* 通过注册的状态回调上报 */
static void report(JNIEnv *env, jint status, const char *message) {
    if (statusCallback == NULL) {
        return;
    }
    jclass c = (*env)->GetObjectClass(env, statusCallback);
    jmethodID onStatus = (*env)->GetMethodID(env, c, "onStatus", "(ILjava/lang/String;)V");
    (*env)->CallVoidMethod(env, statusCallback, onStatus, status, (*env)->NewStringUTF(env, message));
}

JNIEXPORT void JNICALL Java_com_sd_quantum_nativelib_NativeLib_registerLastStatusFunc(JNIEnv *env, jobject self, jobject callback) {
    setRef(env, &statusCallback, callback);
}

JNIEXPORT void JNICALL Java_com_sd_quantum_nativelib_NativeLib_vpnRegisterSendDataToTunFunc(JNIEnv *env, jobject self, jobject callback) {
    setRef(env, &tunCallback, callback);
}

/* 没有 vpn 服务器：数据无处可发 */
JNIEXPORT jint JNICALL Java_com_sd_quantum_nativelib_NativeLib_vpnSendDataToSsl(JNIEnv *env, jobject self, jbyteArray request, jint len) {
    return -1;
}

JNIEXPORT void JNICALL Java_com_sd_quantum_nativelib_NativeLib_vpnStop(JNIEnv *env, jobject self) {
    report(env, 0, "VPN已停止");
}

JNIEXPORT void JNICALL Java_com_sd_quantum_nativelib_NativeLib_vpnExit(JNIEnv *env, jobject self) {
    setRef(env, &tunCallback, NULL);
}
