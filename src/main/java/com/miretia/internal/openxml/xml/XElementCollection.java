/*
 * Exposes the elements one level below the reader's depth through one shared iterator, which every
 * iterator() call returns.
 */
package com.miretia.internal.openxml.xml;

import java.util.Iterator;

public final class XElementCollection implements Iterable<zza> {

    private XElementIterator elementIterator;

    public XElementCollection(zze reader) {
        // A null reader gives depth 0 and an iteration with no elements.
        this.elementIterator = new XElementIterator(reader, reader != null ? reader.getDepth() + 1 : 0);
    }

    public XElementIterator zzaInternal() {
        return this.elementIterator;
    }

    @Override
    public Iterator iterator() {
        return zzaInternal();
    }

}
