/*
 * Supplies color lookups from a 12-entry palette and a 64-entry indexed table; each instance
 * starts with the static defaults and can replace either, with null restoring the default. Lookups
 * return ints through ColorUtils or straight from the table, and the indexed table can be exported
 * and imported as RGB values without the alpha byte.
 */
package com.miretia.spreadsheet.internal.styles;

import com.miretia.internal.core.ArrayUtils;
import com.miretia.internal.core.ColorUtils;

import java.awt.Color;

public final class zzn {

    /**
     * Maps a caller index to a palette slot, swapping 0 with 1 and 2 with 3; for example index 0
     * reads palette[1] and index 2 reads palette[3], while 4 to 11 map to themselves.
     */
    private static final int[] INDEX_MAP = new int[] {
            1,
            0,
            3,
            2,
            4,
            5,
            6,
            7,
            8,
            9,
            10,
            11
    };

    public static Color zzaInternal = new Color(0xFF000000, true);
    public static Color zzbInternal = new Color(0xFFFFFFFF, true);

    /**
     * Color(int) without the alpha flag always makes an opaque color, so the high byte here has no
     * effect.
     */
    public static Color zzcInternal = new Color(0xFF000000);

    private static final Color[] DEFAULT_PALETTE = {
            zzaInternal,
            zzbInternal,
            new Color(0xFF44546A, true),
            new Color(0xFFE7E6E6, true),
            new Color(0xFF4472C4, true),
            new Color(0xFFED7D31, true),
            new Color(0xFFA5A5A5, true),
            new Color(0xFFFFC000, true),
            new Color(0xFF5B9BD5, true),
            new Color(0xFF70AD47, true),
            new Color(0xFF0563C1, true),
            new Color(0xFF954F72, true)
    };

    private static final int[] DEFAULT_INDEXED_COLORS = new int[]{
            0xFF000000,
            0xFFFFFFFF,
            0xFFFF0000,
            0xFF00FF00,
            0xFF0000FF,
            0xFFFFFF00,
            0xFFFF00FF,
            0xFF00FFFF,
            0xFF000000,
            0xFFFFFFFF,
            0xFFFF0000,
            0xFF00FF00,
            0xFF0000FF,
            0xFFFFFF00,
            0xFFFF00FF,
            0xFF00FFFF,
            0xFF800000,
            0xFF008000,
            0xFF000080,
            0xFF808000,
            0xFF800080,
            0xFF008080,
            0xFFC0C0C0,
            0xFF808080,
            0xFF9999FF,
            0xFF993366,
            0xFFFFFFCC,
            0xFFCCFFFF,
            0xFF660066,
            0xFFFF8080,
            0xFF0066CC,
            0xFFCCCCFF,
            0xFF000080,
            0xFFFF00FF,
            0xFFFFFF00,
            0xFF00FFFF,
            0xFF800080,
            0xFF800000,
            0xFF008080,
            0xFF0000FF,
            0xFF00CCFF,
            0xFFCCFFFF,
            0xFFCCFFCC,
            0xFFFFFF99,
            0xFF99CCFF,
            0xFFFF99CC,
            0xFFCC99FF,
            0xFFFFCC99,
            0xFF3366FF,
            0xFF33CCCC,
            0xFF99CC00,
            0xFFFFCC00,
            0xFFFF9900,
            0xFFFF6600,
            0xFF666699,
            0xFF969696,
            0xFF003366,
            0xFF339966,
            0xFF003300,
            0xFF333300,
            0xFF993300,
            0xFF993366,
            0xFF333399,
            0xFF333333
    };

    /**
     * The getters hand out these arrays directly, so writing into a returned default array changes
     * it for every instance still using the default.
     */
    private Color[] palette = DEFAULT_PALETTE;

    private int[] indexedColors = DEFAULT_INDEXED_COLORS;

    public Color[] zzaInternal() {
        return palette;
    }

    public void zzaInternal(Color[] palette) {
        // With assertions enabled the array must have exactly 12 entries; null restores the
        // default palette.
        assert palette == null || palette.length == DEFAULT_PALETTE.length;

        this.palette = palette != null ? palette : DEFAULT_PALETTE;
    }

    public int[] zzbInternal() {
        return indexedColors;
    }

    public void zzaInternal(int[] indexedColors) {
        assert indexedColors == null || indexedColors.length == DEFAULT_INDEXED_COLORS.length;

        this.indexedColors = indexedColors != null ? indexedColors : DEFAULT_INDEXED_COLORS;
    }

    public int[] zzcInternal() {
        // Identity comparison: only a table other than the default array is exported, mapped
        // through ArrayUtils with the alpha byte masked off; the default gives null.
        return this.zzbInternal() != DEFAULT_INDEXED_COLORS
                ? ArrayUtils.zzaInternal(this.zzbInternal(), color -> color & 0xffffff)
                : null;
    }

    public void zzbInternal(int[] rgbColors) {
        // Adds a full alpha byte to each entry, so 0x123456 becomes 0xFF123456; null restores the
        // default table.
        zzaInternal(rgbColors != null ? ArrayUtils.zzaInternal(rgbColors, rgbColor -> rgbColor | 0xFF000000) : null);
    }

    public static int zzaInternal(int index) {
        // Reads the static default table, not this instance's, and strips alpha; an index outside
        // 0 to 63 throws.
        return DEFAULT_INDEXED_COLORS[index] & 0xffffff;
    }

    public static int zzaInternal(boolean isBackground) {
        // true picks zzaInternal, false picks zzbInternal.
        return ColorUtils.zzaInternal(isBackground ? zzaInternal : zzbInternal);
    }

    public int zzbInternal(int index) {
        // Index must be 0 to 11, or reading INDEX_MAP throws.
        return ColorUtils.zzaInternal(zzaInternal()[zzn.INDEX_MAP[index]]);
    }

    public int zzcInternal(int index) {
        // Index 0 and indexes from the table length up skip the table and go to the switch;
        // unmatched ones hit the assertion and return 0.
        if (index > 0 && index < indexedColors.length) {
            return indexedColors[index];
        }

        switch (index) {
            case 64:
            case 77:
            case 72:
                return ColorUtils.zzaInternal(zzaInternal);
            case 65:
            case 78:
                return ColorUtils.zzaInternal(zzbInternal);
            case 79:
                return 0xff000000;
            case 81:
                return ColorUtils.zzaInternal(zzcInternal);
            case 32767:
                return ColorUtils.zzaInternal(zzaInternal);
        }

        assert false : "Invalid indexed color.";
        return 0;
    }
}
