package com.miretia.internal.html;

/**
 * Base of every node in a parsed HTML tree. The parent link is kept by the child collection that
 * holds the node, or by the document for its root element.
 */
public abstract class zzo {

    /**
     * Only zzaInternal(zzo) writes this field; the node does not check that the parent actually
     * lists it.
     */
    private zzo parent;

    public abstract HtmlNodeType zzaInternal();

    /**
     * Sets the node that holds this one; null detaches it.
     */
    public void zzaInternal(zzo parent) {
        // Only this node's link changes and no child list is touched, so callers must keep the two
        // in step.
        this.parent = parent;
    }

    /**
     * Returns the node that holds this one, or null for a detached node.
     */
    public zzo zztInternal() {
        return parent;
    }

}
