/*
 * Builds pivot tables over the six-row sales range written by sales() and checks their fields,
 * items and names in memory. saveAndLoad() writes XLSX and reads it back, and part() pulls raw XML
 * parts out of the saved package for checks the object model does not expose. Each test uses its
 * own workbook. A cache lives in the workbook's cache collection and tables in a sheet's
 * collection; removing the last table that uses a cache also removes the cache. Other tests cover
 * moves between areas, calculated fields and items, argument checks and copies of a sheet.
 */
package com.miretia.spreadsheet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.miretia.spreadsheet.pivottables.BuiltInPivotStyleName;
import com.miretia.spreadsheet.pivottables.PivotAreaFieldCollection;
import com.miretia.spreadsheet.pivottables.PivotCache;
import com.miretia.spreadsheet.pivottables.PivotField;
import com.miretia.spreadsheet.pivottables.PivotFieldCalculationType;
import com.miretia.spreadsheet.pivottables.PivotFieldSubtotalTypes;
import com.miretia.spreadsheet.pivottables.PivotItem;
import com.miretia.spreadsheet.pivottables.PivotTable;
import com.miretia.spreadsheet.pivottables.PivotTableCollection;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.zip.ZipFile;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Pivot caches over a worksheet range and pivot tables with row, column, page and data fields,
 * saved to XLSX and loaded back; the rules on fields, names, sources and cells.
 */
class PivotTablesTest {

    /**
     * JUnit's per-test temporary directory, which receives the saved XLSX files.
     */
    @TempDir
    Path dir;

    @BeforeAll
    static void licence() {
        SpreadsheetInfo.setLicense("FREE-LIMITED-KEY");
    }

    /** Region, Product, Year, Sales in A1:D7; one product cell is blank. */
    private static ExcelWorksheet sales(ExcelFile workbook) {
        // Values are written cell by cell from the array. The null for North's product leaves B7
        // blank, and it becomes an item of its own; Year and Sales are numeric, with 1.5 as the
        // one decimal.
        ExcelWorksheet sheet = workbook.addWorksheet("Data");
        Object[][] rows = {{"Region", "Product", "Year", "Sales"}, {"East", "Apple", 2020, 10},
                {"West", "Apple", 2020, 20}, {"East", "Pear", 2021, 5}, {"West", "Pear", 2021, 7},
                {"East", "Apple", 2021, 3}, {"North", null, 2022, 1.5}};
        for (int r = 0; r < rows.length; r++)
            for (int c = 0; c < rows[r].length; c++)
                sheet.getCell(r, c).setValue(rows[r][c]);
        return sheet;
    }

    /**
     * Joins the field names in area order with commas; an empty area gives "", which some tests
     * expect.
     */
    private static String names(PivotAreaFieldCollection fields) {
        List<String> names = new ArrayList<>();
        for (PivotField field : fields)
            names.add(field.getName());
        return String.join(",", names);
    }

    /**
     * Each item becomes its name, plus "(hidden)" when hidden and "=formula" when calculated, such
     * as "West(hidden)" or "Both=Apple+Pear". The blank item gives an empty entry, so a list can
     * start with a comma.
     */
    private static String items(PivotField field) {
        List<String> names = new ArrayList<>();
        for (PivotItem item : field.getPivotItems())
            names.add(item.getName() + (item.isHidden() ? "(hidden)" : "") + (item.isCalculated() ? "=" + item.getFormula() : ""));
        return String.join(",", names);
    }

    /** The text of one part of a saved XLSX file. */
    private static String part(Path file, String name) throws Exception {
        // Closes both the archive and the entry stream, and decodes the whole entry as UTF-8.
        try (ZipFile zip = new ZipFile(file.toFile()); InputStream in = zip.getInputStream(zip.getEntry(name))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toString(StandardCharsets.UTF_8);
        }
    }

    /**
     * Saving by path lets the .xlsx extension pick the format. A fresh workbook is loaded and the
     * first table on the named sheet is returned, so the assertions never see the objects that
     * were saved.
     */
    private static PivotTable saveAndLoad(ExcelFile workbook, Path path, String sheet) throws Exception {
        workbook.save(path.toString());
        return ExcelFile.load(path.toString()).getWorksheets().get(sheet).getPivotTables().get(0);
    }

    @Test
    void pivotTableWithRowColumnAndDataFieldsSavesToXlsxAndLoadsBack() throws Exception {
        ExcelFile workbook = new ExcelFile();
        sales(workbook);
        // The source is a sheet-qualified range, and its four headers give four cache fields,
        // mirrored as four pivot fields.
        PivotCache cache = workbook.getPivotCaches().addWorksheetSource("Data!A1:D7");
        ExcelWorksheet report = workbook.addWorksheet("Report");
        PivotTable pivot = report.getPivotTables().add(cache, "SalesPivot", "B3");

        assertEquals(4, cache.getCacheFields().size());
        assertEquals(4, pivot.getPivotFields().size());
        PivotField region = pivot.getRowFields().add("Region");
        pivot.getColumnFields().add("Product");
        PivotField total = pivot.getDataFields().add("Sales");
        total.setFunction(PivotFieldCalculationType.SUM);
        pivot.setBuiltInStyle(BuiltInPivotStyleName.PIVOT_STYLE_MEDIUM_9);
        // After sorting into East, North, West, index 2 is West.
        region.getPivotItems().get(2).setHidden(true);

        // A data field is named after its function and source field; the items of a field are
        // sorted.
        assertEquals("SUM of Sales", total.getName());
        assertEquals("East,North,West(hidden)", items(region));
        // The blank product cell is an item of its own.
        assertEquals(3, pivot.getPivotFields().get("Product").getPivotItems().size());

        PivotTable loaded = saveAndLoad(workbook, dir.resolve("pivot.xlsx"), "Report");
        // Every cache field has a sharedItems element, empty for the fields on no axis.
        String definition = part(dir.resolve("pivot.xlsx"), "xl/pivotCache/pivotCacheDefinition1.xml");
        // Splitting on "<sharedItems" followed by a space or ">" yields one more piece than there
        // are matches. The [ >] stops longer tag names from counting, and the limit -1 keeps
        // trailing empty pieces.
        assertEquals(4, definition.split("<sharedItems[ >]", -1).length - 1);

        assertEquals("SalesPivot", loaded.getName());
        assertEquals("B3", loaded.getTopLeftCell().getName());
        assertEquals(BuiltInPivotStyleName.PIVOT_STYLE_MEDIUM_9, loaded.getBuiltInStyle());
        assertEquals(4, loaded.getPivotCache().getCacheFields().size());
        assertEquals("Region", names(loaded.getRowFields()));
        assertEquals("Product", names(loaded.getColumnFields()));
        assertEquals("SUM of Sales", names(loaded.getDataFields()));
        assertEquals(PivotFieldCalculationType.SUM, loaded.getDataFields().get(0).getFunction());
        assertEquals("Sales", loaded.getDataFields().get(0).getSourceName());
        assertEquals("East,North,West(hidden)", items(loaded.getRowFields().get(0)));
        assertEquals(3, loaded.getColumnFields().get(0).getPivotItems().size());
        // The loaded workbook, reached through the table's collection, sheet and workbook, holds
        // exactly one cache.
        assertEquals(1, loaded.getParentCollection().getWorksheet().getParent().getPivotCaches().size());
    }

    @Test
    void dataFieldsPageFieldsAndCalculatedItemsComeBackFromXlsx() throws Exception {
        ExcelFile workbook = new ExcelFile();
        ExcelWorksheet sheet = sales(workbook);
        PivotCache cache = workbook.getPivotCaches().addWorksheetSource("Data!A1:D7");
        PivotTable pivot = sheet.getPivotTables().add(cache, "P", "G1");

        PivotField product = pivot.getRowFields().add("Product");
        PivotField year = pivot.getPageFields().add("Year");
        // The years sort as 2020, 2021, 2022, so index 1 is 2021, the page item checked after
        // loading.
        year.setCurrentPageItem(year.getPivotItems().get(1));
        // Index 3 is Sales, the fourth header. Adding by index names the data field the same way
        // as adding by name.
        PivotField average = pivot.getDataFields().add(3);
        average.setFunction(PivotFieldCalculationType.AVERAGE);
        assertEquals("AVERAGE of Sales", average.getName());
        PivotField count = pivot.getDataFields().add("Sales");
        count.setFunction(PivotFieldCalculationType.COUNT);
        count.setName("Orders");
        // The formula refers to items by name; the calculated item is listed after the source
        // items.
        product.getPivotItems().addCalculated("Both", "Apple+Pear");

        // With two data fields the values placeholder joins the row area.
        assertEquals("Product,Values", names(pivot.getRowFields()));
        // The empty first entry is the blank item from B7.
        assertEquals(",Apple,Pear,Both=Apple+Pear", items(product));

        PivotTable loaded = saveAndLoad(workbook, dir.resolve("fields.xlsx"), "Data");

        assertEquals("Product,Values", names(loaded.getRowFields()));
        // assertSame shows that the Values entry in the row area is the table's data pivot field
        // object itself.
        assertSame(loaded.getDataPivotField(), loaded.getRowFields().get(1));
        assertEquals("Year", names(loaded.getPageFields()));
        assertEquals("2021", loaded.getPageFields().get(0).getCurrentPageItem().getName());
        assertEquals("AVERAGE of Sales,Orders", names(loaded.getDataFields()));
        assertEquals(PivotFieldCalculationType.AVERAGE, loaded.getDataFields().get(0).getFunction());
        assertEquals(PivotFieldCalculationType.COUNT, loaded.getDataFields().get(1).getFunction());
        assertEquals(",Apple,Pear,Both=Apple+Pear", items(loaded.getRowFields().get(0)));
    }

    @Test
    void pivotTableWithPageFieldsKeepsItsTopLeftCellOverTwoRoundTrips() throws Exception {
        ExcelFile workbook = new ExcelFile();
        sales(workbook);
        PivotCache cache = workbook.getPivotCaches().addWorksheetSource("Data!A1:D7");
        PivotTable pivot = workbook.addWorksheet("Report").getPivotTables().add(cache, "P", "C6");
        pivot.getRowFields().add("Product");
        pivot.getPageFields().add("Region");
        pivot.getPageFields().add("Year");
        // Two page fields and a non-corner anchor C6. The anchor is checked after one round trip
        // and again after saving the loaded copy.
        pivot.getDataFields().add("Sales");

        PivotTable loaded = saveAndLoad(workbook, dir.resolve("page1.xlsx"), "Report");
        assertEquals("C6", loaded.getTopLeftCell().getName());
        // The second save starts from the loaded workbook, reached through the loaded table's
        // parents.
        loaded = saveAndLoad(loaded.getParentCollection().getWorksheet().getParent(), dir.resolve("page2.xlsx"), "Report");
        assertEquals("C6", loaded.getTopLeftCell().getName());
    }

    @Test
    void countSubtotalIsSavedAsExcelsCountAndLoadsBack() throws Exception {
        ExcelFile workbook = new ExcelFile();
        sales(workbook);
        PivotCache cache = workbook.getPivotCaches().addWorksheetSource("Data!A1:D7");
        PivotTable pivot = workbook.addWorksheet("Report").getPivotTables().add(cache, "P", "A3");
        pivot.getRowFields().add("Region").setSubtotals(EnumSet.of(PivotFieldSubtotalTypes.COUNT));
        pivot.getRowFields().add("Product").setSubtotals(EnumSet.of(PivotFieldSubtotalTypes.COUNT_NUMS));
        pivot.getDataFields().add("Sales");

        PivotTable loaded = saveAndLoad(workbook, dir.resolve("count.xlsx"), "Report");
        // Excel's "Count" subtotal is countASubtotal with a countA item; "Count Numbers" is
        // countSubtotal with a count item.
        String definition = part(dir.resolve("count.xlsx"), "xl/pivotTables/pivotTable1.xml");
        // (?s) lets "." span lines, so the pattern requires the Region field's countA attributes
        // to come before Product's count attributes. [/>] accepts an item tag that is self-closed
        // or left open.
        assertTrue(definition.matches("(?s).*<pivotField[^>]*countASubtotal=\"1\".*<item t=\"countA\"[/>].*<pivotField[^>]*countSubtotal=\"1\".*<item t=\"count\"[/>].*"), definition);
        assertEquals(EnumSet.of(PivotFieldSubtotalTypes.COUNT), loaded.getRowFields().get("Region").getSubtotals());
        assertEquals(EnumSet.of(PivotFieldSubtotalTypes.COUNT_NUMS), loaded.getRowFields().get("Product").getSubtotals());
    }

    @Test
    void aRemovedTableAndItsFieldsNoLongerFollowTheCache() {
        ExcelFile workbook = new ExcelFile();
        sales(workbook);
        PivotCache cache = workbook.getPivotCaches().addWorksheetSource("Data!A1:D7");
        PivotTableCollection tables = workbook.addWorksheet("Report").getPivotTables();
        PivotTable kept = tables.add(cache, "Kept", "A3");
        PivotTable removed = tables.add(cache, "Removed", "H3");
        PivotField region = removed.getPivotFields().get("Region");
        // Index 1 is "Removed". The source refresh and the calculated field afterwards reach only
        // Kept, while the references kept from the removed table show empty collections.
        tables.remove(1);

        cache.changeWorksheetSource("Data!A1:D7");
        kept.getPivotFields().addCalculated("Twice", "=Sales*2");
        // Four source fields plus "Twice"; this formula starts with "=", unlike the one in the
        // next test, and both forms are accepted.
        assertEquals(5, kept.getPivotFields().size());
        assertEquals(0, removed.getPivotFields().size());
        assertEquals(0, region.getPivotItems().size());
    }

    @Test
    void fieldsMoveBetweenAreasUnderTheDragRules() {
        ExcelFile workbook = new ExcelFile();
        ExcelWorksheet sheet = sales(workbook);
        PivotCache cache = workbook.getPivotCaches().addWorksheetSource("Data!A1:D7");
        PivotTable pivot = sheet.getPivotTables().add(cache, "P", "G1");

        PivotField region = pivot.getRowFields().add("Region");
        // A field already in the row area moves to the column area instead of appearing in both.
        pivot.getColumnFields().add(region);
        assertEquals("", names(pivot.getRowFields()));
        assertEquals("Region", names(pivot.getColumnFields()));

        // Moving a field to the data area takes it off its axis and adds a data field over the
        // same source; taking that off again leaves the field in no area.
        PivotField data = pivot.getDataFields().add(region);
        assertEquals("", names(pivot.getColumnFields()));
        assertEquals("SUM of Region", names(pivot.getDataFields()));
        // The data field is a new object over the same source, so removing it leaves region in no
        // area until it is added back to the rows.
        assertFalse(data == region);
        pivot.getDataFields().remove(data);
        assertEquals(0, pivot.getDataFields().size());
        pivot.getRowFields().add(region);

        // Adding a calculated field also puts it into the data area, named "SUM of Double".
        pivot.getPivotFields().addCalculated("Double", "Sales*2");
        assertTrue(pivot.getPivotFields().get("Double").isCalculated());
        assertEquals("SUM of Double", names(pivot.getDataFields()));
        // A calculated field cannot go on an axis, so this throws IllegalStateException.
        assertThrows(IllegalStateException.class, () -> pivot.getRowFields().add("Double"));
        // A calculated field cannot take the name of a source field, and removeCalculated refuses
        // a field that is not calculated.
        assertThrows(IllegalArgumentException.class, () -> pivot.getPivotFields().addCalculated("Region", "Sales*3"));
        assertThrows(IllegalArgumentException.class, () -> pivot.getPivotFields().removeCalculated("Region"));
        pivot.getPivotFields().removeCalculated("Double");
        // Removing "Double" leaves the four source fields and removes its data field too.
        assertEquals(4, pivot.getPivotFields().size());
        assertEquals(0, pivot.getDataFields().size());

        assertThrows(IllegalArgumentException.class, () -> pivot.getRowFields().add("Nope"));
        // Index 4 is one past the last of the four source fields.
        assertThrows(IndexOutOfBoundsException.class, () -> pivot.getRowFields().add(4));
        // region sits in the row area, so removing it from the column area is refused; renaming it
        // to another field's name is refused as well.
        assertThrows(IllegalArgumentException.class, () -> pivot.getColumnFields().remove(region));
        assertThrows(IllegalArgumentException.class, () -> region.setName("Sales"));
    }

    @Test
    void pivotTablesAndCachesCheckTheirArguments() {
        ExcelFile workbook = new ExcelFile();
        ExcelWorksheet sheet = sales(workbook);
        ExcelWorksheet report = workbook.addWorksheet("Report");
        PivotCache cache = workbook.getPivotCaches().addWorksheetSource("Data!A1:D7");

        // "1234" does not name a sheet and range, so no cache is made.
        assertThrows(IllegalArgumentException.class, () -> workbook.getPivotCaches().addWorksheetSource("1234"));
        assertThrows(IllegalArgumentException.class, () -> report.getPivotTables().add(cache, "", "A1"));
        assertThrows(IllegalArgumentException.class, () -> report.getPivotTables().add(cache, "P", ""));
        // The anchor cell must be on the report sheet itself; A1 of the data sheet is refused.
        assertThrows(IllegalArgumentException.class, () -> report.getPivotTables().add(cache, "P", sheet.getCell("A1")));
        assertThrows(NullPointerException.class, () -> report.getPivotTables().add(null, "P", "A1"));
        ExcelFile otherWorkbook = new ExcelFile();
        sales(otherWorkbook);
        PivotCache foreign = otherWorkbook.getPivotCaches().addWorksheetSource("Data!A1:D7");
        // A cache from another workbook cannot back a table here. The size check confirms that
        // none of the refused calls added a table.
        assertThrows(IllegalArgumentException.class, () -> report.getPivotTables().add(foreign, "P", "A1"));
        assertEquals(0, report.getPivotTables().size());

        PivotTable pivot = report.getPivotTables().add(cache, "P", "A1");
        PivotField region = pivot.getRowFields().add("Region");

        // A wider source with other headers is refused; the same headers over more rows refresh
        // the items.
        assertThrows(IllegalStateException.class, () -> cache.changeWorksheetSource("Data!A1:C7"));
        sheet.getCell("A8").setValue("South");
        // With South in A8 and the range extended to row 8 under the same headers, region's items
        // refresh and stay sorted.
        cache.changeWorksheetSource("Data!A1:D8");
        assertEquals("East,North,South,West", items(region));

        // The cache leaves the workbook with the last pivot table that uses it.
        report.getPivotTables().remove(0);
        assertEquals(0, workbook.getPivotCaches().size());
        // The collection is empty after the first removal, so index 0 is out of range.
        assertThrows(IndexOutOfBoundsException.class, () -> report.getPivotTables().remove(0));
    }

    @Test
    void aDataFieldOfACopiedSheetStaysADataField() {
        ExcelFile workbook = new ExcelFile();
        sales(workbook);
        PivotCache cache = workbook.getPivotCaches().addWorksheetSource("Data!A1:D7");
        ExcelWorksheet report = workbook.addWorksheet("Report");
        PivotTable pivot = report.getPivotTables().add(cache, "SalesPivot", "B3");
        pivot.getRowFields().add("Region");
        pivot.getDataFields().add("Sales");

        // The copied sheet has its own table. Its data field is found among that table's fields,
        // and changing the function renames it from "SUM of Sales" to "AVERAGE of Sales".
        PivotTable copy = workbook.getWorksheets().addCopy("Copy", report).getPivotTables().get(0);
        PivotField total = copy.getDataFields().get(0);
        assertTrue(copy.containsField(total));
        total.setFunction(PivotFieldCalculationType.AVERAGE);
        assertEquals("AVERAGE of Sales", total.getName());
    }
}
