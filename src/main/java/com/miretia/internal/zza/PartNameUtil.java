/*
 * Works on slash-separated part names: it validates them, splits off trailing digits and the
 * extension, builds the matching _rels name, and converts between relative targets and absolute
 * names. resolve relies on java.net.URL rules against a fixed base. relativize relies on java.nio
 * Paths after giving both inputs a common "base" root.
 */
package com.miretia.internal.zza;

import com.miretia.internal.core.zzaw;

import java.net.MalformedURLException;
import java.net.URL;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.function.Predicate;

public final class PartNameUtil {

    /**
     * A fixed absolute base that lets URL resolve relative targets; a failure while building it is
     * rethrown unchecked.
     */
    private static final URL BASE_URL;

    static {
        try {
            BASE_URL = new URL("http://defaultcontainer/");
        } catch (MalformedURLException e) {
            throw new RuntimeException(e);
        }
    }

    public static PartNameParts parse(String partName) {
        assert isValid(partName);

        int extensionSeparatorIndex = partName.lastIndexOf('.');
        int endIndex = extensionSeparatorIndex < 0 ? partName.length() : extensionSeparatorIndex;

        int startIndex = 0;
        boolean hasNumericSuffix = false;

        // Walks back over digits from just before the last dot. For "/slide12.xml" the dot is at
        // 8, '2' and '1' are digits and 'e' at 5 stops the loop, so baseName is "/slide", the
        // suffix flag is true and the extension is ".xml".
        for (int i = endIndex - 1; i >= 0; i--) {
            char ch = partName.charAt(i);
            if (!Character.isDigit(ch)) {
                startIndex = i + 1;
                break;
            }
            hasNumericSuffix = true;
        }

        String baseName = partName.substring(0, startIndex);
        // Keeps the dot, unlike getExtension, which drops it.
        String extension = extensionSeparatorIndex >= 0 ? partName.substring(extensionSeparatorIndex) : "";

        return new PartNameParts(baseName, hasNumericSuffix, extension);
    }

    public static String getExtension(String partName) {
        assert isValid(partName);

        int extensionSeparatorIndex = partName.lastIndexOf('.');
        if (extensionSeparatorIndex < 0) return "";
        return partName.substring(extensionSeparatorIndex + 1);
    }

    public static boolean isValid(String partName) {
        if (zzaw.zzaInternal(partName)) return false;
        if (!partName.startsWith("/")) return false;
        if (partName.endsWith("/")) return false;
        if (com.miretia.internal.core.collections.zzj.zzcInternal(com.miretia.internal.core.collections.zzj.zzbInternal(Arrays.asList(partName.split("[/]", -1)), 1), (Predicate<String>) s -> zzaw.zzaInternal(s) || s.contains("\\") || s.endsWith(".")))
            return false; // a segment is empty, contains a backslash or ends with a dot

        return true;
    }

    public static String getRelsPartName(String partName) {
        int slash = partName.lastIndexOf('/');

        // "/word/document.xml" becomes "/word/_rels/document.xml.rels", and "/" becomes
        // "/_rels/.rels".
        return partName.substring(0, slash + 1) + "_rels/" + (slash < partName.length() - 1 ? partName.substring(slash + 1) : "") + ".rels";
    }

    public static String resolve(String sourcePartName, String targetPartNameOrUri) {
        // Names that start with a slash are already absolute and are returned unchanged.
        if (targetPartNameOrUri.startsWith("/"))
            return targetPartNameOrUri;

        try {
            // resolves the relative target against the source part name
            return new URL(zzaw.zzaInternal(sourcePartName, "/") ? BASE_URL : new URL(BASE_URL, sourcePartName), targetPartNameOrUri).getPath();
        } catch (MalformedURLException e) {
            throw new RuntimeException(e);
        }
    }

    // path of partName relative to the directory of baseDirectoryOrPartName
    public static String relativize(String baseDirectoryOrPartName, String partName) {
        // The "base" prefix turns both inputs into relative paths under one root, so Paths can
        // relativize names that begin with a slash.
        baseDirectoryOrPartName = toBasePath(baseDirectoryOrPartName);
        partName = toBasePath(partName);

        if (!baseDirectoryOrPartName.endsWith("/") && !baseDirectoryOrPartName.endsWith("\\"))
            baseDirectoryOrPartName = baseDirectoryOrPartName.substring(0, Math.max(baseDirectoryOrPartName.lastIndexOf('/'), baseDirectoryOrPartName.lastIndexOf('\\')) + 1);

        if (zzaw.zzaInternal(baseDirectoryOrPartName, partName))
            return partName.replace("\\", "/").substring(partName.lastIndexOf('/') + 1);
        else {
            // Paths uses the platform separator, so backslashes are turned back into slashes. For
            // example, "base/word/" and "base/word/media/a.png" give "media/a.png".
            String relative = Paths.get(baseDirectoryOrPartName).relativize(Paths.get(partName)).toString().replace("\\", "/");
            if (partName.endsWith("\\") || partName.endsWith("/"))
                relative += "/";
            return relative;
        }
    }

    private static String toBasePath(String path) {
        if (path.startsWith("\\") || path.startsWith("/")) return "base" + path;
        // Uses a backslash joiner when the path already contains backslashes, which keeps one
        // separator style.
        if (path.contains("\\")) return "base\\" + path;
        return "base/" + path;
    }
}
