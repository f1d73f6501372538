/*
 * Collects string properties under string keys for an owning object and writes chosen ones through
 * a writer. Adding under a key that already exists joins the values. Prefix queries return
 * sub-keys with the prefix stripped. The write methods fall back to a default value before
 * emitting anything.
 */
package com.miretia.internal.openxml.zza;

import com.miretia.internal.core.collections.zzn;
import com.miretia.internal.core.zzaw;
import com.miretia.internal.openxml.xml.zzf;

import java.util.AbstractMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class zzc {

    /**
     * Only the one-argument constructor sets this, because the setter is private; otherwise it
     * stays null.
     */
    private Object owner;

    public Object getOwner() {
        return owner;
    }

    private void setOwner(Object value) {
        owner = value;
    }

    private final HashMap<String, String> entries = new HashMap<>();

    // =====================================================================
    // Constructors
    // =====================================================================

    public zzc() {
    }

    public zzc(Object owner) {
        this.setOwner(owner);
    }

    // =====================================================================
    // Methods
    // =====================================================================


    public boolean zzbInternal() {
        return entries.size() <= 0;
    }

    public String zzaInternal(String key) {
        return entries.get(key);
    }


    public void zzaInternal(String key, String value) {
        // Adding under an existing key appends rather than replaces: adding "a" and then "b"
        // stores "ab".
        if (entries.containsKey(key)) {
            entries.put(key, entries.get(key) + value); // concatenate multiple values for single property key
        } else {
            entries.put(key, value);
        }
    }

    public Iterable<Map.Entry<String, String>> zzbInternal(String prefix) {
        List<Map.Entry<String, String>> entriesWithPrefix = zzn.zzaInternal();

        for (Map.Entry<String, String> p : entries.entrySet()) {
            // Keys without the prefix are skipped, and results come in HashMap iteration order,
            // not in the order they were added.
            if (p.getKey() == null || !p.getKey().startsWith(prefix)) {
                continue;
            }

            // The prefix is cut from the key, so prefix "font." and key "font.size" give the pair
            // ("size", value).
            entriesWithPrefix.add(new AbstractMap.SimpleEntry<>(p.getKey().substring(prefix.length()), p.getValue()));
        }

        return entriesWithPrefix;
    }

    public boolean hasKeyWithPrefix(String prefix) {
        for (Map.Entry<String, String> p : entries.entrySet()) {
            if (p.getKey() != null && p.getKey().startsWith(prefix)) {
                return true;
            }
        }

        return false;
    }


    public void writeValue(zzf writer, String key, String defaultValue) {

        // A key that is missing, or that maps to null, falls back to defaultValue, which may
        // itself be null.
        String value = zzaInternal(key) != null ? zzaInternal(key) : defaultValue;

        // The value reaches the writer only when zzaw.zzaInternal returns false for it.
        if (!zzaw.zzaInternal(value)) {
            writer.zzcInternal(value);
        }
    }

    public void writeValue(zzf writer, String key) {
        writeValue(writer, key, null);
    }

    public void writeValues(zzf writer, String... keys) {

        // Keys are written in argument order, each with a null default.
        for (String key : keys) {
            writeValue(writer, key);
        }
    }

}
