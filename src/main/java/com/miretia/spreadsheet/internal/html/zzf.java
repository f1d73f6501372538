/*
 * Converts a parsed HTML document into spreadsheet content by walking its node tree and writing
 * text, links, pictures, input values, table rows and cells, breaks and horizontal rules through a
 * shared context that holds the current cell, a text buffer and a count of held-back whitespace.
 * processDocument starts at the root, processChildren sends text nodes to the whitespace-aware
 * writeText and elements to processElement, which dispatches on tag name and recurses. The
 * position field tracks table nesting, and each table handler saves and restores it around
 * recursion. nestingDepth counts enclosing links and inline elements; above zero, text becomes
 * styled rich-text runs. Bottom borders for horizontal rules are collected during the walk and
 * applied only after the whole document is processed.
 */
package com.miretia.spreadsheet.internal.html;

import com.miretia.spreadsheet.AnchorCell;
import com.miretia.spreadsheet.CellRange;
import com.miretia.spreadsheet.ExcelCell;
import com.miretia.spreadsheet.ExcelFile;
import com.miretia.spreadsheet.ExcelFont;
import com.miretia.spreadsheet.ExcelPicture;
import com.miretia.spreadsheet.HtmlLoadOptions;
import com.miretia.spreadsheet.LengthUnit;
import com.miretia.spreadsheet.LineStyle;
import com.miretia.spreadsheet.MultipleBorders;
import com.miretia.spreadsheet.SpreadsheetColor;
import com.miretia.spreadsheet.internal.styles.zzw;

import java.awt.image.BufferedImage;
import java.util.Iterator;

import javax.imageio.ImageIO;

public final class zzf {
    /**
     * Table nesting state; processTable, processTableRow and processTableCell each act only when
     * entered from the expected outer state, which keeps stray tr or td elements from creating
     * rows or columns.
     */
    private HtmlReaderPositionType position = HtmlReaderPositionType.OUTSIDE_TABLE;
    private zzh context;
    /**
     * True only for the string entry point; in that mode no handler here advances rows or columns,
     * so breaks become line separators and table cells become four-space gaps.
     */
    private boolean inline;
    /**
     * Depth of enclosing links and inline elements; when above zero, writeText stores text as
     * rich-text runs instead of plain cell values.
     */
    private int nestingDepth;
    /**
     * Base font for rich-text runs; null in the stream entry point, where a fresh zzw style is
     * used instead.
     */
    private ExcelFont font;
    /**
     * Created on the first picture with a source, then reused for every later picture.
     */
    private zze pictureLoader;
    /**
     * Lets cell-level CSS be applied once for a run of text written into the same cell rather than
     * on every text fragment.
     */
    private ExcelCell lastStyledCell;
    /**
     * Each entry holds the row index current at the rule, plus the border colour and line style;
     * applied by applyBottomBorders.
     */
    private java.util.ArrayList<com.miretia.internal.core.zzbb<Integer, SpreadsheetColor, LineStyle>> bottomBorders;

    private zzf(zzh context, boolean inline, ExcelFont font) {
        this.context = context;
        this.inline = inline;
        this.font = font;
    }

    /**
     * Writes already-collapsed text into the cell by one of three routes. If the cell already
     * holds a rich-text value, or nestingDepth is above zero (the plain value is first converted,
     * keeping its string), a new run is appended. Otherwise the first text may be parsed as a
     * number, and later text is appended to the existing value's string form. A non-empty number
     * format from the style is always copied onto the cell.
     */
    private void writeText(String text, com.miretia.internal.html.style.zzg style, ExcelCell cell) throws java.io.IOException {
        Object cellValue = cell.zzbInternal();
        com.miretia.spreadsheet.internal.zzc.zze cellTextItem = cellValue instanceof com.miretia.spreadsheet.internal.zzc.zze ? (com.miretia.spreadsheet.internal.zzc.zze)cellValue : null;
        String numberFormat = zzi.zzcInternal(style);

        if (cellTextItem == null) {
            if (nestingDepth > 0) {
                // The existing value is kept as the container's starting text so earlier plain
                // text is not lost when a link or inline element begins.
                cell.zzaInternal((Object)(cellTextItem = cell.getValue() != null ? new com.miretia.spreadsheet.internal.zzc.zze(context.zzaInternal(), cell.getStringValue()) : new com.miretia.spreadsheet.internal.zzc.zze(context.zzaInternal())));
            } else {
                if (cell.getValue() == null) {
                    // Number parsing is skipped when the style's number format is "@", so
                    // text-formatted cells keep strings such as leading-zero codes.
                    cell.setValue(context.zzcInternal().isParseNumbers() && !com.miretia.internal.core.zzaw.zzaInternal(numberFormat, "@") ? com.miretia.spreadsheet.internal.zzaw.zzaInternal(text, context.zzcInternal().getNumberType(), context.zzcInternal().getParseLocale()) : text);
                } else {
                    cell.setValue(cell.getValue() + text);
                }

                if (style != null) {
                    zzi.zzaInternal(cell, cell.getStyle().getFont(), style);
                }
            }
        }

        if (cellTextItem != null) {
            com.miretia.spreadsheet.internal.zzc.zzc cellTextItemInline = new com.miretia.spreadsheet.internal.zzc.zzc(context.zzaInternal(), text, font != null ? font.getStyle().zzoInternal() : new zzw());
            cellTextItem.zzaInternal(cellTextItemInline);

            if (style != null) {
                // Styles returned for depth nestingDepth - 1 are applied in turn to the run's own
                // font, so nested inline formatting reaches the run.
                for (com.miretia.internal.html.style.zzg parentStyle : zzi.zzaInternal(style, nestingDepth - 1)) {
                    zzi.zzaInternal(cell, cellTextItemInline.zzbInternal(), parentStyle);
                }
            }
        }

        if (style != null && !java.util.Objects.equals(cell, lastStyledCell)) {
            zzi.zzaInternal(cell, style);
            lastStyledCell = cell;
        }

        if (!com.miretia.internal.core.zzaw.zzaInternal(numberFormat, "")) {
            cell.getStyle().setNumberFormat(numberFormat);
        }
    }

    private void writeLineBreak() throws java.io.IOException {
        ExcelCell cell = context.zzhInternal();

        if (!cell.getStyle().isWrapText()) {
            cell.getStyle().setWrapText(true);
        }

        writeText(System.lineSeparator());
    }

    private void writeIndent() throws java.io.IOException {
        writeText("    ");
    }

    /**
     * Writes unstyled text verbatim, used for line breaks and indents. Trailing whitespace that
     * the styled writeText held back is flushed to the cell first, so a space before a break
     * survives. For example, a buffer ending "ab  " with a held count of 2 writes "  " before the
     * new text.
     */
    private void writeText(String text) throws java.io.IOException {
        ExcelCell cell = context.zzhInternal();

        if (context.zzfInternal() == null) {
            context.zzaInternal(new StringBuilder(text));
        } else {

            // Export unwritten spaces if any
            if (context.zzgInternal() > 0) {
                // The held-back characters are the last zzgInternal() characters of the buffer.
                writeText(context.zzfInternal().substring(context.zzfInternal().length() - context.zzgInternal(), context.zzfInternal().length()), null, cell);
                context.zzaInternal(0);
            }

            context.zzfInternal().append(text);
        }

        writeText(text, null, cell);
    }

    /**
     * Collapses whitespace into the shared buffer, then rereads everything after startCount.
     * Because startCount excludes the held-back characters, text held back earlier is reread and
     * written along with the new text once it is no longer at the end. Unless white-space is pre
     * or pre-wrap, the reread text is trimmed and the number of characters removed becomes the new
     * held count. For example, " b " trimmed to " b" stores 1.
     */
    private void writeText(String text, com.miretia.internal.html.style.zzg style) throws java.io.IOException {
        ExcelCell cell = context.zzhInternal();

        // Init single line string builder if needed
        if (context.zzfInternal() == null) {
            context.zzaInternal(new StringBuilder());
        }

        int startCount = context.zzfInternal().length() - context.zzgInternal();

        // Collapse whitespace according to the white-space style
        String whiteSpace = style == null ? null : style.zzaInternal("white-space");
        com.miretia.internal.html.internal.zze.zzaInternal(context.zzaInternal(text), context.zzfInternal(), whiteSpace);

        // Read text to be modified
        String modifiedText = context.zzfInternal().substring(startCount, context.zzfInternal().length());

        // Early exit if no text for modifying
        if (modifiedText.length() == 0) {
            return;
        }

        // Trim whitespace unless it must be preserved and remember how much was held back
        if (!com.miretia.internal.core.zzaw.zzaInternal(whiteSpace, "pre") && !com.miretia.internal.core.zzaw.zzaInternal(whiteSpace, "pre-wrap")) {
            int length = modifiedText.length();
            modifiedText = com.miretia.internal.core.zzaw.zzaInternal(modifiedText, com.miretia.internal.html.zzu.zzaInternal);
            context.zzaInternal(length - modifiedText.length());
        }

        // Write remaining text
        if (modifiedText.length() > 0) {
            writeText(modifiedText, style, cell);
        }
    }

    /**
     * An empty href leaves the cell untouched. Otherwise the current cell gets an external
     * hyperlink, and the children are written at one more nesting level, so their text becomes
     * rich-text runs.
     */
    private void processLink(com.miretia.internal.html.style.zzg style) throws java.io.IOException {
        String url = style.zzaInternal().zzaInternal("href", null);

        if (com.miretia.internal.core.zzaw.zzaInternal(url)) {
            return;
        }

        ExcelCell cell = context.zzhInternal();
        cell.getHyperlink().setExternal(true);
        cell.getHyperlink().setLocation(url);
        nestingDepth++;
        processChildren(style);
        nestingDepth--;
    }

    /**
     * Missing or failed pictures fall back to the alt text. The size comes from CSS first. If one
     * side is zero, the file's natural size fills it in while keeping the aspect ratio, e.g. a
     * natural 200x100 picture with a CSS height of 50 gets a width of 200 / 100 * 50 = 100. The
     * picture is anchored at the current cell in pixels.
     */
    private void processImage(com.miretia.internal.html.style.zzg style) throws java.io.IOException {
        String url = style.zzaInternal().zzaInternal("src", null);

        if (com.miretia.internal.core.zzaw.zzaInternal(url)) {
            return;
        }

        if (pictureLoader == null) {
            pictureLoader = new zze(style.zzaInternal().zzdInternal().zzcInternal());
        }

        ExcelPicture pic;

        try {
            pic = pictureLoader.zzaInternal(url);
        } // Occurs if an error occurs while trying to load the picture.
        catch (Throwable e) {
            pic = null;
        }

        if (pic == null) {
            writeAltText(style);
            return;
        }

        // Get image width and height from style
        com.miretia.internal.core.zzh size = zzi.zzbInternal(style);
        double width = size.zzaInternal();
        double height = size.zzbInternal();

        if (width == 0 || height == 0) {
            // Get image width and height from file if value is not defined in html
            BufferedImage image = ImageIO.read(pic.openStream());

            if (image == null) {
                // Size cannot be read from the file, so use alternative text as on load failure
                writeAltText(style);
                return;
            }

            double srcWidth = image.getWidth();
            double srcHeight = image.getHeight();

            if (width == 0 && height == 0) {
                width = srcWidth;
                height = srcHeight;
            } else {
                if (width == 0) {
                    width = srcWidth / srcHeight * height;
                } else {
                    height = srcHeight / srcWidth * width;
                }
            }
        }

        ExcelCell cell = context.zzhInternal();
        context.zzbInternal().getPictures().add(pic.openStream(), pic.getPictureFormat(), new AnchorCell(cell.getColumn(), cell.getRow(), true), width, height, LengthUnit.PIXEL);

    }

    private void writeAltText(com.miretia.internal.html.style.zzg style) throws java.io.IOException {
        // An empty or missing alt attribute writes nothing.
        String altText;// On failure use alternative text
        if (!com.miretia.internal.core.zzaw.zzaInternal(altText = style.zzaInternal().zzaInternal("alt", null))) {
            writeText(altText, style);
        }
    }

    private void processInput(com.miretia.internal.html.style.zzg style) throws java.io.IOException {
        // Only the input's value attribute is written, defaulting to an empty string.
        writeText(style.zzaInternal().zzaInternal("value", ""), style);
    }

    /**
     * Inline or inside a cell, a rule is just a line break. Outside tables it starts a new row if
     * needed, records that row for a bottom border, then advances twice so later content starts
     * below the bordered row. Directly inside a table or row it does nothing.
     */
    private void processHorizontalRule(com.miretia.internal.html.style.zzg style) throws java.io.IOException {
        if (inline || position == HtmlReaderPositionType.TABLE_CELL) {
            // Rows and cells are not supported on inline representations
            writeLineBreak();
        } else {
            if (position == HtmlReaderPositionType.OUTSIDE_TABLE) {
                if (!context.zzkInternal() || context.zzeInternal() > 0) {
                    context.zziInternal();
                }

                com.miretia.internal.core.zzbc<SpreadsheetColor, LineStyle> borderInfo = zzi.zzaInternal(style);

                if (bottomBorders == null) {
                    bottomBorders = new java.util.ArrayList<com.miretia.internal.core.zzbb<Integer, SpreadsheetColor, LineStyle>>();
                }

                bottomBorders.add(new com.miretia.internal.core.zzbb<Integer, SpreadsheetColor, LineStyle>(context.zzdInternal(), borderInfo.zzaInternal(), borderInfo.zzbInternal()));
                context.zziInternal();
                context.zziInternal();
            }
        }
    }

    private void processTable(com.miretia.internal.html.style.zzg style) throws java.io.IOException {
        HtmlReaderPositionType previousPosition = position;

        position = HtmlReaderPositionType.TABLE;

        // Process table caption
        for (com.miretia.internal.html.zzn caption : style.zzaInternal().zzfInternal().zzaInternal("caption")) {
            processListItem(caption.zzsInternal());
        }

        processChildren(style);
        position = previousPosition;
    }

    private void processTableRow(com.miretia.internal.html.style.zzg style) throws java.io.IOException {
        HtmlReaderPositionType previousPosition = position;

        // thead, tbody and tfoot leave position unchanged, so rows inside them still see TABLE
        // here.
        if (position == HtmlReaderPositionType.TABLE) {
            // Process table row
            position = HtmlReaderPositionType.TABLE_ROW;

            // Write new row
            if (!context.zzkInternal() || context.zzeInternal() > 0) {
                if (inline) {
                    writeLineBreak();
                } else {
                    context.zziInternal();
                }
            }

            // Row-level CSS is applied to the worksheet row at the context's current row index.
            zzi.zzaInternal(context.zzbInternal().getRows().get(context.zzdInternal()), style);
        }

        // Process children row cells
        processChildren(style);

        if (!inline) {
            context.zziInternal();// force new row on next call for new content
        }

        position = previousPosition;
    }

    private void processTableCell(com.miretia.internal.html.style.zzg style) throws java.io.IOException {
        HtmlReaderPositionType previousPosition = position;

        if (position == HtmlReaderPositionType.TABLE_ROW) {
            // Process table cell
            position = HtmlReaderPositionType.TABLE_CELL;

            // Write new column
            if (!context.zzkInternal() && !inline) {
                context.zzjInternal();
            }

            // Read cell spanning
            context.zzaInternal((int)style.zzaInternal().zzaInternal("rowspan", 1.0), (int)style.zzaInternal().zzaInternal("colspan", 1.0));

            // Apply CSS
            zzi.zzbInternal(context.zzhInternal(), style);
        }

        // Process children cell content
        processChildren(style);

        // Inline tables separate cells with four spaces; otherwise the column is advanced even
        // when the cell was empty, keeping column positions aligned.
        if (inline) {
            writeIndent();
        } else {
            context.zzjInternal();// force new column on next call for new content
        }

        position = previousPosition;
    }

    /**
     * Inside a table or row, outside any cell, a br is ignored.
     */
    private void processBreak() throws java.io.IOException {
        if (inline || position == HtmlReaderPositionType.TABLE_CELL) {
            // Rows and cells are not supported in inline representations
            writeLineBreak();
        } else {
            if (position == HtmlReaderPositionType.OUTSIDE_TABLE) {
                context.zziInternal();
            }
        }
    }

    /**
     * Shared block handling for li, captions and display:block elements: a row or line break
     * before and after the content. Outside tables in non-inline mode the content gets its own
     * rows; inside tables only the children are written.
     */
    private void processListItem(com.miretia.internal.html.style.zzg style) throws java.io.IOException {
        if (!context.zzkInternal()) {
            if (inline) {
                writeLineBreak();
            } else {
                if (position == HtmlReaderPositionType.OUTSIDE_TABLE) {
                    context.zziInternal();
                }
            }
        }

        processChildren(style);

        if (!context.zzkInternal() && !inline && position == HtmlReaderPositionType.OUTSIDE_TABLE) {
            context.zziInternal();
        }
    }

    private void processInlineElement(com.miretia.internal.html.style.zzg style) throws java.io.IOException {
        nestingDepth++;
        processChildren(style);
        nestingDepth--;
    }

    /**
     * Elements with computed display:block are laid out like list items; all others nest as inline
     * formatting.
     */
    private void processDefaultElement(com.miretia.internal.html.style.zzg style) throws java.io.IOException {
        if (com.miretia.internal.core.zzaw.zzaInternal(style.zzaInternal("display"), "block")) {
            processListItem(style);
        } else {
            processInlineElement(style);
        }
    }

    private void processElement(com.miretia.internal.html.zzn element) throws java.io.IOException {
        com.miretia.internal.html.style.zzg style = element.zzsInternal();

        switch (element.zzbInternal()) {
            case "img":
                processImage(style);
                break;
            case "input":
                processInput(style);
                break;
            case "li":
                processListItem(style);
                break;
            case "hr":
                processHorizontalRule(style);
                break;
            case "table":
                processTable(style);
                break;
            case "tr":
                processTableRow(style);
                break;
            case "th":
            case "td":
                processTableCell(style);
                break;
            case "caption":
                // Captions are written by the enclosing table
                break;
            // Column groups, scripts and styles produce no output, and their children are not
            // visited.
            case "colgroup":
                break;
            case "br":
                processBreak();
                break;
            case "a":
                processLink(style);
                break;
            case "thead":
            case "tbody":
            case "tfoot":
                processChildren(style);
                break;
            case "script":
                break;
            case "style":
                break;
            default:
                processDefaultElement(style);
                break;
        }
    }

    /**
     * A null child list is treated as no children; node kinds other than text and element are
     * skipped.
     */
    private void processChildren(com.miretia.internal.html.style.zzg style) throws java.io.IOException {
        if (style.zzaInternal().zzfInternal() != null) {
            for (Iterator iterator = style.zzaInternal().zzfInternal().iterator(); iterator.hasNext();) {
                com.miretia.internal.html.zzo node = (com.miretia.internal.html.zzo)iterator.next();
                switch (node.zzaInternal()) {
                    case TEXT:
                        writeText(((com.miretia.internal.html.zzt)node).zzbInternal(), style);
                        break;
                    case ELEMENT:
                        processElement((com.miretia.internal.html.zzn)node);
                        break;
                }
            }
        }
    }

    private void processDocument(com.miretia.internal.html.zzl document) throws java.io.IOException {
        com.miretia.internal.html.style.zzg style = document.zzjInternal().zzsInternal();

        if (!inline) {
            // Only in the file mode do the root element's styles set the workbook's Normal style
            // and font, giving document-wide defaults.
            zzi.zzaInternal(context.zzaInternal().getStyles().getNormal(), context.zzaInternal().getStyles().getNormal().getFont(), style);
        }

        for (Iterator iterator = document.zzjInternal().zzfInternal().iterator(); iterator.hasNext();) {
            com.miretia.internal.html.zzo node = (com.miretia.internal.html.zzo)iterator.next();
            switch (node.zzaInternal()) {
                case TEXT:
                    writeText(((com.miretia.internal.html.zzt)node).zzbInternal(), style);
                    break;
                case ELEMENT:
                    processElement((com.miretia.internal.html.zzn)node);
                    break;
            }
        }

        // Apply bottom borders
        applyBottomBorders();
    }

    /**
     * Each recorded row gets a bottom border across every used column, e.g. a rule at row index 6
     * with used columns 1 to 4 borders that row's cells 1 to 4.
     */
    private void applyBottomBorders() {
        if (bottomBorders == null) {
            return;
        }

        CellRange usedCellRange = context.zzbInternal().getUsedCellRange(true);

        for (com.miretia.internal.core.zzbb<Integer, SpreadsheetColor, LineStyle> border : bottomBorders) {
            context.zzbInternal().getCells().getSubrangeAbsolute(border.zzaInternal(), usedCellRange.getFirstColumnIndex(), border.zzaInternal(), usedCellRange.getLastColumnIndex()).getStyle().getBorders().setBorders(java.util.EnumSet.of(MultipleBorders.BOTTOM), border.zzbInternal(), border.zzcInternal());
        }
    }

    // Static methods

    public static void zzaInternal(ExcelFile file, java.io.InputStream stream, String baseUrl, HtmlLoadOptions options) throws java.io.IOException {

            if (stream == null) {
                throw new NullPointerException("stream");
            }
            if (options == null) {
                throw new NullPointerException("options");
            }

        // The base URL is converted before parsing so relative picture sources can be resolved by
        // the picture loader.
        com.miretia.internal.html.zzl document = com.miretia.internal.html.zzl.zzaInternal(stream, options.getCharset(), com.miretia.internal.html.zzu.zzaInternal(baseUrl), options.zzaInternal());

            // Loads a stream into the given file in non-inline mode, with no base font, so block
            // and table content maps to rows and columns.
            new zzf(new zzh(file, options), false, null).processDocument(document);

    }

    /**
     * Parses an HTML fragment in inline mode into a new file and returns the first worksheet's
     * cell at row 0, column 0, or null when the file has no worksheets.
     */
    public static ExcelCell zzaInternal(String html, HtmlLoadOptions options, ExcelFont font) throws java.io.IOException {

            if (html == null) {
                throw new NullPointerException("html");
            }
            if (options == null) {
                throw new NullPointerException("options");
            }

        ExcelFile file = new ExcelFile();
        com.miretia.internal.html.zzl document = com.miretia.internal.html.zzl.zzaInternal(html, null, options.zzaInternal());

            new zzf(new zzh(file, options), true, font).processDocument(document);

            return file.getWorksheets().size() > 0 ? file.getWorksheets().get(0).getCells().get(0, 0) : null;

    }
}
