package com.miretia.spreadsheet.internal.charts;

import java.util.Optional;

/**
 * Data label whose text comes from a cell range; showRange toggles display of that range's values.
 */
public final class DataLabelRange extends AbstractDataLabel {

    private Optional<Boolean> showRange = Optional.empty();

    private String range;

    public Optional<Boolean> getShowRange() {
        return this.showRange;
    }

    public void setShowRange(final Optional<Boolean> showRange) {
        this.showRange = showRange;
    }

    public String getRange() {
        return this.range;
    }

    public void setRange(final String range) {
        this.range = range;
    }

    /**
     * Copies the base settings, then the range fields only when the target is also a
     * DataLabelRange.
     */
    @Override
    public void copyTo(final AbstractDataLabel target) {
        super.copyTo(target);
        if (target instanceof  DataLabelRange) {
            final DataLabelRange clone = (DataLabelRange) target;
            clone.setShowRange(this.getShowRange());
            clone.setRange(this.getRange());
        }
    }
}
