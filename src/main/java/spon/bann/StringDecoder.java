package spon.bann;

/*
To decode a string, use the format: StringDecoder.decode(encoded_number);
Example: StringDecoder.decode(123456789L);
*/

public abstract class StringDecoder {

    public static final String[] pool;

    static {
        pool = new String[] {
"", 
};
    }

    public static String decode(long i) {
        return StringDecodeHelper.decodeString(i, pool);
    }

}
