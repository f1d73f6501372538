/*
 * Writes the active worksheet as fixed-width text, one CRLF-terminated line per row from the
 * options' start row, with one padded field per configured column. zzaInternal converts each cell
 * with the column's save converter or toText, picks its alignment with getEffectiveAlignment and
 * sizes the field with pad. When SpreadsheetInfo.zzbInternal() is false, output stops after 150
 * rows unless shouldContinueAsTrial allows more, and in that case some later values are written as
 * "TRIAL".
 */
package com.miretia.spreadsheet.internal;

import com.miretia.spreadsheet.ExcelCell;
import com.miretia.spreadsheet.ExcelFile;
import com.miretia.spreadsheet.ExcelRow;
import com.miretia.spreadsheet.ExcelWorksheet;
import com.miretia.spreadsheet.FixedWidthColumn;
import com.miretia.spreadsheet.FixedWidthSaveOptions;
import com.miretia.spreadsheet.HorizontalAlignmentStyle;
import com.miretia.spreadsheet.SpreadsheetException;
import com.miretia.spreadsheet.SpreadsheetInfo;

import java.io.IOException;
import java.io.Writer;
import java.util.Random;

public final class zzah {
    private ExcelFile excelFile;
    private FixedWidthSaveOptions options;

    public zzah(ExcelFile excelFile, FixedWidthSaveOptions options) {
        if (excelFile == null)
            throw new NullPointerException("excelFile");
        if (options == null)
            throw new NullPointerException("options");
        this.excelFile = excelFile;
        this.options = options;
    }

    public void zzaInternal(Writer writer) throws IOException {
        if (writer == null)
            throw new NullPointerException("writer");
        ExcelWorksheet worksheet = this.excelFile.getWorksheets().getActiveWorksheet();
        if (worksheet == null)
            throw new SpreadsheetException(ExcelFile.getWorksheetRequiredMessage());
        // Trial mode needs three things: SpreadsheetInfo.zzbInternal() is false, more than 150
        // rows lie past the start row (200 rows from start row 0 gives 200), and
        // shouldContinueAsTrial returns true.
        boolean isTrial = !SpreadsheetInfo.zzbInternal() && worksheet.getRows().size() - this.options.getStartRow() > 150 && this.shouldContinueAsTrial();
        // Countdown to the next TRIAL substitution, starting at a value from 0 to 19. Outside
        // trial mode it is MAX_VALUE and is never decremented.
        int random = isTrial ? new Random().nextInt(20) : Integer.MAX_VALUE;
        // Rows at offsets 0 to 149 from the start row are always written. Later rows are written
        // only if SpreadsheetInfo.zzbInternal() is true or trial mode is on.
        for (int rowIndex = this.options.getStartRow(); rowIndex < worksheet.getRows().size() && (SpreadsheetInfo.zzbInternal() || isTrial || rowIndex - this.options.getStartRow() <= 149); rowIndex++) {
            ExcelRow row = worksheet.getRows().get(rowIndex);
            for (int columnIndex = 0; columnIndex < this.options.getColumns().size(); columnIndex++) {
                FixedWidthColumn column = this.options.getColumns().get(columnIndex);
                String value = "";
                HorizontalAlignmentStyle alignment = HorizontalAlignmentStyle.LEFT;
                // A column past the row's allocated cells yields an empty LEFT value, which pad
                // widens to the column width.
                if (row.getAllocatedCells().size() > columnIndex) {
                    ExcelCell cell = row.getCells().get(columnIndex);
                    Object cellValue = cell.getValue();
                    alignment = getEffectiveAlignment(cell.getStyle().getHorizontalAlignment(), cellValue);
                    // The countdown moves only for non-null cells in trial rows at offset 150 or
                    // more. When it reaches 0 the cell is written as TRIAL and the countdown
                    // resets to 20. Starting at 3, the third such cell is replaced, then every
                    // twentieth one after it.
                    if (SpreadsheetInfo.zzbInternal() || !isTrial || rowIndex - this.options.getStartRow() <= 149 || cellValue == null || --random > 0)
                        value = column.getSaveConverter() != null ? column.getSaveConverter().apply(cellValue) : toText(cellValue);
                    else {
                        value = "TRIAL";
                        random = 20;
                    }
                }
                writer.write(pad(column, value, alignment, columnIndex));
            }
            writer.write("\r\n");
        }
        writer.flush();
    }

    /**
     * STOP ends output after 150 rows, CONTINUE_AS_TRIAL writes all rows with substitutions, and
     * any other action calls SpreadsheetInfo.throwFreeLimitReached.
     */
    private boolean shouldContinueAsTrial() {
        switch (SpreadsheetInfo.getFreeLimitReachedAction(this.excelFile)) {
            case STOP:
                return false;
            case CONTINUE_AS_TRIAL:
                return true;
        }
        SpreadsheetInfo.throwFreeLimitReached();
        return false;
    }

    /**
     * GENERAL right-aligns Double and Integer values and left-aligns everything else, null
     * included. CENTER and RIGHT are kept, and any other style becomes LEFT.
     */
    private static HorizontalAlignmentStyle getEffectiveAlignment(HorizontalAlignmentStyle alignment, Object value) {
        switch (alignment) {
            case GENERAL:
                return value instanceof Double || value instanceof Integer ? HorizontalAlignmentStyle.RIGHT : HorizontalAlignmentStyle.LEFT;
            case CENTER:
                return HorizontalAlignmentStyle.CENTER;
            case RIGHT:
                return HorizontalAlignmentStyle.RIGHT;
        }
        return HorizontalAlignmentStyle.LEFT;
    }

    /**
     * A Double goes through the core formatters with 17 and the options' locale. Other values
     * accepted by zzo.zzaInternal are formatted with the locale, the rest use toString, and null
     * gives an empty string.
     */
    private String toText(Object cellValue) {
        String value;
        if (cellValue instanceof Double) {
            double numberValue = (Double) cellValue;
            value = com.miretia.internal.core.zzo.zzaInternal(Double.valueOf(numberValue), com.miretia.internal.core.zzp.zzaInternal(Double.valueOf(numberValue), 17), this.options.getLocale());
        } else if (com.miretia.internal.core.zzo.zzaInternal(cellValue))
            value = com.miretia.internal.core.zzo.zzaInternal(cellValue, this.options.getLocale());
        else
            value = cellValue == null ? "" : cellValue.toString();
        return value;
    }

    /**
     * Text longer than the column width throws IllegalStateException naming the column index. Text
     * exactly as wide as the column passes through unchanged.
     */
    private static String pad(FixedWidthColumn column, String value, HorizontalAlignmentStyle alignment, int columnIndex) {
        if (value.length() > column.getWidth())
            throw new IllegalStateException("Invalid Fixed-Width column definitions. Data in document is larger than width of column " + columnIndex + ".");
        else if (value.length() < column.getWidth())
            switch (alignment) {
                case LEFT:
                default:
                    value = com.miretia.internal.core.zzaw.zzaInternal(value, column.getWidth(), ' ');
                    break;
                case CENTER:
                    // For width 10 and "abc", the helper LEFT uses first brings the text to length
                    // 3 + 7/2 = 6, then the helper RIGHT uses brings it to 10.
                    value = com.miretia.internal.core.zzaw.zzaInternal(value, value.length() + (column.getWidth() - value.length()) / 2, ' ');
                    value = com.miretia.internal.core.zzaw.zzbInternal(value, column.getWidth(), ' ');
                    break;
                case RIGHT:
                    value = com.miretia.internal.core.zzaw.zzbInternal(value, column.getWidth(), ' ');
                    break;
            }
        return value;
    }
}
