/*
 * Holds alternative selectors and matches an element when any one of them does, trying them in
 * list order and stopping at the first success. Its zzm value folds each member's value into
 * zzm.zzaInternal. toString joins the member texts with a comma and a space.
 */
package com.miretia.internal.html.zza;

import java.util.Arrays;
import java.util.List;

public final class zzg implements zzo {
    private List<zzo> selectors;

    public List<zzo> zzbInternal() {
        return this.selectors;
    }

    public zzm zzaInternal() {
        zzm result = zzm.zzaInternal;
        for (zzo selector : zzbInternal()) {
            result = result.zzaInternal(selector.zzaInternal());
        }
        return result;
    }

    public zzg(zzo... selectors) {
        // Arrays.asList wraps the array without copying, so calling with no arguments reaches the
        // empty-list rejection below.
        this(Arrays.asList(selectors));
    }

    public zzg(List<zzo> selectors) {
        if (selectors == null || selectors.isEmpty()) {
            throw new IllegalArgumentException("Argument selectors cannot be null or empty.");
        }
        // The list is stored as given, not copied, so later changes to the caller's list change
        // what matches.
        this.selectors = selectors;
    }

    public boolean zzaInternal(com.miretia.internal.html.zzn element) {
        if (element == null) {
            throw new NullPointerException("element");
        }
        for (zzo selector : zzbInternal()) {
            if (selector.zzaInternal(element)) {
                return true;
            }
        }
        return false;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        for (zzo selector : zzbInternal()) {
            if (builder.length() > 0) {
                builder.append(", ");
            }
            builder.append(selector.toString());
        }
        return builder.toString();
    }
}
