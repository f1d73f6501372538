/*
 * Round-trips workbooks through the CSV writer and reader. build() makes a two-sheet workbook with
 * text, an integer, a double, a boolean, a formula and a merged range, and check() asserts what
 * the reader returns for it. Each test saves through a path, a stream or a writer and loads
 * through the matching kind of source. The tests cover quoting, separators, charsets, locales,
 * number parsing, separator detection, argument checks and the free-limit row cap. The licence is
 * set once before any test, and the last test clears the listener it registers so the others run
 * without it.
 */
package com.miretia.spreadsheet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CsvFileTest {

    /**
     * JUnit injects a fresh temporary directory; only the path-based save in the first test writes
     * into it.
     */
    @TempDir
    Path dir;

    @BeforeAll
    static void licence() {
        SpreadsheetInfo.setLicense("FREE-LIMITED-KEY");
    }

    /**
     * Only the first sheet, Data, is expected in the CSV, so the second sheet's "not written"
     * shows that other sheets are left out. The bold font, column width and row height have no CSV
     * form and must not change the output. calculate() runs last so that E1 holds 84 (42 * 2) when
     * the writer reads it.
     */
    private static ExcelFile build() {
        ExcelFile file = new ExcelFile();
        ExcelWorksheet data = file.addWorksheet("Data");
        data.getCells().get("A1").setValue("Text");
        data.getCells().get("B1").setValue(42);
        data.getCells().get("C1").setValue(3.5);
        data.getCells().get("D1").setValue(true);
        data.getCells().get("E1").setFormula("=B1*2");
        data.getCells().get("A1").getStyle().getFont().setWeight(ExcelFont.BOLD_WEIGHT);
        // The merge is set before A3 gets its value; check() expects B3, the merged partner, to
        // come back empty.
        data.getCells().getSubrange("A3:B3").setMerged(true);
        data.getCells().get("A3").setValue("merged");
        data.getColumns().get(0).setWidth(20 * 256);
        data.getRows().get(1).setHeight(600);
        file.addWorksheet("Second").getCells().get("A1").setValue("not written");
        file.calculate();
        return file;
    }

    /**
     * Reads from sheet 0, the only sheet a CSV load produces.
     */
    private static Object value(ExcelFile file, String cell) {
        return file.getWorksheet(0).getCells().get(cell).getValue();
    }

    /**
     * Numbers come back as Double (42 becomes 42.0), the boolean as the text "true", the formula
     * as its result 84.0, and the empty second row and the merged partner B3 as null.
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
        assertNull(value(file, "B3"));
    }

    @Test
    void savesActiveSheetAndLoadsItBackThroughPathAndStream() throws IOException {
        Path path = dir.resolve("book.csv");
        build().save(path.toString());
        // Each row ends in CRLF and is padded to five fields, the used width A to E, so the empty
        // second row is ",,,,". The integer is written without a decimal part, and the formula as
        // its value.
        assertEquals("Text,42,3.5,true,84\r\n,,,,\r\nmerged,,,,\r\n", Files.readString(path));
        // No options are passed, so the reader's settings come from the .csv extension.
        check(ExcelFile.load(path.toString()));

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // A stream has no name, so both save and load are given explicit comma options.
        build().save(stream, new CsvSaveOptions(CsvType.COMMA_DELIMITED));
        check(ExcelFile.load(new ByteArrayInputStream(stream.toByteArray()), new CsvLoadOptions(CsvType.COMMA_DELIMITED)));
    }

    @Test
    void quotesSeparatorQuoteAndLineBreakAndReadsThemBack() throws IOException {
        ExcelFile file = new ExcelFile();
        ExcelWorksheet sheet = file.addWorksheet("S");
        sheet.getCells().get("A1").setValue("a;b");
        sheet.getCells().get("B1").setValue("line1\nline2");
        sheet.getCells().get("C1").setValue("He said \"hi\"");
        sheet.getCells().get("D1").setValue("a,b");
        StringWriter writer = new StringWriter();
        file.save(writer, new CsvSaveOptions(';'));
        // With ';' as the separator, only fields holding ';', a line break or a quote are quoted,
        // and inner quotes are doubled. "a,b" stays bare because a comma is plain text here. The
        // LF inside B1 is kept as is, while the row still ends in CRLF.
        assertEquals("\"a;b\";\"line1\nline2\";\"He said \"\"hi\"\"\";a,b\r\n", writer.toString());

        ExcelFile loaded = ExcelFile.load(new StringReader(writer.toString()), new CsvLoadOptions(';'));
        assertEquals("a;b", value(loaded, "A1"));
        assertEquals("line1\nline2", value(loaded, "B1"));
        assertEquals("He said \"hi\"", value(loaded, "C1"));
        assertEquals("a,b", value(loaded, "D1"));
        // The quoted line break does not start a new row, so row 2 stays empty.
        assertNull(value(loaded, "A2"));
    }

    @Test
    void quotedFieldsFollowTheLoadOptions() throws IOException {
        // A header row, then a quoted comma, a quoted CRLF inside "l1 l2", and a doubled quote in
        // the last field.
        String text = "name,note\r\n\"x,y\",\"l1\r\nl2\"\r\nlast,\"q\"\"q\"\r\n";

        ExcelFile loaded = ExcelFile.load(new StringReader(text), new CsvLoadOptions(CsvType.COMMA_DELIMITED));
        assertEquals("x,y", value(loaded, "A2"));
        // The CRLF inside the quotes comes back as a single LF.
        assertEquals("l1\nl2", value(loaded, "B2"));
        assertEquals("last", value(loaded, "A3"));
        assertEquals("q\"q", value(loaded, "B3"));

        // With line breaks not allowed inside quotes, the CRLF after l1 ends the record, so B2
        // holds only "l1" and "last" lands one row lower, in A4.
        CsvLoadOptions noNewLines = new CsvLoadOptions(',');
        noNewLines.setAllowNewLineInQuotes(false);
        loaded = ExcelFile.load(new StringReader(text), noNewLines);
        assertEquals("l1", value(loaded, "B2"));
        assertEquals("last", value(loaded, "A4"));

        // With quoting off, quote marks are ordinary characters and the comma inside "x,y" splits
        // the field: A2 gets "x and B2 gets y".
        CsvLoadOptions noQuotes = new CsvLoadOptions(',');
        noQuotes.setHasQuotedValues(false);
        loaded = ExcelFile.load(new StringReader(text), noQuotes);
        assertEquals("\"x", value(loaded, "A2"));
        assertEquals("y\"", value(loaded, "B2"));
    }

    @Test
    void separatorEncodingAndLocaleWorkBothWays() throws IOException {
        ExcelFile file = new ExcelFile();
        ExcelWorksheet sheet = file.addWorksheet("S");
        sheet.getCells().get("A1").setValue(1.5);
        sheet.getCells().get("B1").setValue("\u017elu\u0165 \u20ac");
        sheet.getCells().get("C1").setValue(7);

        // The same text is saved and loaded with a single-byte Windows code page and with
        // UTF-16LE. Both can encode these letters and the euro sign, and the bytes are decoded
        // with the same charset to compare the text.
        for (Charset charset : new Charset[] {Charset.forName("windows-1250"), StandardCharsets.UTF_16LE}) {
            CsvSaveOptions save = new CsvSaveOptions(CsvType.TAB_DELIMITED);
            save.setCharset(charset);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            file.save(stream, save);
            // Tab-separated output needs no quotes for these values, and 7 is written without a
            // decimal part.
            assertEquals("1.5\t\u017elu\u0165 \u20ac\t7\r\n", new String(stream.toByteArray(), charset));

            CsvLoadOptions load = new CsvLoadOptions(CsvType.TAB_DELIMITED);
            load.setCharset(charset);
            ExcelFile loaded = ExcelFile.load(new ByteArrayInputStream(stream.toByteArray()), load);
            assertEquals(1.5, value(loaded, "A1"));
            assertEquals("\u017elu\u0165 \u20ac", value(loaded, "B1"));
        }

        // Under the German locale the decimal mark is a comma, so 1.5 becomes "1,5". It is quoted
        // because it contains the comma separator, while the text with spaces is not.
        CsvSaveOptions german = new CsvSaveOptions(CsvType.COMMA_DELIMITED);
        german.setLocale(Locale.GERMANY);
        StringWriter writer = new StringWriter();
        file.save(writer, german);
        assertEquals("\"1,5\",\u017elu\u0165 \u20ac,7\r\n", writer.toString());
        // With alwaysQuoteValues on, every field is quoted, numbers included.
        german.setAlwaysQuoteValues(true);
        writer = new StringWriter();
        file.save(writer, german);
        assertEquals("\"1,5\",\"\u017elu\u0165 \u20ac\",\"7\"\r\n", writer.toString());

        // A semicolon separator plus the German parse locale lets "1,5" be read as 1.5; with
        // parseNumbers off, both fields stay strings.
        CsvLoadOptions load = new CsvLoadOptions(CsvType.SEMICOLON_DELIMITED);
        load.setParseLocale(Locale.GERMANY);
        ExcelFile loaded = ExcelFile.load(new StringReader("1,5;2\n"), load);
        assertEquals(1.5, value(loaded, "A1"));
        load.setParseNumbers(false);
        loaded = ExcelFile.load(new StringReader("1,5;2\n"), load);
        assertEquals("1,5", value(loaded, "A1"));
        assertEquals("2", value(loaded, "B1"));
        // Text that only starts with a number stays text.
        load.setParseNumbers(true);
        // BIG_DECIMAL makes parsed numbers come back as BigDecimal, so "1,5" under the German
        // locale becomes 1.5 in that type.
        load.setNumberStyles(NumberType.BIG_DECIMAL);
        loaded = ExcelFile.load(new StringReader("12abc;1,5\n"), load);
        assertEquals("12abc", value(loaded, "A1"));
        assertEquals(new BigDecimal("1.5"), value(loaded, "B1"));
    }

    @Test
    void autoDetectsSeparatorIgnoringQuotedOnes() throws IOException {
        // The first input has more semicolons than commas, but all of them sit inside quotes, so
        // the comma outside the quotes is chosen. The second input is the reverse case: its only
        // comma is quoted. In the third, the tab occurs on both lines and the comma on the first
        // only, and the tab wins. One column with no separator gives '\0'.
        assertEquals(',', ExcelFile.autoDetectCsvSeparator(
                new ByteArrayInputStream("\"x;y;z\",1\n\"u;v\",2\n".getBytes(StandardCharsets.UTF_8))));
        assertEquals(';', ExcelFile.autoDetectCsvSeparator(
                new ByteArrayInputStream("a;b;c\n\"1,5\";2;3\n".getBytes(StandardCharsets.UTF_8))));
        assertEquals('\t', ExcelFile.autoDetectCsvSeparator(
                new ByteArrayInputStream("a\tb,c\n1\t2\n".getBytes(StandardCharsets.UTF_8))));
        assertEquals('\0', ExcelFile.autoDetectCsvSeparator(
                new ByteArrayInputStream("single\n".getBytes(StandardCharsets.UTF_8))));
        // The Reader overload takes an explicit candidate list; of ',' and '|', only the pipe
        // occurs.
        assertEquals('|', ExcelFile.autoDetectCsvSeparator(new InputStreamReader(
                new ByteArrayInputStream("a|b|c\n".getBytes(StandardCharsets.UTF_8))), 5, new char[] {',', '|'}));
    }

    @Test
    void rejectsBadSeparatorAndWorkbookWithoutSheet() {
        // A quote or a line break cannot serve as a separator, since they already mark quoted
        // fields and row ends; both option constructors refuse them.
        assertThrows(IllegalArgumentException.class, () -> new CsvLoadOptions('"'));
        assertThrows(IllegalArgumentException.class, () -> new CsvSaveOptions('\n'));
        // A workbook with no worksheet has no sheet to write, so the save throws
        // SpreadsheetException.
        assertThrows(SpreadsheetException.class, () -> new ExcelFile().save(new StringWriter(), new CsvSaveOptions(',')));
    }

    @Test
    void freeModeStopKeepsFirst150RowsBothWays() throws IOException {
        // The listener is registered globally and sets STOP on every free-limit event; finally
        // removes it so later tests are not capped.
        SpreadsheetInfo.addFreeLimitReachedListener(e -> e.setFreeLimitReachedAction(FreeLimitReachedAction.STOP));
        try {
            StringBuilder text = new StringBuilder();
            for (int i = 0; i < 200; i++)
                text.append(i).append(",x\n");
            ExcelFile loaded = ExcelFile.load(new StringReader(text.toString()), new CsvLoadOptions(','));
            // 200 lines are read but only 150 rows are kept; A150 holds 149, because the values
            // start at 0.
            assertEquals(150, loaded.getWorksheet(0).getRows().size());
            assertEquals(149.0, value(loaded, "A150"));

            StringWriter writer = new StringWriter();
            ExcelFile file = new ExcelFile();
            ExcelWorksheet sheet = file.addWorksheet("S");
            for (int i = 0; i < 200; i++)
                sheet.getCells().get(i, 0).setValue(i);
            file.save(writer, new CsvSaveOptions(','));
            // split drops the trailing empty piece after the last CRLF, so 150 pieces mean exactly
            // 150 written rows.
            assertEquals(150, writer.toString().split("\r\n").length);
        } finally {
            SpreadsheetInfo.clearFreeLimitReachedListeners();
        }
    }
}
