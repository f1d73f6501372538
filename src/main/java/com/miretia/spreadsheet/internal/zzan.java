/*
 * Models a merged cell range that holds one content object, comment and hyperlink shared by its
 * cells. The content is a plain value, a FormulaValue or a zze; getValue unwraps the latter two.
 * setValue passes the new value to an existing FormulaValue instead of replacing it. zzgInternal
 * and zzhInternal link cells in added rows or columns to this range, and the merged state is fixed
 * at true.
 */
package com.miretia.spreadsheet.internal;

import com.miretia.spreadsheet.CellRange;
import com.miretia.spreadsheet.ClearOptions;
import com.miretia.spreadsheet.ExcelComment;
import com.miretia.spreadsheet.ExcelFile;
import com.miretia.spreadsheet.ExcelWorksheet;
import com.miretia.spreadsheet.SpreadsheetHyperlink;
import com.miretia.spreadsheet.internal.zzc.zze;

import java.util.EnumSet;

/**
 * Represents a merged range of cells.
 */
public final class zzan extends CellRange {

  private Object content;

  /**
   * Takes the worksheet and bounds of range, and content starts null.
   */
  public zzan(CellRange range) {
    super(range.zzaInternal(), range.getFirstRowIndex(), range.getFirstColumnIndex(), range.getLastRowIndex(), range.getLastColumnIndex());
  }

  /**
   * Takes other's bounds on the given worksheet; content starts null rather than copying other's.
   */
  public zzan(ExcelWorksheet worksheet, zzan other) {
    super(worksheet, other.getFirstRowIndex(), other.getFirstColumnIndex(), other.getLastRowIndex(), other.getLastColumnIndex());
  }


  @Override
  public Object getValue() {
    Object contentAsObject = this.zzbInternal();
    if (contentAsObject instanceof FormulaValue)
      return ((FormulaValue)contentAsObject).zzaInternal();
    if (contentAsObject instanceof zze)
      return ((zze)contentAsObject).zzaInternal();
    return contentAsObject;
  }

  @Override
  public void setValue(Object value) {
    if (value != null)
      ExcelFile.ensureSupported(value);

    // When the content is a formula, the value goes to that FormulaValue with true, so the formula
    // object stays in place. Otherwise the value replaces the content and the wrap-text setting is
    // updated from it.
    Object contentAsObject = this.zzbInternal();
    if (contentAsObject instanceof FormulaValue)
      ((FormulaValue)contentAsObject).zzaInternal(value, true);
    else {
      this.zzaInternal(value);
      this.updateWrapText(value);
    }
  }

  @Override
  public Object zzbInternal() {
    return content;
  }

  @Override
  public void zzaInternal(Object value) {
    this.content = value;
  }

  @Override
  public ExcelComment getComment() {
    return ExcelComment.create(zzaInternal().getComments(), this);
  }

  @Override
  public void setComment(ExcelComment value) {
    // A non-null comment whose holder has data is copied into a new zzu bound to this range's
    // worksheet; anything else passes null to the holder.
    getComment().getHolder().zzbInternal(
        (value != null) && (value.getHolder().zzcInternal() != null)
            ? new zzu(this.zzaInternal(), (zzu)value.getHolder().zzcInternal())
            : null
    );
  }

  @Override
  public SpreadsheetHyperlink getHyperlink() {
    return SpreadsheetHyperlink.create(zzaInternal().getHyperlinks(), this);
  }

  @Override
  public void setHyperlink(SpreadsheetHyperlink value) {
    getHyperlink().getHolder().zzbInternal(
        (value != null) && (value.getHolder().zzcInternal() != null)
            ? new zzau((zzau)value.getHolder().zzcInternal())
            : null
    );
  }

  @Override
  public String getFormula() {
    Object value = this.zzbInternal();
    return value instanceof FormulaValue ? ((FormulaValue)value).zzbInternal() : null;
  }

  @Override
  public void setFormula(String value) {
    // When zzaw.zzaInternal(value) is false the text is wrapped in a new FormulaValue; otherwise
    // the content is cleared, including any plain value.
    if (!com.miretia.internal.core.zzaw.zzaInternal(value))
      this.zzaInternal(new FormulaValue(this.zzaInternal(), value));
    else
      this.zzaInternal((Object)null);
  }

  public FormulaValue zznInternal() {
    Object value = this.zzbInternal();
    return value instanceof FormulaValue ? (FormulaValue)value : null;
  }

  @Override
  public boolean isMerged() {
    return true;
  }

  @Override
  public void setMerged(boolean value) {
    throw new IllegalStateException("MergedCellRange is always merged.");
  }

  /**
   * Links cells in maxLength rows starting at newRowIndex, across this range's columns, to this
   * range. Cells already in a merged range are left as they are, and a maxLength of zero or less
   * does nothing. With columns 2 to 3, newRowIndex 5 and maxLength 2, it visits (5,2), (5,3),
   * (6,2) and (6,3).
   */
  public void zzgInternal(int newRowIndex, int maxLength) {
    if (maxLength > 0)
      for (int i = 0; i < maxLength; i++)
        for (int j = this.getFirstColumnIndex(); j <= this.getLastColumnIndex(); j++)
          if (this.zzaInternal().getRows().get(newRowIndex + i).getAllocatedCells().get(j).getMergedRange() == null)
            this.zzaInternal().getRows().get(newRowIndex + i).getAllocatedCells().get(j).zzaInternal(this);
  }

  /**
   * Mirrors zzgInternal with rows and columns swapped: it covers maxLength columns from
   * newColumnIndex across this range's rows.
   */
  public void zzhInternal(int newColumnIndex, int maxLength) {
    if (maxLength > 0)
      for (int i = 0; i < maxLength; i++)
        for (int j = this.getFirstRowIndex(); j <= this.getLastRowIndex(); j++)
          if (this.zzaInternal().getRows().get(j).getAllocatedCells().get(newColumnIndex + i).getMergedRange() == null)
            this.zzaInternal().getRows().get(j).getAllocatedCells().get(newColumnIndex + i).zzaInternal(this);
  }

  @Override
  public void zzaInternal(EnumSet<ClearOptions> options) {
    if (options.contains(ClearOptions.CONTENT))
      clearContent();
    if (options.contains(ClearOptions.COMMENT))
      clearComment();
    if (options.contains(ClearOptions.HYPERLINK))
      clearHyperlink();
  }

  private void clearContent() {
    // Sets the field directly, so a FormulaValue is dropped rather than given a null value as
    // setValue would.
    content = null;
  }

  private void clearComment() {
    if (getComment().exists())
      setComment(null);
  }

  private void clearHyperlink() {
    if (getHyperlink().exists())
      setHyperlink(null);
  }

  @Override
  public CellRange zzdInternal() {
    return create(zzaInternal(), this);
  }
}
