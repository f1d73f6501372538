/*
 * Adapts zzo to one ExcelCell: the cell is the zzk holder, its merged range, if any, supplies the
 * zza that zzo forwards shared reads and writes to, and neighbour styles come from asking the cell
 * for another cell per border. Font-related overrides run the base logic first, then, for an
 * unmerged cell or the first cell of its merged range, update a cached zzc.zze value held by the
 * cell.
 */
package com.miretia.spreadsheet.internal.styles;

import com.miretia.spreadsheet.CellRange;
import com.miretia.spreadsheet.CellStyleCollection;
import com.miretia.spreadsheet.ExcelCell;
import com.miretia.spreadsheet.IndividualBorder;

import java.util.EnumSet;
import java.util.function.Consumer;

public final class zzl extends zzo {

    private ExcelCell cell;

    public zzl(ExcelCell cell) {
        this.cell = cell;
    }

    @Override
    protected CellStyleCollection zzbInternal() {
        return cell.zzaInternal().getParent().getStyles();
    }

    @Override
    protected zzk zzcInternal() {
        return this.cell;
    }

    @Override
    protected zza zzaInternal() {
        CellRange mergedRange = this.cell.getMergedRange();
        // Null for an unmerged cell, which makes zzo's forwarding members fall back to this cell's
        // own inherited storage.
        return mergedRange != null ? mergedRange.zzhInternal() : null;
    }

    @Override
    protected zzo zzgInternal(IndividualBorder border) {
        ExcelCell cell = this.cell.zzaInternal(border);
        // When the cell lookup returns null the result is null, and zzo then treats that side's
        // neighbouring border as absent.
        return cell != null ? cell.zziInternal() : null;
    }

    @Override
    public boolean zziInternal() {
        // Also false while the cell's cached value is a zzc.zze; the next override adds the same
        // condition.
        return super.zziInternal() &&
                !(this.cell.zzbInternal() instanceof com.miretia.spreadsheet.internal.zzc.zze);
    }

    @Override
    public boolean zzkInternal() {
        return super.zzkInternal() &&
                !(this.cell.zzbInternal() instanceof com.miretia.spreadsheet.internal.zzc.zze);
    }

    @Override
    public void zzlInternal(Consumer<zzw> updater) {
        super.zzlInternal(updater);

        // Only the first cell of a merged range applies the font update to its cached block value.
        CellRange mergedRange = this.cell.getMergedRange();
        if (mergedRange != null &&
                (mergedRange.getFirstRowIndex() != this.cell.getRow().getIndex() ||
                        mergedRange.getFirstColumnIndex() != this.cell.getColumn().getIndex()))
            return;

        Object cachedValue = this.cell.zzbInternal();
        if (cachedValue instanceof com.miretia.spreadsheet.internal.zzc.zze) {
            com.miretia.spreadsheet.internal.zzc.zze block = (com.miretia.spreadsheet.internal.zzc.zze) cachedValue;
            // The updater changes the block before the static call receives the cell, so that call
            // sees the updated block.
            block.zzaInternal(updater);

            com.miretia.spreadsheet.internal.zzc.zze.zzaInternal(this.cell);
        }
    }

    /**
     * This and the following overrides store through the base class first and then refresh the
     * cell's cached block; only the flag variant makes the refresh conditional, on FONT being in
     * the set.
     */
    @Override
    public void zzcInternal(zzw font) {
        super.zzcInternal(font);

        this.updateMergedCellFormat();
    }

    @Override
    public void zzaInternal(zzi fontDifference) {
        super.zzaInternal(fontDifference);

        this.updateMergedCellFormat();
    }

    @Override
    public void zzdInternal(zzi fontDifference, EnumSet<CellFormatFlags> setFlags) {
        super.zzdInternal(fontDifference, setFlags);

        if (setFlags.contains(CellFormatFlags.FONT))
            this.updateMergedCellFormat();
    }

    @Override
    public void zzqInternal() {
        super.zzqInternal();

        this.updateMergedCellFormat();
    }

    private void updateMergedCellFormat() {
        // Only the first cell of a merged range refreshes its cached block value.
        CellRange mergedRange = this.cell.getMergedRange();
        if (mergedRange != null &&
                (mergedRange.getFirstRowIndex() != this.cell.getRow().getIndex() ||
                        mergedRange.getFirstColumnIndex() != this.cell.getColumn().getIndex()))
            return;

        Object cachedValue = this.cell.zzbInternal();
        if (cachedValue instanceof com.miretia.spreadsheet.internal.zzc.zze) {
            com.miretia.spreadsheet.internal.zzc.zze block = (com.miretia.spreadsheet.internal.zzc.zze) cachedValue;

            // The Object cast selects the cell's Object-taking overload rather than the one taking
            // an IndividualBorder.
            this.cell.zzaInternal((Object) block.zzaInternal());
        }
    }
}
