/*
 * Tags a reference as constant, abstract range, defined name or table.
 */
package com.miretia.spreadsheet.internal.excelreference;

public enum ExcelReferenceType {
    CONSTANT, ABSTRACT_RANGE, DEFINED_NAME, TABLE
}
