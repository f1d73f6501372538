package com.miretia.spreadsheet;

import com.miretia.spreadsheet.internal.sortfilter.zzg;
import com.miretia.spreadsheet.internal.sortfilter.zzk;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

/**
 * A filter for the filter column. The type of the filter can be specified by the filter type.
 */
public abstract class Filter {
	/* region fields */

	private FilterColumn filterColumn;

	/* endregion */

	/* region factory */

	private static final Map<Class, Supplier<Filter>> factories = new HashMap<>();

	static {
		// Only the classes registered here can be built by create.
		factories.put(ValuesFilter.class, ValuesFilter::new);
		factories.put(Top10Filter.class, Top10Filter::new);
		factories.put(DynamicFilter.class, DynamicFilter::new);
		factories.put(CustomFilter.class, CustomFilter::new);
		factories.put(zzg.class, zzg::new);
		factories.put(zzk.class, zzk::new);
	}

	public static <TFilter> TFilter create(Class<TFilter> type) {
		// A type that isn't registered makes factories.get return null, so the call throws
		// NullPointerException.
		return (TFilter) factories.get(type).get();
	}

	/* endregion */

	/* region properties */

	public abstract FilterType getFilterType();

	public final FilterColumn getFilterColumn() {
		// The column is null once the filter has been detached or was never attached. Using it
		// then throws.
		if (filterColumn == null)
			throw new IllegalStateException(
					"Filter is removed from the column and cannot be used anymore. Set new filter instead.");

		return filterColumn;
	}

	/** @hide */
	public final void zzbInternal(FilterColumn value) {
		filterColumn = value;
	}

	/** @hide */
	protected final CellRange zzeInternal() {
		CellRange range = getFilterColumn().getParent().getAutoFilter().getRange();
		int targetColumn = getFilterColumn().getIndex();

		// With more than one row, the first row is treated as a header and skipped. A single-row
		// range is used whole.
		return range.getHeight() > 1
				? range.getSubrangeRelative(1, targetColumn, 1, range.getHeight() - 1)
				: range.getSubrangeRelative(0, targetColumn, 1, range.getHeight());
	}

	/** @hide */
	@Override
	public abstract String toString();

	/* endregion */

	/* region methods */

	/**
	 * Determines whether the specified cell value matches the filter condition.
	 *
	 * @param cell Cell value to evaluate against the filter.
	 * @return <c>true</c> if the cell value satisfies the filter condition; otherwise, <c>false</c>.
	 */
	public abstract boolean matches(ExcelCell cell);

	/**
	 * Builds the copy against the given column, not the one this filter is attached to.
	 */
	public abstract Filter copy(FilterColumn newColumn);

	/** @hide */
	public void zzaInternal() {
	}

	/** @hide */
	public void zzbInternal() {
	}

	/* endregion */
}
