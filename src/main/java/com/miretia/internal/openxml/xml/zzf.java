/*
 * Writes Open XML through a zzl writer, with helpers for elements with text, elements with one
 * attribute, and property elements whose value sits in a val attribute. Built on an OutputStream,
 * it creates a UTF-8 writer and writes the XML declaration; built on a zzl, it writes no
 * declaration. The attribute and val helpers write nothing for null values.
 */
package com.miretia.internal.openxml.xml;

import com.miretia.internal.core.zzaw;
import com.miretia.internal.core.zzbg;
import com.miretia.internal.xml.zzl;

import java.io.Closeable;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Optional;

public final class zzf implements Closeable {

    private zzl writer;
    private String valueAttributeName = "val";

    public zzf(OutputStream output) {
        this(output, null);
    }

    public zzf(OutputStream output, String valueNamespace) {
        this(com.miretia.internal.xml.zzf.zzbInternal(output, StandardCharsets.UTF_8), valueNamespace, true);
    }

    public zzf(zzl writer) {
        this(writer, null);
    }

    public zzf(zzl writer, String valueNamespace) {
        this(writer, valueNamespace, false);
    }

    private zzf(zzl writer, String valueNamespace, boolean writeDeclaration) {
        this.writer = writer;
        if (!zzaw.zzaInternal(valueNamespace)) {
            // Example: a value namespace of w makes the name w:val, and it stays fixed for this
            // writer's lifetime.
            this.valueAttributeName = valueNamespace + ":" + this.valueAttributeName;
        }
        if (writeDeclaration) {
            this.writer.writeStartDocument("UTF-8", "1.0");
        }
    }

    public void zzaInternal() {
        writer.flush();
    }

    public void zzaInternal(String name) {
        writer.writeStartElement(name);
    }

    public void zzaInternal(String name, String ns) {
        writer.writeStartElement(name);
        writer.writeAttribute("xmlns", ns);
    }

    public void zzbInternal() {
        writer.writeEndElement();
    }

    public <T> void zzaInternal(T value) {
        writer.writeCharacters(zzbg.zzaInternal(value));
    }

    public void zzbInternal(String name) {
        writer.writeEmptyElement(name);
    }

    public <T> void zzaInternal(String name, T value) {
        zzaInternal(name);
        zzaInternal(value);
        zzbInternal();
    }

    public <T> void zzbInternal(String name, T value) {
        if (value != null) {
            writer.writeAttribute(name, zzbg.zzaInternal(value));
        }
    }

    public <T> void writeAttribute(String name, T value, String format) {
        if (value != null) {
            writer.writeAttribute(name, zzbg.zzaInternal(value, format));
        }
    }

    public <T> void zzaInternal(String elementName, String attributeName, T value) {
        zzaInternal(elementName);
        zzbInternal(attributeName, value);
        zzbInternal();
    }

    public <T> void writeElementWithAttribute(String elementName, String attributeName, T value, String format) {
        zzaInternal(elementName);
        writeAttribute(attributeName, value, format);
        zzbInternal();
    }

    public <T> void zzcInternal(String name, T value) {
        if (value != null) {
            zzaInternal(name, valueAttributeName, value);
        }
    }

    public void zzaInternal(String name, boolean value) {
        if (value) {
            // True writes an empty element with no val; false writes the element with val set to
            // zzbg's text for false.
            zzbInternal(name);
        } else {
            zzaInternal(name, valueAttributeName, value);
        }
    }

    public void writeOptionalFlag(String name, Optional<Boolean> value) {
        // Unlike the boolean overload, the boxed value goes through zzcInternal, so true also gets
        // an explicit val attribute.
        value.ifPresent(b -> zzcInternal(name, b));
    }

    public void zzbInternal(String prefix, String ns) {
        // The (Object) cast sends the call to the generic attribute overload; a String argument
        // would resolve back to this method and recurse without end. A prefix that
        // zzaw.zzaInternal flags gives plain xmlns.
        zzbInternal("xmlns" + (zzaw.zzaInternal(prefix) ? "" : ':' + prefix), (Object) ns);
    }

    public void zzcInternal(String localName) {
        // Flagged values write nothing; any other value is passed to zzl.zzaInternal unchanged.
        if (zzaw.zzaInternal(localName)) {
            return;
        }
        writer.zzaInternal(localName);
    }

    @Override
    public void close() {
        // Also closes the underlying writer, including one passed in by the caller.
        writer.close();
    }

}
