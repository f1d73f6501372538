/*
 * Exports a workbook to HTML, writing the tab strip and each worksheet to their own files inside
 * filesDirectoryPath, while ranges and styles go to the main xmlWriter. The constructor must run
 * first: it rejects an ENTIRE_FILE export that has no output location and resolves the directory.
 * writeTabStrip and writeSheet each open a new file stream and XML writer and let the base class
 * fill them. copyResources then writes the collected images beside those pages unless images are
 * embedded.
 */
package com.miretia.spreadsheet.internal.html;

import com.miretia.internal.core.zzaw;
import com.miretia.internal.core.zzb.zzh;
import com.miretia.spreadsheet.CellRange;
import com.miretia.spreadsheet.ExcelFile;
import com.miretia.spreadsheet.ExcelWorksheet;
import com.miretia.spreadsheet.HtmlSaveOptions;
import com.miretia.spreadsheet.SelectionType;
import com.miretia.spreadsheet.SpreadsheetException;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Paths;

public final class DirectoryHtmlWriter extends HtmlExportBase {

    public DirectoryHtmlWriter(HtmlSaveOptions options, com.miretia.internal.openxml.xml.zzf writer, String filePath, ExcelFile file) throws IOException {
        super(options, writer, filePath, file);
        // With ENTIRE_FILE, sheet pages are later written under filesDirectoryPath, so an export
        // where both paths fail zzaw.zzaInternal is refused before anything is written.
        if (options.getSelectionType() == SelectionType.ENTIRE_FILE
                && zzaw.zzaInternal(filePath)
                && zzaw.zzaInternal(filesDirectoryPath))
            throw new SpreadsheetException("HtmlSaveOptions.filesDirectoryPath field must be specified when saving to Stream or XmlWriter if HtmlSaveOptions.selectionType is ENTIRE_FILE.");

        if (options.getSelectionType() == SelectionType.ENTIRE_FILE)
            com.miretia.spreadsheet.internal.zzaw.resolvePath(filesDirectoryPath, (String) null);
    }

    @Override
    public void onFileName(String relativePath) {
    }

    @Override
    public void begin() {
    }

    @Override
    public void writeStyles() {
        super.writeStyles(xmlWriter,
                filePath == null ? null : zzh.zzeInternal(new java.io.File(filePath).getName()),
                zzaw.zzbInternal(filesDirectorySrcPath + "/", new char[]{'/', '\\'}));
    }

    @Override
    public void writeTabStrip() throws IOException {
        // The name is fixed, so the directory "out_files" yields "out_files/tabstrip.html", and a
        // repeated export overwrites that file.
        String tabStripFilePath = Paths.get(filesDirectoryPath).resolve("tabstrip.html").toString();
        try (OutputStream stream = new FileOutputStream(tabStripFilePath)) {
            // Try-with-resources closes the XML writer before the stream it wraps.
            try (com.miretia.internal.openxml.xml.zzf writer = new com.miretia.internal.openxml.xml.zzf(saveOptions.zzaInternal(stream))) {
                super.writeTabStrip(writer, "");
            }
        }
    }

    @Override
    public void writeRange(CellRange range) throws IOException {
        super.writeRange(range, xmlWriter);
    }

    @Override
    public void writeSheet(int sheetIndex, String sheetFileName) throws IOException {
        // This local shadows the filePath field, so the base writeSheet receives the sheet page's
        // own path rather than the main output path.
        String filePath = Paths.get(filesDirectoryPath).resolve(sheetFileName).toString();
        try (OutputStream stream = new FileOutputStream(filePath)) {
            try (com.miretia.internal.openxml.xml.zzf writer = new com.miretia.internal.openxml.xml.zzf(saveOptions.zzaInternal(stream))) {
                ExcelWorksheet sheet = excelFile.getWorksheets().get(sheetIndex);
                super.writeSheet(sheet.getPrintRange(), filePath, writer);
            }
        }
    }

    @Override
    public void copyResources() throws IOException {
        // Nothing is copied when no images were collected or when images are embedded in the
        // pages.
        if (imageStreams.values().isEmpty() || embedImages) return;

        if (!zzaw.zzaInternal(filesDirectoryPath))
            com.miretia.spreadsheet.internal.zzaw.resolvePath(filesDirectoryPath, (String) null);

        for (HtmlImage f : imageStreams.values()) {
            zzh.zzaInternal(Paths
                            .get(filesDirectoryPath != null ? filesDirectoryPath : "")
                            .resolve(f.getName())
                            .toString(),
                    f.getData().zzdInternal());
        }
    }

    @Override
    public void end() {

    }

    @Override
    public String getFilesPathPrefix() {
        // For ENTIRE_FILE the sheet pages sit in the same directory as the images, so no prefix is
        // needed; otherwise "out_files" becomes "out_files/".
        if (zzaw.zzaInternal(filesDirectorySrcPath)
                || saveOptions.getSelectionType() == SelectionType.ENTIRE_FILE)
            return "";

        return filesDirectorySrcPath + "/";
    }
}
