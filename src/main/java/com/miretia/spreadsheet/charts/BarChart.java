package com.miretia.spreadsheet.charts;

import com.miretia.internal.core.collections.zzn;
import com.miretia.spreadsheet.internal.charts.zzg;
import com.miretia.spreadsheet.internal.charts.zzh;

import java.util.List;
import java.util.Optional;

/**
 * Represents a Bar Chart in a Microsoft Excel file.
 */
public final class BarChart extends ExcelChart
{
	// <editor-fold defaultstate="collapsed">

	private ChartGrouping grouping;
	private ChartAxes axes;

	// </editor-fold>
	
    // Data label positions supported by a bar chart.
    public final static DataLabelPosition[] LABEL_POSITIONS = new DataLabelPosition[]{
        DataLabelPosition.CENTER,
        DataLabelPosition.INSIDE_END,
        DataLabelPosition.INSIDE_BASE,
        DataLabelPosition.OUTSIDE_END};
	
	// <editor-fold defaultstate="collapsed" desc="private BarChart()">

	private BarChart() 
	{
		// The default has to be a grouping that setGrouping accepts, since STANDARD is rejected
		// there.
		grouping = ChartGrouping.CLUSTERED;
	}

	// </editor-fold>
	
	// <editor-fold defaultstate="collapsed" desc="public static BarChart create()">

	/**
	 * Creates a new <code>BarChart</code> instance.
	 *
	 * @return A new <code>BarChart</code> instance.
	 */
	public static BarChart create()
	{
		return new BarChart();
	}

	// </editor-fold>
	
	// <editor-fold defaultstate="collapsed">

	private zzc series = new zzc(this);

	@Override
	protected ChartSeriesCollection zziInternal()
	{
		return series;
	}

	@Override
	public ChartType getChartType()
	{
		return ChartType.BAR;
	}

	// </editor-fold>

	// <editor-fold defaultstate="collapsed" desc="public ChartGrouping getGrouping()">

	/**
	 * Gets the chart grouping.
	 *
	 * @return The chart grouping.
	 */
	public ChartGrouping getGrouping()
	{
		return grouping;
	}

	/**
	 * Sets the chart grouping.
	 *
	 * @param value The chart grouping.
	 * @throws IllegalArgumentException Bar chart doesn't support standard grouping.
	 */
	public void setGrouping(ChartGrouping value)
	{
		if (value == ChartGrouping.STANDARD)
			throw new IllegalArgumentException("Bar chart doesn't support standard grouping.");

		grouping = value;
	}

	// </editor-fold>

	// <editor-fold defaultstate="collapsed" desc="public ChartAxes getAxes()">

	/**
	 * Gets a <code>ChartAxes</code> object representing the axes of a chart.
	 *
	 * @return A <code>ChartAxes</code> object representing the axes of a chart.
	 */
	public ChartAxes getAxes()
	{
		if (axes != null)
			return axes;

		return (this.axes = zzh.zzaInternal(this, this.axes, new ChartAxes()));
	}

	void setAxes(ChartAxes value)
	{
		this.axes = zzh.zzaInternal(this, this.axes, value);
	}

	// </editor-fold>

	///#region AxisGroupedChart

	@Override
	public Optional<ChartGrouping> zzjInternal()
	{
		return Optional.of(getGrouping());
	}

	@Override
	void zzaInternal(Optional<ChartGrouping> value)
	{
		// STANDARD is skipped here instead of passed on, where setGrouping would throw. An empty
		// value leaves the grouping unchanged.
		if (value.isPresent() && value.get() != ChartGrouping.STANDARD)
			setGrouping(value.get());
	}

	@Override
	ChartAxes zzkInternal()
	{
		return getAxes();
	}

	@Override
	void zzaInternal(ChartAxes value)
	{
		if (value != null)
			setAxes(value);
	}

	@Override
	protected EmptyCellDisplayMode zzlInternal()
	{
		// Bar charts leave gaps for empty cells, while AreaChart plots them as zero.
		return EmptyCellDisplayMode.GAPS;
	}

	///#endregion

	///#region XValuesChart

	@Override
	public ChartAxis zzrInternal()
	{
		// This returns the vertical axis and zzsInternal returns the horizontal one, the reverse
		// of the names' order.
		return getAxes().getVertical();
	}

	@Override
	public void zzaInternal(ChartAxis value)
	{
		// A null axis is ignored, so the current vertical axis stays.
		if (value != null)
			getAxes().setVertical(value);
	}

	@Override
	public ChartAxis zzsInternal()
	{
		return getAxes().getHorizontal();
	}

	@Override
	public void zzbInternal(ChartAxis value)
	{
		if (value != null)
			getAxes().setHorizontal(value);
	}

	@Override
	ChartAxis zztInternal()
	{
		// ChartAxes builds its default horizontal axis from zztInternal. A bar chart therefore
		// gets the base class's vertical default as its horizontal axis, and zzuInternal mirrors
		// this.
		return super.zzuInternal();
	}

	@Override
	ChartAxis zzuInternal()
	{
		return super.zztInternal();
	}

	///#endregion

	@Override
	public void zzaInternal(zzg value)
	{
		// Reference comparison: only this chart's own axes instance is handled here. Every other
		// child goes to the base class.
		if (value == axes)
		{
			this.axes = zzh.zzcInternal(this.axes);

			// When we delete axis/es, we don't want to show default axes.
			getAxes().setVisible(false);
		}
		else
			super.zzaInternal(value);
	}
	
	@Override
	protected List<DataLabelPosition> zznInternal()
	{
		// Limited to the four positions in LABEL_POSITIONS.
		return zzn.zzaInternal(LABEL_POSITIONS);
	}
}
