/*
 * Builds data validation rules through the public API and checks that type, operator, formulas,
 * messages, flags and cell ranges survive saving and loading as XLSX and XLS. It also checks that
 * rules follow row inserts, row removals and range copies. saveAndLoad writes the workbook and
 * returns the first sheet's rules as a typed list, and ranges turns a rule's cell ranges into
 * text. Together they let each test compare loaded rules by index with the order in which they
 * were added. The last test covers null arguments and empty references.
 */
package com.miretia.spreadsheet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Data validation rules with their messages, built through the public API, saved to XLSX and XLS
 * and loaded back.
 */
class DataValidationTest {

    @TempDir
    Path dir;

    @BeforeAll
    static void licence() {
        SpreadsheetInfo.setLicense("FREE-LIMITED-KEY");
    }

    /**
     * The collection is walked as plain objects, and each is cast to DataValidation. Only the
     * first worksheet is read, and the order of the returned rules is the order in which the
     * loaded sheet gives them.
     */
    private List<DataValidation> saveAndLoad(ExcelFile workbook, String name) throws Exception {
        String path = dir.resolve(name).toString();
        workbook.save(path);
        List<DataValidation> result = new ArrayList<>();
        for (Object validation : ExcelFile.load(path).getWorksheets().get(0).getDataValidations())
            result.add((DataValidation) validation);
        return result;
    }

    /**
     * Range names are joined by single spaces, so a rule over A1:A6 and C8 reads A1:A6 C8.
     */
    private static String ranges(DataValidation validation) {
        List<String> names = new ArrayList<>();
        for (CellRange range : validation.getCellRanges())
            names.add(range.getName());
        return String.join(" ", names);
    }

    @Test
    void dataValidationJob() throws Exception {
        ExcelFile workbook = new ExcelFile();
        ExcelWorksheet sheet = workbook.addWorksheet("Orders");
        for (int r = 0; r < 6; r++) {
            // Column A gets 1 to 6. Column B alternates starting with red in row 0, so rows 0, 2
            // and 4 read red.
            sheet.getCell(r, 0).setValue(r + 1);
            sheet.getCell(r, 1).setValue(r % 2 == 0 ? "red" : "blue");
        }

        DataValidation whole = new DataValidation(sheet, "A1:A6");
        whole.setType(DataValidationType.WHOLE_NUMBER);
        whole.setOperator(DataValidationOperator.BETWEEN);
        // The formulas are set as ints here, but after loading they come back as doubles, 1.0 and
        // 10.0.
        whole.setFormula1(1);
        whole.setFormula2(10);
        whole.setInputMessageTitle("Quantity");
        whole.setInputMessage("Enter 1 to 10");
        whole.setErrorStyle(DataValidationErrorStyle.WARNING);
        whole.setErrorTitle("Bad quantity");
        whole.setErrorMessage("Must be 1 to 10");
        sheet.addDataValidation(whole);

        DataValidation list = new DataValidation(sheet, "B1:B6");
        list.setType(DataValidationType.LIST);
        // A List of items makes a literal list, and it loads back as an equal List rather than a
        // string.
        list.setFormula1(List.of("red", "green", "blue"));
        list.setErrorMessage("Pick a colour");
        sheet.addDataValidation(list);

        // Each reference after the sheet becomes its own range, so D1:D3 and F2 load back as two
        // ranges.
        DataValidation rangeList = new DataValidation(sheet, "D1:D3", "F2");
        rangeList.setType(DataValidationType.LIST);
        // A string starting with = is a formula over cells. It must come back exactly as written,
        // dollar signs included.
        rangeList.setFormula1("=$B$1:$B$6");
        rangeList.setInCellDropdown(false);
        sheet.addDataValidation(rangeList);

        // This rule is built from a CellRange instead of a sheet and a reference string.
        DataValidation custom = new DataValidation(sheet.getCells().getSubrange("C1:C6"));
        custom.setType(DataValidationType.CUSTOM);
        custom.setFormula1("=ISNUMBER(C1)");
        custom.setErrorStyle(DataValidationErrorStyle.INFORMATION);
        custom.setErrorMessage("Numbers only");
        custom.setShowInputMessage(false);
        sheet.addDataValidation(custom);

        for (String name : new String[] {"validation.xlsx", "validation.xls"}) {
            List<DataValidation> loaded = saveAndLoad(workbook, name);
            assertEquals(4, loaded.size(), name);

            DataValidation loadedWhole = loaded.get(0);
            assertEquals("A1:A6", ranges(loadedWhole));
            assertEquals(DataValidationType.WHOLE_NUMBER, loadedWhole.getType());
            assertEquals(DataValidationOperator.BETWEEN, loadedWhole.getOperator());
            // An int set as a formula loads back as a Double, so it is compared with 1.0 and 10.0.
            assertEquals(1.0, loadedWhole.getFormula1());
            assertEquals(10.0, loadedWhole.getFormula2());
            assertEquals("Quantity", loadedWhole.getInputMessageTitle());
            assertEquals("Enter 1 to 10", loadedWhole.getInputMessage());
            assertEquals(DataValidationErrorStyle.WARNING, loadedWhole.getErrorStyle());
            assertEquals("Bad quantity", loadedWhole.getErrorTitle());
            assertEquals("Must be 1 to 10", loadedWhole.getErrorMessage());
            // Neither flag was set on this rule, so these checks cover their default of true
            // surviving the round trip.
            assertTrue(loadedWhole.isShowInputMessage());
            assertTrue(loadedWhole.isShowErrorAlert());

            DataValidation loadedList = loaded.get(1);
            assertEquals(DataValidationType.LIST, loadedList.getType());
            assertEquals(List.of("red", "green", "blue"), loadedList.getFormula1());
            assertEquals("Pick a colour", loadedList.getErrorMessage());
            // No error title was set on the list rule, and it loads back as null.
            assertNull(loadedList.getErrorTitle());

            DataValidation loadedRangeList = loaded.get(2);
            assertEquals("D1:D3 F2", ranges(loadedRangeList));
            assertEquals("=$B$1:$B$6", loadedRangeList.getFormula1());
            // The dropdown was turned off, and it must stay off after loading.
            assertFalse(loadedRangeList.isInCellDropdown());

            DataValidation loadedCustom = loaded.get(3);
            assertEquals(DataValidationType.CUSTOM, loadedCustom.getType());
            assertEquals("=ISNUMBER(C1)", loadedCustom.getFormula1());
            assertEquals(DataValidationErrorStyle.INFORMATION, loadedCustom.getErrorStyle());
            assertEquals("Numbers only", loadedCustom.getErrorMessage());
            assertFalse(loadedCustom.isShowInputMessage());
        }
    }

    @Test
    void valueTypesOperatorsAndFlagsSurviveXlsx() throws Exception {
        ExcelFile workbook = new ExcelFile();
        ExcelWorksheet sheet = workbook.addWorksheet("Rules");

        DataValidation date = new DataValidation(sheet, "A1:A6");
        date.setType(DataValidationType.DATE);
        date.setOperator(DataValidationOperator.GREATER_THAN);
        // A date formula is given as a LocalDateTime and must load back as an equal LocalDateTime.
        date.setFormula1(LocalDateTime.of(2024, 2, 29, 0, 0));
        date.setIgnoreBlank(false);
        date.setShowErrorAlert(false);
        date.setShowInputMessage(false);
        date.setImeMode(DataValidation.DataValidationImeMode.HIRAGANA);
        sheet.addDataValidation(date);

        DataValidation time = new DataValidation(sheet, "B1:B6");
        time.setType(DataValidationType.TIME);
        time.setOperator(DataValidationOperator.LESS_THAN_OR_EQUAL);
        time.setFormula1(LocalTime.of(18, 30));
        sheet.addDataValidation(time);

        DataValidation decimal = new DataValidation(sheet, "C1:C6");
        decimal.setType(DataValidationType.DECIMAL);
        decimal.setOperator(DataValidationOperator.NOT_BETWEEN);
        decimal.setFormula1(-0.5);
        // The two formulas mix a negative number with a cell formula, and each keeps its own type
        // after loading.
        decimal.setFormula2("=$D$1");
        sheet.addDataValidation(decimal);

        DataValidation length = new DataValidation(sheet, "E1:E6");
        length.setType(DataValidationType.TEXT_LENGTH);
        length.setOperator(DataValidationOperator.EQUAL);
        length.setFormula1(3);
        sheet.addDataValidation(length);

        // Items holding commas or quotes are kept whole.
        DataValidation names = new DataValidation(sheet, "F1:F6");
        names.setType(DataValidationType.LIST);
        // An array of items is accepted like a List, and it comes back as a List.
        names.setFormula1(new String[] {"Smith, John", "Doe \"J\"", "x"});
        sheet.addDataValidation(names);

        // A validation without cells is not written.
        sheet.addDataValidation(new DataValidation());

        List<DataValidation> loaded = saveAndLoad(workbook, "rules.xlsx");
        // Five rules come back because the rule added last, which has no cells, is dropped.
        // Indices 0 to 4 therefore follow the rules in the order they were added.
        assertEquals(5, loaded.size());

        DataValidation loadedDate = loaded.get(0);
        assertEquals(DataValidationOperator.GREATER_THAN, loadedDate.getOperator());
        // The value must come back with the same type and value.
        assertEquals(LocalDateTime.of(2024, 2, 29, 0, 0), loadedDate.getFormula1());
        assertFalse(loadedDate.isIgnoreBlank());
        assertFalse(loadedDate.isShowErrorAlert());
        assertFalse(loadedDate.isShowInputMessage());
        assertEquals(DataValidation.DataValidationImeMode.HIRAGANA, loadedDate.getImeMode());

        assertEquals(LocalTime.of(18, 30), loaded.get(1).getFormula1());
        assertEquals(DataValidationOperator.LESS_THAN_OR_EQUAL, loaded.get(1).getOperator());
        assertEquals(DataValidationOperator.NOT_BETWEEN, loaded.get(2).getOperator());
        assertEquals(-0.5, loaded.get(2).getFormula1());
        assertEquals("=$D$1", loaded.get(2).getFormula2());
        assertEquals(DataValidationType.TEXT_LENGTH, loaded.get(3).getType());
        assertEquals(DataValidationOperator.EQUAL, loaded.get(3).getOperator());
        assertEquals(List.of("Smith, John", "Doe \"J\"", "x"), loaded.get(4).getFormula1());
    }

    @Test
    void validationsFollowRowsAndCopies() {
        ExcelFile workbook = new ExcelFile();
        ExcelWorksheet sheet = workbook.addWorksheet("Rules");
        // One rule covers A1:A6 and C8, and another covers G1 alone.
        DataValidation tall = new DataValidation(sheet, "A1:A6", "C8");
        tall.setType(DataValidationType.WHOLE_NUMBER);
        tall.setFormula1(1);
        tall.setFormula2(9);
        sheet.addDataValidation(tall);
        DataValidation single = new DataValidation(sheet, "G1");
        single.setType(DataValidationType.CUSTOM);
        single.setFormula1("=G1>0");
        sheet.addDataValidation(single);

        // Three rows are inserted at zero-based index 2, that is, before row 3. A1:A6 spans the
        // insertion point and grows to A1:A9, and C8 moves down to C11. G1 lies above the
        // insertion point and stays put.
        sheet.getRows().insertEmpty(2, 3);
        assertEquals("A1:A9 C11", ranges((DataValidation) sheet.getDataValidations().get(0)));

        // Removing the only row of a range drops the range, and a validation left without ranges.
        sheet.getRows().remove(0, 1);
        // Removing the first row deletes the only row of G1, so that rule goes. A1:A9 shrinks to
        // A1:A8, and C11 moves up to C10.
        assertEquals(1, sheet.getDataValidations().size());
        assertEquals("A1:A8 C10", ranges((DataValidation) sheet.getDataValidations().get(0)));

        ExcelWorksheet copy = workbook.addWorksheet("Copy");
        // Only the part of the rule inside the source range is copied, so the copy covers A1:A3
        // and not C10.
        copy.getCells().getSubrange("A1:A3").copyDataValidations(sheet.getCells().getSubrange("A1:A3"));
        DataValidation copied = (DataValidation) copy.getDataValidations().get(0);
        assertEquals("A1:A3", ranges(copied));
        assertEquals(DataValidationType.WHOLE_NUMBER, copied.getType());
        // No file was written in this test, so formula2 is still the Integer 9 set in code and not
        // a Double.
        assertEquals(9, copied.getFormula2());
    }

    @Test
    void constructorAndCollectionErrors() {
        ExcelFile workbook = new ExcelFile();
        ExcelWorksheet sheet = workbook.addWorksheet("Rules");

        // The casts choose which overload receives the null, the sheet or the reference list. Both
        // throw NullPointerException.
        assertThrows(NullPointerException.class, () -> new DataValidation((ExcelWorksheet) null, "A1"));
        assertThrows(NullPointerException.class, () -> new DataValidation(sheet, (Iterable<String>) null));
        assertThrows(NullPointerException.class, () -> sheet.addDataValidation(null));
        // Inserting null straight into the collection is refused too.
        assertThrows(NullPointerException.class, () -> sheet.getDataValidations().add(0, null));

        // Empty references are skipped; a validation without ranges leaves the sheet without any.
        DataValidation empty = new DataValidation(sheet, "", null);
        // Both the empty string and the null are skipped, so the rule is left with no ranges.
        assertEquals(0, empty.getCellRanges().size());
        sheet.addDataValidation(empty);
        assertFalse(sheet.hasDataValidations());
    }
}
