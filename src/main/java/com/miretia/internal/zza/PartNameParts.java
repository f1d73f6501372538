/*
 * Holds the pieces returned by PartNameUtil.parse: the text before any trailing digits, whether
 * such digits exist, and the extension including its dot.
 */
package com.miretia.internal.zza;

public class PartNameParts {

    String baseName;
    boolean hasNumericSuffix;
    String extension;

    public PartNameParts(String baseName, boolean hasNumericSuffix, String extension) {
        this.baseName = baseName;
        this.hasNumericSuffix = hasNumericSuffix;
        this.extension = extension;
    }

    public String getBaseName() {
        return baseName;
    }

    public boolean hasNumericSuffix() {
        return hasNumericSuffix;
    }

    public String getExtension() {
        return extension;
    }
}
