package com.miretia.internal.xml;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.nio.charset.Charset;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Text;

/**
 * A parsed DOM document with XPath lookup and saving.
 */
public class zzd
{
    private final Document document;

    public zzd(Document document)
    {
        this.document = document;
    }

    /**
     * The root element.
     */
    public zze zzaInternal()
    {
        return new zze(document.getDocumentElement());
    }

    /**
     * The first node the XPath expression selects from the document node, e.g. "root/child"; null
     * when nothing matches.
     */
    public zzg zzaInternal(String expression)
    {
        return zzg.select(document, expression, null);
    }

    /**
     * Saves the document in the given charset; the declaration names declaredEncoding, which may
     * differ from the charset name (e.g. "UTF-16" for UTF-16LE after a byte order mark). The stream
     * is flushed but not closed.
     */
    public void zzaInternal(OutputStream output, String encoding, String declaredEncoding)
    {
        // The whole document is serialized to a string first, so a transform failure writes
        // nothing to the stream.
        StringWriter content = new StringWriter();
        try {
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            // The transformer's own declaration is left out because one naming declaredEncoding is
            // written by hand below.
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            transformer.setOutputProperty(OutputKeys.ENCODING, encoding);
            transformer.transform(new DOMSource(document), new StreamResult(content));
        }
        catch (TransformerException e) {
            throw new XmlException(e);
        }

        try {
            // An unknown encoding name throws an unchecked charset exception here, not
            // XmlException.
            Writer writer = new OutputStreamWriter(output, Charset.forName(encoding));
            // standalone="no" is never written; a false flag only leaves the attribute out.
            writer.write("<?xml version=\"1.0\" encoding=\"" + declaredEncoding + "\""
                    + (document.getXmlStandalone() ? " standalone=\"yes\"" : "") + "?>");
            writer.write(content.toString());
            // Flushed but not closed, since closing this writer would also close output.
            writer.flush();
        }
        catch (IOException e) {
            throw new XmlException(e);
        }
    }

    public void setXmlStandalone(boolean xmlStandalone)
    {
        document.setXmlStandalone(xmlStandalone);
    }

    public Element createElementNS(String namespaceUri, String qualifiedName)
    {
        return document.createElementNS(namespaceUri, qualifiedName);
    }

    public Text createTextNode(String data)
    {
        return document.createTextNode(data);
    }
}
