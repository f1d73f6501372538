/*
 * Writes a worksheet's legacy VML drawing part in one of two modes, chosen by the static entry
 * points: comment callout shapes, or images placed in header and footer sections. Each entry point
 * builds an instance with its mode and returns the string produced by the inherited zzhInternal.
 * The overridden hooks supply, per mode, whether the part is written, its preserved content, its
 * fixed path, its content type and its XML body. In comment mode, preserved shape types and shapes
 * held in the worksheet tag are written back after the generated comment shapes.
 */
package com.miretia.spreadsheet.internal.openxml.drawing;

import com.miretia.internal.core.zzad;
import com.miretia.internal.core.zzo;
import com.miretia.spreadsheet.AnchorCell;
import com.miretia.spreadsheet.CellRange;
import com.miretia.spreadsheet.ExcelComment;
import com.miretia.spreadsheet.ExcelPictureFormat;
import com.miretia.spreadsheet.ExcelRowColumnCollectionBase;
import com.miretia.spreadsheet.ExcelWorksheet;
import com.miretia.spreadsheet.HeaderFooter;
import com.miretia.spreadsheet.HeaderFooterPage;
import com.miretia.spreadsheet.HeaderFooterSection;
import com.miretia.spreadsheet.LengthUnit;
import com.miretia.spreadsheet.LengthUnitConverter;
import com.miretia.spreadsheet.RowColumn;
import com.miretia.spreadsheet.SheetHeaderFooter;
import com.miretia.spreadsheet.XlsxSaveOptions;
import com.miretia.spreadsheet.internal.openxml.zzak;
import com.miretia.spreadsheet.internal.openxml.zzao;
import com.miretia.spreadsheet.internal.openxml.zzbe;

import java.io.IOException;
import java.util.Locale;

public final class zzs extends com.miretia.spreadsheet.internal.openxml.zzt
{
    /**
     * Source of the comments, rows, columns and header/footer data written into the part.
     */
    private ExcelWorksheet worksheet;
    /**
     * Selects which body and which write condition apply; it is fixed at construction.
     */
    private VmlDrawingType drawingType;
    /**
     * Preserved VML content from the worksheet tag, or a new empty instance when the tag holds
     * none.
     */
    private com.miretia.spreadsheet.internal.openxml.preservation.zzn preservation;

    public static String zzaInternal(zzbe part, ExcelWorksheet worksheet)
            throws IOException
    {
        return new zzs(part, worksheet, VmlDrawingType.LEGACY_DRAWING).zzhInternal();
    }

    public static String zzbInternal(zzbe part, ExcelWorksheet worksheet)
            throws IOException
    {
        return new zzs(part, worksheet, VmlDrawingType.LEGACY_DRAWING_HF).zzhInternal();
    }

    /**
     * The instance is built only through the two static entry points, so drawingType is always one
     * of the two known modes.
     */
    private zzs(zzbe part, ExcelWorksheet worksheet, VmlDrawingType drawingType)
    {
        super(part);

        this.worksheet = worksheet;
        this.drawingType = drawingType;

        com.miretia.spreadsheet.internal.openxml.preservation.zzp preservationPart =
                (worksheet.getTag() instanceof com.miretia.spreadsheet.internal.openxml.preservation.zzp) ?
                (com.miretia.spreadsheet.internal.openxml.preservation.zzp)worksheet.getTag() : null;

        // The fallback keeps this field non-null, so later code can call it without a tag present.
        preservation = ((preservationPart != null && preservationPart.zzjInternal() != null) ?
                preservationPart.zzjInternal() : new com.miretia.spreadsheet.internal.openxml.preservation.zzn());
    }

    @Override
    protected boolean zzaInternal()
    {
        // A false result tells the base class to skip the part for this mode.
        switch (drawingType)
        {
            case LEGACY_DRAWING:
                // Comment mode writes when there is at least one comment or when
                // preservation.zzcInternal() returns false, so preserved shapes survive even on a
                // sheet without comments.
                return worksheet.getComments().size() > 0 || (preservation != null && !preservation.zzcInternal());
            case LEGACY_DRAWING_HF:
            default:
                return worksheet.hasHeadersFooters() && worksheet.getHeadersFooters().hasContent();
        }
    }

    @Override
    protected com.miretia.spreadsheet.internal.openxml.preservation.zze zzbInternal()
    {
        // Only comment mode hands preserved content to the base class; header/footer mode returns
        // null.
        switch (drawingType)
        {
            case LEGACY_DRAWING:
                return preservation;
            case LEGACY_DRAWING_HF:
            default:
                return null;
        }
    }

    @Override
    protected String zzcInternal()
    {
        // Both modes return the same part path.
        return "/xl/drawings/GemVmlDrawing1.vml";
    }

    @Override
    protected String zzdInternal()
    {
        return zzao.VmlDrawing.zzcInternal();
    }

    @Override
    protected void zzaInternal(com.miretia.internal.openxml.xml.zzf writer)
    {
        switch (drawingType)
        {
            case LEGACY_DRAWING:
                writeLegacyDrawing(writer);
                break;
            case LEGACY_DRAWING_HF:
                writeHeaderFooterDrawing(writer);
                break;
            default:
                break;
        }
    }

    private void writeLegacyDrawing(com.miretia.internal.openxml.xml.zzf writer)
    {
        writer.zzaInternal(zzao.VmlDrawing.zzfInternal());
        // The three namespace declarations go on the root element so every child shape can use
        // their prefixes.
        writer.zzbInternal(zzao.VmlDrawing.zzgInternal(), zzao.VmlDrawing.zzdInternal());
        writer.zzbInternal(zzao.VmlDrawingOffice.zzgInternal(), zzao.VmlDrawingOffice.zzdInternal());
        writer.zzbInternal(zzao.VmlDrawingExcel.zzgInternal(), zzao.VmlDrawingExcel.zzdInternal());

        /* Write shape layout. */
        writer.zzcInternal(zzak.zzjInternal());

        /* Write shape type. */
        writer.zzcInternal(zzak.zzkInternal());

        /* Write shapes. */
        int shapeNumber = 1;
        // Shape numbers are assigned in comment iteration order and advance only for comments that
        // are actually written, so skipped comments leave no gaps.
        for (ExcelComment comment : worksheet.getComments())
        {
            // The comment's position comes from a lookup through zzfInternal(), then is split into
            // zero-based row and column.
            RowColumn rowCol = CellRange.positionToRowColumn(zzfInternal().zzdInternal().get(comment));
            int column = rowCol.getColumn();
            int row = rowCol.getRow();

            /* Skip writing this comment if it is in the hidden comments row. */
            if (worksheet.getParent().getLicenseKeyA() - worksheet.getParent().getLicenseKeyB() + 5 == 155 &&
                    worksheet.getParent().getLicenseKeyA() - worksheet.getParent().getLicenseKeyB() <= row && !zzfInternal().zzjInternal())
                continue;

            writeComment(writer, comment, shapeNumber++, row, column);
        }

        // Preserved shape types and shapes are written as raw strings after the generated shapes
        // and before the root element is closed.
        if (preservation != null && !preservation.zzcInternal())
        {
            /* Rewrite preserved shape types. */
            for (String shapeType : preservation.zzaInternal())
                writer.zzcInternal(shapeType);

            /* Rewrite preserved shapes. */
            for (String shape : preservation.zzbInternal())
                writer.zzcInternal(shape);
        }

        // Closes the root element opened at the top of the method.
        writer.zzbInternal();
    }

    private void writeHeaderFooterDrawing(com.miretia.internal.openxml.xml.zzf writer)
    {
        writer.zzaInternal(zzao.VmlDrawing.zzfInternal());
        writer.zzbInternal(zzao.VmlDrawing.zzgInternal(), zzao.VmlDrawing.zzdInternal());
        writer.zzbInternal(zzao.VmlDrawingOffice.zzgInternal(), zzao.VmlDrawingOffice.zzdInternal());
        writer.zzbInternal(zzao.VmlDrawingExcel.zzgInternal(), zzao.VmlDrawingExcel.zzdInternal());

        /* Write shape types. */
        writer.zzcInternal(zzak.zzhInternal());
        // Both shape types are emitted before any shape that refers to them.
        writer.zzcInternal(zzak.zziInternal());

        /* Write shapes. */
        writeHeadersFooters(writer, worksheet.getHeadersFooters());

        // Closes the root element; every shape written by writeHeadersFooters closes its own
        // elements first.
        writer.zzbInternal();
    }

    /**
     * The template from zzak.zzgInternal() receives, in order: shape id, visibility word, an
     * optional Visible element, anchor text, row and column, all formatted with Locale.ROOT.
     */
    private void writeComment(com.miretia.internal.openxml.xml.zzf writer,
                              ExcelComment comment, int shapeID, int row, int column)
    {
        /* Write shape. */
        writer.zzcInternal(String.format(Locale.ROOT, zzak.zzgInternal(),
                zzo.zzaInternal(shapeID, Locale.ROOT),
                comment.isVisible() ? "visible" : "hidden",
                comment.isVisible() ? "<x:Visible/>" : "",
                formatAnchor(comment, row, column),
                zzo.zzaInternal(row, Locale.ROOT),
                zzo.zzaInternal(column, Locale.ROOT)));
    }

    /**
     * Builds the eight-value anchor "colStart, colStartOffset, rowStart, rowStartOffset, colEnd,
     * colEndOffset, rowEnd, rowEndOffset". An explicit anchor is used only when both corner cells
     * are set; otherwise a default box is derived from the comment cell.
     */
    private String formatAnchor(ExcelComment comment, int row, int column)
    {
        int colStart;
        int colStartOffset;
        int colEnd;
        int colEndOffset;
        int rowStart;
        int rowStartOffset;
        int rowEnd;
        int rowEndOffset;

        AnchorCell topLeft = comment.getTopLeftCell();
        AnchorCell bottomRight = comment.getBottomRightCell();
        if (topLeft != null && bottomRight != null)
        {
            colStart = topLeft.getColumn().getIndex();
            // Anchor offsets are stored in EMU and converted to pixels here.
            colStartOffset = LengthUnitConverter.emuToPixels(topLeft.getColumnOffset());
            rowStart = topLeft.getRow().getIndex();
            rowStartOffset = LengthUnitConverter.emuToPixels(topLeft.getRowOffset());
            colEnd = bottomRight.getColumn().getIndex();
            colEndOffset = LengthUnitConverter.emuToPixels(bottomRight.getColumnOffset());
            rowEnd = bottomRight.getRow().getIndex();
            rowEndOffset = LengthUnitConverter.emuToPixels(bottomRight.getRowOffset());
        }
        else
        {
            // Default offsets are fixed pixel values that do not depend on the cell.
            colStartOffset = 15;
            rowStartOffset = 10;
            colEndOffset = 15;
            rowEndOffset = 4;

            int maxColumns = XlsxSaveOptions.defaultLimitations().getMaxColumns();
            // The default box starts one visible column right of the comment and one visible row
            // above it, spans two more visible columns and four visible rows, and clamps to the
            // limits. Example with nothing hidden and the comment at row 2, column 0: colStart 1,
            // colEnd 3, rowStart 1, rowEnd 5, giving "1, 15, 1, 10, 3, 15, 5, 4".
            colStart = column < maxColumns ? adjustIndex(worksheet.getColumns(), column, 1, 16383) : maxColumns;
            colEnd = colStart <= maxColumns - 2 ? adjustIndex(worksheet.getColumns(), colStart, 2, 16383) : maxColumns;
            // Row 0 has no row above it, so the box starts at row 0.
            rowStart = row > 0 ? adjustIndex(worksheet.getRows(), row, -1, 1048575) : 0;
            int maxRows = XlsxSaveOptions.defaultLimitations().getMaxRows();
            rowEnd = rowStart <= maxRows - 4 ? adjustIndex(worksheet.getRows(), rowStart, 4, 1048575) : maxRows;
        }

        return (zzo.zzaInternal(colStart, Locale.ROOT) + ", " + zzo.zzaInternal(colStartOffset, Locale.ROOT) + ", " +
                zzo.zzaInternal(rowStart, Locale.ROOT) + ", " + zzo.zzaInternal(rowStartOffset, Locale.ROOT) + ", " +
                zzo.zzaInternal(colEnd, Locale.ROOT) + ", " + zzo.zzaInternal(colEndOffset, Locale.ROOT) + ", " +
                zzo.zzaInternal(rowEnd, Locale.ROOT) + ", " + zzo.zzaInternal(rowEndOffset, Locale.ROOT));
    }

    private void writeHeadersFooters(com.miretia.internal.openxml.xml.zzf writer, SheetHeaderFooter headersFooters)
    {
        // Numbering starts at 1025 and is threaded through each page and section so shape ids
        // never repeat within the part. The result of the even page is not needed because nothing
        // follows it.
        int shapeNumber = 1025;
        if (headersFooters.hasDefaultPage())
            shapeNumber = writePage(writer, headersFooters.getDefaultPage(), "", shapeNumber);
        if (headersFooters.hasFirstPage())
            shapeNumber = writePage(writer, headersFooters.getFirstPage(), "FIRST", shapeNumber);
        if (headersFooters.hasEvenPage())
            writePage(writer, headersFooters.getEvenPage(), "EVEN", shapeNumber);
    }

    private int writePage(com.miretia.internal.openxml.xml.zzf writer,
                          HeaderFooterPage page, String suffix, int shapeNumber)
    {
        // The id suffix gets "H" or "F" plus the page suffix; section letters are prepended later,
        // giving ids such as "LH", "CFFIRST" or "RHEVEN".
        if (page.zzbInternal())
            shapeNumber = writeFooter(writer, page.getHeader(), "H" + suffix, shapeNumber);
        if (page.zzcInternal())
            shapeNumber = writeFooter(writer, page.getFooter(), "F" + suffix, shapeNumber);
        return shapeNumber;
    }

    /**
     * Handles headers as well as footers, since writePage passes both here.
     */
    private int writeFooter(com.miretia.internal.openxml.xml.zzf writer,
                            HeaderFooter footer, String suffix, int shapeNumber)
    {
        if (footer.hasLeftSection())
            shapeNumber = writeSection(writer, footer.getLeftSection(), "L" + suffix, shapeNumber);
        if (footer.hasCenterSection())
            shapeNumber = writeSection(writer, footer.getCenterSection(), "C" + suffix, shapeNumber);
        if (footer.hasRightSection())
            shapeNumber = writeSection(writer, footer.getRightSection(), "R" + suffix, shapeNumber);
        return shapeNumber;
    }

    private int writeSection(com.miretia.internal.openxml.xml.zzf writer,
                             HeaderFooterSection section, String suffix, int shapeNumber)
    {
        // Sections whose zzcInternal() returns false add no shape and leave the counter unchanged.
        if (!section.zzcInternal())
            return shapeNumber;

        /* Get page section image. */
        zzad<ExcelPictureFormat> format = new zzad<>();
        zzad<Integer> imageWidth = new zzad<>();
        zzad<Integer> imageHeight = new zzad<>();
        // Format, width and height come back through the zzad holders; width and height are read
        // as pixels.
        com.miretia.internal.core.zzb.zzj image = section.zzaInternal(format, imageWidth, imageHeight);
        int width = imageWidth.zzaInternal();
        int height = imageHeight.zzaInternal();
        ExcelPictureFormat imageFormat = format.zzaInternal();
        // Gets a path for the image from zzfInternal(); the relationship id written below is
        // created from this path.
        String imagePath = zzfInternal().zzaInternal(zzeInternal(), image, imageFormat);

        /* Write image shape. */
        writer.zzaInternal("v:shape");
        writer.zzbInternal("id", (Object)suffix);
        // The counter is incremented before use, so the first image gets o:spid "_x0000_s1026"
        // and, below, title "Image1" (1026 - 1025).
        writer.zzbInternal("o:spid", (Object)("_x0000_s" + (++shapeNumber)));
        writer.zzbInternal("type", (Object)"#_x0000_t75");
        // Pixel sizes are converted to points and written with two decimals.
        writer.zzbInternal("style", (Object)String.format(Locale.ROOT,
                "position:absolute;margin-left:0;margin-top:0;width:%.2fpt;height:%.2fpt;z-index:1",
                LengthUnitConverter.convert(width, LengthUnit.PIXEL, LengthUnit.POINT),
                LengthUnitConverter.convert(height, LengthUnit.PIXEL, LengthUnit.POINT)));

        writer.zzaInternal("v:imagedata");
        writer.zzbInternal("o:relid",
                (Object)zzgInternal().zzaInternal(zzao.Image.zzeInternal(),
                imagePath, false));

        writer.zzbInternal("o:title", (Object)("Image" + (shapeNumber - 1025)));
        // Closes v:imagedata; the o:lock element below is its sibling inside v:shape.
        writer.zzbInternal();

        writer.zzaInternal("o:lock");
        writer.zzbInternal("v:ext", (Object)"edit");
        writer.zzbInternal("rotation", (Object)"t");
        writer.zzbInternal();

        // Closes v:shape after its two child elements.
        writer.zzbInternal();

        return shapeNumber;
    }

    /**
     * Moves index by |offset| visible entries in the sign's direction; hidden entries are passed
     * over without using up a step. Entries at or beyond collection.size() count as visible. The
     * walk stops early, clamped, at 0 or maxIndex. Example: index 3, offset 2, entry 4 hidden: 4
     * is skipped, then 5 and 6 each use a step, so the result is 6.
     */
    private static int adjustIndex(ExcelRowColumnCollectionBase collection, int index, int offset, int maxIndex)
    {
        int step = offset;
        // An offset of 0 returns index unchanged.
        while (step != 0)
        {
            index = index + (step > 0 ? 1 : -1);
            if (index < 0)
            {
                index = 0;
                break;
            }
            else if (index > maxIndex)
            {
                index = maxIndex;
                break;
            }
            else if (index < collection.size() && collection.zzeInternal(index).isHidden())
                continue;

            step = step + (step > 0 ? -1 : 1);
        }

        return index;
    }

}
