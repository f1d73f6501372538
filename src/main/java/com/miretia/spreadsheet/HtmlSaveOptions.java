package com.miretia.spreadsheet;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Save options which can be used to configure export to HTML.
 */
public final class HtmlSaveOptions extends SaveOptions {

    private Charset charset = StandardCharsets.UTF_8;

    /**
     * Gets or sets the charset to use when exporting HTML document.
     */
    public Charset getCharset() {
        return charset;
    }

    public void setCharset(Charset value) {
        // Null is rejected because the charset is used both to build the writer and to name the
        // content type.
        if (value == null) {
            throw new NullPointerException("value");
        }

        charset = value;
    }

    /**
     * HTML export imposes no limits of its own; all four limits are Integer.MAX_VALUE.
     */
    private static final FileFormatLimitations limitations = new FileFormatLimitations(Integer.MAX_VALUE,
            Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MAX_VALUE);

    @Override
    public FileFormatLimitations getLimitations() {
        return limitations;
    }

    /**
     * Only the active sheet is exported unless the selection type is changed.
     */
    private SelectionType selectionType = SelectionType.ACTIVE_SHEET;

    /**
     * Gets or sets a value indicating which part of workbook should be saved. The
     * default value is ActiveSheet.
     */
    public SelectionType getSelectionType() {
        return selectionType;
    }

    public void setSelectionType(SelectionType value) {
        selectionType = value;
    }

    private String filesDirectorySrcPath;

    /**
     * Gets or sets a value indicating the directory where other files (e.g. images) of
     * the source web page are located.
     */
    public String getFilesDirectorySrcPath() {
        return filesDirectorySrcPath;
    }

    public void setFilesDirectorySrcPath(String value) {
        filesDirectorySrcPath = value;
    }

    private String filesDirectoryPath;

    /**
     * Gets or sets a value indicating the directory, where other files (e.g. images)
     * of the generated web pages will be saved.
     */
    public String getFilesDirectoryPath() {
        return filesDirectoryPath;
    }

    public void setFilesDirectoryPath(String value) {
        filesDirectoryPath = value;
    }

    private HtmlType htmlType = HtmlType.HTML;

    /**
     * Gets or sets type of HTML to export.
     */
    public HtmlType getHtmlType() {
        return htmlType;
    }

    public void setHtmlType(HtmlType value) {
        htmlType = value;
    }

    private boolean writeCellAddress;

    /**
     * Gets or sets a value indicating whether to write cell address as id (e.g. <td
     * id="a2">) to each cell of exported table.
     */
    public boolean isWriteCellAddress() {
        return writeCellAddress;
    }

    public void setWriteCellAddress(boolean value) {
        writeCellAddress = value;
    }

    private boolean embedImages;

    /**
     * Gets or sets a value indicating whether to embed images as base64 string rather
     * than write them to separate files.
     */
    public boolean isEmbedImages() {
        return embedImages;
    }

    public void setEmbedImages(boolean value) {
        embedImages = value;
    }

    /**
     * Initializes new instance of the {@link HtmlSaveOptions} class.
     */
    public HtmlSaveOptions() {
        setSelectionType(SelectionType.ACTIVE_SHEET);
    }

    @Override
    public String getContentType() {
        // MHTML is reported as message/rfc822 with no charset. Other types name the charset, for
        // example "text/html; charset=UTF-8".
        return getHtmlType() == HtmlType.MHTML ? "message/rfc822" : "text/html; charset=" + getCharset().name();
    }

    @Override
    protected void zzaInternal(ExcelFile file, OutputStream stream, String sheetName) throws IOException {
        // The writer is built with the configured charset, so the bytes match the declared content
        // type.
        com.miretia.internal.xml.zzl writer = zzaInternal(stream);

        zzaInternal(writer, sheetName, file);
    }

    public void zzaInternal(ExcelFile file, com.miretia.internal.xml.zzl writer) throws IOException {
        if (writer == null) {
            throw new NullPointerException("writer");
        }

        // An externally supplied writer is exported with a null sheet name.
        zzaInternal(writer, null, file);
    }

    private void zzaInternal(com.miretia.internal.xml.zzl writer, String sheetName, ExcelFile file)
            throws IOException {
        new com.miretia.spreadsheet.internal.html.zzo(writer, file, this, sheetName).zzaInternal();
    }

    /**
     * Encodes with the same charset that getContentType declares.
     */
    public com.miretia.internal.xml.zzl zzaInternal(OutputStream stream) {
        return com.miretia.internal.xml.zzf.zzbInternal(stream, charset);
    }
}
