/*
 * Holds content-type entries keyed by ContentTypeKey: an extension key stands for a Default entry
 * and a part-name key for an Override. Lookups try a part's own Override before the Default for
 * its extension. Registering a part adds a Default for a new extension, and adds an Override only
 * when the part's type differs from that Default. The table is filled from a parsed content-types
 * element, where earlier entries win, and is written back as one Types element with one child per
 * entry.
 */
package com.miretia.internal.zza;

import com.miretia.internal.core.collections.zza;
import com.miretia.internal.core.zzaw;

import java.util.Iterator;
import java.util.Optional;

public final class zzn extends zza<ContentTypeKey, zzm> {

    public zzn() {
        super(ContentTypeKey.class, zzm.class);
    }

    // part name override first, then the extension default
    public String zzaInternal(String partNameOrExtension) {
        Optional<zzm> ct = zzbInternal(ContentTypeKey.ofPartName(partNameOrExtension));
        if (ct.isPresent())
            return ct.get().zzbInternal();

        ct = zzbInternal(ContentTypeKey.ofExtension(partNameOrExtension));
        if (ct.isPresent())
            return ct.get().zzbInternal();

        // Reached when neither key has an entry, so callers must handle null rather than expect a
        // default type.
        return null;
    }

    public void zzaInternal(String partName, String contentType) {
        String extension = PartNameUtil.getExtension(partName);

        if (zzaw.zzaInternal(extension)) {
            // if no extension, override the part
            zzaInternal(new zzm(ContentTypeKey.ofPartName(partName), contentType));
        } else {
            // setting the extension content type
            ContentTypeKey key = ContentTypeKey.ofExtension(partName);

            Optional<zzm> ctKvp = zzbInternal(key);

            // Example: registering /a.xml as X adds a Default for its extension. Registering
            // /b.xml as Y then adds an Override for /b.xml. Registering /c.xml as X adds nothing,
            // since the Default already gives X.
            if (!ctKvp.isPresent()) {
                // if no extension entry, add it
                zzaInternal(new zzm(key, contentType));
            } else if (!zzaw.zzaInternal(contentType, ctKvp.get().zzbInternal())) {
                // if extension entry different, override the part
                zzaInternal(new zzm(ContentTypeKey.ofPartName(partName), contentType));
            }
        }
    }

    private void addIfAbsent(ContentTypeKey key, String contentType) {
        // Only the first entry for a key is kept, so a repeated Default or Override in the source
        // element leaves the earlier type in place.
        if (!zzfInternal(key)) {
            zzaInternal(new zzm(key, contentType));
        }
    }

    protected ContentTypeKey getKey(zzm item) {
        return item.zzaInternal();
    }

    public void zzaInternal(com.miretia.internal.xml.zza.zzf types) {
        // Anything but a Types root in the content-types namespace leaves the table unchanged and
        // raises no error.
        if (!"http://schemas.openxmlformats.org/package/2006/content-types".equals(types.zzaInternal().zzcInternal()) ||
                !"Types".equals(types.zzaInternal().zzdInternal())) {
            return;
        }

        Iterator<com.miretia.internal.xml.zza.zzf> iterator = types.zzeInternal();
        while (iterator.hasNext()) {
            com.miretia.internal.xml.zza.zzf node = iterator.next();

            // Skips children for which zzbInternal is false and children in another namespace;
            // elements other than Default and Override are ignored below.
            if (!node.zzbInternal() ||
                    !"http://schemas.openxmlformats.org/package/2006/content-types".equals(node.zzaInternal().zzcInternal()))
                continue;

            if ("Default".equals(node.zzaInternal().zzdInternal()))
                addIfAbsent(new ContentTypeKey(true, node.zzaInternal("Extension")), node.zzaInternal("ContentType"));
            else if ("Override".equals(node.zzaInternal().zzdInternal()))
                addIfAbsent(new ContentTypeKey(false, node.zzaInternal("PartName")), node.zzaInternal("ContentType"));
        }
    }

    public void zzaInternal(com.miretia.internal.xml.zza.zzl writer) {
        writer.zzaInternal("1.0", "UTF-8", Optional.of(Boolean.valueOf(true)));
        try (com.miretia.internal.xml.zza.zzm types = writer.zzaInternal("Types", "http://schemas.openxmlformats.org/package/2006/content-types")) {
            // Entries are written in the collection's iteration order. Each element handle is
            // closed by its try block before the next item, and the Types root is closed after all
            // of them.
            for (zzm item : (Iterable<zzm>) this) {
                ContentTypeKey key = item.zzaInternal();
                try (com.miretia.internal.xml.zza.zzm type = writer.zzaInternal(key.isExtension() ? "Default" : "Override")) {
                    writer.zzbInternal(key.isExtension() ? "Extension" : "PartName", (Object) key.getValue());
                    writer.zzbInternal("ContentType", (Object) item.zzbInternal());
                }
            }
        }
    }

    @Override
    protected ContentTypeKey zzdInternal(zzm item) {
        return getKey(item);
    }
}
