package com.miretia.spreadsheet.conditionalformatting;

import com.miretia.spreadsheet.internal.styles.zzi;
import com.miretia.spreadsheet.internal.styles.zzk;

/**
 * A base class that represents the condition that belongs to a conditional formatting rule.
 */
public abstract class FormatCondition implements zzk
{
	public zzi getStyleRef()
	{
		return styleRef;
	}

	public void setStyleRef(zzi styleRef)
	{
		this.styleRef = styleRef;
	}

	private zzi styleRef;

	FormatCondition(ConditionalFormatRule rule)
	{
		// The null check is only an assertion. With assertions disabled a null rule is stored, and
		// getRule then throws.
		assert rule != null;

		this.rule = rule;
	}

	FormatCondition(FormatCondition source, ConditionalFormatRule rule)
	{
		this(rule);

		// The source's style reference is passed through the target's styles (flag true) and not
		// taken over as is, which lets a copy land in another workbook.
		setStyleRef(rule.getCollection().getWorksheet().getParent().getStyles().zzbInternal(source.getStyleRef(), true));
	}

	/**
	 * When overridden in a derived class returns the type of conditional formatting condition.
	 */
	public abstract FormatConditionType getConditionType();

	/**
	 * The conditional formatting rule to which this formatting condition belongs.
	 */
	public final ConditionalFormatRule getRule()
	{
		// After detach the condition is unusable. Every accessor that reaches the rule throws from
		// here.
		if (rule == null)
			throw new IllegalStateException("Format condition is invalid because it is no longer associated with any conditional formatting rule.");

		return rule;
	}

	private ConditionalFormatRule rule;

	@Override
	public abstract String toString();

	public abstract FormatCondition copy(ConditionalFormatRule rule);

	/**
	 * Only the back-reference is cleared. Removing the condition from its rule is left to the
	 * caller.
	 */
	public final void detach()
	{
		rule = null;
	}

	@Override
	public zzi zzabInternal()
	{
		return getStyleRef();
	}

	@Override
	public void zzbInternal(zzi styleRef)
	{
		setStyleRef(styleRef);
	}

	@Override
	public boolean zzacInternal()
	{
		// This member of zzk is not supported for conditions and always throws.
		throw new UnsupportedOperationException();
	}
}
