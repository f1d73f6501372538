package com.miretia.internal.html.zza;

/**
 * CSS selector; toString gives its source text.
 */
public interface zzo {

    /**
     * Specificity of the selector, which orders rules in the cascade.
     */
    zzm zzaInternal();

    /**
     * True when the selector matches the element.
     */
    boolean zzaInternal(com.miretia.internal.html.zzn element);
}
