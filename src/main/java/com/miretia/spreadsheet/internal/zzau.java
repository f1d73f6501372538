/*
 * Holds a name, a value and an enabled flag, each with a getter and setter; the no-argument
 * constructor starts name and value as empty strings and the flag as false, while the copy
 * constructor copies all three fields.
 */
package com.miretia.spreadsheet.internal;

public final class zzau {

    // Copy constructor.
    public zzau(zzau other) {
        this.name = other.name;
        this.value = other.value;
        this.enabled = other.enabled;
    }

    /**
     * Gets a value indicating whether this instance is enabled.
     * 
     * <value><c>true</c> if enabled; otherwise, <c>false</c>.</value>
     */
    public boolean zzaInternal() {
        return enabled;
    }

    public void zzaInternal(boolean value) {
        enabled = value;
    }

    private boolean enabled;

    public zzau() {
        name = "";
        value = "";
    }

    public String zzbInternal() {
        return name;
    }

    /**
     * Sets the name, whereas zzbInternal(String) sets the value and zzbInternal() reads the name.
     */
    public void zzaInternal(String value) {
        name = value;
    }

    private String name;

    public String zzcInternal() {
        return value;
    }

    public void zzbInternal(String value) {
        this.value = value;
    }

    private String value;
}
