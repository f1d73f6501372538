/*
 * Writes a DocumentProperties object out as the core-properties XML part. The constructor first
 * creates the package part from the KnownParts.CORE_PROPERTIES entry and registers it through
 * context.zzdInternal(), then hands it to zzae. writeXml takes the properties from the subclass
 * and opens one coreProperties root. It passes the dc, dcterms, dcmitype and xsi prefix/namespace
 * pairs to writer.zzcInternal, then emits each property as a child in a fixed order. Keywords and
 * the created and modified dates go through helpers that can leave them out.
 */
package com.miretia.internal.zza;

import com.miretia.internal.core.zzaw;

import java.time.OffsetDateTime;
import java.util.Optional;

public abstract class CorePropertiesWriter extends zzae {

    public CorePropertiesWriter(zzaa context) {
        // createPackagePart is static and runs inside the super(...) argument, because no instance
        // code may run before the superclass constructor; its side effects on context happen
        // before zzae sees the part.
        super(createPackagePart(context));
    }

    @Override
    protected zzi zzaInternal() {
        // Every call throws UnsupportedOperationException, because this writer provides no zzi.
        throw new UnsupportedOperationException();
    }

    private static zzab createPackagePart(zzaa context) {
        // Uses the entry whose setters in KnownParts received /docProps/core.xml and the
        // core-properties content type.
        zzab packagePart = context.zzhInternal().zzaInternal(KnownParts.CORE_PROPERTIES.zzeInternal(), KnownParts.CORE_PROPERTIES.zzbInternal(), true, true);
        context.zzdInternal().zzaInternal(KnownParts.CORE_PROPERTIES.zzaInternal(), packagePart);
        return packagePart;
    }

    /**
     * May return null; writeXml substitutes a new DocumentProperties in that case.
     */
    protected abstract DocumentProperties getProperties();

    @Override
    protected final void writeXml(com.miretia.internal.xml.zza.zzl writer) {
        DocumentProperties properties = getProperties();
        if (properties == null) properties = new DocumentProperties();

        // try-with-resources closes the root scope after the last child, so every element below
        // lands inside coreProperties; KnownParts set CORE_PROPERTIES's zzdInternal to cp.
        try (com.miretia.internal.xml.zza.zzm coreScope = writer.zzaInternal(KnownParts.CORE_PROPERTIES.zzdInternal(), "coreProperties", "http://schemas.openxmlformats.org/package/2006/metadata/core-properties")) {
            writer.zzcInternal("dc", "http://purl.org/dc/elements/1.1/");
            writer.zzcInternal("dcterms", "http://purl.org/dc/terms/");
            writer.zzcInternal("dcmitype", "http://purl.org/dc/dcmitype/");
            writer.zzcInternal("xsi", "http://www.w3.org/2001/XMLSchema-instance");

            // These calls fix the order of the child elements in the output, while the reader
            // accepts them in any order.
            writer.zzaInternal("title", "http://purl.org/dc/elements/1.1/", (Object) properties.zzmInternal());
            writer.zzaInternal("subject", "http://purl.org/dc/elements/1.1/", (Object) properties.zzlInternal());
            writer.zzaInternal("creator", "http://purl.org/dc/elements/1.1/", (Object) properties.zzhInternal());
            writeKeywords(writer, properties.zzcInternal());
            writer.zzaInternal("description", "http://purl.org/dc/elements/1.1/", (Object) properties.zziInternal());
            writer.zzaInternal("lastModifiedBy", "http://schemas.openxmlformats.org/package/2006/metadata/core-properties", (Object) properties.zzdInternal());
            writer.zzaInternal("revision", "http://schemas.openxmlformats.org/package/2006/metadata/core-properties", (Object) properties.zzfInternal());
            writeDate(writer, "created", properties.zznInternal());
            writeDate(writer, "modified", properties.zzoInternal());
            writer.zzaInternal("category", "http://schemas.openxmlformats.org/package/2006/metadata/core-properties", (Object) properties.zzaInternal());
            writer.zzaInternal("contentStatus", "http://schemas.openxmlformats.org/package/2006/metadata/core-properties", (Object) properties.zzbInternal());
            // lastPrinted is unwrapped to null when absent, whereas created and modified go
            // through writeDate and are left out entirely when empty.
            writer.zzaInternal("lastPrinted", "http://schemas.openxmlformats.org/package/2006/metadata/core-properties", (Object) properties.zzeInternal().orElse(null));
            writer.zzaInternal("version", "http://schemas.openxmlformats.org/package/2006/metadata/core-properties", (Object) properties.zzgInternal());
            writer.zzaInternal("identifier", "http://purl.org/dc/elements/1.1/", (Object) properties.zzjInternal());
            writer.zzaInternal("language", "http://purl.org/dc/elements/1.1/", (Object) properties.zzkInternal());
        }
    }

    /**
     * Writes nothing for an empty collection. Otherwise it opens a keywords element and passes the
     * collection-level keywords.zzaInternal() to writer.zzcInternal. A keyword becomes a nested
     * value element carrying its own zzbInternal() only when that value is non-null and
     * zzaw.zzaInternal returns false for it against the collection value. Any other keyword is
     * written as direct text.
     */
    private static void writeKeywords(com.miretia.internal.xml.zza.zzl writer, CustomProperties keywords) {
        if (!keywords.isEmpty()) {
            try (com.miretia.internal.xml.zza.zzm keywordsScope = writer.zzaInternal("keywords", "http://schemas.openxmlformats.org/package/2006/metadata/core-properties")) {
                writer.zzcInternal(keywords.zzaInternal());

                for (NameValuePair keyword: keywords) {
                    // The else below pairs with the inner if, so a keyword whose zzaInternal() is
                    // null produces no output at all.
                    if (keyword.zzaInternal() != null)
                        if (keyword.zzbInternal() != null && !zzaw.zzaInternal(keywords.zzaInternal(), keyword.zzbInternal())) {
                            try (com.miretia.internal.xml.zza.zzm valueScope = writer.zzaInternal("value", "http://schemas.openxmlformats.org/package/2006/metadata/core-properties")) {
                                writer.zzcInternal(keyword.zzbInternal());
                                writer.zzaInternal((Object) keyword.zzaInternal());
                            }
                        }
                        else
                            writer.zzaInternal((Object) keyword.zzaInternal());
                }
            }
        }
    }

    /**
     * Only a present Optional produces an element. The element goes in the dcterms namespace, and
     * writer.zzdInternal receives the string dcterms:W3CDTF before the OffsetDateTime content is
     * written.
     */
    private static void writeDate(com.miretia.internal.xml.zza.zzl writer, String name, Optional<OffsetDateTime> date) {
        if (date.isPresent()) {
            try (com.miretia.internal.xml.zza.zzm dateScope = writer.zzaInternal(name, "http://purl.org/dc/terms/")) {
                writer.zzdInternal("dcterms:W3CDTF");
                writer.zzaInternal(date.get());
            }
        }
    }


}
