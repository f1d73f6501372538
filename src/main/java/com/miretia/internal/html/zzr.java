/*
 * Processing instruction node with a non-empty target and a value trimmed on every set, where null
 * stays null.
 */
package com.miretia.internal.html;

import com.miretia.internal.core.zzaw;

public final class zzr extends zzo {

    private String target;
    private String value;

    public zzr(String target, String value) {
        if (zzaw.zzaInternal(target))
            throw new IllegalArgumentException("Argument target cannot be null or empty.");
        this.target = target;
        this.setValue(value);
    }

    @Override
    public HtmlNodeType zzaInternal() {
        return HtmlNodeType.PROCESSING_INSTRUCTION;
    }

    public String zzbInternal() {
        return target;
    }

    public String zzcInternal() {
        return value;
    }

    /**
     * The constructor uses this too, so the stored value never has surrounding whitespace: "  a=1
     * " becomes "a=1".
     */
    public void setValue(String value) {
        this.value = value == null ? null : value.trim();
    }

}
