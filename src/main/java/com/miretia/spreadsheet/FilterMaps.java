/*
 * Fills three int tables, each indexed by an enum's ordinal: CustomFilter.FilterValueType gets
 * case numbers 1 to 6, TypeCode 1 to 11 and FilterOperator 1 to 6. All three are set once, in the
 * static block, when the class first loads. Any slot the block does not write keeps 0, so a lookup
 * on an unlisted constant yields no case number.
 */
package com.miretia.spreadsheet;

import com.miretia.internal.core.TypeCode;

// Switch lookup tables for filter value types, type codes and filter operators.
class FilterMaps
{
	/**
	 * Assigned in the static block rather than here; the block allocates it just before filling
	 * it.
	 */
	static final int[] $SwitchMap$com$miretia$spreadsheet$FilterOperator;
	static final int[] $SwitchMap$com$miretia$internal$core$TypeCode;
	/**
	 * Allocated in its initializer, which runs before the static block because static initializers
	 * execute in textual order, so the block can write to it straight away.
	 */
	static final int[] $SwitchMap$com$miretia$spreadsheet$CustomFilter$FilterValueType = new int[CustomFilter.FilterValueType.values().length];

	static
	{
		// Slot values are case numbers, not ordinals: whatever ordinal BLANK has, its slot holds
		// 1, and ERROR's slot holds 6. A missing constant throws NoSuchFieldError, which is
		// swallowed so the remaining entries still get filled.
		try {
			$SwitchMap$com$miretia$spreadsheet$CustomFilter$FilterValueType[CustomFilter.FilterValueType.BLANK.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$miretia$spreadsheet$CustomFilter$FilterValueType[CustomFilter.FilterValueType.DOUBLE.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$miretia$spreadsheet$CustomFilter$FilterValueType[CustomFilter.FilterValueType.BOOLEAN.ordinal()] = 3;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$miretia$spreadsheet$CustomFilter$FilterValueType[CustomFilter.FilterValueType.STRING.ordinal()] = 4;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$miretia$spreadsheet$CustomFilter$FilterValueType[CustomFilter.FilterValueType.REGEX.ordinal()] = 5;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$miretia$spreadsheet$CustomFilter$FilterValueType[CustomFilter.FilterValueType.ERROR.ordinal()] = 6;
		} catch (NoSuchFieldError e) {}
		// Sized from TypeCode.values(), so every ordinal has a slot; the eleven listed constants,
		// EMPTY through STRING, get 1 to 11 in listing order.
		$SwitchMap$com$miretia$internal$core$TypeCode = new int[TypeCode.values().length];
		try {
			$SwitchMap$com$miretia$internal$core$TypeCode[TypeCode.EMPTY.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$miretia$internal$core$TypeCode[TypeCode.DOUBLE.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$miretia$internal$core$TypeCode[TypeCode.BYTE.ordinal()] = 3;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$miretia$internal$core$TypeCode[TypeCode.SHORT.ordinal()] = 4;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$miretia$internal$core$TypeCode[TypeCode.INTEGER.ordinal()] = 5;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$miretia$internal$core$TypeCode[TypeCode.LONG.ordinal()] = 6;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$miretia$internal$core$TypeCode[TypeCode.FLOAT.ordinal()] = 7;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$miretia$internal$core$TypeCode[TypeCode.BIG_DECIMAL.ordinal()] = 8;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$miretia$internal$core$TypeCode[TypeCode.LOCAL_DATE_TIME.ordinal()] = 9;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$miretia$internal$core$TypeCode[TypeCode.BOOLEAN.ordinal()] = 10;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$miretia$internal$core$TypeCode[TypeCode.STRING.ordinal()] = 11;
		} catch (NoSuchFieldError e) {}
		// Same pattern for FilterOperator: EQUAL is 1, NOT_EQUAL is 6, and the four ordering
		// comparisons are numbered 2 to 5 between them.
		$SwitchMap$com$miretia$spreadsheet$FilterOperator = new int[FilterOperator.values().length];
		try {
			$SwitchMap$com$miretia$spreadsheet$FilterOperator[FilterOperator.EQUAL.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$miretia$spreadsheet$FilterOperator[FilterOperator.GREATER_THAN.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$miretia$spreadsheet$FilterOperator[FilterOperator.GREATER_THAN_OR_EQUAL.ordinal()] = 3;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$miretia$spreadsheet$FilterOperator[FilterOperator.LESS_THAN.ordinal()] = 4;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$miretia$spreadsheet$FilterOperator[FilterOperator.LESS_THAN_OR_EQUAL.ordinal()] = 5;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$miretia$spreadsheet$FilterOperator[FilterOperator.NOT_EQUAL.ordinal()] = 6;
		} catch (NoSuchFieldError e) {}
	}
}
