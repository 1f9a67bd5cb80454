package garberex.android;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Build;

import java.io.IOException;
import java.nio.ByteBuffer;

import garberex.audio.AudioWriter;

public class AudioDecoder {

    /**
     * Decode audio files to raw PCM (as PCM means pulse-code modulation).
     *
     * @param source_file Path of the audio file to decode.
     * @param dest_file Path of the file the decoded audio is written to.
     * @return True if any decoded data was written.
     */
    @TargetApi(21)
    public static boolean decodeToPcm(String source_file, String dest_file) throws IOException {

        // Each dequeue waits at most 10 ms.
        final int kTimeOutUs = 10000;

        boolean success = false;

        // MediaCodec decoding needs API 16.
        if(Build.VERSION.SDK_INT < 16)
            return false;

        MediaExtractor extractor = null;
        extractor = new MediaExtractor();

        try {
            extractor.setDataSource(source_file);
        }
        catch(Exception ex) {
            extractor.release();
            return false;
        }

        MediaFormat format = null;
        String mime = null;
        int sampleRate = 0, channelCount = 0;

        try {

            // Only the first track is decoded; a file whose first track is not audio is rejected.
            format = extractor.getTrackFormat(0);
            mime = format.getString(MediaFormat.KEY_MIME);
            sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
            channelCount = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);

        } catch(Exception ex) {
            // Missing values stay at their defaults.
        }

        // If reading failed after the format was set, mime may still be null here.
        if(format == null || !mime.startsWith("audio/")) {
            extractor.release();
            return false;
        }

        MediaCodec codec = MediaCodec.createDecoderByType(mime);
        if(codec == null) {
            extractor.release();
            return false;
        }

        try {
            codec.configure(format, null, null, 0);
        } catch(Exception ex) {
            codec.release();
            extractor.release();
            return false;
        }
        codec.start();
        ByteBuffer[] codecInputBuffers = null, codecOutputBuffers=null;

        // Below API 21 buffers come from these arrays, which must be fetched again when the output
        // buffers change.
        if(Build.VERSION.SDK_INT < 21) {
            codecInputBuffers = codec.getInputBuffers();
            codecOutputBuffers = codec.getOutputBuffers();
        }

        extractor.selectTrack(0);
        // start decoding
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        boolean sawInputEOS = false;
        boolean sawOutputEOS = false;

        // Always written as 16-bit PCM with the rate and channel count of the source.
        AudioWriter writer = new AudioWriter(dest_file, 1, sampleRate, channelCount, 16); // 1 = PCM
        int idleRounds = 0;
        long presentationTimeUs = 0;

        // Stops after 10 rounds in a row in which the decoder took no input and gave no non-empty
        // output, so a stalled decoder can't loop forever; with 10 ms timeouts that is 100 ms or
        // more.
        while (!sawOutputEOS && idleRounds < 10) {

            idleRounds++;
            if (!sawInputEOS) {
                int inputBufIndex = codec.dequeueInputBuffer(kTimeOutUs);

                if (inputBufIndex >= 0) {
                    ByteBuffer dstBuf = null;

                    if(Build.VERSION.SDK_INT < 21)
                        dstBuf = codecInputBuffers[inputBufIndex];
                    else
                        dstBuf = codec.getInputBuffer(inputBufIndex);

                    int sampleSize = extractor.readSampleData(dstBuf, 0);
                    // At the end of input an empty buffer flagged END_OF_STREAM is queued so the
                    // decoder can flush its output.
                    if (sampleSize < 0) {
                        sawInputEOS = true;
                        sampleSize = 0;
                    } else {
                        presentationTimeUs = extractor.getSampleTime();
                    }

                    codec.queueInputBuffer(
                            inputBufIndex,
                            0,
                            sampleSize,
                            presentationTimeUs,
                            sawInputEOS ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0);
                    idleRounds = 0;
                    if (!sawInputEOS)
                        extractor.advance();
                }
            }

            int res = codec.dequeueOutputBuffer(info, kTimeOutUs);

            if (res >= 0) {
                if (info.size > 0)
                    idleRounds = 0;

                ByteBuffer buf=null;

                if(Build.VERSION.SDK_INT < 21)
                    buf = codecOutputBuffers[res];
                else
                    buf = codec.getOutputBuffer(res);

                byte[] chunk = new byte[info.size];
                buf.get(chunk); // Read the buffer all at once
                // Leaves the buffer empty before it goes back to the codec.
                buf.clear(); // Clear the buffer - you never know...

                if (chunk.length > 0) {
                    success = true;
                    writer.writeRaw(chunk, chunk.length);
                }
                // Each output buffer must go back to the codec or decoding stalls.
                codec.releaseOutputBuffer(res, false);
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    sawOutputEOS = true;
                }
            } else if(res == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {

                if(Build.VERSION.SDK_INT < 21)
                    codecOutputBuffers = codec.getOutputBuffers();
            } else if(res == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED && !success) {
                // The decoder tells its own rate and channels (HE-AAC doubles the rate, say)
                // before its first output, so the file starts again with them in its header.
                writer.close();
                writer = new AudioWriter(dest_file, 1, codec.getOutputFormat().getInteger(MediaFormat.KEY_SAMPLE_RATE), codec.getOutputFormat().getInteger(MediaFormat.KEY_CHANNEL_COUNT), 16);
            }
        }

        // The codec and the extractor are released, as the device has few decoders.
        codec.stop();
        codec.release();
        extractor.release();
        writer.close();

        return success;
    }
}
