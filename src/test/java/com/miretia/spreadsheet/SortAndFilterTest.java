/*
 * Exercises range sorting and auto filtering end to end: each test fills a worksheet, sorts or
 * filters a cell range, then checks cell values and row visibility as short strings. The fruit
 * table supplies six shared data rows. column joins one column's values with commas, and shown
 * writes '+' for each visible row and '-' for each hidden one. filtered builds a filter, applies
 * it, records visibility and then undoes it, so several criteria can be checked in turn on one
 * sheet. Some tests save to a temporary XLSX file and load it back to check that sort states and
 * filters come back intact.
 */
package com.miretia.spreadsheet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.miretia.spreadsheet.internal.sortfilter.SortOn;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Sorting a range by values, colours and icons, and auto filters that hide the rows failing
 * their criteria, built through the public API, saved to XLSX and loaded back.
 */
class SortAndFilterTest {

    /**
     * JUnit injects a temporary directory here, and saveAndLoad writes its files into it.
     */
    @TempDir
    Path dir;

    /**
     * The method is static, so it runs once before any test; every test builds workbooks and needs
     * the licence set first.
     */
    @BeforeAll
    static void licence() {
        SpreadsheetInfo.setLicense("FREE-LIMITED-KEY");
    }

    /** Header row and six data rows: Name, Group, Qty. */
    private static ExcelWorksheet fruit(ExcelFile workbook) {
        ExcelWorksheet sheet = workbook.addWorksheet("Data");
        // Rows are placed by index: row 0 is the header and rows 1 to 6 hold pear, apple, fig,
        // kiwi, plum and date. Apple and kiwi share quantity 7, which lets the tests check that
        // sorting keeps tied rows in order.
        Object[][] rows = {{"Name", "Group", "Qty"}, {"pear", "B", 4}, {"apple", "A", 7}, {"fig", "B", 1},
                {"kiwi", "A", 7}, {"plum", "C", 3}, {"date", "A", 2}};
        for (int r = 0; r < rows.length; r++)
            for (int c = 0; c < rows[r].length; c++)
                sheet.getCell(r, c).setValue(rows[r][c]);
        return sheet;
    }

    /**
     * Reads firstRow to lastRow inclusive. String.valueOf turns a blank cell's null value into
     * "null", which is how the expected strings mark blanks.
     */
    private static String column(ExcelWorksheet sheet, int col, int firstRow, int lastRow) {
        List<String> values = new ArrayList<>();
        for (int r = firstRow; r <= lastRow; r++)
            values.add(String.valueOf(sheet.getCell(r, col).getValue()));
        return String.join(",", values);
    }

    /** '+' for each shown data row (rows 2 to last), '-' for each hidden one. */
    private static String shown(ExcelWorksheet sheet, int lastRow) {
        StringBuilder result = new StringBuilder();
        // Starts at row 1 to skip the header, so the first character describes row index 1.
        for (int r = 1; r <= lastRow; r++)
            result.append(sheet.getRows().get(r).isHidden() ? '-' : '+');
        return result.toString();
    }

    /**
     * The caller's consumer adds the criteria, and the visibility string runs to the last row of
     * the filter's own range.
     */
    private static String filtered(ExcelWorksheet sheet, String range, Consumer<AutoFilter> criteria) {
        AutoFilter filter = sheet.getCells().getSubrange(range).filter(false);
        criteria.accept(filter);
        filter.apply();
        int lastRow = filter.getRange().getLastRowIndex();
        String result = shown(sheet, lastRow);
        // Showing all rows before returning means the next call on the same sheet starts from a
        // fully visible table.
        filter.showAll();
        return result;
    }

    private ExcelFile saveAndLoad(ExcelFile workbook, String name) throws Exception {
        // The returned workbook is read back from the saved file, so it holds only what survived
        // the XLSX round trip.
        String path = dir.resolve(name).toString();
        workbook.save(path);
        return ExcelFile.load(path);
    }

    @Test
    void sortAndFilterJob() throws Exception {
        ExcelFile workbook = new ExcelFile();
        ExcelWorksheet sheet = fruit(workbook);

        // One column: equal quantities keep their order.
        sheet.getCells().getSubrange("A2:C7").sort(false).by(2).apply();
        assertEquals("fig,date,plum,pear,apple,kiwi", column(sheet, 0, 1, 6));
        // Two columns: group ascending, then quantity descending.
        sheet.getCells().getSubrange("A2:C7").sort(false).by(1).by(2, true).apply();
        assertEquals("apple,kiwi,date,pear,fig,plum", column(sheet, 0, 1, 6));
        assertEquals("7,7,2,4,1,3", column(sheet, 2, 1, 6));

        // Cell colour and icon levels are kept in the worksheet's sort state.
        sheet.getCell("A3").getStyle().getFillPattern().setSolid(SpreadsheetColor.fromName(ColorName.RED));
        // No apply follows, so the rows keep their order and the levels are only recorded. After
        // loading, the checks read back a descending cell-colour level on column 0 matching the
        // red fill of A3 (kiwi's row), then an icon level on column 2.
        sheet.getCells().getSubrange("A1:C7").sort(true)
                .byCellColor(0, sheet.getCell("A3").getStyle().getFillPattern(), true)
                .byCellIcon(2, new SpreadsheetIcon(SpreadsheetIconStyle.THREE_ARROWS, 2));

        // Value, custom, top 10 and dynamic filters hide the rows that fail them.
        assertEquals("++-+--", filtered(sheet, "A1:C7", f -> f.byValues(0, "apple", "kiwi", "pear")));
        // The data rows now read apple A 7, kiwi A 7, date A 2, pear B 4, fig B 1, plum C 3. The
        // value list above kept apple, kiwi and pear, and group A keeps the first three rows.
        assertEquals("+++---", filtered(sheet, "A1:C7", f -> f.byCustom(1, FilterOperator.EQUAL, "A")));
        // The third argument is false, so items are counted rather than a percent. The top 3
        // quantities are 7, 7 and 4, which keeps apple, kiwi and pear.
        assertEquals("++-+--", filtered(sheet, "A1:C7", f -> f.byTop10(2, true, false, 3)));
        // The average of 7, 7, 2, 4, 1 and 3 is 24 / 6 = 4, so only the two rows holding 7 lie
        // above it.
        assertEquals("++----", filtered(sheet, "A1:C7", f -> f.byDynamic(2, DynamicFilterType.ABOVE_AVERAGE)));

        // This filter, built with filter(), is the one getFilter returns after loading. Both
        // columns must pass: group A or B, and quantity at least 2. That drops fig (1) and plum
        // (group C).
        AutoFilter filter = sheet.getCells().getSubrange("A1:C7").filter()
                .byValues(1, "A", "B").byCustom(2, FilterOperator.GREATER_THAN_OR_EQUAL, 2);
        filter.apply();
        assertEquals("++++--", shown(sheet, 6));

        // Loading back checks that the sorted cell order and the hidden rows are stored in the
        // file, not only in memory.
        ExcelWorksheet loaded = saveAndLoad(workbook, "sort-filter.xlsx").getWorksheets().get(0);
        assertEquals("apple,kiwi,date,pear,fig,plum", column(loaded, 0, 1, 6));
        assertEquals("++++--", shown(loaded, 6));

        // The state read back is the one recorded by sort(true) on A1:C7 above, with the same two
        // levels.
        SortState sort = loaded.getSort();
        assertEquals("A1:C7", sort.getRange().getName());
        assertEquals(SortOn.CELL_COLOR, sort.getLevels().get(0).getSortOn());
        assertTrue(sort.getLevels().get(0).isDescending());
        assertEquals(SpreadsheetColor.fromName(ColorName.RED),
                sort.getLevels().get(0).getCellStyle().getFillPattern().getPatternForegroundColor());
        assertEquals(SortOn.CELL_ICON, sort.getLevels().get(1).getSortOn());
        assertEquals(2, sort.getLevels().get(1).getColumnRowIndex());
        assertEquals(new SpreadsheetIcon(SpreadsheetIconStyle.THREE_ARROWS, 2), sort.getLevels().get(1).getIcon());

        // The loaded filter hides the same rows again once they are shown.
        AutoFilter loadedFilter = loaded.getFilter();
        // Showing the rows by hand first makes the next check depend on apply(false) hiding them
        // again, not on hidden flags loaded from the file.
        for (int r = 1; r <= 6; r++)
            loaded.getRows().get(r).setHidden(false);
        loadedFilter.apply(false);
        assertEquals("++++--", shown(loaded, 6));
    }

    @Test
    void sortRulesCustomListDescendingBlanksCaseAndTypes() {
        ExcelFile workbook = new ExcelFile();
        ExcelWorksheet sheet = workbook.addWorksheet("Sort");
        // Row r gets a name in column 0 and the number r in column 1, so column 1 shows where each
        // original row ends up. Row 2 has a blank name.
        String[] names = {"Low", "high", null, "High", "Mid", "low"};
        for (int r = 0; r < names.length; r++) {
            sheet.getCell(r, 0).setValue(names[r]);
            sheet.getCell(r, 1).setValue(r);
        }

        // Listed values first, in list order and ignoring case; unlisted and blank cells last.
        sheet.getCells().getSubrange("A1:B6").sort(false).by(0, "High", "Mid", "Low").apply();
        // "high" (row 1) and "High" (row 3) both rank as the first list entry and keep their
        // order, as do "Low" (row 0) and "low" (row 5). The blank row 2 comes last, giving
        // 1,3,4,0,5,2 in column 1.
        assertEquals("high,High,Mid,Low,low,null", column(sheet, 0, 0, 5));
        assertEquals("1,3,4,0,5,2", column(sheet, 1, 0, 5));

        // Descending reverses the values but blanks stay at the bottom.
        sheet.getCells().getSubrange("A1:B6").sort(false).by(0, true).apply();
        // Ignoring case, the descending order is mid, low, high. Low stays ahead of low, and high
        // ahead of High, because each pair ties and keeps the order left by the previous sort.
        assertEquals("Mid,Low,low,high,High,null", column(sheet, 0, 0, 5));

        // A case-sensitive sort puts lower case before upper case.
        SortState caseSensitive = sheet.getCells().getSubrange("A1:B6").sort(false);
        caseSensitive.setCaseSensitive(true);
        caseSensitive.by(0).apply();
        // Each lower-case word precedes its capitalised twin, while Mid still follows both l words
        // and the blank stays last.
        assertEquals("high,High,low,Low,Mid,null", column(sheet, 0, 0, 5));

        // Numbers, then text, then booleans, then blanks.
        ExcelWorksheet mixed = workbook.addWorksheet("Mixed");
        Object[] values = {"b", 3, true, "a", 1.5, false, null};
        for (int r = 0; r < values.length; r++)
            mixed.getCell(r, 0).setValue(values[r]);
        mixed.getCells().getSubrange("A1:A7").sort(false).by(0).apply();
        // Values are grouped by type before being compared: 1.5 and 3 first, then a and b, then
        // false and true, then the blank.
        assertEquals("1.5,3,a,b,false,true,null", column(mixed, 0, 0, 6));
    }

    @Test
    void sortLeftToRightMovesColumns() {
        ExcelFile workbook = new ExcelFile();
        ExcelWorksheet sheet = workbook.addWorksheet("Sort");
        // Row 0 holds the sort keys 3, 1, 2, 1, and row 1 labels each column with its starting
        // index.
        int[] keys = {3, 1, 2, 1};
        for (int c = 0; c < keys.length; c++) {
            sheet.getCell(0, c).setValue(keys[c]);
            sheet.getCell(1, c).setValue("c" + c);
        }
        SortState sort = sheet.getCells().getSubrange("A1:D2").sort(false);
        sort.setLeftToRight(true);
        // With left to right on, level index 0 names row 0 and whole columns move. Descending keys
        // 3, 2, 1, 1 put columns 0, 2, 1, 3 in that order, with the two 1s keeping their order.
        sort.by(0, true).apply();
        assertEquals("c0,c2,c1,c3", String.join(",", List.of(sheet.getCell("A2").getStringValue(),
                sheet.getCell("B2").getStringValue(), sheet.getCell("C2").getStringValue(), sheet.getCell("D2").getStringValue())));

        // Turning left to right on drops the levels whose index no longer fits the height.
        SortState wide = sheet.getCells().getSubrange("A1:D2").sort(false).by(3);
        wide.setLeftToRight(true);
        // Index 3 fits the range's four columns but not its two rows, so switching to left to
        // right removes that level.
        assertEquals(0, wide.getLevels().size());
    }

    @Test
    void filterSortMovesOnlyShownRows() {
        ExcelFile workbook = new ExcelFile();
        ExcelWorksheet sheet = fruit(workbook);
        // The filter's sortBy level runs on apply together with the value filter.
        sheet.getCells().getSubrange("A1:C7").filter().byValues(1, "B", "C").sortBy(2).apply();
        // pear, fig and plum are shown and sorted by quantity; the hidden rows keep their places.
        assertEquals("fig,apple,plum,kiwi,pear,date", column(sheet, 0, 1, 6));
        // Shown rows stay at positions 1, 3 and 5: pear 4, fig 1, plum 3 become fig 1, plum 3,
        // pear 4. Apple, kiwi and date keep positions 2, 4 and 6.
        assertEquals("+-+-+-", shown(sheet, 6));
    }

    @Test
    void sortErrors() {
        ExcelFile workbook = new ExcelFile();
        ExcelWorksheet sheet = fruit(workbook);
        CellRange range = sheet.getCells().getSubrange("A2:C7");

        // A2:C7 has three columns, so column index 3 is out of bounds.
        assertThrows(IndexOutOfBoundsException.class, () -> range.sort(false).by(3));
        // A second level on a column that already has one is rejected.
        assertThrows(IllegalArgumentException.class, () -> range.sort(false).by(1).by(1, true));
        // The auto filter's sort state cannot sort columns.
        assertThrows(IllegalStateException.class, () -> range.filter(false).getSort().setLeftToRight(true));

        // A level taken out of its sort state rejects later changes.
        SortState sort = range.sort(false).by(1);
        SortLevel removed = sort.getLevels().get(0);
        sort.getLevels().remove(0);
        assertThrows(IllegalStateException.class, () -> removed.setColumnRowIndex(0));

        // The merge covers two columns of one row inside the range, and applying a sort over it
        // throws.
        sheet.getCells().getSubrange("A4:B4").setMerged(true);
        assertThrows(IllegalStateException.class, () -> range.sort(false).by(2).apply());
    }

    @Test
    void customFilterRules() {
        ExcelFile workbook = new ExcelFile();
        ExcelWorksheet sheet = workbook.addWorksheet("Data");
        // Column 1 mixes the number 5, the text "5", a boolean and other numbers, and column 0 has
        // a blank in row 3. This lets each operator be checked against every type.
        Object[][] rows = {{"Text", "Number"}, {"apple", 5}, {"Apricot", "5"}, {null, 12}, {"grape", 3},
                {"a", true}, {"cap", 8}};
        for (int r = 0; r < rows.length; r++)
            for (int c = 0; c < 2; c++)
                sheet.getCell(r, c).setValue(rows[r][c]);

        // Wildcards match the whole text, ignoring case.
        assertEquals("++--+-", filtered(sheet, "A1:B7", f -> f.byCustom(0, FilterOperator.EQUAL, "a*")));
        // "a*" keeps apple, Apricot and a but not cap, because the pattern must match from the
        // first character. "?p*" needs p as the second character, which the one-letter "a" lacks.
        assertEquals("++----", filtered(sheet, "A1:B7", f -> f.byCustom(0, FilterOperator.EQUAL, "?p*")));
        // Rows with a p anywhere fail, so only the blank row 3 and "a" remain.
        assertEquals("--+-+-", filtered(sheet, "A1:B7", f -> f.byCustom(0, FilterOperator.NOT_EQUAL, "*p*")));
        // An empty operand stands for blank cells.
        assertEquals("--+---", filtered(sheet, "A1:B7", f -> f.byCustom(0, FilterOperator.EQUAL, "")));
        assertEquals("++-+++", filtered(sheet, "A1:B7", f -> f.byCustom(0, FilterOperator.NOT_EQUAL, "")));
        // Text compares alphabetically: grape and cap lie above "b", apple, Apricot and a lie
        // below, and the blank row passes neither.
        assertEquals("---+-+", filtered(sheet, "A1:B7", f -> f.byCustom(0, FilterOperator.GREATER_THAN, "b")));
        // A number matches numbers only; text matches the shown text of numbers as well.
        assertEquals("+-----", filtered(sheet, "A1:B7", f -> f.byCustom(1, FilterOperator.EQUAL, 5)));
        // Text "5" matches both the number 5 and the text "5" (rows 1 and 2), where the number 5
        // above matched only row 1. true matches only the boolean in row 5.
        assertEquals("++----", filtered(sheet, "A1:B7", f -> f.byCustom(1, FilterOperator.EQUAL, "5")));
        assertEquals("----+-", filtered(sheet, "A1:B7", f -> f.byCustom(1, FilterOperator.EQUAL, true)));
        // Two conditions joined by OR and by AND.
        assertEquals("--++--", filtered(sheet, "A1:B7",
                f -> f.byCustom(1, FilterOperator.LESS_THAN, 4, false, FilterOperator.GREATER_THAN, 10)));
        // OR keeps 3 and 12 (rows 3 and 4). AND with the bounds 5 to 8 keeps 5 and 8 (rows 1 and
        // 6) and skips the text "5" and the boolean.
        assertEquals("+----+", filtered(sheet, "A1:B7",
                f -> f.byCustom(1, FilterOperator.GREATER_THAN_OR_EQUAL, 5, true, FilterOperator.LESS_THAN_OR_EQUAL, 8)));
        // Filters on two columns must both pass.
        assertEquals("+-----", filtered(sheet, "A1:B7",
                f -> f.byCustom(0, FilterOperator.EQUAL, "a*").byCustom(1, FilterOperator.LESS_THAN, 6)));
        // Only apple with 5 passes both columns above, since Apricot holds text "5" and a holds
        // true. The predicate keeps the five-letter texts apple and grape, and must handle the
        // blank cell's null value itself.
        assertEquals("+--+--", filtered(sheet, "A1:B7",
                f -> f.byPredicate(0, cell -> cell.getValue() != null && cell.getValue().toString().length() == 5)));
    }

    @Test
    void top10DynamicAndValuesFilterRules() {
        ExcelFile workbook = new ExcelFile();
        ExcelWorksheet sheet = workbook.addWorksheet("Data");
        LocalDateTime now = LocalDateTime.now();
        // Column 1 holds the numbers 5, 12, 3 and 8 plus the text "5" and true. Column 2 holds
        // dates relative to now, a blank and two dates in May 2020.
        Object[][] rows = {{"Text", "Number", "Date"}, {"apple", 5, now}, {"x", "5", now.minusYears(1)},
                {null, 12, now.plusYears(1)}, {"grape", 3, null}, {"cap", true, LocalDateTime.of(2020, 5, 17, 10, 30)},
                {"CAP", 8, LocalDateTime.of(2020, 5, 3, 0, 0)}};
        for (int r = 0; r < rows.length; r++)
            for (int c = 0; c < 3; c++)
                sheet.getCell(r, c).setValue(rows[r][c]);

        // Only numbers count: 5, 12, 3 and 8.
        assertEquals("--+--+", filtered(sheet, "A1:C7", f -> f.byTop10(1, true, false, 2)));
        // The arguments after the column are top, percent and value. The top 2 items are 12 and 8
        // (rows 3 and 6). The bottom 50 percent of four numbers is two of them, 3 and 5 (rows 4
        // and 1).
        assertEquals("+--+--", filtered(sheet, "A1:C7", f -> f.byTop10(1, false, true, 50)));
        // Asking for more items than there are numbers keeps all four numeric rows.
        assertEquals("+-++-+", filtered(sheet, "A1:C7", f -> f.byTop10(1, true, false, 99)));
        // The average of 5, 12, 3 and 8 is 28 / 4 = 7, so 12 and 8 lie above it and 5 and 3 below.
        assertEquals("--+--+", filtered(sheet, "A1:C7", f -> f.byDynamic(1, DynamicFilterType.ABOVE_AVERAGE)));
        assertEquals("+--+--", filtered(sheet, "A1:C7", f -> f.byDynamic(1, DynamicFilterType.BELOW_AVERAGE)));

        // Date periods are taken from the current date.
        assertEquals("+-----", filtered(sheet, "A1:C7", f -> f.byDynamic(2, DynamicFilterType.THIS_YEAR)));
        // The dates for now, one year back and one year ahead each fall in exactly one of this,
        // last and next year.
        assertEquals("-+----", filtered(sheet, "A1:C7", f -> f.byDynamic(2, DynamicFilterType.LAST_YEAR)));
        assertEquals("--+---", filtered(sheet, "A1:C7", f -> f.byDynamic(2, DynamicFilterType.NEXT_YEAR)));
        assertEquals("+-----", filtered(sheet, "A1:C7", f -> f.byDynamic(2, DynamicFilterType.TODAY)));
        // The May 2020 dates in rows 5 and 6 pass both the month filter and the second-quarter
        // filter.
        assertEquals("----++", filtered(sheet, "A1:C7", f -> f.byDynamic(2, DynamicFilterType.MONTH_5)));
        assertEquals("----++", filtered(sheet, "A1:C7", f -> f.byDynamic(2, DynamicFilterType.QUARTER_2)));

        // Listed texts ignore case; null selects blank cells; date groups select whole periods.
        assertEquals("+-+-++", filtered(sheet, "A1:C7", f -> f.byValues(0, "APPLE", null, "cap")));
        // "APPLE" matches apple, "cap" matches both cap and CAP, and null keeps blank row 3. A day
        // group keeps 17 May 2020 despite its 10:30 time, and a year group keeps both 2020 dates.
        assertEquals("----+-", filtered(sheet, "A1:C7", f -> f.byValues(2, new DateTimeGroup(2020, 5, 17))));
        assertEquals("----++", filtered(sheet, "A1:C7", f -> f.byValues(2, new DateTimeGroup(2020))));
    }

    @Test
    void filterErrorsAndShowAll() {
        ExcelFile workbook = new ExcelFile();
        ExcelWorksheet sheet = fruit(workbook);
        CellRange range = sheet.getCells().getSubrange("A1:C7");

        // A values filter given a number throws, a top 10 value of 0 is out of range, and a custom
        // operand of plain Object type throws.
        assertThrows(UnsupportedOperationException.class, () -> range.filter(false).byValues(2, 7));
        assertThrows(IndexOutOfBoundsException.class, () -> range.filter(false).byTop10(2, true, false, 0));
        assertThrows(UnsupportedOperationException.class,
                () -> range.filter(false).byCustom(2, FilterOperator.EQUAL, new Object()));
        AutoFilter notApplied = range.filter(false).byValues(0, "fig");
        // The column's match test throws while its filter has not been applied.
        assertThrows(IllegalStateException.class, () -> notApplied.getColumns().get(0).getMatch().test(sheet.getCell("A2")));

        // showAll undoes only what apply hid.
        sheet.getRows().get(6).setHidden(true);
        // Row 6 is hidden by hand, and showAll on a filter that was never applied leaves it
        // hidden.
        range.filter(false).showAll();
        assertTrue(sheet.getRows().get(6).isHidden());
        AutoFilter filter = range.filter(false).byValues(0, "fig");
        filter.apply();
        // fig sits in row 3 of the fruit table. Row 6 was already hidden, but date fails the
        // filter, so apply now counts it among the rows it hid.
        assertEquals("--+---", shown(sheet, 6));
        filter.showAll();
        // showAll shows every row apply hid, row 6 included, and clears the filtered flag.
        assertEquals("++++++", shown(sheet, 6));
        assertFalse(filter.isFiltered());
    }

    @Test
    void eachMergedHeaderBlockKeepsOnlyItsLastButton() {
        ExcelWorksheet sheet = fruit(new ExcelFile());
        sheet.getCells().getSubrange("A1:B1").setMerged(true);
        sheet.getCells().getSubrange("C1:D1").setMerged(true);
        // The range takes in the empty column D so that it covers both merged header blocks, A1:B1
        // and C1:D1.
        AutoFilter filter = sheet.getCells().getSubrange("A1:D7").filter(false);
        StringBuilder buttons = new StringBuilder();
        for (int i = 0; i < 4; i++)
            buttons.append(filter.getColumns().get(i).isShowButton() ? '+' : '-');
        // Within each merged block only the last column shows a button, giving -+-+.
        assertEquals("-+-+", buttons.toString());
    }

    @Test
    void everyFilterKindSurvivesXlsx() throws Exception {
        ExcelFile workbook = new ExcelFile();
        ExcelWorksheet sheet = workbook.addWorksheet("Data");
        // Each cell under the headers holds r * 10 + c, so column 0 holds 10, 20, 30, 40 and
        // column 1 holds 11, 21, 31, 41.
        for (int c = 0; c < 8; c++) {
            sheet.getCell(0, c).setValue("H" + c);
            for (int r = 1; r < 5; r++)
                sheet.getCell(r, c).setValue(r * 10 + c);
        }
        sheet.getCell("G2").getStyle().getFillPattern().setSolid(SpreadsheetColor.fromName(ColorName.YELLOW));
        // Each of the eight columns gets a different filter kind, with a descending sort level on
        // the last. The loaded worksheet's getFilter returns all of them.
        sheet.getCells().getSubrange("A1:H5").filter()
                .byValues(0, "11", null, new DateTimeGroup(2024, 3))
                .byCustom(1, FilterOperator.GREATER_THAN, 11, false, FilterOperator.LESS_THAN, 40)
                .byTop10(2, false, true, 40)
                .byDynamic(3, DynamicFilterType.QUARTER_2)
                .filterByIcon(4, new SpreadsheetIcon(SpreadsheetIconStyle.THREE_FLAGS, 1))
                .filterByFontColor(5, SpreadsheetColor.fromName(ColorName.RED))
                .filterByFillPattern(6, sheet.getCell("G2").getStyle().getFillPattern())
                .sortBy(7, true);

        AutoFilter loaded = saveAndLoad(workbook, "filters.xlsx").getWorksheets().get(0).getFilter();
        assertEquals("A1:H5", loaded.getRange().getName());
        FilterColumnCollection columns = loaded.getColumns();

        ValuesFilter values = assertInstanceOf(ValuesFilter.class, columns.get(0).getFilter());
        // The values come back with null first, so the expected list is ordered that way rather
        // than in the order passed to byValues.
        assertEquals(new ArrayList<>(Arrays.asList(null, "11", new DateTimeGroup(2024, 3))),
                new ArrayList<>(values.getValues()));

        CustomFilter custom = assertInstanceOf(CustomFilter.class, columns.get(1).getFilter());
        // Numeric operands come back as doubles, as the 11.0 and 40.0 in the text form show.
        assertEquals("> '11.0' or < '40.0'", custom.toString());

        Top10Filter top10 = assertInstanceOf(Top10Filter.class, columns.get(2).getFilter());
        assertFalse(top10.isTop());
        assertTrue(top10.isPercent());
        assertEquals(40.0, top10.getValue());

        DynamicFilter dynamic = assertInstanceOf(DynamicFilter.class, columns.get(3).getFilter());
        assertEquals(DynamicFilterType.QUARTER_2, dynamic.getDynamicFilterType());

        // Font-colour and fill filters share the COLOR type and differ only in their text form.
        assertEquals(FilterType.ICON, columns.get(4).getFilter().getFilterType());
        assertEquals(FilterType.COLOR, columns.get(5).getFilter().getFilterType());
        assertEquals("Font Color", columns.get(5).getFilter().toString());
        assertEquals("Cell Color", columns.get(6).getFilter().toString());

        SortLevel level = loaded.getSort().getLevels().get(0);
        assertEquals(7, level.getColumnRowIndex());
        assertTrue(level.isDescending());
    }

    @Test
    void filterWithAPredicateColumnFirstUsesTheCurrentValuesWhenAppliedAgain() {
        ExcelWorksheet sheet = fruit(new ExcelFile());
        // A predicate column before a top-1 column: only the largest quantity stays shown.
        AutoFilter filter = sheet.getCells().getSubrange("A1:C7").filter(false)
                .byPredicate(1, cell -> true).byTop10(2, true, false, 1);
        // The predicate passes every row, so the top 1 filter alone decides. Quantities 4, 7, 1,
        // 7, 3, 2 tie at 7, and only the first of the tie, apple in row 2, stays shown.
        filter.apply(false);
        assertEquals("-+----", shown(sheet, 6));
        sheet.getCell(6, 2).setValue(9);
        filter.apply(false);
        // After date's quantity becomes 9, applying the same filter again ranks the new value, so
        // only row 6 stays shown.
        assertEquals("-----+", shown(sheet, 6));
    }

    @Test
    void sortWithAComparatorLevelFirstReadsTheMovedCellsWhenAppliedAgain() {
        ExcelWorksheet sheet = fruit(new ExcelFile());
        // The comparator calls every pair equal, so the quantity level alone orders the rows as 1,
        // 2, 3, 4, 7, 7.
        SortState sort = sheet.getCells().getSubrange("A2:C7").sort(false).by(1, (a, b) -> 0).by(2);
        sort.apply();
        assertEquals("1,2,3,4,7,7", column(sheet, 2, 1, 6));
        // Row 1 now holds fig, whose 1 becomes 8. The second apply reads the moved cells, so 8
        // sorts last.
        sheet.getCell(1, 2).setValue(8);
        sort.apply();
        assertEquals("2,3,4,7,7,8", column(sheet, 2, 1, 6));
    }
}
