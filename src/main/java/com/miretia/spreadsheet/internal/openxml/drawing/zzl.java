/*
 * Writes the drawing XML part for one worksheet. The static entry builds a one-off writer and
 * returns the String from the inherited zzhInternal routine. The writer reports whether the part
 * is needed and which fixed part path and content type to use. When writing, it opens the root
 * element with two namespace declarations and emits every drawing of every drawing group inside an
 * anchor element picked by the drawing's position mode. It then appends the preserved raw XML
 * fragments and closes the root. Pictures are written inline. Charts go through a graphic frame
 * that calls the content writer again to write the chart part and its relationship reference.
 */
package com.miretia.spreadsheet.internal.openxml.drawing;

import com.miretia.internal.core.zzaw;
import com.miretia.internal.openxml.io.packaging.zzc;
import com.miretia.internal.openxml.xml.zzf;
import com.miretia.spreadsheet.ExcelDrawing;
import com.miretia.spreadsheet.ExcelDrawingMetadata;
import com.miretia.spreadsheet.ExcelObjectSourceType;
import com.miretia.spreadsheet.ExcelPicture;
import com.miretia.spreadsheet.ExcelWorksheet;
import com.miretia.spreadsheet.SpreadsheetColor;
import com.miretia.spreadsheet.SpreadsheetHyperlink;
import com.miretia.spreadsheet.charts.ExcelChart;
import com.miretia.spreadsheet.internal.openxml.preservation.DrawingType;
import com.miretia.spreadsheet.internal.openxml.preservation.zzd;
import com.miretia.spreadsheet.internal.openxml.preservation.zze;
import com.miretia.spreadsheet.internal.openxml.preservation.zzp;
import com.miretia.spreadsheet.internal.openxml.zzao;
import com.miretia.spreadsheet.internal.openxml.zzbe;
import com.miretia.spreadsheet.internal.openxml.zzq;
import com.miretia.spreadsheet.internal.openxml.zzt;
import com.miretia.spreadsheet.internal.zzv;

import java.io.IOException;
import java.util.Map;

/**
 * Writes {@code drawing xml} part that is attached to {@link ExcelWorksheet}.
 */
public final class zzl extends zzt {

    private ExcelWorksheet worksheet;
    /**
     * Preserved drawing content, written raw after the drawings and also handed to the base class
     * through zzbInternal.
     */
    private zzd preservation;

    /**
     * Writes the drawing part of the specified worksheet.
     *
     * @param context   The context.
     * @param worksheet The worksheet.
     */
    public static String zzaInternal(zzbe context, ExcelWorksheet worksheet) throws IOException {
        // Each call uses a new instance, so the worksheet and preservation fields never carry over
        // from one worksheet to the next.
        return new zzl(context, worksheet).zzhInternal();
    }

    private zzl(zzbe context, ExcelWorksheet worksheet) {
        super(context);

        this.worksheet = worksheet;
        // A tag that is null or of another type gives null here, which selects the fallback below.
        zzp worksheetPreservation = worksheet.getTag() instanceof zzp ? (zzp) worksheet.getTag() : null;
        // The preservation comes from the tag only when the tag is a zzp whose zziInternal() is
        // non-null; otherwise a new zzd is built from the worksheet.
        preservation = worksheetPreservation != null && worksheetPreservation.zziInternal() != null ?
                worksheetPreservation.zziInternal() :
                new zzd(worksheet);
    }

    /**
     * Returns true as soon as any drawing group has at least one item. With no drawings, the part
     * is needed only when preservation.zzcInternal() returns false.
     */
    @Override
    protected boolean zzaInternal() {
        for (zzv groups : worksheet.zzkInternal())
            if (groups.size() > 0)
                return true;

        return !preservation.zzcInternal();
    }

    @Override
    protected zze zzbInternal() {
        return preservation;
    }

    /**
     * A constant path, so every worksheet written by this class is given the same drawing part
     * name.
     */
    @Override
    protected String zzcInternal() {
        return "/xl/drawings/drawing1.xml";
    }

    @Override
    protected String zzdInternal() {
        return zzao.Drawings.zzcInternal();
    }

    @Override
    protected void zzaInternal(zzf xmlWriter) throws IOException {
        writeDrawingPart(xmlWriter);
    }

    private void writeDrawingPart(zzf xmlWriter) throws IOException {
        xmlWriter.zzaInternal(zzao.Drawings.zzhInternal());
        xmlWriter.zzbInternal(zzao.Drawings.zzgInternal(), zzao.Drawings.zzdInternal());
        xmlWriter.zzbInternal(zzao.Theme.zzgInternal(), zzao.Theme.zzdInternal());

        // Drawings keep the order of their groups, and within a group the order that zzcInternal()
        // returns.
        for (zzv groups : worksheet.zzkInternal()) {
            for (ExcelDrawing drawing : groups.zzcInternal())
                writeDrawing(xmlWriter, drawing);
        }

        // Preserved fragments are copied verbatim after the generated drawings. Chart entries are
        // kept only when preservation.zzaInternal() is this same worksheet instance (a reference
        // comparison), so chart fragments tied to another worksheet are dropped.
        for (Map.Entry<DrawingType, String> obj : preservation.zzbInternal()) {
            if (obj.getKey() == DrawingType.CHART && preservation.zzaInternal() != worksheet)
                continue;
            xmlWriter.zzcInternal(obj.getValue());
        }
        // Closes the root element opened at the start of this method.
        xmlWriter.zzbInternal();
    }

    private void writeDrawing(zzf xmlWriter, ExcelDrawing drawing) throws IOException {
        // MOVE_AND_SIZE maps to a two-cell anchor, MOVE to a one-cell anchor and FREE_FLOATING to
        // an absolute anchor. Any other mode throws the exception built by zzq.
        switch (drawing.getPosition().getMode()) {
            case MOVE_AND_SIZE:
                writeTwoCellAnchor(xmlWriter, drawing);
                break;
            case MOVE:
                writeOneCellAnchor(xmlWriter, drawing);
                break;
            case FREE_FLOATING:
                writeAbsoluteAnchor(xmlWriter, drawing);
                break;
            default:
                throw zzq.zzaInternal(drawing.getPosition().getMode());
        }
    }

    /**
     * Writes the from and to cell markers, with the boolean telling zzh which marker it writes,
     * then the content and an empty xdr:clientData. Every anchor writer passes true so that a
     * chart is wrapped in a graphic frame.
     */
    private void writeTwoCellAnchor(zzf xmlWriter, ExcelDrawing drawing) throws IOException {
        xmlWriter.zzaInternal("xdr:twoCellAnchor");
        zzh.zzaInternal(drawing.getPosition().getFrom(), false, xmlWriter);
        zzh.zzaInternal(drawing.getPosition().getTo(), true, xmlWriter);
        writeDrawingContent(xmlWriter, drawing, true);
        xmlWriter.zzbInternal("xdr:clientData");
        xmlWriter.zzbInternal();
    }

    /**
     * Only the top-left cell is stored here; the size is written as a width/height extent rather
     * than a second cell.
     */
    private void writeOneCellAnchor(zzf xmlWriter, ExcelDrawing drawing) throws IOException {
        xmlWriter.zzaInternal("xdr:oneCellAnchor");
        // Cell part.
        zzh.zzaInternal(drawing.getPosition().getFrom(), false, xmlWriter);
        // Size part.
        zzh.zzaInternal(drawing.getPosition().getWidth(), drawing.getPosition().getHeight(), "xdr:ext", xmlWriter);
        // Graphic part.
        writeDrawingContent(xmlWriter, drawing, true);
        xmlWriter.zzbInternal("xdr:clientData");
        xmlWriter.zzbInternal();
    }

    /**
     * Not tied to any cell: left/top become xdr:pos and width/height become xdr:ext.
     */
    private void writeAbsoluteAnchor(zzf xmlWriter, ExcelDrawing drawing) throws IOException {
        xmlWriter.zzaInternal("xdr:absoluteAnchor");
        // Position part.
        zzh.zzbInternal(drawing.getPosition().getLeft(), drawing.getPosition().getTop(), "xdr:pos", xmlWriter);
        // Size part.
        zzh.zzaInternal(drawing.getPosition().getWidth(), drawing.getPosition().getHeight(), "xdr:ext", xmlWriter);
        // Graphic part.
        writeDrawingContent(xmlWriter, drawing, true);
        xmlWriter.zzbInternal("xdr:clientData");
        xmlWriter.zzbInternal();
    }

    /**
     * The flag only matters for charts. With true, a chart becomes a graphic frame, and
     * writeGraphicData calls back here with false to write the c:chart reference inside it.
     * Pictures ignore the flag, and any other drawing type throws.
     */
    private void writeDrawingContent(zzf xmlWriter, ExcelDrawing drawing, boolean writeChartDrawingReference) throws IOException {
        if (drawing instanceof ExcelPicture)
            writePicture(xmlWriter, (ExcelPicture) drawing);
        else if (drawing instanceof ExcelChart) {
            ExcelChart chart = ((ExcelChart) drawing);

            if (writeChartDrawingReference)
                writeGraphicFrame(xmlWriter, drawing);
            else
                writeChartReference(xmlWriter, chart);
        } else
            throw zzq.zzaInternal(drawing);
    }

    /**
     * Child order is non-visual properties, blip fill, then shape properties. The macro attribute
     * is written only when getContent() is non-null.
     */
    private void writePicture(zzf xmlWriter, ExcelPicture picture) {
        xmlWriter.zzaInternal("xdr:pic");

        if (picture.getContent() != null)
            xmlWriter.zzbInternal("macro", (Object) picture.getContent());

        writeNonVisualPicture(xmlWriter, picture);
        writeBlipFill(xmlWriter, picture);
        xmlWriter.zzaInternal("xdr:spPr");
        // The transform uses the picture's left, top, width and height under the "a" prefix, and
        // the geometry is always a rect preset with an empty adjust list.
        zzh.zzaInternal("a", picture.getPosition().getLeft(), picture.getPosition().getTop(), picture.getPosition().getWidth(), picture.getPosition().getHeight(), xmlWriter);

        xmlWriter.zzaInternal("a:prstGeom");
        xmlWriter.zzbInternal("prst", (Object) "rect");
        xmlWriter.zzbInternal("a:avLst");
        xmlWriter.zzbInternal();

        // Extra XML held by the picture is inserted raw inside xdr:spPr, after the geometry.
        if (picture.getXml() != null)
            xmlWriter.zzcInternal(picture.getXml());
        xmlWriter.zzbInternal();

        // Closes xdr:pic.
        xmlWriter.zzbInternal();
    }

    private void writeBlipFill(zzf xmlWriter, ExcelPicture picture) {
        xmlWriter.zzaInternal("xdr:blipFill");
        writeBlip(xmlWriter, picture);

        xmlWriter.zzaInternal("a:stretch");
        xmlWriter.zzbInternal("a:fillRect");
        xmlWriter.zzbInternal();

        xmlWriter.zzbInternal();
    }

    private void writeBlip(zzf xmlWriter, ExcelPicture picture) {
        xmlWriter.zzaInternal("a:blip");
        xmlWriter.zzbInternal("xmlns:r", (Object) zzao.RelationshipsOffice.zzdInternal());

        // EMBED writes only r:embed, LINK writes only r:link, and EMBED_AND_LINK writes both. The
        // embed path first stores the image bytes through zzfInternal() and registers that result.
        // The link path registers the source location instead, passing true rather than false as
        // the last argument.
        if (picture.getPictureSource().zzaInternal() == ExcelObjectSourceType.EMBED || picture.getPictureSource().zzaInternal() == ExcelObjectSourceType.EMBED_AND_LINK)
            xmlWriter.zzbInternal("r:embed", (Object) zzgInternal().zzaInternal(zzao.Image.zzeInternal(), zzfInternal().zzaInternal(zzeInternal(), picture.getPictureSource().zzbInternal(), picture.getPictureFormat()), false));

        if (picture.getPictureSource().zzaInternal() == ExcelObjectSourceType.LINK || picture.getPictureSource().zzaInternal() == ExcelObjectSourceType.EMBED_AND_LINK)
            xmlWriter.zzbInternal("r:link", (Object) zzgInternal().zzaInternal(zzao.Image.zzeInternal(), zzq.zzgInternal(picture.getPictureSource().zzcInternal()), true));

        // The colour change must come before the extension list inside a:blip.
        writeTransparentColor(xmlWriter, picture);

        // A single extension with a fixed URI, carrying a14:useLocalDpi set to false.
        xmlWriter.zzaInternal("a:extLst");
        xmlWriter.zzaInternal("a:ext");
        xmlWriter.zzbInternal("uri", (Object) "{28A0092B-C50C-407E-A947-70E740481C1C}");

        xmlWriter.zzaInternal("a14:useLocalDpi");
        xmlWriter.zzbInternal("xmlns:a14", (Object) "http://schemas.microsoft.com/office/drawing/2010/main");
        xmlWriter.zzbInternal("val", false);
        xmlWriter.zzbInternal();
        xmlWriter.zzbInternal();

        xmlWriter.zzbInternal();
        xmlWriter.zzbInternal();
    }

    /**
     * Written only when a colour is present and not empty. Both clrFrom and clrTo use the same
     * six-digit hex value, and clrTo adds alpha 0, so that exact colour is rendered fully
     * transparent.
     */
    private void writeTransparentColor(zzf xmlWriter, ExcelPicture picture) {
        if (picture.getTransparentColor().isPresent() && !picture.getTransparentColor().get().isEmpty()) {
            SpreadsheetColor transparentColor = picture.getTransparentColor().get();

            xmlWriter.zzaInternal("a:clrChange");
            {
                xmlWriter.zzaInternal("a:clrFrom");
                {
                    xmlWriter.zzaInternal("a:srgbClr");
                    xmlWriter.zzbInternal("val", (Object) transparentColor.toHex(6));
                    xmlWriter.zzbInternal();
                }
                xmlWriter.zzbInternal();

                xmlWriter.zzaInternal("a:clrTo");
                {
                    xmlWriter.zzaInternal("a:srgbClr");
                    xmlWriter.zzbInternal("val", (Object) transparentColor.toHex(6));
                    xmlWriter.zzaInternal("a:alpha", "val", (Object) "0");
                    xmlWriter.zzbInternal();
                }
                xmlWriter.zzbInternal();
            }
            xmlWriter.zzbInternal();
        }
    }

    private void writeChartReference(zzf xmlWriter, ExcelChart chart) throws IOException {
        xmlWriter.zzaInternal("c:chart");
        xmlWriter.zzbInternal("xmlns:c", (Object) zzao.Chart.zzdInternal());
        xmlWriter.zzbInternal("xmlns:r", (Object) zzao.RelationshipsOffice.zzdInternal());

        // ChartPartWriter.write outputs the chart's own part. Its result is combined with
        // zzeInternal() through zzc.zzbInternal, and the resulting URI is registered as a chart
        // relationship whose id goes into r:id.
        String contentUri = zzc.zzbInternal(zzeInternal(), ChartPartWriter.write(zzfInternal(), chart));
        String relationshipId = zzgInternal().zzaInternal(zzao.Chart.zzeInternal(), contentUri, false);

        xmlWriter.zzbInternal("r:id", (Object) relationshipId);
        xmlWriter.zzbInternal();
    }

    // Write graphic frame.
    private void writeGraphicFrame(zzf xmlWriter, ExcelDrawing drawing) throws IOException {
        // Child order is non-visual frame properties, transform, then the graphic.
        xmlWriter.zzaInternal("xdr:graphicFrame");
        writeNonVisualFrame(xmlWriter, drawing);
        // The anchor element already carries the position and size, so the frame's own offset and
        // extent stay at zero.
        zzh.zzaInternal("xdr", 0d, 0d, 0d, 0d, xmlWriter); //Set zero values.
        writeGraphic(xmlWriter, drawing);
        xmlWriter.zzbInternal();
    }

    private void writeGraphic(zzf xmlWriter, ExcelDrawing drawing) throws IOException {
        xmlWriter.zzaInternal("a:graphic");
        writeGraphicData(xmlWriter, drawing);
        xmlWriter.zzbInternal();
    }

    private void writeGraphicData(zzf xmlWriter, ExcelDrawing drawing) throws IOException {
        xmlWriter.zzaInternal("a:graphicData");
        // The uri attribute comes from zzh for this drawing. Passing false makes a chart write its
        // c:chart reference here instead of another frame, which stops the recursion.
        xmlWriter.zzbInternal("uri", (Object) zzh.zzaInternal(drawing));
        writeDrawingContent(xmlWriter, drawing, false);
        xmlWriter.zzbInternal();
    }

    /**
     * Aspect-ratio locking is always set to true for pictures.
     */
    private void writeNonVisualPicture(zzf xmlWriter, ExcelPicture picture) {
        xmlWriter.zzaInternal("xdr:nvPicPr");
        writeDrawingProperties(xmlWriter, picture.getMetadata(), picture.getHyperlink());

        xmlWriter.zzaInternal("xdr:cNvPicPr");
        xmlWriter.zzaInternal("a:picLocks", "noChangeAspect", true);
        xmlWriter.zzbInternal();

        xmlWriter.zzbInternal();
    }

    /**
     * Same cNvPr content as pictures, followed by an empty xdr:cNvGraphicFramePr.
     */
    private void writeNonVisualFrame(zzf xmlWriter, ExcelDrawing drawing) {
        xmlWriter.zzaInternal("xdr:nvGraphicFramePr");
        writeDrawingProperties(xmlWriter, drawing.getMetadata(), drawing.getHyperlink());
        xmlWriter.zzbInternal("xdr:cNvGraphicFramePr");

        xmlWriter.zzbInternal();
    }

    /**
     * id and name are always written. descr and title are written only when zzaw.zzaInternal
     * rejects the value, hidden only when it is true, and the hyperlink only when exists() returns
     * true.
     */
    private void writeDrawingProperties(zzf xmlWriter, ExcelDrawingMetadata metadata, SpreadsheetHyperlink hyperlink) {
        xmlWriter.zzaInternal("xdr:cNvPr");
        xmlWriter.zzbInternal("id", metadata.getId());
        xmlWriter.zzbInternal("name", (Object) metadata.getName());

        if (!zzaw.zzaInternal(metadata.getDescription()))
            xmlWriter.zzbInternal("descr", (Object) metadata.getDescription());
        if (metadata.isHidden())
            xmlWriter.zzbInternal("hidden", metadata.isHidden());
        if (!zzaw.zzaInternal(metadata.getTitle()))
            xmlWriter.zzbInternal("title", (Object) metadata.getTitle());

        if (hyperlink.exists())
            writeHyperlink(xmlWriter, hyperlink);

        xmlWriter.zzbInternal();
    }

    /**
     * Skipped entirely when zzaw.zzaInternal accepts the location, so no a:hlinkClick is written
     * for such a link.
     */
    private void writeHyperlink(zzf xmlWriter, SpreadsheetHyperlink hyperlink) {
        if (zzaw.zzaInternal(hyperlink.getLocation()))
            return;

        xmlWriter.zzaInternal("a:hlinkClick");
        xmlWriter.zzbInternal("xmlns:r", (Object) zzao.RelationshipsOffice.zzdInternal());
        String hyperlinkRel = (hyperlink.isExternal() ? "" : "#") + hyperlink.getLocation();
        String relId = zzgInternal().zzaInternal(zzao.Hyperlink.zzeInternal(), hyperlinkRel, hyperlink.isExternal());

        xmlWriter.zzbInternal("r:id", (Object) relId);
        if (!zzaw.zzaInternal(hyperlink.getToolTip()))
            xmlWriter.zzbInternal("tooltip", (Object) hyperlink.getToolTip());

        xmlWriter.zzbInternal();
    }
}
