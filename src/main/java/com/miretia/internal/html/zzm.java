package com.miretia.internal.html;

/**
 * Document type node; the text is what follows "<!DOCTYPE ", such as "html".
 */
public final class zzm extends zzo {

    private String text;

    public zzm(String text) {
        // Null is accepted; no check is made.
        this.text = text;
    }

    @Override
    public HtmlNodeType zzaInternal() {
        return HtmlNodeType.DOCUMENT_TYPE;
    }

    public String zzbInternal() {
        return text;
    }

    /**
     * Replaces the text; null is accepted.
     */
    public void zzaInternal(String value) {
        this.text = value;
    }

}
