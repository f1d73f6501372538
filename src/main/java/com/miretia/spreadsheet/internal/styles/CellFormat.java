package com.miretia.spreadsheet.internal.styles;

import com.miretia.spreadsheet.Style;

import java.util.List;

public final class CellFormat extends zzad implements
        zzan,
        zzau,
        zzd,
        BorderFormatHolder,
        zzv,
        zzy {

    /**
     * A null part means the value is inherited from the style; the zz*Internal getters and
     * getBorderFormat fall back to style.zziInternal().
     */
    private zzal numberFormat;
    private zzw font;
    private zzt fill;
    private BorderFormat border;
    private zzb alignment;
    private zzas protection;
    private boolean quotePrefix;
    private Style style;

    public zzal getOwnNumberFormat() {
        return this.numberFormat;
    }

    public void setOwnNumberFormat(zzal value) {
        zzadInternal();

        this.numberFormat = value;
    }

    public zzw getOwnFont() {
        return this.font;
    }

    public void setOwnFont(zzw value) {
        zzadInternal();

        this.font = value;
    }

    public zzt getOwnFill() {
        return this.fill;
    }

    public void setOwnFill(zzt value) {
        zzadInternal();

        this.fill = value;
    }

    public BorderFormat getOwnBorder() {
        return this.border;
    }

    public void setOwnBorder(BorderFormat value) {
        zzadInternal();

        this.border = value;
    }

    public zzb getOwnAlignment() {
        return this.alignment;
    }

    public void setOwnAlignment(zzb value) {
        zzadInternal();

        this.alignment = value;
    }

    public zzas getOwnProtection() {
        return this.protection;
    }

    public void setOwnProtection(zzas value) {
        zzadInternal();

        this.protection = value;
    }

    public boolean isQuotePrefix() {
        return this.quotePrefix;
    }

    public void setQuotePrefix(boolean value) {
        zzadInternal();

        this.quotePrefix = value;
    }

    public Style getStyle() {
        // If the style was deleted, fall back to the normal style.
        if (this.style != null && this.style.zzhInternal())
            this.style = this.style.zzgInternal().getNormal();

        return this.style;
    }

    public void setStyle(Style value) {
        zzadInternal();

        this.style = value;
    }

    public boolean hasDefaultFont() {
        Style style = this.getStyle();
        // With no own font, the font is default only when there is no style or the style is
        // default.
        if (this.font == null)
            return style == null || style.isDefault();

        if (style != null)
            return this.font.equals(style.zziInternal().getOwnFont());

        return false;
    }

    public boolean isDefault() {
        Style style = this.getStyle();
        // Default means nothing set locally and a default style or none.
        return (this.numberFormat == null &&
                this.font == null &&
                this.fill == null &&
                this.border == null &&
                this.alignment == null &&
                this.protection == null &&
                !this.quotePrefix &&
                (style == null || style.isDefault()));
    }

    public void setStyleFromCache(Style style) {
        // Used from FormatCache when updating cached cell formats with deleted style.

        assert this.zzabInternal() : "This method should be used only from format cache when updating cached cell formats with deleted style.";

        this.style = style;

        this.zzaeInternal();
    }

    public CellFormat() {
        super(CellFormat.class);
    }

    @Override
    protected void zzsInternal() {
        this.zzaInternal((zzac) this.numberFormat);
        this.zzaInternal((zzac) this.font);
        this.zzaInternal((zzac) this.fill);
        this.zzaInternal((zzac) this.border);
        this.zzaInternal((zzac) this.alignment);
        this.zzaInternal((zzac) this.protection);
    }

    private CellFormat(CellFormat other) {
        super(CellFormat.class);

        // Parts are copied with zzbInternal, but the style is shared by reference.
        this.numberFormat = (zzal) zzbInternal((zzad) other.numberFormat);
        this.font = (zzw) zzbInternal((zzad) other.font);
        this.fill = (zzt) zzbInternal((zzad) other.fill);
        this.border = (BorderFormat) zzbInternal((zzad) other.border);
        this.alignment = (zzb) zzbInternal((zzad) other.alignment);
        this.protection = (zzas) zzbInternal((zzad) other.protection);
        this.quotePrefix = other.quotePrefix;
        this.style = other.style;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return this.copy();
    }

    public CellFormat copy() {
        return new CellFormat(this);
    }

    @Override
    protected boolean zzaInternal(zzad other) {
        return this.isEqualTo((CellFormat) other);
    }

    @Override
    public zzad zzkInternal() {
        return this.copy();
    }

    protected boolean isEqualTo(CellFormat other) {
        return (com.miretia.internal.core.zzas.zzaInternal(this.numberFormat, other.numberFormat) &&
                com.miretia.internal.core.zzas.zzaInternal(this.font, other.font) &&
                com.miretia.internal.core.zzas.zzaInternal(this.fill, other.fill) &&
                com.miretia.internal.core.zzas.zzaInternal(this.border, other.border) &&
                com.miretia.internal.core.zzas.zzaInternal(this.alignment, other.alignment) &&
                com.miretia.internal.core.zzas.zzaInternal(this.protection, other.protection) &&
                this.quotePrefix == other.quotePrefix &&
                this.getStyle() == other.getStyle());
    }

    @Override
    protected Iterable zzjInternal() {
        return this.hashParts();
    }

    protected List<Integer> hashParts() {
        List<Integer> hashParts = com.miretia.internal.core.collections.zzn.zzaInternal();
        hashParts.add(this.numberFormat != null ? this.numberFormat.hashCode() : 0);
        hashParts.add(this.font != null ? this.font.hashCode() : 0);
        hashParts.add(this.fill != null ? this.fill.hashCode() : 0);
        hashParts.add(this.border != null ? this.border.hashCode() : 0);
        hashParts.add(this.alignment != null ? this.alignment.hashCode() : 0);
        hashParts.add(this.protection != null ? this.protection.hashCode() : 0);
        hashParts.add((Boolean.valueOf(this.quotePrefix)).hashCode());
        // Uses getStyle, not the field, so the hash matches isEqualTo once a deleted style has
        // been replaced.
        Style style = this.getStyle();
        hashParts.add(style != null ? style.hashCode() : 0);

        return hashParts;
    }

    public String toString() {
        return com.miretia.internal.core.zzas.zzaInternal(
                "IsDefault", this.isDefault(),
                "Number", this.numberFormat != null,
                "Font", this.font != null,
                "Fill", this.fill != null,
                "Border", this.border != null,
                "Alignment", this.alignment != null,
                "Protection", this.protection != null,
                "QuotePrefix", this.quotePrefix,
                "Style", this.getStyle()
        );
    }

    @Override
    public zzal zzvInternal() {
        // Fails with an exception if the format has neither its own value nor a style; the other
        // fallback getters behave the same way.
        return this.numberFormat != null ? this.numberFormat : this.getStyle().zziInternal().numberFormat;
    }

    @Override
    public void zzbInternal(zzal value) {
        this.setOwnNumberFormat(value);
    }

    @Override
    public boolean zzwInternal() {
        return this.numberFormat == null;
    }

    @Override
    public zzb zzaInternal() {
        return this.alignment != null ? this.alignment : this.getStyle().zziInternal().alignment;
    }

    @Override
    public void zzaInternal(zzb value) {
        this.setOwnAlignment(value);
    }

    @Override
    public boolean zzbInternal() {
        return this.alignment == null;
    }

    @Override
    public zzw zzcInternal() {
        return this.font != null ? this.font : this.getStyle().zziInternal().font;
    }

    @Override
    public void zzbInternal(zzw value) {
        this.setOwnFont(value);
    }

    @Override
    public boolean zzdInternal() {
        return this.font == null;
    }

    @Override
    public BorderFormat getBorderFormat() {
        // Returns the style's BorderFormat object itself, not a copy, when there is no own border.
        return this.border != null ? this.border : this.getStyle().zziInternal().border;
    }

    @Override
    public void setBorderFormat(BorderFormat value) {
        this.setOwnBorder(value);
    }

    @Override
    public boolean isBorderFormatInherited() {
        return this.border == null;
    }

    @Override
    public zzt zzxInternal() {
        return this.fill != null ? this.fill : this.getStyle().zziInternal().fill;
    }

    @Override
    public void zzbInternal(zzt value) {
        this.setOwnFill(value);
    }

    @Override
    public boolean zzyInternal() {
        return this.fill == null;
    }

    @Override
    public zzas zzzInternal() {
        return this.protection != null ? this.protection : this.getStyle().zziInternal().protection;
    }

    @Override
    public void zzbInternal(zzas value) {
        this.setOwnProtection(value);
    }

    @Override
    public boolean zzaaInternal() {
        return this.protection == null;
    }
}
