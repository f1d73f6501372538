package com.miretia.internal.openxml.io.packaging;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * A relationship of a package part: its id, type, target and whether the target lies outside the
 * package.
 */
public final class zzd {

    private final String id;
    private final String type;
    private final String target;
    private final boolean external;

    /**
     * No argument is checked. A null target is kept, and resolving it gives null.
     */
    public zzd(String id, String type, String target, boolean external) {
        this.id = id;
        this.type = type;
        this.target = target;
        this.external = external;
    }

    public String zzaInternal() {
        return id;
    }

    public String zzbInternal() {
        return type;
    }

    public String zzcInternal() {
        return target;
    }

    public boolean zzdInternal() {
        return external;
    }

    /**
     * Resolves the target against the part the relationship belongs to, giving the absolute path
     * of the target part: "worksheets/sheet1.xml" from "/xl/workbook.xml" gives
     * "/xl/worksheets/sheet1.xml". External targets, and paths that climb above the package root,
     * give null.
     *
     * @param sourcePath The path of the part that owns the relationship
     */
    public String zzaInternal(String sourcePath) {
        if (external || target == null) {
            return null;
        }

        final String path = target.replace('\\', '/');
        final Deque<String> segments = new ArrayDeque<>();
        // A target starting with "/" is already absolute; otherwise it starts in the source part's
        // directory.
        if (!path.startsWith("/") && sourcePath != null) {
            // Without a limit, split drops trailing empty segments. The last segment is the
            // source's file name and is left out, so "/xl/workbook.xml" contributes only "xl".
            final String[] sourceSegments = sourcePath.replace('\\', '/').split("/");
            for (int i = 0; i < sourceSegments.length - 1; i++) {
                if (!sourceSegments[i].isEmpty()) {
                    segments.addLast(sourceSegments[i]);
                }
            }
        }

        // Leading, doubled and trailing slashes produce empty segments, which are skipped like
        // ".".
        for (final String segment : path.split("/")) {
            if (segment.isEmpty() || segment.equals(".")) {
                continue;
            }
            if (segment.equals("..")) {
                if (segments.isEmpty()) {
                    return null;
                }
                segments.removeLast();
            } else {
                segments.addLast(segment);
            }
        }

        // A target that climbs back exactly to the root gives "/".
        return "/" + String.join("/", segments);
    }

}
