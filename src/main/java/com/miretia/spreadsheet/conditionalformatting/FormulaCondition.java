/*
 * Holds a formula condition: a formula string plus a cell style that is built on first request and
 * then cached. The formula is checked only through setFormula. Copy binds a new instance to
 * another rule, reusing the formula string and leaving the style to be rebuilt on demand.
 */
package com.miretia.spreadsheet.conditionalformatting;

import com.miretia.internal.core.zzaw;
import com.miretia.spreadsheet.CellStyle;
import com.miretia.spreadsheet.internal.styles.zzr;

import java.util.Locale;

/**
 * Represents the <see cref="FormatConditionType.Formula"/>.
 */
public final class FormulaCondition extends FormatCondition
{
	/**
	 * Gets or sets condition formula that returns <c>true</c> or <c>false</c>.
	 */
	public String getFormula()
	{
		return formula;
	}

	public void setFormula(String value)
	{
		// Any value for which zzaw.zzaInternal returns true is rejected; toString uses the same
		// test to choose "No Condition Set".
		if (zzaw.zzaInternal(value))
			throw new IllegalArgumentException("Value is null or empty.");

		formula = value;
	}

	private String formula;

	/**
	 * Gets the style applied to conditionally formatted cells.
	 */
	public CellStyle getStyle()
	{
		// This needs an attached rule: getRule throws after detach unless the style was already
		// cached.
		if (style == null)
			style = CellStyle.zzaInternal(new zzr(getRule().getCollection().getWorksheet().getParent().getStyles(), this));

		return style;
	}

	private CellStyle style;

	private FormulaCondition(ConditionalFormatRule rule)
	{
		super(rule);
	}

	public static FormulaCondition create(ConditionalFormatRule rule)
	{
		return new FormulaCondition(rule);
	}

	private FormulaCondition(FormulaCondition source, ConditionalFormatRule rule)
	{
		super(source, rule);

		formula = source.formula;
	}

	@Override
	public FormatConditionType getConditionType()
	{
		return FormatConditionType.FORMULA;
	}

	@Override
	public String toString()
	{
		return zzaw.zzaInternal(formula) ? "No Condition Set" : String.format(Locale.ROOT, "Formula: %1$s", getFormula());
	}

	@Override
	public FormatCondition copy(ConditionalFormatRule rule)
	{
		return new FormulaCondition(this, rule);
	}
}
