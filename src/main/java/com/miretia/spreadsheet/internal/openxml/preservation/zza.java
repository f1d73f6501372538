/*
 * Holds one preserved name and value pair; each overload with no argument reads its field, each
 * one-argument overload writes it, and both fields start null.
 */
package com.miretia.spreadsheet.internal.openxml.preservation;

// Keeps a preserved name and value pair.
public final class zza {

    private String name;
    public String zzaInternal() {
        return this.name;
    }

    public void zzaInternal(String value) {
        this.name = value;
    }

    private String value;
    public String zzbInternal() {
        return this.value;
    }

    public void zzbInternal(String value) {
        this.value = value;
    }
}
