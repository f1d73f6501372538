package com.miretia.internal.html;

/**
 * CSS statement such as an @import or @charset rule: a keyword and the text after it, up to the
 * closing ';'.
 */
public final class zzh extends zze {

    private final String value;

    public zzh(com.miretia.internal.html.zza.zzo keyword, String value) {
        super(keyword);
        // The value is stored as given, with no trimming and no null check.
        this.value = value;
    }

    @Override
    public CssRuleType zzaInternal() {
        return CssRuleType.STATEMENT;
    }

    public String zzbInternal() {
        return value;
    }

}
