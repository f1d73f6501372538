package com.miretia.spreadsheet.charts;

// <summary>
//     Specifies the grouping mode of the chart.
// </summary>
public enum ChartGrouping
{
    // <summary>
    //     Standard grouping, series overlap.
    // </summary>
    STANDARD,

    // <summary>
    //     Grouped series appear side by side.
    // </summary>
    CLUSTERED,

    // <summary>
    //     Grouped series are stacked.
    // </summary>
    STACKED,

    // <summary>
    //     Grouped series are stacked and are shown as a percentage of the overall stack.
    // </summary>
    PERCENT_STACKED
}
