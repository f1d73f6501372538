/*
 * Gives read and write access to six parts of a cell format: alignment, borders, fill, font,
 * number format and protection, plus the cell format as a whole. Subclasses supply the format
 * holder (zzcInternal) and the style collection (zzbInternal), whose zzab cache turns formats into
 * shared frozen instances. Each section follows one pattern: a getter returns the interned
 * instance, and a setter interns the value and stores it. A Function selector reads the live part,
 * and a Consumer updater edits a part made writable by copy-on-write in getOrCloneFormat. The
 * trailing final members of each section only forward to these methods for the implemented
 * interfaces.
 */
package com.miretia.spreadsheet.internal.styles;

import com.miretia.spreadsheet.CellStyleCollection;
import com.miretia.spreadsheet.IndividualBorder;
import com.miretia.spreadsheet.MultipleBorders;

import java.util.EnumSet;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;

/**
 * Six of the interfaces are served by view getters that return this, and their members forward to
 * the section methods.
 */
public abstract class zza implements zzam, zzat, zzbd, zzc, zzh, zzu, zzx {

    // INTERNAL PROPERTIES

    protected abstract zzk zzcInternal();

    /**
     * Source of the interning cache, of the fallback format used for null values and of the normal
     * style.
     */
    protected abstract CellStyleCollection zzbInternal();

    // PROPERTIES

    public boolean zziInternal() {
        // Reads the holder's current format as it is, without cloning or interning.
        return zzaaInternal().zzqInternal();
    }

    public boolean zzjInternal() {
        return zziInternal();
    }

    public boolean zzkInternal() {
        return zzaaInternal().zzrInternal();
    }

    public boolean zzlInternal() {
        return zzkInternal();
    }

    public boolean zzeInternal() {
        return false;
    }

    public final zzn zzfInternal() {
        return zzbInternal().zzbInternal();
    }

    // HELPERS

    protected final zzab zzmInternal() {
        // Interning cache reached through the collection; getters pass values through it so equal
        // formats resolve to one frozen instance.
        return zzbInternal().zzaInternal();
    }

    protected final zzi zznInternal() {
        // Fallback format stored when a null cell format is set.
        return zzbInternal().zzfInternal();
    }

    protected final zzi zzoInternal() {
        return zzbInternal().getNormal().zziInternal();
    }

    // GENERAL METHODS (PUBLIC)

    public void zzpInternal() {
        zzqInternal();
    }

    public void zzqInternal() {
        // The holder's format is replaced by the fallback unless the holder reports zzacInternal
        // and its current format reports zzrInternal; if either is false, the current format is
        // dropped.
        if (!zzcInternal().zzacInternal() || !zzcInternal().zzabInternal().zzrInternal()) {
            zzcInternal().zzbInternal(zznInternal());
        }
    }

    // PRIVATE HELPER METHODS

    private static <TFormat extends zzad<TFormat>> void copyFlaggedFormat(
        EnumSet<CellFormatFlags> formatFlags, EnumSet<CellFormatFlags> restFlags,
        boolean isShared, zzaf source, zzaf target, Class<TFormat> formatClass) {
        // A part is copied from source into target only when the core helper returns an empty set
        // for formatFlags and this part's flag.
        if (com.miretia.internal.core.zzj.zzaInternal(formatFlags, restFlags, CellFormatFlags.class).isEmpty()) {
            TFormat format = source.a_(formatClass);

            // An unfrozen part that is shared, or that source flags through zzbInternal, is
            // cloned, so target does not hold the same mutable object as source; frozen parts are
            // passed on as they are.
            if ((isShared || source.zzbInternal(formatClass)) && !format.zzabInternal())
                format = format.zzkInternal();

            target.zzaInternal(format, formatClass);
        }
    }

    private static <TFormat extends zzad<TFormat>> TFormat getOrCloneFormat(
        boolean isShared, zzaf source, Class<TFormat> formatClass) {
        TFormat format =  source.a_(formatClass);
        // Copy-on-write: with isShared set, a format that is frozen, or that source flags through
        // zzbInternal, is replaced by a copy from zzkInternal. That copy is stored back in source
        // before it is returned, so later edits land on the copy. With isShared false the live
        // part comes back unchanged, which suits reads only.
        if (isShared && (format.zzabInternal() || source.zzbInternal(formatClass))) {
            format = format.zzkInternal();
            source.zzaInternal(format, formatClass);
        }
        return format;
    }

    // ALIGNMENT

    private zzb getAlignmentFormat(boolean preferShared) {
        // Both levels are copy-on-write: a write first makes the whole cell format writable, and
        // then the alignment inside it.
        return getOrCloneFormat(preferShared, getFormatForWrite(preferShared), zzb.class);
    }

    public zzb zzrInternal() {
        // Returns the interned instance. If the live alignment is unfrozen and no equal one is
        // cached, the cache freezes that live object itself, so the next Consumer update clones it
        // first.
        return zzmInternal().zzaInternal(getAlignmentForRead());
    }

    public void zzaInternal(zzb value) {
        // The value is interned before it is stored, so the cell format ends up holding a frozen
        // shared alignment; null passes through the cache unchanged.
        zzbInternal(zzmInternal().zzaInternal(value));
    }

    public <TValue> TValue zzbInternal(
        Function<zzb, TValue> selector) {
        if (selector == null) throw new NullPointerException("selector");
        // The selector gets the live alignment without cloning, so this path is for reading only.
        return readAlignment(selector);
    }

    public void zzbInternal(Consumer<zzb> updater) {
        if (updater == null) throw new NullPointerException("action");
        // The updater receives a writable alignment obtained by copy-on-write, so its changes do
        // not reach the frozen instance that was cloned.
        zzcInternal(updater);
    }

    public final zzb getAlignmentForRead() {
        return getAlignmentFormat(false);
    }

    public final void zzbInternal(zzb value) {
        // Stores value as given into the writable cell format; the callers above have already
        // interned it.
        getFormatForWrite(true).zzbInternal(value);
    }

    public final <TValue> TValue readAlignment(Function<zzb, TValue> selector) {
        return selector.apply(getAlignmentFormat(false));
    }

    public final void zzcInternal(Consumer<zzb> updater) {
        updater.accept(getAlignmentFormat(true));
    }

    public zzc zztInternal() {
        // View getter for zzc; the final members below only forward to the alignment methods
        // above.
        return this;
    }

    public final zzb zzuInternal() {
        return zzrInternal();
    }

    public final void zzcInternal(zzb value) {
        zzaInternal(value);
    }

    public final <TValue> TValue zzdInternal(Function<zzb, TValue> selector) {
        return zzbInternal(selector);
    }

    public final void zzdInternal(Consumer<zzb> updater) {
        zzbInternal(updater);
    }

    // CELL BORDERS

    private zze getBorderFormat(boolean preferShared) {
        return getOrCloneFormat(preferShared, getFormatForWrite(preferShared), zze.class);
    }

    public zze zzvInternal() {
        // Interned read, as for alignment; it may freeze the live border format.
        return zzmInternal().zzaInternal(zzwInternal());
    }

    public void zzaInternal(zze value) {
        zzbInternal(zzmInternal().zzaInternal(value));
    }

    public Optional<zzbc> zzaInternal(IndividualBorder border) {
        // A single-side lookup reads the live border format and returns its Optional as given.
        return zzcInternal(border);
    }

    public Optional<zzbc> zzbInternal(IndividualBorder border) {
        return zzdInternal(border);
    }

    public void zzaInternal(IndividualBorder border, Optional<zzbc> value) {
        // Changes one side on a writable border format, which means both the cell format and the
        // border format are cloned first if they are frozen.
        zzbInternal(border, value);
    }

    public void zzaInternal(EnumSet<MultipleBorders> border, Optional<zzbc> value) {
        // The set form hands the whole set and value to the writable border format in one call.
        zzbInternal(border, value);
    }

    public zze zzwInternal() {
        return getBorderFormat(false);
    }

    public void zzbInternal(zze value) {
        getFormatForWrite(true).zzbInternal(value);
    }

    public Optional<zzbc> zzcInternal(IndividualBorder border) {
        return getBorderFormat(false).zzaInternal(border);
    }

    public final Optional<zzbc> zzdInternal(IndividualBorder border) {
        return getBorderFormat(false).zzaInternal(border);
    }

    public void zzbInternal(IndividualBorder border, Optional<zzbc> value) {
        getBorderFormat(true).zzaInternal(border, value);
    }

    public void zzbInternal(EnumSet<MultipleBorders> border, Optional<zzbc> value) {
        getBorderFormat(true).zzaInternal(border, value);
    }

    public zzh zzxInternal() {
        return this;
    }

    public zze zzyInternal() {
        return zzvInternal();
    }

    public final void zzcInternal(zze value) {
        zzaInternal(value);
    }

    public final Optional<zzbc> zzeInternal(IndividualBorder border) {
        return zzaInternal(border);
    }

    public final Optional<zzbc> zzfInternal(IndividualBorder border) {
        return zzbInternal(border);
    }

    public final void zzcInternal(IndividualBorder border, Optional<zzbc> value) {
        zzaInternal(border, value);
    }

    public final void zzcInternal(EnumSet<MultipleBorders> border, Optional<zzbc> value) {
        zzaInternal(border, value);
    }

    // CELL FORMAT

    private zzi getFormatForWrite(boolean preferShared) {
        // Every section builds on this method: reads see the holder's zzi directly, while writes
        // get it cloned first when it is frozen or flagged.
        return getOrCloneFormat(preferShared, zzcInternal(), zzi.class);
    }

    public zzi zzzInternal() {
        // Interning a whole cell format also interns each of its parts and freezes it before
        // caching.
        return zzmInternal().zzaInternal(zzaaInternal());
    }

    public void zzcInternal(zzi value) {
        // A null value falls back to zznInternal(); the result of the collection's zzaInternal
        // with true is stored through zzdInternal.
        zzdInternal(zzbInternal().zzaInternal(
                value != null ? value : zznInternal(), true));
    }

    public void zzaInternal(zzi value, EnumSet<CellFormatFlags> formatFlags) {
        // Uses the same null fallback, then converts the collection's result with zztInternal and
        // stores it together with the flags.
        zzbInternal(zzbInternal().zzaInternal(
                value != null ? value : zznInternal(), true).zztInternal(), formatFlags);
    }

    public <TValue> TValue zzeInternal(Function<zzi, TValue> selector) {
        if (selector == null) throw new NullPointerException("selector");
        return readFormat(selector);
    }

    public void zzeInternal(Consumer<zzi> updater) {
        if (updater == null) throw new NullPointerException("action");
        zzfInternal(updater);
    }

    public zzi zzaaInternal() {
        // Returns the holder's live format without cloning it; use the Consumer form to change it.
        return getFormatForWrite(false);
    }

    public void zzdInternal(zzi value) {
        // Stores directly on the holder, with no interning and no flag copying.
        zzcInternal().zzaInternal(value, zzi.class);
    }

    public void zzbInternal(zzi value, EnumSet<CellFormatFlags> formatFlags) {
        // An empty flag set skips all copying, and value is stored as given.
        if (!formatFlags.isEmpty()) {
            // The current format and its sharing state are read once, before value replaces the
            // format at the end.
            zzi format = zzcInternal().zzabInternal();
            boolean isShared = zzcInternal().zzacInternal();

            // One call per part, in this order: number, alignment, font, border, fill and
            // protection. Each part may be copied from the current format into value.
            copyFlaggedFormat(formatFlags, EnumSet.of(CellFormatFlags.NUMBER), isShared, format, value, zzal.class);
            copyFlaggedFormat(formatFlags, EnumSet.of(CellFormatFlags.ALIGNMENT), isShared, format, value, zzb.class);
            copyFlaggedFormat(formatFlags, EnumSet.of(CellFormatFlags.FONT), isShared, format, value, zzw.class);
            copyFlaggedFormat(formatFlags, EnumSet.of(CellFormatFlags.BORDER), isShared, format, value, zze.class);
            copyFlaggedFormat(formatFlags, EnumSet.of(CellFormatFlags.FILL), isShared, format, value, zzt.class);
            copyFlaggedFormat(formatFlags, EnumSet.of(CellFormatFlags.PROTECTION), isShared, format, value, zzas.class);
        }

        // Stored only after the copies, since the current format was captured from the holder
        // above.
        zzcInternal().zzbInternal(value);
    }

    public final <TValue> TValue readFormat(Function<zzi, TValue> selector) {
        return selector.apply(getFormatForWrite(false));
    }

    public final void zzfInternal(Consumer<zzi> updater) {
        // The updater gets a writable cell format, cloned first when the current one is frozen or
        // flagged.
        updater.accept(getFormatForWrite(true));
    }

    public zzi zzadInternal() {
        return zzzInternal();
    }

    public final void zzeInternal(zzi value) {
        zzcInternal(value);
    }

    public final void zzcInternal(zzi value, EnumSet<CellFormatFlags> formatFlags) {
        zzaInternal(value, formatFlags);
    }

    public final <TValue> TValue zzgInternal(Function<zzi, TValue> selector) {
        return zzeInternal(selector);
    }

    public final void zzgInternal(Consumer<zzi> updater) {
        zzeInternal(updater);
    }

    // CELL FILL

    private zzt getFillFormat(boolean preferShared) {
        return getOrCloneFormat(preferShared, getFormatForWrite(preferShared), zzt.class);
    }

    public zzt zzaeInternal() {
        // Interned read, as for alignment; the live fill may be frozen by this call.
        return zzmInternal().zzaInternal(getFillForRead());
    }

    public void zzaInternal(zzt value) {
        // Interns the fill, then stores it in the writable cell format.
        zzbInternal(zzmInternal().zzaInternal(value));
    }

    public <TValue> TValue zzhInternal(Function<zzt, TValue> selector) {
        if (selector == null) throw new NullPointerException("selector");
        return readFill(selector);
    }

    public void zzhInternal(Consumer<zzt> updater) {
        if (updater == null) throw new NullPointerException("action");
        zziInternal(updater);
    }

    public final zzt getFillForRead() {
        return getFillFormat(false);
    }

    public final void zzbInternal(zzt value) {
        getFormatForWrite(true).zzaInternal(value);
    }

    public final <TValue> TValue readFill(Function<zzt, TValue> selector) {
        return selector.apply(getFillFormat(false));
    }

    public final void zziInternal(Consumer<zzt> updater) {
        // Edits a writable fill, so the change stays in this object's own cell format.
        updater.accept(getFillFormat(true));
    }

    public zzu zzagInternal() {
        return this;
    }

    public zzt zzahInternal() {
        return zzaeInternal();
    }

    public final void zzcInternal(zzt value) {
        zzaInternal(value);
    }

    public final <TValue> TValue zzjInternal(Function<zzt, TValue> selector) {
        return zzhInternal(selector);
    }

    public final void zzjInternal(Consumer<zzt> updater) {
        zzhInternal(updater);
    }
    
    // CELL FONT

    private zzw getFontFormat(boolean preferShared) {
        return getOrCloneFormat(preferShared, getFormatForWrite(preferShared), zzw.class);
    }

    public zzw zzaiInternal() {
        // Interned read; the live font may be frozen by this call.
        return zzmInternal().zzaInternal(getFontForRead());
    }

    public void zzbInternal(zzw value) {
        // Unlike the other sections, the store goes through zzcInternal, which, like zzlInternal,
        // is not final and can be overridden.
        zzcInternal(zzmInternal().zzaInternal(value));
    }

    public <TValue> TValue zzkInternal(Function<zzw, TValue> selector) {
        if (selector == null) throw new NullPointerException("selector");
        return readFont(selector);
    }

    public void zzkInternal(Consumer<zzw> updater) {
        if (updater == null) throw new NullPointerException("action");
        zzlInternal(updater);
    }

    public final zzw getFontForRead() {
        return getFontFormat(false);
    }

    public void zzcInternal(zzw value) {
        getFormatForWrite(true).zzaInternal(value);
    }

    public final <TValue> TValue readFont(Function<zzw, TValue> selector) {
        return selector.apply(getFontFormat(false));
    }

    public void zzlInternal(Consumer<zzw> updater) {
        // The updater edits a font made writable at both the cell-format and font level.
        updater.accept(getFontFormat(true));
    }

    public zzx zzakInternal() {
        return this;
    }

    public zzw zzdInternal() {
        return zzaiInternal();
    }

    public final void zzaInternal(zzw value) {
        zzbInternal(value);
    }

    public final <TValue> TValue zzaInternal(Function<zzw, TValue> selector) {
        return zzkInternal(selector);
    }

    public final void zzaInternal(Consumer<zzw> updater) {
        zzkInternal(updater);
    }

    // NUMBER FORMAT

    private zzal getNumberFormat(boolean preferShared) {
        return getOrCloneFormat(preferShared, getFormatForWrite(preferShared), zzal.class);
    }

    public zzal zzalInternal() {
        // Interned read; the live number format may be frozen by this call.
        return zzmInternal().zzaInternal(getNumberForRead());
    }

    public void zzaInternal(zzal value) {
        // Interns the number format, then stores it in the writable cell format.
        zzbInternal(zzmInternal().zzaInternal(value));
    }

    public <TValue> TValue zzmInternal(Function<zzal, TValue> selector) {
        if (selector == null) throw new NullPointerException("selector");
        return readNumber(selector);
    }

    public void zzmInternal(Consumer<zzal> updater) {
        if (updater == null) throw new NullPointerException("action");
        zznInternal(updater);
    }

    public final zzal getNumberForRead() {
        return getNumberFormat(false);
    }

    public final void zzbInternal(zzal value) {
        getFormatForWrite(true).zzaInternal(value);
    }

    public final <TValue> TValue readNumber(Function<zzal, TValue> selector) {
        return selector.apply(getNumberFormat(false));
    }

    public final void zznInternal(Consumer<zzal> updater) {
        // Edits a writable number format obtained by copy-on-write.
        updater.accept(getNumberFormat(true));
    }

    public zzam zzanInternal() {
        return this;
    }

    public zzal zzaoInternal() {
        return zzalInternal();
    }

    public final void zzcInternal(zzal value) {
        zzaInternal(value);
    }

    public final <TValue> TValue zzoInternal(Function<zzal, TValue> selector) {
        return zzmInternal(selector);
    }

    public final void zzoInternal(Consumer<zzal> updater) {
        zzmInternal(updater);
    }

    // Cell Protection

    private zzas getProtectionFormat(boolean preferShared) {
        return getOrCloneFormat(preferShared, getFormatForWrite(preferShared), zzas.class);
    }

    public zzas zzapInternal() {
        // Interned read; the live protection may be frozen by this call.
        return zzmInternal().zzaInternal(getProtectionForRead());
    }

    public void zzaInternal(zzas value) {
        // Interns the protection, then stores it in the writable cell format.
        zzbInternal(zzmInternal().zzaInternal(value));
    }

    public <TValue> TValue zzpInternal(Function<zzas, TValue> selector) {
        if (selector == null) throw new NullPointerException("selector");
        return readProtection(selector);
    }

    public void zzpInternal(Consumer<zzas> updater) {
        if (updater == null) throw new NullPointerException("action");
        zzqInternal(updater);
    }

    public final zzas getProtectionForRead() {
        return getProtectionFormat(false);
    }

    public final void zzbInternal(zzas value) {
        getFormatForWrite(true).zzaInternal(value);
    }

    public final <TValue> TValue readProtection(Function<zzas, TValue> selector) {
        return selector.apply(getProtectionFormat(false));
    }

    public final void zzqInternal(Consumer<zzas> updater) {
        // Edits a writable protection obtained by copy-on-write.
        updater.accept(getProtectionFormat(true));
    }

    public zzat zzarInternal() {
        return this;
    }

    public zzas zzasInternal() {
        return zzapInternal();
    }

    public final void zzcInternal(zzas value) {
        zzaInternal(value);
    }

    public final <TValue> TValue zzrInternal(Function<zzas, TValue> selector) {
        return zzpInternal(selector);
    }

    public final void zzrInternal(Consumer<zzas> updater) {
        // Forwards to the null-checked updater, as every final member does in each section.
        zzpInternal(updater);
    }
}
