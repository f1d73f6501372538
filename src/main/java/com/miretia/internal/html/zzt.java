/*
 * Text node whose constructor decodes entities through zzu.zzhInternal; appends then gather in a
 * StringBuilder until the text is read or replaced.
 */
package com.miretia.internal.html;

import com.miretia.internal.core.zzaw;

public final class zzt extends zzo {

    private String text;
    /**
     * Non-null only after an append; it then holds the whole text and text is null.
     */
    private StringBuilder builder;

    public zzt(String text) {
        if (zzaw.zzaInternal(text))
            throw new IllegalArgumentException("Argument text cannot be null or empty.");
        this.text = zzu.zzhInternal(text);
    }

    @Override
    public HtmlNodeType zzaInternal() {
        return HtmlNodeType.TEXT;
    }

    public String zzbInternal() {
        return builder == null ? text : builder.toString();
    }

    public void zzaInternal(String value) {
        if (zzaw.zzaInternal(value))
            throw new IllegalArgumentException("Value cannot be null or empty.");
        // Replacing drops the builder, so earlier appends are lost.
        this.text = value;
        this.builder = null;
    }

    /**
     * Appended text is stored as given, not decoded.
     */
    public void zzbInternal(String text) {
        if (zzaw.zzaInternal(text))
            throw new IllegalArgumentException("Value cannot be null or empty.");
        if (builder == null) {
            builder = new StringBuilder();
            builder.append(this.text);
            this.text = null;
        }
        builder.append(text);
    }

}
