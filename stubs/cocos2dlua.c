/*
 * Stand-in for the cocos2d-x engine's native library cocos2dlua: only Global.setEngineVersion,
 * which keeps the version as the system property cocos2dlua.engineVersion.
 */
#include <jni.h>
#include <stdio.h>

JNIEXPORT void JNICALL Java_org_cocos2dx_lib_Global_setEngineVersion(JNIEnv *env, jclass cls, jint version)
{
	char text[16];
	snprintf(text, sizeof text, "%d", (int) version);
	jclass system = (*env)->FindClass(env, "java/lang/System");
	jmethodID setProperty = (*env)->GetStaticMethodID(env, system, "setProperty",
			"(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
	(*env)->CallStaticObjectMethod(env, system, setProperty,
			(*env)->NewStringUTF(env, "cocos2dlua.engineVersion"), (*env)->NewStringUTF(env, text));
}
