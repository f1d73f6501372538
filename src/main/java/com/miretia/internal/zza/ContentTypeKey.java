/*
 * Keys content-type lookups by either a file extension or a full part name. Two keys match when
 * they are of the same kind and their values are equal ignoring case.
 */
package com.miretia.internal.zza;

import com.miretia.internal.core.zzaw;

import java.util.Locale;

public final class ContentTypeKey implements com.miretia.internal.core.zzk {

    private boolean isExtension;
    private String value;

    public boolean isExtension() {
        return isExtension;
    }

    public String getValue() {
        return value;
    }

    /**
     * Uses the text after the last dot, so "/word/document.xml" gives "xml", and a name with no
     * dot gives "".
     */
    public static ContentTypeKey ofExtension(String partName) {
        return new ContentTypeKey(true, PartNameUtil.getExtension(partName));
    }

    public static ContentTypeKey ofPartName(String part) {
        return new ContentTypeKey(false, part);
    }

    public ContentTypeKey(boolean isExtension, String value) {
        assert !zzaw.zzaInternal(value);

        this.isExtension = isExtension;
        this.value = value;
    }

    /**
     * Throws if other is null, since it reads other's fields directly.
     */
    public boolean matches(ContentTypeKey other) {
        return isExtension() == other.isExtension() && getValue().equalsIgnoreCase(other.getValue());
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof ContentTypeKey && matches((ContentTypeKey) obj);
    }

    @Override
    public int hashCode() {
        // Upper-casing with Locale.ROOT makes keys that differ only in case hash alike, as equals
        // requires.
        return Boolean.valueOf(isExtension()).hashCode() ^ getValue().toUpperCase(Locale.ROOT).hashCode();
    }

    @Override
    public String toString() {
        return (isExtension() ? "Extension" : "PartName") + " = " + getValue();
    }

    @Override
    public boolean equalsGeneric(Object obj) {
        // Casts without a type check, so a non-ContentTypeKey argument throws ClassCastException
        // where equals would return false.
        return matches((ContentTypeKey) obj);
    }
}
