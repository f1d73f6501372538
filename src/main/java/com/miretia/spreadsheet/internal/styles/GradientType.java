/*
 * Names the two gradient shapes a fill can use.
 */
package com.miretia.spreadsheet.internal.styles;

public enum GradientType {
    LINEAR,
    PATH;
}
