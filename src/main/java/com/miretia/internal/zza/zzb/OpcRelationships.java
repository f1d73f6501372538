/*
 * Holds the XML vocabulary of a package relationships part as string constants: the namespace URI,
 * the root element name and the element and attribute local names.
 */
package com.miretia.internal.zza.zzb;

import java.util.Arrays;

public final class OpcRelationships {

    // ================================================================================================================
    // Fields.
    // ================================================================================================================

    public static final String NAMESPACE = "http://schemas.openxmlformats.org/package/2006/relationships";
    public static final String ROOT_ELEMENT = "Relationships";

    public static final String RELATIONSHIP = "Relationship";
    public static final String ID = "Id";
    public static final String TYPE = "Type";
    public static final String TARGET = "Target";
    public static final String TARGET_MODE = "TargetMode";
    /**
     * Unlike the sibling classes, this class has no prefix constant, so the list starts with the
     * namespace and root element, then each name in declaration order.
     */
    public static final Iterable<String> ALL = Arrays.asList(
            NAMESPACE,
            ROOT_ELEMENT,

            RELATIONSHIP,
            ID,
            TYPE,
            TARGET,
            TARGET_MODE);

}
