/*
 * Abstract base for a part that has a name fixed at construction and can write itself to a zzaq
 * (passed as zip) and to an XML writer, optionally under a namespace and a map of local
 * namespaces; subclasses supply all output and the zzbInternal map.
 */
package com.miretia.spreadsheet.internal;

import java.io.IOException;
import java.util.Map;

public abstract class zzae {
    private String name;

    protected zzae(String name) {
        this.name = name;
    }

    public final String zzaInternal() {
        return name;
    }

    public abstract void zzaInternal(zzaq zip) throws IOException;
    public abstract Map<String, String> zzbInternal();
    public abstract void zzaInternal(com.miretia.internal.xml.zzl xmlWriter);
    public abstract void zzaInternal(com.miretia.internal.xml.zzl xmlWriter, Map.Entry<String, String> namespace);
    public abstract void zzaInternal(com.miretia.internal.xml.zzl xmlWriter, Map.Entry<String, String> namespace, Map<String, String> localNamespaces);
}
