package com.miretia.internal.openxml.xml;

import java.io.Closeable;
import java.io.OutputStream;

/**
 * Writer for Open XML parts with readable member names; the writing itself is done by zzf.
 */
public final class XmlWriter implements Closeable {

    private final zzf writer;

    public XmlWriter(OutputStream output) {
        this(new zzf(output));
    }

    public XmlWriter(zzf writer) {
        this.writer = writer;
    }

    public void startElement(String name) {
        writer.zzaInternal(name);
    }

    public void endElement() {
        writer.zzbInternal();
    }

    /**
     * Null values write no attribute.
     */
    public <T> void writeAttribute(String name, T value) {
        writer.zzbInternal(name, (Object) value);
    }

    /**
     * Writes the attribute with an empty value on the element that is open.
     */
    public void writeAttribute(String name) {
        writer.zzbInternal(name, (Object) "");
    }

    /**
     * An empty or null prefix declares the default namespace.
     */
    public void writeNamespaceDeclaration(String prefix, String namespaceUri) {
        writer.zzbInternal(prefix, namespaceUri);
    }

    /**
     * Writes preserved outer XML as it is; null or empty writes nothing.
     */
    public void writeChild(String outerXml) {
        writer.zzcInternal(outerXml);
    }

    public void flush() {
        writer.zzaInternal();
    }

    @Override
    public void close() {
        writer.close();
    }

}
