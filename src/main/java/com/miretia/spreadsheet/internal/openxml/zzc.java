/*
 * Writes the autoFilter and sortState elements through a zzf XML writer. The two public
 * zzaInternal overloads are the entry points. The autoFilter one writes each existing filter
 * column, then nests a non-default sort state through the other overload; both end with any
 * preserved raw XML. Each filter type has its own writer, picked by the column's filter type, and
 * small mapping methods turn enums into attribute strings. Attributes equal to their defaults are
 * left out, and free text passes through zzbk's escaping. Style references become indexes through
 * the dxfsWriter handed down by the caller.
 */
package com.miretia.spreadsheet.internal.openxml;

import com.miretia.internal.core.TypeCode;
import com.miretia.internal.core.zzo;
import com.miretia.internal.core.zzp;
import com.miretia.internal.openxml.xml.zzf;
import com.miretia.spreadsheet.AutoFilter;
import com.miretia.spreadsheet.CellRange;
import com.miretia.spreadsheet.CustomFilter;
import com.miretia.spreadsheet.DateTimeGroup;
import com.miretia.spreadsheet.DateTimeGroupLevel;
import com.miretia.spreadsheet.DynamicFilter;
import com.miretia.spreadsheet.DynamicFilterType;
import com.miretia.spreadsheet.FilterColumn;
import com.miretia.spreadsheet.FilterOperator;
import com.miretia.spreadsheet.SortLevel;
import com.miretia.spreadsheet.SortState;
import com.miretia.spreadsheet.SpreadsheetIconStyle;
import com.miretia.spreadsheet.Top10Filter;
import com.miretia.spreadsheet.ValuesFilter;
import com.miretia.spreadsheet.internal.sortfilter.SortOn;
import com.miretia.spreadsheet.internal.sortfilter.zzg;
import com.miretia.spreadsheet.internal.sortfilter.zzh;
import com.miretia.spreadsheet.internal.sortfilter.zzk;

import java.time.LocalDateTime;
import java.util.HashSet;
import java.util.Locale;
import java.util.Optional;
import java.util.Set;

public final class zzc
{
	private static void writeFilterColumn(zzf xml, FilterColumn filterColumn, com.miretia.spreadsheet.internal.openxml.zzb.zzc dxfsWriter)
	{
		// A column whose auto button is visible returns before opening anything, so it adds no
		// filterColumn element at all.
		if (filterColumn.isAutoButtonVisible()) return;

		xml.zzaInternal("filterColumn");

		xml.zzbInternal("colId", filterColumn.getIndex());

		// hiddenButton is written only when true and showButton only when false; the other values
		// are the defaults and are omitted.
		if (filterColumn.isHiddenAutoButton())
			xml.zzbInternal("hiddenButton", true);

		if (!filterColumn.isShowButton())
			xml.zzbInternal("showButton", false);

		if (filterColumn.getFilter() != null)
		{
			switch (filterColumn.getFilter().getFilterType())
			{
				case VALUES:
					writeValuesFilter(xml, (ValuesFilter)filterColumn.getFilter());
					break;
				case TOP_10:
					writeTop10Filter(xml, (Top10Filter)filterColumn.getFilter());
					break;
				case CUSTOM:
					// The 1904 flag is read through the owner chain of the autofilter range. Date
					// values in a custom filter therefore become serial numbers in that workbook's
					// date system.
					writeCustomFilter(xml, (CustomFilter)filterColumn.getFilter(), filterColumn.getParent().getAutoFilter().getRange().zzaInternal().getParent().isUse1904DateSystem());
					break;
				case DYNAMIC:
					writeDynamicFilter(xml, (DynamicFilter)filterColumn.getFilter());
					break;
				case COLOR:
					writeColorFilter(xml, (zzg)filterColumn.getFilter(), dxfsWriter);
					break;
				case ICON:
					writeIconFilter(xml, (zzk)filterColumn.getFilter());
					break;
			}
		}

		// Write preserved child XML, if any.
		if (!com.miretia.internal.core.zzaw.zzaInternal(filterColumn.getName()))
			xml.zzcInternal(filterColumn.getName());

		xml.zzbInternal();
	}

	/**
	 * Makes two passes over the values. The first only finds blanks and gathers date groups, so
	 * the blank and calendarType attributes are set on filters before any child element is
	 * written. The second pass writes the children.
	 */
	private static void writeValuesFilter(zzf xml, ValuesFilter filter)
	{
		xml.zzaInternal("filters");

		boolean blank = false;
		zzh dateGroups = new zzh();

		Set<String> uniqueValues = null;

		for (Object value : filter.getValues())
		{
			// A null value, or a string that com.miretia.spreadsheet.internal.zzaw.zzaInternal
			// accepts, marks blank cells. Such strings are never written as filter entries.
			if (value == null)
				blank = true;
			else if (value instanceof DateTimeGroup)
				dateGroups.zzaInternal((DateTimeGroup)value);
			else
			{
				String stringValue = value instanceof String ? (String)value : null;

				if (stringValue != null && com.miretia.spreadsheet.internal.zzaw.zzaInternal(stringValue))
					blank = true;
			}
		}

		if (blank)
			xml.zzbInternal("blank", true);

		if (!com.miretia.internal.core.zzaw.zzaInternal(filter.zzcInternal()))
			xml.zzbInternal("calendarType", (Object)filter.zzcInternal());

		for (Object value : filter.getValues())
		{
			if (value == null)
				continue;

			if (value instanceof String)
			{
				String stringValue = (String)value;

				if (!com.miretia.spreadsheet.internal.zzaw.zzaInternal(stringValue))
				{
					// Repeated strings are written once, in first-seen order, so the values "A",
					// "A", "B" give two entries. The set is created only when a writable string
					// appears.
					if (uniqueValues == null)
						uniqueValues = new HashSet<String>();

					if (uniqueValues.contains(stringValue)) continue;

					// Escaping keeps literal escape-like text intact: "_x0041_" is written as
					// "_x005F_x0041_", so reading it back gives the same text.
					xml.zzcInternal("filter", zzbk.zzbInternal(stringValue));

					uniqueValues.add(stringValue);
				}
			}
			else
			{
				DateTimeGroup dateTimeGroup = (DateTimeGroup)value;

				// dateGroups was filled with every group in the first pass, and its zzbInternal
				// decides which groups get a dateGroupItem.
				if (dateGroups.zzbInternal(dateTimeGroup))
					writeDateGroupItem(xml, dateTimeGroup);
			}
		}

		xml.zzbInternal();
	}

	private static void writeTop10Filter(zzf xml, Top10Filter filter)
	{
		xml.zzaInternal("top10");

		// top is written only when false and percent only when true; val is always present.
		if (!filter.isTop())
			xml.zzbInternal("top", false);

		if (filter.isPercent())
			xml.zzbInternal("percent", true);

		xml.zzbInternal("val", filter.getValue());

		xml.zzbInternal();
	}

	private static void writeCustomFilter(zzf xml, CustomFilter filter, boolean useDateTime1904)
	{
		xml.zzaInternal("customFilters");

		// getAnd also sets the number of conditions. Empty gives one customFilter and present
		// gives two. Only true adds the and attribute; false leaves it out.
		if (filter.getAnd().equals(Optional.of(true)))
			xml.zzbInternal("and", true);

		xml.zzaInternal("customFilter");

		// EQUAL is the default operator and is not written; the same rule applies to the second
		// condition below.
		if (filter.getOperator() != FilterOperator.EQUAL)
			xml.zzbInternal("operator", (Object)operatorName(filter.getOperator()));

		// The value is formatted first and then escaped, so a string such as "_x0041_" keeps its
		// literal text.
		xml.zzbInternal("val", (Object)zzbk.zzbInternal(formatFilterValue(filter.getValue(), useDateTime1904)));

		xml.zzbInternal();

		if (filter.getAnd().isPresent())
		{
			xml.zzaInternal("customFilter");

			if (filter.getOperator2() != FilterOperator.EQUAL)
				xml.zzbInternal("operator", (Object)operatorName(filter.getOperator2()));

			xml.zzbInternal("val", (Object)zzbk.zzbInternal(formatFilterValue(filter.getValue2(), useDateTime1904)));

			xml.zzbInternal();
		}

		xml.zzbInternal();
	}

	private static void writeDynamicFilter(zzf xml, DynamicFilter filter)
	{
		xml.zzaInternal("dynamicFilter");

		xml.zzbInternal("type", (Object)dynamicTypeName(filter.getDynamicFilterType()));

		xml.zzbInternal();
	}

	private static void writeColorFilter(zzf xml, zzg filter, com.miretia.spreadsheet.internal.openxml.zzb.zzc dxfsWriter)
	{
		xml.zzaInternal("colorFilter");

		// cellColor is written, as false, only when zzcInternal is true. The style data becomes
		// the index that dxfsWriter.zzbInternal returns.
		if (filter.zzcInternal())
			xml.zzbInternal("cellColor", false);

		if (filter.zzfInternal() != null)
			xml.zzbInternal("dxfId", dxfsWriter.zzbInternal(filter.zzfInternal()));

		xml.zzbInternal();
	}

	private static void writeIconFilter(zzf xml, zzk filter)
	{
		xml.zzaInternal("iconFilter");

		// With an icon style of NONE, iconSet falls back to THREE_ARROWS and no iconId is written.
		if (filter.zzcInternal().getIconStyle() != SpreadsheetIconStyle.NONE)
		{
			xml.zzbInternal("iconSet", (Object)zzi.zzaInternal(filter.zzcInternal().getIconStyle()));
			xml.zzbInternal("iconId", filter.zzcInternal().getId());
		}
		else
			xml.zzbInternal("iconSet", (Object)zzi.zzaInternal(SpreadsheetIconStyle.THREE_ARROWS));

		xml.zzbInternal();
	}

	/**
	 * Every boxed number type is widened to double and formatted the same way as a double, with
	 * Locale.ROOT so the default locale has no effect. Date-times become serial day numbers using
	 * the 1904 flag, and booleans become TRUE or FALSE. Anything else goes through a string
	 * conversion, and a result that com.miretia.spreadsheet.internal.zzaw.zzaInternal accepts
	 * becomes an empty string.
	 */
	private static String formatFilterValue(Object value, boolean useDateTime1904)
	{
		switch (TypeCode.of(value))
		{
			case EMPTY:
				return "";
			case DOUBLE:
			{
				double doubleValue = (Double)value;

				return zzo.zzaInternal(doubleValue, zzp.zzaInternal(doubleValue, 17), Locale.ROOT);
			}
			case BYTE:
			case SHORT:
			case INTEGER:
			case LONG:
			case FLOAT:
			case BIG_DECIMAL:
			{
				double convertedValue = com.miretia.internal.core.zzc.zzaInternal(value, Locale.ROOT);

				return zzo.zzaInternal(convertedValue, zzp.zzaInternal(convertedValue, 17), Locale.ROOT);
			}
			case LOCAL_DATE_TIME:
			{
				double serialValue = com.miretia.spreadsheet.internal.zzaw.zzaInternal((LocalDateTime)value, useDateTime1904);

				return zzo.zzaInternal(serialValue, zzp.zzaInternal(serialValue, 17), Locale.ROOT);
			}
			case BOOLEAN:
				return (Boolean)value ? "TRUE" : "FALSE";
			default:
				String stringValue = com.miretia.internal.core.zzc.zzbInternal(value, Locale.ROOT);

				return com.miretia.spreadsheet.internal.zzaw.zzaInternal(stringValue) ? "" : stringValue;
		}
	}

	/**
	 * year is always written. Each smaller unit is written only when the level's getValue is at
	 * most that unit's value and the component differs from its default: 1 for month and day, 0
	 * for hour, minute and second. For example, a day of 1 never produces a day attribute.
	 */
	private static void writeDateGroupItem(zzf xml, DateTimeGroup dateTimeGroup)
	{
		xml.zzaInternal("dateGroupItem");

		DateTimeGroupLevel level = dateTimeGroup.getLevel();

		xml.zzbInternal("dateTimeGrouping", (Object)dateTimeGroupingName(level));

		LocalDateTime dateTime = dateTimeGroup.getDateTime();

		xml.zzbInternal("year", dateTime.getYear());

		if (level.getValue() <= DateTimeGroupLevel.MONTH.getValue() && dateTime.getMonthValue() != 1)
			xml.zzbInternal("month", dateTime.getMonthValue());

		if (level.getValue() <= DateTimeGroupLevel.DAY.getValue() && dateTime.getDayOfMonth() != 1)
			xml.zzbInternal("day", dateTime.getDayOfMonth());

		if (level.getValue() <= DateTimeGroupLevel.HOUR.getValue() && dateTime.getHour() != 0)
			xml.zzbInternal("hour", dateTime.getHour());

		if (level.getValue() <= DateTimeGroupLevel.MINUTE.getValue() && dateTime.getMinute() != 0)
			xml.zzbInternal("minute", dateTime.getMinute());

		if (level.getValue() <= DateTimeGroupLevel.SECOND.getValue() && dateTime.getSecond() != 0)
			xml.zzbInternal("second", dateTime.getSecond());

		xml.zzbInternal();
	}

	private static String dateTimeGroupingName(DateTimeGroupLevel level)
	{
		switch (level)
		{
			case YEAR:
				return "year";
			case MONTH:
				return "month";
			case DAY:
				return "day";
			case HOUR:
				return "hour";
			case MINUTE:
				return "minute";
			case SECOND:
				return "second";
			default:
				// Any level other than the six listed has no name and fails here; the other
				// mapping methods fail the same way.
				throw new UnsupportedOperationException();
		}
	}

	private static String operatorName(FilterOperator operator)
	{
		switch (operator)
		{
			case EQUAL:
				return "equal";
			case GREATER_THAN:
				return "greaterThan";
			case GREATER_THAN_OR_EQUAL:
				return "greaterThanOrEqual";
			case LESS_THAN:
				return "lessThan";
			case LESS_THAN_OR_EQUAL:
				return "lessThanOrEqual";
			case NOT_EQUAL:
				return "notEqual";
			default:
				throw new UnsupportedOperationException();
		}
	}

	private static String dynamicTypeName(DynamicFilterType type)
	{
		switch (type)
		{
			case ABOVE_AVERAGE:
				return "aboveAverage";
			case BELOW_AVERAGE:
				return "belowAverage";
			case LAST_MONTH:
				return "lastMonth";
			case LAST_QUARTER:
				return "lastQuarter";
			case LAST_WEEK:
				return "lastWeek";
			case LAST_YEAR:
				return "lastYear";
			case MONTH_1:
				return "M1";
			case MONTH_2:
				return "M2";
			case MONTH_3:
				return "M3";
			case MONTH_4:
				return "M4";
			case MONTH_5:
				return "M5";
			case MONTH_6:
				return "M6";
			case MONTH_7:
				return "M7";
			case MONTH_8:
				return "M8";
			case MONTH_9:
				return "M9";
			case MONTH_10:
				return "M10";
			case MONTH_11:
				return "M11";
			case MONTH_12:
				return "M12";
			case NEXT_MONTH:
				return "nextMonth";
			case NEXT_QUARTER:
				return "nextQuarter";
			case NEXT_WEEK:
				return "nextWeek";
			case NEXT_YEAR:
				return "nextYear";
			case NULL:
				return "null";
			case QUARTER_1:
				return "Q1";
			case QUARTER_2:
				return "Q2";
			case QUARTER_3:
				return "Q3";
			case QUARTER_4:
				return "Q4";
			case THIS_MONTH:
				return "thisMonth";
			case THIS_QUARTER:
				return "thisQuarter";
			case THIS_WEEK:
				return "thisWeek";
			case THIS_YEAR:
				return "thisYear";
			case TODAY:
				return "today";
			case TOMORROW:
				return "tomorrow";
			case YEAR_TO_DATE:
				return "yearToDate";
			case YESTERDAY:
				return "yesterday";
			default:
				throw new UnsupportedOperationException();
		}
	}

	private static void writeSortCondition(zzf xml, SortLevel sortLevel, com.miretia.spreadsheet.internal.openxml.zzb.zzc dxfsWriter)
	{
		xml.zzaInternal("sortCondition");

		SortState sortState = sortLevel.getParent().getSortState();

		// ref covers one line of the sort range. A left-to-right sort takes the row at the level's
		// index across the full width; otherwise it takes the column at that index down the full
		// height.
		CellRange sortConditionRange = sortState.isLeftToRight()
			? sortState.getRange().getSubrangeRelative(sortLevel.getColumnRowIndex(), 0, sortState.getRange().getWidth(), 1)
			: sortState.getRange().getSubrangeRelative(0, sortLevel.getColumnRowIndex(), 1, sortState.getRange().getHeight());

		xml.zzbInternal("ref", (Object)sortConditionRange.zzaInternal(false));

		if (sortLevel.isDescending())
			xml.zzbInternal("descending", true);

		if (!sortLevel.getCustomList().isEmpty())
			xml.zzbInternal("customList", (Object)zzbk.zzbInternal(joinCustomList(sortLevel.getCustomList())));

		// VALUES is the default sort basis and is left out.
		if (sortLevel.getSortOn() != SortOn.VALUES)
			xml.zzbInternal("sortBy", (Object)sortOnName(sortLevel.getSortOn()));

		if (sortLevel.getStyleData() != null)
			xml.zzbInternal("dxfId", dxfsWriter.zzbInternal(sortLevel.getStyleData()));

		// iconSet and iconId are written together, and only for a style other than NONE.
		if (sortLevel.getIcon().getIconStyle() != SpreadsheetIconStyle.NONE)
		{
			xml.zzbInternal("iconSet", (Object)zzi.zzaInternal(sortLevel.getIcon().getIconStyle()));
			xml.zzbInternal("iconId", sortLevel.getIcon().getId());
		}

		xml.zzbInternal();
	}

	/**
	 * Appends a comma after each kept item and then drops the last character, so "Low", "" and
	 * "High" give "Low,High". With no kept items the result is empty and nothing is trimmed.
	 */
	private static String joinCustomList(Iterable<String> customList)
	{
		StringBuilder sb = new StringBuilder();

		for (String listItem : customList)
		{
			if (!com.miretia.spreadsheet.internal.zzaw.zzaInternal(listItem))
				sb.append(listItem).append(',');
		}

		if (sb.length() > 0)
			sb.setLength(sb.length() - 1);

		return sb.toString();
	}

	private static String sortOnName(SortOn sortOn)
	{
		switch (sortOn)
		{
			case CELL_COLOR:
				return "cellColor";
			case FONT_COLOR:
				return "fontColor";
			case CELL_ICON:
				return "icon";
			case VALUES:
				return "value";
			default:
				throw zzq.zzaInternal(sortOn);
		}
	}

	public static void zzaInternal(zzf xml, AutoFilter autoFilter, com.miretia.spreadsheet.internal.openxml.zzb.zzc dxfsWriter)
	{
		if (autoFilter == null) return;

		xml.zzaInternal("autoFilter");

		xml.zzbInternal("ref", (Object)autoFilter.getRange().zzaInternal(false));

		// Only columns from getExistingColumns are visited, and each of them may still write
		// nothing when its auto button is visible.
		for (FilterColumn filterColumn : autoFilter.getColumns().getExistingColumns())
			writeFilterColumn(xml, filterColumn, dxfsWriter);

		// The sort state is nested inside autoFilter, ahead of the preserved XML, and only when it
		// is not default.
		if (!autoFilter.getSort().isDefault())
			zzaInternal(xml, autoFilter.getSort(), dxfsWriter);

		// Write preserved child XML, if any.
		if (!com.miretia.internal.core.zzaw.zzaInternal(autoFilter.getTitle()))
			xml.zzcInternal(autoFilter.getTitle());

		xml.zzbInternal();
	}

	public static void zzaInternal(zzf xml, SortState sortState, com.miretia.spreadsheet.internal.openxml.zzb.zzc dxfsWriter)
	{
		// This overload is reached from the autoFilter one and can also be called directly; a null
		// state writes nothing.
		if (sortState == null) return;

		xml.zzaInternal("sortState");

		xml.zzbInternal("ref", (Object)sortState.getRange().zzaInternal(false));

		// columnSort marks left-to-right sorts, matching the row-shaped refs that
		// writeSortCondition builds for them.
		if (sortState.isLeftToRight())
			xml.zzbInternal("columnSort", true);

		if (sortState.isCaseSensitive())
			xml.zzbInternal("caseSensitive", true);

		// The getDataRef text is written unchanged as sortMethod and is not escaped; it is skipped
		// when com.miretia.internal.core.zzaw.zzaInternal accepts it.
		if (!com.miretia.internal.core.zzaw.zzaInternal(sortState.getDataRef()))
			xml.zzbInternal("sortMethod", (Object)sortState.getDataRef());

		// Levels are written in the order getLevels returns them.
		for (SortLevel sortLevel : sortState.getLevels())
			writeSortCondition(xml, sortLevel, dxfsWriter);

		// Write preserved child XML, if any.
		if (!com.miretia.internal.core.zzaw.zzaInternal(sortState.getDataRef2()))
			xml.zzcInternal(sortState.getDataRef2());

		xml.zzbInternal();
	}
}
