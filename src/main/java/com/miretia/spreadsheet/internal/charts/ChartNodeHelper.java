package com.miretia.spreadsheet.internal.charts;

import com.miretia.spreadsheet.ExcelWorksheet;
import com.miretia.spreadsheet.charts.ExcelChart;

public final class ChartNodeHelper {

    private ChartNodeHelper() {
        throw new AssertionError();
    }

    /**
     * Walks up the parent links until an ExcelChart is found; returns null when the node is null
     * or no ancestor is a chart.
     */
    public static ExcelChart getChart(ChartNode node) {

        ExcelChart chart = node instanceof ExcelChart ? (ExcelChart) node : null;
        while (chart == null && node != null) {
            node = node.getParent();
            chart = node instanceof ExcelChart ? (ExcelChart) node : null;
        }

        return chart;
    }

    /**
     * Returns null when the node is not attached under a chart.
     */
    public static ExcelWorksheet getWorksheet(final ChartNode node) {

        final ExcelChart chart = getChart(node);

        return chart == null ? null : chart.zzeInternal();
    }

    /**
     * Detaches the old node if present and attaches the new one. The new node must not already
     * have a parent. Returns newNode so callers can assign the field in one statement.
     */
    public static <T extends ChartNode> T replaceNode(ChartNode parent, T oldNode, T newNode) {

        assert parent != null;
        assert newNode != null && newNode.getParent() == null;

        if (oldNode != null) {
            oldNode.setParent(null);
        }

        newNode.setParent(parent);

        return newNode;
    }

    /**
     * Detaches the node and always returns null, so the caller can clear its field in one
     * statement.
     */
    public static <T extends ChartNode> T removeNode(T node) {

        assert node != null;

        node.setParent(null);

        return null;
    }
}
