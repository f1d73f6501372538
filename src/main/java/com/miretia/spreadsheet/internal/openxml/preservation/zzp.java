/*
 * A mutable data holder that extends zze. It pairs getters and setters over a name, an index, a
 * prefix, two flags, a zzd kind, zzn content and an optional maximum length. It also holds an info
 * object that the constructor creates, and a list of strings that exists only after the first
 * value is added. Readers get the strings through zzlInternal, which wraps the stored list or,
 * when nothing was added yet, the result of zzn.zzaInternal() in a new zzs on every call.
 */
package com.miretia.spreadsheet.internal.openxml.preservation;

import com.miretia.internal.core.collections.zzs;

import java.util.ArrayList;
import java.util.Optional;

public final class zzp extends zze {
    /**
     * Stays null until the first call to zzcInternal(String), so zzlInternal must handle the null
     * case itself.
     */
    private ArrayList<String> values;
    private com.miretia.internal.openxml.zza.zzc info;
    private String name;
    private int index;
    private String prefix;
    private boolean enabled;
    private boolean visible;
    private zzd kind;
    private zzn content;
    /**
     * Empty means no limit was set; the setter stores whatever Optional it receives.
     */
    private Optional<Integer> maxLength = Optional.empty();


    public zzp() {
        setInfo(new com.miretia.internal.openxml.zza.zzc());
    }


    public com.miretia.internal.openxml.zza.zzc zzaInternal() {
        return this.info;
    }

    private void setInfo(com.miretia.internal.openxml.zza.zzc value) {
        this.info = value;
    }

    public String zzbInternal() {
        return this.name;
    }

    /**
     * The zzaInternal and zzbInternal overloads choose a field by parameter type: for zzaInternal,
     * String sets name, int sets index, boolean sets enabled, zzn sets content and Optional sets
     * maxLength.
     */
    public void zzaInternal(String value) {
        this.name = value;
    }

    public int zzcInternal() {
        return this.index;
    }

    public void zzaInternal(int value) {
        this.index = value;
    }

    public String zzdInternal() {
        return this.prefix;
    }

    public void zzbInternal(String value) {
        this.prefix = value;
    }

    public boolean zzeInternal() {
        return this.enabled;
    }

    public void zzaInternal(boolean value) {
        this.enabled = value;
    }

    public boolean zzfInternal() {
        return this.visible;
    }

    public void zzbInternal(boolean value) {
        this.visible = value;
    }

    public zzd zziInternal() {
        return this.kind;
    }

    public void setKind(zzd value) {
        this.kind = value;
    }

    public zzn zzjInternal() {
        return this.content;
    }

    public void zzaInternal(zzn value) {
        this.content = value;
    }

    public Optional<Integer> zzkInternal() {
        return this.maxLength;
    }

    public void zzaInternal(Optional<Integer> value) {
        this.maxLength = value;
    }

    public zzs<String> zzlInternal() {
        // Callers always receive a zzs, even before any value exists; a new wrapper is built on
        // each call.
        return new zzs(this.values != null ? this.values : com.miretia.internal.core.collections.zzn.zzaInternal());
    }

    public void zzcInternal(String value) {
        // The list is created lazily on the first add, and duplicates are kept in insertion order.
        if (this.values == null)
            this.values = new ArrayList<String>();

        this.values.add(value);
    }
}
