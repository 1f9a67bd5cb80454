package spon.bann;

public abstract class LongHasher {

    public static long mix(long l) {
        short low = (short) (l & 0xFFFF);
        short high = (short) ((l >>> 16) & 0xFFFF);
        short sum = (short) (rotate16((short) (low + high), 9) + low);
        short xored = (short) (high ^ low);
        short mixed = (short) ((short) (rotate16(low, 13) ^ xored) ^ xored << 5);

        // The short parts are sign-extended when widened to long
        return (rotate16(xored, 10) | (long) sum << 16) << 16 | mixed;
    }

    // Shifts the sign-extended int value, then truncates back to 16 bits
    public static short rotate16(short i, int rotation) {
        return (short) (i >>> (32 - rotation) | i << rotation);
    }

    public static long hash64(long l) {
        l = (l ^ (l >>> 33)) * 7109453100751455733L;
        l = (l ^ (l >>> 28)) * (-3808689974395783757L);
        return l >>> 32;
    }

}
