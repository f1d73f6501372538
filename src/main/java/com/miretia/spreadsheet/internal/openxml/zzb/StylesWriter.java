/*
 * Serializes a style collection into the XML of a spreadsheet styles part. The static write entry
 * builds a writer bound to the part's style data and hands control to the inherited base-class
 * routine, which calls back into zzaInternal(zzf) to emit the body. writeStyleSheet opens the root
 * element, declares namespaces, then emits each section in a fixed sequence: number formats,
 * fonts, fills, borders, the two xf lists, cell styles, differential formats, table styles, colors
 * and the extension list. Each section helper opens an element, adds its attributes, writes its
 * children, then closes it with the writer's no-argument zzbInternal, so every open must be
 * matched by exactly one close.
 */
package com.miretia.spreadsheet.internal.openxml.zzb;

import com.miretia.internal.core.zzaw;
import com.miretia.internal.openxml.xml.zzf;
import com.miretia.spreadsheet.FillPatternStyle;
import com.miretia.spreadsheet.HorizontalAlignmentStyle;
import com.miretia.spreadsheet.ScriptPosition;
import com.miretia.spreadsheet.UnderlineStyle;
import com.miretia.spreadsheet.VerticalAlignmentStyle;
import com.miretia.spreadsheet.internal.openxml.zzao;
import com.miretia.spreadsheet.internal.openxml.zzbe;
import com.miretia.spreadsheet.internal.openxml.zzbk;
import com.miretia.spreadsheet.internal.openxml.zzt;
import com.miretia.spreadsheet.internal.styles.GradientType;
import com.miretia.spreadsheet.internal.styles.ItemFillType;
import com.miretia.spreadsheet.internal.styles.zzag;
import com.miretia.spreadsheet.internal.styles.zzai;
import com.miretia.spreadsheet.internal.styles.zzal;
import com.miretia.spreadsheet.internal.styles.zzaq;
import com.miretia.spreadsheet.internal.styles.zzas;
import com.miretia.spreadsheet.internal.styles.zzm;
import com.miretia.spreadsheet.internal.styles.zzw;

import java.io.IOException;
import java.util.List;
import java.util.Optional;

/**
 * Writer for the styles part; its only state is the style collection captured at construction.
 */
public final class StylesWriter extends zzt {

    /**
     * Markup written verbatim for tableStyles when the stored source has no tableStyles entry or
     * is null.
     */
    private static final String TABLE_STYLES_XML = "<tableStyles count=\"0\" defaultTableStyle=\"TableStyleMedium2\" defaultPivotStyle=\"PivotStyleLight16\"/>";
    /**
     * Markup written verbatim as extLst when the stored source has no extLst entry or is null.
     */
    private static final String EXT_LST_XML = "<extLst><ext uri=\"{EB79DEF2-80B8-43e5-95BD-54CBDDF9020C}\" xmlns:x14=\"http://schemas.microsoft.com/office/spreadsheetml/2009/9/main\"><x14:slicerStyles defaultSlicerStyle=\"SlicerStyleLight1\"/></ext></extLst>";
    /**
     * Style data read by zzaInternal(zzf); set once in the constructor.
     */
    private zzc styles;

    /**
     * Takes the styles from part.zzgInternal() and runs the inherited zzhInternal, which drives
     * the actual writing.
     */
    public static void write(zzbe part) throws IOException {
        new StylesWriter(part, part.zzgInternal()).zzhInternal();
    }

    /**
     * The assert only guards against null styles when assertions are enabled; otherwise a null
     * surfaces later as an exception inside writeStyleSheet.
     */
    private StylesWriter(zzbe part, zzc styles) {
        super(part);
        assert styles != null;
        this.styles = styles;
    }

    protected boolean zzaInternal() {
        return true;
    }

    @Override
    protected com.miretia.spreadsheet.internal.openxml.preservation.zze zzbInternal() {
        return null;
    }

    @Override
    protected String zzcInternal() {
        return zzao.Styles.zzjInternal();
    }

    @Override
    protected String zzdInternal() {
        return zzao.Styles.zzcInternal();
    }

    /**
     * Callback that supplies the writer; all output comes from writeStyleSheet using the captured
     * styles.
     */
    protected void zzaInternal(zzf writer) {
        writeStyleSheet(this.styles, writer);
    }

    private static void writeStyleSheet(zzc styles, zzf writer) {
        // Opens the root element; the matching close is the final writer.zzbInternal() at the end
        // of this method.
        writer.zzaInternal(zzao.Styles.zzhInternal());

        writer.zzbInternal(zzao.Styles.zzgInternal(), zzao.Styles.zzdInternal());
        writer.zzbInternal("mc", "http://schemas.openxmlformats.org/markup-compatibility/2006");
        // mc:Ignorable lists x14ac as a prefix that consumers without support for it may skip,
        // which requires the x14ac namespace declared on the next line.
        writer.zzbInternal("mc:Ignorable", (Object) "x14ac");
        writer.zzbInternal("x14ac", "http://schemas.microsoft.com/office/spreadsheetml/2009/9/ac");

        // Sections follow the stylesheet schema's sequence; moving any call would produce elements
        // out of order and an invalid part.
        StylesWriter.writeNumFmts(styles.zzaInternal(), writer);

        StylesWriter.writeFonts(styles.zzcInternal(), writer);
        StylesWriter.writeFills(styles.zzeInternal(), writer);
        StylesWriter.writeBorders(styles.zzdInternal(), writer);

        // Both xf lists share the same alignment and protection tables, which writeXf indexes
        // into.
        StylesWriter.writeXfList("cellStyleXfs", styles.zzhInternal(), styles.zzbInternal(), styles.zzfInternal(), writer);
        StylesWriter.writeXfList("cellXfs", styles.zzgInternal(), styles.zzbInternal(), styles.zzfInternal(), writer);

        // The same styles.zzhInternal() list feeds cellStyleXfs above and cellStyles here, so each
        // entry yields both an xf and a cellStyle.
        StylesWriter.writeCellStyles(styles.zzhInternal(), writer);
        StylesWriter.writeDxfs(styles.zziInternal(), styles.zzaInternal(), writer);

        // One stored source, styles.zzjInternal(), supplies the tableStyles markup, the mruColors
        // entry and the extLst markup.
        StylesWriter.writeValueOrDefault("tableStyles", styles.zzjInternal(), writer, StylesWriter.TABLE_STYLES_XML);
        StylesWriter.writeColors(styles.zzkInternal(), styles.zzjInternal(), writer);
        StylesWriter.writeValueOrDefault("extLst", styles.zzjInternal(), writer, StylesWriter.EXT_LST_XML);

        writer.zzbInternal();
    }

    /**
     * Emits nothing when the list is null or empty; otherwise writes a count attribute equal to
     * the list size followed by one numFmt per entry.
     */
    private static void writeNumFmts(List<zzal> numFormats, zzf writer) {
        if (numFormats != null && numFormats.size() > 0) {
            writer.zzaInternal("numFmts");
            writer.zzbInternal("count", numFormats.size());

            // custom number formats start at id 164
            int nextNumFmtId = 164;
            for(zzal numFormat : numFormats) {
               // Ids follow list position: the first entry gets 164, the second 165, the third
               // 166, and so on.
               writeNumFmt(nextNumFmtId++, numFormat.zzbInternal(), writer);
            }

            writer.zzbInternal();
        }
    }

    /**
     * Writes a single numFmt with its id and the format code after passing it through
     * zzbk.zzbInternal; shared by the numFmts list and by dxf entries.
     */
    private static void writeNumFmt(int numFmtId, String formatCode, zzf writer) {
        writer.zzaInternal("numFmt");
        writer.zzbInternal("numFmtId", numFmtId);
        writer.zzbInternal("formatCode", (Object) zzbk.zzbInternal(formatCode));
        writer.zzbInternal();
    }

    /**
     * Writes fonts only for a non-null, non-empty list, with count equal to its size.
     */
    private static void writeFonts(List<zzw> fonts, zzf writer) {
        if (fonts != null && fonts.size() > 0) {
            writer.zzaInternal("fonts");
            writer.zzbInternal("count", fonts.size());

            for (zzw font : fonts)
                StylesWriter.writeFont(font, writer, "font", "name");

            writer.zzbInternal();
        }
    }

    /**
     * Public so other writers can emit a font under their own element and name-child names; every
     * call in this file passes font and name.
     */
    public static void writeFont(zzw font, zzf writer, String elementName, String nameAttribute) {
        writer.zzaInternal(elementName);
        // The font name child is skipped when zzaw.zzaInternal returns true for it.
        if (!zzaw.zzaInternal(font.zzaInternal())) {
            writer.zzcInternal(nameAttribute, zzbk.zzbInternal(font.zzaInternal()));
        }
        // Each optional property is written only when present, in the order charset, b, i, strike,
        // color, sz, u, vertAlign, scheme.
        if (font.zzmInternal().isPresent()) {
            writer.zzcInternal("charset", font.zzmInternal().get());
        }
        if (font.zzdInternal().isPresent()) {
            writer.zzaInternal("b", (boolean) font.zzdInternal().get());
        }
        if (font.zzeInternal().isPresent()) {
            writer.zzaInternal("i", (boolean) font.zzeInternal().get());
        }
        if (font.zzfInternal().isPresent()) {
            writer.zzaInternal("strike", (boolean) font.zzfInternal().get());
        }
        if (font.zzgInternal().isPresent()) {
            zze.zzaInternal("color", (zzm) font.zzgInternal().get(), writer);
        }
        if (font.zzhInternal().isPresent()) {
            writer.zzcInternal("sz", font.zzhInternal().get());
        }
        if (font.zziInternal().isPresent()) {
            // A bare u element means single underline in SpreadsheetML, so SINGLE is written
            // without a value and other styles carry the converted value.
            if (font.zziInternal().get() == UnderlineStyle.SINGLE)
                writer.zzbInternal("u");
            else
                writer.zzcInternal("u", zze.zzaInternal((UnderlineStyle) font.zziInternal().get()));
        }
        if (font.zzlInternal().isPresent()) {
            writer.zzcInternal("vertAlign", Optional.of(zze.zzaInternal((ScriptPosition) font.zzlInternal().get())));
        }
        // scheme is held as a plain reference rather than an Optional, so absence is checked with
        // null.
        if (font.zzbInternal() != null) {
            writer.zzcInternal("scheme", font.zzbInternal());
        }

        writer.zzbInternal();
    }

    /**
     * Writes fills only for a non-null, non-empty list, with count equal to its size.
     */
    private static void writeFills(List<com.miretia.spreadsheet.internal.styles.zzt> fills, zzf writer) {
        if (fills != null && fills.size() > 0) {
            writer.zzaInternal("fills");
            writer.zzbInternal("count", fills.size());

            for (com.miretia.spreadsheet.internal.styles.zzt fill : fills) {
                StylesWriter.writeFill(fill, writer);
            }

            writer.zzbInternal();
        }
    }

    /**
     * Wraps one fill's content in a fill element; dxf entries reuse it for their fill.
     */
    private static void writeFill(com.miretia.spreadsheet.internal.styles.zzt fill, zzf writer) {
        writer.zzaInternal("fill");

        assert fill.zzbInternal().isPresent() : "Fill content is empty";
        // Requires the fill type to be present; with assertions disabled an absent type makes
        // get() throw.
        switch ((ItemFillType) fill.zzbInternal().get()) {
            case PATTERN:
                StylesWriter.writePatternFill((zzaq) fill.zzaInternal(), writer);
                break;
            case GRADIENT:
                StylesWriter.writeGradientFill((zzag) fill.zzaInternal(), writer);
                break;
            // Any type other than PATTERN or GRADIENT leaves the fill element empty when
            // assertions are off.
            default:
                assert false : "Fill content is not supported.";
                break;
        }

        writer.zzbInternal();
    }

    /**
     * patternType, fgColor and bgColor are each written only when present; colors become child
     * elements via the zze helper.
     */
    private static void writePatternFill(zzaq patternFill, zzf writer) {
        writer.zzaInternal("patternFill");

        if (patternFill.zzbInternal().isPresent()) {
            writer.zzbInternal("patternType", (Object) zze.zzaInternal((FillPatternStyle) patternFill.zzbInternal().get()));
        }
        if (patternFill.zzcInternal().isPresent()) {
            zze.zzaInternal("fgColor", (zzm) patternFill.zzcInternal().get(), writer);
        }
        if (patternFill.zzdInternal().isPresent()) {
            zze.zzaInternal("bgColor", (zzm) patternFill.zzdInternal().get(), writer);
        }

        writer.zzbInternal();
    }

    /**
     * Values equal to their defaults are omitted: a LINEAR type and a degree, left, right, top or
     * bottom of 0 produce no attribute.
     */
    private static void writeGradientFill(zzag gradientFill, zzf writer) {
        writer.zzaInternal("gradientFill");

        // For example, a path gradient with top 0.5 writes type and top only, leaving degree,
        // left, right and bottom out.
        if (gradientFill.zzbInternal() != GradientType.LINEAR) {
            writer.zzbInternal("type", (Object) zze.zzaInternal(gradientFill.zzbInternal()));
        }
        if (gradientFill.zzcInternal() != 0) {
            writer.zzbInternal("degree", gradientFill.zzcInternal());
        }
        if (gradientFill.zzdInternal() != 0) {
            writer.zzbInternal("left", gradientFill.zzdInternal());
        }
        if (gradientFill.zzeInternal() != 0) {
            writer.zzbInternal("right", gradientFill.zzeInternal());
        }
        if (gradientFill.zzfInternal() != 0) {
            writer.zzbInternal("top", gradientFill.zzfInternal());
        }
        if (gradientFill.zzgInternal() != 0) {
            writer.zzbInternal("bottom", gradientFill.zzgInternal());
        }

        // Stops are written in list order; a null or empty stop list leaves the gradient with no
        // stop children.
        if (gradientFill.zzhInternal() != null && gradientFill.zzhInternal().size() > 0) {
            for (zzai stop : gradientFill.zzhInternal()) {
                zze.zzaInternal(stop, writer);
            }
        }

        writer.zzbInternal(); //writeEndElement
    }

    /**
     * Writes borders only for a non-null, non-empty list, with count equal to its size.
     */
    private static void writeBorders(List<com.miretia.spreadsheet.internal.styles.zze> borders, zzf writer) {
        if (borders != null && borders.size() > 0) {
            writer.zzaInternal("borders");
            writer.zzbInternal("count", borders.size());

            for (com.miretia.spreadsheet.internal.styles.zze border : borders) {
                StylesWriter.writeBorder(border, writer);
            }

            writer.zzbInternal();
        }
    }

    /**
     * Writes one border; also used for the border inside a dxf.
     */
    private static void writeBorder(com.miretia.spreadsheet.internal.styles.zze border, zzf writer) {
        writer.zzaInternal("border");

        // The diagonal flags are written only when true, since false is the default.
        if (border.zzaInternal()) {
            writer.zzbInternal("diagonalUp", border.zzaInternal());
        }
        if (border.zzbInternal()) {
            writer.zzbInternal("diagonalDown", border.zzbInternal());
        }

        // All seven edges are always handed to the zze helper, in the schema's fixed order left,
        // right, top, bottom, diagonal, vertical, horizontal.
        zze.zzaInternal("left", border.zzcInternal(), writer);
        zze.zzaInternal("right", border.zzdInternal(), writer);
        zze.zzaInternal("top", border.zzeInternal(), writer);
        zze.zzaInternal("bottom", border.zzfInternal(), writer);
        zze.zzaInternal("diagonal", border.zzgInternal(), writer);
        zze.zzaInternal("vertical", border.zzbInternal, writer);
        zze.zzaInternal("horizontal", border.zzaInternal, writer);

        writer.zzbInternal();
    }

    /**
     * Generic so both the cellStyleXfs and cellXfs lists, whose items extend zzj, go through one
     * routine.
     */
    private static <T extends zzj> void writeXfList(String elementName, List<T> xfs, List<com.miretia.spreadsheet.internal.styles.zzb> alignments, List<zzas> protections, zzf writer) {
        if (xfs != null && xfs.size() > 0) {
            writer.zzaInternal(elementName);
            writer.zzbInternal("count", xfs.size());

            for (T xf : xfs) {
                StylesWriter.writeXf(xf, alignments, protections, writer);
            }

            writer.zzbInternal();
        }
    }

    /**
     * Writes one xf; attributes come before the alignment and protection children because
     * attributes must sit in the start tag before any child content.
     */
    private static void writeXf(zzj xf, List<com.miretia.spreadsheet.internal.styles.zzb> alignments, List<zzas> protections, zzf writer) {
        writer.zzaInternal("xf");

        // The four index attributes are always written; the flags below appear only when present.
        writer.zzbInternal("numFmtId", xf.zzhInternal());
        writer.zzbInternal("fontId", xf.zzjInternal());
        writer.zzbInternal("fillId", xf.zzlInternal());
        writer.zzbInternal("borderId", xf.zzkInternal());

        if (xf.zztInternal().isPresent()) {
            writer.zzbInternal("xfId", xf.zztInternal().get());
        }
        if (xf.zzuInternal().isPresent()) {
            writer.zzbInternal("quotePrefix", xf.zzuInternal().get());
        }
        if (xf.zznInternal().isPresent()) {
            writer.zzbInternal("applyNumberFormat", xf.zznInternal().get());
        }
        if (xf.zzpInternal().isPresent()) {
            writer.zzbInternal("applyFont", xf.zzpInternal().get());
        }
        if (xf.zzrInternal().isPresent()) {
            writer.zzbInternal("applyFill", xf.zzrInternal().get());
        }
        if (xf.zzqInternal().isPresent()) {
            writer.zzbInternal("applyBorder", xf.zzqInternal().get());
        }
        if (xf.zzoInternal().isPresent()) {
            writer.zzbInternal("applyAlignment", xf.zzoInternal().get());
        }
        if (xf.zzsInternal().isPresent()) {
            writer.zzbInternal("applyProtection", xf.zzsInternal().get());
        }

        // Index 0 means no alignment, so the entry at position 0 of alignments is never written;
        // an index of 3 writes alignments.get(3), and an index past the list end throws.
        if (xf.zziInternal() > 0) {
            StylesWriter.writeAlignment(alignments.get(xf.zziInternal()), writer);
        }
        // Protection uses the same convention: 0 writes nothing, a positive index selects that
        // entry of protections.
        if (xf.zzmInternal() > 0) {
            StylesWriter.writeProtection(protections.get(xf.zzmInternal()), writer);
        }

        writer.zzbInternal();
    }

    /**
     * Each alignment attribute is written only when present; enum values are converted to their
     * XML strings through the zze helper.
     */
    private static void writeAlignment(com.miretia.spreadsheet.internal.styles.zzb alignment, zzf writer) {
        writer.zzaInternal("alignment");

        if (alignment.zzaInternal().isPresent()) {
            writer.zzbInternal("horizontal", (Object) zze.zzaInternal((HorizontalAlignmentStyle) alignment.zzaInternal().get()));
        }
        if (alignment.zzbInternal().isPresent()) {
            writer.zzbInternal("vertical", (Object) zze.zzaInternal((VerticalAlignmentStyle) alignment.zzbInternal().get()));
        }
        if (alignment.zzcInternal().isPresent()) {
            writer.zzbInternal("textRotation", alignment.zzcInternal().get());
        }
        if (alignment.zzeInternal().isPresent()) {
            writer.zzbInternal("wrapText", alignment.zzeInternal().get());
        }
        if (alignment.zzdInternal().isPresent()) {
            writer.zzbInternal("indent", alignment.zzdInternal().get());
        }
        if (alignment.zzfInternal().isPresent()) {
            writer.zzbInternal("shrinkToFit", alignment.zzfInternal().get());
        }

        writer.zzbInternal();
    }

    /**
     * locked and hidden are each written only when present, so an empty protection yields a bare
     * element.
     */
    private static void writeProtection(zzas protection, zzf writer) {
        writer.zzaInternal("protection");

        if (protection.zzaInternal().isPresent()) {
            writer.zzbInternal("locked", protection.zzaInternal().get());
        }
        if (protection.zzbInternal().isPresent()) {
            writer.zzbInternal("hidden", protection.zzbInternal().get());
        }

        writer.zzbInternal();
    }

    /**
     * Writes cellStyles only for a non-null, non-empty list, with count equal to its size.
     */
    private static void writeCellStyles(List<zza> cellStyles, zzf writer) {
        if (cellStyles != null && cellStyles.size() > 0) {
            writer.zzaInternal("cellStyles");
            writer.zzbInternal("count", cellStyles.size());

            for (zza cellStyle : cellStyles) {
                StylesWriter.writeCellStyle(cellStyle, writer);
            }

            writer.zzbInternal();
        }
    }

    /**
     * name is optional and passed through zzbk.zzbInternal; the remaining attributes follow it.
     */
    private static void writeCellStyle(zza cellStyle, zzf writer) {
        writer.zzaInternal("cellStyle");

        if (cellStyle.zzeInternal() != null) {
            writer.zzbInternal("name", (Object) zzbk.zzbInternal(cellStyle.zzeInternal()));
        }

        // xfId is mandatory here: an absent value makes get() throw, so every cell style must
        // carry one.
        writer.zzbInternal("xfId", cellStyle.zzaInternal().get());

        if (cellStyle.zzbInternal().isPresent()) {
            writer.zzbInternal("builtinId", cellStyle.zzbInternal().get());
        }
        if (cellStyle.zzcInternal().isPresent()) {
            writer.zzbInternal("iLevel", cellStyle.zzcInternal().get());
        }
        if (cellStyle.zzfInternal().isPresent()) {
            writer.zzbInternal("hidden", cellStyle.zzfInternal().get());
        }
        if (cellStyle.zzdInternal().isPresent()) {
            writer.zzbInternal("customBuiltin", cellStyle.zzdInternal().get());
        }

        writer.zzbInternal();
    }


    /**
     * Differential formats reference custom number formats by position, so the number-format list
     * is wrapped in a new collection, or an empty one when null, and passed to each dxf.
     */
    private static void writeDxfs(List<com.miretia.spreadsheet.internal.styles.zzi> dxfs, com.miretia.internal.core.collections.zzt<zzal> numFormats, zzf writer) {
        if (dxfs != null && dxfs.size() > 0) {
            com.miretia.internal.core.collections.zzt<zzal> nextNumFormats = numFormats != null
                    ? new com.miretia.internal.core.collections.zzt<>(numFormats)
                    : new com.miretia.internal.core.collections.zzt<>();

            writer.zzaInternal("dxfs");
            writer.zzbInternal("count", dxfs.size());

            for (com.miretia.spreadsheet.internal.styles.zzi dxf : dxfs) {
                StylesWriter.writeDxf(dxf, nextNumFormats, "dxf", writer);
            }

            writer.zzbInternal();
        }
    }

    /**
     * Entry for callers outside this stylesheet: with no number-format list, every custom format
     * in the dxf gets id 164.
     */
    public static void writeDxf(com.miretia.spreadsheet.internal.styles.zzi dxf, String elementName, zzf writer) {
        StylesWriter.writeDxf(dxf, null, elementName, writer);
    }

    /**
     * Children are written in the order font, numFmt, fill, alignment, protection, border, each
     * only when non-null.
     */
    private static void writeDxf(com.miretia.spreadsheet.internal.styles.zzi dxf, com.miretia.internal.core.collections.zzt<zzal> numFormats, String elementName, zzf writer) {
        writer.zzaInternal(elementName);

        if (dxf.zzhInternal() != null) {
            StylesWriter.writeFont(dxf.zzhInternal(), writer, "font", "name");
        }

        // A format with a stored id is treated as built-in; one without an id is treated as custom
        // and numbered like the numFmts list.
        zzal numFormat = dxf.zzgInternal();
        if (numFormat != null) {
            int numFmtId;
            String formatCode;

            // The built-in code is looked up from the id rather than taken from the format object.
            if (numFormat.zzaInternal().isPresent()) {
                numFmtId = (Integer) numFormat.zzaInternal().get();

                // unknown built-in ids fall back to "General"
                Optional<String> formatCodeOrEmpty = com.miretia.spreadsheet.internal.styles.zzao.zzbInternal(numFmtId);
                // For example, an id with no entry in the lookup table is rewritten as id 0 with
                // code General.
                if (!formatCodeOrEmpty.isPresent()) {
                    numFmtId = 0;
                    formatCode = "General";
                } else {
                    formatCode = formatCodeOrEmpty.get();
                }
            } else {
                // The id is 164 plus the lookup result from numFormats; if that result is 2, the
                // id is 166, the same id writeNumFmts gave the third entry.
                numFmtId = 164 + (numFormats != null ? numFormats.zzaInternal(numFormat) : 0);
                formatCode = numFormat.zzbInternal();
            }

            StylesWriter.writeNumFmt(numFmtId, formatCode, writer);
        }

        if (dxf.zziInternal() != null) {
            StylesWriter.writeFill(dxf.zziInternal(), writer);
        }
        if (dxf.zzmInternal() != null) {
            StylesWriter.writeAlignment(dxf.zzmInternal(), writer);
        }
        if (dxf.zznInternal() != null) {
            StylesWriter.writeProtection(dxf.zznInternal(), writer);
        }
        if (dxf.zzlInternal() != null) {
            StylesWriter.writeBorder(dxf.zzlInternal(), writer);
        }

        writer.zzbInternal();
    }

    /**
     * The condition reads as indexedColors present, or a source whose mruColors entry passes the
     * zzaw check, since && binds tighter than ||.
     */
    private static void writeColors(int[] indexedColors, com.miretia.internal.openxml.zza.zzc colorSource, zzf writer) {
        if (indexedColors != null || 
            colorSource != null && !zzaw.zzaInternal(colorSource.zzaInternal("mruColors"))) {

            writer.zzaInternal("colors");

            if (indexedColors != null) {
                StylesWriter.writeIndexedColors(indexedColors, writer);
            }
            
            // With a null default, mruColors is written only when the source actually stores it.
            StylesWriter.writeValueOrDefault("mruColors", colorSource, writer, null);

            writer.zzbInternal();
        }
    }

    /**
     * Colors are written in array order because readers address indexed colors by position.
     */
    private static void writeIndexedColors(int[] indexedColors, zzf writer) {
        writer.zzaInternal("indexedColors");

        for (int indexedColor : indexedColors)
            zze.zzaInternal(indexedColor, writer);

        writer.zzbInternal();
    }

    /**
     * Writes stored markup for key verbatim through writer.zzcInternal, falling back to
     * defaultValue when the source is null or lacks the key.
     */
    private static void writeValueOrDefault(String key, com.miretia.internal.openxml.zza.zzc colorSource, zzf writer, String defaultValue) {
        String value = colorSource == null ? defaultValue :
                       colorSource.zzaInternal(key) != null ? colorSource.zzaInternal(key) :
                       defaultValue;

        // Nothing is written when the chosen value fails the zzaw check, which covers a missing
        // entry with a null default.
        if (!zzaw.zzaInternal(value)) {
            writer.zzcInternal(value);
        }
    }
}
