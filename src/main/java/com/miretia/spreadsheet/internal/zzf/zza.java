/*
 * Maps colors to and from indexes of an HSSF custom palette. A color is matched by exact red,
 * green and blue, added in the next slot when absent, or approximated once the slot count is used
 * up; indexes read back become SpreadsheetColor or style color values.
 */
package com.miretia.spreadsheet.internal.zzf;

import com.miretia.internal.core.ColorUtils;
import com.miretia.spreadsheet.SpreadsheetColor;
import com.miretia.spreadsheet.internal.styles.ColorType;

import org.apache.poi.hssf.usermodel.HSSFPalette;
import org.apache.poi.hssf.util.HSSFColor;
import org.apache.poi.hssf.util.HSSFColor.HSSFColorPredefined;

public class zza {

    private HSSFPalette palette;

    /**
     * The index of last added color.
     */
    private short nextIndex;

    private com.miretia.spreadsheet.internal.styles.zzn styles;

    public zza(HSSFPalette palette, com.miretia.spreadsheet.internal.styles.zzn styles) {
        this.palette = palette;
        this.styles = styles;

        // Scanning starts at index 8 and stops at the first index with no palette color, or at 28.
        this.nextIndex = 8;
        while (palette.getColor(nextIndex) != null && nextIndex < 28)
            ++nextIndex;
    }

    public HSSFColor findOrAddColor(int argb) {
        byte r = (byte) ColorUtils.zzaInternal(argb);
        byte g = (byte) ColorUtils.zzbInternal(argb);
        byte b = (byte) ColorUtils.zzcInternal(argb);

        // Triplet entries run 0 to 255 while r, g and b are signed bytes, so each is masked with
        // 0xFF: a channel of 200 is held as -56 and compares as 200.
        for (short i = 8; i <= nextIndex; ++i) {
            HSSFColor tryColor = palette.getColor(i);
            if (tryColor.getTriplet()[0] == (r & 0xFF) && tryColor.getTriplet()[1] == (g & 0xFF) && tryColor.getTriplet()[2] == (b & 0xFF))
                return tryColor;
        }
        // With nextIndex at 63, indexes 8 through 63 make 56 entries, so nothing more is added and
        // the palette's closest color is returned instead.
        if ((nextIndex - 8 + 1) >= 56)
            return palette.findSimilarColor(r, g, b);

        // Did not find so we add a new one.
        palette.setColorAtIndex((short) ++nextIndex, r, g, b);
        return palette.getColor((short) nextIndex);
    }

    private HSSFColor toHssfColor(com.miretia.spreadsheet.internal.styles.zzm color) {
        return toHssfColor(color, false);
    }

    private HSSFColor toHssfColor(com.miretia.spreadsheet.internal.styles.zzm color, boolean dxf) {
        if (color.zzaInternal() == ColorType.AUTO)
            return HSSFColorPredefined.AUTOMATIC.getColor();
        else
            return findOrAddColor(SpreadsheetColor.create(color, this.styles, dxf).toArgb());
    }

    public short zzaInternal(com.miretia.spreadsheet.internal.styles.zzm color) {
        return zzaInternal(color, false);
    }

    public short zzaInternal(com.miretia.spreadsheet.internal.styles.zzm color, boolean dxf) {
        if (color.zzaInternal() == ColorType.AUTO)
            return HSSFColorPredefined.AUTOMATIC.getIndex();

        // Colors for which zzdInternal() holds get the fixed index 65 without touching the
        // palette.
        if (color.zzdInternal())
            return 65;

        // This path can add a palette entry through findOrAddColor.
        return toHssfColor(color, dxf).getIndex();
    }

    public SpreadsheetColor zzaInternal(short index) {
        HSSFColor hssfColor = this.palette.getColor(index);
        // An index with no palette color reads as SpreadsheetColor.empty(); otherwise its red,
        // green and blue triplet builds the color.
        if (hssfColor == null)
            return SpreadsheetColor.empty();

        short[] triplet = hssfColor.getTriplet();
        return SpreadsheetColor.fromArgb(triplet[0], triplet[1], triplet[2]);
    }

    public com.miretia.spreadsheet.internal.styles.zzm toStyleColor(short colorIndex) {
        // The automatic index and a missing palette entry each map to their own zzm constant; any
        // other index becomes an RGB color built from its triplet.
        if (colorIndex == HSSFColorPredefined.AUTOMATIC.getIndex())
            return com.miretia.spreadsheet.internal.styles.zzm.zzbInternal;

        HSSFColor hssfColor = this.palette.getColor(colorIndex);
        if (hssfColor == null)
            return com.miretia.spreadsheet.internal.styles.zzm.zzaInternal;

        short[] triplet = hssfColor.getTriplet();
        return new com.miretia.spreadsheet.internal.styles.zzm(ColorType.RGB, ColorUtils.zzaInternal(triplet[0], triplet[1], triplet[2]), 0);
    }
}
