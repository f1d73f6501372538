package com.miretia.spreadsheet.internal.openxml;

import com.miretia.internal.xml.zzl;
import com.miretia.spreadsheet.internal.zzae;
import com.miretia.spreadsheet.internal.zzaq;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The content types part of an Open XML package. Reading it gives each part of the package its
 * content type, from an Override for the part or else from the Default for its extension.
 * Writing it lists the Defaults first and then an Override for every other part written.
 */
public final class zzbi extends zzae {

    private static final String NAMESPACE = "http://schemas.openxmlformats.org/package/2006/content-types";

    public zzbi() {
        super("/[Content_Types].xml");
    }

    /**
     * Reads the content types and stores them for the parts the package lists; content types of
     * parts that are not in the package are ignored.
     */
    @Override
    public void zzaInternal(zzaq context) throws IOException {
        final Map<String, String> defaults = new HashMap<String, String>();
        final Map<String, String> overrides = new HashMap<String, String>();

        try (InputStream stream = context.zzcInternal(this.zzaInternal())) {
            com.miretia.internal.openxml.xml.zza.zzaInternal(stream, root -> {
                for (com.miretia.internal.openxml.xml.zza element : root.zzcInternal()) {
                    String contentType = element.zzaInternal("ContentType");
                    switch (element.zzaInternal()) {
                        case "Default":
                            // Extensions are stored without the dot and in lower case, matching
                            // extensionOf; a repeated Extension or PartName keeps the last entry.
                            defaults.put(element.zzaInternal("Extension").toLowerCase(Locale.ROOT), contentType);
                            break;
                        case "Override":
                            overrides.put(element.zzaInternal("PartName").toLowerCase(Locale.ROOT), contentType);
                            break;
                        default:
                            break;
                    }
                }
            });
        }

        // Part names and extensions are compared without case.
        for (Map.Entry<String, String> part : context.zzbInternal.entrySet()) {
            // Only the lookup key is lower-cased; the package keeps its part names as they are.
            String partName = part.getKey().toLowerCase(Locale.ROOT);
            String contentType = overrides.get(partName);
            if (contentType == null)
                contentType = defaults.get(extensionOf(partName));
            // A part with neither an Override nor a Default for its extension gets null.
            part.setValue(contentType);
        }
    }

    /**
     * The Default content types, by extension, that are written for every package.
     */
    @Override
    public Map<String, String> zzbInternal() {
        // A LinkedHashMap keeps "rels" before "xml" when iterated.
        Map<String, String> defaults = new LinkedHashMap<String, String>();
        defaults.put("rels", "application/vnd.openxmlformats-package.relationships+xml");
        defaults.put("xml", "application/xml");
        return defaults;
    }

    @Override
    public void zzaInternal(zzl writer) {
        writer.writeStartElement("Types");
        // The namespace is written as a plain xmlns attribute on the root element.
        writer.writeAttribute("xmlns", NAMESPACE);
    }

    @Override
    public void zzaInternal(zzl writer, Map.Entry<String, String> contentTypeDefault) {
        writer.writeStartElement("Default");
        writer.writeAttribute("Extension", contentTypeDefault.getKey());
        writer.writeAttribute("ContentType", contentTypeDefault.getValue());
        writer.writeEndElement();
    }

    /**
     * Writes an Override for a part, unless the part has no content type or the Default for its
     * extension already gives it.
     */
    @Override
    public void zzaInternal(zzl writer, Map.Entry<String, String> part, Map<String, String> defaults) {
        String contentType = part.getValue();
        // For example "/xl/data.xml" with "application/xml" gets no Override, since the "xml"
        // Default already gives that type.
        if (contentType == null || contentType.equals(defaults.get(extensionOf(part.getKey().toLowerCase(Locale.ROOT)))))
            return;

        writer.writeStartElement("Override");
        writer.writeAttribute("PartName", part.getKey());
        writer.writeAttribute("ContentType", contentType);
        writer.writeEndElement();
    }

    private static String extensionOf(String partName) {
        // The dot must come after the last slash: "/a/b.c/file" gives "" and "/a/b.c.xml" gives
        // "xml".
        int slash = partName.lastIndexOf('/');
        int dot = partName.lastIndexOf('.');
        return dot > slash ? partName.substring(dot + 1) : "";
    }
}
