/*
 * Serializes a tree of nodes as HTML text into a wrapped writer. write looks at each node's
 * HtmlNodeType and sends it to a type-specific method, and elements recurse back into write for
 * their children. Formatting is on unless the options are WriteOptions.DISABLE_FORMATTING. When it
 * is on, extra writer calls (zzaInternal, zzbInternal, zzcInternal) are placed around and between
 * children; when it is off, children are written back to back. Attribute values and text pass
 * through zzu.zzgInternal, while comment, doctype, CDATA and processing-instruction content is
 * written unchanged.
 */
package com.miretia.internal.html.internal;

import com.miretia.internal.core.zzaw;
import com.miretia.internal.html.HtmlNodeType;
import com.miretia.internal.html.WriteOptions;
import com.miretia.internal.html.zzt;
import com.miretia.internal.html.zzu;

import java.io.IOException;
import java.io.Writer;
import java.util.Map;

public final class HtmlWriter {

    /**
     * All output goes through this writer; the Writer constructor wraps its argument with
     * zzi.zzaInternal and System.lineSeparator().
     */
    private com.miretia.internal.core.zzb.zzi writer;
    private boolean formatting;

    public HtmlWriter(Writer writer, WriteOptions options) {
        this(new com.miretia.internal.core.zzb.zzi(writer, com.miretia.internal.core.zzb.zzi.zzaInternal, System.lineSeparator()), options);
    }

    public HtmlWriter(com.miretia.internal.core.zzb.zzi writer, WriteOptions options) {
        this.writer = writer;
        // Only DISABLE_FORMATTING turns formatting off; any other value, null included, leaves it
        // on.
        this.formatting = options != WriteOptions.DISABLE_FORMATTING;
    }

    private void writeAttributes(Iterable<Map.Entry<String, String>> attributes) throws IOException {
        for (Map.Entry<String, String> attr : attributes) {
            // Each attribute gets one leading space, so x="1" and an empty-valued y give <a x="1"
            // y>.
            writer.write(' ');
            writer.write(attr.getKey());
            // Attributes with an empty value are written as bare names.
            if (!zzaw.zzaInternal(attr.getValue(), "")) {
                writer.write("=\"");
                writer.write(zzu.zzgInternal(attr.getValue()));
                writer.write('"');
            }
        }
    }

    private void writeContent(com.miretia.internal.html.zzn element) throws IOException {
        // A single text child stays on the same line as its tags.
        if (element.zzfInternal().size() == 1 && element.zzfInternal().get(0).zzaInternal() == HtmlNodeType.TEXT) {
            writeText((zzt) element.zzfInternal().get(0));
        } else if (formatting) {
            // zzbInternal is called once, zzaInternal before every child, then zzcInternal and a
            // final zzaInternal before writeElement writes the closing tag.
            writer.zzbInternal();
            for (com.miretia.internal.html.zzo node : element.zzfInternal()) {
                writer.zzaInternal();
                this.write(node);
            }
            writer.zzcInternal();
            writer.zzaInternal();
        } else {
            // Without formatting, the children are concatenated with nothing between them.
            for (com.miretia.internal.html.zzo node : element.zzfInternal()) {
                this.write(node);
            }
        }
    }

    private void writeText(zzt text) throws IOException {
        writer.write(zzu.zzgInternal(text.zzbInternal()));
    }

    private void writeComment(com.miretia.internal.html.zzk comment) throws IOException {
        writer.write("<!--");
        writer.write(comment.zzbInternal());
        writer.write("-->");
    }

    private void writeDocType(com.miretia.internal.html.zzm docType) throws IOException {
        writer.write("<!DOCTYPE ");
        writer.write(docType.zzbInternal());
        writer.write('>');
    }

    private void writeCData(com.miretia.internal.html.zzj cdata) throws IOException {
        writer.write("<![CDATA[");
        writer.write(cdata.zzbInternal());
        writer.write("]]>");
    }

    private void writeProcessingInstruction(com.miretia.internal.html.zzr instruction) throws IOException {
        writer.write("<?");
        writer.write(instruction.zzbInternal());
        writer.write(' ');
        writer.write(instruction.zzcInternal());
        // For example, a zzbInternal of x and a zzcInternal of y give <?x y ?>, with a space
        // before the closing ?>.
        writer.write(" ?>");
    }

    private void writeElement(com.miretia.internal.html.zzn element) throws IOException {
        writer.write('<');
        writer.write(element.zzbInternal());
        writeAttributes(element.zzeInternal());
        // When zzcInternal is true, only the opening tag is written, and any children are dropped
        // with no closing tag.
        if (element.zzcInternal()) {
            writer.write('>');
        } else if (element.zzfInternal().isEmpty()) {
            // A childless element self-closes, for example <br />.
            writer.write(" />");
        } else {
            writer.write('>');
            writeContent(element);
            writer.write("</");
            writer.write(element.zzbInternal());
            writer.write('>');
        }
    }

    private void writeDocument(com.miretia.internal.html.zzl document) throws IOException {
        // The doctype comes first, then zzaInternal when formatting, then the element returned by
        // the document's zzfInternal.
        writeDocType(document.zzbInternal());
        if (formatting) {
            writer.zzaInternal();
        }
        writeElement(document.zzfInternal());
    }

    public void write(com.miretia.internal.html.zzo node) throws IOException {
        // Any node type missing from these cases writes nothing.
        switch (node.zzaInternal()) {
            case TEXT:
                writeText((zzt) node);
                break;
            case COMMENT:
                writeComment((com.miretia.internal.html.zzk) node);
                break;
            case DOCUMENT_TYPE:
                writeDocType((com.miretia.internal.html.zzm) node);
                break;
            case CDATA:
                writeCData((com.miretia.internal.html.zzj) node);
                break;
            case PROCESSING_INSTRUCTION:
                writeProcessingInstruction((com.miretia.internal.html.zzr) node);
                break;
            case ELEMENT:
                writeElement((com.miretia.internal.html.zzn) node);
                break;
            case DOCUMENT:
                writeDocument((com.miretia.internal.html.zzl) node);
                break;
        }
    }

    public void writeChildren(com.miretia.internal.html.zzn element) throws IOException {
        if (formatting) {
            // Unlike writeContent, zzaInternal goes only between children, not before the first,
            // and no zzbInternal or zzcInternal call is made.
            boolean first = true;
            for (com.miretia.internal.html.zzo node : element.zzfInternal()) {
                if (first) {
                    first = false;
                } else {
                    writer.zzaInternal();
                }
                this.write(node);
            }
        } else {
            for (com.miretia.internal.html.zzo node : element.zzfInternal()) {
                this.write(node);
            }
        }
    }
}
