package com.miretia.spreadsheet.conditionalformatting;

import com.miretia.spreadsheet.CellStyle;
import com.miretia.spreadsheet.internal.styles.zzr;

import java.util.Locale;

/**
 * Represents the <see cref="FormatConditionType.TopOrBottomRanked"/>.
 */
public final class TopOrBottomRankedCondition extends FormatCondition
{
	/**
	 * Gets or sets the value that specifies whether to compare the topmost values or the bottommost values.
	 */
	public boolean isBottom()
	{
		return bottom;
	}

	public void setBottom(boolean bottom)
	{
		this.bottom = bottom;
	}

	private boolean bottom;

	/**
	 * Gets or sets the value that specifies whether to compare percentage values.
	 */
	public boolean isPercent()
	{
		return percent;
	}

	public void setPercent(boolean percent)
	{
		this.percent = percent;
	}

	private boolean percent;

	/**
	 * Gets or sets the number of topmost or bottommost values.
	 */
	public int getRank()
	{
		return rank;
	}

	/**
	 * Only positive ranks are accepted. Zero or a negative value throws IndexOutOfBoundsException
	 * and leaves the old rank in place.
	 */
	public void setRank(int value)
	{
		if (value <= 0)
			throw new IndexOutOfBoundsException("Illegal value argument: " + value + ". Value is less than or equal to zero.");

		rank = value;
	}

	/**
	 * Until setRank is called the rank is 0, which the setter itself would never accept.
	 */
	private int rank;

	/**
	 * Gets the style applied to conditionally formatted cells.
	 */
	public CellStyle getStyle()
	{
		if (style == null)
			style = CellStyle.zzaInternal(new zzr(getRule().getCollection().getWorksheet().getParent().getStyles(), this));

		return style;
	}

	private CellStyle style;

	private TopOrBottomRankedCondition(ConditionalFormatRule rule)
	{
		super(rule);
	}

	public static TopOrBottomRankedCondition create(ConditionalFormatRule rule)
	{
		return new TopOrBottomRankedCondition(rule);
	}

	private TopOrBottomRankedCondition(TopOrBottomRankedCondition source, ConditionalFormatRule rule)
	{
		super(source, rule);

		// The rank field is assigned directly, so the copy also carries an unset rank of 0 without
		// throwing.
		rank = source.rank;

		setBottom(source.isBottom());
		setPercent(source.isPercent());
	}

	@Override
	public FormatConditionType getConditionType()
	{
		return FormatConditionType.TOP_OR_BOTTOM_RANKED;
	}

	@Override
	public String toString()
	{
		// Renders as "TOP 10" or "BOTTOM 5%", depending on the bottom and percent flags.
		return String.format(Locale.ROOT, "%1$s %2$s%3$s", isBottom() ? "BOTTOM" : "TOP", getRank(), isPercent() ? "%" : "");
	}

	@Override
	public FormatCondition copy(ConditionalFormatRule rule)
	{
		return new TopOrBottomRankedCondition(this, rule);
	}
}
