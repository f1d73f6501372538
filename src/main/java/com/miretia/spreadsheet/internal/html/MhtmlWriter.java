package com.miretia.spreadsheet.internal.html;

import com.miretia.internal.core.zzaw;
import com.miretia.internal.core.zzb.zzh;
import com.miretia.spreadsheet.CellRange;
import com.miretia.spreadsheet.ExcelFile;
import com.miretia.spreadsheet.HtmlSaveOptions;
import com.miretia.spreadsheet.SelectionType;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Base64;

/**
 * Writes the whole export into the one output as a MIME multipart/related document (MHTML,
 * RFC 2557): the page or the frameset first, as the root part, then the tab strip and the sheet
 * pages, then the pictures. Each part carries its own Content-Location, laid out like the files
 * of a directory export (a main page and a "name_files" folder next to it), so the relative links
 * between the parts resolve inside the document.
 */
public final class MhtmlWriter extends HtmlExportBase {

    private static final String CRLF = "\r\n";

    /**
     * Every part is written in base64, whose alphabet has no '_' and whose '=' padding only ends a
     * part, so a boundary holding "=_" can never occur inside a part.
     */
    private static final String BOUNDARY = "----=_Part_Workbook_Export";

    /**
     * Name of the main part; the tab strip links back to it as "../" plus the output file's name.
     */
    private final String mainName;

    /**
     * Folder, next to the main part, that holds the sheet pages, the tab strip and the pictures.
     */
    private final String folderName;

    /**
     * Location of the page that the base class is rendering; set through onFileName.
     */
    private String pageLocation;

    public MhtmlWriter(HtmlSaveOptions options, com.miretia.internal.openxml.xml.zzf writer, String filePath, ExcelFile file) {
        super(options, writer, filePath, file);
        // The locations are names inside the document only: they follow the output file's name,
        // or a stand-in name when the export goes to a stream.
        mainName = zzaw.zzaInternal(filePath) ? "workbook.html" : new File(filePath).getName();
        folderName = zzh.zzeInternal(mainName) + "_files";
        // Until onFileName names a page, a rendered page goes to the main part.
        pageLocation = toLocation(mainName);
    }

    @Override
    public void onFileName(String relativePath) {
        // The base class names each page right before it renders it: the output file itself for a
        // single range, otherwise a sheet file that lies in the folder.
        pageLocation = zzaw.zzaInternal(relativePath) || relativePath.equals(filePath)
                ? toLocation(mainName)
                : toLocation(folderName + "/" + relativePath);
    }

    @Override
    public void begin() {
        // With no start parameter, the first part is the root (RFC 2387), so the part written
        // first is the page that opens. The type parameter names that root part's content type.
        writeRaw("MIME-Version: 1.0" + CRLF
                + "Content-Type: multipart/related; boundary=\"" + BOUNDARY + "\"; type=\"text/html\"" + CRLF
                + CRLF);
    }

    @Override
    public void writeStyles() {
        // The frameset is the root part; its frames point into the folder.
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        try (com.miretia.internal.openxml.xml.zzf page = createPageWriter(buffer)) {
            // When writing to a stream, null is passed in place of a name taken from the output
            // file.
            super.writeStyles(page, zzaw.zzaInternal(filePath) ? null : zzh.zzeInternal(mainName), folderName + "/");
            page.zzaInternal();
        }
        // The frameset takes the main location, so a reader opens it first and loads the frames
        // from the parts in the folder.
        writeHtmlPart(toLocation(mainName), buffer);
    }

    @Override
    public void writeTabStrip() {
        // The tab strip lies in the folder next to the sheet pages, so its links need no prefix.
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        try (com.miretia.internal.openxml.xml.zzf page = createPageWriter(buffer)) {
            super.writeTabStrip(page, "");
            page.zzaInternal();
        }
        writeHtmlPart(toLocation(folderName + "/tabstrip.html"), buffer);
    }

    @Override
    public void writeRange(CellRange range) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        try (com.miretia.internal.openxml.xml.zzf page = createPageWriter(buffer)) {
            super.writeRange(range, page);
            page.zzaInternal();
        }
        // pageLocation is the location onFileName set just before this page was rendered.
        writeHtmlPart(pageLocation, buffer);
    }

    @Override
    public void writeSheet(int sheetIndex, String sheetFileName) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        try (com.miretia.internal.openxml.xml.zzf page = createPageWriter(buffer)) {
            super.writeSheet(excelFile.getWorksheets().get(sheetIndex).getPrintRange(), sheetFileName, page);
            page.zzaInternal();
        }
        writeHtmlPart(pageLocation, buffer);
    }

    @Override
    public void copyResources() {
        // The pictures gathered while the pages were written follow the pages, in the folder where
        // the pages' img elements look for them.
        for (HtmlImage image : imageStreams.values()) {
            // Pictures keep their own content type rather than text/html.
            writePart(toLocation(folderName + "/" + image.getName()), image.getContentType(), image.getData().zzdInternal());
        }
    }

    @Override
    public void end() {
        // The closing delimiter, the boundary with "--" on both sides, ends the multipart body,
        // and readers ignore anything after it.
        writeRaw("--" + BOUNDARY + "--" + CRLF);
        xmlWriter.zzaInternal();
    }

    @Override
    public String getFilesPathPrefix() {
        // Sheet pages of a whole-file export lie in the folder with the pictures; a single page is
        // the main part, next to the folder.
        if (saveOptions.getSelectionType() == SelectionType.ENTIRE_FILE)
            return "";

        return folderName + "/";
    }

    /**
     * Each page is rendered on its own writer, in the charset the options name, so that it can be
     * encoded as one part.
     */
    private com.miretia.internal.openxml.xml.zzf createPageWriter(ByteArrayOutputStream buffer) {
        return new com.miretia.internal.openxml.xml.zzf(saveOptions.zzaInternal(buffer));
    }

    private void writeHtmlPart(String location, ByteArrayOutputStream buffer) {
        // The charset parameter tells a reader how to decode the page bytes once the base64 is
        // undone, so it must name the charset the page was written in.
        writePart(location, "text/html; charset=\"" + saveOptions.getCharset().name() + "\"", buffer.toByteArray());
    }

    private void writePart(String location, String contentType, byte[] data) {
        StringBuilder part = new StringBuilder();
        // Each part opens with "--" and the boundary on its own line; the CRLF that ended the
        // previous part keeps it at a line start.
        part.append("--").append(BOUNDARY).append(CRLF);
        part.append("Content-Location: ").append(location).append(CRLF);
        part.append("Content-Transfer-Encoding: base64").append(CRLF);
        part.append("Content-Type: ").append(contentType).append(CRLF);
        part.append(CRLF);
        // The MIME encoder breaks the text into lines of 76 characters ended by CRLF (RFC 2045).
        part.append(Base64.getMimeEncoder().encodeToString(data)).append(CRLF);
        // The second CRLF counts as part of the next delimiter (RFC 2046). The line break left in
        // the body is ignored when the base64 is decoded.
        part.append(CRLF);
        writeRaw(part.toString());
    }

    /**
     * Headers and base64 text are plain ASCII, so they go to the output as they are.
     */
    private void writeRaw(String text) {
        xmlWriter.zzcInternal(text);
    }

    /**
     * An absolute file URI, with the characters that a URI cannot hold escaped, as a browser
     * escapes them when it resolves the relative links of the pages.
     */
    private static String toLocation(String relativePath) {
        try {
            return new URI("file", "", "/" + relativePath, null, null).toASCIIString();
        } catch (URISyntaxException e) {
            // A path the URI class rejects stops the export, with the part name in the message.
            throw new IllegalArgumentException("Invalid part name: " + relativePath, e);
        }
    }
}
