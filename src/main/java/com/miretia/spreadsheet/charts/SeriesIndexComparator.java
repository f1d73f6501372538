/*
 * Comparator that sorts chart series in ascending index order.
 */
package com.miretia.spreadsheet.charts;

import java.util.Comparator;

/** Orders chart series by their index. */
final class SeriesIndexComparator implements Comparator {

    public static final SeriesIndexComparator INSTANCE = new SeriesIndexComparator();

    private SeriesIndexComparator() {
    }

    public int compareSeries(ChartSeries left, ChartSeries right) {
        assert left != null && right != null && left.getIndex() >= 0 && right.getIndex() >= 0;

        // Subtraction cannot overflow when both indices are non-negative, as asserted; indices 2
        // and 5 give -3, so 2 sorts first.
        return left.getIndex() - right.getIndex();
    }

    @Override
    public int compare(Object left, Object right) {
        return this.compareSeries((ChartSeries) left, (ChartSeries) right);
    }
}
