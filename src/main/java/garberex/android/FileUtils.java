/*
 * Static helpers that find a writable app folder and candidate storage roots, read, copy or unpack
 * bundled assets, read entries, images and the comment of zip archives that may be password
 * protected, and write ID3v2 tags into mp3 files. Zip work uses zip4j and tag work uses mp3agic.
 * Most methods catch every exception and answer false, an empty string or null, so callers must
 * check the result.
 */
package garberex.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.storage.StorageManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;

import com.mpatric.mp3agic.ID3v2;
import com.mpatric.mp3agic.ID3v24Tag;
import com.mpatric.mp3agic.Mp3File;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.io.ZipInputStream;
import net.lingala.zip4j.model.FileHeader;

public class FileUtils {
	public static String getStoragePath(Context ctx)
	{
		// Prefers the app's external files folder and falls back to internal storage when that
		// folder is missing or not writable; the result is an empty string only if both are null.
		File path = ctx.getExternalFilesDir(null);
		if (path == null || !path.canWrite()) path = ctx.getFilesDir();
		if (path != null) return path.getPath(); else return "";
	}
	
	public static boolean copyAssetFile(Context ctx, String name, String dst) {
    	boolean copied = false; InputStream in = null;
    	try {
    		in = ctx.getAssets().open(name);
	    	// Any failure, a missing asset included, leaves the result false.
	    	copied = app.util.FileUtils.writeStreamToFile(in, dst);
    	} catch (Exception e) { }
		return copied;
    }
	
	public static boolean assetExists(Context ctx, String name) {
		try {
			// Only the top level of the assets folder is listed, so a name inside a subfolder is
			// not found here.
			String[] list = ctx.getResources().getAssets().list("");	
			return Arrays.asList(list).contains(name);
		} catch (Exception e) { }
		return false;
	}
	
	public static void writeMp3Tags(String filepath, String title, String artist, String album, String comment) {
		if (app.util.FileUtils.matchesExtension(filepath, ".mp3")) {
    		File file = new File(filepath);
    		Mp3File mp3 = null;
    		
    		try { mp3 = new Mp3File(file); } catch (Exception e) { }
    		
    		if (mp3 != null) try {
    			// An existing ID3v2 tag is reused and only these four fields are overwritten;
    			// without one, a fresh ID3v2.4 tag is made.
    			ID3v2 tag = mp3.hasId3v2Tag() ? mp3.getId3v2Tag() : new ID3v24Tag();
    			tag.setTitle(title); tag.setArtist(artist); tag.setAlbum(album); tag.setComment(comment);
    			mp3.setId3v2Tag(tag);
    			// mp3agic saves to another file, which then replaces this one.
    			File tmp = new File(file.getPath() + ".tmp");
    			mp3.save(tmp.getPath());
    			// If the original cannot be deleted or the temporary file cannot take its name,
    			// the thrown exception is caught below and the caller sees no error.
    			if (!file.delete() || !tmp.renameTo(file))
    				throw new IOException("cannot replace " + file);
    		} catch (Exception e) { }
    	}
	}
	
	/**
	 * Gathers candidate storage roots from fixed mount names, the platform volume list, the
	 * /storage and /mnt listings, /proc/mounts and vold.fstab, then appends only distinct ones to
	 * out.
	 */
	public static void listStorageRoots(Context ctx, ArrayList<String> out) {
    	ArrayList<String> candidates = new ArrayList<String>();
		ArrayList<Integer> hashes = new ArrayList<Integer>();
		String primaryPath = "";
		try {
			// Later roots that are prefixes of primaryPath, the primary external path, are skipped.
			candidates.add("/"); primaryPath = Environment.getExternalStorageDirectory().getAbsolutePath(); candidates.add(primaryPath);
			List<String> folderNames = Arrays.asList("ext_card", "external_sd", "external_SD", "ext_sd", "external", "extSdCard", "externalSdCard", "external_SdCard", "sdcard0", "sdcard1", "sdcard2", "sdcard");
			for (String folder : folderNames) { candidates.add("/mnt/"+folder); candidates.add("/storage/"+folder); }
			StorageManager storageManager = (StorageManager) ctx.getSystemService(Context.STORAGE_SERVICE);
			// getVolumeList and getPath are reached by reflection; if a lookup fails, the
			// exception ends this block but keeps earlier candidates.
			Class<?> storageVolumeClazz = Class.forName("android.os.storage.StorageVolume");
			Method getVolumeList = storageManager.getClass().getMethod("getVolumeList");
			Method getPath = storageVolumeClazz.getMethod("getPath");
			Object result = getVolumeList.invoke(storageManager);

			final int length = Array.getLength(result);
			for (int i = 0; i < length; i++) {
				candidates.add((String)getPath.invoke(Array.get(result, i)));
				}
		} catch (Exception e) { }
		
		Scanner sc = null;
		try {
			File[] roots = new File("/storage/").listFiles();
			// A root that is a prefix of the primary path is skipped; with primary
			// /storage/emulated/0, the root /storage/emulated is not added.
			if (roots != null) for (File root : roots) if (!primaryPath.startsWith(root.getAbsolutePath())) candidates.add(root.getAbsolutePath());
			roots = new File("/mnt/").listFiles();
			if (roots != null) for (File root : roots) if (!primaryPath.startsWith(root.getAbsolutePath())) candidates.add(root.getAbsolutePath());
			
			candidates.add(Environment.getExternalStorageDirectory().getPath()+File.separator+"droid4xShare");
		    sc = new Scanner(new File("/proc/mounts"));
		    while (sc.hasNext()) {
		        String line = sc.nextLine();
		        // Only vold block devices count; the second space-separated field is the mount
		        // point.
		        if (line.startsWith("/dev/block/vold/")) {
		            String[] lineElements = line.split(" ");
		            String element = lineElements[1]; candidates.add(element);
		        }
		    }
		} catch (Exception ignore) {
		} finally {
			try {
				if (sc != null) sc.close();
			} catch (Exception unused) { }
		}

		sc = null;
		try {
			File f = new File("/system/etc/vold.fstab");
	        if (f.exists()) {
				sc = new Scanner(f);
		        while (sc.hasNext()) {
		            String line = sc.nextLine();
		            if (line.startsWith("dev_mount")) {
		                String[] lineElements = line.split(" ");
		                // The third field is the mount path; anything from a colon on is cut, so
		                // /mnt/ext:x becomes /mnt/ext.
		                String element = lineElements[2];
		                
		                if (element.contains(":")) {
		                    element = element.substring(0, element.indexOf(":"));
		                }
		                
		                candidates.add(element);
		            }
		        }
	        }
		} catch (Exception e) { }
		finally {
			try {
				if (sc != null) sc.close();
			} catch (Exception unused) { }
		}
		// Keep only directories whose listing differs from the ones already added
		try {
			for (String candidate : candidates) {
				// A directory's fingerprint is the sum of its entry names' hash codes, wrapping on
				// int overflow; entries a and b give 97 + 98 = 195.
				int hashCode = 0;
				File root = new File(candidate);
				if (root.exists() && root.isDirectory()) {
					File[] entries = root.listFiles();
					if (entries != null) for (File file : entries) hashCode += file.getName().hashCode();
					// A zero sum, as for an empty directory, is never added, and a later folder
					// with an earlier folder's sum counts as the same storage seen through another
					// path.
					if (hashCode != 0 && !hashes.contains(hashCode)) {
						hashes.add(hashCode);
						out.add(candidate);
					}
				}
			}
		} catch (Exception e) { }
		candidates.clear();
		hashes.clear();
    }
	
	public static String readAssetText(Context ctx, String name) {
    	String str = "";
    	try {
    		InputStream is = ctx.getAssets().open(name);
    		// The buffer is sized from available() and filled by one read, and the bytes are
    		// decoded with the platform default charset; any failure leaves an empty string.
    		int size = is.available();
    		byte[] buffer = new byte[size];
    		is.read(buffer);
    		is.close();
    		str = new String(buffer);
    	} catch (Exception e) { }
    	return str;
    }
    
    /**
     * Tries "name-language.txt" first, then "name.txt"; an empty file counts as absent.
     */
    public static String readLocalizedAsset(Context ctx, String name, String language) {
    	// For name help and language de, this tries help-de.txt and then help.txt.
    	String str = readAssetText(ctx, name+"-"+language+".txt");
    	if (!str.equals("")) return str;
    	str = readAssetText(ctx, name+".txt");
    	if (!str.equals("")) return str;
    	return "";
    }
    
    public static boolean extractAssetFile(Context ctx, String name, String out) {
    	boolean res = false;
    	try {
    		InputStream is = ctx.getAssets().open(name);
    		res = app.util.FileUtils.unzipStream(is, out);
    	} catch (Exception e) { }
    	return res;
    }
    
    public static Bitmap loadArchiveImage(String name, String entry, String pa) {
    	Bitmap res = null;
    	try {
    		ZipFile zip = new ZipFile(name);
    		if (zip.isEncrypted()) zip.setPassword(pa);
    	    List<FileHeader> headers = zip.getFileHeaders();
    	    ZipInputStream is = null; FileHeader fh = null;
    	    for (int x = 0; x < headers.size(); x++) {
    	        fh = headers.get(x);
    	        // Names are compared in lower case, so case does not matter. The first matching
    	        // file is decoded; null remains if nothing matches or decoding fails.
    	        if (!fh.isDirectory() && fh.getFileName().toLowerCase(Locale.UK).equals(entry.toLowerCase(Locale.UK))) {
    	        	is = zip.getInputStream(fh);
    	        	res = BitmapFactory.decodeStream(is);
    	        	is.close();
    	        	break;
    	        }
    	    }
    	} catch (Exception e) { }
    	return res;
    }
    
    public static String readArchiveEntries(String name, String pa, ArrayList<String> folders, ArrayList<String> files) {
    	String res = "";
    	try {
    		ZipFile zip = new ZipFile(name);
    		if (zip.isEncrypted()) zip.setPassword(pa);
    	    List<FileHeader> headers = zip.getFileHeaders();
    	    FileHeader fh = null;
    	    for (int x = 0; x < headers.size(); x++) {
    	        fh = headers.get(x);
    	        // Directory names go to folders and file names go to files; a null list skips that
    	        // kind.
    	        if (fh.isDirectory()) { if (folders != null) folders.add(fh.getFileName()); }
    	        else if (files != null) files.add(fh.getFileName());
    	    }
    	    // Returns the archive comment once every header has been sorted into folders or files.
    	    res = zip.getComment();
    	} catch (Exception e) { }
    	return res;
    }
    
    public static String readArchiveText(String name, String entry, String pa) {
    	String res = "";
    	ZipInputStream s = null;
    	try {
    	    ZipFile zip = new ZipFile(name);
    	    if (zip.isEncrypted()) zip.setPassword(pa);
    	    List<FileHeader> headers = zip.getFileHeaders();
    	    FileHeader fh = null;
    	    for (int x = 0; x < headers.size(); x++) {
    	        fh = headers.get(x);
    	        if (!fh.isDirectory() && fh.getFileName().toLowerCase(Locale.UK).equals(entry.toLowerCase(Locale.UK))) {
    	        	s = zip.getInputStream(fh);
    	        	// The buffer holds 0x20000 bytes, which is 131072, and a single read fills it.
    	        	// If read returns -1, building the string throws and the result stays empty.
    	        	byte[] buf = new byte[0x20000];
    	        	int read = s.read(buf);
    	        	res = new String(buf, 0, read);
    	        	break;
        	    }
    	    }
    	} catch (Exception ignore) { }
    	
    	// Closing happens outside the reading try, so the stream is closed even when reading
    	// threw.
    	try {
        	if (s != null) s.close();
    	} catch (Exception ignore) { }
    	return res;
    }
}
