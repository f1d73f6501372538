/*
 * Mutable holder for a flag, a name, an index and a description; the setters are overloads told
 * apart by parameter type, with zzaInternal(String) setting the name and zzbInternal(String) the
 * description.
 */
package com.miretia.spreadsheet.internal.openxml.drawing;

public final class zze {
    private boolean flag;
    private String name;
    private int index;
    private String description;

    public boolean zzaInternal() {
        return flag;
    }

    public void zzaInternal(boolean flag) {
        this.flag = flag;
    }

    public String zzbInternal() {
        return name;
    }

    public void zzaInternal(String name) {
        this.name = name;
    }

    public int zzcInternal() {
        return index;
    }

    public void zzaInternal(int index) {
        this.index = index;
    }

    public String zzdInternal() {
        return description;
    }

    public void zzbInternal(String value) {
        description = value;
    }
}
