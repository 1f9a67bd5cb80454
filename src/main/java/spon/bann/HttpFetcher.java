/*
 * Performs one blocking GET and reports the result through a Callback. The constructor only
 * prepares the connection; it reports a bad URL through onError and leaves the connection null.
 * fetch then connects, passes a 200 response body to onSuccess or wraps any other status's error
 * body in an IOException for onError, and always disconnects afterwards.
 */
package spon.bann;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpFetcher {

    /**
     * Stays null when the constructor fails, which turns fetch into a no-op.
     */
    public HttpURLConnection connection = null;

    public final Callback callback;

    public HttpFetcher(String urlString, Callback callback) {
        this.callback = callback;
        try {
            URL url = new URL(urlString);
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.setDoOutput(false);
            connection.setAllowUserInteraction(false);
            connection.setRequestMethod("GET");
        } catch (Throwable e) {
            callback.onError(e);
        }
    }

    /**
     * Reads to the end of the stream in 10 KB chunks and decodes the bytes with the platform
     * default charset.
     */
    public final String readStream(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024 * 10];
        while (true) {
            int bytesRead = inputStream.read(buffer);
            if (bytesRead == -1) {
                break;
            }
            byteArrayOutputStream.write(buffer, 0, bytesRead);
        }
        return byteArrayOutputStream.toString();
    }

    public final boolean isConnected() {
        return connection != null;
    }

    public void fetch() {
        if (isConnected()) {
            try {
                connection.connect();
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    // The callback runs inside this try, so an exception thrown by onSuccess is
                    // caught below and passed to onError. Because finally disconnects, the stream
                    // has to be fully read before onSuccess returns.
                    callback.onSuccess(connection.getInputStream());
                } else {
                    // For other status codes the error body becomes the exception message; if
                    // there is no error stream the read fails and the catch reports that failure
                    // instead.
                    BufferedInputStream bufferedInputStream = new BufferedInputStream(
                            connection.getErrorStream());
                    String response = readStream(bufferedInputStream);
                    callback.onError(new IOException(response));
                }
            } catch (Throwable e) {
                callback.onError(e);
            } finally {
                connection.disconnect();
            }
        }
    }

    public interface Callback {
        void onSuccess(InputStream inputStream);
        void onError(Throwable throwable);
    }

}
