package com.miretia.spreadsheet.charts;

import com.miretia.spreadsheet.internal.charts.zzg;

/**
 * Represents the major or minor gridlines for an axis on a chart.
 */
public final class AxisGridlines implements zzg
{
    // <editor-fold defaultstate="collapsed">

    private ChartAxis axis;
    private Object tag;
    /**
     * Left at the field default of false, which matches the documented default.
     */
    private boolean visible;

    // </editor-fold>
    
    // <editor-fold defaultstate="collapsed" desc="public ChartAxis getAxis()">
    
    /**
     * Gets a <code>ChartAxis</code> object representing the axis for which
     * gridlines are shown.
     * @return A <code>ChartAxis</code> object representing the axis for which
     * gridlines are shown.
     */
    public ChartAxis getAxis()
    {
        return axis;
    }

    /**
     * Sets a <code>ChartAxis</code> object representing the axis for which
     * gridlines are shown.
     * @param axis <code>ChartAxis</code> object representing the axis for which
     * gridlines are shown.
     */
    public void setAxis(ChartAxis axis)
    {
        this.axis = axis;
    }

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="public Object getTag()">
    
    /**
     * Gets an object containing arbitrary data associated with the axis
     * gridlines.
     * @return An object containing arbitrary data associated with the axis
     * gridlines.
     */
    public Object getTag()
    {
        return tag;
    }

    /**
     * Sets an object containing arbitrary data associated with the axis
     * gridlines.
     * @param tag An object containing arbitrary data associated with the axis
     * gridlines.
     */
    public void setTag(Object tag)
    {
        this.tag = tag;
    }

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="public boolean isVisible()">

    /**
     * Gets the flag that indicates whether axis gridlines are displayed for the
     * specified axis. Default value is <code>false</code>.
     * @return A <code>true</code> if axis gridlines are displayed for the
     * specified axis, otherwise <code>false</code>.
     */
    public boolean isVisible()
    {
        return visible;
    }

    /**
     * Sets the flag that indicates whether axis gridlines are displayed for the
     * specified axis. Default value is <code>false</code>.
     * @param value <code>true</code> if axis gridlines are displayed for the
     * specified axis, otherwise <code>false</code>.
     */
    public void setVisible(boolean value)
    {
        visible = value;
    }

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="AxisGridlines()">
    
    /**
     * Creates a new <code>AxisGridlines</code> instance.
     */
    AxisGridlines()
    {
    }

    // </editor-fold>
    
    // <editor-fold defaultstate="collapsed" desc="void delete()">
    
    /**
     * Deletes the current object.
     */
    public void delete()
    {
        // Without a parent axis, delete does nothing. Otherwise the axis is asked to remove this
        // instance.
        if (getAxis() != null)
            getAxis().removeChild(this);
    }

    // </editor-fold>

    ///#region zzg

    @Override
    public zzg zzcInternal()
    {
        return getAxis();
    }

    @Override
    public void a_(zzg value)
    {
        // Throws ClassCastException if the given parent is not a ChartAxis.
        setAxis((ChartAxis)value);
    }

    @Override
    public void zzbInternal(zzg value)
    {
        // The assert only fires when assertions are enabled. Otherwise this method does nothing.
        assert false : "Axis gridlines do not contain any removable child.";
    }

    ///#endregion
    
    // <editor-fold defaultstate="collapsed" desc="public AxisGridlines copy()">
    
    /**
     * Returns a copy of current object.
     * <p>
     * The copy takes over the visibility and the tag, but not the parent axis.
     * @return A copy of this object.
     */
    public AxisGridlines copy()
    {
        // The copy starts with no axis. The tag is passed by reference, so the copy and the source
        // share the same tag object.
        AxisGridlines axisGridlines = new AxisGridlines();

        axisGridlines.setVisible(this.isVisible());
        axisGridlines.setTag(this.getTag());

        return axisGridlines;
    }

    // </editor-fold>
    
    // <editor-fold defaultstate="collapsed" desc="public String toString()">

    @Override
    public String toString()
    {
        return String.format("IsVisible = %1$s", isVisible());
    }

    // </editor-fold>
    
    ///#region ICloneable
    
    /**
     * Creates a new object that is a copy of the current instance.
     * @return A new object that is a copy of this instance.
     * @throws CloneNotSupportedException If the class does not implement <code>Cloneable</code> interface.
     */
    @Override
    public Object clone() throws CloneNotSupportedException
    {
        // Delegates to copy, which never throws, so CloneNotSupportedException is never raised.
        // The result has no parent axis.
        return copy();
    }
    
    ///#endregion
}
