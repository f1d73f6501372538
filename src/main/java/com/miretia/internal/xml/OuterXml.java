/*
 * Builds the outer XML of the current token of a zzj reader. Attributes come back as name="value"
 * and text-like tokens as their text. For a start element, events from the wrapped XMLStreamReader
 * are copied into an XMLStreamWriter over a byte buffer until the matching end element, and the
 * buffer is decoded as UTF-8. Attributes are written through writeAttribute, which picks a StAX
 * overload depending on whether zzaw.zzaInternal holds for the prefix and the namespace.
 * writeElementStart makes the same kind of choice for element starts.
 */
package com.miretia.internal.xml;

import com.miretia.internal.core.zzaw;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.XMLStreamWriter;

/* Methods and classes used for reading outer xml of XmlReader
 */
class OuterXml
{
    private OuterXml()
    {
        // forbid instantiation
    }

    /**
     * Reads outer xml of current element into a string. The reader will advance to the node after the element was fully read.
     * For an attribute its name and quoted value are returned, for text-like nodes their text.
     * @return Outer xml of current token
     */
    public static String readOuterXml(zzj xmlReader) throws XMLStreamException
    {
        if (xmlReader.isInAttribute()) {
            return xmlReader.zzeInternal() + "=\"" + xmlReader.zzkInternal() + "\"";
        }
        else if (xmlReader.zzcInternal() == XMLStreamConstants.CDATA ||
                xmlReader.zzcInternal() == XMLStreamConstants.CHARACTERS ||
                xmlReader.zzcInternal() == XMLStreamConstants.ENTITY_REFERENCE ||
                xmlReader.zzcInternal() == XMLStreamConstants.SPACE) {
            return xmlReader.zzkInternal();
        }
        else if (xmlReader.zzcInternal() != XMLStreamConstants.START_ELEMENT) {
            // Other event types at the start, such as END_ELEMENT or COMMENT, are rejected,
            // because the copy below only handles a subtree that opens with a start element.
            throw new XmlException("Invalid state when reading outer xml: " + xmlReader.zzcInternal());
        }

        XMLStreamWriter writer;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        XMLOutputFactory factory = XMLOutputFactory.newInstance();
        // With repairing off, the writer emits only the namespace declarations written explicitly
        // below, so the copy keeps the reader's declarations rather than generated ones.
        factory.setProperty(XMLOutputFactory.IS_REPAIRING_NAMESPACES, false);

        try {
            writer = factory.createXMLStreamWriter(baos, "UTF-8");
        } catch (XMLStreamException e) {
            throw new XmlException(e);
        }

        // The wrapped reader is shared, so each next() below also moves xmlReader, and the caller
        // finds it past the element.
        XMLStreamReader reader = xmlReader.reader;
        // Counts open elements: the first start element raises it to 1, and the matching end
        // element brings it back to 0.
        int currentDepth = 0;

        while (true) {
            switch (reader.getEventType()) {
                case XMLStreamConstants.START_ELEMENT:
                    // The prefix is joined into one name string, so the writer writes it as given:
                    // prefix "a" with local name "b" gives "a:b".
                    String namespacePrefix = zzaw.zzaInternal(reader.getPrefix()) ? "" : (reader.getPrefix() + ":");
                    writer.writeStartElement(namespacePrefix + reader.getLocalName());

                    for (int i = 0; i < reader.getAttributeCount(); i++) {
                        // A null namespace sends a prefixed attribute down the "prefix:local"
                        // path, so prefix "x" with name "id" is written as "x:id".
                        writeAttribute(writer, reader.getAttributePrefix(i), reader.getAttributeName(i).getLocalPart(), null, reader.getAttributeValue(i));
                    }

                    for (int i = 0; i < reader.getNamespaceCount(); i++) {
                        writer.writeNamespace(reader.getNamespacePrefix(i), reader.getNamespaceURI(i));
                    }

                    // Note that namespace URI can still be null (especially in case of empty "xmlns=''" attributes).
                    // An attempt to write it will result in "the URI: 'null' was not bound to a prefix.", so a check is performed here.

                    if (reader.getPrefix() != null && zzaw.zzaInternal(writer.getNamespaceContext().getNamespaceURI(reader.getPrefix())) && !zzaw.zzaInternal(reader.getNamespaceContext().getNamespaceURI(reader.getPrefix()))) {
                        // A prefix declared on an ancestor outside the copied subtree is declared
                        // again here. This happens only when the writer has no binding for the
                        // prefix yet but the reader's context still resolves it.
                        writer.writeNamespace(reader.getPrefix(), reader.getNamespaceContext().getNamespaceURI(reader.getPrefix()));
                    }

                    for (int i = 0; i < reader.getAttributeCount(); i++) {
                        if (reader.getAttributePrefix(i) != null && zzaw.zzaInternal(writer.getNamespaceContext().getNamespaceURI(reader.getAttributePrefix(i))) && !zzaw.zzaInternal(reader.getNamespaceContext().getNamespaceURI(reader.getAttributePrefix(i)))) {
                            // Same re-declaration for attribute prefixes that are bound only by an
                            // ancestor, so that the copied fragment still carries those bindings.
                            writer.writeNamespace(reader.getAttributePrefix(i), reader.getNamespaceContext().getNamespaceURI(reader.getAttributePrefix(i)));
                        }
                    }

                    currentDepth++;
                    break;
                case XMLStreamConstants.END_ELEMENT:
                    writer.writeEndElement();
                    // For <a><b/></a>, the depth goes 1, 2, 1, 0, and only the final end of a ends
                    // the loop.
                    currentDepth--;
                    break;
                case XMLStreamConstants.SPACE:
                case XMLStreamConstants.CHARACTERS:
                case XMLStreamConstants.ENTITY_REFERENCE:
                    writer.writeCharacters(reader.getText());
                    break;
                case XMLStreamConstants.CDATA:
                    writer.writeCData(reader.getText());
                    break;
                case XMLStreamConstants.COMMENT:
                    writer.writeComment((reader.getText()));
                    break;
                default:
                    // Any other event inside the element, for example a processing instruction,
                    // aborts with XmlException.
                    throw new XmlException("Invalid node encountered when reading outer xml: " + reader.getEventType());
            }

            if (currentDepth == 0) {
                // Depth 0 is reached only right after the closing end element; this step moves
                // past that element, so the reader rests on the following node.
                reader.next();
                break;
            }
            else if (!reader.hasNext()) {
                // Raised when the input runs out of events before the depth returns to zero.
                throw new IllegalStateException("Whole document was read, but the element was not finished reading");
            }
            reader.next();
        }

        // The writer may hold output back, so it is flushed before the buffer is read.
        writer.flush();
        // Decoded as UTF-8, the encoding the writer was created with.
        return new String(baos.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void writeElementStart(XMLStreamWriter writer,
                                          String prefix,
                                          String localName,
                                          String namespaceUri)
    {
        try {
            // Without a prefix, a namespace is given as an attribute named xmlns, which makes it
            // the default namespace; with a prefix, the three-argument overload binds prefix and
            // namespace together.
            if (zzaw.zzaInternal(prefix) && zzaw.zzaInternal(namespaceUri)) {
                writer.writeStartElement(localName);
            }
            else if (zzaw.zzaInternal(prefix)) {
                writer.writeStartElement(localName);
                writer.writeAttribute("xmlns", namespaceUri);
            }
            else {
                writer.writeStartElement(prefix, localName, namespaceUri);
            }
        } catch (XMLStreamException e) {
            throw new XmlException(e);
        }
    }

    public static void writeAttribute(XMLStreamWriter writer,
                                      String prefix,
                                      String localName,
                                      String namespace,
                                      String value)
    {
        // A null value writes nothing and raises no error.
        if (value != null) {
            // Every non-null value passes through Values.write before it is written; null values write no
            // attribute at all.
            value = com.miretia.internal.xml.zza.Values.write(value);
            try {
                if (zzaw.zzaInternal(prefix) && zzaw.zzaInternal(namespace)) {
                    writer.writeAttribute(localName, value);
                }
                else if (zzaw.zzaInternal(prefix)) {
                    // Under the StAX contract, this overload fails with an XMLStreamException,
                    // rethrown as XmlException, when the namespace has no bound prefix and
                    // repairing is off.
                    writer.writeAttribute(namespace, localName, value);
                }
                else if (zzaw.zzaInternal(namespace)) {
                    // A prefix without a namespace is written as a plain "prefix:local" name, and
                    // the prefix binding is not checked.
                    writer.writeAttribute(prefix + ":" + localName, value);
                }
                else {
                    writer.writeAttribute(prefix, namespace, localName, value);
                }
            } catch (XMLStreamException e) {
                throw new XmlException(e);
            }
        }
    }
}
