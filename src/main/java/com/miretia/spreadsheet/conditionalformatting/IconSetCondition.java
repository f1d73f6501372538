package com.miretia.spreadsheet.conditionalformatting;

import com.miretia.spreadsheet.SpreadsheetIconStyle;
import com.miretia.spreadsheet.internal.styles.zzi;

/**
 * Represents the <see cref="FormatConditionType.IconSet"/>.
 */
public final class IconSetCondition extends FormatCondition
{
	/**
	 * Gets or sets value that specifies whether the iconset condition formatting hides the value and displays only the icon for each cell.
	 */
	public boolean isShowIconOnly()
	{
		return showIconOnly;
	}

	public void setShowIconOnly(boolean showIconOnly)
	{
		this.showIconOnly = showIconOnly;
	}

	private boolean showIconOnly;

	/**
	 * Gets the <see cref="ConditionalIconCollection"/> that represents the icon criteria.
	 */
	public ConditionalIconCollection getIcons()
	{
		return icons;
	}

	private void setIcons(ConditionalIconCollection icons)
	{
		this.icons = icons;
	}

	private ConditionalIconCollection icons;

	private IconSetCondition(ConditionalFormatRule rule)
	{
		super(rule);

		// The icon collection owns the reverse-order flag and the icon style, which the accessors
		// below forward to.
		setIcons(new ConditionalIconCollection(this));
	}

	public static IconSetCondition create(ConditionalFormatRule rule)
	{
		return new IconSetCondition(rule);
	}

	private IconSetCondition(IconSetCondition source, ConditionalFormatRule rule)
	{
		super(source, rule);

		setShowIconOnly(source.isShowIconOnly());
		// The icon collection is rebuilt with the clone as owner, not shared with the source.
		setIcons(new ConditionalIconCollection(source.getIcons(), this));
	}

	@Override
	public FormatConditionType getConditionType()
	{
		return FormatConditionType.ICON_SET;
	}

	/**
	 * Gets or sets a value that specifies whether the icons in the icon criteria are displayed in reverse order.
	 */
	public boolean isReverseIconOrder()
	{
		return getIcons().isReversed();
	}

	public void setReverseIconOrder(boolean reverseIconOrder)
	{
		getIcons().setReversed(reverseIconOrder);
	}

	/**
	 * Gets the <see cref="SpreadsheetIconStyle"/> values that represents the icon criteria.
	 */
	public SpreadsheetIconStyle getIconStyle()
	{
		return getIcons().getEffectiveIconStyle();
	}

	public void setIconStyle(SpreadsheetIconStyle iconStyle)
	{
		getIcons().setIconStyle(iconStyle);
	}

	/**
	 * An icon set has no cell style reference, so the getter always returns null and the setter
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
		return "Icon Set";
	}

	@Override
	public FormatCondition copy(ConditionalFormatRule rule)
	{
		return new IconSetCondition(this, rule);
	}
}
