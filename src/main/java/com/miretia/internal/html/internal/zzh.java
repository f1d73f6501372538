/*
 * Keeps elements as a stack backed by a list. Push appends, pop and peek use the last entry, and
 * removal takes out the latest occurrence of a given element. A scan reports whether any element's
 * tag matches a name through zzaw.zzbInternal.
 */
package com.miretia.internal.html.internal;

import com.miretia.internal.core.zzaw;

import java.io.IOException;
import java.util.ArrayList;

public class zzh
{
    private static final int MAX_SIZE = 1000;
    private ArrayList<com.miretia.internal.html.zzn> elements = new ArrayList<com.miretia.internal.html.zzn>();

    public final void zzaInternal(com.miretia.internal.html.zzn zzn) throws IOException
    {
        // Size is checked before adding, so pushes succeed up to 1001 elements. The next one
        // throws, rejecting such deep nesting as malformed input.
        if (elements.size() > MAX_SIZE)
            throw new IOException("Input file or data stream does not conform to the expected file format specification.");

        elements.add(zzn);
    }

    public final com.miretia.internal.html.zzn zzaInternal()
    {
        // An empty stack yields null instead of throwing.
        if (elements.isEmpty())
            return null;

        com.miretia.internal.html.zzn last = elements.get(elements.size() - 1);
        elements.remove(elements.size() - 1);

        return last;
    }

    public final boolean zzbInternal(com.miretia.internal.html.zzn zzn)
    {
        if (elements.isEmpty())
            return false;

        // lastIndexOf targets the most recent entry equal to the element, so earlier occurrences
        // stay.
        int index = elements.lastIndexOf(zzn);
        if (index < 0)
            return false;

        elements.remove(index);
        return true;
    }

    public final com.miretia.internal.html.zzn zzbInternal()
    {
        return !elements.isEmpty() ? elements.get(elements.size() - 1) : null;
    }

    public final boolean zzaInternal(String tagName)
    {
        for (com.miretia.internal.html.zzn zzn : this.elements)
        {
            if (zzaw.zzbInternal(tagName, zzn.zzbInternal()))
                return true;
        }
        return false;
    }
}
