package com.miretia.internal.xml;

import java.io.OutputStream;
import java.nio.charset.Charset;

import javax.xml.namespace.NamespaceContext;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.UserDataHandler;

/**
 * Wraps a DOM node; every Node method goes to the wrapped node, and wrapped nodes passed in are
 * unwrapped first.
 */
public class zzg implements Node
{
    final Node node;

    public zzg(Node node)
    {
        this.node = node;
    }

    static Node unwrap(Node node)
    {
        return node instanceof zzg ? ((zzg) node).node : node;
    }

    /**
     * Serialises the node and its subtree, without an XML declaration, in the platform default
     * charset.
     */
    public void zzaInternal(OutputStream output)
    {
        try {
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            transformer.setOutputProperty(OutputKeys.ENCODING, Charset.defaultCharset().name());
            transformer.transform(new DOMSource(node), new StreamResult(output));
        }
        catch (TransformerException e) {
            throw new XmlException(e);
        }
    }

    /**
     * The first node the XPath expression selects, evaluated from this node with the given
     * prefixes; null when nothing matches.
     */
    public zzg zzaInternal(String expression, NamespaceContext namespaces)
    {
        return select(node, expression, namespaces);
    }

    static zzg select(Node context, String expression, NamespaceContext namespaces)
    {
        XPath xpath = XPathFactory.newInstance().newXPath();
        if (namespaces != null) {
            xpath.setNamespaceContext(namespaces);
        }
        try {
            Node result = (Node) xpath.evaluate(expression, context, XPathConstants.NODE);
            return result == null ? null : result instanceof Element ? new zze((Element) result) : new zzg(result);
        }
        catch (XPathExpressionException e) {
            throw new XmlException(e);
        }
    }

    /**
     * Removes a child node.
     */
    public void zzaInternal(Node child)
    {
        node.removeChild(unwrap(child));
    }

    /**
     * Appends a child node.
     */
    public void zzbInternal(Node child)
    {
        node.appendChild(unwrap(child));
    }

    /**
     * The first child element, or null when the node has none.
     */
    public zze zzbInternal()
    {
        for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child.getNodeType() == Node.ELEMENT_NODE) {
                return new zze((Element) child);
            }
        }
        return null;
    }

    public zzi zzdInternal()
    {
        return new zzi(node.getChildNodes());
    }

    /**
     * The wrapped DOM node itself.
     */
    public Node zzeInternal()
    {
        return node;
    }

    /**
     * Drops the text children that hold only whitespace, such as indentation between elements.
     */
    public void zziInternal()
    {
        Node child = node.getFirstChild();
        while (child != null) {
            Node next = child.getNextSibling();
            if (child.getNodeType() == Node.TEXT_NODE && child.getNodeValue().trim().isEmpty()) {
                node.removeChild(child);
            }
            child = next;
        }
    }

    @Override
    public String getNodeName()
    {
        return node.getNodeName();
    }

    @Override
    public String getNodeValue()
    {
        return node.getNodeValue();
    }

    @Override
    public void setNodeValue(String nodeValue)
    {
        node.setNodeValue(nodeValue);
    }

    @Override
    public short getNodeType()
    {
        return node.getNodeType();
    }

    @Override
    public Node getParentNode()
    {
        return node.getParentNode();
    }

    @Override
    public NodeList getChildNodes()
    {
        return node.getChildNodes();
    }

    @Override
    public Node getFirstChild()
    {
        return node.getFirstChild();
    }

    @Override
    public Node getLastChild()
    {
        return node.getLastChild();
    }

    @Override
    public Node getPreviousSibling()
    {
        return node.getPreviousSibling();
    }

    @Override
    public Node getNextSibling()
    {
        return node.getNextSibling();
    }

    @Override
    public NamedNodeMap getAttributes()
    {
        return node.getAttributes();
    }

    @Override
    public Document getOwnerDocument()
    {
        return node.getOwnerDocument();
    }

    @Override
    public Node insertBefore(Node newChild, Node refChild)
    {
        return node.insertBefore(unwrap(newChild), unwrap(refChild));
    }

    @Override
    public Node replaceChild(Node newChild, Node oldChild)
    {
        return node.replaceChild(unwrap(newChild), unwrap(oldChild));
    }

    @Override
    public Node removeChild(Node oldChild)
    {
        return node.removeChild(unwrap(oldChild));
    }

    @Override
    public Node appendChild(Node newChild)
    {
        return node.appendChild(unwrap(newChild));
    }

    @Override
    public boolean hasChildNodes()
    {
        return node.hasChildNodes();
    }

    @Override
    public Node cloneNode(boolean deep)
    {
        return node.cloneNode(deep);
    }

    @Override
    public void normalize()
    {
        node.normalize();
    }

    @Override
    public boolean isSupported(String feature, String version)
    {
        return node.isSupported(feature, version);
    }

    @Override
    public String getNamespaceURI()
    {
        return node.getNamespaceURI();
    }

    @Override
    public String getPrefix()
    {
        return node.getPrefix();
    }

    @Override
    public void setPrefix(String prefix)
    {
        node.setPrefix(prefix);
    }

    @Override
    public String getLocalName()
    {
        return node.getLocalName();
    }

    @Override
    public boolean hasAttributes()
    {
        return node.hasAttributes();
    }

    @Override
    public String getBaseURI()
    {
        return node.getBaseURI();
    }

    @Override
    public short compareDocumentPosition(Node other)
    {
        return node.compareDocumentPosition(unwrap(other));
    }

    @Override
    public String getTextContent()
    {
        return node.getTextContent();
    }

    @Override
    public void setTextContent(String textContent)
    {
        node.setTextContent(textContent);
    }

    @Override
    public boolean isSameNode(Node other)
    {
        return node.isSameNode(unwrap(other));
    }

    @Override
    public String lookupPrefix(String namespaceURI)
    {
        return node.lookupPrefix(namespaceURI);
    }

    @Override
    public boolean isDefaultNamespace(String namespaceURI)
    {
        return node.isDefaultNamespace(namespaceURI);
    }

    @Override
    public String lookupNamespaceURI(String prefix)
    {
        return node.lookupNamespaceURI(prefix);
    }

    @Override
    public boolean isEqualNode(Node arg)
    {
        return node.isEqualNode(unwrap(arg));
    }

    @Override
    public Object getFeature(String feature, String version)
    {
        return node.getFeature(feature, version);
    }

    @Override
    public Object setUserData(String key, Object data, UserDataHandler handler)
    {
        return node.setUserData(key, data, handler);
    }

    @Override
    public Object getUserData(String key)
    {
        return node.getUserData(key);
    }
}
