/*
 * Downloads a URL into a local file on its own thread and reports to an optional listener. run()
 * connects with 10-second connect and read timeouts, then copies the response in 4096-byte blocks,
 * sending progress and speed about once per second. cancel() may be called from another thread;
 * the copy loop polls its flag between blocks. After the streams are closed, the listener hears
 * onError, onCancelled or onFinished.
 */
package garberex.android;

import app.util.MiscUtils;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * A simple file download handler.
 */
public class FileDownloader extends Thread implements Runnable
{
    public interface DownloadListener {
        /**
         *
         * @param percent Between 0 and 100
         */
        void onProgress(int percent, long downloaded_so_far, long total_size, long bytes_per_second);
        void onFinished();
        void onCancelled();
        void onError(String error_msg);
    }

    private DownloadListener listener = null;
    private final String url;
    private final String filePath;
    /**
     * Volatile, so a write made by cancel() on another thread is seen by the loop in run().
     */
    private volatile boolean cancelled = false;

    public FileDownloader(String filePath, String url)
    {
        this.url = url;
        this.filePath = filePath;
    }

    /**
     * Cancels the download operation. The download stops before the next block is written.
     *
     * After the operation finishes without an error, either onFinished or
     * onCancelled will be called, if the listener is set for it.
     */
    public void cancel() {
        cancelled = true;
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    @Override
    public void run()
    {
        try {

            int count;
            URL url = new URL(this.url);
            URLConnection conn = url.openConnection();
            conn.setReadTimeout(10000);
            conn.setConnectTimeout(10000);
            conn.connect();

            // -1 when the server gives no length; progress is then reported as 0 percent.
            final long totalLen = conn.getContentLength(); // this is the download file size

            InputStream input = new BufferedInputStream(conn.getInputStream());

            OutputStream output;
            try {
                // If the output file can't be opened, the input stream is closed first, and the
                // rethrown exception reaches the outer catch, which reports onError.
                output = new FileOutputStream(filePath);
            } catch (Exception ex) {
                input.close();
                throw ex;
            }

            try {
                byte data[] = new byte[4096];
                long downloadedLen = 0;

                long interval = 0, intervalStartTime = System.currentTimeMillis();

                while ((count = input.read(data)) != -1) {
                    // The flag is checked after each read, so the block just read is neither
                    // counted nor written.
                    if(cancelled)
                        break;

                    downloadedLen += count;
                    interval += count;

                    long now = System.currentTimeMillis();
                    long timeDiff = now - intervalStartTime;
                    final int intervalMillis = 1000; // Interval in millis.
                    if(timeDiff >= intervalMillis) {
                        // Bytes per second over the elapsed window, e.g. 300000 bytes in 1500 ms
                        // gives 300000 * 1000 / 1500 = 200000.
                        long speed = interval * intervalMillis / timeDiff;

                        intervalStartTime = System.currentTimeMillis();
                        interval = 0;

                        // Percent uses the known length, e.g. 2500 of 10000 bytes gives 25.
                        if (listener != null)
                            listener.onProgress(totalLen > 0 ? (int)(downloadedLen*100L/totalLen) : 0, downloadedLen, totalLen, speed);
                    }

                    output.write(data, 0, count);
                }
                output.flush();

                // Applies only when the length is known and the stream ended short. Clearing the
                // listener stops onFinished from following the error; with a length of -1 this
                // check never holds.
                if (downloadedLen < totalLen && !cancelled) {
                    listener.onError("Error downloading, Please try again.");
                    listener = null;
                }
            }
            finally
            {
                // Runs even when a write throws, so both streams are closed before any error is
                // reported.
                output.close();
                input.close();
            }

            if(listener != null) {
                if (cancelled)
                    listener.onCancelled();
                else
                    listener.onFinished();
            }

        } catch(Exception ex) {
            if(listener != null)
                listener.onError("Error downloading, Please try again." + MiscUtils.LINE_SEPARATOR + ex.getMessage());
        }
    }

}
