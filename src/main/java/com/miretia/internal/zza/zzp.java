/*
 * Plain holder of six independent string values, each with a getter and a same-named setter that
 * takes one argument.
 */
package com.miretia.internal.zza;

public final class zzp {

    /**
     * No setter checks its argument or changes another field, so null and empty strings are kept
     * as given, and all fields start null.
     */
    private String value1;
    private String value2;
    private String value3;
    private String value4;
    private String value5;
    private String value6;

    public String zzaInternal() {
        return value1;
    }

    public void zzaInternal(String value) {
        this.value1 = value;
    }

    public String zzbInternal() {
        return value2;
    }

    public void zzbInternal(String value) {
        this.value2 = value;
    }

    public String zzcInternal() {
        return value3;
    }

    public void zzcInternal(String value) {
        this.value3 = value;
    }

    public String zzdInternal() {
        return value4;
    }

    public void zzdInternal(String value) {
        this.value4 = value;
    }

    public String zzeInternal() {
        return value5;
    }

    public void zzeInternal(String value) {
        this.value5 = value;
    }

    public String zzfInternal() {
        return value6;
    }

    public void zzfInternal(String value) {
        this.value6 = value;
    }
}
