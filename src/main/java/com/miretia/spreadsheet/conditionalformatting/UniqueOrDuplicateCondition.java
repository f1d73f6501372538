/*
 * Condition that selects unique or duplicate values, chosen by one flag that starts as false,
 * meaning unique. Its cell style is created on the first getStyle call from the styles reached
 * through the rule, and then cached. Copy gives a new instance on another rule with the same flag
 * and an uncached style.
 */
package com.miretia.spreadsheet.conditionalformatting;

import com.miretia.spreadsheet.CellStyle;
import com.miretia.spreadsheet.internal.styles.zzr;

import java.util.Locale;

/**
 * Represents the <see cref="FormatConditionType.UniqueOrDuplicate"/>.
 */
public final class UniqueOrDuplicateCondition extends FormatCondition
{
	/**
	 * Gets or sets the value that specifies whether formatting is applied to unique or duplicate values.
	 */
	public boolean isDuplicate()
	{
		return duplicate;
	}

	public void setDuplicate(boolean duplicate)
	{
		this.duplicate = duplicate;
	}

	private boolean duplicate;

	/**
	 * Gets the style applied to conditionally formatted cells.
	 */
	public CellStyle getStyle()
	{
		// getRule throws IllegalStateException after detach, so the first call must come while the
		// condition is attached; a cached style is returned without consulting the rule.
		if (style == null)
			style = CellStyle.zzaInternal(new zzr(getRule().getCollection().getWorksheet().getParent().getStyles(), this));

		return style;
	}

	private CellStyle style;

	private UniqueOrDuplicateCondition(ConditionalFormatRule rule)
	{
		super(rule);
	}

	public static UniqueOrDuplicateCondition create(ConditionalFormatRule rule)
	{
		return new UniqueOrDuplicateCondition(rule);
	}

	private UniqueOrDuplicateCondition(UniqueOrDuplicateCondition source, ConditionalFormatRule rule)
	{
		super(source, rule);

		setDuplicate(source.isDuplicate());
	}

	@Override
	public FormatConditionType getConditionType()
	{
		return FormatConditionType.UNIQUE_OR_DUPLICATE;
	}

	@Override
	public String toString()
	{
		// false yields "Unique Values" and true yields "Duplicate Values".
		return String.format(Locale.ROOT, "%1$s Values", isDuplicate() ? "Duplicate" : "Unique");
	}

	@Override
	public FormatCondition copy(ConditionalFormatRule rule)
	{
		return new UniqueOrDuplicateCondition(this, rule);
	}
}
