/*
 * Static helpers for path strings: the extension with or without its dot, the absolute path with
 * forward slashes, a rooted-path check, removing the extension, and writing a byte array to a
 * file.
 */
package com.miretia.internal.core.zzb;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class zzh {

	private zzh() {
	}
	
	public static String zzaInternal(String path) {
		// A dot at index 0 or before the last separator is not treated as an extension, so
		// ".gitignore" and "a.b/c" give "".
		return path.lastIndexOf(".") > lastSeparator(path) ? path.substring(path.lastIndexOf(".") + 1) : "";
	}
	
	/**
	 * Same check as zzaInternal, but the dot is kept: "a/b.txt" gives ".txt".
	 */
	public static String zzbInternal(String path) {
		return path.lastIndexOf(".") > lastSeparator(path) ? path.substring(path.lastIndexOf(".")) : "";
	}

	private static int lastSeparator(String path) {
		// Clamping to 0 means a dot at index 0 can never count as an extension.
		return Math.max(0, Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\')));
	}
	
	public static String zzcInternal(String path) {
		// A relative path is resolved against the working directory, then backslashes become '/'.
		return new File(path).getAbsolutePath().replace('\\', '/');
	}
	
	public static boolean zzdInternal(String path) {
		// True for a leading '/' or '\\', or for a drive-letter colon at index 1, as in "C:".
		return path.length() > 0 && (path.charAt(0) == '\\' || path.charAt(0) == '/') || path.length() > 1 && path.charAt(1) == ':'; 
	}
	
	public static String zzeInternal(String path) {
		// Separators are ignored here: "a.b/c" gives "a", while ".gitignore" is returned unchanged
		// because its only dot is at index 0.
		return path.indexOf(".") > 0 ? path.substring(0, path.lastIndexOf(".")) : path;
	}
	
	public static void zzaInternal(String file, byte[] data) throws IOException {
		// FileOutputStream creates the file or truncates an existing one.
		try (final FileOutputStream stream = new FileOutputStream(file)) {
			stream.write(data);
		}
	}
	
	
}
