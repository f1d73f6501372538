package com.miretia.internal.html;

import com.miretia.internal.html.internal.HtmlParser;
import com.miretia.internal.html.style.StyleSheet;

import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;
import java.net.URI;
import java.nio.charset.Charset;

/**
 * HTML document: a document type and one html root element holding head and body. Head and body
 * are made on first request when the source has none.
 */
public final class zzl extends zzo {

    /**
     * Compared against the first char the reader decodes, not against raw bytes.
     */
    private static final int BYTE_ORDER_MARK = 0xFEFF;

    private final URI uri;
    private final String mediaType;
    /**
     * Every document starts with the type text "html"; zzm.zzaInternal can change it later.
     */
    private final zzm documentType = new zzm("html");
    private final zzn root;
    /**
     * Null until styleSheet() is first called.
     */
    private StyleSheet styleSheet;

    /**
     * @param uri       Address of the document, used to resolve relative links; may be null.
     * @param mediaType CSS media type that @media rules and media attributes are matched against;
     *                  may be null.
     */
    public zzl(URI uri, String mediaType) {
        this.uri = uri;
        this.mediaType = mediaType;
        // The root's parent link is set to this document, so zzn.zzdInternal can reach the
        // document by walking up.
        this.root = new zzn("html");
        this.root.zzaInternal(this);
    }

    /**
     * Parses an HTML stream decoded with the given charset. The stream is not closed. An empty
     * stream gives an empty document, and a leading byte order mark is skipped.
     */
    public static zzl zzaInternal(InputStream stream, Charset charset, URI uri, String mediaType) throws IOException {
        // A one-byte pushback lets the first byte be peeked to detect an empty stream without
        // losing it for the reader.
        PushbackInputStream input = new PushbackInputStream(stream, 1);
        int first = input.read();
        // read returns -1 only at end of stream, so this branch is taken only when the stream has
        // no bytes at all.
        if (first < 0) {
            return new zzl(uri, mediaType);
        }
        // The peeked byte goes back, so the reader sees the whole input from the start.
        input.unread(first);
        try (com.miretia.internal.html.internal.zzp reader = new com.miretia.internal.html.internal.zzp(input, charset, true)) {
            // A leading byte order mark combined with a false zzcInternal on the reader gives an
            // empty document, and the parser never runs.
            if (reader.zzbInternal() == BYTE_ORDER_MARK && !reader.zzcInternal()) {
                return new zzl(uri, mediaType);
            }
            return new HtmlParser(reader).parseDocument(uri, mediaType);
        }
    }

    /**
     * Parses HTML text; null or empty text gives an empty document.
     */
    public static zzl zzaInternal(String html, URI uri, String mediaType) throws IOException {
        // Null and "" both give an empty document, the same as an empty stream.
        if (html == null || html.isEmpty()) {
            return new zzl(uri, mediaType);
        }
        // This path makes no byte order mark check.
        return new HtmlParser(new com.miretia.internal.html.internal.zzr(html)).parseDocument(uri, mediaType);
    }

    @Override
    public HtmlNodeType zzaInternal() {
        return HtmlNodeType.DOCUMENT;
    }

    public zzm zzbInternal() {
        return documentType;
    }

    public URI zzcInternal() {
        return uri;
    }

    public String zzdInternal() {
        return mediaType;
    }

    /**
     * The html root element.
     */
    public zzn zzfInternal() {
        return root;
    }

    public boolean zzgInternal() {
        // Only direct children of the root are searched, so a head nested deeper does not count.
        return root.zzfInternal().zzbInternal("head") != null;
    }

    public boolean zzhInternal() {
        // Only direct children of the root are searched, so a body nested deeper does not count.
        return root.zzfInternal().zzbInternal("body") != null;
    }

    /**
     * The head element; one is inserted before the other children when missing.
     */
    public zzn zziInternal() {
        zzn head = root.zzfInternal().zzbInternal("head");
        if (head == null) {
            head = new zzn("head");
            // Index 0 puts the new head before any body or other child already present.
            root.zzfInternal().insertNode(0, head);
        }
        return head;
    }

    /**
     * The body element; one is appended when missing.
     */
    public zzn zzjInternal() {
        zzn body = root.zzfInternal().zzbInternal("body");
        if (body == null) {
            body = new zzn("body");
            // The new body goes after all existing children.
            root.zzfInternal().zzaInternal(body);
        }
        return body;
    }

    /**
     * Style sheet of the document's style and linked style sheet elements, read on first use.
     */
    StyleSheet styleSheet() throws IOException {
        // The sheet is built once and then cached; nothing in this class rebuilds it.
        if (styleSheet == null) {
            styleSheet = new StyleSheet(this);
        }
        return styleSheet;
    }

}
