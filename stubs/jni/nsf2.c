/*
 * nsf2: STAND-IN for the app's bundled SoundFont 2 library (outside code, not rebuilt; no
 * served package offers this API). A small SF2 reader for garberex.music.NSF2, written from
 * the SoundFont 2.01 specification: it parses the RIFF "sfbk" file for real (pdta: phdr,
 * pbag, pgen, inst, ibag, igen, shdr; sdta: smpl, 16-bit) and, per preset and key, renders the
 * sample that plays that key as 48 kHz interleaved stereo PCM16 with loop points.
 *
 * One open file at a time (global state), as the Java class has no handle:
 *   Open(path)  (throws java.io.IOException if the file is not a readable SF2)
 *   PresetCount(), PresetName(p)             presets in file order
 *   Voice(p, key, short[] buf, cap) -> frames n (2n <= cap); 0 when nothing plays that key
 *   VoiceLoop / VoiceLoopStart / VoiceLoopEnd(p, key)   loop in output frames (end exclusive)
 *   Close()
 * Per key: the first preset zone whose key range holds the key (velocity 100 preferred), then
 * the first matching zone of its instrument. Root key, scale tuning, coarse/fine tune, the
 * sample's pitch correction, address offsets, loop mode and attenuation are applied; a
 * left/right sample pair gives a stereo result, a mono sample is copied to both channels.
 * The sample is resampled (4-point cubic) so that at 48 kHz it sounds at the requested key.
 * VoiceSampleRate is never called by the Java code and has no body here.
 */
#include <jni.h>
#include <math.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define OUT_RATE 48000.0

/* generator operators used here */
enum {
    G_START_OFS = 0, G_END_OFS = 1, G_STARTLOOP_OFS = 2, G_ENDLOOP_OFS = 3,
    G_START_COARSE = 4, G_END_COARSE = 12, G_PAN = 17, G_INSTRUMENT = 41, G_KEYRANGE = 43,
    G_VELRANGE = 44, G_STARTLOOP_COARSE = 45, G_ATTENUATION = 48, G_ENDLOOP_COARSE = 50,
    G_COARSE_TUNE = 51, G_FINE_TUNE = 52, G_SAMPLE_ID = 53, G_SAMPLE_MODES = 54,
    G_SCALE_TUNING = 56, G_ROOT_KEY = 58, G_COUNT = 61
};

typedef struct { char name[21]; uint16_t bag; } phdr_t;
typedef struct { uint16_t gen; } bag_t;
typedef struct { uint16_t oper; int16_t amount; uint8_t lo, hi; } gen_t;
typedef struct {
    char name[21];
    uint32_t start, end, startloop, endloop, rate;
    uint8_t pitch;
    int8_t correction;
    uint16_t link, type;
} shdr_t;

typedef struct {
    FILE *f;
    long smpl_off;      /* file offset of the smpl data */
    uint32_t smpl_len;  /* in samples */
    phdr_t *phdr; int nphdr;   /* including the terminal record */
    bag_t *pbag; int npbag;
    gen_t *pgen; int npgen;
    phdr_t *inst; int ninst;   /* name + bag index */
    bag_t *ibag; int nibag;
    gen_t *igen; int nigen;
    shdr_t *shdr; int nshdr;
} sf2_t;

static sf2_t sf;

/* Result of resolving (preset, key); kept for the VoiceLoop* calls after Voice. */
typedef struct {
    int sample, partner;       /* shdr indices; partner -1 for mono */
    int left_is_partner;       /* the primary sample is the right channel */
    double start, end;         /* source sample range [start, end) */
    double loop_start, loop_end;
    int loop;
    double ratio;              /* source frames per output frame */
    double gain;
    /* output domain */
    int out_frames, out_loop, out_ls, out_le;
} voice_t;

static voice_t last;

/* ---------------------------------------------------------------------------------------- */
/* RIFF parsing                                                                             */

static uint32_t rd32(const uint8_t *p) { return p[0] | p[1] << 8 | p[2] << 16 | (uint32_t)p[3] << 24; }
static uint16_t rd16(const uint8_t *p) { return (uint16_t)(p[0] | p[1] << 8); }

static void sf_free(sf2_t *s)
{
    if (s->f)
        fclose(s->f);
    free(s->phdr); free(s->pbag); free(s->pgen); free(s->inst);
    free(s->ibag); free(s->igen); free(s->shdr);
    memset(s, 0, sizeof *s);
}

static void copy_name(char dst[21], const uint8_t *src)
{
    int n = 0;
    for (; n < 20 && src[n]; n++)
        dst[n] = (src[n] >= 32 && src[n] < 127) ? (char)src[n] : '?';
    while (n > 0 && dst[n - 1] == ' ')
        n--;
    dst[n] = 0;
}

static int read_at(FILE *f, long off, void *buf, size_t n)
{
    return fseek(f, off, SEEK_SET) == 0 && fread(buf, 1, n, f) == n;
}

/* Loads one pdta sub-chunk of fixed-size records. */
static uint8_t *load_records(FILE *f, long off, uint32_t size, uint32_t recsize, int *count)
{
    if (size % recsize != 0 || size / recsize < 1 || size > (64u << 20))
        return NULL;
    uint8_t *buf = malloc(size);
    if (buf == NULL)
        return NULL;
    if (!read_at(f, off, buf, size)) {
        free(buf);
        return NULL;
    }
    *count = (int)(size / recsize);
    return buf;
}

static gen_t *parse_gens(const uint8_t *raw, int n)
{
    gen_t *g = malloc(sizeof *g * (size_t)n);
    if (g == NULL)
        return NULL;
    for (int i = 0; i < n; i++) {
        g[i].oper = rd16(raw + i * 4);
        g[i].amount = (int16_t)rd16(raw + i * 4 + 2);
        g[i].lo = raw[i * 4 + 2];
        g[i].hi = raw[i * 4 + 3];
    }
    return g;
}

static bag_t *parse_bags(const uint8_t *raw, int n)
{
    bag_t *b = malloc(sizeof *b * (size_t)n);
    if (b == NULL)
        return NULL;
    for (int i = 0; i < n; i++)
        b[i].gen = rd16(raw + i * 4);
    return b;
}

static const char *sf_open(sf2_t *s, const char *path)
{
    uint8_t h[12];
    s->f = fopen(path, "rb");
    if (s->f == NULL)
        return "cannot open file";
    if (!read_at(s->f, 0, h, 12) || memcmp(h, "RIFF", 4) || memcmp(h + 8, "sfbk", 4))
        return "not a SoundFont 2 file";
    if (fseek(s->f, 0, SEEK_END) != 0)
        return "cannot seek";
    long flen = ftell(s->f);
    long riff_end = 8 + (long)rd32(h + 4);
    if (riff_end > flen)
        riff_end = flen;

    long pdta[9] = {0};
    uint32_t pdta_size[9] = {0};
    static const char *const names[9] = {"phdr", "pbag", "pmod", "pgen", "inst",
                                         "ibag", "imod", "igen", "shdr"};
    int have_smpl = 0;

    for (long off = 12; off + 8 <= riff_end;) {
        uint8_t ch[12];
        if (!read_at(s->f, off, ch, 8))
            break;
        uint32_t size = rd32(ch + 4);
        long body = off + 8;
        if (memcmp(ch, "LIST", 4) == 0 && size >= 4 && read_at(s->f, body, ch + 8, 4)) {
            long list_end = body + size;
            if (list_end > riff_end)
                list_end = riff_end;
            int is_sdta = memcmp(ch + 8, "sdta", 4) == 0;
            int is_pdta = memcmp(ch + 8, "pdta", 4) == 0;
            for (long sub = body + 4; sub + 8 <= list_end;) {
                uint8_t sh[8];
                if (!read_at(s->f, sub, sh, 8))
                    break;
                uint32_t ssize = rd32(sh + 4);
                if (sub + 8 + (long)ssize > list_end)
                    ssize = (uint32_t)(list_end - sub - 8);
                if (is_sdta && memcmp(sh, "smpl", 4) == 0) {
                    s->smpl_off = sub + 8;
                    s->smpl_len = ssize / 2;
                    have_smpl = 1;
                } else if (is_pdta) {
                    for (int k = 0; k < 9; k++)
                        if (memcmp(sh, names[k], 4) == 0) {
                            pdta[k] = sub + 8;
                            pdta_size[k] = ssize;
                        }
                }
                sub += 8 + (long)ssize + (ssize & 1);
            }
        }
        off = body + (long)size + (size & 1);
    }
    if (!have_smpl)
        return "no smpl chunk";
    if (!pdta[0] || !pdta[1] || !pdta[3] || !pdta[4] || !pdta[5] || !pdta[7] || !pdta[8])
        return "incomplete pdta chunk";

    uint8_t *raw;
    if ((raw = load_records(s->f, pdta[0], pdta_size[0], 38, &s->nphdr)) == NULL)
        return "bad phdr";
    s->phdr = calloc((size_t)s->nphdr, sizeof *s->phdr);
    for (int i = 0; s->phdr && i < s->nphdr; i++) {
        copy_name(s->phdr[i].name, raw + i * 38);
        s->phdr[i].bag = rd16(raw + i * 38 + 24);
    }
    free(raw);
    if ((raw = load_records(s->f, pdta[4], pdta_size[4], 22, &s->ninst)) == NULL)
        return "bad inst";
    s->inst = calloc((size_t)s->ninst, sizeof *s->inst);
    for (int i = 0; s->inst && i < s->ninst; i++) {
        copy_name(s->inst[i].name, raw + i * 22);
        s->inst[i].bag = rd16(raw + i * 22 + 20);
    }
    free(raw);
    if ((raw = load_records(s->f, pdta[1], pdta_size[1], 4, &s->npbag)) == NULL)
        return "bad pbag";
    s->pbag = parse_bags(raw, s->npbag);
    free(raw);
    if ((raw = load_records(s->f, pdta[5], pdta_size[5], 4, &s->nibag)) == NULL)
        return "bad ibag";
    s->ibag = parse_bags(raw, s->nibag);
    free(raw);
    if ((raw = load_records(s->f, pdta[3], pdta_size[3], 4, &s->npgen)) == NULL)
        return "bad pgen";
    s->pgen = parse_gens(raw, s->npgen);
    free(raw);
    if ((raw = load_records(s->f, pdta[7], pdta_size[7], 4, &s->nigen)) == NULL)
        return "bad igen";
    s->igen = parse_gens(raw, s->nigen);
    free(raw);
    if ((raw = load_records(s->f, pdta[8], pdta_size[8], 46, &s->nshdr)) == NULL)
        return "bad shdr";
    s->shdr = calloc((size_t)s->nshdr, sizeof *s->shdr);
    for (int i = 0; s->shdr && i < s->nshdr; i++) {
        const uint8_t *r = raw + i * 46;
        copy_name(s->shdr[i].name, r);
        s->shdr[i].start = rd32(r + 20);
        s->shdr[i].end = rd32(r + 24);
        s->shdr[i].startloop = rd32(r + 28);
        s->shdr[i].endloop = rd32(r + 32);
        s->shdr[i].rate = rd32(r + 36);
        s->shdr[i].pitch = r[40];
        s->shdr[i].correction = (int8_t)r[41];
        s->shdr[i].link = rd16(r + 42);
        s->shdr[i].type = rd16(r + 44);
    }
    free(raw);
    if (!s->phdr || !s->inst || !s->pbag || !s->ibag || !s->pgen || !s->igen || !s->shdr)
        return "out of memory";
    if (s->nphdr < 1 || s->ninst < 1 || s->nshdr < 1)
        return "empty SoundFont";
    return NULL;
}

/* ---------------------------------------------------------------------------------------- */
/* Zones                                                                                    */

typedef struct {
    int set[G_COUNT];
    int val[G_COUNT];
    int klo, khi, vlo, vhi;
} zone_t;

static void zone_init(zone_t *z)
{
    memset(z, 0, sizeof *z);
    z->klo = 0; z->khi = 127; z->vlo = 0; z->vhi = 127;
}

/* Applies generators [g0, g1) onto z (local values replace global ones). */
static void zone_apply(zone_t *z, const gen_t *gens, int ngens, int g0, int g1)
{
    if (g0 < 0) g0 = 0;
    if (g1 > ngens) g1 = ngens;
    for (int i = g0; i < g1; i++) {
        const gen_t *g = &gens[i];
        if (g->oper == G_KEYRANGE) {
            z->klo = g->lo; z->khi = g->hi;
        } else if (g->oper == G_VELRANGE) {
            z->vlo = g->lo; z->vhi = g->hi;
        } else if (g->oper < G_COUNT) {
            z->set[g->oper] = 1;
            z->val[g->oper] = g->amount;
        }
    }
}

/* Last generator of [g0,g1) is `oper`? (a zone ending in instrument/sampleID is not global) */
static int zone_has(const gen_t *gens, int ngens, int g0, int g1, int oper)
{
    return g1 > g0 && g1 <= ngens && gens[g1 - 1].oper == oper;
}

static int gen_range(const bag_t *bags, int nbags, int b, int *g0, int *g1)
{
    if (b < 0 || b + 1 >= nbags)
        return 0;
    *g0 = bags[b].gen;
    *g1 = bags[b + 1].gen;
    return *g1 >= *g0;
}

static int in_range(int x, int lo, int hi) { return x >= lo && x <= hi; }

/* Finds the instrument zone for (preset, key); fills the combined instrument zone `iz`
 * and the preset's additive zone `pz`. vel < 0 ignores velocity ranges. */
static int find_zone(const sf2_t *s, int p, int key, int vel, zone_t *pz_out, zone_t *iz_out)
{
    int b0 = s->phdr[p].bag, b1 = s->phdr[p + 1].bag;
    zone_t pglobal;
    zone_init(&pglobal);
    for (int b = b0; b < b1; b++) {
        int g0, g1;
        if (!gen_range(s->pbag, s->npbag, b, &g0, &g1))
            break;
        if (!zone_has(s->pgen, s->npgen, g0, g1, G_INSTRUMENT)) {
            if (b == b0)
                zone_apply(&pglobal, s->pgen, s->npgen, g0, g1);
            continue;
        }
        zone_t pz = pglobal;
        zone_apply(&pz, s->pgen, s->npgen, g0, g1);
        if (!in_range(key, pz.klo, pz.khi) || (vel >= 0 && !in_range(vel, pz.vlo, pz.vhi)))
            continue;
        int ins = (uint16_t)pz.val[G_INSTRUMENT];
        if (ins + 1 >= s->ninst)
            continue;
        int ib0 = s->inst[ins].bag, ib1 = s->inst[ins + 1].bag;
        zone_t iglobal;
        zone_init(&iglobal);
        for (int ib = ib0; ib < ib1; ib++) {
            int h0, h1;
            if (!gen_range(s->ibag, s->nibag, ib, &h0, &h1))
                break;
            if (!zone_has(s->igen, s->nigen, h0, h1, G_SAMPLE_ID)) {
                if (ib == ib0)
                    zone_apply(&iglobal, s->igen, s->nigen, h0, h1);
                continue;
            }
            zone_t iz = iglobal;
            zone_apply(&iz, s->igen, s->nigen, h0, h1);
            if (!in_range(key, iz.klo, iz.khi) ||
                (vel >= 0 && !in_range(vel, iz.vlo, iz.vhi)))
                continue;
            int sid = (uint16_t)iz.val[G_SAMPLE_ID];
            if (sid + 1 >= s->nshdr) /* the last record is the EOS terminator */
                continue;
            if (s->shdr[sid].type & 0x8000) /* ROM sample: no data in the file */
                continue;
            *pz_out = pz;
            *iz_out = iz;
            return 1;
        }
    }
    return 0;
}

static int gv(const zone_t *z, int oper, int def) { return z->set[oper] ? z->val[oper] : def; }

static int resolve(const sf2_t *s, int p, int key, int cap_frames, voice_t *v)
{
    memset(v, 0, sizeof *v);
    v->partner = -1;
    zone_t pz, iz;
    if (!find_zone(s, p, key, 100, &pz, &iz) && !find_zone(s, p, key, -1, &pz, &iz))
        return 0;
    int sid = (uint16_t)iz.val[G_SAMPLE_ID];
    const shdr_t *sh = &s->shdr[sid];
    if (sh->rate == 0)
        return 0;

    double start = (double)sh->start + gv(&iz, G_START_OFS, 0) + 32768.0 * gv(&iz, G_START_COARSE, 0);
    double end = (double)sh->end + gv(&iz, G_END_OFS, 0) + 32768.0 * gv(&iz, G_END_COARSE, 0);
    double ls = (double)sh->startloop + gv(&iz, G_STARTLOOP_OFS, 0) + 32768.0 * gv(&iz, G_STARTLOOP_COARSE, 0);
    double le = (double)sh->endloop + gv(&iz, G_ENDLOOP_OFS, 0) + 32768.0 * gv(&iz, G_ENDLOOP_COARSE, 0);
    if (start < 0) start = 0;
    if (end > s->smpl_len) end = s->smpl_len;
    if (end <= start)
        return 0;
    int mode = gv(&iz, G_SAMPLE_MODES, 0) & 3;
    v->loop = (mode == 1 || mode == 3) && ls >= start && le > ls + 1 && le <= end;

    int root = gv(&iz, G_ROOT_KEY, -1);
    if (root < 0 || root > 127)
        root = sh->pitch <= 127 ? sh->pitch : 60;
    int scale = gv(&iz, G_SCALE_TUNING, 100) + gv(&pz, G_SCALE_TUNING, 0);
    double cents = (double)(key - root) * scale
                   + 100.0 * (gv(&iz, G_COARSE_TUNE, 0) + gv(&pz, G_COARSE_TUNE, 0))
                   + gv(&iz, G_FINE_TUNE, 0) + gv(&pz, G_FINE_TUNE, 0) + sh->correction;
    v->ratio = pow(2.0, cents / 1200.0) * sh->rate / OUT_RATE;
    if (!(v->ratio > 1e-4 && v->ratio < 1e4))
        return 0;
    double att = gv(&iz, G_ATTENUATION, 0) + gv(&pz, G_ATTENUATION, 0);
    if (att < 0) att = 0;
    if (att > 1440) att = 1440;
    v->gain = pow(10.0, -att / 200.0);

    v->sample = sid;
    int t = sh->type & 0x7fff;
    if ((t == 2 || t == 4) && sh->link < s->nshdr && !(s->shdr[sh->link].type & 0x8000)) {
        v->partner = sh->link;
        v->left_is_partner = (t == 2); /* primary is the right channel */
    }
    v->start = start;
    v->end = end;
    v->loop_start = ls;
    v->loop_end = le;

    double n = ceil((end - start) / v->ratio);
    if (n > cap_frames)
        n = cap_frames;
    v->out_frames = (int)n;
    if (v->out_frames <= 0)
        return 0;
    if (v->loop) {
        double ols = floor((ls - start) / v->ratio + 0.5);
        double ole = floor((le - start) / v->ratio + 0.5);
        /* The player loops up to min(loopEnd, frames-1)-1, so loopEnd must lie inside. */
        if (ole <= ols || ole > v->out_frames - 1) {
            v->loop = 0;
        } else {
            v->out_ls = (int)ols;
            v->out_le = (int)ole;
        }
    }
    v->out_loop = v->loop;
    return 1;
}

/* Reads source samples [a, b) of the smpl chunk (clamped; outside reads give 0). */
static int16_t *read_samples(const sf2_t *s, long a, long b, long sample_start, long sample_end)
{
    long n = b - a;
    int16_t *out = calloc((size_t)n, sizeof *out);
    if (out == NULL)
        return NULL;
    long ra = a < sample_start ? sample_start : a;
    long rb = b > sample_end ? sample_end : b;
    if (rb > ra) {
        uint8_t *raw = malloc((size_t)(rb - ra) * 2);
        if (raw == NULL || !read_at(s->f, s->smpl_off + ra * 2, raw, (size_t)(rb - ra) * 2)) {
            free(raw);
            free(out);
            return NULL;
        }
        for (long i = 0; i < rb - ra; i++)
            out[ra - a + i] = (int16_t)rd16(raw + i * 2);
        free(raw);
    }
    return out;
}

static short clip16(double x)
{
    long r = lrint(x);
    return (short)(r > 32767 ? 32767 : r < -32768 ? -32768 : r);
}

/* Renders one channel of the voice from sample `sid` into out[ch], out[ch+2], ... */
static int render_channel(const sf2_t *s, const voice_t *v, int sid, short *out, int ch)
{
    const shdr_t *sh = &s->shdr[sid];
    /* The partner uses the same offsets relative to its own start. */
    double delta = (double)sh->start - (double)s->shdr[v->sample].start;
    double start = v->start + delta;
    long lo = (long)floor(start) - 1;
    long hi = (long)ceil(start + (double)v->out_frames * v->ratio) + 3;
    long smin = (long)sh->start, smax = (long)sh->end;
    if (smax > (long)s->smpl_len)
        smax = (long)s->smpl_len;
    int16_t *src = read_samples(s, lo, hi, smin < 0 ? 0 : smin, smax);
    if (src == NULL)
        return 0;
    long n = hi - lo;
    for (int i = 0; i < v->out_frames; i++) {
        double pos = start + (double)i * v->ratio - (double)lo;
        long k = (long)floor(pos);
        double f = pos - (double)k;
        double p0 = (k - 1 >= 0 && k - 1 < n) ? src[k - 1] : 0;
        double p1 = (k >= 0 && k < n) ? src[k] : 0;
        double p2 = (k + 1 >= 0 && k + 1 < n) ? src[k + 1] : 0;
        double p3 = (k + 2 >= 0 && k + 2 < n) ? src[k + 2] : 0;
        double y = p1 + 0.5 * f * (p2 - p0 + f * (2.0 * p0 - 5.0 * p1 + 4.0 * p2 - p3
                                              + f * (3.0 * (p1 - p2) + p3 - p0)));
        out[2 * i + ch] = clip16(y * v->gain);
    }
    free(src);
    return 1;
}

/* ---------------------------------------------------------------------------------------- */
/* JNI                                                                                      */

static void throw_io(JNIEnv *env, const char *msg)
{
    jclass c = (*env)->FindClass(env, "java/io/IOException");
    if (c != NULL)
        (*env)->ThrowNew(env, c, msg);
}

JNIEXPORT void JNICALL
Java_garberex_music_NSF2_Open(JNIEnv *env, jclass cls, jstring path)
{
    (void)cls;
    const char *p = (*env)->GetStringUTFChars(env, path, NULL);
    if (p == NULL)
        return;
    const char *err = sf_open(&sf, p);
    if (err != NULL)
        sf_free(&sf);
    (*env)->ReleaseStringUTFChars(env, path, p);
    if (err != NULL) {
        char msg[256];
        snprintf(msg, sizeof msg, "NSF2.Open: %s", err);
        throw_io(env, msg);
    }
}

JNIEXPORT void JNICALL
Java_garberex_music_NSF2_Close(JNIEnv *env, jclass cls)
{
    (void)env;
    (void)cls;
    sf_free(&sf);
}

JNIEXPORT jint JNICALL
Java_garberex_music_NSF2_PresetCount(JNIEnv *env, jclass cls)
{
    (void)env;
    (void)cls;
    return sf.nphdr - 1; /* last record is EOP */
}

JNIEXPORT jstring JNICALL
Java_garberex_music_NSF2_PresetName(JNIEnv *env, jclass cls, jint p)
{
    (void)cls;
    return (*env)->NewStringUTF(env, sf.phdr[p].name);
}

JNIEXPORT jint JNICALL
Java_garberex_music_NSF2_Voice(JNIEnv *env, jclass cls, jint p, jint key, jshortArray buf,
                               jint cap)
{
    (void)cls;
    int frames = 0;
    short *out = NULL;
    if (resolve(&sf, p, key, cap / 2, &last)) {
        out = calloc((size_t)last.out_frames * 2, sizeof *out);
        if (out != NULL) {
            int ok;
            if (last.partner < 0) {
                ok = render_channel(&sf, &last, last.sample, out, 0);
                for (int i = 0; ok && i < last.out_frames; i++)
                    out[2 * i + 1] = out[2 * i];
            } else {
                int primary_ch = last.left_is_partner ? 1 : 0;
                ok = render_channel(&sf, &last, last.sample, out, primary_ch) &&
                     render_channel(&sf, &last, last.partner, out, 1 - primary_ch);
            }
            frames = ok ? last.out_frames : 0;
        }
    }
    if (frames > 0)
        (*env)->SetShortArrayRegion(env, buf, 0, frames * 2, out);
    free(out);
    return frames;
}

/* Loop data of (p, key), asked after Voice(p, key) gave frames: from that call. */
JNIEXPORT jboolean JNICALL
Java_garberex_music_NSF2_VoiceLoop(JNIEnv *env, jclass cls, jint p, jint key)
{
    (void)env;
    (void)cls;
    return last.out_loop ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jint JNICALL
Java_garberex_music_NSF2_VoiceLoopStart(JNIEnv *env, jclass cls, jint p, jint key)
{
    (void)env;
    (void)cls;
    return last.out_loop ? last.out_ls : 0;
}

JNIEXPORT jint JNICALL
Java_garberex_music_NSF2_VoiceLoopEnd(JNIEnv *env, jclass cls, jint p, jint key)
{
    (void)env;
    (void)cls;
    return last.out_loop ? last.out_le : last.out_frames;
}
