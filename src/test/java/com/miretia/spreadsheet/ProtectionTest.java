/*
 * Checks workbook and worksheet protection. The first test sets structure protection, passwords,
 * permissions, an unlocked cell and a protected range, then saves to XLSX, XLS and ODS. XLSX keeps
 * all of it, XLS keeps sheet protection, the sheet password and cell locking, and ODS keeps the
 * protected flags and locking. Other tests tie the 16-bit password hash to Apache POI's
 * createXorVerifier1 and check that setting a password clears a modern hash. They also range-check
 * raw hashes, enforce unique protected range titles and round-trip a hash of 0xFFFF.
 */
package com.miretia.spreadsheet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Path;

import org.apache.poi.poifs.crypt.CryptoFunctions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ProtectionTest {

    @TempDir
    Path dir;

    @BeforeAll
    static void licence() {
        SpreadsheetInfo.setLicense("FREE-LIMITED-KEY");
    }

    /**
     * Each extension maps to one file name in the temporary directory, so a later save with the
     * same extension overwrites the earlier file.
     */
    private ExcelFile saveAndLoad(ExcelFile workbook, String extension) throws IOException {
        String path = dir.resolve("protected." + extension).toString();
        workbook.save(path);
        return ExcelFile.load(path);
    }

    @Test
    void workbookAndSheetProtectionWithPasswordsAndAProtectedRangeSurviveSaving() throws IOException {
        ExcelFile workbook = new ExcelFile();
        ExcelWorksheet sheet = workbook.addWorksheet("Locked");
        for (int row = 0; row < 6; row++) {
            sheet.getCell(row, 0).setValue("key " + row);
            sheet.getCell(row, 1).setValue(row);
        }
        // B2 is the only unlocked cell; after loading, A1 must still be locked and B2 unlocked.
        sheet.getCell("B2").getStyle().setLocked(false);

        workbook.setProtected(true);
        workbook.getProtectionSettings().setProtectStructure(true);
        workbook.getProtectionSettings().setPassword("book1");
        sheet.setProtected(true);
        WorksheetProtection settings = sheet.getProtectionSettings();
        settings.setPassword("sheet1");
        settings.setAllowFormattingCells(true);
        settings.setAllowSorting(true);
        settings.setAllowSelectingLockedCells(false);
        // The range keeps only the hash of its password, the same value computePasswordHash
        // returns.
        ProtectedRange inputs = sheet.getProtectedRanges().addNew("Inputs", "B1:B6", "range1");
        assertEquals(WorksheetProtection.computePasswordHash("range1"), inputs.getPasswordHash());

        ExcelFile loaded = saveAndLoad(workbook, "xlsx");
        assertTrue(loaded.isProtected());
        assertTrue(loaded.getProtectionSettings().isProtectStructure());
        assertFalse(loaded.getProtectionSettings().isProtectWindows());
        assertEquals(WorksheetProtection.computePasswordHash("book1"), loaded.getProtectionSettings().getPasswordHash());
        ExcelWorksheet loadedSheet = loaded.getWorksheet(0);
        assertTrue(loadedSheet.isProtected());
        WorksheetProtection loadedSettings = loadedSheet.getProtectionSettings();
        assertEquals(WorksheetProtection.computePasswordHash("sheet1"), loadedSettings.getPasswordHash());
        assertTrue(loadedSettings.isAllowFormattingCells());
        assertTrue(loadedSettings.isAllowSorting());
        assertFalse(loadedSettings.isAllowSelectingLockedCells());
        // These two permissions were never set; after loading, the test expects selecting unlocked
        // cells to be allowed and deleting rows to be forbidden.
        assertTrue(loadedSettings.isAllowSelectingUnlockedCells());
        assertFalse(loadedSettings.isAllowDeletingRows());
        assertFalse(loadedSheet.getCell("B2").getStyle().isLocked());
        assertTrue(loadedSheet.getCell("A1").getStyle().isLocked());
        ProtectedRange range = loadedSheet.getProtectedRanges().get("Inputs");
        assertEquals("B1:B6", range.getRefersToCells());
        assertEquals(inputs.getPasswordHash(), range.getPasswordHash());

        // XLS keeps the sheet protection, its password and the unlocked cells.
        ExcelWorksheet xls = saveAndLoad(workbook, "xls").getWorksheet(0);
        assertTrue(xls.isProtected());
        assertEquals(WorksheetProtection.computePasswordHash("sheet1"), xls.getProtectionSettings().getPasswordHash());
        assertFalse(xls.getCell("B2").getStyle().isLocked());
        assertTrue(xls.getCell("A1").getStyle().isLocked());

        // ODS keeps whether the workbook and the sheet are protected.
        ExcelFile ods = saveAndLoad(workbook, "ods");
        assertTrue(ods.isProtected());
        assertTrue(ods.getWorksheet(0).isProtected());
        assertFalse(ods.getWorksheet(0).getCell("B2").getStyle().isLocked());
    }

    @Test
    void passwordHashIsTheLegacySixteenBitHash() {
        // Each password must hash to the value POI's createXorVerifier1 returns.
        for (String password : new String[] {"a", "sheet1", "Secret_2024!", "zZ9#%^&*()+=-_"})
            assertEquals(CryptoFunctions.createXorVerifier1(password), WorksheetProtection.computePasswordHash(password), password);
        assertEquals(0xCE88, WorksheetProtection.computePasswordHash("a"));
        // Empty and null passwords both give hash 0.
        assertEquals(0, WorksheetProtection.computePasswordHash(""));
        assertEquals(0, WorksheetProtection.computePasswordHash(null));
        // A space or a non-ASCII letter makes the password invalid.
        assertThrows(IllegalArgumentException.class, () -> WorksheetProtection.computePasswordHash("with space"));
        assertThrows(IllegalArgumentException.class, () -> WorksheetProtection.computePasswordHash("\u00fcber"));
    }

    @Test
    void settingAPasswordClearsTheModernHashAndPasswordHashIsRangeChecked() throws IOException {
        ExcelFile workbook = new ExcelFile();
        ExcelWorksheet sheet = workbook.addWorksheet("Hashes");
        sheet.getCell("A1").setValue(1);
        sheet.setProtected(true);
        WorksheetProtection settings = sheet.getProtectionSettings();
        // Modern hash fields are set directly with no legacy password; XLSX must write them and
        // read them back unchanged.
        settings.setAlgorithmName("SHA-512");
        settings.setHashValue("aGFzaA==");
        settings.setSaltValue("c2FsdA==");
        settings.setSpinCount(100000);

        // With no legacy hash the modern hash is written and read back.
        WorksheetProtection loaded = saveAndLoad(workbook, "xlsx").getWorksheet(0).getProtectionSettings();
        assertEquals("SHA-512", loaded.getAlgorithmName());
        assertEquals("aGFzaA==", loaded.getHashValue());
        assertEquals("c2FsdA==", loaded.getSaltValue());
        assertEquals(100000, loaded.getSpinCount());

        // setPassword stores a legacy hash and clears the algorithm name, hash value and spin
        // count.
        settings.setPassword("abc");
        assertNull(settings.getAlgorithmName());
        assertNull(settings.getHashValue());
        assertEquals(0, settings.getSpinCount());

        WorkbookProtection book = workbook.getProtectionSettings();
        // -1 and 65536 lie outside 16 bits and are rejected, while 65534 is stored as given.
        assertThrows(IllegalArgumentException.class, () -> book.setPasswordHash(-1));
        assertThrows(IllegalArgumentException.class, () -> book.setPasswordHash(65536));
        book.setPasswordHash(65534);
        assertEquals(65534, book.getPasswordHash());
    }

    @Test
    void protectedRangeTitlesMustBeGivenAndUnique() {
        ProtectedRangeCollection ranges = new ExcelFile().addWorksheet("Ranges").getProtectedRanges();
        // A range added without a password has hash 0.
        ProtectedRange first = ranges.addNew("First", "A1:A3");
        assertEquals(0, first.getPasswordHash());
        // A duplicate title, an empty title and an empty cell reference are each rejected, and
        // none of them adds a range.
        assertThrows(IllegalArgumentException.class, () -> ranges.addNew("First", "B1:B3"));
        assertThrows(IllegalArgumentException.class, () -> ranges.addNew("", "B1:B3"));
        assertThrows(IllegalArgumentException.class, () -> ranges.addNew("Second", ""));
        assertEquals(1, ranges.size());

        // remove takes an index.
        ranges.remove(0);
        assertEquals(0, ranges.size());
        // A removed range no longer counts against the title check.
        ranges.addNew("First", "C1:C3");
        assertEquals("C1:C3", ranges.get("First").getRefersToCells());
    }

    @Test
    void aPasswordWhoseLegacyHashIsFFFFIsSetSavedAndLoadedBack() throws IOException {
        // POI confirms that this password hashes to 0xFFFF, the largest 16-bit value; both the
        // workbook hash and the sheet hash must load back as exactly that.
        assertEquals(0xFFFF, CryptoFunctions.createXorVerifier1("6Ppg1k72"));
        ExcelFile workbook = new ExcelFile();
        ExcelWorksheet sheet = workbook.addWorksheet("Locked");
        sheet.getCell("A1").setValue(1);
        workbook.setProtected(true);
        workbook.getProtectionSettings().setProtectStructure(true);
        workbook.getProtectionSettings().setPassword("6Ppg1k72");
        sheet.setProtected(true);
        sheet.getProtectionSettings().setPassword("6Ppg1k72");

        ExcelFile loaded = saveAndLoad(workbook, "xlsx");
        assertEquals(0xFFFF, loaded.getProtectionSettings().getPasswordHash());
        assertEquals(0xFFFF, loaded.getWorksheet(0).getProtectionSettings().getPasswordHash());
    }
}
