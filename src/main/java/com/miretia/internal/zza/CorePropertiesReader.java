/*
 * Parses a core-properties XML part into a DocumentProperties object and hands it to the subclass.
 * parseXml checks the root element, then walks its direct children and routes each one by its
 * namespace string to one of three static readers. Those readers switch on the element name and
 * store the converted content in the one DocumentProperties shared across the whole parse.
 * Children in other namespaces, or with names no case lists, are ignored. readProperties runs once
 * at the end even when the root does not match, in which case it gets a fresh object that this
 * class has not filled.
 */
package com.miretia.internal.zza;

import java.time.OffsetDateTime;
import java.util.Iterator;
import java.util.Optional;

/**
 * Subclasses supply only readProperties; the constructor just forwards the zzv parent to zzad.
 */
public abstract class CorePropertiesReader extends zzad {
    public CorePropertiesReader(zzv parent) {
        super(parent);
    }

    @Override
    protected zzh getTransformFactory() {
        // Every call throws UnsupportedOperationException, because this reader offers no zzh.
        throw new UnsupportedOperationException();
    }

    /**
     * Receives the populated object once per parseXml call, after every child has been read; each
     * call gets a new instance.
     */
    protected abstract void readProperties(DocumentProperties properties);

    @Override
    protected final void parseXml(com.miretia.internal.xml.zza.zzf reader) {
        // Created before the root check so that readProperties still gets an object when the root
        // does not match.
        DocumentProperties properties = new DocumentProperties();

        // Both tests must pass: a coreProperties root in another namespace, or a differently named
        // root in the core-properties namespace, skips every child.
        if ("http://schemas.openxmlformats.org/package/2006/metadata/core-properties".equals(reader.zzaInternal().zzcInternal()) && "coreProperties".equals(reader.zzaInternal().zzdInternal())) {
            // Only direct children from zzeInternal() are visited here; nested content such as
            // keyword values is left to the per-element readers.
            Iterator coreIterator = reader.zzeInternal();

            while (coreIterator.hasNext()) {
                com.miretia.internal.xml.zza.zzf propertyReader = (com.miretia.internal.xml.zza.zzf) coreIterator.next();

                // A child in any namespace other than the three cases is skipped, and a null
                // namespace string makes this String switch throw NullPointerException.
                switch (propertyReader.zzaInternal().zzcInternal()) {
                    case "http://schemas.openxmlformats.org/package/2006/metadata/core-properties":
                        readCoreElement(propertyReader, properties);
                        break;

                    case "http://purl.org/dc/elements/1.1/":
                        readDcElement(propertyReader, properties);
                        break;

                    case "http://purl.org/dc/terms/":
                        readDcTermsElement(propertyReader, properties);
                        break;
                }
            }
        }

        // Runs after the loop whether or not the root matched.
        readProperties(properties);
    }

    /**
     * Handles the cp-namespace children; most cases convert the content with
     * zzaInternal(String.class), and lastPrinted converts with zzaInternal(OffsetDateTime.class).
     */
    private static void readCoreElement(com.miretia.internal.xml.zza.zzf propertyReader, DocumentProperties properties) {
        switch (propertyReader.zzaInternal().zzdInternal()) {
            case "category":
                properties.zzaInternal(propertyReader.zzaInternal(String.class));
                break;

            case "contentStatus":
                properties.zzbInternal(propertyReader.zzaInternal(String.class));
                break;

            case "keywords":
                // keywords has structured content, so it is read into the CustomProperties
                // returned by properties.zzcInternal() rather than through a single setter.
                readKeywords(propertyReader, properties.zzcInternal());
                break;

            case "lastModifiedBy":
                properties.zzcInternal(propertyReader.zzaInternal(String.class));
                break;

            case "lastPrinted":
                // Optional.of throws NullPointerException if the conversion returns null; when the
                // element is absent, the property keeps whatever DocumentProperties starts with.
                properties.zzaInternal(Optional.of(propertyReader.zzaInternal(OffsetDateTime.class)));
                break;

            case "revision":
                properties.zzdInternal(propertyReader.zzaInternal(String.class));
                break;

            case "version":
                properties.zzeInternal(propertyReader.zzaInternal(String.class));
                break;
        }
    }

    /**
     * Dublin Core children: the six names map to six String setters, and any other dc name is
     * ignored.
     */
    private static void readDcElement(com.miretia.internal.xml.zza.zzf propertyReader, DocumentProperties properties) {
        switch (propertyReader.zzaInternal().zzdInternal()) {
            case "creator":
                properties.zzfInternal(propertyReader.zzaInternal(String.class));
                break;

            case "description":
                properties.zzgInternal(propertyReader.zzaInternal(String.class));
                break;

            case "identifier":
                properties.zzhInternal(propertyReader.zzaInternal(String.class));
                break;

            case "language":
                properties.zziInternal(propertyReader.zzaInternal(String.class));
                break;

            case "subject":
                properties.zzjInternal(propertyReader.zzaInternal(String.class));
                break;

            case "title":
                properties.zzkInternal(propertyReader.zzaInternal(String.class));
                break;
        }
    }

    /**
     * From dcterms only created and modified are read, both as OffsetDateTime wrapped with
     * Optional.of.
     */
    private static void readDcTermsElement(com.miretia.internal.xml.zza.zzf propertyReader, DocumentProperties properties) {
        switch (propertyReader.zzaInternal().zzdInternal()) {
            case "created":
                properties.zzbInternal(Optional.of(propertyReader.zzaInternal(OffsetDateTime.class)));
                break;

            case "modified":
                properties.zzcInternal(Optional.of(propertyReader.zzaInternal(OffsetDateTime.class)));
                break;
        }
    }

    /**
     * Stores keywordsReader.zzdInternal() on the collection first, then adds one entry per child.
     * Each entry pairs the child's String content with the child's zzdInternal() when
     * zzbInternal() is true, and with null otherwise.
     */
    private static void readKeywords(com.miretia.internal.xml.zza.zzf keywordsReader, CustomProperties keywords) {
        keywords.zzaInternal(keywordsReader.zzdInternal());
        Iterator valueIterator = keywordsReader.zzeInternal();

        while (valueIterator.hasNext()) {
            com.miretia.internal.xml.zza.zzf valueReader = (com.miretia.internal.xml.zza.zzf) valueIterator.next();
            String valueLanguage = valueReader.zzbInternal() ? valueReader.zzdInternal() : null;
            keywords.zzaInternal(valueReader.zzaInternal(String.class), valueLanguage);
        }
    }
}
