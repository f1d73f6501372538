package com.miretia.spreadsheet.internal.openxml.drawing;

import com.miretia.internal.core.zzad;
import com.miretia.internal.core.zzaw;
import com.miretia.internal.openxml.xml.zza;
import com.miretia.spreadsheet.AnchorCell;
import com.miretia.spreadsheet.ExcelDrawingMetadata;
import com.miretia.spreadsheet.ExcelDrawingPosition;
import com.miretia.spreadsheet.ExcelPicture;
import com.miretia.spreadsheet.ExcelPictureFormat;
import com.miretia.spreadsheet.ExcelWorksheet;
import com.miretia.spreadsheet.PositioningMode;
import com.miretia.spreadsheet.SpreadsheetColor;
import com.miretia.spreadsheet.charts.ExcelChart;
import com.miretia.spreadsheet.internal.openxml.preservation.DrawingType;
import com.miretia.spreadsheet.internal.openxml.zzah;
import com.miretia.spreadsheet.internal.zzau;

import java.io.IOException;
import java.util.Iterator;
import java.util.Optional;

/**
 * Reads the drawing part of a worksheet. Each anchor holding a picture or a supported chart becomes
 * a drawing of the worksheet; every other anchor (shapes, groups, connectors, unsupported charts
 * and alternate content) is kept as XML, when preserving, so that it is written back unchanged.
 */
public final class zzj extends com.miretia.spreadsheet.internal.openxml.zzs {

    /**
     * Reads the drawing part at the given path into the worksheet.
     */
    public static void zzaInternal(String path, zzah container, ExcelWorksheet worksheet) throws IOException {
        new zzj(path, container, worksheet).zzhInternal();
    }

    private final ExcelWorksheet worksheet;
    private final com.miretia.spreadsheet.internal.openxml.preservation.zzd preservation;
    // Reused for every anchor; reset before each one.
    private final DrawingEntry entry;

    // What the current anchor refers to, collected while its XML is parsed and loaded afterwards.
    private String pictureEmbedId;
    private String pictureLinkId;
    private String transparentColor;
    private String chartRelationshipId;
    private boolean unsupportedContent;

    private zzj(String path, zzah container, ExcelWorksheet worksheet) {
        super(path, container);
        this.worksheet = worksheet;
        // The preservation store is bound to this worksheet. The writer emits preserved charts
        // only when the store belongs to the worksheet being written.
        this.preservation = new com.miretia.spreadsheet.internal.openxml.preservation.zzd(worksheet);
        this.entry = new DrawingEntry(container);
    }

    @Override
    protected boolean zzaInternal() {
        return true;
    }

    @Override
    protected com.miretia.spreadsheet.internal.openxml.preservation.zze zzbInternal() {
        return preservation;
    }

    @Override
    protected void zzcInternal() {
        // Runs only while preserving, when the worksheet already carries its preservation data.
        ((com.miretia.spreadsheet.internal.openxml.preservation.zzp) worksheet.getTag()).setKind(preservation);
    }

    @Override
    protected void zzaInternal(zza root) throws IOException {
        Iterator<zza> anchors = root.zzcInternal().zzaInternal();
        while (anchors.hasNext()) {
            zza anchor = anchors.next();

            switch (anchor.zzaInternal()) {
                case "twoCellAnchor":
                case "oneCellAnchor":
                case "absoluteAnchor":
                    // The anchor is passed as XML text so that the same text can be kept unchanged
                    // if it yields no drawing.
                    readAnchor(anchor.zzdInternal());
                    break;

                default:
                    // Alternate content and anything else is only kept.
                    String xml = anchor.zzdInternal();
                    // When zzgInternal() is false, the element is dropped entirely.
                    if (zzgInternal())
                        preservation.addDrawing(DrawingType.UNDEFINED, zzaInternal(xml));
                    break;
            }
        }
    }

    /**
     * The anchor is parsed from its XML first, without reading other parts; then its picture or
     * chart is loaded, and the drawing is attached to the worksheet. An anchor that yields no
     * drawing is kept as XML.
     */
    private void readAnchor(String anchorXml) throws IOException {
        // Every field set while parsing is cleared first; otherwise an id or colour left from the
        // previous anchor could load into this one.
        entry.reset();
        pictureEmbedId = null;
        pictureLinkId = null;
        transparentColor = null;
        chartRelationshipId = null;
        unsupportedContent = false;

        // Parsing only records ids and the position. No other part is read until the whole anchor
        // has been seen, so unsupportedContent can still stop loading.
        zza.zzaInternal(anchorXml, this::readAnchorElement);

        // One unsupported child anywhere in the anchor stops all loading, so a picture or chart
        // next to such content stays in the kept XML.
        if (!unsupportedContent) {
            // A picture wins when both a blip id and a chart id were found. A blip that has only a
            // link still counts as a picture.
            if (pictureEmbedId != null || pictureLinkId != null) {
                ExcelPicture picture = loadPicture();
                // A picture that cannot be sourced leaves the entry without a drawing.
                if (picture != null)
                    entry.setDrawing(picture);
            } else if (chartRelationshipId != null) {
                // An id with no relationship in this part yields no chart.
                com.miretia.internal.openxml.io.packaging.zzd relationship = zzfInternal().zzcInternal(chartRelationshipId);
                if (relationship != null) {
                    // The relationship target is resolved against this part's path, which gives
                    // the chart's part path.
                    String chartPath = relationship.zzaInternal(zzdInternal());
                    ExcelChart chart = ChartPartReader.read(chartPath, zzeInternal());
                    if (chart != null) {
                        // The part path becomes the chart id.
                        entry.setChartId(chartPath);
                        entry.setDrawing(chart);
                    }
                }
            }
        }

        boolean written = entry.write(worksheet, zzgInternal());

        // A drawing read for an anchor without a usable position is dropped, and for a chart its
        // part entry with it, so that the part is kept together with the anchor.
        if (!written && entry.getDrawing() != null)
            entry.setDrawing(null);

        // Preserved content is written back by the drawing part writer after the modelled
        // drawings.
        if (!written && zzgInternal())
            preservation.addDrawing(entry.getDrawingType(), zzaInternal(anchorXml));
    }

    private void readAnchorElement(zza anchor) {
        String anchorName = anchor.zzaInternal();
        // Only a two-cell anchor says how it moves with cells; the other two have a fixed mode.
        PositioningMode mode = "twoCellAnchor".equals(anchorName)
                ? zzh.parsePositioningMode(anchor.zzaInternal("editAs"))
                : "oneCellAnchor".equals(anchorName) ? PositioningMode.MOVE : PositioningMode.FREE_FLOATING;

        // Null means the child was absent, and createPosition then rejects the anchor.
        AnchorCell from = null;
        AnchorCell to = null;
        com.miretia.internal.core.zzi offset = null;

        Iterator<zza> children = anchor.zzcInternal().zzaInternal();
        while (children.hasNext()) {
            zza child = children.next();

            switch (child.zzaInternal()) {
                case "from":
                    from = zzh.zzaInternal(child, worksheet);
                    break;

                case "to":
                    to = zzh.zzaInternal(child, worksheet);
                    break;

                case "pos":
                    offset = zzh.readPoint(child);
                    break;

                case "ext":
                    // Presence of the Optional, not its value, tells createPosition that ext was
                    // given, so a zero-size ext still counts.
                    com.miretia.internal.core.zzh size = zzh.readSize(child);
                    entry.setWidthValue(Optional.of(size.zzaInternal()));
                    entry.setHeightValue(Optional.of(size.zzbInternal()));
                    break;

                case "pic":
                    readPicture(child);
                    break;

                case "graphicFrame":
                    readGraphicFrame(child);
                    break;

                case "clientData":
                    // clientData carries nothing to model, and the writer always emits it, so it
                    // does not make the anchor unsupported.
                    break;

                default:
                    // Shapes, groups, connectors and content parts are not modelled.
                    unsupportedContent = true;
                    break;
            }
        }

        // The position is set even when it is null. A null position is what sends the anchor to
        // the kept XML.
        entry.setPosition(createPosition(anchorName, mode, from, to, offset));
    }

    /**
     * Returns null when the anchor lacks what its kind needs, so the anchor is kept as XML.
     */
    private ExcelDrawingPosition createPosition(String anchorName, PositioningMode mode,
                                                AnchorCell from, AnchorCell to, com.miretia.internal.core.zzi offset) {
        // The zero defaults matter only for the two-cell case, which ignores them. The other kinds
        // require ext to be present.
        double width = entry.getWidthValue().orElse(0d);
        double height = entry.getHeightValue().orElse(0d);

        switch (anchorName) {
            case "twoCellAnchor":
                if (from == null || to == null)
                    return null;
                ExcelDrawingPosition position = ExcelDrawingPosition.create(worksheet, from, to);
                position.setMode(mode);
                return position;

            case "oneCellAnchor":
                if (from == null || !entry.getWidthValue().isPresent())
                    return null;
                return ExcelDrawingPosition.create(worksheet, from, width, height);

            // Reached only for absoluteAnchor, because readAnchor is called only for the three
            // anchor names.
            default:
                if (offset == null || !entry.getWidthValue().isPresent())
                    return null;
                return ExcelDrawingPosition.create(worksheet, offset.x(), offset.y(), width, height);
        }
    }

    private void readPicture(zza picture) {
        // The macro is kept as the drawing's content.
        entry.setRelationshipId(picture.zzaInternal("macro"));

        Iterator<zza> children = picture.zzcInternal().zzaInternal();
        while (children.hasNext()) {
            zza child = children.next();

            switch (child.zzaInternal()) {
                case "nvPicPr":
                    readNonVisualProperties(child);
                    break;

                case "blipFill":
                    readBlipFill(child);
                    break;

                case "spPr":
                    readShapeProperties(child);
                    break;
            }
        }
    }

    private void readBlipFill(zza blipFill) {
        Iterator<zza> children = blipFill.zzcInternal().zzaInternal();
        // With several blip children, the ids of the last one are kept.
        while (children.hasNext()) {
            zza child = children.next();

            if (!"blip".equals(child.zzaInternal()))
                continue;

            // Attributes are looked up by local name, so these are r:embed and r:link.
            pictureEmbedId = child.zzaInternal("embed");
            pictureLinkId = child.zzaInternal("link");

            // Of the blip effects, only clrChange is read. Other effects are not carried into the
            // model.
            Iterator<zza> effects = child.zzcInternal().zzaInternal();
            while (effects.hasNext()) {
                zza effect = effects.next();

                if ("clrChange".equals(effect.zzaInternal()))
                    readColorChange(effect);
            }
        }
    }

    // The colour made transparent is the one in clrFrom.
    private void readColorChange(zza colorChange) {
        Iterator<zza> children = colorChange.zzcInternal().zzaInternal();
        while (children.hasNext()) {
            zza child = children.next();

            if (!"clrFrom".equals(child.zzaInternal()))
                continue;

            Iterator<zza> colors = child.zzcInternal().zzaInternal();
            while (colors.hasNext()) {
                zza color = colors.next();

                // Only an srgbClr value is taken, the last one if there are several. Other colour
                // forms leave the picture without a transparent colour.
                if ("srgbClr".equals(color.zzaInternal()))
                    transparentColor = color.zzaInternal("val");
            }
        }
    }

    /**
     * The transform and the preset geometry are written from the model; any other shape property
     * is kept as XML and written after them.
     */
    private void readShapeProperties(zza shapeProperties) {
        StringBuilder xml = new StringBuilder();

        Iterator<zza> children = shapeProperties.zzcInternal().zzaInternal();
        while (children.hasNext()) {
            zza child = children.next();

            switch (child.zzaInternal()) {
                case "xfrm":
                case "prstGeom":
                    // Both are rebuilt from the position and a fixed rectangle, so keeping them
                    // here would write them twice.
                    break;

                default:
                    xml.append(child.zzdInternal());
                    break;
            }
        }

        if (xml.length() > 0)
            entry.setFieldCode(xml.toString());
    }

    private void readGraphicFrame(zza graphicFrame) {
        Iterator<zza> children = graphicFrame.zzcInternal().zzaInternal();
        while (children.hasNext()) {
            zza child = children.next();

            switch (child.zzaInternal()) {
                case "nvGraphicFramePr":
                    readNonVisualProperties(child);
                    break;

                case "graphic":
                    readGraphic(child);
                    break;
            }
        }
    }

    private void readGraphic(zza graphic) {
        Iterator<zza> children = graphic.zzcInternal().zzaInternal();
        while (children.hasNext()) {
            zza graphicData = children.next();

            if (!"graphicData".equals(graphicData.zzaInternal()))
                continue;

            Iterator<zza> contents = graphicData.zzcInternal().zzaInternal();
            while (contents.hasNext()) {
                zza content = contents.next();

                // A chart found next to other graphic content still leaves the anchor unsupported.
                if ("chart".equals(content.zzaInternal())) {
                    // The type is set before the chart is loaded, so an anchor whose chart fails
                    // to load is kept tagged CHART.
                    entry.setDrawingType(DrawingType.CHART);
                    chartRelationshipId = content.zzaInternal("id");
                } else {
                    // Diagrams and other graphic content are not modelled.
                    unsupportedContent = true;
                }
            }
        }
    }

    /**
     * Reads cNvPr of a picture or a graphic frame: the drawing's metadata and its click hyperlink.
     */
    private void readNonVisualProperties(zza nonVisualProperties) {
        Iterator<zza> children = nonVisualProperties.zzcInternal().zzaInternal();
        while (children.hasNext()) {
            zza child = children.next();

            if (!"cNvPr".equals(child.zzaInternal()))
                continue;

            // Each cNvPr makes fresh metadata. A missing id becomes 0, and a missing hidden
            // becomes false.
            ExcelDrawingMetadata metadata = ExcelDrawingMetadata.create();
            metadata.setId(child.zzaInternal("id", 0));
            metadata.setName(child.zzaInternal("name"));
            metadata.setDescription(child.zzaInternal("descr"));
            metadata.setTitle(child.zzaInternal("title"));
            metadata.setHidden(child.zzaInternal("hidden", false));
            entry.setMetadata(metadata);

            Iterator<zza> links = child.zzcInternal().zzaInternal();
            while (links.hasNext()) {
                zza link = links.next();

                if ("hlinkClick".equals(link.zzaInternal()))
                    readHyperlink(link);
            }
        }
    }

    /**
     * An internal target is written as "#" and the location, so the "#" is dropped here; an
     * external target is kept as it is.
     */
    private void readHyperlink(zza hyperlinkClick) {
        String tooltip = hyperlinkClick.zzaInternal("tooltip");
        String relationshipId = hyperlinkClick.zzaInternal("id");
        com.miretia.internal.openxml.io.packaging.zzd relationship =
                zzaw.zzaInternal(relationshipId) ? null : zzfInternal().zzcInternal(relationshipId);
        if (relationship == null)
            return;

        String location = relationship.zzcInternal();
        boolean external = relationship.zzdInternal();
        // For example, an internal target "#Sheet2!A1" becomes "Sheet2!A1", and the writer adds
        // the "#" back.
        if (!external && location.startsWith("#"))
            location = location.substring(1);

        zzau hyperlink = new zzau();
        hyperlink.zzaInternal(external);
        hyperlink.zzbInternal(location);
        if (tooltip != null)
            hyperlink.zzaInternal(tooltip);
        entry.setHyperlinkRef(hyperlink);
    }

    /**
     * An embedded image is read from the package; a linked one keeps only its path, and its format
     * is taken from that path.
     */
    private ExcelPicture loadPicture() throws IOException {
        zzad<ExcelPictureFormat> format = new zzad<>();
        com.miretia.internal.core.zzb.zzj embedded = null;
        String linkPath = null;

        com.miretia.internal.openxml.io.packaging.zzd embedRelationship =
                pictureEmbedId != null ? zzfInternal().zzcInternal(pictureEmbedId) : null;
        if (embedRelationship != null)
            embedded = zzeInternal().zzaInternal(zzdInternal(), embedRelationship, format);

        com.miretia.internal.openxml.io.packaging.zzd linkRelationship =
                pictureLinkId != null ? zzfInternal().zzcInternal(pictureLinkId) : null;
        if (linkRelationship != null) {
            linkPath = com.miretia.spreadsheet.internal.openxml.zzq.zzfInternal(linkRelationship.zzcInternal());
            // An embedded image's format wins over the link's extension. A path with no recognised
            // format falls back to PNG.
            if (embedded == null)
                format.zzaInternal(ExcelPicture.tryGetFormatFromPath(linkPath).orElse(ExcelPictureFormat.PNG));
        }

        com.miretia.spreadsheet.internal.zzd.zzd source =
                com.miretia.spreadsheet.internal.zzd.zzd.zzaInternal(embedded, linkPath, Optional.empty());
        // This is null when neither an embedded image nor a link path was obtained, so no picture
        // is made.
        if (source == null)
            return null;

        ExcelPicture picture = ExcelPicture.createInternal(source, format.zzaInternal());
        // An empty colour value leaves the picture without a transparent colour.
        if (!zzaw.zzaInternal(transparentColor))
            picture.setTransparentColor(Optional.of(SpreadsheetColor.fromHex(transparentColor)));

        return picture;
    }
}
