/*
 * Declares an empty class with no members, visible only inside this package.
 */
package com.miretia.spreadsheet.internal.zzf;

class PoiAlignmentSwitchMaps {
}
