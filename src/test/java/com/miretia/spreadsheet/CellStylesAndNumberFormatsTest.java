/*
 * Checks cell styles and the text that number formats produce, through the public spreadsheet API.
 * Each test builds its own workbook. The format helper puts a value and a format on A1 of a new
 * sheet and returns getFormattedValue, so no assertion sees another's format. The xlsx tests check
 * each property on the built sheet and again on a copy saved to the JUnit temp directory and
 * loaded back. The last test checks that renaming a named style to a name already in use throws
 * and leaves the style under its old name.
 */
package com.miretia.spreadsheet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.time.LocalDateTime;
import java.util.Locale;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Cell styles (font, fill, borders, alignment, wrap, number format) on cells, rows, columns,
 * ranges and named styles, and the text that a number format gives a number, a date or a text.
 */
class CellStylesAndNumberFormatsTest {

    /**
     * JUnit supplies a fresh temporary directory here; the xlsx tests save their files into it
     * before loading them back.
     */
    @TempDir
    Path dir;

    /**
     * Runs once, before any test in the class; the licence must be set before the workbooks below
     * are used.
     */
    @BeforeAll
    static void licence() {
        SpreadsheetInfo.setLicense("FREE-LIMITED-KEY");
        // Month names and separators below are those of the US locale.
        Locale.setDefault(Locale.US);
    }

    private static final SpreadsheetColor RED = SpreadsheetColor.fromName(ColorName.RED);
    private static final SpreadsheetColor YELLOW = SpreadsheetColor.fromName(ColorName.YELLOW);
    private static final SpreadsheetColor BLUE = SpreadsheetColor.fromName(ColorName.BLUE);

    /** Sets the value and format on a fresh cell and returns the cell's formatted text. */
    private static String format(Object value, String numberFormat) {
        // A new workbook for each call keeps styles and formats from carrying over between
        // assertions.
        ExcelCell cell = new ExcelFile().addWorksheet("S").getCell("A1");
        cell.setValue(value);
        cell.getStyle().setNumberFormat(numberFormat);
        return cell.getFormattedValue();
    }

    @Test
    void cellStyleIsKeptOnTheCellAndThroughXlsx() throws Exception {
        ExcelFile workbook = new ExcelFile();
        ExcelWorksheet sheet = workbook.addWorksheet("Styles");
        ExcelCell cell = sheet.getCell("B2");
        cell.setValue(1234.5);
        CellStyle style = cell.getStyle();
        style.getFont().setWeight(ExcelFont.BOLD_WEIGHT);
        style.getFont().setItalic(true);
        // Set as 14 * 20 and read back below as 280.
        style.getFont().setSize(14 * 20);
        style.getFont().setColor(RED);
        style.getFillPattern().setSolid(YELLOW);
        // Only the outside edges are set, so LEFT and BOTTOM are checked for the line below while
        // DIAGONAL_DOWN stays NONE.
        style.getBorders().setBorders(MultipleBorders.outside(), BLUE, LineStyle.THIN);
        style.setHorizontalAlignment(HorizontalAlignmentStyle.CENTER);
        style.setVerticalAlignment(VerticalAlignmentStyle.TOP);
        style.setWrapText(true);
        style.setNumberFormat("#,##0.00");

        Path file = dir.resolve("styles.xlsx");
        workbook.save(file.toString());
        ExcelWorksheet loaded = ExcelFile.load(file.toString()).getWorksheets().get(0);

        // The same assertions run on the sheet in memory and on the one loaded from the file, so
        // each property must survive the save.
        for (ExcelWorksheet s : new ExcelWorksheet[] {sheet, loaded}) {
            CellStyle st = s.getCell("B2").getStyle();
            assertEquals(ExcelFont.BOLD_WEIGHT, st.getFont().getWeight());
            assertTrue(st.getFont().isItalic());
            assertEquals(280, st.getFont().getSize());
            assertEquals(RED, st.getFont().getColor());
            assertEquals(FillPatternStyle.SOLID, st.getFillPattern().getPatternStyle());
            assertEquals(YELLOW, st.getFillPattern().getPatternForegroundColor());
            assertEquals(LineStyle.THIN, st.getBorders().get(IndividualBorder.LEFT).getLineStyle());
            assertEquals(BLUE, st.getBorders().get(IndividualBorder.BOTTOM).getLineColor());
            assertEquals(LineStyle.NONE, st.getBorders().get(IndividualBorder.DIAGONAL_DOWN).getLineStyle());
            assertEquals(HorizontalAlignmentStyle.CENTER, st.getHorizontalAlignment());
            assertEquals(VerticalAlignmentStyle.TOP, st.getVerticalAlignment());
            assertTrue(st.isWrapText());
            assertEquals("#,##0.00", st.getNumberFormat());
            assertEquals("1,234.50", s.getCell("B2").getFormattedValue());
            // The neighbour keeps the default style.
            assertEquals(ExcelFont.NORMAL_WEIGHT, s.getCell("C2").getStyle().getFont().getWeight());
        }
    }

    @Test
    void rowColumnAndRangeStylesReachOnlyTheirCells() {
        ExcelWorksheet sheet = new ExcelFile().addWorksheet("S");
        // Row and column indexes are zero-based: row 2 is worksheet row 3, and column 5 is column
        // F.
        sheet.getRows().get(2).getStyle().getFont().setWeight(ExcelFont.BOLD_WEIGHT);
        sheet.getRows().get(2).getStyle().setNumberFormat("0.0%");
        sheet.getColumns().get(5).getStyle().getFillPattern().setSolid(YELLOW);
        sheet.getColumns().get(5).getStyle().setHorizontalAlignment(HorizontalAlignmentStyle.RIGHT);
        CellRange range = sheet.getCells().getSubrange("H1:I2");
        range.getStyle().getBorders().setBorders(MultipleBorders.all(), BLUE, LineStyle.DOUBLE);
        range.getStyle().setWrapText(true);

        sheet.getCell("D3").setValue(0.5);
        // D3 lies in the styled row, so it is bold and 0.5 shows as 50.0%; D4, one row below,
        // keeps the normal weight.
        assertEquals(ExcelFont.BOLD_WEIGHT, sheet.getCell("D3").getStyle().getFont().getWeight());
        assertEquals("50.0%", sheet.getCell("D3").getFormattedValue());
        assertEquals(ExcelFont.NORMAL_WEIGHT, sheet.getCell("D4").getStyle().getFont().getWeight());

        // F40 is far down the styled column and still takes its fill and alignment; G40, next to
        // it, keeps GENERAL alignment.
        assertEquals(YELLOW, sheet.getCell("F40").getStyle().getFillPattern().getPatternForegroundColor());
        assertEquals(HorizontalAlignmentStyle.RIGHT, sheet.getCell("F40").getStyle().getHorizontalAlignment());
        assertEquals(HorizontalAlignmentStyle.GENERAL, sheet.getCell("G40").getStyle().getHorizontalAlignment());

        // I2 and H1 lie inside H1:I2; J1 and H3 are just outside it, to the right and below, and
        // do not wrap.
        assertEquals(LineStyle.DOUBLE, sheet.getCell("I2").getStyle().getBorders().get(IndividualBorder.BOTTOM).getLineStyle());
        assertTrue(sheet.getCell("H1").getStyle().isWrapText());
        assertFalse(sheet.getCell("J1").getStyle().isWrapText());
        assertFalse(sheet.getCell("H3").getStyle().isWrapText());
    }

    @Test
    void namedStyleIsSharedByTheCellsThatUseIt() {
        ExcelFile workbook = new ExcelFile();
        ExcelWorksheet sheet = workbook.addWorksheet("S");
        Style money = workbook.getStyles().add("Money");
        // The dollar sign is quoted as literal text, so 5 shows as $5.00.
        money.setNumberFormat("\"$\"#,##0.00");
        money.getFont().setItalic(true);

        ExcelCell cell = sheet.getCell("A1");
        cell.setValue(5);
        cell.setStyle(money);
        assertEquals("Money", cell.getStyle().getName());
        assertTrue(cell.getStyle().getFont().isItalic());
        assertEquals("$5.00", cell.getFormattedValue());

        // A later change of the named style shows in the cell that uses it.
        money.getFont().setWeight(ExcelFont.BOLD_WEIGHT);
        assertEquals(ExcelFont.BOLD_WEIGHT, cell.getStyle().getFont().getWeight());
        assertTrue(workbook.getStyles().contains("Money"));
        // A cell that never got a style reports the style named Normal.
        assertEquals("Normal", sheet.getCell("A2").getStyle().getName());
    }

    @Test
    void builtInStylesCarryTheirFormattingThroughXlsx() throws Exception {
        ExcelFile workbook = new ExcelFile();
        ExcelWorksheet sheet = workbook.addWorksheet("S");
        sheet.getCell("A1").setStyle(workbook.getStyles().get(BuiltInCellStyleName.GOOD));
        sheet.getCell("A2").setStyle(workbook.getStyles().get(BuiltInCellStyleName.BAD));
        sheet.getCell("A3").setStyle(workbook.getStyles().get(BuiltInCellStyleName.HEADING_1));
        for (int row = 0; row < 3; row++)
            sheet.getCell(row, 0).setValue("x");
        Path file = dir.resolve("builtin.xlsx");
        workbook.save(file.toString());
        ExcelWorksheet loaded = ExcelFile.load(file.toString()).getWorksheets().get(0);

        // One pair per row, fill colour then font colour, for the GOOD and BAD cells; the
        // HEADING_1 cell is checked separately by name, weight and border.
        String[][] colours = {{"C6EFCE", "006100"}, {"FFC7CE", "9C0006"}};
        for (int row = 0; row < 2; row++) {
            CellStyle style = loaded.getCell(row, 0).getStyle();
            // The mask drops the alpha byte from the ARGB value, and %06X writes the rest as six
            // upper-case hex digits.
            assertEquals(colours[row][0], String.format("%06X", style.getFillPattern().getPatternForegroundColor().toArgb() & 0xFFFFFF));
            assertEquals(colours[row][1], String.format("%06X", style.getFont().getColor().toArgb() & 0xFFFFFF));
        }
        CellStyle heading = loaded.getCell("A3").getStyle();
        assertEquals("Heading 1", heading.getName());
        assertEquals(ExcelFont.BOLD_WEIGHT, heading.getFont().getWeight());
        assertEquals(LineStyle.THICK, heading.getBorders().get(IndividualBorder.BOTTOM).getLineStyle());
    }

    @Test
    void numbersAndPercentagesUnderTheirFormats() {
        assertEquals("1234.5678", format(1234.5678, "General"));
        assertEquals("1,234.57", format(1234.5678, "#,##0.00"));
        assertEquals("1235", format(1234.5678, "0"));
        assertEquals("007", format(7, "000"));
        // 12345.678 is 1.2345678 times ten to the fourth, so two decimals give 1.23E+04.
        assertEquals("1.23E+04", format(12345.678, "0.00E+00"));
        assertEquals("25.60%", format(0.256, "0.00%"));
        assertEquals("26%", format(0.256, "0%"));
        // The fraction part 0.25 is written with a one-digit denominator as 1/4.
        assertEquals("1 1/4", format(1.25, "# ?/?"));
        // A fixed denominator of 8 turns 0.3 into 2.4 eighths, which rounds to 2/8.
        assertEquals("1 2/8", format(1.3, "# ?/8"));
        // Each ? that has no digit shows as a space: two leading spaces fill the integer places
        // and one trailing space fills the second decimal.
        assertEquals("  3.5 ", format(3.5, "???.??"));
        assertEquals("€ 1,234.50", format(1234.5, "[$€-407] #,##0.00"));
        assertEquals("42 units", format(42, "0\" units\""));
        // Halves round away from zero.
        assertEquals("3", format(2.5, "0"));
        assertEquals("0.13", format(0.125, "0.00"));
        assertEquals("-3", format(-2.5, "0"));
        // Commas after the last digit placeholder scale by a thousand each.
        assertEquals("1,235", format(1234567.0, "#,##0,"));
        // Two trailing commas divide 1234567 by a million, giving 1.234567, which 0.0 rounds to
        // 1.2 before the literal M.
        assertEquals("1.2M", format(1234567.0, "0.0,,\"M\""));
        // "General" inside a format shows the number.
        assertEquals("$5", format(5, "\"$\"General"));
        assertEquals("5.5 kg", format(5.5, "General\" kg\""));
    }

    @Test
    void fractionInItsOwnNegativeSectionShowsNoMinus() {
        // The brackets come from the negative section, and the minus sign is not shown.
        assertEquals("(1 1/4)", format(-1.25, "# ?/?;(# ?/?)"));
    }

    @Test
    void apostropheInADateFormatIsShownAsText() {
        // The apostrophe sits inside quoted literal text, and h without AM/PM shows the hour 15 as
        // it is.
        assertEquals("15 o'clock", format(LocalDateTime.of(2020, 1, 2, 15, 4), "h \"o'clock\""));
    }

    @Test
    void sectionsAndConditionsPickTheTextForTheValue() {
        // Four sections in order: positive numbers, negative numbers, zero, then text, where @
        // stands for the text itself.
        String sections = "#,##0.00;[Red](#,##0.00);\"zero\";\"text: \"@";
        assertEquals("1,234.50", format(1234.5, sections));
        // An own negative section shows the number without its sign.
        assertEquals("(1,234.50)", format(-1234.5, sections));
        assertEquals("zero", format(0, sections));
        assertEquals("text: abc", format("abc", sections));
        // The minus comes from the literal in the negative section, since that section shows the
        // number without its sign.
        assertEquals("-5", format(-5, "0;-0"));
        assertEquals("-5.5", format(-5.5, "General;-General"));
        // One section serves every number; text without a text section is shown as it is.
        assertEquals("-1,234.50", format(-1234.5, "#,##0.00"));
        assertEquals("abc", format("abc", "0.00"));
        assertEquals("abc", format("abc", "@"));
        assertEquals("12", format(12, "@"));
        // A condition in the first section leaves every other number to the second.
        assertEquals("big", format(500, "[>100]\"big\";\"small\""));
        assertEquals("small", format(5, "[>100]\"big\";\"small\""));
        // More than four sections cannot be read: the value shows in the general format.
        assertEquals("1.5", format(1.5, "0;0;0;0;0"));
    }

    @Test
    void datesAndTimesUnderTheirFormats() {
        // The one timestamp used by the date and time assertions below, at 14:07:09.
        LocalDateTime date = LocalDateTime.of(2024, 3, 5, 14, 7, 9);
        assertEquals("2024-03-05", format(date, "yyyy-mm-dd"));
        assertEquals("5-Mar-24", format(date, "d-mmm-yy"));
        assertEquals("Tuesday, March 5, 2024", format(date, "dddd, mmmm d, yyyy"));
        // Quoted characters are copied literally between the year, month and day.
        assertEquals("2024年3月5日", format(date, "yyyy\"年\"m\"月\"d\"日\""));
        // m after an hour, or before seconds, is minutes; elsewhere it is the month.
        assertEquals("2:07 PM", format(date, "h:mm AM/PM"));
        assertEquals("07:09", format(date, "mm:ss"));
        assertEquals("3/5/2024 14:07", format(date, "m/d/yyyy h:mm"));
        // The .00 after the seconds shows hundredths, so half a second becomes .50.
        assertEquals("14:07:09.50", format(date.withNano(500_000_000), "hh:mm:ss.00"));
        // A number under a date format is a date serial.
        assertEquals("2024-03-05 12:00", format(45356.5, "yyyy-mm-dd hh:mm"));
        // 0.5 of a day is noon, which h:mm shows as 12:00.
        assertEquals("12:00", format(0.5, "h:mm"));
        // The system long date and time formats.
        assertEquals("Tuesday, March 05, 2024", format(date, "[$-F800]dddd, mmmm dd, yyyy"));
        // The same timestamp in the time format shows 14:07:09 as 2:07:09 PM.
        assertEquals("2:07:09 PM", format(date, "[$-F400]h:mm:ss AM/PM"));
    }

    @Test
    void renamingAStyleToATakenNameLeavesItUnderItsOwnName() {
        CellStyleCollection styles = new ExcelFile().getStyles();
        styles.add("First");
        Style second = styles.add("Second");
        // The rename fails because First is already taken; the assertions after it check that
        // Second keeps its name and is the same object as before.
        assertThrows(IllegalArgumentException.class, () -> second.setName("First"));
        assertTrue(styles.contains("Second"));
        assertSame(second, styles.get("Second"));
    }
}
