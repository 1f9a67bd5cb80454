package spon.bann;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public abstract class StreamUtil {

    public static String readString(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024 * 10];
        while (true) {
            int cc = inputStream.read(buffer);
            if (cc == -1) {
                break;
            }
            byteArrayOutputStream.write(buffer, 0, cc);
        }
        return byteArrayOutputStream.toString();
    }

    public static byte[] readBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024 * 10];
        while (true) {
            int cc = inputStream.read(buffer);
            if (cc == -1) {
                break;
            }
            byteArrayOutputStream.write(buffer, 0, cc);
        }
        return byteArrayOutputStream.toByteArray();
    }

}
