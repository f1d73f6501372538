package com.miretia.spreadsheet.charts;

import com.miretia.internal.core.collections.zzn;
import com.miretia.spreadsheet.internal.charts.zzg;
import com.miretia.spreadsheet.internal.charts.zzh;

import java.util.List;
import java.util.Optional;

/**
 * Represents an Area Chart in a Microsoft Excel file.
 */
public final class AreaChart extends ExcelChart
{
	// <editor-fold defaultstate="collapsed">

	private ChartGrouping grouping;
	private ChartAxes axes;

	// </editor-fold>
	
	// <editor-fold defaultstate="collapsed" desc="private AreaChart()">

	private AreaChart() 
	{
		// The default has to be a grouping that setGrouping accepts, since CLUSTERED is rejected
		// there.
		grouping = ChartGrouping.STANDARD;
	}

	// </editor-fold>
	
	// <editor-fold defaultstate="collapsed" desc="public static AreaChart create()">

	/**
	 * Creates a new <code>AreaChart</code> instance.
	 *
	 * @return A new <code>AreaChart</code> instance.
	 */
	public static AreaChart create()
	{
		return new AreaChart();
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
		return ChartType.AREA;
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
	 * @throws IllegalArgumentException Area chart doesn't support clustered grouping.
	 */
	public void setGrouping(ChartGrouping value)
	{
		if (value == ChartGrouping.CLUSTERED)
			throw new IllegalArgumentException("Area chart doesn't support clustered grouping.");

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

		// The new axes are stored in the field, so only the first call builds them and later calls
		// return that same instance.
		return (this.axes = zzh.zzaInternal(this, this.axes, new ChartAxes()));
	}

	private void setAxes(ChartAxes value)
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
		// CLUSTERED is skipped here instead of passed on, where setGrouping would throw. An empty
		// value leaves the grouping unchanged.
		if (value.isPresent() && value.get() != ChartGrouping.CLUSTERED)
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
		// A null value is ignored and the current axes are kept.
		if (value != null)
			setAxes(value);
	}

	@Override
	protected EmptyCellDisplayMode zzlInternal()
	{
		// Area charts report empty cells as zero, while BarChart uses gaps.
		return EmptyCellDisplayMode.ZERO;
	}

	@Override
	public boolean a_()
	{
		return true;
	}
	
	///#endregion

	@Override
	void zzaInternal(zzg value)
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
		return zzn.zzaInternal();
	}

	@Override
	protected DataLabelPosition zzoInternal()
	{
		return DataLabelPosition.CENTER;
	}

	@Override
	public com.miretia.spreadsheet.internal.charts.zzd zzpInternal()
	{
		com.miretia.spreadsheet.internal.charts.zzd data = super.zzpInternal();
		// After the base class builds the data, this nested value is reset to empty. zzqInternal
		// does the same, so both paths agree.
		data.zzbInternal().zzbInternal(Optional.empty());
		return data;
	}

	@Override
	public com.miretia.spreadsheet.internal.charts.zzd zzqInternal()
	{
		com.miretia.spreadsheet.internal.charts.zzd data = super.zzqInternal();
		data.zzbInternal().zzbInternal(Optional.empty());
		return data;
	}
}
