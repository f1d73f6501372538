/*
 * Parses one chart part's XML into an ExcelChart model and keeps the markup it does not model as
 * strings in a preservation store. The static read method builds a reader, and the inherited
 * zzhInternal drives the element callback. That callback walks chartSpace, then chart, then
 * plotArea, where exactly one area, bar, line or pie element creates the chart with its series and
 * axes. State gathered early in the walk feeds later steps: axis ids listed by the chart-type
 * element decide each axis's slot, series idx values let legend entries find their series, and the
 * date1904 flag converts date-axis bounds. A second chart type, an unsupported type, or a series
 * axis tied to the chart sets the chart to null, so read returns null and the style parts are
 * skipped.
 */
package com.miretia.spreadsheet.internal.openxml.drawing;

import com.miretia.internal.core.zzag;
import com.miretia.internal.core.zzaw;
import com.miretia.spreadsheet.SpreadsheetException;
import com.miretia.spreadsheet.charts.AreaChart;
import com.miretia.spreadsheet.charts.BarChart;
import com.miretia.spreadsheet.charts.CategoryAxis;
import com.miretia.spreadsheet.charts.ChartAxis;
import com.miretia.spreadsheet.charts.ChartGrouping;
import com.miretia.spreadsheet.charts.ChartLegend;
import com.miretia.spreadsheet.charts.ChartSeries;
import com.miretia.spreadsheet.charts.ChartTitle;
import com.miretia.spreadsheet.charts.ChartType;
import com.miretia.spreadsheet.charts.ColumnChart;
import com.miretia.spreadsheet.charts.DateAxis;
import com.miretia.spreadsheet.charts.EmptyCellDisplayMode;
import com.miretia.spreadsheet.charts.ExcelChart;
import com.miretia.spreadsheet.charts.LineChart;
import com.miretia.spreadsheet.charts.LineChartSeries;
import com.miretia.spreadsheet.charts.Marker;
import com.miretia.spreadsheet.charts.MarkerType;
import com.miretia.spreadsheet.charts.PieChart;
import com.miretia.spreadsheet.charts.ValueAxis;
import com.miretia.spreadsheet.internal.openxml.zzah;
import com.miretia.spreadsheet.internal.openxml.zzao;
import com.miretia.spreadsheet.internal.openxml.zzbk;

import java.io.IOException;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

/**
 * Every field holds state for a single part, so an instance reads one part only; read creates a
 * fresh one for each call.
 */
public final class ChartPartReader extends com.miretia.spreadsheet.internal.openxml.zzs {

    /**
     * The result is whatever chart holds after the inherited zzhInternal has finished, so it is
     * null when the plot area was rejected.
     */
    public static ExcelChart read(String path, zzah options) throws IOException {

        ChartPartReader partReader = new ChartPartReader(path, options);
        partReader.zzhInternal();
        return partReader.chart;
    }

    // Fields.

    private final com.miretia.spreadsheet.internal.openxml.preservation.zzb preservation =
            new com.miretia.spreadsheet.internal.openxml.preservation.zzb();

    /**
     * Created by the first supported chart-type element in the plot area and reset to null to
     * reject the part; later steps check it for null before use.
     */
    private ExcelChart chart;
    /**
     * Series keyed by their idx value. readLegendEntry looks series up here, so legend entries
     * match only series already read from the plot area; a repeated idx replaces the earlier
     * entry.
     */
    private final Map<Integer, ChartSeries> seriesByIndex = new TreeMap<>();
    /**
     * Series keyed by their order value. readPlotArea adds series by walking this map in ascending
     * key order, so orders 0, 2, 1 end up as 0, 1, 2. A repeated order replaces the earlier
     * series, and a series without an order element never enters this map.
     */
    private final Map<Integer, ChartSeries> seriesByOrder = new TreeMap<>();

    /**
     * Axis ids in the order the chart-type element lists them. An id's position here is the slot
     * its axis takes in axes, and an axis whose id is absent is treated as not belonging to the
     * chart.
     */
    private final List<Long> axisIds = new ArrayList<>();
    /**
     * Axes aligned slot for slot with axisIds: slot 0 becomes the chart's first axis and slot 1
     * its second. Gaps before a later slot hold null until their axis arrives.
     */
    private final List<ChartAxis> axes = new ArrayList<>();

    /**
     * Shared by all series of the part, so only the first series' categories reach the chart;
     * every later cat element is skipped.
     */
    private boolean categoriesRead;
    /**
     * Starts true and becomes false only when the chart-space outline has zero width or no fill.
     * It is pushed to the chart once the whole chartSpace has been walked.
     */
    private boolean lineVisible = true;

    /**
     * Set from chartSpace's date1904 child, which the schema places before chart; readChart and
     * toDateTime rely on it already holding its final value.
     */
    private boolean date1904;

    // Constructor.

    private ChartPartReader(String path, zzah options) {
        super(path, options);
    }

    // Overridings.

    @Override
    protected boolean zzaInternal() {

        // Tells whether a supported chart was built; the element callback uses it to decide
        // whether the related style parts are read at all.
        return chart != null;
    }

    @Override
    protected com.miretia.spreadsheet.internal.openxml.preservation.zze zzbInternal() {

        // Returns the same store that the read methods fill, so the caller sees every fragment
        // stored during the walk.
        return preservation;
    }

    @Override
    protected void zzcInternal() {

        // Preserved fragments are attached only when a chart exists; for a rejected part they are
        // dropped with the reader.
        if (chart != null) {
            chart.zzaInternal(preservation);
        }
    }

    // Read overriding.

    @Override
    protected void zzaInternal(com.miretia.internal.openxml.xml.zza element) throws IOException {

        // Read chartSpace node (chart stays null for unsupported content).
        readChartSpace(element);

        // Related parts are read only after the chart space, because readChartSpace may reject the
        // chart, and only when zzgInternal() also holds. Style and color-style parts go to two
        // separate preservation slots, each wrapped together with the chart and its path.
        if (zzaInternal() && zzgInternal()) {

            // Read part relations.
            readRelatedPart(zzao.ChartStyle.zzeInternal(), (p, s) -> preservation.zzaInternal(
                    new com.miretia.spreadsheet.internal.openxml.preservation.zzc(chart, p, s)));
            readRelatedPart(zzao.ChartColorStyle.zzeInternal(), (p, s) -> preservation.zzbInternal(
                    new com.miretia.spreadsheet.internal.openxml.preservation.zzc(chart, p, s)));
        }
    }

    private void readRelatedPart(String type, BiConsumer<String, com.miretia.internal.core.zzb.zzj> onMatch)
            throws IOException {

        // When the part has no relation of the requested type, onMatch is never called and nothing
        // is stored. Otherwise the target is resolved against zzdInternal(), run through
        // zzeInternal().zzaInternal and zzl.zzaInternal, wrapped in a new zzj and handed to
        // onMatch with the resolved path.
        com.miretia.internal.openxml.io.packaging.zzd relation = zzfInternal().zzbInternal(type);
        if (relation != null) {
            String path = relation.zzaInternal(zzdInternal());
            onMatch.accept(path, new com.miretia.internal.core.zzb.zzj(
                    com.miretia.internal.core.zzb.zzl.zzaInternal(zzeInternal().zzaInternal(path, zzaInternal()))));
        }
    }

    // Read methods.

    private void readChartSpace(com.miretia.internal.openxml.xml.zza element) throws IOException {

        // Any root other than chartSpace ends the read with a SpreadsheetException instead of a
        // null result.
        if (!zzaw.zzaInternal(element.zzaInternal(), "chartSpace")) {
            throw new SpreadsheetException("Chart part must start with 'chartSpace' element.");
        }

        // Children are handled one by one in document order, and each case below depends on which
        // siblings came before it.
        Iterator iterator = element.zzcInternal().zzaInternal();
        while (iterator.hasNext()) {

            com.miretia.internal.openxml.xml.zza node = (com.miretia.internal.openxml.xml.zza) iterator.next();

            switch (node.zzaInternal()) {

                case "date1904":
                    // val is read with true as the fallback, matching the schema default for
                    // boolean val attributes, so an empty date1904 element turns the 1904 date
                    // system on.
                    date1904 = node.zzaInternal("val", true);
                    break;

                case "chart":
                    readChart(node);
                    break;

                case "spPr": {
                    // Use shape properties to detect whether line is visible.
                    String value = node.zzdInternal();
                    // The spPr markup string goes to the static zza.zzaInternal with
                    // readShapeOutline as the callback. The same string is then stored, so the
                    // full shape properties survive even though only the outline is inspected.
                    com.miretia.internal.openxml.xml.zza.zzaInternal(value, n -> readShapeOutline(n));
                    preservation.zzcInternal().zzaInternal(node.zzaInternal(), zzaInternal(value));
                    break;
                }

                case "userShapes": {
                    // userShapes is stored but not parsed, in the same chart-space slot that the
                    // default case uses.
                    preservation.zzcInternal().zzaInternal(node.zzaInternal(), zzaInternal(node.zzdInternal()));
                    break;
                }

                default:

                    // Every other chart-space child is kept verbatim under its element name in the
                    // chart-space slot.
                    preservation.zzcInternal().zzaInternal(node.zzaInternal(), zzaInternal(node.zzdInternal()));
                    break;
            }
        }

        // Applied after the loop because spPr follows chart inside chartSpace, so the flag is
        // final only once every child has been seen; a rejected chart skips it.
        if (chart != null) {
            chart.zziInternal(lineVisible);
        }
    }

    /**
     * Title, legend presence and blank-cell mode are gathered first and applied at the end. The
     * chart object is created later, inside plotArea, and may also be dropped there, so nothing
     * can be set on it during the loop.
     */
    private void readChart(com.miretia.internal.openxml.xml.zza element) {

        ChartTitle titleRead = null;
        boolean legend = false;
        Optional<EmptyCellDisplayMode> blanksAs = Optional.empty();

        Iterator iterator = element.zzcInternal().zzaInternal();
        while (iterator.hasNext()) {

            com.miretia.internal.openxml.xml.zza node = (com.miretia.internal.openxml.xml.zza) iterator.next();

            switch (node.zzaInternal()) {

                case "title":
                    titleRead = readTitle(node);
                    break;

                case "autoTitleDeleted":
                    // autoTitleDeleted may appear without a title element. A title object is then
                    // created just to carry the hidden flag, while a title read earlier keeps its
                    // text.
                    if (titleRead == null) {
                        titleRead = ChartTitle.create();
                    }
                    titleRead.setHidden(node.zzaInternal("val", true));
                    break;

                case "plotArea":
                    // Series, axes and the chart object itself come from here, so every
                    // chart-dependent step in this method runs after this call.
                    readPlotArea(node);
                    break;

                case "legend":
                    legend = true;
                    readLegend(node);
                    break;

                case "dispBlanksAs":
                    // Wrapped in Optional so the final block can tell an explicit mode apart from
                    // a missing element.
                    blanksAs = Optional.of(ChartXmlHelper.parseEmptyCellDisplayMode(node.zzaInternal("val")));
                    break;

                default:

                    // Unknown children of chart are stored in the chart-level preservation slot
                    // under their element name.
                    preservation.zzdInternal().zzaInternal(node.zzaInternal(),
                            zzaInternal(node.zzdInternal()));
                    break;
            }
        }

        if (chart != null) {

            // date1904 can be passed here because chartSpace lists date1904 before chart, so the
            // field is already set.
            chart.zzhInternal(date1904);

            if (titleRead != null) {
                chart.zzaInternal(titleRead);
            }

            // If legend was not defined, set it as invisible.
            if (!legend) {
                // A missing legend element means no legend, so the chart's existing legend is
                // hidden rather than replaced.
                chart.getLegend().setVisible(false);
            }

            // Without a dispBlanksAs element the mode falls back to ZERO, so the chart always ends
            // up with a present value.
            chart.zzbInternal(blanksAs.isPresent()
                    ? blanksAs
                    : Optional.of(EmptyCellDisplayMode.ZERO));
        }
    }

    /**
     * Sets lineVisible to false when an ln child has width "0" or holds a direct noFill child. The
     * first match returns at once, so later ln elements are not looked at, and children other than
     * ln are skipped.
     */
    private void readShapeOutline(com.miretia.internal.openxml.xml.zza element) {

        Iterator iterator = element.zzcInternal().zzaInternal();
        while (iterator.hasNext()) {

            com.miretia.internal.openxml.xml.zza node = (com.miretia.internal.openxml.xml.zza) iterator.next();

            switch (node.zzaInternal()) {

                case "ln":

                    if (zzaw.zzaInternal(node.zzaInternal("w"), "0")) {

                        lineVisible = false;
                        return;
                    }

                    // Only the direct children of ln are checked; any other child, such as a solid
                    // fill, leaves the flag as it was and the loop moves on.
                    Iterator lnIterator = node.zzcInternal().zzaInternal();
                    while (lnIterator.hasNext()) {

                        com.miretia.internal.openxml.xml.zza lnNode =
                                (com.miretia.internal.openxml.xml.zza) lnIterator.next();

                        if (zzaw.zzaInternal(lnNode.zzaInternal(), "noFill")) {

                            lineVisible = false;
                            return;
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Builds a visible title from a title element and serves both the chart title and axis titles.
     * Text comes from tx, either a cell reference or rich text, with txPr as a fallback, and every
     * other child lands in titleAdditionalData.
     */
    private ChartTitle readTitle(com.miretia.internal.openxml.xml.zza element) {

        ChartTitle title = ChartTitle.create();
        title.setVisible(true);

        // Collects the raw children together with the original text, rich flag, vertical value and
        // rotation; it becomes the title's tag only when zzgInternal() holds.
        com.miretia.internal.openxml.zza.zzc titleAdditionalData = new com.miretia.internal.openxml.zza.zzc();

        zze titleTextRead = null;

        Iterator iterator = element.zzcInternal().zzaInternal();
        while (iterator.hasNext()) {

            com.miretia.internal.openxml.xml.zza node = (com.miretia.internal.openxml.xml.zza) iterator.next();

            switch (node.zzaInternal()) {

                case "tx":
                    titleTextRead = readTitleText(node, titleAdditionalData);
                    break;

                case "overlay":
                    title.setAllowOverlap(node.zzaInternal("val", true));
                    break;

                case "txPr":

                    // txPr is read only while no rich text has been found, that is when tx gave
                    // nothing or a reference. For a reference the text is saved first and put back
                    // after readTextBody, so the reference string is not replaced by the text
                    // body.
                    if (titleTextRead == null || !titleTextRead.zzaInternal()) {

                        String previousText = titleTextRead != null
                                ? titleTextRead.zzbInternal()
                                : null;

                        // The second argument is true only when no tx was seen at all, telling
                        // readTextBody that it is the sole source of the title text.
                        titleTextRead = ChartXmlHelper.readTextBody(node, titleTextRead == null,
                                titleAdditionalData, s -> zzaInternal(s));

                        if (previousText != null) {
                            titleTextRead.zzaInternal(previousText);
                        }
                    }

                    break;

                default:
                    // Unknown title children, such as layout or shape properties, are stored by
                    // name for the tag.
                    titleAdditionalData.zzaInternal(node.zzaInternal(), zzaInternal(node.zzdInternal()));
                    break;
            }
        }

        if (titleTextRead != null) {

            // Rich text goes through escapeFormula and reference text through toFormula; the rich
            // flag set by readTitleText or readTextBody decides which path is taken.
            title.setText(titleTextRead.zzaInternal()
                    ? ChartXmlHelper.escapeFormula(titleTextRead.zzbInternal())
                    : ChartXmlHelper.toFormula(titleTextRead.zzbInternal())
            );

            if (titleTextRead.zzaInternal()) {
                titleAdditionalData.zzaInternal("originalRich", "true");
            }

            // originalText records the converted value, after escapeFormula or toFormula, not the
            // raw string from the XML.
            titleAdditionalData.zzaInternal("originalText", title.getText());

            title.setDirection(ChartXmlHelper.parseTitleDirection(titleTextRead.zzdInternal(), titleTextRead.zzcInternal()));

            titleAdditionalData.zzaInternal("originalVertical", titleTextRead.zzdInternal());

            // A rotation of 0 is stored as null, so only a nonzero rotation is recorded, converted
            // with Locale.ROOT rather than the default locale.
            titleAdditionalData.zzaInternal("originalRotation", titleTextRead.zzcInternal() != 0
                    ? com.miretia.internal.core.zzo.zzaInternal(titleTextRead.zzcInternal(), Locale.ROOT)
                    : null);
        }

        // Without the zzgInternal() check passing, everything collected in titleAdditionalData is
        // discarded.
        if (zzgInternal()) {
            title.setTag(titleAdditionalData);
        }

        return title;
    }

    /**
     * Returns the text of the first strRef or rich child, whichever comes first. A tx with neither
     * returns null, which lets readTitle fall back to txPr.
     */
    private zze readTitleText(com.miretia.internal.openxml.xml.zza element,
            com.miretia.internal.openxml.zza.zzc titleAdditionalData) {

        Iterator iterator = element.zzcInternal().zzaInternal();
        while (iterator.hasNext()) {

            com.miretia.internal.openxml.xml.zza node = (com.miretia.internal.openxml.xml.zza) iterator.next();

            switch (node.zzaInternal()) {

                case "strRef":
                    zze textRead = new zze();
                    // Marking a reference as non-rich routes it through toFormula later and lets a
                    // following txPr still be read.
                    textRead.zzaInternal(false);
                    textRead.zzaInternal(ChartXmlHelper.readFormula(node));
                    return textRead;

                case "rich":
                    return ChartXmlHelper.readTextBody(node, true, titleAdditionalData,
                            s -> zzaInternal(s));
            }
        }

        return null;

    }

    /**
     * The chart-type element fills chart, series and axisIds, and the axis elements after it are
     * slotted into axes by those ids. Because axes are matched against axisIds, this depends on
     * the chart-type element coming before the axes, as the schema orders them.
     */
    private void readPlotArea(com.miretia.internal.openxml.xml.zza element) {

        // Only one supported chart per plot area; anything else drops the chart.
        boolean isOne = false;

        Iterator iterator = element.zzcInternal().zzaInternal();
        while (iterator.hasNext()) {

            com.miretia.internal.openxml.xml.zza node = (com.miretia.internal.openxml.xml.zza) iterator.next();

            switch (node.zzaInternal()) {

                case "areaChart":

                    // A second chart type, for example a bar chart after an area chart, rejects
                    // the whole chart. The return also skips the final block that adds series and
                    // axes.
                    if (!isOne) {
                        readAreaChart(node);
                        isOne = true;
                    } else {
                        chart = null;
                        return;
                    }
                    break;

                case "barChart":

                    if (!isOne) {
                        readBarChart(node);
                        isOne = true;
                    } else {
                        chart = null;
                        return;
                    }

                    break;

                case "lineChart":

                    if (!isOne) {
                        readLineChart(node);
                        isOne = true;
                    } else {
                        chart = null;
                        return;
                    }

                    break;

                case "pieChart":

                    if (!isOne) {
                        readPieChart(node);
                        isOne = true;
                    } else {
                        chart = null;
                        return;
                    }

                    break;

                case "area3DChart":
                case "bar3DChart":
                case "bubbleChart":
                case "doughnutChart":
                case "line3DChart":
                case "ofPieChart":
                case "pie3DChart":
                case "radarChart":
                case "scatterChart":
                case "stockChart":
                case "surface3DChart":
                case "surfaceChart":
                    // These chart types have no model here, so meeting any of them rejects the
                    // chart, even when a supported type was read before.
                    chart = null;
                    return;

                case "valAx":
                    readValueAxis(node);
                    break;

                case "catAx":
                    // Category, value and date axes share readAxis and differ only in the children
                    // each one handles itself.
                    readCategoryAxis(node);
                    break;

                case "dateAx":
                    readDateAxis(node);
                    break;

                case "serAx":
                    readSeriesAxis(node);
                    break;

                default:

                    // Other plot-area children are kept verbatim in the plot-area preservation
                    // slot.
                    preservation.zzeInternal().zzaInternal(node.zzaInternal(),
                            zzaInternal(node.zzdInternal()));
                    break;
            }
        }

        if (chart != null) {

            // Series are appended in ascending order value, not in document order.
            for (ChartSeries series : seriesByOrder.values()) {
                chart.getSeries().zzaInternal(series);
            }

            // Only slots 0 and 1 are attached, as the first and second axis; any further slot is
            // not used here.
            if (!axes.isEmpty()) {
                chart.zzaInternal(axes.get(0));
            }

            if (axes.size() > 1) {
                chart.zzbInternal(axes.get(1));
            }
        }
    }

    private void readAreaChart(com.miretia.internal.openxml.xml.zza element) {

        // The chart is created before the children are read because the grouping call and
        // readSeries both use it.
        chart = AreaChart.create();

        Iterator iterator = element.zzcInternal().zzaInternal();
        while (iterator.hasNext()) {

            com.miretia.internal.openxml.xml.zza node = (com.miretia.internal.openxml.xml.zza) iterator.next();

            switch (node.zzaInternal()) {

                case "grouping":
                    // STANDARD is passed as the fallback grouping for area charts, while bar
                    // charts pass CLUSTERED.
                    chart.zzaInternal(ChartXmlHelper.parseGrouping(
                            node.zzaInternal("val"),
                            ChartGrouping.STANDARD));
                    break;

                case "ser":
                    readSeries(node);
                    break;

                case "dLbls":
                    chart.zzaInternal(readDataLabels(node));
                    break;

                case "axId":
                    // Ids are appended in document order; their positions become the axis slots
                    // that readAxis uses.
                    axisIds.add(node.zzdInternal("val"));
                    break;

                default:

                    preservation.zzfInternal().zzaInternal(node.zzaInternal(),
                            zzaInternal(node.zzdInternal()));
                    break;
            }
        }
    }

    /**
     * Like readAreaChart it creates the chart first. It also makes sure a varyColors element ends
     * up in the chart-type preservation slot.
     */
    private void readLineChart(com.miretia.internal.openxml.xml.zza element) {

        chart = LineChart.create();

        boolean varyColorsExists = false;

        Iterator iterator = element.zzcInternal().zzaInternal();
        while (iterator.hasNext()) {

            com.miretia.internal.openxml.xml.zza node = (com.miretia.internal.openxml.xml.zza) iterator.next();

            switch (node.zzaInternal()) {

                case "grouping":
                    chart.zzaInternal(ChartXmlHelper.parseGrouping(
                            node.zzaInternal("val"),
                            ChartGrouping.STANDARD));
                    break;

                case "varyColors":
                    // varyColors is not modelled; it is stored verbatim and remembered so that no
                    // default is added after the loop.
                    preservation.zzfInternal().zzaInternal(node.zzaInternal(),
                            zzaInternal(node.zzdInternal()));
                    varyColorsExists = true;
                    break;

                case "ser":
                    readSeries(node);
                    break;

                case "dLbls":
                    chart.zzaInternal(readDataLabels(node));
                    break;

                case "marker":
                    // Chart-level marker is not read.
                    break;

                case "axId":
                    axisIds.add(node.zzdInternal("val"));
                    break;

                default:

                    preservation.zzfInternal().zzaInternal(node.zzaInternal(),
                            zzaInternal(node.zzdInternal()));
                    break;
            }
        }

        // When the source has no varyColors element, an explicit one with val 1 is stored, so the
        // slot always holds the element afterwards.
        if (!varyColorsExists) {
            preservation.zzfInternal().zzaInternal("varyColors",
                    "<c:varyColors val=\"1\"/>");
        }
    }

    /**
     * No axId case exists here, so a pie chart leaves axisIds and axes empty, and readPlotArea
     * attaches no axes; any other child, grouping included, is stored raw.
     */
    private void readPieChart(com.miretia.internal.openxml.xml.zza element) {

        chart = PieChart.create();

        Iterator iterator = element.zzcInternal().zzaInternal();
        while (iterator.hasNext()) {

            com.miretia.internal.openxml.xml.zza node = (com.miretia.internal.openxml.xml.zza) iterator.next();

            switch (node.zzaInternal()) {

                case "ser":
                    readSeries(node);
                    break;

                case "dLbls":
                    chart.zzaInternal(readDataLabels(node));
                    break;

                default:

                    preservation.zzfInternal().zzaInternal(node.zzaInternal(),
                            zzaInternal(node.zzdInternal()));
                    break;
            }
        }
    }

    private void readBarChart(com.miretia.internal.openxml.xml.zza element) {

        boolean varyColorsExists = false;

        Iterator iterator = element.zzcInternal().zzaInternal();
        while (iterator.hasNext()) {

            com.miretia.internal.openxml.xml.zza node = (com.miretia.internal.openxml.xml.zza) iterator.next();

            switch (node.zzaInternal()) {

                case "barDir":

                    // The chart exists only once barDir is read: val "bar" gives a BarChart, any
                    // other value a ColumnChart. The grouping, ser and dLbls cases call methods on
                    // chart, so they depend on barDir coming first, as the schema orders it.
                    chart = zzaw.zzaInternal(node.zzaInternal("val"), "bar")
                            ? BarChart.create()
                            : ColumnChart.create();

                    break;

                case "grouping":
                    chart.zzaInternal(ChartXmlHelper.parseGrouping(
                            node.zzaInternal("val"),
                            ChartGrouping.CLUSTERED));
                    break;

                case "varyColors":

                    preservation.zzfInternal().zzaInternal(node.zzaInternal(),
                            zzaInternal(node.zzdInternal()));
                    varyColorsExists = true;
                    break;

                case "ser":
                    readSeries(node);
                    break;

                case "dLbls":
                    chart.zzaInternal(readDataLabels(node));
                    break;

                case "axId":
                    axisIds.add(node.zzdInternal("val"));
                    break;

                default:

                    preservation.zzfInternal().zzaInternal(node.zzaInternal(),
                            zzaInternal(node.zzdInternal()));
                    break;
            }
        }

        if (!varyColorsExists) {

            preservation.zzfInternal().zzaInternal("varyColors",
                    "<c:varyColors val=\"1\"/>");
        }
    }

    /**
     * Reads one series into the object from chart.getSeries().zzeInternal(). idx and order
     * register it in the two maps, values and categories prefer a cell reference over literal
     * data, and children the model does not cover are kept raw in info.
     */
    private void readSeries(com.miretia.internal.openxml.xml.zza element) {

        ChartSeries series = chart.getSeries().zzeInternal();

        com.miretia.internal.openxml.zza.zzc info = new com.miretia.internal.openxml.zza.zzc();

        boolean markerExists = false;

        Iterator iterator = element.zzcInternal().zzaInternal();
        while (iterator.hasNext()) {

            com.miretia.internal.openxml.xml.zza node = (com.miretia.internal.openxml.xml.zza) iterator.next();

            switch (node.zzaInternal()) {

                case "idx": {
                    // The idx value is stored both on the series and in seriesByIndex, where
                    // legend entries later look it up.
                    int index = node.zzcInternal("val");
                    series.zzaInternal(Optional.of(index));
                    seriesByIndex.put(index, series);
                    break;
                }

                case "order":
                    seriesByOrder.put(node.zzcInternal("val"), series);
                    break;

                case "tx":
                    // The series name comes from the tx child through ChartXmlHelper.readText.
                    series.setName(ChartXmlHelper.readText(node));
                    break;

                case "marker":
                    markerExists = true;

                    // Only line series model markers; for other chart types the marker markup is
                    // kept raw in info. The cast relies on series of a LINE chart being
                    // LineChartSeries.
                    if (chart.getChartType() == ChartType.LINE) {
                        ((LineChartSeries) series).setMarker(readMarker(node));
                    } else {
                        info.zzaInternal(node.zzaInternal(), node.zzdInternal());
                    }

                    break;

                case "dLbls":
                    series.zzaInternal(readDataLabels(node));
                    break;

                case "cat":
                    // Categories belong to the chart, not to each series, so only the first cat
                    // element is applied; with three series, the second and third series'
                    // categories are skipped.
                    if (!categoriesRead) {
                        categoriesRead = true;
                        zzc categories = ChartXmlHelper.readSeriesData(node, s -> s);
                        Iterable categoryLabels = categories.zzbInternal();
                        String reference = categories.zzaInternal();

                        // When zzaw.zzaInternal(reference) is false, the reference alone is set.
                        // Otherwise the literal labels are set if any were read, and nothing is
                        // set when both are missing.
                        if (!zzaw.zzaInternal(reference)) {
                            // Only reference can be set.
                            chart.setCategoryLabelsReference(reference);

                        } else if (categoryLabels != null) {
                            // Only category labels can be set.
                            chart.setCategoryLabels(categoryLabels);
                        }
                    }
                    break;

                case "val": {
                    // Numeric values become Integer when integral, otherwise Double.
                    zzc values = ChartXmlHelper.readSeriesData(node, s -> {

                        // A string passing zzaw.zzaInternal is returned unchanged before any
                        // parsing, and so is a string that fails the zzag.zzaInternal check.
                        if (zzaw.zzaInternal(s)) {
                            return s;
                        }

                        if (zzag.zzaInternal(s, Locale.ROOT)) {

                            double d = zzag.zzbInternal(s, Locale.ROOT);

                            // For d = 3.0 the cast gives 3 and Integer 3 is returned. For d = 2.5
                            // the cast gives 2, so 2.5 stays a Double. For d = 3e10 the cast
                            // saturates at 2147483647, which differs from d, so it also stays a
                            // Double.
                            if (d == (int) d && d >= Integer.MIN_VALUE && d <= Integer.MAX_VALUE) {
                                return (int) d;
                            }

                            return d;
                        }

                        return s;
                    });

                    Iterable valueRead = values.zzbInternal();
                    String reference = values.zzaInternal();

                    // The choice matches the one for categories: the reference is set when
                    // zzaw.zzaInternal(reference) is false, otherwise the literal values if any,
                    // so one val element sets either a reference or values, not both.
                    if (!zzaw.zzaInternal(reference)) {
                        series.setValuesReference(reference);
                    } else if (valueRead != null) {
                        series.setValues(valueRead);
                    }

                    break;
                }

                default:
                    // Unlike most readers here, the series keeps node.zzdInternal() directly,
                    // without passing it through zzaInternal.
                    info.zzaInternal(node.zzaInternal(), node.zzdInternal());
                    break;
            }
        }

        // The raw children are attached only when zzgInternal() holds; otherwise they are dropped.
        if (zzgInternal()) {
            series.zzaInternal(info);
        }

        // Add default marker.
        if (!markerExists && chart.getChartType() == ChartType.LINE) {

            // A line series without its own marker element gets an AUTO marker, so each line
            // series read here ends with a marker set.
            Marker marker = Marker.create();
            marker.setMarkerType(MarkerType.AUTO);
            ((LineChartSeries) series).setMarker(marker);
        }
    }

    /**
     * Stores one dLbl override in the list at the slot given by its idx; a label without an idx is
     * built but never stored.
     */
    private static void readDataLabel(com.miretia.internal.openxml.xml.zza element,
            List<com.miretia.spreadsheet.internal.charts.zza> labels) {

        com.miretia.spreadsheet.internal.charts.zza label = new com.miretia.spreadsheet.internal.charts.zza();
        label.zzaInternal(new com.miretia.spreadsheet.internal.charts.zzb());

        // -1 marks a label without idx, which the check after the loop uses to skip storing it.
        int labelIndex = -1;

        Iterator iterator = element.zzcInternal().zzaInternal();
        while (iterator.hasNext()) {

            com.miretia.internal.openxml.xml.zza node = (com.miretia.internal.openxml.xml.zza) iterator.next();

            switch (node.zzaInternal()) {

                case "idx": {
                    labelIndex = node.zzcInternal("val");
                    break;
                }

                case "delete":
                    // delete clears the label's settings object to null, dropping any settings
                    // read before it in this element.
                    label.zzaInternal((com.miretia.spreadsheet.internal.charts.zzb) null);
                    break;

                case "layout": {
                    label.zzaInternal().zzaInternal(node.zzdInternal());
                    break;
                }

                case "tx":
                    label.zzaInternal().zzbInternal(node.zzdInternal());
                    break;

                case "extLst":
                    label.zzaInternal(node.zzdInternal());
                    break;

                default:
                    readDataLabelElement(node, label.zzaInternal());
                    break;
            }
        }

        // The list is padded with nulls up to the index. With 1 entry and idx 3, the loop adds
        // three nulls to reach size 4, and then slot 3 gets the label; a repeated idx overwrites
        // the earlier label.
        if (labelIndex >= 0) {

            while (labels.size() <= labelIndex) {
                labels.add(null);
            }

            labels.set(labelIndex, label);
        }
    }

    /**
     * dLbl children become per-point overrides in a list created on demand, group-wide settings go
     * to the zzf object, and delete clears that object to null.
     */
    private static com.miretia.spreadsheet.internal.charts.zzd readDataLabels(
            com.miretia.internal.openxml.xml.zza element) {

        com.miretia.spreadsheet.internal.charts.zzd labels = new com.miretia.spreadsheet.internal.charts.zzd();
        labels.zzaInternal(new com.miretia.spreadsheet.internal.charts.zzf());

        Iterator iterator = element.zzcInternal().zzaInternal();
        while (iterator.hasNext()) {

            com.miretia.internal.openxml.xml.zza node = (com.miretia.internal.openxml.xml.zza) iterator.next();

            switch (node.zzaInternal()) {

                case "dLbl":

                    // The override list stays null until the first dLbl is met, so a group without
                    // overrides carries no list at all.
                    if (labels.zzaInternal() == null) {
                        labels.zzaInternal(new ArrayList<>());
                    }

                    readDataLabel(node, labels.zzaInternal());
                    break;

                case "delete":
                    labels.zzaInternal((com.miretia.spreadsheet.internal.charts.zzf) null);
                    break;

                case "showLeaderLines":
                    // Leader-line settings are handled only here; inside a single dLbl they fall
                    // to readDataLabelElement, which has no case for them and ignores them.
                    labels.zzbInternal().zziInternal(Optional.of(node.zzaInternal("val", true)));
                    break;

                case "leaderLines":
                    labels.zzbInternal().zzaInternal(node.zzdInternal());
                    break;

                case "extLst":
                    labels.zzaInternal(node.zzdInternal());
                    break;

                default:
                    readDataLabelElement(node, labels.zzbInternal());
                    break;
            }
        }

        return labels;
    }

    /**
     * Applies the settings shared by single labels and label groups to the given object. Children
     * without a case here are neither applied nor stored.
     */
    private static void readDataLabelElement(com.miretia.internal.openxml.xml.zza node,
            com.miretia.spreadsheet.internal.charts.zzc labels) {

        switch (node.zzaInternal()) {

            case "numFmt":
                labels.zzcInternal(zzbk.zzaInternal(node.zzaInternal("formatCode")));
                // sourceLinked is read as a Boolean and wrapped with ofNullable, so a missing
                // attribute stays an empty Optional rather than false.
                labels.zzaInternal(Optional.ofNullable(node.zzaInternal("sourceLinked", Boolean.class)));
                break;

            case "spPr":
                labels.zzdInternal(node.zzdInternal());
                break;

            case "txPr":
                labels.zzeInternal(node.zzdInternal());
                break;

            case "dLblPos":
                labels.zzbInternal(Optional.of(ChartXmlHelper.parseDataLabelPosition(node.zzaInternal("val"))));
                break;

            case "showLegendKey":
                labels.zzcInternal(Optional.of(node.zzaInternal("val", true)));
                break;

            case "showVal":
                labels.zzdInternal(Optional.of(node.zzaInternal("val", true)));
                break;

            case "showCatName":
                labels.zzeInternal(Optional.of(node.zzaInternal("val", true)));
                break;

            case "showSerName":
                labels.zzfInternal(Optional.of(node.zzaInternal("val", true)));
                break;

            case "showPercent":
                labels.zzgInternal(Optional.of(node.zzaInternal("val", true)));
                break;

            case "showBubbleSize":
                labels.zzhInternal(Optional.of(node.zzaInternal("val", true)));
                break;

            case "separator":
                labels.zzfInternal(node.zzfInternal());
                break;
        }
    }

    /**
     * Handles the children every axis type shares and passes the rest to onUnknownNode. It returns
     * false as soon as an axId is not in axisIds: the axis then stays out of axes, its remaining
     * children are not read, and its gridline flags are not applied.
     */
    private boolean readAxis(com.miretia.internal.openxml.xml.zza element, ChartAxis axis,
            Consumer<com.miretia.internal.openxml.xml.zza> onUnknownNode) {

        boolean majorGridlines = false;
        boolean minorGridlines = false;

        Iterator iterator = element.zzcInternal().zzaInternal();
        while (iterator.hasNext()) {

            com.miretia.internal.openxml.xml.zza node = (com.miretia.internal.openxml.xml.zza) iterator.next();

            switch (node.zzaInternal()) {

                case "axId":

                    // indexOf finds the first matching id, so the slot follows the order in which
                    // the chart-type element listed its ids.
                    int seq = axisIds.indexOf(node.zzdInternal("val"));

                    if (seq < 0) {
                        return false;
                    }

                    // With axisIds [111, 222] and axes empty, an axis with id 222 gets seq 1: one
                    // null is added at slot 0 and the axis goes to slot 1. A later axis with id
                    // 111 gets seq 0 and replaces that null.
                    if (seq < axes.size()) {
                        axes.set(seq, axis);
                    } else {
                        if (seq > axes.size()) {

                            for (int i = axes.size(); i < seq; i++) {
                                axes.add(i, null);
                            }
                        }

                        axes.add(seq, axis);
                    }

                    break;

                case "axPos":
                    axis.setPosition(ChartXmlHelper.parseAxisPosition(node.zzaInternal("val")));
                    break;

                case "crossAx":
                    // Do nothing.
                    break;

                case "majorGridlines":
                    majorGridlines = true;
                    // The gridline markup becomes the gridlines' tag; readGridlines returns null
                    // when zzgInternal() is false.
                    axis.getMajorGridlines().setTag(readGridlines(node));
                    break;

                case "minorGridlines":
                    minorGridlines = true;
                    axis.getMinorGridlines().setTag(readGridlines(node));
                    break;

                case "title":
                    // Axis titles reuse readTitle, so they get the same text handling and
                    // additional data as the chart title.
                    axis.setTitle(readTitle(node));
                    break;

                case "numFmt":
                    axis.setRawNumberFormat(zzbk.zzaInternal(node.zzaInternal("formatCode")));
                    // sourceLinked falls back to false here, whereas for data labels a missing
                    // value stays an empty Optional.
                    axis.setNumberFormatLinkedToSource(node.zzaInternal("sourceLinked", false));
                    break;

                case "majorTickMark":
                    axis.setMajorTickMarkType(ChartXmlHelper.parseTickMarkType(node.zzaInternal("val")));
                    break;

                case "minorTickMark":
                    axis.setMinorTickMarkType(ChartXmlHelper.parseTickMarkType(node.zzaInternal("val")));
                    break;

                case "tickLblPos":
                    axis.setLabelsPosition(ChartXmlHelper.parseAxisLabelsPosition(node.zzaInternal("val")));
                    break;

                case "delete":
                    // delete with val defaulting to true hides the axis, so an empty delete
                    // element hides it.
                    axis.setVisible(!node.zzaInternal("val", true));
                    break;

                default:
                    onUnknownNode.accept(node);
                    break;
            }
        }

        // Gridlines are visible only when their element was present; without one they are switched
        // off explicitly.
        axis.getMajorGridlines().setVisible(majorGridlines);
        axis.getMinorGridlines().setVisible(minorGridlines);

        return true;
    }

    /**
     * Scaling, crossBetween and units go into the model and other children into info. info is
     * attached only when zzgInternal() holds and the axis id matched one in axisIds.
     */
    private void readValueAxis(com.miretia.internal.openxml.xml.zza element) {

        ValueAxis axis = ValueAxis.create();
        com.miretia.internal.openxml.zza.zzc info = new com.miretia.internal.openxml.zza.zzc();

        boolean axisIdsExists = readAxis(element, axis, node -> {

            switch (node.zzaInternal()) {

                case "scaling":
                    readValueScaling(node, axis, info);
                    break;

                case "crossBetween":
                    // Stores whether val equals midCat as an Optional Boolean, so any other value
                    // gives false.
                    axis.zzaInternal(Optional.of(zzaw.zzaInternal(node.zzaInternal("val"), "midCat")));
                    break;

                case "majorUnit":
                    axis.setMajorUnit(Optional.of(node.zzeInternal("val")));
                    break;

                case "minorUnit":
                    axis.setMinorUnit(Optional.of(node.zzeInternal("val")));
                    break;

                default:
                    info.zzaInternal(node.zzaInternal(), node.zzdInternal());
                    break;
            }
        });

        if (zzgInternal() && axisIdsExists) {
            axis.setData(info);
        }
    }

    /**
     * maxMin orientation reverses the axis, and max and min set the bounds. Other children go to
     * info under a "scaling/" prefix, which keeps them apart from same-named top-level axis
     * children.
     */
    private static void readValueScaling(com.miretia.internal.openxml.xml.zza element, ValueAxis axis,
            com.miretia.internal.openxml.zza.zzc info) {

        Iterator iterator = element.zzcInternal().zzaInternal();
        while (iterator.hasNext()) {

            com.miretia.internal.openxml.xml.zza node = (com.miretia.internal.openxml.xml.zza) iterator.next();

            switch (node.zzaInternal()) {

                case "orientation":
                    axis.setReverseOrder(zzaw.zzaInternal(node.zzaInternal("val"), "maxMin"));
                    break;

                case "max":
                    axis.setMaximum(Optional.of(node.zzeInternal("val")));
                    break;

                case "min":
                    axis.setMinimum(Optional.of(node.zzeInternal("val")));
                    break;

                default:
                    info.zzaInternal("scaling/" + node.zzaInternal(), node.zzdInternal());
                    break;
            }
        }
    }

    /**
     * Reads a category axis the same way as a value axis, with label and tick-mark skips in place
     * of units and bounds.
     */
    private void readCategoryAxis(com.miretia.internal.openxml.xml.zza element) {

        CategoryAxis axis = CategoryAxis.create();
        com.miretia.internal.openxml.zza.zzc info = new com.miretia.internal.openxml.zza.zzc();

        boolean axisIdsExists = readAxis(element, axis, node -> {

            switch (node.zzaInternal()) {

                case "scaling":
                    readCategoryScaling(node, axis, info);
                    break;

                case "tickLblSkip":
                    // The label interval is wrapped in Optional, while the tick-mark interval
                    // below is set as a plain value.
                    axis.setLabelsInterval(Optional.of(node.zzcInternal("val")));
                    break;

                case "tickMarkSkip":
                    axis.setTickMarksInterval(node.zzcInternal("val"));
                    break;

                default:
                    info.zzaInternal(node.zzaInternal(), node.zzdInternal());
                    break;
            }
        });

        if (zzgInternal() && axisIdsExists) {
            axis.setData(info);
        }
    }

    private static void readCategoryScaling(com.miretia.internal.openxml.xml.zza element, CategoryAxis axis,
            com.miretia.internal.openxml.zza.zzc info) {

        Iterator iterator = element.zzcInternal().zzaInternal();
        while (iterator.hasNext()) {

            com.miretia.internal.openxml.xml.zza node = (com.miretia.internal.openxml.xml.zza) iterator.next();

            switch (node.zzaInternal()) {

                case "orientation":
                    axis.setReverseOrder(zzaw
                            .zzaInternal(node.zzaInternal("val"), "maxMin"));
                    break;

                default:
                    info.zzaInternal("scaling/" + node.zzaInternal(), node.zzdInternal());
                    break;
            }
        }
    }

    /**
     * Reads a date axis, adding base, major and minor time units to the numeric units; its bounds
     * depend on date1904 through readDateScaling.
     */
    private void readDateAxis(com.miretia.internal.openxml.xml.zza element) {

        DateAxis axis = DateAxis.create();
        com.miretia.internal.openxml.zza.zzc info = new com.miretia.internal.openxml.zza.zzc();

        boolean axisIdsExists = readAxis(element, axis, node -> {

            switch (node.zzaInternal()) {

                case "scaling":
                    readDateScaling(node, axis, info);
                    break;

                case "baseTimeUnit":
                    axis.setBaseUnit(Optional
                            .of(ChartXmlHelper.parseTimeUnit(node.zzaInternal("val"))));
                    break;

                case "majorUnit":
                    axis.setMajorUnit(Optional.of(node.zzeInternal("val")));
                    break;

                case "majorTimeUnit":
                    axis.setMajorTimeUnit(ChartXmlHelper
                            .parseTimeUnit(node.zzaInternal("val")));
                    break;

                case "minorUnit":
                    axis.setMinorUnit(Optional.of(node.zzeInternal("val")));
                    break;

                case "minorTimeUnit":
                    axis.setMinorTimeUnit(ChartXmlHelper
                            .parseTimeUnit(node.zzaInternal("val")));
                    break;

                default:
                    info.zzaInternal(node.zzaInternal(), node.zzdInternal());
                    break;
            }
        });

        if (zzgInternal() && axisIdsExists) {
            axis.setData(info);
        }
    }

    private void readDateScaling(com.miretia.internal.openxml.xml.zza element, DateAxis axis,
            com.miretia.internal.openxml.zza.zzc info) {

        Iterator iterator = element.zzcInternal().zzaInternal();
        while (iterator.hasNext()) {

            com.miretia.internal.openxml.xml.zza node = (com.miretia.internal.openxml.xml.zza) iterator.next();

            switch (node.zzaInternal()) {

                case "orientation":
                    // True only when val is exactly maxMin; a missing val gives false.
                    axis.setReverseOrder(node.zzaInternal("val") != null
                            && node.zzaInternal("val").equals("maxMin"));
                    break;

                case "max":
                    // Bounds are serial numbers turned into date-times by toDateTime, which uses
                    // date1904, so the same number maps to different dates in the 1900 and 1904
                    // systems.
                    axis.setMaximum(Optional.of(
                            toDateTime(node.zzeInternal("val"))));
                    break;

                case "min":
                    axis.setMinimum(Optional
                            .of(toDateTime(node.zzeInternal("val"))));
                    break;

                default:
                    info.zzaInternal("scaling/" + node.zzaInternal(), node.zzdInternal());
                    break;
            }
        }
    }

    /**
     * Looks only at the first axId child and returns right after it; when that id is one of this
     * chart's axis ids, the chart is rejected.
     */
    private void readSeriesAxis(com.miretia.internal.openxml.xml.zza element) {

        Iterator iterator = element.zzcInternal().zzaInternal();
        while (iterator.hasNext()) {

            com.miretia.internal.openxml.xml.zza node = (com.miretia.internal.openxml.xml.zza) iterator.next();

            switch (node.zzaInternal()) {

                case "axId":

                    if (axisIds.contains(node.zzdInternal("val"))) {
                        chart = null;
                    }

                    return;
            }
        }
    }

    /**
     * Copies every gridline child into raw data when zzgInternal() holds. An empty gridline
     * element yields an empty store, not null.
     */
    private com.miretia.internal.openxml.zza.zzc readGridlines(com.miretia.internal.openxml.xml.zza element) {

        if (!zzgInternal()) {
            return null;
        }

        com.miretia.internal.openxml.zza.zzc gridlinesInfo = new com.miretia.internal.openxml.zza.zzc();

        Iterator iterator = element.zzcInternal().zzaInternal();
        while (iterator.hasNext()) {
            com.miretia.internal.openxml.xml.zza node = (com.miretia.internal.openxml.xml.zza) iterator.next();
            gridlinesInfo.zzaInternal(node.zzaInternal(), zzaInternal(node.zzdInternal()));
        }

        return gridlinesInfo;
    }

    /**
     * Builds a new visible legend and sets it on the chart when one exists. legendEntry children
     * change the matching series rather than the legend.
     */
    private void readLegend(com.miretia.internal.openxml.xml.zza element) {

        ChartLegend legend = ChartLegend.create();
        legend.setVisible(true);

        com.miretia.internal.openxml.zza.zzc info = new com.miretia.internal.openxml.zza.zzc();

        Iterator iterator = element.zzcInternal().zzaInternal();
        while (iterator.hasNext()) {

            com.miretia.internal.openxml.xml.zza node = (com.miretia.internal.openxml.xml.zza) iterator.next();

            switch (node.zzaInternal()) {

                case "legendPos":
                    legend.setPosition(ChartXmlHelper.parseLegendPosition(node.zzaInternal("val")));
                    break;

                case "legendEntry":
                    readLegendEntry(node);
                    break;

                case "overlay":
                    legend.setAllowOverlap(node.zzaInternal("val", true));
                    break;

                default:
                    info.zzaInternal(node.zzaInternal(), zzaInternal(node.zzdInternal()));
                    break;
            }
        }

        if (zzgInternal()) {
            legend.setData(info);
        }

        if (chart != null) {
            // The legend is read after plotArea in schema order, so chart is already known here;
            // for a rejected chart the legend is dropped.
            chart.setLegend(legend);
        }
    }

    /**
     * Matches a legend entry to a series by idx through seriesByIndex. delete hides that series'
     * legend entry, and all other children are concatenated raw into info.
     */
    private void readLegendEntry(com.miretia.internal.openxml.xml.zza element) {

        ChartSeries series = null;
        StringBuilder info = new StringBuilder();

        Iterator iterator = element.zzcInternal().zzaInternal();
        while (iterator.hasNext()) {

            com.miretia.internal.openxml.xml.zza node = (com.miretia.internal.openxml.xml.zza) iterator.next();

            switch (node.zzaInternal()) {

                case "idx":
                    series = seriesByIndex.get(node.zzcInternal("val"));
                    break;

                case "delete":

                    // delete applies only when an idx came first and matched a series; an unknown
                    // idx leaves series null, and the delete is skipped.
                    if (series != null) {
                        series.setLegendEntryVisible(!node.zzaInternal("val", true));
                    }

                    break;

                default:
                    info.append(node.zzdInternal());
                    break;
            }
        }

        // The raw entry markup is stored on the series under "legendEntry", and the series' info
        // store is created when readSeries did not attach one. info is non-empty only when some
        // child other than idx and delete was present.
        if (zzgInternal() && series != null && info.length() > 0) {

            com.miretia.internal.openxml.zza.zzc seriesInfo =
                    (com.miretia.internal.openxml.zza.zzc) series.zzdInternal();

            if (seriesInfo == null) {
                seriesInfo = new com.miretia.internal.openxml.zza.zzc();
                series.zzaInternal(seriesInfo);
            }

            seriesInfo.zzaInternal("legendEntry", info.toString());
        }
    }

    private Marker readMarker(com.miretia.internal.openxml.xml.zza element) {

        Marker marker = Marker.create();

        com.miretia.internal.openxml.zza.zzc info = new com.miretia.internal.openxml.zza.zzc();

        Iterator iterator = element.zzcInternal().zzaInternal();
        while (iterator.hasNext()) {

            com.miretia.internal.openxml.xml.zza node = (com.miretia.internal.openxml.xml.zza) iterator.next();

            switch (node.zzaInternal()) {

                case "symbol":
                    marker.setMarkerType(ChartXmlHelper.parseMarkerType(node.zzaInternal("val")));
                    break;

                case "size":
                    // 5 is passed as the fallback size for a size element without val.
                    marker.setSize(node.zzaInternal("val", 5));
                    break;

                default:
                    info.zzaInternal(node.zzaInternal(), zzaInternal(node.zzdInternal()));
                    break;
            }
        }

        // The raw children become the marker's tag only when zzgInternal() holds and
        // info.zzbInternal() is false.
        if (zzgInternal() && !info.zzbInternal()) {
            marker.setTag(info);
        }

        return marker;
    }

    /**
     * Converts a serial date value with the part's date1904 flag, so it must run after
     * chartSpace's date1904 child has been read.
     */
    private LocalDateTime toDateTime(double value) {

        return com.miretia.spreadsheet.internal.zzaw.zzaInternal(value, date1904);
    }
}
