/*
 * Finds and reads ID3v2 tags in an audio file: a tag at the start opens with an "ID3" header, and
 * one at the end closes with a "3DI" footer that may sit in front of a 128-byte ID3v1 block. The
 * length methods only measure a tag. readTag tries the trailing tag first, falls back to the
 * leading one, and passes the raw bytes to parseTag. parseTag drives FrameReader frame by frame
 * and maps the frames through FrameMapper into an Id3v2Tag. Each file-reading method opens its own
 * stream and closes it in a finally block, logging a close failure instead of throwing it.
 */
package app.id3.reader;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import media.audio.meta.id3.TagOptions;
import media.audio.meta.id3.tag.Id3v2Tag;
import media.audio.meta.model.TagInfo;

import org.cmc.music.common.ID3ReadException;
import org.cmc.music.util.ErrorLog;

public class Id3TagReader {
	/**
	 * An ID3v2 header and its footer are both 10 bytes long, so this one constant serves for both.
	 */
	private static final int HEADER_LENGTH = 10;
	/**
	 * An ID3v1 tag is a fixed block of this size at the very end of the file.
	 */
	private static final int ID3v1_LENGTH = 128;

	/**
	 * Gives the total size of a leading tag: header, plus the declared size, plus a footer when
	 * flag bit 0x10 of byte 5 is set. For example, a declared size of 1000 with the footer flag
	 * gives 10 + 1000 + 10 = 1020. A file with no "ID3" marker gives 0.
	 */
	public long readHeaderLength(File file) throws IOException {
		if (file == null || !file.exists()) {
			return 0;
		}

		if (file.length() < HEADER_LENGTH) {
			// can't contain an ID3v2 tag
			return 0;
		}

		// open the file
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			in = new BufferedInputStream(in);

			byte[] buf = new byte[HEADER_LENGTH];
			new DataInputStream(in).readFully(buf);

			// ID3
			if (buf[0] != 0x49)
				return 0;
			if (buf[1] != 0x44)
				return 0;
			if (buf[2] != 0x33)
				return 0;

			// flags
			boolean footer = ((buf[5] & 0x10) > 0);

			// size
			Number parsedSize = FrameReader
					.readSize(buf, 6);
			// readSize parses the four size bytes at offset 6; a null result is treated as no tag.
			if (parsedSize == null)
				return 0;
			long size = parsedSize.intValue();

			// size of full tag including header
			size = HEADER_LENGTH + size;

			// if footer, add footer
			if (footer)
				size += HEADER_LENGTH;

			return size;
		} finally {
			if (in != null)
				try {
					in.close();
				} catch (IOException e) {
					ErrorLog.warn(e);
				}
		}
	}

	/**
	 * Looks for a footer in the last 10 bytes, or 138 bytes from the end when ignoreId3v1 is true,
	 * which steps over an ID3v1 block. For example, a 5000-byte file with ignoreId3v1 set skips
	 * 4862 bytes and reads the footer from there.
	 */
	public int readFooterLength(File file, boolean ignoreId3v1)
			throws IOException {
		if (file == null || !file.exists()) {
			return 0;
		}

		long fileSize = file.length();
		// calculate the minimum size required to contain an ID3v2 footer,
		// choosing whether to include the possible ID3v1 footer too
		long minSize = HEADER_LENGTH;
		if (ignoreId3v1) {
			minSize += ID3v1_LENGTH;
		}

		if (minSize > fileSize) {
			return 0;
		}

		// open the file
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			in = new BufferedInputStream(in);

			in.skip(fileSize - minSize);

			byte[] buf = new byte[HEADER_LENGTH];
			new DataInputStream(in).readFully(buf);

			// '3', 'D', 'I' mark an ID3v2 footer, which is the header's marker reversed.
			if (buf[0] != 0x33)
				return 0;
			if (buf[1] != 0x44)
				return 0;
			if (buf[2] != 0x49)
				return 0;

			Number parsedSize = FrameReader
					.readSize(buf, 6);

			if (parsedSize == null)
				return 0;

			int size = parsedSize.intValue();
			// A footer implies a header of the same length, so both are added to the declared
			// size.
			return HEADER_LENGTH + size + HEADER_LENGTH;
		} finally {
			if (in != null)
				try {
					in.close();
				} catch (IOException e) {
					ErrorLog.warn(e);
				}
		}
	}

	public Id3v2Tag readTag(TagOptions tagOptions, File file,
			boolean readId3v1Tag, boolean continueOnEx)
			throws IOException, ID3ReadException {
		if (file == null || !file.exists()) {
			return null;
		}

		// readId3v1Tag is passed on as ignoreId3v1, so true means the footer is looked for in
		// front of a 128-byte ID3v1 block.
		byte[] tagBytes = readTrailingTagBytes(file, readId3v1Tag, continueOnEx);
		if (tagBytes == null) {
			tagBytes = readLeadingTagBytes(file, continueOnEx);
		}
		if (tagBytes == null) {
			return null;
		}

		if (tagOptions != null) {
			new StringBuffer().append("ID3v2 tag found: ").append(tagBytes.length)
					.append(" bytes").toString();
		}

		return parseTag(tagOptions, tagBytes, continueOnEx);
	}

	/**
	 * Returns null when FrameReader reports any error or ends in an invalid state. The input
	 * buffer is kept in the result as the tag's raw bytes.
	 */
	public Id3v2Tag parseTag(TagOptions tagOptions, byte[] buf, boolean continueOnEx)
			throws IOException, ID3ReadException {
		InputStream in = new ByteArrayInputStream(buf);
		FrameReader reader = new FrameReader(
				tagOptions, in, false);
		// Each readFrame call must move the reader forward, or isDone never turns true.
		while (true) {
			if (reader.isDone())
				break;
			reader.readFrame();
		}
		if (reader.hasErrors()) {
			if (tagOptions != null) {
				reader.getErrors();
			}
			reader.reportErrors();
			return null;
		}
		if (!reader.isValid())
			return null;

		@SuppressWarnings("rawtypes")
		Vector frames = reader.getFrames();
		TagInfo tagInfo = FrameMapper.map(
				tagOptions, continueOnEx, frames);

		byte majorVersion = reader.getMajorVersion();
		byte minorVersion = reader.getMinorVersion();

		return new Id3v2Tag(
				majorVersion, minorVersion, buf, tagInfo, frames);
	}

	/**
	 * Reads the header first, so the second readFully continues directly with the body. For
	 * example, a declared size of 300 with the footer flag becomes 310, needs a file of at least
	 * 320 bytes, and returns 320 bytes.
	 */
	public byte[] readLeadingTagBytes(File file, boolean continueOnEx)
			throws IOException {
		if (file == null || !file.exists()) {
			return null;
		}

		long fileSize = file.length();
		if (fileSize < HEADER_LENGTH) {
			// can't contain an ID3v2 tag
			return null;
		}

		InputStream in = null;
		try {
			// open the file
			in = new FileInputStream(file);
			in = new BufferedInputStream(in);

			byte[] headerBytes = new byte[HEADER_LENGTH];
			new DataInputStream(in).readFully(headerBytes);
			if (headerBytes[0] != 0x49)
				return null;
			if (headerBytes[1] != 0x44)
				return null;
			if (headerBytes[2] != 0x33)
				return null;

			boolean footer = ((headerBytes[5] & 0x10) > 0);

			Number parsedSize = FrameReader
					.readSize(headerBytes, 6);
			if (parsedSize == null)
				return null;
			int size = parsedSize.intValue();

			if (footer)
				size += HEADER_LENGTH;

			// Stops before allocating or reading past the end of the file.
			if (HEADER_LENGTH + size > fileSize)
				return null;

			byte[] buf = new byte[size];
			new DataInputStream(in).readFully(buf);
			// Joins header and body so the result is the whole tag starting at its header, the
			// same layout readTrailingTagBytes returns.
			byte[] tagBytes = new byte[headerBytes.length + buf.length];
			System.arraycopy(headerBytes, 0, tagBytes, 0,
					headerBytes.length);
			System.arraycopy(buf, 0, tagBytes, headerBytes.length,
					buf.length);

			return tagBytes;
		} finally {
			if (in != null)
				try {
					in.close();
				} catch (IOException e) {
					ErrorLog.warn(e);
				}
		}
	}

	/**
	 * Works in two passes: it reads the footer to learn the size, then reopens the file and reads
	 * from the start of the tag's header.
	 */
	public byte[] readTrailingTagBytes(File file, boolean ignoreId3v1,
			boolean continueOnEx) throws IOException {
		if (file == null || !file.exists()) {
			return null;
		}

		long fileSize = file.length();
		// calculate the minimum size required to contain an ID3v2 footer,
		// choosing whether to include the possible ID3v1 footer too
		int minSize = HEADER_LENGTH;
		if (ignoreId3v1) {
			minSize += ID3v1_LENGTH;
		}
		if (minSize > fileSize) {
			return null;
		}

		// open the file
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			in = new BufferedInputStream(in);

			// skip to just before the footer position
			in.skip(fileSize - minSize);

			// check the file's header is as expected
			byte[] headerBytes = new byte[HEADER_LENGTH];
			new DataInputStream(in).readFully(headerBytes);
			if (headerBytes[2] != 0x49)
				return null;
			if (headerBytes[1] != 0x44)
				return null;
			if (headerBytes[0] != 0x33)
				return null;

			// size
			Number parsedSize = FrameReader
					.readSize(headerBytes, 6);
			if (parsedSize == null)
				return null;
			int size = parsedSize.intValue();

			if (minSize + size > fileSize)
				return null;

			// The first stream is already past the footer, and the tag starts before it, so a
			// fresh stream is opened from the beginning of the file.
			in.close();

			// open the file AGAIN
			in = new FileInputStream(file);
			in = new BufferedInputStream(in);

			// skip to the start of the tag's header
			long skip = fileSize - HEADER_LENGTH - size - HEADER_LENGTH;
			// Example: a 1000-byte file with size 200 and no ID3v1 skips 1000 - 10 - 200 - 10 =
			// 780 bytes, then reads 220 bytes up to the end; with ID3v1 the start moves 128 bytes
			// earlier.
			if (ignoreId3v1)
				skip -= ID3v1_LENGTH;

			in.skip(skip);

			// read header, body and footer
			byte[] buf = new byte[HEADER_LENGTH + size
					+ HEADER_LENGTH];
			new DataInputStream(in).readFully(buf);
			return buf;
		} finally {
			if (in != null)
				try {
					in.close();
				} catch (IOException e) {
					ErrorLog.warn(e);
				}
		}
	}
}
