/*
 * Wraps a zzj pull reader and adds one step of push-back. After a value or text is read, the next
 * moveNext reports a node without moving, so the caller's loop does not pass over the node the
 * read left the reader on. Attributes of the current element are found by scanning its attribute
 * list.
 */
package com.miretia.internal.openxml.xml;

import com.miretia.internal.core.collections.zzn;
import com.miretia.internal.core.zzaw;
import com.miretia.internal.xml.zzf;
import com.miretia.internal.xml.zzj;

import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.AbstractMap;
import java.util.List;
import java.util.Map;

import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamReader;

public final class zze implements Closeable {

    private final zzj reader;
    private boolean pushedBack;

    public zze(InputStream input) {
        this(input, null);
    }

    public zze(InputStream input, Charset encoding) {
        if (encoding == null) {
            this.reader = zzf.zzaInternal(input);
        } else {
            this.reader = zzf.zzbInternal(input, encoding);
        }
    }

    public zze(String input) {
        this(input, null);
    }

    public zze(String input, Charset encoding) {
        // Without an encoding the bytes are UTF-8, which the parser assumes for text without a
        // declaration.
        this(new ByteArrayInputStream(input.getBytes(encoding != null ? encoding : StandardCharsets.UTF_8)), encoding);
    }

    public zze(XMLStreamReader reader) {
        this.reader = new zzj(reader);
    }

    public String getName() {
        return reader.zzeInternal();
    }

    public int getNodeType() {
        return reader.zzcInternal();
    }

    public int getDepth() {
        return reader.zzbInternal();
    }

    public void pushBack() {
        pushedBack = true;
    }

    public void skipToNextElement() {
        // The empty body is intended: zzgInternal does the advancing. The loop stops on a start
        // element, or when zzgInternal returns false at the end of input.
        while (reader.zzgInternal() && reader.zzcInternal() != XMLStreamConstants.START_ELEMENT) {
        }
    }

    public boolean moveNext() {
        if (pushedBack) {
            // The flag is cleared, so only one call is answered without moving.
            pushedBack = false;
            return true;
        }
        return reader.zzgInternal();
    }

    public String readValue() {
        String value;
        // On a start element the value comes from zzlInternal, otherwise from zzkInternal; in both
        // cases pushBack follows.
        if (reader.zzcInternal() == XMLStreamConstants.START_ELEMENT) {
            value = reader.zzlInternal();
        } else {
            value = reader.zzkInternal();
        }
        pushBack();
        return value;
    }

    public Iterable<Map.Entry<String, String>> readAttributes() {
        final List<Map.Entry<String, String>> attributes = zzn.zzaInternal();
        reader.zzjInternal();
        while (reader.zzhInternal()) {
            // A prefixed attribute is named prefix:local, for example r:id; an unprefixed one
            // keeps its bare name.
            attributes.add(new AbstractMap.SimpleEntry<>(zzaw.zzaInternal(reader.zzdInternal()) ? reader.zzeInternal() : reader.zzdInternal() + ":" + reader.zzeInternal(), reader.zzkInternal()));
        }
        return attributes;
    }

    public String getAttribute(String localName) {
        reader.zzjInternal();
        while (reader.zzhInternal()) {
            // Matches on the local name only, so a lookup for id also finds r:id; the first match
            // wins.
            if (zzaw.zzaInternal(localName, reader.zzeInternal())) {
                final String value = reader.zzkInternal();
                // zzjInternal is called again on both the found and the not-found path, so every
                // lookup leaves the attribute walk the same way.
                reader.zzjInternal();
                return value;
            }
        }
        reader.zzjInternal();
        return null;
    }

    public String getText() {
        return reader.zzqInternal();
    }

    @Override
    public void close() {
        reader.close();
    }

}
