/*
 * Wraps a cell, range, defined-name or table reference as a REFERENCE expression. Evaluation walks
 * the reference and collects one value per cell. Defined names are followed recursively. Table
 * references are narrowed to the current source cell's row when the table reference asks for it.
 * The static helpers share the same checks: CONSTANT references fail with a REFERENCE error, and
 * unrecognised targets fail with NOT_AVAILABLE. The scalar conversions for table references go
 * through zzaInternal(CellRange, context), which picks the cell in the source row.
 */
package com.miretia.spreadsheet.internal.calculationengine.zza;

import com.miretia.internal.calculationengine.expressions.ExpressionType;
import com.miretia.internal.calculationengine.expressions.zzd;
import com.miretia.internal.calculationengine.zza;
import com.miretia.internal.core.collections.zzn;
import com.miretia.internal.core.collections.zzs;
import com.miretia.spreadsheet.CellRange;
import com.miretia.spreadsheet.DefinedName;
import com.miretia.spreadsheet.ExcelCell;
import com.miretia.spreadsheet.calculationengine.SpreadsheetCalculationError;
import com.miretia.spreadsheet.calculationengine.SpreadsheetCalculationException;
import com.miretia.spreadsheet.internal.calculationengine.CellCalculationContext;
import com.miretia.spreadsheet.internal.excelreference.ExcelReferenceType;
import com.miretia.spreadsheet.internal.excelreference.zzf;
import com.miretia.spreadsheet.internal.excelreference.zzj;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

public final class zzb extends zzd
{
    /**
     * Never null once constructed, because the constructor rejects null.
     */
    private zzf reference;

    public zzf zzaInternal()
    {
        return reference;
    }

    private void setReference(zzf value)
    {
        reference = value;
    }

    public zzb(zzf reference)
    {
        if (reference == null)
            throw new NullPointerException("reference");

        setReference(reference);
    }

    public ExpressionType zzbInternal()
    {
        return ExpressionType.REFERENCE;
    }

    public boolean zzcInternal()
    {
        return isMultiCell(zzaInternal());
    }

    private static boolean isMultiCell(zzf reference)
    {
        // A constant reference or a single cell counts as one cell. A range always counts as
        // multi-cell, whatever its size.
        if (reference.zzfInternal() != ExcelReferenceType.CONSTANT && !(reference.zzgInternal() instanceof ExcelCell))
        {
            if (reference.zzgInternal() instanceof CellRange)
                return true;
            DefinedName definedName = reference.zzgInternal() instanceof DefinedName ? (DefinedName)reference.zzgInternal() : null;
            if (definedName == null)
                throw new SpreadsheetCalculationException(SpreadsheetCalculationError.NOT_AVAILABLE, "Unknown reference type.");
            // A defined name with more than one reference is multi-cell. Otherwise the answer
            // comes from its first reference, checked recursively.
            return definedName.zzaInternal().zzaInternal() > 1 ? true : isMultiCell(definedName.zzaInternal().zzaInternal(0)) ? true : false;
        }
        return false;
    }

    public void zzaInternal(StringBuilder stringBuilder, boolean this_arg_is_a_Binary_or_rightMostOperand, boolean this_arg_is_a_Binary_or_leftMostOperand, zza formulaInfo)
    {
        // A leading space is written only when both flags are set.
        if (this_arg_is_a_Binary_or_rightMostOperand && this_arg_is_a_Binary_or_leftMostOperand)
            stringBuilder.append(' ');
        stringBuilder.append(zzaInternal().toString());
    }

    /**
     * Evaluation returns null for no values, the bare value for one cell and the whole list
     * otherwise. For example, A1 gives its value and A1:A3 gives a list of three.
     */
    public Object zzaInternal(zza context)
    {
        List<Object> values = new ArrayList<Object>();
        // The context must be a CellCalculationContext, or the cast throws.
        zzaInternal(zzaInternal(), values, (CellCalculationContext)context);
        switch (values.size())
        {
            case 0:
                return null;

            case 1:
                return values.get(0);

            default:
                return values;
        }
    }

    public zzd zzbInternal(zza context)
    {
        return this;
    }

    /**
     * Flattens every referenced cell, following defined names, into one collection.
     */
    public zzs<ExcelCell> zzeInternal()
    {
        List<ExcelCell> cells = new ArrayList<ExcelCell>();
        collectCells(zzaInternal(), cells);
        return new zzs<ExcelCell>(cells);
    }

    public CellRange zzaInternal(CellCalculationContext context)
    {
        return toRange(zzaInternal(), context);
    }

    public Iterable<zzd> zzdInternal()
    {
        return zzn.zzaInternal();
    }

    /**
     * For TABLE references, this and the three conversions below evaluate the table's zzcInternal
     * range through zzaInternal(CellRange, context), so a multi-row, single-column table yields
     * the cell in the source row. Other references use the base behaviour.
     */
    public boolean zzcInternal(zza context)
    {
        if (zzaInternal().zzfInternal() == ExcelReferenceType.TABLE)
        {
            return com.miretia.internal.calculationengine.zzd.zzaInternal(zzaInternal(((zzj)zzaInternal()).zzcInternal(), (CellCalculationContext)context), context);
        }

        return super.zzcInternal(context);
    }

    public double zzdInternal(zza context)
    {
        if (zzaInternal().zzfInternal() == ExcelReferenceType.TABLE)
        {
            return com.miretia.internal.calculationengine.zzd.zzbInternal(zzaInternal(((zzj)zzaInternal()).zzcInternal(), (CellCalculationContext)context), context);
        }

        return super.zzdInternal(context);
    }

    public LocalDateTime zzeInternal(zza context)
    {
        if (zzaInternal().zzfInternal() == ExcelReferenceType.TABLE)
        {
            return com.miretia.internal.calculationengine.zzd.zzcInternal(zzaInternal(((zzj)zzaInternal()).zzcInternal(), (CellCalculationContext)context), context);
        }

        return super.zzeInternal(context);
    }

    public String zzfInternal(zza context)
    {
        if (zzaInternal().zzfInternal() == ExcelReferenceType.TABLE)
        {
            return com.miretia.internal.calculationengine.zzd.zzeInternal(zzaInternal(((zzj)zzaInternal()).zzcInternal(), (CellCalculationContext)context), context);
        }

        return super.zzfInternal(context);
    }

    /**
     * Checks run in order: cell, range, defined name, then table type. A table reference whose
     * target is a cell or range is therefore handled by the earlier branches.
     */
    private static void collectCells(zzf reference, List<ExcelCell> cells)
    {
        if (reference.zzfInternal() == ExcelReferenceType.CONSTANT)
        {
            throw new SpreadsheetCalculationException(SpreadsheetCalculationError.REFERENCE, "Invalid reference.");
        }

        Object referrable = reference.zzgInternal();
        if (referrable instanceof ExcelCell)
        {
            ExcelCell referencedCell = (ExcelCell)referrable;
            cells.add(referencedCell);
            return;
        }

        if (referrable instanceof CellRange)
        {
            for (ExcelCell cell : (CellRange)referrable)
                cells.add(cell);
            return;
        }

        DefinedName definedName = referrable instanceof DefinedName ? (DefinedName)referrable : null;
        if (definedName != null)
        {
            // Each reference of the name is collected in turn, so a name covering two ranges adds
            // both sets of cells in order.
            for (zzf definedNameReference : definedName.zzaInternal())
                collectCells(definedNameReference, cells);
            return;
        }

        if (reference.zzfInternal() == ExcelReferenceType.TABLE)
        {
            cells.addAll(zzn.<ExcelCell>zzaInternal(((zzj)reference).zzcInternal()));
            return;
        }

        throw new SpreadsheetCalculationException(SpreadsheetCalculationError.NOT_AVAILABLE, "Unknown reference type.");
    }

    /**
     * A single cell becomes its own range via zzdInternal. A defined name uses only its first
     * reference.
     */
    private static CellRange toRange(zzf reference, CellCalculationContext context)
    {
        if (reference.zzfInternal() == ExcelReferenceType.CONSTANT)
        {
            throw new SpreadsheetCalculationException(SpreadsheetCalculationError.REFERENCE, "Invalid reference.");
        }

        Object referrable = reference.zzgInternal();
        if (referrable instanceof ExcelCell)
        {
            return ((ExcelCell)referrable).zzdInternal();
        }

        if (referrable instanceof CellRange)
        {
            return (CellRange)referrable;
        }

        DefinedName definedName = referrable instanceof DefinedName ? (DefinedName)referrable : null;
        if (definedName != null)
        {
            return toRange(definedName.zzaInternal().zzaInternal(0), context);
        }

        if (reference.zzfInternal() == ExcelReferenceType.TABLE)
        {
            zzj tableReference = (zzj)reference;
            CellRange dataRange;
            // When the table reference's zzaInternal() is true, only the source cell's row of the
            // table range is returned; otherwise the whole range is returned.
            if (tableReference.zzaInternal())
                dataRange = getRowSubrange(tableReference.zzcInternal(), context.zzdInternal());
            else
                dataRange = tableReference.zzcInternal();
            return dataRange;
        }

        throw new SpreadsheetCalculationException(SpreadsheetCalculationError.NOT_AVAILABLE, "Unknown reference type.");
    }

    /**
     * Appends the values of every cell behind the reference to values, in iteration order. Unlike
     * collectCells, the TABLE type is tested before the target object.
     */
    public static void zzaInternal(zzf reference, List<Object> values, CellCalculationContext context)
    {
        if (reference.zzfInternal() == ExcelReferenceType.CONSTANT)
        {
            throw new SpreadsheetCalculationException(SpreadsheetCalculationError.REFERENCE, "Invalid reference.");
        }

        if (reference.zzfInternal() == ExcelReferenceType.TABLE)
        {
            zzj tableReference = (zzj)reference;

            CellRange dataRange;
            if (tableReference.zzaInternal())
                dataRange = getRowSubrange(tableReference.zzcInternal(), context.zzdInternal());
            else
                dataRange = tableReference.zzcInternal();

            // A positive context.zzeInternal() takes each cell's zznInternal(); otherwise each
            // cell is evaluated through zzbInternal(context, true). The same choice is repeated
            // for single cells and ranges below.
            if (context.zzeInternal() > 0)
            {
                for (ExcelCell cell : dataRange)
                    values.add(cell.zznInternal());
            }
            else
            {
                for (ExcelCell cell : dataRange)
                    values.add(cell.zzbInternal(context, true));
            }
            return;
        }

        Object referrable = reference.zzgInternal();
        if (referrable instanceof ExcelCell)
        {
            ExcelCell referencedCell = (ExcelCell)referrable;
            if (context.zzeInternal() > 0)
                values.add(referencedCell.zznInternal());
            else
                values.add(referencedCell.zzbInternal(context, true));
            return;
        }

        if (referrable instanceof CellRange)
        {
            CellRange range = (CellRange)referrable;
            if (context.zzeInternal() > 0)
            {
                for (ExcelCell cell : range)
                    values.add(cell.zznInternal());
            }
            else
            {
                for (ExcelCell cell : range)
                    values.add(cell.zzbInternal(context, true));
            }
            return;
        }

        DefinedName definedName = referrable instanceof DefinedName ? (DefinedName)referrable : null;
        if (definedName != null)
        {
            // Recurses into each reference of the defined name, so nested names are flattened into
            // the same list.
            for (zzf definedNameReference : definedName.zzaInternal())
                zzaInternal(definedNameReference, values, context);
            return;
        }

        throw new SpreadsheetCalculationException(SpreadsheetCalculationError.NOT_AVAILABLE, "Unknown reference type.");
    }

    // A single cell gives its own value; a single-column range gives the cell in the source cell's row.
    public static Object zzaInternal(CellRange range, CellCalculationContext context)
    {
        ExcelCell referencedCell;
        // A 1x1 range returns its only cell whatever the source row. A range wider than one column
        // always fails, even if it is a single row.
        if (range.getWidth() == 1 && range.getHeight() == 1)
        {
            referencedCell = range.get(0, 0);
        }
        else if (range.getWidth() > 1)
        {
            throw new SpreadsheetCalculationException(SpreadsheetCalculationError.VALUE, "Invalid reference value.");
        }
        else if (context.zzdInternal().getRow().getIndex() > range.getLastRowIndex() || context.zzdInternal().getRow().getIndex() < range.getFirstRowIndex())
        {
            throw new SpreadsheetCalculationException(SpreadsheetCalculationError.VALUE, "Source cell is out of specified range.");
        }
        else
        {
            // The offset is taken from the range's first row. For a column with first row index 4
            // and a source row index of 6, the cell is get(2).
            referencedCell = range.get(context.zzdInternal().getRow().getIndex() - range.getFirstRowIndex());
        }

        return context.zzeInternal() > 0 ? referencedCell.zznInternal() : referencedCell.zzbInternal(context, true);
    }

    // Returns the part of the range that lies in the source cell's row.
    private static CellRange getRowSubrange(CellRange rowRange, ExcelCell sourceCell)
    {
        if (sourceCell.getRow().getIndex() > rowRange.getLastRowIndex() || sourceCell.getRow().getIndex() < rowRange.getFirstRowIndex())
        {
            throw new SpreadsheetCalculationException(SpreadsheetCalculationError.VALUE, "Source cell is out of table's data range.");
        }
        else
        {
            // Returns a single row spanning all columns of the range. For data rows 3..8, columns
            // 1..4 and source row 5, the result is (5,1) to (5,4).
            return rowRange.getSubrangeAbsolute(sourceCell.getRow().getIndex(), rowRange.getFirstColumnIndex(), sourceCell.getRow().getIndex(), rowRange.getLastColumnIndex());
        }
    }
}
