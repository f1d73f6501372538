/*
 * Holds a fixed table that maps document metadata element names to built-in properties. Callers
 * can look entries up by name, prefix and core flag, by name and core flag alone, or by built-in
 * property. Each lookup scans the table in order, returns the first match, and returns null when
 * nothing matches, so callers must check the result.
 */
package com.miretia.spreadsheet.internal.openxml.zza;

import com.miretia.internal.core.zzaw;
import com.miretia.spreadsheet.BuiltInDocumentProperties;

import java.util.Arrays;
import java.util.List;

public final class DocumentPropertyTable {
    /**
     * Entries with the dc, cp or dcterms prefix are marked core and the four with an empty prefix
     * are not. Only created and modified are flagged as date-time values. Because every search
     * returns the first hit, a new entry placed before an existing one with the same key would
     * hide the later one.
     */
    private static final List<DocumentPropertyInfo> PROPERTIES = Arrays.asList(
            new DocumentPropertyInfo("title", "dc", true, BuiltInDocumentProperties.TITLE),
            new DocumentPropertyInfo("creator", "dc", true, BuiltInDocumentProperties.AUTHOR),
            new DocumentPropertyInfo("subject", "dc", true, BuiltInDocumentProperties.SUBJECT),
            new DocumentPropertyInfo("description", "dc", true, BuiltInDocumentProperties.COMMENTS),
            new DocumentPropertyInfo("category", "cp", true, BuiltInDocumentProperties.CATEGORY),
            new DocumentPropertyInfo("contentStatus", "cp", true, BuiltInDocumentProperties.STATUS),
            new DocumentPropertyInfo("keywords", "cp", true, BuiltInDocumentProperties.KEYWORDS),
            new DocumentPropertyInfo("lastModifiedBy", "cp", true, BuiltInDocumentProperties.LAST_SAVED_BY),
            new DocumentPropertyInfo("Manager", "", false, BuiltInDocumentProperties.MANAGER),
            new DocumentPropertyInfo("Company", "", false, BuiltInDocumentProperties.COMPANY),
            new DocumentPropertyInfo("HyperlinkBase", "", false, BuiltInDocumentProperties.HYPERLINK_BASE),
            new DocumentPropertyInfo("Application", "", false, BuiltInDocumentProperties.APPLICATION),
            new DocumentPropertyInfo("lastPrinted", "cp", true, BuiltInDocumentProperties.DATE_LAST_PRINTED),
            new DocumentPropertyInfo("created", "dcterms", true, BuiltInDocumentProperties.DATE_CONTENT_CREATED, true),
            new DocumentPropertyInfo("modified", "dcterms", true, BuiltInDocumentProperties.DATE_LAST_SAVED, true)
    );


    public static DocumentPropertyInfo find(String name, String prefix, boolean core) {
        for (DocumentPropertyInfo property : PROPERTIES) {
            // Name and prefix are compared through zzaw.zzaInternal, while the core flag must
            // match exactly, so title with prefix dc and core true finds the TITLE entry but the
            // same name with core false finds nothing.
            if (zzaw.zzaInternal(property.getName(), name) && zzaw.zzaInternal(property.getPrefix(), prefix) && property.isCore() == core)
                return property;
        }

        return null;
    }

    public static DocumentPropertyInfo find(String name, boolean core) {
        for (DocumentPropertyInfo property : PROPERTIES) {
            // Ignores the prefix, so this form suits callers that know only the local name; for
            // example, Company with core false returns the COMPANY entry.
            if (zzaw.zzaInternal(property.getName(), name) && property.isCore() == core)
                return property;
        }

        return null;
    }

    public static DocumentPropertyInfo find(BuiltInDocumentProperties property) {
        for (DocumentPropertyInfo documentProperty : PROPERTIES) {
            // Calls equals on the stored value, so a null argument simply matches nothing and
            // yields null.
            if (documentProperty.getProperty().equals(property))
                return documentProperty;
        }

        return null;
    }
}
