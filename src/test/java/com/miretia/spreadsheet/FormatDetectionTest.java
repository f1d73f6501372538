/*
 * Checks how loading chooses a reader: by file extension for paths and by content for streams.
 * saved() writes the same two cells in the format its extension picks, and assertContent() checks
 * them after loading. The tests also cover XLSX bytes under a .xls name, refused or missing
 * extensions, and stream contents that no reader matches.
 */
package com.miretia.spreadsheet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/**
 * ExcelFile.load(path) picks the format from the file extension, ExcelFile.load(stream) from the
 * content; what neither recognises is refused.
 */
class FormatDetectionTest {

    /**
     * The exact message for stream content no reader matches; it is compared with equals, so any
     * change in wording fails the test.
     */
    private static final String UNRECOGNISED = "No spreadsheet file format was recognized from the stream";

    @TempDir
    Path folder;

    @BeforeAll
    static void setLicense() {
        SpreadsheetInfo.setLicense("FREE-LIMITED-KEY");
    }

    /**
     * Saving by path lets the extension of fileName pick the writer, while the cell values stay
     * the same for every format.
     */
    private Path saved(String fileName) throws IOException {
        ExcelFile workbook = new ExcelFile();
        ExcelWorksheet sheet = workbook.addWorksheet("Sheet1");
        sheet.getCell("A1").setValue("name");
        sheet.getCell("B1").setValue(42);
        Path path = folder.resolve(fileName);
        workbook.save(path.toString());
        return path;
    }

    /**
     * B1 goes through Number because the numeric type differs by reader; CSV, for one, returns 42
     * as the Double 42.0.
     */
    private static void assertContent(ExcelFile loaded) {
        ExcelWorksheet sheet = loaded.getWorksheet(0);
        assertEquals("name", sheet.getCell("A1").getValue());
        assertEquals(42, ((Number) sheet.getCell("B1").getValue()).intValue());
    }

    @ParameterizedTest
    @ValueSource(strings = {"book.xlsx", "book.xls", "book.ods", "book.csv", "book.html", "book.TSV"})
    void fileIsLoadedByItsExtension(String fileName) throws IOException {
        assertContent(ExcelFile.load(saved(fileName).toString()));
    }

    @Test
    void xlsExtensionIsCheckedAgainstTheContent() throws IOException {
        Path xlsx = saved("book.xlsx");
        // Moving keeps the XLSX bytes under a .xls name. fromPath still returns XLSX options, so
        // for .xls the content decides.
        Path named = Files.move(xlsx, folder.resolve("named.xls"));

        assertTrue(LoadOptions.fromPath(named.toString()) instanceof XlsxLoadOptions);
        assertContent(ExcelFile.load(named.toString()));
    }

    @Test
    void unknownOrMissingExtensionIsRefused() throws IOException {
        // The three bytes are no spreadsheet; the message names the extension without its dot.
        Path doc = Files.write(folder.resolve("book.doc"), new byte[]{1, 2, 3});
        IllegalArgumentException unknown = assertThrows(IllegalArgumentException.class,
                () -> ExcelFile.load(doc.toString()));
        assertTrue(unknown.getMessage().startsWith("Path extension 'doc' is not supported."), unknown.getMessage());

        IllegalArgumentException none = assertThrows(IllegalArgumentException.class,
                () -> ExcelFile.load(folder.resolve("book").toString()));
        assertTrue(none.getMessage().startsWith("Parameter path must contain file extension."), none.getMessage());
        // A dot in a folder name is no extension.
        IllegalArgumentException inFolder = assertThrows(IllegalArgumentException.class,
                () -> ExcelFile.load(folder.resolve("v1.2").resolve("book").toString()));
        assertTrue(inFolder.getMessage().startsWith("Parameter path must contain file extension."), inFolder.getMessage());
    }

    @ParameterizedTest
    @ValueSource(strings = {"book.xlsx", "book.xls", "book.ods", "book.html"})
    void streamIsLoadedByItsContent(String fileName) throws IOException {
        // The file is saved by its extension, then read back from a stream that carries no name.
        Path path = Files.move(saved(fileName), folder.resolve("content"));
        // The stream carries no file name, so only the bytes can pick the reader;
        // try-with-resources closes it afterwards.
        try (InputStream stream = new FileInputStream(path.toFile())) {
            assertContent(ExcelFile.load(stream));
        }
    }

    @Test
    void unknownStreamIsRefused() throws IOException {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("notes.txt"));
            out.write(1);
            out.closeEntry();
        }
        // Plain text, two bytes, an empty stream and a ZIP archive holding only a text entry each
        // get the same refusal.
        byte[][] contents = {
                "name,42\r\n".getBytes(StandardCharsets.UTF_8), // text has no signature: CSV needs its options
                {1, 2},
                {},
                zip.toByteArray(),
        };
        for (byte[] content : contents) {
            IllegalArgumentException e = assertThrows(IllegalArgumentException.class,
                    () -> ExcelFile.load(new ByteArrayInputStream(content)));
            assertEquals(UNRECOGNISED, e.getMessage());
        }
        // The same CSV bytes load once CSV options are given explicitly.
        assertContent(ExcelFile.load(new ByteArrayInputStream(contents[0]), LoadOptions.getCsvDefault()));
    }
}
