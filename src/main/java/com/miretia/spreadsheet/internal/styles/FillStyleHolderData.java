package com.miretia.spreadsheet.internal.styles;

/**
 * Storage side of a fill style; hasFillStyle tells whether one is set.
 */
public interface FillStyleHolderData extends zzaf {
    FillStyle getFillStyle();

    void setFillStyle(FillStyle value);

    boolean hasFillStyle();
}
