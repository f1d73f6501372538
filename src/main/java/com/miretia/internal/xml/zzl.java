package com.miretia.internal.xml;

import com.miretia.internal.core.RuntimeIOException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

import javax.xml.namespace.NamespaceContext;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

/**
 * Custom XMLStreamWriter implementation which exposes all the necessary functions instead of just some like {@link XMLStreamWriter}.
 * Every method which can throw {@link XMLStreamException} will automatically wrap it in a {@link XmlException}.
 */
public class zzl implements AutoCloseable, XMLStreamWriter
{

    private XMLStreamWriter writer;
    /** Output stream of `writer` - needed for writing raw strings, as {@link XMLStreamWriter} normally doesn't have such option */
    private OutputStream output;
    /** Charset `writer` encodes with; raw strings are encoded with it too. */
    private Charset encoding;

    public zzl(XMLStreamWriter xmlStreamWriter, OutputStream outputStream, Charset encoding)
    {
        this.writer = xmlStreamWriter;
        this.output = outputStream;
        this.encoding = encoding;
    }

    @Override
    public void writeStartElement(String localName)
    {
        try {
            writer.writeStartElement(localName);
        }
        catch (XMLStreamException e) {
            throw new XmlException(e);
        }
    }

    @Override
    public void writeStartElement(String namespaceURI, String localName)
    {
        try {
            writer.writeStartElement(namespaceURI, localName);
        }
        catch (XMLStreamException e) {
            throw new XmlException(e);
        }
    }

    @Override
    public void writeStartElement(String prefix, String localName, String namespaceURI)
    {
        try {
            writer.writeStartElement(prefix, localName, namespaceURI);
        }
        catch (XMLStreamException e) {
            throw new XmlException(e);
        }
    }

    @Override
    public void writeEmptyElement(String namespaceURI, String localName)
    {
        try {
            writer.writeEmptyElement(namespaceURI, localName);
        }
        catch (XMLStreamException e) {
            throw new XmlException(e);
        }
    }

    @Override
    public void writeEmptyElement(String prefix, String localName, String namespaceURI)
    {
        try {
            writer.writeEmptyElement(prefix, localName, namespaceURI);
        }
        catch (XMLStreamException e) {
            throw new XmlException(e);
        }
    }

    @Override
    public void writeEmptyElement(String localName)
    {
        try {
            writer.writeEmptyElement(localName);
        }
        catch (XMLStreamException e) {
            throw new XmlException(e);
        }
    }

    @Override
    public void writeEndElement()
    {
        try {
            writer.writeEndElement();
        }
        catch (XMLStreamException e) {
            throw new XmlException(e);
        }
    }

    @Override
    public void writeEndDocument()
    {
        try {
            writer.writeEndDocument();
        }
        catch (XMLStreamException e) {
            throw new XmlException(e);
        }
    }

    @Override
    public void close()
    {
        try {
            writer.close();
        }
        catch (XMLStreamException e) {
            throw new XmlException(e);
        }
    }

    @Override
    public void flush()
    {
        try {
            writer.flush();
        }
        catch (XMLStreamException e) {
            throw new XmlException(e);
        }
    }

    @Override
    public void writeAttribute(String localName, String value)
    {
        try {
            writer.writeAttribute(localName, value);
        }
        catch (XMLStreamException e) {
            throw new XmlException(e);
        }
    }

    @Override
    public void writeAttribute(String prefix, String namespaceURI, String localName, String value)
    {
        try {
            writer.writeAttribute(prefix, namespaceURI, localName, value);
        }
        catch (XMLStreamException e) {
            throw new XmlException(e);
        }
    }

    @Override
    public void writeAttribute(String namespaceURI, String localName, String value)
    {
        try {
            writer.writeAttribute(namespaceURI, localName, value);
        }
        catch (XMLStreamException e) {
            throw new XmlException(e);
        }
    }

    @Override
    public void writeNamespace(String prefix, String namespaceURI)
    {
        try {
            writer.writeNamespace(prefix, namespaceURI);
        }
        catch (XMLStreamException e) {
            throw new XmlException(e);
        }
    }

    @Override
    public void writeDefaultNamespace(String namespaceURI)
    {
        try {
            writer.writeDefaultNamespace(namespaceURI);
        }
        catch (XMLStreamException e) {
            throw new XmlException(e);
        }
    }

    @Override
    public void writeComment(String data)
    {
        try {
            writer.writeComment(data);
        }
        catch (XMLStreamException e) {
            throw new XmlException(e);
        }
    }

    @Override
    public void writeProcessingInstruction(String target)
    {
        try {
            writer.writeProcessingInstruction(target);
        }
        catch (XMLStreamException e) {
            throw new XmlException(e);
        }
    }

    @Override
    public void writeProcessingInstruction(String target, String data)
    {
        try {
            writer.writeProcessingInstruction(target, data);
        }
        catch (XMLStreamException e) {
            throw new XmlException(e);
        }
    }

    @Override
    public void writeCData(String data)
    {
        try {
            writer.writeCData(data);
        }
        catch (XMLStreamException e) {
            throw new XmlException(e);
        }
    }

    @Override
    public void writeDTD(String dtd)
    {
        try {
            writer.writeDTD(dtd);
        }
        catch (XMLStreamException e) {
            throw new XmlException(e);
        }
    }

    @Override
    public void writeEntityRef(String name)
    {
        try {
            writer.writeEntityRef(name);
        }
        catch (XMLStreamException e) {
            throw new XmlException(e);
        }
    }

    @Override
    public void writeStartDocument()
    {
        try {
            writer.writeStartDocument();
        }
        catch (XMLStreamException e) {
            throw new XmlException(e);
        }
    }

    @Override
    public void writeStartDocument(String version)
    {
        try {
            writer.writeStartDocument(version);
        }
        catch (XMLStreamException e) {
            throw new XmlException(e);
        }
    }

    @Override
    public void writeStartDocument(String encoding, String version)
    {
        try {
            writer.writeStartDocument(encoding, version);
        }
        catch (XMLStreamException e) {
            throw new XmlException(e);
        }
    }

    @Override
    public void writeCharacters(String text)
    {
        try {
            writer.writeCharacters(text);
        }
        catch (XMLStreamException e) {
            throw new XmlException(e);
        }
    }

    @Override
    public void writeCharacters(char[] text, int start, int len)
    {
        try {
            writer.writeCharacters(text, start, len);
        }
        catch (XMLStreamException e) {
            throw new XmlException(e);
        }
    }

    @Override
    public String getPrefix(String uri)
    {
        try {
            return writer.getPrefix(uri);
        }
        catch (XMLStreamException e) {
            throw new XmlException(e);
        }
    }

    @Override
    public void setPrefix(String prefix, String uri)
    {
        try {
            writer.setPrefix(prefix, uri);
        }
        catch (XMLStreamException e) {
            throw new XmlException(e);
        }
    }

    @Override
    public void setDefaultNamespace(String uri)
    {
        try {
            writer.setDefaultNamespace(uri);
        }
        catch (XMLStreamException e) {
            throw new XmlException(e);
        }
    }

    @Override
    public void setNamespaceContext(NamespaceContext context)
    {
        try {
            writer.setNamespaceContext(context);
        }
        catch (XMLStreamException e) {
            throw new XmlException(e);
        }
    }

    @Override
    public NamespaceContext getNamespaceContext()
    {
        return writer.getNamespaceContext();
    }

    @Override
    public Object getProperty(String name)
    {
        return writer.getProperty(name);
    }

    /**
     * Writes a raw string into the current context of this writer
     * @param data Data to write
     */
    public void zzaInternal(String data)
    {
        try {
            // An empty text write makes the writer close any start tag it still holds open, for
            // example by emitting its ">"; without it raw data would land inside the tag.
            writer.writeCharacters("");
            // Flush so that buffered writer output reaches the stream before the raw bytes and
            // order is kept.
            writer.flush();
        }
        catch (XMLStreamException e) {
            throw new XmlException(e);
        }

        // Encoded with the charset of the underlying writer, so non-ASCII text is kept.
        byte[] bytes = data.getBytes(encoding);
        try {
            output.write(bytes, 0, bytes.length);
        }
        catch (IOException e) {
            // The message carries the data being written, and the IOException cause is not kept.
            throw new RuntimeIOException(data);
        }
    }

    public void zzaInternal(zzg node)
    {
        // The node is serialised in full to memory first and then written as raw text, so the
        // writer does not validate or escape it.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        node.zzaInternal(baos);
        // toString() uses the default charset, which matches the one writeRaw() uses to encode.
        zzaInternal(baos.toString());
    }
}
