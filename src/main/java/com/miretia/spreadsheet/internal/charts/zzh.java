/*
 * Static helpers over zzg parent links: find the nearest ExcelChart at or above a node and its
 * worksheet, attach a new child in place of an old one, and detach a node.
 */
package com.miretia.spreadsheet.internal.charts;

import com.miretia.spreadsheet.ExcelWorksheet;
import com.miretia.spreadsheet.charts.ExcelChart;

public final class zzh {

    private zzh() {
        throw new AssertionError();
    }

    public static ExcelChart zzaInternal(zzg node) {

        ExcelChart chart = node instanceof ExcelChart ? (ExcelChart) node : null;
        // Climbs parents until a chart is found or the chain ends, so a null start yields null.
        while (chart == null && node != null) {
            node = node.zzcInternal();
            chart = node instanceof ExcelChart ? (ExcelChart) node : null;
        }

        return chart;
    }

    public static ExcelWorksheet zzbInternal(final zzg node) {

        final ExcelChart chart = zzaInternal(node);

        return chart == null ? null : chart.getWorksheet();
    }

    public static <T extends zzg> T zzaInternal(zzg parent, T oldNode, T newNode) {

        assert parent != null;
        assert newNode != null && newNode.zzcInternal() == null;

        if (oldNode != null) {
            oldNode.a_(null);
        }

        newNode.a_(parent);

        return newNode;
    }

    public static <T extends zzg> T zzcInternal(T node) {

        assert node != null;

        node.a_(null);

        // Returns null so callers can clear a field in one step, as field = zzcInternal(field).
        return null;
    }
}
