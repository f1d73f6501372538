package com.miretia.spreadsheet.charts;

import com.miretia.spreadsheet.internal.charts.zzg;
import com.miretia.spreadsheet.internal.charts.zzh;

/**
 * Represents the axes of a chart.
 */
public final class ChartAxes implements zzg
{
    // <editor-fold defaultstate="collapsed">

    private ChartAxis horizontal;
    private ChartAxis vertical;
    /**
     * Stays null until setChart or a_ attaches a chart. Until then the getters cannot build
     * default axes.
     */
    private ExcelChart chart;

    // </editor-fold>

    ExcelChart getChart()
    {
        return chart;
    }

    void setChart(ExcelChart value)
    {
        chart = value;
    }
        
    // <editor-fold defaultstate="collapsed" desc="ChartAxes()">
    
    /**
     * Creates a <code>ChartAxes</code> instance.
     */
    ChartAxes()
    {
    }

    // </editor-fold> 
    
    // <editor-fold defaultstate="collapsed" desc="public boolean isVisible()">

    /**
     * Gets the value that indicates whether the axes are displayed.
     * @return A <code>true</code> if the axes are displayed, otherwise <code>false</code>.
     */
    public boolean isVisible()
    {
        // True if either axis is visible. With no chart and no axis set, getHorizontal returns
        // null and this throws NullPointerException.
        return getHorizontal().isVisible() || getVertical().isVisible();
    }

    /**
     * Sets the value that indicates whether the axes are displayed.
     * @param value <code>true</code> if the axes are displayed, otherwise <code>false</code>.
     */
    public void setVisible(boolean value)
    {
        // Sets both axes to the same value. A later isVisible therefore returns exactly that
        // value.
        getVertical().setVisible(value);
        getHorizontal().setVisible(value);
    }

    // </editor-fold>    
    
    // <editor-fold defaultstate="collapsed" desc="public ChartAxis getHorizontal()">
    
    /**
     * Gets a <code>ChartAxis</code> object representing the horizontal axis.
     * @return A <code>ChartAxis</code> object representing the horizontal axis.
     */
    public ChartAxis getHorizontal()
    {
        // A default horizontal axis is built from the chart's zztInternal only when the field is
        // null and a chart is attached. It is stored, so later calls return the same instance.
        // Without a chart this returns null.
        if (this.horizontal == null && getChart() != null)
            return (this.horizontal = zzh.zzaInternal(this, this.horizontal, getChart().zztInternal()));

        return this.horizontal;
    }
    
    /**
     * Sets a <code>ChartAxis</code> object representing the horizontal axis.
     * @param value <code>ChartAxis</code> object representing the horizontal axis.
     */
    public void setHorizontal(ChartAxis value)
    {
        // Unlike setVertical, this leaves the title direction unchanged.
        this.horizontal = zzh.zzaInternal(this, this.horizontal, value);
    }
    
    // </editor-fold>
    
    // <editor-fold defaultstate="collapsed" desc="public ChartAxis getVertical()">
    
    /**
     * Gets a <code>ChartAxis</code> object representing the vertical axis.
     * @return A <code>ChartAxis</code> object representing the vertical axis.
     */
    public ChartAxis getVertical()
    {
        // Same lazy rule as getHorizontal, but the default comes from the chart's zzuInternal.
        if (this.vertical == null && getChart() != null)
            return (this.vertical = zzh.zzaInternal(this, this.vertical, getChart().zzuInternal()));

        return this.vertical;
    }
    
    /**
     * Sets a <code>ChartAxis</code> object representing the vertical axis.
     * @param value <code>ChartAxis</code> object representing the vertical axis.
     */
    void setVertical(ChartAxis value)
    {
        this.vertical = zzh.zzaInternal(this, this.vertical, value);

        // Goes through getVertical, so a null value with an attached chart is replaced by the
        // default vertical axis before the check. When zzhInternal is false, the title is rotated
        // 270 degrees.
        if (!getVertical().zzhInternal())
            getVertical().getTitle().setDirection(ChartTitleDirection.ROTATE_270);
    }
    
    // </editor-fold> 
    
    // <editor-fold defaultstate="collapsed" desc="public CategoryAxis getHorizontalCategory()">
    
    /**
     * Gets the value of horizontal axis as <code>CategoryAxis</code> or
     * <code>null</code> if the horizontal axis is not a category axis.
     * @return A <code>CategoryAxis</code> object representing the horizontal axis
     * or <code>null</code> if the horizontal axis is not a category axis.
     */
    public CategoryAxis getHorizontalCategory()
    {
        return getHorizontal() instanceof CategoryAxis ? (CategoryAxis)getHorizontal() : null;
    }
    
    // </editor-fold>
      
    // <editor-fold defaultstate="collapsed" desc="public DateAxis getHorizontalDate()">
    
    /**
     * Gets the value of horizontal axis as <code>DateAxis</code> or
     * <code>null</code> if the horizontal axis is not a date axis.
     * @return A <code>DateAxis</code> object representing the horizontal axis
     * or <code>null</code> if the horizontal axis is not a date axis.
     */
    public DateAxis getHorizontalDate()
    {
        return getHorizontal() instanceof DateAxis ? (DateAxis)getHorizontal() : null;
    }
    
    // </editor-fold>
      
    // <editor-fold defaultstate="collapsed" desc="public ValueAxis getHorizontalValue()">
     
    /**
     * Gets the value of horizontal axis as <code>ValueAxis</code> or
     * <code>null</code> if the horizontal axis is not a value axis.
     * @return A <code>ValueAxis</code> object representing the horizontal axis
     * or <code>null</code> if the horizontal axis is not a value axis.
     */
    public ValueAxis getHorizontalValue()
    {
        return getHorizontal() instanceof ValueAxis ? (ValueAxis)getHorizontal() : null;
    }

    // </editor-fold>
     
    // <editor-fold defaultstate="collapsed" desc="public CategoryAxis getVerticalCategory()">
    
    /**
     * Gets a <code>CategoryAxis</code> object representing the vertical axis
     * or <code>null</code> if it does not exist.
     * @return A <code>CategoryAxis</code> object representing the vertical axis
     * or <code>null</code> if it does not exist.
     */
    public CategoryAxis getVerticalCategory()
    {
        return getVertical() instanceof CategoryAxis ? (CategoryAxis)getVertical() : null;
    }

    // </editor-fold>
     
    // <editor-fold defaultstate="collapsed" desc="public DateAxis getVerticalDate()">
    
    /**
     * Gets a <code>DateAxis</code> object representing the vertical axis
     * or <code>null</code> if it does not exist.
     * @return A <code>DateAxis</code> object representing the vertical axis
     * or <code>null</code> if it does not exist.
     */
    public DateAxis getVerticalDate()
    {
        return getVertical() instanceof DateAxis ? (DateAxis)getVertical() : null;
    }

    // </editor-fold>
      
    // <editor-fold defaultstate="collapsed" desc="public ValueAxis getVerticalValue()">
    
    /**
     * Gets a <code>ValueAxis</code> object representing the vertical axis
     * or <code>null</code> if it does not exist.
     * @return A <code>ValueAxis</code> object representing the vertical axis
     * or <code>null</code> if it does not exist.
     */
    public ValueAxis getVerticalValue()
    {
        return getVertical() instanceof ValueAxis ? (ValueAxis)getVertical() : null;
    }

    // </editor-fold>
      
    // <editor-fold defaultstate="collapsed" desc="public CategoryAxis getCategoryAxis()">
    
    /**
     * Gets a <code>CategoryAxis</code> object representing the category axis on
     * which the data for the current object is plotted. If the axes are set
     * in "reverse" mode (i.e. the horizontal axis set to <code>ValueAxis</code>
     * and the vertical axis set to <code>CategoryAxis</code>), this property
     * returns the vertical axis. Otherwise, it returns the horizontal axis.
     * @return A <code>CategoryAxis</code> object representing the category axis.
     */
    public CategoryAxis getCategoryAxis()
    {
        // The horizontal axis is checked first, so it wins when both are category axes. Returns
        // null when neither is.
        return getHorizontal() instanceof CategoryAxis ? (CategoryAxis)getHorizontal() : 
               (getVertical() instanceof CategoryAxis ? (CategoryAxis)getVertical() : null);
    }
 
    // </editor-fold>
      
    // <editor-fold defaultstate="collapsed" desc="public ValueAxis getValueAxis()">
    
    /**
     * Gets a <code>ValueAxis</code> object representing the value axis on
     * which the data for the current object is plotted. If the axes are set
     * in "reverse" mode (i.e. the horizontal axis set to <code>CategoryAxis</code>
     * and the vertical axis set to <code>ValueAxis</code>), this property
     * returns the vertical axis. Otherwise, it returns the horizontal axis.
     * @return A <code>ValueAxis</code> object representing the value axis.
     */
    public ValueAxis getValueAxis()
    {
        // The horizontal axis is checked first, so it wins when both are value axes. Returns null
        // when neither is.
        return getHorizontal() instanceof ValueAxis ? (ValueAxis)getHorizontal() : 
               (getVertical() instanceof ValueAxis ? (ValueAxis)getVertical() : null);
    }

    // </editor-fold>     

    // <editor-fold defaultstate="collapsed" desc="void replaceAxis(ChartAxis oldAxis, ChartAxis newAxis)">
    
    /**
    * Replaces old axes with new ones.
    * @param oldAxis The old axis that needs to be replaced.
    * @param newAxis The new axis that should replace old one.
    */
    public void replaceAxis(ChartAxis oldAxis, ChartAxis newAxis)
    {
        // Reference comparison through the getters, which may build default axes first. An oldAxis
        // matching neither axis leaves both unchanged.
        if (oldAxis == this.getHorizontal())
            setHorizontal(newAxis);
        else if (oldAxis == this.getVertical())
            setVertical(newAxis);
    }

    // </editor-fold>    
    
    // <editor-fold defaultstate="collapsed" desc="public ChartAxis getOppositeAxis(ChartAxis axis)">
    
    /**
    * Returns the axis opposite to the axis passed in the method argument.
    * @param axis The axis from which the opposite axis should be returned.
    * @return The axis opposite to the axis passed in the method argument.
    */
    public ChartAxis getOppositeAxis(ChartAxis axis)
    {
        // Returns null for an axis that is neither of the two.
        return axis == this.getHorizontal() ? this.getVertical() :
               (axis == this.getVertical() ? this.getHorizontal() : null);
    }

    // </editor-fold>       

    // <editor-fold defaultstate="collapsed" desc="public String toString()">

    @Override
    public String toString()
    {
        return String.format("HORIZONTAL = %1$s, Vertical = %2$s", getHorizontal(), getVertical());
    }

    // </editor-fold>
    
    // <editor-fold defaultstate="collapsed" desc="public void delete()">
    
    /**
     * Deletes the current object.
     */
    public void delete()
    {
        // Without a chart, delete does nothing.
        if (getChart() != null)
            getChart().zzaInternal((zzg)this);
    }

    // </editor-fold>

    /**
     * Removes the specified axis from current axes.
     * @param child The axis which is to be removed from this axes.
     */
    public void removeAxis(ChartAxis child)
    {
        // The title is captured before the axis is cleared, and only when child.zzhInternal() is
        // true. A null child gives no title.
        ChartTitle title = child == null || !child.zzhInternal() ? null : child.getTitle();

        // Compares against the fields rather than the getters, so no default axis is built just to
        // run the check.
        if (child == horizontal)
        {
            horizontal = zzh.zzcInternal(this.horizontal);
            // getHorizontal may build a fresh default axis from the chart here. It is hidden so
            // that removing an axis does not bring a visible default back.
            child = getHorizontal();
            child.setVisible(false);
        }
        else if (child == vertical)
        {
            vertical = zzh.zzcInternal(this.vertical);
            // Same as the horizontal branch: any rebuilt default vertical axis is hidden.
            child = getVertical();
            child.setVisible(false);
        }
        else
        {
            // With assertions disabled this falls through. child is then unchanged, and any
            // captured title is applied back to it.
            assert false : "Child doesn't belong to parent, so it cannot be deleted.";
        }

        // The captured title is carried over to the axis that now holds the slot.
        if (title != null)
            child.setTitle(title.copy());
    }

    ///#region zzg

    @Override
    public zzg zzcInternal()
    {
        return getChart();
    }

    @Override
    public void a_(zzg value)
    {
        // Throws ClassCastException if the given parent is not an ExcelChart.
        setChart((ExcelChart)value);
    }

    @Override
    public void zzbInternal(zzg value)
    {
        // Throws ClassCastException for a child that is not a ChartAxis.
        removeAxis((ChartAxis)value);
    }

    ///#endregion
}
