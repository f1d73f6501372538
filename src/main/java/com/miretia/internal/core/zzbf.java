package com.miretia.internal.core;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;

public class zzbf {
	
	/**
	 * This public prefix can be changed, and both methods that check or strip it read its current
	 * value.
	 */
	public static String zzaInternal = "file://";
	
	public static boolean zzaInternal(URI uri) {
		// A null URI gives false.
		return (uri != null) && uri.toString().startsWith(zzaInternal);
	}
	
	public static String zzbInternal(URI uri) {
		if (!zzaInternal(uri)) {
			throw new IllegalArgumentException("Provided uri is not a file");
		}
		return uri.toString().substring(zzaInternal.length());
	}
	
	public static boolean zzcInternal(URI uri) {
		HttpURLConnection connection = null;
        try {
            URL url = uri.toURL();
            connection = (HttpURLConnection) url.openConnection();
            connection.connect();
            // Only a 200 response counts. Any IOException gives false, and the connection is
            // disconnected whenever it was opened.
            return HttpURLConnection.HTTP_OK == connection.getResponseCode();
        }
        catch (IOException e) {}
        finally {
            if (connection != null) 
            	connection.disconnect();
        }
        return false;
	}
}
