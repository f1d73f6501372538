package com.miretia.spreadsheet.internal;

import com.miretia.internal.xml.zzf;
import com.miretia.internal.xml.zzl;

import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Base writer for packages made of entries.
 * Subclasses provide the container-specific packaging by implementing {@link #zzaInternal(String, String)}.
 */
public abstract class zzar implements Closeable {

    /**
     * Opens a new entry for the specified file path and content type.
     *
     * @param filePath the full path of the file.
     * @param contentType the content type of the file.
     *
     * @return the stream for the opened entry.
     */
    public final OutputStream zzbInternal(String filePath, String contentType) throws IOException {
        // The public entry point is final, so every caller passes through here while subclasses
        // supply only the packaging step.
        return zzaInternal(filePath, contentType);
    }

    /**
     * Implemented by subclasses; returns the stream for the entry opened by
     * {@link #zzbInternal(String, String)}.
     */
    protected abstract OutputStream zzaInternal(String reference, String contentType) throws IOException;

    /**
     * Finishes writing to the file.
     */
    @Override
    public final void close() throws IOException {
        // Closing always runs the subclass completion step, so a package written in a
        // try-with-resources block is finished even on an early exit.
        this.zzaInternal();
    }

    /**
     * Implemented by subclasses; completes the written container.
     */
    protected abstract void zzaInternal() throws IOException;

    /**
     * Writes a specified item to a specified stream.
     * 
     * <p>Flushes the XML writer but does not close the underlying stream
     * {@code outputStream} so it can be reused by other writes.</p>
     *
     * @param item the item to write
     * @param outputStream the stream where the item will be written.
     * @return the XML writer used to write the item.
     */
    protected final zzl zzaInternal(zzae item, OutputStream outputStream) {
        // The namespace map is read before the document starts, so the root element and every
        // property can resolve prefixes from the same map.
        Map<String, String> namespaces = (Map<String, String>) item.zzbInternal();
        zzl xmlWriter = zzf.zzbInternal(outputStream, StandardCharsets.UTF_8);
        {
            xmlWriter.writeStartDocument();

            // Write root element.
            item.zzaInternal(xmlWriter);

            // Write namespaces.
            for (Map.Entry<String, String> keyValue : namespaces.entrySet()) {
                // Namespaces are written right after the root element starts, so they become
                // attributes of the root before any child element is emitted.
                item.zzaInternal(xmlWriter, keyValue);
            }

            // Write additional properties.
            for (Map.Entry<String, String> keyValue : zzbInternal.entrySet()) {
                // Additional properties come after every namespace, so each property can resolve
                // its prefix against the full namespace map.
                item.zzaInternal(xmlWriter, keyValue, namespaces);
            }

            // This closes the root element opened above; the document is not ended here.
            xmlWriter.writeEndElement();

            // The writer is flushed so the bytes reach the stream before it is returned open.
            xmlWriter.flush();
            // Keep xmlWriter (and the underlying outputStream) open so it can be reused by other writes.
            return xmlWriter;
        }
    }

    /**
     * This map is shared by every item written through this writer; an entry added here appears in
     * each later document.
     */
    public Map<String, String> zzbInternal = new HashMap<String, String>();
}
