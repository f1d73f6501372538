/*
 * Builds the indexed tables of a workbook stylesheet from a cell style collection: number formats,
 * fonts, fills, borders, fill patterns, protections, cell xf records, cell styles and style
 * formats. The constructor seeds each component table with its default entries. It then registers
 * the collection's default cell format, so that format becomes the first xf record, and then
 * registers the styles. Cell formats and styles are deduplicated through two key collections, and
 * each new key appends one record. A record is built by resolving each of its components to an
 * index in the matching table, so a record's position equals its key's index. Callers then read
 * the finished tables through the getters, or ask for a format's xf index.
 */
package com.miretia.spreadsheet.internal.openxml.zzb;

import com.miretia.internal.core.collections.zzt;
import com.miretia.spreadsheet.BuiltInCellStyleName;
import com.miretia.spreadsheet.CellStyleCollection;
import com.miretia.spreadsheet.FillPatternStyle;
import com.miretia.spreadsheet.Style;
import com.miretia.spreadsheet.internal.styles.zzal;
import com.miretia.spreadsheet.internal.styles.zzaq;
import com.miretia.spreadsheet.internal.styles.zzar;
import com.miretia.spreadsheet.internal.styles.zzas;
import com.miretia.spreadsheet.internal.styles.zzb;
import com.miretia.spreadsheet.internal.styles.zzbc;
import com.miretia.spreadsheet.internal.styles.zze;
import com.miretia.spreadsheet.internal.styles.zzi;
import com.miretia.spreadsheet.internal.styles.zzw;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public final class zzc {
    /**
     * Component tables that both style records and xf records point into by index. The constructor
     * seeds them before any record is built.
     */
    private zzt<zzal> numberFormats;
    private zzt<zzb> fonts;
    private zzt<zzw> fills;
    private zzt<zze> borders;
    private zzt<com.miretia.spreadsheet.internal.styles.zzt> fillPatterns;
    private zzt<zzas> protections;
    private List<zzj> cellXfs;
    private List<zza> cellStyles;
    private zzt<zzi> cellStyleXfs;
    private com.miretia.internal.openxml.zza.zzc colors;
    private int[] colorIndices;
    /**
     * Cell formats in registration order. cellXfs is kept at the same length, so the index a
     * format gets here is also the position of its xf record.
     */
    private final zzt<zzi> cellFormatKeys = new zzt<zzi>();
    /**
     * Styles in registration order, kept at the same length as cellStyles so a style's index is
     * also the position of its record.
     */
    private final zzt<Style> styleKeys = new zzt<Style>();

    /**
     * Gets the number formats.
     */
    public zzt<zzal> zzaInternal() {
        return this.numberFormats;
    }

    private void setNumberFormats(zzt<zzal> value) {
        this.numberFormats = value;
    }

    /**
     * Gets the fonts.
     */
    public zzt<zzb> zzbInternal() {
        return this.fonts;
    }

    private void setFonts(zzt<zzb> value) {
        this.fonts = value;
    }

    /**
     * Gets the fills.
     */
    public zzt<zzw> zzcInternal() {
        return this.fills;
    }

    private void setFills(zzt<zzw> value) {
        this.fills = value;
    }

    /**
     * Gets the borders.
     */
    public zzt<zze> zzdInternal() {
        return this.borders;
    }

    private void setBorders(zzt<zze> value) {
        this.borders = value;
    }

    /**
     * Gets the fill patterns.
     */
    public zzt<com.miretia.spreadsheet.internal.styles.zzt> zzeInternal() {
        return this.fillPatterns;
    }

    private void setFillPatterns(zzt<com.miretia.spreadsheet.internal.styles.zzt> value) {
        this.fillPatterns = value;
    }

    /**
     * Gets the protections.
     */
    public zzt<zzas> zzfInternal() {
        return this.protections;
    }

    private void setProtections(zzt<zzas> value) {
        this.protections = value;
    }

    /**
     * Gets the cell {@code xf} records.
     */
    public List<zzj> zzgInternal() {
        // Returns the live list. Adding to it from outside breaks the length match with
        // cellFormatKeys that addCellXf relies on.
        return this.cellXfs;
    }

    private void setCellXfs(List<zzj> value) {
        this.cellXfs = value;
    }

    /**
     * Gets the cell styles.
     */
    public List<zza> zzhInternal() {
        return this.cellStyles;
    }

    private void setCellStyles(List<zza> value) {
        this.cellStyles = value;
    }

    /**
     * Gets the cell style formats.
     */
    public zzt<zzi> zziInternal() {
        return this.cellStyleXfs;
    }

    private void setCellStyleXfs(zzt<zzi> value) {
        this.cellStyleXfs = value;
    }

    /**
     * Gets the color collection.
     */
    public com.miretia.internal.openxml.zza.zzc zzjInternal() {
        return this.colors;
    }

    private void setColors(com.miretia.internal.openxml.zza.zzc value) {
        this.colors = value;
    }

    /**
     * Gets the color palette indices.
     */
    public int[] zzkInternal() {
        return this.colorIndices;
    }

    private void setColorIndices(int[] value) {
        this.colorIndices = value;
    }

    /**
     * Initializes a new instance of the {@link StylesheetWriter} class.
     *
     * @param cellStyles The cell styles.
     */
    public zzc(CellStyleCollection cellStyles) {
        this.setNumberFormats(new zzt<zzal>());

        zzt<zzb> defaultFonts = new zzt<zzb>();
        // Each default passes through the same call on cellStyles.zzaInternal() before it is
        // stored, and it becomes the first entry of its table.
        defaultFonts.add(cellStyles.zzaInternal().zzaInternal(new zzb()));
        this.setFonts(defaultFonts);

        this.setFills(new zzt<zzw>());

        // The default border sets all five of its sides to the same zzbc.zzaInternal value.
        zze defaultBorder = new zze();
        defaultBorder.zzaInternal(Optional.of(zzbc.zzaInternal));
        defaultBorder.zzbInternal(Optional.of(zzbc.zzaInternal));
        defaultBorder.zzcInternal(Optional.of(zzbc.zzaInternal));
        defaultBorder.zzdInternal(Optional.of(zzbc.zzaInternal));
        defaultBorder.zzeInternal(Optional.of(zzbc.zzaInternal));
        zzt<zze> defaultBorders = new zzt<zze>();
        defaultBorders.add(cellStyles.zzaInternal().zzaInternal(defaultBorder));
        this.setBorders(defaultBorders);

        // Fill patterns start with two entries in this order, a NONE pattern and then GRAY_12,
        // ahead of any pattern a style adds later.
        zzaq nonePattern = new zzaq();
        nonePattern.zzaInternal(Optional.of(FillPatternStyle.NONE));
        com.miretia.spreadsheet.internal.styles.zzt noneFill = new com.miretia.spreadsheet.internal.styles.zzt();
        noneFill.zzaInternal(nonePattern);
        com.miretia.spreadsheet.internal.styles.zzt grayFill = new com.miretia.spreadsheet.internal.styles.zzt();
        zzaq grayPattern = new zzaq();
        grayPattern.zzaInternal(Optional.of(FillPatternStyle.GRAY_12));
        grayFill.zzaInternal(grayPattern);
        zzt<com.miretia.spreadsheet.internal.styles.zzt> defaultFillPatterns =
                new zzt<com.miretia.spreadsheet.internal.styles.zzt>();
        defaultFillPatterns.add(cellStyles.zzaInternal().zzaInternal(noneFill));
        defaultFillPatterns.add(cellStyles.zzaInternal().zzaInternal(grayFill));
        this.setFillPatterns(defaultFillPatterns);

        zzt<zzas> defaultProtections = new zzt<zzas>();
        defaultProtections.add(cellStyles.zzaInternal().zzaInternal(new zzas()));
        this.setProtections(defaultProtections);

        // Both record lists start empty; addCellXf and addCellStyle append to them.
        this.setCellXfs(new ArrayList<zzj>());
        this.setCellStyles(new ArrayList<zza>());
        // Built from the collection's zzcInternal() when that is not null, else it starts empty;
        // zzbInternal looks formats up in this table.
        this.setCellStyleXfs(cellStyles.zzcInternal() != null
                ? new zzt<zzi>(cellStyles.zzcInternal()) : new zzt<zzi>());
        // The colors are kept only when the collection's object has the expected type. Any other
        // value, null included, leaves the field null.
        this.setColors(cellStyles.zzdInternal() instanceof com.miretia.internal.openxml.zza.zzc
                ? (com.miretia.internal.openxml.zza.zzc) cellStyles.zzdInternal() : null);
        this.setColorIndices(cellStyles.zzbInternal().zzcInternal());

        // The default cell format is registered before any style.
        this.addCellXf(cellStyles.zzfInternal());
        // Styles are added after the default format, so their records follow the style record that
        // the default format's own style created.
        this.addStyles(cellStyles);
    }

    /**
     * Gets the {@code xf} index of a specified cell format.
     *
     * @param cellFormat The cell format.
     * @return The {@code xf} index.
     */
    public int zzaInternal(zzi cellFormat) {
        // A format that is already registered returns its existing index and adds no record.
        return this.addCellXf(cellFormat);
    }

    public int zzbInternal(zzi cellFormat) {
        // Looks the format up in the style format table, not in the xf records, so the result
        // indexes cellStyleXfs.
        return this.zziInternal().zzaInternal(cellFormat);
    }

    private void addStyles(CellStyleCollection cellStyles) {
        for (Style style : cellStyles) {

            // Skips a style whose zzlInternal() is true unless zzmInternal() is also true. The
            // same zzmInternal() flag later sets the record's zzdInternal option.
            if (style.zzlInternal() && !style.zzmInternal()) {
                continue;
            }

            this.addCellStyle(style);
        }

        // Styles from zzhInternal() are added without that filter; a style that is already
        // registered keeps its first index.
        for (Style style : cellStyles.zzhInternal()) {

            this.addCellStyle(style);
        }
    }

    private int addCellXf(zzi cellFormat) {
        // Registering returns the key's index. A new format grows the key collection by one, which
        // leaves cellXfs one entry shorter, so exactly one record is appended and it lands at that
        // index.
        int index = this.cellFormatKeys.zzaInternal(cellFormat);
        if (this.zzgInternal().size() < this.cellFormatKeys.size()) {
            // createXf may register a style, but that only touches cellStyles, so the length check
            // above still holds.
            this.zzgInternal().add(createXf(cellFormat));
        }

        return index;
    }

    private zzj createXf(zzi cellFormat) {
        // The format's own style is registered first, and its record supplies every component the
        // format leaves null.
        int styleIndex = addCellStyle(cellFormat.zzpInternal());
        zza cellStyle = zzhInternal().get(styleIndex);

        // Each component follows one rule: a non-null component on the format is looked up in its
        // table, and otherwise the style record's value is used. For the number format, a present
        // built-in id is kept; otherwise the id is 164 plus the table index, so a format at index
        // 2 gets 166.
        zzj xf = new zzj();
        // Custom number format ids start at 164.
        xf.zzaInternal(cellFormat.zzgInternal() != null
                ? (cellFormat.zzgInternal().zzaInternal().isPresent()
                ? cellFormat.zzgInternal().zzaInternal().get()
                : 164 + this.zzaInternal().zzaInternal(cellFormat.zzgInternal()))
                : cellStyle.zzhInternal());
        xf.zzbInternal(cellFormat.zzmInternal() != null
                ? this.zzbInternal().zzaInternal(cellFormat.zzmInternal())
                : cellStyle.zziInternal());
        xf.zzcInternal(cellFormat.zzhInternal() != null
                ? this.zzcInternal().zzaInternal(cellFormat.zzhInternal())
                : cellStyle.zzjInternal());
        xf.zzdInternal(cellFormat.zzlInternal() != null
                ? this.zzdInternal().zzaInternal(cellFormat.zzlInternal())
                : cellStyle.zzkInternal());
        xf.zzeInternal(cellFormat.zziInternal() != null
                ? this.zzeInternal().zzaInternal(cellFormat.zziInternal())
                : cellStyle.zzlInternal());
        xf.zzfInternal(cellFormat.zznInternal() != null
                ? this.zzfInternal().zzaInternal(cellFormat.zznInternal())
                : cellStyle.zzmInternal());

        // The record points back to its style by index. It marks with true each component that the
        // format set itself, and an unset component stays empty rather than false.
        xf.zzlInternal(Optional.of(styleIndex));
        xf.zzmInternal(cellFormat.zzoInternal() ? Optional.of(true) : Optional.empty());
        xf.zzfInternal(cellFormat.zzgInternal() != null ? Optional.of(true) : Optional.empty());
        xf.zzgInternal(cellFormat.zzmInternal() != null ? Optional.of(true) : Optional.empty());
        xf.zzhInternal(cellFormat.zzhInternal() != null ? Optional.of(true) : Optional.empty());
        xf.zziInternal(cellFormat.zzlInternal() != null ? Optional.of(true) : Optional.empty());
        xf.zzjInternal(cellFormat.zziInternal() != null ? Optional.of(true) : Optional.empty());
        xf.zzkInternal(cellFormat.zznInternal() != null ? Optional.of(true) : Optional.empty());

        return xf;
    }

    private int addCellStyle(Style style) {
        // Uses the same growth check as addCellXf. A new style is built, stamped with the current
        // list size and appended, so the stamp equals the returned index.
        int index = this.styleKeys.zzaInternal(style);
        if (this.zzhInternal().size() < this.styleKeys.size()) {
            // createCellStyle registers table components but never styles, so the size read on the
            // next line is still the old length.
            zza cellStyle = createCellStyle(style);
            cellStyle.zzaInternal(Optional.of(this.zzhInternal().size()));
            this.zzhInternal().add(cellStyle);
        }

        return index;
    }

    private zza createCellStyle(Style style) {
        // Unlike createXf, every component is taken from the style's format without null checks.
        // The number format must be non-null, because its id is read directly.
        zzi cellFormat = style.zziInternal();
        StyleNameInfo styleName = zzaInternal(style.getName());

        zza cellStyle = new zza();
        // Custom number format ids start at 164.
        cellStyle.zzaInternal(cellFormat.zzgInternal().zzaInternal().isPresent()
                ? cellFormat.zzgInternal().zzaInternal().get()
                : 164 + this.zzaInternal().zzaInternal(cellFormat.zzgInternal()));
        cellStyle.zzbInternal(this.zzbInternal().zzaInternal(cellFormat.zzmInternal()));
        cellStyle.zzcInternal(this.zzcInternal().zzaInternal(cellFormat.zzhInternal()));
        cellStyle.zzdInternal(this.zzdInternal().zzaInternal(cellFormat.zzlInternal()));
        cellStyle.zzeInternal(this.zzeInternal().zzaInternal(cellFormat.zziInternal()));
        cellStyle.zzfInternal(this.zzfInternal().zzaInternal(cellFormat.zznInternal()));
        cellStyle.zzmInternal(cellFormat.zzoInternal() ? Optional.of(true) : Optional.empty());

        // Each include flag is written only when it is false; a style that includes a part leaves
        // that option empty.
        cellStyle.zzfInternal(!style.isIncludeNumber() ? Optional.of(false) : Optional.empty());
        cellStyle.zzgInternal(!style.isIncludeAlignment() ? Optional.of(false) : Optional.empty());
        cellStyle.zzhInternal(!style.isIncludeFont() ? Optional.of(false) : Optional.empty());
        cellStyle.zziInternal(!style.isIncludeBorder() ? Optional.of(false) : Optional.empty());
        cellStyle.zzjInternal(!style.isIncludeFill() ? Optional.of(false) : Optional.empty());
        cellStyle.zzkInternal(!style.isIncludeProtection() ? Optional.of(false) : Optional.empty());

        // The built-in id and outline level from zzaInternal(String) may be empty, but the name is
        // always set.
        cellStyle.zzbInternal(styleName.builtInId);
        cellStyle.zzcInternal(styleName.outlineLevel);
        cellStyle.zzaInternal(styleName.name);

        // Hidden is set when isHidden() or zzhInternal() is true, and left empty otherwise.
        cellStyle.zzeInternal(style.isHidden() || style.zzhInternal()
                ? Optional.of(true) : Optional.empty());
        cellStyle.zzdInternal(style.zzmInternal() ? Optional.of(true) : Optional.empty());

        return cellStyle;
    }

    public static StyleNameInfo zzaInternal(String name) {
        // A name that is not built in yields an empty id and an empty level.
        Optional<BuiltInCellStyleName> builtInId =
                zzar.zzcInternal(name);

        Optional<Integer> outlineLevel;
        if (builtInId.isPresent()) {
            // The low byte holds the built-in id, the next byte the outline level.
            int id = builtInId.get().getValue() & 0xFF;
            // Only ids 1 and 2 carry an outline level. For a value of 0x0302 the id is 2 and the
            // level is 3, while an id of 0 in the low byte gives no level.
            outlineLevel = id == 1 || id == 2
                    ? Optional.of(builtInId.get().getValue() >> 8)
                    : Optional.empty();

        } else {

            outlineLevel = Optional.empty();
        }

        // The id is masked to the low byte again, so the level bits never leak into it.
        return new StyleNameInfo(
                builtInId.isPresent() ? Optional.of(builtInId.get().getValue() & 0xFF) : Optional.empty(),
                outlineLevel,
                name);
    }
}
