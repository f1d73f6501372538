/*
 * Tests built-in and custom document properties. It checks what xlsx, xls and ods keep, how custom
 * value types come back from xlsx, that an xlsx file without custom properties has no custom part,
 * and how date text is handled when xls is written. Workbooks go to the temporary directory or to
 * memory streams and come back through ExcelFile.load. One test opens the written xls bytes with
 * Apache POI's HSSFWorkbook to read the creation date directly.
 */
package com.miretia.spreadsheet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Date;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DocumentPropertiesTest {

    @TempDir
    Path dir;

    @BeforeAll
    static void licence() {
        SpreadsheetInfo.setLicense("FREE-LIMITED-KEY");
    }

    /**
     * Each extension maps to one fixed file name, so calls with the same extension overwrite the
     * same file. The returned workbook is a fresh load, not the one passed in.
     */
    private ExcelFile saveAndLoad(ExcelFile workbook, String extension) throws IOException {
        String path = dir.resolve("properties." + extension).toString();
        workbook.save(path);
        return ExcelFile.load(path);
    }

    @Test
    void builtInAndCustomPropertiesSurviveSaving() throws IOException {
        ExcelFile workbook = new ExcelFile();
        ExcelWorksheet sheet = workbook.addWorksheet("Props");
        for (int row = 0; row < 4; row++)
            sheet.getCell(row, 0).setValue(row);
        DocumentProperties properties = workbook.getDocumentProperties();
        // A new workbook starts with no built-in properties, so everything compared later was set
        // by this test.
        assertTrue(properties.getBuiltIn().isEmpty());
        properties.setBuiltIn(BuiltInDocumentProperties.TITLE, "Quarterly report");
        properties.setBuiltIn(BuiltInDocumentProperties.AUTHOR, "Analyst");
        properties.setBuiltIn(BuiltInDocumentProperties.SUBJECT, "Sales");
        properties.setBuiltIn(BuiltInDocumentProperties.KEYWORDS, "q1, sales");
        properties.setBuiltIn(BuiltInDocumentProperties.COMMENTS, "Draft");
        // The creation date is given as ISO local date-time text, and the comparisons below check
        // it as text.
        properties.setBuiltIn(BuiltInDocumentProperties.DATE_CONTENT_CREATED, "2024-05-06T07:08:09");
        properties.setBuiltIn(BuiltInDocumentProperties.COMPANY, "Acme");
        properties.setBuiltIn(BuiltInDocumentProperties.MANAGER, "Lead");
        // The custom values cover text, an Integer, a Double, a Boolean and a LocalDateTime. The
        // xlsx comparison below needs each to come back with the same type.
        properties.getCustom().put("Project", "Apollo");
        properties.getCustom().put("Version", 3);
        properties.getCustom().put("Ratio", 2.5);
        properties.getCustom().put("Approved", true);
        properties.getCustom().put("Due", LocalDateTime.of(2024, 5, 6, 7, 8, 9));

        DocumentProperties xlsx = saveAndLoad(workbook, "xlsx").getDocumentProperties();
        // Map equality compares every key and value, so xlsx keeps all eight built-in values,
        // including company and manager.
        assertEquals(properties.getBuiltIn(), xlsx.getBuiltIn());
        assertEquals(properties.getCustom(), xlsx.getCustom());

        // The summary properties of XLS and ODS; XLS keeps custom values as text, ODS keeps text only.
        for (String extension : new String[] {"xls", "ods"}) {
            DocumentProperties loaded = saveAndLoad(workbook, extension).getDocumentProperties();
            // Only these six keys are compared for xls and ods; company and manager are not
            // checked for these formats.
            for (BuiltInDocumentProperties key : new BuiltInDocumentProperties[] {BuiltInDocumentProperties.TITLE,
                    BuiltInDocumentProperties.AUTHOR, BuiltInDocumentProperties.SUBJECT, BuiltInDocumentProperties.KEYWORDS,
                    BuiltInDocumentProperties.COMMENTS, BuiltInDocumentProperties.DATE_CONTENT_CREATED})
                assertEquals(properties.getBuiltIn(key), loaded.getBuiltIn(key), extension + " " + key);
            assertEquals("Apollo", loaded.getCustom("Project"), extension);
            // The Integer 3 reads back from xls as the text "3", and from ods it is absent, so
            // getCustom gives null.
            assertEquals(extension.equals("xls") ? "3" : null, loaded.getCustom("Version"), extension);
        }
    }

    @Test
    void aUtcDateFromAnXlsxFileIsWrittenToXls() throws IOException {
        ExcelFile workbook = new ExcelFile();
        workbook.addWorksheet("Dates").getCell("A1").setValue(1);
        // The trailing Z marks a UTC time, and xlsx gives the same text back unchanged.
        workbook.getDocumentProperties().setBuiltIn(BuiltInDocumentProperties.DATE_CONTENT_CREATED, "2022-08-15T10:20:30Z");
        ExcelFile loaded = saveAndLoad(workbook, "xlsx");
        assertEquals("2022-08-15T10:20:30Z", loaded.getDocumentProperties().getBuiltIn(BuiltInDocumentProperties.DATE_CONTENT_CREATED));

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A stream has no file name to infer a format from, so the xls default save options choose
        // the format.
        loaded.save(out, SaveOptions.getXlsDefault());
        try (HSSFWorkbook poi = new HSSFWorkbook(new ByteArrayInputStream(out.toByteArray()))) {
            // POI reads the creation time from the xls summary information stream.
            Date created = poi.getSummaryInformation().getCreateDateTime();
            // Only the date is compared, after conversion to the system's default time zone; the
            // time of day is not checked.
            assertEquals(LocalDate.of(2022, 8, 15), created.toInstant().atZone(ZoneId.systemDefault()).toLocalDate());
        }
    }

    @Test
    void customValuesKeepTheirTypeOrAreLeftOutWhenNoTypeFits() throws IOException {
        ExcelFile workbook = new ExcelFile();
        workbook.addWorksheet("Types").getCell("A1").setValue(1);
        Map<String, Object> custom = workbook.getDocumentProperties().getCustom();
        // Every value here is a number of some Java type except the BigDecimal; the assertions
        // below show how each type is mapped.
        custom.put("Count", 7L);
        custom.put("Big", 3000000000L);
        custom.put("Negative", -4);
        custom.put("Small", (short) 12);
        custom.put("Amount", new BigDecimal("1.5"));

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        workbook.save(out, SaveOptions.getXlsxDefault());
        Map<String, Object> loaded = ExcelFile.load(new ByteArrayInputStream(out.toByteArray()), LoadOptions.getXlsxDefault())
                .getDocumentProperties().getCustom();

        // Whole numbers from 0 to the int maximum come back as Integer; others as Double.
        assertEquals(7, loaded.get("Count"));
        // 3000000000 is above the int maximum of 2147483647, so it comes back as the Double 3.0E9.
        assertEquals(3.0E9, loaded.get("Big"));
        // -4 is below zero, so it comes back as the Double -4.0 even though it was an Integer.
        assertEquals(-4.0, loaded.get("Negative"));
        // The short 12 lies within 0 to the int maximum, so it comes back as the Integer 12.
        assertEquals(12, loaded.get("Small"));
        // No stored type fits BigDecimal, so Amount is dropped on saving. The size of 4 confirms
        // the other four survived.
        assertFalse(loaded.containsKey("Amount"));
        assertEquals(4, loaded.size());
    }

    @Test
    void aWorkbookWithoutCustomPropertiesHasNoCustomPart() throws IOException {
        ExcelFile workbook = new ExcelFile();
        workbook.addWorksheet("Plain").getCell("A1").setValue("x");
        workbook.getDocumentProperties().setBuiltIn(BuiltInDocumentProperties.TITLE, "Only a title");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        workbook.save(out, SaveOptions.getXlsxDefault());
        // The entry names are joined with newlines, so each contains check matches a path anywhere
        // in the archive.
        String entries = zipEntryNames(out.toByteArray());
        assertTrue(entries.contains("docProps/core.xml"));
        assertTrue(entries.contains("docProps/app.xml"));
        // With only a built-in title set, the core and app parts are written and the custom part
        // is not.
        assertFalse(entries.contains("docProps/custom.xml"));

        DocumentProperties loaded = ExcelFile.load(new ByteArrayInputStream(out.toByteArray()), LoadOptions.getXlsxDefault())
                .getDocumentProperties();
        assertEquals("Only a title", loaded.getBuiltIn(BuiltInDocumentProperties.TITLE));
        // Without a custom part, reloading gives an empty map, not null.
        assertTrue(loaded.getCustom().isEmpty());
    }

    private static String zipEntryNames(byte[] zip) throws IOException {
        StringBuilder names = new StringBuilder();
        // Only the entry headers are read, in stream order.
        try (java.util.zip.ZipInputStream in = new java.util.zip.ZipInputStream(new ByteArrayInputStream(zip))) {
            // The loop ends when getNextEntry returns null at the end of the archive.
            for (java.util.zip.ZipEntry entry; (entry = in.getNextEntry()) != null; )
                names.append(entry.getName()).append('\n');
        }
        return names.toString();
    }

    @Test
    void dateTextWithImpossibleMonthIsSkippedWhenSavingXls() throws IOException {
        ExcelFile workbook = new ExcelFile();
        workbook.addWorksheet("Props").getCell("A1").setValue(1);
        DocumentProperties properties = workbook.getDocumentProperties();
        // Month 13 makes this text unparseable as a date.
        properties.setBuiltIn(BuiltInDocumentProperties.DATE_CONTENT_CREATED, "2024-13-01");
        properties.setBuiltIn(BuiltInDocumentProperties.TITLE, "Report");
        // The test checks only that saving to xls does not fail and that the title written
        // alongside the bad date survives.
        ExcelFile loaded = saveAndLoad(workbook, "xls");
        assertEquals("Report", loaded.getDocumentProperties().getBuiltIn(BuiltInDocumentProperties.TITLE));
    }
}
