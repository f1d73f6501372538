/*
 * Holds the Dublin Core element-set vocabulary as string constants: its namespace URI, its prefix
 * and the local names of six elements, all of which also appear in ALL.
 */
package com.miretia.internal.zza.zzb;

import java.util.Arrays;

public final class DublinCore {

    // ================================================================================================================
    // Fields.
    // ================================================================================================================

    public static final String NAMESPACE = "http://purl.org/dc/elements/1.1/";
    public static final String PREFIX = "dc";

    public static final String CREATOR = "creator";
    public static final String DESCRIPTION = "description";
    public static final String IDENTIFIER = "identifier";
    public static final String LANGUAGE = "language";
    public static final String SUBJECT = "subject";
    public static final String TITLE = "title";
    /**
     * Orders the namespace, then the prefix, then the element names as declared; because the list
     * is built once, any new constant must be added here by hand to appear in it.
     */
    public static final Iterable<String> ALL = Arrays.asList(
            NAMESPACE,
            PREFIX,

            CREATOR,
            DESCRIPTION,
            IDENTIFIER,
            LANGUAGE,
            SUBJECT,
            TITLE);

}
