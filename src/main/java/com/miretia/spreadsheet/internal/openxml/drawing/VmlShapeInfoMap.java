package com.miretia.spreadsheet.internal.openxml.drawing;

import com.miretia.spreadsheet.ExcelDrawingPosition;

import java.util.HashMap;

/**
 * Maps cell position strings to note shape info. Adding to a key already present replaces its
 * entry.
 */
public final class VmlShapeInfoMap {

    private final HashMap<String, VmlShapeInfo> shapes = new HashMap<>();

    public VmlShapeInfo get(String key) {
        return shapes.get(key);
    }

    public void add(String key, boolean visible, ExcelDrawingPosition position) {
        put(key, new VmlShapeInfo(visible, position));
    }

    public void put(String key, VmlShapeInfo value) {
        shapes.put(key, value);
    }
}
