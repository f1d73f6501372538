/*
 * Reads an OpenDocument spreadsheet package from the zzaq source into the given ExcelFile, filling
 * in its worksheets, styles, print settings, view settings and document properties. zzcInternal
 * fixes the order of the steps: styles.xml first, then content.xml, then the optional
 * settings.xml, then meta.xml, and finally the zzv post-processor runs over all worksheets. The
 * styles, font faces, master pages and page layouts found along the way go into the shared zzu
 * registry, keyed by name, and content reading later resolves them by name, so a style must be
 * registered before a table, row or cell refers to it. Pictures that cannot be tied to a cell pair
 * are collected per table and added once the table element has been fully read.
 */
package com.miretia.spreadsheet.internal.opendocument;

import com.miretia.internal.core.zzbc;
import com.miretia.spreadsheet.AnchorCell;
import com.miretia.spreadsheet.BuiltInDocumentProperties;
import com.miretia.spreadsheet.CellBorder;
import com.miretia.spreadsheet.CellRange;
import com.miretia.spreadsheet.CellStyle;
import com.miretia.spreadsheet.DocumentProperties;
import com.miretia.spreadsheet.ExcelCell;
import com.miretia.spreadsheet.ExcelColumn;
import com.miretia.spreadsheet.ExcelColumnCollection;
import com.miretia.spreadsheet.ExcelColumnRowBase;
import com.miretia.spreadsheet.ExcelFile;
import com.miretia.spreadsheet.ExcelFont;
import com.miretia.spreadsheet.ExcelPicture;
import com.miretia.spreadsheet.ExcelPrintOptions;
import com.miretia.spreadsheet.ExcelRow;
import com.miretia.spreadsheet.ExcelRowColumnCollectionBase;
import com.miretia.spreadsheet.ExcelViewOptions;
import com.miretia.spreadsheet.ExcelWorksheet;
import com.miretia.spreadsheet.HeaderFooter;
import com.miretia.spreadsheet.HeaderFooterFieldType;
import com.miretia.spreadsheet.HeaderFooterSection;
import com.miretia.spreadsheet.HorizontalAlignmentStyle;
import com.miretia.spreadsheet.HorizontalPageBreakCollection;
import com.miretia.spreadsheet.IndividualBorder;
import com.miretia.spreadsheet.LengthUnit;
import com.miretia.spreadsheet.LineStyle;
import com.miretia.spreadsheet.MultipleBorders;
import com.miretia.spreadsheet.OdsSaveOptions;
import com.miretia.spreadsheet.PageBreakCollection;
import com.miretia.spreadsheet.PanePosition;
import com.miretia.spreadsheet.PanesState;
import com.miretia.spreadsheet.PositioningMode;
import com.miretia.spreadsheet.RowColumn;
import com.miretia.spreadsheet.SheetHeaderFooter;
import com.miretia.spreadsheet.SheetVisibility;
import com.miretia.spreadsheet.SpreadsheetColor;
import com.miretia.spreadsheet.SpreadsheetException;
import com.miretia.spreadsheet.SpreadsheetHyperlink;
import com.miretia.spreadsheet.SpreadsheetInfo;
import com.miretia.spreadsheet.UnderlineStyle;
import com.miretia.spreadsheet.VerticalAlignmentStyle;
import com.miretia.spreadsheet.VerticalPageBreakCollection;
import com.miretia.spreadsheet.WorksheetPanes;
import com.miretia.spreadsheet.internal.zzaq;
import com.miretia.spreadsheet.internal.zzaw;

import java.awt.Rectangle;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public final class zzp extends zzd
{
    /**
     * Repeat counts on rows, columns and cells above this limit are cut down to 2, not expanded.
     * One element with a huge repeat count therefore creates at most two entries instead of
     * thousands.
     */
    private static final int MAX_REPEAT_COUNT = 100;
    /**
     * Package accessor: zzcInternal(path) opens a part that must exist, zzaInternal(path) returns
     * an Optional for a part that may be absent, and zzbInternal is a map keyed by part path,
     * which readMetadata checks before opening meta.xml.
     */
    private zzaq source;
    private ExcelFile file;
    /**
     * When true, zzcInternal attaches a zzm tracker to the file before any part is read, and
     * readMeta later stores the parsed meta document on that tracker; readStyle records named
     * table-cell styles on the tracker whenever the file holds a zzm.
     */
    private boolean storeExtras;
    /**
     * When true, readCells skips readValue for every cell and passes true to readCellContent, so
     * paragraph text becomes the cell value whatever office:value-type says.
     */
    private boolean stringOnly;
    /**
     * Shared registry: zzaInternal maps "family:name" to zzh styles, zzbInternal maps font-face
     * names to family names, zzcInternal maps master-page names to zzs entries and zzdInternal
     * maps page-layout names to print options.
     */
    private zzu styles = new zzu();
    /**
     * Receives internal hyperlinks from readCellHyperlink while cells are read, then runs once
     * over the whole worksheet collection at the end of zzcInternal.
     */
    private zzv postProcessor = new zzv();
    /**
     * Decoded images keyed by their xlink:href, so a picture referenced by several frames is read
     * from the package and decoded only once per reader.
     */
    private HashMap<String, com.miretia.internal.core.zzb.zzj> imageCache = new LinkedHashMap<String, com.miretia.internal.core.zzb.zzj>();

    /**
     * Hands the target file to the zzd base class, which calls this in place of reading the field.
     */
    @Override
    protected ExcelFile zzaInternal()
    {
        return file;
    }

    /**
     * Only stores its arguments; no part is read until zzcInternal is called.
     */
    public zzp(zzaq source, ExcelFile file, boolean storeExtras, boolean stringOnly)
    {
        this.source = source;
        this.file = file;
        this.storeExtras = storeExtras;
        this.stringOnly = stringOnly;
    }

    /**
     * Single entry point; it must be called once after construction. Styles come before content
     * because readTable, readRowsOrColumns and readCells resolve style names registered by
     * readStyles. Settings come after content because they apply to worksheets by name or loop
     * over the worksheets that already exist.
     */
    public void zzcInternal() throws IOException
    {
        // The tracker has to be on the file before readStyles runs, because readStyle looks for a
        // zzm through file.zzbInternal() while it registers named cell styles.
        if (storeExtras)
        {
            zzm testTracker = new zzm();
            file.zzaInternal(testTracker);
            initOutput(testTracker);
        }

        readStyles();
        readContent();
        readSettings();
        readMetadata();

        // Runs after every sheet exists and after readCellHyperlink has handed over its internal
        // links during content reading.
        postProcessor.zzaInternal(file.getWorksheets());
    }

    /**
     * Each zzaInternal(name) call moves the reader on and stays true while it is inside the named
     * element. Children that match no case are passed over by the next call.
     */
    private void readStyles() throws IOException
    {
        try (zza xmlReader = new zza(source.zzcInternal("/styles.xml")))
        {
            // Sections are dispatched in document order, so font faces read here are available to
            // readTextProperties only if their declaration comes before the styles that use it.
            while (xmlReader.zzaInternal("office:document-styles"))
            {
                switch (xmlReader.zzbInternal())
                {
                    case "office:font-face-decls":
                        readFontFaces(xmlReader);
                        break;

                    case "office:styles":
                        readOfficeStyles(xmlReader);
                        break;

                    case "office:automatic-styles":
                        readAutomaticStyles(xmlReader);
                        break;

                    case "office:master-styles":
                        readMasterStyles(xmlReader);
                        break;

                }
            }
        }
    }

    /**
     * Styles in office:styles are the named, user-visible ones, so readStyle is told they are not
     * automatic; only these are candidates for the tracker record.
     */
    private void readOfficeStyles(zza xmlReader)
    {
        while (xmlReader.zzaInternal("office:styles"))
        {
            switch (xmlReader.zzbInternal())
            {
                case "style:default-style":
                    readDefaultStyle(xmlReader);
                    break;

                case "style:style":
                    readStyle(xmlReader, false);
                    break;
            }
        }
    }

    /**
     * Only a default style of the table-cell family is used. Its text properties are collected in
     * a temporary CellStyle, and that font is then set on the file's Normal style, so later styles
     * whose parent is the default inherit it.
     */
    private void readDefaultStyle(zza xmlReader)
    {
        // The attribute is looked up twice so that a missing style:family, which yields null, is
        // never compared with equals.
        if (xmlReader.zzdInternal("style:family") != null && xmlReader.zzdInternal("style:family").equals("table-cell"))
        {
            while (xmlReader.zzaInternal("style:default-style"))
            {
                if (xmlReader.zzbInternal().equals("style:text-properties"))
                {
                    CellStyle defaultStyle = new CellStyle(file);
                    readTextProperties(xmlReader, defaultStyle.getFont());
                    file.getStyles().getNormal().setFont(defaultStyle.getFont());
                }
            }
        }
    }

    /**
     * Shared by readStyles and readContent, since both styles.xml and content.xml carry automatic
     * styles. Every style:style here is registered as automatic, and page layouts are stored for
     * master pages to reference.
     */
    private void readAutomaticStyles(zza xmlReader)
    {
        while (xmlReader.zzaInternal("office:automatic-styles"))
        {
            switch (xmlReader.zzbInternal())
            {
                case "style:style":
                    readStyleElement(xmlReader);
                    break;

                case "style:page-layout":
                    readPageLayout(xmlReader);
                    break;
            }
        }
    }

    /**
     * Only style:master-page children matter; each one becomes a zzs entry that readTable reaches
     * through a table style's master page name.
     */
    private void readMasterStyles(zza xmlReader)
    {
        while (xmlReader.zzaInternal("office:master-styles"))
        {
            if (xmlReader.zzbInternal().equals("style:master-page"))
            {
                readMasterPage(xmlReader);
            }
        }
    }

    /**
     * Builds the header/footer set and the page-layout link for one master page. A header or
     * footer with style:display="false" is not read; instead the top (or bottom) margin is set
     * back to the header (or footer) margin, which undoes the addition done in applyMargins.
     * Example: page margin 1.0 and header height 0.5 give top 1.5 and header margin 1.0; a hidden
     * header sets top back to 1.0.
     */
    private void readMasterPage(zza xmlReader)
    {
        String name = zzaw.zzaInternal(xmlReader.zzaInternal(), "style:name");
        zzs masterPage = new zzs(name, styles);

        // Only the layout name is kept here; the print options come from masterPage.zzaInternal(),
        // which can return null, as the checks below allow for.
        masterPage.zzaInternal = xmlReader.zzdInternal("style:page-layout-name");
        SheetHeaderFooter headerFooter = new SheetHeaderFooter();

        // Children are handled in document order, and the even-page logic below relies on it:
        // style:footer copies the default footer into an existing even page, and a later
        // style:footer-left then replaces that copy.
        while (xmlReader.zzaInternal("style:master-page"))
        {
            switch (xmlReader.zzbInternal())
            {
                case "style:header":
                    // The hidden-header case breaks out before readHeaderFooter, so the default
                    // header stays empty.
                    if (com.miretia.internal.core.zzaw.zzaInternal(xmlReader.zzdInternal("style:display"), "false"))
                    {
                        if (masterPage.zzaInternal() != null)
                        {
                            ExcelPrintOptions printOptions = masterPage.zzaInternal();
                            printOptions.setTopMargin(printOptions.getHeaderMargin());
                        }

                        break;
                    }

                    readHeaderFooter(xmlReader, "style:header", headerFooter.getDefaultPage().getHeader());
                    break;

                // A visible style:header-left fills the even-page header, which also makes
                // hasEvenPage() true for the footer cases that follow.
                case "style:header-left":
                    if (!com.miretia.internal.core.zzaw.zzaInternal(xmlReader.zzdInternal("style:display"), "false"))
                    {
                        readHeaderFooter(xmlReader, "style:header-left", headerFooter.getEvenPage().getHeader());
                    }

                    break;

                case "style:footer":
                    if (com.miretia.internal.core.zzaw.zzaInternal(xmlReader.zzdInternal("style:display"), "false"))
                    {
                        if (masterPage.zzaInternal() != null)
                        {
                            ExcelPrintOptions printOptions = masterPage.zzaInternal();
                            printOptions.setBottomMargin(printOptions.getFooterMargin());
                        }
                    }
                    else
                    {
                        readHeaderFooter(xmlReader, "style:footer", headerFooter.getDefaultPage().getFooter());
                    }

                    // The even page starts out with the default footer; style:footer-left, if
                    // present later, overwrites it with its own content.
                    if (headerFooter.hasEvenPage())
                    {
                        headerFooter.getEvenPage().setFooter(HeaderFooter.copyOf(headerFooter.getDefaultPage().getFooter()));
                    }

                    break;

                case "style:footer-left":
                    if (!com.miretia.internal.core.zzaw.zzaInternal(xmlReader.zzdInternal("style:display"), "false"))
                    {
                        // When only the left footer differs, getEvenPage() is reached while
                        // hasEvenPage() is false and gets a copy of the default header, so even
                        // pages keep the same header as the others.
                        if (!headerFooter.hasEvenPage())
                        {
                            headerFooter.getEvenPage().setHeader(HeaderFooter.copyOf(headerFooter.getDefaultPage().getHeader()));
                        }

                        // A fresh footer replaces any copy made at style:footer, so text from the
                        // default footer is not appended to the left footer's own regions.
                        headerFooter.getEvenPage().setFooter(new HeaderFooter());
                        readHeaderFooter(xmlReader, "style:footer-left", headerFooter.getEvenPage().getFooter());
                    }

                    break;
            }
        }

        // Registered under style:name; readTable looks it up through the master page name stored
        // on a table style.
        masterPage.zzbInternal = headerFooter;
        styles.zzcInternal.put(name, masterPage);
    }

    /**
     * Region children go to the matching left, center or right section. Any other child, typically
     * a bare text:p, sends the rest of the element into the center section. It is read with
     * checkClosure false, so that current child is processed before the reader moves on.
     */
    private static void readHeaderFooter(zza xmlReader, String name, HeaderFooter hf)
    {
        while (xmlReader.zzaInternal(name))
        {
            switch (xmlReader.zzbInternal())
            {
                case "style:region-left":
                    readHeaderFooterSection(xmlReader, "style:region-left", hf.getLeftSection());
                    break;

                case "style:region-center":
                    readHeaderFooterSection(xmlReader, "style:region-center", hf.getCenterSection());
                    break;

                case "style:region-right":
                    readHeaderFooterSection(xmlReader, "style:region-right", hf.getRightSection());
                    break;

                default:
                    readSectionParagraphs(xmlReader, name, hf.getCenterSection(), false);
                    break;
            }
        }
    }

    /**
     * Region elements are already open when this is called, so the closure check is on from the
     * first pass.
     */
    private static void readHeaderFooterSection(zza r, String nestedElement, HeaderFooterSection s)
    {
        readSectionParagraphs(r, nestedElement, s, true);
    }

    /**
     * With checkClosure false, the first pass handles the element the reader is already on; the
     * flag is then set so every later pass moves on with zzaInternal(nestedElement). Paragraphs
     * after the first are preceded by CRLF, so two text:p children give "first\r\nsecond".
     */
    private static void readSectionParagraphs(zza r, String nestedElement, HeaderFooterSection s, boolean checkClosure)
    {
        boolean readCharacters = false;

        while (!checkClosure || r.zzaInternal(nestedElement))
        {
            checkClosure = true;

            if (r.zzbInternal().equals("text:p"))
            {
                if (readCharacters != false)
                {
                    s.append("\r\n");
                }
                else
                {
                    readCharacters = true;
                }

                readSectionText(r, s);
            }
        }
    }

    /**
     * Reads the nodes of one text:p until zzbInternal("text:p") ends the loop. Type 4 nodes add
     * their text, and type 1 nodes that fieldTypes recognises add field codes. After a field the
     * reader is moved by zzfInternal, and foundField makes the next pass skip zzcInternal, so the
     * node the reader now sits on is examined without reading past it.
     */
    private static void readSectionText(zza r, HeaderFooterSection s)
    {
        boolean foundField = false;

        while (foundField || r.zzcInternal())
        {
            if (r.zzbInternal("text:p"))
            {
                break;
            }

            foundField = false;

            if (r.zzdInternal() == 4)
            {
                s.append(r.zzeInternal());
            }
            else if (r.zzdInternal() == 1)
            {
                // An unknown element gives an empty list, so foundField stays false and the reader
                // is not moved by zzfInternal; its text nodes are appended on later passes.
                for (HeaderFooterFieldType type : fieldTypes(r.zzbInternal()))
                {
                    foundField = true;
                    s.append(type);
                }

                if (foundField != false)
                {
                    r.zzfInternal();
                }
            }
        }
    }

    /**
     * Maps an ODF text field element to header/footer field codes. text:file-name yields two
     * codes, FILE_PATH followed by FILE_NAME, so one field can add two entries to the section.
     */
    private static Iterable<HeaderFooterFieldType> fieldTypes(String field)
    {
        List<HeaderFooterFieldType> types = com.miretia.internal.core.collections.zzn.zzaInternal();

        switch (field)
        {
            case "text:page-number":
                types.add(HeaderFooterFieldType.PAGE_NUMBER);
                break;

            case "text:page-count":
                types.add(HeaderFooterFieldType.NUMBER_OF_PAGES);
                break;

            case "text:date":
                types.add(HeaderFooterFieldType.DATE);
                break;

            case "text:time":
                types.add(HeaderFooterFieldType.TIME);
                break;

            case "text:file-name":
                types.add(HeaderFooterFieldType.FILE_PATH);
                types.add(HeaderFooterFieldType.FILE_NAME);
                break;

            case "text:title":
                types.add(HeaderFooterFieldType.FILE_NAME);
                break;

            case "text:sheet-name":
                types.add(HeaderFooterFieldType.SHEET_NAME);
                break;
        }

        return types;
    }

    /**
     * Collects one page layout. style:header-style and style:footer-style set isHeader, so the
     * style:header-footer-properties that follow give their min-height to the header or to the
     * footer. The margins and heights are combined by applyMargins, and the result is stored by
     * name for master pages.
     */
    private void readPageLayout(zza xmlReader)
    {
        String name = xmlReader.zzcInternal("style:name");

        ExcelPrintOptions printOptions = ExcelPrintOptions.create();
        boolean isHeader = true;

        double pageLayoutTopMargin = 0;
        double pageLayoutBottomMargin = 0;
        double headerHeight = 0;
        double footerHeight = 0;

        while (xmlReader.zzaInternal("style:page-layout"))
        {
            switch (xmlReader.zzbInternal())
            {
                case "style:page-layout-properties":
                    // zzt carries the top and bottom margins back from the static helper, which
                    // overwrites both; they are kept apart from printOptions because applyMargins
                    // still has to add the header and footer heights.
                    zzt margins = new zzt(pageLayoutTopMargin, pageLayoutBottomMargin);
                    readPageLayoutProperties(xmlReader, printOptions, margins);
                    pageLayoutBottomMargin = margins.zzbInternal;
                    pageLayoutTopMargin = margins.zzaInternal;
                    break;

                case "style:header-style":
                    isHeader = true;
                    break;

                case "style:footer-style":
                    isHeader = false;
                    break;

                case "style:header-footer-properties":
                    // A missing fo:min-height counts as 0, so a header-style without a height adds
                    // nothing to the top margin.
                    double height = readLength(xmlReader, "fo:min-height", 0.0, 0);

                    if (isHeader != false)
                    {
                        headerHeight = height;
                    }
                    else
                    {
                        footerHeight = height;
                    }

                    break;
            }
        }

        // Applied once after all children are read, so it does not matter whether the header or
        // footer style comes before or after the page-layout properties.
        applyMargins(pageLayoutTopMargin, pageLayoutBottomMargin, headerHeight, footerHeight, printOptions);

        styles.zzdInternal.put(name, printOptions);
    }

    /**
     * Copies page-layout attributes onto the print options. Each attribute that is absent leaves
     * the matching option untouched, except the top and bottom margins, which default to 0 for
     * applyMargins.
     */
    private static void readPageLayoutProperties(zza r, ExcelPrintOptions options, zzt margins)
    {
        String orientation = r.zzdInternal("style:print-orientation");
        if (orientation != null)
        {
            // Any value other than "landscape" counts as portrait.
            options.setPortrait(!orientation.equals("landscape"));
        }

        String width = r.zzdInternal("fo:page-width");
        String height = r.zzdInternal("fo:page-height");

        if (width != null && height != null)
        {
            zzw wUnit = new zzw(width);
            zzw hUnit = new zzw(height);

            // paperSizeCode returns 0 when no size matches, and only that 0 case records the page
            // dimensions as a custom page size, converted with unit code 0.
            options.setPaperTypeValue(Optional.of(paperSizeCode(wUnit, hUnit)));

            // Set user paper size if paper size code is undefined.
            if (options.getPaperTypeValue().isPresent() && (Integer) options.getPaperTypeValue().get() == 0)
            {
                options.setCustomPageWidth(Optional.of(wUnit.zzaInternal(0)));
                options.setCustomPageHeight(Optional.of(hUnit.zzaInternal(0)));
            }
        }

        // Top and bottom default to 0, not to the current options, because applyMargins rebuilds
        // all four values from them. Left and right fall back to whatever
        // ExcelPrintOptions.create() set.
        margins.zzaInternal = readLength(r, "fo:margin-top", 0.0, 0);
        margins.zzbInternal = readLength(r, "fo:margin-bottom", 0.0, 0);
        options.setLeftMargin(readLength(r, "fo:margin-left", options.getLeftMargin(), 0));
        options.setRightMargin(readLength(r, "fo:margin-right", options.getRightMargin(), 0));

        String firstPageNumber = r.zzdInternal("style:first-page-number");

        // "continue" means page numbers carry on from before, so only an explicit number turns on
        // a fixed start page.
        if (firstPageNumber != null && firstPageNumber.equals("continue") == false)
        {
            options.setUseStartPageNumber(true);
            options.setStartPageNumber(com.miretia.internal.core.zzc.zzjInternal(firstPageNumber, Locale.ROOT));
        }

        String pageOrder = r.zzdInternal("style:print-page-order");

        if (pageOrder != null)
        {
            // Only "ltr" selects printing pages in rows; any other value turns it off.
            options.setPrintPagesInRows(pageOrder.equals("ltr"));
        }

        String printContent = r.zzdInternal("style:print");

        // The attribute is a list of tokens tested by substring, so "grid headers" turns on both
        // gridlines and headings, and "annotations" turns on both note options.
        if (printContent != null)
        {
            if (printContent.contains("annotations"))
            {
                options.setPrintNotesSheetEnd(true);
                options.setPrintCellNotes(true);
            }

            if (printContent.contains("grid"))
            {
                options.setPrintGridlines(true);
            }

            if (printContent.contains("headers"))
            {
                options.setPrintHeadings(true);
            }
        }

        String scaleWidth = r.zzdInternal("style:scale-to-X");

        if (scaleWidth != null)
        {
            options.setFitWorksheetWidthToPages(com.miretia.internal.core.zzc.zzjInternal(scaleWidth, Locale.ROOT));
        }

        String scaleHeight = r.zzdInternal("style:scale-to-Y");

        if (scaleHeight != null)
        {
            options.setFitWorksheetHeightToPages(com.miretia.internal.core.zzc.zzjInternal(scaleHeight, Locale.ROOT));
        }
    }

    /**
     * Converts an ODF length with the given unit code. A missing attribute returns defaultValue as
     * it is, without conversion, so callers must pass a default already in the target unit.
     */
    private static double readLength(zza r, String attr, double defaultValue, int convertTo)
    {
        String attrVal = r.zzdInternal(attr);
        if (attrVal != null)
        {
            zzw unit = new zzw(attrVal);
            return unit.zzaInternal(convertTo);
        }

        return defaultValue;
    }

    /**
     * The page-layout margin measures to the header, so it becomes the header margin, and the top
     * margin adds the header height on top. Example: top 2.0 and header height 0.6 give header
     * margin 2.0 and top margin 2.6. The bottom and footer work the same way.
     */
    private static void applyMargins(double topMargin, double bottomMargin, double headerMargin, double footerMargin, ExcelPrintOptions options)
    {
        options.setHeaderMargin(topMargin);
        options.setTopMargin(topMargin + headerMargin);
        options.setFooterMargin(bottomMargin);
        options.setBottomMargin(bottomMargin + footerMargin);
    }

    private void readStyleElement(zza xmlReader)
    {
        readStyle(xmlReader, true);
    }

    /**
     * Builds one zzh style from a style:style element and registers it as "family:name". Families
     * that zzd maps to UNKNOWN return at once without reading children; the caller's loop then
     * passes over them. The parent is a registered style of the same family, or else the file's
     * default style. Text-family styles get no parent and keep only a font, for rich-text runs.
     */
    private void readStyle(zza xmlReader, boolean isAutomatic)
    {
        String name = xmlReader.zzcInternal("style:name");
        String displayName = xmlReader.zzdInternal("style:display-name");
        String familyName = xmlReader.zzcInternal("style:family");
        StyleFamily family = zzd.zzaInternal(familyName);

        if (family == StyleFamily.UNKNOWN)
        {
            return;
        }

        com.miretia.spreadsheet.internal.styles.zzi parentPascalStyle = file.getStyles().zzfInternal();

        String parentName = xmlReader.zzdInternal("style:parent-style-name");
        // The parent must already be registered under the same family key. A parent declared later
        // in the stream is not found, and the file default is used instead.
        if (parentName != null && styles.zzaInternal.containsKey(familyName + ":" + parentName))
        {
            parentPascalStyle = styles.zzaInternal.get(familyName + ":" + parentName).zzaInternal().zztInternal();
        }

        zzh style = new zzh(family, family != StyleFamily.TEXT ? parentPascalStyle : null);

        String masterPageName = xmlReader.zzdInternal("style:master-page-name");
        if (masterPageName != null)
        {
            // The zzi holder is created only when needed and is shared with readTableProperties,
            // which fills in the visibility flag on the same object.
            if (style.zzcInternal == null)
            {
                style.zzcInternal = new zzi();
            }

            style.zzcInternal.zzaInternal = masterPageName;
        }

        while (xmlReader.zzaInternal("style:style"))
        {
            switch (xmlReader.zzbInternal())
            {
                case "style:text-properties":
                    if (family != StyleFamily.TEXT)
                    {
                        // For non-text families the font belongs to the style's CellStyle, so
                        // later text-properties elements change the same font.
                        readTextProperties(xmlReader, style.zzcInternal().getFont());
                    }
                    else
                    {
                        ExcelFont font = new ExcelFont();
                        readTextProperties(xmlReader, font);

                        // Only the first text-properties block of a text style is kept; later ones
                        // are read into a font that is then dropped.
                        if (style.zzdInternal == null)
                        {
                            style.zzdInternal = new zzj(font);
                        }
                    }

                    break;

                case "style:table-cell-properties":
                    readTableCellProperties(xmlReader, style.zzcInternal());
                    break;

                case "style:paragraph-properties":
                    readParagraphProperties(xmlReader, style.zzcInternal());
                    break;

                case "style:table-column-properties":
                    // A column or row properties element replaces any dimension read before it for
                    // this style.
                    style.zzbInternal = readDimensionProperties(xmlReader, false);
                    break;

                case "style:table-row-properties":
                    style.zzbInternal = readDimensionProperties(xmlReader, true);
                    break;

                case "style:table-properties":
                    readTableProperties(xmlReader, style);
                    break;
            }
        }

        // Called after every child has been read and before the style is put in the registry.
        style.zzfInternal();
        // A style with the same family and name replaces an earlier one, so an automatic style in
        // content.xml can override one of the same name from styles.xml.
        styles.zzaInternal.put(familyName + ":" + name, style);

        // Recorded only for named, not automatic, table-cell styles, and only when the file's
        // tracker is a zzm, which storeExtras guarantees.
        if (!isAutomatic && family == StyleFamily.TABLE_CELL && file.zzbInternal() instanceof zzm)
        {
            zzm testTracker = (zzm) file.zzbInternal();
            zzn record = new zzn();
            record.zzaInternal = name;
            record.zzbInternal = displayName;
            record.zzcInternal = parentName;
            record.zzdInternal = style;
            testTracker.zzbInternal.add(record);
        }
    }

    /**
     * Applies fo and style text attributes to the font; each one that is absent leaves the font's
     * current value.
     */
    private void readTextProperties(zza xmlReader, ExcelFont font)
    {
        String fontColor = xmlReader.zzdInternal("fo:color");
        if (fontColor != null)
        {
            font.setColor(parseColor(fontColor));
        }

        String fontWeight = xmlReader.zzdInternal("fo:font-weight");
        if (fontWeight != null)
        {
            // "normal" and "bold" map to weights 400 and 700; any other value is parsed as a
            // number, so "600" sets 600.
            if (fontWeight.equals("normal"))
            {
                font.setWeight(400);
            }
            else if (fontWeight.equals("bold"))
            {
                font.setWeight(700);
            }
            else
            {
                font.setWeight(com.miretia.internal.core.zzc.zzjInternal(fontWeight, Locale.ROOT));
            }
        }

        String italic = xmlReader.zzdInternal("fo:font-style");
        if (italic != null)
        {
            font.setItalic(italic.equals("italic") || italic.equals("oblique"));
        }

        String underline = xmlReader.zzdInternal("style:text-underline-style");
        if (underline != null)
        {
            if (underline.equals("none"))
            {
                font.setUnderlineStyle(UnderlineStyle.NONE);
            }
            else
            {
                String width = xmlReader.zzdInternal("style:text-underline-width");
                String type = xmlReader.zzdInternal("style:text-underline-type");

                // Either a bold underline width or a double underline type gives DOUBLE; any other
                // visible underline becomes SINGLE.
                font.setUnderlineStyle((com.miretia.internal.core.zzaw.zzaInternal(width, "bold") || com.miretia.internal.core.zzaw.zzaInternal(type, "double")) ? UnderlineStyle.DOUBLE : UnderlineStyle.SINGLE);
            }
        }

        String lineThrough = xmlReader.zzdInternal("style:text-line-through-style");
        if (lineThrough != null)
        {
            font.setStrikeout(!lineThrough.equals("none"));
        }

        String fontSize = xmlReader.zzdInternal("fo:font-size");
        if (fontSize != null)
        {
            zzw unit = new zzw(fontSize);
            // Converted with unit code 6 and truncated to an int, so any fractional part is
            // dropped.
            font.setSize((int) unit.zzaInternal(6));
        }

        String fontFamily = xmlReader.zzdInternal("style:font-name");
        if (fontFamily != null)
        {
            // The attribute holds a font-face name, and the family name comes from the map filled
            // by readFontFaces.
            font.setName(styles.zzbInternal.get(fontFamily));
        }
    }

    /**
     * Maps cell properties onto the CellStyle and returns the same instance. Vertical alignment
     * values other than top, middle and bottom leave it unchanged.
     */
    private static CellStyle readTableCellProperties(zza xmlReader, CellStyle style)
    {
        String vAlign = xmlReader.zzdInternal("style:vertical-align");
        if (vAlign != null)
        {
            switch (vAlign)
            {
                case "top":
                    style.setVerticalAlignment(VerticalAlignmentStyle.TOP);
                    break;
                case "middle":
                    style.setVerticalAlignment(VerticalAlignmentStyle.CENTER);
                    break;
                case "bottom":
                    style.setVerticalAlignment(VerticalAlignmentStyle.BOTTOM);
                    break;
            }
        }

        String direction = xmlReader.zzdInternal("style:direction");
        if (direction != null)
        {
            // "ttb" (top to bottom) makes the text vertical; any other direction turns it off.
            style.setTextVertical(direction.equals("ttb"));
        }

        String background = xmlReader.zzdInternal("fo:background-color");
        // A transparent background leaves the fill pattern unchanged rather than setting a solid
        // fill.
        if (background != null && background.equals("transparent") == false)
        {
            style.getFillPattern().setSolid(parseColor(background));
        }

        readBorders(xmlReader, style);

        String wrapText = xmlReader.zzdInternal("fo:wrap-option");
        if (wrapText != null)
        {
            style.setWrapText(wrapText.equals("wrap"));
        }

        String rotateAngle = xmlReader.zzdInternal("style:rotation-angle");
        if (rotateAngle != null)
        {
            // ODF angles run counterclockwise from 0 to 360, and they are folded into the range
            // -90 to 90. Examples: 45 stays 45, 120 becomes 90, 200 becomes -90, 300 becomes -60,
            // and 270 becomes -90.
            int angle = com.miretia.internal.core.zzc.zzjInternal(rotateAngle, Locale.ROOT);
            int rotation = 0;

            if (angle >= 270) rotation = angle - 360; // convert counterclockwise to clockwise
            else if (angle > 180) rotation = -90;
            else if (angle > 90) rotation = 90;
            else rotation = angle;

            style.setRotation(rotation);
        }

        String cellProtect = xmlReader.zzdInternal("style:cell-protect");
        if (cellProtect != null)
        {
            // "none" clears both flags, and because it also reaches the token branch below, both
            // stay cleared.
            if (cellProtect.equals("none"))
            {
                style.setLocked(false);
                style.setFormulaHidden(false);
            }
            // Other values are token lists: "protected" locks and "formula-hidden" hides formulas,
            // so "protected formula-hidden" sets both, while "formula-hidden" alone only hides.
            if (cellProtect.equals("hidden-and-protected"))
            {
                style.setLocked(true);
                style.setFormulaHidden(true);
            }
            else
            {
                style.setLocked(false);
                style.setFormulaHidden(false);

                if (cellProtect.contains("protected"))
                {
                    style.setLocked(true);
                }

                if (cellProtect.contains("formula-hidden"))
                {
                    style.setFormulaHidden(true);
                }
            }
        }

        String shrinkToFit = xmlReader.zzdInternal("style:shrink-to-fit");
        if (shrinkToFit != null)
        {
            style.setShrinkToFit(com.miretia.internal.core.zzc.zziInternal(shrinkToFit, Locale.ROOT));
        }

        return style;
    }

    /**
     * Maps paragraph alignment and indent; "start" and "end" are treated as left and right.
     */
    private static CellStyle readParagraphProperties(zza xmlReader, CellStyle style)
    {
        String alignment = xmlReader.zzdInternal("fo:text-align");
        if (alignment != null)
        {
            switch (alignment)
            {
                case "start":
                case "left":
                    style.setHorizontalAlignment(HorizontalAlignmentStyle.LEFT);
                    break;

                case "center":
                    style.setHorizontalAlignment(HorizontalAlignmentStyle.CENTER);
                    break;

                case "end":
                case "right":
                    style.setHorizontalAlignment(HorizontalAlignmentStyle.RIGHT);
                    break;

                // Justified text becomes DISTRIBUTED only when css3t:text-justify is "distribute";
                // otherwise it becomes JUSTIFY.
                case "justify":
                {
                    String value = xmlReader.zzdInternal("css3t:text-justify");
                    style.setHorizontalAlignment(com.miretia.internal.core.zzaw.zzaInternal(value, "distribute") ?
                            HorizontalAlignmentStyle.DISTRIBUTED : HorizontalAlignmentStyle.JUSTIFY);
                    break;
                }
            }
        }

        String indent = xmlReader.zzdInternal("fo:margin-left");
        if (indent != null)
        {
            zzw unit = new zzw(indent);
            // The left margin is converted with unit code 7 and truncated, giving the indent
            // level.
            style.setIndent((int) unit.zzaInternal(7));
        }

        return style;
    }

    /**
     * Parses table:display as a boolean into the shared zzi holder, and readTable then maps true
     * to visible and false to hidden.
     */
    private static void readTableProperties(zza xmlReader, zzh style)
    {
        String display = xmlReader.zzdInternal("table:display");

        if (display != null)
        {
            if (style.zzcInternal == null)
            {
                style.zzcInternal = new zzi();
            }

            style.zzcInternal.zzbInternal = com.miretia.internal.core.zzc.zziInternal(display, Locale.ROOT);
        }
    }

    /**
     * Keeps the raw length as a zzw; readRowsOrColumns converts it later with the unit that suits
     * a row height or a column width. A break-before of "page" marks a page break before the row
     * or column.
     */
    private static zzg readDimensionProperties(zza xmlReader, boolean row)
    {
        zzg dimensionStyle = new zzg();
        String dimensionSize = xmlReader.zzdInternal(row ? "style:row-height" : "style:column-width");

        if (dimensionSize != null)
        {
            dimensionStyle.zzaInternal = new zzw(dimensionSize);
        }

        String breakBefore = xmlReader.zzdInternal("fo:break-before");

        if (com.miretia.internal.core.zzaw.zzaInternal(breakBefore, "page"))
        {
            dimensionStyle.zzbInternal = true;
        }

        return dimensionStyle;
    }

    /**
     * A full fo:border sets all outside edges at once, and the four single-side attributes are
     * read only when it is absent or "none". The diagonals are applied in either case.
     */
    private static void readBorders(zza xmlReader, CellStyle style)
    {
        String fullBorder = xmlReader.zzdInternal("fo:border");

        if (fullBorder != null && fullBorder.equals("none") == false)
        {
            style.getBorders().setBorders(MultipleBorders.outside(),
                    parseBorderColor(fullBorder),
                    parseLineStyle(fullBorder));
        }
        else
        {
            applyBorder(style, IndividualBorder.TOP, xmlReader.zzdInternal("fo:border-top"));
            applyBorder(style, IndividualBorder.BOTTOM, xmlReader.zzdInternal("fo:border-bottom"));
            applyBorder(style, IndividualBorder.LEFT, xmlReader.zzdInternal("fo:border-left"));
            applyBorder(style, IndividualBorder.RIGHT, xmlReader.zzdInternal("fo:border-right"));
        }

        applyBorder(style, IndividualBorder.DIAGONAL_UP, xmlReader.zzdInternal("style:diagonal-bl-tr"));
        applyBorder(style, IndividualBorder.DIAGONAL_DOWN, xmlReader.zzdInternal("style:diagonal-tl-br"));
    }

    /**
     * Null and "none" leave the existing border unchanged; anything else must be in "width style
     * color" form.
     */
    private static void applyBorder(CellStyle style, IndividualBorder border, String borderCode)
    {
        if (borderCode != null && borderCode.equals("none") == false)
        {
            CellBorder cellBorder = style.getBorders().get(border);

            cellBorder.setLineStyle(parseLineStyle(borderCode));
            cellBorder.setLineColor(parseBorderColor(borderCode));
        }
    }

    /**
     * Splits the border code on single spaces into width, stroke and color tokens, for example "W
     * solid #000000". Dashed, dotted and double strokes pick their style directly, and dashed uses
     * the width to choose between DASHED and MEDIUM_DASHED. Other strokes are graded by width
     * alone: at most 1 gives THIN, at most 2 gives MEDIUM, and more gives THICK.
     */
    private static LineStyle parseLineStyle(String borderCode)
    {
        String[] borderSplit = borderCode.split("[ ]", -1);

        String sWidth = borderSplit[0];
        double dWidth = parseBorderWidth(sWidth);
        String stroke = borderSplit[1];

        switch (stroke)
        {
            case "dashed":
                return dWidth <= 1 ? LineStyle.DASHED : LineStyle.MEDIUM_DASHED;
            case "dotted":
                return LineStyle.DOTTED;
            case "double":
                return LineStyle.DOUBLE;
        }

        if (dWidth <= 1) return LineStyle.THIN;
        if (dWidth <= 2) return LineStyle.MEDIUM;
        return LineStyle.THICK;
    }

    /**
     * A parsable length is converted with unit code 4; the keywords thin and thick map to 1 and 3,
     * and any other text gives 0, which parseLineStyle treats as THIN.
     */
    private static double parseBorderWidth(String sWidth)
    {
        Optional<zzw> parsedWidth = zzw.zzaInternal(sWidth);

        if (parsedWidth.isPresent())
        {
            return parsedWidth.get().zzaInternal(4);
        }
        else if (com.miretia.internal.core.zzaw.zzaInternal(sWidth, "thin"))
        {
            return 1.0;
        }
        else if (com.miretia.internal.core.zzaw.zzaInternal(sWidth, "thick"))
        {
            return 3.0;
        }

        return 0.0;
    }

    /**
     * The third space-separated token is the color, and parseColor drops its leading '#'.
     */
    private static SpreadsheetColor parseBorderColor(String borderCode)
    {
        String[] borderSplit = borderCode.split("[ ]", -1);
        return parseColor(borderSplit[2]);
    }

    /**
     * Builds the map from font-face name to family name. One quote character at each end is
     * stripped, so "'My Font'" is stored as My Font. The two quote characters don't have to match,
     * and a one-character value is kept as it is.
     */
    private void readFontFaces(zza xmlReader)
    {
        while (xmlReader.zzaInternal("office:font-face-decls"))
        {
            if (xmlReader.zzbInternal().equals("style:font-face"))
            {
                String fontName = xmlReader.zzdInternal("style:name");
                String fontFamily = xmlReader.zzdInternal("svg:font-family");

                if (fontFamily != null && fontFamily.length() > 1 && (fontFamily.charAt(0) == '\'' || fontFamily.charAt(0) == '"') &&
                        (fontFamily.charAt(fontFamily.length() - 1) == '\'' || fontFamily.charAt(fontFamily.length() - 1) == '"'))
                {
                    fontFamily = fontFamily.substring(1, fontFamily.length() - 1);
                }

                // Faces missing either attribute are not registered.
                if (fontName != null && fontFamily != null)
                {
                    styles.zzbInternal.put(fontName, fontFamily);
                }
            }
        }
    }

    /**
     * Returns null when the element has no table:style-name, and also when the name is not
     * registered for that family.
     */
    private zzh readStyleReference(zza xmlReader, StyleFamily family)
    {
        String style = xmlReader.zzdInternal("table:style-name");

        return style == null ? null : findStyle(family, style);
    }

    private zzh readDefaultCellStyle(zza xmlReader)
    {
        String style = xmlReader.zzdInternal("table:default-cell-style-name");

        // findStyle itself handles a missing attribute by returning null.
        return findStyle(StyleFamily.TABLE_CELL, style);
    }

    /**
     * Builds the same "family:name" key that readStyle uses, turning the family back into its name
     * through zzd.
     */
    private zzh findStyle(StyleFamily family, String name)
    {
        if (name != null)
        {
            String key = zzd.zzaInternal(family) + ":" + name;
            return styles.zzaInternal.get(key);
        }

        return null;
    }

    /**
     * Handled in document order, so the automatic styles must come before the body that refers to
     * them.
     */
    private void readContent() throws IOException
    {
        try (zza xmlReader = new zza(source.zzcInternal("/content.xml")))
        {
            while (xmlReader.zzaInternal("office:document-content"))
            {
                switch (xmlReader.zzbInternal())
                {
                    case "office:automatic-styles":
                        readAutomaticStyles(xmlReader);
                        break;

                    case "office:body":
                        readBody(xmlReader);
                        break;
                }
            }
        }
    }

    /**
     * readSpreadsheet reads only an attribute and does not take the children, so the tables and
     * named expressions inside office:spreadsheet are dispatched by this same loop.
     */
    private void readBody(zza xmlReader) throws IOException
    {
        while (xmlReader.zzaInternal("office:body"))
        {
            switch (xmlReader.zzbInternal())
            {
                case "office:spreadsheet":
                    readSpreadsheet(xmlReader);
                    break;

                case "table:table":
                    readTable(xmlReader);
                    break;

                case "table:named-expressions":
                    readNamedExpressions(xmlReader);
                    break;
            }
        }
    }

    private void readSpreadsheet(zza xmlReader)
    {
        String structureProtected = xmlReader.zzdInternal("table:structure-protected");

        if (structureProtected != null)
        {
            file.setProtected(com.miretia.internal.core.zzc.zziInternal(structureProtected, Locale.ROOT));
        }
    }

    /**
     * Reads one table:table into a new worksheet. The loop tracks the current row and column, the
     * outline group depth, the row repeat count that cells spread over, and the start and end of
     * the header rows and columns. After the loop it defines print titles and adds the deferred
     * pictures.
     */
    private void readTable(zza xmlReader) throws IOException
    {
        String name = xmlReader.zzcInternal("table:name");

        // When SpreadsheetInfo.zzbInternal() is false and five or more worksheets already exist,
        // zzbInternal().zzaInternal(0) is called, and the table is skipped unless
        // zzbInternal().zzcInternal() then returns true.
        if (!SpreadsheetInfo.zzbInternal() && file.getWorksheets().size() >= 5)
        {
            zzbInternal().zzaInternal(0);
            if (!zzbInternal().zzcInternal())
            {
                return;
            }
        }

        // The sheet is added before its attributes are read, so the defined names below can refer
        // to it as the last worksheet.
        ExcelWorksheet sheet = file.getWorksheets().add(name);

        String styleName = xmlReader.zzdInternal("table:style-name");
        if (styleName != null)
        {
            // The table style is looked up directly in the "table" family; it must have been
            // registered by the automatic styles read before the body.
            zzh sheetStyle = styles.zzaInternal.get("table:" + styleName);

            if (sheetStyle.zzcInternal != null)
            {
                sheet.setVisibility(sheetStyle.zzcInternal.zzbInternal ? SheetVisibility.VISIBLE : SheetVisibility.HIDDEN);

                // The master page named on the table style supplies both the print options and the
                // headers and footers, which links page layout, master page and sheet.
                if (sheetStyle.zzcInternal.zzaInternal != null)
                {
                    zzs masterStyle = styles.zzcInternal.get(sheetStyle.zzcInternal.zzaInternal);
                    sheet.setPrintOptions(masterStyle.zzaInternal());
                    sheet.setHeadersFooters(masterStyle.zzbInternal);
                }
            }
        }

        String isProtected = xmlReader.zzdInternal("table:protected");
        if (isProtected != null)
        {
            sheet.setProtected(com.miretia.internal.core.zzc.zziInternal(isProtected, Locale.ROOT));
        }

        String printAreas = xmlReader.zzdInternal("table:print-ranges");
        if (printAreas != null)
        {
            zzl area = new zzl(printAreas);
            CellRange range = sheet.getCells().getSubrange(area.zzbInternal(), area.zzcInternal());
            // The print range is stored as the sheet's print-area named range, with false as the
            // third argument.
            sheet.getNamedRanges().add("_xlnm.Print_Area", range, false);
        }

        // The reader is moved once past the table's start element. If the stream ends, or the next
        // node is type 2 (the closing tag of an empty table), the method returns before print
        // titles and pictures are handled.
        if (xmlReader.zzcInternal() == false)
        {
            return;
        }
        else if (xmlReader.zzdInternal() == 2)
        {
            // table:table element has no content
            return;
        }

        // Pictures that readFrame cannot place between two anchor cells; they are added once the
        // whole table has been read.
        ArrayList<zzr> otherDraws = new ArrayList<zzr>();

        int rowIndex = 0;
        int colIndex = 0;

        int groupLevel = 0;
        // The repeat count of the last row read. Cells that follow are written to rows rowIndex -
        // repeatedRows through rowIndex - 1; for example, a row at index 4 repeated 3 times leaves
        // rowIndex at 7, and its cells fill rows 4 to 6.
        int repeatedRows = 1;

        int printTitlesColStart = -1;
        int printTitlesColEnd = -1;
        int printTitlesRowStart = -1;
        int printTitlesRowEnd = -1;

        while (!xmlReader.zzbInternal().equals("table:table"))
        {
            if (xmlReader.zzdInternal() == 1)
            {
                switch (xmlReader.zzbInternal())
                {
                    case "table:table-column":
                        // Columns advance by the returned repeat count, which is not clamped, so
                        // later column definitions stay aligned with the file even where entries
                        // were not created.
                        colIndex += readRowsOrColumns(xmlReader, false, sheet.getColumns(), sheet.getVerticalPageBreaks(),
                                colIndex, groupLevel);
                        break;

                    case "table:table-row":
                        repeatedRows = readRowsOrColumns(xmlReader, true, sheet.getRows(), sheet.getHorizontalPageBreaks(),
                                rowIndex, groupLevel);
                        rowIndex += repeatedRows;
                        // Each new row starts its cells at column 0.
                        colIndex = 0;
                        break;

                    case "table:table-cell":
                        // When the difference between getLicenseKeyA and getLicenseKeyB, minus 8,
                        // equals 142, rows past that difference are not filled while
                        // zzbInternal().zzcInternal() is false; only the column position advances
                        // by the cell's repeat count.
                        if (file.getLicenseKeyA() - file.getLicenseKeyB() - 8 == 142 &&
                                rowIndex > file.getLicenseKeyA() - file.getLicenseKeyB() &&
                                !zzbInternal().zzcInternal())
                        {
                            colIndex += zzaw.zzaInternal(xmlReader.zzaInternal(),
                                    "table:number-columns-repeated", 1);
                        }
                        else
                        {
                            colIndex += readCells(xmlReader, sheet, rowIndex - repeatedRows, rowIndex - 1,
                                    colIndex, otherDraws);
                        }

                        break;

                    // Covered cells sit under a merge that readCells has already made, so they
                    // only move the column position.
                    case "table:covered-table-cell":
                        colIndex += zzaw.zzaInternal(xmlReader.zzaInternal(),
                                "table:number-columns-repeated", 1);
                        break;

                    case "table:table-column-group":
                        // A group start marks the entry just before the group as collapsed, when
                        // the index is past 1, and raises the outline level used for the entries
                        // that follow.
                        if (colIndex > 1)
                        {
                            sheet.getColumns().get(colIndex - 1).setCollapsed(true);
                        }
                        groupLevel++;
                        break;

                    case "table:table-row-group":
                        if (rowIndex > 1)
                        {
                            sheet.getRows().get(rowIndex - 1).setCollapsed(true);
                        }
                        groupLevel++;
                        break;

                    // Header columns and rows record their first index when they open, and their
                    // last index when they close (the type 2 branch below).
                    case "table:table-header-columns":
                        printTitlesColStart = colIndex;
                        break;

                    case "table:table-header-rows":
                        printTitlesRowStart = rowIndex;
                        break;

                    case "table:shapes":
                        readShapes(xmlReader, sheet, otherDraws);
                        break;
                }
            }
            else if (xmlReader.zzdInternal() == 2)
            {
                switch (xmlReader.zzbInternal())
                {
                    case "table:table-column-group":
                    case "table:table-row-group":
                        groupLevel--;
                        break;

                    case "table:table-header-columns":
                        // The header ends at the last index already read, so columns 0 and 1
                        // inside the header element give start 0 and end 1.
                        printTitlesColEnd = colIndex - 1;
                        break;

                    case "table:table-header-rows":
                        printTitlesRowEnd = rowIndex - 1;
                        break;
                }
            }

            // Moves the reader to the next node; the loop ends at the end of the stream or when
            // the node name is table:table again, which is the table's closing tag.
            if (xmlReader.zzcInternal() == false)
            {
                break;
            }
            if (xmlReader.zzbInternal().equals("table:table"))
            {
                break;
            }
        }

        String printTitles = "";
        String sTableRef = zzk.zzaInternal(sheet.getName());

        if (printTitlesColStart != -1)
        {
            // Builds an absolute column reference such as "Data!$A:$B" for header columns 0 to 1
            // on a sheet named Data, with the sheet part as returned by zzk.
            printTitles = sTableRef + "!$" + ExcelColumnCollection.columnIndexToName(printTitlesColStart) + ":$" +
                    ExcelColumnCollection.columnIndexToName(printTitlesColEnd);
        }

        if (printTitlesRowStart != -1)
        {
            if (!com.miretia.internal.core.zzaw.zzaInternal(printTitles))
            {
                printTitles = printTitles + ",";
            }
            // Rows are 1-based in the reference, so header rows 0 to 0 give "$1:$1", joined to any
            // column part with a comma.
            printTitles = printTitles + sTableRef + "!$" + (printTitlesRowStart + 1) + ":$" + (printTitlesRowEnd + 1);
        }

        if (!com.miretia.internal.core.zzaw.zzaInternal(printTitles))
        {
            // Scoped to the sheet just added, which is the last in the collection.
            file.getDefinedNames().addDefinedName("_xlnm.Print_Titles", printTitles, file.getWorksheets().size() - 1);
        }

        for (zzr shR : otherDraws)
        {
            // Pictures without an anchor cell are placed by their absolute pixel rectangle. The
            // others are placed at their from-cell with only their pixel size.
            if (shR.zzdInternal() == null)
            {
                sheet.getPictures().add(shR.zzaInternal(), shR.zzcInternal(),
                        shR.zzbInternal().getX(), shR.zzbInternal().getY(),
                        shR.zzbInternal().getWidth(), shR.zzbInternal().getHeight(), LengthUnit.PIXEL);
            }
            else
            {
                sheet.getPictures().add(shR.zzaInternal(), shR.zzcInternal(), shR.zzdInternal(),
                        shR.zzbInternal().getWidth(), shR.zzbInternal().getHeight(), LengthUnit.PIXEL);
            }
        }
    }

    /**
     * Shapes on the table itself have no cell, so -1 is passed for both indexes and readFrame
     * places them by transform or absolute coordinates.
     */
    private void readShapes(zza xmlReader, ExcelWorksheet sheet, ArrayList<zzr> otherDraws) throws IOException
    {
        while (xmlReader.zzaInternal("table:shapes"))
        {
            if (xmlReader.zzbInternal().equals("draw:frame"))
            {
                readFrame(xmlReader, sheet, -1, -1, otherDraws);
            }
        }
    }

    // Method returns number of row/column repetitions.
    private int readRowsOrColumns(zza xmlReader, boolean row, ExcelRowColumnCollectionBase rowColCollection,
                                  PageBreakCollection pageBreaks, int rowColIndex, int groupLevel)
    {
        String repeatedString = xmlReader.zzdInternal(row ? "table:number-rows-repeated" : "table:number-columns-repeated");
        int repeated = repeatedString == null ? 1 : com.miretia.internal.core.zzc.zzjInternal(repeatedString, Locale.ROOT);

        if (repeated > MAX_REPEAT_COUNT)
        {
            repeated = 2;
        }

        // When the difference between getLicenseKeyA and getLicenseKeyB, minus 9, equals 141, rows
        // at or past that difference are not created while zzbInternal().zzcInternal() is false;
        // only the repeat count is returned.
        if (row && file.getLicenseKeyA() - file.getLicenseKeyB() - 9 == 141
                && rowColIndex >= file.getLicenseKeyA() - file.getLicenseKeyB() &&
                !zzbInternal().zzcInternal())
        {
            return repeated;
        }

        zzh defaultCellStyle = readDefaultCellStyle(xmlReader);
        String rowColVisibility = xmlReader.zzdInternal("table:visibility");
        zzh rowColStyle = readStyleReference(xmlReader, row ? StyleFamily.TABLE_ROW : StyleFamily.TABLE_COLUMN);
        zzg dimensionStyle = rowColStyle == null ? null : rowColStyle.zzbInternal;

        // Limits the loop so that no entry beyond the format's row or column limit is created.
        int finalRepeatRowColumn = clampCount(row, rowColIndex, repeated);

        for (int i = rowColIndex; i < rowColIndex + finalRepeatRowColumn; i++)
        {
            ExcelColumnRowBase rowColBase = rowColCollection.zzeInternal(i);

            // A default cell style is applied only when its zzbInternal() is true.
            if (defaultCellStyle != null && defaultCellStyle.zzbInternal())
            {
                rowColBase.applyStyle(defaultCellStyle.zzaInternal());
            }

            if (rowColVisibility != null)
            {
                // "collapse" hides the entry and "filter" marks it collapsed; "visible" and
                // unknown values change nothing.
                switch (rowColVisibility)
                {
                    case "collapse":
                        rowColBase.setHidden(true);
                        break;
                    case "filter":
                        rowColBase.setCollapsed(true);
                        break;
                    case "visible":
                        break;
                }
            }

            if (dimensionStyle != null)
            {
                if (dimensionStyle.zzaInternal != null)
                {
                    // Heights use unit code 6 truncated to an int, and widths use unit code 8
                    // rounded, for every repeated entry.
                    if (row)
                    {
                        ((ExcelRow) rowColBase).setHeight((int) dimensionStyle.zzaInternal.zzaInternal(6));
                    }
                    else
                    {
                        ((ExcelColumn) rowColBase).setWidth((int) Math.round(dimensionStyle.zzaInternal.zzaInternal(8)));
                    }
                }

                if (dimensionStyle.zzbInternal)
                {
                    // The break is always added at rowColIndex, the first index of this element,
                    // whichever iteration of the repeat is running.
                    if (row)
                    {
                        ((HorizontalPageBreakCollection) pageBreaks).add(rowColIndex);
                    }
                    else
                    {
                        ((VerticalPageBreakCollection) pageBreaks).add(rowColIndex);
                    }
                }
            }

            // The outline level is the group depth counted by readTable at the time this element
            // is read.
            rowColBase.setOutlineLevel(groupLevel);
        }

        return repeated;
    }

    /**
     * Fills the block of rows firstRow to lastRow across the repeated columns from one
     * table:table-cell. The first cell gets the full parse of style, formula, value and content;
     * every other cell in the block copies style, value, hyperlink, comment and formula from it.
     * Returns the unclamped repeat count, which the caller adds to its column position.
     */
    private int readCells(zza xmlReader, ExcelWorksheet table, int firstRow, int lastRow, int columnIndex, ArrayList<zzr> otherDraws) throws IOException
    {
        ExcelCell cell = null;
        zzh style = null;
        zzh defaultStyle = readStyleReference(xmlReader, StyleFamily.TABLE_CELL);
        int repeated = zzaw.zzaInternal(xmlReader.zzaInternal(),
                "table:number-columns-repeated", 1);

        if (repeated > MAX_REPEAT_COUNT)
        {
            repeated = 2;
        }

        int finalRepeatRowColumn = clampCount(false, columnIndex, repeated);

        int colsSpanned = zzaw.zzaInternal(xmlReader.zzaInternal(),
                "table:number-columns-spanned", 1);
        int rowsSpanned = zzaw.zzaInternal(xmlReader.zzaInternal(),
                "table:number-rows-spanned", 1);

        // A spanned cell becomes a merged range starting at its own position. A merge is only
        // taken from a single row, non-repeated element; a repeated row or cell with spans throws.
        if (colsSpanned > 1 || rowsSpanned > 1)
        {
            if (firstRow - lastRow > 0 || repeated > 1)
            {
                throw new SpreadsheetException("An unknown scenario has happened. Unable to parse file.");
            }

            CellRange mergeRange = table.getCells().getSubrangeRelative(firstRow, columnIndex, colsSpanned, rowsSpanned);
            mergeRange.setMerged(true);
        }

        for (int i = firstRow; i <= lastRow; i++)
        {
            for (int j = columnIndex; j < columnIndex + finalRepeatRowColumn; j++)
            {
                ExcelCell current = table.getCells().get(i, j);

                if (cell == null)
                {
                    cell = current;
                    style = defaultStyle;

                    // When the cell belongs to a merge, the style goes onto the whole merged
                    // range; otherwise it goes onto the cell's own style holder.
                    if (defaultStyle != null && defaultStyle.zzbInternal())
                    {
                        CellRange mergedRange = cell.getMergedRange();
                        if (mergedRange != null)
                        {
                            mergedRange.zzhInternal().applyStyle(defaultStyle.zzaInternal(), false);
                        }
                        else
                        {
                            cell.zziInternal().zzaInternal(defaultStyle.zzaInternal());
                        }
                    }

                    String formula = xmlReader.zzdInternal("table:formula");
                    boolean isFormula = !com.miretia.internal.core.zzaw.zzaInternal(formula);
                    if (isFormula)
                    {
                        // The formula is kept from the first '=' onward, so a namespace prefix is
                        // dropped: "of:=SUM([.A1:.A3])" becomes "=SUM([.A1:.A3])".
                        cell.setFormula(formula.substring(formula.indexOf('=')));
                    }

                    String valueType = xmlReader.zzdInternal("office:value-type");
                    // A missing value type is treated as a string. Typed cells take their value
                    // from attributes, and readCellContent then gets false, so paragraph text does
                    // not overwrite that value.
                    boolean cellTypeString = stringOnly || valueType == null || valueType.equals("string");

                    if (!cellTypeString)
                    {
                        Object value = readValue(xmlReader, valueType);

                        if (isFormula && value instanceof LocalDateTime)
                        {
                            // A date produced by a formula is converted through zzaw using the
                            // file's 1904 date-system flag.
                            value = zzaw.zzaInternal((LocalDateTime) value, file.isUse1904DateSystem());
                        }

                        cell.setValue(value);
                    }

                    readCellContent(xmlReader, cell, firstRow, columnIndex, cellTypeString, otherDraws);

                    // When SpreadsheetInfo.zzbInternal() is false, a single, non-repeated cell on
                    // a file with more than five sheets, or on row 150 or later, decreases the
                    // zzbInternal() counter while zzcInternal() holds. Once the counter drops
                    // below zero, the value is replaced with zzb.zzaInternal and the counter is
                    // set again through zzak.
                    if (!SpreadsheetInfo.zzbInternal() && (file.getWorksheets().size() > 5 || i >= 150) && finalRepeatRowColumn == 1 && lastRow - firstRow == 0 && zzbInternal().zzcInternal())
                    {
                        zzbInternal().zzaInternal(zzbInternal().zzbInternal() - 1);
                        if (zzbInternal().zzbInternal() < 0)
                        {
                            cell.setValue(zzb.zzaInternal);
                            zzbInternal().zzaInternal(com.miretia.internal.core.zzak.zzaInternal(zzbInternal().zzaInternal(), 19, 21));
                        }
                    }
                }
                else
                {
                    // The copies repeat the first cell's style handling, including applying it to
                    // a merged range.
                    if (style != null && style.zzbInternal())
                    {
                        CellRange mergedRange = current.getMergedRange();
                        if (mergedRange != null)
                        {
                            mergedRange.zzhInternal().applyStyle(style.zzaInternal(), false);
                        }
                        else
                        {
                            current.zziInternal().zzaInternal(style.zzaInternal());
                        }
                    }

                    // A null value on the first cell leaves the copy's value untouched.
                    if (cell.getValue() != null)
                    {
                        current.setValue(cell.getValue());
                    }

                    // A hyperlink and a comment are copied only when the first cell's zzlInternal
                    // and zzkInternal checks report them.
                    if (cell.zzlInternal())
                    {
                        current.setHyperlink(cell.getHyperlink());
                    }

                    if (cell.zzkInternal())
                    {
                        current.setComment(cell.getComment());
                    }

                    if (cell.getFormula() != null)
                    {
                        current.setFormula(cell.getFormula());
                    }
                }
            }
        }

        return repeated;
    }

    /**
     * Reads the children of a cell. Paragraphs are joined with CRLF, annotations become the cell
     * comment, and frames are anchored to this cell. When readValues is false the paragraph text
     * is ignored, but comments and frames are still read. At the end, rich text takes precedence
     * over the plain string, and an empty string leaves the value unset.
     */
    private void readCellContent(zza xmlReader, ExcelCell cell, int rowIndex, int columnIndex, boolean readValues,
                                 ArrayList<zzr> otherDraws) throws IOException
    {
        boolean readParagraphs = false;
        String stringValue = "";
        com.miretia.spreadsheet.internal.zzc.zze richText = null;

        while (xmlReader.zzaInternal("table:table-cell"))
        {
            switch (xmlReader.zzbInternal())
            {
                case "text:p":
                    if (readValues)
                    {
                        if (readParagraphs != false)
                        {
                            // Once any span has started rich text, the paragraph separator goes in
                            // as a run of its own, so runs and line breaks keep their order.
                            if (richText != null)
                            {
                                richText.zzaInternal(new com.miretia.spreadsheet.internal.zzc.zzc(file, "\r\n", null));
                            }
                            else
                            {
                                stringValue = stringValue + "\r\n";
                            }
                        }
                        else
                        {
                            readParagraphs = true;
                        }

                        // Both values can change inside readText, so they come back as a pair and
                        // replace the locals.
                        zzbc<String, com.miretia.spreadsheet.internal.zzc.zze> tuple = readText(xmlReader, cell, stringValue, richText);
                        stringValue = tuple.zzaInternal();
                        richText = tuple.zzbInternal();
                    }

                    break;

                case "office:annotation":
                    cell.getComment().getHolder().zzbInternal(new com.miretia.spreadsheet.internal.zzu(cell.zzaInternal(), readAnnotation(xmlReader)));
                    break;

                case "draw:frame":
                    readFrame(xmlReader, cell.zzaInternal(), rowIndex, columnIndex, otherDraws);
                    break;
            }
        }

        if (readValues)
        {
            if (richText != null)
            {
                // The rich text object is set through zzaInternal as an Object rather than through
                // setValue.
                cell.zzaInternal((Object) richText);
            }
            else if (!com.miretia.internal.core.zzaw.zzaInternal(stringValue))
            {
                cell.setValue(stringValue);
            }
        }
    }

    /**
     * Reads one text:p. Plain text collects in a string until the first text:span; at that point
     * the collected text becomes a plain run and everything after it is added as runs. Example:
     * "Hello " then a bold span "World" gives the runs "Hello " and bold "World". Only the first
     * text:a, found while the cell has no link location, sets the hyperlink. Its text nodes are
     * still read by this loop, so the link text becomes part of the cell text.
     */
    private zzbc<String, com.miretia.spreadsheet.internal.zzc.zze> readText(zza xmlReader, ExcelCell cell, String text,
                                       com.miretia.spreadsheet.internal.zzc.zze richText)
    {
        while (xmlReader.zzcInternal() && !com.miretia.internal.core.zzaw.zzaInternal(xmlReader.zzbInternal(), "text:p"))
        {
            if (xmlReader.zzdInternal() == 4)
            {
                if (richText != null)
                {
                    richText.zzaInternal(new com.miretia.spreadsheet.internal.zzc.zzc(file, xmlReader.zzeInternal(), null));
                }
                else
                {
                    text = text + xmlReader.zzeInternal();
                }
            }
            else if (com.miretia.internal.core.zzaw.zzaInternal(xmlReader.zzbInternal(), "text:span") &&
                xmlReader.zzdInternal() == 1)
            {
                if (richText == null)
                {
                    richText = new com.miretia.spreadsheet.internal.zzc.zze(file);
                }

                // Text collected before the first span is moved into a run and cleared, so it is
                // not lost or added twice.
                if (!com.miretia.internal.core.zzaw.zzaInternal(text))
                {
                    richText.zzaInternal(new com.miretia.spreadsheet.internal.zzc.zzc(file, text, null));
                    text = "";
                }

                richText.zzaInternal(readSpan(xmlReader));
            }
            else if (com.miretia.internal.core.zzaw.zzaInternal(xmlReader.zzbInternal(), "text:a") &&
                     xmlReader.zzdInternal() == 1 &&
                     com.miretia.internal.core.zzaw.zzaInternal(cell.getHyperlink().getLocation()))
            {
                readCellHyperlink(xmlReader, cell);
            }
        }

        return new zzbc<String, com.miretia.spreadsheet.internal.zzc.zze>(text, richText);
    }

    /**
     * Builds one run from a text:span. Its font comes from the registered text-family style of the
     * same name, and the run has no style when the style or its font is missing. All text nodes up
     * to the span's end are joined, including text inside nested elements.
     */
    private com.miretia.spreadsheet.internal.zzc.zzc readSpan(zza xmlReader)
    {
        String text = "";
        com.miretia.spreadsheet.internal.styles.zzw textSpanStyle = null;
        String spanStyle = xmlReader.zzdInternal("text:style-name");

        if (spanStyle != null)
        {
            zzh styleInfo = styles.zzaInternal.get("text:" + spanStyle);

            if (styleInfo != null)
            {
                if (styleInfo.zzdInternal != null)
                {
                    textSpanStyle = styleInfo.zzdInternal.zzaInternal.getStyle().zzoInternal();
                }
            }
        }

        while (xmlReader.zzcInternal() && !com.miretia.internal.core.zzaw.zzaInternal(xmlReader.zzbInternal(), "text:span"))
        {
            if (xmlReader.zzdInternal() == 4)
            {
                text = text + xmlReader.zzeInternal();
            }
        }

        return new com.miretia.spreadsheet.internal.zzc.zzc(file, text, textSpanStyle);
    }

    /**
     * Internal links start with '#'. "Sheet!B2" is kept in that form; "Sheet.B2" is split by zzl
     * into sheet and cell and rebuilt with '!'; an empty cell part becomes A1. Without a
     * separator, the text is tried as a cell position, and a position is kept as it is and handed
     * to postProcessor; any other name is prefixed with the current sheet's name. Other links are
     * marked external, with a leading "../" removed.
     */
    private void readCellHyperlink(zza xmlReader, ExcelCell iCell)
    {
        SpreadsheetHyperlink hyperlink = iCell.getHyperlink();
        String location = xmlReader.zzdInternal("xlink:href");

        if (!com.miretia.internal.core.zzaw.zzaInternal(location))
        {
            if (location.charAt(0) == '#')
            {
                location = location.substring(1);

                if (location.contains("!"))
                {
                    zzl sheetLoc = new zzl(location, '!');
                    hyperlink.setLocation(sheetLoc.zzaInternal() + "!" + (com.miretia.internal.core.zzaw.zzaInternal(sheetLoc.zzbInternal()) ? "A1" : sheetLoc.zzbInternal()));
                }
                else if (location.contains("."))
                {
                    zzl sheetLoc = new zzl(location);
                    hyperlink.setLocation(sheetLoc.zzaInternal() + "!" + (com.miretia.internal.core.zzaw.zzaInternal(sheetLoc.zzbInternal()) ? "A1" : sheetLoc.zzbInternal()));
                }
                else
                {
                    boolean isCellRef = true;

                    try
                    {
                        // If parsing throws, isCellRef keeps its initial true, so the location is
                        // treated as a position.
                        isCellRef = CellRange.parsePosition(location).zzbInternal();
                    }
                    catch (Throwable err)
                    {
                        // Not parsable as a range; the location is kept as it is.
                    }

                    if (isCellRef)
                    {
                        hyperlink.setLocation(location);
                        postProcessor.zzaInternal(hyperlink);
                    }
                    else
                    {
                        hyperlink.setLocation(iCell.zzaInternal().getName() + "!" + location);
                    }
                }
            }
            else
            {
                if (location.indexOf("../") == 0)
                {
                    // Only one leading "../" is removed, so "../../x" becomes "../x".
                    hyperlink.setLocation(location.substring(3));
                }
                else
                {
                    hyperlink.setLocation(location);
                }

                hyperlink.setExternal(true);
            }
        }
    }

    /**
     * Places the images of one draw:frame. A frame inside a cell is anchored at that cell with
     * offsets in unit code 9; if it names an end cell as well, it becomes a two-cell anchor.
     * Frames on the sheet use draw:transform or svg:x and svg:y, in unit code 3. Width and height
     * always use unit code 3.
     */
    private void readFrame(zza xmlReader, ExcelWorksheet table, int rowIndex, int columnIndex, ArrayList<zzr> otherDraws) throws IOException
    {
        AnchorCell toCell = null;
        AnchorCell fromCell = null;

        int width = (int) readLength(xmlReader, "svg:width", 0.0, 3);
        int height = (int) readLength(xmlReader, "svg:height", 0.0, 3);
        Rectangle bounds;

        if (rowIndex != -1 && columnIndex != -1)
        {
            int leftOffset = (int) readLength(xmlReader, "svg:x", 0.0, 9);
            int topOffset = (int) readLength(xmlReader, "svg:y", 0.0, 9);

            fromCell = new AnchorCell(table.getColumns().get(columnIndex), table.getRows().get(rowIndex), leftOffset, topOffset);

            String endCell = xmlReader.zzdInternal("table:end-cell-address");
            if (endCell != null)
            {
                double rightOffset = readLength(xmlReader, "table:end-x", 0.0, 9);
                double bottomOffset = readLength(xmlReader, "table:end-y", 0.0, 9);

                // The end address may name a sheet; zzl's cell part is turned into row and column
                // indexes for the to-cell.
                RowColumn position = CellRange.positionToRowColumn(new zzl(endCell).zzbInternal());
                toCell = new AnchorCell(table.getColumns().get(position.getColumn()), table.getRows().get(position.getRow()),
                        (int) rightOffset, (int) bottomOffset);
            }

            bounds = new Rectangle(leftOffset, topOffset, width, height);
        }
        else
        {
            String transform = xmlReader.zzdInternal("draw:transform");
            if (transform != null)
            {
                bounds = parseTransform(new Rectangle(0, 0, width, height), transform);
            }
            else
            {
                int xOff = (int) readLength(xmlReader, "svg:x", 0.0, 3);
                int yOff = (int) readLength(xmlReader, "svg:y", 0.0, 3);
                bounds = new Rectangle(xOff, yOff, width, height);
            }
        }

        boolean foundContent = false;

        while (xmlReader.zzaInternal("draw:frame"))
        {
            switch (xmlReader.zzbInternal())
            {
                case "draw:object":
                    // Images that follow a draw:object in the same frame are ignored; images
                    // before it are still added.
                    foundContent = true;
                    break;

                case "draw:image":
                    if (foundContent == false)
                    {
                        String href = xmlReader.zzdInternal("xlink:href");
                        if (href != null)
                        {
                            com.miretia.internal.core.zzb.zzj drawImage;

                            if (imageCache.containsKey(href))
                            {
                                drawImage = imageCache.get(href);
                            }
                            else
                            {
                                // Image paths are resolved against the package root.
                                String imgSource = href.startsWith("./") ? href.substring(1) : "/" + href;

                                try (InputStream is = source.zzcInternal(imgSource))
                                {
                                    drawImage = new com.miretia.internal.core.zzb.zzj(com.miretia.internal.core.zzb.zzl.zzaInternal(is));
                                    imageCache.put(href, drawImage);
                                }
                            }

                            if (rowIndex != -1 && columnIndex != -1)
                            {
                                // The picture is added at once, in MOVE mode, only when the end
                                // cell lies at or after the start cell on both axes; otherwise it
                                // is deferred with its from-cell and bounds.
                                if (toCell != null && toCell.getColumn().getIndex() >= fromCell.getColumn().getIndex() &&
                                        toCell.getRow().getIndex() >= fromCell.getRow().getIndex())
                                {
                                    ExcelPicture picture = table.getPictures().add(drawImage, ExcelPicture.getFormatFromPath(href, false), fromCell, toCell);
                                    picture.getPosition().setMode(PositioningMode.MOVE);
                                }
                                else
                                {
                                    otherDraws.add(new zzr(drawImage, fromCell, bounds,
                                            ExcelPicture.getFormatFromPath(href, false)));
                                }
                            }
                            else
                            {
                                otherDraws.add(new zzr(drawImage, bounds, ExcelPicture.getFormatFromPath(href, false)));
                            }
                        }
                    }

                    break;
            }
        }
    }

    /**
     * Takes only the translate part of a draw:transform. It splits on '(', ' ' and ')' and walks a
     * small state machine: find "translate", take the next non-empty token as x, then the next as
     * y, and stop. Example: "rotate (0) translate (2cm 3cm)" gives x 2cm and y 3cm, converted with
     * unit code 3. Without translate, the offsets stay at bounds' own 0,0; other transforms such
     * as rotate are ignored.
     */
    private static Rectangle parseTransform(Rectangle bounds, String transform)
    {
        int xOff = (int) bounds.getX();
        int yOff = (int) bounds.getY();

        String[] splits = transform.split("[( )]");
        int state = 0;

        for (int i = 0; i < splits.length; i++)
        {
            switch (state)
            {
                case 0:
                    if (splits[i].equals("translate"))
                    {
                        state = 1;
                    }

                    break;

                case 1:
                    if (com.miretia.internal.core.zzaw.zzaInternal(splits[i]) == false && splits[i].equals("(") == false)
                    {
                        xOff = (int) new zzw(splits[i]).zzaInternal(3);
                        state = 2;
                    }

                    break;

                case 2:
                    if (com.miretia.internal.core.zzaw.zzaInternal(splits[i]) == false)
                    {
                        yOff = (int) new zzw(splits[i]).zzaInternal(3);
                        i = splits.length;
                    }

                    break;
            }
        }

        return new Rectangle(xOff, yOff, (int) bounds.getWidth(), (int) bounds.getHeight());
    }

    /**
     * Limits a repeat count to the default ODS maximum rows or columns. If the element fits, the
     * count is returned unchanged. If it starts inside the limit but runs past it, the count is
     * cut to what is left: with a maximum of 1024, index 1020 and count 10 give 4.
     */
    private static int clampCount(boolean row, int index, int count)
    {
        int max = row ? OdsSaveOptions.defaultLimitations().getMaxRows() : OdsSaveOptions.defaultLimitations().getMaxColumns();

        if (index + count <= max)
        {
            return count;
        }
        else if (index >= max)
        {
            return count;
        }
        else
        {
            return max - index;
        }
    }

    /**
     * Turns office attributes into a cell value by value type. Float, percentage and currency are
     * parsed with the root locale; "1.#INF" is kept as a string, and a missing float value is
     * parsed as an empty string. Dates use zzag.zzrInternal, times go through parseDuration, and
     * booleans use Boolean.parseBoolean, so a missing or non-"true" value gives false. "string"
     * and unknown types return null.
     */
    private static Object readValue(zza xmlReader, String valueType)
    {
        Object value = null;

        switch (valueType)
        {
            case "float":
            case "percentage":
            {
                String dVal = xmlReader.zzdInternal("office:value");
                dVal = dVal != null ? dVal : "";

                // Manual processing of specific 1.#INF scenario
                switch (dVal)
                {
                    case "1.#INF":
                        value = dVal;
                        break;

                    default:
                        value = zzaw.zzbInternal(com.miretia.internal.core.zzag.zzbInternal(dVal, Locale.ROOT));
                        break;
                }
                break;
            }

            case "currency":
            {
                String dVal = xmlReader.zzdInternal("office:value");
                value = zzaw.zzbInternal(com.miretia.internal.core.zzag.zzbInternal(dVal, Locale.ROOT));
                break;
            }

            case "date":
            {
                String dVal = xmlReader.zzdInternal("office:date-value");
                value = com.miretia.internal.core.zzag.zzrInternal(dVal, Locale.ROOT);
                break;
            }

            case "time":
            {
                String val = xmlReader.zzdInternal("office:time-value");
                value = parseDuration(val);
                break;
            }

            case "boolean":
            {
                String bVal = xmlReader.zzdInternal("office:boolean-value");
                value = Boolean.parseBoolean(bVal);
                break;
            }

            case "string":
            {
                break;
            }
        }

        return value;
    }

    /**
     * Reads a duration such as "PT12H30M00S" by collecting digits and applying them to the time
     * taken from ExcelFile.getEpoch(false) when a unit letter follows. Each unit letter clears the
     * buffer, and 'P' and other non-digits are skipped. Before 'T', M adds months; after it, M
     * goes to zze.zzcInternal, so in "PT12H30M" the 12 goes to the H step and the 30 to the M
     * step.
     */
    private static LocalDateTime parseDuration(String value)
    {
        String sPart = "";
        boolean foundT = false;
        LocalDateTime now = ExcelFile.getEpoch(false);

        for (char ch : value.toCharArray())
        {
            switch (ch)
            {
                case 'Y':
                    now = now.plusYears(com.miretia.internal.core.zzag.zznInternal(sPart, Locale.ROOT));
                    sPart = "";
                    break;

                case 'M':
                    now = foundT != false ? com.miretia.internal.core.zze.zzcInternal(now, com.miretia.internal.core.zzag.zzbInternal(sPart, Locale.ROOT)) : now.plusMonths(com.miretia.internal.core.zzag.zznInternal(sPart, Locale.ROOT));
                    sPart = "";
                    break;

                case 'D':
                    now = com.miretia.internal.core.zze.zzaInternal(now, com.miretia.internal.core.zzag.zzbInternal(sPart, Locale.ROOT));
                    sPart = "";
                    break;

                case 'T':
                    foundT = true;
                    break;

                case 'H':
                    now = com.miretia.internal.core.zze.zzbInternal(now, com.miretia.internal.core.zzag.zznInternal(sPart, Locale.ROOT));
                    sPart = "";
                    break;

                case 'S':
                    now = com.miretia.internal.core.zze.zzdInternal(now, com.miretia.internal.core.zzag.zznInternal(sPart, Locale.ROOT));
                    sPart = "";
                    break;

                default:
                    if (Character.isDigit(ch))
                    {
                        sPart += ch;
                    }

                    break;
            }
        }

        return now;
    }

    /**
     * Builds the comment data from an office:annotation: the display flag when present, the author
     * from dc:creator, and the text from every text:p joined by CRLF.
     */
    private com.miretia.spreadsheet.internal.zzu readAnnotation(zza xmlReader)
    {
        com.miretia.spreadsheet.internal.zzu result = new com.miretia.spreadsheet.internal.zzu();

        String display = xmlReader.zzdInternal("office:display");
        if (display != null)
        {
            result.zzaInternal(com.miretia.internal.core.zzag.zzfInternal(display));
        }

        boolean readParagraphs = false;
        String stringValue = "";

        while (xmlReader.zzaInternal("office:annotation"))
        {
            switch (xmlReader.zzbInternal())
            {
                case "dc:creator":
                    result.zzbInternal((String) xmlReader.zzaInternal(String.class));
                    break;

                case "text:p":
                    if (readParagraphs != false)
                    {
                        stringValue = stringValue + "\r\n";
                    }
                    else
                    {
                        readParagraphs = true;
                    }

                    stringValue = stringValue + readAnnotationText(xmlReader);
                    break;

            }
        }

        result.zzaInternal(stringValue);

        return result;
    }

    /**
     * Joins only text nodes until the paragraph ends, so formatting elements inside the paragraph
     * add their text but no styling.
     */
    private String readAnnotationText(zza xmlReader)
    {
        String stringValue = "";

        while (xmlReader.zzcInternal() && !xmlReader.zzbInternal().equals("text:p"))
        {
            if (xmlReader.zzdInternal() == 4)
            {
                stringValue = stringValue + xmlReader.zzeInternal();
            }
        }

        return stringValue;
    }

    /**
     * Each named range gives its sheet and cell span through zzl. The sheet is found by name and
     * must already have been read, so named expressions after the tables resolve. The range is
     * added with true as the third argument, unlike the print area.
     */
    private void readNamedExpressions(zza xmlReader)
    {
        while (xmlReader.zzaInternal("table:named-expressions"))
        {
            if (xmlReader.zzbInternal().equals("table:named-range"))
            {
                String range = xmlReader.zzdInternal("table:cell-range-address");
                zzl sL = new zzl(range);

                ExcelWorksheet worksheet = file.getWorksheets().get(sL.zzaInternal());

                String name = xmlReader.zzdInternal("table:name");
                CellRange rangeOBJ = worksheet.getCells().getSubrange(sL.zzbInternal(), sL.zzcInternal());

                worksheet.getNamedRanges().add(name, rangeOBJ, true);
            }
        }
    }

    /**
     * settings.xml is optional; without it every view option keeps the values set while reading
     * content. Only the view-settings and configuration-settings item sets are read.
     */
    private void readSettings() throws FileNotFoundException
    {
        Optional<InputStream> settings = source.zzaInternal("/settings.xml");

        if (!settings.isPresent())
        {
            return;
        }

        try (zza xmlReader = new zza(settings.get()))
        {
            while (xmlReader.zzaInternal("office:document-settings"))
            {
                if (xmlReader.zzbInternal().equals("config:config-item-set") == false || xmlReader.zzdInternal("config:name") == null)
                {
                    continue;
                }

                switch (xmlReader.zzdInternal("config:name"))
                {
                    case "ooo:view-settings":
                        readViewSettings(xmlReader);
                        break;

                    case "ooo:configuration-settings":
                        readConfigurationSettings(xmlReader);
                        break;
                }
            }
        }
    }

    /**
     * Table-level view data comes from the "Tables" map. Global items set the active sheet, and
     * the outline symbol and page break preview flags are applied to every existing worksheet. An
     * item without a config:name ends the whole method at once.
     */
    private void readViewSettings(zza xmlReader)
    {
        while (xmlReader.zzaInternal("config:config-item-set"))
        {
            if (xmlReader.zzbInternal().equals("config:config-item-map-named") && com.miretia.internal.core.zzaw.zzaInternal(xmlReader.zzdInternal("config:name"), "Tables"))
            {
                readTablesView(xmlReader);
            }
            else if (xmlReader.zzbInternal().equals("config:config-item"))
            {
                if (xmlReader.zzdInternal("config:name") == null)
                {
                    return;
                }

                switch (xmlReader.zzdInternal("config:name"))
                {
                    case "ActiveTable":
                        ExcelWorksheet sheet = file.getWorksheets().findWorksheet((String) xmlReader.zzaInternal(String.class));
                        if (sheet != null)
                        {
                            file.getWorksheets().setActiveWorksheet(sheet);
                        }
                        break;

                    case "IsOutlineSymbolsSet":
                        boolean showOutline = (boolean) xmlReader.zzaInternal(Boolean.class);

                        for (ExcelWorksheet ws : file.getWorksheets())
                        {
                            ws.getViewOptions().setShowOutlineSymbols(showOutline);
                        }
                        break;

                    case "ShowPageBreakPreview":
                        boolean showPageBreakPreview = (boolean) xmlReader.zzaInternal(Boolean.class);

                        for (ExcelWorksheet ws : file.getWorksheets())
                        {
                            ws.getViewOptions().setShowInPageBreakPreview(showPageBreakPreview);
                        }
                        break;
                }
            }
        }
    }

    private void readTablesView(zza xmlReader)
    {
        while (xmlReader.zzaInternal("config:config-item-map-named"))
        {
            if (xmlReader.zzbInternal().equals("config:config-item-map-entry"))
            {
                readSheetView(xmlReader);
            }
        }
    }

    /**
     * Applies the saved view of one sheet; names that match no worksheet are skipped. Split modes,
     * positions and the active pane are collected first and combined after the loop, since the
     * items can appear in any order.
     */
    private void readSheetView(zza xmlReader)
    {
        String sheetName = xmlReader.zzdInternal("config:name");

        if (!file.getWorksheets().contains(sheetName))
        {
            return;
        }

        ExcelWorksheet sheet = file.getWorksheets().get(sheetName);

        ExcelViewOptions viewOptions = sheet.getViewOptions();
        Optional<PanesState> panesState = Optional.empty();
        PanePosition activePanePosition = PanePosition.BOTTOM_RIGHT;

        int horizontalSplitPosition = 0;
        int verticalSplitPosition = 0;

        int positionLeft = 0;
        int positionRight = 0;
        int positionTop = 0;
        int positionBottom = 0;

        // Both outline button flags are turned off for every sheet found in the settings.
        viewOptions.setOutlineColumnButtonsRight(false);
        viewOptions.setOutlineRowButtonsBelow(false);

        while (xmlReader.zzaInternal("config:config-item-map-entry"))
        {
            if (xmlReader.zzbInternal().equals("config:config-item"))
            {
                if (xmlReader.zzdInternal("config:name") == null)
                {
                    return;
                }

                switch (xmlReader.zzdInternal("config:name"))
                {
                    case "PageViewZoomValue":
                        int zoomScaleInPageLayoutView = (int) xmlReader.zzaInternal(Integer.class);
                        // Page-view zoom values outside 10 to 400 are ignored; the normal zoom is
                        // taken unchecked.
                        if (zoomScaleInPageLayoutView >= 10 && zoomScaleInPageLayoutView <= 400)
                        {
                            viewOptions.setPageBreakViewZoom(zoomScaleInPageLayoutView);
                        }
                        break;

                    case "ZoomValue":
                        viewOptions.setZoom((int) xmlReader.zzaInternal(Integer.class));
                        break;

                    case "HorizontalSplitMode":
                    case "VerticalSplitMode":
                        int splitMode = (int) xmlReader.zzaInternal(Integer.class);

                        // Mode 1 means a split and 2 frozen panes; other values leave the state as
                        // it was. The horizontal and vertical items share one state, so the one
                        // read last wins.
                        switch (splitMode)
                        {
                            case 1:
                                panesState = Optional.of(PanesState.SPLIT);
                                break;

                            case 2:
                                panesState = Optional.of(PanesState.FROZEN);
                                break;
                        }

                        break;

                    case "HorizontalSplitPosition":
                        horizontalSplitPosition = (int) xmlReader.zzaInternal(Integer.class);
                        break;

                    case "VerticalSplitPosition":
                        verticalSplitPosition = (int) xmlReader.zzaInternal(Integer.class);
                        break;

                    case "ActiveSplitRange":
                        int splitRange = (int) xmlReader.zzaInternal(Integer.class);

                        // Split ranges 0 to 3 map to the four panes in reading order; other values
                        // keep BOTTOM_RIGHT.
                        switch (splitRange)
                        {
                            case 0:
                                activePanePosition = PanePosition.TOP_LEFT;
                                break;

                            case 1:
                                activePanePosition = PanePosition.TOP_RIGHT;
                                break;

                            case 2:
                                activePanePosition = PanePosition.BOTTOM_LEFT;
                                break;

                            case 3:
                                activePanePosition = PanePosition.BOTTOM_RIGHT;
                                break;
                        }

                        break;

                    case "PositionLeft":
                        positionLeft = (int) xmlReader.zzaInternal(Integer.class);
                        break;

                    case "PositionRight":
                        positionRight = (int) xmlReader.zzaInternal(Integer.class);
                        break;

                    case "PositionTop":
                        positionTop = (int) xmlReader.zzaInternal(Integer.class);
                        break;

                    case "PositionBottom":
                        positionBottom = (int) xmlReader.zzaInternal(Integer.class);
                        break;
                }
            }
        }

        // If panes are not set, used saved position of upper-left cell.
        sheet.getViewOptions().setFirstVisibleColumn(positionLeft);
        // Without panes, PositionBottom gives the first visible row. With panes, PositionTop does,
        // and the panes' bottom-right cell comes from PositionBottom and PositionRight.
        if (!panesState.isPresent())
        {
            sheet.getViewOptions().setFirstVisibleRow(positionBottom);
        }
        else
        {
            // Frozen pane sizes are cell counts relative to the first visible column and row:
            // HorizontalSplitPosition 3 with PositionLeft 0 gives 3. Split sizes are lengths,
            // converted from unit code 3 to unit code 4 and multiplied by 20.
            sheet.getViewOptions().setFirstVisibleRow(positionTop);

            // Pane X and Y position behave differently depending on if it is frozen or splitted.
            float paneX = panesState.get() == PanesState.FROZEN ?
                    horizontalSplitPosition - positionLeft :
                    (float) (new zzw(horizontalSplitPosition, 3).zzaInternal(4) * 20);
            float paneY = panesState.get() == PanesState.FROZEN ?
                    verticalSplitPosition - positionTop :
                    (float) (new zzw(verticalSplitPosition, 3).zzaInternal(4) * 20);

            WorksheetPanes panes = new WorksheetPanes(panesState.get(), paneX, paneY,
                    CellRange.rowColumnToPosition(positionBottom, positionRight), activePanePosition);
            sheet.setPanes(panes);
        }
    }

    /**
     * These flags apply to the whole document, so each is copied onto every worksheet; this works
     * only because settings are read after content.
     */
    private void readConfigurationSettings(zza xmlReader)
    {
        while (xmlReader.zzaInternal("config:config-item-set"))
        {
            if (xmlReader.zzdInternal("config:name") == null)
            {
                continue;
            }

            switch (xmlReader.zzdInternal("config:name"))
            {
                case "ShowGrid":
                    boolean showGridlines = (boolean) xmlReader.zzaInternal(Boolean.class);

                    for (ExcelWorksheet ws : file.getWorksheets())
                    {
                        ws.getViewOptions().setShowGridLines(showGridlines);
                    }
                    break;

                case "HasColumnRowHeaders":
                    boolean showSheetHeaders = (boolean) xmlReader.zzaInternal(Boolean.class);

                    for (ExcelWorksheet ws : file.getWorksheets())
                    {
                        ws.getViewOptions().setShowSheetHeaders(showSheetHeaders);
                    }
                    break;

                case "ShowZeroValues":
                    boolean showZeroValues = (boolean) xmlReader.zzaInternal(Boolean.class);

                    for (ExcelWorksheet ws : file.getWorksheets())
                    {
                        ws.getViewOptions().setShowZeroValues(showZeroValues);
                    }
                    break;
            }
        }
    }

    /**
     * meta.xml is opened only when the package map lists it; it is parsed into a DOM wrapper, not
     * read with the streaming reader.
     */
    private void readMetadata() throws IOException
    {
        InputStream meta = source.zzbInternal.containsKey("/meta.xml") ? source.zzcInternal("/meta.xml") : null;

        if (meta != null)
        {
            readMeta(new com.miretia.internal.xml.zzd(com.miretia.internal.xml.zzf.zzbInternal(meta)));
        }
    }

    /**
     * Copies office:meta children into the built-in and custom property maps. If several
     * office:meta elements exist, the last one wins. Keywords are joined with ", ", so two
     * keywords a and b give "a, b". A user-defined entry is keyed by its meta:name and skipped
     * when that attribute is missing.
     */
    private void readMeta(com.miretia.internal.xml.zzd document)
    {
        Node meta = null;
        Element root = document.zzaInternal();

        for (int i = 0; i < root.getChildNodes().getLength(); i++)
        {
            Node cur = root.getChildNodes().item(i);

            if (com.miretia.internal.core.zzaw.zzaInternal(qualifiedName(cur.getPrefix(), cur.getLocalName()), "office:meta"))
            {
                meta = cur;
            }
        }

        if (meta == null)
        {
            return;
        }

        DocumentProperties docProps = file.getDocumentProperties();

        Map props = docProps.getBuiltIn();
        Map custProps = docProps.getCustom();

        String keywords = "";

        for (int i = 0; i < meta.getChildNodes().getLength(); i++)
        {
            Node cur = meta.getChildNodes().item(i);

            String name = qualifiedName(cur.getPrefix(), cur.getLocalName());

            switch (name)
            {
                case "meta:initial-creator":
                    props.put(BuiltInDocumentProperties.AUTHOR, cur.getTextContent());
                    break;

                case "meta:creation-date":
                    props.put(BuiltInDocumentProperties.DATE_CONTENT_CREATED, cur.getTextContent());
                    break;

                case "meta:print-date":
                    props.put(BuiltInDocumentProperties.DATE_LAST_PRINTED, cur.getTextContent());
                    break;

                case "dc:creator":
                    props.put(BuiltInDocumentProperties.LAST_SAVED_BY, cur.getTextContent());
                    break;

                case "dc:title":
                    props.put(BuiltInDocumentProperties.TITLE, cur.getTextContent());
                    break;

                case "dc:subject":
                    props.put(BuiltInDocumentProperties.SUBJECT, cur.getTextContent());
                    break;

                case "dc:date":
                    props.put(BuiltInDocumentProperties.DATE_LAST_SAVED, cur.getTextContent());
                    break;

                case "meta:keyword":
                    keywords += String.format("%1$s%2$s", com.miretia.internal.core.zzaw.zzaInternal(keywords) ? "" : ", ", cur.getTextContent());
                    break;

                case "dc:description":
                    props.put(BuiltInDocumentProperties.COMMENTS, cur.getTextContent());
                    break;

                case "meta:user-defined":
                    Node n = cur.getAttributes().getNamedItem("meta:name");
                    if (n != null)
                    {
                        custProps.put(n.getNodeValue(), com.miretia.internal.xml.zzf.zzaInternal(cur));
                    }
                    break;
            }
        }

        if (!com.miretia.internal.core.zzaw.zzaInternal(keywords))
        {
            props.put(BuiltInDocumentProperties.KEYWORDS, keywords);
        }

        // Keeps the parsed meta document on the zzm tracker that zzcInternal attached when
        // storeExtras is set.
        if (storeExtras)
        {
            ((zzm) file.zzbInternal()).zzaInternal = document;
        }
    }

    /**
     * Elements without a prefix are matched by local name alone; otherwise the result is
     * "prefix:local", as the switch cases expect.
     */
    private String qualifiedName(String prefix, String localName)
    {
        return com.miretia.internal.core.zzaw.zzaInternal(prefix) ? localName : prefix + ":" + localName;
    }

    private void initOutput(zzm testTracker)
    {
    }

    /**
     * The first character, the '#' of an ODF color, is dropped, so "#ff0000" is passed to fromHex
     * as "ff0000".
     */
    private static SpreadsheetColor parseColor(String hexRgb)
    {
        return SpreadsheetColor.fromHex(hexRgb.substring(1));
    }

    /**
     * Looks up a paper size code for the page dimensions, converted with unit code 1 and rounded.
     * Width and height are swapped when needed so the smaller comes first, which lets landscape
     * pages match the same entry. Each zzd.zzlInternal row holds width, height and code; 0 means
     * no row matched.
     */
    private static int paperSizeCode(zzw w, zzw h)
    {
        int pw = (int) Math.round(w.zzaInternal(1));
        int ph = (int) Math.round(h.zzaInternal(1));

        if (pw > ph)
        {
            int t = pw;
            pw = ph;
            ph = t;
        }

        for (int i = 0; i < zzd.zzlInternal.length; i++)
        {
            if (zzd.zzlInternal[i][0] == pw && zzd.zzlInternal[i][1] == ph)
            {
                return zzd.zzlInternal[i][2];
            }
        }

        return 0;
    }
}
