/*
 * Models a date-based contain condition: it stores one ContainDateOperator, starting at YESTERDAY,
 * and renders it as an English label in toString. Instances come only from create or copy. Copy
 * binds a new instance to the given rule and carries over the operator, while the base constructor
 * handles the rule and the style reference.
 */
package com.miretia.spreadsheet.conditionalformatting;

/**
 * Represents the <see cref="ContainConditionType.DATE"/> condition that includes a date.
 */
public final class ContainDateCondition extends ContainCondition
{
	/**
	 * Gets or sets one of the values in <see cref="ContainDateOperator"/>. The default value is <see cref="ContainDateOperator.Yesterday"/>.
	 */
	public ContainDateOperator getOperator()
	{
		return operator;
	}

	public void setOperator(ContainDateOperator value)
	{
		// There is no null check here; a null operator makes toString throw NullPointerException,
		// because switching on a null enum does.
		operator = value;
	}

	private ContainDateOperator operator;

	private ContainDateCondition(ConditionalFormatRule rule)
	{
		super(rule, ContainConditionType.DATE);

		operator = ContainDateOperator.YESTERDAY;
	}

	public static ContainDateCondition create(ConditionalFormatRule rule)
	{
		return new ContainDateCondition(rule);
	}

	private ContainDateCondition(ContainDateCondition source, ConditionalFormatRule rule)
	{
		super(source, rule);

		setOperator(source.getOperator());
	}

	@Override
	public String toString()
	{
		return operatorText(getOperator());
	}

	@Override
	public FormatCondition copy(ConditionalFormatRule rule)
	{
		return new ContainDateCondition(this, rule);
	}

	private static String operatorText(ContainDateOperator operator)
	{
		switch (operator)
		{
			case YESTERDAY:
				return "Yesterday";
			case TODAY:
				return "Today";
			case TOMORROW:
				return "Tomorrow";
			case LAST_7_DAYS:
				return "Last 7 days";
			case LAST_WEEK:
				return "Last week";
			case THIS_WEEK:
				return "This week";
			case NEXT_WEEK:
				return "Next week";
			case LAST_MONTH:
				return "Last month";
			case THIS_MONTH:
				return "This month";
			case NEXT_MONTH:
				return "Next month";
			default:
				// All ten operators have a case, so this is reached only by a constant that lacks
				// one.
				return "";
		}
	}
}
