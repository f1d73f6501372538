package com.miretia.internal.html;

/**
 * Comment node; the text excludes the "<!--" and "-->" markers.
 */
public final class zzk extends zzo {

    private final String text;

    public zzk(String text) {
        // Text is stored as given; null is accepted and comes back from zzbInternal.
        this.text = text;
    }

    @Override
    public HtmlNodeType zzaInternal() {
        return HtmlNodeType.COMMENT;
    }

    public String zzbInternal() {
        return text;
    }

}
