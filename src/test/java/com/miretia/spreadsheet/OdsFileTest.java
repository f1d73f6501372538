/*
 * Round-trips a two-sheet workbook through the OpenDocument spreadsheet writer and reader. build
 * sets each value kind, including a date-time and a cross-sheet formula, along with font, fill,
 * border, wrap and alignment styles, a merge and column and row sizes. check asserts all of them
 * after load and then recalculates to show the formulas still evaluate. Other tests open the saved
 * package as a zip to check its entries and manifest, load shown text instead of typed values,
 * save a footer-only even page, and confirm what is refused.
 */
package com.miretia.spreadsheet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class OdsFileTest {

    @TempDir
    Path dir;

    @BeforeAll
    static void licence() {
        SpreadsheetInfo.setLicense("FREE-LIMITED-KEY");
    }

    /**
     * D1 carries the full set of style settings so that check can assert all of them on one cell.
     */
    static ExcelFile build() {
        ExcelFile file = new ExcelFile();
        ExcelWorksheet data = file.addWorksheet("Data");
        data.getCells().get("A1").setValue("Text");
        data.getCells().get("B1").setValue(42);
        data.getCells().get("C1").setValue(3.5);
        data.getCells().get("D1").setValue(true);
        data.getCells().get("E1").setValue(LocalDateTime.of(2020, 5, 17, 13, 45, 30));
        data.getCells().get("F1").setFormula("=B1*2");
        data.getCells().get("A1").getStyle().getFont().setWeight(ExcelFont.BOLD_WEIGHT);
        data.getCells().get("B1").getStyle().getFont().setItalic(true);
        data.getCells().get("C1").getStyle().setHorizontalAlignment(HorizontalAlignmentStyle.CENTER);
        CellStyle style = data.getCells().get("D1").getStyle();
        style.getFont().setName("Arial");
        // 14*20 = 280, which check expects back as the same raw size.
        style.getFont().setSize(14 * 20);
        style.getFont().setColor(SpreadsheetColor.fromArgb(255, 0, 0));
        style.getFillPattern().setPatternStyle(FillPatternStyle.SOLID);
        style.getFillPattern().setPatternForegroundColor(SpreadsheetColor.fromArgb(255, 255, 0));
        // Outside borders put a thin blue line on the four outer edges; check samples left, bottom
        // and top.
        style.getBorders().setBorders(MultipleBorders.outside(), SpreadsheetColor.fromArgb(0, 0, 255), LineStyle.THIN);
        style.setWrapText(true);
        style.setVerticalAlignment(VerticalAlignmentStyle.TOP);
        data.getCells().getSubrange("A3:C4").setMerged(true);
        data.getCells().get("A3").setValue("merged");
        data.getColumns().get(0).setWidth(20 * 256);
        // 3000 is not a multiple of 256 like column A's width, so this shows an odd width survives
        // without rounding.
        data.getColumns().get(2).setWidth(3000);
        data.getRows().get(1).setHeight(30 * 20);

        ExcelWorksheet second = file.addWorksheet("Second");
        second.getCells().get("A1").setValue("x");
        // A formula that refers to another sheet, which must keep its Data! prefix after load.
        second.getCells().get("B2").setFormula("=Data!B1+1");
        return file;
    }

    static void check(ExcelFile file) {
        assertEquals(2, file.getWorksheets().size());
        ExcelWorksheet data = file.getWorksheet(0);
        assertEquals("Data", data.getName());
        assertEquals("Second", file.getWorksheet(1).getName());

        assertEquals("Text", data.getCells().get("A1").getValue());
        // The integer is compared as a double because its loaded number type can differ.
        assertEquals(42.0, ((Number) data.getCells().get("B1").getValue()).doubleValue());
        assertEquals(3.5, data.getCells().get("C1").getValue());
        // Unlike an HTML round trip, ODS brings the boolean back as a Boolean rather than text.
        assertEquals(true, data.getCells().get("D1").getValue());
        assertEquals(LocalDateTime.of(2020, 5, 17, 13, 45, 30), data.getCells().get("E1").getValue());
        assertEquals("=B1*2", data.getCells().get("F1").getFormula());
        assertEquals("=Data!B1+1", file.getWorksheet(1).getCells().get("B2").getFormula());

        assertEquals(ExcelFont.BOLD_WEIGHT, data.getCells().get("A1").getStyle().getFont().getWeight());
        assertTrue(data.getCells().get("B1").getStyle().getFont().isItalic());
        assertEquals(HorizontalAlignmentStyle.CENTER, data.getCells().get("C1").getStyle().getHorizontalAlignment());
        CellStyle style = data.getCells().get("D1").getStyle();
        assertEquals("Arial", style.getFont().getName());
        assertEquals(14 * 20, style.getFont().getSize());
        assertEquals(0xFF0000, style.getFont().getColor().toRgb());
        assertEquals(FillPatternStyle.SOLID, style.getFillPattern().getPatternStyle());
        assertEquals(0xFFFF00, style.getFillPattern().getPatternForegroundColor().toRgb());
        assertEquals(LineStyle.THIN, style.getBorders().get(IndividualBorder.LEFT).getLineStyle());
        assertEquals(LineStyle.THIN, style.getBorders().get(IndividualBorder.BOTTOM).getLineStyle());
        assertEquals(0x0000FF, style.getBorders().get(IndividualBorder.TOP).getLineColor().toRgb());
        assertTrue(style.isWrapText());
        assertEquals(VerticalAlignmentStyle.TOP, style.getVerticalAlignment());

        assertEquals("A3:C4", data.getCells().get("B4").getMergedRange().toString());
        assertEquals("merged", data.getCells().get("A3").getValue());
        // A2 lies outside the merge, so it reports no range.
        assertEquals(null, data.getCells().get("A2").getMergedRange());

        assertEquals(20 * 256, data.getColumns().get(0).getWidth());
        // Column B was never sized, so it must equal the default width of a new worksheet, taken
        // from one instead of a constant.
        assertEquals(new ExcelFile().addWorksheet("W").getColumns().get(1).getWidth(), data.getColumns().get(1).getWidth());
        assertEquals(3000, data.getColumns().get(2).getWidth());
        assertEquals(30 * 20, data.getRows().get(1).getHeight());

        // After the asserts on the formula text, calculate evaluates F1 = 42*2 = 84 and B2 = 42+1
        // = 43, which shows both formulas loaded in a working form.
        file.calculate();
        assertEquals(84.0, ((Number) data.getCells().get("F1").getValue()).doubleValue());
        assertEquals(43.0, ((Number) file.getWorksheet(1).getCells().get("B2").getValue()).doubleValue());
    }

    @Test
    void savesAndLoadsBackThroughPathAndStream() throws IOException {
        String path = dir.resolve("book.ods").toString();
        build().save(path);
        // The .ods extension picks the format for both the save and the load.
        check(ExcelFile.load(path));

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        build().save(stream, new OdsSaveOptions());
        check(ExcelFile.load(new ByteArrayInputStream(stream.toByteArray()), new OdsLoadOptions()));
        // A stream load with no options must recognise ODS from the content alone.
        check(ExcelFile.load(new ByteArrayInputStream(stream.toByteArray())));
    }

    @Test
    void evenPageWithOnlyAFooterSavesToOds() throws IOException {
        ExcelFile file = new ExcelFile();
        // The only header or footer content is the even-page footer's centre section, and saving
        // it to ODS must not fail.
        file.addWorksheet("Sheet").getHeadersFooters().getEvenPage().getFooter().getCenterSection().append("Even");
        String path = dir.resolve("even.ods").toString();
        file.save(path);
        assertEquals("Sheet", ExcelFile.load(path).getWorksheet(0).getName());
    }

    @Test
    void packageHoldsMimetypeFirstUncompressedAndAllParts() throws IOException {
        ExcelFile file = build();
        file.getDocumentProperties().setBuiltIn(BuiltInDocumentProperties.TITLE, "Quarter");
        file.getDocumentProperties().setCustom("Dept", "QA");
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        file.save(stream, SaveOptions.getOdsDefault());

        List<String> names = new ArrayList<>();
        String manifest = null;
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(stream.toByteArray()))) {
            // Each entry's bytes are read before moving on, so mimetype and the manifest can be
            // checked as they pass.
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                byte[] bytes = zip.readAllBytes();
                // The first entry must be mimetype, stored uncompressed, with the ODS media type
                // as its text.
                if (names.isEmpty()) {
                    assertEquals("mimetype", entry.getName());
                    assertEquals(ZipEntry.STORED, entry.getMethod());
                    assertEquals("application/vnd.oasis.opendocument.spreadsheet", new String(bytes, StandardCharsets.US_ASCII));
                }
                if (entry.getName().equals("META-INF/manifest.xml"))
                    manifest = new String(bytes, StandardCharsets.UTF_8);
                names.add(entry.getName());
            }
        }
        // Each of the four main parts must be in the zip and listed in the manifest by its full
        // path.
        for (String part : new String[] {"content.xml", "styles.xml", "settings.xml", "meta.xml"}) {
            assertTrue(names.contains(part), part);
            assertTrue(manifest.contains("manifest:full-path=\"" + part + "\""), part);
        }
        assertTrue(names.contains("META-INF/manifest.xml"));

        // Built-in and custom document properties must survive the round trip.
        ExcelFile loaded = ExcelFile.load(new ByteArrayInputStream(stream.toByteArray()), LoadOptions.getOdsDefault());
        assertEquals("Quarter", loaded.getDocumentProperties().getBuiltIn(BuiltInDocumentProperties.TITLE));
        assertEquals("QA", loaded.getDocumentProperties().getCustom("Dept"));
    }

    @Test
    void readDisplayValuesLoadsShownTextInsteadOfTypedValues() throws IOException {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        build().save(stream, new OdsSaveOptions());
        OdsLoadOptions options = new OdsLoadOptions();
        // With display values on, cells load as the text they show instead of typed values.
        options.setReadDisplayValues(true);

        ExcelWorksheet data = ExcelFile.load(new ByteArrayInputStream(stream.toByteArray()), options).getWorksheet(0);

        // The integer 42 is shown without a decimal part, and the boolean is shown as true.
        assertEquals("42", data.getCells().get("B1").getValue());
        assertEquals("3.5", data.getCells().get("C1").getValue());
        assertEquals("true", data.getCells().get("D1").getValue());
        assertEquals("Text", data.getCells().get("A1").getValue());
    }

    @Test
    void rejectsNonOdsStreamAndSixthSheetInFreeMode() {
        // A stream that is not a zip package fails with SpreadsheetException, not with a raw I/O
        // error.
        assertThrows(SpreadsheetException.class, () -> ExcelFile.load(
                new ByteArrayInputStream("not a package".getBytes(StandardCharsets.US_ASCII)), new OdsLoadOptions()));

        ExcelFile file = new ExcelFile();
        for (int i = 0; i < 6; i++)
            file.addWorksheet("S" + i).getCells().get("A1").setValue(i);
        // Six sheets cross the free sheet limit, so the save throws when no listener is set.
        assertThrows(FreeLimitReachedException.class, () -> file.save(new ByteArrayOutputStream(), new OdsSaveOptions()));
    }
}
