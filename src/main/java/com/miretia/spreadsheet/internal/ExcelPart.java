package com.miretia.spreadsheet.internal;

import java.io.IOException;
import java.util.Map;

/**
 * Base class for a named part of a saved package.
 */
public abstract class ExcelPart {
    private String name;

    protected ExcelPart(String name) {
        this.name = name;
    }

    public final String getName() {
        return name;
    }

    public abstract void zzaInternal(zzaq zip) throws IOException;
    public abstract Map<String, String> zzbInternal();
    public abstract void zzaInternal(com.miretia.internal.xml.zzl xmlWriter);
    public abstract void zzaInternal(com.miretia.internal.xml.zzl xmlWriter, Map.Entry<String, String> namespace);
    public abstract void zzaInternal(com.miretia.internal.xml.zzl xmlWriter, Map.Entry<String, String> namespace, Map<String, String> localNamespaces);
}
