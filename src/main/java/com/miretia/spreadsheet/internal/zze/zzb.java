/*
 * Helper functions for worksheet tables: reading a cell's display text, taking the header row and
 * its names, building header and table names that don't collide, finding the table or column
 * holding a cell, and checking table names. Lookups across a workbook go through
 * getWorksheetsStartingWith, so a given worksheet is tried before the rest in file order, and the
 * first match is returned.
 */
package com.miretia.spreadsheet.internal.zze;

import com.miretia.internal.core.collections.zzj;
import com.miretia.internal.core.collections.zzn;
import com.miretia.internal.core.ArrayUtils;
import com.miretia.internal.core.zzaw;
import com.miretia.internal.core.zzo;
import com.miretia.spreadsheet.CellRange;
import com.miretia.spreadsheet.ExcelCell;
import com.miretia.spreadsheet.ExcelFile;
import com.miretia.spreadsheet.ExcelWorksheet;
import com.miretia.spreadsheet.tables.Table;
import com.miretia.spreadsheet.tables.TableColumn;

import java.util.List;
import java.util.Locale;
import java.util.Optional;

public final class zzb
{
    private zzb()
    {
    }

    public static String getCellText(ExcelCell cell)
    {
        // The formatted value is returned untouched when zzaw.zzaInternal(formattedValue, " ")
        // holds; otherwise carriage returns are stripped, and that text is returned if
        // zzaw.zzbInternal leaves its length unchanged, else zzaw.zzaInternal is applied to the
        // zzbInternal result.
        String formattedValue = cell.getFormattedValue();

        if (zzaw.zzaInternal(formattedValue, " "))
            return formattedValue;
        else
        {
            String formattedValueNoCRs = formattedValue.replace("\r", "");
            String trimmed = zzaw.zzbInternal(formattedValueNoCRs, new char[0]);
            if (trimmed.length() == formattedValueNoCRs.length())
                return formattedValueNoCRs;
            else
                return zzaw.zzaInternal(trimmed, new char[0]);
        }
    }

    public static CellRange getHeaderRange(Table table)
    {
        CellRange tableRange = table.getRange();

        // The header is the table range's first row, spanning its full width.
        return tableRange.getSubrangeRelative(
                0, 0, tableRange.getWidth(), 1);
    }

    public static List<String> getHeaderNames(Table table)
    {
        List<String> headerNames = zzn.zzaInternal();
        CellRange headerRange = zzb.getHeaderRange(table);
        for (int columnIndex = 0; columnIndex < headerRange.getWidth(); columnIndex++)
            headerNames.add(zzb.getCellText(headerRange.get(0, columnIndex)));
        return headerNames;
    }

    public static String getUniqueHeaderName(Table table, int columnIndex, String newName)
    {
        String[] headerNames = zzb.getHeaderNames(table).toArray(new String[0]);
        // Blanking this column's own entry in the copy means its current name doesn't count as a
        // clash; a columnIndex outside the header width throws ArrayIndexOutOfBoundsException.
        headerNames[columnIndex] = "";
        int counter = 0;
        String uniqueName;
        // A missing name defaults to "Column" with a number starting at 1.
        if (zzaw.zzaInternal(newName))
        {
            newName = "Column";
            uniqueName = newName + zzo.zzaInternal(++counter, Locale.ROOT);
        }
        else
            uniqueName = newName;

        // Each clash raises the counter by one: if other columns already use the name and the name
        // with suffix 1, suffix 2 is tried next.
        while (ArrayUtils.zzaInternal(headerNames, uniqueName))
            uniqueName = newName + zzo.zzaInternal(++counter, Locale.ROOT);

        return uniqueName;
    }

    public static Optional<TableColumn> findColumn(ExcelCell cell)
    {
        for (ExcelWorksheet worksheet : getWorksheetsStartingWith(cell.zzaInternal().getParent(), cell.zzaInternal()))
        {
            for (Table table : worksheet.getTables())
            {
                // The cell's row and column indexes are tested against every table of each
                // worksheet in turn, and the first containing range wins.
                if (!table.getRange().isOutside(
                        cell.getRow().getIndex(), cell.getColumn().getIndex()))
                {
                    // The column position is relative to the range's first column: a table
                    // starting at column index 2 and a cell in column 4 give the table's column at
                    // index 2.
                    return Optional.of(table
                            .getColumns()
                            .get(cell.getColumn().getIndex() - table.getRange().getFirstColumnIndex()));
                }
            }
        }

        return Optional.empty();
    }

    public static Iterable<ExcelWorksheet> getWorksheetsStartingWith(ExcelFile excelFile, ExcelWorksheet firstWorksheet)
    {
        List<ExcelWorksheet> worksheets = zzn.zzaInternal();

        if (firstWorksheet != null)
            worksheets.add(firstWorksheet);

        for (ExcelWorksheet worksheet : excelFile.getWorksheets())
            if (!worksheet.equals(firstWorksheet))
                worksheets.add(worksheet);

        return worksheets;
    }

    public static Optional<Table> zzaInternal(ExcelFile excelFile, ExcelWorksheet workbook, String tableName)
    {
        for (ExcelWorksheet workbook2 : zzb.getWorksheetsStartingWith(excelFile, workbook))
        {
            Optional<Table> table;
            if ((table = workbook2.getTables().find(tableName)).isPresent())
                return table;
        }
        return Optional.empty();
    }

    public static boolean zzaInternal(ExcelFile excelFile, String tableName)
    {
        for (ExcelWorksheet workbook : excelFile.getWorksheets())
            if (workbook.getTables().contains(tableName))
                return true;
        return false;
    }

    public static void zzaInternal(String tableName)
    {
        if (zzaw.zzaInternal(tableName))
            throw new IllegalArgumentException("Table name cannot be null or empty.");
        // Only a letter or underscore may open the name; the next check rejects the space
        // character only, not tabs or other whitespace.
        if (!Character.isLetter(tableName.charAt(0)) && tableName.charAt(0) != '_')
            throw new IllegalArgumentException("Table name cannot start with '" + tableName.charAt(0) + "'.");
        if (tableName.indexOf(' ') >= 0)
            throw new IllegalArgumentException("Table name cannot contain space characters.");
    }

    public static String zzbInternal(ExcelFile excelFile, String name)
    {
        int counter = 0;
        String newName = name;
        // A name is free only when no table in any worksheet and no defined name uses it; suffixes
        // 1, 2 and so on are appended to the base name until that holds.
        while (zzb.zzaInternal(excelFile, newName) || excelFile.getDefinedNames().get(newName) != null)
            newName = name + zzo.zzaInternal(++counter, Locale.ROOT);
        return newName;
    }

    public static boolean zzcInternal(ExcelCell cell)
    {
        // The predicate holds for a table that has a totals row and whose bottom row, taken at
        // full width, has a cell equal to the given one; zzj.zzcInternal applies it to the tables
        // of cell.zzaInternal().
        return zzj.zzcInternal(cell.zzaInternal().getTables(), (Table table) ->
        {
            return table.hasTotalsRow() && zzj.zzfInternal(table.getRange().getSubrangeRelative(
                    table.getRange().getHeight() - 1, 0, table.getRange().getWidth(), 1),
                    subrangeCell -> subrangeCell.equals(cell));
        });
    }

}
