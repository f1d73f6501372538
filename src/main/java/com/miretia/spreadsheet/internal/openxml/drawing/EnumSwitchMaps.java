/*
 * Builds one lookup table per chart-related enum, eleven in all, each mapping a constant's ordinal
 * to a fixed case number counted from 1 in the order the constants are listed below. A single
 * static initializer fills all of them, once, when the class is first initialized. The AxisType
 * array is created at its declaration and each of the others is created inside the block just
 * before it is filled. Any slot that is never assigned stays 0.
 */
package com.miretia.spreadsheet.internal.openxml.drawing;

import com.miretia.spreadsheet.charts.AxisLabelsPosition;
import com.miretia.spreadsheet.charts.AxisType;
import com.miretia.spreadsheet.charts.ChartGrouping;
import com.miretia.spreadsheet.charts.ChartLegendPosition;
import com.miretia.spreadsheet.charts.ChartTitleDirection;
import com.miretia.spreadsheet.charts.DataLabelPosition;
import com.miretia.spreadsheet.charts.EmptyCellDisplayMode;
import com.miretia.spreadsheet.charts.MarkerType;
import com.miretia.spreadsheet.charts.TickMarkType;
import com.miretia.spreadsheet.charts.TimeUnit;
import com.miretia.spreadsheet.internal.charts.AxisPosition;

// Maps enum ordinals to switch case indexes.
class EnumSwitchMaps {
    /**
     * The ten fields without an initializer are blank finals: Java requires each to be assigned
     * exactly once, which the static block does, so removing or duplicating an assignment breaks
     * compilation.
     */
    static final int[] $SwitchMap$com$miretia$spreadsheet$charts$ChartGrouping;
    static final int[] $SwitchMap$com$miretia$spreadsheet$charts$ChartLegendPosition;
    static final int[] $SwitchMap$com$miretia$spreadsheet$charts$EmptyCellDisplayMode;
    static final int[] $SwitchMap$com$miretia$spreadsheet$charts$ChartTitleDirection;
    static final int[] $SwitchMap$com$miretia$spreadsheet$internal$charts$AxisPosition;
    static final int[] $SwitchMap$com$miretia$spreadsheet$charts$TickMarkType;
    static final int[] $SwitchMap$com$miretia$spreadsheet$charts$AxisLabelsPosition;
    static final int[] $SwitchMap$com$miretia$spreadsheet$charts$TimeUnit;
    static final int[] $SwitchMap$com$miretia$spreadsheet$charts$MarkerType;
    static final int[] $SwitchMap$com$miretia$spreadsheet$charts$DataLabelPosition;
    /**
     * This array is created here rather than in the block; field initializers and static blocks
     * run in textual order, so it already exists when the first store at the top of the block
     * runs.
     */
    static final int[] $SwitchMap$com$miretia$spreadsheet$charts$AxisType = new int[AxisType.values().length];

    static {
        // Each store sits in its own try so that, if the enum loaded at run time no longer has the
        // named constant, the resulting NoSuchFieldError skips only that slot instead of aborting
        // class initialization, which would leave every table in this class unusable.
        try {
            // CATEGORY gets 1, DATE 2 and VALUE 3, an order different from the AxisType table in
            // ChartSwitchMaps, so case numbers are not shared between the two classes.
            $SwitchMap$com$miretia$spreadsheet$charts$AxisType[AxisType.CATEGORY.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$miretia$spreadsheet$charts$AxisType[AxisType.DATE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$miretia$spreadsheet$charts$AxisType[AxisType.VALUE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        // Sizing each array by values().length gives one slot per ordinal, so indexing with any
        // constant's ordinal stays in bounds, even for a constant that gets no number.
        $SwitchMap$com$miretia$spreadsheet$charts$DataLabelPosition = new int[DataLabelPosition.values().length];
        try {
            // Case numbers follow the listing order, not the ordinal: if BEST_FIT were declared
            // third in its enum, slot 2 would hold 1.
            $SwitchMap$com$miretia$spreadsheet$charts$DataLabelPosition[DataLabelPosition.BEST_FIT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$miretia$spreadsheet$charts$DataLabelPosition[DataLabelPosition.BOTTOM.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$miretia$spreadsheet$charts$DataLabelPosition[DataLabelPosition.CENTER.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$miretia$spreadsheet$charts$DataLabelPosition[DataLabelPosition.INSIDE_BASE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$miretia$spreadsheet$charts$DataLabelPosition[DataLabelPosition.INSIDE_END.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$miretia$spreadsheet$charts$DataLabelPosition[DataLabelPosition.LEFT.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$miretia$spreadsheet$charts$DataLabelPosition[DataLabelPosition.OUTSIDE_END.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$miretia$spreadsheet$charts$DataLabelPosition[DataLabelPosition.RIGHT.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            // TOP takes the last number, 9; any DataLabelPosition constant not named here keeps 0,
            // which no listed case uses.
            $SwitchMap$com$miretia$spreadsheet$charts$DataLabelPosition[DataLabelPosition.TOP.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        // Eleven marker shapes are numbered 1 to 11, from CIRCLE through X.
        $SwitchMap$com$miretia$spreadsheet$charts$MarkerType = new int[MarkerType.values().length];
        try {
            $SwitchMap$com$miretia$spreadsheet$charts$MarkerType[MarkerType.CIRCLE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$miretia$spreadsheet$charts$MarkerType[MarkerType.DASH.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$miretia$spreadsheet$charts$MarkerType[MarkerType.DIAMOND.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$miretia$spreadsheet$charts$MarkerType[MarkerType.DOT.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            // NONE gets an ordinary number, 5, so it does not share the 0 left in unassigned
            // slots.
            $SwitchMap$com$miretia$spreadsheet$charts$MarkerType[MarkerType.NONE.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$miretia$spreadsheet$charts$MarkerType[MarkerType.PICTURE.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$miretia$spreadsheet$charts$MarkerType[MarkerType.PLUS.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$miretia$spreadsheet$charts$MarkerType[MarkerType.SQUARE.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$miretia$spreadsheet$charts$MarkerType[MarkerType.STAR.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$miretia$spreadsheet$charts$MarkerType[MarkerType.TRIANGLE.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$miretia$spreadsheet$charts$MarkerType[MarkerType.X.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        // Units are numbered MONTHS 1, YEARS 2, DAYS 3, which is not their order by size.
        $SwitchMap$com$miretia$spreadsheet$charts$TimeUnit = new int[TimeUnit.values().length];
        try {
            $SwitchMap$com$miretia$spreadsheet$charts$TimeUnit[TimeUnit.MONTHS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$miretia$spreadsheet$charts$TimeUnit[TimeUnit.YEARS.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$miretia$spreadsheet$charts$TimeUnit[TimeUnit.DAYS.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        // NONE comes first here with 1, unlike the MarkerType table, where it is 5.
        $SwitchMap$com$miretia$spreadsheet$charts$AxisLabelsPosition = new int[AxisLabelsPosition.values().length];
        try {
            $SwitchMap$com$miretia$spreadsheet$charts$AxisLabelsPosition[AxisLabelsPosition.NONE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$miretia$spreadsheet$charts$AxisLabelsPosition[AxisLabelsPosition.LOW.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$miretia$spreadsheet$charts$AxisLabelsPosition[AxisLabelsPosition.HIGH.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$miretia$spreadsheet$charts$AxisLabelsPosition[AxisLabelsPosition.NEXT_TO_AXIS.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        // Tick marks run NONE 1, INSIDE 2, OUTSIDE 3, CROSS 4.
        $SwitchMap$com$miretia$spreadsheet$charts$TickMarkType = new int[TickMarkType.values().length];
        try {
            $SwitchMap$com$miretia$spreadsheet$charts$TickMarkType[TickMarkType.NONE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$miretia$spreadsheet$charts$TickMarkType[TickMarkType.INSIDE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$miretia$spreadsheet$charts$TickMarkType[TickMarkType.OUTSIDE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$miretia$spreadsheet$charts$TickMarkType[TickMarkType.CROSS.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        // This is the only table keyed by an enum from the internal charts package, and it numbers
        // just two constants.
        $SwitchMap$com$miretia$spreadsheet$internal$charts$AxisPosition = new int[AxisPosition.values().length];
        try {
            $SwitchMap$com$miretia$spreadsheet$internal$charts$AxisPosition[AxisPosition.BOTTOM_OR_LEFT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$miretia$spreadsheet$internal$charts$AxisPosition[AxisPosition.TOP_OR_RIGHT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        // Title directions get 1 to 4, from HORIZONTAL through STACKED.
        $SwitchMap$com$miretia$spreadsheet$charts$ChartTitleDirection = new int[ChartTitleDirection.values().length];
        try {
            $SwitchMap$com$miretia$spreadsheet$charts$ChartTitleDirection[ChartTitleDirection.HORIZONTAL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$miretia$spreadsheet$charts$ChartTitleDirection[ChartTitleDirection.ROTATE_90.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$miretia$spreadsheet$charts$ChartTitleDirection[ChartTitleDirection.ROTATE_270.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$miretia$spreadsheet$charts$ChartTitleDirection[ChartTitleDirection.STACKED.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        // Three empty-cell modes are numbered ZERO 1, GAPS 2 and CONNECT_DATA_POINTS_WITH_LINE 3.
        $SwitchMap$com$miretia$spreadsheet$charts$EmptyCellDisplayMode = new int[EmptyCellDisplayMode.values().length];
        try {
            $SwitchMap$com$miretia$spreadsheet$charts$EmptyCellDisplayMode[EmptyCellDisplayMode.ZERO.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$miretia$spreadsheet$charts$EmptyCellDisplayMode[EmptyCellDisplayMode.GAPS.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$miretia$spreadsheet$charts$EmptyCellDisplayMode[EmptyCellDisplayMode.CONNECT_DATA_POINTS_WITH_LINE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        // Legend positions are numbered LEFT 1 through RIGHT 5, with TOP_RIGHT at 4.
        $SwitchMap$com$miretia$spreadsheet$charts$ChartLegendPosition = new int[ChartLegendPosition.values().length];
        try {
            $SwitchMap$com$miretia$spreadsheet$charts$ChartLegendPosition[ChartLegendPosition.LEFT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$miretia$spreadsheet$charts$ChartLegendPosition[ChartLegendPosition.TOP.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$miretia$spreadsheet$charts$ChartLegendPosition[ChartLegendPosition.BOTTOM.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$miretia$spreadsheet$charts$ChartLegendPosition[ChartLegendPosition.TOP_RIGHT.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$miretia$spreadsheet$charts$ChartLegendPosition[ChartLegendPosition.RIGHT.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        // Grouping is filled last: STANDARD 1, CLUSTERED 2, STACKED 3, PERCENT_STACKED 4.
        $SwitchMap$com$miretia$spreadsheet$charts$ChartGrouping = new int[ChartGrouping.values().length];
        try {
            $SwitchMap$com$miretia$spreadsheet$charts$ChartGrouping[ChartGrouping.STANDARD.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$miretia$spreadsheet$charts$ChartGrouping[ChartGrouping.CLUSTERED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$miretia$spreadsheet$charts$ChartGrouping[ChartGrouping.STACKED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            // Reading any of these static fields from outside triggers class initialization first,
            // so a lookup always sees the filled tables.
            $SwitchMap$com$miretia$spreadsheet$charts$ChartGrouping[ChartGrouping.PERCENT_STACKED.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
    }
}
