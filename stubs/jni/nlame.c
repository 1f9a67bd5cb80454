/*
 * nlame: STAND-IN for the app's bundled LAME MP3 encoder library (outside code, not rebuilt).
 * A small JNI wrapper for garberex.audio.Lame that hands on to the system libmp3lame
 * (Debian package libmp3lame-dev), so export to MP3 writes a real MP3 stream.
 *
 * One global encoder, as the Java class has no handle:
 *   init(inRate, channels, outRate, bitRate in bit/s, quality)   (may be called again without close)
 *   encode(left[], right[], frames, out[]) -> bytes of MP3 data written to out
 *   flush(out[])                          -> bytes of the last frames
 * Lame.close() is never called by the Java code, so it has no body here; init releases the
 * previous encoder instead.
 */
#include <jni.h>
#include <lame/lame.h>
#include <pthread.h>
#include <stdio.h>

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static lame_global_flags *gf;

static void throw_io(JNIEnv *env, const char *msg)
{
    jclass c = (*env)->FindClass(env, "java/io/IOException");
    if (c != NULL)
        (*env)->ThrowNew(env, c, msg);
}

JNIEXPORT void JNICALL
Java_garberex_audio_Lame_init(JNIEnv *env, jclass cls, jint inRate, jint channels, jint outRate,
                              jint bitRate, jint quality)
{
    (void)cls;
    pthread_mutex_lock(&lock);
    if (gf != NULL) {
        lame_close(gf);
        gf = NULL;
    }

    lame_global_flags *g = lame_init();
    if (g == NULL) {
        pthread_mutex_unlock(&lock);
        throw_io(env, "Lame.init: lame_init failed");
        return;
    }
    lame_set_in_samplerate(g, inRate);
    lame_set_num_channels(g, channels);
    lame_set_out_samplerate(g, outRate);
    /* The caller passes bit/s (128000); LAME wants kbit/s. */
    lame_set_brate(g, bitRate / 1000);
    lame_set_quality(g, quality);
    lame_set_mode(g, channels == 1 ? MONO : JOINT_STEREO);
    /* The Java writer streams the file and never rewrites its start, so no Xing/LAME tag. */
    lame_set_bWriteVbrTag(g, 0);
    if (lame_init_params(g) < 0) {
        lame_close(g);
        pthread_mutex_unlock(&lock);
        throw_io(env, "Lame.init: unsupported parameters");
        return;
    }
    gf = g;
    pthread_mutex_unlock(&lock);
}

JNIEXPORT jint JNICALL
Java_garberex_audio_Lame_encode(JNIEnv *env, jclass cls, jshortArray left, jshortArray right,
                                jint frames, jbyteArray out)
{
    (void)cls;
    jsize n = (*env)->GetArrayLength(env, left);
    jsize nr = (*env)->GetArrayLength(env, right);
    if (nr < n)
        n = nr;
    if (frames > n)
        frames = n;
    jsize outLen = (*env)->GetArrayLength(env, out);

    pthread_mutex_lock(&lock);
    int r = 0;
    if (gf != NULL) {
        jshort *l = (*env)->GetShortArrayElements(env, left, NULL);
        jshort *rr = (*env)->GetShortArrayElements(env, right, NULL);
        jbyte *o = (*env)->GetByteArrayElements(env, out, NULL);
        if (l != NULL && rr != NULL && o != NULL)
            r = lame_encode_buffer(gf, l, rr, frames,
                                   (unsigned char *)o, outLen);
        if (o != NULL)
            (*env)->ReleaseByteArrayElements(env, out, o, r > 0 ? 0 : JNI_ABORT);
        if (rr != NULL)
            (*env)->ReleaseShortArrayElements(env, right, rr, JNI_ABORT);
        if (l != NULL)
            (*env)->ReleaseShortArrayElements(env, left, l, JNI_ABORT);
    }
    pthread_mutex_unlock(&lock);
    return r;
}

JNIEXPORT jint JNICALL
Java_garberex_audio_Lame_flush(JNIEnv *env, jclass cls, jbyteArray out)
{
    (void)cls;
    jsize outLen = (*env)->GetArrayLength(env, out);
    pthread_mutex_lock(&lock);
    int r = 0;
    if (gf != NULL) {
        jbyte *o = (*env)->GetByteArrayElements(env, out, NULL);
        if (o != NULL) {
            r = lame_encode_flush(gf, (unsigned char *)o, outLen);
            (*env)->ReleaseByteArrayElements(env, out, o, r > 0 ? 0 : JNI_ABORT);
        }
        /* The stream is complete: this encoder cannot take more input. */
        lame_close(gf);
        gf = NULL;
    }
    pthread_mutex_unlock(&lock);
    return r;
}
