/*
 * Stand-in for the native engine, the library ege.core.android, which is not part of this project.
 * It renders nothing and runs no game: every native method of AndroidJNILib, AndroidEditBox and
 * Cs2Host only logs its name and values through android.util.Log under the tag "ege_engine", as the
 * engine logs to logcat. OnBackPressed does not take the key; OnIsValidCharacter takes the code
 * points below U+10000 and refuses the others.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>
#include <string.h>

#define TAG "ege_engine"

static void engine_log(JNIEnv *env, const char *fmt, ...)
{
    char msg[4096];
    va_list ap;
    va_start(ap, fmt);
    vsnprintf(msg, sizeof msg, fmt, ap);
    va_end(ap);
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    jstring jtag = (*env)->NewStringUTF(env, TAG), jmsg = (*env)->NewStringUTF(env, msg);
    (*env)->CallStaticIntMethod(env, log, info, jtag, jmsg);
    (*env)->DeleteLocalRef(env, jmsg);
    (*env)->DeleteLocalRef(env, jtag);
    (*env)->DeleteLocalRef(env, log);
}

/* Copies the text of a Java string into buf ("null" for none). */
static const char *text_of(JNIEnv *env, jstring s, char *buf, size_t size)
{
    if (s == NULL) {
        snprintf(buf, size, "null");
        return buf;
    }
    const char *chars = (*env)->GetStringUTFChars(env, s, NULL);
    snprintf(buf, size, "%s", chars);
    (*env)->ReleaseStringUTFChars(env, s, chars);
    return buf;
}

/* Copies String.valueOf(obj), or Arrays.deepToString for an Object[], into buf. */
static const char *value_of(JNIEnv *env, jobject obj, int array, char *buf, size_t size)
{
    jclass cls = (*env)->FindClass(env, array ? "java/util/Arrays" : "java/lang/String");
    jmethodID m = array
        ? (*env)->GetStaticMethodID(env, cls, "deepToString", "([Ljava/lang/Object;)Ljava/lang/String;")
        : (*env)->GetStaticMethodID(env, cls, "valueOf", "(Ljava/lang/Object;)Ljava/lang/String;");
    jstring s = (jstring)(*env)->CallStaticObjectMethod(env, cls, m, obj);
    text_of(env, s, buf, size);
    (*env)->DeleteLocalRef(env, s);
    (*env)->DeleteLocalRef(env, cls);
    return buf;
}

#define LIB(name) Java_com_braravik_android_AndroidJNILib_##name
#define EDITBOX(name) Java_com_braravik_android_AndroidEditBox_##name
#define LOG_ONLY(name) JNIEXPORT void JNICALL LIB(name)(JNIEnv *env, jclass cls) { engine_log(env, #name); }

LOG_ONLY(onMemoryLow)
LOG_ONLY(OnPauseActivity)
LOG_ONLY(OnRestartActivity)
LOG_ONLY(OnResumeActivity)
LOG_ONLY(OnStartActivity)
LOG_ONLY(OnStopActivity)
LOG_ONLY(OnSurfaceCreated)
LOG_ONLY(OnDrawFrame)

JNIEXPORT jboolean JNICALL LIB(OnBackPressed)(JNIEnv *env, jclass cls)
{
    engine_log(env, "OnBackPressed -> false");
    return JNI_FALSE;
}

JNIEXPORT void JNICALL LIB(onConfigureChanged)(JNIEnv *env, jclass cls, jobject config)
{
    char buf[1024];
    engine_log(env, "onConfigureChanged %s", value_of(env, config, 0, buf, sizeof buf));
}

JNIEXPORT void JNICALL LIB(onWindowFocusChanged)(JNIEnv *env, jclass cls, jboolean hasFocus)
{
    engine_log(env, "onWindowFocusChanged %s", hasFocus ? "true" : "false");
}

JNIEXPORT void JNICALL LIB(OnInit)(JNIEnv *env, jclass cls, jobject activity, jobject context,
    jobject assetManager, jstring dataDir, jstring obbDir, jstring packageName, jstring apkPath,
    jint sdkVersion, jbyteArray savedState, jint width, jint height)
{
    char data[512], obb[512], package[256], apk[512], state[32];
    if (savedState == NULL)
        snprintf(state, sizeof state, "null");
    else
        snprintf(state, sizeof state, "%d bytes", (int)(*env)->GetArrayLength(env, savedState));
    engine_log(env, "OnInit dataDir=%s obbDir=%s packageName=%s apkPath=%s sdk=%d savedState=%s size=%dx%d",
        text_of(env, dataDir, data, sizeof data), text_of(env, obbDir, obb, sizeof obb),
        text_of(env, packageName, package, sizeof package), text_of(env, apkPath, apk, sizeof apk),
        (int)sdkVersion, state, (int)width, (int)height);
}

JNIEXPORT void JNICALL LIB(OnSurfaceChanged)(JNIEnv *env, jclass cls, jint width, jint height)
{
    engine_log(env, "OnSurfaceChanged %dx%d", (int)width, (int)height);
}

JNIEXPORT void JNICALL LIB(OnSensorChanged)(JNIEnv *env, jclass cls, jint type, jfloat x, jfloat y, jfloat z)
{
    engine_log(env, "OnSensorChanged type=%d %.2f %.2f %.2f", (int)type, x, y, z);
}

JNIEXPORT void JNICALL EDITBOX(OnOpenEditBox)(JNIEnv *env, jclass cls, jint userData)
{
    engine_log(env, "OnOpenEditBox userData=%d", (int)userData);
}

#define EDITBOX_TEXT(name) JNIEXPORT void JNICALL EDITBOX(name)(JNIEnv *env, jclass cls, jstring text, jint userData) \
    { char buf[2048]; engine_log(env, #name " text=%s userData=%d", text_of(env, text, buf, sizeof buf), (int)userData); }

EDITBOX_TEXT(OnReturnEditBox)
EDITBOX_TEXT(OnCancelEditBox)
EDITBOX_TEXT(OnHideEditBox)

JNIEXPORT jboolean JNICALL EDITBOX(OnIsValidCharacter)(JNIEnv *env, jclass cls, jint c, jint userData)
{
    jboolean valid = c < 0x10000 ? JNI_TRUE : JNI_FALSE;
    engine_log(env, "OnIsValidCharacter U+%04X userData=%d -> %s", (unsigned)c, (int)userData, valid ? "true" : "false");
    return valid;
}

JNIEXPORT void JNICALL Java_cn_gartaren_cs2_Cs2Host_OnClientEvent(JNIEnv *env, jclass cls, jstring eventName, jobjectArray args)
{
    char name[256], values[2048];
    engine_log(env, "OnClientEvent %s %s", text_of(env, eventName, name, sizeof name),
        value_of(env, args, 1, values, sizeof values));
}
