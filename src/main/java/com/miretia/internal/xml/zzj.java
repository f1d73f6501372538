package com.miretia.internal.xml;

import com.miretia.internal.core.zzaw;

import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

/**
 * Custom forward only XmlReader implementation which exposes all the necessary functions instead of just some like {@link XMLStreamReader}
 */
public class zzj implements AutoCloseable
{
    XMLStreamReader reader;
    private int depth = 0;
    private int attributeIndex = -1;

    public zzj(XMLStreamReader reader)
    {
        this.reader = reader;
    }

    public XMLStreamReader zzaInternal()
    {
        return reader;
    }

    public int zzbInternal()
    {
        return depth;
    }

    final boolean isInAttribute()
    {
        return attributeIndex >= 0;
    }

    public int zzcInternal()
    {
        return reader.getEventType();
    }

    /**
     * @see XMLStreamReader#getPrefix()
     */

    public String zzdInternal()
    {
        if (isInAttribute()) {
            return reader.getAttributePrefix(attributeIndex);
        }
        else {
            return reader.getPrefix();
        }
    }

    /**
     * @see XMLStreamReader#getLocalName()
     */

    public String zzeInternal()
    {
        if (isInAttribute()) {
            return reader.getAttributeLocalName(attributeIndex);
        }
        else {
            return reader.getLocalName();
        }
    }

    public String zzfInternal()
    {
        if (isInAttribute()) {
            return reader.getAttributeNamespace(attributeIndex);
        }
        else {
            return reader.getNamespaceURI();
        }
    }

    /**
     * @see XMLStreamReader#next()
     * @return True if reader was able to advance and returned true, false if the reader was at the end
     */
    public boolean zzgInternal()
    {
        // Leaving an attribute resets the position to the element, so the next event is taken from
        // the element itself.
        attributeIndex = -1;
        // Depth counts on leaving a node: it rises when moving past a start tag and falls when
        // moving past an end tag, so getDepth() reports the depth of the node just reached.
        if (reader.getEventType() == XMLStreamConstants.START_ELEMENT) {
            depth++;
        }

        if (reader.getEventType() == XMLStreamConstants.END_ELEMENT) {
            depth--;
        }

        try {
            // Returns false at end of input without changing the event, but depth has already been
            // adjusted for the node left behind.
            if (reader.hasNext()) {
                reader.next();
                return true;
            }
            else {
                return false;
            }
        } catch (XMLStreamException e) {
            throw new XmlException(e);
        }
    }

    /**
     * Advances the reader by one attribute
     * @return True if moved to other attribute, false otherwise.
     */
    public boolean zzhInternal()
    {
        if (!zziInternal()) {
            return false;
        }
        // attributeIndex starts at -1, so the first call moves to attribute 0.
        attributeIndex++;
        return true;
    }

    public boolean zziInternal()
    {
        // With -1 as the start value, an element with 2 attributes allows indexes 0 and 1: -1+1<2
        // and 0+1<2, then 1+1<2 fails.
        return attributeIndex + 1 < reader.getAttributeCount();
    }

    /**
     * Moves the reader from attribute to the "attribute owner". Used when reader is "below" the element
     * @return true if moved back to element from attributes, false otherwise
     */
    public boolean zzjInternal()
    {
        if (isInAttribute()) {
            attributeIndex = -1;
            return true;
        }
        return false;
    }

    /**
     * @return The attribute value, or the text collected from consecutive text, CData and entity reference nodes,
     *         skipping comments and processing instructions
     */
    public String zzkInternal()
    {
        if (isInAttribute()) {
            return reader.getAttributeValue(attributeIndex);
        }

        // The builder is created only when a second text piece is found, so a single piece is
        // returned as is without copying.
        StringBuilder sb = null;
        String result = "";

        boolean continueReading;
        do
        {
            continueReading = false;
            switch (reader.getEventType())
            {
                case XMLStreamConstants.PROCESSING_INSTRUCTION:
                case XMLStreamConstants.COMMENT:
                    continueReading = true;
                    break;
                case XMLStreamConstants.CHARACTERS:
                case XMLStreamConstants.ENTITY_REFERENCE:
                case XMLStreamConstants.CDATA:
                    continueReading = true;
                    // An empty piece leaves result empty, so the next piece replaces it instead of
                    // being appended.
                    if (result.equals("")) {
                        result = reader.getText();
                    }
                    else {
                        if (sb == null) {
                            sb = new StringBuilder();
                            sb.append(result);
                        }
                        sb.append(reader.getText());
                    }
                    break;
            }

            if (continueReading) {
                // On an element with attributes this walks the attributes, not the events; any
                // other node moves the stream forward.
                continueReading = isAtAttributeOwner() ? zzhInternal() : zzgInternal();
            }
        }
        while (continueReading);

        // Reading stops on the first node that is not text, comment or processing instruction, so
        // the reader is left on that node.
        if (sb != null) {
            result = sb.toString();
        }

        return result;
    }

    private boolean isAtAttributeOwner()
    {
        return (reader.getEventType() == XMLStreamConstants.START_ELEMENT || reader.getEventType() == XMLStreamConstants.ATTRIBUTE) && reader.getAttributeCount() != 0;
    }

    /**
     * Convenience method which reads the text content of <code>element</code>. It will fail if the element has children
     *
     * @return The string inside the element, will return empty "" if the last element has no inner text
     */
    public String zzlInternal()
    {
        // Requires a start tag; any other position throws.
        if (reader.getEventType() != XMLStreamConstants.START_ELEMENT) {
            throw new XmlException("Current element has to be start of element when reading element content string");
        }

        zzgInternal();

        // An empty element such as <a/> or <a></a> gives "" and the reader ends past its end tag.
        if (reader.getEventType() == XMLStreamConstants.END_ELEMENT) {
            zzgInternal();
            return "";
        }
        String result = zzkInternal();

        // Children or mixed content end text collection on something other than the end tag, which
        // throws.
        if (reader.getEventType() != XMLStreamConstants.END_ELEMENT) {
            throw new XmlException("Different node than end of element was encountered when finishing reading element content");
        }

        zzgInternal();
        return result;
    }

    public String zzaInternal(String namespaceUri, String localName)
    {
        return reader.getAttributeValue(namespaceUri, localName);
    }

    /**
     * @return Value of attribute, text, comment or processing instruction data
     */
    public String zzmInternal()
    {
        if (isInAttribute()) {
            return reader.getAttributeValue(attributeIndex);
        }
        else if (reader.hasText() || reader.getEventType() == XMLStreamConstants.CDATA) {
            return reader.getText();
        }
        else if (reader.getEventType() == XMLStreamConstants.PROCESSING_INSTRUCTION) {
            return reader.getPIData();
        }
        // Elements, document start and other events without text give "".
        return "";
    }

    /**
     * Returns a following convention type name of the current xml token being read:
     * <ul>
     *     <li>Element or entity reference - it's qualified name</li>
     *     <li>Attribute - it's qualified name</li>
     *     <li>Text - "#text"</li>
     *     <li>Comment - "#comment"</li>
     *     <li>Whitespace - "#whitespace"</li>
     *     <li>Document start - "#document"</li>
     * </ul>
     * @return Name of the currently read token
     */
    public String zznInternal()
    {
        if (isInAttribute()) {
            return qualifiedName(reader.getAttributePrefix(attributeIndex), reader.getAttributeLocalName(attributeIndex));
        }
        switch (reader.getEventType())
        {
            case XMLStreamConstants.CHARACTERS:
                return "#text";
            case XMLStreamConstants.COMMENT:
                return "#comment";
            case XMLStreamConstants.START_ELEMENT:
            case XMLStreamConstants.END_ELEMENT:
            case XMLStreamConstants.ENTITY_REFERENCE:
                return qualifiedName(reader.getPrefix(), reader.getLocalName());
            case XMLStreamConstants.START_DOCUMENT:
                return "#document";
            case XMLStreamConstants.SPACE:
                return "#whitespace";
        }
        // Processing instructions, CDATA and document end have no name here and throw.
        throw new UnsupportedOperationException("Cannot read name of event type: " + reader.getEventType());
    }

    public String getAttributeValueByName(String name)
    {
        // Compares against prefix:localName, or the bare local name when there is no prefix; null
        // when nothing matches.
        for (int i = 0; i < reader.getAttributeCount(); i++) {
            if (zzaw.zzaInternal(name, qualifiedName(reader.getAttributePrefix(i), reader.getAttributeLocalName(i)))) {
                return reader.getAttributeValue(i);
            }
        }
        return null;
    }

    private String qualifiedName(String prefix, String localName)
    {
        return zzaw.zzaInternal(prefix) ? localName : prefix + ":" + localName;
    }

    /**
     * Skips past the whole element if current node is start of the element, otherwise advances by one node.
     * Stops if no more nodes exist
     */
    public void zzoInternal()
    {
        if (reader.getEventType() != XMLStreamConstants.START_ELEMENT) {
            zzgInternal();
            return;
        }
        // Depth of the start tag itself; next() raises it by one, and the loop runs until the
        // matching end tag brings it back.
        int targetDepth = depth;
        if (!zzgInternal()) {
            return;
        }
        // Ends on the node after the matching end tag, or at end of input.
        while (targetDepth < depth) {
            if (!zzgInternal()) {
                return;
            }
        }
    }

    /**
     * Continues reading until it reaches text or element, if it exists
     */
    public void zzpInternal()
    {
        try {
            // Uses the raw stream, so the depth counter is not updated; this holds only because
            // skipped events are not start or end tags.
            while (reader.getEventType() != XMLStreamConstants.CHARACTERS &&
                    reader.getEventType() != XMLStreamConstants.CDATA &&
                    reader.getEventType() != XMLStreamConstants.START_ELEMENT &&
                    reader.getEventType() != XMLStreamConstants.END_ELEMENT &&
                    reader.getEventType() != XMLStreamConstants.ENTITY_REFERENCE &&
                    reader.hasNext()) {
                reader.next();
            }
        } catch (XMLStreamException e) {
            throw new XmlException(e);
        }
    }

    /**
     * For a documentation see {@link OuterXml#readOuterXml(XmlReader)}
     */
    public String zzqInternal()
    {
        try {
            return OuterXml.readOuterXml(this);
        } catch (XMLStreamException e) {
            throw new XmlException(e);
        }
    }

    public boolean hasNext()
    {
        try {
            return reader.hasNext();
        }
        catch (XMLStreamException e) {
            throw new XmlException(e);
        }
    }

    public void advance()
    {
        try {
            reader.next();
        } catch (XMLStreamException e) {
            throw new XmlException(e);
        }
    }

    @Override
    public void close()
    {
        try {
            reader.close();
        }
        catch (XMLStreamException e) {
            throw new XmlException(e);
        }
    }
}
