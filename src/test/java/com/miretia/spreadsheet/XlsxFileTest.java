/*
 * Tests for the zipped Open XML format. Workbooks are saved by path or into memory, reloaded, and
 * also opened as zip packages whose XML parts are parsed with the JDK DOM parser to check content
 * types, relationships, shared strings, styles and sheet data. Several tests unzip a saved file
 * into a map from name to bytes, edit one part as text, zip it again and load the result, to probe
 * a custom part, an empty shared string, an unused built-in style and a theme extension list. The
 * xml, elements, target and xf helpers build on one another to resolve relationships and style
 * indices.
 */
package com.miretia.spreadsheet;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.miretia.internal.encryption.EncryptionException;

class XlsxFileTest {

    /**
     * SpreadsheetML namespace, used where a lookup must be qualified instead of relying on the
     * wildcard in elements.
     */
    private static final String MAIN = "http://schemas.openxmlformats.org/spreadsheetml/2006/main";
    /**
     * Namespace of the r:id attribute that links each workbook sheet element to a relationship.
     */
    private static final String RELATIONSHIPS = "http://schemas.openxmlformats.org/officeDocument/2006/relationships";

    @TempDir
    Path dir;

    @BeforeAll
    static void licence() {
        SpreadsheetInfo.setLicense("FREE-LIMITED-KEY");
    }

    @Test
    void savesAndLoadsBackByPathAndByStream() throws IOException {
        ExcelFile workbook = RoundTripWorkbook.build();

        String path = dir.resolve("book.xlsx").toString();
        workbook.save(path);
        RoundTripWorkbook.assertSame(workbook, ExcelFile.load(path));

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        workbook.save(stream, new XlsxSaveOptions());
        RoundTripWorkbook.assertSame(workbook, ExcelFile.load(new ByteArrayInputStream(stream.toByteArray()), new XlsxLoadOptions()));
    }

    @Test
    void packageHoldsTheWrittenParts() throws Exception {
        Path path = dir.resolve("book.xlsx");
        RoundTripWorkbook.build().save(path.toString());

        // A LinkedHashMap keeps the zip order, and the assertNull on put fails if one entry name
        // appears twice in the archive.
        Map<String, byte[]> parts = new LinkedHashMap<String, byte[]>();
        try (ZipFile zip = new ZipFile(path.toFile())) {
            for (ZipEntry entry : Collections.list(zip.entries()))
                assertNull(parts.put(entry.getName(), zip.getInputStream(entry).readAllBytes()), entry.getName());
        }

        // Every part has a content type, from an override or from its extension.
        Document types = xml(parts, "[Content_Types].xml");
        // Default entries are keyed by extension and Override entries by part name with a leading
        // slash, so one map answers both kinds of lookup.
        Map<String, String> contentTypes = new LinkedHashMap<String, String>();
        for (Element e : elements(types, "Default"))
            contentTypes.put(e.getAttribute("Extension"), e.getAttribute("ContentType"));
        for (Element e : elements(types, "Override"))
            contentTypes.put(e.getAttribute("PartName"), e.getAttribute("ContentType"));
        for (String name : parts.keySet()) {
            if (name.equals("[Content_Types].xml"))
                continue;
            // Zip entry names lack the leading slash that overrides use, hence "/" + name;
            // otherwise the text after the last dot must be a declared default extension.
            assertTrue(contentTypes.containsKey("/" + name)
                    || contentTypes.containsKey(name.substring(name.lastIndexOf('.') + 1)), name);
        }
        // Checks the other direction: each override must name a part that exists; extension keys
        // have no slash and are skipped.
        for (String override : contentTypes.keySet())
            assertTrue(!override.startsWith("/") || parts.containsKey(override.substring(1)), override);
        String type = "application/vnd.openxmlformats-officedocument.spreadsheetml.";
        assertEquals(type + "sheet.main+xml", contentTypes.get("/xl/workbook.xml"));
        assertEquals(type + "worksheet+xml", contentTypes.get("/xl/worksheets/sheet1.xml"));
        assertEquals(type + "styles+xml", contentTypes.get("/xl/styles.xml"));
        assertEquals(type + "sharedStrings+xml", contentTypes.get("/xl/sharedStrings.xml"));

        // The package relationship whose type ends in /officeDocument must point at the workbook;
        // the empty folder leaves its target as written.
        assertEquals("xl/workbook.xml", target(parts, "_rels/.rels", "/officeDocument", ""));

        // The workbook names both sheets, and its relationships lead to their parts.
        Map<String, String> sheets = new LinkedHashMap<String, String>();
        for (Element sheet : elements(xml(parts, "xl/workbook.xml"), "sheet"))
            sheets.put(sheet.getAttribute("name"), target(parts, "xl/_rels/workbook.xml.rels", sheet.getAttributeNS(RELATIONSHIPS, "id"), "xl/"));
        assertEquals(List.of("Data", "Other sheet"), new ArrayList<String>(sheets.keySet()));
        for (String sheetPart : sheets.values())
            assertTrue(parts.containsKey(sheetPart), sheetPart);
        assertEquals("xl/styles.xml", target(parts, "xl/_rels/workbook.xml.rels", "/styles", "xl/"));
        assertEquals("xl/sharedStrings.xml", target(parts, "xl/_rels/workbook.xml.rels", "/sharedStrings", "xl/"));

        Document strings = xml(parts, "xl/sharedStrings.xml");
        List<String> texts = new ArrayList<String>();
        for (Element si : elements(strings, "si"))
            texts.add(si.getTextContent());
        // The declared uniqueCount must match the number of si items actually written.
        assertEquals(String.valueOf(texts.size()), strings.getDocumentElement().getAttribute("uniqueCount"));
        // containsAll leaves the string order to the writer; the texts check XML escaping,
        // non-Latin characters, line breaks, and leading and trailing spaces.
        assertTrue(texts.containsAll(List.of("a <b> & \"c\" ' \u00e9 \u6f22", "  two\nlines  ", "second")), texts.toString());

        Document styles = xml(parts, "xl/styles.xml");
        // The first cellXfs element is the cell format table, and each cell's s attribute is a
        // zero-based index into its xf children.
        Element cellXfs = elements(styles, "cellXfs").get(0);
        int xfCount = cellXfs.getElementsByTagNameNS(MAIN, "xf").getLength();
        assertEquals(String.valueOf(xfCount), cellXfs.getAttribute("count"));

        Document sheet = xml(parts, sheets.get("Data"));
        // The merges E1:F2 and A6:C6 reach column F and row 6, which gives the used range A1:F6.
        assertEquals("A1:F6", elements(sheet, "dimension").get(0).getAttribute("ref"));
        Map<String, Element> cells = new LinkedHashMap<String, Element>();
        for (Element c : elements(sheet, "c")) {
            cells.put(c.getAttribute("r"), c);
            // A missing s means the default format; any present index must fall inside the table.
            assertTrue(c.getAttribute("s").isEmpty() || Integer.parseInt(c.getAttribute("s")) < xfCount);
        }
        // A built-in number format is named by its id, a custom one by the id of its numFmt.
        assertEquals("4", xf(cellXfs, cells.get("A1")).getAttribute("numFmtId"));
        // The date format is custom, so its id must match a numFmt element that carries the same
        // format code.
        String dateFormatId = xf(cellXfs, cells.get("D1")).getAttribute("numFmtId");
        assertTrue(elements(styles, "numFmt").stream().anyMatch(e -> e.getAttribute("numFmtId").equals(dateFormatId)
                && e.getAttribute("formatCode").equals("yyyy-mm-dd hh:mm:ss")), dateFormatId);
        // B1's text goes through the shared string table, marked t="s", and C1's boolean is marked
        // t="b".
        assertEquals("s", cells.get("B1").getAttribute("t"));
        assertEquals("b", cells.get("C1").getAttribute("t"));
        assertEquals("SUM(A1:A2)*2", cells.get("A4").getElementsByTagNameNS(MAIN, "f").item(0).getTextContent());
        List<String> merged = new ArrayList<String>();
        for (Element e : elements(sheet, "mergeCell"))
            merged.add(e.getAttribute("ref"));
        // Merged ranges are kept in identity-hash order, so their order in the file varies.
        assertEquals(Set.of("E1:F2", "A6:C6"), Set.copyOf(merged));
        // The first col element starts at column A (min 1); widths are written in characters, so
        // 3000 units of 1/256 become 11.71875.
        Element column = elements(sheet, "col").get(0);
        assertEquals("1", column.getAttribute("min"));
        assertEquals(3000 / 256.0, Double.parseDouble(column.getAttribute("width")), 1e-9);
        Element row = elements(sheet, "row").get(0);
        // Row heights are written in points; the fixture's first row is 500 twips in the .xls
        // test, which is 25 points here.
        assertEquals(25.0, Double.parseDouble(row.getAttribute("ht")), 1e-9);
    }

    @Test
    void typeFollowsTheExtensionOrTheOptionsAndATemplateResavesAsAWorkbook() throws Exception {
        ExcelFile workbook = RoundTripWorkbook.build();
        String type = "application/vnd.";

        Path macro = dir.resolve("book.xlsm");
        // Only the .xlsm extension differs here, and it alone selects the macro-enabled workbook
        // type.
        workbook.save(macro.toString());
        assertEquals(type + "ms-excel.sheet.macroEnabled.main+xml", workbookContentType(Files.readAllBytes(macro)));
        RoundTripWorkbook.assertSame(workbook, ExcelFile.load(macro.toString()));

        Path template = dir.resolve("book.xltx");
        workbook.save(template.toString());
        assertEquals(type + "openxmlformats-officedocument.spreadsheetml.template.main+xml", workbookContentType(Files.readAllBytes(template)));

        // A template that is loaded and then saved without a type is written as a plain workbook,
        // not as a template.
        ExcelFile loaded = ExcelFile.load(template.toString());
        assertEquals(type + "openxmlformats-officedocument.spreadsheetml.sheet.main+xml", workbookContentType(save(loaded, new XlsxSaveOptions())));

        XlsxSaveOptions options = new XlsxSaveOptions();
        // An explicit type overrides that, so XLTM gives a macro-enabled template.
        options.setType(Optional.of(XlsxType.XLTM));
        assertEquals(type + "ms-excel.template.macroEnabled.main+xml", workbookContentType(save(loaded, options)));
        // getContentType gives the file-level content type, which differs from the content type of
        // the workbook part checked just above.
        assertEquals(type + "ms-excel.template.macroenabled.12", options.getContentType());
    }

    @Test
    void datesKeepTheWorkbooksDateSystem() throws IOException {
        for (boolean use1904 : new boolean[] {true, false}) {
            ExcelFile workbook = new ExcelFile();
            workbook.setUse1904DateSystem(use1904);
            // Unlike the .xls test, no number format is set before saving, yet the value must
            // still load as the same LocalDateTime.
            workbook.addWorksheet("Dates").getCell("A1").setValue(LocalDateTime.of(2021, 3, 4, 5, 6, 7));

            ExcelFile loaded = ExcelFile.load(new ByteArrayInputStream(save(workbook, new XlsxSaveOptions())), new XlsxLoadOptions());
            assertEquals(use1904, loaded.isUse1904DateSystem());
            assertEquals(LocalDateTime.of(2021, 3, 4, 5, 6, 7), loaded.getWorksheet(0).getCell("A1").getValue());
        }
    }

    @Test
    void passwordEncryptsThePackage() throws IOException {
        XlsxSaveOptions options = new XlsxSaveOptions();
        options.setPassword("secret");
        byte[] encrypted = save(RoundTripWorkbook.build(), options);

        // An encrypted package is a compound file, not a zip.
        assertArrayEquals(new byte[] {(byte) 0xD0, (byte) 0xCF, 0x11, (byte) 0xE0}, Arrays.copyOf(encrypted, 4));

        // Each failure carries its own message: a missing password asks for one, and a wrong one
        // is reported as not correct.
        EncryptionException none = assertThrows(EncryptionException.class, () -> ExcelFile.load(new ByteArrayInputStream(encrypted), new XlsxLoadOptions()));
        assertTrue(none.getMessage().contains("set the password"), none.getMessage());
        XlsxLoadOptions wrong = new XlsxLoadOptions();
        wrong.setPassword("other");
        EncryptionException bad = assertThrows(EncryptionException.class, () -> ExcelFile.load(new ByteArrayInputStream(encrypted), wrong));
        assertTrue(bad.getMessage().contains("not correct"), bad.getMessage());

        XlsxLoadOptions right = new XlsxLoadOptions();
        right.setPassword("secret");
        RoundTripWorkbook.assertSame(RoundTripWorkbook.build(), ExcelFile.load(new ByteArrayInputStream(encrypted), right));
    }

    @Test
    void unknownPartsAreKeptOnlyWhenPreserving() throws IOException {
        ExcelFile workbook = new ExcelFile();
        workbook.addWorksheet("Sheet").getCell("A1").setValue("x");
        Map<String, byte[]> parts = unzip(save(workbook, new XlsxSaveOptions()));
        // Adds a package relationship, a content type override and the part itself, so the custom
        // part is reachable the way the loader follows parts.
        parts.put("_rels/.rels", text(parts, "_rels/.rels").replace("</Relationships>",
                "<Relationship Id=\"rId9\" Type=\"http://example.com/custom\" Target=\"custom/data.xml\"/></Relationships>").getBytes(StandardCharsets.UTF_8));
        parts.put("[Content_Types].xml", text(parts, "[Content_Types].xml").replace("</Types>",
                "<Override PartName=\"/custom/data.xml\" ContentType=\"application/x-custom+xml\"/></Types>").getBytes(StandardCharsets.UTF_8));
        parts.put("custom/data.xml", "<data>kept</data>".getBytes(StandardCharsets.UTF_8));
        byte[] withCustomPart = zip(parts);

        // When preserving, the part, its relationship and its content type must all be written
        // back; when not, all three must be dropped.
        for (boolean preserve : new boolean[] {true, false}) {
            XlsxLoadOptions options = new XlsxLoadOptions();
            options.setPreserveUnsupportedFeatures(preserve);
            ExcelFile loaded = ExcelFile.load(new ByteArrayInputStream(withCustomPart), options);
            assertEquals("x", loaded.getWorksheet(0).getCell("A1").getValue());

            Map<String, byte[]> saved = unzip(save(loaded, new XlsxSaveOptions()));
            // containsKey guards the text call, which would pass a null array to the String
            // constructor if the part were missing.
            assertEquals(preserve ? "<data>kept</data>" : null, saved.containsKey("custom/data.xml") ? text(saved, "custom/data.xml") : null);
            assertEquals(preserve, text(saved, "_rels/.rels").contains("http://example.com/custom"));
            assertEquals(preserve, text(saved, "[Content_Types].xml").contains("application/x-custom+xml"));
        }
    }

    @Test
    void emptySharedStringItemKeepsTheLaterStringsInPlace() throws IOException {
        ExcelFile workbook = new ExcelFile();
        ExcelWorksheet sheet = workbook.addWorksheet("Sheet");
        sheet.getCell("A1").setValue("a");
        sheet.getCell("A2").setValue("b");
        Map<String, byte[]> parts = unzip(save(workbook, new XlsxSaveOptions()));
        // An si element with no text and no runs is a valid, empty shared string.
        parts.put("xl/sharedStrings.xml", text(parts, "xl/sharedStrings.xml")
                .replace("<si><t>a</t></si>", "<si/>").getBytes(StandardCharsets.UTF_8));

        ExcelWorksheet loaded = ExcelFile.load(new ByteArrayInputStream(zip(parts)), new XlsxLoadOptions()).getWorksheet(0);
        assertEquals("b", loaded.getCell("A2").getValue());
    }

    @Test
    void unusedBuiltInCellStyleOfTheFileLoads() throws IOException {
        ExcelFile workbook = new ExcelFile();
        ExcelWorksheet sheet = workbook.addWorksheet("Sheet");
        sheet.getCell("A1").setValue("x");
        // Applying the built-in Good style makes the writer emit it in styles.xml.
        sheet.getCell("A1").setStyle(workbook.getStyles().get(BuiltInCellStyleName.GOOD));
        Map<String, byte[]> parts = unzip(save(workbook, new XlsxSaveOptions()));
        // The file keeps the unchanged built-in "Good" style, but no cell uses it.
        assertTrue(text(parts, "xl/styles.xml").contains("name=\"Good\""));
        // Removing s="1" from the sheet leaves the style unused; the edit relies on the Good
        // format being xf index 1.
        parts.put("xl/worksheets/sheet1.xml", text(parts, "xl/worksheets/sheet1.xml")
                .replace(" s=\"1\"", "").getBytes(StandardCharsets.UTF_8));

        ExcelFile loaded = ExcelFile.load(new ByteArrayInputStream(zip(parts)), new XlsxLoadOptions());
        assertEquals("x", loaded.getWorksheet(0).getCell("A1").getValue());
        assertTrue(loaded.getStyles().contains("Good"));
    }

    @Test
    void themeColorSchemeWithAnExtensionListLoads() throws IOException {
        ExcelFile workbook = new ExcelFile();
        workbook.addWorksheet("Sheet").getCell("A1").setValue("x");
        Map<String, byte[]> parts = unzip(save(workbook, new XlsxSaveOptions()));
        // extLst is the optional last child of a:clrScheme, after its twelve colours.
        String theme = text(parts, "xl/theme/theme1.xml");
        // Guards the replace below: without this closing tag the edit would change nothing and the
        // test would pass trivially.
        assertTrue(theme.contains("</a:clrScheme>"));
        parts.put("xl/theme/theme1.xml", theme.replace("</a:clrScheme>",
                "<a:extLst><a:ext uri=\"{00000000-0000-0000-0000-000000000000}\"/></a:extLst></a:clrScheme>").getBytes(StandardCharsets.UTF_8));

        // The extLst must be accepted after the colours, and the cell must still load.
        ExcelFile loaded = ExcelFile.load(new ByteArrayInputStream(zip(parts)), new XlsxLoadOptions());
        assertEquals("x", loaded.getWorksheet(0).getCell("A1").getValue());
    }

    @Test
    void rejectsWhatIsNotAWorkbookPackage() throws IOException {
        // Plain text is not a workbook package, and the error names the missing
        // [Content_Types].xml.
        SpreadsheetException text = assertThrows(SpreadsheetException.class,
                () -> ExcelFile.load(new ByteArrayInputStream("a,b\n1,2\n".getBytes(StandardCharsets.UTF_8)), new XlsxLoadOptions()));
        assertTrue(text.getMessage().contains("[Content_Types].xml"), text.getMessage());

        Map<String, byte[]> parts = unzip(save(RoundTripWorkbook.build(), new XlsxSaveOptions()));
        // The workbook part is removed while its relationship and content type stay, and the load
        // must fail with "no workbook part".
        parts.remove("xl/workbook.xml");
        byte[] noWorkbook = zip(parts);
        SpreadsheetException missing = assertThrows(SpreadsheetException.class,
                () -> ExcelFile.load(new ByteArrayInputStream(noWorkbook), new XlsxLoadOptions()));
        assertTrue(missing.getMessage().contains("no workbook part"), missing.getMessage());

        // As with .xls, a workbook with no sheets cannot be saved.
        assertThrows(SpreadsheetException.class, () -> new ExcelFile().save(new ByteArrayOutputStream(), new XlsxSaveOptions()));
    }

    private static byte[] save(ExcelFile workbook, SaveOptions options) throws IOException {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        workbook.save(stream, options);
        return stream.toByteArray();
    }

    private static Element xf(Element cellXfs, Element cell) {
        // The cell's s index selects the xf; parseInt throws if the cell has no s attribute, so
        // only styled cells may be passed in.
        return (Element) cellXfs.getElementsByTagNameNS(MAIN, "xf").item(Integer.parseInt(cell.getAttribute("s")));
    }

    private static String workbookContentType(byte[] zip) throws Exception {
        // Returns the override content type of /xl/workbook.xml, or null if there is none; the
        // other tests read the package type from it.
        for (Element e : elements(xml(unzip(zip), "[Content_Types].xml"), "Override"))
            if (e.getAttribute("PartName").equals("/xl/workbook.xml"))
                return e.getAttribute("ContentType");
        return null;
    }

    /** The target of the relationship of the given id or type ending, resolved against the folder. */
    private static String target(Map<String, byte[]> parts, String relationshipsPart, String idOrType, String folder) throws Exception {
        // The first match wins; an id such as rId1 must match exactly, while a type matches by its
        // ending, so "/styles" finds the full styles relationship type. Returns null when nothing
        // matches.
        for (Element e : elements(xml(parts, relationshipsPart), "Relationship"))
            if (e.getAttribute("Id").equals(idOrType) || e.getAttribute("Type").endsWith(idOrType))
                return folder + e.getAttribute("Target");
        return null;
    }

    private static Document xml(Map<String, byte[]> parts, String name) throws Exception {
        // Fails with the part name when the part is missing, then parses it namespace-aware so the
        // elements lookups by namespace and local name work.
        assertNotNull(parts.get(name), name);
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        return factory.newDocumentBuilder().parse(new ByteArrayInputStream(parts.get(name)));
    }

    private static List<Element> elements(Document document, String localName) {
        // The "*" namespace matches elements of any namespace with this local name, in document
        // order, so spreadsheet, drawing and relationship elements are all found by local name
        // alone.
        NodeList nodes = document.getElementsByTagNameNS("*", localName);
        List<Element> list = new ArrayList<Element>();
        for (int i = 0; i < nodes.getLength(); i++)
            list.add((Element) nodes.item(i));
        return list;
    }

    private static String text(Map<String, byte[]> parts, String name) {
        // Decodes a part as UTF-8; a missing part gives a null array and the constructor throws.
        return new String(parts.get(name), StandardCharsets.UTF_8);
    }

    private static Map<String, byte[]> unzip(byte[] zip) throws IOException {
        Map<String, byte[]> parts = new LinkedHashMap<String, byte[]>();
        // Reads each entry into a map that keeps the archive order; the assertFalse fails when no
        // entry was read.
        try (ZipInputStream input = new ZipInputStream(new ByteArrayInputStream(zip))) {
            for (ZipEntry entry; (entry = input.getNextEntry()) != null; )
                parts.put(entry.getName(), input.readAllBytes());
        }
        assertFalse(parts.isEmpty());
        return parts;
    }

    private static byte[] zip(Map<String, byte[]> parts) throws IOException {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // Writes the entries in map order; closing the zip stream in try-with-resources finishes
        // the archive before its bytes are taken.
        try (ZipOutputStream output = new ZipOutputStream(stream)) {
            for (Map.Entry<String, byte[]> part : parts.entrySet()) {
                output.putNextEntry(new ZipEntry(part.getKey()));
                output.write(part.getValue());
            }
        }
        return stream.toByteArray();
    }
}
