/*
 * Checks how worksheet pictures are added, saved and loaded back. Each test builds a workbook in
 * memory, adds pictures from byte streams or image files, and saves it to the temporary directory
 * or a byte array. It then loads the workbook again and compares format, bytes and anchor
 * position. The image helper draws small images with ImageIO so their exact bytes can be compared
 * after a round trip. withOleObject edits a saved XLSX package by hand to add an embedded OLE
 * object, which the library must then read and write back.
 */
package com.miretia.spreadsheet;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PicturesTest {

    /**
     * JUnit creates a fresh temporary directory for each test and removes it afterwards; every
     * saved workbook and image file goes there.
     */
    @TempDir
    Path dir;

    @BeforeAll
    static void licence() {
        // Runs once before any test in the class, so each workbook created here is made after the
        // licence is set.
        SpreadsheetInfo.setLicense("FREE-LIMITED-KEY");
    }

    /**
     * Builds a width by height RGB image whose red channel grows with x and green with y, at 20
     * per step, with blue fixed at 0x40; for example, pixel (2, 3) gets red 40, green 60 and blue
     * 0x40. Each product stays within one byte only while x and y are at most 12, and the images
     * here are at most 12 by 8. The method returns the encoded file bytes, so tests can compare
     * them byte for byte with what a loaded picture returns.
     */
    static byte[] image(String format, int width, int height) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < width; x++)
            for (int y = 0; y < height; y++)
                image.setRGB(x, y, (x * 20) << 16 | (y * 20) << 8 | 0x40);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, format, out);
        return out.toByteArray();
    }

    /**
     * Reads the whole picture stream into an array; try-with-resources closes the stream even when
     * the read throws.
     */
    private static byte[] bytes(ExcelPicture picture) throws IOException {
        try (InputStream stream = picture.getPictureStream()) {
            return stream.readAllBytes();
        }
    }

    /**
     * The tests rely on pictures keeping the order in which they were added. The cast throws
     * ClassCastException if the element is not an ExcelPicture.
     */
    private static ExcelPicture picture(ExcelWorksheet worksheet, int index) {
        return (ExcelPicture) worksheet.getPictures().get(index);
    }

    @Test
    void pngAndJpegAtCellsAndAtAPositionSurviveEveryFormatThatWritesThem() throws IOException {
        ExcelFile workbook = new ExcelFile();
        ExcelWorksheet sheet = workbook.addWorksheet("Pictures");
        for (int row = 0; row < 8; row++)
            sheet.getCell(row, 0).setValue("row " + row);
        // One PNG array backs both the first and the third picture, so both must load back equal
        // to it.
        byte[] png = image("png", 8, 6);
        byte[] jpeg = image("jpeg", 8, 8);
        // Anchored at B2 with an explicit 40 by 30 pixel size; the loop expects mode MOVE, column
        // and row index 1, and that size.
        sheet.getPictures().add(new ByteArrayInputStream(png), ExcelPictureFormat.PNG, "B2", 40, 30, LengthUnit.PIXEL);
        // Anchored by two cells, D2 and F6, instead of by a size.
        sheet.getPictures().add(new ByteArrayInputStream(jpeg), ExcelPictureFormat.JPEG, "D2", "F6");
        // The four numbers are left, top, width and height in pixels, with no cell anchor; after
        // loading, the mode must be FREE_FLOATING.
        sheet.getPictures().add(new ByteArrayInputStream(png), ExcelPictureFormat.PNG, 100, 120, 50, 40, LengthUnit.PIXEL);

        // Saves the same in-memory workbook under each extension and loads it back. The extension
        // is the assertion message, so a failure names the format.
        for (String extension : new String[] {"xlsx", "xls", "ods"}) {
            Path file = dir.resolve("pictures." + extension);
            workbook.save(file.toString());
            ExcelWorksheet loaded = ExcelFile.load(file.toString()).getWorksheet(0);
            assertEquals(3, loaded.getPictures().size(), extension);

            ExcelPicture atCell = picture(loaded, 0);
            assertEquals(ExcelPictureFormat.PNG, atCell.getPictureFormat(), extension);
            assertArrayEquals(png, bytes(atCell), extension);
            assertEquals(PositioningMode.MOVE, atCell.getPosition().getMode(), extension);
            assertEquals(1, atCell.getPosition().getFrom().getColumn().getIndex(), extension);
            assertEquals(1, atCell.getPosition().getFrom().getRow().getIndex(), extension);
            // Sizes and offsets in pixels are allowed to differ by one pixel.
            assertEquals(40, atCell.getPosition().getWidth(LengthUnit.PIXEL), 1, extension);
            assertEquals(30, atCell.getPosition().getHeight(LengthUnit.PIXEL), 1, extension);

            ExcelPicture overCells = picture(loaded, 1);
            assertEquals(ExcelPictureFormat.JPEG, overCells.getPictureFormat(), extension);
            assertArrayEquals(jpeg, bytes(overCells), extension);
            // The bottom-right anchor of "D2" to "F6" is the top-left corner of G7.
            AnchorCell to = overCells.getPosition().getTo();
            assertEquals(6, to.getColumn().getIndex(), extension);
            assertEquals(6, to.getRow().getIndex(), extension);

            ExcelPicture floating = picture(loaded, 2);
            assertEquals(PositioningMode.FREE_FLOATING, floating.getPosition().getMode(), extension);
            assertEquals(100, floating.getPosition().getLeft(LengthUnit.PIXEL), 1, extension);
            assertEquals(120, floating.getPosition().getTop(LengthUnit.PIXEL), 1, extension);
            assertEquals(50, floating.getPosition().getWidth(LengthUnit.PIXEL), 1, extension);
        }

        // HTML writes the images next to the page and reads them back from there.
        Path html = dir.resolve("pictures.html");
        workbook.save(html.toString());
        // The second picture must appear on disk as Image2.jpeg inside pictures_files, holding the
        // original JPEG bytes.
        assertArrayEquals(jpeg, Files.readAllBytes(dir.resolve("pictures_files").resolve("Image2.jpeg")));
        ExcelWorksheet loaded = ExcelFile.load(html.toString()).getWorksheet(0);
        // Loading the page back must find all three pictures again, keeping the JPEG format, the
        // PNG bytes and the 50 pixel width of the free-floating picture.
        assertEquals(3, loaded.getPictures().size());
        assertEquals(ExcelPictureFormat.JPEG, picture(loaded, 1).getPictureFormat());
        assertArrayEquals(png, bytes(picture(loaded, 2)));
        assertEquals(50, picture(loaded, 2).getPosition().getWidth(LengthUnit.PIXEL), 1);
    }

    @Test
    void pictureFromAFileTakesItsSizeFromTheImageAndItsFormatFromTheExtension() throws IOException {
        ExcelFile workbook = new ExcelFile();
        ExcelWorksheet sheet = workbook.addWorksheet("Files");
        Path png = dir.resolve("small.png");
        Files.write(png, image("png", 12, 6));

        // Given only a file path and one cell, the picture takes its 12 by 6 pixel size from the
        // image and its PNG format from the .png extension.
        ExcelPicture picture = sheet.getPictures().add(png.toString(), "B2");
        assertEquals(ExcelPictureFormat.PNG, picture.getPictureFormat());
        assertEquals(12, picture.getPosition().getWidth(LengthUnit.PIXEL), 0.01);
        assertEquals(6, picture.getPosition().getHeight(LengthUnit.PIXEL), 0.01);

        Path text = dir.resolve("notes.txt");
        Files.write(text, image("png", 2, 2));
        // The .txt file holds valid PNG bytes, so the IllegalArgumentException shows that the
        // format is taken from the extension, not from the content.
        assertThrows(IllegalArgumentException.class, () -> sheet.getPictures().add(text.toString(), "C3"));
        assertThrows(FileNotFoundException.class, () -> sheet.getPictures().add(dir.resolve("missing.png").toString(), "C3"));
        // Neither failed add leaves a picture behind; only the B2 picture remains.
        assertEquals(1, sheet.getPictures().size());

        // delete removes the picture from its sheet's collection.
        picture.delete();
        assertEquals(0, sheet.getPictures().size());
    }

    @Test
    void linkedPictureIsSavedAsAPathAndReadFromThatFileAfterLoading() throws IOException {
        ExcelFile workbook = new ExcelFile();
        ExcelWorksheet sheet = workbook.addWorksheet("Links");
        sheet.getCell("A1").setValue("linked");
        Path png = dir.resolve("linked.png");
        Files.write(png, image("png", 5, 5));
        // Adds the file as a link spanning B2 to C3.
        sheet.getPictures().add(png.toString(), "B2", "C3", ExcelObjectSourceType.LINK);

        Path file = dir.resolve("links.xlsx");
        workbook.save(file.toString());
        // The saved file keeps only the path, so the picture shows what the file holds now.
        byte[] changed = image("png", 7, 3);
        // The loaded picture must return these 7 by 3 bytes, not the 5 by 5 image that existed at
        // save time.
        Files.write(png, changed);
        ExcelPicture loaded = picture(ExcelFile.load(file.toString()).getWorksheet(0), 0);
        assertEquals(ExcelPictureFormat.PNG, loaded.getPictureFormat());
        assertArrayEquals(changed, bytes(loaded));
    }

    @Test
    void formatIsDetectedFromTheImageDataOrTheExtension() throws IOException {
        // detectFormat inspects the data itself: JPEG and PNG bytes are recognised, and three
        // arbitrary bytes raise IllegalArgumentException.
        assertEquals(ExcelPictureFormat.JPEG, ExcelPicture.detectFormat(new ByteArrayInputStream(image("jpeg", 4, 4))));
        assertEquals(ExcelPictureFormat.PNG, ExcelPicture.detectFormat(new ByteArrayInputStream(image("png", 4, 4))));
        assertThrows(IllegalArgumentException.class, () -> ExcelPicture.detectFormat(new ByteArrayInputStream(new byte[] {1, 2, 3})));

        // The extension matches regardless of case, and .tif maps to TIFF. With no extension, the
        // second argument decides: false falls back to PNG, true throws.
        assertEquals(ExcelPictureFormat.JPEG, ExcelPicture.getFormatFromPath("photo.JPG", true));
        assertEquals(ExcelPictureFormat.TIFF, ExcelPicture.getFormatFromPath("scan.tif", true));
        assertEquals(ExcelPictureFormat.PNG, ExcelPicture.getFormatFromPath("noextension", false));
        assertThrows(IllegalArgumentException.class, () -> ExcelPicture.getFormatFromPath("noextension", true));
        // The returned extension includes its leading dot.
        assertEquals(".jpeg", ExcelPicture.getExtension(ExcelPictureFormat.JPEG));
    }

    @Test
    void embeddedObjectOfAnXlsxIsReadWithItsPreviewAndKeptOnSave() throws IOException {
        ExcelFile workbook = new ExcelFile();
        ExcelWorksheet sheet = workbook.addWorksheet("Objects");
        for (int row = 0; row < 5; row++)
            sheet.getCell(row, 0).setValue(row);
        // The base workbook is saved as XLSX into memory so that withOleObject can rewrite its
        // package.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        workbook.save(out, SaveOptions.getXlsxDefault());
        byte[] preview = image("png", 6, 6);
        // OLE-DATA becomes the object's data part, and the 6 by 6 PNG becomes its preview image.
        byte[] xlsx = withOleObject(out.toByteArray(), "OLE-DATA".getBytes(StandardCharsets.US_ASCII), preview);

        // Pass 0 loads the hand-edited package, and pass 1 loads what the library wrote on pass 0.
        // The object must survive the library's own writer with the same data, content type,
        // preview format and anchor.
        for (int pass = 0; pass < 2; pass++) {
            ExcelFile loaded = ExcelFile.load(new ByteArrayInputStream(xlsx), LoadOptions.getXlsxDefault());
            ExcelEmbeddedObjectCollection objects = loaded.getWorksheet(0).getEmbeddedObjects();
            assertEquals(1, objects.size(), "pass " + pass);
            ExcelEmbeddedObject object = objects.get(0);
            assertEquals("OLE-DATA", new String(object.getData().readAllBytes(), StandardCharsets.US_ASCII));
            // Equals the Default content type that withOleObject registers for .bin.
            assertEquals("application/vnd.openxmlformats-officedocument.oleObject", object.getContentType());
            assertEquals(ExcelPictureFormat.PNG, object.getFormat());
            assertEquals(PositioningMode.MOVE, object.getPosition().getMode());
            // These match the injected anchor: from column 1, row 2, to row 5, and moveWithCells
            // set to 1 gives mode MOVE.
            assertEquals(1, object.getPosition().getFrom().getColumn().getIndex());
            assertEquals(2, object.getPosition().getFrom().getRow().getIndex());
            assertEquals(5, object.getPosition().getTo().getRow().getIndex());

            // Re-saves the loaded workbook and passes the result to the next pass.
            out = new ByteArrayOutputStream();
            loaded.save(out, SaveOptions.getXlsxDefault());
            xlsx = out.toByteArray();
        }
    }

    /**
     * Adds an OLE object (its data part, a preview image and the anchor) to the first sheet of a
     * saved XLSX, as a spreadsheet application writes one.
     */
    private static byte[] withOleObject(byte[] xlsx, byte[] data, byte[] preview) throws IOException {
        // The xdr namespace is declared on each element that uses the prefix, so it resolves
        // without relying on declarations in the worksheet root.
        String xdr = " xmlns:xdr=\"http://schemas.openxmlformats.org/drawingml/2006/spreadsheetDrawing\"";
        // The fragment ends with its own closing worksheet tag because it replaces the sheet's
        // closing tag. Its two r:id values must match the relationship Ids below.
        String ole = "<oleObjects><oleObject progId=\"Package\" shapeId=\"1025\" r:id=\"rIdOle\"><objectPr r:id=\"rIdPreview\">"
                + "<anchor moveWithCells=\"1\"><from><xdr:col" + xdr + ">1</xdr:col><xdr:colOff" + xdr + ">0</xdr:colOff>"
                + "<xdr:row" + xdr + ">2</xdr:row><xdr:rowOff" + xdr + ">0</xdr:rowOff></from>"
                + "<to><xdr:col" + xdr + ">3</xdr:col><xdr:colOff" + xdr + ">0</xdr:colOff>"
                + "<xdr:row" + xdr + ">5</xdr:row><xdr:rowOff" + xdr + ">0</xdr:rowOff></to></anchor>"
                + "</objectPr></oleObject></oleObjects></worksheet>";
        // rIdOle points to the OLE data part and rIdPreview to the preview PNG, both relative to
        // xl/worksheets.
        String rels = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Relationships xmlns=\"http://schemas.openxmlformats.org/package/2006/relationships\">"
                + "<Relationship Id=\"rIdOle\" Type=\"http://schemas.openxmlformats.org/officeDocument/2006/relationships/oleObject\" Target=\"../embeddings/oleObject1.bin\"/>"
                + "<Relationship Id=\"rIdPreview\" Type=\"http://schemas.openxmlformats.org/officeDocument/2006/relationships/image\" Target=\"../media/image1.png\"/>"
                + "</Relationships>";
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(xlsx)); ZipOutputStream zip = new ZipOutputStream(out)) {
            // Copies every entry and rewrites two of them: the sheet gets the OLE markup before
            // its end, and the content types gain Default entries for .bin and .png. Every entry
            // is decoded and re-encoded as UTF-8.
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                if (entry.getName().equals("xl/worksheets/sheet1.xml"))
                    text = text.replace("</worksheet>", ole);
                else if (entry.getName().equals("[Content_Types].xml"))
                    text = text.replace("</Types>", "<Default Extension=\"bin\" ContentType=\"application/vnd.openxmlformats-officedocument.oleObject\"/>"
                            + "<Default Extension=\"png\" ContentType=\"image/png\"/></Types>");
                // A new ZipEntry carrying only the name lets ZipOutputStream compute size and CRC
                // for the rewritten content; reusing the read entry could carry sizes that no
                // longer match.
                zip.putNextEntry(new ZipEntry(entry.getName()));
                zip.write(text.getBytes(StandardCharsets.UTF_8));
            }
            // Three new parts are appended after the copied ones. The input must not already hold
            // any of these names, or putNextEntry throws ZipException for the duplicate.
            zip.putNextEntry(new ZipEntry("xl/worksheets/_rels/sheet1.xml.rels"));
            zip.write(rels.getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("xl/embeddings/oleObject1.bin"));
            zip.write(data);
            zip.putNextEntry(new ZipEntry("xl/media/image1.png"));
            zip.write(preview);
        }
        // The bytes are taken only after the try block closes the ZipOutputStream, which is when
        // the zip's central directory is written.
        return out.toByteArray();
    }
}
