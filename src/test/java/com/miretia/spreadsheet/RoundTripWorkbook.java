/*
 * Builds one fixed two-sheet workbook and compares a loaded copy with it. build fills Data and
 * Other sheet with values, formulas that reach across sheets, styles, merged ranges and sizes,
 * then calculates. assertSame walks both workbooks sheet by sheet. The sets of filled cells must
 * match, and each filled cell must match in value, formula, alignment, font, fill and borders. A
 * fixed set of columns, rows and cell names is also checked for width, height and merging.
 */
package com.miretia.spreadsheet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

/**
 * The workbook that the XLSX and XLS file tests save and load back: two sheets with numbers,
 * text, booleans, dates and times, formulas, styles, merged ranges, column widths and row
 * heights, and the check that a loaded workbook holds the same.
 */
final class RoundTripWorkbook {

    /**
     * Private, so the class is used only through its static methods.
     */
    private RoundTripWorkbook() {
    }

    static ExcelFile build() {
        ExcelFile workbook = new ExcelFile();
        ExcelWorksheet data = workbook.addWorksheet("Data");
        ExcelWorksheet other = workbook.addWorksheet("Other sheet");

        // The values cover a negative fraction, a small integer and 1e20. The text holds XML
        // special characters, non-ASCII characters, a line break and leading and trailing spaces.
        // Both booleans are included.
        data.getCell("A1").setValue(-1234567.891);
        data.getCell("A2").setValue(7);
        data.getCell("A3").setValue(1e20);
        data.getCell("B1").setValue("a <b> & \"c\" ' \u00e9 \u6f22");
        data.getCell("B2").setValue("  two\nlines  ");
        data.getCell("C1").setValue(true);
        data.getCell("C2").setValue(false);
        // Each date cell gets its own number format: full date and time, date only, and a time on
        // the first day of 1900.
        data.getCell("D1").setValue(LocalDateTime.of(2021, 3, 4, 5, 6, 7));
        data.getCell("D1").getStyle().setNumberFormat("yyyy-mm-dd hh:mm:ss");
        data.getCell("D2").setValue(LocalDateTime.of(1999, 12, 31, 0, 0));
        data.getCell("D2").getStyle().setNumberFormat("dd.mm.yyyy");
        data.getCell("D3").setValue(LocalDateTime.of(1900, 1, 1, 12, 30));
        data.getCell("D3").getStyle().setNumberFormat("hh:mm");
        // C4 refers to the other sheet by its quoted name, and B4 depends on the boolean in C1 and
        // the text in B1.
        data.getCell("A4").setFormula("=SUM(A1:A2)*2");
        data.getCell("B4").setFormula("=IF(C1,B1,\"no\")");
        data.getCell("C4").setFormula("='Other sheet'!A1&\"!\"");

        CellStyle number = data.getCell("A1").getStyle();
        number.setNumberFormat("#,##0.00");
        // Top and bottom get a thick blue line, and left and right a dashed red one;
        // assertSameCell checks all four sides.
        number.getBorders().setBorders(EnumSet.of(MultipleBorders.TOP, MultipleBorders.BOTTOM),
                SpreadsheetColor.fromName(ColorName.BLUE), LineStyle.THICK);
        number.getBorders().setBorders(EnumSet.of(MultipleBorders.LEFT, MultipleBorders.RIGHT),
                SpreadsheetColor.fromName(ColorName.RED), LineStyle.DASHED);
        // Only the pattern style and its foreground color are compared later, so the white second
        // color is never checked.
        number.getFillPattern().setPattern(FillPatternStyle.THIN_HORIZONTAL_STRIPE,
                SpreadsheetColor.fromName(ColorName.GREEN), SpreadsheetColor.fromName(ColorName.WHITE));

        CellStyle text = data.getCell("B1").getStyle();
        text.getFont().setName("Arial");
        // The size is given as 14 * 20 = 280 and compared back as that number.
        text.getFont().setSize(14 * 20);
        text.getFont().setWeight(700);
        text.getFont().setItalic(true);
        text.getFont().setUnderlineStyle(UnderlineStyle.SINGLE);
        text.getFont().setStrikeout(true);
        text.getFont().setColor(SpreadsheetColor.fromName(ColorName.RED));
        text.getFillPattern().setSolid(SpreadsheetColor.fromName(ColorName.YELLOW));
        text.setHorizontalAlignment(HorizontalAlignmentStyle.CENTER);
        text.setWrapText(true);

        CellStyle date = data.getCell("D1").getStyle();
        date.setVerticalAlignment(VerticalAlignmentStyle.TOP);
        date.setHorizontalAlignment(HorizontalAlignmentStyle.LEFT);
        date.setIndent(2);
        date.setRotation(45);

        // E1:F2 and A6:C6 are merged here and B3:C3 on Other sheet; assertSame probes cells both
        // inside and outside these ranges.
        data.getCells().getSubrange("E1:F2").setMerged(true);
        data.getCells().getSubrange("A6:C6").setMerged(true);
        // The widths of columns 0 and 4 and the heights of rows 0 and 5 fall inside the six
        // columns and six rows that assertSame compares.
        data.getColumns().get(0).setWidth(3000);
        data.getColumns().get(4).setWidth(8000);
        data.getRows().get(0).setHeight(500);
        data.getRows().get(5).setHeight(1000);

        other.getCell("A1").setValue("second");
        other.getCell("B2").setFormula("=Data!A1*2");
        other.getCells().getSubrange("B3:C3").setMerged(true);
        other.getColumns().get(1).setWidth(4000);

        // Calculates the formulas so their cells hold results, which assertSame compares along
        // with the formula text.
        workbook.calculate();
        return workbook;
    }

    /**
     * Checks that the loaded workbook has the sheets, cells, formulas, styles, merged ranges and
     * sizes of the built one. Numbers are compared as doubles, since a format may keep every
     * number as one.
     */
    static void assertSame(ExcelFile expected, ExcelFile actual) {
        assertEquals(expected.getWorksheets().size(), actual.getWorksheets().size());
        for (int i = 0; i < expected.getWorksheets().size(); i++) {
            ExcelWorksheet want = expected.getWorksheet(i);
            ExcelWorksheet got = actual.getWorksheet(i);
            assertEquals(want.getName(), got.getName());
            // The filled cell names must match in the same order before each cell is compared.
            assertEquals(filled(want), filled(got), want.getName());
            for (String name : filled(want))
                assertSameCell(want.getCell(name), got.getCell(name));

            for (int column = 0; column < 6; column++)
                assertEquals(want.getColumns().get(column).getWidth(), got.getColumns().get(column).getWidth(), want.getName() + " column " + column);
            for (int row = 0; row < 6; row++)
                assertEquals(want.getRows().get(row).getHeight(), got.getRows().get(row).getHeight(), want.getName() + " row " + row);
            // A1 must stay unmerged, and so must B3 and C3 on Data; the other names lie in E1:F2
            // or A6:C6 on Data. Ranges are compared by their string form, and String.valueOf turns
            // a missing loaded range into "null", so the mismatch is reported instead of throwing.
            for (String name : new String[] {"A6", "B6", "C6", "E1", "F2", "B3", "C3", "A1"}) {
                CellRange merged = want.getCell(name).getMergedRange();
                if (merged == null)
                    assertNull(got.getCell(name).getMergedRange(), want.getName() + "!" + name);
                else
                    assertEquals(merged.toString(), String.valueOf(got.getCell(name).getMergedRange()), want.getName() + "!" + name);
            }
        }
    }

    /**
     * Lists the names of allocated cells that hold a value or a formula, in the order the rows and
     * their allocated cells are iterated; an allocated cell with neither is left out.
     */
    private static List<String> filled(ExcelWorksheet worksheet) {
        List<String> names = new ArrayList<String>();
        for (ExcelRow row : worksheet.getRows())
            for (ExcelCell cell : row.getAllocatedCells())
                if (cell.getValue() != null || cell.getFormula() != null)
                    names.add(cell.getName());
        return names;
    }

    private static void assertSameCell(ExcelCell want, ExcelCell got) {
        String where = want.getWorksheet().getName() + "!" + want.getName();
        Object value = want.getValue();
        // A number may load back as another Number type, so both sides are compared as doubles;
        // other values are compared with equals.
        if (value instanceof Number)
            assertEquals(((Number) value).doubleValue(), ((Number) got.getValue()).doubleValue(), where);
        else
            assertEquals(value, got.getValue(), where);
        assertEquals(want.getFormula(), got.getFormula(), where);

        CellStyle a = want.getStyle();
        CellStyle b = got.getStyle();
        assertEquals(a.getNumberFormat(), b.getNumberFormat(), where);
        assertEquals(a.getHorizontalAlignment(), b.getHorizontalAlignment(), where);
        assertEquals(a.getVerticalAlignment(), b.getVerticalAlignment(), where);
        assertEquals(a.isWrapText(), b.isWrapText(), where);
        assertEquals(a.getIndent(), b.getIndent(), where);
        assertEquals(a.getRotation(), b.getRotation(), where);

        ExcelFont fa = a.getFont();
        ExcelFont fb = b.getFont();
        assertEquals(fa.getName(), fb.getName(), where);
        assertEquals(fa.getSize(), fb.getSize(), where);
        assertEquals(fa.getWeight(), fb.getWeight(), where);
        assertEquals(fa.isItalic(), fb.isItalic(), where);
        assertEquals(fa.getUnderlineStyle(), fb.getUnderlineStyle(), where);
        assertEquals(fa.isStrikeout(), fb.isStrikeout(), where);
        // Colors are compared as ARGB values.
        assertEquals(fa.getColor().toArgb(), fb.getColor().toArgb(), where);

        assertEquals(a.getFillPattern().getPatternStyle(), b.getFillPattern().getPatternStyle(), where);
        if (a.getFillPattern().getPatternStyle() != FillPatternStyle.NONE)
            assertEquals(a.getFillPattern().getPatternForegroundColor().toArgb(), b.getFillPattern().getPatternForegroundColor().toArgb(), where);

        for (IndividualBorder side : new IndividualBorder[] {IndividualBorder.TOP, IndividualBorder.BOTTOM, IndividualBorder.LEFT, IndividualBorder.RIGHT}) {
            CellBorder ba = a.getBorders().get(side);
            CellBorder bb = b.getBorders().get(side);
            // The loaded cell must have all four borders, and the line color is compared only
            // where a line is drawn.
            assertNotNull(bb, where);
            assertEquals(ba.getLineStyle(), bb.getLineStyle(), where + " " + side);
            if (ba.getLineStyle() != LineStyle.NONE)
                assertEquals(ba.getLineColor().toArgb(), bb.getLineColor().toArgb(), where + " " + side);
        }
    }
}
