package com.miretia.spreadsheet.charts;

// <summary>
//     Specifies how the legend is positioned on the chart.
// </summary>
public enum ChartLegendPosition
{
    // <summary>
    //     Shows legend on right side of chart.
    // </summary>
    RIGHT,

    // <summary>
    //     Shows legend on top of chart.
    // </summary>
    TOP,

    // <summary>
    //     Shows legend at the bottom of chart.
    // </summary>
    BOTTOM,

    // <summary>
    //     Shows legend at left of chart.
    // </summary>
    LEFT,

    // <summary>
    //     Shows legend in top-right position.
    // </summary>
    TOP_RIGHT
}
