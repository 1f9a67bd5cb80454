/*
 * nmusic: the engine's own native helpers (garberex.music.NMusic).
 *
 * - direct memory for sample data: GetMem / FreeMem / MemFromShortArray / MemToByteArray
 * - SysBits: pointer width of the running process (32 or 64)
 * - per-voice native state: ChannelOpen / ChannelReset / ChannelCopy
 * - ChannelProcess: renders one voice from a direct buffer of interleaved 16-bit PCM
 *   (native byte order) into the player's long[] left/right accumulators.
 *
 * ChannelProcess is the native twin of the Java render loop in ChannelPlayer.mixBuffer()
 * (the branch used when the sample lives in a short[]): same nearest / linear / cubic
 * interpolation, same gains, same loop wrap and the same float/double/long arithmetic
 * (Java rounding rules, no fused multiply-add: build with -ffp-contract=off), so for the
 * same voice both paths give the same samples.
 *
 * Only the methods the Java code calls have bodies here; ChannelClose, Mix0/1/2, code,
 * MemToShortArray and MemFromByteArray are never called and are left unresolved.
 */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>
#include <math.h>

/* ------------------------------------------------------------------------------------------ */
/* Java conversions                                                                             */

/* Java's (long) cast of a float/double: NaN -> 0, out of range saturates, else truncates. */
static inline int64_t java_d2l(double v)
{
    if (v != v)
        return 0;
    if (v >= 9223372036854775807.0)
        return INT64_MAX;
    if (v <= -9223372036854775808.0)
        return INT64_MIN;
    return (int64_t)v;
}

static inline int64_t java_f2l(float v)
{
    return java_d2l((double)v);
}

/* Java int arithmetic wraps. */
static inline int32_t java_imul(int32_t a, int32_t b)
{
    return (int32_t)(uint32_t)((uint64_t)(int64_t)a * (uint64_t)(int64_t)b);
}

static inline int32_t java_l2i(int64_t v)
{
    return (int32_t)(uint32_t)(uint64_t)v;
}

static void throw_new(JNIEnv *env, const char *cls, const char *msg)
{
    jclass c = (*env)->FindClass(env, cls);
    if (c != NULL)
        (*env)->ThrowNew(env, c, msg);
}

/* ------------------------------------------------------------------------------------------ */
/* Direct memory                                                                                */

JNIEXPORT jobject JNICALL
Java_garberex_music_NMusic_GetMem(JNIEnv *env, jclass cls, jlong length)
{
    (void)cls;
    /* calloc: a fresh block reads as silence. */
    void *p = calloc((size_t)length, 1);
    if (p == NULL)
        return NULL;
    jobject buf = (*env)->NewDirectByteBuffer(env, p, length);
    if (buf == NULL)
        free(p);
    return buf;
}

JNIEXPORT void JNICALL
Java_garberex_music_NMusic_FreeMem(JNIEnv *env, jclass cls, jobject buf)
{
    (void)cls;
    free((*env)->GetDirectBufferAddress(env, buf));
}

/* Copies Count shorts from Arr[Offset..] to the same short index of mem. */
JNIEXPORT void JNICALL
Java_garberex_music_NMusic_MemFromShortArray(JNIEnv *env, jclass cls, jobject mem, jshortArray arr,
                                             jlong offset, jlong count)
{
    (void)cls;
    uint8_t *addr = (*env)->GetDirectBufferAddress(env, mem);
    if ((offset + count) * 2 > (*env)->GetDirectBufferCapacity(env, mem)) {
        throw_new(env, "java/lang/IndexOutOfBoundsException", "MemFromShortArray out of range");
        return;
    }
    (*env)->GetShortArrayRegion(env, arr, (jsize)offset, (jsize)count,
                                (jshort *)(addr + offset * 2));
}

/* Copies Count bytes from mem[Offset..] to Arr[Offset..]. */
JNIEXPORT void JNICALL
Java_garberex_music_NMusic_MemToByteArray(JNIEnv *env, jclass cls, jobject mem, jbyteArray arr,
                                          jlong offset, jlong count)
{
    (void)cls;
    uint8_t *addr = (*env)->GetDirectBufferAddress(env, mem);
    if (offset + count > (*env)->GetDirectBufferCapacity(env, mem)) {
        throw_new(env, "java/lang/IndexOutOfBoundsException", "MemToByteArray out of range");
        return;
    }
    (*env)->SetByteArrayRegion(env, arr, (jsize)offset, (jsize)count, (const jbyte *)(addr + offset));
}

JNIEXPORT jint JNICALL
Java_garberex_music_NMusic_SysBits(JNIEnv *env, jclass cls)
{
    (void)env;
    (void)cls;
    return (jint)(sizeof(void *) * 8);
}

/* ------------------------------------------------------------------------------------------ */
/* Per-voice native state                                                                       */

typedef struct {
    int64_t blocks;   /* ChannelProcess calls since reset */
    int64_t frames;   /* output frames rendered since reset */
    int32_t last_mode;
} nm_channel;

JNIEXPORT jlong JNICALL
Java_garberex_music_NMusic_ChannelOpen(JNIEnv *env, jclass cls)
{
    (void)env;
    (void)cls;
    nm_channel *c = calloc(1, sizeof *c);
    return (jlong)(intptr_t)c;
}

JNIEXPORT void JNICALL
Java_garberex_music_NMusic_ChannelReset(JNIEnv *env, jclass cls, jlong handle)
{
    (void)env;
    (void)cls;
    nm_channel *c = (nm_channel *)(intptr_t)handle;
    if (c != NULL)
        memset(c, 0, sizeof *c);
}

JNIEXPORT void JNICALL
Java_garberex_music_NMusic_ChannelCopy(JNIEnv *env, jclass cls, jlong dst, jlong src)
{
    (void)env;
    (void)cls;
    nm_channel *d = (nm_channel *)(intptr_t)dst;
    nm_channel *s = (nm_channel *)(intptr_t)src;
    if (d == NULL || d == s)
        return;
    if (s != NULL)
        *d = *s;
    else
        memset(d, 0, sizeof *d);
}

/* ------------------------------------------------------------------------------------------ */
/* ChannelProcess                                                                               */

typedef struct {
    jfieldID Position, iPitch, diPitch, dPitchChangeValue;
    jfieldID iVolumeL, iVolumeR, diVolumeL, diVolumeR, VolumeMoveL, VolumeMoveR;
} channel_fields;

static int lookup_fields(JNIEnv *env, jobject ch, channel_fields *f)
{
    jclass c = (*env)->GetObjectClass(env, ch);
    if (c == NULL)
        return 0;
#define FID(name, sig)                                          \
    f->name = (*env)->GetFieldID(env, c, #name, sig);           \
    if (f->name == NULL) {                                      \
        (*env)->DeleteLocalRef(env, c);                         \
        return 0;                                               \
    }
    FID(Position, "J")
    FID(iPitch, "I")
    FID(diPitch, "D")
    FID(dPitchChangeValue, "D")
    FID(iVolumeL, "I")
    FID(iVolumeR, "I")
    FID(diVolumeL, "F")
    FID(diVolumeR, "F")
    FID(VolumeMoveL, "F")
    FID(VolumeMoveR, "F")
#undef FID
    (*env)->DeleteLocalRef(env, c);
    return 1;
}

/* A sample read outside the buffer gives 0 instead of reading foreign memory. */
#define SAMPLE(i) ((uint64_t)(i) < nshorts ? (float)data[(i)] : 0.0f)
#define SAMPLE_I(i) ((uint64_t)(i) < nshorts ? (int32_t)data[(i)] : 0)

/*
 * Parameters as the caller passes them (ChannelPlayer.mixBuffer):
 *   mode      render mode: 0 nearest (int volumes), 1 linear, 2/3 cubic
 *   ch        the Channel; Position, diPitch, volumes are read and written back
 *   inst      direct buffer of interleaved PCM16 in native byte order
 *   dstL/R    long[] accumulators, added to
 *   frames    output frames to render
 *   loopEnd   index of the last playable frame
 *   loopStart first frame of the loop
 *   looping   whether to wrap at loopEnd
 *   shift     frame -> short index shift (0 mono, 1 stereo)
 *   stride    offset of the right sample inside a frame (0 mono, 1 stereo)
 * Returns whether the voice finished.
 */
JNIEXPORT jboolean JNICALL
Java_garberex_music_NMusic_ChannelProcess(JNIEnv *env, jclass cls, jlong handle, jint mode,
                                          jobject ch, jobject inst, jlongArray dstL,
                                          jlongArray dstR, jint frames, jint loopEnd,
                                          jint loopStart, jboolean looping, jint shift,
                                          jint stride)
{
    (void)cls;
    channel_fields f;
    if (!lookup_fields(env, ch, &f))
        return JNI_TRUE; /* NoSuchFieldError pending */

    const int16_t *data = (*env)->GetDirectBufferAddress(env, inst);
    const uint64_t nshorts = (uint64_t)((*env)->GetDirectBufferCapacity(env, inst) / 2);

    int64_t Position = (*env)->GetLongField(env, ch, f.Position);
    int32_t iPitch = (*env)->GetIntField(env, ch, f.iPitch);
    double diPitch = (*env)->GetDoubleField(env, ch, f.diPitch);
    double dPitchChangeValue = (*env)->GetDoubleField(env, ch, f.dPitchChangeValue);
    int32_t iVolumeL = (*env)->GetIntField(env, ch, f.iVolumeL);
    int32_t iVolumeR = (*env)->GetIntField(env, ch, f.iVolumeR);
    float diVolumeL = (*env)->GetFloatField(env, ch, f.diVolumeL);
    float diVolumeR = (*env)->GetFloatField(env, ch, f.diVolumeR);
    float VolumeMoveL = (*env)->GetFloatField(env, ch, f.VolumeMoveL);
    float VolumeMoveR = (*env)->GetFloatField(env, ch, f.VolumeMoveR);

    /* The Java path clamps the volumes before rendering and keeps the clamped values. */
    if (iVolumeL < 0)
        iVolumeL = 0;
    if (iVolumeR < 0)
        iVolumeR = 0;
    if (diVolumeL < 0.0f)
        diVolumeL = 0.0f;
    if (diVolumeR < 0.0f)
        diVolumeR = 0.0f;

    jsize lenL = (*env)->GetArrayLength(env, dstL);
    jsize lenR = (*env)->GetArrayLength(env, dstR);
    int32_t n = frames;
    if (n > lenL)
        n = lenL;
    if (n > lenR)
        n = lenR;

    int finished = 0;
    int32_t rendered = 0;
    const int loop = looping ? 1 : 0;
    const int sh = shift & 31;

    jlong *bl = (*env)->GetPrimitiveArrayCritical(env, dstL, NULL);
    if (bl == NULL)
        return JNI_TRUE;
    jlong *br = (dstR == dstL) ? bl : (*env)->GetPrimitiveArrayCritical(env, dstR, NULL);
    if (br == NULL) {
        (*env)->ReleasePrimitiveArrayCritical(env, dstL, bl, 0);
        return JNI_TRUE;
    }

    int32_t i;
    if (mode == 0) {
        if (iVolumeL > 0 || iVolumeR > 0) {
            for (i = 0; i < n && !finished; i++) {
                int32_t idx = java_l2i(Position / 8192);
                if (loop && idx > loopEnd) {
                    idx = loopStart + idx - loopEnd - 1;
                    Position = (int64_t)idx * 8192;
                }
                if (idx > loopEnd) {
                    idx = loopEnd;
                    finished = 1;
                }
                int32_t o0 = (int32_t)((uint32_t)idx << sh);
                bl[i] += java_imul(SAMPLE_I(o0), iVolumeL);
                br[i] += java_imul(SAMPLE_I(o0 + stride), iVolumeR);
                Position += iPitch;
            }
            rendered = i;
        }
    } else if (mode == 1) {
        if (diVolumeL > 0.0f || diVolumeR > 0.0f) {
            for (i = 0; i < n && !finished; i++) {
                int32_t idx = java_l2i(Position / 8192);
                int32_t n1;
                if (loop) {
                    if (idx > loopEnd) {
                        idx = loopStart + idx - loopEnd - 1;
                        Position = (int64_t)idx * 8192;
                        if (diVolumeL <= 0.0f && diVolumeR <= 0.0f)
                            finished = 1;
                    }
                    n1 = idx + 1;
                    if (n1 > loopEnd)
                        n1 = loopStart + (n1 - loopEnd - 1);
                } else {
                    n1 = idx + 1;
                }
                if (idx > loopEnd) {
                    idx = loopEnd;
                    finished = 1;
                }
                if (n1 > loopEnd)
                    n1 = idx;
                int32_t o0 = (int32_t)((uint32_t)idx << sh);
                int32_t o1 = (int32_t)((uint32_t)n1 << sh);
                int64_t position = Position;
                float fraction = (float)position / 8192.0f - (float)idx;
                if (diVolumeL > 0.0f) {
                    float s0 = SAMPLE(o0);
                    float s1 = SAMPLE(o1);
                    bl[i] = java_f2l((float)bl[i] + (s0 + (s1 - s0) * fraction) * diVolumeL);
                    diVolumeL += VolumeMoveL;
                }
                if (diVolumeR > 0.0f) {
                    float s0 = SAMPLE(o0 + stride);
                    float s1 = SAMPLE(o1 + stride);
                    br[i] = java_f2l((float)br[i] + (s0 + fraction * (s1 - s0)) * diVolumeR);
                    diVolumeR += VolumeMoveR;
                }
                diPitch += dPitchChangeValue;
                if (diPitch > 0.0)
                    Position = java_d2l((double)position + diPitch);
            }
            rendered = i;
        }
    } else {
        if (diVolumeL > 0.0f || diVolumeR > 0.0f) {
            for (i = 0; i < n && !finished; i++) {
                int32_t idx = java_l2i(Position / 8192);
                int32_t n1, n2, n3;
                if (loop) {
                    if (idx > loopEnd) {
                        idx = loopStart + idx - loopEnd - 1;
                        Position = (int64_t)idx * 8192;
                        if (diVolumeL <= 0.0f && diVolumeR <= 0.0f)
                            finished = 1;
                    }
                    n1 = idx + 1;
                    n2 = idx + 2;
                    n3 = idx + 3;
                    if (n1 > loopEnd)
                        n1 = loopStart + (n1 - loopEnd - 1);
                    if (n2 > loopEnd)
                        n2 = loopStart + (n2 - loopEnd - 1);
                    if (n3 > loopEnd)
                        n3 = loopStart + (n3 - loopEnd - 1);
                } else {
                    n1 = idx + 1;
                    n2 = idx + 2;
                    n3 = idx + 3;
                }
                if (idx > loopEnd) {
                    idx = loopEnd;
                    finished = 1;
                }
                if (n1 > loopEnd)
                    n1 = idx;
                if (n2 > loopEnd)
                    n2 = n1;
                if (n3 > loopEnd)
                    n3 = n2;
                int32_t o0 = (int32_t)((uint32_t)idx << sh);
                int32_t o1 = (int32_t)((uint32_t)n1 << sh);
                int32_t o2 = (int32_t)((uint32_t)n2 << sh);
                int32_t o3 = (int32_t)((uint32_t)n3 << sh);
                int64_t position = Position;
                float fraction = (float)position / 8192.0f - (float)idx;
                float f2 = fraction * fraction;
                float f3 = f2 * fraction;
                if (diVolumeL > 0.0f) {
                    float s0 = SAMPLE(o0), s1 = SAMPLE(o1), s2 = SAMPLE(o2), s3 = SAMPLE(o3);
                    float v = (s1 * 2.0f + (s2 - s0) * fraction
                               + (s0 * 2.0f - 5.0f * s1 + 4.0f * s2 - s3) * f2
                               + (s1 * 3.0f - s0 - s2 * 3.0f + s3) * f3) * 0.5f * diVolumeL;
                    bl[i] = java_f2l((float)bl[i] + v);
                    diVolumeL += VolumeMoveL;
                }
                if (diVolumeR > 0.0f) {
                    float s0 = SAMPLE(o0 + stride), s1 = SAMPLE(o1 + stride);
                    float s2 = SAMPLE(o2 + stride), s3 = SAMPLE(o3 + stride);
                    float v = (s1 * 2.0f + (s2 - s0) * fraction
                               + (2.0f * s0 - 5.0f * s1 + 4.0f * s2 - s3) * f2
                               + (s1 * 3.0f - s0 - s2 * 3.0f + s3) * f3) * 0.5f * diVolumeR;
                    br[i] = java_f2l((float)br[i] + v);
                    diVolumeR += VolumeMoveR;
                }
                diPitch += dPitchChangeValue;
                if (diPitch > 0.0)
                    Position = java_d2l((double)position + diPitch);
            }
            rendered = i;
        }
    }

    if (br != bl)
        (*env)->ReleasePrimitiveArrayCritical(env, dstR, br, 0);
    (*env)->ReleasePrimitiveArrayCritical(env, dstL, bl, 0);

    (*env)->SetLongField(env, ch, f.Position, Position);
    (*env)->SetDoubleField(env, ch, f.diPitch, diPitch);
    (*env)->SetIntField(env, ch, f.iVolumeL, iVolumeL);
    (*env)->SetIntField(env, ch, f.iVolumeR, iVolumeR);
    (*env)->SetFloatField(env, ch, f.diVolumeL, diVolumeL);
    (*env)->SetFloatField(env, ch, f.diVolumeR, diVolumeR);

    nm_channel *state = (nm_channel *)(intptr_t)handle;
    if (state != NULL) {
        state->blocks++;
        state->frames += rendered;
        state->last_mode = mode;
    }
    return finished ? JNI_TRUE : JNI_FALSE;
}
