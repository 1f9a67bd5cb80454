/*
 * Describes PCM audio stored as 16-bit samples, with its sample rate, channel count, frame count
 * and sample array, and converts between frames, bytes and milliseconds.
 */
package garberex.music;

import java.nio.ByteBuffer;

class AudioFormat2 {
	byte bitDepth;
	byte channels;
	int sampleRate;
	int offset;
	int frameCount;
	short[] samples;
	ByteBuffer buffer;
	int leftIndex;
	int rightIndex;
	public AudioFormat2() {
		samples = null;
		buffer = null;
	}
	public int sizeInBytes() {
		// Each frame takes channels times whole bytes per sample, so 1000 frames of 16-bit stereo
		// give 1000 * 2 * 2 = 4000 bytes.
		return (frameCount * channels * (bitDepth / 8));
	}
	public void setLengthFromBytes(int byteSize) {
		frameCount = (int)(byteSize / (channels * (bitDepth / 8)));
	}
	/**
	 * A zero rate falls back to 48000, a channel count outside 1..2 becomes 2, and bit depth is
	 * always set to 16.
	 */
	public void configure(int sampleRate, byte channels, short[] source, int sourceLength) {
		this.sampleRate = sampleRate;
		this.channels = channels;
		this.samples = source;
		this.frameCount = sourceLength;
		if (sampleRate == 0) {
			this.sampleRate = 48000;
		}
		bitDepth = (byte)16;
		if (channels < 1 || channels > 2) {
			this.channels = (byte)2;
		}
		if (this.channels == 1) {
			leftIndex = 0;
			rightIndex = 0;
		} else {
			leftIndex = 1;
			rightIndex = 1;
		}
	}
	public int framesToMillis(int frames) {
		return (int)((long)frames * 1000 / sampleRate);
	}
	public int millisToFrames(int millis) {
		return (int)((long)millis * sampleRate / 1000);
	}
}
