/*
 * Holds the cell data for a blank cell, which carries no value, comment, hyperlink, formula or
 * merged range. Value reads return null and the value type is NULL, while each typed getter throws
 * IllegalStateException because there is nothing of that type to return. Every setter, and every
 * comment, hyperlink, formula and merge member, only asserts false, so with assertions disabled
 * they do nothing and the two reference getters return null. Copying creates a new blank cell and
 * carries over only what zzbInternal() returns, resolved through the target workbook's styles.
 */
package com.miretia.spreadsheet.internal;

import com.miretia.spreadsheet.CellValueType;
import com.miretia.spreadsheet.ExcelWorksheet;

import java.time.LocalDateTime;

public final class zzo extends zzp
{
    @Override
    public ExcelCellDataType zzaInternal()
    {
        return ExcelCellDataType.BLANK_CELL_DATA;
    }

    @Override
    protected boolean zzlInternal(ExcelWorksheet worksheet)
    {
        // Returns true whichever worksheet is passed.
        return true;
    }

    @Override
    public Object zzaInternal(ExcelWorksheet worksheet)
    {
        // Both value reads return null for any worksheet, which matches the NULL value type
        // reported below.
        return null;
    }

    @Override
    public void zzaInternal(ExcelWorksheet worksheet, Object valueObject)
    {
        assert false : "ExcelBlankCellData type doesn't support values.";
    }

    @Override
    public Object zzbInternal(ExcelWorksheet worksheet)
    {
        return null;
    }

    @Override
    public void zzbInternal(ExcelWorksheet worksheet, Object valueObject)
    {
        assert false : "ExcelBlankCellData type doesn't support values.";
    }

    @Override
    public CellValueType zzcInternal(ExcelWorksheet worksheet)
    {
        return CellValueType.NULL;
    }

    @Override
    public boolean zzdInternal(ExcelWorksheet worksheet)
    {
        // Callers should check the value type first: on a blank cell it is NULL, so each typed
        // getter here throws.
        throw new IllegalStateException("Cell value type is not boolean.");
    }

    @Override
    public int zzeInternal(ExcelWorksheet worksheet)
    {
        throw new IllegalStateException("Cell value type is not integer.");
    }

    @Override
    public double zzfInternal(ExcelWorksheet worksheet)
    {
        throw new IllegalStateException("Cell value type is not double.");
    }

    @Override
    public LocalDateTime zzgInternal(ExcelWorksheet worksheet)
    {
        throw new IllegalStateException("Cell value type is not date/time.");
    }

    @Override
    public String zzhInternal(ExcelWorksheet worksheet)
    {
        throw new IllegalStateException("Cell value type is not string.");
    }

    @Override
    public void zzaInternal(ExcelWorksheet worksheet, boolean value)
    {
        // With assertions enabled this fails immediately; without them the value is dropped and
        // the cell stays blank.
        assert false : "ExcelBlankCellData type doesn't support values.";
    }

    @Override
    public void zzaInternal(ExcelWorksheet worksheet, int value)
    {
        assert false : "ExcelBlankCellData type doesn't support values.";
    }

    @Override
    public void zzaInternal(ExcelWorksheet worksheet, double value)
    {
        assert false : "ExcelBlankCellData type doesn't support values.";
    }

    @Override
    public void zzaInternal(ExcelWorksheet worksheet, LocalDateTime value)
    {
        assert false : "ExcelBlankCellData type doesn't support values.";
    }

    @Override
    public void zzaInternal(ExcelWorksheet worksheet, String value)
    {
        assert false : "ExcelBlankCellData type doesn't support values.";
    }

    @Override
    public zzu zziInternal(ExcelWorksheet worksheet)
    {
        assert false : "ExcelBlankCellData type doesn't support comments.";
        // Reached only when assertions are off, in which case the caller gets no comment.
        return null;
    }

    @Override
    public void zzaInternal(ExcelWorksheet worksheet, zzu comment)
    {
        assert false : "ExcelBlankCellData type doesn't support comments.";
    }

    @Override
    public zzau zzjInternal(ExcelWorksheet worksheet)
    {
        assert false : "ExcelBlankCellData type doesn't support hyperlinks.";
        // As with comments, when assertions are off the caller gets no hyperlink.
        return null;
    }

    @Override
    public void zzaInternal(ExcelWorksheet worksheet, zzau hyperlink)
    {
        assert false : "ExcelBlankCellData type doesn't support hyperlinks.";
    }

    @Override
    public void zzbInternal(ExcelWorksheet worksheet, String formula)
    {
        assert false : "ExcelBlankCellData type doesn't support formulas.";
    }

    @Override
    public void zzaInternal(ExcelWorksheet worksheet, zzan mergedRange)
    {
        assert false : "ExcelBlankCellData type doesn't support merged ranges.";
    }

    @Override
    public void zzkInternal(ExcelWorksheet worksheet)
    {
        assert false : "ExcelBlankCellData type doesn't support merged ranges.";
    }

    @Override
    public zzp zzaInternal(ExcelWorksheet targetWorksheet, ExcelWorksheet sourceWorksheet)
    {
        // The copy holds no value, so only the result of zzbInternal() moves across. It is passed
        // with true to the target file's style collection, and what that returns is set on the
        // copy through zzaInternal. The source worksheet is never read.
        zzo blankData = new zzo();
        blankData.zzaInternal(targetWorksheet.getParent().getStyles().zzaInternal(zzbInternal(), true));
        return blankData;
    }
}
