package com.miretia.spreadsheet.internal.zzf;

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
public class WorkbookCleaner
{
    public static void clean(HSSFWorkbook workbook)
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
        sheet.removeHyperlinks();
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

        workbook.getDocumentSummaryInformation().getCustomProperties().clearProperties();
    }

    private static void removePicturesAndComments(HSSFSheet sheet)
    {
        HSSFPatriarch drawingPatriarch = sheet.getDrawingPatriarch();

        if (drawingPatriarch == null)
            return;

        // The index only advances when a shape is kept, because removeShape shifts the next child
        // into slot i.
        for (int i = 0; i < drawingPatriarch.getChildren().size();)
        {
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
        sheet.removeBreaks();
    }

    private static void removePanes(HSSFSheet sheet)
    {
        sheet.removePanes();
    }

    private static void removeDataValidations(HSSFSheet sheet)
    {
        sheet.clearDataValidations();
    }

    private static void removeConditionalFormats(HSSFSheet sheet)
    {
        // Counts down so each removal leaves the lower indices still to be visited unchanged.
        for (int i = sheet.getSheetConditionalFormatting().getNumConditionalFormattings() - 1; i >= 0; i--)
            sheet.getSheetConditionalFormatting().removeConditionalFormatting(i);
    }

    private static void removeMergedRegions(HSSFSheet sheet)
    {
        sheet.clearMergedRegions();
    }

    private static void removeUngroupedColumns(HSSFSheet sheet)
    {
        sheet.ungroupAndUncollapseAllColumns();
    }

    private static void removeUngroupedRows(HSSFSheet sheet)
    {
        sheet.ungroupAndUncollapseAllRows();
    }
}
