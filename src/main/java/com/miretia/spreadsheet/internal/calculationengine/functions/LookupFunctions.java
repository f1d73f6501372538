/*
 * Implements the spreadsheet lookup and reference functions as static handlers, which
 * registerFunctions binds by name into a function collection. Each handler receives its
 * unevaluated argument expressions and a calculation context. It evaluates only the arguments it
 * needs, then either returns a value or throws SpreadsheetCalculationException with a spreadsheet
 * error code. The searching handlers share one path: getRange turns a reference argument into a
 * CellRange, the handler gathers one row or column of cells into a list, and findMatchIndex scans
 * that list with a comparator that getComparator picks from the lookup value's type. Most handlers
 * cast the context to CellCalculationContext, so they need that concrete type.
 */
package com.miretia.spreadsheet.internal.calculationengine.functions;

import com.miretia.internal.calculationengine.expressions.ExpressionType;
import com.miretia.internal.calculationengine.expressions.zzd;
import com.miretia.internal.core.TypeCode;
import com.miretia.internal.core.collections.zzn;
import com.miretia.internal.core.zza.zza;
import com.miretia.internal.core.zzaw;
import com.miretia.spreadsheet.CellRange;
import com.miretia.spreadsheet.DefinedName;
import com.miretia.spreadsheet.ExcelCell;
import com.miretia.spreadsheet.ExcelColumnCollection;
import com.miretia.spreadsheet.ExcelRowCollection;
import com.miretia.spreadsheet.ExcelWorksheet;
import com.miretia.spreadsheet.calculationengine.SpreadsheetCalculationError;
import com.miretia.spreadsheet.calculationengine.SpreadsheetCalculationException;
import com.miretia.spreadsheet.internal.calculationengine.zza.zzb;
import com.miretia.spreadsheet.internal.calculationengine.CellCalculationContext;
import com.miretia.spreadsheet.internal.excelreference.ExcelReferenceType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public final class LookupFunctions {

    private static CellRange getRange(com.miretia.spreadsheet.internal.excelreference.zzf reference) {
        if (reference.zzgInternal() instanceof ExcelCell) {
            throw new SpreadsheetCalculationException(SpreadsheetCalculationError.VALUE, "Invalid reference type.");
        } else if (reference.zzgInternal() instanceof CellRange) {
            return (CellRange) reference.zzgInternal();
        } else {
            // Try to resolve defined name.
            DefinedName definedName =
                reference.zzgInternal() instanceof DefinedName ? (DefinedName) reference.zzgInternal() : null;
            if (definedName != null) {
                // Only a defined name whose zzaInternal() result reports exactly 1 here is
                // accepted. Its entry 0 is then resolved recursively, so a name that leads to
                // another name is followed until a range or an error is reached.
                if (definedName.zzaInternal().zzaInternal() != 1) {
                    throw new SpreadsheetCalculationException(SpreadsheetCalculationError.VALUE, "Invalid reference type.");
                }
                return getRange(definedName.zzaInternal().zzaInternal(0));
            }

            throw new SpreadsheetCalculationException(SpreadsheetCalculationError.VALUE, "Unknown reference type.");
        }
    }

    /**
     * The comparator is chosen from the lookup value's type alone, and findMatchIndex filters cell
     * values to that same type, so each comparator only sees two values of one type. The raw
     * Comparator lets one variable hold all four kinds, and any other type code ends the
     * calculation with VALUE.
     */
    private static Comparator getComparator(Object value) {
        TypeCode typeCode = TypeCode.of(value);

        switch (typeCode) {
            case STRING:
                return com.miretia.internal.core.zza.zzd.zzaInternal(Locale.ROOT, true);

            case DOUBLE:
                return zza::zzbInternal;

            case BOOLEAN:
                return zza::zzaInternal;

            case LOCAL_DATE_TIME:
                return zza::zzcInternal;

            default:
                throw new SpreadsheetCalculationException(SpreadsheetCalculationError.VALUE, "Unknown value type.");
        }
    }

    /**
     * Returns the zero-based position in cells that matches value, or throws NOT_AVAILABLE. Cells
     * whose value type differs from the lookup value's are skipped without ending the scan. An
     * equal cell returns at once in every mode, and in EXACT mode nothing else is recorded, so
     * only equality succeeds there.
     */
    private static int findMatchIndex(Object value, List<ExcelCell> cells, MatchMode matchMode,
        CellCalculationContext cellContext) {
        int matchIndex = -1;
        TypeCode typeCode = TypeCode.of(value);
        // Called before the loop, so an unsupported lookup value type fails with VALUE even when
        // cells is empty.
        Comparator comparator = getComparator(value);

        for (int i = 0; i < cells.size(); i++) {
            // Only numbers, strings, dates, Booleans are being compared.
            Object cellValue = com.miretia.internal.calculationengine.zzd.zzaInternal(cells.get(i).zzbInternal(cellContext, true));

            // The same type is required.
            if (TypeCode.of(cellValue) == typeCode) {
                // The lookup value is the first argument, so the sign describes the value relative
                // to the cell, not the reverse.
                int comparison = comparator.compare(value, cellValue);

                if (comparison == 0) {
                    return i;
                }

                // Ensure -1, 0, 1 values.
                comparison = comparison < -1 ? -1 : (comparison > 1 ? 1 : comparison);

                // In approximate modes the cells are assumed ordered in the mode's direction: each
                // qualifying cell becomes the candidate, and the first same-typed cell that does
                // not qualify stops the scan.
                if (matchMode != MatchMode.EXACT) {
                    // Example: with cells 1, 3, 5, lookup 4 and a mode whose getValue() is 1,
                    // cells 1 and 3 both give 1 and are kept in turn, then 5 gives -1 and ends the
                    // loop, so index 1 is returned.
                    if (comparison == matchMode.getValue()) {
                        matchIndex = i;
                    } else {
                        // Exit out of cycle if comparison returns different result from the one we want.
                        break;
                    }
                }
            }
        }

        // matchIndex is still -1 for an empty list, for no same-typed cell, for EXACT without
        // equality, and when the first same-typed cell is already on the wrong side.
        if (matchIndex >= 0) {
            return matchIndex;
        } else {
            throw new SpreadsheetCalculationException(SpreadsheetCalculationError.NOT_AVAILABLE,
                "Value not found.");
        }
    }

    /**
     * Each entry pairs a function name and two numbers with a handler. The handlers read required
     * arguments by position and test expressions.size() only for optional ones, so they rely on
     * these numbers to keep the list length in range.
     */
    public static void registerFunctions(com.miretia.internal.calculationengine.zzb spreadsheetFunctionsCollection) {
        // CHOOSE
        spreadsheetFunctionsCollection.zzaInternal("CHOOSE", 2, 255, LookupFunctions::choose);

        // COLUMN
        spreadsheetFunctionsCollection.zzaInternal("COLUMN", 0, 1, LookupFunctions::column);

        // ROW
        spreadsheetFunctionsCollection.zzaInternal("ROW", 0, 1, LookupFunctions::row);

        // VLOOKUP
        spreadsheetFunctionsCollection.zzaInternal("VLOOKUP", 3, 4, LookupFunctions::vlookup);

        // HLOOKUP
        spreadsheetFunctionsCollection.zzaInternal("HLOOKUP", 3, 4, LookupFunctions::hlookup);

        // LOOKUP
        spreadsheetFunctionsCollection.zzaInternal("LOOKUP", 2, 3, LookupFunctions::lookup);

        // ADDRESS
        spreadsheetFunctionsCollection.zzaInternal("ADDRESS", 2, 5, LookupFunctions::address);

        // INDEX
        spreadsheetFunctionsCollection.zzaInternal("INDEX", 2, 3, LookupFunctions::index);

        // MATCH
        spreadsheetFunctionsCollection.zzaInternal("MATCH", 2, 3, LookupFunctions::match);

        // INDIRECT
        spreadsheetFunctionsCollection.zzaInternal("INDIRECT", 1, 2, LookupFunctions::indirect);
    }

    /**
     * Argument 0 is the index and arguments 1 onward are the choices, so valid indexes run from 1
     * to expressions.size() - 1. CHOOSE(2, "a", "b") has three expressions, passes the check and
     * evaluates only expressions.get(2), "b".
     */
    public static Object choose(List<zzd> expressions, com.miretia.internal.calculationengine.zza cellCalcContext) {
        int index = (int) expressions.get(0).zzdInternal(cellCalcContext);

        if (index < 1 || index >= expressions.size())
            throw new SpreadsheetCalculationException(SpreadsheetCalculationError.VALUE,
                "Index must point to location within values list.");
        else
            return expressions.get(index).zzaInternal(cellCalcContext);
    }

    /**
     * With no argument, uses the cell that the context's zzdInternal() returns; otherwise it uses
     * the first element of the reference's zzeInternal() list. The zero-based column index is made
     * one-based, so index 2 yields 3.
     */
    public static Object column(List<zzd> expressions, com.miretia.internal.calculationengine.zza cellCalcContext) {
        ExcelCell cell;

        if (expressions.isEmpty())
            cell = ((CellCalculationContext) cellCalcContext).zzdInternal();
        else {
            if (expressions.get(0).zzbInternal() != ExpressionType.REFERENCE)
                throw new SpreadsheetCalculationException(SpreadsheetCalculationError.VALUE, "Parameter must be a reference.");

            // Only use the first reference.
            cell = (ExcelCell) ((zzb) expressions.get(0)).zzeInternal().get(0);
        }

        // Return number, not string.
        return cell.getColumn().getIndex() + 1;
    }

    /**
     * Mirrors column with the row index: a zero-based row index 0 yields 1.
     */
    public static Object row(List<zzd> expressions, com.miretia.internal.calculationengine.zza cellCalcContext) {
        ExcelCell cell = null;

        if (expressions.isEmpty())
            cell = ((CellCalculationContext) cellCalcContext).zzdInternal();
        else {
            if (expressions.get(0).zzbInternal() != ExpressionType.REFERENCE)
                throw new SpreadsheetCalculationException(SpreadsheetCalculationError.VALUE, "Parameter must be a reference.");

            // Only use the first reference.
            cell = (ExcelCell) ((zzb) expressions.get(0)).zzeInternal().get(0);
        }

        // Return number, not string.
        return cell.getRow().getIndex() + 1;
    }

    /**
     * Searches the first column of the table range and returns the value in the matched row at the
     * requested column. The one-based column argument is checked against the range width before
     * any search, so column 4 on a three-column range fails with REFERENCE. The optional fourth
     * argument defaults to true, which picks LESSER; false picks EXACT.
     */
    public static Object vlookup(List<zzd> expressions, com.miretia.internal.calculationengine.zza cellCalcContext) {
        Object lookupValue = com.miretia.internal.calculationengine.zzd.zzaInternal(expressions.get(0).zzaInternal(cellCalcContext));

        if (expressions.get(1).zzbInternal() != ExpressionType.REFERENCE) {
            throw new SpreadsheetCalculationException(SpreadsheetCalculationError.VALUE, "Parameter must be a reference.");
        }

        CellRange cellRange = getRange(((zzb) expressions.get(1)).zzaInternal());
        int colIndex = (int) expressions.get(2).zzdInternal(cellCalcContext) - 1;

        if (colIndex < 0 || colIndex >= cellRange.getWidth()) {
            throw new SpreadsheetCalculationException(SpreadsheetCalculationError.REFERENCE, "Column index number out of range.");
        }

        boolean rangeLookup = expressions.size() == 4 ? expressions.get(3).zzcInternal(cellCalcContext) : true;

        // Get cells of the column used to find the value.
        ExcelCell[] cellArea = new ExcelCell[cellRange.getHeight()];
        // cellRange.get takes row then column relative to the range, so get(i, 0) walks down its
        // first column.
        for (int i = 0; i < cellArea.length; i++) {
            cellArea[i] = cellRange.get(i, 0);
        }

        CellCalculationContext cellContext = (CellCalculationContext) cellCalcContext;
        // The found row and the requested column are both relative to the range. The result cell
        // is evaluated with the same context used for the search.
        return cellRange.get(findMatchIndex(lookupValue, Arrays.asList(cellArea),
            rangeLookup ? MatchMode.LESSER : MatchMode.EXACT, cellContext), colIndex)
            .zzbInternal(cellContext, true);
    }

    /**
     * Transposed form of vlookup: the first row is searched, and the third argument picks a
     * one-based row within the range, checked against its height.
     */
    public static Object hlookup(List<zzd> expressions, com.miretia.internal.calculationengine.zza cellCalcContext) {
        Object lookupValue = com.miretia.internal.calculationengine.zzd.zzaInternal(expressions.get(0).zzaInternal(cellCalcContext));

        if (expressions.get(1).zzbInternal() != ExpressionType.REFERENCE) {
            throw new SpreadsheetCalculationException(SpreadsheetCalculationError.VALUE, "Parameter must be a reference.");
        }

        CellRange cellRange = getRange(((zzb) expressions.get(1)).zzaInternal());
        int rowIndex = (int) expressions.get(2).zzdInternal(cellCalcContext) - 1;

        if (rowIndex < 0 || rowIndex >= cellRange.getHeight()) {
            throw new SpreadsheetCalculationException(SpreadsheetCalculationError.REFERENCE, "Row index number out of range.");
        }

        boolean rangeLookup = expressions.size() == 4 ? expressions.get(3).zzcInternal(cellCalcContext) : true;

        // Get cells of the row used to find the value.
        ExcelCell[] cellArea = new ExcelCell[cellRange.getWidth()];
        for (int i = 0; i < cellArea.length; i++) {
            cellArea[i] = cellRange.get(0, i);
        }

        CellCalculationContext cellContext = (CellCalculationContext) cellCalcContext;
        return cellRange.get(rowIndex, findMatchIndex(lookupValue, Arrays.asList(cellArea),
            rangeLookup ? MatchMode.LESSER : MatchMode.EXACT, cellContext)).zzbInternal(cellContext, true);
    }

    /**
     * Searches one vector of the lookup range, always in LESSER mode. It then reads the result at
     * that position, either from the lookup range itself or from an optional result range that is
     * one row or one column.
     */
    public static Object lookup(List<zzd> expressions, com.miretia.internal.calculationengine.zza cellCalcContext) {
        Object lookupValue = com.miretia.internal.calculationengine.zzd.zzaInternal(expressions.get(0).zzaInternal(cellCalcContext));

        if (expressions.get(1).zzbInternal() != ExpressionType.REFERENCE) {
            throw new SpreadsheetCalculationException(SpreadsheetCalculationError.VALUE, "Parameter must be a reference.");
        }

        CellRange cellRange = getRange(((zzb) expressions.get(1)).zzaInternal());

        // Get only one dimension cells (based on larger dimension) which are used to find the value.
        ExcelCell[] cellArea;
        // Ranges that are taller or square search their first column, and wider ones their first
        // row. A 3x3 range is searched down column 0, a 2x5 range along row 0.
        if (cellRange.getHeight() >= cellRange.getWidth()) {
            cellArea = new ExcelCell[cellRange.getHeight()];
            for (int i = 0; i < cellArea.length; i++) {
                cellArea[i] = cellRange.get(i, 0);
            }
        } else {
            cellArea = new ExcelCell[cellRange.getWidth()];
            for (int i = 0; i < cellArea.length; i++) {
                cellArea[i] = cellRange.get(0, i);
            }
        }

        CellCalculationContext cellContext = (CellCalculationContext) cellCalcContext;
        // valueIndex is a position within cellArea, not a worksheet coordinate; it is added to the
        // first row or column below.
        int valueIndex = findMatchIndex(lookupValue, Arrays.asList(cellArea), MatchMode.LESSER, cellContext);

        if (expressions.size() > 2) {
            if (expressions.get(2).zzbInternal() != ExpressionType.REFERENCE) {
                throw new SpreadsheetCalculationException(SpreadsheetCalculationError.VALUE, "Parameter must be a reference.");
            }

            // From here cellRange is the result range, so the orientation test below uses its
            // shape, not that of the lookup range.
            cellRange = getRange(((zzb) expressions.get(2)).zzaInternal());

            // Fails only when both sides differ from 1, so a 1x1 result range is accepted.
            if (cellRange.getHeight() != 1 && cellRange.getWidth() != 1) {
                throw new SpreadsheetCalculationException(SpreadsheetCalculationError.NOT_AVAILABLE,
                    "Result range must contain only one row or column.");
            }
        }

        // Unlike the earlier relative get calls, this reads the sheet grid with absolute indexes.
        // Without a result range, a match at position 2 in a tall range whose first row index is 4
        // reads row index 6 of the range's last column. A two-column range thus searches its left
        // column and returns its right one.
        if (cellRange.getHeight() >= cellRange.getWidth()) {
            return cellRange.zzaInternal().getCells()
                .get(cellRange.getFirstRowIndex() + valueIndex, cellRange.getLastColumnIndex()).zzbInternal(
                cellContext, true);
        } else {
            return cellRange.zzaInternal().getCells()
                .get(cellRange.getLastRowIndex(), cellRange.getFirstColumnIndex() + valueIndex).zzbInternal(cellContext, true);
        }
    }

    /**
     * Builds A1-style address text from one-based row and column numbers. All arguments are
     * evaluated first, and the row and column limits are tested before the style, so an
     * out-of-range row reports VALUE even when R1C1 was asked for.
     */
    public static Object address(List<zzd> expressions, com.miretia.internal.calculationengine.zza cellCalcContext) {
        int rowIndex = (int)expressions.get(0).zzdInternal(cellCalcContext) - 1;
        int colIndex = (int)expressions.get(1).zzdInternal(cellCalcContext) - 1;
        int absNum = expressions.size() > 2 ? (int)expressions.get(2).zzdInternal(cellCalcContext) : 1;
        boolean a1Style = expressions.size() > 3 ? expressions.get(3).zzcInternal(cellCalcContext) : true;
        String sheetName = expressions.size() > 4 ? expressions.get(4).zzfInternal(cellCalcContext) : "";

        // 1048575 and 16383 are the last zero-based row and column of an Excel worksheet.
        // ADDRESS(0, 1) gives rowIndex -1 and fails here.
        if (rowIndex < 0 || rowIndex > 1048575) {
            throw new SpreadsheetCalculationException(SpreadsheetCalculationError.VALUE, "Row_num parameter is out of range.");
        }

        if (colIndex < 0 || colIndex > 16383) {
            throw new SpreadsheetCalculationException(SpreadsheetCalculationError.VALUE, "Column_num parameter is out of range.");
        }

        if (!a1Style) {
            throw new SpreadsheetCalculationException(SpreadsheetCalculationError.NOT_AVAILABLE, "R1C1 address style is not supported.");
        }

        // The '!' separator is appended only when zzaw.zzaInternal(sheetName) is false, and the
        // prefix then leads every form below.
        if (!zzaw.zzaInternal(sheetName)) {
            sheetName = sheetName + '!';
        }

        // abs_num 1 makes both parts absolute, 2 only the row, 3 only the column and 4 neither.
        // Any other value reaches the VALUE error after the switch.
        switch (absNum) {
            case 1:
                return sheetName + '$' + ExcelColumnCollection.columnIndexToName(colIndex) + '$' + ExcelRowCollection.rowIndexToName(rowIndex);
            case 2:
                return sheetName + ExcelColumnCollection.columnIndexToName(colIndex) + '$' + ExcelRowCollection.rowIndexToName(rowIndex);
            case 3:
                return sheetName + '$' + ExcelColumnCollection.columnIndexToName(colIndex) + ExcelRowCollection.rowIndexToName(rowIndex);
            case 4:
                return sheetName + ExcelColumnCollection.columnIndexToName(colIndex) + ExcelRowCollection.rowIndexToName(rowIndex);
        }

        throw new SpreadsheetCalculationException(SpreadsheetCalculationError.VALUE, "Invalid abs_num parameter value.");
    }

    /**
     * Unlike getRange, this accepts only a CellRange or a defined name's getCellRange(). Any other
     * reference kind, including a single cell, fails with REFERENCE.
     */
    public static Object index(List<zzd> expressions, com.miretia.internal.calculationengine.zza cellCalcContext) {
        if (expressions.get(0).zzbInternal() != ExpressionType.REFERENCE) {
            throw new SpreadsheetCalculationException(SpreadsheetCalculationError.REFERENCE, "Invalid reference parameter type.");
        }

        CellRange cellRange = null;
        Object reference = ((zzb) expressions.get(0)).zzaInternal().zzgInternal();

        if (reference instanceof CellRange) {
            cellRange = (CellRange) reference;
        } else if (reference instanceof DefinedName){
            cellRange = ((DefinedName) reference).getCellRange();
        }

        if (cellRange == null)
            throw new SpreadsheetCalculationException(SpreadsheetCalculationError.REFERENCE, "Invalid reference parameter.");

        // A row of 0 passes here because the shape rules below may replace it; negative values
        // fail at once.
        int row = (int) expressions.get(1).zzdInternal(cellCalcContext);

        if (row < 0) {
            throw new SpreadsheetCalculationException(SpreadsheetCalculationError.VALUE, "Invalid row value.");
        }

        // -1 marks an omitted column argument, which differs from an explicit 0.
        int col = -1;

        if (expressions.size() > 2) {
            col = (int) expressions.get(2).zzdInternal(cellCalcContext);
            if (col < 0) {
                throw new SpreadsheetCalculationException(SpreadsheetCalculationError.VALUE, "Invalid col value.");
            }
        } else if (expressions.size() > 3) {
            if (((int) expressions.get(3).zzdInternal(cellCalcContext)) != 1) {
                throw new SpreadsheetCalculationException(SpreadsheetCalculationError.REFERENCE, "Parameter area is out of range.");
            }
        }

        // In a one-row range an omitted column makes the row argument act as the column. For a
        // range of one row and five columns, a row argument of 3 sets col to 3 and row to 1,
        // reading relative cell (0, 2). A 1x1 range takes this branch.
        if (cellRange.getHeight() == 1) {
            if (col < 0) {
                col = row > 0 ? row : 1;
                row = 1;
            } else if (row < 1) {
                row = 1;
            }
        } else if (cellRange.getWidth() == 1) {
            if (col < 1) {
                col = 1;
            }
        }

        // Bounds are tested before the zero checks. A too-large index reports REFERENCE, while a
        // row still 0, or an omitted column on a range wider and taller than one cell, reports
        // VALUE.
        if (row > cellRange.getHeight() || col > cellRange.getWidth()) {
            throw new SpreadsheetCalculationException(SpreadsheetCalculationError.REFERENCE, "Parameters row or col are out of range.");
        }

        if (row == 0 || col < 1) {
            throw new SpreadsheetCalculationException(SpreadsheetCalculationError.VALUE, "Invalid row value.");
        }

        // Converts to zero-based positions relative to the range, so row 2 and column 3 read
        // get(1, 2).
        return cellRange.get(row - 1, col - 1).zzbInternal((CellCalculationContext) cellCalcContext, true);
    }

    /**
     * Returns the one-based position of the lookup value among the cells of the second argument,
     * flattened by zzn.zzaInternal in its own order. A reference lookup argument is read through
     * zzb.zzaInternal with the context. The optional match type goes through MatchMode.forValue
     * and defaults to LESSER.
     */
    public static Object match(List<zzd> expressions, com.miretia.internal.calculationengine.zza cellCalcContext) {
        Object lookupValue;

        if (expressions.get(0).zzbInternal() == ExpressionType.REFERENCE) {
            lookupValue = zzb.zzaInternal(((zzb) expressions.get(0)).zzaInternal((CellCalculationContext) cellCalcContext), (CellCalculationContext) cellCalcContext);
        } else {
            lookupValue = com.miretia.internal.calculationengine.zzd.zzaInternal(expressions.get(0).zzaInternal(cellCalcContext));
        }

        if (expressions.get(1).zzbInternal() != ExpressionType.REFERENCE) {
            throw new SpreadsheetCalculationException(SpreadsheetCalculationError.VALUE, "Parameter must be a reference.");
        }

        CellRange cellRange = getRange(((zzb) expressions.get(1)).zzaInternal());
        List<ExcelCell> cells = new ArrayList(zzn.zzaInternal(cellRange));
        MatchMode matchType = expressions.size() > 2 ?
            MatchMode.forValue((int) expressions.get(2).zzdInternal(cellCalcContext)) : MatchMode.LESSER;

        // findMatchIndex is zero-based, so a match in the first cell returns 1.
        return findMatchIndex(lookupValue, cells, matchType, (CellCalculationContext) cellCalcContext) + 1;
    }

    /**
     * Parses the text argument as a reference against the worksheet of the context's zzdInternal()
     * cell and that worksheet's parent. It collects the referred cells through zzb.zzaInternal and
     * returns the single collected element. The optional second argument must be true, or the call
     * fails with VALUE.
     */
    public static Object indirect(List<zzd> expressions, com.miretia.internal.calculationengine.zza cellCalcContext) {
        String refText = expressions.get(0).zzfInternal(cellCalcContext);
        boolean a1Style = true;
        ExcelReferenceType refType;

        if (expressions.size() > 1) {
            a1Style = expressions.get(1).zzcInternal(cellCalcContext);

            if (!a1Style) {
                throw new SpreadsheetCalculationException(SpreadsheetCalculationError.VALUE, "R1C1-style reference is not supported.");
            }
        }

        CellCalculationContext cellContext = (CellCalculationContext) cellCalcContext;
        ExcelWorksheet worksheet = cellContext.zzdInternal().getWorksheet();
        com.miretia.spreadsheet.internal.excelreference.zzf excelReference =
            com.miretia.spreadsheet.internal.excelreference.zzf.zzbInternal(worksheet.getParent(), refText, worksheet);

        refType = excelReference.zzfInternal();
        // Text that parses as a constant is rejected with REFERENCE before any cell is collected.
        if (refType == ExcelReferenceType.CONSTANT) {
            throw new SpreadsheetCalculationException(SpreadsheetCalculationError.REFERENCE, "Invalid Ref_text value.");
        }

        List referredCells = new ArrayList<>();
        zzb.zzaInternal(excelReference, referredCells, cellContext);

        // Multi-cell ranges and references that collect nothing both fail with VALUE, so only
        // one-cell references give a result.
        if (referredCells.size() != 1) {
            throw new SpreadsheetCalculationException(SpreadsheetCalculationError.VALUE, "Only single-cell references are allowed.");
        }

        return referredCells.get(0);
    }
}
