package com.miretia.spreadsheet.charts;

import com.miretia.spreadsheet.internal.charts.zzg;

// <summary>
//     Represents a chart legend object.
// </summary>
public final class ChartLegend implements zzg
{
    private ExcelChart chart;

    // <summary>
    //     Gets or sets a chart which owns legend.
    // </summary>
    public ExcelChart getChart()
    {
        return chart;
    }

    public void setChart(ExcelChart value)
    {
        chart = value;
    }

    // <summary>
    //     Gets or sets user data associated with chart legend.
    // </summary>
    public Object getData()
    {
        return data;
    }

    public void setData(Object value)
    {
        data = value;
    }

    private Object data;

    // <summary>
    //     Gets or sets a value indicating whether the legend is visible.
    // </summary>
    public boolean isVisible()
    {
        return visible;
    }

    public void setVisible(boolean value)
    {
        visible = value;
    }

    private boolean visible;

    // <summary>
    //     Gets or sets the legend position.
    // </summary>
    public ChartLegendPosition getPosition()
    {
        return position;
    }

    public void setPosition(ChartLegendPosition value)
    {
        position = value;
    }

    // <summary>
    //     Gets or sets a value indicating whether the chart legend should overlap the chart.
    // </summary>
    public boolean isAllowOverlap()
    {
        return allowOverlap;
    }

    public void setAllowOverlap(boolean value)
    {
        allowOverlap = value;
    }

    public static ChartLegend create()
    {
        return new ChartLegend();
    }

    /**
     * Instances come only from create(). A new legend is visible, placed on the RIGHT, without
     * overlap; the field initializers run before this body.
     */
    private ChartLegend()
    {
        setVisible(true);
    }

    private ChartLegendPosition position = ChartLegendPosition.RIGHT;
    private boolean allowOverlap;

    // <summary>
    //     Returns a <see cref="ChartLegend" /> that represents a clone of this object.
    // </summary>
    // <returns>
    //     A <see cref="ChartLegend" /> that represents a clone of this object.
    // </returns>
    public ChartLegend copy()
    {
        // The owning chart is not copied, so the copy is detached. User data is shared by
        // reference.
        ChartLegend clone = ChartLegend.create();
        clone.setVisible(isVisible());
        clone.setPosition(getPosition());
        clone.setAllowOverlap(isAllowOverlap());
        clone.setData(getData());
        return clone;
    }

    // <summary>
    //     Removes the legend.
    // </summary>
    public void delete()
    {
        // A legend without a chart is left as is.
        if (getChart() != null)
        {
            getChart().zzaInternal(this);
        }
    }

    // <summary>
    //     Returns a string representation of the legend.
    // </summary>
    // <returns>
    //     A string representation of the legend.
    // </returns>
    @Override
    public String toString()
    {
        // A hidden legend returns an empty string.
        return isVisible() ? String.format("Position = %1$s, AllowOverlap = %2$s", getPosition(), isAllowOverlap()) : "";
    }

    // <summary>
    //     Gets an owner of the legend.
    // </summary>
    @Override
    public zzg zzcInternal()
    {
        return getChart();
    }

    // <summary>
    //     Sets an owner that can contain legend.
    // </summary>
    @Override
    public void a_(zzg value)
    {
        // The owner must be an ExcelChart; any other zzg fails the cast.
        setChart((ExcelChart)value);
    }

    // <summary>
    //     Called when a child needs to be removed.
    // </summary>
    @Override
    public void zzbInternal(zzg value)
    {
        // With assertions disabled this does nothing.
        assert false : "Chart legend doesn't contain any removable child."; // Chart legend doesn't have any removable child.
    }

    @Override
    public Object clone() throws CloneNotSupportedException
    {
        // Delegates to copy, so CloneNotSupportedException is never thrown here.
        return copy();
    }
}
