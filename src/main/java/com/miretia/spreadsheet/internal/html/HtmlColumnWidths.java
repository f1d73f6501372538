/*
 * Non-instantiable holder of fixed width constants as doubles, ranging from 160 to 480, with two
 * separate constants both equal to 160.
 */
package com.miretia.spreadsheet.internal.html;

class HtmlColumnWidths {
    private HtmlColumnWidths() {
    }

    public static final double WIDTH_160_A = 160.0;
    public static final double WIDTH_160_B = 160.0;
    public static final double WIDTH_200 = 200.0;
    public static final double WIDTH_240 = 240.0;
    public static final double WIDTH_280 = 280.0;
    public static final double WIDTH_360 = 360.0;
    public static final double WIDTH_480 = 480.0;
}
