/*
 * Serializes one ExcelChart into a chart XML part and copies the chart style and color parts
 * preserved for it. The static write method builds an instance and returns the result of the
 * inherited zzhInternal. The inherited part hook writes chartSpace first, then each related part,
 * and adds a relationship for each one written. The XML nests in schema order: chartSpace holds
 * chart, which holds the title, plotArea (one chart-type group, then axes with ids 0 and 1) and
 * legend. At every level, values from the chart model are interleaved with raw XML fragments
 * looked up by element name in preservation maps, and the series index map built once in the
 * constructor is shared by series and legend entries.
 */
package com.miretia.spreadsheet.internal.openxml.drawing;

import com.miretia.internal.core.zzad;
import com.miretia.internal.core.zzb.zzl;
import com.miretia.internal.openxml.xml.zzf;
import com.miretia.spreadsheet.charts.AreaChart;
import com.miretia.spreadsheet.charts.AxisGridlines;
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
import com.miretia.spreadsheet.charts.ValueAxis;
import com.miretia.spreadsheet.internal.openxml.zzao;
import com.miretia.spreadsheet.internal.openxml.zzbe;
import com.miretia.spreadsheet.internal.openxml.zzt;
import com.miretia.spreadsheet.internal.openxml.zzu;
import com.miretia.spreadsheet.internal.zzaw;
import com.miretia.spreadsheet.internal.zzay;

import java.io.IOException;
import java.io.OutputStream;
import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.Map;
import java.util.Optional;
import java.util.function.Consumer;

/**
 * Writes the chart XML part, including the chart space, axes, series,
 * legend, title, and related parts (such as the chart style and colors).
 */
public final class ChartPartWriter extends zzt {

    /**
     * Chart being written; the chart-group writers cast it to AreaChart, LineChart, BarChart or
     * ColumnChart according to its chart type, so the type and the runtime class must agree.
     */
    private ExcelChart chart;
    /**
     * Source of preserved fragments for chartSpace, chart, plotArea and the chart group, and of
     * the preserved style and color parts; when the chart carries none, a fresh instance stands in
     * so every later lookup has a receiver.
     */
    private com.miretia.spreadsheet.internal.openxml.preservation.zzb preservation;

    /**
     * Maps each series to the number written as its c:idx and as its c:legendEntry idx; the map's
     * iteration order decides the order of c:ser elements and legend entries.
     */
    private Map<ChartSeries, Integer> seriesIndexes;

    /**
     * Entry point: a new writer per call, so no state carries over between charts; IOException
     * from writing the part or its related parts propagates to the caller.
     */
    public static String write(zzbe owner, ExcelChart chart) throws IOException {
        return new ChartPartWriter(owner, chart).zzhInternal();
    }

    /**
     * Captures the chart, resolves the preservation container and reads the series index map once,
     * so series and legend entries see the same numbering.
     */
    private ChartPartWriter(zzbe owner, ExcelChart chart) {
        super(owner);
        this.chart = chart;
        // The instanceof test also covers a null tag, because instanceof is false for null, so a
        // chart without preserved data gets an empty container instead of null.
        this.preservation = (chart.zzaaInternal() instanceof com.miretia.spreadsheet.internal.openxml.preservation.zzb)
                ? (com.miretia.spreadsheet.internal.openxml.preservation.zzb) chart.zzaaInternal()
                : new com.miretia.spreadsheet.internal.openxml.preservation.zzb();

        // Read once here; writeSeriesList and writeLegend both iterate this same map, so a series
        // written with idx 2 also gets legend entry idx 2.
        this.seriesIndexes = chart.getSeries().zzjInternal();
    }

    //region Related parts

    @Override
    protected boolean zzaInternal() {
        return true;
    }

    /**
     * Hands the same preservation container to the base class, typed as the broader type it
     * declares.
     */
    @Override
    protected com.miretia.spreadsheet.internal.openxml.preservation.zze zzbInternal() {
        return preservation;
    }

    /**
     * Constant part name, identical for every chart this class writes.
     */
    @Override
    protected String zzcInternal() {
        return "/xl/charts/chart1.xml";
    }

    /**
     * Content type of the main chart part, taken from the Chart entry of zzao.
     */
    @Override
    protected String zzdInternal() {
        return zzao.Chart.zzcInternal();
    }

    /**
     * ChartSpace must be written before the related parts; each related part is skipped inside
     * writeRelatedPart when nothing was preserved for it.
     */
    @Override
    protected void zzaInternal(zzf writer) throws IOException {
        // ChartSpace
        writeChartSpace(writer);

        // chart style
        writeRelatedPart(
                zzao.ChartStyle.zzeInternal(),
                zzao.ChartStyle.zzcInternal(),
                preservation.zzaInternal());

        // chart colors
        writeRelatedPart(
                zzao.ChartColorStyle.zzeInternal(),
                zzao.ChartColorStyle.zzcInternal(),
                preservation.zzbInternal());
    }

    /**
     * Copies one preserved part's content into the package and links it from this chart part. When
     * the preserved part belongs to this chart (reference equality), its own name is reused;
     * otherwise a new name is built from pieces of the preserved name and of this part's name, and
     * the name actually chosen comes back through a holder. The relationship is added only after
     * the content is written, in both branches.
     */
    private void writeRelatedPart(String relationshipType, String partContentType,
            com.miretia.spreadsheet.internal.openxml.preservation.zzc preservedPart) throws IOException {
        if (preservedPart == null)
            return;

        // Runs on the preserved content before either branch copies it.
        preservedPart.zzcInternal().zzaInternal();

        // Write preserved part under its own name (if it belongs to this chart).
        String partName;
        // Compared by reference: only the very same chart instance keeps the stored part name; an
        // equal but different chart goes to the renaming branch.
        if (chart == preservedPart.zzaInternal()) {
            partName = preservedPart.zzbInternal();
            // try-with-resources closes the part stream right after the copy, before the
            // relationship is added below.
            try (OutputStream os = zzfInternal().zzaInternal(partName, partContentType)) {
                zzl.zzaInternal(preservedPart.zzcInternal(), os);
            }

            // ...or write it under a new part name.
        } else {
            // Splits this part's name and the preserved part's name into components used to build
            // the new name.
            zzu fromPartNameParts = zzaInternal(zzeInternal());
            zzu toPartNameParts = zzaInternal(preservedPart.zzbInternal());
            // Out-parameter that receives the part name the package actually assigns.
            zzad<String> filePath = new zzad<>();

            // Opens the new part from the preserved name's first and third components plus this
            // part's second component; the assigned name is written into filePath.
            try (OutputStream os = zzfInternal().zzaInternal(
                    toPartNameParts.zzaInternal,
                    fromPartNameParts.zzbInternal,
                    toPartNameParts.zzcInternal,
                    partContentType,
                    filePath)) {
                // Read immediately after the stream is opened, so partName is set even if the copy
                // that follows throws.
                partName = filePath.zzaInternal();
                // Copies the preserved bytes unchanged into the newly named part.
                zzl.zzaInternal(preservedPart.zzcInternal(), os);
            }
        }

        // Target is made relative from this part's name to partName, so the relationship resolves
        // whichever branch chose the name.
        zzgInternal().zzaInternal(
                relationshipType,
                com.miretia.internal.openxml.io.packaging.zzc.zzbInternal(zzeInternal(), partName),
                false);
    }

    //endregion

    //region ChartSpace

    private void writeChartSpace(zzf writer) {
        // Opens the root element and declares the chart, drawing theme and office relationships
        // namespaces that the child elements and preserved fragments rely on.
        writer.zzaInternal(zzao.Chart.zzhInternal());
        writer.zzbInternal(zzao.Chart.zzgInternal(), zzao.Chart.zzdInternal());
        writer.zzbInternal(zzao.Theme.zzgInternal(), zzao.Theme.zzdInternal());
        writer.zzbInternal(zzao.RelationshipsOffice.zzgInternal(), zzao.RelationshipsOffice.zzdInternal());

        // Holds chartSpace-level fragments by element name; apart from date1904 and chart, every
        // child is copied from this map in the order the chartSpace schema requires.
        com.miretia.internal.openxml.zza.zzc elements = preservation.zzcInternal();

        // date1904
        writer.zzaInternal("c:date1904", "val", chart.zzabInternal());

        // lang
        writer.zzcInternal(elements.zzaInternal("lang"));

        // roundedCorners
        writer.zzcInternal(elements.zzaInternal("roundedCorners"));

        // style
        String value = elements.zzaInternal("style");
        // A preserved style can sit inside an AlternateContent wrapper, so the wrapper is written
        // only when no bare style fragment exists; at most one of the two is emitted.
        writer.zzcInternal(value != null ? value : elements.zzaInternal("AlternateContent"));

        // clrMapOvr
        writer.zzcInternal(elements.zzaInternal("clrMapOvr"));

        // pivotSource
        writer.zzcInternal(elements.zzaInternal("pivotSource"));

        // protection
        writer.zzcInternal(elements.zzaInternal("protection"));

        // chart
        writeChart(writer);

        // spPr
        writer.zzcInternal(elements.zzaInternal("spPr"));

        // txPr
        writer.zzcInternal(elements.zzaInternal("txPr"));

        // externalData
        writer.zzcInternal(elements.zzaInternal("externalData"));

        // printSettings
        writer.zzcInternal(elements.zzaInternal("printSettings"));

        // userShapes
        writer.zzcInternal(elements.zzaInternal("userShapes"));

        // extLst
        writer.zzcInternal(elements.zzaInternal("extLst"));

        // Closes chartSpace; every child element opened above has been closed by its own writer
        // before this point.
        writer.zzbInternal();
    }

    //endregion

    //region Chart

    private void writeChart(zzf writer) {
        // The c:chart element: title, plot area and legend come from the model, and the 3D walls,
        // view and other children are taken from preserved fragments.
        writer.zzaInternal("c:chart");

        // Chart-level fragments, a map separate from the chartSpace map, so names such as extLst
        // resolve to the fragment of this level.
        com.miretia.internal.openxml.zza.zzc elements = preservation.zzdInternal();

        // title
        writeTitle(writer, chart.getTitle());

        // autoTitleDeleted
        writer.zzaInternal("c:autoTitleDeleted", "val", chart.getTitle().isHidden());

        // pivotFmts
        writer.zzcInternal(elements.zzaInternal("pivotFmts"));

        // view3D
        writer.zzcInternal(elements.zzaInternal("view3D"));

        // floor
        writer.zzcInternal(elements.zzaInternal("floor"));

        // sideWall
        writer.zzcInternal(elements.zzaInternal("sideWall"));

        // backWall
        writer.zzcInternal(elements.zzaInternal("backWall"));

        // plotArea
        writePlotArea(writer);

        // legend
        writeLegend(writer);

        // plotVisOnly
        writer.zzcInternal(elements.zzaInternal("plotVisOnly"));

        // element:
        // dispBlanksAs
        if (chart.getShowEmptyCellsAs() != EmptyCellDisplayMode.ZERO)
            writer.zzaInternal("c:dispBlanksAs", "val", (Object) ChartXmlHelper.formatEmptyCellDisplayMode(chart.getShowEmptyCellsAs()));

        // showDLblsOverMax
        writer.zzcInternal(elements.zzaInternal("showDLblsOverMax"));

        // extLst
        writer.zzcInternal(elements.zzaInternal("extLst"));

        // Closes c:chart. dispBlanksAs above is skipped for ZERO, so that mode produces no
        // element; GAP and other modes are written through formatEmptyCellDisplayMode.
        writer.zzbInternal();
    }

    //endregion

    //region Title

    private static void writeTitle(zzf writer, ChartTitle title) {
        // A null or invisible title produces no c:title at all; callers pass chart and axis titles
        // through here alike.
        if (title == null || !title.isVisible())
            return;

        // A hidden title with text is still written, so the text survives while autoTitleDeleted
        // marks it deleted; a hidden title without text has nothing to keep and is skipped.
        if (title.isHidden() && title.getText() == null)
            return;

        // Reached only for visible titles that are shown or that carry text.
        writer.zzaInternal("c:title");

        // Preserved fragments for this title, or the shared empty defaultNames map when the title
        // has none.
        com.miretia.internal.openxml.zza.zzc elements = (title.getTag() instanceof com.miretia.internal.openxml.zza.zzc)
                ? (com.miretia.internal.openxml.zza.zzc) title.getTag()
                : defaultNames;

        // Filled from the parsed title text below; at most one of the two is used.
        String formula;
        String plainText;
        // The title text is split by zzaw.zzgInternal into a formula part and a plain-text part.
        zzay parsedText = zzaw.zzgInternal(title.getText());
        // Formula portion of the parsed text; it is used only when plainText is null.
        formula = parsedText.zzbInternal();
        // Plain portion; when present it wins and the title is written as rich text.
        plainText = parsedText.zzaInternal();

        // The title text is either a formula or plain text, never both. Plain text is stored and
        // flagged as rich text, and otherwise the formula is used as a reference.
        zze text = new zze();
        // Worked example: plain text "Sales" sets the flag to true and the value to "Sales",
        // giving a rich-text body; a formula sets the flag to false and the value to the formula,
        // later written as a string reference.
        text.zzaInternal(plainText != null);
        // The stored value matches the flag set on the previous line, so later writers read one
        // value and branch on the flag.
        text.zzaInternal(plainText != null ? plainText : formula);

        // Applies the title direction to the same holder, so both the c:tx body and the text
        // formatting below see it.
        ChartXmlHelper.applyTitleDirection(title.getDirection(), text);

        // element:
        // tx
        if (!title.isDeletable()) {
            // Only a non-deletable title gets c:tx; a deletable one keeps just its formatting,
            // because its flag is cleared in the else branch.
            writeTitleText(writer, text, elements);
        } else {
            // When no c:tx is written, the rich text flag is cleared so the text formatting
            // further down is written. Formatting is written only while the text is not written
            // as rich text.
            text.zzaInternal(false);
        }

        // layout
        writer.zzcInternal(elements.zzaInternal("layout"));

        // overlay
        writer.zzaInternal("c:overlay", "val", title.isAllowOverlap());

        // spPr
        writer.zzcInternal(elements.zzaInternal("spPr"));

        // Text formatting, only when the text is not written as rich text.
        if (!text.zzaInternal())
            ChartXmlHelper.writeTextBody(writer, text, title.isDeletable(), elements);

        // extLst
        writer.zzcInternal(elements.zzaInternal("extLst"));

        // Closes c:title after extLst, the last child the title writes.
        writer.zzbInternal();
    }

    /**
     * Writes c:tx for a title, either as an inline rich-text body or as a string reference to the
     * formula.
     */
    private static void writeTitleText(zzf writer, zze text, com.miretia.internal.openxml.zza.zzc elements) {
        writer.zzaInternal("c:tx");

        // Rich text goes inline with the deletable flag false; otherwise the value is written as a
        // reference whose cached text is null.
        if (text.zzaInternal())
            ChartXmlHelper.writeTextBody(writer, text, false, elements);
        else
            ChartXmlHelper.writeStringReference(writer, text.zzbInternal(), (String) null);

        // Closes c:tx; writeTitle then continues with layout and overlay, which follow tx inside
        // c:title.
        writer.zzbInternal();
    }

    //endregion

    //region PlotArea / Axis / Grid lines

    private void writePlotArea(zzf writer) {
        // Plot area holds the layout, one chart-type group and then the axes; the order matters
        // because each group's c:axId values refer to the axes written after it.
        writer.zzaInternal("c:plotArea");

        // Plot-area fragments; the chart-type writers use a separate map from zzfInternal for
        // their own children.
        com.miretia.internal.openxml.zza.zzc elements = preservation.zzeInternal();

        // layout
        writer.zzcInternal(elements.zzaInternal("layout"));

        // chart
        switch (chart.getChartType()) {
            // Column and bar charts share the c:barChart element and differ only by barDir inside
            // writeBarChart.
            case COLUMN:
            case BAR:
                writeBarChart(writer);
                break;
            // Line charts also write c:marker and smooth defaults that the other groups omit.
            case LINE:
                writeLineChart(writer);
                break;
            // Area charts omit grouping when it is STANDARD.
            case AREA:
                writeAreaChart(writer);
                break;
            // Pie charts write no axis ids; the two writeAxis calls below still run and skip an
            // axis only when it is null.
            case PIE:
                writePieChart(writer);
                // Other chart types match no case and get no group element, though the axes are
                // still written.
                break;
        }

        // axis
        writeAxis(writer, chart.zzrInternal(), 0);
        // The second axis always gets id 1 and the first id 0, matching the two c:axId values
        // every non-pie group writes.
        writeAxis(writer, chart.zzsInternal(), 1);

        // dTable (Data Table)
        writer.zzcInternal(elements.zzaInternal("dTable"));

        // spPr
        writer.zzcInternal(elements.zzaInternal("spPr"));

        // extLst
        writer.zzcInternal(elements.zzaInternal("extLst"));

        // Closes c:plotArea after dTable, spPr and extLst.
        writer.zzbInternal();
    }

    /**
     * Writes the area group; the series children are listed in the order that the series schema of
     * area charts requires.
     */
    private void writeAreaChart(zzf writer) {
        writer.zzaInternal("c:areaChart");

        // Safe only because writePlotArea calls this for AREA; any other runtime class would throw
        // ClassCastException.
        AreaChart areaChart = (AreaChart) chart;
        // Group-level fragments shared by all chart-type writers.
        com.miretia.internal.openxml.zza.zzc elements = preservation.zzfInternal();

        // grouping
        if (areaChart.getGrouping() != ChartGrouping.STANDARD)
            writer.zzaInternal("c:grouping", "val", (Object) ChartXmlHelper.formatGrouping(areaChart.getGrouping()));

        // varyColors
        writer.zzcInternal(elements.zzaInternal("varyColors"));

        // ser
        writeSeriesList(
                writer,
                seriesIndexes.entrySet(),
                Arrays.asList("pictureOptions", "dPt", "dLbls", "trendline", "errBars"),
                null);

        // dLbls
        writeDataLabels(writer, chart.zzyInternal());

        // dropLines
        writer.zzcInternal(elements.zzaInternal("dropLines"));

        // axId
        writer.zzaInternal("c:axId", "val", 0);
        // Ids 0 and 1 must match the axId written by writeAxis for the first and second axis.
        writer.zzaInternal("c:axId", "val", 1);

        // extLst
        writer.zzcInternal(elements.zzaInternal("extLst"));

        // Closes c:areaChart after the extLst fragment.
        writer.zzbInternal();
    }

    /**
     * Writes the line group; unlike the area and bar groups, grouping is always written and
     * c:marker is fixed to true.
     */
    private void writeLineChart(zzf writer) {
        writer.zzaInternal("c:lineChart");

        // Relies on writePlotArea dispatching only LINE here.
        LineChart lineChart = (LineChart) chart;
        // Group fragments; varyColors falls back to a literal val="0" below when no fragment was
        // preserved.
        com.miretia.internal.openxml.zza.zzc elements = preservation.zzfInternal();

        // grouping
        writer.zzaInternal("c:grouping", "val", (Object) ChartXmlHelper.formatGrouping(lineChart.getGrouping()));

        // varyColors
        writer.zzcInternal(elements.zzaInternal("varyColors") != null
                ? elements.zzaInternal("varyColors")
                : "<c:varyColors val=\"0\"/>");

        // ser
        writeSeriesList(
                writer,
                seriesIndexes.entrySet(),
                Arrays.asList("dPt", "dLbls", "trendline", "errBars"),
                Arrays.asList("smooth"));

        // dLbls
        writeDataLabels(writer, chart.zzyInternal());

        // dropLines
        writer.zzcInternal(elements.zzaInternal("dropLines"));

        // hiLowLines
        writer.zzcInternal(elements.zzaInternal("hiLowLines"));

        // upDownBars
        writer.zzcInternal(elements.zzaInternal("upDownBars"));

        // marker
        writer.zzaInternal("c:marker", "val", true);

        // smooth
        writer.zzcInternal(elements.zzaInternal("smooth"));

        // axId
        writer.zzaInternal("c:axId", "val", 0);
        // Axis ids pair with the axes written after the group.
        writer.zzaInternal("c:axId", "val", 1);

        // extLst
        writer.zzcInternal(elements.zzaInternal("extLst"));

        // Closes c:lineChart.
        writer.zzbInternal();
    }

    /**
     * Writes the pie group: varyColors, series, labels, first slice angle; no grouping and no axis
     * ids.
     */
    private void writePieChart(zzf writer) {
        writer.zzaInternal("c:pieChart");

        // Group fragments; when no usable varyColors fragment is found, val=true is written, so
        // slices get separate colors unless the preserved file said otherwise.
        com.miretia.internal.openxml.zza.zzc elements = preservation.zzfInternal();

        // varyColors
        if (!com.miretia.internal.core.zzaw.zzaInternal(elements.zzaInternal("varyColors")))
            writer.zzcInternal(elements.zzaInternal("varyColors"));
        else
            writer.zzaInternal("c:varyColors", "val", true);

        // ser
        writeSeriesList(
                writer,
                seriesIndexes.entrySet(),
                Arrays.asList("explosion", "dPt", "dLbls"),
                null);

        // dLbls
        writeDataLabels(writer, chart.zzyInternal());

        // firstSliceAng
        writer.zzcInternal(elements.zzaInternal("firstSliceAng"));

        // extLst
        writer.zzcInternal(elements.zzaInternal("extLst"));

        // Closes c:pieChart after extLst.
        writer.zzbInternal();
    }

    /**
     * Writes c:barChart for both column and bar charts; barDir is "col" for COLUMN and "bar"
     * otherwise.
     */
    private void writeBarChart(zzf writer) {
        writer.zzaInternal("c:barChart");

        // Exactly one of columnChart and barChart is non-null for the two types writePlotArea
        // sends here.
        ColumnChart columnChart = (chart.getChartType() == ChartType.COLUMN) ? (ColumnChart) chart : null;
        // For BAR this holds the cast chart; the grouping lookup below falls back to it when
        // columnChart is null.
        BarChart barChart = (chart.getChartType() == ChartType.BAR) ? (BarChart) chart : null;
        // Group fragments supplying varyColors, gapWidth, overlap and serLines.
        com.miretia.internal.openxml.zza.zzc elements = preservation.zzfInternal();

        // barDir
        writer.zzaInternal("c:barDir", "val", (Object) (chart.getChartType() == ChartType.COLUMN ? "col" : "bar"));

        // grouping
        ChartGrouping chartGrouping = (columnChart != null)
                ? columnChart.getGrouping()
                : barChart.getGrouping();
        // CLUSTERED is left out; any other grouping is written through formatGrouping.
        if (chartGrouping != ChartGrouping.CLUSTERED)
            writer.zzaInternal("c:grouping", "val", (Object) ChartXmlHelper.formatGrouping(chartGrouping));

        // varyColors
        writer.zzcInternal(elements.zzaInternal("varyColors") != null
                ? elements.zzaInternal("varyColors")
                : "<c:varyColors val=\"0\"/>");

        // ser
        writeSeriesList(
                writer,
                seriesIndexes.entrySet(),
                Arrays.asList("invertIfNegative", "pictureOptions", "dPt", "dLbls", "trendline", "errBars"),
                Arrays.asList("shape"));

        // dLbls
        writeDataLabels(writer, chart.zzyInternal());

        // gapWidth
        // xml: <c:gapWidth val="150"/>
        writer.zzcInternal(elements.zzaInternal("gapWidth"));

        // overlap
        // xml: <c:overlap val="-27"/>
        String overlap = elements.zzaInternal("overlap");
        // A preserved overlap fragment is used as is; without one, stacked and percent-stacked
        // groupings get overlap 100 so bars lie on each other, and clustered groupings get no
        // element.
        if (!com.miretia.internal.core.zzaw.zzaInternal(overlap))
            writer.zzcInternal(overlap);
        else
            // Default value for xlStacked and xlPercentStacked
            if (chartGrouping == ChartGrouping.STACKED || chartGrouping == ChartGrouping.PERCENT_STACKED)
                writer.zzaInternal("c:overlap", "val", 100);

        // serLines
        writer.zzcInternal(elements.zzaInternal("serLines"));

        // axId
        writer.zzaInternal("c:axId", "val", 0);
        // Axis ids 0 and 1, as in the other groups.
        writer.zzaInternal("c:axId", "val", 1);

        // extLst
        writer.zzcInternal(elements.zzaInternal("extLst"));

        // Closes c:barChart.
        writer.zzbInternal();
    }

    //endregion

    //region Series

    private static void writeSeriesList(
            zzf writer,
            Iterable<Map.Entry<ChartSeries, Integer>> series,
            Iterable<String> elementsBefore,
            Iterable<String> elementsAfter) {
        // One c:ser per map entry, in map order; the map value becomes c:idx.
        for (Map.Entry<ChartSeries, Integer> entry : series)
            writeSeries(writer, entry.getKey(), entry.getValue(), elementsBefore, elementsAfter);
    }

    /**
     * Writes one c:ser: idx, order, tx, spPr, optional marker, the elementsBefore list, cat, val,
     * the elementsAfter list and extLst. Callers pass the element lists per chart type so each
     * series keeps the child order of its schema.
     */
    private static void writeSeries(
            zzf writer,
            ChartSeries series,
            int index,
            Iterable<String> elementsBefore,
            Iterable<String> elementsAfter) {
        // Opened here and closed only at the end, after extLst.
        writer.zzaInternal("c:ser");

        // Series fragments, or the shared empty map when the series has none.
        com.miretia.internal.openxml.zza.zzc elements = (series.zzdInternal() instanceof com.miretia.internal.openxml.zza.zzc)
                ? (com.miretia.internal.openxml.zza.zzc) series.zzdInternal()
                : defaultNames;

        // idx
        writer.zzaInternal("c:idx", "val", index);

        // order
        writer.zzaInternal("c:order", "val", series.getIndex());

        // tx
        ChartXmlHelper.writeSeriesText(writer, series.getName(), series.getDisplayName());

        // spPr
        writer.zzcInternal(elements.zzaInternal("spPr"));

        // marker (line chart series)
        if (series.zzfInternal().equals(Optional.of(ChartType.LINE)))
            writeMarker(writer, ((LineChartSeries) series).getMarker());

        // process saved elements
        if (elementsBefore != null)
            for (String element : elementsBefore) {
                // special case, dLbls
                if (com.miretia.internal.core.zzaw.zzaInternal(element, "dLbls")) {
                    // In elementsBefore the dLbls name only marks the position: labels are written
                    // from the series model, never from the preserved map.
                    writeDataLabels(writer, series.zzaInternal());
                    // Skips the preserved lookup so dLbls is not written twice.
                    continue;
                }

                // Any other listed name is copied from the series fragments.
                String value = elements.zzaInternal(element);
                // Written only when the helper check passes, so names with no preserved value add
                // nothing.
                if (!com.miretia.internal.core.zzaw.zzaInternal(value))
                    writer.zzcInternal(value);
            }

        // Categories come from the chart returned for this series, not from the series itself.
        ExcelChart raw = com.miretia.spreadsheet.internal.charts.zzh.zzaInternal(series);

        // cat
        if (raw.zzagInternal()) {
            // c:cat is written only when the returned chart reports categories; each series then
            // gets that chart's category reference and labels.
            writer.zzaInternal("c:cat");
            // Reference and cached labels go into one string series.
            ChartXmlHelper.writeStringSeries(writer, raw.getCategoryLabelsReference(), raw.getCategoryLabels());
            // Closes c:cat before c:val, the order the schema requires.
            writer.zzbInternal();
        }

        // val
        if (series.zzkInternal()) {
            // c:val is written only when the series reports values.
            writer.zzaInternal("c:val");
            // Values reference plus its cached numbers.
            ChartXmlHelper.writeNumberSeries(writer, series.getValuesReference(), series.zzmInternal());
            // Closes c:val; the elementsAfter list follows.
            writer.zzbInternal();
        }

        // process saved elements
        if (elementsAfter != null)
            for (String element : elementsAfter) {
                // special case, smooth
                if (com.miretia.internal.core.zzaw.zzaInternal(element, "smooth")) {
                    // smooth, defaults to false
                    if (elements.zzaInternal("smooth") == null) {
                        // smooth defaults to val="0" when nothing was preserved, so a line series
                        // without it is written as not smoothed.
                        writer.zzcInternal("<c:smooth val=\"0\"/>");
                        // Skips the plain write so smooth is emitted once.
                        continue;
                    }
                }

                // Other after-names, and smooth when preserved, are written straight from the
                // fragment map.
                writer.zzcInternal(elements.zzaInternal(element));
            }

        // extLst
        writer.zzcInternal(elements.zzaInternal("extLst"));

        // Closes c:ser.
        writer.zzbInternal();
    }

    //endregion

    //region Data Labels

    private static void writeDataLabel(zzf writer, com.miretia.spreadsheet.internal.charts.zza label, int index) {
        // A null entry writes nothing, but its list position still counts as an index in
        // writeDataLabels.
        if (label == null)
            return;

        // One c:dLbl overrides the labels of a single point, named by idx.
        writer.zzaInternal("c:dLbl");

        // idx
        writer.zzaInternal("c:idx", "val", index);

        // A label without options is written as a deleted label.
        if (label.zzaInternal() == null) {
            // <c:delete/>
            writer.zzbInternal("c:delete");

        } else {
            // layout
            if (label.zzaInternal().zzaInternal() != null)
                writer.zzcInternal(label.zzaInternal().zzaInternal());

            // tx
            if (label.zzaInternal().zzbInternal() != null)
                writer.zzcInternal(label.zzaInternal().zzbInternal());

            // Options are written after layout and tx, matching the dLbl child order.
            writeDataLabelOptions(writer, label.zzaInternal());
        }

        // preserved elements
        if (label.zzbInternal() != null)
            writer.zzcInternal(label.zzbInternal());

        // Closes c:dLbl after any preserved trailing fragment.
        writer.zzbInternal();
    }

    /**
     * A null label set writes no c:dLbls, for the group and for a series alike.
     */
    private static void writeDataLabels(zzf writer, com.miretia.spreadsheet.internal.charts.zzd labels) {
        if (labels == null)
            return;

        // Per-point labels come first, each idx being its position in the list: for [null, label]
        // only one c:dLbl is written, with idx 1.
        writer.zzaInternal("c:dLbls");

        // dLbl
        if (labels.zzaInternal() != null)
            for (int i = 0; i < labels.zzaInternal().size(); i++)
                writeDataLabel(writer, labels.zzaInternal().get(i), i);

        // <c:delete/>
        if (labels.zzbInternal() == null) {
            // Without shared options the whole label set is written as deleted.
            writer.zzbInternal("c:delete");

        } else {
            // Shared options, then showLeaderLines and any preserved leaderLines.
            writeDataLabelOptions(writer, labels.zzbInternal());

            // showLeaderLines
            writer.zzaInternal("c:showLeaderLines", labels.zzbInternal().zzaInternal());

            // Preserved <c:leaderLines>
            if (labels.zzbInternal().zzbInternal() != null)
                writer.zzcInternal(labels.zzbInternal().zzbInternal());
        }

        // preserved elements
        if (labels.zzcInternal() != null)
            writer.zzcInternal(labels.zzcInternal());

        // Closes c:dLbls.
        writer.zzbInternal();
    }

    /**
     * Writes the option children shared by c:dLbl and c:dLbls, in schema order: numFmt, spPr,
     * txPr, dLblPos, the six show flags, separator.
     */
    private static void writeDataLabelOptions(zzf writer, com.miretia.spreadsheet.internal.charts.zzc labels) {
        // numFmt
        ChartXmlHelper.writeNumberFormat(writer, labels.zzcInternal(), labels.zzdInternal());

        // spPr
        if (labels.zzeInternal() != null)
            writer.zzcInternal(labels.zzeInternal());

        // txPr
        if (labels.zzfInternal() != null)
            writer.zzcInternal(labels.zzfInternal());

        // dLblPos
        if (labels.zzgInternal().isPresent())
            writer.zzaInternal("c:dLblPos", "val", (Object) ChartXmlHelper.formatDataLabelPosition(labels.zzgInternal().get()));

        // showLegendKey
        writer.zzcInternal("c:showLegendKey", labels.zzhInternal().orElse(null));

        // showVal
        writer.zzcInternal("c:showVal", labels.zziInternal().orElse(null));

        // showCatName
        writer.zzcInternal("c:showCatName", labels.zzjInternal().orElse(null));

        // showSerName
        writer.zzcInternal("c:showSerName", labels.zzkInternal().orElse(null));

        // showPercent
        writer.zzcInternal("c:showPercent", labels.zzlInternal().orElse(null));

        // showBubbleSize
        writer.zzcInternal("c:showBubbleSize", labels.zzmInternal().orElse(null));

        // separator
        if (labels.zznInternal() != null) {
            // Separator is written as element text, not as a val attribute.
            writer.zzaInternal("c:separator");
            // Writes the separator string as the element's content.
            writer.zzaInternal((Object) labels.zznInternal());
            // Closes c:separator, the last option child.
            writer.zzbInternal();
        }
    }

    //endregion

    //region Axis

    private void writeAxis(zzf writer, ChartAxis chartAxis, int axisId) {
        // A null axis writes nothing, so the chart may have fewer than two axes.
        if (chartAxis == null)
            return;

        // Dispatch on the declared axis type; the casts below require it to match the runtime
        // class.
        switch (chartAxis.getAxisType()) {
            // Value axes pass their own minimum and maximum.
            case VALUE:
                writeValueAxis(writer, (ValueAxis) chartAxis, axisId);
                break;
            // Category axes never write min or max from the model.
            case CATEGORY:
                writeCategoryAxis(writer, (CategoryAxis) chartAxis, axisId);
                break;
            // Date axes convert their bounds to Excel serial numbers.
            case DATE:
                writeDateAxis(writer, (DateAxis) chartAxis, axisId);
                // Other axis types match no case and are not written.
                break;
        }
    }

    /**
     * Value axis: bounds from the model; the tail writes crossBetween as midCat when the flag is
     * true and between when false, then the units.
     */
    private void writeValueAxis(zzf writer, ValueAxis axis, int axisId) {
        writeAxisBody(writer, axis, axisId, axis.getMaximum(), axis.getMinimum(),
                elements -> {
                    // crossBetween (xml element)
                    if (axis.zzkInternal().isPresent())
                        writer.zzcInternal(
                                "c:crossBetween",
                                axis.zzkInternal().get().booleanValue()
                                        ? Optional.of("midCat")
                                        : Optional.of("between"));

                    // majorUnit (xml element)
                    if (axis.getMajorUnit().isPresent())
                        writer.zzaInternal("c:majorUnit", "val", axis.getMajorUnit().get());

                    // minorUnit (xml element)
                    if (axis.getMinorUnit().isPresent())
                        writer.zzaInternal("c:minorUnit", "val", axis.getMinorUnit().get());

                    // dispUnits (xml element)
                    writer.zzcInternal(elements.zzaInternal("dispUnits"));

                    // extLst (xml element)
                    writer.zzcInternal(elements.zzaInternal("extLst"));
                });
    }

    /**
     * Category axis: bounds only from preserved scaling fragments, and tickMarkSkip only when the
     * interval exceeds 1, since 1 means every category.
     */
    private void writeCategoryAxis(zzf writer, CategoryAxis axis, int axisId) {
        writeAxisBody(writer, axis, axisId, Optional.empty(), Optional.empty(),
                elements -> {
                    // Preserved auto fragment, first in the tail of the category axis.
                    writer.zzcInternal(elements.zzaInternal("auto"));

                    // lblAlgn (xml element)
                    writer.zzcInternal(elements.zzaInternal("lblAlgn"));

                    // lblOffset (xml element)
                    writer.zzcInternal(elements.zzaInternal("lblOffset"));

                    // tickLblSkip (xml element)
                    if (axis.getLabelsInterval().isPresent())
                        writer.zzaInternal("c:tickLblSkip", "val", axis.getLabelsInterval().get());

                    // tickMarkSkip (xml element)
                    if (axis.getTickMarksInterval() > 1)
                        writer.zzaInternal("c:tickMarkSkip", "val", axis.getTickMarksInterval());

                    // noMultiLvlLbl (xml element)
                    writer.zzcInternal(elements.zzaInternal("noMultiLvlLbl"));

                    // extLst (xml element)
                    writer.zzcInternal(elements.zzaInternal("extLst"));
                });
    }

    /**
     * Date axis: bounds converted with the chart's date system; a major or minor unit is always
     * written together with its time unit.
     */
    private void writeDateAxis(zzf writer, DateAxis axis, int axisId) {
        writeAxisBody(
                writer, axis, axisId,
                toExcelDates(axis.getMaximum()),
                toExcelDates(axis.getMinimum()),
                elements -> {
                    // auto
                    writer.zzcInternal(elements.zzaInternal("auto"));

                    // lblOffset
                    writer.zzcInternal(elements.zzaInternal("lblOffset"));

                    // baseTimeUnit
                    if (axis.getBaseUnit().isPresent())
                        writer.zzaInternal(
                                "c:baseTimeUnit",
                                "val",
                                (Object) ChartXmlHelper.formatTimeUnit(axis.getBaseUnit().get()));

                    // majorUnit
                    if (axis.getMajorUnit().isPresent()) {
                        // Value of the major unit; its time unit follows on the next line.
                        writer.zzaInternal("c:majorUnit", "val", axis.getMajorUnit().get());
                        // Time unit of the major step, for example a step of 3 with unit months.
                        writer.zzaInternal("c:majorTimeUnit", "val", (Object) ChartXmlHelper.formatTimeUnit(axis.getMajorTimeUnit()));
                    }

                    // minorUnit
                    if (axis.getMinorUnit().isPresent()) {
                        // Minor unit, handled like the major unit.
                        writer.zzaInternal("c:minorUnit", "val", axis.getMinorUnit().get());
                        // Time unit of the minor step.
                        writer.zzaInternal("c:minorTimeUnit", "val", (Object) ChartXmlHelper.formatTimeUnit(axis.getMinorTimeUnit()));
                    }

                    // extLst
                    writer.zzcInternal(elements.zzaInternal("extLst"));
                });
    }

    /**
     * Writes the children shared by all axis kinds in schema order; the consumer then adds the
     * part specific to each kind before the element closes.
     */
    private void writeAxisBody(
            zzf writer,
            ChartAxis axis,
            int axisId,
            Optional<Double> maximum,
            Optional<Double> minimum,
            Consumer<com.miretia.internal.openxml.zza.zzc> consumer) {
        // Start axis element
        writer.zzaInternal("c:" + ChartXmlHelper.formatAxisType(axis.getAxisType()));

        // Axis fragments, or the shared empty map.
        com.miretia.internal.openxml.zza.zzc elements = (axis.getData() instanceof com.miretia.internal.openxml.zza.zzc)
                ? (com.miretia.internal.openxml.zza.zzc) axis.getData()
                : defaultNames;

        // axId
        writer.zzaInternal("c:axId", "val", axisId);

        // scaling
        writer.zzaInternal("c:scaling");

        // scaling/logBase
        writer.zzcInternal(elements.zzaInternal("scaling/logBase"));

        // scaling/orientation
        writer.zzaInternal("c:orientation", "val", (Object) (axis.isReverseOrder() ? "maxMin" : "minMax"));

        // scaling/max
        if (maximum.isPresent()) {
            // A model maximum overrides any preserved scaling/max.
            writer.zzaInternal("c:max", "val", maximum.get());
        } else {
            // Without a model value, the preserved max is kept.
            writer.zzcInternal(elements.zzaInternal("scaling/max"));
        }

        // scaling/min
        if (minimum.isPresent()) {
            // Same rule for the minimum.
            writer.zzaInternal("c:min", "val", minimum.get());
        } else {
            // Preserved min when the model has none.
            writer.zzcInternal(elements.zzaInternal("scaling/min"));
        }

        // scaling/extLst
        writer.zzcInternal(elements.zzaInternal("scaling/extLst"));

        // End of "scaling"
        writer.zzbInternal();

        // delete
        writer.zzaInternal("c:delete", "val", !axis.isVisible());

        // axPos
        writer.zzaInternal(
                "c:axPos",
                "val",
                (Object) ChartXmlHelper.formatAxisPosition(axis.getPosition(), chart.zzcInternal(axis)));

        // majorGridlines
        writeGridlines(writer, axis.getMajorGridlines(), true);

        // minorGridlines
        writeGridlines(writer, axis.getMinorGridlines(), false);

        // title
        writeTitle(writer, axis.getTitle());

        // numFmt
        ChartXmlHelper.writeNumberFormat(writer, axis.getRawNumberFormat(), Optional.of(axis.isNumberFormatLinkedToSource()));

        // majorTickMark
        writer.zzaInternal("c:majorTickMark", "val", (Object) ChartXmlHelper.formatTickMarkType(axis.getMajorTickMarkType()));

        // minorTickMark
        writer.zzaInternal("c:minorTickMark", "val", (Object) ChartXmlHelper.formatTickMarkType(axis.getMinorTickMarkType()));

        // tickLblPos
        writer.zzaInternal("c:tickLblPos", "val", (Object) ChartXmlHelper.formatAxisLabelsPosition(axis.getLabelsPosition()));

        // spPr
        writer.zzcInternal(elements.zzaInternal("spPr"));

        // txPr
        writer.zzcInternal(elements.zzaInternal("txPr"));

        // crossAx
        int crossAxisId = axisId == 0 ? 1 : 0;
        // Each axis crosses the other: id 0 gets crossAx 1 and id 1 gets crossAx 0.
        writer.zzaInternal("c:crossAx", "val", crossAxisId);

        // crosses / crossesAt
        String crosses = elements.zzaInternal("crosses");
        // crosses and crossesAt exclude each other, so crossesAt is used only when no crosses
        // fragment exists.
        writer.zzcInternal(crosses != null ? crosses : elements.zzaInternal("crossesAt"));

        // Kind-specific children must follow crosses, which is why they arrive through the
        // consumer.
        consumer.accept(elements);

        // Closes the axis element opened with formatAxisType.
        writer.zzbInternal();
    }

    /**
     * Writes major or minor gridlines; gridlines must not be null, since isVisible is called
     * directly.
     */
    private static void writeGridlines(zzf writer, AxisGridlines gridlines, boolean major) {
        // Invisible gridlines produce no element at all.
        if (!gridlines.isVisible())
            return;

        // Element name is c:majorGridlines or c:minorGridlines.
        writer.zzaInternal("c:" + (major ? "major" : "minor") + "Gridlines");

        // No defaultNames fallback here: without a tag the element is written empty.
        com.miretia.internal.openxml.zza.zzc elements = (gridlines.getTag() instanceof com.miretia.internal.openxml.zza.zzc)
                ? (com.miretia.internal.openxml.zza.zzc) gridlines.getTag()
                : null;

        // spPr
        if (elements != null)
            writer.zzcInternal(elements.zzaInternal("spPr"));

        // Closes the gridlines element.
        writer.zzbInternal();
    }

    //endregion

    //region Legend

    private void writeLegend(zzf writer) {
        // Legend state comes from the model; a null or hidden legend writes nothing.
        ChartLegend legend = chart.getLegend();
        // Returns before any tag is opened, so no empty c:legend is left behind.
        if (legend == null || !legend.isVisible())
            return;

        // Legend children follow the schema order: position, entries, layout, overlay, spPr, txPr,
        // extLst.
        writer.zzaInternal("c:legend");

        // Legend fragments, or the shared empty map.
        com.miretia.internal.openxml.zza.zzc elements = (legend.getData() instanceof com.miretia.internal.openxml.zza.zzc)
                ? (com.miretia.internal.openxml.zza.zzc) legend.getData()
                : defaultNames;

        // legendPos
        writer.zzaInternal("c:legendPos", "val", (Object) ChartXmlHelper.formatLegendPosition(legend.getPosition()));

        // legendEntry
        for (Map.Entry<ChartSeries, Integer> entry : seriesIndexes.entrySet())
            writeLegendEntry(writer, entry.getKey(), entry.getValue());

        // layout
        writer.zzcInternal(elements.zzaInternal("layout"));

        // overlay
        writer.zzaInternal("c:overlay", "val", legend.isAllowOverlap());

        // spPr
        writer.zzcInternal(elements.zzaInternal("spPr"));

        // txPr
        writer.zzcInternal(elements.zzaInternal("txPr"));

        // extLst
        writer.zzcInternal(elements.zzaInternal("extLst"));

        // Closes c:legend.
        writer.zzbInternal();
    }

    /**
     * Writes a c:legendEntry only when it carries information: a hidden entry or a preserved
     * fragment.
     */
    private static void writeLegendEntry(zzf writer, ChartSeries series, int idx) {
        // No defaultNames fallback; a series without a tag has no preserved entry.
        com.miretia.internal.openxml.zza.zzc elements = (series.zzdInternal() instanceof com.miretia.internal.openxml.zza.zzc)
                ? (com.miretia.internal.openxml.zza.zzc) series.zzdInternal()
                : null;

        // Null when the series has no fragments.
        String legendEntry = (elements != null)
                ? elements.zzaInternal("legendEntry")
                : null;

        // A visible entry with nothing preserved adds nothing and is skipped.
        if (series.isLegendEntryVisible() && com.miretia.internal.core.zzaw.zzaInternal(legendEntry))
            return;

        // From here on the entry is hidden, carries a fragment, or both.
        writer.zzaInternal("c:legendEntry");

        // idx
        writer.zzaInternal("c:idx", "val", idx);

        // delete
        if (!series.isLegendEntryVisible())
            writer.zzaInternal("c:delete", "val", true);

        // Passed even when null, which happens for a hidden entry without a preserved fragment.
        writer.zzcInternal(legendEntry);

        // Closes c:legendEntry.
        writer.zzbInternal();
    }

    //endregion

    //region Marker

    private static void writeMarker(zzf writer, Marker marker) {
        // AUTO markers write nothing, leaving the choice to the series default.
        if (marker.getMarkerType() == MarkerType.AUTO)
            return;

        // Children: symbol, optional size, optional spPr.
        writer.zzaInternal("c:marker");

        // symbol
        writer.zzaInternal("c:symbol", "val", (Object) ChartXmlHelper.formatMarkerType(marker.getMarkerType()));

        // size
        if (marker.getSize() != 0.0)
            writer.zzaInternal("c:size", "val", (int) Math.round(marker.getSize()));

        // No defaultNames fallback; without a tag no spPr is written.
        com.miretia.internal.openxml.zza.zzc elements = (marker.getTag() instanceof com.miretia.internal.openxml.zza.zzc)
                ? (com.miretia.internal.openxml.zza.zzc) marker.getTag()
                : null;

        // Only the preserved spPr is copied; fill and line are not built from the model.
        if (elements != null) {
            // spPr
            writer.zzcInternal(elements.zzaInternal("spPr"));
        }

        // Closes c:marker. A size of 0 is skipped above, and other sizes are rounded, so 7.6 is
        // written as 8.
        writer.zzbInternal();
    }

    //endregion

    //region Helpers

    private Optional<Double> toExcelDates(Optional<LocalDateTime> utc) {
        // An empty Optional stays empty; a present date becomes an Excel serial using the chart's
        // date1904 flag, the same flag written in chartSpace, so bounds and data share one date
        // system.
        return utc.isPresent()
                ? Optional.of(zzaw.zzaInternal(utc.get(), chart.zzabInternal()))
                : Optional.empty();
    }

    //endregion

    private static final com.miretia.internal.openxml.zza.zzc defaultNames = new com.miretia.internal.openxml.zza.zzc();
}
