/*
 * Holds state that travels with a workbook: preserved bytes and their password, HSSF names, and
 * formula aggregates keyed by worksheet and cell reference text. zzx.zzjInternal reads it from the
 * ExcelFile tag.
 */
package com.miretia.spreadsheet.internal.zzf;

import com.miretia.spreadsheet.ExcelWorksheet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.hssf.record.aggregates.FormulaRecordAggregate;
import org.apache.poi.hssf.usermodel.HSSFName;

public class zzw {

    private byte[] preservedData;

    private String password;

    private List<HSSFName> names;

    /**
     * Inner maps are created on first use by zzaInternal(worksheet, cellRef, aggregate).
     */
    private Map<ExcelWorksheet, Map<String, FormulaRecordAggregate>> formulaAggregates;

    /**
     * The collections start empty, so lookups never fail on null; preservedData and password stay
     * null until they are set.
     */
    public zzw() {
        names = new ArrayList<>();
        formulaAggregates = new HashMap<>();
    }

    public byte[] zzaInternal() {
        return preservedData;
    }

    public void zzaInternal(byte[] preservedData) {
        this.preservedData = preservedData;
    }

    /**
     * The password the preserved bytes were loaded with, needed to reopen them.
     */
    public String zzcInternal() {
        return password;
    }

    public void zzcInternal(String password) {
        this.password = password;
    }

    /**
     * Returns the stored list itself, so changes callers make show up here.
     */
    public List<HSSFName> zzbInternal() {
        return names;
    }

    public void zzaInternal(ExcelWorksheet worksheet, String cellRef, FormulaRecordAggregate formulaAggregate) {
        if (!formulaAggregates.containsKey(worksheet)) {
            formulaAggregates.put(worksheet, new HashMap<String, FormulaRecordAggregate>());
        }
        // A repeated worksheet and cellRef pair replaces the earlier aggregate.
        formulaAggregates.get(worksheet).put(cellRef, formulaAggregate);
    }

    public boolean zzaInternal(ExcelWorksheet worksheet, String cellRef) {
        return zzbInternal(worksheet, cellRef) != null;
    }

    public FormulaRecordAggregate zzbInternal(ExcelWorksheet worksheet, String cellRef) {
        if (!formulaAggregates.containsKey(worksheet)) {
            return null;
        }
        if (!formulaAggregates.get(worksheet).containsKey(cellRef)) {
            return null;
        }
        return formulaAggregates.get(worksheet).get(cellRef);
    }

}
