package com.miretia.internal.html;

import java.util.List;

/**
 * CSS group rule such as an @media block: a prelude and the rules nested in its block.
 */
public final class zzg extends zze {

    private final List<zze> rules;

    /**
     * The selector goes to the base rule, and a null rule list is rejected.
     */
    public zzg(com.miretia.internal.html.zza.zzo selector, List<zze> rules) {
        super(selector);
        if (rules == null)
            throw new NullPointerException("rules");
        // The list is stored as given, not copied, so later changes by the caller show through
        // zzbInternal.
        this.rules = rules;
    }

    @Override
    public CssRuleType zzaInternal() {
        return CssRuleType.GROUP;
    }

    public List<zze> zzbInternal() {
        return rules;
    }

}
