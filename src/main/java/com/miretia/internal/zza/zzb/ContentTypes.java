/*
 * Holds the XML vocabulary of a package content-types part as string constants: the namespace URI,
 * the prefix and the element and attribute local names.
 */
package com.miretia.internal.zza.zzb;

import java.util.Arrays;

public final class ContentTypes {

    // ================================================================================================================
    // Fields.
    // ================================================================================================================

    public static final String NAMESPACE = "http://schemas.openxmlformats.org/package/2006/content-types";
    public static final String PREFIX = "ct";

    public static final String TYPES = "Types";
    public static final String DEFAULT = "Default";
    public static final String OVERRIDE = "Override";
    public static final String EXTENSION = "Extension";
    public static final String PART_NAME = "PartName";
    public static final String CONTENT_TYPE = "ContentType";
    /**
     * Lists the namespace, then the prefix, then each local name in declaration order;
     * Arrays.asList fixes the list's size, so nothing can be added or removed.
     */
    public static final Iterable<String> ALL = Arrays.asList(
            NAMESPACE,
            PREFIX,

            TYPES,
            DEFAULT,
            OVERRIDE,
            EXTENSION,
            PART_NAME,
            CONTENT_TYPE);

}
