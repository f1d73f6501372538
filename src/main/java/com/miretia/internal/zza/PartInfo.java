package com.miretia.internal.zza;

import java.util.Locale;

/**
 * Name and content type of a package part.
 */
public final class PartInfo {
    /**
     * Name of the part.
     */
    private zzo partName;

    /**
     * Content type of the part.
     */
    private String contentType;

    public zzo getPartName() {
        return partName;
    }

    public String getContentType() {
        return contentType;
    }
    
    public PartInfo(zzo partName, String contentType) {
        this.partName = partName;
        this.contentType = contentType;
    }

    @Override
    public String toString() {
        // For example "X, ContentType = application/xml", where X is the part name's own text.
        return getPartName() + String.format(Locale.ROOT, ", ContentType = %1$s", getContentType());
    }
}
