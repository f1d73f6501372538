package com.miretia.internal.zza;

import com.miretia.internal.core.zzaw;

import java.util.Locale;

/**
 * A named part with a content type; name and content type must be non-empty, checked only when
 * assertions are enabled.
 */
public abstract class PackagePart extends PackageItem {
    private String name;
    private String contentType;
    private boolean compressed;

    private Object data;

    public final String getContentType() {
        return contentType;
    }

    public final boolean isCompressed() {
        return compressed;
    }

    public final Object getData() {
        return data;
    }

    public final void setData(Object value) {
        data = value;
    }

    protected PackagePart(String name, String contentType, boolean compressed) {
        assert !(zzaw.zzaInternal(name) || zzaw.zzaInternal(contentType));
        this.name = name;
        this.contentType = contentType;
        this.compressed = compressed;
    }

    @Override
    public final String getName() {
        return name;
    }

    @Override
    public final String getPath() {
        // The root path is prefixed to the part name, so a root path "pkg" and name "/a.xml" give
        // "pkg/a.xml".
        return getParent().getPath() + getName();
    }

    @Override
    public String toString() {
        return String.format(Locale.ROOT, "Name = %1$s, ContentType = %2$s, IsCompressed = %3$s", getName(), getContentType(), isCompressed());
    }
}
