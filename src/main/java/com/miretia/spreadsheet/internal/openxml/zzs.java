/*
 * Reads one package part that may reference other parts, keeping its name, the owning part object
 * and the relationships loaded for that name. Loading first fetches the relationships, then reads
 * the stream and hands each element to the subclass reader. When the owning part reports that
 * flag, it then copies image relationships from preservation data and calls the post-load hook.
 * Subclasses pass raw XML strings through the two string readers, which resolve "r:" and "o:relid"
 * ids and record them in preservation data.
 */
package com.miretia.spreadsheet.internal.openxml;

import com.miretia.internal.core.zzaw;
import com.miretia.internal.core.zzu;
import com.miretia.internal.openxml.io.packaging.zzd;
import com.miretia.internal.openxml.xml.zza;
import com.miretia.internal.openxml.xml.zze;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Map;
import java.util.function.Function;

/**
 * Base class for XML part with child parts.
 */
public abstract class zzs {

    /// The part name
    private String _name;
    protected final String zzdInternal() {
        return _name;
    }
    private void setName(String value) {
        _name = value;
    }

    /// The part
    private zzah _part;
    protected final zzah zzeInternal() {
        return _part;
    }
    private void setPart(zzah value) {
        _part = value;
    }

    /// The part relationships
    private com.miretia.internal.openxml.io.packaging.zze _relationships;
    protected final com.miretia.internal.openxml.io.packaging.zze zzfInternal() {
        return _relationships;
    }
    private void setRelationships(com.miretia.internal.openxml.io.packaging.zze value) {
        _relationships = value;
    }

    /**
     * Gets the preservation data.
     */
    protected abstract com.miretia.spreadsheet.internal.openxml.preservation.zze zzbInternal();

    protected zzs(String name, zzah part) {
        // These checks run only when assertions are enabled; otherwise a null part shows up later
        // as a NullPointerException on first use.
        assert !zzaw.zzaInternal(name);
        assert part != null;

        setName(name);
        setPart(part);
    }

    /// Indicates whether this instance of <see cref="XmlPart"/> currently loads XML part.
    protected final boolean zzgInternal() {
        return zzeInternal().zzfInternal();
    }


    /// <exception cref="IOException"/>
    protected final void zzhInternal() throws IOException {
        zzaInternal((Function<java.io.InputStream, zze>) null);
    }


    /// <exception cref="IOException"/>
    protected final void zzaInternal(Function<java.io.InputStream, zze> provider) throws IOException {

        // Load the part relationships.

        setRelationships(zzeInternal().zzbInternal(zzdInternal()));

        // Read the part.

        try (InputStream stream = zzeInternal().zzaInternal(zzdInternal(), zzaInternal())) {

            // Relationships are set before the stream is read because processNode, reached through
            // the string readers during reading, resolves ids with zzfInternal; reading first
            // would find no relationships.
            if (provider != null)
                zza.zzaInternal(stream, provider,
                    com.miretia.internal.core.zzs.zzaInternal((zzu<zza, IOException>) this::zzaInternal));
            else
                zza.zzaInternal(stream,
                    com.miretia.internal.core.zzs.zzaInternal((zzu<zza, IOException>) this::zzaInternal));
        }

        // Only a part that reports itself included has its name added to the owning part's
        // collection.
        if (zzaInternal())
            zzeInternal().zzaInternal().add(zzdInternal());

        if (zzeInternal().zzfInternal()) {
            // Image relationships are registered before the post-load hook, so the hook runs with
            // them in place.
            loadImageRelationships();
            zzcInternal();
        }
    }


    private void loadImageRelationships() throws IOException {
        // Without preservation data nothing is copied; otherwise each relationship whose type
        // equals zzao.Image.zzeInternal() is passed to the owning part under this part's name.
        if (zzbInternal() != null)
            for (zzd rel : zzbInternal().zzgInternal())
                if (zzao.Image.zzeInternal().equals(rel.zzbInternal()))
                    zzeInternal().zzaInternal(zzdInternal(), rel);
    }


    protected final String zzaInternal(String input) {
        zza.zzaInternal(input, (node) -> processNode(node));
        // The input is only scanned for references and is returned as given.
        return input;
    }


    protected final String zzaInternal(String input, Function<String, zze> valueProvider) {
        zza.zzaInternal(input, valueProvider, (node) -> processNode(node));
        return input;
    }


    // Collects relationships referenced by "r:" and "o:relid" attributes of the node and its children.
    private void processNode(zza node) {
        // Each attribute keyed "r:…" or "o:relid…" whose value passes the zzaw check is resolved
        // through the relationships, and the result is stored in preservation data; null
        // preservation data skips this.
        for (Map.Entry<String, String> attr : node.zzbInternal())
            if (zzbInternal() != null && (attr.getKey().startsWith("r:") || attr.getKey().startsWith("o:relid")) && !zzaw.zzaInternal(attr.getValue()))
                zzbInternal().zzaInternal(zzfInternal().zzcInternal(attr.getValue()));

        // Recursion into every child collects nested references at any depth of the XML tree.
        for (Iterator<zza> childNode = node.zzcInternal().zzaInternal(); childNode.hasNext(); )
            processNode(childNode.next());
    }


    /**
     * Reads specified element.
     */
    /// <exception cref="IOException"/>
    protected abstract void zzaInternal(zza element) throws IOException;

    /**
     * Indicates whether XML part is included to package.
     */
    protected abstract boolean zzaInternal();

    /**
     * Called after XML part has been loaded.
     */
    protected abstract void zzcInternal();
}
