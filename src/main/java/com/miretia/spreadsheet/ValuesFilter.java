package com.miretia.spreadsheet;

import com.miretia.spreadsheet.internal.sortfilter.zzh;
import com.miretia.spreadsheet.internal.sortfilter.zzj;
import com.miretia.spreadsheet.internal.zzaw;

import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Optional;

/// <summary>Represents a filter column selected values.</summary>
public final class ValuesFilter extends Filter {

	// Indicates whether selected values are blank.
	private boolean hasBlanks;

	// Represents a selected string values.
	private Collection<String> stringValues;

	// Represents a selected date groups.
	private zzh dateGroups;

	// Represents a labeled selected values.
	private String label;

	/**
	 * Gets the label of the filter.
	 */
	public String zzcInternal() {
		return label;
	}

	public void zzaInternal(final String value) {
		label = value;
	}

	private final zzj values;

	ValuesFilter() {
		values = new zzj();
	}

	/**
	 * Gets the filter type for each corresponding type of filter.
	 */
	@Override
	public FilterType getFilterType() {
		return FilterType.VALUES;
	}

	/**
	 * Gets or sets a list of values to be selected in a filter.
	 */
	public List<Object> getValues() {
		return values;
	}

	@Override
	public String toString() {
		return String.format(Locale.ROOT, "Values.size() = %1$s", getValues().size());
	}

	/**
	 * Sets a list of values to be selected in a filter.
	 */
	public void setValues(final Iterable values) {
		this.values.clear();

		if (this.values != null) {
			this.values.zzaInternal(com.miretia.internal.core.collections.zzj.zzfInternal(values));
		}
	}

	public void setValues(final Object... values) {
		setValues(Arrays.asList(values));
	}

	@Override
	public boolean matches(final ExcelCell cell) {
		// Date groups are checked first; a cell that fails them still gets the string test below.
		if (dateGroups.zzaInternal() > 0) {
			final Optional<LocalDateTime> dateTimeOptional = cell.zzqInternal();
			if ((dateTimeOptional.isPresent()) && dateGroups.zzaInternal(dateTimeOptional.get())) {
				return true;
			}
		}

		final String value = cell.zzpInternal();

		final boolean isBlank = zzaw.zzaInternal(value);
		// A blank cell matches only when a null or blank entry was among the selected values.
		if ((hasBlanks) && isBlank) {
			return true;
		} else if (!isBlank) {
			return stringValues.contains(value);
		}

		return false;
	}

	@Override
	public void zzaInternal() {
		// Repeated strings are added once; nulls and blank strings set hasBlanks instead of being
		// stored.
		stringValues = new com.miretia.internal.core.collections.zzf<>(com.miretia.internal.core.zza.zzd.zzbInternal, String.class);

		dateGroups = new zzh();

		for (final Object value : values) {
			if (value == null) {
				hasBlanks = true;
			} else if (value instanceof String) {
				final String stringValue = (String) value;

				if (zzaw.zzaInternal(stringValue)) {
					hasBlanks = true;
				} else {
					if (!stringValues.contains(stringValue)) {
						stringValues.add(stringValue);
					}
				}
			} else {
				// Any value that is neither null nor String is cast, so other types throw
				// ClassCastException here.
				dateGroups.zzaInternal(((DateTimeGroup) value));
			}
		}
	}

	@Override
	public void zzbInternal() {
		// After this, zzaInternal(ExcelCell) would fail on the null fields until zzaInternal()
		// runs again.
		hasBlanks = false;
		stringValues = null;
		dateGroups = null;
	}

	@Override
	public Filter copy(final FilterColumn column) {
		final ValuesFilter filter = new ValuesFilter();
		filter.zzaInternal(zzcInternal());
		// The copy rebuilds its values list from this one's entries and takes the same label.
		filter.setValues(values);
		return filter;
	}
}
