/*
 * Worksheet-bound drawing collection: size, owner worksheet, adding a drawing at a position, a
 * RowColumn operation and iteration; the two-argument add passes false for
 * drawingHasBackReference.
 */
package com.miretia.spreadsheet.internal;

import com.miretia.spreadsheet.ExcelDrawing;
import com.miretia.spreadsheet.ExcelDrawingPosition;
import com.miretia.spreadsheet.ExcelWorksheet;
import com.miretia.spreadsheet.RowColumn;

public interface zzv {

    int size();

    ExcelWorksheet zzbInternal();

    default void zzaInternal(ExcelDrawing drawing, ExcelDrawingPosition position) {
        zzaInternal(drawing, position, false);
    }

    void zzaInternal(ExcelDrawing drawing, ExcelDrawingPosition position, boolean drawingHasBackReference);

    void zzaInternal(RowColumn row_column);

    Iterable<? extends ExcelDrawing> zzcInternal();

}
