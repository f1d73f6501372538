package com.miretia.spreadsheet.conditionalformatting;

import java.util.Locale;

/**
 * Represents the <see cref="ContainConditionType.TEXT"/> condition that includes text.
 */
public final class ContainTextCondition extends ContainCondition
{
	/**
	 * Gets or sets one of the values in <see cref="ContainTextOperator"/>. The default value is <see cref="ContainTextOperator.Contains"/>.
	 */
	public ContainTextOperator getOperator()
	{
		return operator;
	}

	public void setOperator(ContainTextOperator value)
	{
		operator = value;
	}

	private ContainTextOperator operator;

	private String value;

	private ContainTextCondition(ConditionalFormatRule rule)
	{
		super(rule, ContainConditionType.TEXT);

		operator = ContainTextOperator.CONTAINS;
	}

	/**
	 * The value is copied by reference. This is safe for a String, since strings are immutable.
	 */
	private ContainTextCondition(ContainTextCondition source, ConditionalFormatRule rule)
	{
		super(source, rule);

		value = source.value;

		// The operator is copied through the setter, which applies no validation.
		setOperator(source.getOperator());
	}

	public static ContainTextCondition create(ConditionalFormatRule rule)
	{
		return new ContainTextCondition(rule);
	}

	/**
	 * Gets or sets the text that the ContainText object checks for in the cell values on the sheet.
	 */
	public String getValue()
	{
		return value;
	}

	/**
	 * The argument is passed to zzaInternal before it is stored. If that check throws, the field
	 * keeps its old value.
	 */
	public void setValue(String value)
	{
		checkValue(value, "value");

		this.value = value;
	}

	@Override
	public String toString()
	{
		// Formats with Locale.ROOT so the text does not depend on the default locale, for example
		// "Cell Value contains abc".
		return String.format(Locale.ROOT, "Cell Value %1$s %2$s", operatorText(getOperator()), zzaInternal(getValue()));
	}

	@Override
	public FormatCondition copy(ConditionalFormatRule rule)
	{
		return new ContainTextCondition(this, rule);
	}

	private static String operatorText(ContainTextOperator operator)
	{
		// A null operator throws NullPointerException; unknown values fall through to an empty
		// string.
		switch (operator)
		{
			case CONTAINS:
				return "contains";
			case NOT_CONTAINS:
				return "does not contain";
			case BEGINS_WITH:
				return "begins with";
			case ENDS_WITH:
				return "ends with";
			default:
				return "";
		}
	}
}
