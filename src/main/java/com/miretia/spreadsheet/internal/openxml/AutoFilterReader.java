/*
 * Builds AutoFilter and SortState objects from worksheet autoFilter and sortState elements. The
 * public zzaInternal resolves the ref to a range and creates the filter. It then passes each
 * filterColumn child to readFilterColumn, which picks a per-type reader by child name, and sends
 * sortState children through zzbInternal, the other public entry. Differential formats in the
 * passed zzb supply the styles for color filters and sort levels, looked up by dxfId. Unknown
 * children are skipped and unresolvable refs yield null or drop the condition, while unsupported
 * dynamic types and grouping levels throw UnsupportedOperationException.
 */
package com.miretia.spreadsheet.internal.openxml;

import com.miretia.internal.openxml.xml.zza;
import com.miretia.spreadsheet.AbstractRange;
import com.miretia.spreadsheet.AutoFilter;
import com.miretia.spreadsheet.CellRange;
import com.miretia.spreadsheet.CustomFilter;
import com.miretia.spreadsheet.DateTimeGroup;
import com.miretia.spreadsheet.DateTimeGroupLevel;
import com.miretia.spreadsheet.DynamicFilter;
import com.miretia.spreadsheet.DynamicFilterType;
import com.miretia.spreadsheet.ExcelWorksheet;
import com.miretia.spreadsheet.FilterColumn;
import com.miretia.spreadsheet.FilterOperator;
import com.miretia.spreadsheet.SortLevel;
import com.miretia.spreadsheet.SortState;
import com.miretia.spreadsheet.SpreadsheetIcon;
import com.miretia.spreadsheet.Top10Filter;
import com.miretia.spreadsheet.ValuesFilter;
import com.miretia.spreadsheet.internal.openxml.zzb.zzb;
import com.miretia.spreadsheet.internal.sortfilter.SortOn;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Optional;

public final class AutoFilterReader
{
	private AutoFilterReader()
	{
	}

	/**
	 * Fills the column chosen by the required colId, with hiddenButton defaulting to false and
	 * showButton to true. Each recognized child calls the matching column setter, whose returned
	 * filter object the sub-reader then populates. Other children are ignored.
	 */
	private static void readFilterColumn(zza element, AutoFilter filter, zzb dxFs)
	{
		FilterColumn column = filter.getColumns().get(element.zzcInternal("colId"));
		column.setHiddenAutoButton(element.zzaInternal("hiddenButton", false));
		column.setShowButton(element.zzaInternal("showButton", true));

		for (Iterator<zza> i = element.zzcInternal().zzaInternal(); i.hasNext();)
		{
			zza subElement = i.next();
			switch (subElement.zzaInternal())
			{
				case "filters":
					readValuesFilter(subElement, column.setValuesFilter());
					break;
				case "top10":
					readTop10Filter(subElement, column.setTop10Filter());
					break;
				case "customFilters":
					// Custom values need the workbook's 1904 date-system flag, reached through the
					// filter range's parent chain.
					readCustomFilter(subElement, column.setCustomFilter(), column.getParent().getAutoFilter().getRange().zzaInternal().getParent().isUse1904DateSystem());
					break;
				case "dynamicFilter":
					readDynamicFilter(subElement, column.setDynamicFilter());
					break;
				case "colorFilter":
					readColorFilter(subElement, column.setColorFilter(), dxFs);
					break;
				case "iconFilter":
					readIconFilter(subElement, column.setIconFilter());
					break;
				case "extLst":
					column.setName(subElement.zzdInternal());
					break;
			}
		}
	}

	/**
	 * A null entry stands for blank cells when blank is true. After it, each filter child adds its
	 * val (via zzbk.zzaInternal) and each dateGroupItem adds a DateTimeGroup, both in document
	 * order.
	 */
	private static void readValuesFilter(zza element, ValuesFilter filter)
	{
		List<Object> values = filter.getValues();

		if (element.zzaInternal("blank", false) == true)
		{
			values.add(null);
		}

		filter.zzaInternal(element.zzaInternal("calendarType"));

		for (Iterator<zza> i = element.zzcInternal().zzaInternal(); i.hasNext();)
		{
			zza subElement = i.next();
			switch (subElement.zzaInternal())
			{
				case "filter":
				{
					values.add(zzbk.zzaInternal(subElement.zzaInternal("val")));
					break;
				}
				case "dateGroupItem":
					values.add(readDateTimeGroup(subElement));
					break;
			}
		}
	}

	private static void readTop10Filter(zza element, Top10Filter filter)
	{
		// top defaults to true and percent to false, while val is read without a default.
		filter.setTop(element.zzaInternal("top", true));
		filter.setPercent(element.zzaInternal("percent", false));
		filter.setValue(element.zzeInternal("val"));
	}

	/**
	 * Only the first two customFilter children are read, into the first and second slots, and a
	 * third ends the method. Other children do not advance valIndex. The and flag is applied only
	 * once a second condition exists.
	 */
	private static void readCustomFilter(zza element, CustomFilter filter, boolean use1904DateSystem)
	{
		boolean and = element.zzaInternal("and", false);

		int valIndex = 0;

		for (Iterator<zza> i = element.zzcInternal().zzaInternal(); i.hasNext();)
		{
			zza subElement = i.next();
			if (com.miretia.internal.core.zzaw.zzaInternal(subElement.zzaInternal(), "customFilter"))
			{
				switch (valIndex)
				{
					case 0:
					{
						filter.setOperator(parseOperator(subElement.zzaInternal("operator")));
						String value = zzbk.zzaInternal(subElement.zzaInternal("val"));
						// EQUAL keeps the text as is, and other operators get typed values. For
						// example, operator greaterThan with val 10 goes through parseFilterValue,
						// while a missing operator maps to EQUAL and keeps "10" as text.
						filter.setValue((filter.getOperator() == FilterOperator.EQUAL ? value : parseFilterValue(value, use1904DateSystem)));
						break;
					}
					case 1:
					{
						filter.setAnd(Optional.of(and));
						filter.setOperator2(parseOperator(subElement.zzaInternal("operator")));
						String value = zzbk.zzaInternal(subElement.zzaInternal("val"));
						filter.setValue2((filter.getOperator2() == FilterOperator.EQUAL ? value : parseFilterValue(value, use1904DateSystem)));
						break;
					}
					default:
						return;
				}

				valIndex++;
			}
		}
	}

	private static void readDynamicFilter(zza element, DynamicFilter filter)
	{
		filter.setDynamicFilterType(parseDynamicFilterType(element.zzaInternal("type")));
	}

	private static void readColorFilter(zza element, com.miretia.spreadsheet.internal.sortfilter.zzg filter, zzb dxFs)
	{
		// Receives the inverse of cellColor, which defaults to true, so an absent attribute gives
		// false.
		filter.zzaInternal(!element.zzaInternal("cellColor", true));

		// -1 marks a missing dxfId, and only non-negative ids are looked up in dxFs.
		int dxFId = element.zzaInternal("dxfId", -1);
		if (dxFId >= 0)
		{
			filter.zzaInternal(dxFs.zzbInternal(dxFId));
		}
	}

	private static void readIconFilter(zza element, com.miretia.spreadsheet.internal.sortfilter.zzk iconFilter)
	{
		int intIdx = element.zzaInternal("iconId", -1);

		// Read Icon.
		if (intIdx >= 0)
		{
			// No icon set name is substituted here when iconSet is absent.
			iconFilter.zzaInternal(new SpreadsheetIcon(zzg.zzaInternal(element.zzaInternal("iconSet")), intIdx));
		}
	}

	/**
	 * Tries the interpretations in a fixed order: the TRUE and FALSE literals, then the first zzag
	 * check, then the second, whose result is converted with the 1904 flag. Text matching none of
	 * them stays a String. Locale.ROOT keeps the checks independent of the default locale.
	 */
	private static Object parseFilterValue(String value, boolean use1904DateSystem)
	{
		if (com.miretia.internal.core.zzaw.zzaInternal(value, "TRUE") == true)
		{
			return true;
		}
		else if (com.miretia.internal.core.zzaw.zzaInternal(value, "FALSE") == true)
		{
			return false;
		}
		else if (com.miretia.internal.core.zzag.zzaInternal(value, Locale.ROOT) == true)
		{
			return com.miretia.internal.core.zzag.zzbInternal(value, Locale.ROOT);
		}
		else if (com.miretia.internal.core.zzag.zzqInternal(value, Locale.ROOT) == true)
		{
			return com.miretia.spreadsheet.internal.zzaw.zzaInternal(com.miretia.internal.core.zzag.zzrInternal(value, Locale.ROOT), use1904DateSystem);
		}
		else
		{
			return value;
		}
	}

	/**
	 * year is required, and only the parts up to the grouping level are read, with month and day
	 * defaulting to 1 and hour, minute and second to 0. For example, grouping day with month 3 and
	 * no day attribute gives day 1.
	 */
	private static DateTimeGroup readDateTimeGroup(zza element)
	{
		int year = element.zzcInternal("year");

		switch (parseDateTimeGroupLevel(element.zzaInternal("dateTimeGrouping")))
		{
			case YEAR:
				return new DateTimeGroup(year);
			case MONTH:
				return new DateTimeGroup(year, element.zzaInternal("month", 1));
			case DAY:
				return new DateTimeGroup(year, element.zzaInternal("month", 1), element.zzaInternal("day", 1));
			case HOUR:
				return new DateTimeGroup(year, element.zzaInternal("month", 1), element.zzaInternal("day", 1), element.zzaInternal("hour", 0));
			case MINUTE:
				return new DateTimeGroup(year, element.zzaInternal("month", 1), element.zzaInternal("day", 1), element.zzaInternal("hour", 0), element.zzaInternal("minute", 0));
			case SECOND:
				return new DateTimeGroup(year, element.zzaInternal("month", 1), element.zzaInternal("day", 1), element.zzaInternal("hour", 0), element.zzaInternal("minute", 0), element.zzaInternal("second", 0));
			default:
				throw new UnsupportedOperationException();
		}
	}

	private static DateTimeGroupLevel parseDateTimeGroupLevel(String value)
	{
		// Maps null to empty text because a switch on a null String throws NullPointerException,
		// so missing levels reach the descriptive exception instead.
		if (value == null)
		{
			value = "";
		}

		switch (value)
		{
			case "year":
				return DateTimeGroupLevel.YEAR;
			case "month":
				return DateTimeGroupLevel.MONTH;
			case "day":
				return DateTimeGroupLevel.DAY;
			case "hour":
				return DateTimeGroupLevel.HOUR;
			case "minute":
				return DateTimeGroupLevel.MINUTE;
			case "second":
				return DateTimeGroupLevel.SECOND;
			default:
				throw new UnsupportedOperationException("Date-time group level not supported or not specified.");
		}
	}

	private static FilterOperator parseOperator(String value)
	{
		// Unknown or missing operators fall back to EQUAL, which also makes readCustomFilter keep
		// the value as text.
		if (value == null)
		{
			value = "";
		}

		switch (value)
		{
			case "greaterThanOrEqual":
				return FilterOperator.GREATER_THAN_OR_EQUAL;
			case "greaterThan":
				return FilterOperator.GREATER_THAN;
			case "lessThanOrEqual":
				return FilterOperator.LESS_THAN_OR_EQUAL;
			case "lessThan":
				return FilterOperator.LESS_THAN;
			case "notEqual":
				return FilterOperator.NOT_EQUAL;
			default:
				return FilterOperator.EQUAL;
		}
	}

	/**
	 * The literal text null maps to DynamicFilterType.NULL, whereas a missing attribute becomes
	 * empty text and throws like any unknown name.
	 */
	private static DynamicFilterType parseDynamicFilterType(String value)
	{
		if (value == null)
		{
			value = "";
		}

		switch (value)
		{
			case "aboveAverage":
				return DynamicFilterType.ABOVE_AVERAGE;
			case "belowAverage":
				return DynamicFilterType.BELOW_AVERAGE;
			case "tomorrow":
				return DynamicFilterType.TOMORROW;
			case "today":
				return DynamicFilterType.TODAY;
			case "yesterday":
				return DynamicFilterType.YESTERDAY;
			case "nextWeek":
				return DynamicFilterType.NEXT_WEEK;
			case "thisWeek":
				return DynamicFilterType.THIS_WEEK;
			case "lastWeek":
				return DynamicFilterType.LAST_WEEK;
			case "nextMonth":
				return DynamicFilterType.NEXT_MONTH;
			case "thisMonth":
				return DynamicFilterType.THIS_MONTH;
			case "lastMonth":
				return DynamicFilterType.LAST_MONTH;
			case "nextQuarter":
				return DynamicFilterType.NEXT_QUARTER;
			case "thisQuarter":
				return DynamicFilterType.THIS_QUARTER;
			case "lastQuarter":
				return DynamicFilterType.LAST_QUARTER;
			case "nextYear":
				return DynamicFilterType.NEXT_YEAR;
			case "thisYear":
				return DynamicFilterType.THIS_YEAR;
			case "lastYear":
				return DynamicFilterType.LAST_YEAR;
			case "yearToDate":
				return DynamicFilterType.YEAR_TO_DATE;
			case "Q1":
				return DynamicFilterType.QUARTER_1;
			case "Q2":
				return DynamicFilterType.QUARTER_2;
			case "Q3":
				return DynamicFilterType.QUARTER_3;
			case "Q4":
				return DynamicFilterType.QUARTER_4;
			case "M1":
				return DynamicFilterType.MONTH_1;
			case "M2":
				return DynamicFilterType.MONTH_2;
			case "M3":
				return DynamicFilterType.MONTH_3;
			case "M4":
				return DynamicFilterType.MONTH_4;
			case "M5":
				return DynamicFilterType.MONTH_5;
			case "M6":
				return DynamicFilterType.MONTH_6;
			case "M7":
				return DynamicFilterType.MONTH_7;
			case "M8":
				return DynamicFilterType.MONTH_8;
			case "M9":
				return DynamicFilterType.MONTH_9;
			case "M10":
				return DynamicFilterType.MONTH_10;
			case "M11":
				return DynamicFilterType.MONTH_11;
			case "M12":
				return DynamicFilterType.MONTH_12;
			case "null":
				return DynamicFilterType.NULL;
			default:
				throw new UnsupportedOperationException("Dynamic filter type not supported or not specified.");
		}
	}

	/**
	 * Adds one SortLevel per resolvable condition, and a ref that does not resolve drops the
	 * condition silently.
	 */
	private static void readSortCondition(zza element, SortState sortState, zzb dxFs)
	{
		AbstractRange rangeCond = sortState.getRange().zzaInternal().getRangeByReference(element.zzaInternal("ref"));

		if (rangeCond == null)
		{
			return;
		}

		CellRange rangeCondNorm = rangeCond.zzdInternal();

		// For a left-to-right sort the row offset inside the sort range is used, otherwise the
		// column offset. For example, a sort range starting at column 2 with a condition starting
		// at column 5 gives index 3.
		int index = sortState.isLeftToRight() ? rangeCondNorm.getFirstRowIndex() - sortState.getRange().getFirstRowIndex() : rangeCondNorm.getFirstColumnIndex() - sortState.getRange().getFirstColumnIndex();

		SortLevel sortLevel =sortState.getLevels().addLevel(index, parseSortOn(element.zzaInternal("sortBy")));
		sortLevel.setDescending(element.zzaInternal("descending", false));
		sortLevel.setCustomList(parseCustomList(zzbk.zzaInternal(element.zzaInternal("customList"))));

		int dxFId = element.zzaInternal("dxfId", -1);
		if (dxFId >= 0)
		{
			sortLevel.setStyleData(dxFs.zzbInternal(dxFId));
		}

		int intIdx = element.zzaInternal("iconId", -1);
		if (intIdx >= 0)
		{
			// Falls back to the 3Arrows set name so that an iconId without iconSet still yields an
			// icon.
			sortLevel.setIcon(new SpreadsheetIcon(zzg.zzaInternal(element.zzaInternal("iconSet") != null ? element.zzaInternal("iconSet") : "3Arrows"), intIdx));
		}
	}

	/**
	 * Returns null when the one-argument zzaw.zzaInternal check holds, otherwise the text split at
	 * commas.
	 */
	private static List<String> parseCustomList(String value)
	{
		return ((com.miretia.internal.core.zzaw.zzaInternal(value)) ? null : com.miretia.internal.core.zzaw.zzfInternal(value, ","));
	}

	/**
	 * Missing or unknown sortBy means sorting by values.
	 */
	private static SortOn parseSortOn(String value)
	{
		if (value == null)
		{
			value = "";
		}

		switch (value)
		{
			case "cellColor":
				return SortOn.CELL_COLOR;
			case "fontColor":
				return SortOn.FONT_COLOR;
			case "icon":
				return SortOn.CELL_ICON;
			default:
				return SortOn.VALUES;
		}
	}

	/**
	 * Returns null when ref does not resolve on the worksheet. Otherwise the filter covers the
	 * range's zzdInternal() CellRange.
	 */
	public static AutoFilter zzaInternal(zza element, ExcelWorksheet worksheet, boolean useStylePreservation, zzb dxFs)
	{
		AbstractRange rangeAutoFilter = worksheet.getRangeByReference(element.zzaInternal("ref"));

		if (rangeAutoFilter == null)
		{
			return null;
		}

		AutoFilter filter = AutoFilter.create(rangeAutoFilter.zzdInternal());
		filter.setFiltered(useStylePreservation);

		for (Iterator<zza> i = element.zzcInternal().zzaInternal(); i.hasNext();)
		{
			zza subElement = i.next();
			switch (subElement.zzaInternal())
			{
				case "filterColumn":
					readFilterColumn(subElement, filter, dxFs);
					break;
				case "sortState":
					SortState sortState = zzbInternal(subElement, worksheet, false, dxFs);
					// A parsed sort state replaces the filter's own only when its range equals the
					// current sort range, so a sortState for another range is dropped.
					if (sortState != null && sortState.getRange().equals(filter.getSort().getRange()))
					{
						filter.setSort(sortState);
					}
					break;
				case "extLst":
					filter.setTitle(subElement.zzdInternal());
					break;
			}
		}

		return filter;
	}

	/**
	 * Returns null for an unresolvable ref. The direction attributes must be set before the loop,
	 * because readSortCondition uses isLeftToRight to compute each level index.
	 */
	public static SortState zzbInternal(zza element, ExcelWorksheet worksheet, boolean useStylePreservation, zzb dxFs)
	{
		AbstractRange rangeSort = worksheet.getRangeByReference(element.zzaInternal("ref"));

		if (rangeSort == null)
		{
			return null;
		}

		SortState sortState = SortState.create(rangeSort.zzdInternal(), useStylePreservation);

		sortState.setLeftToRight(element.zzaInternal("columnSort", false));
		sortState.setCaseSensitive(element.zzaInternal("caseSensitive", false));
		sortState.setDataRef(element.zzaInternal("sortMethod"));

		for (Iterator<zza> i = element.zzcInternal().zzaInternal(); i.hasNext();)
		{
			zza subElement = i.next();
			switch (subElement.zzaInternal())
			{
				case "sortCondition":
					readSortCondition(subElement, sortState, dxFs);
					break;
				case "extLst":
					sortState.setDataRef2(subElement.zzdInternal());
					break;
			}
		}

		return sortState;
	}
}
