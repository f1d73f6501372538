/*
 * Records what is preserved for one worksheet: the worksheet itself, the drawings as type and id
 * pairs in insertion order, and the custom parts inherited from zze.
 */
package com.miretia.spreadsheet.internal.openxml.preservation;

import com.miretia.spreadsheet.ExcelWorksheet;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Map;

// Keeps information about preserved data of the worksheet part.
public final class zzd extends zze {

    private ExcelWorksheet worksheet;
    public ExcelWorksheet zzaInternal() {
        return this.worksheet;
    }

    // Main worksheet part data.

    private final ArrayList<Map.Entry<DrawingType, String>> drawings = new ArrayList<Map.Entry<DrawingType, String>>();
    /**
     * Returns the live list typed as Iterable, so callers see drawings added later.
     */
    public Iterable<Map.Entry<DrawingType, String>> zzbInternal() {
        return drawings;
    }

    // Expose functions.

    public boolean zzcInternal() {
        // True only when nothing is preserved, meaning there are no drawings and no custom parts.
        return drawings.isEmpty() && !hasParts();
    }

    public void addDrawing(DrawingType drawingType, String id) {
        // Duplicates are not checked, so the same type and id pair may be listed twice.
        drawings.add(new AbstractMap.SimpleEntry<DrawingType, String>(drawingType, id));
    }

    // Constructors.

    public zzd(ExcelWorksheet worksheet) {
        super();

        this.worksheet = worksheet;
    }
}
