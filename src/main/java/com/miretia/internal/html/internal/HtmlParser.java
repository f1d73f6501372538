/*
 * Builds a tree of HTML nodes from the characters of a zza. readNode looks at the current
 * character and hands off to one reader for each construct: text, comment, CDATA, doctype,
 * processing instruction, end tag or element. All readers collect characters in the shared buffer.
 * parseInto pulls nodes into a container until an end tag closes it, using the openElements stack
 * to tell whether that tag belongs to the container or to an element further out. parseDocument
 * takes nodes from nextNode and sorts html, head, body and other elements into the parts of a zzl,
 * and hands tables to zzm when fixTables is set.
 */
package com.miretia.internal.html.internal;

import com.miretia.internal.core.zzaw;
import com.miretia.internal.html.HtmlNodeType;
import com.miretia.internal.html.zzj;
import com.miretia.internal.html.zzk;
import com.miretia.internal.html.zzl;
import com.miretia.internal.html.zzn;
import com.miretia.internal.html.zzo;
import com.miretia.internal.html.zzr;
import com.miretia.internal.html.zzt;
import com.miretia.internal.html.zzu;

import java.io.IOException;
import java.net.URI;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;

public final class HtmlParser {

    /**
     * Every reader consumes characters from this one source, so a parser reads its stream once and
     * in order.
     */
    private zza input;
    /**
     * Scratch text shared by all readers; startsMarkup sets it to null when the input reports -1,
     * and readText then answers null, which ends the parse loops.
     */
    private StringBuilder buffer;
    /**
     * When true, table elements are passed to zzm(...).zzaInternal() in both parseInto and
     * nextNode before they are added or returned.
     */
    private boolean fixTables;
    // stack of open elements
    private zzh openElements;
    // name of the end tag just read, kept until it is matched against the open elements
    private String pendingEndTag;

    public HtmlParser(zza input) {
        // Table fixing is on unless the caller turns it off.
        this(input, true);
    }

    public HtmlParser(zza input, boolean fixTables) {
        this.fixTables = fixTables;
        this.input = input;
        this.buffer = new StringBuilder();
        this.openElements = new zzh();
    }

    private zzt readText()
            throws IOException {
        // Everything up to the next '<' is one text node
        if (this.buffer == null) {
            // End of stream
            return null;
        }
        // The current character is appended before the test, so the loop stops at end of stream or
        // with the input resting on the next '<', which the next readNode call then sees as
        // markup; for "a b<p>" the text is "a b".
        do {
            this.buffer.append((char) input.zzbInternal());
        } while (input.zzcInternal() && input.zzbInternal() != '<');
        // An empty buffer yields null, not an empty text node.
        return this.buffer.length() > 0 ? new zzt(this.buffer.toString()) : null;
    }

    /**
     * Used for elements whose name zzu.zzcInternal accepts; markup inside is not parsed.
     */
    private zzt readRawText(String tag)
            throws IOException {
        // Content is read as-is until the matching end tag
        String match = "</" + tag + '>';
        do {
            this.buffer.append((char) input.zzbInternal());
            // The end-tag test runs only when the current character is '>', since only then can
            // the buffer end with the match; for tag "script", "x=1</script>" gives the text
            // "x=1".
            if (input.zzbInternal() == '>') {
                if (zze.zzbInternal(this.buffer, match)) {
                    // Steps past the closing '>', so the next read starts after the end tag.
                    input.zzcInternal();
                    // When the buffer holds only the end tag, the length difference is 0 and no
                    // text node is produced.
                    return this.buffer.length() - match.length() > 0
                            ? new zzt(this.buffer.substring(0, this.buffer.length() - match.length())) : null;
                }
            }
        } while (input.zzcInternal());
        // Without a matching end tag, everything up to the end of the stream becomes the text.
        return this.buffer.length() > 0 ? new zzt(this.buffer.toString()) : null;
    }

    private zzk readComment()
            throws IOException {
        // readBangType leaves the buffer as "<![if" or "<![endif]" for conditional comments, which
        // are read only up to the first '>'.
        if (this.buffer != null
                && (zze.zzaInternal(this.buffer, "<![if")
                || zze.zzaInternal(this.buffer, "<![endif]"))) {
            // Drops the leading "<!", so "<![if IE]>" yields "[if IE]" and "<![endif]>" yields
            // "[endif]".
            this.buffer.delete(0, 2);
            do {
                if (input.zzbInternal() == '>') {
                    input.zzcInternal();
                    return new zzk(this.buffer.toString());
                }
                this.buffer.append((char) input.zzbInternal());
            } while (input.zzcInternal());
            return new zzk(this.buffer.toString());
        } else {
            zze.zzaInternal(this.buffer);
            // The input is advanced before each read, so the dash that readBangType stopped on is
            // not part of the comment text.
            while (input.zzcInternal()) {
                if (input.zzbInternal() == '>' && zze.zzbInternal(this.buffer, "--")) {
                    input.zzcInternal();
                    // The closing "--" is cut off the text; without the "--" check a '>' inside
                    // the comment would end it early.
                    return new zzk(this.buffer.substring(0, this.buffer.length() - 2));
                }
                this.buffer.append((char) input.zzbInternal());
            }
            return new zzk(this.buffer.toString());
        }
    }

    private com.miretia.internal.html.zzm readDoctype()
            throws IOException {
        zze.zzaInternal(this.input, true);
        zze.zzaInternal(this.buffer);
        readUntilTagEnd();
        // readUntilTagEnd may also stop on '<' or at end of stream, so '>' is consumed only when
        // it is really there.
        if (input.zzbInternal() == '>') {
            input.zzcInternal();
        }
        return new com.miretia.internal.html.zzm(this.buffer.toString());
    }

    private zzj readCdata()
            throws IOException {
        zze.zzaInternal(this.buffer);
        // Advancing first skips the '[' that readBangType stopped on after "![CDATA".
        while (input.zzcInternal()) {
            if (input.zzbInternal() == '>' && zze.zzbInternal(this.buffer, "]]")) {
                input.zzcInternal();
                // The trailing "]]" is cut off, so the text is only what lies between the
                // brackets.
                return new zzj(this.buffer.substring(0, this.buffer.length() - 2));
            }
            this.buffer.append((char) input.zzbInternal());
        }
        return new zzj(this.buffer.toString());
    }

    private zzr readProcessingInstruction()
            throws IOException {
        // <?name data> or <?name data?>, a trailing '?' is dropped from the data
        if (!input.zzcInternal()) {
            throw new IOException("End of stream");
        }
        zze.zzaInternal(this.buffer);
        readName();
        String name = this.buffer.toString();
        zze.zzaInternal(this.input, true);
        zze.zzaInternal(this.buffer);
        readUntilTagEnd();
        if (input.zzbInternal() == '>') {
            input.zzcInternal();
        }
        // For data "version=1?" the stored data is "version=1".
        return new zzr(name, this.buffer.length() > 0
                && this.buffer.charAt(this.buffer.length() - 1) == '?'
                ? this.buffer.substring(0, this.buffer.length() - 1)
                : this.buffer.toString());
    }

    private zzn readElement()
            throws IOException {
        zze.zzaInternal(this.buffer);

        readName();
        zzn element = new zzn(this.buffer.toString());
        while (true) {
            zze.zzaInternal(this.input, true);

            // An empty Optional from zze.zzaInternal ends the attribute list.
            Optional<zzg> attribute = zze.zzaInternal(this.input, buffer);
            if (!attribute.isPresent()) {
                break;
            }
            // The first occurrence of an attribute wins
            if (!element.zzbInternal(attribute.get().zzaInternal())) {
                element.zzbInternal(attribute.get().zzaInternal(), attribute.get().zzbInternal());
            }
        }

        // Keeps the last character seen before '>'; it stays 0 when '>' directly follows the
        // attributes, so such a tag does not count as self-closed.
        int previous = 0;
        // Skips anything left before '>' and consumes the '>' itself.
        while (true) {
            if (input.zzbInternal() == '>') {
                input.zzcInternal();
                break;
            }
            previous = input.zzbInternal();
            if (!input.zzcInternal()) {
                // End of stream
                if (zzu.zzcInternal(element.zzbInternal())) {
                    appendRawText(element);
                } else {
                    this.parseInto(element);
                }
                return element;
            }
        }

        // Self-closed and void elements have no content
        if (previous != '/' && !element.zzcInternal()) {
            // Names accepted by zzu.zzcInternal take their content verbatim through readRawText;
            // all others recurse into parseInto, which returns when an end tag closes this element
            // or the input ends.
            if (zzu.zzcInternal(element.zzbInternal())) {
                appendRawText(element);
            } else {
                this.parseInto(element);
            }
        }
        return element;
    }

    private void appendRawText(zzn element)
            throws IOException {
        zzt text = readRawText(element.zzbInternal());
        if (text != null) {
            // Raw text goes straight into the child list, bypassing the zzu.zzaInternal path that
            // parseInto uses for text.
            element.zzfInternal().zzaInternal(text);
        }
    }

    private String readEndTagName()
            throws IOException {
        // Everything up to '>' is read; the caller trims the name
        if (!input.zzcInternal()) {
            // End of stream
            throw new IOException("End of stream");
        }
        zze.zzaInternal(this.buffer);
        readUntilTagEnd();
        // Consumes the character readUntilTagEnd stopped on.
        input.zzcInternal();
        return this.buffer.toString();
    }

    private boolean startsMarkup()
            throws IOException {
        // For '<' the buffer starts as "<" and the input moves past it, so readNode then looks at
        // the character after '<'.
        switch (input.zzbInternal()) {
            case '<':
                zze.zzaInternal(this.buffer);
                this.buffer.append('<');
                input.zzcInternal();
                return true;
            case -1:
                this.buffer = null;
                return false;
            default:
                zze.zzaInternal(this.buffer);
            return false;
        }
    }

    private void readName()
            throws IOException {
        // Stops without consuming whitespace, '/' or '>', leaving them for the attribute and
        // tag-end reading that follows; a stream ending inside a name is an error.
        while (true) {
            switch (input.zzbInternal()) {
                case 9: // Horizontal Tab
                case 10: // New Line
                case 13: // Carriage Return
                case 32: // Space
                case '/':
                case '>':
                    return;
                default:
                    this.buffer.append((char) input.zzbInternal());
                    if (!input.zzcInternal()) {
                        throw new IOException("End of stream");
                    }
            }
        }
    }

    private HtmlNodeType readBangType()
            throws IOException {
        // Counts characters read after '<'; the checks fire at the offsets where "!-", "![CDATA",
        // "!DOCTYPE" and "![endif]" have just been collected, e.g. for "<!--" the count reaches 2
        // with the input on the second '-'.
        int depth = 0;
        while (true) {
            switch (depth++) {
                case 2:
                    if (input.zzbInternal() == '-') {
                        if (zze.zzbInternal(this.buffer, "!-")) {
                            return HtmlNodeType.COMMENT;
                        }
                    }
                    break;
                case 7:
                    if (input.zzbInternal() == '[') {
                        if (zze.zzbInternal(this.buffer, "![CDATA")) {
                            return HtmlNodeType.CDATA;
                        }
                    }
                    break;
                case 8:
                    if (zze.zzbInternal(this.buffer, "!DOCTYPE")) {
                        return HtmlNodeType.DOCUMENT_TYPE;
                    }
                    if (zze.zzbInternal(this.buffer, "![endif]")) {
                        return HtmlNodeType.COMMENT;
                    }
                    break;
            }
            // A construct that matches nothing by the first whitespace is read on as text, with
            // the characters already in the buffer kept at its start.
            if (zze.isWhitespace((char) input.zzbInternal())) {
                if (zze.zzbInternal(this.buffer, "![if")) {
                    // IE conditional comment
                    return HtmlNodeType.COMMENT;
                }
                return HtmlNodeType.TEXT;
            }
            this.buffer.append((char) input.zzbInternal());
            if (!input.zzcInternal()) {
                return HtmlNodeType.TEXT;
            }
        }
    }

    private void readUntilTagEnd()
            throws IOException {
        while (true) {
            switch (input.zzbInternal()) {
                case '>':
                    // Only a '>' stop drops the slash, so "a /" followed by '>' leaves "a ".
                    if (this.buffer.length() > 0 && this.buffer.charAt(this.buffer.length() - 1) == '/') {
                        // Drop the slash of a self-closing tag
                        this.buffer.setLength(this.buffer.length() - 1);
                    }
                    return;
                // A '<' ends the scan without being consumed, so a tag missing its '>' does not
                // swallow the next tag.
                case '<':
                    return;
                default:
                    this.buffer.append((char) input.zzbInternal());
                    if (!input.zzcInternal()) {
                        return;
                    }
            }
        }
    }

    private zzo readNode()
            throws IOException {
        // Returns null on an end tag (its name is kept in pendingEndTag) and at the end of input
        this.pendingEndTag = null;
        if (!startsMarkup()) {
            return readText();
        }

        switch (input.zzbInternal()) {
            case -1:
                throw new IOException("End of stream");
            // "<" followed by whitespace is not markup; readText continues from the buffer that
            // already holds "<".
            case 9: // Horizontal Tab
            case 10: // New Line
            case 13: // Carriage Return
            case 32: // Space
                // < text
                return readText();
            case '!':
                switch (readBangType()) {
                    case COMMENT:
                        return readComment();
                    case CDATA:
                        return readCdata();
                    case DOCUMENT_TYPE:
                        return readDoctype();
                    default:
                        return readText();
                }
            case '?':
                return readProcessingInstruction();
            case '/':
                // "</P >" yields "p", so end tags are matched in lower case.
                String tagName = readEndTagName().trim().toLowerCase(Locale.ROOT);
                this.pendingEndTag = tagName;
                return null;
            default:
                return readElement();
        }
    }

    /**
     * Only the name and attributes are copied, not the children.
     */
    private static zzn copyElement(zzn element) {
        zzn copy = new zzn(element.zzbInternal());
        for (Map.Entry<String, String> attribute : element.zzeInternal()) {
            copy.zzbInternal(attribute.getKey(), attribute.getValue());
        }
        return copy;
    }

    private boolean handlePendingEndTag(zzn container) {
        // When zzu.zzbInternal accepts the pending name, the end tag is not consumed here.
        if (zzu.zzbInternal(this.pendingEndTag)) {
            return false;
        }
        // The end tag closes this container: it leaves openElements and the tag is consumed, so
        // callers above do not act on it again.
        if (zzaw.zzaInternal(container.zzbInternal(), this.pendingEndTag)) {
            this.openElements.zzbInternal(container);
            this.pendingEndTag = null;
        } else if (!this.openElements.zzaInternal(this.pendingEndTag)) {
            return false;
        }
        return true;
    }

    private static boolean hasBodyAncestor(zzn element) {
        // Follows the zztInternal chain as long as it yields zzn nodes, comparing names without
        // regard to case.
        while (element.zztInternal() instanceof zzn) {
            element = (zzn) element.zztInternal();
            if (element.zzbInternal().equalsIgnoreCase("body")) {
                return true;
            }
        }
        return false;
    }

    private static void distributeElement(zzn element, zzl document) {
        switch (element.zzbInternal()) {
            case "html":
                // Elements inside html are sorted again recursively, text goes to zzjInternal, and
                // whitespace-only text is dropped.
                moveChildren(document, element, document.zzfInternal(), document.zzjInternal(), true);
                break;
            case "head":
                // A head is inserted at index 0 when zzgInternal is false; otherwise its children
                // are merged into zziInternal, and all its text is dropped because no text
                // destination is given.
                if (!document.zzgInternal()) {
                    document.zzfInternal().zzfInternal().insertNode(0, element);
                } else {
                    moveChildren(document, element, document.zziInternal(), null, true);
                }
                break;
            case "body":
                // A body is appended when zzhInternal is false; otherwise its children are merged
                // into zzjInternal, keeping whitespace-only text as well.
                if (!document.zzhInternal()) {
                    document.zzfInternal().zzfInternal().zzaInternal(element);
                } else {
                    moveChildren(document, element, document.zzjInternal(), document.zzjInternal(), false);
                }
                break;
            case "title":
            case "base":
            case "link":
            case "meta":
                document.zziInternal().zzfInternal().zzaInternal(element);
                break;
            case "style":
                document.zziInternal().zzfInternal().zzaInternal(element);
                break;
            case "script":
                // A script with no body element on its zztInternal chain goes to zziInternal, as
                // top-level scripts do; one under a body goes to zzjInternal.
                if (!hasBodyAncestor(element)) {
                    document.zziInternal().zzfInternal().zzaInternal(element);
                } else {
                    document.zzjInternal().zzfInternal().zzaInternal(element);
                }
                break;
            default:
                document.zzjInternal().zzfInternal().zzaInternal(element);
                break;
        }
    }

    private static void moveChildren(
            zzl document,
            zzn source,
            zzn destinationElements,
            zzn destinationText,
            boolean whitespaceOnly) {
        // Child elements are sorted again through distributeElement, so nested html, head or body
        // elements merge in turn.
        for (zzo child : source.zzfInternal()) {
            switch (child.zzaInternal()) {
                case ELEMENT:
                    distributeElement((zzn) child, document);
                    break;
                case TEXT:
                    if (destinationText != null) {
                        // Text is kept unless there is no text destination, or whitespaceOnly is
                        // set and zzu.zzfInternal accepts it.
                        if (!whitespaceOnly || !zzu.zzfInternal(((zzt) child).zzbInternal())) {
                            destinationText.zzfInternal().zzaInternal(child);
                        }
                    }
                    break;
                default:
                    // Comments, CDATA and other non-element, non-text children go to
                    // destinationElements.
                    destinationElements.zzfInternal().zzaInternal(child);
                    break;
            }
        }
        // The source element's attributes are carried over onto destinationElements.
        for (Map.Entry<String, String> attribute : source.zzeInternal()) {
            destinationElements.zzbInternal(attribute.getKey(), attribute.getValue());
        }
    }

    public void parseInto(zzn container)
            throws IOException {
        // Registers the container on openElements so that handlePendingEndTag can match end tags
        // against it.
        this.openElements.zzaInternal(container);
        zzo child;
        // The loop ends only when readNode returns null with no end tag pending, which is the end
        // of input.
        while ((child = readNode()) != null || this.pendingEndTag != null) {
            // A null child means an end tag was read
            if (child != null) {
                switch (child.zzaInternal()) {
                    case DOCUMENT_TYPE:
                        // Doctypes inside elements are dropped.
                        break;
                    case ELEMENT:
                        zzn element = (zzn) child;
                        if (this.fixTables && element.zzbInternal().equals("table")) {
                            // The table is fixed before it is attached, and zzm receives the
                            // container.
                            new zzm(element, container).zzaInternal();
                        }
                        container.zzfInternal().zzaInternal(child);
                        break;
                    case TEXT:
                        // Text goes through zzu.zzaInternal rather than being appended directly.
                        zzu.zzaInternal(container, (zzt) child);
                        break;
                    default:
                        container.zzfInternal().zzaInternal(child);
                }
            }
            if (this.pendingEndTag != null && this.handlePendingEndTag(container)) {
                break;
            }
            // While openElements.zzbInternal() is still this container, reading goes on here.
            if (this.openElements.zzbInternal() == container) {
                continue;
            }

            // Otherwise the element returned by openElements.zzaInternal() is copied, parsed as a
            // new subtree and appended here, and the pending end tag is checked again afterwards.
            zzn subtree = copyElement(this.openElements.zzaInternal());
            this.parseInto(subtree);
            container.zzfInternal().zzaInternal(subtree);

            if (this.pendingEndTag != null && this.handlePendingEndTag(container)) {
                break;
            }
        }
    }

    public zzo nextNode()
            throws IOException {
        zzo child = readNode();
        // null with a pending end tag means an end tag; null without one means the end of input.
        if (child == null) {
            if (this.pendingEndTag != null) {
                // End tag
                return new zzn(this.pendingEndTag);
            }
            // End of document
        } else if (this.fixTables && child.zzaInternal() == HtmlNodeType.ELEMENT
                && zzaw.zzaInternal(((zzn) child).zzbInternal(), "table")) {
            // Every table returned here is fixed when the fixTables flag is set.
            new zzm((zzn) child, null).zzaInternal();
        }
        return child;
    }

    public zzl parseDocument(URI documentUri, String contentType)
            throws IOException {
        zzl document = new zzl(documentUri, contentType);
        zzo child;
        // Stops at the end of input only, because nextNode returns end tags as zzn nodes.
        while ((child = nextNode()) != null) {
            switch (child.zzaInternal()) {
                case DOCUMENT_TYPE:
                    document.zzbInternal().zzaInternal(((com.miretia.internal.html.zzm) child).zzbInternal());
                    break;
                case CDATA:
                    document.zzjInternal().zzfInternal().zzaInternal(child);
                    break;
                case ELEMENT:
                    // html, head and body are merged into the document's own elements
                    zzn element = (zzn) child;
                    // An end tag that reaches this point is an empty zzn and is placed like any
                    // other element of that name.
                    distributeElement(element, document);
                    break;
                case TEXT:
                    // Whitespace-only text outside elements is dropped, and other text goes to
                    // zzjInternal; comments and processing instructions match no case and are not
                    // added.
                    if (!zzu.zzfInternal(((zzt) child).zzbInternal())) {
                        document.zzjInternal().zzfInternal().zzaInternal(child);
                    }
                    break;
            }

        }
        // Remove whitespace-only text nodes from head
        for (int i = document.zziInternal().zzfInternal().size() - 1; i >= 0; i--) {
            zzo node;
            if ((node = document.zziInternal().zzfInternal().get(i)).zzaInternal()
                    == HtmlNodeType.TEXT) {
                if (zzu.zzfInternal(((zzt) node).zzbInternal())) {
                    document.zziInternal().zzfInternal().removeAt(i);
                }
            }
        }
        return document;
    }
}
