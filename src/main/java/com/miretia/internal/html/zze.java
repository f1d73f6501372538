package com.miretia.internal.html;

/**
 * Base of CSS rules. Every rule starts with a selector or prelude, such as "p.note" or
 * "@media print".
 */
public abstract class zze {

    private final com.miretia.internal.html.zza.zzo selector;

    protected zze(com.miretia.internal.html.zza.zzo selector) {
        // A null selector is rejected here, so zzcInternal never returns null.
        if (selector == null)
            throw new NullPointerException("selector");
        this.selector = selector;
    }

    public abstract CssRuleType zzaInternal();

    public com.miretia.internal.html.zza.zzo zzcInternal() {
        return selector;
    }

}
