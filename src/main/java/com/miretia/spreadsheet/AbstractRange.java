package com.miretia.spreadsheet;

import com.miretia.internal.core.collections.zzn;
import com.miretia.internal.core.zzaw;
import com.miretia.internal.core.zzj;
import com.miretia.spreadsheet.internal.zzc.zzc;
import com.miretia.spreadsheet.internal.zzc.zze;

import java.util.EnumSet;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Base for a cell or range of cells. It holds the owning worksheet and a lazily created style
 * wrapper over the subclass's style data.
 */
public abstract class AbstractRange implements com.miretia.spreadsheet.internal.zzc.zzb {

    private ExcelWorksheet worksheet;

    private CellStyle cellStyle;

    protected AbstractRange(ExcelWorksheet parentWorksheet) {
        this.worksheet = parentWorksheet;
    }

    public final ExcelWorksheet zzaInternal() {
        return this.worksheet;
    }

    /**
     * Gets the range name.
     *
     * @return The range name as a string.
     */
    public final String getName() {
        return zzaInternal(false);
    }

    /**
     * Gets the cell comment.
     *
     * @return The cell comment.
     */
    public abstract ExcelComment getComment();

    /**
     * Sets the cell comment.
     *
     * @param value The cell comment.
     */
    public abstract void setComment(ExcelComment value);

    /**
     * Gets the cell hyperlink.
     *
     * @return The cell hyperlink.
     */
    public abstract SpreadsheetHyperlink getHyperlink();

    /**
     * Sets the cell hyperlink.
     *
     * @param value The {@link SpreadsheetHyperlink} object.
     */
    public abstract void setHyperlink(SpreadsheetHyperlink value);

    /**
     * Gets the cell formula.
     *
     * @return The cell formula.
     */
    public abstract String getFormula();

    /**
     * Sets the cell formula.
     *
     * @param value The cell formula.
     */
    public abstract void setFormula(String value);

    /**
     * Gets the cell value.
     *
     * @return The cell value.
     */
    public abstract Object getValue();

    /**
     * Sets the cell value.
     *
     * @param value The cell value.
     */
    public abstract void setValue(Object value);

    /**
     * Calculates the formula in the cell.
     */
    public abstract void calculate();

    /**
     * Inserts new cells at the range position and shifts existing cells in the specified direction.
     *
     * @param shiftDirection The direction in which existing cells are shifted.
     */
    public abstract void insert(InsertShiftDirection shiftDirection);

    /**
     * Removes cells at the range position and shifts existing cells in the specified direction.
     *
     * @param shiftDirection The direction in which existing cells are shifted.
     */
    public abstract void remove(RemoveShiftDirection shiftDirection);

    public abstract Object zzbInternal();

    public abstract void zzaInternal(Object value);

    /**
     * Gets the cell style data.
     */
    public abstract com.miretia.spreadsheet.internal.styles.zza zzcInternal();

    /**
     * Gets the cell style.
     */
    public final CellStyle getStyle() {
        // The wrapper is created on first use and then reused. Changes made through it act on the
        // style data returned by getStyleData.
        if (this.cellStyle == null)
            this.cellStyle = CellStyle.zzaInternal(this.zzcInternal());
        return this.cellStyle;
    }

    /**
     * Sets the cell style.
     */
    public final void setStyle(CellStyle value) {
        // Copies the given style into this range's own style instead of replacing the reference.
        this.getStyle().zzaInternal(value);
    }

    /**
     * Gets the character ranges of the cell text, one per formatted run.
     */
    public final Iterable<FormattedCharacterRange> getCharacterRanges() {
        // Returns one range per rich-text run, laid end to end. For runs "ab" and "cde" the ranges
        // are (0,2) and (2,3). A plain string gives a single range; any other value gives an empty
        // list.
        List<FormattedCharacterRange> characterRanges = zzn.zzaInternal();

        if (this.zzbInternal() instanceof zze) {
            zze richText = (zze) this.zzbInternal();

            int startIndex = 0;
            for (zzc formattedString : richText) {
                characterRanges.add(new FormattedCharacterRange(this, startIndex, formattedString.zzaInternal().length()));

                startIndex += formattedString.zzaInternal().length();
            }
        } else if (this.zzbInternal() instanceof String) {
            characterRanges.add(new FormattedCharacterRange(this, 0, ((String) this.zzbInternal()).length()));
        }

        return characterRanges;
    }

    /**
     * Gets the character range that starts at the specified index.
     */
    public final FormattedCharacterRange getCharacters(int startIndex) {
        // 32766 is the largest length getCharacters accepts, so the range runs from startIndex to
        // the end of any text the cell can hold.
        return this.getCharacters(startIndex, 32766);
    }

    /**
     * Gets the character range with the specified start index and length.
     */
    public final FormattedCharacterRange getCharacters(int startIndex, int length) {
        // The valid start index is 0 to 32765 and the valid length is 1 to 32766. The messages
        // quote 32767, but the checks use 32766.
        if (startIndex < 0 || startIndex >= 32766)
            throw new IndexOutOfBoundsException("Illegal startIndex argument: " + startIndex +
                    ". Character range start index must be equal to or greater than zero and equal to or less than 32767.");

        if (length <= 0 || length > 32766)
            throw new IndexOutOfBoundsException("Illegal length argument: " + length +
                    ". Character range length must be greater than 0 and equal to or less than 32767.");

        return new FormattedCharacterRange(this, startIndex, length);
    }

    /**
     * Replaces all occurrences of a specified {@code String} with the new {@code String} value.
     *
     * @param oldValue The value to be replaced.
     * @param newValue The value to replace the old one.
     * @return True if value is replaced at least once, false otherwise.
     */
    public final boolean replaceText(String oldValue, String newValue) {
        return this.replaceText(oldValue, newValue, false);
    }

    /**
     * Replaces all occurrences of a specified {@code String} with the new {@code String} value.
     *
     * @param oldValue  The value to be replaced.
     * @param newValue  The value to replace the old one.
     * @param matchCase A value indicating if the search must match the case of the characters.
     * @return True if value is replaced at least once, false otherwise.
     */
    public final boolean replaceText(String oldValue, String newValue, boolean matchCase) {
        return this.replaceText(oldValue, newValue, matchCase, false);
    }

    /**
     * Replaces all occurrences of a specified {@code String} with the new {@code String} value.
     *
     * @param oldValue                The value to be replaced.
     * @param newValue                The value to replace the old one.
     * @param matchCase               A value indicating if the search must match the case of the characters.
     * @param matchEntireCellContents A value indicating whether to match the entire cell contents.
     * @return True if value is replaced at least once, false otherwise.
     */
    public final boolean replaceText(String oldValue, String newValue,
                                     boolean matchCase, boolean matchEntireCellContents) {
        // Null and empty search strings are rejected, because an empty match would apply at every
        // position.
        if (zzaw.zzaInternal(oldValue))
            throw new IllegalArgumentException("Argument oldValue can't be null or empty.");

        return this.zzaInternal(null, oldValue, newValue, matchCase, matchEntireCellContents);
    }

    /**
     * Replaces all occurrences of a {@code Pattern} with the new {@code String} value.
     *
     * @param pattern  The pattern to replace.
     * @param newValue The value to replace the pattern.
     * @return True if value is replaced at least once, false otherwise.
     */
    public boolean replaceText(Pattern pattern, String newValue) {
        if (pattern == null) throw new NullPointerException("pattern");

        // The pattern form never uses case or whole-cell matching. Case sensitivity comes from the
        // pattern's own flags.
        return this.zzaInternal(pattern, null, newValue, false, false);
    }

    /**
     * Replaces all occurrences of a specified {@code String} with the new {@code String} value.
     *
     * @param pattern         The pattern to search for. Pass null if `oldValue` is to be used.
     * @param oldValue        The value to be replaced. Pass null if `pattern` is to be used.
     * @param newValue        The value to replace the old one.
     * @param matchCase       A value indicating if the search must match the case of the characters.
     * @param matchWholeCell  A value indicating whether to match the entire cell contents.
     * @return True if value is replaced at least once, false otherwise.
     */
    public abstract boolean zzaInternal(
            Pattern pattern, String oldValue, String newValue, boolean matchCase, boolean matchWholeCell);

    protected void clearFormat() {
        this.zzcInternal().zzpInternal();
    }

    /**
     * Clears the range according to the specified options.
     *
     * @param options A value indicating how will the range be cleared.
     */
    public final void clear(EnumSet<ClearOptions> options) {
        // Format is cleared here, through the style data. Only the remaining options go to
        // clearInternal, which is skipped when none are left.
        if (options.contains(ClearOptions.FORMAT)) {
            this.clearFormat();

            // Pass on the remaining options without FORMAT.
            options = zzj.zzaInternal(options,
                    EnumSet.complementOf(EnumSet.of(ClearOptions.FORMAT)),
                    ClearOptions.class);
        }

        if (!options.isEmpty())
            this.zzaInternal(options);
    }

    public abstract void zzaInternal(EnumSet<ClearOptions> options);

    /**
     * Gets the range name.
     *
     * @return The range name as a string.
     */
    @Override
    public String toString() {
        return this.getName();
    }

    public abstract String zzaInternal(boolean onlyIfNeeded);

    // Turns on text wrapping when the value is a string containing a line feed.
    public final void updateWrapText(Object value) {
        // Only String values are checked. Rich text with line feeds does not turn on wrapping
        // here.
        String str = (value instanceof String) ? (String) value : null;
        if (str != null && str.indexOf('\n') != -1)
            this.getStyle().setWrapText(true);
    }

    public abstract CellRange zzdInternal();

    //--- Interface implementation

    @Override
    public ExcelWorksheet getWorksheet() {
        return this.zzaInternal();
    }

    @Override
    public ExcelFont zzeInternal() {
        return this.getStyle().getFont();
    }

    @Override
    public com.miretia.spreadsheet.internal.zzc.zze zzfInternal() {
        return (this.zzbInternal() instanceof com.miretia.spreadsheet.internal.zzc.zze) ?
                (com.miretia.spreadsheet.internal.zzc.zze) this.zzbInternal() : null;
    }

    @Override
    public void zzaInternal(com.miretia.spreadsheet.internal.zzc.zze value) {
        this.zzaInternal((Object) value);
    }

    @Override
    public String zzgInternal() {
        return (this.zzbInternal() instanceof String) ? (String) this.zzbInternal() : null;
    }

    @Override
    public void zzaInternal(String value) {
        this.zzaInternal((Object) value);
    }

}
