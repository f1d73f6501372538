/*
 * Tests fixed-width text files. FixedWidthColumn gives each column a width, and the save and load
 * options hold the columns plus a charset, a start row and number parsing. On saving, each row
 * becomes one line of padded fields ending in CRLF. On loading, each line is cut into fields of
 * those widths, which become cells. The round trip writes the active sheet only, and styles,
 * merges, column widths and row heights leave no trace in the text. Further tests cover alignment,
 * empty cells, converters, start rows and the rejection of bad options.
 */
package com.miretia.spreadsheet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FixedWidthFileTest {

    /**
     * The widths sum to 8+6+7+6+5 = 32, the length of every written line.
     */
    private static final int[] WIDTHS = {8, 6, 7, 6, 5};

    @TempDir
    Path dir;

    @BeforeAll
    static void licence() {
        SpreadsheetInfo.setLicense("FREE-LIMITED-KEY");
    }

    private static FixedWidthColumn[] columns(int... widths) {
        FixedWidthColumn[] columns = new FixedWidthColumn[widths.length];
        for (int i = 0; i < widths.length; i++)
            columns[i] = new FixedWidthColumn(widths[i]);
        return columns;
    }

    /**
     * Sets values in A1:E1, A3 and A4, and formatting that the text format cannot carry. Row 2 has
     * a height but no values, so it is written as 32 spaces. A4 holds non-ASCII letters to test
     * the charset. The second sheet's text must not appear after a round trip. calculate runs so
     * that E1 holds 84 before saving.
     */
    private static ExcelFile build() {
        ExcelFile file = new ExcelFile();
        ExcelWorksheet data = file.addWorksheet("Data");
        data.getCells().get("A1").setValue("Text");
        data.getCells().get("B1").setValue(42);
        data.getCells().get("C1").setValue(3.5);
        data.getCells().get("C1").getStyle().setHorizontalAlignment(HorizontalAlignmentStyle.CENTER);
        data.getCells().get("D1").setValue(true);
        data.getCells().get("E1").setFormula("=B1*2");
        data.getCells().get("A1").getStyle().getFont().setWeight(ExcelFont.BOLD_WEIGHT);
        data.getCells().getSubrange("A3:B3").setMerged(true);
        data.getCells().get("A3").setValue("merged");
        data.getColumns().get(0).setWidth(20 * 256);
        data.getRows().get(1).setHeight(600);
        data.getCells().get("A4").setValue("\u010de\u0161ko");
        file.addWorksheet("Second").getCells().get("A1").setValue("not written");
        file.calculate();
        return file;
    }

    private static Object value(ExcelFile file, String cell) {
        return file.getWorksheet(0).getCells().get(cell).getValue();
    }

    /**
     * After a round trip numbers come back as Double (42 as 42.0), the boolean as the text "true"
     * and the formula only as its result, 84. Row 2 reads as empty and row 5 does not exist.
     */
    private static void check(ExcelFile file) {
        assertEquals(1, file.getWorksheets().size());
        assertEquals("Text", value(file, "A1"));
        assertEquals(42.0, value(file, "B1"));
        assertEquals(3.5, value(file, "C1"));
        assertEquals("true", value(file, "D1"));
        assertEquals(84.0, value(file, "E1"));
        assertNull(value(file, "A2"));
        assertEquals("merged", value(file, "A3"));
        assertEquals("\u010de\u0161ko", value(file, "A4"));
        assertNull(value(file, "A5"));
    }

    @Test
    void savesActiveSheetInColumnsAndLoadsItBackThroughPathAndStream() throws IOException {
        Path path = dir.resolve("book.txt");
        build().save(path.toString(), new FixedWidthSaveOptions(columns(WIDTHS)));
        String text = Files.readString(path);
        // The limit of -1 keeps the empty string after the final CRLF, so four lines give five
        // parts.
        String[] lines = text.split("\r\n", -1);
        assertEquals(5, lines.length);
        // With the default alignment "Text" is left-aligned in 8 columns and 42 right-aligned in
        // 6. The centered 3.5 takes "  3.5  " in 7 columns, "true" is left-aligned in 6, and 84 is
        // right-aligned in 5.
        assertEquals("Text        42  3.5  true     84", lines[0]);
        assertEquals(" ".repeat(32), lines[1]);
        // Widths count characters, not bytes: the five-letter word takes 5 of 8 columns plus 3
        // spaces, then 24 spaces fill the empty columns.
        assertEquals("\u010de\u0161ko   " + " ".repeat(24), lines[3]);
        check(ExcelFile.load(path.toString(), new FixedWidthLoadOptions(columns(WIDTHS))));

        // windows-1250 stores each of these characters in one byte, so the byte count equals the
        // character length of the file written before.
        Charset charset = Charset.forName("windows-1250");
        FixedWidthSaveOptions save = new FixedWidthSaveOptions(columns(WIDTHS));
        save.setCharset(charset);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        build().save(stream, save);
        assertEquals(text.length(), stream.size());
        FixedWidthLoadOptions load = new FixedWidthLoadOptions(columns(WIDTHS));
        load.setCharset(charset);
        check(ExcelFile.load(new ByteArrayInputStream(stream.toByteArray()), load));
    }

    @Test
    void columnWidthsCutLinesAndAlignValues() throws IOException {
        ExcelFile file = ExcelFile.load(new ByteArrayInputStream("abcd\n12345678\n".getBytes(StandardCharsets.UTF_8)),
                new FixedWidthLoadOptions(columns(3, 3)));
        assertEquals("abc", value(file, "A1"));
        assertEquals("d", value(file, "B1"));
        assertEquals(123.0, value(file, "A2"));
        assertEquals(456.0, value(file, "B2"));
        assertNull(value(file, "C2"));

        ExcelFile aligned = new ExcelFile();
        ExcelWorksheet sheet = aligned.addWorksheet("S");
        sheet.getCells().get("A1").setValue("ab");
        sheet.getCells().get("A1").getStyle().setHorizontalAlignment(HorizontalAlignmentStyle.RIGHT);
        sheet.getCells().get("B1").setValue(5);
        sheet.getCells().get("B1").getStyle().setHorizontalAlignment(HorizontalAlignmentStyle.LEFT);
        sheet.getCells().get("C1").setValue("ab");
        sheet.getCells().get("C1").getStyle().setHorizontalAlignment(HorizontalAlignmentStyle.CENTER);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // The widths give "  ab" (ab right-aligned in 4), "5  " (5 left-aligned in 3), "  ab " and
        // "  ". The centered field puts the odd spare column before the text, and the empty D1
        // still fills its 2 columns.
        aligned.save(stream, new FixedWidthSaveOptions(columns(4, 3, 5, 2)));
        assertEquals("  ab5    ab   \r\n", stream.toString(StandardCharsets.UTF_8));

        // Text longer than its column is not truncated: 8 characters in a width of 4 makes saving
        // throw IllegalStateException.
        sheet.getCells().get("A1").setValue("too long");
        assertThrows(IllegalStateException.class,
                () -> aligned.save(new ByteArrayOutputStream(), new FixedWidthSaveOptions(columns(4, 3, 5, 2))));
    }

    @Test
    void anEmptyCellBetweenFilledCellsIsWrittenAsAnEmptyField() throws IOException {
        ExcelFile file = new ExcelFile();
        ExcelWorksheet sheet = file.addWorksheet("Parts");
        sheet.getCell("A1").setValue("bolt");
        sheet.getCell("C1").setValue(12);
        sheet.getCell("B2").setValue("nut");
        sheet.getCell("C2").setValue(7);
        Path path = dir.resolve("parts.txt");
        file.save(path.toString(), new FixedWidthSaveOptions(columns(6, 5, 4)));
        // Empty cells still take their full width. Row 1 is "bolt  ", then 5 spaces for B1, then "
        // 12"; row 2 is 6 spaces, then "nut  " and "   7".
        assertEquals("bolt         12\r\n      nut     7\r\n", Files.readString(path));
    }

    @Test
    void startRowNumbersAndConvertersApplyBothWays() throws IOException {
        FixedWidthColumn[] saveColumns = columns(4, 6);
        // The save converter turns each value into the text written for column B; an empty cell
        // gives "".
        saveColumns[1].setSaveConverter(value -> value == null ? "" : "<" + value + ">");
        FixedWidthSaveOptions save = new FixedWidthSaveOptions(saveColumns);
        // Start row 1 skips the "head" row.
        save.setStartRow(1);
        ExcelFile file = new ExcelFile();
        ExcelWorksheet sheet = file.addWorksheet("S");
        sheet.getCells().get("A1").setValue("head");
        sheet.getCells().get("A2").setValue("r1");
        sheet.getCells().get("B2").setValue(7);
        sheet.getCells().get("A3").setValue("r2");
        sheet.getCells().get("B3").setValue("x");
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        file.save(stream, save);
        // After conversion "<7>" stays right-aligned, as the number 7 was, and "<x>" is
        // left-aligned, so alignment follows the cell's value, not the converted text.
        assertEquals("r1     <7>\r\nr2  <x>   \r\n", stream.toString(StandardCharsets.UTF_8));

        FixedWidthColumn[] loadColumns = columns(4, 6);
        ArrayList<String> raw = new ArrayList<>();
        // The load converter receives the raw field with its padding and stores whatever it
        // returns.
        loadColumns[0].setLoadConverter(text -> {
            raw.add(text);
            return text.trim().toUpperCase();
        });
        FixedWidthLoadOptions load = new FixedWidthLoadOptions(loadColumns);
        // Start row 1 skips the first line, so the "r2" line becomes row 1, and no second row
        // exists.
        load.setStartRow(1);
        load.setParseNumbers(false);
        ExcelFile loaded = ExcelFile.load(new ByteArrayInputStream(stream.toByteArray()), load);
        assertEquals("R2", value(loaded, "A1"));
        // Without a converter the field's trailing spaces are trimmed, and with number parsing off
        // the text is kept as is.
        assertEquals("<x>", value(loaded, "B1"));
        assertNull(value(loaded, "A2"));
        // The converter saw "r2  " untrimmed; only its own trim produced "R2".
        assertEquals("r2  ", raw.get(0));

        load = new FixedWidthLoadOptions(columns(3, 4));
        // With NumberType.INTEGER, " 12" becomes the Integer 12, while "1.5" is no whole number
        // and stays text.
        load.setNumberType(NumberType.INTEGER);
        loaded = ExcelFile.load(new ByteArrayInputStream(" 12 1.5".getBytes(StandardCharsets.UTF_8)), load);
        assertEquals(12, value(loaded, "A1"));
        assertEquals("1.5", value(loaded, "B1"));
    }

    @Test
    void rejectsMissingColumnsBadWidthAndStartRow() {
        // An empty column list is rejected by both option types with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> new FixedWidthLoadOptions(new ArrayList<FixedWidthColumn>()));
        assertThrows(IllegalArgumentException.class, () -> new FixedWidthSaveOptions(new ArrayList<FixedWidthColumn>()));
        assertThrows(NullPointerException.class, () -> new FixedWidthSaveOptions((Iterable<FixedWidthColumn>) null));
        // A width of 0 and a negative start row are reported as IndexOutOfBoundsException.
        assertThrows(IndexOutOfBoundsException.class, () -> new FixedWidthColumn(0));
        assertThrows(IndexOutOfBoundsException.class, () -> new FixedWidthLoadOptions(columns(1)).setStartRow(-1));
        // A workbook with no sheets has nothing to write, and saving it throws
        // SpreadsheetException.
        assertThrows(SpreadsheetException.class,
                () -> new ExcelFile().save(new ByteArrayOutputStream(), new FixedWidthSaveOptions(columns(1))));
    }
}
