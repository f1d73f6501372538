/*
 * Builds charts over a small month table and checks that their settings keep their values, both
 * through the chart API and after a workbook is saved and loaded again. The settings checked are
 * series, category labels, titles, legends, axes, grouping, markers and anchors. Each test makes
 * its own workbook and calls months to fill the shared layout. The helpers axes, series and labels
 * turn a chart into values or strings that can be compared. This lets one expected string be
 * checked before saving and again after loading. Saved files go into the JUnit temporary directory
 * held in dir.
 */
package com.miretia.spreadsheet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.miretia.spreadsheet.charts.AreaChart;
import com.miretia.spreadsheet.charts.BarChart;
import com.miretia.spreadsheet.charts.ChartAxes;
import com.miretia.spreadsheet.charts.ChartGrouping;
import com.miretia.spreadsheet.charts.ChartLegendPosition;
import com.miretia.spreadsheet.charts.ChartSeries;
import com.miretia.spreadsheet.charts.ChartType;
import com.miretia.spreadsheet.charts.ColumnChart;
import com.miretia.spreadsheet.charts.ExcelChart;
import com.miretia.spreadsheet.charts.ExcelChartCollection;
import com.miretia.spreadsheet.charts.LineChart;
import com.miretia.spreadsheet.charts.LineChartSeries;
import com.miretia.spreadsheet.charts.MarkerType;
import com.miretia.spreadsheet.charts.PieChart;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.zip.ZipFile;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Charts of every type over worksheet ranges, with series, title, legend and axes, saved to XLSX
 * and loaded back; how a selected range becomes series and categories.
 */
class ChartsTest {

    /**
     * JUnit fills this field with a temporary directory before each test, and every saved workbook
     * path is resolved against it.
     */
    @TempDir
    Path dir;

    @BeforeAll
    static void licence() {
        SpreadsheetInfo.setLicense("FREE-LIMITED-KEY");
    }

    /** Month, North, South in A1:C5. */
    private static ExcelWorksheet months(ExcelFile workbook) {
        // Every range string in the tests names the sheet Data, so this name must match them.
        ExcelWorksheet sheet = workbook.addWorksheet("Data");
        // Row 0 holds the headers, so the numbers sit in A2:C5. Column 0 holds the month names,
        // and columns 1 and 2 hold the North and South figures.
        Object[][] rows = {{"Month", "North", "South"}, {"Jan", 10, 4}, {"Feb", 12, 7}, {"Mar", 9, 11},
                {"Apr", 15, 8}};
        // Cells are addressed by zero-based row and column, so rows[1][2], the value 4, lands in
        // C2.
        for (int r = 0; r < rows.length; r++)
            for (int c = 0; c < rows[r].length; c++)
                sheet.getCell(r, c).setValue(rows[r][c]);
        return sheet;
    }

    /**
     * Only the four types listed here have axes, which are reached by casting to the concrete
     * class. Any other type, such as PIE, returns null, and callers then skip setting or checking
     * axes.
     */
    private static ChartAxes axes(ExcelChart chart) {
        switch (chart.getChartType()) {
            case COLUMN:
                return ((ColumnChart) chart).getAxes();
            case BAR:
                return ((BarChart) chart).getAxes();
            case LINE:
                return ((LineChart) chart).getAxes();
            case AREA:
                return ((AreaChart) chart).getAxes();
            default:
                return null;
        }
    }

    /** Each series as display name, values reference and values. */
    private static String series(ExcelChart chart) {
        // Each entry reads name, values reference and values, and entries are joined by "; " so a
        // whole chart compares as one string. For example, a series named North over B2:B5 gives
        // North Data!$B$2:$B$5 [10, 12, 9, 15].
        List<String> result = new ArrayList<>();
        for (int i = 0; i < chart.getSeries().size(); i++) {
            ChartSeries series = chart.getSeries().get(i);
            List<String> values = new ArrayList<>();
            for (Object value : series.getValues())
                values.add(String.valueOf(value));
            // List.toString gives the bracketed, comma-separated form. A series with no values
            // reference prints null in the middle, as the literal Plan series later shows.
            result.add(series.getDisplayName() + " " + series.getValuesReference() + " " + values);
        }
        return String.join("; ", result);
    }

    /**
     * Labels are joined by bare commas with no spaces, so the four months read Jan,Feb,Mar,Apr.
     */
    private static String labels(ExcelChart chart) {
        List<String> result = new ArrayList<>();
        for (String label : chart.getCategoryLabels())
            result.add(label);
        return String.join(",", result);
    }

    /**
     * Adds one chart of every ChartType, each over the whole table, then checks every setting
     * after an XLSX round trip.
     */
    @Test
    void chartOfEachTypeWithSeriesTitleLegendAndAxesSavesToXlsxAndLoadsBack() throws Exception {
        ExcelFile workbook = new ExcelFile();
        ExcelWorksheet sheet = months(workbook);
        ChartType[] types = ChartType.values();
        for (int i = 0; i < types.length; i++) {
            // Each chart sits 16 rows below the previous one. For i = 1 the anchor runs from E17
            // to L31, and E17 is the start cell checked at the end.
            ExcelChart chart = sheet.getCharts().add(types[i], "E" + (1 + 16 * i), "L" + (15 + 16 * i));
            // The true argument makes each column a series. North and South become the series,
            // B2:B5 and C2:C5 their values, and the months in column A the categories.
            chart.selectData("Data!A1:C5", true);
            chart.getTitle().setText(types[i] + " sales");
            chart.getLegend().setPosition(ChartLegendPosition.BOTTOM);
            ChartAxes axes = axes(chart);
            // Chart types without axes skip the axis titles and the maximum here, and the checks
            // after loading skip them in the same way.
            if (axes != null) {
                axes.getCategoryAxis().getTitle().setText("Month");
                axes.getValueAxis().getTitle().setText("Units");
                // The maximum is an Optional, so the loaded axis must return an equal
                // Optional.of(20.0), not a bare number.
                axes.getValueAxis().setMaximum(Optional.of(20.0));
            }
        }
        ((BarChart) sheet.getCharts().getChart(1)).setGrouping(ChartGrouping.STACKED);

        // The references come back absolute and carry the sheet name, although the selection was
        // written as a relative A1:C5.
        String expectedSeries = "North Data!$B$2:$B$5 [10, 12, 9, 15]; South Data!$C$2:$C$5 [4, 7, 11, 8]";
        assertEquals(expectedSeries, series(sheet.getCharts().getChart(0)));
        // The categories are column A without its header cell.
        assertEquals("Data!$A$2:$A$5", sheet.getCharts().getChart(0).getCategoryLabelsReference());

        String path = dir.resolve("charts.xlsx").toString();
        workbook.save(path);
        ExcelChartCollection loaded = ExcelFile.load(path).getWorksheets().get("Data").getCharts();

        // Loaded charts are compared by index with the order of ChartType.values(), so the check
        // depends on saving keeping the order in which charts were added.
        assertEquals(types.length, loaded.size());
        for (int i = 0; i < types.length; i++) {
            ExcelChart chart = loaded.getChart(i);
            assertEquals(types[i], chart.getChartType());
            assertEquals(types[i] + " sales", chart.getTitle().getText());
            // Only the legend position was set, yet the legend must load back as visible.
            assertTrue(chart.getLegend().isVisible());
            assertEquals(ChartLegendPosition.BOTTOM, chart.getLegend().getPosition());
            assertEquals(expectedSeries, series(chart));
            assertEquals("Jan,Feb,Mar,Apr", labels(chart));
            ChartAxes axes = axes(chart);
            if (axes != null) {
                assertEquals("Month", axes.getCategoryAxis().getTitle().getText());
                assertEquals("Units", axes.getValueAxis().getTitle().getText());
                assertEquals(Optional.of(20.0), axes.getValueAxis().getMaximum());
            }
        }
        // The cast to BarChart holds because BAR is the second constant that ChartType.values()
        // returned when the charts were added.
        assertEquals(ChartGrouping.STACKED, ((BarChart) loaded.getChart(1)).getGrouping());
        // The start cell comes from the E(1 + 16 * 1) reference, giving column E and row 17.
        AnchorCell from = loaded.getChart(1).getPosition().getFrom();
        assertEquals("E17", from.getColumn().getName() + from.getRow().getName());
    }

    @Test
    void selectedRangeIsSplitIntoSeriesAndCategoriesByOrientation() {
        ExcelFile workbook = new ExcelFile();
        ExcelWorksheet sheet = months(workbook);
        ExcelChart chart = sheet.getCharts().add(ChartType.COLUMN, "E1", "L15");

        // Row by row: each data row is a series named by its first cell, the headers are the
        // categories.
        chart.selectData("Data!A1:C5");
        // Four data rows give four series.
        assertEquals(4, chart.getSeries().size());
        // The Jan series takes its values from B2 and C2, so its reference spans one row across
        // the two number columns.
        assertEquals("Jan Data!$B$2:$C$2 [10, 4]", series(chart).split("; ")[0]);
        // Row 1 holds the headers, so after dropping A1 it gives North and South as the
        // categories.
        assertEquals("North,South", labels(chart));

        // Column by column, without taking category labels from the range: the first column
        // becomes a series too.
        chart.selectData("Data!B1:C5", true, true);
        // When no labels are taken from the range, no category reference is kept at all, so the
        // getter returns null.
        assertNull(chart.getCategoryLabelsReference());
        // Row 1 still supplies the names North and South, so the values start in row 2 of each
        // column.
        assertEquals("North Data!$B$2:$B$5 [10, 12, 9, 15]; South Data!$C$2:$C$5 [4, 7, 11, 8]", series(chart));

        // Without series names the values start in the first row.
        chart.selectData("Data!B2:C5", true, true, true);
        // Two columns give two series. With no header row a series has no name, and its values
        // cover all four rows, B2:B5.
        assertEquals(2, chart.getSeries().size());
        assertNull(chart.getSeries().get(0).getName());
        assertEquals("Data!$B$2:$B$5", chart.getSeries().get(0).getValuesReference());

        // The cast makes Java pick the CellRange overload for the null argument. That call is
        // rejected with SpreadsheetException.
        assertThrows(SpreadsheetException.class, () -> chart.selectData((CellRange) null));
    }

    @Test
    void literalSeriesAndChangedChartTypeKeepTheirData() throws Exception {
        ExcelFile workbook = new ExcelFile();
        ExcelWorksheet sheet = months(workbook);
        // The class-typed add returns the concrete LineChart, so its methods need no cast.
        LineChart line = sheet.getCharts().add("E1", "L15", LineChart.class);
        // A series added by reference keeps the reference exactly as written, with no dollar
        // signs, unlike the absolute references that selectData produces.
        line.getSeries().add("North", "Data!B2:B5");
        // A series built from literal numbers has values but no reference, which the series helper
        // prints as null.
        line.getSeries().add("Plan", 11, 11, 12, 12);
        // Literal category labels stand in for labels taken from a range.
        line.setCategoryLabels("Q1", "Q2", "Q3", "Q4");
        line.getTitle().setText("Plan");

        String expected = "North Data!B2:B5 [10, 12, 9, 15]; Plan null [11, 11, 12, 12]";
        assertEquals(expected, series(line));

        // The new chart takes the old one's place in the collection, with its series and title.
        PieChart pie = line.changeChartType(PieChart.class);
        // The sheet still holds one chart, now of type PIE.
        assertEquals(1, sheet.getCharts().size());
        assertEquals(ChartType.PIE, sheet.getCharts().getChart(0).getChartType());
        assertEquals(expected, series(pie));
        assertEquals("Plan", pie.getTitle().getText());
        // The replaced line object rejects any further data selection with SpreadsheetException.
        assertThrows(SpreadsheetException.class, () -> line.selectData("Data!A1:B5"));
        // Asking add for the base class ExcelChart, rather than a concrete chart class, is refused
        // with UnsupportedOperationException.
        assertThrows(UnsupportedOperationException.class, () -> sheet.getCharts().add("E1", "L15", ExcelChart.class));

        String path = dir.resolve("literal.xlsx").toString();
        workbook.save(path);
        ExcelChart loaded = ExcelFile.load(path).getWorksheets().get("Data").getCharts().getChart(0);
        assertEquals(ChartType.PIE, loaded.getChartType());
        // After reloading, the pie keeps both the range series and the literal series, along with
        // the literal Q labels.
        assertEquals(expected, series(loaded));
        assertEquals("Q1,Q2,Q3,Q4", labels(loaded));
    }

    @Test
    void lineChartMarkersLoadBackFromXlsx() throws Exception {
        ExcelFile workbook = new ExcelFile();
        ExcelWorksheet sheet = months(workbook);
        LineChart line = sheet.getCharts().add("E1", "L15", LineChart.class);
        line.selectData("Data!A1:C5", true);
        ((LineChartSeries) line.getSeries().get(0)).getMarker().setMarkerType(MarkerType.TRIANGLE);
        ((LineChartSeries) line.getSeries().get(0)).getMarker().setSize(9);
        ((LineChartSeries) line.getSeries().get(1)).getMarker().setMarkerType(MarkerType.SQUARE);
        ((LineChartSeries) line.getSeries().get(1)).getMarker().setSize(5);

        // There are two rounds. The second round saves the workbook that the first round loaded,
        // so the markers must survive being written again from loaded data, not only from values
        // set in code.
        for (int round = 0; round < 2; round++) {
            String path = dir.resolve("markers" + round + ".xlsx").toString();
            workbook.save(path);
            // Reassigning workbook is what makes the next round save the loaded copy.
            workbook = ExcelFile.load(path);
            LineChart loaded = (LineChart) workbook.getWorksheets().get("Data").getCharts().getChart(0);
            LineChartSeries first = (LineChartSeries) loaded.getSeries().get(0);
            LineChartSeries second = (LineChartSeries) loaded.getSeries().get(1);
            // Sizes set as ints come back as doubles, which is why the expected text ends in 9.0
            // and 5.0.
            assertEquals(MarkerType.TRIANGLE + "/9.0", first.getMarker().getMarkerType() + "/" + first.getMarker().getSize());
            assertEquals(MarkerType.SQUARE + "/5.0", second.getMarker().getMarkerType() + "/" + second.getMarker().getSize());
        }
    }

    @Test
    void chartOverASheetWhoseNameStartsWithADigitQuotesThatName() throws Exception {
        ExcelFile workbook = new ExcelFile();
        // The sheet name is made only of digits, so every reference to it needs quotes.
        ExcelWorksheet sheet = workbook.addWorksheet("2020");
        sheet.getCell("A1").setValue("Month");
        sheet.getCell("B1").setValue("Sales");
        sheet.getCell("A2").setValue("Jan");
        sheet.getCell("B2").setValue(10);
        ExcelChart chart = sheet.getCharts().add(ChartType.COLUMN, "D1", "J10");
        // The range string quotes the sheet name itself. The stored reference keeps those quotes
        // and adds dollar signs.
        chart.selectData("'2020'!A1:B2", true);
        assertEquals("'2020'!$B$2", chart.getSeries().get(0).getValuesReference());

        // Unquoted, 2020!$B$2 is not a valid reference in the saved chart part.
        String path = dir.resolve("digits.xlsx").toString();
        workbook.save(path);
        // The chart part is read straight out of the XLSX zip archive, and try-with-resources
        // closes the ZipFile afterwards.
        try (ZipFile zip = new ZipFile(path)) {
            String xml = new String(zip.getInputStream(zip.getEntry("xl/charts/chart1.xml")).readAllBytes(), StandardCharsets.UTF_8);
            // The whole XML is passed as the failure message, so a failed check prints the chart
            // part.
            assertTrue(xml.contains("<c:f>'2020'!$B$2</c:f>"), xml);
        }
    }
}
