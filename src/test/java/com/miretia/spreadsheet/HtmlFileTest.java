/*
 * Round-trips a two-sheet workbook through the HTML writer and reader, and checks the exact markup
 * written for escaping, styles, merges and pictures. build gives the workbook each save test
 * writes, and check asserts what must survive a load; only the first, active sheet comes back
 * because a single page holds one sheet. Picture tests add the 4x3 PNG from png and compare bytes
 * against a fresh call, so they rely on png giving identical bytes on every call. Load tests feed
 * hand-written pages, data URIs and a page whose image comes from a local HTTP server, and the
 * last test covers saves the writer refuses.
 */
package com.miretia.spreadsheet;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sun.net.httpserver.HttpServer;

class HtmlFileTest {

    /**
     * JUnit fills this with a new temporary directory for each test, so names such as book.html
     * and book_files never clash between tests.
     */
    @TempDir
    Path dir;

    @BeforeAll
    static void licence() {
        // Set once before any test in the class, because ExcelFile cannot be created without a key
        // that passes the check.
        SpreadsheetInfo.setLicense("FREE-LIMITED-KEY");
    }

    /**
     * The Data sheet covers each value kind the page writer handles: a string that needs HTML
     * escaping, an integer, a double with a 0.00 format, a boolean and a formula, plus bold,
     * italic, centring, a merge, a wider column and a taller row. Second exists only to show that
     * a single-page save leaves it out.
     */
    private static ExcelFile build() {
        ExcelFile file = new ExcelFile();
        ExcelWorksheet data = file.addWorksheet("Data");
        data.getCells().get("A1").setValue("Text & <more>");
        data.getCells().get("B1").setValue(42);
        data.getCells().get("C1").setValue(3.5);
        data.getCells().get("D1").setValue(true);
        data.getCells().get("E1").setFormula("=B1*2");
        data.getCells().get("A1").getStyle().getFont().setWeight(ExcelFont.BOLD_WEIGHT);
        data.getCells().get("B1").getStyle().getFont().setItalic(true);
        data.getCells().get("C1").getStyle().setHorizontalAlignment(HorizontalAlignmentStyle.CENTER);
        data.getCells().get("C1").getStyle().setNumberFormat("0.00");
        // A3:C4 spans three columns and two rows, so the writer emits it as one td with rowspan 2
        // and colspan 3.
        data.getCells().getSubrange("A3:C4").setMerged(true);
        data.getCells().get("A3").setValue("merged");
        data.getColumns().get(0).setWidth(20 * 256);
        // 30*20 = 600, the same raw height that a 40px row gives in loadsPageWithTableIntoWorkbook
        // (40*15 = 600).
        data.getRows().get(1).setHeight(30 * 20);
        file.addWorksheet("Second").getCells().get("A1").setValue("second sheet");
        // Computes E1 as 42*2 = 84 before saving, so the page holds the result and check can read
        // 84.0 back.
        file.calculate();
        return file;
    }

    private static byte[] png() throws IOException {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // A new TYPE_INT_RGB image is all black, so the encoded bytes depend only on the 4x3 size.
        ImageIO.write(new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "png", stream);
        return stream.toByteArray();
    }

    private static ExcelFile buildWithPicture() throws IOException {
        ExcelFile file = build();
        // The 40x30 pixel size is what the img tag is later expected to carry as width and height.
        file.getWorksheet(0).getPictures().add(new ByteArrayInputStream(png()), ExcelPictureFormat.PNG, "B6", 40, 30, LengthUnit.PIXEL);
        return file;
    }

    private static ExcelCell cell(ExcelFile file, String name) {
        return file.getWorksheet(0).getCells().get(name);
    }

    /**
     * A loaded page has exactly one worksheet. The integer 42 comes back as the double 42.0 and
     * the boolean as the string "true", so these compare against the loaded types, not the written
     * ones. The merge is looked up from C4, its bottom-right cell, to show that a covered cell
     * other than the top-left still reports the range.
     */
    private static void check(ExcelFile file) {
        assertEquals(1, file.getWorksheets().size());
        assertEquals("Text & <more>", cell(file, "A1").getValue());
        assertEquals(ExcelFont.BOLD_WEIGHT, cell(file, "A1").getStyle().getFont().getWeight());
        assertEquals(42.0, cell(file, "B1").getValue());
        assertTrue(cell(file, "B1").getStyle().getFont().isItalic());
        assertEquals(3.5, cell(file, "C1").getValue());
        assertEquals("0.00", cell(file, "C1").getStyle().getNumberFormat());
        assertEquals(HorizontalAlignmentStyle.CENTER, cell(file, "C1").getStyle().getHorizontalAlignment());
        assertEquals("true", cell(file, "D1").getValue());
        assertEquals(84.0, cell(file, "E1").getValue());
        assertEquals("A3:C4", cell(file, "C4").getMergedRange().toString());
        assertEquals("merged", cell(file, "A3").getValue());
        assertEquals(20 * 256, file.getWorksheet(0).getColumns().get(0).getWidth());
        assertEquals(30 * 20, file.getWorksheet(0).getRows().get(1).getHeight());
    }

    @Test
    void savesActiveSheetAsPageAndLoadsItBackThroughPathAndStream() throws IOException {
        Path path = dir.resolve("book.html");
        build().save(path.toString());
        String page = Files.readString(path);
        // A save to a .html path writes a whole page, and the title is the sheet name.
        assertTrue(page.startsWith("<!DOCTYPE html"));
        assertTrue(page.contains("<title>Data</title>"));
        // Bold is written as font-weight:700, and A1's &, < and > become entities, which the
        // reader must turn back into the text for check to pass.
        assertTrue(page.contains("<td style=\"font-weight:700;\">Text &amp; &lt;more&gt;</td>"));
        assertTrue(page.contains("<td rowspan=\"2\" colspan=\"3\">merged</td>"));
        // The 0.00 format shows 3.5 as the text 3.50, while mso-number-format carries the format
        // string so that the reader can restore both the value and the format.
        assertTrue(page.contains("<td style=\"mso-number-format:'0.00';text-align:center;\">3.50</td>"));
        // Only the active sheet is written.
        assertFalse(page.contains("second sheet"));
        check(ExcelFile.load(path.toString()));

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        build().save(stream, new HtmlSaveOptions());
        // A stream save with default options must give exactly the same text as the path save.
        assertEquals(page, stream.toString(StandardCharsets.UTF_8));
        check(ExcelFile.load(new ByteArrayInputStream(stream.toByteArray()), new HtmlLoadOptions()));
    }

    @Test
    void savesBareTable() throws IOException {
        HtmlSaveOptions options = new HtmlSaveOptions();
        // HTML_TABLE writes only the table element, and setWriteCellAddress adds a data-cell
        // attribute that names each cell.
        options.setHtmlType(HtmlType.HTML_TABLE);
        options.setWriteCellAddress(true);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        build().save(stream, options);
        String table = stream.toString(StandardCharsets.UTF_8);

        assertTrue(table.startsWith("<table"), table);
        assertTrue(table.endsWith("</table>"), table);
        assertFalse(table.contains("<html") || table.contains("<head") || table.contains("<body"));
        // data-cell comes before style, and the italic integer 42 is shown with no decimal part.
        assertTrue(table.contains("<td data-cell=\"B1\" style=\"font-style:italic;\">42</td>"));
        // The reader must also accept a bare table with no document around it.
        check(ExcelFile.load(new ByteArrayInputStream(stream.toByteArray()), new HtmlLoadOptions()));
    }

    @Test
    void savesMhtmlWithPageAndPicturePartsInBase64() throws IOException {
        Path path = dir.resolve("book.mht");
        // The .mht extension makes the save write a MIME archive instead of a page and folder.
        buildWithPicture().save(path.toString());
        String mime = Files.readString(path);

        assertTrue(mime.startsWith("MIME-Version: 1.0"));
        // The boundary is read from the header, so the test does not depend on the generated
        // value.
        Matcher boundary = Pattern.compile("boundary=\"([^\"]+)\"").matcher(mime);
        assertTrue(boundary.find());
        // Splitting on the boundary gives the headers before it, the page part, the picture part
        // and a last piece that starts with the closing --; four pieces mean exactly one picture
        // part.
        String[] parts = mime.split(Pattern.quote("--" + boundary.group(1)));
        assertEquals(4, parts.length);
        assertTrue(parts[3].startsWith("--"));

        // A blank line ends the part headers. The regex accepts CRLF or LF, and limit 2 keeps any
        // later blank lines inside the body.
        String[] pagePart = parts[1].split("\r?\n\r?\n", 2);
        assertTrue(pagePart[0].contains("Content-Type: text/html"));
        assertTrue(pagePart[0].contains("Content-Transfer-Encoding: base64"));
        // The MIME decoder ignores the line breaks in a wrapped base64 body.
        String page = new String(Base64.getMimeDecoder().decode(pagePart[1].trim()), StandardCharsets.UTF_8);
        assertTrue(page.contains("<td rowspan=\"2\" colspan=\"3\">merged</td>"));
        assertTrue(page.contains("src=\"book_files/Image1.png\""));

        String[] picturePart = parts[2].split("\r?\n\r?\n", 2);
        // The picture part names in Content-Location the same book_files/Image1.png path that the
        // page's img src uses.
        assertTrue(picturePart[0].contains("Content-Location: file:///book_files/Image1.png"));
        assertTrue(picturePart[0].contains("Content-Type: image/png"));
        assertArrayEquals(png(), Base64.getMimeDecoder().decode(picturePart[1].trim()));
    }

    @Test
    void savesPagePicturesIntoFolderAndLoadsThemBack() throws IOException {
        Path path = dir.resolve("page.html");
        buildWithPicture().save(path.toString());
        // With no folder given, pictures go to a folder named after the page plus _files, and the
        // first picture is Image1.png.
        assertArrayEquals(png(), Files.readAllBytes(dir.resolve("page_files").resolve("Image1.png")));
        assertTrue(Files.readString(path).contains("<img border=\"0\" width=\"40\" height=\"30\" alt=\"Image1\" src=\"page_files/Image1.png\">"));

        // Loading from the path resolves the relative src against the page's own folder, so the
        // picture comes back as PNG with the original bytes.
        ExcelFile loaded = ExcelFile.load(path.toString());
        assertEquals(1, loaded.getWorksheet(0).getPictures().size());
        ExcelPicture picture = loaded.getWorksheet(0).getPictures().get(0);
        assertEquals(ExcelPictureFormat.PNG, picture.getPictureFormat());
        assertArrayEquals(png(), picture.openStream().readAllBytes());

        // setFilesDirectoryPath sets where picture files are written and setFilesDirectorySrcPath
        // sets what src says, so here the page points to pics while the bytes land in images.
        HtmlSaveOptions folder = new HtmlSaveOptions();
        folder.setFilesDirectoryPath(Files.createDirectory(dir.resolve("images")).toString());
        folder.setFilesDirectorySrcPath("pics");
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        buildWithPicture().save(stream, folder);
        assertTrue(stream.toString(StandardCharsets.UTF_8).contains("src=\"pics/Image1.png\""));
        assertArrayEquals(png(), Files.readAllBytes(dir.resolve("images").resolve("Image1.png")));

        HtmlSaveOptions embedded = new HtmlSaveOptions();
        // With embedded images the src is a data URI that holds the plain, unwrapped base64 of the
        // PNG bytes, and no file path is used.
        embedded.setEmbedImages(true);
        stream = new ByteArrayOutputStream();
        buildWithPicture().save(stream, embedded);
        assertTrue(stream.toString(StandardCharsets.UTF_8).contains("src=\"data:image/png;base64," + Base64.getEncoder().encodeToString(png()) + "\""));
    }

    @Test
    void savesEntireFileAsFramesWithSheetPagesInFolder() throws IOException {
        HtmlSaveOptions options = new HtmlSaveOptions();
        // ENTIRE_FILE writes a frames page plus one page per sheet, numbered from sheet001.html,
        // and a tabstrip page, all in the all_files folder.
        options.setSelectionType(SelectionType.ENTIRE_FILE);
        Path path = dir.resolve("all.html");
        build().save(path.toString(), options);

        String frames = Files.readString(path);
        assertTrue(frames.contains("<frame src=\"all_files/sheet001.html\""));
        assertTrue(frames.contains("<frame src=\"all_files/tabstrip.html\""));
        assertTrue(Files.readString(dir.resolve("all_files/sheet001.html")).contains("<td rowspan=\"2\" colspan=\"3\">merged</td>"));
        assertTrue(Files.readString(dir.resolve("all_files/sheet002.html")).contains("second sheet"));
        // The tab strip links to each sheet page, shown here by its link to the second one.
        assertTrue(Files.readString(dir.resolve("all_files/tabstrip.html")).contains("sheet002.html"));
    }

    @Test
    void loadsPageWithTableIntoWorkbook() throws IOException {
        // Content outside the table also becomes rows: the h1 lands in A1, the p in A2, the header
        // row in row 3, and the three body rows in rows 4 to 6.
        String page = "<!DOCTYPE html><html><head><title>Report</title>"
                + "<style>td.money { text-align: right; font-weight: bold; }</style></head><body>"
                + "<h1>Quarterly report</h1><p>Intro &amp; more</p>"
                + "<table border=\"1\"><thead><tr><th>Name</th><th>Amount</th><th>Note</th></tr></thead><tbody>"
                + "<tr><td>Apples</td><td class=\"money\">12.5</td><td style=\"color:#FF0000\">red <b>bold</b></td></tr>"
                + "<tr><td colspan=\"2\">Spanned</td><td><a href=\"http://example.com/\">link</a></td></tr>"
                + "<tr style=\"height:40px\"><td>Line<br/>break</td><td>  7  </td><td>x</td></tr>"
                + "</tbody></table></body></html>";
        Path path = dir.resolve("report.html");
        Files.writeString(path, page);

        ExcelFile file = ExcelFile.load(path.toString());
        assertEquals("Quarterly report", cell(file, "A1").getValue());
        assertEquals(ExcelFont.BOLD_WEIGHT, cell(file, "A1").getStyle().getFont().getWeight());
        assertEquals("Intro & more", cell(file, "A2").getValue());
        assertEquals("Amount", cell(file, "B3").getValue());
        // th cells load as bold.
        assertEquals(ExcelFont.BOLD_WEIGHT, cell(file, "B3").getStyle().getFont().getWeight());
        assertEquals(12.5, cell(file, "B4").getValue());
        // B4 gets right alignment and bold from the td.money rule in the style block, not from
        // inline style.
        assertEquals(HorizontalAlignmentStyle.RIGHT, cell(file, "B4").getStyle().getHorizontalAlignment());
        assertEquals(ExcelFont.BOLD_WEIGHT, cell(file, "B4").getStyle().getFont().getWeight());
        // Nested markup is flattened into one text, so "red " plus the bold run gives "red bold",
        // and the cell keeps the td's red colour.
        assertEquals("red bold", cell(file, "C4").getValue());
        assertEquals(0xFF0000, cell(file, "C4").getStyle().getFont().getColor().toRgb());
        // colspan 2 on row 5 merges A5:B5, and the range is read back from its right-hand cell.
        assertEquals("A5:B5", cell(file, "B5").getMergedRange().toString());
        assertEquals("Spanned", cell(file, "A5").getValue());
        assertEquals("http://example.com/", cell(file, "C5").getHyperlink().getLocation());
        // br becomes the platform line separator and turns on wrap text, so that the break shows.
        assertEquals("Line" + System.lineSeparator() + "break", cell(file, "A6").getValue());
        assertTrue(cell(file, "A6").getStyle().isWrapText());
        // The padded text "  7  " is trimmed before number parsing and gives 7.0.
        assertEquals(7.0, cell(file, "B6").getValue());
        // Row index 5 is the sixth row, and its 40px height is stored as 40*15 = 600.
        assertEquals(40 * 15, file.getWorksheet(0).getRows().get(5).getHeight());

        HtmlLoadOptions options = new HtmlLoadOptions();
        // With number parsing off, numeric-looking cells keep their text.
        options.setParseNumbers(false);
        file = ExcelFile.load(new ByteArrayInputStream(page.getBytes(StandardCharsets.UTF_8)), options);
        assertEquals("12.5", cell(file, "B4").getValue());
    }

    private static ExcelFile loadPage(String page) throws IOException {
        // A stream has no file extension, so HtmlLoadOptions tells the loader which format to
        // read.
        return ExcelFile.load(new ByteArrayInputStream(page.getBytes(StandardCharsets.UTF_8)), new HtmlLoadOptions());
    }

    @Test
    void unsizedImageThatCannotBeDecodedIsLoadedAsItsAltText() throws IOException {
        // The img is an EMF data URI with no width or height; the loader cannot decode it, so B1
        // takes the alt text and no picture is added.
        ExcelFile file = loadPage("<html><body><table><tr><td>x</td>"
                + "<td><img src=\"data:image/emf;base64,AQIDBAUGBwg=\" alt=\"logo\"></td></tr></table></body></html>");
        assertEquals("x", cell(file, "A1").getValue());
        assertEquals("logo", cell(file, "B1").getValue());
        assertEquals(0, file.getWorksheet(0).getPictures().size());
    }

    @Test
    void pageReadFromAFileLoadsItsRemoteImage() throws IOException {
        byte[] png = png();
        // Port 0 lets the OS pick a free port, which is read back through getAddress to build the
        // src.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/img/remote.png", exchange -> {
            // The declared length equals the PNG size, so the client reads the whole body.
            exchange.sendResponseHeaders(200, png.length);
            exchange.getResponseBody().write(png);
            exchange.close();
        });
        server.start();
        try {
            Path path = dir.resolve("remote.html");
            Files.writeString(path, "<html><body><table><tr><td><img src=\"http://127.0.0.1:" + server.getAddress().getPort()
                    + "/img/remote.png\" alt=\"missing\"></td></tr></table></body></html>");
            // The page is loaded from a file, and the loader fetches the http image, so the alt
            // text is not used.
            ExcelFile file = ExcelFile.load(path.toString());
            assertEquals(1, file.getWorksheet(0).getPictures().size());
            assertArrayEquals(png, file.getWorksheet(0).getPictures().get(0).openStream().readAllBytes());
        } finally {
            // In finally, so the server stops even when an assertion fails.
            server.stop(0);
        }
    }

    @Test
    void fontShorthandWithSingleQuotedFamilyGivesThePlainFontName() throws IOException {
        // The font shorthand has style, size and a quoted family list; the first family loses its
        // quotes.
        ExcelFile file = loadPage("<html><body><table><tr>"
                + "<td style=\"font: italic 12px 'Times New Roman', serif\">a</td></tr></table></body></html>");
        assertEquals("Times New Roman", cell(file, "A1").getStyle().getFont().getName());
        assertTrue(cell(file, "A1").getStyle().getFont().isItalic());
    }

    @Test
    void rejectsEmptySheetAndEntireFileToStreamWithoutFolder() {
        ExcelFile empty = new ExcelFile();
        empty.addWorksheet("Empty");
        // Saving a sheet with no cells throws SpreadsheetException.
        assertThrows(SpreadsheetException.class, () -> empty.save(new ByteArrayOutputStream(), new HtmlSaveOptions()));

        HtmlSaveOptions options = new HtmlSaveOptions();
        options.setSelectionType(SelectionType.ENTIRE_FILE);
        // ENTIRE_FILE needs a folder for its sheet pages, and a stream save with no folder set
        // throws.
        assertThrows(SpreadsheetException.class, () -> build().save(new ByteArrayOutputStream(), options));
    }
}
