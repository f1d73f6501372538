/*
 * Keeps two ordered string lists together with the custom parts from zze. zzaInternal(String)
 * appends to the first list and zzbInternal(String) to the second.
 */
package com.miretia.spreadsheet.internal.openxml.preservation;

import java.util.ArrayList;

// Keeps two lists of preserved strings together with preserved parts.
public final class zzn extends zze {

    private final ArrayList<String> primary = new ArrayList<String>();
    public java.util.List<String> zzaInternal() {
        // Returns the internal list, so changes made by callers affect this object.
        return primary;
    }

    private final ArrayList<String> secondary = new ArrayList<String>();
    public java.util.List<String> zzbInternal() {
        return secondary;
    }

    // Expose functions.

    public boolean zzcInternal() {
        // True only when both lists are empty and no parts are kept.
        return primary.isEmpty() && secondary.isEmpty() && !hasParts();
    }

    public void zzaInternal(String value) {
        primary.add(value);
    }

    public void zzbInternal(String value) {
        secondary.add(value);
    }

    // Constructors.

    public zzn() {
        super();
    }
}
