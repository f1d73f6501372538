package com.miretia.spreadsheet.internal.zzf;

import java.util.List;

import org.apache.poi.hssf.record.HyperlinkRecord;
import org.apache.poi.hssf.record.RecordBase;
import org.apache.poi.hssf.record.aggregates.DataValidityTable;
import org.apache.poi.hssf.usermodel.HSSFComment;
import org.apache.poi.hssf.usermodel.HSSFObjectData;
import org.apache.poi.hssf.usermodel.HSSFPatriarch;
import org.apache.poi.hssf.usermodel.HSSFPicture;
import org.apache.poi.hssf.usermodel.HSSFShape;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

/**
 * Strips layout, drawing, naming and metadata features from every sheet of an HSSF workbook in
 * place, leaving cell values and styles.
 */
public class zzk
{
    /**
     * Works on the workbook in place. Every sheet is stripped in full before the next one is
     * visited.
     */
    public static void zzaInternal(HSSFWorkbook workbook)
    {
        // The sheet count is read on every pass; no step here adds or removes sheets.
        for (int i = 0; i < workbook.getNumberOfSheets(); i++)
        {
            HSSFSheet sheet = workbook.getSheetAt(i);

            removeUngroupedRows(sheet);
            removeUngroupedColumns(sheet);
            removeMergedRegions(sheet);
            removeConditionalFormats(sheet);
            removeDataValidations(sheet);
            removePanes(sheet);
            removeBreaks(sheet);
            removePicturesAndComments(sheet);
            removeHyperlinks(sheet);
        }

        // Names and custom properties belong to the workbook, so they are cleared once, after the
        // sheet loop.
        removeNames(workbook);
        clearCustomProperties(workbook);
    }

    private static void removeHyperlinks(HSSFSheet sheet)
    {
        // Removes entries from the sheet's live record list, so every hyperlink record goes,
        // wherever it sits.
        sheet.getSheet().getRecords().removeIf(record -> record instanceof HyperlinkRecord);
    }

    private static void removeNames(HSSFWorkbook workbook)
    {
        // Always removes index 0 so the shrinking list never shifts past an entry; ends when the
        // count is zero and does nothing on an empty list.
        while (workbook.getNumberOfNames() > 0)
            workbook.removeName(0);
    }

    private static void clearCustomProperties(HSSFWorkbook workbook)
    {
        // Either level may be absent in a workbook with no document summary, and then there is
        // nothing to clear.
        if (workbook.getDocumentSummaryInformation() == null ||
            workbook.getDocumentSummaryInformation().getCustomProperties() == null)
            return;

        // All custom properties are dropped in one call.
        workbook.getDocumentSummaryInformation().removeCustomProperties();
    }

    private static void removePicturesAndComments(HSSFSheet sheet)
    {
        // A sheet with no drawings has no patriarch, and then there are no pictures or comments to
        // remove.
        HSSFPatriarch drawingPatriarch = sheet.getDrawingPatriarch();

        if (drawingPatriarch == null)
            return;

        // The index only advances when a shape is kept, because removeShape shifts the next child
        // into slot i.
        for (int i = 0; i < drawingPatriarch.getChildren().size();)
        {
            // The children list is read again on each pass, so it reflects any removal made in the
            // previous pass.
            HSSFShape shape = drawingPatriarch.getChildren().get(i);

            // Object data extends HSSFPicture, so embedded objects are excluded and kept. Comments
            // are removed only when they have a position.
            if (shape instanceof HSSFPicture && (!(shape instanceof HSSFObjectData)) ||
                shape instanceof HSSFComment && ((HSSFComment)shape).hasPosition())
            {
                drawingPatriarch.removeShape(shape);
                continue;
            }

            i++;
        }
    }

    private static void removeBreaks(HSSFSheet sheet)
    {
        // Each reported break is removed by its own row or column number. A sheet with no breaks
        // skips both loops.
        for (int row : sheet.getRowBreaks())
            sheet.removeRowBreak(row);

        for (int column : sheet.getColumnBreaks())
            sheet.removeColumnBreak(column);
    }

    private static void removePanes(HSSFSheet sheet)
    {
        // A freeze pane at row 0 and column 0 is how HSSF removes the sheet's pane.
        sheet.createFreezePane(0, 0);
    }

    private static void removeDataValidations(HSSFSheet sheet)
    {
        // HSSF cannot empty a validity table, so the sheet's table is swapped for an empty one in
        // its place. New validations are then added to the table that the records hold.
        List<RecordBase> records = sheet.getSheet().getRecords();
        // set keeps the list size, so the index loop stays valid. Every validity table found is
        // replaced, not only the first.
        for (int i = 0; i < records.size(); i++)
        {
            if (records.get(i) instanceof DataValidityTable)
                records.set(i, new DataValidityTable());
        }
    }

    private static void removeConditionalFormats(HSSFSheet sheet)
    {
        // Counts down so each removal leaves the lower indices still to be visited unchanged.
        for (int i = sheet.getSheetConditionalFormatting().getNumConditionalFormattings() - 1; i >= 0; i--)
            sheet.getSheetConditionalFormatting().removeConditionalFormatting(i);
    }

    private static void removeMergedRegions(HSSFSheet sheet)
    {
        // Same as for names: index 0 is removed until none are left.
        while (sheet.getNumMergedRegions() > 0)
            sheet.removeMergedRegion(0);
    }

    private static void removeUngroupedColumns(HSSFSheet sheet)
    {
        // Collapsed groups are expanded first, while the groups still stand; then every grouped
        // column is ungrouped one level at a time. Columns with no outline are not touched, as
        // ungrouping them would make new column records.
        for (int column = 0; column < 256; column++)
        {
            // 256 is the number of columns an HSSF sheet can hold, with indexes 0 to 255.
            if (sheet.getColumnOutlineLevel(column) > 0)
                sheet.setColumnGroupCollapsed(column, false);
        }

        for (int column = 0; column < 256; column++)
        {
            // Each ungroupColumn call lowers the level by one, so the loop stops at level zero.
            while (sheet.getColumnOutlineLevel(column) > 0)
                sheet.ungroupColumn(column, column);
        }
    }

    private static void removeUngroupedRows(HSSFSheet sheet)
    {
        // As for columns: collapsed groups are expanded first, then each grouped row is ungrouped
        // one level at a time.
        for (int row = sheet.getFirstRowNum(); row <= sheet.getLastRowNum(); row++)
        {
            // Rows that were never created return null and are skipped. The row bounds are read
            // again on each pass.
            if (sheet.getRow(row) != null && sheet.getRow(row).getOutlineLevel() > 0)
                sheet.setRowGroupCollapsed(row, false);
        }

        for (int row = sheet.getFirstRowNum(); row <= sheet.getLastRowNum(); row++)
        {
            while (sheet.getRow(row) != null && sheet.getRow(row).getOutlineLevel() > 0)
                sheet.ungroupRow(row, row);
        }
    }
}
