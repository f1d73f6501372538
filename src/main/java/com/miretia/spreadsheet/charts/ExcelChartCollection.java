/*
 * Creates charts of the five chart types and places them on a worksheet through the inherited
 * zzaInternal placement methods. There are five ways to give the position: coordinates with width
 * and height in a length unit, an anchor cell or a cell string with width and height, or two
 * corner anchor cells or strings. Each way has four variants: by ChartType, by ChartType and
 * grouping, by class token, or by class token and grouping. Class tokens map to a ChartType
 * through typeOf, createChart makes the instance, and grouping is applied to the chart after it is
 * placed.
 */
package com.miretia.spreadsheet.charts;

import com.miretia.spreadsheet.AnchorCell;
import com.miretia.spreadsheet.ExcelDrawingCollectionImpl;
import com.miretia.spreadsheet.ExcelWorksheet;
import com.miretia.spreadsheet.LengthUnit;

/**
 * Class representing collection of chart instances.
 */
public final class ExcelChartCollection extends ExcelDrawingCollectionImpl<ExcelChart> {

    /**
     * Instances are created through the static create methods.
     */
    private ExcelChartCollection(ExcelWorksheet worksheet) {
        super(worksheet);
    }

    private ExcelChartCollection(
            ExcelWorksheet worksheet, ExcelChartCollection value) {
        // Builds a collection for worksheet from an existing collection, through the base
        // constructor.
        super(worksheet, value);
    }

    public static ExcelChartCollection create(ExcelWorksheet worksheet) {
        return new ExcelChartCollection(worksheet);
    }

    public static ExcelChartCollection create(
            ExcelWorksheet worksheet, ExcelChartCollection value) {
        return new ExcelChartCollection(worksheet, value);
    }

    public ExcelChart add(ChartType chartType, double positionFromX,
                          double positionFromY, double widthInUnits, double heightInUnits,
                          LengthUnit lengthUnit) {
        // A fresh chart of the requested type is placed by zzaInternal at the given offset and
        // size, in lengthUnit.
        return zzaInternal(
                createChart(chartType), positionFromX,
                positionFromY, widthInUnits, heightInUnits, lengthUnit);
    }

    public ExcelChart add(ChartType chartType, ChartGrouping grouping,
                          double positionFromX, double positionFromY,
                          double widthInUnits, double heightInUnits, LengthUnit lengthUnit) {
        // The chart is placed first, then the grouping goes to the chart's zzaInternal, whose
        // result is returned.
        return add(chartType, positionFromX,
                positionFromY, widthInUnits, heightInUnits, lengthUnit)
                .zzaInternal(grouping);
    }

    public <T extends ExcelChart> T add(double positionFromX,
                                        double positionFromY, double widthInUnits, double heightInUnits,
                                        LengthUnit lengthUnit, Class<T> chartClass) {
        // The cast is unchecked; typeOf throws for any class other than the five chart classes, so
        // the created chart always has the requested class.
        return (T) add(typeOf(chartClass), positionFromX,
                positionFromY, widthInUnits, heightInUnits, lengthUnit);
    }

    public <T extends ExcelChart> T add(ChartGrouping grouping,
                                        double positionFromX, double positionFromY,
                                        double widthInUnits, double heightInUnits,
                                        LengthUnit lengthUnit, Class<T> chartClass) {
        return (T) add(typeOf(chartClass), grouping, positionFromX,
                positionFromY, widthInUnits, heightInUnits, lengthUnit);
    }

    public ExcelChart add(ChartType chartType, AnchorCell positionFrom,
                          double width, double height, LengthUnit lengthUnit) {
        // Same as the coordinate form, but the top-left corner is an anchor cell.
        return zzaInternal(
                createChart(chartType), positionFrom, width, height, lengthUnit);
    }

    public ExcelChart add(ChartType chartType, ChartGrouping grouping,
                          AnchorCell positionFrom, double width, double height,
                          LengthUnit lengthUnit) {
        return add(chartType, positionFrom, width, height, lengthUnit)
                .zzaInternal(grouping);
    }

    public <T extends ExcelChart> T add(AnchorCell positionFrom,
                                        double width, double height, LengthUnit lengthUnit,
                                        Class<T> chartClass) {
        return (T) add(
                typeOf(chartClass), positionFrom, width, height, lengthUnit);
    }

    public <T extends ExcelChart> T add(ChartGrouping grouping,
                                        AnchorCell positionFrom, double width, double height,
                                        LengthUnit lengthUnit, Class<T> chartClass) {
        return (T) add(
                typeOf(chartClass), grouping, positionFrom, width, height, lengthUnit);
    }

    public ExcelChart add(ChartType chartType, String positionFrom,
                          double width, double height, LengthUnit lengthUnit) {
        // Same as the anchor form, but the top-left corner is given as a cell string.
        return zzaInternal(
                createChart(chartType), positionFrom, width, height, lengthUnit);
    }

    public ExcelChart add(ChartType chartType, ChartGrouping grouping,
                          String positionFrom, double width, double height,
                          LengthUnit lengthUnit) {
        return add(chartType, positionFrom, width, height, lengthUnit)
                .zzaInternal(grouping);
    }

    public <T extends ExcelChart> T add(String positionFrom,
                                        double width, double height, LengthUnit lengthUnit,
                                        Class<T> chartClass) {
        return (T) add(
                typeOf(chartClass), positionFrom, width, height, lengthUnit);
    }

    public <T extends ExcelChart> T add(ChartGrouping grouping,
                                        String positionFrom, double width, double height,
                                        LengthUnit lengthUnit, Class<T> chartClass) {
        return (T) add(
                typeOf(chartClass), grouping, positionFrom, width, height, lengthUnit);
    }

    public ExcelChart add(ChartType chartType, AnchorCell positionFrom, AnchorCell positionTo) {
        // The chart spans from the first corner to the second, so no width, height or unit is
        // needed.
        return zzaInternal(createChart(chartType), positionFrom, positionTo);
    }

    public ExcelChart add(ChartType chartType, ChartGrouping grouping,
                          AnchorCell positionFrom, AnchorCell positionTo) {
        return add(chartType, positionFrom, positionTo).zzaInternal(grouping);
    }

    public <T extends ExcelChart> T add(AnchorCell positionFrom,
                                        AnchorCell positionTo, Class<T> chartClass) {
        return (T) add(typeOf(chartClass), positionFrom, positionTo);
    }

    public <T extends ExcelChart> T add(ChartGrouping grouping,
                                        AnchorCell positionFrom, AnchorCell positionTo,
                                        Class<T> chartClass) {
        return (T) add(typeOf(chartClass), grouping, positionFrom, positionTo);
    }

    public ExcelChart add(ChartType chartType, String positionFrom, String positionTo) {
        // Same as the anchor pair form, but both corners are cell strings.
        return zzaInternal(createChart(chartType), positionFrom, positionTo);
    }

    public ExcelChart add(ChartType chartType, ChartGrouping grouping,
                          String positionFrom, String positionTo) {
        return add(chartType, positionFrom, positionTo).zzaInternal(grouping);
    }

    public <T extends ExcelChart> T add(String positionFrom, 
                                        String positionTo, Class<T> chartClass) {
        return (T) add(typeOf(chartClass), positionFrom, positionTo);
    }

    public <T extends ExcelChart> T add(ChartGrouping grouping,
                                        String positionFrom, String positionTo,
                                        Class<T> chartClass) {
        return (T) add(typeOf(chartClass), grouping, positionFrom, positionTo);
    }

    /**
     * Returns the chart at the given index, cast to the requested chart type.
     * @param <T> the chart type
     * @param index the index of the chart
     * @return the chart at the given index
     */
    public <T extends ExcelChart> T getChart(int index) {
        // The cast is unchecked, so asking for the wrong type fails with ClassCastException only
        // where the caller uses the result as T.
        return (T) get(index);
    }

    public static ExcelChart createChart(ChartType type) {
        // Each call returns a new chart; a null type makes the enum switch throw
        // NullPointerException.
        switch (type) {
            case AREA:
                return AreaChart.create();
            case BAR:
                return BarChart.create();
            case COLUMN:
                return ColumnChart.create();
            case LINE:
                return LineChart.create();
            case PIE:
                return PieChart.create();
            default:
                throw new UnsupportedOperationException();
        }
    }

    /**
     * Classes are compared by identity, so only these five exact classes match; any other class,
     * ExcelChart included, throws UnsupportedOperationException.
     */
    public static ChartType typeOf(Class clazz) {
        if (clazz == AreaChart.class) {
            return ChartType.AREA;
        }
        if (clazz == BarChart.class) {
            return ChartType.BAR;
        }
        if (clazz == ColumnChart.class) {
            return ChartType.COLUMN;
        }
        if (clazz == LineChart.class) {
            return ChartType.LINE;
        }
        if (clazz == PieChart.class) {
            return ChartType.PIE;
        }

        throw new UnsupportedOperationException();
    }
}
