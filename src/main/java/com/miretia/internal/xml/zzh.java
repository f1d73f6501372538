package com.miretia.internal.xml;

import java.util.Iterator;
import java.util.NoSuchElementException;

import org.w3c.dom.NodeList;

/**
 * Walks a DOM node list in order, wrapping each node in a zzg; the list is read live, so changes
 * made to it while iterating are seen.
 */
public class zzh implements Iterator<zzg>
{
    private final NodeList nodeList;
    private int index = 0;

    public zzh(NodeList nodeList)
    {
        this.nodeList = nodeList;
    }

    @Override
    public boolean hasNext()
    {
        return index < nodeList.getLength();
    }

    @Override
    public zzg next()
    {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        return new zzg(nodeList.item(index++));
    }
}
