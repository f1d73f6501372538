package com.miretia.spreadsheet.internal.styles;

import com.miretia.spreadsheet.CellStyleCollection;
import com.miretia.spreadsheet.IndividualBorder;
import com.miretia.spreadsheet.MultipleBorders;

import java.util.EnumSet;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;

/**
 * Shared cell-format logic. Reads never clone a part; writes may clone it first so a shared
 * instance is not changed in place. The zz* methods delegate to the named public methods.
 */
public abstract class AbstractCellFormat implements zzam, zzat, zzbd, zzc, zzh, zzu, zzx {

    // INTERNAL PROPERTIES

    protected abstract zzk getFormatState();

    protected abstract CellStyleCollection getStyles();

    // PROPERTIES

    public boolean isDefault() {
        return getFormatForRead().zzqInternal();
    }

    public boolean zzjInternal() {
        return isDefault();
    }

    public boolean isFormatLocked() {
        return getFormatForRead().zzrInternal();
    }

    public boolean zzlInternal() {
        return isFormatLocked();
    }

    public boolean zzeInternal() {
        return false;
    }

    public final zzn zzfInternal() {
        return getStyles().zzbInternal();
    }

    // HELPERS

    protected final zzab getCollectionEntry() {
        return getStyles().zzaInternal();
    }

    protected final zzi getDefaultFormat() {
        return getStyles().zzfInternal();
    }

    protected final zzi getNormalFormat() {
        return getStyles().getNormal().zziInternal();
    }

    // GENERAL METHODS (PUBLIC)

    public void normalize() {
        applyDefault();
    }

    public void applyDefault() {
        // The default is applied unless both state checks hold; when both hold, the current format
        // is kept.
        if (!getFormatState().zzacInternal() || !getFormatState().zzabInternal().zzrInternal()) {
            getFormatState().zzbInternal(getDefaultFormat());
        }
    }

    // PRIVATE HELPER METHODS

    private static <TFormat extends zzad<TFormat>> void copyFlaggedFormat(
        EnumSet<CellFormatFlags> formatFlags, EnumSet<CellFormatFlags> restFlags,
        boolean isShared, zzaf source, zzaf target, Class<TFormat> formatClass) {
        // The part is copied only when the helper over formatFlags and restFlags returns an empty
        // set.
        if (com.miretia.internal.core.zzj.zzaInternal(formatFlags, restFlags, CellFormatFlags.class).isEmpty()) {
            TFormat format = source.a_(formatClass);

            // Copies a shared or flagged source part before handing it to the target, unless the
            // part's own check says not to, so source and target do not share one instance.
            if ((isShared || source.zzbInternal(formatClass)) && !format.zzabInternal())
                format = format.zzkInternal();

            target.zzaInternal(format, formatClass);
        }
    }

    /**
     * With isShared false this only returns the stored part and never writes back. When a clone is
     * made, it is stored into source before it is returned, so later reads see the clone.
     */
    private static <TFormat extends zzad<TFormat>> TFormat getOrCloneFormat(
        boolean isShared, zzaf source, Class<TFormat> formatClass) {
        TFormat format =  source.a_(formatClass);
        if (isShared && (format.zzabInternal() || source.zzbInternal(formatClass))) {
            format = format.zzkInternal();
            source.zzaInternal(format, formatClass);
        }
        return format;
    }

    // ALIGNMENT

    private zzb getAlignmentFormat(boolean preferShared) {
        // preferShared is passed to both levels: a write first clones the whole format if needed,
        // then the alignment part inside it.
        return getOrCloneFormat(preferShared, getFormatForWrite(preferShared), zzb.class);
    }

    public zzb getAlignment() {
        return getCollectionEntry().zzaInternal(getAlignmentForRead());
    }

    public void setAlignment(zzb value) {
        storeAlignment(getCollectionEntry().zzaInternal(value));
    }

    public <TValue> TValue selectAlignment(
        Function<zzb, TValue> selector) {
        // The null check runs before any format is fetched, so a null selector has no side effect.
        if (selector == null) throw new NullPointerException("selector");
        return readAlignment(selector);
    }

    public void updateAlignment(Consumer<zzb> updater) {
        // The exception message is "action" although the parameter is named updater.
        if (updater == null) throw new NullPointerException("action");
        modifyAlignment(updater);
    }

    /**
     * Passes false, so reading never clones or replaces the stored format.
     */
    public final zzb getAlignmentForRead() {
        return getAlignmentFormat(false);
    }

    public final void storeAlignment(zzb value) {
        // Gets the format with cloning allowed, so the new alignment goes into a copy that belongs
        // to this cell and not into a shared format.
        getFormatForWrite(true).zzbInternal(value);
    }

    public final <TValue> TValue readAlignment(Function<zzb, TValue> selector) {
        return selector.apply(getAlignmentFormat(false));
    }

    public final void modifyAlignment(Consumer<zzb> updater) {
        // The updater gets the writable, possibly cloned alignment; changes it makes persist
        // without a separate store.
        updater.accept(getAlignmentFormat(true));
    }

    public zzc zztInternal() {
        return this;
    }

    public final zzb zzuInternal() {
        return getAlignment();
    }

    public final void zzcInternal(zzb value) {
        setAlignment(value);
    }

    public final <TValue> TValue zzdInternal(Function<zzb, TValue> selector) {
        return selectAlignment(selector);
    }

    public final void zzdInternal(Consumer<zzb> updater) {
        updateAlignment(updater);
    }

    // CELL BORDERS

    private zze getBorderFormat(boolean preferShared) {
        return getOrCloneFormat(preferShared, getFormatForWrite(preferShared), zze.class);
    }

    public zze getBorder() {
        return getCollectionEntry().zzaInternal(getBorderForRead());
    }

    public void setBorder(zze value) {
        storeBorder(getCollectionEntry().zzaInternal(value));
    }

    /**
     * Same lookup as readBorderItem; both read without cloning.
     */
    public Optional<zzbc> getBorderItem(IndividualBorder border) {
        return lookupBorderItem(border);
    }

    public Optional<zzbc> readBorderItem(IndividualBorder border) {
        return fetchBorderItem(border);
    }

    public void setBorderItem(IndividualBorder border, Optional<zzbc> value) {
        writeBorderItem(border, value);
    }

    public void setBorderItems(EnumSet<MultipleBorders> border, Optional<zzbc> value) {
        writeBorderItems(border, value);
    }

    public zze getBorderForRead() {
        return getBorderFormat(false);
    }

    public void storeBorder(zze value) {
        getFormatForWrite(true).zzbInternal(value);
    }

    public Optional<zzbc> lookupBorderItem(IndividualBorder border) {
        return getBorderFormat(false).zzaInternal(border);
    }

    public final Optional<zzbc> fetchBorderItem(IndividualBorder border) {
        return getBorderFormat(false).zzaInternal(border);
    }

    public void writeBorderItem(IndividualBorder border, Optional<zzbc> value) {
        // Clones the border part first when needed, so one border item can change without touching
        // a shared border.
        getBorderFormat(true).zzaInternal(border, value);
    }

    public void writeBorderItems(EnumSet<MultipleBorders> border, Optional<zzbc> value) {
        getBorderFormat(true).zzaInternal(border, value);
    }

    public zzh zzxInternal() {
        return this;
    }

    public zze zzyInternal() {
        return getBorder();
    }

    public final void zzcInternal(zze value) {
        setBorder(value);
    }

    public final Optional<zzbc> zzeInternal(IndividualBorder border) {
        return getBorderItem(border);
    }

    public final Optional<zzbc> zzfInternal(IndividualBorder border) {
        return readBorderItem(border);
    }

    public final void zzcInternal(IndividualBorder border, Optional<zzbc> value) {
        setBorderItem(border, value);
    }

    public final void zzcInternal(EnumSet<MultipleBorders> border, Optional<zzbc> value) {
        setBorderItems(border, value);
    }

    // CELL FORMAT

    private zzi getFormatForWrite(boolean preferShared) {
        // This is the base of every part accessor: the whole format is cloned from the state
        // before any part inside it.
        return getOrCloneFormat(preferShared, getFormatState(), zzi.class);
    }

    public zzi getFormat() {
        return getCollectionEntry().zzaInternal(getFormatForRead());
    }

    public void setFormat(zzi value) {
        // A null value falls back to the default format. The result of the styles lookup is
        // stored, not the argument itself.
        storeFormat(getStyles().zzaInternal(
                value != null ? value : getDefaultFormat(), true));
    }

    public void setFormatFlags(zzi value, EnumSet<CellFormatFlags> formatFlags) {
        // Null also falls back to the default here. zztInternal is applied to the lookup result
        // before flags are merged into it.
        applyFormatFlags(getStyles().zzaInternal(
                value != null ? value : getDefaultFormat(), true).zztInternal(), formatFlags);
    }

    public <TValue> TValue selectFormat(Function<zzi, TValue> selector) {
        if (selector == null) throw new NullPointerException("selector");
        return readFormat(selector);
    }

    public void updateFormat(Consumer<zzi> updater) {
        if (updater == null) throw new NullPointerException("action");
        modifyFormat(updater);
    }

    public zzi getFormatForRead() {
        return getFormatForWrite(false);
    }

    public void storeFormat(zzi value) {
        getFormatState().zzaInternal(value, zzi.class);
    }

    public void applyFormatFlags(zzi value, EnumSet<CellFormatFlags> formatFlags) {
        // With an empty flag set nothing is copied from the current format, but value is still
        // stored below.
        if (!formatFlags.isEmpty()) {
            zzi format = getFormatState().zzabInternal();
            boolean isShared = getFormatState().zzacInternal();

            // Each call copies one part on its own, so their order does not change the result.
            copyFlaggedFormat(formatFlags, EnumSet.of(CellFormatFlags.NUMBER), isShared, format, value, zzal.class);
            copyFlaggedFormat(formatFlags, EnumSet.of(CellFormatFlags.ALIGNMENT), isShared, format, value, zzb.class);
            copyFlaggedFormat(formatFlags, EnumSet.of(CellFormatFlags.FONT), isShared, format, value, zzw.class);
            copyFlaggedFormat(formatFlags, EnumSet.of(CellFormatFlags.BORDER), isShared, format, value, zze.class);
            copyFlaggedFormat(formatFlags, EnumSet.of(CellFormatFlags.FILL), isShared, format, value, zzt.class);
            copyFlaggedFormat(formatFlags, EnumSet.of(CellFormatFlags.PROTECTION), isShared, format, value, zzas.class);
        }

        // Stored whatever the flags are, replacing the previous format state.
        getFormatState().zzbInternal(value);
    }

    public final <TValue> TValue readFormat(Function<zzi, TValue> selector) {
        // Same non-cloning path as getFormatForRead.
        return selector.apply(getFormatForWrite(false));
    }

    public final void modifyFormat(Consumer<zzi> updater) {
        // The updater receives the format already cloned out of sharing, so its edits stay local
        // to this cell.
        updater.accept(getFormatForWrite(true));
    }

    public zzi zzadInternal() {
        return getFormat();
    }

    public final void zzeInternal(zzi value) {
        setFormat(value);
    }

    public final void zzcInternal(zzi value, EnumSet<CellFormatFlags> formatFlags) {
        setFormatFlags(value, formatFlags);
    }

    public final <TValue> TValue zzgInternal(Function<zzi, TValue> selector) {
        return selectFormat(selector);
    }

    public final void zzgInternal(Consumer<zzi> updater) {
        updateFormat(updater);
    }

    // CELL FILL

    private zzt getFillFormat(boolean preferShared) {
        return getOrCloneFormat(preferShared, getFormatForWrite(preferShared), zzt.class);
    }

    public zzt getFill() {
        // Passes the read-only fill through the collection entry, as the other part getters do.
        return getCollectionEntry().zzaInternal(getFillForRead());
    }

    public void setFill(zzt value) {
        storeFill(getCollectionEntry().zzaInternal(value));
    }

    public <TValue> TValue selectFill(Function<zzt, TValue> selector) {
        if (selector == null) throw new NullPointerException("selector");
        return readFill(selector);
    }

    public void updateFill(Consumer<zzt> updater) {
        if (updater == null) throw new NullPointerException("action");
        modifyFill(updater);
    }

    public final zzt getFillForRead() {
        return getFillFormat(false);
    }

    public final void storeFill(zzt value) {
        // The fill is written into the cell's own copy of the format.
        getFormatForWrite(true).zzaInternal(value);
    }

    public final <TValue> TValue readFill(Function<zzt, TValue> selector) {
        return selector.apply(getFillFormat(false));
    }

    public final void modifyFill(Consumer<zzt> updater) {
        updater.accept(getFillFormat(true));
    }

    public zzu zzagInternal() {
        return this;
    }

    public zzt zzahInternal() {
        return getFill();
    }

    public final void zzcInternal(zzt value) {
        setFill(value);
    }

    public final <TValue> TValue zzjInternal(Function<zzt, TValue> selector) {
        return selectFill(selector);
    }

    public final void zzjInternal(Consumer<zzt> updater) {
        updateFill(updater);
    }
    
    // CELL FONT

    private zzw getFontFormat(boolean preferShared) {
        return getOrCloneFormat(preferShared, getFormatForWrite(preferShared), zzw.class);
    }

    public zzw getFont() {
        return getCollectionEntry().zzaInternal(getFontForRead());
    }

    public void setFont(zzw value) {
        storeFont(getCollectionEntry().zzaInternal(value));
    }

    public <TValue> TValue selectFont(Function<zzw, TValue> selector) {
        if (selector == null) throw new NullPointerException("selector");
        return readFont(selector);
    }

    public void updateFont(Consumer<zzw> updater) {
        if (updater == null) throw new NullPointerException("action");
        modifyFont(updater);
    }

    public final zzw getFontForRead() {
        return getFontFormat(false);
    }

    /**
     * Not final, unlike storeFill and storeNumber, so subclasses may replace how fonts are stored.
     */
    public void storeFont(zzw value) {
        getFormatForWrite(true).zzaInternal(value);
    }

    public final <TValue> TValue readFont(Function<zzw, TValue> selector) {
        return selector.apply(getFontFormat(false));
    }

    /**
     * Also overridable; the default passes a writable, possibly cloned font part.
     */
    public void modifyFont(Consumer<zzw> updater) {
        updater.accept(getFontFormat(true));
    }

    public zzx zzakInternal() {
        return this;
    }

    public zzw zzdInternal() {
        return getFont();
    }

    public final void zzaInternal(zzw value) {
        setFont(value);
    }

    public final <TValue> TValue zzaInternal(Function<zzw, TValue> selector) {
        return selectFont(selector);
    }

    public final void zzaInternal(Consumer<zzw> updater) {
        updateFont(updater);
    }

    // NUMBER FORMAT

    private zzal getNumberFormat(boolean preferShared) {
        return getOrCloneFormat(preferShared, getFormatForWrite(preferShared), zzal.class);
    }

    public zzal getNumber() {
        return getCollectionEntry().zzaInternal(getNumberForRead());
    }

    public void setNumber(zzal value) {
        storeNumber(getCollectionEntry().zzaInternal(value));
    }

    public <TValue> TValue selectNumber(Function<zzal, TValue> selector) {
        if (selector == null) throw new NullPointerException("selector");
        return readNumber(selector);
    }

    public void updateNumber(Consumer<zzal> updater) {
        if (updater == null) throw new NullPointerException("action");
        modifyNumber(updater);
    }

    public final zzal getNumberForRead() {
        return getNumberFormat(false);
    }

    public final void storeNumber(zzal value) {
        // The number format is written into the cell's own copy of the format.
        getFormatForWrite(true).zzaInternal(value);
    }

    public final <TValue> TValue readNumber(Function<zzal, TValue> selector) {
        return selector.apply(getNumberFormat(false));
    }

    public final void modifyNumber(Consumer<zzal> updater) {
        updater.accept(getNumberFormat(true));
    }

    public zzam zzanInternal() {
        return this;
    }

    public zzal zzaoInternal() {
        return getNumber();
    }

    public final void zzcInternal(zzal value) {
        setNumber(value);
    }

    public final <TValue> TValue zzoInternal(Function<zzal, TValue> selector) {
        return selectNumber(selector);
    }

    public final void zzoInternal(Consumer<zzal> updater) {
        updateNumber(updater);
    }

    // Cell Protection

    private zzas getProtectionFormat(boolean preferShared) {
        return getOrCloneFormat(preferShared, getFormatForWrite(preferShared), zzas.class);
    }

    public zzas getProtection() {
        return getCollectionEntry().zzaInternal(getProtectionForRead());
    }

    public void setProtection(zzas value) {
        storeProtection(getCollectionEntry().zzaInternal(value));
    }

    public <TValue> TValue selectProtection(Function<zzas, TValue> selector) {
        if (selector == null) throw new NullPointerException("selector");
        return readProtection(selector);
    }

    public void updateProtection(Consumer<zzas> updater) {
        if (updater == null) throw new NullPointerException("action");
        modifyProtection(updater);
    }

    public final zzas getProtectionForRead() {
        return getProtectionFormat(false);
    }

    public final void storeProtection(zzas value) {
        // The protection part is written into the cell's own copy of the format.
        getFormatForWrite(true).zzaInternal(value);
    }

    public final <TValue> TValue readProtection(Function<zzas, TValue> selector) {
        return selector.apply(getProtectionFormat(false));
    }

    public final void modifyProtection(Consumer<zzas> updater) {
        // The updater's changes persist because it receives the writable, possibly cloned
        // protection part.
        updater.accept(getProtectionFormat(true));
    }

    public zzat zzarInternal() {
        return this;
    }

    public zzas zzasInternal() {
        return getProtection();
    }

    public final void zzcInternal(zzas value) {
        setProtection(value);
    }

    public final <TValue> TValue zzrInternal(Function<zzas, TValue> selector) {
        return selectProtection(selector);
    }

    public final void zzrInternal(Consumer<zzas> updater) {
        updateProtection(updater);
    }
}
