/*
 * ngverb: STAND-IN for the app's bundled GVerb reverb library (outside code, not rebuilt).
 * A JNI wrapper for garberex.audio.NGVerb that hands on to the GVerb LADSPA plugin of
 * Debian's swh-plugins (gverb_1216.so, label "gverb"), loaded with dlopen through ladspa.h
 * (ladspa-sdk). The plugin is searched in $LADSPA_PATH, then /usr/lib/ladspa,
 * /usr/local/lib/ladspa and /usr/lib/<multiarch>/ladspa.
 *
 * Calls, with the argument order the Java callers really use:
 *   open(prevHandle, srate, maxroomsize, roomsize, revtime, damping, spread,
 *        inputbandwidth, earlylevel, taillevel)   prevHandle (if any) is freed first
 *   set*(h, v), flush(h), close(h)                   h == 0 is a no-op
 *   processStereoLeft(h, left, right, wet%)          mono sum into GVerb; returns mixed left
 *   processStereoRight()                              right output of the last left call
 *   processMono(h, sample, wet%)                      one mono sample
 * Sample values keep the caller's scale (long accumulator values may exceed 16 bits).
 * Levels come in linear (0..1) and are handed to the plugin in dB; spread and maxroomsize
 * are fixed inside the plugin (it allows rooms up to 300 m), so those two are not passed on.
 * processLeft/processRight are never called by the Java code and have no body here.
 */
#include <jni.h>
#include <ladspa.h>
#include <dlfcn.h>
#include <math.h>
#include <pthread.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

enum { P_ROOM, P_TIME, P_DAMP, P_BW, P_DRY, P_EARLY, P_TAIL, P_IN, P_OUTL, P_OUTR, P_COUNT };
static const char *const port_prefix[P_COUNT] = {
    "Roomsize", "Reverb time", "Damping", "Input bandwidth", "Dry signal",
    "Early reflection", "Tail level", "Input", "Left output", "Right output"};

#define DRY_DB (-70.0f)
#define SCALE 32768.0f

typedef struct verb {
    const LADSPA_Descriptor *d;
    LADSPA_Handle h;
    pthread_mutex_t lock;
    LADSPA_Data ctl[P_COUNT];
    LADSPA_Data in, outl, outr;
    float maxroom;
} verb;

static pthread_mutex_t g_lock = PTHREAD_MUTEX_INITIALIZER;
static const LADSPA_Descriptor *g_desc;
static int g_port[P_COUNT];
static int g_tried;

/* The right output of the last processStereoLeft call on this thread. */
static __thread jlong last_right;

static const LADSPA_Descriptor *try_dir(const char *dir)
{
    char path[4096];
    snprintf(path, sizeof path, "%s/gverb_1216.so", dir);
    void *lib = dlopen(path, RTLD_NOW | RTLD_LOCAL);
    if (lib == NULL)
        return NULL;
    LADSPA_Descriptor_Function fn = (LADSPA_Descriptor_Function)dlsym(lib, "ladspa_descriptor");
    if (fn != NULL) {
        for (unsigned long i = 0;; i++) {
            const LADSPA_Descriptor *d = fn(i);
            if (d == NULL)
                break;
            if (d->UniqueID == 1216 || (d->Label && strcmp(d->Label, "gverb") == 0))
                return d; /* the library stays loaded */
        }
    }
    dlclose(lib);
    return NULL;
}

/* Finds the plugin and maps its ports; called with g_lock held. */
static const LADSPA_Descriptor *plugin(void)
{
    if (g_tried)
        return g_desc;
    g_tried = 1;
    const LADSPA_Descriptor *d = NULL;
    const char *env = getenv("LADSPA_PATH");
    if (env != NULL && *env) {
        char *copy = strdup(env), *save = NULL;
        for (char *t = strtok_r(copy, ":", &save); t && !d; t = strtok_r(NULL, ":", &save))
            d = try_dir(t);
        free(copy);
    }
    static const char *const dirs[] = {"/usr/lib/ladspa", "/usr/local/lib/ladspa",
                                       "/usr/lib/x86_64-linux-gnu/ladspa",
                                       "/usr/lib/aarch64-linux-gnu/ladspa", "/usr/lib64/ladspa"};
    for (size_t i = 0; !d && i < sizeof dirs / sizeof *dirs; i++)
        d = try_dir(dirs[i]);
    if (d == NULL) {
        fprintf(stderr, "ngverb: GVerb LADSPA plugin (gverb_1216.so, package swh-plugins) "
                        "not found; reverb disabled\n");
        return NULL;
    }
    for (int p = 0; p < P_COUNT; p++) {
        /* exact name first ("Input" is also the start of "Input bandwidth"), then prefix */
        g_port[p] = -1;
        for (unsigned long i = 0; i < d->PortCount && g_port[p] < 0; i++)
            if (strcmp(d->PortNames[i], port_prefix[p]) == 0)
                g_port[p] = (int)i;
        for (unsigned long i = 0; i < d->PortCount && g_port[p] < 0; i++)
            if (strncmp(d->PortNames[i], port_prefix[p], strlen(port_prefix[p])) == 0)
                g_port[p] = (int)i;
        /* a control name must not pick an audio port and vice versa */
        if (g_port[p] >= 0 &&
            !!LADSPA_IS_PORT_AUDIO(d->PortDescriptors[g_port[p]]) != (p >= P_IN))
            g_port[p] = -1;
        if (g_port[p] < 0) {
            fprintf(stderr, "ngverb: GVerb plugin lacks port '%s'; reverb disabled\n",
                    port_prefix[p]);
            return NULL;
        }
    }
    g_desc = d;
    return d;
}

/* Locks and returns the instance for a handle, or NULL for handle 0. */
static verb *acquire(jlong handle)
{
    verb *v = (verb *)(intptr_t)handle;
    if (v != NULL)
        pthread_mutex_lock(&v->lock);
    return v;
}

static void release(verb *v)
{
    pthread_mutex_unlock(&v->lock);
}

static void destroy(verb *v)
{
    if (v->d->cleanup)
        v->d->cleanup(v->h);
    pthread_mutex_destroy(&v->lock);
    free(v);
}

static float clampf(float x, float lo, float hi)
{
    if (!(x >= lo))
        return lo;
    return x > hi ? hi : x;
}

static float lin_to_db(float x)
{
    if (!(x > 0.0f))
        return DRY_DB;
    return clampf(20.0f * log10f(x), DRY_DB, 0.0f);
}

static void set_room(verb *v, float x) { v->ctl[P_ROOM] = clampf(x, 1.0f, v->maxroom); }
static void set_time(verb *v, float x) { v->ctl[P_TIME] = clampf(x, 0.1f, 30.0f); }
static void set_damp(verb *v, float x) { v->ctl[P_DAMP] = clampf(x, 0.0f, 1.0f); }
static void set_bw(verb *v, float x) { v->ctl[P_BW] = clampf(x, 0.0f, 1.0f); }
static void set_early(verb *v, float x) { v->ctl[P_EARLY] = lin_to_db(x); }
static void set_tail(verb *v, float x) { v->ctl[P_TAIL] = lin_to_db(x); }

JNIEXPORT void JNICALL Java_garberex_audio_NGVerb_close(JNIEnv *env, jclass cls, jlong handle);

JNIEXPORT jlong JNICALL
Java_garberex_audio_NGVerb_open(JNIEnv *env, jclass cls, jlong prev, jint srate, jfloat maxroom,
                                jfloat room, jfloat revtime, jfloat damping, jfloat spread,
                                jfloat bandwidth, jfloat early, jfloat tail)
{
    (void)spread;
    if (prev != 0)
        Java_garberex_audio_NGVerb_close(env, cls, prev);

    pthread_mutex_lock(&g_lock);
    const LADSPA_Descriptor *d = plugin();
    pthread_mutex_unlock(&g_lock);
    if (d == NULL)
        return 0;

    verb *v = calloc(1, sizeof *v);
    if (v == NULL)
        return 0;
    v->d = d;
    v->h = d->instantiate(d, (unsigned long)srate);
    if (v->h == NULL) {
        free(v);
        return 0;
    }
    pthread_mutex_init(&v->lock, NULL);
    v->maxroom = maxroom;
    set_room(v, room);
    set_time(v, revtime);
    set_damp(v, damping);
    set_bw(v, bandwidth);
    v->ctl[P_DRY] = DRY_DB;
    set_early(v, early);
    set_tail(v, tail);
    for (int p = 0; p < P_IN; p++)
        d->connect_port(v->h, (unsigned long)g_port[p], &v->ctl[p]);
    d->connect_port(v->h, (unsigned long)g_port[P_IN], &v->in);
    d->connect_port(v->h, (unsigned long)g_port[P_OUTL], &v->outl);
    d->connect_port(v->h, (unsigned long)g_port[P_OUTR], &v->outr);
    if (d->activate)
        d->activate(v->h);
    return (jlong)(intptr_t)v;
}

JNIEXPORT void JNICALL
Java_garberex_audio_NGVerb_close(JNIEnv *env, jclass cls, jlong handle)
{
    (void)env;
    (void)cls;
    if (handle != 0)
        destroy((verb *)(intptr_t)handle);
}

#define SETTER(jname, fn)                                                               \
    JNIEXPORT void JNICALL Java_garberex_audio_NGVerb_##jname(JNIEnv *env, jclass cls, \
                                                              jlong handle, jfloat x)   \
    {                                                                                   \
        (void)env;                                                                      \
        (void)cls;                                                                      \
        verb *v = acquire(handle);                                                      \
        if (v == NULL)                                                                  \
            return;                                                                     \
        fn(v, x);                                                                       \
        release(v);                                                                     \
    }

SETTER(setroomsize, set_room)
SETTER(setrevtime, set_time)
SETTER(setdamping, set_damp)
SETTER(setinputbandwidth, set_bw)
SETTER(setearlylevel, set_early)
SETTER(settaillevel, set_tail)

JNIEXPORT void JNICALL
Java_garberex_audio_NGVerb_flush(JNIEnv *env, jclass cls, jlong handle)
{
    (void)env;
    (void)cls;
    verb *v = acquire(handle);
    if (v == NULL)
        return;
    /* LADSPA has no flush: activate() clears the plugin's delay lines. */
    if (v->d->activate)
        v->d->activate(v->h);
    release(v);
}

/* Runs one mono sample through the plugin; returns the wet outputs in the caller's scale. */
static void run1(verb *v, double input, double *wl, double *wr)
{
    v->in = (LADSPA_Data)(input / SCALE);
    v->d->run(v->h, 1);
    /* The plugin always adds its dry signal (at least -70 dB): take it out again. */
    double dry = pow(10.0, v->ctl[P_DRY] / 20.0) * (double)v->in;
    *wl = ((double)v->outl - dry) * SCALE;
    *wr = ((double)v->outr - dry) * SCALE;
}

static jlong mix(jlong dry, double wet, int w)
{
    double out = ((double)dry * (100 - w) + wet * w) / 100.0;
    if (!(out == out))
        return 0;
    if (out > 9.2e18)
        return INT64_MAX;
    if (out < -9.2e18)
        return INT64_MIN;
    return (jlong)llround(out);
}

JNIEXPORT jlong JNICALL
Java_garberex_audio_NGVerb_processStereoLeft(JNIEnv *env, jclass cls, jlong handle, jlong left,
                                             jlong right, jint wetPercent)
{
    (void)env;
    (void)cls;
    verb *v = acquire(handle);
    if (v == NULL) {
        last_right = right;
        return left;
    }
    double wl, wr;
    run1(v, ((double)left + (double)right) * 0.5, &wl, &wr);
    release(v);
    last_right = mix(right, wr, wetPercent);
    return mix(left, wl, wetPercent);
}

JNIEXPORT jlong JNICALL
Java_garberex_audio_NGVerb_processStereoRight(JNIEnv *env, jclass cls)
{
    (void)env;
    (void)cls;
    return last_right;
}

JNIEXPORT jlong JNICALL
Java_garberex_audio_NGVerb_processMono(JNIEnv *env, jclass cls, jlong handle, jlong sample,
                                       jint wetPercent)
{
    (void)env;
    (void)cls;
    verb *v = acquire(handle);
    if (v == NULL)
        return sample;
    double wl, wr;
    run1(v, (double)sample, &wl, &wr);
    release(v);
    return mix(sample, (wl + wr) * 0.5, wetPercent);
}
