package com.miretia.spreadsheet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Optional;

/// <summary>Represents the top 10 filter.</summary>
public final class Top10Filter extends Filter {

	// Represents the top value or the bottom value.
	private boolean top;

	public boolean isTop() {
		return top;
	}

	public void setTop(final boolean value) {
		top = value;
	}

	// Indicates whether value is percent.
	private boolean percent;

	public boolean isPercent() {
		return percent;
	}

	public void setPercent(final boolean value) {
		percent = value;
	}

	// Represents the threshold for filter.
	private double threshold;

	// Represents the number of top values.
	private int topCount;

	// Represents a number of matched rows.
	private int matchedCount;

	Top10Filter() {
		setTop(true);
	}

	/** Gets the filter type for each corresponding type of filter. */
	@Override
	public FilterType getFilterType() {
		return FilterType.TOP_10;
	}

	private double value;

	/** Gets or sets the top or bottom limit. */
	public double getValue() {
		return value;
	}

	public void setValue(final double value) {
		if (value <= 0.0) {
			throw new IndexOutOfBoundsException("Illegal value argument: " + value + ". Value must be greater than zero.");
		}
		this.value = value;
	}

	@Override
	public String toString() {
		return String.format(Locale.ROOT, "%1$s %2$s %3$s", (isTop()) ? "TOP" : "BOTTOM", getValue(), (isPercent()) ? "Percent" : "Items");
	}

	@Override
	public boolean matches(final ExcelCell cell) {
		// Once topCount cells have matched, further cells are rejected even if they tie the
		// threshold, so results depend on the order cells are tested.
		if (matchedCount >= topCount) {
			return false;
		}

		final Optional<Double> value = cell.zzrInternal();
		if (!value.isPresent()) {
			return false;
		}

		if ((isTop()) ? value.get() >= threshold : value.get() <= threshold) {
			matchedCount++;

			return true;
		}

		return false;
	}

	@Override
	public void zzaInternal() {
		final List<Double> numbers = new ArrayList<Double>();

		for (final ExcelCell cell : zzeInternal()) {
			final Optional<Double> optional = cell.zzrInternal();
			if (optional.isPresent()) {
				numbers.add(optional.get());
			}
		}

		Collections.sort(numbers);

		//Round value down if it's not an integer value.
		topCount = (int) ((isPercent()) ? (getValue() / 100.0 * numbers.size()) : getValue());

		// With 10 sorted numbers and topCount 3, top uses index 7 (the third largest) and bottom
		// uses index 2 (the third smallest).
		final int index = (isTop()) ? numbers.size() - topCount : topCount - 1;

		//Out-of-range index lets all or no values through.
		if (index >= numbers.size()) {
			threshold = Double.MAX_VALUE;
		} else if (index < 0) {
			threshold = -(Double.MAX_VALUE);
		} else {
			if (!numbers.isEmpty()) {
				threshold = numbers.get(index);
			} else {
				threshold = Double.NaN;
			}
		}
	}

	@Override
	public void zzbInternal() {
		// Clears the state computed by zzaInternal; zzaInternal must run again before cells are
		// tested.
		threshold = 0;
		topCount = 0;
		matchedCount = 0;
	}

	@Override
	public Filter copy(final FilterColumn column) {
		final Top10Filter filter = new Top10Filter();
		filter.setTop(isTop());
		filter.setPercent(isPercent());
		// Only the settings are copied; threshold and counts start at zero in the copy.
		filter.value = value;
		return filter;
	}
}
