/*
 * Checks worksheet tables against the spreadsheet library, with each test building its own
 * workbook and usually starting from the five-row A1:C5 block that fruit writes. Tables are made
 * with addTable, then changed through the Table and TableColumn calls, and the tests assert the
 * table ranges, the column names and where the nearby cells moved. Some tests save and load back,
 * either as a file in the temporary directory or as bytes in memory. In the in-memory path,
 * saveWithTablePart can rewrite the table's XML inside the XLSX package before load reads it. The
 * licence is set once before any test runs.
 */
package com.miretia.spreadsheet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.miretia.spreadsheet.tables.BuiltInTableStyleName;
import com.miretia.spreadsheet.tables.Table;
import com.miretia.spreadsheet.tables.TableColumn;
import com.miretia.spreadsheet.tables.TableStyleOptions;
import com.miretia.spreadsheet.tables.TotalsRowFunction;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.function.UnaryOperator;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Tables over a worksheet range: built-in style, totals row and named columns, saved to XLSX and
 * loaded back; the name rules, header names, and rows and columns added and removed.
 */
class TablesTest {

    /**
     * JUnit creates a fresh temporary directory for the test and injects it here, so the saved
     * file never lands in the working directory.
     */
    @TempDir
    Path dir;

    /**
     * JUnit requires a BeforeAll method to be static; it runs once before the first test of the
     * class.
     */
    @BeforeAll
    static void licence() {
        SpreadsheetInfo.setLicense("FREE-LIMITED-KEY");
    }

    /** Header row Name, Qty, Price and four data rows in A1:C5. */
    private static ExcelWorksheet fruit(ExcelFile workbook) {
        ExcelWorksheet sheet = workbook.addWorksheet("Data");
        // Row 0 is the header, so the table built on A1:C5 has four data rows, A2:C5, in columns
        // Name, Qty and Price.
        Object[][] rows = {{"Name", "Qty", "Price"}, {"apple", 1, 2.5}, {"pear", 2, 5}, {"plum", 3, 7.5},
                {"fig", 4, 10}};
        for (int r = 0; r < rows.length; r++)
            for (int c = 0; c < rows[r].length; c++)
                sheet.getCell(r, c).setValue(rows[r][c]);
        return sheet;
    }

    /**
     * Joins the column names in table order with commas, so a whole header can be checked with one
     * string comparison.
     */
    private static String columns(Table table) {
        List<String> names = new ArrayList<>();
        for (TableColumn column : table.getColumns())
            names.add(column.getName());
        return String.join(",", names);
    }

    @Test
    void tableWithStyleTotalsRowAndNamedColumnsSavesToXlsxAndLoadsBack() throws Exception {
        ExcelFile workbook = new ExcelFile();
        ExcelWorksheet sheet = fruit(workbook);
        sheet.getCell("A7").setValue("below");

        Table table = sheet.addTable("Sales", "A1:C5", true);
        table.setBuiltInStyle(BuiltInTableStyleName.TABLE_STYLE_MEDIUM_2);
        table.setStyleOptions(EnumSet.of(TableStyleOptions.FIRST_COLUMN, TableStyleOptions.BANDED_ROWS));
        table.setHasTotalsRow(true);
        table.getColumn(2).setName("Cost");
        sheet.getCell("B6").setFormula("=SUBTOTAL(109,Sales[Qty])");
        sheet.getCell("E1").setFormula("=SUMPRODUCT(Sales[Qty],Sales[Cost])");

        // The totals row is a new row below the data, labelled in its first cell; the cell that
        // stood below the table moves down with it.
        assertEquals("Name = Sales, Range = A1:C6", table.toString());
        // The data range leaves out both the header row 1 and the totals row 6.
        assertEquals("A2:C5", table.getDataRange().getName());
        assertEquals("Total", sheet.getCell("A6").getValue());
        assertEquals("below", sheet.getCell("A8").getValue());
        assertEquals("Cost", sheet.getCell("C1").getValue());
        workbook.calculate();
        // SUBTOTAL 109 sums the Qty column's data rows: 1 + 2 + 3 + 4 = 10.
        assertEquals(10.0, sheet.getCell("B6").getValue());
        // The sum of Qty times the renamed Cost column is 1*2.5 + 2*5 + 3*7.5 + 4*10 = 2.5 + 10 +
        // 22.5 + 40 = 75.
        assertEquals(75.0, sheet.getCell("E1").getValue());

        String path = dir.resolve("table.xlsx").toString();
        workbook.save(path);
        ExcelFile loaded = ExcelFile.load(path);
        ExcelWorksheet loadedSheet = loaded.getWorksheets().get("Data");

        assertEquals(1, loadedSheet.getTables().size());
        // The name is looked up in lower case, so finding the table shows that the lookup ignores
        // case.
        Table back = loadedSheet.getTable("sales");
        assertEquals("A1:C6", back.getRange().getName());
        assertTrue(back.hasTotalsRow());
        assertEquals("A2:C5", back.getDataRange().getName());
        assertEquals(BuiltInTableStyleName.TABLE_STYLE_MEDIUM_2, back.getBuiltInStyle());
        assertEquals(EnumSet.of(TableStyleOptions.FIRST_COLUMN, TableStyleOptions.BANDED_ROWS), back.getStyleOptions());
        assertEquals("Name,Qty,Cost", columns(back));
        // Loading a table with a totals row leaves the cells where the file put them.
        assertEquals("Total", loadedSheet.getCell("A6").getValue());
        // A7 is empty because "below" was already moved to A8 when the totals row was added before
        // saving. Loading does not insert a second row.
        assertNull(loadedSheet.getCell("A7").getValue());
        assertEquals("below", loadedSheet.getCell("A8").getValue());
        loaded.calculate();
        // The structured references in B6 and E1 still resolve after loading, giving the same 10
        // and 75.
        assertEquals(10.0, loadedSheet.getCell("B6").getValue());
        assertEquals(75.0, loadedSheet.getCell("E1").getValue());
    }

    @Test
    void thisRowColumnInBracketsAndTotalsItemWithoutATotalsRow() {
        ExcelFile workbook = new ExcelFile();
        ExcelWorksheet sheet = fruit(workbook);
        Table table = sheet.addTable("Sales", "A1:C5", true);
        table.getColumn(2).setName("Unit Price");
        // "@" before the bracketed name takes only the formula's own row: pear costs 5.
        sheet.getCell("D3").setFormula("=SUM(Sales[@[Unit Price]])");
        // The table has no totals row, so the #Totals item gives an error value.
        sheet.getCell("E3").setFormula("=ISERROR(SUM(Sales[[#Totals],[Qty]]))");
        sheet.getCell("E4").setFormula("=ISERROR(SUM(Sales[#Totals]))");
        workbook.calculate();
        assertEquals(5.0, sheet.getCell("D3").getValue());
        // Both ISERROR checks return the Boolean true, which shows that the #Totals item fails
        // with and without a column.
        assertEquals(true, sheet.getCell("E3").getValue());
        assertEquals(true, sheet.getCell("E4").getValue());
    }

    /** Saves the workbook to XLSX bytes, passing the table part through the edit. */
    private static byte[] saveWithTablePart(ExcelFile workbook, UnaryOperator<String> edit) throws Exception {
        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        // The workbook is first written whole to memory; the ZIP package is then read back entry
        // by entry.
        workbook.save(saved, SaveOptions.getXlsxDefault());
        ByteArrayOutputStream result = new ByteArrayOutputStream();
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(saved.toByteArray()));
                ZipOutputStream out = new ZipOutputStream(result)) {
            // readAllBytes stops at the end of the current entry, so each entry's data is copied
            // on its own.
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                byte[] data = in.readAllBytes();
                // Only the entry with exactly this name is edited. Any other table part passes
                // through unchanged.
                if (entry.getName().equals("xl/tables/table1.xml"))
                    data = edit.apply(new String(data, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
                // A fresh ZipEntry carries only the name, so no size or CRC from the entry that
                // was read is written with data whose length may have changed.
                out.putNextEntry(new ZipEntry(entry.getName()));
                out.write(data);
            }
        }
        return result.toByteArray();
    }

    private static ExcelFile load(byte[] xlsx) throws Exception {
        try (InputStream in = new ByteArrayInputStream(xlsx)) {
            // The stream is closed once load returns, and the workbook is read wholly from the
            // bytes.
            return ExcelFile.load(in, LoadOptions.getXlsxDefault());
        }
    }

    @Test
    void totalsRowFunctionsAreReadAndWrittenWithTheTable() throws Exception {
        ExcelFile workbook = new ExcelFile();
        ExcelWorksheet sheet = fruit(workbook);
        Table table = sheet.addTable("Sales", "A1:C5", true);
        table.setHasTotalsRow(true);
        sheet.getCell("B6").setFormula("=SUBTOTAL(109,Sales[Qty])");
        // In the saved file this cell sits in the totals row under Price, so it becomes that
        // column's custom formula when the file is edited to say custom.
        sheet.getCell("C6").setFormula("=MAX(C2:C5)*2");

        // A file that names a function for two columns of the totals row.
        byte[] file = saveWithTablePart(workbook, xml -> xml
                .replace("name=\"Qty\"", "name=\"Qty\" totalsRowFunction=\"sum\"")
                .replace("name=\"Price\"", "name=\"Price\" totalsRowFunction=\"custom\""));
        Table loaded = load(file).getWorksheets().get("Data").getTable("Sales");
        // The file gave Name no totalsRowFunction attribute, so it loads as NONE with a null
        // formula.
        assertEquals(TotalsRowFunction.NONE, loaded.getColumn("Name").getTotalsRowFunction());
        assertEquals(TotalsRowFunction.SUM, loaded.getColumn("Qty").getTotalsRowFunction());
        assertEquals(TotalsRowFunction.CUSTOM, loaded.getColumn("Price").getTotalsRowFunction());
        // The custom formula comes back without its leading equals sign.
        assertEquals("MAX(C2:C5)*2", loaded.getColumn("Price").getTotalsRowFormula());
        assertNull(loaded.getColumn("Name").getTotalsRowFormula());

        // Written back: the functions, and the formula of the custom one.
        String[] written = new String[1];
        // The edit stores the XML it is given and returns it unchanged; the one-element array lets
        // the lambda hand the text out.
        saveWithTablePart(loaded.getRange().getWorksheet().getParent(), xml -> written[0] = xml);
        // The exact attribute text shows how the written part names the function for the second
        // column.
        assertTrue(written[0].contains("<tableColumn id=\"2\" name=\"Qty\" totalsRowFunction=\"sum\">"));
        assertTrue(written[0].contains("totalsRowFunction=\"custom\"><totalsRowFormula>MAX(C2:C5)*2</totalsRowFormula>"));

        // Turning the totals row off drops the functions with it.
        loaded.setHasTotalsRow(false);
        // Removing the totals row resets each column's function to NONE and drops the custom
        // formula.
        assertEquals(TotalsRowFunction.NONE, loaded.getColumn("Qty").getTotalsRowFunction());
        assertNull(loaded.getColumn("Price").getTotalsRowFormula());
    }

    @Test
    void tableNamesAndRangesAreCheckedBeforeAnyCellChanges() {
        ExcelFile workbook = new ExcelFile();
        ExcelWorksheet sheet = fruit(workbook);
        ExcelWorksheet other = workbook.addWorksheet("Other");
        sheet.addTable("Sales", "A1:C5", true);
        workbook.getDefinedNames().addDefinedName("Rates", "Data!$E$1", -1);

        // An empty name, a name starting with a digit and a name with a space each fail as bad
        // arguments.
        assertThrows(IllegalArgumentException.class, () -> sheet.addTable("", "E1:F3", false));
        assertThrows(IllegalArgumentException.class, () -> sheet.addTable("1st", "E1:F3", false));
        assertThrows(IllegalArgumentException.class, () -> sheet.addTable("My table", "E1:F3", false));
        // A clash with an existing table name, compared without case, or with a defined name fails
        // as a state error instead.
        assertThrows(IllegalStateException.class, () -> sheet.addTable("SALES", "E1:F3", false));
        assertThrows(IllegalStateException.class, () -> other.addTable("Rates", "A1:B3", false));
        // The range lies on a different sheet from the table collection it is added to, and that
        // is refused.
        assertThrows(IllegalArgumentException.class,
                () -> sheet.getTables().add("Other1", other.getCells().getSubrange("A1:B3"), false));
        // A defined name cannot take a table's name either.
        assertThrows(IllegalStateException.class,
                () -> workbook.getDefinedNames().addDefinedName("sales", "Data!$E$1", -1));

        // None of the refused calls left a table behind or wrote header text into E1.
        assertEquals(1, sheet.getTables().size());
        assertEquals(0, other.getTables().size());
        assertNull(sheet.getCell("E1").getValue());
        assertEquals("Name", sheet.getCell("A1").getValue());
    }

    @Test
    void headerNamesAreMadeUniqueAndAMissingHeaderRowIsInserted() {
        ExcelFile workbook = new ExcelFile();
        ExcelWorksheet sheet = workbook.addWorksheet("Data");
        sheet.getCell("A1").setValue("Qty");
        sheet.getCell("C1").setValue("Qty");
        sheet.getCell("E1").setValue(5);
        sheet.getCell("E2").setValue(6);
        sheet.getCell("G1").setValue("next");

        Table named = sheet.addTable("Named", "A1:C3", true);
        // A blank header gets "Column" and a number; a repeated one gets a number appended.
        assertEquals(3, named.getColumns().size());
        // Of the two "Qty" headers, the first takes the number and the later one keeps the plain
        // name. The blank B1 is filled in on the sheet too.
        assertEquals("Qty1,Column1,Qty", columns(named));
        assertEquals("Column1", sheet.getCell("B1").getValue());

        // Without a header row, one is inserted above the data across the table's width only.
        Table plain = sheet.addTable("Plain", "E1:E2", false);
        // The inserted header pushes E1 and E2 down one row, so the one-column table grows to
        // E1:E3.
        assertEquals("E1:E3", plain.getRange().getName());
        assertEquals("Column1", sheet.getCell("E1").getValue());
        assertEquals(5, sheet.getCell("E2").getValue());
        assertEquals(6, sheet.getCell("E3").getValue());
        // G1 is outside the table's width, so the inserted header row leaves it where it was.
        assertEquals("next", sheet.getCell("G1").getValue());

        // Column names are compared without regard to case.
        assertEquals("Qty", named.getColumn("QTY").getName());
        // A name that no column has returns null, not an exception.
        assertNull(named.getColumn("Price"));
    }

    @Test
    void rowsColumnsAndTheTotalsRowMoveTheCellsAroundTheTable() {
        ExcelFile workbook = new ExcelFile();
        ExcelWorksheet sheet = fruit(workbook);
        sheet.getCell("A8").setValue("below");
        sheet.getCell("E2").setValue("right");
        Table table = sheet.addTable("Sales", "A1:C5", true);

        // Appending a data row grows the range from A1:C5 to A1:C6 and pushes A8 down to A9.
        table.addRow();
        assertEquals("A1:C6", table.getRange().getName());
        assertEquals("below", sheet.getCell("A9").getValue());

        // A row inserted inside the table shifts only the cells under the table.
        table.addRow(0);
        assertEquals("A1:C7", table.getRange().getName());
        assertNull(sheet.getCell("A2").getValue());
        assertEquals("apple", sheet.getCell("A3").getValue());
        assertEquals("right", sheet.getCell("E2").getValue());

        table.removeRow(0);
        assertEquals("A1:C6", table.getRange().getName());
        assertEquals("apple", sheet.getCell("A2").getValue());
        // With five data rows, index 5 has no row to remove and 6 is past the end for inserting.
        assertThrows(IndexOutOfBoundsException.class, () -> table.removeRow(5));
        assertThrows(IndexOutOfBoundsException.class, () -> table.addRow(6));

        // The new column sits before Qty and takes the generated name Column1. Qty's first value
        // moves from B2 to C2, and E2 shifts right to F2.
        TableColumn inserted = table.insertColumn(1);
        assertEquals("A1:D6", table.getRange().getName());
        assertEquals("Name,Column1,Qty,Price", columns(table));
        assertEquals(1, sheet.getCell("C2").getValue());
        assertEquals("right", sheet.getCell("F2").getValue());
        // The first removal returns true and shifts E2 back. The second returns false because the
        // column is already gone.
        assertTrue(table.removeColumn(inserted));
        assertFalse(table.removeColumn(inserted));
        assertEquals("Name,Qty,Price", columns(table));
        assertEquals("right", sheet.getCell("E2").getValue());
        // With three columns, index 4 is past the end for inserting.
        assertThrows(IndexOutOfBoundsException.class, () -> table.insertColumn(4));

        // The totals row adds row 7 and pushes "below" from A9 to A10. Turning it off takes the
        // row out again and leaves A7 empty.
        table.setHasTotalsRow(true);
        assertEquals("A1:C7", table.getRange().getName());
        assertEquals("below", sheet.getCell("A10").getValue());
        table.setHasTotalsRow(false);
        assertEquals("A1:C6", table.getRange().getName());
        assertEquals("below", sheet.getCell("A9").getValue());
        assertNull(sheet.getCell("A7").getValue());
    }
}
