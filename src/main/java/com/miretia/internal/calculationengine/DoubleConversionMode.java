/*
 * Declares four constants with no fields, methods or constructor logic.
 */
package com.miretia.internal.calculationengine;

public enum DoubleConversionMode
{
    FULL,
    IGNORE_STRING,
    NUMBERS_ONLY,
    NUMBERS_ONLY_ZERO
}
