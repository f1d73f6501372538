/*
 * Loads fixed-width text into a new worksheet named "Sheet1" of the given ExcelFile. After
 * skipping the configured start lines, readRow cuts each line into fields by the configured column
 * widths. Each field becomes the cell at the current row and the field's column index. The value
 * comes from the column's load converter if it has one; otherwise the trimmed text is used,
 * optionally parsed as a number, and blank fields are left unset. When the file's license key
 * values pass the trial check, loading past a row threshold either stops or continues with some
 * cells replaced by a "TRIAL" marker.
 */
package com.miretia.spreadsheet.internal;

import com.miretia.internal.core.zzak;
import com.miretia.internal.core.zzal;
import com.miretia.spreadsheet.ExcelCell;
import com.miretia.spreadsheet.ExcelFile;
import com.miretia.spreadsheet.ExcelWorksheet;
import com.miretia.spreadsheet.FixedWidthLoadOptions;
import com.miretia.spreadsheet.SpreadsheetInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Optional;
import java.util.Random;

public final class zzaf {
    private ExcelFile file;

    private FixedWidthLoadOptions options;

    /**
     * Both arguments are required; a null one throws NullPointerException with the parameter name
     * as the message.
     */
    public zzaf(ExcelFile excelFile, FixedWidthLoadOptions options) {

        if (excelFile == null) {
            throw new NullPointerException("excelFile");
        }

        if (options == null) {
            throw new NullPointerException("options");
        }

        this.file = excelFile;
        this.options = options;
    }

    /**
     * Reads until readRow reports end of input; the reader is not closed here, so the caller keeps
     * ownership of it.
     */
    public void zzaInternal(Reader reader) throws IOException {

        if (reader == null) {
            throw new NullPointerException("reader");
        }

        BufferedReader bfiredr = new BufferedReader(reader);

        // Skipped lines are discarded unread; if the input ends during the skip, readLine just
        // returns null and the loop below ends at once.
        if (this.options.getStartRow() > 0) {
            for (int i = 0; i < this.options.getStartRow(); i++) {
                bfiredr.readLine();
            }
        }

        // The sheet is added before any row is read, so even empty input leaves one empty
        // worksheet in the file.
        ExcelWorksheet worksheet = this.file.getWorksheets().add("Sheet1");

        Optional<ArrayList<String>> optionalCells;

        // random stays null until the row threshold is first reached; once set, it also records
        // that canContinue already agreed, so that decision is made at most once per load.
        Random random = null;
        int remainingRowsCount = 0;
        int row = 0;

        while ((optionalCells = readRow(bfiredr)).isPresent()) {

            // Limit the number of rows in trial mode.
            if (this.file.getLicenseKeyA() - this.file.getLicenseKeyB() + 3 == 153) {
                // When canContinue refuses, the method returns early and keeps the rows already
                // written.
                if (row >= this.file.getLicenseKeyA() - this.file.getLicenseKeyB()) {
                    if (random == null) {
                        if (canContinue()) {
                            random = new Random();
                        } else {
                            return;
                        }
                    }
                }
            }

            ArrayList<String> cells = optionalCells.get();
            int cellsLength = cells.size();
            for (int cellIndex = 0; cellIndex < cellsLength; cellIndex++) {
                ExcelCell cell = worksheet.getCells().get(row, cellIndex);

                // Past the trial limit, some cells get a trial marker instead of their value.
                var remainingRowsCountBox = new zzal<>(remainingRowsCount);
                if (applyTrialLimit(random, remainingRowsCountBox, row, cell)) {
                    remainingRowsCount = remainingRowsCountBox.zzaInternal();
                    continue;
                }
                remainingRowsCount = remainingRowsCountBox.zzaInternal();

                // readRow never yields more fields than configured columns, so cellIndex always
                // has a matching column; the converter gets the untrimmed field and its result is
                // stored even when blank.
                if (this.options.getColumns().get(cellIndex).getLoadConverter() != null) {
                    cell.setValue(this.options.getColumns().get(cellIndex).getLoadConverter().apply(cells.get(cellIndex)));
                    continue;
                }

                // Only the fallback path trims; a field that passes the core zzaw check after
                // trimming is skipped and its cell is left unset.
                String cellText = cells.get(cellIndex).trim();
                if (com.miretia.internal.core.zzaw.zzaInternal(cellText)) {
                    continue;
                }

                // With number parsing on, the text goes through this package's
                // zzaw.zzaInternal(String, NumberType, Locale), which keeps the text itself when
                // it does not parse as the chosen type.
                cell.setValue(this.options.isParseNumbers() ?
                        zzaw.zzaInternal(cellText,
                                this.options.getNumberType(),
                                this.options.getLocale()) :
                        cellText);
            }

            row++;
        }
    }

    /**
     * Walks the columns in order, taking width characters from position, or only the rest of the
     * line when it is shorter. For a line of 8 characters with widths 5, 3 and 4: spans 0–5 and
     * 5–8 are taken, then a zero-length span at 8, since 8 is not past the length; a fourth column
     * would start at 12 and end the loop. Short lines therefore give fewer fields than there are
     * columns.
     */
    private Optional<ArrayList<String>> readRow(BufferedReader bfredr) throws IOException {
        String line = bfredr.readLine();
        if (line == null) {
            return Optional.empty();
        }
        ArrayList<String> fields = new ArrayList<>();
        int position = 0;
        for (var column : this.options.getColumns()) {
            if (position > line.length()) {
                break;
            }
            String field = com.miretia.internal.core.zzaw.zzaInternal(line, position,
                    line.length() >= position + column.getWidth() ?
                            column.getWidth() :
                            line.length() - position);
            fields.add(field);
            position += column.getWidth();
        }
        return Optional.of(fields);
    }

    /**
     * Maps the file's free-limit action to continue (true) or stop (false); any other action calls
     * throwFreeLimitReached, and the false return only applies if that call returns.
     */
    private boolean canContinue() {
        switch (SpreadsheetInfo.getFreeLimitReachedAction(this.file)) {
            case CONTINUE_AS_TRIAL:
                return true;
            case STOP:
                return false;
            default:
                SpreadsheetInfo.throwFreeLimitReached();
                return false;
        }
    }

    /**
     * From the threshold row on, the boxed counter drops by one for each cell. When it is found at
     * 0, the cell gets "TRIAL" instead of its value, and the counter is reset from zzak with 15
     * and 25 before the decrement. The method returns true only when it wrote the marker, which
     * tells the caller to skip that cell.
     */
    private boolean applyTrialLimit(Random random, zzal<Integer> remainingRowsCountBox, int row, ExcelCell cell) {
        boolean markerWritten = false;
        if (this.file.getLicenseKeyA() - this.file.getLicenseKeyB() - 7 == 143) {
            if (row >= this.file.getLicenseKeyA() - this.file.getLicenseKeyB()) {
                var remainingRowsCount = remainingRowsCountBox.zzaInternal();

                if (remainingRowsCount == 0) {
                    cell.setValue("TRIAL");
                    remainingRowsCount = zzak.zzaInternal(random, 15, 25);
                    markerWritten = true;
                }
                remainingRowsCountBox.zzaInternal(remainingRowsCount - 1);
            }
        }
        return markerWritten;
    }
}
