/*
 * Translates data validation comparison operators between their text token and the
 * DataValidationOperator enum, in both directions. Both methods draw on one set of private
 * constants, so the two mappings stay inverse to each other. Unrecognised text or an unhandled
 * constant raises SpreadsheetException.
 */
package com.miretia.spreadsheet.internal;

import com.miretia.spreadsheet.DataValidationOperator;
import com.miretia.spreadsheet.SpreadsheetException;

public class zzh
{
    private static final String BETWEEN = "between";
    private static final String NOT_BETWEEN = "notBetween";
    private static final String EQUAL = "equal";
    private static final String NOT_EQUAL = "notEqual";
    private static final String LESS_THAN = "lessThan";
    private static final String LESS_THAN_OR_EQUAL = "lessThanOrEqual";
    private static final String GREATER_THAN = "greaterThan";
    private static final String GREATER_THAN_OR_EQUAL = "greaterThanOrEqual";

    /**
     * Matching is exact and case-sensitive: "lessThan" maps to LESS_THAN, while "LessThan" throws.
     * A null argument throws NullPointerException from the switch, not SpreadsheetException.
     */
    public static DataValidationOperator zzaInternal(String operatorValue)
    {
        switch (operatorValue)
        {
            case BETWEEN:
                return DataValidationOperator.BETWEEN;
            case NOT_BETWEEN:
                return DataValidationOperator.NOT_BETWEEN;
            case EQUAL:
                return DataValidationOperator.EQUAL;
            case NOT_EQUAL:
                return DataValidationOperator.NOT_EQUAL;
            case LESS_THAN:
                return DataValidationOperator.LESS_THAN;
            case LESS_THAN_OR_EQUAL:
                return DataValidationOperator.LESS_THAN_OR_EQUAL;
            case GREATER_THAN:
                return DataValidationOperator.GREATER_THAN;
            case GREATER_THAN_OR_EQUAL:
                return DataValidationOperator.GREATER_THAN_OR_EQUAL;
            default:
                throw new SpreadsheetException("Invalid data validation operator.");
        }
    }

    /**
     * Inverse of the parser above; for example, GREATER_THAN_OR_EQUAL returns
     * "greaterThanOrEqual". The default branch is reached only by a constant with no case here,
     * and a null argument throws NullPointerException.
     */
    public static String zzaInternal(DataValidationOperator dataValidationOperator)
    {
        switch (dataValidationOperator)
        {
            case BETWEEN:
                return BETWEEN;
            case NOT_BETWEEN:
                return NOT_BETWEEN;
            case EQUAL:
                return EQUAL;
            case NOT_EQUAL:
                return NOT_EQUAL;
            case LESS_THAN:
                return LESS_THAN;
            case LESS_THAN_OR_EQUAL:
                return LESS_THAN_OR_EQUAL;
            case GREATER_THAN:
                return GREATER_THAN;
            case GREATER_THAN_OR_EQUAL:
                return GREATER_THAN_OR_EQUAL;
            default:
                throw new SpreadsheetException("Not supported data validation operator.");
        }
    }
}
