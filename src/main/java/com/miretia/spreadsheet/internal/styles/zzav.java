/*
 * Gives style read and write access over a cell range by sending each call to the parts yielded by
 * parts(). Before each walk, refresh() recomputes the merged-cell expansion of fullRange when the
 * counter read from range.zzaInternal() has moved past cachedVersion. Reads take the first part's
 * value, or for outside borders on a merged range, a value that every part on that edge must
 * share. Writes go to every part, except that left, right, top and bottom borders are sent through
 * sideView to the one-column or one-row strip on that edge, and inside borders through
 * innerSideView.
 */
package com.miretia.spreadsheet.internal.styles;

import com.miretia.spreadsheet.CellRange;
import com.miretia.spreadsheet.CellStyleCollection;
import com.miretia.spreadsheet.ExcelCell;
import com.miretia.spreadsheet.ExcelColumn;
import com.miretia.spreadsheet.ExcelColumnRowBase;
import com.miretia.spreadsheet.ExcelRow;
import com.miretia.spreadsheet.ExcelRowColumnCollectionBaseGeneric;
import com.miretia.spreadsheet.IndividualBorder;
import com.miretia.spreadsheet.MultipleBorders;
import com.miretia.spreadsheet.SpreadsheetColor;

import java.util.Comparator;
import java.util.EnumSet;
import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;

/*
    Style accessor for a cell range; outside borders are handled per side of the range.
*/
public final class zzav extends zza implements zzk {
    /**
     * Cells this accessor addresses; in a side view this is only the edge strip.
     */
    private CellRange range;

    /**
     * Range whose merged-cell expansion and perimeter drive refresh(); equals range for the public
     * constructor, and is the whole original range for side views.
     */
    private CellRange fullRange;

    /**
     * fullRange expanded to cover merged cells, or null when the expansion returns null, in which
     * case parts() falls back to the zzn list.
     */
    CellRange otherRange;

    /**
     * Set from the merged-range check on the last refresh, and forced to true when the simple
     * expansion yields null.
     */
    boolean unbounded;

    /**
     * Overlap of range with otherRange; null whenever otherRange is null, which also sends parts()
     * to its fallback.
     */
    CellRange intersection;

    /**
     * Starts at -1 so that any counter value of 0 or more forces the first refresh.
     */
    private int cachedVersion = -1;

    public zzav(CellRange range) {
        this(range, range);
    }

    /**
     * Used by sideView and innerSideView so that a strip keeps the whole range as fullRange for
     * merge expansion and the refresh threshold.
     */
    private zzav(CellRange range, CellRange fullRange) {
        this.range = range;
        this.fullRange = fullRange;
    }

    @Override
    protected CellStyleCollection zzbInternal() {
        return range.zzaInternal().getParent().getStyles();
    }

    @Override
    protected zzk zzcInternal() {
        return this;
    }

    private Iterable<zzo> parts() {
        // Refreshing here means every read and write sees expansion data for the current counter
        // value.
        refresh();
        List<zzo> list = com.miretia.internal.core.collections.zzn.zzaInternal();
        if (otherRange == null || intersection == null) {
            return list;
        }
        else {
            // Each call to iterator() builds a fresh zzbb from this accessor and the range's
            // full-rows and full-columns flags.
            boolean diagonal0 = range.isFullRows();
            boolean diagonal1 = range.isFullColumns();
            return () -> new zzbb(this, diagonal0, diagonal1);
        }
    }

    private void refresh() {
        int version = range.zzaInternal().zzbInternal();
        if (version > cachedVersion) {
            // Picks the strategy by comparing a collection size with twice fullRange's perimeter,
            // e.g. width 3 and height 4 give 14, so a size of 13 takes the simple path.
            if (range.zzaInternal().zzhInternal().zzaInternal().size() < 2 * (fullRange.getWidth() + fullRange.getHeight())) {
                updateOtherRangeSimple();
            }
            else {
                updateOtherRangeFull();
            }
            // Stored only after the update, so an exception during expansion leaves the old
            // version and the next call retries.
            cachedVersion = version;
        }
    }

    private void updateOtherRangeSimple() {
        otherRange = fullRange.expandToMergedRanges();
        if (otherRange != null) {
            unbounded = otherRange.overlapsPartialMergedRange();
            intersection = range.intersect(otherRange);
        }
        else {
            unbounded = true;
            intersection = null;
        }
    }

    private void updateOtherRangeFull() {
        // ovd serves as an out-parameter through which expandToIncludeMergedCells reports the
        // unbounded flag.
        var ovd = new com.miretia.internal.core.zzad<Boolean>();
        otherRange = fullRange.expandToIncludeMergedCells(ovd);
        unbounded = ovd.zzaInternal();
        intersection = otherRange != null ? range.intersect(otherRange) : null;
    }

    private zzav sideView(IndividualBorder side) {
        return new zzav(sideRange(range, side), range);
    }

    private static CellRange sideRange(CellRange range, IndividualBorder side) {
        switch (side) {
            // Diagonal sides fall through here and cover the whole range.
            default:
                return range;
            case LEFT:
                // A single-column range is its own left edge; otherwise, for rows 2..5 and columns
                // 1..3, LEFT gives rows 2..5 in column 1 and TOP gives row 2 in columns 1..3.
                return range.getFirstColumnIndex() == range.getLastColumnIndex() ? range : CellRange.create(range.zzaInternal(),
                        range.getFirstRowIndex(), range.getFirstColumnIndex(),
                        range.getLastRowIndex(), range.getFirstColumnIndex());
            case RIGHT:
                return range.getFirstColumnIndex() == range.getLastColumnIndex() ? range : CellRange.create(range.zzaInternal(),
                        range.getFirstRowIndex(), range.getLastColumnIndex(),
                        range.getLastRowIndex(), range.getLastColumnIndex());
            case TOP:
                return range.getFirstRowIndex() == range.getLastRowIndex() ? range : CellRange.create(range.zzaInternal(),
                        range.getFirstRowIndex(), range.getFirstColumnIndex(),
                        range.getFirstRowIndex(), range.getLastColumnIndex());
            case BOTTOM:
                return range.getFirstRowIndex() == range.getLastRowIndex() ? range : CellRange.create(range.zzaInternal(),
                        range.getLastRowIndex(), range.getFirstColumnIndex(),
                        range.getLastRowIndex(), range.getLastColumnIndex());
        }
    }

    private zzav innerSideView(IndividualBorder side) {
        var innerRange = innerSideRange(range, side);
        return innerRange != null ? new zzav(innerRange, range) : null;
    }

    private static CellRange innerSideRange(CellRange range, IndividualBorder side) {
        switch (side) {
            default:
                return null;
            case LEFT:
                // Drops the given edge, e.g. rows 2..5 and columns 1..3 give columns 2..3 for
                // LEFT; returns null for one column or row, so there is no inside border on that
                // axis.
                return range.getFirstColumnIndex() == range.getLastColumnIndex() ? null : CellRange.create(range.zzaInternal(),
                        range.getFirstRowIndex(), range.getFirstColumnIndex() + 1,
                        range.getLastRowIndex(), range.getLastColumnIndex());
            case RIGHT:
                return range.getFirstColumnIndex() == range.getLastColumnIndex() ? null : CellRange.create(range.zzaInternal(),
                        range.getFirstRowIndex(), range.getFirstColumnIndex(),
                        range.getLastRowIndex(), range.getLastColumnIndex() - 1);
            case TOP:
                return range.getFirstRowIndex() == range.getLastRowIndex() ? null : CellRange.create(range.zzaInternal(),
                        range.getFirstRowIndex() + 1, range.getFirstColumnIndex(),
                        range.getLastRowIndex(), range.getLastColumnIndex());
            case BOTTOM:
                return range.getFirstRowIndex() == range.getLastRowIndex() ? null : CellRange.create(range.zzaInternal(),
                        range.getFirstRowIndex(), range.getFirstColumnIndex(),
                        range.getLastRowIndex() - 1, range.getLastColumnIndex());
        }
    }

    static Iterable<ExcelColumn> columnsOf(boolean reversed, CellRange range) {
        return iterate(reversed, range.zzaInternal().getColumns(), range.getFirstColumnIndex(), range.getLastColumnIndex());
    }

    static Iterable<ExcelRow> rowsOf(boolean reversed, CellRange range) {
        return iterate(reversed, range.zzaInternal().getRows(), range.getFirstRowIndex(), range.getLastRowIndex());
    }

    private static <T extends ExcelColumnRowBase> Iterable<T> iterate(boolean reversed, ExcelRowColumnCollectionBaseGeneric<T> collection, int index, int last) {
        // Each call to iterator() builds a new zzba over index..last, in the order given by
        // reversed.
        return () -> new zzba<>(reversed, collection, index, last);
    }

    static Iterable<ExcelCell> cellsOf(boolean reversed, ExcelRow row, CellRange defRange, CellRange selRange, boolean detectMerged) {
        return () -> new zzay(reversed, row, defRange, selRange, detectMerged);
    }

    private void forEachPart(Consumer<zzo> consumer) {
        for (zzo part : parts()) {
            consumer.accept(part);
        }
    }

    public zzo firstPart() {
        // Returns the first element yielded, or null when parts() yields nothing.
        for (zzo part : parts()) {
            return part;
        }
        return null;
    }

    /**
     * The fallback val is evaluated by the caller even when a part exists.
     */
    private <TValue> TValue firstOr(Function<zzo, TValue> extractor, TValue val) {
        zzo part = firstPart();
        return part != null ? extractor.apply(part) : val;
    }

    // Returns the value shared by all parts, or the fallback when the parts differ.
    private <TValue extends com.miretia.internal.core.zzk<TValue>> Optional<TValue> mergeOptional(Function<zzo, Optional<TValue>> extractor, Optional<TValue> val, Comparator<TValue> comparator) {
        // With no parts val is returned; with parts [A, A, empty] the third step finds next empty
        // while result is present and returns val.
        Optional<TValue> result = val;
        boolean first = true;
        for (zzo part : parts()) {
            Optional<TValue> next = extractor.apply(part);
            if (first) {
                result = next;
                first = false;
            }
            else {
                if (!next.isPresent()) {
                    if (result.isPresent()) return val;
                }
                else {
                    if (!result.isPresent()) return val;
                    // Without a comparator, agreement relies on equalsGeneric from the value type.
                    if (comparator != null
                            ? comparator.compare(next.get(), result.get()) != 0
                            : !next.get().equalsGeneric(result.get())) {
                        return val;
                    }
                }
            }
        }
        return result;
    }

    private void clearSide(IndividualBorder side) {
        // Only cells on the given edge strip are cleared, not the whole range.
        sideView(side).forEachPart(part -> part.zzhInternal(side));
    }

    private void copyBorder(zze target, IndividualBorder side) {
        target.zzaInternal(side, zzcInternal(side));
    }

    private void copyMergedBorder(zze target, IndividualBorder side) {
        target.zzaInternal(side, mergedBorder(side));
    }

    @Override
    public void zzpInternal() {
        forEachPart(zzo::zzqInternal);
    }

    public zzi addStyle(zzi style) {
        var borders = copyMergedBorders();
        // The style's own border set is used, or else the one reached through
        // zzpInternal().zziInternal(); on a mismatch the style from zztInternal() gets the merged
        // outside borders before it is handed to zzmInternal().zzaInternal.
        if (!borders.equals(style.zzlInternal() != null ? style.zzlInternal() : style.zzpInternal().zziInternal().zzlInternal())) {
            style = style.zztInternal();
            style.zzbInternal(borders);
        }
        return zzmInternal().zzaInternal(style);
    }

    public void setStyle(zzi style) {
        // Borders are not preserved, so the style's outside sides are written to the edge strips
        // only.
        applyStyle(style, false);
    }

    private zze copyMergedBorders() {
        // Starts from the first part's borders and overwrites all four outside sides with values
        // agreed across each edge strip.
        var borders = currentBorders().zziInternal();
        copyMergedBorder(borders, IndividualBorder.LEFT);
        copyMergedBorder(borders, IndividualBorder.RIGHT);
        copyMergedBorder(borders, IndividualBorder.TOP);
        copyMergedBorder(borders, IndividualBorder.BOTTOM);
        return borders;
    }

    private Optional<zzbc> mergedBorder(IndividualBorder side) {
        var comparer = new zzax(this);
        // zzax counts two borders as equal when both their zzaInternal values and resolved ARGB
        // colors match; any disagreement gives an empty result.
        return sideView(side).mergeOptional(part -> part.zziInternal(side), Optional.empty(), comparer);
    }

    @Override
    public boolean zziInternal() {
        return currentStyle().zzqInternal();
    }

    @Override
    public boolean zzkInternal() {
        var style = currentStyle();
        // True only when the current style passes zzrInternal and the range-level borders pass
        // zzcInternal against the style's border set.
        if (!style.zzrInternal()) return false;
        var borders = zzwInternal();
        if (borders.zzcInternal(style.zzlInternal() != null ? style.zzlInternal() : style.zzpInternal().zziInternal().zzlInternal())) return true;
        return false;
    }

    @Override
    public zzi zzaaInternal() {
        zzi style = currentStyle();
        var borders = zzwInternal();
        // When the range-level borders don't match, the result is the zztInternal() style with
        // those borders set, not the stored style.
        if (!borders.zzcInternal(style.zzlInternal() != null ? style.zzlInternal() : style.zzpInternal().zziInternal().zzlInternal())) {
            style = style.zztInternal();
            style.zzbInternal(borders);
        }
        return style;
    }

    @Override
    public void zzdInternal(zzi style) {
        // Applies the style with borders preserved, then routes its border set through
        // zzbInternal(zze), which clears the outside edges when that set is null.
        applyStyle(style, true);
        zzbInternal(style.zzlInternal());
    }

    @Override
    public void zzbInternal(zzi style, EnumSet<CellFormatFlags> flags) {
        applyStyleFlags(style, flags, false);
    }

    private zzi currentStyle() {
        // The style of the first part, or zznInternal() when there are no parts.
        return firstOr(zzo::zzgInternal, zznInternal());
    }

    public void applyStyle(zzi style, boolean preserveBorders) {
        forEachPart(part -> part.zzaInternal(style));
        if (!preserveBorders) {
            // Outside sides in the style's border set are moved from every cell onto the edge
            // strips.
            applyBorders(style.zzlInternal(), false);
        }
    }

    private void applyStyleFlags(zzi style, EnumSet<CellFormatFlags> flags, boolean preserveBorders) {
        // Each part receives style.zztInternal() with the flags; borders are reapplied only when
        // BORDER is among them.
        forEachPart(part -> part.zzdInternal(style.zztInternal(), flags));
        if (!preserveBorders && flags.contains(CellFormatFlags.BORDER)) {
            applyBorders(style.zzlInternal(), false);
        }
    }

    @Override
    public Optional<zzbc> zzbInternal(IndividualBorder side) {
        // For a merged range, an outside side counts only when all parts on that edge share it;
        // diagonals and unmerged ranges read the first part through zzdInternal.
        if (range.isMerged()
            && side != IndividualBorder.DIAGONAL_DOWN
            && side != IndividualBorder.DIAGONAL_UP)
        {
            var comparer = new zzax(this);
            return sideView(side).mergeOptional(part -> part.zzcInternal(side), Optional.empty(), comparer);
        }
        else {
            return sideView(side).firstOr(part -> part.zzdInternal(side), Optional.empty());
        }
    }

    @Override
    public zze zzwInternal() {
        // Reads each outside side through zzcInternal, so merged ranges report a side only when
        // its whole edge agrees.
        var borders = currentBorders().zziInternal();
        copyBorder(borders, IndividualBorder.LEFT);
        copyBorder(borders, IndividualBorder.RIGHT);
        copyBorder(borders, IndividualBorder.TOP);
        copyBorder(borders, IndividualBorder.BOTTOM);
        return borders;
    }

    @Override
    public void zzbInternal(zze borders) {
        if (borders == null) {
            // A null set is pushed to every part as is, then each outside side is cleared on its
            // edge strip.
            applyBorders(null, true);

            clearSide(IndividualBorder.LEFT);
            clearSide(IndividualBorder.RIGHT);
            clearSide(IndividualBorder.TOP);
            clearSide(IndividualBorder.BOTTOM);
        } else {
            var copy = borders.zziInternal();
            // Outside sides are emptied before the set goes to every part, so in a 3x3 range a
            // LEFT border lands only on the first column through the calls below.
            copy.zzaInternal(MultipleBorders.outside(), Optional.empty());
            applyBorders(zzmInternal().zzaInternal(copy), true);

            zzbInternal(IndividualBorder.LEFT, borders.zzaInternal(IndividualBorder.LEFT));
            zzbInternal(IndividualBorder.RIGHT, borders.zzaInternal(IndividualBorder.RIGHT));
            zzbInternal(IndividualBorder.TOP, borders.zzaInternal(IndividualBorder.TOP));
            zzbInternal(IndividualBorder.BOTTOM, borders.zzaInternal(IndividualBorder.BOTTOM));
        }
    }

    @Override
    public Optional<zzbc> zzcInternal(IndividualBorder side) {
        // Same selection as zzbInternal(side), but both branches read zzcInternal.
        if (range.isMerged()
                && side != IndividualBorder.DIAGONAL_DOWN
                && side != IndividualBorder.DIAGONAL_UP)
        {
            var comparer = new zzax(this);
            return sideView(side).mergeOptional(part -> part.zzcInternal(side), Optional.empty(), comparer);
        }
        else {
            return sideView(side).firstOr(part -> part.zzcInternal(side), Optional.empty());
        }
    }

    @Override
    public void zzbInternal(IndividualBorder side, Optional<zzbc> border) {
        sideView(side).forEachPart(part -> part.zzbInternal(side, border));
    }

    @Override
    public void zzbInternal(EnumSet<MultipleBorders> sides, Optional<zzbc> border) {
        // With all sides and a border that fails zzbc.zzaInternal, every part is set in one call
        // instead of edge by edge.
        if (sides.equals(MultipleBorders.all()) && !zzbc.zzaInternal(border)) {
            forEachPart(part -> part.zzdInternal(sides, border));
        }
        else {
            // Whatever zzj.zzaInternal returns for sides combined with MultipleBorders.diagonal(),
            // if non-empty, is set on every part, since diagonals sit inside each cell.
            if (!com.miretia.internal.core.zzj.zzaInternal(sides, MultipleBorders.diagonal(), MultipleBorders.class).isEmpty()) {
                forEachPart(part -> part.zzdInternal(
                        com.miretia.internal.core.zzj.zzaInternal(sides, MultipleBorders.diagonal(), MultipleBorders.class),
                        border
                ));
            }

            if (sides.contains(MultipleBorders.LEFT))
                sideView(IndividualBorder.LEFT).forEachPart(part ->
                        part.zzbInternal(IndividualBorder.LEFT, border));

            if (sides.contains(MultipleBorders.RIGHT))
                sideView(IndividualBorder.RIGHT).forEachPart(part ->
                        part.zzbInternal(IndividualBorder.RIGHT, border));

            if (sides.contains(MultipleBorders.TOP))
                sideView(IndividualBorder.TOP).forEachPart(part ->
                        part.zzbInternal(IndividualBorder.TOP, border));

            if (sides.contains(MultipleBorders.BOTTOM))
                sideView(IndividualBorder.BOTTOM).forEachPart(part ->
                        part.zzbInternal(IndividualBorder.BOTTOM, border));

            // For rows 2..5, TOP is set on rows 3..5 and BOTTOM on rows 2..4, drawing a line
            // between each pair of rows; a single-row range gets nothing.
            if (sides.contains(MultipleBorders.INSIDE_HORIZONTAL))
            {
                var top = innerSideView(IndividualBorder.TOP);
                if (top != null)
                    top.forEachPart(part ->
                            part.zzbInternal(IndividualBorder.TOP, border));

                var bottom = innerSideView(IndividualBorder.BOTTOM);
                if (bottom != null)
                    bottom.forEachPart(part ->
                            part.zzbInternal(IndividualBorder.BOTTOM, border));
            }

            // Same as for rows: LEFT goes on every column but the first and RIGHT on every column
            // but the last.
            if (sides.contains(MultipleBorders.INSIDE_VERTICAL))
            {
                var left = innerSideView(IndividualBorder.LEFT);
                if (left != null)
                    left.forEachPart(part ->
                            part.zzbInternal(IndividualBorder.LEFT, border));

                var right = innerSideView(IndividualBorder.RIGHT);
                if (right != null)
                    right.forEachPart(part ->
                            part.zzbInternal(IndividualBorder.RIGHT, border));
            }
        }
    }

    private zze currentBorders() {
        // The first part's borders, or the border set of zzoInternal()'s style when there are no
        // parts.
        return firstOr(zzo::zzhInternal, zzoInternal().zzlInternal());
    }

    private void applyBorders(zze src, boolean preserveOutside) {
        // With preserveOutside or a null source, every part gets src unchanged.
        if (preserveOutside || src == null) {
            forEachPart(part -> part.zzdInternal(src));
        } else {
            var copy = src.zziInternal();
            copy.zzaInternal(MultipleBorders.outside(), Optional.empty());
            // The copy without outside sides goes through zzmInternal().zzaInternal once, so every
            // part shares the returned instance.
            var normalized = zzmInternal().zzaInternal(copy);
            forEachPart(part -> part.zzdInternal(normalized));

            setBorderPart(IndividualBorder.LEFT, src.zzaInternal(IndividualBorder.LEFT));
            setBorderPart(IndividualBorder.RIGHT, src.zzaInternal(IndividualBorder.RIGHT));
            setBorderPart(IndividualBorder.TOP, src.zzaInternal(IndividualBorder.TOP));
            setBorderPart(IndividualBorder.BOTTOM, src.zzaInternal(IndividualBorder.BOTTOM));
        }
    }

    private void setBorderPart(IndividualBorder side, Optional<zzbc> border) {
        // Writes through zzdInternal(side, border), where the public side setters use
        // zzbInternal(side, border).
        sideView(side).forEachPart(part -> part.zzdInternal(side, border));
    }

    private int compareBorders(zzbc a, zzbc b) {
        // Orders by zzaInternal().getValue(), then by ARGB of the color resolved with
        // zzfInternal(), as zzax does.
        int result = a.zzaInternal().getValue() - b.zzaInternal().getValue();
        if (result != 0) return result;
        result = SpreadsheetColor.create(a.zzbInternal(), zzfInternal(), true).toArgb()
                - SpreadsheetColor.create(b.zzbInternal(), zzfInternal(), true).toArgb();
        return result;
    }

    @Override
    public <TValue> TValue zzeInternal(Function<zzi, TValue> extractor) {
        // extractor runs on zznInternal() even when a part exists.
        return firstOr(part -> extractor.apply(part.zzgInternal()), extractor.apply(zznInternal()));
    }

    @Override
    public void zzeInternal(Consumer<zzi> action) {
        forEachPart(part -> part.zzfInternal(action));
    }

    @Override
    public void zzaInternal(zzal font) {
        // The font goes through zzmInternal().zzaInternal once, and that result reaches every
        // part; fill, format, protection and zzas values follow the same pattern below.
        var font0 = zzmInternal().zzaInternal(font);
        forEachPart(part -> part.zzbInternal(font0));
    }

    @Override
    public void zzmInternal(Consumer<zzal> action) {
        // The action is forwarded to each part, which applies it to its own value.
        forEachPart(part -> part.zznInternal(action));
    }

    @Override
    public void zzaInternal(zzb fill) {
        var fill0 = zzmInternal().zzaInternal(fill);
        forEachPart(part -> part.zzbInternal(fill0));
    }

    @Override
    public void zzbInternal(Consumer<zzb> action) {
        forEachPart(part -> part.zzcInternal(action));
    }

    @Override
    public void zzbInternal(zzw format) {
        var format0 = zzmInternal().zzaInternal(format);
        forEachPart(part -> part.zzcInternal(format0));
    }

    @Override
    public void zzkInternal(Consumer<zzw> action) {
        forEachPart(part -> part.zzlInternal(action));
    }

    @Override
    public void zzaInternal(zzt protection) {
        var protection0 = zzmInternal().zzaInternal(protection);
        forEachPart(part -> part.zzbInternal(protection0));
    }

    @Override
    public void zzhInternal(Consumer<zzt> action) {
        forEachPart(part -> part.zziInternal(action));
    }

    @Override
    public void zzaInternal(zzas parts) {
        var parts0 = zzmInternal().zzaInternal(parts);
        forEachPart(part -> part.zzbInternal(parts0));
    }

    @Override
    public void zzpInternal(Consumer<zzas> action) {
        forEachPart(part -> part.zzqInternal(action));
    }

    @Override
    public zzi zzabInternal() {
        return firstOr(zzo::zzgInternal, zznInternal());
    }

    @Override
    public void zzbInternal(zzi style) {
        // Always throws IllegalStateException; a range accessor does not take a style through this
        // path.
        throw new IllegalStateException();
    }

    @Override
    public boolean zzacInternal() {
        // Always throws IllegalStateException.
        throw new IllegalStateException();
    }
}
