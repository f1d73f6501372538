/*
 * Holds only the namespace URI and prefix for the Dublin Core type vocabulary; no local names are
 * declared.
 */
package com.miretia.internal.zza.zzb;

import java.util.Arrays;

public final class DublinCoreType {

    // ================================================================================================================
    // Fields.
    // ================================================================================================================

    public static final String NAMESPACE = "http://purl.org/dc/dcmitype/";
    public static final String PREFIX = "dcmitype";
    /**
     * Yields exactly two strings: the namespace, then the prefix.
     */
    public static final Iterable<String> ALL = Arrays.asList(
            NAMESPACE,
            PREFIX);

}
