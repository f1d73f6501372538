/*
 * Checks the free-mode limits for each format: workbooks of a chosen sheet and row count are built
 * in memory, saved to a byte array and loaded back. The free-limit listeners and the limit flag
 * are static state in SpreadsheetInfo, so clearListeners removes listeners after every test. Tests
 * that need a file past the limit register a CONTINUE_AS_TRIAL listener to save it, then clear it
 * so the load meets the default of throwing. The format comes from the extension of a name such as
 * file.xlsx, except that xls loads use the xls default options.
 */
package com.miretia.spreadsheet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/**
 * Free mode: with the free key a workbook of up to 150 rows and 5 sheets is loaded and saved in
 * every format; past that the free limit listeners decide whether to throw (the default), stop
 * at the limit or go on in trial mode.
 */
class LicenceAndFreeModeTest {

    @BeforeAll
    static void setLicense() {
        // Sets the key once before any test, and all the limits checked below belong to this key.
        SpreadsheetInfo.setLicense("FREE-LIMITED-KEY");
    }

    @AfterEach
    void clearListeners() {
        // Without this, an action set by one test's listener would still apply in later tests.
        SpreadsheetInfo.clearFreeLimitReachedListeners();
    }

    /**
     * Column A of row r holds the integer r and column B the text "row r", so build(5, 150) sits
     * exactly at both limits and build(1, 151) is one row past.
     */
    private static ExcelFile build(int sheets, int rows) {
        ExcelFile workbook = new ExcelFile();
        for (int s = 0; s < sheets; s++) {
            ExcelWorksheet sheet = workbook.addWorksheet("Sheet" + (s + 1));
            for (int r = 0; r < rows; r++) {
                sheet.getCell(r, 0).setValue(r);
                sheet.getCell(r, 1).setValue("row " + r);
            }
        }
        return workbook;
    }

    private static byte[] save(ExcelFile workbook, String format) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // fromPath picks the save format from the extension of the given file name.
        workbook.save(out, SaveOptions.fromPath("file." + format, "path"));
        return out.toByteArray();
    }

    private static ExcelFile load(byte[] content, String format) throws IOException {
        LoadOptions options = format.equals("xls") ? LoadOptions.getXlsDefault() : LoadOptions.fromPath("file." + format);
        return ExcelFile.load(new ByteArrayInputStream(content), options);
    }

    private static void onLimit(FreeLimitReachedAction action, AtomicInteger calls) {
        SpreadsheetInfo.addFreeLimitReachedListener(e -> {
            calls.incrementAndGet();
            e.setFreeLimitReachedAction(action);
        });
    }

    private static String freeLimitMessage() {
        // Takes the message the library throws, so the tests compare against it instead of fixed
        // text.
        return assertThrows(FreeLimitReachedException.class, SpreadsheetInfo::throwFreeLimitReached).getMessage();
    }

    @ParameterizedTest
    @ValueSource(strings = {"xlsx", "xls", "ods", "csv", "html"})
    void workbookWithinTheLimitsIsSavedAndLoaded(String format) throws IOException {
        // At exactly 5 sheets and 150 rows no limit is reached, so no listener is needed.
        ExcelFile loaded = load(save(build(5, 150), format), format);

        // CSV and HTML hold the active sheet only.
        int sheets = format.equals("csv") || format.equals("html") ? 1 : 5;
        assertEquals(sheets, loaded.getWorksheets().size());
        ExcelWorksheet last = loaded.getWorksheet(sheets - 1);
        assertEquals(150, last.getRows().size());
        // The loaded number's type can differ by format, so its int value is compared with the
        // written int.
        assertEquals(149, ((Number) last.getCell(149, 0).getValue()).intValue());
        assertEquals("row 149", last.getCell(149, 1).getValue());
    }

    @ParameterizedTest
    @ValueSource(strings = {"xlsx", "xls", "ods", "csv", "html"})
    void rowPastTheLimitThrowsByDefaultOnSaveAndLoad(String format) throws IOException {
        String message = freeLimitMessage();
        FreeLimitReachedException onSave = assertThrows(FreeLimitReachedException.class,
                () -> save(build(1, 151), format));
        assertEquals(message, onSave.getMessage());

        AtomicInteger calls = new AtomicInteger();
        // A trial listener lets the 151-row file be saved, so that its load can be tested.
        onLimit(FreeLimitReachedAction.CONTINUE_AS_TRIAL, calls);
        byte[] content = save(build(1, 151), format);
        // Clearing the listener here makes the load below use the default action of throwing.
        SpreadsheetInfo.clearFreeLimitReachedListeners();

        FreeLimitReachedException onLoad = assertThrows(FreeLimitReachedException.class, () -> load(content, format));
        assertEquals(message, onLoad.getMessage());
    }

    @ParameterizedTest
    @ValueSource(strings = {"xlsx", "xls", "ods"})
    void sixthSheetThrowsByDefaultOnSaveAndLoad(String format) throws IOException {
        // The sixth sheet alone crosses the limit, even with just one row per sheet.
        assertThrows(FreeLimitReachedException.class, () -> save(build(6, 1), format));

        onLimit(FreeLimitReachedAction.CONTINUE_AS_TRIAL, new AtomicInteger());
        byte[] content = save(build(6, 1), format);
        SpreadsheetInfo.clearFreeLimitReachedListeners();

        assertThrows(FreeLimitReachedException.class, () -> load(content, format));
    }

    @ParameterizedTest
    @ValueSource(strings = {"xlsx", "xls", "ods"})
    void stopKeepsWhatIsWithinTheLimits(String format) throws IOException {
        AtomicInteger calls = new AtomicInteger();
        onLimit(FreeLimitReachedAction.STOP, calls);
        // Six sheets of 160 rows cross both limits, so STOP must drop the sixth sheet and rows 151
        // to 160.
        ExcelFile workbook = build(6, 160);

        ExcelFile loaded = load(save(workbook, format), format);

        // The count of events can vary, so the test asserts only that the listener ran.
        assertTrue(calls.get() > 0);
        assertEquals(5, loaded.getWorksheets().size());
        ExcelWorksheet first = loaded.getWorksheet(0);
        assertEquals(150, first.getRows().size());
        assertEquals("row 149", first.getCell(149, 1).getValue());
        // Row index 150, the 151st row, was cut off, so its cell is empty.
        assertNull(first.getCell(150, 1).getValue());
    }

    @Test
    void reachingTheLimitSetsTheFreeLimitFlag() throws IOException {
        // The flag is static and may be left set by an earlier test, so it is cleared first;
        // building in memory leaves it unset, and only the save past the limit sets it.
        SpreadsheetInfo.setFreeLimitReached(false);
        onLimit(FreeLimitReachedAction.STOP, new AtomicInteger());
        ExcelFile workbook = build(1, 170);

        assertFalse(SpreadsheetInfo.isFreeLimitReached());
        save(workbook, "xlsx");
        assertTrue(SpreadsheetInfo.isFreeLimitReached());
    }

    @ParameterizedTest
    @ValueSource(strings = {"xlsx", "xls", "ods", "csv"})
    void continueAsTrialKeepsEverythingButMarksValuesPastTheLimit(String format) throws IOException {
        List<ExcelFile> raisedBy = new ArrayList<>();
        SpreadsheetInfo.addFreeLimitReachedListener(e -> {
            raisedBy.add(e.getFile());
            e.setFreeLimitReachedAction(FreeLimitReachedAction.CONTINUE_AS_TRIAL);
        });
        // CSV holds one sheet, so only the row limit is crossed there.
        ExcelFile workbook = build(format.equals("csv") ? 1 : 6, 200);

        ExcelFile loaded = load(save(workbook, format), format);

        // The first event is raised by the save, so it carries the in-memory workbook; events
        // raised during the load are not checked.
        assertSame(workbook, raisedBy.get(0));
        int sheets = format.equals("csv") ? 1 : 6;
        assertEquals(sheets, loaded.getWorksheets().size());
        ExcelWorksheet first = loaded.getWorksheet(0);
        assertEquals(200, first.getRows().size());
        // Past row 150 some values are replaced by the trial marker text; the rows before are kept.
        Set<Object> replacements = new HashSet<>();
        int replaced = 0;
        // Rows 0 to 149 must come back exactly, and any difference from row 150 on is counted as a
        // replacement.
        for (int r = 0; r < 200; r++) {
            for (int c = 0; c < 2; c++) {
                Object value = first.getCell(r, c).getValue();
                Object written = c == 0 ? (Object) r : "row " + r;
                // Column A numbers are turned into ints so they compare with the written int r
                // whatever number type loads back.
                Object read = c == 0 && value instanceof Number ? (Object) ((Number) value).intValue() : value;
                if (r < 150)
                    assertEquals(written, read);
                else if (!written.equals(read)) {
                    replacements.add(value);
                    replaced++;
                }
            }
        }
        // Every changed cell holds the same single marker value.
        assertEquals(1, replacements.size(), replacements.toString());
        // The 50 rows past the limit give 2*50 = 100 cells, and fewer than 100 changed, so trial
        // mode marks only some of them.
        assertTrue(replaced < 100, "replaced values: " + replaced);
    }
}
