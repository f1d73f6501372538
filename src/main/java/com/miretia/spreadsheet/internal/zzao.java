/*
 * Keeps merged ranges in a map keyed by the range itself and performs merging and unmerging.
 * Merging rejects overlap, can apply a style first, and registers the range. It then moves
 * content, comment and hyperlink from the first cell that has any of them into the range and links
 * each cell to it. Unmerging removes the range, copies its data to its first cell, and clears the
 * range's comment and hyperlink.
 */
package com.miretia.spreadsheet.internal;

import com.miretia.internal.core.collections.zze;
import com.miretia.internal.core.zza.zzc;
import com.miretia.spreadsheet.CellRange;
import com.miretia.spreadsheet.ExcelCell;
import com.miretia.spreadsheet.ExcelComment;
import com.miretia.spreadsheet.HorizontalAlignmentStyle;

import java.util.Collection;
import java.util.Map;
import java.util.Optional;

public final class zzao {

  private Map<zzan, zzan> merges;

  public zzao() {
    this.merges = zze.zzaInternal(new zzc(), zzan.class);
  }

  public Collection<zzan> zzaInternal() {
    return this.merges.values();
  }

  public void zzaInternal(zzan range) {
    merges.put(range, range);
  }

  public void zzaInternal(zzan range, boolean applyFirstValueStyle) {
    if (range.isAnyCellMerged())
      throw new IllegalArgumentException("New merged range can't overlap with existing merged range.");
    // Style must be applied before the range is added.
    if (applyFirstValueStyle)
      applyStyle(range, false);
    this.zzaInternal(range);
    ExcelComment comment = null;
    boolean transferred = false;
    boolean merged = false;
    // Only the first cell with content, a comment or a hyperlink supplies data, and only the first
    // cell's comment can move. If A1 is empty and A2 holds "x" with a hyperlink, the range takes
    // "x" and the hyperlink but no comment.
    for (ExcelCell cell: range) {
      // Remember comment of the first cell.
      if (!merged) {
        if (cell.zzkInternal())
          comment = cell.getComment();
        merged = true;
      }

      if (!transferred) {
        // Transfer content.
        if (cell.zzbInternal() != null) {
          range.zzaInternal(cell.zzbInternal());
          transferred = true;
        }
        // Transfer comment.
        if (cell.zzkInternal()) {
          if (comment != null)
            range.setComment(comment);
          transferred = true;
        }
        // Transfer hyperlink.
        if (cell.zzlInternal()) {
          range.setHyperlink(cell.getHyperlink());
          transferred = true;
        }
      }
      // Every cell is linked to the range, including cells before the one that supplied the data.
      cell.zzaInternal(range);
    }
  }

  /**
   * Takes the style of the first used cell with a non-null value, or the range's current style if
   * there is none. The center flag also sets CENTER alignment before the style is added and set on
   * the range.
   */
  private static ExcelCell applyStyle(zzan range, boolean center) {
    // Search for not empty cell in range, which should have its style applied to the merged cell.
    ExcelCell initialCell = null;
    for (ExcelCell cell: range.getUsedCells())
      if (cell.getValue() != null) {
        initialCell = cell;
        break;
      }

    // Set merged cell style as a reference of initial cell if found or get existing cell style otherwise.
    com.miretia.spreadsheet.internal.styles.zzo style = initialCell != null ? initialCell.zziInternal() : range.zzhInternal().firstPart();
    if (center)
      style.zzbInternal((com.miretia.spreadsheet.internal.styles.zzb styleBuilder) -> styleBuilder.zzaInternal(Optional.of(HorizontalAlignmentStyle.CENTER)));

    range.zzhInternal().setStyle(range.zzhInternal().addStyle(style.zzgInternal()));
    return initialCell;
  }

  public void zzbInternal(zzan range) {
    // The range leaves the map first. Its comment and hyperlink are copied to the first cell
    // before they are cleared from the range.
    this.merges.remove(range);
    boolean transferred = false;
    for (ExcelCell cell: range) {
      cell.zzwInternal();
      // Transfer content.
      if (!transferred) {
        cell.zzaInternal(range.zzbInternal());
        if (range.getComment().exists())
          cell.setComment(range.getComment());
        if (range.getHyperlink().exists())
          cell.setHyperlink(range.getHyperlink());
        transferred = true;
      }
    }
    if (range.getComment().exists())
      range.setComment(null);
    if (range.getHyperlink().exists())
      range.setHyperlink(null);
  }


  /**
   * Returns the first registered range that contains range, or null if none does.
   */
  public CellRange zzaInternal(CellRange range) {
    for (CellRange merged: this.zzaInternal())
      if (merged.contains(range))
        return merged;
    return null;
  }

  public void zzbInternal() {
    // Only empties the map; no cell is touched here.
    this.merges.clear();
  }
}
