package com.miretia.internal.html;

import java.util.ArrayList;

/**
 * Rules of a style sheet, in source order.
 */
public final class zzf extends ArrayList<zze> {

    /**
     * Null is rejected with NullPointerException before it reaches the list; rules keep the order
     * they were added in.
     */
    public void zzaInternal(zze rule) {
        if (rule == null)
            throw new NullPointerException("rule");
        add(rule);
    }

}
