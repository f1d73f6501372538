/*
 * Static I/O helpers: read a stream fully into bytes, copy a stream into another stream or into a
 * zzc in 16 KB blocks, read a Reader into a String, and load a URI's content.
 */
package com.miretia.internal.core.zzb;

import com.miretia.internal.core.zzbf;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.URI;
import java.net.URL;

public class zzl {
	
	private zzl() {}
	
	public static ByteArrayInputStream zzaInternal(InputStream stream) throws IOException
    {
        return new ByteArrayInputStream(zzbInternal(stream));
    }

	/**
	 * The input stream is not closed here, so the caller still owns it.
	 */
	public static byte[] zzbInternal(InputStream stream) throws IOException
    {
        ByteArrayOutputStream essence = new ByteArrayOutputStream();
        zzl.zzaInternal(stream, essence);
        return essence.toByteArray();
    }
	
	public static void zzaInternal(InputStream from, OutputStream to) throws IOException {
		byte[] buf = new byte[16384];
	    int size;
	    // Copying continues until read returns -1, then the target is flushed. Neither stream is
	    // closed.
	    while ((size = from.read(buf, 0, buf.length)) != -1) {
	        to.write(buf, 0, size);
	    }
	    to.flush();
	}
	
	/**
	 * Same loop as the stream copy, but it appends to the chunked buffer. Its flush does nothing.
	 */
	public static void zzaInternal(InputStream from, zzc to) throws IOException {
		byte[] buf = new byte[16384];
	    int size;
	    while ((size = from.read(buf, 0, buf.length)) != -1) {
	        to.write(buf, 0, size);
	    }
	    to.flush();
	}

	public static String zzaInternal(Reader reader) throws IOException {
		StringBuilder builder = new StringBuilder();
		char[] buffer = new char[100];
		int length;

		do {
			// The loop stops on -1 and also on a read of 0 characters.
			length = reader.read(buffer, 0, buffer.length);
			if (length > 0)
				builder.append(buffer, 0, length);
		} while (length > 0);

		return builder.toString();
	}
	
	public static ByteArrayInputStream zzaInternal(URI uri) throws IOException{
	    return new ByteArrayInputStream(readAllBytes(uri));
	}

	public static byte[] readAllBytes(URI uri) throws IOException {
		final byte[] content;
		
		if (zzbf.zzaInternal(uri)) {
			final String path = zzbf.zzbInternal(uri);
			
			File file = new File(path);
			
			try (InputStream stream = new FileInputStream(file)) {
				content = zzl.zzbInternal(stream);
			}
		} else {
			// Every other URI is opened through URL.openStream, and try-with-resources closes it.
			final URL url = uri.toURL();

			try (InputStream stream = url.openStream()) {
				content = zzl.zzbInternal(stream);
			}
		}
		
		return content;
	}
}
