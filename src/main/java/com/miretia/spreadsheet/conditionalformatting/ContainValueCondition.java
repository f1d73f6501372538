package com.miretia.spreadsheet.conditionalformatting;

import java.util.Locale;

/**
 * Represents the <see cref="ContainConditionType.VALUE"/> condition that includes a value.
 */
public final class ContainValueCondition extends ContainCondition
{
	/**
	 * Gets or sets one of the values in <see cref="ContainValueOperator"/>. The default value is <see cref="ContainValueOperator.Between"/>.
	 */
	public ContainValueOperator getOperator()
	{
		return operator;
	}

	public void setOperator(ContainValueOperator value)
	{
		operator = value;
	}

	private ContainValueOperator operator;

	private Object value;

	private Object value2;

	private ContainValueCondition(ConditionalFormatRule rule)
	{
		super(rule, ContainConditionType.VALUE);

		operator = ContainValueOperator.BETWEEN;
	}

	private ContainValueCondition(ContainValueCondition source, ConditionalFormatRule rule)
	{
		super(source, rule);

		// Both values are shared by reference with the source, so a mutable value object would be
		// shared between the two conditions.
		value = source.value;
		value2 = source.value2;

		setOperator(source.getOperator());
	}

	public static ContainValueCondition create(ConditionalFormatRule rule)
	{
		return new ContainValueCondition(rule);
	}

	/**
	 * Gets or sets the first cell value used by the ContainValue object.
	 */
	public Object getValue()
	{
		return value;
	}

	public void setValue(Object value)
	{
		checkValue(value, "value");

		this.value = value;
	}

	/**
	 * Gets or sets the second cell value used by the ContainValue object, if needed.
	 */
	public Object getValue2()
	{
		return value2;
	}

	public void setValue2(Object value)
	{
		// A second value is kept only when it is non-null or the operator is a range operator. A
		// null passed with a single-value operator clears value2 without the zzaInternal check. A
		// null passed with BETWEEN or NOT_BETWEEN still goes through the check.
		if (value != null || getOperator() == ContainValueOperator.BETWEEN || getOperator() == ContainValueOperator.NOT_BETWEEN)
		{
			checkValue(value, "value");
			value2 = value;
		}
		else
			value2 = null;
	}

	@Override
	public String toString()
	{
		// Only the two range operators print the second value, as in "Cell Value between 1 and 5".
		// Other operators print one value, as in "Cell Value > 3".
		if (getOperator() == ContainValueOperator.BETWEEN || getOperator() == ContainValueOperator.NOT_BETWEEN)
			return String.format(Locale.ROOT, "Cell Value %1$s %2$s and %3$s", operatorText(getOperator()), zzaInternal(getValue()), zzaInternal(getValue2()));
		else
			return String.format(Locale.ROOT, "Cell Value %1$s %2$s", operatorText(getOperator()), zzaInternal(getValue()));
	}

	@Override
	public FormatCondition copy(ConditionalFormatRule rule)
	{
		return new ContainValueCondition(this, rule);
	}

	private static String operatorText(ContainValueOperator operator)
	{
		// Operators map to spreadsheet comparison symbols; NOT_EQUAL renders as "<>".
		switch (operator)
		{
			case BETWEEN:
				return "between";
			case NOT_BETWEEN:
				return "not between";
			case EQUAL:
				return "=";
			case NOT_EQUAL:
				return "<>";
			case GREATER_THAN:
				return ">";
			case LESS_THAN:
				return "<";
			case GREATER_THAN_OR_EQUAL:
				return ">=";
			case LESS_THAN_OR_EQUAL:
				return "<=";
			default:
				return "";
		}
	}
}
