/*
 * Builds two lookup tables, for AxisType and for ChartType, that turn a constant's ordinal into a
 * fixed case number starting at 1. Both are filled once by the static initializer when the class
 * is first initialized.
 */
package com.miretia.spreadsheet.internal.openxml.drawing;

import com.miretia.spreadsheet.charts.AxisType;
import com.miretia.spreadsheet.charts.ChartType;

// Maps enum ordinals to switch case indexes.
class ChartSwitchMaps {
    /**
     * This is a blank final, so the static block must assign it exactly once. Its numbering runs
     * from AREA 1 through BAR 5.
     */
    static final int[] $SwitchMap$com$miretia$spreadsheet$charts$ChartType;
    static final int[] $SwitchMap$com$miretia$spreadsheet$charts$AxisType = new int[AxisType.values().length];

    static {
        try {
            // Numbers here are VALUE 1, CATEGORY 2 and DATE 3, unlike the AxisType table in
            // EnumSwitchMaps, so a case number from one class means nothing in the other.
            $SwitchMap$com$miretia$spreadsheet$charts$AxisType[AxisType.VALUE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$miretia$spreadsheet$charts$AxisType[AxisType.CATEGORY.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$miretia$spreadsheet$charts$AxisType[AxisType.DATE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$miretia$spreadsheet$charts$ChartType = new int[ChartType.values().length];
        try {
            $SwitchMap$com$miretia$spreadsheet$charts$ChartType[ChartType.AREA.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$miretia$spreadsheet$charts$ChartType[ChartType.LINE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$miretia$spreadsheet$charts$ChartType[ChartType.PIE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$miretia$spreadsheet$charts$ChartType[ChartType.COLUMN.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$miretia$spreadsheet$charts$ChartType[ChartType.BAR.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
    }
}
