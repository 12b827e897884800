/* 替身（stand-in）：游戏本地库 cocos2dcpp（游戏本体、引擎与渲染器）不在此重建。
 * 只实现 Charge 调用的 native 方法：把收到的结果经 android.util.Log 记下，如 "chargeOK 3"。 */
#include <jni.h>
#include <stdio.h>

static void report(JNIEnv *env, const char *name, jint paycode)
{
	char line[64];
	snprintf(line, sizeof line, "%s %d", name, (int) paycode);
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID i = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, log, i, (*env)->NewStringUTF(env, "cocos2dcpp"), (*env)->NewStringUTF(env, line));
}

JNIEXPORT void JNICALL Java_com_raldario_diablo_Charge_chargeOK(JNIEnv *env, jclass cls, jint paycode)
{
	report(env, "chargeOK", paycode);
}

JNIEXPORT void JNICALL Java_com_raldario_diablo_Charge_chargeFail(JNIEnv *env, jclass cls, jint paycode)
{
	report(env, "chargeFail", paycode);
}

JNIEXPORT void JNICALL Java_com_raldario_diablo_Charge_chargeCancle(JNIEnv *env, jclass cls, jint paycode)
{
	report(env, "chargeCancle", paycode);
}
