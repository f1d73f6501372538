/*
 * Declares one calculation flag, ThrowCalculationException, as an enum constant.
 */
package com.miretia.spreadsheet.internal.calculationengine;

public enum CalculationFlags
{
	ThrowCalculationException;
}
