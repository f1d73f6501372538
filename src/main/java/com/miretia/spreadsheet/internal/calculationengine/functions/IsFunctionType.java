/*
 * Lists twelve kinds of check, from blank, error and type tests to parity and formula tests.
 */
package com.miretia.spreadsheet.internal.calculationengine.functions;

enum IsFunctionType {

    IS_BLANK,

    IS_ERR,

    IS_ERROR,

    IS_LOGICAL,

    IS_NA,

    IS_NON_TEXT,

    IS_NUMBER,

    IS_REF,

    IS_TEXT,

    IS_EVEN,

    IS_ODD,

    IS_FORMULA;
}
