package com.miretia.internal.openxml.zza;

import java.io.File;
import java.nio.file.Paths;

/**
 * Provides methods for manipulating strings that represent paths to relationship parts.
 */
public final class RelationshipPaths {

    /**
     * Returns the path to the relationships part associated with the specified part
     *
     * @param partPath The path of the part associated with the relationship part to be resolved
     * @return The path of the relationship part associated with the specified part
     */
    public static String getRelationshipsPath(String partPath) {

        // Only checked when assertions are enabled; otherwise a null path throws below, and a
        // relative path is not rejected.
        assert (partPath != null && partPath.startsWith("/"));

        // A directory path, such as "/", maps to its own "_rels/.rels", giving "/_rels/.rels" for
        // the package root.
        if (partPath.endsWith("/") || partPath.endsWith("\\"))
            return partPath.replace("\\", "/") + "_rels/.rels";

        String fileName = new File(partPath).getName();

        // Example: "/word/document.xml" gives "/word/_rels/document.xml.rels"; backslashes from
        // the platform separator are turned into slashes.
        String relationshipsPath = Paths.get(new File(partPath).getParent(), "_rels", fileName + ".rels").toString().replace('\\', '/');

        // a part in the root directory yields a doubled leading slash on some platforms
        if (relationshipsPath.startsWith("//"))
            relationshipsPath = relationshipsPath.substring(1);

        return relationshipsPath;
    }
}
