/*
 * Provides static helpers that share no state: they add or strip a formula's leading "=", convert
 * strings that zzag.zzaInternal accepts into values, clamp cell positions to the default XLS save
 * limits, sum column widths or row heights in twips, and find the value record behind an HSSF
 * cell.
 */
package com.miretia.spreadsheet.internal.zzf;

import com.miretia.internal.core.zzag;
import com.miretia.spreadsheet.CellRange;
import com.miretia.spreadsheet.ExcelWorksheet;
import com.miretia.spreadsheet.LengthUnit;
import com.miretia.spreadsheet.RowColumn;
import com.miretia.spreadsheet.XlsSaveOptions;

import java.util.Iterator;
import java.util.Locale;

import org.apache.poi.hssf.record.CellValueRecordInterface;
import org.apache.poi.hssf.usermodel.HSSFCell;

/**
* Helpers for formula text, cell positions and summed sheet dimensions.
*/
public class zzv {

    /**
     * Removes at most one leading "=", so "=SUM(A1)" gives "SUM(A1)" and "==A1" gives "=A1".
     */
    public static String zzaInternal(String formula) {
        if (formula == null) {
            return null;
        }
        return formula.startsWith("=") ? formula.substring(1) : formula;
    }

    /**
     * Adds "=" only when it is missing, so calling this twice gives the same result as calling it
     * once.
     */
    public static String zzbInternal(String formula) {
        if (formula == null) {
            return null;
        }
        return formula.startsWith("=") ? formula : "=" + formula;
    }

    public static Object zzcInternal(String valueOrText) {
        if (valueOrText == null) {
            return null;
        }
        // Locale.ROOT keeps the conversion independent of the machine's default locale; text that
        // is not accepted comes back unchanged.
        if (zzag.zzaInternal(valueOrText, Locale.ROOT)) {
            return zzag.zzbInternal(valueOrText, Locale.ROOT);
        }
        return valueOrText;
    }

    public static Object zzdInternal(String valueOrFormula) {
        if (valueOrFormula == null) {
            return null;
        }
        if (zzag.zzaInternal(valueOrFormula, Locale.ROOT)) {
            return zzag.zzbInternal(valueOrFormula, Locale.ROOT);
        }
        // Unlike zzcInternal, text that is not converted is treated as a formula and gets a
        // leading "=".
        return zzbInternal(valueOrFormula);
    }

    public static String zzeInternal(String position) {
        RowColumn rc = CellRange.positionToRowColumn(position);
        // An index at or past the limit becomes the last allowed index: with a 100-row limit, row
        // 150 would become 99, while row 40 stays 40.
        int r = rc.getRow() >= XlsSaveOptions.defaultLimitations().getMaxRows() ? XlsSaveOptions.defaultLimitations().getMaxRows() - 1 : rc.getRow();
        int c = rc.getColumn() >= XlsSaveOptions.defaultLimitations().getMaxColumns() ? XlsSaveOptions.defaultLimitations().getMaxColumns() - 1 : rc.getColumn();
        return CellRange.rowColumnToPosition(r, c);
    }

    public static int zzaInternal(ExcelWorksheet worksheet, int endBefore) {
        int sum = 0;
        // Sums columns 0 to endBefore - 1, which is the distance from the left edge to column
        // endBefore; zero or a negative endBefore gives 0.
        for (int i = 0; i < endBefore; i++) {
            sum += worksheet.getColumn(i).getWidth(LengthUnit.TWIP);
        }
        return sum;
    }

    public static int zzbInternal(ExcelWorksheet worksheet, int endBefore) {
        int sum = 0;
        for (int i = 0; i < endBefore; i++) {
            sum += worksheet.getRow(i).getHeight(LengthUnit.TWIP);
        }
        return sum;
    }

    /**
     * The value record that holds the cell in its sheet, found by row and column among the sheet's
     * value records. Null when the sheet holds no record there.
     */
    public static CellValueRecordInterface findValueRecord(HSSFCell cell) {
        // Scans every value record in the sheet, so the cost grows with the number of records.
        Iterator<CellValueRecordInterface> records = cell.getSheet().getSheet().getCellValueIterator();
        while (records.hasNext()) {
            CellValueRecordInterface record = records.next();
            if (record.getRow() == cell.getRowIndex() && record.getColumn() == cell.getColumnIndex()) {
                return record;
            }
        }
        return null;
    }
}
