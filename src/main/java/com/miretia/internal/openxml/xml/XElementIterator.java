/*
 * Yields an element for each start element a shared reader reaches at a fixed depth, passing over
 * deeper nodes and non-start nodes. hasNext advances early and caches its answer so the following
 * next does not advance again.
 */
package com.miretia.internal.openxml.xml;

import java.util.Iterator;

import javax.xml.stream.XMLStreamConstants;

public final class XElementIterator implements Iterator {
    private zze reader;
    private int depth;
    /**
     * True while hasNext has advanced the reader and next has not yet consumed that position.
     */
    private boolean peeked = false;
    private boolean hasCurrent;

    public XElementIterator(zze reader, int depth) {
        this.reader = reader;
        this.depth = depth;
    }

    // Moves to the next start element at this depth; once the reader leaves the parent,
    // the node is pushed back and the iterator is finished.
    private boolean advance() {
        while (reader != null && reader.moveNext()) {
            // With depth 2, a node at depth 3 or an end tag at depth 2 is passed over.
            if (reader.getDepth() > depth ||
                    (reader.getDepth() == depth && reader.getNodeType() != XMLStreamConstants.START_ELEMENT)) {
                continue;
            }

            if (reader.getDepth() == depth) {
                return true;
            }

            reader.pushBack();
            // Dropping the reader makes every later advance return false at once.
            reader = null;
            return false;
        }
        return false;
    }

    private zza createElement() {
        return new zza(reader);
    }

    @Override
    public boolean hasNext() {
        if (peeked) {
            return hasCurrent;
        }
        peeked = true;
        hasCurrent = advance();
        return hasCurrent;
    }

    public zza nextElement() {
        if (peeked) {
            peeked = false;
            return createElement();
        }
        if (advance()) {
            return createElement();
        }
        throw new IllegalStateException("Iterator is already at the end");
    }

    @Override
    public Object next() {
        return nextElement();
    }
}
