/*
 * Holds the font properties of one style layer, where a null string or an empty Optional marks a
 * property as not set on this layer. Every setter calls the base zzadInternal before it assigns.
 * The bold flag and the twip size are derived values that read and write through the weight and
 * size fields instead of keeping separate state. Copying, equality and hashing each cover the same
 * ten fields.
 */
package com.miretia.spreadsheet.internal.styles;

import com.miretia.spreadsheet.ScriptPosition;
import com.miretia.spreadsheet.UnderlineStyle;

import java.util.List;
import java.util.Optional;

/**
 * Layer class for Font formatting style.
 */
public final class zzw extends zzad {

    private String name;
    private String scheme;
    /**
     * Weight is the only source for boldness, because there is no separate bold field.
     */
    private Optional<Integer> weight = Optional.empty();
    private Optional<Integer> charset = Optional.empty();
    private Optional<Boolean> italic = Optional.empty();
    private Optional<Boolean> strikeThrough = Optional.empty();
    private Optional<zzm> color = Optional.empty();
    private Optional<Double> size = Optional.empty();
    private Optional<UnderlineStyle> underline = Optional.empty();
    private Optional<ScriptPosition> verticalAlignment = Optional.empty();

    public zzw() {
        super(zzw.class);
    }

    /**
     * Fields are assigned directly, so the copy shares the source's Optional instances and its
     * color object.
     */
    private zzw(zzw font) {
        super(zzw.class);
        this.name = font.name;
        this.scheme = font.scheme;
        this.weight = font.weight;
        this.charset = font.charset;
        this.italic = font.italic;
        this.strikeThrough = font.strikeThrough;
        this.color = font.color;
        this.size = font.size;
        this.underline = font.underline;
        this.verticalAlignment = font.verticalAlignment;
    }

    public String zzaInternal() {
        return name;
    }

    public void zzaInternal(String value) {
        zzadInternal();
        this.name = value;
    }

    public String zzbInternal() {
        return scheme;
    }

    public void zzbInternal(String value) {
        zzadInternal();
        this.scheme = value;
    }

    public Optional<Integer> zzcInternal() {
        return weight;
    }

    public void zzaInternal(Optional<Integer> value) {
        zzadInternal();
        this.weight = value;
    }

    public Optional<Boolean> zzdInternal() {
        // Bold is derived from a threshold: a weight of 600 reads as true, 400 reads as false, and
        // an unset weight stays empty.
        return weight.isPresent() ? Optional.of(weight.get() >= 550) : Optional.empty();
    }

    public void zzbInternal(Optional<Boolean> value) {
        zzadInternal();
        // True writes 700 and false writes 400, so a stored weight of 600 becomes 700 after bold
        // is set to true; empty clears the weight entirely.
        this.weight = value.isPresent() ? value.get() ? Optional.of(700) : Optional.of(400) : Optional.empty();
    }

    public Optional<Integer> zzmInternal() {
        return charset;
    }

    public void zziInternal(Optional<Integer> value) {
        zzadInternal();
        this.charset = value;
    }

    public Optional<Boolean> zzeInternal() {
        return italic;
    }

    public void zzcInternal(Optional<Boolean> value) {
        zzadInternal();
        this.italic = value;
    }

    public Optional<Boolean> zzfInternal() {
        return strikeThrough;
    }

    public void zzdInternal(Optional<Boolean> value) {
        zzadInternal();
        this.strikeThrough = value;
    }

    public Optional<zzm> zzgInternal() {
        return color;
    }

    public void zzeInternal(Optional<zzm> value) {
        zzadInternal();
        this.color = value;
    }

    public Optional<Double> zzhInternal() {
        return size;
    }

    public void zzfInternal(Optional<Double> value) {
        zzadInternal();
        this.size = value;
    }

    public Optional<UnderlineStyle> zziInternal() {
        return underline;
    }

    public void zzgInternal(Optional<UnderlineStyle> value) {
        zzadInternal();
        this.underline = value;
    }

    public Optional<ScriptPosition> zzlInternal() {
        return verticalAlignment;
    }

    public void zzhInternal(Optional<ScriptPosition> value) {
        zzadInternal();
        this.verticalAlignment = value;
    }

    public Optional<Integer> zznInternal() {
        // Size times 20, rounded to the nearest integer: 11.5 gives 230 and 10.33 gives 207.
        return size.isPresent() ? Optional.of((int) Math.round(size.get() * 20)) : Optional.empty();
    }

    public void zzjInternal(Optional<Integer> sizeTwips) {
        // Dividing by 20.0 keeps fractional sizes, so 230 becomes 11.5 and 225 becomes 11.25;
        // routing through zzfInternal keeps the base hook call.
        this.zzfInternal(sizeTwips.isPresent() ? Optional.of(sizeTwips.get() / 20.0) : Optional.empty());
    }

    public zzw zzoInternal() {
        return new zzw(this);
    }

    protected boolean equalsFont(zzw p) {
        // Must compare exactly the fields that getHashParts hashes, so that equal layers produce
        // equal hash parts; a new field has to be added to both.
        return com.miretia.internal.core.zzaw.zzaInternal(name, p.name)
                && com.miretia.internal.core.zzaw.zzaInternal(scheme, p.scheme)
                && weight.equals(p.weight)
                && charset.equals(p.charset)
                && italic.equals(p.italic)
                && strikeThrough.equals(p.strikeThrough)
                && color.equals(p.color)
                && size.equals(p.size)
                && underline.equals(p.underline)
                && verticalAlignment.equals(p.verticalAlignment);
    }

    protected List<Integer> getHashParts() {
        // Starts from a list supplied by the helper and appends ten entries in a fixed order, with
        // null strings contributing 0.
        List<Integer> ret = com.miretia.internal.core.collections.zzn.zzaInternal();
        ret.add(name != null ? name.hashCode() : 0);
        ret.add(scheme != null ? scheme.hashCode() : 0);
        ret.add(weight.hashCode());
        ret.add(charset.hashCode());
        ret.add(italic.hashCode());
        ret.add(strikeThrough.hashCode());
        ret.add(color.hashCode());
        ret.add(size.hashCode());
        ret.add(underline.hashCode());
        ret.add(verticalAlignment.hashCode());
        return ret;
    }

    @Override
    public String toString() {
        // Charset is listed last here, although it is declared second among the Optional fields.
        return com.miretia.internal.core.zzas.zzaInternal("Name", name, "Scheme", scheme, "Weight", weight, "Italic",
                italic, "StrikeThrough", strikeThrough, "Color", color, "Size", size, "Underline", underline,
                "VerticalAlignment", verticalAlignment, "Charset", charset);
    }

    @Override
    protected Iterable zzjInternal() {
        return this.getHashParts();
    }

    protected boolean zzaInternal(zzad other) {
        // Throws ClassCastException if other is not a zzw.
        return equalsFont((zzw) other);
    }

    @Override
    public zzad zzkInternal() {
        // Both zzkInternal and clone return the same kind of fresh copy that zzoInternal builds.
        return zzoInternal();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return zzoInternal();
    }
}
