/*
 * Holds what is preserved for a whole package: a root element container, a main part name, a base
 * URI, sheet indexes, custom properties keyed without regard to case, and ordered lists of parts,
 * ids, content types, string items, key and value pairs, namespace pairs and relationships. The
 * add methods append to these lists. The zzs getters build a new zzs from a list on each call,
 * while the pair and relationship getters return the lists themselves.
 */
package com.miretia.spreadsheet.internal.openxml.preservation;

import com.miretia.internal.core.collections.zzs;
import com.miretia.internal.core.zzaw;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class zzo extends zze {
    /**
     * These zza parts form a separate list from the zzd parts inherited from zze.
     */
    private final ArrayList<com.miretia.internal.zza.zza.zza> parts = new ArrayList<com.miretia.internal.zza.zza.zza>();
    private final ArrayList<String> ids = new ArrayList<String>();
    private final ArrayList<String> contentTypes = new ArrayList<String>();
    private final ArrayList<String> stringItems = new ArrayList<String>();
    /**
     * addRelationship fills only this list, never the parts list inherited from zze.
     */
    private final ArrayList<com.miretia.internal.openxml.io.packaging.zzd> relationships = new ArrayList<com.miretia.internal.openxml.io.packaging.zzd>();
    private final List<Map.Entry<String, String>> customPairs = new ArrayList<Map.Entry<String, String>>();
    private final List<Map.Entry<String, String>> namespacePairs = new ArrayList<Map.Entry<String, String>>();
    private com.miretia.internal.openxml.zza.zzc rootNode;
    /**
     * mainPartName, baseUri and sheetIndexes stay null until their setters run.
     */
    private String mainPartName;
    private Map<String, com.miretia.internal.core.zzb.zzj> customProperties;
    private String baseUri;
    private zzs<Integer> sheetIndexes;


    public zzo() {
        setRootNode(new com.miretia.internal.openxml.zza.zzc());
        // Case-insensitive ordering turns keys that differ only in case into one entry: putting
        // "Title" and then "TITLE" leaves a single entry under the key "Title" that holds the
        // second value.
        setCustomProperties(new TreeMap(String.CASE_INSENSITIVE_ORDER));
    }


    public com.miretia.internal.openxml.zza.zzc zzaInternal() {
        return this.rootNode;
    }

    private void setRootNode(com.miretia.internal.openxml.zza.zzc value) {
        this.rootNode = value;
    }

    public String zzbInternal() {
        return this.mainPartName;
    }

    public void setMainPartName(String value) {
        this.mainPartName = value;
    }

    /**
     * Returns the map itself, so entries put through it and through addCustomProperties land in
     * the same case-insensitive map.
     */
    public Map<String, com.miretia.internal.core.zzb.zzj> getCustomProperties() {
        return this.customProperties;
    }

    private void setCustomProperties(Map<String, com.miretia.internal.core.zzb.zzj> value) {
        this.customProperties = value;
    }

    public String getBaseUri() {
        return this.baseUri;
    }

    public void setBaseUri(String value) {
        this.baseUri = value;
    }

    public zzs<Integer> zzeInternal() {
        return this.sheetIndexes;
    }

    /**
     * Stored as given; zzeInternal returns null until this is called.
     */
    public void setSheetIndexes(zzs<Integer> value) {
        this.sheetIndexes = value;
    }

    public zzs<com.miretia.internal.zza.zza.zza> zzfInternal() {
        // Builds a new zzs from the list on every call, so each caller gets a fresh object.
        return new zzs(this.parts);
    }

    public zzs<String> zziInternal() {
        return new zzs(this.ids);
    }

    public zzs<String> zzjInternal() {
        return new zzs(this.contentTypes);
    }

    public List<Map.Entry<String, String>> zzkInternal() {
        // Unlike the zzs getters, this returns the list itself, so changes made by callers affect
        // this object.
        return this.customPairs;
    }

    public List<Map.Entry<String, String>> zzlInternal() {
        return this.namespacePairs;
    }

    public void zzaInternal(com.miretia.internal.zza.zza.zza value) {
        // A null part throws a NullPointerException with the message "part", whereas
        // addRelationship silently ignores null.
        if (value == null)
            throw new NullPointerException("part");

        this.parts.add(value);
    }

    public void zzcInternal(String value) {
        this.ids.add(value);
    }

    public void zzdInternal(String value) {
        this.contentTypes.add(value);
    }

    public void zzaInternal(String key, String value) {
        // Pairs are appended in call order, and duplicate keys are kept, unlike in the custom
        // properties map.
        this.customPairs.add(new AbstractMap.SimpleEntry<String, String>(key, value));
    }

    public void zzbInternal(String key, String value) {
        this.namespacePairs.add(new AbstractMap.SimpleEntry<String, String>(key, value));
    }

    public void addCustomProperties(Iterable<Map.Entry<String, com.miretia.internal.core.zzb.zzj>> properties) {
        for (Map.Entry<String, com.miretia.internal.core.zzb.zzj> property : properties) {
            // Later entries overwrite earlier ones whose keys match without regard to case.
            this.getCustomProperties().put(property.getKey(), property.getValue());
        }
    }

    public zzs<String> zzmInternal() {
        return new zzs(this.stringItems);
    }

    public void zzeInternal(String value) {
        this.stringItems.add(value);
    }

    public void clearStringItems() {
        // Empties only the string items; the other lists are untouched.
        this.stringItems.clear();
    }

    public List<com.miretia.internal.openxml.io.packaging.zzd> zzoInternal() {
        return this.relationships;
    }

    // Skips relationships whose key is already present.
    public void addRelationship(com.miretia.internal.openxml.io.packaging.zzd relationship) {
        // Null input returns with no change.
        if (relationship == null)
            return;

        // Appends only when the lookup returns null, meaning no kept relationship matches the new
        // one's zzaInternal value under zzaw.zzaInternal.
        if (com.miretia.internal.core.collections.zzj.zzeInternal(this.relationships, p -> zzaw.zzaInternal(p.zzaInternal(), relationship.zzaInternal())) == null)
            this.relationships.add(relationship);
    }
}
