/*
 * Round-trip tests for the binary .xls format. Each test builds an ExcelFile, writes it to a temp
 * file or to memory through the private save helper, then reads it back with ExcelFile.load or
 * with Apache POI's HSSFWorkbook. The checks cover values, styles, merges, sizes, sheet order,
 * date systems, rich text and encryption. RoundTripWorkbook supplies the shared fixture and the
 * comparison used after most reloads. The licence is set once before any test runs.
 */
package com.miretia.spreadsheet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.NotOLE2FileException;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.util.CellRangeAddress;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.miretia.internal.encryption.EncryptionException;

class XlsFileTest {

    /**
     * JUnit injects a fresh temporary directory for each test; only the path-based save writes
     * into it, and the other tests stay in memory.
     */
    @TempDir
    Path dir;

    @BeforeAll
    static void licence() {
        SpreadsheetInfo.setLicense("FREE-LIMITED-KEY");
    }

    @Test
    void savesAndLoadsBackByPathAndByStream() throws IOException {
        // The same built workbook is the expected value for both round trips, so one fixture
        // checks the path overloads and the stream overloads with explicit options.
        ExcelFile workbook = RoundTripWorkbook.build();

        String path = dir.resolve("book.xls").toString();
        // The path overloads take no options, unlike the stream calls on the next lines.
        workbook.save(path);
        RoundTripWorkbook.assertSame(workbook, ExcelFile.load(path));

        RoundTripWorkbook.assertSame(workbook, ExcelFile.load(new ByteArrayInputStream(save(workbook, new XlsSaveOptions())), new XlsLoadOptions()));
    }

    @Test
    void poiReadsTheSavedFile() throws IOException {
        // Reading the bytes with POI checks the file against an independent reader rather than
        // only against this library's own loader.
        try (HSSFWorkbook poi = new HSSFWorkbook(new ByteArrayInputStream(save(RoundTripWorkbook.build(), new XlsSaveOptions())))) {
            // The fixture holds exactly two sheets, with "Data" first and "Other sheet" second.
            assertEquals(2, poi.getNumberOfSheets());
            HSSFSheet data = poi.getSheet("Data");
            assertEquals("Other sheet", poi.getSheetName(1));

            // The helper's row and column are zero-based, so (0, 0) is A1 and (0, 3) is D1.
            assertEquals(-1234567.891, cell(data, 0, 0).getNumericCellValue());
            assertEquals("#,##0.00", cell(data, 0, 0).getCellStyle().getDataFormatString());
            assertEquals(FillPatternType.THIN_HORZ_BANDS, cell(data, 0, 0).getCellStyle().getFillPattern());
            assertEquals(CellType.STRING, cell(data, 0, 1).getCellType());
            assertEquals("a <b> & \"c\" ' \u00e9 \u6f22", cell(data, 0, 1).getStringCellValue());
            assertTrue(cell(data, 0, 1).getCellStyle().getFont(poi).getBold());
            assertEquals("Arial", cell(data, 0, 1).getCellStyle().getFont(poi).getFontName());
            assertEquals(HorizontalAlignment.CENTER, cell(data, 0, 1).getCellStyle().getAlignment());
            assertTrue(cell(data, 0, 2).getBooleanCellValue());
            // The date cell is stored as a serial day number, and the 1e-9 delta allows for
            // rounding in its fraction of a day.
            assertEquals(44259.21258101852, cell(data, 0, 3).getNumericCellValue(), 1e-9);
            assertEquals("yyyy-mm-dd hh:mm:ss", cell(data, 0, 3).getCellStyle().getDataFormatString());

            // Row 3, column 0 is A4; POI returns the formula text without a leading equals sign.
            assertEquals(CellType.FORMULA, cell(data, 3, 0).getCellType());
            assertEquals("SUM(A1:A2)*2", cell(data, 3, 0).getCellFormula());
            // POI reads the cached result, so the saved file must hold a computed value; the
            // expression implies A2 holds 7.
            assertEquals((-1234567.891 + 7) * 2, cell(data, 3, 0).getNumericCellValue(), 1e-6);
            // The sheet name is quoted because it contains a space, and the cached string result
            // joins that sheet's A1 with "!".
            assertEquals("'Other sheet'!A1&\"!\"", cell(data, 3, 2).getCellFormula());
            assertEquals("second!", cell(data, 3, 2).getStringCellValue());

            // Merged regions are compared as a set, so the order in which they are written does
            // not matter.
            assertEquals(Set.of("E1:F2", "A6:C6"), data.getMergedRegions().stream().map(CellRangeAddress::formatAsString).collect(Collectors.toSet()));
            // POI reports column widths in 1/256 of a character and row heights in twips; 500
            // twips are 25 points, the row height the xlsx test expects.
            assertEquals(3000, data.getColumnWidth(0));
            assertEquals(8000, data.getColumnWidth(4));
            assertEquals(500, data.getRow(0).getHeight());
            assertEquals(1000, data.getRow(5).getHeight());
        }
    }

    @Test
    void datesKeepTheWorkbooksDateSystem() throws IOException {
        // Both date systems are tried because the same instant has a different serial number in
        // each, so the flag must survive or the date would shift.
        for (boolean use1904 : new boolean[] {true, false}) {
            ExcelFile workbook = new ExcelFile();
            workbook.setUse1904DateSystem(use1904);
            workbook.addWorksheet("Dates").getCell("A1").setValue(LocalDateTime.of(2021, 3, 4, 5, 6, 7));
            // The format shows only the date, yet the loaded value must still carry the time of
            // day, which lives in the stored number and not in the format.
            workbook.getWorksheet(0).getCell("A1").getStyle().setNumberFormat("yyyy-mm-dd");

            ExcelFile loaded = ExcelFile.load(new ByteArrayInputStream(save(workbook, new XlsSaveOptions())), new XlsLoadOptions());
            assertEquals(use1904, loaded.isUse1904DateSystem());
            assertEquals(LocalDateTime.of(2021, 3, 4, 5, 6, 7), loaded.getWorksheet(0).getCell("A1").getValue());
        }
    }

    @Test
    void aLoadedFileIsSavedWithItsChanges() throws IOException {
        byte[] original = save(RoundTripWorkbook.build(), new XlsSaveOptions());

        // The same bytes are loaded with and without preserving unsupported features; either way,
        // the edits must appear in the saved file.
        for (boolean preserve : new boolean[] {true, false}) {
            XlsLoadOptions options = new XlsLoadOptions();
            options.setPreserveUnsupportedFeatures(preserve);
            ExcelFile loaded = ExcelFile.load(new ByteArrayInputStream(original), options);
            ExcelWorksheet data = loaded.getWorksheet("Data");
            data.getCell("B2").setValue("changed");
            // The cast selects the Object overload of setValue, since a bare null would be
            // ambiguous among the overloads.
            data.getCell("C2").setValue((Object) null);
            // Only E1:F2 is unmerged; the A6:C6 merge must survive, as checked below.
            data.getCells().getSubrange("E1:F2").setMerged(false);
            // Moving index 1 to 0 puts "Other sheet" first; its formula must still name Data after
            // the reorder.
            loaded.getWorksheets().move(1, 0);
            loaded.addWorksheet("Third").getCell("A1").setValue(3);

            ExcelFile again = ExcelFile.load(new ByteArrayInputStream(save(loaded, new XlsSaveOptions())), new XlsLoadOptions());
            assertEquals(List.of("Other sheet", "Data", "Third"), List.of(again.getWorksheet(0).getName(), again.getWorksheet(1).getName(), again.getWorksheet(2).getName()));
            ExcelWorksheet reloaded = again.getWorksheet("Data");
            assertEquals("changed", reloaded.getCell("B2").getValue());
            assertNull(reloaded.getCell("C2").getValue());
            assertNull(reloaded.getCell("E1").getMergedRange());
            assertEquals("A6:C6", reloaded.getCell("B6").getMergedRange().toString());
            // C1 was not touched, so its boolean must come through the load and save unchanged.
            assertEquals(true, reloaded.getCell("C1").getValue());
            assertEquals("=Data!A1*2", again.getWorksheet(0).getCell("B2").getFormula());
            // The int 3 reads back as the Double 3.0, the form in which numbers come back from the
            // file.
            assertEquals(3.0, again.getWorksheet("Third").getCell("A1").getValue());
        }
    }

    @Test
    void aPasswordEncryptsOnlyItsOwnFile() throws Exception {
        XlsSaveOptions encrypting = new XlsSaveOptions();
        encrypting.setPassword("secret");
        byte[] encrypted = save(RoundTripWorkbook.build(), encrypting);
        // Both files are saved on this thread, the encrypted one first.
        byte[] plain = save(RoundTripWorkbook.build(), new XlsSaveOptions());

        // The password of the first save must not reach the second file: it opens without one.
        ExecutorService thread = Executors.newSingleThreadExecutor();
        try {
            // The plain file is loaded on another thread, and reading the second sheet's A1 shows
            // it opened without a password.
            assertEquals("second", thread.submit(() -> ExcelFile.load(new ByteArrayInputStream(plain), new XlsLoadOptions())
                    .getWorksheet(1).getCell("A1").getValue()).get());
        } finally {
            thread.shutdown();
        }

        // Loading with no password and loading with a wrong one both fail with
        // EncryptionException.
        assertThrows(EncryptionException.class, () -> ExcelFile.load(new ByteArrayInputStream(encrypted), new XlsLoadOptions()));
        XlsLoadOptions wrong = new XlsLoadOptions();
        wrong.setPassword("other");
        assertThrows(EncryptionException.class, () -> ExcelFile.load(new ByteArrayInputStream(encrypted), wrong));

        XlsLoadOptions right = new XlsLoadOptions();
        right.setPassword("secret");
        // With the right password, the whole fixture comes back intact.
        RoundTripWorkbook.assertSame(RoundTripWorkbook.build(), ExcelFile.load(new ByteArrayInputStream(encrypted), right));
        // Nor does the password of that load open the file for a load without one.
        assertThrows(EncryptionException.class, () -> ExcelFile.load(new ByteArrayInputStream(encrypted), new XlsLoadOptions()));
    }

    @Test
    void aFillColourWithHighComponentsTakesOnePaletteSlot() throws IOException {
        ExcelFile workbook = new ExcelFile();
        ExcelWorksheet sheet = workbook.addWorksheet("Colours");
        for (int row = 0; row < 60; row++) {
            CellStyle style = sheet.getCell(row, 0).getStyle();
            // A different number format on each row makes sixty distinct styles, all with the same
            // fill.
            style.setNumberFormat("0\"" + row + "\"");
            style.getFillPattern().setSolid(SpreadsheetColor.fromHex("E0F090"));
        }
        sheet.getCell(60, 0).getStyle().getFillPattern().setSolid(SpreadsheetColor.fromHex("A122B3"));

        ExcelWorksheet loaded = ExcelFile.load(new ByteArrayInputStream(save(workbook, new XlsSaveOptions())), new XlsLoadOptions()).getWorksheet(0);
        // Masking with 0xFFFFFF drops the alpha byte of the ARGB value, so only the RGB bits are
        // compared.
        assertEquals(0xE0F090, loaded.getCell(0, 0).getStyle().getFillPattern().getPatternForegroundColor().toArgb() & 0xFFFFFF);
        assertEquals(0xA122B3, loaded.getCell(60, 0).getStyle().getFillPattern().getPatternForegroundColor().toArgb() & 0xFFFFFF);
    }

    @Test
    void anEncryptedFileIsSavedFromAnotherThreadWithoutItsPassword() throws Exception {
        XlsSaveOptions encrypting = new XlsSaveOptions();
        encrypting.setPassword("secret");
        XlsLoadOptions right = new XlsLoadOptions();
        right.setPassword("secret");
        // The loaded workbook keeps bytes that were opened with "secret"; the save below asks for
        // no password.
        ExcelFile loaded = ExcelFile.load(new ByteArrayInputStream(save(RoundTripWorkbook.build(), encrypting)), right);

        // The kept bytes must be reopened with the password they were loaded with, whatever this
        // save asks for and on whichever thread it runs.
        ExecutorService thread = Executors.newSingleThreadExecutor();
        try {
            // The save runs on another thread with plain options, and its output must open without
            // a password and equal the fixture.
            byte[] plain = thread.submit(() -> save(loaded, new XlsSaveOptions())).get();
            RoundTripWorkbook.assertSame(RoundTripWorkbook.build(), ExcelFile.load(new ByteArrayInputStream(plain), new XlsLoadOptions()));
        } finally {
            thread.shutdown();
        }
    }

    @Test
    void aChartSheetBeforeTheWorksheetsDoesNotShiftTheirContent() throws IOException {
        ExcelFile workbook = new ExcelFile();
        // The chart sheet comes first, so the two worksheets sit behind it; their contents must
        // still be read back under their own names.
        workbook.getWorksheets().add(SheetType.CHART, "Chart");
        workbook.addWorksheet("Data").getCell("A1").setValue("data");
        workbook.addWorksheet("More").getCell("A1").setValue("more");

        ExcelFile loaded = ExcelFile.load(new ByteArrayInputStream(save(workbook, new XlsSaveOptions())), new XlsLoadOptions());
        assertEquals("data", loaded.getWorksheet("Data").getCell("A1").getValue());
        assertEquals("more", loaded.getWorksheet("More").getCell("A1").getValue());
    }

    @Test
    void richTextKeepsEveryRunsFont() throws IOException {
        ExcelFile workbook = new ExcelFile();
        ExcelCell cell = workbook.addWorksheet("Text").getCell("A1");
        // A 100-character text leaves room for runs past character 80; (80, 2) covers characters
        // 80 and 81, and (90, 5) covers 90 to 94.
        cell.setValue("x".repeat(100));
        // The italic run ends at character 82.
        cell.getCharacters(80, 2).getFont().setItalic(true);
        cell.getCharacters(90, 5).getFont().setWeight(ExcelFont.BOLD_WEIGHT);

        ExcelCell loaded = ExcelFile.load(new ByteArrayInputStream(save(workbook, new XlsSaveOptions())), new XlsLoadOptions())
                .getWorksheet(0).getCell("A1");
        // Each run must keep its own font after the reload: the first stays italic and the second
        // stays bold.
        assertTrue(loaded.getCharacters(80, 2).getFont().isItalic());
        assertEquals(ExcelFont.BOLD_WEIGHT, loaded.getCharacters(90, 5).getFont().getWeight());
    }

    @Test
    void rejectsWhatIsNotAnXlsFileAndAnEmptyWorkbook() {
        // CSV text is not an OLE2 compound file, so POI's NotOLE2FileException reaches the caller.
        assertThrows(NotOLE2FileException.class, () -> ExcelFile.load(new ByteArrayInputStream("a,b\n1,2\n".getBytes(StandardCharsets.UTF_8)), new XlsLoadOptions()));
        // A workbook with no sheets cannot be saved, and the attempt raises SpreadsheetException.
        assertThrows(SpreadsheetException.class, () -> new ExcelFile().save(new ByteArrayOutputStream(), new XlsSaveOptions()));
    }

    private static HSSFCell cell(HSSFSheet sheet, int row, int column) {
        // Indices are zero-based; POI's getRow returns null for an undefined row, so the call
        // would then throw a NullPointerException.
        return sheet.getRow(row).getCell(column);
    }

    private static byte[] save(ExcelFile workbook, SaveOptions options) throws IOException {
        // Saves into memory and returns the bytes, so a test can reload them or hand them to POI
        // without touching the disk.
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        workbook.save(stream, options);
        return stream.toByteArray();
    }
}
