/*
 * Turns an encoded long into a string by reading characters from the pool. The low 32 bits seed a
 * key through LongHasher, and the high 32 bits mixed with that key give a start position. Each
 * step of a running key then reads one pooled character: the first step yields the length and the
 * following steps yield the characters.
 */
package spon.bann;

public abstract class StringDecodeHelper {

    public static long nextKeyStep(int i, String[] strings, long keyStep) {
        long highBits = LongHasher.mix(keyStep);
        // The pool is read as one sequence split into 8191-character chunks, so position 8200 is
        // character 9 of chunk 1; the character lands in the upper 32 bits, above the mixed
        // previous step.
        long lowBits = strings[i / 8191].charAt(i % 8191);
        return (lowBits << 32) ^ highBits;
    }

    public static String decodeString(long j, String[] strings) {
        long key = (j & 0xFFFFFFFFL);

        key = LongHasher.hash64(key);
        key = LongHasher.mix(key);

        long keyStep = LongHasher.mix(key);

        int i = (int) ((j >>> 32) ^ ((key >>> 32) & 0xFFFF) ^ ((keyStep >>> 16) & ~0xFFFFL));

        keyStep = nextKeyStep(i, strings, keyStep);
        // Only bits 32 to 47 of each step are used, so both the length and every character are
        // 16-bit values.
        int length = (int) ((keyStep >>> 32) & 0xFFFF);
        char[] chars = new char[length];
        for (int k = 0; k < length; k++) {
            keyStep = nextKeyStep(i + k + 1, strings, keyStep);
            chars[k] = (char) ((keyStep >>> 32) & 0xFFFF);
        }
        return new String(chars);
    }

}
