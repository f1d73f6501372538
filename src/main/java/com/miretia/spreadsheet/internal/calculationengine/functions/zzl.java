/*
 * Collects numeric arguments from a list of expressions into a list of doubles, computes an int
 * factorial, and rounds a number to a multiple of a step. The list builder picks a
 * DoubleConversionMode for each argument from its expression type and passes the evaluated value
 * to com.miretia.internal.calculationengine.zzd.zzaInternal, which appends to the shared result
 * list.
 */
package com.miretia.spreadsheet.internal.calculationengine.functions;

import com.miretia.internal.calculationengine.DoubleConversionMode;
import com.miretia.internal.calculationengine.expressions.ExpressionType;
import com.miretia.internal.calculationengine.zza;

import java.util.ArrayList;
import java.util.List;

public final class zzl {

	/**
	 * The boolean overload maps true to NUMBERS_ONLY and false to IGNORE_STRING, then delegates.
	 */
	public static List<Double> zzaInternal(List<com.miretia.internal.calculationengine.expressions.zzd> parameters, zza context, boolean numbersOnly) {
		return zzaInternal(parameters, context, numbersOnly ? DoubleConversionMode.NUMBERS_ONLY : DoubleConversionMode.IGNORE_STRING);
	}

	public static List<Double> zzaInternal(List<com.miretia.internal.calculationengine.expressions.zzd> parameters, zza context, DoubleConversionMode conversionMode) {
		List<Double> result = new ArrayList<Double>();
		for (com.miretia.internal.calculationengine.expressions.zzd expression : parameters) {
			// Results are appended in argument order, so a range argument adds its values in the
			// position it holds among the parameters.
			switch (expression.zzbInternal()) {
			case REFERENCE:
			case FUNCTION:
				// A FUNCTION whose descriptor reports zzeInternal() as true is converted with FULL
				// whatever mode was requested; any other function falls through to the ARRAY
				// branch.
				if (expression.zzbInternal() == ExpressionType.FUNCTION && ((com.miretia.internal.calculationengine.expressions.zze) expression).zzaInternal().zzeInternal()) {
					com.miretia.internal.calculationengine.zzd.zzaInternal(expression.zzaInternal(context), result, context, DoubleConversionMode.FULL);
					break;
				}
				// fall through: references and other functions use the requested mode
			case ARRAY:
				com.miretia.internal.calculationengine.zzd.zzaInternal(expression.zzaInternal(context), result, context, conversionMode);
				break;
			// Every other expression type, such as a literal, is always converted with FULL.
			default:
				com.miretia.internal.calculationengine.zzd.zzaInternal(expression.zzaInternal(context), result, context, DoubleConversionMode.FULL);
			}
		}
		return result;
	}

	/**
	 * Returns number!, with 0 and 1 giving 1; values above 12 exceed the int range, so the product
	 * wraps.
	 */
	public static int zzaInternal(int number) {
		if (number < 0)
			throw new IllegalArgumentException("Argument must be a positive number.");
		if (number < 2)
			return 1;
		int result = 1;
		for (int i = 1; i <= number; ++i) {
			result *= i;
		}
		return result;
	}

	/**
	 * When number is not an exact multiple of significance, it truncates to the multiple toward
	 * zero, then moves one step up or down. Example: 7 and 2 give 6, which becomes 8 for the upper
	 * bound and stays 6 otherwise. For -7 and 2 the truncation gives -6, which stays -6 for the
	 * upper bound and becomes -8 otherwise. Exact multiples are returned unchanged.
	 */
	public static double zzaInternal(double number, double significance, boolean forUpperBound) {
		if (number / significance % 1 != 0) {
			number = (int) (number / significance) * significance;
			return forUpperBound ? number < 0d && significance > 0d ? number : number + significance : number < 0d && significance > 0d ? number - significance : number;
		} else {
			return number;
		}
	}

}
