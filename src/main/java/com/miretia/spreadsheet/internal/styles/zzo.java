/*
 * Resolves a style's borders against neighbouring styles and forwards most other style members to
 * an optional shared zza. For each side, zzgInternal(border) gives the neighbour style, whose
 * opposite side is compared with this style's stored border; the stronger one is the effective
 * border, and zzaaInternal and zzwInternal return the stored values with any winning neighbour
 * borders put in. Border setters on the aware path store first and then run the neighbour's clear
 * check through zzhInternal(border). Every member from zzjInternal on forwards to zzaInternal()
 * when it is non-null and otherwise uses the inherited storage.
 */
package com.miretia.spreadsheet.internal.styles;

import com.miretia.spreadsheet.IndividualBorder;
import com.miretia.spreadsheet.MultipleBorders;
import com.miretia.spreadsheet.SpreadsheetColor;

import java.util.EnumSet;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;

public abstract class zzo extends zza
{
    /**
     * Returns the style on the other side of the given border, or null; null makes that neighbour
     * border count as absent.
     */
    protected abstract zzo zzgInternal(IndividualBorder border);

    /**
     * Returns the shared zza that the forwarding members use, or null to use this object's
     * inherited storage.
     */
    protected abstract zza zzaInternal();

    private void clearBorderIfEmpty(final IndividualBorder border)
    {
        // Sets the border to Optional.empty() only when the static zzbc.zzaInternal check on the
        // stored value returns true.
        if (zzbc.zzaInternal(zziInternal(border))) {
            zzdInternal(border, Optional.empty());
        }
    }

    private Optional<zzbc> getNeighborBorder(final IndividualBorder border)
    {
        zzo style = zzgInternal(border);
        // The neighbour's opposite side faces this border: for LEFT it is the neighbour's RIGHT.
        return (style != null) ? style.zziInternal(getOppositeBorder(border)) : Optional.empty();
    }

    /**
     * Runs the neighbour's clear check on the side facing this border; nothing happens without a
     * neighbour.
     */
    public final void zzhInternal(IndividualBorder border) {
        zzo style = zzgInternal(border);
        if (style != null) {
            style.clearBorderIfEmpty(getOppositeBorder(border));
        }
    }

    /**
     * Positive means left wins: right absent gives 1 even when left is absent too, left absent
     * alone gives -1, and two present borders compare by zzbc.zzaInternal, with SpreadsheetColor
     * values built from each border's zzbInternal() and zzfInternal() breaking a tie.
     */
    private int compareBorders(final Optional<zzbc> left, final Optional<zzbc> right)
    {
        if (!right.isPresent()) {
            return 1;
        }

        if (!left.isPresent()) {
            return -1;
        }

        zzbc leftV = left.get();
        zzbc rightV = right.get();

        int result = leftV.zzaInternal(rightV);
        if (result == 0)
        {
            result = SpreadsheetColor.create(leftV.zzbInternal(), zzfInternal(), true)
                    .compareTo(SpreadsheetColor.create(rightV.zzbInternal(), zzfInternal(), true));
        }

        return result;
    }

    private Optional<zzbc> pickBetterBorder(final Optional<zzbc> left, final Optional<zzbc> right)
    {
        // Ties go to left, so passing the own border first keeps it when both compare equal.
        return compareBorders(left, right) >= 0 ? left : right;
    }

    // Collects the neighbouring borders that win over this style's own borders; null if none do.
    private zze resolveWinningBorders() {
        // Sides are resolved in the order LEFT, RIGHT, TOP, BOTTOM, sharing one zze that is
        // created only on the first win.
        zze winners = resolveBorder(IndividualBorder.LEFT, null);

        winners = resolveBorder(IndividualBorder.RIGHT, winners);

        winners = resolveBorder(IndividualBorder.TOP, winners);

        winners = resolveBorder(IndividualBorder.BOTTOM, winners);

        return winners;
    }

    private zze resolveBorder(IndividualBorder border, zze b)
    {
        Optional<zzbc> neighborBorder = getNeighborBorder(border);
        Optional<zzbc> ownBorder = zziInternal(border);

        // Only a strictly stronger neighbour border wins; on a tie or when both are absent the own
        // border stays.
        if (compareBorders(ownBorder, neighborBorder) < 0)
        {
            if (b == null) {
                // The first win seeds the result from zzhInternal().zziInternal(), called on the
                // stored borders; later sides only overwrite what they win.
                b = zzhInternal().zziInternal();
            }
            b.zzaInternal(border, neighborBorder);
        }
        return b;
    }

    private boolean hasOverriddenBorder()
    {
        // True if any side has a neighbour border that wins over the own one.
        return isOverridden(IndividualBorder.LEFT)
                || isOverridden(IndividualBorder.RIGHT)
                || isOverridden(IndividualBorder.TOP)
                || isOverridden(IndividualBorder.BOTTOM);
    }

    private boolean isOverridden(IndividualBorder border)
    {
        return compareBorders(zziInternal(border), getNeighborBorder(border)) < 0;
    }

    private static IndividualBorder getOppositeBorder(IndividualBorder border)
    {
        switch (border)
        {
            case LEFT:
                return IndividualBorder.RIGHT;
            case RIGHT:
                return IndividualBorder.LEFT;
            case TOP:
                return IndividualBorder.BOTTOM;
            case BOTTOM:
                return IndividualBorder.TOP;
            default:
                // Only the four single sides have an opposite; any other IndividualBorder value
                // throws.
                throw new IllegalStateException();
        }
    }

    /**
     * Forwards to zzaInternal() when non-null, otherwise runs the inherited version.
     */
    public final void zzpInternal()
    {
        zza style = zzaInternal();
        if (style != null) {
            style.zzpInternal();
        } else {
            super.zzpInternal();
        }
    }

    /**
     * Checks only the stored style from zzgInternal, without neighbour borders; zzl narrows it
     * further.
     */
    public boolean zziInternal() {
        return zzgInternal().zzqInternal();
    }

    public boolean zzkInternal() {
        // Needs both the stored-style check and no side lost to a neighbour border.
        if (!zzgInternal().zzrInternal()) {
            return false;
        }
        return !hasOverriddenBorder();
    }

    /**
     * Returns the stored style when no neighbour wins; otherwise applies the winning borders to
     * zztInternal()'s result instead of to the stored style.
     */
    public final zzi zzaaInternal() {
        zzi style = zzgInternal();
        zze winningBorders = resolveWinningBorders();

        if (winningBorders != null) {
            style = style.zztInternal();
            style.zzbInternal(winningBorders);
        }
        return style;
    }

    /**
     * zzaInternal(style) is overridable, and zzl's override refreshes its cached block; the
     * borders are then stored again through the border-aware setter so neighbours get their clear
     * check.
     */
    public final void zzdInternal(zzi style) {
        zzaInternal(style);
        zzbInternal(style.zzlInternal());
    }

    /**
     * Calls the overridable zzdInternal, where zzl adds its FONT-flag refresh.
     */
    public final void zzbInternal(zzi style, final EnumSet<CellFormatFlags> changedFlags) {
        zzdInternal(style, changedFlags);
    }

   
    /**
     * Exposes the inherited zzaaInternal, the stored style without neighbour borders, since this
     * class overrides that name with the resolved version.
     */
    public final zzi zzgInternal() {
        return super.zzaaInternal();
    }

    public void zzaInternal(zzi style) {
        super.zzdInternal(style);
    }

    public void zzdInternal(zzi style, EnumSet<CellFormatFlags> changedFlags) {
        super.zzbInternal(style, changedFlags);
    }

    /**
     * Stored borders when no neighbour wins, else the zze from resolveWinningBorders.
     */
    public final zze zzwInternal()
    {
        zze winningBorders = resolveWinningBorders();
        return winningBorders != null ? winningBorders : zzhInternal();
    }

    /**
     * Stores the borders, then runs the neighbour clear check on all four sides.
     */
    public final void zzbInternal(zze borders) {
        zzdInternal(borders);
        zzhInternal(IndividualBorder.LEFT);
        zzhInternal(IndividualBorder.RIGHT);
        zzhInternal(IndividualBorder.TOP);
        zzhInternal(IndividualBorder.BOTTOM);
    }

    /**
     * Raw accessors: zzhInternal, zzdInternal and zziInternal below reach the inherited border
     * storage without touching neighbours.
     */
    public final zze zzhInternal() {
        return super.zzwInternal();
    }

    public final void zzdInternal(zze borders) {
        super.zzbInternal(borders);
    }

    /**
     * Effective border for one side: the neighbour's facing border only when strictly stronger,
     * otherwise the own one.
     */
    public final Optional<zzbc> zzcInternal(IndividualBorder border)
    {
        return pickBetterBorder(zziInternal(border), getNeighborBorder(border));
    }

    public final Optional<zzbc> zziInternal(IndividualBorder border) {
        return super.zzcInternal(border);
    }

    /**
     * Unlike zzdInternal below, this setter also runs the neighbour clear check for that side.
     */
    public final void zzbInternal(IndividualBorder border, Optional<zzbc> border1)
    {
        zzdInternal(border, border1);
        zzhInternal(border);
    }

    public final void zzdInternal(IndividualBorder border, Optional<zzbc> border1) {
        super.zzbInternal(border, border1);
    }

    /**
     * Runs the clear check only for LEFT, RIGHT, TOP and BOTTOM when present in the set; other
     * members of the set are only stored.
     */
    public final void zzbInternal(final EnumSet<MultipleBorders> borders, Optional<zzbc> border)
    {
        zzdInternal(borders, border);
        if (borders.contains(MultipleBorders.LEFT)) {
            zzhInternal(IndividualBorder.LEFT);
        }
        if (borders.contains(MultipleBorders.RIGHT)) {
            zzhInternal(IndividualBorder.RIGHT);
        }
        if (borders.contains(MultipleBorders.TOP)) {
            zzhInternal(IndividualBorder.TOP);
        }
        if (borders.contains(MultipleBorders.BOTTOM)) {
            zzhInternal(IndividualBorder.BOTTOM);
        }
    }

    public final void zzdInternal(final EnumSet<MultipleBorders> borders, Optional<zzbc> border) {
        super.zzbInternal(borders, border);
    }

    /**
     * Not final, unlike most forwarding members, so subclasses may override it;
     * zzbInternal(IndividualBorder) below is the other non-final one.
     */
    public boolean zzjInternal() {
        zza style = zzaInternal();
        return style != null ? style.zzjInternal() : super.zzjInternal();
    }

    public final boolean zzlInternal()
    {
        zza style = zzaInternal();
        return style != null ? style.zzlInternal() : super.zzlInternal();
    }

    public final zzi zzzInternal()
    {
        zza style = zzaInternal();
        return style != null ? style.zzzInternal() : super.zzzInternal();
    }

    /**
     * When zzaInternal() returns a zza, the write lands there and this object's own inherited
     * storage is left unchanged.
     */
    public final void zzcInternal(zzi source)
    {
        zza style = zzaInternal();
        if (style != null) {
            style.zzcInternal(source);
        } else {
            super.zzcInternal(source);
        }
    }

    public final void zzaInternal(zzi source, EnumSet<CellFormatFlags> changedFlags)
    {
        zza style = zzaInternal();
        if (style != null) {
            style.zzaInternal(source, changedFlags);
        } else {
            super.zzaInternal(source, changedFlags);
        }
    }

    /**
     * Each function or consumer is handed to the same target the plain getter would use, so mixed
     * calls stay on one target.
     */
    public final <TValue> TValue zzeInternal(Function<zzi, TValue> getFunction)
    {
        zza style = zzaInternal();
        return style != null ? style.zzeInternal(getFunction) : super.zzeInternal(getFunction);
    }

    public final void zzeInternal(Consumer<zzi> setAction)
    {
        zza style = zzaInternal();
        if (style != null)
        {
            style.zzeInternal(setAction);
        }
        else
        {
            super.zzeInternal(setAction);
        }
    }

    public final zzal zzalInternal()
    {
        zza style = zzaInternal();
        return style != null ? style.zzalInternal() : super.zzalInternal();
    }

    public final void zzaInternal(zzal fillValue)
    {
        zza style = zzaInternal();
        if (style != null)
        {
            style.zzaInternal(fillValue);
        }
        else
        {
            super.zzaInternal(fillValue);
        }
    }

    public final <TValue> TValue zzmInternal(Function<zzal, TValue> getFunction)
    {
        zza style = zzaInternal();
        return style != null ? style.zzmInternal(getFunction) : super.zzmInternal(getFunction);
    }

    public final void zzmInternal(Consumer<zzal> setAction)
    {
        zza style = zzaInternal();
        if (style != null)
        {
            style.zzmInternal(setAction);
        }
        else
        {
            super.zzmInternal(setAction);
        }
    }

    public final zzb zzrInternal()
    {
        zza style = zzaInternal();
        return style != null ? style.zzrInternal() : super.zzrInternal();
    }

    public final void zzaInternal(zzb fillValue)
    {
        zza style = zzaInternal();
        if (style != null)
        {
            style.zzaInternal(fillValue);
        }
        else
        {
            super.zzaInternal(fillValue);
        }
    }

    public final <TValue> TValue zzbInternal(Function<zzb, TValue> getFunction)
    {
        zza style = zzaInternal();
        return style != null ? style.zzbInternal(getFunction) : super.zzbInternal(getFunction);
    }

    public final void zzbInternal(Consumer<zzb> setAction)
    {
        zza style = zzaInternal();
        if (style != null)
        {
            style.zzbInternal(setAction);
        }
        else
        {
            super.zzbInternal(setAction);
        }
    }

    public final zzw zzaiInternal()
    {
        zza style = zzaInternal();
        return style != null ? style.zzaiInternal() : super.zzaiInternal();
    }

    public final void zzbInternal(zzw fontValue)
    {
        zza style = zzaInternal();
        if (style != null)
        {
            style.zzbInternal(fontValue);
        }
        else
        {
            super.zzbInternal(fontValue);
        }
    }

    public final <TValue> TValue zzkInternal(Function<zzw, TValue> getFunction)
    {
        zza style = zzaInternal();
        return style != null ? style.zzkInternal(getFunction) : super.zzkInternal(getFunction);
    }

    public final void zzkInternal(Consumer<zzw> setAction)
    {
        zza style = zzaInternal();
        if (style != null)
        {
            style.zzkInternal(setAction);
        }
        else
        {
            super.zzkInternal(setAction);
        }
    }

    /**
     * These zze and side accessors forward directly, unlike zzwInternal and zziInternal(border)
     * above, which ignore the forwarding target.
     */
    public final zze zzvInternal()
    {
        zza style = zzaInternal();
        return style != null ? style.zzvInternal() : super.zzvInternal();
    }

    public final void zzaInternal(zze borders)
    {
        zza style = zzaInternal();
        if (style != null)
        {
            style.zzaInternal(borders);
        }
        else
        {
            super.zzaInternal(borders);
        }
    }

    public final Optional<zzbc> zzaInternal(IndividualBorder border)
    {
        zza style = zzaInternal();
        return style != null ? style.zzaInternal(border) : super.zzaInternal(border);
    }

    /**
     * Non-final, like zzjInternal.
     */
    public Optional<zzbc> zzbInternal(IndividualBorder border)
    {
        zza style = zzaInternal();
        return style != null ? style.zzbInternal(border) : super.zzbInternal(border);
    }

    public final void zzaInternal(IndividualBorder border, Optional<zzbc> border1)
    {
        zza style = zzaInternal();
        if (style != null)
        {
            style.zzaInternal(border, border1);
        }
        else
        {
            super.zzaInternal(border, border1);
        }
    }

    public final void zzaInternal(EnumSet<MultipleBorders> borders, Optional<zzbc> border)
    {
        zza style = zzaInternal();
        if (style != null)
        {
            style.zzaInternal(borders, border);
        }
        else
        {
            super.zzaInternal(borders, border);
        }
    }

    public final zzt zzaeInternal()
    {
        zza style = zzaInternal();
        return style != null ? style.zzaeInternal() : super.zzaeInternal();
    }

    public final void zzaInternal(zzt fontValue)
    {
        zza style = zzaInternal();
        if (style != null)
        {
            style.zzaInternal(fontValue);
        }
        else
        {
            super.zzaInternal(fontValue);
        }
    }

    public final <TValue> TValue zzhInternal(Function<zzt, TValue> getFunction)
    {
        zza style = zzaInternal();
        return style != null ? style.zzhInternal(getFunction) : super.zzhInternal(getFunction);
    }

    public final void zzhInternal(Consumer<zzt> setAction)
    {
        zza style = zzaInternal();
        if (style != null)
        {
            style.zzhInternal(setAction);
        }
        else
        {
            super.zzhInternal(setAction);
        }
    }

    /**
     * Like every forwarding member, it asks zzaInternal() afresh on each call, so a change in what
     * that returns takes effect on the next call.
     */
    public final zzas zzapInternal()
    {
        zza style = zzaInternal();
        return style != null ? style.zzapInternal() : super.zzapInternal();
    }

    public final void zzaInternal(zzas protValue)
    {
        zza style = zzaInternal();
        if (style != null)
        {
            style.zzaInternal(protValue);
        }
        else
        {
            super.zzaInternal(protValue);
        }
    }

    public final <TValue> TValue zzpInternal(Function<zzas, TValue> getFunction)
    {
        zza style = zzaInternal();
        return style != null ? style.zzpInternal(getFunction) : super.zzpInternal(getFunction);
    }

    public final void zzpInternal(Consumer<zzas> setAction)
    {
        zza style = zzaInternal();
        if (style != null)
        {
            style.zzpInternal(setAction);
        }
        else
        {
            super.zzpInternal(setAction);
        }
    }
}
