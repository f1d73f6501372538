package com.miretia.internal.openxml.io.packaging;

/**
 * Readable entry point to the part path helpers of zzc.
 */
public final class PackageUris {

    private PackageUris() {
    }

    /**
     * The reference to a part relative to the directory of a base part, as written in relationship
     * targets.
     */
    public static String relativeUri(String basePath, String targetPath) {
        return zzc.zzbInternal(basePath, targetPath);
    }

}
