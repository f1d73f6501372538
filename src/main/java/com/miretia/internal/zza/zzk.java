/*
 * Base for a named package part that carries a content type, a compressed flag and one data
 * object. The constructor fixes the name, type and flag. The data slot starts null and is replaced
 * through zzaInternal(Object).
 */
package com.miretia.internal.zza;

import com.miretia.internal.core.zzaw;

import java.util.Locale;

public abstract class zzk extends zzg {
    private String name;
    private String contentType;
    private boolean compressed;

    private Object data;

    public final String zzgInternal() {
        return contentType;
    }

    public final boolean isCompressed() {
        return compressed;
    }

    public final Object zziInternal() {
        return data;
    }

    public final void zzaInternal(Object value) {
        data = value;
    }

    protected zzk(String name, String contentType, boolean compressed) {
        assert !(zzaw.zzaInternal(name) || zzaw.zzaInternal(contentType));
        this.name = name;
        this.contentType = contentType;
        this.compressed = compressed;
    }

    @Override
    public final String zzaInternal() {
        return name;
    }

    @Override
    public final String getPath() {
        // Joins the owning group's path and this part's name with no separator between them, so
        // any slash must come from one of the two strings.
        return zzfInternal().getPath() + zzaInternal();
    }

    @Override
    public String toString() {
        return String.format(Locale.ROOT, "Name = %1$s, ContentType = %2$s, IsCompressed = %3$s", zzaInternal(), zzgInternal(), isCompressed());
    }
}
