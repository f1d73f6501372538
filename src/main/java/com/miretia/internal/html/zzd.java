package com.miretia.internal.html;

import java.util.ArrayList;
import java.util.List;

/**
 * CSS rule: a selector and the declarations of its block.
 */
public final class zzd extends zze {

    private final List<zzb> declarations;

    /**
     * A null list, as given for an empty block, is kept as an empty one.
     */
    public zzd(com.miretia.internal.html.zza.zzo selector, List<zzb> declarations) {
        super(selector);
        // Never null afterwards, so callers can iterate without a check.
        this.declarations = declarations != null ? declarations : new ArrayList<>(0);
    }

    @Override
    public CssRuleType zzaInternal() {
        return CssRuleType.RULE;
    }

    /**
     * The stored list itself is returned, so changes to it show in the rule.
     */
    public List<zzb> zzbInternal() {
        return declarations;
    }

}
