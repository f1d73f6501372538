/*
 * Represents one worksheet cell, addressed by its row object and a column index, and routes value,
 * formula, style and merge queries through a per-cell holder (zzq) that is created on first use
 * and passes a cell-data object to a callback. Readers pass BLANK_CELL_DATA and false and treat a
 * null cell-data object as an untouched cell; writers pass LIGHT_CELL_DATA or RICH_CELL_DATA,
 * chosen by value type. Several readers return null for a cell inside a merged range that is not
 * the range's top-left cell, and comments and hyperlinks bind to the whole merged range. The class
 * also evaluates formulas through a calculation context, performs find-and-replace on plain and
 * run-formatted text, builds A1-style address text and finds neighbouring cells within fixed sheet
 * bounds.
 */
package com.miretia.spreadsheet;

import com.miretia.internal.core.TypeCode;
import com.miretia.internal.core.zzap;
import com.miretia.internal.core.zzas;
import com.miretia.spreadsheet.internal.ExcelCellDataType;
import com.miretia.spreadsheet.internal.calculationengine.CalculationFlags;
import com.miretia.spreadsheet.internal.sortfilter.CellValueTypeCode;
import com.miretia.spreadsheet.internal.FormulaValue;
import com.miretia.spreadsheet.internal.zzan;
import com.miretia.spreadsheet.internal.zzau;
import com.miretia.spreadsheet.internal.zzaw;
import com.miretia.spreadsheet.tables.Table;

import java.io.IOException;
import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Instances are lightweight views: the factory and neighbour lookup create a new object each time,
 * so two objects for the same position compare equal through equals but are not the same
 * reference.
 */
public final class ExcelCell extends
    AbstractRange implements com.miretia.spreadsheet.internal.styles.zzk, com.miretia.spreadsheet.internal.zzw {
    /**
     * The owning row; its index feeds the address text, merge checks and equality.
     */
    private ExcelRow row;
    /**
     * Column position; neighbour lookup treats 0 as the leftmost column and 16383 as the
     * rightmost.
     */
    private int columnIndex;
    /**
     * Stays null until zzhInternal is first called, which reading, writing, styling or merge
     * queries all do.
     */
    private com.miretia.spreadsheet.internal.zzq cellData;
    /**
     * Stays null until zziInternal is first called; zzcInternal exposes it.
     */
    private com.miretia.spreadsheet.internal.styles.zzl cellStyle;

    /**
     * Private so that instances come only from the static factory below.
     */
    private ExcelCell(ExcelRow row, int columnIndex) {
        super(row.getWorksheet());
        this.row = row;
        this.columnIndex = columnIndex;
    }

    public static ExcelCell zzaInternal(ExcelRow row, int columnIndex) {
        return new ExcelCell(row, columnIndex);
    }

    @Override
    public ExcelWorksheet getWorksheet() { return zzaInternal(); }

    public ExcelRow getRow() {
        return row;
    }

    public ExcelColumn getColumn() {
        // Builds a new column view on each call rather than caching one.
        return ExcelColumn.create(zzaInternal(), columnIndex);
    }

    @Override
    public Object getValue() {
        // A null cell-data object means nothing was ever stored, so the value is null rather than
        // an exception.
        return zzhInternal().zzaInternal(
            cellData -> cellData != null
                ? cellData.zzaInternal(zzaInternal())
                : null,
            ExcelCellDataType.BLANK_CELL_DATA, false);
    }

    @Override
    public void setValue(Object value) {
        // Null skips the support check and, because isLightValue accepts null, is stored as light
        // data.
        if (value != null)
            ExcelFile.ensureSupported(value);
        // For example an Integer or a LocalDateTime is stored as LIGHT_CELL_DATA, while a String,
        // Long or BigDecimal is stored as RICH_CELL_DATA.
        zzhInternal().zzaInternal(
            cellData -> cellData.zzaInternal(zzaInternal(), value),
            isLightValue(value)
                ? ExcelCellDataType.LIGHT_CELL_DATA
                : ExcelCellDataType.RICH_CELL_DATA);
    }

    @Override
    public Object zzbInternal() {
        // Counterpart of zzaInternal(Object); find-and-replace and HTML import read it to detect a
        // zze text object.
        return zzhInternal().zzaInternal(
            cellData -> cellData != null
                ? cellData.zzbInternal(zzaInternal())
                : null,
            ExcelCellDataType.BLANK_CELL_DATA, false);
    }

    @Override
    public void zzaInternal(Object o) {
        // Unlike setValue(Object), this writer skips ExcelFile.ensureSupported, but it chooses
        // light or rich storage in the same way.
        zzhInternal().zzaInternal(
            cellData -> cellData.zzbInternal(zzaInternal(), o),
            isLightValue(o)
                ? ExcelCellDataType.LIGHT_CELL_DATA
                : ExcelCellDataType.RICH_CELL_DATA);
    }

    public CellValueType getValueType() {
        // An untouched cell reports CellValueType.NULL rather than null.
        return zzhInternal().zzaInternal(
            cellData -> cellData != null
                ? cellData.zzcInternal(zzaInternal())
                : CellValueType.NULL,
            ExcelCellDataType.BLANK_CELL_DATA, false);
    }

    public boolean getBooleanValue() {
        // The typed getters throw IllegalStateException only when no cell data exists; otherwise
        // the conversion is left to the cell-data object, and its Object result is cast and
        // unboxed here.
        return (Boolean) zzhInternal().zzaInternal(
            cellData -> {
                if (cellData != null)
                    return cellData.zzdInternal(zzaInternal());
                throw new IllegalStateException(
                    "Cell value type is not boolean.");
            },
            ExcelCellDataType.BLANK_CELL_DATA, false);
    }

    public int getIntValue() {
        return (Integer) zzhInternal().zzaInternal(
            cellData -> {
                if (cellData != null)
                    return cellData.zzeInternal(zzaInternal());
                throw new IllegalStateException(
                    "Cell value type is not integer.");
            },
            ExcelCellDataType.BLANK_CELL_DATA, false);
    }

    public double getDoubleValue() {
        return (Double) zzhInternal().zzaInternal(
            cellData -> {
                if (cellData != null)
                    return cellData.zzfInternal(zzaInternal());
                throw new IllegalStateException(
                    "Cell value type is not double.");
            },
            ExcelCellDataType.BLANK_CELL_DATA, false);
    }

    public LocalDateTime getDateTimeValue() {
        return zzhInternal().zzaInternal(
            cellData -> {
                if (cellData != null)
                    return cellData.zzgInternal(zzaInternal());
                throw new IllegalStateException(
                    "Cell value type is not date/time.");
            },
            ExcelCellDataType.BLANK_CELL_DATA, false);
    }

    public String getStringValue() {
        return zzhInternal().zzaInternal(
            cellData -> {
                if (cellData != null)
                    return cellData.zzhInternal(zzaInternal());
                throw new IllegalStateException(
                    "Cell value type is not string.");
            },
            ExcelCellDataType.BLANK_CELL_DATA, false);
    }

    /**
     * Lazily creates the holder bound to this cell; later calls return the same instance.
     */
    public com.miretia.spreadsheet.internal.zzq zzhInternal() {
        if (cellData == null) {
            cellData = new com.miretia.spreadsheet.internal.zzq(this);
        }
        return cellData;
    }

    public com.miretia.spreadsheet.internal.styles.zzl zziInternal() {
        if (cellStyle == null) {
            cellStyle = new com.miretia.spreadsheet.internal.styles.zzl(this);
        }
        return cellStyle;
    }

    @Override
    public com.miretia.spreadsheet.internal.styles.zza zzcInternal() {
        return zziInternal();
    }

    /**
     * The cell's own style is used when the holder has a cell-data object; otherwise the style is
     * inherited from the row, the column or the workbook default.
     */
    public com.miretia.spreadsheet.internal.styles.zzi zzjInternal() {
        com.miretia.spreadsheet.internal.zzp cellData =
            (com.miretia.spreadsheet.internal.zzp) zzhInternal().zzcInternal();
        return cellData != null
            ? cellData.zzbInternal()
            : getInheritedStyle();
    }

    public void zzaInternal(com.miretia.spreadsheet.internal.styles.zzi style) {
        // The style is applied by the workbook's style collection to the cell-data object that the
        // holder supplies, with BLANK_CELL_DATA as the data kind.
        zzhInternal().zzaInternal(
            cellData -> zzaInternal().getParent().getStyles().zzaInternal()
                .setFormat(cellData, style),
            ExcelCellDataType.BLANK_CELL_DATA);
    }

    @Override
    public ExcelComment getComment() {
        // For a merged cell the comment is created on the merged range, so every cell of the merge
        // reads and writes one shared comment.
        CellRange mergedRange = getMergedRange();
        if (mergedRange != null) {
            return ExcelComment.create(zzaInternal().getComments(), mergedRange);
        }
        return ExcelComment.create(zzaInternal().getComments(), this);
    }

    @Override
    public void setComment(ExcelComment value) {
        // A new zzu is built from the source comment's zzu for this worksheet; null is passed to
        // the holder when value is null or carries no zzu.
        getComment().getHolder().zzbInternal(
            value != null && value.getHolder().zzcInternal() != null
                ? new com.miretia.spreadsheet.internal.zzu(zzaInternal(),
                    (com.miretia.spreadsheet.internal.zzu) value.getHolder().zzcInternal())
                : null);
    }

    public boolean zzkInternal() {
        // An untouched cell gives false.
        return (Boolean) zzhInternal().zzaInternal(
            cellData ->
                cellData != null
                    ? cellData.zzmInternal(zzaInternal())
                    : false,
            ExcelCellDataType.BLANK_CELL_DATA, false);
    }

    @Override
    public SpreadsheetHyperlink getHyperlink() {
        // Like comments, hyperlinks of merged cells bind to the whole merged range.
        CellRange mergedRange = getMergedRange();
        if (mergedRange != null) {
            return SpreadsheetHyperlink.create(zzaInternal().getHyperlinks(), mergedRange);
        }
        return SpreadsheetHyperlink.create(zzaInternal().getHyperlinks(), this);
    }

    @Override
    public void setHyperlink(SpreadsheetHyperlink value) {
        // Copies the source's zzau into a new zzau; a null value, or one with nothing inside,
        // passes null to the holder.
        getHyperlink().getHolder().zzbInternal(
            value != null && value.getHolder().zzcInternal() != null
                ? new zzau((zzau) value.getHolder().zzcInternal())
                : null);
    }

    public boolean zzlInternal() {
        // An untouched cell gives false; setValue(String, HtmlLoadOptions) checks this on a parsed
        // cell before it copies the hyperlink.
        return (Boolean) zzhInternal().zzaInternal(
            cellData ->
                cellData != null
                    ? cellData.zznInternal(zzaInternal())
                    : false,
            ExcelCellDataType.BLANK_CELL_DATA, false);
    }

    @Override
    public String getFormula() {
        // An untouched cell has no formula, so the result is null.
        return zzhInternal().zzaInternal(
            cellData -> cellData != null
                ? cellData.zzoInternal(zzaInternal())
                : null,
            ExcelCellDataType.BLANK_CELL_DATA, false);
    }

    @Override
    public void setFormula(String value) {
        // Formulas are always stored as rich data.
        zzhInternal().zzaInternal(cellData ->
            cellData.zzbInternal(zzaInternal(), value), ExcelCellDataType.RICH_CELL_DATA);
    }

    /**
     * Returns null when the cell has no formula; the evaluation methods below rely on that to skip
     * plain cells.
     */
    public FormulaValue zzmInternal() {
        return zzhInternal().zzaInternal(
            cellData -> cellData != null
                ? cellData.zzpInternal(zzaInternal())
                : null,
            ExcelCellDataType.BLANK_CELL_DATA, false);
    }

    public void zzaInternal(com.miretia.spreadsheet.internal.calculationengine.CellCalculationContext context) {
        // Hands the formula's zzbInternal result, or null for a cell without a formula, to the
        // context's zzaInternal along with the context itself.
        context.zzaInternal().zzaInternal(
            zzmInternal() == null
                ? null
                : zzmInternal().zzbInternal(),
            context);
    }

    @Override
    public void calculate() {
        // Runs the context's calculation for a one-element list holding this cell; the flag is
        // true when the workbook's calculation options contain ThrowCalculationException.
        com.miretia.spreadsheet.internal.calculationengine.CellCalculationContext.zzaInternal(
            Arrays.asList(new ExcelCell[] { this } ),
            zzaInternal().getParent().getCalculationOptions().getCalculationFlags()
                .contains(CalculationFlags.ThrowCalculationException));
    }

    // True when the cell is merged but is not the top-left cell of its merged range.
    private boolean isCoveredByMerge() {
        CellRange mergedRange = getMergedRange();
        // Uses equals, so a freshly built object for the top-left position still matches; in a
        // merge of B2:C3, C3 is covered and B2 is not.
        return mergedRange != null && !Objects.equals(mergedRange.get(0, 0), this);
    }

    /**
     * Evaluates the formula in place and returns nothing; covered merged cells and cells without a
     * formula are skipped.
     */
    public void zzaInternal(com.miretia.spreadsheet.internal.calculationengine.CellCalculationContext context, boolean validate) {
        FormulaValue formula = zzmInternal();
        if (isCoveredByMerge() || formula == null) return;

        // The context's current cell is saved, switched to this cell and restored in finally, so
        // after a nested evaluation, or one that throws, the context again points at the calling
        // cell.
        ExcelCell cell = context.zzdInternal();
        context.zzbInternal(this);
        try {
            formula.zzaInternal(context, validate);
        }
        finally {
            context.zzbInternal(cell);
        }
    }

    /**
     * Same evaluation, returning the result: null for a covered merged cell, the stored value when
     * there is no formula, and the formula's zzaInternal result otherwise.
     */
    public Object zzbInternal(com.miretia.spreadsheet.internal.calculationengine.CellCalculationContext context, boolean validate) {
        FormulaValue formula = zzmInternal();
        if (isCoveredByMerge()) return null;
        if (formula == null) return getValue();

        ExcelCell cell = context.zzdInternal();
        context.zzbInternal(this);
        try {
            formula.zzaInternal(context, validate);
            return formula.zzaInternal();
        }
        finally {
            context.zzbInternal(cell);
        }
    }

    /**
     * Returns the value only for unmerged cells and the top-left cell of a merge; other merged
     * cells give null.
     */
    public Object zznInternal() {
        CellRange mergedRange = getMergedRange();
        return mergedRange != null && !Objects.equals(mergedRange.get(0, 0), this)
            ? null
            : getValue();
    }

    public CellRange getMergedRange() {
        return zzhInternal().zzaInternal(
            cellData -> cellData != null ? cellData.zzcInternal() : null,
            ExcelCellDataType.BLANK_CELL_DATA, false);
    }

    /**
     * Same rule as zznInternal, tested by indexes: in a merge starting at row 0, column 0, the
     * cell at row 1, column 0 gets null because its row differs.
     */
    public Object zzoInternal() {
        CellRange mergedRange = getMergedRange();
        return mergedRange != null &&
            (mergedRange.getFirstRowIndex() != row.getIndex() ||
                mergedRange.getFirstColumnIndex() != columnIndex)
            ? null
            : getValue();
    }

    /**
     * Formatted text under the same merge rule, so only the top-left cell of a merge shows text.
     */
    public String zzpInternal() {
        CellRange mergedRange = getMergedRange();
        return mergedRange != null &&
            (mergedRange.getFirstRowIndex() != row.getIndex() ||
                mergedRange.getFirstColumnIndex() != columnIndex)
            ? null
            : getFormattedValue();
    }

    /**
     * Date view of the merge-aware value; a LocalDateTime is returned as is, while a number
     * becomes a date only when the style's zzbInternal is true, using the workbook's
     * 1904-date-system setting.
     */
    public Optional<LocalDateTime> zzqInternal() {
        Object o = zzoInternal();
        switch (TypeCode.of(o)) {
        case LOCAL_DATE_TIME:
            return Optional.of((LocalDateTime) o);
        case BYTE:
        case SHORT:
        case INTEGER:
        case LONG:
        case FLOAT:
        case DOUBLE:
        case BIG_DECIMAL:
            // The number is first converted with zzc.zzaInternal under Locale.ROOT, so the result
            // does not depend on the default locale.
            return getStyle().zzbInternal()
                ? Optional.of(zzaw.zzaInternal(
                    com.miretia.internal.core.zzc.zzaInternal(o, Locale.ROOT),
                    zzaInternal().getParent().isUse1904DateSystem()))
                : Optional.empty();
        default:
            return Optional.empty();
        }
    }

    /**
     * Numeric view: dates become serial numbers under the workbook's 1904 setting, other numeric
     * types are converted with Locale.ROOT, and a Double is returned without conversion.
     */
    public Optional<Double> zzrInternal() {
        Object o = zzoInternal();
        switch (TypeCode.of(o)) {
        case LOCAL_DATE_TIME:
            return Optional.of(zzaw.zzaInternal(
                (LocalDateTime) o,
                zzaInternal().getParent().isUse1904DateSystem()));
        case BYTE:
        case SHORT:
        case INTEGER:
        case LONG:
        case FLOAT:
        case BIG_DECIMAL:
            return Optional.of(com.miretia.internal.core.zzc.zzaInternal(o, Locale.ROOT));
        case DOUBLE:
            return Optional.of((Double) o);
        default:
            return Optional.empty();
        }
    }

    /**
     * Text view: a string for which zzaw.zzbInternal is true, the same test that makes zzvInternal
     * report ERROR, gives null unless the style has a quote prefix.
     */
    public String zzsInternal() {
        Object o = zzoInternal();
        switch (TypeCode.of(o)) {
        case STRING:
            String s = (String) o;
            return !getStyle().getQuotePrefix() && zzaw.zzbInternal(s)
                ? null
                : s;

        case CHARACTER:
        case OBJECT:
            // Characters and other objects fall back to toString.
            return o.toString();

        default:
            return null;
        }
    }

    /**
     * Only a stored Boolean yields a value; other types, including text such as "TRUE", give
     * empty.
     */
    public Optional<Boolean> zztInternal() {
        Object o = zzoInternal();
        switch (TypeCode.of(o)) {
        case BOOLEAN:
            return Optional.of((Boolean) o);

        default:
            return Optional.empty();
        }
    }

    /**
     * Only unquoted strings whose zzaw.zzcInternal result is positive give a value; zero or a
     * negative result gives empty.
     */
    public Optional<Integer> zzuInternal() {
        Object o = zzoInternal();
        switch (TypeCode.of(o)) {
        case STRING:
            int result;
            return !getStyle().getQuotePrefix() &&
                (result = zzaw.zzcInternal((String) o)) > 0
                ? Optional.of(result)
                : Optional.empty();
        default:
            return Optional.empty();
        }
    }

    /**
     * Builds the sort/filter key from getValue, not the merge-aware zzoInternal, so covered merged
     * cells still give their own value here.
     */
    public com.miretia.spreadsheet.internal.sortfilter.zzc zzvInternal() {
        Object value = getValue();
        switch (TypeCode.of(value)) {
        case LOCAL_DATE_TIME:
            // Dates sort as numbers through their serial value, so they order with other numeric
            // cells.
            return new com.miretia.spreadsheet.internal.sortfilter.zzf<>(
                CellValueTypeCode.NUMBER,
                zzaw.zzaInternal(
                    (LocalDateTime) value,
                    zzaInternal().getParent().isUse1904DateSystem()));

        case BYTE:
        case SHORT:
        case INTEGER:
        case LONG:
        case FLOAT:
        case BIG_DECIMAL:
            return new com.miretia.spreadsheet.internal.sortfilter.zzf<>(
                CellValueTypeCode.NUMBER,
                com.miretia.internal.core.zzc.zzaInternal(value, Locale.ROOT));

        case DOUBLE:
            return new com.miretia.spreadsheet.internal.sortfilter.zzf<>(
                CellValueTypeCode.NUMBER,
                (Double) value);

        // Unquoted strings that pass zzaw.zzbInternal are typed ERROR; all other strings are typed
        // STRING.
        case STRING:
            String s = (String) value;
            return new com.miretia.spreadsheet.internal.sortfilter.zzf<>(
                (!getStyle().getQuotePrefix() && zzaw.zzbInternal(s))
                    ? CellValueTypeCode.ERROR
                    : CellValueTypeCode.STRING,
                s);

        case BOOLEAN:
            return new com.miretia.spreadsheet.internal.sortfilter.zzf<>(
                CellValueTypeCode.BOOLEAN,
                (Boolean) value);

        // Empty values share the static zzc.zzaInternal key rather than building a new one.
        case EMPTY:
            return com.miretia.spreadsheet.internal.sortfilter.zzc.zzaInternal;

        default:
            // Types with no case above, including Character, become STRING keys holding toString.
            return new com.miretia.spreadsheet.internal.sortfilter.zzf<Object>(
                CellValueTypeCode.STRING,
                value.toString());
        }
    }

    public String getFormattedValue() {
        return com.miretia.spreadsheet.internal.numberformatparser.zzj.zzbInternal(this);
    }

    /**
     * The boolean, int and double overloads write light data directly without the support check or
     * boxing.
     */
    public void setValue(boolean value) {
        zzhInternal().zzaInternal(
            cellData -> cellData.zzaInternal(zzaInternal(), value),
            ExcelCellDataType.LIGHT_CELL_DATA);
    }

    public void setValue(int value) {
        zzhInternal().zzaInternal(
            cellData -> cellData.zzaInternal(zzaInternal(), value),
            ExcelCellDataType.LIGHT_CELL_DATA);
    }

    public void setValue(double value) {
        zzhInternal().zzaInternal(
            cellData -> cellData.zzaInternal(zzaInternal(), value),
            ExcelCellDataType.LIGHT_CELL_DATA);
    }

    /**
     * The byte, short, long, float and char overloads box and go through setValue(Object), so they
     * get the support check; a long becomes a Long, which isLightValue does not list, so it is
     * stored as rich data.
     */
    public void setValue(byte value) {
        setValue(Byte.valueOf(value));
    }

    public void setValue(short value) {
        setValue(Short.valueOf(value));
    }

    public void setValue(long value) {
        setValue(Long.valueOf(value));
    }

    public void setValue(float value) {
        setValue(Float.valueOf(value));
    }

    public void setValue(char value) {
        setValue(Character.valueOf(value));
    }

    /**
     * LocalDateTime goes straight to light storage without the support check.
     */
    public void setValue(LocalDateTime value) {
        zzhInternal().zzaInternal(
            cellData -> cellData.zzaInternal(zzaInternal(), value),
            ExcelCellDataType.LIGHT_CELL_DATA);
    }

    /**
     * Strings always go to rich storage, unlike the light choice made for most other values.
     */
    public void setValue(String value) {
        zzhInternal().zzaInternal(
            cellData -> cellData.zzaInternal(zzaInternal(), value),
            ExcelCellDataType.RICH_CELL_DATA);
    }

    @Override
    public void insert(InsertShiftDirection direction) {
        // DOWN shifts a one-by-one block at this cell's position through the row collection; any
        // other direction goes through the column collection.
        if (direction == InsertShiftDirection.DOWN)
            zzaInternal().getRows().zzgInternal(
                getRow().getIndex(), getColumn().getIndex(), 1, 1);
        else
            zzaInternal().getColumns().zzgInternal(
                getRow().getIndex(), getColumn().getIndex(), 1, 1);
    }

    @Override
    public void remove(RemoveShiftDirection direction) {
        // UP uses the row collection; any other direction uses the column collection, with the
        // same one-by-one block.
        if (direction == RemoveShiftDirection.UP)
            zzaInternal().getRows().zzhInternal(
                getRow().getIndex(), getColumn().getIndex(), 1, 1);
        else
            zzaInternal().getColumns().zzhInternal(
                getRow().getIndex(), getColumn().getIndex(), 1, 1);
    }

    @Override
    public boolean zzaInternal(Pattern pattern, String find, String replace,
        boolean matchCase, boolean matchEntireCellContents) {
        // Only string cells take part; run-formatted text (zze) goes to zzcInternal so that each
        // run keeps its formatting, and plain text goes to zzbInternal.
        if (getValueType() != CellValueType.STRING)
            return false;

        return zzbInternal() instanceof com.miretia.spreadsheet.internal.zzc.zze
            ? zzcInternal(pattern, find, replace, matchCase, matchEntireCellContents)
            : zzbInternal(pattern, find, replace, matchCase, matchEntireCellContents);
    }

    public boolean zzbInternal(Pattern pattern, String find, String replace,
        boolean matchCase, boolean matchEntireCellContents) {
        // Plain-text search inserts the replacement literally.
        boolean literalReplace = pattern == null;

        // Create a pattern, if not passed as a parameter:
        if (pattern == null) {
            // Quoting find turns regex metacharacters into literals; without matchCase the search
            // ignores case, including for non-ASCII letters.
            int flags = 0;
            if (!matchCase)
                flags = Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE;
            pattern = Pattern.compile(Pattern.quote(find), flags);
        }

        String value = getStringValue();
        Matcher matcher = pattern.matcher(value);
        // For a whole-cell match the first match must start at 0 and span the whole string:
        // finding "ab" in "abc" fails, finding "abc" succeeds.
        if (matcher.find() &&
            (!matchEntireCellContents ||
                matcher.start() == 0 && matcher.group().length() == value.length()) ) {

            // Every match is replaced, not only the first; with a caller-supplied pattern, replace
            // is a regex replacement string where $1 refers to a group, while quoteReplacement
            // makes $ and \ literal for plain searches.
            setValue(matcher.replaceAll(literalReplace ? Matcher.quoteReplacement(replace) : replace));
            return true;
        }

        return false;
    }

    public boolean zzcInternal(Pattern pattern, String find, String replace,
        boolean matchCase, boolean matchEntireCellContents) {
        // Create a pattern, if not passed as a parameter:
        if (pattern == null) {
            // Same pattern building as zzbInternal; the replacement is added below as raw run
            // text, so it is always literal here.
            int flags = 0;
            if (!matchCase)
                flags = Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE;
            pattern = Pattern.compile(Pattern.quote(find), flags);
        }

        // The offset arithmetic below expects this string to be the run texts joined in order.
        String value = getStringValue();
        Object o = zzbInternal();
        assert o instanceof com.miretia.spreadsheet.internal.zzc.zze;
        List<com.miretia.spreadsheet.internal.zzc.zzc> runs =
            com.miretia.internal.core.collections.zzn.zzaInternal((com.miretia.spreadsheet.internal.zzc.zze) o);
        assert !runs.isEmpty();

        // A whole-cell match replaces the text with a single run formatted like the first run.
        if (matchEntireCellContents) {
            Matcher matcher = pattern.matcher(value);
            if (matcher.find() &&
                matcher.start() == 0 && matcher.group().length() == value.length()) {
                com.miretia.spreadsheet.internal.zzc.zze newRunText =
                    new com.miretia.spreadsheet.internal.zzc.zze(zzaInternal().getParent());
                addRun(newRunText, zzaInternal().getParent(), replace, runs.get(0));
                zzaInternal((Object) newRunText);
                return true;
            }
        }
        else {
            Matcher matcher = pattern.matcher(value);
            if (matcher.find()) {
                com.miretia.spreadsheet.internal.zzc.zze newRunText =
                    new com.miretia.spreadsheet.internal.zzc.zze(zzaInternal().getParent());
                // matchIndex counts matches, totalOffset is where the current run starts in the
                // full string, and previousEndIndex is the first character not yet emitted.
                int matchIndex = 0;
                int totalOffset = 0;
                int previousEndIndex = 0;

                for (com.miretia.spreadsheet.internal.zzc.zzc run : runs) {
                    // Inclusive end position: for runs "Hello" and " World", the first run covers
                    // 0 to 4 and the second covers 5 to 10.
                    int runEndIndex = totalOffset + run.zzaInternal().length() - 1;
                    // Matches are taken in order while zzap.zzaInternal returns true and the match
                    // starts within this run; a match that starts in a run gets that run's
                    // formatting even when it extends into later runs.
                    for (; zzap.zzaInternal(matcher, matchIndex) &&
                           matcher.start() <= runEndIndex; matchIndex++) {
                        // Text between the previous match end and this match start is copied with
                        // the run's formatting; subtracting totalOffset turns full-string
                        // positions into positions within the run.
                        if (previousEndIndex < matcher.start()) {
                            addRun(newRunText, zzaInternal().getParent(),
                                com.miretia.internal.core.zzaw.zzaInternal(
                                    run.zzaInternal(),
                                    previousEndIndex - totalOffset,
                                    matcher.start() - previousEndIndex),
                                run);
                        }
                        addRun(newRunText, zzaInternal().getParent(), replace, run);

                        // After a match that spans runs, this goes past the current run, so the
                        // next run's first slice starts after the characters already consumed.
                        previousEndIndex = matcher.start() + matcher.group().length();
                    }
                    // The run's remaining tail is copied; for a single run "Hello World" and find
                    // "o", the output runs are "Hell", replace, " W", replace, then "rld" from
                    // position 8 to 10.
                    if (previousEndIndex <= runEndIndex) {
                        addRun(newRunText, zzaInternal().getParent(),
                            com.miretia.internal.core.zzaw.zzaInternal(
                                run.zzaInternal(),
                                previousEndIndex - totalOffset,
                                runEndIndex - previousEndIndex + 1),
                            run);
                        previousEndIndex = runEndIndex + 1;
                    }
                    // Advances by the run length so that the next run's positions line up with the
                    // full string.
                    totalOffset += run.zzaInternal().length();
                }

                zzaInternal((Object) newRunText);
                return true;
            }
        }

        return false;
    }

    private static void addRun(com.miretia.spreadsheet.internal.zzc.zze newRunText,
        ExcelFile file, String text, com.miretia.spreadsheet.internal.zzc.zzc sourceRun) {
        // The new run takes the source run's zzoInternal style only when sourceRun.zzcInternal is
        // true; otherwise it gets null.
        com.miretia.spreadsheet.internal.zzc.zzc run = new com.miretia.spreadsheet.internal.zzc.zzc(
            file, text, sourceRun.zzcInternal()
                ? sourceRun.zzbInternal().getStyle().zzoInternal()
                : null);
        newRunText.zzaInternal(run);
    }

    @Override
    public void zzaInternal(EnumSet<ClearOptions> clearOptions) {
        com.miretia.spreadsheet.internal.zzp cellData =
            (com.miretia.spreadsheet.internal.zzp) zzhInternal().zzcInternal();
        // An untouched cell has no cell data, so there is nothing to clear.
        if (cellData != null)
            cellData.zzaInternal(zzaInternal(), clearOptions);
    }

    @Override
    public String zzaInternal(boolean includeSheet) {
        // One flag controls the sheet prefix and both absolute markers together.
        return zzaInternal(includeSheet, includeSheet, includeSheet);
    }

    public String zzaInternal(
        boolean includeSheet, boolean absoluteRow, boolean absoluteColumn) {
        // Sheet names are passed to quoteSheetName with false in this form.
        return zzaInternal(includeSheet, absoluteRow, absoluteColumn, false);
    }

    public String zzaInternal(
        boolean includeSheet, boolean absoluteRow, boolean absoluteColumn,
        boolean quoteSheetNames) {
        // Get worksheet name to ensure apostrophes.
        String worksheetName = ExcelWorksheet.quoteSheetName(
            zzaInternal().getName(), quoteSheetNames);
        // Layout is optional sheet name and "!", optional "$", column name, optional "$", then row
        // name.
        return
            (includeSheet ? worksheetName + "!" : "") +
            (absoluteColumn ? "$" : "") +
            ExcelColumnCollection.columnIndexToName(columnIndex) +
            (absoluteRow ? "$" : "") +
            ExcelRowCollection.rowIndexToName(row.getIndex());
    }

    public void zzaInternal(zzan richCellData) {
        // Rich cell data is always written under RICH_CELL_DATA.
        zzhInternal().zzaInternal(cellData ->
            cellData.zzaInternal(zzaInternal(), richCellData),
            ExcelCellDataType.RICH_CELL_DATA);
    }

    public void zzwInternal() {
        zzhInternal().zzaInternal(
            cellData -> cellData.zzkInternal(zzaInternal()),
            ExcelCellDataType.RICH_CELL_DATA);
    }

    // Style taken from the row, then the column, then the workbook default.
    private com.miretia.spreadsheet.internal.styles.zzi getInheritedStyle() {
        // Checked in order: row, then column, then default, so a row style wins over a column
        // style.
        com.miretia.spreadsheet.internal.zzt rowStyle =
            (com.miretia.spreadsheet.internal.zzt) getRow().zzkInternal().zzcInternal();
        // A row or column style counts only when it holds a style object.
        if (rowStyle != null && rowStyle.zzbInternal() != null)
            return rowStyle.zzbInternal();

        com.miretia.spreadsheet.internal.zzt columnStyle =
            (com.miretia.spreadsheet.internal.zzt) getColumn().zzkInternal().zzcInternal();
        if (columnStyle != null && columnStyle.zzbInternal() != null)
            return columnStyle.zzbInternal();

        // Falls back to the workbook style collection's zzfInternal when neither the row nor the
        // column has a style object.
        return zzaInternal().getParent().getStyles().zzfInternal();
    }

    public ExcelCell zzaInternal(IndividualBorder border) {
        switch (border) {
        case LEFT:
            int column = columnIndex;
            // Neighbours beyond column 0, column 16383, row 0 or row 1048575 are null; vertical
            // neighbours need a new row object built with ExcelRow.create.
            return column <= 0
                ? null
                : ExcelCell.zzaInternal(row, column - 1);
        case RIGHT:
            column = columnIndex;
            return column >= 16383
                ? null
                : ExcelCell.zzaInternal(row, column + 1);
        case TOP:
            int index = row.getIndex();
            return index <= 0
                ? null
                : ExcelCell.zzaInternal(ExcelRow.create(zzaInternal(), index - 1), columnIndex);
        case BOTTOM:
            index = row.getIndex();
            return index >= 1048575
                ? null
                : ExcelCell.zzaInternal(ExcelRow.create(zzaInternal(), index + 1), columnIndex);
        default:
            // Border values with no case above have no neighbour.
            return null;
        }
    }

    @Override
    public CellRange zzdInternal() {
        int index = getRow().getIndex();
        int index1 = getColumn().getIndex();
        // A one-cell range whose first and last row and column are this cell's position.
        return CellRange.create(zzaInternal(), index, index1, index, index1);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final ExcelCell other = (ExcelCell) obj;
        // Requires the exact same class, the same worksheet object by reference, equal rows and
        // the same column index.
        return
            this.zzaInternal() == other.zzaInternal() &&
            this.row.equals(other.row) &&
            this.columnIndex == other.columnIndex;
    }

    @Override
    public int hashCode() {
        // Hashes the same three parts that equals compares.
        return zzas.zzaInternal(new Integer[] {
            zzaInternal().hashCode(), row.hashCode(), new Integer(columnIndex).hashCode() });
    }

    public static LocalDateTime convertExcelNumberToDateTime(double excelNumber, boolean use1904DateSystem) {
        // The 1904 flag selects the date system, so the same number can give different dates.
        return zzaw.zzaInternal(excelNumber, use1904DateSystem);
    }

    public static double convertDateTimeToExcelNumber(LocalDateTime dateTime, boolean use1904DateSystem) {
        return zzaw.zzaInternal(dateTime, use1904DateSystem);
    }

    private static boolean isLightValue(Object o) {
        // Null counts as light; Long, BigDecimal, String and other objects count as rich.
        if (o == null)
            return true;
        switch (TypeCode.of(o.getClass())) {
        case LOCAL_DATE_TIME:
        case BYTE:
        case SHORT:
        case INTEGER:
        case FLOAT:
        case DOUBLE:
        case CHARACTER:
        case BOOLEAN:
            return true;

        default:
            return false;
        }
    }

    public CellRange getCurrentRegion() {
        return zzdInternal().getCurrentRegion();
    }

    public boolean zzxInternal() {
        CellRange range = zzdInternal();
        // Tests the worksheet's tables with zzj.zzcInternal and a predicate asking whether a
        // table's range contains this cell's one-cell range.
        return com.miretia.internal.core.collections.zzj.zzcInternal(zzaInternal().getTables(),
            (Predicate<Table>) table -> table.getRange().contains(range));
    }

    @Override
    public int zzyInternal() {
        return zzaInternal().zzbInternal();
    }

    public com.miretia.spreadsheet.internal.zzp zzzInternal() {
        // Reads the row's allocated cell storage at this column directly, without going through
        // the holder.
        return row.getAllocatedCells().zzbInternal(columnIndex);
    }

    public void zzaInternal(com.miretia.spreadsheet.internal.zzp cellData) {
        row.getAllocatedCells().zzaInternal(columnIndex, cellData);
    }

    public com.miretia.spreadsheet.internal.zzp zzaaInternal() {
        // zzadInternal delegates here, so calling it also throws UnsupportedOperationException.
        throw new UnsupportedOperationException();
    }

    @Override
    public com.miretia.spreadsheet.internal.styles.zzi zzabInternal() {
        return zzjInternal();
    }

    @Override
    public void zzbInternal(com.miretia.spreadsheet.internal.styles.zzi style) {
        zzaInternal(style);
    }

    @Override
    public boolean zzacInternal() {
        // True while the holder has no cell-data object for this cell.
        return zzhInternal().zzcInternal() == null;
    }

    /**
     * Parses and imports HTML content from a string.
     * @param html The string that contains HTML content.
     * @param options The HTML loading and parsing options.
     */
    public final void setValue(String html, HtmlLoadOptions options) throws IOException {
        // Null options are rejected before parsing, with "options" as the message.
        if (options == null)
            throw new NullPointerException("options");

        // HTML is parsed into a temporary cell, using this cell's font as the starting font.
        ExcelCell cell = com.miretia.spreadsheet.internal.html.zzf.zzaInternal(
            html,
            options,
            getStyle().getFont());

        // The hyperlink and style are copied only when present and non-default, so plain HTML
        // keeps this cell's existing style.
        if (cell.zzlInternal())
            setHyperlink(cell.getHyperlink());
        if (!cell.getStyle().isDefault())
            setStyle(cell.getStyle());

        Object o = cell.zzbInternal();
        // A zze value is rebuilt for this workbook with zzaInternal(getParent()) before storing;
        // other values are stored as they are.
        if (o instanceof com.miretia.spreadsheet.internal.zzc.zze) {
            zzaInternal((Object) ((com.miretia.spreadsheet.internal.zzc.zze) o).zzaInternal(zzaInternal().getParent()));
        }
        else
            zzaInternal(o);
    }

    @Override
    public Object zzadInternal() {
        return zzaaInternal();
    }

    @Override
    public void zzcInternal(Object value) {
        // The value is cast to zzp, so any other type throws ClassCastException.
        zzaInternal((com.miretia.spreadsheet.internal.zzp) value);
    }

    @Override
    public Object zzaeInternal() {
        // Returns the row's stored cell data through zzzInternal.
        return zzzInternal();
    }
}
