package com.miretia.internal.openxml.io.packaging;

import java.io.File;
import java.nio.file.Paths;

/**
 * Provides methods for manipulating strings that represent paths to relationship parts.
 */
public final class zzc {

    /**
     * Returns the path to the relationships part associated with the specified part
     *
     * @param partPath The path of the part associated with the relationship part to be resolved
     * @return The path of the relationship part associated with the specified part
     */
    public static String zzaInternal(String partPath) {

        // Only checked when assertions are enabled; otherwise a null path throws below, and a
        // relative path is not rejected.
        assert (partPath != null && partPath.startsWith("/"));

        // A directory path, such as "/", maps to its own "_rels/.rels", giving "/_rels/.rels" for
        // the package root.
        if (partPath.endsWith("/") || partPath.endsWith("\\"))
            return partPath.replace("\\", "/") + "_rels/.rels";

        // The last path segment, for example "document.xml" for "/word/document.xml".
        String fileName = new File(partPath).getName();

        // Example: "/word/document.xml" gives "/word/_rels/document.xml.rels"; backslashes from
        // the platform separator are turned into slashes.
        String relationshipsPath = Paths.get(new File(partPath).getParent(), "_rels", fileName + ".rels").toString().replace('\\', '/');

        // a part in the root directory yields a doubled leading slash on some platforms
        if (relationshipsPath.startsWith("//"))
            relationshipsPath = relationshipsPath.substring(1);

        return relationshipsPath;
    }

    /**
     * Returns the reference to a part relative to the directory of a base part, as relationship
     * targets are written: "/xl/workbook.xml" and "/xl/worksheets/sheet1.xml" give
     * "worksheets/sheet1.xml", "/xl/worksheets/sheet1.xml" and "/xl/drawings/drawing1.xml" give
     * "../drawings/drawing1.xml"; a base of "/" stands for the package root.
     *
     * @param basePath   The path of the part the reference starts from
     * @param targetPath The path of the referenced part
     * @return The relative reference
     */
    public static String zzbInternal(String basePath, String targetPath) {

        // The limit of -1 keeps trailing empty segments. So "/" splits into two empty strings, and
        // a base ending in "/" is treated as a directory.
        final String[] base = basePath.replace('\\', '/').split("/", -1);
        final String[] target = targetPath.replace('\\', '/').split("/", -1);

        // The last segment of the base is its file name; only its directories take part.
        final int baseDirectories = base.length - 1;
        int common = 0;
        // The target's last segment is never compared, so a file name never matches a base
        // directory. Comparison is case-sensitive.
        while (common < baseDirectories && common < target.length - 1 && base[common].equals(target[common]))
            common++;

        final StringBuilder relativePath = new StringBuilder();
        // The leading empty segment of an absolute path is shared, so it never adds a step up.
        for (int i = Math.max(common, 1); i < baseDirectories; i++)
            relativePath.append("../");
        // Index 0 is the empty segment before the leading "/", so it is never written, even when
        // nothing else is shared.
        for (int i = Math.max(common, 1); i < target.length; i++) {
            relativePath.append(target[i]);
            if (i < target.length - 1)
                relativePath.append('/');
        }

        return relativePath.toString();
    }
}
