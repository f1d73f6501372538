/*
 * Models a chart placed on a worksheet, holding its title, legend, category labels, series and one
 * shared data-label settings object. Category labels come from an explicit string list or from a
 * cell reference resolved against the worksheet; the two are mutually exclusive because setting
 * either clears the other. selectData turns a cell or range into a category reference plus name
 * and value references per series, through applySelection. Each data-label setter creates default
 * settings on first use via zzpInternal, stores the value and then pushes it to every series, so
 * chart-level and series-level state stay in step. Changing the chart type and cloning both build
 * a new chart of the wanted type and copy this one into it with zzaInternal(ExcelChart).
 */
package com.miretia.spreadsheet.charts;

import com.miretia.internal.core.collections.zzi;
import com.miretia.internal.core.collections.zzj;
import com.miretia.internal.core.collections.zzn;
import com.miretia.internal.core.collections.zzs;
import com.miretia.internal.core.zzas;
import com.miretia.internal.core.zzaw;
import com.miretia.internal.core.zzay;
import com.miretia.internal.core.zzo;
import com.miretia.spreadsheet.AbstractRange;
import com.miretia.spreadsheet.CellRange;
import com.miretia.spreadsheet.ExcelCell;
import com.miretia.spreadsheet.ExcelDrawing;
import com.miretia.spreadsheet.ExcelWorksheet;
import com.miretia.spreadsheet.SpreadsheetException;
import com.miretia.spreadsheet.internal.charts.zzf;
import com.miretia.spreadsheet.internal.charts.zzg;
import com.miretia.spreadsheet.internal.charts.zzh;
import com.miretia.spreadsheet.internal.zzv;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

/**
 * Represents an Excel chart.
 */
public abstract class ExcelChart extends ExcelDrawing implements zzd, com.miretia.spreadsheet.internal.charts.zze {
    // private fields
    private ChartTitle title;
    private ChartLegend legend;
    /**
     * Null means no chart-level data-label settings exist; zzxInternal reports exactly that, and
     * every data-label setter creates defaults through zzpInternal before writing.
     */
    private com.miretia.spreadsheet.internal.charts.zzd settings;
    private ChartDataLabels dataLabels;
    /**
     * Only one category label source is active: setCategoryLabelsReference clears categoryLabels,
     * and setCategoryLabels clears this reference before storing its list.
     */
    private String categoryLabelsReference;
    private zzs<String> categoryLabels;

    /**
     * Empty means no explicit choice; getShowEmptyCellsAs then falls back to the subclass default
     * from zzlInternal.
     */
    private Optional<EmptyCellDisplayMode> emptyCellDisplayMode = Optional.empty();
    private boolean enabled = true;
    private ExcelChartCollection charts;
    private Object userData;
    private boolean plotHidden;
    /**
     * Every data label position the base chart accepts; zznInternal returns it as a list and
     * checkDataLabelPosition validates against that list, so subclasses narrow the allowed set by
     * overriding zznInternal.
     */
    protected static final DataLabelPosition[] dataLabelPositions = new DataLabelPosition[] { DataLabelPosition.LEFT, DataLabelPosition.RIGHT, DataLabelPosition.TOP, DataLabelPosition.BOTTOM,
            DataLabelPosition.CENTER, DataLabelPosition.INSIDE_BASE, DataLabelPosition.INSIDE_END, DataLabelPosition.OUTSIDE_END, DataLabelPosition.BEST_FIT };

    public com.miretia.spreadsheet.internal.charts.zzd zzyInternal() {
        return settings;
    }

    public void zzaInternal(com.miretia.spreadsheet.internal.charts.zzd value) {
        settings = value;
    }

    /**
     * Gets or sets the collection to which the chart belongs.
     */
    public final ExcelChartCollection zzzInternal() {
        return charts;
    }

    public final void zzaInternal(ExcelChartCollection value) {
        charts = value;
    }

    /**
     * Gets or sets custom data.
     */
    public final Object zzaaInternal() {
        return userData;
    }

    public final void zzaInternal(Object value) {
        userData = value;
    }

    public final boolean zzabInternal() {
        return plotHidden;
    }

    public final void zzhInternal(boolean value) {
        plotHidden = value;
    }

    /**
     * Gets or sets a value indicating how to display empty cells on a chart
     */
    public final Optional<EmptyCellDisplayMode> zzacInternal() {
        return emptyCellDisplayMode;
    }

    public final void zzbInternal(Optional<EmptyCellDisplayMode> value) {
        emptyCellDisplayMode = value;
    }

    public boolean zzadInternal() {
        return enabled;
    }

    public void zziInternal(boolean value) {
        enabled = value;
    }

    /**
     * Gets the collection that stores the chart series contained in the chart.
     */
    protected abstract ChartSeriesCollection zziInternal();

    public ChartSeriesCollection getSeries() {
        return zziInternal();
    }

    /**
     * Gets the type of the chart.
     */
    public abstract ChartType getChartType();

    /**
     * Gets a type of grouping for some chart types.
     */
    public abstract Optional<ChartGrouping> zzjInternal();

    /**
     * Sets a type of grouping on some chart types.
     */
    abstract void zzaInternal(Optional<ChartGrouping> value);

    /**
     * Gets the axes of the chart.
     */
    abstract ChartAxes zzkInternal();

    /**
     * Sets the axes of the chart.
     */
    abstract void zzaInternal(ChartAxes value);

    /**
     * Gets a default mode indicating how to display empty cells.
     */
    protected abstract EmptyCellDisplayMode zzlInternal();

    /**
     * Package-private, so only chart classes in this package can subclass it.
     */
    ExcelChart() {
    }

    /**
     * Gets the collection to which the chart belongs.
     */
    @Override
    public final zzv b_() {
        return zzzInternal();
    }

    /**
     * Sets the collection to which the chart belongs.
     */
    @Override
    public final void zzaInternal(zzv value) {
        // The cast throws ClassCastException when the collection is not an ExcelChartCollection.
        zzaInternal((ExcelChartCollection)value);
    }

    /**
     * Gets the title of the chart.
     */
    public final ChartTitle getTitle() {
        // The title is created on first read by passing the null field and a new ChartTitle to
        // zzh.zzaInternal, then cached so later reads return the same instance.
        if (title != null)
            return title;
        else
            return (title = zzh.zzaInternal(this, title, ChartTitle.create()));
    }

    /**
     * Sets the title of the chart.
     */
    public final void zzaInternal(ChartTitle value) {
        title = zzh.zzaInternal(this, title, value);
    }

    /**
     * Gets the legend on the chart.
     */
    public final ChartLegend getLegend() {
        // Same lazy pattern as getTitle: the first read creates and stores a legend, so merely
        // reading it gives the chart a legend object.
        if (legend != null)
            return legend;
        else
            return (legend = zzh.zzaInternal(this, legend, ChartLegend.create()));
    }

    /**
     * Sets the legend on the chart.
     */
    public final void setLegend(ChartLegend value) {
        legend = zzh.zzaInternal(this, legend, value);
    }

    /**
     * Gets the data labels options.
     */
    public final ChartDataLabels getDataLabels() {
        // Created once with this chart as owner and reused afterwards.
        if (dataLabels == null)
            dataLabels = new ChartDataLabels(this);
        return dataLabels;
    }

    /**
     * Gets a value indicating how to display empty cells.
     */
    public final EmptyCellDisplayMode getShowEmptyCellsAs() {
        // orElse evaluates zzlInternal even when a mode is stored, so the subclass default must be
        // cheap and side-effect free.
        return zzacInternal().orElse(zzlInternal());
    }

    /**
     * Sets a value indicating how to display empty cells.
     */
    public final void setShowEmptyCellsAs(EmptyCellDisplayMode value) {
        zzbInternal(Optional.of(value));
    }

    /**
     * Gets the cell range reference of the category labels.
     */
    public final String getCategoryLabelsReference() {
        return categoryLabelsReference;
    }

    /**
     * Sets the cell range reference of the category labels.
     */
    public final void setCategoryLabelsReference(String value) {
        categoryLabelsReference = value;
        // Dropping the explicit list makes later reads resolve labels from the new reference.
        categoryLabels = null;
    }

    /**
     * Gets a collection of the category labels.
     */
    public final Iterable<String> getCategoryLabels() {
        // zzagInternal picks cached labels (explicit list or cell text) or generated numeric
        // labels; the result is wrapped in a zzi before being returned.
        return new zzi<String>(zzagInternal() ? getCachedCategoryLabels() : getDefaultCategoryLabels());
    }

    /**
     * Gets a collection of the cached string values of the category labels.
     */
    final Iterable<String> getCachedCategoryLabels() {
        // An explicit list wins; otherwise the referenced cells are read again on every call, so
        // the text follows later cell edits.
        return categoryLabels != null ? categoryLabels : getCategoryLabelCellStrings();
    }

    final Iterable<String> getDefaultCategoryLabels() {
        // Fallback labels are the numbers 1 through n, where n is zzj.zzdInternal over every
        // series' zzlInternal; for n = 3 they are "1", "2", "3", and n = 0 gives an empty list
        // because rangeClosed(1, 0) is empty.
        if (getSeries().isEmpty())
            return new ArrayList<String>();
        else
            return IntStream.rangeClosed(1, zzj.zzdInternal(getSeries().zziInternal(), (ChartSeries series) -> series.zzlInternal())).mapToObj(Integer::toString)
                    .collect(Collectors.toList());
    }

    public final boolean zzagInternal() {
        // With a reference that zzaw.zzaInternal does not flag this is always true; otherwise the
        // answer comes from zzj.zzbInternal over the cached labels.
        return zzaw.zzaInternal(categoryLabelsReference) ? zzj.zzbInternal(getCachedCategoryLabels()) : true;
    }

    /**
     * Gets a collection of the default string values of the category labels.
     */
    Iterable<String> getIndexCategoryLabels() {
        // Zero-based counterpart of getDefaultCategoryLabels built from zzlInternal - 1 per
        // series; numbers are formatted with Locale.ROOT so the text does not depend on the
        // default locale, and no series gives zzj.zzaInternal().
        return getSeries().size() > 0 ? zzj.zzbInternal(zzn.zzaInternal(0, zzj.zzdInternal(getSeries().zziInternal(), (ChartSeries series) -> series.zzlInternal() - 1)),
                (Integer value) -> zzo.zzaInternal(value, Locale.ROOT)) : zzj.zzaInternal();
    }

    final String zzaiInternal() {
        // Only the first category cell's style is consulted; with no worksheet or no cells the
        // empty string is returned.
        for (ExcelCell cell : getCategoryLabelCells())
            return cell.getStyle().zzaInternal();

        return "";
    }

    final boolean areCategoryLabelsDates() {
        // The reference is resolved twice, once per check; the LocalDateTime test decides in
        // zztInternal whether the default horizontal axis is a DateAxis or a CategoryAxis.
        return zzj.zzbInternal(getCategoryLabelCells()) && zzj.zzbInternal(getCategoryLabelCells(), (ExcelCell cell) -> cell.getValue() instanceof LocalDateTime);
    }

    /**
     * Gets a horizontal axis of the chart.
     */
    public ChartAxis zzrInternal() {
        ChartAxes axes = zzkInternal();
        return axes == null ? null : axes.getHorizontal();
    }

    /**
     * Sets a horizontal axis of the chart.
     */
    public void zzaInternal(ChartAxis value) {
        ChartAxes axes = zzkInternal();
        // A null axis or a chart without axes makes this a silent no-op, which
        // zzaInternal(ExcelChart) relies on when the source chart has no horizontal axis.
        if (axes != null && value != null)
            axes.setHorizontal(value);
    }

    /**
     * Gets a vertical axis of the chart.
     */
    public ChartAxis zzsInternal() {
        ChartAxes axes = zzkInternal();
        return axes == null ? null : axes.getVertical();
    }

    /**
     * Sets a vertical axis of the chart.
     */
    public void zzbInternal(ChartAxis value) {
        ChartAxes axes = zzkInternal();
        // Same silent no-op rule as the horizontal setter.
        if (axes != null && value != null)
            axes.setVertical(value);
    }

    protected boolean zzakInternal() {
        // True only for a chart with exactly one series whose zzgInternal is false; c_ reports
        // this value.
        return getSeries().size() == 1 && !getSeries().get(0).zzgInternal();
    }

    private Iterable<String> getCategoryLabelCellStrings() {
        List<String> list = new ArrayList<String>();
        // Uses formatted values, so labels show the text as displayed in the cells rather than raw
        // values.
        for (ExcelCell cell : getCategoryLabelCells())
            list.add(cell.getFormattedValue());
        return list;
    }

    private Iterable<ExcelCell> getCategoryLabelCells() {
        // A chart removed from its worksheet has no cells to read, so an empty iterable is
        // returned instead of failing.
        return getWorksheet() == null ? zzj.zzaInternal() : getWorksheet().getCellsByReference(getCategoryLabelsReference());
    }

    public final void setCategoryLabels(Iterable<String> categoryLabels) {
        // Null is rejected before anything changes, so a failed call keeps the previous labels.
        if (categoryLabels == null)
            throw new NullPointerException("categoryLabels");
        // Must run before the assignment below, because setCategoryLabelsReference also clears
        // categoryLabels and would wipe the new list.
        setCategoryLabelsReference(null);
        this.categoryLabels = new zzs<String>(categoryLabels);
    }

    public final void setCategoryLabels(String... categoryLabels) {
        setCategoryLabels(Arrays.asList(categoryLabels));
    }

    /**
     * The short overloads default every omitted flag to false: row-by-row layout, with category
     * labels and series names taken from the range.
     */
    public final void selectData(String range) {
        selectData(range, false);
    }

    public final void selectData(String range, boolean columnByColumn) {
        selectData(range, columnByColumn, false);
    }

    public final void selectData(String range, boolean columnByColumn, boolean doNotIncludeCategoryLabels) {
        selectData(range, columnByColumn, doNotIncludeCategoryLabels, false);
    }

    public final void selectData(String range, boolean columnByColumn, boolean doNotIncludeCategoryLabels, boolean doNotIncludeSeriesNames) {
        ExcelWorksheet worksheet = getWorksheet();
        // A chart without a worksheet cannot resolve references, so selection is refused with an
        // exception.
        if (worksheet == null)
            throw new SpreadsheetException("Chart data cannot be selected because chart was removed from worksheet.");

        AbstractRange abstractRange = worksheet.getRangeByReference(range);

        // A single cell is treated as one category by one series, and the lambda ignores the
        // offsets and always returns the original reference. With default flags both counts drop
        // to zero, so the category reference becomes null and every series is removed; with both
        // doNotInclude flags set, one unnamed series gets the cell as its values.
        ExcelCell cell = abstractRange instanceof ExcelCell ? (ExcelCell)abstractRange : null;
        if (cell != null) {
            applySelection(1, 1, doNotIncludeCategoryLabels, doNotIncludeSeriesNames, (firstRow, firstColumn, rowCount, columnCount) -> range);
        } else {
            // Anything other than a cell or CellRange becomes null here, which makes the CellRange
            // overload throw its invalid-range exception.
            CellRange cellRange = abstractRange instanceof CellRange ? (CellRange)abstractRange : null;
            selectData(cellRange, columnByColumn, doNotIncludeCategoryLabels, doNotIncludeSeriesNames);
        }
    }

    public final void selectData(CellRange cellRange) {
        selectData(cellRange, false);
    }

    public final void selectData(CellRange cellRange, boolean columnByColumn) {
        selectData(cellRange, columnByColumn, false);
    }

    public final void selectData(CellRange cellRange, boolean columnByColumn, boolean doNotIncludeCategoryLabels) {
        selectData(cellRange, columnByColumn, doNotIncludeCategoryLabels, false);
    }

    public final void selectData(CellRange cellRange, boolean columnByColumn, boolean doNotIncludeCategoryLabels, boolean doNotIncludeSeriesNames) {
        // Null covers both a missing range and a reference that did not resolve to a CellRange.
        if (cellRange == null)
            throw new SpreadsheetException("Chart data cannot be selected because range is null or not valid.");
        assert cellRange.getWidth() > 0 && cellRange.getHeight() > 0;
        // columnByColumn swaps the axes: categories run along the height and series along the
        // width; otherwise categories run along the width. The lambda maps each logical subrange
        // back to a reference string through getTransposedSubrange with the same flag.
        applySelection(columnByColumn ? cellRange.getHeight() : cellRange.getWidth(), columnByColumn ? cellRange.getWidth() : cellRange.getHeight(), doNotIncludeCategoryLabels,
                doNotIncludeSeriesNames, (firstRow, firstColumn, rowCount, columnCount) -> cellRange
                        .getTransposedSubrange(firstRow.intValue(), firstColumn.intValue(), rowCount.intValue(), columnCount.intValue(), columnByColumn).zzaInternal(true));
    }

    /**
     * Splits a categoryCount by seriesCount grid into a header row or column and data. Example: a
     * 4-wide by 3-high range read row by row gives categoryCount 4 and seriesCount 3; with default
     * flags catOffset is 1 and catCount 3, serOffset is 1 and serCount 2, so the chart gets one
     * category reference and two series, each named from its first cell with values from the next
     * three.
     */
    final void applySelection(int categoryCount, int seriesCount, boolean doNotIncludeCategoryLabels, boolean doNotIncludeSeriesNames,
            zzay<Integer, Integer, Integer, Integer, String> rangeToString) {
        int catOffset = doNotIncludeSeriesNames ? 0 : 1;
        int catCount = categoryCount - catOffset;
        // Zero remaining categories gives a null reference rather than an empty range.
        setCategoryLabelsReference(doNotIncludeCategoryLabels || catCount == 0 ? null : rangeToString.apply(0, catOffset, catCount, 1));

        int serOffset = doNotIncludeCategoryLabels ? 0 : 1;
        int serCount = seriesCount - serOffset;

        // Surplus series are removed from the end, so the first serCount series keep their
        // positions.
        while (getSeries().size() > serCount)
            getSeries().zzdInternal(getSeries().size() - 1);

        for (int i = 0; i < serCount; i++) {
            // Existing series are reused and updated in place; new ones are added only when the
            // range holds more series than the chart has.
            ChartSeries series = getSeries().size() > i ? getSeries().get(i) : getSeries().add();
            // The name is stored as a formula by prefixing "=" to the reference, or cleared when
            // names are excluded.
            series.setName(doNotIncludeSeriesNames ? null : "=" + rangeToString.apply(serOffset + i, 0, 1, 1));
            series.setValuesReference(catCount == 0 ? null : rangeToString.apply(serOffset + i, catOffset, catCount, 1));
        }
    }

    public final ExcelChart changeChartType(ChartType newChartType) {
        // Asking for the current type returns this chart unchanged, without copying.
        if (getChartType() == newChartType)
            return this;
        else {
            // The new chart copies this one and then takes its place in the owning collection;
            // zzzInternal must be non-null here, and callers must use the returned chart
            // afterwards.
            ExcelChart chart = ExcelChartCollection.createChart(newChartType);
            chart.zzaInternal(this);
            zzzInternal().replace(this, chart);
            return chart;
        }
    }

    /**
     * Changes the current Excel chart to a different type of Excel chart and returns the new Excel chart.
     */
    public final <TChart extends ExcelChart> TChart changeChartType(Class<TChart> chartType) {
        // The unchecked cast holds because typeOf maps the class to the ChartType whose chart
        // createChart builds.
        return (TChart)changeChartType(ExcelChartCollection.typeOf(chartType));
    }

    @Override
    public final ExcelDrawing zzfInternal() {
        // Builds a chart of the same type and copies this one into it; clone also goes through
        // here.
        ExcelChart chart = ExcelChartCollection.createChart(getChartType());
        chart.zzaInternal(this);
        return chart;
    }

    /**
     * Title and legend are copied via copy(), while categoryLabels is assigned directly, so both
     * charts share the same zzs instance. Grouping is copied only when present, and the axes last;
     * the axis setters ignore null, so a source without an axis leaves this chart's axis
     * untouched.
     */
    protected void zzaInternal(ExcelChart other) {
        if (other.title != null)
            zzaInternal(other.title.copy());
        if (other.legend != null)
            setLegend(other.legend.copy());
        if (other.settings != null)
            settings = other.settings.zzdInternal();

        zzbInternal(other.zzacInternal());
        this.categoryLabelsReference = other.categoryLabelsReference;
        this.categoryLabels = other.categoryLabels;
        for (ChartSeries series : other.getSeries().zziInternal())
            getSeries().zzbInternal(series);
        zzhInternal(other.zzabInternal());
        zzaInternal(other.zzaaInternal());
        if (other.zzjInternal().isPresent())
            zzaInternal(other.zzjInternal());

        zzaInternal(other.zzrInternal() != null ? other.zzrInternal().copy() : null);
        zzbInternal(other.zzsInternal() != null ? other.zzsInternal().copy() : null);
    }

    public final ExcelChart zzaInternal(ChartGrouping grouping) {
        zzaInternal(Optional.of(grouping));
        return this;
    }

    @Override
    public final zzv zzaInternal(ExcelWorksheet worksheet) {
        // The owning collection of a chart on a worksheet is that worksheet's chart collection.
        return worksheet.getCharts();
    }

    public final boolean zzcInternal(ChartAxis axis) {
        ChartAxes axes = zzkInternal();
        // Identity comparison: only the exact horizontal axis object matches, not an equal copy.
        return axes != null && axes.getHorizontal() == axis;
    }

    ChartAxis zztInternal() {
        return areCategoryLabelsDates() ? DateAxis.create() : CategoryAxis.create();
    }

    ChartAxis zzuInternal() {
        // Default vertical axis is a value axis whose title is rotated 270 degrees.
        ValueAxis axis = ValueAxis.create();
        ChartTitle title = ChartTitle.create();
        title.setDirection(ChartTitleDirection.ROTATE_270);
        axis.setTitle(title);
        return axis;
    }

    /**
     * Returns the chart type description followed by the title text.
     */
    @Override
    public final String toString() {
        // getTitle creates a title if none exists, so calling toString can add a title object to
        // the chart.
        return zzalInternal() + getTitle().getQuotedText();
    }

    protected String zzalInternal() {
        // The grouping name is prefixed with a trailing space only when a grouping is present and
        // not STANDARD; otherwise just the chart type text is returned.
        return (zzjInternal().isPresent() && zzjInternal().get() != ChartGrouping.STANDARD ? zzjInternal().get().toString() + ' ' : "") + getChartType().toString();
    }

    void zzaInternal(zzg child) {
        // Deleting the title or legend resets the field through zzh.zzcInternal and then reads it
        // back through the lazy getter, which creates a fresh object if the field is null, and
        // hides it; removal thus leaves an invisible child rather than none.
        if (child == title) {
            title = zzh.zzcInternal(title);
            getTitle().setVisible(false);
        } else if (child == legend) {
            legend = zzh.zzcInternal(legend);
            getLegend().setVisible(false);
        } else
            assert false : "Child doesn't belong to parent, so it cannot be deleted.";
    }

    @Override
    public String zzgInternal() {
        return "Chart";
    }

    public boolean a_() {
        return false;
    }

    boolean zzamInternal() {
        // Each link of the chain is null-checked; the result is true only when the zziInternal
        // flag is present and set.
        return settings != null && settings.zzbInternal() != null && settings.zzbInternal().zziInternal().isPresent() && settings.zzbInternal().zziInternal().get();
    }

    protected List<DataLabelPosition> zznInternal() {
        // Default allowed positions are the full dataLabelPositions set; an empty override makes
        // every position unsupported.
        return zzn.zzaInternal(dataLabelPositions);
    }

    protected DataLabelPosition zzoInternal() {
        // Default label position; zzpInternal, zzqInternal and j_ use it when nothing is stored.
        return DataLabelPosition.OUTSIDE_END;
    }

    protected String zzanInternal() {
        // Default separator, returned by i_ when settings exist but no separator is stored.
        return Character.toString(',');
    }

    private boolean hasDefaultFlag() {
        // No settings means false, but settings with the zzdInternal flag absent count as true.
        if (settings == null)
            return false;
        if (!settings.zzbInternal().zzdInternal().isPresent())
            return true;
        return settings.zzbInternal().zzdInternal().get();
    }

    final void checkDataLabelPosition(DataLabelPosition position) {
        // The message differs by case: no supported positions at all, or the list of allowed ones.
        if (!zznInternal().contains(position)) {
            if (zznInternal().size() == 0)
                throw new UnsupportedOperationException(String.format("Setting data label position on %1$s is not supported.", getClass().getSimpleName()));
            else
                throw new UnsupportedOperationException(
                        String.format("Setting data label position on %1$s is supported just for values: %2$s.", getClass().getSimpleName(), zzas.zzaInternal(zznInternal())));
        }
    }

    com.miretia.spreadsheet.internal.charts.zzd zzpInternal() {
        // Fresh settings with every flag given an explicit default and the position set to
        // zzoInternal; the setters below call this on first write so later reads find present
        // values.
        com.miretia.spreadsheet.internal.charts.zzd result = new com.miretia.spreadsheet.internal.charts.zzd();

        zzf chartSettings = new zzf();
        chartSettings.zzbInternal(Optional.of(zzoInternal()));

        chartSettings.zzcInternal(Optional.of(false));
        chartSettings.zzdInternal(Optional.of(true));
        chartSettings.zzeInternal(Optional.of(false));
        chartSettings.zzfInternal(Optional.of(false));
        chartSettings.zzgInternal(Optional.of(false));
        chartSettings.zzhInternal(Optional.of(false));
        result.zzaInternal(chartSettings);

        return result;
    }

    // Copies the current settings and fills every missing value with its default.
    com.miretia.spreadsheet.internal.charts.zzd zzqInternal() {
        // Each check reads one accessor and fills the value through a differently named setter,
        // for example zzgInternal is checked and zzbInternal supplies the position; these pairs
        // match the ones zzpInternal uses and must stay aligned.
        zzf chartSettings = new zzf();
        if (settings != null && settings.zzbInternal() != null) {
            settings.zzbInternal().zzaInternal(chartSettings);
        }

        // Missing markup is replaced by default XML fragments held as literal strings.
        if (chartSettings.zzeInternal() == null)
            chartSettings.zzdInternal(
                    "<c:spPr><a:noFill/><a:ln><a:noFill/></a:ln><a:effectLst/></c:spPr>");
        if (chartSettings.zzfInternal() == null)
            chartSettings.zzeInternal(
                    "<c:txPr><a:bodyPr rot=\"0\" spcFirstLastPara=\"1\" vertOverflow=\"ellipsis\" vert=\"horz\" wrap=\"square\" lIns=\"38100\" tIns=\"19050\" rIns=\"38100\" bIns=\"19050\" anchor=\"ctr\" anchorCtr=\"1\"><a:spAutoFit/></a:bodyPr><a:lstStyle/><a:p><a:pPr><a:defRPr sz=\"900\" b=\"0\" i=\"0\" u=\"none\" strike=\"noStrike\" kern=\"1200\" baseline=\"0\"><a:solidFill><a:schemeClr val=\"tx1\"><a:lumMod val=\"75000\"/><a:lumOff val=\"25000\"/></a:schemeClr></a:solidFill><a:latin typeface=\"+mn-lt\"/><a:ea typeface=\"+mn-ea\"/><a:cs typeface=\"+mn-cs\"/></a:defRPr></a:pPr><a:endParaRPr/></a:p></c:txPr>");
        if (!chartSettings.zzgInternal().isPresent())
            chartSettings.zzbInternal(Optional.of(zzoInternal()));

        if (!chartSettings.zzhInternal().isPresent())
            chartSettings.zzcInternal(Optional.of(false));
        if (!chartSettings.zziInternal().isPresent())
            chartSettings.zzdInternal(Optional.of(true));
        if (!chartSettings.zzjInternal().isPresent())
            chartSettings.zzeInternal(Optional.of(false));
        if (!chartSettings.zzkInternal().isPresent())
            chartSettings.zzfInternal(Optional.of(false));
        if (!chartSettings.zzlInternal().isPresent())
            chartSettings.zzgInternal(Optional.of(false));
        if (!chartSettings.zzmInternal().isPresent()) {
            chartSettings.zzhInternal(Optional.of(false));
        }

        if (!chartSettings.zzaInternal().isPresent()) {
            chartSettings.zziInternal(Optional.of(false));
        }

        // The result is a new settings object; the field settings is never reassigned here.
        com.miretia.spreadsheet.internal.charts.zzd result = new com.miretia.spreadsheet.internal.charts.zzd();
        result.zzaInternal(chartSettings);

        // An extension XML fragment is always attached to the result, regardless of the copied
        // settings.
        result.zzaInternal(
                "<c:extLst><c:ext uri=\"{CE6537A1-D6FC-4f65-9D91-7224C49458BB}\" xmlns:c15=\"http://schemas.microsoft.com/office/drawing/2012/chart\"><c15:showLeaderLines val=\"1\"/><c15:leaderLines><c:spPr><a:ln w=\"9525\" cap=\"flat\" cmpd=\"sng\" algn=\"ctr\"><a:solidFill><a:schemeClr val=\"tx1\"><a:lumMod val=\"35000\"/><a:lumOff val=\"65000\"/></a:schemeClr></a:solidFill><a:round/></a:ln><a:effectLst/></c:spPr></c15:leaderLines></c:ext></c:extLst>");
        return result;
    }

    @Override
    public String zzmInternal() {
        // && binds tighter than ||, so "Chart Title" is used when there are several series on a
        // non-pie chart, no series, or a first series whose zzgInternal is true. A pie chart with
        // two series whose first series reports false therefore uses that series' display name.
        return getSeries().size() > 1 && getChartType() != ChartType.PIE || getSeries().isEmpty() || getSeries().get(0).zzgInternal() ? "Chart Title" : getSeries().get(0).getDisplayName();
    }

    @Override
    public boolean c_() {
        return zzakInternal();
    }

    @Override
    public zzg zzcInternal() {
        // A chart is a top-level object with no chart-object parent, matching the assertion in a_.
        return null;
    }

    @Override
    public void a_(zzg parent) {
        assert false : "Chart cannot have chart object as parent.";
    }

    @Override
    public boolean d_() {
        // The boolean getters below share one rule: false when there are no settings or the flag
        // is absent, otherwise the stored flag.
        if (settings != null && settings.zzbInternal().zzkInternal().isPresent()) {
            return settings.zzbInternal().zzkInternal().get();
        } else
            return false;
    }

    @Override
    public void zzaInternal(boolean value) {
        // Pattern shared by the setters below: create default settings if missing, store the
        // value, then forward it to every series so chart and series agree.
        if (settings == null)
            settings = zzpInternal();
        settings.zzbInternal().zzfInternal(Optional.of(value));

        for (com.miretia.spreadsheet.internal.charts.zze series : getSeries().zziInternal()) {
            series.zzaInternal(value);
        }
    }

    @Override
    public boolean e_() {
        if (settings != null && settings.zzbInternal().zzjInternal().isPresent()) {
            return settings.zzbInternal().zzjInternal().get();
        } else
            return false;
    }

    @Override
    public void zzbInternal(boolean value) {
        if (settings == null)
            settings = zzpInternal();

        settings.zzbInternal().zzeInternal(Optional.of(value));

        for (com.miretia.spreadsheet.internal.charts.zze series : getSeries().zziInternal()) {
            series.zzbInternal(value);
        }

    }

    @Override
    public boolean f_() {
        if (settings != null && settings.zzbInternal().zziInternal().isPresent()) {
            return settings.zzbInternal().zziInternal().get();
        } else
            return false;
    }

    @Override
    public void zzcInternal(boolean value) {
        if (settings == null)
            settings = zzpInternal();
        settings.zzbInternal().zzdInternal(Optional.of(value));

        for (com.miretia.spreadsheet.internal.charts.zze series : getSeries().zziInternal()) {
            series.zzcInternal(value);
        }
    }

    @Override
    public boolean g_() {
        if (settings != null && settings.zzbInternal().zzaInternal().isPresent()) {
            return settings.zzbInternal().zzaInternal().get();
        } else
            return false;
    }

    @Override
    public void zzdInternal(boolean value) {
        if (settings == null)
            settings = zzpInternal();

        settings.zzbInternal().zziInternal(Optional.of(value));

        for (com.miretia.spreadsheet.internal.charts.zze series : getSeries().zziInternal()) {
            series.zzdInternal(value);
        }
    }

    @Override
    public boolean h_() {
        if (settings != null && settings.zzbInternal().zzhInternal().isPresent()) {
            return settings.zzbInternal().zzhInternal().get();
        } else
            return false;
    }

    @Override
    public void zzeInternal(boolean value) {
        if (settings == null)
            settings = zzpInternal();
        settings.zzbInternal().zzcInternal(Optional.of(value));

        for (com.miretia.spreadsheet.internal.charts.zze series : getSeries().zziInternal()) {
            series.zzeInternal(value);
        }
    }

    @Override
    public String i_() {
        // No settings gives the empty string; settings with no separator stored give the default
        // from zzanInternal.
        if (settings == null)
            return "";
        if (settings.zzbInternal().zznInternal() == null)
            return zzanInternal();
        else
            return settings.zzbInternal().zznInternal();
    }

    @Override
    public void a_(String value) {
        // Null and empty values are rejected before settings are created, so a failed call leaves
        // the chart unchanged.
        if (value == null)
            throw new NullPointerException("value");
        if (zzaw.zzaInternal(value))
            throw new IllegalArgumentException("Value cannot be empty.");
        if (settings == null)
            settings = zzpInternal();

        settings.zzbInternal().zzfInternal(value);

        for (com.miretia.spreadsheet.internal.charts.zze series : getSeries().zziInternal()) {
            series.a_(value);
        }
    }

    @Override
    public DataLabelPosition j_() {
        // No settings means labels are off (NONE); settings without a stored position report the
        // default position.
        if (settings == null)
            return DataLabelPosition.NONE;
        else {
            if (!settings.zzbInternal().zzgInternal().isPresent())
                return zzoInternal();
            return settings.zzbInternal().zzgInternal().get();
        }
    }

    @Override
    public void zzaInternal(DataLabelPosition position) {
        // Validation runs first, so an unsupported position throws before settings are created or
        // any series changes.
        checkDataLabelPosition(position);

        if (settings == null)
            settings = zzpInternal();

        settings.zzbInternal().zzbInternal(Optional.of(position));

        for (com.miretia.spreadsheet.internal.charts.zze series : getSeries().zziInternal()) {
            series.zzaInternal(position);
        }
    }

    @Override
    public String zzvInternal() {
        String formatCode = null;
        // When the flag is absent or set, the format comes from the first series (the empty string
        // if there are none); otherwise the stored code is used. Codes flagged by zzaw.zzaInternal
        // are reported as General.
        if (hasDefaultFlag()) {
            formatCode = getSeries().size() <= 0 ? "" : getSeries().get(0).zzjInternal();
        } else
            formatCode = settings == null ? null : settings.zzbInternal().zzcInternal();

        if (zzaw.zzaInternal(formatCode))
            return "General";
        else
            return formatCode;
    }

    @Override
    public void zzbInternal(String formatCode) {
        if (settings == null)
            settings = zzpInternal();

        settings.zzbInternal().zzcInternal(formatCode);
        // Storing an explicit format also clears the flag that g_ reads and zzfInternal writes.
        settings.zzbInternal().zzaInternal(Optional.of(false));

        for (com.miretia.spreadsheet.internal.charts.zze series : getSeries().zziInternal()) {
            series.zzbInternal(formatCode);
        }

    }

    @Override
    public boolean zzwInternal() {
        if (settings == null)
            return false;
        else {
            // Absent counts as true here, the same rule as hasDefaultFlag.
            if (!settings.zzbInternal().zzdInternal().isPresent())
                return true;
            return settings.zzbInternal().zzdInternal().get();
        }
    }

    @Override
    public void zzfInternal(boolean sourceLinked) {
        if (settings == null)
            settings = zzpInternal();

        settings.zzbInternal().zzaInternal(Optional.of(sourceLinked));

        for (com.miretia.spreadsheet.internal.charts.zze series : getSeries().zziInternal()) {
            series.zzfInternal(sourceLinked);
        }
    }

    @Override
    public boolean zzxInternal() {
        // True exactly when no chart-level settings exist.
        return settings == null;
    }

    @Override
    public void zzgInternal(boolean value) {
        // Only true acts: it drops all chart settings and tells each series to do the same; false
        // is ignored.
        if (value) {
            settings = null;
            for (com.miretia.spreadsheet.internal.charts.zze series : getSeries().zziInternal()) {
                series.zzgInternal(true);
            }
        }
    }

    @Override
    public final void zzbInternal(zzg child) {
        zzaInternal(child);
    }

    @Override
    public zzv zzdInternal() {
        return zzzInternal();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Returns a new chart built by zzfInternal instead of using Object.clone, so the copy goes
        // through zzaInternal(ExcelChart).
        return zzfInternal();
    }
}
