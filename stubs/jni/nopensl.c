/*
 * nopensl: STAND-IN for the device's OpenSL ES audio output (a device, not rebuilt).
 * A plain JNI stand-in for garberex.audio.NOpenSL that lets the engine run off-device:
 * it models a stereo 16-bit output of `framesPerBuffer` frames x `buffers` that consumes
 * audio at the device's pace (real time) from its own native thread, and a microphone.
 *
 *   Start(music, rate, framesPerBuffer, buffers)
 *       music != null: the device thread (attached to the JVM) calls Music.Process() until a
 *       device buffer is filled (Process renders rate/100 frames and hands them over with
 *       Put/MixPut), then "plays" it; music == null: a Java thread feeds Write/MixWrite,
 *       which block while the device queue is full.
 *   Put/Write(samples, n)              n = int16 values (interleaved stereo)
 *   MixPut/MixWrite(out, in, n, gL%, gR%) mixes the mono input block `in` (n/2 values) into
 *       `out` with the two gains (written back into `out`), queues `out`, and while
 *       recording refills `in` with the next microphone block.
 *   Stop() asks the device thread to end; Stoped() is true once it has ended.
 *   RecordStart() / RecordStop() switch the microphone on and off.
 *
 * Stand-in options, read from Java system properties at Start/RecordStart:
 *   nopensl.capture=<file>  append every frame the device plays to <file> (raw s16le stereo)
 *   nopensl.fast=true       do not wait for real time (the device plays as fast as fed)
 *   nopensl.mic.tone=<Hz>   the microphone hears a sine tone (amplitude 8000) instead of silence
 */
#include <jni.h>
#include <errno.h>
#include <math.h>
#include <pthread.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static pthread_cond_t cond = PTHREAD_COND_INITIALIZER;

static JavaVM *vm;
static int running;          /* the device thread is alive */
static int stop_req;
static jobject source;       /* global ref to Music, or NULL */
static jmethodID process_id;

static int rate, fpb, nbuf, fast;
static FILE *capture;

static int16_t *fifo;        /* ring of int16 values */
static size_t fifo_cap, fifo_head, fifo_fill;

static int recording;
static double mic_hz, mic_phase;
static int mic_rate;

/* ---------------------------------------------------------------------------------------- */

static size_t fifo_push(const int16_t *v, size_t n)
{
    size_t space = fifo_cap - fifo_fill;
    if (n > space)
        n = space;
    for (size_t i = 0; i < n; i++)
        fifo[(fifo_head + fifo_fill + i) % fifo_cap] = v[i];
    fifo_fill += n;
    return n;
}

static size_t fifo_pop(int16_t *v, size_t n)
{
    if (n > fifo_fill)
        n = fifo_fill;
    for (size_t i = 0; i < n; i++)
        v[i] = fifo[(fifo_head + i) % fifo_cap];
    fifo_head = (fifo_head + n) % fifo_cap;
    fifo_fill -= n;
    return n;
}

/* Device queue limit for blocking writers: the device's buffers, or one block if larger. */
static size_t queue_limit(size_t n)
{
    size_t lim = (size_t)fpb * (size_t)nbuf * 2;
    return lim < n ? n : lim;
}

static void ts_add_ns(struct timespec *t, long long ns)
{
    long long v = (long long)t->tv_nsec + ns;
    t->tv_sec += (time_t)(v / 1000000000LL);
    t->tv_nsec = (long)(v % 1000000000LL);
}

static void *device_main(void *arg)
{
    (void)arg;
    JNIEnv *env = NULL;
    int attached = 0;

    pthread_mutex_lock(&lock);
    jobject src = source;
    size_t period = (size_t)fpb * 2;
    long long period_ns = (long long)fpb * 1000000000LL / rate;
    pthread_mutex_unlock(&lock);

    if (src != NULL) {
        JavaVMAttachArgs a = {JNI_VERSION_1_6, "nopensl-device", NULL};
        if ((*vm)->AttachCurrentThreadAsDaemon(vm, (void **)&env, &a) == JNI_OK)
            attached = 1;
        else
            src = NULL;
    }

    int16_t *buf = malloc(period * sizeof *buf);
    struct timespec next;
    clock_gettime(CLOCK_MONOTONIC, &next);

    pthread_mutex_lock(&lock);
    while (!stop_req && buf != NULL) {
        /* Ask the engine for audio until one device buffer is queued. */
        if (src != NULL) {
            for (int tries = 0; fifo_fill < period && !stop_req && tries < 64; tries++) {
                size_t before = fifo_fill;
                pthread_mutex_unlock(&lock);
                (*env)->CallVoidMethod(env, src, process_id);
                if ((*env)->ExceptionCheck(env))
                    (*env)->ExceptionClear(env);
                pthread_mutex_lock(&lock);
                if (fifo_fill == before)
                    break; /* not playing: the device plays silence */
            }
        } else if (fast) {
            /* Fed by Write: in fast mode, wait for data instead of playing silence. */
            struct timespec t;
            clock_gettime(CLOCK_REALTIME, &t);
            ts_add_ns(&t, 20000000LL);
            while (fifo_fill < period && !stop_req)
                if (pthread_cond_timedwait(&cond, &lock, &t) == ETIMEDOUT)
                    break;
        }
        if (stop_req)
            break;
        size_t got = fifo_pop(buf, period);
        memset(buf + got, 0, (period - got) * sizeof *buf);
        if (capture != NULL)
            fwrite(buf, sizeof *buf, period, capture);
        pthread_cond_broadcast(&cond);
        pthread_mutex_unlock(&lock);

        if (!fast) {
            ts_add_ns(&next, period_ns);
            struct timespec now;
            clock_gettime(CLOCK_MONOTONIC, &now);
            if (now.tv_sec - next.tv_sec > 1) /* fell far behind: resynchronise */
                next = now;
            while (clock_nanosleep(CLOCK_MONOTONIC, TIMER_ABSTIME, &next, NULL) == EINTR)
                ;
        }
        pthread_mutex_lock(&lock);
    }
    pthread_mutex_unlock(&lock);
    free(buf);

    if (attached) {
        (*env)->DeleteGlobalRef(env, src);
        (*vm)->DetachCurrentThread(vm);
    }

    pthread_mutex_lock(&lock);
    if (capture != NULL) {
        fclose(capture);
        capture = NULL;
    }
    source = NULL;
    running = 0;
    pthread_cond_broadcast(&cond);
    pthread_mutex_unlock(&lock);
    return NULL;
}

/* System.getProperty(name), copied into out; returns 0 if unset. */
static int get_property(JNIEnv *env, const char *name, char *out, size_t size)
{
    int ok = 0;
    jclass sys = (*env)->FindClass(env, "java/lang/System");
    if (sys == NULL) {
        (*env)->ExceptionClear(env);
        return 0;
    }
    jmethodID gp = (*env)->GetStaticMethodID(env, sys, "getProperty",
                                             "(Ljava/lang/String;)Ljava/lang/String;");
    jstring key = (*env)->NewStringUTF(env, name);
    if (gp != NULL && key != NULL) {
        jstring v = (jstring)(*env)->CallStaticObjectMethod(env, sys, gp, key);
        if ((*env)->ExceptionCheck(env)) {
            (*env)->ExceptionClear(env);
        } else if (v != NULL) {
            const char *c = (*env)->GetStringUTFChars(env, v, NULL);
            if (c != NULL) {
                snprintf(out, size, "%s", c);
                ok = 1;
                (*env)->ReleaseStringUTFChars(env, v, c);
            }
            (*env)->DeleteLocalRef(env, v);
        }
    }
    if ((*env)->ExceptionCheck(env))
        (*env)->ExceptionClear(env);
    if (key != NULL)
        (*env)->DeleteLocalRef(env, key);
    (*env)->DeleteLocalRef(env, sys);
    return ok;
}

/* ---------------------------------------------------------------------------------------- */

JNIEXPORT jboolean JNICALL
Java_garberex_audio_NOpenSL_Start(JNIEnv *env, jclass cls, jobject music, jint sampleRate,
                                  jint framesPerBuffer, jint buffers)
{
    (void)cls;
    char val[1024];
    int want_fast = get_property(env, "nopensl.fast", val, sizeof val) && strcmp(val, "true") == 0;
    FILE *cap = NULL;
    if (get_property(env, "nopensl.capture", val, sizeof val) && val[0])
        cap = fopen(val, "ab");

    jmethodID pid = NULL;
    jobject gsrc = NULL;
    if (music != NULL) {
        jclass mc = (*env)->GetObjectClass(env, music);
        pid = (*env)->GetMethodID(env, mc, "Process", "()V");
        (*env)->DeleteLocalRef(env, mc);
        if (pid == NULL) {
            if (cap)
                fclose(cap);
            return JNI_FALSE; /* NoSuchMethodError pending */
        }
        gsrc = (*env)->NewGlobalRef(env, music);
    }

    pthread_mutex_lock(&lock);
    if (vm == NULL)
        (*env)->GetJavaVM(env, &vm);
    rate = sampleRate;
    fpb = framesPerBuffer;
    nbuf = buffers;
    fast = want_fast;
    /* Room for the device queue plus a few engine blocks of rate/100 frames. */
    size_t cap_values = ((size_t)fpb * (size_t)(nbuf + 1) + 4 * ((size_t)rate / 100 + 1)) * 2;
    int16_t *nf = realloc(fifo, cap_values * sizeof *nf);
    if (nf == NULL) {
        pthread_mutex_unlock(&lock);
        if (gsrc)
            (*env)->DeleteGlobalRef(env, gsrc);
        if (cap)
            fclose(cap);
        return JNI_FALSE;
    }
    fifo = nf;
    fifo_cap = cap_values;
    fifo_head = fifo_fill = 0;
    capture = cap;
    source = gsrc;
    process_id = pid;
    stop_req = 0;
    running = 1;
    pthread_t thread;
    pthread_attr_t attr;
    pthread_attr_init(&attr);
    pthread_attr_setdetachstate(&attr, PTHREAD_CREATE_DETACHED);
    int err = pthread_create(&thread, &attr, device_main, NULL);
    pthread_attr_destroy(&attr);
    if (err != 0) {
        running = 0;
        source = NULL;
        capture = NULL;
        pthread_mutex_unlock(&lock);
        if (gsrc)
            (*env)->DeleteGlobalRef(env, gsrc);
        if (cap)
            fclose(cap);
        return JNI_FALSE;
    }
    pthread_mutex_unlock(&lock);
    return JNI_TRUE;
}

JNIEXPORT void JNICALL
Java_garberex_audio_NOpenSL_Stop(JNIEnv *env, jclass cls)
{
    (void)env;
    (void)cls;
    pthread_mutex_lock(&lock);
    if (running)
        stop_req = 1;
    pthread_cond_broadcast(&cond);
    pthread_mutex_unlock(&lock);
}

JNIEXPORT jboolean JNICALL
Java_garberex_audio_NOpenSL_Stoped(JNIEnv *env, jclass cls)
{
    (void)env;
    (void)cls;
    pthread_mutex_lock(&lock);
    int stopped = !running;
    pthread_mutex_unlock(&lock);
    return stopped ? JNI_TRUE : JNI_FALSE;
}

/* Queues n values; blocking writers wait while the device queue is full. */
static void queue_samples(const int16_t *v, size_t n, int block)
{
    pthread_mutex_lock(&lock);
    if (block) {
        while (running && !stop_req && fifo_fill + n > queue_limit(n))
            pthread_cond_wait(&cond, &lock);
    }
    if (running && !stop_req)
        fifo_push(v, n);
    pthread_mutex_unlock(&lock);
}

static void put_common(JNIEnv *env, jshortArray buffer, jint size, int block)
{
    if (size <= 0)
        return;
    jsize len = (*env)->GetArrayLength(env, buffer);
    if (size > len)
        size = len;
    jshort *v = (*env)->GetShortArrayElements(env, buffer, NULL);
    if (v == NULL)
        return;
    queue_samples(v, (size_t)size, block);
    (*env)->ReleaseShortArrayElements(env, buffer, v, JNI_ABORT);
}

static int16_t sat16(long v)
{
    return (int16_t)(v > 32767 ? 32767 : v < -32768 ? -32768 : v);
}

static void mix_common(JNIEnv *env, jshortArray out, jshortArray in, jint size, jint gainL,
                       jint gainR, int block)
{
    if (size <= 0)
        return;
    jsize olen = (*env)->GetArrayLength(env, out);
    if (size > olen)
        size = olen;
    int frames = size / 2;
    jsize ilen = (*env)->GetArrayLength(env, in);
    int mixf = frames < ilen ? frames : ilen;

    jshort *o = (*env)->GetShortArrayElements(env, out, NULL);
    if (o == NULL)
        return;
    jshort *m = (*env)->GetShortArrayElements(env, in, NULL);
    for (int i = 0; m != NULL && i < mixf; i++) {
        o[2 * i] = sat16((long)o[2 * i] + (long)m[i] * gainL / 100);
        o[2 * i + 1] = sat16((long)o[2 * i + 1] + (long)m[i] * gainR / 100);
    }
    queue_samples(o, (size_t)size, block);

    /* The microphone's next block goes into `in` for the engine to process. */
    int refill = 0;
    pthread_mutex_lock(&lock);
    if (recording && m != NULL) {
        refill = 1;
        double step = mic_hz > 0 ? 2.0 * M_PI * mic_hz / mic_rate : 0.0;
        for (int i = 0; i < ilen && i < frames; i++) {
            m[i] = step > 0 ? (jshort)lrint(8000.0 * sin(mic_phase)) : 0;
            mic_phase = fmod(mic_phase + step, 2.0 * M_PI);
        }
    }
    pthread_mutex_unlock(&lock);
    if (m != NULL)
        (*env)->ReleaseShortArrayElements(env, in, m, refill ? 0 : JNI_ABORT);
    (*env)->ReleaseShortArrayElements(env, out, o, 0);
}

JNIEXPORT void JNICALL
Java_garberex_audio_NOpenSL_Put(JNIEnv *env, jclass cls, jshortArray buffer, jint size)
{
    (void)cls;
    put_common(env, buffer, size, 0);
}

JNIEXPORT void JNICALL
Java_garberex_audio_NOpenSL_Write(JNIEnv *env, jclass cls, jshortArray buffer, jint size)
{
    (void)cls;
    put_common(env, buffer, size, 1);
}

JNIEXPORT void JNICALL
Java_garberex_audio_NOpenSL_MixPut(JNIEnv *env, jclass cls, jshortArray out, jshortArray in,
                                   jint size, jint gainL, jint gainR)
{
    (void)cls;
    mix_common(env, out, in, size, gainL, gainR, 0);
}

JNIEXPORT void JNICALL
Java_garberex_audio_NOpenSL_MixWrite(JNIEnv *env, jclass cls, jshortArray out, jshortArray in,
                                     jint size, jint gainL, jint gainR)
{
    (void)cls;
    mix_common(env, out, in, size, gainL, gainR, 1);
}

JNIEXPORT jboolean JNICALL
Java_garberex_audio_NOpenSL_RecordStart(JNIEnv *env, jclass cls)
{
    (void)cls;
    char val[64];
    double hz = 0;
    if (get_property(env, "nopensl.mic.tone", val, sizeof val))
        hz = atof(val);
    pthread_mutex_lock(&lock);
    recording = 1;
    mic_hz = hz;
    mic_rate = rate;
    mic_phase = 0;
    pthread_mutex_unlock(&lock);
    return JNI_TRUE;
}

JNIEXPORT void JNICALL
Java_garberex_audio_NOpenSL_RecordStop(JNIEnv *env, jclass cls)
{
    (void)env;
    (void)cls;
    pthread_mutex_lock(&lock);
    recording = 0;
    pthread_mutex_unlock(&lock);
}
