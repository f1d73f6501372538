/*
 * Keeps a write cursor (row and column) into a worksheet while HTML content is loaded, along with
 * the text gathered for the current cell and a pending span count. Callers move down with
 * zziInternal, which clears the text and returns to column 0. They move right with zzjInternal,
 * which also steps past cells covered by a merged range, and they merge a block at the cursor with
 * zzaInternal(int, int). zzhInternal returns the cell under the cursor. A row budget taken from
 * the file's two license keys gates row moves, and once random is set a countdown makes
 * zzaInternal(String) sometimes return trialText instead of the given text.
 */
package com.miretia.spreadsheet.internal.html;

import com.miretia.internal.core.zzak;
import com.miretia.spreadsheet.CellRange;
import com.miretia.spreadsheet.ExcelCell;
import com.miretia.spreadsheet.ExcelFile;
import com.miretia.spreadsheet.ExcelRow;
import com.miretia.spreadsheet.ExcelWorksheet;
import com.miretia.spreadsheet.HtmlLoadOptions;
import com.miretia.spreadsheet.SpreadsheetInfo;
import com.miretia.spreadsheet.internal.zzaw;

import java.util.Random;

class zzh {
    /**
     * Returned by zzaInternal(String) in place of the caller's text whenever randomCountdown is
     * exactly 0.
     */
    private static String trialText = zzaw.zzaInternal("T", "R", "I", "A", "L");

    private ExcelFile file;

    public ExcelFile zzaInternal() {
        return this.file;
    }

    private ExcelWorksheet worksheet;

    public ExcelWorksheet zzbInternal() {
        return this.worksheet;
    }

    private HtmlLoadOptions options;

    public HtmlLoadOptions zzcInternal() {
        return this.options;
    }

    /**
     * Zero-based cursor row; zzhInternal reads a negative value as row 0.
     */
    public int currentRow;

    public int zzdInternal() {
        return this.currentRow;
    }

    private void setCurrentRow(int value) {
        this.currentRow = value;
    }

    /**
     * Zero-based cursor column; zzjInternal and zzaInternal(int, int) can move it past merged
     * cells.
     */
    public int currentColumn;

    public int zzeInternal() {
        return this.currentColumn;
    }

    private void setCurrentColumn(int value) {
        this.currentColumn = value;
    }

    /**
     * Text gathered for the cell under the cursor; null means nothing has been gathered yet.
     */
    private StringBuilder text;

    public StringBuilder zzfInternal() {
        return this.text;
    }

    public void zzaInternal(StringBuilder value) {
        this.text = value;
    }

    /**
     * Cleared together with text by resetText, but only when text was non-null.
     */
    private int pendingSpan;

    public int zzgInternal() {
        return this.pendingSpan;
    }

    public void zzaInternal(int value) {
        this.pendingSpan = value;
    }

    /**
     * Row budget set in the constructor; zziInternal counts it down only when the key difference
     * is exactly 150.
     */
    private int rowIndex;

    /**
     * Stays null until zziInternal takes the CONTINUE_AS_TRIAL path with a negative budget; while
     * it is null, randomCountdown never changes.
     */
    private Random random;

    /**
     * Ticked down by zzhInternal, zzjInternal and zzaInternal(int, int) once random is set; when
     * it drops below 0 it is redrawn from zzak using the bounds 10 and 31. Starting at 1 means the
     * first tick lands on 0, so the next text passed to zzaInternal(String) is replaced.
     */
    private int randomCountdown = 1;

    public zzh(ExcelFile file, HtmlLoadOptions options) {
        this(file, file.getWorksheets().add("Sheet1"), options);
    }

    public zzh(ExcelFile file, ExcelWorksheet worksheet, HtmlLoadOptions options) {
        if (file == null) {
            throw new NullPointerException("file");
        }

        if (worksheet == null) {
            throw new NullPointerException("worksheet");
        }

        if (options == null) {
            throw new NullPointerException("options");
        }

        this.file = file;
        this.worksheet = worksheet;
        this.options = options;
        this.currentRow = 0;
        this.currentColumn = 0;

        // Example: a key difference of 150 keeps 150 as the budget, which zziInternal then counts
        // down; a difference of 149 becomes Integer.MAX_VALUE below.
        this.rowIndex = file.getLicenseKeyA() - file.getLicenseKeyB();

        // below 150 there is no row limit
        if (this.rowIndex - 150 < 0) {
            this.rowIndex = Integer.MAX_VALUE;
        }
    }

    /**
     * pendingSpan is reset only together with non-null text, so it keeps its value when no text
     * was gathered.
     */
    private void resetText() {
        if (this.text != null) {
            this.text = null;
            this.pendingSpan = 0;
        }
    }

    /**
     * The row is fetched once, so only the column moves. The loop steps right while the cursor
     * cell lies in a merged range but is not its top-left cell. Example: a range over columns 1 to
     * 3 and rows 1 to 2, with the cursor at row 2, column 1: the row is past the first row, so the
     * column goes to 2, then 3, and stops at 4, which is past the last column.
     */
    private void skipMergedCells() {
        ExcelRow row = zzbInternal().getRows().get(zzdInternal());
        CellRange merged;
        while ((merged = row.getCells().get(zzeInternal()).getMergedRange()) != null &&
                (
                        (zzeInternal() > merged.getFirstColumnIndex() ||
                                zzdInternal() > merged.getFirstRowIndex()) &&
                                zzeInternal() <= merged.getLastColumnIndex()
                )) {
            currentColumn++;
        }
    }

    public ExcelCell zzhInternal() {
        if (this.random != null && --this.randomCountdown < 0) {
            this.randomCountdown = zzak.zzaInternal(this.random, 10, 31);
        }

        // Negative cursor values are clamped to 0 so the lookup always has a valid index.
        return zzbInternal().getCells().get(zzdInternal() < 0 ? 0 : zzdInternal(), zzeInternal() < 0 ? 0 : zzeInternal());
    }

    public void zziInternal() {
        // With any other key difference the budget is neither read nor changed, and the row always
        // advances.
        if (this.zzaInternal().getLicenseKeyA() - this.zzaInternal().getLicenseKeyB() == 150) {
            // row limit reached: ask how to proceed
            if (this.rowIndex-- <= 1) {
                switch (SpreadsheetInfo.getFreeLimitReachedAction(this.zzaInternal())) {
                    case STOP:
                        // Undoes the decrement and returns without moving the cursor or clearing
                        // text, so the next call asks again.
                        this.rowIndex++;
                        return;
                    case CONTINUE_AS_TRIAL:
                        // Only a budget that was already used up (now negative) is lowered further
                        // and replaced with a new Random, which starts the trial countdown.
                        if (this.rowIndex < 0) {
                            this.rowIndex--;
                            this.random = new Random();
                        }
                        break;
                    default:
                        // Throws only once the budget is negative; on the call that brings it to
                        // exactly 0 the row still advances.
                        if (this.rowIndex < 0) {
                            SpreadsheetInfo.throwFreeLimitReached();
                            break;
                        }
                        break;
                }
            }
        }

        resetText();
        // Unlike zzjInternal, this does not skip merged cells at column 0 of the new row.
        this.currentRow++;
        this.currentColumn = 0;
    }

    public void zzjInternal() {
        if (this.random != null && --this.randomCountdown < 0) {
            this.randomCountdown = zzak.zzaInternal(this.random, 10, 31);
        }

        resetText();
        this.currentColumn++;
        // Runs after the increment, so the cursor lands on the first column not covered by a merge
        // from the left or from above.
        skipMergedCells();
    }

    public void zzaInternal(int rows, int columns) {
        if (this.random != null && --this.randomCountdown < 0) {
            this.randomCountdown = zzak.zzaInternal(this.random, 10, 31);
        }

        // Skipping first makes the merged block start on a free cell.
        skipMergedCells();

        // A 1 by 1 span needs no merge. getSubrangeRelative takes the width (columns) before the
        // height (rows): rows 2 and columns 3 merge a block three columns wide and two rows tall.
        if (rows > 1 || columns > 1) {
            zzbInternal().getCells().
                    getSubrangeRelative(zzdInternal(), zzeInternal(), columns, rows).setMerged(true);
        }
    }

    public String zzaInternal(String text) {
        // Before random is set the countdown stays at 1, so the given text always comes back
        // unchanged.
        return this.randomCountdown == 0
                // return "TRIAL" text instead of display string
                ? trialText
                // continue with display string
                : text;
    }

    /**
     * True for null text, empty text or a single space, so the cell counts as holding no text.
     */
    public boolean zzkInternal() {
        return this.zzfInternal() == null || this.zzfInternal().length() == 0 ||
                (this.zzfInternal().length() == 1 && this.zzfInternal().charAt(0) == ' ');
    }
}
