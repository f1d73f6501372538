/*
 * Reads a spreadsheet style sheet element into one zzb object that holds number formats, fonts,
 * fills, borders, cell formats, cell style formats, differential formats and colors. parseStyles
 * walks the root's children in one pass and hands each known section to its own static parser, so
 * the order of sections matters: cellStyles only annotates the cellStyleXfs records already read.
 * The cellXfs and cellStyleXfs parses share one alignment collection and one protection
 * collection, and each format stores the value those collections return. All the colour sections
 * (colors, tableStyles, extLst) feed one mruColors object. Callers can read a whole part through a
 * reader instance, or parse a bare element through the static entry points.
 */
package com.miretia.spreadsheet.internal.openxml.zzb;

import com.miretia.internal.core.collections.zzn;
import com.miretia.internal.core.collections.zzt;
import com.miretia.internal.core.zzaw;
import com.miretia.internal.core.zzbc;
import com.miretia.spreadsheet.CellStyleCollection;
import com.miretia.spreadsheet.internal.openxml.zzah;
import com.miretia.spreadsheet.internal.openxml.zzbk;
import com.miretia.spreadsheet.internal.openxml.zzs;
import com.miretia.spreadsheet.internal.styles.zzaa;
import com.miretia.spreadsheet.internal.styles.zzab;
import com.miretia.spreadsheet.internal.styles.zzag;
import com.miretia.spreadsheet.internal.styles.zzai;
import com.miretia.spreadsheet.internal.styles.zzal;
import com.miretia.spreadsheet.internal.styles.zzao;
import com.miretia.spreadsheet.internal.styles.zzaq;
import com.miretia.spreadsheet.internal.styles.zzas;
import com.miretia.spreadsheet.internal.styles.zzw;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;

/**
 * The instance path only stores its constructor arguments and the parsed result; all parsing is
 * static, so the public font and differential format helpers can also be called without a reader.
 */
public final class zzg extends zzs {

    /**
     * Captured at construction and forwarded unchanged to parseStyles when the base class hands
     * over the root element.
     */
    private CellStyleCollection collection;
    /**
     * May be null; without it a font's scheme child is recorded but never changes the font name.
     */
    private zzaa schemeResolver;
    /**
     * Stays null until the element override runs, so zziInternal returns null if no element was
     * processed.
     */
    private zzb result;

    public zzb zziInternal() {
        return result;
    }

    private void setResult(zzb value) {
        result = value;
    }

    /**
     * Builds a reader for the relationship id, runs the inherited zzhInternal, and returns
     * whatever the element override stored in result.
     */
    public static zzb zzaInternal(String relId, zzah documentData,
                           CellStyleCollection collection, zzaa schemeresolver) throws IOException {
        zzg reader = new zzg(relId, documentData, collection, schemeresolver);
        reader.zzhInternal();
        return reader.zziInternal();
    }

    /**
     * Parses an element directly with a collection built from the file, and passes no scheme
     * resolver, so fonts keep the name from their name element.
     */
    public static zzb zzaInternal(com.miretia.internal.openxml.xml.zza stylesElement, zzab smlFile) {
        return parseStyles(stylesElement, CellStyleCollection.zzbInternal(smlFile), null);
    }

    private zzg(String relId, zzah documentData,
                CellStyleCollection collection, zzaa schemeresolver) {
        super(relId, documentData);

        this.collection = collection;
        this.schemeResolver = schemeresolver;
    }

    @Override
    protected boolean zzaInternal() {
        return true;
    }

    @Override
    protected com.miretia.spreadsheet.internal.openxml.preservation.zze zzbInternal() {
        return null;
    }

    @Override
    protected void zzaInternal(com.miretia.internal.openxml.xml.zza element) {
        // This is the only place result is set; it overwrites any earlier value if called again.
        setResult(parseStyles(element, collection, schemeResolver));
    }

    @Override
    protected void zzcInternal() {
    }

    private static zzb parseStyles(com.miretia.internal.openxml.xml.zza element,
                                   CellStyleCollection collection, zzaa schemeResolver) {
        // Fields to be read from XML element.
        Map<Integer, zzal> numberFormats = null;
        // Seeded with one default alignment before any xf is read, so the collection never starts
        // empty, even when no xf carries an alignment child.
        zzt<com.miretia.spreadsheet.internal.styles.zzb> alignments = new zzt<>();
        alignments.add(new com.miretia.spreadsheet.internal.styles.zzb());
        // Sections left null here reach zzb as null when the style sheet has no such element.
        List<zzw> fonts = null;
        List<com.miretia.spreadsheet.internal.styles.zze> borders = null;
        List<com.miretia.spreadsheet.internal.styles.zzt> fills = null;
        // Seeded with one default protection for the same reason as alignments.
        zzt<zzas> protections = new zzt<>();
        protections.add(new zzas());
        List<zzj> cellFormats = null;
        List<zza> cellStyleFormats = null;
        List<com.miretia.spreadsheet.internal.styles.zzi> dxfs = null;
        int[] indexedColors = null;
        // Always created, because several sections append to it; it is passed to zzb as null when
        // its zzbInternal test is true after the loop.
        com.miretia.internal.openxml.zza.zzc mruColors = new com.miretia.internal.openxml.zza.zzc();

        // Single pass in document order; children whose names match no case are ignored. A
        // repeated section replaces the earlier list or map, but alignments and protections keep
        // growing across repeats.
        for (Iterator<com.miretia.internal.openxml.xml.zza> iter = element.zzcInternal().zzaInternal(); iter.hasNext(); ) {
            com.miretia.internal.openxml.xml.zza xmlElement = iter.next();

            switch (xmlElement.zzaInternal()) {
                case "numFmts":
                    numberFormats = parseNumberFormats(xmlElement);
                    break;
                case "fonts":
                    fonts = parseFonts(xmlElement, schemeResolver);
                    break;
                case "fills":
                    fills = parseFills(xmlElement);
                    break;
                case "borders":
                    borders = parseBorders(xmlElement);
                    break;
                case "cellXfs":
                    cellFormats = parseCellFormats(xmlElement, alignments, protections, zzj.class);
                    break;
                case "cellStyleXfs":
                    cellStyleFormats = parseCellFormats(xmlElement, alignments, protections, zza.class);
                    break;
                // Uses cellStyleFormats as read so far, so a cellStyles element that comes before
                // cellStyleXfs finds null and is skipped.
                case "cellStyles":
                    parseCellStyles(xmlElement, cellStyleFormats);
                    break;
                case "dxfs":
                    dxfs = parseDifferentialFormats(xmlElement, schemeResolver);
                    break;
                case "colors":
                    indexedColors = parseColors(xmlElement, mruColors);
                    break;
                case "tableStyles":
                // These sections are not parsed further; the whole element is handed to mruColors
                // with its name.
                case "extLst":
                    parseMruColors(xmlElement, mruColors);
                    break;
            }
        }

        // Create zzb object from properties read from XML element.
        return new zzb(numberFormats, alignments, fonts, borders, fills, protections, cellFormats,
                cellStyleFormats, dxfs, indexedColors, mruColors.zzbInternal() ? null : mruColors, collection);
    }

    private static <TKey, TValue> Map<TKey, TValue> createMap(com.miretia.internal.openxml.xml.zza element) {
        Map<TKey, TValue> map = new HashMap<TKey, TValue>();
        return map;
    }

    private static <T> List<T> createList(com.miretia.internal.openxml.xml.zza element) {
        List<T> list = new ArrayList<T>();
        return list;
    }

    /**
     * Keys are numFmtId values; since put replaces, a second numFmt with the same id wins, e.g.
     * two entries with id 164 leave only the later format code.
     */
    private static Map<Integer, zzal> parseNumberFormats(
            com.miretia.internal.openxml.xml.zza element) {
        Map<Integer, zzal> keyValuePairs = createMap(element);

        for (Iterator<com.miretia.internal.openxml.xml.zza> iter = element.zzcInternal().zzaInternal(); iter.hasNext(); ) {
            com.miretia.internal.openxml.xml.zza xmlElement = iter.next();

            if ("numFmt".equals(xmlElement.zzaInternal())) {
                zzbc<Integer, String> numberFormat = parseNumFmt(xmlElement);
                final int numFmtId = numberFormat.zzaInternal();

                zzal numFmt = new zzal();
                numFmt.zzaInternal(numberFormat.zzbInternal());
                keyValuePairs.put(numFmtId, numFmt);
            }
        }

        return keyValuePairs;
    }

    /**
     * Shared by the numFmts section and dxf numFmt children; the format code goes through
     * zzbk.zzaInternal before it is paired with the id.
     */
    private static zzbc<Integer, String> parseNumFmt(com.miretia.internal.openxml.xml.zza numFmtElement) {
        final int numFmtId = numFmtElement.zzcInternal("numFmtId");
        final String format = numFmtElement.zzaInternal("formatCode");

        return new zzbc<>(numFmtId, zzbk.zzaInternal(format));
    }

    /**
     * The list keeps the document order of font children; any other child names are skipped.
     */
    private static List<zzw> parseFonts(com.miretia.internal.openxml.xml.zza element, zzaa schemeResolver) {
        List<zzw> font = createList(element);

        for (Iterator<com.miretia.internal.openxml.xml.zza> iter = element.zzcInternal().zzaInternal(); iter.hasNext(); ) {
            com.miretia.internal.openxml.xml.zza xmlElement = iter.next();

            if ("font".equals(xmlElement.zzaInternal())) {
                font.add(zzaInternal(xmlElement, "name", schemeResolver));
            }
        }

        return font;
    }

    /**
     * @param fontNameElementName Name of the child element whose "val" attribute holds the font name.
     */
    public static zzw zzaInternal(com.miretia.internal.openxml.xml.zza element, String fontNameElementName,
                                       zzaa schemeResolver) {
        // Create zzw object and read font properties.
        zzw font = new zzw();
        // Set only from the scheme resolver; it is applied after the loop, so a resolved scheme
        // name replaces an explicit name element whatever their order, e.g. name Arial followed by
        // a scheme the resolver maps to another font gives the resolved name.
        String fontName = null;

        for (Iterator<com.miretia.internal.openxml.xml.zza> iter = element.zzcInternal().zzaInternal(); iter.hasNext(); ) {
            com.miretia.internal.openxml.xml.zza xmlElement = iter.next();

            switch (xmlElement.zzaInternal()) {
                case "b":
                    // The true default means an element with no val, such as a bare b, turns bold
                    // on; i and strike follow the same rule.
                    font.zzbInternal(Optional.of(xmlElement.zzaInternal("val", true)));
                    break;
                case "charset":
                    font.zziInternal(Optional.of(xmlElement.zzcInternal("val")));
                    break;
                case "color":
                    font.zzeInternal(Optional.of(zze.zzaInternal(xmlElement)));
                    break;
                case "i":
                    font.zzcInternal(Optional.of(xmlElement.zzaInternal("val", true)));
                    break;
                case "strike":
                    font.zzdInternal(Optional.of(xmlElement.zzaInternal("val", true)));
                    break;
                case "sz":
                    font.zzfInternal(Optional.of(xmlElement.zzeInternal("val")));
                    break;
                case "u":
                    font.zzgInternal(Optional.of(zze.zzaInternal(xmlElement.zzaInternal("val"))));
                    break;
                case "vertAlign":
                    font.zzhInternal(Optional.of(zze.zzbInternal(xmlElement.zzaInternal("val"))));
                    break;
                case "scheme":
                    // The scheme value is stored first and then read back from the font to ask the
                    // resolver for a name.
                    font.zzbInternal(xmlElement.zzaInternal("val"));
                    if (schemeResolver != null) {
                        fontName = schemeResolver.zzcInternal(font.zzbInternal());
                    }
                    break;
                default:
                    // The name element is matched against the caller's element name through
                    // zzaw.zzaInternal, so callers can choose which child holds the font name;
                    // both callers here pass "name".
                    if (zzaw.zzaInternal(fontNameElementName, xmlElement.zzaInternal())) {
                        font.zzaInternal(zzbk.zzaInternal(xmlElement.zzaInternal("val")));
                    }
                    break;
            }
        }

        // Leaves the name from the name element in place when no resolved name passes the zzaw
        // check, such as when there was no resolver or no scheme child.
        if (!zzaw.zzaInternal(fontName)) {
            font.zzaInternal(fontName);
        }

        return font;
    }

    /**
     * One fill per fill child, in document order; other children are ignored.
     */
    private static List<com.miretia.spreadsheet.internal.styles.zzt> parseFills(
            com.miretia.internal.openxml.xml.zza element) {
        List<com.miretia.spreadsheet.internal.styles.zzt> fills = createList(element);

        for (Iterator<com.miretia.internal.openxml.xml.zza> iter = element.zzcInternal().zzaInternal(); iter.hasNext(); ) {
            com.miretia.internal.openxml.xml.zza xmlElement = iter.next();

            if ("fill".equals(xmlElement.zzaInternal())) {
                fills.add(parseFill(xmlElement));
            }
        }

        return fills;
    }

    /**
     * If a fill has both pattern and gradient children, each is passed to the fill object in turn,
     * so the later call is the last one applied.
     */
    private static com.miretia.spreadsheet.internal.styles.zzt parseFill(com.miretia.internal.openxml.xml.zza element) {
        com.miretia.spreadsheet.internal.styles.zzt fillObj = new com.miretia.spreadsheet.internal.styles.zzt();

        for (Iterator<com.miretia.internal.openxml.xml.zza> iter = element.zzcInternal().zzaInternal(); iter.hasNext(); ) {
            com.miretia.internal.openxml.xml.zza xmlElement = iter.next();

            switch (xmlElement.zzaInternal()) {
                case "patternFill":
                    fillObj.zzaInternal(parsePatternFill(xmlElement));
                    break;
                case "gradientFill":
                    fillObj.zzaInternal(parseGradientFill(xmlElement));
                    break;
            }
        }

        // The check runs only with assertions enabled; otherwise a fill with neither child is
        // returned as built.
        assert fillObj.zzbInternal() != null :
                "Fill element content is empty or not supported.";

        return fillObj;
    }

    private static zzaq parsePatternFill(com.miretia.internal.openxml.xml.zza element) {
        // Create zzaq object and read pattern fill properties.
        zzaq pattern = new zzaq();

        // The type is converted with zze.zzcInternal only when the attribute exists.
        final String patternType = element.zzaInternal("patternType");
        if (patternType != null) {
            // "patternType" may be missing; it is then left unset.
            pattern.zzaInternal(Optional.of(zze.zzcInternal(patternType)));
        }

        for (Iterator<com.miretia.internal.openxml.xml.zza> iter = element.zzcInternal().zzaInternal(); iter.hasNext(); ) {
            com.miretia.internal.openxml.xml.zza xmlElement = iter.next();

            switch (xmlElement.zzaInternal()) {
                case "bgColor":
                    // bgColor and fgColor go to separate setters; both are parsed as colour
                    // elements by zze.zzaInternal.
                    pattern.zzcInternal(Optional.of(zze.zzaInternal(xmlElement)));
                    break;
                case "fgColor":
                    pattern.zzbInternal(Optional.of(zze.zzaInternal(xmlElement)));
                    break;
            }
        }

        return pattern;
    }

    private static zzag parseGradientFill(com.miretia.internal.openxml.xml.zza element) {
        zzag gradient = new zzag();

        // Read properties common to linear and path gradients.
        gradient.zzaInternal(zze.zzdInternal(element.zzaInternal("type")));
        // Missing degree and missing path offsets all default to 0.0, so a linear gradient with no
        // degree attribute gets 0.0.
        gradient.zzaInternal(element.zzaInternal("degree", 0.0));

        // Read properties for path gradient.
        gradient.zzbInternal(element.zzaInternal("left", 0.0));
        gradient.zzcInternal(element.zzaInternal("right", 0.0));
        gradient.zzdInternal(element.zzaInternal("top", 0.0));
        gradient.zzeInternal(element.zzaInternal("bottom", 0.0));

        // Read gradient stops.
        List<zzai> stops = new ArrayList<>();

        // Only stop children become gradient stops; each is converted by zze.zzcInternal in
        // document order.
        for (Iterator<com.miretia.internal.openxml.xml.zza> iter = element.zzcInternal().zzaInternal(); iter.hasNext(); ) {
            com.miretia.internal.openxml.xml.zza xmlElement = iter.next();

            if ("stop".equals(xmlElement.zzaInternal())) {
                stops.add(zze.zzcInternal(xmlElement));
            }
        }

        // The stop collection is set only when at least one stop was found; a gradient with no
        // stops is left without one.
        if (!stops.isEmpty()) {
            gradient.zzaInternal(new com.miretia.internal.core.collections.zzs<>(stops));
        }

        return gradient;
    }

    /**
     * One border per border child, in document order.
     */
    private static List<com.miretia.spreadsheet.internal.styles.zze> parseBorders(
            com.miretia.internal.openxml.xml.zza element) {
        List<com.miretia.spreadsheet.internal.styles.zze> borders = createList(element);

        for (Iterator<com.miretia.internal.openxml.xml.zza> iter = element.zzcInternal().zzaInternal(); iter.hasNext(); ) {
            com.miretia.internal.openxml.xml.zza xmlElement = iter.next();

            if ("border".equals(xmlElement.zzaInternal())) {
                borders.add(parseBorder(xmlElement));
            }
        }

        return borders;
    }

    private static com.miretia.spreadsheet.internal.styles.zze parseBorder(com.miretia.internal.openxml.xml.zza element) {
        com.miretia.spreadsheet.internal.styles.zze border = new com.miretia.spreadsheet.internal.styles.zze();

        // Both diagonal flags default to false when the attributes are absent.
        border.zzaInternal(element.zzaInternal("diagonalUp", false));
        border.zzbInternal(element.zzaInternal("diagonalDown", false));

        for (Iterator<com.miretia.internal.openxml.xml.zza> iter = element.zzcInternal().zzaInternal(); iter.hasNext(); ) {
            com.miretia.internal.openxml.xml.zza xmlElement = iter.next();

            switch (xmlElement.zzaInternal()) {
                case "left":
                    // Each edge is parsed by zze.zzdInternal; an edge child repeated in one border
                    // overwrites the earlier value.
                    border.zzaInternal(zze.zzdInternal(xmlElement));
                    break;
                case "right":
                    border.zzbInternal(zze.zzdInternal(xmlElement));
                    break;
                case "top":
                    border.zzcInternal(zze.zzdInternal(xmlElement));
                    break;
                case "bottom":
                    border.zzdInternal(zze.zzdInternal(xmlElement));
                    break;
                case "diagonal":
                    border.zzeInternal(zze.zzdInternal(xmlElement));
                    break;
                case "horizontal":
                    // Horizontal and vertical edges are written straight into public fields
                    // instead of through setters.
                    border.zzaInternal = zze.zzdInternal(xmlElement);
                    break;
                case "vertical":
                    border.zzbInternal = zze.zzdInternal(xmlElement);
                    break;
            }
        }

        return border;
    }

    /**
     * Used for both cellXfs and cellStyleXfs; clazz picks the record type, while both share the
     * same alignment and protection collections.
     */
    private static <T extends zzj> List<T> parseCellFormats(com.miretia.internal.openxml.xml.zza element,
                                                            zzt<com.miretia.spreadsheet.internal.styles.zzb> alignments,
                                                            zzt<zzas> protections, Class<T> clazz) {
        List<T> formats = createList(element);

        for (Iterator<com.miretia.internal.openxml.xml.zza> iter = element.zzcInternal().zzaInternal(); iter.hasNext(); ) {
            com.miretia.internal.openxml.xml.zza xmlElement = iter.next();

            if ("xf".equals(xmlElement.zzaInternal())) {
                formats.add(parseCellFormat(xmlElement, alignments, protections, clazz));
            }
        }

        return formats;
    }

    /**
     * The cast back to T holds because the instance was created from the same Class object.
     */
    @SuppressWarnings("unchecked")
    private static <T extends zzj> T parseCellFormat(com.miretia.internal.openxml.xml.zza element,
                                                     zzt<com.miretia.spreadsheet.internal.styles.zzb> alignments,
                                                     zzt<zzas> protections, Class<T> type) {
        // Create cell format object with unset properties.
        zzj instance;

        // The record type needs an accessible no-argument constructor; any failure to create it is
        // wrapped in a RuntimeException.
        try {
            instance = type.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new RuntimeException(e);
        }

        // Read values of element attributes.
        instance.zzaInternal(element.zzaInternal("numFmtId", 0));
        // The numFmtId, fontId, fillId and borderId attributes default to 0 when absent; every
        // other attribute is read only when present and otherwise left unset.
        instance.zzcInternal(element.zzaInternal("fontId", 0));
        instance.zzeInternal(element.zzaInternal("fillId", 0));
        instance.zzdInternal(element.zzaInternal("borderId", 0));
        // Each optional attribute is first read as a string to test that it exists, then read
        // again as a typed value.
        final String xfId = element.zzaInternal("xfId");
        if (xfId != null) {
            instance.zzlInternal(Optional.of(element.zzcInternal("xfId")));
        }
        final String quotePrefix = element.zzaInternal("quotePrefix");
        if (quotePrefix != null) {
            instance.zzmInternal(Optional.of(element.zzbInternal("quotePrefix")));
        }
        final String applyNumberFormat = element.zzaInternal("applyNumberFormat");
        if (applyNumberFormat != null) {
            instance.zzfInternal(Optional.of(element.zzbInternal("applyNumberFormat")));
        }
        final String applyFont = element.zzaInternal("applyFont");
        if (applyFont != null) {
            instance.zzhInternal(Optional.of(element.zzbInternal("applyFont")));
        }
        final String applyFill = element.zzaInternal("applyFill");
        if (applyFill != null) {
            instance.zzjInternal(Optional.of(element.zzbInternal("applyFill")));
        }
        final String applyBorder = element.zzaInternal("applyBorder");
        if (applyBorder != null) {
            instance.zziInternal(Optional.of(element.zzbInternal("applyBorder")));
        }
        final String applyAlignment = element.zzaInternal("applyAlignment");
        if (applyAlignment != null) {
            instance.zzgInternal(Optional.of(element.zzbInternal("applyAlignment")));
        }
        final String applyProtection = element.zzaInternal("applyProtection");
        if (applyProtection != null) {
            instance.zzkInternal(Optional.of(element.zzbInternal("applyProtection")));
        }

        // Read child XML element properties.
        for (Iterator<com.miretia.internal.openxml.xml.zza> iter = element.zzcInternal().zzaInternal(); iter.hasNext(); ) {
            com.miretia.internal.openxml.xml.zza xmlElement = iter.next();

            // An alignment or protection child is parsed and passed to the shared collection, and
            // the format keeps the value that collection returns, not the parsed object.
            switch (xmlElement.zzaInternal()) {
                case "alignment":
                    instance.zzbInternal(alignments.zzaInternal(parseAlignment(xmlElement)));
                    break;
                case "protection":
                    instance.zzfInternal(protections.zzaInternal(parseProtection(xmlElement)));
                    break;
            }
        }

        return (T) instance;
    }

    /**
     * Each attribute is set only when present, so an absent attribute stays unset instead of
     * getting a default value.
     */
    private static com.miretia.spreadsheet.internal.styles.zzb parseAlignment(
            com.miretia.internal.openxml.xml.zza element) {
        // Create zzb object.
        com.miretia.spreadsheet.internal.styles.zzb alignment = new com.miretia.spreadsheet.internal.styles.zzb();

        // Read values of element attributes.
        final String horizontal = element.zzaInternal("horizontal");
        // The horizontal and vertical values are converted through zze.zzeInternal and
        // zze.zzfInternal.
        if (horizontal != null) {
            alignment.zzaInternal(Optional.of(zze.zzeInternal(horizontal)));
        }
        final String vertical = element.zzaInternal("vertical");
        if (vertical != null) {
            alignment.zzbInternal(Optional.of(zze.zzfInternal(vertical)));
        }
        final String textRotation = element.zzaInternal("textRotation");
        if (textRotation != null) {
            alignment.zzcInternal(Optional.of(element.zzcInternal("textRotation")));
        }
        final String wrapText = element.zzaInternal("wrapText");
        if (wrapText != null) {
            alignment.zzeInternal(Optional.of(element.zzbInternal("wrapText")));
        }
        final String indent = element.zzaInternal("indent");
        if (indent != null) {
            alignment.zzdInternal(Optional.of(element.zzcInternal("indent")));
        }
        final String shrinkToFit = element.zzaInternal("shrinkToFit");
        if (shrinkToFit != null) {
            alignment.zzfInternal(Optional.of(element.zzbInternal("shrinkToFit")));
        }

        return alignment;
    }

    /**
     * The locked and hidden values are set only when present, like the alignment attributes.
     */
    private static zzas parseProtection(com.miretia.internal.openxml.xml.zza element) {
        zzas protection = new zzas();

        final String locked = element.zzaInternal("locked");
        if (locked != null) {
            protection.zzaInternal(Optional.of(element.zzbInternal("locked")));
        }
        final String hidden = element.zzaInternal("hidden");
        if (hidden != null) {
            protection.zzbInternal(Optional.of(element.zzbInternal("hidden")));
        }

        return protection;
    }

    private static void parseCellStyles(com.miretia.internal.openxml.xml.zza element,
                                        List<zza> cellStyleFormats) {
        // Assertions catch a missing or later cellStyleXfs section during testing; otherwise the
        // null check below just skips the whole cellStyles section.
        assert cellStyleFormats != null :
                "Style sheet doesn't contain any formatting record for cell styles.";
        if (cellStyleFormats == null) {
            return;
        }

        for (Iterator<com.miretia.internal.openxml.xml.zza> iter = element.zzcInternal().zzaInternal(); iter.hasNext(); ) {
            com.miretia.internal.openxml.xml.zza xmlElement = iter.next();

            if ("cellStyle".equals(xmlElement.zzaInternal())) {
                // xfId indexes the cellStyleXfs list; with three records only 0 to 2 are used, and
                // an xfId of 3 or -1 is skipped.
                int xfId = xmlElement.zzcInternal("xfId");
                assert xfId >= 0 && xfId < cellStyleFormats.size() :
                        "Cell style in style sheet has invalid reference to formatting record.";
                if (xfId >= 0 && xfId < cellStyleFormats.size()) {
                    parseCellStyle(xmlElement, cellStyleFormats.get(xfId), xfId);
                }
            }
        }
    }

    /**
     * Adds the named style data to an existing cell style record; internalId is its index in
     * cellStyleXfs.
     */
    private static void parseCellStyle(com.miretia.internal.openxml.xml.zza element,
                                       zza cellStyleFormat,
                                       int internalId) {
        // The name goes through zzbk.zzaInternal before it is stored.
        cellStyleFormat.zzaInternal(zzbk.zzaInternal(element.zzaInternal("name")));
        cellStyleFormat.zzaInternal(Optional.of(internalId));
        final String builtinId = element.zzaInternal("builtinId");
        if (builtinId != null) {
            cellStyleFormat.zzbInternal(Optional.of(element.zzcInternal("builtinId")));
        }
        final String iLevel = element.zzaInternal("iLevel");
        if (iLevel != null) {
            final int level = element.zzcInternal("iLevel");
            // Levels outside 0 to 7 are dropped, e.g. iLevel 8 leaves the level unset.
            if (level >= 0 && level <= 7) {
                cellStyleFormat.zzcInternal(Optional.of(level));
            }
        }
        final String hidden = element.zzaInternal("hidden");
        if (hidden != null) {
            cellStyleFormat.zzeInternal(Optional.of(element.zzbInternal("hidden")));
        }
        final String customBuiltin = element.zzaInternal("customBuiltin");
        if (customBuiltin != null) {
            // Uses the typed Optional reader, and stores the value only when that reader yields a
            // value.
            Optional<Boolean> value = element.zzbInternal("customBuiltin", Boolean.class);
            if (value.isPresent()) {
                cellStyleFormat.zzdInternal(value);
            }
        }
    }

    /**
     * One differential format per dxf child, in document order.
     */
    private static List<com.miretia.spreadsheet.internal.styles.zzi> parseDifferentialFormats(
            com.miretia.internal.openxml.xml.zza element, zzaa schemeResolver) {
        List<com.miretia.spreadsheet.internal.styles.zzi> formats = createList(element);

        for (Iterator<com.miretia.internal.openxml.xml.zza> iter = element.zzcInternal().zzaInternal(); iter.hasNext(); ) {
            com.miretia.internal.openxml.xml.zza xmlElement = iter.next();

            if ("dxf".equals(xmlElement.zzaInternal())) {
                formats.add(zzaInternal(xmlElement, schemeResolver));
            }
        }

        return formats;
    }

    /**
     * Builds a differential format from its children; unlike cell formats, its alignment and
     * protection are stored directly and are not added to the shared collections.
     */
    public static com.miretia.spreadsheet.internal.styles.zzi zzaInternal(com.miretia.internal.openxml.xml.zza element,
                                                zzaa schemeResolver) {
        com.miretia.spreadsheet.internal.styles.zzi format = new com.miretia.spreadsheet.internal.styles.zzi();

        for (Iterator<com.miretia.internal.openxml.xml.zza> iter = element.zzcInternal().zzaInternal(); iter.hasNext(); ) {
            com.miretia.internal.openxml.xml.zza xmlElement = iter.next();

            switch (xmlElement.zzaInternal()) {
                case "numFmt":
                    zzbc<Integer, String> numberFormat = parseNumFmt(xmlElement);
                    final int numFmtId = numberFormat.zzaInternal();
                    zzal numFmt = new zzal();

                    // When zzao.zzaInternal accepts the id and code pair, only the id is kept;
                    // otherwise the number format keeps the format code.
                    if (zzao.zzaInternal(numFmtId, numberFormat.zzbInternal())) {
                        numFmt.zzaInternal(Optional.of(numFmtId));
                    } else {
                        numFmt.zzaInternal(numberFormat.zzbInternal());
                    }

                    format.zzaInternal(numFmt);
                    break;
                case "font":
                    // Fonts in a differential format use the same font parser, with "name" as the
                    // name element and the same scheme resolver.
                    format.zzaInternal(zzaInternal(xmlElement, "name", schemeResolver));
                    break;
                case "fill":
                    format.zzaInternal(parseFill(xmlElement));
                    break;
                case "alignment":
                    format.zzbInternal(parseAlignment(xmlElement));
                    break;
                case "border":
                    format.zzbInternal(parseBorder(xmlElement));
                    break;
                case "protection":
                    format.zzaInternal(parseProtection(xmlElement));
                    break;
            }
        }

        return format;
    }

    /**
     * Returns null when the colors element has no indexedColors child; mruColors children append
     * to the shared object.
     */
    private static int[] parseColors(com.miretia.internal.openxml.xml.zza element,
                                     com.miretia.internal.openxml.zza.zzc mruColors) {
        int[] indexedColors = null;

        for (Iterator<com.miretia.internal.openxml.xml.zza> iter = element.zzcInternal().zzaInternal(); iter.hasNext(); ) {
            com.miretia.internal.openxml.xml.zza xmlElement = iter.next();

            switch (xmlElement.zzaInternal()) {
                case "indexedColors":
                    indexedColors = parseIndexedColors(xmlElement);
                    break;
                case "mruColors":
                    parseMruColors(xmlElement, mruColors);
                    break;
            }
        }

        return indexedColors;
    }

    /**
     * Each rgbColor child becomes an Integer through zze.zzbInternal, collected in document order,
     * and the list is turned into an int array by zzn.zzbInternal; with no rgbColor children an
     * empty list is passed.
     */
    private static int[] parseIndexedColors(com.miretia.internal.openxml.xml.zza element) {
        List<Integer> colors = new ArrayList<>();

        for (Iterator<com.miretia.internal.openxml.xml.zza> iter = element.zzcInternal().zzaInternal(); iter.hasNext(); ) {
            com.miretia.internal.openxml.xml.zza xmlElement = iter.next();

            if ("rgbColor".equals(xmlElement.zzaInternal())) {
                colors.add(zze.zzbInternal(xmlElement));
            }
        }

        return zzn.zzbInternal(colors);
    }

    /**
     * Passes the element's name and its zzdInternal result to the shared object; it is used for
     * mruColors, tableStyles and extLst elements alike.
     */
    private static void parseMruColors(com.miretia.internal.openxml.xml.zza element,
                                       com.miretia.internal.openxml.zza.zzc colors) {
        colors.zzaInternal(element.zzaInternal(), element.zzdInternal());
    }
}
