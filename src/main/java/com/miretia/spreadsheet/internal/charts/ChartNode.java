package com.miretia.spreadsheet.internal.charts;

/**
 * Node in the chart object tree; the parent links lead up to the owning chart.
 */
public interface ChartNode {

    ChartNode getParent();

    void setParent(ChartNode value);

    void setChild(ChartNode node);
}
