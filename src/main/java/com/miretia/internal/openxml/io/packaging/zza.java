package com.miretia.internal.openxml.io.packaging;

import java.util.EnumSet;

/**
 * One type of package part: its content type, XML namespace and prefix, relationship type, root
 * element and default path. Any of them may be null when the type has no such value.
 */
public final class zza {

    /**
     * Stands in default paths for the document's main directory, e.g. "xl".
     */
    private static final String MAIN_DIRECTORY = "{MAIN_DIRECTORY}";

    final String name;
    private final String contentType;
    private final String namespace;
    private final String relationshipType;
    private final String rootElement;
    private final String prefix;
    private final String defaultPath;
    final EnumSet<PackagePartTypeAttributes> attributes;

    /**
     * Package-private, so part types are only created within this package; the attributes set is
     * stored as passed, not copied.
     */
    zza(String name, String contentType, String namespace, String relationshipType, String rootElement, String prefix, String defaultPath, EnumSet<PackagePartTypeAttributes> attributes) {
        this.name = name;
        this.contentType = contentType;
        this.namespace = namespace;
        this.relationshipType = relationshipType;
        this.rootElement = rootElement;
        this.prefix = prefix;
        this.defaultPath = defaultPath;
        this.attributes = attributes;
    }

    public String zzcInternal() {
        return contentType;
    }

    public String zzdInternal() {
        return namespace;
    }

    public String zzeInternal() {
        return relationshipType;
    }

    /**
     * The root element's local name, without prefix.
     */
    public String zzfInternal() {
        return rootElement;
    }

    public String zzgInternal() {
        return prefix;
    }

    /**
     * The root element's qualified name: "prefix:root", or the bare root name when the prefix is
     * null or empty.
     */
    public String zzhInternal() {
        // A null root yields null even when a prefix is set, so callers never get "prefix:null".
        if (rootElement == null || prefix == null || prefix.isEmpty()) {
            return rootElement;
        }
        return prefix + ":" + rootElement;
    }

    /**
     * The default path as registered, with the main directory still a placeholder.
     */
    public String zzjInternal() {
        return defaultPath;
    }

    /**
     * The default path with the main directory filled in, e.g. "/xl/theme/theme1.xml" for "xl";
     * null when the type has no default path.
     */
    public String zzaInternal(String mainDirectory) {
        // Every occurrence of the placeholder is replaced, and a path without it comes back
        // unchanged. A null mainDirectory throws NullPointerException from String.replace, but
        // only when a default path exists.
        return defaultPath == null ? null : defaultPath.replace(MAIN_DIRECTORY, mainDirectory);
    }

}
