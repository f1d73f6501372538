/*
 * Two constants naming kinds of VML drawing: LEGACY_DRAWING and LEGACY_DRAWING_HF.
 */
package com.miretia.spreadsheet.internal.openxml.drawing;

enum VmlDrawingType {
    LEGACY_DRAWING,
    LEGACY_DRAWING_HF
}
