/*
 * Stores a cell's formula text, its lazily parsed expression and the last calculated value or
 * error. A calculation context drives zzaInternal(ctxt, throwOnError), which parses on first use,
 * evaluates at most once per context stamp, and stores either the result or an error value with
 * its exception. setFormula clears the parsed expression and the stamp, so the next calculation
 * parses and evaluates again. The other methods read or coerce the stored value, copy the object,
 * or rewrite the formula text from its expression tree.
 */
package com.miretia.spreadsheet.internal;

import com.miretia.internal.calculationengine.expressions.zzd;
import com.miretia.internal.core.DivideByZeroException;
import com.miretia.internal.core.TypeCode;
import com.miretia.internal.core.zzc;
import com.miretia.spreadsheet.ExcelWorksheet;
import com.miretia.spreadsheet.calculationengine.SpreadsheetCalculationError;
import com.miretia.spreadsheet.calculationengine.SpreadsheetCalculationException;
import com.miretia.spreadsheet.calculationengine.SpreadsheetParserException;
import com.miretia.spreadsheet.internal.zze.zzb;

import java.util.Locale;
import java.util.function.Function;

public final class FormulaValue
{
	public FormulaValue(ExcelWorksheet ownerWorksheet, String formula)
	{
		this.setFormula(ownerWorksheet, formula);
		// The value starts as 0d, so hasValue is true until a null is stored.
		this.value = 0d;
	}

	private String formula;

	@SuppressWarnings("rawtypes")
	private zzd expression;

	/**
	 * Compared with ctxt.zzbInternal() to skip repeat evaluation; set to 0 so it no longer matches
	 * a nonzero context stamp.
	 */
	private long calcStamp;

	private Object value;

	@SuppressWarnings("rawtypes")
	public zzd getExpression(com.miretia.spreadsheet.internal.calculationengine.CellCalculationContext ctxt)
	{
		if (this.expression == null) {
			// The parse happens once and is cached until setFormula sets the expression back to
			// null.
			this.expression = ctxt.zzaInternal().zzaInternal(this.formula, ctxt);
		}

		return this.expression;
	}

	private SpreadsheetCalculationException error;

	/**
	 * Set only while this cell is evaluating, so a call that re-enters during that time goes to
	 * ctxt.zzcInternal instead of recursing.
	 */
	private boolean calculating;

	@SuppressWarnings("unchecked")
	public void zzaInternal(com.miretia.spreadsheet.internal.calculationengine.CellCalculationContext ctxt, boolean throwOnError)
	{
		zzd expression = this.getExpression(ctxt);

		if (this.calculating) {
			ctxt.zzcInternal(ctxt.zzdInternal());
		} else {
			if (this.calcStamp != ctxt.zzbInternal()) {
				// The stamp is stored before evaluating, so a nested call with the same stamp also
				// skips evaluation.
				this.calcStamp = ctxt.zzbInternal();
				this.calculating = true;

				Object value;

				try {
					Object result;

					{
						Object tempObject = expression.zzaInternal(ctxt);
						result = com.miretia.internal.calculationengine.zzd.zzaInternal(tempObject);
					}

					if (ctxt.zzeInternal() > 1) {
						try {
							// Notify the context when the new result is numerically the same as the old one.
							if (Math.abs((
								Math.abs(com.miretia.internal.calculationengine.zzd.zzbInternal(this.value, ctxt)) -
									Math.abs(com.miretia.internal.calculationengine.zzd.zzbInternal(result, ctxt)))) <
								ctxt.zzhInternal())
							{
								ctxt.zzdInternal(ctxt.zzdInternal());
							}
						} catch (RuntimeException e) {
						}
					}

					// When ctxt.zzfInternal() is true, the result is computed but the previous
					// value and error are kept.
					if (!ctxt.zzfInternal()) {
						this.value = result;
						this.error = null;
					}

					if (ctxt.zzeInternal() > 0 || ctxt.zzfInternal()) {
						// Resetting the stamp makes the next call evaluate again even under the
						// same context stamp.
						this.calcStamp = 0;
					}
				}
				catch (SpreadsheetCalculationException e) {
					// Each caught failure is turned into the matching error value, and the
					// exception is kept in the error field for throwOnError.
					value = SpreadsheetCalculationException.getErrorValue(e.getError());
					this.value = value;
					this.error = e;
				}
				catch (DivideByZeroException e) {
					value = SpreadsheetCalculationException.getErrorValue(SpreadsheetCalculationError.DIVIDE_BY_ZERO);
					this.value = value;
					this.error = new SpreadsheetCalculationException(SpreadsheetCalculationError.DIVIDE_BY_ZERO, "Divide by 0.", e);
				}
				catch (ClassCastException e) {
					value = SpreadsheetCalculationException.getErrorValue(SpreadsheetCalculationError.VALUE);
					this.value = value;
					this.error = new SpreadsheetCalculationException(SpreadsheetCalculationError.VALUE, "Invalid value.", e);
				}
				finally {
					// Clearing the flag in finally keeps a failed evaluation from leaving the cell
					// marked as in progress, which would send every later call to the re-entry
					// branch.
					this.calculating = false;
				}
			}
		}

		// A stored error is rethrown even when this call skipped evaluation, wrapped with a
		// reference such as 'Sheet1'!A1 built from ctxt.zzdInternal().
		if (throwOnError) {
			if (this.error != null) {
				throw new SpreadsheetCalculationException(
					this.error.getError(),
					"Calculation in " + "cell '" + ctxt.zzdInternal().getWorksheet().getName() + "'!" + ctxt.zzdInternal().getName() + " failed." +
						" See inner exception for details.",
					this.error);
			}
		}
	}

	@SuppressWarnings("EnumSwitchStatementWhichMissesCases")
	public Object zzaInternal()
	{
		// Only date-time, double, boolean and string values are returned; any other type code
		// gives null.
		switch (TypeCode.of(this.value)) {
			case LOCAL_DATE_TIME:
			case DOUBLE:
			case BOOLEAN:
			case STRING:
				return this.value;
			default:
				return null;
		}
	}

	@SuppressWarnings("EnumSwitchStatementWhichMissesCases")
	public void zzaInternal(Object value, boolean convertNullToDefaultValue)
	{
		switch (TypeCode.of(value)) {
			case LOCAL_DATE_TIME:
			case BOOLEAN:
				this.value = value;
				break;
			// All seven numeric type codes go through zzc.zzaInternal with Locale.ROOT.
			case DOUBLE:
			case BYTE:
			case BIG_DECIMAL:
			case SHORT:
			case INTEGER:
			case LONG:
			case FLOAT:
				this.value = zzc.zzaInternal(value, Locale.ROOT);
				break;
			case STRING:
			case CHARACTER:
			case OBJECT:
				this.value = zzc.zzbInternal(value, Locale.ROOT);
				break;
			default:
				// This switch case handles NULL and other types by default or depending on convertNullToDefaultValue.
				if (convertNullToDefaultValue) {
					this.value = 0d;
				} else {
					this.value = null;
				}
				break;
		}
	}

	public String zzbInternal()
	{
		return this.formula;
	}

	public void setFormula(ExcelWorksheet ownerWorksheet, String formula)
	{
		this.formula = formula;
		this.expression = null;
		// Clearing the stamp and expression forces a fresh parse and evaluation on the next
		// calculation.
		this.calcStamp = 0;
	}

	public boolean hasValue()
	{
		return this.value != null;
	}

	public Object zzaInternal;

	public FormulaValue zzaInternal(ExcelWorksheet ownerWorksheet)
	{
		// The copy reparses lazily and starts with a zero stamp; its value comes through the
		// getter, so any unsupported value becomes null.
		FormulaValue newFormulaValue = new FormulaValue(ownerWorksheet, this.formula);
		newFormulaValue.zzaInternal(this.zzaInternal(), false);
		newFormulaValue.zzaInternal = this.zzaInternal;
		return newFormulaValue;
	}

	public void zzaInternal(
		com.miretia.spreadsheet.internal.calculationengine.CellCalculationContext ctxt,
		Function<zzd, Boolean> predicate)
	{
		try {
			zzd expression = this.getExpression(ctxt);
			// The formula text is rebuilt only when some node in the expression tree matches the
			// predicate; a parser failure leaves it unchanged.
			if (expression != null && containsMatch(expression, predicate)) {
				if (zzb.zzcInternal(ctxt.zzdInternal())) {
					this.setFormula(null, "=" + expression.zzaInternal(false));
				} else {
					this.setFormula(null, "=" + expression.toString());
				}
			}
		} catch (SpreadsheetParserException e) {
		}
	}

	@SuppressWarnings("rawtypes")
	private static boolean containsMatch(zzd expression, Function<zzd, Boolean> predicate)
	{
		boolean parentResult = predicate.apply(expression);

		boolean childMatch;
		// Every child is visited even after a match, so the predicate runs on each node of the
		// tree; for example, a false parent with one true child returns true.
		for (zzd childExpression : expression.zzdInternal()) {
			childMatch = containsMatch(childExpression, predicate);

			if (!parentResult && childMatch) {
				parentResult = true;
			}
		}

		return parentResult;
	}
}
