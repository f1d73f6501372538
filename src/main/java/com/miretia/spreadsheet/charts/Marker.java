package com.miretia.spreadsheet.charts;

import com.miretia.spreadsheet.internal.charts.zzg;

/** Represents marker for data point in chart series. */
public final class Marker implements zzg {

    /**
     * Default size of 7 points; toString leaves the size out when it equals this value.
     */
    private double size = 7.0;
    private MarkerType markerType = MarkerType.AUTO;
    private Object tag;
    private LineChartSeries series;

    /** Type of marker used for marking data point in a series. */
    public MarkerType getMarkerType() {
        return this.markerType;
    }

    /** Type of marker used for marking data point in a series. */
    public void setMarkerType(MarkerType value) {
        this.markerType = value;
    }

    /** Tag object. */
    public Object getTag() {
        return this.tag;
    }

    /** Tag object. */
    public void setTag(Object value) {
        this.tag = value;
    }

    LineChartSeries getSeries() {
        return this.series;
    }

    void setSeries(LineChartSeries value) {
        this.series = value;
    }

    private Marker() {
    }

    /** Creates new Marker. */
    public static Marker create() {
        return new Marker();
    }

    /** Size of marker in points. */
    public double getSize() {
        return this.size;
    }

    /** Size of marker in points. */
    public void setSize(double value) {
        // Clamped to the range 2 to 72 points, so 1 becomes 2 and 100 becomes 72.
        this.size = Math.min(Math.max(value, 2), 72);
    }

    /** Creates a copy of this marker. */
    public Marker copy() {
        Marker marker = create();
        marker.setMarkerType(this.getMarkerType());
        // The field is set directly, so the value is copied without going through clamping again.
        marker.size = this.size;
        // The tag object is passed by reference, not duplicated.
        marker.setTag(this.getTag());

        return marker;
    }

    /** Deletes this marker and restores its default state. */
    public void delete() {
        // A marker without a series does nothing when deleted.
        if (this.getSeries() != null) {
            this.getSeries().zzcInternal(this);
        }
    }

    /** Retrieves string representation of this object. */
    @Override
    public String toString() {
        // The size is shown only for explicit shapes with a non-default size, for example "SQUARE,
        // size 10.0 pt".
        return this.getMarkerType().toString()
                + (this.getMarkerType() != MarkerType.AUTO && this.getMarkerType() != MarkerType.NONE && Double.compare(this.getSize(), 7.0) != 0 ? ", size "
                        + this.getSize() + " pt" : "");
    }

    @Override
    public zzg zzcInternal() {
        return this.getSeries();
    }

    @Override
    public void a_(zzg parent) {
        this.setSeries((LineChartSeries) parent);
    }

    @Override
    public void zzbInternal(zzg child) {
        assert false : "Marker doesn't contain any removable child.";
    }

    /** Copy object. */
    @Override
    public Object clone() throws CloneNotSupportedException {
        // Never throws; the copy is detached from any series.
        return this.copy();
    }

}
