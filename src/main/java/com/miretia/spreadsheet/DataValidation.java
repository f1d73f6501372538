package com.miretia.spreadsheet;

import com.miretia.internal.core.TypeCode;
import com.miretia.internal.core.ArrayUtils;
import com.miretia.internal.core.zzaw;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Represents a data validation rule for validating user input data against predetermined criteria.
 * Defines the validation rules applied to a cell range to control the type and range of valid input values.
 */
public final class DataValidation {

    private DataValidationType type = DataValidationType.NONE;

    /**
     * Gets the type of data validation.
     *
     * @return {@code <DataValidationType>}
     */
    public DataValidationType getType() {
        return this.type;
    }

    /**
     * Sets the type of data validation.
     *
     * @param value {@code <DataValidationType>}
     */
    public void setType(DataValidationType value) {
        this.type = value;
    }


    private DataValidationOperator operator = DataValidationOperator.BETWEEN;

    /**
     * Gets the type of data validation operator which is used to set criteria.
     *
     * @return {@code <DataValidationOperator>}
     */
    public DataValidationOperator getOperator() {
        return this.operator;
    }

    /**
     * Sets the type of data validation operator, which is used to set criteria.
     *
     * @param value {@code <DataValidationOperator>}
     */
    public void setOperator(DataValidationOperator value) {
        this.operator = value;
    }


    private boolean ignoreBlank;

    /**
     * Gets a {@code <Boolean>} value indicating if empty cells pass data validation.
     *
     * @return <Boolean>
     */
    public boolean isIgnoreBlank() {
        return this.ignoreBlank;
    }

    /**
     * Sets a {@code <Boolean>} value indicating if empty cells pass data validation. The <b>default value</b> is {@code true}.
     *
     * @param value {@code <Boolean>}
     */
    public void setIgnoreBlank(boolean value) {
        this.ignoreBlank = value;
    }

    private boolean inCellDropdown;

    /**
     * Gets a {@code <Boolean>} value indicating if the in-cell dropdown is presented.
     *
     * @return {@code <Boolean>}
     */
    public boolean isInCellDropdown() {
        return this.inCellDropdown;
    }

    /**
     * Sets a {@code <Boolean>} value indicating if the in-cell dropdown is presented. The <b>default value</b> is {@code true}.
     *
     * @param value {@code <Boolean>}
     */
    public void setInCellDropdown(boolean value) {
        this.inCellDropdown = value;
    }


    private Object formula1;

    /**
     * Gets the first formula used for the data validation.
     *
     * @return {@code <Object>}
     */
    public Object getFormula1() {
        return formula1;
    }

    /**
     * Sets the first formula used for the data validation.
     *
     * @param value
     */
    public void setFormula1(Object value) {
        this.formula1 = value;
    }


    private Object formula2;

    /**
     * Gets the second formula used for the data validation.
     *
     * @return {@code <Object>}
     */
    public Object getFormula2() {
        return formula2;
    }

    /**
     * Sets the second formula used for the data validation.
     *
     * @param value
     */
    public void setFormula2(Object value) {
        this.formula2 = value;
    }

    private boolean showInputMessage;

    /**
     * Gets a {@code <Boolean>} value indicating if the input message will be shown when the cell is selected.
     *
     * @return {@code <Boolean>}
     */
    public boolean isShowInputMessage() {
        return this.showInputMessage;
    }

    /**
     * Sets a {@code <Boolean>} value indicating if the input message will be shown when the cell is selected. The <b>default value</b> is {@code true}.
     *
     * @param value {@code <Boolean>}
     */
    public void setShowInputMessage(boolean value) {
        this.showInputMessage = value;
    }

    private String inputMessageTitle;

    /**
     * Gets the message title shown when a cell is selected.
     *
     * @return {@code <String>}
     */
    public String getInputMessageTitle() {
        return this.inputMessageTitle;
    }

    /**
     * Sets the message title shown when a cell is selected.
     *
     * @param value {@code <String>}
     */
    public void setInputMessageTitle(String value) {
        this.inputMessageTitle = value;
    }

    private String inputMessage;

    /**
     * Gets the message shown when a cell is selected.
     *
     * @return {@code <String>}
     */
    public String getInputMessage() {
        return this.inputMessage;
    }

    /**
     * Sets the message shown when a cell is selected.
     *
     * @param value {@code <String>}
     */
    public void setInputMessage(String value) {
        this.inputMessage = value;
    }

    private boolean showErrorAlert;

    /**
     * Gets a {@code <Boolean>} value indicating if the error alert will be shown when when an invalid entry is made.
     *
     * @return {@code <Boolean>}
     */
    public boolean isShowErrorAlert() {
        return this.showErrorAlert;
    }

    /**
     * Sets a {@code <Boolean>} value indicating if the error alert will be shown when when an invalid entry is made. The <b>default value</b> is {@code true}.
     *
     * @param value {@code <Boolean>}
     */
    public void setShowErrorAlert(boolean value) {
        this.showErrorAlert = value;
    }


    private DataValidationErrorStyle errorStyle = DataValidationErrorStyle.STOP;

    /**
     * Gets the error response style type that is used for data validation.
     *
     * @return {@code <DataValidationErrorStyle>}
     */
    public DataValidationErrorStyle getErrorStyle() {
        return this.errorStyle;
    }

    /**
     * Sets the error response style type that is used for data validation.
     *
     * @param value {@code <DataValidationErrorStyle>}
     */
    public void setErrorStyle(DataValidationErrorStyle value) {
        this.errorStyle = value;
    }

    private String errorTitle;

    /**
     * Gets the title of the error message shown when the user inputs invalid data.
     *
     * @return {@code <String>}
     */
    public String getErrorTitle() {
        return this.errorTitle;
    }

    /**
     * Sets the title of the error message shown when the user inputs invalid data.
     *
     * @param value {@code <String>}
     */
    public void setErrorTitle(String value) {
        this.errorTitle = value;
    }


    private String errorMessage;

    /**
     * Gets the error message shown when the user inputs invalid data.
     *
     * @return {@code <String>}
     */
    public String getErrorMessage() {
        return this.errorMessage;
    }

    /**
     * Sets the error message shown when the user inputs invalid data.
     *
     * @param value {@code <String>}
     */
    public void setErrorMessage(String value) {
        this.errorMessage = value;
    }

    private CellRangeCollection cellRanges;

    /**
     * Gets the collection of cell ranges associated to the data validation rule.
     *
     * @return {@code <CellRangeCollection>}
     */
    public CellRangeCollection getCellRanges() {
        return this.cellRanges;
    }

    private void setCellRanges(CellRangeCollection value) {
        this.cellRanges = value;
    }

    private DataValidationImeMode imeMode = DataValidationImeMode.NO_CONTROL;

    /**
     * Gets the IME (Input Method Editor) mode of the data validation.
     *
     * @return {@code <DataValidation.DataValidationImeMode>}
     */
    public DataValidationImeMode getImeMode() {
        return this.imeMode;
    }

    /**
     * Sets the IME (Input Method Editor) mode of the data validation.
     *
     * @param value {@code <DataValidation.DataValidationImeMode>}
     */
    public void setImeMode(DataValidationImeMode value) {
        this.imeMode = value;
    }

    /**
     * Every public constructor reaches this one, so ignoreBlank, inCellDropdown, showInputMessage
     * and showErrorAlert start true, as documented, even though the fields default to false.
     */
    private DataValidation(CellRangeCollection cellRanges) {
        setIgnoreBlank(true);
        setInCellDropdown(true);
        setShowInputMessage(true);
        setShowErrorAlert(true);
        setCellRanges(cellRanges);
    }

    /**
     * Constructs an instance of DataValidation.
     */
    public DataValidation() {
        // Each instance gets its own range collection.
        this(CellRangeCollection.create());
    }

    /**
     * Constructs an instance of DataValidation with {@code <ExcelWorksheet>} and {@code <Iterable<String>>} value.
     *
     * @param worksheet  {@code <ExcelWorksheet>}
     * @param references set of the string values which represents cell ranges to which DataValidation will be applied.
     */
    public DataValidation(ExcelWorksheet worksheet, Iterable<String> references) {
        // this() must come first, so the empty collection exists before the argument checks run.
        this();

        if (worksheet == null)
            throw new NullPointerException("worksheet");

        if (references == null)
            throw new NullPointerException("cellReferences");

        // Each reference is resolved against this worksheet's cells. References for which
        // zzaw.zzaInternal returns true are skipped.
        for (String cellRef : references) {
            if (!zzaw.zzaInternal(cellRef))
                this.getCellRanges().addRange(worksheet.getCells().getSubrange(cellRef));
        }
    }

    /**
     * Constructs an instance of DataValidation with {@code <ExcelWorksheet>} and {@code <String>} value.
     *
     * @param worksheet {@code <ExcelWorksheet>} that defines a DataValidation {@code <CellRange>}
     * @param refs      {@code <String>} value defines a DataValidation {@code <CellRange>}
     */
    public DataValidation(ExcelWorksheet worksheet, String... refs) {
        // A null array fails inside Arrays.asList before the worksheet is checked.
        this(worksheet, Arrays.asList(refs));
    }

    /**
     * Constructs an instance of DataValidation with {@code <Iterable<CellRange>>} value
     *
     * @param cellRanges {@code <Iterable<CellRange>>} value
     */
    public DataValidation(Iterable<CellRange> cellRanges) {
        this();

        if (cellRanges == null)
            throw new NullPointerException("cellRanges");

        // Null ranges are skipped without error.
        for (CellRange cellRange : cellRanges) {
            if (cellRange != null)
                getCellRanges().addRange(cellRange);
        }
    }

    /**
     * Constructs an instance of DataValidation with {@code <CellRange[]>} array
     *
     * @param cellRanges {@code <CellRange[]>} array
     */
    public DataValidation(CellRange... cellRanges) {
        this(Arrays.asList(cellRanges));
    }

    /**
     * This copy bypasses the private constructor. Every flag is copied explicitly, so the defaults
     * there do not apply. Ranges are rebuilt for the destination worksheet.
     */
    DataValidation(DataValidation dataValidation, ExcelWorksheet destinationWorksheet) {
        setType(dataValidation.getType());
        setOperator(dataValidation.getOperator());

        setIgnoreBlank(dataValidation.isIgnoreBlank());
        setInCellDropdown(dataValidation.isInCellDropdown());
        setShowInputMessage(dataValidation.isShowInputMessage());
        setInputMessageTitle(dataValidation.getInputMessageTitle());
        setInputMessage(dataValidation.getInputMessage());
        setShowErrorAlert(dataValidation.isShowErrorAlert());
        setErrorStyle(dataValidation.getErrorStyle());
        setErrorTitle(dataValidation.getErrorTitle());
        setErrorMessage(dataValidation.getErrorMessage());
        setImeMode(dataValidation.getImeMode());

        // Formulas go through copyValue so that list and array values are not shared with the
        // source.
        setFormula1(copyValue(dataValidation.getFormula1()));
        setFormula2(copyValue(dataValidation.getFormula2()));

        setCellRanges(new CellRangeCollection(dataValidation.getCellRanges(), destinationWorksheet));
    }

    /**
     * Null and immutable values are returned as they are. An Iterable becomes a new ArrayList in
     * iteration order, with its items shared, so a Set comes back as a List. Arrays go to ArrayUtils.
     * Anything else is returned as the same instance.
     */
    private static Object copyValue(Object value) {
        if (value == null)
            return null;

        TypeCode code = TypeCode.of(value);
        if (code.isImmutableType())
            return value;

        if (value instanceof Iterable) {
            Iterable<Object> iterable = (Iterable<Object>) value;
            java.util.List<Object> list = new ArrayList<Object>();
            for (Object item : iterable) {
                list.add(item);
            }
            return list;
        }

        if (value.getClass().isArray())
            return ArrayUtils.zzaInternal(value);

        return code.isImmutableType() ? value : value;
    }

    /**
     * IME states a validation can set for a cell; DataValidation starts with NO_CONTROL.
     */
    public enum DataValidationImeMode {
        /**
         * No IME (Input Method Editor) restrictions apply to the cell.
         */
        NO_CONTROL,
        /**
         * The IME mode is off.
         */
        OFF,
        /**
         * The IME mode is on.
         */
        ON,
        /**
         * The IME mode is disabled.
         */
        DISABLED,
        /**
         * The IME mode is Full-width Hiragana
         */
        HIRAGANA,
        /**
         * The IME mode is Full-width Katakana
         */
        FULL_KATAKANA,
        /**
         * The IME mode is Half-width Katakana
         */
        HALF_KATAKANA,
        /**
         * The IME mode is full-width alphanumeric
         */
        FULL_ALPHA,
        /**
         * The IME mode is Half-width alphanumeric
         */
        HALF_ALPHA,
        /**
         * The IME mode is Full-width Hangul.
         */
        FULL_HANGUL,
        /**
         * The IME mode is Half-width Hangul.
         */
        HALF_HANGUL,
    }
}
