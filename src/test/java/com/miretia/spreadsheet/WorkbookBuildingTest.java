package com.miretia.spreadsheet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.regex.Pattern;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Building a workbook through the public API: worksheets, cell values, rows and columns, merged
 * ranges, and copying, clearing and searching ranges.
 */
class WorkbookBuildingTest {

    @BeforeAll
    static void setLicense() {
        SpreadsheetInfo.setLicense("FREE-LIMITED-KEY");
    }

    private static List<String> names(ExcelFile workbook) {
        List<String> names = new ArrayList<>();
        for (ExcelWorksheet sheet : workbook.getWorksheets())
            names.add(sheet.getName());
        return names;
    }

    /** A sheet whose cell at row r, column c holds r * 10 + c. */
    private static ExcelWorksheet grid(ExcelFile workbook, String name, int rows, int columns) {
        ExcelWorksheet sheet = workbook.addWorksheet(name);
        for (int r = 0; r < rows; r++)
            for (int c = 0; c < columns; c++)
                sheet.getCell(r, c).setValue(r * 10 + c);
        return sheet;
    }

    private static ExcelFile saveAndLoadXlsx(ExcelFile workbook) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        workbook.save(out, SaveOptions.getXlsxDefault());
        return ExcelFile.load(new ByteArrayInputStream(out.toByteArray()), LoadOptions.getXlsxDefault());
    }

    @Test
    void worksheetsAreAddedRenamedCopiedMovedAndRemoved() {
        ExcelFile workbook = new ExcelFile();
        ExcelWorksheet data = workbook.addWorksheet("Data");
        data.getCell("A1").setValue("original");
        workbook.addWorksheet("Second").setName("Renamed");

        ExcelWorksheet copy = workbook.getWorksheets().addCopy("Copy", data);
        copy.getCell("A1").setValue("changed");
        workbook.getWorksheets().insertEmpty(0, "First");
        assertEquals(List.of("First", "Data", "Renamed", "Copy"), names(workbook));
        assertEquals("original", data.getCell("A1").getValue());
        assertEquals("changed", workbook.getWorksheet("COPY").getCell("A1").getValue());

        workbook.getWorksheets().move(0, 3);
        assertEquals(List.of("Data", "Renamed", "Copy", "First"), names(workbook));
        assertEquals(2, copy.getIndex());

        workbook.removeWorksheet("renamed");
        workbook.removeWorksheet(0);
        assertEquals(List.of("Copy", "First"), names(workbook));
        assertFalse(workbook.getWorksheets().contains("Data"));
        assertThrows(IllegalArgumentException.class, () -> workbook.getWorksheet("Data"));
    }

    @Test
    void badWorksheetNamesAreRefused() {
        ExcelFile workbook = new ExcelFile();
        ExcelWorksheet sheet = workbook.addWorksheet("Data");

        IllegalArgumentException bracket = assertThrows(IllegalArgumentException.class,
                () -> workbook.addWorksheet("Q[1]"));
        assertEquals("The worksheet name cannot contain any of the following characters: \\0 \\u0003 : \\ / ? * [ or ].",
                bracket.getMessage());
        assertThrows(IllegalArgumentException.class, () -> sheet.setName("a/b"));
        assertEquals("Data", sheet.getName());

        for (String bad : new String[]{"", "'quoted", "quoted'", "0123456789012345678901234567890X", "DATA"})
            assertThrows(IllegalArgumentException.class, () -> workbook.addWorksheet(bad), bad);
        assertThrows(NullPointerException.class, () -> workbook.addWorksheet(null));
        assertThrows(IllegalArgumentException.class,
                () -> workbook.getWorksheets().addCopy("data", sheet));
        assertEquals(List.of("Data"), names(workbook));
    }

    @Test
    void cellsHoldValuesOfEachKind() {
        ExcelWorksheet sheet = new ExcelFile().addWorksheet("Values");
        LocalDateTime when = LocalDateTime.of(2020, 6, 11, 13, 45, 30);
        sheet.getCell("A1").setValue(12.5);
        sheet.getCell("A2").setValue(7);
        sheet.getCell("A3").setValue("text");
        sheet.getCell("A4").setValue(true);
        sheet.getCell("A5").setValue(when);
        sheet.getCell("A6").setValue("replaced");
        sheet.getCell("A6").setValue((Object) null);

        assertEquals(CellValueType.DOUBLE, sheet.getCell("A1").getValueType());
        assertEquals(12.5, sheet.getCell("A1").getDoubleValue());
        assertEquals(CellValueType.INT, sheet.getCell("A2").getValueType());
        assertEquals(7, sheet.getCell("A2").getIntValue());
        assertEquals(CellValueType.STRING, sheet.getCell("A3").getValueType());
        assertEquals("text", sheet.getCell("A3").getStringValue());
        assertEquals(CellValueType.BOOL, sheet.getCell("A4").getValueType());
        assertTrue(sheet.getCell("A4").getBooleanValue());
        assertEquals(CellValueType.LOCAL_DATE_TIME, sheet.getCell("A5").getValueType());
        assertEquals(when, sheet.getCell("A5").getDateTimeValue());
        assertEquals(CellValueType.NULL, sheet.getCell("A6").getValueType());
        assertNull(sheet.getCell("A6").getValue());

        assertThrows(IllegalStateException.class, () -> sheet.getCell("A3").getDoubleValue());
        UnsupportedOperationException unsupported = assertThrows(UnsupportedOperationException.class,
                () -> sheet.getCell("B1").setValue(new Object()));
        assertEquals("Type Object is not supported.", unsupported.getMessage());
    }

    @Test
    void rowsAndColumnsAreInsertedAndRemovedWithTheirCells() {
        ExcelWorksheet sheet = grid(new ExcelFile(), "Grid", 5, 4);

        sheet.getRows().insertEmpty(1, 2);
        assertNull(sheet.getCell(1, 0).getValue());
        assertEquals(10, sheet.getCell(3, 0).getValue());
        assertEquals(43, sheet.getCell(6, 3).getValue());
        sheet.getRows().remove(1, 2);
        assertEquals(10, sheet.getCell(1, 0).getValue());

        sheet.getColumns().insertEmpty(1);
        assertNull(sheet.getCell(0, 1).getValue());
        assertEquals(1, sheet.getCell(0, 2).getValue());
        sheet.getColumns().remove(0);
        assertNull(sheet.getCell(0, 0).getValue());
        assertEquals(1, sheet.getCell(0, 1).getValue());
        assertEquals(3, sheet.getCell(0, 3).getValue());

        sheet.getRows().insertCopy(0, sheet.getRow(2));
        assertEquals(21, sheet.getCell(0, 1).getValue());
        assertEquals(21, sheet.getCell(3, 1).getValue());
        sheet.getRows().remove(0);
        assertEquals(1, sheet.getCell(0, 1).getValue());

        // Cells removed at the bottom with nothing below to move up are left empty.
        ExcelWorksheet bottom = grid(new ExcelFile(), "Bottom", 5, 4);
        bottom.getCells().getSubrange("A4:B5").remove(RemoveShiftDirection.UP);
        assertNull(bottom.getCell(3, 0).getValue());
        assertNull(bottom.getCell(4, 1).getValue());
        assertEquals(32, bottom.getCell(3, 2).getValue());
    }

    @Test
    void rowAndColumnSizesVisibilityAndGroupsMoveWithInsertsAndAreSaved() throws IOException {
        ExcelFile workbook = new ExcelFile();
        ExcelWorksheet sheet = grid(workbook, "Grid", 6, 4);
        sheet.getRow(1).setHeight(500);
        sheet.getRow(2).setHidden(true);
        sheet.getRow(3).setOutlineLevel(1);
        sheet.getRow(4).setOutlineLevel(1);
        sheet.getColumn(1).setWidth(4000);
        sheet.getColumn(2).setHidden(true);
        sheet.getColumn(3).setOutlineLevel(2);
        assertThrows(IndexOutOfBoundsException.class, () -> sheet.getRow(5).setOutlineLevel(8));

        sheet.getRows().insertEmpty(0);
        sheet.getColumns().insertEmpty(0);

        ExcelWorksheet loaded = saveAndLoadXlsx(workbook).getWorksheet("Grid");
        assertEquals(500, loaded.getRow(2).getHeight());
        assertTrue(loaded.getRow(3).isHidden());
        assertFalse(loaded.getRow(2).isHidden());
        assertEquals(1, loaded.getRow(4).getOutlineLevel());
        assertEquals(1, loaded.getRow(5).getOutlineLevel());
        assertEquals(0, loaded.getRow(6).getOutlineLevel());
        assertEquals(4000, loaded.getColumn(2).getWidth());
        assertTrue(loaded.getColumn(3).isHidden());
        assertEquals(2, loaded.getColumn(4).getOutlineLevel());
        assertEquals(33, ((Number) loaded.getCell(4, 4).getValue()).intValue());
    }

    @Test
    void mergedRangesShareTheTopLeftValueAndDoNotOverlap() {
        ExcelWorksheet sheet = grid(new ExcelFile(), "Grid", 4, 4);
        CellRange merged = sheet.getCells().getSubrange("A1:B2");
        merged.setMerged(true);

        assertTrue(merged.isMerged());
        assertEquals("A1:B2", sheet.getCell("B2").getMergedRange().toString());
        assertEquals(0, sheet.getCell("B2").getValue());
        assertFalse(sheet.getCells().getSubrange("B2:C3").isMerged());
        for (String overlapping : new String[]{"B2:C3", "B1:D1"}) {
            IllegalArgumentException e = assertThrows(IllegalArgumentException.class,
                    () -> sheet.getCells().getSubrange(overlapping).setMerged(true));
            assertEquals("New merged range can't overlap with existing merged range.", e.getMessage());
        }

        merged.setMerged(false);
        assertNull(sheet.getCell("B2").getMergedRange());
        assertEquals(0, sheet.getCell("A1").getValue());
        sheet.getCells().getSubrange("B2:C3").setMerged(true);
        assertTrue(sheet.getCell("C3").getMergedRange() != null);
    }

    @Test
    void rangesAreCopiedClearedAndSearched() {
        ExcelFile workbook = new ExcelFile();
        ExcelWorksheet sheet = workbook.addWorksheet("Source");
        ExcelWorksheet other = workbook.addWorksheet("Target");
        sheet.getCell("A1").setValue("Hello World");
        sheet.getCell("A2").setValue("hello");
        sheet.getCell("B2").setValue(23);
        sheet.getCell("B1").getStyle().getFont().setItalic(true);

        CellRange source = sheet.getCells().getSubrange("A1:B2");
        source.copyTo("D5");
        source.copyTo(other, "B3");
        assertEquals("Hello World", sheet.getCell("D5").getValue());
        assertEquals(23, sheet.getCell("E6").getValue());
        assertTrue(sheet.getCell("E5").getStyle().getFont().isItalic());
        assertEquals("hello", other.getCell("B4").getValue());
        assertNotSame(sheet.getCell("D5"), sheet.getCell("A1"));

        RowColumn found = sheet.getCells().findText("hello", true);
        assertEquals(1, found.getRow());
        assertEquals(0, found.getColumn());
        assertEquals(0, sheet.getCells().findText("HELLO").getRow());
        assertEquals(1, sheet.getCells().findText("HELLO", false, true).getRow());
        assertEquals(1, sheet.getCells().findText("23").getColumn());
        assertEquals(0, sheet.getCells().findText(Pattern.compile("W.rld")).getRow());
        assertNull(sheet.getCells().findText("missing"));

        sheet.getCells().getSubrange("D5:E6").clear(EnumSet.of(ClearOptions.CONTENT));
        assertNull(sheet.getCell("D5").getValue());
        assertNull(sheet.getCell("E6").getValue());
        assertTrue(sheet.getCell("E5").getStyle().getFont().isItalic());
        assertEquals("Hello World", sheet.getCell("A1").getValue());
    }

    @Test
    void removingCellsUpFromTheLastRowsKeepsTheRowsAbove() {
        // Three used rows; the removed block A2:A4 starts below row 1 and reaches past the end.
        ExcelWorksheet sheet = grid(new ExcelFile(), "Up", 3, 2);
        sheet.getCells().getSubrange("A2:A4").remove(RemoveShiftDirection.UP);
        assertEquals(0, sheet.getCell(0, 0).getValue());
        assertNull(sheet.getCell(1, 0).getValue());
        assertEquals(11, sheet.getCell(1, 1).getValue());
    }
}
