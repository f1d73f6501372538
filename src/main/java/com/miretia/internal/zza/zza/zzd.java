/*
 * Pairs a name and a namespace with a value that is either a String or a zza element, and reports
 * which kind it holds. copy keeps a text value as it is and copies an element value. An optional
 * predicate is passed down so the element decides how deep its own children are copied.
 */
package com.miretia.internal.zza.zza;

import com.miretia.internal.core.zzaw;

import java.util.function.Predicate;

/**
 * Represents a named value that is either text or an element.
 */
public final class zzd {

    // ================================================================================================================
    // Fields.
    // ================================================================================================================

    private String name;

    public String zzaInternal() {
        return name;
    }

    private String namespace;

    public String zzbInternal() {
        return namespace;
    }

    private Object value;

    public Object getValue() {
        return value;
    }

    /**
     * True only for a text value; an element value gives false.
     */
    public boolean zzdInternal() {
        return this.getValue() instanceof String;
    }

    public String zzeInternal() {
        Object value = this.getValue();
        // Gives null when the value is an element.
        return value instanceof String ? (String) value : null;
    }

    public zza zzfInternal() {
        Object value = this.getValue();
        // Gives null when the value is text.
        return value instanceof zza ? (zza) value : null;
    }


    // ================================================================================================================
    // Constructors.
    // ================================================================================================================

    public zzd(String name, String namespace, Object value) {
        // Checked only with assertions enabled: zzaw.zzaInternal must return false for both name
        // and namespace, and the value must be a String or a zza.
        assert !zzaw.zzaInternal(name) && !zzaw.zzaInternal(namespace) &&
                (value instanceof String || value instanceof zza);
        this.name = name;
        this.namespace = namespace;
        this.value = value;
    }


    // ================================================================================================================
    // Methods.
    // ================================================================================================================

    public zzd copy() {
        return this.copy(null);
    }

    public zzd copy(Predicate<zzd> predicate) {
        // For an element value, zza.zzaInternal(predicate) builds a new element. With a null
        // predicate, as copy() passes, that element's child list is a shallow copy, so
        // grandchildren are shared with the original.
        return new zzd(
                this.zzaInternal() ,
                this.zzbInternal(),
                this.zzfInternal() == null ? this.getValue() : this.zzfInternal().zzaInternal(predicate));
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return this.copy();
    }

}
