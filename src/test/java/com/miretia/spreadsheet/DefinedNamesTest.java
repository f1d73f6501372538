/*
 * Tests workbook-wide defined names and sheet-scoped named ranges. A shared fixture gives two
 * sheets and a workbook-wide name "Prices", and formulas on both sheets use it. The workbook is
 * saved and reloaded as xlsx, xls and ods, and each reload's scope, stored reference text and
 * recalculated results are checked. Other tests cover a sheet-local name hiding the workbook name
 * on its own sheet, a range moving when rows are inserted, deletion, and the argument checks of
 * DefinedNameCollection and DefinedName. Each test builds its own workbook, so the tests share
 * only the temporary directory and the license set before them.
 */
package com.miretia.spreadsheet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DefinedNamesTest {

    @TempDir
    Path dir;

    @BeforeAll
    static void licence() {
        SpreadsheetInfo.setLicense("FREE-LIMITED-KEY");
    }

    /**
     * Builds Data with labels in column A and 1 to 5 in B1:B5, and Report with 100 in each of
     * B1:B5. Prices is added with true as the third argument, and reloads report it with local
     * sheet index -1, so it is workbook-wide. SUM(Prices) is 1+2+3+4+5 = 15.
     */
    private static ExcelFile prices() {
        ExcelFile workbook = new ExcelFile();
        ExcelWorksheet data = workbook.addWorksheet("Data");
        ExcelWorksheet report = workbook.addWorksheet("Report");
        for (int row = 0; row < 5; row++) {
            data.getCell(row, 0).setValue("item " + row);
            // Adding one makes the values 1 to 5 rather than 0 to 4.
            data.getCell(row, 1).setValue(row + 1);
            report.getCell(row, 1).setValue(100);
        }
        data.getNamedRanges().add("Prices", data.getCells().getSubrange("B1", "B5"), true);
        return workbook;
    }

    @Test
    void namedRangeInAFormulaIsCalculatedAndSurvivesEveryFormat() throws IOException {
        ExcelFile workbook = prices();
        ExcelWorksheet data = workbook.getWorksheet(0);
        data.getCell("C1").setFormula("=SUM(Prices)");
        // This formula sits on Report, so the workbook-wide name resolves outside its own sheet:
        // AVERAGE is 15/5 = 3, doubled gives 6.
        workbook.getWorksheet(1).getCell("A1").setFormula("=AVERAGE(Prices)*2");
        // Formula cells have no values until calculate runs.
        workbook.calculate();
        assertEquals(15.0, data.getCell("C1").getValue());
        assertEquals(6.0, workbook.getWorksheet(1).getCell("A1").getValue());

        for (String extension : new String[] {"xlsx", "xls", "ods"}) {
            String path = dir.resolve("names." + extension).toString();
            workbook.save(path);
            ExcelFile loaded = ExcelFile.load(path);
            DefinedName name = loaded.getDefinedNames().get("Prices");
            // Each assertion passes the extension as its message, so a failure names the format
            // that lost the scope or the reference.
            assertEquals(-1, name.getLocalSheetIndex(), extension);
            assertEquals("Data!$B$1:$B$5", name.getValue(), extension);
            // The lookup uses lower case "prices" and still finds the range, so the sheet's named
            // ranges match names case-insensitively.
            CellRange range = loaded.getWorksheet(0).getNamedRanges().get("prices").getRange();
            assertEquals("B1", range.getStartPosition(), extension);
            assertEquals("B5", range.getEndPosition(), extension);
            assertEquals("=SUM(Prices)", loaded.getWorksheet(0).getCell("C1").getFormula(), extension);

            // With B1 set to 10 the sum becomes 10+2+3+4+5 = 24 and the average 24/5 = 4.8,
            // doubled to 9.6. The tolerance absorbs floating-point error in the average.
            loaded.getWorksheet(0).getCell("B1").setValue(10);
            loaded.calculate();
            assertEquals(24.0, loaded.getWorksheet(0).getCell("C1").getValue(), extension);
            assertEquals(9.6, (Double) loaded.getWorksheet(1).getCell("A1").getValue(), 1e-9, extension);
        }
    }

    @Test
    void sheetNameWinsOverWorkbookNameOnItsOwnSheetAndKeepsItsScope() throws IOException {
        ExcelFile workbook = prices();
        ExcelWorksheet data = workbook.getWorksheet(0);
        ExcelWorksheet report = workbook.getWorksheet(1);
        // This add has no third argument, and reloads show local sheet index 1, so the name
        // belongs to Report. There it sums Report's B1:B2, 100+100 = 200.
        report.getNamedRanges().add("Prices", report.getCells().getSubrange("B1", "B2"));
        data.getCell("C1").setFormula("=SUM(Prices)");
        report.getCell("C1").setFormula("=SUM(Prices)");
        report.getCell("C2").setFormula("=B1+1");
        report.getCell("C3").setFormula("=SUM(Data!B1:B2)");
        workbook.calculate();
        // Data has no local name, so it still sees the workbook-wide Prices, which is 15.
        assertEquals(15.0, data.getCell("C1").getValue());
        assertEquals(200.0, report.getCell("C1").getValue());
        assertEquals(101.0, report.getCell("C2").getValue());
        // An explicit reference is unaffected by the local name: Data!B1:B2 is 1+2 = 3.
        assertEquals(3.0, report.getCell("C3").getValue());
        // Report's collection lists only its own local name, not the workbook-wide Prices that
        // lives on Data.
        assertEquals(1, report.getNamedRanges().size());
        assertTrue(report.getNamedRanges().get(0).getRange().getWorksheet() == report);

        // This round trip checks only xlsx and xls.
        for (String extension : new String[] {"xlsx", "xls"}) {
            String path = dir.resolve("scopes." + extension).toString();
            workbook.save(path);
            ExcelFile loaded = ExcelFile.load(path);
            // Two entries share the text "Prices" and differ only in scope. Resolving against
            // Report returns the one with local sheet index 1.
            assertEquals(2, loaded.getDefinedNames().size(), extension);
            assertEquals(1, loaded.getDefinedNames().resolve("Prices", loaded.getWorksheet(1)).getLocalSheetIndex(), extension);
            loaded.calculate();
            assertEquals(200.0, loaded.getWorksheet(1).getCell("C1").getValue(), extension);
        }
    }

    @Test
    void namedRangeFollowsInsertedRowsAndAMissingNameGivesNameError() {
        ExcelFile workbook = prices();
        ExcelWorksheet data = workbook.getWorksheet(0);
        data.getCell("C1").setFormula("=SUM(Prices)");
        data.getCell("C2").setFormula("=SUM(Missing)");

        // Narrowing the range to B1:B3 makes SUM(Prices) 1+2+3 = 6.
        data.getNamedRanges().get("Prices").setRange(data.getCells().getSubrange("B1", "B3"));
        workbook.calculate();
        assertEquals(6.0, data.getCell("C1").getValue());
        // An unknown name produces the text value #NAME? instead of throwing.
        assertEquals("#NAME?", data.getCell("C2").getValue());

        // Inserting two empty rows at the top shifts the name's reference from B1:B3 to B3:B5. The
        // formula moves from C1 to C3 and still sums 6.
        data.getRows().insertEmpty(0, 2);
        workbook.calculate();
        assertEquals("Data!$B$3:$B$5", workbook.getDefinedNames().get("Prices").getValue());
        assertEquals(6.0, data.getCell("C3").getValue());

        // Deleting through the sheet's collection also removes the workbook's defined name, so
        // both views hold the same entry.
        data.getNamedRanges().get("Prices").delete();
        assertNull(workbook.getDefinedNames().get("Prices"));
        assertEquals(0, data.getNamedRanges().size());
    }

    @Test
    void nameRulesRejectEmptyValuesBadSheetIndexesAndTableNames() {
        ExcelFile workbook = prices();
        ExcelWorksheet data = workbook.getWorksheet(0);
        DefinedNameCollection names = workbook.getDefinedNames();
        // addDefinedName takes a name, the reference text and a local sheet index, where -1 means
        // workbook-wide. An empty reference is rejected with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> names.addDefinedName("Empty", "", -1));
        // Index 5 is past the two sheets, so the add throws IndexOutOfBoundsException.
        assertThrows(IndexOutOfBoundsException.class, () -> names.addDefinedName("Far", "Data!$A$1", 5));
        data.addTable("Sales", "D1:E3", true);
        // A defined name may not reuse a table's name; the clash is reported as
        // IllegalStateException.
        assertThrows(IllegalStateException.class, () -> names.addDefinedName("Sales", "Data!$A$1", -1));

        // addDefinedName returns the new entry's index. None of the failed adds left an entry
        // behind, which is why the count below is 2.
        int index = names.addDefinedName("Local", "Data!$A$1:$A$2", 0);
        DefinedName local = names.get(index);
        assertEquals(0, local.getLocalSheetIndex());
        local.setLocalSheetIndex(-1);
        // Setting the index to -1 moves the name's scope to the workbook itself.
        assertEquals(workbook, local.getScope());
        // Index 2 is out of range for two sheets, but here it is reported as
        // IllegalArgumentException, unlike addDefinedName's IndexOutOfBoundsException.
        assertThrows(IllegalArgumentException.class, () -> local.setLocalSheetIndex(2));
        assertThrows(IllegalArgumentException.class, () -> local.setName(""));
        assertEquals(2, names.size());
    }
}
