/*
 * Writes one XML part into the document package and registers its relationships. zzhInternal
 * drives the sequence: it skips the part when zzaInternal() returns false, merges any preserved
 * relationships into the part's own set, and opens a stream under a name the package chooses from
 * the parsed file name and the target. It then lets the subclass write the XML and hands the final
 * name and relationships to the package. The part name stays null until that stream is opened.
 */
package com.miretia.spreadsheet.internal.openxml;

import com.miretia.internal.core.zzad;
import com.miretia.internal.core.zzb.zzh;
import com.miretia.internal.openxml.io.packaging.zzd;
import com.miretia.internal.openxml.xml.zzf;

import java.io.IOException;
import java.io.OutputStream;

/// <summary>
/// Base class for XML part writer with child parts.
/// </summary>
public abstract class zzt {

    /// Gets the part name.
    private String _name;
    protected final String zzeInternal() {
        return _name;
    }
    private void setName(String value) {
        _name = value;
    }

    /// The document package.
    private zzbe _documentPackage;
    protected final zzbe zzfInternal() {
        return _documentPackage;
    }
    private void setDocumentPackage(zzbe value) {
        _documentPackage = value;
    }

    /// The part relationships.
    private com.miretia.internal.openxml.io.packaging.zze _relationships;
    protected final com.miretia.internal.openxml.io.packaging.zze zzgInternal() {
        return _relationships;
    }
    private void setRelationships(com.miretia.internal.openxml.io.packaging.zze value) {
        _relationships = value;
    }

    /**
     * Gets the preservation data.
     */
    protected abstract com.miretia.spreadsheet.internal.openxml.preservation.zze zzbInternal();

    /**
     * The package is required; the relationship set starts empty and is filled from the
     * preservation data during zzhInternal.
     */
    protected zzt(zzbe documentPackage) {
        assert documentPackage != null;

        setDocumentPackage(documentPackage);
        setRelationships(new com.miretia.internal.openxml.io.packaging.zze());
    }


    /// <exception cref="IOException"/>
    protected final String zzhInternal() throws IOException {
        // Returns null without touching the package when the part is excluded.
        if (!zzaInternal())
            return null;

        // Preservation data may be absent; when present, its relationships are added to this
        // part's set.
        if (zzbInternal() != null)
            for (zzd rel : zzbInternal().zzgInternal())
                zzgInternal().add(rel);

        // Writer and stream are both closed before registration, so the part content is complete
        // when the package records it.
        try (var stream = openOutputStream()) {
            try (var writer = new zzf(stream)) {
                zzaInternal(writer);
            }
        }

        // This must follow writing, because the name used here is only set while the stream is
        // opened.
        zzfInternal().zzaInternal(zzeInternal(), zzgInternal());
        return zzeInternal();
    }

    /// <exception cref="IOException"/>
    private OutputStream openOutputStream() throws IOException {
        zzu partName = zzaInternal(zzcInternal());

        zzad<String> trueName = new zzad<String>();
        OutputStream stream = zzfInternal().zzaInternal(partName.zzaInternal, partName.zzbInternal, partName.zzcInternal, zzdInternal(), trueName);
        setName(trueName.zzaInternal());
        return stream;
    }


    /**
     * Splits a file name into the suffix from zzh.zzbInternal, a trailing number and a base; after
     * the suffix is cut, "sheet12" yields number 12 (2*1 + 1*10) and base "sheet", while a name
     * with no trailing digits gives number 0 and the whole name as base.
     */
    protected static zzu zzaInternal(String name) {
        zzu partName = new zzu();

        partName.zzcInternal = zzh.zzbInternal(name);
        name = name.substring(0, name.length() - partName.zzcInternal.length());

        // Split trailing number from part name.

        partName.zzbInternal = 0;
        int i = name.length() - 1;
        int factor = 1;
        while (i >= 0 && Character.isDigit(name.charAt(i))) {
            partName.zzbInternal += (name.charAt(i) - '0') * factor;
            i -= 1;
            factor *= 10;
        }

        // The length expression reduces to i + 1, keeping everything before the digit run.
        partName.zzaInternal = name.substring(0, name.length() - (name.length() - i) + 1);

        return partName;
    }


    /**
     * Indicates whether XML part is included to package.
     */
    protected abstract boolean zzaInternal();

    /**
     * Gets the file name from which to create part name.
     */
    protected abstract String zzcInternal();

    /**
     * Gets the target name passed to the document package.
     */
    protected abstract String zzdInternal();

    /**
     * Write content.
     */
    /// <exception cref="IOException"/>
    protected abstract void zzaInternal(zzf writer) throws IOException;
}
