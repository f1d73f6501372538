/*
 * Resolves prefixes to namespace URIs, and URIs back to prefixes, from a map filled by
 * zzaInternal. The xml and xmlns prefixes are answered with their fixed URIs.
 */
package com.miretia.internal.xml;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.XMLConstants;
import javax.xml.namespace.NamespaceContext;

/**
 * Namespace context filled prefix by prefix, used to resolve prefixed names in XPath queries.
 */
public class XmlNamespaceContext implements NamespaceContext
{
    /**
     * Insertion order is kept, so when several prefixes share a URI, getPrefix returns the one
     * bound first; rebinding a prefix keeps its original place.
     */
    private final Map<String, String> namespaces = new LinkedHashMap<>();

    /**
     * Binds a prefix to a namespace URI; binding a prefix again replaces its URI.
     */
    public void zzaInternal(String prefix, String namespaceUri)
    {
        namespaces.put(prefix, namespaceUri);
    }

    @Override
    public String getNamespaceURI(String prefix)
    {
        if (prefix == null) {
            throw new IllegalArgumentException("prefix");
        }
        if (XMLConstants.XML_NS_PREFIX.equals(prefix)) {
            return XMLConstants.XML_NS_URI;
        }
        if (XMLConstants.XMLNS_ATTRIBUTE.equals(prefix)) {
            return XMLConstants.XMLNS_ATTRIBUTE_NS_URI;
        }
        String namespaceUri = namespaces.get(prefix);
        // An unbound prefix resolves to the no-namespace URI rather than null.
        return namespaceUri != null ? namespaceUri : XMLConstants.NULL_NS_URI;
    }

    @Override
    public String getPrefix(String namespaceUri)
    {
        Iterator<String> prefixes = getPrefixes(namespaceUri);
        // Gives null when no bound prefix maps to the URI.
        return prefixes.hasNext() ? prefixes.next() : null;
    }

    @Override
    public Iterator<String> getPrefixes(String namespaceUri)
    {
        if (namespaceUri == null) {
            throw new IllegalArgumentException("namespaceUri");
        }
        // Only prefixes bound through zzaInternal are searched, and the list is rebuilt on each
        // call.
        List<String> prefixes = new ArrayList<>();
        for (Map.Entry<String, String> entry : namespaces.entrySet()) {
            if (namespaceUri.equals(entry.getValue())) {
                prefixes.add(entry.getKey());
            }
        }
        return prefixes.iterator();
    }
}
