/*
 * Holds the Dublin Core terms namespace URI, its prefix and two local names as string constants.
 */
package com.miretia.internal.zza.zzb;

import java.util.Arrays;

public final class DublinCoreTerms {

    // ================================================================================================================
    // Fields.
    // ================================================================================================================

    public static final String NAMESPACE = "http://purl.org/dc/terms/";
    public static final String PREFIX = "dcterms";

    public static final String CREATED = "created";
    public static final String MODIFIED = "modified";
    /**
     * Lists the namespace and prefix before the two names, in declaration order, so iterating
     * yields four strings.
     */
    public static final Iterable<String> ALL = Arrays.asList(
            NAMESPACE,
            PREFIX,

            CREATED,
            MODIFIED);

}
