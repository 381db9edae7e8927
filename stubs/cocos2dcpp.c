/* Stand-in for the game's native Cocos2d-x library: prints each call it gets */
#include <jni.h>
#include <stdio.h>

JNIEXPORT void JNICALL Java_com_cyritec_threekindomsrun_ThreeKindomsRun_onSuccessCallBack(JNIEnv *env, jobject thiz, jint index)
{
	fprintf(stderr, "cocos2dcpp: onSuccessCallBack(%d)\n", index);
}

JNIEXPORT void JNICALL Java_com_cyritec_threekindomsrun_ThreeKindomsRun_exitGameCallBack(JNIEnv *env, jobject thiz)
{
	fprintf(stderr, "cocos2dcpp: exitGameCallBack()\n");
}
