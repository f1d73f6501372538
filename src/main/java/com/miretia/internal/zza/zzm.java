package com.miretia.internal.zza;

import java.util.Locale;

/**
 * Name and content type of a package part.
 */
public final class zzm {
    /**
     * Name of the part.
     */
    private ContentTypeKey partName;

    /**
     * Content type of the part.
     */
    private String contentType;

    public ContentTypeKey zzaInternal() {
        return partName;
    }

    public String zzbInternal() {
        return contentType;
    }
    
    /**
     * Both values are stored as given with no checks, so either may be null.
     */
    public zzm(ContentTypeKey partName, String contentType) {
        this.partName = partName;
        this.contentType = contentType;
    }

    @Override
    public String toString() {
        // For example "X, ContentType = application/xml", where X is the part name's own text.
        return zzaInternal() + String.format(Locale.ROOT, ", ContentType = %1$s", zzbInternal());
    }
}
