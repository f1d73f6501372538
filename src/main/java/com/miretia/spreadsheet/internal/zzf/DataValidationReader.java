/*
 * Reads the data validations of an HSSF sheet through Apache POI and turns each one into a
 * DataValidation added to the given worksheet. readAll first checks the sheet's raw records for a
 * validity table that holds records, then walks the validations POI reports. For each one,
 * readValidation builds address strings from its regions, fills type, operator and formulas
 * according to the constraint kind, and then copies messages, flags and error style. Typed, date
 * and time constraints read a second formula only for the between and not-between operators.
 */
package com.miretia.spreadsheet.internal.zzf;

import com.miretia.internal.core.collections.zzj;
import com.miretia.internal.core.zzc;
import com.miretia.spreadsheet.DataValidation;
import com.miretia.spreadsheet.DataValidationErrorStyle;
import com.miretia.spreadsheet.DataValidationOperator;
import com.miretia.spreadsheet.DataValidationType;
import com.miretia.spreadsheet.ExcelWorksheet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.poi.hssf.record.Record;
import org.apache.poi.hssf.record.RecordBase;
import org.apache.poi.hssf.record.aggregates.DataValidityTable;
import org.apache.poi.hssf.usermodel.DVConstraint;
import org.apache.poi.hssf.usermodel.HSSFDataValidation;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.ss.util.CellRangeAddress;

@SuppressWarnings("WeakerAccess")
public class DataValidationReader {

    private final HSSFSheet sheet;
    private final ExcelWorksheet worksheet;
    private final zzx context;

    DataValidationReader(HSSFSheet sheet, ExcelWorksheet worksheet, zzx context) {

        this.sheet = sheet;
        this.worksheet = worksheet;
        this.context = context;
    }

    // Methods.

    @SuppressWarnings("SpellCheckingInspection")
    public void readAll() {

        // Reading is skipped entirely when no validity table holds records, so sheets without
        // validations never reach getDataValidations.
        if (hasDataValidation()) {

            try {

                for (HSSFDataValidation validation : sheet.getDataValidations())

                    readValidation(validation);

            } catch (IllegalStateException e) {

                // An IllegalStateException whose message names UnknownRecord ends reading at that
                // point, and validations already added to the worksheet stay there. Any other
                // IllegalStateException is rethrown.
                if (e.getMessage().contains("UnknownRecord"))
                    return;

                throw e;
            }
        }
    }

    /**
     * True when the sheet's records hold a validity table with records in it; an empty table
     * holds no validation.
     */
    private boolean hasDataValidation() {

        List<Record> found = new ArrayList<>();

        // Every validity table among the records is visited, and their contained records all go
        // into one list. Only whether that list is empty matters.
        for (RecordBase record : sheet.getSheet().getRecords())

            if (record instanceof DataValidityTable)

                ((DataValidityTable) record).visitContainedRecords(found::add);

        return !found.isEmpty();
    }

    /**
     * Builds one DataValidation per POI validation and adds it to the worksheet only after type,
     * formulas, messages, flags and style are all set.
     */
    private void readValidation(HSSFDataValidation dataValidation) {

        List<String> addresses = new ArrayList<>();

        // Each region is formatted in A1 style, so a region from A1 to B3 becomes "A1:B3" and a
        // single cell becomes "A1".
        for (CellRangeAddress address: dataValidation.getRegions().getCellRangeAddresses())
            addresses.add(address.formatAsString());

        DataValidation validation = new DataValidation(worksheet, addresses);

        switch (dataValidation.getValidationConstraint().getValidationType()) {

            // An any-value validation keeps its default type and formulas and is still added with
            // its messages and flags.
            case DVConstraint.ValidationType.ANY:
                break;

            case DVConstraint.ValidationType.INTEGER:
                readTyped(dataValidation.getConstraint(), validation, DataValidationType.WHOLE_NUMBER);
                break;

            case DVConstraint.ValidationType.DECIMAL:
                readTyped(dataValidation.getConstraint(), validation, DataValidationType.DECIMAL);
                break;

            case DVConstraint.ValidationType.LIST:
                readList(dataValidation.getConstraint(), validation);
                break;

            case DVConstraint.ValidationType.DATE:
                readDate(dataValidation.getConstraint(), validation);
                break;

            case DVConstraint.ValidationType.TIME:
                readTime(dataValidation.getConstraint(), validation);
                break;

            case DVConstraint.ValidationType.TEXT_LENGTH:
                readTyped(dataValidation.getConstraint(), validation, DataValidationType.TEXT_LENGTH);
                break;

            case DVConstraint.ValidationType.FORMULA:
                readCustom(dataValidation.getConstraint(), validation);
                break;
        }

        validation.setErrorTitle(dataValidation.getErrorBoxTitle());
        validation.setErrorMessage(dataValidation.getErrorBoxText());
        validation.setInputMessageTitle(dataValidation.getPromptBoxTitle());
        validation.setInputMessage(dataValidation.getPromptBoxText());
        validation.setShowErrorAlert(dataValidation.getShowErrorBox());
        validation.setShowInputMessage(dataValidation.getShowPromptBox());
        validation.setIgnoreBlank(dataValidation.getEmptyCellAllowed());
        // POI stores whether the arrow is suppressed, so the flag is inverted; a suppressed arrow
        // (true) gives InCellDropdown false.
        validation.setInCellDropdown(!dataValidation.getSuppressDropDownArrow());
        // An error style outside STOP, WARNING and INFO makes toErrorStyle throw, and the
        // validation is then never added.
        validation.setErrorStyle(toErrorStyle(dataValidation.getErrorStyle()));

        worksheet.addDataValidation(validation);
    }

    /**
     * Shared by whole-number, decimal and text-length constraints. The first value is always
     * converted and set; the second is set only for BETWEEN and NOT_BETWEEN, so a GREATER_THAN
     * constraint leaves formula2 as it was.
     */
    private void readTyped(DVConstraint constraint, DataValidation validation, DataValidationType type) {

        validation.setType(type);

        DataValidationOperator operator = toOperator(constraint.getOperator());
        validation.setOperator(operator);
        validation.setFormula1(zzc.zzbInternal(constraint.getValue1()));

        if ((operator == DataValidationOperator.BETWEEN) || (operator == DataValidationOperator.NOT_BETWEEN))
            validation.setFormula2(zzc.zzbInternal(constraint.getValue2()));
    }

    /**
     * When the constraint carries explicit list values, each item goes through zzv.zzcInternal and
     * the results are combined by zzj.zzbInternal. Otherwise the constraint's formula text goes
     * through zzv.zzbInternal.
     */
    private void readList(DVConstraint constraint, DataValidation validation) {

        String[] list = constraint.getExplicitListValues();

        validation.setType(DataValidationType.LIST);

        if (list != null)
            validation.setFormula1(zzj.zzbInternal(Arrays.asList(list), zzv::zzcInternal));
        else
            validation.setFormula1(zzv.zzbInternal(constraint.getFormula1()));
    }

    /**
     * Same operator and second-value rule as readTyped, but both values are converted with
     * zze.zzaInternal.
     */
    private void readDate(DVConstraint constraint, DataValidation validation) {

        validation.setType(DataValidationType.DATE);

        DataValidationOperator operator = toOperator(constraint.getOperator());
        validation.setOperator(operator);
        validation.setFormula1(com.miretia.internal.core.zze.zzaInternal(constraint.getValue1()));

        if ((operator == DataValidationOperator.BETWEEN) || (operator == DataValidationOperator.NOT_BETWEEN))
            validation.setFormula2(com.miretia.internal.core.zze.zzaInternal(constraint.getValue2()));
    }

    /**
     * Converts like readDate, then stores only what toLocalTime returns for each value.
     */
    private void readTime(DVConstraint constraint, DataValidation validation) {

        validation.setType(DataValidationType.TIME);

        DataValidationOperator operator = toOperator(constraint.getOperator());
        validation.setOperator(operator);
        validation.setFormula1(com.miretia.internal.core.zze.zzaInternal(constraint.getValue1()).toLocalTime());

        if ((operator == DataValidationOperator.BETWEEN) || (operator == DataValidationOperator.NOT_BETWEEN))
            validation.setFormula2(com.miretia.internal.core.zze.zzaInternal(constraint.getValue2()).toLocalTime());
    }

    /**
     * A custom constraint gets no operator; only its formula text is passed through
     * zzv.zzbInternal.
     */
    private void readCustom(DVConstraint constraint, DataValidation validation) {

        validation.setType(DataValidationType.CUSTOM);
        validation.setFormula1(zzv.zzbInternal(constraint.getFormula1()));
    }

    // Conversions.

    private DataValidationOperator toOperator(int operator) {

        // Maps POI operator codes one to one. An unrecognised code falls back to BETWEEN, so the
        // typed, date and time readers then also read a second value.
        switch (operator) {

            case DVConstraint.OperatorType.BETWEEN:
                return DataValidationOperator.BETWEEN;

            case DVConstraint.OperatorType.NOT_BETWEEN:
                return DataValidationOperator.NOT_BETWEEN;

            case DVConstraint.OperatorType.EQUAL:
                return DataValidationOperator.EQUAL;

            case DVConstraint.OperatorType.NOT_EQUAL:
                return DataValidationOperator.NOT_EQUAL;

            case DVConstraint.OperatorType.GREATER_THAN:
                return DataValidationOperator.GREATER_THAN;

            case DVConstraint.OperatorType.LESS_THAN:
                return DataValidationOperator.LESS_THAN;

            case DVConstraint.OperatorType.GREATER_OR_EQUAL:
                return DataValidationOperator.GREATER_THAN_OR_EQUAL;

            case DVConstraint.OperatorType.LESS_OR_EQUAL:
                return DataValidationOperator.LESS_THAN_OR_EQUAL;

            default:
                return DataValidationOperator.BETWEEN;
        }
    }

    private DataValidationErrorStyle toErrorStyle(int style) {

        // INFO maps to INFORMATION. Any other code throws an IllegalStateException with no
        // message, which ends the readValidation call that asked for it.
        switch (style) {

            case HSSFDataValidation.ErrorStyle.STOP:
                return DataValidationErrorStyle.STOP;

            case HSSFDataValidation.ErrorStyle.WARNING:
                return DataValidationErrorStyle.WARNING;

            case HSSFDataValidation.ErrorStyle.INFO:
                return DataValidationErrorStyle.INFORMATION;

            default:
                throw new IllegalStateException();
        }
    }
}
