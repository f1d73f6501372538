/*
 * Numeric chart axis keeping optional bounds, interval units and visibility. Each setter treats
 * null as empty and rejects values that conflict with the paired field already set, so the order
 * of calls matters when moving a range. Copying from another ValueAxis assigns fields directly,
 * skipping those checks, and zzbInternal takes the number format from the chart's first series.
 */
package com.miretia.spreadsheet.charts;

import com.miretia.spreadsheet.internal.charts.zzh;

import java.util.Optional;

/** Represents a numeric value axis of a chart. */
public final class ValueAxis extends ChartAxis {

    private Optional<Double> minimum = Optional.empty();
    private Optional<Double> maximum = Optional.empty();
    private Optional<Double> majorUnit = Optional.empty();
    private Optional<Double> minorUnit = Optional.empty();
    private Optional<Boolean> visible = Optional.empty();

    private ValueAxis() {
    }

    /** Creates new ValueAxis. */
    public static ValueAxis create() {
        return new ValueAxis();
    }

    /** Minimum value shown on the axis. */
    public Optional<Double> getMinimum() {
        return this.minimum;
    }

    /** Minimum value shown on the axis. */
    public void setMinimum(Optional<Double> value) {
        // Clearing a bound is always accepted; only a present value is checked against the current
        // maximum.
        value = value == null ? Optional.empty() : value;

        if (value.isPresent() && this.maximum.isPresent()) {
            // Equal bounds pass. To move min 0, max 10 to 20..30, set the maximum first; setting
            // minimum 20 first throws because 20 > 10.
            if (value.get() > this.maximum.get()) {
                throw new IndexOutOfBoundsException(
                        "Illegal minimum argument: " + value.get() + ". Value must be smaller than or equal to Maximum.");
            }
        }

        this.minimum = value;
    }

    /** Maximum value shown on the axis. */
    public Optional<Double> getMaximum() {
        return this.maximum;
    }

    /** Maximum value shown on the axis. */
    public void setMaximum(Optional<Double> value) {
        value = value == null ? Optional.empty() : value;

        if (value.isPresent() && this.minimum.isPresent()) {
            // Mirror of the minimum check: with minimum 5, maximum 5 passes and 4 throws.
            if (value.get() < this.minimum.get()) {
                throw new IndexOutOfBoundsException(
                        "Illegal maximum argument: " + value.get() + ". Value must be greater than or equal to Minimum.");
            }
        }

        this.maximum = value;
    }

    /** Major unit for the axis interval. */
    public Optional<Double> getMajorUnit() {
        return this.majorUnit;
    }

    /** Major unit for the axis interval. */
    public void setMajorUnit(Optional<Double> value) {
        value = value == null ? Optional.empty() : value;

        if (value.isPresent()) {
            // Zero or negative is rejected before the comparison with the minor unit.
            if (value.get() <= 0) {
                throw new IndexOutOfBoundsException("Illegal majorUnit argument: " + value + ". Value must be positive number.");
            }

            if (this.minorUnit.isPresent()) {
                // With minor unit 2, major unit 2 passes and 1 throws; shrink the minor unit first
                // to lower both.
                if (value.get() < this.minorUnit.get()) {
                    throw new IndexOutOfBoundsException("Illegal majorUnit argument: " + value + ". Value must be greater than or equal to MinorUnit.");
                }
            }
        }

        this.majorUnit = value;
    }

    /** Minor unit for the axis interval. */
    public Optional<Double> getMinorUnit() {
        return this.minorUnit;
    }

    /** Minor unit for the axis interval. */
    public void setMinorUnit(Optional<Double> value) {
        value = value == null ? Optional.empty() : value;

        if (value.isPresent()) {
            if (value.get() <= 0) {
                throw new IndexOutOfBoundsException("Illegal minorUnit argument: " + value + ". Value must be positive number.");
            }

            if (this.majorUnit.isPresent()) {
                // Mirror of the major-unit rule: with major unit 10, minor unit 10 passes and 12
                // throws.
                if (value.get() > this.majorUnit.get()) {
                    throw new IndexOutOfBoundsException("Illegal minorUnit argument: " + value + ". Value must be smaller than or equal to MajorUnit.");
                }
            }
        }

        this.minorUnit = value;
    }

    /** Axis type. */
    @Override
    public AxisType getAxisType() {
        return AxisType.VALUE;
    }

    @Override
    protected String zzbInternal() {
        ExcelChart chart = zzh.zzaInternal(this);
        // Empty string when the axis has no chart or the chart has no series.
        String formatCode = chart != null && chart.getSeries().size() > 0 ? chart.getSeries().get(0).zzjInternal() : "";
        return formatCode;
    }

    @Override
    protected boolean zziInternal() {
        return true;
    }

    @Override
    public Optional<Boolean> zzkInternal() {
        return this.visible;
    }

    @Override
    public void zzaInternal(Optional<Boolean> value) {
        this.visible = value;
    }

    @Override
    protected void zzaInternal(ChartAxis source) {
        super.zzaInternal(source);
        // A non-value source only contributes what the base class copies.
        if (!(source instanceof ValueAxis)) {
            return;
        }

        ValueAxis valueAxisSource = (ValueAxis) source;

        // Direct assignment avoids the setter checks, which could throw against this axis's old
        // values while fields are only half copied; Optional instances are immutable, so sharing
        // them links no state between the axes.
        this.majorUnit = valueAxisSource.majorUnit;
        this.minorUnit = valueAxisSource.minorUnit;
        this.maximum = valueAxisSource.maximum;
        this.minimum = valueAxisSource.minimum;
        this.visible = valueAxisSource.visible;
    }

}
