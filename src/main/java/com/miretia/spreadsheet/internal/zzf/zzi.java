/*
 * Writes a worksheet's data validations into an HSSF sheet. zzaInternal walks the worksheet's
 * validations in order. For each one, writeValidation copies its cell ranges and picks a
 * constraint builder by validation type. It then sets the messages and flags and adds the record
 * to the validity table held in the sheet's records. The numeric and date builders return null
 * when a condition fails a check in zzag, and the time builder returns null when HSSF rejects its
 * values; that validation is then left out while the rest are still written. Values are turned
 * into text through zzc and zzv with Locale.ROOT before they reach HSSF.
 */
package com.miretia.spreadsheet.internal.zzf;

import com.miretia.internal.core.collections.zzj;
import com.miretia.internal.core.zzag;
import com.miretia.internal.core.zzc;
import com.miretia.internal.core.zzo;
import com.miretia.spreadsheet.CellRangeCollection;
import com.miretia.spreadsheet.DataValidation;
import com.miretia.spreadsheet.DataValidationErrorStyle;
import com.miretia.spreadsheet.DataValidationOperator;
import com.miretia.spreadsheet.ExcelWorksheet;

import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.Locale;

import org.apache.poi.hssf.record.RecordBase;
import org.apache.poi.hssf.record.aggregates.DataValidityTable;
import org.apache.poi.hssf.usermodel.DVConstraint;
import org.apache.poi.hssf.usermodel.HSSFDataValidation;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.ss.formula.FormulaParseException;
import org.apache.poi.ss.usermodel.DataValidationConstraint;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.ss.util.CellRangeAddressList;

@SuppressWarnings("WeakerAccess")
public class zzi {

    private final ExcelWorksheet worksheet;
    /**
     * The HSSF sheet whose low-level record list receives the validation records.
     */
    private final HSSFSheet sheet;
    private final zzab context;

    zzi(ExcelWorksheet worksheet, HSSFSheet sheet, zzab context) {
        this.worksheet = worksheet;
        this.sheet = sheet;
        this.context = context;
    }

    // Methods.

    public void zzaInternal() {

        // Each validation is written on its own, so one that is skipped does not stop the others.
        for (DataValidation validation: (Iterable<DataValidation>) worksheet.getDataValidations())

            writeValidation(validation);
    }

    private void writeValidation(DataValidation validation) {

        CellRangeCollection cellRanges = validation.getCellRanges();
        // All of the validation's ranges go into one address list, so a single record covers every
        // range.
        CellRangeAddressList regions = new CellRangeAddressList();

        // CellRangeAddress takes the rows first and then the columns, e.g. rows 0 to 4 of column 2
        // become (0, 4, 2, 2).
        cellRanges.forEach(range -> regions.addCellRangeAddress(new CellRangeAddress(
            range.getFirstRowIndex(), range.getLastRowIndex(),
            range.getFirstColumnIndex(), range.getLastColumnIndex())));

        DataValidationConstraint constraint;

        // Any type without a case throws, so a new validation type must get a case here before it
        // can be written.
        switch (validation.getType()) {

            // Validations of type none allow any value and are written for their messages.
            case NONE:
                constraint = DVConstraint.createNumericConstraint(DVConstraint.ValidationType.ANY, DVConstraint.OperatorType.IGNORED, null, null);
                break;

            case WHOLE_NUMBER:
                // Whole numbers, decimals and text length share the numeric builder and differ
                // only in the HSSF validation type passed.
                constraint = numericConstraint(validation, DVConstraint.ValidationType.INTEGER);
                break;

            case DECIMAL:
                constraint = numericConstraint(validation, DVConstraint.ValidationType.DECIMAL);
                break;

            case LIST:
                constraint = listConstraint(validation);
                break;

            case DATE:
                constraint = dateConstraint(validation);
                break;

            case TIME:
                constraint = timeConstraint(validation);
                break;

            case TEXT_LENGTH:
                constraint = numericConstraint(validation, DVConstraint.ValidationType.TEXT_LENGTH);
                break;

            case CUSTOM:
                constraint = customConstraint(validation);
                break;

            default:
                throw new IllegalStateException();
        }

        // A null constraint means the builder rejected the values, and nothing is written for this
        // validation.
        if (constraint == null)
            return;

        HSSFDataValidation dataValidation = new HSSFDataValidation(regions, constraint);

        // A box is created when either its title or its message is set, and the other one may be
        // null.
        if ((validation.getErrorTitle() != null) || (validation.getErrorMessage() != null))
            dataValidation.createErrorBox(validation.getErrorTitle(), validation.getErrorMessage());

        if ((validation.getInputMessageTitle() != null) || (validation.getInputMessage() != null))
            dataValidation.createPromptBox(validation.getInputMessageTitle(), validation.getInputMessage());

        // These flags are set whether or not a box was created above.
        dataValidation.setShowErrorBox(validation.isShowErrorAlert());
        dataValidation.setShowPromptBox(validation.isShowInputMessage());
        dataValidation.setEmptyCellAllowed(validation.isIgnoreBlank());
        // HSSF stores the opposite flag, so a dropdown shown in the cell means the arrow is not
        // suppressed.
        dataValidation.setSuppressDropDownArrow(!validation.isInCellDropdown());
        dataValidation.setErrorStyle(toErrorStyleCode(validation.getErrorStyle()));

        // The record is built against this sheet and added to the table found in the sheet's
        // records. With assertions off, a formula parse error drops only this validation.
        try { getValidityTable().addDataValidation(dataValidation.createDVRecord(sheet)); }
        catch (FormulaParseException e) { assert false: e.getMessage(); }
    }

    /**
     * The validity table that the sheet's records hold. zzk may have put an empty table in place
     * of the loaded one, so the records are searched first; a sheet without one makes its own.
     */
    private DataValidityTable getValidityTable() {

        for (RecordBase record : sheet.getSheet().getRecords())

            if (record instanceof DataValidityTable)

                return (DataValidityTable) record;

        return sheet.getSheet().getOrCreateDataValidityTable();
    }

    /**
     * Formula 1 is always used. Formula 2 is read only for between and not between, so other
     * operators pass a null second condition. Each condition that is present must pass
     * zzag.zzaInternal, or the whole validation is skipped.
     */
    private DataValidationConstraint numericConstraint(DataValidation validation, int type) {

        int operator = toOperatorCode(validation.getOperator());

        final String condition1 = zzv.zzaInternal(zzc.zzbInternal(validation.getFormula1(), Locale.ROOT));

        String condition2 = null;

        if ((validation.getOperator() == DataValidationOperator.BETWEEN) ||
            (validation.getOperator() == DataValidationOperator.NOT_BETWEEN))
            condition2 = zzv.zzaInternal(zzc.zzbInternal(validation.getFormula2(), Locale.ROOT));

        return (zzag.zzaInternal(condition1, Locale.ROOT) && ((condition2 == null) || zzag.zzaInternal(condition2, Locale.ROOT))) ?
            DVConstraint.createNumericConstraint(type, operator, condition1, condition2) : null;
    }

    private DataValidationConstraint listConstraint(DataValidation validation) {

        // An iterable or an array becomes an explicit list of items, and anything else is taken as
        // a formula. Calling getClass() makes a null first formula throw here.
        if ((validation.getFormula1() instanceof Iterable<?>) || validation.getFormula1().getClass().isArray()) {

            Iterable<?> list = zzj.zzaInternal(validation.getFormula1());
            // The array is sized by zzj.zzcInternal over the same list that the loop fills from
            // index 0, e.g. an array of three values gives three items, each converted to text.
            String[] items = new String[zzj.zzcInternal(list)];

            int index = 0;

            for(Object item: list)
                items[index++] = zzc.zzbInternal(item, Locale.ROOT);

            return DVConstraint.createExplicitListConstraint(items);

        } else {

            // A single value is converted to text and written as a formula list, with no check
            // before it reaches HSSF.
            final String condition = zzv.zzaInternal(zzc.zzbInternal(validation.getFormula1(), Locale.ROOT));
            return DVConstraint.createFormulaListConstraint(condition);
        }
    }

    private DataValidationConstraint dateConstraint(DataValidation validation) {

        int operator = toOperatorCode(validation.getOperator());

        final String condition1;

        // A LocalDateTime is formatted with the same pattern that is passed to
        // createDateConstraint below, so HSSF reads the text back with that pattern; any other
        // value goes through zzv as text.
        if (validation.getFormula1() instanceof LocalDateTime)
            condition1 = zzo.zzaInternal((LocalDateTime)validation.getFormula1(), "MM/dd/yyyy HH:mm:ss", Locale.ROOT);

        else
            condition1 = zzv.zzaInternal(zzc.zzbInternal(validation.getFormula1(), Locale.ROOT));

        String condition2 = null;

        if ((validation.getOperator() == DataValidationOperator.BETWEEN) ||
            (validation.getOperator() == DataValidationOperator.NOT_BETWEEN)) {

            if (validation.getFormula2() instanceof LocalDateTime)
                condition2 = zzo.zzaInternal((LocalDateTime)validation.getFormula2(), "MM/dd/yyyy HH:mm:ss", Locale.ROOT);

            else
                condition2 = zzv.zzaInternal(zzc.zzbInternal(validation.getFormula2(), Locale.ROOT));
        }

        // Each condition that is present must pass zzag.zzqInternal, otherwise null is returned
        // and the validation is skipped.
        return (zzag.zzqInternal(condition1, Locale.ROOT) && ((condition2 == null) || zzag.zzqInternal(condition2, Locale.ROOT))) ?
            DVConstraint.createDateConstraint(operator, condition1, condition2, "MM/dd/yyyy HH:mm:ss") : null;
    }

    private DataValidationConstraint timeConstraint(DataValidation validation) {

        int operator = toOperatorCode(validation.getOperator());

        final String condition1;

        // A LocalTime is formatted as hours, minutes and seconds with two digits each, e.g. 9:05
        // becomes 09:05:00.
        if (validation.getFormula1() instanceof LocalTime)
            condition1 = zzo.zzaInternal((LocalTime)validation.getFormula1(), "HH:mm:ss", Locale.ROOT);

        else
            condition1 = zzv.zzaInternal(zzc.zzbInternal(validation.getFormula1(), Locale.ROOT));

        String condition2 = null;

        if ((validation.getOperator() == DataValidationOperator.BETWEEN) ||
            (validation.getOperator() == DataValidationOperator.NOT_BETWEEN)) {

            if (validation.getFormula2() instanceof LocalTime)
                condition2 = zzo.zzaInternal((LocalTime)validation.getFormula2(), "HH:mm:ss", Locale.ROOT);

            else
                condition2 = zzv.zzaInternal(zzc.zzbInternal(validation.getFormula2(), Locale.ROOT));
        }

        // Unlike dates, times are not checked before the constraint is built, so a value that
        // cannot be parsed reaches HSSF; its parse error skips this validation.
        try { return DVConstraint.createTimeConstraint(operator, condition1, condition2); }
        catch (IllegalArgumentException e) { return null; }
    }

    private DataValidationConstraint customConstraint(DataValidation validation) {

        // Custom validations use only formula 1, and no check is made before HSSF receives it.
        String condition1 = zzv.zzaInternal(zzc.zzbInternal(validation.getFormula1(), Locale.ROOT));
        return DVConstraint.createCustomFormulaConstraint(condition1);
    }

    // Conversions.

    private int toOperatorCode(DataValidationOperator operator) {

        // Any operator without a case falls back to BETWEEN, and a null operator throws
        // NullPointerException from the switch.
        switch (operator) {

            case BETWEEN:
                return DVConstraint.OperatorType.BETWEEN;

            case NOT_BETWEEN:
                return DVConstraint.OperatorType.NOT_BETWEEN;

            case EQUAL:
                return DVConstraint.OperatorType.EQUAL;

            case NOT_EQUAL:
                return DVConstraint.OperatorType.NOT_EQUAL;

            case LESS_THAN:
                return DVConstraint.OperatorType.LESS_THAN;

            case GREATER_THAN:
                return DVConstraint.OperatorType.GREATER_THAN;

            case LESS_THAN_OR_EQUAL:
                return DVConstraint.OperatorType.LESS_OR_EQUAL;

            case GREATER_THAN_OR_EQUAL:
                return DVConstraint.OperatorType.GREATER_OR_EQUAL;

            default:
                return DVConstraint.OperatorType.BETWEEN;
        }
    }

    private int toErrorStyleCode(DataValidationErrorStyle style) {

        // Only the three known styles map; any other value throws out of zzaInternal and stops the
        // validations that remain.
        switch (style) {

            case STOP:
                return HSSFDataValidation.ErrorStyle.STOP;

            case WARNING:
                return HSSFDataValidation.ErrorStyle.WARNING;

            case INFORMATION:
                return HSSFDataValidation.ErrorStyle.INFO;

            default:
                throw new IllegalStateException();
        }
    }
}
