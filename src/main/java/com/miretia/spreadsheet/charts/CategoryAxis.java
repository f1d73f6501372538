package com.miretia.spreadsheet.charts;

import com.miretia.spreadsheet.internal.charts.zzh;

import java.util.Optional;

/**
 * Represents a chart axis of the category type.
 */
public final class CategoryAxis extends ChartAxis
{
    // <editor-fold defaultstate="collapsed">
    
    private Optional<Integer> labelsInterval;
    private int tickMarksInterval;
    
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="private CategoryAxis()">
    
    private CategoryAxis()
    {
        labelsInterval = Optional.empty();
        // 1 is the lowest interval that setTickMarksInterval accepts.
        tickMarksInterval = 1;
    }

    // </editor-fold>
    
    // <editor-fold defaultstate="collapsed" desc="Main Public API">

    // <editor-fold defaultstate="collapsed" desc="public int getTickMarksInterval()">

    /**
     * Gets the interval between tick marks.
     *
     * @return The interval between tick marks.
     */
    public int getTickMarksInterval()
    {
        return tickMarksInterval;
    }

    /**
     * Sets the interval between tick marks.
     *
     * @param value The interval between tick marks.
     */
    public void setTickMarksInterval(int value)
    {
        // The accepted range is 1 to 31999 inclusive. Values outside it throw
        // IndexOutOfBoundsException.
        if (value < 1 || value > 31999)
            throw new IndexOutOfBoundsException("Interval must be between 1 and 31999.");

        tickMarksInterval = value;
    }

    // </editor-fold>
  
    // <editor-fold defaultstate="collapsed" desc="public static CategoryAxis create()">
    
    /**
     * Creates a new <code>CategoryAxis</code> instance.
     * @return A new <code>CategoryAxis</code> instance.
     */
    public static CategoryAxis create()
    {
        return new CategoryAxis();
    }

    // </editor-fold>
    
    @Override
    public AxisType getAxisType()
    {
        return AxisType.CATEGORY;
    }

    // <editor-fold defaultstate="collapsed" desc="public Optional<Integer> getLabelsInterval()">
    
    /**
     * Gets the frequency of text labels on a category (x) axis. 
     * For example, if the value is <code>2</code>, labels are shown for every other category. 
     * @return The frequency of text labels on a category axis or an empty value.
     * For example, if the value is <code>2</code>, labels are shown for every other category. 
     */
    public Optional<Integer> getLabelsInterval()
    {
        return labelsInterval;
    }

    /**
     * Sets the frequency of text labels on a category (x) axis. 
     * For example, if the value is <code>2</code>, labels are shown for every other category. 
     * @param value The frequency of text labels on category axis or <code>null</code>. 
     * For example, if the value is <code>2</code>, labels are shown for every other category. 
     */
    public void setLabelsInterval(Optional<Integer> value)
    {
        // Null is stored as empty, so labelsInterval is never null.
        if (value == null) value = Optional.empty();
        // The accepted range is 1 to 255 inclusive. For example, 2 shows a label for every other
        // category.
        if (value.isPresent() && (value.get() < 1 || value.get() > 255))
            throw new IndexOutOfBoundsException("Value must be between 1 and 255.");

        this.labelsInterval = value;
    }

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="public boolean isAxisPositionOnTickMarks()">
    
    /**
     * Gets the value that indicates whether the axis position is on tick marks. 
     * @return The value that indicates whether the axis position is on tick marks. 
     */
    public boolean isAxisPositionOnTickMarks()
    {
        // Calls get() directly, so the base value must be present or NoSuchElementException is
        // thrown.
        return zzkInternal().get();
    }

    /**
     * Sets the value that indicates whether the axis position is on tick marks. 
     * @param value The value that indicates whether the axis position is on tick marks. 
     */
    public void setAxisPositionOnTickMarks(boolean value)
    {
        zzaInternal(Optional.of(value));
    }

    // </editor-fold>
   
    // </editor-fold>
    
    @Override
    protected String zzbInternal()
    {
        ExcelChart chart = zzh.zzaInternal(this);

        // An axis not attached to a chart yields an empty string.
        return chart == null ? "" : chart.zzaiInternal();
    }

    @Override
    protected void zzaInternal(ChartAxis axis)
    {
        // The base class copies first. This class's fields labelsInterval and tickMarksInterval
        // are taken over only when the source is also a CategoryAxis.
        super.zzaInternal(axis);

        if (axis instanceof CategoryAxis)
        {
            this.labelsInterval = ((CategoryAxis)axis).labelsInterval;
            this.tickMarksInterval = ((CategoryAxis)axis).tickMarksInterval;
        }
    }
}
