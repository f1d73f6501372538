package com.miretia.spreadsheet.charts;

import com.miretia.internal.core.zzaw;
import com.miretia.spreadsheet.internal.charts.AxisPosition;
import com.miretia.spreadsheet.internal.charts.zzg;
import com.miretia.spreadsheet.internal.charts.zzh;

import java.util.Optional;

// <summary>
//     Represents a chart axis object.
// </summary>
public abstract class ChartAxis implements zzd
{
    private ChartAxes axes;
    private Object data;
    private boolean visible;
    private AxisPosition position = AxisPosition.BOTTOM_OR_LEFT;
    private String numberFormat;
    private boolean numberFormatLinkedToSource;
    private TickMarkType majorTickMarkType = TickMarkType.NONE;
    private TickMarkType minorTickMarkType = TickMarkType.NONE;
    private AxisLabelsPosition labelsPosition = AxisLabelsPosition.NONE;

    final ChartAxes getAxes()
    {
        return axes;
    }

    final void setAxes(ChartAxes axes)
    {
        this.axes = axes;
    }

    // <summary>
    //     Gets or sets user data associated with chart axis.
    // </summary>
    public final Object getData()
    {
        return data;
    }

    public final void setData(Object value)
    {
        data = value;
    }

    // <summary>
    //     Gets or sets a value indicating whether the axis is visible.
    // </summary>
    public final boolean isVisible()
    {
        return visible;
    }

    public final void setVisible(boolean value)
    {
        visible = value;
    }

    // <summary>
    //     Gets or sets the axis position.
    // </summary>
    public final AxisPosition getPosition()
    {
        return position;
    }

    public final void setPosition(AxisPosition value)
    {
        position = value;
    }

    // <summary>
    //     Gets or sets the number format which is used on the axis.
    // </summary>
    public final String getRawNumberFormat()
    {
        return numberFormat;
    }

    public final void setRawNumberFormat(String value)
    {
        numberFormat = value;
    }

    // <summary>
    //     Gets or sets a value indicating whether the number
    //     format of the axis is linked to the corresponding data source.
    // </summary>
    public final boolean isNumberFormatLinkedToSource()
    {
        return numberFormatLinkedToSource;
    }

    public final void setNumberFormatLinkedToSource(boolean value)
    {
        numberFormatLinkedToSource = value;
    }

    protected abstract String zzbInternal();

    // <summary>
    //     Gets or sets the type of major ticks on the axis.
    // </summary>
    public final TickMarkType getMajorTickMarkType()
    {
        return majorTickMarkType;
    }

    public final void setMajorTickMarkType(TickMarkType value)
    {
        majorTickMarkType = value;
    }

    // <summary>
    //     Gets or sets the type of minor ticks on the axis.
    // </summary>
    public final TickMarkType getMinorTickMarkType()
    {
        return minorTickMarkType;
    }

    public final void setMinorTickMarkType(TickMarkType value)
    {
        minorTickMarkType = value;
    }

    // <summary>
    //     Gets or sets the location of label text on the axis.
    // </summary>
    public final AxisLabelsPosition getLabelsPosition()
    {
        return labelsPosition;
    }

    public final void setLabelsPosition(AxisLabelsPosition value)
    {
        labelsPosition = value;
    }

    // <summary>
    //     Gets the type of axis.
    // </summary>
    public abstract AxisType getAxisType();

    /**
     * Field initializers run first, and this body then overrides two of them. A new axis starts
     * visible, linked to source, with OUTSIDE major ticks, no minor ticks and labels NEXT_TO_AXIS.
     */
    ChartAxis()
    {
        setVisible(true);
        setRawNumberFormat("");
        setNumberFormatLinkedToSource(true);
        setMajorTickMarkType(TickMarkType.OUTSIDE);
        setLabelsPosition(AxisLabelsPosition.NEXT_TO_AXIS);
    }

    // <summary>
    //     Gets or sets a value indicating whether the order of the values on the axis is reversed.
    // </summary>
    public final boolean isReverseOrder()
    {
        return reverseOrder;
    }

    public final void setReverseOrder(boolean value)
    {
        reverseOrder = value;

        // Change position of the opposite axis in accordance to reversed order.
        ChartAxis oppositeAxis = getAxes() == null ? null : getAxes().getOppositeAxis(this);
        // A detached axis changes only its own flag. When attached, the opposite axis position is
        // overwritten: reversed gives TOP_OR_RIGHT and not reversed gives BOTTOM_OR_LEFT,
        // discarding any position set on it before.
        if (oppositeAxis != null)
        {
            oppositeAxis.setPosition(value ? AxisPosition.TOP_OR_RIGHT : AxisPosition.BOTTOM_OR_LEFT);
        }
    }

    // <summary>
    //     Gets or sets the number format which is used on the axis.
    // </summary>
    public final String getNumberFormat()
    {
        // A linked axis ignores the raw format and uses the subclass's source format. When the
        // helper check on the chosen format holds, "General" is returned instead.
        String format = isNumberFormatLinkedToSource() ? zzbInternal() : getRawNumberFormat();
        return zzaw.zzaInternal(format) ? "General" : format;
    }

    public final void setNumberFormat(String value)
    {
        // Unlinking is required: while linked, getNumberFormat keeps returning the source format
        // and the raw value has no effect.
        setRawNumberFormat(value);
        setNumberFormatLinkedToSource(false);
    }

    // <summary>
    //     Gets the axis title.
    // </summary>
    public final ChartTitle getTitle()
    {
        // The first call creates a default title and stores the helper's result, so later calls
        // return the stored object.
        if (title != null)
        {
            return title;
        }
        return title = zzh.zzaInternal(this, title, ChartTitle.create());
    }

    public final void setTitle(ChartTitle value)
    {
        title = zzh.zzaInternal(this, title, value);
    }

    /**
     * Reads the field directly, because getTitle would create a title as a side effect.
     */
    final boolean zzhInternal()
    {
        return title != null;
    }

    private ChartTitle title;

    // <summary>
    //     Gets the axis major gridlines.
    // </summary>
    public final AxisGridlines getMajorGridlines()
    {
        if (majorGridlines != null)
        {
            return majorGridlines;
        }

        // Visibility of newly created gridlines comes from the overridable default, which is false
        // unless a subclass changes it.
        AxisGridlines value = new AxisGridlines();
        value.setVisible(zziInternal());
        return majorGridlines = zzh.zzaInternal(this, majorGridlines, value);
    }

    final void setMajorGridlines(AxisGridlines value)
    {
        majorGridlines = zzh.zzaInternal(this, majorGridlines, value);
    }

    private AxisGridlines majorGridlines;

    // <summary>
    //     Gets the axis minor gridlines.
    // </summary>
    public final AxisGridlines getMinorGridlines()
    {
        if (minorGridlines != null)
        {
            return minorGridlines;
        }

        AxisGridlines value = new AxisGridlines();
        value.setVisible(zzjInternal());
        return minorGridlines = zzh.zzaInternal(this, minorGridlines, value);
    }

    final void setMinorGridlines(AxisGridlines value)
    {
        minorGridlines = zzh.zzaInternal(this, minorGridlines, value);
    }

    private AxisGridlines minorGridlines;

    /**
     * Subclasses override these to decide whether newly created gridlines start visible.
     */
    protected boolean zziInternal()
    {
        return false;
    }

    protected boolean zzjInternal()
    {
        return false;
    }

    // <summary>
    //     Gets or sets the optional flag kept on the value axis of the owning chart;
    //     falls back to the chart's own setting when the value axis has none.
    // </summary>
    Optional<Boolean> zzkInternal()
    {
        // A detached axis reports false. This method always returns a present Optional: the value
        // axis flag is used only when present, otherwise the chart's own value.
        final ExcelChart chart = zzh.zzaInternal(this);
        if (chart == null)
        {
            return Optional.of(false);
        }
        else
        {
            final ChartAxes axes = chart.zzkInternal();
            if ((axes == null) || (axes.getValueAxis() == null))
            {
                return Optional.of(chart.a_());
            }
            else if (axes.getValueAxis().zzkInternal().isPresent())
            {
                return axes.getValueAxis().zzkInternal();
            }
            else
            {
                return Optional.of(chart.a_());
            }
        }
    }

    void zzaInternal(Optional<Boolean> value)
    {
        // The value is written to the chart's value axis, not to this axis, so it is shared by
        // every axis of the chart. The asserts run only with assertions enabled.
        final ExcelChart chart = zzh.zzaInternal(this);
        if (chart == null)
        {
            throw new IllegalStateException("Value cannot be set because axis is not part of the chart.");
        }
        else
        {
            final ChartAxes axes = chart.zzkInternal();
            assert (axes != null);
            final ValueAxis axis = axes.getValueAxis();
            assert (axis != null);
            axis.zzaInternal(value);
        }
    }

    private static ChartAxis createAxis(AxisType axisType)
    {
        switch (axisType)
        {
            case CATEGORY:
            {
                return CategoryAxis.create();
            }

            case DATE:
            {
                return DateAxis.create();
            }

            case VALUE:
            {
                return ValueAxis.create();
            }

            default:
                // Any type other than CATEGORY, DATE or VALUE is rejected.
                throw new UnsupportedOperationException();
        }
    }

    private static AxisType axisTypeOf(Class<?> cls)
    {
        // Exact class comparison: subclasses of these axis types are rejected with
        // UnsupportedOperationException.
        if (cls == CategoryAxis.class)
        {
            return AxisType.CATEGORY;
        }
        else if (cls == DateAxis.class)
        {
            return AxisType.DATE;
        }
        else if (cls == ValueAxis.class)
        {
            return AxisType.VALUE;
        }
        else
        {
            throw new UnsupportedOperationException();
        }
    }

    public final ChartAxis changeAxisType(AxisType axisType)
    {
        // The same type returns this axis unchanged. Otherwise settings are copied before the
        // owning collection receives both axes. A detached axis of a different type fails with a
        // NullPointerException, since getAxes() is dereferenced.
        if (getAxisType() == axisType)
        {
            return this;
        }
        else
        {
            ChartAxis newAxis = createAxis(axisType);
            newAxis.zzaInternal(this);
            getAxes().replaceAxis(this, newAxis);
            return newAxis;
        }
    }

    @SuppressWarnings("unchecked")
    public final <TChartAxis extends ChartAxis> TChartAxis changeAxisType(Class<TChartAxis> cls)
    {
        return (TChartAxis)changeAxisType(axisTypeOf(cls));
    }

    public final ChartAxis copy()
    {
        ChartAxis result = createAxis(getAxisType());
        result.zzaInternal(this);
        return result;
    }

    protected void zzaInternal(ChartAxis sourceAxis)
    {
        assert (sourceAxis != null);

        // Assigned to the field, not through setReverseOrder, so copying never repositions an
        // opposite axis.
        reverseOrder = sourceAxis.reverseOrder;
        // Title and gridlines are copied only when the source has already created them; otherwise
        // the target keeps creating its own defaults on first access.
        if (sourceAxis.title != null) setTitle(sourceAxis.title.copy());
        if (sourceAxis.majorGridlines != null) setMajorGridlines(sourceAxis.majorGridlines.copy());
        if (sourceAxis.minorGridlines != null) setMinorGridlines(sourceAxis.minorGridlines.copy());
        setVisible(sourceAxis.isVisible());
        setPosition(sourceAxis.getPosition());
        setRawNumberFormat(sourceAxis.getRawNumberFormat());
        setNumberFormatLinkedToSource(sourceAxis.isNumberFormatLinkedToSource());
        setMajorTickMarkType(sourceAxis.getMajorTickMarkType());
        setMinorTickMarkType(sourceAxis.getMinorTickMarkType());
        setLabelsPosition(sourceAxis.getLabelsPosition());
        // The user data object is shared by reference, not duplicated.
        setData(sourceAxis.getData());
    }

    private boolean reverseOrder;

    // <summary>
    //     Removes the axis.
    // </summary>
    public final void delete()
    {
        // A detached axis is left as is.
        if (getAxes() != null) getAxes().removeAxis(this);
    }

    // <summary>
    //     Called by child when it needs to be removed.
    // </summary>
    public final void removeChild(zzg child)
    {
        // Children are matched by identity. After the helper replaces the field, the getter runs
        // again, so the axis keeps a hidden title or gridlines object rather than none, and
        // hasTitle can be true afterwards.
        if (child == title)
        {
            title = zzh.zzcInternal(title);
            getTitle().setVisible(false);
        }
        else if (child == majorGridlines)
        {
            majorGridlines = zzh.zzcInternal(majorGridlines);
            getMajorGridlines().setVisible(false);
        }
        else if (child == minorGridlines)
        {
            minorGridlines = zzh.zzcInternal(minorGridlines);
            getMinorGridlines().setVisible(false);
        }
        else
        {
            assert false : "Child doesn't belong to parent, so it cannot be deleted."; // Child must belong to parent.
        }
    }

    // <summary>
    //     Returns a string representation of the axis,
    //     </summary>
    // <returns>
    //     A string representation of the axis,
    //     </returns>
    @Override
    public final String toString()
    {
        // Calling getTitle here creates a default title if none exists. A hidden axis returns an
        // empty string.
        return isVisible() ? getAxisType().toString() + getTitle().getQuotedText() : "";
    }

    // <summary>
    //     Gets the name of the axis object.
    // </summary>
    @Override
    public String zzmInternal()
    {
        return "Axis Title";
    }

    @Override
    public boolean c_()
    {
        return false;
    }

    // <summary>
    //     Gets the axes collection that owns the axis.
    // </summary>
    @Override
    public zzg zzcInternal()
    {
        return getAxes();
    }

    // <summary>
    //     Sets the axes collection that owns the axis.
    // </summary>
    @Override
    public void a_(zzg value)
    {
        // The owner must be a ChartAxes; any other zzg fails the cast.
        setAxes((ChartAxes) value);
    }

    // <summary>
    //     Called when a child needs to be removed.
    // </summary>
    @Override
    public final void zzbInternal(zzg axis)
    {
        removeChild(axis);
    }

    @Override
    public Object clone() throws CloneNotSupportedException
    {
        // Returns a copy rather than using Object.clone, so CloneNotSupportedException is never
        // thrown here.
        return copy();
    }
}
