/*
 * Implements the spreadsheet information functions (the IS checks, NA, TYPE and N) and registers
 * each under its formula name with its argument count. Every IS function passes its first argument
 * and an IsFunctionType to evaluateIs. evaluateIs answers ISREF and ISFORMULA from the
 * expression's type alone. Other checks use the value from zzaInternal(context), and errors thrown
 * during that evaluation decide the error checks. TYPE and N classify the evaluated value through
 * TypeCode.of, and every method is static with no shared state.
 */
package com.miretia.spreadsheet.internal.calculationengine.functions;

import com.miretia.internal.calculationengine.expressions.ExpressionType;
import com.miretia.internal.calculationengine.expressions.zzd;
import com.miretia.internal.calculationengine.zza;
import com.miretia.internal.calculationengine.zzb;
import com.miretia.internal.core.TypeCode;
import com.miretia.internal.core.zzaw;
import com.miretia.spreadsheet.ExcelCell;
import com.miretia.spreadsheet.calculationengine.SpreadsheetCalculationError;
import com.miretia.spreadsheet.calculationengine.SpreadsheetCalculationException;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.List;

public final class InformationFunctions
{
	/**
	 * A null expression is treated as blank, so only ISBLANK and ISNONTEXT return true for it;
	 * every other check returns false without evaluating anything.
	 */
	private static boolean evaluateIs(zzd expression, IsFunctionType isFunctionType, zza context)
	{
		if (expression == null)
		{
			switch (isFunctionType)
			{
				case IS_BLANK:
				case IS_NON_TEXT:
				return true;

				default:
				return false;
			}
		}

		switch (isFunctionType)
		{
			case IS_REF:
			return expression.zzbInternal() == ExpressionType.REFERENCE;

			// ISFORMULA never evaluates its argument: a literal or array is not a formula, any
			// other non-reference expression is, and a reference is decided by its first cell
			// only.
			case IS_FORMULA:
			switch (expression.zzbInternal())
			{
				case REFERENCE:
				{
					List<ExcelCell> cells = ((com.miretia.spreadsheet.internal.calculationengine.zza.zzb)expression).zzeInternal();

					// An empty cell list would make get(0) fail, so it counts as not a formula.
					if (cells.isEmpty())
						return false;

					return !zzaw.zzaInternal(cells.get(0).getFormula());
				}

				case LITERAL:
				case ARRAY:
				return false;

				default:
				//Formula since it has no cell reference and isn't a literal or an array.
				return true;
			}

			// The remaining checks evaluate the argument, and an evaluation error is caught below
			// rather than propagated, except for ISEVEN and ISODD.
			default:
			{
				Object expressionValue;

				try
				{
					expressionValue = expression.zzaInternal(context);

					switch (isFunctionType)
					{
						case IS_TEXT:
						return expressionValue instanceof String;

						case IS_NUMBER:
						return com.miretia.internal.calculationengine.zzd.zzbInternal(expressionValue);

						case IS_LOGICAL:
						return expressionValue instanceof Boolean;

						case IS_BLANK:
						return expressionValue == null;

						case IS_EVEN:
						// Only the lowest bit of the int value is tested: 4 gives 0 and is even, 7
						// gives 1 and is odd.
						return ((int)com.miretia.internal.calculationengine.zzd.zzbInternal(expressionValue, context) & 1) == 0;

						case IS_ODD:
						return ((int)com.miretia.internal.calculationengine.zzd.zzbInternal(expressionValue, context) & 1) != 0;

						case IS_NON_TEXT:
						// Any non-String value counts as non-text, including numbers and Booleans,
						// so ISNONTEXT is the opposite of ISTEXT for every evaluated value.
						return expressionValue == null || !(expressionValue instanceof String);

						default:
						return false;
					}
				}
				catch (SpreadsheetCalculationException exception)
				{
					// ISERROR counts every calculation error, ISERR every error except
					// NOT_AVAILABLE, and ISNA only NOT_AVAILABLE; the value checks return false
					// for an error.
					switch (isFunctionType)
					{
						case IS_ERROR:
						return true;

						case IS_ERR:
						return exception.getError() != SpreadsheetCalculationError.NOT_AVAILABLE;

						case IS_NA:
						return exception.getError() == SpreadsheetCalculationError.NOT_AVAILABLE;

						case IS_EVEN:
						case IS_ODD:
						// ISEVEN and ISODD have no value to test, so the error reaches the caller
						// unchanged.
						throw exception;

						default:
						return false;
					}
				}
				catch (com.miretia.internal.core.DivideByZeroException exception)
				{
					// A division by zero is the #DIV/0! error: ISERROR and ISERR count it, ISNA does
					// not, and ISEVEN and ISODD pass it on.
					if (isFunctionType == IsFunctionType.IS_EVEN || isFunctionType == IsFunctionType.IS_ODD)
						throw exception;
					return isFunctionType == IsFunctionType.IS_ERROR || isFunctionType == IsFunctionType.IS_ERR;
				}
			}
		}
	}

	/**
	 * NA is registered with no arguments; every other function here takes exactly one.
	 */
	public static void register(zzb registrar)
	{
		registrar.zzaInternal("ISBLANK", 1, InformationFunctions::isBlank);
		registrar.zzaInternal("ISERR", 1, InformationFunctions::isErr);
		registrar.zzaInternal("ISERROR", 1, InformationFunctions::isError);
		registrar.zzaInternal("ISLOGICAL", 1, InformationFunctions::isLogical);
		registrar.zzaInternal("ISNA", 1, InformationFunctions::isNa);
		registrar.zzaInternal("ISNONTEXT", 1, InformationFunctions::isNonText);
		registrar.zzaInternal("ISNUMBER", 1, InformationFunctions::isNumber);
		registrar.zzaInternal("ISREF", 1, InformationFunctions::isRef);
		registrar.zzaInternal("ISTEXT", 1, InformationFunctions::isText);
		registrar.zzaInternal("ISEVEN", 1, InformationFunctions::isEven);
		registrar.zzaInternal("ISODD", 1, InformationFunctions::isOdd);
		registrar.zzaInternal("ISFORMULA", 1, InformationFunctions::isFormula);
		registrar.zzaInternal("NA", 0, InformationFunctions::na);
		registrar.zzaInternal("TYPE", 1, InformationFunctions::type);
		registrar.zzaInternal("N", 1, InformationFunctions::n);
	}

	public static Object isBlank(List<zzd> args, zza context)
	{
		return evaluateIs(args.get(0), IsFunctionType.IS_BLANK, context);
	}

	public static Object isErr(List<zzd> args, zza context)
	{
		return evaluateIs(args.get(0), IsFunctionType.IS_ERR, context);
	}

	public static Object isError(List<zzd> args, zza context)
	{
		return evaluateIs(args.get(0), IsFunctionType.IS_ERROR, context);
	}

	public static Object isLogical(List<zzd> args, zza context)
	{
		return evaluateIs(args.get(0), IsFunctionType.IS_LOGICAL, context);
	}

	public static Object isNa(List<zzd> args, zza context)
	{
		return evaluateIs(args.get(0), IsFunctionType.IS_NA, context);
	}

	public static Object isNonText(List<zzd> args, zza context)
	{
		return evaluateIs(args.get(0), IsFunctionType.IS_NON_TEXT, context);
	}

	public static Object isNumber(List<zzd> args, zza context)
	{
		return evaluateIs(args.get(0), IsFunctionType.IS_NUMBER, context);
	}

	public static Object isRef(List<zzd> args, zza context)
	{
		return evaluateIs(args.get(0), IsFunctionType.IS_REF, context);
	}

	public static Object isText(List<zzd> args, zza context)
	{
		return evaluateIs(args.get(0), IsFunctionType.IS_TEXT, context);
	}

	public static Object isEven(List<zzd> args, zza context)
	{
		return evaluateIs(args.get(0), IsFunctionType.IS_EVEN, context);
	}

	public static Object isOdd(List<zzd> args, zza context)
	{
		return evaluateIs(args.get(0), IsFunctionType.IS_ODD, context);
	}

	public static Object isFormula(List<zzd> args, zza context)
	{
		return evaluateIs(args.get(0), IsFunctionType.IS_FORMULA, context);
	}

	public static Object na(List<zzd> args, zza context)
	{
		// This always throws, so its result is seen only through the error checks, where ISNA and
		// ISERROR are true and ISERR is false.
		throw new SpreadsheetCalculationException(SpreadsheetCalculationError.NOT_AVAILABLE, null);
	}

	public static Object type(List<zzd> args, zza context)
	{
		try
		{
			zzd arg = args.get(0);

			// A reference on which zzcInternal returns true gets code 16 before its value is
			// evaluated.
			if (arg.zzbInternal() == ExpressionType.REFERENCE && ((com.miretia.spreadsheet.internal.calculationengine.zza.zzb)arg).zzcInternal())
				return 16;

			Object expressionValue = arg.zzaInternal(context);

			// Codes are 1 for numbers, 2 for text, 4 for logical values, 64 for a List or Object[]
			// value and 16 for anything else.
			switch (TypeCode.of(expressionValue))
			{
				case BYTE:
				case SHORT:
				case INTEGER:
				case LONG:
				case FLOAT:
				case DOUBLE:
				case BIG_DECIMAL:
				// An empty value and a date-time both count as numbers and give 1.
				case EMPTY:
				case LOCAL_DATE_TIME:
				return 1;

				case STRING:
				case CHARACTER:
				return 2;

				case BOOLEAN:
				return 4;

				default:
				if (expressionValue instanceof List || expressionValue instanceof Object[])
					return 64;

				return 16;
			}
		}
		catch (SpreadsheetCalculationException | com.miretia.internal.core.DivideByZeroException exception)
		{
			// TYPE never propagates an evaluation error; any such error gives 16.
			return 16;
		}
	}

	/**
	 * Unlike TYPE, N does not catch evaluation errors, so they propagate to the caller.
	 */
	public static Object n(List<zzd> args, zza context)
	{
		Object expressionValue = args.get(0).zzaInternal(context);

		// Integral and floating values keep their boxed type, and a BigDecimal becomes a double,
		// so 2.5 stays 2.5. TRUE gives 1.0, FALSE gives 0.0, and text, null and other values give
		// 0.0.
		switch (TypeCode.of(expressionValue))
		{
			case BYTE:
			return (byte)expressionValue;

			case SHORT:
			return (short)expressionValue;

			case INTEGER:
			return (int)expressionValue;

			case LONG:
			return (long)expressionValue;

			case FLOAT:
			return (float)expressionValue;

			case DOUBLE:
			return (double)expressionValue;

			case BIG_DECIMAL:
			return ((BigDecimal)expressionValue).doubleValue();

			case LOCAL_DATE_TIME:
			// A date-time is converted through the context's zzaInternal rather than treated as
			// zero.
			return context.zzaInternal((LocalDateTime)expressionValue);

			case BOOLEAN:
			return (boolean)expressionValue ? (double)1 : (double)0;

			default:
			return (double)0;
		}
	}
}
