/*
 * A full cell format built from six optional parts (the fields numberFormat, font, fill, border,
 * alignment and protection), a quote-prefix flag and a Style. A null part means the part is
 * inherited. The interface getters such as zzvInternal and getBorderFormat then fall back to the
 * style's own zzi, and the matching checks such as isBorderFormatInherited test for null. Each
 * field setter calls zzadInternal first. Equality and hashing go part by part, and compare the
 * style by reference after zzpInternal has swapped a deleted style for its collection's normal
 * style.
 */
package com.miretia.spreadsheet.internal.styles;

import com.miretia.spreadsheet.Style;

import java.util.List;

public final class zzi extends zzad implements
        zzan,
        zzau,
        zzd,
        BorderFormatHolder,
        zzv,
        zzy {

    private zzal numberFormat;
    private zzw font;
    private zzt fill;
    private zze border;
    private zzb alignment;
    private zzas protection;
    private boolean quotePrefix;
    /**
     * Read this through zzpInternal, not directly, so a deleted style is never exposed.
     */
    private Style style;

    public zzal zzgInternal() {
        return this.numberFormat;
    }

    public void zzaInternal(zzal value) {
        zzadInternal();

        this.numberFormat = value;
    }

    public zzw zzhInternal() {
        return this.font;
    }

    public void zzaInternal(zzw value) {
        zzadInternal();

        this.font = value;
    }

    public zzt zziInternal() {
        return this.fill;
    }

    public void zzaInternal(zzt value) {
        zzadInternal();

        this.fill = value;
    }

    public zze zzlInternal() {
        return this.border;
    }

    public void zzbInternal(zze value) {
        zzadInternal();

        this.border = value;
    }

    public zzb zzmInternal() {
        return this.alignment;
    }

    public void zzbInternal(zzb value) {
        zzadInternal();

        this.alignment = value;
    }

    public zzas zznInternal() {
        return this.protection;
    }

    public void zzaInternal(zzas value) {
        zzadInternal();

        this.protection = value;
    }

    public boolean zzoInternal() {
        return this.quotePrefix;
    }

    public void zzaInternal(boolean value) {
        zzadInternal();

        this.quotePrefix = value;
    }

    /**
     * Reading can change the stored field. Once the style reports zzhInternal() true, it is
     * overwritten with the normal style of its collection, and every later read returns that.
     */
    public Style zzpInternal() {
        // If the style was deleted, fall back to the normal style.
        if (this.style != null && this.style.zzhInternal())
            this.style = this.style.zzgInternal().getNormal();

        return this.style;
    }

    public void zzaInternal(Style value) {
        zzadInternal();

        this.style = value;
    }

    /**
     * Checks the font field against the style. With no own value, the result is true only when
     * there is no style or the style is default. With a value, the result is whether it equals the
     * style format's zzhInternal(). A value with no style gives false.
     */
    public boolean zzqInternal() {
        Style style = this.zzpInternal();
        if (this.font == null)
            return style == null || style.isDefault();

        if (style != null)
            return this.font.equals(style.zziInternal().zzhInternal());

        return false;
    }

    /**
     * Default means all six parts are null, the quote prefix is off, and the style is absent or
     * default. Example: a format whose only own part is a fill is not default.
     */
    public boolean zzrInternal() {
        Style style = this.zzpInternal();
        return (this.numberFormat == null &&
                this.font == null &&
                this.fill == null &&
                this.border == null &&
                this.alignment == null &&
                this.protection == null &&
                !this.quotePrefix &&
                (style == null || style.isDefault()));
    }

    /**
     * Writes the style directly, without zzadInternal, then calls zzaeInternal. The assert
     * requires zzabInternal() to be true.
     */
    public void setStyleFromCache(Style style) {
        // Used from FormatCache when updating cached cell formats with deleted style.

        assert this.zzabInternal() : "This method should be used only from format cache when updating cached cell formats with deleted style.";

        this.style = style;

        this.zzaeInternal();
    }

    public zzi() {
        super(zzi.class);
    }

    /**
     * Passes each of the six parts in turn, null ones included, to the base class's
     * zzaInternal(zzac).
     */
    @Override
    protected void zzsInternal() {
        this.zzaInternal((zzac) this.numberFormat);
        this.zzaInternal((zzac) this.font);
        this.zzaInternal((zzac) this.fill);
        this.zzaInternal((zzac) this.border);
        this.zzaInternal((zzac) this.alignment);
        this.zzaInternal((zzac) this.protection);
    }

    /**
     * Each part is copied through the base class's zzbInternal. The quote flag and the Style
     * reference are taken as they are, so the copy shares the same Style object.
     */
    private zzi(zzi other) {
        super(zzi.class);

        this.numberFormat = (zzal) zzbInternal((zzad) other.numberFormat);
        this.font = (zzw) zzbInternal((zzad) other.font);
        this.fill = (zzt) zzbInternal((zzad) other.fill);
        this.border = (zze) zzbInternal((zzad) other.border);
        this.alignment = (zzb) zzbInternal((zzad) other.alignment);
        this.protection = (zzas) zzbInternal((zzad) other.protection);
        this.quotePrefix = other.quotePrefix;
        this.style = other.style;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return this.zztInternal();
    }

    public zzi zztInternal() {
        return new zzi(this);
    }

    @Override
    protected boolean zzaInternal(zzad other) {
        return this.isEqualTo((zzi) other);
    }

    @Override
    public zzad zzkInternal() {
        return this.zztInternal();
    }

    /**
     * Parts are compared with the two-argument zzas helper. The style is compared by reference,
     * after each side resolves a deleted style through zzpInternal, so two formats whose styles
     * were both deleted can compare equal.
     */
    protected boolean isEqualTo(zzi other) {
        return (com.miretia.internal.core.zzas.zzaInternal(this.numberFormat, other.numberFormat) &&
                com.miretia.internal.core.zzas.zzaInternal(this.font, other.font) &&
                com.miretia.internal.core.zzas.zzaInternal(this.fill, other.fill) &&
                com.miretia.internal.core.zzas.zzaInternal(this.border, other.border) &&
                com.miretia.internal.core.zzas.zzaInternal(this.alignment, other.alignment) &&
                com.miretia.internal.core.zzas.zzaInternal(this.protection, other.protection) &&
                this.quotePrefix == other.quotePrefix &&
                this.zzpInternal() == other.zzpInternal());
    }

    @Override
    protected Iterable zzjInternal() {
        return this.hashParts();
    }

    /**
     * Null parts hash as 0, and the style is read through zzpInternal. This matches isEqualTo, so
     * equal formats produce equal lists.
     */
    protected List<Integer> hashParts() {
        List<Integer> hashParts = com.miretia.internal.core.collections.zzn.zzaInternal();
        hashParts.add(this.numberFormat != null ? this.numberFormat.hashCode() : 0);
        hashParts.add(this.font != null ? this.font.hashCode() : 0);
        hashParts.add(this.fill != null ? this.fill.hashCode() : 0);
        hashParts.add(this.border != null ? this.border.hashCode() : 0);
        hashParts.add(this.alignment != null ? this.alignment.hashCode() : 0);
        hashParts.add(this.protection != null ? this.protection.hashCode() : 0);
        hashParts.add((Boolean.valueOf(this.quotePrefix)).hashCode());
        Style style = this.zzpInternal();
        hashParts.add(style != null ? style.hashCode() : 0);

        return hashParts;
    }

    public String toString() {
        return com.miretia.internal.core.zzas.zzaInternal(
                "IsDefault", this.zzrInternal(),
                "Number", this.numberFormat != null,
                "Font", this.font != null,
                "Fill", this.fill != null,
                "Border", this.border != null,
                "Alignment", this.alignment != null,
                "Protection", this.protection != null,
                "QuotePrefix", this.quotePrefix,
                "Style", this.zzpInternal()
        );
    }

    /**
     * When numberFormat is null, the value comes from the style's own zzi. Example: with style S,
     * this returns S.zziInternal().numberFormat. A null part therefore requires a non-null style.
     * The same pattern holds for the alignment, font, border, fill and protection getters below.
     */
    @Override
    public zzal zzvInternal() {
        return this.numberFormat != null ? this.numberFormat : this.zzpInternal().zziInternal().numberFormat;
    }

    /**
     * Goes through the field setter, so zzadInternal is called here too. The same holds for the
     * other interface setters below.
     */
    @Override
    public void zzbInternal(zzal value) {
        this.zzaInternal(value);
    }

    @Override
    public boolean zzwInternal() {
        // True means the number format is inherited from the style, not set on this format.
        return this.numberFormat == null;
    }

    @Override
    public zzb zzaInternal() {
        return this.alignment != null ? this.alignment : this.zzpInternal().zziInternal().alignment;
    }

    @Override
    public void zzaInternal(zzb value) {
        this.zzbInternal(value);
    }

    @Override
    public boolean zzbInternal() {
        return this.alignment == null;
    }

    @Override
    public zzw zzcInternal() {
        return this.font != null ? this.font : this.zzpInternal().zziInternal().font;
    }

    @Override
    public void zzbInternal(zzw value) {
        this.zzaInternal(value);
    }

    @Override
    public boolean zzdInternal() {
        return this.font == null;
    }

    /**
     * Falls back to the style's border when this format has none of its own.
     */
    @Override
    public zze getBorderFormat() {
        return this.border != null ? this.border : this.zzpInternal().zziInternal().border;
    }

    @Override
    public void setBorderFormat(zze value) {
        this.zzbInternal(value);
    }

    @Override
    public boolean isBorderFormatInherited() {
        // True means the border comes from the style, since the field is null.
        return this.border == null;
    }

    @Override
    public zzt zzxInternal() {
        return this.fill != null ? this.fill : this.zzpInternal().zziInternal().fill;
    }

    @Override
    public void zzbInternal(zzt value) {
        this.zzaInternal(value);
    }

    @Override
    public boolean zzyInternal() {
        return this.fill == null;
    }

    @Override
    public zzas zzzInternal() {
        return this.protection != null ? this.protection : this.zzpInternal().zziInternal().protection;
    }

    @Override
    public void zzbInternal(zzas value) {
        this.zzaInternal(value);
    }

    /**
     * True means protection is inherited from the style.
     */
    @Override
    public boolean zzaaInternal() {
        return this.protection == null;
    }
}
