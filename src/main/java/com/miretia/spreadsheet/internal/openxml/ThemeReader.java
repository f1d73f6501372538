/*
 * Reads a theme part into a zzbf that holds twelve color slots and a major and minor Latin
 * typeface. read runs the base pipeline through zzhInternal, which hands the root node to
 * zzaInternal(zza); the reader then descends from themeElements into clrScheme and fontScheme and
 * returns the filled theme. At each level, children with other names are skipped, so missing
 * sections leave the slots null.
 */
package com.miretia.spreadsheet.internal.openxml;

import com.miretia.internal.core.zzag;
import com.miretia.internal.core.zzaw;
import com.miretia.internal.openxml.xml.zza;
import com.miretia.spreadsheet.internal.openxml.preservation.zze;
import com.miretia.spreadsheet.internal.styles.zzbf;

import java.awt.Color;
import java.io.IOException;
import java.util.Iterator;

public final class ThemeReader extends zzs {

    public static zzbf read(String partName, zzah context) throws IOException {
        ThemeReader reader = new ThemeReader(partName, context);
        reader.zzhInternal();
        return reader.theme;
    }

    private final zzbf theme;

    private ThemeReader(String partName, zzah context) {
        super(partName, context);
        this.theme = new zzbf();
        // The color array is allocated once at its full size; readColorScheme stops when it
        // reaches the array's length.
        this.theme.zzaInternal(new Color[12]);
    }

    @Override
    protected boolean zzaInternal() {
        return false;
    }

    @Override
    protected zze zzbInternal() {
        return null;
    }

    @Override
    protected void zzaInternal(zza node) {
        readTheme(node);
    }

    @Override
    protected void zzcInternal() {

    }

    /**
     * Only themeElements children of the root are read; all other children are ignored.
     */
    private void readTheme(zza node) {
        Iterator iterator = node.zzcInternal().zzaInternal();
        while (iterator.hasNext()) {
            zza child = (zza) iterator.next();
            switch (child.zzaInternal()) {
                case "themeElements":
                    readThemeElements(child);
                    break;
            }
        }
    }

    private void readThemeElements(zza node) {
        Iterator iterator = node.zzcInternal().zzaInternal();
        while (iterator.hasNext()) {
            zza child = (zza) iterator.next();
            switch (child.zzaInternal()) {
                case "clrScheme":
                    readColorScheme(child);
                    break;
                case "fontScheme":
                    readFontScheme(child);
                    break;
            }
        }
    }

    /**
     * Children fill the slots by position regardless of element name. Children beyond the twelfth
     * are ignored, and slots beyond the last child stay null.
     */
    private void readColorScheme(zza node) {
        int index = 0;
        Iterator iterator = node.zzcInternal().zzaInternal();
        while (iterator.hasNext() && index < theme.zzaInternal().length)
            theme.zzaInternal()[index++] = readColor((zza) iterator.next());
    }

    /**
     * The first srgbClr or sysClr child decides the color. When neither is present, the result is
     * black with alpha 0, i.e. fully transparent.
     */
    private static Color readColor(zza node) {
        Iterator iterator = node.zzcInternal().zzaInternal();
        while (iterator.hasNext()) {
            zza child = (zza) iterator.next();
            switch (child.zzaInternal()) {
                case "srgbClr":
                    return readSrgbColor(child);
                case "sysClr":
                    return readSysColor(child);
            }
        }

        return new Color(0, 0, 0, 0);
    }

    private static Color readSrgbColor(zza node) {
        return rgbColor(node.zzaInternal("val"));
    }

    /**
     * An unrecognized system color name falls back to the lastClr attribute when that check
     * passes; otherwise null is returned and stored in the slot.
     */
    private static Color readSysColor(zza node) {
        Color color = systemColor(node.zzaInternal("val"));
        if (color == null) {
            String lastColor = node.zzaInternal("lastClr");
            if (!zzaw.zzaInternal(lastColor))
                return rgbColor(lastColor);
        }
        return color;
    }

    /**
     * majorFont and minorFont set separate fields, and a later element of the same name overwrites
     * the value from an earlier one.
     */
    private void readFontScheme(zza node) {
        Iterator iterator = node.zzcInternal().zzaInternal();
        while (iterator.hasNext()) {
            zza child = (zza) iterator.next();
            switch (child.zzaInternal()) {
                case "majorFont":
                    theme.zzbInternal().zzaInternal(readLatinTypeface(child));
                    break;
                case "minorFont":
                    theme.zzbInternal().zzbInternal(readLatinTypeface(child));
                    break;
            }
        }
    }

    /**
     * Returns the typeface of the first child named latin, or null when no such child exists.
     */
    private static String readLatinTypeface(zza node) {
        Iterator iterator = node.zzcInternal().zzaInternal();
        while (iterator.hasNext()) {
            zza child = (zza) iterator.next();
            if (zzaw.zzaInternal(child.zzaInternal(), "latin"))
                return child.zzaInternal("typeface");
        }
        return null;
    }

    private static Color systemColor(String name) {
        // A null name is treated as empty, which matches no case and so yields null.
        switch (name != null ? name : "") {
            case "windowText":
                // Passing true for hasAlpha keeps the 0xFF alpha byte, producing opaque black here
                // and opaque white for window.
                return new Color(0xFF000000, true);
            case "window":
                return new Color(0xFFFFFFFF, true);
        }

        return null;
    }

    private static Color rgbColor(String rgb) {
        // The single-int Color constructor builds an opaque color from the low 24 bits of the
        // parsed value.
        return new Color(0xFF000000 | zzag.zzdInternal(rgb));
    }
}
