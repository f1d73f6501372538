/*
 * Builds lookup tables that turn constants of seven enums into small case numbers. Each int array
 * is sized by its enum's values().length, indexed by ordinal(), and filled once in the static
 * initializer when the class is first initialized. A switch can then branch on the stored number,
 * which stays the same even if the enum's constants are reordered. Constants that are not listed
 * keep the array default of 0, so they match no numbered case.
 */
package com.miretia.spreadsheet.internal.openxml;

import com.miretia.internal.core.TypeCode;
import com.miretia.spreadsheet.DynamicFilterType;
import com.miretia.spreadsheet.FilterOperator;
import com.miretia.spreadsheet.FilterType;
import com.miretia.spreadsheet.internal.pivottables.PivotAreaType;
import com.miretia.spreadsheet.pivottables.PivotFieldLayoutForm;
import com.miretia.spreadsheet.pivottables.PivotItemPosition;

/**
 * Package-private and holds only static state; the array references are final and are set once
 * during class initialization.
 */
class EnumSwitchMaps
{
	/**
	 * These six tables are blank finals, so each must be assigned exactly once in the static block
	 * below or the class will not compile.
	 */
	static final int[] $SwitchMap$com$miretia$spreadsheet$internal$pivottables$PivotAreaType;
	static final int[] $SwitchMap$com$miretia$spreadsheet$pivottables$PivotFieldLayoutForm;
	static final int[] $SwitchMap$com$miretia$spreadsheet$pivottables$PivotItemPosition;
	static final int[] $SwitchMap$com$miretia$internal$core$TypeCode;
	static final int[] $SwitchMap$com$miretia$spreadsheet$FilterOperator;
	static final int[] $SwitchMap$com$miretia$spreadsheet$DynamicFilterType;
	/**
	 * Created at its declaration, so it already exists when the static block runs, because static
	 * initializers execute in textual order.
	 */
	static final int[] $SwitchMap$com$miretia$spreadsheet$FilterType = new int[FilterType.values().length];

	static
	{
		// Numbers follow the listing order: TOP_10 gets 1, CUSTOM 2 and DYNAMIC 3, and any other
		// FilterType constant reads 0.
		$SwitchMap$com$miretia$spreadsheet$FilterType[FilterType.TOP_10.ordinal()] = 1;
		$SwitchMap$com$miretia$spreadsheet$FilterType[FilterType.CUSTOM.ordinal()] = 2;
		$SwitchMap$com$miretia$spreadsheet$FilterType[FilterType.DYNAMIC.ordinal()] = 3;

		// Each table is allocated right before it is filled, because writing into it earlier would
		// throw NullPointerException. Sizing it from values().length means a constant added to the
		// enum later still has an in-range slot, holding 0.
		$SwitchMap$com$miretia$spreadsheet$DynamicFilterType = new int[DynamicFilterType.values().length];
		// Thirty-two constants are numbered 1 through 32 in the order shown, whatever their
		// ordinals are.
		$SwitchMap$com$miretia$spreadsheet$DynamicFilterType[DynamicFilterType.LAST_WEEK.ordinal()] = 1;
		$SwitchMap$com$miretia$spreadsheet$DynamicFilterType[DynamicFilterType.LAST_MONTH.ordinal()] = 2;
		$SwitchMap$com$miretia$spreadsheet$DynamicFilterType[DynamicFilterType.LAST_QUARTER.ordinal()] = 3;
		$SwitchMap$com$miretia$spreadsheet$DynamicFilterType[DynamicFilterType.LAST_YEAR.ordinal()] = 4;
		$SwitchMap$com$miretia$spreadsheet$DynamicFilterType[DynamicFilterType.THIS_WEEK.ordinal()] = 5;
		$SwitchMap$com$miretia$spreadsheet$DynamicFilterType[DynamicFilterType.THIS_MONTH.ordinal()] = 6;
		$SwitchMap$com$miretia$spreadsheet$DynamicFilterType[DynamicFilterType.THIS_QUARTER.ordinal()] = 7;
		$SwitchMap$com$miretia$spreadsheet$DynamicFilterType[DynamicFilterType.THIS_YEAR.ordinal()] = 8;
		$SwitchMap$com$miretia$spreadsheet$DynamicFilterType[DynamicFilterType.NEXT_WEEK.ordinal()] = 9;
		$SwitchMap$com$miretia$spreadsheet$DynamicFilterType[DynamicFilterType.NEXT_MONTH.ordinal()] = 10;
		$SwitchMap$com$miretia$spreadsheet$DynamicFilterType[DynamicFilterType.NEXT_QUARTER.ordinal()] = 11;
		$SwitchMap$com$miretia$spreadsheet$DynamicFilterType[DynamicFilterType.NEXT_YEAR.ordinal()] = 12;
		$SwitchMap$com$miretia$spreadsheet$DynamicFilterType[DynamicFilterType.YESTERDAY.ordinal()] = 13;
		$SwitchMap$com$miretia$spreadsheet$DynamicFilterType[DynamicFilterType.TODAY.ordinal()] = 14;
		$SwitchMap$com$miretia$spreadsheet$DynamicFilterType[DynamicFilterType.TOMORROW.ordinal()] = 15;
		$SwitchMap$com$miretia$spreadsheet$DynamicFilterType[DynamicFilterType.YEAR_TO_DATE.ordinal()] = 16;
		// MONTH_n maps to 16 + n, so MONTH_1 gives 17 and MONTH_12 gives 28.
		$SwitchMap$com$miretia$spreadsheet$DynamicFilterType[DynamicFilterType.MONTH_1.ordinal()] = 17;
		$SwitchMap$com$miretia$spreadsheet$DynamicFilterType[DynamicFilterType.MONTH_2.ordinal()] = 18;
		$SwitchMap$com$miretia$spreadsheet$DynamicFilterType[DynamicFilterType.MONTH_3.ordinal()] = 19;
		$SwitchMap$com$miretia$spreadsheet$DynamicFilterType[DynamicFilterType.MONTH_4.ordinal()] = 20;
		$SwitchMap$com$miretia$spreadsheet$DynamicFilterType[DynamicFilterType.MONTH_5.ordinal()] = 21;
		$SwitchMap$com$miretia$spreadsheet$DynamicFilterType[DynamicFilterType.MONTH_6.ordinal()] = 22;
		$SwitchMap$com$miretia$spreadsheet$DynamicFilterType[DynamicFilterType.MONTH_7.ordinal()] = 23;
		$SwitchMap$com$miretia$spreadsheet$DynamicFilterType[DynamicFilterType.MONTH_8.ordinal()] = 24;
		$SwitchMap$com$miretia$spreadsheet$DynamicFilterType[DynamicFilterType.MONTH_9.ordinal()] = 25;
		$SwitchMap$com$miretia$spreadsheet$DynamicFilterType[DynamicFilterType.MONTH_10.ordinal()] = 26;
		$SwitchMap$com$miretia$spreadsheet$DynamicFilterType[DynamicFilterType.MONTH_11.ordinal()] = 27;
		$SwitchMap$com$miretia$spreadsheet$DynamicFilterType[DynamicFilterType.MONTH_12.ordinal()] = 28;
		// QUARTER_n maps to 28 + n, so QUARTER_4 gives 32.
		$SwitchMap$com$miretia$spreadsheet$DynamicFilterType[DynamicFilterType.QUARTER_1.ordinal()] = 29;
		$SwitchMap$com$miretia$spreadsheet$DynamicFilterType[DynamicFilterType.QUARTER_2.ordinal()] = 30;
		$SwitchMap$com$miretia$spreadsheet$DynamicFilterType[DynamicFilterType.QUARTER_3.ordinal()] = 31;
		$SwitchMap$com$miretia$spreadsheet$DynamicFilterType[DynamicFilterType.QUARTER_4.ordinal()] = 32;

		// The six comparison operators get 1 to 6; an operator missing from this list would read
		// 0.
		$SwitchMap$com$miretia$spreadsheet$FilterOperator = new int[FilterOperator.values().length];
		$SwitchMap$com$miretia$spreadsheet$FilterOperator[FilterOperator.EQUAL.ordinal()] = 1;
		$SwitchMap$com$miretia$spreadsheet$FilterOperator[FilterOperator.NOT_EQUAL.ordinal()] = 2;
		$SwitchMap$com$miretia$spreadsheet$FilterOperator[FilterOperator.LESS_THAN.ordinal()] = 3;
		$SwitchMap$com$miretia$spreadsheet$FilterOperator[FilterOperator.LESS_THAN_OR_EQUAL.ordinal()] = 4;
		$SwitchMap$com$miretia$spreadsheet$FilterOperator[FilterOperator.GREATER_THAN.ordinal()] = 5;
		$SwitchMap$com$miretia$spreadsheet$FilterOperator[FilterOperator.GREATER_THAN_OR_EQUAL.ordinal()] = 6;

		// Only two TypeCode constants are numbered, so every other type code reads 0 and cannot be
		// told apart through this table.
		$SwitchMap$com$miretia$internal$core$TypeCode = new int[TypeCode.values().length];
		$SwitchMap$com$miretia$internal$core$TypeCode[TypeCode.STRING.ordinal()] = 1;
		$SwitchMap$com$miretia$internal$core$TypeCode[TypeCode.LOCAL_DATE_TIME.ordinal()] = 2;

		// PREVIOUS is 1 and NEXT is 2; any other position reads 0.
		$SwitchMap$com$miretia$spreadsheet$pivottables$PivotItemPosition = new int[PivotItemPosition.values().length];
		$SwitchMap$com$miretia$spreadsheet$pivottables$PivotItemPosition[PivotItemPosition.PREVIOUS.ordinal()] = 1;
		$SwitchMap$com$miretia$spreadsheet$pivottables$PivotItemPosition[PivotItemPosition.NEXT.ordinal()] = 2;

		// The three layout forms are numbered 1 to 3 in the order COMPACT, OUTLINE, TABULAR.
		$SwitchMap$com$miretia$spreadsheet$pivottables$PivotFieldLayoutForm = new int[PivotFieldLayoutForm.values().length];
		$SwitchMap$com$miretia$spreadsheet$pivottables$PivotFieldLayoutForm[PivotFieldLayoutForm.COMPACT.ordinal()] = 1;
		$SwitchMap$com$miretia$spreadsheet$pivottables$PivotFieldLayoutForm[PivotFieldLayoutForm.OUTLINE.ordinal()] = 2;
		$SwitchMap$com$miretia$spreadsheet$pivottables$PivotFieldLayoutForm[PivotFieldLayoutForm.TABULAR.ordinal()] = 3;

		// Filled last; ROW, COLUMN and PAGE get 1, 2 and 3.
		$SwitchMap$com$miretia$spreadsheet$internal$pivottables$PivotAreaType = new int[PivotAreaType.values().length];
		$SwitchMap$com$miretia$spreadsheet$internal$pivottables$PivotAreaType[PivotAreaType.ROW.ordinal()] = 1;
		$SwitchMap$com$miretia$spreadsheet$internal$pivottables$PivotAreaType[PivotAreaType.COLUMN.ordinal()] = 2;
		$SwitchMap$com$miretia$spreadsheet$internal$pivottables$PivotAreaType[PivotAreaType.PAGE.ordinal()] = 3;
	}
}
