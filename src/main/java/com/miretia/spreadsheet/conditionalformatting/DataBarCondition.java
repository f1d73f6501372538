package com.miretia.spreadsheet.conditionalformatting;

import com.miretia.spreadsheet.internal.styles.zzi;

/**
 * Represents the <see cref="FormatConditionType.DataBar"/>.
 */
public final class DataBarCondition extends FormatCondition
{
	/**
	 * Gets or sets the value that specifies whether <see cref="ConditionalFormat"/> displays only a data bar instead of displaying both a data bar and a value in the cell.
	 */
	public boolean isShowBarOnly()
	{
		return showBarOnly;
	}

	/**
	 * Gets or sets the value that specifies whether <see cref="ConditionalFormat"/> displays only a data bar instead of displaying both a data bar and a value in the cell.
	 */
	public void setShowBarOnly(boolean showBarOnly)
	{
		this.showBarOnly = showBarOnly;
	}

	private boolean showBarOnly;

	/**
	 * Gets the <see cref="DataBarStyle"/> object that represents data bar style.
	 */
	public DataBarStyle getBarStyle()
	{
		return barStyle;
	}

	private void setBarStyle(DataBarStyle barStyle)
	{
		this.barStyle = barStyle;
	}

	private DataBarStyle barStyle;

	/**
	 * Gets the <see cref="ConditionalLengthCollection"/> that holds the minimum and maximum of the data bar.
	 */
	public ConditionalLengthCollection getLengths()
	{
		return lengths;
	}

	private void setLengths(ConditionalLengthCollection lengths)
	{
		this.lengths = lengths;
	}

	private ConditionalLengthCollection lengths;

	/**
	 * The rule must already be tied through its chain to a parent with styles, because the bar
	 * style takes its color table from there.
	 */
	private DataBarCondition(ConditionalFormatRule rule)
	{
		super(rule);

		// The lengths collection is created with this condition as its owner, so getMinimum and
		// getMaximum always have a collection to read from.
		setLengths(new ConditionalLengthCollection(this));

		setBarStyle(new DataBarStyle(rule.getCollection().getWorksheet().getParent().getStyles().zzbInternal()));
	}

	public static DataBarCondition create(ConditionalFormatRule rule)
	{
		return new DataBarCondition(rule);
	}

	private DataBarCondition(DataBarCondition source, ConditionalFormatRule rule)
	{
		super(source, rule);

		// The lengths and the bar style are rebuilt for the copy, not shared. The style is bound
		// to the target rule's color table.
		setLengths(new ConditionalLengthCollection(source.getLengths(), this));
		setBarStyle(new DataBarStyle(source.getBarStyle(), rule.getCollection().getWorksheet().getParent().getStyles().zzbInternal()));
	}

	@Override
	public FormatConditionType getConditionType()
	{
		return FormatConditionType.DATA_BAR;
	}

	/**
	 * Gets the <see cref="ConditionalLength"/> object that represents the minimum cell value represented in the data bar.
	 */
	public ConditionalLength getMinimum()
	{
		return getLengths().getMinimum();
	}

	/**
	 * Gets the <see cref="ConditionalLength"/> object that represents the maximum cell value represented in the data bar.
	 */
	public ConditionalLength getMaximum()
	{
		return getLengths().getMaximum();
	}

	/**
	 * A data bar has no cell style reference, so the getter always returns null and the setter
	 * ignores its value.
	 */
	@Override
	public zzi getStyleRef()
	{
		return null;
	}

	@Override
	public void setStyleRef(zzi value)
	{
	}

	@Override
	public String toString()
	{
		return "Data Bar";
	}

	@Override
	public FormatCondition copy(ConditionalFormatRule rule)
	{
		return new DataBarCondition(this, rule);
	}
}
