package com.miretia.spreadsheet.internal.openxml.preservation;

import java.util.Map;

/**
 * Preserved data of a part that is written from the model: the relationships kept by zze, and a
 * dirty flag that the model sets once it has changed what the preserved data describes.
 */
public abstract class Preservation extends zze implements Preservable {

    /**
     * Starts false and only setDirty changes it.
     */
    private boolean dirty;

    @Override
    public void setDirty(boolean value) {
        this.dirty = value;
    }

    /**
     * Copies the kept elements, each as outer XML under its element name, into element nodes.
     */
    static com.miretia.internal.openxml.nodes.ElementNodes toElementNodes(com.miretia.internal.openxml.zza.zzc elements) {
        // A new node list is built on every call, so the source holder is never modified.
        com.miretia.internal.openxml.nodes.ElementNodes nodes = new com.miretia.internal.openxml.nodes.ElementNodes();

        // The empty prefix selects every kept element.
        for (Map.Entry<String, String> element : elements.zzbInternal(""))
            nodes.add(element.getKey(), element.getValue());

        return nodes;
    }
}
