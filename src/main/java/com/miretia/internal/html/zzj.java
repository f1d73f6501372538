package com.miretia.internal.html;

/**
 * CDATA section node; the text excludes the "<![CDATA[" and "]]>" markers.
 */
public final class zzj extends zzo {

    private final String text;

    public zzj(String text) {
        // Text is stored as given; null is accepted and comes back from zzbInternal.
        this.text = text;
    }

    @Override
    public HtmlNodeType zzaInternal() {
        return HtmlNodeType.CDATA;
    }

    public String zzbInternal() {
        return text;
    }

}
