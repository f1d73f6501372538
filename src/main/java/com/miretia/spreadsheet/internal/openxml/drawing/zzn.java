/*
 * Reads a legacy VML drawing part for a worksheet in one of two modes, fixed per instance by
 * drawingType. In LEGACY_DRAWING mode, note shapes become entries in a shape map keyed by cell
 * position, each holding visibility and an anchor-based position. When zzgInternal() holds, shape
 * types and shapes not handled as notes are also collected for preservation, which zzcInternal
 * attaches to the worksheet tag after reading. In LEGACY_DRAWING_HF mode, each shape's image data
 * is loaded into the header or footer section named by the shape id, sized from the shape's
 * CSS-like style. All XML goes through VmlXmlReader and a StAX factory with DTD and
 * external-entity support turned off.
 */
package com.miretia.spreadsheet.internal.openxml.drawing;

import com.miretia.internal.core.zzad;
import com.miretia.internal.core.zzag;
import com.miretia.internal.core.zzaw;
import com.miretia.internal.core.zzbg;
import com.miretia.internal.core.zzc;
import com.miretia.internal.core.zzs;
import com.miretia.internal.core.zzu;
import com.miretia.internal.core.zzv;
import com.miretia.internal.openxml.xml.zza;
import com.miretia.internal.openxml.xml.zze;
import com.miretia.internal.xml.XmlException;
import com.miretia.spreadsheet.AnchorCell;
import com.miretia.spreadsheet.CellRange;
import com.miretia.spreadsheet.ExcelColumn;
import com.miretia.spreadsheet.ExcelDrawingPosition;
import com.miretia.spreadsheet.ExcelPictureFormat;
import com.miretia.spreadsheet.ExcelRow;
import com.miretia.spreadsheet.ExcelWorksheet;
import com.miretia.spreadsheet.HeaderFooter;
import com.miretia.spreadsheet.HeaderFooterPage;
import com.miretia.spreadsheet.HeaderFooterSection;
import com.miretia.spreadsheet.LengthUnit;
import com.miretia.spreadsheet.LengthUnitConverter;
import com.miretia.spreadsheet.SheetHeaderFooter;
import com.miretia.spreadsheet.internal.openxml.zzah;
import com.miretia.spreadsheet.internal.openxml.preservation.zzp;

import java.awt.Dimension;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.Iterator;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;

import static com.miretia.spreadsheet.internal.openxml.drawing.VmlDrawingType.LEGACY_DRAWING;
import static com.miretia.spreadsheet.internal.openxml.drawing.VmlDrawingType.LEGACY_DRAWING_HF;
import static java.util.Locale.ROOT;

public final class zzn extends com.miretia.spreadsheet.internal.openxml.zzs {

    /**
     * Runs the inherited reading routine with a stream-based reader factory, then returns the
     * shape map that readNote filled during that run.
     */
    public static zzq zzaInternal(String entryPartName, zzah container, ExcelWorksheet worksheet) throws IOException {
        zzn drawingReader = new zzn(entryPartName, container, worksheet, LEGACY_DRAWING);
        drawingReader.zzaInternal(zzs.zzaInternal((zzv<InputStream, zze, IOException>)zzn::createXmlReader));
        return drawingReader.shapeMap;
    }

    /**
     * Returns nothing; the images it reads are stored directly in the worksheet's header and
     * footer sections.
     */
    public static void zzbInternal(String entryPartName, zzah container, ExcelWorksheet worksheet) throws IOException {
        new zzn(entryPartName, container, worksheet, LEGACY_DRAWING_HF).zzhInternal();
    }

    private zzn(String entryPartName, zzah container, ExcelWorksheet worksheet, VmlDrawingType drawingType) {
        super(entryPartName, container);
        this.worksheet = worksheet;
        this.drawingType = drawingType;
    }

    private ExcelWorksheet worksheet;
    private VmlDrawingType drawingType;
    private final com.miretia.spreadsheet.internal.openxml.preservation.zzn preservation = new com.miretia.spreadsheet.internal.openxml.preservation.zzn();
    /**
     * Collects one entry per note, keyed by the cell position built from the note's Row and Column
     * values.
     */
    private final zzq shapeMap = new zzq();
    /**
     * Set by readHeaderFooterShape and read in readShapes right after the shape has been passed to
     * zza.zzaInternal. It starts false and keeps its last value from one shape to the next.
     */
    private boolean noteProcessed = false;

    @Override
    protected boolean zzaInternal() {
        return true;
    }

    @Override
    protected com.miretia.spreadsheet.internal.openxml.preservation.zze zzbInternal() {
        return preservation;
    }

    @Override
    protected void zzaInternal(zza rootNode) throws IOException {
        // Header/footer mode may first call zzeInternal().zzaInternal with a value derived from
        // zzdInternal(), depending on zzeInternal().zzfInternal(). Both modes then read the
        // shapes.
        if(drawingType == LEGACY_DRAWING_HF && zzeInternal().zzfInternal())
            zzeInternal().zzaInternal(com.miretia.internal.openxml.io.packaging.zzc.zzaInternal(zzdInternal()));

        readShapes(rootNode);
    }

    @Override
    protected void zzcInternal() {

        // Only LEGACY_DRAWING hands the collected preservation to the worksheet. This requires the
        // worksheet tag to be a zzp, because the cast is not checked.
        switch(drawingType) {
            case LEGACY_DRAWING:
                ((zzp)worksheet.getTag()).zzaInternal(preservation);
                break;
        }
    }

    private void readShapes(zza rootNode) throws IOException {
        Iterator shapeNodeIterator = rootNode.zzcInternal().zzaInternal();

        while(shapeNodeIterator.hasNext()) {
            zza shapeNode = (zza)shapeNodeIterator.next();

            // Element names are matched with and without the "v:" prefix; any other child of the
            // root is ignored.
            switch(shapeNode.zzaInternal()) {
                case "v:shapetype":
                case "shapetype":
                    switch(drawingType) {
                        case LEGACY_DRAWING:
                            // Shape types are preserved only in LEGACY_DRAWING mode, when
                            // zzgInternal() holds and the id is not "_x0000_t202".
                            if(zzgInternal()
                                    && !zzaw.zzaInternal(shapeNode.zzaInternal("id"), "_x0000_t202"))
                                preservation.zzaInternal(zzaInternal(shapeNode.zzdInternal(),
                                        zzs.zzaInternal((zzv<String, zze, IOException>)zzn::createXmlReader)));
                            break;
                    }
                    break;

                case "v:shape":
                case "shape":
                    switch(drawingType) {
                        case LEGACY_DRAWING:
                            String shapeId = shapeNode.zzdInternal();

                            // The shape is handed to zza.zzaInternal together with a string-based
                            // reader factory and readHeaderFooterShape as the callback that
                            // handles the parsed shape.
                            zza.zzaInternal(
                                    shapeId,
                                    zzs.zzaInternal((zzv<String, zze, IOException>)zzn::createXmlReader),
                                    zzs.zzaInternal((zzu<zza, IOException>)this::readHeaderFooterShape));

                            // The shape is preserved only if the last readHeaderFooterShape call
                            // left noteProcessed false, which happens when it met a ClientData
                            // that readNote rejected.
                            if(zzgInternal() && !noteProcessed)
                                preservation.zzbInternal(zzaInternal(shapeId,
                                        zzs.zzaInternal((zzv<String, zze, IOException>)zzn::createXmlReader)));
                            break;

                        case LEGACY_DRAWING_HF:
                            readHeaderFooterShape(shapeNode);
                    }
                    break;
            }
        }
    }

    /**
     * Handles both modes despite its name: ClientData children are read as notes only in
     * LEGACY_DRAWING, and imagedata children only in LEGACY_DRAWING_HF.
     */
    private void readHeaderFooterShape(zza shapeNode) throws IOException {
        String shapeId = shapeNode.zzaInternal("id");
        String shapeStyle = shapeNode.zzaInternal("style");

        Iterator shapeChildNodeIterator = shapeNode.zzcInternal().zzaInternal();

        while(shapeChildNodeIterator.hasNext()) {
            zza shapeChildNode = (zza)shapeChildNodeIterator.next();

            switch(shapeChildNode.zzaInternal()) {
                case "ClientData":
                case "x:ClientData":
                    switch(drawingType) {
                        case LEGACY_DRAWING:
                            // A ClientData that is not a note clears the flag and returns at once,
                            // skipping the remaining children.
                            if(!readNote(shapeChildNode, shapeStyle)) {
                                noteProcessed = false;
                                return;
                            }
                            break;
                    }
                    break;

                case "imagedata":
                    switch(drawingType) {
                        case LEGACY_DRAWING_HF:
                            readHeaderFooterImage(shapeChildNode, shapeId, shapeStyle);
                            break;
                    }
                    break;
            }
        }

        // Reached for every shape that was not rejected, including shapes that have no ClientData
        // at all.
        noteProcessed = true;
    }

    /**
     * Visibility defaults to whether the style contains "visibility:visible", and a Visible child
     * overrides it. Row and Column default to 0 when absent. An Anchor child with at least eight
     * comma-separated values is required.
     */
    private boolean readNote(zza clientDataNode, String shapeStyle) {
        boolean isVisible = shapeStyle.contains("visibility:visible");
        String[] anchor = null;
        int row = 0, column = 0;

        // Returns false, recording nothing, unless the ObjectType attribute matches "Note".
        if(!zzaw.zzaInternal(clientDataNode.zzaInternal("ObjectType"), "Note"))
            return false;

        Iterator childNodeIterator = clientDataNode.zzcInternal().zzaInternal();

        while(childNodeIterator.hasNext()) {
            zza childNode = (zza)childNodeIterator.next();

            switch(childNode.zzaInternal()) {
                case "Anchor":
                case "x:Anchor":
                    // The limit of -1 keeps trailing empty fields. For "1, 15, 0, 10, 3, 15, 4,
                    // 4", the start is column 1 at +15 px and row 0 at +10 px, and the end is
                    // column 3 at +15 px and row 4 at +4 px.
                    anchor = childNode.zzfInternal().trim().split("[,]", -1);
                    break;

                case "Row":
                case "x:Row":
                    row = zzc.zzjInternal(childNode.zzfInternal(), ROOT);
                    break;

                case "Column":
                case "x:Column":
                    column = zzc.zzjInternal(childNode.zzfInternal(), ROOT);
                    break;

                case "Visible":
                case "x:Visible":
                    String visible = childNode.zzfInternal();

                    isVisible = zzaw.zzaInternal(visible) || zzbg.zzaInternal(visible, Boolean.class);
                    break;
            }
        }

        // Indices 0 and 2 give the column and row, and indices 1 and 3 give the column and row
        // offsets, converted from pixels to EMU. The bottom-right cell uses indices 4 to 7 in the
        // same way.
        AnchorCell topLeftAnchor =
                new AnchorCell(
                        ExcelColumn.create(worksheet, zzag.zznInternal(anchor[0], ROOT)),
                        ExcelRow.create(worksheet, zzag.zznInternal(anchor[2], ROOT)),
                        LengthUnitConverter.pixelsToEmu(zzag.zznInternal(anchor[1], ROOT)),
                        LengthUnitConverter.pixelsToEmu(zzag.zznInternal(anchor[3], ROOT)));

        AnchorCell bottomRightAnchor =
                new AnchorCell(
                        ExcelColumn.create(worksheet, zzag.zznInternal(anchor[4], ROOT)),
                        ExcelRow.create(worksheet, zzag.zznInternal(anchor[6], ROOT)),
                        LengthUnitConverter.pixelsToEmu(zzag.zznInternal(anchor[5], ROOT)),
                        LengthUnitConverter.pixelsToEmu(zzag.zznInternal(anchor[7], ROOT)));

        AnchorCell.sortPair(topLeftAnchor, bottomRightAnchor);
        ExcelDrawingPosition position = ExcelDrawingPosition.create(worksheet, topLeftAnchor, bottomRightAnchor);

        // The key is built from the Row/Column values, not from the anchor, so the two can differ.
        shapeMap.add(CellRange.rowColumnToPosition(row, column), isVisible, position);

        return true;
    }

    /**
     * The shape id must pass the zzaw check and have at least two characters, and the style must
     * pass the zzaw check; otherwise the image is ignored. The image is loaded from the
     * relationship named by the relid attribute, and the format is returned through the holder.
     */
    private void readHeaderFooterImage(zza imageDataNode, String shapeId, String shapeStyle) throws IOException {
        if(zzaw.zzaInternal(shapeId)) return;

        if(shapeId.length() < 2 || zzaw.zzaInternal(shapeStyle)) return;

        Dimension size = parseSize(shapeStyle);

        HeaderFooterSection section = getHeaderFooterSection(shapeId, worksheet.getHeadersFooters());

        zzad<ExcelPictureFormat> pictureFormatHolder = new zzad<>();

        section.zzaInternal(
                zzeInternal().zzaInternal(
                        zzdInternal(),
                        zzfInternal().zzcInternal(imageDataNode.zzaInternal("relid")),
                        pictureFormatHolder),
                pictureFormatHolder.zzaInternal(),
                (int)size.getWidth(),
                (int)size.getHeight());
    }

    /**
     * Splitting on both ';' and ':' yields alternating keys and values. For
     * "position:absolute;width:90pt;height:45pt", width comes from "90pt" and height from "45pt".
     * Missing keys stay 0, and keys are not trimmed, so " width" does not match.
     */
    private static Dimension parseSize(String shapeStyle) {
        int width = 0, height = 0;
        String[] styleParts = shapeStyle.split("[;:]");

        for(int i = 0; i < styleParts.length - 1; i += 2)
            switch(styleParts[i]) {
                case "width":
                    width = parseLength(styleParts[i + 1]);
                    break;

                case "height":
                    height = parseLength(styleParts[i + 1]);
                    break;
            }

        return new Dimension(width, height);
    }

    // The id holds the section (L, C or R), header or footer (H or F) and the page (FIRST, EVEN or default).
    private static HeaderFooterSection getHeaderFooterSection(String id, SheetHeaderFooter headerFooter) {
        // For "LHFIRST", the page is FIRST, 'H' selects the header and 'L' the left section. A
        // FIRST or EVEN page that does not exist falls back to the default page. Any second
        // character other than 'H' selects the footer, and any first character other than 'L' or
        // 'R' selects the center section.
        String sectionId = id.substring(2);
        HeaderFooterPage sectionPage;

        if(sectionId.equals("FIRST") && headerFooter.hasFirstPage())
            sectionPage = headerFooter.getFirstPage();

        else if(sectionId.equals("EVEN") && headerFooter.hasEvenPage())
            sectionPage = headerFooter.getEvenPage();

        else sectionPage = headerFooter.getDefaultPage();

        HeaderFooter sectionHeaderFooter = id.charAt(1) == 'H' ? sectionPage.getHeader() : sectionPage.getFooter();

        switch(id.charAt(0)) {
            case 'L':
                return sectionHeaderFooter.getLeftSection();

            case 'R':
                return sectionHeaderFooter.getRightSection();

            default:
                return sectionHeaderFooter.getCenterSection();
        }
    }

    /**
     * A unit is split off only when the value is longer than two characters and ends in two
     * letters. For "90pt", the number is "90" with POINT, converted to pixels and rounded. For
     * "100px", the suffix is removed but the unit stays PIXEL. For "100", there is no suffix and
     * the value is read as pixels.
     */
    private static int parseLength(String value) {
        String number = value;
        LengthUnit unit = LengthUnit.PIXEL;

        if(value.length() > 2
                && Character.isLetter(value.charAt(value.length() - 1))
                && Character.isLetter(value.charAt(value.length() - 2))) {
            number = zzaw.zzaInternal(value, value.length() - 2);

            switch(zzaw.zzaInternal(value, value.length() - 2, 2)) {
                case "pt":
                    unit = LengthUnit.POINT;
                    break;

                case "in":
                    unit = LengthUnit.INCH;
                    break;

                case "cm":
                    unit = LengthUnit.CENTIMETER;
                    break;

                case "mm":
                    unit = LengthUnit.MILLIMETER;
                    break;
            }
        }

        // A number that zzag rejects gives a length of 0 instead of throwing.
        if(!zzag.zzaInternal(number, ROOT)) return 0;

        return (int)Math.round(LengthUnitConverter.convert(zzag.zzbInternal(number, ROOT), unit, LengthUnit.PIXEL));
    }

    /**
     * A new factory is created for each reader, with external entities and DTD support turned off.
     */
    private static XMLInputFactory createInputFactory() {
        XMLInputFactory factory = XMLInputFactory.newInstance();

        factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
        factory.setProperty(XMLInputFactory.SUPPORT_DTD, false);

        return factory;
    }

    /**
     * The stream passes through VmlXmlReader before StAX parsing, and XMLStreamException is
     * rethrown as XmlException so that callers only handle IOException.
     */
    private static zze createXmlReader(InputStream stream) throws IOException {
        try {
            VmlXmlReader reader = new VmlXmlReader(new InputStreamReader(stream));

            return new zze(createInputFactory().createXMLStreamReader(reader));
        }
        catch(XMLStreamException ex) {
            throw new XmlException(ex);
        }
    }

    /**
     * The string variant is used for single shape and shape-type fragments, with the same reader
     * and factory setup as the stream variant.
     */
    private static zze createXmlReader(String xml) throws IOException {
        try {
            VmlXmlReader reader = new VmlXmlReader(new StringReader(xml));

            return new zze(createInputFactory().createXMLStreamReader(reader));
        }
        catch(XMLStreamException ex) {
            throw new XmlException(ex);
        }
    }
}
