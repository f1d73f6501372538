package com.miretia.internal.openxml.nodes;

import java.util.HashMap;
import java.util.Map;

/**
 * Preserved child elements of a part, kept as outer XML under their element name so they can be
 * written back unchanged.
 */
public final class ElementNodes {

    private final Map<String, String> nodes = new HashMap<>();

    /**
     * Keeps the outer XML of an element; a second element of the same name is appended after the
     * first.
     */
    public void add(String name, String outerXml) {
        // Same-named elements are joined in the order added. HashMap keeps no order between
        // different names.
        nodes.merge(name, outerXml, String::concat);
    }

    /**
     * The outer XML kept under the name, or null when no such element was preserved.
     */
    public String get(String name) {
        return nodes.get(name);
    }

}
