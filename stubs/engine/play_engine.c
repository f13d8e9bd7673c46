/*
 * Stand-in for the native play engine of com.synerex.tv.engine.PlayEngine (JNI), built under the
 * three names PlayEngine may load. It decodes nothing: it answers through the Java callbacks the
 * real engine uses, synchronously on the calling thread. A URL whose scheme is in Global.url_support
 * connects at once with a 320x240 solid-colour frame and one block of silence; any other URL stays
 * connecting until PlayEngine's timer calls connectTimeout. A stop reports stopping (3) only; it
 * ends with the stopped state (0) when PlayEngine's stop timer calls forceStopEngine.
 */
#include <jni.h>
#include <stdarg.h>
#include <string.h>

#define FRAME_WIDTH	320
#define FRAME_HEIGHT	240
#define SILENCE_SIZE	4096

static unsigned char frame_data[FRAME_WIDTH * FRAME_HEIGHT * 4];
static jobject frame = NULL;

/* Calls a void method of the PlayEngine; returns non-zero when it threw. */
static int call(JNIEnv *env, jobject thiz, const char *name, const char *sig, ...)
{
	jclass cls = (*env)->GetObjectClass(env, thiz);
	jmethodID mid = (*env)->GetMethodID(env, cls, name, sig);
	va_list args;

	(*env)->DeleteLocalRef(env, cls);
	if (mid == NULL)
		return 1;
	va_start(args, sig);
	(*env)->CallVoidMethodV(env, thiz, mid, args);
	va_end(args);
	return (*env)->ExceptionCheck(env);
}

static int report(JNIEnv *env, jobject thiz, int state, int error, const char *message)
{
	jstring text = message != NULL ? (*env)->NewStringUTF(env, message) : NULL;

	return call(env, thiz, "updateInterfaceForEngine", "(IILjava/lang/String;)V", state, error, text);
}

static int is_supported(JNIEnv *env, const char *url)
{
	jclass global = (*env)->FindClass(env, "com/synerex/tv/data/Global");
	jfieldID fid;
	jobjectArray schemes;
	jsize i, count;
	int found = 0;

	if (global == NULL)
		return 0;
	fid = (*env)->GetStaticFieldID(env, global, "url_support", "[Ljava/lang/String;");
	if (fid == NULL)
		return 0;
	schemes = (jobjectArray) (*env)->GetStaticObjectField(env, global, fid);
	if (schemes == NULL)
		return 0;
	count = (*env)->GetArrayLength(env, schemes);
	for (i = 0; i < count && !found; i++) {
		jstring scheme = (jstring) (*env)->GetObjectArrayElement(env, schemes, i);
		const char *s = (*env)->GetStringUTFChars(env, scheme, NULL);

		found = strncmp(url, s, strlen(s)) == 0;
		(*env)->ReleaseStringUTFChars(env, scheme, s);
		(*env)->DeleteLocalRef(env, scheme);
	}
	return found;
}

JNIEXPORT void JNICALL Java_com_synerex_tv_engine_PlayEngine_init(JNIEnv *env, jobject thiz)
{
}

JNIEXPORT void JNICALL Java_com_synerex_tv_engine_PlayEngine_playStreamURL(JNIEnv *env, jobject thiz, jstring url)
{
	const char *s;
	int supported;
	jbyteArray silence;
	int i;

	if (report(env, thiz, 1, 0, NULL))
		return;
	if (call(env, thiz, "connectTimer", "()V"))
		return;

	s = (*env)->GetStringUTFChars(env, url, NULL);
	supported = is_supported(env, s);
	(*env)->ReleaseStringUTFChars(env, url, s);
	if (!supported || (*env)->ExceptionCheck(env))
		return;

	/* MainActivity cancels the connect timer itself when it sees state 2. */
	if (call(env, thiz, "updateVideoSizeFromEngine", "(II)V", FRAME_WIDTH, FRAME_HEIGHT))
		return;
	if (call(env, thiz, "initAudioFromEngine", "(III)V", 44100, 2, 16))
		return;
	silence = (*env)->NewByteArray(env, SILENCE_SIZE);
	if (call(env, thiz, "updateAudioWithData", "(Ljava/lang/Object;)V", silence))
		return;
	(*env)->DeleteLocalRef(env, silence);

	/* RGBA bytes, as an ARGB_8888 bitmap copies them: a dark blue */
	for (i = 0; i < FRAME_WIDTH * FRAME_HEIGHT; i++) {
		frame_data[i * 4] = 0x20;
		frame_data[i * 4 + 1] = 0x30;
		frame_data[i * 4 + 2] = 0x70;
		frame_data[i * 4 + 3] = 0xff;
	}
	/*
	 * A new buffer each time, since copying it into a bitmap moves its position; the memory is
	 * static, so a buffer the screen still holds stays valid.
	 */
	if (frame != NULL)
		(*env)->DeleteGlobalRef(env, frame);
	frame = (*env)->NewGlobalRef(env, (*env)->NewDirectByteBuffer(env, frame_data, sizeof(frame_data)));
	if (call(env, thiz, "updateScreenWithData", "(Ljava/lang/Object;)V", frame))
		return;
	if (call(env, thiz, "updateBufferStatus", "(I)V", 100))
		return;
	report(env, thiz, 2, 0, NULL);
}

JNIEXPORT void JNICALL Java_com_synerex_tv_engine_PlayEngine_downloadAndDecodeThread(JNIEnv *env, jobject thiz)
{
}

JNIEXPORT void JNICALL Java_com_synerex_tv_engine_PlayEngine_decodeAudioThread(JNIEnv *env, jobject thiz)
{
}

JNIEXPORT void JNICALL Java_com_synerex_tv_engine_PlayEngine_decodeVideoThread(JNIEnv *env, jobject thiz)
{
}

JNIEXPORT jobject JNICALL Java_com_synerex_tv_engine_PlayEngine_getVideoFrameFromEngine(JNIEnv *env, jobject thiz)
{
	return frame;
}

JNIEXPORT jobject JNICALL Java_com_synerex_tv_engine_PlayEngine_getVideoFrameFromURL(JNIEnv *env, jobject thiz, jstring url, jint width, jint height)
{
	return NULL;
}

JNIEXPORT void JNICALL Java_com_synerex_tv_engine_PlayEngine_unlockBufferVideo(JNIEnv *env, jobject thiz)
{
}

JNIEXPORT void JNICALL Java_com_synerex_tv_engine_PlayEngine_exitEngine(JNIEnv *env, jobject thiz)
{
}

JNIEXPORT void JNICALL Java_com_synerex_tv_engine_PlayEngine_destroyMutexBufferData(JNIEnv *env, jobject thiz)
{
}

JNIEXPORT void JNICALL Java_com_synerex_tv_engine_PlayEngine_setScreenSize(JNIEnv *env, jobject thiz, jint width, jint height)
{
}

/*
 * Reports stopping only, as an engine whose stream has yet to close. The stop ends with the 0 that
 * forceStopEngine reports when the app's stop timer fires on the main looper, after the caller has
 * returned; that 0 may start the queued channel.
 */
JNIEXPORT void JNICALL Java_com_synerex_tv_engine_PlayEngine_stopEngine(JNIEnv *env, jobject thiz)
{
	report(env, thiz, 3, 0, NULL);
}

JNIEXPORT void JNICALL Java_com_synerex_tv_engine_PlayEngine_forceStopEngine(JNIEnv *env, jobject thiz)
{
	report(env, thiz, 0, 0, NULL);
}

JNIEXPORT void JNICALL Java_com_synerex_tv_engine_PlayEngine_setPauseEngine(JNIEnv *env, jobject thiz, jboolean pause)
{
}

JNIEXPORT void JNICALL Java_com_synerex_tv_engine_PlayEngine_seekTo(JNIEnv *env, jobject thiz, jfloat time)
{
}

JNIEXPORT jint JNICALL Java_com_synerex_tv_engine_PlayEngine_getDuration(JNIEnv *env, jobject thiz, jstring url)
{
	return 0;
}

JNIEXPORT void JNICALL Java_com_synerex_tv_engine_PlayEngine_connectTimeout(JNIEnv *env, jobject thiz)
{
	report(env, thiz, 0, 1, "Connection timeout");
}
