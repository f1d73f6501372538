package com.miretia.spreadsheet.internal;

import com.miretia.spreadsheet.ExcelDrawing;
import com.miretia.spreadsheet.ExcelDrawingPosition;
import com.miretia.spreadsheet.ExcelWorksheet;
import com.miretia.spreadsheet.RowColumn;

public interface DrawingCollection {

    int size();

    ExcelWorksheet getWorksheet();

    /**
     * Adds without a back reference; use the three-argument form when the drawing already refers
     * back to its owner.
     */
    default void addDrawing(ExcelDrawing drawing, ExcelDrawingPosition position) {
        addDrawing(drawing, position, false);
    }

    void addDrawing(ExcelDrawing drawing, ExcelDrawingPosition position, boolean drawingHasBackReference);

    void remove(RowColumn row_column);

    Iterable getDrawings();

}
