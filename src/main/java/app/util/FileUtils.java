/*
 * Static helpers for path strings, local file copying and deletion, size formatting, text and URL
 * reads, downloads and zip extraction. Path helpers split on File.separator and the last dot of
 * the final path component, so a dot in a directory name never counts as an extension. Most I/O
 * methods catch every exception and report failure as false, -1 or "", so callers must check
 * return values. The stream copies all use 128 KB buffers and close only the streams they opened.
 */
package app.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FileUtils {
	/**
	 * A missing zip file returns false; once opened, the stream is closed by unzipStream, because
	 * closing the ZipInputStream also closes the stream it wraps.
	 */
	public static boolean unzipFile(String zip_path, String dest_path) {
		try {
			return unzipStream(new FileInputStream(zip_path), dest_path);
		} catch (FileNotFoundException e) {
			return false;
		}
	}

	/**
	 * Example: ("/a/b.txt", "png") gives "/a/b.png"; ("/a.d/b", "png") gives "/a.d/b.png". An
	 * empty ext strips the extension.
	 */
	public static String changeExtension(String path, String ext) {
		if (!ext.isEmpty() && !ext.startsWith(".")) {
			ext = "." + ext;
		}
		if (getFileName(path, true).contains(".")) {
			return path.subSequence(0, path.lastIndexOf('.')) + ext;
		}
		return path + ext;
	}

	/**
	 * Only the last component of file is kept, so ("x/file.png", "/path") also gives
	 * "/path/file.png".
	 */
	public static String appendFileName(String file, String path) {
		String sep = File.separator; // Eg. file="file.png", path="/path"
		if (path.endsWith(sep)) {
			return path + getFileName(file, true);
		} else {
			return path + sep + getFileName(file, true);
		}
	}

	/**
	 * Reads until EOF and closes the output file but not in, which stays owned by the caller. Any
	 * error returns false and may leave a partly written file.
	 */
	public static final boolean writeStreamToFile(InputStream in, String path) {
		try {
			FileOutputStream fout = new FileOutputStream(new File(path));
			try {
				byte[] data = new byte[1024 * 128]; // 128 KB
				int count;
				while ((count = in.read(data)) != -1) {
					fout.write(data, 0, count);
				}
				return true;
			} finally {
				fout.close();
			}
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * Closes the input file but neither flushes nor closes out; the caller owns it.
	 */
	public static final boolean writeFileToStream(String path, OutputStream out) {
		try {
			FileInputStream fin = new FileInputStream(new File(path));
			try {
				byte[] data = new byte[1024 * 128]; // 128 KB
				int count;
				while ((count = fin.read(data)) != -1) {
					out.write(data, 0, count);
				}
				return true;
			} finally {
				fin.close();
			}
		} catch (Exception e) {
		}
		return false;
	}

	public static final boolean copyFile(String from, String to) {
		try {
			FileInputStream fin = new FileInputStream(new File(from));
			// fout stays null if opening the target fails, so the finally block closes only what
			// was opened. An existing target is overwritten.
			FileOutputStream fout = null;
			try {
				fout = new FileOutputStream(new File(to));
				byte[] data = new byte[1024 * 128]; // 128 KB
				int count;
				while ((count = fin.read(data)) != -1) {
					fout.write(data, 0, count);
				}
				return true;
			} finally {
				fin.close();
				if (fout != null) {
					fout.close();
				}
			}
		} catch (Exception ex) {
		}
		return false;
	}

	/**
	 * The result of delete is ignored, and File.delete does not remove a non-empty directory.
	 */
	public static void deleteFile(String path) {
		File file = new File(path);
		if (file.exists()) {
			file.delete();
		}
	}

	public static boolean isFile(String path) {
		File f = new File(path);
		return f.exists() && !f.isDirectory();
	}

	/**
	 * Paths of length 0 or 1 return "". Example: "/a/b.tar.gz" gives "gz", or ".gz" with dot set.
	 */
	public static String getExtension(String path, boolean dot) {
		if (path.length() > 1) {
			if (getFileName(path, true).contains(".")) {
				String exten = (String) path.subSequence(path.lastIndexOf('.') + 1, path.length());
				if (dot) {
					return "." + exten;
				} else {
					return exten;
				}
			}
		}
		return "";
	}

	/**
	 * A path with no separator, or one whose only separator is first (for example "/file"), gives
	 * "".
	 */
	public static String getParentPath(String path) {
		String sep = File.separator; // Eg. "/path/to/file.ext" -> "/path/to"
		if (path.contains(sep)) {
			String parent = (String) path.subSequence(0, path.lastIndexOf(sep));
			return parent;
		}
		return "";
	}

	/**
	 * With retain_ext false only the last dot segment is removed, so "/p/a.b.c" gives "a.b".
	 * One-character names are returned as they are.
	 */
	public static String getFileName(String path, boolean retain_ext) {
		if (path.length() > 0) {
			String name = (String) path.subSequence(path.lastIndexOf(File.separator) + 1, path.length());
			if (!retain_ext && name.length() > 1) {
				if (name.contains(".")) {
					name = (String) name.subSequence(0, name.lastIndexOf('.'));
				}
			}
			return name;
		}
		return "";
	}

	/**
	 * exts_string holds suffixes split on ';', for example ".mp3;.wav". Matching is
	 * case-insensitive and uses a fixed locale, so the result does not depend on the device
	 * language. An empty entry between two semicolons matches every name.
	 */
	public static boolean matchesExtension(String name, String exts_string) {
		if (exts_string.length() > 0) {
			String[] fileExts = exts_string.toLowerCase(Locale.UK).split(";");
			for (String exten : fileExts) {
				if (name.toLowerCase(Locale.UK).endsWith(exten)) {
					return true;
				}
			}
		}
		return false;
	}

	public static String removeExtension(String path) {
		if (path.length() > 1) {
			if (getFileName(path, true).contains(".")) {
				String withoutExtension = (String) path.subSequence(0, path.lastIndexOf('.'));
				return withoutExtension;
			}
		}
		return path;
	}

	/**
	 * Returns -1 when the path does not exist, which a size of 0 cannot be mistaken for.
	 */
	public static long getFileSize(String path) {
		File file = new File(path);
		if (file.exists()) {
			return file.length();
		}
		return -1;
	}

	/**
	 * Integer division truncates and the thresholds are strict. Example: 1024 gives "1024 B", and
	 * 1536 gives "1 KB".
	 */
	public static String formatSize(long size) {
		if (size > 1024L * 1024L * 1024L * 1024L) { // Terabytes
			return ((size / (1024L * 1024L * 1024L * 1024L)) + " TB");
		} else if (size > 1024L * 1024L * 1024L) { // Gigabytes
			return ((size / (1024L * 1024L * 1024L)) + " GB");
		} else if (size > 1024L * 1024L) { // Megabytes
			return ((size / (1024L * 1024L)) + " MB");
		} else if (size > 1024L) { // Kilobytes
			return ((size / (1024L)) + " KB");
		} else {
			return size + " B";
		}
	}

	/**
	 * Example: (1536, 2) gives "1.50 KB", using the default locale's decimal mark. Byte counts are
	 * always printed with 0 decimals.
	 */
	public static String formatSizeDecimal(long size, int dec) {
		String unit = "B";
		double ans = size;
		if (size > 1024L * 1024L * 1024L * 1024L) { // Terabytes
			unit = "TB";
			ans = ans / (1024.0 * 1024.0 * 1024.0 * 1024.0);
		} else if (size > 1024L * 1024L * 1024L) { // Gigabytes
			unit = "GB";
			ans = ans / (1024.0 * 1024.0 * 1024.0);
		} else if (size > 1024L * 1024L) { // Megabytes
			unit = "MB";
			ans = ans / (1024.0 * 1024.0);
		} else if (size > 1024L) { // Kilobytes
			unit = "KB";
			ans = ans / (1024.0);
		} else {
			dec = 0;
		}
		return String.format(Locale.getDefault(), "%1$." + dec + "f " + unit, ans);
	}

	/**
	 * Recurses toward the root until it finds an existing directory, then calls mkdirs on the way
	 * back. Returns true if the directory already exists.
	 */
	public static boolean createDirectories(String path) {
		File dir = new File(path);
		if (dir.exists() && dir.isDirectory()) {
			return true;
		} else {
			String parent = getParentPath(path);
			if (parent != "" && createDirectories(parent)) {
				return dir.mkdirs();
			}
		}
		return false;
	}

	/**
	 * listFiles returns null for a plain file, so a file is deleted directly. Only the top-level
	 * delete result is returned; failures on children are ignored.
	 */
	public static boolean deleteRecursive(File fileOrDirectory) {
		File[] files = fileOrDirectory.listFiles();
		if (files != null) {
			for (File child : files) {
				deleteRecursive(child);
			}
		}
		return fileOrDirectory.delete();
	}

	public static boolean isDirectory(String path) {
		File f = new File(path);
		return f.exists() && f.isDirectory();
	}

	/**
	 * dest_dir is the full new path of source, not its parent folder. A directory is rebuilt at
	 * dest_dir, each child is moved to dest_dir/name, and then the emptied source is deleted. That
	 * delete makes isFile false, so the file branch below runs only for a plain file. A file is
	 * renamed, or copied and then deleted if the rename fails. Returns true whenever source
	 * existed, even if some step failed.
	 */
	public static boolean moveTo(File source, String dest_dir) {
		try {
			if (source.exists()) {
				if (dest_dir.endsWith(File.separator)) {
					dest_dir = (String) dest_dir.subSequence(0, dest_dir.length() - 1);
				}
				if (source.isDirectory()) {
					File fd = new File(dest_dir);
					if (!fd.exists()) {
						fd.mkdir();
					}
					File[] children = source.listFiles();
					if (children != null) {
						for (File child : children) {
							String childDest = dest_dir + File.separator + getFileName(child.getPath(), true);
							moveTo(child, childDest);
						}
					}
					source.delete();
				}
				if (source.isFile()) {
					File fd = new File(dest_dir);
					if (!source.renameTo(fd)) {
						if (copyFile(source.getPath(), dest_dir)) {
							source.delete();
						}
					}
				}
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
		}
		return false;
	}

	public static boolean move(String source, String dest_dir) {
		return moveTo(new File(source), dest_dir);
	}

	/**
	 * The bytes are decoded with the platform default charset, and I/O errors are thrown to the
	 * caller.
	 */
	public static String readTextFile(String path) throws IOException {
		String file_text = "";
		InputStream fin = new FileInputStream(path);
		try {
			int size = fin.available();
			byte[] buffer = new byte[size];
			fin.read(buffer);
			file_text = new String(buffer);
		} finally {
			fin.close();
		}
		return file_text;
	}

	/**
	 * Each chunk is decoded separately with the default charset. On any error it returns the text
	 * read so far, which may be "".
	 */
	public static String fetchUrlText(String url) {
		String url_text = "";
		try {
			URL url_text_url = new URL(url);
			URLConnection url_text_url_conn = url_text_url.openConnection();
			url_text_url_conn.setUseCaches(false);
			url_text_url_conn.setReadTimeout(10000);
			url_text_url_conn.setConnectTimeout(10000);

			InputStream in = url_text_url_conn.getInputStream();
			try {
				byte[] data = new byte[1024 * 128]; // 128 KB
				int count;
				while ((count = in.read(data)) != -1) {
					url_text += new String(data, 0, count);
				}
			} finally {
				in.close();
			}
		} catch (Exception ex) {
		}
		return url_text;
	}

	/**
	 * Overwrites path with text in the default charset, and all errors are swallowed.
	 */
	public static void writeTextFile(String text, String path) {
		try {
			OutputStream fout = new FileOutputStream(path);
			try {
				fout.write(text.getBytes());
			} finally {
				fout.close();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * The output file is closed before the connection stream; true is returned only after the
	 * whole body has been written.
	 */
	public static boolean downloadFile(String url, String to_file) {
		try {
			URL u = new URL(url);
			URLConnection urlc = u.openConnection();
			urlc.setUseCaches(false);
			urlc.setReadTimeout(10000);
			urlc.setConnectTimeout(10000);
			InputStream in = urlc.getInputStream();
			FileOutputStream fout = null;
			try {
				fout = new FileOutputStream(new File(to_file));

				byte[] data = new byte[1024 * 128]; // 128 KB
				int count;
				while ((count = in.read(data)) != -1) {
					fout.write(data, 0, count);
				}
			} finally {
				if (fout != null) {
					fout.close();
				}
				in.close();
			}
			return true;
		} catch (Exception ex) {
		}
		return false;
	}

	/**
	 * getContentLength returns -1 when the server gives no length, and failures also return -1, so
	 * -1 means unknown. Shorter 5 s timeouts are used here than in the other URL methods.
	 */
	public static long getRemoteFileLength(String url) {
		try {
			URL u = new URL(url);
			URLConnection urlc = u.openConnection();
			urlc.setUseCaches(false);
			urlc.setReadTimeout(5000);
			urlc.setConnectTimeout(5000);
			long length = urlc.getContentLength();
			urlc.getInputStream().close();
			return length;
		} catch (Exception ex) {
		}
		return -1;
	}

	/**
	 * Entries are processed in archive order. Each file is written only after its parent folders
	 * are created, and any exception returns false. The stream is always closed.
	 */
	public static boolean unzipStream(InputStream in, String dest_path) {
		ZipInputStream zin = new ZipInputStream(new BufferedInputStream(in, 1024 * 128));
		try {
			byte[] buffer = new byte[1024 * 128]; // 128 KB
			try {
				ZipEntry entry;
				while ((entry = zin.getNextEntry()) != null) {
					String filename = dest_path + File.separator + entry.getName();
					// Skip entries that would land outside the destination folder
					if (!new File(filename).getCanonicalPath()
							.startsWith(new File(dest_path).getCanonicalPath() + File.separator)) {
						continue;
					}
					if (entry.isDirectory()) {
						createDirectories(filename);
						continue;
					}
					// If the parent folders cannot be created, the entry is not extracted, and
					// getNextEntry moves on past its data.
					if (createDirectories(getParentPath(filename))) {
						BufferedOutputStream bout = new BufferedOutputStream(new FileOutputStream(filename),
								1024 * 128);
						int count;
						try {
							while ((count = zin.read(buffer)) > 0) {
								bout.write(buffer, 0, count);
							}
						} finally {
							bout.close();
						}
						zin.closeEntry();
					}
				}
				return true;
			} catch (FileNotFoundException e) {
			} catch (IOException e) {
			} catch (Exception e) {
			}
		} finally {
			try {
				zin.close();
			} catch (Exception e) {
			}
		}
		return false;
	}
}
