/*
 * Lets a DOM element be used both through zzg and as a plain org.w3c.dom.Element; zzd hands out
 * its document's root element in this form. Every Element method forwards to the wrapped element
 * without checks, so DOM exceptions and null results pass straight through.
 */
package com.miretia.internal.xml;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.w3c.dom.TypeInfo;

/**
 * Wraps a DOM element; the Element methods go to the wrapped element.
 */
public class zze extends zzg implements Element
{
    /**
     * The same node passed to the zzg constructor, so both views read and change one DOM node
     * owned by its document.
     */
    private final Element element;

    public zze(Element element)
    {
        super(element);
        this.element = element;
    }

    @Override
    public String getTagName()
    {
        return element.getTagName();
    }

    @Override
    public String getAttribute(String name)
    {
        return element.getAttribute(name);
    }

    @Override
    public void setAttribute(String name, String value)
    {
        element.setAttribute(name, value);
    }

    @Override
    public void removeAttribute(String name)
    {
        element.removeAttribute(name);
    }

    @Override
    public Attr getAttributeNode(String name)
    {
        return element.getAttributeNode(name);
    }

    @Override
    public Attr setAttributeNode(Attr newAttr)
    {
        // The DOM returns the attribute node this one replaced, or null when there was none.
        return element.setAttributeNode(newAttr);
    }

    @Override
    public Attr removeAttributeNode(Attr oldAttr)
    {
        // The DOM throws when oldAttr is not an attribute of this element.
        return element.removeAttributeNode(oldAttr);
    }

    @Override
    public NodeList getElementsByTagName(String name)
    {
        // The NodeList is live in DOM, so it reflects later changes below this element.
        return element.getElementsByTagName(name);
    }

    @Override
    public String getAttributeNS(String namespaceURI, String localName)
    {
        return element.getAttributeNS(namespaceURI, localName);
    }

    @Override
    public void setAttributeNS(String namespaceURI, String qualifiedName, String value)
    {
        // qualifiedName may carry a prefix; the DOM splits it off and ties it to namespaceURI.
        element.setAttributeNS(namespaceURI, qualifiedName, value);
    }

    @Override
    public void removeAttributeNS(String namespaceURI, String localName)
    {
        element.removeAttributeNS(namespaceURI, localName);
    }

    @Override
    public Attr getAttributeNodeNS(String namespaceURI, String localName)
    {
        return element.getAttributeNodeNS(namespaceURI, localName);
    }

    @Override
    public Attr setAttributeNodeNS(Attr newAttr)
    {
        return element.setAttributeNodeNS(newAttr);
    }

    @Override
    public NodeList getElementsByTagNameNS(String namespaceURI, String localName)
    {
        return element.getElementsByTagNameNS(namespaceURI, localName);
    }

    @Override
    public boolean hasAttribute(String name)
    {
        return element.hasAttribute(name);
    }

    @Override
    public boolean hasAttributeNS(String namespaceURI, String localName)
    {
        return element.hasAttributeNS(namespaceURI, localName);
    }

    @Override
    public TypeInfo getSchemaTypeInfo()
    {
        return element.getSchemaTypeInfo();
    }

    @Override
    public void setIdAttribute(String name, boolean isId)
    {
        // Marks or unmarks the attribute as an ID, which affects lookups by ID on the owning
        // document.
        element.setIdAttribute(name, isId);
    }

    @Override
    public void setIdAttributeNS(String namespaceURI, String localName, boolean isId)
    {
        element.setIdAttributeNS(namespaceURI, localName, isId);
    }

    @Override
    public void setIdAttributeNode(Attr idAttr, boolean isId)
    {
        element.setIdAttributeNode(idAttr, isId);
    }
}
