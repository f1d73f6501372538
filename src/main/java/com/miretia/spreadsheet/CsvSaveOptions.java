package com.miretia.spreadsheet;

import com.miretia.internal.core.zzaw;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Optional;
import java.util.Random;

/**
 * Specifies options that describe how ExcelFile should save its content to a CSV file.
 * <p>When {@code<CsvType>} value is specified, it is possible to choose the following characters
 * as values for the <b>value delimiter</b>:
 * <ul>
 * <li> ,
 * <li> ;
 * <li> Tab ("\t")
 * </ul>
 */
public final class CsvSaveOptions extends SaveOptions {

    /**
     * CSV has no row, column or size caps of its own, so every limit is Integer.MAX_VALUE. The
     * same shared instance is returned here and by getLimitations.
     */
    private static final FileFormatLimitations limitations = new FileFormatLimitations(
            Integer.MAX_VALUE,
            Integer.MAX_VALUE,
            Integer.MAX_VALUE,
            Integer.MAX_VALUE
    );

    public static FileFormatLimitations getDefaultLimitations() {
        return limitations;
    }

    /**
     * Constructs a new instance with <b>value delimiter</b> spacified by {@code <CsvType>} value.
     *
     * @param type {@code<CsvType>} value.
     */
    public CsvSaveOptions(CsvType type) {
        setType(type);
    }

    /**
     * Constructs a new instance with <b>value delimiter</b> spacified by {@code <char> separator} value.
     *
     * @param separator
     */
    public CsvSaveOptions(char separator) {
        setSeparator(separator);
    }

    /**
     * Field initializers run before the constructor body, so the separator set by either
     * constructor replaces this ',' default.
     */
    private char separator = ',';

    private Locale locale = Locale.ROOT;

    private Charset charset = StandardCharsets.UTF_8;

    private boolean alwaysQuoteValues;

    @Override
    public FileFormatLimitations getLimitations() {
        return limitations;
    }

    @Override
    public String getContentType() {
        // Only a tab separator gives the tab-separated content type. Every other separator,
        // including one with no CsvType, reports text/csv, for example "text/csv; charset=UTF-8".
        return getType().isPresent() && getType().get() == CsvType.TAB_DELIMITED
                ? "text/tab-separated-values; charset=" + getCharset().name()
                : "text/csv; charset=" + getCharset().name();
    }

    /**
     * Gets the CSV <b>value delimiter</b>, which is used as a <b>value delimiter</b> in the CSV file.
     *
     * @return {@code<char>}
     */
    public char getSeparator() {
        return this.separator;
    }

    /**
     * Sets the CSV <b>value delimiter</b>, which is used as a <b>value delimiter</b> with  {@code<char>} value.
     * Allowed value for <b>value delimiter</b> is all characters except '\"' and '\n'.
     *
     * @param value {@code<char>} value.
     */
    public void setSeparator(char value) {
        // The writer quotes any value containing the separator, a double quote or a line feed. A
        // separator equal to either of the other two would make the quoting ambiguous.
        if (value == '\"' || value == '\n')
            throw new IllegalArgumentException("CSV separator character cannot be '\"' or '\\n'.");

        this.separator = value;
    }

    /**
     * Gets the CSV <b>value delimiter</b>, which is used as a <b>value delimiter</b> in the CSV file.
     *
     * @return {@code<CsvType>}
     */
    public Optional<CsvType> getType() {
        // Maps back from the current separator, so a custom one such as '|' gives an empty
        // Optional.
        switch (getSeparator()) {
            case ',':
                return Optional.of(CsvType.COMMA_DELIMITED);
            case ';':
                return Optional.of(CsvType.SEMICOLON_DELIMITED);
            case '\t':
                return Optional.of(CsvType.TAB_DELIMITED);
        }
        return Optional.empty();
    }

    /**
     * Sets the CSV <b>value delimiter</b>, which is used as a <b>value delimiter</b> with  {@code<CsvType>} value.
     *
     * @param value {@code<CsvType>} value.
     */
    public void setType(CsvType value) {
        if (value == null)
            throw new NullPointerException("value");

        // Every current constant returns inside the switch. The throw is only reached by a
        // constant added to CsvType without a case here.
        switch (value) {
            case COMMA_DELIMITED:
                setSeparator(',');
                return;
            case SEMICOLON_DELIMITED:
                setSeparator(';');
                return;
            case TAB_DELIMITED:
                setSeparator('\t');
                return;
        }

        throw new IllegalStateException("CsvType " + value + " is not supported.");
    }

    /**
     * Gets the {@code<Locale>} object, which is used for formatting CSV number cell values.
     *
     * @return {@code<Locale>}
     */
    public Locale getLocale() {
        return this.locale;
    }

    /**
     * Sets the {@code<Locale>} object, which is used for formatting CSV number cell values.
     *
     * @param value
     */
    public void setLocale(Locale value) {
        if (value == null)
            throw new NullPointerException("value");

        this.locale = value;
    }

    /**
     * Gets a <b>charset</b>, which is used when saving the CSV file.
     *
     * @return {@code<Charset>}
     */
    public Charset getCharset() {
        return this.charset;
    }

    /**
     * Sets a <b>charset</b>, which is used when saving the CSV file.
     *
     * @param value {@code<Charset>}
     */
    public void setCharset(Charset value) {
        if (value == null)
            throw new NullPointerException("value");

        this.charset = value;
    }

    /**
     * Writes the active worksheet in CSV format to the specified writer.
     *
     * @param file
     * @param writer
     * @throws IOException
     */
    public void write(ExcelFile file, Writer writer) throws IOException {
        if (writer == null)
            throw new NullPointerException("writer");

        writeCsv(file, writer);
    }

    @Override
    protected void zzaInternal(ExcelFile file, OutputStream stream, String password) throws IOException {
        // The stream is decoded with the configured charset. It is flushed but never closed, so
        // the caller keeps ownership. The password is not used for CSV.
        writeCsv(file, new OutputStreamWriter(stream, this.charset));
    }

    private void writeCsv(ExcelFile file, Writer writer) throws IOException {
        // Only these three characters force quoting; a lone '\r' does not.
        char[] specialChars = {this.separator, '"', '\n'};

        // Only the active worksheet is written; other sheets do not appear in the output.
        ExcelWorksheet worksheet = file.getWorksheets().getActiveWorksheet();

        if (worksheet == null)
            throw new SpreadsheetException("Workbook must contain at least one worksheet." +
                    " Use ExcelFile.addWorksheet() method to create a new worksheet.");

        final int maxValidRowIndex = 149;

        // A value of -1 means nothing has been seen yet. If the sheet has no rows, both stay -1
        // and the second pass writes nothing.
        int maxRowIndex = -1;
        int maxColumnIndex = -1;

        String text;

        boolean isTrialActive = false;
        int recordCountBeforeNextTrialCheck = Integer.MAX_VALUE;

        if (!SpreadsheetInfo.zzbInternal() && (worksheet.getRows().size() > (maxValidRowIndex + 1))) {
            isTrialActive = shouldUseTrial(file);
            recordCountBeforeNextTrialCheck = isTrialActive ? new Random().nextInt(20) : Integer.MAX_VALUE;
        }

        // Pass 0 only measures and pass 1 writes a rectangle of that size, so every line has the
        // same field count. The row count comes from every allocated row, but the column count
        // only from columns that hold a value. For example, 3 allocated rows with values only at
        // A1 and C2 give 3 lines of 3 fields each.
        for (int i = 0; i < 2; i++) {
            int rowCount = i == 0 ? worksheet.getRows().size() : maxRowIndex + 1;

            for (int rowIndex = 0; rowIndex < rowCount; rowIndex++) {
                int cellCount;
                if (i == 0) {
                    cellCount = worksheet.getRows().get(rowIndex).getAllocatedCells().size();
                } else {
                    cellCount = maxColumnIndex + 1;

                    // Skips the remaining rows when the file's internal checks fail.
                    if (((file.getLicenseKeyA() - file.getLicenseKeyB() + 30 == 180) ||
                            (file.getLicenseKeyC() != (file.getLicenseKeyA() * 31 + file.getLicenseKeyB())))
                            && (rowIndex >= (file.getLicenseKeyA() - file.getLicenseKeyB())) && !isTrialActive)
                        continue;
                }

                for (int columnIndex = 0; columnIndex < cellCount; columnIndex++) {
                    ExcelCell cell = worksheet.getCells().get(rowIndex, columnIndex);
                    Object objValue = cell.getValue();

                    if (objValue != null) {
                        CellRange mergedRange = cell.getMergedRange();

                        // In a merged range only the top-left cell's value is written. The other
                        // cells give empty fields but still get separators.
                        boolean isMergedRangeFrontCell = mergedRange == null || (mergedRange.getFirstRowIndex() == rowIndex
                                && mergedRange.getFirstColumnIndex() == columnIndex);

                        if (isMergedRangeFrontCell) {
                            if (i == 0) { //Calculates the row count, and max column count.
                                if (columnIndex > maxColumnIndex)
                                    maxColumnIndex = columnIndex;
                            } else { //Writes to stream.
                                if (!SpreadsheetInfo.zzbInternal() && isTrialActive && rowIndex > maxValidRowIndex && objValue != null
                                        && --recordCountBeforeNextTrialCheck <= 0) {
                                    text = "TRIAL";
                                    recordCountBeforeNextTrialCheck = 20;
                                } else if (objValue instanceof Double) {
                                    double value = (Double) objValue;
                                    // Numbers are formatted with the locale from setLocale. If
                                    // that locale's decimal mark equals the separator, the text
                                    // contains it and is quoted by the check below.
                                    String doublePrecision = com.miretia.internal.core.zzp.zzaInternal(value, 17);
                                    text = com.miretia.internal.core.zzo.zzaInternal(value, doublePrecision, this.locale);
                                } else
                                    text = com.miretia.internal.core.zzo.zzaInternal(objValue) ? com.miretia.internal.core.zzo.zzaInternal(objValue, getLocale()) : objValue.toString();

                                // Embedded quotes are doubled, so He said "hi" becomes "He said
                                // ""hi""".
                                boolean isNeedToQuote = isAlwaysQuoteValues() || (zzaw.zzdInternal(text, specialChars) != -1);
                                if (isNeedToQuote)
                                    text = '\"' + text.replace("\"", "\"\"") + '\"';

                                writer.write(text);
                            }
                        }
                    }
                    // Separators go only between fields, so a row of N columns gets N-1
                    // separators, even when every field is empty.
                    if (i == 1 && columnIndex + 1 < cellCount)
                        writer.write(separator);
                }
                if (i == 0) {
                    if (rowIndex > maxRowIndex)
                        maxRowIndex = rowIndex;
                } else {
                    // Every row ends with CRLF, whatever the platform.
                    writer.write("\r\n");
                }
            }
        }
        writer.flush();
    }

    private static boolean shouldUseTrial(ExcelFile file) {
        switch (SpreadsheetInfo.getFreeLimitReachedAction(file)) {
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
     * Off by default. When on, every written value is quoted, but cells without a value still give
     * bare empty fields.
     */
    public boolean isAlwaysQuoteValues() {
        return alwaysQuoteValues;
    }

    public void setAlwaysQuoteValues(boolean alwaysQuoteValues) {
        this.alwaysQuoteValues = alwaysQuoteValues;
    }
}
