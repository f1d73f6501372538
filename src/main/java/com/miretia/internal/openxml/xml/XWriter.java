package com.miretia.internal.openxml.xml;

import com.miretia.internal.core.zzaw;
import com.miretia.internal.core.zzbg;
import com.miretia.internal.xml.zzf;
import com.miretia.internal.xml.zzl;

import java.io.Closeable;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Optional;

public final class XWriter implements Closeable {

    private zzl writer;
    /**
     * Attribute name used by value elements; prefixed when a value namespace is given.
     */
    private String valueAttributeName = "val";

    public XWriter(OutputStream output) {
        this(output, null);
    }

    public XWriter(OutputStream output, String valueNamespace) {
        // Only writers created here over a raw stream get the UTF-8 XML declaration; a supplied
        // zzl writer gets none.
        this(zzf.zzbInternal(output, StandardCharsets.UTF_8), valueNamespace, true);
    }

    public XWriter(zzl writer) {
        this(writer, null);
    }

    public XWriter(zzl writer, String valueNamespace) {
        this(writer, valueNamespace, false);
    }

    private XWriter(zzl writer, String valueNamespace, boolean writeDeclaration) {
        this.writer = writer;
        if (!zzaw.zzaInternal(valueNamespace)) {
            this.valueAttributeName = valueNamespace + ":" + this.valueAttributeName;
        }
        if (writeDeclaration) {
            this.writer.writeStartDocument("UTF-8", "1.0");
        }
    }

    public void flush() {
        writer.flush();
    }

    public void startElement(String name) {
        writer.writeStartElement(name);
    }

    public void startElementWithNamespace(String name, String ns) {
        writer.writeStartElement(name);
        // The namespace is written as a plain xmlns attribute right after the start tag.
        writer.writeAttribute("xmlns", ns);
    }

    public void endElement() {
        writer.writeEndElement();
    }

    public <T> void writeValue(T value) {
        writer.writeCharacters(zzbg.zzaInternal(value));
    }

    public void emptyElement(String name) {
        writer.writeEmptyElement(name);
    }

    public <T> void writeElement(String name, T value) {
        startElement(name);
        writeValue(value);
        endElement();
    }

    public <T> void writeAttribute(String name, T value) {
        // Null values write no attribute at all, so writeElementWithAttribute then gives an
        // element without it.
        if (value != null) {
            writer.writeAttribute(name, zzbg.zzaInternal(value));
        }
    }

    public <T> void writeAttribute(String name, T value, String format) {
        if (value != null) {
            writer.writeAttribute(name, zzbg.zzaInternal(value, format));
        }
    }

    public <T> void writeElementWithAttribute(String elementName, String attributeName, T value) {
        startElement(elementName);
        writeAttribute(attributeName, value);
        endElement();
    }

    public <T> void writeElementWithAttribute(String elementName, String attributeName, T value, String format) {
        startElement(elementName);
        writeAttribute(attributeName, value, format);
        endElement();
    }

    public <T> void writeValueElement(String name, T value) {
        // A null value writes no element at all.
        if (value != null) {
            writeElementWithAttribute(name, valueAttributeName, value);
        }
    }

    public void writeFlag(String name, boolean value) {
        // True is written as a bare empty element; false needs an explicit value attribute.
        if (value) {
            emptyElement(name);
        } else {
            writeElementWithAttribute(name, valueAttributeName, value);
        }
    }

    public void writeOptionalFlag(String name, Optional<Boolean> value) {
        value.ifPresent(b -> writeValueElement(name, b));
    }

    public void writeNamespace(String prefix, String ns) {
        // An empty or null prefix declares the default namespace.
        writeAttribute("xmlns" + (zzaw.zzaInternal(prefix) ? "" : ':' + prefix), ns);
    }

    public void startOptionalElement(String localName) {
        // An empty or null name writes nothing.
        if (zzaw.zzaInternal(localName)) {
            return;
        }
        writer.zzaInternal(localName);
    }

    @Override
    public void close() {
        writer.close();
    }

}
