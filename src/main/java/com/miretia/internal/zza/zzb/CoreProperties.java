/*
 * Holds the XML vocabulary of package core properties as string constants: the namespace URI, its
 * prefix, the root element name and the local names of individual properties.
 */
package com.miretia.internal.zza.zzb;

import java.util.Arrays;

public final class CoreProperties {

    // ================================================================================================================
    // Fields.
    // ================================================================================================================

    public static final String NAMESPACE = "http://schemas.openxmlformats.org/package/2006/metadata/core-properties";
    public static final String PREFIX = "cp";
    public static final String ROOT_ELEMENT = "coreProperties";

    public static final String CATEGORY = "category";
    public static final String CONTENT_STATUS = "contentStatus";
    public static final String KEYWORDS = "keywords";
    public static final String LAST_MODIFIED_BY = "lastModifiedBy";
    public static final String LAST_PRINTED = "lastPrinted";
    public static final String REVISION = "revision";
    public static final String VERSION = "version";
    public static final String VALUE = "value";
    /**
     * Gathers the namespace, prefix and root element first, then each property name in declaration
     * order, as a fixed-size list typed only as an Iterable, so callers can loop over it but not
     * change its length.
     */
    public static final Iterable<String> ALL = Arrays.asList(
        NAMESPACE,
        PREFIX,
        ROOT_ELEMENT,

        CATEGORY,
        CONTENT_STATUS,
        KEYWORDS,
        LAST_MODIFIED_BY,
        LAST_PRINTED,
        REVISION,
        VERSION,
        VALUE);

}
