package com.miretia.internal.openxml.io.packaging;

/**
 * Flags of a package part type.
 */
public enum PackagePartTypeAttributes {
    /**
     * The part is only reached through relationships inside the package, never as a document of
     * its own.
     */
    INTERNAL_ONLY,
    /**
     * At most one part of this type exists in a package.
     */
    UNIQUE
}
