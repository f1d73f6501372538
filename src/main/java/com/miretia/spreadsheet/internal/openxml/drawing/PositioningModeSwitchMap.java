/*
 * Builds a table mapping each PositioningMode constant's ordinal to a fixed case number,
 * MOVE_AND_SIZE 1, MOVE 2 and FREE_FLOATING 3, filled once when the class is initialized.
 */
package com.miretia.spreadsheet.internal.openxml.drawing;

import com.miretia.spreadsheet.PositioningMode;

// Maps enum ordinals to switch case indexes.
class PositioningModeSwitchMap {
    static final int[] $SwitchMap$com$miretia$spreadsheet$PositioningMode = new int[PositioningMode.values().length];

    static {
        // A missing constant raises NoSuchFieldError, which is caught, so that slot stays 0 and
        // the other slots are still set.
        try {
            $SwitchMap$com$miretia$spreadsheet$PositioningMode[PositioningMode.MOVE_AND_SIZE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$miretia$spreadsheet$PositioningMode[PositioningMode.MOVE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$miretia$spreadsheet$PositioningMode[PositioningMode.FREE_FLOATING.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
