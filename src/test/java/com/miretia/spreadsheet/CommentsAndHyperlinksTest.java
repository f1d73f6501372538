/*
 * Sets cell comments and hyperlinks and checks that they keep their values after being saved and
 * loaded in several formats. The values checked are text, author, visibility, link targets,
 * tooltips and comment box placement. saveAndLoad writes the workbook to a file whose extension
 * sets the format and then loads it back. Each test then compares cells of the loaded workbook
 * with what it set. Other checks cover removal by setting null, a comment copied to another cell,
 * one hyperlink shared by merged cells, and HTML output.
 */
package com.miretia.spreadsheet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Each test builds its own workbook. Only the temporary directory and the licence are shared.
 */
class CommentsAndHyperlinksTest {

    /**
     * JUnit fills this with a temporary directory before each test, and saveAndLoad writes into
     * it.
     */
    @TempDir
    Path dir;

    /**
     * This runs once before the tests, and JUnit requires it to be static.
     */
    @BeforeAll
    static void licence() {
        SpreadsheetInfo.setLicense("FREE-LIMITED-KEY");
    }

    /**
     * Every call writes links plus the given extension. Saving the same extension twice in one
     * test overwrites the earlier file. The method returns the newly loaded workbook, not the one
     * passed in.
     */
    private ExcelFile saveAndLoad(ExcelFile workbook, String extension) throws IOException {
        String path = dir.resolve("links." + extension).toString();
        workbook.save(path);
        return ExcelFile.load(path);
    }

    @Test
    void commentWebLinkAndCellLinkSurviveXlsxXlsAndOds() throws IOException {
        ExcelFile workbook = new ExcelFile();
        ExcelWorksheet sheet = workbook.addWorksheet("Links");
        ExcelWorksheet target = workbook.addWorksheet("Target");
        // Fills A1 to A6 with text, so the comment and the links sit among filled cells.
        for (int row = 0; row < 6; row++)
            sheet.getCell(row, 0).setValue("item " + row);
        target.getCell("C5").setValue(42);

        // getComment returns an object even for a cell that has no comment. The A3 check below
        // shows this through exists().
        ExcelComment comment = sheet.getCell("A2").getComment();
        comment.setText("Check this value");
        comment.setAuthor("Reviewer");
        comment.setVisible(true);

        ExcelCell web = sheet.getCell("B3");
        web.setValue("Web");
        // setExternal(true) marks a web target, while the B4 link below stays a jump within the
        // workbook.
        web.getHyperlink().setLocation("https://example.com/page");
        web.getHyperlink().setExternal(true);
        web.getHyperlink().setToolTip("Go to example");

        ExcelCell jump = sheet.getCell("B4");
        jump.setValue("Jump");
        // This link has a sheet-and-cell location and is never made external. It must load back
        // with isExternal false.
        jump.getHyperlink().setLocation("Target!C5");

        // There is one comment, on A2, and two hyperlinks, on B3 and B4.
        assertEquals(1, sheet.getComments().size());
        assertEquals(2, sheet.getHyperlinks().size());

        // The same workbook is saved in each format in turn, and the extension labels each failed
        // assertion.
        for (String extension : new String[] {"xlsx", "xls", "ods"}) {
            ExcelWorksheet loaded = saveAndLoad(workbook, extension).getWorksheet(0);
            assertEquals(1, loaded.getComments().size(), extension);
            ExcelComment note = loaded.getCell("A2").getComment();
            assertTrue(note.exists(), extension);
            assertEquals("Check this value", note.getText(), extension);
            assertEquals("Reviewer", note.getAuthor(), extension);
            assertTrue(note.isVisible(), extension);
            // A nearby cell without a comment must still report none after loading.
            assertFalse(loaded.getCell("A3").getComment().exists(), extension);

            SpreadsheetHyperlink webLink = loaded.getCell("B3").getHyperlink();
            assertTrue(webLink.isExternal(), extension);
            assertEquals("https://example.com/page", webLink.getLocation(), extension);
            // The cell value must be kept alongside its link.
            assertEquals("Web", loaded.getCell("B3").getValue(), extension);
            // ODS keeps no tooltips.
            if (!extension.equals("ods"))
                assertEquals("Go to example", webLink.getToolTip(), extension);

            SpreadsheetHyperlink cellLink = loaded.getCell("B4").getHyperlink();
            assertTrue(cellLink.exists(), extension);
            assertFalse(cellLink.isExternal(), extension);
            assertEquals("Target!C5", cellLink.getLocation(), extension);
        }

        // HTML writes the web link as an anchor around the cell text.
        Path html = dir.resolve("links.html");
        workbook.save(html.toString());
        // The check runs on the raw HTML text, so it depends on the exact quoting of href and on
        // the anchor wrapping nothing but the cell text.
        assertTrue(new String(Files.readAllBytes(html), StandardCharsets.UTF_8).contains("<a href=\"https://example.com/page\">Web</a>"));
    }

    @Test
    void commentBoxPositionIsKeptAndMustStayOnTheCommentsSheet() throws IOException {
        ExcelFile workbook = new ExcelFile();
        ExcelWorksheet sheet = workbook.addWorksheet("Notes");
        ExcelWorksheet other = workbook.addWorksheet("Other");
        sheet.getCell("A3").setValue("value");
        ExcelComment comment = sheet.getCell("A3").getComment();
        comment.setText("Placed note");
        // A new comment has no box position until a corner is set.
        assertNull(comment.getTopLeftCell());

        // Setting only the top-left corner gives a box two columns wide and four rows high.
        comment.setTopLeftCell(new AnchorCell(sheet.getColumns().get(3), sheet.getRows().get(1), true));
        // Worked values: column 3 plus two gives column 5, and row 1 plus four gives row 5.
        assertEquals(5, comment.getBottomRightCell().getColumn().getIndex());
        assertEquals(5, comment.getBottomRightCell().getRow().getIndex());
        // A corner on the Other sheet is refused with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class,
                () -> comment.setTopLeftCell(new AnchorCell(other.getColumns().get(0), other.getRows().get(0), true)));

        // Box position is checked only for XLSX and XLS. Worksheet 0 is Notes, because it was
        // added first.
        for (String extension : new String[] {"xlsx", "xls"}) {
            ExcelComment loaded = saveAndLoad(workbook, extension).getWorksheet(0).getCell("A3").getComment();
            assertEquals("Placed note", loaded.getText(), extension);
            assertEquals(3, loaded.getTopLeftCell().getColumn().getIndex(), extension);
            assertEquals(1, loaded.getTopLeftCell().getRow().getIndex(), extension);
            assertEquals(5, loaded.getBottomRightCell().getColumn().getIndex(), extension);
            assertEquals(5, loaded.getBottomRightCell().getRow().getIndex(), extension);
        }
    }

    @Test
    void commentOrLinkSetToNullIsRemovedAndMergedCellsShareOne() throws IOException {
        ExcelFile workbook = new ExcelFile();
        ExcelWorksheet sheet = workbook.addWorksheet("Sheet");
        sheet.getCell("A1").getComment().setText("gone soon");
        sheet.getCell("A2").getComment().setText("stays");
        // Setting null removes the comment, so the count drops to one, although getComment still
        // returns an object that reports it does not exist.
        sheet.getCell("A1").setComment(null);
        assertEquals(1, sheet.getComments().size());
        assertFalse(sheet.getCell("A1").getComment().exists());

        // A comment copied to another cell is its own copy.
        sheet.getCell("B2").setComment(sheet.getCell("A2").getComment());
        // Only the copy on B2 changes, and A2 keeps its text.
        sheet.getCell("B2").getComment().setText("changed copy");
        assertEquals("stays", sheet.getCell("A2").getComment().getText());

        // The link is set through D6, the bottom-right cell of the merged C5:D6 area, and it is
        // read back through the top-left cell C5.
        sheet.getCells().getSubrange("C5", "D6").setMerged(true);
        sheet.getCell("C5").setValue("merged");
        sheet.getCell("D6").getHyperlink().setLocation("https://example.com/merged");
        sheet.getCell("D6").getHyperlink().setExternal(true);
        assertEquals("https://example.com/merged", sheet.getCell("C5").getHyperlink().getLocation());

        sheet.getCell("B3").getHyperlink().setLocation("Sheet!A1");
        // Setting null removes the link that B3 had just been given.
        sheet.getCell("B3").setHyperlink(null);
        assertFalse(sheet.getCell("B3").getHyperlink().exists());

        ExcelWorksheet loaded = saveAndLoad(workbook, "xlsx").getWorksheet(0);
        // Two comments remain, on A2 and B2, since A1's comment was removed before saving.
        assertEquals(2, loaded.getComments().size());
        assertEquals("changed copy", loaded.getCell("B2").getComment().getText());
        // The merged area counts as one hyperlink, not one per cell, and B3's link is gone.
        assertEquals(1, loaded.getHyperlinks().size());
        assertEquals("https://example.com/merged", loaded.getCell("D6").getHyperlink().getLocation());
    }
}
