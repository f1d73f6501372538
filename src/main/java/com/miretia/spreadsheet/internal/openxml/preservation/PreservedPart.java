/*
 * Holds a preserved custom part as a path, content type and stream that are fixed once
 * constructed, since every setter is private and only the constructor calls them.
 */
package com.miretia.spreadsheet.internal.openxml.preservation;

import com.miretia.internal.core.zzaw;

// Keeps information about preserved custom part.
public final class PreservedPart {

    private String path;
    public String getPath() {
        return this.path;
    }

    private void setPath(String value) {
        this.path = value;
    }

    private String contentType;
    public String getContentType() {
        return this.contentType;
    }

    private void setContentType(String value) {
        this.contentType = value;
    }

    private com.miretia.internal.core.zzb.zzj stream;
    public com.miretia.internal.core.zzb.zzj getStream() {
        return this.stream;
    }

    private void setStream(com.miretia.internal.core.zzb.zzj value) {
        this.stream = value;
    }

    /**
     * All three checks run before any field is set. A path or content type for which
     * zzaw.zzaInternal reports true throws IllegalArgumentException, and a null stream throws
     * NullPointerException. Each message names the rejected argument.
     */
    public PreservedPart(String path, String contentType, com.miretia.internal.core.zzb.zzj stream) {
        if (zzaw.zzaInternal(path))
            throw new IllegalArgumentException("path");

        if (zzaw.zzaInternal(contentType))
            throw new IllegalArgumentException("contentType");

        if (stream == null)
            throw new NullPointerException("stream");

        this.setPath(path);
        this.setContentType(contentType);
        this.setStream(stream);
    }
}
