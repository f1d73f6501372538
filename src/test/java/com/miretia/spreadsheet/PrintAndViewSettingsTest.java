/*
 * Checks worksheet print and view settings. One test sets print options, headers and footers, page
 * breaks, print area and titles, panes and view options on two sheets. It then saves to XLSX, XLS
 * and ODS and loads each back, checking every time what all three formats keep, plus a further set
 * for XLSX only. The remaining tests work in memory: page breaks shifting when rows and columns
 * are inserted or removed, header and footer text split into sections and font codes, and the page
 * size and zoom rules.
 */
package com.miretia.spreadsheet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PrintAndViewSettingsTest {

    @TempDir
    Path dir;

    @BeforeAll
    static void licence() {
        SpreadsheetInfo.setLicense("FREE-LIMITED-KEY");
    }

    @Test
    void printOptionsHeadersBreaksPanesAndViewOptionsSurviveSaving() throws IOException {
        ExcelFile workbook = new ExcelFile();
        ExcelWorksheet report = workbook.addWorksheet("Report");
        ExcelWorksheet split = workbook.addWorksheet("Split");
        // Both sheets get a 20 by 4 block of numbers; on Report, row 3, column 2 holds 32.
        for (int row = 0; row < 20; row++)
            for (int column = 0; column < 4; column++) {
                report.getCell(row, column).setValue(row * 10 + column);
                split.getCell(row, column).setValue(row + column);
            }

        ExcelPrintOptions print = report.getPrintOptions();
        print.setPortrait(false);
        print.setPaperType(PaperType.A4);
        print.setPrintGridlines(true);
        print.setPrintHeadings(true);
        print.setHorizontalCentered(true);
        print.setTopMargin(1.0);
        print.setLeftMargin(0.5);
        print.setFitToPage(true);
        print.setFitWorksheetWidthToPages(1);
        print.setFitWorksheetHeightToPages(2);
        print.setUseStartPageNumber(true);
        print.setStartPageNumber(3);
        print.setNumberOfCopies(2);

        SheetHeaderFooter headers = report.getHeadersFooters();
        // Only the center section is used, so the loaded header string is "Sales &A" with no &C
        // code, and the sheet name field becomes &A.
        headers.getDefaultPage().getHeader().getCenterSection().append("Sales ").append(HeaderFooterFieldType.SHEET_NAME);
        // Fields become codes in the format string, &P for the page number and &N for the number
        // of pages, after &R for the right section.
        headers.getDefaultPage().getFooter().getRightSection().append("Page ").append(HeaderFooterFieldType.PAGE_NUMBER)
                .append(" of ").append(HeaderFooterFieldType.NUMBER_OF_PAGES);
        // A separate first-page header, checked only on the XLSX pass.
        headers.getFirstPage().getHeader().getLeftSection().setContent("First");

        // A horizontal break at row 10 and a vertical break at column 2, read back through getRow
        // and getColumn.
        report.getHorizontalPageBreaks().add(10);
        report.getVerticalPageBreaks().add(2);
        report.getNamedRanges().setPrintArea(report.getCells().getSubrange("A1", "D20"));
        // Print titles repeat one row starting at row 0, so the loaded range ends at row index 0.
        report.getNamedRanges().setPrintTitles(report.getRows().get(0), 1);
        // Freezes 1 column and 2 rows; B3 is column 1, row 2, the first cell past the frozen part.
        // Only XLSX keeps the active pane.
        report.setPanes(new WorksheetPanes(PanesState.FROZEN, 1, 2, "B3", PanePosition.BOTTOM_RIGHT));
        report.getViewOptions().setZoom(150);
        report.getViewOptions().setShowGridLines(false);
        report.getViewOptions().setShowFormulas(true);
        // Unlike the exact checks for the frozen sheet, the loaded X split of this sheet may
        // differ from 1500 by up to 20.
        split.setPanes(new WorksheetPanes(PanesState.SPLIT, 1500, 900, "C4", PanePosition.TOP_LEFT));
        split.getViewOptions().setViewType(ViewType.PAGE_BREAK_PREVIEW);

        for (String extension : new String[] {"xlsx", "xls", "ods"}) {
            String path = dir.resolve("print." + extension).toString();
            workbook.save(path);
            ExcelFile loadedFile = ExcelFile.load(path);
            ExcelWorksheet loaded = loadedFile.getWorksheet(0);

            ExcelPrintOptions options = loaded.getPrintOptions();
            assertFalse(options.isPortrait(), extension);
            assertEquals(PaperType.A4, options.getPaperType(), extension);
            assertTrue(options.isPrintGridlines(), extension);
            assertTrue(options.isPrintHeadings(), extension);
            assertEquals(1.0, options.getTopMargin(), 1e-9, extension);
            assertEquals(0.5, options.getLeftMargin(), 1e-9, extension);
            assertTrue(options.isFitToPage(), extension);
            assertEquals(1, options.getFitWorksheetWidthToPages(), extension);
            assertEquals(2, options.getFitWorksheetHeightToPages(), extension);
            assertEquals(3, options.getStartPageNumber(), extension);

            HeaderFooterPage page = loaded.getHeadersFooters().getDefaultPage();
            // Every format must produce the same format strings for the default header and footer.
            assertEquals("Sales &A", page.getHeader().toFormatString(), extension);
            assertEquals("&RPage &P of &N", page.getFooter().toFormatString(), extension);

            assertEquals(10, loaded.getHorizontalPageBreaks().get(0).getRow(), extension);
            assertEquals(2, loaded.getVerticalPageBreaks().get(0).getColumn(), extension);
            assertEquals("A1", loaded.getNamedRanges().get(NamedRangeCollection.PRINT_AREA).getRange().getStartPosition(), extension);
            assertEquals("D20", loaded.getNamedRanges().get(NamedRangeCollection.PRINT_AREA).getRange().getEndPosition(), extension);
            assertEquals(0, loaded.getNamedRanges().get(NamedRangeCollection.PRINT_TITLES).getRange().getLastRowIndex(), extension);

            WorksheetPanes panes = loaded.getPanes();
            assertEquals(PanesState.FROZEN, panes.getState(), extension);
            assertEquals(1, panes.getXSplit(), extension);
            assertEquals(2, panes.getYSplit(), extension);
            assertEquals("B3", panes.getTopLeftCell(), extension);
            assertEquals(PanesState.SPLIT, loadedFile.getWorksheet(1).getPanes().getState(), extension);
            assertEquals(1500, loadedFile.getWorksheet(1).getPanes().getXSplit(), 20, extension);
            assertEquals(150, loaded.getViewOptions().getZoom(), extension);
            assertFalse(loaded.getViewOptions().isShowGridLines(), extension);

            if (extension.equals("xlsx")) {
                // Only XLSX keeps all of these.
                assertTrue(options.isHorizontalCentered());
                assertEquals(2, options.getNumberOfCopies());
                assertEquals("&LFirst", loaded.getHeadersFooters().getFirstPage().getHeader().toFormatString());
                assertTrue(loaded.getViewOptions().isShowFormulas());
                assertEquals(PanePosition.BOTTOM_RIGHT, panes.getActivePane());
                assertEquals(ViewType.PAGE_BREAK_PREVIEW, loadedFile.getWorksheet(1).getViewOptions().getViewType());
            }
        }
    }

    @Test
    void pageBreaksMoveWithInsertedAndDeletedRowsAndColumns() {
        ExcelWorksheet sheet = new ExcelFile().addWorksheet("Breaks");
        sheet.getHorizontalPageBreaks().add(10);
        sheet.getHorizontalPageBreaks().add(20, 0, 5);
        sheet.getVerticalPageBreaks().add(3);
        // A break added with only a row spans every column, up to index 16383. A break added with
        // only a column spans every row, up to index 1048575.
        assertEquals(16383, sheet.getHorizontalPageBreaks().get(0).getLastColumn());
        assertEquals(1048575, sheet.getVerticalPageBreaks().get(0).getLastRow());

        // Inserting 2 rows at index 5 moves both horizontal breaks down by 2, from 10 to 12 and
        // from 20 to 22. Inserting a column at index 0 moves the vertical break from 3 to 4.
        sheet.getRows().insertEmpty(5, 2);
        sheet.getColumns().insertEmpty(0, 1);
        assertEquals(12, sheet.getHorizontalPageBreaks().get(0).getRow());
        assertEquals(22, sheet.getHorizontalPageBreaks().get(1).getRow());
        assertEquals(5, sheet.getHorizontalPageBreaks().get(1).getLastColumn());
        assertEquals(4, sheet.getVerticalPageBreaks().get(0).getColumn());

        // Removing 3 rows from index 0 moves both breaks up by 3, from 12 to 9 and from 22 to 19.
        sheet.getRows().remove(0, 3);
        assertEquals(9, sheet.getHorizontalPageBreaks().get(0).getRow());
        assertEquals(19, sheet.getHorizontalPageBreaks().get(1).getRow());
    }

    @Test
    void headerFooterTextSplitsIntoSectionsAndFontsBecomeCodes() {
        HeaderFooter header = new HeaderFooter();
        // &L, &C and &R start sections. Other codes such as &P and &D stay in the section text,
        // and toFormatString rebuilds the original string.
        header.parse("&LLeft &P&CMid&RRight &D");
        assertEquals("Left &P", header.getLeftSection().getContent());
        assertEquals("Mid", header.getCenterSection().getContent());
        assertEquals("Right &D", header.getRightSection().getContent());
        assertEquals("&LLeft &P&CMid&RRight &D", header.toFormatString());

        // Text without section codes is the center section, written back without "&C".
        header.parse("Plain");
        assertFalse(header.hasLeftSection());
        assertEquals("Plain", header.getCenterSection().getContent());
        assertEquals("Plain", header.toFormatString());

        ExcelFile workbook = new ExcelFile();
        ExcelFont bold = workbook.addWorksheet("Fonts").getCell("A1").getStyle().getFont();
        bold.setWeight(700);
        // A font passed to append wraps the text in a font code, bold here for weight 700,
        // followed by a code back to regular; the FILE_NAME field then adds &F.
        HeaderFooterSection section = new HeaderFooterSection().append("Total", bold).append(HeaderFooterFieldType.FILE_NAME);
        assertEquals("&\"-,Bold\"Total&\"-,Regular\"&F", section.getContent());
        // Appending empty text is rejected.
        assertThrows(IllegalArgumentException.class, () -> section.append(""));
    }

    @Test
    void orientationSwapsThePageSizeAndZoomMustStayInRange() {
        ExcelWorksheet sheet = new ExcelFile().addWorksheet("Page");
        ExcelPrintOptions print = sheet.getPrintOptions();
        assertTrue(print.isPortrait());
        // A new sheet starts in portrait with the page taller than it is wide; switching to
        // landscape swaps the two values.
        double width = print.getPageWidth();
        double height = print.getPageHeight();
        assertTrue(height > width);
        print.setPortrait(false);
        assertEquals(height, print.getPageWidth(), 1e-9);
        assertEquals(width, print.getPageHeight(), 1e-9);

        // Zoom values of 5 and 401 throw IndexOutOfBoundsException, while 400 is accepted.
        assertThrows(IndexOutOfBoundsException.class, () -> sheet.getViewOptions().setZoom(5));
        assertThrows(IndexOutOfBoundsException.class, () -> sheet.getViewOptions().setZoom(401));
        sheet.getViewOptions().setZoom(400);
        assertEquals(400, sheet.getViewOptions().getZoom());
        // A new sheet has no panes object.
        assertNull(sheet.getPanes());
    }
}
