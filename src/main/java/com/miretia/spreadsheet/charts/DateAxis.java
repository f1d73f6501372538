package com.miretia.spreadsheet.charts;

import com.miretia.spreadsheet.internal.charts.zzh;

import java.time.LocalDateTime;
import java.util.Optional;

/**
 * Represents a date axis in a chart.
 *
 */
public final class DateAxis extends ChartAxis {

    private Optional<Double> majorUnit = Optional.empty();
    private Optional<Double> minorUnit = Optional.empty();
    private Optional<LocalDateTime> minimum = Optional.empty();
    private Optional<LocalDateTime> maximum = Optional.empty();

    private TimeUnit majorTimeUnit = TimeUnit.DAYS;
    private TimeUnit minorTimeUnit = TimeUnit.DAYS;
    private Optional<TimeUnit> baseUnit = Optional.empty();

    /**
     * Minimum of the axis.
     */
    public Optional<LocalDateTime> getMinimum() {
        return this.minimum;
    }

    /**
     * Minimum of the axis.
     */
    public void setMinimum(Optional<LocalDateTime> minimum) {
        // Null is stored as empty so getters never return null.
        this.minimum = minimum == null ? Optional.empty() : minimum;
    }

    /**
     * Maximum of the axis.
     */
    public Optional<LocalDateTime> getMaximum() {
        return this.maximum;
    }

    /**
     * Maximum of the axis.
     */
    public void setMaximum(Optional<LocalDateTime> maximum) {
        this.maximum = maximum == null ? Optional.empty() : maximum;
    }

    /**
     * Specifies the length between the major tick.
     *
     * @return The TimeUnit of the majorUnit value.
     */
    public TimeUnit getMajorTimeUnit() {
        return this.majorTimeUnit;
    }

    /**
     * Specifies the length between the major tick.
     */
    public void setMajorTimeUnit(TimeUnit value) {
        this.majorTimeUnit = value;
    }

    /**
     * Specifies the length between the minor tick.
     *
     * @return The TimeUnit of the minorUnit value.
     */
    public TimeUnit getMinorTimeUnit() {
        return this.minorTimeUnit;
    }

    /**
     * Specifies the length between the minor tick.
     */
    public void setMinorTimeUnit(TimeUnit value) {
        this.minorTimeUnit = value;
    }

    /**
     * Defines the base time unit for date axis crosses.
     *
     * @return base time unit for date axis crosses, or empty if not set.
     */
    public Optional<TimeUnit> getBaseUnit() {
        return this.baseUnit;
    }

    /**
     * Defines the base time unit for date axis crosses.
     *
     * @param baseUnit Base time unit for date axis crosses.
     */
    public void setBaseUnit(Optional<TimeUnit> baseUnit) {
        this.baseUnit = baseUnit == null ? Optional.empty() : baseUnit;
    }

    /**
     * Creates a new instance of DateAxis.
     *
     * @return a new date axis.
     */
    public static DateAxis create() {
        return new DateAxis();
    }

    // Instances are created through create().
    private DateAxis() {
    }

    

    /**
     * Specifies the length between the major tick.
     * @return Positive number or empty.
     */
    public Optional<Double> getMajorUnit() {
        return majorUnit;
    }

    /**
     * Specifies the length between the major tick.
     * @param majorUnit Positive number or empty.
     */
    public void setMajorUnit(Optional<Double> majorUnit) {
        // Null becomes empty; a present value must be above zero, e.g. 0 or -1 throws, 0.5 passes.
        majorUnit = majorUnit == null ? Optional.empty() : majorUnit;
        if (majorUnit.isPresent() && majorUnit.get() <= 0) {
            throw new IndexOutOfBoundsException("Illegal majorUnit argument: "
                    + majorUnit + ". Value must be positive number.");
        }
        this.majorUnit = majorUnit;
    }

    /**
     * Specifies the length between the minor tick.
     * @return Positive number or empty.
     */
    public Optional<Double> getMinorUnit() {
        return minorUnit;
    }

    /**
     * Specifies the length between the minor tick.
     * @param minorUnit Positive number or empty.
     */
    public void setMinorUnit(Optional<Double> minorUnit) {
        // Same rule as majorUnit: null means empty, present values must exceed zero.
        minorUnit = minorUnit == null ? Optional.empty() : minorUnit;
        if (minorUnit.isPresent() && minorUnit.get() <= 0) {
            throw new IndexOutOfBoundsException("Illegal minorUnit argument: "
                    + minorUnit + ". Value must be positive number.");
        }
        this.minorUnit = minorUnit;
    }

    /**
     * Axis type.
     */
    public AxisType getAxisType() {
        return AxisType.DATE;
    }

    @Override
    protected String zzbInternal() {
        final var chart = zzh.zzaInternal(this);
        // An axis not attached to a chart yields "".
        return chart == null ? "" : chart.zzaiInternal();
    }

    boolean isEnabled() {
        // Throws if the flag returned by zzkInternal is empty.
        return zzkInternal().get();
    }
    
    void setEnabled(boolean value) {
        zzaInternal(Optional.of(value));
    }

    protected void zzaInternal(ChartAxis axis) {
        super.zzaInternal(axis);
        // Base properties are copied for any axis; date fields only from another DateAxis.
        if (!(axis instanceof DateAxis)) {
            return;
        }
        var dateAxis = (DateAxis) axis;

        // Fields are assigned directly; the source already met the positive-unit rule.
        this.majorUnit = dateAxis.majorUnit;
        this.minorUnit = dateAxis.minorUnit;

        setMajorTimeUnit(dateAxis.getMajorTimeUnit());
        setMinorTimeUnit(dateAxis.getMinorTimeUnit());
        setBaseUnit(dateAxis.getBaseUnit());

        setMinimum(dateAxis.getMinimum());
        setMaximum(dateAxis.getMaximum());
    }
}
